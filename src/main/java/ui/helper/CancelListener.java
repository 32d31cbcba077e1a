/*
 * Forwards the cancel button's clicks to the dialog's onCancel handler, which hides it without
 * saving.
 */
package ui.helper;

import java.awt.event.ActionEvent;

class CancelListener implements java.awt.event.ActionListener {
	DetailDialog adaptee;

	CancelListener(DetailDialog adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		adaptee.onCancel(e);
	}
}
