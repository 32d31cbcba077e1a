/*
 * Sends "Delete" to the host while the panel is in edit mode and "Reset" otherwise. setCarrierMode
 * switches the button's label on the same editMode flag, so the label and the command stay paired.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteResetListener implements ActionListener {
    final PropsToolPanel owner;

    DeleteResetListener(PropsToolPanel ownerPanel) {
        this.owner = ownerPanel;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        if (this.owner.editMode) {
            this.owner.host.resetInt("Delete");
        } else {
            this.owner.host.resetInt("Reset");
        }
    }
}
