/*
 * On every item change in the panel's group combo, stores the currently selected entry as the
 * panel's chosen group and enables its OK button.
 */
package app.setup;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SlideSelectionListener implements ItemListener {
    final GroupPickPanel panel;

    SlideSelectionListener(GroupPickPanel panel) {
        this.panel = panel;
    }

    @Override
    public void itemStateChanged(ItemEvent event) {
        panel.selectedGroup = (SetupSelectionItem) panel.groupCombo.getSelectedItem();
        panel.okButton.setEnabled(true);
    }
}
