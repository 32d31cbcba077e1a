/*
 * Passes every move of the window it is added to on to TheaterWindow.handleMove, which keeps the
 * window on screen.
 */
package py3d;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ComponentMoveListener extends ComponentAdapter{
	final TheaterWindow theater;

	ComponentMoveListener(TheaterWindow theaterwindow) {
		theater = theaterwindow;
	}

	@Override
	public void componentMoved(ComponentEvent e) {
		theater.handleMove(e);
	}
}
