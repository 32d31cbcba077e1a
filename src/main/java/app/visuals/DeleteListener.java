/*
 * Passes each action event from the dialog's delete button on to its owner's onDeleteClicked,
 * unchanged.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteListener implements ActionListener {
        final PresetListDialog owner;
        DeleteListener(PresetListDialog owner) {
            this.owner = owner;
        }

        public void actionPerformed(ActionEvent e) {
             owner.onDeleteClicked(e);
        }
    }
