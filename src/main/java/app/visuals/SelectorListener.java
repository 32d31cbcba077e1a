/*
 * Handles a change of the effect selection: when effectCombo is at index 2, quaternaryCombo is
 * moved to index 2 as well, and then the visuals flag is set and applying is enabled.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Listener:
class SelectorListener implements ActionListener {
    final VisualsPanel c;

    SelectorListener(VisualsPanel host) {
        super();
        c = host;
    }
    //--------------------------------------------V
    public void actionPerformed(ActionEvent e) {
        // synchro check defensive
        if (c.effectCombo.getSelectedIndex() == 2) {
            c.quaternaryCombo.setSelectedIndex(2);
        }
        // update flag
        c.visualsChanged = true;
        c.editor.enableApply();
    }
}
