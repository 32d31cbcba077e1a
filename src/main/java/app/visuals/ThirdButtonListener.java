/*
 * Routes each action event from the utility panel's third button to UtilityPanel.onThirdButton,
 * which starts the body color editing.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Listener: third utility button
class ThirdButtonListener implements ActionListener {
    final UtilityPanel c;

    ThirdButtonListener(UtilityPanel host) {
        super();
        c = host;
    }
    //----------------------------------------------------------V
    public void actionPerformed(ActionEvent e) {
        c.onThirdButton(e);
    }
}
