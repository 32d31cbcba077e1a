/*
 * Routes each action event from the utility panel's first button to UtilityPanel.onFirstButton,
 * passing the event along unchanged.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Listener: first utility button
class FirstButtonListener implements ActionListener {
    final UtilityPanel c;

    FirstButtonListener(UtilityPanel host) {
        super();
        c = host;
    }
    //----------------------------------------------------------V
    public void actionPerformed(ActionEvent e) {
        c.onFirstButton(e);
    }
}
