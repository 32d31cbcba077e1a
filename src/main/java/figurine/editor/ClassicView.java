/*
 * Draws the performers of one drill page as dots seen from a camera and turns mouse input on the
 * canvas into camera changes and selection. The five entries of values feed project(), which maps
 * each performer's field position to a canvas point. paintScene() and handlePress() both use
 * project(), so the dots drawn and the dots that can be clicked line up. The page shown is the
 * controller's selected index clamped into the drill's page range. The full constructor's
 * listeners tie the view to the drill, the scene view and the status bar.
 */
package figurine.editor;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.util.Iterator;

import javax.swing.JPanel;

import app.core.AppWindow;
import app.drill.Drill;
import app.drill.Page;
import app.drill.Performer;
import app.events.ClassicViewController;
import app.fontchooser.DockablePanel;
import app.graph.StageView;
import py3d.MainView;

/**
 * The classic perspective view: the current page of the drill drawn as seen from a camera
 * around the field. The five perspective values are yaw and pitch in degrees, zoom, and the
 * horizontal and vertical pan in pixels; dragging turns the camera, a click selects the
 * nearest performer.
 */
public class ClassicView extends DockablePanel {
	/** the performer picked by the last click */
	static class Navigator {
		/**
		 * Set on each press, to null when no dot is within reach, and drawn highlighted alongside
		 * the controller's selection.
		 */
		Performer current;
	}

	private Drill drill;
	private StageView stage;
	private PerspectiveWindow window;
	/**
	 * The anonymous panel draws its background and then the scene, so every repaint goes through
	 * paintScene.
	 */
	private final JPanel canvas = new JPanel() {
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			paintScene((Graphics2D) g);
		}
	};
	/**
	 * Defaults: yaw 30, pitch 35, zoom 1 and no pan.
	 */
	private double[] values = { 30.0, 35.0, 1.0, 0.0, 0.0 };
	private Point dragStart;
	/**
	 * A copy of values taken at the press, so a drag is measured from the starting camera rather
	 * than summed from one motion event to the next.
	 */
	private double[] dragValues;
	private boolean active = true;
	private boolean sync = false;
	private String status = "";

	final ClassicViewController controller = new ClassicViewController(this);
	final Navigator navigator = new Navigator();
	boolean pendingSelect = false;
	boolean editMode = false;
	boolean ignoreChanges = false;
	boolean suspended = false;
	String statusLabel = "";

	public ClassicView() {
		setContentPanel(canvas);
	}

	public ClassicView(StageView stage, MainView view, Drill drill, AppWindow app) {
		super("ClassicView", defaultRaised, app);
		this.stage = stage;
		this.drill = drill;
		setTitle("Perspective");
		canvas.setBackground(new Color(40, 90, 40));
		setContentPanel(canvas);
		canvas.addMouseListener(new PressMouseAdapter(this));
		canvas.addMouseMotionListener(new DragMouseAdapter(this));
		drill.addListener(new StateListener(this));
		view.getSceneView().addListener(new ValueListener(this));
		view.getStatusBar().addListener(new SelectionListener(this));
	}

	public ClassicViewController getController() {
		return controller;
	}

	public void setWindow(PerspectiveWindow window) {
		this.window = window;
	}

	public void attachTo(boolean draggable, Container target) {
		attachHandleTo(draggable, target);
	}

	public void setFloating(boolean floating) {
		setHandleVisible(!floating);
	}

	public void setActive(boolean active) {
		this.active = active;
		refresh();
	}

	public void restoreLayout() {
		loadPosition();
	}

	public void refresh() {
		canvas.repaint();
	}

	public void refreshAll() {
		// While suspended, refreshAll skips the repaint; refresh itself still repaints.
		if (!suspended)
			refresh();
	}

	/** lays the view out again after the document was loaded, saved or changed, then redraws */
	public void refreshLayout() {
		canvas.revalidate();
		refreshAll();
	}

	public void enableSync() {
		sync = true;
	}

	public void disableSync() {
		sync = false;
	}

	public void setStatus(String text, boolean busy) {
		status = text;
		setCursor(java.awt.Cursor.getPredefinedCursor(busy ? java.awt.Cursor.WAIT_CURSOR : java.awt.Cursor.DEFAULT_CURSOR));
		refresh();
	}

	public void updateViewBounds(int x, int y, int width, int height) {
		setBounds(x, y, width, height);
		validate();
	}

	public void showPreset(double[] preset) {
		if (preset == null)
			return;
		// Copied so later changes to the caller's array do not move the camera;
		// getPerspectiveValues copies outward for the same reason.
		values = preset.clone();
		refresh();
	}

	public double[] getPerspectiveValues() {
		return values.clone();
	}

	void handlePress(MouseEvent e) {
		dragStart = e.getPoint();
		dragValues = getPerspectiveValues();
		Performer nearest = null;
		// The squared radius of 12 pixels: a dot 10 pixels away (100) can be picked and one 13
		// away (169) cannot; the strict < keeps the first of equally near dots.
		double best = 12 * 12;
		Page page = currentPage();
		if (page != null) {
			for (Iterator it = page.iterator(); it.hasNext();) {
				Performer p = (Performer) it.next();
				Point s = project(p);
				if (s == null) continue;
				double d = s.distanceSq(e.getPoint());
				if (d < best) {
					best = d;
					nearest = p;
				}
			}
		}
		navigator.current = nearest;
		// The click is passed to the controller only while sync is on and the view is not in edit
		// mode.
		if (sync && !editMode)
			controller.setSelected(nearest);
	}

	void handleRelease(MouseEvent e) {
		dragStart = null;
	}

	void handleDrag(MouseEvent e) {
		if (dragStart == null)
			return;
		values[0] = dragValues[0] + (e.getX() - dragStart.x) * 0.5;
		// Each dragged pixel turns the camera half a degree; pitch stays within 5 to 89, so
		// dragging 200 pixels down from 35 stops at 89.
		values[1] = Math.max(5.0, Math.min(89.0, dragValues[1] + (e.getY() - dragStart.y) * 0.5));
		refresh();
	}

	private Page currentPage() {
		if (drill == null || drill.getPageCount() == 0)
			return null;
		// An index past the end shows the last page and a negative one the first.
		int index = Math.max(0, Math.min(controller.getSelectedIndex(), drill.getPageCount() - 1));
		return drill.getPage(index);
	}

	/** field position (x across, y deep) seen by the camera, or null when behind it */
	private Point project(Performer p) {
		if (p.position == null)
			return null;
		double yaw = Math.toRadians(values[0]), pitch = Math.toRadians(values[1]);
		double x = p.position.x * Math.cos(yaw) - p.position.y * Math.sin(yaw);
		double z = p.position.x * Math.sin(yaw) + p.position.y * Math.cos(yaw);
		// The camera sits 400 units back and z is the rotated depth tilted by pitch, so a
		// performer at the field origin gets depth 400 and a scale equal to the zoom.
		double depth = 400.0 + z * Math.cos(pitch);
		// Points at or behind the camera plane yield null and are skipped by both drawing and
		// picking.
		if (depth <= 1.0)
			return null;
		double scale = 400.0 * values[2] / depth;
		int cx = canvas.getWidth() / 2 + (int) values[3];
		int cy = canvas.getHeight() / 2 + (int) values[4];
		return new Point(cx + (int) (x * scale), cy + (int) (z * Math.sin(pitch) * scale));
	}

	private void paintScene(Graphics2D g) {
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Page page = currentPage();
		if (page != null && active) {
			g.setStroke(new BasicStroke(1.5f));
			for (Iterator it = page.iterator(); it.hasNext();) {
				Performer p = (Performer) it.next();
				Point s = project(p);
				if (s == null) continue;
				g.setColor(p == controller.getSelected() || p == navigator.current ? Color.yellow : p.colorFor(drill));
				g.fillOval(s.x - 4, s.y - 4, 8, 8);
			}
		}
		g.setColor(Color.white);
		if (status.length() > 0 || controller.hasMarker())
			g.drawString(status, 8, canvas.getHeight() - 8);
	}
}
