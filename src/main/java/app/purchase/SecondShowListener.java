/*
 * On any action, calls setPrimaryShown(true) on the panel given at construction, the same call
 * FirstShowListener makes; the event is unused.
 */
package app.purchase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondShowListener implements ActionListener
{
    final PurchasePanel panel;

    SecondShowListener(PurchasePanel o) {
      super();
      this.panel = o;
    }

    @Override
	public void actionPerformed(ActionEvent action)
    {
        this.panel.setPrimaryShown(true);
    }
}
