package config;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a flat settings file of "Name=Value" lines (names may contain spaces; lines starting with
 * ';' or '#' and "[...]" headers are skipped). A name given on several lines forms a list.
 */
public class SettingsReader {
    /**
     * Keys are stored lower-cased in first-seen order, and each list keeps its values in file
     * order.
     */
    private final Map<String, List<String>> values = new LinkedHashMap<String, List<String>>();

    public SettingsReader(String name, SettingsSource source) throws IOException {
        InputStream in = source.openSettings(name);
        try {
            // The UTF-8 decoder and trim() both keep a byte-order mark, so it would stay in the
            // first line's name.
            BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;
            while ((line = r.readLine()) != null) {
                String t = line.trim();
                // Only lines starting with a mark are comments, so a ';' after a value stays in
                // it. Headers are skipped, which merges equal names from different sections into
                // one list.
                if (t.length() == 0 || t.startsWith(";") || t.startsWith("#") || t.startsWith("[")) continue;
                // The line is split at the first '=', so "Url=a=b" gives "a=b".
                int eq = t.indexOf('=');
                if (eq < 0) continue;
                String key = t.substring(0, eq).trim().toLowerCase();
                List<String> list = values.get(key);
                if (list == null) {
                    list = new ArrayList<String>();
                    values.put(key, list);
                }
                list.add(t.substring(eq + 1).trim());
            }
        } finally {
            in.close();
        }
    }

    /** The (first) value of the name, "" if it is missing. Names are matched ignoring case. */
    public String getString(String name) {
        List<String> list = values.get(name.toLowerCase());
        // A list is created only when a value is added, so get(0) always exists.
        return list == null ? "" : list.get(0);
    }

    /** True for "true", "yes", "on" or "1". */
    public boolean getBoolean(String name) {
        String v = getString(name);
        // Words match in any case ("Yes", "ON"). "1" is the only number that counts as true.
        return v.equalsIgnoreCase("true") || v.equalsIgnoreCase("yes") || v.equalsIgnoreCase("on") || v.equals("1");
    }

    /** Every value given for the name, in file order (empty if missing). */
    public String[] getStringArray(String name) {
        List<String> list = values.get(name.toLowerCase());
        return list == null ? new String[0] : list.toArray(new String[list.size()]);
    }
}
