package app.view;

import java.awt.Graphics;
import java.util.EventObject;

/**
 * Tells an EventBusListener that the view transform changed; key names the change.
 */
public class EventBusEvent extends EventObject {
	private final String key;
	private final Graphics graphics;

	/**
	 * key and graphics are stored as given; neither is checked for null here.
	 */
	public EventBusEvent(Object source, String key, Graphics graphics) {
		super(source);
		this.key = key;
		this.graphics = graphics;
	}

	public String getKey() {
		return key;
	}

	public Graphics getGraphics() {
		return graphics;
	}
}
