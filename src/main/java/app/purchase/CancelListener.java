package app.purchase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class relays button press actions to the dialog.
 */
class CancelListener implements ActionListener
{

    final InstallLocatorDialog owner;

    /**
     * Forwards Cancel button presses to onCancelClicked.
     */
    CancelListener(InstallLocatorDialog o)
    {
        this.owner = o;
    }

    @Override
    public void actionPerformed(ActionEvent a)
    {
        this.owner.onCancelClicked(a);
    }
}
