/*
 * Reports a click on the paste panel's invert button by passing "Invert" to its host through
 * resetInt.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PasteInvertListener implements ActionListener
{
    final PasteToolPanel owner;

    PasteInvertListener(PasteToolPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.host.resetInt("Invert");
    }
}
