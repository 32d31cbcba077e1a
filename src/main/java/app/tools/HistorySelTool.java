/*
 * Lets the user pick performers from the selection history, with undo turned off. Each selection
 * change reports total and average spacing. The range and lock events reset the selection, and
 * ending the tool saves and queues it before hiding the history view unless StickAround is set.
 */
package app.tools;

import app.core.AppWindow;
import app.core.StringResources;
import app.drill.Performer;
import app.graph.GraphEvent;
import app.graph.StageView;
import app.track.PageTabEvent;
import py3d.MainView;
import texttemplate.Tool;

import java.awt.Cursor;

public class HistorySelTool extends Tool {
	public HistorySelTool() {
	}

	public HistorySelTool(MainView mainView, StageView stageView, AppWindow appWindow) {
		super("HistorySelTool", 2, mainView, stageView, appWindow);
		setUndoEnabled(false);
	}

	public void wireListeners(MainView mainView, StageView stageView, AppWindow appWindow) {
		super.wireListeners(mainView, stageView, appWindow);
		setIconFor("historySelTool.png");
		setTitle(StringResources.getString("tools.HistorySelTool.2"));
		setToolTipText(StringResources.getString("tools.HistorySelTool.3"));
	}

	/**
	 * Sums the distances between neighbours in selection order and divides by the number of gaps.
	 * Performers at x = 0, 3 and 7 give a total of 7 and an average of 3.5. An empty or single
	 * selection reports 0 and 0.
	 */
	private void updateAverageSpacing() {
		float avg = 0f, total = 0f;
		if (!doc.selected.isEmpty()) {
			int len = doc.selected.size(), i = 0;
			Performer cur, prev = null;
			for (int j = 0; j < len; j++) {
				cur = doc.selected.get(j);
				if (prev != null) {
					total += cur.position.distanceTo(prev.position);
					i++;
				}
				prev = cur;
			}
			if (i > 0)
				avg = total / (float) i;
		}
		doc.fireScaleChanged(avg, total);
	}

	public void setRange(PageTabEvent e) {
		super.setRange(e);
		// Outside a running tool the range change is only passed on.
		if (!isBusy())
			return;
		doc.selected.setSelectedIndex(startPos);
		doc.selectRun(startPos);
		doc.selected.fireChanged();
	}

	public void setLocked(PageTabEvent e) {
		super.setLocked(e);
		if (isLocked()) {
			doc.selected.setAll(false);
		} else {
			doc.selected.fireChanged();
			doc.selected.setAll(true);
		}
	}

	public void onSelection(GraphEvent e) {
		updateAverageSpacing();
	}

	public boolean beginTool() {
		if (!super.beginTool())
			return false;
		doc.applyHighlighted();
		doc.selected.setAll(true);
		doc.setLinksVisible(true);
		doc.selected.setSelectedIndex(startPos);
		doc.selectRun(startPos);
		doc.selected.fireChanged();
		setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
		install(false);
		overlay.setStatus("SelectionHistoryTool");
		view.setSelectionHistoryVisible(true);
		return true;
	}

	public void endTool() {
		doc.saveSelection();
		// An empty selection is saved but not queued.
		if (doc.selected.size() > 0)
			doc.queueSelection();
		super.endTool();
		// The selection history window stays shown unless the StickAround flag is off. The flag
		// defaults to true.
		boolean sticked = app.getAppSettings().getControlPanelBool("SelectionHistoryTool", "StickAround", true);
		if (!sticked)
			view.setSelectionHistoryVisible(false);
	}
}
