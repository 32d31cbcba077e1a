/*
 * Sends the Cancel command name to the rewrite panel's host through resetInt on each click,
 * reading host at click time.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelRewriteListener implements ActionListener {

    final RewriteToolPanel owner;

    CancelRewriteListener(RewriteToolPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
         owner.host.resetInt("Cancel");
    }
}
