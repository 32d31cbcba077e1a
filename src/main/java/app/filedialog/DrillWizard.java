/*
 * Builds and runs a Swing dialog that collects the settings for a new drill: a file name, a
 * description and a size, plus a source that is either empty or one entry of a supplied file list.
 * When the drill starts empty, it also collects a preset or template and the surface, ground,
 * venue and sky choices. The MainView constructor lays out the widgets in initComponents and fills
 * the combo boxes from folders and stored drill settings in populateChoices. It then loads the
 * selected template through applyFileName, so the template's ground, surface, venue and sky
 * preselect the matching combo entries. A caller opens the dialog with showWithFiles or
 * showForSingleFile, which return the accepted flag that onOk or onCancel sets before hiding it;
 * updateEnabled keeps the controls and the OK button consistent with the chosen source and the
 * typed values.
 */
package app.filedialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import app.core.AppWindow;
import app.core.StringResources;
import app.camera.AppConfig;
import app.camera.SkyInfo;
import app.camera.SkyList;
import app.camera.Venue;
import app.camera.VenueList;
import app.view.GridModel;
import app.widgets.AntialiasedButton;
import app.widgets.AntialiasedRadioButton;
import app.widgets.HeavyweightComboBox;
import app.widgets.ScaledLabel;
import config.FileUtils;
import config.WindowUtils;
import drill.ui.PickGroundDialog;
import drill.ui.PickSurfaceDialog;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;
import py3d.MainView;

/**
 * Drill file dialog: creates a new file, either empty or
 * based on a drill file selected from a list.
 */
public class DrillWizard extends JDialog
{	
	/**
	 * Owner for the template file chooser and the message boxes; only the MainView constructor
	 * assigns it, so it stays null for the other two constructors.
	 */
	private Frame parentFrame;
    /**
     * Source of paths, stored drill settings, display colours and the drill filer;
     * populateChoices, applyFileName, the browse methods and onOk all read it, and only the
     * MainView constructor sets it.
     */
    AppWindow settings;  
    
	/**
	 * Render panel taken from the info view; supplies the venue and sky lists and the isRealView
	 * switch that decides whether venue and sky are applied and reported.
	 */
	private AppConfig appConfig;
    
	/**
	 * Result of the last show call: the show methods reset it to false before showing, onOk sets
	 * it true once the name check passes, and onCancel sets it false.
	 */
	private boolean accepted = false;

	/**
	 * Path of the template the new drill is based on; it starts empty, so the first applyFileName
	 * call with a non-empty path always loads, and browseTemplate can also replace it directly.
	 */
	private String selectedFile = "";
	
	/**
	 * Paths chosen through the surface and ground pickers; each is empty until its picker is
	 * confirmed and is cleared again when the picker is dismissed.
	 */
	String surfaceName = "";
	String groundName = "";
	
	/**
	 * Header of the template loaded by applyFileName; only its ground, surface, venue and sky
	 * fields are read here.
	 */
	private GridModel fileHeader;
	
	/**
	 * True while the dialog runs through showWithFiles, where the name row is shown and must be
	 * filled; false for showForSingleFile, where onOk instead checks that the name is not already
	 * taken.
	 */
	private boolean selectOnly = false;	

	/**
	 * Offset range is 0 to 5000 in steps of 1, starting at 0; getOffset reads it only in manual
	 * mode.
	 */
	private final SpinnerNumberModel offsetModel = new SpinnerNumberModel( 0, 0, 5000, 1 );
	/**
	 * Size range is 1 to 4000, starting at 300; getSizeValue returns 0 instead when the typed text
	 * cannot be parsed.
	 */
	private final SpinnerNumberModel sizeModel = new SpinnerNumberModel( 300, 1, 4000, 1 );

	// ---------------------------------------------------------------------------------------------

	public DrillWizard( Frame frame, String title, boolean modal )
	{
		// Builds only the widgets: settings, appConfig and parentFrame stay null and
		// populateChoices is not called, so the combo boxes stay empty and the methods that read
		// those fields need the MainView constructor instead.
		super( frame, title, modal );
		try {
			setDefaultCloseOperation( DISPOSE_ON_CLOSE );
			initComponents();			
			pack();
			WindowUtils.install( getRootPane(), okButton, cancelButton );
			WindowUtils.install( frame, this );
		} catch (Exception ex) {
			// An exception while building is only printed, and the constructor still returns a
			// dialog that may be partly built.
			ex.printStackTrace();
		}
	}
	
	public DrillWizard()
	{
		// Uses a fresh unattached Frame as owner and a non-modal dialog, so a show method on this
		// instance returns without waiting for the user.
		this( new Frame(), "", false );
	}

	public DrillWizard( MainView display, AppWindow settings )
	{
		// Modal over the display's frame, which makes setVisible(true) in the show methods block
		// until onOk or onCancel hides the dialog.
		super( display.getFrame(), "", true );
		try {
			this.parentFrame = display.getFrame();
			this.settings = settings;
			
			this.appConfig = display.getInfoView().getRenderPanel();
			
			setDefaultCloseOperation( DISPOSE_ON_CLOSE );
			// Widgets are configured and their listeners attached before the combos are filled, so
			// the selections made while filling already reach those listeners.
			initComponents();
			
			// Replaces the pink background that initComponents sets with the display's own colour.
			mainPanel.setBackground( settings.getDisplayHelper().getBackgroundColor() );
			buttonPanel.setBackground( settings.getDisplayHelper().getBackgroundColor() );
			populateChoices();
			// Loads the template that populateChoices just selected as the default, so the other
			// combos start on that template's ground, surface, venue and sky.
			applyFileName( settings.getAppPaths().resolveTemplate( (String) this.templateChoice.getSelectedItem() ) );
			setSize( 600, 600 );
			WindowUtils.install( getRootPane(), okButton, cancelButton );
			WindowUtils.install( parentFrame, this );
			// Set last, so it stays false if any earlier step threw.
			initialized = true;
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Declared after the constructors, but field initializers run before any constructor body, so
	 * this flag and every widget field below already exist when initComponents runs.
	 */
	boolean initialized = false;
	
	// general

	private final JPanel mainPanel = new JPanel();
	/**
	 * Puts the button strip at SOUTH and the form rows at CENTER of mainPanel.
	 */
	private final BorderLayout mainLayout = new BorderLayout();
	private final JPanel buttonPanel = new JPanel();
	private final JPanel centerPanel = new JPanel();
	/**
	 * Holds the form rows in the order initComponents adds them, centred, with a 2 pixel vertical
	 * gap and no horizontal gap.
	 */
	private final AlignedFlowLayout centerLayout = new AlignedFlowLayout();

	// filename

	private final JPanel nameRowPanel = new JPanel();
	private final ScaledLabel fileNameLabel = new ScaledLabel();
	/**
	 * Trimmed by getFileName; it must be non-empty for OK only when selectOnly is true.
	 */
	final JTextField fileNameField = new JTextField();

	// description

	private final JPanel descriptionRowPanel = new JPanel();
	private final ScaledLabel descriptionLabel = new ScaledLabel();
	/**
	 * Read untrimmed by getDescription, so a description made only of spaces still counts as
	 * filled for the OK check.
	 */
	private final JTextField descriptionField = new JTextField();

	// size

	private final JPanel sizeRowPanel = new JPanel();
	private final ScaledLabel sizeLabel = new ScaledLabel();
	private final JSpinner sizeSpinner = new JSpinner();

	// source 1

	private final JPanel emptyRadioPanel = new JPanel();
	/**
	 * emptyRadio and listRadio share sourceGroup, and setFileList always turns exactly one of them
	 * on.
	 */
	private final AntialiasedRadioButton emptyRadio = new AntialiasedRadioButton();
	
	// source 2 + file list

	private final JPanel listRadioPanel = new JPanel();
	private final AntialiasedRadioButton listRadio = new AntialiasedRadioButton();
	private final JPanel fileListPanel = new JPanel();
	private final JScrollPane fileListScroll = new JScrollPane();
	/**
	 * Single-selection list of candidate source files; setFileList preselects its last entry, and
	 * list mode needs a selection before OK is enabled.
	 */
	private final JList fileList = new JList();

	// layouts

	private final ColumnLayout nameLayout = new ColumnLayout();
	private final ColumnLayout descriptionLayout = new ColumnLayout();
	private final ColumnLayout sizeLayout = new ColumnLayout();

	private final ColumnLayout emptyRadioLayout = new ColumnLayout();
	private final ColumnLayout listRadioLayout = new ColumnLayout();
	
	// ok + cancel buttons

	private final JPanel buttonsPanel = new JPanel();

	private final AntialiasedButton cancelButton = new AntialiasedButton();
	/**
	 * Starts disabled, and updateEnabled is the only place that turns it on.
	 */
	private final AntialiasedButton okButton = new AntialiasedButton();

	private final BorderLayout bottomLayout = new BorderLayout();
	private final JPanel nameSpacerPanel = new JPanel();
	private final JPanel descriptionSpacerPanel = new JPanel();
	private final JPanel filterPanel = new JPanel();
	private final ScaledLabel filterLabel = new ScaledLabel();
	private final ColumnLayout filterLayout = new ColumnLayout();

	private final ButtonGroup sourceGroup = new ButtonGroup();

	/**
	 * Leaves a 10 pixel empty margin around all form rows.
	 */
	private final Border contentBorder = BorderFactory.createEmptyBorder( 10, 10, 10, 10 );
	/**
	 * Draws a 2 pixel coloured line with 5 pixels of inner padding around the file list's scroll
	 * pane.
	 */
	private final Border listBorder = BorderFactory.createCompoundBorder( BorderFactory.createLineBorder( new Color( 127,
			157, 185 ), 2 ), BorderFactory.createEmptyBorder( 5, 5, 5, 5 ) );
	
	/**
	 * Leaves a 5 pixel gap above the filter label row.
	 */
	private final Border filterBorder = BorderFactory.createEmptyBorder( 5, 0, 0, 0 );

	// template
	
	private final JPanel templatePanel = new JPanel();
	private final ScaledLabel templateLabel = new ScaledLabel();
	/**
	 * Holds template file names from the template folder with no leading entry, so a combo index
	 * equals the position in the folder listing.
	 */
	final HeavyweightComboBox templateChoice = new HeavyweightComboBox();
	private final JPanel templateSpacerPanel = new JPanel();
	private final ColumnLayout templateLayout = new ColumnLayout();
	private final AntialiasedButton templateBrowseButton = new AntialiasedButton();

	// offset
	
	private final JPanel offsetPanel = new JPanel();
	private final JSpinner offsetSpinner = new JSpinner();
	private final ScaledLabel offsetLabel = new ScaledLabel();
	private final ColumnLayout offsetLayout = new ColumnLayout();

	// offset mode
	
	private final AntialiasedRadioButton manualRadio = new AntialiasedRadioButton();
	
	private final JPanel modeRowPanel = new JPanel();
	
	/**
	 * manualRadio and automaticRadio share offsetModeGroup; automatic makes getOffset return -1
	 * whatever the spinner shows, and setFileList always selects it.
	 */
	private final AntialiasedRadioButton automaticRadio = new AntialiasedRadioButton();
	private final ColumnLayout modeLayout = new ColumnLayout();

	private final ButtonGroup offsetModeGroup = new ButtonGroup();

	private final ColumnLayout fileListLayout = new ColumnLayout();
	private final JPanel fileListLeftPanel = new JPanel();
	private final JPanel fileListRightPanel = new JPanel();
	private final JPanel separatorPanel = new JPanel();
	/**
	 * Leaves a 10 pixel gap below the size row.
	 */
	private final Border sizeRowBorder = BorderFactory.createEmptyBorder( 0, 0, 10, 0 );
	private final ScaledLabel sizeNoteLabel = new ScaledLabel();
	private final Border bottomBorder = BorderFactory.createBevelBorder(
			BevelBorder.LOWERED, Color.white, Color.white,
			new Color( 117, 117, 117 ), new Color( 168, 168, 168 ) );
	private final JPanel surfacePanel = new JPanel();
	private final ScaledLabel surfaceLabel = new ScaledLabel();
	/**
	 * Index 0 is a leading resource string; image files from the surface folder follow, and
	 * browseSurface can append more names.
	 */
	final HeavyweightComboBox surfaceChoice = new HeavyweightComboBox();
	private final AntialiasedButton surfaceBrowseButton = new AntialiasedButton();
	private final JPanel surfaceSpacerPanel = new JPanel();
	private final JPanel groundPanel = new JPanel();
	private final ScaledLabel groundLabel = new ScaledLabel();
	/**
	 * Index 0 is a leading resource string; image files from the ground folder follow, and
	 * browseGround can append more names.
	 */
	final HeavyweightComboBox groundChoice = new HeavyweightComboBox();
	private final AntialiasedButton groundBrowseButton = new AntialiasedButton();
	private final JPanel groundSpacerPanel = new JPanel();
	private final JPanel skyRowPanel = new JPanel();
	private final JPanel venuePanel = new JPanel();
	/**
	 * Holds SkyInfo objects, which getSkyIndex casts back from the selection.
	 */
	private final HeavyweightComboBox skyChoice = new HeavyweightComboBox();
	private final ScaledLabel skyLabel = new ScaledLabel();
	private final ScaledLabel venueLabel = new ScaledLabel();
	/**
	 * Holds Venue objects, which getVenueIndex casts back from the selection.
	 */
	private final HeavyweightComboBox venueChoice = new HeavyweightComboBox();
	private final ColumnLayout presetLayout = new ColumnLayout();
	private final JPanel skySpacerPanel = new JPanel();
	private final JPanel venueSpacerPanel = new JPanel();
	private final JPanel rowSpacerMiddle = new JPanel();
	private final JPanel presetPanel = new JPanel();
	private final ScaledLabel presetLabel = new ScaledLabel();
	/**
	 * Index 0 is a leading resource string, so updateEnabled and isPresetSelected count only
	 * indexes above 0 as a chosen preset.
	 */
	private final HeavyweightComboBox presetChoice = new HeavyweightComboBox();
	private final JPanel presetSpacerPanel = new JPanel();
	private final JPanel rowSpacerTop = new JPanel();
	private final JPanel rowSpacerBottom = new JPanel();

	/**
	 * Defaults found by populateChoices: applyFileName restores the ground index, venue and sky
	 * when a template lacks them, while the surface and template indexes are used only while
	 * filling.
	 */
	private int groundDefaultIndex = 0;
	private int surfaceDefaultIndex = 0;
	private int templateDefaultIndex = 0;
	private Venue defaultVenue = null;
	private SkyInfo defaultSky = null;


	/**
	 * Init Swingcomponents
	 */
	private void initComponents()
	{
		mainPanel.setLayout( mainLayout );
		centerPanel.setLayout( centerLayout );

		// filename

		fileNameLabel.setFont( new java.awt.Font( "Dialog", java.awt.Font.PLAIN, 11 ) );
		// Most form labels are pinned to 135 by 15 pixels and right aligned, so the fields after
		// them line up in one column across rows.
		fileNameLabel.setMaximumSize( new Dimension( 135, 15 ) );
		fileNameLabel.setMinimumSize( new Dimension( 135, 15 ) );
		fileNameLabel.setPreferredSize( new Dimension( 135, 15 ) );
		fileNameLabel.setHorizontalAlignment( SwingConstants.RIGHT );
		fileNameLabel.setText( StringResources.getString("drill.NewFileDialog.4") ); //$NON-NLS-1$
		fileNameField.setFont( new java.awt.Font( "Dialog", java.awt.Font.PLAIN, 11 ) );
		// The width is capped at 200 pixels while the height is left unbounded.
		fileNameField.setMaximumSize( new Dimension( 200, Integer.MAX_VALUE ) );
		fileNameField.setPreferredSize( new Dimension( 200, 20 ) );
		fileNameField.setText( "" );
		fileNameField.addKeyListener( new NewFileDialogKeyListener( this ) );

		// description

		descriptionLabel.setFont( new java.awt.Font( "Dialog", java.awt.Font.PLAIN, 11 ) );
		descriptionLabel.setMaximumSize( new Dimension( 135, 15 ) );
		descriptionLabel.setMinimumSize( new Dimension( 135, 15 ) );
		descriptionLabel.setPreferredSize( new Dimension( 135, 15 ) );
		descriptionLabel.setHorizontalAlignment( SwingConstants.RIGHT );
		descriptionLabel.setText( StringResources.getString("drill.NewFileDialog.8") ); //$NON-NLS-1$
		descriptionField.setFont( new java.awt.Font( "Dialog", java.awt.Font.PLAIN, 11 ) );
		descriptionField.setMaximumSize( new Dimension( 300, Integer.MAX_VALUE ) );
		descriptionField.setPreferredSize( new Dimension( 300, 20 ) );
		descriptionField.setText( "" );
		descriptionField.addKeyListener( new NewFileDialogKeyRefreshListener( this ) );

		// size

		sizeLabel.setFont( new java.awt.Font( "Dialog", java.awt.Font.PLAIN, 11 ) );
		sizeLabel.setMaximumSize( new Dimension( 135, 15 ) );
		sizeLabel.setMinimumSize( new Dimension( 135, 15 ) );
		sizeLabel.setPreferredSize( new Dimension( 135, 15 ) );
		sizeLabel.setHorizontalAlignment( SwingConstants.RIGHT );
		sizeLabel.setText( StringResources.getString("drill.NewFileDialog.12") ); //$NON-NLS-1$

		// Binds the spinner to sizeModel, which getSizeValue reads after committing the editor's
		// text into it.
		sizeSpinner.setModel( sizeModel );
		sizeSpinner.setFont( new java.awt.Font( "Dialog", java.awt.Font.PLAIN, 11 ) );
		sizeSpinner.setMaximumSize( new Dimension( 60, Integer.MAX_VALUE ) );
		sizeSpinner.setPreferredSize( new Dimension( 60, 20 ) );
		sizeSpinner.addKeyListener( new NewFileDialogKeyRefreshListener2( this ) );

		// source 1

		emptyRadio.setFont( new java.awt.Font( "Dialog", java.awt.Font.PLAIN, 11 ) ); //$NON-NLS-1$
		emptyRadio.setOpaque( false );
		emptyRadio.setFocusPainted( false );
		// The 20 pixel left margin indents both source radios under the filter label.
		emptyRadio.setMargin( new Insets( 2, 20, 2, 2 ) );
		emptyRadio.setText( StringResources.getString("drill.NewFileDialog.15") );
		emptyRadio.addItemListener( new NewFileDialogItemRefreshListener2( this ) );

		// source 2

		listRadio.setFont( new java.awt.Font( "Dialog", java.awt.Font.PLAIN, 11 ) ); //$NON-NLS-1$
		listRadio.setOpaque( false );
		listRadio.setFocusPainted( false );
		listRadio.setMargin( new Insets( 2, 20, 2, 2 ) );
		listRadio.setText( StringResources.getString("drill.NewFileDialog.17") ); //$NON-NLS-1$
		listRadio.addItemListener( new NewFileDialogItemRefreshListener3( this ) );

		// panels 

		descriptionRowPanel.setLayout( descriptionLayout );
		// Surface, ground, sky and venue rows use a horizontal BoxLayout instead of ColumnLayout,
		// ordered as label, combo, an optional browse button and then a spacer panel.
		surfacePanel.setLayout(new BoxLayout( surfacePanel, BoxLayout.X_AXIS ) );
		surfacePanel.setOpaque( false );

		surfaceLabel.setHorizontalAlignment( SwingConstants.RIGHT );
		surfaceLabel.setPreferredSize( new Dimension( 135, 15 ) );
		surfaceLabel.setFont( new java.awt.Font( "Dialog", java.awt.Font.PLAIN, 11 ) );
		surfaceLabel.setText( StringResources.getString("drill.NewFileDialog.19") );
		surfacePanel.add( surfaceLabel );

		surfaceChoice.addItemListener( new NewFileDialogTypeItemListener( this ) );
		surfaceChoice.setMinimumSize( new Dimension( 150, 19 ) );
		surfaceChoice.setPreferredSize( new Dimension( 250, 22 ) );
		surfaceChoice.setFont( new java.awt.Font( "Dialog", java.awt.Font.PLAIN, 11 ) );
		surfacePanel.add( surfaceChoice );

		surfaceBrowseButton.addActionListener( new NewFileDialogCancelListener( this ) );
		surfaceBrowseButton.setFont( new java.awt.Font( "Dialog", java.awt.Font.PLAIN, 10 ) );
		surfaceBrowseButton.setText( StringResources.getString("drill.NewFileDialog.22") );
		surfacePanel.add( surfaceBrowseButton );

		surfacePanel.add( surfaceSpacerPanel );
		surfaceSpacerPanel.setOpaque( false );
		
		sizeRowPanel.setLayout( sizeLayout );

		emptyRadioPanel.setLayout( emptyRadioLayout );
		listRadioPanel.setLayout( listRadioLayout );

		cancelButton.setFont( new java.awt.Font( "Dialog", java.awt.Font.PLAIN, 11 ) ); //$NON-NLS-1$
		cancelButton.setOpaque( false );
		cancelButton.setPreferredSize( new Dimension( 100, 23 ) );
		cancelButton.setText( StringResources.getString("drill.NewFileDialog.24") );
		cancelButton.addActionListener( new NewFileDialogActionListener( this ) );

		okButton.setEnabled( false );
		okButton.setFont( new java.awt.Font( "Dialog", java.awt.Font.PLAIN, 11 ) ); //$NON-NLS-1$
		okButton.setOpaque( false );
		okButton.setPreferredSize( new Dimension( 100, 23 ) );
		okButton.setText( StringResources.getString("drill.NewFileDialog.26") );
		okButton.addActionListener( new NewFileDialogActionListener2( this ) );
		buttonPanel.setLayout( bottomLayout );

		fileList.setFont( new java.awt.Font( "Dialog", java.awt.Font.PLAIN, 11 ) );
		// Single selection keeps getSelectedFileIndex pointing at one chosen source.
		fileList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		fileList.addListSelectionListener( new NewFileDialogSelectionListener( this ) );

		filterLabel.setFont( new java.awt.Font( "Dialog", java.awt.Font.PLAIN, 11 ) );
		filterLabel.setText( StringResources.getString("drill.NewFileDialog.29") );

		filterPanel.setLayout( filterLayout );

		fileListScroll.setBorder( listBorder );
		fileListScroll.setPreferredSize( new Dimension( 150, 100 ) );

		centerLayout.setAlignment( FlowLayout.CENTER );
		centerLayout.setHgap( 0 );
		centerLayout.setVgap( 2 );
		filterPanel.setBorder( filterBorder );
		filterPanel.setOpaque( false );

		templateLabel.setFont( new java.awt.Font( "Dialog", java.awt.Font.PLAIN, 11 ) );
		templateLabel.setPreferredSize( new Dimension( 220, 15 ) );
		templateLabel.setHorizontalAlignment( SwingConstants.RIGHT);
		templateLabel.setText( StringResources.getString("drill.NewFileDialog.31") );
		templateChoice.setFont( new java.awt.Font( "Dialog", java.awt.Font.PLAIN, 11 ) );
		templateChoice.setMinimumSize( new Dimension( 170, 19 ) );
		templateChoice.setPreferredSize( new Dimension( 250, 19 ) );
		templateChoice.addItemListener( new NewFileDialogItemListener( this ) );
		
		templatePanel.setLayout( templateLayout );

		templateBrowseButton.setFont( new java.awt.Font( "Dialog", java.awt.Font.PLAIN, 10 ) );
		templateBrowseButton.setOpaque( false );
		templateBrowseButton.setFocusPainted( false );		
		templateBrowseButton.setText( StringResources.getString("drill.NewFileDialog.34") );
		templateBrowseButton.addActionListener( new NewFileDialogRefreshListener( this ) );
		
		offsetSpinner.setModel( offsetModel );
		offsetSpinner.setMaximumSize( new Dimension( 50, 32767 ) );
		offsetSpinner.setPreferredSize( new Dimension( 50, 18 ) );
		offsetLabel.setFont( new java.awt.Font( "Dialog", java.awt.Font.PLAIN, 11 ) );
		offsetLabel.setText( StringResources.getString("drill.NewFileDialog.36") );
		offsetPanel.setLayout( offsetLayout );

		manualRadio.setFont( new java.awt.Font( "Dialog", java.awt.Font.PLAIN, 11 ) );
		manualRadio.setOpaque( false );
		manualRadio.setFocusPainted( false );
		// The 55 pixel margin indents the offset mode radios by the same amount as the 55 pixel
		// left panel before the file list.
		manualRadio.setMargin( new Insets( 2, 55, 2, 2 ) );
		manualRadio.setText( StringResources.getString("drill.NewFileDialog.38") );
		modeRowPanel.setLayout( modeLayout );
		manualRadio.addItemListener( new NewFileDialogItemListener2( this ) );
		
		automaticRadio.setFont( new java.awt.Font( "Dialog", java.awt.Font.PLAIN, 11 ) );
		automaticRadio.setOpaque( false );
		automaticRadio.setFocusPainted( false );
		automaticRadio.setMargin( new Insets( 2, 55, 2, 2 ) );
		automaticRadio.setText( StringResources.getString("drill.NewFileDialog.40") );
		automaticRadio.addItemListener( new NewFileDialogItemListener3( this ) );
		
		fileListPanel.setLayout( fileListLayout );
		// Left spacer that shifts the file list right by 55 pixels.
		fileListLeftPanel.setMaximumSize( new Dimension( 55, 32767 ) );
		fileListLeftPanel.setOpaque( false );		
		fileListLeftPanel.setPreferredSize( new Dimension( 55, 10 ) );
		rowSpacerTop.setBorder(
				BorderFactory.createRaisedBevelBorder() );
		separatorPanel.setBorder(
				BorderFactory.createRaisedBevelBorder() );
		separatorPanel.setOpaque( false );
		// Raised bevel strip 3 pixels high that separates the source section from the preset and
		// scene rows.
		separatorPanel.setPreferredSize( new Dimension( 493, 3 ) );
		sizeRowPanel.setBorder( sizeRowBorder );
		sizeRowPanel.setOpaque( false );

		sizeNoteLabel.setFont( new java.awt.Font( "Dialog", java.awt.Font.ITALIC, 11 ) );
		sizeNoteLabel.setText( StringResources.getString("drill.NewFileDialog.42") );
		buttonsPanel.setOpaque( false );
		centerPanel.setOpaque( false );
		nameRowPanel.setOpaque( false );
		descriptionRowPanel.setOpaque( false );
		templatePanel.setOpaque( false );
		emptyRadioPanel.setOpaque( false );
		listRadioPanel.setOpaque( false );
		fileListPanel.setOpaque( false );
		fileListRightPanel.setOpaque( false );
		modeRowPanel.setOpaque( false );
		offsetPanel.setOpaque( false );
		// The MainView constructor overwrites this pink; the other constructors keep it.
		mainPanel.setBackground( Color.pink );
		nameSpacerPanel.setOpaque( false );
		descriptionSpacerPanel.setOpaque( false );
		templateSpacerPanel.setOpaque( false );
		buttonPanel.setBorder( bottomBorder);
		offsetPanel.setPreferredSize( new Dimension( 1, 22 ) );
		// manualRadio sits in the offset row next to the spinner it governs, while automaticRadio
		// gets the row above.
		offsetPanel.add( manualRadio );
		offsetPanel.add( offsetSpinner );
		offsetPanel.add( offsetLabel );
		nameRowPanel.setLayout( nameLayout );
		nameRowPanel.add( fileNameLabel );
		nameRowPanel.add( fileNameField );
		nameRowPanel.add( nameSpacerPanel );
		fileListPanel.add( fileListLeftPanel );
		fileListPanel.add( fileListScroll );
		fileListPanel.add( fileListRightPanel );
		getContentPane().add( mainPanel );
		mainPanel.add( buttonPanel,  BorderLayout.SOUTH );
		buttonsPanel.add( okButton );
		buttonsPanel.add( cancelButton );
		mainPanel.add( centerPanel,  BorderLayout.CENTER );
		templatePanel.add( templateLabel );
		templatePanel.add( templateChoice );
		templatePanel.add( templateBrowseButton );
		templatePanel.add( templateSpacerPanel );
		filterPanel.add( filterLabel );
		// The list goes into the scroll pane's viewport, so it scrolls once its entries exceed the
		// 100 pixel preferred height.
		fileListScroll.getViewport().add( fileList );
		listRadioPanel.add( listRadio );
		emptyRadioPanel.add( emptyRadio );
		sizeRowPanel.add( sizeLabel );
		sizeRowPanel.add( sizeSpinner );
		sizeRowPanel.add( sizeNoteLabel );
		descriptionRowPanel.add( descriptionLabel );
		descriptionRowPanel.add( descriptionField );
		descriptionRowPanel.add( descriptionSpacerPanel );
		buttonPanel.add( buttonsPanel,  BorderLayout.EAST );
		// The button groups allow one source and one offset mode at a time.
		sourceGroup.add( emptyRadio );
		sourceGroup.add( listRadio );
		modeRowPanel.add( automaticRadio );
		offsetModeGroup.add( manualRadio );
		offsetModeGroup.add( automaticRadio );
		presetPanel.setOpaque( false );
		presetPanel.setLayout( presetLayout );
		rowSpacerMiddle.setOpaque( false );
		centerPanel.setBorder( contentBorder );
		// On-screen row order follows these add calls: name, description, size, filter, the two
		// sources with the list, offset mode and offset, a separator, then preset, template,
		// venue, sky, ground and surface.
		centerPanel.add( nameRowPanel );
		centerPanel.add( descriptionRowPanel );
		centerPanel.add( sizeRowPanel );
		centerPanel.add( rowSpacerTop );
		centerPanel.add( filterPanel );
		centerPanel.add( emptyRadioPanel );
		centerPanel.add( listRadioPanel );
		centerPanel.add( fileListPanel );
		centerPanel.add( modeRowPanel );
		centerPanel.add( offsetPanel );
		centerPanel.add( rowSpacerMiddle );
		centerPanel.add( separatorPanel );
		centerPanel.add( rowSpacerBottom );
		rowSpacerBottom.setOpaque( false );
		centerPanel.add( presetPanel );
		centerPanel.add( templatePanel );
		centerPanel.add( venuePanel );
		centerPanel.add( skyRowPanel );
		centerPanel.add( groundPanel );
		centerPanel.add( surfacePanel );
		groundPanel.setOpaque( false );
		groundPanel.setLayout(new BoxLayout( groundPanel, BoxLayout.X_AXIS ) );
		groundPanel.add( groundLabel );

		groundLabel.setHorizontalAlignment( SwingConstants.RIGHT );
		groundLabel.setPreferredSize( new Dimension( 135, 15 ) );
		groundLabel.setFont( new java.awt.Font( "", java.awt.Font.PLAIN, 11 ) );
		groundLabel.setText( StringResources.getString("drill.NewFileDialog.35") );
		groundPanel.add( groundChoice );

		groundChoice.setMinimumSize( new Dimension( 190, 22 ) );
		groundChoice.setPreferredSize( new Dimension( 250, 22 ) );
		groundChoice.setFont( new java.awt.Font( "", java.awt.Font.PLAIN, 11 ) );
		groundChoice.addItemListener( new NewFileDialogModelItemListener( this ) );
		groundPanel.add( groundBrowseButton );

		groundBrowseButton.addActionListener( new NewFileDialogAddListener( this ) );
		groundBrowseButton.setFont( new java.awt.Font( "", java.awt.Font.PLAIN, 10 ) );
		groundBrowseButton.setText( StringResources.getString("drill.NewFileDialog.34") );
		groundPanel.add( groundSpacerPanel );

		groundSpacerPanel.setOpaque( false );
		skyRowPanel.setOpaque( false );
		skyRowPanel.setLayout( new BoxLayout( skyRowPanel, BoxLayout.X_AXIS ) );
		skyRowPanel.add( skyLabel );

		skyLabel.setHorizontalAlignment( SwingConstants.RIGHT );
		skyLabel.setPreferredSize( new Dimension( 135, 15 ) );
		skyLabel.setFont( new java.awt.Font( "", java.awt.Font.PLAIN, 11 ) );
		skyLabel.setText( StringResources.getString("drill.NewFileDialog.33") );		
		skyRowPanel.add( skyChoice );

		skyChoice.setPreferredSize( new Dimension( 190, 22 ) );
		skyChoice.setFont( new java.awt.Font( "", java.awt.Font.PLAIN, 11 ) );
		skyRowPanel.add( skySpacerPanel );

		skySpacerPanel.setOpaque( false );
		venuePanel.setOpaque( false );
		venuePanel.setLayout( new BoxLayout( venuePanel, BoxLayout.X_AXIS ) );
		venuePanel.add( venueLabel );

		venueLabel.setHorizontalAlignment( SwingConstants.RIGHT );
		venueLabel.setPreferredSize( new Dimension( 135, 15 ) );
		venueLabel.setFont( new java.awt.Font( "", java.awt.Font.PLAIN, 11 ) );
		venueLabel.setText( StringResources.getString("drill.NewFileDialog.32") );		
		venuePanel.add( venueChoice );

		venueChoice.setPreferredSize( new Dimension( 190, 22 ) );
		venueChoice.setFont( new java.awt.Font( "", java.awt.Font.PLAIN, 11 ) );
		venuePanel.add( venueSpacerPanel );

		venueSpacerPanel.setOpaque( false );
		presetPanel.add( presetLabel );

		presetLabel.setMinimumSize( new Dimension( 135, 15 ) );
		presetLabel.setMaximumSize( new Dimension( 135, 15 ) );
		presetLabel.setHorizontalAlignment( SwingConstants.RIGHT );
		presetLabel.setPreferredSize( new Dimension( 135, 15 ) );
		presetLabel.setFont( new java.awt.Font( "", java.awt.Font.PLAIN, 11 ) );
		presetLabel.setText( StringResources.getString("drill.NewFileDialog.30") );

		presetPanel.add( presetChoice );
		presetChoice.addItemListener( new NewFileDialogItemRefreshListener( this ) );
		presetChoice.setFont( new java.awt.Font( "", java.awt.Font.PLAIN, 11 ) );
		presetChoice.setMinimumSize( new Dimension( 250, 19 ) );
		presetChoice.setPreferredSize( new Dimension( 190, 22 ) );
		presetPanel.add( presetSpacerPanel );

		presetSpacerPanel.setOpaque( false );
		// A 3 pixel raised bevel line between the size row and the filter row.
		rowSpacerTop.setPreferredSize( new Dimension( 0, 3 ) );
		rowSpacerTop.setOpaque( false );		
	}

	// ---------------------------------------------------------------------------------------------

	private boolean isImageFile( String file )
	{
		// Accepts only jpg, gif and png as judged by FileUtils.hasExtension; populateChoices uses
		// it to skip other files in the surface and ground folders, so those files get no combo
		// index.
		if (FileUtils.hasExtension( file, "jpg" )) {
			return true;
		}
		if (FileUtils.hasExtension( file, "gif" )) {
			return true;
		}
		if (FileUtils.hasExtension( file, "png" )) {
			return true;
		}
		return false;
	}
	

	/**
	 * Fills the preset, surface, ground, venue, sky and template combos and picks each one's
	 * default; it reads settings and appConfig, so it is called only from the MainView
	 * constructor.
	 */
	private void populateChoices()
	{
		// Presets
		presetChoice.addItem( StringResources.getString("drill.NewFileDialog.46") );
		// Presets are listed unfiltered after the leading entry, so preset file N lands at index
		// N+1.
		String[] presets = FileUtils.listFiles( settings.getAppPaths().getPresetFolder() );
		for (int i=0; i<presets.length; i++) {
			presetChoice.addItem( presets[i] );
		}
		
		// Surfaces
		this.surfaceDefaultIndex = 0;

		// The stored surface path is reduced to a lowercase base name, and each file name is
		// tested case-insensitively for starting with it.
		String defaultSurface = settings.getAppSettings().getDrillString( "Surface", "default" );
		defaultSurface = FileUtils.baseName( defaultSurface ).toLowerCase();

		String[] surfaces = FileUtils.listFiles( settings.getAppPaths().getSurfaceFolder() );
		surfaceChoice.addItem( StringResources.getString("drill.NewFileDialog.47") );
		for (int i=0; i<surfaces.length; i++) {
			String file = surfaces[i];
			if (!isImageFile( file )) {
				continue;
			}
			// Recorded before addItem, so getItemCount is the index the file is about to take, and
			// a later match overwrites an earlier one. Example: leading entry at 0 and files
			// a.png, notes.txt, default.jpg give index 2, because notes.txt is skipped.
			if (defaultSurface.length() > 0 && file.toLowerCase().startsWith( defaultSurface )) {
				this.surfaceDefaultIndex = surfaceChoice.getItemCount();
			}
			
			surfaceChoice.addItem( file );
		}
		
		// The leading entry keeps the count at one or more, so neither clamp changes a recorded
		// index; with no match, the leading entry at 0 is selected.
		this.surfaceDefaultIndex = Math.min( this.surfaceDefaultIndex, surfaceChoice.getItemCount() - 1 );
		this.surfaceDefaultIndex = Math.max( this.surfaceDefaultIndex, -1 );
		surfaceChoice.setSelectedIndex( this.surfaceDefaultIndex );

		// Grounds
		this.groundDefaultIndex = 0;

		String defaultGround = settings.getAppSettings().getDrillString( "Ground", "default" );
		defaultGround = FileUtils.baseName( defaultGround ).toLowerCase();

		String[] grounds = FileUtils.listFiles( settings.getAppPaths().getGroundFolder() );
		groundChoice.addItem( StringResources.getString("drill.NewFileDialog.64") );
		for (int i=0; i<grounds.length; i++) {

			String file = grounds[i];
			if (!isImageFile( file )) {
				continue;
			}			
			// Uses the same prefix rule as surfaces, keyed on the stored ground base name.
			if (defaultGround.length() > 0 && file.toLowerCase().startsWith( defaultGround )) {
				this.groundDefaultIndex = groundChoice.getItemCount();
			}
			
			groundChoice.addItem( file );		

		}
		this.groundDefaultIndex = Math.min( this.groundDefaultIndex, groundChoice.getItemCount() - 1 );
		this.groundDefaultIndex = Math.max( this.groundDefaultIndex, -1 );
		groundChoice.setSelectedIndex( this.groundDefaultIndex );
		
		// Venue 
		
		int defaultVenueId = settings.getAppSettings().getDrillInt( "Venue", -1 );
		VenueList venueList = appConfig.getVenueList();
		this.defaultVenue = venueList.getDefaultVenue();

		// The stored venue id defaults to -1; the list's own default venue is kept unless a venue
		// matches the stored id, and the last match wins.
		for (Venue venue : venueList) {
			venueChoice.addItem( venue );
			
			if (venue.matchesId( defaultVenueId )) {
				this.defaultVenue = venue;
			}
		}
		if (this.defaultVenue != null) {
			venueChoice.setSelectedItem( this.defaultVenue );
		}
		else {
			venueChoice.setSelectedItem( 0 );
		}
		
		
		// Picks the default sky by the same rule as the venue, from the stored Sky id.
		int defaultSkyId = settings.getAppSettings().getDrillInt( "Sky", -1 );
		SkyList skyList = appConfig.getSkyList();
		this.defaultSky = skyList.getDefault();
		
		for (SkyInfo sky : skyList) {
			skyChoice.addItem( sky );			
			if (sky.hasId( defaultSkyId )) {
				this.defaultSky = sky;
			}
		}
		if (this.defaultSky != null) {
			skyChoice.setSelectedItem( this.defaultSky );
		}
		else {
			skyChoice.setSelectedItem( 0 );
		}

		// Template
		
		String[] templates = FileUtils.listFiles( settings.getAppPaths().getTemplateFolder() );
		// Templates have no leading entry, so loop index i is also the combo index; the last name
		// starting with default in any case wins, and otherwise the first template is selected.
		this.templateDefaultIndex = 0;

		for (int i=0; i<templates.length; i++) {
			
			String file = templates[i];
			
			if (file.toLowerCase().startsWith( "default" )) {
				this.templateDefaultIndex = i;
			}
						
			this.templateChoice.addItem( file );		

		}
		this.templateChoice.setSelectedIndex( this.templateDefaultIndex );

	}

	/**
	 * Resets the source section for a show call. An empty array selects the empty source and
	 * disables the list radio; otherwise list mode is chosen and the last entry is preselected, so
	 * three files select index 2. The offset mode always returns to automatic.
	 */
	private void setFileList( String[] strings )
	{
		fileList.setListData( strings );
		emptyRadio.setSelected( strings.length == 0 );
		listRadio.setSelected( strings.length != 0 );
		automaticRadio.setSelected( true );
		listRadio.setEnabled( strings.length != 0 );
		if (strings.length > 0) {
			fileList.setSelectedIndex( strings.length - 1 );
		}
	}


	/**
	 * Opens the surface picker starting from the current surfaceName; a confirmed pick replaces
	 * that name and a dismissal clears it to an empty string.
	 */
	final void browseSurface()
	{
		PickSurfaceDialog dialog = new PickSurfaceDialog( settings );
		dialog.showDialog( surfaceName );

		if (dialog.isConfirmed()) {
			surfaceName = dialog.getSelectedPath();
		}
		else {
			surfaceName = "";
		}
		// changed
		if ( !FileUtils.normalizePath( dialog.getSelectedPath() ).equalsIgnoreCase(
				settings.getAppPaths().getSurfaceFolder() ) ) {
			// The test uses the dialog's selected path whether or not it was confirmed and
			// compares it to the surface folder ignoring case; when they differ, the base name of
			// surfaceName is appended and selected, adding one more entry on each such call.
			String name = FileUtils.baseName( surfaceName );
			surfaceChoice.addItem( name );
			surfaceChoice.setSelectedItem( name );
		}
	}


	/**
	 * Opens the ground picker starting from the current groundName; a confirmed pick replaces that
	 * name and a dismissal clears it to an empty string.
	 */
	final void browseGround()
	{
		PickGroundDialog dialog = new PickGroundDialog( settings );
		dialog.open( groundName );

		if (dialog.isConfirmed()) {
			groundName = dialog.getSelectedPath();
		}
		else {
			groundName = "";
		}
		
		// changed
		if ( !FileUtils.normalizePath( dialog.getSelectedPath() ).equalsIgnoreCase(
				settings.getAppPaths().getGroundFolder() ) ) {
			// Same rule as for surfaces: when the dialog's path differs from the ground folder,
			// the base name of groundName is appended to the combo and selected.
			String name = FileUtils.baseName( groundName );
			groundChoice.addItem( name );
			groundChoice.setSelectedItem( name );
		}

	}

	
	/**
	 * Lets the user pick a template through the native AWT file dialog opened in the template
	 * folder. On success the chosen path becomes selectedFile, and so what getGridFile returns,
	 * without reloading the header or the combos the way applyFileName does.
	 */
	final void browseTemplate()
	{
		FileDialog dialog = new FileDialog( parentFrame, StringResources.getString("drill.NewFileDialog.53"),
				FileDialog.LOAD );
		
		NewFileDialogFileFilter filter = new NewFileDialogFileFilter( this );
		dialog.setFilenameFilter( filter );
		dialog.setDirectory( settings.getAppPaths().getTemplateFolder() );
		dialog.setVisible( true );
		// getFile returns null when the user cancels, which leaves selectedFile unchanged.
		String name = dialog.getFile();
		if (name == null) {
			return;
		}
		// The name is checked again with the same filter because native dialogs do not all apply a
		// FilenameFilter; a rejected name shows the filter's description and keeps the old
		// selection.
		if (!filter.accept( null, name )) {
			JOptionPane.showMessageDialog( parentFrame, filter.getDescription() );
			return;
		}
		String path = dialog.getDirectory();
		// Only a path that FileUtils.isValidFile accepts replaces selectedFile.
		if (!(FileUtils.isValidFile( path + name ))) {
			return;
		}
		selectedFile = path + name;
	}

	/**
	 * Recomputes which controls are usable and whether OK is enabled from the source radio, the
	 * preset choice and the typed values; it reads the size through getSizeValue, which commits
	 * any typed text.
	 */
	final void updateEnabled()
	{
		boolean useList = listRadio.isSelected();
		// Index 0 is the leading entry, so only an index above 0 counts as a preset.
		boolean usePreset = (presetChoice.getSelectedIndex() > 0);
		
		// List mode enables the list, the offset radios, the spinner and its label, and disables
		// the preset, template and scene controls. A preset without list mode disables only the
		// template and scene controls. With neither, everything except the list section is
		// enabled.
		fileList.setEnabled( useList );
		automaticRadio.setEnabled( useList );
		manualRadio.setEnabled( useList );
		offsetSpinner.setEnabled( useList );
		templateChoice.setEnabled( !useList && !usePreset );
		surfaceChoice.setEnabled( !useList &&!usePreset );
		groundChoice.setEnabled( !useList && !usePreset );
		venueChoice.setEnabled( !useList && !usePreset );
		skyChoice.setEnabled( !useList && !usePreset );
		presetChoice.setEnabled( !useList );
		templateBrowseButton.setEnabled( !useList && !usePreset);
		surfaceBrowseButton.setEnabled( !useList &&!usePreset);
		groundBrowseButton.setEnabled( !useList && !usePreset);
		offsetLabel.setEnabled( useList );

		// The name is required only when selectOnly is true, while a description and a parsable
		// size above 0 are always required. Example: selectOnly false, an empty name, description
		// d and size 300 give true.
		boolean fileNameValid =
				(!selectOnly | (getFileName().length() > 0)) &&
				(getDescription().length() > 0) && (getSizeValue() > 0);
		// Stays false when neither source radio is selected.
		boolean on = false;
		if (emptyRadio.isSelected()) {
			on = fileNameValid;
		}
		else if (listRadio.isSelected()) {
			// List mode also needs a selected file.
			on = fileNameValid && (getSelectedFileIndex() != -1);
		}
		okButton.setEnabled( on  );
	}
	
	void disableOffset( ItemEvent e )
	{
		// Turns off only the spinner; the event is not read, and the label and radios keep their
		// state.
		offsetSpinner.setEnabled( false );
	}

	void enableOffset( ItemEvent e )
	{
		offsetSpinner.setEnabled( true );
	}	
	
	/**
	 * Hides rather than disposes, so the getters can still read the widgets after the show call
	 * returns false.
	 */
	void onCancel( ActionEvent e )
	{
		accepted = false;
		setVisible( false );
							
	}

	void onOk( ActionEvent e )
	{
		// check if the name is used
		
		if (!selectOnly) {
			// Runs only in showForSingleFile mode. The trimmed name is resolved with buildPath,
			// and if a file already exists there, an error is shown and the dialog stays open with
			// accepted unchanged.
			if (FileUtils.isValidFile( settings.getAppPaths().buildPath( getFileName() ) )) {
				JOptionPane.showMessageDialog( parentFrame, StringResources.getString("drill.NewFileDialog.54")+getFileName()+StringResources.getString("drill.NewFileDialog.55"), //$NON-NLS-1$ //$NON-NLS-2$
						StringResources.getString("drill.NewFileDialog.56"), JOptionPane.ERROR_MESSAGE ); //$NON-NLS-1$

				return;
			}
		}
		
		// Set before hiding, because hiding a modal dialog returns control to the show method that
		// reads accepted.
		accepted = true;
		setVisible( false );
	}
	
    /**
     * Loads the template at fileName and moves the ground, surface and, in real view, the venue
     * and sky combos to the values stored in its header; a name equal to the current selectedFile,
     * ignoring case, is skipped.
     */
    private void applyFileName( String fileName )
	{
    	if (fileName.equalsIgnoreCase( selectedFile )) {
    		return;
    	}
    	// selectedFile is updated before loading, so a template that fails to load is still
    	// recorded, the combos keep their previous selections, and a repeat call with the same
    	// name is skipped.
    	selectedFile = fileName;
    	
    	// open model
    	try {
			fileHeader = new GridModel( fileName );
		} catch (Exception ex) {			
			return;
		}
		// Layers are checked through the drill filer before any header field is read.
		settings.getDrillFiler().checkGridLayers( fileHeader, null, true );

		
		// ground etc.
		
		if (fileHeader.isGroundValid()) {
			String path = fileHeader.getGround();			
			String name = FileUtils.baseName( path ).toLowerCase();
			// Every item is tested, including index 0, and the last one whose lowercase name
			// starts with the header's base name is selected; an empty base name would match every
			// item, so the last item would win.
			for (int i=0; i<groundChoice.getItemCount(); i++) {
				String item = (String) groundChoice.getItemAt( i );
				if (item.toLowerCase().startsWith( name )) {
					groundChoice.setSelectedIndex( i );
				}
			}
		}
		else {
			// Without a valid ground, the default index found by populateChoices is restored.
			groundChoice.setSelectedIndex( this.groundDefaultIndex );
		}

		if (fileHeader.isSurfaceValid()) {
			String path = fileHeader.getSurface();			
			String name = FileUtils.baseName( path ).toLowerCase();
			for (int i=0; i<surfaceChoice.getItemCount(); i++) {
				String item = (String) surfaceChoice.getItemAt( i );
				if (item.toLowerCase().startsWith( name )) {
					surfaceChoice.setSelectedIndex( i );
				}
			}
		}
		else {
			// Without a valid surface, the combo goes to index 0, the leading entry, not to
			// surfaceDefaultIndex.
			surfaceChoice.setSelectedIndex( 0 );
		}
		
		// Venue and sky change only in real view, matching getSkyIndex and getVenueIndex, which
		// return -1 outside it.
		if (appConfig.isRealView()) {
			// venue
			if (fileHeader.hasVenu()) {
				int venueId = fileHeader.getVenu();
				for (Venue venue : appConfig.getVenueList()) {
					if (venue.matchesId(venueId)) {
						venueChoice.setSelectedItem( venue );
					}
				}
			}
			else {
				// Falls back to the default venue chosen in populateChoices.
				venueChoice.setSelectedItem( this.defaultVenue );
			}
			// sky
			if (fileHeader.hasSky()) {
				int skyId = fileHeader.getSky();
				for (SkyInfo sky : appConfig.getSkyList()) {
					if (sky.hasId( skyId )) {
						skyChoice.setSelectedItem( sky );
					}
				}					
			}
			else {
				// Falls back to the default sky chosen in populateChoices.
				skyChoice.setSelectedItem( this.defaultSky );
			}
		}
    }
    

	/**
	 * Returns -1 when nothing is selected, which keeps OK disabled in list mode.
	 */
	public int getSelectedFileIndex()
	{
		return fileList.getSelectedIndex();
	}
	
	
	/**
	 * Holds the last path passed to applyFileName or picked in browseTemplate.
	 */
	public String getSelectedFile()
	{
		return selectedFile;
	}
	

	public String getSurfaceName()
	{
		// Returns empty when no pick was confirmed, or when the picked path ends in No Surface.
		return surfaceName.endsWith("No Surface")?"":surfaceName;
	}
	

	public String getGroundName()
	{
		// Returns empty when no pick was confirmed, or when the picked path ends in No Ground.
		return groundName.endsWith("No Ground")?"":groundName;
	}
	

	/**
	 * Returns an id rather than a combo position: -1 outside real view, the sky list default's id
	 * when nothing is selected, and otherwise the selected SkyInfo's id.
	 */
	public int getSkyIndex()
	{
		if (!appConfig.isRealView()) {
			return -1;
		}
		return (skyChoice.getSelectedIndex() == -1)?
				appConfig.getSkyList().getDefault().getId() :
				((SkyInfo) skyChoice.getSelectedItem()).getId();
	}
	
	
	/**
	 * Returns an id rather than a combo position: -1 outside real view, the default venue's id
	 * when nothing is selected, and otherwise the selected Venue's id.
	 */
	public int getVenueIndex()
	{
		if (!appConfig.isRealView()) {
			return -1;
		}
		return (venueChoice.getSelectedIndex() == -1)?
				appConfig.getVenueList().getDefaultVenue().getVenueId() :
				((Venue) venueChoice.getSelectedItem()).getVenueId();
	}


	public int getSizeValue()
	{
		try {
			// commitEdit pushes text typed into the spinner's editor into sizeModel, so a value
			// not yet confirmed with Enter is still counted; unparsable text yields 0, which
			// updateEnabled treats as invalid.
			sizeSpinner.commitEdit();
		}
		catch (ParseException ex) {
			return 0;
		}
		return ((Integer) sizeModel.getNumber()).intValue();
	}
	
	
	public String getPresetPath()
	{
		// Returns null only when the combo has no selection; index 0 still yields a path built
		// from the leading entry, which is why getGridFile checks isPresetSelected first. Folder
		// and item are joined with no separator added.
		return (presetChoice.getSelectedIndex() == -1)?null:
			settings.getAppPaths().getPresetFolder() + presetChoice.getSelectedItem();
	}
	
	
	/** The field layout the new drill starts from: the chosen preset, else the chosen template. */
	public String getGridFile()
	{
		// In list mode isPresetSelected is false, so the template path is returned.
		return isPresetSelected() ? getPresetPath() : getSelectedFile();
	}


	public String getFileName()
	{
		// Trimmed, so a name made only of spaces counts as empty both for the OK check and for
		// buildPath in onOk.
		return fileNameField.getText().trim();
	}
	
	
	public String getDescription()
	{
		return descriptionField.getText();
	}
	

	public boolean isAccepted()
	{
		return accepted;
	}
	
	
	public boolean isListMode()
	{
		return listRadio.isSelected();
	}
	

	public int getOffset()
	{
		// Returns -1 in automatic mode whatever the spinner holds; in manual mode it returns the
		// committed value from 0 to 5000, or 0 when the typed text fails to parse, so 0 can mean
		// either a real 0 or bad input.
		if (automaticRadio.isSelected()) {
			return -1;
		}
		try {
			offsetSpinner.commitEdit();
		}
		catch (ParseException ex) {
			return 0;
		}
		return ((Integer) offsetModel.getNumber()).intValue();
	}
	
	
	/**
	 * Shows the dialog for choosing a new file name plus a source from files, with the name row
	 * visible and required. On the modal MainView instance, setVisible blocks until OK or cancel
	 * hides the dialog, and accepted then holds the answer; a non-modal instance returns false at
	 * once.
	 */
	public boolean showWithFiles( String[] files )
	{
		selectOnly = true;
		this.nameRowPanel.setVisible( true );
		setTitle( StringResources.getString("drill.NewFileDialog.59") );
		okButton.setText( StringResources.getString("drill.NewFileDialog.60") );
		accepted = false;
		// Runs before setVisible, so the radios and the list are reset while the dialog is still
		// hidden.
		setFileList( files );
		setVisible( true );
		return accepted;
	}
	

	public boolean isPresetSelected()
	{
		// Always false in list mode whatever the preset combo shows; otherwise true for any index
		// above 0.
		return listRadio.isSelected()?false:(presetChoice.getSelectedIndex() > 0);
	}
	

	/**
	 * Shows the dialog with the name row hidden and selectOnly false, so onOk checks the name
	 * against existing files, and the source list holds at most fileName.
	 */
	public boolean showForSingleFile( String fileName )
	{
		this.selectOnly = false;
		setTitle( StringResources.getString("drill.NewFileDialog.61") );
		this.nameRowPanel.setVisible( false );
		// A null name, or one equal to a resource string ignoring case, gives an empty list, so
		// the dialog opens with the empty source; any other name becomes the single, preselected
		// list entry.
		if (fileName == null) {
			setFileList( new String[0] );
		}
		else if (fileName.equalsIgnoreCase( StringResources.getString("drill.NewFileDialog.62") )) {
			setFileList( new String[0] );
		}
		else {
			setFileList( new String[] { fileName } );
		}
		
		okButton.setText( StringResources.getString("drill.NewFileDialog.63") );
		accepted = false;
		setVisible( true );
		return accepted;
	}

	
}
