/*
 * Mouse listener on the plugin list that passes every click event unchanged to
 * PluginsPanel.onPluginClick.
 */
package app.settings2;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PluginsClickListener extends MouseAdapter {

    final PluginsPanel panel;

    PluginsClickListener(PluginsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mouseClicked(MouseEvent event) {
        panel.onPluginClick( event );
    }
}
