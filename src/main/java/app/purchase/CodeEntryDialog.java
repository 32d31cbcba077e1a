/*
 * OK runs onOk, and only a serial that passes the check sets the key and the confirmed flag, both
 * at once. Callers that read isConfirmed and getKey after the constructor returns therefore see
 * either both or neither. Cancel, or closing the window, hides the dialog with confirmed false and
 * the key null.
 */
package app.purchase;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import app.core.AppWindow;
import app.settings.AppConstants;
import config.SerialKey;

/**
 * Asks for the owner name and serial number of an earlier installation, to price updates from
 * it. The serial must pass the licence check (SerialKey.verify); otherwise the entry is refused
 * and nothing changes. Modal: the constructor returns when the dialog is closed.
 */
public class CodeEntryDialog extends JDialog {
  private final JTextField nameField = new JTextField(24);
  private final JTextField serialField = new JTextField(24);
  private boolean confirmed = false;
  private ActivationKey key = null;

  public CodeEntryDialog(Frame owner, AppWindow session) {
    super(owner, "Update Pricing", true);
    JPanel form = new JPanel(new GridLayout(0, 1, 4, 4));
    form.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    form.add(new JLabel("Enter the owner name and serial number of your earlier version."));
    form.add(new JLabel("Owner name:"));
    form.add(nameField);
    form.add(new JLabel("Serial number:"));
    form.add(serialField);
    JButton okButton = new JButton("OK");
    JButton cancelButton = new JButton("Cancel");
    okButton.addActionListener(e -> onOk());
    cancelButton.addActionListener(e -> setVisible(false));
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(okButton);
    buttons.add(cancelButton);
    getContentPane().add(form, BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    // OK is the default button, so pressing Enter in either field submits the entry.
    getRootPane().setDefaultButton(okButton);
    pack();
    setLocationRelativeTo(owner);
    setVisible(true);
  }

  private void onOk() {
    String serial = serialField.getText().trim();
    SerialKey serialKey = new SerialKey(nameField.getText().trim(), serial, AppConstants.getInstallationSeed(), false);
    // When the check fails, the dialog stays open with both fields as typed, so the user can
    // correct them and press OK again.
    if (!serialKey.verify(true)) {
      JOptionPane.showMessageDialog(this, serialKey.getErrorMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
      return;
    }
    // The serial was trimmed before both the check and the parse, so leading or trailing spaces
    // never reach the code or the version.
    key = parse(serial);
    confirmed = true;
    setVisible(false);
  }

  /** Product code and major version from a serial "CODE.VERSION-NUMBER" (version 0 if absent). */
  static ActivationKey parse(String serial) {
    String prefix = SerialKey.extractPrefix(serial);
    // Example: a prefix "X.7" gives code "X" and version 7, and "X.b" gives code "X" and version
    // 0. A prefix with no dot is kept whole as the code, with version 0.
    int dot = prefix.indexOf('.');
    if (dot < 0)
      return new ActivationKey(0, prefix);
    int version;
    try {
      version = Integer.parseInt(prefix.substring(dot + 1));
    } catch (NumberFormatException e) {
      version = 0;
    }
    return new ActivationKey(version, prefix.substring(0, dot));
  }

  public boolean isConfirmed() {
    return confirmed;
  }

  public ActivationKey getKey() {
    return key;
  }
}
