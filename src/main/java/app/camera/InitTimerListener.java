/*
 * Runs on each tick of the watcher's Swing timer and stops that timer in one of three cases. These
 * are that the controller's listener was cleared, that 3000 ms have passed since the watcher
 * started, or that the app has reached the target frame and the cinematic reports itself
 * initialized. Only the last case moves the controller to READY.
 */
package app.camera;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InitTimerListener implements ActionListener {
	final InitWatcher owner;
	InitTimerListener(InitWatcher owner)
	{
		this.owner = owner;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		if(owner.controller.listener == null) // context changed
		{
			// cancel watcher
			owner.timer.stop();
			owner.timer = null; 
			return; 
		}
		
		if(System.currentTimeMillis() > owner.startTime + 3000) // 3 sec. timed out
		{
			System.out.println("Cinematic initialization timed out...");
			owner.timer.stop();
			owner.timer = null;
			return;
		}
			
		// check for initialize completion
		if(owner.controller.app.getFrameCount() < owner.targetFrame) return;
		if(owner.controller.cinematic.isInitialized() == false) return;
		
		// initialized
		owner.timer.stop();
		owner.timer = null;
		owner.controller.setState(CinematicController.STATE_READY);
	}
}
