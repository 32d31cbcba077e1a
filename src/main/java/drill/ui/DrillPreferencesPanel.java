/*
 * Shows a drill's font, timing, stride, label and audio settings in a Swing form and moves them
 * between the form and a Drill object. The two-argument constructor copies the drill's values into
 * the controls. The panel then keeps working copies: the chosen fonts live in the sample fields,
 * and print sizes are split into a magnitude plus a flipped flag. commitSettings writes the form
 * back into the same Drill, while applySettings writes it into the application settings and
 * flushes them. The audio, reset and save buttons act on the drill's sync SampleTrack, and the
 * audio and reset actions first check a product flag in the session state.
 */
package drill.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import app.AppSettings;
import app.core.AppWindow;
import app.core.LicenseChecker;
import app.core.StringResources;
import app.browser.UriOpener;
import app.drill.Drill;
import app.drill.SampleTrack;
import app.fontchooser.FontChooserDialog;
import app.widgets.AntialiasedButton;
import app.widgets.HeavyweightComboBox;
import app.widgets.ScaledLabel;
import config.FileUtils;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;

/**
 * Every layout field is built at declaration, so initComponents only configures and nests them;
 * the state fields above them carry values between the dialogs and commitSettings.
 */
public class DrillPreferencesPanel extends JPanel
{
  /**
   * Owner window for every dialog this panel opens; it is set only by the two-argument
   * constructor.
   */
  private Frame parentFrame;
  private AppWindow appContext;

  /**
   * Set by chooseAudio from the overwrite prompt and passed unchanged to the sync track's
   * setFileName in commitSettings, so it reflects the last answer given.
   */
  private boolean confirmingOverwrite = false;
  /**
   * The drill being edited; the panel reads from it when built and writes back to it in
   * commitSettings and applySettings.
   */
  private Drill drillSettings = null;
  /**
   * Print sizes are kept as non-negative magnitudes, and the flipped flags hold the sign;
   * commitSettings joins them back into one signed int.
   */
  private int symbolPrintSize = 0;
  private int labelPrintSize = 0;
  private boolean symbolFlipped = false;
  private boolean labelFlipped = false;

  private final JPanel contentPanel = new JPanel();
  private final ScaledLabel symbolFontLabel=new ScaledLabel();
  private final AntialiasedButton symbolFontButton=new AntialiasedButton();
  private final JTextField symbolFontField=new JTextField();
  private final AntialiasedButton labelFontButton=new AntialiasedButton();
  private final JTextField labelFontField=new JTextField();
  private final ScaledLabel labelFontLabel=new ScaledLabel();
  private final ScaledLabel intervalLabel=new ScaledLabel();
  private final ScaledLabel intervalUnitLabel=new ScaledLabel();
  private final JTextField intervalField=new JTextField();
  private final ScaledLabel strideLabel=new ScaledLabel();
  private final JTextField strideField=new JTextField();
  private final ScaledLabel strideUnitLabel=new ScaledLabel();
  private final JTextField drillNameField=new JTextField();
  private final AntialiasedButton resetButton=new AntialiasedButton();
  private final AntialiasedButton chooseAudioButton=new AntialiasedButton();
  private final ScaledLabel tempoLabel=new ScaledLabel();
  private final JTextField tempoField=new JTextField();
  private final ScaledLabel tempoUnitLabel=new ScaledLabel();
  private final AntialiasedButton applyButton=new AntialiasedButton();
  private final JTextField symbolFontSample=new JTextField();
  private final JTextField labelFontSample=new JTextField();
  private final ScaledLabel labelPosnLabel=new ScaledLabel();
  private final HeavyweightComboBox labelPosnCombo=new HeavyweightComboBox();
  private final JPanel strideRowPanel=new JPanel();
  private final ColumnLayout strideRowLayout=new ColumnLayout();
  private final JPanel symbolFontPanel=new JPanel();
  private final ColumnLayout symbolFontLayout=new ColumnLayout();
  private final JPanel labelFontPanel=new JPanel();
  private final ColumnLayout labelFontLayout=new ColumnLayout();
  private final JPanel labelPosnPanel=new JPanel();
  private final ColumnLayout labelPosnLayout=new ColumnLayout();
  private final JPanel intervalPanel=new JPanel();
  private final JPanel drillNamePanel=new JPanel();
  private final ColumnLayout drillNameLayout=new ColumnLayout();
  private final JPanel tempoRowPanel=new JPanel();
  private final AlignedFlowLayout flowLayout=new AlignedFlowLayout();
  private final ColumnLayout intervalLayout=new ColumnLayout();
  private final ColumnLayout tempoRowLayout=new ColumnLayout();
  private final JPanel applyPanel=new JPanel();
  private final BorderLayout applyLayout=new BorderLayout();
  private final JPanel audioPanel=new JPanel();
  private final ScaledLabel spacerLabel=new ScaledLabel();
  private final ColumnLayout audioLayout=new ColumnLayout();
  /**
   * Adds a 15-pixel gap below the stride row so it stands apart from the fonts section.
   */
  private final Border emptyBorder=BorderFactory.createEmptyBorder(0, 0, 15, 0);
  private final Border labelOptionsBorder=BorderFactory.createEmptyBorder(0, 0, 15, 0);

  private final JPanel maxStridePanel=new JPanel();
  private final ScaledLabel maxStrideLabel=new ScaledLabel();
  private final JTextField maxStrideField=new JTextField();
  private final ScaledLabel maxStrideUnitLabel=new ScaledLabel();
  private final ColumnLayout maxStrideLayout=new ColumnLayout();

  private final JPanel fontsPanel=new JPanel();
  /**
   * Each section gets its own etched border with a white highlight and grey shadow, wrapped in a
   * titled border whose text comes from the string resources.
   */
  private final Border fontsEtchedBorder=BorderFactory.createEtchedBorder(EtchedBorder.RAISED,Color.white,new Color(168,168,168));
  private final TitledBorder fontsBorder=new TitledBorder(fontsEtchedBorder,StringResources.getString("drill.PnlPreferences.0"));
  private final AlignedFlowLayout fontsLayout=new AlignedFlowLayout();
  private final JPanel drillSectionPanel=new JPanel();
  private final Border drillEtchedBorder=BorderFactory.createEtchedBorder(EtchedBorder.RAISED,Color.white,new Color(168,168,168));
  private final TitledBorder drillBorder=new TitledBorder(drillEtchedBorder,StringResources.getString("drill.PnlPreferences.1"));
  private final AlignedFlowLayout drillSectionLayout=new AlignedFlowLayout();
  private final JPanel tempoSectionPanel=new JPanel();
  private final Border tempoEtchedBorder=BorderFactory.createEtchedBorder(EtchedBorder.RAISED,Color.white,new Color(168,168,168));
  private final TitledBorder tempoBorder=new TitledBorder(tempoEtchedBorder,StringResources.getString("drill.PnlPreferences.2"));
  private final AlignedFlowLayout tempoSectionLayout=new AlignedFlowLayout();
  private final JPanel labelOptionsPanel=new JPanel();
  private final JPanel labelOptionsSpacer=new JPanel();
  private final JCheckBox labelWhiteCheck=new JCheckBox();
  private final ColumnLayout labelOptionsLayout=new ColumnLayout();

  private final JButton saveDrillButton=new JButton();

  /**
   * Builds only the component tree, so drillSettings, appContext and parentFrame stay null; the
   * handlers and commitSettings dereference them and need the two-argument constructor.
   */
  public DrillPreferencesPanel()
  {
    try {
      initComponents();
      setSize(new Dimension(650,550));
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Order matters here: the context fields are set before initComponents, and the combo items are
   * added before the saved position is selected. Any exception is printed and stops the rest of
   * the setup, leaving later fields at their initComponents defaults.
   */
  public DrillPreferencesPanel(Drill drill,AppWindow context)
  {
    try {
      drillSettings = drill;
      appContext = context;
      // Dialogs opened later use this frame as their owner.
      parentFrame = context.getDisplayHelper().getFrame();
      initComponents();

      contentPanel.setBackground(context.getDisplayHelper().getBackgroundColor());
      setBackground(context.getDisplayHelper().getBackgroundColor());

      // The drill stores each print size as a signed int; these calls split it into magnitude and
      // flipped flag for the font chooser.
      applySymbolFont(drill.symbolFont,drill.symbolPrintSize);
      applyLabelFont(drill.labelFont,drill.labelPrintSize);

      // The read-only audio field shows the sync track's file name; commitSettings compares
      // against this same name to decide whether to rename.
      SampleTrack sync = drill.getSync();
      drillNameField.setText(sync.getFileName());
      strideField.setText(drill.getTitle());
      // Boxed toString gives the plain decimal text that parseInterval, parseTempo and
      // parseMaxStride later read back.
      intervalField.setText(new Float(drill.interval).toString());
      tempoField.setText(new Integer(drill.fixedTempo).toString());
      maxStrideField.setText(new StringBuilder().append(drill.maxStrideInches).toString());
      labelWhiteCheck.setSelected(drill.useFontFlag);

      // The ten position entries are added in a fixed order, so a combo index is the value stored
      // in drill.labelPosition and written back as a byte.
      labelPosnCombo.addItem(StringResources.getString("drill.PnlPreferences.8"));
      labelPosnCombo.addItem(StringResources.getString("drill.PnlPreferences.9"));
      labelPosnCombo.addItem(StringResources.getString("drill.PnlPreferences.10"));
      labelPosnCombo.addItem(StringResources.getString("drill.PnlPreferences.11"));
      labelPosnCombo.addItem(StringResources.getString("drill.PnlPreferences.12"));
      labelPosnCombo.addItem(StringResources.getString("drill.PnlPreferences.13"));
      labelPosnCombo.addItem(StringResources.getString("drill.PnlPreferences.14"));
      labelPosnCombo.addItem(StringResources.getString("drill.PnlPreferences.15"));
      labelPosnCombo.addItem(StringResources.getString("drill.PnlPreferences.16"));
      labelPosnCombo.addItem(StringResources.getString("drill.PnlPreferences.17"));
      // Runs after all ten items exist so that stored indices 0 to 9 can be selected.
      labelPosnCombo.setSelectedIndex(drill.labelPosition);

      setSize(new Dimension(650,550));
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Sets fonts, sizes and texts on every control, wires the button listeners, and then nests the
   * panels. The add order inside each panel decides the on-screen order under the flow and column
   * layouts.
   */
  private void initComponents()
  {
    fontsBorder.setTitleFont(new Font("Dialog", Font.BOLD, 11));
    drillBorder.setTitleFont(new Font("Dialog", Font.BOLD, 11));
    tempoBorder.setTitleFont(new Font("Dialog", Font.BOLD, 11));

    // BorderLayout with a single add puts contentPanel in the centre, so it fills the whole panel.
    setLayout(new BorderLayout());

    symbolFontLabel.setPreferredSize(new Dimension(75,15));
    symbolFontLabel.setFont(new Font("Dialog",Font.PLAIN,11));
    symbolFontLabel.setText(StringResources.getString("drill.PnlPreferences.22"));
    // contentPanel uses the centred flow layout set up below, so the sections stack and centre as
    // the width changes.
    contentPanel.setLayout(flowLayout);
    contentPanel.setOpaque(false);
    this.add(contentPanel);
    symbolFontButton.setFont(new Font("Dialog",Font.PLAIN,10));
    symbolFontButton.setFocusPainted(false);
    symbolFontButton.setText(StringResources.getString("drill.PnlPreferences.24"));
    // Each button gets its own relay object built with this panel.
    symbolFontButton.addActionListener(new FirstActionRelay(this));
    symbolFontField.setFont(new Font("Dialog",Font.PLAIN,11));
    symbolFontField.setEditable(false);
    labelFontButton.setFont(new Font("Dialog",Font.PLAIN,10));
    labelFontButton.setFocusPainted(false);
    labelFontButton.setText(StringResources.getString("drill.PnlPreferences.27"));
    labelFontButton.addActionListener(new SecondActionRelay(this));
    labelFontField.setFont(new Font("Dialog",Font.PLAIN,11));
    labelFontField.setEditable(false);
    labelFontLabel.setPreferredSize(new Dimension(75,15));
    labelFontLabel.setFont(new Font("Dialog",Font.PLAIN,11));
    labelFontLabel.setText(StringResources.getString("drill.PnlPreferences.30"));
    intervalLabel.setText(StringResources.getString("drill.PnlPreferences.31"));
    intervalLabel.setFont(new Font("Dialog",Font.PLAIN,11));
    intervalUnitLabel.setText(StringResources.getString("drill.PnlPreferences.33"));
    intervalUnitLabel.setFont(new Font("Dialog",Font.PLAIN,11));
    intervalField.setFont(new Font("Dialog",Font.PLAIN,11));
    // Width is capped at 40 while height is left at Integer.MAX_VALUE, so the column layout may
    // stretch the field vertically but never widen it.
    intervalField.setMaximumSize(new Dimension(40, 2147483647));
    intervalField.setPreferredSize(new Dimension(40,20));
    // Placeholder texts for the interval, tempo and max stride fields are replaced by the drill's
    // values in the two-argument constructor.
    intervalField.setText("2");
    strideLabel.setText(StringResources.getString("drill.PnlPreferences.37"));
    strideLabel.setFont(new Font("Dialog",Font.PLAIN,11));
    strideUnitLabel.setPreferredSize(new Dimension(120,15));
    strideUnitLabel.setFont(new Font("Dialog",Font.PLAIN,11));
    strideUnitLabel.setText(StringResources.getString("drill.PnlPreferences.40"));
    resetButton.setFont(new Font("Dialog",Font.PLAIN,10));
    resetButton.setText(StringResources.getString("drill.PnlPreferences.42"));
    resetButton.addActionListener(new ThirdActionRelay(this));
    chooseAudioButton.setFont(new Font("Dialog",Font.PLAIN,10));
    chooseAudioButton.setText(StringResources.getString("drill.PnlPreferences.44"));
    chooseAudioButton.addActionListener(new FourthActionRelay(this));
    drillNameField.setFont(new Font("Dialog",Font.PLAIN,11));
    drillNameField.setEditable(false);
    tempoLabel.setText(StringResources.getString("drill.PnlPreferences.46"));
    tempoLabel.setFont(new Font("Dialog",Font.PLAIN,11));
    tempoField.setFont(new Font("Dialog",Font.PLAIN,11));
    tempoField.setMaximumSize(new Dimension(40, 2147483647));
    tempoField.setPreferredSize(new Dimension(40,20));
    tempoField.setText("000");
    tempoUnitLabel.setText(StringResources.getString("drill.PnlPreferences.50"));
    tempoUnitLabel.setFont(new Font("Dialog",Font.PLAIN,11));
    applyButton.setFont(new Font("Dialog",Font.PLAIN,11));
    applyButton.setPreferredSize(new Dimension(160,24));
    applyButton.setText(StringResources.getString("drill.PnlPreferences.53"));
    applyButton.addActionListener(new FifthActionRelay(this));
    symbolFontSample.setFont(new Font("Dialog",Font.PLAIN,11));
    symbolFontSample.setEditable(false);
    labelFontSample.setFont(new Font("Dialog",Font.PLAIN,11));
    labelFontSample.setEditable(false);
    labelPosnLabel.setText(StringResources.getString("drill.PnlPreferences.56"));
    labelPosnLabel.setFont(new Font("Dialog",Font.PLAIN,11));
    labelPosnCombo.setFont(new Font("Dialog",Font.PLAIN,10));
    // 32767 is Short.MAX_VALUE, which leaves the height effectively unbounded while the width
    // stays at 150.
    labelPosnCombo.setMaximumSize(new Dimension(150, 32767));
    labelPosnCombo.setPreferredSize(new Dimension(150, 18));
    labelPosnCombo.setMaximumRowCount(12);
    contentPanel.setFont(new java.awt.Font("Dialog", Font.BOLD, 11));
    strideRowPanel.setLayout(strideRowLayout);
    symbolFontPanel.setLayout(symbolFontLayout);
    labelFontPanel.setLayout(labelFontLayout);
    labelPosnPanel.setLayout(labelPosnLayout);
    drillNamePanel.setLayout(drillNameLayout);
    intervalPanel.setLayout(intervalLayout);
    tempoRowPanel.setLayout(tempoRowLayout);
    applyPanel.setLayout(applyLayout);
    spacerLabel.setMaximumSize(new Dimension(80, 10));
    spacerLabel.setMinimumSize(new Dimension(80, 0));
    spacerLabel.setPreferredSize(new Dimension(80, 10));
    spacerLabel.setText("");
    audioPanel.setLayout(audioLayout);
    // Centred alignment with a 2-pixel vertical gap between the stacked sections of contentPanel.
    flowLayout.setAlignment(FlowLayout.CENTER);
    flowLayout.setVgap(2);
    strideRowPanel.setBorder(emptyBorder);
    strideRowPanel.setOpaque(false);
    labelFontPanel.setBorder(null);
    labelFontPanel.setOpaque(false);
    tempoRowPanel.setBorder(null);
    tempoRowPanel.setOpaque(false);
    audioPanel.setBorder(null);
    audioPanel.setOpaque(false);
    strideField.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    maxStrideLabel.setText(StringResources.getString("drill.PnlPreferences.62"));
    maxStrideLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    maxStrideField.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    maxStrideField.setMaximumSize(new java.awt.Dimension(40, 2147483647));
    maxStrideField.setPreferredSize(new java.awt.Dimension(40, 20));
    // Default shown only when no drill is supplied.
    maxStrideField.setText("36");
    maxStrideUnitLabel.setText(StringResources.getString("drill.PnlPreferences.66"));
    maxStrideUnitLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    maxStridePanel.setLayout(maxStrideLayout);
    intervalPanel.setBorder(null);
    intervalPanel.setOpaque(false);
    maxStridePanel.setBorder(null);
    maxStridePanel.setOpaque(false);
    symbolFontPanel.setOpaque(false);
    labelPosnPanel.setOpaque(false);
    drillNamePanel.setOpaque(false);
    applyPanel.setOpaque(false);
    fontsPanel.setBorder(fontsBorder);
    fontsPanel.setOpaque(false);
    fontsPanel.setLayout(fontsLayout);
    fontsLayout.setVgap(0);
    drillSectionPanel.setBorder(drillBorder);
    drillSectionPanel.setOpaque(false);
    drillSectionPanel.setLayout(drillSectionLayout);
    tempoSectionPanel.setBorder(tempoBorder);
    tempoSectionPanel.setOpaque(false);
    tempoSectionPanel.setLayout(tempoSectionLayout);
    labelWhiteCheck.setOpaque(false);
    labelWhiteCheck.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    labelWhiteCheck.setFocusPainted(false);
    labelWhiteCheck.setText(StringResources.getString("drill.PnlPreferences.69"));
    labelOptionsPanel.setLayout(labelOptionsLayout);
    labelOptionsSpacer.setMaximumSize(new java.awt.Dimension(70, 32767));
    labelOptionsSpacer.setMinimumSize(new java.awt.Dimension(70, 10));
    labelOptionsSpacer.setOpaque(false);
    labelOptionsSpacer.setPreferredSize(new Dimension(70, 10));
    labelOptionsPanel.setBorder(labelOptionsBorder);
    labelOptionsPanel.setOpaque(false);
    // From here on the nesting is built: each row panel receives its label, field and unit label,
    // and each titled section receives its rows.
    strideRowPanel.add(strideLabel);
    strideRowPanel.add(strideField);
    tempoRowPanel.add(tempoLabel);
    tempoRowPanel.add(tempoField);
    tempoRowPanel.add(tempoUnitLabel);
    tempoSectionPanel.add(drillNamePanel);
    drillNamePanel.add(strideUnitLabel);
    drillNamePanel.add(drillNameField);
    drillNamePanel.add(resetButton);
    tempoSectionPanel.add(audioPanel);
    intervalPanel.add(intervalLabel);
    intervalPanel.add(intervalField);
    intervalPanel.add(intervalUnitLabel);
    drillSectionPanel.add(maxStridePanel);
    symbolFontPanel.add(symbolFontLabel);
    symbolFontPanel.add(symbolFontField);
    symbolFontPanel.add(symbolFontSample);
    symbolFontPanel.add(symbolFontButton);
    labelPosnPanel.add(labelPosnLabel);
    labelPosnPanel.add(labelPosnCombo);
    drillSectionPanel.add(intervalPanel);
    drillSectionPanel.add(labelPosnPanel);
    labelFontPanel.add(labelFontLabel);
    labelFontPanel.add(labelFontField);
    labelFontPanel.add(labelFontSample);
    labelFontPanel.add(labelFontButton);
    labelOptionsPanel.add(labelOptionsSpacer);
    labelOptionsPanel.add(labelWhiteCheck);
    fontsPanel.add(symbolFontPanel);
    fontsPanel.add(labelFontPanel);
    fontsPanel.add(labelOptionsPanel);
    // contentPanel order: stride row, fonts section, drill section, tempo section, then the apply
    // row.
    contentPanel.add(strideRowPanel);
    contentPanel.add(fontsPanel);
    contentPanel.add(drillSectionPanel);
    contentPanel.add(tempoSectionPanel);
    contentPanel.add(applyPanel);
    maxStridePanel.add(maxStrideLabel);
    maxStridePanel.add(maxStrideField);
    maxStridePanel.add(maxStrideUnitLabel);
    audioPanel.add(spacerLabel);
    audioPanel.add(chooseAudioButton);
    // The save button joins the audio row after the spacer and the choose-audio button.
    audioPanel.add(saveDrillButton);
    saveDrillButton.addActionListener(new SixthActionRelay(this));
    saveDrillButton.setFont(new java.awt.Font("", Font.PLAIN, 10));
    saveDrillButton.setFocusPainted(false);
    saveDrillButton.setText(StringResources.getString("drill.PnlPreferences.21"));
    tempoSectionPanel.add(tempoRowPanel);
    // EAST keeps the apply button at its preferred 160-pixel width against the right edge of its
    // row.
    applyPanel.add(applyButton, java.awt.BorderLayout.EAST);
  }



  /**
   * Returns 0 when the field holds no parsable float, for example empty text or "abc", so a bad
   * entry commits an interval of 0.
   */
  private float parseInterval()
  {
    float interval = 0;
    try { interval = new Float(intervalField.getText()).floatValue(); }
    catch(Exception e) { interval = 0; }
    return interval;
  }

  /**
   * Falls back to the drill's current tempo when the text is not a valid short. Text such as
   * "40000" exceeds Short.MAX_VALUE (32767), Short throws NumberFormatException, and the old tempo
   * is kept.
   */
  private short parseTempo()
  {
    short t;
    try { t = new Short(tempoField.getText()).shortValue(); }
    catch(Exception e) { t = drillSettings.fixedTempo; }
    return t;
  }

  /**
   * Like parseTempo, an unparsable entry keeps the drill's current maximum stride rather than
   * using 0.
   */
  private float parseMaxStride()
  {
    float m;
    try { m = new Float(maxStrideField.getText()).floatValue(); }
    catch(Exception e) { m = drillSettings.maxStrideInches; }
    return m;
  }

  /**
   * Shows the font name and a sample drawn in the font; the sample field's font is the value later
   * saved. The signed offset is split, so -12 gives symbolPrintSize 12 and symbolFlipped true, and
   * 0 gives size 0, not flipped.
   */
  private void applySymbolFont(Font font, int printOffset)
  {
    symbolFontField.setText(font.getName());
    symbolFontSample.setFont(font);
    symbolFontSample.setText("abcd ABCD");
    symbolPrintSize = Math.abs(printOffset);
    symbolFlipped = printOffset < 0;
  }

  /**
   * Same split as applySymbolFont, for the label font: for example 8 gives labelPrintSize 8 and
   * labelFlipped false.
   */
  private void applyLabelFont(Font font, int printOffset)
  {
    labelFontField.setText(font.getName());
    labelFontSample.setFont(font);
    labelFontSample.setText("abcd ABCD");
    labelPrintSize = Math.abs(printOffset);
    labelFlipped = printOffset < 0;
  }

  /**
   * Set the symbol font, asking the user to select one from the
   * current font settings.
   * @param e ActionEvent
   */
  void chooseSymbolFont(ActionEvent e)
  {
    // Modal chooser; setVisible below blocks until the user closes it.
    FontChooserDialog dlg =
        new FontChooserDialog(appContext.getAppPaths(),
                              parentFrame,
                              StringResources.getString("drill.PnlPreferences.72"),
                              true);
    dlg.setSelectedFont(symbolFontSample.getFont());
    // Hands the dialog the split size and flag so it starts from the current values.
    dlg.setOffsetValue(symbolPrintSize, symbolFlipped);
    dlg.setTitle(StringResources.getString("drill.PnlPreferences.73"));
    // The symbol chooser shows the side buttons; the label chooser hides them.
    dlg.setSideButtonsVisible(true);
    dlg.setVisible(true);
    // Only a result of 1 takes the dialog's font and signed offset; any other result leaves the
    // sample font and sizes unchanged.
    if(dlg.getResult() == 1)
    {
      applySymbolFont(dlg.getPreviewFont(), dlg.getOffset());
    }
  }

  /**
   * Show the font chooser dialog for the label font defaults.
   * @param e ActionEvent
   */
  void chooseLabelFont(ActionEvent e)
  {
    FontChooserDialog dlg =
        new FontChooserDialog(appContext.getAppPaths(),
                              parentFrame,
                              StringResources.getString("drill.PnlPreferences.76"),
                              true);
    dlg.setSelectedFont(labelFontSample.getFont());

    dlg.setOffsetValue(labelPrintSize, labelFlipped);
    dlg.setTitle(StringResources.getString("drill.PnlPreferences.77"));
    // Otherwise follows chooseSymbolFont, but with the side buttons hidden and the label state as
    // the source and target.
    dlg.setSideButtonsVisible(false);
    dlg.setVisible(true);
    if(dlg.getResult() == 1)
    {
      applyLabelFont(dlg.getPreviewFont(), dlg.getOffset());
    }
  }

  /**
   * Clear the samples of the drill's sync track after a confirmation dialog.
   * @param e ActionEvent
   */
  void resetDrill(ActionEvent e)
  {
    // Without the product flag the user only sees a message and nothing is cleared.
    if(!appContext.getSessionState().hasProductFlag(LicenseChecker.productMask))
    {
      JOptionPane.showMessageDialog(parentFrame,StringResources.getString("drill.PnlPreferences.80"));
      return;
    }
    // Only the YES answer clears; NO or closing the dialog leaves the samples in place.
    int action = JOptionPane.showConfirmDialog(parentFrame,StringResources.getString("drill.PnlPreferences.81"),StringResources.getString("drill.PnlPreferences.82"),JOptionPane.YES_NO_OPTION);
    if(action == JOptionPane.YES_OPTION)
    {
      // Clears the sync track at once; this is not delayed until commitSettings.
      SampleTrack track = drillSettings.getSync();
      track.clearSamples();
    }
  }

  /**
   * Show the file chooser for audio files and put the chosen path into
   * the audio file field. If no file is chosen and the drill already has
   * an audio file, offer to remove it.
   * @param e ActionEvent
   */
  void chooseAudio(ActionEvent e)
  {
    String path = null;
    // Same product-flag gate as resetDrill, checked before any file dialog is shown.
    if(!appContext.getSessionState().hasProductFlag(LicenseChecker.productMask))
    {
      JOptionPane.showMessageDialog(parentFrame,StringResources.getString("drill.PnlPreferences.83"));
      return;
    }
    path = pickAudioFile();

    SampleTrack track = drillSettings.getSync();
    // A null path means the picker was cancelled or rejected the file. Removal is offered only
    // when the track already names a file.
    if(path == null)                            // no file was chosen
    {
      if(track.hasFileName())           // drill has associated audio file
      {
        if(JOptionPane.showConfirmDialog(this,StringResources.getString("drill.PnlPreferences.84")) == JOptionPane.YES_OPTION)
        {
          // Resets the track at once, and setText with the null path empties the audio field.
          track.reset();
          drillNameField.setText(path);
        }
      }
    }
    // The overwrite prompt runs whenever a file was picked.
    if(path != null)
    {
    String checkExists = "";
    confirmingOverwrite = true;
    if(checkExists != null)
    {
      // YES sets confirmingOverwrite to true, NO leaves it false, and CANCEL returns before the
      // field is updated.
      int confirmation = JOptionPane.showConfirmDialog(parentFrame,
                                                       StringResources.getString("drill.PnlPreferences.86") +
                                                       checkExists + ">?",
                                                       StringResources.getString("drill.PnlPreferences.88"),
                                                       JOptionPane.YES_NO_CANCEL_OPTION);
      // Cleared first so that any answer other than YES leaves it false.
      confirmingOverwrite = false;
      if(confirmation == JOptionPane.YES_OPTION)
      {
        confirmingOverwrite = true;
      }
      else if(confirmation == JOptionPane.CANCEL_OPTION)
      {
        return;
      }
    }
    // Only the field changes here; the track's file name changes only when commitSettings runs.
    drillNameField.setText(path);
    }
  }

  /**
   * Returns a "file:" prefix followed by directory and name, or null if the dialog is cancelled,
   * the name fails the filter, the file is an MP3, or FileUtils rejects the path.
   */
  private String pickAudioFile()
  {
    FileDialog dlg = new FileDialog(parentFrame,StringResources.getString("drill.PnlPreferences.89"),FileDialog.LOAD);
    AudioFileFilter filter = new AudioFileFilter(this);

    dlg.setFilenameFilter(filter);
    // Opens in the last audio directory remembered under the "Audio" key, with the app's audio
    // directory as the fallback.
    dlg.setDirectory(appContext.getAppSettings().getRecentPath("Audio",appContext.getAppPaths().getAudioDirectory()));
    dlg.setVisible(true);
    String filename = dlg.getFile();
    if(filename == null)
    {
      return null;
    }
    // The name is checked again because native FileDialogs on some platforms ignore
    // setFilenameFilter.
    if(!filter.accept(null,filename))
    {
      JOptionPane.showMessageDialog(parentFrame,filter.getDescription());
      return null;
    }
    // MP3 files are never returned; a YES answer opens the app's web link, and a failure to open
    // it only shows a message.
    if(FileUtils.hasExtension(filename,"MP3"))
    {
      if(JOptionPane.showConfirmDialog(parentFrame,StringResources.getString("drill.PnlPreferences.92") + StringResources.getString("drill.PnlPreferences.93"),StringResources.getString("drill.PnlPreferences.94"),JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
      {
        try
        {
          UriOpener opener = new UriOpener(parentFrame);
          opener.openUriString(appContext.getWebLinks().getUrl());
        }
        catch(Exception ex)
        {
          JOptionPane.showMessageDialog(parentFrame,StringResources.getString("drill.PnlPreferences.95"));
        }
      }
      // Returned after the prompt whatever the user answered.
      return null;
    }
    // FileDialog returns the directory and the bare name separately, and they are joined by plain
    // concatenation.
    String dir = dlg.getDirectory();
    String pathtofile = dir + filename;
    if(!FileUtils.isValidFile(pathtofile))
    {
      return null;
    }
    // The recent directory is stored only after the file passes every check, so rejected picks do
    // not move the default folder.
    appContext.getAppSettings().setRecentPath("Audio",dir);
    // Directory "d" and file "a.wav" give "file:" + "d" + "a.wav".
    return ("file:" + pathtofile);
  }

  /**
   * Store changes to the drill defaults into the application
   * settings container and flush changes to persistent media.
   * @param ae ActionEvent
   */
  void applySettings(ActionEvent ae)
  {
    // Nothing is stored unless the user answers YES; NO, CANCEL and closing the dialog all skip
    // it.
    if(JOptionPane.showConfirmDialog(parentFrame,StringResources.getString("drill.PnlPreferences.98")) == JOptionPane.YES_OPTION)
    {
      AppSettings prefs = appContext.getAppSettings();

      // Fonts are read from the sample fields, which hold the last font accepted in a chooser.
      prefs.setDrillFont("Symbol",symbolFontSample.getFont());
      prefs.setDrillFont("Label",labelFontSample.getFont());

      // These keys store the print-size magnitudes only.
      prefs.setDrillInt("SymbolPrintSize",symbolPrintSize);
      prefs.setDrillInt("LabelPrintSize",labelPrintSize);
      prefs.setDrillFont("Label",labelFontSample.getFont());

      prefs.setDrillString("Interval",intervalField.getText());
      prefs.setDrillString("Tempo",tempoField.getText());
      // The position is stored both as its display text and as its index.
      prefs.setDrillString("LabelPosn",(String)labelPosnCombo.getSelectedItem());
      prefs.setDrillInt("LabelPosnIndex",labelPosnCombo.getSelectedIndex());
      prefs.setDrillBool("LabelWhite",Boolean.valueOf(labelWhiteCheck.isSelected()));
      prefs.setDrillFloat("MaxStrideInches",parseMaxStride());

      // The drill's symbol map is refreshed from the settings defaults before they are flushed.
      drillSettings.setSymbolMap(prefs.getDefaults());
      prefs.flushPrefs();
    }
  }

  /**
   * Returns the chosen directory plus the name passed through FileUtils.withExtension with "snc",
   * or null if the dialog is cancelled.
   */
  private String pickSaveFile()
  {
    FileDialog dlg = new FileDialog(appContext.getDisplayHelper().getFrame(),StringResources.getString("drill.PnlPreferences.18"),FileDialog.SAVE);
    dlg.setDirectory(appContext.getAppPaths().getSaveDirectory());
    dlg.setVisible(true);
    String filename = dlg.getFile();
    if(filename == null)
    {
      return null;
    }
    String dir = dlg.getDirectory();
    return dir + FileUtils.withExtension(filename,"snc");
  }

  /**
   * Show the file chooser for selecting a file and path location
   * where the <code>SampleTrack</code> is to be saved, then save it.
   * @param e ActionEvent
   */
  void saveDrill(ActionEvent e)
  {
    // A cancelled dialog returns without writing anything.
    String path = pickSaveFile();
    if(path == null)
    {
      return;
    }
    try
    {
      // Creates or truncates the file, then writes the sync track's bytes through the data stream.
      DataOutputStream dos = new DataOutputStream(new FileOutputStream(path));
      SampleTrack track = drillSettings.getSync();
      track.writeTo(dos);
      dos.flush();
      dos.close();
    }
    catch(IOException e2)
    {
      // Any IOException from opening, writing, flushing or closing ends in this message, which
      // shows the target path.
      JOptionPane.showMessageDialog(parentFrame,StringResources.getString("drill.PnlPreferences.19") + " " + path);
    }
  }

  /**
   * Copies the panel's state into drillSettings; nothing else in the panel calls this.
   */
  void commitSettings()
  {
    drillSettings.setFonts(symbolFontSample.getFont(),labelFontSample.getFont());
    // Joins magnitude and flag back into the signed form: size 12 with flipped true stores -12.
    drillSettings.symbolPrintSize = symbolFlipped ? -symbolPrintSize : symbolPrintSize;
    drillSettings.labelPrintSize = labelFlipped ? -labelPrintSize : labelPrintSize;
    drillSettings.setTitle(strideField.getText());
    // Each parse helper applies its own fallback: interval becomes 0, while tempo and max stride
    // keep their old values.
    drillSettings.interval = parseInterval();
    drillSettings.fixedTempo = parseTempo();
    drillSettings.maxStrideInches = parseMaxStride();
    drillSettings.useFontFlag = labelWhiteCheck.isSelected();
    SampleTrack sync = drillSettings.getSync();
    // The file name is passed on, together with the overwrite answer, only when the field differs
    // from the current name ignoring case, so a change in case alone is not applied.
    if(!sync.getFileName().equalsIgnoreCase(drillNameField.getText()))
    {
      sync.setFileName(drillNameField.getText(), confirmingOverwrite);
    }
    // The combo index, 0 to 9 or -1 with nothing selected, is narrowed to a byte.
    drillSettings.labelPosition = (byte)labelPosnCombo.getSelectedIndex();
  }

}
