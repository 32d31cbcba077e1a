/*
 * Forwards each key release in the field it watches to the dialog's onFirstCountKey, which selects
 * the first radio.
 */
package app.mideTor;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class FirstCountKeyListener extends KeyAdapter
{ 
    final NewPageTabCountDialog owner;

    FirstCountKeyListener( final NewPageTabCountDialog owner )
    { this.owner = owner; }
   
    public void keyReleased( KeyEvent evt )
    { owner.onFirstCountKey(evt); }
}
