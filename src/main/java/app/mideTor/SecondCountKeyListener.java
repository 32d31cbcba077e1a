/*
 * Hands every key release on the component it is added to on to the owning dialog's
 * onSecondCountKey handler.
 */
package app.mideTor;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SecondCountKeyListener extends KeyAdapter
{ 
    final NewPageTabCountDialog owner;

    SecondCountKeyListener( final NewPageTabCountDialog owner )
    { this.owner = owner; }
   
    public void keyReleased( KeyEvent evt )
    { owner.onSecondCountKey(evt); }
}
