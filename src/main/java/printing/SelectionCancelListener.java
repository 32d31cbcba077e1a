/*
 * Hands each button action to the dialog's onCancel, which hides it with confirmed set to false.
 */
package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionCancelListener implements ActionListener {

	SelectionCancelListener(SelectionDialog adaptee) {
		this.adaptee = adaptee;
	}
	final SelectionDialog adaptee;

	public void actionPerformed(ActionEvent e) {
		adaptee.onCancel(e);
	}
}
