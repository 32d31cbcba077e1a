/*
 * Parses, edits and writes sectioned key/value text, keeping sections and keys in the order they
 * were first seen. Lookups use lower-cased section and key names, while two side maps keep the
 * spelling used for each, so keys(), sectionNames() and toString() give back that spelling. read
 * fills the maps through section and set. Writing a read text back therefore yields one
 * "key=value" line per key under its "[Section]" header, with comment and blank lines dropped.
 */
package session;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sectioned key/value text ("[Section]" then "key=value" lines) as held on the server: the update
 * index and the account records. Keys and sections match without regard to case.
 */
class IniText {

    /**
     * Section contents keyed by lower-cased section name; the LinkedHashMap keeps first-seen
     * order, which toString follows.
     */
    private final Map<String, Map<String, String>> sections = new LinkedHashMap<>();
    /**
     * Maps each lower-cased section name to the spelling it was created with; it is written only
     * when the section is new, so a later "[PRODUCT]" keeps the stored "Product".
     */
    private final Map<String, String> sectionNames = new LinkedHashMap<>();

    void read(InputStream in) throws IOException {
        // ISO-8859-1 maps each byte to one char, so any byte sequence reads without a decoding
        // error, and write encodes the same way.
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.ISO_8859_1));
        // Key lines before any header go into the section named by the empty string.
        String section = "";
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.length() == 0 || line.startsWith(";") || line.startsWith("#"))
                continue;
            if (line.startsWith("[") && line.endsWith("]")) {
                // The header registers its section even if no keys follow, so an empty section
                // still appears in sectionNames and toString.
                section = line.substring(1, line.length() - 1).trim();
                section(section, true);
                continue;
            }
            // Requiring eq > 0 skips lines with no '=' and lines that start with '=', which would
            // give an empty key; only the first '=' splits, so "a=b=c" stores "b=c" under "a".
            int eq = line.indexOf('=');
            if (eq > 0)
                set(section, line.substring(0, eq).trim(), line.substring(eq + 1).trim());
        }
    }

    void read(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            read(in);
        }
    }

    void write(File file) throws IOException {
        try (Writer w = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.ISO_8859_1)) {
            w.write(toString());
        }
    }

    /**
     * Returns null for an absent section unless create is true, in which case the section is
     * created and its spelling recorded.
     */
    private Map<String, String> section(String name, boolean create) {
        String key = name.toLowerCase();
        Map<String, String> map = sections.get(key);
        if (map == null && create) {
            map = new LinkedHashMap<>();
            sections.put(key, map);
            sectionNames.put(key, name);
        }
        return map;
    }

    String get(String section, String key, String def) {
        Map<String, String> map = section(section, false);
        if (map == null)
            return def;
        String value = map.get(key.toLowerCase());
        return value == null ? def : value;
    }

    int getInt(String section, String key, int def) {
        try {
            // The default is passed as its own text, so a missing key and a non-numeric value both
            // end in def; for example "x=12a" yields def.
            return Integer.parseInt(get(section, key, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    void set(String section, String key, String value) {
        Map<String, String> map = section(section, true);
        // A null value deletes the key rather than storing null, so get then answers with its
        // default.
        if (value == null)
            map.remove(key.toLowerCase());
        else
            map.put(key.toLowerCase(), value);
        // Key spelling is stored under lower-cased section, a newline, then lower-cased key; lines
        // from read hold no newline, so "a"+"bc" and "ab"+"c" get distinct entries; the latest
        // spelling set wins.
        keyNames.put(section.toLowerCase() + "\n" + key.toLowerCase(), key);
    }

    private final Map<String, String> keyNames = new LinkedHashMap<>();

    String[] keys(String section) {
        Map<String, String> map = section(section, false);
        if (map == null)
            return new String[0];
        String[] keys = new String[map.size()];
        int i = 0;
        for (String k : map.keySet())
            keys[i++] = keyNames.getOrDefault(section.toLowerCase() + "\n" + k, k);
        return keys;
    }

    String[] sectionNames() {
        return sectionNames.values().toArray(new String[0]);
    }

    void removeSection(String section) {
        sections.remove(section.toLowerCase());
        sectionNames.remove(section.toLowerCase());
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Map<String, String>> e : sections.entrySet()) {
            // Sections print in first-seen order under their recorded spelling, each followed by a
            // blank line.
            sb.append('[').append(sectionNames.get(e.getKey())).append("]\n");
            for (Map.Entry<String, String> kv : e.getValue().entrySet())
                sb.append(keyNames.getOrDefault(e.getKey() + "\n" + kv.getKey(), kv.getKey()))
                  .append('=').append(kv.getValue()).append('\n');
            sb.append('\n');
        }
        return sb.toString();
    }
}
