package R;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** MouseListener for the icon which toggles 'rotate same' mode. */
class RotateSameClickListener extends MouseAdapter {
	final RotateToolPanel owner;

	RotateSameClickListener(RotateToolPanel o) {
		owner = o;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		owner.onRotateSameClick(e);
	}
}
