/*
 * Keeps optional start and end points in stage coordinates, each stored with its offset from the
 * handle and shown as a small round handle on screen. Hit tests report 4 or 5 for those handles
 * and 1 for the body. Moving the handle translates both endpoints, and rotating it turns them too.
 * Dragging one endpoint rotates the other by the same angle. The setters must run before the drag
 * and draw paths can use a point.
 */
package app.handles;

import app.coords.Vector2;
import app.graph.StageView;
import curve.BezierSegment;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * DualEndpointHandle ~ a handle with a start and an end point, each shown
 * as a separate round handle tied to this one.
 */
public class DualEndpointHandle extends Handle {

  /**
   * Segments recorded by the setters; the end binding also decides whether draw shows the end
   * handle.
   */
  private BezierSegment startBinding = null, endBinding = null;
  
  private Vector2 startPoint = null, endPoint = null;
  private Point startHandleCenter = null, endHandleCenter = null;
  private Rectangle startHandleBounds = null, endHandleBounds = null;
  /**
   * Endpoint minus handle position, recomputed by each setter; the screen handles are placed from
   * these offsets, so they follow the handle when it moves.
   */
  private Vector2 startOffset = null, endOffset = null;
  
  public DualEndpointHandle(StageView v, Vector2 pos) {
    super(64, v, pos);
  }
  
  // strict containment in the start handle bounds
  
  private boolean hitsStartHandle(Point mouse) {
    // Strict inequalities: a point on the border misses, unlike the base test's inclusive
    // one-pixel margin.
    if(startHandleBounds == null) return false;
    if( 
        (mouse.x > startHandleBounds.x) && 
        (mouse.x < startHandleBounds.x + startHandleBounds.width) &&
        (mouse.y > startHandleBounds.y) && 
        (mouse.y < startHandleBounds.y + startHandleBounds.height)
    )
      return true;
    return false;
  }
  
  // ditto, for the end handle
  
  private boolean hitsEndHandle(Point mouse) {
    if(endHandleBounds == null) return false;
    if( 
        (mouse.x > endHandleBounds.x) && 
        (mouse.x < endHandleBounds.x + endHandleBounds.width) &&
        (mouse.y > endHandleBounds.y) && 
        (mouse.y < endHandleBounds.y + endHandleBounds.height)
    )
      return true;
    return false;
  }
  
  // private methods to update the screen position and bounds of both handles
  
  private void updateStartHandle() {
    if(startPoint == null) return;
    // A square of the indicator size centered on the offset point; with size 9, half is 4 and the
    // square spans center-4 to center+4.
    int indSize = view.getIndicatorStyle();
    int halfSize = indSize / 2;
    startHandleCenter = view.viewport.toScreenPoint(add(startOffset));
    startHandleBounds = new Rectangle(startHandleCenter.x - halfSize, 
                                      startHandleCenter.y - halfSize, 
                                      indSize, 
                                      indSize
    );
  }

  private void updateEndHandle() {
    if(endPoint == null) return;
    int indSize = view.getIndicatorStyle();
    int halfSize = indSize / 2;
    endHandleCenter = view.viewport.toScreenPoint(add(endOffset));
    endHandleBounds = new Rectangle(endHandleCenter.x - halfSize, 
                                      endHandleCenter.y - halfSize, 
                                      indSize, 
                                      indSize
    );
  }
  
  
  private void rotateStart(double radians) {
    // Keeps the distance from the handle and rebuilds the point at its current angle minus
    // radians, with cosine for x and sine for y, then stores it through setStartPoint.
    if(startPoint == null) return;
    float dist = distanceTo(startPoint);
    double curAngle = angleTo(startPoint);
    float x2 = ((float) Math.cos(curAngle - radians)) * dist;
    float y2 = ((float) Math.sin(curAngle - radians)) * dist;
    setStartPoint(new Vector2(x + x2, y + y2));
  }

  private void rotateEnd(double radians) {
    if(endPoint == null) return;
    float dist = distanceTo(endPoint);
    double curAngle = angleTo(endPoint);
    float x2 = ((float) Math.cos(curAngle - radians)) * dist;
    float y2 = ((float) Math.sin(curAngle - radians)) * dist;
    setEndPoint(new Vector2(x + x2, y + y2));
  }  
  
  private void translateEndpoints(Vector2 translate) {
    if(startPoint != null) setStartPoint(startPoint.addTo(translate));
    if(endPoint != null) setEndPoint(endPoint.addTo(translate));
  }

  // * overrides and overloads for handle-specific state behaviors *
  
  @Override
  public boolean hitTest(Point pt) {
    
    if(!isActive() | !isDrawn()) return false;
    
    // The else binds to the inner if: the start handle is tested only when the body misses, and
    // the end only when the start misses too. Overlaps therefore resolve as body 1, then start 4,
    // then end 5, and a full miss leaves 0.
    if(!super.hitTest(pt))
      if(hitsStartHandle(pt)) setHitResult(4);
      else if(hitsEndHandle(pt)) setHitResult(5);
    
    return !hasHitResult(0);
  }


  @Override
  public void updateBounds() {
    super.updateBounds();
    updateStartHandle();
    updateEndHandle();
  }
  
  @Override
  public void beginMove(Vector2 pos, Point screenPos) {
    // Copied before super overwrites x and y; moving from (10,10) to (15,12) shifts both endpoints
    // by (5,2). Handle's rotateCopy and transformCopy also reach this override.
    Vector2 positionalDifference = copyPosition();
    super.beginMove(pos, screenPos);
    translateEndpoints(pos.subtract(positionalDifference));
  }
  
  @Override
  public Vector2 rotateCopy(Vector2 center, float angle) {
    Vector2 result = super.rotateCopy(center, angle);
    // super.rotateCopy moves the handle through beginMove, which has already translated the
    // endpoints, so they are then rotated about the handle's new position.
    rotateStart(angle);
    rotateEnd(angle);
    return result;
  }
  // * accessor and controller methods *
  
  public Vector2 getStartPoint() {
    return startPoint;
  }

  public Vector2 getEndPoint() {
    return endPoint;
  }

  public void setStartPoint(Vector2 v) {
    startPoint = v;
    // v must be non-null; the view is not notified here, which moveStart does.
    startOffset = startPoint.subtract(this);
    updateStartHandle();
  }
  
  public void setEndPoint(Vector2 v) {
    endPoint = v;
    endOffset = endPoint.subtract(this);
    updateEndHandle();
  }

  public void moveStart(Vector2 v) {
    setStartPoint(v);
    view.fireNodeChanged(this);
  }
  
  public void moveEnd(Vector2 v) {
    setEndPoint(v);
    view.fireNodeChanged(this);
  }
  
  public void dragStart(Vector2 v) {
    // startPoint must already be set. If it sat at angle 0.5 from the handle and v is at 0.3, the
    // difference is 0.2, and the end point is rotated about the handle by 0.2.
    float oldAngle = angleTo(startPoint);
    float newAngle = angleTo(v);
    float difference = oldAngle - newAngle;
    setStartPoint(v);
    
    // maintain our relative rotation
    if(endPoint != null) setEndPoint(endPoint.rotateAround(this, difference));
    view.fireNodeChanged(this);
  }

  public void dragEnd(Vector2 v) {
    float oldAngle = angleTo(endPoint);
    float newAngle = angleTo(v);
    float difference = oldAngle - newAngle;
    setEndPoint(v);
    
    if(startPoint != null) setStartPoint(startPoint.rotateAround(this, difference));
    view.fireNodeChanged(this);
  }
  
  public void setStartBinding(BezierSegment bind) {
    startBinding = bind;
  }
  
  public void setEndBinding(BezierSegment bind) {
    endBinding = bind;
  }
  
  public boolean hasStartBinding() {
    if(startBinding != null) return true;
    else return false;
  }
  
  public BezierSegment getStartBinding() {
    return startBinding;
  }
  
  @Override
  public void draw(Graphics g) {
    if(!isDrawn()) return;
    g.setColor(Color.red);
    Rectangle r = getBounds();
    Point pos = getLocation();
    g.drawRect(r.x, r.y, r.width, r.height);
    if(startHandleCenter != null) {
      g.setColor(Color.red);
      g.drawLine(pos.x, pos.y, startHandleCenter.x, startHandleCenter.y);
      g.drawOval(startHandleBounds.x, startHandleBounds.y, startHandleBounds.width, startHandleBounds.height);
    } 

    // The start handle draws whenever it has a position, and the end handle only once a binding is
    // also set.
    if(endHandleCenter != null && endBinding != null) {
      g.setColor(Color.red);
      g.drawLine(pos.x, pos.y, endHandleCenter.x, endHandleCenter.y);
      g.drawOval(endHandleBounds.x, endHandleBounds.y, endHandleBounds.width, endHandleBounds.height);
    }
  }
  
}
