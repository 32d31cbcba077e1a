/*
 * Forwards every item event from the language combo to onLanguageChanged, which drops load-time
 * and deselection events.
 */
package app.settings2;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class LanguageItemListener implements ItemListener {
    final DisplaySettingsPanel panel;

    LanguageItemListener(DisplaySettingsPanel panel) {
        this.panel = panel;
    }

    public void itemStateChanged(ItemEvent e) {
        panel.onLanguageChanged(e);
    }
}
