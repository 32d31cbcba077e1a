/*
 * Edits a path of nodes that moves a run of selected performers from startPos toward the hovered
 * position curPos. Presses add nodes (shift inserts into the link under the cursor, or removes a
 * selected type-1 handle); each change calls updateTrack, which rebuilds the links straight or
 * curved, shifts the run by the path span plus tailOffset, appends a length marker and posts the
 * length. onReset records tailOffset and must run before updateTrack, which beginTool ensures.
 * Locking runs refreshBridges, which spreads performers along the path for each intermediate
 * position.
 */
package app.tools;

import app.core.AppWindow;
import app.core.ShapeDeleteDialog;
import app.core.StringResources;
import app.coords.Vector2;
import app.drill.Performer;
import app.fontchooser.WireSegment;
import app.graph.GraphEvent;
import app.graph.StageView;
import app.handles.Handle;
import app.handles.LinkEndHandle;
import app.handles.ShapeHandle;
import app.sylanex.ControlEvent;
import app.track.PageTabEvent;
import py3d.MainView;
import R.TrackToolPanel;
import stage.StrideMouseEvent;
import texttemplate.BridgeTool;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class TrackTool extends BridgeTool {
	
	private TrackToolPanel symbolToggle;
	/**
	 * One decimal place: 12.345 is shown as "12.3".
	 */
	private NumberFormat lengthFormat = new DecimalFormat("#0.0");
	/**
	 * Vector from the first performer to its match in the hovered row, set in onReset.
	 */
	private Vector2 tailOffset;
	/**
	 * Set by the Reset button and cleared by Revert; on unlock it brings up the delete dialog.
	 */
	private boolean resetPending = false;
	
	public TrackTool() { 
	}

	public TrackTool(MainView mainView, StageView stageView, AppWindow appWindow) {
		super("TrackTool", mainView, stageView, appWindow);
	}
	
	@Override
	public void wireListeners(MainView mainView, StageView stageView, AppWindow appWindow) {
		super.wireListeners(mainView, stageView, appWindow);
		setIconFor("trackTool.png");
		setTitle(StringResources.getString("tools.TrackTool.3"));
		setToolTipText(StringResources.getString("tools.TrackTool.4"));
		setEnabled(false);
	}
	
	/**
	 * Sums distances between consecutive links, skipping pairs where either index is -1. Links at
	 * (0,0),(3,4),(3,10) give 5+6=11; fewer than two links give 0.
	 */
	private float totalLength() {
		float sum = 0;
		int lim = doc.getLinkCount()-1;
		for (int i=0; i<lim; i++) {
			WireSegment panel1 = doc.getLink(i);
			WireSegment panel2 = doc.getLink(i+1);
			if ((panel1.index != -1) && (panel2.index != -1)) {
				sum += panel1.distanceTo(panel2);
			}
		}
		return sum;
	}
	
	// If 3 or less points, exit
	// iterate nodes backwards, remove every other
	private void removeMidpoints() {
		// The first and last nodes are kept because the loop runs from lim-2 down to 1; with lim
		// 6, node 4 stays, 3 goes, 2 stays, 1 goes.
		int lim = doc.getNodeCount();
		if (lim < 4) {
			return;
		}
		boolean toggle = false;
		for (int i=lim-2; i>0; i--) {
			Handle handle = doc.getNode(i);
			if (toggle) {
				doc.removeNode(handle);
			}
			toggle = !toggle;
		}
		updateTrack();
	}
	
	/**
	 * With two or more links, the run items are moved by the vector from the first link to the
	 * last and then by tailOffset. A LinkEndHandle carrying the total length is appended each
	 * time, and the status shows that length raw and times the viewport scale.
	 */
	private void updateTrack() {
		if (symbolToggle.isCurvedPathSelected()) {
			doc.resampleCurve();
		} else {
			doc.rebuildLinks();
		}
		if (doc.getLinkCount() >= 2) {

			doc.selectRunItems(startPos,doc.selected);
		
			WireSegment panel1 = doc.getLink(0);
			Vector2 panelPosA = doc.getLink(doc.getLinkCount()-1);
			Vector2 panelPosB = panelPosA.subtract(panel1);
			
			doc.getHandles().translateAll(panelPosB);
			doc.getHandles().translateAll(tailOffset);
		
		}
		LinkEndHandle vp = new LinkEndHandle(doc, null, -1, -1);

		vp.setLengthOverride(totalLength());
		doc.addNode(vp);
		doc.fireStatus(3, StringResources.getString("tools.TrackTool.5") + lengthFormat.format(totalLength()) + StringResources.getString("tools.TrackTool.6") + lengthFormat.format(totalLength()*doc.viewport.scale) + StringResources.getString("tools.TrackTool.7"));
	}
	
	/**
	 * The symbols toggle and its inverse decide which handles are shown.
	 */
	private void resetView() {
		doc.setLinksVisible(true);
		doc.setAllSelected(true);
		doc.setHandlesVisible(!symbolToggle.isSymbolsShown(), symbolToggle.isSymbolsShown());
		doc.setAllSelectedFlag(false);
	}
	
	@Override
	public void refreshBridges(boolean endBridging) {
		if (doc.isEditable()) {
			doc.alignHorizontal(this.startPos);
			return;
		} else {
			if ((startPos == curPos) && (endBridging)) {
				doc.addPerformerToRow(startPos, direction);
				return;
			} else {
				int bufPos = nextPosition(-1);
				while (bufPos != -1) {
					if (symbolToggle.isCurvedPathSelected()) {
						doc.resampleCurve();
					} else {
						doc.rebuildLinks();
					}
					float length = totalLength() * getRatio(bufPos);
					doc.distributeWithStep(2,length);
					// Adjust flag size
					Vector2 scaledTailOffset = tailOffset.scale(getRatio(bufPos));
					if (doc.getHandles().size() > 1) {
						Vector2 base = doc.getHandle(0).position;
						Vector2 pivot = doc.getHandle(1).position.subtract(base);
						doc.selectRunItems(bufPos,doc.selected);
						doc.getHandles().translateAll(pivot);
						doc.getHandles().translateAll(scaledTailOffset);
						if ((bufPos == startPos) && (endBridging)) {
							doc.addPerformerToRow(bufPos, direction);
						} else {
							doc.alignHorizontal(bufPos);
						}
					}
					bufPos = nextPosition(bufPos);
				}
			}
		}
		super.refreshBridges(endBridging);
	}

	@Override
	public void onReset() {
		doc.applyHighlighted();
		doc.selected.setSelectedIndex(startPos);
		doc.selectRunItems(startPos,doc.selected);
		doc.clearLinks();
		doc.clearNodes();
		doc.rebuildHover();
		doc.hovered.setSelectedIndex(curPos);
		// Endpoints
		Performer start = doc.getHandle(0);
		Performer end = doc.hovered.findMatch(start);
		tailOffset = end.position.subtract(start.position);
		// Anchored hover
		ShapeHandle hoverNode = (ShapeHandle)doc.addNode(new ShapeHandle(doc, end.position));
		hoverNode.setDrawn(false);
		hoverNode.setShapeFlags(2);
		doc.findNodeNear(end.position).setDrawn(false);
		updateTrack();
		resetView();
	}
	
	@Override
	public void onNodeAdded( ControlEvent sender) {
		// Reset and Revert are recorded before super handles the key.
		if (sender.getKey() == "Reset") {
			resetPending = true;
		}

		if (sender.getKey() == "Revert") {
			resetPending = false;
		}
		super.onNodeAdded(sender);
		
		if (sender.getKey() == "DelHalf") {
			// Delete every second node
			removeMidpoints();
		}
		if (sender.getKey() == "Curved") {
			updateTrack();
		}
		if (sender.getKey() == "ShowSymbols") {
			doc.setHandlesVisible(!symbolToggle.isSymbolsShown(), symbolToggle.isSymbolsShown());
			updateTrack();
		}

		if (sender.getKey() == "UndoLast") {
			// Needs more than three nodes; the node before the last is removed, so the last is
			// kept.
			if (doc.getNodeCount() <= 3) {
				return;
			}
			doc.removeNode(doc.getNode(doc.getNodeCount()-2));
			updateTrack();
		}

	}
	
	
	@Override
	public void onDragStart(StrideMouseEvent e) {
		super.onDragStart(e);
		if (e.isConsumed()) {
			return;
		}
		if (!hasEditor()) {	// Add node
			if (e.isShiftDown()) {
				WireSegment uiPoint = doc.getLinkAt(e.getMappedCell());
				if (uiPoint != null) {
					doc.findNodeInRow(uiPoint.index+1,e.getMappedCell(),e.getMappedPoint());
				}
			} else {
				doc.findNodeAt(e.getMappedCell(), e.getMappedPoint());
			}
		} else if ((selection != null) && (selection.getType() == 1) && e.isShiftDown()) {
			doc.removeNode(selection);
			selection = null;
		}
		// updateTrack runs after every press, even when nothing was added.
		updateTrack();
	}

	@Override
	public void onDragMove(StrideMouseEvent e) {
		super.onDragMove(e);
		if (hasEditor()) {
			// Dragging a type-8 selection does not rebuild the track.
			if (selection.getType() != 8) {
				updateTrack();
			}
		}
	}
	
	@Override
	public void setLocked(PageTabEvent e) {
		super.setLocked(e);
		// Locking hides the editing aids and lays out the run along the path. Unlocking recalls
		// the snapshot, shows the delete dialog once if a reset is pending, then rebuilds the
		// track.
		if (isLocked()) {
			doc.setAllSelectedFlag(true);
			doc.setHandlesVisible(false,false);
			doc.setLinksVisible(false);
			doc.setAllSelected(false);
			refreshBridges(false);
		} else {
			logger.recallSnapshot(false);
			doc.selected.setSelectedIndex(startPos);
			if (resetPending) {
				ShapeDeleteDialog parseFile = new ShapeDeleteDialog(app,view.getFrame(),doc,startPos,curPos,direction);
				parseFile.confirmDeletion();
				resetPending = false;
				doc.selected.setSelectedIndex(startPos);
			}
			updateTrack();
			resetView();
		}
	}
	
	@Override
	public void onChangeEnd(GraphEvent sender) {
		// Draws only while busy, locked and previewing, with light gray lines from link 0 up to
		// link count-2.
		if (!isBusy()) 				return;
		if (!isLocked()) { 			return;}
		if (!isPreviewBridges()) { 			return;}
		Graphics g = sender.getGraphics();
		g.setColor(Color.lightGray);
		int lim = doc.getLinkCount() - 2;
		for (int i=0; i<lim; i++) {
			Point panel1 = doc.getLink(i).location;
			Point panel2 = doc.getLink(i+1).location;
			g.drawLine(panel1.x,panel1.y,panel2.x,panel2.y);
		}
	}
	
	@Override
	public boolean beginTool() {
		if (!super.beginTool()) {
			return false;
		}
		// The panel must exist before onReset, since updateTrack reads its curved option. Reset is
		// enabled only when checkValid is false, and resetPending is cleared before and after
		// onReset.
		symbolToggle = new TrackToolPanel(overlay);
		symbolToggle.setResetEnabled(!this.checkValid());
		resetPending = false;
		onReset();
		resetPending = false;
		attachTo(symbolToggle,StringResources.getString("tools.TrackTool.15"));
		install(false);
		return true;
	}
	
}
