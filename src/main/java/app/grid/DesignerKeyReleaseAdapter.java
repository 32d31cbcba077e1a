/*
 * Forwards every key release in its component to the designer's onMarkerTextChanged; presses are
 * ignored.
 */
package app.grid;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DesignerKeyReleaseAdapter extends KeyAdapter {
    final GridDesigner designer;

    DesignerKeyReleaseAdapter(GridDesigner designer) {
        this.designer = designer;
    }

    public void keyReleased(KeyEvent evt) {
        designer.onMarkerTextChanged(evt);
    }
}
