package activator.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.core.StringResources;

/**
 * Final step: shows the phone activation card and leaves only an Exit button.
 */
class ActivationResetListener implements ActionListener {
	final ActivationDialog owner;
	
	ActivationResetListener(ActivationDialog owner) {
		this.owner = owner;
	}
	
	// Shows the panel in its phone activation state and turns the action button into Exit
	@Override
	public void actionPerformed(ActionEvent event) {
		// The card is chosen before navigation, so the panel appears in its phone state.
		owner.languagePanel.showState(owner.settings, true); // Switch the panel to its phone activation state
		owner.navigateTo(owner.languagePanel); // Navigate to that panel
		owner.statusLabel.setText(StringResources.getString("Activator.3")); // Update status text
		
		owner.infoArea.setText(StringResources.getString("Activator.24")); // Update info text
		// Next and cancel are hidden because the action button becomes the only way out.
		owner.nextButton.setVisible(false); // Hide next button
		owner.cancelButton.setVisible(false); // Hide cancel button
		owner.actionButton.setText(StringResources.getString("common.Exit")); // Change action button label to Exit
		owner.actionButton.setEnabled(true); // Ensure action button is enabled
	}
}
