/*
 * Passes the OK button's action event to the new-page-tab count dialog's onOk handler.
 */
package app.mideTor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewPageTabOkListener implements ActionListener
{
    final NewPageTabCountDialog owner;

    NewPageTabOkListener( final NewPageTabCountDialog owner )
    { this.owner = owner; }

    public void actionPerformed( ActionEvent evt )
    { owner.onOk(evt); }
}
