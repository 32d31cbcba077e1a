package app.production;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A user pick in the per-point table clears the global table and applies the picked set.
 */
class MainTableSelectionListener implements ListSelectionListener {
	final SelectionHistoryPanel panel;

	MainTableSelectionListener(SelectionHistoryPanel panel) {
		this.panel = panel;
	}

	/** Called when user selects a row in table. **/
	@Override
	public void valueChanged(ListSelectionEvent lse) {
		// If this selection was triggered programmatically, simply return.
		if (panel.updatingSelection | panel.suppressSelectionEvents) {
			return;
		}	// if

		// Turn on local event suppression.
		panel.suppressSelectionEvents = true;

		// Clear the history table selection list and invoke the redirection.
		panel.historyTable.getSelectionModel().clearSelection();

		panel.selectEntry(panel.mainEntries, panel.mainTable.getSelectedRow());

		// Turn off local event suppression.
		panel.suppressSelectionEvents = false;
	}	// valueChanged
}
