/*
 * Fires once from DelayedRefresh's timer and reloads the dialog's message list from messages.ini.
 */
package messenger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener implements ActionListener {
	final DelayedRefresh refresher;
	
	RefreshListener(DelayedRefresh refresher)
	{
		this.refresher = refresher;
	}
	
    @Override
    public void actionPerformed(ActionEvent e)
    {
    	refresher.dialog.loadMessages();
	}

}
