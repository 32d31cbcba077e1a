/*
 * Forwards radioBodyType's action to bodyTypeAction, which configures the combos, marks equipment
 * as changed and opens flagCombo's popup.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WindDefaultActionListener implements ActionListener {
	final VisualsEditorPanel2 myModel;
    
    WindDefaultActionListener(VisualsEditorPanel2 model) {
        myModel = model;
    }
    @Override
    public void actionPerformed(ActionEvent event) {
        myModel.bodyTypeAction(event);
    }
}
