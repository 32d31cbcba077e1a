/*
 * Status-bar open events suspend the ID panel's controls and close events resume them. Each
 * refresh also releases every toggle.
 */
package app.console;

import app.sylanex.ControlEvent;
import app.sylanex.ControlListener;

class EnabledStateListener extends ControlListener {
    final PerformerIdPanel panel;
    EnabledStateListener(PerformerIdPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onOpen(ControlEvent e) {
        panel.suspended = true;
        panel.updateEnabledState();
    }

    @Override
    public void onClose(ControlEvent e) {
        panel.suspended = false;
        panel.updateEnabledState();
    }
}
