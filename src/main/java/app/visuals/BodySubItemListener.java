/*
 * Reacts to hat combo changes: for a real hat (index above 0), it marks the hat as changed,
 * remembers it for the current body and calls enableApply.
 */
package app.visuals;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Listener for changes of the hat combo selection
 */
class BodySubItemListener implements ItemListener {
	final VisualsEditorPanel2 myModel;
    
    BodySubItemListener(VisualsEditorPanel2 model) {
        myModel = model;
    }

    @Override
    public void itemStateChanged(ItemEvent itemevent) {
        if (myModel.eHatCombo.getSelectedIndex() > 0) {
            myModel.myPerfHatBodyChanged = true;
            myModel.recordSelection();
            myModel.myModel.enableApply();
        }
    }
}
