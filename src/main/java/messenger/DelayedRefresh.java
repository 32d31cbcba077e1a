/*
 * Schedules one reload of the dialog, calling loadMessages through RefreshListener 500 ms after
 * construction.
 */
package messenger;

import javax.swing.Timer;

class DelayedRefresh {
	private Timer timer;
	final MessageDialog dialog;
	
	public DelayedRefresh(MessageDialog d) {
		super();
		this.dialog = d;
		timer = new Timer(500, new RefreshListener(this));
		timer.setRepeats(false);
		timer.start();
	}
}
