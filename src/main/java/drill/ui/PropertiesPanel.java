/*
 * Edits a drill's notes text and option flags and can lock them behind a password. The
 * two-argument constructor copies the drill's fields into the widgets and starts in the locked
 * state when the drill is locked and has a stored password. Small listener classes route widget
 * events to onOptionTwoChanged, onLockClicked and onUnlockRequested, which share the secret field
 * with saveState. Widget edits stay in the panel until saveState copies them back into the drill
 * and marks it dirty.
 */
package drill.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;

import app.core.AppWindow;
import app.core.StringResources;
import app.drill.Drill;
import app.widgets.AntialiasedButton;
import app.widgets.AntialiasedCheckBox;
import app.widgets.ScaledLabel;
import layout.AlignedFlowLayout;
import config.Checksum;

public class PropertiesPanel extends JPanel {
    private final String resetSuffix = ".reset";
    /**
     * Parent for the help dialog; set only by the two-argument constructor.
     */
    Frame ownerFrame;
    private AppWindow settings;
    /**
     * Drill being edited; read by the two-argument constructor and written back by saveState.
     */
    private Drill item = null;
    /**
     * Current lock password: loaded from the drill's tag, replaced when the user confirms a new
     * one in onLockClicked, and saved back to the tag by saveState.
     */
    private String secret = null;
    private final JPanel buttonPanel = new JPanel();
    private final AntialiasedCheckBox optionOneBox = new AntialiasedCheckBox();
    private final AntialiasedCheckBox optionTwoBox = new AntialiasedCheckBox();
    private final AntialiasedCheckBox optionThreeBox = new AntialiasedCheckBox();
    private final AntialiasedCheckBox lockBox = new AntialiasedCheckBox();
    private final AntialiasedCheckBox helpBox = new AntialiasedCheckBox();
    private final AntialiasedCheckBox optionFourBox = new AntialiasedCheckBox();
    private final ScaledLabel titleLabel = new ScaledLabel();
    private final ScaledLabel subtitleLabel = new ScaledLabel();
    private final AntialiasedButton unlockButton = new AntialiasedButton();
    private final JPanel textPanel = new JPanel();
    private final JTextArea notesArea = new JTextArea();
    private final BorderLayout textLayout = new BorderLayout();
    private final AlignedFlowLayout buttonLayout = new AlignedFlowLayout();
    private final JPanel footerPanel = new JPanel();
    private final BorderLayout footerLayout = new BorderLayout();

    /**
     * Builds the widgets only, with no drill or settings attached; any exception is printed
     * instead of thrown.
     */
    public PropertiesPanel() {
        try {
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the drill and settings, builds the widgets, then fills them from the drill; any
     * exception is printed, leaving a partly initialised panel.
     */
    public PropertiesPanel(Drill item, AppWindow settings) {
        try {
            this.item = item;
            this.settings = settings;
            ownerFrame = settings.getDisplayHelper().getFrame();

            initComponents();

            setBackground(settings.getDisplayHelper().getBackgroundColor());

            notesArea.setText(item.designer);
            optionThreeBox.setSelected(item.mirrored);
            optionTwoBox.setSelected(item.reversed);
            optionFourBox.setSelected(item.twoSided);
            optionOneBox.setSelected(item.bordered);
            helpBox.setSelected(item.countRestricted);
            lockBox.setSelected(item.locked);
            secret = item.tag;

            // Editing starts locked only when the lock flag is set and a password exists, so a
            // locked drill without a tag opens editable.
            if (item.locked && secret != null) {
                disableEditing();
            } else {
                enableEditing();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stacks the widgets in a centred flow: title, notes area in a bevelled panel, subtitle, the
     * four option boxes, the help box, then a footer holding the lock box and, at its east side,
     * the unlock button.
     */
    private void initComponents() {
        setLayout(new BorderLayout());
        notesArea.setBorder(null);
        buttonPanel.setLayout(buttonLayout);
        buttonPanel.setOpaque(false);

        add(buttonPanel);

        optionOneBox.setText(StringResources.getString("drill.PnlProperties.1"));
        optionOneBox.setFont(new Font("Dialog", Font.PLAIN, 11));
        optionOneBox.setFocusPainted(false);
        optionOneBox.setOpaque(false);

        optionTwoBox.setText(StringResources.getString("drill.PnlProperties.3"));
        optionTwoBox.setFont(new Font("Dialog", Font.PLAIN, 11));
        optionTwoBox.setFocusPainted(false);
        optionTwoBox.setOpaque(false);

        optionTwoBox.addChangeListener(new OptionTwoListener(this));

        optionThreeBox.setText(StringResources.getString("drill.PnlProperties.5"));
        optionThreeBox.setFont(new Font("Dialog", Font.PLAIN, 11));
        optionThreeBox.setFocusPainted(false);
        optionThreeBox.setOpaque(false);

        lockBox.setText(StringResources.getString("drill.PnlProperties.7"));
        lockBox.setFont(new Font("Dialog", Font.PLAIN, 11));
        lockBox.setFocusPainted(false);
        lockBox.setOpaque(false);

        // The handler reads the box's selected state when a click arrives, so it only prompts when
        // the click left the box ticked.
        lockBox.addMouseListener(new LockMouseListener(this));

        helpBox.setText(StringResources.getString("drill.PnlProperties.9"));
        helpBox.setFont(new Font("Dialog", Font.PLAIN, 11));

        helpBox.addActionListener(new HelpActionListener(this));

        helpBox.setFocusPainted(false);
        helpBox.setOpaque(false);

        optionFourBox.setText(StringResources.getString("drill.PnlProperties.12"));
        optionFourBox.setFont(new Font("Dialog", Font.PLAIN, 11));
        optionFourBox.setFocusPainted(false);
        optionFourBox.setOpaque(false);

        titleLabel.setFont(new Font("Dialog", Font.BOLD, 11));
        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        titleLabel.setText(StringResources.getString("drill.PnlProperties.15"));

        subtitleLabel.setFont(new Font("Dialog", Font.BOLD, 11));
        subtitleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        subtitleLabel.setText(StringResources.getString("drill.PnlProperties.17"));

        unlockButton.setFont(new Font("Dialog", Font.PLAIN, 10));
        unlockButton.setFocusPainted(false);
        unlockButton.setText(StringResources.getString("drill.PnlProperties.19"));

        unlockButton.addActionListener(new UnlockActionListener(this));

        notesArea.setLineWrap(true);
        notesArea.setFont(new Font("Serif", Font.PLAIN, 12));
        notesArea.setPreferredSize(new Dimension(10, 100));
        textPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        textPanel.setLayout(textLayout);
        footerPanel.setLayout(footerLayout);
        buttonLayout.setAlignment(FlowLayout.CENTER);
        buttonLayout.setVgap(2);

        footerPanel.setOpaque(false);
        textPanel.add(notesArea, BorderLayout.CENTER);
        buttonPanel.add(titleLabel, null);
        buttonPanel.add(textPanel, null);
        buttonPanel.add(subtitleLabel, null);
        buttonPanel.add(optionThreeBox, null);
        buttonPanel.add(optionTwoBox, null);
        buttonPanel.add(optionFourBox, null);
        buttonPanel.add(optionOneBox, null);
        buttonPanel.add(helpBox, null);
        buttonPanel.add(footerPanel);
        footerPanel.add(lockBox, BorderLayout.CENTER);
        footerPanel.add(unlockButton, BorderLayout.EAST);
    }

    /**
     * Locked state: every editable widget is disabled and only the unlock button stays active, so
     * a password or code can still be entered.
     */
    private void disableEditing() {
        notesArea.setEnabled(false);
        optionThreeBox.setEnabled(false);
        optionTwoBox.setEnabled(false);
        optionFourBox.setEnabled(false);
        optionOneBox.setEnabled(false);
        helpBox.setEnabled(false);
        lockBox.setEnabled(false);
        unlockButton.setEnabled(true);
    }

    /**
     * The reverse of disableEditing, except that the fourth option stays disabled while the second
     * is ticked, matching onOptionTwoChanged.
     */
    private void enableEditing() {
        notesArea.setEnabled(true);
        optionThreeBox.setEnabled(true);
        optionTwoBox.setEnabled(true);
        optionFourBox.setEnabled(!optionTwoBox.isSelected());
        optionOneBox.setEnabled(true);
        helpBox.setEnabled(true);
        lockBox.setEnabled(true);
        unlockButton.setEnabled(false);
    }

    /**
     * Unticks every option, including the lock; the notes text and the stored secret stay as they
     * are, and unticking the lock here does not reach onLockClicked, which reacts only to mouse
     * clicks.
     */
    private void clearOptions() {
        optionThreeBox.setSelected(false);
        optionTwoBox.setSelected(false);
        optionFourBox.setSelected(false);
        optionOneBox.setSelected(false);
        helpBox.setSelected(false);
        lockBox.setSelected(false);
    }

    /**
     * Keeps the second and fourth options exclusive: ticking the second unticks and disables the
     * fourth, while clearing the second re-enables the fourth but leaves it unticked.
     */
    void onOptionTwoChanged(ChangeEvent event) {
        if (optionTwoBox.isSelected()) {
            optionFourBox.setSelected(false);
        }

        optionFourBox.setEnabled(!optionTwoBox.isSelected());
    }

    /**
     * When a click leaves the lock ticked, asks for a password and a confirmation; cancelling
     * either prompt, a password ending in the reset suffix, or a mismatch unticks the box and
     * keeps the previous secret. Unticking the box asks nothing and leaves the secret in place.
     */
    void onLockClicked(MouseEvent event) {
        if (lockBox.isSelected()) {
            String input = JOptionPane.showInputDialog(this, StringResources.getString("drill.PnlProperties.21"));

            if (input == null) {
                lockBox.setSelected(false);
                return;
            }

            // The reset suffix is reserved for unlocking, so it cannot end a password
            if (input.toLowerCase().endsWith(".reset")) {
                JOptionPane.showMessageDialog(this, StringResources.getString("drill.PnlProperties.22"));
                lockBox.setSelected(false);
                return;
            }

            String confirm = JOptionPane.showInputDialog(this, StringResources.getString("drill.PnlProperties.23"));

            if (confirm == null) {
                lockBox.setSelected(false);
                return;
            }

            // Only a confirmed match replaces the secret: "abc" then "abc" stores "abc", while
            // "abc" then "abd" shows an error and unticks the lock.
            if (input.equals(confirm)) {
                secret = input;
            } else {
                JOptionPane.showMessageDialog(this, StringResources.getString("drill.PnlProperties.24"));
                lockBox.setSelected(false);
            }
        }
    }

    /**
     * Asks for an unlock entry and accepts either a code starting "A-" built from the serial key
     * and the current secret, or the secret itself, optionally followed by the reset suffix. A
     * match re-enables editing, and the code or the suffix also clears every option.
     */
    void onUnlockRequested(ActionEvent event) {
        // State of the count-restriction box before unlocking, compared afterwards to warn when a
        // reset cleared it.
        boolean selected = helpBox.isSelected();
        int resetFlag = 0;
        boolean matched = false;
        // Message type 3 is JOptionPane.QUESTION_MESSAGE; a cancelled dialog is treated below as
        // an empty entry.
        String input = JOptionPane.showInputDialog(this, StringResources.getString("drill.PnlProperties.26"),
                StringResources.getString("drill.PnlProperties.27"), 3);

        if (input == null) {
            input = "";
        }

        // Codes starting with "A-" are derived from the identifier and the password; they unlock and clear the options
        if (input.toUpperCase().startsWith("A-")) {
            // Both values are checksums of upper-cased text, so case in the serial key and the
            // password does not matter; the password is also trimmed.
            int baseValue = Checksum.compute(settings.getSessionState().getSerialKey(false).toUpperCase());
            int secretValue = Checksum.compute(secret.toUpperCase().trim());

            // The expected code is "A" followed by the code for the summed checksums; the entry is
            // upper-cased, trimmed and has each digit zero turned into the letter O before the
            // exact comparison, so typing 0 for O still matches.
            matched = ("A" + Checksum.toCode(baseValue + secretValue)).compareTo(
                    input.toUpperCase().trim().replace('0', 'O')) == 0;

            if (matched) {
                resetFlag = 1;
            }
        }

        if (!matched) {
            // The password followed by the reset suffix unlocks and clears the options
            if (input.toLowerCase().endsWith(".reset")) {
                // Strips the suffix before comparing: "pass.RESET" becomes "pass", since the
                // suffix test ignores case, but the remaining text must equal the secret exactly.
                input = input.substring(0, input.length() - ".reset".length());
                resetFlag = 1;
            }

            // An "A-" entry that failed as a code also reaches this line and is tried as a plain
            // password.
            matched = input.equals(secret);
        }

        if (matched) {
            enableEditing();
            if (resetFlag != 0) {
                clearOptions();
            }
            // Only clearOptions can change the box here, so the warning appears only when a reset
            // unticked a count restriction that was ticked before.
            boolean selectedAfter = helpBox.isSelected();
            if (selected && !selectedAfter) {
                JOptionPane.showMessageDialog(this, StringResources.getString("drill.PnlProperties.30"));
            }
        } else {
            JOptionPane.showMessageDialog(this, StringResources.getString("drill.PnlProperties.31"));
        }
    }

    /**
     * Copies every widget value and the current secret into the drill and sets its dirty flag; it
     * needs the drill given to the two-argument constructor.
     */
    void saveState() {
        item.designer = notesArea.getText();
        item.mirrored = optionThreeBox.isSelected();
        item.reversed = optionTwoBox.isSelected();
        item.twoSided = optionFourBox.isSelected();
        item.bordered = optionOneBox.isSelected();
        item.countRestricted = helpBox.isSelected();
        item.locked = lockBox.isSelected();
        item.tag = secret;
        item.dirty = true;
    }
}
