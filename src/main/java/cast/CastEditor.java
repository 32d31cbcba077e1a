/*
 * Runs a modal editor for a drill's cast. The label list from the stage view is shown in a JTable
 * through SheetTableModel and sorted by one of four radio buttons; the cast can be edited,
 * imported, printed or exported to PDF. The main constructor stores the drill, views and print
 * job, builds the widgets in jbInit, restores preferences, then sorts the cast and sizes the rows
 * from their notes. Printing passes a J2TablePrinter over the table to the shared PrintJob. When a
 * print session opens the dialog, the window-opened event clicks the print or PDF button itself.
 */
package cast;

import printing.PrintController;
import printing.PrintJobType;

import app.AppSettings;
import app.core.AppWindow;
import app.core.StringResources;
import app.drill.CastMemberList;
import app.drill.Drill;
import app.drill.Label;
import app.drill.Performer;
import app.events.FigureNames;
import app.events.FigurineLibrary;
import app.graph.StageView;
import app.widgets.AntialiasedButton;
import app.widgets.AntialiasedCheckBox;
import app.widgets.AntialiasedRadioButton;
import app.widgets.HeavyweightComboBox;
import app.widgets.ScaledLabel;
import config.FileUtils;
import config.IniFile;
import printing.PrintJob;
import config.WindowUtils;
import layout.AlignedFlowLayout;
import py3d.MainView;

import com.wildcrest.j2printerworks.J2TablePrinter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

public class CastEditor extends JDialog
{

	/**
	 * Added to the print job in the main constructor; hideDialog removes it again when the dialog
	 * is hidden.
	 */
	private final PrintJobHandler printListener = new PrintJobHandler(this) ;
	/**
	 * Batch print session that opened the dialog, or null; inPrintMode treats null as
	 * PrintJobType.NoPrinterJob.
	 */
	private PrintController printSession = null;
	
	private StageView appDoc ;
	private MainView vp ;
	private PrintJob printProc ;
	Drill drill ;
	AppWindow appFrame ;
	Font musicFont ;
	CastMemberList cast ;
	/**
	 * Set when an import succeeds and cleared once confirmDiscard saves; while true, confirmClose
	 * asks whether to save before closing.
	 */
	boolean changesMade = false ;
	/**
	 * Current note expansion state, so setNoteExpansion does work only when the requested state
	 * differs from it.
	 */
	private boolean noteExpand = false ;
	/**
	 * Pixels given to each note line when rows are expanded; updateRowHeights multiplies it by the
	 * line count.
	 */
	private static int noteThreshold = 18 ;
	/**
	 * Chooses file output or printer output in doPrint; exportPdf sets it and printCast clears it
	 * before each run.
	 */
	private boolean printToPDF = false ;
	private String outputFileName = "Untitled" ;
	/**
	 * Directory plus file name of the last PDF chosen; null until the first export.
	 */
	private String printPath = null ;

	private final JPanel mainPanel = new JPanel() ;
	private final BorderLayout mainBorderLayout = new BorderLayout() ;
	private final JPanel bottomPanel = new JPanel() ;
	private final AntialiasedButton saveSettingsButton = new AntialiasedButton() ;
	private final JPanel buttonPanel = new JPanel() ;
	private final AntialiasedButton closeButton = new AntialiasedButton();

	private final AntialiasedButton printButton = new AntialiasedButton();
	private final BorderLayout bottomBorderLayout = new BorderLayout() ;
	private final AntialiasedRadioButton sortNameRadio = new AntialiasedRadioButton() ;
	private final AntialiasedRadioButton sortLabelRadio = new AntialiasedRadioButton() ;
	private final AntialiasedRadioButton sortSymbolRadio = new AntialiasedRadioButton() ;
	private final JPanel sortPanel = new JPanel() ;
	private final AlignedFlowLayout sortFlowLayout = new AlignedFlowLayout() ;
	final AntialiasedCheckBox symbolsBlackCheck = new AntialiasedCheckBox() ;
	private final ScaledLabel sortLabel = new ScaledLabel() ;
	private final JPanel toolbarPanel = new JPanel() ;
	private final JPanel innerPanel = new JPanel() ;
	private final JScrollPane castScroller = new JScrollPane() ;
	private final BorderLayout innerBorderLayout = new BorderLayout() ;
	private final AntialiasedRadioButton sortNumberRadio = new AntialiasedRadioButton() ;
	private final JTableHeader tableHeader = new JTableHeader() ;
	private final AntialiasedCheckBox skipBlankCheck = new AntialiasedCheckBox() ;
	private final Border emptyBorder5 = BorderFactory.createEmptyBorder(5, 5, 5, 5) ;
	private final AntialiasedButton importButton = new AntialiasedButton();

	private final HeavyweightComboBox figureList = new HeavyweightComboBox();
	private final JButton pdfButton = new JButton();
	private final SheetTableModel castModel = new SheetTableModel(this) ;
	private final JTable castTable = new JTable() ;
	/**
	 * Header texts for the five table columns, read from string resources; the main constructor
	 * loads them again after jbInit.
	 */
	final String[] castColumnNames = new String []
			{
		StringResources.getString ("cast.CastEditor.9"),
		StringResources.getString ("cast.CastEditor.10"),
		StringResources.getString ("cast.CastEditor.11"),
		StringResources.getString ("cast.CastEditor.12"),
		StringResources.getString ("cast.CastEditor.13")
			}  ;
	private final JPanel bottomEastPanel = new JPanel();
	private final JPanel importPanel = new JPanel();
	private final ScaledLabel sortLabel2 = new ScaledLabel();
	private final JPanel mainPanel2 = new JPanel();
	private final AntialiasedCheckBox expandRowsCheck = new AntialiasedCheckBox();

	private final JButton infoButton = new JButton();

	private final JPanel spacerPanel = new JPanel();

	/**
	 * Builds only the widgets, with no drill, views or print job, so settings, sorting and
	 * printing are not set up; layout errors are printed and otherwise ignored.
	 */
	public CastEditor(Frame frame, String title, boolean modal)
	{
		super(frame, title, modal);
		try
		{
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

			jbInit();
			pack();
			this.setSize(new Dimension(950, 750));
			WindowUtils.centerRelativeTo(frame, this);
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Chains to the three-argument constructor with a new Frame, then runs jbInit a second time.
	 */
	public CastEditor()
	{
		this(new Frame(), "CastEditor", false);
		try
		{
			jbInit();
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Fields are assigned before jbInit and loadSettings because they are used during setup: cast
	 * must be set before loadSettings, whose selectSort call sorts it, and the table model must be
	 * in place before columns are configured. An exception is printed and leaves the dialog partly
	 * built.
	 */
	public CastEditor(AppWindow frame, Drill pDrill, MainView view, StageView doc, PrintController pmpe)
	{
		super(frame.getDisplayHelper().getFrame(), StringResources.getString ("cast.CastEditor.8"), true);
		try
		{
			appFrame = frame ;
			printProc = appFrame.getPrintJob() ;
			appDoc = doc ;
			drill = pDrill ;
			vp = view ;
			castTable.setModel(castModel);
			cast = doc.getLabels() ;
			printProc.addListener (printListener) ;
			printSession = pmpe;

			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

			jbInit();
			pack();

			this.setSize(new Dimension(950, 750));

			WindowUtils.centerRelativeTo(appFrame.getDisplayHelper().getFrame(), this);

			castColumnNames[0] = StringResources.getString ("cast.CastEditor.9");
			castColumnNames[1] = StringResources.getString ("cast.CastEditor.10");
			castColumnNames[2] = StringResources.getString ("cast.CastEditor.11");
			castColumnNames[3] = StringResources.getString ("cast.CastEditor.12");
			castColumnNames[4] = StringResources.getString ("cast.CastEditor.13");
			outputFileName = StringResources.getString ("cast.CastEditor.14");
			// These backgrounds replace the red one that jbInit gives mainPanel.
			buttonPanel.setBackground(appFrame.getDisplayHelper().getBackgroundColor());
			sortPanel.setBackground(appFrame.getDisplayHelper().getBackgroundColor());
			mainPanel.setBackground(appFrame.getDisplayHelper().getBackgroundColor());
			//----- Load settings
			loadSettings();

			// Points the drill's cast list at this drill and loads labels from the model before
			// the sort and row sizing below read the cast.
			drill.getCastList().setDrill(pDrill);
			doc.loadLabelsFromModel();
			//----- Set notes display
			if (skipBlankCheck.isSelected())
				setNoteExpansion (true);
			
			expandRowsCheck.setVisible(true);
			mainPanel2.setVisible(true);
			this.infoButton.setEnabled(view.hasInfoView());
			// This runs before setupColumns, which is called next and puts its own editor on
			// column 3 in place of the combo editor set here.
			populateFigureCombo();
			//----- Set table front end to model
			setupColumns();

			//----- Start printer handler
			printProc.reset() ;

			//----- Synchronize sort method
			syncSortSelection() ;

			//----- Set row heights from notes
			updateRowHeights();
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	// ================================================

	//---
	// Assembly initialization
	//-------------------------------------------------

	private void jbInit()
	{
		// Only builds and wires widgets and reads no drill or preference state, so it can run
		// before those fields are set, as in the simpler constructors.
		mainPanel.setLayout(mainBorderLayout);
		bottomPanel.setLayout(bottomBorderLayout);
		sortNameRadio.setFont(new Font("Dialog", Font.PLAIN, 10));
		sortNameRadio.setOpaque(false);
		sortNameRadio.setPreferredSize(new Dimension(142, 18));
		sortNameRadio.setFocusPainted (false) ;
		sortNameRadio.setText (StringResources.getString ("cast.CastEditor.16"));
		// The four sort radios are kept exclusive by selectSort, which clears the others when one
		// is chosen.
		sortNameRadio.addActionListener(new SourceActionListener(this));
		sortLabelRadio.setFont(new Font("Dialog", Font.PLAIN, 10));
		sortLabelRadio.setOpaque(false);

		sortLabelRadio.setPreferredSize(new Dimension(142, 18));
		sortLabelRadio.setFocusPainted (false) ;
		sortLabelRadio.setText (StringResources.getString ("cast.CastEditor.18"));
		sortLabelRadio.addActionListener(new SourceForwardListenerA(this));
		sortSymbolRadio.setFont(new Font("Dialog", Font.PLAIN, 10));
		sortSymbolRadio.setOpaque(false);
		sortSymbolRadio.setPreferredSize(new Dimension(142, 18));
		sortSymbolRadio.setFocusPainted (false) ;
		sortSymbolRadio.setText (StringResources.getString ("cast.CastEditor.20"));
		sortSymbolRadio.addActionListener(new SourceForwardListenerB(this));
		sortPanel.setLayout(sortFlowLayout);
		sortFlowLayout.setAlignment(FlowLayout.CENTER);
		sortFlowLayout.setHgap(0);
		sortFlowLayout.setVgap(0);
		symbolsBlackCheck.setFont(new Font("Dialog", Font.PLAIN, 10));
		symbolsBlackCheck.setOpaque(false);
		symbolsBlackCheck.setPreferredSize(new Dimension(130, 18));
		symbolsBlackCheck.setFocusPainted (false) ;
		symbolsBlackCheck.setText(StringResources.getString ("cast.CastEditor.22"));
		symbolsBlackCheck.addActionListener(new EventDelegateListener(this));
		sortPanel.add(sortLabel2);
		sortLabel2.setHorizontalAlignment(SwingConstants.CENTER);
		sortLabel2.setFont(new Font("Dialog", Font.BOLD, 11));
		sortLabel2.setText(StringResources.getString ("cast.CastEditor.24"));
		sortLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		sortLabel.setText(StringResources.getString ("cast.CastEditor.26"));
		innerPanel.setLayout(innerBorderLayout);
		sortNumberRadio.setFont(new Font("Dialog", Font.PLAIN, 10));
		sortNumberRadio.setOpaque(false);
		sortNumberRadio.setPreferredSize(new Dimension(102, 18));
		sortNumberRadio.setFocusPainted (false) ;
		sortNumberRadio.setText (StringResources.getString ("cast.CastEditor.28"));
		sortNumberRadio.addActionListener(new SourceForwardListenerC(this));
		tableHeader.setFont(new Font("Dialog", Font.PLAIN, 12));
		skipBlankCheck.setFont(new Font("Dialog", Font.PLAIN, 10));
		skipBlankCheck.setOpaque(false);
		skipBlankCheck.setFocusPainted (false) ;
		skipBlankCheck.setText(StringResources.getString ("cast.CastEditor.31"));
		skipBlankCheck.addActionListener(new ExpandToggleListener(this));
		expandRowsCheck.setFont(new Font("Dialog", Font.PLAIN, 10));
		expandRowsCheck.setOpaque(false);
		expandRowsCheck.setFocusPainted (false) ;
		expandRowsCheck.setText(StringResources.getString ("cast.CastEditor.33"));
		expandRowsCheck.addActionListener(new RowHeightRequestListener(this));
		// The main constructor later replaces this red with the display helper's background; the
		// other constructors keep it.
		mainPanel.setBackground(Color.red);
		mainPanel.setBorder(emptyBorder5);
		bottomPanel.setOpaque(false);
		bottomPanel.setPreferredSize(new Dimension(373, 190));
		sortPanel.setOpaque(false);
		toolbarPanel.setOpaque(false);
		toolbarPanel.setLayout(new BorderLayout());

		getContentPane().add(mainPanel);
		mainPanel.add(bottomPanel, BorderLayout.SOUTH);
		sortPanel.add(sortLabel);

		// The order of these adds is the flow order in the sort panel: after the two headings come
		// the number, name, label and symbol sorts, then the three checkboxes.
		sortPanel.add(sortNumberRadio);
		sortPanel.add(sortNameRadio);
		sortPanel.add(sortLabelRadio);
		sortPanel.add(sortSymbolRadio);
		sortPanel.add(symbolsBlackCheck);
		sortPanel.add(skipBlankCheck);
		
		
		sortPanel.add(expandRowsCheck);
		
		
		
		mainPanel.add(innerPanel, BorderLayout.CENTER);
		bottomPanel.add(toolbarPanel, BorderLayout.CENTER);
		toolbarPanel.add(importPanel, BorderLayout.SOUTH);
		importPanel.setOpaque(false);
		importPanel.setLayout(new BorderLayout());
		saveSettingsButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		importPanel.add(saveSettingsButton, BorderLayout.WEST);
		saveSettingsButton.setFocusPainted (false) ;
		saveSettingsButton.setText (StringResources.getString ("cast.CastEditor.35"));
		saveSettingsButton.addActionListener(new SaveDefaultsListener(this));
		toolbarPanel.add(mainPanel2, BorderLayout.NORTH);
		mainPanel2.setOpaque(false);
		mainPanel2.setLayout(new BorderLayout());
		bottomPanel.add(sortPanel, BorderLayout.WEST);
		bottomPanel.add(bottomEastPanel, BorderLayout.EAST);
		bottomEastPanel.setOpaque(false);
		bottomEastPanel.setLayout(new BorderLayout());
		buttonPanel.add(infoButton);
		infoButton.addActionListener(new CastInfoListener(this));
		infoButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		infoButton.setText(StringResources.getString ("cast.CastEditor.37"));
		buttonPanel.add(spacerPanel);
		spacerPanel.setOpaque(false);
		buttonPanel.add(printButton);
		buttonPanel.add(pdfButton);
		buttonPanel.add(importButton);
		buttonPanel.add(closeButton);
		printButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		printButton.setText (StringResources.getString ("cast.CastEditor.39"));
		printButton.addActionListener(new ClearActionListener(this));
		pdfButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		pdfButton.setText(StringResources.getString ("cast.CastEditor.41"));
		// The PDF button exports the table through RefreshActionListener.
		pdfButton.addActionListener(new RefreshActionListener(this));
		importButton.setEnabled(true);
		importButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		importButton.setText(StringResources.getString ("cast.CastImporter.43"));
		importButton.addActionListener(new ApplyActionListener2(this));
		buttonPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		bottomEastPanel.add(buttonPanel, BorderLayout.SOUTH);

		// Two columns, with rows added as needed: the six components (info, spacer, print, PDF,
		// import, close) fill three rows of two.
		GridLayout gridLayout1 = new GridLayout(0, 2);
		gridLayout1.setHgap(8);
		buttonPanel.setLayout(gridLayout1);
		buttonPanel.setPreferredSize(new Dimension(400, 90));
		closeButton.setFont(new Font("Dialog", Font.PLAIN, 11));

		closeButton.setFocusPainted (false) ;
		closeButton.setText (StringResources.getString ("cast.CastEditor.45"));
		closeButton.addActionListener(new CloseActionListener2(this));
		innerPanel.add(castScroller, BorderLayout.CENTER);
		castScroller.getViewport().add(castTable);

		// Default height for all rows; updateRowHeights later sets each row on its own.
		castTable.setRowHeight(24);
		castTable.setTableHeader(tableHeader);
		// Cells whose column class is Performer are drawn by ColorMarkRenderer.
		castTable.setDefaultRenderer(Performer.class, new ColorMarkRenderer(this));
		// The separate header shares the table's column model, so it follows the table's columns
		// and widths.
		tableHeader.setColumnModel(castTable.getColumnModel());
	}

	// ================================================

	//---
	// Set formatting of table columns & cell editors
	//-------------------------------------------------

	private void setupColumns()
	{
		// Preferred and minimum widths both come from the model, so no column can be narrowed
		// below its preferred width.
		for (int i = 0 ; i < castTable.getColumnCount() ; i++)
		{
			TableColumn col =
					castTable.getColumnModel().getColumn(i) ;
			col.setPreferredWidth (castModel.getColumnWidth(i));
			col.setMinWidth (castModel.getColumnWidth(i));
		}
		// Column 3 gets a multi-line editor and renderer and column 4 an ItemCellEditor.
		castTable.getColumnModel().getColumn(3).setCellEditor(new MultiLineCellEditor(this));
		castTable.getColumnModel().getColumn(3).setCellRenderer(new MultiLineCellRenderer(this));
		castTable.getColumnModel().getColumn(4).setCellEditor(new ItemCellEditor(this));
	}

	// ================================================

	//---
	// Update sort selection
	//-------------------------------------------------

	void selectSort (AntialiasedRadioButton switchRad)
	{
		// Selects only the given radio and clears the other three; a button that is not one of the
		// four clears all of them. The cast is then sorted again and the table told that all its
		// data changed.
		sortNumberRadio.setSelected (switchRad == sortNumberRadio);
		sortNameRadio.setSelected (switchRad == sortNameRadio) ;
		sortLabelRadio.setSelected (switchRad == sortLabelRadio) ;
		sortSymbolRadio.setSelected (switchRad == sortSymbolRadio) ;
		syncSortSelection() ;
		castModel.fireTableDataChanged() ;
	}

	//---
	// Retrieve installed figures for combo box
	//-------------------------------------------------

	private void populateFigureCombo()
	{
		// Figure sets are searched under the application's figures folder, unless the drill has
		// figurines of its own; then its package path is searched instead.
		String figSetMatch = appFrame.getAppPaths().getFiguresPath() ;
		if (FigurineLibrary.hasFigurines (drill))
		{
			figSetMatch = drill.getPackage().getPath() ;
		}
		Vector figureSetNames = FigurineLibrary.findFigurines(figSetMatch, true) ;
		// Three fixed entries come first; later, a found set whose display name equals the third
		// entry is skipped so that name is not listed twice.
		figureList.addItem(StringResources.getString ("cast.CastEditor.46")) ;
		figureList.addItem(StringResources.getString ("cast.CastEditor.47")) ;
		figureList.addItem(StringResources.getString ("cast.CastEditor.48")) ;
		for (int i = 0 ; i < figureSetNames.size() ; i++)
		{
			String fileName = (String)figureSetNames.elementAt(i) ;
			// Only files with the fig extension are used, and each is read as an IniFile to get
			// its display name.
			if (!FileUtils.hasExtension (fileName, "fig"))
				continue ;
			if (FigureNames.getDisplayName(new IniFile(fileName)).equalsIgnoreCase(
					StringResources.getString ("cast.CastEditor.48")))
			{
				continue ;
			}
			figureList.addItem (
				FigureNames.getDisplayName(new IniFile (fileName)));
		}
		// The drop-down shows up to 16 entries before it scrolls.
		figureList.setMaximumRowCount(16) ;
		castTable.getColumnModel().getColumn(3).
				setCellEditor(new DefaultCellEditor(figureList)) ;
	}

	//---
	// Check the job type of the current print session
	//-------------------------------------------------

	private boolean inPrintMode (PrintJobType mode)
	{
		// With no session only NoPrinterJob matches; otherwise the mode must equal the session's
		// job type.
		return printSession == null ? mode == PrintJobType.NoPrinterJob : mode == printSession.getJobType();
	}
	
	// ================================================

	//---
	// Hide the dialog when closing; run the pending
	// print job when opened
	//-------------------------------------------------

	@Override
	protected void processWindowEvent (WindowEvent e)
	{
		// The superclass handles the event first, so DISPOSE_ON_CLOSE still applies; on closing,
		// hideDialog then removes the print-job listener.
		super.processWindowEvent (e) ;
		if (e.getID() == WindowEvent.WINDOW_CLOSING)
		{
			hideDialog() ;
		}
		if (e.getID() == WindowEvent.WINDOW_OPENED)
		{
			// When the dialog is opened by a batch print job, it fires a button by itself right
			// away instead of waiting for the user. For Preview and Print that button is the print
			// button; for PDF it is the PDF button.
			if (inPrintMode (PrintJobType.PreviewPrint))
			{
				printButton.doClick();
			}
			if (inPrintMode (PrintJobType.Print))
			{
				printButton.doClick();
			}
			if (inPrintMode (PrintJobType.PDF))
			{
				pdfButton.doClick();
			}
		}
	}

	// ================================================

	//---
	// Forward an action to the print session
	//-------------------------------------------------

	void firePrintAction (String acString)
	{
		// Outside a batch session the dialog stays visible. With a session it hides first,
		// removing the print listener, and sends acString as the action command of an event to the
		// session's step3Listener.
		if (!inPrintMode (PrintJobType.NoPrinterJob))
			this.hideDialog();
		if (printSession != null)
			printSession.step3Listener.actionPerformed (
					new ActionEvent (this, 0, acString));
	}

	private void hideDialog()
	{
		// Hides the dialog without disposing it and removes the listener added in the main
		// constructor.
		setVisible(false);
		printProc.removeListener (printListener) ;
	}
	
	//---
	// Invoke save file dialog for PDF export
	//-------------------------------------------------

	private boolean promptPDFFile()
	{
		// In a PDF batch run no file dialog appears: the file is Cast.pdf in the session's output
		// folder, and this branch returns true.
		if (inPrintMode(PrintJobType.PDF))
		{
			outputFileName = "Cast.pdf";
			printPath = printSession.getOutputPath() + outputFileName;
			return true;
		}
		AppSettings prefs = appFrame.getAppSettings();
		FileDialog id = new FileDialog(appFrame.getDisplayHelper().getFrame(),
			StringResources.getString ("cast.CastEditor.50"), FileDialog.SAVE);
		id.setFile(outputFileName);
		// The first prompt starts in the folder saved under lastPDFFilePath, or in the default
		// directory if none is saved; later prompts start from printPath.
		if (printPath == null)
		{
			if (prefs.getPrintingString("lastPDFFilePath", null) != null)
				id.setDirectory(prefs.getPrintingString("lastPDFFilePath", null));
			else
				id.setDirectory(appFrame.getAppPaths().getDefaultDirectory());
		}
		else
		{
			id.setDirectory(printPath);
		}
		id.setVisible(true);
		String response = id.getFile();
		// A cancelled dialog gives a null file name, which ends the export.
		if (response == null)
			return false;
		outputFileName = FileUtils.ensureExtension(response, "pdf");
		printPath = id.getDirectory() + outputFileName;
		// The chosen folder is stored for the next prompt that starts with no printPath.
		prefs.setPrintingString("lastPDFFilePath", id.getDirectory());
		return true;
	}
				
	// ================================================

	//---
	// Save user settings in preferences
	//-------------------------------------------------

	private void saveSettings()
	{
		AppSettings prefs = appFrame.getAppSettings() ;
		// These key strings must match the ones loadSettings compares against; only the selected
		// radio's key is written, and none if no radio is selected.
		if (sortNameRadio.isSelected())
			prefs.setPrintingString("CastSort", "name.symbol.label");
		if (sortLabelRadio.isSelected())
			prefs.setPrintingString("CastSort", "label.symbol.name");
		if (sortSymbolRadio.isSelected())
			prefs.setPrintingString("CastSort", "symbol.label.name") ;
		if (sortNumberRadio.isSelected())
			prefs.setPrintingString("CastSort", "id") ;
		prefs.setPrintingBool ("CastSymbolsBlack" , symbolsBlackCheck.isSelected()) ;
		prefs.setPrintingBool ("SkipBlankCastMembers" ,
			skipBlankCheck.isSelected()) ;
		prefs.setPrintingBool ("CastExpand" , expandRowsCheck.isSelected()) ;
		prefs.flushPrefs();
	}

	// ================================================

	//---
	// Load user settings from preferences
	//-------------------------------------------------

	private void loadSettings()
	{
		AppSettings prefs = appFrame.getAppSettings() ;
		// The version suffix is on only while settings are read for a batch print session, and is
		// turned off again at the end.
		prefs.setUseVersionSuffix (!inPrintMode (PrintJobType.NoPrinterJob));
		// The sign of symbolPrintSize sets the style: 0 keeps symbolFont unchanged, a positive
		// size gives plain, and a negative size gives bold at its absolute value, e.g. -14 gives
		// bold 14-point.
		if (drill.symbolPrintSize == 0)
			musicFont = drill.symbolFont ;
		else
		if (drill.symbolPrintSize > 0)
			musicFont = drill.symbolFont.deriveFont (
				Font.PLAIN, drill.symbolPrintSize) ;
		else
			musicFont = drill.symbolFont.deriveFont (
				Font.BOLD, Math.abs((float)drill.symbolPrintSize));
		String sort =
			prefs.getPrintingString("CastSort", "symbol.label.name");
		// An unknown stored value selects no radio, so syncSortSelection later runs no sort and
		// the cast keeps its current order.
		if (sort.equals("name.symbol.label"))
			selectSort(sortNameRadio) ;
		if (sort.equals("label.symbol.name"))
			selectSort(sortLabelRadio) ;
		if (sort.equals("symbol.label.name"))
			selectSort(sortSymbolRadio) ;
		if (sort.equals("id"))
			selectSort(sortNumberRadio) ;
		// Each checkbox gets true as its default when no preference is stored.
		symbolsBlackCheck.setSelected (prefs.getPrintingBool ("CastSymbolsBlack" , true));
		skipBlankCheck.setSelected (prefs.getPrintingBool ("SkipBlankCastMembers" , true));
		expandRowsCheck.setSelected (prefs.getPrintingBool ("CastExpand" , true));
		prefs.setUseVersionSuffix (false);
	}

	private void setNoteExpansion (boolean expand)
	{
		// Only a change of state does work: turning on syncs labels from runs, turning off removes
		// empty labels, and asking for the current state does nothing.
		if (expand && !noteExpand)
			appDoc.syncLabelsFromRuns();
		if (!expand && noteExpand)
			appDoc.removeEmptyLabels();
		noteExpand = expand ;
	}

	//---
	// Find the performer with the given number on any page
	//-------------------------------------------------

	Performer getOrder(short number)
	{
		// Pages are scanned in order, and a new Performer built from the first match with that id
		// is returned; null if no page has it.
		int pageCount = drill.getPageCount();
		for (int p = 0; p < pageCount; p++)
		{
			Performer performer = drill.getPage(p).findById(number);
			if (performer != null)
				return new Performer(performer);
		}
		return null;
	}

	// ================================================

	//---
	// Sort the cast according to the selected radio button
	//-------------------------------------------------

	private void syncSortSelection()
	{
		// Each selected radio runs its sort; since selectSort leaves one radio selected, one sort
		// runs, and none if no radio is selected.
		if (sortNumberRadio.isSelected())
			cast.sortById() ;
		if (sortNameRadio.isSelected())
			cast.sortByName() ;
		if (sortLabelRadio.isSelected())
			cast.sortByLabel() ;
		if (sortSymbolRadio.isSelected())
			cast.sortBySymbol() ;
	}

	// ================================================

	//---
	// Ensure that changes to labels & notes are saved
	//-------------------------------------------------

	private boolean confirmDiscard()
	{
		// Yes saves the labels, No leaves them unsaved but lets the close go on, and Cancel keeps
		// the dialog open.
		int response = JOptionPane.showConfirmDialog(
			appFrame.getDisplayHelper().getFrame(),
			StringResources.getString ("cast.CastEditor.72"),
			StringResources.getString ("cast.CastEditor.73"),
			JOptionPane.YES_NO_CANCEL_OPTION,
			JOptionPane.QUESTION_MESSAGE) ;
		if (response == JOptionPane.YES_OPTION)
		{
			// The label save sits between takeSnapshot and saveSnapshot on the undo manager.
			appFrame.getUndoManager().takeSnapshot (this, 
					StringResources.getString ("cast.CastEditor.81")) ;
			appDoc.saveLabels();
			appFrame.getUndoManager().saveSnapshot (true) ;
			changesMade = false ;
		}
		// Cancel stops the close, and so does dismissing the dialog with its window close button
		// (CLOSED_OPTION).
		if (response == JOptionPane.CANCEL_OPTION || response == JOptionPane.CLOSED_OPTION)
			return false ;
		return true ;
	}

	// ================================================

	//---
	// Set header entries for cast printout
	//-------------------------------------------------

	private void setPrintHeaders (J2TablePrinter printObject)
	{
		// Both branches append the drill title; they differ only in the resource text before it,
		// chosen by whether the title is empty.
		if (drill.isTitleEmpty())
			printObject.setLeftHeader(
				StringResources.getString ("cast.CastEditor.74") + drill.getTitle());
		else
			printObject.setLeftHeader(
				StringResources.getString ("cast.CastEditor.75") + drill.getTitle());
		printObject.setRightHeader(StringResources.getString ("cast.CastEditor.76")) ;
	}

	// ================================================

	//---
	// Stop editing a cell
	//-------------------------------------------------

	private void stopEditing()
	{
		// Commits an edit in progress so that printing, sorting and row sizing see the typed
		// value; does nothing when no cell is selected.
		int row = castTable.getSelectedRow() ;
		int col = castTable.getSelectedColumn() ;
		if ((row == -1) | (col == -1))
			return ;
		if (castModel.isCellEditable (row, col)
			&& castTable.isEditing())
		{
			castTable.getCellEditor(row, col).stopCellEditing() ;
		}
	}

	// ================================================

	//---
	// Measure number of lines within a cell
	//-------------------------------------------------

	private int countLines(String s)
	{
		int x = 0 ;
		if (s == null)
			return x ;
		// Counts line breaks except one in the last position: text with one break in the middle
		// gives 1, but text whose only break is its last character gives 0, and null gives 0.
		for (int i = 0 ; i < s.length() - 1 ; i++)
		{
			if (s.charAt (i) == '\n')
				x++ ;
		}
		return x ;
	}

	// ================================================

	//---
	// Adjust the height of table rows to fit the notes
	//-------------------------------------------------

	final void updateRowHeights()
	{
		// Row i is sized from cast member i, so the table's row order must match the cast list.
		// With expansion off every row is 20 pixels; with it on, notes with two counted breaks
		// give (2+1)*18 = 54, and notes with none give max(20, 18) = 20.
		for (int i = 0 ; i < castTable.getRowCount() ; i++)
		{
			Label labelObject = cast.getMember (i) ;
			int heightPref = 20 ;
			if (expandRowsCheck.isSelected())
			{
				heightPref = Math.max (20, (countLines (labelObject.getNotes()) + 1) * noteThreshold) ;
			}
			castTable.setRowHeight (i, heightPref) ;
		}
	}

	// ================================================

	//---
	// Prime the print job structure with cast content
	// & filenames then fire action
	//-------------------------------------------------

	private void doPrint()
	{
		// Any open cell edit is committed so the printed table shows it.
		stopEditing() ;
		J2TablePrinter printObject = new J2TablePrinter() ;
		printObject.setTable(castTable) ;
		printObject.setHorizontalAlignment (-1) ;
		printObject.setHorizontalPageRule (0) ;
		setPrintHeaders (printObject) ;
		printProc.setJobTitle (StringResources.getString ("cast.CastEditor.77")) ;
		printProc.setPageable (printObject) ;
		// The job gets one portrait section named Cast, printed from the table printer set as
		// pageable.
		printProc.addSection ("Cast", PrintJob.PORTRAIT, false) ;
		// printToPDF must be set by the caller: exportPdf sets it after a path is chosen, and
		// printCast clears it for printer output.
		if (printToPDF)
		{
			printProc.setShowDialog (false) ;
			printProc.printToFile (printPath) ;
		}
		else
		{
			// A batch print goes to the session's printer without asking. Otherwise the print
			// dialog is shown, and the job prints only if the user confirms.
			if (inPrintMode (PrintJobType.Print))
			{
				printProc.setPrinter (printSession.getSelectedPrinter());
				printProc.setShowDialog (false);
				printProc.print();
			}
			else
			{
				printProc.setShowDialog (true);
				if (printProc.showPrintDialog (this))
					printProc.print ("Cast");
			}
		}
	}

	// ================================================

	//---
	// Export the cast table to a PDF file
	//-------------------------------------------------

	void exportPdf (ActionEvent e)
	{
		stopEditing() ;
		// A cancelled file prompt ends the export here, before printToPDF is set.
		if (!promptPDFFile())
			return ;
		printToPDF = true ;
		doPrint() ;
	}

	final void printCast(ActionEvent e)
	{
		stopEditing() ;
		printToPDF = false ;
		doPrint() ;
	}


	final void confirmClose (ActionEvent e)
	{
		stopEditing() ;
		// With unsaved changes the user is asked first, and Cancel or closing the question keeps
		// the dialog open; otherwise the document is rebuilt and the dialog hidden.
		if (changesMade)
		{
			if (!confirmDiscard())
				return ;
		}
		this.appDoc.rebuild();
		this.hideDialog();
	}

	final void confirmSaveDefaults(ActionEvent e)
	{
		// Only an explicit Yes saves; this confirm dialog also offers No and Cancel.
		if (JOptionPane.showConfirmDialog (this, 
			StringResources.getString ("cast.CastEditor.80")) == JOptionPane.YES_OPTION)
		{
			saveSettings() ;
		}
	}

	final void refreshTable (ActionEvent e)
	{
		castModel.fireTableDataChanged() ;
	}
	final void onRowHeightRequest(ActionEvent e)
	{
		stopEditing();
		updateRowHeights();
	}
	final void onExpandToggled (ActionEvent e)
	{
		stopEditing();
		// Note expansion follows the skip-blank checkbox, not the expand-rows checkbox.
		setNoteExpansion(skipBlankCheck.isSelected());
		// The table is told that all its data changed, since a change in expansion can add or
		// remove labels.
		castModel.fireTableDataChanged();
	}

	final void importCast (ActionEvent e)
	{
		stopEditing() ;
		CastImporter ci = new CastImporter (vp, drill, appFrame, appDoc) ;

		// changesMade is set only when the importer reports success, so a later close asks whether
		// to save.
		if (ci.showDialog())
		{
			changesMade = true ;
			castModel.fireTableDataChanged() ;
		}
	}
	final void showCastInfo(ActionEvent e)
	{
		this.stopEditing();
		// Opens RealViewMapEditor with the same frame, view and drill after any cell edit is
		// committed.
		RealViewMapEditor castInfoDialog = new RealViewMapEditor(this.appFrame, this.vp, this.drill);
		castInfoDialog.setVisible(true);
	}
}
