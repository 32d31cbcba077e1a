/*
 * Passes every mouse click on the component it is registered on to the properties panel's lock
 * handler, which may prompt for a password.
 */
package drill.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LockMouseListener extends MouseAdapter {
    final PropertiesPanel panel;

    LockMouseListener(PropertiesPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mouseClicked(MouseEvent event) {
        panel.onLockClicked(event);
    }
}
