/*
 * Goes back one step by popping the most recently saved page from the dialog's history and showing
 * that page.
 */
package activator.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NavigationBackListener implements ActionListener {
	final ActivationDialog owner;
	
	NavigationBackListener(ActivationDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
		// History must hold at least one page here. The current page is not pushed first, so
		// repeated clicks move strictly backward.
		BasePanel page = (BasePanel) owner.pendingSteps.lastElement(); // Fetch top of history
		owner.pendingSteps.removeElementAt(owner.pendingSteps.size() - 1); // Pop history to go back
		owner.navigateTo(page);
	}
}
