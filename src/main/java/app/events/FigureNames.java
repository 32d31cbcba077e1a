package app.events;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;

import config.FileUtils;
import config.IniFile;

/**
 * One figurine: a ".fig" descriptor (an IniFile) in a figurine library folder. Section
 * "Figurine" holds Name, Symbols, Number, Path, Fixed, UseDefault and Tags; section "Colors" holds
 * the colour of each tag as "r,g,b". The nine preview images stand beside the descriptor as
 * "name.0.png" to "name.8.png".
 */
public class FigureNames {
	static final String SECTION = "Figurine";
	static final String COLORS = "Colors";

	private final IniFile ini;
	private boolean modified = false;
	private boolean rendering = true;

	public FigureNames(String descriptorPath) {
		ini = new IniFile(descriptorPath);
	}

	// static helpers on a .fig IniFile ------------------------------------------------

	public static String getDisplayName(IniFile fig) {
		String name = fig.getString(SECTION, "Name", null);
		// Without a Name key, the descriptor's file name, passed through stripExtension, is shown.
		return name != null ? name : FileUtils.stripExtension(new File(fig.getFileName()).getName());
	}

	/** the symbol characters the figurine stands for */
	public static String getSymbols(IniFile fig) {
		return fig.getString(SECTION, "Symbols", "");
	}

	public static void setSymbols(IniFile fig, String symbols) {
		// Static and on a bare IniFile, so no modified flag is set here.
		fig.setString(SECTION, "Symbols", symbols);
	}

	// one figurine ---------------------------------------------------------------------

	boolean isModified() {
		return modified;
	}

	void save() {
		ini.save();
		// Cleared only after ini.save returns.
		modified = false;
	}

	public String toString() {
		return getDisplayName(ini);
	}

	/** the width the figurine takes on the field, in centimetres (0 when not given) */
	public float getWidth() {
		return ini.getFloat(SECTION, "Width", 0f);
	}

	public int getNumber() {
		return ini.getInt(SECTION, "Number", 0);
	}

	public void setNumber(int number) {
		ini.setInt(SECTION, "Number", number);
		modified = true;
	}

	public String getPath() {
		return ini.getString(SECTION, "Path", "");
	}

	public void setPath(String path) {
		ini.setString(SECTION, "Path", path);
		modified = true;
	}

	/** a fixed figurine always uses its own model */
	public boolean isFixed() {
		return ini.getBoolean(SECTION, "Fixed", false);
	}

	public boolean isUsingDefault() {
		return ini.getBoolean(SECTION, "UseDefault", false);
	}

	public void setUsingDefault(boolean useDefault) {
		ini.setBoolean(SECTION, "UseDefault", useDefault);
		modified = true;
	}

	/** the colour zones of the figurine */
	public String[] getTags() {
		return ini.getStringArray(SECTION, "Tags");
	}

	/** the palette file of a tag's colours, beside the descriptor */
	public String getColorPath(String tag) {
		// Every tag gets the same path: the library palette file in the descriptor's folder.
		return new File(new File(ini.getFileName()).getParentFile(), FigurineLibrary.colorFileName).getPath();
	}

	public void setTagColor(String tag, Color color) {
		// A null colour removes the tag's entry; otherwise it is stored as e.g. "255,128,0".
		if (color == null)
			ini.removeKey(COLORS, tag);
		else
			ini.setString(COLORS, tag, color.getRed() + "," + color.getGreen() + "," + color.getBlue());
		modified = true;
	}

	/** false while previews are being fetched, so that images are read from disk as they stand */
	public void setRendering(boolean rendering) {
		this.rendering = rendering;
	}

	/** preview image of view index (0 to 8), or null when the image file is missing */
	public Image getImage(int index) {
		// The view index is put between the descriptor's stripped name and ".png", as in
		// "name.3.png".
		String path = FileUtils.stripExtension(ini.getFileName()) + "." + index + ".png";
		if (!new File(path).isFile())
			return null;
		Image image = Toolkit.getDefaultToolkit().createImage(path);
		// flush drops the data the image holds, so it is read again from the file when used.
		if (!rendering)
			image.flush();
		return image;
	}
}
