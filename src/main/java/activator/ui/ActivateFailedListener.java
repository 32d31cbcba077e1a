/*
 * Handles a failed activation. The license state is marked restricted before any UI change. Then
 * the error panel is shown with its message and the title and info text are replaced. Next and
 * Cancel are hidden and the action button becomes an enabled Exit.
 */
package activator.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.core.StringResources;

class ActivateFailedListener implements ActionListener {
    final ActivationDialog owner;

    ActivateFailedListener(ActivationDialog dialog) {
        this.owner = dialog;
    }

    @Override // java.awt.event.ActionListener
    public void actionPerformed(ActionEvent e) {
        this.owner.licenseState.setRestricted(true);
        this.owner.infoArea.setText(StringResources.getString("Activator.29"));
        this.owner.errorPanel.setMessage(StringResources.getString("Activator.30"));
        this.owner.showPanel(this.owner.errorPanel);
        this.owner.titleLabel.setText(StringResources.getString("Activator.31"));
        this.owner.actionButton.setText(StringResources.getString("common.Exit"));
        this.owner.actionButton.setEnabled(true);
        this.owner.nextButton.setVisible(false);
        this.owner.cancelButton.setVisible(false);
    }
}
