/*
 * Sends the relocation checkbox's new selection to the host as "ShowRelocation" on each toggle. It
 * is saved to settings only on accept, through RelocationPrefListener.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RelocationToggleListener implements ActionListener {
    final PropsToolPanel owner;

    RelocationToggleListener(PropsToolPanel ownerPanel) {
        this.owner = ownerPanel;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        this.owner.host.putBoolean("ShowRelocation", this.owner.relocationCheck.isSelected());
    }
}
