/*
 * Builds and drives the coordinate-report page of a print dialog as a Swing panel. The constructor
 * lays out every widget through initComponents, then takes the window, drill, stage view and print
 * job it is given. It loads stored preferences into the widgets, shows the drill's point-table
 * version in the yard-count field and selects the team's performers in the stage view. Choices
 * stay in the widgets until saveSettings copies them into the application settings under fixed
 * keys and value strings, and loadSettings reads the same keys and strings back, so the two
 * methods must change together. Listener objects built with this panel are attached to the two
 * radio buttons, the merge box and the yard-count field.
 */
package printing;

import java.awt.BorderLayout;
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
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import app.AppSettings;
import app.core.AppWindow;
import app.core.LicenseChecker;
import app.core.StringResources;
import app.coords.CoordFormatter;
import app.drill.Drill;
import app.graph.StageView;
import app.view.GridScene;
import app.widgets.AntialiasedCheckBox;
import app.widgets.AntialiasedRadioButton;
import app.widgets.HeavyweightComboBox;
import app.widgets.PaddedTextArea;
import app.widgets.ScaledLabel;
import printing.PrintJob;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;
import py3d.MainView;

/**
 * Every widget, layout and border is created once as a final field, so initComponents only
 * configures and nests them; the non-final fields receive the collaborators passed to the
 * constructor.
 */
public class CoordinatePrinterPanel extends JPanel {
   /**
    * Frame taken from the window's display helper when the panel is built.
    */
   private Frame frame;
   private PrintDialog controller;

   /**
    * Print job of the window; the constructor resets it as its last step.
    */
   private PrintJob runner;
   /**
    * Stage view whose highlighted and selected performers applyCoordState changes for the chosen
    * team.
    */
   private StageView coordManager;
   private Thread worker = null;
   /**
    * Scene reached through the main view's work area and stage canvas; termLabels is built from
    * it.
    */
   private GridScene printJob;
   private Drill document;
   /**
    * Team whose run is selected and made current in the stage view; stays 0 until the constructor
    * assigns the passed value.
    */
   private int teamIndex = 0;
   private AppWindow project;
   /**
    * Set in the constructor to true when the drill is two-sided or when the session has the
    * modeNone restriction set.
    */
   private boolean editable = true;
   private boolean ready = false;
   private String title = StringResources.getString("printer.CoordinatePrinter.0");
   private String reportName = null;
   /**
    * Formatter built on the scene; loadSettings uses its labels as defaults for term fields that
    * have no stored text.
    */
   private CoordFormatter termLabels;
   /**
    * The four entries become the student sets combo model, and their order matters: saveSettings
    * maps indexes 0 to 3 to 1, 2, 4 and 6 sets per page, and loadSettings maps the stored counts
    * back to the same indexes.
    */
   private final String[] studentSetLabels = {StringResources.getString("printer.CoordinatePrinter.1"), StringResources.getString("printer.CoordinatePrinter.2"), StringResources.getString("printer.CoordinatePrinter.3"), StringResources.getString("printer.CoordinatePrinter.4")};
   /**
    * Director counterpart of the student labels, with the same index-to-count mapping of 0 to 3
    * onto 1, 2, 4 and 6.
    */
   private final String[] directorSetLabels = {StringResources.getString("printer.CoordinatePrinter.5"), StringResources.getString("printer.CoordinatePrinter.6"), StringResources.getString("printer.CoordinatePrinter.7"), StringResources.getString("printer.CoordinatePrinter.8")};
   private final JPanel contentPanel = new JPanel();
   private final AntialiasedRadioButton performerRadio = new AntialiasedRadioButton();
   private final AntialiasedRadioButton directorRadio = new AntialiasedRadioButton();
   private final AntialiasedCheckBox showCoordsCheck = new AntialiasedCheckBox();
   private final ScaledLabel leftLabel = new ScaledLabel();
   private final ScaledLabel rightLabel = new ScaledLabel();
   private final ScaledLabel topLabel = new ScaledLabel();
   private final ScaledLabel bottomLabel = new ScaledLabel();
   private final JTextField leftTermField = new JTextField();
   private final JTextField rightTermField = new JTextField();
   private final JTextField topTermField = new JTextField();
   private final JTextField bottomTermField = new JTextField();
   private final JTextField yardCountField = new JTextField();
   private final ScaledLabel yardCountLabel = new ScaledLabel();
   private final AntialiasedCheckBox omitSubSetsBox = new AntialiasedCheckBox();
   /**
    * Five pixels of padding on every side of the content panel.
    */
   private final Border emptyBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
   private final JPanel westPanel = new JPanel();
   private final JPanel leftTermsPanel = new JPanel();
   private final JPanel rightTermsPanel = new JPanel();
   private final JPanel topTermsPanel = new JPanel();
   private final JPanel bottomTermsPanel = new JPanel();
   private final ColumnLayout leftTermsLayout = new ColumnLayout();
   private final ColumnLayout rightTermsLayout = new ColumnLayout();
   private final ColumnLayout topTermsLayout = new ColumnLayout();
   private final ColumnLayout bottomTermsLayout = new ColumnLayout();
   private final ColumnLayout stepsLayout = new ColumnLayout();
   private final ColumnLayout sideLineLayout = new ColumnLayout();
   private final ColumnLayout horzYardLayout = new ColumnLayout();
   private final ColumnLayout vertYardLayout = new ColumnLayout();
   private boolean enabledFlag = true;
   private final JPanel coordGroupPanel = new JPanel();
   private final JPanel yardPanel = new JPanel();
   private final ColumnLayout yardPanelLayout = new ColumnLayout();
   private final JPanel gridPanel = new JPanel();
   private final GridLayout gridLayout = new GridLayout();
   private final BorderLayout contentLayout = new BorderLayout();
   private final BorderLayout rootLayout = new BorderLayout();
   private final AntialiasedCheckBox mergeCoordsBox = new AntialiasedCheckBox();
   private final JPanel mergePanel = new JPanel();
   private final PaddedTextArea noteArea = new PaddedTextArea();
   private final ColumnLayout mergeLayout = new ColumnLayout();
   private final ScaledLabel resolutionLabel = new ScaledLabel();
   private final JPanel yardSpacerPanel = new JPanel();
   private final HeavyweightComboBox studentSetsCombo = new HeavyweightComboBox();
   private final JLabel sortTitleLabel = new JLabel();
   private final AlignedFlowLayout westLayout = new AlignedFlowLayout();
   private final AlignedFlowLayout coordGroupLayout = new AlignedFlowLayout();
   private final AlignedFlowLayout sortLayout = new AlignedFlowLayout();
   private final AlignedFlowLayout termsLayout = new AlignedFlowLayout();
   private final AlignedFlowLayout termsCellLayout = new AlignedFlowLayout();
   /**
    * Lowered etched line with a white highlight and a grey shadow, used under the coordinates
    * title.
    */
   private final Border etchedBorder = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED, Color.white, new
         Color(156, 156, 158));
   /**
    * Titled border framing the coordinates group, which holds the resolution, show-coordinates and
    * sort controls.
    */
   private final Border coordBorder = new TitledBorder(etchedBorder, StringResources.getString("printer.CoordinatePrinter.10"));
   private final Border sideEtchedBorder = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED, Color.white, new
         Color(156, 156, 158));
   /**
    * Titled border that initComponents puts on termsGridPanel, the grid of term fields, and not on
    * the director controls.
    */
   private final Border directorBorder = new TitledBorder(sideEtchedBorder, StringResources.getString("printer.CoordinatePrinter.11"));
   private final ScaledLabel mergeLabel = new ScaledLabel();
   private final HeavyweightComboBox sortCombo = new HeavyweightComboBox();
   private final JPanel studentLayoutPanel = new JPanel();
   /**
    * Twenty-pixel left indent so the student sets controls sit under the performer radio button.
    */
   private final Border studentIndent = BorderFactory.createEmptyBorder(0, 20, 0, 0);
   private final Border mergeIndent = BorderFactory.createEmptyBorder(0, 20, 0, 0);
   private final Border titledEtchedBorder = BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158));
   private final Border resolutionBorder = new TitledBorder(titledEtchedBorder, StringResources.getString("printer.CoordinatePrinter.12"));
   /**
    * The titled resolution border goes outside, with five pixels of right padding inside it, and
    * the whole wraps the west panel.
    */
   private final Border westBorder = BorderFactory.createCompoundBorder(resolutionBorder, BorderFactory
         .createEmptyBorder(0, 0, 0, 5));
   private final ColumnLayout studentLayout = new ColumnLayout();
   private final JPanel directorSetsPanel = new JPanel();
   private final ScaledLabel directorSetsLabel = new ScaledLabel();
   private final HeavyweightComboBox directorSetsCombo = new HeavyweightComboBox();
   private final ColumnLayout directorLayout = new ColumnLayout();
   private final Border directorIndent = BorderFactory.createEmptyBorder(0, 20, 0, 0);
   private final AntialiasedCheckBox printIdBox = new AntialiasedCheckBox();
   private final AntialiasedCheckBox timeDateBox = new AntialiasedCheckBox();
   private final AntialiasedCheckBox selectedCoordsBox = new AntialiasedCheckBox();
   private final JPanel stepsPanel = new JPanel();
   private final ScaledLabel stepsLabel = new ScaledLabel();
   private final JTextField stepsField = new JTextField();
   private final JPanel sideLinePanel = new JPanel();
   private final ScaledLabel sideLineLabel = new ScaledLabel();
   private final JTextField horzYardField = new JTextField();
   private final JPanel horzYardPanel = new JPanel();
   private final ScaledLabel horzYardLabel = new ScaledLabel();
   private final JTextField sideLineField = new JTextField();
   private final JPanel vertYardPanel = new JPanel();
   private final ScaledLabel vertYardLabel = new ScaledLabel();
   private final JTextField vertYardField = new JTextField();
   private final AntialiasedCheckBox setTitlesBox = new AntialiasedCheckBox();
   private final HeavyweightComboBox resolutionCombo = new HeavyweightComboBox();
   private final JPanel sortPanel = new JPanel();
   private final JPanel resolutionPanel = new JPanel();
   private final JPanel termsPanel = new JPanel();
   private final JPanel resolutionSpacer = new JPanel();
   private final JPanel termsGridPanel = new JPanel();
   private final JPanel coordsPanel = new JPanel();
   private final JPanel optionsPanel = new JPanel();
   private final JPanel termsColumnPanel = new JPanel();
   private final JPanel selectedRowPanel = new JPanel();
   private final PaddedTextArea reportFieldArea = new PaddedTextArea();
   /**
    * Call order matters here. initComponents must add the combo items before loadSettings selects
    * indexes. The sets combo models are installed just before loadSettings. termLabels must exist
    * before loadSettings reads its defaults. JComboBox.setSelectedIndex throws
    * IllegalArgumentException for an index past the item count, so loading against an empty combo
    * would fail.
    */
   public CoordinatePrinterPanel(AppWindow project, Drill document,
         StageView coordManager, MainView mainView, int teamIndex,
         PrintDialog controller) {
      // init GUI
      try {
         // A failure while building widgets is printed and the constructor goes on, so the rest of
         // setup runs against whatever layout was finished.
         initComponents();
      }
      catch (Exception e1) {
         e1.printStackTrace();
      }
      frame = project.getDisplayHelper().getFrame();
      runner = project.getPrintJob();
      this.controller = controller;
      this.coordManager = coordManager;
      // The scene comes from the main view's current canvas and is the one termLabels formats
      // against below.
      printJob = mainView.getWorkArea().getStageCanvas().getScene();
      this.document = document;
      this.teamIndex = teamIndex;
      this.project = project;
      // The non-short-circuit | evaluates both operands; editable ends true when either the drill
      // is two-sided or the restriction is set.
      editable = document.twoSided | project.getSessionState().isRestrictionSet(LicenseChecker.modeNone);
      termLabels = new CoordFormatter(printJob);
      // Replaces the red background set in initComponents with the display helper's color.
      contentPanel.setBackground(project.getDisplayHelper().getBackgroundColor());
      document.refreshCast();
      studentSetsCombo.setModel(new DefaultComboBoxModel<>(studentSetLabels));
      directorSetsCombo.setModel(new DefaultComboBoxModel<>(directorSetLabels));
      loadSettings();
      // The point table's version number is shown as the yard count; onYardCountTyped writes
      // edited values back to the same table.
      int yardCount = document.getPointTable().getVersion();
      yardCountField.setText(yardCount + "");
      // Runs after loadSettings, so the stage view selection reflects the team before the panel is
      // shown.
      applyCoordState();
      // the merge check box is only usable when the drill has groups
      mergeCoordsBox.setEnabled(document.hasGroup());
      // Resetting the print job is the constructor's last action, after all widget state is
      // settled.
      runner.reset();
   }

   //-------------------------------------------------------------------------
   private void initComponents() {
      contentPanel.setLayout(contentLayout);
      contentPanel.setBackground(Color.red);
      contentPanel.setBorder(emptyBorder);
      // "grid" is the central panel, containing coordinates and terms
      gridPanel.setLayout(gridLayout);
      // GridLayout starts with one row, and while the row count is nonzero the column count set
      // here is ignored; the number of columns then follows the number of children added.
      gridLayout.setColumns(3);
      gridLayout.setHgap(3);
      gridLayout.setVgap(3);
      setLayout(rootLayout);
      gridPanel.setOpaque(false);
      contentPanel.add(gridPanel, BorderLayout.CENTER);
      // Each key event on the yard-count field goes through this listener; onYardCountTyped parses
      // the field's whole text.
      yardCountField.addKeyListener(new CoordinatePanelKeyListener(this));
      yardCountLabel.setFont(new Font("Dialog", Font.PLAIN, 10));
      yardCountLabel.setText(StringResources.getString("printer.CoordinatePrinter.72"));
      yardPanel.setLayout(yardPanelLayout);
      yardCountField.setFont(new Font("Dialog", Font.PLAIN, 12));
      // Caps the field at 30 pixels wide with unlimited height, so box-style layouts do not
      // stretch it across the row.
      yardCountField.setMaximumSize(new Dimension(30, Integer.MAX_VALUE));
      yardCountField.setPreferredSize(new Dimension(30, 22));
      yardSpacerPanel.setOpaque(false);
      yardPanel.setOpaque(false);
      yardPanel.add(yardCountLabel);
      yardPanel.add(yardCountField);
      yardPanel.add(yardSpacerPanel);
      // Zero rows with two columns lets rows grow as needed; the left cell gets coordsPanel and
      // the right cell gets optionsPanel.
      coordGroupPanel.setLayout(new GridLayout(0, 2));
      coordGroupPanel.setFont(new Font("Dialog", Font.PLAIN, 11));
      gridPanel.add(coordGroupPanel);
      coordGroupPanel.setPreferredSize(new Dimension(300, 125));
      coordGroupPanel.setBorder(coordBorder);
      coordGroupPanel.setOpaque(false);
      coordsPanel.setLayout(coordGroupLayout);
      coordsPanel.setOpaque(false);
      coordGroupPanel.add(coordsPanel);
      coordsPanel.add(resolutionPanel);
      // Label, combo and spacer are laid out in a single horizontal row.
      resolutionPanel.setLayout(new BoxLayout(resolutionPanel, BoxLayout.X_AXIS));
      resolutionPanel.setOpaque(false);
      resolutionLabel.setFont(new Font("Dialog", Font.PLAIN, 10));
      resolutionPanel.add(resolutionLabel);
      resolutionLabel.setText(StringResources.getString("printer.CoordinatePrinter.87"));
      // The five resolution items are added in a fixed order; indexes 0 to 4 mean whole, half,
      // quarter, eighth and tenth in saveSettings and loadSettings, so reordering them changes
      // what gets stored.
      resolutionCombo.addItem(StringResources.getString("printer.CoordinatePrinter.33"));
      resolutionPanel.add(resolutionCombo);
      resolutionCombo.addItem(StringResources.getString("printer.CoordinatePrinter.35"));
      resolutionCombo.addItem(StringResources.getString("printer.CoordinatePrinter.37"));
      resolutionCombo.addItem(StringResources.getString("printer.CoordinatePrinter.39"));
      resolutionCombo.addItem(StringResources.getString("printer.CoordinatePrinter.40"));
      resolutionPanel.add(resolutionSpacer);
      // Ten-pixel spacer keeps the combo off the right edge of the row.
      resolutionSpacer.setPreferredSize(new Dimension(10, 10));
      resolutionSpacer.setOpaque(false);
      showCoordsCheck.setText(StringResources.getString("printer.CoordinatePrinter.31"));
      coordsPanel.add(showCoordsCheck);
      showCoordsCheck.setFocusPainted(false);
      showCoordsCheck.setFont(new Font("Dialog", Font.PLAIN, 10));
      showCoordsCheck.setOpaque(false);
      printIdBox.setFont(new Font("", Font.PLAIN, 10));
      coordsPanel.add(printIdBox);
      printIdBox.setOpaque(false);
      printIdBox.setFocusPainted(false);
      printIdBox.setText(StringResources.getString("printer.CoordinatePrinter.100"));
      // A horizontal row pairs the selected-coordinates box with a read-only text area that
      // carries its description.
      coordsPanel.add(selectedRowPanel);
      selectedRowPanel.setOpaque(false);
      selectedRowPanel.setLayout(new BoxLayout(selectedRowPanel, BoxLayout.X_AXIS));
      selectedRowPanel.add(selectedCoordsBox);
      selectedCoordsBox.setFont(new Font("", Font.PLAIN, 10));
      selectedCoordsBox.setOpaque(false);
      selectedCoordsBox.setFocusPainted(false);
      // The box is not focusable, so keyboard traversal skips it and it can only be toggled with
      // the mouse.
      selectedCoordsBox.setFocusable(false);
      selectedCoordsBox.setSelected(false);
      selectedRowPanel.add(reportFieldArea);
      reportFieldArea.setText(StringResources.getString("printer.CoordinatePrinter.981"));
      reportFieldArea.setFont(new Font("Dialog", Font.PLAIN, 10));
      // The text area is read-only; it serves as the visible caption of the box beside it.
      reportFieldArea.setEditable(false);
      coordGroupPanel.add(optionsPanel);
      optionsPanel.setOpaque(false);
      // The right-hand column holds the sort row and the omit, time-and-date and set-title check
      // boxes.
      optionsPanel.setLayout(sortLayout);
      optionsPanel.add(sortPanel);
      sortPanel.setLayout(new BoxLayout(sortPanel, BoxLayout.X_AXIS));
      sortPanel.setOpaque(false);
      sortPanel.add(sortTitleLabel);
      sortTitleLabel.setFont(new Font("", Font.PLAIN, 9));
      sortTitleLabel.setText(StringResources.getString("printer.CoordinatePrinter.9"));
      // Five sort items whose indexes 0 to 4 stand for label.symbol, symbol.label,
      // name.symbol.label, id and shape.rank in saveSettings and loadSettings.
      sortCombo.addItem(StringResources.getString("printer.CoordinatePrinter.62"));
      sortCombo.setFont(new Font("", Font.PLAIN, 10));
      sortPanel.add(sortCombo);
      sortCombo.addItem(StringResources.getString("printer.CoordinatePrinter.64"));
      sortCombo.addItem(StringResources.getString("printer.CoordinatePrinter.66"));
      sortCombo.addItem(StringResources.getString("printer.CoordinatePrinter.68"));
      sortCombo.addItem(StringResources.getString("printer.CoordinatePrinter.70"));
      omitSubSetsBox.setFont(new Font("Dialog", Font.PLAIN, 10));
      optionsPanel.add(omitSubSetsBox);
      omitSubSetsBox.setOpaque(false);
      omitSubSetsBox.setText(StringResources.getString("printer.CoordinatePrinter.74"));
      timeDateBox.setFont(new Font("Dialog", Font.PLAIN, 10));
      optionsPanel.add(timeDateBox);
      timeDateBox.setOpaque(false);
      timeDateBox.setText(StringResources.getString("printer.CoordinatePrinter.102"));
      optionsPanel.add(setTitlesBox);
      setTitlesBox.setOpaque(false);
      setTitlesBox.setFont(new Font("", Font.PLAIN, 10));
      setTitlesBox.setText(StringResources.getString("printer.CoordinatePrinter.91"));
      gridPanel.add(termsGridPanel);
      // Two columns: termsColumnPanel holds the left, right, top and bottom terms, and termsPanel
      // holds the steps, yard-line and side-line terms.
      termsGridPanel.setLayout(new GridLayout(0, 2));
      termsGridPanel.setOpaque(false);
      termsGridPanel.setBorder(directorBorder);
      termsColumnPanel.setLayout(termsCellLayout);
      termsColumnPanel.setOpaque(false);
      termsGridPanel.add(termsColumnPanel);
      leftLabel.setFont(new Font("", Font.PLAIN, 10));
      // Each term label gets a fixed 100 by 14 size with right alignment, so the text fields in
      // the column start at the same x position.
      leftLabel.setPreferredSize(new Dimension(100, 14));
      leftLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      leftLabel.setText(StringResources.getString("printer.CoordinatePrinter.46"));
      leftTermField.setFont(new Font("", Font.PLAIN, 10));
      // Initial resource text; loadSettings replaces it with the stored or formatter-supplied
      // term.
      leftTermField.setText(StringResources.getString("printer.CoordinatePrinter.54"));
      leftTermsPanel.setLayout(leftTermsLayout);
      termsColumnPanel.add(leftTermsPanel);
      leftTermsPanel.setOpaque(false);
      leftTermsPanel.add(leftLabel);
      leftTermsPanel.add(leftTermField);
      topLabel.setFont(new Font("", Font.PLAIN, 10));
      topLabel.setPreferredSize(new Dimension(100, 14));
      topLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      topLabel.setText(StringResources.getString("printer.CoordinatePrinter.50"));
      topTermField.setFont(new Font("", Font.PLAIN, 10));
      topTermField.setText(StringResources.getString("printer.CoordinatePrinter.58"));
      rightLabel.setFont(new Font("", Font.PLAIN, 10));
      rightLabel.setPreferredSize(new Dimension(100, 14));
      rightLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      rightLabel.setText(StringResources.getString("printer.CoordinatePrinter.48"));
      rightTermField.setFont(new Font("", Font.PLAIN, 10));
      rightTermField.setText(StringResources.getString("printer.CoordinatePrinter.56"));
      rightTermsPanel.setLayout(rightTermsLayout);
      termsColumnPanel.add(rightTermsPanel);
      rightTermsPanel.setOpaque(false);
      rightTermsPanel.add(rightLabel);
      rightTermsPanel.add(rightTermField);
      topTermsPanel.setLayout(topTermsLayout);
      termsColumnPanel.add(topTermsPanel);
      topTermsPanel.setOpaque(false);
      topTermsPanel.add(topLabel);
      topTermsPanel.add(topTermField);
      bottomLabel.setFont(new Font("", Font.PLAIN, 10));
      bottomLabel.setPreferredSize(new Dimension(100, 14));
      bottomLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      bottomLabel.setText(StringResources.getString("printer.CoordinatePrinter.52"));
      bottomTermField.setFont(new Font("", Font.PLAIN, 10));
      bottomTermField.setText(StringResources.getString("printer.CoordinatePrinter.60"));
      bottomTermsPanel.setLayout(bottomTermsLayout);
      termsColumnPanel.add(bottomTermsPanel);
      bottomTermsPanel.setOpaque(false);
      bottomTermsPanel.add(bottomLabel);
      bottomTermsPanel.add(bottomTermField);
      termsGridPanel.add(termsPanel);
      termsPanel.setLayout(termsLayout);
      termsPanel.setOpaque(false);
      termsPanel.add(stepsPanel);
      stepsPanel.setLayout(stepsLayout);
      stepsPanel.setOpaque(false);
      stepsPanel.add(stepsLabel);
      stepsLabel.setPreferredSize(new Dimension(100, 14));
      stepsLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      stepsLabel.setFont(new Font("", Font.PLAIN, 10));
      stepsLabel.setText(StringResources.getString("printer.CoordinatePrinter.983"));
      stepsPanel.add(stepsField);
      // Starts with the same resource text as its label until loadSettings fills it.
      stepsField.setText(StringResources.getString("printer.CoordinatePrinter.983"));
      stepsField.setFont(new Font("", Font.PLAIN, 10));
      termsPanel.add(horzYardPanel);
      horzYardPanel.setLayout(horzYardLayout);
      horzYardPanel.setOpaque(false);
      horzYardPanel.add(horzYardLabel);
      horzYardLabel.setPreferredSize(new Dimension(100, 14));
      horzYardLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      horzYardLabel.setFont(new Font("", Font.PLAIN, 10));
      horzYardLabel.setText(StringResources.getString("printer.CoordinatePrinter.986"));
      horzYardPanel.add(sideLineField);
      sideLineField.setText(StringResources.getString("printer.CoordinatePrinter.986"));
      sideLineField.setFont(new Font("", Font.PLAIN, 10));
      termsPanel.add(vertYardPanel);
      vertYardPanel.setLayout(vertYardLayout);
      vertYardPanel.setOpaque(false);
      vertYardPanel.add(vertYardLabel);
      vertYardLabel.setPreferredSize(new Dimension(100, 14));
      vertYardLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      vertYardLabel.setFont(new Font("", Font.PLAIN, 10));
      vertYardLabel.setText(StringResources.getString("printer.CoordinatePrinter.985"));
      vertYardPanel.add(vertYardField);
      // Placeholder text that loadSettings replaces from the VertYardLineTerm key or the formatter
      // default.
      vertYardField.setText("yd ln");
      vertYardField.setFont(new Font("", Font.PLAIN, 10));
      termsPanel.add(sideLinePanel);
      sideLinePanel.setLayout(sideLineLayout);
      sideLinePanel.setOpaque(false);
      sideLinePanel.add(sideLineLabel);
      sideLineLabel.setPreferredSize(new Dimension(100, 14));
      sideLineLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      sideLineLabel.setFont(new Font("", Font.PLAIN, 10));
      sideLineLabel.setText(StringResources.getString("printer.CoordinatePrinter.984"));
      sideLinePanel.add(horzYardField);
      horzYardField.setText("yd ln");
      horzYardField.setFont(new Font("", Font.PLAIN, 10));
      // The content panel fills the centre of the root BorderLayout, so it takes all of this
      // panel's space.
      add(contentPanel, BorderLayout.CENTER);
      westPanel.setFont(new Font("Dialog", Font.PLAIN, 11));
      // No horizontal gap and a one-pixel vertical gap between the west panel's rows.
      westLayout.setHgap(0);
      westLayout.setVgap(1);
      westPanel.setLayout(westLayout);
      contentPanel.add(westPanel, BorderLayout.WEST);
      // Preferred size of 300 by 140 fixes the west column's width beside the central grid.
      westPanel.setPreferredSize(new Dimension(300, 140));
      westPanel.setBorder(westBorder);
      westPanel.setOpaque(false);
      // Performer is selected by default; loadSettings may switch to director from the stored
      // report type.
      performerRadio.setSelected(true);
      westPanel.add(performerRadio);
      performerRadio.setText(StringResources.getString("printer.CoordinatePrinter.23"));
      performerRadio.setFocusPainted(false);
      performerRadio.setFont(new Font("Dialog", Font.PLAIN, 10));
      performerRadio.setOpaque(false);
      performerRadio.addActionListener(new UpdatePageListener(this));
      noteArea.setBorder(null);
      mergeCoordsBox.setFont(new Font("Dialog", Font.PLAIN, 11));
      mergeCoordsBox.setOpaque(false);
      // The merge box has no text of its own; noteArea beside it carries the wrapped explanation.
      mergeCoordsBox.setText("");
      mergeCoordsBox.addActionListener(new MergeChangeListener(this));
      mergePanel.setLayout(mergeLayout);
      westPanel.add(mergePanel);
      noteArea.setFont(new Font("Dialog", Font.PLAIN, 10));
      noteArea.setOpaque(false);
      noteArea.setEditable(false);
      // Zero margin plus word wrapping lets the note wrap inside the indented merge panel without
      // extra space.
      noteArea.setMargin(new Insets(0, 0, 0, 0));
      noteArea.setText(StringResources.getString("printer.CoordinatePrinter.81"));
      noteArea.setLineWrap(true);
      noteArea.setWrapStyleWord(true);
      mergePanel.setBorder(mergeIndent);
      mergePanel.setOpaque(false);
      mergePanel.add(mergeCoordsBox);
      mergePanel.add(noteArea);
      mergeLabel.setFont(new Font("Dialog", Font.PLAIN, 10));
      mergeLabel.setText(StringResources.getString("printer.CoordinatePrinter.89"));
      studentLayoutPanel.setLayout(studentLayout);
      westPanel.add(studentLayoutPanel);
      studentLayoutPanel.setBorder(studentIndent);
      studentLayoutPanel.setOpaque(false);
      studentSetsCombo.setFont(new Font("", Font.PLAIN, 10));
      // A null constraint is passed, leaving placement to the column layout's own order of
      // addition.
      studentLayoutPanel.add(mergeLabel, null);
      studentLayoutPanel.add(studentSetsCombo, null);
      studentSetsCombo.setBackground(Color.white);
      directorRadio.setText(StringResources.getString("printer.CoordinatePrinter.25"));
      westPanel.add(directorRadio);
      directorRadio.setFocusPainted(false);
      directorRadio.setFont(new Font("Dialog", Font.PLAIN, 10));
      directorRadio.setOpaque(false);
      // Clicks on the director radio are handled through this forwarding listener.
      directorRadio.addActionListener(new EventForwardingListener(this));
      directorSetsLabel.setFont(new Font("Dialog", Font.PLAIN, 10));
      directorSetsLabel.setText(StringResources.getString("printer.CoordinatePrinter.92"));
      directorSetsPanel.setLayout(directorLayout);
      westPanel.add(directorSetsPanel);
      directorSetsPanel.setBorder(directorIndent);
      directorSetsPanel.setOpaque(false);
      directorSetsCombo.setFont(new Font("Dialog", Font.PLAIN, 10));
      directorSetsPanel.add(directorSetsLabel);
      directorSetsPanel.add(directorSetsCombo);
      // White background on the director combo, matching the student combo.
      directorSetsCombo.setBackground(Color.white);
   }

   //-------------------------------------------------------------------------
   private void applyCoordState() {
      if (coordManager.applyHighlighted()) {
         showCoordsCheck.setEnabled(true);
         showCoordsCheck.setSelected(true);
      }
      else {
         // Unticks before disabling, so the disabled box never shows a stale tick.
         showCoordsCheck.setSelected(false);
         showCoordsCheck.setEnabled(false);
         coordManager.selectRun(teamIndex);
         coordManager.selectAll();
      }
      coordManager.selected.setSelectedIndex(teamIndex);
      coordManager.selected.sortByShapeRank();
      coordManager.selected.setVisible(true);
   }

   //-------------------------------------------------------------------------
   void saveSettings() {
      AppSettings settings = project.getAppSettings();
      settings.setPrintingString("LeftTerm", leftTermField.getText());
      settings.setPrintingString("RightTerm", rightTermField.getText());
      settings.setPrintingString("TopTerm", topTermField.getText());
      settings.setPrintingString("BottomTerm", bottomTermField.getText());
      settings.setPrintingString("StepsTerm", stepsField.getText());
      settings.setPrintingString("HorzYardLineTerm", horzYardField.getText());
      settings.setPrintingString("VertYardLineTerm", vertYardField.getText());
      settings.setPrintingString("SideLineTerm", bottomTermField.getText());
      // default selections
      if (performerRadio.isSelected()) {
         settings.setPrintingString("CoordReportType", "performer");
      }
      if (directorRadio.isSelected()) {
         settings.setPrintingString("CoordReportType", "director");
      }
      if (resolutionCombo.getSelectedIndex() == 0) {
         settings.setPrintingString("CoordResolution", "whole");
      }
      if (resolutionCombo.getSelectedIndex() == 1) {
         settings.setPrintingString("CoordResolution", "half");
      }
      if (resolutionCombo.getSelectedIndex() == 2) {
         settings.setPrintingString("CoordResolution", "quarter");
      }
      if (resolutionCombo.getSelectedIndex() == 3) {
         settings.setPrintingString("CoordResolution", "eighth");
      }
      if (resolutionCombo.getSelectedIndex() == 4) {
         settings.setPrintingString("CoordResolution", "tenth");
      }
      if (sortCombo.getSelectedIndex() == 0) {
         settings.setPrintingString("CoordSort", "label.symbol");
      }
      if (sortCombo.getSelectedIndex() == 1) {
         settings.setPrintingString("CoordSort", "symbol.label");
      }
      if (sortCombo.getSelectedIndex() == 2) {
         settings.setPrintingString("CoordSort", "name.symbol.label");
      }
      if (sortCombo.getSelectedIndex() == 3) {
         settings.setPrintingString("CoordSort", "id");
      }
      if (sortCombo.getSelectedIndex() == 4) {
         settings.setPrintingString("CoordSort", "shape.rank");
      }
      // Omit-subsets goes in as a boolean, next to the index-mapped options around it.
      settings.setPrintingBool("OmitSubSets", omitSubSetsBox.isSelected());
      // Indexes 0 to 3 map to 1, 2, 4 and 6 sets per page, the same mapping loadSettings reverses.
      if (studentSetsCombo.getSelectedIndex() == 0) {
         settings.setPrintingInt("StudentCoordSetsPerPage", 1);
      }
      if (studentSetsCombo.getSelectedIndex() == 1) {
         settings.setPrintingInt("StudentCoordSetsPerPage", 2);
      }
      if (studentSetsCombo.getSelectedIndex() == 2) {
         settings.setPrintingInt("StudentCoordSetsPerPage", 4);
      }
      if (studentSetsCombo.getSelectedIndex() == 3) {
         settings.setPrintingInt("StudentCoordSetsPerPage", 6);
      }
      if (directorSetsCombo.getSelectedIndex() == 0) {
         settings.setPrintingInt("DirectorCoordSetsPerPage", 1);
      }
      if (directorSetsCombo.getSelectedIndex() == 1) {
         settings.setPrintingInt("DirectorCoordSetsPerPage", 2);
      }
      if (directorSetsCombo.getSelectedIndex() == 2) {
         settings.setPrintingInt("DirectorCoordSetsPerPage", 4);
      }
      if (directorSetsCombo.getSelectedIndex() == 3) {
         settings.setPrintingInt("DirectorCoordSetsPerPage", 6);
      }
      // The check box states go in as plain booleans under keys that loadSettings reads with their
      // own defaults.
      settings.setPrintingBool("CoordPrintID", printIdBox.isSelected());
      settings.setPrintingBool("TimeAndDate", timeDateBox.isSelected());
      settings.setPrintingBool("SelectedCoordsFromCharts", selectedCoordsBox.isSelected());
      settings.setPrintingBool("PrintSetTitles", setTitlesBox.isSelected());
      settings.setPrintingBool("MergeCoords", mergeCoordsBox.isSelected());
      // The step and line terms are written again after every other option.
      settings.setPrintingString("StepsTerm", stepsField.getText());
      settings.setPrintingString("HorzYardLineTerm", horzYardField.getText());
      settings.setPrintingString("VertYardLineTerm", vertYardField.getText());
      settings.setPrintingString("SideLineTerm", sideLineField.getText());
      // Flushed once, after every key has been set.
      settings.flushPrefs();
   }

   //-------------------------------------------------------------------------
   private void loadSettings() {
      AppSettings settings = project.getAppSettings();
      // default values
      leftTermField.setText(settings.getPrintingString("LeftTerm", termLabels.labelFor(CoordFormatter.LABEL_0)));
      rightTermField.setText(settings.getPrintingString("RightTerm", termLabels.labelFor(CoordFormatter.LABEL_1)));
      topTermField.setText(settings.getPrintingString("TopTerm", termLabels.labelFor(CoordFormatter.LABEL_2)));
      bottomTermField.setText(settings.getPrintingString("BottomTerm", termLabels.labelFor(CoordFormatter.LABEL_3)));
      // Called between the edge terms and the other terms, turning the step, yard-line and
      // side-line fields on before their text is filled.
      enableTermFields();
      stepsField.setText(settings.getPrintingString("StepsTerm", termLabels.labelFor(CoordFormatter.LABEL_4)));
      horzYardField.setText(settings.getPrintingString("HorzYardLineTerm", termLabels.labelFor
                                                                                 (CoordFormatter.LABEL_5)));
      vertYardField.setText(settings.getPrintingString("VertYardLineTerm", termLabels.labelFor
                                                                                 (CoordFormatter.LABEL_5)));
      sideLineField.setText(settings.getPrintingString("SideLineTerm", termLabels.labelFor
                                                                                (CoordFormatter.LABEL_6)));
      // default selections
      printIdBox.setSelected(settings.getPrintingBool("CoordPrintID", true));
      timeDateBox.setSelected(settings.getPrintingBool("TimeAndDate", true));
      // With no stored type the default "performer" keeps the performer radio selected.
      String reportType = settings.getPrintingString("CoordReportType", "performer");
      if (reportType.equals("director")) {
         selectDirector();
      }
      if (reportType.equals("performer")) {
         selectPerformer();
      }
      // With nothing stored, "quarter" is used, which selects index 2.
      String resolution = settings.getPrintingString("CoordResolution", "quarter");
      if (resolution.equals("whole")) {
         resolutionCombo.setSelectedIndex(0);
      }
      if (resolution.equals("half")) {
         resolutionCombo.setSelectedIndex(1);
      }
      if (resolution.equals("quarter")) {
         resolutionCombo.setSelectedIndex(2);
      }
      if (resolution.equals("eighth")) {
         resolutionCombo.setSelectedIndex(3);
      }
      if (resolution.equals("tenth")) {
         resolutionCombo.setSelectedIndex(4);
      }
      // With nothing stored, "shape.rank" is used, which selects index 4.
      String sort = settings.getPrintingString("CoordSort", "shape.rank");
      if (sort.equals("label.symbol")) {
         sortCombo.setSelectedIndex(0);
      }
      if (sort.equals("symbol.label")) {
         sortCombo.setSelectedIndex(1);
      }
      if (sort.equals("name.symbol.label")) {
         sortCombo.setSelectedIndex(2);
      }
      if (sort.equals("id")) {
         sortCombo.setSelectedIndex(3);
      }
      if (sort.equals("shape.rank")) {
         sortCombo.setSelectedIndex(4);
      }
      settings.getPrintingString("StudentCoordCount", "FromStart");
      // Omit-subsets defaults to ticked.
      omitSubSetsBox.setSelected(settings.getPrintingBool("OmitSubSets", true));
      // No stored value gives 4, which selects index 2. A stored 8 is capped to 6 and selects
      // index 3, while a stored 3 matches no branch and falls back to index 2.
      int studentSetsPerPage = Math.min(settings.getPrintingInt("StudentCoordSetsPerPage", 4), 6);
      if (studentSetsPerPage == 1) {
         studentSetsCombo.setSelectedIndex(0);
      }
      else if (studentSetsPerPage == 2) {
         studentSetsCombo.setSelectedIndex(1);
      }
      else if (studentSetsPerPage == 4) {
         studentSetsCombo.setSelectedIndex(2);
      }
      else if (studentSetsPerPage == 6) {
         studentSetsCombo.setSelectedIndex(3);
      }
      else {
         studentSetsCombo.setSelectedIndex(2);
      }
      // The stored count is capped at 6 first, and 1, 2, 4 and 6 give indexes 0 to 3, as
      // saveSettings stores them. Any other value falls back to index 2, which is 4 sets per page.
      int directorSetsPerPage = Math.min(settings.getPrintingInt("DirectorCoordSetsPerPage", 2), 6);
      if (directorSetsPerPage == 1) {
         directorSetsCombo.setSelectedIndex(0);
      }
      else if (directorSetsPerPage == 2) {
         directorSetsCombo.setSelectedIndex(1);
      }
      else if (directorSetsPerPage == 4) {
         directorSetsCombo.setSelectedIndex(2);
      }
      else if (directorSetsPerPage == 6) {
         directorSetsCombo.setSelectedIndex(3);
      }
      else {
         directorSetsCombo.setSelectedIndex(2);
      }
      // Defaults to ticked, but the constructor then enables the box only when the drill has
      // groups, so it can show ticked while disabled.
      mergeCoordsBox.setSelected(settings.getPrintingBool("MergeCoords", true));
      // Selected-coordinates and set-title boxes default to unticked.
      selectedCoordsBox.setSelected(settings.getPrintingBool("SelectedCoordsFromCharts", false));
      setTitlesBox.setSelected(settings.getPrintingBool("PrintSetTitles", false));
   }

   //-------------------------------------------------------------------------
   private void selectPerformer() {
      performerRadio.setSelected(true);
      directorRadio.setSelected(false);
   }

   //-------------------------------------------------------------------------
   private void selectDirector() {
      // Mirrors selectPerformer, turning the performer button off and the director button on.
      performerRadio.setSelected(false);
      directorRadio.setSelected(true);
   }

   //-------------------------------------------------------------------------
   // actions
   //-------------------------------------------------------------------------
   final void onPerformerClicked(ActionEvent event) {
      selectPerformer();
   }

   /**
    * Re-asserts the exclusive pair after a click on the director button.
    */
   final void onDirectorClicked(ActionEvent event) {
      selectDirector();
   }

   /**
    * Parses the whole field text on every key event; for example "12" sets version 12. Empty,
    * partly typed or non-numeric text throws NumberFormatException, which is printed, and the
    * point table is left unchanged.
    */
   final void onYardCountTyped(KeyEvent event) {
      try {
         int number = Integer.parseInt(yardCountField.getText());
         document.getPointTable().setVersion(number);
         // Notifying after setVersion lets listeners see the new count.
         document.notifyDirtyPointTable();
      }
      catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   //-------------------------------------------------------------------------
   final void onMergeChanged(ActionEvent event) {
   }

   //-------------------------------------------------------------------------
   private void enableTermFields() {
      stepsField.setEnabled(true);
      horzYardField.setEnabled(true);
      vertYardField.setEnabled(true);
      sideLineField.setEnabled(true);
   }
}
