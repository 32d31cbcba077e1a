package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends "Revert" to the controller; the panel itself changes no state.
 */
class RevertListener implements ActionListener {
    final TraditionalToolPanel panel;

    RevertListener (TraditionalToolPanel tradToolPanel) {
        panel = tradToolPanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.controller.resetInt("Revert");
    }
}
