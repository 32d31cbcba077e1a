/*
 * Passes each action event from the dialog's OK button on to its owner's onOkClicked, unchanged.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkListener implements ActionListener {
        final PresetListDialog owner;
        OkListener(PresetListDialog owner) {
            this.owner = owner;
        }
        
        public void actionPerformed(ActionEvent e) {
             owner.onOkClicked(e);
        }
    }
