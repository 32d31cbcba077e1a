/*
 * Forwards each key release to the title panel's onNameTyped handler; presses and typed keys keep
 * the adapter's empty defaults.
 */
package app.wizard;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyReleaseForwarder extends KeyAdapter
{
    final ProductionTitlePanel panel;

    KeyReleaseForwarder(ProductionTitlePanel p)
    {
        super();
        panel = p;
    }

    public void keyReleased(KeyEvent e)
    {
        panel.onNameTyped(e);
    }
}
