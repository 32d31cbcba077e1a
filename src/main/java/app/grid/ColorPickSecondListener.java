/*
 * Routes a swatch click to GridColorDialog.pickColor as ColorPickListener does; buildLayout
 * attaches it to panelButton.
 */
package app.grid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ColorPickSecondListener implements ActionListener {
    final GridColorDialog dialog;

    ColorPickSecondListener( GridColorDialog _dialog ) {
        dialog = _dialog;
    }

    public void actionPerformed( ActionEvent actionEvent ) {
        dialog.pickColor( actionEvent );
    }
}
