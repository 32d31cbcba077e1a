/*
 * On any action, calls setSecondaryShown(true) and then setPrimaryShown(false) on its panel, in
 * that order; the event itself is not inspected.
 */
package app.purchase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowAndHideListener implements ActionListener
{
    final PurchasePanel panel;

    ShowAndHideListener(PurchasePanel o) {
    	super();
        this.panel = o;
    }

    @Override
	public void actionPerformed(ActionEvent action)
    {
        this.panel.setSecondaryShown(true);
        this.panel.setPrimaryShown(false);
    }
}
