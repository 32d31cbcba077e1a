/*
 * Action listener that passes every event it receives straight to the panel's onThirdAction
 * method, for the panel given when built.
 */
package app.purchase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class relays actions to the panel.
 */
class ActionRelayThree implements ActionListener {
  final PurchasePanel panel;

  ActionRelayThree(PurchasePanel panel) {
    this.panel = panel;
  }

  @Override
public void actionPerformed(ActionEvent a) {
    this.panel.onThirdAction(a);
  }
}
