/*
 * Forwards each press of the remove button to the editor's onRemove, which deletes the selected
 * pattern.
 */
package texttemplate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveButtonListener implements ActionListener {
	final RegroupPatternEditor dialog;
	
	RemoveButtonListener(RegroupPatternEditor dialog) {
		this.dialog=dialog;		
	}
	
	public void actionPerformed(ActionEvent e) {
		dialog.onRemove(e);
	}
}
