package stage;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class StrideCenterPressAdapter extends MouseAdapter {
  final StageWindowPanel owner;

    StrideCenterPressAdapter(StageWindowPanel owner) {
	this.owner = owner;
    }

    @Override
    public void mousePressed(MouseEvent e) {
	// Toggles the text display from the switch's current state, so the click position is not
	// used.
	owner.setTextVisible(owner.textSwitch.isItemNotSelected());
    }
}
