/*
 * Forwards each action event to the color dialog's pickColor, passing the event through unchanged.
 */
package app.grid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ThirdActionRelay implements ActionListener {
    final GridColorDialog dialog;

    ThirdActionRelay(GridColorDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent evt) {
        dialog.pickColor(evt);
    }
}
