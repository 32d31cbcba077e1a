package app.events;

import java.awt.Color;
import java.awt.Frame;
import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import app.drill.Drill;
import app.drill.Package;
import config.FileUtils;

/**
 * A figurine library: a folder of ".fig" descriptors (see FigureNames) with a colour palette
 * file. The static helpers list figurines and tell whether a drill's package carries its own.
 */
public class FigurineLibrary {
	/** the palette file of a library folder */
	public static final String colorFileName = "Palette.ini";

	private final String folder;
	private FigureNames[] figures = new FigureNames[0];

	public FigurineLibrary(Frame owner, String folder, Color background, Object parent, Object listener) {
		this.folder = folder;
	}

	public String getFolder() {
		return folder;
	}

	/** reads every descriptor of the folder */
	public void load() {
		// Not recursive; replaces the loaded figurines, and a missing or empty folder leaves none.
		Vector files = findFigurines(folder, false);
		figures = new FigureNames[files.size()];
		for (int i = 0; i < figures.length; i++)
			figures[i] = new FigureNames((String) files.elementAt(i));
	}

	public FigureNames[] getFigures() {
		return figures;
	}

	/** the loaded figurine with the given display name (case ignored), or null */
	public FigureNames lookup(String name) {
		for (int i = 0; i < figures.length; i++)
			if (figures[i].toString().equalsIgnoreCase(name))
				return figures[i];
		return null;
	}

	public boolean isModified() {
		for (int i = 0; i < figures.length; i++)
			if (figures[i].isModified())
				return true;
		return false;
	}

	public void save() {
		for (int i = 0; i < figures.length; i++)
			if (figures[i].isModified())
				figures[i].save();
	}

	public void close() {
		// Drops the loaded figurines without saving changes.
		figures = new FigureNames[0];
	}

	/** ends the render job this library serves */
	public void release() {
		close();
	}

	// statics ---------------------------------------------------------------------------

	/** true when the drill's package carries its own figurines */
	public static boolean hasFigurines(Drill drill) {
		Package pkg = drill.getPackage();
		return pkg != null && pkg.includesFigurines();
	}

	/** true when the drill is a package, which can hold custom figurines */
	public static boolean isBlocked(Drill drill) {
		// True for any package, even one without figurines.
		return drill.getPackage() != null;
	}

	/** the ".fig" descriptors in a folder (and its subfolders when recursive), sorted */
	public static Vector findFigurines(String folder, boolean recursive) {
		Vector result = new Vector();
		collect(new File(folder), recursive, true, result);
		return result;
	}

	/** every file of a folder (and its subfolders when recursive), sorted */
	public static Vector collectFiles(String folder, boolean recursive) {
		Vector result = new Vector();
		collect(new File(folder), recursive, false, result);
		return result;
	}

	private static void collect(File dir, boolean recursive, boolean figOnly, Vector result) {
		File[] files = dir.listFiles();
		// listFiles gives null for a path that is not a readable folder; nothing is added then.
		if (files == null)
			return;
		// File order is by path name, so the result order is stable between runs.
		Arrays.sort(files);
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				if (recursive)
					collect(files[i], true, figOnly, result);
			} else if (!figOnly || FileUtils.hasExtension(files[i].getPath(), "fig")) {
				result.addElement(files[i].getPath());
			}
		}
	}

	/** copies the figurines of a package folder into the library */
	public static void addFigurine(String library, String packageFolder) {
		// Not recursive, and every file is copied, not only descriptors, straight into the library
		// folder.
		Vector files = collectFiles(packageFolder, false);
		for (int i = 0; i < files.size(); i++) {
			String file = (String) files.elementAt(i);
			FileUtils.copyFile(file, new File(library, new File(file).getName()).getPath());
		}
	}

	/** deletes a custom figurine folder with its files */
	public static void removeFigurine(String folder) {
		// Files go first because File.delete removes a folder only when it is empty.
		Vector files = collectFiles(folder, true);
		for (int i = 0; i < files.size(); i++)
			new File((String) files.elementAt(i)).delete();
		new File(folder).delete();
	}
}
