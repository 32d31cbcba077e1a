/*
 * Forwards each action event from the unlock button to the properties panel, which asks for a
 * password or unlock code.
 */
package drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UnlockActionListener implements ActionListener {
    final PropertiesPanel panel;

    UnlockActionListener(PropertiesPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        panel.onUnlockRequested(event);
    }
}
