/*
 * Routes each action event from the utility panel's second button to UtilityPanel.onSecondButton,
 * passing the event along unchanged.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Listener: second utility button
class SecondButtonListener implements ActionListener {
    final UtilityPanel c;

    SecondButtonListener(UtilityPanel host) {
        super();
        c = host;
    }
    //----------------------------------------------------------V
    public void actionPerformed(ActionEvent e) {
        c.onSecondButton(e);
    }
}
