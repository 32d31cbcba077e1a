/*
 * Wraps the opposite of attaching: it removes a given spatial from a given parent node inside a
 * Callable that returns null, so that other code can run the removal later.
 */
package app.camera;

import com.jme3.scene.Node;
import com.jme3.scene.Spatial;

import java.util.concurrent.Callable;

class DetachSpatialTask implements Callable
{
  final app.camera.AppConfig app;
  final private Node parent;
  final private Spatial child;

  DetachSpatialTask(app.camera.AppConfig app, Node parent, Spatial child)
  {
    this.app = app;
    this.parent = parent;
    this.child = child;
  }

  public Void detachSpatial()
  {
    parent.detachChild(child);
    return null;
  }

  @Override
  public Object call()
  {
    return detachSpatial();
  }
}
