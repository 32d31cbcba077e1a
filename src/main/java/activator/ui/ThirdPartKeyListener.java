/*
 * Forwards every key release on the third serial field to SerialNumberPanel.handleThirdPartKey,
 * which upper-cases the text and updates the form state.
 */
package activator.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ThirdPartKeyListener extends KeyAdapter {
    final SerialNumberPanel owner;
    
    ThirdPartKeyListener(SerialNumberPanel owner) {
        this.owner = owner;
    }
    
    @Override
    public void keyReleased(KeyEvent event) {
        owner.handleThirdPartKey(event);
    }
}
