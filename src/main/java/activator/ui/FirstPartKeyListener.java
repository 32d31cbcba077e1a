/*
 * Forwards every key release on the first serial field to SerialNumberPanel.handleFirstPartKey,
 * which normalizes the text and updates the form state.
 */
package activator.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class FirstPartKeyListener extends KeyAdapter {
    final SerialNumberPanel owner;
    
    FirstPartKeyListener(SerialNumberPanel owner) {
        this.owner = owner;
    }
    
    @Override
    public void keyReleased(KeyEvent event) {
        owner.handleFirstPartKey(event);
    }
}
