/*
 * Assigns link ids to link-end nodes in the document one click at a time, and on finishing a drag
 * lays out performers between the selected and hovered sets. A cursor marker holds the id the next
 * click will get, and step, set from the arrow keys, is added to each placed id to find the
 * following one. With auto repeat on, a click next to the last placed node can fill a whole run of
 * free neighbours, or interleave two parallel runs. Each placement is pushed onto history so undo
 * can take it back. beginTool chooses manual mode from applyHighlighted, and that mode decides how
 * layout, revert and finishDrag behave.
 */
package texttemplate;

import app.track.PageTabEvent;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.util.Stack;

import javax.swing.JOptionPane;

import app.sylanex.ControlEvent;
import app.graph.GraphEvent;
import app.view.EventBusEvent;
import app.handles.ArcHandle;
import app.handles.LinkEndHandle;
import app.handles.ShapeHandle;
import app.drill.Performer;
import app.coords.Vector2;
import app.core.AppWindow;
import app.core.StringResources;
import app.graph.StageView;
import py3d.MainView;
import stage.StrideMouseEvent;

public class DrawTool extends Tool {

	// Preview handle shown while cloning
	private ArcHandle dragPreview;
	/**
	 * Set from the Clone control's int value. Any nonzero value keeps dragPreview in the document,
	 * and zero removes it.
	 */
	private int cloneMode = 0;
	/**
	 * Set together with noOverlapEndOnly by the NoOverlapEnd and NoOverlapAll controls.
	 * updatePreview passes the end-only flag to alignRunGroup.
	 */
	private boolean noOverlap = false;
	private boolean noOverlapEndOnly = false;
	
	/**
	 * refA is the link id the next click assigns. While the marker is null, onBridgeClicked
	 * ignores clicks and the cursor moves fail.
	 */
	private ShapeHandle cursorMarker = null;
	/**
	 * Set after a run is extended or interleaved, and cleared by placeSelection and undo. While it
	 * is set, auto repeat starts no new run.
	 */
	private boolean placementBlocked = false;
	private boolean autoRepeat = false;
	private boolean manualMode = true;
	/**
	 * Added to an id to get the next one: arrow keys give +1 or -1, and a drag move sets 0. With
	 * cursor at 3 and step -1, the next placement targets 2.
	 */
	private int step = 1;
	private LinkEndHandle lastPlaced = null;
	/**
	 * Holds every node placeAt linked, oldest at the bottom, so undo pops the newest.
	 */
	private Stack history = new Stack();
	
	private boolean logEnabled = true;

	public DrawTool(String buttonName,
			MainView parent, StageView v, AppWindow w) {

		super(buttonName, 4, parent, v, w);
	}

	private void init2() {

	}

	public DrawTool() {
		try {
			init2();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * In clone mode 1 the path gets one copy turned about the preview by the preview's angle, and
	 * above 1 it gets that many copies spread around the preview. Mode 0 leaves it alone. A count
	 * change is fired in every case.
	 */
	public void updatePreview() {
		if(dragPreview != null) {
			// Mode 1 lays out a single arc at the preview's angle, and larger modes give that many
			// copies around a circle.
			if(cloneMode == 1)
				doc.getHandles().layoutArc(dragPreview, dragPreview.getAngle());
			else if(cloneMode > 1)
				doc.getHandles().layoutCircle(dragPreview, cloneMode);
		}

		if(noOverlap) {
			doc.alignRunGroup(startPos, noOverlapEndOnly);
		}
		doc.fireCountChanged();
	}

	private void refreshView() {
		doc.selectWithModifiers(curPos, startPos);
		doc.selectAt(curPos, startPos);
		if (manualMode)
			doc.fireReset();
	}
	
	public void layoutBridges(boolean showDirection) {
		syncOverlays();
		// Editable documents only align the start row. Manual mode adds the start row with
		// direction 0, and neither case moves performers.
		if (doc.isEditable()) {
			doc.alignHorizontal(startPos);
			return;
		}
		if (manualMode) {
			doc.addPerformerToRow(startPos, 0);
			refreshView();
			return;
		}
		clearMarkers();
		// When the range covers a single position, only that row is set, using the drag direction.
		if (startPos == curPos && showDirection) {
			doc.addPerformerToRow(startPos, direction);
			refreshView();
			return;
		}
		doc.alignHorizontal(startPos);
		doc.selected.setSelectedIndex(startPos);
		doc.selected.fireChanged();
		// Visits each position from nextPosition(-1) until -1. For each one, every selected
		// performer with a hovered match has its handle moved to the point a fraction t of the way
		// from the hovered position to the selected one. With v1=(0,0), v2=(8,4) and t=0.25 the
		// handle goes to (2,1).
		int i = nextPosition(-1);
		while (i != -1) {
			doc.selectRunItems(i, doc.selected);
			float t = getRatio(i);
			// Move each linked performer part of the way towards its target
			for (int j = 0; j < doc.selected.size(); j++) {
				Performer p = doc.selected.get(j);
				Performer l = doc.hovered.find(p);
				if (l != null) {
					Vector2 v1 = l.position;
					Vector2 v2 = p.position;
					Vector2 n = new Vector2(
							v1.x + ((v2.x - v1.x) * t), 
							v1.y + ((v2.y - v1.y) * t));
					Performer pg = doc.getHandles().lookupNode(l);
					if(pg != null)
						pg.moveTo(n, doc.viewport);
				}
			}
			// The start row gets the drag direction only when showDirection is set, and every
			// other row is aligned horizontally.
			if (i == startPos && showDirection) {
				doc.addPerformerToRow(i, direction);
			} else {
				doc.alignHorizontal(i);
			}
			i = nextPosition(i);
		}
		refreshView();
	}

	public boolean showPreviewBridges() {
		return app.getAppSettings().getDisplayBool("PreviewBridges", true);
	}

	@Override
	public void moveSelection(String td) {
		super.moveSelection(td);
		// LEFT and DOWN set step to -1, RIGHT and UP set it to +1, and the cursor moves one id
		// that way. If no handle exists there, the cursor stays put but the new step is kept for
		// later placements.
		if (td == "LEFT") {
			stepCursor(-1);
		}
		if (td == "RIGHT") {
			stepCursor(1);
		}
		if (td == "UP") {
			stepCursor(1);
		}
		if (td == "DOWN") {
			stepCursor(-1);
		}
		overlay.setStatus("DrawArrowKeys");
	}
	
	@Override
	public void onSelection(GraphEvent e) {
		super.onSelection(e);
		if (doc.isEditable())
			setEnabled(true);
		else
			setEnabled((startPos == curPos) | isSelectedFlag());
	}
	
	@Override
	public void onReset(GraphEvent e) {
		updatePreview();
	}
	
	@Override
	public void onRefresh(GraphEvent e) {
		doc.refreshAll();
	}

	@Override
	public void setRange(PageTabEvent slideEvent) {
		super.setRange(slideEvent);
		cancelDrag();
		if (doc.isEditable())
			setEnabled(true);
		else
			setEnabled((startPos == curPos) | isSelectedFlag());
	}
	
	@Override
	public void onDragStart(StrideMouseEvent e) {
		super.onDragStart(e);
	}

	@Override
	public void onDragMove(StrideMouseEvent e) {
		super.onDragMove(e);
		// stepCursor(0) sets step to 0 and moves the marker back onto the handle for its own id,
		// following that handle if it moved.
		if (hasEditor() | isEditing()) {
			updatePreview();
			stepCursor(0);
		}
	}

	@Override
	public void onDragEnd(StrideMouseEvent e) {
		if (hasEditor()) {
			// A dragged link end snaps back to its ghost position when it is unlinked or
			// insertNode finds no nearest node. Otherwise it swaps indices with the nearest node.
			if (selection.hasType(4)) {
				LinkEndHandle handle = (LinkEndHandle) selection;
				LinkEndHandle nearest = (LinkEndHandle) doc.insertNode(e
						.getMousePoint(), 4, selection);
							
				if (!handle.isLinked()) {
					selection.moveToPosition(selection.getGhost());
				} else {
					if (nearest == null) {
						selection.moveToPosition(selection.getGhost());
					} else if (!nearest.isLinked()) {
						nearest.swapIndices((LinkEndHandle)selection);
					} else {
						nearest.swapIndices((LinkEndHandle)selection);
					}
				}
			}
		}
		super.onDragEnd(e);
	}
	
	@Override
	public void onControl(ControlEvent e) {
		// Each branch falls through to super.onControl, and any unknown key only refreshes the
		// preview.
		if (e.getKey() == "Clear") {
			clearAll();
		} else if (e.getKey() == "Revert") {
			revert();
		} else if (e.getKey() == "Flip") {
			flipAll();
		} else 	if (e.getKey() == "Clone") {
			cloneMode = e.getIntValue();
			
			// The preview is created or removed to match the mode, and it is curved only in mode
			// 1.
			if(cloneMode == 0 && dragPreview != null)
				removePreview();
			else if (cloneMode != 0 && dragPreview == null)
				createPreview();

			if(dragPreview != null)
			dragPreview.setCurved(cloneMode == 1);
			
			doc.fireSetChanged();			
		} else if (e.getKey() == "NoOverlapEnd") {
			noOverlap = e.getBoolValue();
			// Both no-overlap keys share the on/off flag. Only the end-only flag tells them apart.
			noOverlapEndOnly = true;
			updatePreview();
		} else if (e.getKey() == "NoOverlapAll") {
			noOverlap = e.getBoolValue();
			noOverlapEndOnly = false;
			updatePreview();
		} else if (e.getKey() == "Auto Repeat") {
			autoRepeat = e.getBoolValue();
		} else if (e.getKey() == "Back") {
			undo();
		} else {
			updatePreview();
		}
		super.onControl(e);
	}
	
	@Override
	public void onChangeEnd(GraphEvent e) {
		// Light-gray lines join each handle to its hovered counterpart, but only while busy and
		// locked with the PreviewBridges setting on, which defaults to true.
		if (isBusy() && isLocked() && showPreviewBridges()) {
			Graphics g = e.getGraphics();	
			g.setColor(Color.lightGray);
			
			for(int i=0; i<doc.getHandleCount(); i++) {
				Performer s = doc.getHandle(i);
				Performer f = doc.hovered.find(s);
				if(f != null)
					g.drawLine(s.getScreenPoint(doc.viewport).x,
							s.getScreenPoint(doc.viewport).y,
							f.getScreenPoint(doc.viewport).x,
							f.getScreenPoint(doc.viewport).y);
			}
		}
	}
	
	@Override
	public void setLocked(PageTabEvent s) {
		super.setLocked(s);
		doc.setAllSelected(!isLocked());
		doc.setHandlesVisible(!isLocked(), false);
		// Locking deselects and hides the handles, then lays out without direction. Unlocking
		// recalls the snapshot, rebuilds hover and redraws the preview.
		if (isLocked()) {	
			layoutBridges(false);
		} else {
			logger.recallSnapshot(false);
			resetViews();
			updatePreview();
		}
	}
	
	@Override
	public void onEdit(EventBusEvent e) {
		if (cursorMarker != null) {
			cursorMarker.updateBounds();
		}
	}
	
	private void resetViews() {
		doc.rebuildHover();
		doc.selected.fireChanged();
		doc.hovered.fireChanged();
	}
	
	/**
	 * Refuses when the node is already linked or another node already holds the id. Otherwise it
	 * links and records the node, then returns whether the cursor could move to id+step. So false
	 * can also mean the link was made but no handle exists for the next id, which ends runs in
	 * extendRun and shiftRun.
	 */
	private boolean placeAt(LinkEndHandle nodeHandle, int id) {
		if (nodeHandle.isLinked()) {
			return false;
		}
		LinkEndHandle existing = bridgeAt(id);
		if (existing != null) {
			return false;
		}
		nodeHandle.setLinkId(id);
		nodeHandle.setSelected(true);
		lastPlaced = nodeHandle;
		history.push(nodeHandle);
		return cursorAfter(nodeHandle);
	}

	private void placeSelection(LinkEndHandle nodeHandle, int id) {
		// The result is ignored, and the block is lifted so the next auto-repeat click can start a
		// run.
		placeAt(nodeHandle, id);
		placementBlocked = false;
	}
	
	private int distanceBetween(LinkEndHandle n1, LinkEndHandle n2) {
		if (n1 == null | n2 == null) {
			return 0;
		}
		// Index difference n2 minus n1: n1 at 3 and n2 at 5 gives 2. Either one null gives 0.
		return doc.indexOfNode(n2) - doc.indexOfNode(n1);
	}
	
	/**
	 * Returns null when the slot is empty, holds a different type, or is already linked (id other
	 * than -1).
	 */
	private LinkEndHandle findFreeNeighbor(LinkEndHandle nodeHandle,int probeIndex) {
		LinkEndHandle n = doc.getLabelNode(probeIndex);
		if (n == null) {
			return null;
		} else if (!nodeHandle.hasSameType(n)) {
			return null;
		} else if (n.getLinkId() != -1) {
			return null;
		}
		return n;
	}
	
	/**
	 * Walks |distance| slots from the node in the sign's direction, giving each free neighbour the
	 * next id. Example: a node at index 4 with id 2, step 1 and distance -2 tries index 3 with id
	 * 3, then index 2 with id 4. It stops at the first missing neighbour, missing handle or
	 * refused placement, and always sets the block.
	 */
	private void extendRun(LinkEndHandle nodeHandle, int distance) {
		int currentId = nodeHandle.getLinkId();
		int currentIndex = doc.indexOfNode(nodeHandle);
		boolean stopFlag = false;
		for(int i = 1; i <= Math.abs(distance); i++) {
			int index = distance > 0 ? currentIndex + i : currentIndex - i;
			LinkEndHandle neighborHandle = findFreeNeighbor(nodeHandle, index);
			if (neighborHandle == null || doc.getHandles().getElement(currentId + step) == null) {
				stopFlag = true;
			} else {
				currentId += step;
				if (!placeAt(neighborHandle, currentId))
					stopFlag = true;
			}
			if (stopFlag)
				break;
		}
		placementBlocked = true;
	}
	
	private LinkEndHandle bridgeAt(int id) {
		// Negative ids never match. Otherwise the first node holding the id is returned.
		if (id < 0) {
			return null;
		}
		for(int i=0; i<doc.getNodeCount(); i++) {
			LinkEndHandle n = doc.getLabelNode(i);
			if (n != null && n.getLinkId() == id)
				return n;
		}
		return null;
	}
	
	// Places nodes alternately from two parallel runs
	private void shiftRun(LinkEndHandle nodeHandle,int halfStep1,
			LinkEndHandle nodeHandle2, int halfStep2, int currentId) {
		int targetId = currentId + step;
		if (!placeAt(nodeHandle, targetId)) {
			return;
		} else {
			int startIndex = doc.indexOfNode(nodeHandle);
			int endIndex = doc.indexOfNode(nodeHandle2);
			// Each round first steps nodeHandle2's run and places there, then steps nodeHandle's
			// run and places there, with each id one step past the last. A round that completes,
			// or a refused placement, sets the block.
			while (true) {
				endIndex += halfStep2;
				startIndex += halfStep1;
				LinkEndHandle startAnchor = findFreeNeighbor(nodeHandle2, endIndex);
				LinkEndHandle endAnchor = findFreeNeighbor(nodeHandle, startIndex);
				if (startAnchor == null || doc.getHandles()
						.getElement(targetId + step) == null) {
					break;
				}
				targetId += step;
				if (!placeAt(startAnchor, targetId)) {
					placementBlocked = true;
					break;
				}
				if (endAnchor == null
						|| doc.getHandles().getElement(targetId + step) == null) {
					break;
				}
				targetId += step;
				if (!placeAt(endAnchor, targetId)) {
					placementBlocked = true;
					break;
				}
				placementBlocked = true;
			}
		}
	}
	
	private void updateStatus() {
		int total = 0, linked = 0;
		for(int i=0; i<doc.getNodeCount(); i++) {
			LinkEndHandle n = doc.getLabelNode(i);
			if (n != null) {
				if (n.isLinked()) {
					linked++;
				}
				total++;
			}
		}
		String result;
		// Also true when there are no nodes at all, since 0 equals 0.
		if (linked == total) {
			result = StringResources.getString("toolPanels.DrawTool.14") + total + StringResources.getString("toolPanels.DrawTool.15");
		} else {
			result = (linked) + StringResources.getString("toolPanels.DrawTool.16") + total + StringResources.getString("toolPanels.DrawTool.17");
		}
		doc.fireStatus(0, result);
	}

	private void clearAll() {
		for(int i=0; i<doc.getNodeCount(); i++) {
			LinkEndHandle n = doc.getLabelNode(i);
			if (n != null) {
				n.clearLink();
				n.setSelected(false);
			}
		}
		// The history is cleared along with the links, and the cursor is recreated at id 0, if a
		// handle 0 exists.
		resetCursor();
		updateStatus();
		doc.refreshAll();
		history.clear();
	}

	/**
	 * Index of the first non-empty label slot, or -1 when none exists.
	 */
	private int firstOccupied() {
		for(int i = 0; i < doc.getNodeCount(); i++)
			if(doc.getLabelNode(i) != null)
				return i;
		return -1;
	}

	/**
	 * Index of the last non-empty label slot, or -1 when none exists.
	 */
	private int init() {
		for(int i = doc.getNodeCount() - 1; i >= 0; i--)
			if(doc.getLabelNode(i) != null)
				return i;
		return -1;
	}
	
	/**
	 * Swaps link ids pairwise from the outermost occupied slots inward, passing over empty slots.
	 * With no nodes both ends are -1 and nothing is swapped.
	 */
	private void flipAll() {
		int i = firstOccupied();
		int j = init();
		// With occupied slots 0, 2 and 3, slot 0 swaps with 3. Then i=1 and j=2: slot 1 is empty,
		// so i becomes 2 and the loop ends.
		while (i < j && i != -1 && j != -1) {
			LinkEndHandle n1 = doc.getLabelNode(i);
			LinkEndHandle n2 = doc.getLabelNode(j);
			if (n1 == null) {
				i++;
				continue;
			}
			if (n2 == null) {
				j--;
				continue;
			}
			n1.swapLinkIds(n2);
			i++;
			j--;
		}
		doc.selectExtremeNodes();
	}
	
	private void createPreview() {
		// Any old preview is removed first, so at most one stays in the document. The new one
		// starts at the origin.
		removePreview();

		dragPreview = new ArcHandle(doc, new Vector2(0,0));
		doc.addNode(dragPreview);
	}

	private void removePreview() {
		if(dragPreview != null)
			doc.removeNode(dragPreview);
		dragPreview = null;
	}
	
	private boolean cursorAfter(LinkEndHandle nodeHandle) {
		return moveCursor(nodeHandle.getLinkId() + step);
	}
	
	/**
	 * Returns false and leaves the marker alone when there is no marker or no handle with that id.
	 * Otherwise the marker's refA and position follow that handle.
	 */
	private boolean moveCursor(int id) {
		if(cursorMarker == null)
			return false;

		Performer end = doc.getHandle(id);
		if(end == null)
			return false;

		cursorMarker.refA = id;
		cursorMarker.moveToPosition(end.position);
		return true;
	}
	
	private boolean stepCursor(int s) {
		if(cursorMarker == null)
			return false;

		// step is changed even when the move fails.
		step = s;
		return moveCursor(cursorMarker.refA + step);
	}
	
	/**
	 * Clears lastPlaced and sets step back to 1. Without a handle 0 the marker stays null, so
	 * later clicks are ignored.
	 */
	private void resetCursor() {
		removeCursor();
		lastPlaced = null;
		step = 1;

		Performer end = doc.getHandle(0);
		if(end == null)
			return;

		cursorMarker = new ShapeHandle(doc, end.position);
		if(moveCursor(0))
			doc.addNode(cursorMarker);
	}
	
	private void removeCursor() {
		if(cursorMarker != null)
			doc.removeNode(cursorMarker);
		cursorMarker = null;
	}
	
	private void clearMarkers() {
		for (int i=0; i<doc.getHandleCount(); i++) {
			Performer s = doc.getHandle(i);
			// Every handle loses its color index (set to -1) and its symbol (set to a space).
			s.colorIndex = -1;
			s.symbol = ' ';
		}
	}
	
	public void revert() {
		// In non-manual mode, one LinkEndHandle is added per selected performer, built from the
		// hovered set, its match's index and the loop index. The cursor is then removed.
		if (!manualMode) {
			resetViews();
			doc.setIndicatorStyle(4);
			for (int i = 0; i < doc.selected.size(); i++) {
				Performer performer = doc.selected.get(i);
				Performer hoveredPerformer = doc.hovered.find(performer);
				doc.hovered.fireChanged();
				int hoveredIndex = doc.hovered.indexOf(hoveredPerformer);
				LinkEndHandle node = new LinkEndHandle(
						doc, doc.hovered, hoveredIndex, i);
				doc.addNode(node);
			}
			doc.refreshAll();
			removeCursor();
		}
		updateStatus();
	}
	
	private void syncOverlays() {
		// Manual mode returns before this point. Otherwise every handle is shown, then each linked
		// node's shape copies its performer id onto the handle at its link id and hides that
		// handle.
		if (manualMode)
			return;

		int handleCount = doc.getHandleCount();

		for(int i = 0; i < handleCount; i++)
			doc.getHandle(i).setVisible(true);

		// Copy the performer id of each node's shape onto its linked handle
		for(int i = 0; i < doc.getNodeCount(); i++) {
			LinkEndHandle node = doc.getLabelNode(i);
			if(node == null)
				continue;

			Performer other = node.getLink();
			int linkId = node.getLinkId();
			Performer linked = doc.getHandle(linkId);
			if(linkId == -1 || other == null || linked == null)
				continue;

			linked.setPerformerId(null, other.getPerformerId());
			linked.setVisible(false);
		}
	}

	/**
	 * Clicking a linked node, or any node while there is no cursor (after beginTool or revert,
	 * until a clear), does nothing. Without a previous placement, or with auto repeat off, the
	 * node gets the cursor id.
	 */
	public void onBridgeClicked(LinkEndHandle nodeHandle) {
		if (nodeHandle.isLinked() || cursorMarker == null) {
			return;
		}
		
		LinkEndHandle last = lastPlaced;
		
		if (last == null | !autoRepeat) {
			placeSelection(nodeHandle, cursorMarker.refA);
			doc.selectExtremeNodes();
			updateStatus();
			return;
		}
		
		// Same type as the last node. At distance ±1 the click is placed normally, then, unless
		// blocked, the run continues the same way for up to 1000 slots, stopping earlier at the
		// first stop condition. At a larger distance, the run extends from the last node over that
		// many slots unless blocked. Distance 0 places nothing.
		if (nodeHandle.hasSameType(last)) {
			int distance = distanceBetween(last, nodeHandle);
			if (Math.abs(distance) == 1) {
				placeSelection(nodeHandle, cursorMarker.refA);
				if (!placementBlocked) {
					extendRun(nodeHandle, distance * 1000);
				}
			} else if (Math.abs(distance) > 1) {
				if (!placementBlocked) {
					extendRun(last, distance);
				} else {
					placeSelection(nodeHandle, cursorMarker.refA);
				}
			}
		} else {
			// Different type. Example: ids 3, 4 and 5 sit at indexes 9, 20 and 10, and a click at
			// 21 gives both half steps of 1. So the click gets 6, index 11 gets 7, index 22 gets
			// 8, and so on.
			int currentId = last.getLinkId();
			LinkEndHandle last1 = bridgeAt(currentId - step);
			LinkEndHandle last2 = bridgeAt(currentId - step * 2);
			if (nodeHandle.hasSameType(last1) && last.hasSameType(last2)) {
				int halfStep1 = distanceBetween(last1 , nodeHandle);
				int halfStep2 = distanceBetween(last2, last);
				if (Math.abs(halfStep1) == 1 && Math.abs(halfStep2) == 1 && !placementBlocked) {
					shiftRun(nodeHandle, halfStep1, last, halfStep2, currentId);
				} else {
					placeSelection(nodeHandle, cursorMarker.refA);
				}
			} else {
				placeSelection(nodeHandle, cursorMarker.refA);
			}
		}
		doc.selectExtremeNodes();
		updateStatus();
	}
	
	public void undo() {
		if (history.isEmpty()) {
			return;
		}
		// The id is read before clearLink so the cursor goes back to it and the next click reuses
		// it.
		LinkEndHandle node = (LinkEndHandle)history.pop();
		if (node != null) {
			moveCursor(node.getLinkId());
			node.clearLink();
			node.setSelected(false);
			placementBlocked = false;
			doc.selectExtremeNodes();
		}
	}

	public boolean isManualMode() {
		return manualMode;
	}

	public void setManualMode(boolean manual) {
		manualMode = manual;
	}

	@Override
	public boolean beginTool() {
		if (!super.beginTool())
			return false;

		setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
		// All placement state is reset and the marker is null, so clicks do nothing until clearAll
		// creates a cursor.
		dragPreview = null;
		cloneMode = 0;
		noOverlap = false;
		cursorMarker = null;
		placementBlocked = false;
		autoRepeat = false;
		// Manual mode holds when applyHighlighted returns false. Otherwise the selected and
		// hovered indices are set and selected is fully deselected before the selection is queued.
		manualMode = !doc.applyHighlighted();
		if (!manualMode) {
			doc.selected.setSelectedIndex(startPos);
			doc.hovered.setSelectedIndex(curPos);
			doc.selected.setAll(false);
			resetViews();
			doc.queueSelection();
		}
		
		return true;
	}

	@Override
	public void finishDrag() {
		if (!isBusy())
			return;
		notifyView(true,getTitle());
		// In manual mode, going over capacity shows a message and skips commit, layout and the
		// interpolation towards the neighbouring pages.
		if (manualMode && doc.isOverCapacity(startPos)) {
			JOptionPane.showMessageDialog(
					view.getFrame(),
					StringResources.getString("toolPanels.DrawTool.18"));
		} else {
			doc.commitChanges();
			layoutBridges(true);
			if (logEnabled)
				app.getRangeWorker().tryInterpolate(doc.getHighlighted(), getSlide(),
						startPos, direction);
		}
		// Registration happens on both paths, including when the over-capacity message was shown.
		app.getWorkspace().register(this);
		// Manual mode selects everything and queues it before the handler update. Non-manual mode
		// updates the handler first, then clears and saves the selection.
		if (manualMode) {
			doc.selectAll();
			doc.queueSelection();
			app.getSelectionHandler().updateSelection(this);
		} else {
			app.getSelectionHandler().updateSelection(this);
			doc.selected.clear();
			doc.saveSelection();
		}
		super.finishDrag();
		toolbar.refresh();
	}

	@Override
	public void endTool() {
		stopEditing();
		super.endTool();
	}

	@Override
	public void cancelDrag() {
		// Only the notification depends on being busy, and super.cancelDrag runs every time.
		if (isBusy())
			notifyView(false,getTitle());
		super.cancelDrag();
	}

}
