/*
 * A 10x10 hot spot that starts 2 pixels up and left of its given point and carries the needle
 * angle it selects; painting it draws nothing.
 */
package app.sylanex;

import java.awt.Graphics;
import java.awt.Rectangle;

class CompassSector extends Rectangle
{private double angle;
 final CompassPanel outer;
 
 public CompassSector(CompassPanel outer,int x,int y,double angle)
 {super();
  this.outer=outer;
  this.setSize(10,10);
  this.setLocation(x-2,y-2);
  this.angle=angle;
 }

public double getAngle(){return angle;}

public void paintSector(Graphics g)
 {// Sectors are not drawn.
 }
}
