/*
 * Shows licence and installation details and the auto-update settings in three titled sections.
 * The constructor only builds the layout with fixed text. bind stores the frame, menu, window and
 * drill and then calls refresh, which fills the labels and check boxes from the session's
 * LicenseChecker and the app settings. The button handlers open dialogs or call the menu, and most
 * then call refresh so the labels show any change. save writes the spinner and the auto-update
 * check box back to the app settings. bind must run before refresh, save or any handler, because
 * all of them read settings.
 */
package app.settings2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.sql.Timestamp;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import app.core.AppWindow;
import app.core.LicenseChecker;
import app.core.StringResources;
import app.drill.Drill;
import app.purchase.UpgradeCatalogDialog;
import app.settings.AppConstants;
import app.settings.FactoryResetDialog;
import app.widgets.AntialiasedButton;
import app.widgets.AntialiasedCheckBox;
import app.widgets.ScaledLabel;
import activator.ui.ActivationDialog;
import config.SerialKey;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;
import py3d.MainMenu;

public class InstallInfoPanel extends JPanel {

    /**
     * frame, settings, context and installer stay null until bind sets them.
     */
    private Frame frame;
    private AppWindow settings;
    private Drill context;
    private MainMenu installer;
    private JTextField installPathField = new JTextField();
    private ScaledLabel hintLabel = new ScaledLabel();
    private JPanel settingsPanel = new JPanel();
    private ScaledLabel licenseTypeLabel = new ScaledLabel();
    private ScaledLabel licenseStateLabel = new ScaledLabel();
    private ScaledLabel installDateLabel = new ScaledLabel();
    private ScaledLabel serialLabel = new ScaledLabel();
    private AntialiasedCheckBox modeNoneCheck = new AntialiasedCheckBox();
    private AntialiasedCheckBox modeOneCheck = new AntialiasedCheckBox();
    private AntialiasedCheckBox modeTwoCheck = new AntialiasedCheckBox();
    private AntialiasedCheckBox dDateCheck = new AntialiasedCheckBox();
    private ScaledLabel installPathLabel = new ScaledLabel();
    private AntialiasedCheckBox modeThreeCheck = new AntialiasedCheckBox();
    private ScaledLabel productNameLabel = new ScaledLabel();
    private JPanel licensePanel = new JPanel();
    private AntialiasedButton infoButton = new AntialiasedButton();
    private JPanel installPathPanel = new JPanel();
    private ColumnLayout installPathLayout = new ColumnLayout();
    private AlignedFlowLayout licenseLayout = new AlignedFlowLayout();
    private JPanel statusPanel = new JPanel();
    private ColumnLayout statusLayout = new ColumnLayout();
    private JPanel checkBoxPanel = new JPanel();
    private GridLayout checkBoxLayout = new GridLayout();
    private AlignedFlowLayout settingsLayout = new AlignedFlowLayout();
    private AlignedFlowLayout mainLayout = new AlignedFlowLayout();
    private ScaledLabel versionLabel = new ScaledLabel();
    private ScaledLabel installStatusLabel = new ScaledLabel();
    private JPanel versionPanel = new JPanel();
    private JPanel productPanel = new JPanel();
    private BorderLayout productLayout = new BorderLayout();
    private AntialiasedButton actionButton = new AntialiasedButton();
    private ScaledLabel buildLabel = new ScaledLabel();
    private Border licenseBorderLine =
            BorderFactory.createLineBorder(SystemColor.controlText, 1);
    private TitledBorder licenseTitledBorder = new TitledBorder(licenseBorderLine,
            StringResources.getString("settings.PnlInstallInfo.0"));
    private Border statusBorderLine =
            BorderFactory.createLineBorder(SystemColor.controlText, 1);
    private TitledBorder statusTitledBorder = new TitledBorder(statusBorderLine,
            StringResources.getString("settings.PnlInstallInfo.1"));
    private JPanel extraPanel = new JPanel();
    private AntialiasedButton updateButton = new AntialiasedButton();
    private BorderLayout versionLayout = new BorderLayout();
    private JPanel ftpPanel = new JPanel();
    private AntialiasedButton checkUpdateButton = new AntialiasedButton();
    private BorderLayout ftpLayout = new BorderLayout();
    private JPanel footerPanel = new JPanel();
    /**
     * Day count for auto-update: starts at 7 and is bounded to 1..365 in steps of 1, so save can
     * only write a value in that range.
     */
    private SpinnerNumberModel dayCountModel =
            new SpinnerNumberModel(7, 1, 365, 1);
    private AntialiasedCheckBox autoUpdateCheck = new AntialiasedCheckBox();
    private JSpinner dayCountSpinner = new JSpinner(dayCountModel);
    private ScaledLabel descriptionLabel = new ScaledLabel();
    private Border footerBorderLine =
            BorderFactory.createLineBorder(SystemColor.controlText, 1);
    private TitledBorder footerTitledBorder = new TitledBorder(footerBorderLine,
            StringResources.getString("settings.PnlInstallInfo.2"));
    private JPanel dayCountPanel = new JPanel();
    private BorderLayout footerLayout = new BorderLayout();
    private ColumnLayout dayCountLayout = new ColumnLayout();
    private JPanel buttonHolder = new JPanel();
    private AntialiasedButton refreshButton = new AntialiasedButton();
    private ScaledLabel lastCheckLabel = new ScaledLabel();
    private JPanel lastCheckPanel = new JPanel();
    private ScaledLabel lastCheckTitle = new ScaledLabel();
    private ColumnLayout lastCheckLayout = new ColumnLayout();
    /**
     * initComponents replaces this with a 10-pixel left inset before the border is applied to
     * lastCheckPanel.
     */
    private Border lastCheckBorder =
            BorderFactory.createEmptyBorder(0, 5, 0, 0);

    /**
     * Any exception while building the layout is printed and swallowed, so the panel can end up
     * only partly assembled.
     */
    public InstallInfoPanel() {
        super();
        try {
            initComponents();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets fonts, colours and fixed texts, then nests the components; no licence data is read
     * here, so every label keeps its resource text until refresh runs.
     */
    private void initComponents() {
        footerTitledBorder.setTitleFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        licenseTitledBorder.setTitleFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        statusTitledBorder.setTitleFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        lastCheckBorder = BorderFactory.createEmptyBorder(0, 10, 0, 0);
        setLayout(mainLayout);
        hintLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.ITALIC, 10));
        hintLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        hintLabel.setText(
                StringResources.getString("settings.PnlInstallInfo.7"));
        // Disabled so the installation path is shown but can't be edited.
        installPathField.setEnabled(false);
        installPathField.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
        licenseTypeLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        licenseTypeLabel.setForeground(Color.red);
        licenseTypeLabel.setText(
                StringResources.getString("settings.PnlInstallInfo.10"));
        licenseStateLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        licenseStateLabel.setForeground(Color.red);
        licenseStateLabel.setText(
                StringResources.getString("settings.PnlInstallInfo.12"));
        settingsPanel.setBorder(statusTitledBorder);
        settingsPanel.setOpaque(false);
        settingsPanel.setLayout(settingsLayout);
        installDateLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        installDateLabel.setForeground(Color.black);
        installDateLabel.setText(
                StringResources.getString("settings.PnlInstallInfo.14"));
        serialLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        serialLabel.setForeground(Color.black);
        serialLabel.setText(
                StringResources.getString("settings.PnlInstallInfo.16"));
        modeNoneCheck.setText(
                StringResources.getString("settings.PnlInstallInfo.17"));
        // The mode and date check boxes are all disabled; they only display state, and refresh
        // decides whether each is selected.
        modeNoneCheck.setEnabled(false);
        modeNoneCheck.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        modeNoneCheck.setForeground(Color.black);
        modeNoneCheck.setOpaque(false);
        modeNoneCheck.setFocusPainted(false);
        modeOneCheck.setText(
                StringResources.getString("settings.PnlInstallInfo.19"));
        modeOneCheck.setEnabled(false);
        modeOneCheck.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        modeOneCheck.setForeground(Color.black);
        modeOneCheck.setOpaque(false);
        modeOneCheck.setFocusPainted(false);
        modeTwoCheck.setText(
                StringResources.getString("settings.PnlInstallInfo.21"));
        modeTwoCheck.setEnabled(false);
        modeTwoCheck.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        modeTwoCheck.setForeground(Color.black);
        modeTwoCheck.setOpaque(false);
        modeTwoCheck.setFocusPainted(false);
        dDateCheck.setText(
                StringResources.getString("settings.PnlInstallInfo.23"));
        dDateCheck.setEnabled(false);
        dDateCheck.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        dDateCheck.setForeground(Color.black);
        dDateCheck.setOpaque(false);
        dDateCheck.setFocusPainted(false);
        installPathLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        installPathLabel.setForeground(Color.black);
        installPathLabel.setText(
                StringResources.getString("settings.PnlInstallInfo.26"));
        modeThreeCheck.setEnabled(false);
        modeThreeCheck.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        modeThreeCheck.setForeground(Color.black);
        modeThreeCheck.setOpaque(false);
        modeThreeCheck.setFocusPainted(false);
        modeThreeCheck.setText(
                StringResources.getString("settings.PnlInstallInfo.28"));
        productNameLabel.setText(
                StringResources.getString("settings.PnlInstallInfo.29"));
        productNameLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        productNameLabel.setForeground(Color.black);
        licensePanel.setBorder(licenseTitledBorder);
        licensePanel.setOpaque(false);
        licensePanel.setLayout(licenseLayout);
        infoButton.setMaximumSize(new Dimension(12, 12));
        infoButton.setPreferredSize(new Dimension(12, 12));
        infoButton.setFocusPainted(false);
        infoButton.setText("");
        // Uses a mouse listener rather than an action listener, because onMouseClicked needs the
        // click count and the Alt modifier.
        infoButton.addMouseListener(new InstallInfoClickAdapter(this));
        installPathPanel.setLayout(installPathLayout);
        statusPanel.setLayout(statusLayout);
        checkBoxPanel.setLayout(checkBoxLayout);
        // Two rows of three cells hold the five check boxes added below, leaving one cell empty.
        checkBoxLayout.setColumns(3);
        checkBoxLayout.setRows(2);
        mainLayout.setAlignment(FlowLayout.CENTER);
        mainLayout.setVgap(20);
        versionLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        versionLabel.setForeground(Color.red);
        // Shown until refresh writes the version text.
        versionLabel.setText("...");
        installStatusLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        installStatusLabel.setForeground(Color.red);
        installStatusLabel.setText(
                StringResources.getString("settings.PnlInstallInfo.35"));
        versionPanel.setLayout(versionLayout);
        productPanel.setLayout(productLayout);
        actionButton.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        actionButton.setForeground(Color.red);
        actionButton.setFocusPainted(false);
        actionButton.setText(
                StringResources.getString("settings.PnlInstallInfo.37"));
        actionButton.addActionListener(new DelegatingActionListener(this));
        buildLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        buildLabel.setForeground(Color.red);
        buildLabel.setText(
                StringResources.getString("settings.PnlInstallInfo.39"));
        statusPanel.setOpaque(false);
        versionPanel.setOpaque(false);
        installPathPanel.setOpaque(false);
        productPanel.setOpaque(false);
        checkBoxPanel.setOpaque(false);
        extraPanel.setOpaque(false);
        updateButton.setFocusPainted(false);
        updateButton.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        updateButton.setText(
                StringResources.getString("settings.PnlInstallInfo.41"));
        updateButton.addActionListener(new ForwardingActionListener(this));
        checkUpdateButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 9));
        checkUpdateButton.setFocusPainted(false);

        checkUpdateButton.setText(
                StringResources.getString("settings.PnlInstallInfo.43"));
        checkUpdateButton.addActionListener(new ActionForwardD(this));
        ftpPanel.setLayout(ftpLayout);
        ftpPanel.setOpaque(false);
        autoUpdateCheck.setOpaque(false);
        autoUpdateCheck.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        autoUpdateCheck.setFocusPainted(false);
        autoUpdateCheck.setMargin(new Insets(2, 7, 2, 2));
        autoUpdateCheck.setText(
                StringResources.getString("settings.PnlInstallInfo.45"));
        descriptionLabel.setText(
                StringResources.getString("settings.PnlInstallInfo.46"));
        descriptionLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        footerPanel.setBorder(footerTitledBorder);
        footerPanel.setOpaque(false);
        footerPanel.setLayout(footerLayout);
        // refresh later replaces this background with the display helper's colour, unless an
        // earlier step of refresh throws.
        setBackground(Color.orange);
        dayCountPanel.setLayout(dayCountLayout);
        refreshButton.setFocusPainted(false);
        refreshButton.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        refreshButton.setText(
                StringResources.getString("settings.PnlInstallInfo.49"));
        refreshButton.addActionListener(new ActionForwardC(this));
        buttonHolder.setOpaque(false);
        dayCountPanel.setOpaque(false);
        dayCountSpinner.setMaximumSize(new Dimension(40, 25));
        dayCountSpinner.setPreferredSize(new Dimension(40, 25));
        lastCheckLabel.setText(
                StringResources.getString("settings.PnlInstallInfo.50"));
        lastCheckLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        lastCheckTitle.setText(
                StringResources.getString("settings.PnlInstallInfo.52"));
        lastCheckTitle.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        lastCheckPanel.setLayout(lastCheckLayout);
        lastCheckPanel.setBorder(lastCheckBorder);
        lastCheckPanel.setOpaque(false);
        // Assembly order sets the visual order, because each container lays out its children in
        // the order they were added.
        checkBoxPanel.add(modeNoneCheck);
        checkBoxPanel.add(modeThreeCheck);
        checkBoxPanel.add(modeTwoCheck);
        checkBoxPanel.add(modeOneCheck);
        checkBoxPanel.add(dDateCheck);
        installPathPanel.add(infoButton);
        installPathPanel.add(installPathLabel);
        installPathPanel.add(installPathField);
        statusPanel.add(licenseTypeLabel);
        statusPanel.add(licenseStateLabel);
        statusPanel.add(extraPanel);
        settingsPanel.add(productPanel);
        productPanel.add(productNameLabel, BorderLayout.CENTER);
        productPanel.add(actionButton, BorderLayout.EAST);
        licensePanel.add(installPathPanel);
        licensePanel.add(hintLabel);
        licensePanel.add(statusPanel);
        licensePanel.add(buildLabel);
        licensePanel.add(versionPanel);
        settingsPanel.add(installDateLabel, null);
        settingsPanel.add(serialLabel, null);
        settingsPanel.add(checkBoxPanel, null);
        settingsPanel.add(ftpPanel);
        // The page stacks three sections: licence, status and settings, and the auto-update
        // footer.
        add(licensePanel);
        add(settingsPanel);
        add(footerPanel);
        dayCountPanel.add(autoUpdateCheck);
        dayCountPanel.add(dayCountSpinner);
        footerPanel.add(lastCheckPanel, BorderLayout.NORTH);
        lastCheckPanel.add(lastCheckTitle);
        lastCheckPanel.add(lastCheckLabel);
        footerPanel.add(descriptionLabel, BorderLayout.CENTER);
        versionPanel.add(installStatusLabel, BorderLayout.WEST);
        versionPanel.add(updateButton, BorderLayout.EAST);
        versionPanel.add(versionLabel, BorderLayout.CENTER);
        ftpPanel.add(checkUpdateButton, BorderLayout.WEST);
        footerPanel.add(buttonHolder, BorderLayout.EAST);
        buttonHolder.add(refreshButton);
        footerPanel.add(dayCountPanel, BorderLayout.WEST);
    }

    /**
     * Reloads everything from settings. The first four statements sit outside the try, so their
     * exceptions reach the caller; any exception inside the try shows a message and then ends the
     * JVM through System.exit(0).
     */
    private void refresh() {

        dayCountModel.setValue(
                settings.getAppSettings().getAutoUpdateDays());
        autoUpdateCheck.setSelected(
                settings.getAppSettings().isAutoUpdateOn());
        lastCheckLabel.setText( settings.getAppSettings().getLastUpdateCheckText());
        // Also overrides the enabled state bind gave this button, since refresh runs after it.
        checkUpdateButton.setEnabled(!settings.getSessionState().isRestricted());
        final LicenseChecker licenseState = settings.getSessionState();
        try {
            setBackground(settings.getDisplayHelper().getBackgroundColor());
            installPathField.setText(
                    licenseState.getLicensing(
                            StringResources.getString("settings.PnlInstallInfo.54"), ""));

            // Priority order for the licence state text: deauthorized, then restricted, then the
            // viewer product flag, and otherwise the serial key itself.
            if (licenseState.isDeauthorized()) {
                licenseStateLabel.setText(
                        StringResources.getString("settings.PnlInstallInfo.56"));
            } else if (licenseState.isRestricted()) {
                licenseStateLabel.setText(
                        StringResources.getString("settings.PnlInstallInfo.57"));
            } else if (licenseState.hasProductFlag(LicenseChecker.productViewer)) {
                licenseStateLabel.setText(
                        StringResources.getString("settings.PnlInstallInfo.58"));
            } else {
                // The three trailing spaces pad the serial key text.
                licenseStateLabel.setText(licenseState.getSerialKey(false) + "   ");
            }
            buildLabel.setText(
                    StringResources.getString("settings.PnlInstallInfo.60") +
                            "8.0.6");
            // The install date is stored as a string of epoch milliseconds; an empty value leaves
            // the label's resource text unchanged.
            String sDate = licenseState.getLicensing("InstallDate", "");

            if (sDate.length() > 0) {
                try {
                    // A value such as "86400000" becomes one day after the epoch, printed by
                    // Date.toString in the local time zone; a non-numeric value is caught and
                    // ignored, keeping the old text.
                    Date d = new Date((new Long(sDate)).longValue());
                    installDateLabel.setText(
                            StringResources.getString("settings.PnlInstallInfo.63") +
                                    d.toString());
                } catch (Exception _ee) {
                }
            }
            // Unlike the install date, this parse has no inner catch, so a non-numeric value
            // reaches the outer catch and exits the program.
            String dd = licenseState.getLicensing("DDate", "");
            if (!dd.equals("")) {
                Timestamp ts = new Timestamp((new Long(dd)).longValue());
                // Timestamp.toString starts with yyyy-mm-dd, so the first ten characters are the
                // date without the time.
                String s = ts.toString().substring(0, 10);
                dDateCheck.setText(StringResources.getString("settings.PnlInstallInfo.67") + s);
                // The box is only ever selected here; a later refresh with an empty value doesn't
                // clear it.
                dDateCheck.setSelected(true);
            }
            String sText =
                    StringResources.getString("settings.PnlInstallInfo.68") +
                            licenseState.getProductName();
            productNameLabel.setText(sText);

            modeOneCheck.setSelected(licenseState.isRestrictionSet(LicenseChecker.modeOne));
            modeTwoCheck.setSelected(licenseState.isRestrictionSet(LicenseChecker.modeTwo));
            modeNoneCheck.setSelected(licenseState.isRestrictionSet(LicenseChecker.modeNone));
            modeThreeCheck.setSelected(licenseState.isRestrictionSet(LicenseChecker.modeThree));
            versionLabel.setText(SerialKey.getMajorVersion() + "." +
                    AppConstants.getVersion() + " ");
            // Uses the non-short-circuit |, so both checks always run. When neither holds, the
            // button keeps whatever text it already has, which is the initComponents text unless
            // an earlier refresh replaced it.
            if (licenseState.isRestricted() | !licenseState.hasProductFlag(
                    LicenseChecker.productMask)) {
                actionButton.setText(StringResources.getString("settings.PnlInstallInfo.71"));
            }
            // The update button's label depends only on whether the licence is deauthorized.
            if (licenseState.isDeauthorized()) {
                updateButton.setText(StringResources.getString("settings.PnlInstallInfo.72"));
            } else {
                updateButton.setText(StringResources.getString("settings.PnlInstallInfo.73"));
            }
        } catch (Exception ex) {
            // frame is whatever bind received, so the dialog has no parent if that was null.
            JOptionPane.showMessageDialog(frame,
                    StringResources.getString("settings.PnlInstallInfo.74"));
            System.exit(0);
        }
    }

    /**
     * Opens the activation dialog only for a double click made with Alt held, and only when the
     * session's encryptor equals the activated constant; a single or triple click does nothing.
     */
    void onMouseClicked(MouseEvent e) {
        LicenseChecker p = settings.getSessionState();
        if (e.getClickCount() == 2 && e.isAltDown() && p.getEncryptor() == LicenseChecker.encryptorActivated) {
            new ActivationDialog(frame, settings).showAndWait();
        }
    }

    /**
     * Uses the same restricted-or-missing-product test as refresh to choose between the purchase
     * dialog and the upgrade dialog, then refreshes so any licence change shows at once.
     */
    void onCheckClicked(ActionEvent e) {
        LicenseChecker i = settings.getSessionState();
        if (i.isRestricted() | !i.hasProductFlag(
                LicenseChecker.productMask)) {
            UpgradeCatalogDialog.showNewPurchaseDialog(frame, settings);
        } else {
            UpgradeCatalogDialog.showUpgradeDialog(frame, settings);
        }
        refresh();
    }

    /**
     * Calls installer, which bind may have set to null; bind disables three of the buttons in that
     * case.
     */
    final void onRepairClicked(ActionEvent e) {
        installer.saveDocument();
        refresh();
    }

    /**
     * Opens the dialog without refreshing afterwards, so this panel doesn't show any change the
     * dialog makes until the next refresh.
     */
    final void onOpenInstallDialog(ActionEvent e) {
        new FactoryResetDialog(settings, context).setVisible(true);
    }

    final void onUninstallClicked(ActionEvent e) {
        installer.checkForUpdates();
        refresh();
    }

    /**
     * Must be called before the panel is used. The three action buttons are enabled only when an
     * installer menu is given; refresh then resets checkUpdateButton from the restriction state.
     */
    public void bind(Frame frame, MainMenu installer, AppWindow settings, Drill context) {
        this.settings = settings;
        this.frame = frame;
        this.installer = installer;
        this.context = context;
        updateButton.setEnabled(installer != null);
        checkUpdateButton.setEnabled(installer != null);
        refreshButton.setEnabled(installer != null);
        refresh();
    }

    /**
     * Copies the spinner's day count and the check box into the app settings, without flushing
     * them here.
     */
    public void save() {
        settings.getAppSettings().setAutoUpdateDays(dayCountModel.getNumber().intValue());
        settings.getAppSettings().setAutoUpdateOn(autoUpdateCheck.isSelected());
    }
}
