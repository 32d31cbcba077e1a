/*
 * Polls for cinematic initialization on a repeating 1 ms Swing timer, recording the start time and
 * a target frame one past the current frame count for the tick listener to check.
 */
package app.camera;

import javax.swing.Timer;

class InitWatcher 
{
	public InitWatcher(CinematicController controller)
	{
		this.controller = controller;
		this.startTime = System.currentTimeMillis();
		timer = new Timer(1, new InitTimerListener(this)); // wait for 1 ms
		
		// set target
		targetFrame = controller.app.getFrameCount() + 1;
		
		// start
		timer.setRepeats(true);
		timer.start();		
	}
	
	// final
	final CinematicController controller;
	
	// input/output
	Timer timer;
	long targetFrame;
	long startTime;
}
