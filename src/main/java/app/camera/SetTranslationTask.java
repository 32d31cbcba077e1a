/*
 * Wraps setting a spatial's local translation to fixed x, y and z values as a Callable. The
 * coordinates are captured at construction, and call applies them and returns null.
 */
package app.camera;

import com.jme3.scene.Spatial;

import java.util.concurrent.Callable;

class SetTranslationTask implements Callable {


  final AppConfig owner;
  private final Spatial spatial;
  private final float x;
  private final float y;
  private final float z;


  SetTranslationTask(AppConfig owner, Spatial spatial, float x, float y, float z) {
    this.owner = owner;
    this.spatial = spatial;
    this.x = x;
    this.y = y;
    this.z = z;
  }


  public Void apply() {
    spatial.setLocalTranslation(x, y, z);
    return null;
  }


  @Override
  public Object call() {
    return apply();
  }
}
