/*
 * Routes each action event from the utility panel's fourth button to UtilityPanel.onFourthButton,
 * which opens a new map editor window.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Listener: fourth utility button
class FourthButtonListener implements ActionListener {
    final UtilityPanel c;

    FourthButtonListener(UtilityPanel host) {
        super();
        c = host;
    }
    //----------------------------------------------------------V
    public void actionPerformed(ActionEvent e) {
        c.onFourthButton(e);
    }
}
