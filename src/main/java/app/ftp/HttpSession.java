package app.ftp;

import config.IniFile;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpSession {
    private IniFile settings;
    private HttpURLConnection connection;

    public HttpSession(IniFile masterSettings) {
        settings = masterSettings;
    }

    public URL buildUrl() {
        URL url = null;
        try {
            url = new URL("http://" + getHost() + '/' + getPath());
        } catch (MalformedURLException e) {
        }
        return url;
    }

    public String getHost() {
        return settings.getString("MasterSwitches", "Host", null);
    }

    public String getPath() {
        return settings.getString("MasterSwitches", "Path", null);
    }

    public String getIp() {
        return settings.getString("MasterSwitches", "IP", null);
    }

    /**
     * Opens an HTTP connection to the master switches page (plain java.net, 10 s timeouts) and
     * reads its status; false when no host is set or the page cannot be reached.
     */
    public boolean connect() {
        // Drops any earlier connection so only one is held at a time.
        disconnect();
        // The host is checked first so that no request goes out to a "null" host.
        if (getHost() == null || getHost().length() == 0)
            return false;
        URL url = buildUrl();
        if (url == null)
            return false;
        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // getResponseCode() sends the request. Only 200 counts as success, and a successful
            // connection stays open until disconnect().
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (IOException | ClassCastException e) {
            disconnect();
            return false;
        }
    }

    /** Closes the connection opened by connect, if any. */
    public void disconnect() {
        if (connection != null)
            connection.disconnect();
        connection = null;
    }
}
