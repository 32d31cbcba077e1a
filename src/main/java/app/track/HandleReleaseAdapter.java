/*
 * Forwards mouse releases on a PositionHandle to its handleRelease, which restores the mode saved
 * at press time and resyncs.
 */
package app.track;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

 class HandleReleaseAdapter extends MouseAdapter {
    final PositionHandle owner;
    HandleReleaseAdapter(PositionHandle owner) {
        this.owner = owner;
    }
    @Override
    public void mouseReleased(MouseEvent e) {
                owner.handleRelease(e);}
}
