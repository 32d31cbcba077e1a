/*
 * Component listener that calls PluginsPanel.onShown whenever the panel becomes visible, passing
 * the event through unchanged.
 */
package app.settings2;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class PluginsShownListener extends ComponentAdapter {

    final PluginsPanel panel;

    PluginsShownListener(PluginsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void componentShown(ComponentEvent event) {
        panel.onShown( event );
    }
}
