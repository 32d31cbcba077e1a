/*
 * Responds to any mouse click by asking the owning panel's application help tracker to show the
 * transient help entry named "VisualsHelp".
 */
package app.visuals;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HelpClickListener extends MouseAdapter
{
    final VisualsEditorPanel owner;
    
    HelpClickListener(final VisualsEditorPanel
                                  owner) {
        this.owner = owner;
    }
    
    @Override
    public void mouseClicked(final MouseEvent event) {
        this.owner.getApp().getHelpTracker().showTransient("VisualsHelp");
    }
}
