package app.events2;

import app.camera.AppConfig;

import com.jme3.math.FastMath;
import com.jme3.math.Vector3f;
import com.jme3.scene.Geometry;

/**
 * Slides the spotlight indicator from its position at play time to a given world point.
 */
public class MoveSpotlightEvent extends BaseEvent {

  private AppConfig stage;
  private Geometry spotlight; // ref to the visual indicator of this spotlight
  private Vector3f startPosition; // "start" position, as it were; start as current position
  private Vector3f endPosition; // "end" position, as it were

  private float progress = 0.0f; // how far we've gone on our way in our movement

  public MoveSpotlightEvent(final AppConfig stage,final Vector3f pos,final float durSecs) {
    this.stage = stage;
    spotlight = stage.getSpotlight();
    // The given vector is kept as is, not copied.
    endPosition = pos;
    this.setDuration(durSecs);
  }

  @Override
  public void onPlay() {
    if (stopped) return;
    // Cloned so the interpolation start is not changed by moving the spotlight itself.
    startPosition = spotlight.getWorldTranslation().clone();
    if (this.duration==0) stage.moveSpatial(spotlight, endPosition, false);
  }

  @Override
  public void onUpdate(final float tpf) {
    if (stopped) return;
    if (this.duration==0) {
      this.stop();
      return;
    }
    // The step is capped at 1 so one long frame cannot jump far past the end.
    progress += Math.min(tpf*speed,1);
    final Vector3f position = FastMath.interpolateLinear(progress, startPosition, endPosition);
    stage.moveSpatial(spotlight, position, false);
    if (progress>1) this.stop();
  }

  @Override
  public void onStop() {
    stopped = true;
    progress = 0;
    stage = null;
    spotlight = null;
  }

  public String toString() {
    return padLabel("RVMoveSpotlightEvent")+"startPosition="+startPosition+" endPosition:"+endPosition;
  }


}
