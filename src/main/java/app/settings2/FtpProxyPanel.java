/*
 * Edits the FTP proxy host, port, user and password kept in the application settings. bind takes
 * the settings from the window and calls loadSettings, which fills the fields from a four-element
 * array and ticks the checkbox only when a user name is present. saveSettings later writes the
 * four values back as one array in the same order and flushes them. A shared changed flag gates
 * saving: the key listeners on all four fields raise it, and so does unticking the checkbox. bind
 * must run before loadSettings or saveSettings, since both read the settings field that bind
 * fills.
 */
package app.settings2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import app.AppSettings;
import app.core.AppWindow;
import app.core.StringResources;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;

public class FtpProxyPanel extends JPanel  {

    // set by the key listeners and by unticking the checkbox; saveSettings() writes only when this is true
    boolean changed = false;

    /**
     * Null until bind runs; loadSettings and saveSettings both dereference it.
     */
    private AppSettings settings;
    private final TitledBorder border = new TitledBorder(BorderFactory.createLineBorder(Color.black, 1), StringResources.getString("settings.FTPProxyPanel.0"));
    private final AlignedFlowLayout outerLayout = new AlignedFlowLayout();
    private final JPanel hostRow = new JPanel();
    private final JLabel hostLabel = new JLabel();
    private final ColumnLayout hostRowLayout = new ColumnLayout();
    private final JPanel fieldsPanel = new JPanel();
    private final AlignedFlowLayout fieldsLayout = new AlignedFlowLayout();
    private final JTextField hostField = new JTextField();
    private final JPanel portRow = new JPanel();
    private final JLabel portLabel = new JLabel();
    private final JTextField portField = new JTextField();
    private final JPanel userRow = new JPanel();
    private final JPanel passwordRow = new JPanel();
    private final JLabel userLabel = new JLabel();
    private final JTextField userField = new JTextField();
    private final JLabel passwordLabel = new JLabel();
    private final JPasswordField passwordField = new JPasswordField();
  private final JCheckBox enableCheckBox = new JCheckBox();

  /**
   * Any exception while building components is printed and swallowed, so the panel may come up
   * only partly built.
   */
  public FtpProxyPanel() {
    try {
      initComponents();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Adds the rows to fieldsPanel in the order host, port, enable checkbox, user, password. Each
   * label is right-aligned at 100 by 24 so the fields start at the same x. Each text field gets a
   * key listener that raises changed, and the checkbox gets the listener that calls
   * updateFtpFields.
   */
  private void initComponents() {
    border.setTitleFont(new Font("Dialog", Font.BOLD, 11));
    this.setLayout(outerLayout);
    this.setOpaque(false);
    hostLabel.setFont(new Font("Dialog", Font.BOLD, 11));
    hostLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    hostLabel.setPreferredSize(new Dimension(100, 24));
    hostLabel.setText(StringResources.getString("settings.FTPProxyPanel.3"));
    // The host row uses ColumnLayout, while the port, user and password rows use a horizontal
    // BoxLayout.
    hostRow.setLayout(hostRowLayout);
    hostRow.setOpaque(false);
    outerLayout.setVgap(10);
    fieldsPanel.setLayout(fieldsLayout);
    fieldsPanel.setOpaque(false);
    fieldsPanel.setBorder(border);
    fieldsPanel.add(hostRow);
    hostRow.add(hostLabel);
    hostRow.add(hostField);
    hostField.addKeyListener(new FtpProxyUserKeyListener(this));
    hostField.setFont(new Font("Dialog", Font.BOLD, 13));
    add(fieldsPanel);
    fieldsPanel.add(portRow);
    portRow.setOpaque(false);
    portRow.setLayout(new BoxLayout(portRow, BoxLayout.X_AXIS));
    portRow.add(portLabel);
    portLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    portLabel.setHorizontalTextPosition(SwingConstants.LEADING);
    portLabel.setPreferredSize(new Dimension(100,24));
    portLabel.setFont(new Font("Dialog", Font.BOLD, 11));
    portLabel.setText(StringResources.getString("settings.FTPProxyPanel.6"));
    portRow.add(portField);
    portField.addKeyListener(new FtpProxyHostKeyListener(this));
    portField.setFont(new Font("Dialog", Font.BOLD, 13));
    fieldsPanel.add(enableCheckBox);
    enableCheckBox.setOpaque(false);
    enableCheckBox.setFocusPainted(false);
    enableCheckBox.addActionListener(new FtpProxyEnableListener(this));
    enableCheckBox.setFont(new Font("Dialog", Font.BOLD, 11));
    enableCheckBox.setText(StringResources.getString("settings.FTPProxyPanel.9"));
    fieldsPanel.add(userRow);
    userRow.setOpaque(false);
    userRow.setLayout(new BoxLayout(userRow, BoxLayout.X_AXIS));
    userRow.add(userLabel);
    userLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    userLabel.setPreferredSize(new Dimension(100,24));
    userLabel.setFont(new Font("Dialog", Font.BOLD, 11));
    userLabel.setText(StringResources.getString("settings.FTPProxyPanel.11"));
    userRow.add(userField);
    userField.addKeyListener(new FtpProxyPortKeyListener(this));
    userField.setFont(new Font("Dialog", Font.BOLD, 13));
    fieldsPanel.add(passwordRow);
    passwordRow.setOpaque(false);
    passwordRow.setLayout(new BoxLayout(passwordRow, BoxLayout.X_AXIS));
    passwordRow.add(passwordLabel);
    passwordLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    passwordLabel.setFont(new Font("Dialog", Font.BOLD, 11));
    passwordLabel.setPreferredSize(new Dimension(100, 24));
    passwordLabel.setText(StringResources.getString("settings.FTPProxyPanel.14"));
    passwordRow.add(passwordField);
    passwordField.addKeyListener(new FtpProxyPasswordKeyListener(this));
    passwordField.setFont(new Font("Dialog", Font.BOLD, 13));
  }

  /**
   * Shows the user and password labels and fields only while the checkbox is ticked; the row
   * panels themselves stay in place. Unticking also empties both fields and raises changed, so the
   * cleared credentials get saved. Example: user "u1" loaded, then unticking leaves user and
   * password empty and changed true.
   */
  final void updateFtpFields() {
    userLabel.setVisible(enableCheckBox.isSelected());
    passwordLabel.setVisible(enableCheckBox.isSelected());
    userField.setVisible(enableCheckBox.isSelected());
    passwordField.setVisible(enableCheckBox.isSelected());

    if (!enableCheckBox.isSelected()) {
      userField.setText("");
      passwordField.setText("");
      changed = true;
    }
  }

  /**
   * Expects getProxies("FTP") to return host, port, user and password in that order. With any
   * other length the fields keep their current text, but updateFtpFields still runs against the
   * current checkbox state.
   */
  void loadSettings() {
    String[] values = settings.getProxies("FTP");

    if (values.length == 4) {
      hostField.setText(values[0]);
      portField.setText(values[1]);
      userField.setText(values[2]);
      passwordField.setText(values[3]);

      // Example: values {"proxy", "8021", "", ""} leave the box unticked, so updateFtpFields then
      // hides and clears the credential fields.
      enableCheckBox.setSelected(userField.getText().length()>0);
    }

    updateFtpFields();

    // Reset after updateFtpFields, because that call sets changed when the box is unticked;
    // loading alone therefore never counts as an edit.
    changed = false;
  }

  /**
   * Stores the window's settings before loading, because loadSettings reads through that field.
   */
  void bind (final AppWindow window) {
    this.settings = window.getAppSettings();

    loadSettings();

    changed = false;
  }

  /**
   * Skips writing unless a key was typed or the checkbox was unticked; ticking the checkbox alone
   * never sets the flag, so it is not saved by itself.
   */
  void saveSettings() {
    if (!changed) return;

    String[] values;

    values = new String[4];

    // Host, port and user are trimmed. The password is kept exactly as typed and built from the
    // char array the password field returns.
    values[0] = hostField.getText().trim();
    values[1] = portField.getText().trim();
    values[2] = userField.getText().trim();
    values[3] = new String(passwordField.getPassword());

    // Written in the same index order loadSettings reads, then flushPrefs persists it.
    settings.setProxies("FTP", values);
    settings.flushPrefs();
  }
}
