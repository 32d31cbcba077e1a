/*
 * Lets the user build a printed cover sheet and send it to preview, a printer or a PDF file. The
 * cover is a title page made from the drill's title and designer text, followed by up to two text
 * pages. Button listeners call generate or loadPageText. generate builds one panel printer for the
 * cover and one for each non-empty text page, adds them to the application's shared print session,
 * then prints, previews or writes a PDF according to the controller's job type. When a controller
 * with a job type other than NoPrinterJob is given, opening the window clicks the matching button.
 * Print events then return through PrintEventHandler2 to notifyPrinter, which forwards the result
 * to the controller.
 */
package printing;

import com.wildcrest.j2printerworks.J2PanelPrinter;

import app.AppSettings;
import app.core.AppWindow;
import app.core.StringResources;
import app.drill.Drill;
import app.widgets.AntialiasedButton;
import app.widgets.PaddedTextArea;
import app.widgets.ScaledLabel;
import config.FileUtils;
import printing.PrintJob;
import config.WindowUtils;
import layout.AlignedFlowLayout;
import py3d.MainView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileReader;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Dialog for printing a cover sheet followed by up to two text pages.
 * The pages can be previewed, sent to the printer or exported to PDF,
 * depending on the {@link PrintJobType} of the attached print controller.
 */
public class CoverSheetDialog extends JDialog {

  /**
   * Created with this dialog as owner. The full constructor registers it with the print session
   * and closeDialog removes it, so print events reach notifyPrinter only in between.
   */
  private final PrintEventHandler2 eventHandler = new PrintEventHandler2(this);
  /**
   * Null means no external controller, and matchesPrintState then treats the state as
   * NoPrinterJob.
   */
  private PrintController printJob = null;
  /**
   * Folder plus file name of the current PDF target. It is set by chooseOutputPdf, or for a PDF
   * job from the controller's output path in generate.
   */
  private String lastPdfPath = null;
  /**
   * Default name offered in the save dialog; chooseOutputPdf replaces it with the chosen name,
   * forced to a .pdf extension.
   */
  private String pdfFileName = StringResources.getString("CoverSheetPrinter.28");

  private JPanel mainPanel = new JPanel();
  private AntialiasedButton previewButton = new AntialiasedButton();
  private AntialiasedButton closeButton = new AntialiasedButton();
  private JFrame parentFrame;
  private PrintJob printSession;
  /**
   * Package-visible so the edit listeners can pass it to the options dialog; it supplies the
   * title, the designer text and both page texts.
   */
  Drill coverSheetData;
  AppWindow appContext;
  private AntialiasedButton loadPageOneButton = new AntialiasedButton();
  private AntialiasedButton loadPageTwoButton = new AntialiasedButton();
  private AntialiasedButton editPageOneButton = new AntialiasedButton();
  private AntialiasedButton editPageZeroButton = new AntialiasedButton();
  /**
   * The white page printed as the cover: header spacer, title, divider and designer lines, stacked
   * by its flow layout.
   */
  private JPanel pagePanel = new JPanel();
  private ScaledLabel titleLabel = new ScaledLabel();
  private AlignedFlowLayout pageLayout = new AlignedFlowLayout();
  private JPanel headerPanel = new JPanel();
  private JPanel dividerPanel = new JPanel();
  private JPanel textPanel = new JPanel();
  private AlignedFlowLayout textLayout = new AlignedFlowLayout();
  private JPanel centerPanel = new JPanel();
  private JPanel buttonPanel = new JPanel();
  private AlignedFlowLayout centerLayout = new AlignedFlowLayout();
  private AlignedFlowLayout buttonLayout = new AlignedFlowLayout();
  private BorderLayout mainLayout = new BorderLayout();
  private BorderLayout contentLayout = new BorderLayout();
  private final JButton pdfButton = new JButton();

  /**
   * Builds the dialog layout and binds its default buttons.
   * @param parent
   * @param subTitle
   * @param modal
   */
  public CoverSheetDialog(Frame parent, String subTitle, boolean modal) {
    super(parent, subTitle, modal);
    // Any exception during layout or window setup is only printed, so the constructor still
    // returns a dialog.
    try {
      setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

      initComponents();
      pack();
      WindowUtils.setupWindow(parent, this);
      WindowUtils.bindButtons(
          getRootPane(), previewButton, closeButton);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * A parameterless constructor.
   */
  public CoverSheetDialog() {
    // Non-modal with an empty title; the print session, controller and drill data stay null, and
    // methods that use them depend on the full constructor to set them.
    this(null, "", false);
  }

  /**
   * Creates a modal cover sheet dialog for the given drill data and
   * registers it with the print session of the application.
   * @param parent
   * @param coverSheetData
   * @param mw3dApp
   * @param appContext
   * @param printJob
   */
  public CoverSheetDialog(
      Frame parent,
      Drill coverSheetData,
      MainView mw3dApp,
      AppWindow appContext,
      PrintController printJob) {
    // Chains first, so initComponents has run before the fields below are set.
    this(parent,
        StringResources.getString("CoverSheetPrinter.1"),
        true);
    parentFrame = mw3dApp.getFrame();
    printSession = appContext.getPrintJob();
    this.coverSheetData = coverSheetData;
    this.appContext = appContext;
    this.printJob = printJob;
    // Runs after initComponents, so it replaces the red background set there with the display
    // helper's colour.
    mainPanel.setBackground(appContext.getDisplayHelper().getBackgroundColor());
    // The shared session is reset before this dialog's handler is added to it.
    printSession.reset();
    printSession.addListener(eventHandler);
  }

  /**
   * Builds two separate trees: pagePanel, the cover page that gets printed, and mainPanel, the
   * on-screen controls. Only mainPanel is placed in the content pane.
   */
  private void initComponents() {
    this.getContentPane().setLayout(contentLayout);
    mainPanel.setLayout(mainLayout);
    previewButton.setFocusPainted(false);
    previewButton.setFont(new Font("", Font.PLAIN, 11));
    previewButton.setText(StringResources.getString("CoverSheetPrinter.2"));
    // The preview button serves both preview and direct printing; generate picks between them from
    // the job type.
    previewButton.addActionListener(new ActivatePanel(this));
    closeButton.setFocusPainted(false);
    closeButton.setFont(new Font("", Font.PLAIN, 11));
    closeButton.setText(StringResources.getString("CoverSheetPrinter.3"));
    closeButton.addActionListener(new CloseActionListener(this));
    loadPageOneButton.setFont(new Font("Dialog", Font.PLAIN, 10));
    loadPageOneButton.setFocusPainted(false);
    loadPageOneButton.setText(StringResources.getString("CoverSheetPrinter.5")); // NOI18N
    loadPageOneButton.addActionListener(new LoadPageOneListener(this));
    loadPageTwoButton.setFont(new Font("Dialog", Font.PLAIN, 10));
    loadPageTwoButton.setFocusPainted(false);
    loadPageTwoButton.setText(StringResources.getString("CoverSheetPrinter.7")); // NOI18N
    loadPageTwoButton.addActionListener(new LoadPageTwoListener(this));
    editPageOneButton.setFont(new Font("Dialog", Font.PLAIN, 10));
    editPageOneButton.setFocusPainted(false);
    editPageOneButton.setText(StringResources.getString("CoverSheetPrinter.9")); // NOI18N
    editPageOneButton.addActionListener(new EditPageOneListener(this));
    editPageZeroButton.setFont(new Font("Dialog", Font.PLAIN, 10));
    editPageZeroButton.setFocusPainted(false);
    editPageZeroButton.setText(StringResources.getString("CoverSheetPrinter.11")); // NOI18N
    editPageZeroButton.addActionListener(new EditPageZeroListener(this));
    pagePanel.setBackground(Color.white);
    // pagePanel is never added to a shown container, so these bounds give it its size.
    pagePanel.setBounds(new Rectangle(125, 115, 481, 356));
    pagePanel.setLayout(pageLayout);
    titleLabel.setFont(new Font("Serif", Font.PLAIN, 32));
    titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
    titleLabel.setText(StringResources.getString("CoverSheetPrinter.13")); // NOI18N
    titleLabel.setForeground(Color.black);
    headerPanel.setBackground(Color.white);
    headerPanel.setPreferredSize(new Dimension(471, 130));
    dividerPanel.setBackground(Color.white);
    dividerPanel.setPreferredSize(new Dimension(467, 20));
    textPanel.setLayout(textLayout);
    textPanel.setOpaque(false);
    centerPanel.setLayout(centerLayout);
    buttonPanel.setLayout(buttonLayout);
    buttonLayout.setAlignment(FlowLayout.RIGHT);
    mainPanel.setBackground(Color.red);
    centerPanel.setOpaque(false);
    buttonPanel.setOpaque(false);
    pagePanel.add(headerPanel, null);
    pagePanel.add(titleLabel, null);
    pagePanel.add(dividerPanel, null);
    // textPanel receives one centred label per designer line in createCoverPrinter.
    pagePanel.add(textPanel, null);
    centerPanel.add(editPageOneButton);
    centerPanel.add(editPageZeroButton);
    centerPanel.add(loadPageOneButton);
    centerPanel.add(loadPageTwoButton);
    buttonPanel.add(closeButton);
    buttonPanel.add(pdfButton);
    // The PDF button calls generate(true).
    pdfButton.addActionListener(new GenerateAndSaveListener(this));
    buttonPanel.add(previewButton);
    mainPanel.add(centerPanel, BorderLayout.CENTER);
    mainPanel.add(buttonPanel, BorderLayout.EAST);
    pdfButton.setFont(new Font("", Font.PLAIN, 11));
    pdfButton.setFocusPainted(false);
    pdfButton.setText(StringResources.getString("cast.CastEditor.41"));
    this.getContentPane().add(mainPanel, java.awt.BorderLayout.CENTER);
  }

  /**
   * Only one type matches at a time. With no controller only NoPrinterJob matches; with a
   * controller whose type is PDF, only PDF matches.
   */
  private boolean matchesPrintState(PrintJobType jobType) {
    return printJob == null ? jobType ==
        PrintJobType.NoPrinterJob
        : jobType == printJob.getJobType();
  }

  /**
   * Closes the dialog on a window close request and, when the dialog opens
   * for a preset print job, clicks the matching button automatically.
   * @param evt
   */
  @Override
  protected void processWindowEvent(WindowEvent evt) {
    super.processWindowEvent(evt);
    // A close request from the window frame also detaches the print handler, as the close button
    // does.
    if (evt.getID() == WindowEvent.WINDOW_CLOSING) {
      closeDialog();
    }
    // Opening with a preset job acts at once. PreviewPrint and Print both click the preview
    // button, and generate then previews or prints directly depending on the type. PDF clicks the
    // PDF button. With NoPrinterJob nothing is clicked.
    if (evt.getID() == WindowEvent.WINDOW_OPENED) {
      if (matchesPrintState(
          PrintJobType.PreviewPrint)) {
        previewButton.doClick();
      }
      if (matchesPrintState(PrintJobType.Print)) {
        previewButton.doClick();
      }
      if (matchesPrintState(PrintJobType.PDF)) {
        pdfButton.doClick();
      }
    }
  }

  /**
   * Called by PrintEventHandler2 with "DONE" or "CANCELLED". For a preset job the dialog closes
   * first, then the record is passed as the action command to the controller's step2Listener. With
   * no controller nothing is forwarded and the dialog stays open.
   */
  void notifyPrinter(String evtRecord) {
    if (!matchesPrintState(PrintJobType.NoPrinterJob)) {
      closeDialog();
    }
    if (printJob != null) {
      printJob.step2Listener.actionPerformed(
          new ActionEvent(this, 0, evtRecord));
    }
  }

  /**
   * Hides the dialog and detaches its listener from the print session.
   */
  final void closeDialog() {
    setVisible(false);
    // Removing the handler stops later events of the shared session from reaching notifyPrinter.
    printSession.removeListener(eventHandler);
  }

  /**
   * Returns the full path of a readable .txt file, or null on cancel, a wrong extension (after a
   * message) or an unreadable file. Only success stores the folder as the recent "Text" path,
   * which sets the starting folder next time.
   */
  private String chooseTextFile() {
    FileDialog dialog = new FileDialog(
        parentFrame,
        StringResources.getString("CoverSheetPrinter.16"), FileDialog.LOAD);
    TextFileFilter filter = new TextFileFilter(this);
    dialog.setFilenameFilter(filter);
    dialog.setDirectory(appContext.getAppSettings().getRecentPath("Text",
        appContext.getAppPaths().getHomeDirectory()));
    // The dialog blocks until the user chooses or cancels; getFile returns null on cancel.
    dialog.setVisible(true);
    String fileToRead = dialog.getFile();
    if (fileToRead == null) {
      return null;
    }
    // The chosen name is checked again here, so a non-.txt choice is rejected with the filter's
    // message.
    if (!filter.accept(null, fileToRead)) {
      JOptionPane.showMessageDialog(parentFrame,
          filter.getErrorMessage());
      return null;
    }
    String folderName = dialog.getDirectory();
    // An unreadable path returns null without a message, which the caller treats as if no file had
    // been chosen.
    if (!FileUtils.isReadable(folderName + fileToRead)) {
      return null;
    }
    appContext.getAppSettings().setRecentPath("Text", folderName);
    return folderName + fileToRead;
  }

  /**
   * Splits on '\n' and adds one centred 18-point label per line to textPanel. The appended '\n'
   * makes the last segment a line too: "A\nB" becomes "A\nB\n", giving labels "A" and "B". An
   * empty string still yields one empty label, and a trailing newline yields an extra empty one.
   */
  private void addTextLines(String textString) {
    StringBuffer buff = new StringBuffer(textString);
    buff.append('\n');
    int lastStart = 0;
    int index;
    // The length includes the added newline, so the loop reaches it.
    int leng = buff.length();
    for (int i = 0; i < leng; i++) {
      if (buff.charAt(i) == '\n') {
        index = i;
        String line = buff.substring(lastStart, index);
        ScaledLabel textLabel =
            new ScaledLabel(line, SwingConstants.CENTER);
        textLabel.setOpaque(false);
        textLabel.setFont(new Font("SanSerif", Font.PLAIN, 18));
        textLabel.setForeground(Color.black);
        textPanel.add(textLabel);
        lastStart = index + 1;
      }
    }
  }

  /**
   * Fills the cover page from the drill data and wraps it in a panel printer with a small serif
   * header and footer. It must run before createPagePrinter, which copies titleLabel's text into
   * its header.
   */
  private J2PanelPrinter createCoverPrinter() {
    // Each call replaces the designer labels in textPanel, so repeated generation does not stack
    // lines.
    titleLabel.setText(coverSheetData.getTitle());
    textPanel.removeAll();
    addTextLines(coverSheetData.getDesigner());
    J2PanelPrinter printer = new J2PanelPrinter();
    printer.setPanel(pagePanel);
    printer.setPageRule(0);
    printer.clearHeaders();
    printer.clearFooters();
    printer.setHeaderFont(new Font("Serif", Font.PLAIN, 9));
    printer.setCenterHeader(" ");
    printer.setFooterFont(new Font("Serif", Font.PLAIN, 9));
    printer.setLeftFooter(StringResources.getString("CoverSheetPrinter.23"));
    printer.setRightFooter(appContext.getSessionState().getRegisteredName());
    return printer;
  }

  /**
   * Returns null when the text for index is empty, which tells generate to skip that page.
   * Otherwise it prints the text area with a footer that ends in the index; for example, index 2
   * appends "2".
   */
  private J2PanelPrinter createPagePrinter(int index) {
    J2PanelPrinter printer = new J2PanelPrinter();
    PaddedTextArea textArea = new PaddedTextArea();
    textArea.setBorder(null);
    textArea.setText(coverSheetData.getCoverText(index));
    if (textArea.getText().length() == 0) {
      return null;
    }
    printer.setComponent(textArea);
    printer.clearHeaders();
    printer.clearFooters();
    printer.setHeaderFont(new Font("Serif", Font.PLAIN, 9));
    printer.setLeftHeader(StringResources.getString("CoverSheetPrinter.25")); // NOI18N
    // Reads the title that createCoverPrinter placed in titleLabel.
    printer.setRightHeader(titleLabel.getText());
    printer.setFooterFont(new Font("Serif", Font.PLAIN, 9));
    printer.setLeftFooter(StringResources.getString("CoverSheetPrinter.27") +
        index);
    printer.setRightFooter(appContext.getSessionState().getRegisteredName());
    return printer;
  }

  /**
   * Asks the user for the PDF output file and remembers its folder.
   * @return true when a file was selected; the full path is then
   * stored in the last PDF path field.
   */
  private boolean chooseOutputPdf() {
    AppSettings settings = appContext.getAppSettings();

    FileDialog fdlg
        = new FileDialog(
            parentFrame,
            StringResources.getString(
                "printer.ChartPrinter.135"), // NOI18N
            FileDialog.SAVE);
    fdlg.setFile(pdfFileName);
    // Starting folder is this dialog's lastPdfPath when set, else the saved "lastPDFFilePath"
    // setting, else the documents directory.
    if (lastPdfPath == null) {
      if (settings.getPrintingString("lastPDFFilePath", null) != null) {
        fdlg.setDirectory(settings.getPrintingString("lastPDFFilePath", null));
      } else {
        fdlg.setDirectory(appContext.getAppPaths().getDocumentsDirectory());
      }
    } else {
      fdlg.setDirectory(lastPdfPath);
    }
    fdlg.setVisible(true);
    String file = fdlg.getFile();
    // A cancelled save dialog leaves both lastPdfPath and pdfFileName unchanged.
    if (file == null) {
      return false;
    }
    // The chosen name also becomes the default for the next save.
    pdfFileName = FileUtils.withExtension(file, "pdf");
    lastPdfPath = fdlg.getDirectory() + pdfFileName;
    // The saved setting holds only the folder, while lastPdfPath holds folder plus file name.
    settings.setPrintingString("lastPDFFilePath", fdlg.getDirectory());
    return true;
  }

  /**
   * Render the dialog pages, either to a PDF file or to the printer
   * (directly or through a preview), subject to the
   * {@link PrintJobType} definitions.
   * @param pdfRequest true to request PDF output, false to preview or print
   */
  public void generate(boolean pdfRequest) {
    // A PDF request with no preset job asks for the file, and cancelling returns before anything
    // is added to the print session.
    if (pdfRequest) {
      // Without a preset print job the user picks the output file
      if (matchesPrintState(
          PrintJobType.NoPrinterJob)) {
        if (!chooseOutputPdf()) {
          return;
        }
      }
    }
    // A PDF job takes its folder from the controller and keeps the current pdfFileName, with no
    // file dialog.
    if (matchesPrintState(PrintJobType.PDF)) {
      lastPdfPath = printJob.getOutputPath() + pdfFileName;
    }
    printSession.setJobTitle(
        StringResources.getString(
        "CoverSheetPrinter.28")); // NOI18N

    // Printers are added in the order cover, page 1, page 2, and empty pages are left out.
    J2PanelPrinter printer = createCoverPrinter();
    printSession.addPrinter(printer);

    J2PanelPrinter printer2 = createPagePrinter(1);
    if (printer2 != null) {
      printSession.addPrinter(printer2);
    }

    J2PanelPrinter printer3 = createPagePrinter(2);
    if (printer3 != null) {
      printSession.addPrinter(printer3);
    }

    // All added printers form one portrait section named "Cover", which the last branch prints by
    // that name.
    printSession.addSection("Cover", PrintJob.PORTRAIT, false); // NOI18N
    // Each branch below sets this flag again for its own case.
    printSession.setShowDialog(true);
    // A PDF request writes to lastPdfPath with no dialog. Otherwise a Print job uses the
    // controller's selected printer directly. Every other case, including NoPrinterJob and
    // PreviewPrint, shows the print dialog and prints only if the user confirms it.
    if (pdfRequest) {
      printSession.setShowDialog(false);
      printSession.printToFile(lastPdfPath);
    } else if (matchesPrintState(
        PrintJobType.Print)) {
      printSession.setPrinter(printJob.getSelectedPrinter());
      printSession.setShowDialog(false);
      printSession.print();
    } else {
      printSession.setShowDialog(true);
      if (printSession.showPrintDialog(this)) {
        printSession.print("Cover");
      }
    }
  }

  /**
   * Insert a file of text as the character part of a page. When no file
   * is chosen, the user may clear the existing text of that page.
   * @param index of the selected page
   */
  public void loadPageText(int index) {
    String file = chooseTextFile();
    // Any null from chooseTextFile counts as no file. If the page already has text, the user may
    // clear it, and the empty string stored then makes createPagePrinter skip that page.
    if (file == null) {
      if (coverSheetData.getCoverText(index)
          .length() > 0) {
        if (JOptionPane.showConfirmDialog(parentFrame,
            StringResources.getString("CoverSheetPrinter.31"),
            // NOI18N
            StringResources.getString(
            "CoverSheetPrinter.32"),
            // NOI18N
            JOptionPane.YES_NO_OPTION,
            JOptionPane.QUESTION_MESSAGE) ==
            JOptionPane.YES_OPTION) {
          coverSheetData.setCoverText("", index);
        }
      }
      return;
    }
    try {
      PaddedTextArea area = new PaddedTextArea();
      area.setBorder(null);
      // The file content replaces the page text; any failure shows a message and leaves the old
      // text in place.
      area.read(new FileReader(new File(file)), null);
      coverSheetData.setCoverText(area.getText(), index);
    } catch (Exception ex) {
      JOptionPane.showMessageDialog(
          parentFrame,
          StringResources.getString(
          "CoverSheetPrinter.34")); // NOI18N
    }
  }
}
