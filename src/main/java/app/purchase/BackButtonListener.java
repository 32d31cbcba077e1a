/*
 * Forwards each click of the back button to the owning credit card panel, which turns it into a
 * property change.
 */
package app.purchase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BackButtonListener implements ActionListener {

    final CreditCardPanel panel;

    BackButtonListener(CreditCardPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.onBack(e);
    }
}
