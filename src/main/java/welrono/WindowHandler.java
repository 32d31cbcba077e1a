package welrono;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Attaches the session listener on open and detaches it on close.
 */
class WindowHandler extends WindowAdapter {
	
	final LeaderBoardDialog owner;
	
	WindowHandler(LeaderBoardDialog owner) {
		this.owner = owner;
	}
	
	/*
	 * Start listening to the session and schedule the first request.
	 */
	@Override
	public void windowOpened(WindowEvent event) {
		owner.onOpened(event);
	}

	/*
	 * Disconnect from current session.
	 */
	@Override
	public void windowClosing(WindowEvent event) { 
		// Also disconnects the session.
		owner.onClosing(event);
	}
	
}
