/*
 * Forwards mouse presses on a PositionHandle to its handlePress, which puts the track into edit
 * mode while the button is held.
 */
package app.track;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

 class HandlePressAdapter extends MouseAdapter {
    final PositionHandle owner;
    HandlePressAdapter(PositionHandle owner) {
        this.owner = owner;
    }
    @Override
    public void mousePressed(MouseEvent e) {
                owner.handlePress(e);}
}
