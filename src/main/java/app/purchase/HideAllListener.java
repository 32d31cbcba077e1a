/*
 * On any action, calls setSecondaryShown(false) and then setPrimaryShown(false) on its panel, in
 * that order; the event's contents are not used.
 */
package app.purchase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideAllListener implements ActionListener {

    final PurchasePanel panel;

    HideAllListener(PurchasePanel o) {
    	super();
        this.panel = o;
    }

    @Override
	public void actionPerformed(ActionEvent action)
    {
        this.panel.setSecondaryShown(false);
        this.panel.setPrimaryShown(false);
    }
}
