/*
 * Forwards the send-selected button's action to the dialog, which asks for confirmation and sends
 * the names the cache holds for the selected tab's title.
 */
package welrono;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadListener implements ActionListener {
	
	final LeaderBoardDialog owner;
	
	ReloadListener(LeaderBoardDialog owner) {
		this.owner = owner;
	}
	
	/*
	 * Send entries of the selected sheet.
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		owner.sendSelected(event);
	}
	
}
