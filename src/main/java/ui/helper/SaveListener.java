/*
 * Forwards button clicks to the dialog's onSave handler, which stores every checkbox state.
 */
package ui.helper;

import java.awt.event.ActionEvent;

class SaveListener implements java.awt.event.ActionListener {
	DetailDialog adaptee;

	SaveListener(DetailDialog adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		adaptee.onSave(e);
	}
}
