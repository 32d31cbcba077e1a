/*
 * Passes list selection changes to the dialog's onSelectionChanged, which recomputes which buttons
 * are enabled.
 */
package app.visuals;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionListener implements ListSelectionListener {
        final PresetListDialog owner;
        SelectionListener(PresetListDialog owner) {
            this.owner = owner;
        }

        public void valueChanged(ListSelectionEvent e) {
            owner.onSelectionChanged(e);
        }
    }
