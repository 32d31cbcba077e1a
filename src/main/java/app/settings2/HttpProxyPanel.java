/*
 * Edits the HTTP proxy host, port and optional user name and password inside one titled group, and
 * moves them to and from AppSettings as a four-string array. setSettings must run first: it stores
 * the settings object and calls loadFields, which fills the fields and clears the dirty flag. The
 * four key listeners set dirty whenever a key is typed in a field. saveFields writes the array and
 * flushes preferences only while dirty is set. The authentication check box drives
 * updateAuthFields, which shows or hides the credential inputs and empties them when unchecked.
 */
package app.settings2;

import java.awt.Color;
import java.awt.Dimension;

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

public class HttpProxyPanel extends JPanel {
	/**
	 * The four key listeners set this when a key is typed in any field, and loadFields and
	 * setSettings clear it; saveFields writes nothing while it is false. It is package-private so
	 * those listeners can reach it.
	 */
	boolean dirty = false;
	/**
	 * Null until setSettings runs, so loadFields and saveFields must not be called before it.
	 */
	private AppSettings store;
	private final TitledBorder border
			= new TitledBorder(
			BorderFactory.createLineBorder(Color.black, 1),
			StringResources.getString("settings.HttpProxyPanel.0"));

	private final AlignedFlowLayout layout = new AlignedFlowLayout();
	private final JPanel hostRow = new JPanel();
	private final JLabel hostLabel = new JLabel();
	private final ColumnLayout hostRowLayout = new ColumnLayout();
	private final JPanel groupPanel = new JPanel();
	private final AlignedFlowLayout groupLayout = new AlignedFlowLayout();
	private final JTextField hostField = new JTextField();
	private final JPanel portRow = new JPanel();
	private final JLabel portLabel = new JLabel();
	private final JTextField portField = new JTextField();
	private final JPanel userRow = new JPanel();
	private final JPanel passRow = new JPanel();
	private final JLabel userLabel = new JLabel();
	private final JTextField userField = new JTextField();
	private final JLabel passLabel = new JLabel();
	private final JPasswordField passField = new JPasswordField();
	private final JCheckBox authCheckBox = new JCheckBox();

	/**
	 * Setup errors are printed rather than thrown, so the panel is still created if initComponents
	 * fails partway.
	 */
	public HttpProxyPanel() {
		try {
			initComponents();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the group in display order: host row, port row, check box, user row, password row.
	 * Each label gets the same 100 by 24 preferred size, so the fields beside them line up.
	 */
	private void initComponents() {
		border.setTitleFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
		this.setLayout(layout);
		this.setOpaque(false);
		hostLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
		hostLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		hostLabel.setPreferredSize(new Dimension(100, 24));
		hostLabel.setText(StringResources.getString("settings.HttpProxyPanel.3"));
		hostRow.setLayout(hostRowLayout);
		hostRow.setOpaque(false);
		layout.setVgap(10);
		groupPanel.setLayout(groupLayout);
		groupPanel.setOpaque(false);
		groupPanel.setBorder(border);
		groupPanel.add(hostRow);
		hostRow.add(hostLabel);
		hostRow.add(hostField);
		hostField.addKeyListener(new ProxyHostKeyListener(this));
		hostField.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 13));
		this.add(groupPanel);
		groupPanel.add(portRow);
		portRow.setOpaque(false);
		portRow.setLayout(new BoxLayout(portRow, BoxLayout.X_AXIS));
		portRow.add(portLabel);
		portLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		portLabel.setHorizontalTextPosition(SwingConstants.LEADING);
		portLabel.setPreferredSize(new Dimension(100, 24));
		portLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
		portLabel.setText(StringResources.getString("settings.HttpProxyPanel.6"));
		portRow.add(portField);
		portField.addKeyListener(new ProxyPortKeyListener(this));
		portField.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 13));
		groupPanel.add(authCheckBox);
		authCheckBox.setOpaque(false);
		authCheckBox.setFocusPainted(false);
		authCheckBox.addActionListener(new AuthToggleListener(this));
		authCheckBox.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
		authCheckBox.setText(StringResources.getString("settings.HttpProxyPanel.9"));
		groupPanel.add(userRow);
		userRow.setOpaque(false);
		userRow.setLayout(new BoxLayout(userRow, BoxLayout.X_AXIS));
		userRow.add(userLabel);
		userLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		userLabel.setPreferredSize(new Dimension(100, 24));
		userLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
		userLabel.setText(StringResources.getString("settings.HttpProxyPanel.11"));
		userRow.add(userField);
		userField.addKeyListener(new ProxyUserKeyListener(this));
		userField.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 13));
		groupPanel.add(passRow);
		passRow.setOpaque(false);
		passRow.setLayout(new BoxLayout(passRow, BoxLayout.X_AXIS));
		passRow.add(passLabel);
		passLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		passLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
		passLabel.setPreferredSize(new Dimension(100, 24));
		passLabel.setText(StringResources.getString("settings.HttpProxyPanel.14"));
		passRow.add(passField);
		passField.addKeyListener(new ProxyPasswordKeyListener(this));
		passField.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 13));
	}

	/**
	 * Reads the check box state and applies it to both labels and both inputs; the row panels
	 * themselves stay in place. Unchecking also empties the user and password text, so a later
	 * save stores blank credentials once dirty is set.
	 */
	final void updateAuthFields() {
		userLabel.setVisible(authCheckBox.isSelected());
		passLabel.setVisible(authCheckBox.isSelected());
		userField.setVisible(authCheckBox.isSelected());
		passField.setVisible(authCheckBox.isSelected());
		if (!authCheckBox.isSelected()) {
			userField.setText("");
			passField.setText("");
		}
	}

	/**
	 * Expects getProxies to return host, port, user and password in that order; an array of any
	 * other length leaves the fields as they were.
	 */
	void loadFields() {
		// host, port, user, password
		String[] proxy = store.getProxies("HTTP");
		if (proxy.length == 4) {
			hostField.setText(proxy[0]);
			portField.setText(proxy[1]);
			userField.setText(proxy[2]);
			passField.setText(proxy[3]);
			// The box is checked only when a user name is stored. For example {"host", "8080", "",
			// ""} leaves it unchecked, and updateAuthFields then hides the empty credential
			// inputs.
			authCheckBox.setSelected(userField.getText().length() > 0);
		}
		updateAuthFields();
		// setText fires no key events, so filling the fields does not mark them dirty; typing
		// after this point does.
		dirty = false;
	}

	void setSettings(AppWindow window) {
		store = window.getAppSettings();
		loadFields();
		dirty = false;
	}

	/**
	 * Trims host, port and user but keeps the password exactly as typed. It then writes the four
	 * values in the order loadFields reads them and flushes the store.
	 */
	void saveFields() {
		if (!dirty)
			return;
		String[] value = new String[4];
		value[0] = hostField.getText().trim();
		value[1] = portField.getText().trim();
		value[2] = userField.getText().trim();
		value[3] = new String(passField.getPassword());
		store.setProxies("HTTP", value);
		store.flushPrefs();
	}
}
