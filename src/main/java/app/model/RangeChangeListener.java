package app.model;

/**
 * Class for intercepting range change events
 *
 */
public class RangeChangeListener {
	/**
	 * Called when the range of a range worker changes; does nothing by
	 * default
	 * @param ev the event being handled
	 */
	public void onRangeChanged ( VisibilityEvent ev ) {
	}
}
