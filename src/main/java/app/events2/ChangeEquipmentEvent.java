/*
 * Swaps a performer's equipment as an instant event: onPlay passes the equipment id to setLeftAnim
 * once, and the first update stops it.
 */
package app.events2;

import app.camera.RVPerformer;

public class ChangeEquipmentEvent extends BaseEvent {

  private RVPerformer performer;
  private int equipmentId;

  public ChangeEquipmentEvent(final RVPerformer performer,final int equipmentId) {
    this.performer = performer;
    this.equipmentId = equipmentId;
  }

  @Override
  public void onPlay() {
    if (stopped) return;
    performer.setLeftAnim(equipmentId,false);
  }

  @Override
  public void onUpdate(final float tpf) {
    // stop() leads to onStop, which clears the performer, so the change is applied only once per
    // play.
    this.stop();
  }

  @Override
  public void onStop() {
    this.stopped = true;
    performer = null;
  }

  public String toString() {
    return padLabel("RVChangeEquipmentEvent")+"equipmentID="+equipmentId;
  }

}
