/*
 * Passes each action event from the OK button to the owning dialog's onOk, which records approval
 * and hides the dialog.
 */
package app.fontchooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkActionListener implements ActionListener {

    final FontChooserDialog owner;

    OkActionListener(FontChooserDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {owner.onOk(e);}
}
