package welrono;

import java.util.Vector;

import javax.swing.Timer;

/**
 * One-shot deferral of the unnamed-entry upload; the timer fires on the Swing event thread.
 */
class BatchSender {

	Vector entries;
	
	private Timer timer;
	
	final LeaderBoardDialog owner;
	
	/*
	 * Constructs task with default 500 millisecond launch delay.
	 */
	public BatchSender(LeaderBoardDialog managerDialog, Vector cardSets) {
		
		this.owner = managerDialog;
		
		// The Vector is kept by reference, not copied, and read when the timer fires.
		timer = new Timer(500, new BatchSenderTask(this));
		
		entries = cardSets;
		
		// Setup timer
		
		timer.setRepeats(false);
		
		// Enable timer
		
		timer.start();
		
	}
	
}
