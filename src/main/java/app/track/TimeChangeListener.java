package app.track;

/**
 *	Updates the value field of the animator panel from tab events.
 */
class TimeChangeListener 
	extends PageTabListener {
	/** Local reference to owner. */
	final ManualAnimatorPanel owner;

	/**
	 * Binds this listener to the panel whose value field it updates.
	 */
	TimeChangeListener(ManualAnimatorPanel owner) {
		this.owner = owner;
	}

	/** Show the index carried by the event. */
	@Override
	public void onTabRemoved(PageTabEvent e) {
		/** Display the value. */
		owner.showValue(e.getCurrentIndex());
	}
}
