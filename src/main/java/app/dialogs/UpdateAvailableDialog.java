/*
 * Modal dialog that offers a newer version, with buttons to start the update, be reminded later or
 * skip. showIfNewer is the entry point: it compares the fetched version against a fixed reference
 * version, stores the download link, fills in the message and shows the dialog. Button clicks
 * reach startUpdate and remindLater through listener classes, while SkipUpdateListener only hides
 * the dialog. Settings are updated in every outcome, either clearing update records or marking the
 * version as checked. Methods that read context need the Frame-and-AppWindow constructor.
 */
package app.dialogs;

import config.WindowUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import app.core.AppWindow;
import app.core.StringResources;
import app.updater.UpdateSelector;
import app.browser.UrlLauncher;
import app.widgets.AntialiasedButton;
import app.widgets.PaddedTextArea;

/**
 * Tells the user that a newer version is available
 */
public class UpdateAvailableDialog extends JDialog {

    /**
     * Owner for the message boxes and the browser launcher; it is set only by the context
     * constructor.
     */
    private Frame parentFrame;
    /**
     * Null in the frame-and-caption constructors, so showIfNewer, remindLater and startUpdate
     * require a dialog built with a context.
     */
    private AppWindow context;
    /**
     * Stays null until showIfNewer finds a newer version. startUpdate reads it, so showIfNewer
     * must have shown the dialog first.
     */
    private String downloadUrl;

    private final JPanel mainPanel = new JPanel();

    private final PaddedTextArea messageArea = new PaddedTextArea();
    private final AntialiasedButton remindButton = new AntialiasedButton();
    private final JPanel buttonPanel = new JPanel();
    private final JPanel southPanel = new JPanel();
    private final BorderLayout southLayout = new BorderLayout();
    private final JPanel messagePanel = new JPanel();
    private final BorderLayout messageLayout = new BorderLayout();
    private final Border contentBorder = javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5);
    private final Border emptyBorder = javax.swing.BorderFactory.createEmptyBorder();
    private final Border compoundBorder = javax.swing.BorderFactory.createCompoundBorder(emptyBorder,
                                                                                        contentBorder);
    private final JButton skipButton = new JButton();
    private final JButton updateButton = new JButton();
    private final JPanel westPanel = new JPanel();

    /**
     * Constructor
     */
    public UpdateAvailableDialog(Frame parent, String caption, boolean modal) {

        super(parent, caption, modal);

        // Setup errors are printed and swallowed, so a partly built dialog can still be returned.
        try {
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            initComponents();

            // Set after initComponents, so it overrides any size chosen there; this constructor
            // uses 429x280, and the context constructor uses 375x140.
            this.setSize(new Dimension(429, 280));
            WindowUtils.positionDialog(parent, this);
        }//try
        catch (Exception ex) {
            ex.printStackTrace();
        }//catch
    }//constructor

    /**
     * Constructor
     */
    public UpdateAvailableDialog() {
        // Modal with no owner and a literal title; context stays null.
        this(null, "RVAssetUpdateAvailable", true);
    }//constructor

    /**
     * Constructor
     */
    public UpdateAvailableDialog(Frame parent, AppWindow context) {
        // Always modal, so setVisible(true) in showIfNewer blocks until a button hides the dialog.
        super(parent, StringResources.getString("prompts.RVAssetUpdateAvailable.0"), true);

        this.context = context;
        this.parentFrame = parent;

        try {
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);

            // Set before initComponents; it survives because initComponents never sets
            // southPanel's background.
            southPanel.setBackground(context.getDisplayHelper().getDarkerColor());

            initComponents();
            this.setSize(new Dimension(375, 140));
            WindowUtils.positionDialog(parentFrame, this);
        }//try
        catch (Exception ex) {
            ex.printStackTrace();
        }//catch
    }//constructor

    /**
     * Loads visual components
     */
    void initComponents() {

        messageArea.setBorder(compoundBorder);
        messageArea.setBackground(javax.swing.UIManager.getColor("Label.background"));
        messageArea.setFont(new Font("Dialog", Font.PLAIN, 11));
        messageArea.setDisabledTextColor(Color.lightGray);
        messageArea.setEditable(false);
        messageArea.setMargin(new Insets(5, 5, 5, 5));
        // showIfNewer replaces this text before the dialog is shown.
        messageArea.setText("note here");
        messageArea.setLineWrap(true);
        messageArea.setWrapStyleWord(true);

        remindButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        remindButton.setPreferredSize(new Dimension(100, 24));
        remindButton.setFocusPainted(false);
        remindButton.setText(StringResources.getString("prompts.RVAssetUpdateAvailable.1"));
        remindButton.addActionListener(new RemindLaterListener(this));

        setResizable(false);
        southPanel.setLayout(southLayout);
        southPanel.setBorder(new EmptyBorder(5, 0, 0, 0));
        messagePanel.setLayout(messageLayout);
        messagePanel.setBorder(BorderFactory.createLoweredBevelBorder());
        mainPanel.setLayout(new java.awt.BorderLayout());
        mainPanel.add(messagePanel);
        mainPanel.add(southPanel, BorderLayout.SOUTH);
        // The remind button is added first, so the east side reads remind, then skip.
        buttonPanel.add(remindButton);
        buttonPanel.setOpaque(false);
        southPanel.add(buttonPanel, BorderLayout.EAST);
        buttonPanel.add(skipButton);
        skipButton.addActionListener(new SkipUpdateListener(this));
        skipButton.setPreferredSize(new Dimension(100, 24));
        skipButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        skipButton.setFocusPainted(false);
        skipButton.setText("Skip");

        southPanel.add(westPanel, BorderLayout.WEST);
        westPanel.setLayout(new FlowLayout());
        westPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
        westPanel.setOpaque(false);
        westPanel.add(updateButton);
        // The update button is wider than the others, at 130 pixels against 100.
        updateButton.setPreferredSize(new Dimension(130, 24));
        updateButton.addActionListener(new StartUpdateListener(this));
        updateButton.setFocusPainted(false);
        updateButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        updateButton.setText(StringResources.getString("prompts.RVAssetUpdateAvailable.2"));
        messagePanel.add(messageArea, BorderLayout.CENTER);
        getContentPane().add(mainPanel, java.awt.BorderLayout.CENTER);
    }//initComponents

    /**
     * Postpones the update and hides this dialog
     */
    final void remindLater() {
        // The notice box blocks until the user dismisses it. Only after that is postponeUpdateAsk
        // called and the dialog hidden.
        JOptionPane.showMessageDialog(parentFrame, StringResources.getString("prompts.RVAssetUpdateAvailable.3"));
        context.getAppSettings().postponeUpdateAsk();
        this.setVisible(false);
    }//remindLater

    /**
     * Opens the download page and hides this dialog
     */
    final void startUpdate() {
        // After the notice, downloadUrl is passed through the context's web-link helper, and the
        // result is opened in the browser.
        JOptionPane.showMessageDialog(parentFrame, StringResources.getString("prompts.RVAssetUpdateAvailable.4"));
        new UrlLauncher(parentFrame).launchUrl(context.getWebLinks().openUrl(downloadUrl));
        this.setVisible(false);
    }//startUpdate


    /**
     * Shows dialog if a new version was found
     */
    public boolean showIfNewer(String fetchedVersion, String downloadUrl) {

        // A null version, such as when no version could be fetched, clears the stored update
        // records and shows nothing.
        if (fetchedVersion == null) {
            context.getAppSettings().clearUpdateRecords();
            return false;
        }//if

        // Compared part by part as numbers, so "8.1" and "08.01.00" both count as newer.
        if (UpdateSelector.compareVersions(fetchedVersion, "08.00.06") > 0) {
            // save identity of remote URL if we have one:
            this.downloadUrl = downloadUrl;

            // The message reads resource 5, a space, resource 6, a space, the fetched version such
            // as "08.01.00", and then resource 7.
            messageArea.setText(StringResources.getString("prompts.RVAssetUpdateAvailable.5") + " " +
                                StringResources.getString("prompts.RVAssetUpdateAvailable.6") + " " +
                                fetchedVersion + StringResources.getString("prompts.RVAssetUpdateAvailable.7"));

            // For a modal dialog this blocks, so markVersionChecked runs only after a button has
            // hidden the dialog.
            setVisible(true);
            context.getAppSettings().markVersionChecked();
            return true;
        }//if
        else {
            // A version equal to or older than the reference, for example "08.00.06" itself, which
            // compares as 0, clears the records and returns false.
            context.getAppSettings().clearUpdateRecords();
            return false;
        }//else
    }//showIfNewer

}//UpdateAvailableDialog
