package app.coords;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.util.Hashtable;

/**
 * Named settings of a drill (numbers, flags, fonts, colours, strings and folder paths). A missing
 * number reads as 0, a missing flag as false, a missing string as "" and a missing font, colour
 * or path as null.
 */
public class PropertyMap extends Hashtable<String, Object> {

	public PropertyMap() {
	}

	public void put(String key, short value) {
		super.put(key, Short.valueOf(value));
	}

	public void put(String key, int value) {
		super.put(key, Integer.valueOf(value));
	}

	public void put(String key, float value) {
		super.put(key, Float.valueOf(value));
	}

	public void put(String key, boolean value) {
		super.put(key, Boolean.valueOf(value));
	}

	public void put(String key, Font value) {
		store(key, value);
	}

	public void put(String key, Color value) {
		store(key, value);
	}

	public void putString(String key, String value) {
		store(key, value);
	}

	private void store(String key, Object value) {
		// Hashtable rejects null values, so a null font, colour or string removes the key instead.
		// Later reads then give the missing-value defaults.
		if (value == null) {
			remove(key);
		} else {
			super.put(key, value);
		}
	}

	public void putPath(String key, String path) {
		// A null path throws here, as new File(null) does.
		super.put(key, new File(path));
	}

	public void setInt(String key, int value) {
		put(key, value);
	}

	public void setString(String key, String value) {
		putString(key, value);
	}

	private Number number(String key) {
		Object o = get(key);
		// A value of any other type also reads as 0. Numbers narrow on reading: a stored 3.7f
		// gives getInt 3.
		return o instanceof Number ? (Number) o : Integer.valueOf(0);
	}

	public int getInt(String key) {
		return number(key).intValue();
	}

	public short getShort(String key) {
		return number(key).shortValue();
	}

	public float getFloat(String key) {
		return number(key).floatValue();
	}

	public boolean getBoolean(String key) {
		// Only a stored Boolean true counts; the string "true" reads as false.
		return Boolean.TRUE.equals(get(key));
	}

	public String getString(String key) {
		Object o = get(key);
		// Any stored object is returned through toString, so a stored number reads as its text.
		return o == null ? "" : o.toString();
	}

	public Font getFont(String key) {
		Object o = get(key);
		return o instanceof Font ? (Font) o : null;
	}

	public Color getColor(String key) {
		Object o = get(key);
		return o instanceof Color ? (Color) o : null;
	}

	/** The folder stored under key, as a path string. */
	public String getPath(String key) {
		Object o = get(key);
		return o instanceof File ? ((File) o).getPath() : null;
	}

	public String getDirectory(String key) {
		return getPath(key);
	}

	/** A file inside the folder stored under key. */
	public String getPath(String key, String fileName) {
		String dir = getPath(key);
		// Without a stored folder, the bare file name is returned.
		return dir == null ? fileName : new File(dir, fileName).getPath();
	}

	public String resolvePath(String key, String fileName) {
		return getPath(key, fileName);
	}
}
