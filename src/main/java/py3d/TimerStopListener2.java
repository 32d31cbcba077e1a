package py3d;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TimerStopListener2 implements ActionListener {
	final MainMenu owner;
	TimerStopListener2(MainMenu component) {
		owner = component;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Turns off repeating, so the save-as timer fires once before the save-as runs.
		owner.saveAsTimer.setRepeats(false);
		owner.afterSaveAs();
	}
}
