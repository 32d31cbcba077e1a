/*
 * Forwards button clicks to the dialog's onDeselectOne handler, which unchecks only the selected
 * helper.
 */
package ui.helper;

import java.awt.event.ActionEvent;

class DeselectOneListener implements java.awt.event.ActionListener {
	DetailDialog adaptee;

	DeselectOneListener(DetailDialog adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		adaptee.onDeselectOne(e);
	}
}
