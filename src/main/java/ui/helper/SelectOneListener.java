/*
 * Forwards button clicks to the dialog's onSelectOne handler, which checks only the selected
 * helper.
 */
package ui.helper;

import java.awt.event.ActionEvent;

class SelectOneListener implements java.awt.event.ActionListener {
	DetailDialog adaptee;

	SelectOneListener(DetailDialog adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		adaptee.onSelectOne(e);
	}
}
