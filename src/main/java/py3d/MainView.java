/*
 * Builds and owns the main window's layout: it creates the stage work area, scene registry, status
 * bar, tool bar, side bar, production sheet and other tool panels, stacks several of them in a
 * layered pane on the frame, and registers them as child windows of the work area. The panels
 * vector is the shared list that the bulk operations walk: layout, visibility, cursor, and saving
 * or restoring positions. The production sheet and the tool bar leave that list when they move
 * into their own window or into a side-bar tab; each floating tool is then reached through a null
 * check on its window field. applySettings reapplies the classic view, the production sheet's
 * placement and the tool bar's placement from the current settings. The constructor registers no
 * listeners; attachListeners hooks settings changes to applySettings and session events to a
 * ViewportListener.
 */
package py3d;

import app.drill.Drill;
import app.graph.StageView;
import app.AppSettings;
import app.core.AppWindow;
import app.core.LicenseChecker;
import app.events.ClassicViewController;
import app.fontchooser.DockablePanel;
import app.production.ProductionDialog;
import app.production.SelectionHistoryPanel;
import app.mideTor.ProductionPanel;
import app.mideTor.MideTorWindow;
import app.realview.RealViewDialog;
import app.console.ConsolePanel;
import app.console.ConsoleWindow;
import app.dialogs.OkayToApplyVisualsDialog;
import app.settings.SettingsEvent;
import app.sylanex.ControlDialog;
import app.sylanex.ControlPanel;
import app.track.ListenerRegistry;
import app.visuals.EditorWindow;
import app.visuals.VisualsEditorPanel;
import analyzer.ui.AnalyzerManager;
import config.WindowUtils;
import figurine.editor.ClassicView;
import figurine.editor.PerspectiveWindow;
import stage.StageWindowPanel;
import texttemplate.DetachedToolBar;
import texttemplate.Messages;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.Vector;

import javax.swing.JLayeredPane;

public class MainView {
	private AppWindow application;
	private AppSettings settings;
	/**
	 * The pane uses a null layout, so each panel places itself and is never moved by a layout
	 * manager. Palette-layer panels are drawn above the scene registry and work area, which sit on
	 * the frame-content layer.
	 */
	private JLayeredPane layeredPane = new JLayeredPane();
	private StageView stageView;
	private TheaterWindow frame;
	private AnalyzerManager analyzerManager;
	private ConsolePanel sideBar;
	private ListenerRegistry sceneView;
	private StageWindowPanel workArea;
	private Messages toolBar;
	/**
	 * Package-private so that ViewportListener can read it. It is null whenever the classic view
	 * is off.
	 */
	ClassicView classicView;
	/**
	 * Non-null only while the production sheet floats in its own window. Many methods use it as
	 * the "sheet is floating" flag.
	 */
	private MideTorWindow mideTorWindow;
	private PerspectiveWindow classicViewWindow;
	private ConsoleWindow overviewWindow;
	private DetachedToolBar detachedToolBar;
	private ControlPanel statusBar;
	private ControlDialog unusedPanel = null;
	private EditorWindow visualsWindow;
	private ProductionDialog selectionHistoryWindow = null;
	private RealViewDialog infoView = null;
	private ProductionPanel mideTor = null;
	private DockablePanel miscPanel;
	private SelectionHistoryPanel selectionHistoryTool = null;
	private VisualsEditorPanel visualsTool = null;
	private Drill drill;
	/**
	 * getPanel casts every element to DockablePanel, so anything added here must be one, or the
	 * bulk loops throw ClassCastException.
	 */
	private Vector panels = new Vector();

	/**
	 * Construction order matters: sceneView is built first because the work area and tool bar take
	 * it, and the work area is built before the tool bar, which is given it.
	 */
	public MainView(TheaterWindow frame, Drill drill, StageView view, AppWindow application) {
		this.mideTorWindow = null;
		this.classicViewWindow = null;
		this.overviewWindow = null;
		this.detachedToolBar = null;
		this.frame = frame;
		this.drill = drill;
		this.stageView = view;
		this.application = application;
		this.settings = application.getAppSettings();
		this.analyzerManager = application.getAnalyzerManager();
		this.sceneView = new ListenerRegistry(frame, application, drill);
		this.statusBar = new ControlPanel(this, drill, application);
		this.workArea = new StageWindowPanel(this, drill, this.sceneView, view, application);
		this.toolBar = new Messages(this.workArea, this.sceneView, application);
		this.sideBar = new ConsolePanel(this, view, drill, application);
		this.mideTor = new ProductionPanel(this, application, drill);
		this.selectionHistoryTool = new SelectionHistoryPanel(this, application, drill, view);
		this.infoView = new RealViewDialog(this, application, drill, view);
		this.visualsTool = new VisualsEditorPanel(this, application, drill, view);
		// The misc panel and the production sheet start hidden. The sheet is not in the panels
		// vector yet; setMideTorDocked adds it later, and only when it is shown docked.
		this.miscPanel = new DockablePanel("Misc", DockablePanel.defaultRaised, application);
		// Links the scene registry to the production sheet and the info view before either is
		// shown.
		this.sceneView.bind(this.mideTor, this.infoView);
		this.miscPanel.setVisible(false);
		this.mideTor.setVisible(false);
		this.panels.add(this.sceneView);
		this.panels.add(this.workArea);
		this.panels.add(this.statusBar);
		this.panels.add(this.miscPanel);
		// Seeds the viewport with the canvas's current size; layoutAll and relayout update it
		// again after each re-placement.
		this.stageView.viewport.setViewportSize(this.workArea.getStageCanvas().getWidth(), this.workArea.getStageCanvas().getHeight());
		this.layeredPane.setLayout(null);
		// Within one layer, position 0 is the topmost and -1 the bottommost. The status bar is
		// therefore drawn above the misc panel and tool bar that share the palette layer.
		this.layeredPane.add(this.statusBar, JLayeredPane.PALETTE_LAYER, 0);
		this.layeredPane.add(this.miscPanel, JLayeredPane.PALETTE_LAYER, -1);
		this.layeredPane.add(this.toolBar, JLayeredPane.PALETTE_LAYER, -1);
		this.layeredPane.add(this.sceneView, JLayeredPane.FRAME_CONTENT_LAYER, -1);
		this.layeredPane.add(this.workArea, JLayeredPane.FRAME_CONTENT_LAYER, -1);
		frame.getContentPane().add(this.layeredPane);
		// Registers each tool as a child window of the work area; the production sheet is added
		// here later, only when it docks.
		this.workArea.addChildWindow(this.toolBar);
		this.workArea.addChildWindow(this.statusBar);
		this.workArea.addChildWindow(this.sideBar);
		this.workArea.addChildWindow(this.miscPanel);
		this.workArea.addChildWindow(this.selectionHistoryTool);
		this.workArea.addChildWindow(this.visualsTool);
		// Lets the application refresh its views now that every panel exists.
		application.refreshViews(this);
	}

	public void refreshInfoView() {
		if (this.infoView != null && this.infoView.isShowing()) {
			this.infoView.detach();
		}
	}

	public void attachListeners() {
		this.settings.getPrefs().addSettingsListener(new SettingsChangeListener(this));
		this.application.getSession().addListener(new ViewportListener(this));
	}

	public void updateClassicView() {
		if (this.classicView != null) {
			this.classicView.refresh();
		}
	}

	public void setClassicViewActive(boolean active) {
		if (this.classicView != null) {
			this.classicView.setActive(active);
		}
	}

	/**
	 * Returns null when the classic view is off, so callers must check before using the
	 * controller.
	 */
	public ClassicViewController getClassicViewController() {
		return this.classicView == null ? null : this.classicView.getController();
	}

	/**
	 * Synchronized so that overlapping settings events apply one at a time. Steps run in this
	 * order: classic view, info view visibility, side bar, production sheet, tool bar.
	 */
	public synchronized void applySettings(SettingsEvent event) {
		if (this.settings.getDisplayBool("PerspectiveClassicView", false)) {
			this.createClassicView();
		} else {
			this.disposeClassicView();
		}

		if (this.infoView != null) {
			this.infoView.setVisible(this.settings.getDisplayBool("PerspectiveView", true));
		}

		// Builds the side bar UI only for sessions without the basic product flag, and only while
		// it lacks a performer tab. This keeps repeated settings events from building it twice.
		if (!this.application.getSessionState().hasProductFlag(LicenseChecker.productBasic) && !this.sideBar.hasPerformerTab()) {
			this.sideBar.buildUi();
		}

		if (this.settings.getDisplayBool("MideTor", true)) {
			// Any MideTorType other than "Popup" (case-insensitive) pops the sheet out
			// into its own window; "Popup" keeps it docked in the main window. The argument is
			// true when the type is not "Popup".
			this.setMideTorDocked(!this.settings.getDisplayString("MideTorType", "Popup").equalsIgnoreCase("Popup"));
		} else {
			// When the sheet is switched off, it is hidden and then taken out of the panels list,
			// the pane and the work area's child windows. Bulk layout and save passes then skip
			// it.
			this.hideMideTor();
			this.panels.remove(this.mideTor);
			this.layeredPane.remove(this.mideTor);
			this.workArea.removeChildWindow(this.mideTor);
		}

		// ToolBarView true moves the tool bar back out of a side-bar tab; false moves it into one.
		if (this.settings.getDisplayBool("ToolBarView", true)) {
			this.reattachToolBar();
		} else {
			this.detachToolBar();
		}

		if (this.settings.getDisplayBool("ToolBarDetached", false)) {
			this.toolBar.restoreLayout();
		}
	}

	/**
	 * Unlike relayout, only panels lying outside the frame's content bounds are re-placed. The
	 * work area and scene registry are always re-placed, and the viewport is sized afterwards so
	 * it reads the canvas's new size.
	 */
	public void layoutAll() {
		this.layeredPane.setSize(this.frame.getSize());

		for (int i = 0; i < this.panels.size(); ++i) {
			DockablePanel panel = this.getPanel(i);
			if (!panel.isInBounds(this.frame.getContentPane().getBounds(), false)) {
				panel.onUnplaced();
			}
		}

		this.workArea.onUnplaced();
		this.sceneView.onUnplaced();
		Dimension dim = this.workArea.getStageCanvas().getSize();
		this.stageView.viewport.setViewportSize(dim.width, dim.height);
	}

	public void keepWindowOnScreen() {
		// On Windows, a frame whose top edge lies strictly between -30 and 20 is pushed down to y
		// = 20. For example, y = -10 becomes 20, while y = -40 and y = 25 are left unchanged.
		if (WindowUtils.isWindows() && this.frame.getLocation().y < 20 && this.frame.getLocation().y > -30) {
			this.frame.setLocation(this.frame.getLocation().x, 20);
		}

	}

	/**
	 * Every listed panel is re-placed. With alwaysShow, the classic view and each existing
	 * floating tool are reset too, a floating production sheet is docked back, and all analyzers
	 * are disposed.
	 */
	public void relayout(boolean alwaysShow) {
		this.layeredPane.setSize(this.frame.getSize());

		for (int i = 0; i < this.panels.size(); ++i) {
			this.getPanel(i).onUnplaced();
		}

		if (alwaysShow) {
			if (this.classicView != null) {
				this.classicView.restoreLayout();
			}

			if (this.mideTorWindow != null && this.settings.getDisplayBool("MideTor", true)) {
				// Passing false docks the sheet: its window is disposed and the sheet returns to
				// the main pane.
				this.setMideTorDocked(false);
				this.mideTor.onUnplaced();
			}

			if (this.overviewWindow != null) {
				this.sideBar.onUnplaced();
			}

			if (this.detachedToolBar != null) {
				this.toolBar.onUnplaced();
			}

			if (this.selectionHistoryWindow != null) {
				this.selectionHistoryTool.onUnplaced();
			}

			if (this.visualsWindow != null) {
				this.visualsTool.onUnplaced();
			}

			if (this.unusedPanel != null) {
				this.statusBar.onUnplaced();
			}

			if (this.infoView != null) {
				this.infoView.resetPosition();
			}

			this.analyzerManager.disposeAll();
		}

		// The viewport is resized last, after every panel has been re-placed.
		Dimension dim = this.workArea.getStageCanvas().getSize();
		this.stageView.viewport.setViewportSize(dim.width, dim.height);
	}

	public void setAllVisible(boolean enabled) {
		for (int i = 0; i < this.panels.size(); ++i) {
			this.getPanel(i).setVisible(enabled);
		}

		// The classic view is toggled here only when it has no window of its own.
		if (this.classicViewWindow == null && this.classicView != null) {
			this.classicView.setVisible(enabled);
		}

	}

	public TheaterWindow getFrame() { return this.frame; }

	public ListenerRegistry getSceneView() { return this.sceneView; }

	public Messages getToolBar() { return this.toolBar; }

	public ControlPanel getStatusBar() { return this.statusBar; }

	public ProductionPanel getMideTor() { return this.mideTor; }

	/**
	 * Returns false while the sheet is docked, because there is no sheet window to be inside.
	 */
	public boolean isInMideTor(Component component) { return this.isDescendant(component, this.mideTorWindow); }

	public PerspectiveWindow getClassicViewWindow() { return this.classicViewWindow; }

	/**
	 * Walks up the parent chain starting with child itself, so a component counts as inside
	 * itself. For example, a button in a panel inside the window returns true after two steps up.
	 * A null parent or reaching the root returns false.
	 */
	private boolean isDescendant(Component child, Container parent) {
		if (parent == null) {
			return false;
		} else {
			while (child != null) {
				if (parent == child) {
					return true;
				}

				child = child.getParent();
			}

			return false;
		}
	}

	public boolean isInClassicViewWindow(Component component) { return this.isDescendant(component, this.classicViewWindow); }

	public StageWindowPanel getWorkArea() { return this.workArea; }

	public DockablePanel getMiscPanel() { return this.miscPanel; }

	public ConsolePanel getSideBar() { return this.sideBar; }

	public boolean isInOverviewWindow(Component component) { return this.isDescendant(component, this.overviewWindow); }

	public boolean isInSelectionHistory(Component component) { return this.isDescendant(component, this.selectionHistoryWindow); }

	public boolean isInVisuals(Component component) { return this.isDescendant(component, this.visualsWindow); }

	/**
	 * Checks analyzer panels 0, 1 and 2 in turn and stops at the first that contains the
	 * component.
	 */
	public boolean isInMainLayers(Component component) { if (this.isDescendant(component, this.analyzerManager.getPanel(0))) {
	return true;
    } else if (this.isDescendant(component, this.analyzerManager.getPanel(1))) {
	return true;
    } else { return this.isDescendant(component, this.analyzerManager.getPanel(2)); }
}

	private DockablePanel getPanel(int i) {
		return (DockablePanel) this.panels.elementAt(i);
	}

	public void showWaitCursor() {
		for (int i = 0; i < this.panels.size(); ++i) {
			this.getPanel(i).setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}

		if (this.classicView != null) {
			this.classicView.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}

	}

	public void showDefaultCursor() {
		for (int i = 0; i < this.panels.size(); ++i) {
			this.getPanel(i).setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}

		if (this.classicView != null) {
			this.classicView.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}

	}

	/**
	 * The frame's size and location are stored under "Theater", where restoreWindowBounds reads
	 * them back. Each floating tool is saved only if its window exists; the analyzers are reset
	 * last.
	 */
	public void saveTheaterLayout() {
		this.settings.setPanelSize("Theater", this.frame.getSize());
		this.settings.setPanelPosition("Theater", this.frame.getLocation());

		for (int i = 0; i < this.panels.size(); ++i) {
			this.getPanel(i).savePosition();
		}

		if (this.classicView != null) {
			this.classicView.savePosition();
		}

		if (this.mideTorWindow != null && this.settings.getDisplayBool("MideTor", true)) {
			this.mideTor.savePosition();
		}

		if (this.overviewWindow != null) {
			this.sideBar.savePosition();
		}

		if (this.detachedToolBar != null) {
			this.toolBar.savePosition();
		}

		if (this.selectionHistoryWindow != null) {
			this.selectionHistoryTool.savePosition();
		}

		if (this.infoView != null) {
			this.infoView.saveLayout();
		}

		if (this.visualsWindow != null) {
			this.visualsTool.savePosition();
		}

		if (this.unusedPanel != null) {
			this.statusBar.savePosition();
		}

		this.analyzerManager.resetAll();
	}

	/**
	 * Docked panels are clamped to the frame. A floating production sheet is clamped to the whole
	 * primary screen, because it may sit outside the frame. The other floating tools get null, so they
	 * use their own saved placement.
	 */
	public void fitToScreen() {
		for (int i = 0; i < this.panels.size(); ++i) {
			this.getPanel(i).applySavedPosition(this.frame.getBounds());
		}

		if (this.classicView != null) {
			this.classicView.applySavedPosition(this.frame.getBounds());
		}

		// Uses the full screen size from the origin, without subtracting insets. For a 1920 by
		// 1080 screen this is (0, 0, 1920, 1080).
		Rectangle screenBounds = new Rectangle(0, 0, Toolkit.getDefaultToolkit().getScreenSize().width, Toolkit.getDefaultToolkit().getScreenSize().height);
		if (this.mideTorWindow != null && this.settings.getDisplayBool("MideTor", true)) {
			this.mideTor.applySavedPosition(screenBounds);
		}

		if (this.overviewWindow != null) {
			this.sideBar.applySavedPosition((Rectangle) null);
		}

		if (this.detachedToolBar != null) {
			this.toolBar.applySavedPosition((Rectangle) null);
		}

		if (this.selectionHistoryWindow != null) {
			this.selectionHistoryTool.applySavedPosition((Rectangle) null);
		}

		if (this.infoView != null) {
			this.infoView.restoreLayout((Rectangle) null);
		}

		if (this.visualsWindow != null) {
			this.visualsTool.applySavedPosition((Rectangle) null);
		}

		if (this.unusedPanel != null) {
			this.statusBar.applySavedPosition((Rectangle) null);
		}

		this.analyzerManager.updateAll();
	}

	public void restoreMideTor() {
		// Sessions with the basic product flag never show the production sheet, matching the same
		// guard in setMideTorDocked.
		if (this.application.getSessionState().hasProductFlag(LicenseChecker.productBasic)) {
			return;
		}

		if (this.settings.getDisplayBool("MideTor", true)) {
			this.setMideTorDocked(!this.settings.getDisplayString("MideTorType", "Popup").equalsIgnoreCase("Popup"));
		} else {
			this.hideMideTor();
		}

	}

	/**
	 * Docks the sheet first if it is floating. Docking calls setAllowVisible(true) and
	 * showPanel(true), so the hide steps must come after it or the sheet would reappear.
	 */
	public void hideMideTor() {
		if (this.mideTorWindow != null) {
			this.setMideTorDocked(false);
		}

		this.mideTor.setVisible(false);
		this.mideTor.setAllowVisible(false);
	}

	/**
	 * Places the new sheet window 100 pixels right of and 40 below the frame's top-left corner. A
	 * frame at (50, 30) puts it at (150, 70).
	 */
	public void popOutMideTor() {
		this.setMideTorDocked(true);
		Point location = this.frame.getLocation();
		location.translate(100, 40);
		this.mideTorWindow.setLocation(location);
	}

	/**
	 * true moves the sheet into its own MideTorWindow; false docks it in the main pane. Both
	 * directions do nothing for basic-flag sessions or when the sheet is already in the requested
	 * state.
	 */
	public void setMideTorDocked(boolean onScreen) {
		if (this.application.getSessionState().hasProductFlag(LicenseChecker.productBasic)) {
			return;
		}

		if (this.mideTorWindow != null && onScreen) {
			return;
		}

		if (onScreen) {
			// The sheet is removed from the list, the pane and the work area's child windows
			// before it is wrapped. A Swing component has only one parent, and bulk passes must
			// not touch it while it floats.
			this.mideTor.setAllowVisible(false);
			this.panels.remove(this.mideTor);
			this.layeredPane.remove(this.mideTor);
			this.workArea.removeChildWindow(this.mideTor);
			this.frame.repaint();
			this.mideTorWindow = new MideTorWindow(this.application.getDisplayHelper(), this.mideTor);
			this.mideTor.applySavedPosition((Rectangle) null);
			this.mideTorWindow.setVisible(true);
			// Glass is off while the sheet floats and is turned back on when it docks.
			this.workArea.setGlassEnabled(false);
		} else {
			// Already in the panels list means already docked, so repeated calls with false do
			// nothing.
			if (this.panels.indexOf(this.mideTor) != -1) {
				return;
			}

			if (this.mideTorWindow != null) {
				this.mideTorWindow.dispose();
			}

			this.mideTorWindow = null;
			// Re-added to the main pane only while the MideTor setting is on. When applySettings
			// turns the sheet off, hideMideTor docks it without re-adding it.
			if (this.settings.getDisplayBool("MideTor", true)) {
				this.panels.add(this.mideTor);
				this.layeredPane.add(this.mideTor, JLayeredPane.PALETTE_LAYER, 0);
				this.workArea.addChildWindow(this.mideTor);
			}

			// Clears the sheet's back-reference to the disposed window before it is reset and
			// shown docked.
			this.mideTor.detachedWindow = null;
			this.mideTor.setAllowVisible(true);
			this.mideTor.setSelectingRow(false);
			this.mideTor.onUnplaced();
			this.mideTor.showPanel(true);
			this.mideTor.setPinned(false);
			this.workArea.setGlassEnabled(true);
		}

	}

	/**
	 * With no classic view, both checks fail and the fields simply stay null, so this can run on
	 * every settings event.
	 */
	private void disposeClassicView() {
		if (this.classicView != null) {
			this.panels.remove(this.classicView);
			this.layeredPane.remove(this.classicView);
		}

		if (this.classicViewWindow != null) {
			this.classicViewWindow.dispose();
		}

		this.classicView = null;
		this.classicViewWindow = null;
	}

	/**
	 * Returns without doing anything when the setting is off or a classic view already exists, so
	 * repeated settings events never create a second one. The window is created before setWindow
	 * links the view to it.
	 */
	public void createClassicView() {
		if (!this.application.getAppSettings().getDisplayBool("PerspectiveClassicView", false)) {
			return;
		}

		if (this.classicView != null) {
			return;
		}

		this.classicView = new ClassicView(this.stageView, this, this.drill, this.application);
		this.classicViewWindow = new PerspectiveWindow(this.classicView, this.application);
		this.classicViewWindow.setVisible(true);
		this.classicView.setWindow(this.classicViewWindow);
		this.frame.repaint();
	}

	/**
	 * The window is shown at creation only when the tool's StickAround control-panel setting is
	 * true, which is the default. Its saved position is applied either way.
	 */
	public void createSelectionHistory() {
		this.selectionHistoryWindow = new ProductionDialog(this.application, this.selectionHistoryTool);
		if (this.application.getAppSettings().getControlPanelBool("SelectionHistoryTool", "StickAround", true)) {
			this.selectionHistoryWindow.setVisible(true);
		}

		this.selectionHistoryTool.applySavedPosition((Rectangle) null);
	}

	/**
	 * Requires createSelectionHistory to have run first, because selectionHistoryWindow starts as
	 * null.
	 */
	public void setSelectionHistoryVisible(boolean visible) {
		System.out.println("setSelectionHistoryVisible:" + visible);
		this.selectionHistoryWindow.setAllowVisible(visible);
		this.selectionHistoryWindow.setVisible(visible);
	}

	public void createVisualsTool() {
		this.visualsWindow = new EditorWindow(this.application, this.visualsTool);
		if (this.application.getAppSettings().getControlPanelBool("VisualsTool", "StickAround", true)) {
			this.visualsWindow.setVisible(true);
		}

		this.visualsTool.applySavedPosition((Rectangle) null);
	}

	/**
	 * Requires createVisualsTool to have run first, because visualsWindow starts as null.
	 */
	public void setVisualsVisible(boolean visible) {
		this.visualsWindow.setVisibleAllowed(visible);
		this.visualsWindow.setVisible(visible);
	}

	public VisualsEditorPanel getVisualsTool() { return this.visualsTool; }

	/**
	 * Calls attachToolBar directly, not reattachToolBar, so no side-bar tab is checked here.
	 */
	public void refreshToolBar() {
		this.toolBar.refresh();
		if (this.application.getAppSettings().getDisplayBool("ToolBarView", true)) {
			this.attachToolBar();
		} else {
			this.detachToolBar();
		}

	}

	public void createOverview() {
		this.overviewWindow = new ConsoleWindow(this.application, this.sideBar);
		this.overviewWindow.setVisible(true);
		this.sideBar.applySavedPosition((Rectangle) null);
	}

	/**
	 * If the tool bar is not detached, it is docked at the bottom of the palette layer and added
	 * to the panels list. Otherwise it is wrapped in its own DetachedToolBar window and placed at
	 * its saved position.
	 */
	public void attachToolBar() {
		if (!this.settings.getDisplayBool("ToolBarDetached", false)) {
			this.panels.add(this.toolBar);
			this.layeredPane.add(this.toolBar, JLayeredPane.PALETTE_LAYER, -1);
		} else {
			this.detachedToolBar = new DetachedToolBar(this.application, this.toolBar);
			this.detachedToolBar.setVisible(true);
			this.toolBar.applySavedPosition((Rectangle) null);
		}

	}

	/**
	 * Here "detach" means moving the tool bar into a side-bar tab. If the tab already exists,
	 * nothing happens; otherwise any floating tool-bar window is also closed.
	 */
	public void detachToolBar() {
		if (this.sideBar.hasToolBarTab()) {
			return;
		}

		this.workArea.removeChildWindow(this.toolBar);
		this.panels.remove(this.toolBar);
		this.layeredPane.remove(this.toolBar);
		this.sideBar.addToolBarTab(this.toolBar);
		if (this.detachedToolBar != null) {
			this.detachedToolBar.setVisible(false);
			this.detachedToolBar.dispose();
			this.detachedToolBar = null;
		}

		this.frame.repaint();
	}

	/**
	 * The inverse of detachToolBar, and it does nothing when there is no tab. The tab is removed
	 * before attachToolBar so the tool bar has no other parent when it is added to the pane.
	 */
	public void reattachToolBar() {
		if (!this.sideBar.hasToolBarTab()) {
			return;
		}

		this.sideBar.removeToolBarTab();
		this.workArea.addChildWindow(this.toolBar);
		this.attachToolBar();
	}

	public void restoreWindowBounds() {
		// Small-window mode always uses a fixed 1024 by 768 frame at (240, 100), ignoring saved
		// bounds.
		if (this.settings.isSmallWindow()) {
			this.frame.setSize(new Dimension(1024, 768));
			this.frame.setLocation(240, 100);
		} else {
			Dimension theaterSize = this.settings.getPanelSize("Theater");
			Point theaterLocation = this.settings.getDefaultPanelPosition("Theater");
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			Insets margin = Toolkit.getDefaultToolkit().getScreenInsets(GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration());
			int screenLeft = margin.left;
			int screenTop = margin.top;
			int screenWidth = screenSize.width - margin.left - margin.right;
			int screenHeight = screenSize.height - margin.top - margin.bottom;
			// The union equals desktopBounds only when the saved rectangle lies wholly inside it.
			// For a 1920 by 1080 screen with a 40-pixel bottom inset, the desktop is (0, 0, 1920,
			// 1040). A 1600 by 900 frame at (100, 100) fits and is kept, but the same frame at
			// (1000, 500) reaches x = 2600, so the frame falls back.
			Rectangle desktopBounds = new Rectangle(screenLeft, screenTop, screenWidth, screenHeight);
			// Fall back to the usable desktop area when the saved bounds are missing or off screen
			if (theaterSize == null || theaterLocation == null || !desktopBounds.union(new Rectangle(theaterLocation, theaterSize)).equals(desktopBounds)) {
				this.frame.setSize(screenWidth, screenHeight);
				this.frame.setLocation(screenLeft, screenTop);
				// After the fallback resize, the work area and scene registry are re-placed to fit
				// the new frame.
				this.sceneView.onUnplaced();
				this.workArea.onUnplaced();
			} else {
				this.frame.setSize(theaterSize);
				this.frame.setLocation(theaterLocation);
			}

		}
	}

	/**
	 * Does nothing unless the info view exists and is visible.
	 */
	public void setInfoViewActive(boolean active) {
		if (this.infoView != null && this.infoView.isVisible()) {
			this.infoView.setRendering(active);
		}

	}

	public void setInfoViewMode(boolean active, int cameraPositionMode) {
		if (this.infoView != null && this.infoView.isVisible()) {
			this.infoView.setRenderingAndCamera(active, cameraPositionMode);
		}

	}

	public boolean isInfoViewShowing() {
		return this.infoView == null ? false : this.infoView.isVisible();
	}

	public RealViewDialog getInfoView() { return this.infoView; }

	public boolean hasInfoView() {
		if (this.infoView != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Repaints the frame, then each floating window or tool that exists, then the analyzers.
	 */
	public void repaintAll() {
		this.frame.repaint();
		if (this.mideTorWindow != null) {
			this.mideTorWindow.repaint();
		}

		if (this.classicViewWindow != null) {
			this.classicViewWindow.repaint();
		}

		if (this.overviewWindow != null) {
			this.overviewWindow.repaint();
		}

		if (this.detachedToolBar != null) {
			this.toolBar.repaint();
		}

		if (this.selectionHistoryWindow != null) {
			this.selectionHistoryTool.repaint();
		}

		if (this.infoView != null) {
			this.infoView.repaint();
		}

		if (this.visualsWindow != null) {
			this.visualsTool.repaint();
		}

		if (this.unusedPanel != null) {
			this.statusBar.repaint();
		}

		this.analyzerManager.repaintAll();
	}

	/**
	 * Because of short-circuiting, visualsWindow is read only when the tool's apply is enabled. At
	 * that point createVisualsTool must already have run.
	 */
	public boolean isVisualsShowing() { return this.visualsTool == null ? false : this.visualsTool.isApplyEnabled() && this.visualsWindow.isVisible(); }

	/**
	 * With the ApplyVisuals prompt off, the tool applies at once. Otherwise forceApply and
	 * settingName go to a confirmation dialog, and the tool applies only if the user approves.
	 */
	public void applyVisuals(boolean forceApply, String settingName) {
		if (this.visualsTool == null) {
			return;
		}

		if (!this.application.getAppSettings().isPromptEnabled("ApplyVisuals")) {
			this.visualsTool.clickApply();
		} else {
			OkayToApplyVisualsDialog dialog = new OkayToApplyVisualsDialog(this.frame, this.application);
			dialog.showVisualsNotice(forceApply, settingName);
			if (dialog.isApproved()) {
				this.visualsTool.clickApply();
			}

		}
	}
}
