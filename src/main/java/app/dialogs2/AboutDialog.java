/*
 * Builds a modal About dialog that shows the product name, version, licence state and registered
 * owner, read from the app's LicenseChecker. The constructor lays out the components, then fills
 * the labels once and colours the panels. Close hides the dialog. The register button starts
 * hidden until setRegisterVisible shows it, and it opens the registration page in a browser.
 */
package app.dialogs2;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.browser.UrlLauncher;
import app.core.AppWindow;
import app.core.LicenseChecker;
import app.core.StringResources;
import app.settings.AppConstants;
import config.SerialKey;
import config.WindowUtils;

/**
 AboutDialog shows the product name, version, build and the licence the program runs under.
 The register button opens the registration page; the menu decides whether it shows.
 */
public class AboutDialog extends JDialog {

    /**
     * Kept so that onRegister can pass the owner frame to UrlLauncher.
     */
    private final Frame ownerFrame;
    private final AppWindow context;

    private final JPanel contentPanel = new JPanel();
    private final JPanel infoPanel = new JPanel();
    private final JPanel buttonPanel = new JPanel();
    final JLabel productLabel = new JLabel();
    final JLabel versionLabel = new JLabel();
    final JLabel licenseLabel = new JLabel();
    final JLabel ownerLabel = new JLabel();
    private final JButton registerButton = new JButton();
    private final JButton closeButton = new JButton();

    /**
     * @param parent the owner frame
     * @param context the parent app, whose licence state is shown
     */
    public AboutDialog(Frame parent, AppWindow context) {
        super(parent, StringResources.getString("MainMenu.AboutDialog.0"), true);
        this.ownerFrame = parent;
        this.context = context;
        // Closing the window disposes the dialog, whereas the Close button only hides it.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        initComponents();
        // The labels are filled only here; the dialog does not track later licence changes unless
        // fillDetails is called again.
        fillDetails();
        // The info panel is not opaque, so this background also shows behind the four labels.
        contentPanel.setBackground(context.getDisplayHelper().getBackgroundColor());
        buttonPanel.setBackground(context.getDisplayHelper().getDarkerColor());
        WindowUtils.centerOnOwner(parent, this);
    }

    private void initComponents() {
        Font font = new Font("Dialog", Font.PLAIN, 11);
        contentPanel.setLayout(new BorderLayout());
        contentPanel.setBorder(BorderFactory.createEmptyBorder(12, 16, 12, 16));
        infoPanel.setOpaque(false);
        // One row for each label, in the order they are added below.
        infoPanel.setLayout(new GridLayout(4, 1, 0, 4));
        productLabel.setFont(new Font("Dialog", Font.BOLD, 13));
        versionLabel.setFont(font);
        licenseLabel.setFont(font);
        ownerLabel.setFont(font);
        infoPanel.add(productLabel);
        infoPanel.add(versionLabel);
        infoPanel.add(licenseLabel);
        infoPanel.add(ownerLabel);
        contentPanel.add(infoPanel, BorderLayout.CENTER);

        registerButton.setFont(font);
        registerButton.setFocusPainted(false);
        registerButton.setText(StringResources.getString("MainMenu.AboutDialog.1"));
        registerButton.addActionListener(this::onRegister);
        // Hidden by default; callers must call setRegisterVisible(true) before showing the dialog
        // if they want it.
        registerButton.setVisible(false);
        closeButton.setFont(font);
        closeButton.setFocusPainted(false);
        closeButton.setText(StringResources.getString("common.Close"));
        closeButton.addActionListener(e -> setVisible(false));
        buttonPanel.add(registerButton);
        buttonPanel.add(closeButton);

        getContentPane().add(contentPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        setSize(new Dimension(380, 200));
    }

    /**
     * Reads the licence state; a deauthorized or restricted session shows that instead of the
     * serial key.
     */
    void fillDetails() {
        LicenseChecker license = context.getSessionState();
        productLabel.setText(license.getProductName());
        // Joins the key text, a space, the major version, a dot and the AppConstants version; for
        // example, major 5 and version "2.1" give "... 5.2.1".
        versionLabel.setText(StringResources.getString("MainMenu.AboutDialog.2") + " "
                + SerialKey.getMajorVersion() + "." + AppConstants.getVersion());
        // Deauthorized is checked first, so a session that is both deauthorized and restricted
        // shows the deauthorized text; the serial key appears only when neither applies.
        if (license.isDeauthorized()) {
            licenseLabel.setText(StringResources.getString("settings.PnlInstallInfo.56"));
        } else if (license.isRestricted()) {
            licenseLabel.setText(StringResources.getString("settings.PnlInstallInfo.57"));
        } else {
            licenseLabel.setText(StringResources.getString("MainMenu.AboutDialog.3") + " "
                    + license.getSerialKey(false));
        }
        // The registered name is shown in every licence state, even when the licence line replaces
        // the serial key.
        ownerLabel.setText(StringResources.getString("MainMenu.AboutDialog.4") + " "
                + license.getRegisteredName());
    }

    /**
     * Shows or hides the register button.
     */
    public void setRegisterVisible(boolean visible) {
        registerButton.setVisible(visible);
    }

    private void onRegister(ActionEvent e) {
        // The registration address comes from the app's web links, and the owner frame is passed
        // to the launcher.
        new UrlLauncher(ownerFrame).launchUrl(context.getWebLinks().openRegistration());
    }
}
