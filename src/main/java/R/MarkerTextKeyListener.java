package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handler of the straight button of the curve tool panel: sends "Straight" to the tool.
 */
class MarkerTextKeyListener implements ActionListener {

	final CurveToolPanel panel;

	MarkerTextKeyListener(CurveToolPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Only the key goes to the controller; nothing on the panel changes here.
		panel.controller.resetInt("Straight");
	}
}
