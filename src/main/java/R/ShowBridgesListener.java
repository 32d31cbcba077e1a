/*
 * Hooked to the filled-shape panel's accept button, so the bridge choice is saved only on accept
 * and not on each checkbox toggle. The ControlPanel constructor reads this stored value back, with
 * true as its default.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowBridgesListener implements ActionListener {
		final FilledShapeToolPanel panel;

		ShowBridgesListener(FilledShapeToolPanel filledshapetoolpanel) {
			panel = filledshapetoolpanel;
		}

		public void actionPerformed(ActionEvent evt) {
			// stores the bridge checkbox state in the settings
			panel.toolHost.getApp().getAppSettings().setControlPanelBool(
					"AllTools", "ShowBridges",
					panel.bridgeCheckBox.isSelected());
		}
	}
