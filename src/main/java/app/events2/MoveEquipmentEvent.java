package app.events2;

import app.drill.PerformerVisuals;

import app.camera.RVPerformer;

/**
 * Starts an equipment move on a performer as an instant event, handing the move id, its duration
 * and the keepUpright flag to setIdleAnim, then stopping on the first update.
 */
public class MoveEquipmentEvent extends BaseEvent {

  private RVPerformer performer;
  private int equipmentMoveId;
  private float moveDuration;
  private boolean keepUpright;

  public MoveEquipmentEvent(final RVPerformer performer, final int equipmentId, float durSecs, final boolean keepUpright) {
    // toss movements at the .25 sec duration use their own length
    if (PerformerVisuals.isTossMovement(equipmentId) && (durSecs==0.25f)) {
      // For example, a toss move with durSecs 0.25f becomes -1, while the same move at 0.5f keeps
      // 0.5f. Because 0.25 is exact in float, the equality test matches the literal.
      durSecs = -1;
    }
    this.performer = performer;
    this.equipmentMoveId = equipmentId;
    this.moveDuration = durSecs;
    this.keepUpright = keepUpright;
  }

  @Override
  public void onPlay() {
    if (this.stopped) return;
    // keepUpright is passed through unchanged; this event does nothing else with it.
    performer.setIdleAnim(this.equipmentMoveId, moveDuration, keepUpright);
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
    return padLabel("RVMoveEquipmentEvent")+"equipmentMoveID="+equipmentMoveId+" duration:"+moveDuration;
  }

}
