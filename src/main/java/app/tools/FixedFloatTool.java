/*
 * Spreads the performers of one run across the runs between startPos and curPos, moving each
 * toward its match in the hovered run and then spacing them along a path of links. resetTool
 * records snapshotCurve from the curPos run, creates the interval handle, selects startPos and
 * calls refreshBridges. refreshBridges steps through runs with nextPosition, interpolates
 * positions, blends snapshotCurve with savedCurve and places handles outward from intervalIndex.
 * Mouse drags move the interval handle, trigger a full recompute, or draw a rubber-band rectangle
 * whose inner nodes are removed on release.
 */
package app.tools;

import R.FixedFloatToolPanel;

import app.coords.FloatRange;
import app.coords.FloatSeries;
import app.coords.Vector2;
import app.core.AppWindow;
import app.core.StringResources;
import app.drill.Performer;
import app.fontchooser.WireSegment;
import app.graph.GraphEvent;
import app.graph.StageView;
import app.handles.Handle;
import app.handles.LinkEndHandle;
import app.handles.Polyline;
import app.handles.ShapeHandle;
import app.sylanex.ControlEvent;
import app.track.PageTabEvent;

import py3d.MainView;

import stage.StrideMouseEvent;

import texttemplate.BridgeTool;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

public class FixedFloatTool extends BridgeTool {

	/**
	 * Created in beginTool; resetTool, refreshBridges and the show/curve helpers all read it, so
	 * none of them may run before beginTool.
	 */
	private FixedFloatToolPanel options;
	/**
	 * Rubber-band corners in mouse coordinates. The rectangle exists only while both are non-null;
	 * onDragEnd uses it and then clears both.
	 */
	private Point dragStart = null;
	private Point dragEnd = null;
	/**
	 * Made by createIntervalHandle with type 8, the same value removeMatching(8) clears, so each
	 * new one replaces the last.
	 */
	private ShapeHandle intervalHandle = null;
	// index of the handle the interval handle sits on
	private int intervalIndex = 0;
	/**
	 * Set by resetTool from the curPos run. It is the start of the blend in applyIntervalSpacing
	 * and the target for placeAlongPath when the interval is locked.
	 */
	private FloatSeries snapshotCurve = null;
	/**
	 * Null while the interval is locked; otherwise recomputed by every refreshBridges pass that
	 * gets past its early returns.
	 */
	private FloatSeries savedCurve = null;

	public FixedFloatTool() {
	}

	public FixedFloatTool(MainView mainView, StageView stageView, AppWindow appWindow) {
		super("FixedFloatTool", mainView, stageView, appWindow);
	}

	@Override
	public void wireListeners(MainView mainView, StageView stageView, AppWindow appWindow) {
		super.wireListeners(mainView, stageView, appWindow);
		setIconFor("fixedIntervalTool.png");
		setTitle(StringResources.getString("tools.FixedFloatTool.2"));
		setToolTipText(StringResources.getString("tools.FixedFloatTool.3"));
		// Stays disabled until onSelection finds a non-empty selection.
		setEnabled(false);
	}

	private void createIntervalHandle() {
		doc.removeMatching(8);
		// Starts on the middle handle: 7 handles give index 3, and 6 handles also give 3.
		int index = doc.getHandles().count() / 2;
		Performer node = doc.getHandle(index);
		intervalHandle = new ShapeHandle(doc, node.position, 8, Color.blue);
		intervalHandle.setMovable(true);
		intervalHandle.setPointerEnabled(false);
		intervalIndex = index;
		doc.addNode(intervalHandle);
	}

	private void createPathHandles() {
		// Drops earlier path polylines first, so repeated calls add one set, one per selected
		// entry.
		doc.removeMatching(32);
		for (int i = 0; i < doc.selected.size(); i++) {
			Polyline ph = new Polyline(doc, startPos, curPos, i);
			ph.setReversed(options.isShowPaths());
			ph.setShowLines(false);
			doc.addNode(ph);
		}
		colorPaths();
	}

	private void applyShowPaths() {
		doc.setLinksVisible(true);
		if (options.isShowPaths()) {
			doc.removeNodeAt(Integer.MAX_VALUE);
		} else {
			doc.removeNodeAt(25);
		}
		// The first flag is the inverse of the symbols option and the second follows it.
		doc.setHandlesVisible(!options.isShowSymbols(), options.isShowSymbols());
		doc.setAnnotationsVisible(true);
		doc.setThickStrideIndicator(false);
	}

	private void applyShowSymbols() {
		doc.setThickStrideIndicator(true);
		if (options.isCurvedPath()) {
			doc.removeNodeAt(32);
		} else {
			doc.setLinksVisible(false);
		}
		doc.setHandlesVisible(false, false);
		doc.setAnnotationsVisible(false);
	}

	private void updateIntervalHandle() {
		Performer p = doc.getHandle(intervalIndex);
		// If no handle exists at intervalIndex, the interval handle stays where it is.
		if (p == null)
			return;
		if (!intervalHandle.isMovable())
			intervalHandle.moveToPosition(p.position);
	}

	private void moveIntervalHandle() {
		// Takes the performer under the interval handle as the new interval position. A listener
		// is notified only when the index actually changes.
		Performer p = doc.getHandles().findAt(intervalHandle);
		if (p == null)
			return;
		int i = intervalIndex;
		intervalIndex = doc.getHandles().indexOf(p);
		if (!intervalHandle.isMovable())
			intervalHandle.moveToPosition(p.position);
		if (intervalIndex != i)
			doc.fireSetChanged();
	}

	private void deleteHalfPoints() {
		int i = doc.countMatching(1);
		if (i < 3)
			return;
		// Walks down from count-2 and removes every other node. With 6 matches, nodes 4 and 2 are
		// removed and 3 and 1 stay; indices 0 and 5 are never touched. Going downward keeps lower
		// indices valid after each removal.
		i -= 2;
		boolean j = true;
		for (; i > 0; i--) {
			if (j)
				doc.removeNode(doc.getNode(i));
			j = !j;
		}
		doc.fireSetChanged();
	}

	private void selectInRect(Point p1, Point p2) {
		if (doc.countMatching(1) > 2) {
			// Orders the corners in place so p1 is top-left. This changes the caller's Points,
			// which onDragEnd discards afterwards.
			if (p1.x > p2.x) {
				int i = p1.x;
				p1.x = p2.x;
				p2.x = i;
			}
			if (p1.y > p2.y) {
				int i = p1.y;
				p1.y = p2.y;
				p2.y = i;
			}
			int i = doc.getNodeCount() - 1;
			boolean j = true;
			// Walks from the end so removals do not shift nodes not yet checked. The first type-1
			// node reached, which has the highest index, is always kept, as is index 0. The inner
			// test is strict, so nodes on the border stay.
			for (; i > 0; i--) {
				Handle n = doc.getNode(i);
				if (n.hasType(1)) {
					if (j)
						j = false;
					else {
						Point p = n.getLocation();
						if (p.x > p1.x && p.x < p2.x && p.y > p1.y && p.y < p2.y)
							doc.removeNode(n);
					}
				}
			}
		}
		doc.fireSetChanged();
	}

	private void onEdit(Vector2 delta) {
		// A zero delta returns without firing a change. Otherwise the first getLinkCount nodes are
		// shifted.
		if (delta.isZero())
			return;
		Vector2 movDelta = delta;
		int i = doc.getLinkCount();
		for (int j = 0; j < i; j++) {
			Handle n = doc.getNode(j);
			n.addTo(movDelta);
		}
		doc.fireSetChanged();
	}

	private void colorPaths() {
		Handle p[] = doc.getNodeArray(32);
		// runLength is the number of runs spanned, e.g. startPos 2 and curPos 5 give 3.
		int runLength = Math.abs(startPos - curPos);
		FloatRange range = new FloatRange();
		for (int i = 0; i < p.length; i++) {
			Polyline bw = (Polyline) p[i];
			FloatRange fd1 = bw.getSegmentLengths();
			range.extendTo(fd1);
			// A path turns red when its longest segment times 36 exceeds the scale, e.g. 25 * 36 =
			// 900 > 720.
			if (fd1.max * 36F > doc.getScale())
				bw.setLineColor(Color.red);
			else
				bw.setLineColor(Color.gray);
		}

		LinkEndHandle linkEndA = new LinkEndHandle(doc, 0.0F);
		LinkEndHandle linkEndB = new LinkEndHandle(doc, 0.0F);
		// The end handles carry the longest and shortest segment length scaled by the run span,
		// e.g. max 2 and min 1 over 3 runs give 6 and 3.
		linkEndA.setLengthOverride(range.max * runLength);
		linkEndB.setLengthOverride(range.min * runLength);
		doc.addNode(linkEndB); doc.addNode(linkEndA);
	}

	private void applyCurvedMode() {
		// Rebuilds the path first so that placement and updateIntervalHandle read the new links.
		if (options.isCurvedPath())
			doc.resampleCurve();
		else
			doc.rebuildLinks();
		if (options.isLockInterval())
			doc.placeAlongPath(snapshotCurve);
		else
			doc.distributeEvenly();
		updateIntervalHandle();
	}

	@Override
	public void refreshBridges(boolean flag) {
		// When the document is editable, only the start run is selected; no bridging is done.
		if (doc.isEditable()) {
			doc.selectRun(startPos);
			return;
		}
		// If no runs lie between the two ends, a flagged call only adds the performer and returns.
		if (startPos == curPos && flag) {
			doc.addPerformerToRow(startPos, direction);
			return;
		}
		doc.selectRun(startPos);
		if (options.isLockInterval())
			savedCurve = null;
		else
			savedCurve = doc.getHandles().computeVectors();

		int prev = nextPosition(-1);
		// semiPos trails prev by one step, starting at curPos. Each run is interpolated from the
		// previously visited run, and the loop ends when nextPosition returns -1.
		for (int semiPos = curPos; prev != -1; prev = nextPosition(prev)) {
			doc.selectRunItems(prev, doc.selected);
			doc.hovered.setSelectedIndex(semiPos);
			// factor is 1 over the run distance, e.g. 4 runs apart gives 0.25 of the way from
			// hovered to selected. A distance of zero is treated as 1.
			moveHandlesAlong(1.0F / Math.max(1, Math.abs(semiPos - startPos)));
			applyIntervalSpacing(getRatio(prev));
			if (prev == startPos && flag)
				doc.addPerformerToRow(prev, direction);
			else
				doc.selectRun(prev);
			semiPos = prev;
		}

		// Runs after every run has been placed, so paths and polylines reflect the final
		// positions.
		if (options.isCurvedPath())
			doc.resampleCurve();
		else
			doc.rebuildLinks();
		createPathHandles();
		super.refreshBridges(flag);
	}

	private void moveHandlesAlong(float factor) {
		// Moves each selected performer that has a match in hovered to origin + (last - origin) *
		// factor. For example, origin (0,0), last (8,4) and factor 0.25 give (2,1). Performers
		// with no match keep their position.
		for (int i = 0; i < doc.getLinkCount(); i++) {
			Performer p1 = doc.selected.get(i);
			Performer p2 = doc.hovered.findSame(p1);
			if (p2 == null)
				continue;
			Vector2 origin = p2.position;
			Vector2 lastItem = p1.position;
			Vector2 result = new Vector2(origin.x + (lastItem.x - origin.x) * factor,
					origin.y + (lastItem.y - origin.y) * factor);
			doc.getHandles().findSame(p1).setPosition(result, doc.viewport.toScreen(result));
		}
	}

	private void applyIntervalSpacing(float factor) {
		doc.rebuildHover();
		// A factor of 0 uses snapshotCurve and a factor of 1 uses savedCurve.
		FloatSeries flerps = snapshotCurve.blend(savedCurve, factor);
		spaceHandlesAlongCurve(flerps, intervalIndex);
	}

	// Places performers along the links at the given spacings, first walking
	// backward from the interval handle, then forward.
	private void spaceHandlesAlongCurve(FloatSeries flerps, int index) {
		// needed is the distance from the current segment's start to the next placement. When a
		// segment is too short, the remainder carries into the next one. With a segment of length
		// 10, needed 4 and spacing 5, points land at 4 and 9, then 14 - 10 = 4 carries over. Equal
		// endpoints are skipped, which avoids dividing by a zero length.
		doc.setLinkFlags(true, true);
		int linkIndex = index;
		int handleIndex = index;
		float needed = 0;
		// Both passes start at link index+1, and the first placement uses needed 0, so the
		// interval handle lands on that link point.
		linkIndex++;
		do {
			if (linkIndex < 1 || handleIndex < 0)
				break;
			Vector2 segStart = doc.getLink(linkIndex);
			Vector2 segEnd = doc.getLink(linkIndex - 1);
			if (!segStart.isEqualTo(segEnd)) {
				float l = segStart.distanceTo(segEnd);
				float diff = l - needed;
				if (diff >= 0.0F) {
					Vector2 c = new Vector2(segStart.x + (segEnd.x - segStart.x) / l * needed, segStart.y + (segEnd.y - segStart.y) / l * needed);
					needed += flerps.valueAt(handleIndex - 1);
					handleIndex--;
					// handleIndex has already been decremented, so handleIndex+1 is the handle the
					// spacing was measured for.
					Performer n = doc.getHandle(handleIndex + 1);
					if (n != null)
						n.moveTo(c, doc.viewport);
					continue;
				} else {
					needed = Math.abs(diff);
					linkIndex--;
					continue;
				}
			}
			linkIndex--;
		} while (true);
		linkIndex = index;
		handleIndex = index;
		needed = 0;
		linkIndex++;
		// The forward pass places the interval handle again at the same point, then fills toward
		// the end. It stops one short of the last link or when the handles run out.
		do {
			if (linkIndex >= doc.getLinkCount() - 1 || handleIndex >= doc.getLinkCount())
				break;
			Vector2 segStart = doc.getLink(linkIndex);
			Vector2 segEnd = doc.getLink(linkIndex + 1);
			if (!segStart.isEqualTo(segEnd)) {
				float l = segStart.distanceTo(segEnd);
				float diff = l - needed;
				if (diff >= 0.0F) {
					Vector2 c = new Vector2(segStart.x + (segEnd.x - segStart.x) / l * needed, segStart.y + (segEnd.y - segStart.y) / l * needed);
					needed += flerps.valueAt(handleIndex);
					Performer n = doc.getHandle(handleIndex);
					if (n != null)
						n.moveTo(c, doc.viewport);
					handleIndex++;
					continue;
				} else {
					needed = Math.abs(diff);
					linkIndex++;
					continue;
				}
			}
			linkIndex++;
		} while (true);
		doc.fireCountChanged();
	}

	@Override
	public void moveSelection(String cmd) {
		overlay.setStatus("EditToolArrowKeys");
		super.moveSelection(cmd);
		// Each arrow moves the nodes by one unit scaled to the viewport, and screen-up is negative
		// y.
		if (cmd == "LEFT")
			onEdit(new Vector2(-doc.viewport.scaleLength(1.0F), 0.0F));
		if (cmd == "RIGHT")
			onEdit(new Vector2(doc.viewport.scaleLength(1.0F), 0.0F));
		if (cmd == "UP")
			onEdit(new Vector2(0.0F, -doc.viewport.scaleLength(1.0F)));
		if (cmd == "DOWN")
			onEdit(new Vector2(0.0F, doc.viewport.scaleLength(1.0F)));
	}

	@Override
	public void onControl(ControlEvent e) {
		super.onControl(e);
		if (e.getKey() == "DelHalf")
			deleteHalfPoints();
		// Curved and IntervalLock both reshape the path, so they need the same full recompute.
		if (e.getKey() == "Curved") {
			applyCurvedMode();
			refreshBridges(false);
		}
		if (e.getKey() == "ShowPaths") {
			applyShowPaths();
			createPathHandles();
		}
		if (e.getKey() == "IntervalLock") {
			applyCurvedMode();
			refreshBridges(false);
		}
		if (e.getKey() == "ShowSymbols")
			doc.setHandlesVisible(!options.isShowSymbols(), options.isShowSymbols());
	}

	@Override
	public void onDragStart(StrideMouseEvent e) {
		super.onDragStart(e);
		if (e.isConsumed())
			return;
		overlay.setStatus("FixedIntervalFloatHandle");
		if (!hasEditor()) {
			// Shift-clicking a link asks findNodeInRow for the link after it. Any press with at
			// least one type-1 node then starts a rubber band.
			if (doc.countMatching(1) > 0) {
				if (e.isShiftDown()) {
					WireSegment l = doc.getLinkAt(e.getCell());
					if (l != null) {
						doc.findNodeInRow(l.index + 1, e.getMappedCell(), e.getMappedPoint());
						doc.fireSetChanged();
					}
				}
				dragStart = e.getMousePoint();
			}
		} else if (selection != null && selection.getType() == 1 && e.isShiftDown()) {
			doc.removeNode(selection);
			selection = null;
			doc.fireSetChanged();
		}
	}

	@Override
	public void onDragMove(StrideMouseEvent e) {
		super.onDragMove(e);
		// Dragging a type-16 handle recomputes everything on every move, and dragging the interval
		// handle only re-indexes it.
		if (selection != null && selection.hasType(16)) {
			applyCurvedMode();
			refreshBridges(false);
		} else if (selection != null && selection.hasType(8))
			moveIntervalHandle();
		else if (hasEditor())
			doc.fireSetChanged();
		else {
			// A drag on empty space grows the rubber band and repaints.
			dragEnd = e.getMousePoint();
			doc.fireSizeChanged();
		}
	}

	@Override
	public void onDragEnd(StrideMouseEvent e) {
		super.onDragEnd(e);
		moveIntervalHandle();
		// dragEnd is set only by onDragMove, so a press with no movement deletes nothing.
		if (dragEnd != null && dragStart != null) {
			selectInRect(dragStart, dragEnd);
			dragStart = null;
			dragEnd = null;
		}
	}

	@Override
	public void onReset(GraphEvent e) {
		super.onReset(e);
		applyCurvedMode();
		refreshBridges(false);
	}

	@Override
	public void onChange(GraphEvent e) {
		Graphics g = e.getGraphics();
		// Uses min and abs so a rectangle dragged in any direction is drawn with a positive size.
		if (dragEnd != null && dragStart != null)
			g.drawRect(Math.min(dragStart.x, dragEnd.x), Math.min(dragStart.y, dragEnd.y),
					Math.abs(dragEnd.x - dragStart.x), Math.abs(dragEnd.y - dragStart.y));
	}

	@Override
	public void setLocked(PageTabEvent e) {
		super.setLocked(e);
		if (isLocked()) {
			applyShowSymbols();
		} else {
			applyShowPaths();
		}
	}

	public void resetTool() {
		doc.resetState();
		doc.rebuildHover();
		// snapshotCurve is measured while the curPos run is the selection, before the selection
		// switches to startPos with hovered on curPos.
		doc.selected.setSelectedIndex(curPos);
		doc.selected.clear();
		doc.selectAllFromSelected();

		snapshotCurve = doc.getHandles().computeVectors();
		doc.selected.setSelectedIndex(startPos);
		doc.hovered.setSelectedIndex(curPos);
		doc.selected.clear();
		doc.syncRunsFromSelected();
		doc.selectAllFromSelected();

		// Handles must exist before refreshBridges, which reads intervalIndex.
		createIntervalHandle();
		createSlideHandle();
		doc.rebuildLinks();
		applyShowPaths();
		refreshBridges(false);
	}

	@Override
	public void onSelection(GraphEvent e) {
		super.onSelection(e);
		if (!isSelectedFlag()) {
			setEnabled(false);
		} else {
			// Enabled only when the selection flag is set and something is selected.
			setEnabled(!doc.selected.isEmpty());
		}
	}

	@Override
	public boolean beginTool() {
		if (!super.beginTool()) {
			return false;
		} else {
			// Must be created before resetTool, which reads it through applyShowPaths and
			// refreshBridges.
			options = new FixedFloatToolPanel(overlay);
			options.setIntervalEnabled(!checkValid());
			resetTool();
			attachTo(options, StringResources.getString("tools.FixedFloatTool.16"));
			runCommand("FixedIntervalFloatTool");
			install(true);
			return true;
		}
	}

	@Override
	public void endTool() {
		super.endTool();
		// Clears the rubber band so onChange draws no stale rectangle after the tool ends.
		dragStart = null;
		dragEnd = null;
	}
}
