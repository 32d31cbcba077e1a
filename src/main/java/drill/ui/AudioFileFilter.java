/*
 * Accepts a file name when its lowercased form ends in .wav, .mid or .ogg, so "Theme.WAV" passes
 * and "theme.mp3" does not, and supplies a localized description of the filter.
 */
package drill.ui;

import java.io.File;
import java.io.FilenameFilter;

import app.core.StringResources;

class AudioFileFilter implements FilenameFilter {
    final DrillPreferencesPanel owner;

    AudioFileFilter(DrillPreferencesPanel owner) {
        this.owner = owner;
    }

    @Override
    public boolean accept(File file, String name) {
        boolean matches = false;

        // The three suffix checks are independent, and any one match makes the result true.
        if (name.toLowerCase().endsWith(".wav")) {
            matches = true;
        }

        if (name.toLowerCase().endsWith(".mid")) {
            matches = true;
        }

        if (name.toLowerCase().endsWith(".ogg")) {
            matches = true;
        }

        return matches;
    }

    /**
     * The text comes from the string resources under a fixed key.
     */
    public String getDescription() {
        return StringResources.getString("drill.PnlPreferences.6");
    }
}
