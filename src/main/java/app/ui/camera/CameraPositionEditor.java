/*
 * Dialog with a sky-camera tab and a view-options tab above OK and Cancel buttons. showAt places
 * and shows it, then returns confirmed. For a modal dialog, setVisible blocks until OK or Cancel
 * hides it, so the result reflects the button pressed. OK saves the view options, applies the
 * sky-camera selection and sets confirmed; Cancel clears it. Afterwards, getSelectedCameraIndex
 * reports the chosen preset.
 */
package app.ui.camera;

import app.core.AppWindow;
import app.core.StringResources;
import app.camera.AppConfig;
import app.drill.Drill;
import app.widgets.AntialiasedButton;
import config.WindowUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class CameraPositionEditor
    extends JDialog {
  /**
   * Set true only by onOkClicked and false only by CancelButtonListener; showAt does not reset it,
   * and closing the window leaves it unchanged.
   */
  boolean confirmed = false;
  private ViewOptionsPanel viewOptionsPanel;
  private SkyCameraPanel skyCameraPanel;
  private final JPanel southPanel = new JPanel();
  private final AntialiasedButton cancelButton = new AntialiasedButton();
  private final JPanel buttonPanel = new JPanel();
  private final BorderLayout southLayout = new BorderLayout();
  private final JButton okButton = new JButton();
  private final JTabbedPane tabbedPane = new JTabbedPane();
  private final JPanel eastPanel = new JPanel();
  private long timestamp = 0L;

  /**
   * On this path neither panel is created, so viewOptionsPanel and skyCameraPanel stay null when
   * initLayout adds the tabs.
   */
  public CameraPositionEditor(Frame owner, String title, boolean modal) {
    super(owner, title, modal);
    // Any exception during setup is printed and the dialog is still returned, possibly only partly
    // built.
    try {
      setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      initLayout();
      setSize(430, 260);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Uses a fresh Frame as owner and a fixed title and is not modal, so showAt returns before any
   * button is pressed.
   */
  public CameraPositionEditor() {
    this(new Frame(), "CameraPositionEditor", false);
  }

  /**
   * Always modal and owned by the app frame; fromPage and toPage go unchanged to the sky-camera
   * panel, which orders them itself.
   */
  public CameraPositionEditor(Drill module, AppWindow display, AppConfig state,
                              int fromPage, int toPage) {
    super(display.getDisplayHelper().getFrame(),
          StringResources.getString("realView.CameraPositionEditor.1"), true);
    try {
      setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      viewOptionsPanel = new ViewOptionsPanel(display);
      skyCameraPanel = new SkyCameraPanel(module, display, state, fromPage,
                                          toPage);
      getContentPane().setBackground(display.getDisplayHelper().
                                     getBackgroundColor());
      WindowUtils.bindButtons(rootPane, okButton, cancelButton);
      // Must run after both panels exist, because it adds them as the two tabs.
      initLayout();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Builds the south area: an east-aligned row with OK then Cancel, both 75 by 23 in an 11-point
   * Dialog font; the tabbed pane fills the center of the content pane's default BorderLayout.
   */
  private void initLayout() {
    this.setSize(430, 260);
    southPanel.setLayout(southLayout);
    southPanel.setOpaque(false);
    this.getContentPane().add(southPanel, BorderLayout.SOUTH);
    southPanel.add(eastPanel, BorderLayout.EAST);
    eastPanel.setOpaque(false);
    eastPanel.setLayout(new BorderLayout());
    buttonPanel.add(okButton);
    okButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    eastPanel.add(buttonPanel, BorderLayout.SOUTH);
    buttonPanel.setOpaque(false);
    okButton.setFocusPainted(false);
    okButton.addActionListener(new OkButtonListener(this));
    okButton.setPreferredSize(new Dimension(75, 23));
    okButton.setText(StringResources.getString("realView.CameraPositionEditor.3"));
    cancelButton.setFocusPainted(false);
    cancelButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    cancelButton.setPreferredSize(new Dimension(75, 23));
    cancelButton.setText(StringResources.getString("realView.CameraPositionEditor.5"));
    cancelButton.addActionListener(new CancelButtonListener(this));
    buttonPanel.add(cancelButton);
    tabbedPane.add(StringResources.getString("realView.CameraPositionEditor.6"),
                   skyCameraPanel);
    tabbedPane.add(StringResources.getString("realView.CameraPositionEditor.7"),
                   viewOptionsPanel);
    tabbedPane.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    getContentPane().add(tabbedPane);
  }

  @Override
  protected void processWindowEvent(WindowEvent e) {
    super.processWindowEvent(e);
  }

  /**
   * Saves view options before applying the sky-camera selection, then hides the dialog, which lets
   * a blocked showAt return true.
   */
  final void onOkClicked(ActionEvent e) {
    viewOptionsPanel.saveSelections();
    skyCameraPanel.applySelection();
    confirmed = true;
    this.setVisible(false);
  }

  /**
   * Returns the preset number 1 to 6, or -1 when no preset radio is selected.
   */
  public int getSelectedCameraIndex() {
    return skyCameraPanel.selectedIndex();
  }

  /**
   * Returns confirmed only after setVisible returns; that happens after the dialog is hidden when
   * it is modal, and at once when it is not.
   */
  public boolean showAt(int x, int y) {
    this.setLocation(x, y);
    this.setVisible(true);
    return confirmed;
  }
}
