/*
 * Reports selection of the paste panel's insert choice by passing "Insert" to its host through
 * resetInt.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PasteInsertListener implements ActionListener
{
    final PasteToolPanel owner;

    PasteInsertListener(PasteToolPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.host.resetInt("Insert");
    }
}
