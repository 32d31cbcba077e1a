/*
 * Sets the interval field's text by reflection and reads the parsed series back. The tests cover
 * count-times-value terms, a plain number, and a later smaller value being raised to the larger
 * one before it.
 */
package app.sylanex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Field;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import app.coords.FloatSeries;

class IntervalPanelTest {

	private static FloatSeries intervalsFor(String typed) throws Exception {
		IntervalPanel panel = new IntervalPanel();
		Field f = IntervalPanel.class.getDeclaredField("intervalField");
		f.setAccessible(true);
		((JTextField) f.get(panel)).setText(typed);
		return panel.getIntervals();
	}

	@Test
	void seriesGivesEachIntervalItsCount() throws Exception {
		// "3x1.5,2x2.0" gives five entries, with indices 0 to 2 holding 1.5 and indices 3 to 4
		// holding 2.0.
		FloatSeries s = intervalsFor("3x1.5,2x2.0");
		assertEquals(5, s.size());
		assertEquals(1.5f, s.valueAt(0));
		assertEquals(1.5f, s.valueAt(2));
		assertEquals(2.0f, s.valueAt(4));
	}

	@Test
	void aSmallerIntervalAfterALargerOneIsRaisedToIt() throws Exception {
		FloatSeries s = intervalsFor("1x3.0,1x1.0");
		assertEquals(3.0f, s.valueAt(1));
	}

	@Test
	void plainNumberIsOneInterval() throws Exception {
		FloatSeries s = intervalsFor("2.25");
		assertEquals(1, s.size());
		assertEquals(2.25f, s.valueAt(0));
	}
}
