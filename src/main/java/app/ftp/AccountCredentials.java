/*
 * Wraps a parsed INI settings object and offers typed getters and setters over its Licensing,
 * Version, FTP, CC, Accounts and sign-on sections, writing changes into that same object; save
 * asks it to store them. Accounts are read from the Accounts section into a sorted AccountList and
 * written back renumbered. Per-account sign-on credentials are kept under the account's prefix,
 * its name before the first dot, and fall back to the global FTP user, password and auto-fill
 * flag. Construction prunes sign-on entries whose prefix matches no loaded account, so the
 * settings must already hold the Accounts section when the object is built.
 */
package app.ftp;

import config.IniFile;

import java.sql.Timestamp;

public class AccountCredentials {
    /**
     * Shared with callers through getSettings and getIniFile. Every getter reads it on each call,
     * so changes made through that object elsewhere show up at once.
     */
    private IniFile settings;

    public AccountCredentials(IniFile parsedFile) {
        settings = parsedFile;
        // Must run after the field is set, because pruning loads accounts and reads sign-on keys
        // from these settings.
        migrateSignOns();
    }

    public boolean isBlocked() {
        // True only when BlockDate is exactly "0". A missing key reads as "" and gives false, as
        // does any other value.
        if (settings.getString("Licensing", "BlockDate", "").compareTo("0") == 0) {
            return true;
        } else {
            return false;
        }
    }

    public IniFile getSettings() {
        return settings;
    }

    public String getSerialNumber() {
        return settings.getString("Licensing", "SN", "");
    }

    public String getActCode() {
        return settings.getString("Version", "ActCode", "2");
    }

    public String getComputerId() {
        // Upper-cased on every read; a missing key gives an empty string.
        return settings.getString("Licensing", "ComputerID", "").toUpperCase();
    }

    public boolean hasFtpUser() {
        // Passing null as the default separates an absent User key from one stored empty, which
        // getFtpUser cannot do because it defaults to "".
        if (settings.getString("FTP", "User", null) != null) {
            return true;
        } else {
            return false;
        }
    }

    public String getFtpUser() {
        return settings.getString("FTP", "User", "");
    }

    public void setFtpUser(String sNewValue) {
        settings.setString("FTP", "User", sNewValue);
    }

    public String getFtpLocation() {
        return settings.getString("FTP", "Location", "");
    }

    public void setFtpLocation(String sNewValue) {
        settings.setString("FTP", "Location", sNewValue);
    }

    public String getFtpPassword() {
        return settings.getString("FTP", "Password", "");
    }

    public void setFtpPassword(String sNewValue) {
        settings.setString("FTP", "Password", sNewValue);
    }

    public void setFtpIp(String sNewValue) {
        settings.setString("FTP", "ip", sNewValue);
    }

    public String[] getProxies() {
        return settings.getList("Proxies", "FTP");
    }

    public boolean isAutoFillPassword() {
        return settings.getBoolean("FTP", "AutoFillPassword", false);
    }

    public void setAutoFillPassword(boolean fAutoFill) {
        settings.setBoolean("FTP", "AutoFillPassword",
                fAutoFill);
    }

    public String getMastUser() {
        return settings.getValue("FTP", "MastUsr", "");
    }

    public void setMastUser(String sNewValue) {
        // A null argument leaves the stored value unchanged rather than clearing it; the three
        // other master setters follow the same rule.
        if (sNewValue != null)
            settings.setString("FTP", "MastUsr", sNewValue);
    }

    public String getMastPassword() {
        return settings.getValue("FTP", "MastPwd", "");
    }

    public void setMastPassword(String sNewValue) {
        if (sNewValue != null)
            settings.setString("FTP", "MastPwd", sNewValue);
    }

    public String getCcMastUser() {
        return settings.getValue("CC", "MastUsr", "");
    }

    public void setCcMastUser(String sNewValue) {
        if (sNewValue != null)
            settings.setString("CC", "MastUsr", sNewValue);
    }

    public String getCcMastPassword() {
        return settings.getValue("CC", "MastPwd", "");
    }

    public void setCcMastPassword(String sNewValue) {
        if (sNewValue != null)
            settings.setString("CC", "MastPwd", sNewValue);
    }

    public AccountList loadAccounts() {
        AccountList oAccounts = new AccountList();
        String[] asOptionNames = settings.getKeys("Accounts");
        // Read once before the loop. When blocked, every account is relabelled guest0, guest1 and
        // so on by position, so keys home1 and guest1 load as guest0 and guest1 and none counts as
        // home.
        boolean fAccountBlocked = this.isBlocked();
        for (int i = 0; i < asOptionNames.length; i++) {
            String sAccountName = settings.getString("Accounts",
                    asOptionNames[i], "");

            if (fAccountBlocked) {
                oAccounts.addAccount(sAccountName, "guest" + i);
            } else {
                // Otherwise the INI key itself, such as home1 or guest2, becomes the label, which
                // decides home status and sort order.
                oAccounts.addAccount(sAccountName, asOptionNames[i]);
            }
        }
        oAccounts.sortAccounts();
        return oAccounts;
    }

    public String getSignOnUser(AccountRequest disp) {
        // The raw value is read only to test whether the prefix has an entry; the list form is
        // read separately below.
        String sKeyValue = settings.getString("FTP SignOn", disp.getPrefix(),
                null);

        // Home accounts always use the global FTP user, as do accounts without an entry. For an
        // account named 123.host the lookup key is 123.
        if (sKeyValue == null | disp.isHome()) {
            return this.getFtpUser();
        } else {
            String[] asCredentials = settings.getList("FTP SignOn",
                    disp.getPrefix());
            // An entry with no elements also falls back; otherwise element 0, as written by
            // saveSignOn, is the user name.
            if (asCredentials.length < 1) {
                return this.getFtpUser();
            }
            return asCredentials[0];
        }
    }

    public String getSignOnPassword(AccountRequest disp) {
        String sKeyValue = settings.getString("FTP SignOn", disp.getPrefix(),
                null);

        if (sKeyValue == null | disp.isHome()) {
            return this.getFtpPassword();
        } else {
            String[] asCredentials = settings.getList("FTP SignOn",
                    disp.getPrefix());
            // The password is element 1; entries shorter than two elements fall back to the global
            // FTP password.
            if (asCredentials.length < 2) {
                return this.getFtpPassword();
            }
            return asCredentials[1];
        }
    }

    public boolean isSignOnVisible(AccountRequest disp) {
        String sKeyValue = settings.getString("FTP SignOn", disp.getPrefix(),
                null);

        if (sKeyValue == null | disp.isHome()) {
            return this.isAutoFillPassword();
        } else {
            String[] asCredentials = settings.getList("FTP SignOn",
                    disp.getPrefix());
            if (asCredentials.length < 3) {
                return this.isAutoFillPassword();
            }
            // Element 2 holds "show" or "hide" as saved. Only "show", in any letter case, gives
            // true; any other text gives false.
            return asCredentials[2].equalsIgnoreCase("show");
        }
    }

    public void saveSignOn(AccountRequest disp, String sUserName,
                           String sPassword, boolean fAutoFillPassword) {
        // Home accounts write the global FTP keys, so the home branch of the three sign-on getters
        // reads back these same values.
        if (disp.isHome()) {
            this.setFtpUser(sUserName);
            this.setFtpPassword(sPassword);
            this.setAutoFillPassword(fAutoFillPassword);
        } else {
            // Stored order is user, password, then show or hide, matching the indexes the three
            // sign-on getters read.
            String[] asCredentials = new String[3];
            asCredentials[0] = sUserName;
            asCredentials[1] = sPassword;
            asCredentials[2] = "hide";
            if (fAutoFillPassword) {
                asCredentials[2] = "show";
            }
            settings.setList("FTP SignOn", disp.getPrefix(),
                    asCredentials);
        }
    }

    // Drops sign-on entries whose account no longer exists
    private void migrateSignOns() {
        // Sign-on keys are matched against account prefixes ignoring case by findByKey, so an
        // entry keyed 123 survives while an account named 123.host exists.
        AccountList oAccounts = loadAccounts();
        String[] asOptionNames = settings.getKeys("FTP SignOn");
        for (int i = 0; i < asOptionNames.length; i++) {
            String sAccountPrefix = asOptionNames[i];
            AccountRequest oFound =
                    oAccounts.findByKey(sAccountPrefix);
            if (oFound != null) {
                continue;
            }
            settings.removeKey("FTP SignOn", sAccountPrefix);
        }
    }

    public AccountRequest getHomeAccount() {
        // Only the key home1 is consulted; further home entries are not returned. The label home1
        // makes the result a home account.
        String homeName = settings.getString("Accounts", "home1", null);
        return homeName == null ? null : new AccountRequest(homeName, "home1");
    }

    public void saveAccounts(AccountList oAccounts) {
        int iGuestAccounts = 0;
        int iHomeAccounts = 0;
        // The section is emptied first so keys from a previous, longer list do not linger.
        settings.clearSection("Accounts");
        for (int i = 0; i < oAccounts.count(); i++) {
            AccountRequest dispAccount = oAccounts.get(i);

            if (dispAccount.isHome()) {
                // Home and guest counters run separately and start at 1, so a list of home, guest,
                // guest is written as home1, guest1, guest2 whatever its earlier keys were.
                settings.setString("Accounts",
                        "home" + ++iHomeAccounts, dispAccount.getName());
            } else {
                settings.setString("Accounts",
                        "guest" + ++iGuestAccounts, dispAccount.getName());
            }
        }
    }

    public String getPaddedVersion() {
        return settings.getString("Version", "AppPaddedVer", "");
    }

    public int getBetaBuild() {
        return settings.getInt("Version", "BetaBuild", 0);
    }

    public String getSnPrefix() {
        return settings.getString("Licensing", "SNPrefix", "");
    }

    public Timestamp getDemoDate() {
        // The default passed in is a timestamp of zero milliseconds since the epoch.
        return settings.getTimestamp("Licensing", "DDate", new Timestamp(0));
    }

    public boolean isDemoExpired() {
        // Without a DDate value the result is false; with one, only the exact value "0" gives
        // true.
        if (!this.hasDemoDate()) {
            return false;
        }

        if ("0".equals(settings.getString("Licensing", "DDate", "0"))) {
            return true;
        } else {
            return false;
        }
    }

    public boolean hasDemoDate() {
        // Any non-empty DDate counts, including "0".
        if (settings.getString("Licensing", "DDate", "").length() > 0) {
            return true;
        } else {
            return false;
        }
    }

    public String getRestrictions() {
        // Returned as a raw string, defaulting to eight "1" characters when absent; getSecurity
        // uses the same default.
        return settings.getString("Licensing", "Restrictions", "11111111");
    }

    public String getSecurity() {
        return settings.getString("Licensing", "Security", "11111111");
    }

    public String[] getPlugIns() {
        return settings.getKeys("PlugIns");
    }

    public int getInstallCount() {
        return settings.getInt("Licensing", "Install", 0);
    }

    public String[] getPygraphicsMessages() {
        return settings.getKeys("Pygraphics Messages");
    }

    public void save() {
        try {
            // Exceptions from writing are caught and dropped, so a failed save returns normally
            // and the caller gets no sign of it.
            settings.save();
        } catch (Exception e) {
        }
    }

    /** Ids of the messages the user deleted or put off, with their expiry times. */
    public String[] getHiddenMessages() {
        return getPygraphicsMessages();
    }

    /** The prefs the credentials are kept in. */
    public IniFile getIniFile() {
        // The same object getSettings returns.
        return settings;
    }

    /** Second part of the card merchant login (the first comes with the gateway options). */
    public String getLoginSuffix() {
        return getCcMastUser();
    }

    /**
     * Counterpart of getLoginSuffix: returns the CC section's MastPwd value.
     */
    public String getPasswordSuffix() {
        return getCcMastPassword();
    }

    /** The key for a secured (SSL) connection to the user's own server. */
    public void setKey(String key) {
        // Stored as plain text under the FTP section's Key entry; getKey returns "" when none is
        // set.
        settings.setString("FTP", "Key", key);
    }

    public String getKey() {
        return settings.getString("FTP", "Key", "");
    }

    /** The port of the user's own server, as entered. */
    public void setPort(String port) {
        settings.setString("FTP", "Port", port);
    }

    public void setUseSsl(boolean useSsl) {
        // isUseSsl reads it back, defaulting to false.
        settings.setBoolean("FTP", "UseSsl", useSsl);
    }

    public boolean isUseSsl() {
        return settings.getBoolean("FTP", "UseSsl", false);
    }
}
