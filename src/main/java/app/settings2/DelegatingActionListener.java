package app.settings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends action events to onCheckClicked on the owning InstallInfoPanel.
 */
class DelegatingActionListener implements ActionListener {
    final InstallInfoPanel owner;

    DelegatingActionListener(InstallInfoPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onCheckClicked(e);
    }
}
