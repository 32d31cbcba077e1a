/*
 * Passes each action event from its component to ProfileSelToolPanel.onInclude, leaving all
 * handling to that panel.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EventForwardListener implements ActionListener { 
	final ProfileSelToolPanel owner;

	EventForwardListener(ProfileSelToolPanel o) { owner = o; }

	@Override
	public void actionPerformed(ActionEvent e) {
       owner.onInclude(e);
    }
}
