package app.core;

import java.awt.Frame;

import javax.swing.JOptionPane;

import app.browser.UriOpener;
import app.updater.UpdateEntry;
import app.updater.UpdateQuery;
import app.updater.UpdateSelector;
import app.updater.UpdaterDialog;
import app.ftp.AccountRequest;

/**
 * Takes care of the online updates.
 */
public class UpdateManager {

	/** Parent window of all displayed dialogs. */
	private Frame parent;
	/** Main window, that is used to get app properties. */
	private AppWindow app;
	/** Registration manager, that takes care of connection to the server */
	private LicenseChecker registration;
	/** Opens external browser windows */
	private UriOpener reporter;
	/** stores last update timestamp, etc. */
	private app.AppSettings updatePrefs;
	/** True while an update check is running. */
	private boolean checking = false;
	
	/**
	 * Reads project files and session state from the app at construction, so the app must provide
	 * them by then.
	 */
	public UpdateManager(Frame parent, AppWindow app) {
		
		this.parent = parent;
		this.app = app;
		updatePrefs = app.getAppSettings();
		registration = app.getSessionState();
		reporter = new UriOpener(parent);
	}

	/**
	 * Submit registration data values to server.
	 * @return true if registration successfully sent
	 */
	public boolean submitRegistration() {
		try {
			// Opens the registration URL in the browser; any failure, including in the message,
			// makes the method return false.
			reporter.openUriString(buildRegistrationUrl());
			String msgText = StringResources.getString("crew.UpdateManager.0") +
			StringResources.getString("crew.UpdateManager.1")+
			8+
			StringResources.getString("crew.UpdateManager.2")+
			registration.getSerialKey(false);
			String msgTitle = StringResources.getString("crew.UpdateManager.3");
			JOptionPane.showMessageDialog(parent, msgText, msgTitle, JOptionPane.INFORMATION_MESSAGE);
			
			app.getStartupManager().closeWindow();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * @return URL to send for registration
	 */
	private String buildRegistrationUrl() {

		StringBuffer url = new StringBuffer();
		url.append(app.getWebLinks().getUpdateUrl()); // base
		url.append("?serial_number=");
		// The true argument asks for a different serial key form from the one shown in
		// submitRegistration's message.
		url.append(registration.getSerialKey(true));
		url.append("&computer_id=");
		url.append(registration.getComputerId());
		url.append("&owner_name=");
		url.append(registration.getLicensing("Name", ""));
		url.append("&program_name=");
		url.append(registration.getProductName());
		url.append("&version_full=");
		url.append("08.00.06");
		url.append("&version_major=");
		url.append(8);
		url.append("&prod_code=");
		url.append(registration.getSerialPrefix());

		StringBuffer sb = new StringBuffer();

		// escape spaces and dollar signs
		for (int i = 0; i < url.length(); i++) {
			char ch = url.charAt(i);
			if (ch == ' ') {
				sb.append("%20");
			} else if (ch == '$') {
				sb.append("%24");
			} else {
				sb.append(ch);
			}
		}

		return sb.toString();
	}

	/**
	 * Creates the updater dialog.
	 */
	private UpdaterDialog createUpdateDialog() {
		
		AccountRequest account;
		UpdateQuery info;
		account = new AccountRequest(
				"00000.Acme Resources",
				"");
	
		info = app.getAppSettings().getVersionInfo();
		UpdaterDialog dialog = new UpdaterDialog(
				parent, app.getSession(), account, app.getAppPaths()
						.getSettings(), info);
		dialog.setWebsiteLabel(StringResources.getString("crew.UpdateManager.16"));
		dialog.showFinalStatus(StringResources.getString("crew.UpdateManager.4"));
		return dialog;
	}
	
	/**
	 * Called manually when user clicks Help->Update.
	 */
	public void runUpdateCheck() {
		
		// Blocks automatic checks through canCheckNow while this manual check runs.
		checking = true;
		
		UpdaterDialog dialog = createUpdateDialog();
		
		// Modal; the results below are read after the user closes the dialog.
		dialog.show();

		if (dialog.isUpdateFound()) {
			updatePrefs.recordUpdateCheck();
		}
	
		// Both sides are always evaluated; either result triggers registration.
		if (dialog.isLaterRequested() | dialog.isDismissed()) {
			submitRegistration(); 
		}
	
		checking = false;
	
	}
	
	/** @return true if an automatic update check may run now */ 
	private boolean canCheckNow() {
		
		// Every guard must pass; the order puts the cheap flags before the document busy check.
		if (checking) return false;
	
		// self control flag not set in registry
		if (!updatePrefs.isAutoUpdateOn()) return false;
		
		if (!registration.hasNoBlockDate()) return false;
		
		if (registration.isRestricted()) return false;
		
		// if application is not installed, why bother registering,
		// when we do that after launch
		if (!registration.isInstalled()) return false;
	
		// we need to give client an opportunity to get the 
		// fresh factory files
		if (registration.hasNewFactoryFiles()) return false;
		
		// we cannot open new document while something is loading/building
		if (app.getSession().isBusy()) return false;
		
		// ready to check for update (send data to);
		return true;
	}
	
	/**
	 * Creates a dialog and download new version 
	 * if it's available. 
	 */
	public void checkForUpdate() {
		// The timestamp is recorded before any update is looked for, so a check with no match
		// still postpones the next one.
		if (!isUpdateDue()) return;
	
		// this is required - write the last update timestamp
		updatePrefs.recordUpdateCheck();
		
		// selects the pending update if available.
		UpdateQuery info = updatePrefs.getVersionInfo();
		UpdateSelector selector = new UpdateSelector(app.getSession().getUpdateList());
		UpdateEntry update = selector.findMatch(info);
		
		// With no matching update, the user is never shown a dialog.
		if (update == null) return;
		
		UpdaterDialog dialog = createUpdateDialog();
		//the update window will be shown.
		dialog.showUpdate(update);
	
		if (dialog.isLaterRequested() | dialog.isDismissed()) {
			submitRegistration();
		} 
	}

	/**
	 * @return true if we can (and should) check for update.
	 *         Note, that the autoUpdate settings must be on.
	 */
	public boolean isUpdateDue() {
		
		if (!canCheckNow()) return false;
		
		long timeSinceLastCheck = System.currentTimeMillis() - 
			updatePrefs.getLastUpdateCheck();
	
		// Integer division: for example, 47 hours gives 1 day, and with a 1-day setting a check is
		// due only from the third day on, when days > 1.
		long days = timeSinceLastCheck / (24 * 60 * 60 * 1000); // aprox days
		if (days > updatePrefs.getAutoUpdateDays()) {
			return true;
		}
		return false;
	}

}
