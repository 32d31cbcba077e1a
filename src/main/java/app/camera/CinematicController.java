/*
 * Wraps a jME Cinematic in a small state machine. It stays IDLE until an InitWatcher sees the
 * cinematic initialized and moves it to READY, is BUILDING while events are added, then BUILT,
 * after which it can be played, paused, resumed and disposed. Each state change is reported to the
 * listener as an ActionEvent whose id is the new state code.
 */
package app.camera;

import com.jme3.cinematic.Cinematic;
import com.jme3.cinematic.events.CinematicEvent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class CinematicController 
{
	public static int STATE_IDLE  = 0;
	public static int STATE_READY = 1;
	public static int STATE_BUILDING = 2;
	public static int STATE_BUILT = 3;
	
	private int state = STATE_IDLE;
	private float savedTime = 0;
	
	AppConfig app;
	Cinematic cinematic;
	ActionListener listener = null;
	
	void setState(int state)
	{
		// Repeating the current state is ignored, so the listener hears each change once.
		if(this.state == state) return; // set again to the same value
		this.state = state;
		listener.actionPerformed(new ActionEvent(this, state, ""));
	}

	
	public CinematicController(AppConfig app, ActionListener listener)
	{
		// cinematic settings
		this.cinematic = new Cinematic(app.rootNode, 1800);
		this.app = app;
		
		// initialize cinematic
		cinematic.initialize(app.getStateManager(), app);
		// The listener is set before the watcher starts, because each watcher tick treats a null
		// listener as a cancelled context.
		this.listener = listener;
		
		// Init watcher
		new InitWatcher(this);
	}
				
	///////////////////////////////////////////////////////
	//  Set up
	
	public void setBuilding(boolean on) throws Exception
	{
		if(on)
		{
			// Building can only begin from READY, while ending a build has no such check.
			if(state != STATE_READY) throw new Exception("RVCinematic is not initialized.");
			setState(STATE_BUILDING);
		}
		else
			setState(STATE_BUILT);
	}
	
	///////////////////////////////////////////////////////
	//  Cinematic control
	
	public void start() throws Exception
	{
		if(state != STATE_BUILT) throw new Exception("RVCinematic is not built.");
		app.getStateManager().attach(cinematic);
		cinematic.play();
	}
	
	public void dispose()
	{
		// Outside BUILT, dispose, pause and resume quietly do nothing, while start and addEvent
		// throw.
		if(state != STATE_BUILT) return;
		
		listener = null;
		app.getStateManager().detach(cinematic);
		cinematic.stop();
	}
	
	public void pause()
	{
		if(state != STATE_BUILT) return;
		// The playback time is kept so resume can restore it: pausing at 12.5 s makes resume set
		// 12.5 s before playing.
		this.savedTime = cinematic.getTime();
		cinematic.pause();
	}
	
	public void resume()
	{
		if(state != STATE_BUILT) return;
		cinematic.setTime(savedTime);
		cinematic.play();
	}
	
	public void addEvent(float seconds, CinematicEvent event) throws Exception
	{
		if(state != STATE_BUILDING) throw new Exception("RVCinematic is not ready to build.");
		cinematic.addCinematicEvent(seconds, event);
	}

}
