/*
 * Forwards each click of the continue button to the owning credit card panel, which announces it
 * as a property change.
 */
package app.purchase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ContinueButtonListener implements ActionListener {

    final CreditCardPanel panel;

    ContinueButtonListener(CreditCardPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.onContinue(e);
    }
}
