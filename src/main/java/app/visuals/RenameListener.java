/*
 * Passes each action event from the dialog's rename button on to its owner's onRenameClicked,
 * unchanged.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RenameListener implements ActionListener {
        final PresetListDialog owner;
        RenameListener(PresetListDialog owner) {
            this.owner = owner;
        }
        
        public void actionPerformed(ActionEvent e) {
             owner.onRenameClicked(e);
        }
    }
