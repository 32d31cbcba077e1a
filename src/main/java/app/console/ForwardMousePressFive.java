/*
 * Routes each mouse press on the component it listens to into
 * LocationIndicatorPanel.onSixteenthStepClicked, passing the event unchanged.
 */
package app.console;

import java.awt.event.MouseEvent;

/**
 * Forwards mouse presses to the LocationIndicatorPanel.
 */
class ForwardMousePressFive extends java.awt.event.MouseAdapter {
	
	final LocationIndicatorPanel owner;
	
    ForwardMousePressFive(LocationIndicatorPanel owner) {
        super();
        this.owner = owner;
    }
	
	@Override
	public void mousePressed(MouseEvent e) {
		owner.onSixteenthStepClicked(e);
	}

}
