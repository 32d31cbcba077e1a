/*
 * Reports selection of the paste panel's overwrite choice by passing "Overwrite" to its host
 * through resetInt.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PasteOverwriteListener implements ActionListener
{
    final PasteToolPanel owner;

    PasteOverwriteListener(PasteToolPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.host.resetInt("Overwrite");
    }
}
