/*
 * Builds and drives the chart printing panel: a grid of print option boxes, a choice of one chart,
 * all charts or thumbnails, bulk command combos, and a scrolling model of the book's pages. The
 * constructor stores the host drill, application window, settings and print job, then
 * initComponents lays out every widget and attaches listener objects. refresh must run before
 * printing: it restores stored preferences into the widgets and loads the point table and a
 * one-page scratch list into the model. savePreferences writes the widget state back to settings,
 * and finish marks the host's point table dirty.
 */
package printing;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import app.AppSettings;
import app.core.AppWindow;
import app.core.LicenseChecker;
import app.core.StringResources;
import app.drill.Drill;
import app.drill.PageNode;
import app.drill.TabList;
import app.printer.DrillBookScrollPane;
import app.printer.ZoomPrintOptionsDialog;
import app.settings.AppConstants;
import app.view.EventBus;
import app.view.GridScene;
import app.widgets.AntialiasedButton;
import app.widgets.AntialiasedCheckBox;
import app.widgets.AntialiasedRadioButton;
import app.widgets.HeavyweightComboBox;
import app.widgets.ScaledLabel;
import printing.PrintJob;
import config.WindowUtils;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;

/**
 * <p>Title: Chart Printing Dialog</p>
 *
 * <p>Description: Panel for elaborate chart printing controls.</p>
 */
public class ChartPrinterPanel extends JPanel {

  /**
   * Owner frame, passed to the page model and used as the parent of the zoom options dialog.
   */
  private Frame frame;
  /**
   * Print job taken from the application window; it is reset when the panel is built and cancelled
   * from the progress card.
   */
  private PrintJob printController;

  private PrintDialog owner;

  // Application resources
  private Drill chartHost = null;
  private AppWindow appContext;
  private AppSettings settings;

  /**
   * Rebuilt from the application paths on every refresh call, so nothing in it carries over from
   * one refresh to the next.
   */
  private EventBus chartRenderer = null;
  private GridScene previewChart = null;
  /**
   * Page id passed to the last refresh; onPagesEdited looks this id up again to recompute the
   * scratch list's version.
   */
  private int pageIndex = 0;
  /**
   * Starts at 2, but refresh replaces it with the stored display setting, whose default is 4.
   */
  private int secondarySize = 2;
  private Color secondaryColor = java.awt.Color.black;

  /**
   * Scratch list made fresh on each refresh, holding either the found page node or an item created
   * for the page id; it becomes the model's secondary data.
   */
  private TabList chartList;
  /**
   * True only when refresh found pageIndex in the point table; when false, onPagesEdited leaves
   * the scratch list's version alone because there is no index to add.
   */
  private boolean chartFound = false;

  /**
   * Option string from the zoom options dialog; empty until loadPreferences fills it (default
   * "PL"), and changed only when the dialog is confirmed.
   */
  private String zoomToFitOpts = "";

  /**
   * Scrollable page model shown in the preview area; the bulk combos, the mode choices and page
   * number edits all act on it.
   */
  private DrillBookScrollPane printModel;

  private boolean busy = false;
  private String title = StringResources.getString("printer.ChartPrinter.1");

  private String ownerName = null;

  private final AntialiasedCheckBox printNotesBox = new AntialiasedCheckBox();

  private final JPanel noteRadioPanel = new JPanel();
  private final JPanel noteSizePanel = new JPanel();
  private final JPanel noteSizeSpacer = new JPanel();
  private final AntialiasedCheckBox note1Radio = new AntialiasedCheckBox();
  private final AntialiasedCheckBox note2Radio = new AntialiasedCheckBox();
  private final AntialiasedCheckBox note3Radio = new AntialiasedCheckBox();
  private final AntialiasedCheckBox note4Radio = new AntialiasedCheckBox();
  private final AntialiasedCheckBox note5Radio = new AntialiasedCheckBox();
  private final ScaledLabel noteSizeLabel = new ScaledLabel();
  private final JTextField noteFontSizeField = new JTextField();

  private int noteToPrint = 1;

  private final AntialiasedCheckBox thickerGridLinesBox = new AntialiasedCheckBox();
  private final AntialiasedCheckBox setInfoBox = new AntialiasedCheckBox();
  private final JPanel overrideFontPanel = new JPanel();
  private final AntialiasedCheckBox overrideFontBox = new AntialiasedCheckBox();
  private final JTextField overrideFontSizeField = new JTextField();

  private final JPanel overrideFontSpacer = new JPanel();

  private final JPanel previewHolder = new JPanel();
  private final JPanel mainPanel = new JPanel();

  /**
   * The three output mode buttons share no ButtonGroup; selectOneChart, selectPrintAll and
   * selectThumbnails each select one and clear the other two by hand.
   */
  private final AntialiasedRadioButton oneChartBox = new AntialiasedRadioButton();
  private final AntialiasedRadioButton printAllBox = new AntialiasedRadioButton();
  private final AntialiasedRadioButton thumbnailsBox = new AntialiasedRadioButton();

  private final AntialiasedCheckBox symbolsBlackBox = new AntialiasedCheckBox();
  private final AntialiasedCheckBox symbolsAsDotsBox = new AntialiasedCheckBox();

  private final AntialiasedCheckBox labelsBox = new AntialiasedCheckBox();
  private final AntialiasedCheckBox textBox = new AntialiasedCheckBox();
  private final AntialiasedCheckBox propsBox = new AntialiasedCheckBox();
  private final AntialiasedCheckBox thickerBox = new AntialiasedCheckBox();

  private final AntialiasedButton printButton = new AntialiasedButton();
  /**
   * Previous and next are radio buttons without a shared group as well; selectPrevious and
   * selectNext keep exactly one of them on.
   */
  private final AntialiasedRadioButton previousButton = new AntialiasedRadioButton();
  private final AntialiasedRadioButton nextButton = new AntialiasedRadioButton();
  private final AntialiasedCheckBox performerBox = new AntialiasedCheckBox();
  private final AntialiasedCheckBox centerpointBox = new AntialiasedCheckBox();
  private final ScaledLabel rightLabel = new ScaledLabel();
  /**
   * These three combos work as command menus: index 0 is a resting entry, any other index runs a
   * bulk action on the page model, and the handler then resets the combo to index 0.
   */
  private final HeavyweightComboBox zoomCombo = new HeavyweightComboBox();
  private final HeavyweightComboBox printCombo = new HeavyweightComboBox();
  private final HeavyweightComboBox rangeCombo = new HeavyweightComboBox();
  private final AntialiasedCheckBox magnifySymbolsBox = new AntialiasedCheckBox();
  private final ScaledLabel pagesLabel = new ScaledLabel();
  private final JTextField pagesField = new JTextField();
  private final JTextField thumbsPerPageField = new JTextField();
  private final AntialiasedCheckBox zoomToFitBox = new AntialiasedCheckBox();

  private final JPanel optionsPanel = new JPanel();
  private final GridLayout optionsLayout = new GridLayout();
  private final JPanel secondaryPanel = new JPanel();
  private final Border optionsEtched = BorderFactory.createEtchedBorder(Color.white, new Color(156,
      156, 158));
  private final Border optionsBorder = new TitledBorder(optionsEtched,
                                                        StringResources.getString(
                                                            "printer.ChartPrinter.4"));
  private final AlignedFlowLayout secondaryLayout = new AlignedFlowLayout();
  private final Border secondaryEtched = BorderFactory.createEtchedBorder(Color.white, new Color(
      156, 156, 158));
  private final Border secondaryBorder = new TitledBorder(secondaryEtched,
                                                          StringResources.getString(
                                                              "printer.ChartPrinter.0"));
  private final JPanel secondaryOptsPanel = new JPanel();
  private final JPanel zoomPanel = new JPanel();
  private final JPanel northPanel = new JPanel();
  private final JPanel centerPanel = new JPanel();
  private final BorderLayout centerLayout = new BorderLayout();
  private final JPanel outerPanel = new JPanel();
  private final BorderLayout mainLayout = new BorderLayout();
  private final ColumnLayout northLayout = new ColumnLayout();
  private final BorderLayout outerLayout = new BorderLayout();
  private final JPanel pagesPanel = new JPanel();
  private final ColumnLayout pagesLayout = new ColumnLayout();
  private final ScaledLabel thumbsSuffixLabel = new ScaledLabel();
  private final JPanel buttonsPanel = new JPanel();
  private final AlignedFlowLayout secondaryOptsLayout = new AlignedFlowLayout();
  private final Border secondaryOptsEtched = BorderFactory.createEtchedBorder(Color.white, new Color(
      156, 156, 158));
  private final Border secondaryOptsBorder = new TitledBorder(secondaryOptsEtched,
      StringResources.getString("printer.ChartPrinter.2"));
  private final JPanel thumbsPanel = new JPanel();
  private final ColumnLayout thumbsLayout = new ColumnLayout();
  private final GridLayout buttonsLayout = new GridLayout();
  private final Border centerBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
  private final JPanel cardPanel = new JPanel();
  /**
   * Switches cardPanel between the card holding the print button and the progress card with its
   * cancel button.
   */
  private final CardLayout cardLayout = new CardLayout();
  private final JPanel progressPanel = new JPanel();
  private final AntialiasedButton cancelPrintButton = new AntialiasedButton();
  private final ScaledLabel progressLabel = new ScaledLabel();
  private final GridLayout progressLayout = new GridLayout();
  private final AntialiasedCheckBox facingBox = new AntialiasedCheckBox();
  private boolean firstLoad = true;
  private final AlignedFlowLayout zoomLayout = new AlignedFlowLayout();

  private boolean previewEnabled = true;

  /**
   * <p>Constructor.</p>
   *  @param frame    Frame
   * @param chart    Chart supervisor
   * @param dialog   App resources
   * @param op       owning dialog
   */
  public ChartPrinterPanel(Frame frame, Drill chart, AppWindow dialog, PrintDialog op)  {

    // Any exception while storing references or building widgets is printed and swallowed, so
    // construction goes on to the look-and-feel steps below.
    try {
      this.frame = frame;
      printController = dialog.getPrintJob();

      chartHost = chart;
      appContext = dialog;
      settings = dialog.getAppSettings();
      owner = op;

      // The page model must exist before initComponents, because the layout code places it inside
      // previewHolder.
      printModel = new DrillBookScrollPane(frame);

      // Initialize the UI components
      initComponents();

    } catch (Exception ex) {
      ex.printStackTrace();
    }

    // Do minor look and feel things
    this.setBackground(dialog.getDisplayHelper().getBackgroundColor());
    this.setOpaque(true);
    mainPanel.setOpaque(false);

    // The shared print job is reset once per panel construction, after all widgets exist.
    printController.reset();
    // The card panel starts on the buttons card; the progress card is only left again through
    // onCancelPrinting, which switches back to buttons.
    cardLayout.show(cardPanel,"buttons");
  }

  /**
   * <p>Component initialization.</p>
   *
   */
  private void initComponents() {
    // Initial selections set in this method are only defaults for a panel not yet refreshed;
    // loadPreferences overwrites each of them from settings.
    mainPanel.setLayout(mainLayout);
    symbolsBlackBox.setSelected(true);
    symbolsBlackBox.setText(StringResources.getString("printer.ChartPrinter.19"));
    symbolsBlackBox.setFocusPainted(false);
    symbolsBlackBox.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
    symbolsBlackBox.setOpaque(false);
    symbolsAsDotsBox.setSelected(false);
    symbolsAsDotsBox.setText(StringResources.getString("printer.ChartPrinter.118"));
    symbolsAsDotsBox.setFocusPainted(false);
    symbolsAsDotsBox.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
    symbolsAsDotsBox.setOpaque(false);
    oneChartBox.setSelected(false);
    oneChartBox.setText(StringResources.getString("printer.ChartPrinter.13"));
    oneChartBox.setFocusPainted(false);
    oneChartBox.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
    oneChartBox.setOpaque(false);
    oneChartBox.addActionListener(new PreviewActionListener2(this));
    printAllBox.setSelected(true);
    printAllBox.setText(StringResources.getString("printer.ChartPrinter.15"));
    printAllBox.setFocusPainted(false);
    printAllBox.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
    printAllBox.setOpaque(false);
    printAllBox.addActionListener(new SelectPrintAllListener(this));
    thumbnailsBox.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
    thumbnailsBox.setOpaque(false);
    thumbnailsBox.setFocusPainted(false);
    thumbnailsBox.setText(StringResources.getString("printer.ChartPrinter.18"));
    thumbnailsBox.addActionListener(new ApplyPageListener(this));
    secondaryOptsPanel.setLayout(secondaryOptsLayout);
    northPanel.add(secondaryOptsPanel);
    secondaryOptsPanel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    secondaryOptsPanel.setBorder(secondaryOptsBorder);
    secondaryOptsPanel.setOpaque(false);
    // The thumbs per page field is fixed at 30 pixels wide; thumbsPerPageValue parses its text and
    // yields 0 for anything that is not an integer.
    thumbsPerPageField.setFont(new java.awt.Font("", Font.PLAIN, 10));
    thumbsPerPageField.setMaximumSize(new Dimension(30, Integer.MAX_VALUE));
    thumbsPerPageField.setMinimumSize(new Dimension(30, 20));
    thumbsPerPageField.setPreferredSize(new Dimension(30, 20));
    thumbsSuffixLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    thumbsSuffixLabel.setText(StringResources.getString("printer.ChartPrinter.68"));
    secondaryOptsLayout.setHgap(0);
    secondaryOptsLayout.setVgap(0);
    thumbsPanel.setLayout(thumbsLayout);
    thumbsPanel.setOpaque(false);
    thumbsPanel.add(thumbnailsBox);
    thumbsPanel.add(thumbsPerPageField);
    thumbsPanel.add(thumbsSuffixLabel);
    secondaryOptsPanel.add(oneChartBox);
    secondaryOptsPanel.add(printAllBox);
    secondaryOptsPanel.add(thumbsPanel);
    // optionsPanel's GridLayout fills its cells row by row in add order, so the sequence of
    // optionsPanel.add calls, not the order of the setup calls, decides where each box appears.
    optionsPanel.add(symbolsBlackBox);
    optionsPanel.add(symbolsAsDotsBox);
    thickerBox.setText(StringResources.getString("printer.ChartPrinter.25"));
    thickerBox.setFocusPainted(false);
    thickerBox.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
    thickerBox.setOpaque(false);
    optionsPanel.add(thickerBox);
    printButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
    printButton.setFocusPainted(false);
    printButton.setText(StringResources.getString("printer.ChartPrinter.28"));
    labelsBox.setSelected(true);
    labelsBox.setText(StringResources.getString("printer.ChartPrinter.21"));
    labelsBox.setFocusPainted(false);
    labelsBox.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
    labelsBox.setOpaque(false);
    optionsPanel.add(labelsBox);
    performerBox.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
    performerBox.setOpaque(false);
    performerBox.setFocusPainted(false);
    performerBox.setText(StringResources.getString("printer.ChartPrinter.36"));
    optionsPanel.add(performerBox);
    optionsPanel.add(thickerGridLinesBox);
    thickerGridLinesBox.setOpaque(false);
    thickerGridLinesBox.setFocusPainted(false);
    thickerGridLinesBox.setFont(new java.awt.Font("", Font.PLAIN, 10));
    thickerGridLinesBox.setText(StringResources.getString("printer.ChartPrinter.26"));
    // zoomCombo gets its listener before its items; adding the first item to an empty combo
    // selects it, and because index 0 matches no branch in onZoomChanged, any event fired then
    // does nothing.
    zoomCombo.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
    zoomCombo.setPreferredSize(new Dimension(85, 18));
    zoomCombo.addActionListener(new ZoomChangeListener(this));
    // Index 0 is the resting entry; onZoomChanged maps index 1 to select all pages, 2 to invert
    // the selection and 3 to clear it.
    zoomCombo.addItem(StringResources.getString("printer.ChartPrinter.40"));
    zoomCombo.addItem(StringResources.getString("printer.ChartPrinter.41"));
    zoomCombo.addItem(StringResources.getString("printer.ChartPrinter.42"));
    zoomCombo.addItem(StringResources.getString("printer.ChartPrinter.43"));
    zoomCombo.setSelectedIndex(0);
    // Index 0 rests; onPrintComboChanged maps index 1 to flag every page and 2 to unflag every
    // page.
    printCombo.addItem(StringResources.getString("printer.ChartPrinter.44"));
    printCombo.addItem(StringResources.getString("printer.ChartPrinter.45"));
    printCombo.addItem(StringResources.getString("printer.ChartPrinter.46"));
    printCombo.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
    // Wide layouts get a 95 pixel print combo instead of the usual 85.
    if (WindowUtils.isWideLayout()) {
      printCombo.setPreferredSize(new Dimension(95, 18));
    } else {
      printCombo.setPreferredSize(new Dimension(85, 18));
    }
    printCombo.setSelectedIndex(0);
    // onRangeChanged maps index 1 to TAB_FIRST, 2 to TAB_NONE and 3 to TAB_SECOND, so the combo
    // order differs from the order the constant names suggest.
    rangeCombo.addItem(StringResources.getString("printer.ChartPrinter.48"));
    rangeCombo.addItem(StringResources.getString("printer.ChartPrinter.49"));
    rangeCombo.addItem(StringResources.getString("printer.ChartPrinter.50"));
    rangeCombo.addItem(StringResources.getString("printer.ChartPrinter.51"));
    rangeCombo.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
    rangeCombo.setPreferredSize(new Dimension(85, 18));
    rangeCombo.setSelectedIndex(0);
    pagesLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
    pagesLabel.setText(StringResources.getString("printer.ChartPrinter.58"));
    // Key events on the page number field go to a listener object; onPagesEdited reparses the
    // whole field text on each edit.
    pagesField.addKeyListener(new ChartPanelKeyListener(this));
    pagesPanel.setLayout(pagesLayout);
    zoomPanel.add(pagesPanel);
    pagesField.setFont(new java.awt.Font("", Font.PLAIN, 10));
    pagesField.setMaximumSize(new Dimension(30, Integer.MAX_VALUE));
    pagesField.setPreferredSize(new Dimension(30, 20));
    pagesPanel.setOpaque(false);
    pagesPanel.add(pagesLabel);
    pagesPanel.add(pagesField);
    rightLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    rightLabel.setPreferredSize(new Dimension(80, 15));
    rightLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    rightLabel.setText(StringResources.getString("printer.ChartPrinter.54"));
    // These two combos get their listeners after their items, so filling them fires no handler.
    printCombo.addActionListener(new PrintComboListener(this));
    rangeCombo.addActionListener(new RangeChangeListener(this));
    magnifySymbolsBox.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
    magnifySymbolsBox.setOpaque(false);
    magnifySymbolsBox.setFocusPainted(false);
    magnifySymbolsBox.setText(StringResources.getString("printer.ChartPrinter.56"));
    centerpointBox.setText(StringResources.getString("printer.ChartPrinter.37"));
    centerpointBox.setFocusPainted(false);
    centerpointBox.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
    centerpointBox.setOpaque(false);
    optionsPanel.add(centerpointBox);
    textBox.setSelected(true);
    textBox.setText(StringResources.getString("printer.ChartPrinter.23"));
    textBox.setFocusPainted(false);
    textBox.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
    textBox.setOpaque(false);
    optionsPanel.add(textBox);
    optionsPanel.add(propsBox);
    propsBox.setSelected(true);
    propsBox.setOpaque(false);
    propsBox.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
    propsBox.setFocusPainted(false);
    propsBox.setText(StringResources.getString("printer.ChartPrinter.24"));
    zoomToFitBox.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
    zoomToFitBox.setOpaque(false);
    zoomToFitBox.setFocusPainted(false);
    zoomToFitBox.setText(StringResources.getString("printer.ChartPrinter.60"));
    zoomToFitBox.addActionListener(new EditZoomOptionsListener(this));
    optionsPanel.setFont(new java.awt.Font("", Font.PLAIN, 10));
    optionsPanel.setBorder(optionsBorder);
    optionsPanel.setOpaque(false);
    optionsPanel.setLayout(optionsLayout);
    // Three columns with zero rows lets the grid add rows as needed: the eighteen children added
    // to optionsPanel give six rows of three.
    optionsLayout.setColumns(3);
    optionsLayout.setRows(0);
    zoomPanel.setLayout(zoomLayout);
    northPanel.setLayout(northLayout);
    centerPanel.setLayout(centerLayout);

    // Smaller preview area when personalized drill books are available
    if (appContext.getAppSettings().isPlugInEnabled("Personalized Drill Books")) {
      centerPanel.setPreferredSize(new Dimension(1280, 140));
    }
    else {
      centerPanel.setPreferredSize(new Dimension(1280, 270));
    }

    centerPanel.setFont(new java.awt.Font("", Font.PLAIN, 10));
    outerPanel.setLayout(outerLayout);
    northPanel.setOpaque(false);
    // The north panel, which holds both titled option groups, is given a fixed preferred height of
    // 115 pixels.
    northPanel.setPreferredSize(new Dimension(10, 115));

    buttonsPanel.setLayout(buttonsLayout);
    centerPanel.setBorder(centerBorder);
    centerPanel.setOpaque(false);
    cardPanel.setLayout(cardLayout);
    cancelPrintButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    cancelPrintButton.setText(StringResources.getString("printer.ChartPrinter.70"));
    cancelPrintButton.addActionListener(new CloseListener(this));
    progressLabel.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
    progressLabel.setForeground(Color.red);
    progressLabel.setText(StringResources.getString("printer.ChartPrinter.72"));
    progressPanel.setLayout(progressLayout);
    outerPanel.setOpaque(false);
    zoomPanel.setOpaque(false);
    progressPanel.setOpaque(false);
    cardPanel.setOpaque(false);
    zoomPanel.add(rightLabel);
    zoomPanel.add(zoomCombo);
    zoomPanel.add(printCombo);
    zoomPanel.add(rangeCombo);
    optionsPanel.add(zoomToFitBox);
    optionsPanel.add(magnifySymbolsBox);
    this.add(mainPanel, java.awt.BorderLayout.CENTER);
    northPanel.add(optionsPanel);
    facingBox.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
    facingBox.setOpaque(false);
    facingBox.setFocusPainted(false);
    facingBox.setText(StringResources.getString("printer.ChartPrinter.75"));
    optionsPanel.add(facingBox);
    optionsPanel.add(setInfoBox);
    setInfoBox.setSelected(true);
    setInfoBox.setOpaque(false);
    setInfoBox.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
    setInfoBox.setFocusPainted(false);
    setInfoBox.setText(StringResources.getString("printer.ChartPrinter.140"));
    // The override font box and its size field share one horizontal panel so that together they
    // fill a single grid cell.
    optionsPanel.add(overrideFontPanel);
    overrideFontPanel.setOpaque(false);
    overrideFontPanel.setLayout(new BoxLayout(overrideFontPanel, BoxLayout.X_AXIS));
    overrideFontPanel.add(overrideFontBox);
    overrideFontBox.setFont(new java.awt.Font("", Font.PLAIN, 10));
    overrideFontBox.setOpaque(false);
    overrideFontBox.setText(StringResources.getString("printer.ChartPrinter.141"));
    overrideFontBox.addActionListener(new PreviewEventListener(this));
    overrideFontPanel.add(overrideFontSizeField);
    overrideFontSizeField.setPreferredSize(new Dimension(30, 20));
    overrideFontSizeField.setFont(new java.awt.Font("", Font.PLAIN, 10));
    noteSizeSpacer.setOpaque(false);
    noteSizeSpacer.setPreferredSize(new Dimension(60, 20));
    // Empty spacer in cell 15 of the grid, the last cell of the fifth row, so that printNotesBox
    // starts the sixth row with the note selectors and the size field beside it.
    optionsPanel.add(noteSizeSpacer);
    optionsPanel.add(printNotesBox);
    printNotesBox.setFont(new java.awt.Font("", Font.PLAIN, 10));
    printNotesBox.setOpaque(false);
    printNotesBox.setText(StringResources.getString("printer.ChartPrinter.138"));
    printNotesBox.addActionListener(new PreviewDismissListener(this));
    optionsPanel.add(noteRadioPanel);
    optionsPanel.add(noteSizePanel);
    noteSizeLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
    noteSizeLabel.setText(StringResources.getString("printer.ChartPrinter.139"));
    noteSizePanel.add(noteSizeLabel);
    noteFontSizeField.setPreferredSize(new Dimension(30, 20));
    noteFontSizeField.setMaximumSize(new Dimension(30, 20));
    noteFontSizeField.setFont(new java.awt.Font("", Font.PLAIN, 10));
    // Default note font size before preferences load; loadPreferences uses the same default of 18.
    noteFontSizeField.setText("18");
    noteSizePanel.add(noteFontSizeField);
    noteRadioPanel.setLayout(new BoxLayout(noteRadioPanel, BoxLayout.X_AXIS));
    noteRadioPanel.setOpaque(false);
    noteSizePanel.setLayout(new BoxLayout(noteSizePanel, BoxLayout.X_AXIS));
    noteSizePanel.setOpaque(false);
    // The five note selectors are check boxes, so several notes can be chosen at once; each one is
    // saved as its own PrintNote flag.
    note1Radio.setName("rbNote1");
    noteRadioPanel.add(note1Radio);
    note1Radio.setOpaque(false);
    note1Radio.setMargin(new Insets(2, 2, 2, 2));
    note1Radio.setFont(new java.awt.Font("", Font.PLAIN, 10));
    note1Radio.setText("1");
    note2Radio.setName("rbNote2");
    noteRadioPanel.add(note2Radio);
    note2Radio.setFont(new java.awt.Font("", Font.PLAIN, 10));
    note2Radio.setMargin(new Insets(2, 2, 2, 2));
    note2Radio.setOpaque(false);
    note2Radio.setText("2");
    note3Radio.setName("rbNote3");
    noteRadioPanel.add(note3Radio);
    note3Radio.setMargin(new Insets(2, 2, 2, 2));
    note3Radio.setOpaque(false);
    note3Radio.setFont(new java.awt.Font("", Font.PLAIN, 10));
    note3Radio.setText("3");
    note4Radio.setName("rbNote4");
    noteRadioPanel.add(note4Radio);
    note4Radio.setMargin(new Insets(2, 2, 2, 2));
    note4Radio.setOpaque(false);
    note4Radio.setFont(new java.awt.Font("", Font.PLAIN, 10));
    note4Radio.setText("4");
    note5Radio.setName("rbNote5");
    noteRadioPanel.add(note5Radio);
    note5Radio.setMargin(new Insets(2, 2, 2, 2));
    note5Radio.setOpaque(false);
    note5Radio.setFont(new java.awt.Font("", Font.PLAIN, 10));
    note5Radio.setText("5");
    overrideFontPanel.add(overrideFontSpacer);
    overrideFontSpacer.setOpaque(false);
    overrideFontSpacer.setPreferredSize(new Dimension(60, 20));
    mainPanel.add(northPanel, java.awt.BorderLayout.NORTH);
    previousButton.setText(StringResources.getString("printer.ChartPrinter.31"));
    previousButton.setFocusPainted(false);
    previousButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
    previousButton.setOpaque(false);
    previousButton.addActionListener(new SelectPreviousListener(this));
    nextButton.setText(StringResources.getString("printer.ChartPrinter.33"));
    nextButton.setFocusPainted(false);
    nextButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
    nextButton.setOpaque(false);
    nextButton.addActionListener(new SelectNextListener(this));
    secondaryPanel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    northPanel.add(secondaryPanel);
    secondaryPanel.setBorder(secondaryBorder);
    secondaryPanel.setOpaque(false);
    secondaryPanel.setLayout(secondaryLayout);
    secondaryLayout.setHgap(0);
    secondaryLayout.setVgap(0);
    secondaryPanel.add(previousButton);
    secondaryPanel.add(nextButton);
    buttonsPanel.add(printButton);
    mainPanel.add(centerPanel, java.awt.BorderLayout.CENTER);
    centerPanel.add(previewHolder);
    // previewHolder uses BorderLayout so that the page model placed at CENTER fills the holder.
    previewHolder.setLayout(new BorderLayout());
    previewHolder.add(printModel, java.awt.BorderLayout.CENTER);
    outerPanel.add(zoomPanel, java.awt.BorderLayout.WEST);
    centerPanel.add(zoomPanel, java.awt.BorderLayout.WEST);
    progressPanel.add(progressLabel);
    progressPanel.add(cancelPrintButton);
    outerPanel.add(cardPanel, java.awt.BorderLayout.EAST);
    // CardLayout first shows the first card added, which is progress, so the constructor has to
    // show the buttons card explicitly after initComponents.
    cardPanel.add(progressPanel, "progress");
    cardPanel.add(buttonsPanel,"buttons");
  }

  /**
   * <p>Refresh contents of panel.</p>
   *
   */
  public void refresh(int pageID, int version) {
    // The page id is stored first; the later lookups and onPagesEdited both depend on it.
    pageIndex = pageID;

    chartRenderer = new EventBus(appContext.getAppPaths());
    secondarySize = settings.getDisplayInt("SecondarySize", 4);
    secondaryColor = settings.getDisplayColor("SecondaryColor", AppConstants.BLACK);
    // Must run before setUseSecondary below, which reads the oneChartBox state that preferences
    // have just restored.
    loadPreferences(); // Load preferences for printing

    TabList pointList = chartHost.getPointTable();

    // The model's primary data is the host's full point table; the scratch list built below
    // becomes its secondary data.
    printModel.setPrimaryData(pointList);

    chartList = new TabList(chartHost);
    int baseVersion = pointList.getVersion();

    PageNode info = pointList.findById(pageIndex);
    if (info == null) {
      chartFound = false;
      // When the page id is missing from the point table, the scratch list gets a new item for
      // that id and its version is not set here.
      chartList.createItem(pageIndex);
    }
    else {
      chartFound = true;

      int index = pointList.indexOf(info);
      // The scratch version is the table's base version plus the page's position: a base of 10
      // with the page at index 3 gives 13.
      chartList.setVersion(baseVersion + index);

      // Copy cursor to scratch list
      chartList.putItem(info);
    }

    // Construct the secondary chart
    printModel.setSecondaryData(chartList);
    // Whether the model shows the scratch list follows the restored one chart selection.
    printModel.setUseSecondary(oneChartBox.isSelected());

    // The field shows the table's base version, not the page's own offset version; edits to it go
    // through onPagesEdited.
    pagesField.setText(Integer.toString(baseVersion));

    // Disable options that we don't support
    if (appContext.getSessionState().hasProductFlag(LicenseChecker.productViewer)) {
      oneChartBox.setEnabled(false);
      printAllBox.setEnabled(false);
      thumbnailsBox.setEnabled(true);

      oneChartBox.setSelected(false);
      printAllBox.setSelected(false);
      thumbnailsBox.setSelected(true);
    }
  }

  /**
   * <p>Save printing preferences.</p>
   *
   */
  void savePreferences() {
    // Secondary is stored as "next" or "previous"; any state without next selected, including
    // neither button on, saves "previous".
    if (nextButton.isSelected()) {
      settings.setPrintingString("Secondary", "next");
    }
    else {
      settings.setPrintingString("Secondary", "previous");
    }

    settings.setPrintingBool("OneChart", oneChartBox.isSelected());
    settings.setPrintingBool("PrintAll", printAllBox.isSelected());
    settings.setPrintingBool("Thumbnails", thumbnailsBox.isSelected());
    settings.setPrintingBool("SymbolsAsDots", symbolsAsDotsBox.isSelected());
    settings.setPrintingBool("SymbolsBlack", symbolsBlackBox.isSelected());
    settings.setPrintingBool("Labels", labelsBox.isSelected());
    settings.setPrintingBool("Text", textBox.isSelected());
    settings.setPrintingBool("Props", propsBox.isSelected());
    settings.setPrintingBool("Thicker", thickerBox.isSelected());
    settings.setPrintingBool("ThickerGridLines", thickerGridLinesBox.isSelected());
    settings.setPrintingBool("Centerpoint", centerpointBox.isSelected());
    settings.setPrintingBool("MagnifySymbols", magnifySymbolsBox.isSelected());
    // Numeric fields go through the parse helpers, so empty or non-integer text is stored as 0.
    settings.setPrintingInt("ThumbsPerPage", thumbsPerPageValue());
    settings.setPrintingBool("OverrideTextBoxFont", overrideFontBox.isSelected());
    settings.setPrintingInt("OverrideTextBoxFontSize", overrideFontSizeValue());
    settings.setPrintingBool("ZoomToFit", zoomToFitBox.isSelected());
    settings.setPrintingString("ZoomToFitOpts", zoomToFitOpts);
    settings.setPrintingBool("Facing", facingBox.isSelected());
    settings.setPrintingBool("SetInfo", setInfoBox.isSelected());

    // The view is stored as a text value, "performer" or "director", rather than as a flag.
    if (performerBox.isSelected()) {
      settings.setPrintingString("Viewpoint", "performer");
    }
    else {
      settings.setPrintingString("Viewpoint", "director");
    }

    settings.setPrintingBool("PrintNotes", printNotesBox.isSelected());
    settings.setPrintingInt("ProdNoteFontSize", noteFontSizeValue());
    settings.setPrintingBool("PrintNote1", note1Radio.isSelected());
    settings.setPrintingBool("PrintNote2", note2Radio.isSelected());
    settings.setPrintingBool("PrintNote3", note3Radio.isSelected());
    settings.setPrintingBool("PrintNote4", note4Radio.isSelected());
    settings.setPrintingBool("PrintNote5", note5Radio.isSelected());
    // Settings are flushed once, after every value has been written.
    settings.flushPrefs();
  }

  /**
   * <p>Load printing preferences.</p>
   *
   */
  private void loadPreferences() {
    printNotesBox.setSelected(settings.getPrintingBool("PrintNotes", false));
    noteFontSizeField.setText(settings.getPrintingString("ProdNoteFontSize", "18"));

    // Each stored per-note flag that is set selects its note box; note 1 is selected by default.
    // The boxes are check boxes, so a box selected earlier is not cleared here.
    if (settings.getPrintingBool("PrintNote5", false)) {
      note5Radio.setSelected(true);
    }

    if (settings.getPrintingBool("PrintNote4", false)) {
      note4Radio.setSelected(true);
    }

    if (settings.getPrintingBool("PrintNote3", false)) {
      note3Radio.setSelected(true);
    }

    if (settings.getPrintingBool("PrintNote2", false)) {
      note2Radio.setSelected(true);
    }

    if (settings.getPrintingBool("PrintNote1", true)) {
      note1Radio.setSelected(true);
    }

    // Runs after printNotesBox and the note boxes are restored, so the note controls come up
    // enabled exactly when notes printing is on.
    updateNoteControls();
    // Each mode flag is restored on its own without calling the select methods, so the enabled
    // state of previous and next is not changed here.
    oneChartBox.setSelected(settings.getPrintingBool("OneChart", false));
    printAllBox.setSelected(settings.getPrintingBool("PrintAll", true));
    thumbnailsBox.setSelected(settings.getPrintingBool("Thumbnails", false));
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
    // Called after overrideFontBox is restored, so its size field is enabled only when the box is
    // checked.
    updateFontSizeControl();

    // Only the exact string "director" gives director view; any other stored value turns performer
    // view on.
    if (settings.getPrintingString("Viewpoint", "director").equals("director")) {
      setPerformerView(false);
    }
    else {
      setPerformerView(true);
    }

    // Both secondary buttons are cleared first; then "next" selects next, and anything else,
    // including the "none" default, selects previous.
    String secondary = settings.getPrintingString("Secondary", "none");
    nextButton.setSelected(false);
    previousButton.setSelected(false);

    if (secondary.equals("next")) {
      nextButton.setSelected(true);
    }
    else {
      previousButton.setSelected(true);
    }
  }

  /**
   * <p>Convert thumbsPerPage setting into an integer.</p>
   *
   * @return int
   */
  private int thumbsPerPageValue() {
    int out;

    // Any parse failure returns 0: empty text, "8a" or " 8" with a leading space all give 0.
    try {
      out = Integer.parseInt(thumbsPerPageField.getText());
    } catch (Exception ex) {
      out = 0;
    }

    return out;
  }

  /**
   * <p>Get overridden font size setting as integer.</p>
   *
   * @return int
   */
  private int overrideFontSizeValue() {
    int out;

    // Same rule as the other helpers: "12.5" or empty text gives 0.
    try {
      out = Integer.parseInt(overrideFontSizeField.getText());
    } catch (Exception ex) {
      out = 0;
    }

    return out;
  }

  /**
   * <p>Get note font size setting as integer.</p>
   *
   * @return int
   */
  private int noteFontSizeValue() {
    int out;

    // Integer.parseInt does not trim, so " 18" typed with a space is saved as 0.
    try {
      out = Integer.parseInt(noteFontSizeField.getText());
    } catch (Exception ex) {
      out = 0;
    }

    return out;
  }

  /**
   * <p>Set the performer vs. director toggle.</p>
   *
   * @param perform boolean
   */
  private void setPerformerView(boolean perform) {
    // Only the performer box holds the view; director view is simply its unselected state.
    performerBox.setSelected(perform);
  }

  /**
   * <p>Select the One Chart option.</p>
   *
   */
  final void selectOneChart() {
    // One chart mode switches the model to the scratch list and disables previous and next;
    // selecting print all or thumbnails enables them again.
    oneChartBox.setSelected(true);
    printAllBox.setSelected(false);
    thumbnailsBox.setSelected(false);
    printModel.setUseSecondary(true);
    previousButton.setEnabled(false);
    nextButton.setEnabled(false);
  }

  /**
   * <p>Select the Print All option.</p>
   *
   */
  final void selectPrintAll() {
    // Puts the model back on the primary point table and enables the secondary direction buttons.
    oneChartBox.setSelected(false);
    printAllBox.setSelected(true);
    thumbnailsBox.setSelected(false);
    printModel.setUseSecondary(false);
    previousButton.setEnabled(true);
    nextButton.setEnabled(true);
  }

  /**
   * <p>Select the Thumbnails option.</p>
   *
   */
  final void selectThumbnails(ActionEvent e) {
    // Matches print all in model and button state; only which mode box is selected differs.
    oneChartBox.setSelected(false);
    printAllBox.setSelected(false);
    thumbnailsBox.setSelected(true);
    printModel.setUseSecondary(false);
    previousButton.setEnabled(true);
    nextButton.setEnabled(true);
  }

  /**
   * <p>Update note controls to reflect current settings.</p>
   *
   */
  private void updateNoteControls() {
    // All seven note controls follow printNotesBox; disabling keeps their selection and text, and
    // savePreferences still reads them while they are disabled.
    if (printNotesBox.isSelected()) {
      note1Radio.setEnabled(true);
      note2Radio.setEnabled(true);
      note3Radio.setEnabled(true);
      note4Radio.setEnabled(true);
      note5Radio.setEnabled(true);
      noteSizeLabel.setEnabled(true);
      noteFontSizeField.setEnabled(true);
    }
    else {
      note1Radio.setEnabled(false);
      note2Radio.setEnabled(false);
      note3Radio.setEnabled(false);
      note4Radio.setEnabled(false);
      note5Radio.setEnabled(false);
      noteSizeLabel.setEnabled(false);
      noteFontSizeField.setEnabled(false);
    }
  }

  /**
   * <p>Update text size control to reflect current setting.</p>
   *
   */

  private void updateFontSizeControl() {
    // The field keeps its text while disabled, and savePreferences saves that text whatever the
    // box state.
    if (overrideFontBox.isSelected()) {
      overrideFontSizeField.setEnabled(true);
    }
    else {
      overrideFontSizeField.setEnabled(false);
    }
  }

  /**
   * <p>Wrap up the chart printing session.</p>
   *
   */
  public void finish() {
    // Tells the host its point table changed, since page number edits in this panel set the
    // table's version directly.
    chartHost.notifyDirtyPointTable();
  }

  /**
   * <p>Select previous as the secondary drill.</p>
   *
   * @param e ActionEvent
   */
  final void selectPrevious(ActionEvent e) {
    // Keeps previous and next mutually exclusive; the choice is only stored when savePreferences
    // runs.
    previousButton.setSelected(true);
    nextButton.setSelected(false);
  }

  /**
   * <p>Select next as the secondary drill.</p>
   *
   * @param e ActionEvent
   */

  final void selectNext(ActionEvent e) {
    previousButton.setSelected(false);
    nextButton.setSelected(true);
  }

  /**
   * <p>Do the appropriate things when notes are toggled.</p>
   *
   * @param e ActionEvent
   */

  final void onNotesToggled(ActionEvent e) {
    // Only updates which note controls are enabled; nothing is stored until savePreferences.
    updateNoteControls();
  }

  /**
   * <p>Do the appropriate things when override text font size is toggled.</p>
   *
   * @param e ActionEvent
   */
  final void onOverrideFontToggled(ActionEvent e) {
    updateFontSizeControl();
  }

  /**
   * <p>Respond to changes in the selection combobox.</p>
   *
   * @param e ActionEvent
   */

  final void onZoomChanged(ActionEvent e) {
    // At most one of these three index tests can match, so at most one bulk action runs per event.
    if (zoomCombo.getSelectedIndex() == 1) {
      printModel.setAllSelected(true);
    }

    if (zoomCombo.getSelectedIndex() == 2) {
      printModel.invertSelection();
    }

    if (zoomCombo.getSelectedIndex() == 3) {
      printModel.setAllSelected(false);
    }

    // Resetting to index 0 keeps the combo usable as a one-shot command menu; if the reset
    // re-enters this handler, index 0 matches no branch and it returns without acting.
    zoomCombo.setSelectedIndex(0);
  }

  /**
   * <p>Respond to changes in the print combobox.</p>
   *
   * @param e ActionEvent
   */
  final void onPrintComboChanged(ActionEvent e) {
    if (printCombo.getSelectedIndex() == 1) {
      printModel.setAllFlagged(true);
    }

    if (printCombo.getSelectedIndex() == 2) {
      printModel.setAllFlagged(false);
    }

    // Same reset as the zoom combo; a re-entered call at index 0 changes no flags.
    printCombo.setSelectedIndex(0);
  }

  /**
   * <p>Respond to changes in the label combobox.</p>
   *
   * @param e ActionEvent
   */
  final void onRangeChanged(ActionEvent e) {
    if (rangeCombo.getSelectedIndex() == 1) {
      printModel.setAllLabels(PageNode.getTabLabel(PageNode.TAB_FIRST));
    }

    if (rangeCombo.getSelectedIndex() == 2) {
      printModel.setAllLabels(PageNode.getTabLabel(PageNode.TAB_NONE));
    }

    if (rangeCombo.getSelectedIndex() == 3) {
      printModel.setAllLabels(PageNode.getTabLabel(PageNode.TAB_SECOND));
    }

    // Same reset as the other combos, so choosing the same label action twice in a row still fires
    // it again.
    rangeCombo.setSelectedIndex(0);
  }

  /**
   * <p>Respond to edits to pages text field.</p>
   *
   * @param e KeyEvent
   */
  final void onPagesEdited(KeyEvent e) {
    int baseVersion;

    // The whole body sits in a try whose catch ignores every exception, so partial input such as
    // an empty field or "-" leaves the table, scratch list and model unchanged.
    try {
      baseVersion = Integer.parseInt(pagesField.getText());

      TabList pointList = chartHost.getPointTable();
      // Sets the table's base version; for example, typing 5 with the page at index 2 then gives
      // the scratch list version 7.
      pointList.setVersion(baseVersion);

      if (chartFound == true) {
        // The page's index is looked up afresh on each edit rather than kept from refresh.
        int index = pointList.indexOf(pointList.findById(pageIndex));
        chartList.setVersion(baseVersion + index);
      }

      // The model is refreshed first to show the new versions, then the host is told its point
      // table is dirty.
      printModel.refresh();

      chartHost.notifyDirtyPointTable();
    } catch (Exception ex) {}
  }

  /**
   * <p>Edit zooming options.</p>
   *
   * @param e ActionEvent
   */
  final void editZoomOptions(ActionEvent e) {
    // Runs only when the box is checked after the click; unchecking opens no dialog and keeps the
    // last option string for saving.
    if (zoomToFitBox.isSelected()) {
      ZoomPrintOptionsDialog zoomDlg = new ZoomPrintOptionsDialog(frame, zoomToFitOpts);
      zoomDlg.setVisible(true);

      // isConfirmed is read as soon as setVisible returns, which relies on setVisible blocking
      // until the dialog closes, as a modal dialog does; cancelling keeps the earlier option
      // string.
      if (zoomDlg.isConfirmed()) {
        zoomToFitOpts = zoomDlg.getOptionString();
      }
    }
  }

  /**
   * <p>Respond to the progress panel's button.</p>
   *
   * @param e ActionEvent
   */
  final void onCancelPrinting(ActionEvent e) {
    // The print job is cancelled before the cards are swapped, so the print button reappears only
    // after cancel has returned.
    printController.cancel();
    cardLayout.show(cardPanel,"buttons");
  }
}
