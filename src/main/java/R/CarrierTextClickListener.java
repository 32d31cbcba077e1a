/*
 * Forwards clicks on the carrier description text to PropsToolPanel.onCarrierTextClicked, which
 * clicks the carrier checkbox so the text acts as its label.
 */
package R;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CarrierTextClickListener extends MouseAdapter {
    final PropsToolPanel owner;

    CarrierTextClickListener(PropsToolPanel ownerPanel) {
        this.owner = ownerPanel;
    }

    public void mouseClicked(MouseEvent mouseEvent) {
        this.owner.onCarrierTextClicked(mouseEvent);
    }
}
