package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handler of the curved button of the curve tool panel: sends "Curved" to the tool.
 */
class DeleteMarkerMouseListener implements ActionListener {

	final CurveToolPanel panel;

	DeleteMarkerMouseListener(CurveToolPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Only the key goes to the controller; nothing on the panel changes here.
		panel.controller.resetInt("Curved");
	}
}
