/*
 * Reads a fixed set of named options through a SettingsReader and keeps them as public fields,
 * with directory paths converted from '|' to the configured separator. Three lists map a lowercase
 * name followed by ':' to a value, and the lookup methods search them. Credential-like values are
 * held only in encoded form and decoded again by each getter, so every call rebuilds the plain
 * string.
 */
package app.ftp;

import config.FileUtils;
import config.SettingsReader;
import config.SettingsSource;

import java.io.IOException;

public class DisplayNameFormatter {
    public String ftpDir;
    public String remoteRoot;
    public String[] downloadedMap;
    public String[] uploadableMap;
    public String localDataDefault;
    public String[] fileTypeMap;
    public String virtualHost;
    public String shortTypeDesc;
    public boolean guestAccess;
    public boolean showOffline;
    public char separator;
    public boolean downloadsLockable;
    public boolean useVirtualHost;
    public String systemPrefsFile;
    public String accountPrefsFile;
    public String headquartersDir;
    public String messagesFile;
    private String ftpHostEncoded;
    private String ftpUserEncoded;
    private String ftpPasswordEncoded;
    private String altUserEncoded;
    private String altPasswordEncoded;
    private String ccLoginEncoded;
    private String ccPasswordEncoded;
    private String ccGatewayEncoded;
    private String mailPasswordEncoded;

    public DisplayNameFormatter(String sFilePrefix, SettingsSource oSettingsSource) throws IOException {
        SettingsReader oSettings = new SettingsReader(sFilePrefix, oSettingsSource);
        // Read first because every '|' replacement below uses it; an empty separator option makes
        // charAt(0) throw.
        separator = oSettings.getString("FTP Path Separator").charAt(0);
        ftpDir = oSettings.getString("Local FTP Dir").replace('|', separator);
        remoteRoot = oSettings.getString("Remote Root Dir").replace('|', separator);
        localDataDefault = oSettings.getString("Local Data Files Default").replace('|', separator);
        downloadedMap = oSettings.getStringArray("Downloaded File Map");
        uploadableMap = oSettings.getStringArray("Uploadable File Map");
        fileTypeMap = oSettings.getStringArray("File Type Name Map");
        virtualHost = oSettings.getString("FTP Virtual Host Name");
        shortTypeDesc = oSettings.getString("Short File Type Desc");
        guestAccess = oSettings.getBoolean("Guest Account Access");
        useVirtualHost = oSettings.getBoolean("Use Virtual Host");
        showOffline = oSettings.getBoolean("Show Offline Files");
        downloadsLockable = oSettings.getBoolean("Downloads Lockable");
        accountPrefsFile = oSettings.getString("Account Prefs File Name");
        systemPrefsFile = oSettings.getString("System Prefs File Name");
        headquartersDir = oSettings.getString("Headquarters Root Dir").replace('|', separator);
        messagesFile = oSettings.getString("Messages File Name");
        ftpHostEncoded = encode(oSettings.getString("FTP Host Name"));
        ftpUserEncoded = encode(oSettings.getString("FTP User Name"));
        ftpPasswordEncoded = encode(oSettings.getString("FTP Password"));
        altUserEncoded = encode(oSettings.getString("Alt FTP User Name"));
        altPasswordEncoded = encode(oSettings.getString("Alt FTP Password"));
        mailPasswordEncoded = encode(oSettings.getString("Mail Password"));

        // Map entries get the same '|' conversion, in place, after all options are read.
        for (int i = 0; i < downloadedMap.length; i++) {
            downloadedMap[i] = downloadedMap[i].replace('|', separator);
        }

        for (int j = 0; j < uploadableMap.length; j++) {
            uploadableMap[j] = uploadableMap[j].replace('|', separator);
        }

        ccLoginEncoded = encode(oSettings.getString("CC Merchant LogIn"));
        ccPasswordEncoded = encode(oSettings.getString("CC Merchant Password"));
        // The gateway URL's '|' characters are converted before encoding, so getCcGatewayUrl
        // returns the converted form.
        ccGatewayEncoded = encode(oSettings.getString("CC Gateway URL").replace('|', separator));
    }

    public String lookupDownloaded(String sDestRoot, String sDirectory) {
        // The key is FileUtils.fileName of the directory, lowercased, plus ':'.
        String sPrefix = FileUtils.fileName(sDirectory).toLowerCase() + ':';

        for (int i = 0; i < downloadedMap.length; i++) {
            String sNameMap = downloadedMap[i].toLowerCase();
            if (sNameMap.startsWith(sPrefix)) {
                // Matching ignores case, but the returned text keeps the entry's own case. With
                // separator '/', a directory whose file name is Reports and the entry
                // Reports:out/rep give out/rep, or /srv/out/rep when sDestRoot is /srv/. No match
                // returns null.
                String sResult = downloadedMap[i].substring(sPrefix.indexOf(':') + 1);
                return sDestRoot == null ? sResult : sDestRoot + sResult;
            }
        }

        return null;
    }

    public String lookupUploadable(String sSourceRoot, String sDirectory) {
        String sPrefix = FileUtils.fileName(sDirectory).toLowerCase() + ':';

        for (int i = 0; i < uploadableMap.length; i++) {
            String sNameMap = uploadableMap[i].toLowerCase();
            if (sNameMap.startsWith(sPrefix)) {
                String sResult = uploadableMap[i].substring(sPrefix.indexOf(':') + 1);
                return sSourceRoot == null ? sResult : sSourceRoot + sResult;
            }
        }

        // Unlike lookupDownloaded, an unmatched directory falls back to the default local data
        // path, prefixed with the root when one is given.
        return sSourceRoot == null ? localDataDefault :
                sSourceRoot + localDataDefault;
    }

    public String lookupFileType(String sFileName) {
        // The key is built from the whole name FileUtils.fileName returns, not only its extension.
        // No match returns an empty string.
        String sExtension = FileUtils.fileName(sFileName).toLowerCase() + ':';

        for (int i = 0; i < fileTypeMap.length; i++) {
            if (fileTypeMap[i].toLowerCase().startsWith(sExtension)) {
                return fileTypeMap[i].substring(sExtension.indexOf(':') + 1);
            }
        }

        return "";
    }

    // Writes each character as a two-digit base-36 byte value
    private String encode(String sPlain) {
        StringBuffer sbPlain = new StringBuffer(sPlain);
        StringBuffer sbEncoded = new StringBuffer();

        for (int i = 0; i < sbPlain.length(); i++) {
            // Example: 'A' is 65, which is 1t in base 36. Values below 36 give one digit and are
            // padded, so 9 becomes 09.
            String sHex = Integer.toString((byte) sbPlain.charAt(i), 36);
            if (sHex.length() == 1) {
                sHex = '0' + sHex;
            }

            sbEncoded.append(sHex);
        }

        return sbEncoded.toString();
    }

    private String decode(String sEncoded) {
        StringBuffer sbPlain = new StringBuffer();
        // Reads two characters at a time as a base-36 number, so 1t decodes back to 'A'; an odd
        // trailing character is ignored.
        int iCharCount = sEncoded.length() / 2;
        for (int i = 0; i < iCharCount; i++) {
            int iIdx = i * 2;
            sbPlain.append((char) Integer.parseInt(sEncoded.substring(iIdx, iIdx + 2), 36));
        }
        return sbPlain.toString();
    }

    public String getFtpHost() {
        return decode(ftpHostEncoded);
    }

    public String getFtpUser() {
        return decode(ftpUserEncoded);
    }

    public String getFtpPassword() {
        return decode(ftpPasswordEncoded);
    }

    public String getAltUser() {
        return decode(altUserEncoded);
    }

    public String getAltPassword() {
        return decode(altPasswordEncoded);
    }

    public String getCcLogin() {
        return decode(ccLoginEncoded);
    }

    public String getCcPassword() {
        return decode(ccPasswordEncoded);
    }

    public String getCcGatewayUrl() {
        return decode(ccGatewayEncoded);
    }

    /** First part of the card merchant login; the rest is kept with the user's credentials. */
    public String getLoginPrefix() {
        return getCcLogin();
    }

    public String getPasswordPrefix() {
        return getCcPassword();
    }

    /**
     * The same value as getCcGatewayUrl, with '|' already converted to the separator.
     */
    public String getGatewayUrl() {
        return getCcGatewayUrl();
    }
}
