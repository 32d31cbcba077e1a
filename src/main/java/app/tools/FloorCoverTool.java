/*
 * Creates, selects, resizes and deletes rectangular cover annotations, each defined by two corner
 * nodes that refer back to it through refA (the cover index) and refB (0 or 1 for the corner). A
 * drag on empty space starts a cover at its first corner, and a second drag sets the opposite
 * corner; onEdit redraws the outline as five links that close back on corners[0]. A drag inside an
 * existing rectangle selects that cover. A cover can follow a carrier performer, which is marked
 * by a red handle. Deleted covers are collected in coverList and applied in finishDrag.
 */
package app.tools;

import R.FloorCoverToolPanel;

import app.coords.Vector2;
import app.core.AppWindow;
import app.core.StringResources;
import app.drill.CoverHandle;
import app.drill.Performer;
import app.graph.GraphEvent;
import app.graph.LineList;
import app.graph.StageView;
import app.handles.Handle;
import app.handles.ShapeHandle;
import app.sylanex.ControlEvent;
import app.track.PageTabEvent;

import py3d.MainView;

import stage.StrideMouseEvent;

import texttemplate.Tool;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Point;

public class FloorCoverTool extends Tool {

	/**
	 * Created in beginTool; beginCover, selectCover and commitCover read it.
	 */
	private FloorCoverToolPanel coverOptions = null;
	/**
	 * Holds deleted covers until finishDrag passes them to applyAnnotations.
	 */
	private LineList coverList = null;
	/**
	 * Each cover created by beginCover is appended here.
	 */
	private LineList backupCoverList = null;
	/**
	 * Null when no cover is being edited; most handlers return early in that case.
	 */
	private CoverHandle currentCover = null;
	private Handle firstCorner = null;
	private Handle secondCorner = null;
	/**
	 * The red carrier marker, or null. setCarrierHandle first removes type-8 nodes, so at most one
	 * exists.
	 */
	private ShapeHandle cornerHandle = null;

	public FloorCoverTool() {
	}

	public FloorCoverTool(MainView mainView, StageView stageView, AppWindow appWindow) {
		super("FloorCoverTool", 16, mainView, stageView, appWindow);
	}

	@Override
	public void wireListeners(MainView mainView, StageView stageView, AppWindow appWindow) {
		super.wireListeners(mainView, stageView, appWindow);
		setIconFor("floorCoverTool.png");
		setTitle(StringResources.getString("tools.FloorCoverTool.0"));
		setToolTipText(StringResources.getString("tools.FloorCoverTool.3"));
		setEnabled(true);
	}

	private void beginCover(StrideMouseEvent e) {
		// Any cover in progress is committed first, so starting a new one never leaves two open.
		commitCover();
		currentCover = doc.createMarker(e.getMappedCell());
		backupCoverList.addElement(currentCover);
		Handle n = doc.findNodeAt(e.getMappedCell(), e.getMappedPoint());
		n.refA = currentCover.getIndex();
		n.refB = 0;
		currentCover.setCorner(0, n.copyPosition(), doc.viewport);
		firstCorner = n;
		coverOptions.setCarrierUsed(false);
		// The panel value is a percent, so 40 becomes 0.4, and values above 100 clamp to 1.0.
		currentCover.transparency = coverOptions.getTransparency() / 100F;
		if (currentCover.transparency > 1.0F)
			currentCover.transparency = 1.0F;
	}

	private void clearCover() {
		if (currentCover == null)
			return;
		// Clearing the links erases the outline. Does nothing when no cover is current.
		doc.clearLinks();
		firstCorner = null;
		secondCorner = null;
		currentCover = null;
	}

	private void selectCover(int i) {
		commitCover();
		currentCover = (CoverHandle) doc.findAnnotation(new Integer(i).shortValue());
		// A null result, such as index -1 from findCoverIndex, leaves no cover current and the
		// carrier box unchecked.
		if (currentCover == null) {
			coverOptions.setCarrierUsed(false);
			return;
		}
		coverOptions.setCarrierUsed(currentCover.carrierIndex != -1);
		// Converts the stored fraction back to a percent for the panel, e.g. 0.4 becomes 40.
		coverOptions.setTransparency(Math.round(currentCover.transparency * 100F));
		applyCarrierIndex(currentCover.carrierIndex);
		for (int j = 0; j < doc.getNodeCount(); j++) {
			Handle n = doc.getNode(j);
			// Picks the two corner nodes of this cover by their refB tag.
			if (n.hasType(1) && n.refA == i)
				if (n.refB == 0)
					firstCorner = n;
				else
					secondCorner = n;
		}

		// With only corners[0] set, the one-corner branch of onEdit uses that corner as vec.
		onEdit(currentCover.corners[0]);
	}

	private void commitCover() {
		if (currentCover != null) {
			currentCover.transparency = coverOptions.getTransparency() / 100F;
			if (currentCover.transparency > 1.0F)
				currentCover.transparency = 1.0F;
		}
		// Always ends with no current cover and no carrier marker, even if none was active.
		currentCover = null;
		setCarrierHandle((Performer) null);
	}

	private void removeCoverPaths(int i) {
		// Removes every node whose refA matches, whatever its type. It walks backward so removals
		// do not shift nodes not yet visited.
		for (int j = doc.getNodeCount() - 1; j >= 0; j--) {
			Handle n = doc.getNode(j);
			if (n.refA == i)
				doc.removeNode(n);
		}

	}

	private int findCoverIndex() {
		int i = doc.getAnnotationCount();
		for (int j = 0; j < i; j++) {
			app.drill.Element m = doc.getAnnotationAt(j);
			if (m.hasFlag(CoverHandle.TYPE))
				return m.getIndex();
		}

		// Returned when no annotation carries the cover flag.
		return -1;
	}

	private void linkCornerPoints() {
		int i = doc.getAnnotationCount();
		for (int j = 0; j < i; j++) {
			app.drill.Element m = doc.getAnnotationAt(j);
			if (m.hasFlag(CoverHandle.TYPE)) {
				CoverHandle cover = (CoverHandle) m;
				// Re-tags the node nearest each stored corner, so centerAt and selectCover can
				// find the corner nodes. Null corners are skipped.
				for (int k = 0; k < 2; k++)
					if (cover.corners[k] != null) {
						Handle n = doc.findNodeNear(cover.corners[k]);
						n.refA = m.getIndex();
						n.refB = k;
					}

			}
		}
	}

	/**
	 * Records the cover in coverList and takes it off the document before its corner nodes are
	 * removed.
	 */
	private void deleteCover() {
		if (currentCover == null)
			return;
		coverList.addItem(currentCover);
		doc.getAnnotations().removeItem(currentCover);
		removeCoverPaths(currentCover.getIndex());
		clearCover();
	}

	private void onEdit(Vector2 vec) {
		if (currentCover == null) {
			return;
		}
			
		doc.clearLinks();
		// With one corner, vec acts as the opposite corner for a live preview: corners[0] (0,0)
		// and vec (4,3) trace (0,0), (0,3), (4,3), (4,0), (0,0). With two corners vec is not read,
		// so callers pass null.
		if (currentCover.corners[1] == null) {
				doc.addLinkNear(currentCover.corners[0]);
				doc.addLinkNear(new Vector2(currentCover.corners[0].x, vec.y));
				doc.addLinkNear(vec);
				doc.addLinkNear(new Vector2(vec.x, currentCover.corners[0].y));
				doc.addLinkNear(currentCover.corners[0]);			
		} else {
			
			doc.addLinkNear(currentCover.corners[0]);
			doc.addLinkNear(new Vector2(currentCover.corners[0].x, currentCover.corners[1].y));
			doc.addLinkNear(currentCover.corners[1]);
			doc.addLinkNear(new Vector2(currentCover.corners[1].x, currentCover.corners[0].y));
			doc.addLinkNear(currentCover.corners[0]);
			
		}
	}

	private void applyCarrierIndex(short i) {
		// Takes the id from currentCover, so currentCover must be set.
		setCarrierHandle(doc.getHandles().findById(currentCover.carrierIndex));
	}

	private void setCarrierHandle(Performer c) {
		doc.removeMatching(8);
		if (c != null)
			cornerHandle = (ShapeHandle) doc.addNode(new ShapeHandle(doc, c.position, 8, Color.red));
		else
			cornerHandle = null;
	}

	private void dragCarrier(Vector2 c) {
		// A null from findAt clears the carrier through assignCarrier.
		if (coverOptions.isCarrierUsed() && currentCover != null)
			assignCarrier(doc.getHandles().findAt(c));
	}

	private void assignCarrier(Performer c) {
		if (currentCover != null && c != null) {
			currentCover.carrierIndex = c.getPerformerId();
			setCarrierHandle(c);
		} else if (c == null) {
			currentCover.carrierIndex = -1;
			setCarrierHandle((Performer) null);
		}
	}

	private Handle centerAt(Point p) {
		for (int i = 0; i < doc.getNodeCount(); i++) {
			Handle n = doc.getNode(i);
			// Tests each corner-0 node against the corner-1 node of the same cover, inclusive on
			// the border. This relies on corner 0 being top-left, which onDragEnd enforces. It
			// returns the corner-0 node of the first match.
			if (n.refB == 0) {
				for (int j = 0; j < doc.getNodeCount(); j++) {
					Handle n2 = doc.getNode(j);
					if (n2.refB == 1 && n2.refA == n.refA) {
						Point pA = n.getLocation();
						Point pB = n2.getLocation();
						if (p.x >= pA.x && p.x <= pB.x && p.y >= pA.y && p.y <= pB.y)
							return n;
					}
				}

			}
		}

		return null;
	}

	private void applyCornerDrag() {
		if (cornerHandle == null)
			return;
		// Both corners move by the same delta, derived from the carrier marker and the first
		// corner, so the rectangle keeps its size.
		Vector2 delta = cornerHandle.subtract(firstCorner.copyPosition());
		firstCorner.addTo(delta);
		secondCorner.addTo(delta);
		currentCover.attachCorner(0, firstCorner, doc.viewport);
		currentCover.attachCorner(1, secondCorner, doc.viewport);
		onEdit((Vector2) null);
	}

	@Override
	public void onChange(GraphEvent e) {
		if (isBusy() && currentCover != null) {
			e.getGraphics().setColor(Color.red);
			currentCover.draw(e.getGraphics(), doc.viewport);
		}
	}

	@Override
	public void onDragStart(StrideMouseEvent e) {
		super.onDragStart(e);
		if (e.isConsumed())
			return;
		Handle n = centerAt(e.getMousePoint());
		boolean onNode = n != null;
		if (onNode)
			selection = n;
		if (!hasEditor() && !onNode) {
			if (currentCover != null && currentCover.corners[1] != null)
				commitCover();
			if (currentCover == null) {
				beginCover(e);
			} else if (currentCover.corners[1] == null) {
				Handle n1 = doc.findNodeAt(e.getMappedCell(), e.getMappedPoint());
				n1.refA = currentCover.getIndex();
				n1.refB = 1;
				currentCover.setCorner(1, n1.copyPosition(), doc.viewport);
				secondCorner = n1;
			}
		} else if (currentCover != null) {
			// Dragging inside the cover already being edited keeps it, without committing and
			// reloading it.
			if (currentCover.getIndex() == selection.refA) {
				return;
			}
			selectCover(selection.refA);
		} else {
			// With no current cover, the pressed node or active selection supplies the cover
			// index.
			selectCover(selection.refA);
		}
	}

	@Override
	public void onDragEnter(StrideMouseEvent e) {
		// While only the first corner exists, the outline follows the pointer.
		if (currentCover == null) { return; }
		if (currentCover.corners[1] == null) {
			onEdit(e.getMappedCell());
		}
	}

	@Override
	public void onDragMove(StrideMouseEvent e) {
		// Ignores moves until both corners exist.
		if (currentCover == null || currentCover.corners[1] == null)
			return;
		super.onDragMove(e);
		if (hasEditor()) {
			currentCover.setCorner(selection.refB, e.getMappedCell(), doc.viewport);
			if (selection.refB == 0) {
				// Dragging corner 0 moves corner 1 by the same offset, so the whole rectangle
				// translates instead of resizing.
				Vector2 angleDelta = selection.getOffsetFromOriginal();
				currentCover.corners[1].x += angleDelta.x;
				currentCover.corners[1].y += angleDelta.y;
				secondCorner.addTo(angleDelta);
			}
			onEdit(e.getMappedCell());
			dragCarrier(e.getMappedCell());
		}
	}

	@Override
	public void onDragEnd(StrideMouseEvent e) {
		if (currentCover != null && currentCover.corners[1] != null) {
			Vector2 posA = firstCorner.copyPosition();
			Vector2 posB = secondCorner.copyPosition();
			// Normalizes the corners so the first holds the minima and the second the maxima, e.g.
			// (5,1) and (2,4) become (2,1) and (5,4). refB is reassigned to match, which keeps
			// centerAt's containment test valid.
			firstCorner.moveToPosition(new Vector2(Math.min(posA.x, posB.x), Math.min(posA.y, posB.y)));
			secondCorner.moveToPosition(new Vector2(Math.max(posA.x, posB.x), Math.max(posA.y, posB.y)));
			firstCorner.refB = 0;
			secondCorner.refB = 1;
			currentCover.attachCorner(0, firstCorner, doc.viewport);
			currentCover.attachCorner(1, secondCorner, doc.viewport);
			onEdit((Vector2) null);
			if (coverOptions.isCarrierUsed())
				applyCornerDrag();
		}
		super.onDragEnd(e);
	}

	@Override
	public void setRange(PageTabEvent e) {
		super.setRange(e);
		// Enabled only on index 0. Any drag in progress is cancelled.
		setEnabled(e.getIndex() == 0);
		cancelDrag();
	}

	@Override
	public void onControl(ControlEvent e) {
		super.onControl(e);
		if (currentCover == null)
			return;
		if (e.getKey() == "New Image") {
			currentCover.setImage(e.getStringValue(), overlay.getMainFrame());
			doc.fireLabelReset();
		}
		if (e.getKey() == "Delete") {
			deleteCover();
			doc.fireLabelReset();
		}
		if (e.getKey() == "Transparency")
			currentCover.transparency = e.getFloatValue();
		// Unchecking drops the carrier. Checking with no carrier takes the performer at the first
		// corner; otherwise the stored id is restored.
		if (e.getKey() == "Carrier Used")
			if (!coverOptions.isCarrierUsed())
				assignCarrier((Performer) null);
			else if (currentCover.carrierIndex == -1)
				assignCarrier(doc.getHandles().findAt(currentCover.corners[0]));
			else
				applyCarrierIndex(currentCover.carrierIndex);
	}

	@Override
	public boolean beginTool() {
		if (!super.beginTool()) {
			return false;
		} else {
			coverOptions = new FloorCoverToolPanel(overlay);
			attachTo(coverOptions, StringResources.getString("tools.FloorCoverTool.8"));
			setToolCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
			doc.setLinksVisible(true);
			doc.setAnnotationsVisible(true);
			doc.setAnnotationsVisible(true);
			// Cover-flagged items of the start run are copied out and the flag is cleared on that
			// run; endTool sets it again.
			doc.copyRunFlagged(startPos, CoverHandle.TYPE);
			doc.setRunFlag(startPos, CoverHandle.TYPE, false);
			// Corner nodes must be tagged before selectCover searches for them. selectCover then
			// opens the first cover, or none if findCoverIndex returns -1.
			linkCornerPoints();
			doc.selectRun(startPos);
			currentCover = null;
			coverList = new LineList(doc);
			backupCoverList = new LineList(doc);
			install(false);
			selectCover(findCoverIndex());
			return true;
		}
	}

	@Override
	public void endTool() {
		// Restores the cover flag that beginTool cleared on the start run.
		doc.setRunFlag(startPos, CoverHandle.TYPE, true);
		detach();
		super.endTool();
	}

	@Override
	public void finishDrag() {
		if (!isBusy()) {
			return;
		} else {
			// The current cover is committed before annotations are rebuilt, so its panel
			// transparency is included.
			commitCover();
			doc.updateRunAnnotations(-1);
			doc.applyAnnotations(-1, coverList);
			super.finishDrag();
			return;
		}
	}
}
