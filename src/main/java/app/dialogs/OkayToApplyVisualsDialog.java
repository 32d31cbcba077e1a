/*
 * Asks the user to approve applying changed 3D visuals to a named node. It offers OK, Cancel and a
 * third apply button that also turns the prompt off. showVisualsNotice fills the note with one of
 * two resource texts around the node name and shows the dialog. The three buttons reach their
 * handlers through listener classes, and each handler sets choice and hides the dialog. Callers
 * then read isApproved, and onApplyClicked additionally needs the AppWindow passed to the
 * constructor.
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
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;

import app.core.AppWindow;
import app.core.StringResources;
import app.widgets.AntialiasedButton;
import app.widgets.PaddedTextArea;
import app.widgets.ScaledLabel;
import layout.AlignedFlowLayout;

public class OkayToApplyVisualsDialog extends JDialog {

	/**
	 * OK and apply both store CHOICE_APPLY_LATER, so choice alone cannot tell those two buttons
	 * apart.
	 */
	public static int CHOICE_APPLY_LATER = 0;
	public static int CHOICE_CANCEL = 1;
	/**
	 * Read only by onApplyClicked. It is null with the no-argument constructor or when
	 * construction throws before the assignment.
	 */
	private AppWindow options;

	public OkayToApplyVisualsDialog() {
		this(null, "3D Visuals Changed", true, null);
	}

	public OkayToApplyVisualsDialog(Frame parent, AppWindow mw) {
		this(parent, StringResources.getString("prompts.OkayToApplyVisuals.1"), true, mw);
	}

	public OkayToApplyVisualsDialog(Frame parent, String title, boolean modal, AppWindow mw) {
		super(parent, title, modal);
		try {
			this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			buildUi();
			// Fixed 350 by 171 size with no pack. buildUi also makes the dialog non-resizable.
			this.setSize(new Dimension(350, 171));
			WindowUtils.center(parent, this);
			options = mw;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Defaults to CHOICE_CANCEL, so closing the window from its frame leaves the request
	 * unapproved. showVisualsNotice does not reset it, so a later showing closed the same way
	 * keeps the earlier answer.
	 */
	public int choice = CHOICE_CANCEL;
	private final JPanel mainPanel = new JPanel();
	private final ScaledLabel messageLabel = new ScaledLabel();
	private final PaddedTextArea noteArea = new PaddedTextArea();
	private final AntialiasedButton okButton = new AntialiasedButton();
	private final JPanel buttonPanel = new JPanel();
	private final AlignedFlowLayout panelLayout = new AlignedFlowLayout();
	private final JPanel bottomPanel = new JPanel();
	private final BorderLayout bottomLayout = new BorderLayout();
	private final JPanel notePanel = new JPanel();
	private final BorderLayout notePanelLayout = new BorderLayout();
	private final Border outerBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
	private final Border emptyBorder = BorderFactory.createEmptyBorder();
	private final Border compoundBorder = BorderFactory.createCompoundBorder(emptyBorder, outerBorder);
	private final JButton cancelButton = new JButton();
	private final JButton applyButton = new JButton();
	private final JPanel westPanel = new JPanel();

	void buildUi() {
		noteArea.setBorder(compoundBorder);
		this.mainPanel.setLayout(this.panelLayout);
		this.messageLabel.setFont(new Font("Dialog", Font.BOLD, 11));
		this.messageLabel.setText(StringResources.getString("prompts.OkayToApplyVisuals.3"));
		this.noteArea.setBackground(UIManager.getColor("Label.background"));
		this.noteArea.setFont(new Font("Dialog", Font.PLAIN, 11));
		this.noteArea.setDisabledTextColor(Color.lightGray);
		this.noteArea.setEditable(false);
		this.noteArea.setMargin(new Insets(5, 5, 5, 5));
		// showVisualsNotice overwrites this text before each showing.
		noteArea.setText("note here");
		this.noteArea.setLineWrap(true);
		this.noteArea.setWrapStyleWord(true);
		this.okButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		this.okButton.setPreferredSize(new Dimension(90, 24));
		this.okButton.setFocusPainted(false);
		this.okButton.setText(StringResources.getString("prompts.OkayToApplyVisuals.8"));
		this.okButton.addActionListener(new OkListener(this));
		this.setResizable(false);

		this.bottomPanel.setLayout(this.bottomLayout);
		this.notePanel.setLayout(this.notePanelLayout);
		notePanel.setBorder(BorderFactory.createLoweredBevelBorder());
		panelLayout.setAlignment(FlowLayout.CENTER);
		mainPanel.add(messageLabel);
		mainPanel.add(notePanel);
		mainPanel.add(bottomPanel);
		this.buttonPanel.add(okButton);
		this.bottomPanel.add(buttonPanel, java.awt.BorderLayout.EAST);
		// Added after okButton, so in the panel's flow order Cancel follows OK.
		this.buttonPanel.add(cancelButton);
		this.cancelButton.addActionListener(new CancelListener(this));

		this.cancelButton.setPreferredSize(new Dimension(90, 24));
		this.cancelButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		this.cancelButton.setFocusPainted(false);
		this.cancelButton.setText(StringResources.getString("prompts.OkayToApplyVisuals.10"));

		// Apply sits alone on the bottom panel's west side, apart from OK and Cancel on the east.
		this.bottomPanel.add(westPanel, BorderLayout.WEST);
		westPanel.add(applyButton);
		this.applyButton.setPreferredSize(new Dimension(110, 24));
		this.applyButton.addActionListener(new ApplyListener(this));

		this.applyButton.setFocusPainted(false);
		this.applyButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		this.applyButton.setText(StringResources.getString("prompts.OkayToApplyVisuals.12"));
		this.notePanel.add(noteArea, BorderLayout.CENTER);
		this.getContentPane().add(mainPanel, java.awt.BorderLayout.CENTER);
	}

	final void onCancelClicked(ActionEvent e) {
		choice = CHOICE_CANCEL;
		this.setVisible(false);
	}

	final void onOkClicked(ActionEvent e) {
		choice = CHOICE_APPLY_LATER;
		this.setVisible(false);
	}

	/**
	 * The setting is written before choice is set. If options is null the call throws, and the
	 * dialog stays open with choice unchanged.
	 */
	final void onApplyClicked(ActionEvent e) {
		this.options.getAppSettings().setPromptEnabled("ApplyVisuals", false);
		this.options.getAppSettings().flushPrefs();
		choice = CHOICE_APPLY_LATER;
		this.setVisible(false);
	}

	/**
	 * True for OK and apply, which both store CHOICE_APPLY_LATER. False for Cancel or the
	 * untouched default.
	 */
	public boolean isApproved() {
		if (choice == CHOICE_APPLY_LATER) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * animated picks between two pairs of resource strings placed around nodeName. With a modal
	 * dialog, the final setVisible(true) blocks until a button or the frame closes it.
	 */
	public void showVisualsNotice(boolean animated, String nodeName) {
		if (animated) {
			this.noteArea.setText(StringResources.getString("prompts.OkayToApplyVisuals.15") + nodeName + StringResources.getString("prompts.OkayToApplyVisuals.16"));
		} else {
			this.noteArea.setText(StringResources.getString("prompts.OkayToApplyVisuals.17") + nodeName + StringResources.getString("prompts.OkayToApplyVisuals.18"));
		}
		this.setVisible(true);
	}
}
