/*
 * Forwards radioSame's action to sameAction, which marks equipment as changed so that applyTo
 * writes group 1, type 1.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OtherActionListener implements ActionListener {
	final VisualsEditorPanel2 myModel;
    
    OtherActionListener(VisualsEditorPanel2 model) {
        myModel = model;
    }
    @Override
    public void actionPerformed(ActionEvent event) {
        myModel.sameAction(event);
    }
}
