package app.track;

import java.util.EventObject;

/**
 * An event object that keeps track of model playback state.
 */
@SuppressWarnings("serial")
public class StatusEvent extends EventObject {

	/* State and position */
	private int state = 1;
	/**
	 * The initial state is 1 and all other values start at zero or false.
	 */
	private int position = 0;
	private boolean seeking = false;
	private int secondary = 0;
	private boolean active = false;

	/**
	 * Create an event object with the given source.
	 *
	 * @param source animation panel that sends the event.
	 */
	public StatusEvent( Object source ) {
		super( source );
	}

	/**
	 * Get the model animation state.
	 *
	 * @return the animation state.
	 */
	public int getState() {
		return state;
	}

	/**
	 * Get the position.
	 *
	 * @return the position.
	 */
	public int getPosition() {
		return position;
	}

	/**
	 * This is the same value as getPosition.
	 */
	public int getCurrentPosition() {
		return getPosition();
	}

	public int getSecondary() {
		return secondary;
	}

	public void setState( int state ) {
		this.state = state;
	}

	public void setPosition( int position ) {
		this.position = position;
	}

	/**
	 * Sets both values together so listeners never see one updated without the other.
	 */
	public void setPositionAndSecondary( int position, int secondary ) {
		this.position = position;
		this.secondary = secondary;
	}

	/** The new state of a toggled playback option (loop, all, sound, step, fast). */
	public void setActive( boolean active ) {
		this.active = active;
	}

	public boolean isActive() {
		return active;
	}

	public void setSeeking( boolean seeking ) {
		this.seeking = seeking;
	}

	/*
	 * Accessors
	 */
	public boolean isAllSelected() {
		// These accessors cast the source, so they throw unless the event came from an
		// AnimationPanel.
		return ((AnimationPanel)source).allButton.isSelected();
	}

	public boolean isSoundSelected() {
		return ((AnimationPanel)source).soundButton.isSelected();
	}

	public boolean isStepSelected() {
		return ((AnimationPanel)source).stepButton.isSelected();
	}

	public boolean isFastSelected() {
		return ((AnimationPanel)source).fastButton.isSelected();
	}

}
