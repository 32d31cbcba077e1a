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
	// Passes the current value of the text switch rather than the event, so the click position is
	// not used.
	StageWindowPanel.handleCenterPress(owner,owner.textSwitch.getValue());
    }
}
