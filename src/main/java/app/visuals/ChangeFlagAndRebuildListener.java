/*
 * Any action event sets the owning WalkPanel's walkChanged flag, calls enableApply on the panel's
 * owner, and then has the panel run updateRangeEnabled.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChangeFlagAndRebuildListener implements ActionListener {
            final WalkPanel owner;
            ChangeFlagAndRebuildListener(WalkPanel owner) {
                this.owner = owner;
            }
    
            @Override
            public void actionPerformed(ActionEvent e) {
                owner.walkChanged = true;
                owner.owner.enableApply();
                owner.updateRangeEnabled();
            }
        }
