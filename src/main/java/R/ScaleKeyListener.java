/*
 * Sends ScaleChanged to the resize panel's host on every key release in its component, so each
 * keystroke reaches the host, not just a finished entry.
 */
package R;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ScaleKeyListener extends KeyAdapter {

    final ResizeToolPanel owner;

    ScaleKeyListener(ResizeToolPanel owner) {
        this.owner = owner;
    }

    @Override
    public void keyReleased(KeyEvent keyEvent) {
        owner.host.resetInt("ScaleChanged");
    }
}
