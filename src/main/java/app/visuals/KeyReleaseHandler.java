/*
 * Keyboard listener for a PresetDialog: each typed key selects the dialog's first radio button,
 * and each released key asks it to re-evaluate OK.
 */
package app.visuals;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyReleaseHandler extends KeyAdapter
{
    final PresetDialog owner;
    
    KeyReleaseHandler(final PresetDialog owner) {
        this.owner = owner;
    }
    
    @Override
    public void keyTyped(final KeyEvent event) {
        this.owner.firstRadio.setSelected(true);
    }
    
    @Override
    public void keyReleased(final KeyEvent event) {
        this.owner.updateOkEnabled(event);
    }
}
