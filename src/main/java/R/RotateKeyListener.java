/*
 * Calls applyRotation on each key release in the rotation field, which sends the field's current
 * float to the host.
 */
package R;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class RotateKeyListener extends KeyAdapter {
    final PropsToolPanel owner;

    RotateKeyListener(PropsToolPanel ownerPanel) {
        this.owner = ownerPanel;
    }

    public void keyReleased(KeyEvent keyEvent) {
        this.owner.applyRotation();
    }
}
