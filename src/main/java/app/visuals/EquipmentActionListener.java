/*
 * Forwards radioPerfHatBodyType's action to bodyChoiceAction, which configures the combos for that
 * radio, marks equipment as changed and opens bodyChoice's popup.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EquipmentActionListener implements ActionListener {
	final VisualsEditorPanel2 myModel;
    
    EquipmentActionListener(VisualsEditorPanel2 model) {
        myModel = model;
    }
    @Override
    public void actionPerformed(ActionEvent actionevent) {
        myModel.bodyChoiceAction(actionevent);
    }
}
