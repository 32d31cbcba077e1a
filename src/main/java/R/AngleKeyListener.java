/*
 * Hands every key release in the rotation angle field to RotateToolPanel.onAngleKeyReleased, which
 * sends the angle onward.
 */
package R;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** KeyListener for the gate rotation field. */
class AngleKeyListener extends KeyAdapter {
    final RotateToolPanel owner;

    AngleKeyListener(RotateToolPanel o) { owner = o; }

    @Override
    public void keyReleased(KeyEvent e)  {
        owner.onAngleKeyReleased(e);
    }
}
