/*
 * On each key release in the label field, hands the event to onLabelKeyTyped, which reports the
 * field's current text.
 */
package R;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class LabelKeyListener extends KeyAdapter {
    final ProfileSelToolPanel panel;

    LabelKeyListener(ProfileSelToolPanel profileseltoolpanel) {
        super();
        panel = profileseltoolpanel;
    }

    @Override
    public void keyReleased(KeyEvent keyevent) {
        panel.onLabelKeyTyped(keyevent);
    }
}
