/*
 * Forwards each item state change, selection or deselection alike, to the designer's
 * onCoverStyleChanged.
 */
package app.grid;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class DesignerItemForwarder implements ItemListener {
    final GridDesigner designer;

    DesignerItemForwarder(GridDesigner designer) {
        this.designer = designer;
    }

    public void itemStateChanged(ItemEvent evt) {
        designer.onCoverStyleChanged(evt);
    }
}
