/*
 * Passes every property change from the payment form to the credit card panel, which enables or
 * disables its continue button accordingly.
 */
package app.purchase;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class UserInputListener implements PropertyChangeListener {

    final CreditCardPanel panel;

    UserInputListener(CreditCardPanel panel) {
        this.panel = panel;
    }

    public void propertyChange(PropertyChangeEvent e) {
        panel.handleUserInput(e);
    }
}
