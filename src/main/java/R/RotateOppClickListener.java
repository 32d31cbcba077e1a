package R;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** MouseListener for the icon which toggles 'rotate opposite' mode. */
class RotateOppClickListener extends MouseAdapter {
	final RotateToolPanel owner;

	RotateOppClickListener(RotateToolPanel o) {
		owner = o;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		owner.onRotateOppClick(e);
	}
}
