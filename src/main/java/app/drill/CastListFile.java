package app.drill;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import config.FileUtils;
import config.IniFile;
import app.widgets.ScaledLabel;

/**
 * A production (group) file: an INI file that lists the drills of a show in order, with the show's
 * title, name, description and notes, and the folder its built output goes to.
 * <p>
 * [Production] Title, ShowName, Description, Notes, Version, FirstDrill, LeaderBoard, Print;
 * [Drills] Count and Drill0..DrillN (paths, relative to the production's folder when not
 * absolute).
 */
public class CastListFile extends IniFile {
	private static final String MAIN = "Production";
	private static final String DRILLS = "Drills";
	private final Vector<Package> packages = new Vector<Package>();
	/**
	 * Ends with a separator so names can be appended directly.
	 */
	private String tempDir = System.getProperty("java.io.tmpdir") + File.separator;
	private ScaledLabel statusLabel;

	public CastListFile() {
	}

	/** Opens the production file at the path (a missing file gives an empty production). */
	public CastListFile(String path) {
		super(path);
	}

	/** Opens the production file; unpacked drill packages go to the temp folder of the settings. */
	public CastListFile(String path, Object defaults) {
		this(path);
	}

	/** Opens the production file at the path; its drill packages unpack into the temp folder. */
	public static CastListFile load(String path, String tempDir) {
		CastListFile f = new CastListFile(path);
		if (tempDir != null)
			f.setTempDir(tempDir);
		return f;
	}

	/**
	 * Reads the production file again; with unpack set, also unpacks the drill packages, naming
	 * each drill on the status label (when there is one) as it goes.
	 */
	public void load(ScaledLabel status, boolean unpack) throws IOException {
		// A null status keeps the label set earlier.
		if (status != null)
			statusLabel = status;
		// Unpacked folders of the old list are deleted before the file is read again, since the
		// drill indexes may change.
		closePackages();
		clear();
		read(getFileName());
		if (!unpack)
			return;
		for (int i = 0; i < getDrillCount(); i++) {
			if (statusLabel != null)
				statusLabel.setText(getDrillName(i));
			packageAt(i);
		}
	}

	/** Opens the production (see load); the label shows the progress. */
	public void open(ScaledLabel status, boolean unpack) throws IOException {
		load(status, unpack);
	}

	/** The label that shows the progress of loading (null for none). */
	public void setStatusLabel(ScaledLabel label) {
		statusLabel = label;
	}

	/** Renames the production within its folder (".prod" is added when the name has no extension). */
	public void setFileName(String name) {
		String file = FileUtils.getFileName(name);
		// Any dot counts as an extension, so "show.v2" gets no ".prod".
		if (file.indexOf('.') < 0)
			file += ".prod";
		setFile(getFolder() + file);
	}

	/** The folder the built production is written to (see getOutputDir). */
	public String getPath() {
		return getOutputDir();
	}

	/** The name of the production's drill that matches the given one (case ignored), else the name. */
	public String normalizeName(String name) {
		if (name == null)
			return "";
		String n = name.trim();
		// The first stored entry matching by full entry, file name or display name wins; with no
		// match the trimmed name comes back.
		for (String stored : getFileNames())
			if (stored.equalsIgnoreCase(n) || FileUtils.getFileName(stored).equalsIgnoreCase(n)
					|| FileUtils.displayName(stored).equalsIgnoreCase(n))
				return stored;
		return n;
	}

	/** A drill name made absolute: relative to the production's drill folder unless it is absolute. */
	public String resolvePath(String name) {
		// Null, empty and absolute names come back unchanged.
		if (name == null || name.length() == 0 || new File(name).isAbsolute())
			return name;
		// Relative names lie in the output folder: for Finale.prod, the folder named Finale beside
		// it.
		return getOutputDir() + name;
	}

	// ------------------------------------------------------------------ identity
	/** The file name without folder and extension. */
	public String getName() {
		String f = getFileName();
		return (f == null) ? "" : FileUtils.displayName(f);
	}

	/** The folder of the production's drills (the wizard copies them from here). */
	public String getDirectory() {
		return getOutputDir();
	}

	/** The folder the production file lies in. */
	private String getFolder() {
		String f = getFileName();
		return (f == null) ? "" : FileUtils.getDirectory(new File(f).getAbsolutePath());
	}

	public String getTitle() {
		// Without a Title key, the file name without folder and extension is used.
		return getString(MAIN, "Title", getName());
	}

	public String getShowName() {
		return getString(MAIN, "ShowName", getName());
	}

	public String getVersion() {
		return getString(MAIN, "Version", "1");
	}

	public String getDescription() {
		// Line breaks are stored as the two characters backslash and n, since an INI value holds
		// one line; setDescription does the reverse.
		return getString(MAIN, "Description", "").replace("\\n", "\n");
	}

	public void setDescription(String s) {
		setString(MAIN, "Description", (s == null) ? "" : s.replace("\n", "\\n"));
	}

	public String getNotes() {
		return getString(MAIN, "Notes", "").replace("\\n", "\n");
	}

	public int getFirstDrillNumber() {
		return getInt(MAIN, "FirstDrill", 1);
	}

	public boolean isLeaderBoardEnabled() {
		return getBoolean(MAIN, "LeaderBoard", false);
	}

	public boolean isPrintEnabled() {
		return getBoolean(MAIN, "Print", true);
	}

	// ------------------------------------------------------------------ drills
	public int getDrillCount() {
		// A missing Count gives no drills.
		return getInt(DRILLS, "Count", 0);
	}

	public int getCount() {
		return getDrillCount();
	}

	/** The full path of a drill of the production: a relative name lies in the output folder. */
	public String getDrillPath(int i) {
		String p = getString(DRILLS, "Drill" + i, "");
		if (p.length() == 0 || new File(p).isAbsolute())
			return p;
		return getOutputDir() + p;
	}

	public String getEntryPath(int i) {
		return getDrillPath(i);
	}

	public String getDrillName(int i) {
		return FileUtils.displayName(getDrillPath(i));
	}

	public String[] getDrillNames() {
		String[] s = new String[getDrillCount()];
		for (int i = 0; i < s.length; i++)
			s[i] = getDrillName(i);
		return s;
	}

	public String[] getEntryNames() {
		return getDrillNames();
	}

	/** The full paths of the drills. */
	public String[] getDrills() {
		String[] s = new String[getDrillCount()];
		for (int i = 0; i < s.length; i++)
			s[i] = getDrillPath(i);
		return s;
	}

	public String[] getEntries() {
		return getDrills();
	}

	/** The drill files as stored (file names for drills in the production's folder). */
	public String[] getFileNames() {
		String[] s = new String[getDrillCount()];
		for (int i = 0; i < s.length; i++)
			s[i] = getString(DRILLS, "Drill" + i, "");
		return s;
	}

	public void setFileNames(String[] names) {
		// Old DrillN keys go first so a shorter list leaves no stale entries; packages close
		// because their indexes may now point at other drills.
		clearSection(DRILLS);
		setInt(DRILLS, "Count", names.length);
		for (int i = 0; i < names.length; i++)
			setString(DRILLS, "Drill" + i, names[i]);
		closePackages();
	}

	// ------------------------------------------------------------------ packages
	/** The unpacked package of each drill of the production (null for plain drill files). */
	public Package[] getPackages() {
		int n = getDrillCount();
		Package[] p = new Package[n];
		for (int i = 0; i < n; i++)
			p[i] = packageAt(i);
		return p;
	}

	private Package packageAt(int i) {
		String path = getDrillPath(i);
		// Only an existing .3dz file gets a package; plain drills give null.
		if (!FileUtils.hasExtension(path, "3dz") || !FileUtils.exists(path))
			return null;
		// Packages are cached by path, so each is unpacked once until closePackages.
		for (Package p : packages)
			if (path.equals(p.getName()))
				return p;
		Package p = new Package(path, tempDir);
		packages.add(p);
		return p;
	}

	/**
	 * The package of the production whose name (without folder and extension) is the given one's,
	 * or null: the drill file of a package (.3dj) bears the name of its package file (.3dz).
	 */
	public Package findPackage(String fileName) {
		if (fileName == null)
			return null;
		for (int i = 0; i < getDrillCount(); i++)
			if (FileUtils.displayName(getDrillPath(i)).equalsIgnoreCase(FileUtils.displayName(fileName)))
				return packageAt(i);
		return null;
	}

	public void setTempDir(String dir) {
		tempDir = dir;
	}

	private void closePackages() {
		for (Package p : packages)
			p.deleteDirectory();
		packages.clear();
	}

	// ------------------------------------------------------------------ output
	/** The folder the built production is written to. */
	public String getOutputDir() {
		return getFolder() + getName() + File.separator;
	}

	public String getProductFileName() {
		return getFolder() + getName() + ".prod";
	}

	public String[] listScripts(String extension) {
		String[] all = FileUtils.list(getOutputDir());
		Vector<String> v = new Vector<String>();
		for (String s : all)
			if (FileUtils.hasExtension(s, extension))
				v.add(s);
		return v.toArray(new String[v.size()]);
	}

	/** Deletes the built files of the output folder; the drills kept in it stay. */
	public void clearOutput() {
		for (String s : FileUtils.list(getOutputDir()))
			if (!FileUtils.hasExtension(s, ".3dj") && !FileUtils.hasExtension(s, ".3dz"))
				new File(getOutputDir() + s).delete();
	}

	public void deleteFile(String name) {
		new File(getOutputDir() + name).delete();
	}

	/** Copies a file into the output folder. */
	public void addProductionFile(String path) {
		new File(getOutputDir()).mkdirs();
		FileUtils.copyFile(path, getOutputDir() + FileUtils.getFileName(path));
	}

	/** Starts a section afresh (its old keys are removed). */
	public void beginSection(String section) {
		clearSection(section);
	}

	/** Writes the production file. */
	public void pack() {
		save();
	}

	/** Writes the production file and removes the unpacked packages. */
	public void close() {
		// Saved only when something changed, but the unpacked folders are removed either way.
		if (isDirty())
			save();
		closePackages();
	}
}
