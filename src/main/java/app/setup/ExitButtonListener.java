/*
 * Turns a click into a "UserInput" property change carrying "btnExit", fired from the group pick
 * panel for its listeners.
 */
package app.setup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitButtonListener implements ActionListener {
    final GroupPickPanel panel;

    ExitButtonListener(GroupPickPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        panel.firePropertyChange("UserInput", "", "btnExit");
    }
}
