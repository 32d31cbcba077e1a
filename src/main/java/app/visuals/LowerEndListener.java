/*
 * Marks the lower half changed when the end button is chosen, so applyTo stores the count negated.
 * It also refreshes the lower enabling and enables Apply.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LowerEndListener implements ActionListener
{
	final BodyVisualsPanel panel;

	LowerEndListener(BodyVisualsPanel panel)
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
