/*
 * Relays each action event to the owning CastEditor's refreshTable, passing the event through
 * unchanged.
 */
package cast;

import java.awt.event.ActionListener;

/** forwards action events to CastEditor.refreshTable()
 */
class EventDelegateListener implements ActionListener {
	final CastEditor owner;

	EventDelegateListener(CastEditor outterObj){
		owner = outterObj;
	}

	public void actionPerformed(java.awt.event.ActionEvent e) {
		owner.refreshTable(e);
	}
}
