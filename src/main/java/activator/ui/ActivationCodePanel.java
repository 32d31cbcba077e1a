/*
 * Builds the activation step where the user reads this machine's code and enters an activation
 * code and key, which the owning ActivationDialog then acts on. Each refresh resets button and
 * timer state, then tries to prefill both fields: first from a text file in the app directory,
 * otherwise from a one-shot autofill tag file. Either path disables input and types the key out
 * with a TypeEffectTextField. When that effect reports Finished, onTypeEffectFinished re-enables
 * input and calls the dialog's clickAction. Key edits drive updateButtons, which toggles the help
 * labels, the dialog's action and the timers depending on whether a key is present.
 */
package activator.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import app.core.StringResources;
import app.browser.UriOpener;
import app.settings.AppConstants;
import app.widgets.AntialiasedButton;
import app.widgets.PaddedTextArea;
import app.widgets.ScaledLabel;
import app.widgets.TypeEffectTextField;
import config.FileUtils;
import config.IniFile;
import config.SerialKey;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;

public class ActivationCodePanel extends BasePanel {

    /**
     * Fires every 500 ms while running; updateButtons starts it only while the key field is empty,
     * and onClose stops it.
     */
    private Timer resendTimer = new Timer(500, new ColorToggleListener(this));

    private ActivationDialog parent;
    private PaddedTextArea infoArea = new PaddedTextArea();
    private PaddedTextArea footerArea = new PaddedTextArea();
    private JTextField codeField = new JTextField();
    private ScaledLabel phoneLabel = new ScaledLabel();
    private ScaledLabel phoneHintLabel = new ScaledLabel();
    private ScaledLabel codeLabel = new ScaledLabel();
    private TypeEffectTextField keyField = new TypeEffectTextField();
    private ScaledLabel keyLabel = new ScaledLabel();
    private PaddedTextArea helpArea = new PaddedTextArea();
    private ScaledLabel helpLabel = new ScaledLabel();
    private ScaledLabel errorLabel = new ScaledLabel();
    /**
     * Read-only field that the dialog constructor fills with the computer id and version; unlike
     * the other fields it is package-private.
     */
    JTextField codeDisplay = new JTextField();
    private JPanel bottomPanel = new JPanel();
    private JPanel topPanel = new JPanel();
    private JPanel headerPanel = new JPanel();
    private JPanel footerPanel = new JPanel();
    private BorderLayout topLayout = new BorderLayout();

    private BorderLayout headerLayout = new BorderLayout();
    private BorderLayout topRowLayout = new BorderLayout();
    private JPanel southPanel = new JPanel();
    private JPanel eastPanel = new JPanel();
    private AlignedFlowLayout eastLayout = new AlignedFlowLayout();
    private AlignedFlowLayout southLayout = new AlignedFlowLayout();
    private BorderLayout bottomLayout = new BorderLayout();
    private ScaledLabel phoneTitleLabel = new ScaledLabel();
    private ScaledLabel phoneNumberLabel = new ScaledLabel();
    private ScaledLabel helpTextLabel = new ScaledLabel();
    private JPanel helpPanel = new JPanel();
    private ColumnLayout helpLayout = new ColumnLayout();
    private AlignedFlowLayout rootLayout = new AlignedFlowLayout();
    private JPanel codeRowPanel = new JPanel();
    private ColumnLayout codeRowLayout = new ColumnLayout();
    private JPanel keyRowPanel = new JPanel();
    private ColumnLayout keyRowLayout = new ColumnLayout();
    private Border headerBorder = BorderFactory.createEmptyBorder(30, 0, 0, 0);
    private Border footerBorder = BorderFactory.createEmptyBorder(30, 0, 0, 0);
    private Border bottomBorder = BorderFactory.createEmptyBorder(30, 0, 0, 0);
    private AntialiasedButton submitButton = new AntialiasedButton();
    private JPanel submitPanel = new JPanel();
    private AlignedFlowLayout submitLayout = new AlignedFlowLayout();
    /**
     * A lowered bevel with white highlights and grey shadows, plus 5 px of empty space below the
     * contents of the east panel.
     */
    private Border eastBorder = BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED,
            Color.white, Color.white, new Color(117, 117, 117), new Color(168, 168, 168)), BorderFactory
            .createEmptyBorder(
                    0, 0, 5, 0));

    /**
     * Leaves parent null, so refresh, updateButtons, onClose and both file loaders, which all call
     * parent, need the other constructor.
     */
    public ActivationCodePanel() {
        try {
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any exception during setup is printed and swallowed, so the panel can come back partly
     * initialised instead of failing.
     */
    public ActivationCodePanel(ActivationDialog parent) {
        try {
            this.parent = parent;
            initComponents();
            // For a computer id of 12345 and version 3.1 the field reads "12345.3.1"; the char '.'
            // is appended to a String, so it joins as text.
            codeDisplay.setText(String.valueOf(SerialKey.getComputerId()) + '.' + AppConstants.getVersion());
            // Only this constructor matches the east box's background to the display helper's
            // color.
            eastPanel.setBackground(parent.getSettings().getDisplayHelper().getBackgroundColor());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets fonts, texts and sizes, then builds the nested panel tree; every setLayout call comes
     * before the add calls, because a BorderLayout registers its regions when a component is
     * added.
     */
    void initComponents() {
        infoArea.setBorder(null);
        footerArea.setBorder(null);
        helpArea.setBorder(null);
        infoArea.setWrapStyleWord(true);
        infoArea.setLineWrap(true);
        infoArea.setBackground(Color.lightGray);
        infoArea.setFont(new Font("Dialog", Font.PLAIN, 12));
        infoArea.setOpaque(false);
        infoArea.setEditable(false);
        // Resource 1, a fixed phone number and resources 2 to 4 are joined with no separator, so
        // any spacing has to live in the resource strings.
        infoArea.setText(StringResources.getString("activator.ActivationCodePanel.1") + "800-555-0100"
                + StringResources.getString("activator.ActivationCodePanel.2")
                + StringResources.getString("activator.ActivationCodePanel.3")
                + StringResources.getString("activator.ActivationCodePanel.4"));
        footerArea.setBackground(Color.lightGray);
        footerArea.setFont(new Font("Dialog", Font.PLAIN, 12));
        footerArea.setOpaque(false);
        footerArea.setEditable(false);
        footerArea.setText(StringResources.getString("activator.ActivationCodePanel.6")
                + StringResources.getString("activator.ActivationCodePanel.7")
                + StringResources.getString("activator.ActivationCodePanel.8"));
        footerArea.setLineWrap(true);
        footerArea.setWrapStyleWord(true);
        phoneLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        phoneLabel.setPreferredSize(new Dimension(20, 15));
        phoneLabel.setText(StringResources.getString("activator.ActivationCodePanel.10"));
        phoneLabel.setVerticalAlignment(SwingConstants.NORTH);
        phoneHintLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        phoneHintLabel.setPreferredSize(new Dimension(20, 15));
        phoneHintLabel.setText(StringResources.getString("activator.ActivationCodePanel.12"));
        phoneHintLabel.setVerticalAlignment(SwingConstants.NORTH);
        codeLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        codeLabel.setPreferredSize(new Dimension(130, 16));
        codeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        codeLabel.setText(StringResources.getString("activator.ActivationCodePanel.14"));
        keyField.setFont(new Font("Monospaced", Font.BOLD, 12));
        keyField.addPropertyChangeListener(new PropertyChangeForwarder(this));
        keyField.addKeyListener(new KeyTypedForwarder(this));
        keyLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        keyLabel.setPreferredSize(new Dimension(130, 16));
        keyLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        keyLabel.setText(StringResources.getString("activator.ActivationCodePanel.17"));
        helpArea.setWrapStyleWord(true);
        helpArea.setLineWrap(true);
        helpArea.setText(StringResources.getString("activator.ActivationCodePanel.18")
                + StringResources.getString("activator.ActivationCodePanel.19")
                + StringResources.getString("activator.ActivationCodePanel.20")
                + StringResources.getString("activator.ActivationCodePanel.21"));
        helpArea.setEditable(false);
        helpArea.setBackground(Color.lightGray);
        helpArea.setFont(new Font("Dialog", Font.PLAIN, 12));
        helpArea.setOpaque(false);
        helpLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        helpLabel.setPreferredSize(new Dimension(20, 15));
        helpLabel.setText(StringResources.getString("activator.ActivationCodePanel.24"));
        helpLabel.setVerticalAlignment(SwingConstants.NORTH);
        errorLabel.setFont(new Font("Dialog", Font.BOLD, 11));
        errorLabel.setForeground(Color.red);
        errorLabel.setHorizontalAlignment(SwingConstants.CENTER);
        errorLabel.setText(StringResources.getString("activator.ActivationCodePanel.26"));
        codeDisplay.setFont(new Font("Monospaced", Font.BOLD, 16));
        codeDisplay.setForeground(Color.red);
        codeDisplay.setRequestFocusEnabled(false);
        codeDisplay.setEditable(false);
        codeDisplay.setHorizontalAlignment(SwingConstants.CENTER);
        // footerPanel gets topLayout; each panel needs its own BorderLayout instance because a
        // BorderLayout keeps its own region-to-component map.
        footerPanel.setLayout(topLayout);
        headerPanel.setLayout(headerLayout);
        topPanel.setLayout(topRowLayout);
        eastPanel.setLayout(eastLayout);
        southPanel.setLayout(southLayout);
        bottomPanel.setLayout(bottomLayout);
        phoneTitleLabel.setFont(new Font("Dialog", Font.BOLD, 11));
        phoneTitleLabel.setForeground(Color.red);
        phoneTitleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        phoneTitleLabel.setText(StringResources.getString("activator.ActivationCodePanel.29"));
        eastLayout.setVgap(0);
        southLayout.setHgap(20);
        phoneNumberLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        phoneNumberLabel.setPreferredSize(new Dimension(20, 15));
        phoneNumberLabel.setText(StringResources.getString("activator.ActivationCodePanel.31"));
        helpTextLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        helpTextLabel.setText(StringResources.getString("activator.ActivationCodePanel.33"));
        helpPanel.setLayout(helpLayout);
        // The order of the add calls at the end of this method sets the order of the rows in this
        // centered root flow.
        setLayout(rootLayout);
        rootLayout.setAlignment(FlowLayout.CENTER);
        rootLayout.setHgap(10);
        rootLayout.setVgap(5);
        codeRowPanel.setLayout(codeRowLayout);
        keyRowPanel.setLayout(keyRowLayout);
        headerPanel.setBorder(headerBorder);
        headerPanel.setOpaque(false);
        footerPanel.setBorder(footerBorder);
        footerPanel.setOpaque(false);
        bottomPanel.setBorder(bottomBorder);
        bottomPanel.setOpaque(false);
        codeField.setFont(new Font("Monospaced", Font.BOLD, 12));
        submitButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        submitButton.setText(StringResources.getString("activator.ActivationCodePanel.36"));
        submitButton.addActionListener(new ActionForwarder(this));
        submitPanel.setLayout(submitLayout);
        submitLayout.setAlignment(FlowLayout.CENTER);
        setOpaque(false);
        topPanel.setOpaque(false);
        eastPanel.setBorder(eastBorder);
        submitPanel.setOpaque(false);
        southPanel.setOpaque(false);
        codeRowPanel.setOpaque(false);
        keyRowPanel.setOpaque(false);
        helpPanel.setOpaque(false);
        headerPanel.add(phoneHintLabel, java.awt.BorderLayout.WEST);
        headerPanel.add(infoArea, java.awt.BorderLayout.CENTER);
        eastPanel.add(phoneTitleLabel, null);
        eastPanel.add(errorLabel, null);
        eastPanel.add(codeDisplay, null);
        topPanel.add(phoneLabel, java.awt.BorderLayout.WEST);
        topPanel.add(helpArea, java.awt.BorderLayout.CENTER);
        topPanel.add(eastPanel, java.awt.BorderLayout.EAST);
        footerPanel.add(footerArea, java.awt.BorderLayout.CENTER);
        footerPanel.add(helpLabel, java.awt.BorderLayout.WEST);
        footerPanel.add(southPanel, java.awt.BorderLayout.SOUTH);
        bottomPanel.add(phoneNumberLabel, java.awt.BorderLayout.WEST);
        bottomPanel.add(helpPanel, java.awt.BorderLayout.CENTER);
        helpPanel.add(helpTextLabel, null);
        keyRowPanel.add(keyLabel, null);
        keyRowPanel.add(keyField, null);
        codeRowPanel.add(codeLabel, null);
        codeRowPanel.add(codeField, null);
        add(topPanel, null);
        add(headerPanel, null);
        add(footerPanel, null);
        add(codeRowPanel, null);
        add(keyRowPanel, null);
        add(bottomPanel, null);
        submitPanel.add(submitButton, null);
        // The submit button goes to the east of headerPanel, after the header is already inside
        // the root panel.
        headerPanel.add(submitPanel, java.awt.BorderLayout.EAST);
    }

    /**
     * Opens the web link from the dialog settings; any exception from building or opening the URI
     * shows a message over the parent dialog instead of propagating.
     */
    void onSubmitClicked(ActionEvent event) {
        try {
            new UriOpener(null).openUriString(parent.getSettings().getWebLinks().getUrl());
        } catch (Exception e) {
            JOptionPane.showMessageDialog(parent, StringResources.getString("activator.ActivationCodePanel.37"));
        }
    }

    /**
     * Re-evaluated on every key release, so the controls follow the key field as the user types or
     * deletes.
     */
    void onKeyReleased(KeyEvent event) {
        updateButtons();
    }

    /**
     * A key of only spaces counts as empty because getKey trims. The resend timer runs only while
     * no key is present, the reverse of the dialog's timer flag, which is set true once a key
     * exists.
     */
    private void updateButtons() {
        boolean hasKey = getKey().length() > 0;
        helpTextLabel.setEnabled(hasKey);
        phoneNumberLabel.setEnabled(hasKey);
        parent.setActionEnabled(hasKey);
        parent.setTimerRunning(hasKey);
        if (hasKey)
            resendTimer.stop();
        else
            resendTimer.start();
    }

    /**
     * Returns false without touching any control when the tag file is absent; otherwise it
     * disables input until the typing effect finishes.
     */
    private boolean autoFillCode() {
        String tag = parent.getSettings().getAppPaths().getFilePath("autoFill.ActCode.tag");
        if (!FileUtils.exists(tag))
            return false;
        submitButton.setEnabled(false);
        codeField.setEnabled(false);
        keyField.setEnabled(false);
        // The IniFile is built from the tag before the tag is deleted, so each tag file is applied
        // once and a later refresh returns false here.
        IniFile ini = new IniFile(tag);
        FileUtils.delete(tag);
        // A missing AUTOFILL/ActCode entry yields an empty key.
        String key = ini.getValue("AUTOFILL", "ActCode", "");
        keyField.startTyping(key);
        // The code field is cleared because the tag supplies only the key.
        codeField.setText("");
        return true;
    }

    /**
     * Returns true only when the file exists, holds both a code and a key, and both are placed in
     * the fields; every other outcome is false, and refresh then falls back to autoFillCode.
     */
    private boolean loadCodeFile() {
        boolean ok = false;
        String filePath = parent.getSettings().getAppPaths().getDirectory() + "Pyware 3D Activation Code.txt";
        if (!FileUtils.exists(filePath))
            return false;

        submitButton.setEnabled(false);
        codeField.setEnabled(false);
        keyField.setEnabled(false);

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(filePath));
            String line = null;
            String code = null;
            String key = null;
            // Every line is scanned and later matches overwrite earlier ones, so the last line
            // holding each marker wins.
            while ((line = reader.readLine()) != null) {
                // Marker 43 is tried only when marker 42 is absent from the line; marker 44 is
                // looked up separately, so one line may set both values.
                int start = line.indexOf(StringResources.getString("activator.ActivationCodePanel.42"));
                if (start == -1) {
                    start = line.indexOf(StringResources.getString("activator.ActivationCodePanel.43"));
                }
                int start2 = line.indexOf(StringResources.getString("activator.ActivationCodePanel.44"));
                if (start != -1) {
                    // The code is the rest of the line from 15 characters past the marker's start,
                    // so a marker at index 4 gives the text from index 19. If the line ends before
                    // that offset, substring throws and the catch returns false.
                    code = line.substring(start + 15);
                }
                if (start2 != -1) {
                    // Same rule for the key, with an offset of 16.
                    key = line.substring(start2 + 16);
                }
            }

            // ok becomes true if either value was never found, so the method gives up unless both
            // are present.
            ok |= (code == null);
            ok |= (key == null);

            if (ok)
                return false;

            reader.close();
            boolean isOK = true;
            // The code is set at once while the key is typed out; the Finished event of that
            // typing then leads to onTypeEffectFinished.
            codeField.setText(code);
            keyField.startTyping(key);

            // Replace any earlier archived copy with the file just read
            File f1 = new File(parent.getSettings().getAppPaths().getDirectory() + StringResources.getString("activator.ActivationCodePanel.0"));
            f1.delete();
            File f2 = new File(filePath);
            // Once the file is moved away, the next refresh no longer finds it and tries the
            // autofill tag instead.
            f2.renameTo(f1);

            return isOK;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Reacts only when the TypeEffect property changes to Finished, compared without case. The
     * action is enabled before clickAction is called, and then the three inputs that the loaders
     * disabled are enabled again.
     */
    void onTypeEffectFinished(PropertyChangeEvent event) {
        if (event.getPropertyName().equalsIgnoreCase("TypeEffect")
                && ((String) event.getNewValue()).equalsIgnoreCase("Finished")) {
            parent.setActionEnabled(true);
            parent.clickAction();
            codeField.setEnabled(true);
            keyField.setEnabled(true);
            submitButton.setEnabled(true);
        }
    }

    /**
     * Both getters trim, so leading or trailing spaces never reach the dialog.
     */
    public String getCode() {
        return codeField.getText().trim();
    }

    public String getKey() {
        return keyField.getText().trim();
    }

    /**
     * updateButtons, the Next button and focus are handled first, then loadCodeFile runs;
     * autoFillCode is tried only when the code file did not load, so a code file takes precedence
     * over a tag.
     */
    @Override
    public void refresh() {
        updateButtons();
        parent.setNextEnabled(true);
        requestFocus();

        boolean codeOK = loadCodeFile();
        if (!codeOK)
            autoFillCode();
    }

    /**
     * Stops the resend timer and clears the dialog's timer flag, whatever the key field holds.
     */
    @Override
    public void onClose() {
        resendTimer.stop();
        parent.setTimerRunning(false);
    }

    /**
     * Focus goes to the code field rather than to the panel itself, so refresh leaves the caret
     * there.
     */
    @Override
    public void requestFocus() {
        codeField.requestFocus();
    }
}
