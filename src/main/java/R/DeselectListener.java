/*
 * Forwards an action to the dialog's host by calling resetInt with the "Deselect" key; the event
 * itself is unused.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeselectListener implements ActionListener {
    final AdjustSettings owner;

    DeselectListener (AdjustSettings dialog) {
        owner = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.host.resetInt("Deselect");
    }
}
