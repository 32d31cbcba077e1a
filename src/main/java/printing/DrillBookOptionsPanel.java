/*
 * Builds a four-column panel of drill book print options and keeps it in step with stored printing
 * preferences. The constructor first builds the widgets and then swaps the grid's red background
 * for the session color. It then loads each checkbox, the sort choice, the font override and the
 * secondary radio from settings. Last, it enables the secondary checkbox only when the stage view
 * reports applyHighlighted. saveSettings writes the same keys back and flushes them, and both
 * directions rely on the sort combo's item order as a shared index code. Toggling the font
 * override checkbox enables or disables the size field through OverrideFontToggleListener.
 */
package printing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

import app.AppSettings;
import app.core.AppWindow;
import printing.PrintJob;
import app.core.StringResources;
import app.drill.Drill;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;
import app.core.LicenseChecker;
import app.graph.StageView;
import app.widgets.AntialiasedCheckBox;
import app.widgets.AntialiasedRadioButton;
import app.widgets.HeavyweightComboBox;
import app.widgets.PaddedTextArea;

public class DrillBookOptionsPanel extends JPanel {
	
	/**
	 * Frame of the session's display helper, taken once at construction.
	 */
	private Frame parentFrame;

	private AppWindow session;

	private StageView printerConfig;

	private boolean noOutput = true;

	private Thread printThread = null;

	/**
	 * Starting value only; applyPreferences replaces it with the display setting SecondarySize,
	 * using this value as the fallback when none is stored.
	 */
	private int secondarySize = 2;

	/**
	 * Starting value only; applyPreferences replaces it with the display setting SecondaryColor,
	 * using black as the fallback when none is stored.
	 */
	private Color secondaryColor = Color.black;

	private Drill drillBookCallback = null;

	private PrintJob documentInfo;

	private Vector pendingItems = new Vector();

	private String drillBookTitle = StringResources
			.getString("printer.DrillBookPrinter.0");

	private boolean useDefaults = true;

	private AppSettings settings;

	private LicenseChecker pageSettings;

	// --- main components ---
	private final JPanel optionsGrid = new JPanel();
	private final AntialiasedCheckBox coverCheckBox = new AntialiasedCheckBox();
	private final AntialiasedCheckBox mergeCheckBox = new AntialiasedCheckBox();
	private final AntialiasedCheckBox secondaryCheckBox = new AntialiasedCheckBox();
	private final BorderLayout mainLayout = new BorderLayout();
	/**
	 * Five pixels of padding on every side of the option grid.
	 */
	private final Border emptyBorder = BorderFactory
			.createEmptyBorder(5, 5, 5, 5);	
	private final AntialiasedCheckBox symbolsBlackCheckBox = new AntialiasedCheckBox();
	private final AntialiasedCheckBox symbolsAsDotsCheckBox = new AntialiasedCheckBox();
	private final AntialiasedCheckBox labelsCheckBox = new AntialiasedCheckBox();
	private final AntialiasedCheckBox textCheckBox = new AntialiasedCheckBox();
	private final JPanel overlayPanel = new JPanel();
	private final AntialiasedCheckBox overlayCheckBox = new AntialiasedCheckBox();
	private final AntialiasedRadioButton previousRadio = new AntialiasedRadioButton();
	private final AntialiasedRadioButton nextRadio = new AntialiasedRadioButton();
	/**
	 * Stacks the overlay checkbox and the previous and next radios in one column.
	 */
	private final ColumnLayout radioLayout = new ColumnLayout();
	/**
	 * Lets at most one of previousRadio and nextRadio be selected; loadSettings always selects one
	 * of the two.
	 */
	private final ButtonGroup secondaryRadioGroup = new ButtonGroup();
	private final AntialiasedCheckBox facingCheckBox = new AntialiasedCheckBox();

	private PrintDialog parentController;
	private JLabel sortLabel = new JLabel();
	private JPanel symbolsPanel = new JPanel();
	private JPanel detailsPanel = new JPanel();
	private JPanel textOptionsPanel = new JPanel();
	private JPanel mainOptionsPanel = new JPanel();
	private JPanel sizeBoxPanel = new JPanel();
	/**
	 * Read-only text placed beside extraCheckBox in the size row.
	 */
	private PaddedTextArea headingField = new PaddedTextArea();
	private final JPanel fontOverridePanel = new JPanel();
	private final AntialiasedCheckBox overrideFontCheckBox = new AntialiasedCheckBox();
	/**
	 * Text box font size, enabled only while overrideFontCheckBox is checked and parsed by
	 * getFontSize.
	 */
	private final JTextField fontSizeField = new JTextField();
	private final AlignedFlowLayout symbolsLayout = new AlignedFlowLayout();
	private final AlignedFlowLayout coverLayout = new AlignedFlowLayout();
	private final AlignedFlowLayout textLayout = new AlignedFlowLayout();
	private final AlignedFlowLayout rightLayout = new AlignedFlowLayout();

	private final AntialiasedCheckBox propImagesCheckBox = new AntialiasedCheckBox();

	private final JPanel sortPanel = new JPanel();
	/**
	 * The item order set in initComponents is the index code that saveSettings and loadSettings
	 * share: 0 is label.symbol, 1 is symbol.label, 2 is name.symbol.label, 3 is id.
	 */
	private final HeavyweightComboBox sortComboBox = new HeavyweightComboBox();

	public DrillBookOptionsPanel(AppWindow session, StageView printerConfig,
			Drill drillBookCallback, PrintDialog parentController) {
		super();
		parentFrame = session.getDisplayHelper().getFrame();
		this.drillBookCallback = drillBookCallback;
		this.session = session;
		this.documentInfo = session.getPrintJob();
		this.printerConfig = printerConfig;
		this.settings = session.getAppSettings();
		this.pageSettings = session.getSessionState();
		this.parentController = parentController;

		// A failure while building widgets is printed and construction goes on, so the background,
		// loadSettings and applyPreferences still run on whatever was built.
		try {
			initComponents();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Must follow initComponents, which paints the grid red; doing it earlier would leave the
		// red in place.
		optionsGrid.setBackground(session.getDisplayHelper()
				.getBackgroundColor());		
		// Fills every widget from stored printing settings. applyPreferences then sets the
		// secondary checkbox from the stage view and reads the display size and color.
		loadSettings();
		applyPreferences();
	}

	private void initComponents() {
		this.setSize(new Dimension(888, 300));
		this.setLayout(mainLayout);
		optionsGrid.setBackground(Color.red);
		// One row with as many equal-width columns as children: symbolsPanel, detailsPanel,
		// textOptionsPanel and mainOptionsPanel, added left to right in that order.
		optionsGrid.setLayout(new GridLayout(1, 0));
		optionsGrid.setBorder(emptyBorder);
		this.add(optionsGrid, BorderLayout.CENTER);		
		headingField.setText(StringResources
				.getString("printer.DrillBookPrinter.64"));
		headingField.setFont(new Font("Dialog", Font.PLAIN, 10));
		headingField.setEditable(false);

		optionsGrid.add(symbolsPanel);
		symbolsPanel.setOpaque(false);
		symbolsLayout.setVgap(1);
		symbolsPanel.setLayout(symbolsLayout);

		secondaryCheckBox.setFont(new Font("Dialog", Font.PLAIN, 10));
		symbolsPanel.add(secondaryCheckBox);
		secondaryCheckBox.setOpaque(false);
		secondaryCheckBox.setFocusPainted(false);
		secondaryCheckBox.setText(StringResources
				.getString("printer.DrillBookPrinter.30"));
		symbolsBlackCheckBox.setFont(new Font("Dialog", Font.PLAIN, 10));
		symbolsPanel.add(symbolsBlackCheckBox);
		symbolsBlackCheckBox.setOpaque(false);
		symbolsBlackCheckBox.setFocusPainted(false);
		symbolsBlackCheckBox.setText(StringResources
				.getString("printer.DrillBookPrinter.43"));

		symbolsAsDotsCheckBox.setSelected(false);
		symbolsAsDotsCheckBox.setText(StringResources
				.getString("printer.ChartPrinter.118"));
		symbolsAsDotsCheckBox.setFocusPainted(false);
		symbolsAsDotsCheckBox.setFont(new Font("Dialog", Font.PLAIN, 10));
		symbolsAsDotsCheckBox.setOpaque(false);
		symbolsPanel.add(symbolsAsDotsCheckBox);
		// oneChartCheckBox, zoomTopCheckBox and extraCheckBox are declared at the end of the
		// class. All field initializers run before the constructor body, so these objects already
		// exist here.
		oneChartCheckBox.setOpaque(false);
		symbolsPanel.add(oneChartCheckBox);
		oneChartCheckBox.setFont(new Font("", Font.PLAIN, 10));
		oneChartCheckBox.setFocusPainted(false);
		// Takes no keyboard focus at all, whereas most other checkboxes here only hide their focus
		// ring.
		oneChartCheckBox
				.setFocusable(false);
		oneChartCheckBox
				.setText(StringResources
						.getString("printer.DrillBookPrinter.105"));
		optionsGrid.add(detailsPanel);
		detailsPanel.setOpaque(false);
		coverLayout.setVgap(1);
		detailsPanel.setLayout(coverLayout);
		zoomTopCheckBox.setOpaque(false);
		detailsPanel.add(zoomTopCheckBox);
		zoomTopCheckBox.setFocusPainted(false);
		zoomTopCheckBox
				.setFocusable(false);
		zoomTopCheckBox.setFont(new Font("", Font.PLAIN, 9));
		zoomTopCheckBox
				.setText(StringResources
						.getString("printer.DrillBookPrinter.104"));
		mergeCheckBox.setFont(new Font("Dialog", Font.PLAIN, 10));
		detailsPanel.add(mergeCheckBox);
		mergeCheckBox.setOpaque(false);
		mergeCheckBox.setFocusPainted(false);
		mergeCheckBox.setText(StringResources
				.getString("printer.DrillBookPrinter.18"));
		facingCheckBox.setFont(new Font("Dialog", Font.PLAIN, 10));
		detailsPanel.add(facingCheckBox);
		facingCheckBox.setOpaque(false);
		facingCheckBox.setFocusPainted(false);
		facingCheckBox.setText(StringResources
				.getString("printer.DrillBookPrinter.57"));

		detailsPanel.add(propImagesCheckBox);
		propImagesCheckBox.setOpaque(false);
		propImagesCheckBox.setFont(new Font("Dialog", Font.PLAIN, 10));
		propImagesCheckBox.setFocusPainted(false);
		propImagesCheckBox.setText(StringResources
				.getString("printer.ChartPrinter.24"));

		optionsGrid.add(textOptionsPanel);
		textOptionsPanel.setOpaque(false);
		textLayout.setVgap(1);
		textOptionsPanel.setLayout(textLayout);
		coverCheckBox.setFont(new Font("Dialog", Font.PLAIN, 10));
		textOptionsPanel.add(coverCheckBox);
		coverCheckBox.setOpaque(false);
		coverCheckBox.setFocusPainted(false);
		coverCheckBox.setText(StringResources
				.getString("printer.DrillBookPrinter.16"));
		textCheckBox.setFont(new Font("Dialog", Font.PLAIN, 10));
		textOptionsPanel.add(textCheckBox);
		textCheckBox.setOpaque(false);
		textCheckBox.setFocusPainted(false);
		textCheckBox.setText(StringResources
				.getString("printer.DrillBookPrinter.47"));
		textOptionsPanel.add(sizeBoxPanel);
		sizeBoxPanel.setOpaque(false);
		// Lays extraCheckBox and the read-only headingField side by side in one row.
		sizeBoxPanel.setLayout(new BoxLayout(sizeBoxPanel, BoxLayout.X_AXIS));
		// extraCheckBox gets no label text; the wording next to it comes from headingField.
		extraCheckBox.setFont(new Font("Dialog", Font.PLAIN, 10));
		sizeBoxPanel.add(extraCheckBox);
		extraCheckBox.setOpaque(false);
		extraCheckBox.setFocusPainted(false);
		sizeBoxPanel.add(headingField);
		optionsGrid.add(mainOptionsPanel);
		mainOptionsPanel.setOpaque(false);
		rightLayout.setVgap(1);
		mainOptionsPanel.setLayout(rightLayout);
		labelsCheckBox.setFont(new Font("Dialog", Font.PLAIN, 10));
		mainOptionsPanel.add(labelsCheckBox);
		labelsCheckBox.setOpaque(false);
		labelsCheckBox.setFocusPainted(false);
		labelsCheckBox.setText(StringResources
				.getString("printer.DrillBookPrinter.45"));
		overlayCheckBox.setFont(new Font("Dialog", Font.PLAIN, 10));
		overlayCheckBox.setOpaque(false);
		overlayCheckBox.setText(StringResources
				.getString("printer.DrillBookPrinter.51"));
		previousRadio.setFont(new Font("Dialog", Font.PLAIN, 10));
		previousRadio.setOpaque(false);
		previousRadio.setText(StringResources
				.getString("printer.DrillBookPrinter.53"));
		nextRadio.setFont(new Font("Dialog", Font.PLAIN, 10));
		nextRadio.setOpaque(false);
		nextRadio.setText(StringResources
				.getString("printer.DrillBookPrinter.55"));
		overlayPanel.setLayout(radioLayout);
		mainOptionsPanel.add(overlayPanel);
		overlayPanel.setOpaque(false);
		overlayPanel.add(overlayCheckBox);
		overlayPanel.add(previousRadio);
		overlayPanel.add(nextRadio);
		// Both radios join one group so that selecting one clears the other.
		secondaryRadioGroup.add(previousRadio);
		secondaryRadioGroup.add(nextRadio);

		mainOptionsPanel.add(sortPanel);
		sortPanel.setLayout(new BoxLayout(sortPanel, BoxLayout.X_AXIS));
		sortPanel.setOpaque(false);

		sortPanel.add(sortLabel);
		sortLabel.setFont(new Font("", Font.PLAIN, 10));
		sortLabel.setText(StringResources
				.getString("printer.CoordinatePrinter.9"));
		sortComboBox.addItem(StringResources
				.getString("printer.CoordinatePrinter.62"));
		sortComboBox.setFont(new Font("", Font.PLAIN, 10));
		sortPanel.add(sortComboBox);
		sortComboBox.addItem(StringResources
				.getString("printer.CoordinatePrinter.64"));
		sortComboBox.addItem(StringResources
				.getString("printer.CoordinatePrinter.66"));
		sortComboBox.addItem(StringResources
				.getString("printer.CoordinatePrinter.68"));

		mainOptionsPanel.add(fontOverridePanel);
		fontOverridePanel.setOpaque(false);
		fontOverridePanel.setLayout(new BoxLayout(fontOverridePanel,
				BoxLayout.X_AXIS));
		fontOverridePanel.add(overrideFontCheckBox);
		overrideFontCheckBox.setFont(new Font("", Font.PLAIN, 10));
		overrideFontCheckBox.setOpaque(false);
		overrideFontCheckBox
				.setText(StringResources
						.getString("printer.ChartPrinter.141"));
		// Each toggle reruns updateFontSizeEnabled so the size field follows the checkbox.
		overrideFontCheckBox.addActionListener(new OverrideFontToggleListener(
				this));
		fontOverridePanel.add(fontSizeField);
		// A fixed preferred size keeps the field narrow inside the horizontal box.
		fontSizeField.setPreferredSize(new Dimension(30, 20));
		fontSizeField.setFont(new Font("", Font.PLAIN, 10));		
	}

	/**
	 * Enables and checks the secondary checkbox when printerConfig.applyHighlighted() is true;
	 * otherwise it unchecks it first and then disables it, so it cannot stay checked while
	 * disabled. Next, it reads the secondary size and color from display settings, passing the
	 * current field values as fallbacks.
	 */
	private void applyPreferences() {
		if (printerConfig.applyHighlighted()) {
			secondaryCheckBox.setEnabled(true);
			secondaryCheckBox.setSelected(true);
		} else {
			secondaryCheckBox.setSelected(false);
			secondaryCheckBox.setEnabled(false);
		}

		secondarySize = settings.getDisplayInt("SecondarySize",
				secondarySize);
		secondaryColor = settings.getDisplayColor("SecondaryColor",
				secondaryColor);
	}

	/**
	 * Writes every option to the printing settings under the keys loadSettings reads, then flushes
	 * them. A sort index outside 0 to 3, such as -1 with nothing selected, writes no DrillBookSort
	 * value, so the stored one stays. The font size is stored through getFontSize, so text like
	 * "ab" is saved as 0. The Secondary value is "next" only when nextRadio is selected; any other
	 * state, including no selection, saves "previous".
	 */
	void saveSettings() {
		AppSettings settings = session.getAppSettings();
		settings.setPrintingBool("DrillBookCover", coverCheckBox.isSelected());
		settings.setPrintingBool("DrillBookMerge", mergeCheckBox.isSelected());
		settings.setPrintingBool("DrillBookZoomTop", zoomTopCheckBox.isSelected());
		if (sortComboBox.getSelectedIndex() == 0)
			settings.setPrintingString("DrillBookSort", "label.symbol");
		if (sortComboBox.getSelectedIndex() == 1)
			settings.setPrintingString("DrillBookSort", "symbol.label");
		if (sortComboBox.getSelectedIndex() == 2)
			settings.setPrintingString("DrillBookSort", "name.symbol.label");
		if (sortComboBox.getSelectedIndex() == 3)
			settings.setPrintingString("DrillBookSort", "id");
		settings.setPrintingBool("DrillBookSymbolsAsDots", symbolsAsDotsCheckBox.isSelected());
		settings.setPrintingBool("SymbolsBlack", symbolsBlackCheckBox.isSelected());
		settings.setPrintingBool("Labels", labelsCheckBox.isSelected());
		settings.setPrintingBool("DrillBookText", textCheckBox.isSelected());
		settings.setPrintingBool("DrillBookPropImages", propImagesCheckBox.isSelected());		
		settings.setPrintingBool("Facing", facingCheckBox.isSelected());
		settings.setPrintingBool("OneChart", oneChartCheckBox.isSelected());
		settings.setPrintingBool("Overlay", overlayCheckBox.isSelected());

		settings.setPrintingBool("OverrideTextBoxFont", overrideFontCheckBox
				.isSelected());
		settings.setPrintingInt("OverrideTextBoxFontSize", getFontSize());
		if (nextRadio.isSelected())
			settings.setPrintingString("Secondary", "next");
		else
			settings.setPrintingString("Secondary", "previous");
		settings.flushPrefs();
	}

	/**
	 * Sets each widget from printing settings, using its default when a key is missing: for
	 * example, cover is on and zoom top is off. A sort string that matches none of the four leaves
	 * the combo's selection unchanged. Any Secondary value other than "next", compared without
	 * case, selects previousRadio.
	 */
	private void loadSettings() {
		AppSettings settings = session.getAppSettings();
		coverCheckBox.setSelected(settings.getPrintingBool("DrillBookCover", true));
		mergeCheckBox.setSelected(settings.getPrintingBool("DrillBookMerge", true));
		zoomTopCheckBox.setSelected(settings.getPrintingBool("DrillBookZoomTop", false));
		String sortOrder = settings.getPrintingString("DrillBookSort", "label.symbol");
		if (sortOrder.equals("label.symbol"))
			sortComboBox.setSelectedIndex(0);
		if (sortOrder.equals("symbol.label"))
			sortComboBox.setSelectedIndex(1);
		if (sortOrder.equals("name.symbol.label"))
			sortComboBox.setSelectedIndex(2);
		if (sortOrder.equals("id"))
			sortComboBox.setSelectedIndex(3);
		symbolsAsDotsCheckBox.setSelected(settings.getPrintingBool("DrillBookSymbolsAsDots", false));
		symbolsBlackCheckBox.setSelected(settings.getPrintingBool("SymbolsBlack", true));
		labelsCheckBox.setSelected(settings.getPrintingBool("Labels", true));
		textCheckBox.setSelected(settings.getPrintingBool("DrillBookText", true));
		propImagesCheckBox.setSelected(settings.getPrintingBool("DrillBookPropImages", true));		
		facingCheckBox.setSelected(settings.getPrintingBool("Facing", true));
		overlayCheckBox.setSelected(settings.getPrintingBool("Overlay", true));
		oneChartCheckBox.setSelected(settings.getPrintingBool("OneChart", false));

		overrideFontCheckBox.setSelected(settings.getPrintingBool("OverrideTextBoxFont", false));
		// Read as a string and placed in the field as is; it is only parsed later, by getFontSize.
		fontSizeField.setText(settings.getPrintingString("OverrideTextBoxFontSize", "10"));
		// Runs after the override checkbox is set, so the size field's enabled state matches the
		// loaded value.
		updateFontSizeEnabled();
		if (settings.getPrintingString("Secondary", "next").equalsIgnoreCase("next"))
			nextRadio.setSelected(true);
		else
			previousRadio.setSelected(true);
	}

	/**
	 * Parses the size field and returns 0 on any exception. For example, "14" gives 14, while "",
	 * "12pt" or " 14" give 0, because parseInt does not trim spaces.
	 */
	private int getFontSize() {
		try {
			return Integer.parseInt(fontSizeField.getText());
		} catch (Exception ex) {
			return 0;
		}
	}

	/**
	 * Reached through OverrideFontToggleListener; the event itself is not used.
	 */
	final void onOverrideFontToggled(ActionEvent e) {
		updateFontSizeEnabled();
	}

	/**
	 * Sets the size field's enabled state to match the override checkbox; also called from
	 * loadSettings.
	 */
	private void updateFontSizeEnabled() {
		if (overrideFontCheckBox.isSelected()) {
			fontSizeField.setEnabled(true);
		} else {
			fontSizeField.setEnabled(false);
		}
	}

	/**
	 * Saved and loaded under DrillBookZoomTop, default off.
	 */
	private final AntialiasedCheckBox zoomTopCheckBox = new AntialiasedCheckBox();

	private final AntialiasedCheckBox extraCheckBox = new AntialiasedCheckBox();

	/**
	 * Saved and loaded under OneChart, default off.
	 */
	private final AntialiasedCheckBox oneChartCheckBox = new AntialiasedCheckBox();
}
