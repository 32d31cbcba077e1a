/*
 * Sets a performer up at the start of a show. It resets the performer when the event is built. At
 * play time it applies body, equipment and hat, clears the running animations, places the
 * performer, sets its facing and starts stance 1.
 */
package app.events2;

import app.drill.PerformerVisuals;

import app.camera.RVPerformer;

import app.coords.Vector2;

public class StartPerformerEvent extends BaseEvent {

	private RVPerformer performer;
	private PerformerVisuals settings;
  private Vector2 placement;

	public StartPerformerEvent(final RVPerformer performer,final Vector2 pos,final PerformerVisuals settings) {
		this.performer = performer;
		this.settings = new PerformerVisuals(settings); // private copy of the settings
		placement = new Vector2(pos);
		// The reset runs in the constructor with the caller's settings, so the performer is reset
		// as soon as the event is built, before it ever plays.
		performer.reset(settings);
	}

	@Override
	public void onPlay() {
		if (stopped) return;
		performer.setBodyId(settings.getBodyTypeId(), false);
		performer.setLeftAnim(settings.getEquipmentType(), false);
		performer.setRightAnim(settings.getHatType(), false);
		// clear any running animations:
    performer.startIdleAnim(-1);
    performer.startUpperAnim(-1);
		performer.moveTo(placement, true, false);
		if (settings.hasFaceAngle()) {
      performer.setHipAngle(settings.getFaceAngle(), true, false);
      // Setting the hip target along with the hip angle gives a later RotateShoulderEvent, which
      // reads getHipTarget, the same starting facing.
      performer.setHipTarget(settings.getFaceAngle());
		}
		// This runs whether or not a face angle is present, with stance style 1 and a two-step
		// duration of 0.
		performer.playStance(1, 0);
	}

	@Override
	public void onUpdate(final float tpf) {
		this.stop();
	}

	@Override
	public void onStop() {
		this.stopped = true;
		performer = null;
		settings = null;
		placement = null;
	}

	public String toString() {
	  return padLabel("RVStartPerformerEvent");
	}

}
