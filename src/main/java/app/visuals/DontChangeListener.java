/*
 * Refreshes the upper enabling when upperDontChangeButton is chosen, without setting upperChanged,
 * so applyTo writes nothing for that choice.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DontChangeListener implements ActionListener
{
	final BodyVisualsPanel panel;

	DontChangeListener(BodyVisualsPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		panel.updateUpperEnabled();
	}
}
