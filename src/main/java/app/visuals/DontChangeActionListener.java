/*
 * Forwards the don't-change radio's action to dontChangeAction, which reconfigures the combos and
 * clears the equipment flag so applyTo leaves equipment alone.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DontChangeActionListener implements ActionListener {
	final VisualsEditorPanel2 myModel;
    
    DontChangeActionListener(VisualsEditorPanel2 model) {
        myModel = model;
    }
    @Override
    public void actionPerformed(ActionEvent event) {
        myModel.dontChangeAction(event);
    }

}
