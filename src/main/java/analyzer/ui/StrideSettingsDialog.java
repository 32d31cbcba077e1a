/*
 * Modal dialog that edits stride preferences: shortest and longest stride on two vertical sliders
 * in whole inches, a position slider picking the default stride between them in 36 steps, a
 * backward value and an ignore-facing checkbox. The AppWindow constructor builds the form, sets
 * slider ranges and labels in fillLabels, then loadSettings turns the stored centimetre values
 * into slider positions. Slider changes repaint the dialog so StrideGraphPanel, which reads the
 * sliders and getStride directly, redraws. onOk writes everything back in centimetres and hides;
 * onCancel only hides; isConfirmed reports which ran.
 */
package analyzer.ui;

import app.AppSettings;
import app.core.AppWindow;
import app.core.DisplayHelper;
import app.core.StringResources;
import app.fontchooser.HelperButton;
import app.widgets.AntialiasedButton;
import app.widgets.IntegerTextField;
import config.WindowUtils;
import layout.AlignedFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

@SuppressWarnings("serial")
public class StrideSettingsDialog extends JDialog
{
	
	/**
	 * Application window giving settings, help and colours; assigned only by the AppWindow
	 * constructor, so it stays null for the other two constructors.
	 */
	AppWindow context;
	
	/**
	 * <code>NumberFormat</code> object for formatting numbers.
	 */
	final NumberFormat format = new DecimalFormat("#0.00");
	
	/**
	 * True if OK was clicked, false if cancelled.
	 */
	private boolean confirmed = false;
	
	/**
	 * Settings store read by loadSettings; like context, assigned only in the AppWindow
	 * constructor.
	 */
	private AppSettings prefs;

	//
	// START FORM
	//
	
	private final StrideGraphPanel graph = new StrideGraphPanel(this);

	private final JPanel contentPanel = new JPanel();
	private final JPanel centerPanel = new JPanel();

	private final JPanel footerPanel = new JPanel();
	private final JPanel buttonPanel = new JPanel();
	private final JPanel previewPanel = new JPanel();
	private final AntialiasedButton okButton = new AntialiasedButton();
	private final AntialiasedButton cancelButton = new AntialiasedButton();
	private final HelperButton analyzerLink = new HelperButton();

	private final BorderLayout footerLayout = new BorderLayout();
	private final BorderLayout contentLayout = new BorderLayout();

	private final Border panelPadding = BorderFactory.createEmptyBorder(3, 3, 3, 3);
	/**
	 * Lowered bevel with white highlights and grey shadows, padded 5 pixels inside.
	 */
	private final Border footerBorder = BorderFactory.createCompoundBorder(
		BorderFactory.createBevelBorder(
			BevelBorder.LOWERED,
			Color.white,
			Color.white,
			new Color(117, 117, 117),
			new Color(168, 168, 168)),
		BorderFactory.createEmptyBorder(5, 5, 5, 5));
	
	/**
	 * Package-visible because StrideGraphPanel reads their values and ranges while painting; after
	 * fillLabels the position slider spans 0 to 36 and the other two 20 to 52 inches.
	 */
	final JSlider positionSlider = new JSlider();
	final JSlider shortestSlider = new JSlider();
	final JSlider longestSlider = new JSlider();
	private final JLabel titleLabel = new JLabel();
	private final JPanel cancelPanel = new JPanel();
	private final JPanel spacerPanel = new JPanel();
	private final JPanel backwardPanel = new JPanel();
	private final JLabel backwardLabel = new JLabel();
	private final IntegerTextField backwardField = new IntegerTextField();
	private final JLabel unitLabel = new JLabel();
	private final JPanel checkPanel = new JPanel();
	private final JCheckBox ignoreFacingBox = new JCheckBox();
	private final JPanel gapPanel = new JPanel();
	private final JPanel positionPanel = new JPanel();
	
	//
	// END FORM
	//

	
	
	/*
	 *
	 * CONSTRUCTION
	 *
	 */

	/**
	 * Creates a new <code>StrideSettingsDialog</code>.
	 *
	 * @param parent the owning frame
	 * @param title the title of the dialog box
	 * @param modal true to pop up a dialog box that waits for the user, false to allow the
	 *   user to switch between this dialog and other windows
	 */
	public StrideSettingsDialog(Frame parent, String title, boolean modal)
	{
		super(parent, title, modal);
		// Construction errors are printed and swallowed, leaving a partly built dialog; this form
		// never calls fillLabels or loadSettings, so the sliders keep JSlider's 0 to 100 defaults.
		try
		{
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			buildUi();
			WindowUtils.centerOn(parent, this);
			WindowUtils.bindDefaultButtons(getRootPane(), okButton, cancelButton);
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}
	}


	/**
	 * Creates a new <code>StrideSettingsDialog</code> without an owner.
	 */
	public StrideSettingsDialog()
	{
		// Passes a null owner and an empty title.
		this(null, "", false);
	}

	public StrideSettingsDialog(AppWindow context)
	{
		// Always modal and owned by the application frame, so a caller of setVisible(true) blocks
		// until the dialog is hidden, after which isConfirmed tells how it closed.
		super(
			context.getDisplayHelper().getFrame(),
			StringResources.getString("clinic.StrideSettings.5"),
			true);
		try
		{
			this.context = context;
			prefs = context.getAppSettings();
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			// buildUi runs before centerOn, so the dialog already has its 550 by 450 size when
			// centred.
			buildUi();
			WindowUtils.centerOn(context.getDisplayHelper().getFrame(), this);
			WindowUtils.bindDefaultButtons(getRootPane(), okButton, cancelButton);
			analyzerLink.setImagePrefix(context.getAppPaths().getImagePrefix());
			applyColors(context.getDisplayHelper());
			// fillLabels must precede loadSettings: the stored stride is turned into a position
			// using positionSlider.getMaximum(), which is 36 only after fillLabels; with the
			// default 100 the point would land on the wrong step.
			fillLabels();
			loadSettings();
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}
	}
	
	
	
	/*
	 *
	 * USER INTERFACE
	 *
	 */

	/**
	 * Constructs the UI.
	 */
	private void buildUi()
	{
		// Fixed initial size; the graph takes the centre space left after the side sliders, title
		// and bottom controls.
		setSize(new Dimension(550, 450));
		
		//
		// START DESIGN
		//
		
		//
		// okButton
		//
		okButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		okButton.setPreferredSize(new Dimension(80, 23));
		okButton.setText(StringResources.getString("clinic.StrideSettings.7"));
		okButton.addActionListener(new OkListener(this));
		
		//
		// analyzerLink
		//
		analyzerLink.setFocusable(false);
		analyzerLink.addMouseListener(new AnalyzerLinkListener(this));

		//
		// shortestSlider
		//
		shortestSlider.addChangeListener(new ShortestSliderListener(this));
		shortestSlider.setFont(new Font("Dialog", Font.PLAIN, 11));
		shortestSlider.setFocusable(false);
		shortestSlider.setPaintLabels(true);
		shortestSlider.setOrientation(JSlider.VERTICAL);

		//
		// longestSlider
		//
		longestSlider.addChangeListener(new LongestSliderListener(this));
		longestSlider.setFont(new Font("Dialog", Font.PLAIN, 11));
		longestSlider.setFocusable(false);
		longestSlider.setPaintLabels(true);
		longestSlider.setOrientation(JSlider.VERTICAL);

		//
		// centerPanel
		//
		centerPanel.setBorder(panelPadding);
		centerPanel.setLayout(new BorderLayout());
		centerPanel.setOpaque(false);
		// String constraints are BorderLayout's region names, equivalent to the BorderLayout
		// constants used elsewhere.
		centerPanel.add(shortestSlider, "West");
		centerPanel.add(longestSlider, "East");
		centerPanel.add(buttonPanel, "South");
		centerPanel.add(titleLabel, "North");
		titleLabel.setFont(new Font("Dialog", Font.BOLD, 12));
		centerPanel.add(previewPanel, "Center");

		//
		// footerPanel
		//
		footerPanel.setLayout(footerLayout);
		footerPanel.setBorder(footerBorder);
		footerPanel.add(okButton, "West");

		//
		// buttonPanel
		//
		buttonPanel.setOpaque(false);
		buttonPanel.setLayout(new BorderLayout());

		//
		// previewPanel
		//
		previewPanel.setLayout(new BorderLayout());
		previewPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		// The graph sits inside a 10 pixel empty border, so its drawing area excludes that margin.
		previewPanel.add(graph, "Center");

		//
		// titleLabel
		//
		titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
		titleLabel.setText(StringResources.getString("clinic.StrideSettings.12"));

		//
		// contentPanel
		//
		contentPanel.setBackground(Color.WHITE);
		contentPanel.setLayout(contentLayout);
		contentPanel.add(centerPanel, BorderLayout.CENTER);
		contentPanel.add(footerPanel, BorderLayout.SOUTH);

		//
		// cancelPanel
		//
		footerPanel.add(cancelPanel, "East");
		cancelPanel.setLayout(new BorderLayout());

		//
		// cancelButton
		//
		cancelButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		cancelButton.setPreferredSize(new Dimension(110, 23));
		cancelButton.setText(StringResources.getString("common.Cancel"));
		cancelButton.addActionListener(new CancelListener(this));
		
		spacerPanel.setOpaque(false);
		// 150 pixels wide: the 110-wide Cancel button at the east, the help link at the west and
		// the spacer taking what is left.
		cancelPanel.setPreferredSize(new Dimension(150, 23));
		cancelPanel.setOpaque(false);
		cancelPanel.add(analyzerLink, "West");
		cancelPanel.add(cancelButton, "East");
		cancelPanel.add(spacerPanel, "Center");
		// buttonPanel holds the check row at the south and, added later with a null constraint,
		// the position slider panel, which BorderLayout puts in the centre.
		buttonPanel.add(checkPanel, "South");

		//
		// checkPanel
		//
		checkPanel.setOpaque(false);
		checkPanel.setLayout(new AlignedFlowLayout());
		checkPanel.add(gapPanel, null);

		//
		// gapPanel
		//
		gapPanel.setOpaque(false);
		gapPanel.setPreferredSize(new Dimension(0, 4));
		gapPanel.setMaximumSize(new Dimension(0, 0));
		gapPanel.setBorder(new BevelBorder(BevelBorder.RAISED));
		gapPanel.setLayout(new BorderLayout());

		//
		// ignoreFacingBox
		//
		checkPanel.add(ignoreFacingBox, null);
		// Each toggle re-runs updateEnabled so the backward controls follow the box.
		ignoreFacingBox.addActionListener(new IgnoreFacingListener(this));
		ignoreFacingBox.setFocusPainted(false);
		ignoreFacingBox.setOpaque(false);
		ignoreFacingBox.setFont(new Font("Dialog", Font.PLAIN, 11));
		ignoreFacingBox.setText(StringResources.getString("clinic.StrideSettings.16"));

		//
		// backwardPanel
		//
		checkPanel.add(backwardPanel, null);
		backwardPanel.setLayout(new BoxLayout(backwardPanel, BoxLayout.X_AXIS));

		//
		// backwardLabel
		//
		backwardPanel.add(backwardLabel, null);
		backwardLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		backwardLabel.setText(StringResources.getString("clinic.StrideSettings.18"));

		//
		// backwardField
		//
		backwardPanel.add(backwardField, null);
		backwardField.setFont(new Font("Dialog", Font.BOLD, 11));
		// BoxLayout honours maximum size, so capping it at 25 by 18 stops the field stretching
		// across the row.
		backwardField.setMaximumSize(new Dimension(25, 18));
		backwardField.setPreferredSize(new Dimension(25, 18));

		//
		// unitLabel
		//
		backwardPanel.add(unitLabel, null);
		unitLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		unitLabel.setText(StringResources.getString("clinic.StrideSettings.21"));

		//
		// backwardPanel
		//
		backwardPanel.setOpaque(false);

		//
		// positionPanel
		//
		buttonPanel.add(positionPanel, null);
		positionPanel.setOpaque(false);
		positionPanel.setBorder(new EmptyBorder(0, 40, 0, 40));
		positionPanel.setLayout(new BorderLayout());

		//
		// positionSlider
		//
		positionSlider.setPaintLabels(true);
		positionPanel.add(positionSlider, "Center");
		positionSlider.setFont(new Font("Dialog", Font.PLAIN, 11));
		positionSlider.setFocusable(false);
		positionSlider.addChangeListener(new PositionSliderListener(this));

		// A null constraint places contentPanel in the centre of the content pane's BorderLayout.
		getContentPane().add(contentPanel, null);
		
		//
		// END DESIGN
		//
	}

	private void applyColors(DisplayHelper helper)
	{
		// Replaces the white background set in buildUi with the application's colours; called only
		// from the AppWindow constructor.
		contentPanel.setBackground(helper.getBackgroundColor());
		footerPanel.setBackground(helper.getDarkerColor());
	}
	
	
	
	/*
	 *
	 * INTERACTION
	 *
	 */

	/**
	 * Fills in label information for sliders.
	 */
	private void fillLabels()
	{
		// set up position labels
		Hashtable positionLabels = new Hashtable();
		// The label for step i is formatFeet(i + 48), every 4 steps: step 0 shows 4 and 0, step 36
		// shows 7 and 0, each number followed by its resource suffix.
		positionSlider.setMaximum(36);
		positionSlider.setMinimum(0);
		for( int i = 0;i <= 36;i += 4 )
		{
			positionLabels.put(new Integer(i), new JLabel(formatFeet(i + 48)));
		}
		positionSlider.setLabelTable(positionLabels);

		// set up shortest labels
		Hashtable shortestLabels = new Hashtable();
		// Labels every 2 inches from 20 to 52, each the number followed by a resource suffix; the
		// longest slider gets the same set.
		for( int i = 20;i <= 52;i += 2 )
		{
			shortestLabels.put(
				new Integer(i),
				new JLabel(i + StringResources.getString("clinic.StrideSettings.23")));
		}
		shortestSlider.setMaximum(52);
		shortestSlider.setMinimum(20);
		shortestSlider.setLabelTable(shortestLabels);

		// set up longest labels
		Hashtable longestLabels = new Hashtable();
		for( int i = 20;i <= 52;i += 2 )
		{
			longestLabels.put(
				new Integer(i),
				new JLabel(i + StringResources.getString("clinic.StrideSettings.24")));
		}
		longestSlider.setMaximum(52);
		longestSlider.setMinimum(20);
		longestSlider.setLabelTable(longestLabels);
	}

	/**
	 * Loads the stored settings into the form.
	 */
	private void loadSettings()
	{
		// retrieve settings
		float shortest = prefs.getVClinicFloat("StrideShortest", 60.96f);
		// Stored values are centimetres; the defaults 60.96, 121.92 and 101.6 cm are 24, 48 and 40
		// inches.
		float longest = prefs.getVClinicFloat("StrideLongest", 121.92f);
		float defaultStride = prefs.getVClinicFloat("StrideDefault", 101.6f);

		// set slider values
		shortestSlider.setValue(Math.round(cmToInches(shortest)));
		longestSlider.setValue(Math.round(cmToInches(longest)));
		// Guards the division when both stored limits are equal; the position slider then keeps
		// its current value. With the defaults, round(36 * 40.64 / 60.96) = round(24.0) = 24.
		if( (longest - shortest) != 0 )
		{
			positionSlider.setValue(
				Math.round(positionSlider.getMaximum() * (defaultStride - shortest) / (longest - shortest)));
		}
		backwardField.setValue(prefs.getVClinicInt("StrideBackward", 67));
		// Backward defaults to 67 and ignore-facing to true, so with defaults the backward
		// controls start disabled once updateEnabled runs.
		ignoreFacingBox.setSelected(prefs.getVClinicBool("StrideIgnoreFacing", true));

		// enable/disable backward field
		updateEnabled();
	}

	/**
	 * Updates enabledness of stride settings components.
	 */
	final void updateEnabled()
	{
		// Backward label, field and unit are enabled only while ignore-facing is unticked; called
		// from loadSettings and on each checkbox toggle.
		backwardLabel.setEnabled(!ignoreFacingBox.isSelected());
		unitLabel.setEnabled(!ignoreFacingBox.isSelected());
		backwardField.setEnabled(!ignoreFacingBox.isSelected());
	}
	
	
	/*
	 *
	 * CALCULATIONS
	 *
	 */

	/**
	 * Gets the current stride.
	 *
	 * @return stride in inches
	 */
	final float getStride()
	{
		// Used by StrideGraphPanel for the point's label; with the defaults it returns 101.6 /
		// 2.54 = 40.00.
		return cmToInches(computeStride());
	}

	/**
	 * Computes the current stride.
	 *
	 * @return stride in cm
	 */
	private float computeStride()
	{
		// Linear interpolation in cm from shortest at position 0 to longest at the maximum, in
		// float so nothing is truncated. Defaults: (121.92 - 60.96) * 24 / 36 + 60.96 = 40.64 +
		// 60.96 = 101.6. The sliders are not ordered against each other, so if shortest exceeds
		// longest the result falls as position rises.
		return (longestCm() - shortestCm()) * positionSlider.getValue() / positionSlider.getMaximum() + shortestCm();
	}

	/**
	 * Returns the length for the shortest stride.
	 *
	 * @return length (cm)
	 */
	private float shortestCm()
	{
		// The slider holds whole inches, so 24 gives 60.96 cm.
		return inchesToCm(shortestSlider.getValue());
	}

	/**
	 * Returns the length for the longest stride.
	 *
	 * @return length (cm)
	 */
	private float longestCm()
	{
		return inchesToCm(longestSlider.getValue());
	}



	
	/*
	 *
	 * HELPERS
	 *
	 */

	/**
	 * Formats feet and inches.
	 *
	 * @param value a length in inches
	 * @return the formatted text (feet + inches) 
	 */
	private String formatFeet(int value)
	{
		// Integer division and remainder by 12 split the value, each part followed by a resource
		// suffix: 52 gives 4 and 4.
		return value / 12 + StringResources.getString("clinic.StrideSettings.30") + value % 12 + StringResources.getString("clinic.StrideSettings.31");
	}

	/**
	 * Converts centimeters to inches.
	 *
	 * @param value value in centimeters
	 * @return value in inches
	 */
	private float cmToInches(float value)
	{
		return value / 2.54f;
	}

	/**
	 * Converts inches to centimeters.
	 *
	 * @param value value in inches
	 * @return value in centimeters
	 */
	private float inchesToCm(float value)
	{
		return value * 2.54f;
	}



	
	/*
	 *
	 * CALLBACKS
	 *
	 */

	void onOk(ActionEvent event)
	{
		// save settings
		AppSettings settings = context.getAppSettings();
		
		// Saved in centimetres, the unit loadSettings expects; shortest and longest are whole-inch
		// multiples of 2.54, and StrideDefault is one of 37 positions between them.
		settings.setVClinicFloat("StrideShortest", shortestCm());
		settings.setVClinicFloat("StrideLongest", longestCm());
		settings.setVClinicFloat("StrideDefault", computeStride());

		settings.setVClinicInt("StrideBackward", backwardField.getValue());
		settings.setVClinicBool("StrideIgnoreFacing", ignoreFacingBox.isSelected());
		
		// hide
		confirmed = true;
		// confirmed is set before hiding so a caller blocked in the modal setVisible(true) reads
		// true from isConfirmed once it returns.
		setVisible(false);
	}

	void onCancel(ActionEvent event)
	{
		// hide & cancel
		confirmed = false;
		// Stored settings stay untouched; closing with the window's close button runs neither
		// callback, so confirmed keeps its earlier value, false on a fresh dialog.
		setVisible(false);
	}

	boolean isConfirmed()
	{
		// Meaningful after the dialog has been hidden; false until onOk runs.
		return confirmed;
	}
}
