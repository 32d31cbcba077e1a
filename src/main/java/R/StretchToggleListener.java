/*
 * Sends the Stretch command name to the resize panel's host, then enables the width and height
 * fields only while keepRatioBox is selected and disables them otherwise.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StretchToggleListener implements ActionListener {

    final ResizeToolPanel owner;

    StretchToggleListener(ResizeToolPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.host.resetInt("Stretch");
        owner.widthField.setEnabled(owner.keepRatioBox.isSelected());
        owner.heightField.setEnabled(owner.keepRatioBox.isSelected());
    }
}
