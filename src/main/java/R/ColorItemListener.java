/*
 * Passes each item state change from the colour combo to onColorPicked on the profile selection
 * panel.
 */
package R;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ColorItemListener implements ItemListener {
    final ProfileSelToolPanel panel;

    ColorItemListener(ProfileSelToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public void itemStateChanged(ItemEvent itemEvent) {
        panel.onColorPicked(itemEvent);
    }
}
