/*
 * Routes each mouse press on the component it listens to into
 * LocationIndicatorPanel.onEighthStepClicked, passing the event unchanged.
 */
package app.console;

import java.awt.event.MouseEvent;

/**
 * Forwards mouse presses to the LocationIndicatorPanel.
 */
class ForwardMousePressFour extends java.awt.event.MouseAdapter {
    
	final LocationIndicatorPanel owner;
	
    ForwardMousePressFour(LocationIndicatorPanel owner) {
        super();
        this.owner = owner;
    }
	
	@Override
	public void mousePressed(MouseEvent e) {
		owner.onEighthStepClicked(e);
	}
}
