/*
 * Each time the carrier checkbox is toggled, reads its selection and sends it to the owner's host
 * under the "Carrier Used" key.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CarrierToggleListener implements ActionListener {
    final PropsToolPanel owner;

    CarrierToggleListener(PropsToolPanel ownerPanel) {
        this.owner = ownerPanel;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        this.owner.host.putBoolean("Carrier Used", this.owner.carrierCheck.isSelected());
    }
}
