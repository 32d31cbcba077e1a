/*
 * Timer callback that reads the name and values stored in its notifier and fires them as a
 * property change on the purchase panel.
 */
package app.purchase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PurchaseNotifierAction implements ActionListener {
  PurchaseNotifier notifier;
  final PurchasePanel2 owner;

  public PurchaseNotifierAction(PurchasePanel2 panel, PurchaseNotifier notifier) {
    owner = panel;
    this.notifier = notifier;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    owner.firePurchaseChange(notifier.propertyName, notifier.oldValue, notifier.newValue);
  }

}
