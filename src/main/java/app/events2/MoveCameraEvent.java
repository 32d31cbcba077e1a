package app.events2;

import app.camera.AppConfig;
import app.camera.CameraState;

import com.jme3.animation.LoopMode;

/**
 * Interpolates the camera from its pose at play time to a copied target pose over durSecs.
 */
public class MoveCameraEvent extends BaseEvent {

  private AppConfig stage;
  private CameraState currentPose; // "start" pose, as it were
  private CameraState targetPose; // "end" pose, as it were
  private float progress = 0.0f; // how far we've gone on our way in our movement

  public MoveCameraEvent(final AppConfig stage,final CameraState targetPose,final float durSecs) {
    super(LoopMode.DontLoop);
    this.stage = stage;
    // Copied so later changes to the caller's pose do not alter this move.
    this.targetPose = targetPose.copy(); // "end" pose, as it were
    this.setDuration(durSecs);
  }

  @Override
  public void onPlay() {
    if (this.stopped) return;
    this.currentPose = stage.getCameraState(); // "start" pose, as it were
    // with no duration, jump straight to the target
    if (this.duration==0) stage.setCameraState(this.targetPose, false);
  }

  @Override
  public void onUpdate(final float tpf) {
    if (this.stopped) return;
    if (this.duration==0) {
      this.stop();
      return;
    }
    // Each step adds at most 1; e.g. speed 0.5 and tpf 0.1 add 0.05, so 2 s reach 1.
    this.progress += Math.min(tpf*speed,1);
    final CameraState pose = currentPose.interpolate(progress, targetPose);
    stage.setCameraState(pose, false);
    // Stops only once progress exceeds 1, so the last frame may interpolate slightly past the
    // target.
    if (progress>1) this.stop();
  }

  @Override
  public void onStop() {
    this.stopped = true;
    progress = 0;
    stage = null;
  }

  public String toString() {
    return padLabel("RVMoveCameraEvent");
  }

}
