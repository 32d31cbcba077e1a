/*
 * Sends a request to close the window to the menu bar's exit, the same path the Quit handlers
 * take.
 */
package py3d;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter {
	final TheaterWindow theater;

	WindowCloseListener(TheaterWindow theaterWindow) {
		theater = theaterWindow;
	}

	public void windowClosing(WindowEvent w) {
		theater.menuBar.exit();
	}
}
