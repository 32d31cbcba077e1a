/*
 * Relays each action event to the owning CastEditor's onRowHeightRequest, passing the event
 * through unchanged.
 */
package cast;

import java.awt.event.ActionListener;

/** forwards action events to owner.onRowHeightRequest()
 */
class RowHeightRequestListener implements ActionListener {
	final CastEditor owner;

	RowHeightRequestListener(CastEditor outterObj){
		owner = outterObj;
	}

	public void actionPerformed(java.awt.event.ActionEvent e) {
		owner.onRowHeightRequest(e);
	}
}
