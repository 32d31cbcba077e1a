/*
 * Forwards each press of the add button to the pattern editor's onAdd handler.
 */
package texttemplate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddButtonListener implements ActionListener {
	final RegroupPatternEditor dialog;
	
	AddButtonListener(RegroupPatternEditor dialog) {
		this.dialog=dialog;
	}
	public void actionPerformed(ActionEvent event) {
		dialog.onAdd(event);
	}
}
