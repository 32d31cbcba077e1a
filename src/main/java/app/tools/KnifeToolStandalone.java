/*
 * Registers the knife tool under its own name, icon, title and tooltip. Its beginTool resets the
 * panel again, reports the tool as active to the help tracker, and returns the base result.
 */
package app.tools;

import app.core.AppWindow;
import app.graph.StageView;
import py3d.MainView;

public class KnifeToolStandalone extends KnifeTool{
 	
	public KnifeToolStandalone() {
	}
	
	public KnifeToolStandalone(MainView mainView, StageView stageView, AppWindow appWindow) {
		super("KnifeTool",mainView,stageView,appWindow);
	}
	
	@Override
	public void wireListeners(MainView mainView, StageView stageView, AppWindow appWindow) {
		super.wireListeners(mainView, stageView, appWindow);
		this.setIconFor("knifeTool.png");
		this.setTitle("Knife Tool");
		this.setToolTipText("Knife tool.");
	}

	
	@Override
	public boolean beginTool() {
		boolean b = super.beginTool();
		getCanvas().reset();
		app.getHelpTracker().setActiveTool("KnifeTool");
		return b;
	}
	
	
	
}
