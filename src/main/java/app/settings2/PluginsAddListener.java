/*
 * Forwards each click of the plugins panel's add button, with its event unchanged, to
 * PluginsPanel.onAdd.
 */
package app.settings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PluginsAddListener implements ActionListener {

    final PluginsPanel panel;

    PluginsAddListener(PluginsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        panel.onAdd( event );
    }
}
