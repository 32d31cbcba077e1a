package app.purchase;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

import app.widgets.DelayedStateLabel;

/** base panel for the steps of the catalog dialog */
public class StatusPanel extends JPanel {
	private BorderLayout layout = new BorderLayout();
	/**
	 * Both status and error text go through the same pending-text setter, so the most recent call
	 * wins.
	 */
	DelayedStateLabel statusLabel = new DelayedStateLabel();

	/** constructor */
	public StatusPanel() {
		// Layout failures are printed and ignored, so the panel may be built without its settings.
		try {
			// construct the layout
			initLayout();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/** build the graphics for this panel */
	private void initLayout() {
		// panel settings
		this.setLayout(layout);

		// status label
		statusLabel.setFont(new Font("Dialog", Font.BOLD, 11));
		// Starts red; the dialog's blinker then overwrites the colour every 500 ms while the
		// dialog is open.
		statusLabel.setForeground(Color.red);
		statusLabel.setHorizontalAlignment(SwingConstants.CENTER);
	}

	/** refresh the panel, does nothing by default */
	public void refresh() {

	}

	/** show a message to the user */
	public void setStatus(String message) {
		// Called on every panel for each session status change, visible or not.
		statusLabel.setPendingText(message);
	}

	/** set the color of the status text */
	public void setColor(Color newColor) {
		statusLabel.setPendingForeground(newColor);
	}

	/** show an error message */
	public void setErrorText(String error) {
		statusLabel.setPendingText(error);
	}

	/** happens when the dialog is opened */
	public void onOpen() {

	}

	/** happens when the dialog is closed */
	public void onClose() {

	}
}
