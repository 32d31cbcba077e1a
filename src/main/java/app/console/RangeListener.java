/*
 * Passes each tab selection from the listener registry to WorkareaStatusBar.updateRange, which
 * recomputes the selected range and its average stride.
 */
package app.console;

import app.track.PageTabEvent;
import app.track.PageTabListener;

class RangeListener extends PageTabListener {
    
    final WorkareaStatusBar owner;
    
    /** Creates a new instance of RangeListener */
    RangeListener(WorkareaStatusBar owner) {
        this.owner = owner;
    }
    
    @Override
    public void onTabSelected(PageTabEvent evt) {
        owner.updateRange(evt);
    }
    
}
