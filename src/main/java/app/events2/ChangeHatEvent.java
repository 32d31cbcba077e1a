package app.events2;

import app.camera.RVPerformer;

/**
 * Swaps a performer's hat as an instant event: onPlay passes the hat id to setRightAnim once, and
 * the first update ends the event.
 */
public class ChangeHatEvent extends BaseEvent {

  private RVPerformer performer;
  private int hatId;

  public ChangeHatEvent(final RVPerformer performer,final int hatId) {
    this.performer = performer;
    this.hatId = hatId;
  }

  @Override
  public void onPlay() {
    if (stopped) return;
    performer.setRightAnim(hatId, false);
  }

  @Override
  public void onUpdate(final float tpf) {
    this.stop();
  }

  @Override
  public void onStop() {
    this.stopped = true;
    // Cleared here so that the stopped flag in onPlay guards against a replay.
    performer = null;
  }

  public String toString() {
    return padLabel("RVChangeHatEvent")+"hatID="+hatId;
  }

}
