/*
 * Moves the camera orbit by the stored angle and offset while passing its current target height
 * back unchanged, then places the owner's pivot at the orbit's new location. It does nothing when
 * the rig has no orbit.
 */
package app.camera;

import com.jme3.math.Vector3f;

import java.util.concurrent.Callable;

class UpdateBoxTask implements Callable {


  final AppConfig owner;
  private final float angle;
  private final float offset;


  UpdateBoxTask(AppConfig owner, float angle, float offset) {
    this.owner = owner;
    this.angle = angle;
    this.offset = offset;
  }


  public Void apply() {
    if(owner.cameraRig.orbit == null) return null;
    Vector3f lookAt = owner.cameraRig.orbit.getTarget();
    owner.cameraRig.orbit.update(angle, lookAt.y, offset, false);
    owner.pivot.setLocalTranslation(owner.cameraRig.orbit.getLocation());
    return null;
  }


  @Override
  public Object call() {
    return apply();
  }
}
