/*
 * On each accept, stores the relocation checkbox's state in the app settings under
 * PropsTool/ShowRelocation. The hosted PropsToolPanel constructor reads that value back as the
 * checkbox's starting selection.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RelocationPrefListener implements ActionListener {
    final PropsToolPanel owner;

    RelocationPrefListener(PropsToolPanel ownerPanel) {
        this.owner = ownerPanel;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        this.owner.host.getApp().getAppSettings().setControlPanelBool("PropsTool", "ShowRelocation", this.owner.relocationCheck.isSelected());
    }
}
