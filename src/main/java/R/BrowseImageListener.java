/*
 * Forwards the browse button's action to PropsToolPanel.browseImage, which asks for an image file
 * and sends its path to the host.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseImageListener implements ActionListener {
    final PropsToolPanel owner;

    BrowseImageListener(PropsToolPanel ownerPanel) {
        this.owner = ownerPanel;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        this.owner.browseImage(actionEvent);
    }
}
