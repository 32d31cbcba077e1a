/*
 * Forwards button clicks to the dialog's onSelectAll handler, which checks every helper in its
 * list.
 */
package ui.helper;

import java.awt.event.ActionEvent;

class SelectAllListener implements java.awt.event.ActionListener {
	DetailDialog adaptee;

	SelectAllListener(DetailDialog adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		adaptee.onSelectAll(e);
	}
}
