/*
 * Passes every list selection change to OptionPanel.handleSelectionChanged, including intermediate
 * adjusting events, because this listener applies no filtering of its own.
 */
package app.core;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionChangeListener implements ListSelectionListener {
    final OptionPanel panel;
    SelectionChangeListener (OptionPanel owner) {
        this.panel = owner;
    }
    @Override
    public void valueChanged (ListSelectionEvent event) {
        panel.handleSelectionChanged(event);
    }
}
