package config;

import java.awt.Color;
import java.awt.Point;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import com.jme3.math.Vector3f;

/**
 * A settings file in the Windows ".ini" form:
 * <pre>
 * [Section]
 * key=value
 * </pre>
 * Lines starting with ';' or '#' are comments. Section and key names are matched ignoring case and
 * keep the order they were read or added in. Lists are stored in one value, separated by commas;
 * points as "x,y", vectors as "x,y,z", colours as "#rrggbb". The file is written by save()/flush();
 * a file that does not exist yet reads as empty.
 */
public class IniFile {
    private final Map<String, Map<String, String>> sections = new LinkedHashMap<String, Map<String, String>>();
    private String fileName;
    private boolean dirty;
    /** Set when the file existed but could not be read; save() then leaves it alone. */
    private boolean unread;
    private FileStore store = new FileStore();

    public IniFile() {
    }

    /** Reads the file if it exists; saving writes it there unless an existing file could not be read. */
    public IniFile(String fileName) {
        this.fileName = fileName;
        // A missing file is not an error; the object starts empty.
        if (fileName != null && store.exists(fileName)) {
            try {
                read(fileName);
            } catch (IOException e) {
                System.err.println("IniFile: cannot read " + fileName + ": " + e.getMessage());
                unread = true;
            }
        }
    }

    // ---- file ---------------------------------------------------------------------------------

    public void setStore(FileStore store) {
        this.store = store;
    }

    public void setFile(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public File getBackingFile() {
        return fileName == null ? null : new File(fileName);
    }

    /** Replaces the contents by those of the file, which becomes this object's file. */
    public void load(String fileName) throws IOException {
        this.fileName = fileName;
        // Cleared before reading. If the read fails, the object is left empty with the new file
        // name, and dirty and unread keep their old values.
        sections.clear();
        read(fileName);
        dirty = false;
        unread = false;
    }

    /**
     * Adds the values of another file to this one; this object keeps its own file. With overlay
     * the values read replace current ones; without it they only fill in keys not yet set. A file
     * that cannot be read adds nothing and gives false.
     */
    public boolean load(String fileName, boolean overlay) {
        // Reading into a separate object means a failed read adds nothing at all.
        IniFile other = new IniFile();
        other.store = store;
        try {
            other.read(fileName);
        } catch (IOException e) {
            System.err.println("IniFile: cannot read " + fileName + ": " + e.getMessage());
            return false;
        }
        merge(other, overlay);
        return true;
    }

    /** Replaces the contents by the document at the URL (this object keeps its file). */
    public void load(URL url) throws IOException {
        // Cleared before reading; unread is not reset here.
        sections.clear();
        InputStream in = store.openRead(url);
        try {
            parse(in);
        } finally {
            in.close();
        }
        dirty = false;
    }

    /** Reads the file over the current contents; this object's file stays. */
    public void read(String fileName) throws IOException {
        // Keys read replace current ones with the same name, and dirty is not changed.
        InputStream in = store.openRead(fileName);
        try {
            parse(in);
        } finally {
            in.close();
        }
    }

    private void parse(InputStream in) throws IOException {
        BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        Map<String, String> current = null;
        String line;
        boolean first = true;
        while ((line = r.readLine()) != null) {
            // A UTF-8 byte order mark arrives as U+FEFF at the start of the first line; without
            // stripping it, it would become part of the first section or key name.
            if (first && line.startsWith("\uFEFF")) line = line.substring(1);
            first = false;
            String t = line.trim();
            // A line is a comment only when ';' or '#' comes first; a ';' after a value stays part
            // of the value.
            if (t.length() == 0 || t.startsWith(";") || t.startsWith("#")) continue;
            // A header must both start with '[' and end with ']'; "[a] x" is read as a key.
            if (t.startsWith("[") && t.endsWith("]")) {
                // A repeated header, in any case, continues the existing section. Its keys are
                // added to that section.
                current = section(t.substring(1, t.length() - 1).trim(), true);
                continue;
            }
            // Splits at the first '=', so values may contain '=' but keys cannot.
            int eq = t.indexOf('=');
            // Keys before any header go into the section named "".
            if (current == null) current = section("", true);
            // A line without '=' becomes a key with an empty value.
            if (eq < 0) {
                putKey(current, t, "");
            } else {
                putKey(current, t.substring(0, eq).trim(), t.substring(eq + 1).trim());
            }
        }
    }

    /** Writes the file (if one is set). False if there is no file, it could not be read, or writing failed. */
    public boolean save() {
        // A file that existed but could not be read is never overwritten, since it would be
        // replaced by only the values set since.
        if (fileName == null || unread) return false;
        try {
            write(fileName);
            // Reset only when the write succeeded.
            dirty = false;
            return true;
        } catch (IOException e) {
            System.err.println("IniFile: cannot write " + fileName + ": " + e.getMessage());
            return false;
        }
    }

    /** Writes to the given file, which becomes this object's file. */
    public void saveAs(String fileName) throws IOException {
        write(fileName);
        // The file name changes only after the write succeeded, so a failed saveAs keeps the old
        // file.
        this.fileName = fileName;
        dirty = false;
        unread = false;
    }

    /** Writes the file if anything changed since it was read or written. */
    public void flush() {
        // The result is ignored. A failed save leaves dirty set, so the next flush tries again.
        if (dirty) save();
    }

    private void write(String path) throws IOException {
        OutputStream out = store.openWrite(path);
        Writer w = new OutputStreamWriter(out, StandardCharsets.UTF_8);
        try {
            String nl = System.lineSeparator();
            boolean firstSection = true;
            for (Map.Entry<String, Map<String, String>> s : sections.entrySet()) {
                if (!firstSection) w.write(nl);
                firstSection = false;
                // The unnamed section is written without a header only when it is the only
                // section. Otherwise it is written as "[]", which parse reads back as the section
                // "" again.
                if (s.getKey().length() > 0 || sections.size() > 1) {
                    w.write("[" + s.getKey() + "]" + nl);
                }
                for (Map.Entry<String, String> e : s.getValue().entrySet()) {
                    // Values are written as they are. Since parse trims them, leading and trailing
                    // spaces do not survive a save and reload.
                    w.write(e.getKey() + "=" + e.getValue() + nl);
                }
            }
        } finally {
            // Closing the writer flushes the encoded text and closes the stream from openWrite.
            w.close();
        }
    }

    public boolean isDirty() {
        return dirty;
    }

    public boolean isEmpty() {
        return sections.isEmpty();
    }

    // ---- sections and keys --------------------------------------------------------------------

    private Map<String, String> section(String name, boolean create) {
        // An exact match is tried first, then a case-insensitive scan; the first match in
        // insertion order wins.
        Map<String, String> s = sections.get(name);
        if (s == null) {
            for (Map.Entry<String, Map<String, String>> e : sections.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) return e.getValue();
            }
            if (create) {
                s = new LinkedHashMap<String, String>();
                sections.put(name, s);
            }
        }
        return s;
    }

    private static String findKey(Map<String, String> s, String key) {
        // Same lookup rule as section(): exact first, then the first case-insensitive match.
        if (s.containsKey(key)) return key;
        for (String k : s.keySet()) {
            if (k.equalsIgnoreCase(key)) return k;
        }
        return null;
    }

    /**
     * A key seen again replaces the value but keeps its first spelling and position.
     */
    private static void putKey(Map<String, String> s, String key, String value) {
        String k = findKey(s, key);
        s.put(k == null ? key : k, value);
    }

    public String[] getSectionNames() {
        return sections.keySet().toArray(new String[sections.size()]);
    }

    public String[] getSections() { return getSectionNames(); }
    public String[] listNames() { return getSectionNames(); }

    /** The key names of a section (empty if there is no such section). */
    public String[] getKeys(String section) {
        Map<String, String> s = section(section, false);
        return s == null ? new String[0] : s.keySet().toArray(new String[s.size()]);
    }

    public String[] getList(String section) { return getKeys(section); }

    public void removeSection(String section) {
        Map<String, String> s = section(section, false);
        if (s == null) return;
        // Removes the section by identity, because its stored name may differ in case from the
        // name passed in.
        for (Iterator<Map<String, String>> it = sections.values().iterator(); it.hasNext();) {
            if (it.next() == s) it.remove();
        }
        dirty = true;
    }

    public void remove(String section) { removeSection(section); }

    /** Removes every key of the section; the section stays. */
    public void clearSection(String section) {
        Map<String, String> s = section(section, false);
        if (s != null && !s.isEmpty()) {
            s.clear();
            dirty = true;
        }
    }

    public void clear() {
        if (!sections.isEmpty()) dirty = true;
        sections.clear();
    }

    public void clearSections() { clear(); }

    /** Removes every key of the section (as clearSection). */
    public void clear(String section) { clearSection(section); }

    public void removeKey(String section, String key) {
        Map<String, String> s = section(section, false);
        if (s == null) return;
        String k = findKey(s, key);
        if (k != null) {
            s.remove(k);
            dirty = true;
        }
    }

    public void removeValue(String section, String key) { removeKey(section, key); }

    /** Copies every value of the other file into this one; existing values are kept unless overwrite. */
    public void merge(IniFile other, boolean overwrite) {
        for (Map.Entry<String, Map<String, String>> s : other.sections.entrySet()) {
            Map<String, String> mine = section(s.getKey(), true);
            for (Map.Entry<String, String> e : s.getValue().entrySet()) {
                // With overwrite, dirty is set even when the value copied equals the current one.
                if (overwrite || findKey(mine, e.getKey()) == null) {
                    putKey(mine, e.getKey(), e.getValue());
                    dirty = true;
                }
            }
        }
    }

    // ---- strings ------------------------------------------------------------------------------

    /** The value, or def if the section or key is missing. */
    public String getString(String section, String key, String def) {
        Map<String, String> s = section(section, false);
        if (s == null) return def;
        String k = findKey(s, key);
        return k == null ? def : s.get(k);
    }

    public String getString(String section, String key) { return getString(section, key, null); }
    public String getValue(String section, String key, String def) { return getString(section, key, def); }
    public String getValue(String section, String key) { return getString(section, key, null); }

    public void setString(String section, String key, String value) {
        // A null value is stored as "", so getString then gives "" rather than the default.
        if (value == null) value = "";
        Map<String, String> s = section(section, true);
        String k = findKey(s, key);
        // Setting the same value again does not mark the file dirty. An existing key keeps its
        // spelling.
        if (k != null && value.equals(s.get(k))) return;
        s.put(k == null ? key : k, value);
        dirty = true;
    }

    public void setValue(String section, String key, String value) { setString(section, key, value); }

    // ---- numbers and flags --------------------------------------------------------------------

    public int getInt(String section, String key, int def) {
        String v = getString(section, key, null);
        if (v == null) return def;
        try {
            // Surrounding spaces are accepted. Text out of int range gives def.
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public short getInt(String section, String key, short def) {
        // The cast wraps out-of-range values: a stored 40000 gives -25536.
        return (short) getInt(section, key, (int) def);
    }

    public byte getInt(String section, String key, byte def) {
        // Wraps likewise: 200 gives -56.
        return (byte) getInt(section, key, (int) def);
    }

    public void setInt(String section, String key, int value) {
        setString(section, key, Integer.toString(value));
    }

    public void putInt(String section, String key, int value) { setInt(section, key, value); }

    public long getLong(String section, String key, long def) {
        String v = getString(section, key, null);
        if (v == null) return def;
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public void setLong(String section, String key, long value) {
        setString(section, key, Long.toString(value));
    }

    public float getFloat(String section, String key, float def) {
        String v = getString(section, key, null);
        if (v == null) return def;
        try {
            return Float.parseFloat(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public void putFloat(String section, String key, float value) {
        setString(section, key, Float.toString(value));
    }

    /** "true"/"yes"/"on"/"1" are true, "false"/"no"/"off"/"0" false; anything else gives def. */
    public boolean getBoolean(String section, String key, boolean def) {
        String v = getString(section, key, null);
        if (v == null) return def;
        v = v.trim();
        // Only "1" and "0" count as numbers; "2" gives def.
        if (v.equalsIgnoreCase("true") || v.equalsIgnoreCase("yes") || v.equalsIgnoreCase("on") || v.equals("1")) return true;
        if (v.equalsIgnoreCase("false") || v.equalsIgnoreCase("no") || v.equalsIgnoreCase("off") || v.equals("0")) return false;
        return def;
    }

    public boolean getBool(String section, String key, boolean def) { return getBoolean(section, key, def); }

    public void setBoolean(String section, String key, boolean value) {
        setString(section, key, value ? "true" : "false");
    }

    public void putBool(String section, String key, boolean value) { setBoolean(section, key, value); }
    public void putBoolean(String section, String key, boolean value) { setBoolean(section, key, value); }

    /** A time stored as "yyyy-mm-dd hh:mm:ss[.f]" (or as milliseconds); def if missing or unreadable. */
    public Timestamp getTimestamp(String section, String key, Timestamp def) {
        String v = getString(section, key, null);
        // A blank value gives def; setTimestamp(null) writes one.
        if (v == null || v.trim().length() == 0) return def;
        v = v.trim();
        try {
            // Tries the JDBC timestamp form first, then whole milliseconds since 1970.
            return Timestamp.valueOf(v);
        } catch (IllegalArgumentException e) {
            try {
                return new Timestamp(Long.parseLong(v));
            } catch (NumberFormatException e2) {
                return def;
            }
        }
    }

    public void setTimestamp(String section, String key, Timestamp value) {
        setString(section, key, value == null ? "" : value.toString());
    }

    public void setPoint(String section, String key, Point p) {
        // p must not be null.
        setString(section, key, p.x + "," + p.y);
    }

    /** A vector stored as "x,y,z"; def if missing or unreadable. */
    public Vector3f getVector3f(String section, String key, Vector3f def) {
        String[] v = getValues(section, key);
        // Needs exactly three parts: "1,2" or "1,2,3,4" give def.
        if (v == null || v.length != 3) return def;
        try {
            return new Vector3f(Float.parseFloat(v[0].trim()), Float.parseFloat(v[1].trim()), Float.parseFloat(v[2].trim()));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public Vector3f getVector(String section, String key, Vector3f def) { return getVector3f(section, key, def); }

    // ---- lists --------------------------------------------------------------------------------

    private static String[] split(String v) {
        // String.split on "" would give one empty part, so an empty value reads as an empty list.
        if (v.length() == 0) return new String[0];
        // The limit -1 keeps trailing empty parts: "a,,b," gives ["a", "", "b", ""]. Parts are not
        // trimmed.
        return v.split(",", -1);
    }

    private static String join(Object[] values) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) sb.append(',');
            // Null elements become empty parts. An element containing a comma reads back as
            // several parts.
            sb.append(values[i] == null ? "" : values[i].toString());
        }
        return sb.toString();
    }

    /** The comma-separated parts of a value, or null if the key is missing. */
    public String[] getValues(String section, String key) {
        String v = getString(section, key, null);
        return v == null ? null : split(v);
    }

    /** The comma-separated parts of a value, empty if the key is missing. */
    public String[] getStringArray(String section, String key) {
        String[] v = getValues(section, key);
        return v == null ? new String[0] : v;
    }

    public String[] getStrings(String section, String key) { return getStringArray(section, key); }
    public String[] getList(String section, String key) { return getStringArray(section, key); }
    public String[] getEntries(String section, String key) { return getStringArray(section, key); }
    public String[] readArray(String section, String key) { return getStringArray(section, key); }

    public void setStrings(String section, String key, String[] values) {
        setString(section, key, join(values));
    }

    public void setList(String section, String key, String[] values) { setStrings(section, key, values); }
    public void setValues(String section, String key, String[] values) { setStrings(section, key, values); }
    public void writeArray(String section, String key, String[] values) { setStrings(section, key, values); }

    public void setList(String section, String key, Vector values) {
        setString(section, key, join(values.toArray()));
    }

    public void putList(String section, String key, Vector values) { setList(section, key, values); }

    // ---- colours ------------------------------------------------------------------------------

    /** "#rrggbb". */
    public static String formatColor(Color c) {
        // Alpha is not written, so a translucent colour reads back opaque.
        return String.format("#%02x%02x%02x", c.getRed(), c.getGreen(), c.getBlue());
    }

    /**
     * Reads "#rrggbb", "0xrrggbb", "r,g,b" (or "r g b") or a colour name of java.awt.Color
     * ("red", "lightGray"). Unreadable text gives null.
     */
    public static Color parseColor(String text) {
        if (text == null) return null;
        String t = text.trim();
        try {
            // "#ff0000" gives red; Color(int) uses only the low 24 bits. The catch also covers
            // NumberFormatException, a subclass.
            if (t.startsWith("#")) return new Color(Integer.parseInt(t.substring(1), 16));
            if (t.startsWith("0x") || t.startsWith("0X")) return new Color(Integer.parseInt(t.substring(2), 16));
            // Runs of commas and whitespace separate the parts, so "10, 20, 30" works.
            String[] p = t.split("[,\\s]+");
            if (p.length == 3) {
                // A component outside 0..255 makes Color throw IllegalArgumentException, so the
                // result is null.
                return new Color(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
            }
        } catch (IllegalArgumentException e) {
            return null;
        }
        // Reached only when the text is neither hex nor three numbers.
        return namedColor(t);
    }

    public static Color findColor(String name) { return parseColor(name); }

    private static Color namedColor(String name) {
        for (Field f : Color.class.getFields()) {
            if (Modifier.isStatic(f.getModifiers()) && f.getType() == Color.class
                    && f.getName().replace("_", "").equalsIgnoreCase(name.replace("_", "").replace(" ", ""))) {
                try {
                    return (Color) f.get(null);
                } catch (IllegalAccessException e) {
                    return null;
                }
            }
        }
        return null;
    }

    /** The section names and their key/value pairs, for debugging. */
    public String toString() {
        List<String> parts = new ArrayList<String>();
        // Each section prints as its name followed by its map, e.g. "Main{a=1}".
        for (Map.Entry<String, Map<String, String>> s : sections.entrySet()) parts.add(s.getKey() + s.getValue());
        return "IniFile[" + fileName + "]" + parts;
    }
}
