package app.view;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Point;

import org.junit.jupiter.api.Test;

import app.coords.Vector2;
import app.drill.Drill;
import app.drill.Performer;
import app.filedialog.DrillController;

class EventBusTest {

	@Test
	void fieldPointsGoToTheScreenAndBack() {
		EventBus bus = new EventBus();
		bus.setViewportSize(800, 400);
		bus.setBounds(-50, -20, 50, 20, 0);
		// the 100 x 40 field fills the 800 x 400 view: 8 pixels per unit, centred
		assertEquals(8f, bus.scale, 0.001f);
		Point p = bus.toScreenPoint(new Vector2(-50, -20));
		// The field is 320 pixels high in a 400 pixel view, which leaves a 40 pixel margin. Field
		// y -20 lands 40 pixels down from the top.
		assertEquals(new Point(0, 40), p);
		// Worked: (440 - 400) / 8 = 5, and the centre row 200 is y 0.
		Vector2 back = bus.toWorld(new Point(440, 200));
		assertEquals(5f, back.x, 0.001f);
		assertEquals(0f, back.y, 0.001f);
		// flipping turns the field about its centre
		bus.setFlipped(true);
		// A flipped point is mirrored in both axes: 800 - 0 and 400 - 40.
		assertEquals(new Point(800, 360), bus.toScreenPoint(new Vector2(-50, -20)));
		assertEquals(-5f, bus.toWorld(new Point(440, 200)).x, 0.001f);
	}

	@Test
	void snappingUsesTheStepSubdivisionAndTheGridOffset() {
		EventBus bus = new EventBus();
		bus.setGrid(5, 4, 1, 0);
		bus.setStep(4);
		Vector2 v = bus.snapToGrid(new Vector2(4.9f, 3.1f));
		// quarter steps counted from x offset 1, whatever the spacing of the grid lines
		assertEquals(5f, v.x, 0.001f);
		assertEquals(3f, v.y, 0.001f);
		bus.setBounds(-10, -10, 10, 10, 0);
		// Points beyond the bounds are held to them: 30 becomes 10 and -30 becomes -10.
		Vector2 w = bus.snap(new Vector2(30f, -30f), 1, false, true);
		assertEquals(10f, w.x, 0.001f);
		assertEquals(-10f, w.y, 0.001f);
	}

	@Test
	void zoomAndPanMoveThePerformersWithTheField() {
		EventBus bus = new EventBus();
		bus.setViewportSize(800, 400);
		bus.setBounds(-50, -20, 50, 20, 0);
		Drill drill = new Drill();
		drill.reset(1, new GridModel());
		Performer p = new Performer(new Vector2(10, 0), bus);
		drill.getPage(0).add(p);
		// Made for its side effect of listening on the bus, so the object itself is not kept.
		new DrillController(drill, bus); // the program's model listener on the view (AppWindow)
		// an arrow key of the adjust tool moves one pixel
		assertEquals(1 / bus.scale, bus.toWorld(1), 0.0001f);
		// Worked: (500 - 400) / 10 units = 10 pixels a unit, which is 8 raised by 25%.
		bus.zoomBy(25); // Zoom Tool
		assertEquals(new Point(500, 200), p.getScreenPoint(bus));
		// Worked: with offset -10, field x 10 sits at the view's centre, 400.
		bus.setOffset(-10, 0); // Hand Tool: field point (10,0) at the centre
		assertEquals(new Point(400, 200), p.getScreenPoint(bus));
	}
}
