package app.view;

import java.util.EventObject;

/**
 * A change of a GridPainter (mode, colours, range or background image).
 */
public class PainterEvent extends EventObject {
	/**
	 * Carries only its source; listeners read the new state from the GridPainter.
	 */
	public PainterEvent(Object source) {
		super(source);
	}
}
