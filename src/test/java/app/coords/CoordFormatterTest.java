package app.coords;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Toolkit;

import org.junit.jupiter.api.Test;

import app.view.EventBus;
import app.view.GridLabel;
import app.view.GridModel;
import app.view.GridScene;

/**
 * Grid lines are loaded from a GridModel, and longitudes are written relative to the named lines.
 */
class CoordFormatterTest {

	private static GridScene field() {
		GridModel grid = new GridModel();
		grid.addElement("UNIT 2 0");
		grid.addElement("GRID 5 5 0 0 1 1 0 0 0");
		grid.addElement("BORD -50 -30 50 30 0 0 0");
		// There are major lines at -20 and 0, a minor line at -15 and an HZHS entry at -10; the
		// border runs from -50 to 50.
		grid.addElement("VTMJ -20 1 `");
		grid.addElement("VTMJ 0 1 `");
		grid.addElement("VTMN -15");
		grid.addElement("HZHS -10");
		GridScene scene = new GridScene(Toolkit.getDefaultToolkit(), new EventBus());
		scene.loadModel(grid);
		return scene;
	}

	@Test
	void gridLinesAreReadFromTheModel() {
		GridScene scene = field();
		// The four line entries give four labels; the last one, from HZHS, is a mark.
		assertEquals(4, scene.size());
		GridLabel first = scene.getLabel(0);
		// in unit mode 0 a major line is named by its distance from the end of the field
		assertEquals("30", first.getName());
		assertEquals(GridLabel.TYPE_LINE, first.getType());
		assertEquals(GridLabel.TYPE_MARK, scene.getLabel(3).getType());
	}

	@Test
	void longitudeIsMeasuredFromTheNearestNamedLine() {
		// -17.5 is 2.5 from the line at -20, named 30, on the side toward the middle of the field.
		String text = new CoordFormatter(field()).formatLongitude(-17.5f);
		assertTrue(text.contains("2.5"), text);
		assertTrue(text.contains("30"), text);
		assertTrue(text.contains("inside"), text);
		// A position exactly on a named line is written as "On" plus that line's name.
		String on = new CoordFormatter(field()).formatLongitude(-20f);
		assertTrue(on.contains("On 30"), on);
	}
}
