/*
 * Wraps one scene-graph change, attaching a given spatial under a given parent node, in a Callable
 * that returns null, so that other code can run the change later.
 */
package app.camera;

import com.jme3.scene.Node;
import com.jme3.scene.Spatial;

import java.util.concurrent.Callable;

class AttachSpatialTask implements Callable
{
  final app.camera.AppConfig app;
  final private Node parent;
  final private Spatial child;

  AttachSpatialTask(app.camera.AppConfig app, Node parent, Spatial child)
  {
    this.app = app;
    this.parent = parent;
    this.child = child;
  }

  public Void attachSpatial()
  {
    parent.attachChild(child);
    return null;
  }

  @Override
  public Object call()
  {
    return attachSpatial();
  }
}
