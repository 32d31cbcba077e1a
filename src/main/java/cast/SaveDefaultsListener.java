/*
 * Relays each action event to the owning CastEditor's confirmSaveDefaults, passing the event
 * through unchanged.
 */
package cast;

import java.awt.event.ActionListener;

/** forwards action events to owner.confirmSaveDefaults()
 */
class SaveDefaultsListener implements ActionListener {
	final CastEditor owner;

	SaveDefaultsListener(CastEditor outterObj){
		owner = outterObj;
	}

	public void actionPerformed(java.awt.event.ActionEvent e) {
		owner.confirmSaveDefaults(e);
	}
}
