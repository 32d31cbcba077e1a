/*
 * Draws a movable red circular handle whose shape is picked by the bits in flags. updateBounds
 * sizes the bounding box from the view's indicator style, and draw paints inside those bounds.
 * draw also adds a line back to the location the handle had when it was created.
 */
package app.handles;

import app.coords.Vector2;
import app.graph.StageView;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

public class CircleHandle extends Handle {

private int flags=4;	// bits: 1 solid, 2 cross-hair, 4 ring, 8 triple outline
private Color color=Color.red;
private Point center;	// location at construction



public CircleHandle(StageView v,Vector2 c) {
	super(128,v,c);
	setMovable(true);
	// center is captured once, so the line drawn from it shows how far the handle has been moved.
	center=getLocation();
}

@Override
public void updateBounds() {
	Rectangle r;
	Point p=getLocation();
	// w is at least 14; with only the ring bit set and w=14, the bounds are 20 by 20, centred on
	// the location.
	int w=Math.max(14,view.getIndicatorStyle());


	if( (flags & 8)>0 ) r=new Rectangle(p.x-w-2,p.y-w-2,(w+2)*2,(w+2)*2);
	else if( (flags & 4)>0  ) r=new Rectangle(p.x-w+4,p.y-w+4,(w-4)*2,(w-4)*2);
	else r=new Rectangle(p.x-w+8,p.y-w+8,(w-8)*2+1,(w-8)*2+1);
	setBounds(r);
}



@Override
public void draw(Graphics g) {
	if(!isDrawn()) return;
	Rectangle r=getBounds();

	g.setColor(color);
	if( (flags & 1)>0 ) g.fillOval(r.x,r.y,r.width,r.height);

	if((flags & 8)>0 ) {
		g.drawOval(r.x+8,r.y+8,r.width-16,r.height-16);
		g.drawOval(r.x+4,r.y+4,r.width-8,r.height-8);
		g.drawOval(r.x,r.y,r.width,r.height);
	}

	if((flags & 4)>0 ) {g.drawOval(r.x,r.y,r.width,r.height);}
	if((flags & 2)>0 ) {
		Point p=getLocation();
		g.drawLine(p.x-5,p.y,p.x+5,p.y);
		g.drawLine(p.x,p.y-5,p.x,p.y+5);
	}

	Point p=getLocation();
	g.drawLine(center.x,center.y,p.x,p.y); // line from the original location

}

}
