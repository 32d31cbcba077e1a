/*
 * Passes every resize of the window it is added to on to TheaterWindow.handleResize, which lays
 * the main view out again.
 */
package py3d;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ComponentResizeListener
extends ComponentAdapter
{
	final TheaterWindow theater;

	ComponentResizeListener(TheaterWindow theaterwindow) {
		theater = theaterwindow;
	}

	@Override
	public void componentResized(ComponentEvent e) {
		theater.handleResize(e);
	}
}
