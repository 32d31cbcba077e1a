/*
 * Stage mouse listener registered on the work area that keeps a reference to the ID panel.
 */
package app.console;

import stage.StrideMouseListener;

class PerformerAdapter extends StrideMouseListener {
    final PerformerIdPanel panel;
    PerformerAdapter(PerformerIdPanel panel) {
        this.panel = panel;
    }
}
