/*
 * Shows a modal Swing dialog that previews instruction lists in a table and prints them or writes
 * them to a PDF file. The full constructor snapshots the stage view's highlighted selection,
 * registers a listener on the shared print session, builds the widgets and then loads stored
 * options. The option setters all lead into refreshView, which rebuilds and sorts the label list,
 * builds the set sequence for every performer or for one label, and rewraps the table cells.
 * onPrintClicked and onPdfClicked start a worker thread whose run() hands the job back to the
 * event thread. There it prints either the table (director) or one text report per label
 * (performer) through the print session, and release() detaches the listeners and disposes the set
 * sequence.
 */
package app.cmdset;

import printing.PrintController;
import printing.PrintJobType;

import config.FileUtils;
import printing.PrintJob;
import config.WindowUtils;

import app.AppSettings;
import app.core.AppWindow;
import app.core.DisplayHelper;
import app.core.StringResources;

import app.drill.CastListFile;
import app.drill.CastMemberList;
import app.drill.Drill;
import app.drill.Label;

import app.graph.HighlightList;
import app.graph.StageView;

import app.lines.FormationSet;
import app.lines.Group;
import app.lines.SetSequence;

import app.widgets.AntialiasedButton;
import app.widgets.AntialiasedCheckBox;
import app.widgets.ScaledLabel;

import layout.AlignedFlowLayout;

import com.wildcrest.j2printerworks.J2FlowPrinter;
import com.wildcrest.j2printerworks.J2TablePrinter;
import com.wildcrest.j2printerworks.J2TextPrinter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.SwingUtilities;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * <p>
 * Title: InstructionReport
 * </p>
 * <p>
 * Description: Instruction set printing options
 * </p>
 */
public class InstructionReport extends JDialog implements Runnable {
   // Properties
   final String[] labelsFull =
      { StringResources.getString("CommandSetEditor.15"),
         StringResources.getString("CommandSetEditor.2"),
         StringResources.getString("CommandSetEditor.3"),
         StringResources.getString("CommandSetEditor.4") };
   /**
    * Has one entry fewer than labelsFull, so setReportMode compares the table's column count with
    * this length to tell that the fourth column is currently hidden.
    */
   final String[] labelsShort =
      { StringResources.getString("CommandSetEditor.15"),
         StringResources.getString("CommandSetEditor.2"),
         StringResources.getString("CommandSetEditor.3") };
   int state = 0;
   /** The instruction set being reported */
   Drill instructionSet;
   /** Access to our editing area */
   private AppWindow context;
   /** Our saved preferences */
   private AppSettings prefs;
   /**
    * Stage view whose selection decides which performers are listed; buildInstructionList
    * overwrites its selected list on every rebuild.
    */
   private StageView controller;
   /** Printing strategy */
   private PrintController printJob = null;
   /** A printer thread if we need one */
   Thread printThread = null;
   /** Access to printer settings */
   private PrintJob printerSession;
   /** The current select set of labels */
   private CastMemberList instructions = null;
   /**
    * Rows of groups per formation set, shown in the table and reused by the print reports; rebuilt
    * through buildFor or buildAll, and disposed and set to null by release, after which run()
    * skips its final refresh.
    */
   SetSequence sets;
   /**
    * Index into instructions of the label shown in performer mode; updateNavButtons enables
    * previous and next from it.
    */
   int currentIndex = 0;
   /** Whether output is written to a PDF file */
   private boolean pdfMode = false;
   /** File name to use when writing PDF output */
   private String fileName = "Untitled";
   /** The path we write PDF output to, else null */
   private String filePath = null;
   /** Report type. One of the supported constants */
   ReportMode reportMode = ReportMode.Undefined;
   /** CastMember selection source. One of the supported constants */
   private SelectionMode selectionMode =
      SelectionMode.Undefined;
   /** Type of sort for table. One of the supported constants */
   private SortMode sortMode =
      SortMode.Undefined;
   /** Subset of the full selection to display, if any */
   private HighlightList selection = new HighlightList(controller);
   /**
    * Height of a one-line row in pixels, the small font's height plus 2, set only by the full
    * constructor; resizeRows multiplies it by the line count of each row.
    */
   private int rowHeight;
   // Components
   /** Listens to the print session */
   private final ReportPrintHandler printerListener =
      new ReportPrintHandler(this);
   /** Model for the instruction table */
   private final InstructionTableModel tableModel =
      new InstructionTableModel(this);
   /**
    * Used both to measure rowHeight and to wrap cell text to the on-screen column widths in
    * refreshTable.
    */
   final Font smallFont = new Font("Arial", Font.PLAIN, 10);
   /** Font size for printing */
   private final Font printFont = new Font("Arial", Font.PLAIN, 9);
   /**
    * Added to the table's column model by the full constructor and removed again in release.
    */
   private final ColumnListener columnListener =
      new ColumnListener(this);
   /** Status variable */
   boolean printing = false;
   /** Reference for saved hidden column */
   private TableColumn hiddenColumn;
   // Declare GUI components
   private final ButtonGroup reportTypeGroup = new ButtonGroup();
   /**
    * Makes the all and selection radios exclusive, so the selection option always has a single
    * value.
    */
   private final ButtonGroup selectionGroup = new ButtonGroup();
   /**
    * Makes the director and performer radios exclusive; reportTypeGroup above does the same for
    * the four sort radios.
    */
   private final ButtonGroup modeGroup = new ButtonGroup();
   private final JPanel mainPanel = new JPanel();
   private final BorderLayout mainLayout = new BorderLayout();
   private final JPanel topPanel = new JPanel();
   private final AntialiasedButton saveSettingsButton = new AntialiasedButton();
   private final JPanel bottomPanel = new JPanel();
   private final AntialiasedButton closeButton = new AntialiasedButton();
   private final AntialiasedButton printButton = new AntialiasedButton();
   private final BorderLayout topLayout = new BorderLayout();
   private final JPanel optionsPanel = new JPanel();
   private final AlignedFlowLayout optionsLayout = new AlignedFlowLayout();
   private final JPanel centerPanel = new JPanel();
   private final JPanel tablePanel = new JPanel();
   private final JScrollPane tableScroll = new JScrollPane();
   private final BorderLayout tableLayout = new BorderLayout();
   private final JTableHeader tableHeader = new JTableHeader();
   private final Border panelBorder =
      BorderFactory.createEmptyBorder(5, 5, 5, 5);
   private final JButton pdfButton = new JButton();
   private final JTable table = new JTable();
   private final JPanel rightPanel = new JPanel();
   private final JPanel previewPanel = new JPanel();
   private final ScaledLabel titleLabel = new ScaledLabel();
   private final JPanel modePanel = new JPanel();
   private final AntialiasedCheckBox expandCheckBox =
      new AntialiasedCheckBox();
   private final JPanel spacerPanel = new JPanel();
   private final JPanel navPanel = new JPanel();
   final JRadioButton directorRadio = new JRadioButton();
   private final JRadioButton performerRadio = new JRadioButton();
   private final JRadioButton allRadio = new JRadioButton();
   private final JRadioButton selectionRadio = new JRadioButton();
   private final JRadioButton originalRadio = new JRadioButton();
   private final JRadioButton labelSymbolRadio = new JRadioButton();
   private final JRadioButton nameSymbolRadio = new JRadioButton();
   private final JRadioButton symbolLabelRadio = new JRadioButton();
   private final JPanel titlePanel = new JPanel();
   private final JLabel currentLabel = new JLabel();
   private final JButton prevButton = new JButton();
   private final JButton nextButton = new JButton();
   private final JPanel navButtons = new JPanel();
   private final JPanel labelPanel = new JPanel();
   private final JLabel modeLabel = new JLabel();
   final JLabel pageLabel = new JLabel();
   /**
    * Swing timer with a 1 ms delay that runs PrintPageStarter; run() stops it and hides pageLabel
    * once a job ends.
    */
   final Timer refreshTimer = new Timer(1, new PrintPageStarter(this));

   // Constructors
   /**
    * For internal debugging only.
    */
   public InstructionReport() {
      // Uses a new Frame as owner and leaves the drill, settings, print session, stage view and
      // set sequence null, so only the layout from buildUi is set up.
      this(new Frame(), "InstructionReport", false);
   }

   // Construct the dialog
   public InstructionReport(Frame frame, String title, boolean modal) {
      super(frame, title, modal);
      // Any failure while building is printed and swallowed, which can leave a partly built dialog
      // on screen.
      try {
         setDefaultCloseOperation(DISPOSE_ON_CLOSE);
         buildUi();
         pack();
         // pack() lets the components work out their preferred sizes first; the fixed 950 by 750
         // size then replaces the packed size before centring.
         setSize(new Dimension(950, 750));
         WindowUtils.center(frame, this);
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   /**
    * @param mw
    *           The familiar AppWindow object
    * @param ctrlr
    *           The familiar StageView object
    * @param cmdset
    *           The current instruction set
    * @param sets
    *           The set sequence shown in the table
    * @param printJob
    *           The strategy for handling printing commands
    */
   public InstructionReport(AppWindow mw, StageView ctrlr,
         Drill cmdset, SetSequence sets, PrintController printJob) {
      // The app frame owns the dialog and it is modal, so showing it blocks the caller until the
      // dialog is hidden or disposed.
      super(mw.getDisplayHelper().getFrame(),
            StringResources.getString("CommandSetEditor.17"), true);
      try {
         context = mw;
         prefs = mw.getAppSettings();
         printerSession = mw.getPrintJob();
         instructionSet = cmdset;
         this.sets = sets;
         controller = ctrlr;
         this.printJob = printJob;
         // Take snapshots
         controller.applyHighlighted();
         // The highlight is applied before the copy, so the snapshot holds the user's current
         // selection; buildInstructionList later restores controller.selected from it after
         // selecting everyone.
         selection = controller.selected.copy();
         fileName = StringResources.getString("cast.CastEditor.14");
         // Registered here and removed only in release, so the listener stays on the shared
         // session until the dialog is released.
         printerSession.addListener(printerListener);
         printerSession.reset();
         setDefaultCloseOperation(DISPOSE_ON_CLOSE);
         buildUi();
         pack();
         setSize(new Dimension(950, 750));
         WindowUtils.center(mw.getDisplayHelper().getFrame(), this);
         // buildUi paints mainPanel red, so the panel colours are set after it to replace that
         // with the frame's darker colour.
         Color clr = mw.getDisplayHelper().getDarkerColor();
         bottomPanel.setBackground(clr);
         optionsPanel.setBackground(clr);
         mainPanel.setBackground(clr);
         modePanel.setBackground(clr);
         rightPanel.setBackground(clr);
         // Done after buildUi, because the table's model and column model are only set up there.
         table.getColumnModel().addColumnModelListener(columnListener);
         // For example, a font height of 12 gives a base row height of 14 pixels.
         rowHeight = table.getFontMetrics(smallFont).getHeight() + 2;
         table.setDefaultRenderer(Object.class, new InstructionCellRenderer(this));
         // Runs last because its setters trigger refreshView, which needs the stage view, drill,
         // set sequence, rowHeight and the built table above.
         loadOptions();
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   /**
    * Main UI constructor.
    */
   private void buildUi() {
      // Lays out the table in the centre and an options strip below it, with sort modes, report
      // and selection radios, navigation and the action buttons; the full constructor recolours
      // the panels afterwards.
      mainPanel.setLayout(mainLayout);
      topPanel.setLayout(topLayout);
      tablePanel.setLayout(tableLayout);
      tableHeader.setFont(new Font("Dialog", Font.PLAIN, 12));
      mainPanel.setBackground(Color.red);
      mainPanel.setBorder(panelBorder);
      topPanel.setOpaque(false);
      topPanel.setPreferredSize(new Dimension(373, 190));
      centerPanel.setOpaque(false);
      centerPanel.setLayout(new BorderLayout());
      getContentPane().add(mainPanel);
      // topPanel goes SOUTH and the table CENTER, so the options sit under the table and the table
      // takes all spare height.
      mainPanel.add(topPanel, BorderLayout.SOUTH);
      mainPanel.add(tablePanel, BorderLayout.CENTER);
      topPanel.add(centerPanel, BorderLayout.CENTER);
      centerPanel.add(previewPanel, BorderLayout.SOUTH);
      previewPanel.setOpaque(false);
      previewPanel.setLayout(new BorderLayout());
      saveSettingsButton.setFont(new Font("Dialog", Font.PLAIN, 11));
      previewPanel.add(saveSettingsButton, BorderLayout.WEST);
      saveSettingsButton.setFocusPainted(false);
      saveSettingsButton.setText(StringResources.getString("cast.CastEditor.35"));
      saveSettingsButton.addActionListener(new SettingsAction(this));
      previewPanel.add(pageLabel, BorderLayout.EAST);
      pageLabel.setText("<printing page>");
      centerPanel.add(modePanel);
      modePanel.add(modeLabel);
      modeLabel.setFont(new Font("", Font.PLAIN, 10));
      modeLabel
            .setText(StringResources.getString("CommandSetEditor.6"));
      modePanel.setBorder(new EmptyBorder(0, 20, 0, 0));
      modePanel.setOpaque(false);
      modePanel.setLayout(new AlignedFlowLayout());
      modePanel.add(originalRadio);
      // Each sort radio hands its SortMode to its own SortModeListener; all four share
      // reportTypeGroup, so only one stays selected.
      originalRadio.addActionListener(new SortModeListener(this, SortMode.Original));
      reportTypeGroup.add(originalRadio);
      originalRadio.setFocusPainted(false);
      originalRadio.setFont(new Font("", Font.PLAIN, 10));
      originalRadio.setText(StringResources
            .getString("printer.CoordinatePrinter.68"));
      modePanel.add(labelSymbolRadio);
      labelSymbolRadio.addActionListener(new SortModeListener(this, SortMode.LabelSymbol));
      reportTypeGroup.add(labelSymbolRadio);
      labelSymbolRadio.setFocusPainted(false);
      labelSymbolRadio.setFont(new Font("", Font.PLAIN, 10));
      labelSymbolRadio.setText(StringResources
            .getString("printer.CoordinatePrinter.62"));
      modePanel.add(nameSymbolRadio);
      nameSymbolRadio.addActionListener(new SortModeListener(this, SortMode.NameSymbol));
      reportTypeGroup.add(nameSymbolRadio);
      nameSymbolRadio.setFocusPainted(false);
      nameSymbolRadio.setFont(new Font("", Font.PLAIN, 10));
      nameSymbolRadio.setText(StringResources
            .getString("printer.CoordinatePrinter.66"));
      modePanel.add(symbolLabelRadio);
      symbolLabelRadio.addActionListener(new SortModeListener(this, SortMode.SymbolLabel));
      reportTypeGroup.add(symbolLabelRadio);
      symbolLabelRadio.setFocusPainted(false);
      symbolLabelRadio.setFont(new Font("", Font.PLAIN, 10));
      symbolLabelRadio.setText(StringResources
            .getString("printer.CoordinatePrinter.64"));
      centerPanel.add(labelPanel, BorderLayout.NORTH);
      labelPanel.setOpaque(false);
      labelPanel.setLayout(new BorderLayout());
      labelPanel.add(titleLabel);
      titleLabel.setHorizontalAlignment(SwingConstants.LEFT);
      titleLabel.setFont(new Font("Dialog", Font.BOLD, 11));
      titleLabel.setText(StringResources.getString("cast.CastEditor.24"));
      optionsPanel.setLayout(optionsLayout);
      centerPanel.add(optionsPanel, BorderLayout.WEST);
      optionsLayout.setAlignment(FlowLayout.LEFT);
      optionsLayout.setHgap(0);
      optionsLayout.setVgap(0);
      expandCheckBox.setFont(new Font("Dialog", Font.PLAIN, 10));
      expandCheckBox.setOpaque(false);
      expandCheckBox.setFocusPainted(false);
      expandCheckBox.setText(StringResources.getString("cast.CastEditor.33"));
      // The expand option decides in resizeRows whether rows grow to fit their wrapped text or
      // stay one line high.
      expandCheckBox.addActionListener(new PreviewAction(this));
      optionsPanel.add(expandCheckBox);
      optionsPanel.add(directorRadio);
      directorRadio.setFocusPainted(false);
      directorRadio.setMargin(new Insets(10, 3, 2, 2));
      // Each report radio hands its ReportMode to a ReportModeListener; in run() directorRadio
      // also decides between table and per-label printing.
      directorRadio.addActionListener(new ReportModeListener(this, ReportMode.Director));
      modeGroup.add(directorRadio);
      directorRadio.setFont(new Font("", Font.PLAIN, 10));
      directorRadio
            .setText(StringResources.getString("CommandSetEditor.7"));
      optionsPanel.add(performerRadio);
      performerRadio.setMargin(new Insets(2, 3, 2, 2));
      performerRadio.setFocusPainted(false);
      performerRadio.addActionListener(new ReportModeListener(this, ReportMode.Performer));
      modeGroup.add(performerRadio);
      performerRadio.setFont(new Font("", Font.PLAIN, 10));
      performerRadio
            .setText(StringResources.getString("CommandSetEditor.8"));
      optionsPanel.add(allRadio);
      allRadio.setFocusPainted(false);
      selectionGroup.add(allRadio);
      allRadio.setMargin(new Insets(0, 20, 2, 2));
      allRadio.setFont(new Font("", Font.PLAIN, 10));
      allRadio.setText(StringResources.getString("CommandSetEditor.9"));
      allRadio.addActionListener(new PrintAllAction(this));
      optionsPanel.add(selectionRadio);
      selectionRadio.setMargin(new Insets(0, 20, 2, 2));
      selectionGroup.add(selectionRadio);
      selectionRadio.setFocusPainted(false);
      selectionRadio.setFont(new Font("", Font.PLAIN, 10));
      selectionRadio.setText(StringResources.getString("CommandSetEditor.10"));
      selectionRadio.addActionListener(new PrintSelectionAction(this));
      topPanel.add(rightPanel, BorderLayout.EAST);
      rightPanel.setOpaque(false);
      rightPanel.setLayout(new BorderLayout());
      bottomPanel.add(spacerPanel);
      spacerPanel.setOpaque(false);
      bottomPanel.add(printButton);
      bottomPanel.add(pdfButton);
      bottomPanel.add(closeButton);
      printButton.setFont(new Font("Dialog", Font.PLAIN, 11));
      printButton.setText(StringResources.getString("cast.CastEditor.39"));
      printButton.addActionListener(new PrintClickListener(this));
      pdfButton.setFont(new Font("Dialog", Font.PLAIN, 11));
      pdfButton.setText(StringResources.getString("cast.CastEditor.41"));
      pdfButton.addActionListener(new ExportAction(this));
      bottomPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
      rightPanel.add(bottomPanel, BorderLayout.SOUTH);
      // Zero rows with two columns lets the grid add rows as needed: spacer, print, PDF and close
      // fill a 2 by 2 grid.
      GridLayout layout = new GridLayout(0, 2);
      layout.setHgap(8);
      bottomPanel.setLayout(layout);
      bottomPanel.setPreferredSize(new Dimension(400, 90));
      closeButton.setFont(new Font("Dialog", Font.PLAIN, 11));
      closeButton.setFocusPainted(false);
      closeButton.setText(StringResources.getString("cast.CastEditor.45"));
      closeButton.addActionListener(new RefreshAction(this));
      rightPanel.add(navPanel, BorderLayout.NORTH);
      navPanel.setOpaque(false);
      navPanel.setLayout(new BorderLayout());
      navPanel.add(navButtons, BorderLayout.EAST);
      navButtons.setOpaque(false);
      navButtons.setLayout(new BoxLayout(navButtons, BoxLayout.X_AXIS));
      navButtons.add(prevButton);
      prevButton.setFont(new Font("", Font.PLAIN, 11));
      prevButton.addActionListener(new PreviousPageAction(this));
      prevButton.setText(StringResources.getString("CommandSetEditor.11"));
      navButtons.add(nextButton);
      nextButton.addActionListener(new NextPageAction(this));
      nextButton.setFont(new Font("", Font.PLAIN, 11));
      nextButton.setText(StringResources.getString("CommandSetEditor.12"));
      tablePanel.add(tableScroll, BorderLayout.CENTER);
      tableScroll.getViewport().add(table);
      // Dragging a column edge only trades width with the next column, which keeps the fixed first
      // column and the total width intact.
      table.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
      table.setTableHeader(tableHeader);
      // The header is given the table's own column model, so removing or re-adding a column in
      // setReportMode also updates the header.
      table.setModel(tableModel);
      tableHeader.setColumnModel(table.getColumnModel());
      mainPanel.add(titlePanel, BorderLayout.NORTH);
      titlePanel.add(currentLabel);
      currentLabel.setText(StringResources
            .getString("CommandSetEditor.13"));
      // The page label stays hidden until printing shows it; runAction and run() hide it again.
      pageLabel.setVisible(false);
   }

   /**
    * Any open cell edit is committed before the dialog is hidden and the session listener is
    * detached. It expects sets to be non-null and sets it to null itself, so it is meant to run
    * once per dialog; clearing printJob makes isPrintMode report NoPrinterJob afterwards.
    */
   final void release() {
      stopEditing();
      setVisible(false);
      printerSession.removeListener(printerListener);
      table.getColumnModel().removeColumnModelListener(columnListener);
      printJob = null;
      instructions = null;
      sets.dispose();
      sets = null;
   }

   /**
    * Pins column 0 by setting its minimum, maximum and preferred width to the same value; columns
    * 1 to 3 get only preferred widths from columnWidth. The loop follows the current column count,
    * so with three columns in director mode the column 3 case is never reached.
    */
   private void resizeColumns() {
      TableColumnModel model = table.getColumnModel();
      int width = model.getTotalColumnWidth();
      int halfWidth = 50;
      for (int col = 0; col < model.getColumnCount(); col++) {
         TableColumn column = model.getColumn(col);
         if (col == 0) {
            column.setPreferredWidth(columnWidth(col));
            column.setMaxWidth(columnWidth(col));
            column.setMinWidth(columnWidth(col));
         }
         if (col == 1)
            column.setPreferredWidth(columnWidth(col));
         if (col == 2)
            column.setPreferredWidth(columnWidth(col));
         if (col == 3)
            column.setPreferredWidth(columnWidth(col));
      }
   }

   /**
    * Row n takes its group from sets.getRow(n), so the table's rows must line up with the set
    * sequence rows.
    */
   private void resizeRows() {
      // Set row height, if expand row option
      for (int row = 0; row < table.getRowCount(); row++) {
         Group group = sets.getRow(row);
         int height = rowHeight;
         if (expandCheckBox.isSelected()) {
            // Each text needs one row per line, that is its line breaks plus one; for example,
            // with rowHeight 14 and a caption holding 2 breaks, the row becomes 42 pixels unless
            // label or tag need more.
            int h = Math.max(rowHeight,
                  ((1 + countLines(group.getLabel())) * rowHeight));
            int s = Math.max(rowHeight,
                  ((1 + countLines(group.getTag())) * rowHeight));
            int n = Math
                  .max(rowHeight,
                        ((1 + countLines(group.getCaption())) * rowHeight));
            height = Math.max(Math.max(h, s), n);
         }
         table.setRowHeight(row, height);
      }
   }

   /** Override standard event handler for window events. */
   protected void processWindowEvent(WindowEvent event) {
      // The standard handling runs first, so with DISPOSE_ON_CLOSE the dialog is disposed before
      // release runs on closing.
      super.processWindowEvent(event);
      if (event.getID() == WindowEvent.WINDOW_CLOSING)
         release();
      // Runs when the window is first opened
      if (event.getID() == WindowEvent.WINDOW_OPENED) {
         // Column sizing and cell wrapping wait until the dialog is open; when a print controller
         // is attached, its job type then clicks print (for preview or print) or PDF
         // automatically, and only one type can match.
         resizeColumns();
         refreshTable(null);
         if (isPrintMode(PrintJobType.PreviewPrint))
            printButton.doClick();
         if (isPrintMode(PrintJobType.Print))
            printButton.doClick();
         if (isPrintMode(PrintJobType.PDF))
            pdfButton.doClick();
      }
   }

   /** Choose a PDF file to save to (if not already chosen). */
   private boolean savePdfFile() {
      // In PDF job mode no dialog is shown; the file name is fixed and placed in the controller's
      // output path.
      if (isPrintMode(PrintJobType.PDF)) {
         fileName = "Instructions.pdf";
         filePath = printJob.getOutputPath() + fileName;
         return true;
      }
      AppSettings settings = context.getAppSettings();
      FileDialog dialog = new FileDialog(context.getDisplayHelper()
            .getFrame(), StringResources.getString("CommandSetEditor.18"),
            FileDialog.SAVE);
      dialog.setFile(fileName);
      // The dialog starts in this dialog's previous filePath, else the last stored PDF directory,
      // else the application's default directory.
      if (filePath == null)
         if (settings.getPrintingString("lastPDFFilePath", null) != null)
            dialog.setDirectory(settings.getPrintingString(
                  "lastPDFFilePath", null));
         else
            dialog.setDirectory(context.getAppPaths()
                  .getDefaultDirectory());
      else
         dialog.setDirectory(filePath);
      dialog.setVisible(true);
      String name = dialog.getFile();
      // A cancelled dialog returns null, leaving fileName and filePath as they were, and the
      // caller then does not start printing.
      if (name == null)
         return false;
      // EXIT: File not chosen
      fileName = FileUtils.withExtension(name, "pdf");
      filePath = dialog.getDirectory() + fileName;
      // Remembers the chosen directory in the printing settings for the next PDF export.
      settings.setPrintingString("lastPDFFilePath", dialog.getDirectory());
      return true;
      // EXIT: PDF file chosen
   }

   /**
    * Update preferences with dialog settings, and store them across sessions.
    */
   private void saveOptions() {
      // Stores four options for later sessions; flushPrefs at the end writes them out.
      prefs.setPrintingBool("InstructionSetExpand", expandCheckBox
            .isSelected());
      // Report mode is stored as 0 for director and 1 for anything else; loadOptions reads 0 back
      // as director.
      prefs.setPrintingInt("InstructionReportMode",
            reportMode == ReportMode.Director ? 0 : 1);
      prefs.setPrintingBool("InstructionSelectAll",
            (selectionMode == SelectionMode.All));
      // The sort mode is stored as its enum ordinal, so reordering SortMode would change what
      // stored values mean; sortModeOf maps them back.
      prefs.setPrintingInt("InstructionsSort", sortMode.ordinal());
      prefs.flushPrefs();
   }

   /**
    * Set dialog options from preferences.
    */
   private void loadOptions() {
      // Reads run with the version suffix turned on only when a print controller is attached, and
      // the suffix is turned off again at the end.
      prefs.setUseVersionSuffix(!isPrintMode(PrintJobType.NoPrinterJob));
      expandCheckBox.setSelected(prefs.getPrintingBool(
            "InstructionSetExpand", true));
      // The defaults are expand on, all performers, label-symbol sort and director. Each setter
      // refreshes only when its value changes, and the fields start Undefined, so each setter here
      // triggers refreshView. Until setReportMode runs, reportMode is still Undefined, so those
      // earlier refreshes run with the options disabled and take the per-label branch.
      if (prefs.getPrintingBool("InstructionSelectAll", true)) {
         setSelectionMode(SelectionMode.All);
         allRadio.setSelected(true);
      } else {
         setSelectionMode(SelectionMode.Selection);
         selectionRadio.setSelected(true);
      }
      setSortMode(sortModeOf(prefs.getPrintingInt(
            "InstructionsSort", SortMode.LabelSymbol
                  .ordinal())));
      if (prefs.getPrintingInt("InstructionReportMode", 0) == 0) {
         setReportMode(ReportMode.Director);
         directorRadio.setSelected(true);
      } else {
         setReportMode(ReportMode.Performer);
         performerRadio.setSelected(true);
      }
      prefs.setUseVersionSuffix(false);
   }

   /**
    * Start a text print job in the printer session.
    * 
    * @param name
    *           The job name
    */
   private void startJob(String name) {
      // Adds a portrait section named after the job and sets portrait mode; only printDetails
      // calls it, while printTable adds its own section.
      printerSession.addSection(name, PrintJob.PORTRAIT, false);
      printerSession.setMode(PrintJob.PORTRAIT);
   }

   /** Default widths for columns, varies by preferred mode. */
   private int columnWidth(int index) {
      // Column 0 is fixed at 50 pixels and the rest of the total width is split into sevenths:
      // caption 1/7, label 6/7 in director mode or 2/7 otherwise, tag 0 in director mode or 4/7
      // otherwise. For example, a total of 750 leaves 700, so one seventh is 100: director gives
      // 100 and 600, performer gives 100, 200 and 400. The division happens before the multiply,
      // so with 753 one seventh is still 100.
      int width = table.getColumnModel().getTotalColumnWidth();
      int seven = 50;
      if (index == 0)
         return seven;
      if (index == 1)
         // Caption ...
         return (width - seven) / 7;
      if (index == 2)
         // Label ...
         return (reportMode == ReportMode.Director) ? (width - seven) / 7 * 6
               : (width - seven) / 7 * 2;
      if (index == 3)
         // Tag ...
         return (reportMode == ReportMode.Director) ? 0
               : (width - seven) / 7 * 4;
      return 0;
   }

   private void applySort() {
      // Does nothing before the first buildInstructionList, because the list is still null.
      if (instructions == null)
         return;
      // Undefined and LabelSymbol both fall through to the label-symbol sort.
      if (sortMode == SortMode.NameSymbol)
         instructions.sortByNameSymbol();
      else if (sortMode == SortMode.Original)
         instructions.sortByOriginal();
      else if (sortMode == SortMode.SymbolLabel)
         instructions.sortBySymbolLabel();
      else
         instructions.sortByLabelSymbol();
      // Always moves back to the first label. In director mode refreshView later runs buildAll and
      // sets its own title, which replaces what selectRow set here.
      selectRow(0);
   }

   // Build the list of labels for the current selection.
   // Return whether the list was non-empty.
   private boolean buildInstructionList() {
      // Make sure we have a list that corresponds to performer selection
      CastMemberList clist = new CastMemberList();
      // Everyone is listed in all mode, in director mode, or in selection mode when the saved
      // snapshot is empty; otherwise the snapshot is copied back into the stage view's selection.
      boolean needAll = false;
      if ((selectionMode == SelectionMode.Selection)
            && selection.isEmpty())
         needAll = true;
      if ((selectionMode == SelectionMode.All)
            | (reportMode == ReportMode.Director))
         needAll = true;
      if (needAll) {
         controller.selectRun(0);
         controller.syncSelection();
      } else
         controller.selected.copyFrom(selection);
      CastMemberList cmdList = instructionSet.getCastList(); // Fetch current instructions
      // The list follows the stage view's selection order until applySort reorders it; a performer
      // id with no label in the drill's cast list still gets a new Label with that id, so every
      // selected performer appears.
      for (int i = 0; i < controller.selected.size(); i++) {
         short id = controller.selected.get(i).getPerformerId();
         Label value = cmdList.findLabel(id);
         if (value == null)
            value = new Label(id);
         clist.addLabel(value);
      }
      instructions = clist;
      instructions.setDrill(instructionSet);
      applySort();
      if (instructions.size() > 0)
         return true;
      else
         return false;
   }

   /**
    * With no controller only NoPrinterJob matches; otherwise only the controller's own job type
    * matches, so exactly one type is ever true.
    */
   private boolean isPrintMode(PrintJobType mode) {
      return (printJob == null) ? mode == PrintJobType.NoPrinterJob : mode == printJob.getJobType();
   }

   final void runAction(String cmd) {
      // Hides the page indicator, whose page number is no longer current once an action ends the
      // report.
      pageLabel.setVisible(false);
      PrintController job = printJob;
      // In interactive use there is no controller, so the dialog stays open and job is null, so no
      // next step is started.
      if (!isPrintMode(PrintJobType.NoPrinterJob))
         release();
      // release() clears printJob, so the chain moves on through the job taken before it; the next
      // step's dialog is built on the event thread.
      if (job != null) {
         ActionEvent event = new ActionEvent(this, 0, cmd);
         SwingUtilities.invokeLater(() -> job.step4Listener.actionPerformed(event));
      }
   }

   //
   // Table event handlers
   //

   private void stopEditing() {
      // Returns when no cell is selected; otherwise a pending edit in the selected, editable cell
      // is committed to the model before rows are rebuilt or printed.
      int rowIndex = table.getSelectedRow();
      int colIndex = table.getSelectedColumn();
      if (rowIndex == -1 | colIndex == -1)
         return;
      if (tableModel.isCellEditable(rowIndex, colIndex) &&
            table.isEditing()) {
         table.getCellEditor(rowIndex, colIndex).stopCellEditing();
      }
   }

   final void selectRow(int currentRow) {
      // Needs the instruction list to be built. A null label at this index leaves the current
      // label, sets and title unchanged.
      Label label = instructions.labelAt(currentRow);
      if (label == null)
         return;
      currentIndex = currentRow;
      tableModel.fireTableDataChanged();
      currentLabel.setText(describe(label));
      // Rebuilds the set sequence for this label's id, and refreshTable below rewraps the new rows
      // and sizes them.
      sets.buildFor(label.getId());
      updateNavButtons();
      refreshTable(null);
   }

   private void updateNavButtons() {
      // Director mode shows everyone at once, so neither button is enabled. In performer mode with
      // three labels, index 0 enables only next and index 2 enables only previous.
      if (reportMode == ReportMode.Director) {
         prevButton.setEnabled(false);
         nextButton.setEnabled(false);
      } else {
         prevButton.setEnabled(currentIndex > 0);
         nextButton.setEnabled(currentIndex < (instructions.size() - 1));
      }
   }

   private void setOptionsEnabled(boolean prm) {
      // refreshView passes true only in performer mode; director mode always lists everyone, so
      // the selection and sort radios are disabled there.
      allRadio.setEnabled(prm);
      selectionRadio.setEnabled(prm);
      originalRadio.setEnabled(prm);
      labelSymbolRadio.setEnabled(prm);
      nameSymbolRadio.setEnabled(prm);
      symbolLabelRadio.setEnabled(prm);
   }

   /** Map a stored ordinal to a sort mode. */
   private SortMode sortModeOf(int index) {
      // Any ordinal that matches none of the three checks, including Undefined's or one out of
      // range, falls back to LabelSymbol.
      if (index == SortMode.SymbolLabel.ordinal())
         return SortMode.SymbolLabel;
      else if (index == SortMode.NameSymbol.ordinal())
         return SortMode.NameSymbol;
      else if (index == SortMode.Original.ordinal())
         return SortMode.Original;
      return SortMode.LabelSymbol;
   }

   /**
    * Count number of line breaks inside our text.
    */
   private int countLines(String s) {
      // Counts line breaks but skips the last character: "a\nb" gives 1 while "a\n" gives 0, and
      // null or empty text gives 0.
      int count = 0;
      if (s == null)
         return count;
      for (int i = 0; i < s.length() - 1; i++) {
         if (s.charAt(i) == '\n')
            count++;
      }
      return count;
   }

   /** Apply some text wrapping and set the results. */
   private String fitText(String text, Font font, byte column) {
      // Returns null when the column is not in the table; in director mode only three columns
      // remain, so the tag column 3 becomes null, which countLines treats as zero lines.
      if (column >= table.getColumnCount())
         return null;
      TableColumnModel ccolumnModel = table.getColumnModel();
      if (ccolumnModel == null)
         return null;
      TableColumn ccolumn = ccolumnModel.getColumn(column);
      if (ccolumn == null)
         return null;
      // Wraps to the column's current on-screen pixel width, so the result changes whenever the
      // columns are resized.
      return context.getDisplayHelper().wrapText(text, font,
            ccolumn.getWidth());
   }

   /** Obtain just one line from the provided multiline text. */
   private String lineAt(String source, int index) {
      // split drops trailing empty pieces, and any index past the last line gives an empty string,
      // so shorter columns pad with blanks.
      String[] lines = source.split("\n");
      return (index >= lines.length) ? "" : lines[index];
   }

   /** Boilerplate method to return a label's title line. */
   private String describe(Label label) {
      // Builds a title of the form prefix, name, code, title separated by spaces. A null label
      // keeps the resource defaults with a blank code; an empty name keeps the default name; an
      // empty label text uses the stock title; a longer name is cut to its first 20 characters.
      String stock = StringResources.getString("printer.CoordinatePrinter.15");
      String name = StringResources
            .getString("printer.CoordinatePrinter.210");
      String title = stock;
      char code = ' ';
      String symbol = "";
      if (label != null) {
         if (!"".equals(label.getName()))
            name = label.getName().substring(0, Math.min(20, label
                  .getName().length()));
         title = !"".equals(label.getLabel()) ? label.getLabel() : stock;
         code = label.code;
         symbol = label.getId() + "";
      }
      return StringResources
            .getString("printer.CoordinatePrinter.230")
            + " "
            + name
            + " "
            + code
            + " "
            + title;
   }

   //
   // Custom UI event handlers
   //

   /**
    * Start the printing thread for printing or preview.
    */
   final void onPrintClicked(ActionEvent e) {
      // Commits any open edit and clears pdfMode so the job goes to a printer or preview, then
      // starts the worker, whose run() moves the job onto the event thread.
      stopEditing();
      pdfMode = false;
      printThread = new Thread(this);
      printThread.setName("InstructionPrinter");
      printThread.start();
   }

   final void onPdfClicked(ActionEvent e) {
      stopEditing();
      // A cancelled file choice returns before pdfMode changes or any thread starts.
      if (!savePdfFile())
         return;
      pdfMode = true;
      printThread = new Thread(this);
      printThread.setName("InstructionPrinter");
      printThread.start();
   }

   final void onSaveSettingsClicked(ActionEvent e) {
      // Confirm
      int resp = JOptionPane.showConfirmDialog(this, StringResources
            .getString("cast.CastEditor.80"));
      // Only an explicit OK saves; the other choices or closing the prompt leave the stored
      // options as they were.
      if (resp == JOptionPane.OK_OPTION)
         saveOptions();
   }

   //
   // Table and report widget routines
   //

   /** Rewrap cell text to the column widths and resize the rows. */
   final void refreshTable(ActionEvent e) {
      // The source texts (name, title and notes) are wrapped into caption, label and tag for table
      // columns 1 to 3, and resizeRows measures those wrapped copies for the row heights.
      stopEditing();
      for (Iterator it = sets.iterator(); it.hasNext();) {
         FormationSet set = (FormationSet) it.next();
         for (Iterator gt = set.iterator(); gt.hasNext();) {
            Group group = (Group) gt.next();
            group.setCaption(fitText(group.getName(), smallFont,
                  (byte) 1));
            group.setLabel(fitText(group.getTitle(), smallFont,
                  (byte) 2));
            group.setTag(fitText(group.getNotes(), smallFont,
                  (byte) 3));
         }
      }
      resizeRows();
   }

   /** Apply some state and trigger some lists to refresh. */
   final void setSortMode(SortMode mode) {
      // Returns when the mode is unchanged, so clicking the already selected radio does nothing;
      // for calls from code the matching radio is selected here so it shows the new mode.
      if (sortMode == mode)
         return;
      sortMode = mode;
      if (mode == SortMode.Original)
         originalRadio.setSelected(true);
      if (mode == SortMode.LabelSymbol)
         labelSymbolRadio.setSelected(true);
      if (mode == SortMode.NameSymbol)
         nameSymbolRadio.setSelected(true);
      if (mode == SortMode.SymbolLabel)
         symbolLabelRadio.setSelected(true);
      // Sorts the current list first, then refreshView rebuilds the list from the selection and
      // sorts it again under the new mode.
      applySort();
      refreshView();
   }

   final void setSelectionMode(SelectionMode mode) {
      // Returns when the mode is unchanged, otherwise the list and table are rebuilt for the new
      // selection source.
      if (selectionMode == mode)
         return;
      selectionMode = mode;
      refreshView();
   }

   final void setReportMode(ReportMode mode) {
      if (reportMode == mode)
         return;
      // refreshView runs with the new mode before the columns change, so the cell wrapping it does
      // still uses the old column set.
      reportMode = mode;
      refreshView();
      if (reportMode == ReportMode.Director) {
         // Hide the last column
         hiddenColumn = table.getColumnModel().getColumn(3);
         table.removeColumn(hiddenColumn);
         table.setModel(tableModel);
         tableModel.fireTableStructureChanged();
         resizeColumns();
      } else {
         // Show that column
         if (table.getColumnCount() == labelsShort.length)
            table.addColumn(hiddenColumn);
      }
      resizeColumns();
   }

   /** Refresh main lists and contents in response to UI changes. */
   private void refreshView() {
      // Selection and sort options are enabled only in performer mode.
      setOptionsEnabled(reportMode == ReportMode.Performer);
      // An empty list logs a message and returns, leaving the table, title and buttons as they
      // were.
      if (!buildInstructionList()) {
         System.out
               .println("!!!!! Problem in InstructionReport.optionsChanged");
         return; // EXIT: no selection
      }
      // Director builds the sets for all performers; Performer builds them for the first label.
      if (reportMode == ReportMode.Director)
         sets.buildAll();
      else
         sets.buildFor(instructions.firstElement().getId());
      // Director mode shows a fixed title; performer mode moves to the first label, which sets the
      // title and builds its sets.
      if (reportMode == ReportMode.Director)
         currentLabel.setText("Director Instruction List");
      else
         selectRow(0);
      updateNavButtons();
      refreshTable(null);
   }

   /** Print or preview current commands table. */
   private void printTable(boolean isPreview) {
      // Prints the on-screen table through a table printer added to the session each time; for
      // preview only that printer is added.
      stopEditing();
      J2TablePrinter printer = new J2TablePrinter();
      printer.setTable(table);
      printer.setHorizontalAlignment(-1);
      printer.setHorizontalPageRule(0);
      printerSession.setJobTitle(StringResources.getString("cast.CastEditor.77"));
      printerSession.addPrinter(printer);
      if (isPreview)
         return; // EXIT: No display for print preview
      printerSession.addSection("Instructions",
            PrintJob.PORTRAIT, false);
      // There are three outputs: PDF writes to filePath with no dialog, a controller in print mode
      // sends the job to its chosen printer with no dialog, and anything else shows the print
      // dialog and prints only when it is confirmed.
      if (pdfMode) {
         printerSession.setShowDialog(false);
         printerSession.printToFile(filePath);
      } else if (isPrintMode(PrintJobType.Print)) {
         printerSession.setPrinter(printJob.getSelectedPrinter());
         printerSession.setShowDialog(false);
         printerSession.print();
      } else {
         printerSession.setShowDialog(true);
         if (printerSession.showPrintDialog(this)) {
            printerSession.print("Instructions");
         }
      }
   }

   private InstructionPane buildTextReport(Label label,
         boolean newPage) {
      J2TextPrinter printer;
      printer = new J2TextPrinter();
      printer.setHeaderFont(new Font("Dialog", Font.BOLD, 12));
      printer.setHeaderStyle(1);
      printer.setLeftHeader(1, describe(label));
      printer.setLeftHeader(
            0,
            describe(label)
                  + StringResources
                        .getString("printer.CoordinatePrinter.194"));
      printer.setFooterStyle(0);
      printer
            .setLeftFooter(StringResources
                  .getString("printer.CoordinatePrinter.195"));
      printer.setRightFooter(StringResources
            .getString("printer.CoordinatePrinter.196"));
      new SetSequence(instructionSet);
      // Rebuilds the shared set sequence for this label, replacing whatever the screen was
      // showing; run() rebuilds the view when printing ends.
      sets.buildFor(label.getId());
      InstructionPane pane = new InstructionPane(
            0);
      // When the drill is reversed, the pane holds only a message line and no sets.
      if (instructionSet.reversed) {
         pane.append(StringResources
               .getString("printer.CoordinatePrinter.225"),
               "PERFORMER");
         return pane; // EXIT: Just message if card is reversed
      }
      // Wraps each group's name, title and notes to the pane's column widths in the print font,
      // storing them in caption, label and tag the same way refreshTable does for the screen.
      for (Iterator it = sets.iterator(); it.hasNext();) {
         FormationSet set = (FormationSet) it.next();
         for (Iterator gt = set.iterator(); gt.hasNext();) {
            Group group = (Group) gt.next();
            String text = group.getName();
            group.setCaption(context.getDisplayHelper().wrapText(text,
                  printFont, pane.getColumnWidth(1)));
            text = group.getTitle();
            group.setLabel(context.getDisplayHelper().wrapText(text,
                  printFont, pane.getColumnWidth(2)));
            text = group.getNotes();
            group.setTag(context.getDisplayHelper().wrapText(text,
                  printFont, pane.getColumnWidth(3)));
         }
      }
      // Build our table
      int count = 0;
      for (Iterator it = sets.iterator(); it.hasNext();) {
         FormationSet set = (FormationSet) it.next();
         // Each set starts with a heading holding the point label of the set's last entry,
         // followed by a tab.
         pane.append("Set " + instructionSet.getPointTable().labelById(set.getLast().index, true)
               + '\t', "COORD_HDR");
         count++;
         for (Iterator gt = set.iterator(); gt.hasNext();) {
            Group group = (Group) gt.next();
            // Draw more lines, if needed
            int gcap = DisplayHelper.countLines(group.getCaption());
            int gtit = DisplayHelper.countLines(group.getLabel());
            int gnot = DisplayHelper.countLines(group.getTag());
            int gmax = Math.max(Math.max(gnot, gtit), gcap);
            for (int j = 0; j < gmax; j++) {
               // Follow-on lines start with a tab so their text stays under the caption, label and
               // tag columns.
               if (j > 0)
                  pane.append("\t", "COORD_HDR");
               String lc = lineAt(group.getCaption(), j);
               pane.append(lc + '\t', "COORD_LINE");
               lc = lineAt(group.getLabel(), j);
               pane.append(lc + '\t', "COORD_LINE");
               lc = lineAt(group.getTag(), j);
               pane.append(lc + '\t', "COORD_LINE");
               // Show new line
               if (gmax > 1 && j < gmax - 1)
                  pane.newLine();
            }
            // Show new line
            if (set.size() > 1 && set.indexOf(group) < set.size() - 1) {
               pane.newLine();
               pane.append("\t", "COORD_LINE");
            }
         }
         // Ends each set's block with a line break.
         pane.newLine();
      }
      return pane;
   }

   /**
    * Create a header-report pair for the specified label.
    * 
    * @param drill
    *           The instruction set to use
    * @param label
    *           The label for this page
    */
   private J2TextPrinter buildHeaderPrinter(Drill drill, Label label) {
      // Sets up the header text printer for one label: both header lines start with
      // describe(label); header 1 shows the drill title cut to 40 characters and header 0 the full
      // title. The body pane comes from buildTextReport.
      J2TextPrinter hprinter = new J2TextPrinter();
      hprinter.setHeaderFont(new Font("Dialog", Font.BOLD, 12));
      hprinter.setHeaderStyle(1);
      String name = label.getName() + "  " + label.getLabel();
      String drillTitle = drill.getTitle().substring(0,
            Math.min(40, drill.getTitle().length()));
      hprinter.setLeftHeader(1, describe(label));
      hprinter.setRightHeader(1, drillTitle);
      hprinter.setLeftHeader(0, describe(label));
      hprinter.setRightHeader(0, drill.getTitle());
      hprinter.setFooterStyle(0);
      hprinter
            .setLeftFooter(StringResources
                  .getString("printer.CoordinatePrinter.232"));
      hprinter.setRightFooter(StringResources
            .getString("printer.CoordinatePrinter.233"));
      hprinter.setPane(buildTextReport(label, false));
      return hprinter;
   }

   /**
    * Create a flow printer for the provided columns ("drill" is used for
    * header).
    * 
    * @param drill
    *           The "parent" instruction set
    * @param cardSet
    *           The list of columns to use
    * @param label
    *           The current label of interest
    */
   private J2FlowPrinter buildFlowPrinter(Drill drill, Drill[] cardSet, Label label) {
      // Adds one text printer per entry of the drill's group to one flow, all built for the same
      // label; cardSet must hold at least group.getCount() drills.
      CastListFile group = drill.getGroup();
      J2FlowPrinter flow = new J2FlowPrinter();
      flow.setHeaderFont(new Font("Dialog", Font.BOLD, 14));
      flow.setHeaderStyle(1);
      // The header names the label when it has a name and uses generic resource text otherwise;
      // both forms include the group title.
      if (label.hasName()) {
         flow.setCenterHeader(
               1,
               label.getName()
                     + StringResources
                           .getString("printer.CoordinatePrinter.235")
                     + group.getTitle() + "\"");
         flow.setLeftHeader(
               0,
               StringResources
                     .getString("printer.CoordinatePrinter.237")
                     + label.getName()
                     + StringResources
                           .getString("printer.CoordinatePrinter.238"));
      } else {
         flow.setLeftHeader(StringResources
               .getString("printer.CoordinatePrinter.239"));
         flow.setRightHeader(StringResources
               .getString("printer.CoordinatePrinter.240")
               + group.getTitle() + "\"");
      }
      flow.setFooterStyle(0);
      flow.setLeftFooter(StringResources
            .getString("printer.CoordinatePrinter.242"));
      for (int count = 0; count < group.getCount(); count++) {
         // Select so we search that set
         cardSet[count].getCastList().applyLabel(label, null);
         J2TextPrinter printer = new J2TextPrinter();
         printer.setPane(buildTextReport(label, false));
         printer.setRightFooter(StringResources
               .getString("printer.CoordinatePrinter.243"));
         flow.addFlowable(printer);
      }
      return flow;
   }

   /** Print or preview all instructions. */
   private void printDetails(boolean isPreview) {
      // Rebuilds the list from the selection snapshot, then adds one printer per label in sorted
      // order. With cardSet null each label gets a header printer.
      printing = true;
      // Set message
      printerSession.setJobTitle(StringResources
            .getString("printer.CoordinatePrinter.244"));
      Drill[] cardSet = (Drill[]) null; // Start with null
      buildInstructionList();
      for (Iterator it = instructions.iterator(); it.hasNext();) {
         Label label = (Label) it.next();
         if (cardSet != null)
            printerSession.addPrinter(buildFlowPrinter(
                  instructionSet, cardSet, label));
         else
            printerSession.addPrinter(buildHeaderPrinter(
                  instructionSet, label));
      }
      // Preview returns after the printers are added, without adding a section or printing.
      if (isPreview)
         return; // EXIT: No display for print preview
      // Adds the portrait section, then takes the same three outputs as printTable: PDF file,
      // controller's printer, or the print dialog.
      startJob("Instructions");
      if (pdfMode) {
         printerSession.setShowDialog(false);
         printerSession.printToFile(filePath);
      } else if (isPrintMode(PrintJobType.Print)) {
         printerSession.setPrinter(printJob.getSelectedPrinter());
         printerSession.setShowDialog(false);
         printerSession.print();
      } else {
         printerSession.setShowDialog(true);
         if (printerSession.showPrintDialog(this)) {
            printerSession.print("Instructions");
         }
      }
      printing = false;
   }

   //
   // threadable API
   //

   /**
    * Print dialog logic. Called from our internal thread, which hands the work to the event thread.
    */
   public void run() {
      // When called from the worker, run() schedules itself on the event thread and waits, so the
      // whole job runs there while the worker blocks; any failure or interruption is printed.
      if (!SwingUtilities.isEventDispatchThread()) {
         try {
            SwingUtilities.invokeAndWait(this);
         } catch (Exception ex) {
            ex.printStackTrace();
         }
         return;
      }
      // Runs on the event thread for the worker started by the print and PDF buttons. The
      // session's busy flag is cleared for the duration of the job and restored afterwards, so a
      // busy state that existed before the job survives it.
      boolean wasBusy = printerSession.isShowDialog();
      printerSession.setShowDialog(false);
      printerSession.setJobTitle(StringResources
            .getString("printer.CoordinatePrinter.244"));
      // The table is hidden for the job and shown again afterwards; failures from the job are
      // caught and printed first, so it is shown again even when printing fails.
      tablePanel.setVisible(false);
      try {
         // The director radio, not reportMode, chooses between the table printout and the
         // per-label reports.
         if (directorRadio.isSelected())
            printTable(false);
         else
            printDetails(false);
      } catch (Exception ex) {
         ex.printStackTrace();
      }
      // Clearing printThread marks the worker as done; a later print or PDF click creates a new
      // one.
      printThread = null;
      printerSession.setShowDialog(wasBusy);
      tablePanel.setVisible(true);
      // The page shown is no longer due: the job's last page start must not show it again.
      refreshTimer.stop();
      pageLabel.setVisible(false);
      // Printing rebuilds the instruction list and rewraps every group to the print column widths,
      // so the view is rebuilt and rewrapped to the screen columns before it is used again.
      // A report released by the print chain (runAction) has no sets left to show.
      if (sets == null)
         return;
      refreshView();
      refreshTable(null);
   }

}
