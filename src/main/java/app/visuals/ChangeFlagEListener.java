/*
 * Any action event sets the owning WalkPanel's walkChanged flag and then calls enableApply on that
 * panel's own owner; the listener keeps no state itself.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChangeFlagEListener implements ActionListener {
            final WalkPanel owner;
            ChangeFlagEListener(WalkPanel owner) {
                this.owner = owner;
            }
    
            @Override
            public void actionPerformed(ActionEvent e) {
                owner.walkChanged = true;
                owner.owner.enableApply();
            }
        }
