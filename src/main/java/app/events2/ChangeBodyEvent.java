/*
 * Changes a performer's body type as an instant event: onPlay applies the body id once, and the
 * first update stops the event.
 */
package app.events2;

import app.camera.RVPerformer;

public class ChangeBodyEvent extends BaseEvent {
  
  private RVPerformer performer;
  private int bodyTypeId;

  public ChangeBodyEvent(final RVPerformer performer,final int bodyTypeId) {
    this.performer = performer;
    this.bodyTypeId = bodyTypeId;
  }

  @Override
  public void onPlay() {
    // onStop sets performer to null, so this guard stops a replay from using the cleared
    // reference.
    if (stopped) return;
    performer.setBodyId(bodyTypeId,false);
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
    return padLabel("RVChangeBodyEvent")+"bodyTypeID="+bodyTypeId;
  }

}
