/*
 * Reports a stagger checkbox action to the host through resetInt("Stagger"); isStaggerSelected
 * exposes the checkbox state.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StaggerListener implements ActionListener {
	final FilledShapeToolPanel panel;

	StaggerListener(FilledShapeToolPanel filledshapetoolpanel) {
		panel = filledshapetoolpanel;
	}

	public void actionPerformed(ActionEvent evt) {
		panel.toolHost.resetInt("Stagger");
	}
}
