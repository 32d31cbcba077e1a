package app.core;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.Border;

import app.camera.TextureList;
import app.settings.AppConstants;
import app.settings.AppSettings;
import app.widgets.AntialiasedButton;
import app.widgets.AntialiasedCheckBox;
import app.widgets.DelayedStateLabel;
import app.widgets.PaddedTextArea;
import app.widgets.ScaledLabel;
import config.CopyJob;
import config.FileUtils;
import config.IniFile;
import layout.AlignedFlowLayout;

/**
 * The Window that opens when the application is starting.
 * The application is silent startup engine, that loads
 * all settings.
*/
public class StartupDialog extends JDialog {

	/** Parent frame window */
	private Frame frame;
	
	/** 
	 * Manages and gives access to general 
	 * program path locations.
	 */
	AppPaths paths = new AppPaths();
	
	/** Handles all program settings, loads and saves them. */
	private AppSettings settings;

	/** Set to true when everything is finished, so app can continue. */
	private boolean finished = false;
	
	/** The list of CopyTasks to run. */
	Vector copyQueue = new Vector();

	/** The location of an older installation, if one was found. */
	private String appPath = null;
	
	private final JPanel contentPanel = new JPanel();
	private final BorderLayout contentLayout = new BorderLayout();
	private final JPanel eastPanel = new JPanel();
	private final AntialiasedButton cancelButton = new AntialiasedButton();
	final DelayedStateLabel statusLabel = new DelayedStateLabel();
	private final ScaledLabel titleLabel = new ScaledLabel();
	private final JPanel bottomPanel = new JPanel();
	private final BorderLayout bottomLayout = new BorderLayout();
	private final JPanel titlePanel = new JPanel();
	private final JPanel cardPanel = new JPanel();
	private final JPanel progressPanel = new JPanel();
	private final AlignedFlowLayout progressLayout = new AlignedFlowLayout();
	private final CardLayout cardLayout = new CardLayout();
	private final JPanel copyOldPanel = new JPanel();
	private final JPanel copyOldInner = new JPanel();
	private final AlignedFlowLayout copyOldLayout = new AlignedFlowLayout();
	private final PaddedTextArea infoText = new PaddedTextArea();
	private final AntialiasedCheckBox copyOldCheck = new AntialiasedCheckBox();
	private final AntialiasedButton startButton = new AntialiasedButton();
	private final Border topBorder = BorderFactory.createEmptyBorder(10, 0, 0, 0);
	private final JPanel westPanel = new JPanel();
	/**
	 * Fires once, 1.5 seconds after finishCopy starts it, and hides the dialog so the modal
	 * setVisible(true) call returns to the caller.
	 */
	private Timer timer = new Timer(1500, new HideOnTimerListener(this));

	/**
	 * Builds the layout only; nothing is loaded or copied until start() runs and the window opens.
	 */
	public StartupDialog() {

		// Modal dialog owned by a new, hidden frame.
		super(new Frame(), "", true);

		// Any failure while building components is printed and swallowed, so the dialog can still
		// be created with a partial layout.
		try {
			setTitle(StringResources.getString("crew.StartupManager.26"));
			setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

			initComponents();

			// Fixed size; the title label and info text ask for 400 pixels of width, so a narrower
			// width would clip them.
			this.setSize(new Dimension(500, 275));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initComponents() {

		contentPanel.setLayout(contentLayout);

		contentPanel.setBackground(AppConstants.BACKGROUND_COLOR);
		bottomPanel.setBackground(AppConstants.BACKGROUND_COLOR.darker());

		// Cancel
		cancelButton.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
		cancelButton.setFocusPainted(false);
		cancelButton.setText(StringResources.getString("crew.StartupManager.28"));
		cancelButton.addActionListener(new CancelListener(this));

		statusLabel.setHorizontalAlignment(SwingConstants.CENTER);

		// The window-open handler drives the whole flow: it either shows the copy offer or starts
		// copying at once.
		this.addWindowListener(new WindowOpenListener(this));

		titleLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14));
		titleLabel.setPreferredSize(new Dimension(400, 17));
		titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
		titleLabel.setText(StringResources.getString("crew.StartupManager.30"));
		statusLabel.setText(StringResources.getString("crew.StartupManager.31"));

		bottomPanel.setLayout(bottomLayout);

		titlePanel.setBorder(topBorder);
		titlePanel.setOpaque(false);

		bottomPanel.setBorder(BorderFactory.createLoweredBevelBorder());

		cardPanel.setOpaque(false);
		cardPanel.setLayout(cardLayout);

		progressPanel.setLayout(progressLayout);
		progressLayout.setAlignment(FlowLayout.CENTER);
		progressPanel.setOpaque(false);

		copyOldPanel.setLayout(copyOldLayout);

		infoText.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		infoText.setBorder(null);
		infoText.setOpaque(false);
		infoText.setPreferredSize(new Dimension(400, 100));

		infoText.setText(StringResources.getString("crew.StartupManager.33")+
				StringResources.getString("crew.StartupManager.34")+
				StringResources.getString("crew.StartupManager.35")+
				StringResources.getString("crew.StartupManager.36") );
		infoText.setLineWrap(true);
		infoText.setWrapStyleWord(true);

		copyOldCheck.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
		copyOldCheck.setOpaque(false);
		copyOldCheck.setFocusPainted(false);
		copyOldCheck.setHorizontalAlignment(SwingConstants.CENTER);
		copyOldCheck.setText(StringResources.getString("crew.StartupManager.38"));

		copyOldPanel.setOpaque(false);
		copyOldInner.setOpaque(false);

		startButton.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
		startButton.setFocusPainted(false);
		startButton.setText(StringResources.getString("crew.StartupManager.40"));
		startButton.addActionListener(new StartListener(this));

		westPanel.setOpaque(false);
		eastPanel.setOpaque(false);

		getContentPane().add(contentPanel);

		eastPanel.add(startButton);

		titlePanel.add(titleLabel);

		contentPanel.add(bottomPanel, BorderLayout.SOUTH);
		contentPanel.add(titlePanel, BorderLayout.NORTH);
		contentPanel.add(cardPanel, BorderLayout.CENTER);

		// Card names "Progress" and "CopyOld" must match the strings passed to cardLayout.show
		// elsewhere in this class.
		cardPanel.add(progressPanel, "Progress");
		progressPanel.add(statusLabel);
		cardPanel.add(copyOldPanel, "CopyOld");
		copyOldPanel.add(copyOldInner);
		copyOldInner.add(infoText);
		copyOldPanel.add(copyOldCheck);

		bottomPanel.add(eastPanel, BorderLayout.EAST);

		westPanel.add(cancelButton);

		bottomPanel.add(westPanel, BorderLayout.WEST);

	}

	/**
	 * Runs from the Start button or directly from onWindowOpened, where evt is null; evt is not
	 * read.
	 */
	void startCopy(ActionEvent evt) {

		// Disabled first so a second click cannot queue the old-install tasks twice.
		startButton.setEnabled(false);
		cardLayout.show(cardPanel, "Progress");

		// Old data is queued only when an older install was found and the box is still checked;
		// appPath then ends in a slash, so the names join directly.
		if (copyOldCheck.isSelected()) {

			copyQueue.add(new CopyTask(this, appPath + "Audio/", paths
					.getAudioDir(), false));
			copyQueue.add(new CopyTask(this, appPath + "Drills/", paths
					.getDrillsDir(), false));
			copyQueue.add(new CopyTask(this, appPath + "Figurine Sets/", paths
					.getFigurineSetsDir(), false));
			copyQueue.add(new CopyTask(this, appPath + "Floor Covers/", paths
					.getFloorCoversDir(), false));
			copyQueue.add(new CopyTask(this, appPath + "Font/", paths
					.getUserFontsDir(), false));
			copyQueue.add(new CopyTask(this, appPath + "Layouts/", paths
					.getLayoutsDir(), false));
			copyQueue.add(new CopyTask(this, appPath + "Props/", paths
					.getPropsDir(), false));
			// The old "Profiles" folder goes into the shortcuts directory, not a folder of the
			// same name.
			copyQueue.add(new CopyTask(this, appPath + "Profiles/", paths
					.getShortcutsDir(), false));

		}
		// Also runs on an empty queue, where it goes straight to finishCopy.
		processNextCopy();
	}
	
	/** Handler for "Cancel" button. */
	final void onCancel(ActionEvent evt) {
		String message = StringResources.getString("crew.StartupManager.0");
		String title = StringResources.getString("crew.StartupManager.53");
		int conf = JOptionPane.showConfirmDialog(this, message, title, JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE);
		// Any answer other than Yes, including closing the confirm box, leaves the dialog open and
		// copying going on.
		if (conf != JOptionPane.YES_OPTION)
			return;
		// Only hides the dialog; copies already started are not stopped here.
		finished = false; // tells the caller not to continue.
		this.setVisible(false);
	}

	/**
	 * Handler for window open. Search for old version and copy if we have to.
	 */
	void onWindowOpened(WindowEvent evt) {

		// With an older install found, copying waits for the user to press Start; otherwise it
		// begins immediately.
		if (findInstallDir()) {

			cardLayout.show(cardPanel, "CopyOld"); // show panel
			copyOldCheck.setSelected(true); // check the checkbox
			startButton.setEnabled(true); // enable ok button

		} else {
			copyOldCheck.setSelected(false); 
			startCopy(null); // start copy immediately
		}
	}

	/**
	 * @return true if we find the older install
	 */
	private boolean findInstallDir() {

		// Look in the default install locations.
		appPath = "C:/Program Files/Acme 3D/";
		// The first location holding lib/py3d.jar wins; appPath keeps the last path tried even
		// when nothing is found.
		if (FileUtils.fileExists(appPath + "lib/py3d.jar")) {
			return true;
		}
		appPath = "/Applications/Acme 3D/";
		if (FileUtils.fileExists(appPath + "lib/py3d.jar")) {
			return true;
		}

		// If we cannot find older app version,
		// we will need to copy only default data.

		return false;
	}

	/** Create our version data in the settings file. */
	private void writeVersionStamp() {
		// Stores the modification time of lib/install.timestamp, which DataLocationInfo compares
		// on the next start to decide whether settings are current.
		settings.setLong("Version", "install.timestamp",
		 (new File("lib/install.timestamp")).lastModified());
		settings.save();
	}
	
	/**
	 * Figure out which data directory we want to use.
	 * We should succeed unless something is seriously wrong.
	 * @return the chosen location info
	 */
	private DataLocationInfo chooseDataLocation() {
		
		// storage mode 0: the local data folder
		DataLocationInfo local = new DataLocationInfo(this, 0);
		
		// 1. If the local data folder is up to date, use it.
		if (local.found && local.writable && local.current) {
			// Order matters: the local folder (mode 0) is always preferred, and the user documents
			// folder (mode 1) is probed only when the local folder is not writable.
			return local;
		}
		
		// 2. we have writable local data, but out of date - easy task
		if (local.writable) {
			// A writable but outdated or missing local settings file is rebuilt from defaults in
			// place; this marks it updated, so factory files are copied again.
			local.saveDefaultSettings();
			return local;
		}

		// 3. We have non-writable local data dir. Need to move to the 
		// User Document folder (storage mode 1).
		
		DataLocationInfo remote = 
				new DataLocationInfo(this, 1);

		// 4. If this mode is also up to date, use it without updating
		if (remote.found && remote.writable && remote.current) {
			return remote;
		}
		
		// 5. If only the local settings exist, start the new 
		// location from them.
		if (local.found && !remote.found) {
			// Carries settings forward from an unwritable local folder into the new location
			// instead of losing them.
			remote.saveSettings(local.settingsPath);
			return remote;
		}
		
		// Otherwise start the new location from scratch.
		remote.saveDefaultSettings();
		// Also reached when the user documents folder is neither found nor writable, so the
		// returned location is not guaranteed usable.
		return remote;
	}
	
	
	/** Take the next CopyTask from the queue and start copying. */
	final void processNextCopy() {
		
		// finished all copying, so finish our dialog.
		if (copyQueue.isEmpty() ) {
			finishCopy();
			return;
		}
		
		// The queue is FIFO: tasks run in the order they were added, one at a time; the next one
		// starts from the copy listener.
		CopyTask task = (CopyTask) copyQueue.elementAt(0);
		copyQueue.remove(0);

		CopyJob copy = new CopyJob();
		copy.setOverwrite(task.overwrite);
		copy.setListener(new CopyProgressListener(this));

		// Copying continues asynchronously through CopyProgressListener, which calls back here or
		// into finishCopy.
		copy.copy(task.source, task.destination, true);
	}
	
	/** Tells we are finished and we can start the applications. */
	final void finishCopy() {
		// Cancel is disabled so it cannot clear finished after success has been recorded.
		cancelButton.setEnabled(false);
		// The version stamp is written only after all queued copies complete, so an interrupted
		// run is seen as outdated next time.
		writeVersionStamp();
		statusLabel.setPendingText(StringResources.getString("crew.StartupManager.62"));
		// Must be set before the timer hides the dialog, because the caller reads isFinished once
		// setVisible returns.
		finished = true;
		
		// hide the dialog shortly after.
		timer.start();
	}

	/** 
	 * @return true if some factory files are missing 
	 */
	private boolean isFactoryFilesMissing() {
		
		// We could check everything, but if default layout file 
		// is missing, we suppose that everything is missing 
		// and are going to install whole pack.
		if (FileUtils.fileExists(paths.getLayoutFile("default.grd")))
			return false;
		
		// Only default.grd is checked; its absence is taken to mean the whole factory pack needs
		// installing.
		return true;
	}

	private void offerReset() {

		String message = StringResources.getString("crew.StartupManager.64") +
			StringResources.getString("crew.StartupManager.65")+
			StringResources.getString("crew.StartupManager.66");
		String title = StringResources.getString("crew.StartupManager.67");
		int conf = JOptionPane.showConfirmDialog(this, message, title,JOptionPane.YES_NO_OPTION);
				
		if (conf == JOptionPane.YES_OPTION) {
			// A Yes answer redirects the path manager before the factory copy task below reads the
			// user documents path.
			paths.useTemporaryDocuments(); 
		}
	}
	
	
	/**
	 * Just queue the factory files, 
	 * we do not copy them now. The copy process starts 
	 * when the dialog opens. 
	 */
	private void checkFactoryFiles() {

		// just one file is there  - good, nothing to do.
		if (!isFactoryFilesMissing()) {
			// The flag defaults to true, so the first run with factory files present still copies
			// new ones once, without overwriting.
			if (settings.getBoolean("Startup", "NewFactoryFiles", true)) {
				
				copyQueue.add(new CopyTask(this, paths.getFactoryDir()
						+ "forUserDocuments/", paths.getUserDocumentsPath(),
						/* overwrite */false));
				
				// Modal: this blocks until the dialog is hidden, so the flag below is set only
				// after copying ends or is cancelled.
				this.setVisible(true);
				
				System.out.println("New Factory Copied");
				// do not call me again until something new appears.
				settings.setBoolean("Startup", "NewFactoryFiles", false);
				return;
			}
			
			// Nothing to copy, so the dialog is never shown and the caller can go on at once.
			finished = true;
			return;
		}
		
		// if AppData document located dir is missing,
		// give user the option to copy into a temporary location.
		if (!FileUtils.fileExists(paths.getDocumentsPath())) {
			offerReset();
		}
		
		copyQueue.add(new CopyTask(this, paths.getFactoryDir()
				+ "forUserDocuments/", paths.getUserDocumentsPath(),
				/* overwrite */false));
		this.setVisible(true);
	}

	/**
	 * @return true when the application is finished and the main window can be
	 *         created.
	 */
	public boolean isFinished() {
		// False after cancellation or before start() has settled; the main window should open only
		// on true.
		return finished;
	}

	/** @return Program settings object. */
	public AppSettings getSettings() {
		return settings;
	}

	/** Returns the path manager. */
	public AppPaths getPaths() {
		return paths;
	}

	private void showUniformNotice() {

		// A missing value defaults to "08.00.06", so the notice is shown only for versions
		// explicitly stored below "07.01.00". The strings compare by text, which works only
		// because each part is zero-padded to two digits.
		String padVer = settings.getString("Version", "AppPaddedVer", "08.00.06");
		if (padVer.compareTo("07.01.00")>=0) return;
		
		TextureList list = new TextureList(settings);
		// Shown only when there are custom textures to warn about.
		if (list.isEmpty()) return;
		
		String message = "Some 7.0 custom uniforms might not display correctly with the\n" +
				"enhanced 7.1 Real View. If you use a custom fabric that you\n" +
				"created in 7.0, and the uniform doesn\u2019t look right, feel free\n" +
				"to send it to us at fabrics@acme.example and we\u2019ll update the uniform\n" +
				"for you. You can still use one of the default uniforms provided in\n" +
				"3D while you wait for your shiny, new uniforms.\n\n" +
				"Note: This only applies to uniforms. Instrument and flag silks\n" +
				"should not change.";
		
		JOptionPane.showMessageDialog(frame, message);
	}
	
	private void fixTextures() {
		// was initially created with older version, so should be okay.
		if (settings.hasValue("RealView", "Textures")) return;
		// Also skips the copy when a non-empty list can be read even though hasValue reported no
		// entry.
		if (settings.getStringArray("RealView", "Textures").length>0) return;

		// take the texture list from the factory settings.
		String factoryFile = paths.getFactorySettingsFile();
		IniFile factory = new IniFile(factoryFile);
		String[] textures = factory.getStringArray("RealView", "Textures");
		// Changes the in-memory settings only; it is saved later by writeVersionStamp.
		settings.setStrings("RealView", "Textures", textures);
	}
	

	/**
	 * Start the installation. We read settings and queue the factory
	 * files; older files are offered for copy once the dialog opens.
	 */
	public void start() throws IOException {

		// Chooses and, when needed, rewrites the settings file before anything reads it.
		DataLocationInfo data = this.chooseDataLocation();
		
		// Create settings and path manager.
		paths.setStorageMode(data.index);
		settings = new AppSettings(data.settingsPath);

		fixTextures(); //textures might not work

		// settings were just (re)created, so copy the factory files.
		if (data.updated) {
			
			showUniformNotice();
			// copy will start and continue in listeners
			copyQueue.add(new CopyTask(this, paths.getFactoryDir()
					+ "forAppDataLib/", paths.getCurrentLibDir(), true));
			copyQueue.add(new CopyTask(this, paths.getFactoryDir()
							+ "forUserDocuments/", paths.getUserDocumentsPath(),/*overwrite */false));
			// Modal; returns once copying ends and the timer hides the dialog, or after Cancel.
			this.setVisible(true);
			return;
		}
		
		// we have all setup, just a couple of up to date checks.
		checkFactoryFiles();

	}
}
