/*
 * Keeps a 3D view in step with the pages of a Drill and schedules timed playback across a range of
 * pages. Request methods, setPosition and setMode only set flags. tick() later consumes them: it
 * first drains queued notes into pooled "active" sprites, then rebuilds note sprites, overlays,
 * cursor and camera for the current page. renderRange works under the view's render lock and
 * schedules camera, prop, spotlight and performer events at cumulative beat times. Sprites that
 * leave the page are kept in a cache keyed by performer id and reused. Sprites from queued notes
 * are recycled through a pool until resetAll or loadFabric removes them from the view.
 */
package app.realview;

import app.camera.AppConfig;
import app.camera.CameraState;
import app.camera.ItemList;
import app.camera.ListItem;
import app.camera.PerformerList;
import app.camera.RVPerformer;
import app.camera.WorldListener;
import app.coords.Vector2;
import app.drill.Annotation;
import app.drill.CastMemberList;
import app.drill.CoverHandle;
import app.drill.Drill;
import app.drill.Element;
import app.drill.ElementList;
import app.drill.EventElement;
import app.drill.Page;
import app.drill.Performer;
import app.drill.PerformerVisuals;
import app.events2.MoveCameraEvent;
import app.events2.MovePropEvent;
import app.events2.MoveSpotlightEvent;
import app.graph.HighlightList;
import app.graph.PathList;
import app.core.AppWindow;
import app.view.EventBus;
import config.FileUtils;

import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.ConcurrentLinkedQueue;

public class SceneDirector 
{
	/**
	 * Timing modes. syncNone gives zero lead offsets and renderRange uses four times the fixed
	 * tempo. syncFabric takes per-beat deltas from the fabric's sync data. Any other value uses
	 * 60/fixedTempo seconds per count.
	 */
	public static int syncNone=1, 
					   syncFabric=2, 
					   syncBeat=3;

	/**
	 * Playback states understood by setMode. Only statePlay turns note collection on.
	 */
	public static int stateNone=-1,
					   statePlay=1,
					   stateStop=2,
					   stateHold=3;

	/**
	 * Static, so every SceneDirector shares it. startLoad stores the mode here and endSuspend
	 * restores it.
	 */
	private static int savedState=stateStop;
		
	AppConfig view;
	private Drill fabric;
	
	AppWindow settings;
	
	private EventBus viewport;

	/**
	 * Sprites for the performers of the current page, rebuilt by refreshSprites.
	 */
	PerformerList noteSprites;
	private ItemList overlays;

	/**
	 * Sprites shown for queued notes. clearActiveSprites returns them to spritePool instead of
	 * removing them from the view.
	 */
	PerformerList activeSprites;
	private Annotation selectedNotes;

	/**
	 * position and lastPosition both start at -1, so refreshFrame does nothing until setPosition
	 * or a pending flag changes that.
	 */
	private int position=-1;
	private boolean showBeats=true;
	private boolean showNotes=true;
	
	private boolean suspended=false;
	private boolean updating=false;
	  
	/**
	 * Start time of the most recent camera move in renderRange. It keeps later camera moves from
	 * starting earlier than it.
	 */
	private float lastOffset=0.0f;
	
	private int syncMode=syncBeat;
	private int lastPosition=-1;
	
	private int mode=-1;
	/**
	 * collectingNotes decides whether drainIncomingNotes shows queued notes. When filterNotes is
	 * false, refreshSprites hides performers that are in the selection.
	 */
	boolean collectingNotes=false,
			filterNotes=true;
	/**
	 * Set by the request methods and by resetAll. refreshFrame consumes refreshPending and
	 * resetPending, and updateOverlays consumes overlaysPending.
	 */
	private boolean refreshPending=false, 
					resetPending=false, 
					overlaysPending=false;
	private boolean effectsEnabled=true;
	/**
	 * Set with resetPending by requestFullRefresh. After the rebuild, tick hides the note sprites
	 * and queues one more refresh.
	 */
	private boolean flushPending=false;
  
	//threadsafe dynamic data...
	private final ConcurrentLinkedQueue incomingQueue=new ConcurrentLinkedQueue();
	/**
	 * Sprites released by clearActiveSprites, which acquireSprite polls before it creates new
	 * ones.
	 */
	private final ConcurrentLinkedQueue spritePool=new ConcurrentLinkedQueue();
	/**
	 * Keyed by the decimal string of the performer id, so a performer that reappears gets its old
	 * sprite back.
	 */
	private final Hashtable spriteCache=new Hashtable();
  
	/**
	 * Identity marker placed in incomingQueue. It is compared by reference, so no real note can
	 * match it.
	 */
	private final Performer sentinelNote=new Performer();
  
	private PerformerVisuals overrideFrame=null;
	
	boolean showSkyCam=true;
	
	/**
	 * Registered with the view by the constructor.
	 */
	private WorldListener frameListener=new GraphicsCardLogHandler(this);
	
	ActionListener callbackListener=new BooleanActionListener(this);
  
	/**
	 * Wires the director into the view: it creates the sprite, selection and overlay lists, reads
	 * the ShowRealViewSkyCam display setting (default true), and registers the world listener and
	 * the overlay list with the view.
	 */
	public SceneDirector(AppConfig view, 
						 AppWindow settings, 
						 Drill fabric, 
						 EventBus viewport)
	{
		this.view=view;
		this.fabric=fabric;
		this.settings=settings;
		this.viewport=viewport;
    
		
	    noteSprites=new PerformerList(this.view);
	    selectedNotes=new Annotation();
	    
	    activeSprites=new PerformerList(this.view);
	    overlays=new ItemList(this.view);
	    
	    showSkyCam=settings.getAppSettings().getDisplayBool("ShowRealViewSkyCam", true);

	    view.addWorldListener(frameListener);
	    view.addOverlays(overlays);
	}
	
	//------------------------------------------------------------
	//Removes the active sprites when stopped...
	//------------------------------------------------------------
	private void clearActiveSprites()
	{
	  // Each sprite is stopped before it is pooled, so a reused sprite does not carry on an
	  // earlier move.
	  for(RVPerformer item : (java.util.List<RVPerformer>) activeSprites)
	    {
			item.stopMoving(false);
			spritePool.add(item);
	    }
	  
	  activeSprites.removeAllElements();
	}
  
	//------------------------------------------------------------
	//Takes a sprite from the pool, or creates one when the pool is empty
	//------------------------------------------------------------
	private RVPerformer acquireSprite(Performer reference)
	{
		RVPerformer item;
		
		PerformerVisuals frame=reference.getOverlayExpression();
		
		if(spritePool.isEmpty())
		{
			if(frame==null)frame=fabric.getVideoSettings();
			frame=new PerformerVisuals(frame);
			frame.setBodyTypeId(1000);
			frame.setEquipmentType(1);
			frame.setHatType(0);
			item=new RVPerformer(view, reference.getPerformerId(), frame, reference.position, false, false);
			view.addSprite(item, false);
		}
		else
		{
			item=(RVPerformer)spritePool.poll();
			item.setPerformerId(reference.getPerformerId());
			item.moveTo(reference.position,false);
		}
		
		activeSprites.add(item);
		return(item);
	}
  
	//------------------------------------------------------------
	//Shows the queued notes as active sprites
	//------------------------------------------------------------
	private void drainIncomingNotes()
	{
		// While collection is off, any sprites still shown are returned to the pool, and the queue
		// is left untouched for later.
		if(!collectingNotes)
		{
			clearActiveSprites();
			return;
		}

		PerformerVisuals frame=null;
		RVPerformer item;
		Performer reference;
	  
		// Only the notes queued at this moment are handled. Notes added while the loop runs wait
		// for the next tick.
		Vector incoming=new Vector();
	  
		while(!incomingQueue.isEmpty())incoming.add((Performer)incomingQueue.poll());
	  
		for(Object candidate : incoming)
		{
			reference=(Performer)candidate;
			// A sentinel clears everything placed earlier in the batch. For example, the queue [A,
			// sentinel, B, C] shows only B and C, and B reuses the sprite that A had just
			// released.
			if(reference==sentinelNote)
			{
				clearActiveSprites();
				continue;
			}
		  
			item=acquireSprite(reference);

			//Presenter info from selection if it's there
			frame=null;
			// With no selection the look comes from overrideFrame or the fabric's video settings.
			// With a selection it comes from the matching selected note. With no match, frame
			// stays null and the sprite keeps the look it had from acquireSprite.
			if(selectedNotes.isEmpty()) // Normal mode
			{
				if(overrideFrame!=null)
					frame=overrideFrame;
				else
					frame=fabric.getVideoSettings();
			}
			else //Note mode...
			{
				Performer match=selectedNotes.findMatch(reference);
				if(match!=null)frame=match.getOverlayExpression();
			}

			if(frame!=null)
			{
				item.setBodyId(frame.getBodyTypeId(), false);
				item.setLeftAnim(frame.getEquipmentType(), false);
				item.setRightAnim(frame.getHatType(), false);
				item.setHipAngle(reference.getHeadingRadians(), false);
				item.startUpperAnim(frame.getBodyMovement());
				item.startIdleAnim(frame.getEquipmentMovement());
			}
		}
	}
  
	private boolean isNoteSelected(int performerId)
	{
		if(selectedNotes.isEmpty())return(false);
		return(selectedNotes.findAt(performerId)!=null);
	}
  
	/**
	 * When purge is set, every current sprite moves to the cache and the list is emptied. Each
	 * performer on the page then either hides its sprite or gets one, taken from the list, the
	 * cache or newly created, and the sprite is restyled from the performer's overlay frame.
	 */
	private void refreshSprites(Page reference, boolean purge)
	{
		if(purge)
		{
			//Move all sprites to the cache for review/reuse
			for(RVPerformer candidate : (java.util.List<RVPerformer>) noteSprites) 
				spriteCache.put(""+candidate.getPerformerId(), candidate);
			noteSprites.removeAll(false,false); //Clear Out Old Sprites...
		}
	  
		CastMemberList castList=this.fabric.getCastList();
	  
		noteSprites.sort();
		
		//Now update the matching sprites or create new ones
		boolean isSelected;
		RVPerformer sprite;
		short performerId;
	  
		for(Object candidate : reference)
		{
			Performer performer=(Performer)candidate;
		  
			performerId=performer.getPerformerId();
			sprite=noteSprites.findById(performerId);
			isSelected=false; //assume it's not selected, then test it...
			// Selected performers are hidden only while filterNotes is false, that is, in
			// statePlay.
			if(!this.filterNotes) isSelected=isNoteSelected((int)performerId);
			else isSelected=false; //overrides other setting...
  
			PerformerVisuals frame=performer.getOverlayExpression();
			
			// A performer without an overlay frame is excluded below.
		  
			//Remove Excluded Item
			if(isSelected || (frame==null) || performer.isHidden())
			{
				//if sprite exists hide it...
				if(sprite!=null)
				{
					sprite.stopMoving(false);
					spriteCache.put(""+performerId, sprite);
				}
				noteSprites.remove(performerId, false, false);
				continue;
			}

			//Draw the sprites at the correct location...
			Vector2 position=performer.position;
			if(sprite==null)
			{
				// A cached sprite is put back into the list before it is restyled below.
				sprite=(RVPerformer)spriteCache.remove(""+performerId);
				if(sprite!=null)noteSprites.addPerformer(sprite);
			}
			
			if(sprite==null)
				sprite=noteSprites.create(performerId, frame, position, this.showNotes, false);
			else
			{
				//Reset the sprite style...
				sprite.moveTo(position,false);

				sprite.setBodyId(frame.getBodyTypeId(), false);
				sprite.setBodyId(frame.getBodyTypeId(), false);
				sprite.setRightAnim(frame.getHatType(), false);
				sprite.setLeftAnim(frame.getEquipmentType(), false);
			}
			sprite.setHipAngle(performer.getHeadingRadians(), false);
			sprite.idle(false);
		  	
			// A body movement of 0 or less plays the stand style over 0.25 and also starts upper
			// animation 0. Values from 1 to 499 start only the upper animation, and 500 or more
			// start neither.
			if(frame.getBodyMovement()<=0)sprite.playStance(frame.getStandStyle(),0.25f);
			if (frame.getBodyMovement() < 500) sprite.startUpperAnim(frame.getBodyMovement());

			// Equipment movements strictly between 1002 and 2500 are replaced by 1000. For example
			// 1500 gives 1000, while 1002 and 2500 pass through unchanged.
			if(frame.getEquipmentMovement()>1002 && frame.getEquipmentMovement()<2500)
			    sprite.startIdleAnim(1000);
			else
			    sprite.startIdleAnim(frame.getEquipmentMovement());
			  	
			// The idle animation depends on the performer's position in the cast list and on its
			// symbol.
			sprite.setIdleAnim(castList.indexOfCast(performerId), performer.getSymbol(), false);
		}
	}

	private void updateOverlays(Page reference)
	{
		EventElement wallObject;
		Vector2 position;
		ListItem item;
		short id;
	 
		// A pending overlay refresh archives every item first, so the loop below re-adds them. The
		// flag is cleared even when effects are off.
		if(this.overlaysPending)
			this.overlays.archiveAll(false);
		this.overlaysPending=false;
	  
		ElementList items=reference.getWalls();
	  
		// Only event elements and cover handles become overlay items. Event elements also take
		// their angle, and cover handles only their position.
		if(effectsEnabled) for(Element object : items)
		{
			if (object.hasFlag(EventElement.TYPE)) 
			{ 
				wallObject = (EventElement) object;
				id = wallObject.getId();
				item = overlays.findById(id);
				
				if(item == null) item = this.overlays.addItem(wallObject,false);
				
				position=wallObject.locate(reference);
				item.setPosition(position.x, position.y, false);
				item.setAngle(wallObject.angle,false);
			}
			else if (object.hasFlag(CoverHandle.TYPE)) 
			{
				CoverHandle wallObject2 = (CoverHandle) object;
				id = wallObject2.getId();
				item = overlays.findById(id);
				if (item == null) item = this.overlays.addRecord(wallObject2,false);
				
				position = wallObject2.locate(reference);
				item.setPosition(position.x, position.y, false);
			}
		}
	}
  
	private void updateCursor(Page reference)
	{
		short highlightId=fabric.getHighlightId();
		// -1 means no highlighted performer. If the highlighted performer is not on this page, the
		// cursor is shown but stays where it was.
		if(highlightId!=-1)
		{
			view.setCursorVisible(true, false);
		  
			Performer performer=reference.getPerformer(highlightId);
			if(performer!=null)
				view.setCursorPosition(performer.position.x, performer.position.y,false);
		}
		else view.setCursorVisible(false, false);
	}

	//------------------------------------------------------------
	//SkyCam
	//------------------------------------------------------------
	private void updateSkyCam(Page reference)
	{
		CameraState camView=reference.getExtraData();
		if(camView!=null)view.setCamera(camView,false);
	}
  
	//------------------------------------------------------------
	//Rebuilds the scene for the current page when needed
	//------------------------------------------------------------
	private void refreshFrame()
	{
		// Nothing is rebuilt for an unchanged position unless a refresh or reset is pending.
		if((lastPosition==position) && !refreshPending && !this.resetPending) return;
		this.refreshPending=false;
		lastPosition=position;
		  
		Page frame=fabric.getPage(lastPosition);
		// resetPending is cleared only after a page is found, so a missing page leaves the purge
		// pending for the next call.
		if(frame==null) return;

		boolean fullRefresh=this.resetPending;
		this.resetPending=false;
	  
		refreshSprites(frame,fullRefresh);
		updateOverlays(frame);
		updateCursor(frame);
		if(this.showSkyCam)updateSkyCam(frame);
	}
  
	//=================================================
	// Update methods
	//=================================================
	final void tick()
	{
		// While the view is inactive or suspended, the queue and the pending flags are kept until
		// a later tick.
		if(!view.isActive() || suspended) return;

		drainIncomingNotes();
		refreshFrame();
	  	  
		// The flush runs after refreshFrame, so the hide and the second refresh follow a full
		// rebuild.
		if(flushPending) 
		{
			flushPending=false;
			noteSprites.setVisible(false);
			refreshPending=true;
		}
	}
	//=================================================
	// External Settings
	//=================================================
	public void requestRefresh()
	{
		refreshPending=true;
	}
	/**
	 * The next refreshFrame purges all note sprites into the cache before rebuilding, and tick
	 * then runs the flush step.
	 */
	public void requestFullRefresh()
	{
		resetPending=true;
		flushPending=true;
	}
	public void requestOverlayRefresh()
	{
		overlaysPending=true;
	}
  
	public void setPosition(int position)
	{
		this.position=position;
		this.refreshPending=true;
	}
  
	/**
	* Switches note capture on or off for the given state
	**/
	public void setMode(int newMode)
	{
		if(mode==newMode)return;
		mode=newMode;
		if(newMode==statePlay)
		{
		    collectingNotes=true;
		    filterNotes=false;
		}
		if(newMode==stateStop)
		{
		    collectingNotes=false;
		    filterNotes=true;
		}
		if(newMode==stateNone)
		{
		    collectingNotes=false;
		    filterNotes=true;
		}
		if(newMode==stateHold)
		{
		    collectingNotes=false;
		    filterNotes=true;
		}
		requestRefresh();
	}
	
	public void addNotes(PathList notes) 
	{
	    // The sentinel goes in ahead of the notes, so the drain clears the sprites of earlier
	    // notes before it shows these.
	    if (notes.isEmpty() || !notes.isDrawn()) return;
	    this.addSentinel();
	    for(Performer note : notes) {
	        incomingQueue.add(note);
	    }
	}
	
	public void addSentinel()
	{
		incomingQueue.add(sentinelNote);
	}
  
	public void setSelection(HighlightList selection)
	{
		// A non-null selection is added to the existing one. Only null empties it.
		if(selection!=null)
			for(Performer note : selection)
				selectedNotes.add(note);
		else selectedNotes.removeAllElements();
	}
  
	public void clearSelection()
	{
		setSelection((HighlightList)null);
	}
  
	public void setOverrideFrame(PerformerVisuals frame)
	{
		overrideFrame=frame;
	}

	public void clearOverrideFrame()
	{
		overrideFrame=null;
	}
	
	/**
	* Used to push changes over pages...
	**/
	private void linkNotes(Drill to)
	{
		PerformerVisuals originalFrame;
		Performer originalNode;
		Performer node=null;
		Page page;

		page=to.getPage(0);
		for(Object sourceNode : page)
		{
			originalNode=(Performer)sourceNode;
			for(int ndx=1;ndx<to.getPageCount();ndx++)
			{
				page=to.getPage(ndx);
				node=page.findById(originalNode.getPerformerId());
			  
				if(node==null) break; //Early cancel for sprite
				else if(node.hasOverlayExpression())
				{
					originalFrame=originalNode.getOverlayExpression();
					node.replaceExpression(node.getOverlayExpression().diffFrom(originalFrame));
				}
				originalNode=node;
			}
		}
	}
	
	/**
	* Used to push changes over pages...
	**/
	private void linkNoteChain(Drill currentFabric, int cueIndex, short performerId, boolean clearAll)
	{
		float faceAngle, lowerAngle;

		Page frame=currentFabric.getPage(cueIndex);
		if(frame==null)return;
		Performer performer=frame.findById(performerId);
		if(performer==null) return;
	  
		// On page 0 the overlay is seeded from the performer's own expression, which is created
		// from the video settings if absent. The walk pace defaults to 1.
		if(cueIndex==0)
		{
			if(!performer.hasExpression())
				performer.replaceExpression(new PerformerVisuals(performer,currentFabric.getVideoSettings()));
	       
			performer.setOverlayExpression(performer.getExpression());
			if(!performer.getOverlayExpression().hasWalkPace())
					performer.getOverlayExpression().setWalkPace(1);
		}
      
	    PerformerVisuals frameA=new PerformerVisuals();
	    
	    Performer nextPerformer;
	    Performer previousPerformer=null;
		
	    faceAngle=0.0f;
	    lowerAngle=0.0f;
	    
	    //=========================================
	    //Starting with the current frame
	    //work forwards merging data with
	    //performer chain...
	    //=========================================
	    for(int ndx=cueIndex;ndx<currentFabric.getPageCount();ndx++)
	    {
	        frame=currentFabric.getPage(ndx);
	        nextPerformer=frame.findById(performerId);
	      
	        if(nextPerformer!=null)
	        {
	            frameA=nextPerformer.copyExpression();
			  
	            //Stop at the first frame that can't be merged, unless all are relinked
	            if(previousPerformer!=null && !frameA.mergeFrom(previousPerformer.getOverlayExpression(), false) && !clearAll) break;
	            nextPerformer.setOverlayExpression(frameA);
			  
	            //Set the param bits from the walk pace and stand style
	            if(frameA.getWalkPace()==3) nextPerformer.setParamBits(6);
	            else if(frameA.getWalkPace()==2) nextPerformer.setParamBits(4);
	            else if((frameA.getStandStyle()==2) || (frameA.getStandStyle()==3)) 
	            	nextPerformer.setParamBits(2);
	            else nextPerformer.setParamBits(0);
	        
	            
	            //Update stand/facing Angle
				if((frameA.getFaceStyle()==2) || (ndx==0))
					faceAngle=frameA.getFaceAngle();
				else if((previousPerformer!=null) && (!previousPerformer.position.isEqualTo(nextPerformer.position)))
					faceAngle=(float)Math.PI-previousPerformer.position.angleTo(nextPerformer.position)-(float)(Math.PI/2.0);
				nextPerformer.setHeadingFromRadians(faceAngle, viewport);
	        
				//Update Lower Body Angle
				if(frameA.getLowerBodyFaceStyle()==2 || (ndx==0))
					lowerAngle=frameA.getLowerBodyFaceAngle();
				else if ((previousPerformer!=null) && (!previousPerformer.position.isEqualTo(nextPerformer.position)))
					lowerAngle=(float)Math.PI-previousPerformer.position.angleTo(nextPerformer.position)-(float)(Math.PI/2.0);
			 
				//Reset for next loop
				previousPerformer=nextPerformer;
	        }
	    }
	    requestRefresh();
	}

	/**
	* Links the performer chains of every page of the given drill
	**/
	public void linkFabric(Drill drill)
	{
		// Every performer on page 0 gets a full relink with clearAll, so no chain stops at a
		// failed merge. The page-to-page diffs are then applied.
		Page page=drill.getPageCount()>0 ? drill.getPage(0) : null;
		if(page==null) return;
		
		for(Object sourcePerformer : page)
			linkNoteChain(drill,0,((Performer)sourcePerformer).getPerformerId(), true);
	  
		linkNotes(drill);
	}
	
	//=================================================
	//Animation specific preferences in this section
	//=================================================

	private void applyBeatTiming(PerformerVisuals frame)
	{
	}
  
	private void applyBarTiming(PerformerVisuals frame)
	{
	}
  
	//-------------------------------------------------------------
	//Sets the frame's move offsets for the current sync mode
	//--------------------------------------------------------------
	private void applyTiming(int beat, PerformerVisuals frame)
	{  
		if(frame==null)return;
		if(frame.hasFaceMoveCounts())
		{
			if(syncMode==syncNone) frame.faceAngleOffset=0.0f;
			else if(syncMode==syncFabric)
				frame.faceAngleOffset=(float)fabric.getSync().getDelta(
					beat-frame.getFaceMoveCounts(),beat);
			else frame.faceAngleOffset=60f/(float)fabric.fixedTempo*frame.getFaceMoveCounts();
		}
		if(frame.hasEquipmentMoveCounts())
		{
			if(syncMode==syncNone) frame.bodyAngleOffset=0.0f;
			else if(syncMode==syncFabric)
			{
				frame.bodyAngleOffset=(float)fabric.getSync().getDelta(
					beat-frame.getEquipmentMoveCounts(),beat);
				applyBeatTiming(frame);
			}
			else
			{
				frame.bodyAngleOffset=60f/(float)fabric.fixedTempo*frame.getEquipmentMoveCounts();
				applyBeatTiming(frame);
			}
		}
		if(frame.hasBodyMoveCounts())
		{
			if(syncMode==syncNone) frame.lowerBodyFaceAngleOffset=0.0f;
			else if(syncMode==syncFabric)
			{
				frame.lowerBodyFaceAngleOffset=(float)fabric.getSync().getDelta(
					beat-frame.getBodyMoveCounts(),beat);
				applyBarTiming(frame);
			}
			else
			{
				frame.lowerBodyFaceAngleOffset=60f/(float)fabric.fixedTempo*frame.getBodyMoveCounts();
				applyBarTiming(frame);
			}
		}
	}
  
	//---------------------------------------------------------------------------
	//Time offset for the given number of counts before the beat
	//---------------------------------------------------------------------------
	private float beatOffset(int index, int last)
	{
	    float timing=0.0f;
		int interval;
	    // The sign of last is dropped because camera zooms use negative values for counts. With
	    // last = -2 at tempo 120 in fixed mode, the result is 1.0 second.
	    interval=Math.abs(last);
	    if(syncMode==syncNone)             timing=0.0f;
	    else if(syncMode==syncFabric)        timing=(float)fabric.getSync().getDelta(index-interval,index);
	    else timing=(60f/(float)fabric.fixedTempo)*interval;
	  	
		return (timing);
	}
	
	//---------------------------------------------------------------------------
	//This function schedules the camera move for the page...
	//---------------------------------------------------------------------------
	private void scheduleCue(int index, float timing, Page frame)
	{
		float totalTime, inc=0f, total=0f;
		
		CameraState camView=frame.getExtraData();
		
		if(camView==null)return;
		
		// A negative zoom is a lead measured in counts, and a non-negative zoom is a lead in
		// seconds. With timing 4.0 and zoom -2 at tempo 120 the move starts at 3.0, or at
		// lastOffset if that is later. The lead also becomes the move's duration.
		if (camView.zoom < 0)
		{
			totalTime=Math.max(timing-beatOffset(index,(int)camView.zoom), lastOffset);
			inc=beatOffset(index, (int)camView.zoom);
		}
		else
		{  		
			totalTime=Math.max(timing-camView.zoom, lastOffset);
			inc=camView.zoom;
		}
		
		this.view.schedule(totalTime, new MoveCameraEvent(view, camView, inc));
		lastOffset=totalTime;
	}
	
	//---------------------------------------------------------------------------
	//This functions schedules all the overlay movements...
	//---------------------------------------------------------------------------
	private void scheduleEffects(float timing, Page reference, float inc)
	{
		//Find associate wall object and optionally read move instruction
		Vector2 position=null;
		EventElement wallObject=null;
		float angle=0.0f;
		
		for(ListItem item : overlays)
		{
			// Anchored items follow their anchor with angle 0. Other items need an event element
			// with the same id on this page.
			if(item.isAnchored())
			{
				position=item.getAnchor().locate(reference);
				angle=0.0f;
			}
			else
			{
				wallObject=null;
				if(!(reference.getWalls().findById((short)item.getId())!=null)) return;
				if(reference.getWalls().findById((short)item.getId()).hasFlag(EventElement.TYPE))
					wallObject=(EventElement)reference.getWalls().findById((short)item.getId());
				if(wallObject==null)return;

				position=wallObject.locate(reference);
				angle=wallObject.angle;
			}
			this.view.schedule(timing,new MovePropEvent(view,item,position,angle,inc));
		}
	}
	
	//---------------------------------------------------------------------------
	//Begins loading; stops playback if it is running
	//---------------------------------------------------------------------------
	public void startLoad(ActionListener callback)
	{
		updating=true;
		// endSuspend restores this saved mode later. Stopping playback here also ends note
		// collection.
		savedState=mode;
		if(mode==statePlay)setMode(stateStop);
		view.startLoad(callback);
	}

	//---------------------------------------------------------------------------
	//Schedules the camera, effects and performer movements
	//for the given range of pages.
	//---------------------------------------------------------------------------
	public void renderRange(int begin, int end)
	{
		// If the lock cannot be taken, nothing is scheduled and updating keeps its current value.
		if(view.renderLock(true)==false) return;

		Page sourcePage;
		Page targetPage;
		Performer sourcePerformer;
		Performer targetPerformer;
	  	  
		//Retrieve Cue Data...
		int min=Math.min(begin,end);
		int max=Math.max(begin,end);
		// The bounds are ordered and clamped into the page range. With 4 pages, begin 5 and end 2
		// give from 2 and thru 3.
		int from=Math.max(Math.min(min,fabric.getPageCount()-1),0);
		int thru=Math.max(Math.min(max,fabric.getPageCount()-1),0);
		float beatInc;
		float[] beatSource=null;
	  
		int tempo=fabric.fixedTempo;
		// syncNone uses four times the tempo: 120 becomes 480, so each page lasts 0.125 seconds.
		if(syncMode==syncNone) tempo=fabric.fixedTempo*4;
		
		// In syncFabric mode each page's duration is read from this array by page index.
		if(syncMode==syncFabric)
			beatSource=fabric.getSync().getIncrements();
	  
		//Loop through Pages adding effects...
		float timing=0.0f;
		float beatDuration=60f/(float)tempo;
		// Page durations add up, so with 0.5-second pages, pages from through thru start at 0,
		// 0.5, 1.0 and so on.
		lastOffset=0.0f;
		for(int ndx=from;ndx<=thru;ndx++)
		{
			sourcePage=fabric.getPage(ndx);
			if(beatSource!=null) beatDuration=beatSource[ndx];
			if(showBeats==true) scheduleCue(ndx,timing,sourcePage);
			scheduleEffects(timing,sourcePage,beatDuration);
		  	
		    timing+=beatDuration;
		}
	  
		//Compile up key frames...
		sourcePage=fabric.getPage(from);
	  
		// The first page's derived values are refreshed before sprites are reset to its positions.
		sourcePage.computeExtras();
	  
		for(Object viewObject : sourcePage)
		{
			sourcePerformer=(Performer)viewObject;
			short performerId=sourcePerformer.getPerformerId();
			targetPerformer=sourcePage.getPerformer(performerId);
			if(targetPerformer==null)continue;	
			RVPerformer sprite=this.noteSprites.findById(performerId);
			if(sprite!=null) 
				sprite.resetTo(targetPerformer.getOverlayExpression(),targetPerformer.position);
		}

		//Prepare Key Frames...
		//=====================================================
		//Step Progress Path...
		//Now: prepare first or key pages and insert keys
		//=====================================================
		float previousAngle=0.0f;
		float previousOffset=0.0f;
		// Each performer gets two passes over the range. The first schedules stance, step and foot
		// events; the second schedules moves. Each pass has its own offset window, which starts at
		// 0 and grows by the duration of each following page.
		for(Object sourceObject : sourcePage)
		{
			if(beatSource!=null) beatInc=beatSource[from];
			else beatInc=beatDuration;
	      
			float offsetA=0.0f, offsetB=beatInc;
			short performerId=((Performer)sourceObject).getPerformerId();
	      
			Vector2 sourcePosition=null;
			Vector2 previousPosition=null;
			PerformerVisuals sourceFrame=null;
			PerformerVisuals priorFrame=null;
			PerformerVisuals targetFrame=null;
			PerformerVisuals originalFrame=null;
		  
			//Process Poses
			for(int ndx=from;ndx<=thru;ndx++)
			{
			    targetPage=fabric.getPage(ndx);
			    targetPerformer=targetPage.getPerformer(performerId);
			  
			    RVPerformer sprite=noteSprites.findById(performerId);
			    if(sprite!=null && targetPerformer!=null)
			    {
					//Save previous position
					previousPosition=new Vector2(targetPerformer.position);
					originalFrame=targetPerformer.getOverlayExpression();
				  
					targetFrame=targetPerformer.getExpression();
			     
					// Timing offsets are written into the page's overlay expression before the
					// sprite reads it.
					applyTiming(ndx, originalFrame);
					// The highlighted performer also gets a spotlight move at the page's start
					// time.
					if(fabric.getHighlightId()==performerId)
						view.schedule(offsetA, new MoveSpotlightEvent(view, sprite.toWorldPoint(previousPosition), beatInc));
					sprite.scheduleStanceChanges(offsetA, originalFrame);
					// sourcePosition is the position from the page before, and is null on the
					// first page.
					sprite.scheduleStepStart(offsetA,originalFrame,sourcePosition,previousPosition);
					sprite.scheduleStepEnd(offsetA,originalFrame,sourcePosition,previousPosition);
					sprite.scheduleFootEvents(offsetA,originalFrame,beatInc,sourcePosition,previousPosition);
				}
			  
				// The window moves ahead by the next page's duration, or by the fixed duration
				// when there is no sync array.
				if(beatSource!=null && ndx < thru) beatInc=beatSource[ndx+1];
				offsetA=offsetB;
				offsetB+=beatInc;
			  	    
				sourcePosition=previousPosition;
			}
		  
			//=========================================================
			//Now: Process active pages
			//=========================================================
			if(beatSource!=null) beatInc=beatSource[from];
			else beatInc=beatDuration;

			offsetA=0.0f;
			offsetB=beatInc;
			performerId=((Performer)sourceObject).getPerformerId();
	      
			sourcePosition=null;
			previousPosition=null;
			sourceFrame=null;
			priorFrame=null;
			targetFrame=null;
			targetPerformer=null;

			for(int ndx=from;ndx<=thru;ndx++)
			{
				sourcePerformer=fabric.getPage(ndx).getPerformer(performerId);
			  
				//Keeps the last target when there is no next page
				Page nextFrame=fabric.getPage(ndx+1);
				Performer nextPerformer=(nextFrame!=null) ? nextFrame.getPerformer(performerId) : null;
				if(nextPerformer!=null)targetPerformer=nextPerformer;
				else if(targetPerformer==null)targetPerformer=sourcePerformer;
			  
				RVPerformer sprite=noteSprites.findById(performerId);
			  
				if(sprite!=null && sourcePerformer!=null && targetPerformer!=null)
				{
					Vector2 targetPosition=new Vector2(targetPerformer.position);
					sourcePosition=new Vector2(sourcePerformer.position);
					
					sourceFrame=sourcePerformer.getOverlayExpression();
					targetFrame=sourcePerformer.getExpression();

					applyTiming(ndx,sourceFrame);
					
					sprite.scheduleMove(offsetA, targetFrame, sourceFrame, sourcePosition, ndx, beatInc, targetPosition);

					// On the final page of the range the sprite's step zones are cleared.
					if (ndx == thru) sprite.clearStepZones();
				}
	    
				if((beatSource!=null) && (ndx<thru)) beatInc=beatSource[ndx+1];
				offsetA=offsetB;
				offsetB+=beatInc;
			}
		}
	  
		// The lock is released and updating cleared only on this path, after all events are
		// scheduled.
		view.renderLock(false);
		updating=false;
	}
  
	public void beginSuspend()
	{  
		suspended=true;
		updating=false;
		this.view.pause();
	}
  
	/**
	 * Restores the saved mode and asks for a full rebuild. suspended is cleared last, so no tick
	 * runs until the requests are in place.
	 */
	public void endSuspend()
	{
		this.view.resume();
		setMode(savedState);
		requestFullRefresh();
		requestRefresh();
		suspended=false;
		updating=false;
	}
  
	public void finishSuspend()
	{
		// Pausing playback pauses the scheduled moves; view.stop() would end the whole 3D world.
		this.view.pause();
		suspended=false;
	}
  
	public void enterSuspend()
	{
		this.suspended=true;
		view.suspend();
	}

	//=================================================
	// Script Mode Helper Methods...
	//=================================================
	public void setSyncMode(int value)
	{
	  syncMode=value;
	}
  
	public boolean isSuspended()
	{
		return(this.suspended);
	}
	
	public boolean isUpdating()
	{
	  return(this.updating);
	}
	
	public void selectSprite(short performerId)
	{
	  RVPerformer selection=noteSprites.findById(performerId);
	  view.getSelector().selectTarget(selection, true);
	}
	  
	public void deselectSprite()
	{
	  view.getSelector().selectTarget(null, true);
	}

	private void releaseSprites()
	{
		// The cache values are copied before the cache is cleared, so the loop walks a snapshot.
		Enumeration sprites=new Vector(spriteCache.values()).elements();
		spriteCache.clear();
		RVPerformer sprite;
		
		while(sprites.hasMoreElements())
		{
			sprite=(RVPerformer)sprites.nextElement();
			view.removeSprite(sprite,true,true);
		}
	  
		// Pooled sprites are removed from the view as well. Sprites still in activeSprites are not
		// touched here.
		while(!spritePool.isEmpty())
		{
			sprite=(RVPerformer)spritePool.remove();
			view.removeSprite(sprite,true,true);
		}
		
		System.gc();
	}
	
	//---------------------------------------------------------------------------
	//Clears all sprites, selections and overlays
	//---------------------------------------------------------------------------
	public void resetAll()
	{
		// The sentinel clears the active sprites at the next drain. The flags make the next
		// refreshFrame purge and rebuild the sprites and re-add the overlays.
		noteSprites.removeAll(true, true); //Remove all the renderer sprites
		selectedNotes.removeAllElements(); //clear out the selected notes
		overlays.archiveAll(true);
		addSentinel();
		
		releaseSprites();

		this.resetPending=true;
		this.overlaysPending=true;
	}
  
	//---------------------------------------------------------------------------
	//Toggles the effects onOff
	//---------------------------------------------------------------------------
	public void setEffectsEnabled(boolean enabled)
	{
		// This refreshes at once instead of waiting for tick. With effects off, the overlays are
		// archived and none are added back.
		this.effectsEnabled=enabled;
		this.overlaysPending=true;
		this.refreshPending=true;
		refreshFrame();
	}
  
	public void setShowNotes(boolean settings)
	{
		// An unchanged setting causes no refresh.
		if(settings==this.showNotes)return;
		this.showNotes=settings;
		noteSprites.setActive(settings);
		this.requestRefresh();
	}
  
	public void setShowBeats(boolean settings)
	{
		this.showBeats=settings;
		this.requestRefresh();
	}
	
	//---------------------------------------------------------------------------
	//Loads the scene for the current fabric
	//---------------------------------------------------------------------------
	public void loadFabric()
	{
	  long timer=System.currentTimeMillis();
	  
	  Vector labels=new Vector();
	  
	  // In print mode the package name comes before the file's display name; otherwise only the
	  // file name is used. An empty entry and the product name always follow.
	  if(fabric.printMode)
	  {
		  if(fabric.hasPackage()) labels.add(fabric.getPackage().getName());
		  if(fabric.hasFileName())labels.add(FileUtils.displayNameOf(fabric.getFileName()));
	  }
	  else
	  {
		  if(fabric.hasFileName())labels.add(FileUtils.displayNameOf(fabric.getFileName()));
	  }
	  labels.add("");
	  labels.add(settings.getSessionState().getProductName());
	  
	  view.setBusy(true);
	  
	  view.load(labels, fabric.getTextures(), settings.getAppSettings().getRealViewSettings());
	  
	  // The reset runs after the view has loaded, so the sprites and overlays are rebuilt against
	  // the new scene on the next tick.
	  resetAll();
	  
	  view.setBusy(false);
	  this.requestFullRefresh();
  
	  timer=System.currentTimeMillis()-timer;
	  System.out.println("RVDirector.loadFabric: "+timer+" msec.");
	}

	//---------------------------------------------------------------------------
	//Clears the pending notes, the selection and the override frame
	//---------------------------------------------------------------------------
	public void resetSelection()
	{
		// The sentinel clears note sprites at the next drain, and stateNone stops further notes
		// from being collected.
		addSentinel();
		clearSelection();
		clearOverrideFrame();
		setMode(stateNone);
	}
}
