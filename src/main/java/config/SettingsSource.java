package config;

import java.io.IOException;
import java.io.InputStream;

/** Where a SettingsReader gets the text of a named settings file. */
public interface SettingsSource {

    /** Opens the settings file with the given name (a path or file prefix). */
    InputStream openSettings(String name) throws IOException;
}
