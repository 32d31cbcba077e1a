/*
 * Writes the four toggle states of a FixedFloatToolPanel into its AppSettings, under the sections
 * and keys the panel reads at construction.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action adapter for handling action command events
 */
class SaveSettingsActionListener implements ActionListener {
	final FixedFloatToolPanel owner;
	
	SaveSettingsActionListener(FixedFloatToolPanel owner) {
		this.owner = owner;
	}

	/**
	 * States are read at click time; owner.settings is set only by the panel's controller
	 * constructor.
	 */
	public void actionPerformed(ActionEvent e) {
		owner.settings.setControlPanelBool("AllTools", "ShowSymbols", owner.isShowSymbols());
		owner.settings.setControlPanelBool("AllTools", "ShowPaths", owner.isShowPaths());
		owner.settings.setControlPanelBool("FixedFloatIntervalTool", "CurvedPath", owner.isCurvedPath());
		owner.settings.setControlPanelBool("FixedFloatIntervalTool", "LockInterval", owner.isLockInterval());
	}
}
