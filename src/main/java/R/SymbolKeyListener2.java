/*
 * On each key release in the symbol field, hands the event to onSymbolKeyTyped, which reports the
 * field's current text.
 */
package R;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SymbolKeyListener2 extends KeyAdapter {
    final ProfileSelToolPanel panel;

    SymbolKeyListener2(ProfileSelToolPanel profileseltoolpanel) {
        super();
        panel = profileseltoolpanel;
    }

    @Override
    public void keyReleased(KeyEvent keyevent) {
        panel.onSymbolKeyTyped(keyevent);
    }
}
