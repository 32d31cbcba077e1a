/*
 * When upperModeOneButton is chosen, refreshes the upper enabling, which disables the count and
 * angle controls unless nothing is selected. It then marks the upper half changed and enables
 * Apply.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UpperModeOneListener implements ActionListener
{
	final BodyVisualsPanel panel;

	UpperModeOneListener(BodyVisualsPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		panel.updateUpperEnabled();
		panel.upperChanged = true;
		panel.owner.enableApply();
	}
}
