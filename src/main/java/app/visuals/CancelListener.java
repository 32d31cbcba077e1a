/*
 * Passes each action event from the dialog's cancel button on to its owner's onCancelClicked,
 * unchanged.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener {
        final PresetListDialog owner;
        CancelListener(PresetListDialog owner) {
            this.owner = owner;
        }

        public void actionPerformed(ActionEvent e) {
             owner.onCancelClicked(e);
        }
    }
