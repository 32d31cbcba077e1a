/*
 * Forwards every key release on the second serial field to SerialNumberPanel.handleSecondPartKey,
 * which upper-cases the text and updates the form state.
 */
package activator.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SecondPartKeyListener extends KeyAdapter {
    final SerialNumberPanel owner;
    
    SecondPartKeyListener(SerialNumberPanel owner) {
        this.owner = owner;
    }
    
    @Override
    public void keyReleased(KeyEvent event) {
        owner.handleSecondPartKey(event);
    }
}
