package app.ftp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import config.IniFile;

/** The remote master switches: an INI page read over plain HTTP from the host the settings name. */
class ConfigPanelBaseTest {

    @Test
    void masterSwitchesAreReadFromTheConfiguredHost() throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] page = "[Switches]\nOnlineHelp=1\n".getBytes(StandardCharsets.ISO_8859_1);
        http.createContext("/master.ini", exchange -> {
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
        });
        http.start();
        try {
            IniFile settings = new IniFile();
            settings.setString("MasterSwitches", "Host", "127.0.0.1:" + http.getAddress().getPort());
            settings.setString("MasterSwitches", "Path", "master.ini");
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
            http.stop(0);
        }
    }
}
