/*
 * Builds a panel of cast printing options (three check boxes, a sort-order combo box and an action
 * button) and moves their values to and from the printing preferences. The constructor stores the
 * drill, project, model, stage view and page, resets the project's print job, and then builds the
 * widgets. initComponents ends by calling loadSettings, so the controls show the stored choices as
 * soon as the panel exists. saveSettings writes them back under the same keys. Only centerPanel,
 * which holds the options grid, is placed in this panel's center.
 */
package printing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import app.AppSettings;
import app.core.AppWindow;
import app.core.StringResources;
import app.drill.Drill;
import app.graph.StageView;
import app.widgets.HeavyweightComboBox;
import app.widgets.ScaledLabel;
import printing.PrintJob;
import layout.AlignedFlowLayout;
import py3d.MainView;

public class CastSortPanel extends JPanel {

	private ScaledLabel titleLabel;
	JFrame ownerFrame;
	/**
	 * The project's PrintJob from getPrintJob(); the constructor resets it before any widget is
	 * built.
	 */
	private PrintJob appSettings;
	Drill book;
	AppWindow project;
	/**
	 * Taken from project.getAppSettings() in the constructor and read by loadSettings;
	 * saveSettings asks the project for its settings again.
	 */
	private AppSettings preferences;
	MainView printModel;
	StageView jobHandler;
	int pageOffset;
	private JPanel coverPanel;
	private AlignedFlowLayout coverLayout;
	private JPanel castPanel;
	private JPanel headerStrip;
	private JPanel sortPanel;
	private AlignedFlowLayout sortLayout;
	private JPanel optionsPanel;
	private JPanel centerPanel;
	private BorderLayout centerLayout;
	private BorderLayout rootLayout;
	private final JCheckBox symbolsBlackCheck = new JCheckBox();
	private final JCheckBox skipBlankCheck = new JCheckBox();
	private final JCheckBox expandCheck = new JCheckBox();
	private final HeavyweightComboBox sortCombo = new HeavyweightComboBox();
	private final JLabel sortLabel = new JLabel();
	private final JButton actionButton = new JButton();

	/**
	 * The fields must be set before initComponents, because its final loadSettings call reads
	 * preferences. Any exception is only printed, so a failure partway leaves the panel with
	 * whatever controls were built so far.
	 */
	public CastSortPanel(Frame parent, Drill myBook, AppWindow myProject, MainView myModel, StageView myPrintQueue, int currentPage) {
		super();
		this.centerPanel = new JPanel();
		try {
			book = myBook;
			appSettings = myProject.getPrintJob();
			project = myProject;
			this.preferences = project.getAppSettings();
			this.printModel = myModel;
			this.jobHandler = myPrintQueue;
			this.pageOffset = currentPage;
			
			centerPanel.setBackground(project.getDisplayHelper().getBackgroundColor());

			appSettings.reset();
			initComponents();
			// Applied again after initComponents, which paints centerPanel red; this second call
			// sets the final color.
			centerPanel.setBackground(project.getDisplayHelper().getBackgroundColor());
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initComponents() {
		coverPanel = new JPanel();
		castPanel = new JPanel();
		headerStrip = new JPanel();
		sortPanel = new JPanel();
		optionsPanel = new JPanel();
		rootLayout = new BorderLayout();
		centerLayout = new BorderLayout();
		coverLayout = new AlignedFlowLayout();
		sortLayout = new AlignedFlowLayout();
		titleLabel = new ScaledLabel();
		this.setLayout( rootLayout );
		centerPanel.setLayout( centerLayout );
		coverPanel.setBackground( Color.white );
		coverPanel.setBounds( new Rectangle(125, 115, 481, 356) );
		coverPanel.setLayout( coverLayout );
		titleLabel.setFont( new Font("Serif", Font.PLAIN, 32) );
		titleLabel.setHorizontalAlignment( SwingConstants.CENTER );
		titleLabel.setText( StringResources.getString("CoverSheetPrinter.13") );
		titleLabel.setForeground( Color.black );
		castPanel.setBackground( Color.white );
		castPanel.setPreferredSize( new Dimension(471, 130) );
		headerStrip.setBackground( Color.white );
		headerStrip.setPreferredSize( new Dimension(467, 20) );
		sortPanel.setLayout( sortLayout );
		sortPanel.setOpaque( false );
		centerPanel.setBackground( Color.red );
		optionsPanel.setOpaque( false );
		// Three rows, with the column count derived from the children: six components (button,
		// three check boxes, label, combo) give (6+3-1)/3 = 2 columns. Add order fills row by row:
		// button|symbols, skipBlank|expand, label|combo.
		GridLayout gridLayout1 = new GridLayout( 3, 0 );
		gridLayout1.setVgap( 2 );
		gridLayout1.setHgap( 2 );
		optionsPanel.setLayout( gridLayout1 );
		coverPanel.add( castPanel, null );
		coverPanel.add( titleLabel, null );
		coverPanel.add( headerStrip, null );
		coverPanel.add( sortPanel, null );
		centerPanel.add( optionsPanel, BorderLayout.CENTER );
		optionsPanel.add( actionButton );
		actionButton.setFont( new Font("", Font.PLAIN, 10) );
		actionButton.setText( StringResources.getString("cast.CastEditor.83") );
		actionButton.addActionListener( new MenuPrintListener(this) );
		optionsPanel.add( symbolsBlackCheck );
		symbolsBlackCheck.setFont( new Font("", Font.PLAIN, 10) );
		symbolsBlackCheck.setOpaque( false );
		symbolsBlackCheck.setText( StringResources.getString("cast.CastEditor.22") );
		optionsPanel.add( skipBlankCheck );
		skipBlankCheck.setFont( new Font("", Font.PLAIN, 10) );
		skipBlankCheck.setOpaque( false );
		skipBlankCheck.setText( StringResources.getString("cast.CastEditor.31") );
		optionsPanel.add( expandCheck );
		expandCheck.setFont( new Font("", Font.PLAIN, 10) );
		expandCheck.setOpaque( false );
		expandCheck.setText( StringResources.getString("cast.CastEditor.33") );
		optionsPanel.add( sortLabel );
		sortLabel.setFont( new Font("", Font.PLAIN, 10) );
		sortLabel.setText( StringResources.getString("cast.CastEditor.26") );
		optionsPanel.add( sortCombo );
		sortCombo.setFont( new Font("", Font.PLAIN, 10) );
		// The order of these four items fixes indexes 0 to 3, which saveSettings and loadSettings
		// map to sort keys; a reorder must change all three places together.
		sortCombo.addItem( StringResources.getString("cast.CastEditor.28") );
		sortCombo.addItem( StringResources.getString("cast.CastEditor.18") );
		sortCombo.addItem( StringResources.getString("cast.CastEditor.16") );
		sortCombo.addItem( StringResources.getString("cast.CastEditor.20") );
		this.add( centerPanel, BorderLayout.CENTER );
		
		// Must come last: setSelectedIndex throws for an index the combo does not yet hold, so the
		// four items have to be added first.
		loadSettings();
	}
	
	/**
	 * Maps the combo index to a sort key: 0 "id", 1 "label.symbol.name", 2 "name.symbol.label", 3
	 * "symbol.label.name". With no selection (index -1) none of the branches runs and the stored
	 * CastSort stays as it was. The three check boxes are then written, and flushPrefs runs after
	 * every write.
	 */
	void saveSettings() {
		AppSettings settings = project.getAppSettings();
		if (sortCombo.getSelectedIndex() == 0) {
			settings.setPrintingString("CastSort", "id");
		}
		if (sortCombo.getSelectedIndex() == 1) {
			settings.setPrintingString("CastSort", "label.symbol.name");
		}		
		if (sortCombo.getSelectedIndex() == 2) {
			settings.setPrintingString("CastSort", "name.symbol.label");	
		}		
		if (sortCombo.getSelectedIndex() == 3) {
			settings.setPrintingString("CastSort", "symbol.label.name");
		}		
		settings.setPrintingBool("CastSymbolsBlack", symbolsBlackCheck.isSelected());
		settings.setPrintingBool("SkipBlankCastMembers", skipBlankCheck.isSelected());
		settings.setPrintingBool("CastExpand", expandCheck.isSelected());	
		settings.flushPrefs();
	}
	
	void loadSettings() {
		// A missing CastSort defaults to "symbol.label.name", which selects index 3. A stored
		// string that matches none of the four keys leaves the combo on its current selection,
		// which is the first item just after it is filled.
		String castSort = preferences.getPrintingString("CastSort", "symbol.label.name");
		if (castSort.equals("id")) {
			sortCombo.setSelectedIndex(0);
		}
		if (castSort.equals("label.symbol.name")) {
			sortCombo.setSelectedIndex(1);
		}
		if (castSort.equals("name.symbol.label")) {
			sortCombo.setSelectedIndex(2);
		}
		if (castSort.equals("symbol.label.name")) {
			sortCombo.setSelectedIndex(3);
		}
		// Each of the three options counts as checked when no value is stored.
		symbolsBlackCheck.setSelected(preferences.getPrintingBool("CastSymbolsBlack", true));
		skipBlankCheck.setSelected(preferences.getPrintingBool("SkipBlankCastMembers", true));
		expandCheck.setSelected(preferences.getPrintingBool("CastExpand", true));	
	}
}
