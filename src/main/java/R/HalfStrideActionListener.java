/*
 * Routes the reverse checkbox's action to CounterMarchToolPanel.onHalfStride, which notifies the
 * controller under the "halfStride" key.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action adapter for handling action command events
 */
class HalfStrideActionListener implements ActionListener {
	final CounterMarchToolPanel owner;
	
	HalfStrideActionListener(CounterMarchToolPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.onHalfStride(e);
	}
}
