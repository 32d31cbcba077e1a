package py3d;

import app.AppSettings;
import app.camera.WorldListener;
import app.core.AppWindow;
import app.core.LicenseChecker;
import app.drill.Drill;
import app.graph.StageView;
import app.view.EventBus;

import config.FileUtils;
import config.Platform;

import com.apple.eawt.Application;

import java.awt.AWTEvent;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.ToolTipManager;

import net.roydesign.mac.MRJAdapter;

import core.Messages;

public class TheaterWindow
extends JFrame
{
	/**
	 * Created before the other fields because the stage view and the app window below take it; field
	 * initializers run in the order written.
	 */
	private EventBus eventBus = new EventBus((String) null);

	private Drill drill = new Drill();
	/**
	 * Package-private so the listener classes in this package can reach the stage view and the main
	 * view directly.
	 */
	StageView stageView = new StageView(drill, eventBus);
	private AppWindow appWindow = new AppWindow(this, drill, stageView, eventBus);
	/** The actions of the visuals editor's utility tab (reality map, flip segments, body colours). */
	public app.visuals.VisualsUtilities colorSettings = new app.visuals.VisualsUtilities(appWindow, stageView, drill);
	MainView mainView = null;

	public MainMenu menuBar = null;

	/**
	 * The same menu bar, under the name the auto-save reads: its save timer runs the Save command.
	 */
	public MainMenu actions = null;

	private String fileNameFromCommandLine = null;

	private boolean previousStartupUnfinished = false;

	/**
	 * Listens to the perspective view while it is being opened
	 */
	private final WorldListener viewListener = new ProjectEventHandler(this);

	/**
	 * No code in this class reads or writes this field.
	 */
	long timestamp = 0L;

	/**
	 * Builds the window; the given file is opened once startup has finished.
	 */
	public TheaterWindow(String passedFileName) {
		try{
			System.out.println("TEST_NEW_PERFORMER_FIX enabled for testing.");
			System.out.println("TEST_TEXTPROP_PRINT_SIZE enabled for testing.");
			System.out.println("TEST_PRINT_FONT_SIZE enabled for testing.");
			System.out.println("TEST_COMPOUND_PUSH_PATCH enabled for testing.");
			System.out.println("TEST_PLAY_PLAY_PATCH enabled for testing.");

			// The flag is read before it is written, so this run sees the value left by the
			// previous run.
			this.previousStartupUnfinished = appWindow.getAppSettings().isStartupStatus(AppSettings.STARTUP_BEGUN);
			appWindow.getAppSettings().setStartupStatus(AppSettings.STARTUP_BEGUN);

			String locale = appWindow.getAppSettings().getDisplayString("Language", "default");
			Messages.setLanguage(locale);
			widgets.WidgetTexts.setLanguage(locale);
			tools.ToolTexts.setLanguage(locale);

			setIconImage(this.getToolkit().getImage(appWindow.getAppPaths().getResource("icon16.png")));

			this.fileNameFromCommandLine = passedFileName;

			// The main view has to exist before the menu bar, which is built around it.
			mainView = new MainView(this,drill, stageView, appWindow);

			menuBar = new MainMenu(mainView, drill, stageView, appWindow);
			actions = menuBar;

			this.setJMenuBar(menuBar);

			initWindow();
		}
		catch (Exception e)
		{
			// Any failure while building the window shows an error, opens the factory reset dialog and
			// then exits the process with status 0.
			JOptionPane.showMessageDialog(this, Messages.get("Theater.9"),
					Messages.get("Theater.10"), JOptionPane.ERROR_MESSAGE);
			new app.settings.FactoryResetDialog(appWindow, drill).setVisible(true);
			e.printStackTrace();
			System.exit(0);
		}
	}

	/**
	 * Sets up the tooltips, the layout and the window, component and quit
	 * listeners, including the quit handler on a Mac.
	 */
	private void initWindow() {
		// Tooltips appear after 1 second, hide after 1.5 seconds and reappear without delay for 5
		// seconds after one is hidden.
		ToolTipManager.sharedInstance().setInitialDelay(1000);
		ToolTipManager.sharedInstance().setDismissDelay(1500);
		ToolTipManager.sharedInstance().setReshowDelay(5000);
		// Heavyweight tooltips so they are not hidden behind heavyweight components such as the 3D
		// canvas.
		ToolTipManager.sharedInstance().setLightWeightPopupEnabled(false);

		// With a null layout the content pane does not place its children; resize and move events
		// are passed to the main view instead.
		this.getContentPane().setLayout(null);
		this.addWindowListener(new WindowCloseListener(this));

		if (Platform.isMac() && Platform.hasQuitHandler()) {
			//on a Mac, route the application menu's Quit here
			Application.getApplication().setQuitHandler(new QuitRequestHandler(this));
		}

		addComponentListener(new ComponentResizeListener(this));
		addComponentListener(new ComponentMoveListener(this));

		// A second quit route besides the handler above; both end in handleQuit.
		MRJAdapter.addQuitApplicationListener(new QuitActionListener(this));
	}

	/**
	 * Finishes startup once the window is shown: installs the key handling,
	 * prepares the main view, opens the startup file and starts the devices.
	 */
	final void loadScene() {
		updateTitle();

		installKeyListener();
		showAboutDialog();

		// The main view is set up in a fixed order: listeners and window bounds first, then the
		// floating tools and the toolbar, and last the saved panel places.
		mainView.attachListeners();
		mainView.restoreWindowBounds();
		mainView.createSelectionHistory();
		mainView.createVisualsTool();
		mainView.createOverview();
		mainView.restoreMideTor();
		mainView.refreshToolBar();
		mainView.fitToScreen();

		if (this.previousStartupUnfinished)
		{
			// The previous run stopped before its startup finished: the panels go back to their
			// default places.
			mainView.relayout(true);
		}
		else
		{
			mainView.layoutAll();
		}

		// Marks in the preferences that startup got this far.
		appWindow.getAppSettings().setStartupStatus(AppSettings.STARTUP_DONE);

		// The drill gets its grid before a file is read into it: reading clears the drill first.
		appWindow.getDrillFiler().newDrill(this.drill);
		// A null name means no file was given on the command line; autoStart.3dj, the default
		// scene or the open dialog is used instead.
		openStartupFile(fileNameFromCommandLine);

		mainView.getStatusBar().repaint();
		mainView.layoutAll();

		// In player mode the editing menus stay hidden: onStartupFinished below sets every item
		// from the product flags.

		menuBar.onStartupFinished();

		appWindow.getAutoSaveManager().setActive();

	}

	/**
	 * Called by the Mac quit handlers.
	 */
	final void handleQuit() {
		menuBar.exit();
	}

	/**
	 * Rebuilds the menu state after the start-up manager closed a window.
	 */
	public void refreshMenuBar() {
		menuBar.updateMenuState();
		menuBar.repaint();
	}

	/**
	 * Builds the window title from the license information.
	 */
	public void updateTitle() {
		LicenseChecker q = appWindow.getSessionState();

		String theTitle = " " + q.getProductName();

		if (q.isRestricted()) {
			theTitle += Messages.get("Theater.12");
		}

		if (q.hasExpiry()) {
			// The remaining time is added to the title and followed by a closing parenthesis.
			theTitle += Messages.get("Theater.15") + q.getExpiryDate(3) + ")";
		}

		// Player mode shows only the edition; the other modes show the version as well.
		if (q.hasProductFlag(LicenseChecker.productDrillPlayer)) {
			theTitle += "   " + q.getLicenseSummary(false);
		} else {
			theTitle += "   " + q.getLicenseSummary(false) + "   " + appWindow.getAppSettings().getVersionInfo().version;
		}

		this.setTitle(theTitle);

	}

	/**
	 * Opens the .3dj or .3dz file given at startup; otherwise autoStart.3dj if
	 * it exists, else the default scene or the menu bar's open dialog.
	 */
	private void openStartupFile(String fileName) {
		// Only a name ending in .3dj or .3dz counts as a scene file; any other name falls through
		// to autoStart.3dj and the other fallbacks.
		boolean is3DXObject = false;
		if (fileName != null) {
			if (FileUtils.hasExtension(fileName, ".3dj")) {
				is3DXObject = true;
			}
			if (FileUtils.hasExtension(fileName, ".3dz")) {
				is3DXObject = true;
			}

		}
		if (is3DXObject) {
			try {
				appWindow.getDrillFiler().loadFile(this.drill, fileName, null, true);
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(this, Messages.get("Theater.20") + fileName,
						Messages.get("Theater.21"),
						JOptionPane.ERROR_MESSAGE);
			}
		} else if (FileUtils.exists(autoStartFile())) {
			try {
				appWindow.getDrillFiler().loadFile(this.drill,
						autoStartFile(), null, true);
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(this, Messages.get("Theater.22")
						+ "autoStart.3dj",
						Messages.get("Theater.23"), JOptionPane.ERROR_MESSAGE);
			}
		} else if (appWindow.getSessionState().hasProductFlag(LicenseChecker.productMask)) {
			appWindow.getDrillFiler().newDrill(this.drill);
		} else {
			menuBar.openDocument();
		}

	}

	/**
	 * The start-up drill in the user's documents folder.
	 */
	private String autoStartFile() {
		return new File(appWindow.getAppPaths().getUserDocumentsPath(), "autoStart.3dj").getPath();
	}

	/**
	 * Shows the About dialog unless the license suppresses it.
	 */
	private void showAboutDialog() {
		if (!appWindow.getSessionState().isFullyRegistered()) {
			// Shown once the start-up has finished, so the modal dialog does not hold it up.
			java.awt.EventQueue.invokeLater(() -> new app.dialogs2.AboutDialog(this, appWindow).setVisible(true));
		}

	}

	public void paint(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
				RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_RENDERING,
				RenderingHints.VALUE_RENDER_QUALITY);
		// The rendering hints are set before super.paint so the painted children use them.
		super.paint(g);
		// The menu bar is repainted after every paint of the window.
		this.menuBar.repaint();
	}

	protected void processHierarchyEvent(HierarchyEvent e) {
		System.out.println("HierarchyEvent:" + e);
	}

	protected void processWindowEvent(WindowEvent we) {
		int id = we.getID();

		switch (we.getID()) {
		case WindowEvent.WINDOW_OPENED:
			// All setup that needs a visible window runs on WINDOW_OPENED and not in the
			// constructor.
			appWindow.start();

			appWindow.getAppSettings().getPrefs()
			.addSettingsListener(new LicenseCheckListener(this));

			appWindow.getStartupManager().prepareEnvironment(this.mainView, this.menuBar,
					this.stageView);

			TheaterWindow.this.drill.setSettings(appWindow
					.getAppSettings().getDefaults());

			// An install that is not registered yet was offered the activator by the start-up
			// checks in start() above.

			// If the perspective view is unsupported or turned off in the preferences, loadScene
			// is started by the timer; otherwise it waits for viewListener.
			if ( appWindow.getRealViewStartupAssistant()
				 .handleLockupTrace(this.mainView.getInfoView()
					.getRenderPanel())
				)
			{
				new DelayedLaunchTimer(this).startTimer();
			}
			else
			{

				if (appWindow.getAppSettings()
						.getDisplayBool("PerspectiveView", true)) {
					// The listener is added before attach() so the opened event is not missed.
					this.mainView.getInfoView().addRenderListener(viewListener);
					this.mainView.getInfoView().attach();

				} else {

					new DelayedLaunchTimer(this).startTimer();
				}
			}
			break;

		// super.processWindowEvent is never called, so registered window listeners do not receive
		// events; WINDOW_CLOSING is handled here directly.
		case WindowEvent.WINDOW_CLOSING:
			menuBar.exit();
			break;
		}

	}

	void handleResize(ComponentEvent e) {
		mainView.layoutAll();
	}

	final void handleMove(ComponentEvent componentEvent) {
		this.mainView.keepWindowOnScreen();
	}

	private void installKeyListener() {
		Toolkit.getDefaultToolkit().addAWTEventListener(new GlobalKeyListener(this),
				AWTEvent.KEY_EVENT_MASK);
	}

	void handleKeyEvent(KeyEvent event) {

		// Only KEY_PRESSED is handled; KEY_RELEASED and KEY_TYPED events return here.
		if (event.getID() != KeyEvent.KEY_PRESSED) {
			return;
		}

		// ESC cancels the canvas action no matter where focus is, before the other checks.
		if (event.getKeyCode() == KeyEvent.VK_ESCAPE) { // ESC
			mainView.getWorkArea().cancelTools();
		}

		if (texttemplate.Messages.class.isInstance(event
				.getSource())) {

			// A copy of the event with the canvas as its source, so the canvas handles it as if it
			// had focus.
			KeyEvent ke = new KeyEvent(mainView.getWorkArea().getStageCanvas(),
					event.getID(),
					event.getWhen(),
					event.getModifiers(),
					event.getKeyCode(),
					event.getKeyChar());

			mainView.getWorkArea().getStageCanvas().dispatchEvent(ke);

			menuBar.clickAcceleratorItem(event.getKeyCode(),
					event.getModifiers());

		} else if (mainView.isInMideTor((Container) event
				.getSource())) {

			if (mainView.getMideTor().isEnabled()) {

				if (event.getKeyCode() == java.awt.event.KeyEvent.VK_LEFT) {

				} else if (event.getKeyCode() == java.awt.event.KeyEvent.VK_RIGHT) {

				} else if (event.getKeyCode() == java.awt.event.KeyEvent.VK_UP) {

				} else if (event.getKeyCode() == java.awt.event.KeyEvent.VK_DOWN) {

				} else if (event.getKeyCode() == java.awt.event.KeyEvent.VK_HOME) {

				} else if (event.getKeyCode() == java.awt.event.KeyEvent.VK_END) {

				} else if (event.getKeyCode() == java.awt.event.KeyEvent.VK_TAB) {

				} else if (event.getKeyCode() == java.awt.event.KeyEvent.VK_PAGE_UP) {

				} else if (event.getKeyCode() == java.awt.event.KeyEvent.VK_PAGE_DOWN) {

				} else if
				(event.getKeyCode() == java.awt.event.KeyEvent.VK_ACCEPT) {

				} else if (event.getKeyCode() == java.awt.event.KeyEvent.VK_COPY) {

				} else if (event.getKeyCode() == java.awt.event.KeyEvent.VK_CUT) {

				} else if (event.getKeyCode() == java.awt.event.KeyEvent.VK_PASTE) {

				}

			}

		}


		else if (this.mainView.isInClassicViewWindow((Container) event
				.getSource())) {

			menuBar.clickAcceleratorItem(event.getKeyCode(),
					event.getModifiers());

		} else if (this.mainView.isInOverviewWindow((Container) event
				.getSource())) {

			KeyEvent ke = new KeyEvent(mainView.getWorkArea().getStageCanvas(),
					event.getID(),
					event.getWhen(),
					event.getModifiers(),
					event.getKeyCode(),
					event.getKeyChar());

			mainView.getWorkArea().getStageCanvas().dispatchEvent(ke);

			// Tool events go to the canvas and are also redispatched to the window.
			this.dispatchEvent(ke);

		} else if (this.mainView.isInSelectionHistory((Container) event
				.getSource())) {

			KeyEvent ke = new KeyEvent(mainView.getWorkArea().getStageCanvas(),
					event.getID(),
					event.getWhen(),
					event.getModifiers(),
					event.getKeyCode(),
					event.getKeyChar());

			mainView.getWorkArea().getStageCanvas().dispatchEvent(ke);

		} else if (this.mainView.isInVisuals((Container) event
				.getSource())) {

			KeyEvent ke = new KeyEvent(mainView.getWorkArea().getStageCanvas(),
					event.getID(),
					event.getWhen(),
					event.getModifiers(),
					event.getKeyCode(),
					event.getKeyChar());

			// Delete in a list or tree is not passed on to the canvas.
			if (ke.getKeyCode() != KeyEvent.VK_DELETE) {
				mainView.getWorkArea().getStageCanvas().dispatchEvent(ke);
			}

		} else if (this.mainView.isInMainLayers((Container) event
				.getSource())) {

			KeyEvent ke = new KeyEvent(mainView.getWorkArea().getStageCanvas(),
					event.getID(),
					event.getWhen(),
					event.getModifiers(),
					event.getKeyCode(),
					event.getKeyChar());

			if (ke.getKeyCode() != KeyEvent.VK_DELETE) {
				mainView.getWorkArea().getStageCanvas().dispatchEvent(ke);
			}

		}

	}

	public void quit() {
		this.menuBar.exit();
	}

}
