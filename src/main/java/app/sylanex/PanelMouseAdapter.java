/*
 * Passes each mouse press to the owning MirrorPanel's handleLrClick, wherever this adapter is
 * registered.
 */
package app.sylanex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PanelMouseAdapter extends MouseAdapter {

    final MirrorPanel owner;

    PanelMouseAdapter(MirrorPanel owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        owner.handleLrClick(e);
    }
}
