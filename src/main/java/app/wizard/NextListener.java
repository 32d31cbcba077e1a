/*
 * Sends each action event to the main panel's onNext handler, which advances a page or finishes
 * the wizard.
 */
package app.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextListener implements ActionListener
{
    final MainPanel panel;

    NextListener(MainPanel mainpanel)
    {
        panel = mainpanel;
    }

    public void actionPerformed(ActionEvent e)
    {
        panel.onNext(e);
    }
}
