/*
 * Marks the owning FTP proxy panel as changed on every key typed in the password field, so
 * saveSettings writes.
 */
package app.settings2;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class FtpProxyPasswordKeyListener extends KeyAdapter {
    final FtpProxyPanel owner;

    FtpProxyPasswordKeyListener(FtpProxyPanel panel) {
        owner = panel;
    }

    @Override
    public void keyTyped(KeyEvent e) {
    owner.changed = true;
  }
}
