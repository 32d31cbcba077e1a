/*
 * Ends activation by handing the settings and the success flag to the language panel and showing
 * that panel. It replaces the title and info text, hides Next and Cancel, and turns the action
 * button into an enabled Exit.
 */
package activator.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.core.StringResources;

class ActivateDoneListener implements ActionListener {
    final ActivationDialog owner;
    /**
     * Set once in the constructor, so a given listener always reports the same outcome.
     */
    private final boolean success;

    ActivateDoneListener(ActivationDialog dialog, boolean isSuccess) {
        this.owner = dialog;
        this.success = isSuccess;
    }

    @Override // java.awt.event.ActionListener
    public void actionPerformed(ActionEvent e) {
        this.owner.languagePanel.showState(this.owner.settings, this.success);
        this.owner.showPanel(this.owner.languagePanel);
        this.owner.titleLabel.setText(StringResources.getString("Activator.26"));
        this.owner.infoArea.setText(StringResources.getString("Activator.27"));
        this.owner.nextButton.setVisible(false);
        this.owner.cancelButton.setVisible(false);
        this.owner.actionButton.setText(StringResources.getString("common.Exit"));
        this.owner.actionButton.setEnabled(true);
    }
}
