package app.settings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes the launch button's clicks to the panel's handler.
 */
class ObfuscateListener implements ActionListener
{
    final ObfuscatorPanel panel;

    ObfuscateListener(ObfuscatorPanel _panel)
    {
        panel = _panel;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        panel.onObfuscate(e);
    }
}
