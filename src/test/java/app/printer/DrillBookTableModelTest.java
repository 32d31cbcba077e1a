/*
 * Checks that the chart page table model writes its print column straight into each set's enabled
 * flag, and that invertSelection flips that flag on whichever list the model is showing. The
 * primary list is the drill's point table with three sets; the second test switches to a one-row
 * secondary list and checks that the inversion acts on that list.
 */
package app.printer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import app.drill.Drill;
import app.drill.TabList;
import app.view.GridModel;

/** The chart page table: its print column decides which sets the chart printers print. */
class DrillBookTableModelTest {

	@Test
	void printColumnAndInvertChooseThePrintedSets() {
		Drill drill = new Drill();
		TabList sets = threeSets(drill);
		DrillBookTableModel model = new DrillBookTableModel(null);
		model.setPrimaryData(sets);
		assertEquals(3, model.getRowCount());

		// COLUMN_SELECTED is read through the instance; unticking row 1 must clear enabled on set
		// 1 and on no other set.
		model.setValueAt(Boolean.FALSE, 1, model.COLUMN_SELECTED);
		assertFalse(sets.getItem(1).enabled, "unticked set is left out of the print");
		assertEquals(Boolean.FALSE, model.getValueAt(1, model.COLUMN_SELECTED));
		assertFalse(sets.getItem(1).isSubset(), "printing choice leaves the sub-set flag alone");

		// After the untick, sets 0 and 2 are enabled and set 1 is not, so inverting gives the
		// mirror pattern: only set 1 enabled.
		model.invertSelection();
		assertTrue(sets.getItem(1).enabled);
		assertFalse(sets.getItem(0).enabled);
		assertFalse(sets.getItem(2).enabled);
	}
	@Test
	void invertWorksOnTheShownShorterList() {
		Drill drill = new Drill();
		TabList sets = threeSets(drill);
		TabList facing = new TabList(drill);
		facing.addNewItem(8, false, "Move 8");
		DrillBookTableModel model = new DrillBookTableModel(null);
		model.setPrimaryData(sets);
		model.setSecondaryData(facing);
		model.setUseSecondary(true);
		assertEquals(1, model.getRowCount());

		model.invertSelection();
		assertFalse(facing.getItem(0).enabled);
	}

	/** The point table of the drill, reset to 17 counts, with a set at counts 0, 8 and 16. */
	private static TabList threeSets(Drill drill) {
		drill.reset(17, new GridModel());
		TabList sets = drill.getPointTable();
		for (int i = 0; i <= 16; i += 8)
			sets.addNewItem(i, false, "Move " + i);
		return sets;
	}
}
