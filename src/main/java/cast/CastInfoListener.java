/*
 * Relays each action event it receives to the owning CastEditor's showCastInfo, passing the event
 * through unchanged.
 */
package cast;

import java.awt.event.ActionListener;

/** forwards action events to owner.showCastInfo()
 */
class CastInfoListener implements ActionListener {
	final CastEditor owner;

	CastInfoListener(CastEditor outterObj){
		owner = outterObj;
	}

	public void actionPerformed(java.awt.event.ActionEvent e) {
		owner.showCastInfo(e);
	}
}
