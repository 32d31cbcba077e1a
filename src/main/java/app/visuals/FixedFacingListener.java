/*
 * When the fixed lower style is chosen, refreshes the lower enabling so the count and angle
 * controls open, marks the lower half changed and enables Apply.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FixedFacingListener implements ActionListener
{
	final BodyVisualsPanel panel;

	FixedFacingListener(BodyVisualsPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		panel.updateLowerEnabled();
		panel.lowerChanged = true;
		panel.owner.enableApply();
	}
}
