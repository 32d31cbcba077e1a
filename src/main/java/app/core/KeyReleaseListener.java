/*
 * Passes key-release events to OptionPanel.handleKeyRelease; the other key callbacks keep
 * KeyAdapter's empty defaults.
 */
package app.core;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyReleaseListener extends KeyAdapter {
    final OptionPanel panel;
    KeyReleaseListener (OptionPanel owner) {
        this.panel = owner;
    }
    @Override
    public void keyReleased (KeyEvent event) {
        panel.handleKeyRelease(event);
    }
}
