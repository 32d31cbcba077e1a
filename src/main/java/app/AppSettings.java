/*
 * Keeps the application's preferences by wrapping a sectioned preference store with typed getters
 * and setters, each fixed to one section such as Display, Printing, Panels or AutoUpdate. It
 * combines those values with license flags from the session state and directories from the
 * application paths to build the defaults for a new drill. Plug-in activation stores a hash of the
 * plug-in name plus the stored serial, and later checks recompute that hash, so the two must use
 * the same inputs. Most setters only change the store; flushPrefs, setSnDelay and setStartupStatus
 * are the ones that call save.
 */
package app;

import app.camera.CameraState;
import app.core.AppPaths;
import app.core.AppWindow;
import app.core.StringResources;
import app.core.LicenseChecker;
import app.camera.TextureList;
import config.Checksum;
import config.FileUtils;
import config.WindowUtils;
import app.coords.KeyGenerator;
import app.coords.PropertyMap;
import app.settings.AppConstants;
import app.updater.UpdateQuery;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.io.File;
import java.io.FileInputStream;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.Vector;

/**
 * One instance wraps one preference store; every section and key name used here is a literal
 * string, so readers and writers elsewhere must spell them the same way.
 */
public class AppSettings
{
	//-- startup status values
	public static int DEFAULT_STARTUP_STATUS = 0;
	/**
	 * isStartupStatus compares against the Setup/StartupStatus entry, and a missing entry reads as
	 * DEFAULT_STARTUP_STATUS, so a fresh store matches 0.
	 */
	public static int STARTUP_BEGUN = 1;
	public static int STARTUP_DONE = 2;

	/**
	 * Source of license restriction flags, product flags and serial values; read by getDefaults,
	 * the plug-in checks and getVersionInfo.
	 */
	private LicenseChecker licenseInfo;
	/**
	 * The underlying sectioned store that nearly every method reads or writes, as section, key and
	 * default.
	 */
	private app.settings.AppSettings prefs;
	private AppPaths paths;

	/**
	 * When true, every Printing get and set goes through versionedKey and uses a suffixed key; it
	 * starts false.
	 */
	private boolean useVersionSuffix = false;

	/**
	 * Both the session state and the paths are taken from the window once, so later changes to the
	 * window's objects are seen only if it hands back the same instances.
	 */
	public AppSettings( AppWindow aw, app.settings.AppSettings prefs )
	{
		this.prefs = prefs;
		this.licenseInfo = aw.getSessionState();
		this.paths = aw.getAppPaths();

		//-- on mac os x 10.5, default to classic mode
		if (isMacLeopard())
		{
			// This runs on every construction on that system, so it overwrites whatever view
			// choice the user stored in the Display section.
			setDisplayBool( "PerspectiveClassicView", true );
			setDisplayBool( "PerspectiveView", false );
		}
	}

	/**
	 * Builds a fresh map on each call from the New Drill section with coded fallbacks,
	 * license-derived flags, fixed constants, the texture defaults written by a new TextureList,
	 * and finally the application directories. Nothing is cached, so editing prefs between calls
	 * changes the next result.
	 */
	public PropertyMap getDefaults()
	{
		PropertyMap defaults = new PropertyMap();

		//-- new drill
		defaults.put( "INTERVAL", prefs.getFloat( "New Drill", "Interval", 2.f )  );
		defaults.put( "MAX_STRIDE_INCHES", prefs.getFloat( "New Drill", "MaxStrideInches", 36.f ) );
		defaults.put( "FIXED_TEMPO", prefs.getInt( "New Drill", "Tempo", (short)120 ) );
		// True when the license has modeOne restriction set; isPlugInEnabled uses the same flag to
		// switch to its key-presence check.
		defaults.put( "COUNT_RESTRICTION", licenseInfo.isRestrictionSet( LicenseChecker.modeOne ) );
		defaults.put( "COUNT_RESTRICTION_LIMIT", 2000 );
		defaults.put( "DRILL_FILE_MAJOR_VERSION", (short)8 );
		defaults.put( "DRILL_FILE_MINOR_VERSION", (short)0 );
		// Each stored font goes through findInstalledFont, so a name the system lacks can still
		// resolve to a file in the fonts directory.
		defaults.put( "SYMBOL_FONT", findInstalledFont( prefs.getFont( "New Drill", "Symbol", AppConstants.DEFAULT_FONT ) ) );
		defaults.put( "LABEL_FONT", findInstalledFont( prefs.getFont( "New Drill", "Label", AppConstants.SMALL_FONT ) ) );
		defaults.put( "SYMBOL_PRINT_SIZE", prefs.getInt( "New Drill", "SymbolPrintSize", 0 ) );
		defaults.put( "LABEL_PRINT_SIZE", prefs.getInt( "New Drill", "LabelPrintSize", 0 ) );
		defaults.put( "LABEL_POSN", prefs.getInt( "New Drill", "LabelPosnIndex", 0 ) );
		defaults.put( "LABEL_WHITE", prefs.getBoolean( "New Drill", "LabelWhite", false ) );
		defaults.put( "DESIGNER_CD_OPERATING_MODE", licenseInfo.hasProductFlag( LicenseChecker.productDrillDesigner ) );
		defaults.putString( "PRINT_TAG", prefs.getString( "Setup", "PrintTag", "" ) );

		//++ 3d
		defaults.putString( "SPECIAL_3D_FONTNAME", "pyjava" );
		defaults.putString( "SPECIAL_3D_VIEWER_FONTNAME", "pyview" );
		defaults.putString( "PYWARE_3D_FONTNAME", "pyjava2" );
		defaults.put( "SECONDARY_SYMBOL_SIZE", 4 );
		defaults.put( "SECONDARY_SYMBOL_COLOR", AppConstants.BLACK );

		//++ override security flag
		defaults.put( "OVERRIDE_SECURITY", false );

		//-- performer view defaults
		defaults.put( "PV_BODY_TYPE", prefs.getInt( "New Drill", "BodyType", 1000 ) );
		defaults.put( "PV_HAT_TYPE", prefs.getInt( "New Drill", "HatType", 8000 ) );
		defaults.put( "PV_EQUIPMENT_GROUP", prefs.getInt( "New Drill", "EquipmentGroup", 1 ) );
		defaults.put( "PV_EQUIPMENT_TYPE", prefs.getInt( "New Drill", "EquipmentType", 0 ) );
		defaults.put( "PV_WALK_STYLE", prefs.getInt( "New Drill", "WalkStyle", 1 ) );
		defaults.put( "PV_STAND_STYLE", prefs.getInt( "New Drill", "StandStyle", 2 ) );
		defaults.put( "PV_FACE_STYLE", prefs.getInt( "New Drill", "FaceStyle", 2 ) );
		defaults.put( "PV_FACE_ANGLE", prefs.getFloat( "New Drill", "FaceAngle", 0.f ) );

		//-- default settings for realview
		new TextureList( prefs ).saveSettings( defaults );


		//-- put some helpful paths
		defaults.putPath( "Audio", paths.getAudioDir() );
		defaults.putPath( "Drills", paths.getDrillsDir() );
		defaults.putPath( "Props", paths.getPropsDir() );
		// Derived paths add a subfolder and a trailing separator; with a props directory of "/p"
		// on Unix this gives "/p/Models/".
		defaults.putPath( "PropModels", paths.getPropsDir()+File.separator+"Models"+File.separator );
		defaults.putPath( "PropSolids", paths.getPropsDir()+File.separator+"Solid Colors"+File.separator );

		defaults.putPath( "Fonts", paths.getFontsDir() );
		defaults.putPath( "TempDir", paths.getTempDir() );

		return defaults;
	}

    /**
     * Resolves a saved font to a usable one in three passes: an installed family whose name equals
     * the saved name ignoring case, then a file in the fonts directory with exactly that name,
     * then a file with the name given a ttf extension. Any exception in any pass ends the search
     * and the saved font is returned unchanged, as it is when nothing matches.
     */
    private Font findInstalledFont( Font savedFont )
    {
        try
        {
            //-- look through the fonts known to the graphics environment
            String fontName = savedFont.getName();
            // Style and size are kept from the saved font so each match, installed or loaded,
            // comes back at the same style and point size.
            int style = savedFont.getStyle();
            int size = savedFont.getSize();
            GraphicsEnvironment graphicsEnv = GraphicsEnvironment.getLocalGraphicsEnvironment();
            String[] availableFontFamilyNames = graphicsEnv.getAvailableFontFamilyNames();
            for (int i = 0; i < availableFontFamilyNames.length; i++)
                if (availableFontFamilyNames[i].equalsIgnoreCase( fontName ))
                    return new Font( availableFontFamilyNames[i], style, size );
            //<-- look through the fonts directory
            String[] tFonts = FileUtils.listFiles( paths.getFontsDir() );
            // Here the font's name is compared with whole file names, so only a file whose name
            // equals the font name, extension and all, matches in this pass.
            for (int i = 0; i < tFonts.length; i++)
                if (tFonts[i].equalsIgnoreCase( fontName ))
                {
                    //++ load the font from file
                    FileInputStream file = new FileInputStream( paths.getFontFile( tFonts[i] ) );
                    // Font.createFont yields a font of point size 1, which is why the result is
                    // re-derived with the saved style and size before returning.
                    Font lt = Font.createFont( Font.TRUETYPE_FONT, file );
                    file.close();
                    return lt.deriveFont( style, size );
                }
            //<-- look through the fonts directory for the name with a .ttf extension
            String ttfName = FileUtils.withExtension( fontName, "ttf" );
            // Second listing of the same directory, this time matched against the ttf-extended
            // name.
            String[] fontFiles = FileUtils.listFiles( paths.getFontsDir() );
            for (int i = 0; i < fontFiles.length; i++)
                if (fontFiles[i].equalsIgnoreCase( ttfName ))
                {
                    //++ load the font from file
                    FileInputStream file = new FileInputStream( paths.getFontFile( fontFiles[i] ) );
                    Font lt = Font.createFont( Font.TRUETYPE_FONT, file );
                    file.close();
                    return lt.deriveFont( style, size );
                }
        }
        catch (Exception e) {
        }
        // Reached when no pass matches or something threw; the caller then stores the saved font
        // as is.
        return savedFont;
    }

	//===============================================================================
	// -- exposing objects
	//===============================================================================

	public UpdateQuery getVersionInfo()
	{
		// This version string must equal the one in isLastVersionCheckCurrent and
		// markVersionChecked, or every check counts as stale and clears the update records.
		UpdateQuery quer = new UpdateQuery();
		quer.version = "08.00.06";
		quer.product = licenseInfo.getSerialPrefix();
		quer.serialName = licenseInfo.getSerialNumber();
		quer.betaLevel = 0;
		return quer;
	}

	public String getAppVersion()
	{
		// Reads the version stored in the preference file, which is separate from the coded
		// version sent in getVersionInfo.
		return prefs.getString( "Version", "AppVer", "0.0.0" );
	}

	public app.settings.AppSettings getPrefs()
	{
		return this.prefs;
	}

	/**
	 * Saves only when the store has a backing file; without one it returns true and fires no
	 * change. With a file it fires the change whether or not save succeeded, and returns save's
	 * result.
	 */
	public boolean flushPrefs()
	{
		if ( prefs.hasFile() == false )
		    return true;    //-- not a problem

		boolean result = prefs.save();
        prefs.fireChanged();
		return result;
	}

	//===============================================================================
	// -- license hash
	//===============================================================================

	private int computeLicenseHash( String key )
	{
		// The two hashes are added as ints, so the sum may wrap past Integer.MAX_VALUE; the stored
		// value is compared exactly, so wrapping does no harm. Because the serial from
		// Licensing/SN is an input, changing it stops every stored plug-in hash from matching.
		int hashA = KeyGenerator.computeHash( key );
		int hashB = KeyGenerator.computeHash( prefs.getString( "Licensing", "SN", "" ) );
		return hashA + hashB;
	}

	//===============================================================================
	// -- installed plugins
	//===============================================================================

	public boolean isPlugInEnabled( String name )
	{
		// The one name checked here is tested only by its stored hash and ahead of the
		// professional flag, so even a professional license needs the hash for it.
		if (name.equalsIgnoreCase( "EASports" )) 
		{
			int hash = computeLicenseHash( name );
			if (prefs.getInt( "PlugIns", name, 0 ) == hash)
				return true;
			return false;
		}
		// A professional product flag turns on every other plug-in name, including names never
		// activated.
		if (licenseInfo.hasProductFlag( LicenseChecker.productProfessional ))
			return true;    //-- pro has all plug-ins
		if (licenseInfo.isRestrictionSet( LicenseChecker.modeOne ))
		{
			// Under the modeOne restriction any value stored under the name counts, whatever it
			// holds; the hash is not checked on this path.
			if (prefs.getString( "PlugIns", name, null ) != null)
				return true;                //-- if the key is in the pref file we're fine
			return false;
		}
		else
		{
			// Otherwise the stored int must equal the hash that activatePlugIn writes; a missing
			// entry reads as 0 and fails unless the hash happens to be 0.
			int hash = computeLicenseHash( name );
			if (prefs.getInt( "PlugIns", name, 0 ) == hash)
				return true;
			return false;
		}
	}

	/**
	 * Compares ignoring case, so a key typed in other letter case still matches the generated one.
	 */
	public boolean isPlugInKeyMatch( String name, String key )
	{
		String gen = getPlugInKey( name );
		return gen.equalsIgnoreCase( key );
	}

	public String getPlugInKey( String name )
	{
		// The key depends on the license serial and the normalized name, so the same name gives
		// different keys under different serials.
		String sn = licenseInfo.getSerialNumber();
		return Checksum.hash( sn, Checksum.normalizeKey( name ) );
	}

	/**
	 * A fixed list returned as a new Vector each call; it does not depend on the license or on
	 * what is installed.
	 */
	public Vector getAvailableToolSets( )
	{
		Vector result = new Vector();
		result.addElement( "Standard 3D Plug-In Tool Set" );
		result.add( "Traditional Tool Set" );
		result.add( "Floor Covers" );
		result.add( "Personalized Drill Books" );
		result.add( "Harwick Spiral Drawing Tool" );
		return result;
	}

	/**
	 * Always starts with the standard 3D tool set, then adds each PlugIns key that passes
	 * isPlugInEnabled, in the order getKeys returns them.
	 */
	public Vector getInstalledToolSets( )
	{
		Vector result = new Vector();
		result.addElement( "Standard 3D Plug-In Tool Set" );
		// The section may be absent, in which case only the standard entry is returned.
		String[] workers = prefs.getKeys( "PlugIns" );
		if (workers == null)//-- may not exist
			return result;
		for (int i = 0; i < workers.length; i++)
		{
			String ss = workers[i];
			if (this.isPlugInEnabled( ss ))
				result.add( ss );
		}
		return result;
	}

	public void activatePlugIn( String name )
	{
		// Writes the hash that the hash branch of isPlugInEnabled recomputes, so activation holds
		// as long as the Licensing/SN entry is unchanged.
		int hash = computeLicenseHash( name );
		prefs.setInt( "PlugIns", name, hash );
        prefs.fireValueChanged( "PlugIns", name, null );

		// Each activation saves at once; applyPlugInCodes therefore saves once per recognised code
		// and once more at the end.
		flushPrefs();
	}

	/**
	 * Maps stored plug-in names to four-letter codes, which applyPlugInCodes turns back into
	 * activations.
	 */
	public String[] getPlugInCodes( )
	{
		Vector result = new Vector();

		String[] keys = prefs.getKeys( "PlugIns" );
		for (int i = 0; keys != null && i < keys.length; i++)
		{
			if ( keys[i].equalsIgnoreCase( "Floor Covers" )    )
				result.add( "PLGF" );
			if ( keys[i].equalsIgnoreCase( "Harwick Spiral Drawing Tool" )    )
				result.add( "PLGL" );
			if ( keys[i].equalsIgnoreCase( "Traditional Tool Set" )    )
				result.add( "PLGT" );
			if ( keys[i].equalsIgnoreCase( "Personalized Drill Books" )    )
				result.add( "PLGD" );
			// Two stored names map to the same code here, so the array can hold that code twice;
			// applyPlugInCodes maps it back to one name only.
			if ( keys[i].equalsIgnoreCase( "Multi-Media" )    )
				result.add( "PLGD" );
		}

		// copyInto fills a new array sized to the Vector, so with no matching keys an empty array
		// is returned, not null.
		String[] arry = new String[result.size()];
		result.copyInto( arry );

		return arry;
	}

	/**
	 * Codes are matched ignoring case and unknown codes are skipped; a code that appears twice
	 * activates its plug-in twice, which rewrites the same hash.
	 */
	public void applyPlugInCodes( String[] codes )
	{
		for (int i = 0; i < codes.length; i++)
		{
			if ( codes[i].equalsIgnoreCase( "PLGF" )    )
			{ activatePlugIn( "Floor Covers" ); }

			if ( codes[i].equalsIgnoreCase( "PLGT" )    )
			{ activatePlugIn( "Traditional Tool Set" ); }

			if ( codes[i].equalsIgnoreCase( "PLGL" )    )
			{ activatePlugIn( "Harwick Spiral Drawing Tool" ); }

			if ( codes[i].equalsIgnoreCase( "PLGD" )    )
			{ activatePlugIn( "Personalized Drill Books" ); }

		}
		flushPrefs();
	}

	//===============================================================================
	// -- ftp and proxies
	//===============================================================================

	public int getFtpInt( String key, int def )
	{
		// FTP values share one section, keyed by the caller's name.
		return prefs.getInt( "FTP", key, def );
	}

	public void setFtpInt( String key, int value )
	{
		prefs.setInt( "FTP", key, value );
	}

	/**
	 * Returns the literal fallback when no SID is stored.
	 */
	public String getFtpSid( )
	{
		return prefs.getString( "FTP", "SID", "aa" );
	}

	public String[] getProxies( String key )
	{
		return prefs.getStringArray( "Proxies", key );
	}

	public void setProxies( String key, String[] value )
	{
		prefs.setStrings( "Proxies", key, value );
		// Unlike setProxies, most setters here fire no value-changed event, so listeners learn of
		// proxy edits at once but of other edits only through flushPrefs.
		prefs.fireValueChanged( "Proxies", key, "" );
	}

	public String getHomeAccount()
	{
		return prefs.getString( "Accounts", "home1", "none" );
	}

	public void setAccount( String account, String value )
	{
		prefs.setString( "Accounts", account, value );
	}

	/**
	 * Recent paths are stored per kind, so each kind of file dialog keeps its own last folder.
	 */
	public String getRecentPath( String kind, String def )
	{
		return prefs.getString( "Recent Paths", kind, def );
	}

	public void setRecentPath( String kind, String path )
	{
		prefs.setString( "Recent Paths", kind, path );
	}

	public boolean shouldCheckMessages()
	{
		return prefs.getBoolean( "Display", "CheckMessages", true );
	}

	/**
	 * Prompts default to enabled; clearPrompts removes the whole section, which turns every prompt
	 * back on.
	 */
	public boolean isPromptEnabled( String key )
	{
		return prefs.getBoolean( "Prompts", key, true );
	}

	public void setPromptEnabled( String key, boolean enabled )
	{
		prefs.setBoolean( "Prompts", key, enabled );
	}

	public void clearPrompts()
	{
		prefs.clear( "Prompts" );
	}

	private String versionedKey( String wanted )
	{
		// With the suffix on, a key such as "Margins" is read and written as "Margins.1", so the
		// two modes keep separate Printing values.
		return useVersionSuffix ? wanted + ".1" : wanted;
	}

	public void setUseVersionSuffix( boolean yes )
	{
		useVersionSuffix = yes;
	}


                       /**
                        * Returns the raw keys of the section, suffixed and unsuffixed alike,
                        * without applying versionedKey.
                        */
                       public String[] getPrintingKeys()
                       {
                               return prefs.getKeys( "Printing" );
                       }

                       public String getPrintingString( String key, String def )
       {
               return prefs.getString( "Printing", versionedKey( key ), def );
       }

       public boolean getPrintingBool( String key, boolean def )
       {
               return prefs.getBoolean( "Printing", versionedKey( key ), def );
       }

       public int getPrintingInt( String key, int def )
       {
               return prefs.getInt( "Printing", versionedKey( key ), def );
       }

       public void setPrintingString( String key, String value )
       {
               prefs.setString( "Printing", versionedKey( key ), value );
       }

       public void setPrintingBool( String key, boolean value )
       {
               prefs.setBoolean( "Printing", versionedKey( key ), value );
       }

       public void setPrintingInt( String key, int value )
       {
               prefs.setInt( "Printing", versionedKey( key ), value );
       }

       public String getBackupPath()
       {
               // The default is computed from the paths on each call, so without a stored path the
               // backup folder follows the application's current backups directory.
               return prefs.getString( "Backups", "Path", paths.getDrillBackupsDir() );
       }

       public boolean isBackupEnabled()
       {
               return prefs.getBoolean( "Backups", "Enabled", true );
       }

       public int getBackupMaxFiles()
       {
               return prefs.getInt( "Backups", "MaxFiles", 5 );
       }

       public void setBackupPath( String value )
       {
               prefs.setString( "Backups", "Path", value );
       }

       public void setBackupEnabled( boolean value )
       {
               prefs.setBoolean( "Backups", "Enabled", value );
       }

       public void setBackupMaxFiles( int value )
       {
               prefs.setInt( "Backups", "MaxFiles", value );
       }

       public void setAutoSaveEnabled( boolean v )
       {
               prefs.setBoolean( "AutoSave", "enabled", v );
       }

       public boolean isAutoSaveEnabled()
       {
               return prefs.getBoolean( "AutoSave", "enabled", false );
       }

       public void setAutoSaveTimer( int v )
       {
               prefs.setInt( "AutoSave", "timer", v );
       }

       /**
        * The timer defaults to 15 and autosave defaults to off.
        */
       public int getAutoSaveTimer()
       {
               return prefs.getInt( "AutoSave", "timer", 15 );
       }

       /**
        * Saving values are plain keys with no version suffix, unlike Printing.
        */
       public String getSavingString( String key, String def )
       {
               return prefs.getString( "Saving", key, def );
       }

       public void setSavingString( String key, String value )
       {
               prefs.setString( "Saving", key, value );
       }

       public boolean getSavingBool( String key, boolean def )
       {
               return prefs.getBoolean( "Saving", key, def );
       }

       public void setSavingBool( String key, boolean value )
       {
               prefs.setBoolean( "Saving", key, value );
       }


	/**
	 * The second argument of these getters is the fallback used when the key is absent.
	 */
	public int getVClinicInt( String key, int value )
	{
		return prefs.getInt( "VClinic", key, value );
	}

	public void setVClinicInt( String key, int value )
	{
		prefs.setInt( "VClinic", key, value );
	}

	/**
	 * Floats are stored as ints scaled by 1000 and rounded: 0.3337 is stored as 334 and read back
	 * as 0.334, so precision beyond three decimals is lost.
	 */
	public float getVClinicFloat( String key, float value )
	{
		// The fallback is scaled the same way so a missing key returns it after the same rounding.
		int temp = Math.round( value*1000.f );
		temp = prefs.getInt( "VClinic", key, temp );
		return temp/1000.f;
	}

	/**
	 * Math.round on a float returns an int, so values beyond about 2.1 million times 1000 are
	 * clamped by the rounding.
	 */
	public void setVClinicFloat( String key, float value )
	{
		int temp = Math.round( value*1000.f );
		prefs.setInt( "VClinic", key, temp );
	}

	public boolean getVClinicBool( String key, boolean value )
	{
		return prefs.getBoolean( "VClinic", key, value );
	}

	public void setVClinicBool( String key, boolean value )
	{
		prefs.setBoolean( "VClinic", key, value );
	}

	//===============================================================================
	// -- display
	//===============================================================================

	public String getDisplayString( String key, String def )
	{
		// Display getters and setters pass straight through; isPerspectiveView and the constructor
		// use this section too.
		return prefs.getString( "Display", key, def );
	}

	public String[] getDisplayStrings( String key )
	{
		return prefs.getStringArray( "Display", key );
	}

	public int getDisplayInt( String key, int def )
	{
		return prefs.getInt( "Display", key, def );
	}

	public boolean getDisplayBool( String key, boolean def )
	{
		return prefs.getBoolean( "Display", key, def );
	}

	/**
	 * Colours are stored and read by the store's own colour format.
	 */
	public Color getDisplayColor( String key, Color def )
	{
		return prefs.getColor( "Display", key, def );
	}

	public void setDisplayString( String key, String value )
	{
		prefs.setString( "Display", key, value );
	}

	public void setDisplayStrings( String key, String[] value )
	{
		prefs.setStrings( "Display", key, value );
	}

	public void setDisplayInt( String key, int value )
	{
		prefs.setInt( "Display", key, value );
	}

	public void setDisplayBool( String key, boolean value )
	{
		prefs.setBoolean( "Display", key, value );
	}

	public void setDisplayColor( String key, Color value )
	{
		prefs.setColor( "Display", key, value );
	}


	//===============================================================================
	// -- perspective presets
	//===============================================================================

	public void clearPerspectivePresets()
	{

		// Removes every perspective preset at once.
		prefs.clear( "Perspective Presets" );
	}

	/**
	 * Stores the first five values of view under a key of "P" plus the index, so index 3 writes
	 * "P3"; view must hold at least five values and the index is not range checked.
	 */
	public void setPerspectivePreset( int index, double[] view )
	{
				// Values are saved as Double.toString text so parsing them back keeps full double
				// precision.
				String[] pts = new String[5];
			for (int i = 0; i < pts.length; i++)
				pts[i] = Double.toString( view[i] );
                                String key = "P"+index;
                                prefs.setStrings( "Perspective Presets", key, pts );
	}

	public double[] getPerspectivePreset( int index )
	{
                                // An absent key is treated as an empty array here.
                                String[] vals = prefs.getStringArray( "Perspective Presets", "P"+index );
		//-- need better error checking
		if (vals.length == 0)
			return null;

					// A stored entry must hold at least five numbers, since exactly five are
					// parsed and extras are ignored.
					double[] vect = new double[5];
				for (int i = 0; i < vect.length; i++)
					vect[i] = Double.parseDouble( vals[i] );
				return vect;
	}

	/**
	 * Defaults to false, which the constructor also writes on Mac OS X 10.5.
	 */
	public boolean isPerspectiveView()
	{
		return getDisplayBool( "PerspectiveView", false );
	}

	//===============================================================================
	// -- sky camera presets
	//===============================================================================

	public void clearSkyCameraPresets( )
	{
		prefs.clear( "SkyCameraPresets" );
	}

	/**
	 * Stores location x, y, z then look-at x, y, z as six strings under "P" plus the index.
	 */
	public void setSkyCameraPreset( int index, CameraState cs )
	{
		// Indices outside 1 to 6 are ignored without storing anything; the getter has no such
		// check.
		if ( (index < 1) | (index > 6) )    //-- presets 1 to 6 only
			return;

		String[] pts = new String[6];
		pts[0] = Float.toString( cs.location.x );
		pts[1] = Float.toString( cs.location.y );
		pts[2] = Float.toString( cs.location.z );

		pts[3] = Float.toString( cs.lookAtPoint.x );
		pts[4] = Float.toString( cs.lookAtPoint.y );
		pts[5] = Float.toString( cs.lookAtPoint.z );
                        String key = "P"+index;
                        prefs.setStrings( "SkyCameraPresets", key, pts );
	}

	public float[] getSkyCameraPreset( int index )
	{
                                String[] vals = prefs.getStringArray( "SkyCameraPresets", "P"+index );
		//-- need better error checking
		if (vals.length == 0)
			return null;

                                 // The returned order matches the stored order: location first,
                                 // then the look-at point.
                                 float[] vect = new float[6];
				for (int i = 0; i < vect.length; i++)
					vect[i] = Float.parseFloat( vals[i] );
				return vect;
	}

	//===============================================================================
	// -- real view camera views
	//===============================================================================

	public void setRealViewViews( String[] value )
	{
		// Camera views live in the Display section, not in RealView.
		prefs.setStrings( "Display", "RealViewViews", value );
	}

	public String[] getRealViewViews()
	{
		return prefs.getStringArray( "Display", "RealViewViews" );
	}

	//===============================================================================
	// -- real view settings
	//===============================================================================

	public TextureList getRealViewSettings()
	{
		// Each call builds a new TextureList read from prefs, so edits to a returned list stay
		// local until saveRealViewSettings.
		return new TextureList( prefs );
	}

	public void saveRealViewSettings( TextureList tl )
	{
		tl.saveToIni( prefs );
		// The whole RealView section is announced as changed after the list writes itself.
		prefs.fireSectionChanged( "RealView" );
	}

	public void setTextureEditor( String value )
	{
		prefs.setString( "RealView", "TextureEditor", value );
	}

	public String getTextureEditor( )
	{
		// No editor is stored by default, so callers get null.
		return prefs.getString( "RealView", "TextureEditor", null );
	}

	//===============================================================================
	// -- control panel
	//===============================================================================

	public void setControlPanelString( String tt, String key, String value )
	{
		// Keys are joined as tool and key with a colon, e.g. "Grid:ShowSymbols".
		prefs.setString( "Control Panel", tt + ":" + key, value );
	}

	public void setControlPanelBool( String tt, String key, boolean value )
	{
		prefs.setBoolean( "Control Panel", tt + ":" + key, value );
	}

	public boolean getControlPanelBool( String tt, String key, boolean def )
	{
        // When the AllTools flag is set, any request for ShowSymbols returns true whatever the
        // tool's own value; the recursive call uses the key AlwaysShowSymbols, which matches
        // neither override, so it ends after one step.
        if ( key != null && key.equalsIgnoreCase( "ShowSymbols" ) )
            if (getControlPanelBool( "AllTools", "AlwaysShowSymbols", false ))
                return true;

        // CurvedPath is overridden the same way by AllTools:AlwaysUseCurved.
        if ( key != null && key.equalsIgnoreCase( "CurvedPath" ) )
        	if ( getControlPanelBool( "AllTools", "AlwaysUseCurved", false ) )
            	return true;

		// Without an override the tool's own value is returned, or def when none is stored.
		return prefs.getBoolean( "Control Panel", tt + ":" + key, def );
	}

	public String getControlPanelString( String tt, String key, String def )
	{
		return prefs.getString( "Control Panel", tt + ":" + key, def );
	}

	//===============================================================================
	// -- editable control panel position
	//===============================================================================

	public void clearPanels()
	{
		prefs.clear( "Panels" );
	}

	public void setPanelPosition( String name, Point pt )
	{
		// Positions are stored by panel name; sizes use the same name plus ".size".
		prefs.setPoint( "Panels", name, pt );
	}

	public Point getPanelPosition(String name, Point def )
	{
		return prefs.getPoint( "Panels", name, def );
	}

	/**
	 * Returns null when no position is stored, letting the caller choose a default.
	 */
	public Point getDefaultPanelPosition( String name )
	{
		return prefs.getPoint( "Panels", name, (Point)null );
	}

	public void setPanelSize(String name, Dimension dim )
	{
		// A size is stored as a Point, width in x and height in y, to reuse the point format.
		prefs.setPoint( "Panels", name + ".size", new Point( dim.width, dim.height ) );
	}

	public Dimension getPanelSize( String name )
	{
		Point pt = prefs.getPoint( "Panels", name + ".size", (Point)null );
		// A missing size gives null rather than a zero Dimension.
		if (pt == null)
			return null;
		return new Dimension( pt.x, pt.y );
	}

	/**
	 * Only the position entry is removed; the name plus ".size" entry stays in the section.
	 */
	public void removePanel( String name )
	{
		prefs.removeKey( "Panels", name );
	}

	//===============================================================================
	// -- bridge strings, not to be confused with setup strings
	//===============================================================================

	public void setBridgeString( String name, String value )
	{
		// Bridge strings have their own section, separate from Setup.
		prefs.setString( "Bridges", name, value );
	}

	public String getBridgeString( String name, String def )
	{
		return prefs.getString( "Bridges", name, def );
	}

	//===============================================================================
	// -- version update checks
	//===============================================================================


	public boolean isLastVersionCheckCurrent()
	{
		// A missing value and a value from another version both count as stale and clear the
		// update records, so shouldAskUpdate then sees 0 and returns true.
		String workring = prefs.getString( "RealView", "LastVersionCheck", null );
		if ( "08.00.06".equalsIgnoreCase( workring ) == false )
		{
			clearUpdateRecords();
			return false;
		}
		// Reached only when the stored value equals the coded version, which is non-null.
		return workring != null;
	}

	public void markVersionChecked()
	{
		// Resetting AskUpdate to 0 makes shouldAskUpdate return true until postponeUpdateAsk sets
		// a future time.
		prefs.setLong( "RealView", "AskUpdate", 0L );
		prefs.setString( "RealView", "LastVersionCheck", "08.00.06" );
	}

	public void clearUpdateRecords()
	{
		// Removes both keys so the next version check starts fresh.
		prefs.removeKey( "RealView", "AskUpdate" );
		prefs.removeKey( "RealView", "LastVersionCheck" );
	}

	public void postponeUpdateAsk()
	{
		//-- five days
		long cTime = System.currentTimeMillis();
		// Five days in milliseconds is 5 × 24 × 60 × 60 × 1000 = 432,000,000, added to the current
		// time.
		long wTime = cTime + 5L*24L*60L*60*1000L;
		prefs.setLong( "RealView", "AskUpdate", wTime );
	}

	/**
	 * 0 means ask now; any other value is a time in milliseconds, and the ask is due once the
	 * clock passes it.
	 */
	public boolean shouldAskUpdate()
	{
		long workring = prefs.getLong( "RealView", "AskUpdate", 0L );

		if (workring == 0L)
			return true;

					long cTime = System.currentTimeMillis();
				return (cTime > workring);
	}

	public void postponeOptUpdateAsk()
	{
		//-- five days
		long cTime = System.currentTimeMillis();
		long wTime = cTime + 5L*24L*60L*60*1000L;
		prefs.setLong( "RealView", "AskOptUpdate", wTime );
	}

	/**
	 * Adds a third state to the same scheme: -1, written by setAskOptUpdate(false), turns the ask
	 * off until setAskOptUpdate(true) writes 0.
	 */
	public boolean shouldAskOptUpdate()
	{
		long workring = prefs.getLong( "RealView", "AskOptUpdate", 0L );

		//-- was set to never
		if (workring == -1L)
			return false;

		// 0 means ask now, as in shouldAskUpdate.
		if (workring == 0L)
			return true;

					long cTime = System.currentTimeMillis();
				return (cTime > workring);
	}

	/**
	 * true resets to ask now and false turns the ask off; postponeOptUpdateAsk instead sets a time
	 * five days ahead.
	 */
	public void setAskOptUpdate( boolean value )
	{
		if (value)
			prefs.setLong( "RealView", "AskOptUpdate", 0L );
		else
			prefs.setLong( "RealView", "AskOptUpdate", -1L );
	}

	//-- simple pass through
	public void setRealViewBool( String key, boolean value )
	{
		prefs.setBoolean( "RealView", key, value );
	}

	public boolean getRealViewBool( String key, boolean defs )
	{
		return prefs.getBoolean( "RealView", key, defs );
	}

	/**
	 * A last-check time of 0 means no check is recorded, shown as the localized resource text;
	 * otherwise the time is formatted as a short date in the default locale.
	 */
	public String getLastUpdateCheckText()
	{
		DateFormat dfmt = DateFormat.getDateInstance( DateFormat.SHORT );
				long checkme = getLastUpdateCheck();

				if ( checkme == 0 )
					return StringResources.getString( "crew.Clerk.never" );
		return dfmt.format( new Timestamp( checkme ) );
	}

	/**
	 * Milliseconds since the epoch, written by recordUpdateCheck, or 0 when none is stored.
	 */
	public long getLastUpdateCheck()
	{
		return prefs.getLong( "AutoUpdate", "LastCheck", 0L );
	}

	public boolean isAutoUpdateOn()
	{
		return prefs.getBoolean( "AutoUpdate", "On", true );
	}

	public void recordUpdateCheck()
	{
		prefs.setLong( "AutoUpdate", "LastCheck", System.currentTimeMillis() );
	}

	public void setAutoUpdateOn( boolean value )
	{
		prefs.setBoolean( "AutoUpdate", "On", value );
	}

	/**
	 * Automatic update checks default to on, every seven days.
	 */
	public int getAutoUpdateDays()
	{
		return prefs.getInt( "AutoUpdate", "Days", 7 );
	}

	public void setAutoUpdateDays( int value )
	{
		prefs.setInt( "AutoUpdate", "Days", value );
	}


	//===============================================================================
	// -- vcap
	//===============================================================================

	public String getVcapString( String key )
	{
		// Missing VCAP keys read as an empty string, never null.
		return prefs.getString( "VCAP", key, "" );
	}

	public void setVcapString( String key, String value )
	{
		prefs.setString( "VCAP", key, value );
	}

	//===============================================================================
	// -- setup string, not to be confused with bridge string
	//===============================================================================

	public String getSetupString( String name, String def )
	{
		// Setup strings have their own section, separate from Bridges; getDefaults reads PrintTag
		// from here.
		return prefs.getString( "Setup", name, def );
	}

	public void setSetupString( String name, String value )
	{
		prefs.setString( "Setup", name, value );
	}

	public int getSetupInt( String name, int def )
	{
		return prefs.getInt( "Setup", name, def );
	}

	public void setSetupInt( String name, int value )
	{
		prefs.setInt( "Setup", name, value );
	}

	public boolean getSetupBool( String key, boolean def )
	{
		return prefs.getBoolean( "Setup", key, def );
	}

	public void setSetupBool( String key, boolean value )
	{
		prefs.setBoolean( "Setup", key, value );
	}

	//===============================================================================
	// -- sn delay flag
	//===============================================================================

	public void setSnDelay( boolean delay )
	{
		prefs.setBoolean( "Setup", "SNDelay", delay );
		// Unlike most setters here, this one and setStartupStatus call save at once rather than
		// waiting for flushPrefs, and they fire no change event.
		prefs.save();
	}

	public boolean isSnDelay()
	{
		return prefs.getBoolean( "Setup", "SNDelay", false );
	}

	public void setStartupStatus( int status )
	{
		prefs.setInt( "Setup", "StartupStatus", status );
		prefs.save();
	}

	public boolean isStartupStatus( int test )
	{
		// Compares by equality only, so pass one of the status constants or another value stored
		// earlier.
		int startup = prefs.getInt( "Setup", "StartupStatus", DEFAULT_STARTUP_STATUS );
		return startup == test;
	}

	//===============================================================================
	// -- debug
	//===============================================================================

	public boolean isSmallWindow()
	{
		// Read from a Debug section and off by default.
		return prefs.getBoolean( "Debug", "SmallWindow", false );
	}

	//===============================================================================
	// -- non-key specific registration items
	//===============================================================================

	public void setRegistrationString( String key, String value )
	{
		// Registration values are write-only through this class.
		prefs.setString( "Registration", key, value );
	}

	//===============================================================================
	// -- new drill
	//===============================================================================

	public void setDrillFont( String key, Font value )
	{
		prefs.setFont( "New Drill", key, value );
	}

	public void setDrillInt( String key, int value )
	{
		prefs.setInt( "New Drill", key, value );
	}

	public void setDrillFloat( String key, float value )
	{
		// Written with putFloat, the counterpart of the getFloat reads that getDefaults makes for
		// Interval, MaxStrideInches and FaceAngle.
		prefs.putFloat( "New Drill", key, value );
	}

	public void setDrillString( String key, String value )
	{
		prefs.setString( "New Drill", key, value );
	}

	/**
	 * Takes a boxed Boolean, which is unboxed for the boolean store call.
	 */
	public void setDrillBool( String key, Boolean value )
	{
		prefs.setBoolean( "New Drill", key, value );
	}

	/**
	 * Keys written here are the ones getDefaults reads, such as Tempo, LabelPosnIndex or BodyType.
	 */
	public String getDrillString( String key, String value )
	{
		return prefs.getString( "New Drill", key, value );
    }

	public int getDrillInt( String key, int value )
	{
		return prefs.getInt( "New Drill", key, value );
	}

	//===============================================================================
	// -- audio sync
	//===============================================================================

	public void setAudioSyncStyle( int type )
	{
		prefs.setInt( "AudioSync", "SyncStyle", type );
	}

	public int getAudioSyncStyle()
	{
		// Sync style defaults to 1 when none is stored.
		return prefs.getInt( "AudioSync", "SyncStyle", 1 );
	}

	//===============================================================================
	// -- ea sports
	//===============================================================================

	public boolean isDumpEnabled()
	{
		// Dump output is on by default; its path defaults to a bare file name, which resolves
		// against the working directory.
		return prefs.getBoolean( "EASports", "DumpEnabled", true );
	}

	public String getDumpFilePath()
	{
		return prefs.getString( "EASports", "DumpFilePath", "dump.txt" );
	}

	public void setDumpEnabled( boolean yes )
	{
		prefs.setBoolean( "EASports", "DumpEnabled", yes );
	}

	public void setDumpFilePath( String path )
	{
		prefs.setString( "EASports", "DumpFilePath", path );
	}

	//-- mac os x 10.5 check
	public boolean isMacLeopard()
	{
		// Non-Mac systems return false without reading the OS version.
		if ( WindowUtils.isMac() == false )
			return false;
		String vers = System.getProperty( "os.version" );
		// Uses a prefix test on the os.version system property, so any version string starting
		// with "10.5" matches.
		return vers.startsWith( "10.5" );
	}
}
