/*
 * Routes the Cancel button's action to the dialog's onCancel, which unticks preserve and hides the
 * dialog unaccepted.
 */
package app.mideTor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewPageTabCancelListener implements ActionListener
{
    final NewPageTabCountDialog owner;

    NewPageTabCancelListener( final NewPageTabCountDialog owner )
    { this.owner = owner; }

    public void actionPerformed( ActionEvent evt )
    { owner.onCancel(evt); }
}
