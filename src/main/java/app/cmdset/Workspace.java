package app.cmdset;

import java.util.Vector;

import app.core.AppWindow;
import app.drill.Drill;
import app.drill.Page;
import app.drill.Performer;
import app.graph.HighlightList;
import app.graph.StageView;
import app.lines.RangeList;
import app.lines.SetSequence;
import app.lines.TabEvent;
import app.lines.TabListener;
import printing.PrintController;
import texttemplate.Tool;

/**
 * Page navigation and command-set keeping for the open drill: asks the track panel (through its
 * TabListeners) to show a page, records what the editing tools did into the drill's command set,
 * keeps that set in step when pages move, and opens the instruction report for the print chain.
 */
public class Workspace {
	private final AppWindow app;
	private final Drill drill;
	private final StageView canvas;
	private final Vector<TabListener> listeners = new Vector<>();
	private int currentPage = 0;

	public Workspace(AppWindow app, Drill drill, StageView canvas) {
		this.app = app;
		this.drill = drill;
		this.canvas = canvas;
	}

	public AppWindow getAppWindow() {
		return app;
	}

	public Drill getDrill() {
		return drill;
	}

	public StageView getCanvas() {
		return canvas;
	}

	public void addListener(TabListener listener) {
		listeners.add(listener);
	}

	public void removeListener(TabListener listener) {
		listeners.remove(listener);
	}

	/** Shows the page: the event's source is the page number, its index -1. */
	public void showPage(int page) {
		showPageAt(page, -1);
	}

	/** Shows the page with the given point (tab) index. */
	public void showPageAt(int page, int index) {
		// Set before listeners are told, so restoreSelection reads the page now being shown.
		currentPage = page;
		TabEvent event = new TabEvent(Integer.valueOf(page), index);
		// Iterates over a copy, so a listener may add or remove listeners while the event is
		// delivered.
		for (TabListener l : new Vector<>(listeners))
			l.onTabEvent(event);
	}

	/**
	 * Records the range the tool worked over (from its start to its current position) for every
	 * selected performer, under the tool's name, in the drill's command set.
	 */
	public void register(Tool tool) {
		RangeList commands = drill.getCommands();
		HighlightList selected = canvas.selected;
		// With no command set or no selection, nothing is recorded.
		if (commands == null || selected == null)
			return;
		for (int i = 0; i < selected.size(); i++) {
			Performer p = selected.get(i);
			// Null selection entries are skipped. Every other performer gets one range, from
			// startPos to curPos.
			if (p != null)
				commands.addRange(p.getPerformerId(), tool.startPos, tool.curPos, tool.getToolName(), "");
		}
	}

	/** Pages after afterIndex moved by amount: the command ranges move with them. */
	public void shift(int afterIndex, int amount) {
		if (drill.getCommands() != null)
			drill.getCommands().shiftTabs(afterIndex, amount);
	}

	/** Selects again the performers of the shown page whose ids are in the vector (Short). */
	public void restoreSelection(Vector ids) {
		// A missing page leaves the selection untouched.
		Page page = drill.getPage(currentPage);
		if (page == null)
			return;
		// The selection is rebuilt only from performers on the shown page. Ids of performers not
		// on it are dropped.
		canvas.selected.clear();
		for (int i = 0; i < page.size(); i++) {
			Performer p = page.get(i);
			// The ids must be Short values: contains uses equals, so an Integer of the same number
			// does not match.
			if (ids.contains(Short.valueOf(p.getPerformerId())))
				canvas.selected.add(p);
		}
		canvas.fireSelectionChanged(canvas.selected);
	}

	/** Restores the selection list and shows the first page of the range. */
	public void restoreRange(HighlightList list, int from, int to) {
		// Copying the list into itself is skipped.
		if (list != canvas.selected)
			canvas.selected.copyFrom(list);
		// Either end may come first; the lower page number is shown.
		showPage(Math.min(from, to));
	}

	/** Step 3 of the print chain: the instruction report, which moves the chain on when done. */
	public void apply(PrintController controller) {
		// A fresh set sequence is built from the drill on every call.
		InstructionReport report = new InstructionReport(app, canvas, drill, new SetSequence(drill), controller);
		report.setVisible(true);
	}
}
