/*
 * One point along a drawn wire, keeping model coordinates through its Vector2 base, plus a screen
 * location and an 8 by 8 hit box around it. Each reposition ends in moveTo, which updates all
 * three together. connectTo and updateFromLocator also tell the canvas its size changed, and
 * drawSegment joins this point to its predecessor.
 */
package app.fontchooser;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import app.coords.Vector2;
import app.graph.StageView;
import app.view.EventBus;

public class WireSegment extends Vector2
{
    
    StageView canvas;
    
        Rectangle hitBox = new Rectangle(0, 0, 0, 0);
        public Point location = new Point(0, 0);
        
        public int index = 0;

        
        public WireSegment(StageView canvas)
        {
            this.canvas = canvas;
        }
        
        public WireSegment(StageView canvas, Vector2 source, Point location)
        {
            this(canvas);
            this.connectTo(source, location);
        }
        
        public void drawSegment(Graphics g, WireSegment pre)
        {
            // A null predecessor, as for the first point, draws nothing.
            if (pre != null)
                g.drawLine(pre.location.x, pre.location.y, this.location.x, this.location.y);
        }
        
        
        public void connectTo(Vector2 coordinate, Point location)
        {
            this.moveTo(coordinate, location);
            canvas.fireSizeChanged();
        }
        
        public void moveTo(Vector2 coordinate, Point location)
        {
            this.copyFrom(coordinate);
            this.location = location;
            // Centered on location: a location of (100, 50) gives a box from (96, 46) to (104,
            // 54).
            this.hitBox = new Rectangle(location.x - 4, location.y - 4, 8, 8);
        }
        
        
        public void updateFromLocator(EventBus locator)
        {
            // Only location changes here; the model coordinates and the hit box keep their old
            // values.
            this.location = locator.locate(this);
            canvas.fireSizeChanged();
        }

        
        public void connectToLocator(Vector2 source, EventBus locator)
        {
            Vector2 coords = this.addTo(source);
                    this.moveTo(coords, locator.locate(coords));
        }


        // rotates this point around source by the given angle
        public void connectAtAngle(Vector2 source, double angle)
        {
            // With r 10, phi 0 and angle pi/2, newX is cos(-pi/2)*10, about 0, and newY is -10, so
            // the point lands at source offset by (0, -10).
            double r = source.distanceTo(this);
            double phi = source.angleTo(this);
            
            double newX = Math.cos(phi - angle) * r;
            double newY = Math.sin(phi - angle) * r;
            
            Vector2 pos = new Vector2((source.x + new Double(newX).floatValue()), (source.y + new Double(newY).floatValue()));
                    this.moveTo(pos, canvas.viewport.locate(pos));
        }    
    
}
