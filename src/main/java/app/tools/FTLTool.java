/*
 * Bends the selected performers' run onto a curve built from editable points and shows its length.
 * onReset splits the saved selection into a chain of RegroupLayer objects, one per run of equal
 * shape values, with curveHead first and each later layer reached through getParent. refreshCurve
 * walks that chain to lay each layer along its forward path at startPos, then reports the summed
 * link length. refreshBridges does the same for every position in the range, scaled by each
 * position's ratio. Mouse presses, drags and panel controls add, move or remove points on
 * curveHead and then call refreshCurve, so onReset (run from beginTool) must build curveHead
 * before any of them run.
 */
package app.tools;

import R.FTLToolPanel;

import app.core.AppWindow;
import app.core.StringResources;
import app.coords.FloatSeries;
import app.coords.Vector2;
import app.fontchooser.WireSegment;
import app.graph.GraphEvent;
import app.graph.StageView;
import app.handles.Handle;
import app.handles.LinkEndHandle;
import app.sylanex.ControlEvent;
import app.track.PageTabEvent;
import app.view.EventBusEvent;
import py3d.MainView;
import stage.StrideMouseEvent;
import texttemplate.BridgeTool;
import texttemplate.RegroupLayer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.text.DecimalFormat;

public class FTLTool extends BridgeTool {

	/**
	 * Options panel, created in beginTool before onReset, which reads its Curved and ShowSymbols
	 * settings.
	 */
	private FTLToolPanel symbolOptions;
	/**
	 * First layer of the chain; later layers hang off it through getParent. It is null until
	 * onReset runs.
	 */
	private RegroupLayer curveHead;
	/**
	 * Length marker that refreshCurve adds to the document each time, carrying the current total
	 * length.
	 */
	private LinkEndHandle previewHandle;
	/**
	 * One decimal place for the status text, so 12.34 shows as 12.3.
	 */
	private final DecimalFormat decimalFormat = new DecimalFormat("#0.0");
	
	public FTLTool() {
	}

	public FTLTool(MainView mainView, StageView stageView, AppWindow appWindow) {
		super("FTLTool", mainView, stageView, appWindow);
	}
	
	@Override
	public void wireListeners(MainView mainView, StageView stageView, AppWindow appWindow) {
		super.wireListeners(mainView, stageView, appWindow);
		setIconFor("ftlTool.png");
		setTitle(StringResources.getString("tools.FTLTool.3"));
		setToolTipText(StringResources.getString("tools.FTLTool.4"));
		setEnabled(false);
		
		// Created here rather than in beginTool, so onEdit finds it non-null once the listeners
		// are wired.
		previewHandle = new LinkEndHandle(stageView, null, -1, -1);
	}
	
	/**
	 * Sums the distance between each pair of neighbouring links and skips any pair where either
	 * link has index -1. With four links where the third has index -1, only the first pair counts,
	 * because the pairs on both sides of the third link are skipped. With zero or one link the
	 * loop never runs and the result is 0.
	 */
	private float totalLength() {
		float result = 0;
		int last = doc.getLinkCount() - 1;
		for (int i = 0;i<last;i++) {
			WireSegment p1 = doc.getLink(i);
			WireSegment p2 = doc.getLink(i+1);
			if (p1.index == -1) continue;
			if (p2.index == -1) continue;
			result += p1.distanceTo(p2);
		}
		return result;
	}

	/**
	 * Refresh curve.
	 * @pre curveHead != null
	 */
	private void refreshCurve() {
		// Each layer is laid along its forward path from startPos, going from the head outward
		// through getParent.
		RegroupLayer layer = curveHead;
		while (layer != null) {
			layer.refresh();
			doc.selectRunItems(startPos, layer.getSourcePath());
			doc.placeAlongPath(layer.getForward());
			doc.alignHorizontal(startPos);
			layer = layer.getParent();
		}
		curveHead.refresh();
		
		// The marker gets the current length before it is added, and the selection at startPos is
		// then rebuilt from doc.selected.
		previewHandle.setLengthOverride(totalLength());
		doc.addNode(previewHandle);
		doc.selectRunItems(startPos, doc.selected);
		
		float yards = totalLength();
		// The second figure is the length times the viewport scale: a length of 12.34 at scale 2
		// shows as 12.3 and 24.7.
		float pixels = yards * doc.viewport.scale;
		doc.fireStatus(3,
				StringResources.getString("tools.FTLTool.5")+decimalFormat.format(yards)+
				StringResources.getString("tools.FTLTool.6")+decimalFormat.format(pixels)+
				StringResources.getString("tools.FTLTool.7")
		);
	}
	
	/**
	 * Takes the handles of the given layer's path at startPos, renumbers them and rebuilds the
	 * whole chain. After rebuildFrom(1), the handle at index i-1 gets rank i, so three handles get
	 * ranks 1, 2 and 3. onReset then recreates every layer from the selection before refreshCurve
	 * lays them out again.
	 */
	private void rebuildLayer(RegroupLayer layer) {
		doc.selectRunItems(startPos, layer.getSourcePath());
		doc.getHandles().rebuildFrom(1);
		for (short i=1;i<=doc.getHandleCount();i++) {
			doc.getHandle(i-1).setRank(null, i);
		}
		doc.alignHorizontal(startPos);
		
		onReset();
		refreshCurve();
	}
	
	/**
	 * Delete half of the existing handles.
	 * @pre  curveHead != null
	 * @post curveHead != null
	 */
	private void deleteHalfHandles() {
		int oldSize = curveHead.getPointList().size();
		// With fewer than four points nothing is removed and the curve is not refreshed.
		if (oldSize < 4) return;
		// Walks down from the second-to-last point to index 1 and removes every other point, so
		// neither the first nor the last point is ever removed. With six points it keeps index 4,
		// removes 3, keeps 2 and removes 1, which leaves the points at 0, 2, 4 and 5. Going from
		// high to low indexes keeps the lower indexes valid after each removal.
		int idx = oldSize - 2;
		boolean delete = false;
		while (idx > 0) {
			if (delete) curveHead.removePoint(idx);
			delete = !delete;
			idx--;
		}
		refreshCurve();
	}
	
	@Override
	public void refreshBridges(boolean moving) {
		// While the document is editable, only startPos is aligned and no position is bent.
		if (doc.isEditable()) {
			doc.alignHorizontal(startPos);
			return;
		}
		// A move within a single position only adds the performers to the row at startPos.
		if ((startPos == curPos) && moving) {
			doc.addPerformerToRow(startPos, direction);
			return;
		}

		RegroupLayer layer = curveHead;
		while (layer != null) {
			layer.refresh();
			
			// The length is read once per layer and shared by every position in that layer.
			float totalDistance = totalLength();
			int pos = nextPosition(-1);
			while (pos != -1) {
				FloatSeries local = new FloatSeries();
				// Each position gets the layer's difference scaled by 1 minus its ratio, plus the
				// forward path, and a base value of the total length times that same factor. With
				// a total of 20 and a ratio of 0.25, the difference is scaled by 0.75 and the base
				// value is 20 - 5 = 15.
				local = layer.getDiff().scaled(1 - getRatio(pos));
				local = local.plus(layer.getForward());
				
				doc.selectRunItems(pos, layer.getSourcePath());
				local.baseValue = totalDistance - (totalDistance * getRatio(pos));
				doc.placeAlongPath(local);
				
				// While moving, startPos adds its performers to the row instead of being aligned
				// like the other positions.
				if ((pos == startPos) && moving) {
					doc.addPerformerToRow(pos, direction);
				} else {
					doc.alignHorizontal(pos);
				}
				
				pos = nextPosition(pos);
			}
			
			layer = layer.getParent();
		}
		curveHead.refresh();
		super.refreshBridges(moving);
	}
	
	@Override
	public void onReset() {
		// The chain is rebuilt from scratch out of the saved selection, anchored at startPos.
		doc.applyHighlighted();
		
		doc.selected.setSelectedIndex(startPos);

		curveHead = null;
		short current = -1;
		short hot;
		int all = doc.selected.size();
		
		RegroupLayer last = null;
		// A new layer starts each time an item's shape differs from the item before it. Shapes A,
		// A, B, A therefore give three layers (A, B, A); each new layer is chained to the previous
		// one through setParent and selects its own shape.
		for (int i = 0;i<all;i++) {
			hot = doc.selected.get(i).getShape();
			if (hot != current) {
				current = hot;
				if (curveHead == null) {
					curveHead = new RegroupLayer();
					curveHead.init(doc, startPos, curPos, direction);
					last = curveHead;
				} else {
					RegroupLayer newLayer = new RegroupLayer();
					last.setParent(newLayer);
					newLayer.init(doc, startPos, curPos, direction);
					last = newLayer;
				}
				last.selectByType(current);
			}
		}
		curveHead.setClosed(symbolOptions.isCurved());
		
		doc.setLinksVisible(true);
		doc.setAllSelected(true);
		// The two handle visibility flags take opposite values from the ShowSymbols option.
		doc.setHandlesVisible(!symbolOptions.isShowSymbols(), symbolOptions.isShowSymbols());
		doc.setAllSelectedFlag(false);
		refreshCurve();
	}
	
	@Override
	public void onEdit(EventBusEvent evt) {
		super.onEdit(evt);
		// previewHandle is null until wireListeners runs, hence the check.
		if (previewHandle != null) previewHandle.updateBounds();	
		
		RegroupLayer p = curveHead;
		while (p != null) {
			p.getCurve().updateBounds();
			p.getPointList().updateAllShowing();
			p = p.getParent();
		}
	}
	
	@Override
	public void onControl(ControlEvent evt) {
		super.onControl(evt);
		if (evt.getKey() == "ShowSymbols") {
			doc.setHandlesVisible(!symbolOptions.isShowSymbols(), symbolOptions.isShowSymbols());	
		}
		if (evt.getKey() == "DelHalf") deleteHalfHandles();
		if (evt.getKey() == "Curved") {
			curveHead.setClosed(symbolOptions.isCurved());
			refreshCurve();
		}
		if (evt.getKey() == "UndoLast") {
			// UndoLast removes point 0 unless it is the only point left.
			if (curveHead.getPointList().size() <= 1) return;
			curveHead.removePoint(0);
			refreshCurve();
		}
		if (evt.getKey() == "Mirror") {
			// Mirror rebuilds the chain first, so the flip mode is set on the new head rather than
			// on the one onReset discards.
			onReset();
			curveHead.setFlipMode(symbolOptions.getFlipMode());
			refreshCurve();
		}
		
	}
	
	@Override
	public void onDragStart(StrideMouseEvent e) {
		RegroupLayer layer;

		// A press on an existing layer rebuilds that layer and skips both the base class handling
		// and the point editing below.
		layer = curveHead.findLayerAt(e);
		if (layer != null) {
			rebuildLayer(layer);
			curveHead.setFlipMode(symbolOptions.getFlipMode());
			return;
		}
		
		super.onDragStart(e);
		
		// create new point at 0, or add new point at cursor location
		
		if (e.isConsumed()) return;
		if (!hasEditor()) {
			// Shift-click on a link inserts a point just after that link. A plain click
			// inserts a new point 0, the leader's new head.
			if (e.isShiftDown()) {
				WireSegment mid = doc.getLinkAt(e.getCell());
				if (mid != null) {
					curveHead.replacePoint(mid.index+1, new Handle(doc, e.getMappedCell(), e.getMappedPoint()));	
				}
			} else {
				curveHead.replacePoint(0, new Handle(doc, e.getMappedCell(), e.getMappedPoint()));
			}
		} else if ((selection != null) && (selection.getType() == 1)) {
			// With an editor open, a shift-press on a point of type 1 deletes it from the head
			// layer and clears the selection.
			if (e.isShiftDown()) {
				int p = curveHead.getPointList().indexOf(selection);
				curveHead.removePoint(p);
				selection = null;
			}
			
		}
		refreshCurve();
	}

	@Override
	public void onDragMove(StrideMouseEvent e) {
		super.onDragMove(e);
		if (!hasEditor()) return;
		if (selection.getType() == 8) return;
		// The handle is moved back by its offset from where it started, and the same offset is
		// applied to the matching curve point instead, so the point list records the move rather
		// than the handle.
		Vector2 t = selection.getOffsetFromOriginal();
		selection.addTo(new Vector2(-t.x, -t.y));
		curveHead.movePoint(curveHead.getPointList().indexOf(selection), t);
		refreshCurve();
	}
	
	@Override
	public void setLocked(PageTabEvent evt) {
		super.setLocked(evt);
		// Locking shows the result: handles are hidden, links turn grey or are hidden depending on
		// the bridge preview option, and every position is bent again. Unlocking restores the
		// editing view with blue links and the curve at startPos.
		if (isLocked()) {
			doc.setAllSelectedFlag(true);
			doc.setHandlesVisible(false, false);
			doc.setAllSelected(false);
			if (isPreviewBridges()) {
				doc.setLinkColor(Color.lightGray);
			} else {
				doc.setLinksVisible(false);	
			}
			refreshBridges(false);
		} else {
			doc.setAllSelectedFlag(false);
			doc.setAllSelected(true);
			doc.setHandlesVisible(!symbolOptions.isShowSymbols(), symbolOptions.isShowSymbols());
			doc.setLinkColor(Color.blue);
			doc.setLinksVisible(true);	
			refreshCurve();
		}
	}
	
	@Override
	public void onChange(GraphEvent evt) {
		if (isBusy() && !isLocked()) {
			if (curveHead == null) return;
			// This is drawn only while the tool is busy and unlocked. The green dot is 7 pixels
			// across and is centred on the curve's location by the offset of 3.
			Graphics g = evt.getGraphics();
			Point p;
			curveHead.paintShapes(g);
			curveHead.paint(g);
			p = curveHead.getCurve().getLocation();
			g.setColor(Color.green);
			g.fillOval(p.x-3, p.y-3, 7, 7);
		}
	}
	
	@Override
	public boolean beginTool() {
		if (!super.beginTool()) return false;
		
		// The panel must exist before onReset, which reads it, and onReset must run before the
		// selection count is shown.
		symbolOptions = new FTLToolPanel(overlay);
		symbolOptions.setShowSymbols(!checkValid());
		
		onReset();
		symbolOptions.setSelectionCount(doc.selected.size());
		attachTo(symbolOptions, StringResources.getString("tools.FTLTool.14"));
		install(false);
		return true;
	}
	
}
