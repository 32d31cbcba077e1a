package config;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** The settings source of an online session: settings files are read from the local disk. */
public class SessionConfig implements SettingsSource {

    public SessionConfig() {
    }

    public InputStream openSettings(String name) throws IOException {
        // The name is used as a file path as given. A relative name resolves against the working
        // directory.
        return new FileInputStream(name);
    }
}
