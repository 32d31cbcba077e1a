package app.settings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends each click of the remove button, unchanged, to PluginsPanel.onRemove and holds only that
 * panel reference.
 */
class PluginsRemoveListener implements ActionListener {

    final PluginsPanel panel;

    PluginsRemoveListener(PluginsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        panel.onRemove( event );
    }
}
