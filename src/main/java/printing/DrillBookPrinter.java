/*
 * Shows a modal options dialog for printing a drill book, one sheet per selected performer, and
 * carries out the job on a background thread. Options are read from and written back to
 * AppSettings. The Print and PDF buttons start run(), which builds a J2FlowPrinter per sheet out
 * of cover, title, message and chart pages. It then sends that printer through PrintJob to a
 * preview, a printer or a PDF file. The dialog and its worker share the noOutput, currentSheet,
 * combinedOutput and printers fields, and Back stops the loop by setting noOutput. Only the
 * five-argument constructor sets the context, print job and settings that option loading and
 * printing read; given a PrintController with a preview, print or PDF job type, the dialog clicks
 * its own button when the window opens.
 */
package printing;

import com.wildcrest.j2printerworks.J2FlowPrinter;
import com.wildcrest.j2printerworks.J2Pageable;
import com.wildcrest.j2printerworks.J2PanelPrinter;
import com.wildcrest.j2printerworks.PageEject;

import app.AppSettings;
import app.core.AppWindow;
import app.core.LicenseChecker;
import app.core.StringResources;
import config.FileUtils;
import printing.PrintJob;
import config.WindowUtils;
import app.coords.Vector2;
import app.dialogs.LargePrintJobsDialog;
import app.drill.CastListFile;
import app.drill.CastMemberList;
import app.drill.Drill;
import app.drill.Label;
import app.drill.PageNode;
import app.drill.Performer;
import app.drill.TabList;
import renvelix.ChartPanel;
import renvelix.DrillBookCoverPanel;
import renvelix.DrillBookPage;
import renvelix.DrillBookTitlePage;
import renvelix.GridPanel;
import app.graph.StageView;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;
import app.view.EventBus;
import app.view.GridScene;
import app.widgets.AntialiasedButton;
import app.widgets.AntialiasedCheckBox;
import app.widgets.AntialiasedRadioButton;
import app.widgets.ScaledLabel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Options dialog that is also the Runnable for its own worker: onPrint and onPdf set
 * combinedOutput and start run() on a new Thread, so page building and output happen off the
 * button's event.
 */
public class DrillBookPrinter extends JDialog implements java.lang.Runnable {
  /**
   * Registered on printJob by the full constructor and removed again by hideDialog and onCancel,
   * so job events reach this dialog only while it is in use.
   */
  private final DrillBookPrintHandler dialogCloser = new DrillBookPrintHandler(this);
  /**
   * Null means the dialog is driven by the user; otherwise its job type, read through hasJobType,
   * selects the automatic button click, the target printer and the PDF path.
   */
  private PrintController printerJob = null;
  private AppSettings settings;
  private LicenseChecker licenseChecker;
  private PrintJob printJob;
  private Frame parentFrame;
  private AppWindow documentContext;
  private StageView drillBook;
  private Thread worker = null;

  /**
   * Fallback width and colour for secondary chart drawing; initOptions replaces both with the
   * display settings, using these values as defaults.
   */
  private int secondarySize = 2;
  private Color secondaryColor = Color.black;
  private Drill currentDrill = null;
  /**
   * Every J2Pageable created for the sheet being built is added here so disposePrinters can
   * release them all; run clears it before the first sheet and after each sheet.
   */
  private Vector printers = new Vector();
  /**
   * Shared between the worker and onBack: true means nothing is to be sent, so printToPdf and
   * printAllSheets return early and run's loop stops after the current sheet. It becomes false
   * only when a folder is chosen or the Print path sends the first sheet.
   */
  boolean noOutput = true;
  private ImageIcon logoIcon;
  /**
   * Label of the sheet being sent; run sets it back to null before and after the loop.
   */
  Label currentSheet = null;
  /**
   * True for the PDF route (printToPdf per sheet), false for preview or print (printSheet, then
   * printAllSheets).
   */
  boolean combinedOutput;
  /**
   * Resource-string default; chooseOutputFolder replaces it with the full PDF path, which
   * buildPdfPath then extends per sheet.
   */
  private String outputPath = StringResources.getString("printer.DrillBookPrinter.0");
  private final JPanel mainPanel = new JPanel();
  private final AntialiasedButton printButton = new AntialiasedButton();
  /**
   * Card container with two cards, "buttons" and "progress"; initOptions, run and onBack switch
   * between them by those names.
   */
  final JPanel cardPanel = new JPanel();
  private final AntialiasedCheckBox coverCheck = new AntialiasedCheckBox();
  private final AntialiasedCheckBox mergeCheck = new AntialiasedCheckBox();
  private final AntialiasedButton closeButton = new AntialiasedButton();
  private final JPanel optionsPanel = new JPanel();
  private final AlignedFlowLayout optionsLayout = new AlignedFlowLayout();
  private final BorderLayout mainLayout = new BorderLayout();
  private final JPanel centerPanel = new JPanel();
  private final JPanel sortPanel = new JPanel();
  private final GridLayout centerLayout = new GridLayout();
  private final AntialiasedRadioButton sortByIdRadio = new AntialiasedRadioButton();
  private final AntialiasedRadioButton sortByNameRadio = new AntialiasedRadioButton();
  private final AlignedFlowLayout sortLayout = new AlignedFlowLayout();
  private final AntialiasedRadioButton sortBySymbolRadio = new AntialiasedRadioButton();
  private final AntialiasedRadioButton sortByLabelRadio = new AntialiasedRadioButton();
  private final AntialiasedCheckBox existingPdfCheck = new AntialiasedCheckBox();
  private final Border etchedBorder = BorderFactory.createEtchedBorder(EtchedBorder.RAISED,
    Color.white, new Color(168, 168, 168));
  private final Border sortBorder = new TitledBorder(etchedBorder, StringResources.getString("printer.DrillBookPrinter.1"));
  private final Border optionsEtchedBorder = BorderFactory.createEtchedBorder(EtchedBorder.RAISED,
    Color.white, new Color(168, 168, 168));
  private final Border optionsBorder = new TitledBorder(optionsEtchedBorder,
                                                        StringResources.getString("printer.DrillBookPrinter.2"));
  private final ScaledLabel scaleLabel = new ScaledLabel();
  private final JPanel buttonPanel = new JPanel();
  private final JPanel buttonsPanel = new JPanel();
  private final JPanel progressPanel = new JPanel();
  private final BorderLayout buttonsLayout = new BorderLayout();
  final CardLayout cardLayout = new CardLayout();
  final ScaledLabel progressLabel = new ScaledLabel();
  private final BorderLayout progressLayout = new BorderLayout();
  private final AntialiasedButton cancelButton = new AntialiasedButton();
  private final AntialiasedButton saveButton = new AntialiasedButton();
  private final GridLayout buttonsGrid = new GridLayout();
  private final BorderLayout dialogLayout = new BorderLayout();
  /**
   * Keeps at most one sort radio selected, which saveSettings and applySortOrder depend on when
   * they test the radios one after another.
   */
  private final ButtonGroup sortGroup = new ButtonGroup();
  private final Border panelBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
  private final Border innerBorder = BorderFactory.createEmptyBorder(2, 2, 2, 2);
  private final AntialiasedButton helpButton = new AntialiasedButton();
  private final AntialiasedCheckBox symbolsBlackCheck = new AntialiasedCheckBox();
  private final AntialiasedCheckBox symbolsAsDotsCheck = new AntialiasedCheckBox();
  private final AntialiasedCheckBox labelsCheck = new AntialiasedCheckBox();
  private final AntialiasedCheckBox textCheck = new AntialiasedCheckBox();
  private final ScaledLabel pageLabel = new ScaledLabel();
  private final JPanel facingPanel = new JPanel();
  private final AntialiasedCheckBox overlayCheck = new AntialiasedCheckBox();
  private final AntialiasedRadioButton secondaryPreviousRadio = new AntialiasedRadioButton();
  private final AntialiasedRadioButton secondaryNextRadio = new AntialiasedRadioButton();
  private final ColumnLayout facingLayout = new ColumnLayout();
  private final ButtonGroup secondaryGroup = new ButtonGroup();
  private final AntialiasedCheckBox facingCheck = new AntialiasedCheckBox();
  private final JPanel northPanel = new JPanel();
  private final ScaledLabel logoLabel = new ScaledLabel();
  private final BorderLayout northLayout = new BorderLayout();
  private final JPanel infoPanel = new JPanel();
  private final ScaledLabel headerLabel = new ScaledLabel();
  private final AlignedFlowLayout infoLayout = new AlignedFlowLayout();
  private final ScaledLabel subheaderLabel = new ScaledLabel();
  private final ScaledLabel footerLabel = new ScaledLabel();
  private final AntialiasedButton pdfButton = new AntialiasedButton();
  private final AntialiasedCheckBox printAllCheck = new AntialiasedCheckBox();
  private final AntialiasedCheckBox zoomTopCheck = new AntialiasedCheckBox();
  private final AntialiasedCheckBox oneChartCheck = new AntialiasedCheckBox();
  private final JPanel overrideFontPanel = new JPanel();
  private final AntialiasedCheckBox overrideFontCheck = new AntialiasedCheckBox();
  private final JTextField fontSizeField = new JTextField();
  private final AntialiasedCheckBox propImagesCheck = new AntialiasedCheckBox();

  /**
   * Builds and lays out the widgets, then centres the dialog over the frame; pack runs after
   * initComponents so centering uses the final size. Any exception is printed and swallowed, which
   * leaves a partly built dialog.
   */
  public DrillBookPrinter(Frame f, String title, boolean modal) {
    super(f, title, modal);
    try {
      this.parentFrame = f;
      this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      initComponents();
      pack();
      WindowUtils.centerOver(f, this);
      WindowUtils.setDefaultButtons(getRootPane(), printButton, closeButton);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Leaves documentContext, printJob, settings and drillBook null and skips loadSettings and
   * initOptions; the print and save paths read those fields, so only the five-argument constructor
   * prepares the dialog for output.
   */
  public DrillBookPrinter() {
    this(null, "", false);
  }

  /**
   * The order matters: printJob must be fetched before the listener is added, and printerJob must
   * be assigned before loadSettings, because loadSettings calls hasJobType. initOptions needs
   * drillBook, settings and currentDrill already set.
   */
  public DrillBookPrinter(Frame frame, AppWindow documentContext, StageView drillBook,
                          Drill currentDrill, PrintController printerJob) {
    this(frame, StringResources.getString("printer.DrillBookPrinter.13"), true);
    this.currentDrill = currentDrill;
    this.documentContext = documentContext;
    printJob = documentContext.getPrintJob();
    this.drillBook = drillBook;
    settings = documentContext.getAppSettings();
    licenseChecker = documentContext.getSessionState();
    logoIcon = new ImageIcon(documentContext.getAppPaths().getResource("logo.3d.ppt.100x64.png"));
    logoLabel.setIcon(logoIcon);
    printJob.addListener(dialogCloser);
    this.printerJob = printerJob;
    // Replaces the red background that initComponents gives mainPanel.
    mainPanel.setBackground(documentContext.getDisplayHelper().getBackgroundColor());
    pdfButton.setVisible(true);
    loadSettings();
    initOptions();
  }

  /**
   * Creates the widget tree with fonts, texts and layouts only; option values come later from
   * loadSettings. Each button's listener object receives this dialog.
   */
  private void initComponents() {
    // Superseded by pack in the constructor, which resizes the dialog to the preferred size of its
    // contents.
    this.setSize(new Dimension(888, 572));
    this.getContentPane().setLayout(dialogLayout);
    mainPanel.setLayout(mainLayout);
    zoomTopCheck.setOpaque(false);
    zoomTopCheck.setFocusPainted(false);
    zoomTopCheck.setFocusable(false);
    zoomTopCheck.setFont(new Font("", Font.PLAIN, 9));
    zoomTopCheck.setText(StringResources.getString("printer.DrillBookPrinter.104"));
    oneChartCheck.setOpaque(false);
    oneChartCheck.setFocusPainted(false);
    oneChartCheck.setFocusable(false);
    oneChartCheck.setFont(new Font("", Font.PLAIN, 9));
    oneChartCheck.setText(StringResources.getString("printer.DrillBookPrinter.105"));
    coverCheck.setFont(new Font("Dialog", Font.PLAIN, 9));
    coverCheck.setOpaque(false);
    coverCheck.setFocusPainted(false);
    coverCheck.setText(StringResources.getString("printer.DrillBookPrinter.16"));
    mergeCheck.setFont(new Font("Dialog", Font.PLAIN, 9));
    mergeCheck.setOpaque(false);
    mergeCheck.setFocusPainted(false);
    mergeCheck.setText(StringResources.getString("printer.DrillBookPrinter.18"));
    closeButton.setFont(new Font("Dialog", Font.PLAIN, 11));
    closeButton.setPreferredSize(new Dimension(120, 28));
    closeButton.setFocusPainted(false);
    closeButton.setText(StringResources.getString("printer.DrillBookPrinter.3"));
    closeButton.addActionListener(new DrillBookCancelListener(this));
    optionsPanel.setLayout(optionsLayout);
    centerPanel.setLayout(centerLayout);
    sortByIdRadio.setFont(new Font("Dialog", Font.PLAIN, 9));
    sortByIdRadio.setOpaque(false);
    sortByIdRadio.setFocusPainted(false);
    sortByIdRadio.setText(StringResources.getString("printer.DrillBookPrinter.22"));
    sortByNameRadio.setFont(new Font("Dialog", Font.PLAIN, 9));
    sortByNameRadio.setOpaque(false);
    sortByNameRadio.setFocusPainted(false);
    sortByNameRadio.setText(StringResources.getString("printer.DrillBookPrinter.24"));
    sortPanel.setLayout(sortLayout);
    sortBySymbolRadio.setFont(new Font("Dialog", Font.PLAIN, 9));
    sortBySymbolRadio.setOpaque(false);
    sortBySymbolRadio.setFocusPainted(false);
    sortBySymbolRadio.setText(StringResources.getString("printer.DrillBookPrinter.26"));
    sortByLabelRadio.setFont(new Font("Dialog", Font.PLAIN, 9));
    sortByLabelRadio.setOpaque(false);
    sortByLabelRadio.setFocusPainted(false);
    sortByLabelRadio.setText(StringResources.getString("printer.DrillBookPrinter.28"));

    existingPdfCheck.setFont(new Font("Dialog", Font.PLAIN, 9));
    existingPdfCheck.setOpaque(false);
    existingPdfCheck.setFocusPainted(false);
    existingPdfCheck.setText(StringResources.getString("printer.DrillBookPrinter.30"));

    sortPanel.setFont(new Font("Dialog", Font.PLAIN, 11));
    sortPanel.setBorder(sortBorder);
    sortPanel.setOpaque(false);
    optionsPanel.setBorder(optionsBorder);
    optionsPanel.setOpaque(false);
    scaleLabel.setFont(new Font("Dialog", Font.PLAIN, 9));
    scaleLabel.setText(StringResources.getString("printer.DrillBookPrinter.33"));
    cardPanel.setLayout(cardLayout);
    sortLayout.setVgap(0);
    buttonsPanel.setLayout(buttonsLayout);

    progressLabel.setFont(new Font("Dialog", Font.BOLD, 12));
    progressLabel.setForeground(Color.red);
    progressLabel.setHorizontalAlignment(SwingConstants.CENTER);
    progressLabel.setText(StringResources.getString("printer.DrillBookPrinter.35"));
    progressPanel.setLayout(progressLayout);
    progressPanel.setFont(new Font("Dialog", Font.PLAIN, 12));
    progressPanel.setOpaque(false);
    cancelButton.setText(StringResources.getString("printer.DrillBookPrinter.37"));
    cancelButton.addActionListener(new DrillBookBackListener(this));
    saveButton.setFont(new Font("Dialog", Font.PLAIN, 11));
    saveButton.setText(StringResources.getString("printer.DrillBookPrinter.39"));
    saveButton.addActionListener(new DrillBookSaveListener(this));
    buttonPanel.setLayout(buttonsGrid);

    // Temporary colour; the full constructor overwrites it with the display helper's background
    // colour.
    mainPanel.setBackground(Color.red);
    mainPanel.setBorder(panelBorder);
    cardPanel.setBorder(innerBorder);
    helpButton.setFont(new Font("Dialog", Font.PLAIN, 11));
    helpButton.setPreferredSize(new Dimension(150, 23));
    helpButton.setText(StringResources.getString("printer.DrillBookPrinter.41"));
    helpButton.addActionListener(new DrillBookHelpListener(this));
    symbolsBlackCheck.setFont(new Font("Dialog", Font.PLAIN, 9));
    symbolsBlackCheck.setOpaque(false);
    symbolsBlackCheck.setFocusPainted(false);
    symbolsBlackCheck.setText(StringResources.getString("printer.DrillBookPrinter.43"));

    symbolsAsDotsCheck.setSelected(false);
    symbolsAsDotsCheck.setText(StringResources.getString("printer.ChartPrinter.118"));
    symbolsAsDotsCheck.setFocusPainted(false);
    symbolsAsDotsCheck.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
    symbolsAsDotsCheck.setOpaque(false);

    labelsCheck.setFont(new Font("Dialog", Font.PLAIN, 9));
    labelsCheck.setOpaque(false);
    labelsCheck.setFocusPainted(false);
    labelsCheck.setText(StringResources.getString("printer.DrillBookPrinter.45"));
    textCheck.setFont(new Font("Dialog", Font.PLAIN, 9));
    textCheck.setOpaque(false);
    textCheck.setFocusPainted(false);
    textCheck.setText(StringResources.getString("printer.DrillBookPrinter.47"));
    optionsLayout.setVgap(0);
    pageLabel.setFont(new Font("Dialog", Font.PLAIN, 9));
    pageLabel.setText(StringResources.getString("printer.DrillBookPrinter.49"));
    overlayCheck.setFont(new Font("Dialog", Font.PLAIN, 9));
    overlayCheck.setOpaque(false);
    overlayCheck.setText(StringResources.getString("printer.DrillBookPrinter.51"));
    secondaryPreviousRadio.setFont(new Font("Dialog", Font.PLAIN, 9));
    secondaryPreviousRadio.setOpaque(false);
    secondaryPreviousRadio.setText(StringResources.getString("printer.DrillBookPrinter.53"));
    secondaryNextRadio.setFont(new Font("Dialog", Font.PLAIN, 9));
    secondaryNextRadio.setOpaque(false);
    secondaryNextRadio.setText(StringResources.getString("printer.DrillBookPrinter.55"));
    facingPanel.setLayout(facingLayout);

    // Added before the other option boxes, so it leads the options flow.
    optionsPanel.add(propImagesCheck);
    propImagesCheck.setOpaque(false);
    propImagesCheck.setFont(new Font("Dialog", Font.PLAIN, 9));
    propImagesCheck.setFocusPainted(false);
    propImagesCheck.setText(StringResources.getString("printer.ChartPrinter.24"));

    facingCheck.setFont(new Font("Dialog", Font.PLAIN, 9));
    facingCheck.setOpaque(false);
    facingCheck.setFocusPainted(false);
    facingCheck.setText(StringResources.getString("printer.DrillBookPrinter.57"));
    logoLabel.setIcon(logoIcon);
    northPanel.setLayout(northLayout);
    northPanel.setBorder(BorderFactory.createEtchedBorder());
    northPanel.setOpaque(false);
    headerLabel.setText(StringResources.getString("printer.DrillBookPrinter.58"));
    subheaderLabel.setText(StringResources.getString("printer.DrillBookPrinter.59"));
    infoPanel.setLayout(infoLayout);
    footerLabel.setText(StringResources.getString("printer.DrillBookPrinter.60"));
    infoPanel.setBackground(Color.orange);
    infoPanel.setOpaque(false);
    infoLayout.setAlignment(FlowLayout.CENTER);
    infoLayout.setHgap(10);
    infoLayout.setVgap(0);
    pdfButton.setFont(new Font("Dialog", Font.PLAIN, 11));
    pdfButton.setText(StringResources.getString("printer.DrillBookPrinter.62"));
    pdfButton.addActionListener(new DrillBookPdfListener(this));
    printAllCheck.setFont(new Font("Dialog", Font.PLAIN, 9));
    printAllCheck.setOpaque(false);
    printAllCheck.setText(StringResources.getString("printer.DrillBookPrinter.64"));
    printAllCheck.setFocusPainted(false);
    centerPanel.setOpaque(false);
    facingPanel.setOpaque(false);
    buttonsPanel.setOpaque(false);
    buttonPanel.setOpaque(false);
    this.getContentPane().add(mainPanel, BorderLayout.CENTER);
    printButton.setFont(new Font("Dialog", Font.PLAIN, 11));
    printButton.setFocusPainted(false);
    printButton.setText(StringResources.getString("printer.DrillBookPrinter.66"));
    printButton.setPreferredSize(new Dimension(120, 28));
    printButton.addActionListener(new DrillBookPrintListener(this));
    cardPanel.setOpaque(false);
    buttonPanel.add(helpButton, null);
    buttonPanel.add(pdfButton, null);
    buttonPanel.add(printButton, null);
    buttonPanel.add(closeButton, null);
    // The "progress" card holds the status label and the Back button; the "buttons" card is added
    // further down under its own name.
    cardPanel.add(progressPanel, "progress");
    centerPanel.add(optionsPanel, null);
    centerPanel.add(sortPanel, null);
    sortPanel.add(sortByIdRadio, null);
    sortPanel.add(sortByNameRadio, null);
    sortPanel.add(sortBySymbolRadio, null);
    sortPanel.add(sortByLabelRadio, null);
    mainPanel.add(northPanel, BorderLayout.NORTH);
    optionsPanel.add(existingPdfCheck, null);
    optionsPanel.add(zoomTopCheck, null);
    optionsPanel.add(coverCheck, null);
    optionsPanel.add(mergeCheck, null);
    optionsPanel.add(symbolsBlackCheck, null);
    optionsPanel.add(symbolsAsDotsCheck, null);
    optionsPanel.add(labelsCheck, null);
    optionsPanel.add(textCheck, null);
    optionsPanel.add(facingCheck, null);
    optionsPanel.add(oneChartCheck, null);
    optionsPanel.add(facingPanel, null);
    facingPanel.add(overlayCheck, null);
    optionsPanel.add(printAllCheck, null);
    facingPanel.add(secondaryPreviousRadio, null);
    facingPanel.add(secondaryNextRadio, null);
    optionsPanel.add(scaleLabel, null);
    optionsPanel.add(pageLabel, null);
    mainPanel.add(cardPanel, BorderLayout.SOUTH);
    mainPanel.add(centerPanel, BorderLayout.CENTER);
    cardPanel.add(buttonsPanel, "buttons");
    progressPanel.add(progressLabel, BorderLayout.CENTER);
    progressPanel.add(cancelButton, BorderLayout.EAST);
    buttonsPanel.add(saveButton, BorderLayout.WEST);
    buttonsPanel.add(buttonPanel, BorderLayout.EAST);
    sortGroup.add(sortByIdRadio);
    sortGroup.add(sortByNameRadio);
    sortGroup.add(sortBySymbolRadio);
    sortGroup.add(sortByLabelRadio);
    secondaryGroup.add(secondaryPreviousRadio);
    secondaryGroup.add(secondaryNextRadio);
    northPanel.add(infoPanel, BorderLayout.CENTER);
    infoPanel.add(headerLabel, null);
    infoPanel.add(subheaderLabel, null);
    northPanel.add(logoLabel, BorderLayout.WEST);
    infoPanel.add(footerLabel, null);
    // The font size field is enabled only while the override box is ticked; updateFontFieldEnabled
    // keeps that in step at load time and on each toggle.
    optionsPanel.add(overrideFontPanel);
    overrideFontPanel.setOpaque(false);
    overrideFontPanel.setLayout(new BoxLayout(overrideFontPanel, BoxLayout.X_AXIS));
    overrideFontPanel.add(overrideFontCheck);
    overrideFontCheck.setFont(new java.awt.Font("", Font.PLAIN, 10));
    overrideFontCheck.setOpaque(false);
    overrideFontCheck.setText(StringResources.getString("printer.ChartPrinter.141"));
    overrideFontCheck.addActionListener(new DrillBookFontToggleListener(this));
    overrideFontPanel.add(fontSizeField);
    fontSizeField.setPreferredSize(new Dimension(30, 20));
    fontSizeField.setFont(new java.awt.Font("", Font.PLAIN, 10));

  }

  /**
   * super runs first so the close is processed before hideDialog unregisters the job listener. On
   * WINDOW_OPENED, a controller's job type triggers one simulated click: preview and print both
   * press Print, PDF presses the PDF button. At most one matches, because hasJobType tests
   * equality.
   */
  @Override
  protected void processWindowEvent(WindowEvent e) {
    if (e.getID() == WindowEvent.WINDOW_ACTIVATED) {
    }
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      hideDialog();
    }
    if (e.getID() == WindowEvent.WINDOW_OPENED) {
      if (hasJobType(PrintJobType.PreviewPrint))
        printButton.doClick();
      if (hasJobType(PrintJobType.Print))
        printButton.doClick();
      if (hasJobType(PrintJobType.PDF))
        pdfButton.doClick();
    }
  }

  /**
   * With no controller only NoPrinterJob matches; with one, the controller's type is compared. For
   * example, a controller of type PDF gives true for PDF and false for Print and NoPrinterJob.
   */
  private boolean hasJobType(PrintJobType jobType) {
    return (printerJob == null) ? (jobType == PrintJobType.NoPrinterJob) : (jobType == printerJob.getJobType());
  }

  /**
   * Hides the dialog only when a controller is present, then passes actionType as the command of a
   * new ActionEvent to the controller's resetListener. With no controller it does nothing.
   */
  void performAction(String actionType) {
    if (!hasJobType(PrintJobType.NoPrinterJob))
      hideDialog();
    if (printerJob != null) {
      printerJob.resetListener.actionPerformed(new ActionEvent(this, 0, actionType));
    }
  }

  /**
   * Unregistering dialogCloser stops later print-job events from reaching a hidden dialog.
   */
  private void hideDialog() {
    this.setVisible(false);
    printJob.removeListener(dialogCloser);
  }

  /**
   * The existing-PDF option is offered, and pre-ticked, only when drillBook.applyHighlighted() is
   * true; otherwise it is cleared and disabled, so run never skips sheets. Printing is disabled
   * for a reversed drill, but PDF output stays available.
   */
  private void initOptions() {
    if (drillBook.applyHighlighted()) {
      existingPdfCheck.setEnabled(true);
      existingPdfCheck.setSelected(true);
    }
    else {
      existingPdfCheck.setSelected(false);
      existingPdfCheck.setEnabled(false);
    }
    secondarySize = settings.getDisplayInt("SecondarySize", secondarySize);
    secondaryColor = settings.getDisplayColor("SecondaryColor", secondaryColor);
    cardLayout.show(cardPanel, "buttons");
    printButton.setEnabled(!currentDrill.reversed);
  }

  /**
   * Writes every option to the printing preferences and flushes them at the end. Only the selected
   * sort radio writes DrillBookSort, so with none selected the stored value is kept. An unparsable
   * font size is stored as 0, because getFontSize falls back to 0.
   */
  private void saveSettings() {
    AppSettings prefs = documentContext.getAppSettings();
    prefs.setPrintingBool("DrillBookCover", coverCheck.isSelected());
    prefs.setPrintingBool("DrillBookMerge", mergeCheck.isSelected());
    prefs.setPrintingBool("DrillBookZoomTop", zoomTopCheck.isSelected());
    if (sortByLabelRadio.isSelected()) {
      prefs.setPrintingString("DrillBookSort", "label.symbol");
    }
    if (sortBySymbolRadio.isSelected()) {
      prefs.setPrintingString("DrillBookSort", "symbol.label");
    }
    if (sortByNameRadio.isSelected()) {
      prefs.setPrintingString("DrillBookSort", "name.symbol.label");
    }
    if (sortByIdRadio.isSelected()) {
      prefs.setPrintingString("DrillBookSort", "id");
    }

    prefs.setPrintingBool("SymbolsBlack", symbolsBlackCheck.isSelected());
    prefs.setPrintingBool("DrillBookSymbolsAsDots", symbolsAsDotsCheck.isSelected());
    prefs.setPrintingBool("Labels", labelsCheck.isSelected());
    prefs.setPrintingBool("DrillBookText", textCheck.isSelected());
    prefs.setPrintingBool("DrillBookPropImages", propImagesCheck.isSelected());

    prefs.setPrintingBool("Facing", facingCheck.isSelected());
    prefs.setPrintingBool("OneChart", oneChartCheck.isSelected());
    prefs.setPrintingBool("Overlay", overlayCheck.isSelected());
    prefs.setPrintingBool("OverrideTextBoxFont", overrideFontCheck.isSelected());
    prefs.setPrintingInt("OverrideTextBoxFontSize", getFontSize());

    if (secondaryNextRadio.isSelected()) {
      prefs.setPrintingString("Secondary", "next");
    }
    else {
      prefs.setPrintingString("Secondary", "previous");
    }
    prefs.flushPrefs();
  }

  /**
   * The version-suffix flag is on only while these reads run with a controller, and it is switched
   * off again at the end. Defaults apply to keys not yet stored: for example, cover, merge, black
   * symbols, labels and text start ticked, while zoom-top and one-chart start unticked.
   */
  private void loadSettings() {
    AppSettings prefs = documentContext.getAppSettings();
    prefs.setUseVersionSuffix(!hasJobType(PrintJobType.NoPrinterJob));

    coverCheck.setSelected(prefs.getPrintingBool("DrillBookCover", true));
    mergeCheck.setSelected(prefs.getPrintingBool("DrillBookMerge", true));
    zoomTopCheck.setSelected(prefs.getPrintingBool("DrillBookZoomTop", false));
    // An unknown stored sort value matches no branch, so no sort radio is selected and
    // applySortOrder keeps the selection order.
    String sortBy = prefs.getPrintingString("DrillBookSort", "label.symbol");
    if (sortBy.equals("label.symbol")) {
      sortByLabelRadio.setSelected(true);
    }
    if (sortBy.equals("symbol.label")) {
      sortBySymbolRadio.setSelected(true);
    }
    if (sortBy.equals("name.symbol.label")) {
      sortByNameRadio.setSelected(true);
    }
    if (sortBy.equals("id")) {
      sortByIdRadio.setSelected(true);
    }

    symbolsBlackCheck.setSelected(prefs.getPrintingBool("SymbolsBlack", true));
    symbolsAsDotsCheck.setSelected(prefs.getPrintingBool("DrillBookSymbolsAsDots",
                                                         false));
    labelsCheck.setSelected(prefs.getPrintingBool("Labels", true));
    textCheck.setSelected(prefs.getPrintingBool("DrillBookText", true));
    propImagesCheck.setSelected(prefs.getPrintingBool("DrillBookPropImages", true));

    facingCheck.setSelected(prefs.getPrintingBool("Facing", true));
    overlayCheck.setSelected(prefs.getPrintingBool("Overlay", true));
    oneChartCheck.setSelected(prefs.getPrintingBool("OneChart", false));
    overrideFontCheck.setSelected(prefs.getPrintingBool("OverrideTextBoxFont", false));
    // Stored through setPrintingInt by saveSettings but read back here as a string, with "10" as
    // the default text.
    fontSizeField.setText(prefs.getPrintingString("OverrideTextBoxFontSize", "10"));
    updateFontFieldEnabled();

    // Any stored value other than "next", compared ignoring case, selects the previous-page radio.
    if (prefs.getPrintingString("Secondary", "next").equalsIgnoreCase("next")) {
      secondaryNextRadio.setSelected(true);
    }
    else {
      secondaryPreviousRadio.setSelected(true);
    }
    prefs.setUseVersionSuffix(false);
  }

  /**
   * Non-numeric or empty text gives 0 instead of an exception: "14" gives 14, while "12pt" or ""
   * gives 0.
   */
  private int getFontSize() {
    try {
      return Integer.parseInt(fontSizeField.getText());
    }
    catch (Exception e) {
      return 0;
    }
  }

  /**
   * Called by the font toggle listener, so the size field follows the checkbox.
   */
  final void onFontToggle(ActionEvent evt) {
    updateFontFieldEnabled();
  }

  private void updateFontFieldEnabled() {
    if (overrideFontCheck.isSelected()) {
      fontSizeField.setEnabled(true);
    }
    else {
      fontSizeField.setEnabled(false);
    }
  }

  /**
   * Walks backward from index, one step per recursive call, skipping disabled items; returns null
   * if none is found. For example, with item 0 enabled and item 1 disabled, index 2 returns item
   * 0, and index 0 returns null at once.
   */
  private PageNode findPreviousVisible(TabList tabList, int index) {
    index--;
    if (index < 0) {
      return null;
    }
    if (!tabList.getItem(index).enabled) {
      return findPreviousVisible(tabList, index);
    }
    return tabList.getItem(index);
  }

  /**
   * Mirror of findPreviousVisible going forward: disabled items are skipped, and null is returned
   * once the walk passes the last item of the TabList.
   */
  private PageNode findNextVisible(TabList tabList, int index) {
    index++;
    if (index >= tabList.size()) {
      return null;
    }
    if (!tabList.getItem(index).enabled) {
      return findNextVisible(tabList, index);
    }
    return tabList.getItem(index);
  }

  /**
   * Scales the trail length by scale (e.g. trail 20 at 0.35 becomes 7). The view origin is then
   * set to the performer's rounded position on pageIndex, or to (0,0) when the performer has no
   * entry there. A scale of exactly 0 pins the origin to (0,0) as well.
   */
  private void setupRenderer(Drill drill, Label symbol,
                             EventBus displayList,
                             float scale, int pageIndex) {
    displayList.setTrailLength(Math.round(displayList.trailLength * scale));
    Performer performer = drill.getPage(pageIndex).findById(symbol.getId());
    Vector2 point = (performer == null) ? new Vector2(0, 0) : performer.position;
    int x = Math.round(point.x);
    int y = Math.round(point.y);
    // Compared with exact float equality, so any non-zero scale, however small, centres on the
    // performer's position.
    if (scale == 0f) {
      displayList.setOrigin(0, 0);
    }
    else {
      displayList.setOrigin(x, y);
    }
  }

  /**
   * Gathers the performer's positions from firstPage up to the current page, then from the current
   * page up to lastPage. Pages where the performer is missing are skipped. With first 3, current 4
   * and last 5, pages 3, 4, 4 and 5 contribute, so the current position appears twice. Two null
   * bounds give an empty array.
   */
  private Vector2[] collectSheets(
    Drill drill, Label symbol, PageNode firstPage,
    PageNode currentPageNode, PageNode lastPage) {
    Vector vpoints = new Vector();
    if (firstPage != null) {
      for (int i = firstPage.index;
                          i <= currentPageNode.index; i++) {
        Performer p = drill.getPage(i).findById(symbol.getId());
        if (p != null) {
          vpoints.add(p.position);
        }
      }
    }
    if (lastPage != null) {
      for (int i = currentPageNode.index; i <= lastPage.index;
           i++) {
        Performer p = drill.getPage(i).findById(symbol.getId());
        if (p != null) {
          vpoints.add(p.position);
        }
      }
    }
    Vector2[] result = new Vector2[vpoints.size()];
    vpoints.copyInto(result);
    return result;
  }

  /**
   * Sends the first sheet. For a controller Print job, the job goes to the controller's printer
   * without a dialog, and noOutput is cleared. Otherwise the print dialog is shown and the sheet
   * is printed only if it is accepted; this path leaves noOutput unchanged, so run ends after this
   * sheet unless noOutput is false when run checks it.
   */
  private void printSheet(J2Pageable printer, String formName, Label name) {
    currentSheet = name;
    printJob.setJobName(StringResources.getString("printer.DrillBookPrinter.107") +
                      name);
    printJob.setPageable(printer);
    printJob.setScale(1.0D);
    printJob.setCentered(false);
    // Orientation follows the one-chart option: landscape when one chart per sheet is printed,
    // portrait otherwise.
    printJob.addSection(formName,
                           oneChartCheck.isSelected() ? PrintJob.LANDSCAPE : PrintJob.PORTRAIT,
                           true);
    if (hasJobType(PrintJobType.Print)) {
      printJob.setPrinter(printerJob.getSelectedPrinter());
      printJob.setShowDialog(false);
      noOutput = false;
      printJob.print();
    }
    else {
      printJob.setShowDialog(true);
      if (printJob.showPrintDialog(this)) {
        printJob.print(formName);
      }
    }
  }

  /**
   * Sends each later sheet unless output was stopped. Unlike printSheet, it resets the job first,
   * and it shows the print dialog only when print-all is ticked.
   */
  private void printAllSheets(J2Pageable printer, String formName,
                              Label name) {
    if (noOutput)
      return;
    currentSheet = name;
    printJob.setJobName(StringResources.getString("printer.DrillBookPrinter.108") +
                      name);
    printJob.reset();
    printJob.setPageable(printer);
    printJob.setScale(1.0D);
    printJob.setCentered(false);
    printJob.addSection(formName,
                           oneChartCheck.isSelected() ? PrintJob.LANDSCAPE : PrintJob.PORTRAIT,
                           true);
    printJob.setShowDialog(printAllCheck.isSelected());
    printJob.print();
  }

  /**
   * Builds the detail chart: scale 0.35 centred on the performer's position on the current page,
   * with a trail drawn through the neighbouring visible pages' positions. Labels follow their
   * checkbox, text is always off and strokes are doubled. The returned panel fills slot 1 of a
   * DrillBookPage and also supplies that page's cell info.
   */
  private ChartPanel createFacingView(Drill drill,
                                      Label drillSheet,
                                      PageNode firstPage,
                                      PageNode currentPageNode,
                                      PageNode lastPage) {
    int currentIndex = currentPageNode.index;
    // dimensions
    Dimension baseSize = new Dimension(900, 513);
    EventBus displayList = new EventBus(documentContext.getAppPaths());
    displayList.setViewportSize(baseSize.width, baseSize.height);
    GridScene gridModel = new GridScene(getToolkit(),
                                        displayList);
    gridModel.loadModel(drill.getGrid());
    // With the 0.35 scale, the trail shrinks and the origin moves to the performer before the
    // surface image is drawn into the scene.
    setupRenderer(drill, drillSheet, displayList, 0.35f, currentIndex);
    if (drill.getGrid().hasSurface())
      gridModel.drawImage(getToolkit().createImage(
          drill.getGrid().getSurface()),
                              new MediaTracker(this)
          );
    else
      gridModel.resetPainter();
    gridModel.setModes(1, 1);
    // chart
    ChartPanel printView =
        new ChartPanel(documentContext,
                       drill, currentIndex, -1,
                       (short) 0,
                       false);
    printView.setSize(baseSize.width, baseSize.height);
    printView.setPreferredSize(
      new Dimension(baseSize.width, baseSize.height));
    printView.setVisible(true);
    printView.setGridScene(gridModel);
    printView.setShowLabels(labelsCheck.isSelected());
    printView.setAntialiased(true);
    printView.setSymbolsAsDots(symbolsAsDotsCheck.isSelected());
    printView.setSymbolsBlack(symbolsBlackCheck.isSelected());
    printView.setShowText(false);
    printView.setSecondaryStyle(secondaryColor, secondarySize);
    printView.setPropImages(propImagesCheck.isSelected());
    printView.setStrokeScale(2.0f);
    drill.resetPages();
    displayList.refreshViewport();
    gridModel.updateLayout();
    // Points come from collectSheets, so a missing previous or next visible page drops that side
    // of the trail.
    Vector2[] points =
        collectSheets(drill, drillSheet, firstPage, currentPageNode,
                      lastPage);
    printView.setTrailPoints(points);
    printView.setHighlightedSymbol(drillSheet.getId());
    return printView;
  }

  /**
   * Builds the main chart for one page, fitted to the grid content at 1.5, with this performer
   * highlighted. The second page index is used only when a facing node exists and differs from the
   * current page: facing index 5 with current 4 passes 5, while a null node or the same index
   * passes -1.
   */
  private ChartPanel createSinglePage(Drill drill, Label drillSheet, PageNode currentPageNode, PageNode nextPageNode) {
    short tabKind = currentPageNode.tabKind;

    int currentIndex = currentPageNode.index;
    int nextIndex = -1;
    if (nextPageNode != null && nextPageNode.index != currentPageNode.index) {
      nextIndex = nextPageNode.index;
    }
    Dimension baseSize = new Dimension(900, 513);
    EventBus displayList = new EventBus(documentContext.getAppPaths());
    displayList.setViewportSize(baseSize.width, baseSize.height);
    GridScene gridModel = new GridScene(getToolkit(),
                                        displayList);
    gridModel.loadModel(drill.getGrid());
    gridModel.fitToContent(1.5f);
    if (drill.getGrid().hasSurface())
      gridModel.drawImage(getToolkit().createImage(
          drill.getGrid().getSurface()),
                              new MediaTracker(this)
          );
    else
      gridModel.resetPainter();
    gridModel.setModes(1, 1);
    // chart
    ChartPanel printView =
        new ChartPanel(documentContext,
                       drill, currentIndex, nextIndex,
                       tabKind,
                       licenseChecker
                       .isRestrictionSet(LicenseChecker.modeNone));
    printView.setSize(baseSize.width, baseSize.height);
    printView.setPreferredSize(
      new Dimension(baseSize.width, baseSize.height));
    printView.setVisible(true);
    printView.setGridScene(gridModel);
    printView.setShowLabels(false);
    printView.setAntialiased(true);
    // Zoom-top is enabled only when its box is ticked; otherwise the panel is left at its own
    // setting.
    if (zoomTopCheck.isSelected()) {
      printView.setZoomTop(true, "LPST");
    }
    printView.setSymbolsAsDots(symbolsAsDotsCheck.isSelected());
    printView.setSymbolsBlack(symbolsBlackCheck.isSelected());
    printView.setShowText(textCheck.isSelected());
    printView.setPropImages(propImagesCheck.isSelected());
    printView.setFacing(facingCheck.isSelected());
    printView.setSecondaryStyle(secondaryColor, secondarySize);
    printView.setFontOverride(overrideFontCheck.isSelected(), getFontSize());
    printView.setStrokeScale(1f);
    drill.resetPages();
    displayList.refreshViewport();
    gridModel.updateLayout();
    printView.setHighlightedSymbol(drillSheet.getId());
    return printView;
  }

  /**
   * Fills a two-slot GridPanel with a title page carrying the message plus a spacer, so a drill
   * without a printable sheet still takes one page in the flow. The printer is recorded for
   * disposal and followed by a page eject.
   */
  private void addMessagePage(Drill drill, String message,
                            J2FlowPrinter flowReport) {
    GridPanel facingPages = new GridPanel();
    facingPages.addPage(new DrillBookTitlePage(drill, message));
    facingPages.addSpacer();
    J2PanelPrinter chartReport = new J2PanelPrinter();
    printers.add(chartReport);
    chartReport.setPanel(facingPages);
    flowReport.addFlowable(chartReport);
    flowReport.addFlowable(new PageEject());
  }


  /**
   * Chooses the page drawn as the secondary chart: none when overlay is off or the item is
   * right-aligned; otherwise the next or previous visible item, following the secondary radio.
   */
  private PageNode findFacingPage(TabList tabList, int index) {
    if (!overlayCheck.isSelected()) {
      return null;
    }
    if (tabList.getItem(index).alignment == PageNode.ALIGN_RIGHT) {
      return null;
    }
    if (secondaryNextRadio.isSelected()) {
      return findNextVisible(tabList, index);
    }
    else {
      return findPreviousVisible(tabList, index);
    }
  }

  /**
   * Every page group goes through here, so each panel printer is recorded in printers for disposal
   * and followed by a page eject.
   */
  private void addPage(J2FlowPrinter flowReport, GridPanel pages) {
    J2PanelPrinter chartReport = new J2PanelPrinter();
    printers.add(chartReport);
    chartReport.setPanel(pages);
    flowReport.addFlowable(chartReport);
    flowReport.addFlowable(new PageEject());
  }

  /**
   * Lays out one performer's pages for one drill, two chart pages per GridPanel unless one-chart
   * is on. Cover on, one-chart off, three enabled pages: title and page 0 flush together, then
   * pages 1 and 2. A fourth page would flush alone with a spacer.
   */
  private void addSheetPages(Drill drill, Label drillSheet,
                             J2FlowPrinter flowReport) {
    drill.refreshCast();
    TabList tabList = drill.getPointTable();
    // insert title page into first page if enabled
    GridPanel facingPages = new GridPanel();
    if (coverCheck.isSelected()) {
      facingPages.addPage(new DrillBookTitlePage(drill, drillSheet));
      // In one-chart mode the title page is flushed by itself, and the null panel makes the loop
      // start a new GridPanel for the first chart.
      if (oneChartCheck.isSelected()) {
        addPage(flowReport, facingPages);
        facingPages = null;
      }
    }
    int visiblePages = tabList.countVisible();
    for (int i = 0; i < visiblePages; i++) {
      PageNode currentPageNode = tabList.getItem(i);
      // In restricted license mode the loop stops at the first item whose page index exceeds 2000.
      if (licenseChecker
          .isRestrictionSet(LicenseChecker.modeNone) &&
          (currentPageNode.index > 2000))
        break;
      // Neighbours are computed for every item but used only for enabled ones, where they bound
      // the trail of the detail view.
      PageNode firstPageNode = findPreviousVisible(tabList, i);
      PageNode endPageNode = findNextVisible(tabList, i);
      if (currentPageNode.enabled) {
        // show chart page
        DrillBookPage facingPage =
            new DrillBookPage(documentContext, drill, drillSheet, i);
        facingPage.addChartPanel(0,
                              createSinglePage(drill, drillSheet,
                                             currentPageNode,
                                             findFacingPage(tabList, i)));
        // create detail view for current page
        ChartPanel facingView =
            createFacingView(drill, drillSheet, firstPageNode,
                             currentPageNode, endPageNode);
        facingPage.addChartPanel(1, facingView);
        // Cells are filled from the detail view's page info, so they describe the same page and
        // performer as slot 1.
        facingPage.updateCells(facingView.getPageInfo(
            ),
                                        drillSheet);
        if (facingPages == null) {
          facingPages = new GridPanel();
        }
        facingPages.addPage(facingPage);
      }
      // two pages collected, last page reached, or one chart per sheet
      if (facingPages != null && facingPages.getPageCount() == 2 |
           (i == (visiblePages - 1)) | oneChartCheck.isSelected()) {
        // A lone page is padded with a spacer so the group keeps two slots, except in one-chart
        // mode, where each group holds one page.
        if (facingPages.getPageCount() == 1 &&
            !oneChartCheck.isSelected()) {
          facingPages.addSpacer();
        }
        addPage(flowReport, facingPages);
        facingPages = null;
      }
    }
  }

  /**
   * Merge mode: one optional cover, then every drill of the group in group order. Reversed drills
   * get a message page, and drills without a matching label get another. The rest get full sheet
   * pages for the label found by findMatching on this sheet and its name.
   */
  private void addDrillSheets(J2FlowPrinter printer, Label drillSheet) {
    String symbolName = drillSheet.getName();
    if (coverCheck.isSelected()) {
      J2PanelPrinter coverPrinter = new J2PanelPrinter();
      printers.add(coverPrinter);
      // The cover printer uses page rule 3 and is followed by its own page eject, so the first
      // drill starts on a fresh page.
      coverPrinter.setPageRule(3);
      DrillBookCoverPanel chartCover =
          new DrillBookCoverPanel(
              documentContext, currentDrill.getGroup(),
              symbolName,
              currentDrill.deriveSymbolFont(24.0F),
              drillSheet.code, drillSheet.getLabel(),
              oneChartCheck.isSelected());
      coverPrinter.setPanel(chartCover);
      printer.addFlowable(coverPrinter);
      printer.addFlowable(new PageEject());
    }
    Drill[] nextDrill = null;
    CastListFile upperDrills = currentDrill.getGroup();
    Drill[] drillList = new Drill[upperDrills.getDrillCount()];
    String openDrillName = currentDrill.getFileName();
    System.out.println("Opened Drill Name: " + openDrillName);
    for (int next = 0; next < drillList.length; next++) {
      // The open drill is matched by file name ignoring case and reused, so its state is shared;
      // each other drill is opened from its name and validated into a new instance.
      if (upperDrills.getDrillName(next).equalsIgnoreCase(openDrillName)) {
        drillList[next] = currentDrill;
      }
      else {
        Drill openDrill = new Drill();
        openDrill.openAndValidate(upperDrills.getDrillName(next));
        drillList[next] = openDrill;
      }
      // Each drill's cast is refreshed so findMatching searches a current cast list; addSheetPages
      // refreshes it again before reading the point table.
      drillList[next].refreshCast();
    }
    for (int i = 0; i < drillList.length; i++) {
      Drill drill = drillList[i];
      Label labels = drill.getCastList().findMatching(drillSheet,
                                                     symbolName);
      if (drill.reversed) {
        addMessagePage(drill,
                                           StringResources.getString("printer.DrillBookPrinter.109"),
                                           printer);
      }
      else if (labels == null) {
        addMessagePage(drill,
                                           StringResources.getString("printer.DrillBookPrinter.110"),
                                           printer);
      }
      else {
        addSheetPages(drill, labels, printer);
      }
    }
  }

  /**
   * Applies the one sort chosen by the sort radios; with none selected, the list keeps the order
   * in which buildSheetList added the labels.
   */
  private void applySortOrder(CastMemberList castList) {
    if (sortByLabelRadio.isSelected()) {
      castList.sortByLabel();
    }
    if (sortByNameRadio.isSelected()) {
      castList.sortByName();
    }
    if (sortByIdRadio.isSelected()) {
      castList.sortById();
    }
    if (sortBySymbolRadio.isSelected()) {
      castList.sortBySymbol();
    }
  }

  /**
   * Turns the stage selection into sheet labels. When nothing is selected, run 0 and then
   * everything is selected, so the whole cast is printed and drillBook's selection stays changed.
   * Ids missing from the drill's cast list get a bare Label made from the id, so every selected
   * performer still gets a sheet.
   */
  private CastMemberList buildSheetList() {
    Label markedLabel;
    CastMemberList castList = new CastMemberList();
    CastMemberList markedSymbols =
        currentDrill.getCastList();
    int selectedCount = drillBook.selected.size();
    if (selectedCount == 0) {
      drillBook.selectRun(0);
      drillBook.selectAll();
      selectedCount = drillBook.selected.size();
    }
    for (int i = 0; i < selectedCount; i++) {
      short id = drillBook.selected.getPerformer(i)
          .getPerformerId();
      markedLabel =
          markedSymbols.findById(id);
      if (markedLabel == null) {
        markedLabel = new Label(id);
      }
      castList.addSheet(markedLabel);
    }
    applySortOrder(castList);
    return castList;
  }

  /**
   * Each entry is cast to J2Pageable, which holds for the flow and panel printers added in this
   * class. The vector is emptied after all are disposed, so the next sheet starts with none.
   */
  private void disposePrinters() {
    for (int i = 0; i < printers.size(); i++) {
      ((J2Pageable) printers.elementAt(i)).dispose();
    }
    System.gc();
    printers.removeAllElements();
  }

  /**
   * Worker body: clears the highlight, builds the sorted sheet list and shows the progress card.
   * For each sheet it builds a flow printer, sends it by route and disposes it. Exceptions are
   * printed, and the reset that follows the catch still runs, restoring the buttons card and
   * clearing worker and the drill's pages.
   */
  public void run() {
    try {
      currentDrill.setHighlight((short) -1, 0);
      CastMemberList markedSymbols = buildSheetList();
      cardLayout.show(cardPanel, "progress");
      if (combinedOutput) {
        progressLabel.setText(StringResources.getString("printer.DrillBookPrinter.112"));
      }
      else {
        progressLabel.setText(StringResources.getString("printer.DrillBookPrinter.113"));
      }
      currentSheet = null;
      noOutput = true;
      boolean firstPage = true;
      printers.removeAllElements();
      for (int i = 0; i < markedSymbols.size(); i++) {
        // create a new page printer or preview
        J2FlowPrinter flowReport = new J2FlowPrinter();
        printers.add(flowReport);
        Label drillSheet = markedSymbols.getSheet(i);
        // skip performers outside the current selection when that option is on
        boolean partial = false;
        // A sheet is skipped only when the existing-PDF option is both ticked and enabled and the
        // performer is not in the current selection; disposal still runs for a skipped sheet.
        if (existingPdfCheck.isSelected() && existingPdfCheck.isEnabled() && drillBook.selected.findById(drillSheet.getId()) == null) {
          partial = true;
        }
        if (!partial) {
          // Merged output across drills needs both the merge option and a drill that belongs to a
          // group; otherwise only the current drill is used.
          if (mergeCheck.isSelected() && currentDrill.hasGroup()) {
            addDrillSheets(flowReport, drillSheet);
          }
          else {
            addSheetPages(currentDrill, drillSheet, flowReport);
          }
          if (combinedOutput) {
            // The folder is asked for once, on the first sheet. A cancelled chooser leaves
            // noOutput true, so printToPdf returns at once and the loop ends.
            if (firstPage)
              if (chooseOutputFolder()) noOutput = false;
            printToPdf(flowReport, "DrillBook", drillSheet);
            firstPage = false;
          }
          else if (firstPage) {
            documentContext.getHelpTracker().setActiveTool("DrillBookPreview");
            printSheet(flowReport, "DrillBook", drillSheet);
            firstPage = false;
          }
          else {
            printAllSheets(flowReport, "DrillBook", drillSheet);
          }
          // Forcing i to the size ends the loop after the current sheet. This happens when the
          // folder chooser or the first sheet's print dialog was cancelled, when the first sheet
          // failed to print, or when onBack set noOutput.
          if (noOutput)
            i = markedSymbols.size();
        }
        // Dispose the printers to free memory
        disposePrinters();
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    repaint();
    currentSheet = null;
    cardLayout.show(cardPanel, "buttons");
    progressLabel.setText("");
    worker = null;
    currentDrill.resetPages();
  }

  /**
   * Rebuilds the stage view, unregisters the job listener and resets the drill's pages before
   * hiding the dialog.
   */
  final void onCancel(ActionEvent evt) {
    drillBook.rebuild();
    printJob.removeListener(dialogCloser);
    currentDrill.resetPages();
    this.setVisible(false);
  }

  final void onOpenHelp(ActionEvent evt) {
    LargePrintJobsDialog helpDialog =
        new LargePrintJobsDialog(parentFrame);
    helpDialog.setVisible(true);
  }

  /**
   * Preferences are written only for a YES answer; NO, cancel or closing the prompt leaves them as
   * they were.
   */
  final void onSaveClicked(ActionEvent evt) {
    int response =
        JOptionPane.showConfirmDialog(this, StringResources.getString("printer.DrillBookPrinter.120"));
    if (response == JOptionPane.YES_OPTION) {
      saveSettings();
    }
  }

  /**
   * Setting noOutput makes the running loop stop after the current sheet and makes any further
   * printToPdf or printAllSheets calls return early. Cancelling the job and showing the buttons
   * card return the dialog to its idle state.
   */
  final void onBack(ActionEvent evt) {
    noOutput = true;
    printJob.cancel();
    cardLayout.show(cardPanel, "buttons");
  }

  /**
   * Each click starts a new worker thread and overwrites the worker field.
   */
  final void onPrint(ActionEvent evt) {
    combinedOutput = false;
    worker = new Thread(this);
    worker.setName(StringResources.getString("printer.DrillBookPrinter.122"));
    worker.start();
  }

  final void onPdf(ActionEvent evt) {
    combinedOutput = true;
    worker = new Thread(this);
    worker.setName(StringResources.getString("printer.DrillBookPrinter.123"));
    worker.start();
  }

  /**
   * Built from the outputPath field, which is also the prefix printToPdf passes. Output path
   * "/books/Book.pdf" and a label whose string form is "A12" give "/books/Book.pdf.A12.pdf", one
   * file per sheet.
   */
  private String buildPdfPath(String prefix, Label symbol) {
    return outputPath + "."
    + symbol + ".pdf";
  }

  /**
   * Writes one PDF per sheet without a dialog, unless output has been stopped.
   */
  private void printToPdf(J2Pageable printer, String formName, Label name) {
    if (noOutput)
      return;
    currentSheet = name;
    printJob.setJobName(StringResources.getString("printer.DrillBookPrinter.126") +
                      name);
    printJob.setPageable(printer);
    printJob.setScale(1.0D);
    printJob.setCentered(false);
    printJob.addSection(formName,
                           oneChartCheck.isSelected() ? PrintJob.LANDSCAPE : PrintJob.PORTRAIT,
                           true);
    printJob.setShowDialog(false);
    printJob.printToFile(buildPdfPath(outputPath, currentSheet));
  }

  /**
   * A controller PDF job takes its path from the controller plus "DrillBook.pdf" without
   * prompting. Otherwise a folder is chosen, and a cancelled chooser returns false. A folder
   * ending in documents or desktop, ignoring case, is confirmed: Cancel returns false, No keeps
   * the folder, and any other answer reopens the chooser. A cancelled name prompt returns false. A
   * missing folder is created, and the path is the folder, a separator and the name given the pdf
   * extension.
   */
  private boolean chooseOutputFolder() {
    if (hasJobType(PrintJobType.PDF)) {
      outputPath = printerJob.getOutputPath() + "DrillBook.pdf";
    }
    else {
      String path;
      File pathFile;
      while (true) {
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fileChooser.setDialogTitle(StringResources.getString("printer.DrillBookPrinter.127"));
        fileChooser.showOpenDialog(this);
        pathFile = fileChooser.getSelectedFile();
        if (pathFile == null)
          return false;
        path = pathFile.getPath();
        if (path.toLowerCase().endsWith("documents") |
             path.toLowerCase().endsWith("desktop")) {
          int optionResponse =
              JOptionPane.showConfirmDialog(parentFrame,
                                            StringResources.getString("printer.DrillBookPrinter.130")
                      + StringResources.getString("printer.DrillBookPrinter.131")
                      + StringResources.getString("printer.DrillBookPrinter.132"),
                                            StringResources.getString("printer.DrillBookPrinter.133"),
                                            JOptionPane.YES_NO_CANCEL_OPTION);
          if (optionResponse == JOptionPane.CANCEL_OPTION)
            return false;
          if (optionResponse == JOptionPane.NO_OPTION)
            break;
          else
            continue;
        }
        else
          break;
      }
      String baseName = askFileName();
      if (baseName == null)
        return false;
      if (!FileUtils.exists(path)){
        pathFile.mkdirs();
      }
      outputPath = path + File.separator +
                   FileUtils.withExtension(baseName, "pdf");
    }
    return true;
  }

  /**
   * Returns null when the prompt is cancelled, which chooseOutputFolder treats as giving up the
   * PDF output.
   */
  private String askFileName() {
    return JOptionPane.showInputDialog(parentFrame,
                                       StringResources.getString("printer.DrillBookPrinter.135")
                                       + StringResources.getString("printer.DrillBookPrinter.136")
                                       + StringResources.getString("printer.DrillBookPrinter.137"));
  }

}
