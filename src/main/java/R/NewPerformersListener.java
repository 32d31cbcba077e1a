/*
 * Handles the new-performers choice: passes "NewPerformers" to the owning panel's host through
 * resetInt, then resizes the panel for that mode.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewPerformersListener implements ActionListener
{
    final ReplaceToolPanel owner;

    NewPerformersListener(ReplaceToolPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.host.resetInt("NewPerformers");
        owner.updateSize();
    }
}
