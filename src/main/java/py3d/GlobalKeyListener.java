package py3d;

import java.awt.AWTEvent;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;

//
// Passes the key events of all components on to the window
//
class GlobalKeyListener
implements AWTEventListener
{

	final TheaterWindow theater;

	GlobalKeyListener(TheaterWindow theaterwindow) {
		theater = theaterwindow;
	}

	@Override
	public void eventDispatched(AWTEvent leftside) {
		// The listener is registered with KEY_EVENT_MASK, so the event should be a KeyEvent; a
		// ClassCastException is ignored.
		try {
			theater.handleKeyEvent((KeyEvent) leftside);
		} catch (ClassCastException cce){
		}
	}
}
