/*
 * Forwards page-tab selection to the ID panel, whose later commands then target that tab's index.
 */
package app.console;

import app.track.PageTabEvent;
import app.track.PageTabListener;

class PerformerIdUpdateListener extends PageTabListener {
    final PerformerIdPanel panel;
    PerformerIdUpdateListener(PerformerIdPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onTabSelected(PageTabEvent e) {
        panel.setDirection(e);
    }
}
