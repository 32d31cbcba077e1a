/*
 * Passes every property change of the helper list to the dialog, which refreshes its description
 * and buttons.
 */
package ui.helper;

import java.beans.PropertyChangeEvent;

class SelectionChangeListener implements java.beans.PropertyChangeListener {
	DetailDialog adaptee;

	SelectionChangeListener(DetailDialog adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		adaptee.onSelectionChanged(e);
	}
}
