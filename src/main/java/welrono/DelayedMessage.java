package welrono;

import javax.swing.Timer;

/**
 * Issues the request with the given id after a single 500 ms delay on the Swing event thread.
 */
class DelayedMessage {
	
	long messageId;
	
	private Timer timer;
	
	final LeaderBoardDialog owner;
	
	/*
	 * Constructs task with default 500 millisecond launch delay and issues specified 
	 * message as final operation.
	 */
	public DelayedMessage(LeaderBoardDialog process, long messageId) {
		
		this.owner = process;
		
		// Create timer
		
		timer = new Timer(500, new DelayedMessageTask(this));
		
		this.messageId = messageId;
		
		// Setup timer
		
		timer.setRepeats(false);
		
		// Enable timer
		
		timer.start();
		
	}
	
}
