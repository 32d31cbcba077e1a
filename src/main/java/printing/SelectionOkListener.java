/*
 * Sends each action to the dialog's onOk, which records the list selection and hides the dialog.
 */
package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionOkListener implements ActionListener {

	SelectionOkListener(SelectionDialog adaptee) {
		this.adaptee = adaptee;
	}
	final SelectionDialog adaptee;

	public void actionPerformed(ActionEvent e) {
		adaptee.onOk(e);
	}
}
