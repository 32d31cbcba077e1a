/*
 * Forwards each action event, unchanged, to the closeDialog method of the owning PresetDialog.
 */
package figurine.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelActionForwarder implements ActionListener {
    final PresetDialog owner;

    PanelActionForwarder(PresetDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) { owner.closeDialog(event); }
}
