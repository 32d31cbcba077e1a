package app.track;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.media.Time;
import javax.swing.Timer;

/**
	Implements an action handler that executes playback to an 
	animation panel.
	
	When sound is active and the track is loaded, each timer tick 
	only advances once the track position has reached the next 
	sample time; otherwise the delay is derived from the fixed 
	tempo.
*/
class PlaybackTimer implements ActionListener {
	
	/** Timer delay interval in milliseconds. */
	private int delay;
	
	/** Next sample time the track must reach before a step. */
	private Time nextTime;
	
	/** Timer activity control. */
	private Timer timer;

	/** Owner panel. */
	final AnimationPanel owner;
	
	/** Synch flag. */
	private boolean busy;
	
	/** Current tick time. */
	private Time tickTime;
	
	/** Playback tick index. */
	private int tickIndex;
	
	/** In tick handler flag. */
	private boolean inTick;
	
	/**
		Public constructor.
	*/
	public PlaybackTimer(AnimationPanel owner) {
		/** Record the host. */
		this.owner = owner;
		/** Set the default delay. */
		delay = 500;
		/** Clear the busy flag. */
		busy = false;
		/** Clear the tick time. */
		tickTime = null;
		/** Clear the tick index. */
		tickIndex = -1;
		/** Clear the in tick flag. */
		inTick = false;
		/** Bind the timer. */
		timer = new Timer(0, this);
	}
	
	/**
		Action handler executes the "step".
		
		The tick index increments on each entry and wraps at the 
		change count of the drill.
	*/
	@Override
	public synchronized void actionPerformed(ActionEvent e) {
		/** Do nothing if busy or already inside a tick. */
		if(busy | inTick) {
			// A tick that arrives while a restart is under way or another tick is still running is
			// dropped, not queued.
			return;
		}
		/** Set the in tick flag. */
		inTick = true;
		/** Compute timer intervals when audio is active. */
		if(owner.soundButton.isSelected()) {
			// With audio on, the track position paces the steps: a tick only proceeds once the
			// position reaches nextTime, so the 10 ms timer mostly polls.
			if(owner.trackLoader.isLoaded()) {
				/** If the value of the track is not yet at
					the value corresponding to the timer trick,
					silently return until our next cycle. */
				if(!(owner.trackLoader.getPosition().getSeconds() >= 
						nextTime.getSeconds())) {
					/** Clear the in tick flag before quitting. */
					inTick = false;
					/** Just return at this point. */
					return;
				} else {
					/** Iterate the next time. */
					nextTime = new Time(owner.drill.getSync().nextSample());
				}
			}
		}
		/** Increment the tick index. */
		tickIndex++;
		/** If the tick index exceeds the number of animation changes
			reset it. */
		if(tickIndex >= owner.drill.getChangeCount()) {
			// Wrapping to 0 is what advances pos below, so one position spans getChangeCount()
			// ticks.
			tickIndex = 0;
		}
		/** Fetch the current animation position.  The position should
			increment if the tick index has been reset. */
		int pos = owner.currentPosition;
		// The first tick after startTimer also moves the position, because startTimer sets
		// tickIndex to -1 and the increment makes it 0.
		if(tickIndex == 0)
			pos+= 1;
		/** Update the display while the position is inside the
			range. */
		if( pos >= owner.getStartPosition() && 
				pos <= owner.getEndPosition()) {
			/** Pass the position together with the tick index
				and the change count. */
			owner.eventSource.trackPanel.selectRange( pos, tickIndex, owner.drill.getChangeCount() );
		} else {
			/** If looping, rewind.  
				Otherwise simply reset. */
			if(owner.loopButton.isSelected()) {
				/** Notify the panel. */
				owner.notifyTimeChanged();
				/** Rewind to the starting position. */
				owner.eventSource.trackPanel.selectRange(owner.getStartPosition(), tickIndex, owner.drill.getChangeCount() );
				/** Recompute the time. */
				if(owner.soundButton.isSelected()) {
					// The track is stopped before computeTickTime repositions it, then replayed
					// from the loop start unless the display is visible.
					owner.trackLoader.stop();
					computeTickTime();
					if(!owner.isDisplayVisible())
						owner.trackLoader.play();
				}
			} else {
				/** Reset the segment. */
				owner.reset();
			}
		}
		/** Reset the in tick flag. */
		inTick = false;
	}
	
	/** 
		Compute the next tick time for the loaded sample 
		item
	*/
	private void computeTickTime() {
		// Each selected playback offset skips one full set of change-count samples; for example
		// index 2 with 4 changes skips 8 samples.
		int index =0;
		/** Number of samples to skip for the selected playback
			offset. */
		index = owner.playbackControl.getSelectedIndex()*owner.drill.getChangeCount();
		/** Advance the sample track the indicated number
			of steps as the current next time value. */
		double timestep = owner.drill.getSync().startPlayback();
		// Each nextSample call advances the sync track, so nextTime ends as the sample reached
		// after index steps.
		for(int i = 0; i < index; i++) {
			timestep = owner.drill.getSync().nextSample();
		}
		/** Set the next time value. */
		nextTime = new Time(timestep);
		/** Set the time of the loader. */
		if(index == 0) {
			/** Seek time is zero we set it there. */
			tickTime = new Time(0.0);
		} else {
			/** Set the current tick time from the next time. */
			tickTime = new Time(timestep);
		}
		/** Position the track loader. */
		owner.trackLoader.setPosition(tickTime);
	}

	/** 
	 	Restart the timer. 
	*/
	final void restartTimer() {
		// Does nothing unless play is selected; busy stays set until startTimer clears it, or
		// stays set if the display is visible.
		if(owner.playButton.isSelected()) {
			/** Set the busy flag. */
			busy = true;
			/** Set the delay.  If audio is enabled this will be 
				small. */
			if(owner.soundButton.isSelected()) {
				/** Short delay while the audio drives the timing. */
				delay = 10;
				/** Compute the tick time. */
				computeTickTime();
				/** Do not start the track while the display is
					visible. */
				if(owner.isDisplayVisible())
					return;
				/** Start playing the sound. */
				owner.trackLoader.play();
				/** Fast mode runs at four times the fixed 
					tempo. */
			} else if(owner.fastButton.isSelected()) {
				// For example a fixedTempo of 120 gives 1000/480*60 = 125 ms per beat, and 31 ms
				// per change with 4 changes; the integer division truncates.
				delay = new Double(
					((1000.0/(owner.drill.fixedTempo*4))*60)
						).intValue();
				/** Divide the beat interval among the 
					changes. */
				delay = delay/owner.drill.getChangeCount();
			} else {
				/** Otherwise, set to the computed value. */
				delay = new Double(
					((1000.0/(owner.drill.fixedTempo))*60)
						).intValue();
				/** Divide the beat interval among the 
					changes. */
				delay = delay/owner.drill.getChangeCount();
			}
			/** Schedule timer. */
			startTimer();
		}
	}
	
	/**
		Start the timer.
	*/
	public void startTimer() {
		/** Clear tick index. */
		tickIndex = -1;
		/** Set the delay. */
		timer.setDelay(delay);
		/** Start it. */
		timer.start();
		/** Clear the busy flag. */
		busy = false;
	}
	
	/** 
		Stop the timer. 
	*/
	final void stopTimer() {
		/** Timer should be stopped. */
		busy = true;
		/** Stop the timer. */
		timer.stop();
		/** Stop the track loader. */
		owner.trackLoader.stop();
		/** Reset the tick index. */
		tickIndex = -1;
		/** Restore the default delay. */
		delay = 500;
	}
}
