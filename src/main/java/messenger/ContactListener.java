/*
 * Routes the contact button's action to the dialog's onContact, which opens the contact URL given
 * to the dialog.
 */
package messenger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ContactListener implements ActionListener {
	final MessageDialog dialog;
	
	ContactListener(MessageDialog d)
	{
	    this.dialog = d;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
	    dialog.onContact(e);
	}
}
