/*
 * Saves both track-panel checkboxes into the app settings on each action: the symbols state under
 * the all-tools section and the curved-path state under the track-tool section; both are written
 * every time, regardless of the event.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolOptionsListener implements ActionListener {

	final TrackToolPanel owner;

	ToolOptionsListener(TrackToolPanel owner) {
		super();

		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		owner.host.getApp().getAppSettings().setControlPanelBool("AllTools", "ShowSymbols", owner.symbolsCheck.isSelected());
		owner.host.getApp().getAppSettings().setControlPanelBool("TrackTool", "CurvedPath", owner.curvedPathCheck.isSelected());
	}
}
