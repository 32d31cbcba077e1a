/*
 * Slides a performer in a straight line from wherever it stands at play time to a target. The
 * target is fixed when the event is built. Each update moves progress toward 1 at the speed that
 * setDuration derives, and the event stops once progress passes 1.
 */
package app.events2;

import app.camera.RVPerformer;

import app.coords.Vector2;

import com.jme3.math.FastMath;
import com.jme3.math.Vector3f;

public class MovePerformerEvent extends BaseEvent {

  private RVPerformer performer;
  private Vector3f startPosition; // "start" position, as it were; start as current position
  private Vector3f endPosition; // "end" position, as it were
  private float progress = 0.0f; // how far we've gone on our way in our movement

  public MovePerformerEvent(final RVPerformer performer,final Vector2 pos,final float durSecs) {
    this.performer = performer;
    // The target is converted to world space once, here, and is not recomputed if the performer
    // moves before the event plays.
    endPosition = performer.toWorldPoint(pos);
    this.setDuration(durSecs);
  }

  @Override
  public void onPlay() {
    if (stopped) return;
    // getWorldTranslation returns the spatial's live vector, so the clone keeps the start point
    // fixed while setPosition moves the performer.
    startPosition = performer.getSpatial().getWorldTranslation().clone();
    if (this.duration==0) performer.setPosition(this.endPosition,false);
  }

  @Override
  public void onUpdate(final float tpf) {
    if (stopped) return;
    if (this.duration==0) {
      this.stop();
      return;
    }
    // speed is 1/duration. For example, durSecs 2 and tpf 0.5 add 0.25 per frame. The min caps a
    // single frame's step at 1.
    progress += Math.min(tpf*speed,1);
    final Vector3f position = FastMath.interpolateLinear(progress, startPosition, endPosition);
    performer.setPosition(position,false);
    // The event stops only once progress exceeds 1, so one more frame runs at 1.0 or a little
    // above. FastMath.interpolateLinear gives the end value for a scale of 1 or more.
    if (progress>1) this.stop();
  }

  @Override
  public void onStop() {
    stopped = true;
    progress = 0;
    performer = null;
  }

  public String toString() {
    return padLabel("RVMovePerformerEvent")+"startPosition="+startPosition+" endPosition:"+endPosition;
  }


}
