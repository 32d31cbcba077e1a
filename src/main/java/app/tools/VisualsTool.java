/*
 * Turns on the visuals display while active, with a crosshair cursor and the selection shown. It
 * is enabled only when the view has an info view whose render panel is ready, and on exit keeps
 * the visuals visible unless a control-panel setting turns that off.
 */
package app.tools;

import app.core.AppWindow;
import app.core.StringResources;
import app.graph.StageView;
import app.track.PageTabEvent;
import py3d.MainView;
import texttemplate.Tool;

import java.awt.Cursor;

public class VisualsTool extends Tool {

	public VisualsTool() {
	}

	public VisualsTool(MainView mainView, StageView stageView, AppWindow appWindow) {
		super("VisualsTool", 2, mainView, stageView, appWindow);
		setUndoEnabled(false);
	}

	@Override
	public void wireListeners(MainView mainView, StageView stageView, AppWindow appWindow) {
		super.wireListeners(mainView, stageView, appWindow);
		setIconFor("visualsTool.png");
		setTitle(StringResources.getString("tools.VisualsTool.2")); //$NON-NLS-1$
		setToolTipText(StringResources.getString("tools.VisualsTool.3")); //$NON-NLS-1$
	}

	@Override
	public void setRange(PageTabEvent tabRangeEvent) {
		super.setRange(tabRangeEvent);
		boolean enabled = true;
		if(!view.hasInfoView())
			enabled=false;
		else if(!view.getInfoView().getRenderPanel().isReady())
			enabled=false;
		setEnabled(enabled);
	}

	@Override
	public boolean beginTool() {
		if(!super.beginTool())
			return false;
		setToolCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
		install(false);
		doc.applyHighlighted();
		doc.selected.setVisible(true);
		overlay.setStatus("VisualsTool");
		view.setVisualsVisible(true);
		return true;
	}

	@Override
	public void endTool() {
		super.endTool();
		// The visuals tool's panel mode is refreshed after the base class ends; the StickAround
		// flag defaults to true, so visuals stay visible unless it is set false.
		view.getVisualsTool().updatePanelMode();
		if(!app.getAppSettings().getControlPanelBool("VisualsTool","StickAround",true))
		    view.setVisualsVisible(false);
	}
}
