/*
 * Hosts a ClassicView in an undecorated dialog that ignores close requests. Its bottom bar holds
 * six preset buttons, an edit button and a drag handle for resizing. Preset slots 1 to 6 map to
 * presetButtons index 0 to 5, and a button is enabled only when AppSettings holds a preset for its
 * slot; clicking it asks the view to show that preset. The edit button runs the modal PresetDialog
 * and then rereads which slots are filled. Resizing is a three-step drag: beginResize records the
 * start and hides the view, resizeWindow resizes on each drag event, and endResize shows the view
 * and passes it new bounds.
 */
package figurine.editor;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.border.Border;

import app.core.AppWindow;
import app.core.StringResources;
import app.widgets.AntialiasedButton;
import app.widgets.AntialiasedRadioButton;
import app.widgets.ScaledLabel;
import config.WindowUtils;

public class PerspectiveWindow extends JDialog {

  private Frame parentFrame = null;
  private AppWindow context;
  private ClassicView panel = null;
  long lastUpdate = 0;
  /**
   * Filled only by the constructor taking a ClassicView and an AppWindow; index a belongs to
   * preset slot a + 1.
   */
  private final AntialiasedRadioButton[] presetButtons = new AntialiasedRadioButton[6];
  /**
   * Height to restore after a collapse; written only when setCollapsed(true) runs.
   */
  private int savedHeight = 0;
  private final JPanel mainPanel = new JPanel();
  private final JPanel southPanel = new JPanel();
  private final JPanel resizeHandle = new JPanel();
  private final BorderLayout southLayout = new BorderLayout();
  /**
   * Drag start point and window size captured by beginResize and read by resizeWindow.
   */
  private java.awt.Point dragStart;
  private java.awt.Dimension startSize;
  private final BorderLayout mainLayout = new BorderLayout();
  private final JPanel buttonPanel = new JPanel();
  private final AntialiasedRadioButton button1 = new AntialiasedRadioButton();
  private final AntialiasedRadioButton button2 = new AntialiasedRadioButton();
  private final AntialiasedRadioButton button3 = new AntialiasedRadioButton();
  private final AntialiasedRadioButton button4 = new AntialiasedRadioButton();
  private final AntialiasedRadioButton button5 = new AntialiasedRadioButton();
  private final AntialiasedRadioButton button6 = new AntialiasedRadioButton();
  private final AntialiasedButton editButton = new AntialiasedButton();
  private final GridLayout buttonLayout = new GridLayout();
  private final JPanel borderPanel = new JPanel();
  private final Border etchedBorder = BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED,
      java.awt.Color.white,
      new java.awt.Color(168, 168, 168));
  private final ScaledLabel resizeIcon = new ScaledLabel();
  private final BorderLayout resizeLayout = new BorderLayout();
  private ImageIcon resizeIconImage;
  private final JPanel spacerPanel = new JPanel();
  private final ScaledLabel titleLabel = new ScaledLabel();

  public PerspectiveWindow(AppWindow parent, Frame owner, String title, boolean modal, ClassicView panel) {
    super(owner, title, modal);
    try {
      // turn off window decorations
      getRootPane().setWindowDecorationStyle(JRootPane.NONE);

      this.parentFrame = owner;
      this.context = parent;
      this.panel = panel;

      // Loaded before initComponents because that method assigns this image to resizeIcon.
      this.resizeIconImage = new ImageIcon(parent.getAppPaths().getResource("resizeTab.png"));
      this.titleLabel.setText(StringResources.getString("perspective.PerspectiveWindow.1"));

      this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      // Without native decorations there is no title bar, so the handle in the bottom bar provides
      // resizing instead.
      this.setUndecorated(true);
      initComponents();

      // Starting size; unlike setDialogSize, this call does not pass bounds to the view.
      this.setSize(new Dimension(500, 400));

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public PerspectiveWindow() {
    // Uses a fresh Frame, no AppWindow and a new ClassicView; presetButtons is left unfilled on
    // this path.
    this(null, new Frame(), "PerspectiveWindow", false, new ClassicView());
  }

  public PerspectiveWindow(ClassicView panel, AppWindow context) {
    this(context,
        context.getDisplayHelper().getFrame(),
        StringResources.getString("perspective.PerspectiveWindow.3"),
        false,
        panel);
    mainPanel.setBackground(context.getDisplayHelper().getBackgroundColor());
    // The array is filled before refreshPresetButtons, which reads every element.
    presetButtons[0] = button1;
    presetButtons[1] = button2;
    presetButtons[2] = button3;
    presetButtons[3] = button4;
    presetButtons[4] = button5;
    presetButtons[5] = button6;
    refreshPresetButtons();
  }

  private void initComponents() {
    mainPanel.setLayout(mainLayout);
    southPanel.setLayout(southLayout);
    this.resizeIcon.setIcon(resizeIconImage);
    this.resizeIcon.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
    this.resizeHandle.addMouseMotionListener(new ResizeDragListener(this));
    this.resizeHandle.addMouseListener(new ResizeMouseListener(this));
    southPanel.setBorder(null);
    southPanel.setOpaque(false);
    southPanel.setPreferredSize(new Dimension(450, 22));
    button5.setOpaque(false);
    button5.setFocusPainted(false);
    button5.setText("5");
    button6.setOpaque(false);
    button6.setFocusPainted(false);
    button6.setText("6");
    button1.setOpaque(false);
    button1.setFocusPainted(false);
    button1.setText("1");
    button1.addActionListener(new Slot1ActionListener(this));
    button2.addActionListener(new Slot2ActionListener(this));
    button3.addActionListener(new Slot3ActionListener(this));
    button4.addActionListener(new Slot4ActionListener(this));
    button5.addActionListener(new Slot5ActionListener(this));
    button6.addActionListener(new Slot6ActionListener(this));
    button2.setOpaque(false);
    button2.setFocusPainted(false);
    button2.setText("2");
    button3.setOpaque(false);
    button3.setFocusPainted(false);
    button3.setText("3");
    editButton.setFont(new Font("Dialog", Font.PLAIN, 9));
    editButton.setPreferredSize(new Dimension(50, 20));
    editButton.setFocusPainted(false);
    editButton.setMargin(new Insets(2, 2, 2, 2));
    editButton.setText(StringResources.getString("perspective.PerspectiveWindow.10"));
    editButton.addActionListener(new EditPresetActionListener(this));
    resizeHandle.setOpaque(false);
    resizeHandle.setPreferredSize(new Dimension(20, 10));
    resizeHandle.setLayout(resizeLayout);
    buttonPanel.setBorder(null);
    buttonPanel.setOpaque(false);
    // GridLayout with default arguments puts all components in one row, so the six radio buttons,
    // the edit button and the spacer get equal-width cells.
    buttonPanel.setLayout(buttonLayout);
    button4.setOpaque(false);
    button4.setFocusPainted(false);
    button4.setText("4");
    borderPanel.setBorder(etchedBorder);
    // A 3-pixel-high etched strip on the north edge of the bottom bar separates it from the view.
    borderPanel.setPreferredSize(new Dimension(14, 3));
    mainPanel.setBorder(BorderFactory.createLineBorder(java.awt.Color.black));
    panel.setBorder(null);
    panel.setOpaque(false);
    this.spacerPanel.setOpaque(false);
    getContentPane().add(mainPanel);
    // Bottom bar layout: resize handle east, buttons center, title west and the etched strip
    // north.
    southPanel.add(resizeHandle, java.awt.BorderLayout.EAST);
    buttonPanel.add(button1);
    buttonPanel.add(button2);
    buttonPanel.add(button3);
    buttonPanel.add(button4);
    buttonPanel.add(button5);
    buttonPanel.add(button6);
    buttonPanel.add(editButton);
    buttonPanel.add(spacerPanel, null);
    mainPanel.add(southPanel, java.awt.BorderLayout.SOUTH);
    southPanel.add(buttonPanel, java.awt.BorderLayout.CENTER);
    mainPanel.add(panel, java.awt.BorderLayout.CENTER);
    resizeHandle.add(resizeIcon, java.awt.BorderLayout.CENTER);
    southPanel.add(titleLabel, java.awt.BorderLayout.WEST);
    southPanel.add(borderPanel, java.awt.BorderLayout.NORTH);

    // The view is attached to this window and marked floating only after it has been placed in the
    // center of mainPanel.
    panel.attachTo(true, this);
    panel.setFloating(true);
    panel.setVisible(true);
  }

  @Override
  protected void processWindowEvent(WindowEvent e) {
    // do nothing if the window is closing
    // disable the window close button
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      // Because WINDOW_CLOSING never reaches the superclass, the DISPOSE_ON_CLOSE setting does not
      // act on close requests; the window must be hidden or disposed from code.
      return;
    } else {
      super.processWindowEvent(e);
    }
  }

  // enables only the preset buttons that have perspective presets assigned to them
  private void refreshPresetButtons() {
    for (int a = 0; a < presetButtons.length; a++) {
      // A slot without a preset also loses its selection, so no disabled button appears active.
      if (context.getAppSettings().getPerspectivePreset(a + 1) == null) {
        presetButtons[a].setEnabled(false);
        presetButtons[a].setSelected(false);
      } else {
        presetButtons[a].setEnabled(true);
      }
    }
  }

  /**
   * Needs beginResize to have run first, since it reads dragStart and startSize set there.
   */
  void resizeWindow(MouseEvent e) {
    // This point and dragStart pass through the same conversion against resizeHandle, so their
    // difference is the drag distance.
    java.awt.Point point = WindowUtils.convertPoint(e.getPoint(), resizeHandle);
    int xDiff = point.x - dragStart.x;
    int yDiff = point.y - dragStart.y;
    // Width is clamped to 200..1440 and height to 100..900; from 500 by 400, a drag of -350, +600
    // gives 150 by 1000, which is clamped to 200 by 900.
    setSize(Math.min(Math.max(startSize.width + xDiff, 200), 1440), Math.min(Math.max(startSize.height + yDiff, 100), 900));
  }

  void beginResize(MouseEvent e) {
    // The view stays hidden for the whole drag and is shown again by endResize.
    panel.setVisible(false);
    this.dragStart = WindowUtils.convertPoint(e.getPoint(), resizeHandle);
    this.startSize = getSize();
  }

  final void endResize(MouseEvent e) {
    panel.setVisible(true);
    // The view's bounds are the window size less 2 in width and 40 in height; a 500 by 400 window
    // gives 498 by 360.
    panel.updateViewBounds(0, 0, getWidth() - 2, getHeight() - 40);
  }

  public void setDialogSize(Dimension size) {
    setSize(size);
    // Uses the same bounds rule as endResize, so a resize made from code keeps the view in step
    // with the window.
    panel.updateViewBounds(0, 0, getWidth() - 2, getHeight() - 40);
  }

  void openPresetEditor(ActionEvent e) {
    // This PresetDialog constructor is modal, so setVisible below blocks until the dialog hides
    // itself.
    PresetDialog ped = new PresetDialog(parentFrame, panel, context);
    // Places the editor 350 pixels left of this window's right edge and 200 above its bottom edge.
    ped.setLocation(getX() + getWidth() - 350, getY() + getHeight() - 200);
    ped.setVisible(true);
    // Rereads the slots so that a preset saved just now enables its button.
    refreshPresetButtons();
    int selected = ped.getSelectedSlot();
    // getSelectedSlot stays -1 when the dialog was closed without saving to a slot.
    if (selected <= 0) {
      return;
    }
    // Marks the saved slot's button, slot n at index n - 1; the preset is not reapplied to the
    // view here.
    presetButtons[selected - 1].setSelected(true);
  }

  /*
   * activates the chosen perspective preset and deselects all the other buttons.
   */
  void selectPreset(ActionEvent e) {
    // The source is the preset button whose Slot listener forwarded the event.
    AntialiasedRadioButton button = (AntialiasedRadioButton) e.getSource();

    for (int a = 0; a < presetButtons.length; a++) {
      boolean state = (button == presetButtons[a]);
      presetButtons[a].setSelected(state);
      if (state) {
        // Only the clicked button's slot, a + 1, is shown in the view.
        panel.showPreset(context.getAppSettings().getPerspectivePreset(a + 1));
      }

    }
  }

  /*
   * collapses the window to a thin strip and hides the button bar,
   * or restores the saved height and shows the button bar again.
   */
  void setCollapsed(boolean state) {
    if (state) {
      // Saved before shrinking so the restore branch can return to it; a restore without an
      // earlier collapse uses savedHeight's current value, initially 0.
      savedHeight = getHeight();
      setSize(getWidth(), 20);
      // The bottom bar is hidden so only a 20-pixel strip of the window remains.
      southPanel.setVisible(false);
    } else {
      setSize(getWidth(), savedHeight);
      southPanel.setVisible(true);
    }
  }

  // deselects all preset buttons
  void clearPresetSelection() {
    for (int a = 0; a < presetButtons.length; a++) {
      presetButtons[a].setSelected(false);
    }
  }

}
