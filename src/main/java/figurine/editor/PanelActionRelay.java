/*
 * Forwards each action event, unchanged, to the resetPresets method of the owning PresetDialog.
 */
package figurine.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelActionRelay implements ActionListener {
    final PresetDialog owner;

    PanelActionRelay(PresetDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) { owner.resetPresets(event); }
}
