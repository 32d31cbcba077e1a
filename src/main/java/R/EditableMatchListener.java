/*
 * Handles the editable-match choice: passes "EditableMatch" to the owning panel's host through
 * resetInt, then resizes the panel for that mode.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditableMatchListener implements ActionListener
{
    final ReplaceToolPanel owner;

    EditableMatchListener(ReplaceToolPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.host.resetInt("EditableMatch");
        owner.updateSize();
    }
}
