/*
 * Builds a fixed-size dialog that shows two read-only values, an option check box with a warning
 * button, a wrapped tip and a red message row, and tells the caller whether the user confirmed.
 * The three-argument constructor chains to the main constructor, which lays out the UI, positions
 * the dialog and registers the confirm and cancel buttons with WindowUtils. It then fills the two
 * fields. Button clicks reach onConfirm, onCancel and onWarn through small listener classes.
 * Callers set up the check box with setOptionsEnabled, clearOptions or lockOptions, may call
 * showMessage, and then call showDialog, which on a modal dialog blocks until a handler hides it.
 */
package app.dialog;

import config.WindowUtils;
import app.ftp.Messages;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;
import app.widgets.AntialiasedCheckBox;
import app.widgets.PaddedTextArea;
import app.widgets.ScaledLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 * <p>Title: Download Options Dialog</p>
 * <p>Description: A dialog allowing the user to set download options.</p>
 */
public class DownloadOptionsDialog extends JDialog
{
  /**
   * Owner of the warning box shown by onWarn; only the three-argument constructor sets it, so with
   * the other constructors that box has no parent frame.
   */
  private Frame parentFrame;

  private JPanel mainPanel = new JPanel();
  private PaddedTextArea messageArea = new PaddedTextArea();
  private JButton cancelButton = new JButton();
  private JButton confirmButton = new JButton();
  private AntialiasedCheckBox optionCheckBox = new AntialiasedCheckBox();
  /**
   * Only onConfirm sets this to true, and nothing in the class clears it; showDialog returns it
   * after the dialog has been hidden.
   */
  private boolean confirmed = false;
  private ScaledLabel firstLabel = new ScaledLabel();
  private JTextField firstField = new JTextField();
  private ScaledLabel secondLabel = new ScaledLabel();
  private JTextField secondField = new JTextField();
  private JButton warnButton = new JButton();
  /**
   * Cleared by onWarn once the warning box has been shown.
   */
  private boolean showWarning = true;
  private JPanel southPanel = new JPanel();
  private JPanel buttonPanel = new JPanel();
  private BorderLayout southLayout = new BorderLayout();
  private JPanel optionsPanel = new JPanel();
  private AlignedFlowLayout optionsLayout = new AlignedFlowLayout();
  private JPanel firstRowPanel = new JPanel();
  private JPanel secondRowPanel = new JPanel();
  private JPanel checkRowPanel = new JPanel();
  private JPanel tipRowPanel = new JPanel();
  private PaddedTextArea tipArea = new PaddedTextArea();
  private JPanel messageRowPanel = new JPanel();
  private BorderLayout messageLayout = new BorderLayout();
  /**
   * Lowered bevel plus 5 pixels of empty padding, framing the message row that showMessage
   * reveals.
   */
  private Border messageBorder = BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED,Color.white, Color.white, new Color( 109, 109, 110),new Color( 156, 156, 158)),BorderFactory.createEmptyBorder(5,5,5,5));
  private ColumnLayout firstRowLayout = new ColumnLayout();
  private ColumnLayout secondRowLayout = new ColumnLayout();
  private ColumnLayout checkRowLayout = new ColumnLayout();
  private BorderLayout tipRowLayout = new BorderLayout();
  private BorderLayout mainLayout = new BorderLayout();
  private Border optionsBorder = BorderFactory.createEmptyBorder(10,10,10,10);

  /**
   * Constructs the dialog.
   * @param frame a reference to a parent frame (or null, if no parent frame)
   * @param title the dialog title
   * @param modal true if the dialog is to be modal, otherwise false
   */
  public DownloadOptionsDialog(Frame frame, String title, boolean modal)
  {
    super(frame, title, modal);
    // Any exception from layout, positioning or button registration is printed and swallowed, so
    // the constructor can still return a partly built dialog.
    try
    {
      buildLayout();
      WindowUtils.positionDialog(frame, this);
      WindowUtils.setDefaultAndCancelButtons(getRootPane(), confirmButton, cancelButton);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Constructs the dialog.
   */
  public DownloadOptionsDialog()
  {
    // Non-modal, with no owner and an empty title; showDialog on such a dialog returns at once
    // with false, because only a modal dialog blocks in setVisible(true).
    this(null, "", false);
  }

  /**
   * Constructs the dialog.
   * @param frame a reference to a parent frame (or null, if no parent frame)
   * @param firstText text of the first field
   * @param secondText text of the second field
   */
  public DownloadOptionsDialog(Frame frame, String firstText, String secondText)
  {
    // Modal, so showDialog blocks, and titled from the message bundle; buildLayout has already run
    // in the chained constructor, so the texts below fill fields that already exist.
    this(frame, Messages.getString("DownloadOptionsDialog.1"), true);
    parentFrame = frame;
    firstField.setText(firstText);
    secondField.setText(secondText);
    // Starts with the warning button disabled and the message row hidden until showMessage reveals
    // it; the other constructors leave the row visible with its default text.
    warnButton.setEnabled(false);
    messageRowPanel.setVisible(false);
  }

  /**
   * Constructs the UI.
   */
  private void buildLayout()
  {
    // Uses a fixed size instead of pack, so long messages or tips wrap inside the 457 by 325
    // window rather than making it grow.
    this.setSize(new Dimension(457, 325));
    this.setResizable(false);
    secondField.setEditable(false);
    firstField.setEditable(false);
    firstLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    // The 100-pixel preferred width, shared with secondLabel, keeps both field columns aligned,
    // and right alignment puts each caption next to its field.
    firstLabel.setPreferredSize(new Dimension(100, 15));
    firstLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    firstLabel.setText(Messages.getString("DownloadOptionsDialog.3"));
    secondLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    secondLabel.setPreferredSize(new Dimension(100, 15));
    secondLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    secondLabel.setText(Messages.getString("DownloadOptionsDialog.5"));
    messageArea.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
    messageArea.setText(Messages.getString("DownloadOptionsDialog.7"));
    mainPanel.setLayout(mainLayout);
    // Styled as a borderless, transparent, read-only area with word wrap, so it reads as red text
    // rather than as an input box.
    messageArea.setForeground(Color.red);
    messageArea.setBorder(null);
    messageArea.setOpaque(false);
    messageArea.setEditable(false);
    messageArea.setMargin(new Insets(5,5,5,5));
    messageArea.setLineWrap(true);
    messageArea.setWrapStyleWord(true);
    cancelButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    cancelButton.setFocusPainted(false);
    cancelButton.setText(Messages.getString("common.Cancel"));
    cancelButton.addActionListener(new CancelListener(this));    
    confirmButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    confirmButton.setForeground(Color.red);
    confirmButton.setFocusPainted(false);
    confirmButton.setText(Messages.getString("DownloadOptionsDialog.11"));
    confirmButton.addActionListener(new ConfirmListener(this));    
    optionCheckBox.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    optionCheckBox.setFocusPainted(false);
    optionCheckBox.setText(Messages.getString("DownloadOptionsDialog.13"));
    warnButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
    warnButton.setFocusPainted(false);
    warnButton.setText(Messages.getString("DownloadOptionsDialog.15"));
    warnButton.addActionListener(new WarnListener(this));
    southPanel.setLayout(southLayout);
    optionsPanel.setLayout(optionsLayout);
    // Starts disabled so the tip looks greyed until setOptionsEnabled turns it on; the 30-pixel
    // left margin indents it under the check box text.
    tipArea.setEnabled(false);
    tipArea.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
    tipArea.setOpaque(false);
    tipArea.setMargin(new Insets(0,30,0,0));
    // The tip text is two bundle entries joined with no separator between them.
    tipArea.setText(Messages.getString("DownloadOptionsDialog.17") + Messages.getString("DownloadOptionsDialog.18"));
    tipArea.setLineWrap(true);
    tipArea.setWrapStyleWord(true);
    messageRowPanel.setLayout(messageLayout);
    messageRowPanel.setBorder(messageBorder);
    firstRowPanel.setLayout(firstRowLayout);
    secondRowPanel.setLayout(secondRowLayout);
    checkRowPanel.setLayout(checkRowLayout);
    // Puts 15 pixels of vertical space between the option rows.
    optionsLayout.setVgap(15);
    tipRowPanel.setLayout(tipRowLayout);
    optionsPanel.setBorder(optionsBorder);
    getContentPane().add(mainPanel, BorderLayout.CENTER);
    buttonPanel.add(confirmButton);
    buttonPanel.add(cancelButton);
    // Rows are added from top to bottom: first field, second field, check box with warning button,
    // tip, then the message row.
    optionsPanel.add(firstRowPanel);
    optionsPanel.add(secondRowPanel);
    optionsPanel.add(checkRowPanel);
    optionsPanel.add(tipRowPanel);
    optionsPanel.add(messageRowPanel);
    checkRowPanel.add(optionCheckBox);
    checkRowPanel.add(warnButton);
    secondRowPanel.add(secondLabel);
    secondRowPanel.add(secondField);
    firstRowPanel.add(firstLabel);
    firstRowPanel.add(firstField);
    // The button panel sits at the east edge of the south strip, with confirm placed before
    // cancel.
    southPanel.add(buttonPanel,BorderLayout.EAST);
    messageRowPanel.add(messageArea,BorderLayout.CENTER);
    tipRowPanel.add(tipArea,BorderLayout.CENTER);
    mainPanel.add(optionsPanel,BorderLayout.CENTER);
    mainPanel.add(southPanel,BorderLayout.SOUTH);
  }

  /**
   * Displays the specified message string to the user in the dialog message area.
   * @param message the message to display
   */
  public void showMessage(String message)
  {
    // Reveals the message row, which the three-argument constructor hid, and sets the colour back
    // to red.
    messageRowPanel.setVisible(true);
    messageArea.setText(message);
    messageArea.setForeground(Color.red);
  }

  /**
   * Clears possible options from the UI.
   */
  public void clearOptions()
  {
    // Deselects and disables the check box and greys the tip; lockOptions has the same end state,
    // reached in a different call order.
    optionCheckBox.setSelected(false);
    optionCheckBox.setEnabled(false);
    tipArea.setEnabled(false);
  }

  /**
   * Disables the available options in the UI.
   */
  public void lockOptions()
  {
    optionCheckBox.setEnabled(false);
    optionCheckBox.setSelected(false);
    tipArea.setEnabled(false);
  }

  /**
   * Enables the available options in the UI.
   * @param selected true if the option should be selected, otherwise false
   */
  public void setOptionsEnabled(boolean selected)
  {
    // Enables the check box and the tip, and selected sets the initial tick; for example,
    // setOptionsEnabled(false) leaves the box usable but unticked.
    optionCheckBox.setEnabled(true);
    optionCheckBox.setSelected(selected);
    tipArea.setEnabled(true);
  }

  /**
   * <p>Title: Confirm Event Handler</p>
   * <p>Description: Handles the confirm event.</p>
   */
  void onConfirm(ActionEvent e)
  {
    // Sets the flag before hiding, because hiding a modal dialog releases the blocked showDialog
    // call, which then reads the flag.
    confirmed = true;
    setVisible(false);
  }

  /**
   * <p>Title: Cancel Event Handler</p>
   * <p>Description: Handles the cancel event.</p>
   */
  void onCancel(ActionEvent e)
  {
    // Hides without touching confirmed, so showDialog returns false unless confirm was pressed
    // earlier.
    setVisible(false);
  }

  /**
   * <p>Description: Handles the warning button click.</p>
   */
  void onWarn(ActionEvent e)
  {
    // showMessageDialog blocks until the warning is dismissed, so the check box is ticked and
    // enabled only after the user has seen it.
    JOptionPane.showMessageDialog(parentFrame,Messages.getString("DownloadOptionsDialog.19"),
    Messages.getString("DownloadOptionsDialog.20"),JOptionPane.WARNING_MESSAGE);
    optionCheckBox.setSelected(true);
    optionCheckBox.setEnabled(true);
    showWarning = false;
  }

  /**
   * Displays the dialog.
   * @return true if the dialog was confirmed, otherwise false
   */
  public boolean showDialog()
  {
    // For a modal dialog, setVisible(true) returns only after the dialog is hidden by onConfirm,
    // onCancel or the window's own close, which leaves confirmed unchanged.
    setVisible(true);
    return confirmed;
  }  
}
