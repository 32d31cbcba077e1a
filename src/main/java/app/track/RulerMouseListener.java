/*
 * Routes presses and releases on the ruler to the panel: a press records the drag start, and a
 * release clamps the track's scroll.
 */
package app.track;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

	class RulerMouseListener extends MouseAdapter {
	final RulerPanel panel;

    RulerMouseListener(RulerPanel panel) {
	  this.panel = panel;
	}

    @Override
    public void mousePressed(MouseEvent e) {
	  panel.onPress(e);
	}

    @Override
    public void mouseReleased(MouseEvent e) {
	  panel.onRelease(e);
	}
  }
