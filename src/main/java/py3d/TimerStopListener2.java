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
		// Turns off repeating, so the stop timer fires once before the run state is toggled.
		owner.stopTimer.setRepeats(false);
		owner.toggleRunState();
	}
}
