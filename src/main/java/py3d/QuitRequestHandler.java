package py3d;

import com.apple.eawt.AppEvent.QuitEvent;
import com.apple.eawt.QuitHandler;
import com.apple.eawt.QuitResponse;

//handleQuitRequestWith
//sent when the user selects Quit application from the standard Quit item in the Application menu

class QuitRequestHandler
implements QuitHandler {
	final TheaterWindow theater;

	QuitRequestHandler(TheaterWindow theaterWindow) {
		theater = theaterWindow;
	}

	/**
	 * Routes the Mac application menu Quit through handleQuit; the QuitResponse is not used here.
	 */
	public void handleQuitRequestWith(QuitEvent quitevent, QuitResponse quitresponse) {
		theater.handleQuit();
	}
}
