/*
 * Modal dialog that builds one key stroke for a shortcut entry from four modifier check boxes and
 * a table of key codes. Each check box toggle or table click reruns updateConflicts, which
 * refreshes the key preview and disables OK when another entry in the list already uses the same
 * stroke. promptKeyStroke shows the dialog, and once OK, Cancel or closing hides it, returns the
 * built stroke or null. Prompting needs the list, entry and key bindings that the entry-based
 * constructor sets.
 */
package keymap;

import config.WindowUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import app.core.AppWindow;
import app.core.StringResources;
import app.widgets.AntialiasedButton;
import app.widgets.AntialiasedCheckBox;
import app.widgets.PaddedTextArea;
import app.widgets.ScaledLabel;
import layout.AlignedFlowLayout;

public class ShortcutInputDialog extends JDialog
{
  /**
   * Set by onOk or onCancel while the modal dialog is showing, and read by promptKeyStroke after
   * setVisible returns.
   */
  private boolean                           accepted = false;
  private ShortcutList                      list;
  private ShortcutEntry                     entry;
  private KeyBindings                     pkeys;

  private final JPanel contentPanel = new JPanel();
  private final BorderLayout borderLayout1 = new BorderLayout();
  private final JPanel namebox = new JPanel();
  private final PaddedTextArea descriptionPane = new PaddedTextArea();
  private final BorderLayout borderLayout6 = new BorderLayout();
  private final Border border7 = BorderFactory.createEmptyBorder(5,5,5,5);
  private final JPanel jPanel11 = new JPanel();
  private final JPanel jPanel12 = new JPanel();
  private final JPanel jPanel13 = new JPanel();
  private final AntialiasedButton cancelbutton = new AntialiasedButton();
  private final AntialiasedButton okbutton = new AntialiasedButton();
  private final BorderLayout borderLayout14 = new BorderLayout();
  private final JPanel jPanel14 = new JPanel();
  private final AntialiasedCheckBox jPMeta = new AntialiasedCheckBox();
  private final AntialiasedCheckBox jPAlt = new AntialiasedCheckBox();
  private final AntialiasedCheckBox jPCtrl = new AntialiasedCheckBox();
  private final AntialiasedCheckBox jPShift = new AntialiasedCheckBox();
  /**
   * Table model behind jTTable; its selected key code is what getKeyStroke combines with the
   * modifier mask.
   */
  private final KeyCodeTableModel mtk = new KeyCodeTableModel();
  private final JPanel jPTable = new JPanel();
  private final AlignedFlowLayout alignedFlowLayout11 = new AlignedFlowLayout();
  private final JPanel jPStatus = new JPanel();
  private final PaddedTextArea jTStatus = new PaddedTextArea();
  private final BorderLayout borderLayout2 = new BorderLayout();
  private final Border border9 = BorderFactory.createEtchedBorder(EtchedBorder.RAISED, Color.white, new Color(156, 156, 158));
  private final Border titledBorder1 = new TitledBorder(border9, StringResources.getString("shortcuts.ShortcutInput.0"));
  private final ScaledLabel jLKey = new ScaledLabel();
  private final GridLayout gridLayout11 = new GridLayout();
  private final JScrollPane jSPTable = new JScrollPane();
  private final JTable jTTable = new JTable(mtk);
  private final BorderLayout borderLayout3 = new BorderLayout();
  private final BorderLayout borderLayout4 = new BorderLayout();
  private final JPanel jPanel2 = new JPanel();
  private final ScaledLabel jLTitle = new ScaledLabel();

  /**
   * Uses a new frame as owner and leaves the list, entry and key bindings unset, yet
   * updateConflicts reads all three.
   */
  public ShortcutInputDialog()
  {
    this(new Frame(), "ShortcutInput2", false);
  }

  public ShortcutInputDialog(Frame dframe, String title, boolean modal)
  {
    super(dframe, title, modal);
    // Layout exceptions are printed rather than thrown, so the dialog object is still constructed.
    try
    {
      setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public ShortcutInputDialog(AppWindow app, ShortcutEntry e, ShortcutList l)
  {
    // Passes modal true, so setVisible(true) in promptKeyStroke blocks until OK, Cancel or a
    // window close hides the dialog.
    this(app.getDisplayHelper().getFrame(),
         StringResources.getString("shortcuts.ShortcutInput.2"), true);

    list = l;
    entry = e;
    pkeys = app.getKeyBindings();
    jLTitle.setText(StringResources.getString("shortcuts.ShortcutInput.3") + e.getShortcutId() + "\" = ");
    descriptionPane.setText(StringResources.getString("shortcuts.ShortcutInput.5") + e.getShortcutId());
    // The key codes must be loaded and the table bound before setKeyStroke, which selects the
    // entry's current key code in that table.
    mtk.setKeyCodes(app.getKeyBindings().getKeyCodes());
    mtk.bindTable(jTTable);
    // A null stroke goes through resetState into updateConflicts, which depends on the list, entry
    // and bindings assigned just above.
    setKeyStroke(e.getKeyStroke());
    // Replaces the orange and pink backgrounds that jbInit sets with the display helper's
    // background color.
    jPanel13.setBackground(app.getDisplayHelper().getBackgroundColor());
    namebox.setBackground(app.getDisplayHelper().getBackgroundColor());
    contentPanel.setBackground(app.getDisplayHelper().getBackgroundColor());

    WindowUtils.centerOver(app.getDisplayHelper().getFrame(), this);
  }

  /**
   * Builds the widget tree: the description at the top, then a flow panel holding the modifier
   * boxes, key table, status box and preview, and OK and Cancel at the bottom right.
   */
  private void jbInit()
  {
    descriptionPane.setBorder(null);
    jTStatus.setBorder(null);
    descriptionPane.setFont(new Font("Dialog", Font.PLAIN, 12));
    descriptionPane.setOpaque(false);
    descriptionPane.setEditable(false);
    descriptionPane.setMargin(new Insets(5, 5, 5, 5));
    descriptionPane.setText("desc");
    descriptionPane.setLineWrap(true);
    descriptionPane.setWrapStyleWord(false);
    cancelbutton.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    cancelbutton.setPreferredSize(new Dimension(80, 23));
    cancelbutton.setText(StringResources.getString("shortcuts.ShortcutInput.9"));
    cancelbutton.addActionListener(new java.awt.event.ActionListener() {

        public void actionPerformed(ActionEvent e)
        {
          onCancel(e);
        }
      });
    okbutton.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    okbutton.setPreferredSize(new Dimension(80, 23));
    okbutton.setText(StringResources.getString("shortcuts.ShortcutInput.11"));
    okbutton.addActionListener(new java.awt.event.ActionListener() {

        public void actionPerformed(ActionEvent e)
        {
          onOk(e);
        }
      });
    jPMeta.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    jPMeta.setOpaque(false);
    jPMeta.setFocusPainted(false);
    jPMeta.setText(StringResources.getString("shortcuts.ShortcutInput.13"));
    jPAlt.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    jPAlt.setOpaque(false);
    jPAlt.setFocusPainted(false);
    jPAlt.setText(StringResources.getString("shortcuts.ShortcutInput.15"));
    jPCtrl.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    jPCtrl.setOpaque(false);
    jPCtrl.setFocusPainted(false);
    jPCtrl.setText(StringResources.getString("shortcuts.ShortcutInput.17"));
    // All four modifier boxes share this handler, so any toggle rechecks conflicts at once.
    jPCtrl.addActionListener(new java.awt.event.ActionListener() {

        public void actionPerformed(ActionEvent e)
        {
          onActionChanged(e);
        }
      });
    jPAlt.addActionListener(new java.awt.event.ActionListener() {

        public void actionPerformed(ActionEvent e)
        {
          onActionChanged(e);
        }
      });
    jPShift.addActionListener(new java.awt.event.ActionListener() {

        public void actionPerformed(ActionEvent e)
        {
          onActionChanged(e);
        }
      });
    jPMeta.addActionListener(new java.awt.event.ActionListener() {

        public void actionPerformed(ActionEvent e)
        {
          onActionChanged(e);
        }
      });
    jPShift.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    jPShift.setOpaque(false);
    jPShift.setFocusPainted(false);
    jPShift.setText(StringResources.getString("shortcuts.ShortcutInput.19"));
    jTStatus.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
    // The status area only ever carries warnings: a clash with another entry or a Meta key the
    // platform lacks.
    jTStatus.setForeground(Color.red);
    jTStatus.setOpaque(false);
    jTStatus.setEditable(false);
    jTStatus.setMargin(new Insets(5, 5, 5, 5));
    jTStatus.setText("");
    jTStatus.setLineWrap(true);
    jTStatus.setWrapStyleWord(true);
    alignedFlowLayout11.setHgap(0);
    alignedFlowLayout11.setVgap(15);
    jPStatus.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    jPStatus.setBorder(titledBorder1);
    jPStatus.setOpaque(false);
    jPStatus.setLayout(borderLayout3);
    jLKey.setFont(new java.awt.Font("Dialog", Font.BOLD, 14));
    jLKey.setText("...");
    jPTable.setLayout(borderLayout4);
    jPanel14.setBorder(new TitledBorder(BorderFactory.
                                        createEtchedBorder(EtchedBorder.
        RAISED, Color.white, new Color(156, 156, 158)), StringResources.getString("shortcuts.ShortcutInput.25")));
    jPanel14.setOpaque(false);
    jPTable.setPreferredSize(new Dimension(10, 232));
    // Only mouse clicks refresh the preview and conflicts. Moving the table selection with the
    // keyboard does not.
    jTTable.addMouseListener(new java.awt.event.MouseAdapter() {

        public void mouseClicked(MouseEvent e)
        {
          onTableClicked(e);
        }
      });
    jLTitle.setFont(new java.awt.Font("Dialog", Font.PLAIN, 14));
    jLTitle.setText("<title>");
    jPanel13.setBackground(Color.orange);
    jPanel13.setBorder(BorderFactory.createLoweredBevelBorder());
    jPanel12.setOpaque(false);
    contentPanel.setBackground(Color.pink);
    jPanel11.setOpaque(false);
    jPanel2.setOpaque(false);
    jPStatus.add(jTStatus, BorderLayout.CENTER);
    jPanel14.setLayout(gridLayout11);
    jPanel14.add(jPShift);
    jPanel14.add(jPCtrl);
    jPanel14.add(jPAlt);
    jPanel14.add(jPMeta);
    jPTable.add(jSPTable, BorderLayout.CENTER);
    jPanel2.add(jLTitle);
    jPanel2.add(jLKey);
    namebox.setLayout(borderLayout6);
    namebox.setBackground(Color.orange);
    namebox.setBorder(BorderFactory.createLoweredBevelBorder());
    namebox.add(descriptionPane, BorderLayout.CENTER);
    jPanel11.setLayout(alignedFlowLayout11);
    jPanel11.add(jPanel14);
    jPanel11.add(jPTable);
    jSPTable.getViewport().add(jTTable);
    jPanel11.add(jPStatus);
    jPanel11.add(jPanel2);
    jPanel13.setLayout(borderLayout14);
    jPanel12.add(okbutton);
    jPanel12.add(cancelbutton);
    jPanel13.add(jPanel12, BorderLayout.EAST);
    contentPanel.setLayout(borderLayout1);
    contentPanel.setBorder(border7);
    contentPanel.add(jPanel11, BorderLayout.CENTER);
    contentPanel.add(namebox, BorderLayout.NORTH);
    contentPanel.add(jPanel13, BorderLayout.SOUTH);
    setSize(new Dimension(750, 560));
    getContentPane().setLayout(borderLayout2);
    getContentPane().add(contentPanel, BorderLayout.CENTER);
  }

  /**
   * ORs the checked boxes into extended modifier masks. For example, Ctrl and Shift give
   * CTRL_DOWN_MASK | SHIFT_DOWN_MASK, which KeyStroke.getKeyStroke takes as the modifiers.
   */
  private int getModifierMask()
  {
    int mask = 0;
    if (jPCtrl.isSelected())
      mask |= KeyEvent.CTRL_DOWN_MASK;
    if (jPShift.isSelected())
      mask |= KeyEvent.SHIFT_DOWN_MASK;
    if (jPAlt.isSelected())
      mask |= KeyEvent.ALT_DOWN_MASK;
    if (jPMeta.isSelected())
      mask |= KeyEvent.META_DOWN_MASK;
    return mask;
  }

  /**
   * Concatenates the localized labels in a fixed Ctrl, Shift, Alt, Meta order, whatever order the
   * boxes were clicked in.
   */
  private String getModifierText()
  {
    StringBuffer sb = new StringBuffer();

    if (jPCtrl.isSelected())
      sb.append(StringResources.getString("shortcuts.ShortcutInput.28"));
    if (jPShift.isSelected())
      sb.append(StringResources.getString("shortcuts.ShortcutInput.29"));
    if (jPAlt.isSelected())
      sb.append(StringResources.getString("shortcuts.ShortcutInput.30"));
    if (jPMeta.isSelected())
      sb.append(StringResources.getString("shortcuts.ShortcutInput.31"));

    return sb.toString();
  }

  private void updateConflicts()
  {
    jLKey.setText(getModifierText() +
                  pkeys.getActionName(mtk.getSelectedKeyCode()));

    StringBuffer buf = new StringBuffer();
    // findByKeyStroke returns the first entry holding this stroke. That counts as a clash only if
    // its id differs, so choosing the entry's own current stroke again leaves OK enabled.
    ShortcutEntry e = list.findByKeyStroke(getKeyStroke());
    // OK is re-enabled on every pass, so removing a clash restores it.
    okbutton.setEnabled(true);
    if (e != null && !e.matchesId(entry.getShortcutId()))
    {
      buf.append(StringResources.getString("shortcuts.ShortcutInput.32") +
                 StringResources.getString("shortcuts.ShortcutInput.33") +
                 e.getShortcutId() + "\".\n");
      okbutton.setEnabled(false);
    }

    // The Meta warning only adds text and leaves OK enabled.
    if (!WindowUtils.hasMetaKey() && jPMeta.isSelected())
      buf.append(StringResources.getString("shortcuts.ShortcutInput.35"));

    jTStatus.setText(buf.toString());
  }

  private void resetState()
  {
    jPCtrl.setSelected(false);
    jPShift.setSelected(false);
    jPAlt.setSelected(false);
    jPMeta.setSelected(false);
    jTTable.clearSelection();
    updateConflicts();
  }

  private void onActionChanged(ActionEvent e)
  {
    updateConflicts();
  }

  private void onTableClicked(MouseEvent e)
  {
    updateConflicts();
  }

  /**
   * Hiding the modal dialog returns control to promptKeyStroke, which then reads accepted.
   */
  final void onOk(ActionEvent e)
  {
    accepted = true;
    setVisible(false);
  }

  final void onCancel(ActionEvent e)
  {
    accepted = false;
    setVisible(false);
  }

  /**
   * Loads a stroke into the controls. Null clears everything through resetState. Otherwise each
   * box follows its mask bit and the key code is selected in the table, without rerunning
   * updateConflicts, which promptKeyStroke does before showing the dialog.
   */
  public void setKeyStroke(KeyStroke stroke)
  {
    if (stroke == null)
    {
      resetState();
      return;
    }

    // Each box tests one extended mask bit. For example, modifiers holding CTRL_DOWN_MASK and
    // SHIFT_DOWN_MASK check only Ctrl and Shift.
    int modifiers = stroke.getModifiers();
    jPCtrl.setSelected((modifiers & KeyEvent.CTRL_DOWN_MASK) > 0);
    jPShift.setSelected((modifiers & KeyEvent.SHIFT_DOWN_MASK) > 0);
    jPAlt.setSelected((modifiers & KeyEvent.ALT_DOWN_MASK) > 0);
    jPMeta.setSelected((modifiers & KeyEvent.META_DOWN_MASK) > 0);

    int key = stroke.getKeyCode();
    mtk.selectKeyCode(key);
  }

  /**
   * Used both for the conflict lookup and for the result, so the check always sees the stroke that
   * OK would return.
   */
  public KeyStroke getKeyStroke()
  {
    return KeyStroke.getKeyStroke(mtk.getSelectedKeyCode(), getModifierMask());
  }

  /**
   * accepted is reset first, so closing the window instead of pressing a button returns null, as
   * Cancel does.
   */
  public KeyStroke promptKeyStroke()
  {
    accepted = false;
    updateConflicts();
    setVisible(true);
    return accepted ? getKeyStroke() : null;
  }

}
