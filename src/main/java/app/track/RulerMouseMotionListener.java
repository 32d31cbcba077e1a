/*
 * Routes drag motion on the ruler to the panel's onDrag, which scrolls the track by the distance
 * from the press point.
 */
package app.track;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

	class RulerMouseMotionListener extends MouseMotionAdapter {
	final RulerPanel panel;

    RulerMouseMotionListener(RulerPanel panel) {
	  this.panel = panel;
	}

    @Override
    public void mouseDragged(MouseEvent e) {
	  panel.onDrag(e);
	}
  }
