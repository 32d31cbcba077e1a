/*
 * Switches the console's tab on status-bar events: opening selects the location and status tab,
 * and closing selects the tool-bar tab when one exists.
 */
package app.console;

import app.sylanex.ControlEvent;
import app.sylanex.ControlListener;

class ConsoleSelectionListener extends ControlListener {
	final ConsolePanel owner;
	ConsoleSelectionListener(ConsolePanel owner) {
		this.owner = owner;
	}

	@Override
	public void onOpen(ControlEvent e) {
		owner.tabs.setSelectedIndex( owner.subPanelIndex );
	}

	@Override
	public void onClose(ControlEvent e) {
		if(owner.toolBarTabIndex != -1) {
			owner.tabs.setSelectedIndex( owner.toolBarTabIndex );
		}
	}
}
