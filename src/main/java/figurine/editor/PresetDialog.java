/*
 * Lets the user save the view's current perspective values into one of six numbered preset slots,
 * or clear every slot. The constructor that takes a ClassicView and an AppWindow is the only one
 * that sets panel and presets, which savePreset, resetPresets and the slot fonts need. That
 * constructor also makes the dialog modal, so the caller blocks until it hides. Slot buttons are
 * bold when AppSettings holds a preset for them and plain otherwise. A click on a slot stores the
 * values, records the slot number for getSelectedSlot and hides the dialog.
 */
package figurine.editor;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JPanel;

import app.AppSettings;
import app.core.AppWindow;
import app.core.StringResources;
import app.widgets.AntialiasedButton;
import app.widgets.AntialiasedRadioButton;
import app.widgets.ScaledLabel;

public class PresetDialog extends JDialog {

  private ClassicView panel;
  /**
   * Settings holding the slot presets; null unless the dialog was built by the ClassicView
   * constructor.
   */
  private AppSettings presets;
  /**
   * Slot saved by the last savePreset, or -1 when none has been saved.
   */
  private int selectedSlot = -1;

  private final JPanel mainPanel = new JPanel();
  private BorderLayout mainLayout = new BorderLayout();
  private final JPanel titlePanel = new JPanel();
  private final ScaledLabel titleLabel = new ScaledLabel();
  private final JPanel slotPanel = new JPanel();
  private final AntialiasedRadioButton slot6Button = new AntialiasedRadioButton();
  private final AntialiasedRadioButton slot5Button = new AntialiasedRadioButton();
  private final AntialiasedRadioButton slot4Button = new AntialiasedRadioButton();
  private final AntialiasedRadioButton slot3Button = new AntialiasedRadioButton();
  private final AntialiasedRadioButton slot2Button = new AntialiasedRadioButton();
  private final AntialiasedRadioButton slot1Button = new AntialiasedRadioButton();
  private final JPanel buttonsPanel = new JPanel();
  private final AntialiasedButton resetButton = new AntialiasedButton();
  private final JPanel southEastPanel = new JPanel();
  private final BorderLayout buttonsLayout = new BorderLayout();
  private final JPanel southWestPanel = new JPanel();
  private final AntialiasedButton closeButton = new AntialiasedButton();

  public PresetDialog(Frame parent, String title, boolean modal) {
    super(parent, title, modal);
    try {
      this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      layoutComponents();
      // This constructor leaves panel and presets null and never refreshes the slot fonts.
      setSize(430, 125);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public PresetDialog() {
    this(new Frame(), "PresetDialog", false);
  }

  public PresetDialog(Frame parent, ClassicView panel, AppWindow context) {
    // Always modal, so the caller's setVisible(true) returns only after the dialog hides.
    super(parent, StringResources.getString("perspective.PresetEditor.1"), true);
    try {
      this.panel = panel;
      this.presets = context.getAppSettings();
      this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      layoutComponents();
      setSize(430, 125);
      // Must run after presets is assigned, since updateSlotFont reads it.
      refreshSlotFonts();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void updateSlotFont(AntialiasedRadioButton button, int preset) {
    // Deriving from the current font keeps its family and size and switches only the style.
    Font font = button.getFont();
    // Slot numbers here are 1-based and match the button labels.
    if (presets.getPerspectivePreset(preset) == null) {
      button.setFont(font.deriveFont(Font.PLAIN));
    } else {
      button.setFont(font.deriveFont(Font.BOLD));
    }
  }

  // highlights our preset buttons as having perspective presets assigned to them
  private void refreshSlotFonts() {
    updateSlotFont(slot1Button, 1);
    updateSlotFont(slot2Button, 2);
    updateSlotFont(slot3Button, 3);
    updateSlotFont(slot4Button, 4);
    updateSlotFont(slot5Button, 5);
    updateSlotFont(slot6Button, 6);
  }

  private void layoutComponents() {
    mainPanel.setLayout(mainLayout);
    titleLabel.setText(StringResources.getString("perspective.PresetEditor.2"));
    slot6Button.setText("6");
    slot5Button.setText("5");
    slot4Button.setText("4");
    slot3Button.setText("3");
    slot2Button.setText("2");
    slot1Button.setText("1");
    slot1Button.setFocusPainted(false);
    slot2Button.setFocusPainted(false);
    slot3Button.setFocusPainted(false);
    slot4Button.setFocusPainted(false);
    slot5Button.setFocusPainted(false);
    slot6Button.setFocusPainted(false);
    // Slots react to mouse clicks rather than action events, so savePreset receives a MouseEvent
    // and finds the slot from its source button.
    slot1Button.addMouseListener(new Slot1MouseListener(this));
    slot2Button.addMouseListener(new Slot2MouseListener(this));
    slot3Button.addMouseListener(new Slot3MouseListener(this));
    slot4Button.addMouseListener(new PanelMouseClickForwarder(this));
    slot5Button.addMouseListener(new PanelMouseClickRelay(this));
    slot6Button.addMouseListener(new PanelMouseClickBridge(this));
    resetButton.setFocusPainted(false);
    resetButton.setText(StringResources.getString("perspective.PresetEditor.9"));
    resetButton.addActionListener(new PanelActionForwarder(this));
    buttonsPanel.setLayout(buttonsLayout);
    closeButton.setFocusPainted(false);
    closeButton.setText(StringResources.getString("perspective.PresetEditor.10"));
    closeButton.addActionListener(new PanelActionRelay(this));
    // Layout: title on the north, slot buttons in the center, and a south bar with the close
    // button on the west and the reset button on the east.
    getContentPane().add(mainPanel);
    titlePanel.add(titleLabel);
    mainPanel.add(slotPanel, BorderLayout.CENTER);
    slotPanel.add(slot1Button);
    slotPanel.add(slot2Button);
    slotPanel.add(slot3Button);
    slotPanel.add(slot4Button);
    slotPanel.add(slot5Button);
    slotPanel.add(slot6Button);
    mainPanel.add(buttonsPanel, BorderLayout.SOUTH);
    southEastPanel.add(resetButton);
    buttonsPanel.add(southWestPanel, BorderLayout.WEST);
    southWestPanel.add(closeButton);
    mainPanel.add(titlePanel, BorderLayout.NORTH);
    buttonsPanel.add(southEastPanel, BorderLayout.EAST);
  }

  void closeDialog(ActionEvent e) {
    // Only hides the dialog; selectedSlot keeps its value, so the caller still sees -1 when
    // nothing was saved.
    this.setVisible(false);
  }

  /*
   * saves the current perspective settings to one of our preset
   * slots by invoking a method of the AppSettings project files member.
   */
  void savePreset(MouseEvent e) {
    // The view's values are read whatever slot was clicked.
    double[] values = panel.getPerspectiveValues();
    // Reset first so that a source matching none of the six buttons leaves -1, which is then
    // passed to setPerspectivePreset.
    selectedSlot = -1;
    // Example: a click on the button labelled 4 sets selectedSlot to 4, which openPresetEditor
    // maps to presetButtons index 3.
    if (e.getSource() == slot1Button) {
      selectedSlot = 1;
    }
    if (e.getSource() == slot2Button) {
      selectedSlot = 2;
    }
    if (e.getSource() == slot3Button) {
      selectedSlot = 3;
    }
    if (e.getSource() == slot4Button) {
      selectedSlot = 4;
    }
    if (e.getSource() == slot5Button) {
      selectedSlot = 5;
    }
    if (e.getSource() == slot6Button) {
      selectedSlot = 6;
    }
    presets.setPerspectivePreset(selectedSlot, values);
    // Hiding ends the modal wait in openPresetEditor, which then reads getSelectedSlot.
    this.setVisible(false);
  }

  final void resetPresets(ActionEvent e) {
    // Clears every slot, then refreshes the fonts so all six buttons turn plain; the dialog stays
    // open and selectedSlot keeps its value.
    presets.clearPerspectivePresets();
    refreshSlotFonts();
    // The button switches to a different resource string once the presets are cleared.
    resetButton.setText(StringResources.getString("perspective.PresetEditor.11"));
  }

  public int getSelectedSlot() {
    return selectedSlot;
  }
}
