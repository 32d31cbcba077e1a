/*
 * Tool that acts when a drag finishes: it reselects between startPos and curPos, asks the range
 * worker to interpolate from the highlighted item, and registers itself with the workspace. The
 * doRefresh flag can switch off the reselection and the interpolation, and recordHistory can
 * switch off the registration. Revert and Mirror recall the logged snapshot, while Reset first
 * asks for confirmation in a dialog.
 */
package texttemplate;

import app.track.PageTabEvent;

import java.awt.Cursor;

import app.sylanex.ControlEvent;
import app.graph.GraphEvent;
import app.graph.StageView;
import py3d.MainView;
import app.core.AppWindow;
import app.core.ShapeDeleteDialog;
import app.dialogs.CountPlaceholderUtil;

public class BridgeTool extends Tool {

	boolean doRefresh = true;
	boolean recordHistory = true;
	
	public BridgeTool() {
	}

	public BridgeTool(String buttonName,
			MainView parent, StageView v, AppWindow w) {

		super(buttonName, 8, parent, v, w);
	}
	
	public void refreshBridges(boolean generate) {
		doc.selectAt(curPos, startPos);
		doc.selectWithModifiers(curPos, startPos);
	}
	
	/**
	 * Rebuilds the hover set, points selected at startPos and hovered at curPos, and reports
	 * whether the two match.
	 */
	public boolean checkValid() {
		doc.applyHighlighted();
		doc.rebuildHover();
		doc.selected.setSelectedIndex(startPos);
		doc.hovered.setSelectedIndex(curPos);
		return doc.selected.matches(doc.hovered);
	}

	public boolean isPreviewBridges() {
		return app.getAppSettings().getDisplayBool("PreviewBridges", true);
	}
	
	public void onReset() {
		
	}
	
	@Override
	public void onControl(ControlEvent s) {
		super.onControl(s);
		// Revert and Mirror take the same path, and onReset does nothing in this class.
		if (s.getKey() == "Revert") {
			logger.recallSnapshot(false);
			onReset();
		}
		if (s.getKey() == "Mirror") {
			logger.recallSnapshot(false);
			onReset();
		}
		if (s.getKey() == "Reset") {
			ShapeDeleteDialog r = new ShapeDeleteDialog(app, view.getFrame(), 
					doc, 
					startPos, 
					curPos,
					direction);
			// onReset runs only when the dialog's confirmation returns true.
			if (r.showConfirmation())
				onReset();
		}
	}
	
	@Override
	public void onSelection(GraphEvent e) {
		super.onSelection(e);
		setEnabled(isSelectedFlag());
	}
	
	@Override
	public void setRange(PageTabEvent slideEvent) {
		super.setRange(slideEvent);
		// A new range drops any drag still in progress. cancelDrag only notifies the view when
		// busy.
		cancelDrag();
	}

	public void setDoRefresh(boolean b) {
		doRefresh = b;
	}	

	public void setRecordHistory(boolean b) {
		recordHistory = b;
	}	

	@Override
	public boolean beginTool() {
		if (!super.beginTool())
			return false;
		CountPlaceholderUtil.replaceCountPlaceholder(app.getHelpTracker(),
				startPos, curPos);
		setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
		return true;
	}

	@Override
	public void finishDrag() {
		if (!isBusy())
			return;
		notifyView(true,getTitle());
		// Reselection runs before updateSelection so the selection handler sees the refreshed
		// selection.
		if (doRefresh)
			refreshBridges(true);
		app.getSelectionHandler().updateSelection(this);
		if (doRefresh)
			app.getRangeWorker().tryInterpolate(doc.getHighlighted(), getSlide(), startPos,
					direction);
		if (recordHistory)
			app.getWorkspace().register(this);
		super.finishDrag();
		toolbar.refresh();
	}

	@Override
	public void endTool() {
		stopEditing();
		doc.setAllSelected(true);
		super.endTool();
		// The extreme nodes are picked after super.endTool, once everything has been selected.
		doc.selectExtremeNodes();
	}

	@Override
	public void cancelDrag() {
		if (!isBusy())
			return;
		notifyView(false,getTitle());
		super.cancelDrag();
	}
}
