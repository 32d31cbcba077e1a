package app.ftp;

import config.IniFile;

import java.net.MalformedURLException;
import java.net.URL;

public class HttpSession {
    private IniFile settings;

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
}
