package stage;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class StrideMousePressAdapter extends MouseAdapter {
  final StageWindowPanel owner;

    StrideMousePressAdapter(StageWindowPanel owner) {
	this.owner = owner;
    }

    @Override
    public void mousePressed(MouseEvent e) {
	// Hands the press to the panel's grid zoom handler.
	owner.handleGridZoom(e);
    }
}
