package app.dialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import app.core.StringResources;
import app.ftp.AccountList;
import app.ftp.AccountRequest;
import app.widgets.ScaledLabel;
import config.WindowUtils;
import session.Session;

/**
 * <p>Title: Connection Dialog</p>
 * <p>Description: Lets the user pick one of the session's stored accounts.</p>
 */
public class ConnectionDialog extends JDialog
{
  private JPanel mainPanel = new JPanel();
  private ScaledLabel headerLabel = new ScaledLabel();
  private DefaultListModel<AccountRequest> accountModel = new DefaultListModel<AccountRequest>();
  JList<AccountRequest> accountList = new JList<AccountRequest>(accountModel);
  private JPanel buttonPanel = new JPanel();
  private JButton cancelButton = new JButton();
  private JButton okButton = new JButton();
  /**
   * Set by onConfirm only when an account is selected.
   */
  private boolean confirmed = false;

  /**
   * Constructs the dialog with the accounts stored for the session.
   * @param frame a reference to a parent frame (or null, if no parent frame)
   * @param session the session whose accounts are listed
   */
  public ConnectionDialog(Frame frame, Session session)
  {
    super(frame, StringResources.getString("ftp.ConnectionDialog.0"), true);
    // The accounts are copied into the list model once; later changes to the store are not shown.
    AccountList accounts = session.getStore().getAccounts();
    for (int i = 0; i < accounts.count(); i++)
      accountModel.addElement(accounts.get(i));
    buildLayout();
    WindowUtils.positionDialog(frame, this);
    WindowUtils.setDefaultAndCancelButtons(getRootPane(), okButton, cancelButton);
  }

  private void buildLayout()
  {
    mainPanel.setLayout(new BorderLayout(0, 6));
    mainPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
    headerLabel.setText(StringResources.getString("ftp.ConnectionDialog.1"));
    accountList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // The first account is selected in advance so OK works at once; with no accounts OK does
    // nothing.
    if (!accountModel.isEmpty())
      accountList.setSelectedIndex(0);
    okButton.setText(StringResources.getString("common.OK"));
    okButton.addActionListener(e -> onConfirm());
    cancelButton.setText(StringResources.getString("common.Cancel"));
    // Cancel only hides the dialog, so confirmed stays false and getAccount returns null.
    cancelButton.addActionListener(e -> setVisible(false));
    buttonPanel.add(okButton);
    buttonPanel.add(cancelButton);
    mainPanel.add(headerLabel, BorderLayout.NORTH);
    mainPanel.add(new JScrollPane(accountList), BorderLayout.CENTER);
    mainPanel.add(buttonPanel, BorderLayout.SOUTH);
    getContentPane().add(mainPanel);
    setSize(new Dimension(320, 260));
  }

  void onConfirm()
  {
    // Without a selection OK does nothing and the dialog stays open.
    if (accountList.getSelectedValue() == null)
      return;
    confirmed = true;
    setVisible(false);
  }

  /**
   * Shows the dialog modally; true when the user chose an account with OK.
   */
  public boolean confirm()
  {
    // Reset so that an OK from an earlier showing does not carry over.
    confirmed = false;
    // The dialog is modal, so this blocks until onConfirm or Cancel hides it.
    setVisible(true);
    return confirmed;
  }

  /**
   * The chosen account, or null when none was chosen.
   */
  public AccountRequest getAccount()
  {
    // Null after Cancel or closing the window, even when a row is selected.
    return confirmed ? accountList.getSelectedValue() : null;
  }
}
