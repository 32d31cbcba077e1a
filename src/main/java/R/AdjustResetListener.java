/*
 * Forwards a click to the owning adjust panel's host by passing the key "Reset" to its resetInt
 * method.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AdjustResetListener implements ActionListener {
    final AdjustSettings owner;

    AdjustResetListener (AdjustSettings dialog) {
        owner = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.host.resetInt("Reset");
    }
}
