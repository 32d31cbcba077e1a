/*
 * Forwards focus lost and focus gained events from a field to the designer's onFieldFocusLost and
 * onFieldFocusGained handlers.
 */
package app.grid;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class ThirdDesignerFocusAdapter extends FocusAdapter {
    final GridDesigner designer;

    ThirdDesignerFocusAdapter(GridDesigner designer) {
        this.designer = designer;
    }

    public void focusLost(FocusEvent evt) {
        designer.onFieldFocusLost(evt);
    }

    public void focusGained(FocusEvent evt) {
        designer.onFieldFocusGained(evt);
    }
}
