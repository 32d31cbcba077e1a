/*
 * Reports a click on the horizontal invert button by passing "InvertHorz" to the owning replace
 * panel's host through resetInt.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InvertHorzListener implements ActionListener
{
    final ReplaceToolPanel owner;

    InvertHorzListener(ReplaceToolPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.host.resetInt("InvertHorz");
    }
}
