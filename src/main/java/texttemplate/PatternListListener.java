/*
 * Passes every selection change in the pattern list to the editor, which enables the remove button
 * only while an entry is selected.
 */
package texttemplate;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class PatternListListener implements ListSelectionListener {
	final RegroupPatternEditor dialog;
	
	PatternListListener(RegroupPatternEditor dialog) {
		this.dialog=dialog;
	}
	
	public void valueChanged(ListSelectionEvent e) {
		dialog.onSelectionChanged(e);
	}
}
