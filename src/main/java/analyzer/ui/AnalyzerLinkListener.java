/*
 * Any click on the help link opens the help entry keyed StrideAnalyzerSettings through the dialog
 * context's help tracker.
 */
package analyzer.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class AnalyzerLinkListener extends MouseAdapter
{
	final StrideSettingsDialog dialog;
	
	AnalyzerLinkListener(StrideSettingsDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void mouseClicked(MouseEvent e)
	{
		dialog.context.getHelpTracker().showHelp("StrideAnalyzerSettings");
	}
}
