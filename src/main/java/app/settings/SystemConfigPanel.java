/*
 * A config panel that acts on a master INI result. If the System section's Enabled flag is false,
 * it shows the Text section's SystemDisabledNote in an information dialog and ends the process.
 * Otherwise it copies the FTP and CC users and passwords from the INI into its AccountCredentials.
 */
package app.settings;

import config.IniFile;

import java.awt.Frame;

import javax.swing.JOptionPane;

import app.core.StringResources;
import app.ftp.AccountCredentials;
import app.ftp.ConfigPanelBase;

public class SystemConfigPanel extends ConfigPanelBase {

    private Frame parentFrame;
    private AccountCredentials credentials;

    public SystemConfigPanel(Frame window, IniFile ini) {
        super(ini);
        this.parentFrame = window;
        this.credentials = new AccountCredentials(ini);
        start();
    }

    @Override
    public void onMasterResult(IniFile ini) {
        // The enabled check runs first, so credentials are never loaded when the process exits.
        checkSystemEnabled(ini);
        loadCredentials(ini);
    }

    private void checkSystemEnabled(IniFile ini) {
        // A missing Enabled key counts as enabled.
        if (ini.getBool("System", "Enabled", true)) {
            return;
        }
        String message = ini.getString("Text", "SystemDisabledNote", "");
        JOptionPane.showMessageDialog(parentFrame, message, 
                StringResources.getString("settings.Check3DMasterPanel.5"),
                JOptionPane.INFORMATION_MESSAGE );
        // The exit happens only after the user dismisses the message dialog.
        System.exit(0);
    }

    private void loadCredentials(IniFile ini) {
        // A missing key stores null in the credentials.
        this.credentials.setFtpPassword(ini.getString("FTP", "Pwd", null));
        this.credentials.setFtpUser(ini.getString("FTP", "Usr", null));
        this.credentials.setCcMastPassword(ini.getString("CC", "Pwd", null));
        this.credentials.setCcMastUser(ini.getString("CC", "Usr", null));
    }

}
