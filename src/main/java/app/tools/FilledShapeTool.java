/*
 * Fills the document's outline polygon with a grid of handles, sized by three panel values: a
 * count (first), a column spacing (second) and a row spacing (third). updatePreview picks one
 * generator according to which intervals are switched on. init2 lays a grid from both spacings and
 * reports the count; refreshView fits the count at the given column spacing by adding rows;
 * resetViews fits the count at the given row spacing by adding columns. Each generator clears the
 * handles, numbers the handles in each row or column from 1 and marks the first one. Each also
 * stops with a panel message once the grid passes 50 rows or columns.
 */
package app.tools;

import R.FilledShapeToolPanel;

import app.core.AppWindow;
import app.core.StringResources;
import app.drill.Performer;
import app.graph.StageView;
import app.handles.LinkEndHandle;
import app.sylanex.ControlEvent;
import py3d.MainView;
import stage.StrideMouseEvent;
import texttemplate.DrawTool;

import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;

/** Handles intervals based on filled shapes */
public class FilledShapeTool extends DrawTool {

	private FilledShapeToolPanel shapeOptions;
	/**
	 * True while the next press should rebuild the preview. setResetPending pairs it with the
	 * panel's delete button, but beginTool sets it directly.
	 */
	private boolean resetPending;
	
	public FilledShapeTool() {
	}

	public FilledShapeTool(MainView mainView, StageView stageView, AppWindow appWindow) {
		super("FilledShapeTool", mainView, stageView, appWindow);
	}
	
	@Override
	public void wireListeners(MainView mainView, StageView stageView, AppWindow appWindow) {
		super.wireListeners(mainView, stageView, appWindow);
		setIconFor("filledShapeTool.png");
		setTitle(StringResources.getString("tools.FilledShapeTool.0"));
		setToolTipText(StringResources.getString("tools.FilledShapeTool.3"));
	}
	
	private double yForRow(int row, float stepY) {
		// Rows count up from the bottom of the outline's bounds, and only row 0 is pulled one unit
		// inside the bottom edge. With bounds at y 10, height 100 and step 20, row 0 is at 109 and
		// row 1 at 90.
		Rectangle rect = doc.getOutlinePolygon().getBounds();
		double y = rect.y + rect.getHeight();
		if (row == 0) y -= 1;
		return y - (stepY * row);
	}
	
	private double xForColumn(int column, float stepX) {
		// Columns count right from the left edge, and column 0 is pushed one unit inside it.
		double x = doc.getOutlinePolygon().getBounds().x + (column * stepX);
		if (column == 0) x += 1;
		return x;
	}
	
	/** Generate filled shape using both intervals. */
	private void init2() {
		Polygon f = doc.getOutlinePolygon();
		Rectangle rect = f.getBounds();
		float offsetX = 0;
		float viewY = shapeOptions.getThirdValue() * doc.viewport.scaleY;
		float viewX = shapeOptions.getSecondValue() * doc.viewport.scaleX;
		// Grid size is the truncated span over the spacing, plus two. A width of 100 at spacing 20
		// gives 7 columns, whose last one lies past the right edge.
		int columns = new Float(rect.width / viewX).intValue() + 2;
		int rows = new Float(rect.height / viewY).intValue() + 2;
		double y;
		boolean flip = true;
		short nextCode = 0;
		
		// An oversized grid is refused before the handles are cleared, so the previous handles
		// stay.
		boolean cap = (columns > 50) | (rows > 50);
		if (cap) {
			shapeOptions.setMessage(StringResources.getString("tools.FilledShapeTool.4"));
			return;
		}
		
		doc.getHandles().clear();
		// Stagger shifts odd rows by half a column: flip starts true and is toggled before each
		// row, so row 0 is unshifted and row 1 is shifted.
		if (shapeOptions.isStaggerSelected()) offsetX = viewX / 2;
		for (int row = 0; row < rows; row++) {
			flip = !flip;
			// Codes restart at 1 on each row, and the first handle placed in a row is marked as an
			// end.
			nextCode = 1;
			y = yForRow(row, viewY);
			for (int column = 0; column < columns; column++) {
				double x = xForColumn(column, viewX);
				if (flip) x += offsetX;
				Point p = new Point(new Double(x).intValue(), new Double(y).intValue());
				Point left = new Point(p.x - 1, p.y);
				Point down = new Point(p.x, p.y + 1);
				// A point counts if it lies inside the outline, or if the point one unit to its
				// left or one unit below it does.
				if (f.contains(p) | f.contains(left) | f.contains(down)) {
					Performer result = doc.getHandles().addNodeWithCode(doc.viewport.toWorld(p), nextCode++);
					if (nextCode == 2) doc.getHandles().markEnd(result);
				}
			}
		}
		
		// The count field is updated to the number of handles actually placed.
		shapeOptions.setFirstValue(doc.getHandleCount());
		shapeOptions.setMessage("");
	}
	
	
	/** Generate filled shape from the column interval and the total handle count. */
	private void refreshView() {
		Polygon f = doc.getOutlinePolygon();
		Rectangle rect = f.getBounds();
		int ct;
		int count = shapeOptions.getFirstValue();
		float offsetX = 0;
		float viewX = shapeOptions.getSecondValue() * doc.viewport.scaleX;
		// Here the column count is the truncated span plus one, and the first row guess is count /
		// columns - 1 with integer division. For example, 30 handles over 6 columns start at 4,
		// which the loop raises to 5 before building.
		int columns = new Float(rect.width / viewX).intValue() + 1;
		int rows = new Float(count / columns).intValue() - 1;
		// When the count cannot fill even one row, the handles are left untouched and the message
		// shows the count.
		if (rows < 1) {
			shapeOptions.setMessage(StringResources.getString("tools.FilledShapeTool.6")+
				new Integer(count).toString()+
				StringResources.getString("tools.FilledShapeTool.7")
			);
			return;
		}
		boolean flip;
		float viewY = 0;
		
		// Each pass adds a row and rebuilds the whole grid until at least count points fall inside
		// the outline.
		do {
			rows++;
			// Rows are spread so that the first and last span the full height. rect.height and
			// rows-1 are both int, so the division truncates: a height of 100 over 3 gaps gives
			// 33.
			viewY = new Float(rect.height / (rows-1));
			
			doc.getHandles().clear();
			ct = 0;
			
			if (shapeOptions.isStaggerSelected()) offsetX = viewX / 2;
			flip = true;
			for (int row = 0; row < rows; row++) {
				flip = !flip;
				short nextCode = 1;
				double y = yForRow(row, viewY);
				for (int column = 0; column < columns; column++) {
					double x = xForColumn(column, viewX);
					if (flip) x += offsetX;
					Point p = new Point(new Double(x).intValue(), new Double(y).intValue());
					Point left = new Point(p.x - 1, p.y);
					Point down = new Point(p.x, p.y + 1);
					// every contained point is counted, only the first count are placed
					if ((f.contains(p) | f.contains(left) | f.contains(down)) && ++ct <= count) {
						Performer result = doc.getHandles().addNodeWithCode(doc.viewport.toWorld(p), nextCode++);
						if (nextCode == 2) doc.getHandles().markEnd(result);
					}
				}
			}
			
			// The cap is checked after the grid is built, so an over-limit grid stays placed and
			// the row spacing is not written back.
			boolean cap = rows > 50;
			if (cap) {
				shapeOptions.setMessage(StringResources.getString("tools.FilledShapeTool.8"));
				return;
			}
			
		} while (ct < count);
		
		// viewY is the spacing the final grid uses.
		shapeOptions.setThirdValue(viewY / doc.viewport.scaleY);
		shapeOptions.setMessage("");
	}
	
	/** Generate filled shape from the row interval and the total handle count. */
	private void resetViews() {
		Polygon f = doc.getOutlinePolygon();
		Rectangle rect = f.getBounds();
		int ct;
		int count = shapeOptions.getFirstValue();
		float offsetX = 0;
		float viewY = shapeOptions.getThirdValue() * doc.viewport.scaleY;
		// The mirror image of refreshView: rows are fixed by the row spacing, and columns grow
		// until count points fit.
		int rows = new Float(rect.height / viewY).intValue() + 1;
		int columns = new Float(count / rows).intValue() - 1;
		if (columns < 1) {
			shapeOptions.setMessage(StringResources.getString("tools.FilledShapeTool.10")+
					new Integer(count).toString()+
					StringResources.getString("tools.FilledShapeTool.11")
			);
			return;
		}
		
		boolean flip;
		double x;
		float viewX = 0;
					
		do {
			columns++;
			// Integer division again: a width of 100 over 4 gaps gives 25.
			viewX = new Float(rect.width / (columns-1));
			doc.getHandles().clear();
			ct = 0;
			
			if (shapeOptions.isStaggerSelected()) offsetX = viewX / 2;
			for (int column = 0; column < columns; column++) {
				// flip resets for each column and toggles per row, so within every column the odd
				// rows are shifted by half a column. Codes restart per column and run from bottom
				// to top.
				flip = true;
				short nextCode = 1;
				x = xForColumn(column, viewX);
				for (int row = 0; row < rows; row++) {
					flip = !flip;
					double y = yForRow(row, viewY);
					Point p;
					if (flip) {
						p = new Point(new Double(x + offsetX).intValue(), new Double(y).intValue());
					} else {
						p = new Point(new Double(x).intValue(), new Double(y).intValue());
					}
					Point left = new Point(p.x - 1, p.y);
					Point down = new Point(p.x, p.y + 1);
					// every contained point is counted, only the first count are placed
					if ((f.contains(p) | f.contains(left) | f.contains(down)) && ++ct <= count) {
						Performer result = doc.getHandles().addNodeWithCode(doc.viewport.toWorld(p), nextCode++);
						if (nextCode == 2) doc.getHandles().markEnd(result);
					}
				}
			}
			
			// As in refreshView, an over-limit grid stays placed and the column spacing is not
			// written back.
			boolean cap = columns > 50;
			if (cap) {
				shapeOptions.setMessage(StringResources.getString("tools.FilledShapeTool.12"));
				return;
			}
		} while (ct < count);
		
		// Like refreshView, this stores the spacing the final grid uses.
		shapeOptions.setSecondValue(viewX / doc.viewport.scaleX);
	}
	
	private void updateStatus() {
		// With fewer than three nodes matching 1, nothing is removed.
		if (doc.countMatching(1) < 3) return;
		doc.removeNode(doc.getNodeFromPool(1));
		doc.fireSetChanged();
	}
	
	private void setResetPending(boolean flag) {
		resetPending = flag;
		shapeOptions.setDeleteEnabled(flag);
	}
	
	@Override
	public void updatePreview() {
		// Links are rebuilt first; with none, no grid is generated and only the base preview runs.
		doc.rebuildLinks();
		if (doc.getLinkCount()> 0) {
			// With interval one off and intervals two and three on, both spacings are used. With
			// interval one on and exactly one of two or three on, the count is fitted. Any other
			// combination generates nothing.
			if (!shapeOptions.isIntervalOneOn()) {
				if (shapeOptions.isIntervalThreeOn() && shapeOptions.isIntervalTwoOn()) init2(); 
			}
			if (shapeOptions.isIntervalOneOn()) {
				if (!shapeOptions.isIntervalThreeOn() && shapeOptions.isIntervalTwoOn()) {
					refreshView(); 
				}
				if (shapeOptions.isIntervalThreeOn() && !shapeOptions.isIntervalTwoOn()) {
					resetViews();
				}
			}
		}
		
		super.updatePreview();
	}
	
	@Override
	public void onDragStart(StrideMouseEvent e) {
		super.onDragStart(e);
		if (e.isConsumed()) return;
		if (hasEditor() || isEditing()) return;
		
		// A press on a type 4 handle goes to onBridgeClicked and clears the pending reset.
		if ((selection != null) && (selection.getType() == 4)) {
			onBridgeClicked((LinkEndHandle) selection);
			this.setResetPending(false);
			return;
		}
		
		// Below two nodes matching 1, each press only finds or adds a node at the cursor. After
		// that, a press acts only while a reset is pending: it regenerates the preview, reverts
		// and creates the slide handle.
		if (doc.countMatching(1) < 2) {
			doc.findNodeAt(e.getMappedCell(), e.getMappedPoint());
		} else {
			if (resetPending) {
				doc.findNodeAt(e.getMappedCell(), e.getMappedPoint());	
				updatePreview();
				revert();
				createSlideHandle();
				// Flag 4 stays set only if the panel's bridge option is selected.
				if (!shapeOptions.isBridgeSelected()) doc.setFlag(4, false);
				return;
			}			
		}
	}
	

	@Override
	public void onControl(ControlEvent evt) {
		// Keys are handled before the base class sees the event, and Clear and Revert both arm the
		// next press to rebuild.
		if (evt.getKey() == "DelLastHandle") {
			updateStatus();
		} else if (evt.getKey() == "Interval Change") {
			updatePreview();
		} else if (evt.getKey() == "Stagger") {
			updatePreview();		
		} else if (evt.getKey() == "Bridge") {
			doc.setFlag(4, shapeOptions.isBridgeSelected());
		} else if (evt.getKey() == "Clear") {
			setResetPending(true);
		} else if (evt.getKey() == "Revert") {
			setResetPending(true);
		}
		
		super.onControl(evt);
	}
	
	@Override
	public boolean beginTool() {
		if (!super.beginTool()) return false;
		
		shapeOptions = new FilledShapeToolPanel(overlay);	
		doc.setAllSelected(true);
		doc.setLinksVisible(true);
		doc.setHandlesVisible(true, false);
		if (this.isManualMode()) {
			shapeOptions.showRightPanel();
		} else {
			shapeOptions.showExpanded();
		}
		// Set directly rather than through setResetPending, so the delete button's state is not
		// changed here.
		resetPending = true;
		
		attachTo(shapeOptions, StringResources.getString("tools.FilledShapeTool.20"));
		shapeOptions.focusFirstValue();
		install(true);
		return true;
	}
	
	@Override
	public void finishDrag() {
		if (!isBusy()) return;
		
		// In manual mode, the panel's symbol and colour are given to the performers before the drag
		// finishes.
		if (this.isManualMode()) doc.addLabel(shapeOptions.rightPanel.getSymbol(), shapeOptions.rightPanel.getColor());
		super.finishDrag();
	}

}
