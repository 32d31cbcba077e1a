/*
 * Disables the stride panel's toggle button while the status bar control is open and enables it
 * again on close.
 */
package stage;

import app.sylanex.ControlEvent;
import app.sylanex.ControlListener;

class EnableListener extends ControlListener {
	final StridePanel panel;

	EnableListener(StridePanel panel) {
		this.panel=panel;
	}
    
    @Override
    public void onOpen(ControlEvent e){
	panel.toggleButton.setEnabled(false);
    }

    @Override
    public void onClose(ControlEvent e){
	panel.toggleButton.setEnabled(true);
    }
}
