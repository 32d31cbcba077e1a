/*
 * Shows a dialog where the user lifts a drill's restrictions by typing an unlock code. loadKey
 * fills two labels: a serial taken from the drill's file name and a four-digit hex time code.
 * onUnlock later reads those label texts back, together with the drill's tag, to compute the code
 * it expects. A match clears the drill's restriction flags and sets unlocked, which the caller
 * reads through isUnlocked once the dialog has been hidden.
 */
package app.dialogs2;

import app.core.AppWindow;
import app.core.StringResources;
import app.drill.Drill;
import app.widgets.AntialiasedButton;
import app.widgets.ScaledLabel;
import config.Checksum;
import config.FileUtils;
import config.WindowUtils;
import layout.LayoutConstraints;
import layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;

public class DrillUnlockerDialog extends JDialog
{
    /**
     * Builds the dialog without a drill and without calling loadKey, so the serial and time code
     * labels keep their placeholder text.
     */
    public DrillUnlockerDialog(Frame frame, String title, boolean modal)
    {
        super(frame, title, modal);
        unlocked = false;
        failedAttempts = 0;
        try
        {
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            initComponents();
            pack();
            WindowUtils.center(frame, this);
            WindowUtils.setDefaultButton(getRootPane(), unlockButton, exitButton);
            return;
        }
        catch(Exception exception)
        {
            // Any setup failure is printed and swallowed, so the constructor still returns a
            // dialog that may be only partly built.
            exception.printStackTrace();
        }
    }

    /**
     * Delegates with no owner frame, an empty title and a non-modal dialog.
     */
    public DrillUnlockerDialog()
    {
        this(null, "", false);
    }

    public DrillUnlockerDialog(AppWindow owner, Drill drill1)
    {
        super(owner.getDisplayHelper().getFrame(), StringResources.getString("menuTools.DrillUnlocker.1"), true);
        unlocked = false;
        failedAttempts = 0;
        try
        {
            // drill must be set before loadKey, which reads its file name and designer; onUnlock
            // later reads its tag.
            drill = drill1;
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            initComponents();
            // loadKey runs after initComponents so that its texts replace the "..." placeholders
            // set there.
            loadKey();
            pack();
            WindowUtils.center(owner.getDisplayHelper().getFrame(), this);
            WindowUtils.setDefaultButton(getRootPane(), unlockButton, exitButton);
            return;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    private void initComponents()
    {
        mainPanel.setLayout(mainLayout);
        infoPane.setFont(new Font("SansSerif", Font.PLAIN, 10));
        infoPane.setOpaque(false);
        // The info text is resource strings 3 through 12, joined in order with no separators.
        infoPane.setText((new StringBuilder(String.valueOf(StringResources.getString("menuTools.DrillUnlocker.3")))).append(StringResources.getString("menuTools.DrillUnlocker.4")).append(StringResources.getString("menuTools.DrillUnlocker.5")).append(StringResources.getString("menuTools.DrillUnlocker.6")).append(StringResources.getString("menuTools.DrillUnlocker.7")).append(StringResources.getString("menuTools.DrillUnlocker.8")).append(StringResources.getString("menuTools.DrillUnlocker.9")).append(StringResources.getString("menuTools.DrillUnlocker.10")).append(StringResources.getString("menuTools.DrillUnlocker.11")).append(StringResources.getString("menuTools.DrillUnlocker.12")).toString());
        exitButton.setFocusPainted(false);
        exitButton.setText(StringResources.getString("common.Exit"));
        // Both buttons forward to this dialog through small listener classes: exit goes to onExit
        // and unlock goes to onUnlock.
        exitButton.addActionListener(new CloseListener(this));
        timeCodeLabel.setFont(new Font("Dialog", Font.BOLD, 12));
        timeCodeLabel.setForeground(Color.red);
        timeCodeLabel.setHorizontalAlignment(SwingConstants.LEFT);
        timeCodeLabel.setText("...");
        buttonPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        buttonPanel.setLayout(buttonLayout);
        titleLabel.setFont(new Font("Dialog", Font.BOLD, 12));
        titleLabel.setText(StringResources.getString("menuTools.DrillUnlocker.17"));
        headingLabel.setHorizontalAlignment(SwingConstants.CENTER);
        headingLabel.setText(StringResources.getString("menuTools.DrillUnlocker.18"));
        textPanel.setBackground(Color.white);
        textPanel.setBorder(BorderFactory.createEtchedBorder());
        textPanel.setOpaque(false);
        textPanel.setLayout(borderLayout);
        messageArea.setFont(new Font("SansSerif", Font.PLAIN, 12));
        messageArea.setOpaque(false);
        messageArea.setEditable(false);
        keyLabel.setBackground(Color.white);
        keyLabel.setText(StringResources.getString("menuTools.DrillUnlocker.20"));
        northPanel.setLayout(northLayout);
        northPanel.setBackground(Color.white);
        northPanel.setOpaque(false);
        unlockButton.setFont(new Font("Dialog", Font.PLAIN, 10));
        unlockButton.setFocusPainted(false);
        unlockButton.setText(StringResources.getString("menuTools.DrillUnlocker.22"));
        unlockButton.addActionListener(new UnlockListener(this));
        serialLabel.setFont(new Font("Dialog", Font.BOLD, 12));
        serialLabel.setForeground(Color.red);
        serialLabel.setText("...");
        titleLabel2.setFont(new Font("Dialog", Font.BOLD, 12));
        titleLabel2.setText(StringResources.getString("menuTools.DrillUnlocker.26"));
        statusLabel.setFont(new Font("Dialog", Font.BOLD, 12));
        statusLabel.setText(StringResources.getString("menuTools.DrillUnlocker.28"));
        getContentPane().add(mainPanel);
        buttonPanel.add(unlockButton, new LayoutConstraints(5, 70, 120, 20));
        buttonPanel.add(timeCodeLabel, new LayoutConstraints(57, 25, -1, -1));
        buttonPanel.add(titleLabel, new LayoutConstraints(8, 45, -1, -1));
        buttonPanel.add(inputField, new LayoutConstraints(38, 43, 56, -1));
        buttonPanel.add(titleLabel2, new LayoutConstraints(8, 5, -1, -1));
        buttonPanel.add(statusLabel, new LayoutConstraints(8, 25, -1, -1));
        buttonPanel.add(serialLabel, new LayoutConstraints(52, 5, -1, -1));
        mainPanel.add(exitButton, new LayoutConstraints(389, 439, 71, -1));
        mainPanel.add(textPanel, new LayoutConstraints(5, 26, 450, 120));
        textPanel.add(messageArea, "Center");
        textPanel.add(northPanel, "North");
        northPanel.add(keyLabel, "Center");
        mainPanel.add(headingLabel, new LayoutConstraints(5, 8, 450, -1));
        mainPanel.add(infoPane, new LayoutConstraints(5, 153, 450, -1));
        mainPanel.add(buttonPanel, new LayoutConstraints(167, 339, 135, 101));
    }

    /**
     * Fills the serial, time code, designer and key labels from the drill and resets unlocked.
     * Each call picks a new time code, so a code computed for an earlier one no longer matches.
     */
    private void loadKey()
    {
        String s = "";
        String s1 = drill.getFileName();
        s1 = FileUtils.baseName(s1);
        // The serial is at most the first eight characters, uppercased and then trimmed. A base
        // name "Halftime2024" gives "HALFTIME", and "show" gives "SHOW"; trimming after the cut
        // can leave fewer than eight characters.
        if(s1.length() > 8)
            s = s1.substring(0, 8).toUpperCase().trim();
        else
            s = s1.toUpperCase().trim();
        serialLabel.setText(s);
        // The time code is the last four hex digits of the current time in milliseconds,
        // uppercased; for example, "18F3A2B4C1D" yields "4C1D".
        String s2 = Long.toHexString(System.currentTimeMillis()).toUpperCase();
        s2 = s2.substring(s2.length() - 4);
        timeCodeLabel.setText(s2);
        if(drill.designer != null)
            messageArea.setText(drill.designer);
        // The key label shows the full base name, not the eight-character serial.
        keyLabel.setText((new StringBuilder(String.valueOf(StringResources.getString("menuTools.DrillUnlocker.29")))).append(s1).toString());
        unlocked = false;
    }

    /**
     * Hides the dialog instead of disposing it; for a modal dialog this returns control to the
     * code that showed it, which can then call isUnlocked.
     */
    void onExit(ActionEvent actionevent)
    {
        setVisible(false);
    }

    void onUnlock(ActionEvent actionevent)
    {
        boolean flag = false;
        String s = inputField.getText();
        String s1 = "";
        int i;
        // Only input beginning with "A-", in any case, is checked at all; anything else counts as
        // a failed attempt.
        if(s.toUpperCase().startsWith("A-"))
        {
            s1 = serialLabel.getText();
            // The expected value is the int sum of the checksums of the serial label text, the
            // time code label text and the drill's tag, and it wraps on overflow.
            i = Checksum.compute(s1);
            s1 = timeCodeLabel.getText();
            i += Checksum.compute(s1);
            i += Checksum.compute(drill.tag);
            // The whole typed text is compared, ignoring case, against 'A' followed by the encoded
            // sum.
            s1 = (new StringBuilder(String.valueOf('A'))).append(Checksum.encode(i)).toString();
            if(s1.compareToIgnoreCase(s) == 0)
                flag = true;
        }
        if(flag)
        {
            // A match clears the mirrored, reversed, twoSided, countRestricted and locked flags
            // and marks the drill dirty.
            drill.mirrored = false;
            drill.reversed = false;
            drill.twoSided = false;
            drill.countRestricted = false;
            drill.locked = false;
            drill.dirty = true;
            unlocked = true;
            // Message type -1 is JOptionPane.PLAIN_MESSAGE; the failure message below uses 0,
            // which is ERROR_MESSAGE.
            JOptionPane.showMessageDialog(this, StringResources.getString("menuTools.DrillUnlocker.31"), StringResources.getString("menuTools.DrillUnlocker.32"), -1);
            setVisible(false);
        } else
        {
            JOptionPane.showMessageDialog(this, StringResources.getString("menuTools.DrillUnlocker.33"), StringResources.getString("menuTools.DrillUnlocker.34"), 0);
            // failedAttempts is zeroed only in the constructors, so failures add up across
            // showings. The third failure makes the count 3, which exceeds 2 and hides the dialog.
            failedAttempts++;
            if(failedAttempts > 2)
                setVisible(false);
        }
    }

    /**
     * True only after a matching code since the last loadKey; it stays false when the dialog is
     * closed without one.
     */
    public boolean isUnlocked()
    {
        return unlocked;
    }

    private JPanel mainPanel = new JPanel();
    private TableLayout mainLayout = new TableLayout();
    private JTextPane infoPane = new JTextPane();
    private AntialiasedButton exitButton = new AntialiasedButton();
    private JPanel buttonPanel = new JPanel();
    private ScaledLabel timeCodeLabel = new ScaledLabel();
    private ScaledLabel titleLabel = new ScaledLabel();
    private JTextField inputField = new JTextField();
    private TableLayout buttonLayout = new TableLayout();
    private ScaledLabel headingLabel = new ScaledLabel();
    private JPanel textPanel = new JPanel();
    private JTextPane messageArea = new JTextPane();
    private BorderLayout borderLayout = new BorderLayout();
    private JPanel northPanel = new JPanel();
    private ScaledLabel keyLabel = new ScaledLabel();
    private BorderLayout northLayout = new BorderLayout();
    private AntialiasedButton unlockButton = new AntialiasedButton();
    /**
     * Set by onUnlock on a match, reset by loadKey and read through isUnlocked.
     */
    private boolean unlocked;
    private Drill drill;
    private ScaledLabel serialLabel = new ScaledLabel();
    private ScaledLabel titleLabel2 = new ScaledLabel();
    private ScaledLabel statusLabel = new ScaledLabel();
    private int failedAttempts;
}
