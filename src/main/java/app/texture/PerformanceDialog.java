/*
 * A modal dialog that offers to turn off one rendering feature at a time. startDelayedRefresh is
 * the entry point: it checks the "PerspectivePerformance" preference and the dismissed flag, marks
 * the parent view's dialog as open, and schedules showDialog through a one-shot timer. showDialog
 * picks the first feature still enabled, in the order shadows, multisampling, perspective view.
 * setMode fills in the text and the OK label for that feature, and onOk turns the feature off. The
 * OK button, the dismiss button and the window close button each clear refreshing and tell
 * parentView the dialog has closed.
 */
package app.texture;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

import app.camera.AppConfig;
import app.AppSettings;
import app.core.AppWindow;
import app.core.StringResources;
import config.WindowUtils;

public class PerformanceDialog extends JDialog {

	private Frame owner;
	private AppSettings settings;
	private AppConfig parentView;
	/**
	 * The three mode values are compared only against currentMode, which starts at 0 and so
	 * matches no mode until setMode runs.
	 */
	private int shadowsMode = 1;
	private int multiSampleMode = 2;
	private int classicMode = 3;
	private int currentMode = 0;

	/**
	 * Package-private so that PerformanceDismissListener can set it. Once it is true,
	 * startDelayedRefresh returns early for the rest of this object's life.
	 */
	boolean dismissed = false;
	/**
	 * Set while a show is pending or open, so repeated calls to startDelayedRefresh schedule only
	 * one timer.
	 */
	private boolean refreshing = false;

	private final JPanel contentPanel = new JPanel();
	private final BorderLayout contentLayout = new BorderLayout();
	private final BorderLayout dialogLayout = new BorderLayout();
	private final JPanel buttonBar = new JPanel();
	private final JPanel buttonPanel = new JPanel();
	/**
	 * Package-private so that PerformanceCheckBoxListener can relabel it.
	 */
	final JButton dismissButton = new JButton();
	private final BorderLayout buttonBarLayout = new BorderLayout();
	private final JPanel pagePanel = new JPanel();
	private final JButton okButton = new JButton();
	private final JTextArea descriptionArea = new JTextArea();
	private final JCheckBox noShowCheckBox = new JCheckBox();

	public PerformanceDialog(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		try {
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			initComponents();
			WindowUtils.centerOn(frame, this);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public PerformanceDialog() {
		this(new Frame(), "RVPerformanceDialog", false);
	}

	public PerformanceDialog(AppConfig parentView, AppWindow app) {
		this(app.getDisplayHelper().getFrame(), StringResources.getString("realView.RVPerformanceDialog.1"), true);
		// Kept so that showDialog can center the dialog again on each show.
		owner = app.getDisplayHelper().getFrame();
		settings = app.getAppSettings();
		this.parentView = parentView;
		contentPanel.setBackground(app.getDisplayHelper().getBackgroundColor());
		buttonBar.setBackground(app.getDisplayHelper().getDarkerColor());
	}

	private void initComponents() {
		this.setSize(new Dimension(450, 200));
		contentPanel.setLayout(contentLayout);
		getContentPane().setLayout(dialogLayout);

		buttonPanel.add(okButton);
		okButton.addActionListener(new PerformanceOkListener(this));
		okButton.setPreferredSize(new Dimension(175, 23));
		okButton.setFocusPainted(false);
		okButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		okButton.setText(StringResources.getString("realView.RVPerformanceDialog.3"));
		dismissButton.setMaximumSize(new Dimension(100, 23));
		dismissButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		dismissButton.setMinimumSize(new Dimension(100, 23));
		dismissButton.setPreferredSize(new Dimension(100, 23));
		dismissButton.setText(StringResources.getString("realView.RVPerformanceDialog.5"));
		dismissButton.addActionListener(new PerformanceDismissListener(this));
		buttonBar.setLayout(buttonBarLayout);
		buttonBar.setBackground(Color.orange);
		buttonBar.setBorder(BorderFactory.createLoweredBevelBorder());
		buttonPanel.setOpaque(false);
		contentPanel.setBackground(Color.pink);
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.add(buttonBar, BorderLayout.SOUTH);
		buttonPanel.add(dismissButton);
		buttonBar.add(buttonPanel, BorderLayout.EAST);

		buttonBar.add(noShowCheckBox, BorderLayout.WEST);
		noShowCheckBox.addActionListener(new PerformanceCheckBoxListener(this));
		noShowCheckBox.setFont(new Font("Dialog", Font.PLAIN, 11));
		noShowCheckBox.setText(StringResources.getString("realView.RVPerformanceDialog.8"));
		pagePanel.setName("page1");
		pagePanel.setLayout(new BorderLayout());
		contentPanel.add(pagePanel);
		pagePanel.setBorder(new EmptyBorder(0, 0, 0, 0));


		pagePanel.add(descriptionArea);
		descriptionArea.setBorder(new EmptyBorder(5, 5, 5, 5));
		descriptionArea.setOpaque(false);
		descriptionArea.setWrapStyleWord(true);
		descriptionArea.setLineWrap(true);
		descriptionArea.setFont(new Font("Dialog", Font.PLAIN, 11));
		descriptionArea.setEditable(false);
		descriptionArea.setPreferredSize(new Dimension(0, 150));
	}

	@Override
	protected void processWindowEvent(WindowEvent e) {
		// Closing the window clears the same flags as savePreference but never writes the
		// don't-show preference. super is still called, so the dispose-on-close behaviour runs.
		if (e.getID()==WindowEvent.WINDOW_CLOSING) {
			refreshing = false;
			parentView.setPerformanceDialogOpen(false);
		}
		super.processWindowEvent(e);
	}

	private void showRestartNotice() {
		// A null parent centers the message on the screen. The call blocks until the user closes
		// the message.
		JOptionPane.showMessageDialog(null, StringResources.getString("realView.RVPerformanceDialog.11"));
		dismissed = true;
	}


	void onOk(ActionEvent event) {
		// Turning off shadows flushes the settings but shows no restart notice and leaves
		// dismissed false, so a later refresh can show the dialog again. Example: with shadows on
		// and multisampling at its default "2", the first show offers shadows; after OK, the next
		// show offers multisampling instead.
		if (currentMode == shadowsMode) {
			settings.setDisplayBool("PerspectiveUseShadows", false);
			settings.flushPrefs();
		} else if (currentMode==multiSampleMode) {
			settings.setDisplayInt("PerspectiveUseMultiSampling", 0);
			showRestartNotice();
		} else if (currentMode==classicMode) {
			settings.setDisplayBool("PerspectiveView", false);
			settings.setDisplayBool("PerspectiveClassicView", true);
			showRestartNotice();
		}
		// Runs for every mode, including when currentMode is still 0 and nothing was switched off.
		savePreference();
		setVisible(false);
	}

	final void savePreference() {
		// The stored value is the inverse of the checkbox: a checked box stores false, which makes
		// startDelayedRefresh return at once from then on.
		settings.setDisplayBool("PerspectivePerformance", !noShowCheckBox.isSelected());
		refreshing = false;
		parentView.setPerformanceDialogOpen(false);
	}

	private void setMode(int mode) {
		currentMode = mode;
		// Each mode builds its description from four resource strings and gives OK a label that
		// matches that mode.
		if (mode==shadowsMode) {
			descriptionArea.setText(StringResources.getString("realView.RVPerformanceDialog.17") +
					StringResources.getString("realView.RVPerformanceDialog.18") +
					StringResources.getString("realView.RVPerformanceDialog.19") +
					StringResources.getString("realView.RVPerformanceDialog.20")
			);
		okButton.setText(StringResources.getString("realView.RVPerformanceDialog.21"));
		} else if (mode==multiSampleMode) {
			descriptionArea.setText(StringResources.getString("realView.RVPerformanceDialog.22") +
					StringResources.getString("realView.RVPerformanceDialog.23") +
					StringResources.getString("realView.RVPerformanceDialog.24") +
					StringResources.getString("realView.RVPerformanceDialog.25")
			);
		okButton.setText(StringResources.getString("realView.RVPerformanceDialog.26"));
		} else if (mode==classicMode) {
			descriptionArea.setText(StringResources.getString("realView.RVPerformanceDialog.27") +
					StringResources.getString("realView.RVPerformanceDialog.28") +
					StringResources.getString("realView.RVPerformanceDialog.29") +
					StringResources.getString("realView.RVPerformanceDialog.30")
			);
		okButton.setText(StringResources.getString("realView.RVPerformanceDialog.31"));
		}
	}

	final void showDialog() {
		if (settings.getDisplayBool("PerspectiveUseShadows", true)) {
			setMode(shadowsMode);
		} else if (!settings.getDisplayString("PerspectiveUseMultiSampling", "2").equalsIgnoreCase("0")) {
			setMode(multiSampleMode);
		} else if (settings.getDisplayBool("PerspectiveView", true) ) {
			setMode(classicMode);
		}

		WindowUtils.centerOn(owner, this);
		setVisible(true);
	}

	/**
	 * The order of the checks matters: the preference and dismissed checks come first, then
	 * refreshing is set before the timer is created, so a second call made before the timer fires
	 * does nothing.
	 */
	public void startDelayedRefresh() {
		if (!settings.getDisplayBool("PerspectivePerformance", true) || dismissed) return;
		if (refreshing) return;
		refreshing = true;
		parentView.setPerformanceDialogOpen(true);
		// The timer is not stored anywhere; it starts itself in its constructor and calls
		// showDialog once.
		new PerformanceRefreshTimer(this);
	}
}
