/*
 * Reacts to a confirm panel's event by passing the panel's value to ListenerRegistry.selectTab,
 * but only when the panel reports it was not cancelled.
 */
package app.track;

import app.mideTor.ConfirmPanel;
import app.mideTor.PptGroupNamePanel;

class MideTorAdapter extends ConfirmPanel {
    final ListenerRegistry owner;
    MideTorAdapter(ListenerRegistry owner) {
        this.owner = owner;
    }
    @Override
    public void onPanelEvent(PptGroupNamePanel panel) {
        if (!panel.isCancelled()) {
            owner.selectTab(
                panel.getValue());
        }
    }
}
