/*
 * On each key release in the name field, hands the event to onNameKeyTyped, which reports the
 * field's current text.
 */
package R;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class NameKeyListener2 extends KeyAdapter {
    final ProfileSelToolPanel panel;

    NameKeyListener2(ProfileSelToolPanel profileseltoolpanel) {
        super();
        panel = profileseltoolpanel;
    }

    @Override
    public void keyReleased(KeyEvent keyevent) {
        panel.onNameKeyTyped(keyevent);
    }
}
