/*
 * Builds the modal print dialog from six section panels, each with an include checkbox, plus a
 * card area that swaps between the action buttons and a progress label. The detailed constructor
 * takes the shared print job, resets it and registers PrintEventHandler, which switches the card
 * area and updates the label as pages start and jobs end. Callers open the dialog with
 * showWithRange, which stores the page range. The Print, PDF and Preview buttons reach runPrint,
 * which saves every panel's settings and the checkbox choices, copies the checkboxes into
 * PrintController and starts the job with that range. The Close button detaches the handler again.
 */
package printing;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import app.AppSettings;
import app.core.AppWindow;
import app.core.LicenseChecker;
import app.core.StringResources;
import app.drill.Drill;
import app.graph.StageView;
import app.widgets.AntialiasedButton;
import app.widgets.AntialiasedCheckBox;
import printing.PrintJob;
import config.WindowUtils;
import py3d.MainView;

/**
 * Dialog for choosing which sections to print and for starting print, PDF or preview jobs.
 */
public class PrintDialog extends JDialog {
    private Frame owner;
    /**
     * Shared print job from the app window; it is package-private so the listeners and the event
     * handler can reach it directly.
     */
    PrintJob printer;
    /**
     * Runs the job. runPrint sets its section flags from the checkboxes, and its state selects the
     * progress label text.
     */
    PrintController printRunner;
    Drill context = null;
    private AppWindow environment;
    private AppSettings preferences;
    /**
     * Passed to several section panels and rebuilt by CloseButtonListener when the dialog closes.
     */
    StageView reportSource;
    private MainView printData;
    /**
     * Page range set by showWithRange and passed to startJob; both values are 0 until that call.
     */
    private int startPage;
    private int endPage;
    /**
     * Last controller state read by PrintEventHandler.pageStart; each value from 1 to 6 picks one
     * section's label.
     */
    int stage = 0;

    private final boolean modal = true;
    /**
     * Together with the plug-in setting, decides whether the drill book section is shown and its
     * checkbox restored.
     */
    private LicenseChecker license;


    private CoverSheetPanel coverSheetPanel = null;
    private CoordinatePrinterPanel coordinatePanel = null;
    /**
     * Package-private because CloseButtonListener calls finish on it.
     */
    ChartPrinterPanel chartPanel = null;
    private DrillBookOptionsPanel drillBookPanel = null;
    private CastSortPanel commandSheetPanel = null;
    private InstructionSettingsPanel instructionPanel = null;
    private final AntialiasedButton printButton = new AntialiasedButton();
    private final AntialiasedButton closeButton = new AntialiasedButton();
    private final AntialiasedButton cancelPrintButton = new AntialiasedButton();
    private final JPanel northPanel = new JPanel();
    private final JPanel coverSection = new JPanel();
    private final JPanel commandSection = new JPanel();
    private final JPanel southPanel = new JPanel();
    private final JPanel bottomPanel = new JPanel();
    private final JPanel instructionSection = new JPanel();
    private final JPanel drillBookSection = new JPanel();
    /**
     * Holds the cards named buttons and progress, which PrintEventHandler switches between by
     * name.
     */
    final JPanel cardPanel = new JPanel();
    private final AntialiasedCheckBox coverSheetCheck = new AntialiasedCheckBox();
    private final AntialiasedCheckBox commandSheetCheck = new AntialiasedCheckBox();
    private final AntialiasedCheckBox coordinateCheck = new AntialiasedCheckBox();
    private final AntialiasedCheckBox chartCheck = new AntialiasedCheckBox();
    private final AntialiasedCheckBox instructionCheck = new AntialiasedCheckBox();
    private final AntialiasedCheckBox drillBookCheck = new AntialiasedCheckBox();
    private final JPanel chartSection = new JPanel();
    private final BorderLayout chartLayout = new BorderLayout();
    private final Border coverSheetEtched = BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158));
    private final Border coverSheetBorder = new TitledBorder(coverSheetEtched, StringResources.getString("CoverSheetPrinter.1"));
    private final Border commandSheetEtched = BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158));
    private final Border commandSheetBorder = new TitledBorder(commandSheetEtched, StringResources.getString("cast.CastEditor.82"));
    private final Border coordinateEtched = BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158));
    private final Border coordinateBorder = new TitledBorder(coordinateEtched, StringResources.getString("printer.CoordinatePrinter.20"));
    private final Border chartEtched = BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158));
    private final Border chartBorder = new TitledBorder(chartEtched, StringResources.getString("printer.ChartPrinter.9"));
    private final Border instructionEtched = BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158));
    private final Border instructionBorder = new TitledBorder(instructionEtched, StringResources.getString("printer.Printer.1"));
    private final Border drillBookEtched = BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158));
    private final Border drillBookBorder = new TitledBorder(drillBookEtched, StringResources.getString("printer.DrillBookPrinter.13"));
    private final JPanel sectionGrid = new JPanel();
    private final AntialiasedButton previewButton = new AntialiasedButton();
    private final AntialiasedButton pdfButton = new AntialiasedButton();
    private final JPanel buttonsCard = new JPanel();
    private final JPanel progressCard = new JPanel();
    final JLabel progressLabel = new JLabel();
    final CardLayout cardLayout = new CardLayout();
    private final AntialiasedButton saveButton = new AntialiasedButton();

    /**
     * Added to the print job in the constructor and removed by CloseButtonListener; both calls
     * must use this one instance.
     */
    final PrintEventHandler printingHandler = new PrintEventHandler(this);


  /**
     * Builds the dialog shell; the dialog is always modal.
     *
     * @param owner  is the owning frame
     * @param title  is the dialog's title
     * @param modal  is not used
     */
    public PrintDialog(Frame owner, String title, boolean modal) {
        super(owner, title, true);
        // Setup errors are printed and the dialog is still created.
        try {
            this.owner = owner;
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);

            // Initial size only; the detailed constructor later calls pack, which resizes the
            // dialog to the preferred size of its layout.
            setSize(new Dimension(1280, 768));
            WindowUtils.bindOwner(owner, this);

            WindowUtils.bindDefaultButtons(getRootPane(), printButton, closeButton);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty constructor.
     */
    public PrintDialog() {
        // Chains to the shell constructor with no owner; no print job, settings or section panels
        // are created.
        this(null, "", false);
        chartSection.setBackground(Color.red);

    }


  /**
   * Main constructor: takes the print job, settings and license from the app window, builds the
   * PrintController, resets the job and registers the progress handler, then builds the panels and
   * restores the checkboxes. A layout error is printed and skipped, and loadSettings still runs.
   */
  public PrintDialog(Frame frame, Drill context, AppWindow environment, StageView reportSource, MainView printData) {
    this(frame, "Printer", true);
    this.printer = environment.getPrintJob();

    this.context = context;
    this.environment = environment;
    this.preferences = environment.getAppSettings();

    this.reportSource = reportSource;
    this.printData = printData;
    this.printRunner = new PrintController(printData, context, environment, reportSource);
    this.license = environment.getSessionState();

    chartSection.setBackground(environment.getDisplayHelper().getBackgroundColor());
    // InstructionSettingsPanel, which is built inside buildLayout, calls reset on the app window's
    // print job once more.
    printer.reset();
    printer.addListener(printingHandler);

    try {
      buildLayout();
      pack();
    } catch (Exception e) {
      e.printStackTrace();
    }

    loadSettings();

  }


  /**
   * Builds three bands in the content pane. The north band holds a one-row grid of cover, cast
   * sort and instruction sections above the coordinate section. The center holds the chart
   * section, and the south band holds the drill book section above the card area. Each section is
   * a bordered panel with its include checkbox on the west and its settings panel in the center.
   */
  private void buildLayout() {
    getContentPane().add(northPanel, BorderLayout.NORTH);
    northPanel.setLayout(new BorderLayout());
    northPanel.add(southPanel, BorderLayout.SOUTH);
    southPanel.setLayout(new BorderLayout());
    southPanel.setBackground(environment.getDisplayHelper().getBackgroundColor());
    southPanel.setOpaque(true);
    southPanel.setBorder(coordinateBorder);


    // startPage is still 0 here, because showWithRange runs only after construction; the same
    // holds for the cast sort panel below.
    coordinatePanel = new CoordinatePrinterPanel(environment, context, reportSource, printData, startPage, this);

    southPanel.add(coordinatePanel, BorderLayout.CENTER);
    southPanel.add(coordinateCheck, BorderLayout.WEST);
    coordinateCheck.setOpaque(false);

    coordinateCheck.setFont(new Font("", Font.PLAIN, 11));
    coordinateCheck.setText(StringResources.getString("printer.Printer.2"));

    northPanel.add(sectionGrid, BorderLayout.NORTH);
    // One row with the column count taken from the number of children, so the three sections get
    // equal-width cells.
    sectionGrid.setLayout(new GridLayout(1, 0));
    sectionGrid.add(coverSection);
    coverSection.setLayout(new BorderLayout());
    coverSection.setBackground(environment.getDisplayHelper().getBackgroundColor());
    coverSection.setOpaque(true);
    coverSection.setBorder(coverSheetBorder);
    coverSection.add(coverSheetCheck, BorderLayout.WEST);

    coverSheetPanel = new CoverSheetPanel(owner, context, environment);
    coverSection.add(coverSheetPanel, BorderLayout.CENTER);

    coverSheetCheck.setFont(new Font("", Font.PLAIN, 11));
    coverSheetCheck.setText(StringResources.getString("printer.Printer.2"));

    sectionGrid.add(commandSection);
    commandSection.setLayout(new BorderLayout());
    commandSection.setBackground(environment.getDisplayHelper().getBackgroundColor());
    commandSection.setOpaque(true);
    commandSection.setBorder(commandSheetBorder);
    commandSection.add(commandSheetCheck, BorderLayout.WEST);
    commandSheetCheck.setOpaque(false);

    commandSheetCheck.setFont(new Font("", Font.PLAIN, 11));
    commandSheetCheck.setText(StringResources.getString("printer.Printer.2"));

    commandSheetPanel = new CastSortPanel(owner, context, environment, printData, reportSource, startPage);

    commandSection.add(commandSheetPanel, BorderLayout.CENTER);

    sectionGrid.add(instructionSection);
    instructionSection.setLayout(new BorderLayout());
    instructionSection.setBackground(environment.getDisplayHelper().getBackgroundColor());
    instructionSection.setOpaque(true);
    instructionSection.setBorder(instructionBorder);

    instructionPanel = new InstructionSettingsPanel(owner, context, environment);
    instructionSection.add(instructionPanel, BorderLayout.CENTER);
    instructionSection.add(instructionCheck, BorderLayout.WEST);

    instructionCheck.setFont(new Font("", Font.PLAIN, 11));
    instructionCheck.setText(StringResources.getString("printer.Printer.2"));


    // Added without a constraint, so it goes to the center of the content pane's BorderLayout and
    // takes the remaining space.
    getContentPane().add(chartSection);
    chartSection.setBackground(environment.getDisplayHelper().getBackgroundColor());
    chartSection.setOpaque(true);

    chartSection.setLayout(chartLayout);
    chartSection.setBorder(chartBorder);

    chartPanel = new ChartPrinterPanel(owner, context, environment, this);
    chartSection.add(chartPanel, BorderLayout.CENTER);
    chartSection.add(chartCheck, BorderLayout.WEST);
    chartCheck.setOpaque(false);

    chartCheck.setFont(new Font("", Font.PLAIN, 11));
    chartCheck.setText(StringResources.getString("printer.Printer.2"));
    getContentPane().add(bottomPanel, java.awt.BorderLayout.SOUTH);
    bottomPanel.setLayout(new BorderLayout());
    // The drill book section is only added when the license has the professional flag or the
    // plug-in is enabled. Its panel is built either way, and saveAll calls its saveSettings in
    // both cases.
    if (license.hasProductFlag(LicenseChecker.productProfessional) || environment.getAppSettings().isPlugInEnabled("Personalized Drill Books")) {
      bottomPanel.add(drillBookSection, BorderLayout.NORTH);
      }

    drillBookSection.setLayout(new BorderLayout());
    drillBookSection.setBackground(environment.getDisplayHelper().getBackgroundColor());
    drillBookSection.setOpaque(true);
    drillBookSection.setBorder(drillBookBorder);
    drillBookSection.add(drillBookCheck, BorderLayout.WEST);

    drillBookPanel = new DrillBookOptionsPanel(environment, reportSource, context, this);

    drillBookSection.add(drillBookPanel, BorderLayout.CENTER);

    drillBookCheck.setFont(new Font("", Font.PLAIN, 11));
    drillBookCheck.setText(StringResources.getString("printer.Printer.2"));

    bottomPanel.add(cardPanel, BorderLayout.SOUTH);
    // CardLayout shows the first card added, so the buttons card stays visible until
    // PrintEventHandler switches to progress on the first page.
    cardPanel.setLayout(cardLayout);
    cardPanel.setOpaque(true);
    cardPanel.setBackground(environment.getDisplayHelper().getBackgroundColor());
    cardPanel.add(buttonsCard, "buttons");
    buttonsCard.setOpaque(false);

    buttonsCard.add(saveButton);
    saveButton.setText(StringResources.getString("printer.Printer.3"));
    saveButton.addActionListener(new SaveButtonListener(this));
    buttonsCard.add(pdfButton);
    pdfButton.setText(StringResources.getString("printer.Printer.4"));
    pdfButton.setFocusPainted(false);

    pdfButton.addActionListener(new PdfButtonListener(this));
    buttonsCard.add(previewButton);
    previewButton.setText(StringResources.getString("printer.Printer.5"));
    previewButton.setFocusPainted(false);
    previewButton.addActionListener(new PreviewButtonListener(this));

    printButton.setFocusPainted(false);
    buttonsCard.add(printButton);
    printButton.setText(StringResources.getString("printer.Printer.7"));
      printButton.addActionListener(new PrintButtonListener(this));

    closeButton.setFocusPainted(false);
    buttonsCard.add(closeButton);
    closeButton.setText(StringResources.getString("CoverSheetPrinter.3"));
      closeButton.addActionListener(new CloseButtonListener(this));

    cardPanel.add(progressCard, "progress");
    progressCard.setOpaque(false);

    progressCard.add(progressLabel);

    progressLabel.setFont(new Font("", Font.BOLD, 12));
    progressLabel.setForeground(Color.red);
    progressLabel.setText("...");
    progressCard.add(cancelPrintButton);
    cancelPrintButton.setText("Cancel Printing");
    cancelPrintButton.addActionListener(new CancelButtonListener(this));

  }


  /**
   * Start printing.
   */
  final void printDefault() {
    runPrint(PrintJobType.Print);
  }


  /**
   * Saves every panel and checkbox with the version-suffix setting on, and copies the six checkbox
   * states into the controller's flags. It then hides the dialog while startJob runs with the
   * stored page range and shows it again afterwards. The flags must be set before startJob, which
   * receives only the job type and the range.
   */
  private void runPrint(PrintJobType job) {
    saveAll(true);
    printRunner.previewEnabled = coverSheetCheck.isSelected();
    printRunner.coverSheetEnabled = commandSheetCheck.isSelected();
    printRunner.castStepEnabled = instructionCheck.isSelected();
    printRunner.tabStepEnabled = coordinateCheck.isSelected();
    printRunner.pageRangeEnabled = chartCheck.isSelected();
    printRunner.finalStepEnabled = drillBookCheck.isSelected();

    setVisible(false);
    printRunner.startJob(job, startPage, endPage);

    setVisible(true);
  }

  protected void processWindowEvent(WindowEvent e) {
    if (e.getID() == WindowEvent.WINDOW_ACTIVATED) {
    }
    super.processWindowEvent(e);
  }

  /**
   * Restores the section checkboxes from the printing preferences, with charts checked and the
   * others unchecked by default. Without the professional flag or the plug-in, the drill book box
   * is forced off whatever is stored.
   */
  private void loadSettings() {
    coverSheetCheck.setSelected(preferences.getPrintingBool("PrintCoverSheet", false));
    commandSheetCheck.setSelected(preferences.getPrintingBool("PrintCommandSheet", false));
    instructionCheck.setSelected(preferences.getPrintingBool("PrintCommandSheet", false));
    coordinateCheck.setSelected(preferences.getPrintingBool("PrintCoordinateSheet", false));
           chartCheck.setSelected(preferences.getPrintingBool("PrintCharts", true));
    if (license.hasProductFlag(LicenseChecker.productProfessional) || environment.getAppSettings().isPlugInEnabled("Personalized Drill Books")) {
      drillBookCheck.setSelected(preferences.getPrintingBool("PrintDrillBooks", false));
    } else {
      drillBookCheck.setSelected(false);
    }
  }

  /**
   * Has each section panel store its own settings, then stores the checkbox states. fileNames
   * switches the version-suffix setting on for the save, and it is reset to false at the end;
   * runPrint passes true and the Save button passes false.
   */
  private void saveAll(boolean fileNames) {
    preferences.setUseVersionSuffix(fileNames);
    commandSheetPanel.saveSettings();
    instructionPanel.saveSettings();
    coordinatePanel.saveSettings();
    chartPanel.savePreferences();
    drillBookPanel.saveSettings();
    // preserve checked pages
    preferences.setPrintingBool("PrintCoverSheet", coverSheetCheck.isSelected());
    preferences.setPrintingBool("PrintCommandSheet", instructionCheck.isSelected());
    preferences.setPrintingBool("PrintCoordinateSheet", coordinateCheck.isSelected());
    preferences.setPrintingBool("PrintCharts", chartCheck.isSelected());
    // Only stored when the plug-in is enabled; otherwise the saved drill book choice is left as it
    // was.
    if (environment.getAppSettings().isPlugInEnabled("Personalized Drill Books")) {
      preferences.setPrintingBool("PrintDrillBooks", drillBookCheck.isSelected());
    }
    preferences.setUseVersionSuffix(false);

  }


    /**
     * Entry point for showing the dialog: stores the page range for runPrint, refreshes the chart
     * panel with it, then shows the dialog. Because the dialog is modal, this call blocks the
     * caller until the dialog is hidden.
     */
    public void showWithRange(int startPage, int endPage) {
        this.startPage = startPage;
        this.endPage = endPage;
        chartPanel.refresh(startPage, endPage);
        setVisible(true);
    }

  // lets the button listeners reach the private actions
  static void invokeSaveAll(PrintDialog dialog, boolean fileNames) {
    dialog.saveAll(fileNames);
  }

  /**
   * Same bridge for runPrint, used by the PDF and Preview listeners; the Print button goes through
   * printDefault instead.
   */
  static void invokeRunPrint(PrintDialog dialog, PrintJobType job) {
    dialog.runPrint(job);
  }

}
