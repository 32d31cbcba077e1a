package analyzer.ui;

import app.track.PositionEvent;
import app.track.PositionObserver;

/**
 * Observer for selection events
 */
class SelectionListener extends PositionObserver
{
	final AnalysisPanel panel;
	
	SelectionListener(AnalysisPanel panel)
	{
		super();
		this.panel = panel;
	}
	
	/**
	 * Show the selected range
	 */
	@Override
	public void onTabSelected(PositionEvent te) 
	{
		// The event's total is stored as the end index of the range.
		panel.selectionStart = te.getIndex();
		panel.selectionEnd = te.getTotal();
		panel.repaint();
	}

	@Override
	public void onTabRemoved(PositionEvent te) 
	{
		panel.cursorIndex = te.getCurrentIndex();
		panel.repaint();
	}

	@Override
	public void onTabAdded(PositionEvent te) 
	{
		// The event's offset is read as the cursor mode.
		panel.cursorMode = te.getOffset();
		// Returning to select mode after playback puts the first and second boxes back as they
		// were.
		if (panel.cursorMode == PositionEvent.MODE_SELECT && panel.suspended)
			panel.restoreControls();
		panel.repaint();
	}
}
