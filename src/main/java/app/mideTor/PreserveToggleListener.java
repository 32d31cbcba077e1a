/*
 * Passes each toggle of the preserve check box to the dialog's onCheckToggled, which refocuses the
 * active count field.
 */
package app.mideTor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreserveToggleListener implements ActionListener
{
    final NewPageTabCountDialog owner;

    PreserveToggleListener( final NewPageTabCountDialog owner )
    { this.owner = owner; }

    public void actionPerformed( ActionEvent evt )
    { owner.onCheckToggled(evt); }
}
