/*
 * Passes each received action event to the main panel's onCancel handler, which reports
 * SW_Cancelled to the result listener.
 */
package app.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelForwarder implements ActionListener
{
    final MainPanel panel;

    CancelForwarder(MainPanel mainpanel)
    {
        panel = mainpanel;
    }

    public void actionPerformed(ActionEvent e)
    {
        panel.onCancel(e);
    }
}
