/*
 * Forwards each action event from its source to the designer's onMarkerSettingChanged, passing the
 * event through unchanged.
 */
package app.grid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DesignerActionListenerC implements ActionListener {
    final GridDesigner designer;

    DesignerActionListenerC(GridDesigner designer) {
        this.designer = designer;
    }

    public void actionPerformed(ActionEvent evt) {
        designer.onMarkerSettingChanged(evt);
    }
}
