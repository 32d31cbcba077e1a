/*
 * Sends the Equalize command name to the rewrite panel's host through resetInt each time the
 * equalize button is clicked.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EqualizeListener implements ActionListener {

    final RewriteToolPanel owner;

    EqualizeListener(RewriteToolPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.host.resetInt("Equalize");
    }
}
