package app.events2;

import app.camera.AppConfig;
import app.camera.ListItem;

import app.coords.Vector2;

import com.jme3.math.FastMath;
import com.jme3.math.Vector3f;
import com.jme3.scene.Node;

/**
 * Moves and turns a prop together, both interpolated with the same progress.
 */
public class MovePropEvent extends BaseEvent {

  private AppConfig stage;
  private ListItem prop;
  private Node propNode;
  private Vector3f startPosition; // "start" position, as it were; start as current position
  private Vector3f endPosition; // "end" position, as it were
  private float startAngle; // "facing" of this prop at start of this move
  private float endAngle; // "facing" of this prop at end of this move

  private float progress = 0.0f; // how far we've gone on our way in our movement

  public MovePropEvent(final AppConfig stage,final ListItem prop,final Vector2 pos,final float angl,final float durSecs) {
    this.stage = stage;
    this.prop = prop;
    propNode = prop.getNode();// ref to the visual node of this prop

    // The end point is resolved against the prop's node when the event is built, not when it
    // plays.
    endPosition = stage.toWorldPoint(pos, propNode);
    this.endAngle = angl;
    this.setDuration(durSecs);
  }

  @Override
  public void onPlay() {
    if (stopped) return;
    // Start position and angle are taken at play time, so earlier events affect where this move
    // begins.
    startPosition = propNode.getWorldTranslation().clone();
    startAngle = prop.getAngle();

    // with no duration, jump straight to the end state
    if (this.duration==0) {
      prop.setAngle(endAngle, false);
      stage.moveSpatial(propNode, endPosition, false);
    }
  }

  @Override
  public void onUpdate(final float tpf) {
    if (stopped) return;
    // A zero-duration move was already applied in onPlay; updating would divide nothing, so just
    // stop.
    if (this.duration==0) {
      this.stop();
      return;
    }
    progress += Math.min(tpf*speed,1);
    // Angle is interpolated linearly with no wrap handling, so 350 to 10 turns the long way.
    prop.setAngle(FastMath.interpolateLinear(progress, startAngle, endAngle), false);
    stage.moveSpatial(propNode, FastMath.interpolateLinear(progress, startPosition, endPosition), false);
    if (progress>1) this.stop();
  }

  @Override
  public void onStop() {
    stopped = true;
    progress = 0;
    stage = null;
    prop = null;
    propNode = null;
  }

  public String toString() {
    return padLabel("RVMovePropEvent")+"startPosition="+startPosition+" endPosition:"+endPosition;
  }


}
