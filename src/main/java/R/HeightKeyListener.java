/*
 * On each key release in the height field, sends getShapeHeight to the host. Flat shapes therefore
 * send 0 and all others at least 0.2.
 */
package R;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class HeightKeyListener extends KeyAdapter {
    final PropsToolPanel owner;

    HeightKeyListener(PropsToolPanel ownerPanel) {
        this.owner = ownerPanel;
    }

    public void keyReleased(KeyEvent keyEvent) {
        this.owner.host.putFloat("Height", this.owner.getShapeHeight());
    }
}
