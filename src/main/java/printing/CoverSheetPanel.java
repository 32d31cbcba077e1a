/*
 * Builds a panel whose buttons load text files into a Drill's two cover-text sheets or open a
 * DrillOptionsDialog, and whose print method turns that data into a printed or PDF cover. The
 * listener classes call back into loadText and print, and both go through the Drill's cover text,
 * so text stored by loadText is what buildTextPrinter prints later. print fills the shared
 * PrintJob taken from the AppWindow, which the constructor resets first; for PDF output,
 * choosePdfFile must succeed before anything is added to the job.
 */
package printing;

import app.AppSettings;
import app.core.AppWindow;
import app.core.StringResources;
import app.drill.Drill;
import app.widgets.AntialiasedButton;
import app.widgets.PaddedTextArea;
import app.widgets.ScaledLabel;
import com.wildcrest.j2printerworks.J2PanelPrinter;
import config.FileUtils;
import printing.PrintJob;
import layout.AlignedFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileReader;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * document and context are package-visible so the listener classes in this package can reach them;
 * printManager and settings are the AppWindow's shared objects, not copies made here.
 */
public class CoverSheetPanel extends JPanel {
  private JPanel mainPanel = new JPanel();
  private AntialiasedButton coverButton = new AntialiasedButton();
  private JFrame ownerFrame;
  private PrintJob printManager;
  Drill document;
  AppWindow  context;
  private AppSettings settings;
  private AntialiasedButton sheet1Button = new AntialiasedButton();
  private AntialiasedButton sheet2Button = new AntialiasedButton();
  private AntialiasedButton editButton1 = new AntialiasedButton();
  private AntialiasedButton editButton0 = new AntialiasedButton();
  private JPanel pagePanel = new JPanel();
  private ScaledLabel titleLabel = new ScaledLabel();
  private AlignedFlowLayout pageLayout = new AlignedFlowLayout();
  private JPanel chartSpacer = new JPanel();
  private JPanel headerSpacer = new JPanel();
  private JPanel textPanel = new JPanel();
  private AlignedFlowLayout textLayout = new AlignedFlowLayout();
  private JPanel buttonGrid = new JPanel();
  private BorderLayout mainLayout = new BorderLayout();
  private BorderLayout rootLayout = new BorderLayout();
  /**
   * Set from the makePdf argument of each print call, before the PDF dialog is shown.
   */
  private boolean pdfOutput;
  /**
   * Full path of the chosen PDF; null until choosePdfFile succeeds, after which it is passed to
   * the next save dialog as its starting directory.
   */
  private String pdfPath = null;
  /**
   * Name suggested in the save dialog; replaced by the last chosen name, with its extension set to
   * pdf through FileUtils.withExtension.
   */
  private String pdfFileName = StringResources.getString("printer.ChartPrinter.1"); //$NON-NLS-1$
  /**
   * Empty transparent cells that follow the four buttons in the button grid.
   */
  private final JPanel spacerOne = new JPanel();
  private final JPanel spacerTwo = new JPanel();
  
  /**
   * Resets the shared print job before building components, so this panel's print starts from an
   * empty job. Any exception during setup is printed and swallowed, leaving the panel as far as it
   * got.
   */
  public CoverSheetPanel(Frame frame, Drill document, AppWindow context) {
    super();
    try {
      this.document = document;
      this.context = context;
      this.printManager = context.getPrintJob();
      this.settings = context.getAppSettings();
      this.mainPanel.setBackground(context.getDisplayHelper().getBackgroundColor());
      printManager.reset();
      initComponents();
      // initComponents sets mainPanel's background to red, so the helper's color is applied again
      // here to take effect.
      mainPanel.setBackground(context.getDisplayHelper().getBackgroundColor());
    } catch(Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * Sets up two separate trees: mainPanel with the button grid is what this panel shows, while the
   * white pagePanel (spacer, title, spacer, text lines) is never added here and is only handed to
   * the cover printer by buildChartPrinter.
   */
  private void initComponents() {
    this.setLayout(rootLayout);
    mainPanel.setLayout(mainLayout);
    sheet1Button.setFont(new Font("Dialog", Font.PLAIN, 10)); //$NON-NLS-1$
    sheet1Button.setFocusPainted(false);
    sheet1Button.setText(StringResources.getString("CoverSheetPrinter.5")); //$NON-NLS-1$
    sheet1Button.addActionListener(new LoadSheet1Listener(this));
    sheet2Button.setFont(new Font("Dialog", Font.PLAIN, 10)); //$NON-NLS-1$
    sheet2Button.setFocusPainted(false);
    sheet2Button.setText(StringResources.getString("CoverSheetPrinter.7")); //$NON-NLS-1$
    sheet2Button.addActionListener(new LoadSheet2Listener(this));
    editButton1.setFont(new Font("Dialog", Font.PLAIN, 10)); //$NON-NLS-1$
    editButton1.setFocusPainted(false);
    editButton1.setText(StringResources.getString("CoverSheetPrinter.9")); //$NON-NLS-1$
    editButton1.addActionListener(new OpenEditor1Listener(this));
    editButton0.setFont(new Font("Dialog", Font.PLAIN, 10)); //$NON-NLS-1$
    editButton0.setFocusPainted(false);
    editButton0.setText(StringResources.getString("CoverSheetPrinter.11")); //$NON-NLS-1$
    editButton0.addActionListener(new OpenEditor0Listener(this));
    pagePanel.setBackground(Color.white);
    // Explicit bounds give pagePanel a size, since no parent container lays it out.
    pagePanel.setBounds(new Rectangle(125, 115, 481, 356));
    pagePanel.setLayout(pageLayout);
    titleLabel.setFont(new Font("Serif", Font.PLAIN, 32)); //$NON-NLS-1$
    titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
    titleLabel.setText(StringResources.getString("CoverSheetPrinter.13")); //$NON-NLS-1$
    titleLabel.setForeground(Color.black);
    chartSpacer.setBackground(Color.white);
    chartSpacer.setPreferredSize(new Dimension(471, 130));
    headerSpacer.setBackground(Color.white);
    headerSpacer.setPreferredSize(new Dimension(467, 20));
    textPanel.setLayout(textLayout);
    textPanel.setOpaque(false);
    mainPanel.setBackground(Color.red);
    buttonGrid.setOpaque(false);
    // Three rows with the column count taken from the number of components: four buttons plus two
    // spacers give six cells, so two columns of three.
    GridLayout grid = new GridLayout(3, 0);
	grid.setVgap(2);
	grid.setHgap(2);
	buttonGrid.setLayout(grid);
    pagePanel.add(chartSpacer, null);
    pagePanel.add(titleLabel, null);
    pagePanel.add(headerSpacer, null);
    pagePanel.add(textPanel, null);
    buttonGrid.add(editButton1);
    buttonGrid.add(editButton0);
    buttonGrid.add(sheet1Button);
    buttonGrid.add(sheet2Button);
    mainPanel.add(buttonGrid, BorderLayout.CENTER);
    buttonGrid.add(spacerOne);
	spacerOne.setOpaque(false);
    buttonGrid.add(spacerTwo);
	spacerTwo.setOpaque(false);
    coverButton.setFocusPainted(false);
    coverButton.setText(StringResources.getString("CoverSheetPrinter.2")); //$NON-NLS-1$
    // PrintCoverListener calls print(true, false), an interactive print to a printer rather than
    // PDF.
    coverButton.addActionListener(new PrintCoverListener(this));
    this.add(mainPanel, BorderLayout.CENTER);
  }

  /**
   * Returns the full path of a chosen existing .txt file, or null when the dialog is cancelled,
   * the name is rejected by the filter (after a message) or the file does not exist. The dialog
   * starts at the recent Text path, or the app's default path, and only a successful pick updates
   * that recent path.
   */
  private String chooseTextFile() {
    FileDialog chooser = new FileDialog(ownerFrame, StringResources.getString("CoverSheetPrinter.16"), FileDialog.LOAD); //$NON-NLS-1$
    TextFileFilter2 textFilter = new TextFileFilter2(this);
    chooser.setFilenameFilter(textFilter);
    chooser.setDirectory(context.getAppSettings().getRecentPath("Text", //$NON-NLS-1$
    	context.getAppPaths().getDefaultPath())); 
	chooser.setVisible(true);
    String file = chooser.getFile();
    if(file == null) {
      return null;
    } else if(textFilter.accept(null, file) == false) {
      JOptionPane.showMessageDialog(ownerFrame, textFilter.getErrorMessage());
      return null;
    } else {
      String directory = chooser.getDirectory();
      if(FileUtils.exists(directory + file) == false) {
        return null;
      } else {
        context.getAppSettings().setRecentPath("Text", directory);
        return directory + file;
      }
    }  
  }
    
  /**
   * Adds one centered 18-point label per line of text to textPanel. A newline is appended first so
   * the last line is emitted too: "A\nB" gives labels "A" and "B", "A\n" gives "A" and an empty
   * label, and "" gives one empty label. A null text throws NullPointerException in the
   * StringBuffer constructor.
   */
  private void addTextLines(String text) {
    StringBuffer buffer = new StringBuffer(text);
    buffer.append('\n');
    int start = 0;
    int end = 0;
    int length = buffer.length();
    for(int i = 0; i < length; ++i) {
      if(buffer.charAt(i) == '\n') {
        end = i;
        String mid = buffer.substring(start, end);
        ScaledLabel label = new ScaledLabel(mid, SwingConstants.CENTER);
        label.setOpaque(false);
        label.setFont(new Font("SanSerif", Font.PLAIN, 18)); //$NON-NLS-1$
        label.setForeground(Color.black);
        textPanel.add(label);
        // The next line begins after this newline, so two newlines in a row yield an empty label
        // that keeps the blank line on the cover.
        start = end + 1;
      }         
    }    
  } 
  
  /**
   * Each call replaces the designer lines, so calling it twice on one panel does not duplicate them
   * on the cover.
   */
  private J2PanelPrinter buildChartPrinter() {
    // Title and designer are read from the document on every call, so edits made after the panel
    // was built still reach the printout.
    titleLabel.setText(document.getTitle());
    textPanel.removeAll();
    addTextLines(document.getDesigner());
    J2PanelPrinter chartPrinter = new J2PanelPrinter();
    chartPrinter.setPanel(pagePanel);
    chartPrinter.setPageRule(0);
    chartPrinter.clearHeaders();
    chartPrinter.clearFooters();
    chartPrinter.setHeaderFont(new Font("Serif", Font.PLAIN, 9)); //$NON-NLS-1$
    chartPrinter.setCenterHeader(" "); //$NON-NLS-1$
    chartPrinter.setFooterFont(new Font("Serif", Font.PLAIN, 9)); //$NON-NLS-1$
    chartPrinter.setLeftFooter(StringResources.getString("CoverSheetPrinter.23")); //$NON-NLS-1$
    // Right footer carries the session's registered name, as the text pages do.
    chartPrinter.setRightFooter(context.getSessionState().getRegisteredName()); 
    return chartPrinter;
  }
  
    /**
     * Returns a printer for the given sheet's cover text (only 1 and 2 are used here), or null
     * when that text is empty, so print can skip the page. The right header copies titleLabel,
     * which print has just set to the document title through buildChartPrinter; the left footer
     * appends the sheet number, e.g. the resource text followed by 2.
     */
    private J2PanelPrinter buildTextPrinter(int sheetIndex) {   
    J2PanelPrinter textPrinter = new J2PanelPrinter();
    PaddedTextArea textArea = new PaddedTextArea();
    textArea.setBorder(null);
    textArea.setText(document.getCoverText(sheetIndex));
    if(textArea.getText().length() == 0) {
      return null;
    }  
    textPrinter.setComponent(textArea);
    textPrinter.clearHeaders();
    textPrinter.clearFooters();
    textPrinter.setHeaderFont(new Font("Serif", Font.PLAIN, 9)); //$NON-NLS-1$
    textPrinter.setLeftHeader(StringResources.getString("CoverSheetPrinter.25")); //$NON-NLS-1$
    textPrinter.setRightHeader(titleLabel.getText());
    textPrinter.setFooterFont(new Font("Serif", Font.PLAIN, 9)); //$NON-NLS-1$
    textPrinter.setLeftFooter(StringResources.getString("CoverSheetPrinter.27") + sheetIndex); //$NON-NLS-1$
    textPrinter.setRightFooter(context.getSessionState().getRegisteredName()); 
    return textPrinter;
  } 
  
  /**
   * Fills the "Cover" section of the shared job in a fixed order: the cover page, then sheet 1 and
   * sheet 2 text pages when they are not empty, all portrait. With makePdf the job goes straight
   * to pdfPath with no dialog; otherwise userChoice true shows the print dialog and prints only if
   * it is confirmed, and userChoice false cancels the job.
   */
  public void print(boolean userChoice, boolean makePdf) {
    pdfOutput = makePdf;
    // Returning here when the PDF dialog is cancelled avoids setting the job title on the print job at
    // all.
    if(pdfOutput == true && choosePdfFile() == false) {
      return;
    }
    printManager.setJobTitle(StringResources.getString("CoverSheetPrinter.28")); //$NON-NLS-1$
    J2PanelPrinter coverPrinter = buildChartPrinter();
    printManager.addPrinter(coverPrinter);
    J2PanelPrinter textPrinter1 = buildTextPrinter(1);
    if(textPrinter1 != null) {
      printManager.addPrinter(textPrinter1);
    }
    J2PanelPrinter textPrinter2 = buildTextPrinter(2);
    if(textPrinter2 != null) {
      printManager.addPrinter(textPrinter2);
    }    
    printManager.addSection("Cover", PrintJob.PORTRAIT, false); //$NON-NLS-1$
    // The dialog flag is turned on by default and switched off only on the PDF branch.
    printManager.setShowDialog(true);
    if(makePdf) {
      printManager.setShowDialog(false);
	  printManager.printToFile(pdfPath);
	} else {
      if(userChoice) {
        if(printManager.showPrintDialog(this)) {
          printManager.print("Cover"); //$NON-NLS-1$
      }
      } else {
        printManager.cancel();
      }
    }
  }
  
  
  /**
   * Stores a chosen text file's contents as the given sheet's cover text. If no file is chosen and
   * the sheet already holds text, the user is asked whether to clear it, and Yes sets it to "". If
   * reading fails, a message is shown and the text is left as it was.
   */
  public void loadText(int sheetIndex) {
    String path = chooseTextFile();
    if(path == null) {
      // The && short-circuit shows the question only when there is text to clear; OK_OPTION and
      // YES_OPTION are both 0, so the test matches a Yes answer.
      if(
        document.getCoverText(
        sheetIndex).length() > 0 &&
        JOptionPane.showConfirmDialog(
        this.ownerFrame, 
        StringResources.getString("CoverSheetPrinter.31"), //$NON-NLS-1$
        StringResources.getString("CoverSheetPrinter.32"), //$NON-NLS-1$
        JOptionPane.YES_NO_OPTION, 
        JOptionPane.QUESTION_MESSAGE) == JOptionPane.OK_OPTION) {
          document.setCoverText("", sheetIndex);      
      }      
    } else {
      try {
        PaddedTextArea textArea = new PaddedTextArea();
        textArea.setBorder(null);
        textArea.read(new FileReader(new File(path)), null);
        document.setCoverText(textArea.getText(), sheetIndex);
      } catch(Exception e) {
        JOptionPane.showMessageDialog(
          this.ownerFrame, 
          StringResources.getString("CoverSheetPrinter.34")); //$NON-NLS-1$
      }
    }    
  }
  
  /**
   * Returns false when the save dialog is cancelled. The starting directory is pdfPath after an
   * earlier success in this panel, else the saved lastPDFFilePath setting, else the default PDF
   * directory. On success it stores the name with a pdf extension, the full path in pdfPath, and
   * the chosen directory in the setting for later panels.
   */
  private boolean choosePdfFile() {
    FileDialog chooser = new FileDialog(ownerFrame, StringResources.getString("printer.ChartPrinter.135"), FileDialog.SAVE); //$NON-NLS-1$
    chooser.setFile(pdfFileName);
    if(pdfPath == null) {
	  if(settings.getPrintingString("lastPDFFilePath", null) != null) { //$NON-NLS-1$
        chooser.setDirectory(settings.getPrintingString("lastPDFFilePath", null)); //$NON-NLS-1$
	  } else {
        chooser.setDirectory(context.getAppPaths().getDefaultPdfDirectory());
	  }
	} else {
	  chooser.setDirectory(pdfPath);
	}
    chooser.setVisible(true);
    String file = chooser.getFile();
    if(file == null) {
      return false;
    }
    pdfFileName = FileUtils.withExtension(file, "pdf"); //$NON-NLS-1$
    pdfPath = chooser.getDirectory() + pdfFileName;
    settings.setPrintingString("lastPDFFilePath", chooser.getDirectory()); //$NON-NLS-1$
    return true;
  }
  
}
