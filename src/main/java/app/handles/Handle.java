package app.handles;

import app.coords.Vector2;
import app.graph.StageView;

import com.jme3.math.FastMath;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/** 
A handle is a position in the stage with a screen location and bounds. The
stage view paints it and hit-tests it, and is notified whenever the handle
changes.
*/
public class Handle extends Vector2 {
  
  // All handles have at least two behavioral flags - whether they are active
  // and whether they can move.
  StageView view;
  private Rectangle bounds = new Rectangle();
  private Point location;
  private int type = 1;
  private boolean active = true,
                  drawn = true,
                  movable = true,
                  selected = false;
  
  private Vector2 ghost = null, original = null;
  
  protected boolean pointerEnabled = true;
  private boolean locked = false;
  
  private float angle = 0, previousAngle = 0;
  private int hitState = 0;
  public int refA = 0, refB = 0;

  public Handle(int type, StageView v) {
    super();
    this.type = type;
    view = v;
  }

  public Handle(int type, StageView v, Vector2 pos) {
    this(type, v, pos, v.viewport.toScreenPoint(pos));    
  }

  public Handle(int type, StageView v, Vector2 pos, Point screenPos) {
    this(type, v);
    moveTo(pos, screenPos);
  }
  
  public Handle(StageView v) {
    super();
    view = v;
  }

  public Handle(StageView v, Vector2 pos) {
    this(v, pos, v.viewport.toScreenPoint(pos));    
  }
  
  public Handle(StageView v, Vector2 pos, Point screenPos) {
    this(v);
    moveTo(pos, screenPos);
  }

  /**
   * helper function: returns a copy of this handle's full position (x+y).
   * @return A new Vector2 instance, with the position copied.
   */
  public Vector2 copyPosition() {
    return new Vector2(x, y);
  }

  public int getType() {
    return type;
  }
  
  public boolean hasType(int t) {
    // True when any bit of t is set in type, so hasType(6) matches a type of 2 or of 4.
    if((type & t) > 0) return true;
    else return false;
  }

  public void setDrawn(boolean b) {
    drawn = b;
    view.fireNodeChanged(this);
  }
  
  public boolean isDrawn() {
    return drawn;
  }
  
  public void setActive(boolean b) {
    active = b;

    // if we can't be active, you can't be selected anymore
    if(!b && selected) setSelected(false);
  }
  
  public boolean isActive() {
    return active;
  }

  public boolean hasHitResult(int hitRes) {
    if(hitState == hitRes) return true;
    else return false;
  }

  public void setHitResult(int res) { hitState = res; }
  
  public boolean hitTest(Point pt) {
    
    // no hittest if we are not active or drawn
    if(!isActive() | !isDrawn()) return false;
    
    // the bounds plus a one pixel margin
    boolean hasHit =  pt.x >= bounds.x - 1 && 
                      pt.x <= bounds.x + bounds.width + 1 && 
                      pt.y >= bounds.y - 1 &&
                      pt.y <= bounds.y + bounds.height + 1;

    // Any hit resets the result to 1 and any miss to 0, overwriting codes a subclass set earlier.
    if(hasHit) hitState = 1;
    else hitState = 0;
    
    return hasHit;
  }
  
  public void moveToPosition(Vector2 pos) {
    moveTo(pos, view.viewport.toScreenPoint(pos));
  }

  public void moveTo(Vector2 pos, Point screenPos) {
    beginMove(pos, screenPos);
    view.fireNodeChanged(this);
  }

  public void beginMove(Vector2 pos, Point screenPos) {
    // Saves the old position before overwriting it, so getOffsetFromOriginal measures this move
    // only.
    original = copyPosition();
    copyFrom(pos);
    // setLocation rebuilds the bounds, so the screen point must be set after the position.
    setLocation(screenPos);
  }

  public Vector2 transformCopy(Vector2 translate) {
    // Adds using the parent's arithmetic, then moves this handle to the result without notifying
    // the view.
    Vector2 result = super.addTo(translate);
    beginMove(result, view.viewport.toScreenPoint(result));
    return result;
  }
  
  @Override
  public Vector2 addTo(Vector2 translate) {
    // Unlike transformCopy, also notifies the view of the move.
    Vector2 result = transformCopy(translate);
    view.fireNodeChanged(this);
    return result;
  }
  
  public void setMovable(boolean b) {
    // if we can't move, we obviously can't be selected
    if(!b && selected) setSelected(false);
    
    movable = b;
  }
  
  public boolean isMovable() {
    return movable;
  }
  
  public void setSelected(boolean b) {
    // Non-movable handles ignore selection changes in both directions.
    if(!isMovable()) return;
    
    selected = b;

    // when we select a point, we spawn the ghost copy in our place
    // for future reference.
    if(b) ghost = new Vector2(this);
    
    // notify the view
    view.fireNodeChanged(this);
  }

  public boolean isSelected() {
    return selected;
  }

  public Vector2 getOffsetFromOriginal() { return subtract(original); }
  public Vector2 getGhost() { return ghost; }
  public Vector2 getOriginal() { return original; }
  public float getDistance() {
    // Assumes ghost and original are set, that is, the handle was selected and moved at least
    // once.
    return (original.isZero()) ? 0.0f : ghost.distanceTo(original);
  }
  
  public void setPointerEnabled(boolean b) {
    // Skips the view notification when the value does not change.
    if(pointerEnabled == b) return;
    
    pointerEnabled = b;
    view.fireNodeChanged(this);
  }
  
  public boolean isPointerEnabled() {
    return pointerEnabled;
  }
  
  public Vector2 rotateCopy(Vector2 center, float angle) {
    Vector2 result = super.rotateAround(center, angle);
    beginMove(result, view.viewport.toScreenPoint(result));
    return result;
  }
  
  @Override
  public Vector2 rotateAround(Vector2 center, float angle) {
    Vector2 result = rotateCopy(center, angle);
    view.fireNodeChanged(this);
    return result;
  }
  
  public void setLocked(boolean b) {
    locked = b;
  }
  
  public boolean isLocked() {
    return locked;
  }
  
  public void setAngle(float a) {
    previousAngle = angle;
    angle = a;
    
    // update bounds since it might have rotated
    moveTo(this, location); // bounds are updated by screenpos
  }
  
  public void setAngleToward(Point pt) {
    // atan2 takes (dx, dy) here, so angle 0 points along +y, matching pointOnCircle's sin/cos
    // order.
    setAngle(FastMath.atan2(pt.x - location.x, pt.y - location.y));
  }
  
  public double getAngle() {
    return angle;
  }
  
  public float getAngleDelta() {
    return angle - previousAngle;
  }
  
  public void setLocation(Point pos) {
    location = pos;
    updateBounds();
  }

  // returns a copy of the screen location
  
  public Point getLocation() {
    // Hands out a copy so callers cannot move the handle by mutating the point.
    return (location == null) ? null : new Point(location);
  }
  
  public void updateBounds() {
    int indSize = view.getIndicatorStyle();
    // Square of side indSize centred on location; with indSize 9, half is 4, giving (x-4, y-4, 9,
    // 9). Needs location set.
    setBounds(new Rectangle(location.x - (indSize / 2), location.y - (indSize / 2), indSize, indSize));
  }
  
  public void setBounds(Rectangle newBounds) {
    bounds = newBounds;
  }

  public Rectangle getBounds() {
    return bounds;
  }
  
  public void snapToGrid() {
    setLocation(view.viewport.toScreenPoint(this));
    view.fireNodeChanged(this);
  }
  
  
  // draw the bounds rectangle, subclasses override this
  
  public void draw(Graphics g) {
    if(!isDrawn()) return;
    g.drawRect(bounds.x, bounds.y, bounds.width, bounds.height);
  }
  
  @Override
  public String toString() { 
    return "typ:" + type + " ref1:" + refA + " ref2:" + refB + " " + super.toString();
  }

}
