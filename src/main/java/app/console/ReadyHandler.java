/*
 * Passes drill edit and add events to the location panel, so it rereads its snap mode from the
 * drill's grid settings each time.
 */
package app.console;

import app.drill.DataListener;
import app.drill.DocumentEvent;

/**
 * Updates the location indicator's snap mode when the drill changes.
 */
class ReadyHandler extends DataListener {
    final LocationIndicatorPanel panel;

    ReadyHandler(LocationIndicatorPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onEdit(DocumentEvent e) {
        LocationIndicatorPanel.forwardMode(panel, e);
    }

    @Override
    public void onAdd(DocumentEvent e) {
        LocationIndicatorPanel.forwardMode(panel, e);
    }
}
