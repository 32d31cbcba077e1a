/*
 * Forwards every action, such as a click on the apply button, to the owning editor panel's
 * commitEdit, which writes the edited visuals.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyListener implements ActionListener
{
    final VisualsEditorPanel owner;
    
    ApplyListener(final VisualsEditorPanel owner) {
        this.owner = owner;
    }
    
    @Override
    public void actionPerformed(final ActionEvent event) {
        this.owner.commitEdit();
    }
}
