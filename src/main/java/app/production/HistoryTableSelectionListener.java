package app.production;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Mirror of the main-table listener: a pick in the global table clears the per-point table and
 * applies the set.
 */
class HistoryTableSelectionListener implements ListSelectionListener {
	final SelectionHistoryPanel panel;

	HistoryTableSelectionListener(SelectionHistoryPanel panel) {
		this.panel = panel;
	}

	/** Called when user selects a row in table. **/
	@Override
	public void valueChanged(ListSelectionEvent lse) {
		// If the change originated programmatically, simply return.
		if (panel.updatingSelection | panel.suppressSelectionEvents) {
			return;
		}	// if

		// Turn on local event suppression.
		panel.suppressSelectionEvents = true;

		// Clear the selection of the main table.
		panel.mainTable.getSelectionModel().clearSelection();

		// Dispatch the selection event to the mouse handler.
		panel.selectEntry(panel.globalEntries, panel.historyTable.getSelectedRow());

		// Turn off local event suppression.
		panel.suppressSelectionEvents = false;
	}	// valueChanged
}
