/*
 * Forwards clicks on the extra button to the owning replace panel's toggleExtra, which shows or
 * hides its invert column.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExtraToggleListener implements ActionListener
{
    final ReplaceToolPanel owner;

    ExtraToggleListener(ReplaceToolPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.toggleExtra(e);
    }
}
