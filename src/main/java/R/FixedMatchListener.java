/*
 * Handles the fixed-match choice: passes "FixedMatch" to the owning panel's host through resetInt,
 * then resizes the panel for that mode.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FixedMatchListener implements ActionListener
{
    final ReplaceToolPanel owner;

    FixedMatchListener(ReplaceToolPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.host.resetInt("FixedMatch");
        owner.updateSize();
    }
}
