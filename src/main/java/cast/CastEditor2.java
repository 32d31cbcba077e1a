/*
 * Shows the cast rows of a drill in a JTable backed by CastTableModel, in a dialog where the user
 * can sort them, edit figurine, notes and height cells, reset every figurine at once, import
 * names, open the symbol map, and print the table or save it as a PDF. The full constructor
 * connects the application, drill and StageView, loads sort and print options from AppSettings,
 * fills the figurine choices and column editors, then sorts and sizes the rows. Most actions first
 * call stopEditing so an open cell edit is committed before the rows are read. Importing and
 * resetting figurines set modified, and closing then asks whether to save under an undo snapshot
 * before the StageView is rebuilt.
 */
package cast;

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
import app.widgets.PaddedTextArea;
import app.widgets.ScaledLabel;
import com.wildcrest.j2printerworks.J2TablePrinter;
import config.FileUtils;
import config.IniFile;
import printing.PrintJob;
import config.WindowUtils;
import layout.AlignedFlowLayout;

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
import java.awt.event.ItemEvent;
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
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

/**
 * Table editor form for viewing and changing cast members and sorting
 * the cast by Name, Label or Symbol.
 */
public class CastEditor2 extends JDialog {
	/**
	 * Height in pixels given to each line of a row's notes when rows expand to fit; see
	 * updateRowHeights.
	 */
	private static int rowLineHeight = 18;

	private final JPanel contentPanel = new JPanel();
	private final BorderLayout contentLayout = new BorderLayout();
	private final JPanel bottomPanel = new JPanel();
	
	private final AntialiasedButton rememberOptionsBox = new AntialiasedButton();
	
	private final JPanel buttonPanel = new JPanel();
	private final AntialiasedButton okButton = new AntialiasedButton();
	private final AntialiasedButton printButton = new AntialiasedButton();
	
	private final BorderLayout bottomLayout = new BorderLayout();
	private final AntialiasedRadioButton sortByNameRadio = new AntialiasedRadioButton();
	private final AntialiasedRadioButton sortByLabelRadio = new AntialiasedRadioButton();
	private final AntialiasedRadioButton sortBySymbolRadio = new AntialiasedRadioButton();
	private final JPanel optionsPanel = new JPanel();
	private final AlignedFlowLayout optionsLayout = new AlignedFlowLayout();
	final AntialiasedCheckBox symbolsBlackBox = new AntialiasedCheckBox();
	private final ScaledLabel sortLabel = new ScaledLabel();
	private final JPanel notesPanel = new JPanel();
	private final JPanel tablePanel = new JPanel();
	private final JScrollPane tableScrollPane = new JScrollPane();
	private final BorderLayout tableLayout = new BorderLayout();
	private final AntialiasedRadioButton sortByOrderRadio = new AntialiasedRadioButton();
	private final JTableHeader tableHeader = new JTableHeader();
	private final AntialiasedCheckBox unlabeledBox = new AntialiasedCheckBox();
	private final Border emptyBorder =  BorderFactory.createEmptyBorder(5,5,5,5);
	private final AntialiasedButton importButton = new AntialiasedButton();
	private final HeavyweightComboBox figurineCombo = new HeavyweightComboBox();
	private final JButton pdfButton = new JButton();
	private StageView sheetEditor;
	
	/**
	 * The model is built with a reference back to this dialog; the full constructor installs it on
	 * castTable before any sort or column setup.
	 */
	private final CastTableModel castModel = new CastTableModel(this);
	private final JTable castTable = new JTable();
	
	final String[] columnNames = new String[]{
			"Name", "Label", "Symbol", "Figurine", "Notes", "Height"
	};

	private final AntialiasedButton editSymbolMapButton = new AntialiasedButton();
	private final JPanel eastPanel = new JPanel();
	private final JPanel rememberPanel = new JPanel();
	private final JPanel printPanel = new JPanel();
	private final ScaledLabel optionsLabel = new ScaledLabel();
	private final JPanel notesHolder = new JPanel();
	private final PaddedTextArea notesText = new PaddedTextArea();
	private final JPanel resetPanel = new JPanel();
	private final ScaledLabel resetLabel = new ScaledLabel();
	private final HeavyweightComboBox resetFigurineCombo = new HeavyweightComboBox();
	private final AntialiasedCheckBox expandRowsBox = new AntialiasedCheckBox();
	
	/**
	 * Taken from the application in the full constructor and reset there; it is reused for both
	 * paper printing and PDF output.
	 */
	private PrintJob printJob;

	Drill castSheet;
	AppWindow application;
	Font castFont;
	/**
	 * Rows shown in the table, taken from the StageView; applySort reorders this list in place and
	 * updateRowHeights reads it by table row index.
	 */
	CastMemberList castRows;
	/**
	 * Set by importNames and applyResetFigurine; closeDialog asks to save only while it is true.
	 */
	boolean modified = false;
	/**
	 * Tracks the last mode passed to setRememberOptions so that labels are synced or pruned only
	 * when the mode actually changes.
	 */
	private boolean rememberOptionsApplied = false;
	/**
	 * Chooses the branch in printCastSheet: true writes straight to the PDF path, false shows the
	 * print dialog.
	 */
	private boolean savePdfChosen = false;
	private String pdfFileName = "Untitled";
	/**
	 * Null until the first PDF save, after which choosePdfFile stores the chosen directory joined
	 * with the file name, which is the full path handed to printToFile.
	 */
	private String pdfDirectory = null;
	
    public CastEditor2(Frame frame, String title, boolean modal)
    {
        super(frame, title, modal);
        try {
        	setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            initComponents();
           	// pack lays out the components, then setSize replaces the packed size with a fixed 950
           	// by 750 before the dialog is centred on its owner frame.
           	pack();
           	setSize(new Dimension(950, 750));
            WindowUtils.centerWindow(frame, this);
        } catch(Exception exception) {
            // A failure during setup is only printed, so the dialog can still be returned partly
            // built.
            exception.printStackTrace();
        }
    }

    public CastEditor2() {
        this(new Frame(), "CastEditor", false);
        try
        {
            initComponents();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
    
    public CastEditor2(AppWindow app, Drill castSheet, StageView editor) {
        // The chained constructor builds the components first, so every widget exists before the
        // fields below are set.
        this(app.getDisplayHelper().getFrame(), "Cast List Editor", true);
    	this.application = app;
    	this.printJob = application.getPrintJob();
    	this.sheetEditor = editor;
    	this.castSheet = castSheet;
    	castTable.setModel(castModel);
    	// castRows and castSheet must be assigned before loadSettings, because that call runs
    	// selectSortRadio, which sorts castRows, and it also reads castSheet.symbolFont.
    	castRows = editor.getLabels();
    	buttonPanel.setBackground(application.getDisplayHelper().getBackgroundColor());
    	optionsPanel.setBackground(application.getDisplayHelper().getBackgroundColor());
    	contentPanel.setBackground(application.getDisplayHelper().getDarkerColor());
    	loadSettings();
    	castSheet.getCastList().setDrill(castSheet);
    	editor.loadLabelsFromModel();
    	// If unlabeled members are to be shown, labels are synced once from the drill so they
    	// appear as soon as the table opens.
    	if(this.unlabeledBox.isSelected())
    		this.setRememberOptions(true);
    	expandRowsBox.setVisible(true);
    	resetPanel.setVisible(true);
    	editSymbolMapButton.setVisible(true);
    	
    	loadFigurineChoices();
    	// Both calls reach columns by fixed indexes 3, 4 and 5, so they need the columns that
    	// setModel created from castModel.
    	configureColumns();
		printJob.reset();
		// The sort is applied again after the figurine setup, and row heights are worked out from
		// the sorted order.
		applySort();
    	updateRowHeights();
    	// The listener is attached only after the reset combo is filled, so adding its items
    	// cannot trigger applyResetFigurine while the dialog is being built.
    	resetFigurineCombo.addItemListener(new ItemChangeAdapter(this));
    }

    private void initComponents() {
        contentPanel.setLayout(contentLayout);
        bottomPanel.setLayout(bottomLayout);
        sortByNameRadio.setFont(new Font("Dialog", Font.PLAIN, 10));
        sortByNameRadio.setOpaque(false);
        sortByNameRadio.setPreferredSize(new Dimension(142, 18));
        sortByNameRadio.setFocusPainted(false);
        sortByNameRadio.setText("by Name, Symbol, Label");
        sortByNameRadio.addActionListener(new UpdatePrefs(this));
        sortByLabelRadio.setFont(new Font("Dialog", Font.PLAIN, 10));
        sortByLabelRadio.setOpaque(false);
        sortByLabelRadio.setPreferredSize(new Dimension(142, 18));
        sortByLabelRadio.setFocusPainted(false);
        sortByLabelRadio.setText("by Label, Symbol, Name");
        sortByLabelRadio.addActionListener(new App(this));
        sortBySymbolRadio.setFont(new Font("Dialog", Font.PLAIN, 10));
        sortBySymbolRadio.setOpaque(false);
        sortBySymbolRadio.setPreferredSize(new Dimension(142, 18));
        sortBySymbolRadio.setFocusPainted(false);
        sortBySymbolRadio.setText("by Symbol, Label, Name");
        sortBySymbolRadio.addActionListener(new SortBySymbolListener(this));
        optionsPanel.setLayout(optionsLayout);
        optionsLayout.setAlignment(FlowLayout.CENTER);
        optionsLayout.setHgap(0);
        optionsLayout.setVgap(0);
        symbolsBlackBox.setFont(new Font("Dialog", Font.PLAIN, 10));
        symbolsBlackBox.setOpaque(false);
        symbolsBlackBox.setPreferredSize(new Dimension(130, 18));
        symbolsBlackBox.setFocusPainted(false);
        symbolsBlackBox.setText("Print all symbols black.");
        symbolsBlackBox.addActionListener(new CodeEntryDialog(this));
        optionsPanel.add(optionsLabel);
        optionsLabel.setHorizontalAlignment(SwingConstants.CENTER);
        optionsLabel.setFont(new Font("Dialog", Font.BOLD, 11));
        optionsLabel.setText("Options");
        sortLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        sortLabel.setText("Sort:");
        tablePanel.setLayout(tableLayout);
        sortByOrderRadio.setFont(new Font("Dialog", Font.PLAIN, 10));
        sortByOrderRadio.setOpaque(false);
        sortByOrderRadio.setPreferredSize(new Dimension(102, 18));
        sortByOrderRadio.setFocusPainted(false);
        sortByOrderRadio.setText("by order entered");
        sortByOrderRadio.addActionListener(new CellRenderer(this));
        tableHeader.setFont(new Font("Dialog", Font.PLAIN, 12));
        unlabeledBox.setFont(new Font("Dialog", Font.PLAIN, 10));
        unlabeledBox.setOpaque(false);
        unlabeledBox.setFocusPainted(false);
        unlabeledBox.setText("Show unlabeled cast members.");
        unlabeledBox.addActionListener(new ColumnListener(this));
        expandRowsBox.setFont(new Font("Dialog", Font.PLAIN, 10));
        expandRowsBox.setOpaque(false);
        expandRowsBox.setFocusPainted(false);
        expandRowsBox.setText("Expand rows to fit.");
        expandRowsBox.addActionListener(new BottomFieldFocusListener(this));
        // The full constructor later replaces this red background with the application's darker
        // colour.
        contentPanel.setBackground(Color.red);
        contentPanel.setBorder(emptyBorder);
        bottomPanel.setOpaque(false);
        bottomPanel.setPreferredSize(new Dimension(373, 190));
        optionsPanel.setOpaque(false);
        notesPanel.setOpaque(false);
        notesPanel.setLayout(new BorderLayout());
        getContentPane().add(contentPanel);
        contentPanel.add(bottomPanel, "South");
        optionsPanel.add(sortLabel);
        optionsPanel.add(sortByOrderRadio);
        optionsPanel.add(sortByNameRadio);
        optionsPanel.add(sortByLabelRadio);
        optionsPanel.add(sortBySymbolRadio);
        optionsPanel.add(symbolsBlackBox);
        optionsPanel.add(unlabeledBox);
        optionsPanel.add(expandRowsBox);
        contentPanel.add(tablePanel, "Center");
        bottomPanel.add(notesPanel, "Center");
        notesPanel.add(rememberPanel, "South");
        rememberPanel.setOpaque(false);
        rememberPanel.setLayout(new BorderLayout());
        rememberOptionsBox.setFont(new Font("Dialog", Font.PLAIN, 11));
        rememberPanel.add(rememberOptionsBox, "West");
        rememberOptionsBox.setFocusPainted(false);
        rememberOptionsBox.setText("Remember Options");
        rememberOptionsBox.addActionListener(new ActivationKey(this));
        notesPanel.add(notesHolder, "Center");
        notesHolder.setOpaque(false);
        notesHolder.setLayout(new BorderLayout());
        notesHolder.add(notesText);
        notesText.setOpaque(false);
        notesText.setMargin(new Insets(5, 5, 5, 5));
        notesText.setFont(new Font("Dialog", Font.PLAIN, 11));
        notesText.setText("\nFigurine Notes:\n  Figurines left blank will use the Default Figurine.\n  Figurine choice <Use Symbol Map> will look up the figurine from the\n    Symbol Map.\n  Click on \"Edit Symbol Map\" to setup your Symbol Map for this cast list.");
        notesPanel.add(resetPanel, "North");
        resetPanel.setOpaque(false);
        resetPanel.setLayout(new BorderLayout());
        resetPanel.add(resetLabel, "West");
        resetLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        resetLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        resetLabel.setText("                   Reset all Figurines to:  ");
        resetPanel.add(resetFigurineCombo);
        resetFigurineCombo.setFont(new Font("Dialog", Font.PLAIN, 11));
        bottomPanel.add(optionsPanel, "West");
        bottomPanel.add(eastPanel, "East");
        eastPanel.setOpaque(false);
        eastPanel.setLayout(new BorderLayout());
        buttonPanel.add(printPanel);
        printPanel.setOpaque(false);
        buttonPanel.add(printButton);
        buttonPanel.add(editSymbolMapButton);
        buttonPanel.add(pdfButton);
        buttonPanel.add(importButton);
        buttonPanel.add(okButton);
        printButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        printButton.setText("Print / Preview");
        printButton.addActionListener(new PrintPreviewListener(this));
        pdfButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        pdfButton.setText("Save as PDF");
        pdfButton.addActionListener(new SavePdfListener(this));
        importButton.setEnabled(true);
        importButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        importButton.setText(" Import Names & Labels ");
        importButton.addActionListener(new ConfirmOfflineListener(this));
        editSymbolMapButton.addActionListener(new CancelOfflineListener(this));
        editSymbolMapButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        editSymbolMapButton.setText("Edit Symbol Map");
        buttonPanel.setBorder(new EmptyBorder(5,5,5,5));
        eastPanel.add(buttonPanel, "South");
        // Zero rows with two columns lets the grid add rows as needed; the six children
        // (printPanel plus five buttons) fill three rows.
        GridLayout layout = new GridLayout(0,2);
        layout.setHgap(8);
        buttonPanel.setLayout(layout);
        buttonPanel.setPreferredSize(new Dimension(400, 100));
        okButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        okButton.setFocusPainted(false);
        okButton.setText("OK");
        okButton.addActionListener(new CreditCardPanel(this));
        tablePanel.add(tableScrollPane, "Center");
        tableScrollPane.getViewport().add(castTable);
        // This uniform height is only a starting value, because updateRowHeights later sets each
        // row's height one by one.
        castTable.setRowHeight(24);
        castTable.setTableHeader(tableHeader);
        castTable.setDefaultRenderer(Performer.class, new ExitListener(this));
        tableHeader.setColumnModel(castTable.getColumnModel());
    }
    
    private void configureColumns() {
    	// Each column gets its preferred and minimum width from the model, so the user cannot
    	// narrow a column below the model's width.
    	for(int i=0; i<castTable.getColumnCount(); i++) {
    		TableColumn col = castTable.getColumnModel().getColumn(i);
    		col.setPreferredWidth(castModel.getColumnWidth(i));
    		col.setMinWidth(castModel.getColumnWidth(i));
    	}
    	// Column 4 gets a custom editor and renderer and column 5 a custom editor; column 3's
    	// combo editor is set in loadFigurineChoices.
    	castTable.getColumnModel().getColumn(4).setCellEditor(new MarkerToggleListener(this));
    	castTable.getColumnModel().getColumn(4).setCellRenderer(new ContinueListener(this));
    	castTable.getColumnModel().getColumn(5).setCellEditor(new BasicEditionListener(this));
    }
    
    /**
     * Selects exactly the given radio and clears the other three, then sorts castRows and tells
     * the table that all its data changed. Passing any other button leaves every radio cleared,
     * and applySort then does nothing.
     */
    void selectSortRadio(AntialiasedRadioButton radio) {
    	sortByOrderRadio.setSelected(radio == sortByOrderRadio);
    	sortByNameRadio.setSelected(radio == sortByNameRadio);
    	sortByLabelRadio.setSelected(radio == sortByLabelRadio);
    	sortBySymbolRadio.setSelected(radio == sortBySymbolRadio);
    	this.applySort();
    	castModel.fireTableDataChanged();
    }

    private void loadFigurineChoices() {
    	String mapName = application.getAppPaths().getFiguresPath();
    	// Figurines come from the drill's package path when the drill has its own figurines, and
    	// from the application's figures folder otherwise.
    	if(FigurineLibrary.hasFigurines(castSheet))
    		mapName = castSheet.getPackage().getPath();
    	Vector figurines = FigurineLibrary.findFigurines(mapName, true);
		// These three fixed entries always head the list, and applyResetFigurine and the notes
		// text depend on their exact spelling.
		figurineCombo.addItem("<Use Symbol Map>");
		figurineCombo.addItem("<leave blank>");
		figurineCombo.addItem("Default Figure");
    	for(int i=0; i<figurines.size(); i++) {
    		String path = (String)figurines.elementAt(i);
    		if(FileUtils.hasExtension(path, "fig")) {
    			// A figure file whose display name matches Default Figure, ignoring case, is
    			// skipped so it does not repeat the fixed entry.
    			if(!FigureNames.getDisplayName(new IniFile(path)).equalsIgnoreCase("Default Figure"))
    				figurineCombo.addItem(FigureNames.getDisplayName(new IniFile(path)));
    		}
    	}
		figurineCombo.setMaximumRowCount(16);
    	
    	castTable.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(figurineCombo));
    	// The reset combo starts with an empty entry, which applyResetFigurine treats as choosing
    	// nothing, followed by the same items as the cell editor combo.
    	resetFigurineCombo.addItem("");
    	for(int i=0; i<figurineCombo.getItemCount(); i++)
    		resetFigurineCombo.addItem(figurineCombo.getItemAt(i));
    }

    private boolean choosePdfFile() {
    	FileDialog dialog = new FileDialog(application.getDisplayHelper().getFrame(), "Save PDF File", FileDialog.SAVE);
    	dialog.setFile(pdfFileName);
    	if(pdfDirectory == null)
    		dialog.setDirectory(application.getAppPaths().getDefaultDirectory());
    	else dialog.setDirectory(pdfDirectory);
    	dialog.setVisible(true);
    	String file = dialog.getFile();
    	// getFile returns null when the user cancels, which leaves the stored name and path
    	// unchanged.
    	if(file == null) return false;
    	pdfFileName = FileUtils.withExtension(file, "pdf");
    	pdfDirectory = dialog.getDirectory() + pdfFileName;
    	return true;
    }

    private void saveSettings() {
    	AppSettings config = application.getAppSettings();
    	// Only the selected radio writes CastSort; if none is selected, the stored value stays as
    	// it was.
    	if(sortByNameRadio.isSelected())
    		config.setPrintingString("CastSort", "name.symbol.label");
    	if(sortByLabelRadio.isSelected())
    		config.setPrintingString("CastSort", "label.symbol.name");
    	if(sortBySymbolRadio.isSelected())
    		config.setPrintingString("CastSort", "symbol.label.name");
    	if(sortByOrderRadio.isSelected())
    		config.setPrintingString("CastSort", "id");
    	config.setPrintingBool("CastSymbolsBlack", symbolsBlackBox.isSelected());
    	config.setPrintingBool("SkipBlankCastMembers", unlabeledBox.isSelected());
    	config.setPrintingBool("CastExpand", expandRowsBox.isSelected());
    	// The setters above only stage values, and flushPrefs writes them out.
    	config.flushPrefs();
    }

    private void loadSettings() {
    	AppSettings config = application.getAppSettings();
    	castFont = castSheet.symbolFont;
    	
    	// With no stored value the sort is by symbol; a stored value that matches none of the four
    	// leaves every radio cleared and the rows unsorted. Each match calls selectSortRadio,
    	// which sorts and refreshes at once.
    	String mSort = config.getPrintingString("CastSort", "symbol.label.name");
    	if(mSort.equals("name.symbol.label"))
    		selectSortRadio(sortByNameRadio);
		if(mSort.equals("label.symbol.name"))
			selectSortRadio(sortByLabelRadio);
		if(mSort.equals("symbol.label.name"))
			selectSortRadio(sortBySymbolRadio);
		if(mSort.equals("id"))
			selectSortRadio(sortByOrderRadio);
    	// All three check boxes default to selected when no setting is stored.
    	symbolsBlackBox.setSelected(config.getPrintingBool("CastSymbolsBlack", true));
    	unlabeledBox.setSelected(config.getPrintingBool("SkipBlankCastMembers", true));
    	expandRowsBox.setSelected(config.getPrintingBool("CastExpand", true));
    }

    private void setRememberOptions(boolean mode) {
    	// Moving from off to on syncs labels from the drill runs, moving from on to off removes
    	// empty labels, and setting the same mode twice does nothing.
    	if(mode && !rememberOptionsApplied)
    		sheetEditor.syncLabelsFromRuns();
    	if(!mode && rememberOptionsApplied) 
    		sheetEditor.removeEmptyLabels();
    	rememberOptionsApplied = mode;
    }
    
    /**
     * Searches the pages in order and returns a new Performer built from the first item with the
     * given id, or null when no page has one.
     */
    Performer findFigurineById(short id) {
    	int pages = castSheet.getPageCount();
    	for(int i=0; i<pages; i++) {
    		Performer item = castSheet.getPage(i).findById(id);
    		if(item != null) return new Performer(item);
    	}
    	return null;
    }
    
    /**
     * The checks are independent, but selectSortRadio keeps at most one radio selected, so at most
     * one sort runs.
     */
    private void applySort() {
    	if(sortByOrderRadio.isSelected())
    		castRows.sortById();
    	if(sortByNameRadio.isSelected())
    		castRows.sortByName();
    	if(sortByLabelRadio.isSelected())
    		castRows.sortByLabel();
    	if(sortBySymbolRadio.isSelected())
    		castRows.sortBySymbol();
    }

    /**
     * Yes saves and clears modified. No closes without saving, and modified stays set. Cancel, or
     * closing the question, returns false so the caller keeps the dialog open.
     */
    private boolean confirmSaveChanges() {
    	int result = JOptionPane.showConfirmDialog(application.getDisplayHelper().getFrame(), "Okay to save changes to the cast sheet?", "Cast Sheet Editor", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
    	if(result == JOptionPane.YES_OPTION) {
    		// The snapshot is taken before saveLabels and saved after it, so writing the labels
    		// back forms a single undo step.
    		application.getUndoManager().takeSnapshot(this, StringResources.getString("cast.CastEditor.81"));
    		sheetEditor.saveLabels();
    		application.getUndoManager().saveSnapshot(true);
    		modified = false;
    	}
    	if(result == JOptionPane.CANCEL_OPTION || result == JOptionPane.CLOSED_OPTION)
    		return false;
    	return true;
    }

	private void setPrintHeaders(J2TablePrinter tablePrinter) {
		String headerText;
		// The left header is "File: " or "Drill: " followed by the title, chosen by isTitleEmpty,
		// and the right header is always Cast Sheet.
		if(castSheet.isTitleEmpty()) headerText = "File: "+castSheet.getTitle();
		else headerText = "Drill: "+castSheet.getTitle();
		tablePrinter.setLeftHeader(headerText);
		tablePrinter.setRightHeader("Cast Sheet");
	}

	private void stopEditing() {
		// Commits an open cell edit so that its value reaches the model before the rows are
		// printed, sorted, reset or closed. It does nothing without both a selected row and a
		// selected column, or when that cell is not editable.
		int row = castTable.getSelectedRow();
		int col = castTable.getSelectedColumn();
		if(row == -1 | col == -1) return;
		if(castModel.isCellEditable(row, col)) {
			if(castTable.isEditing() == true) {
				TableCellEditor editor = castTable.getCellEditor(row, col);
				editor.stopCellEditing();
			}
		}
	}

	/**
	 * Counts newline characters except one in the last position. For example, "a\nb\nc" gives 2
	 * and "a\n" gives 0, while null or empty text gives 0.
	 */
	private int countLines(String text) {
		int lines = 0;
		if(text == null) return 0;
		for(int i=0; i<text.length()-1; i++) {
			if(text.charAt(i) == '\n')
				lines++;
		}
		return lines;
	}

	/**
    *  function: updateRowHeights()
    *  implements: resizes all rows to fit their contents.
    */
    final void updateRowHeights() {
    	for(int i=0; i<castTable.getRowCount(); i++) {
    		Label item = castRows.getEntry(i);
            // Rows are 20 pixels high unless expansion is on. Then the height is (1 + newlines) *
            // 18 but never below 20: notes with two newlines give 3 * 18 = 54, and notes with none
            // give max(20, 18) = 20.
            int height = 20;
    		if(expandRowsBox.isSelected()) {
    			int newHeight = (1 + countLines(item.getNotes())) * rowLineHeight;
            	height = Math.max(20, newHeight);
    		}
    		castTable.setRowHeight(i, height);
    	}
    }

	private void printCastSheet() {
		stopEditing();
		J2TablePrinter printer = new J2TablePrinter();
		printer.setTable(castTable);
		printer.setHorizontalAlignment(-1);
		printer.setHorizontalPageRule(0);
		setPrintHeaders(printer);
		printJob.setJobTitle("3D Cast Sheet");
		printJob.setPageable(printer);
		printJob.addSection("Cast", PrintJob.PORTRAIT, false);
		// The PDF path writes to the full path saved by choosePdfFile without a dialog; otherwise
		// the print dialog is shown, and the job prints only if the user confirms it.
		if(savePdfChosen == true) {
			printJob.setShowDialog(false);
			printJob.printToFile(pdfDirectory);
		}
		else {
			printJob.setShowDialog(true);
			if(printJob.showPrintDialog(this))
				printJob.print("Cast");
		}
	}

	void savePdf(ActionEvent e) {
		stopEditing();
		// Cancelling the file dialog returns before the flag is set, so nothing is printed or
		// saved.
		if(!choosePdfFile()) return;
		savePdfChosen = true;
		printCastSheet();
	}

	/**
	*    Displays the print dialog to print the cast sheet to paper or file.
	*/
	final void printPreview(ActionEvent e) {
		stopEditing();
		// The flag is cleared so that an earlier PDF save does not send this job to a file.
		savePdfChosen = false;
		printCastSheet();
	}

	/**
    *  function: closeDialog()
    *  implements: closes and writes data back.
    */
    final void closeDialog(ActionEvent evt)
    {
    	stopEditing();
    	// Cancelling the save question keeps the dialog open; answering Yes or No continues to the
    	// rebuild.
    	if(modified) {
    		if(!confirmSaveChanges())
    			return;
    	}
    	// The StageView is rebuilt on every close that gets this far, whether or not anything was
    	// saved, and the dialog is then hidden rather than disposed.
    	sheetEditor.rebuild();
    	this.setVisible(false);
    }

    final void saveDefaults(ActionEvent e) {
    	// The question offers Yes, No and Cancel, and only Yes stores the settings.
    	int result = JOptionPane.showConfirmDialog(this, "Save current sort and print settings as defaults?");
    	if(result == JOptionPane.YES_OPTION)
    		saveSettings();
    }

    final void refreshTable(ActionEvent e) {
    	castModel.fireTableDataChanged();
    }

    final void onTableSelectionChanged(ActionEvent e) {
    	// With no row selected, row heights are recomputed so that changed notes get their new
    	// height; otherwise an open edit is committed.
    	if(castTable.getSelectedRow() == -1)
    		updateRowHeights();
    	else stopEditing();
    }
    
    final void onUnlabeledToggled(ActionEvent e) {
    	stopEditing();
    	// Turning the box on syncs labels from the drill, and turning it off removes empty labels,
    	// before the table is redrawn.
    	setRememberOptions(unlabeledBox.isSelected());
    	castModel.fireTableDataChanged();
    }

    final void importNames(ActionEvent e) {
    	stopEditing();
    	CastImporter importer = new CastImporter(null, castSheet, application, sheetEditor);
    	// modified is set only when the import dialog reports success.
    	if(importer.showDialog()) {
    		modified = true;
    		castModel.fireTableDataChanged();
    	}
    }

    final void openSymbolMap(ActionEvent e) {
    	stopEditing();
    	// Opening the symbol map does not set modified here.
    	SymbolMapDialog dialog = new SymbolMapDialog(application, castSheet);
    	dialog.setVisible(true);
    }
    
	void applyResetFigurine(ItemEvent e) {
		stopEditing();
		String textItem = (String)resetFigurineCombo.getSelectedItem();
		// An empty selection, the first entry of the reset combo, changes nothing.
		if(textItem.length() == 0) return;
		// An entry starting with "<l", that is <leave blank>, becomes an empty instruction; <Use
		// Symbol Map> and figure names are stored as their text.
		if(textItem.startsWith("<l"))
			textItem = "";
		// Every row shown in the table gets the same instruction, for example an empty one when
		// <leave blank> is chosen.
		for(int i=0; i<castTable.getRowCount(); i++) {
			Label runItem = castRows.getEntry(i);
			runItem.setInstruction(textItem);
		}
		modified = true;
    	castModel.fireTableDataChanged();
	}

}
