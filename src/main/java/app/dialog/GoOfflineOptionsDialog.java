package app.dialog;

import config.WindowUtils;
import app.ftp.Messages;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;
import app.widgets.ScaledLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * <p>Title: Go Offline Options Dialog</p>
 * <p>Description: A dialog showing a source and a target path and
 * asking the user to confirm going offline.</p>
 */
public class GoOfflineOptionsDialog extends JDialog
{
  private JPanel mainPanel = new JPanel();
  private JButton cancelButton = new JButton();
  private JButton goOfflineButton = new JButton();
  /**
   * Set only by onConfirm and never reset, so a reused dialog keeps returning true.
   */
  private boolean confirmed = false;
  private ScaledLabel sourceLabel = new ScaledLabel();
  private JTextField sourceField = new JTextField();
  private ScaledLabel targetLabel = new ScaledLabel();
  private JTextField targetField = new JTextField();
  private JPanel southPanel = new JPanel();
  private JPanel buttonPanel = new JPanel();
  private BorderLayout southLayout = new BorderLayout();
  private JPanel centerPanel = new JPanel();
  private AlignedFlowLayout centerLayout = new AlignedFlowLayout();
  private JPanel targetRowPanel = new JPanel();
  private JPanel sourceRowPanel = new JPanel();
  private ColumnLayout sourceRowLayout = new ColumnLayout();
  private ColumnLayout targetRowLayout = new ColumnLayout();
  private BorderLayout mainLayout = new BorderLayout();

  /**
   * Constructs the dialog.
   * @param frame a reference to a parent frame (or null, if no parent frame)
   * @param title the dialog title
   * @param modal true if the dialog is to be modal, otherwise false
   */
  public GoOfflineOptionsDialog(Frame frame, String title, boolean modal)
  {
    // Layout must follow super so the content and root panes exist.
    super(frame, title, modal);
    try
    {
      buildLayout();
      // Not packed; positioning uses the 340 by 133 size fixed in buildLayout.
      WindowUtils.positionDialog(frame, this);
      // Enter triggers go-offline and Escape triggers cancel.
      WindowUtils.setDefaultAndCancelButtons(getRootPane(), goOfflineButton, cancelButton);
    }
    catch(Exception e)
    {
      // Exceptions are printed and swallowed, leaving a possibly partial dialog.
      e.printStackTrace();
    }
  }

  /**
   * Constructs the dialog.
   */
  public GoOfflineOptionsDialog()
  {
    // Non-modal, so showDialog returns at once, normally false.
    this(null, "", false);
  }

  /**
   * Constructs the dialog.
   * @param frame a reference to a parent frame (or null, if no parent frame)
   * @param sourceFilePath the source path
   * @param targetFilePath the target path
   */
  public GoOfflineOptionsDialog(Frame frame, String sourceFilePath, String targetFilePath)
  {
    // Always modal, so showDialog waits for the user's choice.
    this(frame, Messages.getString("GoOfflineOptionsDialog.1"), true);
    sourceField.setText(sourceFilePath);
    targetField.setText(targetFilePath);
  }

  /**
   * Constructs the UI.
   */
  private void buildLayout()
  {
    // Fixed small size with resizing off; long paths scroll inside their read-only fields.
    this.setSize(new Dimension(340, 133));
    targetField.setEditable(false);
    sourceField.setEditable(false);
    sourceLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    sourceLabel.setPreferredSize(new Dimension(100, 15));
    sourceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    sourceLabel.setText(Messages.getString("GoOfflineOptionsDialog.3"));
    targetLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    targetLabel.setPreferredSize(new Dimension(100, 15));
    targetLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    targetLabel.setText(Messages.getString("GoOfflineOptionsDialog.5"));
    mainPanel.setLayout(mainLayout);
    cancelButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    cancelButton.setFocusPainted(false);
    cancelButton.setText(Messages.getString("common.Cancel"));
    cancelButton.addActionListener(new CancelOfflineListener(this));
    goOfflineButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    // Red marks going offline as the consequential choice.
    goOfflineButton.setForeground(Color.red);
    goOfflineButton.setFocusPainted(false);
    goOfflineButton.setText(Messages.getString("GoOfflineOptionsDialog.9"));
    goOfflineButton.addActionListener(new ConfirmOfflineListener(this));
    this.setResizable(false);
    southPanel.setLayout(southLayout);
    centerPanel.setLayout(centerLayout);
    sourceRowPanel.setLayout(sourceRowLayout);
    targetRowPanel.setLayout(targetRowLayout);
    // The font on the row panel itself does not reach the label, which sets its own font.
    sourceRowPanel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    getContentPane().add(mainPanel,BorderLayout.CENTER);
    buttonPanel.add(goOfflineButton);
    buttonPanel.add(cancelButton);
    centerPanel.add(sourceRowPanel);
    centerPanel.add(targetRowPanel);
    sourceRowPanel.add(sourceLabel);
    sourceRowPanel.add(sourceField);
    targetRowPanel.add(targetLabel);
    targetRowPanel.add(targetField);
    southPanel.add(buttonPanel,BorderLayout.EAST);
    mainPanel.add(centerPanel,BorderLayout.CENTER);
    mainPanel.add(southPanel,BorderLayout.SOUTH);
  }

  /**
   * <p>Title: Confirm Event Handler</p>
   * <p>Description: Handles the confirm event.</p>
   */
  void onConfirm(ActionEvent e)
  {
    // Set before hiding so the released showDialog caller sees true.
    confirmed = true;
    setVisible(false);
  }

  /**
   * <p>Title: Cancel Event Handler</p>
   * <p>Description: Handles the cancel event.</p>
   */
  void onCancel(ActionEvent e)
  {
    setVisible(false);
  }

  /**
   * Displays the dialog.
   * @return true if the dialog was confirmed, otherwise false
   */
  public boolean showDialog()
  {
    // Blocks only when modal; returns whether confirm was pressed.
    setVisible(true);
    return confirmed;
  }  
}
