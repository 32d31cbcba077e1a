/*
 * Forwards each action from the stick-around check box to the owning panel, which stores the box's
 * new state in the application settings.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StickAroundListener implements ActionListener
{
    final VisualsEditorPanel owner;
    
    StickAroundListener(final VisualsEditorPanel
                                owner) {
        this.owner = owner;
    }
    
    @Override
    public void actionPerformed(final ActionEvent event) {
        this.owner.onStickAroundChanged(event);
    }
}
