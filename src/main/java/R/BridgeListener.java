/*
 * Reports a bridge checkbox action to the host through resetInt("Bridge"); the checkbox state
 * itself is not passed.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BridgeListener implements ActionListener {
		final FilledShapeToolPanel panel;

		BridgeListener(FilledShapeToolPanel filledshapetoolpanel) {
			panel = filledshapetoolpanel;
		}

		public void actionPerformed(ActionEvent evt) {
			panel.toolHost.resetInt("Bridge");
		}
	}
