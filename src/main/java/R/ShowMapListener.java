/*
 * Sends the ShowMap command name to the resize panel's host through resetInt on each click,
 * changing nothing else in the panel.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowMapListener implements ActionListener {

    final ResizeToolPanel owner;

    ShowMapListener(ResizeToolPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.host.resetInt("ShowMap");
    }
}
