/*
 * Sky-camera tab offering six preset radios and a reset for all presets. An apply option stores
 * the current camera state into the chosen preset. A line option writes that state to the last
 * page of a range and clears the pages in between, and a delete button clears the range at once.
 * The constructor orders the page bounds, builds the widgets, then bolds presets that already hold
 * a value. CameraPositionEditor calls applySelection on OK. The two check boxes are ticked
 * automatically when a preset radio fires or a key is pressed in the line field.
 */
package app.ui.camera;

import app.AppSettings;
import app.core.AppWindow;
import app.core.StringResources;
import app.camera.AppConfig;
import app.camera.CameraState;
import app.drill.Drill;
import app.widgets.AntialiasedRadioButton;
import app.widgets.SelectAllTextField;
import layout.AlignedFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class SkyCameraPanel
    extends JPanel {
  private AppConfig config;
  private AppSettings settings;
  private Drill cameraProvider;
  /**
   * With maxIndex, these hold the page range, ordered at construction so that minIndex <=
   * maxIndex; for example, arguments 7 and 3 give 3 and 7.
   */
  private int minIndex;
  private int maxIndex;
  private final BorderLayout mainLayout = new BorderLayout();
  private final JPanel contentPanel = new JPanel();
  private final AntialiasedRadioButton presetRadio6 = new
      AntialiasedRadioButton();
  private final AntialiasedRadioButton presetRadio5 = new
      AntialiasedRadioButton();
  private final AntialiasedRadioButton presetRadio4 = new
      AntialiasedRadioButton();
  private final AntialiasedRadioButton presetRadio3 = new
      AntialiasedRadioButton();
  private final AntialiasedRadioButton presetRadio2 = new
      AntialiasedRadioButton();
  private final AntialiasedRadioButton presetRadio1 = new
      AntialiasedRadioButton();
  private final AlignedFlowLayout contentLayout = new AlignedFlowLayout();
  private final JPanel presetPanel = new JPanel();
  /**
   * Package-visible so the six preset listeners can tick it; when it is ticked, applySelection
   * stores the camera state into the selected preset.
   */
  final JCheckBox applyCheckBox = new JCheckBox();
  /**
   * Package-visible for LineKeyListener; when it is ticked, applySelection clears the inner pages
   * and writes the camera state to page maxIndex.
   */
  final JCheckBox lineCheckBox = new JCheckBox();
  private final JButton resetButton = new JButton();
  private final JPanel linePanel = new JPanel();
  private final JLabel lineLabel = new JLabel();
  private final SelectAllTextField lineField = new SelectAllTextField();
  private final JLabel lineSuffixLabel = new JLabel();
  private final JPanel deletePanel = new JPanel();
  private final JButton deleteButton = new JButton();
  private final JLabel deleteLabel = new JLabel();

  public SkyCameraPanel(Drill module, AppWindow display, AppConfig state,
                        int fromPage, int toPage) {
    // Any exception while building is printed, and the panel is returned, possibly only partly
    // built.
    try {
      this.config = state;
      this.cameraProvider = module;
      settings = display.getAppSettings();
      minIndex = Math.min(fromPage, toPage);
      maxIndex = Math.max(fromPage, toPage);
      initComponents();
      // Runs after initComponents and replaces the placeholder "<line>" on lineCheckBox with
      // resource text followed by maxIndex.
      refreshState();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Adds the apply check box, the preset row (radios 1 to 6 plus reset), the line check box, the
   * line-field row and the delete row, in that order, to an AlignedFlowLayout.
   */
  private void initComponents() {
    this.setLayout(mainLayout);
    this.add(contentPanel, BorderLayout.CENTER);
    contentPanel.setLayout(contentLayout);
    presetRadio1.setText("1");
    presetRadio1.addActionListener(new SelectOneListener(this));
    presetPanel.add(presetRadio1);
    presetRadio1.setFocusPainted(false);
    presetRadio2.setText("2");
    presetRadio2.addActionListener(new SelectTwoListener(this));
    presetPanel.add(presetRadio2);
    presetRadio2.setFocusPainted(false);
    presetRadio3.setText("3");
    presetRadio3.addActionListener(new SelectThreeListener(this));
    presetPanel.add(presetRadio3);
    presetRadio3.setFocusPainted(false);
    presetRadio4.setText("4");
    presetRadio4.addActionListener(new SelectFourListener(this));
    presetPanel.add(presetRadio4);
    presetRadio4.setFocusPainted(false);
    presetRadio5.setText("5");
    presetRadio5.addActionListener(new SelectFiveListener(this));
    presetPanel.add(presetRadio5);
    presetRadio5.setFocusPainted(false);
    presetRadio6.setText("6     ");
    presetRadio6.addActionListener(new SelectSixListener(this));
    presetPanel.add(presetRadio6);
    presetRadio6.setFocusPainted(false);
    applyCheckBox.setText(StringResources.getString("realView.SkyCameraPanel.6"));
    applyCheckBox.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    applyCheckBox.setFocusPainted(false);
    contentPanel.add(applyCheckBox);
    contentPanel.add(presetPanel);
    presetPanel.add(resetButton);
    resetButton.addActionListener(new ResetAllListener(this));
    resetButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    resetButton.setFocusPainted(false);
    resetButton.setPreferredSize(new Dimension(75, 23));
    resetButton.setText(StringResources.getString("realView.SkyCameraPanel.9"));
    contentPanel.add(lineCheckBox);
    lineCheckBox.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    lineCheckBox.setFocusPainted(false);
    lineCheckBox.setText("<line>");
    contentPanel.add(linePanel);
    linePanel.setLayout(new BoxLayout(linePanel, BoxLayout.X_AXIS));
    linePanel.setOpaque(false);
    linePanel.add(lineLabel);
    lineLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    lineLabel.setText(StringResources.getString("realView.SkyCameraPanel.13"));
    linePanel.add(lineField);
    lineField.addKeyListener(new LineKeyListener(this));
    lineField.setMaximumSize(new Dimension(30, 17));
    lineField.setPreferredSize(new Dimension(100, 17));
    lineField.setText("0");
    linePanel.add(lineSuffixLabel);
    lineSuffixLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    lineSuffixLabel.setText(StringResources.getString("realView.SkyCameraPanel.16"));
    contentPanel.add(deletePanel);
    deletePanel.setLayout(new BoxLayout(deletePanel, BoxLayout.X_AXIS));
    deletePanel.add(deleteLabel);
    // The label starts at minIndex when it is 0 and at minIndex + 1 otherwise, matching the first
    // page clearFromCurrent clears; for example, bounds 3 and 7 show 4 to 7, and bounds 0 and 5
    // show 0 to 5.
    String ss = "";
    if (minIndex == 0) {
      ss = Integer.toString(minIndex);
    }
    else {
      ss = Integer.toString(minIndex + 1);
    }
    deleteLabel.setFont(new java.awt.Font("", java.awt.Font.PLAIN, 11));
    deleteLabel.setText("Delete Camera Movment from Counts " + ss + " to " +
                        Integer.toString(maxIndex) + ".         ");
    deletePanel.add(deleteButton);
    deleteButton.addActionListener(new DeleteButtonListener(this));
    deleteButton.setFont(new java.awt.Font("", java.awt.Font.PLAIN, 11));
    deleteButton.setText("Delete");
  }

  /**
   * Bolds the radio when the settings hold a preset at that index and makes it plain when that is
   * null; only the style is changed on the current font.
   */
  private void updateFontStyle(AntialiasedRadioButton radioButton, int index) {
    Font font = radioButton.getFont();
    if (settings.getSkyCameraPreset(index) == null) {
      radioButton.setFont(font.deriveFont(Font.PLAIN));
    }
    else {
      radioButton.setFont(font.deriveFont(Font.BOLD));
    }
  }

  /**
   * Private and called only from the constructor, so the preset fonts show the settings as they
   * were at construction; onResetClicked does not re-run it.
   */
  private void refreshState() {
    updateFontStyle(presetRadio1, 1);
    updateFontStyle(presetRadio2, 2);
    updateFontStyle(presetRadio3, 3);
    updateFontStyle(presetRadio4, 4);
    updateFontStyle(presetRadio5, 5);
    updateFontStyle(presetRadio6, 6);
    lineCheckBox.setText(StringResources.getString("realView.SkyCameraPanel.17") + maxIndex +
                         ".");
    // The line field is enabled only when the range ends past page 0.
    lineField.setEnabled(maxIndex > 0);
  }

  /**
   * Clears every stored preset only on Yes; No or closing the prompt leaves them all in place.
   */
  protected void onResetClicked(ActionEvent e) {
    if (JOptionPane.showConfirmDialog(this,
                                      StringResources.getString("realView.SkyCameraPanel.19"),
                                      StringResources.getString("realView.SkyCameraPanel.20"),
                                      JOptionPane.YES_NO_OPTION) ==
        JOptionPane.YES_OPTION) {
      settings.clearSkyCameraPresets();
    }
  }

  /**
   * Checks radios 1 to 6 in order and returns the first selected, or -1 when none is selected;
   * applySelection passes that value on as the preset index.
   */
  int selectedIndex() {
    if (presetRadio1.isSelected()) {
      return 1;
    }
    if (presetRadio2.isSelected()) {
      return 2;
    }
    if (presetRadio3.isSelected()) {
      return 3;
    }
    if (presetRadio4.isSelected()) {
      return 4;
    }
    if (presetRadio5.isSelected()) {
      return 5;
    }
    if (presetRadio6.isSelected()) {
      return 6;
    }
    return -1;
  }

  /**
   * Reads the camera state once and uses that same object for both the preset and the end page.
   */
  void applySelection() {
    CameraState settings = config.getCameraState();
    if (applyCheckBox.isSelected()) {
      // this.settings is the AppSettings field; the local named settings is the camera state.
      this.settings.setSkyCameraPreset(selectedIndex(), settings);
    }
    if (lineCheckBox.isSelected()) {
      // Clears pages strictly between the bounds: bounds 3 and 7 clear 4, 5 and 6, and page 7 then
      // receives the state; equal or adjacent bounds clear nothing.
      for (int i = minIndex + 1; i < maxIndex; i++) {
        cameraProvider.getPage(i).setExtraData( (CameraState) null);
      }
      cameraProvider.getPage(maxIndex).setExtraData(settings);
      // Sets zoom to the negated field value on the same state object read above; for example, 2.5
      // in the field gives a zoom of -2.5.
      settings.zoom = -lineField.getFloatValue();
    }
  }

  /**
   * Clears pages from minIndex + 1 through maxIndex inclusive, or from page 0 when minIndex is 0;
   * for example, bounds 3 and 7 clear 4 to 7, and bounds 0 and 2 clear 0, 1 and 2.
   */
  void clearFromCurrent() {
    if (minIndex == 0) {
      for (int i = minIndex; i <= maxIndex; i++) {
        cameraProvider.getPage(i).setExtraData( (CameraState) null);
      }
    }
    else {
      for (int i = minIndex + 1; i <= maxIndex; i++) {
        cameraProvider.getPage(i).setExtraData( (CameraState) null);
      }
    }
  }

  /**
   * Acts immediately on a Delete click, whether the dialog later ends with OK or Cancel.
   */
  protected void onDeleteClicked(ActionEvent e) {
    this.clearFromCurrent();
  }
}
