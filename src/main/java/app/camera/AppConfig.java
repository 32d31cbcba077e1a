package app.camera;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import com.jme3.app.SimpleApplication;
import com.jme3.asset.AssetNotFoundException;
import com.jme3.asset.plugins.FileLocator;
import com.jme3.cinematic.events.CinematicEvent;
import com.jme3.font.BitmapText;
import com.jme3.input.KeyInput;
import com.jme3.input.MouseInput;
import com.jme3.input.controls.KeyTrigger;
import com.jme3.input.controls.MouseAxisTrigger;
import com.jme3.input.controls.MouseButtonTrigger;
import com.jme3.light.AmbientLight;
import com.jme3.light.DirectionalLight;
import com.jme3.light.SpotLight;
import com.jme3.material.Material;
import com.jme3.math.ColorRGBA;
import com.jme3.math.FastMath;
import com.jme3.math.Quaternion;
import com.jme3.math.Vector3f;
import com.jme3.renderer.Camera;
import com.jme3.renderer.Caps;
import com.jme3.scene.Geometry;
import com.jme3.scene.Node;
import com.jme3.scene.Spatial;
import com.jme3.scene.shape.Box;
import com.jme3.scene.shape.Cylinder;
import com.jme3.scene.shape.Quad;
import com.jme3.system.JmeContext;
import com.jme3.system.awt.AwtPanel;
import com.jme3.system.awt.AwtPanelsContext;
import com.jme3.system.awt.PaintMode;
import com.jme3.texture.Texture;

import app.coords.Vector2;
import app.drill.Drill;
import app.view.EventBus;
import config.IniFile;

/**
 * The RealView world: the jME3 application behind the 3D view of a drill. It holds the scene
 * (models, ground, overlays), the lights, the camera views, the asset catalogues read from
 * realViewAssets.ini and the cinematic that plays the drill. Where the machine gives an OpenGL
 * context the scene is drawn into an AWT panel; otherwise it runs in jME's headless context, where
 * the scene, cameras and cinematics still run but nothing is drawn.
 * <p>
 * Methods taking a "queued" flag keep it for their callers; every scene change runs on the render
 * thread once the world is running (at once when called there or before the world runs).
 */
public class AppConfig extends SimpleApplication {
	private static final Logger LOG = Logger.getLogger(AppConfig.class.getName());
	public static boolean debug = false;
	public static boolean DEBUG = false;

	// ------------------------------------------------------------------ scene
	/** The jME root node, asset manager and input manager, open to the world's helper classes. */
	public Node rootNode = super.rootNode;
	/**
	 * These shadow the superclass fields and stay null until simpleInitApp copies them, so methods
	 * that need assets check for null first.
	 */
	public com.jme3.asset.AssetManager assetManager;
	public com.jme3.input.InputManager inputManager;
	public Node modelNode = new Node("Models");
	public Node groundNode = new Node("Ground");
	/** The node of the 2D overlay (labels, view borders): the GUI node. */
	public Node overlayNode;
	/** The scene the camera views show: the root node. */
	public Node sceneNode;
	public Node pivot = new Node("Pivot");
	public final CameraRig cameraRig = new CameraRig();
	public Camera camera;

	public DirectionalLight sunLight, fillLight;
	public AmbientLight ambientLight;
	public SpotLight spotA, spotB, spotC, spotD;
	/**
	 * Spot cone angles are in degrees.
	 */
	public float spotInnerDeg = 15f, spotOuterDeg = 35f, spotRange = 300f;
	public Geometry shadowDisc;
	public Spatial focusSpatial;
	public final FocusController focusController = new FocusController();

	// ------------------------------------------------------------------ assets
	public String basePath = "";
	public String assetDir = "";
	public IniFile assetIni;
	public final LoadProgress loader = new LoadProgress();
	public IniLoader textureLoader, materialLoader, animationLoader, modelLoader, equipmentLoader;
	private final AssetList assetList = new AssetList(this);
	private final ViewAssetList viewAssets = new ViewAssetList(this);
	private final SkyList skyList = new SkyList(this);
	private final VenueList venueList = new VenueList(this);
	private final PropList propList = new PropList(this);
	private TextureList defaultTextures = new TextureList();
	private final SpatialRecycler recycler = new SpatialRecycler();
	private final Set<String> searchPaths = new HashSet<String>();

	// ------------------------------------------------------------------ state
	public volatile boolean ready = false;
	StartupTimeout startupTimeout;
	public final Vector<WorldListener> listeners = new Vector<WorldListener>();
	public final Hashtable<String, KeyBinding> keyBindings = new Hashtable<String, KeyBinding>();
	public boolean shiftDown, ctrlDown, altDown, metaDown;
	public boolean leftButtonActive, rightButtonActive;
	public Drill drill;
	public EventBus coords;
	public CinematicController schedule;

	private CameraViewList views;
	private ItemList overlays;
	private Geometry cursor;
	private Spatial currentSky, currentVenue;
	private Geometry surface, ground, cover;
	private Thread renderThread;
	/**
	 * Starts true and stays true until start() chooses OpenGL; a failed OpenGL start sets it back.
	 */
	private volatile boolean headless = true;
	private volatile boolean running = false;
	private volatile boolean busy = false;
	/**
	 * Only read and written inside the synchronized renderLock.
	 */
	private boolean renderLocked = false;
	private boolean shadowsEnabled = true;
	private boolean showCameraName = true;
	private boolean performanceDialogOpen = false;
	private String[] hudLines = new String[0];
	private BitmapText hud;
	private int renderMode = 0;
	private long frameCount = 0;
	/**
	 * Prefers the canvas size once the canvas has a width, so the window fits the render size
	 * given to start.
	 */
	private final JPanel contentPane = new JPanel(new BorderLayout()) {
		@Override
		public java.awt.Dimension getPreferredSize() {
			return canvas.getSize().width > 0 ? canvas.getSize() : super.getPreferredSize();
		}
	};
	/**
	 * A placeholder until attachPanel swaps in the OpenGL panel.
	 */
	private Component canvas = new Canvas();
	private AwtPanel panel;
	/**
	 * Kept so views made before the panel exists are attached to it once it does.
	 */
	private final Vector<com.jme3.renderer.ViewPort> cameraViews = new Vector<com.jme3.renderer.ViewPort>();

	public AppConfig() {
		super();
		// rootNode was copied from SimpleApplication after its constructor ran, so these are jME's
		// own root and GUI nodes.
		sceneNode = rootNode;
		overlayNode = guiNode;
		// Each loader fills one catalogue from the assets table; the texture loader replaces the
		// default list instead of adding to it.
		textureLoader = ini -> defaultTextures = new TextureList(ini);
		materialLoader = ini -> {
			skyList.load(ini);
			venueList.loadFromIni(ini);
		};
		animationLoader = ini -> propList.load(ini);
		modelLoader = ini -> assetList.loadAssets(ini);
		equipmentLoader = ini -> viewAssets.load(ini);
		// The asset table and archive ship with the program resources; both are taken from there.
		String zip = new app.core.AppPaths().getResource("realViewAssets.zip");
		new app.core.AppPaths().getResource("realViewAssets.ini");
		// Assets are looked up beside the archive: the folder of the zip, ending in a separator.
		basePath = new File(zip).getParent() + File.separator;
		assetDir = basePath;
		contentPane.setBackground(Color.black);
		canvas.setBackground(Color.black);
		contentPane.add(canvas, BorderLayout.CENTER);
		// No jME settings dialog, and the world keeps updating when the window loses focus.
		setShowSettings(false);
		setPauseOnLostFocus(false);
	}

	/** Loads a catalogue of the world from the assets table. */
	public interface IniLoader {
		void load(IniFile ini);
	}

	/** Reports the stages of loading to the startup timeout, which watches the start. */
	public class LoadProgress {
		private int stage = 0;
		private int progress = 0;
		private boolean open = false;

		public void setStage(int stage, int delay) {
			this.stage = stage;
			// Any stage marks loading open until close() is called; the timeout hears of it only
			// once it exists.
			open = true;
			if (startupTimeout != null)
				startupTimeout.updateSlot(stage, delay);
		}

		public void setProgress(int value) {
			progress = value;
		}

		public int getStage() {
			return stage;
		}

		public int getProgress() {
			return progress;
		}

		public boolean isOpen() {
			return open;
		}

		public void close() {
			open = false;
		}
	}

	/** The orbit the press-box camera runs on around its target. */
	public class CameraRig {
		public Orbit orbit = new Orbit();
	}

	public class Orbit {
		private Vector3f target = new Vector3f();
		private Vector3f location = new Vector3f(0, 30, 70);

		public Vector3f getTarget() {
			// Copies, so callers cannot move the orbit by changing the result.
			return target.clone();
		}

		public Vector3f getLocation() {
			return location.clone();
		}

		/** Places the camera at the angle (radians) around the target, at the height and distance. */
		public void update(float angle, float height, float distance, boolean queued) {
			// Angle 0 puts the camera on the target's +z side: distance 70 gives (tx, height, tz +
			// 70); π/2 gives (tx + 70, height, tz). The height is absolute, not above the target.
			location = new Vector3f(target.x + FastMath.sin(angle) * distance, height,
					target.z + FastMath.cos(angle) * distance);
		}

		public void setTarget(Vector3f t) {
			target = t.clone();
		}
	}

	/** Holds the two small focus geometries the camera adjustment uses. */
	public class FocusController {
		public Node focusNode = new Node("Focus");
		private Geometry first, second;

		public void setFocusGeometries(Geometry a, Geometry b) {
			first = a;
			second = b;
			// Old geometries are detached first, so repeated calls never leave more than the two
			// given.
			focusNode.detachAllChildren();
			focusNode.attachChild(a);
			focusNode.attachChild(b);
		}

		public Geometry getFirst() {
			return first;
		}

		public Geometry getSecond() {
			return second;
		}
	}

	/** Hands out the performer models. */
	public class AvatarFactory {
		public Avatar createAvatar(int bodyId) {
			return assetList.getAssetOrFallback(bodyId);
		}
	}

	// ================================================================== life cycle
	/**
	 * Starts the world. With a display it first tries an OpenGL panel; without one, or when the
	 * panel cannot get a context, the world runs headless.
	 */
	public void start(int width, int height, int samples, boolean useShadows) {
		if (running)
			return;
		shadowsEnabled = useShadows;
		com.jme3.system.AppSettings s = new com.jme3.system.AppSettings(true);
		// Each side is at least 64 pixels (0 by 0 becomes 64 by 64); a negative sample count
		// becomes 0.
		s.setResolution(Math.max(width, 64), Math.max(height, 64));
		s.setSamples(Math.max(samples, 0));
		s.setAudioRenderer(null);
		s.setTitle("RealView");
		canvas.setSize(s.getWidth(), s.getHeight());
		// OpenGL is tried only with a display and without -Drealview.headless=true.
		boolean tryGl = !GraphicsEnvironment.isHeadless() && !Boolean.getBoolean("realview.headless");
		headless = !tryGl;
		if (tryGl)
			s.setCustomRenderer(AwtPanelsContext.class);
		setSettings(s);
		// Set before the context starts, so a second call returns at once.
		running = true;
		startupTimeout = null;
		new StartupTimeout(this, 0);
		if (tryGl) {
			// The context must exist before attachPanel, which checks its type.
			start(true);
			attachPanel();
		} else
			start(JmeContext.Type.Headless);
	}

	private void attachPanel() {
		// Swing components are changed only on the event thread.
		SwingUtilities.invokeLater(() -> {
			// After a fall back to headless the context is no AWT panels context, and no panel is
			// made.
			if (!(getContext() instanceof AwtPanelsContext))
				return;
			AwtPanelsContext ctx = (AwtPanelsContext) getContext();
			panel = ctx.createPanel(PaintMode.Accelerated);
			panel.setPreferredSize(canvas.getSize());
			ctx.setInputSource(panel);
			contentPane.remove(canvas);
			canvas = panel;
			contentPane.add(panel, BorderLayout.CENTER);
			contentPane.revalidate();
			enqueue(() -> {
				// Only the main view port takes over the panel's main framebuffer; the others draw
				// on top of it.
				panel.attachTo(true, viewPort);
				// The GUI pass keeps the scene's colours and clears only depth and stencil.
				guiViewPort.setClearFlags(false, true, true);
				panel.attachTo(false, guiViewPort);
				// Views added through attachView before the panel existed are attached now.
				for (com.jme3.renderer.ViewPort v : cameraViews)
					panel.attachTo(false, v);
				return null;
			});
		});
	}

	/** Shows a camera view made later in the panel, where the world draws into one. */
	public void attachView(com.jme3.renderer.ViewPort view) {
		if (view == null)
			return;
		// Stored even without a panel; adding the same view twice stores it twice.
		cameraViews.add(view);
		if (panel != null)
			panel.attachTo(false, view);
	}

	/** Falls back to the headless context when the OpenGL context cannot be created. */
	@Override
	public void handleError(String message, Throwable e) {
		LOG.log(Level.WARNING, message, e);
		// Only a failure before the world is ready, while OpenGL is being tried, falls back; a
		// later error, or one in headless mode, is reported as a start-up failure.
		if (!ready && !headless) {
			headless = true;
			final com.jme3.system.AppSettings s = new com.jme3.system.AppSettings(true);
			// Same settings without the AWT panels renderer, so the headless start does not try
			// OpenGL again.
			s.copyFrom(settings);
			s.setCustomRenderer(null);
			// A separate thread, because stop(true) waits for the render thread, which may be the
			// one calling here.
			new Thread(() -> {
				stop(true);
				setSettings(s);
				start(JmeContext.Type.Headless);
			}, "RealView headless start").start();
			return;
		}
		handleInitError(e instanceof Exception ? (Exception) e : new Exception(message, e));
	}

	@Override
	public void stop() {
		// Cleared before the context stops, so run() no longer queues tasks for a thread that is
		// ending.
		running = false;
		ready = false;
		if (startupTimeout != null)
			startupTimeout.stopTimer();
		super.stop();
	}

	@Override
	public void simpleInitApp() {
		// run() and flush() compare against this thread to decide whether to queue.
		renderThread = Thread.currentThread();
		assetManager = super.assetManager;
		inputManager = super.inputManager;
		camera = cam;
		// The default fly camera and key mappings are removed, so only the mappings of setupInput
		// apply.
		flyCam.setEnabled(false);
		inputManager.clearMappings();
		new SceneInitTask(this).initScene();
	}

	@Override
	public void simpleUpdate(float tpf) {
		frameCount++;
		// Each rendered frame ends an event, so the listeners (the scene director) update the scene.
		WorldEvent frameEvent = new WorldEvent(this);
		fire(() -> {
			// A copy is walked, so a listener may add or remove listeners while being called.
			for (WorldListener l : new Vector<WorldListener>(listeners))
				l.onEventStop(frameEvent);
		});
	}

	/**
	 * The count is truncated to int: it wraps after 2^31 frames, about 414 days at 60 frames a
	 * second.
	 */
	public int getFrameCount() {
		return (int) frameCount;
	}

	/** True once the shown world has read its asset table (venues, skies); before that the callers skip them. */
	public boolean isRealView() {
		return !headless && ready;
	}

	public boolean isViewReady() {
		return views != null;
	}

	public boolean isLoaded() {
		return ready;
	}

	public boolean isReady() {
		return ready;
	}

	public boolean isActive() {
		return running && ready;
	}

	private boolean onRenderThread() {
		return Thread.currentThread() == renderThread;
	}

	/**
	 * Runs the task on the render thread: at once when called there (or before the world runs),
	 * else queued. The scene graph may only change on that thread, whatever the caller asks.
	 */
	private void run(Callable task) {
		// Queued only when another thread calls a running world whose render thread is known;
		// otherwise it runs at once on the caller's thread.
		if (running && renderThread != null && !onRenderThread())
			enqueue(task);
		else
			try {
				// Failures of a task run at once are logged, not thrown; the Future of a queued
				// task is dropped, so its failure is not seen here.
				task.call();
			} catch (Exception e) {
				LOG.log(Level.WARNING, "RealView task failed", e);
			}
	}

	// ================================================================== start-up steps
	public boolean checkCapabilities() {
		if (headless || getRenderer() == null)
			return true;
		// Headless, or before a renderer exists, counts as capable; otherwise GLSL 1.00 is needed.
		return getRenderer().getCaps().contains(Caps.GLSL100);
	}

	public String describeGraphicsCard() {
		if (getRenderer() == null)
			return "No renderer";
		return (headless ? "Headless renderer" : "OpenGL renderer") + " " + getRenderer().getCaps();
	}

	/** Writes the graphics card description to the file (a log for support). */
	public void writeText(String path) {
		try (java.io.Writer w = new java.io.OutputStreamWriter(new java.io.FileOutputStream(path), "UTF-8")) {
			w.write(describeGraphicsCard());
			w.write(System.lineSeparator());
		} catch (java.io.IOException e) {
			LOG.log(Level.WARNING, "could not write " + path, e);
		}
	}

	public String describeAnimations(int indent) {
		StringBuilder sb = new StringBuilder();
		// A run of indent spaces; zero or negative indent gives none.
		String pad = new String(new char[Math.max(indent, 0)]).replace('\0', ' ');
		for (Object o : assetList)
			sb.append(pad).append(o).append('\n');
		return sb.toString();
	}

	/** A debug switch from the [Debug] section of the assets table. */
	public boolean hasFlag(String name) {
		return assetIni != null && assetIni.getBoolean("Debug", name, false);
	}

	public void setupCamera() {
		camera = cam;
		pivot.setLocalTranslation(cameraRig.orbit.getLocation());
		rootNode.attachChild(pivot);
		views = new CameraViewList(this);
		// The focus spatial is the first target when set, else the pivot.
		views.addViews(focusSpatial != null ? focusSpatial : pivot, pivot);
	}

	public void setupInput() {
		inputManager.setCursorVisible(true);
		// One mapping per modifier key, named after it; the key codes are kept as text and parsed
		// back.
		String[][] mods = { { "LSHIFT", "" + KeyInput.KEY_LSHIFT }, { "RSHIFT", "" + KeyInput.KEY_RSHIFT },
				{ "LCONTROL", "" + KeyInput.KEY_LCONTROL }, { "RCONTROL", "" + KeyInput.KEY_RCONTROL },
				{ "LMENU", "" + KeyInput.KEY_LMENU }, { "RMENU", "" + KeyInput.KEY_RMENU },
				{ "LMETA", "" + KeyInput.KEY_LMETA }, { "RMETA", "" + KeyInput.KEY_RMETA } };
		ModifierKeyListener modifiers = new ModifierKeyListener(this);
		for (String[] m : mods) {
			inputManager.addMapping(m[0], new KeyTrigger(Integer.parseInt(m[1])));
			inputManager.addListener(modifiers, m[0]);
		}
		int[][] keys = { { KeyInput.KEY_SPACE, java.awt.event.KeyEvent.VK_SPACE },
				{ KeyInput.KEY_LEFT, java.awt.event.KeyEvent.VK_LEFT },
				{ KeyInput.KEY_RIGHT, java.awt.event.KeyEvent.VK_RIGHT },
				{ KeyInput.KEY_UP, java.awt.event.KeyEvent.VK_UP },
				{ KeyInput.KEY_DOWN, java.awt.event.KeyEvent.VK_DOWN },
				{ KeyInput.KEY_HOME, java.awt.event.KeyEvent.VK_HOME },
				{ KeyInput.KEY_END, java.awt.event.KeyEvent.VK_END } };
		KeyBindingListener keyListener = new KeyBindingListener(this);
		for (int[] k : keys) {
			// Named after the AWT key code, so the space bar maps to "Key32".
			String name = "Key" + k[1];
			keyBindings.put(name, new KeyBinding(this, name, k[1]));
			inputManager.addMapping(name, new KeyTrigger(k[0]));
			inputManager.addListener(keyListener, name);
		}
		MouseButtonListener buttons = new MouseButtonListener(this);
		inputManager.addMapping("LeftMouseButtonActive", new MouseButtonTrigger(MouseInput.BUTTON_LEFT));
		inputManager.addMapping("RightMouseButtonActive", new MouseButtonTrigger(MouseInput.BUTTON_RIGHT));
		inputManager.addListener(buttons, "LeftMouseButtonActive", "RightMouseButtonActive");
		MouseMoveListener moves = new MouseMoveListener(this);
		inputManager.addMapping("MouseMoveLeft", new MouseAxisTrigger(MouseInput.AXIS_X, true));
		inputManager.addMapping("MouseMoveRight", new MouseAxisTrigger(MouseInput.AXIS_X, false));
		// Upward mouse motion is the positive Y axis, leftward the negative X axis.
		inputManager.addMapping("MouseMoveUp", new MouseAxisTrigger(MouseInput.AXIS_Y, false));
		inputManager.addMapping("MouseMoveDown", new MouseAxisTrigger(MouseInput.AXIS_Y, true));
		inputManager.addListener(moves, "MouseMoveLeft", "MouseMoveRight", "MouseMoveUp", "MouseMoveDown");
	}

	public void setupListeners() {
		cursor = new Geometry("Cursor", new Cylinder(16, 16, 0.6f, 0.02f, true));
		Material m = new Material(assetManager, "Common/MatDefs/Misc/Unshaded.j3md");
		m.setColor("Color", ColorRGBA.Orange);
		cursor.setMaterial(m);
		// A quarter turn about X lays the cylinder, 0.6 in radius and 0.02 high, flat on the
		// ground.
		cursor.rotate(FastMath.HALF_PI, 0, 0);
	}

	public void setFocusVisible(boolean visible) {
		if (focusSpatial == null)
			return;
		// Hidden by culling rather than detaching; a focus spatial with no parent is attached to
		// the root.
		focusSpatial.setCullHint(visible ? Spatial.CullHint.Inherit : Spatial.CullHint.Always);
		if (focusSpatial.getParent() == null)
			rootNode.attachChild(focusSpatial);
	}

	/** Gives the models the textures of the drill (or the defaults). */
	public void applyVisuals(boolean all) {
		applyTextures((drill != null) ? drill.getTextures() : new TextureList(), all);
	}

	private void applyTextures(TextureList used, boolean all) {
		Vector paths = new Vector();
		assetList.updateAll(paths, used, defaultTextures);
		// Without all, only the performer models are textured, not equipment or props.
		if (all) {
			viewAssets.applyTo(paths, used, defaultTextures);
			propList.applyTextures(paths, used, defaultTextures);
		}
	}

	public void finishLoading() {
		// Stopped before the status goes out, so the timeout no longer runs once loading is
		// reported.
		if (startupTimeout != null)
			startupTimeout.stopTimer();
		fire(new FireEventTask(this, new WorldStatus(this)));
	}

	public void handleInitError(Exception e) {
		ready = false;
		fire(new ClonedSettingsNotifyTask(this, new WorldStatus(this, e)));
	}

	public void reportStartupFailure(Exception e) {
		LOG.log(Level.WARNING, "RealView could not start", e);
		handleInitError(e);
	}

	private void fire(Runnable r) {
		// Listeners are always called on the event thread: at once when already there, later
		// otherwise.
		if (SwingUtilities.isEventDispatchThread())
			r.run();
		else
			SwingUtilities.invokeLater(r);
	}

	/**
	 * Loads the scene of a drill: the labels are shown at the top left, the models get the drill's
	 * textures, and the defaults where the drill names none.
	 */
	public void load(Vector labels, TextureList textures, TextureList defaults) {
		// A null default list keeps the current one.
		if (defaults != null)
			defaultTextures = defaults;
		String[] lines = new String[labels.size()];
		// Each label becomes text through String.valueOf, so a null entry shows as "null".
		for (int i = 0; i < lines.length; i++)
			lines[i] = String.valueOf(labels.elementAt(i));
		setHudLines(lines);
		applyTextures((textures != null) ? textures : new TextureList(), true);
	}

	// ================================================================== listeners
	public void addListener(WorldListener l) {
		// A listener is held once, however often it is added.
		if (!listeners.contains(l))
			listeners.add(l);
	}

	public void addWorldListener(WorldListener l) {
		addListener(l);
	}

	public void removeListener(WorldListener l) {
		listeners.remove(l);
	}

	/** Hands a key pressed in the 3D view on to the listeners. */
	public void applyBinding(KeyEventSpec spec) {
		fire(() -> {
			for (WorldListener l : new Vector<WorldListener>(listeners))
				l.onChange(spec);
		});
	}

	/** Tells the listeners the current start-up status. */
	public void refresh() {
		fire(new SettingsChangeTask(this, new WorldStatus(this)));
	}

	public void reset() {
		fire(new FireListenersTask(this));
	}

	// ================================================================== scene edits
	public void attachSpatial(Node parent, Spatial child, boolean queued) {
		if (parent != null && child != null)
			run(new AttachSpatialTask(this, parent, child));
	}

	public void detachSpatial(Node parent, Spatial child, boolean queued) {
		if (parent != null && child != null)
			run(new DetachSpatialTask(this, parent, child));
	}

	public void attach(Node parent, Spatial child, boolean queued) {
		attachSpatial(parent, child, queued);
	}

	public void detach(Node parent, Spatial child, boolean queued) {
		detachSpatial(parent, child, queued);
	}

	public void addSpatial(Spatial s, boolean queued) {
		attachSpatial(groundNode, s, queued);
	}

	public void removeSpatial(Spatial s, boolean queued) {
		detachSpatial(groundNode, s, queued);
	}

	public void attachLabel(BitmapText label, boolean queued) {
		attachSpatial(overlayNode, label, queued);
	}

	public void detachLabel(BitmapText label, boolean queued) {
		detachSpatial(overlayNode, label, queued);
	}

	public void placeLabel(BitmapText label, float x, float y, float z, boolean queued) {
		moveSpatial(label, x, y, z, queued);
	}

	public void moveSpatial(Spatial s, float x, float y, float z, boolean queued) {
		if (s != null)
			run(new SetTranslationTask(this, s, x, y, z));
	}

	public void moveSpatial(Spatial s, Vector3f to, boolean queued) {
		if (to != null)
			moveSpatial(s, to.x, to.y, to.z, queued);
	}

	public void moveSpatialTo(Spatial s, Vector3f to, boolean queued) {
		moveSpatial(s, to, queued);
	}

	public void rotateSpatial(Spatial s, float[] angles, boolean queued) {
		if (s != null)
			run(new SetRotationTask(this, s, angles));
	}

	public void registerGeometry(Geometry g, boolean queued) {
		attachSpatial(modelNode, g, queued);
	}

	public Spatial cloneSpatial(Spatial s) {
		return (s == null) ? null : recycler.obtain(s);
	}

	public Spatial obtainSpatial(Spatial s) {
		return cloneSpatial(s);
	}

	/** A copy of a prop model, ready to be placed in the scene. */
	public Spatial prepareSpatial(Spatial s) {
		Spatial c = cloneSpatial(s);
		if (c != null)
			c.setShadowMode(com.jme3.renderer.queue.RenderQueue.ShadowMode.CastAndReceive);
		return c;
	}

	public void releaseSpatial(Spatial s) {
		if (s != null)
			s.removeFromParent();
	}

	/** Lets the asset manager find files in the folder. */
	public void addSearchPath(String folder) {
		if (folder == null || folder.length() == 0 || assetManager == null)
			return;
		// A folder is remembered even when it is no directory, so it is never tried again; before
		// the asset manager exists nothing is remembered.
		if (searchPaths.add(folder) && new File(folder).isDirectory())
			assetManager.registerLocator(folder, FileLocator.class);
	}

	public void setTextureRoot(String folder) {
		addSearchPath(folder);
	}

	public void selectFolder(String folder) {
		addSearchPath(folder);
	}

	public void loadPathsNow(String[] paths, boolean queued) {
		if (paths != null)
			for (String p : paths)
				addSearchPath(p);
	}

	public void loadPaths(String[] paths) {
		run(new LoadPathsCallable(this, paths));
	}

	/** The world point of a field point, at the height of the spatial. */
	public Vector3f toWorldPoint(Vector2 p, Spatial s) {
		// Field x and y become world x and z, at the spatial's height: (10, 20) with the spatial
		// at 1.5 gives (10, 1.5, 20).
		float y = (s == null) ? 0f : s.getLocalTranslation().y;
		return new Vector3f(p.x, y, p.y);
	}

	// ================================================================== performers and props
	/** Puts the performer's model in the scene at the performer's place on the field. */
	public void attachPerformer(RVPerformer p, boolean queued) {
		attachSpatial(modelNode, p.getSpatial(), queued);
		// Placed after attaching; a performer without a position keeps where its model was.
		if (p.position != null)
			updatePerformerPosition(p, p.position.x, p.position.y, queued);
	}

	public void detachPerformer(RVPerformer p, boolean queued, boolean fadeAway) {
		detachSpatial(modelNode, p.getSpatial(), queued);
	}

	public void addPerformer(RVPerformer p, boolean queued) {
		attachPerformer(p, queued);
	}

	public void addSprite(RVPerformer p, boolean queued) {
		addPerformer(p, queued);
	}

	public void removePerformer(RVPerformer p, boolean queued, boolean fadeAway) {
		detachPerformer(p, queued, fadeAway);
	}

	public void removeSprite(RVPerformer p, boolean queued, boolean fadeAway) {
		removePerformer(p, queued, fadeAway);
	}

	public void updatePerformerPosition(RVPerformer p, float x, float y, boolean queued) {
		Spatial s = p.getSpatial();
		moveSpatial(s, toWorldPoint(new Vector2(x, y), s), queued);
	}

	public void updatePerformerAngle(RVPerformer p, float angle, boolean queued) {
		rotateSpatial(p.getSpatial(), new float[] { 0, angle, 0 }, queued);
	}

	public void applyIni(RVPerformer p) {
		p.getSpatial().setShadowMode(shadowsEnabled ? com.jme3.renderer.queue.RenderQueue.ShadowMode.Cast
				: com.jme3.renderer.queue.RenderQueue.ShadowMode.Off);
	}

	public void addOverlays(ItemList items) {
		overlays = items;
	}

	public ItemList getOverlays() {
		return overlays;
	}

	public void addItem(ListItem item, boolean queued) {
		if (item != null)
			attachSpatial(modelNode, item.getNode(), queued);
	}

	public void removeItem(ListItem item, boolean queued) {
		if (item != null)
			detachSpatial(modelNode, item.getNode(), queued);
	}

	public void setCursorVisible(boolean visible, boolean queued) {
		if (cursor == null)
			return;
		if (visible)
			attachSpatial(modelNode, cursor, queued);
		else
			detachSpatial(modelNode, cursor, queued);
	}

	public void setCursorPosition(float x, float y, boolean queued) {
		// Heights keep the layers apart: ground at -0.02, surface at 0, cover at 0.01, cursor at
		// 0.03.
		if (cursor != null)
			moveSpatial(cursor, x, 0.03f, y, queued);
	}

	/** The disc that marks the spotlighted performer. */
	public Geometry getSpotlight() {
		return shadowDisc;
	}

	// ================================================================== playback
	/** Starts building a new cinematic; the listener hears its state changes. */
	public void startLoad(ActionListener listener) {
		// Only one cinematic at a time; the previous one is disposed.
		if (schedule != null)
			schedule.dispose();
		schedule = new CinematicController(this, listener);
	}

	public void schedule(float seconds, CinematicEvent event) {
		if (schedule == null)
			return;
		try {
			// An event that cannot be added is logged and dropped.
			schedule.addEvent(seconds, event);
		} catch (Exception e) {
			LOG.log(Level.FINE, "event not scheduled", e);
		}
	}

	public void schedule(int seconds, CinematicEvent event) {
		schedule((float) seconds, event);
	}

	/*
	 * SceneDirector hands the performers to the cinematic and back: renderLock brackets the
	 * scheduling of a page range (building), then pause() comes with the built report
	 * (beginSuspend) and when the page tabs pause (finishSuspend), suspend() when they resume
	 * (enterSuspend) and resume() when they stop (endSuspend), where the director takes over again.
	 */

	/** Starts the built cinematic on its first call, holds it on later ones. */
	public void pause() {
		CinematicController s = schedule;
		if (s != null)
			run(() -> {
				if (getStateManager().hasState(s.cinematic))
					s.pause();
				else
					s.start();
				return null;
			});
	}

	/** Ends the cinematic; the director shows the pages again. */
	public void resume() {
		CinematicController s = schedule;
		// Cleared at once, so later pause and suspend calls find nothing even before the disposal
		// has run.
		schedule = null;
		if (s != null)
			run(() -> {
				s.dispose();
				return null;
			});
	}

	/** Goes on with a held cinematic from where it was held. */
	public void suspend() {
		CinematicController s = schedule;
		if (s != null)
			run(() -> {
				s.resume();
				return null;
			});
	}

	/**
	 * Takes (true) or gives back (false) the right to rebuild the scene; false if already taken.
	 * Taking it opens a loaded cinematic for its events (false while it is not initialized),
	 * giving it back reports the cinematic built.
	 */
	public synchronized boolean renderLock(boolean lock) {
		// A second lock while locked fails without touching the cinematic; unlocking is never
		// refused for being unlocked already.
		if (lock && renderLocked)
			return false;
		if (schedule != null)
			try {
				schedule.setBuilding(lock);
			} catch (Exception e) {
				LOG.log(Level.FINE, "cinematic not built", e);
				// If the cinematic rejects the change the lock state stays as it was.
				return false;
			}
		renderLocked = lock;
		return true;
	}

	/** Waits (at most two seconds) until the changes queued for the render thread so far have run. */
	public void flush() {
		// Waiting on the render thread from itself would never end, so it returns at once there,
		// as when the world is not running.
		if (!running || renderThread == null || onRenderThread())
			return;
		try {
			// A failure or timeout is only logged; the caller cannot tell whether the queue ran.
			enqueue(() -> null).get(2, java.util.concurrent.TimeUnit.SECONDS);
		} catch (Exception e) {
			LOG.log(Level.FINE, "render queue not flushed", e);
		}
	}

	public void setBusy(boolean b) {
		busy = b;
	}

	public boolean isBusy() {
		return busy;
	}

	// ================================================================== cameras
	public CameraViewList getScene() {
		// Before the world has set up its cameras the list is empty, not missing.
		return views == null ? new CameraViewList(this) : views;
	}

	public CameraViewList getSelector() {
		// Unlike getScene, null until setupCamera has run.
		return views;
	}

	public CameraViewList getCrowdView() {
		return views == null ? new CameraViewList(this) : views;
	}

	private CameraView sky() {
		return (views == null) ? null : views.getViewByName("Sky");
	}

	public RVPerformer getSelection() {
		CameraView v = sky();
		return (v == null) ? null : v.selected;
	}

	public CameraState getCameraState() {
		CameraView v = sky();
		return (v == null) ? null : v.captureState();
	}

	/** Puts the sky camera at the state: rotations and distance in location, target in lookAt. */
	public void setCameraState(CameraState state, boolean queued) {
		final CameraView v = sky();
		if (v == null || state == null || state.location == null)
			return;
		run(() -> {
			v.setDefaultHorizontalRotation(state.location.x);
			v.setDefaultVerticalRotation(state.location.y);
			v.setDefaultDistance(state.location.z);
			if (state.lookAtPoint != null)
				v.moveCameraTo(state.lookAtPoint, false);
			return null;
		});
	}

	public void setCamera(CameraState state, boolean queued) {
		setCameraState(state, queued);
	}

	public void applyPressBox(CameraState box) {
		setCameraState(box, false);
		if (box != null && box.lookAtPoint != null)
			cameraRig.orbit.setTarget(box.lookAtPoint);
	}

	public void setCameraAngles(int horizontalDeg, int verticalDeg) {
		CameraView v = sky();
		if (v == null)
			return;
		run(() -> {
			// Degrees become radians: 90 gives about 1.571.
			v.setDefaultHorizontalRotation(horizontalDeg * FastMath.DEG_TO_RAD);
			v.setDefaultVerticalRotation(verticalDeg * FastMath.DEG_TO_RAD);
			return null;
		});
	}

	public void setZoom(float distance) {
		CameraView v = sky();
		if (v != null)
			run(() -> {
				v.setDefaultDistance(distance);
				return null;
			});
	}

	/** Turns the press-box camera by the mouse movement while a button is held. */
	public void rotateCamera(float value, boolean horizontal) {
		if (!leftButtonActive && !rightButtonActive)
			return;
		Vector3f d = cameraRig.orbit.getLocation().subtract(cameraRig.orbit.getTarget());
		// atan2(x, z) matches the sin and cos of Orbit.update, so the camera keeps its angle; the
		// distance is reset to 70 each time.
		float angle = FastMath.atan2(d.x, d.z);
		cameraRig.orbit.update(angle + (horizontal ? value : 0f),
				cameraRig.orbit.getLocation().y + (horizontal ? 0f : value), 70f, false);
		pivot.setLocalTranslation(cameraRig.orbit.getLocation());
	}

	public void updateCursor() {
		if (inputManager != null)
			inputManager.setCursorVisible(!leftButtonActive && !rightButtonActive);
	}

	/** Shows only the named camera views. */
	public void setViews(String[] names, boolean queued) {
		if (views == null || names == null)
			return;
		run(() -> {
			for (Object o : views) {
				CameraView v = (CameraView) o;
				boolean on = false;
				for (String n : names)
					on |= v.hasName(n);
				// Views not named are switched off; named views that are off stay off.
				if (!on)
					v.setActive(false);
			}
			return null;
		});
	}

	public void refreshView() {
		if (views != null)
			views.updateAll(false);
	}

	public void refreshLayout() {
		run(new SceneRefreshTask(this));
	}

	public void resetView() {
		CameraView v = sky();
		if (v != null)
			setCameraState(v.getState(), true);
	}

	public void setCameraNameVisible(boolean b) {
		showCameraName = b;
		if (views != null)
			views.setAllShowNames(b);
	}

	public void setOverlayVisible(boolean b) {
		overlayNode.setCullHint(b ? Spatial.CullHint.Inherit : Spatial.CullHint.Always);
	}

	public void setSceneVisible(boolean b) {
		modelNode.setCullHint(b ? Spatial.CullHint.Inherit : Spatial.CullHint.Always);
	}

	public void setRendering(boolean b) {
		if (viewPort != null)
			viewPort.setEnabled(b);
	}

	public void setShadows(boolean enabled) {
		shadowsEnabled = enabled;
		if (views != null)
			views.setAllShadows(enabled);
	}

	public void setRenderMode(int mode) {
		renderMode = mode;
	}

	public int getRenderMode() {
		return renderMode;
	}

	public void setPerformanceDialogOpen(boolean b) {
		performanceDialogOpen = b;
	}

	/** The lines shown at the top left of the view. */
	public void setHudLines(String[] lines) {
		hudLines = (lines == null) ? new String[0] : lines;
		// Before the asset manager exists the lines are only stored; they show with the next call
		// after it does.
		if (assetManager == null)
			return;
		run(() -> {
			// The text node is made once and reused.
			if (hud == null) {
				hud = new BitmapText(assetManager.loadFont("Interface/Fonts/Default.fnt"));
				overlayNode.attachChild(hud);
			}
			hud.setText(String.join("\n", hudLines));
			// Placed by the GUI camera, which follows the panel's size; the start settings do not.
			hud.setLocalTranslation(4, guiViewPort.getCamera().getHeight() - 4, 0);
			return null;
		});
	}

	// ================================================================== environment
	private Geometry flat(String name, String texture, float w, float h, float y) {
		Geometry g = new Geometry(name, new Quad(w, h));
		Material m = new Material(assetManager, "Common/MatDefs/Misc/Unshaded.j3md");
		try {
			if (texture != null && texture.length() > 0) {
				Texture t = assetManager.loadTexture(texture);
				m.setTexture("ColorMap", t);
			} else
				m.setColor("Color", ColorRGBA.DarkGray);
		} catch (AssetNotFoundException | IllegalArgumentException e) {
			// A missing or unreadable texture gives a dark grey quad instead of an error.
			m.setColor("Color", ColorRGBA.DarkGray);
		}
		g.setMaterial(m);
		// The quad lies in the XY plane facing +Z; a quarter turn about X makes it face up,
		// spanning x 0 to w and z -h to 0.
		g.setLocalRotation(new Quaternion().fromAngles(-FastMath.HALF_PI, 0, 0));
		// Centres it on the origin: the 600 by 600 ground spans -300 to 300 on both axes.
		g.setLocalTranslation(-w / 2, y, h / 2);
		return g;
	}

	public void setGround(String texture) {
		if (assetManager == null)
			return;
		removeSpatial(ground, true);
		// Removing a null ground on the first call does nothing.
		ground = flat("Ground", texture, 600, 600, -0.02f);
		addSpatial(ground, true);
	}

	public void setSurface(String texture) {
		if (assetManager == null)
			return;
		clearSurface();
		surface = flat("Surface", texture, 90, 220, 0f);
		addSpatial(surface, true);
	}

	public void clearSurface() {
		removeSpatial(surface, true);
		surface = null;
	}

	public void setCover(String texture) {
		if (assetManager == null)
			return;
		clearCover();
		cover = flat("Cover", texture, 84, 210, 0.01f);
		addSpatial(cover, true);
	}

	public void clearCover() {
		removeSpatial(cover, true);
		cover = null;
	}

	public void setSky(int id, boolean queued) {
		clearSky(queued);
		SkyInfo sky = skyList.findById(id);
		// An unknown id falls back to the default sky; with neither, the sky stays cleared.
		if (sky == null)
			sky = skyList.getDefault();
		if (sky == null || sky.getSky() == null)
			return;
		currentSky = sky.getSky();
		attachSpatial(rootNode, currentSky, queued);
		if (sunLight != null)
			sunLight.setColor(ColorRGBA.White.mult(sky.getSunIntensity()));
		if (ambientLight != null)
			ambientLight.setColor(ColorRGBA.White.mult(sky.getAmbientIntensity()));
	}

	public void clearSky(boolean queued) {
		detachSpatial(rootNode, currentSky, queued);
		currentSky = null;
	}

	public void setVenu(int id) {
		clearVenu();
		Venue v = venueList.findVenueById(id);
		if (v == null)
			v = venueList.getDefaultVenue();
		if (v == null || v.getModel() == null)
			return;
		currentVenue = v.getModel();
		addSpatial(currentVenue, true);
		// Each venue also moves the camera to its press box.
		applyPressBox(v.getPressBox());
	}

	public void clearVenu() {
		removeSpatial(currentVenue, true);
		currentVenue = null;
	}

	// ================================================================== catalogues
	/** The equipment and hat catalogue. */
	public ViewAssetList getAssetList() {
		return viewAssets;
	}

	public AssetList getAssets() {
		return assetList;
	}

	public AssetList getAvatars() {
		return assetList;
	}

	public AvatarFactory getAvatarFactory() {
		return new AvatarFactory();
	}

	public ViewAssetList getViewAssets() {
		return viewAssets;
	}

	/** The equipment and hat catalogue symbols are mapped through. */
	public ViewAssetList getSymbolFormat() {
		return viewAssets;
	}

	public SkyList getSkyList() {
		return skyList;
	}

	public SkyList getSkies() {
		return skyList;
	}

	public VenueList getVenueList() {
		return venueList;
	}

	public VenueList getVenues() {
		return venueList;
	}

	public PropList getPropList() {
		return propList;
	}

	/** The page offering more textures, named in the assets table ([Textures] Url), or null. */
	public String getUrl() {
		return (assetIni == null) ? null : assetIni.getString("Textures", "Url", null);
	}

	public TextureList getDefaultTextures() {
		return defaultTextures;
	}

	public TextureList getTextureFiles() {
		return defaultTextures;
	}

	// ================================================================== AWT side
	/** The panel the view is drawn in. */
	public JPanel getCanvas() {
		return contentPane;
	}

	public Container getContentPane() {
		return contentPane;
	}
}
