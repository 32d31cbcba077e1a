/*
 * Shows one fixed page. It first saves the current page in the dialog's history, so that
 * NavigationBackListener can return to it.
 */
package activator.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NavigationPushListener implements ActionListener {
	final ActivationDialog owner;
	private final BasePanel page;
	
	NavigationPushListener(ActivationDialog owner, BasePanel page) {
		this.owner = owner;
		this.page = page;
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
		// A missing or inactive current page is not saved, so back navigation skips such pages.
		if ((owner.currentPanel != null) && owner.currentPanel.isActive()) {
			owner.pendingSteps.addElement(owner.currentPanel); // Save current page for back navigation
		}
		owner.navigateTo(page); // Show selected page
	}
}
