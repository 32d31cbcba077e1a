/*
 * Modal dialog that tells the user a restart is required, with a close button and a restart
 * button. RestartCloseListener only hides the dialog, while RestartNowListener calls restartApp.
 * The AppWindow constructor takes its owner frame, title and south-bar color from the context. The
 * other constructors leave context null, so restartApp works only on a dialog built with a
 * context.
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
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import app.core.AppWindow;
import app.core.StringResources;
import app.widgets.PaddedTextArea;

/**
 * Tells the user that the application needs to be restarted
 */
public class RestartNeededDialog extends JDialog {

    /**
     * Taken from the context's display helper; it is null in the frame-and-caption constructors.
     */
    private Frame parentFrame;
    /**
     * Needed by restartApp for the settings and the update checker.
     */
    private AppWindow context;

    private final JPanel mainPanel = new JPanel();

    private final PaddedTextArea messageArea = new PaddedTextArea();
    private final JPanel buttonPanel = new JPanel();
    private final JPanel southPanel = new JPanel();
    private final BorderLayout southLayout = new BorderLayout();
    private final JPanel messagePanel = new JPanel();
    private final BorderLayout messageLayout = new BorderLayout();
    private final Border contentBorder = javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5);
    private final Border emptyBorder = javax.swing.BorderFactory.createEmptyBorder();
    /**
     * An empty border wrapped around a 5-pixel empty border, which amounts to 5 pixels of padding
     * around the message.
     */
    private final Border compoundBorder = javax.swing.BorderFactory.createCompoundBorder(emptyBorder,
                                                                                        contentBorder);
    private final JButton closeButton = new JButton();
    private final JButton restartButton = new JButton();
    private final JPanel westPanel = new JPanel();

    /**
     * Constructor
     */
    public RestartNeededDialog(Frame parent, String caption, boolean modal) {

        super(parent, caption, modal);

        // Setup errors are printed and swallowed, so a partly built dialog can still be returned.
        try {
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            initComponents();
            // Setting the size after initComponents overrides any size chosen there; this
            // constructor uses 429x136, while the context constructor uses 375x140.
            this.setSize(new Dimension(429, 136));
            WindowUtils.positionDialog(parent, this);
        }//try
        catch (Exception ex) {
            ex.printStackTrace();
        }//catch
    }//constructor

    /**
     * Constructor
     */
    public RestartNeededDialog() {
        // Modal with no owner and a literal title; context stays null.
        this(null, "RVAssetRestartNeeded", true);
    }//constructor

    /**
     * Constructor using the application context and its main frame
     */
    public RestartNeededDialog(AppWindow context) {
        // The same frame serves as the owner here and as the reference for positioning below.
        super(context.getDisplayHelper().getFrame(),
              StringResources.getString("prompts.RVAssetRestartNeeded.1"),
              true);

        this.context = context;
        this.parentFrame = context.getDisplayHelper().getFrame();
        try {
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);

            // This color survives initComponents, because initComponents sets a border and layout
            // on southPanel but never its background.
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
        // Uses the look-and-feel label background so the read-only text area blends in like a
        // label.
        messageArea.setBackground(javax.swing.UIManager.getColor("Label.background"));
        messageArea.setFont(new Font("Dialog", Font.PLAIN, 11));
        messageArea.setDisabledTextColor(Color.lightGray);
        messageArea.setEditable(false);
        messageArea.setMargin(new Insets(5, 5, 5, 5));
        messageArea.setText(StringResources.getString("prompts.RVAssetRestartNeeded.4"));
        messageArea.setLineWrap(true);
        messageArea.setWrapStyleWord(true);

        // Keeps the dialog at the fixed size set by the constructor.
        setResizable(false);
        southPanel.setLayout(southLayout);
        southPanel.setBorder(new EmptyBorder(5, 0, 0, 0));
        messagePanel.setLayout(messageLayout);
        messagePanel.setBorder(BorderFactory.createLoweredBevelBorder());
        mainPanel.setLayout(new java.awt.BorderLayout());
        // No constraint is given, so BorderLayout puts messagePanel in the centre.
        mainPanel.add(messagePanel);
        mainPanel.add(southPanel, BorderLayout.SOUTH);
        // The button panels are transparent, so the south bar's background shows through.
        buttonPanel.setOpaque(false);
        southPanel.add(buttonPanel, BorderLayout.EAST);
        buttonPanel.add(closeButton);
        closeButton.addActionListener(new RestartCloseListener(this));
        // Both buttons get the same 100x24 preferred size, so they match in width.
        closeButton.setPreferredSize(new Dimension(100, 24));
        closeButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        closeButton.setFocusPainted(false);
        closeButton.setText(StringResources.getString("prompts.RVAssetRestartNeeded.6"));

        southPanel.add(westPanel, BorderLayout.WEST);
        westPanel.setLayout(new FlowLayout());
        westPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
        westPanel.setOpaque(false);
        westPanel.add(restartButton);
        restartButton.setPreferredSize(new Dimension(100, 24));
        restartButton.addActionListener(new RestartNowListener(this));
        restartButton.setFocusPainted(false);
        restartButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        restartButton.setText(StringResources.getString("prompts.RVAssetRestartNeeded.8"));
        messagePanel.add(messageArea, BorderLayout.CENTER);
        getContentPane().add(mainPanel, java.awt.BorderLayout.CENTER);
    }//initComponents

    /**
     * Hides this dialog, saves settings and requests a restart
     */
    final void restartApp() {
        // Hides the dialog and flushes preferences before requesting the restart, so stored
        // settings are written first. This requires a dialog built with a context.
        setVisible(false);
        context.getAppSettings().flushPrefs();
        context.getUpdateChecker().restartApplication();
    }//restartApp

}//RestartNeededDialog
