/*
 * Builds the instruction-report options of the print dialog: a report mode combo, a set-expansion
 * checkbox, a select-all combo, a sort combo and a button that opens the command set editor. The
 * constructor gets the shared print job and settings from the app window and resets the job. It
 * then lays out the controls and loads their saved values from the printing preferences. Choosing
 * a report mode enables or disables the select-all and sort combos. The owning print dialog calls
 * saveSettings to write all four values back before a job runs.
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
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import app.AppSettings;
import app.cmdset.CommandSetEditor;
import app.core.AppWindow;
import app.core.StringResources;
import app.drill.Drill;
import app.widgets.AntialiasedButton;
import app.widgets.ScaledLabel;
import printing.PrintJob;
import layout.AlignedFlowLayout;

/*
 * Settings for the instruction section of the print dialog: report mode, selection, sorting and set expansion.
 */
public class InstructionSettingsPanel extends JPanel {
  /**
   * Only child added to this panel; it holds buttonPanel in its center.
   */
  private JPanel contentPanel = new JPanel();
  private AntialiasedButton sampleButton = new AntialiasedButton();
  /**
   * The print job and the settings both come from the app window passed to the constructor.
   */
  private PrintJob session;
  private Drill context;
  private AppWindow environment;
  private AppSettings preferences;
  private JPanel sheetPanel = new JPanel();
  private ScaledLabel titleLabel = new ScaledLabel();
  private AlignedFlowLayout sheetLayout = new AlignedFlowLayout();
  private JPanel coverPanel = new JPanel();
  private JPanel spacerPanel = new JPanel();
  private JPanel settingsPanel = new JPanel();
  private AlignedFlowLayout settingsLayout = new AlignedFlowLayout();
  private JPanel buttonPanel = new JPanel();
  private BorderLayout outerLayout = new BorderLayout();
  private BorderLayout mainLayout = new BorderLayout();
  /**
   * Index 1 enables the select-all and sort combos; index 0 disables them.
   */
  private final JComboBox reportModeCombo = new JComboBox<>();
  private final JComboBox sortCombo = new JComboBox<>();
  private final JComboBox selectAllCombo = new JComboBox<>();
  private final JCheckBox expandCheckBox = new JCheckBox();
  private final JLabel captionLabel = new JLabel();
  private final JButton editButton = new JButton();

  public InstructionSettingsPanel(Frame frame, Drill context, AppWindow environment) {
    // Any exception during setup is printed and swallowed, so the panel can be left partly built
    // and no error reaches the dialog.
    try {
      this.context = context;
      this.environment = environment;

      session = environment.getPrintJob();
      preferences = environment.getAppSettings();
      contentPanel.setBackground(environment.getDisplayHelper().getBackgroundColor());
      // reset() runs before initComponents so the print job is ready when loadSettings and the
      // listeners first run.
      session.reset();
      initComponents();
      // Set a second time because initComponents gives contentPanel another background; this later
      // call is the one that stays.
      contentPanel.setBackground(environment.getDisplayHelper().getBackgroundColor());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Creates the controls and attaches their listeners before loading saved values, so the report
   * mode listener already runs when loadSettings changes the selection. updateEnabledState then
   * matches the enabled flags to the loaded mode, even if the selection did not change.
   */
  private void initComponents()
  {
    setLayout(mainLayout);
    contentPanel.setLayout(outerLayout);
    sheetPanel.setBackground(Color.white);
    sheetPanel.setBounds(new Rectangle(125, 115, 481, 356));
    sheetPanel.setLayout(sheetLayout);
    titleLabel.setFont(new Font("Serif", Font.PLAIN, 32));
    titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
    titleLabel.setText(StringResources.getString("CoverSheetPrinter.13"));
    titleLabel.setForeground(Color.black);
    coverPanel.setBackground(Color.white);
    coverPanel.setPreferredSize(new Dimension(471, 130));
    spacerPanel.setBackground(Color.white);
    spacerPanel.setPreferredSize(new Dimension(467, 20));
    settingsPanel.setLayout(settingsLayout);
    settingsPanel.setOpaque(false);

    contentPanel.setBackground(Color.red);
    buttonPanel.setOpaque(false);

    // Three rows, with the column count taken from the number of children: the six controls added
    // below fill a grid of 3 rows by 2 columns, row by row.
    GridLayout layout = new GridLayout(3, 0);
    layout.setVgap(2);
    layout.setHgap(2);
    buttonPanel.setLayout(layout);

    sheetPanel.add(coverPanel, null);
    sheetPanel.add(titleLabel, null);
    sheetPanel.add(spacerPanel, null);
    sheetPanel.add(settingsPanel, null);

    contentPanel.add(buttonPanel, BorderLayout.CENTER);
    buttonPanel.add(editButton);
    editButton.setFont(new Font("", Font.PLAIN, 10));
    editButton.setText(StringResources.getString("CommandSetEditor.14"));
    editButton.addActionListener(new EditCommandsListener(this));
    buttonPanel.add(reportModeCombo);
    reportModeCombo.setFont(new Font("", Font.PLAIN, 10));
    reportModeCombo.addItem(StringResources.getString("CommandSetEditor.7"));
    reportModeCombo.addItem(StringResources.getString("CommandSetEditor.8"));
    reportModeCombo.addActionListener(new ReportModeListener(this));
    buttonPanel.add(expandCheckBox);
    expandCheckBox.setFont(new Font("", Font.PLAIN, 10));
    expandCheckBox.setOpaque(false);
    expandCheckBox.setText(StringResources.getString("cast.CastEditor.33"));
    buttonPanel.add(selectAllCombo);
    selectAllCombo.setFont(new Font("", Font.PLAIN, 10));
    selectAllCombo.addItem(StringResources.getString("CommandSetEditor.9"));
    selectAllCombo.addItem(StringResources.getString("CommandSetEditor.10"));
    selectAllCombo.addActionListener(new SelectAllListener(this));
    buttonPanel.add(captionLabel);
    captionLabel.setFont(new Font("", Font.PLAIN, 10));
    captionLabel.setText(StringResources.getString("CommandSetEditor.6"));
    buttonPanel.add(sortCombo);
    sortCombo.setFont(new Font("", Font.PLAIN, 10));
    // The order of these four entries defines what each stored sort index means.
    sortCombo.addItem(StringResources.getString("cast.CastEditor.18"));
    sortCombo.addItem(StringResources.getString("cast.CastEditor.20"));
    sortCombo.addItem(StringResources.getString("cast.CastEditor.16"));
    sortCombo.addItem(StringResources.getString("cast.CastEditor.28"));
    sortCombo.addActionListener(new SortListener(this));

    sampleButton.setFocusPainted(false);

    add(contentPanel, BorderLayout.CENTER);
    // Saved values are applied only after every item is added, since setSelectedIndex needs an
    // index within the list.
    loadSettings();
    updateEnabledState();
  }

  /**
   * Report mode is stored as 0 or 1 and select-all as a boolean; sort is stored as the raw index
   * 0 to 3.
   */
  void saveSettings() {
    preferences.setPrintingBool("InstructionSetExpand", expandCheckBox.isSelected());
    preferences.setPrintingInt("InstructionReportMode", reportModeCombo.getSelectedIndex() == 0 ? 0 : 1);
    // True for all performers (index 0), as loadSettings and the instruction report read it.
    preferences.setPrintingBool("InstructionSelectAll", selectAllCombo.getSelectedIndex() == 0);
    preferences.setPrintingInt("InstructionsSort", sortCombo.getSelectedIndex());
    preferences.flushPrefs();
  }

  /**
   * Defaults when nothing is stored are set expansion on, all performers, report mode 0 and sort
   * index 0. Any stored report mode other than 0 selects index 1.
   */
  void loadSettings() {
    expandCheckBox.setSelected(preferences.getPrintingBool("InstructionSetExpand", true));
    if (preferences.getPrintingBool("InstructionSelectAll", true)) {
      selectAllCombo.setSelectedIndex(0);
    } else {
      selectAllCombo.setSelectedIndex(1);
    }
    if (preferences.getPrintingInt("InstructionReportMode", 0) == 0) {
      reportModeCombo.setSelectedIndex(0);
    } else {
      reportModeCombo.setSelectedIndex(1);
    }
    // A stored index outside 0 to 3 makes setSelectedIndex throw IllegalArgumentException, which,
    // when reached from the constructor, ends in its catch block.
    sortCombo.setSelectedIndex(preferences.getPrintingInt("InstructionsSort", 0));
  }
  /**
   * Both combos are enabled only when report mode index 1 is selected and are disabled for index
   * 0. This runs after loading and again through ReportModeListener on each report mode change.
   */
  final void updateEnabledState(){
      if (reportModeCombo.getSelectedIndex() == 1){
         selectAllCombo.setEnabled(true);
         sortCombo.setEnabled(true);
      }else {
           selectAllCombo.setEnabled(false);
           sortCombo.setEnabled(false);
      }
  }

  /** Opens the command set editor on the drill's command set, which the instructions are built from. */
  final void editCommands() {
    new CommandSetEditor(environment.getWorkspace()).setVisible(true);
  }
}
