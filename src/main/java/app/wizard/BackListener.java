/*
 * Sends every action event it receives to the main panel's onBack handler, which steps the wizard
 * backward.
 */
package app.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BackListener implements ActionListener
{
    final MainPanel panel;

    BackListener(MainPanel mainpanel)
    {
        panel = mainpanel;
    }

    public void actionPerformed(ActionEvent e)
    {
        panel.onBack(e);
    }
}
