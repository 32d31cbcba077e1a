/*
 * Lets the user draw a freehand line of position handles with the mouse and distributes performers
 * along it. onDragStart places or removes a type-1 node, and onDragMove starts another node each
 * time the pointer gets more than the pencil gap from anchorNode. Each change goes through
 * updatePreview, which takes a count and an interval from the panel's lock state and calls
 * distributeWithPattern. Control keys thin, trim or smooth the nodes. Clicking a type-4 link
 * handle turns drawing off and sets confirmPending, so the next edit first asks through
 * ResetMatchingDialog.
 */
package app.tools;

import app.core.AppWindow;
import app.core.StringResources;
import app.coords.FloatSeries;
import app.coords.Vector2;
import app.dialogs.ResetMatchingDialog;
import app.fontchooser.WireSegment;
import app.graph.StageView;
import app.handles.Handle;
import app.handles.LinkEndHandle;
import app.sylanex.ControlEvent;
import app.sylanex.IntervalPanel;
import R.FreeFormToolPanel;
import py3d.MainView;
import stage.StrideMouseEvent;
import texttemplate.DrawTool;

import java.awt.Cursor;

public class FreeFormTool extends DrawTool {
	private FreeFormToolPanel settings;
	private Handle anchorNode = null;
	/**
	 * active gates every drawing edit in onDragStart. ignoreDrag is set when a move spawns a node
	 * and is cleared in onDragEnd. confirmPending makes confirmAction ask once before the next
	 * edit.
	 */
	private boolean active, ignoreDrag = false, confirmPending = false;

	public FreeFormTool() {
	}

	public FreeFormTool(MainView mainView, StageView stageView, AppWindow appWindow) {
		super("FreeFormTool", mainView, stageView, appWindow);
	}

	public void wireListeners(MainView mainView, StageView stageView, AppWindow appWindow) {
		super.wireListeners(mainView, stageView, appWindow);
		setIconFor("pencilTool.png");
		setTitle(StringResources.getString("tools.FreeFormTool.2"));
		setToolTipText(StringResources.getString("tools.FreeFormTool.3"));
	}

	// removes every other position handle, walking back from the second-to-last one
	private void deleteHalfHandles() {
		if (doc.countMatching(1) < 3)
			return;
		boolean keep = false;
		int len = doc.getNodeCount();
		// Walks from the last node down to index 1, so the first node always stays. The first
		// type-1 node met is the end node (the slide handle may follow it) and is kept; then one is
		// removed and the next kept. For six type-1 nodes, 4 and 2 go while 1, 3 and 5 stay.
		for (int j = len - 1; j > 0; j--) {
			Handle h = doc.getNode(j);
			if (h.hasType(1)) {
				if (keep)
					doc.removeNode(h);
				keep = !keep;
			}
		}
		updatePreview();
	}

	/**
	 * Runs for DelLastHandle. With three or more type-1 nodes it removes the one
	 * getNodeFromPool(1) returns and redistributes; with fewer nothing changes.
	 */
	private void refreshView() {
		if (doc.countMatching(1) < 3)
			return;
		doc.removeNode(doc.getNodeFromPool(1));
		updatePreview();
	}

	/**
	 * Runs for SmoothShape. It slides over type-1 nodes in node order three at a time and sends
	 * the middle one to the midpoint of its two neighbours, so the first and last type-1 nodes are
	 * never moved. For nodes at x = 0, 10 and 0, the middle goes to x = 0.
	 */
	private void resetViews() {
		int len = doc.countMatching(1);
		if (len < 3)
			return;
		Handle h0, h1 = null, h2 = null, node = null;
		for (int i = 0; i < doc.getNodeCount(); i++) {
			h0 = doc.getNode(i);
			if (h0.hasType(1)) {
				h2 = h1;
				h1 = node;
				node = h0;
				if (h2 != null) {
					Vector2 c_ = new Vector2(node.copyPosition().midpoint(h2));
					h1.beginMove(c_, doc.viewport.transform(c_));
				}
			}
		}
		// One set-changed event is fired after every move has begun, not one per node.
		doc.fireSetChanged();
	}

	/**
	 * Keeps the panel's handle buttons in step with the flag that onDragStart checks.
	 */
	private void setActive(boolean b) {
		active = b;
		settings.setHandleButtonsEnabled(b);
	}

	public void updatePreview() {
		// One type-1 node gives no segment to distribute over, so nothing is recomputed.
		if (doc.countMatching(1) < 2)
			return;
		IntervalPanel p = settings.intervalPanel;
		doc.rebuildLinks();
		FloatSeries intervals;
		int positions;
		// A locked value comes from the panel and the other one is derived from it. Locked
		// positions give the interval as the segment length for that count; a locked interval,
		// converted to view units, gives the count through countStrides. With neither locked, the
		// stride limit is the interval.
		if (p.isPositionsLocked() & p.isIntervalLocked()) {
			intervals = doc.viewport.convert(p.getIntervals());
			positions = p.getPositions();
		} else if (p.isPositionsLocked() & !p.isIntervalLocked()) {
			positions = p.getPositions();
			intervals = new FloatSeries(doc.getSegmentLength(positions));
		} else if (!p.isPositionsLocked() & p.isIntervalLocked()) {
			intervals = doc.viewport.convert(p.getIntervals());
			positions = doc.countStrides(intervals);
		} else {
			intervals = new FloatSeries(doc.getStrideLimit());
			positions = doc.countStrides(intervals);
		}
		doc.distributeWithPattern(positions, intervals);
		// Unlocked values are written back so the panel shows what was derived, with the interval
		// converted back out of view units.
		if (!p.isPositionsLocked())
			p.setPositions(doc.getSelectionCount());
		if (!p.isIntervalLocked())
			p.setInterval(doc.viewport.convertBack(doc.getLastStride()));
		super.updatePreview();
	}

	/**
	 * Returns true at once unless a link click has set confirmPending. A confirmed dialog clears
	 * the flag, so later edits go through without asking; a refusal keeps it, and the caller
	 * abandons the edit.
	 */
	private boolean confirmAction() {
		if (!confirmPending)
			return true;
		ResetMatchingDialog dlog = new ResetMatchingDialog(app);
		dlog.setVisible(true);
		if (dlog.isConfirmed())
			confirmPending = false;
		return dlog.isConfirmed();
	}

	public void onDragStart(StrideMouseEvent e) {
		super.onDragStart(e);
		if (e.isConsumed())
			return;
		if (!hasEditor() && !isEditing()) {
			// With no nodes yet, the press only fixes the anchor, and the stroke starts from it.
			if (doc.countMatching(1) == 0) {
				anchorNode = doc.findNodeAt(e.getCell(), e.getMousePoint());
			}
			else if (selection != null && selection.getType() == 4) {
				onBridgeClicked((LinkEndHandle) selection);
				setActive(false);
				confirmPending = true;
			} else if (doc.countMatching(1) > 0) {
				// Shift-press on a link inserts a node into that link's row. A press that hits no
				// link does nothing.
				if (e.isShiftDown() && active) {
					WireSegment p = doc.getLinkAt(e.getCell());
					if (p != null) {
						if (!confirmAction())
							return;
						anchorNode = doc.findNodeInRow(p.index, e.getCell(), e.getMousePoint());
						updatePreview();
						createSlideHandle();
						revert();
					}
				} else if (active) {
					if (!confirmAction())
						return;
					anchorNode = doc.findNodeAt(e.getCell(), e.getMousePoint());
					updatePreview();
					revert();
					createSlideHandle();
				}
			}
		} else if (selection != null && selection.getType() == 1) {
			if (e.isShiftDown() && active) {
				if (!confirmAction())
					return;
				Handle h = selection;
				selection = null;
				doc.removeNode(h);
				updatePreview();
				revert();
				createSlideHandle();
			}
		}
	}

	public void onDragMove(StrideMouseEvent e) {
		// Set when the previous move spawned a node, so this move only drops that node's
		// selection.
		if (selection != null && ignoreDrag) {
			selection = null;
			return;
		}
		super.onDragMove(e);
		if (selection != null) {
			if (selection.hasType(16))
				return;
			if (selection.hasType(2))
				return;
		}
		if (hasEditor())
			return;
		// Spawning a node by running onDragStart with this event gives the freehand effect. With a
		// pencil gap of 2, a pointer 3 cells from the anchor adds a node, and in the plain active
		// path anchorNode moves to it.
		if (anchorNode != null) {
			if (anchorNode.distanceTo(e.getCell()) > settings.getPencilGap()) {
				ignoreDrag = true;
				onDragStart(e);
			}
		}
		updatePreview();
	}

	public void onDragEnd(StrideMouseEvent e) {
		ignoreDrag = false;
		super.onDragEnd(e);
	}

	/**
	 * DelLastHandle and DelHalfHandles are handled here alone. Every other key goes to the
	 * superclass first, after which Clear and Revert turn drawing back on and SmoothShape smooths
	 * the result.
	 */
	public void onControl(ControlEvent e) {
		if (e.getKey() == "DelLastHandle") {
			refreshView();
		} else if (e.getKey() == "DelHalfHandles") {
			deleteHalfHandles();
		} else
			super.onControl(e);
		if (e.getKey() == "Clear")
			setActive(true);
		if (e.getKey() == "SmoothShape")
			resetViews();
		else if (e.getKey() == "Revert")
			setActive(true);
	}

	/**
	 * A new settings panel is built each time the tool begins. Outside manual mode, the positions
	 * count is seeded from the current selection size and its lock is reset.
	 */
	public boolean beginTool() {
		if (!super.beginTool())
			return false;
		settings = new FreeFormToolPanel(overlay);
		setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
		doc.setAllSelected(true);
		doc.setHandlesVisible(true, false);
		if (isManualMode()) {
			settings.showOptions();
		} else {
			settings.intervalPanel.setPositions(doc.selected.size());
			settings.intervalPanel.resetPositionsLock();
			settings.showExpanded();
		}
		active = true;
		attachTo(settings, StringResources.getString("tools.FreeFormTool.10"));
		settings.commitFreeForm();
		install(true);
		return true;
	}

	public void finishDrag() {
		if (!isBusy())
			return;
		// In manual mode the symbol and colour from the options are given to the performers before
		// the drag ends.
		if (isManualMode()) {
			doc.addLabel(settings.symbolColorPanel.getSymbol(), settings.symbolColorPanel.getColor());
		}
		super.finishDrag();
	}
}
