/*
 * Builds a modal Swing form that edits one GroupEntry's name, password, two text fields and a
 * notify flag, and reports whether the user saved. The entry constructor fills the fields from the
 * entry. Small listener classes route events back into the dialog: SaveListener2 to save,
 * CancelListener2 to cancel, NameKeyListener to the Save-button check, and DialogOpenedListener to
 * the focus request. save writes the field values straight into that same entry object and sets
 * confirmed, while cancel leaves the entry alone. Callers show the dialog and, once it hides, read
 * isConfirmed to learn which button closed it.
 */
package app.ftp.privilege;

import config.WindowUtils;

import app.ftp.GroupEntry;
import app.ftp.Messages;
import app.widgets.AntialiasedCheckBox;
import app.widgets.PaddedTextArea;
import app.widgets.ScaledLabel;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class ConfirmDialog extends JDialog {
  /**
   * The entry being edited; only the entry constructor sets it, and save writes changes into this
   * same object, so the caller sees them in its own reference.
   */
  private GroupEntry groupEntry;
  /**
   * True only after save; cancel resets it, so isConfirmed reflects the button behind the last
   * close.
   */
  private boolean confirmed = false;
  /**
   * Last value given to setEditable; it governs only whether the name field accepts typing.
   */
  private boolean editable = true;

  JPanel mainPanel = new JPanel();
  ScaledLabel nameLabel = new ScaledLabel();
  JTextField nameField = new JTextField();
  ScaledLabel passwordLabel = new ScaledLabel();
  JPasswordField passwordField = new JPasswordField();
  ScaledLabel serverLabel = new ScaledLabel();
  /**
   * Holds the entry's phone value; it is loaded from getPhone and saved back with setPhone.
   */
  JTextField urlField = new JTextField();
  ScaledLabel urlLabel = new ScaledLabel();

  /**
   * Holds the entry's email value; it is loaded from getEmail and saved back with setEmail.
   */
  JTextField serverField = new JTextField();

  JButton saveButton = new JButton();
  JButton cancelButton = new JButton();
  AntialiasedCheckBox checkBox = new AntialiasedCheckBox();
  JPanel buttonsPanel = new JPanel();
  BorderLayout buttonsLayout = new BorderLayout();
  JPanel buttonPanel = new JPanel();
  JPanel formPanel = new JPanel();
  AlignedFlowLayout formLayout = new AlignedFlowLayout();
  JPanel hintPanel = new JPanel();
  JPanel serverRow = new JPanel();
  JPanel urlRow = new JPanel();
  JPanel passwordRow = new JPanel();
  JPanel nameRow = new JPanel();
  JPanel northPanel = new JPanel();
  ColumnLayout serverRowLayout = new ColumnLayout();
  ColumnLayout urlRowLayout = new ColumnLayout();
  ColumnLayout passwordRowLayout = new ColumnLayout();
  ColumnLayout nameRowLayout = new ColumnLayout();
  BorderLayout mainLayout = new BorderLayout();

  JPanel helpPanel = new JPanel();
  PaddedTextArea helpArea = new PaddedTextArea();
  Border frameBorder = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.black, 2), BorderFactory.createEmptyBorder(10, 10, 10, 10));
  Border formBorder = BorderFactory.createEmptyBorder(10, 10, 10, 10);
  BorderLayout northLayout = new BorderLayout();
  BorderLayout helpLayout = new BorderLayout();
  //compound border
             Border helpBorder = BorderFactory.createCompoundBorder(
                             BorderFactory.createBevelBorder(BevelBorder.LOWERED,
             Color.white,
          Color.white,
          new Color(93, 93, 93),
          new Color(134, 134, 134)),
                             BorderFactory.createEmptyBorder(10, 10, 10, 10));
  Border buttonBorder = BorderFactory.createEmptyBorder(10, 10, 10, 10);
  Border northBorder = BorderFactory.createEmptyBorder(5,5,5,5);
  ScaledLabel hintLabel = new ScaledLabel();

  /**
   * An exception from building the widgets or from centering is printed and swallowed, so the
   * dialog object is still created, possibly half built.
   */
  public ConfirmDialog(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    try {
      buildUi();
      WindowUtils.centerOn(frame, this);
    } catch(Exception exception) {
      exception.printStackTrace();
    }
  }

  public ConfirmDialog() {
    this(null, "", false);
  }

  /**
   * The title comes from the message bundle, and every field is loaded from entry before the
   * administrator check runs.
   */
  public ConfirmDialog(Frame frame, GroupEntry entry) {
    this(frame, Messages.getString("AdministratorEditor.1"), true); //$NON-NLS-1$

    groupEntry = entry;
    nameField.setText(entry.getUserName());
    passwordField.setText(entry.getPassword());
    urlField.setText(entry.getPhone());
    serverField.setText(entry.getEmail());
    checkBox.setSelected(entry.isNotify());
    // Reapplies the editable flag, which starts as true, so the name field stays editable until
    // setEditable(false) is called.
    setEditable(editable);
    // The key listener fires only on typing, so the Save state for the loaded name has to be set
    // here once.
    updateSaveEnabled();
    
    // For the administrator entry a message box is shown and the name field is cleared. save then
    // skips setUserName for that entry, so the blank field never overwrites the stored name.
    if (entry.isAdministratorUser()) {
      JOptionPane.showMessageDialog(this, Messages.getString("AdministratorEditor.2")); //$NON-NLS-1$
      nameField.setText(""); //$NON-NLS-1$
    }
  }

  /**
   * Lays out the help text at the top, the label and field rows in the centre, and Save and Cancel
   * at the bottom right. Each row label gets the same 100-pixel preferred width and right
   * alignment, so the fields line up in one column.
   */
  private void buildUi() {
    this.setSize(new Dimension(450, 336));
    this.addWindowListener(new DialogOpenedListener(this));
    mainPanel.setLayout(mainLayout);
    nameLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    nameLabel.setPreferredSize(new Dimension(100, 15));
    nameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    nameLabel.setText(Messages.getString("AdministratorEditor.5")); //$NON-NLS-1$
    passwordLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    passwordLabel.setPreferredSize(new Dimension(100, 15));
    passwordLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    passwordLabel.setText(Messages.getString("AdministratorEditor.7")); //$NON-NLS-1$

    serverLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    serverLabel.setPreferredSize(new Dimension(100, 15));
    serverLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    serverLabel.setText(Messages.getString("AdministratorEditor.9")); //$NON-NLS-1$

    urlLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    urlLabel.setPreferredSize(new Dimension(100, 15));
    urlLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    urlLabel.setText(Messages.getString("AdministratorEditor.11")); //$NON-NLS-1$

    saveButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    saveButton.setText(Messages.getString("AdministratorEditor.13")); //$NON-NLS-1$
    saveButton.addActionListener(new SaveListener2(this));
    cancelButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    cancelButton.setText(Messages.getString("common.Cancel")); //$NON-NLS-1$
    cancelButton.addActionListener(new CancelListener2(this));
    nameField.addKeyListener(new NameKeyListener(this));
    checkBox.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
    checkBox.setFocusPainted(false);
    checkBox.setText(Messages.getString("AdministratorEditor.17")); //$NON-NLS-1$
    buttonsPanel.setLayout(buttonsLayout);
    buttonsPanel.setBorder(null);
    formPanel.setBorder(formBorder);
    formPanel.setLayout(formLayout);
    northPanel.setBorder(northBorder);
    northPanel.setLayout(northLayout);
    serverRow.setLayout(serverRowLayout);
    urlRow.setLayout(urlRowLayout);
    passwordRow.setLayout(passwordRowLayout);
    nameRow.setLayout(nameRowLayout);
    helpPanel.setBackground(Color.lightGray);
    helpPanel.setBorder(helpBorder);
    helpPanel.setLayout(helpLayout);
    helpArea.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
    helpArea.setOpaque(false);
    helpArea.setEditable(false);
    helpArea.setText(Messages.getString("AdministratorEditor.19")); //$NON-NLS-1$
    helpArea.setLineWrap(true);
    helpArea.setWrapStyleWord(true);
    hintLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
    hintLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    hintLabel.setText(Messages.getString("AdministratorEditor.21")); //$NON-NLS-1$
    this.getContentPane().add(mainPanel);
    buttonPanel.add(saveButton);
    buttonPanel.add(cancelButton);
    // The order of adds sets the order on screen: name, password, the hint label directly under
    // the password, the two text rows, then the notify check box.
    formPanel.add(nameRow);
    formPanel.add(passwordRow);
    formPanel.add(hintPanel);
    formPanel.add(serverRow);
    formPanel.add(urlRow);
    formPanel.add(checkBox);
    nameRow.add(nameLabel);
    nameRow.add(nameField);
    passwordRow.add(passwordLabel);
    passwordRow.add(passwordField);
    urlRow.add(urlLabel);
    urlRow.add(urlField);
    serverRow.add(serverLabel);
    serverRow.add(serverField);
    hintPanel.add(hintLabel);
    buttonsPanel.add(buttonPanel, BorderLayout.EAST);
    mainPanel.add(formPanel, BorderLayout.CENTER);
    mainPanel.add(northPanel, BorderLayout.NORTH);
    mainPanel.add(buttonsPanel, BorderLayout.SOUTH);
    northPanel.add(helpPanel, BorderLayout.CENTER);
    helpPanel.add(helpArea, BorderLayout.CENTER);
  }

  /**
   * Copies each field into groupEntry in place, marks the dialog confirmed and hides it. For a
   * modal dialog, hiding it returns control to the code that showed it. The password string is
   * rebuilt from the char array that JPasswordField returns.
   */
  void save(ActionEvent event) {
    if (!groupEntry.isAdministratorUser()) {
      groupEntry.setUserName(nameField.getText());
    }
    groupEntry.setPassword(new String(passwordField.getPassword()));
    groupEntry.setEmail(serverField.getText());
    groupEntry.setPhone(urlField.getText());
    groupEntry.setNotify(checkBox.isSelected());
    confirmed = true;
    setVisible(false);
  }

  /**
   * Changes only the flag and the visibility; groupEntry is not touched.
   */
  void cancel(ActionEvent event) {
    confirmed = false;
    setVisible(false);
  }

  public boolean isConfirmed() {
    return confirmed;
  }

  /**
   * Save stays enabled unless the name equals GroupEntry.anyoneName, ignoring case; an empty name
   * also enables it.
   */
  private void updateSaveEnabled() {
    saveButton.setEnabled(nameField.getText().compareToIgnoreCase(GroupEntry.anyoneName)!=0 |
                          nameField.getText().length() == 0);
  }

  void onNameKey(KeyEvent event) {
    updateSaveEnabled();          
  }

  /**
   * Only the name field follows this flag; the password field, the two text fields and the check
   * box stay editable.
   */
  public void setEditable(boolean editable) {
    this.editable = editable;
    nameField.setEditable(editable);
  }

  /**
   * Runs through DialogOpenedListener when the window first opens, putting the cursor in the name
   * field.
   */
  public void onWindowOpened(WindowEvent event) {
    nameField.requestFocus();
  }
}
