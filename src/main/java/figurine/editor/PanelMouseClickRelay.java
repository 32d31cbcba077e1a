/*
 * Forwards each mouse click, with its event unchanged, to the savePreset method of the owning
 * PresetDialog.
 */
package figurine.editor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PanelMouseClickRelay extends MouseAdapter {
    final PresetDialog owner;

    PanelMouseClickRelay(PresetDialog owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent event) { owner.savePreset(event); }
}
