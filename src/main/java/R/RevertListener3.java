/*
 * Sends the Revert command name to the resize panel's host through resetInt on each click,
 * changing nothing else in the panel.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RevertListener3 implements ActionListener {

    final ResizeToolPanel owner;

    RevertListener3(ResizeToolPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.host.resetInt("Revert");
    }
}
