/*
 * Asks the user to confirm resetting matching. Okay to RESET sits bottom-left and Don't Reset
 * bottom-right. ResetListener and KeepListener set the package-visible confirmed flag to true or
 * false and hide the dialog, and callers then read isConfirmed. The AppWindow constructor takes
 * its parent frame and bottom background colour from the window's display helper. The other
 * constructors use a plain parent and a different fixed size.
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

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import app.core.AppWindow;
import app.core.StringResources;
import app.widgets.PaddedTextArea;

public class ResetMatchingDialog extends JDialog {
	
	public ResetMatchingDialog() {
		this(null, "OkayToResetMatching", true);
	}
	/**
	 * Parent frame stored by the AppWindow constructor and used for centering. The other
	 * constructors leave it null.
	 */
	private Frame owner;
	private AppWindow options;

	public ResetMatchingDialog(AppWindow mw) {
		// mw must be non-null and have a display helper, because it is dereferenced in the super
		// call before the try can catch anything.
		super(mw.getDisplayHelper().getFrame(), StringResources.getString("prompts.OkayToResetMatching.0"), true);
		options = mw;
		owner = mw.getDisplayHelper().getFrame();
		try {
			this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			// Set before buildUi. buildUi makes both button panels transparent, so this colour
			// shows behind both buttons.
			bottomPanel.setBackground(mw.getDisplayHelper().getBackgroundColor());
			buildUi();
			// 375 by 140 here against 429 by 136 in the three-argument constructor. Neither
			// constructor packs.
			this.setSize(new Dimension(375, 140));
			WindowUtils.center(owner, this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public ResetMatchingDialog(Frame parent, String title, boolean modal) {
		super(parent, title, modal);
		try {
			this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			buildUi();
			this.setSize(new Dimension(429, 136));
			WindowUtils.center(parent, this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Stays false unless the reset button is pressed, so closing from the frame counts as not
	 * confirmed. Nothing clears it before a later showing.
	 */
	boolean confirmed = false;
	private final JPanel mainPanel = new JPanel();
	private final PaddedTextArea messageArea = new PaddedTextArea();
	private final JPanel buttonPanel = new JPanel();
	private final JPanel bottomPanel = new JPanel();
	private final BorderLayout bottomLayout = new BorderLayout();
	private final JPanel notePanel = new JPanel();
	private final BorderLayout notePanelLayout = new BorderLayout();
	private final Border outerBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
	private final Border emptyBorder = BorderFactory.createEmptyBorder();
	private final Border compoundBorder = BorderFactory.createCompoundBorder(emptyBorder, outerBorder);
	private final JButton keepButton = new JButton();
	private final JButton resetButton = new JButton();
	private final JPanel westPanel = new JPanel();

	/**
	 * The message fills a bevelled note panel. The bottom panel gets a 5-pixel top gap and holds
	 * Don't Reset on the east and Okay to RESET on the west.
	 */
	void buildUi() {
		messageArea.setBorder(compoundBorder);
		this.messageArea.setBackground(UIManager.getColor("Label.background"));
		this.messageArea.setFont(new Font("Dialog", Font.PLAIN, 11));
		this.messageArea.setDisabledTextColor(Color.lightGray);
		this.messageArea.setEditable(false);
		this.messageArea.setMargin(new Insets(5, 5, 5, 5));
		messageArea.setText(StringResources.getString("prompts.OkayToResetMatching.1"));
		this.messageArea.setLineWrap(true);
		this.messageArea.setWrapStyleWord(true);
		this.setResizable(false);
		this.bottomPanel.setLayout(this.bottomLayout);
		this.bottomPanel.setBorder(new EmptyBorder(5, 0, 0, 0));
		this.notePanel.setLayout(this.notePanelLayout);
		notePanel.setBorder(BorderFactory.createLoweredBevelBorder());
		mainPanel.setLayout(new BorderLayout());
		// Added without a constraint, so BorderLayout places the note panel in the centre.
		mainPanel.add(notePanel);
		mainPanel.add(bottomPanel, BorderLayout.SOUTH);

		buttonPanel.setOpaque(false);
		this.bottomPanel.add(buttonPanel, java.awt.BorderLayout.EAST);
		this.buttonPanel.add(keepButton);
		this.keepButton.addActionListener(new KeepListener(this));

		this.keepButton.setPreferredSize(new Dimension(100, 24));
		this.keepButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		this.keepButton.setFocusPainted(false);
		keepButton.setText("Don't Reset");

		bottomPanel.add(westPanel, java.awt.BorderLayout.WEST);
		this.westPanel.setLayout(new FlowLayout());
		this.westPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
		this.westPanel.setOpaque(false);
		this.westPanel.add(resetButton);
		this.resetButton.setPreferredSize(new Dimension(100, 24));
		this.resetButton.addActionListener(new ResetListener(this));

		this.resetButton.setFocusPainted(false);
		this.resetButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		resetButton.setText("Okay to RESET");

		this.notePanel.add(messageArea, BorderLayout.CENTER);
		this.getContentPane().add(mainPanel, java.awt.BorderLayout.CENTER);
	}

	/**
	 * Meaningful once a modal setVisible(true) has returned after a button press or close.
	 */
	public boolean isConfirmed() {
		return confirmed;
	}
}
