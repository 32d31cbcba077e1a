/*
 * Checks the rewrite tool's Equalize mode on a line of four performers across three pages. All
 * four on page 0 are picked, and the private refreshSelection is invoked by reflection, so the
 * hovered set and handles exist without a running window. Clicking Equalize evens the spacing on
 * pages 0 and 1, while page 2, already even, keeps its x values.
 */
package app.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import R.RewriteToolPanel;
import app.coords.Vector2;
import app.drill.Drill;
import app.drill.Performer;
import app.filedialog.TestApp;
import app.graph.StageView;
import app.view.EventBus;
import app.view.GridModel;

class RewriteToolTest {

	@Test
	void equalizeRewritesTheSpacingOfThePickedLineOnEveryPage(@TempDir File dir) throws Exception {
		// a line of four performers, unevenly spaced on pages 0 and 1, evenly on page 2
		float[][] xs = { { 0, 1, 4, 6 }, { 0, 2, 3, 6 }, { 0, 3, 6, 9 } };
		Drill drill = new Drill();
		drill.reset(3, new GridModel());
		EventBus bus = new EventBus();
		for (int page = 0; page < 3; page++)
			for (short id = 1; id <= 4; id++) {
				Performer p = new Performer(new Vector2(xs[page][id - 1], 0), bus);
				p.setPerformerId(null, id);
				// All four share shape 1 and take their id as rank, so they form one group ordered
				// by id on every page.
				p.setShapeAndRank(null, (short) 1, id);
				drill.getPage(page).add(p);
			}
		TestApp fixture = new TestApp(dir, drill);
		StageView doc = new StageView(drill, bus);

		// the rewriter panel: the four picked on page 0, "Several paths", Rewrite (the part of
		// beginTool that needs no running window: the picks become the hovered set and the handles)
		doc.selected.setSelectedIndex(0);
		for (short id = 1; id <= 4; id++) doc.selected.addItem(drill.getPage(0).findById(id), true);
		doc.saveSelection();
		RewriteTool tool = new RewriteTool();
		tool.doc = doc;
		tool.app = fixture.app;
		tool.configure(true, 1, drill);
		tool.startPos = 0;
		doc.applyHighlighted();
		doc.rebuildHover();
		doc.hovered.setSelectedIndex(0);
		java.lang.reflect.Method refreshSelection = RewriteTool.class.getDeclaredMethod("refreshSelection");
		refreshSelection.setAccessible(true);
		// refreshSelection is private, so it is reached by reflection after the hovered set is
		// rebuilt and its page index set to 0.
		refreshSelection.invoke(tool);
		doc.selectAllFromHovered();
		RewriteToolPanel panel = new RewriteToolPanel(ShiftAllToolTest.host(tool, fixture));
		TestApp.set(tool, "statusBar", panel);
		panel.switchToEqualizeMode();

		// Equalize walks from page 0 to the last page and fills the page between
		AbstractButton equalize = button(panel, "Equalize");
		assertTrue(equalize.isEnabled());
		// A press time of 0 makes the click fire without holding the button down.
		equalize.doClick(0);
		// Page 0 runs from 0 to 6 in three gaps, so even spacing gives steps of 2. Page 1 has the
		// same ends and gets the same values, and page 2 is already in steps of 3, so it stays.
		float[][] expected = { { 0, 2, 4, 6 }, { 0, 2, 4, 6 }, { 0, 3, 6, 9 } };
		for (int page = 0; page < 3; page++)
			for (short id = 1; id <= 4; id++)
				assertEquals(expected[page][id - 1], drill.getPage(page).findById(id).position.x, 1e-3,
						"page " + page + " performer " + id);
	}

	/**
	 * Searches the container tree depth first for the first button whose text exactly equals the
	 * given label, case included, and returns null when none matches.
	 */
	private static AbstractButton button(java.awt.Container c, String text) {
		for (java.awt.Component child : c.getComponents()) {
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
				return (AbstractButton) child;
			if (child instanceof java.awt.Container) {
				AbstractButton b = button((java.awt.Container) child, text);
				if (b != null) return b;
			}
		}
		return null;
	}
}
