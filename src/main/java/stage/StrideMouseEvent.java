/*
 * Wraps a Swing mouse event for the stage panel, adding the grid cell under the pointer and the
 * panel's mode at creation time. The cell is converted once in the constructor through the
 * EventBus. The mapped cell is computed on first request and cached, while the mapped screen point
 * is recomputed on every call. Modifier checks and consume calls delegate to the wrapped mouse
 * event.
 */
package stage;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import app.coords.Vector2;
import app.view.EventBus;

public class StrideMouseEvent extends EventObject {
 
    private MouseEvent mouseEvent;
    private EventBus converter;
    private Vector2 hitCell;
    private Vector2 cachedCell=null;
    private Point cachedMappedCell=null;

    Point offset; 

    private int level=0;
    private boolean enabled=true;

    /**
     * This form carries only the enabled flag and has no mouse event, so isConsumed reports false
     * and consume does nothing.
     */
    public StrideMouseEvent(StageWindowPanel source,boolean enabled){
	super(source);
        this.enabled=enabled;
    }
	

    public StrideMouseEvent(StageWindowPanel source,MouseEvent e, EventBus converter){
	super(source);
	this.mouseEvent=e;
	this.converter=converter;
	this.hitCell=converter.toCell(e.getPoint());

	// The level is the panel's mode captured when the event is built, so later mode changes do not
	// alter it.
	this.level=source.getMode();
    }


    public boolean isEnabled(){
       return enabled;
    } 
 
    public int getLevel(){
      return this.level;
    }

    public EventBus getConverter(){
	return converter;
    }

    public Point getOffset(){
	return offset;
    }

    // Get cell of click
    public Vector2 getCell(){
	return hitCell;
    }

    // Get mouse coordinates
    public Point getMousePoint(){
	return mouseEvent.getPoint();
    }

    // Map the clicked cell
    public Vector2 getMappedCell(){
	if(cachedCell==null)
	    cachedCell = converter.mapCell(hitCell);
	return cachedCell;
    }

    public boolean isShiftDown(){
	return mouseEvent.isShiftDown();
    }

    // Map and return screen coordinates
    public Point getMappedPoint(){
	cachedMappedCell=converter.toPoint(getMappedCell());
	return cachedMappedCell;
    }

    public boolean isAltDown(){
	return mouseEvent.isAltDown();
    }

    public boolean isControlDown(){
	return mouseEvent.isControlDown();
    }

    public boolean isMetaDown(){
	if((mouseEvent.getModifiers() & InputEvent.META_MASK) != 0)
	    return true;
	else
	    return false;
    }

    public boolean isConsumed(){
	return mouseEvent!=null?mouseEvent.isConsumed():false;
    }

    public void consume(){
	if(mouseEvent!=null)
	    mouseEvent.consume();
    }

}
