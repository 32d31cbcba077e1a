package app.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JRootPane;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.coords.Vector2;
import app.core.StringResources;
import app.drill.Drill;
import app.drill.Performer;
import app.filedialog.TestApp;
import app.graph.StageView;
import app.model.RangeWorker;
import app.sylanex.ControlPanel;
import app.track.ListenerRegistry;
import app.track.PageTabEvent;
import app.track.TrackPanel;
import app.view.EventBus;
import app.view.GridModel;
import py3d.TheaterWindow;
import stage.MeasureOverlay;
import stage.StageWindowPanel;
import stage.StridePanel;
import texttemplate.Messages;
import ui.helper.HelpTracker;
import undo.UndoManager;

/** Edit > Paste Range: the range stored by Edit > Select Range is written where the page tabs point. */
class PasteRangeToolTest {

	@Test
	void thePanelChoicesDecideHowTheStoredPagesArePasted(@TempDir File dir) throws Exception {
		Drill drill = new Drill();
		drill.reset(20, new GridModel());
		// Each page's performer stands at x equal to its page index, so x after a paste tells
		// which stored page landed where.
		for (int i = 0; i < 20; i++) {
			Performer p = new Performer();
			p.setPerformerId(null, (short) 7);
			p.setShapeAndRank(null, (short) 1, (short) 1);
			p.position = new Vector2(i, 0f);
			p.setKind((byte) 2);
			drill.getPage(i).add(p);
		}
		// sets on both sides of the target pages: a rebuild would bridge the poses toward them
		drill.getPointTable().addNewItem(8, false, "A");
		drill.getPointTable().addNewItem(19, false, "B");
		TestApp fixture = new TestApp(dir, drill);
		EventBus bus = new EventBus();
		StageView doc = new StageView(drill, bus);
		UndoManager undo = new UndoManager(fixture.app, drill, doc, bus);
		TestApp.set(fixture.app, "undoManager", undo);
		RangeWorker worker = new RangeWorker(fixture.app, doc, drill);
		TestApp.set(fixture.app, "rangeWorker", worker);
		TestApp.set(fixture.app, "helpTracker", new HelpTracker(fixture.app));
		// the parts of the main view the tool reaches: control panel, tool bar, stage, page tabs
		ControlPanel host = new ControlPanel(fixture.view, drill, fixture.app);
		new JRootPane().getContentPane().add(host);
		TestApp.set(fixture.view, "statusBar", host);
		Messages toolBar = new Messages(null, null, fixture.app);
		TestApp.set(fixture.view, "toolBar", toolBar);
		StageWindowPanel stage = TestApp.allocate(StageWindowPanel.class);
		TestApp.set(stage, "stageCanvas", new MeasureOverlay());
		TestApp.set(stage, "stridePanel", new StridePanel());
		TestApp.set(stage, "stageListeners", new Vector<Object>());
		TestApp.set(fixture.view, "workArea", stage);
		ListenerRegistry tabs = TestApp.allocate(ListenerRegistry.class);
		TrackPanel track = new TrackPanel(fixture.app);
		TestApp.set(tabs, "trackPanel", track);
		TestApp.set(undo, "lastEditEvent", new PageTabEvent(track));
		TestApp.set(fixture.view, "sceneView", tabs);
		TestApp.set(fixture.view, "frame", TestApp.allocate(TheaterWindow.class));
		PasteRangeTool tool = new PasteRangeTool(fixture.view, doc, fixture.app);
		toolBar.addTool(tool);

		// Edit > Select Range over pages 2 to 5; the tabs then go to pages 12 to 15
		worker.select(2, 5);
		// startPos is the far end of the target range, curPos the near end.
		tool.startPos = 15;
		tool.curPos = 12;
		// Edit > Paste Range; overwrite, invert, no rebuilding; Accept
		toolBar.activateTool("PasteRangeTool", true);
		click(host, "toolPanels.PasteRangeToolPanel.5");
		click(host, "toolPanels.PasteRangeToolPanel.2");
		click(host, "toolPanels.PasteRangeToolPanel.3");
		click(host, "toolPanels.PasteRangeToolPanel.4");
		click(host, "toolPanels.PasteToolPanel.0");

		assertFalse(tool.isBusy());
		assertEquals(20, drill.getPageCount());
		for (int i = 0; i < 20; i++) {
			// Inverted, target page i gets stored page 2 + (15 - i). Page 12 gets x 5 and page 15
			// gets x 2, which is x = 17 - i.
			float x = (i >= 12 && i <= 15) ? 17 - i : i;
			assertEquals(x, drill.getPage(i).findById((short) 7).position.x, 0.001f, "page " + i);
		}
		// the paste is one undo step
		undo.undo();
		// Page 13 held x 4 after the paste; one undo returns it to 13.
		assertEquals(13f, drill.getPage(13).findById((short) 7).position.x, 0.001f);

		// again on pages 12 to 15 (the undo put the tabs back), inserting: the stored pages go in
		// before page 12 and the rest moves back
		tool.startPos = 15;
		tool.curPos = 12;
		toolBar.activateTool("PasteRangeTool", true);
		click(host, "toolPanels.PasteRangeToolPanel.10");
		click(host, "toolPanels.PasteToolPanel.0");
		// The count goes from 20 to 23. Pages 12 to 15 hold x 2 to 5, and every later page i holds
		// x = i - 3.
		assertEquals(23, drill.getPageCount());
		for (int i = 0; i < 23; i++)
			assertEquals(i < 12 ? i : i <= 15 ? i - 10 : i - 3, drill.getPage(i).findById((short) 7).position.x, 0.001f, "page " + i);
	}

	/**
	 * Clicks the first button, depth-first, whose text starts with the resource string for
	 * textKey. Returns false if none matches. It is a prefix match, so a shorter label can catch a
	 * longer one.
	 */
	private static boolean click(Container c, String textKey) {
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton
					&& ((AbstractButton) child).getText().startsWith(StringResources.getString(textKey))) {
				((AbstractButton) child).doClick();
				return true;
			}
			if (child instanceof Container && click((Container) child, textKey)) return true;
		}
		return false;
	}
}
