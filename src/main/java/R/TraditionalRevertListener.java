/*
 * Forwards a click to the owning panel's controller by passing the key "Revert" to its resetInt
 * method.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TraditionalRevertListener implements ActionListener {
    final TraditionalToolPanel panel;

    TraditionalRevertListener (TraditionalToolPanel tradToolPanel) {
        panel = tradToolPanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.controller.resetInt("Revert");
    }
}
