package app.view;

/**
 * The context a page element is painted in (passed along with the Graphics and the view
 * transform); it carries nothing the painters read yet.
 */
public class DrawContext {
	/**
	 * Holds no state, so any instance serves as well as another.
	 */
	public DrawContext() {
	}
}
