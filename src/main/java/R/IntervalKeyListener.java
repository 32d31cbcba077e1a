/*
 * Sends IntervalChanged to the resize panel's host on every key release in its component, so each
 * keystroke reaches the host, not just a finished entry.
 */
package R;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class IntervalKeyListener extends KeyAdapter {

    final ResizeToolPanel owner;

    IntervalKeyListener(ResizeToolPanel owner) {
        this.owner = owner;
    }

    @Override
    public void keyReleased(KeyEvent keyEvent) {
        owner.host.resetInt("IntervalChanged");
    }
}
