/*
 * Reports a click on the vertical invert button by passing "InvertVert" to the owning replace
 * panel's host through resetInt.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InvertVertListener implements ActionListener
{
    final ReplaceToolPanel owner;

    InvertVertListener(ReplaceToolPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.host.resetInt("InvertVert");
    }
}
