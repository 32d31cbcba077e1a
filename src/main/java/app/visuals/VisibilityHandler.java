/*
 * Range-change listener that, on every range change notification, makes the owning visuals panel
 * recompute which card it shows.
 */
package app.visuals;

import app.model.RangeChangeListener;
import app.model.VisibilityEvent;

class VisibilityHandler extends RangeChangeListener
{
    final VisualsEditorPanel owner;
    
    VisibilityHandler(final VisualsEditorPanel owner) {
        this.owner = owner;
    }
    
    @Override
    public void onRangeChanged(final VisibilityEvent event) {
        this.owner.updatePanelMode();
    }
}
