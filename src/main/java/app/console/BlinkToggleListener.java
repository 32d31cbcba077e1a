/*
 * On each timer tick, flips the status bar's third row between yellow and defaultColor, so a
 * repeating timer makes the row flash.
 */
package app.console;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BlinkToggleListener implements ActionListener {
	
    final ColorBlinker owner;
    
    BlinkToggleListener(ColorBlinker owner) { 
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
    
        // This compares by reference, which matches because the row is only given defaultColor or
        // Color.yellow.
        if (owner.owner.row3Panel.getBackground() == owner.owner.defaultColor) {
            owner.owner.row3Panel.setBackground(Color.yellow);
        } else {
            owner.owner.row3Panel.setBackground(owner.owner.defaultColor);
        }
    }
    
}
