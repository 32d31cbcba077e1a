/*
 * Starts a stance on a performer as an instant event: onPlay passes the stance style and two-step
 * duration to playStance, and the first update stops the event.
 */
package app.events2;

import app.camera.RVPerformer;

import com.jme3.animation.LoopMode;

public class StandEvent extends BaseEvent {

  private RVPerformer performer;
  private int standStyle;
  private float twoStepDuration;

  public StandEvent(final RVPerformer performer,final int standStyle,final float twoStepDuration) {
    super(LoopMode.Loop);
    this.performer = performer;
    this.standStyle = standStyle;
    this.twoStepDuration = twoStepDuration;
  }

  @Override
  public void onPlay() {
    if (stopped) return;
    // The stance timing is left to playStance; this event ends on its next update whatever the
    // length of twoStepDuration.
    performer.playStance(standStyle, twoStepDuration);
  }

  @Override
  public void onUpdate(final float tpf) {
    this.stop();
  }

  @Override
  public void onStop() {
    this.stopped = true;
    performer = null;
  }

  public String toString() {
    return padLabel("RVStandEvent")+"standStyle="+standStyle+" twoStepDuration:"+twoStepDuration;
  }

}
