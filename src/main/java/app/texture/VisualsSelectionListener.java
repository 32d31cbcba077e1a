package app.texture;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

//////////////////////////////////////////////////////////
//
/* Package-level internal class that simply passes on 
		the itemChanged event to panel 
*/
class VisualsSelectionListener implements ItemListener
{
final DefaultVisualsPanel panel;

/**
 * Keeps the panel whose size options are refilled when the pattern combo changes.
 */
VisualsSelectionListener(DefaultVisualsPanel panel)
	{ this.panel = panel; }

@Override
public void itemStateChanged(ItemEvent e) {
	// Both the deselect and the select of one change land here, so the size list is rebuilt twice.
	panel.updateSizeOptions(e); }	
}
