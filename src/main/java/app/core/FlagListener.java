/*
 * Marks the shared AutoSaveManager as having a pending save whenever an action event fires,
 * leaving the actual save to other code.
 */
package app.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FlagListener implements ActionListener {
    final AutoSaveManager controller;

    FlagListener(AutoSaveManager controller) {
        this.controller = controller;
    }

    @Override public void actionPerformed(ActionEvent e) {
        controller.pendingSave = true;
    }
}
