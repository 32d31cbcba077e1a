/*
 * Routes each mouse press on the component it listens to into
 * LocationIndicatorPanel.onWholeStepClicked, passing the event unchanged.
 */
package app.console;

import java.awt.event.MouseEvent;

/**
 * Forwards mouse presses to the LocationIndicatorPanel.
 */
class ForwardMousePressOne extends java.awt.event.MouseAdapter {
	
	final LocationIndicatorPanel owner;
	
    ForwardMousePressOne(LocationIndicatorPanel owner) {
        super();
        this.owner = owner;
    }
	
	@Override
	public void mousePressed(MouseEvent e) {
		owner.onWholeStepClicked(e);
	}

}
