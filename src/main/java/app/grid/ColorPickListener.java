/*
 * Forwards each click on a colour swatch to its GridColorDialog's pickColor, which opens a chooser
 * for that swatch.
 */
package app.grid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ColorPickListener implements ActionListener {
    final GridColorDialog dialog;

    ColorPickListener( GridColorDialog _dialog ) {
        dialog = _dialog;
    }

    public void actionPerformed( ActionEvent actionEvent ) {
        dialog.pickColor( actionEvent );
    }
}
