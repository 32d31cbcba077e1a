/*
 * On an action event, makes the manager's checkTimer one-shot and then runs the manager's
 * autoSave, so one firing triggers one save.
 */
package app.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TimerStopListener implements ActionListener {
    final AutoSaveManager controller;

    TimerStopListener(AutoSaveManager controller) {
        this.controller = controller;
    }

    @Override public void actionPerformed(ActionEvent e) {
        // Keep the timer from firing again
        controller.checkTimer.setRepeats(false);
        controller.autoSave();
    }
}
