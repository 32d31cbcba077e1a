/*
 * Moves a block of performers from one page to the next with a gate turn around a pivot. The user
 * drags one performer's node, which snapAngle keeps on a right-angle axis from its start, and
 * updateLayout turns that offset into a shared direction4. refreshBridges then walks each position
 * from nextPosition. At each step every handle marches by spacing, and once past the pivot along
 * its direction it orbits gateLink by a quarter turn over gateLength steps. It then turns 90
 * degrees and marches on. gateHandles holds one GateHandle per document handle, in the same index
 * order, and resetHandles rebuilds it before every walk.
 */
package app.tools;

import app.core.AppWindow;
import app.core.StringResources;
import app.coords.CoordFormatter;
import app.coords.Vector2;
import app.drill.Performer;
import app.handles.Handle;
import app.handles.LinkEndHandle;
import app.handles.ShapeHandle;
import app.sylanex.ControlEvent;
import R.GateToolPanel;
import app.track.PageTabEvent;
import app.graph.GraphEvent;
import py3d.MainView;
import app.graph.StageView;
import stage.StrideMouseEvent;
import texttemplate.BridgeTool;

import java.awt.Cursor;
import java.awt.Point;
import java.util.Vector;

public class GateTool extends BridgeTool {
	private GateToolPanel settings;
	private Vector2 anchorPoint = null;
	private Handle selectedNode = null;
	private int selectedIndex = -1, stride = 8;
	/**
	 * The step per position is 5 divided by stride; the default stride of 8 gives 0.625, and the
	 * Stride control recomputes it.
	 */
	private float spacing = 5f / (float) stride;
	private ShapeHandle gateLink;
	/**
	 * Its magnitude is the total orbit sweep and its sign the turning sense, which updateAngleSign
	 * sets from the panel's open-flank option.
	 */
	private double angleStep = Math.PI / 2d;
	/**
	 * Steps an orbit lasts, taken from the panel's flank width in resetHandles.
	 */
	private int gateLength = 16;
	private Point direction4 = new Point();
	private Vector gateHandles = new Vector();
	private boolean dragged = false;
	/**
	 * Index order 0 to 3 runs right, down, left, up, so adding one turns clockwise on a y-down
	 * screen and subtracting one turns counter-clockwise.
	 */
	private static short DIR_RIGHT = 0, DIR_DOWN = 1, DIR_LEFT = 2, DIR_UP = 3;
	static short STATE_NEW = 0;
	private static short STATE_ORBIT = 1, TURN_CCW = 2, TURN_CW = 3;
	/**
	 * A count that isAtLimit never matches for any smaller gateLength, so a handle that has turned
	 * marches straight with no further limit.
	 */
	static short NO_LIMIT = Short.MAX_VALUE;

	public GateTool() {
	}

	public GateTool(MainView mainView, StageView stageView, AppWindow appWindow) {
		super("GateTool", mainView, stageView, appWindow);
	}

	public void wireListeners(MainView mainView, StageView stageView, AppWindow appWindow) {
		super.wireListeners(mainView, stageView, appWindow);
		setIconFor("paradeGateTool.png");
		setToolTipText(StringResources.getString("tools.GateTool.2"));
		setEnabled(false);
	}

	private void configureEditing() {
		doc.setAllSelected(true);
		doc.removeNodeAt(Integer.MAX_VALUE);
		doc.setHandlesVisible(true, false);
		doc.selected.setAll(false);
		doc.setAllSelectedFlag(false);
		doc.setLinksVisible(true);
	}

	private boolean isForward() {
		if (angleStep > 0d)
			return true;
		return false;
	}

	private void updateAngleSign() {
		if (settings.isOpenFlank())
			angleStep = Math.abs(angleStep);
		else
			angleStep = -Math.abs(angleStep);
	}

	private GateHandle getHandle(int indx) {
		return (GateHandle) gateHandles.elementAt(indx);
	}

	private boolean isOrbiting(int indx) {
		if (getHandle(indx).state == STATE_ORBIT)
			return true;
		return false;
	}

	private boolean isAtLimit(int indx) {
		if (getHandle(indx).count == gateLength)
			return true;
		return false;
	}

	/**
	 * Steps the index of p's direction one place. The two ends wrap: right (0) counter-clockwise
	 * gives up (3), and up clockwise gives right (0).
	 */
	private int turnDirection(Point p, int type) {
		int out, center = centerAt(p);
		if (type == TURN_CCW) {
			out = center -= 1;
			if (out < 0)
				out = 3;
		} else if (type == TURN_CW) {
			out = center += 1;
			if (out > 3)
				out = 0;
		} else
			out = center;
		return out;
	}

	/**
	 * A nonzero x decides left or right before y is looked at, and the zero vector counts as up.
	 */
	private int centerAt(Point p) {
		int out = 0; // right
		if (p.x > 0)
			out = DIR_RIGHT;
		else if (p.x < 0)
			out = DIR_LEFT;
		else if (p.y > 0)
			out = DIR_DOWN;
		else
			out = DIR_UP;
		return out;
	}

	private Point directionVector(int type) {
		if (type == DIR_RIGHT) // right
			return new Point(1, 0);
		else if (type == DIR_LEFT) // left
			return new Point(-1, 0);
		else if (type == DIR_DOWN) // down
			return new Point(0, 1);
		return new Point(0, -1); // else up
	}

	/**
	 * Every handle starts NEW with a copy of the current direction4, so all march the same way
	 * until they pass the pivot. The flank width and sign are read here so each walk uses the
	 * panel's current values.
	 */
	private void resetHandles() {
		gateHandles.clear();
		int len = doc.getHandleCount();
		for (int i = 0; i < len; i++) {
			Handle node = doc.getNode(i);
			node.refA = 0;
			node.refB = 0;
			gateHandles.addElement(new GateHandle(this, direction4));
		}
		gateLength = settings.getFlankWidth();
		updateAngleSign();
	}

	private boolean isNew(int indx) {
		if (getHandle(indx).state == STATE_NEW)
			return true;
		return false;
	}

	/**
	 * Radius and start angle are measured from gateLink to where the handle is now, so the orbit
	 * begins without a jump.
	 */
	private void startOrbit(int indx) {
		GateHandle gate = getHandle(indx);
		gate.state = STATE_ORBIT;
		gate.count = 0;
		Vector2 p0 = doc.getHandle(indx).position;
		gate.radius = gateLink.distanceTo(p0);
		gate.angle = gateLink.angleTo(p0);
	}

	/**
	 * Forward (positive angleStep) turns counter-clockwise and otherwise clockwise. Setting count
	 * to NO_LIMIT and state to the turn moves the handle to straight marching.
	 */
	private void startRotate(int indx) {
		GateHandle gate = getHandle(indx);
		int turn;
		if (isForward())
			turn = TURN_CCW;
		else
			turn = TURN_CW;
		gate.direction = directionVector(turnDirection(gate.direction, turn));
		gate.count = NO_LIMIT;
		gate.state = turn;
	}

	// true once the point has moved past the selected node along the handle's direction
	private boolean isPastTarget(int indx, Vector2 p) {
		int center = centerAt(getHandle(indx).direction);
		// Comparisons are strict, so a handle level with the pivot has not yet passed it.
		if (center == DIR_RIGHT && p.x > selectedNode.x) // right
			return true;
		if (center == DIR_LEFT && p.x < selectedNode.x) // left
			return true;
		if (center == DIR_DOWN && p.y > selectedNode.y) // down
			return true;
		if (center == DIR_UP && p.y < selectedNode.y) // up
			return true;
		return false;
	}

	private void advanceHandle(int indx) {
		getHandle(indx).count++;
	}

	private Vector2 getHandlePosition(int indx) {
		GateHandle gate = getHandle(indx);
		Performer ph = doc.getHandle(indx);
		// The angle moves by angleStep times count over gateLength. With gateLength 16 and
		// angleStep pi/2, count 8 lies -pi/4 from the start angle and count 16 -pi/2.
		if (gate.state == STATE_ORBIT) // orbit
		{
			double angle = (-gate.count / (double) gateLength) * angleStep
					+ gate.angle;
			double tgt_x = gateLink.x + Math.cos(angle) * gate.radius, tgt_y = gateLink.y
					+ Math.sin(angle) * gate.radius;
			return new Vector2(tgt_x, tgt_y);
		} else {
			// Any other state steps spacing units from the handle's current position along its
			// direction.
			Point dir = gate.direction;
			Vector2 diff = new Vector2(spacing * dir.x, spacing * dir.y);
			return new Vector2(ph.position.x + diff.x, ph.position.y + diff.y);
		}
	}

	private void createNodes() {
		doc.removeMatching(4);
		// For each handle index, a hidden, inactive link end joins selected performer i with the
		// index of its matching performer in the hovered set. Old type-4 nodes are removed first
		// so the links are not doubled.
		for (int i = 0; i < doc.getHandleCount(); i++) {
			Performer source = doc.selected.get(i);
			Performer counterpart = doc.hovered.findSame(source);
			int indx = doc.hovered.indexOf(counterpart);
			LinkEndHandle memo = new LinkEndHandle(doc, doc.hovered, indx, i);
			memo.setShowing(false);
			memo.setThickLines(false);
			memo.setActive(false);
			doc.addNode(memo);
		}
		doc.refreshAll();
	}

	/**
	 * Arrow-key nudges reach here. The pivot link follows the node before the layout is
	 * recomputed.
	 */
	private void onEdit(Vector2 accum) {
		if (selectedNode == null)
			return;
		selectedNode.transformCopy(accum);
		gateLink.moveToPosition(selectedNode);
		updateLayout();
	}

	private void updateLayout() {
		int len = doc.getHandleCount();
		// Non-selected nodes and handles snap back to their hovered performers' positions, and
		// only the selected handle follows selectedNode.
		for (int i = 0; i < len; i++) {
			Performer ph = doc.hovered.get(i);
			if (i != selectedIndex) {
				doc.getNode(i).moveToPosition(ph.position);
				doc.getHandle(i).moveTo(ph.position, doc.viewport);
			} else
				doc.getHandle(i).moveTo(selectedNode, doc.viewport);
		}
		Vector2 diff = selectedNode.subtract(doc.hovered.get(selectedIndex).position);
		// The offset keeps only its larger axis, and a tie keeps x. An offset of (3, -7) becomes
		// (0, -7), so direction4 is up and links go 50 units to either side in x. A zero offset
		// counts as left.
		if (Math.abs(diff.x) < Math.abs(diff.y))
			diff.x = 0f;
		else
			diff.y = 0f;
		doc.clearLinks();
		if (diff.y == 0f) {
			if (diff.x > 0f)
				direction4.x = 1;
			else
				direction4.x = -1;
			direction4.y = 0;
			doc.addLinkNear(new Vector2(selectedNode.x, selectedNode.y - 50f));
			doc.addLinkNear(new Vector2(selectedNode.x, selectedNode.y + 50f));
		} else {
			if (diff.y > 0f)
				direction4.y = 1;
			else
				direction4.y = -1;
			direction4.x = 0;
			doc.addLinkNear(new Vector2(selectedNode.x - 50f, selectedNode.y));
			doc.addLinkNear(new Vector2(selectedNode.x + 50f, selectedNode.y));
		}
		doc.refreshAll();
		doc.fireSizeChanged();
	}

	private void snapAngle() { // onDragMove
		if (selectedIndex == -1)
			return;
		Vector2 accum, pvec;
		double angle, magnitude, quarter, rounded, x, y;
		pvec = doc.hovered.get(selectedIndex).position;
		// The angle to the dragged node is turned into a multiple of a quarter turn by adding an
		// eighth turn and truncating with intValue. Its length is kept and the node is put back at
		// anchorPoint plus that vector. An angle of 1.0 rad gives 1.136, which truncates to 1, so
		// pi/2.
		angle = pvec.angleTo(selectedNode);
		magnitude = pvec.distanceTo(selectedNode);
		quarter = Math.PI / 2;
		rounded = new Double((angle + quarter / 2d) / quarter).intValue() * quarter;
		x = Math.cos(rounded) * magnitude;
		y = Math.sin(rounded) * magnitude;
		accum = new Vector2(x, y);
		selectedNode.moveToPosition(accum.add(anchorPoint));
		updateLayout();
	}

	public void refreshBridges(boolean force) {
		// In editable mode and for a single page with force, only the start row is set and no gate
		// walk runs.
		if (doc.isEditable()) {
			doc.alignHorizontal(startPos);
			return;
		}
		if (startPos == curPos && force) {
			doc.addPerformerToRow(startPos, direction);
			return;
		}
		resetHandles();
		int r = nextPosition(-1); // first
		doc.selectRunItems(curPos, doc.hovered);
		Vector2 pf;
		// isAtLimit comes before isOrbiting, so an orbiting handle rotates on the step where its
		// count reaches gateLength. A NEW handle that passes the pivot starts its orbit and takes
		// one step at once.
		while (r != -1) {
			for (int i = 0; i < doc.getHandleCount(); i++) {
				pf = getHandlePosition(i);
				if (isNew(i)) {
					if (isPastTarget(i, pf)) {
						startOrbit(i);
						advanceHandle(i);
						pf = getHandlePosition(i);
					}
				} else if (isAtLimit(i)) {
					startRotate(i);
					pf = getHandlePosition(i);
				} else if (isOrbiting(i)) {
					advanceHandle(i);
					pf = getHandlePosition(i);
				} else
					pf = getHandlePosition(i);
				doc.getHandle(i).moveTo(pf, doc.viewport);
			}
			if (r == startPos && force)
				doc.addPerformerToRow(r, direction);
			else
				doc.alignHorizontal(r);
			r = nextPosition(r);
		}
		super.refreshBridges(force);
	}

	/**
	 * The hover set is rebuilt around the selected-change event, and the nodes are created, before
	 * node 0 becomes the pivot. gateLink is built on that node because updateLayout reads
	 * selectedNode and selectedIndex.
	 */
	public void onReset() {
		doc.applyHighlighted();
		doc.selected.setSelectedIndex(startPos);
		doc.hovered.setSelectedIndex(curPos);
		doc.rebuildHover();
		doc.selected.fireChanged();
		doc.rebuildHover();
		doc.selectAllFromHovered();
		createNodes();
		selectedIndex = 0;
		selectedNode = doc.getNode(0);
		gateLink = new ShapeHandle(doc, selectedNode);
		gateLink.setLocked(true);
		gateLink.setShapeFlags(6);
		doc.addNode(gateLink);
		dragged = false;
		updateLayout();
		configureEditing();
	}

	public void onControl(ControlEvent control) {
		super.onControl(control);
		if (control.getKey() == "Stride") {
			stride = settings.getStride();
			spacing = 5f / (float) stride;
		} else if (control.getKey() == "Flank")
			updateAngleSign();
	}

	public void onDragMove(StrideMouseEvent e) {
		super.onDragMove(e);
		if (selection == null)
			return;
		// A drag of a type-8 node sets dragged, so from then on snapAngle no longer carries
		// gateLink with the pivot until the next onReset.
		if (selection.hasType(8))
			dragged = true;
		else if (hasEditor()) {
			if (selection.hasType(1)) {
				snapAngle();
				if (!dragged)
					gateLink.moveToPosition(selectedNode);
			}
		}
		pushSettings();
	}

	public void moveSelection(String code) {
		super.moveSelection(code);
		// Each arrow step is one unit converted by the viewport. Since code is compared with ==,
		// only the same string instance matches.
		if (code == "LEFT")
			onEdit(new Vector2(-doc.viewport.convert(1f), 0f));
		if (code == "RIGHT")
			onEdit(new Vector2(doc.viewport.convert(1f), 0f));
		if (code == "UP")
			onEdit(new Vector2(0f, -doc.viewport.convert(1f)));
		if (code == "DOWN")
			onEdit(new Vector2(0f, doc.viewport.convert(1f)));
		pushSettings();
	}

	private void pushSettings() {
		if (selectedNode != null)
			settings.setSelection(selectedNode, direction4);
	}

	public void onDragStart(StrideMouseEvent e) {
		super.onDragStart(e);
		if (e.isConsumed())
			return;
		if (selection != null) {
			if (selection.getType() == 1) {
				// anchorPoint is the performer's hovered position, which snapAngle uses as the
				// centre of the right-angle snap.
				selectedIndex = doc.indexOfNode(selection);
				selectedNode = selection;
				anchorPoint = doc.hovered.get(selectedIndex).position;
			}
		}
	}

	public void setRange(PageTabEvent e) {
		super.setRange(e);
		// The tool is usable only with a selection and a range spanning two different pages.
		setEnabled(isSelectedFlag() & startPos != curPos);
		cancelDrag();
	}

	public void onSelection(GraphEvent e) {
		super.onSelection(e);
		setEnabled(isSelectedFlag() & startPos != curPos);
	}

	public void setLocked(PageTabEvent e) {
		super.setLocked(e);
		// Locking hides handles and computes the final paths without force; unlocking restores the
		// editing view.
		if (isLocked()) {
			doc.setAllSelectedFlag(true);
			doc.removeNodeAt(4);
			doc.setHandlesVisible(false, false);
			refreshBridges(false);
		} else
			configureEditing();
	}

	public boolean beginTool() {
		if (!super.beginTool())
			return false;
		// onReset must run before the panel is seeded, because it builds the nodes and gateLink
		// that the layout relies on.
		CoordFormatter fmt = new CoordFormatter(doc.createRenderer(getToolkit()));
		settings = new GateToolPanel(overlay, fmt);
		setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
		onReset();
		settings.setStride(stride);
		settings.setFlankWidth(gateLength);
		settings.setOpenFlank(isForward());
		settings.requestStrideFocus();
		attachTo(settings, StringResources.getString("tools.GateTool.10"));
		settings.requestStrideFocus();
		install(true);
		return true;
	}
}
