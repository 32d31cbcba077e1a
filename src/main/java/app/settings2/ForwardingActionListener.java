/*
 * Sends each action event to onRepairClicked on the InstallInfoPanel that was given at
 * construction.
 */
package app.settings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListener implements ActionListener {
    final InstallInfoPanel owner;

    ForwardingActionListener(InstallInfoPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onRepairClicked(e);
    }
}
