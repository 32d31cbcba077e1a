/*
 * A modal dialog that collects up to six name/title rows. It writes a QR code PNG for each
 * complete row and lays all of them onto one grid page. That page then goes to the shared PrintJob
 * as a PDF file, a direct print or a print through the system dialog. The flow runs onPdf or
 * onPrint, then startPrint, then collectEntries (calling createQrCodeFile per row), then runPrint.
 * ProgressHandler is registered on the job and flips cardPanel between the "buttons" and
 * "progress" cards, then reports back through fireAction. Printing needs the three-argument
 * constructor, because only it sets document, printJob, owner and preferences.
 */
package printing;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.wildcrest.j2printerworks.J2FlowPrinter;
import com.wildcrest.j2printerworks.J2Pageable;
import com.wildcrest.j2printerworks.J2PanelPrinter;
import com.wildcrest.j2printerworks.PageEject;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import app.AppSettings;
import app.core.AppWindow;
import app.core.StringResources;
import app.drill.Drill;
import app.printer.DrillBookHeaderPanel;
import app.printer.PageGridPanel;
import app.widgets.AntialiasedButton;
import app.widgets.ScaledLabel;
import config.FileUtils;
import printing.PrintJob;
import config.WindowUtils;
import layout.AlignedFlowLayout;

public class QrChartPrintDialog extends JDialog {
 
  private Frame parentFrame;
  /**
   * Stays null unless the three-argument constructor runs; closeDialog calls it on every close.
   */
  private Drill owner = null;
  private AppWindow document;
  /**
   * Taken from the document. progressHandler is added to it in the constructor and removed again
   * in closeDialog.
   */
  private PrintJob printJob;
  private AppSettings preferences;
  /**
   * Written by onPdf and onPrint just before startPrint. It is read once in runPrint to choose
   * between printToFile and a printer.
   */
  private boolean pdfExport = false;
  
  /**
   * Suggested name in the save dialog. It is replaced by the user's choice with a pdf extension,
   * or by "Charts.pdf" in PDF mode.
   */
  private String pdfFileName = StringResources.getString("printer.ChartPrinter.1"); //$NON-NLS-1$
  /**
   * Null until a PDF target is chosen. After that it holds directory plus file name and seeds the
   * next save dialog.
   */
  private String pdfFilePath = null;

  private final ProgressHandler progressHandler = new ProgressHandler(this);

  /**
   * When null, isMode treats the dialog as NoPrinterJob. When set, it supplies the job type, the
   * selected printer, the output path and step6Listener.
   */
  private PrintController printerJob = null;

  private final JPanel contentPanel = new JPanel();
  private final AntialiasedButton closeButton = new AntialiasedButton();
  private final AntialiasedButton printButton = new AntialiasedButton();
  private final AntialiasedButton saveSettingsButton = new AntialiasedButton();
  private final JPanel fieldsPanel = new JPanel();
  private final JPanel pair2Panel = new JPanel();
  private final JPanel fileNamePanel = new JPanel();
  private final JPanel pair3Panel = new JPanel();
  private final JPanel pair4Panel = new JPanel();
  private final JPanel southPanel = new JPanel();
  private final BorderLayout contentLayout = new BorderLayout();
  private final Border contentBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
  private final BorderLayout southLayout = new BorderLayout();
  private final JPanel buttonsPanel = new JPanel();
  private final AlignedFlowLayout fieldsLayout = new AlignedFlowLayout();
  private final Border etchedBorder = BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158));
  private final Border titledBorder = new TitledBorder(etchedBorder, "App File URL Information");
  private final GridLayout buttonsLayout = new GridLayout();
  /**
   * Package-visible, like cardLayout and progressLabel, so ProgressHandler can switch cards and
   * write the page number.
   */
  final JPanel cardPanel = new JPanel();
  final CardLayout cardLayout = new CardLayout();
  private final JPanel progressPanel = new JPanel();
  private final AntialiasedButton cancelButton = new AntialiasedButton();
  final ScaledLabel progressLabel = new ScaledLabel();
  private final GridLayout progressLayout = new GridLayout();

  private final AntialiasedButton pdfButton = new AntialiasedButton();
  private final JPanel pair5Panel = new JPanel();
  private final JPanel pair6Panel = new JPanel();
  private final JLabel fileNameLabel = new JLabel();
  private final JTextField fileNameField = new JTextField();
  private final JLabel titleLabel = new JLabel();
  private final JTextField titleField = new JTextField();
  private final JLabel pair2NameLabel = new JLabel();
  private final JTextField pair2NameField = new JTextField();
  private final JLabel pair2TitleLabel = new JLabel();
  private final JTextField pair2TitleField = new JTextField();
  private final JLabel pair3NameLabel = new JLabel();
  private final JTextField pair3NameField = new JTextField();
  private final JLabel pair3TitleLabel = new JLabel();
  private final JTextField pair3TitleField = new JTextField();
  private final JLabel pair4NameLabel = new JLabel();
  private final JTextField pair4NameField = new JTextField();
  private final JLabel pair4TitleLabel = new JLabel();
  private final JTextField pair4TitleField = new JTextField();
  private final JLabel pair5NameLabel = new JLabel();
  private final JTextField pair5NameField = new JTextField();
  private final JLabel pair5TitleLabel = new JLabel();
  private final JTextField pair5TitleField = new JTextField();
  private final JLabel pair6NameLabel = new JLabel();
  private final JTextField pair6NameField = new JTextField();
  private final JLabel pair6TitleLabel = new JLabel();
  private final JTextField pair6TitleField = new JTextField();
    
  /**
   * Parallel lists: index i in fileNames and in titles comes from the same complete row. Both are
   * rebuilt on each collectEntries, and their size also drives the page orientation.
   */
  ArrayList fileNames = new ArrayList();
  ArrayList titles = new ArrayList();
  
  private final JPanel fileNameBox = new JPanel();
  private final JPanel titleBox = new JPanel();
  private final JPanel pair2NameBox = new JPanel();
  private final JPanel pair2TitleBox = new JPanel();
  private final JPanel pair3NameBox = new JPanel();
  private final JPanel pair3TitleBox = new JPanel();
  private final JPanel pair4NameBox = new JPanel();
  private final JPanel pair4TitleBox = new JPanel();
  private final JPanel pair5NameBox = new JPanel();
  private final JPanel pair5TitleBox = new JPanel();
  private final JPanel pair6NameBox = new JPanel();
  private final JPanel pair6TitleBox = new JPanel();
  private final JPanel movementPanel = new JPanel();
  private final JLabel movementLabel = new JLabel();
  private final JLabel urlLabel = new JLabel();

  /**
   * Constructor
   */
  public QrChartPrintDialog(Frame aParent, String aTitle, boolean b) {
    // The dialog is always modal; the boolean argument is ignored.
    super(aParent, aTitle, true);
    // Any exception while building the UI is printed and swallowed, so construction never fails
    // but the dialog may be incomplete.
    try {
      parentFrame = aParent;
      setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      initComponents();
      setSize(new Dimension(800, 275));
      WindowUtils.centerOnParent(aParent, this);
      WindowUtils.setDefaultButtons(getRootPane(), printButton, closeButton);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Constructor
   */
  public QrChartPrintDialog() {
    // Builds only the UI. document, printJob, owner and preferences stay null in this instance.
    this(null, "", false); //$NON-NLS-1$
    contentPanel.setBackground(Color.red);
  }
  
  /**
   * Constructor
   */
  public QrChartPrintDialog(Frame aFrame, Drill owner, AppWindow document) {
	  this(aFrame, StringResources.getString("printer.QRCodePrinter.6"), true); //$NON-NLS-1$
	  // Every document-backed field is set here, after the delegated constructor has already built
	  // the components.
	  this.printJob = document.getPrintJob();
	  this.owner = owner;
	  this.document = document;
	  this.preferences = document.getAppSettings();;
	  pdfButton.setVisible(true);
	  contentPanel.setBackground(document.getDisplayHelper().getBackgroundColor());

	  // The shared job is reset before this dialog's handler is attached. The buttons card is then
	  // shown, because CardLayout would otherwise display the first added card, "progress".
	  printJob.reset();
	  printJob.addListener(progressHandler);
	  cardLayout.show(cardPanel, "buttons"); //$NON-NLS-1$
  }
  
  /**
   * Initialize the GUI
   */
  private void initComponents() {
    // Component tree: contentPanel holds fieldsPanel and southPanel; southPanel's EAST slot holds
    // cardPanel with a buttons card and a progress card.
    contentPanel.setLayout(contentLayout);
  
    closeButton.setFont(new Font("Dialog", Font.PLAIN, 11)); //$NON-NLS-1$
    closeButton.setFocusPainted(false);
    closeButton.setText(StringResources.getString("printer.ChartPrinter.12")); //$NON-NLS-1$
    closeButton.addActionListener(new QrCloseListener(this));

    printButton.setFont(new Font("Dialog", Font.PLAIN, 10)); //$NON-NLS-1$
    printButton.setFocusPainted(false);
    printButton.setText(StringResources.getString("printer.ChartPrinter.28")); //$NON-NLS-1$
    printButton.addActionListener(new PrintListener(this));

    saveSettingsButton.setFont(new Font("Dialog", Font.PLAIN, 10)); //$NON-NLS-1$
    saveSettingsButton.setPreferredSize(new Dimension(130, 23));
    saveSettingsButton.setFocusPainted(false);
    saveSettingsButton.setText(StringResources.getString("printer.ChartPrinter.30")); //$NON-NLS-1$
    // The click is routed to onSaveSettings, which asks for confirmation before flushing
    // preferences.
    saveSettingsButton.addActionListener(new ResetListener(this));
    contentPanel.setBorder(contentBorder);
    contentPanel.setMaximumSize(new Dimension(300, 200));
    fieldsPanel.setLayout(fieldsLayout);
    // BorderLayout places a component added with a null constraint in the CENTER, so fieldsPanel
    // fills the space above southPanel.
    contentPanel.add(fieldsPanel, null);
    fieldsPanel.setFont(new Font("Dialog", Font.PLAIN, 11)); //$NON-NLS-1$
    fieldsPanel.setBorder(titledBorder);
    fieldsPanel.setOpaque(false);
    fieldsLayout.setHgap(0);
    fieldsLayout.setVgap(3);
    
    fieldsPanel.add(movementPanel, null);
    movementPanel.setOpaque(false);
    movementPanel.setLayout(new GridLayout(1, 0));
    movementPanel.add(movementLabel, null);
    // Both header labels show fixed example text after the same resource prefix. No field updates
    // them.
    movementLabel.setText(StringResources.getString("printer.QRCodePrinter.5") +": " + "(2014 Movement 1)");
    movementPanel.add(urlLabel, null);
    urlLabel.setText(StringResources.getString("printer.QRCodePrinter.5") +": " + "(http://downloads.example/s/sample/test.3da)");
        
    // Row one: GridLayout(1, 0) gives two equal columns, a name box and a title box, each a
    // horizontal label plus text field.
    fieldsPanel.add(fileNamePanel, null);
    fileNamePanel.setLayout(new GridLayout(1, 0));
    fileNamePanel.setOpaque(false);
    fileNamePanel.add(fileNameBox, null);
    fileNameBox.setOpaque(false);
    fileNameBox.setLayout(new BoxLayout(fileNameBox, BoxLayout.X_AXIS));
    fileNameBox.add(fileNameLabel, null);
    fileNameLabel.setText(StringResources.getString("printer.QRCodePrinter.1") + ":  ");
    fileNameBox.add(fileNameField, null);
    fileNamePanel.add(titleBox, null);
    titleBox.setOpaque(false);
    titleBox.setLayout(new BoxLayout(titleBox, BoxLayout.X_AXIS));
    titleBox.add(titleLabel, null);
    titleLabel.setText("    " + StringResources.getString("printer.QRCodePrinter.2") + ":  ");
    titleBox.add(titleField, null);
    
    // Rows two to five repeat row one's structure and resource keys. Only the field objects
    // differ.
    fieldsPanel.add(pair2Panel, null);
    pair2Panel.setLayout(new GridLayout(1, 0));
    pair2Panel.setOpaque(false);
    pair2Panel.add(pair2NameBox, null);
    pair2NameBox.setOpaque(false);
    pair2NameBox.setLayout(new BoxLayout(pair2NameBox, BoxLayout.X_AXIS));
    pair2NameBox.add(pair2NameLabel, null);
    pair2NameLabel.setText(StringResources.getString("printer.QRCodePrinter.1") + ":  ");
    pair2NameBox.add(pair2NameField, null);
    pair2Panel.add(pair2TitleBox, null);
    pair2TitleBox.setOpaque(false);
    pair2TitleBox.setLayout(new BoxLayout(pair2TitleBox, BoxLayout.X_AXIS));
    pair2TitleBox.add(pair2TitleLabel, null);
    pair2TitleLabel.setText("    " + StringResources.getString("printer.QRCodePrinter.2") + ":  ");
    pair2TitleBox.add(pair2TitleField, null);
    fieldsPanel.add(pair3Panel, null);
    pair3Panel.setLayout(new GridLayout(1, 0));
    pair3Panel.setOpaque(false);
    pair3Panel.add(pair3NameBox, null);
    pair3NameBox.setOpaque(false);
    pair3NameBox.setLayout(new BoxLayout(pair3NameBox, BoxLayout.X_AXIS));
    pair3NameBox.add(pair3NameLabel, null);
    pair3NameLabel.setText(StringResources.getString("printer.QRCodePrinter.1") + ":  ");
    pair3NameBox.add(pair3NameField, null);
    pair3Panel.add(pair3TitleBox, null);
    pair3TitleBox.setOpaque(false);
    pair3TitleBox.setLayout(new BoxLayout(pair3TitleBox, BoxLayout.X_AXIS));
    pair3TitleBox.add(pair3TitleLabel, null);
    pair3TitleLabel.setText("    " + StringResources.getString("printer.QRCodePrinter.2") + ":  ");
    pair3TitleBox.add(pair3TitleField, null);
    fieldsPanel.add(pair4Panel, null);
    pair4Panel.setLayout(new GridLayout(1, 0));
    pair4Panel.setOpaque(false);
    pair4Panel.add(pair4NameBox, null);
    pair4NameBox.setOpaque(false);
    pair4NameBox.setLayout(new BoxLayout(pair4NameBox, BoxLayout.X_AXIS));
    pair4NameBox.add(pair4NameLabel, null);
    pair4NameLabel.setText(StringResources.getString("printer.QRCodePrinter.1") + ":  ");
    pair4NameBox.add(pair4NameField, null);
    pair4Panel.add(pair4TitleBox, null);
    pair4TitleBox.setOpaque(false);
    pair4TitleBox.setLayout(new BoxLayout(pair4TitleBox, BoxLayout.X_AXIS));
    pair4TitleBox.add(pair4TitleLabel, null);
    pair4TitleLabel.setText("    " + StringResources.getString("printer.QRCodePrinter.2") + ":  ");
    pair4TitleBox.add(pair4TitleField, null);
    fieldsPanel.add(pair5Panel, null);
    pair5Panel.setLayout(new GridLayout(1, 0));
    pair5Panel.setOpaque(false);
    pair5Panel.add(pair5NameBox, null);
    pair5NameBox.setOpaque(false);
    pair5NameBox.setLayout(new BoxLayout(pair5NameBox, BoxLayout.X_AXIS));
    pair5NameBox.add(pair5NameLabel, null);
    pair5NameLabel.setText(StringResources.getString("printer.QRCodePrinter.1") + ":  ");
    pair5NameBox.add(pair5NameField, null);
    pair5Panel.add(pair5TitleBox, null);
    pair5TitleBox.setOpaque(false);
    pair5TitleBox.setLayout(new BoxLayout(pair5TitleBox, BoxLayout.X_AXIS));
    pair5TitleBox.add(pair5TitleLabel, null);
    pair5TitleLabel.setText("    " + StringResources.getString("printer.QRCodePrinter.2") + ":  ");
    pair5TitleBox.add(pair5TitleField, null);
    // Row six has the same layout but its labels come from different resource keys (.3 and .4).
    fieldsPanel.add(pair6Panel, null);
    pair6Panel.setLayout(new GridLayout(1, 0));
    pair6Panel.setOpaque(false);
    pair6Panel.add(pair6NameBox, null);
    pair6NameBox.setOpaque(false);
    pair6NameBox.setLayout(new BoxLayout(pair6NameBox, BoxLayout.X_AXIS));
    pair6NameBox.add(pair6NameLabel, null);
    pair6NameLabel.setText(StringResources.getString("printer.QRCodePrinter.3") + ":  ");
    pair6NameBox.add(pair6NameField, null);
    pair6Panel.add(pair6TitleBox, null);
    pair6TitleBox.setOpaque(false);
    pair6TitleBox.setLayout(new BoxLayout(pair6TitleBox, BoxLayout.X_AXIS));
    pair6TitleBox.add(pair6TitleLabel, null);
    pair6TitleLabel.setText("    " + StringResources.getString("printer.QRCodePrinter.4") + ":  ");
    pair6TitleBox.add(pair6TitleField, null);
    southPanel.setLayout(southLayout);
    buttonsPanel.setLayout(buttonsLayout);
    cardPanel.setLayout(cardLayout);
    
    cancelButton.setFont(new Font("Dialog", Font.PLAIN, 11)); //$NON-NLS-1$
    cancelButton.setText(StringResources.getString("printer.ChartPrinter.70")); //$NON-NLS-1$
    cancelButton.addActionListener(new CancelListener(this));
    progressLabel.setFont(new Font("Dialog", Font.BOLD, 12)); //$NON-NLS-1$
    progressLabel.setForeground(Color.red);
    
    // Placeholder text; ProgressHandler overwrites it with a page number when each page starts.
    progressLabel.setText(StringResources.getString("printer.ChartPrinter.72")); //$NON-NLS-1$
    progressPanel.setLayout(progressLayout);
    southPanel.setOpaque(false);
    progressPanel.setOpaque(false);
    cardPanel.setOpaque(false);
   
    pdfButton.setFont(new Font("Dialog", Font.PLAIN, 10)); //$NON-NLS-1$
    pdfButton.setText(StringResources.getString("printer.ChartPrinter.77")); //$NON-NLS-1$
    pdfButton.addActionListener(new PdfListener(this));
    getContentPane().add(contentPanel, BorderLayout.CENTER);
    contentPanel.add(southPanel, BorderLayout.SOUTH);
    // Button order in the one-row grid is PDF, Print, Close.
    buttonsPanel.add(pdfButton, null);
    buttonsPanel.add(printButton, null);
    buttonsPanel.add(closeButton, null);
    progressPanel.add(progressLabel, null);
    progressPanel.add(cancelButton, null);
    southPanel.add(cardPanel, BorderLayout.EAST);
    // These card names must match the strings passed to cardLayout.show in the constructor,
    // ProgressHandler and onCancel.
    cardPanel.add(progressPanel, "progress"); //$NON-NLS-1$
    cardPanel.add(buttonsPanel, "buttons"); //$NON-NLS-1$
    }

  /**
   * Create a QR Code PNG file for the given content.
   *
   * @param title the contents of the QR Code
   * @param name the base name of the image file
   * @return the path of the image file, or null if none was written
   */
  public String createQrCodeFile(String title, String name) {
	  
	  	// The title becomes the encoded text, and the name becomes the image file's base name.
	  	String content = title; //the contents of the QR Code
	  	// The name field is used as typed, so the file lands at image directory + name + ".png".
	  	String path = document.getAppPaths().getImageDirectory() + name + ".png";	  	
	  	// The old file is deleted before the empty-content check. An empty title therefore still
	  	// removes any earlier image of that name, and then returns null.
	  	if(new File(path).exists()) { //if the image file already exists...
	  		new File(path).delete(); //then delete it;
	  	}
		  	
	  	// A requested size, not a guarantee. QRCodeWriter returns at least 500x500
	  	// modules-plus-margin and more if the code needs it.
	  	int width = 500;
		int height = 500;
	  	String fileType = "png";
		File qrFile = new File(path);
		
		if(content.equalsIgnoreCase("")) { 
			return null;
		}
					 
		try {
									
			// The error-correction hint is the only entry in the hint map.
			Hashtable<EncodeHintType, ErrorCorrectionLevel> hintMap = new Hashtable<EncodeHintType, ErrorCorrectionLevel>();
			// Level L is the lowest error correction, giving the most room for data in a given
			// symbol size.
			hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hintMap);
			// The image is sized from the matrix itself, not from the requested 500, so no module
			// is cropped if the writer returns a larger matrix.
			int s = matrix.getWidth();
			BufferedImage image = new BufferedImage(s, s, BufferedImage.TYPE_INT_RGB);
			image.createGraphics();
			Graphics2D graphics = (Graphics2D) image.getGraphics();
			// The background is painted white first, because a TYPE_INT_RGB image starts black.
			graphics.setColor(Color.WHITE);
			graphics.fillRect(0, 0, s, s);
			graphics.setColor(Color.BLACK);
			
			// i is the x and j the y coordinate. Each set module becomes one black pixel.
			for (int i = 0; i < s; i++) {
				for (int j = 0; j < s; j++) {
					if (matrix.get(i, j) == true) {
						graphics.fillRect(i, j, 1, 1);
					}
				}
			}
						
			ImageIO.write(image, fileType, qrFile);
		} catch (Exception ep) { 
			System.out.println("QRCodePrinter.createQRCode failed...");
			ep.printStackTrace();
			return null;
		}

		return path;
  }
	
  /**
   * Save the settings through AppSettings
   */
  private void saveSettings() {
		// Persists the preferences held by AppSettings, including any lastPDFFilePath stored by
		// exportPdfFile.
		this.preferences.flushPrefs();
  }
 
  private void setPageMode(String title) {
	  // With more than three entries the section switches to landscape. For example, 4 entries
	  // give LANDSCAPE, matching the two-column grid chosen in collectEntries.
	  int orientation = PrintJob.PORTRAIT;
	  if(fileNames.size() > 3) {
		  orientation = PrintJob.LANDSCAPE;
	  }
	  printJob.addSection(title, orientation, true);
  }
  
  /**
   * Run the print method
   */
  private void runPrint(J2Pageable pageable, String title) {
    // Title, pageable, scale and section are set before the branch, so all three output paths
    // share them.
    printJob.setJobTitle(StringResources.getString("printer.ChartPrinter.119")); //$NON-NLS-1$
    printJob.setPageable(pageable);
    printJob.setScale(1.0);
    setPageMode(title);

    // PDF export takes priority over the controller's mode and never shows the print dialog.
    if (pdfExport) {
      printJob.setShowDialog(false);
      printJob.printToFile(pdfFilePath);
    } else if (isMode(PrintJobType.Print)) {
      // isMode(Print) is true only when printerJob is non-null, so getSelectedPrinter is reached
      // only with a controller present.
      printJob.setPrinter(printerJob.getSelectedPrinter());
      printJob.setShowDialog(false);
      printJob.print();
    } else {
      printJob.setShowDialog(true);

      // If the user dismisses the system print dialog, nothing is printed and no further step runs
      // here.
      if (printJob.showPrintDialog(this)) {
        printJob.print(title);
      }
    }
  }

  /**
   * Check if the print type is equal to the current print mode
   */
  private boolean isMode(PrintJobType mode) {
    // A null controller matches only NoPrinterJob. Otherwise the controller's own job type
    // decides.
    return (printerJob == null) ? (mode == PrintJobType.NoPrinterJob) : (mode == printerJob.getJobType());
  }

  /**
   * Close the dialog when a print job drives it and pass the result message on to the print controller
   *
   * @param msg the result message
   */
  void fireAction(String msg) {
    // A dialog driven by a controller closes itself on completion. A standalone dialog stays open
    // so the user can print again.
    if (!isMode(PrintJobType.NoPrinterJob)) {
    	closeDialog();
    }

    if (printerJob != null) {
      // Passes msg, "DONE" or "CANCELLED" from ProgressHandler, as the action command with id 0.
      printerJob.step6Listener.actionPerformed(new ActionEvent(this, 0, msg));
    }
  }
  

  /**
   * Each header panel is blanked field by field (title, counts, viewpoint, license) before its
   * message panel is added.
   */
  private void clearTitle(DrillBookHeaderPanel panel) {
	  panel.setTitle("");
  }
  
  private void clearCountsAndTitle(DrillBookHeaderPanel panel) {
	  clearTitle(panel);
	  panel.setCounts("");
	}
	
	private void clearDetails(DrillBookHeaderPanel panel) {
	  clearViewpoint(panel);
	  clearLicense(panel);
	}

	private void clearViewpoint(DrillBookHeaderPanel panel) {
		panel.setViewpoint("");
	}

	private void clearLicense(DrillBookHeaderPanel panel) {
		panel.setLicense("");
	}
	
	private void addMessagePanel(DrillBookHeaderPanel panel, String link, String fileName, String title) {
		// The MessagePanel gets this dialog, the PNG path, and the row's name and title.
		panel.addContent(new MessagePanel(this, link, fileName, title));
	}
  
	
	private void collectEntries() {
		// Each QR page is added to this flow printer, which runPrint then uses as the pageable.
		J2FlowPrinter printer = new J2FlowPrinter();
		fileNames.clear();
		titles.clear();
		
		// A row counts only when both fields are non-empty; whitespace counts as content.
		// Incomplete rows are skipped, so list indices need not match row numbers.
		if(!titleField.getText().equalsIgnoreCase("") && !fileNameField.getText().equalsIgnoreCase("")) {
			fileNames.add(fileNameField.getText());
			titles.add(titleField.getText());
		}

		if(!pair2TitleField.getText().equalsIgnoreCase("") && !pair2NameField.getText().equalsIgnoreCase("")) {
			fileNames.add(pair2NameField.getText());
			titles.add(pair2TitleField.getText());
		}

		if(!pair3TitleField.getText().equalsIgnoreCase("") && !pair3NameField.getText().equalsIgnoreCase("")) {
			fileNames.add(pair3NameField.getText());
			titles.add(pair3TitleField.getText());
		}
		
		if(!pair4TitleField.getText().equalsIgnoreCase("") && !pair4NameField.getText().equalsIgnoreCase("")) {
			fileNames.add(pair4NameField.getText());
			titles.add(pair4TitleField.getText());
		}
		
		if(!pair5TitleField.getText().equalsIgnoreCase("") && !pair5NameField.getText().equalsIgnoreCase("")) {
			fileNames.add(pair5NameField.getText());
			titles.add(pair5TitleField.getText());
		}
		
		if(!pair6TitleField.getText().equalsIgnoreCase("") && !pair6NameField.getText().equalsIgnoreCase("")) {
			fileNames.add(pair6NameField.getText());
			titles.add(pair6TitleField.getText());
		}
		
		// divisionNumber equals the entry count, so currentValue reaches it only on the last
		// entry, and all entries share one PageGridPanel and one page eject. For example, with 5
		// entries gridNumber is 2, and at i = 4 currentValue hits 5, which flushes the grid.
		int max = fileNames.size();
		PageGridPanel gridPanel = null;
		int divisionNumber = fileNames.size();
		int currentValue = 0;
		int gridNumber = 1;
		// Up to three entries use a one-column grid and four or more use two columns, the same
		// threshold as setPageMode.
		if(divisionNumber > 3) {
			gridNumber = 2;
		}
		for(int i = 0; i < max; i++) {
			DrillBookHeaderPanel panel = new DrillBookHeaderPanel();
			// The PNG is written before the panel is built. The path passed below is rebuilt with
			// the same directory + name + ".png" rule.
			createQrCodeFile((String) titles.get(i), (String) fileNames.get(i));
			clearCountsAndTitle(panel);
			clearDetails(panel);
			addMessagePanel(panel, document.getAppPaths().getImageDirectory() + ((String) fileNames.get(i)) + ".png", 
					(String) fileNames.get(i), (String) titles.get(i));
			
			if(gridPanel == null) gridPanel = new PageGridPanel(gridNumber); 
			gridPanel.addPage(panel);
			currentValue++;
			if(currentValue >= divisionNumber) { //reached the max... time to create a new page
				if(gridPanel != null) {
					J2PanelPrinter innerPanePrinter = new J2PanelPrinter();
					innerPanePrinter.setPanel(gridPanel);
					printer.addFlowable(innerPanePrinter);
					printer.addFlowable(new PageEject());
					gridPanel = null;
					currentValue = 0;
				}
			}
		}

		if(gridPanel != null) {
			J2PanelPrinter innerPanePrinter = new J2PanelPrinter();
			innerPanePrinter.setPanel(gridPanel);
			printer.addFlowable(innerPanePrinter);
			printer.addFlowable(new PageEject());
		}
  
	    // With no complete rows the flow printer has no content, but runPrint still runs. "QR
	    // Code" serves as both section title and print title.
	    runPrint(printer, "QR Code");
  }
  
  /**
   * Close the main print dialog
   */
  final void closeDialog() {
    // Hides rather than disposes, and detaches the handler so later job events no longer reach
    // this dialog. owner must be set, which only the three-argument constructor does.
    setVisible(false);
    printJob.removeListener(progressHandler);
    owner.notifyDirtyPointTable();
  }
  
  /**
   * Start printing the entered QR Codes
   */
  private void startPrint() {
	  // Every print or export from the buttons goes through here after pdfExport has been set.
	  collectEntries();
  }

  /**
   * Choose the target PDF file
   * 
   * @return false if the user cancelled the file dialog
   */
  private boolean exportPdfFile() {
    // In controller PDF mode no file dialog appears. The file is always "Charts.pdf" under the
    // controller's output path.
    if (isMode(PrintJobType.PDF)) {
      pdfFileName = "Charts.pdf"; //$NON-NLS-1$
      pdfFilePath = printerJob.getOutputPath() + pdfFileName;

      return true;
    }

    FileDialog fileDlg = new FileDialog(parentFrame, StringResources.getString("printer.ChartPrinter.135"), FileDialog.SAVE); //$NON-NLS-1$
    fileDlg.setFile(pdfFileName);

    // Directory priority: the path from an earlier export in this dialog, then the saved
    // lastPDFFilePath preference, then the document directory.
    if (pdfFilePath == null) {
      if (preferences.getPrintingString("lastPDFFilePath", null) != null) { //$NON-NLS-1$

        String dir = preferences.getPrintingString("lastPDFFilePath", null); //$NON-NLS-1$
        fileDlg.setDirectory(dir);
      } else {
        fileDlg.setDirectory(this.document.getAppPaths().getDocumentDirectory());
      }
    } else {
      fileDlg.setDirectory(pdfFilePath);
    }

    fileDlg.setVisible(true);

    String filename = fileDlg.getFile();

    // getFile is null when the user cancels the save dialog. onPdf then stops before pdfExport is
    // changed.
    if (filename == null) {
      return false;
    }

    pdfFileName = FileUtils.ensureExtension(filename, "pdf"); //$NON-NLS-1$
    pdfFilePath = fileDlg.getDirectory() + pdfFileName;
    // Only the directory is remembered, so a later dialog instance opens there with the default
    // file name.
    preferences.setPrintingString("lastPDFFilePath", fileDlg.getDirectory()); //$NON-NLS-1$

    return true;
  }

  @Override
  protected void processWindowEvent(WindowEvent evt) {
    if (evt.getID() == WindowEvent.WINDOW_ACTIVATED) {
      Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(evt);
    }

    super.processWindowEvent(evt);

    // Runs after the superclass handling, which with DISPOSE_ON_CLOSE disposes the window.
    // closeDialog then detaches the handler and notifies owner.
    if (evt.getID() == WindowEvent.WINDOW_CLOSING) {
        closeDialog();
    }

    // On first open, controller-driven modes start work without user input. Preview and Print
    // click Print, and PDF clicks Export PDF. NoPrinterJob waits for the user.
    if (evt.getID() == WindowEvent.WINDOW_OPENED) {
      if (isMode(PrintJobType.PreviewPrint)) {
        printButton.doClick();
      }

      if (isMode(PrintJobType.Print)) {
        printButton.doClick();
      }

      if (isMode(PrintJobType.PDF)) {
        pdfButton.doClick();
      }
    }
  }

  /**
   * Button listener (Export PDF Button)
   */
  void onPdf(ActionEvent aEvent) {
    // canPrint always returns true, so the only way to abort here is cancelling the file choice.
    if (canPrint()) {
      if (!exportPdfFile()) {
        return;
      }

      pdfExport = true;
      startPrint();
    }
  }

  /**
   * Button listener (Print Button)
   */
  void onPrint(ActionEvent aEvent) {
    if (canPrint()) {
      // Must be reset, because an earlier PDF export leaves pdfExport true and runPrint would
      // write a file again.
      pdfExport = false;
      startPrint();
    }
  }

  /**
   * Button listener (Save Settings button)
   */
  void onSaveSettings(ActionEvent aEvent) {
    // The confirm dialog offers yes, no and cancel; only YES saves.
    if (JOptionPane.showConfirmDialog(parentFrame, StringResources.getString("printer.ChartPrinter.137")) == JOptionPane.YES_OPTION) { //$NON-NLS-1$
      saveSettings();
    }
  }

  /**
   * Button listener (Cancel Button)
   */
  void onCancel(ActionEvent aEvent) {
    // Switches back to the buttons card at once instead of waiting for ProgressHandler's
    // printingDone.
    printJob.cancel();
    cardLayout.show(cardPanel, "buttons"); //$NON-NLS-1$
  }


  /**
   * Whether printing may start; always allowed
   */
  private boolean canPrint() {
    return true;
  }

  /**
   * Show the dialog
   */
  public void showDialog() {
    // The dialog is modal, so this call blocks until the dialog is hidden, for example by
    // closeDialog.
    setVisible(true);
  }

  }
