/*
 * On each mouse press, toggles the lock button first, then, if an owner exists, sets its status
 * and stores the new state under "HVLock".
 */
package app.sylanex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HVLockPressListener extends MouseAdapter {
    final HVLockPanel panel;

    HVLockPressListener(HVLockPanel panel) {
        this.panel = panel;
    }

    @Override public void mousePressed(MouseEvent e) {
        panel.lockButton.toggleSelectedState();

        // Update parent options
        if (panel.owner != null) {
            panel.owner.setStatus("HVLock");
            panel.owner.putBoolean("HVLock", panel.lockButton.isSelectedState());
        }
    }
}
