/*
 * Routes each mouse press on the component it listens to into
 * LocationIndicatorPanel.onHalfStepClicked, passing the original event unchanged.
 */
package app.console;

import java.awt.event.MouseEvent;

/**
 * Forwards mouse presses to the LocationIndicatorPanel.
 */
class ForwardMousePressTwo extends java.awt.event.MouseAdapter {
    
    final LocationIndicatorPanel owner;
    
    ForwardMousePressTwo(LocationIndicatorPanel owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public void mousePressed(MouseEvent e) {
        owner.onHalfStepClicked(e);
    }
    
}
