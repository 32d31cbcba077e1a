/*
 * Sends the Hole command name to the rewrite panel's host through resetInt each time the hole
 * button is clicked.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HoleListener implements ActionListener {

    final RewriteToolPanel owner;

    HoleListener(RewriteToolPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.host.resetInt("Hole");
    }
}
