/*
 * Modal dialog that explains purchasing, lists the tool sets, and offers buttons to buy, activate,
 * open a web page or hide. The context constructor builds the widget tree with initComponents,
 * then applies the context's logo and colors, and then fillDetails writes the numbered tool-set
 * list. Button clicks arrive through small listener classes that call back into package-private
 * methods of this dialog. onActivate and onSkipActivation record the choice in flags that callers
 * read through wasConfirmed and wasSkipped. showIfNeeded uses the settings and license state to
 * decide whether the dialog appears at all.
 */
package app.dialogs;

import config.WindowUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.Border;

import activator.ui.ActivationDialog;
import app.core.AppWindow;
import app.core.LicenseChecker;
import app.core.StringResources;
import app.browser.UrlLauncher;
import app.purchase.UpgradeCatalogDialog;
import app.widgets.AntialiasedButton;
import app.widgets.PaddedTextArea;
import app.widgets.ScaledLabel;
import layout.AlignedFlowLayout;

/**
 * Shows purchase information and the available product options
 */
public class PurchaseInfoDialog extends JDialog {

    /**
     * Owner for the browser launcher and the follow-up dialogs; it is set only by the context
     * constructor and stays null otherwise.
     */
    private Frame parentFrame = null;
    /**
     * Handed unchanged to UrlLauncher.launchUrl by openWebPage; the default is kept only by the
     * constructors that take no page.
     */
    private String pageTitle = "web page";
    /**
     * Supplies settings, license state, colors and resources. It stays null in the other two
     * constructors, so fillDetails, onActivate, onSkipActivation and showIfNeeded need a dialog
     * built with a context.
     */
    private AppWindow context = null;
    /**
     * Set by onActivate and never cleared, so once true it stays true for the life of the dialog.
     */
    private boolean confirmed = false;
    /**
     * Set by onSkipActivation and never cleared; it is independent of confirmed, so both can be
     * true.
     */
    private boolean skipped = false;

    private final JPanel rootPanel = new JPanel();
    private final AntialiasedButton webButton = new AntialiasedButton();
    private final AntialiasedButton closeButton = new AntialiasedButton();
    private final JPanel southPanel = new JPanel();
    private final BorderLayout rootLayout = new BorderLayout();
    private final JPanel logoPanel = new JPanel();
    private final JPanel actionPanel = new JPanel();
    private final JPanel eastPanel = new JPanel();
    private final BorderLayout eastLayout = new BorderLayout();
    private final JPanel northPanel = new JPanel();
    private final BorderLayout northLayout = new BorderLayout();
    private final PaddedTextArea descriptionArea = new PaddedTextArea();
    private final JPanel centerPanel = new JPanel();
    private final JPanel textPanel = new JPanel();
    private final PaddedTextArea detailsArea = new PaddedTextArea();
    private final BorderLayout centerLayout = new BorderLayout();
    private final BorderLayout textLayout = new BorderLayout();
    /**
     * Gives a 10-pixel gap on every side of the details text panel.
     */
    private final Border paddingBorder = BorderFactory.createEmptyBorder(10, 10, 10, 10);
    private final JPanel infoPanel = new JPanel();
    private final BorderLayout infoLayout = new BorderLayout();
    private final Border infoBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
    private final AntialiasedButton activateButton = new AntialiasedButton();
    private final AlignedFlowLayout actionLayout = new AlignedFlowLayout();
    private final AntialiasedButton skipButton = new AntialiasedButton();
    private final AlignedFlowLayout eastButtonLayout = new AlignedFlowLayout();
    private final ScaledLabel logoLabel = new ScaledLabel();
    /**
     * Indents the row of action buttons 80 pixels from the left edge of the south bar.
     */
    private final Border actionBorder = BorderFactory.createEmptyBorder(0, 80, 0, 0);
    /**
     * Leaves no bottom gap, so the header row sits directly on the centre panel.
     */
    private final Border northBorder = BorderFactory.createEmptyBorder(10, 10, 0, 10);

    /**
     * Constructor
     */
    public PurchaseInfoDialog(Frame parent, String caption, boolean modal) {

        super(parent, caption, modal);

        // Any failure during setup is printed and swallowed, so the constructor still returns a
        // dialog that may be only partly built.
        try {
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            initComponents();
            WindowUtils.positionDialog(parent, this);
        }//try
        catch (Exception ex) {
            ex.printStackTrace();
        }//catch
    }//constructor

    /**
     * Constructor
     */
    public PurchaseInfoDialog() {
        // Not modal and has no owner; because context stays null, only the layout is usable.
        this(null, "test", false);
    }//constructor

    /**
     * Constructor with parent frame, application context and web page
     */
    public PurchaseInfoDialog(Frame parent, AppWindow context, String pageTitle) {

        // Always modal, so setVisible(true) in showIfNeeded blocks the caller until a button hides
        // the dialog.
        super(parent, StringResources.getString("prompts.PurchaseInfoDialog.2"), true);

        try {
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            parentFrame = parent;
            this.pageTitle = pageTitle;
            this.context = context;

            initComponents();

            // The logo file is looked up through the application's resource paths.
            logoLabel.setIcon(new ImageIcon(context.getAppPaths().findResource("logo.3d.100x64.png")));
            // These colors must be applied after initComponents, because initComponents paints
            // rootPanel orange; in the reverse order the orange would win.
            rootPanel.setBackground(context.getDisplayHelper().getBackgroundColor());
            southPanel.setBackground(context.getDisplayHelper().getDarkerColor());

            // Replaces the fixed text that initComponents put into detailsArea.
            fillDetails();

            WindowUtils.positionDialog(parent, this);

        }//try
        catch (Exception ex) {
            ex.printStackTrace();
        }//catch
    }//constructor

    /**
     * Builds the layout. rootPanel holds a header (logo and description) in the north, the details
     * text in the centre and the button bar in the south. The dialog size is fixed here at
     * 500x500.
     */
    private void initComponents() {

        descriptionArea.setBorder(null);
        detailsArea.setBorder(null);
        this.setSize(new Dimension(500, 500));
        rootPanel.setLayout(rootLayout);
        webButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        webButton.setFocusPainted(false);
        webButton.setText(StringResources.getString("prompts.PurchaseInfoDialog.5"));
        webButton.addActionListener(new HideListener(this));
        closeButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 13));
        closeButton.setFocusPainted(false);
        closeButton.setText(StringResources.getString("prompts.PurchaseInfoDialog.7"));
        closeButton.addActionListener(new WebPageListener(this));
        logoPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        logoPanel.setOpaque(false);
        southPanel.setLayout(eastLayout);
        northPanel.setLayout(northLayout);
        descriptionArea.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        descriptionArea.setOpaque(false);
        descriptionArea.setEditable(false);
        descriptionArea.setMargin(new Insets(5, 5, 5, 5));
        // The description is three resource strings joined with no separator, so any spacing must
        // come from the strings themselves.
        descriptionArea.setText(StringResources.getString("prompts.PurchaseInfoDialog.9") + StringResources.getString("prompts.PurchaseInfoDialog.10") + StringResources.getString("prompts.PurchaseInfoDialog.11"));
        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(true);
        detailsArea.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        detailsArea.setEditable(false);
        detailsArea.setMargin(new Insets(5, 5, 5, 5));
        // This text stays visible only when fillDetails is not called, which is the case in the
        // frame-and-caption constructors.
        detailsArea.setText("PyTextArea1");
        detailsArea.setLineWrap(true);
        detailsArea.setWrapStyleWord(true);
        centerPanel.setLayout(centerLayout);
        textPanel.setLayout(textLayout);
        textPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        textPanel.setOpaque(false);
        centerPanel.setBorder(paddingBorder);
        centerPanel.setOpaque(false);
        infoPanel.setLayout(infoLayout);
        infoPanel.setBorder(infoBorder);
        infoPanel.setOpaque(false);
        activateButton.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 13));
        activateButton.setForeground(Color.red);
        activateButton.setText(StringResources.getString("prompts.PurchaseInfoDialog.15"));
        activateButton.addActionListener(new ActivateListener(this));
        // The context constructor replaces this orange with the context background color.
        rootPanel.setBackground(Color.orange);
        southPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        eastPanel.setOpaque(false);
        eastPanel.setLayout(eastButtonLayout);
        actionPanel.setBorder(actionBorder);
        actionPanel.setOpaque(false);
        actionPanel.setLayout(actionLayout);
        northPanel.setBorder(northBorder);
        northPanel.setOpaque(false);
        skipButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 13));
        skipButton.setFocusPainted(false);
        skipButton.setText(StringResources.getString("prompts.PurchaseInfoDialog.17"));
        skipButton.addActionListener(new SkipActivationListener(this));
        // Right-aligns the lone web button inside the east part of the south bar.
        eastButtonLayout.setAlignment(FlowLayout.RIGHT);
        actionLayout.setVgap(10);
        // The content pane uses BorderLayout by default, so rootPanel fills the centre of the
        // dialog.
        getContentPane().add(rootPanel);
        eastPanel.add(webButton);
        actionPanel.add(activateButton);
        actionPanel.add(skipButton);
        actionPanel.add(closeButton);
        rootPanel.add(southPanel, java.awt.BorderLayout.SOUTH);
        rootPanel.add(northPanel, java.awt.BorderLayout.NORTH);
        rootPanel.add(centerPanel, java.awt.BorderLayout.CENTER);
        southPanel.add(eastPanel, java.awt.BorderLayout.EAST);
        // Action buttons sit on the west side of the south bar, in the order activate, skip,
        // close.
        southPanel.add(actionPanel, java.awt.BorderLayout.WEST);
        northPanel.add(logoPanel, java.awt.BorderLayout.WEST);
        logoPanel.add(logoLabel);
        textPanel.add(detailsArea, java.awt.BorderLayout.CENTER);
        centerPanel.add(textPanel, java.awt.BorderLayout.CENTER);
        northPanel.add(infoPanel, java.awt.BorderLayout.CENTER);
        infoPanel.add(descriptionArea, java.awt.BorderLayout.CENTER);

    }//initComponents

    /**
     * Builds the details text in three parts: an optional contact block, then a header, then one
     * numbered line per tool set. The whole text is written to detailsArea at once.
     */
    private void fillDetails() {

        StringBuffer details = new StringBuffer();

        // The contact block is added only when the session has the modeThree restriction set.
        if (context.getSessionState().isRestrictionSet(LicenseChecker.modeThree)) {
            details.append(StringResources.getString("prompts.PurchaseInfoDialog.18")
                           + StringResources.getString("prompts.PurchaseInfoDialog.19")
                           + StringResources.getString("prompts.PurchaseInfoDialog.20")
                           + StringResources.getString("prompts.PurchaseInfoDialog.21")
                           + "800-555-0199"
                           + StringResources.getString("prompts.PurchaseInfoDialog.22")
                           + StringResources.getString("prompts.PurchaseInfoDialog.23"));
        }

        details.append(StringResources.getString("prompts.PurchaseInfoDialog.24")
                       + StringResources.getString("prompts.PurchaseInfoDialog.25"));

        Vector assets;

        // Restricted sessions list the installed tool sets; all other sessions list the available
        // ones.
        if (context.getSessionState().isRestricted()) {
            assets = context.getAppSettings().getInstalledToolSets();
        }//if
        else {
            assets = context.getAppSettings().getAvailableToolSets();
        }//else

        // Numbering starts at 1. For example, ["Standard Pack", "Brass"] gives "  1) Standard
        // Pack" followed by string 29, then "  2) Brass" followed by string 30. An empty vector
        // leaves only the header.
        for (int i = 0; i < assets.size(); i++) {
            // The cast requires every element to be a String; any other element throws
            // ClassCastException, which the constructor's catch prints.
            String nextAsset = (String) assets.elementAt(i);
            details.append("  " + (i + 1) + ") " + nextAsset);

            // This is a case-insensitive substring test, so "STANDARD kit" and "Substandard" both
            // match and get string 29.
            if (nextAsset.toLowerCase().indexOf("standard") != -1) {
                details.append(StringResources.getString("prompts.PurchaseInfoDialog.29"));
            }//if
            else {
                details.append(StringResources.getString("prompts.PurchaseInfoDialog.30"));
            }//else
        }//for

        detailsArea.setText(details.toString());
    }//fillDetails

    /**
     * Load web page
     */
    void openWebPage(ActionEvent e) {
        // Opens pageTitle through UrlLauncher, with parentFrame as the owner.
        new UrlLauncher(parentFrame).launchUrl(pageTitle);
    }//openWebPage

    /**
     * Hide the dialog
     */
    final void hideDialog(ActionEvent e) {
        // Only hides the dialog. DISPOSE_ON_CLOSE applies to closing the window, not to this call,
        // so the dialog is not disposed here.
        setVisible(false);
    }//hideDialog

    /**
     * Open the purchase dialog
     */
    final void onActivate(ActionEvent e) {
        // Records the choice for wasConfirmed, hides the dialog, and then opens the purchase
        // catalog with the same frame and context.
        confirmed = true;
        setVisible(false);
        UpgradeCatalogDialog.showNewPurchaseDialog(parentFrame, context);
    }//onActivate

    /**
     * Open the activation dialog
     */
    final void onSkipActivation(ActionEvent e) {
        // The steps run in order: mark skipped, hide, reset the SkipActivator setting, verify the
        // agreement, and finally block in showAndWait on the activation dialog.
        skipped = true;
        setVisible(false);
        context.getAppSettings().setSetupBool("SkipActivator", false);
        context.getSessionState().verifyAgreement();
        new ActivationDialog(parentFrame, context).showAndWait();
    }//onSkipActivation

    /**
     * Show if needed
     */
    public void showIfNeeded() {
        // When the setup flag named by resource string 32 is true, the dialog is not shown this
        // time and SkipPurchaseInfoOnce is cleared.
        if (context.getAppSettings().getSetupBool(StringResources.getString("prompts.PurchaseInfoDialog.32"), false)) {
            context.getAppSettings().setSetupBool("SkipPurchaseInfoOnce", false);
        }//if
        else {
            LicenseChecker checker = context.getSessionState();
            // The | operator evaluates all three tests. The dialog shows if the session is
            // restricted or the product flags equal either product constant.
            if (checker.isRestricted() | checker.getProductFlags() == LicenseChecker.productDrillDesigner |
                checker.getProductFlags() == LicenseChecker.productDrillPlayer) {
                setVisible(true);
            }//if
        }//else

    }//showIfNeeded

    /**
     * Whether the purchase option was chosen
     */
    public boolean wasConfirmed() {
        return confirmed;
    }//wasConfirmed

    /**
     * Whether the activation option was chosen
     */
    public boolean wasSkipped() {
        return skipped;
    }//wasSkipped

    /**
     * Changes text on web button
     */
    public void setWebButtonText(String label) {
        // Changes only the label; the button's listener stays as wired in initComponents.
        webButton.setText(label);
    }//setWebButtonText


}//PurchaseInfoDialog
