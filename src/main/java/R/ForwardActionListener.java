/*
 * Passes each action event to ProfileSelToolPanel.showColorCard and keeps no state of its own
 * beyond the owner reference.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action event to owner.showColorCard.
 */
class ForwardActionListener implements ActionListener { 
	final ProfileSelToolPanel owner;

	ForwardActionListener(ProfileSelToolPanel o) { owner = o; }

	@Override
	public void actionPerformed(ActionEvent e) {
       owner.showColorCard(e);
    }
}
