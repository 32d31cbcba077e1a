/*
 * Forwards list selection changes to the dialog's onSelectionChanged, which updates the buttons
 * and loads the chosen message.
 */
package messenger;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionHandler implements ListSelectionListener {
	final MessageDialog dialog;
	
	SelectionHandler(MessageDialog d)
	{
	    this.dialog = d;
	}
	
	@Override
	public void valueChanged(ListSelectionEvent e) {
	    dialog.onSelectionChanged(e);
	}
}
