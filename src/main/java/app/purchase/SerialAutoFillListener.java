/*
 * Timer callback for the panel's delayed status timer; when it fires, the serial-number autofill
 * tag is written.
 */
package app.purchase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SerialAutoFillListener implements ActionListener {
  final PurchasePanel2 owner;

  SerialAutoFillListener(PurchasePanel2 panel) {
    owner = panel;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    owner.fillSerialAutoFill();
  }
}
