/*
 * Draws a fixed, non-movable marker whose shapes and bounds come from bit flags in shapeFlags. The
 * largest flag present picks the bounds size, but every set flag adds its own shape when drawing.
 * Changing the flags through setShapeFlags recomputes the bounds at once.
 */
package app.handles;

import app.coords.Vector2;
import app.graph.StageView;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * A non-movable handle drawn as a combination of shapes chosen by flags.
 */

public class ShapeHandle extends Handle {
  
  private int shapeFlags = 1;
  private Color color = Color.red;
  
  public ShapeHandle(StageView v, Vector2 pos) { 
    super(8, v, pos);
    setMovable(false);
  }
  
  public ShapeHandle(int type, StageView v, Vector2 pos) {
    super(type, v, pos);
    setMovable(false);
  }
  
  public ShapeHandle(StageView v, Vector2 pos, int shapeFlags, Color c){
    this(8, v, pos);
    color = c;
    // The super constructor sized the bounds before these flags existed, so setting them here
    // recomputes the bounds for the requested shape.
    setShapeFlags(shapeFlags);
  }
  
  @Override
  public void updateBounds() {
    Point pos = getLocation();
    
    // at least 14 pixels
    int s = Math.max(14, view.getIndicatorStyle());
    Rectangle bounds = null;
    // Flag 8 wins over 4, which wins over any other value. With s = 14, the bounds are side 32
    // from center-16, side 20 from center-10, or side 13 from center-6.
    if((shapeFlags & 8) > 0) {
      bounds = new Rectangle(pos.x - s - 2, pos.y - s - 2, (s + 2 )* 2, (s + 2) * 2); 
    } else if((shapeFlags & 4) > 0) {
      bounds = new Rectangle(pos.x - s + 4, pos.y - s + 4, (s - 4) * 2, (s - 4) * 2); 
    } else {
      bounds = new Rectangle(pos.x - s + 8, pos.y - s + 8, ((s - 8) * 2) + 1, ((s - 8) * 2) + 1); 
    }
    setBounds(bounds);
  }
  
  // sets the shape flags and recomputes the bounds

  public void setShapeFlags(int flags) {
    shapeFlags = flags;
    updateBounds();
  }

  
  @Override
  public void draw(Graphics g) {
    
    if(!isDrawn()) return;
    
    Rectangle r = getBounds();
    g.setColor(color);
    
    // filled circle
    
    if((shapeFlags & 1) > 0) {
      g.fillOval(r.x, r.y, r.width, r.height);
    }
    
    // concentric triple rings
    
    if((shapeFlags & 8) > 0) {
      // Insets of 8 and 4 on each side; with flag-8 bounds of 32 this gives rings of 16, 24 and
      // 32.
      g.drawOval(r.x + 8, r.y + 8, r.width - 16, r.height - 16);
      g.drawOval(r.x + 4, r.y + 4, r.width - 8, r.height - 8);
      g.drawOval(r.x, r.y, r.width, r.height);
    }
    
    // single ring
    
    if((shapeFlags & 4) > 0) {
      g.drawOval(r.x, r.y, r.width, r.height); 
    }
    
    // cross
    
    if((shapeFlags & 2) > 0) {
      Point p = getLocation();
      // The cross is centered on the screen location and reaches 5 pixels each way, whatever the
      // bounds size.
      g.drawLine(p.x - 5, p.y, p.x + 5, p.y);
      g.drawLine(p.x, p.y - 5, p.x, p.y + 5);
    }
    
  }
  
}
