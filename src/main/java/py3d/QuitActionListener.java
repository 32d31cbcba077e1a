/*
 * Routes the quit action registered through MRJAdapter to TheaterWindow.handleQuit, which exits
 * through the menu bar's exit command.
 */
package py3d;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//actionPerformed
//Invoked when an action occurs

class QuitActionListener
implements ActionListener {
	final TheaterWindow theater;

	QuitActionListener(TheaterWindow theaterWindow) {
		theater = theaterWindow;
	}

	public void actionPerformed(ActionEvent actionEvent) {
		theater.handleQuit();
	}
}
