package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends "Reset" to the settings dialog's control panel when the button is pressed.
 */
class ResetListener implements ActionListener {
    final AdjustSettings owner;

    ResetListener (AdjustSettings dialog) {
        owner = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.controlPanel.resetInt("Reset");
    }
}
