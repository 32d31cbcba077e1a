/*
 * On every key release in a watched component, clicks the host panel's upperModeTwoButton in code,
 * which runs that button's own action listeners, then flags the upper section as changed and
 * enables applying.
 */
package app.visuals;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

// Listener: keyboard shortcut
class KeyDoClickListener extends KeyAdapter  {
    final BodyVisualsPanel c;

    KeyDoClickListener(BodyVisualsPanel host) {
        super();
        c = host;
    }
    //---------------------------------------------------------V
    public void keyReleased(KeyEvent e) {
        // (triggers actionPerformed)
        c.upperModeTwoButton.doClick();
        // notification:
        c.upperChanged = true;
        c.owner.enableApply();
    }
}
