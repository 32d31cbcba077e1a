/*
 * Forwards an action event to cycleSlope, stepping the panel's slope selector to its next choice
 * and wrapping from last to first.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SlopeCycleListener implements ActionListener {
    final TraditionalToolPanel panel;
    
    SlopeCycleListener (TraditionalToolPanel dialog) {
        panel = dialog;
    }
    
    @Override
    public void actionPerformed (ActionEvent event) {
        panel.cycleSlope(event);
    }
}
