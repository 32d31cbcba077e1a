/*
 * Calls GridColorDialog.cancel on each action; attached to the cancel button, it keeps the edited
 * colours.
 */
package app.grid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetListener implements ActionListener {
    final GridColorDialog dialog;

    ResetListener( GridColorDialog _dialog ) {
        dialog = _dialog;
    }

    public void actionPerformed( ActionEvent actionEvent ) {
        dialog.cancel( actionEvent );
    }
}
