/*
 * On any action, calls setPrimaryShown(true) on its panel; the event itself is ignored.
 */
package app.purchase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FirstShowListener implements ActionListener {
  final PurchasePanel panel;

  FirstShowListener(PurchasePanel o) {
    this.panel = o;
  }

  @Override
public void actionPerformed(ActionEvent a) {
    this.panel.setPrimaryShown(true);
  }
}
