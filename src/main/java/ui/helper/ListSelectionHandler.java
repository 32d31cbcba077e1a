/*
 * Passes selection events from the inner JList to HelperList, which drops intermediate adjusting
 * events.
 */
package ui.helper;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ListSelectionHandler implements ListSelectionListener {
	HelperList adaptee;

	ListSelectionHandler(HelperList adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		adaptee.onSelectionChanged(e);
	}
}
