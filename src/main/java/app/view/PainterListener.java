package app.view;

/**
 * Receives GridPainter changes.
 */
public abstract class PainterListener {
	/**
	 * Called synchronously from GridPainter on the thread that made the change.
	 */
	public abstract void painterChanged(PainterEvent evt);
}
