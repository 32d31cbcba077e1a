/*
 * Knife-tool behaviour under its own icon and text. On begin it also resets the canvas and reports
 * itself to the help tracker, and it returns the superclass's result even when that is false.
 */
package app.tools;

import app.core.AppWindow;
import app.core.StringResources;
import py3d.MainView;
import app.graph.StageView;

public class GlueTool extends KnifeTool {
	public GlueTool() {
	}

	public GlueTool(MainView mainView, StageView stageView, AppWindow appWindow) {
		super("GlueTool", mainView, stageView, appWindow);
	}

	public void wireListeners(MainView mainView, StageView stageView, AppWindow appWindow) {
		super.wireListeners(mainView, stageView, appWindow);
		setIconFor("glueTool.png");
		setTitle(StringResources.getString("tools.GlueTool.2"));
		setToolTipText(StringResources.getString("tools.GlueTool.3"));
	}

	public boolean beginTool() {
		boolean ret = super.beginTool();
		getCanvas().reset();
		app.getHelpTracker().setActiveTool("GlueTool");
		return ret;
	}
}
