/*
 * Turns graph events into requests on the real-view controller. Only seven callbacks act: a bend
 * addition adds a sentinel, a clear may refresh the overlay, selection and style changes refresh
 * both overlay and view, and view, scroll and title changes refresh only the view. Every other
 * override is empty.
 */
package app.realview;

import app.graph.GraphEvent;
import app.graph.GraphListener;

class ExportStateAdapter extends GraphListener {
    final RealViewDialog owner;

    ExportStateAdapter(RealViewDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onPreRender(GraphEvent e) {
    }

    @Override
    public void onPostRender(GraphEvent e) {
    }

    @Override
    public void onLabelChanged(GraphEvent e) {
    }

    @Override
    public void onEdgeAdded(GraphEvent e) {
    }

    @Override
    public void onEdgeRemoved(GraphEvent e) {
    }

    @Override
    public void onNodeMoved(GraphEvent e) {
    }

    @Override
    public void onBendAdded(GraphEvent e) {
        // Adds a sentinel for each bend added; nothing is refreshed.
        this.owner.controller.addSentinel();
    }

    @Override
    public void onCleared(GraphEvent e) {
        // The overlay is refreshed on clear only while no scene is loaded and the dialog is
        // hidden; otherwise the clear is ignored.
        if (!this.owner.sceneLoaded && this.owner.hidden) {
            this.owner.controller.requestOverlayRefresh();
        }
    }

    @Override
    public void onStateChanged(GraphEvent e) {
    }

    @Override
    public void onResized(GraphEvent e) {
    }

    @Override
    public void onZoomed(GraphEvent e) {
    }

    @Override
    public void onDirty(GraphEvent e) {
    }

    @Override
    public void onUpdate(GraphEvent e) {
    }

    @Override
    public void onReset(GraphEvent e) {
    }

    @Override
    public void onRemoved(GraphEvent e) {
    }

    @Override
    public void onSelected(GraphEvent e) {
        // The overlay refresh comes first, then the view refresh, in the same order as in
        // onStyleChanged.
        this.owner.controller.requestOverlayRefresh();
        this.owner.controller.requestRefresh();
    }

    @Override
    public void onTranslated(GraphEvent e) {
    }

    @Override
    public void onUnselected(GraphEvent e) {
    }

    @Override
    public void onEnabled(GraphEvent e) {
    }

    @Override
    public void onGroupChanged(GraphEvent e) {
    }

    @Override
    public void onFocused(GraphEvent e) {
    }

    @Override
    public void onViewChanged(GraphEvent e) {
        this.owner.controller.requestRefresh();
    }

    @Override
    public void onScrolled(GraphEvent e) {
        this.owner.controller.requestRefresh();
    }

    @Override
    public void onTitleChanged(GraphEvent e) {
        this.owner.controller.requestRefresh();
    }

    @Override
    public void onStyleChanged(GraphEvent e) {
        this.owner.controller.requestOverlayRefresh();
        this.owner.controller.requestRefresh();
    }
}
