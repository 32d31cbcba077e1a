/*
 * Forwards radioBodyChoice2's action to bodyChoice2Action1, which configures the combos, marks
 * equipment as changed and opens bodyChoice2's popup.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EquipmentSubActionListener implements ActionListener {
	final VisualsEditorPanel2 myModel;
    
    EquipmentSubActionListener(VisualsEditorPanel2 model) {
        myModel = model;
    }
    @Override
    public void actionPerformed(ActionEvent event) {
        myModel.bodyChoice2Action1(event);
    }
}
