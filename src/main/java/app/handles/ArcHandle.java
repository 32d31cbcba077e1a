/*
 * Adds an indicator placed radius pixels from the handle's screen location. When curved, a small
 * circle sits at the handle's angle, and a line runs through the center to the opposite point.
 * Hits on that circle report result 2, while the body still reports 1. When not curved, three
 * fixed points form a triangle. updateBounds recomputes these points whenever the screen location
 * changes, and draw paints only what it last stored.
 */
package app.handles;

import app.coords.Vector2;
import app.graph.StageView;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * A handle with a rotatable arc indicator; drawn as a triangle when it is
 * not curved.
 */

public class ArcHandle extends Handle {
  
  private Rectangle arcBounds;
  private Point arcPoint = null, secondPoint, thirdPoint;
  
  private boolean curved = false;
  /**
   * Screen-pixel distance from the handle's location to the indicator points; a change takes
   * effect only at the next updateBounds or updateArc.
   */
  private int radius = 20;
  
  public ArcHandle(StageView v, Vector2 pos) {
    super(2, v, pos);
    // curved starts false, so this call does not return early: it snaps to the grid, which reruns
    // updateBounds and fills arcPoint and arcBounds after the field initializers have reset them.
    setCurved(true);
  }
  
  public ArcHandle(int type, StageView v, Vector2 pos) {
    super(type, v, pos);
    setCurved(true);
  }
  
  /**
   * get a screenpixel coordinate based on a centerpoint and angle, in radians.
   * @param center
   * @param angle
   * @return Point at the radius from the center.
   */
  
  public Point pointOnCircle(Point center, double angle) {
    // Sine drives x and cosine drives y, so angle 0 points down the screen: center (100,100),
    // radius 20, angle 0 gives (100,120), and PI gives (100,80); intValue truncates toward zero.
    double xd = (Math.sin(angle)) * radius+ center.x;
    double yd = (Math.cos(angle)) * radius + center.y;
    int x = (new Double(xd)).intValue();
    int y = (new Double(yd)).intValue();
    return new Point(x, y);
  }
  
  private boolean hitsArcBounds(Point mouse) {
    if(!isCurved()) return false;
    if( 
        (mouse.x > arcBounds.x) && 
        (mouse.x < arcBounds.x + arcBounds.width) &&
        (mouse.y > arcBounds.y) && 
        (mouse.y < arcBounds.y + arcBounds.height)
    )
      return true;
    return false;
  }

  public void setCurved(boolean b) {
    if(isCurved() == b) return;
    curved = b;
    snapToGrid();
    view.fireNodeChanged(this);
  }
  
  public boolean isCurved() {
    return curved;
  }
  
  public void setRadius(int r) {
    radius = r;
  }
  
  public void updateArc() {
    Point pos = getLocation();
    // Four fifths of the indicator size with integer division, so 10 gives 8 and a square of side
    // 8 centered on arcPoint.
    int indSize = (view.getIndicatorStyle() * 4) / 5;
    arcPoint = pointOnCircle(pos, getAngle());
    arcBounds = new Rectangle(arcPoint.x - (indSize / 2), arcPoint.y - (indSize / 2), indSize, indSize);
  }
  
  public void drawArc(Graphics g) {
    if(!isCurved()) return;
    Point pos = getLocation();
    g.drawOval(arcBounds.x, arcBounds.y, arcBounds.width, arcBounds.height);
    g.drawLine(arcPoint.x, arcPoint.y, pos.x, pos.y);
  }
  
  @Override
  public boolean hitTest(Point pt) {
    
    if(!isActive() || !isDrawn()) return false;
    
    if(super.hitTest(pt)) return true;
    
    if(hitsArcBounds(pt)) {
      setHitResult(2);
      return true;
    } else {
      return false;
    }

  }
  
  @Override
  public void draw(Graphics g) {
    
    if(!isDrawn()) return;
    Rectangle r = getBounds();
    g.setColor(Color.red);
    g.drawOval(r.x, r.y, r.width, r.height);
    
    if(arcPoint == null) return;
    
    if(isCurved()) {  // thickened line toward the opposite point
      g.drawOval(arcBounds.x, arcBounds.y, arcBounds.width, arcBounds.height);
      g.setColor(Color.lightGray);
      g.drawLine(arcPoint.x + 1, arcPoint.y + 1, secondPoint.x + 1, secondPoint.y + 1);
      g.drawLine(arcPoint.x - 1, arcPoint.y - 1, secondPoint.x - 1, secondPoint.y - 1);
      g.setColor(Color.red);
      g.drawLine(arcPoint.x, arcPoint.y, secondPoint.x, secondPoint.y);
    } else { // triangle

      g.drawLine(arcPoint.x, arcPoint.y, secondPoint.x, secondPoint.y);
      g.drawLine(secondPoint.x, secondPoint.y, thirdPoint.x, thirdPoint.y);
      g.drawLine(thirdPoint.x, thirdPoint.y, arcPoint.x, arcPoint.y);
    }
  }
  
  @Override
  public void updateBounds() {
    super.updateBounds();
    Point pos = getLocation();
    if(isCurved()) {
      updateArc();
      secondPoint = pointOnCircle(pos, getAngle() + Math.PI);
    } else {
      // These angles do not depend on getAngle, so the triangle never rotates with the handle.
      arcPoint = pointOnCircle(pos, Math.PI);
      secondPoint = pointOnCircle(pos, 5.235987755982988);
      thirdPoint = pointOnCircle(pos, 1.0471975511965976);
    }
  }
}
