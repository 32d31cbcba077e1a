/*
 * Checks that the profile selection tool matches a typed name against label entries regardless of
 * case. It hovers the performer with that name, not the one whose label reads the same. Two
 * performers on one page are set up so that one's label equals the other's name, and the typed
 * text goes straight to onNodeAdded as a NameTyped event.
 */
package app.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import app.coords.Vector2;
import app.drill.Drill;
import app.drill.Label;
import app.drill.Performer;
import app.filedialog.TestApp;
import app.graph.StageView;
import app.sylanex.ControlEvent;
import app.view.EventBus;
import app.view.GridModel;

class ProfileSelectionToolTest {

	@Test
	void typingANameFindsThePerformerOfThatName() throws Exception {
		Drill drill = new Drill();
		drill.reset(1, new GridModel());
		EventBus bus = new EventBus();
		for (short id = 1; id <= 2; id++) {
			Performer p = new Performer(new Vector2(2 * id, 10), bus);
			p.setPerformerId(null, id);
			drill.getPage(0).add(p);
		}
		StageView doc = new StageView(drill, bus);
		doc.selectRun(0);
		// performer 1 is named Ann (label B1); performer 2 has the label "Ann" (name Bob)
		doc.addLabelEntry(new Label((short) 1, "B1", "Ann"));
		doc.addLabelEntry(new Label((short) 2, "Ann", "Bob"));
		// TestApp.allocate makes the tool without running its constructor, and doc is the only
		// field the test sets before the event.
		ProfileSelectionTool tool = TestApp.allocate(ProfileSelectionTool.class);
		tool.doc = doc;

		// the name field of the panel, typed in lower case
		tool.onNodeAdded(new ControlEvent(this, "NameTyped", "ann"));

		// Exactly one hit: performer 2, whose label is "Ann", must not be hovered, so the match is
		// made on name.
		assertEquals(1, doc.hovered.size());
		assertEquals(1, doc.hovered.get(0).getPerformerId());
	}
}
