/*
 * Listener that forwards each action event unchanged to the panel's onFirstAction method, holding
 * the panel given at construction.
 */
package app.purchase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionRelayOne implements ActionListener {
  final PurchasePanel panel;

  ActionRelayOne(PurchasePanel panel) {
    this.panel = panel;
  }

  @Override
public void actionPerformed(ActionEvent action) {
    this.panel.onFirstAction(action);
  }
}
