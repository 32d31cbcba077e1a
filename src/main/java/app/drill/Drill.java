/*
 * Holds one drill document in memory and moves it to and from a tagged binary file. A read checks
 * the 3DJV header, then hands each four-character chunk tag to the reader for pages, cast, point
 * table, colours, props or another store, until END. arrives; unknown chunks are skipped with a
 * warning, and the result is then pruned and announced. The write methods emit the same header
 * followed by a fixed chunk order for each layout version. Between load and save, editing methods
 * change pages, cast, favourites and settings, set the shared dirty flag and tell every registered
 * DataListener through one notify method per kind of change.
 */
package app.drill;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;

import app.camera.TextureList;
import app.camera.TextureMapInfo;
import app.coords.Messages;
import app.coords.PropertyMap;
import app.coords.Vector2;
import app.events.ClassicViewController;
import app.events.FigurineLibrary;
import app.events.Marker;
import app.lines.RangeList;
import app.view.EventBus;
import app.view.GridModel;
import config.FileUtils;
import lombok.SneakyThrows;

/**
 * Central document object; most editing methods end by setting dirty and calling one notify
 * method, and a successful load or save clears dirty again.
 */
public class Drill {
	// =========================================
	// Member Fields
	// =========================================
	private boolean debug = false;
	/**
	 * When false, read and loadFromPath force isUserFile off and the writers force saveAsCompact
	 * off.
	 */
	private boolean trusted = false; // Enables compact loading and saving
	/**
	 * Source of the defaults copied by reset, the version limit checked by readVersion, the count
	 * restriction and the font fallbacks.
	 */
	private PropertyMap settings;
	private String fileName;
	private int maxVersion = 8;
	private int flags = 0;
	/**
	 * Version pair from the last header read; isIncompatible and getMajorVersion report from it.
	 */
	private int majorVersion = 8;
	private int minorVersion = 0;
	private boolean oldFormat = false; // File is older than version 8
	/**
	 * Optional cast-list file; when set, getFullTitle appends its title.
	 */
	private CastListFile group = null;
	private Package drillPackage = null;
	/**
	 * Checked by copyPropagate and reported by isLocked; reset clears it.
	 */
	private boolean readOnly;
	/**
	 * -1 means no performer is highlighted; any other value is compared with performer ids by
	 * isHighlighted.
	 */
	private short highlightId = -1;
	private GridModel grid;
	/**
	 * Id counters stored in the file header and restored by readHeader, so ids handed out after a
	 * load continue from the stored values.
	 */
	private short groupCount = 0;
	private short sequenceNumber = 0;
	private short elementCounter = 0;
	/**
	 * reset and read replace most of these stores with fresh instances, so a reference held across
	 * either one points at the old store.
	 */
	private ColorPalette colors = new ColorPalette(this);
	private TabList pointTable = new TabList(this);
	private SheetCellRenderer pages = new SheetCellRenderer(this);
	private CastMemberList castList = new CastMemberList();
	private SampleTrack syncData = new SampleTrack(this);
	private PropList propList = new PropList(this);
	private SymbolMap rangeMap = new SymbolMap();
	private IntField symbolMap = new IntField();
	private NoteBlock coverData = new NoteBlock();
	private FigurineLibrary renderJob = null; // Associated Render job if one is active
	private PerformerVisuals videoSettings = new PerformerVisuals();
	private TextureList textureData = new TextureList();
	/**
	 * Released rather than replaced on reset and read, so this one instance lasts as long as the
	 * document.
	 */
	private RangeList commands = new RangeList(this);
	private SelectionList favorites = new SelectionList();
	/**
	 * Animation changes per page during playback; PlaybackTimer divides each beat by it.
	 */
	int changeCount = 1;
	/**
	 * Set by parseUnits from the grid's UNIT entry; getUnitName maps 1 and 2 to their own message
	 * and any other value to a third.
	 */
	int unitCode = 0;
	/**
	 * Set by nearly every change; cleared after a successful load or write, and at the end of
	 * reset.
	 */
	public boolean dirty = false;
	/**
	 * When true, read stops after the first PAGE chunk and leaves later chunks unread.
	 */
	public boolean endOnPage = false;
	/**
	 * Tags of chunks that read skipped, each kept once; emptied at the start of every read and by
	 * reset.
	 */
	Vector unknownSections = new Vector();
	// =========================================
	// Save As Csv Files
	// =========================================
	private boolean exporting = false;
	// =========================================
	// Properties Data
	// =========================================
	public String designer, tag;
	/**
	 * Drill properties carried in the PRPT chunk; countRestricted also caps the point table at 80
	 * entries after a read.
	 */
	public boolean mirrored, reversed, twoSided, bordered, countRestricted, locked;

	// =========================================
	// Preferences Data
	// =========================================
	public Font symbolFont = null, labelFont = null;
	public boolean useFontFlag = false;
	public float interval;
	private String title = null;
	//
	// =========================================
	// Print Settings
	// =========================================
	public short fixedTempo;
	/**
	 * Print settings; together with fixedTempo they are stored in PRF2 in this declaration order.
	 */
	public byte labelPosition = 9;
	public float maxStrideInches = 36F;
	public boolean printMode = true;
	public int symbolPrintSize = 0, labelPrintSize = 0;
	/**
	 * Every notify method calls listeners in registration order; a listener added twice is called
	 * twice.
	 */
	private Vector listeners = new Vector(); // Change listeners

	// =========================================
	// Constructors
	// =========================================
	public Drill() {
		// Uses the built-in defaults; grid stays null until reset or a read supplies one.
		setSettings(defaultSettings());
	}

	public Drill(PropertyMap init) {
		setSettings(init);
	}

	/**
	 * Changes the settings that are used to initialize drill files.
	 */
	public void setSettings(PropertyMap init) {
		// Takes effect on the next reset or read; fonts and sizes already copied out of the old
		// map keep their values.
		settings = init;
	}

	/**
	 * Constructs a new drill file that can contain a specified number of pages.
	 * 
	 * @param count
	 *            the number of pages that will fit into the drill file.
	 * @param g
	 *            the grid of the drill file.
	 */
	public void reset(int count, GridModel g) {
		// Listeners hear the begin-edit event before any field changes, and notifyChanged after
		// the last one.
		notifyBeginEdit();
		// Example: with COUNT_RESTRICTION on and a limit of 40, a request for 100 pages gives 40.
		if (settings.getBoolean("COUNT_RESTRICTION")) {
			if (count > settings.getInt("COUNT_RESTRICTION_LIMIT"))
				count = settings.getInt("COUNT_RESTRICTION_LIMIT");
		}
		// Clearing the name goes through setFileName, so listeners also get a render-changed
		// event.
		setFileName((String) null);
		unknownSections.removeAllElements();
		group = null;
		title = null;
		designer = null;
		tag = null;
		mirrored = false;
		reversed = false;
		twoSided = false;
		bordered = false;
		countRestricted = false;
		locked = false;

		readOnly = false;
		groupCount = 0;
		sequenceNumber = 0;
		elementCounter = 0;
		highlightId = -1;
		// Fonts and print values are copied out of the settings, so later edits to them stay local
		// to this drill.
		symbolFont = settings.getFont("SYMBOL_FONT");
		labelFont = settings.getFont("LABEL_FONT");
		symbolPrintSize = settings.getInt("SYMBOL_PRINT_SIZE");
		labelPrintSize = settings.getInt("LABEL_PRINT_SIZE");
		interval = settings.getFloat("INTERVAL");
		fixedTempo = settings.getShort("FIXED_TEMPO");
		labelPosition = (byte) settings.getInt("LABEL_POSN");
		maxStrideInches = settings.getFloat("MAX_STRIDE_INCHES");

		colors = new ColorPalette(this);
		pages = new SheetCellRenderer(this);
		castList = new CastMemberList();
		propList = new PropList(this);
		symbolMap = new IntField();
		rangeMap = new SymbolMap();
		favorites = new SelectionList();
		// The sync track and the command list are reset in place rather than replaced.
		syncData.reset();
		videoSettings = new PerformerVisuals(settings);
		textureData = new TextureList(settings);
		commands.releaseAll();

		resetPointTable();
		setPageCount(count);
		// setGrid does nothing when g is the grid already held, so units are reparsed only for a
		// different grid.
		setGrid(g);
		// resetPointTable, setPageCount and setGrid all set dirty; clearing it last leaves a fresh
		// drill marked unchanged.
		dirty = false;
		notifyChanged();
	}

	// =========================================
	// Default Settings
	// =========================================
	/**
	 * Builds a PropertyMap containing the default settings for a Drill.
	 * 
	 * @return PropertyMap containing the default settings
	 */
	public static PropertyMap defaultSettings() {
		return buildDefaultSettings("");
	}

	/**
	 * Builds the default settings, placing most data folders under a root directory.
	 * 
	 * @param root
	 *            - prefix for the data folder paths
	 */
	private static PropertyMap buildDefaultSettings(String root) {
		PropertyMap init = new PropertyMap();
		// This major version is the highest one readVersion accepts.
		init.put("DRILL_FILE_MAJOR_VERSION", (short) 8);
		init.put("DRILL_FILE_MINOR_VERSION", (short) 0);
		init.put("INTERVAL", 2.0f);
		init.put("MAX_STRIDE_INCHES", 36f);
		init.put("FIXED_TEMPO", (short) 120);
		init.put("COUNT_RESTRICTION", false);
		init.put("COUNT_RESTRICTION_LIMIT", 0);
		init.put("SYMBOL_FONT", new Font("SansSerif", Font.PLAIN, 12));
		init.put("LABEL_FONT", new Font("SansSerif", Font.PLAIN, 7));
		init.put("SYMBOL_PRINT_SIZE", 0);
		init.put("LABEL_PRINT_SIZE", 0);
		init.put("LABEL_POSN", 0);
		init.put("DESIGNER_CD_OPERATING_MODE", false);
		init.putString("PRINT_TAG", "");
		init.putString("SPECIAL_3D_FONTNAME", "pyjava");
		init.putString("SPECIAL_3D_VIEWER_FONTNAME", "pyview");
		init.putString("PYWARE_3D_FONTNAME", "pyjava2");
		init.put("SECONDARY_SYMBOL_SIZE", 12);
		init.put("SECONDARY_SYMBOL_COLOR", Color.black);
		init.put("OVERRIDE_SECURITY", false);
		init.put("PV_BODY_TYPE", 1000);
		init.put("PV_HAT_TYPE", 8000);
		init.put("PV_EQUIPMENT_GROUP", 1);
		init.put("PV_EQUIPMENT_TYPE", 0);
		init.put("PV_WALK_STYLE", 1);
		init.put("PV_STAND_STYLE", 2);
		init.put("PV_FACE_STYLE", 2);
		init.put("PV_FACE_ANGLE", 0F);
		init.put("TOTAL_TEXTURES", 0);
		// Each path is root plus folder name plus separator; Fonts and TempDir do not use root.
		init.putPath("Audio", root + "Audio" + File.separator);
		init.putPath("Drills", root + "Drills" + File.separator);
		init.putPath("Fonts", "lib/fonts");
		init.putPath("Props", root + "Props" + File.separator);
		init.putPath("PropModels", root + "Props" + File.separator + "Models" + File.separator);
		init.putPath("PropSolids", root + "Props" + File.separator + "Solid Colors" + File.separator);
		init.putPath("TempDir", "");
		return init;
	}

	// =========================================
	// File Openers
	// =========================================
	public void read(DataInputStream dis, int bypassVersionCheck, boolean isUserFile) throws IOException {
		// Reads a whole drill, closes the stream and rebuilds derived state. Cast, colours, props,
		// point table, sync and cover data are not cleared first, so without their chunk they keep
		// earlier contents; reset or clear empties them. Compaction on load needs the trusted
		// flag.
		if (!trusted) {
			isUserFile = false;
		}
		// The trace prints each chunk tag followed by a comma, and PAGE chunks also print the new
		// page's index.
		if ((settings.getBoolean("OVERRIDE_SECURITY") | debug) == true) {
			System.out.println("Reading drill file: " + fileName);
		}
		// readHeader throws on a wrong tag or a too-new version before any store is touched.
		readHeader(dis, bypassVersionCheck);
		unknownSections.removeAllElements();
		String chunkId = "    ";
		boolean done = false;
		// These stores start empty for every read, so old contents never mix with the file's.
		pages = new SheetCellRenderer(this);
		symbolMap = new IntField();
		rangeMap = new SymbolMap();
		favorites = new SelectionList();
		videoSettings = new PerformerVisuals(settings);
		textureData = new TextureList(settings);
		commands.releaseAll();
		// Each pass reads one four-character tag and hands the stream to the matching reader,
		// which consumes that chunk.
		while (done == false) {
			chunkId = readTag(dis);
			if ((settings.getBoolean("OVERRIDE_SECURITY") | debug) == true) {
				System.out.print(chunkId);
			}
			// CST2 and CST3 extend the list from an earlier CAST chunk and PTB2 and PTBC add to an
			// earlier point table, so their place in the file matters; CAST, CST6, PTAB, PTB5 and
			// PTB6 replace theirs. FAB1 carries one int that is read and dropped, and PROP, PRP6
			// and PRP7 pass 5, 6 and 7 to the same prop reader.
			if (chunkId.equals("PRPT"))
				readProperties(dis);
			else if (chunkId.equals("PREF"))
				readPreferences(dis);
			else if (chunkId.equals("PRF2"))
				readPrintSettings(dis);
			else if (chunkId.equals("COVR"))
				coverData.read(dis);
			else if (chunkId.equals("GRID"))
				grid = new GridModel(dis);
			else if (chunkId.equals("CAST"))
				castList = CastMemberList.read(dis);
			else if (chunkId.equals("CST2"))
				castList.readV2(dis);
			else if (chunkId.equals("CST3"))
				castList.readV3(dis);
			else if (chunkId.equals("CST6"))
				castList = new CastMemberList(dis);
			else if (chunkId.equals("PTAB"))
				pointTable = TabList.readTabs(this, dis);
			else if (chunkId.equals("PTB2"))
				pointTable.readFlags(dis);
			else if (chunkId.equals("PTB5"))
				pointTable = TabList.readTabsV6(this, dis);
			else if (chunkId.equals("PTB6"))
				pointTable = new TabList(this, dis);
			else if (chunkId.equals("PTBC"))
				pointTable.readColors(dis);
			else if (chunkId.equals("FMAP"))
				symbolMap = new IntField(dis);
			else if (chunkId.equals("RMAP"))
				rangeMap = new SymbolMap(dis);
			else if (chunkId.equals("COLR"))
				colors = new ColorPalette(this, dis);
			else if (chunkId.equals("PLST"))
				propList = new PropList(this, dis);
			else if (chunkId.equals("PAGE")) {
				// The page is still read before the loop stops.
				if (endOnPage == true) {
					done = true;
				}
				// Each PAGE chunk appends one page, so pages.size() - 1 is its index.
				pages.readPageChunk(dis);
				if ((settings.getBoolean("OVERRIDE_SECURITY"))) {
					System.out.print(pages.size() - 1);
				}
			} else if (chunkId.equals("PROP"))
				pages.readProps(dis, 5);
			else if (chunkId.equals("PRP6"))
				pages.readProps(dis, 6);
			else if (chunkId.equals("PRP7"))
				pages.readProps(dis, 7);
			else if (chunkId.equals("PRPM"))
				pages.readPropMoves(dis);
			else if (chunkId.equals("SEL1"))
				pages.readSelections(dis);
			else if (chunkId.equals("VIS1"))
				pages.readVisibility(dis);
			else if (chunkId.equals("VsD1"))
				videoSettings = PerformerVisuals.readFrom(dis);
			else if (chunkId.equals("TxD1"))
				textureData = new TextureList(settings, dis);
			else if (chunkId.equals("FAB1"))
				dis.readInt();
			else if (chunkId.equals("CAM1"))
				pages.readCameras(dis);
			else if (chunkId.equals("FAV1"))
				favorites = new SelectionList(dis);
			else if (chunkId.equals("SYNC"))
				syncData = new SampleTrack(this, dis);
			else if (chunkId.equals("FACE"))
				new ActivationKey2(this).readFace(dis);
			else if (chunkId.equals("COM1"))
				commands.readFrom(dis);
			else if (chunkId.equals("END.")) {
				done = true;
			} else {
				// Any other tag is skipped by its length and recorded once as a warning.
				skipSection(chunkId, dis);
			}
			if ((settings.getBoolean("OVERRIDE_SECURITY") | debug) == true) {
				System.out.print(", ");
			}
		}
		if ((settings.getBoolean("OVERRIDE_SECURITY") | debug) == true) {
			System.out.println();
		}
		// The stream is closed here; loadFromPath does not close it itself.
		dis.close();
		// Compaction runs only for user files, and only when the trusted flag allowed them.
		if (isUserFile)
			pages.compactOnLoad();
		// Sets the count from what was read, which also marks dirty and notifies the layout;
		// loadFromPath clears dirty afterwards.
		setPageCount(pages.size());
		// Post-read cleanup drops unused cast entries, unused colours and props on later pages
		// that page 0 no longer holds, then point-table entries past the last page.
		refreshCast();
		resetColors();
		removeOrphanProps();
		pointTable.removeAfter(getPageCount() - 1);
		// A countRestricted drill ends with a limit of 80, since that call comes after the
		// settings limit.
		if (settings.getBoolean("COUNT_RESTRICTION")) {
			pointTable.setLimit(settings.getInt("COUNT_RESTRICTION_LIMIT"));
		}
		if (countRestricted)
			pointTable.setLimit(80);
		// Reads unitCode from the grid the file supplied.
		parseUnits();
		notifyPointTableChanged(pointTable);
		notifySyncChanged(syncData);
		notifyAllChanged();
	}

	/**
	 * Reads with major versions up to 8 accepted and no compaction, then lets PageFixer repair the
	 * pages.
	 */
	public void openAndValidate(String name) {
		loadFromPath(name, 8, false);
		PageFixer fixer = new PageFixer(this);
		fixer.fix();
	}

	/**
	 * SneakyThrows lets the IOException leave without a throws clause, so callers must catch it
	 * themselves.
	 */
	@SneakyThrows
	public void loadFromPath(String name, int bypassVersionCheck, boolean isUserFile) {
		if (!trusted) {
			isUserFile = false;
		}
		// The name is stored before reading, so the read trace prints it and it stays set when
		// reading fails.
		fileName = name;
		try {
			File f = new File(fileName);
			DataInputStream in = new DataInputStream(new FileInputStream(f));
			read(in, bypassVersionCheck, isUserFile);
			notifyRenderChanged();
			dirty = false;
		} catch (IOException e) {
			// On failure listeners still get the saved event before the exception is rethrown;
			// dirty is left as it was.
			notifySaved();
			throw e;
		}
	}

	/**
	 * True unless the last header read was 7.0 and a non-empty texture list is present.
	 */
	public boolean isIncompatible() {
		if (majorVersion != 7 | minorVersion != 0)
			return true;
		if (textureData == null)
			return true;
		if (textureData.isEmpty())
			return true;

		return false;
	}

	/**
	 * Page 0's wall list is the master: on every later page, type-4 elements whose propId page 0
	 * no longer holds are removed. Nothing happens when page 0 has no walls.
	 */
	private void removeOrphanProps() {
		ElementList master = pages.get(0).walls;
		if (master == null)
			return;
		if (master.size() == 0)
			return;
		int removed = 0, pagesAffected = 0;
		for (int i = 1; i < getPageCount(); i++) {
			boolean current = false;
			ElementList walls = pages.get(i).walls;
			if (walls != null) {
				// Walking backwards lets remove(k) run without shifting elements still to be
				// visited.
				for (int k = walls.size() - 1; k >= 0; k--) {
					Element e = walls.get(k);
					if (e.hasType(4)) {
						if (master.findById(e.propId) == null) {
							removed++;
							current = true;
							walls.remove(k);
						}
					}
				}
			}
			if (current)
				pagesAffected++;
		}
		// Example: two orphans on page 3 and one on page 5 print Props=3 Pages=2.
		if (removed > 0) {
			System.out.println("Orphaned props removed from drill file. (Props=" + removed + " Pages=" + pagesAffected + ")");
		}
	}

	/**
	 * Adds a warning to be reported to the user.
	 * 
	 * @param section
	 *            the name of the section that is not processed.
	 */
	private void addWarning(String section) {
		// We will only report the first occurrence of the same invalid section tag.
		Iterator it = unknownSections.iterator();
		while (it.hasNext()) {
			String curSection = (String) it.next();
			if (curSection.equals(section)) {
				return;
			}
		}
		unknownSections.add(section);
	}

	/**
	 * Unknown chunks start with an int length, so skipping it keeps the reader aligned on the next
	 * tag.
	 */
	private void skipSection(String chunkId, DataInputStream stream) throws IOException {
		addWarning(chunkId);
		stream.skipBytes(stream.readInt());
	}

	/**
	 * Checks to see if any warnings have been reported for the most recently opened drill file.
	 * 
	 * @return True if there are warnings.
	 */
	public boolean hasWarnings() {
		return !unknownSections.isEmpty();
	}

	/**
	 * Gets the warnings generated when parsing an opened drill file.
	 * 
	 * @return The error text.
	 */
	public String getWarningsText() {
		if (unknownSections.isEmpty())
			return "";
		else {
			// Example: skipped tags ABCD and WXYZ give "ABCD, WXYZ".
			StringBuffer sb = new StringBuffer();
			for (String curText : (Vector<String>) unknownSections) {
				if (sb.length() > 0)
					sb.append(", ");
				sb.append(curText);
			}
			return sb.toString();
		}
	}

	public int getMajorVersion() {
		return majorVersion;
	}

	// =========================================
	// File Saves
	// =========================================
	/**
	 * Saves the drill file in the version 8 file format, optionally compacting the pages first.
	 * 
	 * @throws IOException
	 */
	public void write(DataOutputStream dos, int bypassVersionCheck, boolean saveAsCompact) throws IOException {
		long start = System.currentTimeMillis();
		// Compacting for save needs the trusted flag.
		if (!trusted) {
			saveAsCompact = false;
		}
		if (saveAsCompact)
			pages.compactForSave();
		try {
			// In debug mode one letter from a to t is printed after each step, so a failure shows
			// how far the save got.
			if (debug)
				System.out.print("...Saving file with Version 8 file format (");
			if (debug)
				System.out.print("a");
			// This call order fixes the chunk order of the file.
			writeHeader(dos, bypassVersionCheck);
			if (debug)
				System.out.print("b");
			writeProperties(dos);
			if (debug)
				System.out.print("c");
			writePreferences(dos);
			if (debug)
				System.out.print("d");
			writePrintSettings(dos);
			if (debug)
				System.out.print("e");

			coverData.write(dos);
			if (debug)
				System.out.print("f");
			grid.writeGrid(dos);
			if (debug)
				System.out.print("g");
			castList.write(dos);
			if (debug)
				System.out.print("h");
			colors.write(dos);
			if (debug)
				System.out.print("i");
			propList.save(dos);
			if (debug)
				System.out.print("j");
			pointTable.writeVersion6(dos);
			if (debug)
				System.out.print("k");
			pages.writePages(dos, saveAsCompact);
			if (debug)
				System.out.print("l");
			videoSettings.writeWithHeader(dos);
			if (debug)
				System.out.print("m");
			// bypassVersionCheck reaches the texture writer as well as being written as the
			// header's major version.
			textureData.writeTo(dos, bypassVersionCheck);
			if (debug)
				System.out.print("n");
			syncData.writeChunk(dos);
			if (debug)
				System.out.print("o");
			symbolMap.write(dos);
			if (debug)
				System.out.print("p");
			rangeMap.save(dos);
			if (debug)
				System.out.print("q");
			favorites.writeTagged("FAV1", dos);
			if (debug)
				System.out.print("r");
			commands.writeTo(dos);
			if (debug)
				System.out.print("s");
			// END. tells read to stop; it has no length field.
			dos.writeBytes("END.");
			if (debug)
				System.out.println("t)");
			// dirty clears only after every chunk is written; on an IOException it keeps its value
			// while the exception is printed and rethrown.
			dirty = false;
			if (debug)
				System.out.println("Drill:writeV8Data " + (System.currentTimeMillis() - start) + " msec.");
		} catch (IOException e) {
			if (debug)
				System.out.println(")");
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Same chunk sequence as write, but the point table and pages use their alternate writers and
	 * the command list is left out.
	 */
	public void writeV7(DataOutputStream dos, int bypassVersionCheck, boolean saveAsCompact) throws IOException {
		if (!trusted) {
			saveAsCompact = false;
		}
		if (saveAsCompact)
			pages.compactForSave();
		if (debug)
			System.out.print("...Saving file with Version 7 file format");
		writeHeader(dos, bypassVersionCheck);
		writeProperties(dos);
		writePreferences(dos);
		writePrintSettings(dos);
		coverData.write(dos);
		grid.writeGrid(dos);
		castList.write(dos);
		colors.write(dos);
		propList.save(dos);
		pointTable.writeVersion6Compact(dos);
		pages.writePagesAlt(dos, saveAsCompact);
		videoSettings.writeWithHeader(dos);
		textureData.writeTo(dos, bypassVersionCheck);
		syncData.writeChunk(dos);
		symbolMap.write(dos);
		rangeMap.save(dos);
		favorites.writeTagged("FAV1", dos);
		dos.writeBytes("END.");
		dirty = false;
	}

	/**
	 * Omits video settings, textures, the range map and commands, and writes pages without a
	 * compact option.
	 */
	public void writeV5(DataOutputStream dos, int bypassVersionCheck) throws IOException {
		System.out.println("...Saving file with Version 5 file format");
		writeHeader(dos, bypassVersionCheck);
		writeProperties(dos);
		writePreferences(dos);
		writePrintSettings(dos);
		coverData.write(dos);
		grid.writeGrid(dos);
		castList.write(dos);
		colors.write(dos);
		propList.save(dos);
		pointTable.writeVersion6Compact(dos);
		pages.writePages(dos);
		syncData.writeChunk(dos);
		symbolMap.write(dos);
		favorites.writeTagged("FAV1", dos);
		dos.writeBytes("END.");
		dirty = false;
	}

	/**
	 * Writes a unit-0 grid, cast chunks V3 to V5, a version-5 point table, basic pages and a FACE
	 * chunk; favourites, symbol and range maps, textures and commands are left out.
	 */
	public void writeV5Extended(DataOutputStream dos, int bypassVersionCheck) throws IOException {
		System.out.println("...Saving file with Version 5 file format");
		writeHeader(dos, bypassVersionCheck);
		writeProperties(dos); // PRPT
		writePreferences(dos); // PREF
		writePrintSettings(dos); // PRF2
		coverData.write(dos);
		grid.writeGridUnit0(dos);
		castList.writeV3(dos);
		castList.writeV4(dos);
		castList.writeV5(dos);
		colors.write(dos);
		propList.save(dos);
		pointTable.writeVersion5(dos);
		pages.writePagesBasic(dos);
		syncData.writeChunk(dos);
		new ActivationKey2(this).writeFace(dos);
		dos.writeBytes("END.");
		dirty = false;
	}

	/**
	 * Like writeV5Extended, but the header's minor version is 0, cast stops at V4, and the point
	 * table is written in two parts.
	 */
	public void writeV4(DataOutputStream dos, int bypassVersionCheck) throws IOException {
		System.out.println("...Saving file with Version 4 file format");
		writeHeaderV4(dos, bypassVersionCheck);
		writeProperties(dos);
		writePreferences(dos);
		writePrintSettings(dos);
		coverData.write(dos);
		grid.writeGridCompat(dos);
		castList.writeV3(dos);
		castList.writeV4(dos);
		colors.write(dos);
		propList.save(dos);
		pointTable.writeVersionAb(dos);
		pointTable.writeVersion2(dos);
		pages.writePagesV4(dos);
		syncData.writeChunk(dos);
		new ActivationKey2(this).writeFace(dos);
		dos.writeBytes("END.");
		dirty = false;
	}

	// =========================================
	// Serialized Data Handlers
	// =========================================
	public int stringSize(String s) {
		// Byte count writeString produces: a 2-byte length plus 2 bytes per char, and only the
		// length for null. Example: "abc" gives 8.
		return ((s == null) ? 2 : (s.length() * 2) + 2);
	}

	/**
	 * A stored length of 0 yields null, so an empty string written by writeString reads back as
	 * null.
	 */
	public String readString(DataInputStream dis) throws IOException {
		short size = dis.readShort();
		if (size == 0)
			return null;
		StringBuffer sb = new StringBuffer(size);
		for (int i = 0; i < size; i++) {
			char c = dis.readChar();
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * Length goes out as a short, then each char as two bytes; null writes length 0.
	 */
	void writeString(DataOutputStream dos, String s) throws IOException {
		if (s != null) {
			int n = s.length();
			dos.writeShort(new Integer(n).shortValue());

			for (int i = 0; i < n; i++) {
				dos.writeChar(s.charAt(i));
			}
		} else
			dos.writeShort(0);
	}

	/**
	 * Passes the drill's file name and the frame to the prop list, which looks for prop images
	 * that could not be found.
	 */
	public void resolveMissingPropImages(Frame f) {
		propList.resolveMissingImages(fileName, f);
	}

	// =========================================
	// Header Handlers
	// =========================================

	String readTag(DataInputStream dis) throws IOException {
		// Four raw bytes become the tag using the platform default charset.
		byte[] b = new byte[4];
		dis.read(b, 0, 4);
		return (new String(b));
	}

	/**
	 * Header layout: tag 3DJV, an int read and ignored, major and minor version, then the group,
	 * sequence and element counters.
	 */
	void readHeader(DataInputStream dis, int bypassVersionCheck) throws IOException {
		String tag = readTag(dis);
		if (!tag.equals("3DJV"))
			throw new IOException(Messages.getMessage("drill.Drill.0"));
		dis.readInt();
		readVersion(dis, bypassVersionCheck);
		// Restoring the counters makes nextGroupId, nextSequence and nextElementId continue from
		// the stored values.
		groupCount = dis.readShort();
		sequenceNumber = dis.readShort();
		elementCounter = dis.readShort();
		if (maxVersion > 8)
			throw new IOException(Messages.getMessage("drill.Drill.137"));
	}

	/**
	 * Writes 10 where readHeader ignores an int, and writes bypassVersionCheck as the major
	 * version, so callers choose the version number the file claims.
	 */
	void writeHeader(DataOutputStream dos, int bypassVersionCheck) throws IOException {
		dos.writeBytes("3DJV");
		dos.writeInt(10);
		writeVersion(dos, bypassVersionCheck);
		dos.writeShort(groupCount);
		dos.writeShort(sequenceNumber);
		dos.writeShort(elementCounter);
	}

	void writeHeaderV4(DataOutputStream dos, int bypassVersionCheck) throws IOException {
		dos.writeBytes("3DJV");
		dos.writeInt(10);
		writeVersionZero(dos, bypassVersionCheck);
		dos.writeShort(groupCount);
		dos.writeShort(sequenceNumber);
		dos.writeShort(elementCounter);
	}

	/**
	 * Rejects a major version above the DRILL_FILE_MAJOR_VERSION setting or above
	 * bypassVersionCheck, each with its own message. Example: with the default 8 and
	 * bypassVersionCheck 8, majors up to 8 load and a 6 sets oldFormat.
	 */
	void readVersion(DataInputStream dis, int bypassVersionCheck) throws IOException {
		majorVersion = dis.readShort();
		minorVersion = dis.readShort();
		maxVersion = 8;
		flags = 0;
		if (majorVersion > settings.getShort("DRILL_FILE_MAJOR_VERSION"))
			throw new IOException(Messages.getMessage("drill.Drill.141"));
		else if (majorVersion > bypassVersionCheck)
			throw new IOException(Messages.getMessage("drill.Drill.142"));
		oldFormat = majorVersion < 8;
	}

	void writeVersion(DataOutputStream dos, int bypassVersionCheck) throws IOException {
		dos.writeShort(bypassVersionCheck);
		dos.writeShort(settings.getShort("DRILL_FILE_MINOR_VERSION"));
	}

	/**
	 * The minor version is written as 0 whatever the settings hold.
	 */
	void writeVersionZero(DataOutputStream dos, int bypassVersionCheck) throws IOException {
		dos.writeShort(bypassVersionCheck);
		dos.writeShort(0);
	}

	// =========================================
	// Chunk Handlers
	// =========================================

	int tagSize() {
		// Byte count writePrintTag produces: one length byte plus two bytes per char. Example: a
		// 5-char tag gives 11.
		return ((tag == null) ? 1 : (tag.length() * 2 + 1));
	}

	void readPrintTag(DataInputStream dis) throws IOException {
		// The length is one signed byte; each stored char is one above the real one and is shifted
		// back below.
		byte n = dis.readByte();
		if (n != 0) {
			StringBuffer sb = new StringBuffer(n);
			for (int i = 0; i < n; i++) {
				char c = dis.readChar();
				c -= 1;
				sb.append(c);
			}
			tag = sb.toString();
		} else
			tag = null;
	}

	/**
	 * Inverse of readPrintTag: each char is narrowed to a byte and raised by one before being
	 * written as a two-byte char.
	 */
	void writePrintTag(DataOutputStream dos) throws IOException {
		if (tag != null) {
			int n = tag.length();
			dos.writeByte(new Integer(n).byteValue());
			for (int i = 0; i < n; i++) {
				dos.writeChar(((byte) tag.charAt(i)) + 1);
			}
		} else
			dos.writeByte(0);
	}

	/**
	 * The chunk length is read and not used; fields follow in the order writeProperties emits
	 * them.
	 */
	void readProperties(DataInputStream dis) throws IOException {
		dis.readInt();
		designer = readString(dis);
		readPrintTag(dis);
		mirrored = dis.readBoolean();
		reversed = dis.readBoolean();
		twoSided = dis.readBoolean();
		bordered = dis.readBoolean();
		countRestricted = dis.readBoolean();
		locked = dis.readBoolean();
	}

	void writeProperties(DataOutputStream dos) throws IOException {
		dos.writeBytes("PRPT");
		// The length adds a fixed part for the flag bytes to stringSize and tagSize, which give
		// the bytes of the designer and tag fields.
		dos.writeInt(9 + stringSize(designer) + tagSize());
		writeString(dos, designer);
		writePrintTag(dos);
		dos.writeBoolean(mirrored);
		dos.writeBoolean(reversed);
		dos.writeBoolean(twoSided);
		dos.writeBoolean(bordered);
		dos.writeBoolean(countRestricted);
		dos.writeBoolean(locked);
	}

	// =========================================
	// Print Security
	// ========================================

	public boolean matchesTag(String id) {
		if (tag == null) // drills without a tag can always be printed
			return true;
		// A null id fails; otherwise the id must equal the tag exactly.
		if (id == null)
			return false;
		if (tag.compareTo(id) == 0)
			return true;
		else if (tag.equals(id))
			return true;
		return false;
	}

	/**
	 * Outside DESIGNER_CD_OPERATING_MODE every drill passes; in that mode a missing tag or one
	 * shorter than four chars fails.
	 */
	public boolean isTagAllowed() {
		if (settings.getBoolean("DESIGNER_CD_OPERATING_MODE")) // In this mode the drill must carry a matching tag
		{
			if (tag == null)
				return false;
			else if (tag.length() < 4)
				return false;
			else { // the last four characters of the tag must appear in the PRINT_TAG setting
				// Example: tag "AB1234" passes only if PRINT_TAG contains "1234".
				String id = tag.substring(tag.length() - 4);
				if (settings.getString("PRINT_TAG").indexOf(id) != -1)
					return true;
				else
					return false;
			}

		}
		return true;
	}

	/**
	 * Adds a separator only when dir lacks a trailing one. Example on a slash system: ("Drills/",
	 * "a") and ("Drills", "a") both give "Drills/a".
	 */
	public static String joinPath(String dir, String name) {
		if (dir.endsWith(File.separator))
			return dir + name;
		return dir + File.separator + name;
	}

	/**
	 * Lists dir through a path ending in "."; a missing or unreadable folder gives an empty array
	 * instead of null.
	 */
	public static String[] listFiles(String dir) {
		File workDir = new File(joinPath(dir, "."));
		return workDir.list() == null ? new String[0] : workDir.list();
	}

	/**
	 * Tries an installed family, then a file in the Fonts folder with exactly this name, then the
	 * name with a ttf extension, each compared ignoring case. The first hit sets symbolFont and
	 * returns true; any exception, such as an unreadable font file, returns false.
	 */
	private boolean loadFont(String name, int style, int size) {

		try {
			// Get installed fonts to see if we can find it already installed that way
			String[] availableFonts = GraphicsEnvironment
					.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
			for (int i = 0; i < availableFonts.length; i++) {
				if (availableFonts[i].equalsIgnoreCase(name)) {
					symbolFont = new Font(availableFonts[i], style, size);
					return true;
				}
			}

			// Get the local folder of fonts to see if we can find it there
			String[] files = Drill.listFiles(settings.getPath("Fonts"));
			for (int i = 0; i < files.length; i++) {
				if (files[i].equalsIgnoreCase(name)) {
					FileInputStream fontIn = new FileInputStream(settings.getPath("Fonts", files[i]));
					Font newFont = Font.createFont(Font.TRUETYPE_FONT, fontIn);
					fontIn.close();
					// createFont gives a 1-point font, so deriveFont applies the stored style and
					// size.
					symbolFont = newFont.deriveFont(style, size);
					return true;
				}
			}

			// Get the local folder of fonts, try adding .ttf to see if we can find it there
			String fileName = FileUtils.withExtension(name, "ttf");
			files = Drill.listFiles(settings.getPath("Fonts"));
			for (int i = 0; i < files.length; i++) {
				if (files[i].equalsIgnoreCase(fileName)) {
					FileInputStream fontIn = new FileInputStream(settings.getPath("Fonts", files[i]));
					Font newFont = Font.createFont(Font.TRUETYPE_FONT, fontIn);
					fontIn.close();
					symbolFont = newFont.deriveFont(style, size);
					return true;
				}
			}

			return false;
		} catch (Exception ex) {
		}
		return false;
	}

	/**
	 * Falls back to the 3D viewer font when the name matches either 3D font setting and that font
	 * loads; otherwise a Font is built by name, which AWT maps to a default family when the name
	 * is unknown.
	 */
	private void chooseFont(String name, int style, int size) {
		if (loadFont(name, style, size))
			return;
		else if ((name.equalsIgnoreCase(settings.getString("SPECIAL_3D_FONTNAME")))
				&& (loadFont(settings.getString("SPECIAL_3D_VIEWER_FONTNAME"), style, size)))
			return;
		else if ((name.equalsIgnoreCase(settings.getString("PYWARE_3D_FONTNAME")))
				&& (loadFont(settings.getString("SPECIAL_3D_VIEWER_FONTNAME"), style, size)))
			return;
		else
			symbolFont = new Font(name, style, size);
	}

	/**
	 * Names and title are single-byte chars after a one-byte length; the chunk length is read and
	 * ignored.
	 */
	void readPreferences(DataInputStream dis) throws IOException {
		dis.readInt();
		int n = dis.readByte();
		StringBuffer sb = new StringBuffer(n);
		for (int i = 0; i < n; i++) {
			char c = (char) dis.readUnsignedByte();
			sb.append(c);
		}
		// Java evaluates arguments left to right, so the style int is read before the size int, as
		// writePreferences stores them.
		chooseFont(sb.toString(), dis.readInt(), dis.readInt());
		n = dis.readByte();
		sb = new StringBuffer(n);
		for (int i = 0; i < n; i++) {
			char c = (char) dis.readUnsignedByte();
			sb.append(c);
		}
		String name = sb.toString();
		short useFont = dis.readShort();
		short style = dis.readShort();
		// Any nonzero short turns useFontFlag on.
		useFontFlag = useFont != 0;
		int size = dis.readInt();
		labelFont = new Font(name, style, size);
		interval = dis.readFloat();
		title = null;
		byte tempLen = dis.readByte();
		sb = new StringBuffer(tempLen);
		for (int i = 0; i < tempLen; i++) {
			char c = (char) dis.readUnsignedByte();
			sb.append(c);
		}
		title = sb.toString();
	}

	/**
	 * Must write exactly preferencesSize() bytes after the length; both apply the same 126-char
	 * title cap, which also keeps the one-byte length positive for the signed read in
	 * readPreferences.
	 */
	void writePreferences(DataOutputStream dos) throws IOException {
		dos.writeBytes("PREF");
		dos.writeInt(preferencesSize());

		String name = symbolFont.getName();
		dos.writeByte(name.length());
		for (int i = 0; i < name.length(); i++)
			dos.writeByte((byte) name.charAt(i));
		dos.writeInt(symbolFont.getStyle());
		dos.writeInt(symbolFont.getSize());

		name = labelFont.getName();
		dos.writeByte(name.length());
		for (int i = 0; i < name.length(); i++)
			dos.writeByte((byte) name.charAt(i));
		if (useFontFlag)
			dos.writeShort(1);
		else
			dos.writeShort(0);
		dos.writeShort(labelFont.getStyle());
		dos.writeInt(labelFont.getSize());

		dos.writeFloat(interval);

		// getTitle falls back to a name from the file when no title is set, so some title is
		// always written.
		String tempTitle = getTitle();
		int tempLen = Math.min(tempTitle.length(), 126);
		dos.writeByte(tempLen);
		for (int i = 0; i < tempLen; i++)
			dos.writeByte((byte) (tempTitle.charAt(i)));
	}

	/**
	 * 4 for the interval float, each font name plus 9 for its length byte and style and size
	 * fields, and the title plus its length byte. Example: two SansSerif fonts and the title
	 * Untitled give 4 + 18 + 18 + 9 = 49.
	 */
	public int preferencesSize() {
		// The title is written truncated to 126 characters
		return ((4 + symbolFont.getName().length() + 9) + (labelFont.getName().length() + 9)
				+ (Math.min(getTitle().length(), 126) + 1));
	}

	/**
	 * null, empty and "untitled" in any letter case all count as no title.
	 */
	public boolean isTitleEmpty() {
		if (title == null)
			return true;
		else if (title.equalsIgnoreCase("untitled"))
			return true;
		else if (title.length() == 0)
			return true;
		else
			return false;
	}

	/**
	 * Example: no title and no file name gives "Untitled"; no title but a file name gives
	 * FileUtils.baseName of that name.
	 */
	public String getTitle() {
		return isTitleEmpty() ? (!hasFileName()) ? "Untitled" : (FileUtils.baseName(getFileName())) : title;
	}

	public String getFullTitle() {
		return (group == null) ? getTitle()
				: getTitle() + Messages.getMessage("drill.Drill.160") + group.getTitle() + Messages.getMessage("drill.Drill.161");
	}

	public void setTitle(String s) {
		title = s;
	}

	public String getDesigner() {
		return (designer == null) ? "" : designer;
	}

	/**
	 * Returns the held font itself when the requested size equals its integer size; otherwise
	 * derives one at the float size.
	 */
	public Font deriveSymbolFont(float sz) {
		return (sz == symbolFont.getSize()) ? symbolFont : symbolFont.deriveFont(symbolFont.getStyle(), sz);
	}

	public Font deriveLabelFont(float sz) {
		return (sz == labelFont.getSize()) ? labelFont : labelFont.deriveFont(labelFont.getStyle(), sz);
	}

	/**
	 * Example: a 12-point symbol font scaled by 1.5 gives an 18-point font.
	 */
	public Font scaleSymbolFont(float n) {
		return deriveSymbolFont(symbolFont.getSize() * n);
	}

	public Font scaleLabelFont(float n) {
		return deriveLabelFont(labelFont.getSize() * n);
	}

	/**
	 * Reads fields only while the declared length lasts, so a shorter chunk stops early and the
	 * rest keep their current values. Example: the 12 that writePrintSettings stores drops to 9,
	 * 5, 4 and 0, so every field is read and nothing is skipped.
	 */
	void readPrintSettings(DataInputStream dis) throws IOException {
		int len = dis.readInt();
		fixedTempo = dis.readShort();
		len -= 3;
		if (len < 0)
			return;
		labelPosition = dis.readByte();
		len -= 4;
		if (len < 0)
			return;
		maxStrideInches = dis.readFloat();
		len -= 1;
		if (len < 0)
			return;
		printMode = dis.readBoolean();
		len -= 4;
		if (len < 0)
			return;
		symbolPrintSize = dis.readShort();
		labelPrintSize = dis.readShort();
		//
		// Skip any settings added after these
		//
		dis.skipBytes(len);
	}

	void writePrintSettings(DataOutputStream dos) throws IOException {
		dos.writeBytes("PRF2");
		// 12 is the byte total of the six fields: 2 + 1 + 4 + 1 + 2 + 2.
		dos.writeInt(12);
		dos.writeShort(fixedTempo);
		dos.writeByte(labelPosition);
		dos.writeFloat(maxStrideInches);
		dos.writeBoolean(printMode);
		dos.writeShort(symbolPrintSize);
		dos.writeShort(labelPrintSize);
	}

	// =========================================
	// Page List Handlers
	// =========================================

	public SheetCellRenderer getPages() {
		return pages;
	}

	public int getPageCount() {
		return pages.size();
	}

	/**
	 * Sets the number of pages in the drill file.
	 * 
	 * @param size
	 *            the new number of pages.
	 */
	public void setPageCount(int size) {
		// Growth appends fresh pages and shrinking drops from the end; dirty is set and the layout
		// notified even when the size is unchanged.
		if (size > pages.size()) {
			while (pages.size() < size) {
				pages.addElement(new Page(this));
			}
		} else if (size < pages.size()) {
			while (pages.size() > size) {
				pages.removeElement(pages.lastElement());
			}
		}
		dirty = true;
		notifyLayoutChanged();
	}

	// =========================================
	// Document Editing
	// =========================================

	public void addItem(EventBus e) {
		// These three forward to the page collection, which applies the event to the pages.
		pages.applyEvent(e);
	}

	public void addItemAt(EventBus e, int offset, int length) {
		pages.applyEventRange(e, offset, length);
	}

	public void addItemTo(Annotation a, EventBus e, int start, int finish) {
		pages.applyItemEvent(a, e, start, finish);
	}

	// =========================================
	// Changing Number Of Pages
	// =========================================

	public int getChangeCount() {
		return changeCount;
	}

	/**
	 * Merges trailing pages into the page before them, working back from the last page, until a merge fails.
	 */
	public void trimPages() {
		int mx = getPageCount();
		// Fewer than three pages are left alone.
		if (mx < 3)
			return;
		int dst = mx - 1;
		Page srcPage = getPage(dst);
		for (int src = dst - 1; src >= 0; src--) {
			Page curPage = getPage(src);
			// Example with five pages: page 3's mergeInto is called with page 4, then page 2's
			// with page 3, and so on; each success clears the later page of the pair and notifies
			// its index, and the first failure stops the walk.
			if (!curPage.mergeInto(srcPage, true))
				break;
			srcPage.clear();
			notifyPageChanged(dst);
			dst--;
			srcPage = curPage;
		}
	}

	/**
	 * Compares the page at tally with its previous page for pagedir -1 and its next page for any
	 * other nonzero value. Every performer the neighbour lacks, or holds as kind C, is set to kind
	 * 1, and the result tells whether any was; pagedir 0 or a missing page returns false.
	 */
	public boolean mergePage(int tally, int pagedir) {
		Page cur_page;
		Page subj_page = getPage(tally);
		boolean match = false;
		if ((subj_page == null) | (pagedir == 0))
			return false;
		if (pagedir == -1)
			cur_page = getPage(tally - 1);
		else
			cur_page = getPage(tally + 1);
		int count = subj_page.size();
		if (cur_page == null)
			return false;
		else {
			match = false;
			for (int i = 0; i < count; i++) {
				Performer s = subj_page.getElement(i);
				// Search if this performer exists on the current page
				Performer p = cur_page.findSame(s);
				if (p == null) {
					s.setKind((byte) 1);
					match = true;
				} else if (p.isKindC()) {
					s.setKind((byte) 1);
					match = true;
				}
			}
		}
		return match;
	}

	/**
	 * Walks from pos one page at a time, backwards for -1 and forwards otherwise, until getPage
	 * yields null. For each kind-A source performer: a page lacking it gets a kind-3 copy without
	 * an expression; a page holding it as kind B turns the source to kind 2; otherwise the page's
	 * copy takes the source's data, becomes kind 3 and hides its diamond.
	 */
	public void copyAcross(int pos, int dir) {
		Vector v = new Vector();
		Page subj_page = getPage(pos);
		int count = subj_page.size();
		int inc = 1;
		if (dir == -1)
			inc = -1;
		int start = pos + inc;
		Page cur_page = getPage(start);
		while (cur_page != null) {
			// The queue is refilled per page, and its entries are added only after the scan, each
			// as a further kind-3 copy.
			v.removeAllElements();
			for (int i = 0; i < count; i++) {

				Performer s = subj_page.getElement(i);
				if (s.isKindA()) {
					Performer p = cur_page.findSame(s);
					if (p == null) { // not on this page, copy it over
						Performer c = new Performer(s);
						c.setKind((byte) 3);
						c.replaceExpression(null);
						v.addElement(c);
					} else {
						if (p.isKindB())
							s.setKind((byte) 2);
						else {
							p.merge(s, false);
							p.setKind((byte) 3);
							p.setShowDiamond(false);
						}
					}
				}
			}

			for (int i = 0; i < v.size(); i++) {
				Performer s = (Performer) v.elementAt(i);
				Performer t = new Performer(s);
				t.setKind((byte) 3);
				cur_page.addElement2(t);
			}
			start = start + inc;
			cur_page = getPage(start);
		}
	}

	/**
	 * pagedir 0 copies both ways. Afterwards every kind-A performer left on the source page is set
	 * to kind 2; a read-only drill is not touched.
	 */
	public void copyPropagate(int tally, int pagedir) {
		if (readOnly)
			return;
		if (pagedir == 0) {
			copyAcross(tally, 1);
			copyAcross(tally, -1);
		} else
			copyAcross(tally, pagedir);
		Page cur_page = getPage(tally);
		Iterator iter = cur_page.iterator();
		while (iter.hasNext()) {
			Performer p = (Performer) iter.next();
			if (p.isKindA()) {
				p.setKind((byte) 2);
			}
		}
	}

	/**
	 * Takes the highest maxGroup over all pages as the group counter, marking dirty only when it
	 * changes. Example: page maxima 3, 7 and 5 set the counter to 7, so nextGroupId returns 8
	 * next.
	 */
	public short computeMaxGroup() {
		short gCount = 0;

		for (int i = 0; i < pages.size(); i++) {
			Page p = getPage(i);
			short gResult = p.maxGroup();
			if (gResult > gCount)
				gCount = gResult;
		}
		if (groupCount != gCount) {
			dirty = true;
		}
		groupCount = gCount;
		return groupCount;
	}

	// Moves every performer on every page by the given offset
	public void applyFilter(Vector2 v, EventBus e) {
		// A zero offset returns before dirty is set.
		if (v.isZero())
			return;
		Iterator it = pages.iterator();
		while (it.hasNext()) {
			Page p = (Page) it.next();
			Iterator itp = p.iterator();
			while (itp.hasNext()) {
				Performer q = (Performer) itp.next();
				q.moveTo(q.position.add(v), e);
			}
		}
		dirty = true;
	}

	// =========================================
	// Page Handlers
	// =========================================
	public Page getPage(int page) {
		return pages.get(page);
	}

	public int getPageSize(int page) {
		return pages.get(page).size();
	}

	/**
	 * Replaces a page in the drill file.
	 * 
	 * @param newPage
	 *            the page that will be added.
	 * @param page
	 *            the index where the page will be added.
	 */
	public void setPage(Page newPage, int page) {
		pages.setAt(newPage, page);
		dirty = true;
	}

	/**
	 * Inserts the page and moves the point-table entries for pages at index and beyond up by one.
	 */
	public void insertPage(int index, Page newPage, boolean skipNotify) {
		pages.insertElementAt(newPage, index);
		// Walks from the highest id down, so a node moved to curIndex + 1 is not found again.
		// Example: inserting at 2 with nodes for 2 and 3 first turns 3 into 4, then 2 into 3.
		for (int curIndex = getPageCount() - 1; curIndex >= index; curIndex--) {
			PageNode nd = pointTable.findById(curIndex);
			if (nd != null)
				nd.index++;
		}
		dirty = true;
		// With skipNotify set, the caller must send the layout and point-table events itself.
		if (!skipNotify) {
			notifyLayoutChanged();
			notifyPointTableChanged(pointTable);
		}
	}

	public void removePage(int index, boolean skipNotify) {
		pages.removeElementAt(index);
		// The removed page's own entry goes first, then higher entries move down in ascending
		// order. Example: removing page 2 of five moves node 3 to 2, then 4 to 3.
		pointTable.removeById(index);
		// The page count is already one less here, so the old last page is getPageCount().
		for (int curIndex = index + 1; curIndex <= getPageCount(); curIndex++) {
			PageNode nd = pointTable.findById(curIndex);
			if (nd != null)
				nd.index--;
		}
		dirty = true;
		if (!skipNotify) {
			notifyLayoutChanged();
			notifyPointTableChanged(pointTable);
		}
	}

	public void resetPages() {
		int m = getPageCount();
		for (int i = 0; i < m; i++) {
			Page p = getPage(i);
			p.reset();
		}
	}

	// =========================================
	// Page Path Handlers
	// =========================================

	/**
	 * Get the Performer in specified page #.
	 * 
	 * @param id
	 *            the id of the element to find
	 * @param page
	 *            the page to look on
	 */
	public Performer getElement(short id, int page) {
		return getPage(page).findById(id);
	}

	public void removeItem(int pageIndex, Annotation a) {
		Page pg = getPage(pageIndex);
		if (pg == null)
			return;
		pg.removeAnnotation(a);
		dirty = true;
		notifyPageChanged(pageIndex);
	}

	public void addItemToPage(int pageIndex, Annotation a) {
		Page pg = getPage(pageIndex);
		if (pg == null)
			return;
		// Unlike removeItem, no page event is sent here.
		pg.addAnnotation(a);
		dirty = true;

	}

	/**
	 * Collects, in page-0 order, the ids of performers whose cross flag is set.
	 */
	public Vector getShortIds() {
		Vector v = new Vector();
		Page p = getPage(0);
		Iterator it = p.iterator();
		while (it.hasNext()) {
			Performer pr = (Performer) it.next();
			if (pr.isShowCross())
				v.add(new Short(pr.getPerformerId()));
		}
		return v;
	}

	/**
	 * Sends a page event for each page whose hasChanges is true and one count event if any did;
	 * the pages are not changed here.
	 */
	public void removeEmpty() {
		boolean chgFlag = false;
		for (int i = 0; i < getPageCount(); i++) {
			Page pg = getPage(i);
			if (pg.hasChanges()) {
				chgFlag = true;
				notifyPageChanged(i);
			}
		}
		if (chgFlag) {
			notifyCountChanged();
		}
	}

	public void clearFlags() {
		int tally = getPageCount();
		for (int i = 0; i < tally; i++) {
			getPage(i).clearFlags();
			notifyPageChanged(i);
		}

	}

	public void hideAll() {
		dirty = true;
		int tally = getPageCount();
		for (int i = 0; i < tally; i++) {
			Page pg = getPage(i);
			pg.setHideAll(false);
			notifyPageChanged(i);
		}
	}

	public void showAll() {
		dirty = true;
		int tally = getPageCount();
		for (int i = 0; i < tally; i++) {
			Page pg = getPage(i);
			pg.setShowAll(false);
			notifyPageChanged(i);
		}
	}

	/** Makes every performer of every page visible again. */
	public void undo() {
		int tally = getPageCount();
		for (int i = 0; i < tally; i++) {
			getPage(i).setVisible(true);
			notifyPageChanged(i);
		}
	}

	public boolean anyPageHasC() {
		Iterator it = pages.iterator();
		while (it.hasNext()) {
			Page pg = (Page) it.next();
			if (pg.hasC())
				return true;
		}
		return false;
	}

	public boolean anyPageHasD() {
		Iterator it = pages.iterator();
		while (it.hasNext()) {
			Page pg = (Page) it.next();
			if (pg.hasD())
				return true;
		}
		return false;
	}

	/**
	 * Applies the annotation to every page and sends an event for each index.
	 */
	public void applyEffect(Annotation a) {
		int tally = getPageCount();

		for (int i = 0; i < tally; i++) {
			getPage(i).applyEffect(a);
			notifyPageChanged(i);
		}
	}

	public void removeEffect(Annotation a) {
		int tally = getPageCount();
		for (int i = 0; i < tally; i++) {
			getPage(i).removeEffect(a);
			notifyPageChanged(i);
		}
	}

	/**
	 * -1 clears any highlight and other ids replace it; events for selectedPage and the highlight
	 * go out only on a real change.
	 */
	public void setHighlight(short id, int selectedPage) {
		if (id == -1) {
			if (highlightId != -1) {
				highlightId = -1;
				notifyPageChanged(selectedPage);
				notifyHighlightChanged();
			}
		} else if (id != highlightId) {
			highlightId = id;
			notifyPageChanged(selectedPage);
			notifyHighlightChanged();
		}
	}

	// Convenience Function
	public boolean isHighlighted(Performer p) {
		if (highlightId == -1)
			return false;
		int id = p.getPerformerId();
		return (id == highlightId);
	}

	public short getHighlightId() {
		return highlightId;
	}

	public boolean hasHighlight() {
		if (highlightId != -1) {
			return true;
		} else
			return false;
	}

	public ElementList getPageMarkers(int pageIndex) {
		Page pg = getPage(pageIndex);
		return (pg != null) ? pg.getWalls() : null;
	}

	/**
	 * Returns false only for an empty src; otherwise true whether or not the merge changed the
	 * walls, and only a change sets dirty and sends the page event.
	 */
	public boolean addRangeChecked(int index, RecordList src, boolean condition) {
		if (src.size() == 0)
			return false;
		Page page = getPage(index);
		if (page.getWalls().merge(src, condition)) {
			dirty = true;
			notifyPageRemoved(index);
		}
		return true;
	}

	/**
	 * Appends without the merge check, so any non-empty src sets dirty and sends the event.
	 */
	public void addRange(int index, RecordList src) {
		if (src.size() == 0)
			return;
		ElementList el = getPage(index).getWalls();
		el.appendAll(src);
		dirty = true;
		notifyPageRemoved(index);
	}

	// === Cast/Prop list ===
	public PropList getPropList() {
		return propList;
	}

	public CastMemberList getCastList() {
		return castList;
	}

	public Label getCast(short id) {
		return castList.getById(id);
	}

	/**
	 * Appends newCast to the current list rather than replacing it; an empty list changes nothing.
	 */
	public void setCastList(CastMemberList newCast) {
		if (newCast.size() == 0)
			return;
		castList.appendAll(newCast);
		dirty = true;
		notifyVideoChanged();
	}

	/**
	 * Only marks dirty and notifies when hasUnusedCast is true; the list itself is left as it is
	 * here.
	 */
	public void pruneCast() {
		if (!castList.hasUnusedCast())
			return;
		dirty = true;
		notifyVideoChanged();
	}

	/**
	 * Hides every cast entry, shows those whose id appears on any page, then removes the hidden
	 * ones from the end so indexes still to visit stay valid. Example: entries 1, 2 and 3 with
	 * only 1 and 3 on pages leave 1 and 3 and set dirty.
	 */
	public void refreshCast() {
		boolean chgFlag = false;
		castList.resetVisible();
		for (int i = 0; i < castList.size(); i++) {
			Label label = castList.get(i);
			label.visible = false;
		}
		for (int i = 0; i < getPageCount(); i++) {
			Page page = getPage(i);
			for (int j = 0; j < page.size(); j++) {
				Performer p = page.getElement(j);
				short id = p.getPerformerId();
				Label label = castList.getById(id);
				if (label != null)
					label.visible = true;
			}
		}
		for (int i = castList.size() - 1; i >= 0; i--) {
			Label label = castList.get(i);
			if (!label.visible) {
				chgFlag = true;
				castList.removeElementAt(i);
			}
		}
		if (chgFlag) {
			dirty = true;
			notifyVideoChanged();
		}
	}

	/**
	 * Returns the symbol from the first page that holds this id, or '?' when none does.
	 */
	public char getSymbol(int stage) {
		int mx = getPageCount();
		for (int i = 0; i < mx; i++) {
			Performer p = getPage(i).findById(stage);
			if (p != null)
				return p.symbol;
		}
		return '?';
	}

	public void linkCast() {
		getCastList().link(this);
	}

	// === Sync ===
	public SampleTrack getSync() {
		return syncData;
	}

	// === Cover Data ===
	public String getCoverText(int index) {
		return coverData.getText(index);
	}

	public void setCoverText(String s, int index) {
		coverData.setText(s, index);
		dirty = true;
	}

	// === Point Table ===
	public TabList getPointTable() {
		return pointTable;
	}

	public void resetPointTable() {
		pointTable.reset();
		dirty = true;
	}

	public void removeTable(int location) {
		TabList table = getPointTable();
		table.createItem(location);
		notifyDirtyPointTable();
	}

	public void removeEntry(int pageIndex) {
		TabList table = getPointTable();
		PageNode e = table.removeById(pageIndex);
		if (e != null)
			notifyDirtyPointTable();
	}

	public FigurineLibrary getRenderJob() {
		return renderJob;
	}

	/**
	 * A null controller keeps the current job. Otherwise the old job is released, and a new one is
	 * built only if the drill has figurines, which needs a package to be set.
	 */
	public void setRenderJob(ClassicViewController controller) {
		if (controller == null)
			return;
		clearRenderJob();
		if (FigurineLibrary.hasFigurines(this)) {
			renderJob = controller.createLibrary(getPackage().getPath(), getCastList().getVersion());
			notifyRenderAdded(renderJob);
		}
	}

	public void clearRenderJob() {
		if (renderJob == null)
			return;
		FigurineLibrary s = renderJob;
		renderJob = null;
		if (s != null)
			s.release();
	}

	// Symbol Maps
	public String getSymbolName(char symmap) {
		return symbolMap.lookup(symmap);
	}

	public void setRangeMap(SymbolMap map) {
		rangeMap = map;
		dirty = true;
		notifyVideoChanged();
	}

	public SymbolMap getRangeMap() {
		return rangeMap;
	}

	public SymbolEntry getRange(char symbol) {
		return rangeMap.getEntry(symbol);
	}

	public void setSymbolMap(Hashtable newMap) {
		symbolMap.setMap(newMap);
		dirty = true;
		notifyVideoChanged();
	}

	public IntField getSymbolMap() {
		return symbolMap;
	}

	// Video Settings
	private void fixVideoSettings() {
		// Fills a missing walk pace with 1, face angle with 0 and equipment type with 1;
		// getVideoSettings and setVideoSettings both run it, so callers do not see these unset.
		if (!videoSettings.hasWalkPace())
			videoSettings.setWalkPace(1);
		if (!videoSettings.hasFaceAngle())
			videoSettings.setFaceAngle(0F);
		if (!videoSettings.hasEquipmentType())
			videoSettings.setEquipmentType(1);
	}

	public PerformerVisuals getVideoSettings() {
		fixVideoSettings();
		return videoSettings;
	}

	public void refreshPages() {
		Iterator it = pages.iterator();
		while (it.hasNext()) {
			Page page = (Page) it.next();
			page.clearColors();
		}
		notifyAllChanged();
	}

	public void setVideoSettings(PerformerVisuals p) {
		videoSettings = p;
		fixVideoSettings();
		dirty = true;
		notifyAllChanged();
	}

	// Textures
	public TextureList getTextures() {
		// An empty list is swapped for a fresh one built from the settings.
		if (textureData.size() == 0) {
			textureData = new TextureList(settings);

		}
		return textureData;
	}

	/**
	 * Also sets printMode, which the writers store in PRF2.
	 */
	public void setTextures(TextureList tex, boolean print) {
		textureData = tex;
		printMode = print;
		notifyTextureChanged();
		dirty = true;
	}

	/**
	 * All three kinds feed one shared id list, so an id used by two kinds is looked up once; only
	 * non-kind-C performers with an expression count, and ids without a texture entry are dropped.
	 * Returns copies of the matching entries.
	 */
	public TextureList collectTextureIds() { // Scans drill file looking for all bodies, all hats and all equipments
		Vector ids = new Vector();
		Iterator it = pages.iterator();
		while (it.hasNext()) {
			Page page = (Page) it.next();
			Iterator j = page.iterator();
			while (j.hasNext()) {
				Performer p = (Performer) j.next();
				if (!p.isKindC()) {
					if (p.hasExpression()) {
						PerformerVisuals v = p.getExpression();
						if (v.hasBodyType()) {
							short id = v.getBodyTypeId();
							boolean flag = false;
							Iterator k = ids.iterator();
							while (k.hasNext()) {
								Short n = (Short) k.next();
								if (n.shortValue() == id)
									flag = true;
							}
							if (flag == false)
								ids.add(new Short(id));
						}
						if (v.hasEquipmentType()) {
							short id = v.getEquipmentType();
							boolean flag = false;
							Iterator k = ids.iterator();
							while (k.hasNext()) {
								Short n = (Short) k.next();
								if (n.shortValue() == id)
									flag = true;
							}
							if (flag == false)
								ids.add(new Short(id));
						}
						if (v.hasHatType()) {
							short id = v.getHatType();
							boolean flag = false;
							Iterator k = ids.iterator();
							while (k.hasNext()) {
								Short n = (Short) k.next();
								if (n.shortValue() == id)
									flag = true;
							}
							if (flag == false)
								ids.add(new Short(id));
						}
					}
				}
			}
		}
		TextureList list = new TextureList();
		for (int i = 0; i < ids.size(); i++) {
			Short n = (Short) ids.elementAt(i);
			TextureMapInfo cstm = textureData.findByModelId(n.shortValue());
			if (cstm != null)
				list.add(cstm.copy());
		}
		return list;
	}

	// Colors
	public Color getColor(int n) {
		return colors.getColor(n);
	}

	/**
	 * Finds or adds the colour and narrows its index to a byte.
	 */
	public byte colorIndex(Color c) {
		return new Integer(colors.findOrAddColor(c)).byteValue();
	}

	private void resetColors() {
		colors.compact();
	}

	// Units
	private void parseUnits() {
		// Each UNIT entry in the grid sets unitCode from field 1, so the last one wins and a grid
		// without one keeps the old code.
		for (String s : (Iterable<String>) grid) {
			if (s.startsWith("UNIT"))
				unitCode = GridModel.getInt(s, 1);

		}
	}

	// Favorites
	public SelectionList getFavorites(int pageIndex) {
		if (pageIndex == -1) // -1 selects the drill-wide favorites
			return favorites;
		// Other indexes use that page's selection; a null page gives null.
		Page page = getPage(pageIndex);
		if (page == null)
			return null;
		else
			return page.getSelection();
	}

	/**
	 * Adds to the drill-wide list for -1 and to the page's list otherwise; dirty and the event
	 * follow only when addCommand reports an addition.
	 */
	public void addFavorite(int index, CommandRecord rec) {
		if (rec == null)
			return;
		SelectionList target = (index == -1) ? favorites : getFavorites(index);
		if (target == null)
			return;
		else if (target.addCommand(rec)) {
			dirty = true;
			notifyFavoritesChanged();
		}
		return;
	}

	/**
	 * tally is passed to remove as is; dirty and the event follow whenever the list exists.
	 */
	public void removeFavorite(int index, int tally) {
		SelectionList target = getFavorites(index);
		if (target == null)
			return;
		target.remove(tally);
		dirty = true;
		notifyFavoritesChanged();
	}

	/**
	 * Searches the drill-wide list first (i = -1), then each page in order, taking at most one
	 * match per list.
	 */
	public Vector findFavorites(Vector keys) {
		Vector t = new Vector(); // Collect
		for (int i = -1; i < pages.size(); i++) {
			SelectionList target = (i == -1) ? favorites : getPage(i).getSelection();
			CommandRecord rec = target.find(keys);
			if (rec != null)
				t.add(rec);
		}
		return t;
	}

	/**
	 * Renames every stored record that matches rec's keys; a null record or name does nothing.
	 */
	public void updateFavorite(CommandRecord rec) {
		if (rec == null)
			return;
		if (rec.name == null)
			return;
		Vector keys = rec.getKeys();
		Vector t = findFavorites(keys);
		Iterator it = t.iterator();
		while (it.hasNext()) {
			CommandRecord r = (CommandRecord) it.next();
			r.name = rec.name;
			dirty = true;
		}
	}

	/**
	 * The drill-wide match comes first, so its name is preferred.
	 */
	public String getFavoriteName(Vector keys) {
		Vector t = findFavorites(keys);
		if (t.size() == 0)
			return null;
		else {
			CommandRecord rec = (CommandRecord) t.firstElement();
			return rec.name;
		}
	}

	public RangeList getCommands() {
		return commands;
	}

	// Grid
	public void setGrid(GridModel g) {
		// The same grid reference returns early; otherwise units are reparsed and listeners get
		// the new grid.
		if (grid == g)
			return;
		dirty = true;
		grid = g;
		parseUnits();
		notifyCastChanged();
	}

	public GridModel getGrid() {
		return grid;
	}

	public String getUnitName() {
		String s = null;
		if (unitCode == 1)
			s = Messages.getMessage("drill.Drill.174");
		else if (unitCode == 2)
			s = Messages.getMessage("drill.Drill.175");
		else
			s = Messages.getMessage("drill.Drill.176");
		return s;
	}

	// Export Csv Files
	public void setExporting(boolean flag) {
		exporting = flag;
	}

	public boolean isExporting() {
		return exporting;
	}

	// File Name
	public boolean hasFileName() {
		// A null name, or one equal ignoring case to the message text drill.Drill.177, counts as
		// none.
		if (fileName == null)
			return false;
		else if (fileName.equalsIgnoreCase(Messages.getMessage("drill.Drill.177")))
			return false;
		else
			return true;
	}

	public String getFileName() {
		return fileName;
	}

	/**
	 * A name equal to the current one ignoring case changes nothing and sends no event.
	 */
	public void setFileName(String s) {
		if (fileName != null) {
			if (fileName.equalsIgnoreCase(s))
				return;
		}
		fileName = s;
		notifyRenderChanged();
	}

	// Groups And Elements
	public short nextGroupId() {
		// Ids come from pre-increment, so after a reset the first is 1. Past 30000 a modal error
		// dialog with the counts is shown before an id is returned.
		dirty = true;
		if (++groupCount > 30000) {
			StringBuffer sb = new StringBuffer();
			sb.append("This is a notice that to help track a grouping issue. \n");
			sb.append("Please email support@drills.example the degugging information that you have received in this notice. \n");
			sb.append("Save your file and choose Revert to Saved to reset this issue.\n");
			sb.append("Debugging Information:").append("\n");
			sb.append("Number of Groups: ").append(++groupCount).append("\n");
			sb.append("Number of Performers: ").append(pages.get(0).size());
			JOptionPane.showMessageDialog(null, sb.toString(), "Bug Tracking", JOptionPane.ERROR_MESSAGE);
		}
		return ++groupCount;
	}

	/**
	 * Pre-increment like nextGroupId; this counter and the element counter are saved in the
	 * header.
	 */
	public short nextSequence() {
		dirty = true;
		return ++sequenceNumber;
	}

	public short nextElementId() {
		dirty = true;
		return ++elementCounter;
	}

	/**
	 * Reports readOnly, not the locked property read from PRPT.
	 */
	public boolean isLocked() {
		return readOnly;
	}

	// Fonts
	public void setFonts(Font f1, Font f2) {
		// No change and no event when both fonts equal the current ones.
		if (symbolFont.equals(f1) & labelFont.equals(f2))
			return;
		symbolFont = f1;
		labelFont = f2;
		dirty = true;
		notifyFontChanged();
	}

	public String getSymbolFontName() {
		return symbolFont.getName();
	}

	// Active Settings
	public PropertyMap getSettings() {
		return settings;
	}

	// Group and package
	public void setGroup(CastListFile grp) {
		group = grp;
		notifyRenderChanged();
		notifyFontChanged();
	}

	public CastListFile getGroup() {
		return group;
	}

	public boolean hasGroup() {
		if (group != null) {
			return true;
		} else
			return false;
	}

	public void setPackage(Package path) {
		drillPackage = path;
		notifyRenderChanged();
	}

	public Package getPackage() {
		return drillPackage;
	}

	public boolean hasPackage() {
		if (drillPackage != null) {
			return true;
		} else
			return false;
	}

	/**
	 * False without a package; otherwise the package's Ogg audio check decides.
	 */
	public boolean passesFilter() {
		return (drillPackage == null) ? false : drillPackage.hasOggAudio(this);
	}

	/**
	 * True when page 0's walls report hasType8.
	 */
	public boolean isFirstPageEmpty() {
		Page pg = getPage(0);
		return pg.getWalls().hasType8();
	}

	public int indexOfPage(Page p) {
		return pages.indexOf(p);
	}

	// Observer Interface
	public void addListener(DataListener listen) {
		listeners.addElement(listen);
	}

	public void removeListener(DataListener listen) {
		listeners.removeElement(listen);
	}

	/**
	 * Each notify method builds one DocumentEvent and calls one fixed DataListener callback on
	 * every listener in registration order; this one calls onFocus.
	 */
	public void notifyBeginEdit() {
		DocumentEvent ev = new DocumentEvent(this);
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			DataListener n = (DataListener) it.next();
			n.onFocus(ev);
		}
	}

	public void notifyEndEdit() {
		DocumentEvent ev = new DocumentEvent(this);
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			DataListener n = (DataListener) it.next();
			n.onLayout(ev);
		}
	}

	public void notifyReset() {
		DocumentEvent ev = new DocumentEvent(this);
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			DataListener n = (DataListener) it.next();
			n.onOpen(ev);
		}
	}

	public void notifyRefresh() {
		DocumentEvent ev = new DocumentEvent(this);
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			DataListener n = (DataListener) it.next();
			n.onNameChange(ev);
		}
	}

	public void notifyUpdate() {
		DocumentEvent ev = new DocumentEvent(this);
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			DataListener n = (DataListener) it.next();
			n.onInsert(ev);
		}
	}

	public void notifyChanged() {
		DocumentEvent ev = new DocumentEvent(this);
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			DataListener n = (DataListener) it.next();
			n.onAdd(ev);
		}
	}

	public void notifySaved() {
		DocumentEvent ev = new DocumentEvent(this);
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			DataListener n = (DataListener) it.next();
			n.onPaint(ev);
		}
	}

	/**
	 * The event carries the page index.
	 */
	public void notifyPageChanged(int index) {
		DocumentEvent ev = new DocumentEvent(this);
		ev.setIndex(index);
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			DataListener n = (DataListener) it.next();
			n.onClose(ev);
		}
	}

	public void notifyCountChanged() {
		DocumentEvent ev = new DocumentEvent(this);
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			DataListener n = (DataListener) it.next();
			n.onTextChange(ev);
		}
	}

	public void notifyPageRemoved(int index) {
		DocumentEvent ev = new DocumentEvent(this);
		ev.setIndex(index);
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			DataListener n = (DataListener) it.next();
			n.onHide(ev);
		}
	}

	/**
	 * Carries the page count and, for a countRestricted drill, the restriction limit from settings
	 * as its position.
	 */
	void notifyLayoutChanged() {
		DocumentEvent ev = new DocumentEvent(this);
		ev.setCount(getPageCount());
		if ((countRestricted)) {
			ev.setPosition(settings.getInt("COUNT_RESTRICTION_LIMIT"));
		}
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			DataListener n = (DataListener) it.next();
			n.onQueue(ev);
		}
	}

	/**
	 * Sent by setGrid with the grid attached.
	 */
	public void notifyCastChanged() {
		DocumentEvent ev = new DocumentEvent(this, grid);
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			DataListener n = (DataListener) it.next();
			n.onEdit(ev);
		}
	}

	public void notifyPointTableChanged(TabList npointTable) {
		DocumentEvent ev = new DocumentEvent(this, npointTable);
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			DataListener n = (DataListener) it.next();
			n.onJump(ev);
		}
	}

	public void notifySyncChanged(SampleTrack tab) {
		DocumentEvent ev = new DocumentEvent(this, tab);
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			DataListener n = (DataListener) it.next();
			n.onValidate(ev);
		}
	}

	public void notifySyncRemoved(SampleTrack tab) {
		DocumentEvent ev = new DocumentEvent(this, tab);
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			DataListener n = (DataListener) it.next();
			n.onWidth(ev);
		}
	}

	void notifyRenderChanged() {
		DocumentEvent ev = new DocumentEvent(this);
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			DataListener n = (DataListener) it.next();
			n.onMove(ev);
		}
	}

	void notifyVideoChanged() {
		DocumentEvent ev = new DocumentEvent(this);
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			DataListener n = (DataListener) it.next();
			n.onUpdate(ev);
		}
	}

	public void notifyFontChanged() {
		DocumentEvent ev = new DocumentEvent(this);
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			DataListener n = (DataListener) it.next();
			n.onBegin(ev);
		}
	}

	/**
	 * Carries highlightId in the flags field, -1 when cleared.
	 */
	void notifyHighlightChanged() {
		DocumentEvent ev = new DocumentEvent(this);
		ev.setFlags(highlightId);
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			DataListener n = (DataListener) it.next();
			n.onGroup(ev);
		}
	}

	// ==== Render Job Events ====
	public void notifyRenderAdded(FigurineLibrary job) {
		// Render-job events carry a Marker holding the job instead of a DocumentEvent.
		Marker ev = new Marker(job);
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			DataListener n = (DataListener) it.next();
			n.onMarkerBegin(ev);
		}
	}

	public void notifyRenderNamed(FigurineLibrary job, String proj_3Dx_name) {
		Marker ev = new Marker(job, proj_3Dx_name);
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			DataListener n = (DataListener) it.next();
			n.onMarkerAdd(ev);
		}
	}

	public void notifyRenderRemoved(FigurineLibrary job) {
		Marker ev = new Marker(job);
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			DataListener n = (DataListener) it.next();
			n.onMarkerEdit(ev);
		}
	}

	public void notifyRenderUpdated(FigurineLibrary job) {
		Marker ev = new Marker(job);
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			DataListener n = (DataListener) it.next();
			n.onMarkerClose(ev);
		}
	}

	public void notifyRenderDeleted(FigurineLibrary job) {
		Marker ev = new Marker(job);
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			DataListener n = (DataListener) it.next();
			n.onMarkerDelete(ev);
		}
	}

	// Favorites Events
	public void notifyFavoritesChanged() {
		DocumentEvent ev = new DocumentEvent(this);
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			DataListener n = (DataListener) it.next();
			n.onDelete(ev);
		}
	}

	/**
	 * Uses the same onDelete callback as notifyFavoritesChanged, with the changed record attached.
	 */
	public void notifyFavoriteChanged(CommandRecord rec) {
		DocumentEvent ev = new DocumentEvent(this, rec);
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			DataListener n = (DataListener) it.next();
			n.onDelete(ev);
		}
	}

	public void notifyItemChanged(int index, Annotation m) {
		DocumentEvent ev = new DocumentEvent(this);
		ev.setIndex(index);
		ev.setExtra(m);
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			DataListener n = (DataListener) it.next();
			n.onRemove(ev);
		}
	}

	public void notifyTextureChanged() {
		DocumentEvent ev = new DocumentEvent(this);
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			DataListener n = (DataListener) it.next();
			n.onSelect(ev);
		}
	}

	/**
	 * Shorthand for an item change at index 0 with no annotation.
	 */
	public void notifyAllChanged() {
		notifyItemChanged(0, null);
	}

	public void notifyDrawChanged() {
		DocumentEvent ev = new DocumentEvent(this);
		for (Iterator it = listeners.iterator(); it.hasNext();) {
			DataListener listener = (DataListener) it.next();
			listener.onKey(ev);
		}
	}

	// Notify Shortcuts
	public void notifyDirtyPointTable() {
		// These shortcuts set dirty before notifying.
		dirty = true;
		notifyPointTableChanged(pointTable);
	}

	public void notifyDirtyFavorites() {
		dirty = true;
		notifyFavoritesChanged();
	}

	public void notifyFavoriteDirty(CommandRecord rec) { // Individual favorite
		dirty = true;
		notifyFavoriteChanged(rec);
	}

	// =========================================
	// Load And Save Steps
	// =========================================
	/**
	 * Set when the drill is locked and carries a designer text; the text is then shown as a notice
	 * when the drill is opened.
	 */
	public boolean hasDesignerNotice = false;

	/** True for files of the current major version (8). */
	public boolean isModern() {
		// Based on the last header read; reset does not change it, so a drill built by reset keeps
		// the value from the previous file.
		return !oldFormat;
	}

	/**
	 * Empties the document before another file is read into it. The grid, file name and page
	 * count are kept, so a read that fails leaves an empty drill the tools still work on.
	 */
	public void clear() {
		// The file name is kept, so a revert reads the drill back from it after clearing.
		String name = fileName;
		// The render job is released first, since reset does not touch it.
		clearRenderJob();
		// reset nulls fileName through setFileName, hence the restore on the next line.
		reset(getPageCount(), grid);
		fileName = name;
		hasDesignerNotice = false;
	}

	/** Finishes a read: links the cast to the symbols and recounts the groups. */
	public void finishRead() {
		// The notice is set only for a locked drill with a non-empty designer. dirty is cleared
		// last because computeMaxGroup may set it.
		linkCast();
		computeMaxGroup();
		hasDesignerNotice = locked && designer != null && designer.length() > 0;
		dirty = false;
	}

	/** Brings the counters and the cast links up to date before a save. */
	public void prepareSave() {
		// computeMaxGroup corrects the header's group counter before writing.
		computeMaxGroup();
		linkCast();
	}

	/** Drops what no page uses any more (cast entries, colours, orphaned props) before a save. */
	public void cleanUp() {
		refreshCast();
		resetColors();
		removeOrphanProps();
	}

	/** A failed save leaves the drill with unsaved changes. */
	public void saveFailed() {
		dirty = true;
	}

	/** Brings the page table and the listeners up to date after the pages were replaced. */
	public void updateStructure() {
		// Point-table entries past the new last page are dropped.
		pointTable.removeAfter(getPageCount() - 1);
		dirty = true;
		notifyLayoutChanged();
		notifyAllChanged();
	}

	/**
	 * Points the audio and the prop images at the copies in the package folder, where such a copy
	 * exists.
	 */
	public void relinkFiles() {
		// The package folder is joined directly with FileUtils.getFileName of each stored path, so
		// it must end with a separator. A prop path changes only when the package copy exists and
		// differs; the audio name is compared without its file: prefix and stored back with it.
		if (drillPackage == null || drillPackage.getPath() == null)
			return;
		String dir = drillPackage.getPath();
		for (int i = 0; i < propList.size(); i++) {
			PropEntry e = (PropEntry) propList.elementAt(i);
			if (e.fileName == null)
				continue;
			String local = dir + FileUtils.getFileName(e.fileName);
			if (!local.equals(e.fileName) && FileUtils.exists(local)) {
				e.fileName = local;
				dirty = true;
			}
		}
		if (syncData.hasFileName()) {
			String name = syncData.getFileName();
			if (name.startsWith("file:"))
				name = name.substring(5);
			String local = dir + FileUtils.getFileName(name);
			if (!local.equals(name) && FileUtils.exists(local))
				syncData.setFileName("file:" + local, false);
		}
	}

	/**
	 * True if the drill holds data that the version-5 layout cannot store: 3D appearances of
	 * performers, camera positions, fabric textures, the RealView symbol map or commands.
	 */
	public boolean hasV5Conflicts() {
		// Returns at the first hit: a page with extra data, a performer with an expression, any
		// texture, a range-map entry, or any command.
		for (int i = 0; i < getPageCount(); i++) {
			Page p = getPage(i);
			if (p.getExtraData() != null)
				return true;
			for (Performer q : p)
				if (q.hasExpression())
					return true;
		}
		if (textureData != null && !textureData.isEmpty())
			return true;
		// Only chars 33 to 127 are checked in the range map.
		for (char c = 33; c < 128; c++)
			if (rangeMap.getEntry(c) != null)
				return true;
		return !commands.isEmpty();
	}

	/**
	 * True if the drill holds data that the version-4 layout cannot store: everything version 5
	 * cannot, plus floor covers, stored selections and the symbol-name map.
	 */
	public boolean hasLegacyConflicts() {
		if (hasV5Conflicts())
			return true;
		if (!favorites.isEmpty() || symbolMap.size() > 0)
			return true;
		// Pages are checked for a non-empty selection or walls holding type 8.
		for (int i = 0; i < getPageCount(); i++) {
			Page p = getPage(i);
			if (p.selection != null && !p.selection.isEmpty())
				return true;
			if (p.walls != null && p.walls.hasType8())
				return true;
		}
		return false;
	}
}
