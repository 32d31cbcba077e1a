/*
 * Serves an INI page from a local HTTP server and runs the config panel's master lookup on the
 * test thread. It checks that the switch value arrives in onMasterResult and that an HttpSession
 * on the same settings connects.
 */
package app.ftp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import config.IniFile;
import session.LocalFtpServer;

/** The remote master switches: an INI page read over plain HTTP from the host the settings name. */
class ConfigPanelBaseTest {

    @Test
    void masterSwitchesAreReadFromTheConfiguredHost() throws Exception {
        IniFile settings = new IniFile();
        HttpServer http = LocalFtpServer.serveMaster("[Switches]\nOnlineHelp=1\n", settings);
        try {
            // A one-element array lets the anonymous subclass hand its result out.
            final IniFile[] result = new IniFile[1];
            ConfigPanelBase panel = new ConfigPanelBase(settings) {
                @Override
                public void onMasterResult(IniFile master) {
                    result[0] = master;
                }
            };
            panel.run();
            assertEquals("1", result[0].getString("Switches", "OnlineHelp", "0"));
            assertTrue(new HttpSession(settings).connect());
        } finally {
            // Stopping with no delay in finally frees the server even when an assertion fails.
            http.stop(0);
        }
    }
}
