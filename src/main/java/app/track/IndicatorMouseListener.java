/*
 * Sets the indicator's hovered flag on enter and exit so paint picks rollover icons, and flips
 * direction on press.
 */
package app.track;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class IndicatorMouseListener extends MouseAdapter {
	
	/** Local reference to owner. */
	final DirectionIndicator indicator;
	
	IndicatorMouseListener(DirectionIndicator indicator) {
		super();
		this.indicator = indicator;
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		indicator.hovered = true;
		indicator.repaint();
	}
	
	@Override
	public void mouseExited(MouseEvent e) {
		indicator.hovered = false;
		indicator.repaint();
	}
	
	/**
	 * Anything not right, including DIRECTION_NONE, becomes right; setDirection then refreshes the
	 * owning track panel.
	 */
	@Override
	public void mousePressed(MouseEvent e) {
		/** Toggle the direction. */
		if(indicator.isRightDirection())
			indicator.setDirection(DirectionIndicator.DIRECTION_LEFT);
		else
			indicator.setDirection(DirectionIndicator.DIRECTION_RIGHT);
	}
}
