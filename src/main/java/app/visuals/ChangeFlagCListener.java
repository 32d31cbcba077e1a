/*
 * Any action event sets the owning WalkPanel's selectionChanged flag and then calls enableApply on
 * that panel's own owner; the listener keeps no state itself.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChangeFlagCListener implements ActionListener {
            final WalkPanel owner;
            ChangeFlagCListener(WalkPanel owner) {
                this.owner = owner;
            }
    
            @Override
            public void actionPerformed(ActionEvent e) {
                owner.selectionChanged = true;
                owner.owner.enableApply();
            }
        }
