/*
 * World listener that reacts to every status notification by having the owning visuals panel
 * refresh its tab contents through updateTabs.
 */
package app.visuals;

import app.camera.WorldListener;
import app.camera.WorldStatus;

class ScopeRefreshListener extends WorldListener
{
    final VisualsEditorPanel owner;
    
    ScopeRefreshListener(final VisualsEditorPanel
                                     owner) {
        this.owner = owner;
    }
    
    @Override
    public void onStatus(final WorldStatus status) {
        this.owner.updateTabs();
    }
}
