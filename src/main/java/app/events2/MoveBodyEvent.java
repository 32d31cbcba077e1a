/*
 * Starts an upper-body move on a performer as an instant event; the move's own timing belongs to
 * setUpperAnim, and this event ends on its first update.
 */
package app.events2;

import app.drill.PerformerVisuals;

import app.camera.RVPerformer;

public class MoveBodyEvent extends BaseEvent {

  private RVPerformer performer;
  private int bodyMoveId;
  private float moveDuration;

  public MoveBodyEvent(final RVPerformer performer,final int bodyMoveId,float durSecs) {
    // toss movements ignore the given duration
    if (PerformerVisuals.isTossMovement(bodyMoveId)) {
      // The -1 is later passed to setUpperAnim as the duration and prints in toString as
      // duration:-1.0.
      durSecs = -1;
    }

    this.performer = performer;
    this.bodyMoveId = bodyMoveId;
    this.moveDuration = durSecs;
  }

  @Override
  public void onPlay() {
    if (stopped) return;
    performer.setUpperAnim(bodyMoveId, moveDuration);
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
    return padLabel("RVMoveBodyEvent")+"bodyMoveID="+bodyMoveId+" duration:"+moveDuration;
  }

}
