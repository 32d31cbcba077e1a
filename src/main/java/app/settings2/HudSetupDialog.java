/*
 * Lets the user pick which HUD items are shown, stores the choices as booleans in the application
 * settings, and shows a sample preview of the picked items. The AppWindow constructor builds the
 * layout, loads every checkbox from settings with loadOptions, then calls refreshPreview. Each
 * item checkbox except the master HUD box has a listener that calls refreshPreview again when
 * clicked. Apply runs applyOptions, which writes all nine values, sets applied and hides the
 * dialog; cancel clears applied and hides it. showDialog shows the dialog and returns applied,
 * telling the caller whether the values were written.
 */
package app.settings2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

import app.camera.AppConfig;
import app.AppSettings;
import app.core.AppWindow;
import app.core.StringResources;
import app.widgets.AntialiasedButton;
import config.WindowUtils;
import layout.AlignedFlowLayout;

public class HudSetupDialog extends JDialog {
    /**
     * Starts false. applyOptions sets it true and the cancel listener sets it false, while closing
     * from the title bar leaves it as it was.
     */
    boolean applied = false;

    /**
     * Supplies the owner frame, the background colour and the AppSettings that are read and
     * written; only the AppWindow constructor sets it.
     */
    private AppWindow settings;

    private final JPanel southPanel = new JPanel();
  private final AntialiasedButton cancelButton = new AntialiasedButton();
  private final JPanel buttonRow = new JPanel();
  private final BorderLayout southLayout = new BorderLayout();
  private final JButton applyButton = new JButton();
  private final JPanel optionsPanel = new JPanel();
  private final JPanel eastPanel = new JPanel();
  private final JCheckBox drillTitleCheckBox = new JCheckBox();
  private final JCheckBox setTitleCheckBox = new JCheckBox();
  private final JCheckBox setNumberCheckBox = new JCheckBox();
  private final JCheckBox countCheckBox = new JCheckBox();
  private final JCheckBox transitionCheckBox = new JCheckBox();
  private AlignedFlowLayout optionsLayout = new AlignedFlowLayout();
  private AlignedFlowLayout previewLayout = new AlignedFlowLayout();
  private final JCheckBox measureCheckBox = new JCheckBox();
  private final JPanel previewPanel = new JPanel();
  private final JLabel previewSubtitleLabel = new JLabel();
  private final JLabel previewLineLabel = new JLabel();
  private final JLabel previewTitleLabel = new JLabel();
  private final JCheckBox cameraNameCheckBox = new JCheckBox();
  private final JPanel previewHolder = new JPanel();
  private final JLabel previewHeaderLabel = new JLabel();
  private final JCheckBox note5CheckBox = new JCheckBox();
  private final JLabel note5Label = new JLabel();
  private final JCheckBox hudCheckBox = new JCheckBox();
  private final JLabel hudHintLabel = new JLabel();
  private long serialVersion=0;

  /**
   * Builds the layout without loading or saving any settings. The setSize after buildLayout
   * overrides the 430 by 440 that buildLayout sets, so this dialog ends up 430 by 476.
   */
  public HudSetupDialog(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    try {
        // DISPOSE_ON_CLOSE releases the window when it is closed from the title bar, whereas apply
        // and cancel only hide it.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        buildLayout();
        setSize(430,476);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Owns the dialog with a fresh Frame and makes it non-modal, so a later showDialog would not
   * wait for a choice.
   */
  public HudSetupDialog() {
    this(new Frame(), "HUDSetup", false);
  }

  /**
   * Modal, so the setVisible call inside showDialog blocks until apply, cancel or closing hides
   * the dialog. No setSize follows buildLayout here, so this dialog stays 430 by 440.
   */
  public HudSetupDialog(AppWindow settings, AppConfig animation) {
        super(settings.getDisplayHelper().getFrame(), StringResources.getString("settings.AppOptions.HUDSetup.1"), true);
      try {
          this.settings = settings;

          setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

          getContentPane().setBackground(settings.getDisplayHelper().getBackgroundColor());

          WindowUtils.installDialogButtons(rootPane, applyButton, cancelButton);
          WindowUtils.installFrameHelper(settings.getDisplayHelper().getFrame(), this);

          // Order matters: loadOptions sets the checkboxes with setSelected, which fires no
          // ActionEvent. The preview listeners therefore do not run, and refreshPreview must be
          // called afterwards to match the loaded values.
          buildLayout();
          loadOptions();
          refreshPreview();
      } catch (Exception e) {
          e.printStackTrace();
      }
    }

    /**
     * Puts the preview box and the apply and cancel buttons in a panel at the south of the content
     * pane, and the option checkboxes in its centre through the default BorderLayout constraint.
     */
    private void buildLayout() {
    setSize(430,440);
    southPanel.setLayout(southLayout);
    southPanel.setOpaque(false);
    getContentPane().add(southPanel,  BorderLayout.SOUTH);
    southPanel.add(eastPanel, BorderLayout.EAST);
    eastPanel.setOpaque(false);
    eastPanel.setLayout(new BorderLayout());
    buttonRow.add(applyButton);
    applyButton.setFont(new Font("Dialog", Font.PLAIN, 11));
    eastPanel.add(buttonRow,  BorderLayout.SOUTH);
    buttonRow.setOpaque(false);
    applyButton.setFocusPainted(false);
    applyButton.addActionListener(new HudSetupApplyListener(this));
    applyButton.setPreferredSize(new Dimension(100, 23));
    applyButton.setText(StringResources.getString("realView.CameraPositionEditor.3"));
    cancelButton.setFocusPainted(false);
    cancelButton.setFont(new Font("Dialog", Font.PLAIN, 11));
    cancelButton.setPreferredSize(new Dimension(100, 23));
    cancelButton.setText(StringResources.getString("realView.CameraPositionEditor.5"));
    cancelButton.addActionListener(new HudSetupCancelListener(this));
    buttonRow.add(cancelButton);
    southPanel.add(previewHolder,  BorderLayout.NORTH);
    previewHolder.setBorder(new EmptyBorder(5, 5, 5, 5));
    previewHolder.setLayout(new BorderLayout());
    previewHolder.add(previewPanel);
    // A width of 0 has no effect here: previewHolder sits in the north of southPanel, which
    // stretches it to the full width, so only the 85-pixel height matters.
    previewPanel.setPreferredSize(new Dimension(0,85));
    previewPanel.setBackground(Color.DARK_GRAY);
    previewPanel.setBorder(new EtchedBorder(EtchedBorder.RAISED));
    previewPanel.add(previewTitleLabel);
    previewTitleLabel.setForeground(Color.WHITE);
    previewTitleLabel.setText(StringResources.getString("settings.AppOptions.HUDSetup.19"));
    previewPanel.add(previewSubtitleLabel);
    previewSubtitleLabel.setForeground(Color.WHITE);
    previewSubtitleLabel.setHorizontalAlignment(SwingConstants.CENTER);
    previewSubtitleLabel.setText(StringResources.getString("settings.AppOptions.HUDSetup.20"));
    previewPanel.add(previewLineLabel);
    previewLineLabel.setForeground(Color.WHITE);
    previewLineLabel.setHorizontalAlignment(SwingConstants.CENTER);
    previewPanel.setLayout(previewLayout);
    previewLayout.setAlignment(FlowLayout.CENTER);
    previewLayout.setVgap(0);
    previewPanel.add(note5Label);
    note5Label.setForeground(Color.WHITE);
    note5Label.setHorizontalAlignment(SwingConstants.CENTER);
    // A literal placeholder rather than a resource string; refreshPreview only toggles whether it
    // is visible.
    note5Label.setText("<Note #5>");
    previewHolder.add(previewHeaderLabel, BorderLayout.NORTH);
    previewHeaderLabel.setHorizontalAlignment(SwingConstants.CENTER);
    previewHeaderLabel.setText(StringResources.getString("settings.AppOptions.HUDSetup.12"));
    getContentPane().add(optionsPanel);
    optionsPanel.setLayout(optionsLayout);
    optionsLayout.setVgap(0);
    // The master HUD checkbox has no listener and is absent from refreshPreview; it is only loaded
    // and saved.
    optionsPanel.add(hudCheckBox);
    hudCheckBox.setFocusPainted(false);
    hudCheckBox.setFont(new Font("", Font.PLAIN, 11));
    hudCheckBox.setText(StringResources.getString("settings.AppOptions.HUDSetup.2"));
    optionsPanel.add(hudHintLabel);
    hudHintLabel.setFont(new Font("", Font.PLAIN, 11));
    hudHintLabel.setText(StringResources.getString("settings.AppOptions.HUDSetup.3"));
    previewLineLabel.setText("<line>");
    optionsPanel.add(cameraNameCheckBox);
    // A left margin of 20 indents each item checkbox under the master HUD checkbox.
    cameraNameCheckBox.setMargin(new Insets(2, 20, 2, 2));
    cameraNameCheckBox.setFocusPainted(false);
    cameraNameCheckBox.addActionListener(new HudCameraNameListener(this));
    cameraNameCheckBox.setFont(new Font("", Font.PLAIN, 11));
    cameraNameCheckBox.setText(StringResources.getString("settings.AppOptions.HUDSetup.4"));
    optionsPanel.add(drillTitleCheckBox);
    drillTitleCheckBox.setMargin(new Insets(2, 20, 2, 2));
    drillTitleCheckBox.addActionListener(new HudDrillTitleListener(this));
    drillTitleCheckBox.setFocusPainted(false);
    drillTitleCheckBox.setFont(new Font("", Font.PLAIN, 11));
    drillTitleCheckBox.setText(StringResources.getString("settings.AppOptions.HUDSetup.5"));
    optionsPanel.add(setTitleCheckBox);
    setTitleCheckBox.setMargin(new Insets(2, 20, 2, 2));
    setTitleCheckBox.addActionListener(new HudSetTitleListener(this));
    setTitleCheckBox.setFocusPainted(false);
    setTitleCheckBox.setFont(new Font("", Font.PLAIN, 11));
    setTitleCheckBox.setText(StringResources.getString("settings.AppOptions.HUDSetup.6"));
    optionsPanel.add(setNumberCheckBox);
    setNumberCheckBox.setMargin(new Insets(2, 20, 2, 2));
    setNumberCheckBox.addActionListener(new HudSetNumberListener(this));
    setNumberCheckBox.setFocusPainted(false);
    setNumberCheckBox.setFont(new Font("", Font.PLAIN, 11));
    setNumberCheckBox.setText(StringResources.getString("settings.AppOptions.HUDSetup.7"));
    optionsPanel.add(countCheckBox);
    countCheckBox.setMargin(new Insets(2, 20, 2, 2));
    countCheckBox.addActionListener(new HudCountListener(this));
    countCheckBox.setFocusPainted(false);
    countCheckBox.setFont(new Font("", Font.PLAIN, 11));
    countCheckBox.setText(StringResources.getString("settings.AppOptions.HUDSetup.8"));
    optionsPanel.add(transitionCheckBox);
    transitionCheckBox.setMargin(new Insets(2, 20, 2, 2));
    transitionCheckBox.addActionListener(new HudTransitionListener(this));
    transitionCheckBox.setFocusPainted(false);
    transitionCheckBox.setFont(new Font("", Font.PLAIN, 11));
    transitionCheckBox.setText(StringResources.getString("settings.AppOptions.HUDSetup.9"));
    optionsPanel.add(measureCheckBox);
    measureCheckBox.setMargin(new Insets(2, 20, 2, 2));
    measureCheckBox.addActionListener(new HudMeasureListener(this));
    measureCheckBox.setFocusPainted(false);
    measureCheckBox.setFont(new Font("", Font.PLAIN, 11));
    measureCheckBox.setText(StringResources.getString("settings.AppOptions.HUDSetup.10"));
    optionsPanel.add(note5CheckBox);
    note5CheckBox.setMargin(new Insets(2, 20, 2, 2));
    note5CheckBox.addActionListener(new HudNote5Listener(this));
    note5CheckBox.setFocusPainted(false);
    note5CheckBox.setFont(new Font("", Font.PLAIN, 11));
    note5CheckBox.setText(StringResources.getString("settings.AppOptions.HUDSetup.11"));
  }

  /**
   * Shows or hides the title, subtitle and note labels according to their checkboxes. It then
   * rebuilds the sample line from the set title, set number, count, measure and transition boxes
   * in that fixed order. Each piece uses a sample value and ends in a space.
   */
  final void refreshPreview() {
    previewSubtitleLabel.setVisible(drillTitleCheckBox.isSelected());
    previewTitleLabel.setVisible(cameraNameCheckBox.isSelected());

    StringBuffer line = new StringBuffer();

    // Example: with only set number and count ticked, the line is the HUDSetup.15 string + "1 "
    // followed by the HUDSetup.16 string + " 0 ", ending in a space. With none ticked, the line is
    // empty.
    if (setTitleCheckBox.isSelected()) {
        line.append(StringResources.getString("settings.AppOptions.HUDSetup.13") +StringResources.getString("settings.AppOptions.HUDSetup.14") + " ");
    }
    if (setNumberCheckBox.isSelected()) {
        line.append(StringResources.getString("settings.AppOptions.HUDSetup.15") + "1" + " ");
    }
    if (countCheckBox.isSelected()) {
        line.append(StringResources.getString("settings.AppOptions.HUDSetup.16") + " 0" + " ");
    }
    if (measureCheckBox.isSelected()) {
        line.append(StringResources.getString("settings.AppOptions.HUDSetup.17") + " 1-4 ");
    }
    if (transitionCheckBox.isSelected()) {
        line.append(StringResources.getString("settings.AppOptions.HUDSetup.18") + " 8" + " ");
    }
    previewLineLabel.setText(line.toString());

    note5Label.setVisible( note5CheckBox.isSelected());

  }

    /**
     * Only delegates, so window events are handled as in JDialog, and closing disposes the dialog
     * according to DISPOSE_ON_CLOSE.
     */
    @Override
    protected void processWindowEvent(WindowEvent e) {
        super.processWindowEvent(e);
    }

  /**
   * Every key defaults to true except ShowNote5, which defaults to false, so with nothing stored
   * every item but the fifth note starts ticked. The local variable hides the field of the same
   * name.
   */
  private void loadOptions() {
    AppSettings settings = this.settings.getAppSettings();

    hudCheckBox.setSelected(settings.getRealViewBool("ShowHUD", true));


    cameraNameCheckBox.setSelected(settings.getRealViewBool("ShowCameraName", true));
    drillTitleCheckBox.setSelected(settings.getRealViewBool("ShowDrillTitle", true));
    setNumberCheckBox.setSelected(settings.getRealViewBool("ShowSetNumber", true));
    setTitleCheckBox.setSelected(settings.getRealViewBool("ShowSetTitle", true));
    countCheckBox.setSelected(settings.getRealViewBool("ShowCount", true));
    measureCheckBox.setSelected(settings.getRealViewBool("ShowMeasure", true));
    transitionCheckBox.setSelected(settings.getRealViewBool("ShowTransition", true));
    note5CheckBox.setSelected(settings.getRealViewBool("ShowNote5", false));
  }

  /**
   * Writes the nine checkbox states under the same keys loadOptions reads, then hides the dialog,
   * which lets a modal showDialog return true.
   */
  final void applyOptions(ActionEvent e) {
    applied = true;

    AppSettings settings = this.settings.getAppSettings();

    settings.setRealViewBool("ShowHUD", hudCheckBox.isSelected());

    settings.setRealViewBool("ShowCameraName", cameraNameCheckBox.isSelected());
    settings.setRealViewBool("ShowDrillTitle", drillTitleCheckBox.isSelected());
    settings.setRealViewBool("ShowSetNumber", setNumberCheckBox.isSelected());
    settings.setRealViewBool("ShowSetTitle", setTitleCheckBox.isSelected());
    settings.setRealViewBool("ShowCount", countCheckBox.isSelected());
    settings.setRealViewBool("ShowMeasure", measureCheckBox.isSelected());
    settings.setRealViewBool("ShowTransition", transitionCheckBox.isSelected());
    settings.setRealViewBool("ShowNote5", note5CheckBox.isSelected());
    setVisible( false);
  }

  /**
   * When the dialog is modal, this returns only after the dialog is hidden. With the no-argument
   * constructor it returns at once, with applied still false.
   */
  public boolean showDialog() {
      setVisible(true);
      return applied;
    }

}
