/*
 * Forwards each action event from its source to the designer's onApplyOptions, passing the event
 * through unchanged.
 */
package app.grid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DesignerActionListenerB implements ActionListener {
    final GridDesigner designer;

    DesignerActionListenerB(GridDesigner designer) {
        this.designer = designer;
    }

    public void actionPerformed(ActionEvent evt) {
        designer.onApplyOptions(evt);
    }
}
