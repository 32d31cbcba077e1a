package app.tools;

import R.CurveToolPanel;

import app.core.AppWindow;
import app.core.StringResources;
import app.coords.FloatSeries;
import app.graph.StageView;
import app.sylanex.ControlEvent;
import app.sylanex.IntervalPanel;
import py3d.MainView;
import stage.StrideMouseEvent;
import texttemplate.DrawTool;

import java.awt.Cursor;

/**
 * Curve drawing tool: each click adds a form node; the path through the nodes is a smooth
 * spline ("Curved") or straight segments ("Straight"), and the selected performers are spread
 * along it by the positions and interval of the panel.
 */
public class CurveTool extends DrawTool {
	private CurveToolPanel settings;
	private boolean curved = true;

	public CurveTool() {
	}

	public CurveTool(MainView mainView, StageView stageView, AppWindow appWindow) {
		super("CurveTool", mainView, stageView, appWindow);
	}

	@Override
	public void wireListeners(MainView mainView, StageView stageView, AppWindow appWindow) {
		super.wireListeners(mainView, stageView, appWindow);
		setIconFor("curveTool.png");
		setTitle(StringResources.getString("tools.CurveTool.2"));
		setToolTipText(StringResources.getString("tools.CurveTool.3"));
	}

	@Override
	public void updatePreview() {
		// With fewer than two matching nodes there is no path to spread the performers on.
		if (settings == null || doc.countMatching(1) < 2)
			return;
		if (curved)
			doc.resampleCurve();
		else
			doc.rebuildLinks();
		IntervalPanel p = settings.curveControl;
		FloatSeries intervals;
		int positions;
		// Locked values come from the panel; the others are derived from the path.
		if (p.isPositionsLocked() & p.isIntervalLocked()) {
			intervals = doc.viewport.convert(p.getIntervals());
			positions = p.getPositions();
		} else if (p.isPositionsLocked()) {
			positions = p.getPositions();
			intervals = new FloatSeries(doc.getSegmentLength(positions));
		} else if (p.isIntervalLocked()) {
			intervals = doc.viewport.convert(p.getIntervals());
			positions = doc.countStrides(intervals);
		} else {
			intervals = new FloatSeries(doc.getStrideLimit());
			positions = doc.countStrides(intervals);
		}
		doc.distributeWithPattern(positions, intervals);
		// Unlocked values are written back, so the panel shows what the preview used.
		if (!p.isPositionsLocked())
			p.setPositions(doc.getSelectionCount());
		if (!p.isIntervalLocked())
			p.setInterval(doc.viewport.convertBack(doc.getLastStride()));
		super.updatePreview();
	}

	@Override
	public void onDragStart(StrideMouseEvent e) {
		super.onDragStart(e);
		if (e.isConsumed() || hasEditor() || isEditing())
			return;
		// A click on empty field adds the next form node of the curve.
		if (selection == null) {
			doc.findNodeAt(e.getMappedCell(), e.getMappedPoint());
			settings.showCurveHandle();
			updatePreview();
			// As in the line tool, the selected performers are tied to their places once the
			// curve has its first two nodes; later nodes only reshape it.
			if (doc.countMatching(1) == 2)
				revert();
			// From the second node on, every click creates a slide handle again.
			if (doc.countMatching(1) >= 2)
				createSlideHandle();
		}
	}

	@Override
	public void onDragMove(StrideMouseEvent e) {
		super.onDragMove(e);
		// While dragging, the preview follows only when the selection holds matching nodes.
		if (selection != null && selection.hasType(1))
			updatePreview();
	}

	@Override
	public void onControl(ControlEvent e) {
		// Any other key goes to the base tool.
		if (e.getKey() == "Curved") {
			curved = true;
			updatePreview();
		} else if (e.getKey() == "Straight") {
			curved = false;
			updatePreview();
		} else
			super.onControl(e);
	}

	@Override
	public boolean beginTool() {
		if (!super.beginTool())
			return false;
		settings = new CurveToolPanel(overlay);
		setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
		doc.setAllSelected(true);
		doc.setHandlesVisible(true, false);
		// As in the line tool, only a selection fixes (locks) the count of positions.
		if (!isManualMode()) {
			settings.curveControl.setPositions(doc.selected.size());
			settings.curveControl.resetPositionsLock();
			settings.expand();
		}
		attachTo(settings, StringResources.getString("tools.CurveTool.10"));
		install(true);
		return true;
	}
}
