/*
 * Forwards toolbar-button actions to the panel's onButtonClicked, which is empty in AnalysisPanel,
 * so only a subclass gives it an effect.
 */
package analyzer.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards toolbar button clicks to the panel.
 */
class ResetActionListener implements ActionListener
{
	final AnalysisPanel panel;	
	
	ResetActionListener(AnalysisPanel panel)
	{
		this.panel = panel;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		panel.onButtonClicked();
	}
}
