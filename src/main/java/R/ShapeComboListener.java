/*
 * Forwards shape combo actions to PropsToolPanel.onShapeChanged, which ignores them while
 * setShapeAndHeight is changing the selection.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShapeComboListener implements ActionListener {
    final PropsToolPanel owner;

    ShapeComboListener(PropsToolPanel ownerPanel) {
        this.owner = ownerPanel;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        this.owner.onShapeChanged(actionEvent);
    }
}
