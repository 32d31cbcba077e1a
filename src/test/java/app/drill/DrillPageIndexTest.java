package app.drill;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import app.view.GridModel;

/** A page index outside the drill gives no page, as the callers of getPage expect. */
class DrillPageIndexTest {
	@Test
	void pageOutsideTheDrillIsNull() {
		Drill empty = new Drill();
		// A drill never reset has no pages, so even index 0 gives null.
		assertNull(empty.getPage(0));

		Drill d = new Drill();
		d.reset(3, new GridModel());
		assertNotNull(d.getPage(2));
		// Index 3 is one past the last of three pages.
		assertNull(d.getPage(3));
		assertNull(d.getPage(-1));
	}
}
