/*
 * When the save timer fires, clears its repeat flag and then runs the menu's afterSave step.
 */
package py3d;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TimerStopListener implements ActionListener {
	final MainMenu owner;
	TimerStopListener(MainMenu component) {
		owner = component;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		owner.saveTimer.setRepeats(false);
		owner.afterSave();
	}
}
