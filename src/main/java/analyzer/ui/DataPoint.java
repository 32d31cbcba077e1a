package analyzer.ui;

/**
 *  Store values for a single tab.
 */
class DataPoint
{
	final AnalysisPanel panel;	// owner
	
	int value;	// computed result

	/**
	 * Initialize members.
	 * @param panel	owner
	 * @param value	result
	 */
	public DataPoint(AnalysisPanel panel, int value)
	{
		super();
		this.panel = panel;
		// Zero is overwritten at once by the given value.
		this.value = 0;
		this.value = value;
	}
}
