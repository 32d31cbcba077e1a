/*
 * Relabels the performance dialog's dismiss button with a resource string each time the don't-show
 * checkbox is toggled. The new text is the same whichever state the box ends in.
 */
package app.texture;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.core.StringResources;

class PerformanceCheckBoxListener implements ActionListener {
	final PerformanceDialog dialog;

	PerformanceCheckBoxListener(PerformanceDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.dismissButton.setText(StringResources.getString("realView.RVPerformanceDialog.6"));
	}
}
