/*
 * Checks that Performer.merge copies shape and rank from the other performer only when they are
 * set there: an unset performer takes 3 and 2, while merging a fresh performer leaves 4 and 5
 * unchanged.
 */
package app.drill;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** One performer merged into another, as an import or a propagation does. */
class PerformerTest {
	@Test
	void mergeTakesOnlyTheOtherShapeAndRankThatAreSet() {
		Performer unset = new Performer();
		Performer set = new Performer();
		set.setShapeAndRank(null, (short) 3, (short) 2);
		unset.merge(set, false);
		assertEquals(3, unset.getShape());
		assertEquals(2, unset.getRank());

		Performer kept = new Performer();
		kept.setShapeAndRank(null, (short) 4, (short) 5);
		kept.merge(new Performer(), false);
		assertEquals(4, kept.getShape());
		assertEquals(5, kept.getRank());
	}
}
