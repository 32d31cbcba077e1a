/*
 * When bodyChoice moves to a real asset (index above 0), it marks equipment as changed, calls
 * enableApply and selects radioPerfHatBodyType, so applyTo writes that asset as group 4.
 */
package app.visuals;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class EquipmentItemListener implements ItemListener {
	final VisualsEditorPanel2 myModel;
    
    EquipmentItemListener(VisualsEditorPanel2 model) {
        myModel = model;
    }
    @Override
    public void itemStateChanged(ItemEvent itemevent) {
        if (myModel.bodyChoice.getSelectedIndex() > 0) {
            myModel.myFlagChanged = true;
            myModel.myModel.enableApply();
            myModel.radioPerfHatBodyType.setSelected(true);
        }
    }
}
