/*
 * Reacts to changes in the product list by updating the serial form state and moving focus to the
 * first serial field.
 */
package activator.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ProductItemListener implements ItemListener {
    final SerialNumberPanel owner;
    
    ProductItemListener(SerialNumberPanel owner) {
        this.owner = owner;
    }
    
    @Override
    public void itemStateChanged(ItemEvent event) {
        // Only the SELECTED event updates the state. Focus moves on either event whenever a real
        // product, at an index above zero, is selected.
        if (event.getStateChange() == ItemEvent.SELECTED) {
            owner.updateState();
        }
        if (owner.productCombo.getSelectedIndex() > 0) {
            owner.serialPart1.requestFocus();
        }
    }
}
