/*
 * Reacts to body combo changes: when a real body (index above 0) is chosen, it marks body and hat
 * as changed, restores the hat remembered for that body and calls enableApply.
 */
package app.visuals;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Listener for changes of the body combo selection
 */
class BodyItemListener implements ItemListener {
	final VisualsEditorPanel2 myModel;
    
    BodyItemListener(VisualsEditorPanel2 model) {
        myModel = model;
    }
    @Override
    public void itemStateChanged(ItemEvent itemevent) {
        if (myModel.bodyCombo.getSelectedIndex() > 0) {
            myModel.myBodyChanged = true;
            myModel.myPerfHatBodyChanged = true;
            myModel.FeedHatCombo();
            myModel.myModel.enableApply();
        }
    }

}
