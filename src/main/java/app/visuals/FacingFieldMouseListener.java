/*
 * On a click on the lower compass, shows its needle and, when performers are selected, clicks
 * lowerFixedRadio. It then marks the lower half changed and enables Apply.
 */
package app.visuals;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FacingFieldMouseListener extends MouseAdapter
{
	final BodyVisualsPanel panel;

	FacingFieldMouseListener(BodyVisualsPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void mouseClicked(MouseEvent evt)
	{
		panel.lowerFacingField.setNeedleVisible(true);
		if (!panel.owner.hasNoSelection())
		{
			panel.lowerFixedRadio.doClick();
		}
		panel.lowerChanged = true;
		panel.owner.enableApply();
	}
}
