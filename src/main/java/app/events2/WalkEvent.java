/*
 * Starts a walk cycle on a performer as an instant event. The choice is made in onPlay: style,
 * step size, direction and two-step duration select playCrabstep or playCrawl, and the event stops
 * on its first update. There are two ways to build it: a general constructor and one that fixes
 * walkStyle at 2 and records an explicit style.
 */
package app.events2;

import app.camera.RVPerformer;

public class WalkEvent extends BaseEvent {

  public static int STYLE_0  = 0;
  public static int STYLE_1  = 1;
  public static int STYLE_2  = 2;
  public static int STYLE_3  = 3;
  public static int STYLE_4  = 4;
  public static int STYLE_5  = 5;
  public static int STYLE_6  = 6;
  public static int STYLE_7  = 7;
  public static int STYLE_8  = 8;
  public static int STYLE_9  = 9;
  public static int STYLE_10 = 10;
  public static int STYLE_11 = 11;
  public static int STYLE_12 = 12;
  public static int STYLE_13 = 13;
  public static int STYLE_14 = 14;
  public static boolean autoStep = true;

  private RVPerformer performer;
  private int walkStyle;
  private int walkSize;
  private boolean walkBackward;
  private float twoStepDuration;
  /**
   * Only the second constructor sets this. With the first constructor it stays -1, which matches
   * none of the branches for 11, 12 or 13 in onPlay.
   */
  private int explicitStyle = -1; // -1 unless set by the explicit-style constructor

  public WalkEvent(final RVPerformer performer,
                   final int walkStyle, final int walkSize,
                   final boolean walkBackward,
                   final float twoStepDur) {
    this.performer = performer;
    this.walkStyle = walkStyle;
    this.walkSize = walkSize;
    this.walkBackward = walkBackward;
    this.twoStepDuration = twoStepDur;
  }

  // walk style is fixed to 2; the given style selects the variant played
  public WalkEvent(final RVPerformer performer,
                   final int explicitStyle, final int walkSize,
                   final float twoStepDur) {
    this.performer = performer;
    this.walkStyle = 2;
    this.walkSize = walkSize;
    // walkStyle was just set to 2, so this comparison makes walkBackward false; a backward crawl
    // here comes from explicitStyle 11 in onPlay.
    this.walkBackward = (this.walkStyle==11);
    this.twoStepDuration = twoStepDur;
    this.explicitStyle = explicitStyle;
  }

  @Override
  public void onPlay() {
    if (stopped) return;
    // Any event with walkStyle 2 lands here, including one built by the first constructor. In that
    // case explicitStyle is -1, so the final else branch runs and its walkBackward flag is not
    // used.
    if (this.walkStyle==2) {
      if (this.explicitStyle==12) {
        // For styles 12 and 13 the explicit style itself goes to playCrabstep, not walkStyle.
        performer.playCrabstep(this.explicitStyle, walkSize, twoStepDuration);
      }
      else if (this.explicitStyle==13) {
        performer.playCrabstep(this.explicitStyle, walkSize, twoStepDuration);
      }
      else if (this.explicitStyle==11) {
        // For example, explicitStyle 11 calls playCrawl(2, walkSize, true, twoStepDuration), while
        // explicitStyle 5 reaches the else branch with false.
        performer.playCrawl(this.walkStyle, walkSize, true, twoStepDuration);
      }
      else {
        performer.playCrawl(this.walkStyle, walkSize, false, twoStepDuration);
      }
    }
    else {
      // Only here are the caller's own walkStyle and walkBackward both used.
      performer.playCrawl(this.walkStyle, walkSize, walkBackward, twoStepDuration);
    }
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
    return padLabel("RVWalkEvent")+"walkStyle="+walkStyle+" walkSize:"+walkSize+" walkBackward:"+walkBackward+" twoStepDuration:"+twoStepDuration;
  }

}
