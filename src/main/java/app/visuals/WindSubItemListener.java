/*
 * When flagCombo2 moves to a real asset (index above 0), it marks equipment as changed, calls
 * enableApply and selects radioFlagCat2, so applyTo writes that asset as group 3.
 */
package app.visuals;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class WindSubItemListener implements ItemListener {
	final VisualsEditorPanel2 myModel;
    
    WindSubItemListener(VisualsEditorPanel2 model) {
        myModel = model;
    }
    @Override
    public void itemStateChanged(ItemEvent itemevent) {
        if (myModel.flagCombo2.getSelectedIndex() > 0) {
            myModel.myFlagChanged = true;
            myModel.myModel.enableApply();
            myModel.radioFlagCat2.setSelected(true);
        }
    }
}
