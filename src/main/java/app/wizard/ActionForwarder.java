/*
 * Relays each action event from its source to the title panel's onCreate handler, passing the
 * event along unchanged.
 */
package app.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder implements ActionListener
{
    final ProductionTitlePanel panel;

    ActionForwarder(ProductionTitlePanel p)
    {
        panel = p;
    }

    public void actionPerformed(ActionEvent e)
    {
        panel.onCreate(e);
    }
}
