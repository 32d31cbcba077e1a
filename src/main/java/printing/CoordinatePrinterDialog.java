/*
 * Collects the options for printing a drill's coordinate sheets, either one sheet per performer or
 * one per set for the director, and turns them into printer pages. The full constructor restores
 * the stored options from AppSettings and registers a progress listener with the shared PrintJob
 * driver. Preview and PDF actions start a worker thread that runs run(), which builds
 * J2TextPrinter or J2FlowPrinter pages and then prints them, opens a print dialog or writes a PDF.
 * The build methods share printerSession.selected, the CoordFormatter and the pdfMode and
 * shortFormat flags, so saveCoordFormat and applySortOrder must run before any rows are formatted.
 * The listener is removed again when the dialog closes.
 */
package printing;

import com.wildcrest.j2printerworks.J2FlowPrinter;
import com.wildcrest.j2printerworks.J2TextPrinter;

import app.AppSettings;
import app.core.AppWindow;
import app.core.StringResources;
import app.core.LicenseChecker;
import app.coords.CoordFormatter;
import app.dialogs.LargePrintJobsDialog;
import app.drill.CastListFile;
import app.drill.Drill;
import app.drill.Label;
import app.drill.Package;
import app.drill.Page;
import app.drill.PageNode;
import app.drill.Performer;
import app.drill.TabList;
import app.graph.StageView;
import app.printer.StyledReportPane;
import app.view.GridScene;
import app.widgets.AntialiasedButton;
import app.widgets.AntialiasedCheckBox;
import app.widgets.AntialiasedRadioButton;
import app.widgets.HeavyweightComboBox;
import app.widgets.PaddedTextArea;
import app.widgets.ScaledLabel;
import config.FileUtils;
import printing.PrintJob;
import config.WindowUtils;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;
import py3d.MainView;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Implements Runnable so a worker Thread can take this dialog directly; run() does the whole job
 * off the event thread, and the full constructor makes the dialog modal.
 */
public class CoordinatePrinterDialog extends JDialog implements Runnable
{

	/** The parent frame. */
	private Frame parentFrame;
	/** Chart session whose selection is printed. */
	private StageView printerSession;
	/** Worker thread. */
	private Thread worker = null;
	/** Active view of the main window. */
	private GridScene dataSource;
	/** The drill being printed. */
	private Drill game;
	/** Start set index. */
	private int startIndex = 0;
	/** Application window. */
	private AppWindow appContext;
	/** <code>true</code> = truncated output. */
	private boolean shortFormat = true;
	/** <code>true</code> = generate PDF. */
	private boolean pdfMode = false;
	/** PDF file name. */
	private String pdfFileName = StringResources.getString("printer.CoordinatePrinter.0");
	/** PDF file path. */
	private String pdfFilePath = null;
	/** Coordinate renderer. */
	private CoordFormatter coordFormat;
	/**
	 * The four entries line up by index with the page counts 1, 2, 4 and 6 used in saveSettings,
	 * loadSettings and printStudentCoords. Reordering or adding entries means changing all three
	 * mappings together.
	 */
	private final String[] studentSetChoices =
		{ StringResources.getString("printer.CoordinatePrinter.1"),
			StringResources.getString("printer.CoordinatePrinter.2"),
			StringResources.getString("printer.CoordinatePrinter.3"),
			StringResources.getString("printer.CoordinatePrinter.4") };
	/**
	 * Same index-to-count rule as the performer list (0→1, 1→2, 2→4, 3→6), used by saveSettings,
	 * loadSettings and printDirectorCoords.
	 */
	private final String[] directorSetChoices =
		{ StringResources.getString("printer.CoordinatePrinter.5"),
			StringResources.getString("printer.CoordinatePrinter.6"),
			StringResources.getString("printer.CoordinatePrinter.7"),
			StringResources.getString("printer.CoordinatePrinter.8") };
	/** Listener registered with the print driver. */
	private final PrintProgressHandler printListener =
		new PrintProgressHandler(this);
	/** Job parameters. */
	private PrintController printJob = null;
	/** Printing engine. */
	private PrintJob printDriver;

	/** Root layout panel. */
	private final JPanel contentPanel = new JPanel();
	/**
	 * Selected by default. These two report radios are not in a ButtonGroup, so
	 * selectPerformerReport and selectDirectorReport clear the other radio by hand and also toggle
	 * allSetsDirectorCheck.
	 */
	private final AntialiasedRadioButton performerRadio =
		new AntialiasedRadioButton();
	private final AntialiasedRadioButton directorRadio =
		new AntialiasedRadioButton();
	/** Preview button. */
	private final AntialiasedButton previewButton = new AntialiasedButton();
	/** Print button. */
	private final AntialiasedButton saveSettingsButton = new AntialiasedButton();
	/**
	 * Enabled only when applyPrinterState finds highlighted performers. If it is enabled but
	 * cleared, printStudentCoords replaces that selection with every performer of the start set.
	 */
	private final AntialiasedCheckBox coordsCheck = new AntialiasedCheckBox();
	private final AntialiasedRadioButton wholeRadio =
		new AntialiasedRadioButton();
	private final AntialiasedRadioButton halfRadio =
		new AntialiasedRadioButton();
	private final AntialiasedRadioButton quarterRadio =
		new AntialiasedRadioButton();
	/**
	 * Used only by the director report. When selected, every visible set gets a page; when
	 * cleared, only the set whose id equals startIndex is printed.
	 */
	private final AntialiasedCheckBox allSetsDirectorCheck =
		new AntialiasedCheckBox();
	private final AntialiasedButton cancelButton = new AntialiasedButton();
	private final ScaledLabel leftTermLabel = new ScaledLabel();
	private final ScaledLabel rightTermLabel = new ScaledLabel();
	private final ScaledLabel topTermLabel = new ScaledLabel();
	private final ScaledLabel bottomTermLabel = new ScaledLabel();
	private final JTextField leftTermField = new JTextField();
	private final JTextField rightTermField = new JTextField();
	private final JTextField topTermField = new JTextField();
	private final JTextField bottomTermField = new JTextField();
	private final AntialiasedRadioButton labelSymbolRadio =
		new AntialiasedRadioButton();
	private final AntialiasedRadioButton symbolLabelRadio =
		new AntialiasedRadioButton();
	private final AntialiasedRadioButton nameSymbolLabelRadio =
		new AntialiasedRadioButton();
	private final AntialiasedRadioButton idSortRadio =
		new AntialiasedRadioButton();
	private final AntialiasedRadioButton shapeRankRadio =
		new AntialiasedRadioButton();
	/**
	 * Starts out showing the point table's version number. Each key event re-parses the whole text
	 * and writes it back through onStartIndexKey.
	 */
	private final JTextField startIndexField = new JTextField();
	private final ScaledLabel startIndexLabel = new ScaledLabel();
	/**
	 * When selected, subsets are skipped in both reports, and findPrevSetIndex steps over them
	 * when measuring the gap to the previous set.
	 */
	private final AntialiasedCheckBox omitSubSetsCheck =
		new AntialiasedCheckBox();
	private final AntialiasedRadioButton eighthRadio =
		new AntialiasedRadioButton();
	/** Rectangular border. */
	private final Border contentBorder =
		BorderFactory.createEmptyBorder(5, 5, 5, 5);
	private final JPanel optionsPanel = new JPanel();
	private final AlignedFlowLayout optionsLayout = new AlignedFlowLayout();
	private final JPanel rightColumnPanel = new JPanel();
	private final AlignedFlowLayout rightColumnLayout =
		new AlignedFlowLayout();
	private final JPanel leftTermPanel = new JPanel();
	private final JPanel rightTermPanel = new JPanel();
	private final JPanel topTermPanel = new JPanel();
	private final JPanel bottomTermPanel = new JPanel();
	private final ColumnLayout leftTermLayout = new ColumnLayout();
	private final ColumnLayout rightTermLayout = new ColumnLayout();
	private final ColumnLayout topTermLayout = new ColumnLayout();
	private final ColumnLayout bottomTermLayout = new ColumnLayout();
	private final ColumnLayout stepsRowLayout = new ColumnLayout();
	private final ColumnLayout horzRowLayout = new ColumnLayout();
	private final ColumnLayout sideRowLayout = new ColumnLayout();
	private final ColumnLayout spacerLayout = new ColumnLayout();
	private final ColumnLayout vertRowLayout = new ColumnLayout();
	private final JPanel coordOptionsPanel = new JPanel();
	private final AlignedFlowLayout coordOptionsLayout =
		new AlignedFlowLayout();
	private final JPanel resolutionPanel = new JPanel();
	private final GridLayout resolutionLayout = new GridLayout();
	private final JPanel startIndexPanel = new JPanel();
	private final ColumnLayout startIndexLayout = new ColumnLayout();
	private final JPanel sortPanel = new JPanel();
	private final AlignedFlowLayout sortLayout = new AlignedFlowLayout();
	private final JPanel southPanel = new JPanel();
	private final JPanel centerPanel = new JPanel();
	private final GridLayout centerLayout = new GridLayout();
	private final BorderLayout contentPanelLayout = new BorderLayout();
	private final BorderLayout contentLayout = new BorderLayout();
	private final JPanel buttonsPanel = new JPanel();
	private final BorderLayout southLayout = new BorderLayout();
	/**
	 * Enabled only when the drill has a group. When selected, each performer's pages are built as
	 * one flow across every drill of the group instead of from this drill alone.
	 */
	private final AntialiasedCheckBox mergeCoordsCheck =
		new AntialiasedCheckBox();
	private final JPanel reportPanel = new JPanel();
	private final PaddedTextArea helpTextArea = new PaddedTextArea();
	private final ColumnLayout reportLayout = new ColumnLayout();
	private final ScaledLabel sortHeaderLabel = new ScaledLabel();
	private final JPanel startIndexSpacerPanel = new JPanel();
	private final Border emptyBorder = BorderFactory.createEmptyBorder(0, 20,
		0, 0);
	private final Border etchedBorder =
		BorderFactory.createEtchedBorder(EtchedBorder.LOWERED, Color.white,
			new Color(156, 156, 158));
	private final Border sortBorder = new TitledBorder(etchedBorder,
		StringResources.getString("printer.CoordinatePrinter.9"));
	private final Border etchedBorder2 =
		BorderFactory.createEtchedBorder(EtchedBorder.LOWERED, Color.white,
			new Color(156, 156, 158));
	private final Border coordOptionsBorder = new TitledBorder(etchedBorder2,
		StringResources.getString("printer.CoordinatePrinter.10"));
	private final Border etchedBorder3 =
		BorderFactory.createEtchedBorder(EtchedBorder.LOWERED, Color.white,
			new Color(156, 156, 158));
	private final Border rightColumnBorder = new TitledBorder(etchedBorder3,
		StringResources.getString("printer.CoordinatePrinter.11"));
	private final ScaledLabel printerSelectLabel = new ScaledLabel();
	/**
	 * Its selected index sets the columns per page of the performer report. It must have its
	 * four-entry model before loadSettings selects an index.
	 */
	private final HeavyweightComboBox studentSetsCombo =
		new HeavyweightComboBox();
	private final JPanel printerPanel = new JPanel();
	private final Border printerEmptyBorder = BorderFactory.createEmptyBorder(
		0, 20, 0, 0);
	private final Border reportEmptyBorder = BorderFactory.createEmptyBorder(0,
		20, 0, 0);
	private final Border printerEtchedBorder = BorderFactory.createEtchedBorder(
		Color.white, new Color(156, 156, 158));
	private final Border printerTitledBorder = new TitledBorder(
		printerEtchedBorder,
		StringResources.getString("printer.CoordinatePrinter.12"));
	private final Border optionsBorder =
		BorderFactory.createCompoundBorder(printerTitledBorder,
			BorderFactory.createEmptyBorder(0, 0, 0, 5));
	private final ColumnLayout printerLayout = new ColumnLayout();
	private final JPanel directorPanel = new JPanel();
	private final ScaledLabel directorLabel = new ScaledLabel();
	private final HeavyweightComboBox directorSetsCombo =
		new HeavyweightComboBox();
	private final ColumnLayout directorLayout = new ColumnLayout();
	private final Border directorEmptyBorder = BorderFactory.createEmptyBorder(
		0, 20, 0, 0);
	private final AntialiasedButton helpButton = new AntialiasedButton();
	private final JPanel westPanel = new JPanel();
	/**
	 * Holds the "buttons" and "progress" cards. run() switches to progress, and the print methods
	 * and onCancelProgress switch back, so the card names must match those show calls.
	 */
	final JPanel cardPanel = new JPanel();
	final CardLayout cardLayout = new CardLayout();
	private final JPanel progressPanel = new JPanel();
	/**
	 * Updated from the worker thread with a running count while pages are built, then with a final
	 * message before output starts.
	 */
	final ScaledLabel progressLabel = new ScaledLabel();
	/** Cancel button. */
	private final AntialiasedButton stopButton = new AntialiasedButton();
	private final GridLayout progressLayout = new GridLayout();
	private final ColumnLayout westLayout = new ColumnLayout();
	private final GridLayout buttonsLayout = new GridLayout();
	/**
	 * Adds the performer id to roster lines and to performer titles. In buildCoordLine it only
	 * changes which header prefix is used.
	 */
	private final AntialiasedCheckBox coordPrintIdCheck = new AntialiasedCheckBox();
	private final ButtonGroup sortGroup = new ButtonGroup();
	private final ButtonGroup resolutionGroup = new ButtonGroup();
	private final AntialiasedCheckBox timeAndDateCheck = new AntialiasedCheckBox();
	private final JButton pdfButton = new JButton();
	/**
	 * When selected, sets whose enabled flag is false are left out of both reports.
	 */
	private final AntialiasedCheckBox selectedChartsCheck = new AntialiasedCheckBox();
	private final JPanel spacerPanel = new JPanel();
	private final JPanel stepsPanel = new JPanel();
	private final ScaledLabel stepsLabel = new ScaledLabel();
	private final JTextField stepsField = new JTextField();
	private final JPanel horzYardPanel = new JPanel();
	private final ScaledLabel horzYardLabel = new ScaledLabel();
	private final JTextField horzYardField = new JTextField();
	private final JPanel sidePanel = new JPanel();
	private final ScaledLabel sideLabel = new ScaledLabel();
	private final JTextField sideField = new JTextField();
	private final JPanel vertYardPanel = new JPanel();
	private final ScaledLabel vertYardLabel = new ScaledLabel();
	private final JTextField vertYardField = new JTextField();
	/**
	 * Adds a title column to the performer report, filled with up to the first 7 characters of
	 * each set's title, and switches buildCoordHeader to the header that has a "Title" column.
	 */
	private final AntialiasedCheckBox printSetTitlesCheck = new AntialiasedCheckBox();
	/**
	 * Created in initComponents after the other resolution radios. It is added to both
	 * resolutionGroup and resolutionPanel there, so it joins the same exclusive group.
	 */
	private final AntialiasedRadioButton tenthRadio = new AntialiasedRadioButton();

	/**
	 * Builds and lays out the widgets, sizes the window to 800 by 800, places it against its owner
	 * and binds preview and save-settings as the root pane's default buttons. Data fields stay
	 * unset here; only the seven-argument constructor fills them.
	 */
	public CoordinatePrinterDialog(Frame frame, String title, boolean modal)
	{
		super(frame, title, modal);
		try
		{
			// Closing disposes the window. processWindowEvent also calls closeDialog on
			// WINDOW_CLOSING so the print listener is removed.
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			initComponents();
			this.setSize(new Dimension(800, 800));
			WindowUtils.attachToOwner(frame, this);
			WindowUtils.bindDefaultButtons(this.getRootPane(), previewButton,
				saveSettingsButton);
		}
		catch (Exception exception)
		{
			// Any failure while building the UI is only printed, so the caller still gets a dialog
			// that may be only partly built.
			exception.printStackTrace();
		}
	}

	public CoordinatePrinterDialog()
	{
		// Passes a null owner, an empty title and non-modal. printDriver, appContext, game and
		// printerSession stay null, so the print paths need the full constructor.
		this(null, "", false);
	}

	/**
	 * Wires the dialog to a drill and its chart session, restores the saved options and registers
	 * with the print driver. A null printJob means the dialog runs interactively (NoPrinterJob);
	 * otherwise its job type decides what happens when the window opens.
	 */
	public CoordinatePrinterDialog(Frame parentFrame, AppWindow appContext,
			final Drill game, StageView printerSession, MainView mview,
			int startIndex, final PrintController printJob)
	{
		this(parentFrame, StringResources.getString("printer.CoordinatePrinter.20"), true);
		this.parentFrame = parentFrame;
		this.printDriver = appContext.getPrintJob();
		this.printerSession = printerSession;
		this.dataSource = mview.getWorkArea().getStageCanvas().getScene();
		this.game = game;
		this.startIndex = startIndex;
		this.appContext = appContext;
		// Uses the non-short-circuit |, so isRestrictionSet is always evaluated. If either
		// condition is true, every report is truncated: at most 10 rows per director page, 5 sets
		// per performer pane, 6 performers and only rank 1 of the director sets.
		this.shortFormat = game.twoSided
				| appContext.getSessionState().isRestrictionSet(LicenseChecker.modeNone);
		// Must exist before loadSettings runs, because the default term texts come from
		// coordFormat.labelFor.
		this.coordFormat = new CoordFormatter(dataSource);
		this.printJob = printJob;
		pdfButton.setVisible(true);
		contentPanel.setBackground(appContext.getDisplayHelper()
			.getBackgroundColor());
		game.refreshCast();
		// The combo models are set before loadSettings, because it selects indexes 0 to 3, and
		// JComboBox rejects an index past the end of an empty model.
		studentSetsCombo.setModel(new DefaultComboBoxModel(studentSetChoices));
		directorSetsCombo.setModel(new DefaultComboBoxModel(directorSetChoices));
		loadSettings();
		// set default startIndex
		int defaultIndex = game.getPointTable().getVersion();
		startIndexField.setText(defaultIndex + "");
		// Works from the startIndex passed to the constructor, not from the text field just
		// filled.
		applyPrinterState();
		mergeCoordsCheck.setEnabled(game.hasGroup());
		// The driver is reset and then gets the listener. closeDialog and cancelAndClose remove it
		// again, so every exit path has to pass through one of them.
		printDriver.reset();
		printDriver.addListener(printListener);
		cardLayout.show(cardPanel, "buttons");
	}

	/**
	 * Sets the default selections that loadSettings may later override: performer report, half
	 * resolution, and the director-all-sets box disabled. It adds components to their panels and
	 * puts the radios into their exclusive groups.
	 */
	private void initComponents()
	{
		helpTextArea.setBorder(null);
		contentPanel.setLayout(contentPanelLayout);
		performerRadio.setSelected(true);
		performerRadio.setText(StringResources.getString("printer.CoordinatePrinter.23"));
		performerRadio.setFocusPainted(false);
		performerRadio.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
		performerRadio.setOpaque(false);
		performerRadio.addActionListener(new PerformerSelectListener(this));
		directorRadio.setText(StringResources.getString("printer.CoordinatePrinter.25"));
		directorRadio.setFocusPainted(false);
		directorRadio.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
		directorRadio.setOpaque(false);
		directorRadio.addActionListener(new DirectorSelectListener(this));
		previewButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		previewButton.setFocusPainted(false);
		previewButton.setText(StringResources.getString("printer.CoordinatePrinter.28"));
		previewButton.addActionListener(new PreviewActionListener(this));
		saveSettingsButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		saveSettingsButton.setFocusPainted(false);
		saveSettingsButton.setText(StringResources.getString("printer.CoordinatePrinter.30"));
		saveSettingsButton.addActionListener(new ConfirmSaveListener(this));
		coordsCheck.setText(StringResources.getString("printer.CoordinatePrinter.31"));
		coordsCheck.setFocusPainted(false);
		coordsCheck.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
		coordsCheck.setOpaque(false);
		wholeRadio.setText(StringResources.getString("printer.CoordinatePrinter.33"));
		wholeRadio.setFocusPainted(false);
		wholeRadio.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
		wholeRadio.setOpaque(false);
		halfRadio.setSelected(true);
		halfRadio.setText(StringResources.getString("printer.CoordinatePrinter.35"));
		halfRadio.setFocusPainted(false);
		halfRadio.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
		halfRadio.setOpaque(false);
		quarterRadio.setText(StringResources.getString("printer.CoordinatePrinter.37"));
		quarterRadio.setFont(new java.awt.Font("", Font.PLAIN, 10));
		quarterRadio.setOpaque(false);
		quarterRadio.setFocusPainted(false);
		eighthRadio.setText(StringResources.getString("printer.CoordinatePrinter.39"));
		eighthRadio.setFocusPainted(false);
		eighthRadio.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
		// Stays disabled until selectDirectorReport enables it, because it has no meaning for the
		// performer report.
		allSetsDirectorCheck.setEnabled(false);
		allSetsDirectorCheck.setFont(new java.awt.Font("", Font.PLAIN, 10));
		allSetsDirectorCheck.setOpaque(false);
		allSetsDirectorCheck.setText(StringResources.getString("printer.CoordinatePrinter.42"));
		allSetsDirectorCheck.setFocusPainted(false);
		allSetsDirectorCheck.setMargin(new Insets(2, 20, 2, 2));
		cancelButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
		cancelButton.setPreferredSize(new Dimension(135, 23));
		cancelButton.setFocusPainted(false);
		cancelButton.setText(StringResources.getString("printer.CoordinatePrinter.44"));
		cancelButton.addActionListener(new DialogActionListener(this));
		leftTermLabel.setFont(new java.awt.Font("", Font.PLAIN, 9));
		leftTermLabel.setPreferredSize(new Dimension(100, 14));
		leftTermLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		leftTermLabel.setText(StringResources.getString("printer.CoordinatePrinter.46"));
		rightTermLabel.setFont(new java.awt.Font("", Font.PLAIN, 9));
		rightTermLabel.setPreferredSize(new Dimension(100, 14));
		rightTermLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		rightTermLabel.setText(StringResources.getString("printer.CoordinatePrinter.48"));
		topTermLabel.setFont(new java.awt.Font("", Font.PLAIN, 9));
		topTermLabel.setPreferredSize(new Dimension(100, 14));
		topTermLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		topTermLabel.setText(StringResources.getString("printer.CoordinatePrinter.50"));
		bottomTermLabel.setFont(new java.awt.Font("", Font.PLAIN, 9));
		bottomTermLabel.setPreferredSize(new Dimension(100, 14));
		bottomTermLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		bottomTermLabel.setText(StringResources.getString("printer.CoordinatePrinter.52"));
		leftTermField.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
		leftTermField.setText(StringResources.getString("printer.CoordinatePrinter.54"));
		rightTermField.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
		rightTermField.setText(StringResources.getString("printer.CoordinatePrinter.56"));
		topTermField.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
		topTermField.setText(StringResources.getString("printer.CoordinatePrinter.58"));
		bottomTermField.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
		bottomTermField.setText(StringResources.getString("printer.CoordinatePrinter.60"));
		// A placeholder colour: the full constructor replaces it with the display helper's
		// background colour.
		contentPanel.setBackground(Color.red);
		contentPanel.setBorder(contentBorder);
		labelSymbolRadio.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
		labelSymbolRadio.setOpaque(false);
		labelSymbolRadio.setFocusPainted(false);
		labelSymbolRadio.setText(StringResources.getString("printer.CoordinatePrinter.62"));
		symbolLabelRadio.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
		symbolLabelRadio.setOpaque(false);
		symbolLabelRadio.setFocusPainted(false);
		symbolLabelRadio.setText(StringResources.getString("printer.CoordinatePrinter.64"));
		nameSymbolLabelRadio.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
		nameSymbolLabelRadio.setOpaque(false);
		nameSymbolLabelRadio.setFocusPainted(false);
		nameSymbolLabelRadio.setText(StringResources.getString("printer.CoordinatePrinter.66"));
		idSortRadio.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
		idSortRadio.setOpaque(false);
		idSortRadio.setFocusPainted(false);
		idSortRadio.setText(StringResources.getString("printer.CoordinatePrinter.68"));
		shapeRankRadio.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
		shapeRankRadio.setOpaque(false);
		shapeRankRadio.setText(StringResources.getString("printer.CoordinatePrinter.70"));
		// Every key event on the start field reaches onStartIndexKey through this listener.
		startIndexField.addKeyListener(new DialogKeyListener(this));
		startIndexLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
		startIndexLabel.setText(StringResources.getString("printer.CoordinatePrinter.72"));
		omitSubSetsCheck.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
		omitSubSetsCheck.setOpaque(false);
		omitSubSetsCheck.setText(StringResources.getString("printer.CoordinatePrinter.74"));
		eighthRadio.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
		eighthRadio.setOpaque(false);
		eighthRadio.setText(StringResources.getString("printer.CoordinatePrinter.76"));
		optionsPanel.setLayout(optionsLayout);
		rightColumnPanel.setLayout(rightColumnLayout);
		optionsLayout.setHgap(0);
		optionsLayout.setVgap(2);
		rightColumnLayout.setHgap(40);
		rightColumnLayout.setVgap(0);
		leftTermPanel.setLayout(leftTermLayout);
		rightTermPanel.setLayout(rightTermLayout);
		topTermPanel.setLayout(topTermLayout);
		bottomTermPanel.setLayout(bottomTermLayout);
		coordOptionsPanel.setLayout(coordOptionsLayout);
		resolutionPanel.setLayout(resolutionLayout);
		// Three rows hold the five resolution radios. GridLayout works out the column count from
		// the rows and the component count.
		resolutionLayout.setRows(3);
		startIndexPanel.setLayout(startIndexLayout);
		coordOptionsLayout.setHgap(0);
		coordOptionsLayout.setVgap(0);
		sortPanel.setLayout(sortLayout);
		sortLayout.setHgap(0);
		sortLayout.setVgap(0);
		// A 2 by 2 grid; the four panels added further down fill it in row order: options and sort
		// on top, coordinate options and the term column below.
		centerPanel.setLayout(centerLayout);
		centerLayout.setColumns(2);
		centerLayout.setHgap(10);
		centerLayout.setRows(2);
		centerLayout.setVgap(10);
		this.getContentPane().setLayout(contentLayout);
		southPanel.setLayout(southLayout);
		startIndexField.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
		startIndexField.setMaximumSize(new Dimension(30, Integer.MAX_VALUE));
		startIndexField.setPreferredSize(new Dimension(30, 22));
		mergeCoordsCheck.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		mergeCoordsCheck.setOpaque(false);
		mergeCoordsCheck.setText("");
		mergeCoordsCheck.addActionListener(new EmptyActionListener(this));
		reportPanel.setLayout(reportLayout);
		helpTextArea.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
		helpTextArea.setOpaque(false);
		helpTextArea.setEditable(false);
		helpTextArea.setMargin(new Insets(0, 0, 0, 0));
		helpTextArea.setText(StringResources.getString("printer.CoordinatePrinter.81"));
		helpTextArea.setLineWrap(true);
		helpTextArea.setWrapStyleWord(true);
		coordOptionsPanel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		coordOptionsPanel.setBorder(coordOptionsBorder);
		coordOptionsPanel.setOpaque(false);
		optionsPanel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		optionsPanel.setBorder(optionsBorder);
		optionsPanel.setOpaque(false);
		sortPanel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		sortPanel.setBorder(sortBorder);
		sortPanel.setOpaque(false);
		rightColumnPanel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		rightColumnPanel.setBorder(rightColumnBorder);
		rightColumnPanel.setOpaque(false);
		sortHeaderLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
		sortHeaderLabel.setText(StringResources.getString("printer.CoordinatePrinter.87"));
		resolutionPanel.setBorder(emptyBorder);
		resolutionPanel.setOpaque(false);
		printerSelectLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
		printerSelectLabel.setText(StringResources.getString("printer.CoordinatePrinter.89"));
		printerPanel.setLayout(printerLayout);
		printerPanel.setBorder(printerEmptyBorder);
		printerPanel.setOpaque(false);
		reportPanel.setBorder(reportEmptyBorder);
		reportPanel.setOpaque(false);
		studentSetsCombo.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
		directorLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
		directorLabel.setText(StringResources.getString("printer.CoordinatePrinter.92"));
		directorPanel.setLayout(directorLayout);
		directorPanel.setBorder(directorEmptyBorder);
		directorPanel.setOpaque(false);
		directorSetsCombo.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
		helpButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		helpButton.setText(StringResources.getString("printer.CoordinatePrinter.95"));
		helpButton.addActionListener(new HelpListener(this));
		// The card names registered below ("buttons", "progress") are the keys used by every
		// cardLayout.show call.
		cardPanel.setLayout(cardLayout);
		progressLabel.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
		progressLabel.setForeground(Color.red);
		progressLabel.setText(StringResources.getString("printer.CoordinatePrinter.97"));
		stopButton.setText(StringResources.getString("printer.CoordinatePrinter.98"));
		stopButton.addActionListener(new CancelProgressListener(this));
		progressPanel.setLayout(progressLayout);
		westPanel.setLayout(westLayout);
		buttonsPanel.setLayout(buttonsLayout);
		coordPrintIdCheck.setFont(new java.awt.Font("", Font.PLAIN, 10));
		coordPrintIdCheck.setOpaque(false);
		coordPrintIdCheck.setFocusPainted(false);
		coordPrintIdCheck.setText(StringResources.getString("printer.CoordinatePrinter.100"));
		timeAndDateCheck.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
		timeAndDateCheck.setOpaque(false);
		timeAndDateCheck.setText(StringResources.getString("printer.CoordinatePrinter.102"));
		southPanel.setOpaque(false);
		centerPanel.setOpaque(false);
		bottomTermPanel.setOpaque(false);
		topTermPanel.setOpaque(false);
		rightTermPanel.setOpaque(false);
		leftTermPanel.setOpaque(false);
		startIndexSpacerPanel.setOpaque(false);
		startIndexPanel.setOpaque(false);
		progressPanel.setOpaque(false);
		buttonsPanel.setOpaque(false);
		buttonsPanel.setPreferredSize(new Dimension(550, 23));
		cardPanel.setOpaque(false);
		pdfButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		pdfButton.setText(StringResources.getString("printer.CoordinatePrinter.104"));
		pdfButton.addActionListener(new PrintActionListener(this));
		westPanel.setOpaque(false);
		topTermPanel.add(topTermLabel);
		topTermPanel.add(topTermField);
		bottomTermPanel.add(bottomTermLabel);
		bottomTermPanel.add(bottomTermField);
		leftTermPanel.add(leftTermLabel);
		leftTermPanel.add(leftTermField);
		rightTermPanel.add(rightTermLabel);
		rightTermPanel.add(rightTermField);
		rightColumnPanel.add(leftTermPanel);
		rightColumnPanel.add(rightTermPanel);
		rightColumnPanel.add(topTermPanel);
		rightColumnPanel.add(bottomTermPanel);
		startIndexPanel.add(startIndexLabel);
		startIndexPanel.add(startIndexField);
		startIndexPanel.add(startIndexSpacerPanel);
		// The order of the radios in the panel differs from their order in the group. Only the
		// group membership makes them exclusive.
		resolutionPanel.add(quarterRadio);
		resolutionPanel.add(halfRadio);
		resolutionPanel.add(eighthRadio);
		resolutionPanel.add(wholeRadio);
		reportPanel.add(mergeCoordsCheck);
		reportPanel.add(helpTextArea);
		optionsPanel.add(performerRadio);
		optionsPanel.add(reportPanel);
		optionsPanel.add(printerPanel);
		optionsPanel.add(directorRadio);
		optionsPanel.add(allSetsDirectorCheck);
		optionsPanel.add(directorPanel);
		directorPanel.add(directorLabel);
		directorPanel.add(directorSetsCombo);
		coordOptionsPanel.add(coordsCheck);
		coordOptionsPanel.add(omitSubSetsCheck);
		coordOptionsPanel.add(sortHeaderLabel);
		coordOptionsPanel.add(resolutionPanel);
		coordOptionsPanel.add(startIndexPanel);
		coordOptionsPanel.add(coordPrintIdCheck);
		coordOptionsPanel.add(timeAndDateCheck);
		coordOptionsPanel.add(selectedChartsCheck);
		sortPanel.add(shapeRankRadio);
		sortPanel.add(idSortRadio);
		sortPanel.add(nameSymbolLabelRadio);
		sortPanel.add(symbolLabelRadio);
		sortPanel.add(labelSymbolRadio);
		centerPanel.add(optionsPanel);
		centerPanel.add(sortPanel);
		centerPanel.add(coordOptionsPanel);
		centerPanel.add(rightColumnPanel);
		rightColumnPanel.add(spacerPanel);
		spacerPanel.setOpaque(false);
		spacerPanel.setLayout(spacerLayout);
		rightColumnPanel.add(stepsPanel);
		stepsPanel.setLayout(stepsRowLayout);
		stepsPanel.setOpaque(false);
		stepsPanel.add(stepsLabel);
		stepsLabel.setPreferredSize(new Dimension(100, 14));
		stepsLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		stepsLabel.setFont(new java.awt.Font("", Font.PLAIN, 9));
		stepsLabel.setText(StringResources.getString("printer.CoordinatePrinter.983"));
		stepsPanel.add(stepsField);
		// Placeholder text; loadSettings overwrites it with the stored term or the formatter's
		// default label.
		stepsField.setText("Steps");
		stepsField.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
		rightColumnPanel.add(horzYardPanel);
		horzYardPanel.setLayout(horzRowLayout);
		horzYardPanel.setOpaque(false);
		horzYardPanel.add(horzYardLabel);
		horzYardLabel.setPreferredSize(new Dimension(100, 14));
		horzYardLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		horzYardLabel.setFont(new java.awt.Font("", Font.PLAIN, 9));
		horzYardLabel.setText(StringResources
			.getString("printer.CoordinatePrinter.984"));
		horzYardPanel.add(horzYardField);
		horzYardField.setText("yd ln");
		horzYardField.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
		rightColumnPanel.add(vertYardPanel);
		vertYardPanel.setLayout(vertRowLayout);
		vertYardPanel.setOpaque(false);
		vertYardPanel.add(vertYardLabel);
		vertYardLabel.setPreferredSize(new Dimension(100, 14));
		vertYardLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		vertYardLabel.setFont(new java.awt.Font("", Font.PLAIN, 9));
		vertYardLabel.setText(StringResources
			.getString("printer.CoordinatePrinter.985"));
		vertYardPanel.add(vertYardField);
		vertYardField.setText("yd ln");
		vertYardField.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
		rightColumnPanel.add(sidePanel);
		sidePanel.setLayout(sideRowLayout);
		sidePanel.setOpaque(false);
		sidePanel.add(sideLabel);
		sideLabel.setPreferredSize(new Dimension(100, 14));
		sideLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		sideLabel.setFont(new java.awt.Font("", Font.PLAIN, 9));
		sideLabel.setText(StringResources.getString("printer.CoordinatePrinter.986"));
		sidePanel.add(sideField);
		sideField.setText(StringResources.getString("printer.CoordinatePrinter.986"));
		sideField.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
		buttonsPanel.add(cancelButton);
		buttonsPanel.add(pdfButton);
		buttonsPanel.add(previewButton);
		buttonsPanel.add(saveSettingsButton);
		contentPanel.add(centerPanel, BorderLayout.CENTER);
		contentPanel.add(southPanel, BorderLayout.SOUTH);
		this.getContentPane().add(contentPanel, BorderLayout.CENTER);
		printerPanel.add(printerSelectLabel, null);
		printerPanel.add(studentSetsCombo, null);
		southPanel.add(westPanel, BorderLayout.WEST);
		westPanel.add(helpButton);
		southPanel.add(cardPanel, BorderLayout.EAST);
		cardPanel.add(buttonsPanel, "buttons");
		cardPanel.add(progressPanel, "progress");
		progressPanel.add(progressLabel);
		progressPanel.add(stopButton);
		studentSetsCombo.setBackground(Color.white);
		directorSetsCombo.setBackground(Color.white);
		// No sort radio is selected here. If the stored sort value matches none of them,
		// applySortOrder still falls back to shape-rank order.
		sortGroup.add(shapeRankRadio);
		sortGroup.add(idSortRadio);
		sortGroup.add(nameSymbolLabelRadio);
		sortGroup.add(symbolLabelRadio);
		sortGroup.add(labelSymbolRadio);
		resolutionGroup.add(quarterRadio);
		resolutionGroup.add(eighthRadio);
		resolutionGroup.add(halfRadio);
		resolutionGroup.add(wholeRadio);
		resolutionGroup.add(tenthRadio);
		resolutionPanel.add(tenthRadio);
		tenthRadio.setSelected(false);
		tenthRadio.setOpaque(false);
		tenthRadio.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
		tenthRadio.setFocusPainted(false);
		tenthRadio.setText(StringResources
			.getString("printer.CoordinatePrinter.980"));
		selectedChartsCheck.setFont(new java.awt.Font("", Font.PLAIN, 10));
		selectedChartsCheck.setOpaque(false);
		selectedChartsCheck.setFocusPainted(false);
		selectedChartsCheck.setFocusable(false);
		selectedChartsCheck.setSelected(false);
		selectedChartsCheck.setText(StringResources
			.getString("printer.CoordinatePrinter.981"));
		coordOptionsPanel.add(printSetTitlesCheck);
		printSetTitlesCheck.setOpaque(false);
		printSetTitlesCheck.setFont(new java.awt.Font("", Font.PLAIN, 10));
		printSetTitlesCheck.setText(StringResources.getString("printer.CoordinatePrinter.982"));
	}

	/** Whether the dialog runs for the given kind of print job. */
	private boolean matchesPrintMode(PrintJobType job)
	{
		// A missing printJob counts as the NoPrinterJob kind. For example, with printJob null,
		// NoPrinterJob matches and PDF does not; with a PDF job, only PDF matches.
		return printJob == null ? job == PrintJobType.NoPrinterJob
				: job == printJob.getJobType();
	}

	/**
	 * Closes the dialog on window closing and starts the requested job once the window is
	 * opened.
	 */
	@Override
	protected void processWindowEvent(WindowEvent e)
	{
		// The superclass runs first so the dispose-on-close handling still applies. closeDialog
		// then unregisters the print listener.
		super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_CLOSING)
		{
			closeDialog();
		}
		if (e.getID() == WindowEvent.WINDOW_OPENED)
		{
			// When the window opens for a job, the matching button is clicked for the user.
			// Preview and Print jobs both click the preview button. That starts the same worker,
			// and the print methods later check matchesPrintMode(Print) to skip the print dialog.
			// A PDF job clicks the PDF button, and choosePdfFile then uses the job's output path
			// without asking.
			if (this.matchesPrintMode(PrintJobType.PreviewPrint))
				previewButton.doClick();
			if (this.matchesPrintMode(PrintJobType.Print))
				previewButton.doClick();
			if (this.matchesPrintMode(PrintJobType.PDF))
				pdfButton.doClick();
		}
	}

	/**
	 * Hands a named command to the job's step5Listener, closing the dialog first whenever it was
	 * opened for a job. In interactive mode with no job, nothing is closed or forwarded.
	 */
	void runJobCommand(String name)
	{
		if (!matchesPrintMode(PrintJobType.NoPrinterJob))
			closeDialog();
		if (printJob != null)
		{
			// The event carries this dialog as its source, id 0, and the given name as its action
			// command.
			printJob.step5Listener.actionPerformed(new ActionEvent(
				CoordinatePrinterDialog.this, 0, name));
		}
	}

	/**
	 * Hides the dialog and unregisters the listener without rebuilding the chart session, unlike
	 * cancelAndClose.
	 */
	private void closeDialog()
	{
		this.setVisible(false);
		printDriver.removeListener(printListener);
	}

	/**
	 * Decides which performers are printed. If the session applies a highlighted selection, the
	 * coordinates checkbox is enabled and ticked. Otherwise the whole run at startIndex is
	 * selected and the checkbox is disabled.
	 */
	private void applyPrinterState()
	{
		if (printerSession.applyHighlighted())
		{
			coordsCheck.setEnabled(true);
			coordsCheck.setSelected(true);
		}
		else
		{
			coordsCheck.setSelected(false);
			coordsCheck.setEnabled(false);
			printerSession.selectRun(startIndex);
			printerSession.selectAll();
		}
		// The selected list is then pointed at the start set and put in shape-rank order as the
		// initial view.
		printerSession.selected.setSelectedIndex(startIndex);
		printerSession.selected.sortByShapeRank();
		printerSession.selected.setVisible(true);
	}

	/**
	 * Sets pdfFileName and pdfFilePath for the export. It returns false only when the user cancels
	 * the save dialog, and startPdfExport then starts no worker.
	 */
	private boolean choosePdfFile()
	{
		if (matchesPrintMode(PrintJobType.PDF))
		{
			// In PDF job mode the name is fixed and appended straight onto the job's output path.
			// That path must therefore already end with a separator for the file to land inside
			// the folder.
			pdfFileName = "Coordinates.pdf";
			pdfFilePath = printJob.getOutputPath() + pdfFileName;
			return true;
		}
	
		AppSettings settings = appContext.getAppSettings();
		FileDialog dialog = new FileDialog(parentFrame, StringResources.getString("printer.CoordinatePrinter.107"),
			FileDialog.SAVE);
		dialog.setFile(pdfFileName);
		// The first export opens in the stored lastPDFFilePath directory, or in the application's
		// default directory if none is stored. Later exports from this dialog open at pdfFilePath.
		if (pdfFilePath == null)
		{
			if (settings.getPrintingString("lastPDFFilePath", null) != null)
				dialog.setDirectory(settings.getPrintingString(
					"lastPDFFilePath", null));
			else
				dialog.setDirectory(appContext.getAppPaths().getDefaultDirectory());
		}
		else
		{
			dialog.setDirectory(pdfFilePath);
		}
		dialog.setVisible(true);
		String selectedFile = dialog.getFile();
		// A null file means the user cancelled; the earlier name and path are left as they were.
		if (selectedFile == null)
			return false; // canceled
	
		// The chosen name is passed through withExtension with "pdf" before being joined to the
		// chosen directory.
		pdfFileName = FileUtils.withExtension(selectedFile, "pdf");
		pdfFilePath = dialog.getDirectory() + pdfFileName;
		// Remembering the directory lets the next dialog instance start there.
		settings.setPrintingString("lastPDFFilePath", dialog.getDirectory());
		return true;
	}

	/**
	 * Writes every option to the printing preferences under fixed keys, which loadSettings reads
	 * back. Radio groups are stored as words ("whole", "half", …) and the combos as page counts,
	 * not indexes.
	 */
	private void saveSettings()
	{
		AppSettings settings = appContext.getAppSettings();
		settings.setPrintingBool("AllSetDirectorCoords",
			allSetsDirectorCheck.isSelected());
		settings.setPrintingString("LeftTerm", leftTermField.getText());
		settings.setPrintingString("RightTerm", rightTermField.getText());
		settings.setPrintingString("TopTerm", topTermField.getText());
		settings.setPrintingString("BottomTerm", bottomTermField.getText());
		settings.setPrintingString("StepsTerm", stepsField.getText());
		settings.setPrintingString("HorzYardLineTerm", horzYardField.getText());
		settings.setPrintingString("VertYardLineTerm", vertYardField.getText());
		settings.setPrintingString("SideLineTerm", bottomTermField.getText());
		// If neither report radio is selected, CoordReportType keeps its previous stored value.
		if (performerRadio.isSelected())
			settings.setPrintingString("CoordReportType", "performer");
		if (directorRadio.isSelected())
			settings.setPrintingString("CoordReportType", "director");
		if (wholeRadio.isSelected())
			settings.setPrintingString("CoordResolution", "whole");
		if (halfRadio.isSelected())
			settings.setPrintingString("CoordResolution", "half");
		if (quarterRadio.isSelected())
			settings.setPrintingString("CoordResolution", "quarter");
		if (eighthRadio.isSelected())
			settings.setPrintingString("CoordResolution", "eighth");
		if(tenthRadio.isSelected())
			settings.setPrintingString("CoordResolution", "tenth");
		if (labelSymbolRadio.isSelected())
			settings.setPrintingString("CoordSort", "label.symbol");
		if (symbolLabelRadio.isSelected())
			settings.setPrintingString("CoordSort", "symbol.label");
		if (nameSymbolLabelRadio.isSelected())
			settings.setPrintingString("CoordSort", "name.symbol.label");
		if (idSortRadio.isSelected())
			settings.setPrintingString("CoordSort", "id");
		if (shapeRankRadio.isSelected())
			settings.setPrintingString("CoordSort", "shape.rank");
		settings.setPrintingBool("OmitSubSets", omitSubSetsCheck.isSelected());
		// Index to count: 0→1, 1→2, 2→4, 3→6. With no selection (index -1) the stored count is
		// left as it was.
		if (studentSetsCombo.getSelectedIndex() == 0)
			settings.setPrintingInt("StudentCoordSetsPerPage", 1);
		if (studentSetsCombo.getSelectedIndex() == 1)
			settings.setPrintingInt("StudentCoordSetsPerPage", 2);
		if (studentSetsCombo.getSelectedIndex() == 2)
			settings.setPrintingInt("StudentCoordSetsPerPage", 4);
		if (studentSetsCombo.getSelectedIndex() == 3)
			settings.setPrintingInt("StudentCoordSetsPerPage", 6);
		if (directorSetsCombo.getSelectedIndex() == 0)
			settings.setPrintingInt("DirectorCoordSetsPerPage", 1);
		if (directorSetsCombo.getSelectedIndex() == 1)
			settings.setPrintingInt("DirectorCoordSetsPerPage", 2);
		if (directorSetsCombo.getSelectedIndex() == 2)
			settings.setPrintingInt("DirectorCoordSetsPerPage", 4);
		if (directorSetsCombo.getSelectedIndex() == 3)
			settings.setPrintingInt("DirectorCoordSetsPerPage", 6);
		settings.setPrintingBool("CoordPrintID", coordPrintIdCheck.isSelected());
		settings.setPrintingBool("TimeAndDate", timeAndDateCheck.isSelected());
		settings.setPrintingBool("SelectedCoordsFromCharts",
			selectedChartsCheck.isSelected());
		settings.setPrintingBool("PrintSetTitles", printSetTitlesCheck.isSelected());
		settings.setPrintingBool("MergeCoords", mergeCoordsCheck.isSelected());
		// The four unit terms are written a second time. For SideLineTerm this replaces the
		// bottom-term text written above with sideField's text, so sideField's value is the one
		// flushed.
		settings.setPrintingString("StepsTerm", stepsField.getText());
		settings.setPrintingString("HorzYardLineTerm", horzYardField.getText());
		settings.setPrintingString("VertYardLineTerm", vertYardField.getText());
		settings.setPrintingString("SideLineTerm", sideField.getText());
		// Flushing last persists every value set above in one go.
		settings.flushPrefs();
	}

	/**
	 * Fills the widgets from the stored printing preferences, using the formatter's labels and
	 * fixed words as defaults. A stored word that matches no option leaves the selection made in
	 * initComponents.
	 */
	private void loadSettings()
	{
		AppSettings settings = appContext.getAppSettings();
		// The version-suffix flag is on only for the reads in this method when a job is running,
		// and is switched off again at the end.
		settings.setUseVersionSuffix(!matchesPrintMode(PrintJobType.NoPrinterJob));
		allSetsDirectorCheck.setSelected(settings.getPrintingBool(
			"AllSetDirectorCoords", true));
		leftTermField.setText(settings.getPrintingString("LeftTerm",
			coordFormat.labelFor(CoordFormatter.LABEL_0)));
		rightTermField.setText(settings.getPrintingString("RightTerm",
			coordFormat.labelFor(CoordFormatter.LABEL_1)));
		topTermField.setText(settings.getPrintingString("TopTerm",
			coordFormat.labelFor(CoordFormatter.LABEL_2)));
		bottomTermField.setText(settings.getPrintingString("BottomTerm",
			coordFormat.labelFor(CoordFormatter.LABEL_3)));
		// Called between the direction terms and the unit terms; it enables the four unit fields.
		enableTermFields();
		stepsField.setText(settings.getPrintingString("StepsTerm",
			coordFormat.labelFor(CoordFormatter.LABEL_4)));
		horzYardField.setText(settings.getPrintingString("HorzYardLineTerm",
			coordFormat.labelFor(CoordFormatter.LABEL_5)));
		// The vertical yard-line term uses the same LABEL_5 default as the horizontal one.
		vertYardField.setText(settings.getPrintingString("VertYardLineTerm",
			coordFormat.labelFor(CoordFormatter.LABEL_5)));
		sideField.setText(settings.getPrintingString("SideLineTerm",
			coordFormat.labelFor(CoordFormatter.LABEL_6)));
		coordPrintIdCheck.setSelected(settings.getPrintingBool("CoordPrintID", true));
		timeAndDateCheck.setSelected(settings.getPrintingBool("TimeAndDate", true));
		String reportType = settings.getPrintingString("CoordReportType",
			"performer");
		// An unrecognised report type calls neither method, so the performer radio stays selected
		// and the director all-sets box stays disabled.
		if (reportType.equals("director"))
			selectDirectorReport();
		if (reportType.equals("performer"))
			selectPerformerReport();
		String resolution = settings.getPrintingString("CoordResolution",
			"quarter");
		// The default is "quarter". An unknown word selects no radio here, so halfRadio, selected
		// in initComponents, stays in effect.
		if (resolution.equals("whole"))
			wholeRadio.setSelected(true);
		if (resolution.equals("half"))
			halfRadio.setSelected(true);
		if (resolution.equals("quarter"))
			quarterRadio.setSelected(true);
		if (resolution.equals("eighth"))
			eighthRadio.setSelected(true);
		if (resolution.equals("tenth"))
			tenthRadio.setSelected(true);
		settings.getPrintingString("StudentCoordCount", "FromStart");
		// An unknown word leaves every sort radio cleared, and applySortOrder then uses shape-rank
		// order.
		String sort = settings.getPrintingString("CoordSort", "shape.rank");
		if (sort.equals("label.symbol"))
			labelSymbolRadio.setSelected(true);
		if (sort.equals("symbol.label"))
			symbolLabelRadio.setSelected(true);
		if (sort.equals("name.symbol.label"))
			nameSymbolLabelRadio.setSelected(true);
		if (sort.equals("id"))
			idSortRadio.setSelected(true);
		if (sort.equals("shape.rank"))
			shapeRankRadio.setSelected(true);
		omitSubSetsCheck.setSelected(settings.getPrintingBool("OmitSubSets", true));
		// The stored count is capped at 6. For example, a stored 8 becomes 6 and selects index 3,
		// while a stored 3 matches no case and falls back to index 2.
		int version = Math.min(6,
			settings.getPrintingInt("StudentCoordSetsPerPage", 4));
		if (version == 1)
			studentSetsCombo.setSelectedIndex(0);
		else if (version == 2)
			studentSetsCombo.setSelectedIndex(1);
		else if (version == 4)
			studentSetsCombo.setSelectedIndex(2);
		else if (version == 6)
			studentSetsCombo.setSelectedIndex(3);
		else
			studentSetsCombo.setSelectedIndex(2);
		// The stored count is capped at 6 as well, and 1, 2, 4 and 6 map to indexes 0 to 3 as they
		// are saved; any other value falls back to index 2.
		version = Math.min(6,
			settings.getPrintingInt("DirectorCoordSetsPerPage", 2));
		if (version == 1)
			directorSetsCombo.setSelectedIndex(0);
		else if (version == 2)
			directorSetsCombo.setSelectedIndex(1);
		else if (version == 4)
			directorSetsCombo.setSelectedIndex(2);
		else if (version == 6)
			directorSetsCombo.setSelectedIndex(3);
		else
			directorSetsCombo.setSelectedIndex(2);
		// Merging defaults to on, but the constructor then disables the box when the drill has no
		// group.
		mergeCoordsCheck.setSelected(settings.getPrintingBool("MergeCoords", true));
		selectedChartsCheck.setSelected(settings.getPrintingBool(
			"SelectedCoordsFromCharts", false));
		printSetTitlesCheck.setSelected(settings.getPrintingBool("PrintSetTitles", false));
		settings.setUseVersionSuffix(false);
	}

	/** Adds a section with the given title to the print driver. */
	private void startJob(String jobTitle)
	{
		// Adds one portrait section named by jobTitle to the driver. The pages queued earlier by
		// addPrinter are printed in this section.
		printDriver.addSection(jobTitle, PrintJob.PORTRAIT, false);
		printDriver.setMode(PrintJob.PORTRAIT);
	}

	/**
	 * Needed because the two report radios are not grouped. Selecting one must clear the other,
	 * and the all-sets option is disabled for the performer report.
	 */
	private void selectPerformerReport()
	{
		allSetsDirectorCheck.setEnabled(false);
		performerRadio.setSelected(true);
		directorRadio.setSelected(false);
	}

	private void selectDirectorReport()
	{
		// The all-sets option becomes usable only while the director report is selected.
		allSetsDirectorCheck.setEnabled(true);
		performerRadio.setSelected(false);
		directorRadio.setSelected(true);
	}

	/**
	 * Body of the worker thread. It shows the progress card and builds and outputs the report
	 * chosen by the report radio. Any exception is printed and the worker reference is then
	 * cleared.
	 */
	@Override
	public void run()
	{
		// Stop stays disabled while pages are being built. Both print methods enable it again just
		// before output starts.
		stopButton.setEnabled(false);
		cardLayout.show(cardPanel, "progress");
		try
		{
			if (directorRadio.isSelected())
				printDirectorCoords(game);
			else
				printStudentCoords(game);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		// Reached after success and after a caught exception, so a new job can always start
		// afterwards.
		worker = null;
	}

	void startPreview(ActionEvent evt)
	{
		// pdfMode is set before the thread starts, so the print methods take the print or
		// print-dialog branch rather than writing a file.
		pdfMode = false;
		worker = new Thread(this);
		worker.setName("CoordinatePrinter");
		worker.start();
	}

	void startPdfExport(ActionEvent e)
	{
		// Cancelling the file choice returns without changing pdfMode or starting a worker.
		if (!choosePdfFile())
			return;
		pdfMode = true;
		worker = new Thread(this);
		worker.setName("CoordinatePrinter");
		worker.start();
	}

	/**
	 * Rebuilds the chart session and closes the dialog.
	 * 
	 * @param evt
	 *            the <code>ActionEvent</code>
	 */
	void cancelAndClose(ActionEvent evt)
	{
		// Rebuilding the session happens before the listener is removed, and both happen before
		// the dialog is hidden.
		printerSession.rebuild();
		printDriver.removeListener(printListener);
		this.setVisible(false);
	}

	final void onPerformerSelected(ActionEvent evt)
	{
		selectPerformerReport();
	}

	final void onDirectorSelected(ActionEvent evt)
	{
		selectDirectorReport();
	}

	/**
	 * Asks whether to save the current options and saves them if confirmed.
	 * 
	 * @param evt
	 *            the triggered <code>ActionEvent</code>
	 */
	final void confirmSave(ActionEvent evt)
	{
		// Only YES saves; NO, CANCEL or closing the confirmation leaves the stored options
		// untouched.
		if (JOptionPane.showConfirmDialog(this, StringResources.getString("printer.CoordinatePrinter.185")) == JOptionPane.YES_OPTION)
		{
			saveSettings();
		}
	}

	void onStartIndexKey(KeyEvent e)
	{
		int i = 1;
		try
		{
			// A non-numeric or empty field throws NumberFormatException. It is caught and printed,
			// and the version stays as it was. A number such as 12 is written straight into the
			// point table, which is then marked dirty.
			int start = Integer.parseInt(startIndexField.getText());
			game.getPointTable().setVersion(start);
			game.notifyDirtyPointTable();
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/** Opens the help dialog. */
	final void showHelp(ActionEvent evt)
	{
		// Opens the large-print-jobs dialog owned by this dialog's parent frame.
		new LargePrintJobsDialog(parentFrame).setVisible(true);
	}

	/** Stop button hook. */
	final void onCancelProgress(ActionEvent evt)
	{
		// Cancels the driver's job and shows the buttons card again so preview and PDF are usable.
		printDriver.cancel();
		cardLayout.show(cardPanel, "buttons");
	}

	/**
	 * Copies the selected precision and the eight term texts into the shared formatter. If no
	 * resolution radio is selected, the previous precision is kept. Both report builders call this
	 * before formatting any coordinates.
	 */
	private void saveCoordFormat()
	{
		if (wholeRadio.isSelected())
			coordFormat.setPrecisionMode(CoordFormatter.PRECISION_1);
		if (halfRadio.isSelected())
			coordFormat.setPrecisionMode(CoordFormatter.PRECISION_HALF);
		if (quarterRadio.isSelected())
			coordFormat.setPrecisionMode(CoordFormatter.PRECISION_QUARTER);
		if (eighthRadio.isSelected())
			coordFormat.setPrecisionMode(CoordFormatter.PRECISION_EIGHTH);
		if (tenthRadio.isSelected())
			coordFormat.setPrecisionMode(CoordFormatter.PRECISION_TENTH);
		coordFormat.setLabels(leftTermField.getText(), rightTermField.getText(),
			topTermField.getText(), bottomTermField.getText());
		coordFormat.setUnitLabels(stepsField.getText(), horzYardField.getText(),
			vertYardField.getText(), sideField.getText());
	}

	// select sort mode
	private void applySortOrder(Drill game)
	{
		// The three cast-based orders need the drill's cast list. The final else covers both
		// shapeRankRadio and the case where no sort radio is selected.
		if (labelSymbolRadio.isSelected())
			printerSession.selected.sortByLabelSymbol(game.getCastList());
		else if (symbolLabelRadio.isSelected())
			printerSession.selected.sortBySymbolLabel(game.getCastList());
		else if (nameSymbolLabelRadio.isSelected())
			printerSession.selected.sortByNameSymbolLabel(game.getCastList());
		else if (idSortRadio.isSelected())
			printerSession.selected.sortById();
		else
			printerSession.selected.sortByShapeRank();
	}

	private String buildHeaderLeft(Drill game)
	{
		// Both branches append the drill title; only the leading text differs, depending on
		// isTitleEmpty.
		return game.isTitleEmpty() ? StringResources.getString("printer.CoordinatePrinter.187") + game.getTitle()
				: StringResources.getString("printer.CoordinatePrinter.188") + game.getTitle();
	}

	/**
	 * Builds the name, label, code and id columns of a director row, with the name cut to 15
	 * characters; a 20-character name keeps its first 15. Without the id the id column is left
	 * empty but the tab count stays at four, so the columns still line up.
	 */
	private String formatRosterLine(Label cast)
	{
		String name = cast.getName();
		String lastName = name.substring(0, Math.min(15, name.length()));
		if (coordPrintIdCheck.isSelected())
		{
			return lastName + '\t' + cast.getLabel() + '\t' + cast.code + '\t'
					+ cast.getId() + '\t';
		}
		else
		{
			return lastName + '\t' + cast.getLabel() + '\t' + cast.code + '\t'
					+ '\t';
		}
	}

	private String buildHeaderRight(Drill game, PageNode info)
	{
		// The set's position in the point table is what formatLabel turns into the set number
		// shown on the header.
		int rank = game.getPointTable().indexOf(info);
		return StringResources.getString("printer.CoordinatePrinter.189")
				+ game.getPointTable().formatLabel(rank, true) + StringResources.getString("printer.CoordinatePrinter.190")
				+ info.getPageText();
	}

	private String buildCoordLine()
	{
		// Each range joins two formatter labels with '-'; for labels A and B it reads "A-B". The
		// two branches differ only in their leading header text.
		String horzRange = coordFormat.labelFor(CoordFormatter.LABEL_0)
				+ '-' + coordFormat.labelFor(CoordFormatter.LABEL_1);
		String vertRange = coordFormat.labelFor(CoordFormatter.LABEL_2)
				+ '-' + coordFormat.labelFor(CoordFormatter.LABEL_3);
		if (coordPrintIdCheck.isSelected())	return StringResources.getString("printer.CoordinatePrinter.191") + horzRange
				+ '\t' + vertRange
				+ '\n';
		else
			return StringResources.getString("printer.CoordinatePrinter.192") + horzRange + '\t'
				+ vertRange + '\n';
	}

	/**
	 * Builds the director page for one set: headers and footers, then one styled row per selected
	 * performer with name columns and both coordinates. The selection is moved to this set first,
	 * so the rows reflect this set's positions.
	 */
	private J2TextPrinter buildSetPrinter(Drill game, PageNode info)
	{
		J2TextPrinter page = new J2TextPrinter();
		page.setHeaderFont(new Font("Dialog", Font.BOLD, 12));
		page.setHeaderStyle(1);
		page.setLeftHeader(1, buildHeaderLeft(game));
		page.setLeftHeader(0, buildHeaderLeft(game)
				+ StringResources.getString("printer.CoordinatePrinter.194"));
		page.setRightHeader(buildHeaderRight(game, info));
		page.setFooterStyle(0);
		if (timeAndDateCheck.isSelected()) 
			page.setLeftFooter(StringResources.getString("printer.CoordinatePrinter.195"));
		page.setRightFooter(StringResources.getString("printer.CoordinatePrinter.196"));
		// Moving the selected index and rebuilding the labels must come before sorting and reading
		// positions, or the rows would show the previous set.
		printerSession.selected.setSelectedIndex(info.index);
		printerSession.rebuildLabels();
		saveCoordFormat();
		applySortOrder(game);
		StyledReportPane pane = new StyledReportPane(
			StyledReportPane.LARGE_MODE);
		pane.appendText(buildCoordLine(), StyledReportPane.STYLE_COORD_HDR);
		for (int ord = 0; ord < printerSession.selected.size(); ord++)
		{
			String style;
			Performer dot = printerSession.selected.getPerformer(ord);
			Label cast = game.getCast(dot.getPerformerId());
			if (cast == null)
			{
				cast = new Label(dot.getPerformerId());
				cast.code = dot.symbol;
			}
			// Rows alternate between two style pairs by row parity. Within each pair, performers
			// shown with a diamond get the distinct style.
			if (WindowUtils.isEvenRow(ord))
			{
				if (dot.isShowDiamond())
					style = StyledReportPane.STYLE_PERFORMER;
				else
					style = StyledReportPane.STYLE_COORD_LINE;
			}
			else
			{
				if (dot.isShowDiamond())
					style = StyledReportPane.STYLE_COORD_LINE2_SET_REF;
				else
					style = StyledReportPane.STYLE_COORD_LINE2;
			}
			pane.appendText(formatRosterLine(cast), style);
			pane.appendText(coordFormat.formatLongitude(dot.position.x) + '\t',
				style);
			pane.appendText(coordFormat.formatLatitude(dot.position.y), style);
			pane.appendNewline();
			// In short format, after the row with ord 9 (the tenth) a notice line is added and ord
			// jumps to the size, which ends the loop.
			if (shortFormat && ord > 8)
			{
				pane.appendText(StringResources.getString("printer.CoordinatePrinter.197"),
					StyledReportPane.STYLE_DRILL_TITLE);
				ord = printerSession.selected.size();
			}
		}
		page.setPane(pane);
		return page;
	}

	/**
	 * Builds director pages and sends them to the output chosen by the mode. The columns per page
	 * come from the director combo (0→1, 1→2, 2→4, 3→6, default 4). The sets printed are either
	 * every visible set after filtering or only the set with id startIndex.
	 */
	private void printDirectorCoords(Drill game)
	{
		int columnCount = 4;
		if (directorSetsCombo.getSelectedIndex() == 0)
			columnCount = 1;
		else if (directorSetsCombo.getSelectedIndex() == 1)
			columnCount = 2;
		else if (directorSetsCombo.getSelectedIndex() == 2)
			columnCount = 4;
		else if (directorSetsCombo.getSelectedIndex() == 3)
			columnCount = 6;
		printDriver.setJobTitle(StringResources.getString("printer.CoordinatePrinter.198"));
		printDriver.setColumns(columnCount);
		printDriver.setLeftHeaderFont(new Font("Dialog", Font.BOLD, 12));
		printDriver.setHeaderAlign(PrintJob.ALIGN_CENTER);
		printDriver.setFooterAlign(PrintJob.ALIGN_RIGHT);
		if (timeAndDateCheck.isSelected()) 
			printDriver.setLeftFooter(StringResources.getString("printer.CoordinatePrinter.200"));
		printDriver.setRightFooter(StringResources.getString("printer.CoordinatePrinter.201"));
		// The cast is refreshed before any row looks up a performer's Label.
		game.refreshCast();
		if (allSetsDirectorCheck.isSelected())
		{
			TabList sets = game.getPointTable();
			// Ranks run from 1 to countVisible inclusive. A set is dropped when it is a subset and
			// subsets are omitted, or when it is disabled and only enabled sets are wanted.
			for (int i = 1; i <= sets.countVisible(); i++)
			{
				PageNode inf = sets.getByRank(i);
				if (omitSubSetsCheck.isSelected() && inf.isSubset())
					inf = null;
				if (selectedChartsCheck.isSelected() && inf != null
						&& inf.enabled == false)
					inf = null;
				if (inf != null)
				{
					printDriver.addPrinter(buildSetPrinter(game, inf));
					progressLabel.setText(StringResources.getString("printer.CoordinatePrinter.202") + i + StringResources.getString("printer.CoordinatePrinter.203")
						+ sets.countVisible() + ". ");
				}
				// In short format the loop index jumps to the end after rank 1, so at most one set
				// is printed. If that set is filtered out, no pages are queued.
				if (shortFormat)
					i = sets.countVisible(); // end
			}
		}
		else
		{
			// When not all sets are wanted, the set is looked up by id using startIndex. If no set
			// has that id, nothing is queued.
			PageNode inf = game.getPointTable().findById(startIndex);
			if (inf != null)
				printDriver.addPrinter(buildSetPrinter(game, inf));
		}
		// The buttons card returns before output starts, so a visible print dialog sits over the
		// normal controls.
		cardLayout.show(cardPanel, "buttons");
		startJob("Coords");
		progressLabel.setText(StringResources.getString("printer.CoordinatePrinter.207"));
		stopButton.setEnabled(true);
		// PDF output writes the target file; preview mode asks confirmation before printing the
		// job.
		if (pdfMode)
		{
			printDriver.setShowDialog(false);
			printDriver.printToFile(pdfFilePath);
		}
		else if (this.matchesPrintMode(PrintJobType.Print))
		{
			// In Print job mode the job's selected printer is used and no dialog is shown.
			printDriver.setPrinter(this.printJob.getSelectedPrinter());
			printDriver.setShowDialog(false);
			printDriver.print();
		}
		else
		{
			printDriver.setShowDialog(true);
			// If the user dismisses the print dialog, the queued pages are never printed.
			if (printDriver.showPrintDialog(CoordinatePrinterDialog.this))
			{
				printDriver.print("Coords");
			}
		}
	}

	/**
	 * Builds the title line for a performer. Without a cast the text defaults stay, the code is a
	 * space and the id is empty. An empty name or label also keeps its default, and a name longer
	 * than 45 characters is cut to 45.
	 */
	private String buildPlayerTitle(Label cast)
	{
		String labl = StringResources.getString("printer.CoordinatePrinter.15");
		String name = StringResources.getString("printer.CoordinatePrinter.210");
		char code = ' ';
		String id = "";
		if (cast != null)
		{
			if (!"".equals(cast.getName()))
				name = cast.getName().substring(0,
					Math.min(45, cast.getName().length()));
			if (!"".equals(cast.getLabel()))
				labl = cast.getLabel();
			code = cast.code;
			id = cast.getId() + "";
		}
		if (coordPrintIdCheck.isSelected())
			return StringResources.getString("printer.CoordinatePrinter.230") + " " + name + " " + code + " " + labl
					+ StringResources.getString("printer.CoordinatePrinter.217") + id;
		else
			return StringResources.getString("printer.CoordinatePrinter.230") + " " + name + " " + code + " " + labl;
	}

	/**
	 * Returns the index of the set that comes before inf in the point table, going back past
	 * subsets when they are omitted. For positions 0, 1 and 2 where position 1 is a subset, asking
	 * for position 2 recurses once and returns the index stored at position 0. Position 0 returns
	 * its own index, because the previous position is clamped to 0.
	 */
	private int findPrevSetIndex(Drill game, PageNode inf)
	{
		TabList sets = game.getPointTable();
		int prevRank = Math.max(sets.indexOf(inf) - 1, 0);
		inf = sets.getItem(prevRank);
		if (omitSubSetsCheck.isSelected() && inf.isSubset() && prevRank > 0)
			return findPrevSetIndex(game, inf);
		return inf.index;
	}

	private String formatSetLine(Drill game, int rank, PageNode inf)
	{
		// rank counts from 1 here, so one is subtracted before formatLabel.
		String numText = game.getPointTable().formatLabel(rank - 1, true);
		if (printSetTitlesCheck.isSelected())
			return '#' + numText
				+ '\t'
				+ (inf.index - findPrevSetIndex(game, inf))
				+ '\t' + inf.getTitle().substring(0, Math.min(inf.getTitle().length(), 7)) + '\t';
		else
		{
			return '#' + numText + '\t' + (inf.index - findPrevSetIndex(game, inf)) + '\t';
		}
	}

	private String buildCoordHeader()
	{
		// Builds the same "A-B" ranges as buildCoordLine. The column layout follows
		// printSetTitlesCheck so it matches the rows from formatSetLine.
		String horzRange = coordFormat.labelFor(CoordFormatter.LABEL_0)
				+ '-' + coordFormat.labelFor(CoordFormatter.LABEL_1);
		String vertRange = coordFormat.labelFor(CoordFormatter.LABEL_2)
				+ '-' + coordFormat.labelFor(CoordFormatter.LABEL_3);
		if (printSetTitlesCheck.isSelected())
			return StringResources.getString("printer.CoordinatePrinter.224") + '\t'+"Title"+ '\t' + horzRange + '\t' + vertRange + '\n';
		else
			return StringResources.getString("printer.CoordinatePrinter.224") + '\t' + horzRange + "      " + '\t'
				+ vertRange+ '\n';
	}

	/**
	 * Builds one performer's pane, one row per kept set with both coordinates. A null cast prints
	 * only the set columns and a fixed text. groupFile adds a title line, used when the pane is
	 * one drill of a merged group.
	 */
	private StyledReportPane buildPlayerPane(Drill game, Label cast,
			boolean groupFile)
	{
		StyledReportPane pane = new StyledReportPane(
			StyledReportPane.SMALL_MODE);
		TabList sets = game.getPointTable();
		Page page = game.getPage(0);
		// A reversed drill gets only a fixed notice and no rows.
		if (game.reversed)
		{
			pane.appendText(StringResources.getString("printer.CoordinatePrinter.225"),
				StyledReportPane.STYLE_DRILL_TITLE);
		}
		else
		{
			if (groupFile)
				pane.appendText(buildHeaderLeft(game)
					+ '\t'
					+ buildPlayerTitle(cast)
					+ '\n',
					StyledReportPane.STYLE_DRILL_TITLE);
			pane.appendText(buildCoordHeader(),
				StyledReportPane.STYLE_COORD_HDR);
			// shaded flips only after a kept set's row, so skipped sets do not break the
			// alternating row styles.
			boolean shaded = false;
			for (int rank = 1; rank <= sets.countVisible(); rank++)
			{
				String style;
				PageNode inf = sets.getByRank(rank);
				if (omitSubSetsCheck.isSelected() && inf.isSubset())
					inf = null;
				if (selectedChartsCheck.isSelected() && inf != null && !inf.enabled)
					inf = null;
				if (inf != null)
				{
					if (shaded)
						style = StyledReportPane.STYLE_COORD_LINE2;
					else
						style = StyledReportPane.STYLE_COORD_LINE;
					page = game.getPage(inf.index);
					// With no cast, every kept set still gets its number and gap columns, followed
					// by a fixed text in place of coordinates.
					if (cast == null)
					{
						pane.appendText(formatSetLine(game, rank, sets.getByRank(rank)),
							style);
						pane.appendText(StringResources.getString("printer.CoordinatePrinter.227"), style);
					}
					else if (page != null)
					{
						// A set where this performer has no position adds no text, but still gets
						// a newline and a flip of the shading.
						Performer dot = page.findById(cast.getId());
						if (dot != null)
						{
							if (dot.isShowDiamond())
							{
									if (shaded)
										style = StyledReportPane.STYLE_COORD_LINE2_SET_REF;
									else
									style = StyledReportPane.STYLE_PERFORMER;
							}
							pane.appendText(formatSetLine(game, rank, sets.getByRank(rank)),
								style);
							// Without set titles, a longitude shorter than 12 characters gets an
							// extra " " column so the latitude lines up. A 10-character value is
							// padded this way; a 12-character one is not.
							if (printSetTitlesCheck.isSelected() == false && coordFormat.formatLongitude(dot.position.x).length() < 12)
							{
								pane.appendText(coordFormat
										.formatLongitude(dot.position.x)
										+ '\t' + " " + '\t',
									style);
							}
							else
							{
								pane.appendText(coordFormat
										.formatLongitude(dot.position.x)
										+ '\t',
									style);
							}
							pane.appendText(
								coordFormat.formatLatitude(dot.position.y),
								style);
						}
					}
					pane.appendNewline();
					shaded = !shaded;
				}
				// In short format the pane stops after rank 5, or at the last visible rank if
				// there are fewer, and a notice line is added. With 3 visible sets this happens at
				// rank 3.
				if (shortFormat & (rank > 4 | rank == sets.countVisible()))
				{
					rank = sets.countVisible(); // end
					pane.appendText(StringResources.getString("printer.CoordinatePrinter.228"),
						StyledReportPane.STYLE_DRILL_TITLE);
				}
			}
		}
		return pane;
	}

	/**
	 * Builds a single-drill page for one performer. The pane comes from buildPlayerPane without
	 * the group title line.
	 */
	private J2TextPrinter buildPlayerPrinter(Drill game, Label cast)
	{
		J2TextPrinter page = new J2TextPrinter();
		page.setHeaderFont(new Font("Dialog", Font.BOLD, 12));
		page.setHeaderStyle(1);
		String castHeader = cast.getName() + "  " + cast.getLabel();
		// The other-page header gets the drill title cut to 40 characters, while header 0 gets the
		// full title.
		String playerFoot = game.getTitle().substring(0,
			Math.min(40, game.getTitle().length()));
		page.setLeftHeader(1, buildPlayerTitle(cast));
		page.setRightHeader(1, playerFoot);
		page.setLeftHeader(0,
			buildPlayerTitle(cast));
		page.setRightHeader(0, game.getTitle());
		page.setFooterStyle(0);
		if (timeAndDateCheck.isSelected()) 
			page.setLeftFooter(StringResources.getString("printer.CoordinatePrinter.232"));
		page.setRightFooter(StringResources.getString("printer.CoordinatePrinter.233"));
		page.setPane(buildPlayerPane(game, cast, false));
		return page;
	}

	/**
	 * Chains one text printer per drill of the group into a single flow for this performer. The
	 * drills array must hold at least group.getCount() entries in group order, as
	 * printStudentCoords builds it.
	 */
	private J2FlowPrinter buildFlowPrinter(Drill game, Drill[] drills,
			Label cast)
	{
		CastListFile group = game.getGroup();
		J2FlowPrinter flowPrinter = new J2FlowPrinter();
		flowPrinter.setHeaderFont(new Font("Dialog", Font.BOLD, 14));
		flowPrinter.setHeaderStyle(1);
		// Named performers get their name in the headers. Unnamed ones get fixed headers with the
		// group name.
		if (cast.hasName())
		{
			flowPrinter.setCenterHeader(1, cast.getName()
				+ StringResources.getString("printer.CoordinatePrinter.235") + group.getName() + "\"");
			flowPrinter.setLeftHeader(0,
				StringResources.getString("printer.CoordinatePrinter.237") + cast.getName()
					+ StringResources.getString("printer.CoordinatePrinter.238"));
		}
		else
		{
			flowPrinter.setLeftHeader(StringResources.getString("printer.CoordinatePrinter.239"));
			flowPrinter
				.setRightHeader(StringResources.getString("printer.CoordinatePrinter.240") + group.getName()
					+ "\"");
		}
		flowPrinter.setFooterStyle(0);
		if (timeAndDateCheck.isSelected()) 
			flowPrinter
				.setLeftFooter(StringResources.getString("printer.CoordinatePrinter.242"));
		J2TextPrinter printer;
		for (int i = 0; i < group.getCount(); i++)
		{ // one printer per drill of the group, flowed one after another
			Drill subGame = drills[i];
			// The performer is looked up again in each drill's own cast list. If that lookup gives
			// null, buildPlayerPane prints set lines with the fixed text instead of coordinates.
			Label subCast = subGame.getCastList().lookup(cast, null);
			printer = new J2TextPrinter();
			printer.setPane(buildPlayerPane(subGame, subCast, true));
			printer.setRightFooter(StringResources.getString("printer.CoordinatePrinter.243"));
			flowPrinter.addFlowable(printer);
		}
		return flowPrinter;
	}

	/**
	 * Builds the performer report: one page, or one group flow, per selected performer, in the
	 * chosen sort order. It then prints, shows a print dialog or writes the PDF, as
	 * printDirectorCoords does.
	 */
	private void printStudentCoords(Drill game)
	{
		printDriver.setJobTitle(StringResources.getString("printer.CoordinatePrinter.244"));
		int columnCount = 4;
		if (studentSetsCombo.getSelectedIndex() == 0)
			columnCount = 1;
		else if (studentSetsCombo.getSelectedIndex() == 1)
			columnCount = 2;
		else if (studentSetsCombo.getSelectedIndex() == 2)
			columnCount = 4;
		else if (studentSetsCombo.getSelectedIndex() == 3)
			columnCount = 6;
		printDriver.setColumns(columnCount);
		// An enabled but cleared coordinates box means the user turned down the highlighted
		// selection. The start run is then selected again from scratch, with every performer in
		// it.
		if (coordsCheck.isEnabled() && !coordsCheck.isSelected())
		{
			printerSession.selectRun(startIndex);
			printerSession.selected.clear();
			printerSession.selected.setSelectedIndex(startIndex);
			printerSession.selectAll();
		}
		else
		{
			printerSession.selected.setSelectedIndex(startIndex);
		}
		// Sorting and formatter setup happen once here, before the loop, because every page reads
		// the same selection and formatter.
		applySortOrder(game);
		saveCoordFormat();
		Drill[] drills = null;
		// Merging needs both the option and a group. drills stays null otherwise, and the loop
		// then builds single-drill pages.
		if (mergeCoordsCheck.isSelected() && game.hasGroup())
		{
			CastListFile group = game.getGroup();
			drills = new Drill[group.getCount()];
			String mainPath = game.getFileName();
			Package[] elements = group.getPackages();
			for (int j = 0; j < elements.length; j++)
			{
				String elmPath = elements[j].getPackagePath();
				// A package whose path equals this drill's file name (ignoring case) reuses the
				// open drill. Each other path is opened as a new Drill, and every entry then has
				// its cast refreshed.
				if (elmPath.equalsIgnoreCase(mainPath))
				{
					drills[j] = game;
				}
				else
				{
					Drill subGame = new Drill();
					subGame.openAndValidate(elmPath);
					drills[j] = subGame;
				}
				drills[j].refreshCast();
			}
		}
		// Taken once before the loop, so the short-format jump below can end the loop by setting i
		// to this count.
		int castCount = printerSession.selected.size();
		for (int i = 0; i < castCount; i++)
		{
			// The progress text counts from 0, so the first performer shows as 0 of castCount.
			progressLabel.setText(StringResources.getString("printer.CoordinatePrinter.245") + i
				+ StringResources.getString("printer.CoordinatePrinter.246") + castCount + ". ");
			Performer dot = printerSession.selected.getPerformer(i);
			Label cast = game.getCast(dot.getPerformerId());
			if (cast == null)
			{
				cast = new Label(dot.getPerformerId());
				cast.code = dot.symbol;
			}
			if (drills != null)
			{
				printDriver.addPrinter(buildFlowPrinter(game, drills, cast));
			}
			else
			{
				printDriver.addPrinter(buildPlayerPrinter(game, cast));
			}
			// In short format the loop stops after index 5, so at most 6 performers get pages.
			if (shortFormat && i > 4)
				i = castCount;
		}
		startJob("Coords");
		progressLabel.setText(StringResources.getString("printer.CoordinatePrinter.249"));
		stopButton.setEnabled(true);
		// PDF writes straight to the chosen path, Print jobs use the job's printer without a
		// dialog, and interactive use prints only if the dialog is confirmed.
		if (pdfMode)
		{
			printDriver.setShowDialog(false);
			printDriver.printToFile(this.pdfFilePath);
		}
		else
		{
			if (this.matchesPrintMode(PrintJobType.Print))
			{
				printDriver.setPrinter(this.printJob.getSelectedPrinter());
				printDriver.setShowDialog(false);
				printDriver.print();
				// After printing, the job name, the current printer and every available printer
				// name are written to standard output.
				System.out.println("******Job Name " + printDriver.getJobName());
				System.out.println("Current Printer Name "
					+ printDriver.getPrinterName());
				String[]  printerNames = null;
				printerNames = printDriver.getPrinterNames();
				int count = printDriver.getPrinterNames().length;
				for (int j = 0; j < count; j++)
					System.out.println("Printer " + j + " " + printerNames[j]);
			}
			else
			{
				printDriver.setShowDialog(true);
				if (printDriver.showPrintDialog(CoordinatePrinterDialog.this))
				{
					printDriver.print("Coords");
				}
			}
		}
	}

	/**
	 * Bound to the merge checkbox; does nothing, because the box is read only when the report is
	 * built.
	 */
	final void onEmptyAction(ActionEvent e)
	{
	}

	/**
	 * Enables the steps, yard-line and side-line fields; loadSettings calls it before filling
	 * them.
	 */
	private void enableTermFields()
	{
		stepsField.setEnabled(true);
		horzYardField.setEnabled(true);
		vertYardField.setEnabled(true);
		sideField.setEnabled(true);
	}
}
