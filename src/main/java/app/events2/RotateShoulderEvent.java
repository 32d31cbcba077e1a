/*
 * Moves a performer's hip target from its current value to a given angle over a duration, using
 * the same linear progress pattern as the other move events. Other events read this target back
 * through getHipTarget and resetHipTarget.
 */
package app.events2;

import app.camera.RVPerformer;

import com.jme3.animation.LoopMode;
import com.jme3.math.FastMath;

public class RotateShoulderEvent extends BaseEvent {

  private RVPerformer performer;
  private float startAngle;
  private float endAngle;
  private float progress = 0.0f;

  public RotateShoulderEvent(final RVPerformer performer, final float ang,final float dur) {
    // we change "facing" from startAngle to endAngle as progress goes 0 to 1
    super(LoopMode.DontLoop);
    this.endAngle = ang;
    this.performer = performer;
    // The duration is at least 0.1 s. For example, dur 0 becomes 0.1, which gives speed 10, so at
    // tpf 0.05 progress gains 0.5 per frame and passes 1 on the third frame.
    this.setDuration(Math.max(.1f, dur));
  }

  @Override
  public void onPlay() {
    if (this.stopped) return;
    if (this.duration==0) {
      this.performer.setHipTarget(endAngle);
    }
    else {
      // The start is read at play time from the current hip target, passed through closestAngle
      // with endAngle.
      this.startAngle = performer.closestAngle(performer.getHipTarget(), endAngle);
    }
  }

  @Override
  public void onUpdate(final float tpf) {
    if (stopped) return;
    if (this.duration==0) {
      this.stop();
      return;
    }
    progress += Math.min(tpf*speed,1);
    // Only the hip target changes here; this event never calls setHipAngle.
    performer.setHipTarget(FastMath.interpolateLinear(progress, startAngle, endAngle));
    if (progress>1) this.stop();
  }

  @Override
  public void onStop() {
    this.stopped = true;
    progress = 0.0f;
    performer = null;
  }

  public String toString() {
    return padLabel("RVRotateShoulderEvent")+"startAngle="+startAngle+" endAngle:"+endAngle;
  }

}
