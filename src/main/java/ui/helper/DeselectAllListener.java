/*
 * Forwards button clicks to the dialog's onDeselectAll handler, which unchecks every helper in its
 * list.
 */
package ui.helper;

import java.awt.event.ActionEvent;

class DeselectAllListener implements java.awt.event.ActionListener {
	DetailDialog adaptee;

	DeselectAllListener(DetailDialog adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		adaptee.onDeselectAll(e);
	}
}
