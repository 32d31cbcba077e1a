/*
 * Shows a modal print dialog that turns a drill's page table into printed pages. The user picks
 * one of three modes: a single chart, every enabled chart, or grids of thumbnails. Rendering
 * options are ticked in the dialog and kept in AppSettings. Callers build it with the
 * frame/Drill/AppWindow constructor and then call showPreview or showPrinting, which run prepare
 * before the dialog becomes visible. onSaveAction and onPreviewAction both end in renderAndPrint,
 * which builds one shared GridScene and one DrillBookHeaderPanel per page and passes the result to
 * PrintJob through printPageable. The printerSource field picks interactive, direct-to-printer or
 * PDF output, and the window-opened event clicks the matching button so controller-driven runs
 * start unattended.
 */
package printing;

import com.wildcrest.j2printerworks.J2FlowPrinter;
import com.wildcrest.j2printerworks.J2Pageable;
import com.wildcrest.j2printerworks.J2PanelPrinter;
import com.wildcrest.j2printerworks.PageEject;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import app.AppSettings;
import app.core.AppWindow;
import app.core.LicenseChecker;
import app.core.StringResources;
import app.dialogs.LargePrintJobsDialog;
import app.drill.Drill;
import app.drill.PageNode;
import app.drill.TabList;
import app.printer.DrillBookHeaderPanel;
import app.printer.DrillBookScrollPane;
import app.printer.PageGridPanel;
import app.printer.PrintGridPanel;
import app.printer.ZoomPrintOptionsDialog;
import app.settings.AppConstants;
import app.view.EventBus;
import app.view.GridScene;
import app.widgets.AntialiasedButton;
import app.widgets.AntialiasedCheckBox;
import app.widgets.AntialiasedRadioButton;
import app.widgets.HeavyweightComboBox;
import app.widgets.ScaledLabel;
import config.FileUtils;
import printing.PrintJob;
import config.WindowUtils;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;

public class ChartPrintDialog extends JDialog {
	private Frame parentFrame;
	private PrintJob printJob;
	/**
	 * Stays null unless the three-argument constructor runs; prepare, the print methods and
	 * closeDialog all dereference it, as they do session, settings and printJob.
	 */
	private Drill chartData = null;
	private AppWindow session;
	private AppSettings settings;
	/**
	 * Rebuilt on every prepare from the session's app paths; renderAndPrint sets its surface size
	 * and addChartPanel sizes each chart panel from it.
	 */
	private EventBus pageLayout = null;
	/**
	 * Built once per renderAndPrint call and handed to every PrintGridPanel created during that
	 * run, so all pages of one job share the same scene.
	 */
	private GridScene chartRenderer = null;
	/**
	 * The id looked up in the point table by prepare; onIndexTyped looks the same id up again to
	 * recompute the secondary list's version.
	 */
	private int selectedIndex = 0;
	/**
	 * Both marker values are replaced in prepare by display settings (defaults 4 and
	 * AppConstants.BLACK) before addChartPanel passes them to setMarker.
	 */
	private int secondarySize = 2;
	private Color secondaryColor = Color.black;
	/**
	 * Holds exactly one item built in prepare: either the found primary node or a new item for
	 * selectedIndex; printSingleChart reads its label at position 0.
	 */
	private TabList secondaryList;
	/**
	 * True only when selectedIndex was found in the primary list; it decides whether the single
	 * chart gets a type label and whether index edits also shift the secondary version.
	 */
	private boolean hasSecondary = false;
	/**
	 * Loaded with default "PL", replaced only when the zoom options dialog is confirmed, then
	 * passed to setZoomText and saved by saveSettings.
	 */
	private String zoomToFitOpts = "";
	private DrillBookScrollPane previewPanel;
	/**
	 * Set by onSaveAction or onPreviewAction immediately before renderAndPrint; printPageable
	 * reads it first, so it outranks the controller's job type.
	 */
	private boolean savingToFile = false;
	private String pdfFileName = StringResources.getString("printer.ChartPrinter.1");
	/**
	 * A full file path, not a directory; after the first save chooseOutputFile reuses it as the
	 * chooser's starting directory.
	 */
	private String pdfFilePath = null;
	private int copies = 1;
	/**
	 * Registered on the session's PrintJob by the main constructor and removed again in
	 * closeDialog, so the two must stay paired.
	 */
	private final PrintJobHandler jobListener = new PrintJobHandler(this);
	/**
	 * Null means interactive use; isPrinterMode treats null as PrintJobType.NoPrinterJob.
	 */
	private PrintController printerSource = null;

	/**
	 * Builds the widget tree, sizes the dialog and centres it on the parent. Any exception is
	 * printed and swallowed, so construction returns even if layout failed part-way. The dialog is
	 * created modal, so setVisible(true) in showPrinting blocks until it is hidden.
	 */
	public ChartPrintDialog(Frame parent, String title, boolean modal) {
		super(parent, title, true);
		try {
			parentFrame = parent;
			// Must exist before initComponents, which adds it to previewCenterPanel.
			previewPanel = new DrillBookScrollPane(parent);
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			initComponents();
			setSize(new Dimension(1280, 700));
			WindowUtils.centerOnParent(parent, this);
			WindowUtils.installDefaultButtons(getRootPane(), printButton, helpButton);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Leaves printJob, chartData, session and settings unset, so only the layout is usable;
	 * prepare and every print path need the three-argument constructor.
	 */
	public ChartPrintDialog() {
		this((Frame) null, "", false);
		contentPanel.setBackground(Color.red);
	}

	/**
	 * Completes setup after the layout exists: it binds the session's PrintJob and settings, shows
	 * the PDF button and takes the display background colour.
	 */
	public ChartPrintDialog(Frame frame, Drill chartData, AppWindow session) {
		this(frame, StringResources.getString("printer.ChartPrinter.9"), true);
		this.printJob = session.getPrintJob();
		this.chartData = chartData;
		this.session = session;
		settings = session.getAppSettings();
		pdfButton.setVisible(true);

		contentPanel.setBackground(session.getDisplayHelper().getBackgroundColor());

		// The job comes from the session rather than being created here, so it is reset before
		// this dialog registers its listener; closeDialog later removes the same listener.
		this.printJob.reset();
		this.printJob.addListener(this.jobListener);

		// CardLayout shows the first card added, which is "progress" in initComponents, so without
		// this call the dialog would open on the progress label and cancel button.
		cardLayout.show(cardPanel, "buttons");
	}

	private final AntialiasedCheckBox printNotesBox = new AntialiasedCheckBox();
	private final JPanel noteRadioPanel = new JPanel();
	private final JPanel noteSizePanel = new JPanel();
	private final JPanel spacerPanel = new JPanel();
	private final AntialiasedCheckBox note1Button = new AntialiasedCheckBox();
	private final AntialiasedCheckBox note2Button = new AntialiasedCheckBox();
	private final AntialiasedCheckBox note5Button = new AntialiasedCheckBox();
	private final AntialiasedCheckBox note3Button = new AntialiasedCheckBox();
	private final AntialiasedCheckBox note4Button = new AntialiasedCheckBox();
	private final ScaledLabel noteSizeLabel = new ScaledLabel();
	private final JTextField noteFontSizeField = new JTextField();
	private final AntialiasedCheckBox thickerGridLinesBox = new AntialiasedCheckBox();
	private final AntialiasedCheckBox setInfoBox = new AntialiasedCheckBox();
	private final JPanel overrideFontPanel = new JPanel();
	private final AntialiasedCheckBox overrideFontBox = new AntialiasedCheckBox();
	private final JTextField overrideFontSizeField = new JTextField();
	private final JPanel fontSizeSpacer = new JPanel();
	private final JPanel contentPanel = new JPanel();
	private final AntialiasedButton helpButton = new AntialiasedButton();
	/**
	 * The three mode radios have no ButtonGroup; selectOneChart, selectPrintAll and
	 * selectThumbnails keep exactly one selected. renderAndPrint checks them in the order
	 * print-all, one-chart, thumbnails.
	 */
	private final AntialiasedRadioButton oneChartToggle = new AntialiasedRadioButton();
	private final AntialiasedRadioButton printAllToggle = new AntialiasedRadioButton();
	private final AntialiasedRadioButton thumbnailsToggle = new AntialiasedRadioButton();
	private final AntialiasedCheckBox symbolsBlackBox = new AntialiasedCheckBox();
	private final AntialiasedCheckBox symbolsAsDotsBox = new AntialiasedCheckBox();
	private final AntialiasedCheckBox labelsBox = new AntialiasedCheckBox();
	private final AntialiasedCheckBox textBox = new AntialiasedCheckBox();
	private final AntialiasedCheckBox propsBox = new AntialiasedCheckBox();
	private final AntialiasedCheckBox thickerBox = new AntialiasedCheckBox();
	private final AntialiasedButton printButton = new AntialiasedButton();
	private final AntialiasedButton saveSettingsButton = new AntialiasedButton();
	/**
	 * previousRadio and nextRadio are likewise kept exclusive by onPreviousSelected and
	 * onNextSelected rather than by a group; loadSettings also guarantees one of them starts
	 * selected.
	 */
	private final AntialiasedRadioButton previousRadio = new AntialiasedRadioButton();
	private final AntialiasedRadioButton nextRadio = new AntialiasedRadioButton();
	private final AntialiasedCheckBox performerBox = new AntialiasedCheckBox();
	private final AntialiasedCheckBox centerpointBox = new AntialiasedCheckBox();
	private final ScaledLabel scaleLabel = new ScaledLabel();
	/**
	 * These three combos work as one-shot command menus: index 0 is a caption, and each handler
	 * acts on indices 1 to 3 and then resets the selection to 0.
	 */
	private final HeavyweightComboBox bulkActionCombo = new HeavyweightComboBox();
	private final HeavyweightComboBox zoomCombo = new HeavyweightComboBox();
	private final HeavyweightComboBox symbolCombo = new HeavyweightComboBox();
	private final AntialiasedCheckBox magnifySymbolsBox = new AntialiasedCheckBox();
	private final ScaledLabel indexLabel = new ScaledLabel();
	private final JTextField indexField = new JTextField();
	private final JTextField thumbsPerPageField = new JTextField();
	private final AntialiasedCheckBox zoomToFitBox = new AntialiasedCheckBox();
	private final AntialiasedButton optionsButton = new AntialiasedButton();
	private final JPanel optionsPanel = new JPanel();
	private final GridLayout optionsLayout = new GridLayout();
	private final JPanel secondaryOptionsPanel = new JPanel();
	private final Border etchedBorder = BorderFactory.createEtchedBorder(
			Color.white, new Color(156, 156, 158));
	private final Border optionsBorder = new TitledBorder(etchedBorder,
			StringResources.getString("printer.ChartPrinter.4"));
	private final AlignedFlowLayout secondaryLayout = new AlignedFlowLayout();
	private final Border secondaryEtchedBorder = BorderFactory.createEtchedBorder(
			Color.white, new Color(156, 156, 158));
	private final Border secondaryBorder = new TitledBorder(secondaryEtchedBorder,
			StringResources.getString("printer.ChartPrinter.0"));
	private final JPanel radioPanel = new JPanel();
	private final JPanel scalePanel = new JPanel();
	private final ColumnLayout scaleLayout = new ColumnLayout();
	private final JPanel northPanel = new JPanel();
	private final JPanel previewCenterPanel = new JPanel();
	private final BorderLayout previewLayout = new BorderLayout();
	private final JPanel southPanel = new JPanel();
	private final BorderLayout contentLayout = new BorderLayout();
	private final ColumnLayout northLayout = new ColumnLayout();
	private final Border emptyBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
	private final BorderLayout southLayout = new BorderLayout();
	private final JPanel indexPanel = new JPanel();
	private final ColumnLayout indexLayout = new ColumnLayout();
	private final ScaledLabel thumbsLabel = new ScaledLabel();
	private final JPanel buttonPanel = new JPanel();
	private final AlignedFlowLayout footerLayout = new AlignedFlowLayout();
	private final Border progressEtchedBorder = BorderFactory.createEtchedBorder(
			Color.white, new Color(156, 156, 158));
	private final Border radioBorder = new TitledBorder(progressEtchedBorder,
			StringResources.getString("printer.ChartPrinter.2"));
	private final JPanel thumbsPanel = new JPanel();
	private final ColumnLayout thumbsLayout = new ColumnLayout();
	private final GridLayout buttonLayout = new GridLayout();
	private final Border noteBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
	/**
	 * Switches between the "progress" card (progressLabel plus cancelButton) and the "buttons"
	 * card; onBackToButtons cancels the job and returns to "buttons".
	 */
	final JPanel cardPanel = new JPanel();
	final CardLayout cardLayout = new CardLayout();
	private final JPanel progressPanel = new JPanel();
	private final AntialiasedButton cancelButton = new AntialiasedButton();
	final ScaledLabel progressLabel = new ScaledLabel();
	private final GridLayout progressLayout = new GridLayout();
	private final AntialiasedCheckBox facingBox = new AntialiasedCheckBox();
	private final AntialiasedButton pdfButton = new AntialiasedButton();
	/**
	 * Passed to PageNode.getIndentLevel in addChartDetails and never reassigned in this class.
	 */
	private boolean longFormat = true;

	/**
	 * Styles every control, attaches one listener object per interactive control and assembles the
	 * panel tree. northPanel stacks the mode radios, the options grid and the secondary-chart box,
	 * and the centre holds the scrolling preview. southPanel places the bulk-action combos to the
	 * west and the button/progress card to the east. Initial selections set here are defaults
	 * only; loadSettings overwrites them in prepare.
	 */
	private void initComponents() {
		contentPanel.setLayout(contentLayout);
		helpButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		helpButton.setFocusPainted(false);
		helpButton.setText(StringResources.getString("printer.ChartPrinter.12"));
		helpButton.addActionListener(new PrintNextPageListener(
				this));
		oneChartToggle.setSelected(false);
		oneChartToggle.setText(StringResources.getString("printer.ChartPrinter.13"));
		oneChartToggle.setFocusPainted(false);
		oneChartToggle.setFont(new Font("Dialog", Font.PLAIN, 10));
		oneChartToggle.setOpaque(false);
		oneChartToggle.addActionListener(
				new PrintResetListener(this));
		// Print-all is the starting mode, matching the "PrintAll" default of true in loadSettings.
		printAllToggle.setSelected(true);
		printAllToggle.setText(StringResources.getString("printer.ChartPrinter.15"));
		printAllToggle.setFocusPainted(false);
		printAllToggle.setFont(new Font("Dialog", Font.PLAIN, 10));
		printAllToggle.setOpaque(false);
		printAllToggle.addActionListener(
				new PrintFinishListener(this));
		thumbnailsToggle.setFont(new Font("Dialog", Font.PLAIN, 10));
		thumbnailsToggle.setOpaque(false);
		thumbnailsToggle.setFocusPainted(false);
		thumbnailsToggle.setText(StringResources.getString("printer.ChartPrinter.18"));
		thumbnailsToggle.addActionListener(
				new PrintOptionsListener(this));
		symbolsBlackBox.setSelected(true);
		symbolsBlackBox.setText(StringResources.getString("printer.ChartPrinter.19"));
		symbolsBlackBox.setFocusPainted(false);
		symbolsBlackBox.setFont(new Font("Dialog", Font.PLAIN, 10));
		symbolsBlackBox.setOpaque(false);
		optionsPanel.add(symbolsBlackBox);
		symbolsAsDotsBox.setSelected(false);
		symbolsAsDotsBox.setText(StringResources.getString("printer.ChartPrinter.118"));
		symbolsAsDotsBox.setFocusPainted(false);
		symbolsAsDotsBox.setFont(new Font("Dialog", Font.PLAIN, 10));
		symbolsAsDotsBox.setOpaque(false);
		optionsPanel.add(symbolsAsDotsBox);
		thickerBox.setText(StringResources.getString("printer.ChartPrinter.25"));
		thickerBox.setFocusPainted(false);
		thickerBox.setFont(new Font("Dialog", Font.PLAIN, 10));
		thickerBox.setOpaque(false);
		optionsPanel.add(thickerBox);
		printButton.setFont(new Font("Dialog", Font.PLAIN, 10));
		printButton.setFocusPainted(false);
		printButton.setText(StringResources.getString("printer.ChartPrinter.28"));
		printButton.addActionListener(
				new PrintPageListener(this));
		saveSettingsButton.setFont(new Font("Dialog", Font.PLAIN, 10));
		saveSettingsButton.setPreferredSize(new Dimension(130, 23));
		saveSettingsButton.setFocusPainted(false);
		saveSettingsButton.setText(StringResources.getString("printer.ChartPrinter.30"));
		saveSettingsButton.addActionListener(
				new PrintColorListener(this));
		previousRadio.setText(StringResources.getString("printer.ChartPrinter.31"));
		previousRadio.setFocusPainted(false);
		previousRadio.setFont(new Font("Dialog", Font.PLAIN, 10));
		previousRadio.setOpaque(false);
		previousRadio.addActionListener(
				new PrintFontListener(this));
		nextRadio.setText(StringResources.getString("printer.ChartPrinter.33"));
		nextRadio.setFocusPainted(false);
		nextRadio.setFont(new Font("Dialog", Font.PLAIN, 10));
		nextRadio.setOpaque(false);
		nextRadio.addActionListener(new PrintMarginListener(this));
		contentPanel.setBorder(emptyBorder);
		contentPanel.setMaximumSize(new Dimension(750, 120));
		labelsBox.setSelected(true);
		labelsBox.setText(StringResources.getString("printer.ChartPrinter.21"));
		labelsBox.setFocusPainted(false);
		labelsBox.setFont(new Font("Dialog", Font.PLAIN, 10));
		labelsBox.setOpaque(false);
		optionsPanel.add(labelsBox);
		performerBox.setFont(new Font("Dialog", Font.PLAIN, 10));
		performerBox.setOpaque(false);
		performerBox.setFocusPainted(false);
		performerBox.setText(StringResources.getString("printer.ChartPrinter.36"));
		optionsPanel.add(performerBox);
		optionsPanel.add(thickerGridLinesBox);
		thickerGridLinesBox.setOpaque(false);
		thickerGridLinesBox.setFocusPainted(false);
		thickerGridLinesBox.setFont(new Font("", Font.PLAIN, 10));
		thickerGridLinesBox.setText(StringResources.getString("printer.ChartPrinter.26"));
		bulkActionCombo.setFont(new Font("Dialog", Font.PLAIN, 10));
		bulkActionCombo.setPreferredSize( new Dimension(85, 18));
		bulkActionCombo.addActionListener(
				new PrintHelpListener(this));
		bulkActionCombo.addItem(StringResources.getString("printer.ChartPrinter.40"));
		bulkActionCombo.addItem(StringResources.getString("printer.ChartPrinter.41"));
		bulkActionCombo.addItem(StringResources.getString("printer.ChartPrinter.42"));
		bulkActionCombo.addItem(StringResources.getString("printer.ChartPrinter.43"));
		// Index 0 is the resting caption; the other three entries map to onBulkActionChanged's
		// cases 1 to 3.
		bulkActionCombo.setSelectedIndex(0);
		zoomCombo.addItem(StringResources.getString("printer.ChartPrinter.44"));
		zoomCombo.addItem(StringResources.getString("printer.ChartPrinter.45"));
		zoomCombo.addItem(StringResources.getString("printer.ChartPrinter.46"));
		zoomCombo.setFont(new Font("Dialog", Font.PLAIN, 10));
		// The zoom combo gets 10 extra pixels of width on macOS; the other combos stay at 85.
		if(WindowUtils.isMac()) 
			zoomCombo.setPreferredSize( new Dimension(95, 18));
		else
			zoomCombo.setPreferredSize( new Dimension(85, 18));
		zoomCombo.setSelectedIndex(0);
		symbolCombo.addItem(StringResources.getString("printer.ChartPrinter.48"));
		symbolCombo.addItem(StringResources.getString("printer.ChartPrinter.49"));
		symbolCombo.addItem(StringResources.getString("printer.ChartPrinter.50"));
		symbolCombo.addItem(StringResources.getString("printer.ChartPrinter.51"));
		symbolCombo.setFont(new Font("Dialog", Font.PLAIN, 10));
		symbolCombo.setPreferredSize( new Dimension(85, 18));
		symbolCombo.setSelectedIndex(0);
		scaleLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		scaleLabel.setPreferredSize(new Dimension(100, 15));
		scaleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		scaleLabel.setText(StringResources.getString("printer.ChartPrinter.54"));
		zoomCombo.addActionListener(
				new PrintCancelListener(this));
		symbolCombo.addActionListener(
				new PrintPauseListener(this));
		magnifySymbolsBox.setFont(new Font("Dialog", Font.PLAIN, 10));
		magnifySymbolsBox.setOpaque(false);
		magnifySymbolsBox.setFocusPainted(false);
		magnifySymbolsBox.setText(StringResources.getString("printer.ChartPrinter.56"));
		indexLabel.setFont(new Font("Dialog", Font.PLAIN, 10));
		indexLabel.setText(StringResources.getString("printer.ChartPrinter.58"));
		indexField.addKeyListener(
				new PrintKeyListener(this));
		centerpointBox.setText(StringResources.getString("printer.ChartPrinter.37"));
		centerpointBox.setFocusPainted(false);
		centerpointBox.setFont(new Font("Dialog", Font.PLAIN, 10));
		centerpointBox.setOpaque(false);
		optionsPanel.add(centerpointBox);
		textBox.setSelected(true);
		textBox.setText(StringResources.getString("printer.ChartPrinter.23"));
		textBox.setFocusPainted(false);
		textBox.setFont(new Font("Dialog", Font.PLAIN, 10));
		textBox.setOpaque(false);
		optionsPanel.add(textBox);
		optionsPanel.add(propsBox);
		propsBox.setSelected(true);
		propsBox.setOpaque(false);
		propsBox.setFont(new Font("Dialog", Font.PLAIN, 10));
		propsBox.setFocusPainted(false);
		propsBox.setText(StringResources.getString("printer.ChartPrinter.24"));
		zoomToFitBox.setFont(new Font("Dialog", Font.PLAIN, 10));
		zoomToFitBox.setOpaque(false);
		zoomToFitBox.setFocusPainted(false);
		zoomToFitBox.setText(StringResources.getString("printer.ChartPrinter.60"));
		zoomToFitBox.addActionListener(
				new PrintPreviewListener(this));
		optionsButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		optionsButton.setText(StringResources.getString("printer.ChartPrinter.62"));
		optionsButton.addActionListener(
				new PrintPreviewListener(this));
		optionsPanel.setFont(new Font("Dialog", Font.PLAIN, 11));
		optionsPanel.setBorder(optionsBorder);
		optionsPanel.setOpaque(false);
		// With rows fixed at 6, GridLayout ignores the column count and derives columns from the
		// component count. The options panel ends up with 18 components, so (18 + 6 - 1) / 6 = 3
		// columns, filled row by row in the order the add calls run.
		optionsPanel.setLayout(optionsLayout);
		optionsLayout.setColumns(2);
		optionsLayout.setRows(6);
		secondaryOptionsPanel.setFont(new Font("Dialog", Font.PLAIN, 11));
		secondaryOptionsPanel.setBorder(secondaryBorder);
		secondaryOptionsPanel.setOpaque(false);
		secondaryOptionsPanel.setLayout(secondaryLayout);
		secondaryLayout.setHgap(0);
		secondaryLayout.setVgap(0);
		radioPanel.setLayout(footerLayout);
		scalePanel.setLayout(scaleLayout);
		northPanel.setLayout(northLayout);
		previewCenterPanel.setLayout(previewLayout);
		previewCenterPanel.setPreferredSize(new Dimension(5, 10));
		previewCenterPanel.setFont(new Font("", Font.PLAIN, 10));
		southPanel.setLayout(southLayout);
		radioPanel.setFont(new Font("Dialog", Font.PLAIN, 11));
		radioPanel.setBorder(radioBorder);
		radioPanel.setOpaque(false);
		northPanel.setOpaque(false);
		// Fixes the north area at 125 pixels high; the BorderLayout centre, holding the preview,
		// takes the remaining height.
		northPanel.setPreferredSize(new Dimension(10, 125));
		thumbsPerPageField.setFont(new Font("", Font.PLAIN, 10));
		// Lets the field stretch vertically in its ColumnLayout row while staying 30 pixels wide.
		thumbsPerPageField.setMaximumSize(new Dimension(30, Integer.MAX_VALUE));
		thumbsPerPageField.setMinimumSize(new Dimension(30, 20));
		thumbsPerPageField.setPreferredSize(new Dimension(30, 20));
		indexPanel.setLayout(indexLayout);
		thumbsLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		thumbsLabel.setText(StringResources.getString("printer.ChartPrinter.68"));
		footerLayout.setHgap(0);
		footerLayout.setVgap(0);
		thumbsPanel.setLayout(thumbsLayout);
		buttonPanel.setLayout(buttonLayout);
		previewCenterPanel.setBorder(noteBorder);
		previewCenterPanel.setOpaque(false);
		cardPanel.setLayout(cardLayout);
		cancelButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		cancelButton.setText(StringResources.getString("printer.ChartPrinter.70"));
		cancelButton.addActionListener(
				new PrintPrevPageListener(this));
		// The bold red label is what the "progress" card shows while a job is running;
		// cancelButton sits beside it.
		progressLabel.setFont(new Font("Dialog", Font.BOLD, 12));
		progressLabel.setForeground(Color.red);
		progressLabel.setText(StringResources.getString("printer.ChartPrinter.72"));
		progressPanel.setLayout(progressLayout);
		indexField.setFont(new Font("", Font.PLAIN, 10));
		indexField.setMaximumSize(new Dimension(30, 2147483647));
		indexField.setPreferredSize(new Dimension(30, 20));
		thumbsPanel.setOpaque(false);
		indexPanel.setOpaque(false);
		southPanel.setOpaque(false);
		scalePanel.setOpaque(false);
		progressPanel.setOpaque(false);
		cardPanel.setOpaque(false);
		pdfButton.setFont(new Font("Dialog", Font.PLAIN, 10));
		pdfButton.setText(StringResources.getString("printer.ChartPrinter.77"));
		pdfButton.addActionListener(
				new PrintRefreshListener(this));
		secondaryOptionsPanel.add(previousRadio);
		secondaryOptionsPanel.add(nextRadio);
		secondaryOptionsPanel.add(indexPanel);
		indexPanel.add(indexLabel);
		indexPanel.add(indexField);
		scalePanel.add(optionsButton);
		scalePanel.add(scaleLabel);
		scalePanel.add(bulkActionCombo);
		scalePanel.add(zoomCombo);
		scalePanel.add(symbolCombo);
		thumbsPanel.add(thumbnailsToggle);
		thumbsPanel.add(thumbsPerPageField);
		thumbsPanel.add(thumbsLabel);
		radioPanel.add(oneChartToggle);
		radioPanel.add(printAllToggle);
		radioPanel.add(thumbsPanel);
		optionsPanel.add(zoomToFitBox);
		optionsPanel.add(magnifySymbolsBox);
		this.getContentPane().add(contentPanel, "Center");
		northPanel.add(radioPanel);
		northPanel.add(optionsPanel);
		
		facingBox.setFont(new Font("Dialog", Font.PLAIN, 10));
		facingBox.setOpaque(false);
		facingBox.setFocusPainted(false);
		facingBox.setText(StringResources.getString("printer.ChartPrinter.75"));
		optionsPanel.add(facingBox);
		optionsPanel.add(setInfoBox);
		setInfoBox.setSelected(true);
		setInfoBox.setOpaque(false);
		setInfoBox.setFont(new Font("Dialog", Font.PLAIN, 10));
		setInfoBox.setFocusPainted(false);
		setInfoBox.setText(StringResources.getString("printer.ChartPrinter.140"));
		// The override-font checkbox and its size field share one cell of the options grid through
		// this horizontal box; the fixed-size spacer pads the cell.
		optionsPanel.add(overrideFontPanel);
		overrideFontPanel.setOpaque(false);
		overrideFontPanel.setLayout(new BoxLayout(overrideFontPanel, BoxLayout.X_AXIS));
		overrideFontPanel.add(overrideFontBox);
		overrideFontBox.setFont(new Font("", Font.PLAIN, 10));
		overrideFontBox.setOpaque(false);
		overrideFontBox.setText(StringResources.getString("printer.ChartPrinter.141"));
		overrideFontBox.addActionListener(
				new PrintSetupListener(this));
		overrideFontPanel.add(overrideFontSizeField);
		overrideFontSizeField.setPreferredSize(new Dimension(30, 20));
		overrideFontSizeField.setFont(new Font("", Font.PLAIN, 10));
		
		overrideFontPanel.add(fontSizeSpacer);
		fontSizeSpacer.setOpaque(false);
		fontSizeSpacer.setPreferredSize(new Dimension(60, 20));
		
		spacerPanel.setOpaque(false);
		spacerPanel.setPreferredSize(new Dimension(60, 20));
		// A blank filler cell keeps printNotesBox and the note panels in the intended grid
		// positions.
		optionsPanel.add(spacerPanel);
		
		optionsPanel.add(printNotesBox);
		printNotesBox.setFont(new Font("", Font.PLAIN, 10));
		printNotesBox.setOpaque(false);
		printNotesBox.setText(StringResources.getString("printer.ChartPrinter.138"));
		printNotesBox.addActionListener(
				new PrintZoomListener(this));
		optionsPanel.add(noteRadioPanel);
		optionsPanel.add(noteSizePanel);

		noteSizeLabel.setFont(new Font("Dialog", Font.PLAIN, 10));
		noteSizeLabel.setText(StringResources.getString("printer.ChartPrinter.139"));

		noteSizePanel.add(noteSizeLabel);
		noteFontSizeField.setPreferredSize(new Dimension(30, 20));
		noteFontSizeField.setMaximumSize(new Dimension(30, 20));
		noteFontSizeField.setFont(new Font("", Font.PLAIN, 10));
		// Matches the "ProdNoteFontSize" default that loadSettings applies.
		noteFontSizeField.setText("18");
		noteSizePanel.add(noteFontSizeField);
		
		noteRadioPanel.setLayout(new BoxLayout(noteRadioPanel, BoxLayout.X_AXIS));
		noteRadioPanel.setOpaque(false);
		noteSizePanel.setLayout(new BoxLayout(noteSizePanel, BoxLayout.X_AXIS));
		noteSizePanel.setOpaque(false);

		note1Button.setName("rbNote1");
		noteRadioPanel.add(note1Button);
		note1Button.setOpaque(false);
		note1Button.setMargin(new Insets(2, 2, 2, 2));
		note1Button.setFont(new Font("", Font.PLAIN, 10));
		note1Button.setText("1");

		note2Button.setName("rbNote2");
		noteRadioPanel.add(note2Button);
		note2Button.setFont(new Font("", Font.PLAIN, 10));
		note2Button.setMargin(new Insets(2, 2, 2, 2));
		note2Button.setOpaque(false);
		note2Button.setText("2");

		note3Button.setName("rbNote3");
		noteRadioPanel.add(note3Button);
		note3Button.setMargin(new Insets(2, 2, 2, 2));
		note3Button.setOpaque(false);
		note3Button.setFont(new Font("", Font.PLAIN, 10));
		note3Button.setText("3");

		note4Button.setName("rbNote4");
		noteRadioPanel.add(note4Button);
		note4Button.setMargin(new Insets(2, 2, 2, 2));
		note4Button.setOpaque(false);
		note4Button.setFont(new Font("", Font.PLAIN, 10));
		note4Button.setText("4");

		note5Button.setName("rbNote5");
		noteRadioPanel.add(note5Button);
		note5Button.setMargin(new Insets(2, 2, 2, 2));
		note5Button.setOpaque(false);
		note5Button.setFont(new Font("", Font.PLAIN, 10));
		note5Button.setText("5");
		// The secondary-chart box is added last, so it sits below the mode radios and the options
		// grid in northPanel's column.
		northPanel.add(secondaryOptionsPanel);
		contentPanel.add(northPanel, "North");
		contentPanel.add(southPanel, "South");
		southPanel.add(scalePanel, "West");

		buttonPanel.add(saveSettingsButton);
		buttonPanel.add(pdfButton);
		buttonPanel.add(printButton);
		buttonPanel.add(helpButton);
		contentPanel.add(previewCenterPanel, "Center");
		// The preview fills the centre of its panel, which in turn fills the dialog's centre
		// region.
		previewCenterPanel.add(previewPanel, BorderLayout.CENTER);
		
		progressPanel.add(progressLabel);
		progressPanel.add(cancelButton);

		
		// progressPanel is added before buttonPanel, which is why the main constructor has to show
		// "buttons" explicitly.
		southPanel.add(cardPanel, "East");
		cardPanel.add(progressPanel, "progress");
		cardPanel.add(buttonPanel, "buttons");
	}

	/**
	 * Call order matters here: printerSource must already be set because loadSettings reads the
	 * printer mode. The secondary display settings and loadSettings run before the lists are
	 * built, and the viewer-mode override comes last so it beats any stored mode.
	 */
	public void prepare( int selectedIndex, int hoverIndex) {
		this.selectedIndex = selectedIndex;
		int version;

		this.pageLayout = new EventBus( this.session.getAppPaths());

		// These display values override the field initialisers, so the marker defaults are 4 and
		// AppConstants.BLACK, not 2 and black.
		this.secondarySize = this.settings.getDisplayInt( "SecondarySize", 4);
		this.secondaryColor = this.settings.getDisplayColor( 
				"SecondaryColor", AppConstants.BLACK);

		this.loadSettings();

		// The preview shows the drill's point table as primary data; the same table is what
		// printAllCharts and printThumbnails iterate.
		TabList primaryList = this.chartData.getPointTable();
		this.previewPanel.setPrimaryData( primaryList);

		this.secondaryList = new TabList( this.chartData);
		version = primaryList.getVersion();
		// When the id is found, the secondary list's version is the primary version plus the
		// node's position. For example, version 10 with the node at position 3 gives 13. When it
		// is not found, a fresh item is created for the id and hasSecondary stays false.
		PageNode primaryTabNode = primaryList.findById( selectedIndex);
		if (primaryTabNode == null) {
			this.hasSecondary = false;
			this.secondaryList.createItem( selectedIndex);
		}
		else {
			this.hasSecondary = true;
			int basisIndex = primaryList.indexOf( primaryTabNode);
			this.secondaryList.setVersion( version + basisIndex);
			this.secondaryList.putItem( primaryTabNode);
		}

		this.previewPanel.setSecondaryData( this.secondaryList);

		// Uses the one-chart radio as restored by loadSettings, so the preview opens matching the
		// stored mode.
		this.previewPanel.setUseSecondary( this.oneChartToggle.isSelected());
		// The index field starts at the primary list's version; onIndexTyped writes edits back to
		// the point table.
		this.indexField.setText( Integer.toString( version));

		// viewer mode: only thumbnails can be printed
		if (this.session.getSessionState().hasProductFlag( LicenseChecker.productViewer)) {
			// Forces the radios into thumbnails mode after loadSettings, so a stored one-chart or
			// print-all choice cannot survive; direct setSelected calls bypass the radios'
			// listeners.
			this.oneChartToggle.setEnabled( false);
			this.printAllToggle.setEnabled( false);

			this.thumbnailsToggle.setEnabled( true);
			this.oneChartToggle.setSelected( false);
			this.printAllToggle.setSelected( false);
			this.thumbnailsToggle.setSelected( true);
		}
	}

	/**
	 * Writes every option under the same keys and in the same forms that loadSettings reads, then
	 * flushes. Keys and formats must stay in sync between the two methods.
	 */
	private void saveSettings() {
		// Only "next" or "previous" is ever written, so the "none" default in loadSettings applies
		// only before the first save.
		if (nextRadio.isSelected()) {
			settings.setPrintingString("Secondary", "next");
		} else {
			settings.setPrintingString("Secondary", "previous");
		}
		settings.setPrintingBool("OneChart", oneChartToggle.isSelected());
		settings.setPrintingBool("PrintAll", printAllToggle.isSelected());
		settings.setPrintingBool("Thumbnails", thumbnailsToggle.isSelected());
		settings.setPrintingBool("SymbolsBlack", symbolsBlackBox.isSelected());
		settings.setPrintingBool("SymbolsAsDots", symbolsAsDotsBox.isSelected());
		settings.setPrintingBool("Labels", labelsBox.isSelected());
		settings.setPrintingBool("Text", textBox.isSelected());
		settings.setPrintingBool("Props", propsBox.isSelected());
		settings.setPrintingBool("Thicker", thickerBox.isSelected());
		settings.setPrintingBool("ThickerGridLines", thickerGridLinesBox.isSelected());
		settings.setPrintingBool("Centerpoint", centerpointBox.isSelected());
		settings.setPrintingBool("MagnifySymbols", magnifySymbolsBox.isSelected());
		// Unparseable text is stored as 0, because the getter swallows the parse error.
		settings.setPrintingInt("ThumbsPerPage", getThumbsPerPage());
		settings.setPrintingBool("OverrideTextBoxFont", overrideFontBox.isSelected());
		settings.setPrintingInt("OverrideTextBoxFontSize", getOverrideFontSize());
		settings.setPrintingBool("ZoomToFit", zoomToFitBox.isSelected());
		settings.setPrintingString("ZoomToFitOpts", zoomToFitOpts);
		settings.setPrintingBool("Facing", facingBox.isSelected());
		settings.setPrintingBool("SetInfo", setInfoBox.isSelected());

		// The viewpoint is stored as a word rather than a boolean; loadSettings treats anything
		// other than "director" as performer.
		if (performerBox.isSelected()) {
			settings.setPrintingString("Viewpoint", "performer");
		} else {
			settings.setPrintingString("Viewpoint", "director");
		}

		settings.setPrintingBool("PrintNotes", printNotesBox.isSelected());
		settings.setPrintingInt("ProdNoteFontSize", getNoteFontSize());
		settings.setPrintingBool("PrintNote1", note1Button.isSelected());
		settings.setPrintingBool("PrintNote2", note2Button.isSelected());
		settings.setPrintingBool("PrintNote3", note3Button.isSelected());
		settings.setPrintingBool("PrintNote4", note4Button.isSelected());
		settings.setPrintingBool("PrintNote5", note5Button.isSelected());

		settings.flushPrefs();
	}

	/**
	 * Reads every option back into the controls with defaults for missing keys.
	 * setUseVersionSuffix is turned on for the duration of the reads whenever a controller with a
	 * real job type is present, and it is always switched off at the end. That reset keeps later
	 * readers of the same settings object unaffected.
	 */
	private void loadSettings() {
		String secondarySelection;

		this.settings.setUseVersionSuffix( !this.isPrinterMode( PrintJobType.NoPrinterJob));
		this.note1Button.setSelected( settings.getPrintingBool( "PrintNote1", true));
		this.note2Button.setSelected( settings.getPrintingBool( "PrintNote2", false));
		this.note3Button.setSelected( settings.getPrintingBool( "PrintNote3", false));
		this.note4Button.setSelected( settings.getPrintingBool( "PrintNote4", false));
		this.note5Button.setSelected( settings.getPrintingBool( "PrintNote5", false));
		this.printNotesBox.setSelected( settings.getPrintingBool( "PrintNotes", false));
		this.noteFontSizeField.setText( settings.getPrintingString( "ProdNoteFontSize", "18"));

		// Must run after printNotesBox is restored so the note checkboxes and size field start
		// enabled or disabled to match.
		updateNoteControls();

		// Each radio is restored independently, so a stored combination comes back as-is. If all
		// three were stored false, renderAndPrint prints nothing.
		oneChartToggle.setSelected(settings.getPrintingBool("OneChart", false));
		printAllToggle.setSelected(settings.getPrintingBool("PrintAll", true));
		thumbnailsToggle.setSelected(settings.getPrintingBool("Thumbnails", false));
		symbolsBlackBox.setSelected(settings.getPrintingBool("SymbolsBlack", true));
		symbolsAsDotsBox.setSelected(settings.getPrintingBool("SymbolsAsDots", false));
		labelsBox.setSelected(settings.getPrintingBool("Labels", true));
		textBox.setSelected(settings.getPrintingBool("Text", true));
		propsBox.setSelected(settings.getPrintingBool("Props", true));
		thickerBox.setSelected(settings.getPrintingBool("Thicker", false));
		thickerGridLinesBox.setSelected(settings.getPrintingBool("ThickerGridLines", false));
		centerpointBox.setSelected(settings.getPrintingBool("Centerpoint", false));
		magnifySymbolsBox.setSelected(settings.getPrintingBool("MagnifySymbols", false));
		zoomToFitBox.setSelected(settings.getPrintingBool("ZoomToFit", false));
		facingBox.setSelected(settings.getPrintingBool("Facing", false));
		setInfoBox.setSelected(settings.getPrintingBool("SetInfo", true));
		zoomToFitOpts = settings.getPrintingString("ZoomToFitOpts", "PL");
		thumbsPerPageField.setText(settings.getPrintingString("ThumbsPerPage", "8"));
		overrideFontBox.setSelected(settings.getPrintingBool("OverrideTextBoxFont", false));
		overrideFontSizeField.setText(settings.getPrintingString("OverrideTextBoxFontSize", "10"));
		// Brings the override size field's enabled state in line with the restored checkbox.
		updateOverrideFont();

		String vpSelection = settings.getPrintingString("Viewpoint", "director");

		if (vpSelection.equals("director")) {
			setViewpointPerformer(false);
		} else {
			setViewpointPerformer(true);
		}

		// Any value other than "next", including the "none" default, selects previous. A first run
		// with no saved settings therefore starts on previous.
		secondarySelection = settings.getPrintingString("Secondary", "none");

		// Both are cleared first because neither radio belongs to a ButtonGroup.
		nextRadio.setSelected(false);
		previousRadio.setSelected(false);

		if (secondarySelection.equals("next")) {
			nextRadio.setSelected(true);
		} else {
			previousRadio.setSelected(true);
		}

		settings.setUseVersionSuffix(false);
	}

	/**
	 * Picks the section orientation from the job name prefix: portrait by default, landscape for
	 * names starting with "Charts". Names starting with "Thumbs" are landscape only at exactly 4
	 * per page, so 8 per page stays portrait.
	 */
	private void applyPageStyle( String jobName) {
		int pageMode = PrintJob.PORTRAIT;

		if (jobName.startsWith("Charts")) {
			pageMode = PrintJob.LANDSCAPE;
		}

		if (jobName.startsWith( "Thumbs")) {
			if (this.getThumbsPerPage() == 4) {
				pageMode = PrintJob.LANDSCAPE;
			}
		}

		this.printJob.addSection( jobName, pageMode, false);
	}

	/**
	 * Configures the shared PrintJob (title, pageable, scale 1.0, section orientation) and then
	 * takes one of three routes. A PDF save prints to pdfFilePath with no dialog. Direct mode
	 * prints to the controller's chosen printer with no dialog. Otherwise the system print dialog
	 * opens and printing happens only if the user confirms it.
	 */
	private void printPageable( J2Pageable document, String jobName) {
		this.printJob.setJobTitle( StringResources.getString("printer.ChartPrinter.119"));
		this.printJob.setPageable( document);
		this.printJob.setScale(1.0);

		// The section has to be added after the pageable is set and before any print call, so the
		// orientation applies to this job.
		this.applyPageStyle( jobName);

		if (this.savingToFile) {
			this.printJob.setShowDialog( false);
			this.printJob.printToFile( this.pdfFilePath);
		}
		else if (this.isPrinterMode( PrintJobType.Print)) {
			this.printJob.setPrinter( this.printerSource.getSelectedPrinter());
			this.printJob.setShowDialog( false);
			this.printJob.print();
		}
		else {
			this.printJob.setShowDialog( true);
			if (this.printJob.showPrintDialog( this)) {
				this.printJob.print( jobName);
			}
		}
	}

	/**
	 * With no controller only NoPrinterJob matches; with one, the mode must equal the controller's
	 * job type. For example, when printerSource is null, isPrinterMode(PrintJobType.Print) is
	 * false, so printPageable falls through to the interactive dialog.
	 */
	private boolean isPrinterMode( PrintJobType printMode) {
		return this.printerSource == null
				? printMode == PrintJobType.NoPrinterJob
						: printMode == this.printerSource.getJobType();
	}

	/**
	 * In any controller mode the dialog is closed before the key is forwarded as the action
	 * command to the controller's step6Listener. In interactive mode it stays open, and with no
	 * controller nothing is forwarded.
	 */
	final void dispatchPrintAction( String key) {
		if (!this.isPrinterMode( PrintJobType.NoPrinterJob)) {
			this.closeDialog();
		}

		if (this.printerSource != null) {
			this.printerSource.step6Listener.actionPerformed( 
					new ActionEvent( this, 0, key));
		}
	}

	/**
	 * False for a null or empty designer string, so addFooter then leaves the description unset.
	 */
	private boolean hasFooterText() {
		if (this.chartData.designer == null) {
			return false;
		}
		if (this.chartData.designer.length() == 0) {
			return false;
		}
		else {
			return true;
		}
	}

	/**
	 * Returns 1.9 when symbols are magnified and 1.6 otherwise; addChartPanel passes it to
	 * setScale.
	 */
	private float magnificationFactor() {
		if (this.magnifySymbolsBox.isSelected()) {
			return 1.9f;
		}
		else {
			return 1.6f;
		}
	}

	/**
	 * Returns 0 for empty or non-numeric text. In printThumbnails a limit of 0 gives one column
	 * and flushes after every thumbnail, so each thumbnail gets its own page.
	 */
	private int getThumbsPerPage() {
		try {
			return Integer.parseInt(thumbsPerPageField.getText());
		} catch(Exception ex) {
			// Do nothing.
		}
		return 0;
	}

	private int getOverrideFontSize() {
		try {
			return Integer.parseInt( overrideFontSizeField.getText());
		} catch(Exception ex) {
			// Do nothing.
		}
		return 0;
	}

	/**
	 * Returns 0 for unparseable text; that 0 is both applied as the footer font size and saved.
	 */
	private int getNoteFontSize() {
		try {
			return Integer.parseInt(noteFontSizeField.getText());
		} catch(Exception ex) {
			// Do nothing.
		}
		return 0;
	}

	private void setViewpointPerformer(boolean flag) {
		this.performerBox.setSelected( flag);
	}

	/**
	 * Single-chart printing passes no facing node, so the previous/next choice is disabled while
	 * this mode is active, and the preview switches to the secondary list.
	 */
	final void selectOneChart() {
		this.oneChartToggle.setSelected( true);
		this.printAllToggle.setSelected( false);
		this.thumbnailsToggle.setSelected( false);

		this.previewPanel.setUseSecondary( true);
		this.previousRadio.setEnabled( false);
		this.nextRadio.setEnabled( false);
	}

	/**
	 * Print-all uses getSecondaryChart for facing pages, so the previous/next radios are
	 * re-enabled and the preview returns to the primary list.
	 */
	final void selectPrintAll() {
		this.oneChartToggle.setSelected( false);
		this.printAllToggle.setSelected( true);
		this.thumbnailsToggle.setSelected( false);

		this.previewPanel.setUseSecondary( false);
		this.previousRadio.setEnabled( true);
		this.nextRadio.setEnabled( true);
	}

	/**
	 * Same control state as print-all; the event argument is not read.
	 */
	final void selectThumbnails( ActionEvent e) {
		this.oneChartToggle.setSelected( false);
		this.printAllToggle.setSelected( false);
		this.thumbnailsToggle.setSelected( true);

		this.previewPanel.setUseSecondary( false);
		this.previousRadio.setEnabled( true);
		this.nextRadio.setEnabled( true);
	}

	/**
	 * Enables or disables the five note checkboxes, the size label and the size field together,
	 * following printNotesBox.
	 */
	private void updateNoteControls() {
		if (printNotesBox.isSelected()) {
			note1Button.setEnabled(true);
			note2Button.setEnabled(true);
			note3Button.setEnabled(true);
			note4Button.setEnabled(true);
			note5Button.setEnabled(true);
			noteSizeLabel.setEnabled(true);
			noteFontSizeField.setEnabled(true);
		} else {
			note1Button.setEnabled(false);
			note2Button.setEnabled(false);
			note3Button.setEnabled(false);
			note4Button.setEnabled(false);
			note5Button.setEnabled(false);
			noteSizeLabel.setEnabled(false);
			noteFontSizeField.setEnabled(false);
		}
	}

	private void updateOverrideFont() {
		if (overrideFontBox.isSelected()) {
			overrideFontSizeField.setEnabled(true);
		} else {
			overrideFontSizeField.setEnabled(false);
		}
	}

	/**
	 * The title is resource text 120 plus the drill title. When the node has a title, resource
	 * text 121 and that title are appended.
	 */
	private void addChartHeader( DrillBookHeaderPanel parentPanel, PageNode node) {
		String title = StringResources.getString("printer.ChartPrinter.120") + chartData.getTitle();

		if (node.title != null) {
			title += StringResources.getString("printer.ChartPrinter.121") + node.title;
		}

		parentPanel.setTitle( title);
	}

	private void addViewpointLine( DrillBookHeaderPanel parentPanel) {
		if (this.performerBox.isSelected()) {
			parentPanel.setViewpoint( StringResources.getString("printer.ChartPrinter.122"));
		}
		else {
			parentPanel.setViewpoint( StringResources.getString("printer.ChartPrinter.123"));
		}
	}

	/**
	 * Builds an HTML fragment with a line break between the session's license summary and resource
	 * text 125.
	 */
	private void addFooterHtml( DrillBookHeaderPanel parentPanel) {
		parentPanel.setLicense( 
				"<html>" + this.session.getSessionState().getLicenseSummary(false) + "<br>" 
						+ StringResources.getString("printer.ChartPrinter.125") 
						+ "</html>");
	}

	/**
	 * Builds the counts line from optional parts. With type label "A", prefix "12", index 5 and
	 * set info ticked, it is text127 + "A " + "Meas: 12 " + text129 + "5" + text130 + indent + "
	 * ". With set info unticked only the type label part remains, and with a null label as well
	 * the line is empty.
	 */
	private void addChartDetails(DrillBookHeaderPanel parent, String typeLabel, PageNode node) {
		String details = "";

		if (typeLabel != null) {
			details += StringResources.getString("printer.ChartPrinter.127") 
			+ typeLabel + " ";
		}

		if (setInfoBox.isSelected()) {
			// The measure part is skipped for a null or empty prefix; the index and indent parts
			// still follow.
			if (node.getPrefix() != null && !node.getPrefix().isEmpty()) {
				details += "Meas: " + node.getPrefix() + " ";
			}

			details += StringResources.getString("printer.ChartPrinter.129") 
			+ node.index;

			details += StringResources.getString("printer.ChartPrinter.130") 
			+ node.getIndentLevel( longFormat) + " ";
		}

		parent.setCounts( details);
	}

	private void addHeaderAndDetails( DrillBookHeaderPanel parentPanel, String typeLabel,
			PageNode node) {
		this.addChartHeader( parentPanel, node);
		this.addChartDetails( parentPanel, typeLabel, node);
	}

	private void addFooter( DrillBookHeaderPanel parentPanel, PageNode pageNode) {
		this.addViewpointLine( parentPanel);
		this.addFooterHtml( parentPanel);

		parentPanel.setFontSize( this.getNoteFontSize());

		if (this.printNotesBox.isSelected()) {
			// Print production note
			if (this.note1Button.isSelected()) parentPanel.addLine1( pageNode.getLine(1));
			if (this.note2Button.isSelected()) parentPanel.addLine2( pageNode.getLine(2));
			if (this.note3Button.isSelected()) parentPanel.addLine3( pageNode.getLine(3));
			if (this.note4Button.isSelected()) parentPanel.addLine4( pageNode.getLine(4));
			if (this.note5Button.isSelected()) parentPanel.addLine5( pageNode.getLine(5));
		}

		if (this.hasFooterText()) {
			parentPanel.setDescription( this.chartData.designer);
		}
	}

	/**
	 * Creates the GridScene shared by all pages of a run. It loads the drill's grid, fits it to
	 * content with factor 1.5, draws the grid's surface image if there is one and otherwise resets
	 * the painter. Line thickness is then set per box: for example, only thicker grid lines ticked
	 * gives setModes(1, 2), and both ticked gives (2, 2).
	 */
	private GridScene createChartRenderer() {
		int thickerLines = 1;
		int thickerGridLines = 1;

		GridScene renderer = new GridScene( this.getToolkit(), this.pageLayout);

		renderer.loadModel( this.chartData.getGrid());
		renderer.fitToContent(1.5f);

		if (this.chartData.getGrid().hasSurface()) {
			// The MediaTracker is bound to this dialog so the scene can wait on the surface image
			// created from the grid's data.
			renderer.drawImage( 
					this.getToolkit().createImage( this.chartData.getGrid().getSurface()),
					new MediaTracker( this));
		}
		else {
			renderer.resetPainter();
		}

		if (this.thickerBox.isSelected() | this.thickerGridLinesBox.isSelected()) {
			if (this.thickerBox.isSelected())
				thickerLines = 2;

			if (this.thickerGridLinesBox.isSelected())
				thickerGridLines = 2;

			renderer.setModes( thickerLines, thickerGridLines);
		}
		else {
			renderer.setModes( 1, 1);
		}

		this.magnificationFactor();

		return renderer;
	}

	/**
	 * Builds one PrintGridPanel for a page, optionally paired with a facing page, and copies every
	 * print option from the checkboxes into it. The facing index stays -1 when there is no facing
	 * node or when it has the same index as the page. isFacingRight needs both a left-aligned page
	 * and a real facing index: page 7 aligned left with facing 8 gives true, but a facing node
	 * also at 7 gives false.
	 */
	private void addChartPanel(DrillBookHeaderPanel detailsPanel, PageNode pageNode, PageNode facingNode) {
		short tabLevel = pageNode.tabKind;
		int pageIndex = pageNode.index;
		int facingIndex = -1;
		boolean isFacingRight;

		if (facingNode != null) {
			if (facingNode.index != pageNode.index) {
				facingIndex = facingNode.index;
			}
		}

		isFacingRight = pageNode.alignment == PageNode.ALIGN_LEFT && facingIndex != -1;

		PrintGridPanel gridPanel = new PrintGridPanel( this.chartData, this.session, 
				pageIndex, facingIndex, tabLevel, isFacingRight);

		// The size comes from pageLayout, which renderAndPrint sets to 1500 by 855, so every chart
		// panel in a run has those dimensions.
		Dimension surfaceSize = this.pageLayout.getSurfaceSize();

		gridPanel.setSize( surfaceSize.width, surfaceSize.height);
		gridPanel.setPreferredSize( new Dimension( surfaceSize.width, surfaceSize.height));
		gridPanel.setVisible( true);

		gridPanel.setView( this.chartRenderer);
		gridPanel.setShowCircles( this.centerpointBox.isSelected());

		// These pairings decide what is printed: labelsBox drives setShowText, symbolsAsDotsBox
		// setShowIndexes, textBox setShowLines, propsBox setShowSecondary and facingBox
		// setShowGridLabels. Changing an option means following these calls.
		gridPanel.setShowText( this.labelsBox.isSelected());
		gridPanel.setShowIndexes( this.symbolsAsDotsBox.isSelected());
		gridPanel.setBlackText( this.symbolsBlackBox.isSelected());

		gridPanel.setFlipped( this.performerBox.isSelected());
		gridPanel.setShowLines( this.textBox.isSelected());
		gridPanel.setShowSecondary( this.propsBox.isSelected());
		gridPanel.setShowGridLabels( this.facingBox.isSelected());

		gridPanel.setZoomText( this.zoomToFitBox.isSelected(), this.zoomToFitOpts);
		gridPanel.setMarker( this.secondaryColor, this.secondarySize);
		gridPanel.setCustomWidth( this.overrideFontBox.isSelected(), this.getOverrideFontSize());
		gridPanel.setScale( this.magnificationFactor());

		detailsPanel.addContent( gridPanel);
	}

	/**
	 * Returns the neighbour chosen by the radios, or null at the list ends or when neither radio
	 * is selected. With 5 items and next selected, index 4 gets null; with previous selected,
	 * index 0 gets null. The neighbour is returned whether or not it is enabled.
	 */
	private PageNode getSecondaryChart( TabList productAccess, int productIndex) {
		// determine secondary index
		int listSize = productAccess.size();
		if (this.nextRadio.isSelected() && productIndex < (listSize - 1)) {
			return productAccess.getItem( productIndex + 1);
		}
		else if (this.previousRadio.isSelected() && productIndex > 0) {
			return productAccess.getItem( productIndex - 1);
		}
		else {
			return null;
		}
	}

	/**
	 * Lays out one flowed page per enabled point-table entry. Each page gets a header panel with
	 * header, details, chart (paired with its neighbour) and footer, wrapped in a J2PanelPrinter
	 * and followed by a PageEject. The whole flow is sent as one job.
	 */
	private void printAllCharts() {
		DrillBookHeaderPanel parentPanel;
		J2FlowPrinter flowPrinter = new J2FlowPrinter();
		PageNode productNode;

		TabList productAccess = this.chartData.getPointTable();
		int listSize = productAccess.size();
		for (int index = 0; index < listSize; index++) {
			PageNode facingNode;

			productNode = productAccess.getItem( index);
			// In a restricted drill the loop stops at the first node with an index above 2000;
			// because this is a break, all later entries are dropped even if their indexes are
			// lower.
			if (this.chartData.countRestricted && productNode.index > 2000) {
				break;
			}

			if (!productNode.enabled) {
				continue;
			}

			parentPanel = new DrillBookHeaderPanel();

			// The type label is formatted from the list position, not from the node's own index.
			String typeLabel = productAccess.formatLabel( index, true);

			this.addHeaderAndDetails( parentPanel, typeLabel, productNode);

			facingNode = this.getSecondaryChart( productAccess, index);

			this.addChartPanel( parentPanel, productNode, facingNode);
			this.addFooter( parentPanel, productNode);

			J2PanelPrinter panelPrinter = new J2PanelPrinter();
			panelPrinter.setPanel( parentPanel);

			flowPrinter.addFlowable( panelPrinter);
			flowPrinter.addFlowable( new PageEject());
		}

		this.printPageable( flowPrinter, StringResources.getString("printer.ChartPrinter.132"));
	}

	/**
	 * Groups the same per-chart panels as printAllCharts into PageGridPanels of up to
	 * getThumbsPerPage panels each. The column count is 1 for limits up to 2, 3 for limits of 9 or
	 * more, and 2 in between. With a limit of 8 and 20 enabled charts, the pages hold 8, 8 and 4
	 * thumbnails in 2 columns.
	 */
	private void printThumbnails() {
		PageGridPanel gridPanel = null;
		int pageCount = 0;
		int gridColumns;

		DrillBookHeaderPanel parentPanel;
		J2FlowPrinter flowPrinter = new J2FlowPrinter();
		PageNode pageNode;

		TabList productAccess = this.chartData.getPointTable();
		int listSize = productAccess.size();

		int pageLimit = this.getThumbsPerPage();
		gridColumns = 2;
		if (pageLimit <= 2)
			gridColumns = 1;

		if (pageLimit >= 9)
			gridColumns = 3;

		for (int index = 0; index < listSize; index++) {
			PageNode facingNode = null;
			
			pageNode = productAccess.getItem( index);
			if (this.chartData.countRestricted && pageNode.index > 2000) {
				break;
			}

			if (!pageNode.enabled) {
				continue;
			}

			parentPanel = new DrillBookHeaderPanel();
			String typeLabel = productAccess.formatLabel( index, true);

			this.addHeaderAndDetails( parentPanel, typeLabel, pageNode);

			facingNode = this.getSecondaryChart( productAccess, index);
			this.addChartPanel( parentPanel, pageNode, facingNode);
			this.addFooter( parentPanel, pageNode);

			// A grid is created only when the first thumbnail for a page arrives, so no empty page
			// is produced when the entry count is an exact multiple of the limit.
			if (gridPanel == null) {
				gridPanel = new PageGridPanel( gridColumns);
			}

			gridPanel.addPage( parentPanel);
			pageCount++;

			// Once the page is full it is flowed with a page eject and the grid is cleared, so the
			// next enabled chart starts a new page.
			if (pageCount >= pageLimit && gridPanel != null) {
				J2PanelPrinter panelPrinter = new J2PanelPrinter();
				panelPrinter.setPanel( gridPanel);
				flowPrinter.addFlowable( panelPrinter);
				flowPrinter.addFlowable( new PageEject());

				gridPanel = null;
				pageCount = 0;
			}
		}

		// Flushes a final, partly filled page; it is null when the last page was already flushed
		// or no chart was enabled.
		if (gridPanel != null) {
			J2PanelPrinter panelPrinter = new J2PanelPrinter();
			panelPrinter.setPanel( gridPanel);
			flowPrinter.addFlowable( panelPrinter);
			flowPrinter.addFlowable( new PageEject());
		}

		this.printPageable( flowPrinter, StringResources.getString("printer.ChartPrinter.133"));
	}

	/**
	 * Prints only the first item of the preview panel, with no facing chart. The type label is
	 * taken from position 0 of the secondary list only when prepare found the selected node.
	 */
	private void printSingleChart() {
		PageNode pageNode = this.previewPanel.getItem( 0);

		DrillBookHeaderPanel parentPanel = new DrillBookHeaderPanel();
		if (this.hasSecondary) {
			String typeLabel = this.secondaryList.formatLabel( 0, true);

			this.addHeaderAndDetails( parentPanel, typeLabel, pageNode);
		}
		else {
			this.addHeaderAndDetails( parentPanel, null, pageNode);
		}

		this.addChartPanel( parentPanel, pageNode, null);

		this.addFooter( parentPanel, pageNode);

		J2PanelPrinter panelPrinter = new J2PanelPrinter();
		panelPrinter.setPanel( parentPanel);
		this.printPageable( panelPrinter, StringResources.getString("printer.ChartPrinter.134"));
	}

	/**
	 * Hides the dialog rather than disposing it here, detaches this dialog's job listener from the
	 * shared PrintJob and marks the drill's point table dirty. That last step covers edits made
	 * here through the preview panel and the index field.
	 */
	final void closeDialog() {
		setVisible( false);

		this.printJob.removeListener( this.jobListener);
		this.chartData.notifyDirtyPointTable();
	}

	/**
	 * The surface size must be set before the renderer is built and before addChartPanel reads it.
	 * Only the first selected mode radio is honoured, and with none selected nothing is printed.
	 */
	private void renderAndPrint() {

		this.pageLayout.setSurfaceSize( 1500, 855);
		this.chartRenderer = this.createChartRenderer();

		if (this.printAllToggle.isSelected()) {
			this.printAllCharts();
		}
		else if (this.oneChartToggle.isSelected()) {
			this.printSingleChart();
		}
		else if (this.thumbnailsToggle.isSelected()) {
			this.printThumbnails();
		}
	}

	/**
	 * Returns false only when the user cancels the file chooser, which aborts the save. In PDF
	 * controller mode no chooser appears: the file is always "Charts.pdf" appended directly to the
	 * controller's output path, which must therefore end in a separator.
	 */
	private boolean chooseOutputFile() {
		if (this.isPrinterMode( PrintJobType.PDF)) {
			this.pdfFileName = "Charts.pdf";
			this.pdfFilePath = this.printerSource.getOutputPath() + pdfFileName;
			return true;
		}
		else {
			FileDialog fileChooser = new FileDialog( 
					this.parentFrame, 
					StringResources.getString("printer.ChartPrinter.135"), 
					FileDialog.SAVE);

			fileChooser.setFile( pdfFileName);

			// On the first save the chooser starts in the remembered "lastPDFFilePath" directory,
			// or the document directory if none is stored; on later saves it starts from the
			// previous full file path.
			if (pdfFilePath == null) {
				if (settings.getPrintingString( "lastPDFFilePath", null) != null) {
					fileChooser.setDirectory(settings.getPrintingString("lastPDFFilePath", null));
				} else {
					fileChooser.setDirectory( this.session.getAppPaths().getDocumentDirectory());
				}
			} else {
				fileChooser.setDirectory( pdfFilePath);
			}

			fileChooser.setVisible( true);

			String fileName = fileChooser.getFile();
			if (fileName == null) {
				return false;
			}
			else {
				// modify selected file name
				this.pdfFileName = FileUtils.ensureExtension( fileName, "pdf");
				this.pdfFilePath = fileChooser.getDirectory() + pdfFileName;
				settings.setPrintingString( "lastPDFFilePath", fileChooser.getDirectory());
				return true;
			}
		}
	}

	@Override
	protected void processWindowEvent(WindowEvent e) {
		EventQueue queue;

		if (e.getID() == WindowEvent.WINDOW_ACTIVATED) {
			queue = Toolkit.getDefaultToolkit().getSystemEventQueue();
			queue.postEvent(e);
		}
		super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			closeDialog();
		}
		if (e.getID() == WindowEvent.WINDOW_OPENED) {
			if (this.isPrinterMode( PrintJobType.PreviewPrint)) {
				printButton.doClick();
			}

			if (this.isPrinterMode( PrintJobType.Print)) {
				printButton.doClick();
			}

			if (this.isPrinterMode( PrintJobType.PDF)) {
				pdfButton.doClick(); // click export pdf button
			}
		}
	}

	/**
	 * A cancelled file choice returns before savingToFile is set, so no rendering happens.
	 */
	final void onSaveAction(ActionEvent ae) {
		if (!this.chooseOutputFile()) {
			return;
		}

		this.savingToFile = true;
		this.renderAndPrint();
	}

	/**
	 * Clears the file flag so a PDF save earlier in the same session does not send this print to a
	 * file.
	 */
	final void onPreviewAction(ActionEvent ae) {
		this.savingToFile = false;
		this.renderAndPrint();
	}

	/**
	 * The confirm dialog offers yes, no and cancel; only yes writes and flushes the settings,
	 * while no, cancel or closing the prompt leaves them untouched.
	 */
	final void onConfirmSave( ActionEvent ae) {
		boolean ok;
		String confirmation = StringResources.getString("printer.ChartPrinter.137");

		ok = JOptionPane.showConfirmDialog( this.parentFrame, confirmation) == JOptionPane.YES_OPTION;
		if (ok) {
			saveSettings();
		}

	}

	/**
	 * This handler selects "previous" and clears "next"; the next handler below does the
	 * reverse.
	 */
	final void onPreviousSelected( ActionEvent ae) {
		previousRadio.setSelected( true);
		nextRadio.setSelected( false);
	}

	final void onNextSelected( ActionEvent ae) {
		previousRadio.setSelected( false);
		nextRadio.setSelected( true);
	}

	final void onNotesToggled( ActionEvent ae) {
		this.updateNoteControls();
	}

	final void onOverrideToggled( ActionEvent ae) {
		this.updateOverrideFont();
	}

	/**
	 * Index 1 selects all preview items, 2 inverts the selection and 3 clears it. The combo is
	 * reset to the caption afterwards; if that reset fires another action, the handler sees index
	 * 0 and does nothing.
	 */
	final void onBulkActionChanged( ActionEvent ae) {
		if (bulkActionCombo.getSelectedIndex() == 1) {
			this.previewPanel.setAllSelected( true);
		}

		if (bulkActionCombo.getSelectedIndex() == 2) {
			this.previewPanel.invertSelection();
		}

		if (bulkActionCombo.getSelectedIndex() == 3) {
			this.previewPanel.setAllSelected( false);
		}

		bulkActionCombo.setSelectedIndex(0);
	}

	/**
	 * Index 1 flags every preview item and 2 unflags them all, then the combo returns to its
	 * caption.
	 */
	final void onZoomChanged( ActionEvent ae) {
		if (zoomCombo.getSelectedIndex() == 1) {
			this.previewPanel.setAllFlagged( true);
		}

		if (zoomCombo.getSelectedIndex() == 2) {
			this.previewPanel.setAllFlagged( false);
		}

		zoomCombo.setSelectedIndex(0);
	}

	/**
	 * Indices 1, 2 and 3 apply the labels for PageNode.TAB_FIRST, TAB_NONE and TAB_SECOND
	 * respectively to every preview item; note that TAB_NONE sits in the middle of that order.
	 */
	final void onSymbolChanged( ActionEvent ae) {
		if (symbolCombo.getSelectedIndex() == 1) {
			this.previewPanel.setAllLabels( PageNode.getTabLabel( PageNode.TAB_FIRST));
		}

		if (symbolCombo.getSelectedIndex() == 2) {
			this.previewPanel.setAllLabels( PageNode.getTabLabel( PageNode.TAB_NONE));
		}

		if (symbolCombo.getSelectedIndex() == 3) {
			this.previewPanel.setAllLabels( PageNode.getTabLabel( PageNode.TAB_SECOND));
		}

		symbolCombo.setSelectedIndex(0);
	}

	/**
	 * Runs on each key event and silently ignores text that is not a number. A valid number
	 * becomes the point table's version. When a secondary chart exists, its version is the new
	 * number plus the selected node's position: typing 20 with the node at position 3 gives 23.
	 * The preview is then refreshed and the table marked dirty.
	 */
	final void onIndexTyped( KeyEvent ke) {
		try {
			int newIndex = Integer.parseInt( this.indexField.getText());
			TabList productAccess = this.chartData.getPointTable();

			productAccess.setVersion( newIndex);
			if (this.hasSecondary) {
				PageNode primaryNode = productAccess.findById( this.selectedIndex);
				int basisIndex = productAccess.indexOf( primaryNode);

				this.secondaryList.setVersion( newIndex + basisIndex);
			}

			this.previewPanel.refresh();
			this.chartData.notifyDirtyPointTable();
		} catch (Exception e) {
			// Do nothing.
		}
	}

	/**
	 * Does nothing unless zoom-to-fit is ticked; the option string changes only if the options
	 * dialog reports confirmation.
	 */
	final void onZoomOptions(ActionEvent e) {
		if (zoomToFitBox.isSelected()) {
			ZoomPrintOptionsDialog zoomPrintOptionsDialog = new ZoomPrintOptionsDialog(
					parentFrame, zoomToFitOpts);

			zoomPrintOptionsDialog.setVisible(true);

			if (zoomPrintOptionsDialog.isConfirmed()) {
				zoomToFitOpts = zoomPrintOptionsDialog.getOptionString();
			}
		}
	}

	final void onShowInfo( ActionEvent ae) {
		new LargePrintJobsDialog( this.parentFrame).setVisible( true);
	}

	/**
	 * Cancels the running job and brings back the button card hidden behind the progress view.
	 */
	final void onBackToButtons( ActionEvent ae) {
		this.printJob.cancel();
		this.cardLayout.show( cardPanel, "buttons");
	}

	/**
	 * Interactive entry point: no controller, so printing goes through the system print dialog.
	 */
	public void showPreview( int selectedIndex, int hoverIndex) {
		this.showPrinting( null, selectedIndex, hoverIndex);
	}

	/**
	 * The source is stored before prepare because loadSettings and the open-window auto-click both
	 * depend on the printer mode. The dialog is modal, so this call returns only after it is
	 * hidden.
	 */
	public void showPrinting( PrintController source, int selectedIndex, int hoverIndex) {
		this.printerSource = source;
		this.prepare( selectedIndex, hoverIndex);
		
		setVisible(true); // open print dialog
	}
}
