/*
 * Passes each key release in the size field to the owning dialog, which rebuilds the preview at
 * the size typed so far.
 */
package app.fontchooser;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SizeKeyListener extends KeyAdapter {
    final FontChooserDialog owner;
    SizeKeyListener(FontChooserDialog owner) {
        this.owner = owner;
    }
    public void keyReleased(KeyEvent event) {
        owner.onSizeKeyReleased(event);
    }
}
