/*
 * Fetches master settings in the background. start launches a thread that registers an IP-info
 * listener and then loads an INI file from the URL that HttpSession builds from the master Host
 * and Path keys. When the load yields a non-empty file, onMasterResult receives it on that worker
 * thread, not the Swing event thread.
 */
package app.ftp;

import config.FileStore;
import config.IniFile;

import ipworks.Ipinfo;

import java.util.TooManyListenersException;

public abstract class ConfigPanelBase implements Runnable {
    private Thread thread = null;
    private IniFile master;
    private HttpSession masterUrl;
    private Ipinfo ipInfo = new Ipinfo();
    private boolean checked = false;

    public ConfigPanelBase(IniFile oMasterSettings) {
        masterUrl = new HttpSession(oMasterSettings);
    }

    public void start() {
        thread = new Thread(this);
        thread.setName("MasterPanel");
        thread.start();
    }

    @Override
    public void run() {
        try {
            ipInfo.addIpinfoEventListener(new IpInfoListener(this));
        } catch (TooManyListenersException toolongtolike) {
        }
        if (this.checkMaster())
            this.onMasterResult(master);
        thread = null;
    }

    private boolean checkMaster() {
        try {
            master = new IniFile();
            master.setStore(new FileStore());
            try {
                // Load failures are swallowed here; the emptiness check alone decides the result.
                master.load(masterUrl.buildUrl());
            } catch (Exception e) {
            }
            return !master.isEmpty();
        } catch (Exception exmachina) {
            return false;
        }
    }

    public abstract void onMasterResult(IniFile masterSettings);
}
