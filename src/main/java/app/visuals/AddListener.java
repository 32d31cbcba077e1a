/*
 * Passes each action event from the dialog's add button on to its owner's onAddPreset, unchanged.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddListener implements ActionListener {
        final PresetListDialog owner;
        AddListener(PresetListDialog owner) {
            this.owner = owner;
        }

        public void actionPerformed(ActionEvent e) {
             owner.onAddPreset(e);
        }
    }
