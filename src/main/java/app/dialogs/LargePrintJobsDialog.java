/*
 * Shows a read-only message about large print jobs with a single Exit button. The wrapped text
 * sits above a bottom-right button. The button's listener calls onExitClicked, which only hides
 * the dialog and records nothing. The no-argument constructor uses a fresh Frame as parent and is
 * not modal, while the one-Frame constructor is modal.
 */
package app.dialogs;

import config.WindowUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.Border;

import app.core.StringResources;
import app.widgets.AntialiasedButton;
import app.widgets.PaddedTextArea;

public class LargePrintJobsDialog extends JDialog {

	public LargePrintJobsDialog() {
		this(new Frame(), "LargePrintJobs", false);
	}

	public LargePrintJobsDialog(java.awt.Frame parent) {
		this(parent, StringResources.getString("LargePrintJobs.2"), true);
	}

	public LargePrintJobsDialog(java.awt.Frame parent, String title, boolean modal) {
		super(parent, title, modal);

		try {
			this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			buildUi();
			// pack lays the components out first. The setSize that follows then replaces the
			// packed size with a fixed 440 by 340.
			this.pack();
			this.setSize(new Dimension(440, 340));
			WindowUtils.center(parent, this);
			WindowUtils.setDefaultButton(this.getRootPane(), exitButton, exitButton);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	private final JPanel mainPanel = new JPanel();
	private final BorderLayout mainLayout = new BorderLayout();
	private final PaddedTextArea messageArea = new PaddedTextArea();
	private final JPanel buttonPanel = new JPanel();
	private final AntialiasedButton exitButton = new AntialiasedButton();
	private final BorderLayout buttonLayout = new BorderLayout();
	private final Border panelBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);

	/**
	 * The text area is transparent, borderless and has no margin, so the message reads like a
	 * label on the panel background. The panel's 5-pixel empty border supplies the spacing
	 * instead.
	 */
	private void buildUi() {
		messageArea.setBorder(null);
		this.mainPanel.setLayout(this.mainLayout);
		this.messageArea.setFont(new Font("Dialog", Font.PLAIN, 12));
		this.messageArea.setOpaque(false);
		this.messageArea.setEditable(false);
		this.messageArea.setMargin(new Insets(0, 0, 0, 0));
		this.messageArea.setText(StringResources.getString("prompts.LargePrintJobs.0"));
		this.messageArea.setLineWrap(true);
		this.messageArea.setWrapStyleWord(true);
		this.exitButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		this.exitButton.setText(StringResources.getString("common.Exit"));
		this.exitButton.addActionListener(new ExitButtonListener(this));
		this.buttonPanel.setLayout(buttonLayout);
		this.mainPanel.setBorder(panelBorder);
		getContentPane().add(mainPanel);
		this.mainPanel.add(messageArea, java.awt.BorderLayout.CENTER);
		this.mainPanel.add(buttonPanel, java.awt.BorderLayout.SOUTH);
		// BorderLayout EAST keeps the button at its preferred width on the right instead of
		// stretching it across the panel.
		buttonPanel.add(exitButton, java.awt.BorderLayout.EAST);
	} // method  buildUi

	/**
	 * Hides rather than disposes, so the same instance can be shown again.
	 */
	public void onExitClicked(ActionEvent e) {
		this.setVisible(false);
	}
} // class LargePrintJobsDialog
