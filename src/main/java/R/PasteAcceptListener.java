/*
 * Handles the paste accept button: stores the panel's checkbox and insert choices first, then
 * passes "Accept" to the host through resetInt.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PasteAcceptListener implements ActionListener
{
    final PasteToolPanel owner;

    PasteAcceptListener(PasteToolPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.saveSettings();
        owner.host.resetInt("Accept");
    }
}
