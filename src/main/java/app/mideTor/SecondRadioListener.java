package app.mideTor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards clicks on its radio button to the dialog's showDialog, which refreshes labels, clears
 * the fields and shows it.
 */
class SecondRadioListener implements ActionListener
{
    final NewPageTabCountDialog owner;

    SecondRadioListener( final NewPageTabCountDialog owner )
    { this.owner = owner; }

    public void actionPerformed( ActionEvent evt )
    { owner.showDialog(); }

}
