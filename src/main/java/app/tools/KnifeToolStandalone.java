package app.tools;

import app.core.AppWindow;
import app.graph.StageView;
import py3d.MainView;

public class KnifeToolStandalone extends KnifeTool{
 	
	public KnifeToolStandalone() {
	}
	
	public KnifeToolStandalone(MainView app, StageView base, AppWindow status) {
		super("KnifeTool",app,base,status);
	}
	
	@Override
	public void wireListeners(MainView app, StageView base, AppWindow status) {
		super.wireListeners(app, base, status);
		// Adds the icon and title on top of the base wiring.
		this.setIconFor("knifeTool.png");
		this.setTitle("Knife Tool");
		this.setToolTipText("Knife tool.");
	}

	
	@Override
	public boolean beginTool() {
		boolean b = super.beginTool();
		// Panel settings are loaded after the base begin, because that is where the panel is
		// created.
		getCanvas().reset();
		app.getSettings().setActiveTool("KnifeTool");
		return b;
	}
	
	
	
}
