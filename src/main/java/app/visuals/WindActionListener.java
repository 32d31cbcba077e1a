/*
 * Forwards radioFlagCat2's action to bodyChoice2Action, which configures the combos, marks
 * equipment as changed and opens flagCombo2's popup.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WindActionListener implements ActionListener {
	final VisualsEditorPanel2 myModel;
    
    WindActionListener(VisualsEditorPanel2 model) {
        myModel = model;
    }
    @Override
    public void actionPerformed(ActionEvent event) {
        myModel.bodyChoice2Action(event);
    }
}
