/*
 * Turns a performer's hip angle from its current value to a target, interpolating linearly as
 * progress rises from 0 past 1 at the speed derived from the duration. A flag selects whether the
 * hip target is reset at the start or updateHipAngle runs after each step.
 */
package app.events2;

import app.camera.RVPerformer;

import com.jme3.math.FastMath;

public class RotateBodyEvent extends BaseEvent {

  private RVPerformer performer;
  private float startHipAngle; // we change "facing" from startHipAngle to endHipAngle as progress goes 0 to 1
  private float endHipAngle;
  private boolean twistableSpine = false;

  private float progress = 0.0f; // how far we've gone on our way in our movement

  public RotateBodyEvent(final RVPerformer performer, final float endHipAngle,final boolean twist, final float durSecs) {
    this.performer = performer;
    this.endHipAngle = endHipAngle;
    this.twistableSpine = twist;
    this.setDuration(durSecs);
  }

  @Override
  public void onPlay() {
    if (this.stopped) return;
    // The start angle is taken at play time, not at construction, from the performer's current hip
    // angle, after passing through closestAngle with the end angle.
    this.startHipAngle = performer.closestAngle(performer.getHipAngle(), endHipAngle);
    // Without a twistable spine, the hip target is reset once here; with one, updateHipAngle runs
    // after every step in onUpdate.
    if (!twistableSpine) performer.resetHipTarget();
  }

  @Override
  public void onUpdate(final float tpf) {
    if (this.stopped) return;
    // There is no zero-duration branch here. With durSecs 0, setDuration leaves speed unchanged,
    // so the turn advances at the event's existing speed.
    progress += Math.min(tpf*speed,1);
    performer.setHipAngle(
      FastMath.interpolateLinear(progress, startHipAngle, endHipAngle),
      false);
    if (twistableSpine) performer.updateHipAngle();
    if (progress>1) this.stop();
  }

  @Override
  public void onStop() {
    stopped = true;
    progress = 0;
    performer = null;
  }

  public String toString() {
    return padLabel("RVRotateBodyEvent")+"startHipAngle="+startHipAngle+" endHipAngle:"+endHipAngle+" twistableSpine:"+twistableSpine;
  }

}
