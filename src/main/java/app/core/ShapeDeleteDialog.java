/*
 * Runs a three-card dialog that applies a chosen operation to a StageView over the index range
 * between two given ends, inside one undo snapshot. The full constructor stores the range, takes
 * the snapshot and registers a toolkit-wide key listener. After that, showResultPage opens the
 * radio choice card and showConfirmation opens the range-text card. onOk and onCancel branch on
 * the visible card: the choice card either walks the range at once through confirmDeletion and
 * moveToIndex, or prepares the view in showConfirmPage and moves to the message card, whose OK
 * commits it. Each branch that finishes goes through closeDialog, which removes the key listener
 * and saves or recalls the snapshot according to confirmed.
 */
package app.core;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import app.drill.Performer;
import app.graph.StageView;
import app.widgets.AntialiasedButton;
import app.widgets.AntialiasedRadioButton;
import app.widgets.PaddedTextArea;
import app.widgets.ScaledLabel;
import config.WindowUtils;
import layout.AlignedFlowLayout;

public class ShapeDeleteDialog extends JDialog {

  /**
   * The index where the walk in confirmDeletion ends and where moveToIndex adds the performer to a
   * row; showConfirmPage also selects it to take the handles.
   */
  private int fromIndex;
  /**
   * moveToIndex reads the selection at this index on every step, and confirmDeletion's walk starts
   * one step beyond it.
   */
  private int toIndex;
  /**
   * A value of 1 walks upward in confirmDeletion and any other value walks downward; it is also
   * passed on to addPerformerToRow.
   */
  private int direction;

  private StageView stageView;
  private AppWindow app;
  private Frame ownerFrame;

  private JPanel contentPanel = new JPanel();
  private PaddedTextArea summaryField = new PaddedTextArea();
  private AntialiasedButton okButton = new AntialiasedButton();
  private AntialiasedButton cancelButton = new AntialiasedButton();
  private JPanel buttonPanel = new JPanel();
  private BorderLayout buttonLayout = new BorderLayout();
  private JPanel choicePanel = new JPanel();
  /**
   * Package-private so RadioClickListener can click it directly.
   */
  AntialiasedRadioButton firstRadio = new AntialiasedRadioButton();
  AntialiasedRadioButton secondRadio = new AntialiasedRadioButton();
  private JPanel rowOnePanel = new JPanel();
  private JPanel rowTwoPanel = new JPanel();
  private ButtonGroup radioGroup = new ButtonGroup();
  private PaddedTextArea rangeLabel = new PaddedTextArea();
  private AlignedFlowLayout choiceLayout = new AlignedFlowLayout();
  private BorderLayout rowOneLayout = new BorderLayout();
  private BorderLayout rowTwoLayout = new BorderLayout();
  private JPanel page1Panel = new JPanel();
  private JPanel page2Panel = new JPanel();
  private BorderLayout page1Layout = new BorderLayout();
  private BorderLayout page2Layout = new BorderLayout();
  private JPanel messagePanel = new JPanel();
  private AlignedFlowLayout messageLayout = new AlignedFlowLayout();
  private ScaledLabel messageLabel = new ScaledLabel();
  private JPanel page3Panel = new JPanel();
  private BorderLayout page3Layout = new BorderLayout();
  private PaddedTextArea messageArea = new PaddedTextArea();
  /**
   * Set true only by confirmDeletion and by OK on page 2, and reset by onCancel; closeDialog and
   * showConfirmation read it.
   */
  private boolean confirmed = false;
  /**
   * A lowered bevel with 5 pixels of padding inside, used for the button bar.
   */
  private Border panelBorder =
              BorderFactory.createCompoundBorder(
              BorderFactory.createBevelBorder(BevelBorder.LOWERED,
                      Color.white, Color.white, new Color(117, 117, 117), new Color(168, 168, 168)),
                      BorderFactory.createEmptyBorder(5, 5, 5, 5));
  private JPanel cardPanel = new JPanel();
  private CardLayout cardLayout = new CardLayout();
  private BorderLayout contentLayout = new BorderLayout();
  /**
   * Kept in a field so the same instance added to the toolkit can be removed again in closeDialog
   * and onWindowClosed.
   */
  private AWTEventListener keyListener = new KeyEventRelay(this);

  public ShapeDeleteDialog(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    // Any exception during setup is printed and swallowed here, so the dialog may be left partly
    // built.
    try {
      // Closing from the title bar disposes the dialog, which fires windowClosed and so reaches
      // onWindowClosed to remove the key listener.
      setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      initComponents();
      WindowUtils.attach(frame, this);
      WindowUtils.bindDefaultButtons(getRootPane(), okButton, cancelButton);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public ShapeDeleteDialog(AppWindow app, 
                           Frame ownerFrame,
                           StageView stageView,
                           int start, 
                           int end, 
                           int direction) {
    this(ownerFrame, StringResources.getString("crew.ShapeDeleter.0"), true);
    this.app = app;
    this.ownerFrame = ownerFrame;
    fromIndex = start;
    toIndex = end;
    this.direction = direction;
    this.stageView = stageView;
    contentPanel.setBackground(app.getDisplayHelper().getBackgroundColor());
    buttonPanel.setBackground(app.getDisplayHelper().getDarkerColor());
    // With a single index, the first option is disabled and the second is preselected, so OK on
    // the choice card leads to showConfirmPage.
    if (start == end) {
      firstRadio.setEnabled(false);
      secondRadio.setSelected(true);
    }

    // The ends are ordered for display: start 7 and end 3 put 3 first and 7 second in the text
    // shared by the choice card and the text card.
    String text = StringResources.getString("crew.ShapeDeleter.1") + Integer.toString(
            Math.min(start, end)) + StringResources.getString("crew.ShapeDeleter.2")
          + Integer.toString(Math.max(start, end)) + StringResources.getString("crew.ShapeDeleter.3");
    summaryField.setText(text);
    messageArea.setText(text);
    // This listener sees key events from every window of the application, which is why
    // onKeyPressed filters them.
    Toolkit.getDefaultToolkit().addAWTEventListener(keyListener,
            KeyEvent.KEY_EVENT_MASK);
    // The snapshot is taken before any change, so closeDialog can keep it or roll back to it.
    app.getUndoManager().takeSnapshot(this, StringResources.getString("crew.ShapeDeleter.0"));
  }

  /**
   * Builds only the layout: app, stageView and ownerFrame stay null, and no key listener is
   * registered and no snapshot is taken.
   */
  public ShapeDeleteDialog() {
    this(null, "", false);
  }

  private void initComponents() {
    messageArea.setBorder(null);
    // The starting size, kept for the choice card; showConfirmPage and showConfirmation resize for
    // their own cards.
    this.setSize(new Dimension(458, 185));
    addWindowListener(new WindowCloseListener(this));
    contentPanel.setLayout(contentLayout);
    summaryField.setFont(new Font("Dialog", Font.PLAIN, 11));
    summaryField.setOpaque(false);
    summaryField.addMouseListener(new RadioClickListener(this));
    cancelButton.setFont(new Font("Dialog", Font.PLAIN, 11));
    cancelButton.setText(StringResources.getString("common.Cancel"));
    cancelButton.addActionListener(new DeleteMarkerMouseListener(this));
    okButton.setEnabled(true);
    // Placeholder text that updateOkText replaces whenever the choice card or the text card is
    // shown.
    okButton.setText("btnOK");
    okButton.addActionListener(new MarkerTextKeyListener(this));
    buttonPanel.setLayout(buttonLayout);
    choicePanel.setLayout(choiceLayout);
    firstRadio.setFont(new Font("Dialog", Font.PLAIN, 11));
    firstRadio.setOpaque(false);
    firstRadio.setPreferredSize(new Dimension(145, 23));
    firstRadio.setFocusPainted(false);
    firstRadio.setSelected(true);
    firstRadio.setText(StringResources.getString("crew.ShapeDeleter.10"));
    firstRadio.addActionListener(new ActivatePanel(this));
    secondRadio.setFont(new Font("Dialog", Font.PLAIN, 11));
    secondRadio.setOpaque(false);
    secondRadio.setPreferredSize(new Dimension(145, 23));
    secondRadio.setFocusPainted(false);
    secondRadio.setText(StringResources.getString("crew.ShapeDeleter.12"));
    secondRadio.setVerticalAlignment(SwingConstants.TOP);
    secondRadio.addActionListener(new ApplyActionListener(this));
    rangeLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
    rangeLabel.setOpaque(false);
    rangeLabel.setEditable(false);
    rangeLabel.setText(StringResources.getString("crew.ShapeDeleter.14"));
    rangeLabel.addMouseListener(new ClearActionListener(this));
    rowOnePanel.setLayout(rowOneLayout);
    rowTwoPanel.setLayout(rowTwoLayout);
    okButton.setFont(new Font("Dialog", Font.PLAIN, 11));
    page1Panel.setLayout(page1Layout);
    page2Panel.setLayout(page2Layout);
    messagePanel.setLayout(messageLayout);
    messageLayout.setAlignment(FlowLayout.LEFT);
    messageLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
    messageLabel.setHorizontalAlignment(SwingConstants.LEFT);
    messageLabel.setText(StringResources.getString("crew.ShapeDeleter.17"));
    page3Panel.setLayout(page3Layout);
    messageArea.setFont(new Font("Dialog", Font.PLAIN, 11));
    messageArea.setOpaque(false);
    messageArea.setEditable(false);
    messageArea.setMargin(new Insets(5, 5, 5, 5));
    // This placeholder is overwritten with the range text by the constructor that takes the AppWindow.
    messageArea.setText("PyTextArea1");
    messageArea.setLineWrap(true);
    messageArea.setWrapStyleWord(true);
    // The constructor that takes the AppWindow overrides this background with the display helper colour.
    contentPanel.setBackground(Color.orange);
    page2Panel.setOpaque(false);
    messagePanel.setOpaque(false);
    page1Panel.setOpaque(false);
    buttonPanel.setBorder(panelBorder);
    choicePanel.setOpaque(false);
    rowOnePanel.setOpaque(false);
    rowTwoPanel.setOpaque(false);
    page3Panel.setOpaque(false);
    cardPanel.setLayout(cardLayout);
    cardPanel.setOpaque(false);
    choiceLayout.setAlignment(FlowLayout.CENTER);
    choiceLayout.setVgap(10);
    this.getContentPane().add(contentPanel);
    buttonPanel.add(cancelButton, "East");
    buttonPanel.add(okButton, "West");
    page1Panel.add(choicePanel, "Center");
    // Both radios share one group, so selecting either one deselects the other.
    radioGroup.add(firstRadio);
    rowTwoPanel.add(rangeLabel, "Center");
    rowTwoPanel.add(secondRadio, "West");
    // Cards are switched by name: dialog1 is the radio choice, dialog2 the fixed message and
    // dialog3 the range text.
    cardPanel.add(page2Panel, "dialog2");
    radioGroup.add(secondRadio);
    rowOnePanel.add(firstRadio, "West");
    rowOnePanel.add(summaryField, "Center");
    // The row with the second radio is added first, so it precedes the first radio's row in the
    // flow.
    choicePanel.add(rowTwoPanel, null);
    choicePanel.add(rowOnePanel, null);
    messagePanel.add(messageLabel, null);
    page2Panel.add(messagePanel, "Center");
    cardPanel.add(page3Panel, "dialog3");
    page3Panel.add(messageArea, "Center");
    cardPanel.add(page1Panel, "dialog1");
    contentPanel.add(cardPanel, "Center");
    contentPanel.add(buttonPanel, "South");
  }

  /**
   * On page 2 neither branch matches, so the label set on page 1 stays, because showConfirmPage
   * does not call this.
   */
  final void updateOkText() {
    if (page1Panel.isVisible()) {
      if (firstRadio.isSelected()) {
        okButton.setText(StringResources.getString("crew.ShapeDeleter.25"));
      } else {
        okButton.setText(StringResources.getString("crew.ShapeDeleter.26"));
      }
    } else if (page3Panel.isVisible()) {
      okButton.setText(StringResources.getString("crew.ShapeDeleter.27"));
    }
  }

  /**
   * The stage view is prepared before page 2 is shown, so cancelling from page 2 has to normalize and
   * rebuild it again.
   */
  private void showConfirmPage() {
    // The handles are taken at the end of the range (fromIndex, where confirmDeletion's walk ends)
    // and written over the range's other pages, so the performers stand there over the range.
    stageView.selected.setSelectedIndex(fromIndex);
    stageView.selectAllFromSelected();
    stageView.normalizeRuns();
    stageView.applyPathToRuns();
    // Every index of the range except fromIndex is aligned: fromIndex 5 and toIndex 2 give 2, 3
    // and 4, while fromIndex 2 and toIndex 5 give 3, 4 and 5.
    for (int i = Math.min(fromIndex, toIndex); i <= Math.max(fromIndex, toIndex); i++) {
      if (i != fromIndex) stageView.alignVertical(i);
    }
    setSize(new Dimension(450, 140));
    // Places the dialog 20 pixels right of and below the owner frame's corner.
    setLocation(ownerFrame.getX() + 20, ownerFrame.getY() + 20);
    cardLayout.show(cardPanel, "dialog2");
  }

  // Moves the selection to the given index and carries each handle along with its performer.
  private void moveToIndex(int index) {
    // The count is read while the selection sits at toIndex, before selectAllFromHovered runs, so
    // the loop walks that many entries.
    stageView.selected.setSelectedIndex(toIndex);
    int handleCount = stageView.selected.size();
    stageView.rebuildHoverSet(true);
    stageView.hovered.setSelectedIndex(index);
    stageView.selectAllFromHovered();
    for (int i = 0; i < handleCount; i++) {
      Performer performer = stageView.selected.get(i);
      Performer handle = stageView.getHandles().findSame(performer);
      // Performers without a matching handle are skipped.
      if (handle != null) {
        handle.setPosition(performer.position, performer.getScreenPoint(stageView.viewport));
      }
    }
    // Only the last step of the walk adds the performer to a row; every earlier step aligns
    // vertically instead.
    if (index == fromIndex) {
      stageView.addPerformerToRow(index, direction);
    } else {
      stageView.alignVertical(index);
    }
  }

  void onWindowClosed(WindowEvent e) {
    // Hiding through closeDialog fires no windowClosed, so this runs only after a dispose, such as
    // the title-bar close.
    Toolkit.getDefaultToolkit().removeAWTEventListener(keyListener);
  }

  private void closeDialog() {
    // Removed here as well, because setVisible(false) below only hides the dialog and never
    // reaches onWindowClosed.
    Toolkit.getDefaultToolkit().removeAWTEventListener(keyListener);
    // The undo manager is always told the outcome exactly once per close, so confirmed must be
    // set before calling this.
    if (confirmed) {
      app.getUndoManager().saveSnapshot(true);
    } else {
      app.getUndoManager().recallSnapshot(true);
    }
    // For a modal dialog this releases the setVisible(true) call that opened it, so
    // showConfirmation can then read confirmed.
    setVisible(false);
  }

  /**
   * Every card closes with confirmed false, so the snapshot is recalled.
   */
  void onCancel(ActionEvent e) {
    confirmed = false;
    if (page1Panel.isVisible()) {
      closeDialog();
    } else if (page2Panel.isVisible()) {
      stageView.normalizeRuns();
      stageView.rebuild();
      closeDialog();
    } else if (page3Panel.isVisible()) {
      closeDialog();
    }
  }

  /**
   * On page 1 the second radio leads to the message card and the first applies the walk at once;
   * page 2 commits the prepared view; page 3 applies the walk.
   */
  final void onOk(ActionEvent e) {
    if (page1Panel.isVisible()) {
      if (secondRadio.isSelected()) {
        showConfirmPage();
      } else {
        confirmDeletion();
      }
    } else if (page2Panel.isVisible()) {
      // The run vectors are read before commitChanges and rebuild, and handed to restoreSelection
      // only after the rebuild.
      Vector vector = stageView.getRunVectors();
      stageView.commitChanges();
      stageView.rebuild();
      app.getWorkspace().restoreSelection(vector);
      confirmed = true;
      closeDialog();
    } else if (page3Panel.isVisible()) {
      confirmDeletion();
    }
  }

  void onKeyPressed(KeyEvent evt) {
    if (!WindowUtils.isKeyBindingActive()) {
      return;
    }
    if (evt.getID() == KeyEvent.KEY_PRESSED) {
      // Events already consumed are ignored, and the ones acted on below are consumed in turn.
      if (evt.isConsumed()) {
        return;
      }
      // Enter and Escape click the buttons, so the keyboard goes through the same button listeners
      // as the mouse; released and typed events never get past the check above.
      if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
        evt.consume();
        okButton.doClick();
      }
      if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
        evt.consume();
        cancelButton.doClick();
      }
    }
  }

  public void confirmDeletion() {
    // With direction 1, toIndex 2 and fromIndex 5, moveToIndex runs for 3, 4 and 5. Otherwise,
    // with toIndex 5 and fromIndex 2, it runs for 4, 3 and 2. If fromIndex does not lie beyond
    // toIndex in the walking direction, no step runs.
    if (direction == 1) {
      for (int i = toIndex + 1; i <= fromIndex; i++) {
        moveToIndex(i);
      }
    } else {
      for (int i = toIndex - 1; i >= fromIndex; i--) {
        moveToIndex(i);
      }
    }
    // The final selection goes to the workspace with bounds toIndex + 1 and fromIndex, and then
    // the view is reset.
    app.getWorkspace().restoreRange(stageView.selected, toIndex + 1, fromIndex);
    stageView.fireReset();
    confirmed = true;
    closeDialog();
  }

  /**
   * The full constructor makes the dialog modal, so setVisible blocks and the returned value is
   * the outcome left by onOk or onCancel.
   */
  public boolean showConfirmation() {
    setSize(new Dimension(350, 115));
    setTitle(StringResources.getString("crew.ShapeDeleter.29"));
    cardLayout.show(cardPanel, "dialog3");
    updateOkText();
    setVisible(true);
    return confirmed;
  }

  public void showResultPage() {
    cardLayout.show(cardPanel, "dialog1");
    updateOkText();
    setVisible(true);
  }
}
