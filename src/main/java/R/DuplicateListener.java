/*
 * Sends the "Duplicate" command to the host through resetInt when the duplicate button fires;
 * PropsToolPanel.setDuplicateEnabled turns that button on or off.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DuplicateListener implements ActionListener {
    final PropsToolPanel owner;

    DuplicateListener(PropsToolPanel ownerPanel) {
        this.owner = ownerPanel;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        this.owner.host.resetInt("Duplicate");
    }
}
