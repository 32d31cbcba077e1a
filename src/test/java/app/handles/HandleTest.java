/*
 * Checks a handle's hit margin and that a selected handle made immovable loses its selection.
 */
package app.handles;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;

import org.junit.jupiter.api.Test;

import app.drill.Drill;
import app.graph.StageView;
import app.view.EventBus;
import app.view.GridModel;

class HandleTest {

	@Test
	void hitTestAllowsOnePixelAroundTheBounds() {
		Handle h = new Handle(8, null);
		h.setBounds(new Rectangle(10, 10, 9, 9));
		// Bounds at x 10 with width 9 accept 9 through 20 on each axis: 10 - 1 = 9 and 10 + 9 + 1
		// = 20 hit, while 8 and 21 miss. hasHitResult reflects the latest test.
		assertTrue(h.hitTest(new Point(9, 9)));
		assertTrue(h.hasHitResult(1));
		assertTrue(h.hitTest(new Point(20, 20)));
		assertFalse(h.hitTest(new Point(8, 14)));
		assertTrue(h.hasHitResult(0));
		assertFalse(h.hitTest(new Point(21, 14)));
	}

	@Test
	void aSelectedHandleMadeImmovableIsDeselected() {
		Drill drill = new Drill();
		drill.reset(1, new GridModel());
		Handle h = new Handle(1, new StageView(drill, new EventBus()));
		h.setSelected(true);
		h.setMovable(false);
		assertFalse(h.isSelected());
	}
}
