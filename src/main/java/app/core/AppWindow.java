/*
 * Builds the application's shared objects once at startup and hands them out through getters. The
 * constructor runs a startup dialog and exits if it is not finished. It then creates paths,
 * settings, the license checker, the session and the managers in an order where later constructors
 * read earlier fields back through getters. Any IOException shows an error dialog and exits.
 * start() then opens the session and runs the license checks, and refreshViews binds the managers
 * to a MainView. A listener on the session routes its events to the message dialogs, the license
 * checker and the update manager.
 */
package app.core;

import app.AppSettings;
import java.awt.Frame;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import analyzer.ui.AnalyzerManager;
import app.cmdset.Workspace;
import app.drill.Drill;
import app.externals.ExternalFilesManager;
import app.filedialog.DrillController;
import app.filedialog.DrillFiler;
import app.graph.StageView;
import app.model.RangeWorker;
import app.realview.RealViewStartupAssistant;
import app.scene.SceneSettings;
import app.settings.FactoryResetDialog;
import undo.UndoManager;
import app.view.EventBus;
import printing.PrintJob;
import config.SessionConfig;
import session.DataSource;
import session.FtpException;
import session.MessageAdapter;
import session.Session;
import session.SessionEvent;
import keymap.KeyBindings;
import app.ftp.AccountCredentials;
import py3d.MainView;
import ui.helper.HelpTracker;

public class AppWindow {

	private Frame frame;
	private HelpTracker helpTracker;
	/**
	 * Created unopened in the constructor. It is opened only by openDocument(), which runs from
	 * start(), so getSession() returns an unopened session until start() has been called.
	 */
	Session document;
	private PrintJob printJob;
	private UndoManager undoManager;
	private DrillController drillController;
	private DrillFiler drillFiler;
	private SceneSettings sceneSettings;
	private StartupManager startupManager;
	/**
	 * Package-private holder of block text, serial prefix and product flags. showSummary and
	 * showStatus set and clear its block, and the session listener updates its serial prefix.
	 */
	LicenseChecker sessionState;
	private AppSettings appSettings;
	private AppPaths appPaths;
	private WebLinks webLinks;
	private DisplayHelper displayHelper;
    /**
     * Package-private, and called by the session listener after every finished event.
     */
    UpdateManager updateManager;
    private AnalyzerManager analyzerManager;
    private SelectionHandler selectionHandler;
    private KeyBindings keyBindings;
	private ExternalFilesManager externalFilesManager;
	private UpdateChecker updateChecker;
	private RealViewStartupAssistant realViewStartupAssistant;
	private RangeWorker rangeWorker;
	private Workspace workspace;
	private AutoSaveManager autoSaveManager;
	
	
	/**
	 * Takes a JFrame but stores it in a plain Frame field. Apart from frame, every field is
	 * assigned only if the startup dialog finishes and no IOException is thrown.
	 */
	public AppWindow(JFrame frame, Drill drill, StageView stageView, EventBus eventBus) {
		
		try {
			this.frame = frame;
			StartupDialog startupDialog = new StartupDialog();
			startupDialog.start();
			// A cancelled startup dialog ends the process with status 0 before anything else is
			// built.
			if (!startupDialog.isFinished())
				System.exit(0);
			// The same startup settings object feeds WebLinks, LicenseChecker, AppSettings and
			// PrintJob.
			webLinks = new WebLinks(startupDialog.getSettings());
			sessionState = new LicenseChecker(frame, this, startupDialog.getSettings());
			appPaths = startupDialog.getPaths();
			displayHelper = new DisplayHelper(frame);
			// Must come before StartupManager, whose constructor reads the settings store through
			// getAppSettings().
			appSettings = new AppSettings(this, startupDialog.getSettings());
			realViewStartupAssistant = new RealViewStartupAssistant(this);
			document = new Session();
			helpTracker = new HelpTracker(this);
			
			undoManager = new UndoManager(this, drill, stageView, eventBus);
			externalFilesManager = new ExternalFilesManager(this, drill);
			drillController = new DrillController(drill, eventBus);
			drillFiler = new DrillFiler(this, stageView);
			sceneSettings = new SceneSettings(drill, eventBus, stageView);

			printJob = new PrintJob(startupDialog.getSettings());
			// StartupManager's constructor calls getSessionState, getAppSettings and
			// getAppPaths, so those three fields must already be assigned.
			startupManager = new StartupManager(frame, this);
			updateManager = new UpdateManager(frame, this);
			analyzerManager = new AnalyzerManager(this, stageView, drill);
			selectionHandler = new SelectionHandler(this, stageView, drill);
			// Reads the shortcut map path from appPaths, which is assigned above from the startup
			// dialog.
			keyBindings = new KeyBindings(appPaths.getShortcutMapFile());
			updateChecker = new UpdateChecker(this);
			rangeWorker = new RangeWorker(this, stageView, drill);
			workspace = new Workspace(this, drill, stageView);
			autoSaveManager = new AutoSaveManager(this, drill);
			// Runs only after every field above is assigned, so all getters on this window return
			// built objects from here on.
			stageView.attach(this);
			stageView.setSnapper(new app.snap.Snapper());
			eventBus.register(getAppPaths().getArialFontFile());
			
		} catch (IOException e) {
			// An IOException from any constructor above shows its message and exits with the same
			// status 0 as a cancelled startup.
			JOptionPane.showMessageDialog(frame, StringResources.getString("Crew.0")+e.getMessage(), 
			          StringResources.getString("Crew.1"), JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}
	}
	/**
	 * Reached from the session listener's onError. It uses an information icon even though it
	 * reports an error.
	 */
	private void showError(String message) {
		JOptionPane.showMessageDialog(frame, StringResources.getString("Crew.2")+message, 
				          StringResources.getString("Crew.3"), JOptionPane.INFORMATION_MESSAGE);
	}
	/**
	 * Stores the message as the block first, because the dialog text reads it back through
	 * getBlockDesc() between two copies of the product name.
	 */
	final void showSummary(String message) {
		sessionState.setBlock(message);
		JOptionPane.showMessageDialog(frame, StringResources.getString("Crew.4")+sessionState.getProductName()+StringResources.getString("Crew.5")+'\n'+sessionState.getBlockDesc()+"\n\n"+sessionState.getProductName()+StringResources.getString("Crew.7"), 
		          StringResources.getString("Crew.8"), JOptionPane.ERROR_MESSAGE);
	}
	/**
	 * Clears any block and refreshes the serial prefix from the session's current data source path
	 * before building the message. The restricted state adds one extra resource string between the
	 * fixed parts.
	 */
	final void showStatus() {
		sessionState.clearBlock();
		sessionState.setSerialPrefix(document.getDataSource().getPath());
		String message = StringResources.getString("Crew.9")+sessionState.getProductName()+StringResources.getString("Crew.10");
		if (sessionState.isRestricted())
			message += StringResources.getString("Crew.11");
		message += StringResources.getString("Crew.12");
		JOptionPane.showMessageDialog(frame, message, StringResources.getString("Crew.13"), 
		          JOptionPane.INFORMATION_MESSAGE);
	}
	/**
	 * Opens the session with the FTP command file, a fresh SessionConfig, credentials built from
	 * the preferences, the online mirror folder and the user documents path. Secure mode is then
	 * set, the event listener added and the timeout set. An FtpException at any of these steps
	 * leads to a factory reset dialog and process exit.
	 */
	private void openDocument() {
		try {

			String ftpFile = appPaths.getFtpCmpFile();
			SessionConfig config = new SessionConfig();
			AccountCredentials credentials = new AccountCredentials(appSettings.getPrefs());
			
			document.open(ftpFile, config, credentials, appPaths.getOnlineMirrorDir(), appPaths.getUserDocumentsPath());
			// Secure mode is the inverse of the productMask flag: the session runs secure exactly
			// when that flag is absent.
			document.setSecureMode(!sessionState.hasProductFlag(LicenseChecker.productMask));
			document.addListener(new MessageAdapter() {
				@Override
				public void onNotice(SessionEvent event) {
					showSummary(event.getMessage());
				}
				@Override
				public void onFinished(SessionEvent event) {
					// The single | does not short-circuit, so all three checks are evaluated every
					// time, and any one being true shows the status dialog.
					if (sessionState.hasBlockDate()|sessionState.isBlockDateCleared()|sessionState.hasNewFactoryFiles())
						showStatus();
					// Runs on every finished event, whether or not the status dialog was shown.
					updateManager.checkForUpdate();
				}
				@Override
				public void onStatusChange(SessionEvent event) {
					if (event.isType(999L)) {
						DataSource cartFile = document.getDataSource();
						// With no data source, the serial prefix keeps its previous value.
						if (cartFile != null)
							sessionState.setSerialPrefix(cartFile.getPath());
					}
				}
				@Override
				public void onIdle(SessionEvent event) {
				}
				@Override
				public void onError(SessionEvent event) {
					showError(event.getText());
				}
			});
			document.setTimeout(0);
		} catch (FtpException e) {
			// Shows the error, opens a factory reset dialog with a null second argument, and exits
			// with status 0 once setVisible returns.
			JOptionPane.showMessageDialog(frame, StringResources.getString("Crew.16"), 
			          StringResources.getString("Crew.17"), JOptionPane.ERROR_MESSAGE);
			new FactoryResetDialog(this, null).setVisible(true);
			System.exit(0);
		}
	}
	/**
	 * Must follow construction. The session is opened before the license startup checks run.
	 */
	public void start() {
		openDocument();
		sessionState.runStartupChecks();
	}
	
	/**
	 * Passes the view, or its scene view, to six managers, so they act on the given MainView.
	 */
	public void refreshViews(MainView mainView) {
		drillController.attachListeners(mainView.getSceneView());
		drillFiler.setView(mainView);
		analyzerManager.setScene(mainView);
		selectionHandler.registerListener(mainView.getSceneView());
		undoManager.install(mainView);
		autoSaveManager.setView(mainView);
	}
	
	public HelpTracker getHelpTracker() {
		return helpTracker;
	}
	public Session getSession() {
		return document;
	}
	public PrintJob getPrintJob() {
		return printJob;
	}
	public StartupManager getStartupManager() {
		return startupManager;
	}
	/**
	 * Returns the LicenseChecker, which the field and getter name sessionState.
	 */
	public LicenseChecker getSessionState() {
		return sessionState;
	}
	
	public AppSettings getAppSettings() {
		return appSettings;
	}
	public AppPaths getAppPaths() {
		return appPaths;
	}
	public WebLinks getWebLinks() {
		return webLinks;
	}
	/**
	 * Returns the scene settings, not the drill controller held in drillController.
	 */
	public SceneSettings getSceneSettings() {
		return sceneSettings;
	}
	public UndoManager getUndoManager() {
		return undoManager;
	}
	public DrillFiler getDrillFiler() {
		return drillFiler;
	}
	public DisplayHelper getDisplayHelper() {
		return displayHelper;
	}
	public UpdateManager getUpdateManager() {
		return updateManager;
	}
	public AnalyzerManager getAnalyzerManager() {
		return analyzerManager;
	}
	public SelectionHandler getSelectionHandler() {
		return selectionHandler;
	}
	public KeyBindings getKeyBindings() {
		return keyBindings;
	}
	public ExternalFilesManager getExternalFilesManager() {
		return externalFilesManager;
	}
	public UpdateChecker getUpdateChecker() {
		return updateChecker;
	}
	public RealViewStartupAssistant getRealViewStartupAssistant() {
		return realViewStartupAssistant;
	}
	public RangeWorker getRangeWorker() {
		return rangeWorker;
	}
	public Workspace getWorkspace() {
		return workspace;
	}
	public AutoSaveManager getAutoSaveManager() {
		return autoSaveManager;
	}

}
