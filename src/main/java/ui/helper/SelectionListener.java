/*
 * Passes list selection changes to HelperMessageDialog.onSelectionChanged, which opens the chosen
 * entry's value with UrlLauncher.
 */
package ui.helper;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionListener implements ListSelectionListener {

	final HelperMessageDialog dialog;

	SelectionListener(HelperMessageDialog helperMessageDialog) {
		dialog = helperMessageDialog;
	}

	public void valueChanged(ListSelectionEvent e) {
		dialog.onSelectionChanged(e);
	}

}
