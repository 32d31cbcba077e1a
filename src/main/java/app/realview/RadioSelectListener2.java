/*
 * Sends each action's source radio button to the export dialog's size-label update; the source
 * must be a JRadioButton or the cast throws.
 */
package app.realview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;

class RadioSelectListener2
	implements ActionListener
{

	RadioSelectListener2(ExportDialog groupRadios) {
		super();
		dialog = groupRadios;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.updateSizeLabel((JRadioButton) e.getSource());
	}

	final ExportDialog dialog;
}
