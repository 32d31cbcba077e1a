/*
 * Forwards the clear-all button's action to the dialog, which asks for confirmation before sending
 * every cached entry.
 */
package welrono;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearAllListener implements ActionListener {
	
	final LeaderBoardDialog owner;
	
	ClearAllListener(LeaderBoardDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
		owner.clearAll(event);
	}
	
}
