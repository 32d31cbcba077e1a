/*
 * On each graph update, re-evaluates the ID panel's enabled state, which also releases all its
 * toggles.
 */
package app.console;

import app.graph.GraphEvent;
import app.graph.GraphListener;

class PerformerSourceListener extends GraphListener {
    final PerformerIdPanel panel;
    PerformerSourceListener(PerformerIdPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onUpdate(GraphEvent e) {
        panel.updateEnabledState();
    }
}
