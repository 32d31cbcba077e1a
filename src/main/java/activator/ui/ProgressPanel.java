/*
 * Shows a bold title over a bordered, wrapping text area that reports activation progress for an
 * ActivationDialog. The dialog sets the title and message through setTitle and setMessage, and
 * refresh disables the action, enables Next and shows the starting message. A double-click on the
 * message area can also rerun activation once the install limit held in the DataSource from
 * setPrefs is reached, but only after the user answers a prompt with a matching key.
 */
package activator.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import app.core.StringResources;
import session.DataSource;
import app.widgets.DelayedLabel;
import app.widgets.ScaledLabel;
import config.Checksum;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;

public class ProgressPanel extends BasePanel {

    /**
     * Null when built with the no-argument constructor; refresh and the activation call in
     * onResetClick need it set.
     */
    private ActivationDialog host;
    /**
     * Stays null until setPrefs is called, and onResetClick does nothing while it is null.
     */
    private DataSource prefs = null;
    private JPanel contentPanel = new JPanel();
    private AlignedFlowLayout progressLayout = new AlignedFlowLayout();
    private ScaledLabel messageLabel = new ScaledLabel();
    private JPanel barPanel = new JPanel();
    private Border barBorder = BorderFactory.createEmptyBorder(10, 10, 10, 10);
    private DelayedLabel messageArea = new DelayedLabel();
    private BorderLayout borderLayout = new BorderLayout();
    private ColumnLayout rootLayout = new ColumnLayout();

    public ProgressPanel() {
        try {
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ProgressPanel(ActivationDialog host) {
        super(false);
        try {
            this.host = host;
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initComponents() {
        messageArea.setBorder(null);
        messageArea.addMouseListener(new ResetClickAdapter(this));
        messageLabel.setFont(new Font("Dialog", Font.BOLD, 12));
        messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
        messageLabel.setText(StringResources.getString("activator.ProgressPanel.1"));
        barPanel.setBackground(Color.lightGray);
        barPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        barPanel.setLayout(borderLayout);
        messageArea.setFont(new Font("Dialog", Font.PLAIN, 12));
        messageArea.setOpaque(false);
        messageArea.setEditable(false);
        messageArea.setMargin(new Insets(5, 5, 5, 5));
        messageArea.setText("");
        messageArea.setLineWrap(true);
        messageArea.setWrapStyleWord(true);
        progressLayout.setAlignment(FlowLayout.CENTER);
        progressLayout.setVgap(20);
        contentPanel.setLayout(progressLayout);
        contentPanel.setBorder(barBorder);
        // Width is held at 450 px, while height may grow from 126 px up to 32767.
        contentPanel.setMaximumSize(new Dimension(450, 32767));
        contentPanel.setMinimumSize(new Dimension(450, 126));
        contentPanel.setOpaque(false);
        contentPanel.setPreferredSize(new Dimension(450, 126));
        rootLayout.setAlignment(1);
        setOpaque(false);
        contentPanel.add(messageLabel, null);
        contentPanel.add(barPanel, null);
        setLayout(rootLayout);
        barPanel.add(messageArea, java.awt.BorderLayout.CENTER);
        add(contentPanel, null);
    }

    /**
     * Hands the text to the DelayedLabel as pending text instead of setting it directly, whereas
     * refresh sets its text immediately.
     */
    public void setMessage(String ms) {
        messageArea.setPendingText(ms);
    }

    @Override
    public void refresh() {
        host.setActionEnabled(false);
        host.setNextEnabled(true);
        messageArea.setText(StringResources.getString("activator.ProgressPanel.4"));
    }

    public void setTitle(String ms) {
        messageLabel.setText(ms);
    }

    public void setPrefs(DataSource prefs) {
        this.prefs = prefs;

        // Only prints a fixed marker to standard output; it has no effect on the panel.
        System.out.println("Prefs Stop");
    }

    // Double-click once the install limit is reached: asks for a time-based key that resets all installs
    void onResetClick(MouseEvent event) {
        // Only a click count of exactly 2 passes, so single and triple clicks are ignored.
        if (event.getClickCount() != 2)
            return;

        if (prefs == null)
            return;

        if (prefs.getInstallCount() < prefs.getInstallLimit())
            return;

        // The current time in milliseconds is shown as upper-case hex (1000 becomes 3E8) and also
        // fed to Checksum.compute, so each prompt expects a different key.
        long code = System.currentTimeMillis();
        String hexCode = Long.toHexString(code).toUpperCase();
        String resetKey = Checksum.compute(0L, code);
        String enteredKey = JOptionPane.showInputDialog("Reset all installs. Code=" + hexCode + " \nEnter the key.");

        if (enteredKey == null)
            return;

        // Matches only when resetKey equals a dash followed by the entered text, ignoring case; a
        // cancelled prompt already returned above.
        if (("-" + enteredKey).equalsIgnoreCase(resetKey))
            host.runActivation();
    }
}
