package app.mideTor;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

import app.core.DisplayHelper;
import app.core.StringResources;

/**
 * Asks whether a row of the production sheet may be deleted, with a "do not ask again" box.
 * The question is asked when the page index is set.
 */
class OptionPanel {
	private final DisplayHelper theme;
	private boolean confirmed = false;
	private boolean doNotAskAgain = false;

	OptionPanel(DisplayHelper theme) {
		this.theme = theme;
	}

	/**
	 * Each call asks again and overwrites both results.
	 */
	void setPageIndex(int index) {
		JCheckBox again = new JCheckBox(StringResources.getString("mideTor.OptionPanel.2"));
		Object[] message = { StringResources.getString("mideTor.OptionPanel.1") + " " + index + "?", again };
		// Modal, so this blocks until answered; closing the dialog counts as No.
		confirmed = JOptionPane.showConfirmDialog(theme.getFrame(), message,
				StringResources.getString("mideTor.OptionPanel.0"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
		// Read whatever the answer, so the box is kept even on No.
		doNotAskAgain = again.isSelected();
	}

	boolean isConfirmed() {
		return confirmed;
	}

	boolean isDoNotAskAgain() {
		return doNotAskAgain;
	}
}
