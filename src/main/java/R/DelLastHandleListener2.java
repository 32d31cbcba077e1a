/*
 * Wired to the delete-last button; each press calls the host's resetInt("DelLastHandle") and
 * passes no panel value.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelLastHandleListener2 implements ActionListener {
	final FilledShapeToolPanel panel;

	DelLastHandleListener2(FilledShapeToolPanel filledshapetoolpanel) {
		panel = filledshapetoolpanel;
	}

	public void actionPerformed(ActionEvent evt) {
		panel.toolHost.resetInt("DelLastHandle");
	}
}
