/*
 * Reports a click on the paste panel's cancel button by passing "Cancel" to its host through
 * resetInt, without saving settings.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PasteCancelListener implements ActionListener
{
    final PasteToolPanel owner;

    PasteCancelListener(PasteToolPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.host.resetInt("Cancel");
    }
}
