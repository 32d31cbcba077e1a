package app.core;

import java.awt.Point;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;

import config.IniFile;

/**
 * A small struct class that has general information about the mode.
 */
class DataLocationInfo {
	
	/** storage mode index (0 or 1) */
	int index;
	
	/** path to local */
	String dirPath;
	
	/**  settings file associated to this location */
	String settingsPath;
	
	/** settings file (content of settingsPath) */
	IniFile settings;
	
	/** local settings file is exists/was read or not */
	boolean found;
	
	/** location is writable or not - a predicate related to found. */
	boolean writable;
	
	/** up to date in terms of app version, not of settings */
	boolean current;
	
	/** We updated the settings. */
	boolean updated;
	
	/**
	 * Supplies the path manager for the storage mode; the dialog's paths must exist before
	 * construction.
	 */
	final StartupDialog owner;

	/**
	 * just initializes the information
	 */
	public DataLocationInfo(StartupDialog owner, int index) {
		this.owner = owner;
		
		settings = null;
		found = false;
		writable = false;
		current = false;
		updated = false;
		
		// When the settings folder cannot be created, all flags stay false, so callers treat the
		// location as unusable.
		if (initLocation(index)) {
			probeWritable();
		}
	}

	/** loads the base accessor information */
	private boolean initLocation(int index) {
		// The index selects the storage mode: 0 is the local data folder and 1 is the user
		// documents folder, as used by StartupDialog.
		this.index = index;
		dirPath = owner.paths.getAppDataRoot(index);
		settingsPath = owner.paths.getSettingsFile(index);

		File settingsFile = new File(settingsPath);
		File dir = settingsFile.getParentFile();
		
		// that is a really bad result
		if (!dir.exists()) 
			if (!dir.mkdirs()) 
				return false;
		
		return true;
	}
	
	/** 
	 * Check if the directory is writable, so we can store
	 * our data. 
	 */
	private void probeWritable() {

		// Writability is tested by actually creating a file, not by file permissions, which can be
		// misleading on some platforms.
		File writeTest = new File(dirPath + "/writeTest");

		// check that we can write to this folder
		if (!writeTest.exists()) {
			try {
				if (writeTest.createNewFile()) {
					writable = writeTest.canWrite();
				}
			} catch (IOException ioe) {
				//anything wrong is not writable in our terms
			}
		} else {
			// the test file is already there, it is our file anyway.
			writable = writeTest.canWrite();
		}
		// Removed in every case, including a test file left over from an earlier run.
		writeTest.delete();
		
		File settings = new File(settingsPath);
		if (!settings.exists()) {
			return;
		}
		// Found means the settings file exists, whether or not the folder is writable.
		found  = true;
		
		// this is our check for correct timestamp
		current = (new File("lib/install.timestamp")).lastModified() == 
		new IniFile(settingsPath)
				.getLong("Version", "install.timestamp", -1);
	}
	
	/**
	 * Screen-size-based defaults, for example a width below 1280 selects handle size 11 and
	 * toolbar size 18.
	 */
	private void applyDisplaySettings() {
		
		// Smaller sizes for screens narrower than 1280 pixels.
		if (Toolkit.getDefaultToolkit().getScreenSize().width < 1280) {
			settings.setInt("Display", "EditHandleSize", 11);
			settings.setInt("Display", "ConsoleSize", 18);
			settings.setInt("Display", "ToolBarSize", 18);
			settings.setInt("Display", "CountTrackSize", 4);
			settings.setPoint("Panels", "Default.Perspective.Size", new Point(367, 171));
		} else {
			settings.setInt("Display", "EditHandleSize", 9);
			settings.setInt("Display", "ConsoleSize", 18);
			settings.setInt("Display", "ToolBarSize", 24);
			settings.setPoint("Panels", "Default.Perspective.Size", new Point(527, 253));
			settings.setInt("Display", "CountTrackSize", 6);
		}
	}
	
	/* Factory settings are needed no matter you
	 * use new or old location.
	 * */
	public void saveSettings(String oldSettingsPath) {
		// a fresh copy of the file we are going to rewrite
		settings = new IniFile(settingsPath);
		
		if (oldSettingsPath != null)
			settings.load(oldSettingsPath, /*overlay*/false);
		settings.load(owner.paths.getFactorySettingsFile(), /*overlay*/false);
		
		// display defaults only for a location without settings.
		if (!found) 
			this.applyDisplaySettings();
		
		settings.save();
		// Tells StartupDialog.start to copy the factory files for this rebuilt location.
		updated = true;
		System.out.println("Settings is updated: ");
		
	}
	
	/* used for the fresh local settings */
	public void saveDefaultSettings() {
		saveSettings(null);
	}
	
	
	/** for debug purpose */
	@Override
	public String toString() {
		return "DataLocationInfo:\n" 
			+ "  path:" + dirPath + '\n' 
			+ "  found:" + found + '\n' 
			+ "  writable:" + writable + '\n' 
			+ "  current:" + current
			;
	}
}
