package app.events2;

import com.jme3.animation.LoopMode;
import com.jme3.cinematic.events.AbstractCinematicEvent;

/**
 * Operations we can have happen at particular set times in our mini-movies.
 */
public class BaseEvent extends AbstractCinematicEvent {
  float duration = 0.0f; // animation length in seconds
  boolean stopped = false;

  public BaseEvent() {
    super();
  }
  public BaseEvent(final LoopMode loopMode) {
    super(loopMode);
  }

  /**
   * A zero duration leaves speed untouched, since 1/0 would be infinite.
   */
  void setDuration(final float durSecs) {
    duration = durSecs;
    if (durSecs != 0) {
      setSpeed(1.0f/durSecs); // so progress reaches 1 after the given duration
    }
  }

  /**
   * Default no-op callbacks; subclasses override what they need.
   */
  public void onPlay() {
  }
  public void onUpdate(final float tpf) {
  }
  public void onStop() {
    stopped = true;
  }
  public void onPause() {
  }

  /**
   * Pads with dots to 25 characters so toString fields line up; longer labels are left as they
   * are.
   */
  String padLabel(String label) {
    final int strLen = 25;
    StringBuffer labelBuff = new StringBuffer(label);
    for (int i=labelBuff.length(); i<strLen; i++) labelBuff.append('.');
    return labelBuff.toString();
  }

}
