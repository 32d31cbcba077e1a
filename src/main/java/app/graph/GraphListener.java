/*
 * Lists the callbacks a stage view can send, each taking one GraphEvent. Every body is empty and
 * the class is concrete, so an instance can be registered as it is. A subclass that overrides only
 * onSelected still accepts every other call and does nothing with it.
 */
package app.graph;

/**
 * Base listener for stage view events; every callback is empty, subclasses override what they need.
 */
public class GraphListener {
	/**
	 * Holds no fields, so nothing carries over from one callback to the next.
	 */
	public GraphListener() {
	}

	public void onPreRender(GraphEvent e) {}

	public void onPostRender(GraphEvent e) {}

	public void onLabelChanged(GraphEvent e) {}

	public void onEdgeAdded(GraphEvent e) {}

	public void onEdgeRemoved(GraphEvent e) {}

	public void onNodeMoved(GraphEvent e) {}

	public void onBendAdded(GraphEvent e) {}

	public void onCleared(GraphEvent e) {}

	public void onStateChanged(GraphEvent e) {}

	public void onResized(GraphEvent e) {}

	public void onZoomed(GraphEvent e) {}

	public void onViewChanged(GraphEvent e) {}

	public void onScrolled(GraphEvent e) {}

	public void onTitleChanged(GraphEvent e) {}

	public void onStyleChanged(GraphEvent e) {}

	public void onDirty(GraphEvent e) { }

	public void onUpdate(GraphEvent e) {}

	public void onReset(GraphEvent e) {}

	public void onRemoved(GraphEvent graphEvent) {}

	public void onSelected(GraphEvent graphEvent) {}

	public void onTranslated(GraphEvent graphEvent) {}

	public void onUnselected(GraphEvent graphEvent) {}

	public void onEnabled(GraphEvent graphEvent) {}

	public void onGroupChanged(GraphEvent graphEvent) {}

	public void onFocused(GraphEvent e) {}
}
