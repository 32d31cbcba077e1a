/*
 * Calls the filer's onNameKeyTyped on each key release, not on key typed, passing the key event
 * along.
 */
package app.mideTor;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ProductionFilerKeyListener extends KeyAdapter
{
    final ProductionFiler filer;
    
    ProductionFilerKeyListener( final ProductionFiler filer )
    { this.filer = filer; }
    
    public void keyReleased( KeyEvent evt )
    { filer.onNameKeyTyped(evt); }
}
