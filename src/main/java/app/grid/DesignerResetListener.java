/*
 * Calls the designer's applyMarkerOption on each action event; the event itself is not passed on.
 */
package app.grid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DesignerResetListener implements ActionListener {
    final GridDesigner designer;

    DesignerResetListener(GridDesigner designer) {
        this.designer = designer;
    }

    public void actionPerformed(ActionEvent evt) {
        designer.applyMarkerOption();
    }
}
