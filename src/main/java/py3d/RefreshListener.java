package py3d;

import session.MessageAdapter;
import session.SessionEvent;

/**
 * This is the message target for refresh events.
 */
class RefreshListener extends MessageAdapter {
	final MainMenu owner;
	RefreshListener(MainMenu component) {
		owner = component;
	}
	@Override
    public void onMessage(SessionEvent e) {
    	// Every message refreshes the menu, whatever its content.
    	owner.updateMenuState();
    }
}
