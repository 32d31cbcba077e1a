package app.tools;

import app.core.AppWindow;
import app.core.StringResources;
import py3d.MainView;
import app.graph.StageView;

/**
 * Knife behaviour with its own icon and text.
 */
public class GlueTool extends KnifeTool {
	public GlueTool() {
	}

	public GlueTool(MainView n_, StageView h_, AppWindow e_) {
		super("GlueTool", n_, h_, e_);
	}

	public void wireListeners(MainView n_, StageView h_, AppWindow e_) {
		super.wireListeners(n_, h_, e_);
		setIconFor("glueTool.png");
		setTitle(StringResources.getString("tools.GlueTool.2"));
		setToolTipText(StringResources.getString("tools.GlueTool.3"));
	}

	public boolean beginTool() {
		// The canvas is reset and usage recorded even when the superclass refuses. Its result is
		// passed on unchanged.
		boolean ret = super.beginTool();
		getCanvas().reset();
		app.getSettings().setActiveTool("GlueTool");
		return ret;
	}
}
