/*
 * Marks the owning FTP proxy panel as changed on every typed key; the panel attaches it to the
 * host field.
 */
package app.settings2;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class FtpProxyUserKeyListener extends KeyAdapter {
    final FtpProxyPanel owner;

    FtpProxyUserKeyListener(FtpProxyPanel panel) {
        owner = panel;
    }

    @Override
    public void keyTyped(KeyEvent e) {
    owner.changed = true;
  }
}
