/*
 * Relays each key release to the owning FontChooserDialog's onSizeKeyReleased method; presses and
 * typed keys fall through to KeyAdapter's empty handlers.
 */
package app.fontchooser;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyReleaseForwarder extends KeyAdapter
{
    final FontChooserDialog outer;
    
    
    KeyReleaseForwarder(FontChooserDialog outer)
    {
        super();
        this.outer = outer;
    }
    
    
    @Override
    public void keyReleased(KeyEvent e)
    {
        outer.onSizeKeyReleased(e);
    }
    
}
