/*
 * Passes each action event from the cancel button to the owning dialog's onCancel handler, which
 * records a cancel and hides it.
 */
package app.fontchooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener implements ActionListener {

    final FontChooserDialog owner;

    CancelActionListener(FontChooserDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {owner.onCancel(e);}
}
