/*
 * Swing panel that shows one session's state: a header title plus rows for host or user name,
 * status, user level and address. attach registers a ConnectionListener on the session. Each
 * status change flows through it to setStatus, which takes the status text from the session and
 * sets its colour by state. A failed state starts a 500 ms timer whose BlinkAction alternates the
 * colour between red and black until another state stops it. showInfo and setAccount fill the
 * remaining fields from a group entry and an account.
 */
package app.ftp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.Timer;

import session.Session;
import session.SessionListener;
import app.widgets.ScaledLabel;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;

public class PreviewPanel extends JPanel {
    /**
     * Set only by attach; setStatus and detach dereference it, so neither may run before attach.
     */
    private Session connection;
    ScaledLabel titleLabel = new ScaledLabel();
    ScaledLabel statusLabel = new ScaledLabel();
    JTextField hostField = new JTextField();
    JTextField statusField = new JTextField();
    ScaledLabel sessionLabel = new ScaledLabel();
    ScaledLabel userLabel = new ScaledLabel();
    JTextField userField = new JTextField();
    JTextField ipField = new JTextField();
    ScaledLabel ipLabel = new ScaledLabel();
    JPanel headerPanel = new JPanel();
    JPanel bodyPanel = new JPanel();
    AlignedFlowLayout bodyLayout = new AlignedFlowLayout();
    JPanel topPanel = new JPanel();
    JPanel middlePanel = new JPanel();
    BorderLayout mainLayout = new BorderLayout();
    ColumnLayout topLayout = new ColumnLayout();
    ColumnLayout middleLayout = new ColumnLayout();
    JPanel statusPanel = new JPanel();
    JPanel ipPanel = new JPanel();
    ColumnLayout ipLayout = new ColumnLayout();
    JPanel userPanel = new JPanel();
    BorderLayout statusLayout = new BorderLayout();
    BorderLayout userLayout = new BorderLayout();
    /**
     * Ticks every 500 ms; only setStatus starts it, and only for a failed state.
     */
    private Timer refreshTimer = new Timer(500, new BlinkAction(this));

    /**
     * One listener instance per panel, so detach removes exactly the object attach added.
     */
    private SessionListener listener = new ConnectionListener(this);

    public PreviewPanel() {
        try {
            // A failure while building is printed, and the panel keeps whatever parts were added
            // before it.
            buildUi();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void buildUi() {
        setSize(new Dimension(400, 100));
        setBorder(BorderFactory.createLoweredBevelBorder());

        titleLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
        titleLabel.setPreferredSize(new Dimension(65, 14));
        titleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        // Label texts come from Messages; a missing key shows as the key between exclamation
        // marks.
        titleLabel.setText(Messages.getString("ConnectionMonitorPanel.1")); //$NON-NLS-1$

        setLayout(mainLayout);
        statusLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
        statusLabel.setPreferredSize(new Dimension(45, 14));
        statusLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        statusLabel.setText(Messages.getString("ConnectionMonitorPanel.3")); //$NON-NLS-1$
        hostField.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 10));
        hostField.setForeground(Color.blue);
        hostField.setMaximumSize(new Dimension(75, Integer.MAX_VALUE));
        hostField.setPreferredSize(new Dimension(125, 19));
        hostField.setEditable(false);
        statusField.setFont(new java.awt.Font("Dialog", Font.BOLD, 11));
        statusField.setForeground(Color.blue);
        statusField.setMaximumSize(new Dimension(75, Integer.MAX_VALUE));
        statusField.setPreferredSize(new Dimension(75, 19));
        statusField.setEditable(false);
        sessionLabel.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
        sessionLabel.setPreferredSize(new Dimension(200, 16));
        sessionLabel.setHorizontalAlignment(SwingConstants.CENTER);
        sessionLabel.setText(Messages.getString("ConnectionMonitorPanel.7")); //$NON-NLS-1$
        // The font family for this label is itself read from the resources.
        userLabel.setFont(new java.awt.Font(Messages.getString("ConnectionMonitorPanel.8"), Font.PLAIN, 10)); //$NON-NLS-1$
        userLabel.setPreferredSize(new Dimension(65, 14));
        userLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        userLabel.setText(Messages.getString("ConnectionMonitorPanel.9")); //$NON-NLS-1$
        userField.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 10));
        userField.setForeground(Color.blue);
        userField.setMaximumSize(new Dimension(75, Integer.MAX_VALUE));
        userField.setPreferredSize(new Dimension(75, 19));
        userField.setEditable(false);
        ipField.setEditable(false);
        ipField.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 10));
        ipField.setForeground(Color.blue);
        ipField.setPreferredSize(new Dimension(75, 19));
        ipLabel.setText(Messages.getString("ConnectionMonitorPanel.12")); //$NON-NLS-1$
        ipLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        ipLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
        ipLabel.setPreferredSize(new Dimension(65, 14));

        bodyPanel.setLayout(bodyLayout);
        topPanel.setLayout(topLayout);
        middlePanel.setLayout(middleLayout);
        bodyPanel.setPreferredSize(new Dimension(300, 200));

        bodyLayout.setVgap(2);
        ipPanel.setLayout(ipLayout);
        statusPanel.setLayout(statusLayout);
        userPanel.setLayout(userLayout);

        // The header holds the centred session title at NORTH. The body holds three rows: title,
        // host and status; user label, level and an empty userPanel; then the address label and
        // field.
        headerPanel.add(sessionLabel);
        bodyPanel.add(topPanel);
        bodyPanel.add(middlePanel);
        bodyPanel.add(ipPanel);
        topPanel.add(titleLabel);
        topPanel.add(hostField);
        topPanel.add(statusPanel);

        // The field is pinned to the east edge, and the label takes the remaining width.
        statusPanel.add(statusField, BorderLayout.EAST);
        statusPanel.add(statusLabel, BorderLayout.CENTER);

        middlePanel.add(userLabel);
        middlePanel.add(userField);
        middlePanel.add(userPanel);

        ipPanel.add(ipLabel);
        ipPanel.add(ipField);

        add(bodyPanel, BorderLayout.CENTER);
        add(headerPanel, BorderLayout.NORTH);
    }

    public void attach(Frame frame, Session sessionrequest) {
        connection = sessionrequest;
        sessionrequest.addListener(listener);
    }

    public void detach() {
        // The timer is stopped first so a blinking status does not keep ticking after the panel
        // leaves the session.
        refreshTimer.stop();
        connection.removeListener(listener);
    }

    final void toggleBlink() {
        // Compares against the Color.red constant by reference. This works because this class only
        // ever assigns the constants, and each tick flips red to black and back.
        if (statusField.getForeground() == Color.red) {
            statusField.setForeground(Color.black);
        } else {
            statusField.setForeground(Color.red);
        }
    }

    public void setStatus(int state) {
        // Failed gives red and blinking; busy and closed give steady red; connected gives steady
        // blue. Other states keep the current colour and timer, but the text below is still
        // updated.
        if (state == Session.STATE_FAILED) {
            statusField.setForeground(Color.red);
            refreshTimer.start();
        }

        if (state == Session.STATE_BUSY) {
            statusField.setForeground(Color.red);
            refreshTimer.stop();
        }

        if (state == Session.STATE_CONNECTED) {
            statusField.setForeground(Color.blue);
            refreshTimer.stop();
        }

        if (state == Session.STATE_CLOSED) {
            statusField.setForeground(Color.red);
            refreshTimer.stop();
        }

        statusField.setText(connection.getStatusText(state));
    }

    public void setAccount(AccountRequest account) {
        // Shows the part of the account name after the first dot, so 123.host shows host; a name
        // without a dot is shown whole.
        ipField.setText(account.getSuffix());
    }

    public void showInfo(GroupEntry entry) {
        userField.setText(entry.getLevelName());

        // Anonymous entries show a fixed resource text in the host field instead of a user name.
        if (entry.isAnonymous()) {
            hostField.setText(Messages.getString("ConnectionMonitorPanel.14")); //$NON-NLS-1$
        } else {
            hostField.setText(entry.getUserName());
        }
    }
}
