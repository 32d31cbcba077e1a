/*
 * Item listener that stores the match panel's auto-repeat box state in the owning control panel
 * under "Auto Repeat", reading isSelected rather than the event.
 */
package app.sylanex;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class AutoRepeatListener implements ItemListener {
    final MatchPanel panel;

    AutoRepeatListener(MatchPanel panel) {
        this.panel = panel;
    }

    @Override
    public void itemStateChanged(ItemEvent ie) {
        panel.owner.putBoolean("Auto Repeat",
                panel.autoRepeatBox.isSelected());
    }
}
