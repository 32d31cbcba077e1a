/*
 * Attached to the desktop button of ComputerInfoPanel. It forwards each of that button's change
 * events to onStateChanged so the action button state is recomputed.
 */
package activator.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class FirstInfoChangeListener implements ChangeListener {
    final ComputerInfoPanel owner;

    FirstInfoChangeListener(ComputerInfoPanel computerInfoPanel) {
        this.owner = computerInfoPanel;
    }

    @Override // javax.swing.event.ChangeListener
    public void stateChanged(ChangeEvent e) {
        this.owner.onStateChanged(e);
    }
}
