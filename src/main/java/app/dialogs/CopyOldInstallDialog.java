/*
 * Asks whether to copy files from an older install, with a checkbox that stops the question from
 * being asked again. okButton and cancelButton reach onYesClicked and onNoClicked through small
 * listener classes. Each handler sets the public choice field and then calls finishAndClose, which
 * turns off and saves the CopyOldInstallFiles prompt setting if the checkbox is ticked, and then
 * hides the dialog. Callers show the dialog and read choice afterwards, while shouldCopyFiles
 * reads the stored prompt setting instead.
 */
package app.dialogs;

import config.WindowUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;

import app.core.AppWindow;
import app.core.StringResources;
import app.widgets.AntialiasedButton;
import app.widgets.AntialiasedCheckBox;
import app.widgets.PaddedTextArea;
import app.widgets.ScaledLabel;
import layout.AlignedFlowLayout;

public class CopyOldInstallDialog extends JDialog {

	/**
	 * Values stored in choice by the two button handlers.
	 */
	public static int CHOICE_COPY = 0;
	public static int CHOICE_SKIP = 1;
	/**
	 * Supplies the settings for finishAndClose and shouldCopyFiles. It is null with the
	 * no-argument constructor, so those calls need a dialog built with an AppWindow.
	 */
	private AppWindow options;

	public CopyOldInstallDialog() {
		this(null, "3D Update", true, null);
	}

	public CopyOldInstallDialog(Frame parent, AppWindow mw) {
		this(parent, StringResources.getString("prompts.CopyFromOldInstall.1"), true, mw);
	}

	/**
	 * options is assigned last, inside the try. If building or centering throws, the exception is
	 * only printed and options stays null.
	 */
	public CopyOldInstallDialog(Frame parent, String title, boolean modal, AppWindow mw) {
		super(parent, title, modal);
		try {
			this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			buildUi();
			// Set after buildUi and never packed, so this fixed 350 by 225 size, not the preferred
			// size, governs the layout.
			this.setSize(new Dimension(350, 225));
			WindowUtils.center(parent, this);
			options = mw;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	private JPanel mainPanel = new JPanel();
	private ScaledLabel messageLabel = new ScaledLabel();
	private PaddedTextArea noteArea = new PaddedTextArea();
	private AntialiasedCheckBox copyCheckBox = new AntialiasedCheckBox();
	private AntialiasedButton okButton = new AntialiasedButton();
	/**
	 * Starts as CHOICE_SKIP, so closing the window from its frame without pressing a button leaves
	 * the skip choice.
	 */
	public int choice = CHOICE_SKIP;
	private AntialiasedButton cancelButton = new AntialiasedButton();
	private JPanel buttonPanel = new JPanel();
	private AlignedFlowLayout panelLayout = new AlignedFlowLayout();
	private JPanel bottomPanel = new JPanel();
	private BorderLayout bottomLayout = new BorderLayout();
	private JPanel notePanel = new JPanel();
	private BorderLayout notePanelLayout = new BorderLayout();
	private Border outerBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
	private Border emptyBorder = BorderFactory.createEmptyBorder();
	private Border compoundBorder = BorderFactory.createCompoundBorder(emptyBorder, outerBorder);

	/**
	 * Stacks the label, the bevelled note panel, the checkbox and a bottom panel in a centered
	 * AlignedFlowLayout. The two buttons sit on the east side of the bottom panel.
	 */
	void buildUi() {
		noteArea.setBorder(compoundBorder);
		this.mainPanel.setLayout(this.panelLayout);
		this.messageLabel.setFont(new Font("Dialog", Font.BOLD, 12));
		this.messageLabel.setText(StringResources.getString("prompts.CopyFromOldInstall.3"));
		this.noteArea.setBackground(UIManager.getColor("Label.background"));
		this.noteArea.setFont(new Font("Dialog", Font.PLAIN, 11));
		this.noteArea.setDisabledTextColor(Color.lightGray);
		this.noteArea.setEditable(false);
		this.noteArea.setMargin(new Insets(5, 5, 5, 5));
		// Four resource strings are joined with no separator, so any spacing or line breaks must
		// be inside the strings themselves.
		noteArea.setText(StringResources.getString("prompts.CopyFromOldInstall.6")
			+ StringResources.getString("prompts.CopyFromOldInstall.7")
			+ StringResources.getString("prompts.CopyFromOldInstall.8")
			+ StringResources.getString("prompts.CopyFromOldInstall.9"));
		this.noteArea.setLineWrap(true);
		this.noteArea.setWrapStyleWord(true);
		this.copyCheckBox.setFont(new Font("Dialog", Font.PLAIN, 10));
		this.copyCheckBox.setFocusPainted(false);
		this.copyCheckBox.setText(StringResources.getString("prompts.CopyFromOldInstall.11"));
		this.okButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		this.okButton.setFocusPainted(false);
		this.okButton.setText(StringResources.getString("prompts.CopyFromOldInstall.13"));
		this.okButton.addActionListener(new YesButtonListener(this));
		this.setResizable(false);
		cancelButton.addActionListener(new NoButtonListener(this));

		this.cancelButton.setText(StringResources.getString("prompts.CopyFromOldInstall.14"));
		this.cancelButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		this.cancelButton.setFocusPainted(false);

		this.bottomPanel.setLayout(this.bottomLayout);
		this.notePanel.setLayout(this.notePanelLayout);
		notePanel.setBorder(BorderFactory.createLoweredBevelBorder());
		panelLayout.setAlignment(FlowLayout.CENTER);
		mainPanel.add(messageLabel);
		mainPanel.add(notePanel);
		mainPanel.add(copyCheckBox);
		mainPanel.add(bottomPanel);
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		this.getContentPane().add(mainPanel, java.awt.BorderLayout.CENTER);
		this.bottomPanel.add(buttonPanel, java.awt.BorderLayout.EAST);
		this.notePanel.add(noteArea, BorderLayout.CENTER);
	}

	/**
	 * The checkbox can only turn the prompt off, never back on. The dialog is hidden rather than
	 * disposed, so choice stays readable after it closes.
	 */
	void finishAndClose() {
		if (this.copyCheckBox.isSelected()) {
			this.options.getAppSettings().setPromptEnabled("CopyOldInstallFiles", false);
			this.options.getAppSettings().flushPrefs();
		}
		this.setVisible(false);		
	}

	void onYesClicked(ActionEvent e) {
		choice = CHOICE_COPY;
		finishAndClose();
	}

	/**
	 * Returns the stored CopyOldInstallFiles prompt flag, which finishAndClose clears when the
	 * checkbox is ticked. It does not look at choice.
	 */
	public boolean shouldCopyFiles() {
		return this.options.getAppSettings().isPromptEnabled("CopyOldInstallFiles");
	}

	void onNoClicked(ActionEvent e) {
		choice = CHOICE_SKIP;
		finishAndClose();
	}
}
