/*
 * Builds a Swing settings panel that groups controls for the toolbar, the count track, performer
 * markers, display settings and a console, with a reset button at the bottom. The constructor only
 * lays out the widgets. attachContext must come next: it stores the application and window
 * references, reads every value from AppSettings into the widgets and then sets which toolbar
 * controls are enabled. While the user edits, listeners set the shared modified flag and repaint
 * the small preview panels. saveSettings writes all values back and flushes them, but only when
 * that flag is set. The toolbar and console sliders store positions 0 to 2, which are converted to
 * and from the sizes 18, 24 and 36 on each load and save.
 */
package app.settings2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import app.AppSettings;
import app.core.AppWindow;
import app.core.StringResources;
import app.settings.AppConstants;
import app.fontchooser.ColorSwatch;
import app.widgets.AntialiasedButton;
import app.widgets.AntialiasedCheckBox;
import app.widgets.AntialiasedRadioButton;
import app.widgets.ScaledLabel;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;
import py3d.MainView;
import ui.helper.DetailDialog;

public class SettingsPanel extends JPanel
	{
	/**
	 * Set to true by widget listeners and the colour choosers, and reset to false at the end of
	 * loadSettings and saveSettings. saveSettings does nothing while this is false.
	 */
	boolean modified=false;
	
	/**
	 * Null until attachContext runs, so loadSettings, saveSettings and showHelperMessagesDialog
	 * must not be called before it.
	 */
	AppWindow appContext;
	/**
	 * Also null until attachContext. The colour choosers use its frame as the parent of their
	 * dialogs.
	 */
	private MainView mainWindow;
	/**
	 * Count track size spinner: it starts at 8, accepts 4 to 25 and steps by 1. loadSettings
	 * replaces the start value, and its own default is 4.
	 */
	private SpinnerNumberModel countTrackSizeModel=new SpinnerNumberModel(8,4,25,1);
	/**
	 * Toolbar rows spinner: it starts at 2, accepts 1 to 4 and steps by 1. It is passed to
	 * toolBarRowsSpinner at construction.
	 */
	private SpinnerNumberModel toolBarRowsModel=new SpinnerNumberModel(2,1,4,1);
	private ScaledLabel countTrackHeaderLabel = new ScaledLabel();
	private JTextField countTrackIncField = new JTextField();
	private ScaledLabel secondaryHeaderLabel = new ScaledLabel();
	private ScaledLabel secondarySizeLabel = new ScaledLabel();
	private JTextField secondarySizeField = new JTextField();
	private ScaledLabel secondaryColorLabel = new ScaledLabel();
	ColorSwatch secondaryColorButton = new ColorSwatch();
	private ColorIndicatorPanel secondaryPreview = new ColorIndicatorPanel(this);
	private StatusDotPanel newPerformerPreview = new StatusDotPanel(this);
	private ScaledLabel secondaryPreviewLabel = new ScaledLabel();
	private ScaledLabel newPerformerHeaderLabel = new ScaledLabel();
	private ScaledLabel newPerformerSizeLabel = new ScaledLabel();
	private JTextField newPerformerSizeField = new JTextField();
	private ScaledLabel newPerformerColorLabel = new ScaledLabel();
	ColorSwatch newPerformerColorButton = new ColorSwatch();
	private ScaledLabel newPerformerPreviewLabel = new ScaledLabel();
	private AntialiasedButton resetButton = new AntialiasedButton();
	private JPanel extraPanel = new JPanel();
	private ColumnLayout extraLayout = new ColumnLayout();
	private JPanel secondaryPanel = new JPanel();
	private ColumnLayout secondaryLayout = new ColumnLayout();
	private JPanel newPerformerPanel = new JPanel();
	private ColumnLayout newPerformerLayout = new ColumnLayout();
	private JPanel buttonPanel = new JPanel();
	private AlignedFlowLayout rootLayout = new AlignedFlowLayout();
	private ScaledLabel countTrackSizeLabel = new ScaledLabel();
	private JSpinner countTrackSizeSpinner = new JSpinner();
	private ScaledLabel countTrackIncLabel = new ScaledLabel();
	private JPanel countTrackPanel = new JPanel();
	private JPanel checkBoxPanel = new JPanel();
	private ColumnLayout countTrackLayout = new ColumnLayout();
	private ColumnLayout checkBoxLayout = new ColumnLayout();
	/**
	 * Each of these empty borders adds 5 pixels below its panel and nothing on the other sides.
	 * The argument order is top, left, bottom, right.
	 */
	private Border checkBoxPanelBorder = BorderFactory.createEmptyBorder(0,0,5,0);
	private Border countTrackPanelBorder = BorderFactory.createEmptyBorder(0,0,5,0);
	private Border secondaryPanelBorder = BorderFactory.createEmptyBorder(0,0,5,0);
	private Border newPerformerPanelBorder = BorderFactory.createEmptyBorder(0,0,5,0);
	private JPanel countTrackGroupPanel = new JPanel();
	/**
	 * The titled group borders are drawn around a one-pixel line in the system control text
	 * colour. The settings and console groups further down use black instead.
	 */
	private Border countTrackLineBorder = BorderFactory.createLineBorder(SystemColor.controlText, 1);
	private TitledBorder countTrackTitle = new TitledBorder(countTrackLineBorder, StringResources.getString("settings.PnlEaseOfAccess.0"));
	private AlignedFlowLayout countTrackGroupLayout = new AlignedFlowLayout();
	private JPanel performerGroupPanel = new JPanel();
	private Border performerLineBorder = BorderFactory.createLineBorder(SystemColor.controlText, 1);
	private TitledBorder performerTitle = new TitledBorder(performerLineBorder, StringResources.getString("settings.PnlEaseOfAccess.1"));
	private AlignedFlowLayout performerGroupLayout = new AlignedFlowLayout();
	private JPanel toolBarGroupPanel = new JPanel();
	private Border toolBarLineBorder = BorderFactory.createLineBorder(SystemColor.controlText, 1);
	private TitledBorder toolBarTitle = new TitledBorder(toolBarLineBorder, StringResources.getString("settings.PnlEaseOfAccess.2"));
	private JPanel toolBarSizePanel = new JPanel();
	private AlignedFlowLayout toolBarGroupLayout = new AlignedFlowLayout();
	private ScaledLabel toolBarSizeLabel = new ScaledLabel();
	private ColumnLayout toolBarSizeLayout = new ColumnLayout();
	private JPanel editHandlePanel = new JPanel();
	private ScaledLabel editHandleSizeLabel = new ScaledLabel();
	JSlider editHandleSlider = new JSlider();
	private ScaledLabel editHandleUnitLabel = new ScaledLabel();
	private SizeIndicatorPanel editHandlePreview = new SizeIndicatorPanel(this);
	private ColumnLayout editHandleLayout = new ColumnLayout();
	private ColumnLayout indicatorLayout = new ColumnLayout();
	private ColumnLayout groupColorLayout = new ColumnLayout();
	private JPanel toolBarOrientationPanel = new JPanel();
	private ScaledLabel toolBarOrientationLabel = new ScaledLabel();
	private AntialiasedRadioButton horizontalRadio = new AntialiasedRadioButton();
	private AntialiasedRadioButton verticalRadio = new AntialiasedRadioButton();
	private ScaledLabel orientationNoteLabel = new ScaledLabel();
	private ColumnLayout toolBarOrientationLayout = new ColumnLayout();
	private JSlider toolBarSizeSlider = new JSlider();
	private ButtonGroup orientationGroup = new ButtonGroup();
	private AntialiasedCheckBox toolBarViewCheckBox = new AntialiasedCheckBox();
	private ScaledLabel toolBarSizeUnitLabel = new ScaledLabel();
	private JPanel toolBarRowsPanel = new JPanel();
	private ScaledLabel toolBarRowsLabel = new ScaledLabel();
	private JSpinner toolBarRowsSpinner = new JSpinner(toolBarRowsModel);
	private ColumnLayout toolBarRowsLayout = new ColumnLayout();
	private ScaledLabel toolBarRowsUnitLabel = new ScaledLabel();
	private JPanel settingsGroupPanel = new JPanel();
	private Border settingsLineBorder = BorderFactory.createLineBorder(Color.black, 1);
	private TitledBorder settingsTitle = new TitledBorder(settingsLineBorder, StringResources.getString("settings.PnlEaseOfAccess.3"));
	private Border consoleLineBorder = BorderFactory.createLineBorder(Color.black, 1);
	private TitledBorder consoleTitle = new TitledBorder(consoleLineBorder, StringResources.getString("settings.PnlEaseOfAccess.4"));
	private AlignedFlowLayout settingsGroupLayout = new AlignedFlowLayout();
	private Border rowsPanelBorder = BorderFactory.createEmptyBorder(0,0,5,0);
	private JPanel strideZonePanel = new JPanel();
	private ScaledLabel strideZoneLabel = new ScaledLabel();
	ColorSwatch strideZoneColorButton = new ColorSwatch();
	JSlider strideZoneTransparencySlider = new JSlider();
	private ScaledLabel strideZoneTransparencyLabel = new ScaledLabel();
	private ScaledLabel strideZoneTransparencyUnit = new ScaledLabel();
	private ColumnLayout strideZoneLayout = new ColumnLayout();
	/**
	 * Unlike the other panel borders, this one also adds 5 pixels on the left.
	 */
	private Border strideZonePanelBorder = BorderFactory.createEmptyBorder(0, 5, 5, 0);
	private CancelIconPanel strideZonePreview = new CancelIconPanel(this);
	private AlignedFlowLayout consoleLayout = new AlignedFlowLayout();
	private AlignedFlowLayout spareLayout = new AlignedFlowLayout();
	private final AntialiasedCheckBox toolBarDetachedCheckBox = new AntialiasedCheckBox();
	private final JPanel detachedPanel = new JPanel();
	private final ScaledLabel detachedSpacerLabel = new ScaledLabel();
	private final JLabel detachedNoteLabel = new JLabel();
	private final JPanel consolePanel = new JPanel();
	private final AntialiasedCheckBox alwaysShowSymbolsCheckBox = new AntialiasedCheckBox();
	private final AntialiasedCheckBox alwaysUseCurvedCheckBox = new AntialiasedCheckBox();
	private JPanel indicatorPanel = new JPanel();
	private JPanel groupColorPanel = new JPanel();
	private final AntialiasedCheckBox thickerIndicatorCheckBox = new AntialiasedCheckBox();
	private final AntialiasedCheckBox minimumIndicatorCheckBox = new AntialiasedCheckBox();
	private final AntialiasedCheckBox colorizeGroupingCheckBox = new AntialiasedCheckBox();
	private final ScaledLabel startGroupLabel = new ScaledLabel();
	private final ColorSwatch startGroupColorButton = new ColorSwatch();
	private final ScaledLabel endGroupLabel = new ScaledLabel();
	private final ColorSwatch endGroupColorButton = new ColorSwatch();
	private final JPanel consoleSizePanel = new JPanel();
	private final ScaledLabel consoleSizeLabel = new ScaledLabel();
	private final JSlider consoleSizeSlider = new JSlider();
	private final ScaledLabel consoleUnitLabel = new ScaledLabel();
	private final AntialiasedCheckBox countTrackShiftCheckBox = new AntialiasedCheckBox();
	private final AntialiasedCheckBox tabTooltipCheckBox = new AntialiasedCheckBox();
	/**
	 * Shared by sliders and spinners that need nothing more than marking the panel as changed.
	 * Because setValue on those widgets fires change events, loadSettings also triggers it.
	 */
	private final ChangeListener modifiedChangeListener = new ChangeListener()
		{ public void stateChanged(ChangeEvent e) { modified=true; } };
	/**
	 * Shared by check boxes and radio buttons whose only reaction is to mark the panel as changed.
	 */
	private final ActionListener modifiedActionListener = new ActionListener()
		{ public void actionPerformed(ActionEvent e) { modified=true; } };
	
	//Construct the panel
	public SettingsPanel()
		{
		// If initComponents throws, the stack trace is printed and construction still completes,
		// so the panel may be only partly built.
		try
			{
			initComponents();
			// This runs only when initComponents returned normally.
			detachedPanel.setVisible(true);
			}
		catch(Exception e)
			{
			e.printStackTrace();
			}
		}

	//Component initialization
	private void initComponents()
		{
		// All five group titles use the same bold 11-point Dialog font. Each call creates its own
		// Font instance.
		countTrackTitle.setTitleFont(new Font("Dialog", Font.BOLD, 11));
		performerTitle.setTitleFont(new Font("Dialog", Font.BOLD, 11));
		toolBarTitle.setTitleFont(new Font("Dialog", Font.BOLD, 11));
		settingsTitle.setTitleFont(new Font("Dialog", Font.BOLD, 11));
		consoleTitle.setTitleFont(new Font("Dialog", Font.BOLD, 11));
		editHandleSlider.setFocusable(false);
		// This slider gets its own listener object, which is given this panel, rather than the
		// shared modifiedChangeListener. Snapping to ticks together with the 9 to 20 range set
		// below limits it to integer steps.
		editHandleSlider.addChangeListener(new TabChangeListener(this));
		editHandleSlider.setSnapToTicks(true);
		toolBarSizeSlider.setFocusable(false);
		toolBarSizeSlider.addChangeListener(modifiedChangeListener);
		toolBarSizeSlider.setSnapToTicks(true);
		// Every top-level group is added to this layout, with 8 pixels of vertical gap between
		// rows.
		setLayout(rootLayout);
		rootLayout.setVgap(8);
		countTrackHeaderLabel.setText(StringResources.getString("settings.PnlEaseOfAccess.10"));
		countTrackHeaderLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		// The width is capped at 30 pixels. The height cap is the largest int, so the height is
		// left unbounded.
		countTrackIncField.setMaximumSize(new Dimension(30, 2147483647));
		// This is a placeholder until loadSettings runs. loadSettings replaces it with the stored
		// value, or "8" when nothing is stored.
		countTrackIncField.setText("000");
		countTrackIncField.addKeyListener(new KeyReleaseListenerL(this));
		secondaryHeaderLabel.setPreferredSize(new Dimension(150, 14));
		secondaryHeaderLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		secondaryHeaderLabel.setText(StringResources.getString("settings.PnlEaseOfAccess.14"));
		secondarySizeLabel.setText(StringResources.getString("settings.PnlEaseOfAccess.15"));
		secondarySizeLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		secondarySizeField.setFont(new Font("Dialog", Font.PLAIN, 13));
		secondarySizeField.setMaximumSize(new Dimension(30, 2147483647));
		secondarySizeField.setPreferredSize(new Dimension(30, 20));
		// This initial text differs from the loadSettings default of "4". It is visible only until
		// attachContext loads the stored value.
		secondarySizeField.setText("2");
		secondarySizeField.addKeyListener(new KeyReleaseListenerM(this));
		secondaryColorLabel.setText(StringResources.getString("settings.PnlEaseOfAccess.19"));
		secondaryColorLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		secondaryPreviewLabel.setText(StringResources.getString("settings.PnlEaseOfAccess.21"));
		secondaryPreviewLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		newPerformerHeaderLabel.setPreferredSize(new Dimension(150, 14));
		newPerformerHeaderLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		newPerformerHeaderLabel.setText(StringResources.getString("settings.PnlEaseOfAccess.24"));
		newPerformerSizeLabel.setText(StringResources.getString("settings.PnlEaseOfAccess.25"));
		newPerformerSizeLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		newPerformerSizeField.addKeyListener(new KeyReleaseListenerN(this));
		newPerformerSizeField.setFont(new Font("Dialog", Font.PLAIN, 13));
		newPerformerSizeField.setMaximumSize(new Dimension(30, 2147483647));
		newPerformerSizeField.setPreferredSize(new Dimension(30, 20));
		// This matches the loadSettings default of "7".
		newPerformerSizeField.setText("7");
		newPerformerColorLabel.setText(StringResources.getString("settings.PnlEaseOfAccess.29"));
		newPerformerColorLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		newPerformerColorButton.addActionListener(new ActionForwardO(this));
		newPerformerColorButton.setMaximumSize(new Dimension(20, 20));
		newPerformerColorButton.setPreferredSize(new Dimension(20, 20));
		// This colour is replaced in loadSettings by the stored colour, or by AppConstants.BLUE
		// when none is stored.
		newPerformerColorButton.setColor(Color.blue);
		newPerformerPreviewLabel.setText(StringResources.getString("settings.PnlEaseOfAccess.31"));
		newPerformerPreviewLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		resetButton.setMaximumSize(new Dimension(175, 23));
		resetButton.setFont(new Font("Dialog", Font.BOLD, 11));
		resetButton.setMinimumSize(new Dimension(175, 23));
		resetButton.setPreferredSize(new Dimension(200, 44));
		resetButton.setFocusPainted(false);
		resetButton.setText(StringResources.getString("settings.PnlEaseOfAccess.34"));
		resetButton.addActionListener(new ToggleEventRelay(this));
		extraPanel.setLayout(extraLayout);
		secondaryPanel.setLayout(secondaryLayout);
		newPerformerPanel.setLayout(newPerformerLayout);
		secondaryColorButton.setMaximumSize(new Dimension(20, 20));
		secondaryColorButton.setPreferredSize(new Dimension(20, 20));
		rootLayout.setAlignment(FlowLayout.CENTER);
		secondaryPreview.setOpaque(false);
		newPerformerPreview.setOpaque(false);
		countTrackSizeLabel.setText(StringResources.getString("settings.PnlEaseOfAccess.35"));
		countTrackSizeLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		countTrackSizeSpinner.setFont(new Font("Dialog", Font.PLAIN, 13));
		countTrackSizeSpinner.setMaximumSize(new Dimension(40, 32767));
		countTrackSizeSpinner.setMinimumSize(new Dimension(40, 18));
		countTrackSizeSpinner.setPreferredSize(new Dimension(40, 20));
		countTrackIncLabel.setText(StringResources.getString("settings.PnlEaseOfAccess.38"));
		countTrackIncLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		countTrackPanel.setLayout(countTrackLayout);
		countTrackPanel.setBorder(countTrackPanelBorder);
		countTrackPanel.setOpaque(false);
		checkBoxPanel.setLayout(checkBoxLayout);
		checkBoxPanel.setBorder(checkBoxPanelBorder);
		checkBoxPanel.setOpaque(false);
		secondaryPanel.setBorder(secondaryPanelBorder);
		secondaryPanel.setOpaque(false);
		newPerformerPanel.setBorder(newPerformerPanelBorder);
		newPerformerPanel.setOpaque(false);
		extraPanel.setOpaque(false);
		// The console check boxes go into consolePanel before its titled border and layout are set
		// near the end of this method. The layout is only applied when the panel is laid out, so
		// adding first is allowed.
		consolePanel.add(alwaysShowSymbolsCheckBox);
		alwaysShowSymbolsCheckBox.addActionListener(new ActiveFlagSetter(this));
		alwaysShowSymbolsCheckBox.setOpaque(false);
		alwaysShowSymbolsCheckBox.setFont(new Font("Dialog", Font.PLAIN, 11));
		alwaysShowSymbolsCheckBox.setText(StringResources.getString("settings.PnlEaseOfAccess.41"));
		consolePanel.add(alwaysUseCurvedCheckBox);
		alwaysUseCurvedCheckBox.addActionListener(new ResetFlagSetter(this));
		alwaysUseCurvedCheckBox.setOpaque(false);
		alwaysUseCurvedCheckBox.setFont(new Font("Dialog", Font.PLAIN, 11));
		alwaysUseCurvedCheckBox.setText(StringResources.getString("settings.PnlEaseOfAccess.43"));
		buttonPanel.setOpaque(false);
		countTrackGroupPanel.setBorder(countTrackTitle);
		countTrackGroupPanel.setOpaque(false);
		countTrackGroupPanel.setLayout(countTrackGroupLayout);
		countTrackGroupLayout.setHgap(0);
		countTrackGroupLayout.setVgap(0);
		performerGroupPanel.setBorder(performerTitle);
		performerGroupPanel.setOpaque(false);
		performerGroupPanel.setLayout(performerGroupLayout);
		performerGroupLayout.setHgap(0);
		performerGroupLayout.setVgap(0);
		toolBarGroupPanel.setBorder(toolBarTitle);
		toolBarGroupPanel.setOpaque(false);
		toolBarGroupPanel.setLayout(toolBarGroupLayout);
		toolBarSizeLabel.setText(StringResources.getString("settings.PnlEaseOfAccess.44"));
		toolBarSizeLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		toolBarSizePanel.setLayout(toolBarSizeLayout);
		toolBarGroupLayout.setAlignment(FlowLayout.CENTER);
		toolBarGroupLayout.setHgap(0);
		toolBarGroupLayout.setVgap(0);
		toolBarSizePanel.setOpaque(false);
		editHandleSizeLabel.setText(StringResources.getString("settings.PnlEaseOfAccess.46"));
		editHandleSizeLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		editHandleUnitLabel.setText(StringResources.getString("settings.PnlEaseOfAccess.48"));
		editHandleUnitLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		editHandlePanel.setLayout(editHandleLayout);
		editHandlePanel.setOpaque(false);
		// The edit handle slider ranges from 9 to 20. A stored value outside that range is forced
		// to the nearest bound when loadSettings sets it.
		editHandleSlider.setMaximum(20);
		editHandleSlider.setMinimum(9);
		editHandleSlider.setMaximumSize(new Dimension(150, 24));
		editHandleSlider.setOpaque(false);
		toolBarOrientationLabel.setText(StringResources.getString("settings.PnlEaseOfAccess.50"));
		toolBarOrientationLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		horizontalRadio.setOpaque(false);
		horizontalRadio.setFont(new Font("Dialog", Font.PLAIN, 11));
		horizontalRadio.setFocusPainted(false);
		horizontalRadio.setText(StringResources.getString("settings.PnlEaseOfAccess.53"));
		verticalRadio.setOpaque(false);
		verticalRadio.setFont(new Font("Dialog", Font.PLAIN, 11));
		verticalRadio.setFocusPainted(false);
		verticalRadio.setText(StringResources.getString("settings.PnlEaseOfAccess.55"));
		orientationNoteLabel.setFont(new Font("Dialog", Font.ITALIC, 10));
		orientationNoteLabel.setText(StringResources.getString("settings.PnlEaseOfAccess.57")+" ");
		toolBarOrientationPanel.setLayout(toolBarOrientationLayout);
		// The minimum stays at the JSlider default of 0, so the slider has exactly three
		// positions, 0, 1 and 2. These correspond to the sizes 18, 24 and 36 used in loadSettings
		// and saveSettings.
		toolBarSizeSlider.setMaximum(2);
		toolBarSizeSlider.setMaximumSize(new Dimension(150, 24));
		toolBarSizeSlider.setOpaque(false);
		toolBarSizeSlider.setPreferredSize(new Dimension(150, 24));
		consoleSizeSlider.setFocusable(false);
		consoleSizeSlider.addChangeListener(modifiedChangeListener);
		consoleSizeSlider.setSnapToTicks(true);
		// This uses the same three-position scheme as the toolbar size slider, and is also
		// converted to 18, 24 or 36.
		consoleSizeSlider.setMaximum(2);
		consoleSizeSlider.setMaximumSize(new Dimension(150, 24));
		consoleSizeSlider.setOpaque(false);
		consoleSizeSlider.setPreferredSize(new Dimension(150, 24));
		toolBarOrientationPanel.setOpaque(false);
		toolBarViewCheckBox.setOpaque(false);
		toolBarViewCheckBox.setFont(new Font("Dialog", Font.PLAIN, 11));
		toolBarViewCheckBox.setFocusPainted(false);
		toolBarViewCheckBox.setText(StringResources.getString("settings.PnlEaseOfAccess.60"));
		toolBarViewCheckBox.addActionListener(new FilterEventRelay(this));
		toolBarSizeUnitLabel.setText(StringResources.getString("settings.PnlEaseOfAccess.61"));
		toolBarSizeUnitLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		toolBarRowsLabel.setText(StringResources.getString("settings.PnlEaseOfAccess.63"));
		toolBarRowsLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		toolBarRowsPanel.setLayout(toolBarRowsLayout);
		toolBarRowsSpinner.setFont(new Font("Dialog", Font.PLAIN, 13));
		toolBarRowsSpinner.setMaximumSize(new Dimension(40, 32767));
		toolBarRowsSpinner.setPreferredSize(new Dimension(40, 20));
		toolBarRowsSpinner.addChangeListener(modifiedChangeListener);
		toolBarRowsUnitLabel.setFont(new Font("Dialog", Font.ITALIC, 10));
		toolBarRowsUnitLabel.setText(StringResources.getString("settings.PnlEaseOfAccess.67"));
		toolBarRowsPanel.setBorder(rowsPanelBorder);
		toolBarRowsPanel.setOpaque(false);
		settingsGroupPanel.setBorder(settingsTitle);
		settingsGroupPanel.setOpaque(false);
		settingsGroupPanel.setLayout(settingsGroupLayout);
		strideZoneLabel.setText(StringResources.getString("settings.PnlEaseOfAccess.68"));
		strideZoneLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		strideZoneColorButton.setMinimumSize(new Dimension(20, 20));
		strideZoneColorButton.setMaximumSize(new Dimension(20, 20));
		strideZoneColorButton.setPreferredSize(new Dimension(20, 20));
		strideZoneColorButton.addActionListener(new OkButtonListener(this));
		strideZoneTransparencyLabel.setText(StringResources.getString("settings.PnlEaseOfAccess.70"));
		strideZoneTransparencyLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		strideZoneTransparencyUnit.setText(StringResources.getString("settings.PnlEaseOfAccess.72"));
		strideZoneTransparencyUnit.setFont(new Font("Dialog", Font.PLAIN, 11));
		strideZonePanel.setLayout(strideZoneLayout);
		strideZonePanel.setBorder(strideZonePanelBorder);
		strideZonePanel.setOpaque(false);
		// This background stays only until attachContext replaces it with the display helper's
		// background colour.
		setBackground(Color.orange);
		strideZoneTransparencySlider.setFocusable(false);
		strideZoneTransparencySlider.setMaximumSize(new Dimension(150, 24));
		// Transparency ranges from 2 to 75. The stored default of 30 falls inside it, and other
		// stored values are forced into the range by the slider model.
		strideZoneTransparencySlider.setMaximum(75);
		strideZoneTransparencySlider.setMinimum(2);
		strideZoneTransparencySlider.setOpaque(false);
		strideZoneTransparencySlider.addChangeListener(new TabStateListener(this));
		settingsGroupLayout.setVgap(3);
		// The secondary and new performer panels share a layout order: header, size label, size
		// field, colour label, swatch, preview label and preview.
		secondaryPanel.add(secondaryHeaderLabel);
		secondaryPanel.add(secondarySizeLabel);
		secondaryPanel.add(secondarySizeField);
		secondaryPanel.add(secondaryColorLabel);
		secondaryPanel.add(secondaryColorButton);
		secondaryPanel.add(secondaryPreviewLabel);
		secondaryPanel.add(secondaryPreview);
		newPerformerPanel.add(newPerformerHeaderLabel);
		newPerformerPanel.add(newPerformerSizeLabel);
		newPerformerPanel.add(newPerformerSizeField);
		newPerformerPanel.add(newPerformerColorLabel);
		newPerformerPanel.add(newPerformerColorButton);
		newPerformerPanel.add(newPerformerPreviewLabel);
		newPerformerPanel.add(newPerformerPreview);
		countTrackPanel.add(countTrackSizeLabel);
		countTrackPanel.add(countTrackSizeSpinner);
		countTrackPanel.add(countTrackIncLabel);
		countTrackPanel.add(countTrackHeaderLabel);
		countTrackPanel.add(countTrackIncField);
		secondaryColorButton.setColor(Color.black);
		secondaryColorButton.addActionListener(new ResetListener(this));
		// This spinner was created with its default model, so the count track model is attached
		// here. The listener is added after the model is set, so the swap itself does not fire it.
		countTrackSizeSpinner.setModel(countTrackSizeModel);
		countTrackSizeSpinner.addChangeListener(modifiedChangeListener);
		performerGroupPanel.add(newPerformerPanel);
		performerGroupPanel.add(secondaryPanel);
		countTrackGroupPanel.add(countTrackPanel);
		countTrackGroupPanel.add(checkBoxPanel);
		checkBoxPanel.add(countTrackShiftCheckBox);
		countTrackShiftCheckBox.setFont(new Font("", Font.PLAIN, 11));
		countTrackShiftCheckBox.setOpaque(false);
		countTrackShiftCheckBox.setText(StringResources.getString("settings.PnlEaseOfAccess.39"));
		// Both check boxes default to selected, which matches the loadSettings defaults for when
		// no value is stored.
		countTrackShiftCheckBox.setSelected(true);
		countTrackShiftCheckBox.addActionListener(modifiedActionListener);
		checkBoxPanel.add(tabTooltipCheckBox);
		tabTooltipCheckBox.setFont(new Font("", Font.PLAIN, 11));
		tabTooltipCheckBox.setOpaque(false);
		tabTooltipCheckBox.setText(StringResources.getString("settings.PnlEaseOfAccess.37"));
		tabTooltipCheckBox.setSelected(true);
		tabTooltipCheckBox.addActionListener(new DisplayMessageListener(this));
		countTrackGroupPanel.add(extraPanel);
		// Children are added to this panel in this order: toolbar group, count track group,
		// performer group, display settings group, console group, and finally the reset button
		// panel.
		add(toolBarGroupPanel);
		toolBarRowsPanel.add(toolBarRowsLabel);
		toolBarRowsPanel.add(toolBarRowsSpinner);
		toolBarRowsPanel.add(toolBarRowsUnitLabel);
		toolBarGroupPanel.add(toolBarViewCheckBox);
		toolBarGroupPanel.add(toolBarSizePanel);
		toolBarGroupPanel.add(toolBarOrientationPanel);
		toolBarGroupPanel.add(toolBarRowsPanel);
		toolBarOrientationPanel.add(toolBarOrientationLabel);
		toolBarOrientationPanel.add(horizontalRadio);
		toolBarOrientationPanel.add(verticalRadio);
		toolBarOrientationPanel.add(orientationNoteLabel);
		indicatorPanel.setLayout(indicatorLayout);
		indicatorPanel.setOpaque(false);
		indicatorPanel.add(thickerIndicatorCheckBox);
		thickerIndicatorCheckBox.addActionListener(new EnableFlagListenerG(this));
		thickerIndicatorCheckBox.setOpaque(false);
		thickerIndicatorCheckBox.setFont(new Font("Dialog", Font.PLAIN, 11));
		// The label text is padded with trailing spaces to widen the check box inside its column
		// layout.
		thickerIndicatorCheckBox.setText(StringResources.getString("settings.PnlEaseOfAccess.45")+"        ");
		indicatorPanel.add(minimumIndicatorCheckBox);
		minimumIndicatorCheckBox.addActionListener(new EnableFlagListenerH(this));
		minimumIndicatorCheckBox.setOpaque(false);
		minimumIndicatorCheckBox.setFont(new Font("Dialog", Font.PLAIN, 11));
		minimumIndicatorCheckBox.setText(StringResources.getString("settings.PnlEaseOfAccess.49")+"        ");
		groupColorPanel.add(colorizeGroupingCheckBox);
		colorizeGroupingCheckBox.addActionListener(new EnableFlagListenerI(this));
		colorizeGroupingCheckBox.setOpaque(false);
		colorizeGroupingCheckBox.setFont(new Font("Dialog", Font.PLAIN, 11));
		colorizeGroupingCheckBox.setText(StringResources.getString("settings.PnlEaseOfAccess.42")+":   ");
		groupColorPanel.setLayout(groupColorLayout);
		groupColorPanel.setOpaque(false);
		groupColorPanel.add(startGroupLabel);
		groupColorPanel.add(startGroupColorButton);
		groupColorPanel.add(endGroupLabel);
		groupColorPanel.add(endGroupColorButton);
		startGroupLabel.setText(StringResources.getString("settings.PnlEaseOfAccess.51")+":   ");
		// Leading spaces separate the end colour label from the start colour swatch in the same
		// row.
		endGroupLabel.setText("     "+StringResources.getString("settings.PnlEaseOfAccess.52")+":   ");
		startGroupColorButton.setPreferredSize(new Dimension(20, 20));
		startGroupColorButton.setMaximumSize(new Dimension(20, 20));
		startGroupColorButton.setMinimumSize(new Dimension(20, 20));
		startGroupColorButton.setFocusable(false);
		startGroupColorButton.addActionListener(new CancelListener(this));
		endGroupColorButton.setPreferredSize(new Dimension(20, 20));
		endGroupColorButton.setMaximumSize(new Dimension(20, 20));
		endGroupColorButton.setMinimumSize(new Dimension(20, 20));
		endGroupColorButton.setFocusable(false);
		endGroupColorButton.addActionListener(new ApplyListener(this));
		editHandlePanel.add(editHandleSizeLabel);
		editHandlePanel.add(editHandleSlider);
		editHandlePanel.add(editHandleUnitLabel);
		editHandlePanel.add(editHandlePreview);
		toolBarSizePanel.add(toolBarSizeLabel);
		toolBarSizePanel.add(toolBarSizeSlider);
		toolBarSizePanel.add(toolBarSizeUnitLabel);
		add(countTrackGroupPanel);
		add(performerGroupPanel);
		add(settingsGroupPanel);
		settingsGroupPanel.add(editHandlePanel);
		settingsGroupPanel.add(strideZonePanel);
		settingsGroupPanel.add(indicatorPanel);
		settingsGroupPanel.add(groupColorPanel);
		strideZonePanel.add(strideZoneLabel);
		strideZonePanel.add(strideZoneColorButton);
		strideZonePanel.add(strideZoneTransparencyLabel);
		strideZonePanel.add(strideZoneTransparencySlider);
		strideZonePanel.add(strideZoneTransparencyUnit);
		strideZonePanel.add(strideZonePreview);
		buttonPanel.add(resetButton);
		// Putting both radios in one ButtonGroup makes selecting one deselect the other.
		// loadSettings always selects exactly one of them.
		orientationGroup.add(horizontalRadio);
		orientationGroup.add(verticalRadio);
		horizontalRadio.addActionListener(modifiedActionListener);
		verticalRadio.addActionListener(modifiedActionListener);
		toolBarGroupPanel.add(detachedPanel);
		// The detached option row is laid out left to right: a spacer label made of spaces, the
		// check box, then an italic note.
		detachedPanel.setLayout( new BoxLayout(detachedPanel, javax.swing.BoxLayout.X_AXIS));
		detachedPanel.setOpaque(false);
		detachedPanel.add(detachedSpacerLabel);
		detachedSpacerLabel.setText("       ");
		detachedPanel.add(toolBarDetachedCheckBox);
		toolBarDetachedCheckBox.setFont(new Font("Dialog", Font.PLAIN, 11));
		toolBarDetachedCheckBox.setOpaque(false);
		toolBarDetachedCheckBox.setFocusPainted(false);
		toolBarDetachedCheckBox.addActionListener(modifiedActionListener);
		toolBarDetachedCheckBox.setText(StringResources.getString("settings.PnlEaseOfAccess.76"));
		detachedPanel.add(detachedNoteLabel);
		detachedNoteLabel.setFont(new Font("Dialog", Font.ITALIC, 10));
		detachedNoteLabel.setText(StringResources.getString("settings.PnlEaseOfAccess.78"));
		// The console group is set up after the other groups. It is added to this panel before the
		// button panel, so it sits just above the reset button.
		consolePanel.setBorder(consoleTitle);
		consolePanel.setOpaque(false);
		consolePanel.setLayout(consoleLayout);
		consoleLayout.setVgap(0);
		consoleLayout.setHgap(0);
		add(consolePanel);
		consolePanel.add(consoleSizePanel);
		consoleSizePanel.setOpaque(false);
		// The console size row is laid out horizontally as a label, the slider, then a unit label.
		consoleSizePanel.setLayout( new BoxLayout(consoleSizePanel, javax.swing.BoxLayout.X_AXIS));
		consoleSizePanel.add(consoleSizeLabel);
		consoleSizeLabel.setFont(new Font("", Font.PLAIN, 11));
		consoleSizeLabel.setText(StringResources.getString("settings.PnlEaseOfAccess.79"));
		consoleSizePanel.add(consoleSizeSlider);
		consoleSizePanel.add(consoleUnitLabel);
		consoleUnitLabel.setFont(new Font("", Font.PLAIN, 11));
		consoleUnitLabel.setText(StringResources.getString("settings.PnlEaseOfAccess.80"));
		add(buttonPanel);
		}
		
	/**
	 * Parses the secondary size field. Any parse failure returns 1: empty text, non-digits or
	 * surrounding spaces, such as "", "abc" or " 7". For example, "12" returns 12 and "x" returns
	 * 1.
	 */
	final int getSecondarySize()
		{ try { return new Integer(secondarySizeField.getText());} catch(Exception e){ return 1;}}
	
	/**
	 * Works the same way for the new performer size field: "7" returns 7, while unparseable text
	 * returns 1.
	 */
	final int getNewPerformerSize()
		{ try { return new Integer(newPerformerSizeField.getText());} catch(Exception e){ return 1;}}
	
	/**
	 * Copies every stored setting into its widget, using a default where nothing is stored. Most
	 * values come from the display section, while the two AllTools options come from the control
	 * panel section. It needs appContext, so it is only called from attachContext.
	 */
	private void loadSettings()
		{ AppSettings settings=appContext.getAppSettings();
		countTrackIncField.setText(settings.getDisplayString("CountTrackInc",Integer.toString(8)));
		countTrackSizeModel.setValue(new Integer(settings.getDisplayInt("CountTrackSize", 4)));
		newPerformerColorButton.setColor(settings.getDisplayColor("NewPerformerColor", AppConstants.BLUE));
		secondaryColorButton.setColor(settings.getDisplayColor("SecondaryColor", AppConstants.BLACK));
		newPerformerSizeField.setText(settings.getDisplayString("NewPerformerSize", Integer.toString(7)));
		secondarySizeField.setText(settings.getDisplayString("SecondarySize", Integer.toString(4)));
		toolBarViewCheckBox.setSelected(settings.getDisplayBool("ToolBarView", true));
		// A stored size of 18, 24 or 36 selects slider position 0, 1 or 2; for example, 24 selects
		// position 1. Any other stored value passes none of the three tests, so the slider keeps
		// whatever position it already had.
		if( settings.getDisplayInt("ToolBarSize", 18) ==18 )
			{ toolBarSizeSlider.setValue(0); }
		if( settings.getDisplayInt("ToolBarSize", 18) ==24 )
			{ toolBarSizeSlider.setValue(1); }
		if( settings.getDisplayInt("ToolBarSize", 18) ==36 )
			{ toolBarSizeSlider.setValue(2); }
			
		// The console size is mapped the same way: 18, 24 and 36 become positions 0, 1 and 2, and
		// any other value leaves the slider unchanged.
		if( settings.getDisplayInt("ConsoleSize", 18) ==18 )
			{ consoleSizeSlider.setValue(0); }
		if( settings.getDisplayInt("ConsoleSize", 18) ==24 )
			{ consoleSizeSlider.setValue(1); }
		if( settings.getDisplayInt("ConsoleSize", 18) ==36 )
			{ consoleSizeSlider.setValue(2); }

		countTrackShiftCheckBox.setSelected(settings.getDisplayBool("EnableCountTrackShiftButton", true));
		tabTooltipCheckBox.setSelected(settings.getDisplayBool("ShowTabTitleToolTips", true));
			
		// Only "horz", in any letter case, selects horizontal. Every other stored string, for
		// example "vert" or "", selects vertical.
		if( settings.getDisplayString("ToolBarOrientation", "horz").equalsIgnoreCase( "horz") )
			{ horizontalRadio.setSelected(true); }
		else { verticalRadio.setSelected(true); }
		toolBarDetachedCheckBox.setSelected(settings.getDisplayBool("ToolBarDetached", false));
		editHandleSlider.setValue( settings.getDisplayInt("EditHandleSize", 9));
		// The stored row count is wrapped as an Integer, so the Integer cast in saveSettings works
		// on what this sets.
		toolBarRowsModel.setValue(new Integer(settings.getDisplayInt("ToolBarRows", 2)));
		strideZoneColorButton.setColor(settings.getDisplayColor("StrideZoneColor", AppConstants.LIGHT_GRAY));
		strideZoneTransparencySlider.setValue( settings.getDisplayInt("StrideZoneTransparency", 30));
		// These two flags are read from the control panel settings under the AllTools group, not
		// from the display settings like the rest.
		alwaysShowSymbolsCheckBox.setSelected( settings.getControlPanelBool("AllTools", "AlwaysShowSymbols", false));
		alwaysUseCurvedCheckBox.setSelected( settings.getControlPanelBool("AllTools", "AlwaysUseCurved", false));
		thickerIndicatorCheckBox.setSelected( settings.getDisplayBool("thickerStrideIndicator",true)  ); //def true
		minimumIndicatorCheckBox.setSelected( settings.getDisplayBool("colorMinimumStrideIndicator",true) ); //def true
		colorizeGroupingCheckBox.setSelected( settings.getDisplayBool("colorizeGrouping", true) ); //def true
		startGroupColorButton.setColor( settings.getDisplayColor("StartGroupColor", AppConstants.GREEN) );
		endGroupColorButton.setColor( settings.getDisplayColor("EndGroupColor", AppConstants.RED) );
		// Setting slider and spinner values above fires their change listeners, which set
		// modified. Clearing the flag last stops a plain load from counting as an edit.
		modified=false;
		}

	//newPerformer color set ActionEvent
	final void chooseNewPerformerColor(ActionEvent e)
		{ JColorChooser colorChooser = new JColorChooser();
		// showDialog opens with the swatch's current colour and returns null when the user
		// cancels. The local JColorChooser above is never passed to it.
		Color color=JColorChooser.showDialog(mainWindow.getFrame(), StringResources.getString("settings.PnlEaseOfAccess.102"), newPerformerColorButton.configure());
		if( color != null )
			{ newPerformerColorButton.setColor(color); }
		// The preview is repainted and modified is set even after a cancel, so the next
		// saveSettings writes all values.
		newPerformerPreview.repaint();
		modified=true;
		}
		
	//stride zone color set  
	final void chooseStrideZoneColor(ActionEvent e)
		{ JColorChooser colorChooser = new JColorChooser();
		// This follows the same pattern as the new performer colour. A null result keeps the old
		// colour, and modified is still set.
		Color color=JColorChooser.showDialog(mainWindow.getFrame(), StringResources.getString("settings.PnlEaseOfAccess.103"), strideZoneColorButton.configure());
		if( color != null )
			{ strideZoneColorButton.setColor(color); }
		modified=true;
		strideZonePreview.repaint();
		}

	//secondary color set  
	void chooseSecondaryColor(ActionEvent e )
		{ JColorChooser colorChooser = new JColorChooser();
		// On a cancel the swatch keeps its colour, but the preview is still repainted and the
		// panel is still marked as changed.
		Color color=JColorChooser.showDialog(mainWindow.getFrame(), StringResources.getString("settings.PnlEaseOfAccess.5"), secondaryColorButton.configure());		 
		if( color != null )
			{ secondaryColorButton.setColor(color); }
		secondaryPreview.repaint();
		modified=true;
		}

	void chooseStartGroupColor(ActionEvent e )
		{
		JColorChooser colorChooser = new JColorChooser();
		Color color=JColorChooser.showDialog( mainWindow.getFrame(),
				StringResources.getString("toolPanels.LabelToolPanel.69"),
				startGroupColorButton.configure() );
		// Unlike the three choosers above, a cancel here returns early and leaves modified
		// unchanged.
		if( color==null ) return;
		startGroupColorButton.setColor(color);
		modified=true;
		}
		
	void chooseEndGroupColor(ActionEvent e )
		{
		JColorChooser colorChooser = new JColorChooser();
		Color color=JColorChooser.showDialog( mainWindow.getFrame(),
				StringResources.getString("toolPanels.LabelToolPanel.69"),
				endGroupColorButton.configure() );
		// A cancel returns before modified is set, the same as for the start group colour.
		if( color==null ) return;
		endGroupColorButton.setColor(color);
		modified=true;
		}
		
	//stride zone transparency change  
	void onStrideZoneTransparencyChanged(ChangeEvent e)
		{ modified=true; strideZonePreview.repaint(); }

	//key release events
	void onCountTrackIncKey(KeyEvent e)
		{ modified=true; }
		
	/**
	 * The preview is repainted on each key release so that it can follow the size typed in the
	 * field.
	 */
	void onSecondarySizeKey(KeyEvent e)
		{ secondaryPreview.repaint(); modified=true; }

	void onNewPerformerSizeKey(KeyEvent e)
		{ 	newPerformerPreview.repaint(); modified=true; }

	void onEditHandleSizeChanged(ChangeEvent e)
		{ modified=true; editHandlePreview.repaint(); }

	//toolbar hiding    
	final void onToolBarViewToggled(ActionEvent e)
		{ modified=true; updateEnabledStates(); }

	//detailed dialog    
	final void showHelperMessagesDialog(ActionEvent e)
		{
		// The stored prompts are cleared before the dialog is created.
		appContext.getAppSettings().clearPrompts();
		DetailDialog dlg=new DetailDialog(mainWindow.getFrame(), appContext);
		dlg.setVisible(true);
		}
       
   //init context  
	public void attachContext(MainView mainWindow, AppWindow appContext)
		{
		// Both references must be stored before loadSettings runs, because it reads appContext.
		this.appContext=appContext;
		this.mainWindow=mainWindow;
		// This replaces the orange background set in initComponents.
		setBackground(appContext.getDisplayHelper().getBackgroundColor() );
		loadSettings();
		// This must come after loadSettings, because it reads the toolbar view check box that
		// loadSettings has just set.
		updateEnabledStates();
		}
	
	//toolbar options are only enabled while the toolbar is shown    
	private void updateEnabledStates()
		{
		// The labels are included so that they grey out together with their controls. The view
		// check box itself and the detached note label are not changed here.
		boolean selected=toolBarViewCheckBox.isSelected();
		toolBarSizeSlider.setEnabled(selected);
		horizontalRadio.setEnabled(selected);
		verticalRadio.setEnabled(selected);
		toolBarDetachedCheckBox.setEnabled(selected);
		toolBarSizeLabel.setEnabled(selected);
		toolBarSizeUnitLabel.setEnabled(selected);
		toolBarOrientationLabel.setEnabled(selected);
		orientationNoteLabel.setEnabled(selected);
		toolBarRowsLabel.setEnabled(selected);
		toolBarRowsUnitLabel.setEnabled(selected);
		toolBarRowsSpinner.setEnabled(selected);
		}

	
	//saves settings only if something was modified
	public void saveSettings()
		{ if( !modified ) return;
		
		//save settings
		AppSettings settings=appContext.getAppSettings();
		// All values are written on every save, including ones the user did not touch. Text fields
		// are stored exactly as typed, without checking that they are numbers.
		settings.setDisplayString("CountTrackInc", countTrackIncField.getText());
		// The value is cast to Integer, which relies on the model holding Integer values, as it
		// does when built from int arguments.
		settings.setDisplayInt("CountTrackSize",(Integer)countTrackSizeModel.getValue() );
		settings.setDisplayColor("NewPerformerColor", newPerformerColorButton.configure());
		settings.setDisplayColor("SecondaryColor", secondaryColorButton.configure());
		settings.setDisplayString("NewPerformerSize", newPerformerSizeField.getText());
		settings.setDisplayString("SecondarySize", secondarySizeField.getText());
		settings.setDisplayBool("ToolBarView",toolBarViewCheckBox.isSelected());
		settings.setDisplayBool("ToolBarDetached",toolBarDetachedCheckBox.isSelected());
		settings.setDisplayBool("EnableCountTrackShiftButton", countTrackShiftCheckBox.isSelected() );
		settings.setDisplayBool("ShowTabTitleToolTips", tabTooltipCheckBox.isSelected() );
		// Slider positions are converted back to sizes: 0 becomes 18, 1 becomes 24 and 2 becomes
		// 36. For example, position 2 stores 36.
		if( toolBarSizeSlider.getValue()==0 ){ settings.setDisplayInt("ToolBarSize",18); }
		else if( toolBarSizeSlider.getValue()==1 ){ settings.setDisplayInt("ToolBarSize",24); }
		else if( toolBarSizeSlider.getValue()==2 ){ settings.setDisplayInt("ToolBarSize",36); }
		if( consoleSizeSlider.getValue()==0 ){ settings.setDisplayInt("ConsoleSize",18); }
		else if( consoleSizeSlider.getValue()==1 ){ settings.setDisplayInt("ConsoleSize",24); }
		else if( consoleSizeSlider.getValue()==2 ){ settings.setDisplayInt("ConsoleSize",36); }
		
		// The radio state is stored as "horz" when horizontal is selected, and as "vert"
		// otherwise.
		if( horizontalRadio.isSelected() ){ settings.setDisplayString("ToolBarOrientation","horz"); }
		else { settings.setDisplayString("ToolBarOrientation","vert"); }
		if( horizontalRadio.isSelected() ){ settings.setDisplayString("ToolBarOrientation","horz"); }
		else { settings.setDisplayString("ToolBarOrientation","vert"); }
		settings.setDisplayInt("EditHandleSize", editHandleSlider.getValue() );
		// The rows value is read through getNumber().intValue(), which does not depend on the
		// exact Number subclass the spinner holds.
		settings.setDisplayInt("ToolBarRows", toolBarRowsModel.getNumber().intValue() );
		settings.setDisplayColor("StrideZoneColor", strideZoneColorButton.configure());
		settings.setDisplayInt("StrideZoneTransparency", strideZoneTransparencySlider.getValue() );
		// The two AllTools options go back into the control panel section they were loaded from.
		settings.setControlPanelBool("AllTools", "AlwaysShowSymbols", alwaysShowSymbolsCheckBox.isSelected() );
		settings.setControlPanelBool("AllTools", "AlwaysUseCurved", alwaysUseCurvedCheckBox.isSelected() );
		settings.setDisplayBool("thickerStrideIndicator",thickerIndicatorCheckBox.isSelected() );
		settings.setDisplayBool("colorMinimumStrideIndicator", minimumIndicatorCheckBox.isSelected() );
		settings.setDisplayBool("colorizeGrouping", colorizeGroupingCheckBox.isSelected() );
		settings.setDisplayColor("StartGroupColor", startGroupColorButton.configure() );
		settings.setDisplayColor("EndGroupColor", endGroupColorButton.configure() );
		// Settings are flushed before modified is cleared, so a second saveSettings call with no
		// edits in between writes nothing.
		settings.flushPrefs(); modified=false;
		}
		

	}
