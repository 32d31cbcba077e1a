/*
 * Forwards the purge button's action to the dialog, which requests removal of old entries or
 * reports there are none.
 */
package welrono;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PurgeListener implements ActionListener {
	
	final LeaderBoardDialog owner;
	
	PurgeListener(LeaderBoardDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
		owner.purge(event);
	}
	
}
