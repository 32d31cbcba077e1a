package app.core;

import java.awt.Frame;
import java.sql.Timestamp;
import java.text.DateFormat;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

import app.browser.UrlLauncher;
import app.coords.KeyGenerator;
import activator.ui.ActivationDialog;
import app.settings.AppConstants;
import app.settings.AppSettings;
import app.settings.FactoryResetDialog;
import app.settings.LicenseDialog;
import app.settings.SystemConfigPanel;
import config.Backup;
import config.Checksum;
import config.FileUtils;
import config.SerialKey;
import config.WindowUtils;
import messenger.MessageDialog;
import session.FtpException;

/** This class handles the current licensing details for the application.
  */
public class LicenseChecker {
	/**
	 * Each security index is a character position in the 8-character "Security" licensing string
	 * read by isSecurityFlagSet.
	 */
	public static int securityIndexInstall=0;			// check that app is installed
	public static int securityIndexCd=1;				// check that the cd is inserted
	public static int securityIndexFtp=2;				// check that ftp callout is allowed

	public static int modeNone=0;
	public static int modeOne=1;
	public static int modeTwo=2;
	public static int modeThree=3;

	// define the product flags
	public static int productBasic=1;
	public static int productInteractive=2;
	public static int productProfessional=4;
	public static int productViewer=8;
	public static int productDrillPlayer=16;
	public static int productDrillDesigner=32;
	/**
	 * 7 is 1|2|4, so masking with it keeps only the basic, interactive and professional bits.
	 */
	public static int productMask=7;
	// a product without drill editing; no serial prefix maps to it
	public static int productNoDrill=64;				// a mask of the basic, interactive and professional products

	// define the encryptors
	public static int encryptorNone=0;			// none
	public static int encryptorOne=1;
	public static int encryptorActivated=2;
	public static int encryptorThree=3;



	private Frame parent;		// parent frame for the dialogs launched by this class

	private AppWindow app;		// the application window

	// the license store will be used for reading and writing the data from this class
	private AppSettings store;



	// set at the start of the checks and cleared once the activator has been handled, which skips the
	// periodic checks for this run.
	private boolean activated=true;

	// set when restrictions are forced on for this session.
	private boolean blocked=false;


	/** Setup this class and relevant dependencies.
	  */
	public LicenseChecker(Frame parent, AppWindow app, AppSettings store) {
		this.parent=parent;
		this.app=app;		// keep a reference to the app window

		this.store=store;
	}

	/** Perform all the necessary checks and launch necessary dialogs. This method will return if all
	  * checks are completed successfully, and call System.exit(0) whenever a check fails.
	  */
	public void runStartupChecks() { try {
		// register the look and feel license
		configureSynthetica();

		// set up the system configuration panel with the display frame and the project credentials
		new SystemConfigPanel(app.getDisplayHelper().getFrame(),app.getAppSettings().getPrefs());

		// default the activated status to true right before we begin the startup checks
		activated=true;

		// make sure the settings match this version and stamp the version
		ensureOnline();

		// then we should insure we're installed properly
		verifyInstallation();

		// check the serial number prefix against the installed version
		checkVersion();

		// copy factory files if necessary
		updateFactoryFiles();

		// check the screen size
		checkScreenSize();

		// check some early security flags before any other messaging is done
		checkSecurityFlags();

		// then we can start the activator if necessary
		showActivator();

		// show the registration if the machine isn't authorized
		showRegistration();

		// run the periodic checks
		runPeriodicChecks();

		// check if the user needs an upgrade
		showUpgradeOptions();

		// make sure restricted installations get an expiry date
		enforceTrial();

	} catch (Exception e) {
		JOptionPane.showMessageDialog(parent,StringResources.getString("crew.Security.32") + e.getMessage());
		System.exit(0);
	} }

	/** Make sure the settings belong to the current version and write the version out.
	  */
	private void ensureOnline() throws Exception {
		// Any other major version aborts startup through the catch in runStartupChecks, which
		// shows the message and exits.
		if (store.isCurrentMajor()==true) {
			// write the version to our registry
			store.writeVersion();

		} else throw new Exception(StringResources.getString("crew.Security.33"));
	}

	/** Set the serial number prefix and save the license if it changed.
	  */
	public void setSerialPrefix(String prefix) {
		// The comparison ignores case, so a prefix that differs only in case is neither stored
		// again nor saved.
		if (getLicensing("SNPrefix","").equalsIgnoreCase(prefix)==true) return;

		// save the serial number prefix as a component of this registration
		putLicensing("SNPrefix",prefix);

		// update the registry value
		saveLicense();
	}

	/** Check that the user has a serial number prefix, and reset the prefix for older versions.
	  */
	private void checkVersion() {
		// without a serial number prefix, the program quits
		if (getLicensing("SNPrefix","").length()==0) {
			JOptionPane.showMessageDialog(parent,StringResources.getString("crew.Security.39"));
			System.exit(0);		// since we have no serial in place
		}

		// reset the serial number prefix for installations older than the given versions
		String version=store.getAppVersion();
		// This compares strings, not numbers, which only works for zero-padded versions such as
		// "01.09.00". Each branch returns, so a version below "02.00.00" never reaches the second
		// check.
		if (version.compareTo("02.00.00")<0) {
			putLicensing("SNPrefix","3DJH");

			saveLicense();
			return;
		}
		if (version.compareTo("04.01.00")<0) {
			putLicensing("SNPrefix","3DJIA");

			saveLicense();
			return;
		}
	}

	/** In case there are new factory files that are to be placed with this installation, flag them so
	  * they are copied on the next run.
	  */
	private void updateFactoryFiles() {
		if (hasNewFactoryFiles()==true) {
			// Addresses are reset only for activated installs whose version is below "03.00.00";
			// the copy flag below is set either way.
			if ((getEncryptor()==encryptorActivated)&&(store.getAppVersion().compareTo("03.00.00")<0)) {
				// reset the authorized addresses to the defaults
				setAuthorizedAddresses(Backup.getDefaultPrefix());
			}

			// mark the new factory files for copying
			store.setBoolean("Startup","NewFactoryFiles",true);
				System.out.println("isUpdating new factory files will copy next run.");
		}
	}

	/** Set the expiry date to 150 days from now when we're restricted, not expired and have no
	  * expiry date yet.
	  */
	private void enforceTrial() {
		// An existing expiry is never pushed back here; 150 days is only given once, when no date
		// is stored.
		if ((isRestricted()==true)&&(isExpired()==false)&&(hasExpiry()==false)) extendExpiry(150);
	}

	/** Check if the product CD is mounted by looking for the file "/images/3D.tag".
	  */
	public boolean hasDemoCd() {
		if (WindowUtils.isWindows()==true) {
			StringBuffer path=new StringBuffer("C:/images/3D.tag");		// formulate a drive letter in here
			StringBuffer drives=new StringBuffer("CDEFGHIJKLMNOPQRSTUVWXYZ");	// formulate a list of valid letters

			// This tries drive letters C through Z, 24 in all, and stops at the first drive that
			// has the tag file.
			for (int d=0; d<drives.length(); d++) {
				path.setCharAt(0,drives.charAt(d));		// change the letter to depict the drive
				if (FileUtils.exists(path.toString())==true) return true;
			}

		// otherwise look on the mounted volume
		} else {
			if (FileUtils.exists("/Volumes/Stageline CD/images/3D.tag")==true) return true;

			if (FileUtils.exists("/Volumes/Stageline CD/images/3D.tag")==true) return true;
		}

		// return failure
		return false;
	}

	/** Verify that the license key is valid and launch the factory reset otherwise.
	  */
	private void verifyInstallation() {
		// The key is checked against the store before anything else reads licensing values. The
		// process exits even when the reset dialog completes.
		if (KeyGenerator.isValid(store)==false) {
			JOptionPane.showMessageDialog(parent,StringResources.getString("crew.Security.47") + StringResources.getString("crew.Security.48"));

			// run the factory reset
			new FactoryResetDialog(app,null).setVisible(true);

			System.exit(0);
		}
	}

	/** Show the registration window if the machine isn't authorized.
	  */
	private void showRegistration() {
		// nothing to do if we're not installed
		if (isInstalled()==false) return;

		// don't show this when we're restricted
		if (isRestricted()==true) return;

		if (isMachineAuthorized()==false) {
			new ActivationDialog(parent,app).showWelcome();
		}
	}

	/** Check some early security flags.
	  */
	private void checkSecurityFlags() {
		// if the user didn't run the installer, quit
		if ((isInstalled()==false)&&(isSecurityFlagSet(securityIndexInstall)==true)&&(hasDemoCd()==false)) {
			JOptionPane.showMessageDialog(parent,StringResources.getString("crew.Security.49"));
			System.exit(0);
		}

		// if a CD isn't inserted when one should be, quit
		if ((isSecurityFlagSet(securityIndexCd)==true)&&(hasDemoCd()==false)) {
			JOptionPane.showMessageDialog(parent,StringResources.getString("crew.Security.50"));
			System.exit(0);
		}
	}

	/** Handle an expired license or one that is about to expire.
	  */
	private void showUpgradeOptions() {
		if (isExpired()==true) {
			if (getEncryptor()==encryptorActivated) {
				new ActivationDialog(parent,app).showStart();

			} else {
				JOptionPane.showMessageDialog(parent,StringResources.getString("crew.Security.51") + getProductName() + StringResources.getString("crew.Security.52"));
				new UrlLauncher(parent).launchUrl(app.getWebLinks().getUrl());
				System.exit(0);
			}

		// warn when the license expires within 20 days
		} else if ((isWithinDays(20)==true)&&(getEncryptor()==encryptorActivated)) {
			new ActivationDialog(parent,app).showTrialRemaining();
		}
	}

	/** Check the current screen size to make sure we have enough real estate.
	  */
	private void checkScreenSize() {
		// kick the user if the screen is too narrow
		if (parent.getToolkit().getScreenSize().width<800) {
			JOptionPane.showMessageDialog(parent,StringResources.getString("crew.Security.53"));
			System.exit(0);
		}
	}

	/** Show the license agreement. Upon declining, exit the program.
	  */
	public void verifyAgreement() {
		if (new LicenseDialog(app.getDisplayHelper()).showForAcceptance()==false) {
			System.exit(0);
		}
	}

	/** Start the activator if we're not installed and use the activated encryptor.
	  */
	private void showActivator() {
		// The inner block runs only when not installed and the encryptor is the activated one.
		// Clearing activated afterwards makes runPeriodicChecks return early for this run.
		if (isInstalled()==false)
			if (getEncryptor()==encryptorActivated) {
				if (app.getAppSettings().getSetupBool("SkipActivator",false)==true) {
					// skip the activator and run restricted
					setRestricted(true);

				} else new ActivationDialog(parent,app).showAndWait();

				// skip the periodic checks for this run
				activated=false;
			}
	}

	/** Run the periodic license checks.
	  */
	private void runPeriodicChecks() {
		// Periodic checks run only after the activator was not shown during this startup.
		if (activated==false) return;

		if (isRestricted()==true) return;

		if (isSecurityFlagSet(securityIndexFtp)==true) {
			// if the block date has passed, set the block
			if (isBlockExpired()==true) {
				setBlock(StringResources.getString("crew.Security.55") + getBlockDateText(0) + ".");
			}

			// The single | evaluates both operands. A cleared block ("0") or a future block date
			// shows the status dialog, and no later branch runs.
			if ((hasBlockDate()|isBlockDateCleared())==true) {
				new ActivationDialog(parent,app).showLicenseStatus();

			} else if (hasNewFactoryFiles()==true) {
				// Heartbeat failures are swallowed so startup continues without a connection.
				try { app.getSession().setHeartbeat(999L,false); } catch (FtpException e) {}

			// send a heartbeat every tenth run
			} else if (tickFtpCounter()==true) {
				try { app.getSession().setHeartbeat(999L,false); } catch (FtpException e) {}

			// if the status bar is visible, refresh it
			} else if (app.getUpdateManager().isUpdateDue()==true) {
				app.getUpdateManager().checkForUpdate();

			} else if (app.getAppSettings().shouldCheckMessages()==true) {
				new MessageDialog(parent,app.getSession(),app.getWebLinks().getUrl(),app.getWebLinks().getSupportUrl()).checkAndShow();
			}

		} else {
			// only the viewer shows the message dialog here
			if ((app.getAppSettings().shouldCheckMessages()==true)&&(getSerialPrefix().equalsIgnoreCase("3DJV")==true)) {
				new MessageDialog(parent,app.getSession(),app.getWebLinks().getUrl(),app.getWebLinks().getSupportUrl()).checkAndShow();
			}

			// a cleared block date restricts this session
			if (isBlockDateCleared()==true) setRestricted(true);
		}
	}

	/** Check if our license expires within the next x days.
	  */
	public boolean isWithinDays(int days) {
		// Casting to long before multiplying avoids int overflow. For example, 30 days is
		// 2,592,000,000 ms, which is above Integer.MAX_VALUE.
		return isExpiredBefore(new Timestamp(System.currentTimeMillis()+(((long)days)*86400000L)));
	}

	/** Check if we are expired before another specified date/ time.
	  */
	public boolean isExpiredBefore(Timestamp check) {
		// if we have no expiry date, we're not expired
		if (hasExpiry()==false) return false;

		// if we're already expired, this is true
		if (isExpired()==true) return true;

		// DDate holds epoch milliseconds as text; "0" is the expired marker.
		return (getLicensingTimestamp("DDate",new Timestamp(0))).before(check);
	}

	/** Check if the license has expired.
	  */
	public boolean isExpired() {
		// if we have no expiry date, we're not expired
		if (hasExpiry()==false) return false;

		// pull out the expiration date
		Timestamp expiry=getLicensingTimestamp("DDate",new Timestamp(0));

		// if the date is set to the beginning of time, we're expired
		if (expiry.equals(new Timestamp(0))==true) return true;

		// we're expired if we're after the expiry date
		if (expiry.before(new Timestamp(System.currentTimeMillis()))==true) {
			// Writing "0" makes later calls return true at the equals check without comparing
			// clocks, even if the system clock is set back.
			putLicensing("DDate","0");	// mark as expired

			saveLicense();

			return true;
		}

		return false;
	}

	/** Check if this package has an expiry date.
	  */
	public boolean hasExpiry() {
		if (getLicensing("DDate","").equals("")==true) return false;

		return true;
	}

	/** Get the date of expiry in string form.
	  */
	public String getExpiryDate(int style) {
		if (hasExpiry()==true) {
			String date=getLicensing("DDate","");
			// new Long throws NumberFormatException if DDate is not numeric text.
			return DateFormat.getDateInstance(style).format(new Timestamp(new Long(date).longValue()));

		} else return "";
	}

	/** Get a descriptive text about the expiry date.
	  */
	public String getExpiryText(boolean brief) {
		if (hasExpiry()==true) {
			// if we're expired, return no date
			if (getLicensing("DDate","").equals("0")==true) {
				return StringResources.getString("crew.Security.71");
			}

			String text;
			if (brief==true) {
				text=getExpiryDate(DateFormat.FULL);
			} else {
				text=getExpiryDate(DateFormat.SHORT);
			}

			return StringResources.getString("crew.Security.72") + text;

		} else if (brief==true) {
			return StringResources.getString("crew.Security.73");

		} else {
			return "";
		}
	}

	/** Set the expiry date a number of days from now.
	  */
	public void extendExpiry(int days) {
		putLicensing("DDate",new Long(System.currentTimeMillis()+(((long)days)*86400000L)).toString());

		saveLicense();
	}

	/** Return true if the block date is set to zero.
	  */
	public boolean isBlockDateCleared() {
		// BlockDate has three states: empty means no block, "0" means blocked, and positive
		// milliseconds mean a pending block date.
		if (getLicensing("BlockDate","").compareTo("0")==0) return true;

		return false;
	}

	/** Return true if no block date is set.
	  */
	public boolean hasNoBlockDate() {
		if (getLicensing("BlockDate","").length()==0) return true;

		return false;
	}

	/** Return true if a block date in the future of the epoch is set.
	  */
	public boolean hasBlockDate() {
		// A non-numeric or "0" value counts as no pending date; "0" is caught by
		// isBlockDateCleared instead.
		if (getLicensingLong("BlockDate",0)>0L) return true;

		return false;
	}

	/** Check if the block date has passed.
	  */
	public boolean isBlockExpired() {
		// if we're not blocked, we're free here
		if (hasBlockDate()==false) return false;

		return (getLicensingTimestamp("BlockDate",new Timestamp(0))).before(new Timestamp(System.currentTimeMillis()));
	}

	/** Add a block to the registration with a description.
	  */
	public void setBlock(String description) {
		// don't do this if we've already set the block
		if (getLicensing("BlockDate","").compareTo("0")==0) return;

		putLicensing("BlockDate","0");

		// store the block description
		store.setString("FTP","BlockDesc",description);

		saveLicense();

		// The session is restricted at once, in addition to the persisted "0" marker.
		setRestricted(true);
	}

	/** Erase any blocks we have.
	  */
	public void clearBlock() {
		// if we've already got no block, don't do this
		if (getLicensing("BlockDate","").length()==0) return;

		putLicensing("BlockDate","");

		store.setString("FTP","BlockDesc","");

		saveLicense();
	}

	/** Get a status string containing either the date of the block or if it's not set at all.
	  */
	public String getBlockDateText(int style) {
		DateFormat dateInstance=DateFormat.getDateInstance(style);

		// A null default tells an absent value apart from a stored one.
		if (getLicensing("BlockDate",null)==null) {
			// this is not set at all
			return StringResources.getString("crew.Security.100");

		} else if ("0".equals(getLicensing("BlockDate",null))) {
			// it's blocked
			return StringResources.getString("crew.Security.103");

		} else {
			return dateInstance.format(getLicensingTimestamp("BlockDate",new Timestamp(0)));
		}
	}

	/** Set the block date and save the license.
	  */
	public void setBlockDate(long time) {
		// Any time value is stored as-is; 0 here has the same effect as a block.
		putLicensing("BlockDate",new Long(time).toString());

		saveLicense();
	}

	/** Set the block date a number of days from now.
	  */
	public void extendBlock(int days) {
		setBlockDate(System.currentTimeMillis()+(((long)days)*86400000L));
	}

	/** Increment the run counter and return true on every tenth run.
	  */
	public boolean tickFtpCounter() {
		long run=store.getLong("FTP","Run",0);

		store.setLong("FTP","Run",run+1);

		// The check uses the count before it is incremented, so runs 0, 10, 20 return true,
		// including the very first run.
		if ((run%10)==0) return true;

		return false;
	}

	/** Get the block description stored in the settings.
	  */
	public String getBlockDesc() {
		return store.getString("FTP","BlockDesc","");
	}

	/** Get the name of the licensed product.
	  */
	public String getProductName() {
		// The viewer, player and designer flags are checked before the install state, so they are
		// named even when the copy is not installed.
		if (hasProductFlag(productViewer)==true) {
			return "Stageline Director's Viewer";

		} else if (hasProductFlag(productDrillPlayer)==true) {
			return "Stageline Drill Player";

		} else if (hasProductFlag(productDrillDesigner)==true) {
			return "Stageline Drill Designer Pack";
		}

		// without an installation, use the plain name
		if (isInstalled()==false) return "Stageline";

		if (hasProductFlag(productBasic)==true) return "Stageline Basic";
		if (hasProductFlag(productInteractive)==true) return "Stageline Interactive";
		if (hasProductFlag(productProfessional)==true) return "Stageline Professional";

		return StringResources.getString("crew.Security.113");
	}

	/** Return the product flag for the serial number prefix, or 0 (no product) when it is unknown.
	  */
	public int getProductFlags() {
		// This checks whether the stored prefix is contained in the literal, not the reverse. An
		// empty prefix or "3DJ" therefore matches the first literal and yields productBasic.
		if ("3DJH".indexOf(getSerialPrefix())!=-1) return productBasic;

		if ("3DJIA".indexOf(getSerialPrefix())!=-1) return productInteractive;

		if ("3DJPRO".indexOf(getSerialPrefix())!=-1) return productProfessional;

		// These three prefixes must match exactly, ignoring case.
		if (getSerialPrefix().compareToIgnoreCase("3DJV")==0) return productViewer;

		if (getSerialPrefix().compareToIgnoreCase("3DJD")==0) return productDrillPlayer;

		if (getSerialPrefix().compareToIgnoreCase("3DJC")==0) return productDrillDesigner;

		// An unknown prefix grants no product flag.
		return 0;
	}

	/** Check if the product flags contain any of the given bits.
	  */
	public boolean hasProductFlag(int check) {
		if ((getProductFlags()&check)!=0) return true;

		return false;
	}

	/** Get the serial number prefix.
	  */
	public String getSerialPrefix() {
		return getLicensing("SNPrefix","");
	}

	/** Get the stored registration serial number.
	  */
	public String getSerialNumber() {
		return getLicensing("SN","");
	}

	/** Get the serial key, either as prefix and number only or with the computed checksums.
	  */
	public String getSerialKey(boolean entered) {
		String key=getSerialPrefix() + "-" + getSerialNumber();
		// When entered is true, the key is only prefix and number joined by a dash; no checksums
		// are added.
		if (entered==true) return key;

		return computeKey(getSerialPrefix(),getSerialNumber());
	}

	/** Build the serial key from the prefix and number segments.
	  */
	public String computeKey(String prefix, String number) {
		// The seed takes part in the checksums only and never appears in the returned key.
		String base=prefix + "-" + number + AppConstants.getSerialSeed();

		String sumA=Checksum.combine(Checksum.compute(base),Checksum.computeAlt(base));
		// sumB depends on sumA, so the two must be computed in this order.
		String sumB=Checksum.combine(Checksum.computeAlt(base),Checksum.computeAlt(sumA));

		return (prefix + "-" + number + sumA + sumB);
	}

	/** Regenerate the license key and save the settings.
	  */
	public void saveLicense() {
		// The key is rebuilt from the current store before every save, so changes written through
		// putLicensing should be followed by saveLicense. Saving without it leaves the stored key
		// out of date for the next verifyInstallation.
		putLicensing("Key", KeyGenerator.generate(store)); 

		store.save();
	}

	/** Return if this copy still waits for its activation: not installed and using the activated
	  * encryptor, the case in which showActivator starts the activator.
	  */
	public boolean needsActivation() {
		return (isInstalled()==false)&&(getEncryptor()==encryptorActivated);
	}

	/** Return if we're installed.
	  */
	public boolean isInstalled() {
		if (getLicensing("InstallDate","").length()!=0) return true;

		return false;
	}

	/** Return a constant indicating the type of encryptor we're running.
	  */
	public int getEncryptor() {
		return (int)getLicensingLong("Encryptor",0);
	}

	/** Get the registered name followed by the serial key, if there is one.
	  */
	public String getLicenseSummary(boolean updateNow) {
		String name=getRegisteredName();
		String serial=getLicensing("SN","");
		// A serial that starts with "00000" is shown as if there were no serial.
		if ((serial.startsWith("00000")==true)||(serial.length()==0)) serial="";
			else serial=StringResources.getString("crew.Security.133") + getSerialKey(updateNow);

		return name + serial;
	}

	/** Get the registered name.
	  */
	public String getRegisteredName() {
		String name=getLicensing("Name","");
		if (name.length()==0) return "";
		// The prefix string is added only for unrestricted installs.
		if (isRestricted()==false) name=StringResources.getString("crew.Security.138") + name;
		return name;
	}

	/** Put a licensing value. Note that this is not saved immediately.
	  */
	public void putLicensing(String key, String value) {
		// Only the in-memory store changes here; a later saveLicense or commitLicensing writes it
		// out.
		store.setString("Licensing",key,value);

		// notify listeners that we made a change
		store.fireValueChanged("Licensing",key,value);
	}

	/** Put a licensing flag.
	  */
	public void putLicensingFlag(String key, boolean value) {
		store.setBoolean("Licensing",key,value);

		// inform the listener
		store.fireValueChanged("Licensing",key,Boolean.toString(value));
	}

	/** Get a licensing value as a string.
	  */
	public String getLicensing(String key, String def) {
		return store.getString("Licensing",key,def);
	}

	/** Grab the value as a long.
	  */
	public long getLicensingLong(String key, long def) {
		return store.getLong("Licensing",key,def);
	}

	/** Grab the value as a timestamp.
	  */
	public Timestamp getLicensingTimestamp(String key, Timestamp def) {
		return store.getTimestamp("Licensing",key,def);
	}

	/** Or as a boolean.
	  */
	public boolean getLicensingBool(String key, boolean def) {
		return store.getBoolean("Licensing",key,def);
	}

	/** Return if the stored computer ID is three characters long.
	  */
	public boolean hasShortComputerId() {
		if (getComputerId().length()==3) return true;

		return false;
	}

	/** Get the stored computer ID, defaulting to invalid.
	  */
	public String getComputerId() {
		return getLicensing("ComputerID","invalid");
	}

	/** Get a boolean saying if we're authorized to run on the current machine.
	  */
	public boolean isMachineAuthorized() {
		// restricted installations are always authorized
		if (isRestricted()==true) return true;

		String id=getComputerId();
		// An ID with the SerialKey prefix, or an empty ID, is authorized without comparing machine
		// IDs.
		if (id.startsWith(SerialKey.prefix)==true) return true;
		if (id.length()==0) return true;

		boolean passed=false;
		// A 3-character ID is compared with the short machine ID; any other length is compared
		// with the long one.
		if (hasShortComputerId()==true) {
			passed=id.equalsIgnoreCase(SerialKey.getShortId());

			// store the addresses if we passed and have none yet
			if ((passed==true)&&(store.getStringArray("Licensing","MADDR").length==0)) setAuthorizedAddresses(Backup.getDefaultPrefix());

		} else {
			String longId=SerialKey.getLongId();
			passed=id.equalsIgnoreCase(longId);

			if (passed==false) {
				// A long ID of "1000" passes no matter what is stored.
				if (longId.equalsIgnoreCase("1000")==true) passed=true;
			}
		}

		// fall back to the stored addresses
		if (passed==false) {
			// When no addresses are stored, defaults are saved first. If there are still none, the
			// machine is authorized.
			if (store.getStringArray("Licensing","MADDR").length==0) setAuthorizedAddresses(Backup.getDefaultPrefix());
			if (store.getStringArray("Licensing","MADDR").length==0) return true;
			passed=Backup.isAuthorized(store.getStringArray("Licensing","MADDR"));
		}

		// return our status
		return passed;
	}

	/** Set an array of authorized addresses and write them out to the registry in the license.
	  */
	public void setAuthorizedAddresses(String[] addresses) {
		store.setStrings("Licensing","MADDR",addresses);

		saveLicense();
	}

	/** Force the restrictions on or off for this session.
	  */
	public void setRestricted(boolean abandon) {
		// This flag is not persisted, so it lasts only for this session. It forces isRestricted
		// and isRestrictionSet to return true.
		blocked=abandon;

		// trigger an event so the display can be updated
		store.fireValueChanged("Licensing","Restrictions",null);
	}

	/** Remove all restrictions and save.
	  */
	public void resetRestrictions() {
		// Eight zeros clears every restriction while still meeting the 8-character length check.
		putLicensing("Restrictions","00000000");

		saveLicense();

		commitLicensing();
	}

	/** Check if the restrictions string is short or contains a set flag.
	  */
	public boolean hasRestrictionsIssue() {
		// A missing or shorter string counts as restricted, because the default is all ones.
		String targ=getLicensing("Restrictions","11111111");
		if (targ.length()<8) return true;
		if (targ.indexOf('1')>-1) return true;

		return false;
	}

	/** Return if any of the restrictions apply.
	  */
	public boolean isRestricted() {
		if (blocked==true) return true;

		if (getLicensingBool("Deauthorized",false)==true) return true;

		String targ=getLicensing("Restrictions","11111111");
		if (targ.length()<8) return true;

		// any set flag means we're restricted
		if (targ.indexOf('1')>-1) return true;

		return false;
	}

	/** Get a single restriction flag.
	  */
	public boolean isRestrictionSet(int check) {
		if (blocked==true) return true;

		if (getLicensingBool("Deauthorized",false)==true) return true;

		String targ=getLicensing("Restrictions","11111111");
		if (targ.length()<8) return true;

		// check must be in the range 0 to length-1, or charAt throws.
		return (targ.charAt(check)=='1');
	}

	/** Check if a particular security flag is set.
	  */
	public boolean isSecurityFlagSet(int check) {
		String targ=getLicensing("Security","11111111");
		if (targ.length()<8) return true;

		// check must be less than the string length; the security indexes 0 to 2 always are.
		return (targ.charAt(check)=='1');
	}

	/** Set or clear a security flag.
	  */
	public void setSecurityFlag(int check, boolean up) {
		// This does not save; call saveLicense afterwards so the key matches. Calling it with a
		// string shorter than check+1 throws.
		StringBuffer security=new StringBuffer(getLicensing("Security","11111111"));

		if (up==true) {
			security.setCharAt(check,'1');
		} else {
			security.setCharAt(check,'0');
		}

		putLicensing("Security",security.toString());
	}

	/** Mark the license as deauthorized, clearing the registration details when set.
	  */
	public void setDeauthorized(boolean tracer) {
		putLicensingFlag("Deauthorized",tracer);

		// Clearing InstallDate makes isInstalled false on the next run, so the activator and
		// install checks apply again.
		if (tracer==true) {
			putLicensing("InstallDate","");
			putLicensing("Name","");
			putLicensing("SN","");
			putLicensing("ComputerID","");
			putLicensing("MADDR","");

			saveLicense();
		}
	}

	/** This method returns if this installation has been fully registered.
	  */
	public boolean isFullyRegistered() {
		// check that all the fields we need are set
		if (getLicensing("Name","").length()==0) return false;
		if (getLicensing("SN","").length()==0) return false;
		if (getLicensing("InstallDate","").length()==0) return false;
		if (getLicensing("ComputerID","").length()==0) return false;
		if (getLicensing("MADDR","").length()==0) return false;
		// Any BlockDate value, including "0", counts as not fully registered.
		if (getLicensing("BlockDate","").length()>0) return false;

		return true;
	}

	/** Indicate if we have been deauthorized.
	  */
	public boolean isDeauthorized() {
		return getLicensingBool("Deauthorized",false);
	}

	/** Return a boolean indicating if we have new factory files.
	  */
	public boolean hasNewFactoryFiles() {
		// This reports whether the settings store has unsaved changes.
		return store.isModified();
	}

	/** Save the settings store.
	  */
	public void commitLicensing() {
		store.save();
	}

	/** Register the Synthetica look and feel license.
	  */
	public static void configureSynthetica() {
		UIManager.put( "Synthetica.license.info",
				new String[] { "Licensee=Example Licensee",
								"LicenseRegistrationNumber=REGISTRATION-NUMBER",
								"Product=Synthetica",
								"LicenseType=Small Business License",
								"ExpireDate=--.--.----",
								"MaxVersion=2.999.999" } );

		UIManager.put( "Synthetica.license.key", "LICENSE-KEY-PLACEHOLDER" );
	}
}
