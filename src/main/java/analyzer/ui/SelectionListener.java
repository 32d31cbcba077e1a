/*
 * Copies selection events from the scene controls into the panel's range, cursor and mode fields,
 * then repaints.
 */
package analyzer.ui;

import app.track.PageTabEvent;
import app.track.PageTabListener;

/**
 * Observer for selection events
 */
class SelectionListener extends PageTabListener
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
	public void onTabSelected(PageTabEvent te) 
	{
		panel.selectionStart = te.getIndex();
		// drawSelection skips the highlight while either bound is -1.
		panel.selectionEnd = te.getTotal();
		panel.repaint();
	}

	@Override
	public void onTabRemoved(PageTabEvent te) 
	{
		panel.cursorIndex = te.getCurrentIndex();
		panel.repaint();
	}

	@Override
	public void onTabAdded(PageTabEvent te) 
	{
		panel.cursorMode = te.getOffset();
		// When select mode returns after beginAnalysis, the loop and all buttons get back their
		// saved states.
		if (panel.cursorMode == PageTabEvent.MODE_SELECT && panel.suspended)
			panel.restoreControls();
		panel.repaint();
	}
}
