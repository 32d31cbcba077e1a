/*
 * Forwards each tick of the manager's Swing poll timer to poll, so polling and listener callbacks
 * run on the event dispatch thread.
 */
package app.externals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PollTimerListener implements ActionListener {
	final ExternalFilesManager manager;

	PollTimerListener(ExternalFilesManager manager) {
		this.manager = manager;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.manager.poll();
	}
}
