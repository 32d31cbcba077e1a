package app.events2;

import app.drill.PerformerVisuals;

import app.camera.RVPerformer;

public class MoveEquipmentEvent extends BaseEvent {

  private RVPerformer performer;
  private int equipmentMoveId;
  private float duration3;
  private boolean keepUpright;

  /**
   * Only toss movements given exactly 0.25 s are switched to -1; other durations pass through
   * unchanged.
   */
  public MoveEquipmentEvent(final RVPerformer person2, final int equipmentId, float durSecs, final boolean keepUpright) {
    // toss movements at the .25 sec duration use their own length
    if (PerformerVisuals.isTossMovement(equipmentId) && (durSecs==0.25f)) {
      durSecs = -1;
    }
    this.performer = person2;
    this.equipmentMoveId = equipmentId;
    this.duration3 = durSecs;
    this.keepUpright = keepUpright;
  }

  @Override
  public void onPlay() {
    if (this.stopped) return;
    performer.setIdleAnim(this.equipmentMoveId, duration3, keepUpright);
  }

  @Override
  public void onUpdate(final float tpf) {
    // Playback is left to setIdleAnim, so the event ends after one update.
    this.stop();
  }

  @Override
  public void onStop() {
    this.stopped = true;
    performer = null;
  }

  public String toString() {
    return padLabel("RVMoveEquipmentEvent")+"equipmentMoveID="+equipmentMoveId+" duration:"+duration3;
  }

}
