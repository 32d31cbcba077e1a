/*
 * Passes each action event from its component to ProfileSelToolPanel.onExclude, leaving all
 * handling to that panel.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondForwardListener implements ActionListener { 
	final ProfileSelToolPanel owner;

	SecondForwardListener(ProfileSelToolPanel o) { owner = o; }

	@Override
	public void actionPerformed(ActionEvent e) {
       owner.onExclude(e); 
    }
}
