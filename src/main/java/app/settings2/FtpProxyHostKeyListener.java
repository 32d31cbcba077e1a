/*
 * Marks the owning FTP proxy panel as changed on every typed key; the panel attaches it to the
 * port field.
 */
package app.settings2;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class FtpProxyHostKeyListener extends KeyAdapter {
    final FtpProxyPanel owner;

    FtpProxyHostKeyListener(FtpProxyPanel panel) {
        owner = panel;
    }

    @Override
    public void keyTyped(KeyEvent e) {
    owner.changed = true;
  }
}
