/*
 * Wraps setting a spatial's local rotation as a Callable. The stored angles array is turned into a
 * quaternion through fromAngles only when the task runs, so it is read as x, y and z angles in
 * radians at that moment.
 */
package app.camera;

import com.jme3.math.Quaternion;
import com.jme3.scene.Spatial;

import java.util.concurrent.Callable;

class SetRotationTask implements Callable {


  final AppConfig owner;
  private final Spatial spatial;
  private final float[] angles;


  SetRotationTask(AppConfig owner, Spatial spatial, float[] angles) {
    this.owner = owner;
    this.spatial = spatial;
    this.angles = angles;
  }


  public Void apply() {
    spatial.setLocalRotation(new Quaternion().fromAngles(angles));
    return null;
  }


  @Override
  public Object call() {
    return apply();
  }
}
