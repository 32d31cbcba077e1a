package py3d;

import view.ViewListener;

import util.Platform;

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

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.ToolTipManager;

import net.roydesign.mac.MRJAdapter;

import config.Settings;

import core.PreferenceKeys;
import core.Environment;
import core.Messages;
import core.LicenseInfo;

import stage.Scene;
import stage.SceneElement;

import ui.UserInterface;

public class TheaterWindow
extends JFrame
{
	/**
	 * Created before the other fields because the scene and the environment below take it; field
	 * initializers run in the order written.
	 */
	private Settings settings = new Settings((String) null);

	private UserInterface userInterface = new UserInterface();
	/**
	 * Package-private so the listener classes in this package can reach the scene and the canvas
	 * panel directly.
	 */
	Scene scene = new Scene(userInterface, settings);
	private Environment environment = new Environment(this, userInterface, scene, settings);
	CanvasPanel canvasPanel = null;

	public TheaterMenuBar menuBar = null;

	private String fileNameFromCommandLine = null;

	private boolean autoLoadOnStartup = false;

	/**
	 * Listens to the perspective view while it is being opened
	 */
	private final ViewListener viewListener = new ProjectEventHandler(this);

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
			this.autoLoadOnStartup = environment.getPreferences().readFlag(PreferenceKeys.AUTO_LOAD);
			environment.getPreferences().writeFlag(PreferenceKeys.AUTO_LOAD);

			String locale = environment.getPreferences().getString("Language", "default");
			Messages.setLanguage(locale);
			widgets.WidgetTexts.setLanguage(locale);
			tools.ToolTexts.setLanguage(locale);

			setIconImage(this.getToolkit().getImage(environment.getFiles().getResource("icon16.png")));

			this.fileNameFromCommandLine = passedFileName;

			// The canvas panel has to exist before the menu bar, which is built around it.
			canvasPanel = new CanvasPanel(this,userInterface, scene, environment);

			menuBar = new TheaterMenuBar(canvasPanel, userInterface, scene, environment);

			this.setJMenuBar(menuBar);

			initWindow();
		}
		catch (Exception e)
		{
			// Any failure while building the window shows an error, opens the settings dialog and
			// then exits the process with status 0.
			new JOptionPane();
			JOptionPane.showMessageDialog(this, Messages.get("Theater.9"),
					Messages.get("Theater.10"), JOptionPane.ERROR_MESSAGE);
			new preferences.SettingsDialog(environment, null).setVisible(true);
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
		// are passed to the canvas panel instead.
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
	 * prepares the canvas panel, opens the startup file and starts the devices.
	 */
	final void loadScene() {
		updateTitle();

		installKeyListener();
		showAboutDialog();

		// The canvas panel is set up in a fixed order: camera and lights first, then stage,
		// toolbar, panels, controls and listeners.
		canvasPanel.initCamera();
		canvasPanel.initLights();
		canvasPanel.initStage();
		canvasPanel.initToolbar();
		canvasPanel.initPanels();
		canvasPanel.initControls();
		canvasPanel.initListeners();

		if (this.autoLoadOnStartup)
		{
			canvasPanel.startWithAutoLoad(true);
		}
		else
		{
			canvasPanel.startEmpty();
		}

		// Marks in the preferences that startup got this far.
		environment.getPreferences().writeFlag(PreferenceKeys.STARTUP_DONE);

		// A null name means no file was given on the command line; autoStart.3dj, the default
		// scene or the open dialog is used instead.
		openStartupFile(fileNameFromCommandLine);

		canvasPanel.getStatusBar().refresh();
		canvasPanel.layoutComponents();

		// In player mode the playback controls are locked.
		if (environment.getLicense().hasFeature(LicenseInfo.PLAYER_MODE)) {
			canvasPanel.getPlaybackControls().lock();
		}

		canvasPanel.finishStartup();

		menuBar.refreshItems();

		environment.getDevices().start();

		// Clears the current scene element once startup has finished.
		scene.setCurrent((SceneElement)null);

	}

	/**
	 * Called by the Mac quit handlers.
	 */
	final void handleQuit() {
		menuBar.quit();
	}

	/**
	 * Builds the window title from the license information.
	 */
	public void updateTitle() {
		LicenseInfo q = environment.getLicense();

		String theTitle = " " + q.getTitleName();

		if (q.isDemo()) {
			theTitle += Messages.get("Theater.12");
		}

		if (q.isTimeLimited()) {
			// The remaining time is added to the title and followed by a closing parenthesis.
			theTitle += Messages.get("Theater.15") + q.getRemaining(3) + ")";
		}

		// Player mode shows only the edition; the other modes show the version as well.
		if (q.hasFeature(LicenseInfo.PLAYER_MODE)) {
			theTitle += "   " + q.getEdition(false);
		} else {
			theTitle += "   " + q.getEdition(false) + "   " + q.getVersion(true);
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
			if (util.FileUtil.hasExtension(fileName, ".3dj")) {
				is3DXObject = true;
			}
			if (util.FileUtil.hasExtension(fileName, ".3dz")) {
				is3DXObject = true;
			}

		}
		if (is3DXObject) {
			try {
				environment.getSceneLoader().open(this.userInterface, fileName, null, true);
			} catch (Exception ex) {
				new JOptionPane();
				JOptionPane.showMessageDialog(this, Messages.get("Theater.20") + fileName,
						Messages.get("Theater.21"),
						JOptionPane.ERROR_MESSAGE);
			}
		} else if (util.FileUtil.exists(environment.getFiles().getUserFile("autoStart.3dj"))) {
			try {
				environment.getSceneLoader().open(this.userInterface,
						environment.getFiles().getUserFile("autoStart.3dj"), null, true);
			} catch (Exception ex) {
				new JOptionPane();
				JOptionPane.showMessageDialog(this, Messages.get("Theater.22")
						+ "autoStart.3dj",
						Messages.get("Theater.23"), JOptionPane.ERROR_MESSAGE);
			}
		} else if (environment.getLicense().hasFeature(LicenseInfo.DEFAULT_SCENE)) {
			environment.getSceneLoader().openDefault(this.userInterface);
		} else {
			menuBar.showOpenDialog();
		}

	}

	/**
	 * Shows the About dialog unless the license suppresses it.
	 */
	private void showAboutDialog() {
		if (!environment.getLicense().isAboutSuppressed()) {
			new app.dialogs2.AboutDialog(this, environment,
					environment.getSystemInfo().getSummary()).display();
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
			environment.initialize();

			environment.getPreferences().getNotifier()
			.addListener(new LicenseCheckListener(this));

			environment.getViewRegistry().register(this.canvasPanel, this.menuBar,
					this.scene);

			TheaterWindow.this.userInterface.applyPreferences(environment
					.getPreferences().getValues());

			if (environment.getLicense().needsWizard()) {
				new wizard.StartupWizard(this, environment).run(true);
			}

			// If the perspective view is unsupported or turned off in the preferences, loadScene
			// is started by the timer; otherwise it waits for viewListener.
			if ( environment.getViewChecker()
				 .isUnsupported(this.canvasPanel.getPerspectiveView()
					.getView())
				)
			{
				new DelayedLaunchTimer(this).startTimer();
			}
			else
			{

				if (environment.getPreferences()
						.getBoolean("PerspectiveView", true)) {
					// The listener is added before open() so the opened event is not missed.
					this.canvasPanel.getPerspectiveView().addViewListener(viewListener);
					this.canvasPanel.getPerspectiveView().open();

				} else {

					new DelayedLaunchTimer(this).startTimer();
				}
			}
			break;

		// super.processWindowEvent is never called, so registered window listeners do not receive
		// events; WINDOW_CLOSING is handled here directly.
		case WindowEvent.WINDOW_CLOSING:
			menuBar.quit();
			break;
		}

	}

	void handleResize(ComponentEvent e) {
		canvasPanel.onResize();
	}

	final void handleMove(ComponentEvent componentEvent) {
		this.canvasPanel.onMove();
	}

	private void installKeyListener() {
		Toolkit.getDefaultToolkit().addAWTEventListener(new GlobalKeyListener(this),
				AWTEvent.KEY_EVENT_MASK);
	}

	void handleKeyEvent(KeyEvent eventXXX) {

		// Only KEY_PRESSED is handled; KEY_RELEASED and KEY_TYPED events return here.
		if (eventXXX.getID() != KeyEvent.KEY_PRESSED) {
			return;
		}

		// ESC cancels the canvas action no matter where focus is, before the other checks.
		if (eventXXX.getKeyCode() == 27) { // ESC
			canvasPanel.getCanvas().cancelAction();
		}

		if (controls.ShortcutPanel.class.isInstance(eventXXX
				.getSource())) {

			// A copy of the event with the canvas as its source, so the canvas handles it as if it
			// had focus.
			KeyEvent ke = new KeyEvent(canvasPanel.getCanvas(),
					(int) eventXXX.getID(), // event.getID()
					(long) eventXXX.getWhen(), // event.getWhen()
					(int) eventXXX.getModifiers(), // event.getModifiers()
					(int) eventXXX.getKeyCode(), // event.getKeyCode()
					(char) eventXXX.getKeyChar()); // event.getKeyChar()

			canvasPanel.getCanvas().dispatchEvent(ke);

			menuBar.handleShortcut(eventXXX.getKeyCode(),
					eventXXX.getModifiers());

		} else if (canvasPanel.isEditorPart((Container) eventXXX
				.getSource())) {

			if (canvasPanel.getEditor().isEnabled()) {

				if (eventXXX.getKeyCode() == java.awt.event.KeyEvent.VK_LEFT) {

				} else if (eventXXX.getKeyCode() == java.awt.event.KeyEvent.VK_RIGHT) {

				} else if (eventXXX.getKeyCode() == java.awt.event.KeyEvent.VK_UP) {

				} else if (eventXXX.getKeyCode() == java.awt.event.KeyEvent.VK_DOWN) {

				} else if (eventXXX.getKeyCode() == java.awt.event.KeyEvent.VK_HOME) {

				} else if (eventXXX.getKeyCode() == java.awt.event.KeyEvent.VK_END) {

				} else if (eventXXX.getKeyCode() == java.awt.event.KeyEvent.VK_TAB) {

				} else if (eventXXX.getKeyCode() == java.awt.event.KeyEvent.VK_PAGE_UP) {

				} else if (eventXXX.getKeyCode() == java.awt.event.KeyEvent.VK_PAGE_DOWN) {

				} else if
				(eventXXX.getKeyCode() == java.awt.event.KeyEvent.VK_ACCEPT) {

				} else if (eventXXX.getKeyCode() == 65485) {

				} else if (eventXXX.getKeyCode() == 65489) {

				} else if (eventXXX.getKeyCode() == 65487) {

				}

			}

		}


		else if (this.canvasPanel.isMenuPart((Container) eventXXX
				.getSource())) {

			menuBar.handleShortcut(eventXXX.getKeyCode(),
					eventXXX.getModifiers());

		} else if (this.canvasPanel.isToolPart((Container) eventXXX
				.getSource())) {

			KeyEvent ke = new KeyEvent(canvasPanel.getCanvas(),
					(int) eventXXX.getID(), // event.getID()
					(long) eventXXX.getWhen(), // event.getWhen()
					(int) eventXXX.getModifiers(), // event.getModifiers()
					(int) eventXXX.getKeyCode(), // event.getKeyCode()
					(char) eventXXX.getKeyChar()); // event.getKeyChar()

			canvasPanel.getCanvas().dispatchEvent(ke);

			// Tool events go to the canvas and are also redispatched to the window.
			this.dispatchEvent(ke);

		} else if (this.canvasPanel.isViewPart((Container) eventXXX
				.getSource())) {

			KeyEvent ke = new KeyEvent(canvasPanel.getCanvas(),
					(int) eventXXX.getID(), // event.getID()
					(long) eventXXX.getWhen(), // event.getWhen()
					(int) eventXXX.getModifiers(), // event.getModifiers()
					(int) eventXXX.getKeyCode(), // event.getKeyCode()
					(char) eventXXX.getKeyChar()); // event.getKeyChar()

			canvasPanel.getCanvas().dispatchEvent(ke);

		} else if (this.canvasPanel.isListPart((Container) eventXXX
				.getSource())) {

			KeyEvent ke = new KeyEvent(canvasPanel.getCanvas(),
					(int) eventXXX.getID(), // event.getID()
					(long) eventXXX.getWhen(), // event.getWhen()
					(int) eventXXX.getModifiers(), // event.getModifiers()
					(int) eventXXX.getKeyCode(), // event.getKeyCode()
					(char) eventXXX.getKeyChar()); // event.getKeyChar()

			// Key code 127 is VK_DELETE; Delete in a list or tree is not passed on to the canvas.
			if (ke.getKeyCode() != 127) {
				canvasPanel.getCanvas().dispatchEvent(ke);
			}

		} else if (this.canvasPanel.isTreePart((Container) eventXXX
				.getSource())) {

			KeyEvent ke = new KeyEvent(canvasPanel.getCanvas(),
					(int) eventXXX.getID(), // event.getID()
					(long) eventXXX.getWhen(), // event.getWhen()
					(int) eventXXX.getModifiers(), // event.getModifiers()
					(int) eventXXX.getKeyCode(), // event.getKeyCode()
					(char) eventXXX.getKeyChar()); // event.getKeyChar()

			if (ke.getKeyCode() != 127) {
				canvasPanel.getCanvas().dispatchEvent(ke);
			}

		}

	}

	public void quit() {
		this.menuBar.quit();
	}

}
