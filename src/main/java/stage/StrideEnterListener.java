package stage;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// Mouse entered stride button
class StrideEnterListener extends MouseAdapter {
	final StridePanel panel;

	StrideEnterListener(StridePanel panel) {
		this.panel=panel;
	}

        @Override
        public void mouseEntered(MouseEvent evt){
	    // Forwards entry on the button to the stage panel's wheel handler.
	    panel.forwardMouse(evt); // pass-through to the stage panel
	}

}
