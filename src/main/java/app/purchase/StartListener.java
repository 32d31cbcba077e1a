package app.purchase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class relays button press actions to the dialog.
 */
class StartListener implements ActionListener
{

    final InstallLocatorDialog owner;

    /**
     * Forwards Start button presses to onStartClicked.
     */
    StartListener(InstallLocatorDialog o)
    {
        this.owner = o;
    }

    @Override
    public void actionPerformed(ActionEvent a)
    {
        this.owner.onStartClicked(a);
    }
}
