package app.drill;

import java.awt.Graphics;

import app.view.DrawContext;
import app.view.EventBus;

/**
 * Base of the drawn line items of a page (arrows): an element whose screen curve is built from its
 * control points for a view and then painted.
 */
public abstract class CellRenderer extends Element {

	public CellRenderer() {
	}

	public CellRenderer(Drill drill) {
		super(drill);
	}

	/** True if the other item is of the same type with the same id. */
	public boolean sameAs(CellRenderer other) {
		if (other == null)
			return false;
		// Only the type and id are compared, so two items with different points but the same id
		// count as the same.
		return type == other.type && id == other.id;
	}

	/** Builds the screen curve for the given view. */
	public abstract void prepare(EventBus v);

	public abstract void clearCurve();

	public abstract void paint(Graphics g, DrawContext context, EventBus v);

	public abstract void paintCurve(Graphics g, EventBus v);

	@Override
	public void draw(Graphics g, EventBus v) {
		paintCurve(g, v);
	}

	/**
	 * The Element hooks are routed to the subclass's curve building (apply) and clearing (reset).
	 */
	@Override
	public void apply(EventBus bus) {
		prepare(bus);
	}

	@Override
	public void reset() {
		clearCurve();
	}
}
