/*
 * Sets the control panel's status to "GateRotation" whenever the RotateToolPanel angle field is
 * clicked, without reading the event.
 */
package R;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** MouseListener for the gate rotation field. */
class GateRotationListener  extends MouseAdapter {
    final RotateToolPanel owner;

    GateRotationListener(RotateToolPanel o) { owner = o; }

    @Override
    public void mouseClicked(MouseEvent e) {
        owner.commandSink.setStatus("GateRotation");
    }
}
