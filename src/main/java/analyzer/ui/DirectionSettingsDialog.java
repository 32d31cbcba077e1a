/*
 * Modal dialog for editing the three direction analyzer settings: turn sensitivity on a 0 to 16
 * slider, stride length, and the stored facing flag. The AppWindow constructor builds the widgets,
 * applies the host colors and copies the stored values into them. The OK and Cancel listeners then
 * call saveAndClose or cancel, and both of these hide the dialog. Stride is stored as whole
 * centimeters but shown in the spinner as inches, so it is converted on load and on save.
 * DirectionAnalyzerPanel reads isConfirmed after setVisible(true) returns to decide whether to
 * rerun its analysis.
 */
package analyzer.ui;

import app.AppSettings;
import app.core.AppWindow;
import app.core.DisplayHelper;
import app.core.StringResources;
import app.fontchooser.HelperButton;
import app.widgets.AntialiasedButton;
import config.WindowUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.SpringLayout;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 * Dialog used for configuring direction analyzers settings.
 */
public class DirectionSettingsDialog extends JDialog {
	
	/* class constants */
	public static final int DEFAULT_STRIDE_INCHES = Math.round(25.714287f);
	/**
	 * The inch value 25.714287 is rounded to 26 first, so this is round(26 × 2.54 = 66.04) = 66
	 * cm, not the 65 that converting the unrounded value would give.
	 */
	public static final int DEFAULT_STRIDE_CM = Math.round(DEFAULT_STRIDE_INCHES * 2.54f);
	/**
	 * Rounds 182.88 to 183 centimeters.
	 */
	public static final int MAX_STRIDE_CM = Math.round(182.88f);
	
	/* class variables */
	AppWindow host;
    /**
     * Assigned only by the AppWindow constructor; the Frame and no-argument constructors leave it
     * null.
     */
    private AppSettings settings;
	/**
	 * Set to true only in saveAndClose; closing the window from its frame leaves it unchanged.
	 */
	private boolean confirmed = false;
	
	/* interface variables */
    private final JPanel contentPanel = new JPanel();
    private final JPanel optionsPanel = new JPanel();
	private final JPanel buttonPanel = new JPanel();
	/**
	 * Pins each child of optionsPanel by pixel offsets from the panel's edges or from other
	 * children's edges.
	 */
	private SpringLayout layout;
	private final AntialiasedButton okButton = new AntialiasedButton();
	private final AntialiasedButton cancelButton = new AntialiasedButton();
	private final BorderLayout buttonLayout = new BorderLayout();
	private final BorderLayout contentLayout = new BorderLayout();
	private final Border optionsBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);
	private final Border buttonBorder = BorderFactory.createCompoundBorder(
					BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white,
					Color.white, new Color(117, 117, 117), new Color(168, 168, 168)),
					BorderFactory.createEmptyBorder(5, 5, 5, 5));
	private final JCheckBox useFacingBox = new JCheckBox();
	private final JPanel buttonsRow = new JPanel();
	private final JPanel spacerPanel = new JPanel();
	private final HelperButton settingsLink = new HelperButton();
	private final JSlider sensitivitySlider = new JSlider();
	private final JLabel sensitivityLabel = new JLabel();
	private final JSpinner strideSpinner = new JSpinner();
	private final JLabel strideLabel = new JLabel();
	private final JLabel unitLabel = new JLabel();
	private final JLabel sensitivityLowLabel = new JLabel();
	private final JLabel sensitivityHighLabel = new JLabel();
	
	/** Creates new form DirectionSettingsDialog */
	public DirectionSettingsDialog(Frame parent, String title, boolean modal) {
        super(parent, title, modal);
		// Any exception while building or placing the dialog is printed and swallowed, so
		// construction still completes with a possibly partial interface.
		try {
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			buildUi();
			WindowUtils.center(parent, this);
			WindowUtils.bindKeys(getRootPane(), okButton, cancelButton);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
	
	public DirectionSettingsDialog() {
		// Null owner, empty title and non-modal, with no host or settings assigned, so no stored
		// values are loaded.
		this(null, "", false);
	}
	
	/**
	 * Creates new direction settings dialog linked to specified host
	 * window.
	 *
	 * @param window linked to app instance
	 */
    public DirectionSettingsDialog(AppWindow window) {
        // The delegated constructor builds the widgets first; host and settings are only set
        // afterwards, which is why loadSettings has to come last.
        this(window.getDisplayHelper().getFrame(), StringResources.getString("clinic.DirectionSettings.1"), true);
		host = window;
		settings = host.getAppSettings();
		settingsLink.setImagePrefix(window.getAppPaths().getImagePrefix());
		// Replaces the white content background that buildUi set.
		applyColors(window.getDisplayHelper());
		loadSettings();
    }
    
	/**
	 * Build user interface inside dialog.
	 */
    private void buildUi() {
		setSize(new Dimension(417, 241));
		okButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		okButton.setPreferredSize(new Dimension(80, 23));
		okButton.setText(StringResources.getString("clinic.DirectionSettings.3"));
		okButton.addActionListener(new OkActionListener(this));
		settingsLink.setFocusable(false);
		settingsLink.addMouseListener(new SettingsLinkMouseListener(this));
		layout = new SpringLayout();
        buttonPanel.setLayout(buttonLayout);
		buttonPanel.setBorder(buttonBorder);
        buttonPanel.add(okButton, "West");
		useFacingBox.setFocusPainted(false);
		useFacingBox.setOpaque(false);
		layout.putConstraint("North", useFacingBox, 25, "North", optionsPanel);
		useFacingBox.setFont(new Font("Dialog", Font.PLAIN, 11));
		useFacingBox.setText(StringResources.getString("clinic.DirectionSettings.6"));
        optionsPanel.setBorder(optionsBorder);
        optionsPanel.setLayout(layout);
		optionsPanel.setOpaque(false);
        optionsPanel.add(useFacingBox);
		layout.putConstraint("East", useFacingBox, 285, "West", optionsPanel);
		layout.putConstraint("West", useFacingBox, 20, "West", optionsPanel);
        contentPanel.setBackground(Color.WHITE);
        contentPanel.setLayout(contentLayout);
        contentPanel.add(optionsPanel, "Center");
		optionsPanel.add(sensitivitySlider);
		layout.putConstraint("East", sensitivitySlider, 315, "West", optionsPanel);
		layout.putConstraint("West", sensitivitySlider, 70, "West", optionsPanel);
		// The value 8 is set while the default range still applies, and the maximum then becomes
		// 16, giving a 0 to 16 range; loadSettings later overwrites the value.
		sensitivitySlider.setValue(8);
		sensitivitySlider.setMaximum(16);
		sensitivitySlider.setOpaque(false);
		sensitivitySlider.setFocusable(false);
		layout.putConstraint("South", sensitivitySlider, 125, "North", optionsPanel);
		layout.putConstraint("North", sensitivitySlider, 110, "North", optionsPanel);
		optionsPanel.add(sensitivityLabel);
		layout.putConstraint("South", sensitivityLabel, 145, "North", optionsPanel);
		layout.putConstraint("North", sensitivityLabel, 0, "South", sensitivitySlider);
		layout.putConstraint("East", sensitivityLabel, 295, "West", optionsPanel);
		layout.putConstraint("West", sensitivityLabel, 90, "West", optionsPanel);
		sensitivityLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		sensitivityLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		sensitivityLabel.setText(StringResources.getString("clinic.DirectionSettings.8"));
		optionsPanel.add(strideSpinner);
		layout.putConstraint("East", strideSpinner, 330, "West", optionsPanel);
		layout.putConstraint("West", strideSpinner, 270, "West", optionsPanel);
		strideSpinner.setFocusable(false);
		layout.putConstraint("South", strideSpinner, 85, "North", optionsPanel);
		layout.putConstraint("North", strideSpinner, 60, "North", optionsPanel);
		optionsPanel.add(strideLabel);
		// The label spans from 5 px right of the check box's left edge (x = 25) to 5 px left of
		// the spinner (x = 265).
		layout.putConstraint("East", strideLabel, -5, "West", strideSpinner);
		layout.putConstraint("West", strideLabel, 5, "West", useFacingBox);
		layout.putConstraint("South", strideLabel, 85, "North", optionsPanel);
		layout.putConstraint("North", strideLabel, 60, "North", optionsPanel);
		strideLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		strideLabel.setText(StringResources.getString("clinic.DirectionSettings.10"));
		optionsPanel.add(unitLabel);
		// Placed 5 to 45 px past the spinner's right edge, which is x = 335 to 375.
		layout.putConstraint("East", unitLabel, 45, "East", strideSpinner);
		layout.putConstraint("West", unitLabel, 5, "East", strideSpinner);
		unitLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		layout.putConstraint("South", unitLabel, 82, "North", optionsPanel);
		layout.putConstraint("North", unitLabel, 62, "North", optionsPanel);
		unitLabel.setText(StringResources.getString("clinic.DirectionSettings.12"));
		optionsPanel.add(sensitivityLowLabel);
		// Placed under the slider's left end, x = 75 to 110.
		layout.putConstraint("East", sensitivityLowLabel, 40, "West", sensitivitySlider);
		layout.putConstraint("West", sensitivityLowLabel, 5, "West", sensitivitySlider);
		sensitivityLowLabel.setFont(new Font("Dialog", Font.PLAIN, 10));
		layout.putConstraint("South", sensitivityLowLabel, 135, "North", optionsPanel);
		layout.putConstraint("North", sensitivityLowLabel, 121, "North", optionsPanel);
		sensitivityLowLabel.setText(StringResources.getString("clinic.DirectionSettings.14"));
		optionsPanel.add(sensitivityHighLabel);
		layout.putConstraint("South", sensitivityHighLabel, 133, "North", optionsPanel);
		layout.putConstraint("North", sensitivityHighLabel, 0, "North", sensitivityLabel);
		// Spans from the check box's right edge at 285 to 315 and shares the sensitivity label's
		// top.
		layout.putConstraint("East", sensitivityHighLabel, 30, "East", useFacingBox);
		layout.putConstraint("West", sensitivityHighLabel, 0, "East", useFacingBox);
		sensitivityHighLabel.setFont(new Font("Dialog", Font.PLAIN, 10));
		sensitivityHighLabel.setText(StringResources.getString("clinic.DirectionSettings.16"));
        contentPanel.add(buttonPanel, "South");
        // OK sits on the bar's left edge. The help link, a spacer and Cancel sit in a
        // left-to-right row on its right edge.
        buttonPanel.add(buttonsRow, "East");
		buttonsRow.setOpaque(false);
		buttonsRow.setLayout(new BoxLayout(buttonsRow, BoxLayout.X_AXIS));
        buttonsRow.add(settingsLink);
		buttonsRow.add(spacerPanel);
		spacerPanel.setOpaque(false);
		cancelButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		buttonsRow.add(cancelButton);
		cancelButton.setPreferredSize(new Dimension(100, 23));
		cancelButton.setText(StringResources.getString("common.Cancel"));
		cancelButton.addActionListener(new CancelActionListener(this));
		getContentPane().add(contentPanel);
	}
	
	/**
	 * Converts the spinner's whole inches back to centimeters, so 26 in gives round(66.04) = 66
	 * cm. A zero entry falls back to DEFAULT_STRIDE_CM instead of storing 0. The cast expects
	 * Integer values, which the default number model and loadSettings supply.
	 */
	private int getStrideCm() {
		int value = ((Integer)strideSpinner.getValue()).intValue();
		if(value == 0) return DEFAULT_STRIDE_CM;
		return Math.round(value * 2.54f);
	}
	
	private void applyColors(DisplayHelper display) {
		contentPanel.setBackground(display.getBackgroundColor());
		buttonPanel.setBackground(display.getDarkerColor());
	}
	
	/**
	 * These keys, including the spelling DirectionSentitivity, are the ones DirectionAnalyzerPanel
	 * reads.
	 */
	private void loadSettings() {
		sensitivitySlider.setValue(settings.getVClinicInt("DirectionSentitivity",8));
		// The box shows the opposite of DirectionUseFacing. saveAndClose inverts it back, so an
		// untouched box stores the loaded flag unchanged.
		useFacingBox.setSelected(!settings.getVClinicBool("DirectionUseFacing",false));
		// Stored centimeters become rounded inches, so the default 66 cm gives round(25.98) = 26.
		int stride = Math.round(settings.getVClinicInt("DirectionStride",DEFAULT_STRIDE_CM) / 2.54f);
		strideSpinner.setValue(stride);
	}
	
	/**
	 * Writes all three values before marking the dialog confirmed. A caller blocked in the modal
	 * setVisible(true) therefore finds isConfirmed() true and the new values in settings when it
	 * resumes.
	 */
	void saveAndClose(ActionEvent evt) {
		settings.setVClinicInt("DirectionSentitivity", sensitivitySlider.getValue());
		settings.setVClinicBool("DirectionUseFacing", !useFacingBox.isSelected());
		settings.setVClinicInt("DirectionStride", getStrideCm());
		confirmed = true;
		// Hides without disposing, which ends the modal wait while leaving the fields readable.
		setVisible(false);
	}
	
	/**
	 * Resets the flag explicitly, so a dialog shown again after an earlier OK does not report a
	 * stale confirmation.
	 */
	final void cancel(ActionEvent evt) {
		confirmed = false;
		setVisible(false);
	}
	
	/**
	 * Meaningful once a modal setVisible(true) has returned.
	 */
	boolean isConfirmed() {
		return confirmed;
	}
}
