package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Reports a click on the replace panel's cancel button by passing "Cancel" to its host through
 * resetInt.
 */
class ReplaceCancelListener implements ActionListener
{
    final ReplaceToolPanel owner;

    ReplaceCancelListener(ReplaceToolPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.host.resetInt("Cancel");
    }
}
