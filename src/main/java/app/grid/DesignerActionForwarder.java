/*
 * Forwards each action event from its source to the designer's onOkClicked, passing the event
 * through unchanged.
 */
package app.grid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DesignerActionForwarder implements ActionListener {
    final GridDesigner designer;

    DesignerActionForwarder(GridDesigner designer) {
        this.designer = designer;
    }

    public void actionPerformed(ActionEvent evt) {
        designer.onOkClicked(evt);
    }
}
