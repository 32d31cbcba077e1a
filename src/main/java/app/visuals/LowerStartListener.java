/*
 * Marks the lower half changed when the start button is chosen, so applyTo stores the count as
 * entered. It also refreshes the lower enabling and enables Apply.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LowerStartListener implements ActionListener
{
	final BodyVisualsPanel panel;

	LowerStartListener(BodyVisualsPanel panel)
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
