/*
 * Routes each mouse press on the component it listens to into
 * LocationIndicatorPanel.onQuarterStepClicked, passing the original event unchanged.
 */
package app.console;

import java.awt.event.MouseEvent;

/**
 * Forwards mouse presses to the LocationIndicatorPanel.
 */
class ForwardMousePressThree extends java.awt.event.MouseAdapter {

    final LocationIndicatorPanel owner;
    
    ForwardMousePressThree(LocationIndicatorPanel owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public void mousePressed(MouseEvent e) {
        owner.onQuarterStepClicked(e);
    }
}
