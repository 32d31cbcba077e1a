package app.ftp;

import config.FileUtils;

/**
 * An account name splits at its first dot into prefix and suffix. The home flag comes from the
 * label, not the name.
 */
public class AccountRequest {
    private String name;
    private boolean home = false;
    private String label;
    private String alias = "";

    /**
     * Leaves name and label null; isReady() then returns false.
     */
    public AccountRequest() {
    }

    public AccountRequest(String accountName, String accountLabel) {
        name = accountName;
        label = accountLabel;
        // Fixed at construction: true for any label starting with "home" in any case. A null label
        // throws here.
        home = accountLabel.toLowerCase().startsWith("home");
    }

    public AccountRequest(String accountName, String accountLabel, String accountAlias) {
        this(accountName, accountLabel);
        alias = accountAlias;
    }

    public boolean isHome() {
        return home;
    }

    public String getName() {
        return name;
    }

    public String getDecodedName() {
        return FileUtils.decodeName(name);
    }

    /**
     * Splits at the first dot: "12.host.example" gives "host.example". A name with no dot is
     * returned whole.
     */
    public static String afterDot(String s) {
        int i = s.length();

        for (int j = 0; j < i; j++) {
            if (s.charAt(j) == '.') {
                return s.substring(j + 1, i);
            }
        }

        return s;
    }

    public String getSuffix() {
        return afterDot(name);
    }

    /**
     * "12.host" gives "12". A name with no dot gives "", so all undotted names share the empty
     * prefix.
     */
    public static String beforeDot(String s) {
        int i = s.length();

        for (int j = 0; j < i; j++) {
            if (s.charAt(j) == '.') {
                return s.substring(0, j);
            }
        }

        return "";
    }

    public String getPrefix() {
        return beforeDot(name);
    }

    public String getLabel() {
        return label;
    }

    public boolean hasAlias() {
        if (alias.length() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /** Whether an account is named. */
    public boolean isReady() {
        return name != null && name.length() > 0;
    }

    /** The account's number: the part before the dot. */
    public String getId() {
        return getPrefix();
    }

    public String getNumber() {
        return getPrefix();
    }

    /** The serial the account is filed under: the part before the dot. */
    public String getSerial() {
        return getPrefix();
    }

    /** The name the account is looked up by on the server. */
    public String getKey() {
        return name;
    }

    /** The account's directory on the server. */
    public String getRootPath() {
        return name;
    }

    /** The server (host) part of the account name: after the dot. */
    public String getServer() {
        return getSuffix();
    }

    public String getAddress() {
        return getSuffix();
    }

    /** What is read out to activate by phone: the whole account name. */
    public String getPhone() {
        return name;
    }

    @Override
    public String toString() {
        // The alias when one is set, otherwise the suffix.
        return hasAlias() ? alias : getSuffix();
    }
}
