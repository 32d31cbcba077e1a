/*
 * Action listener that hands each received event to onSecondAction on the panel supplied to its
 * constructor, without inspecting or changing the event.
 */
package app.purchase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class relays actions to the panel.
 */
class ActionRelayTwo implements ActionListener
{

    final PurchasePanel panel;
    ActionRelayTwo(PurchasePanel o) {
    	super();
        this.panel = o;
    }

    @Override
	public void actionPerformed(ActionEvent action)
    {
        this.panel.onSecondAction(action);
    }
}
