package app.handles;

import app.coords.Vector2;
import app.graph.StageView;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
	hollow ring handle.
*/
public class RingHandle extends ArcHandle {
/**
 * Null until updateBounds runs, so hit testing and drawing depend on updateBounds running first.
 */
private Rectangle isInHole; // bounds of the inner hole

public RingHandle(StageView v,Vector2 c) {
	super(16,v,c);
	setCurved(true);
}


/**
 * Strict inequalities mean the hole's edge pixels count as outside the hole.
 */
private boolean hitsArcBounds(Point p) {
	if(p.x>isInHole.x && p.x<isInHole.x+isInHole.width && p.y>isInHole.y && p.y<isInHole.y+isInHole.height)
		return(true);
	return(false);
}

/** sets ring radius, outer bounds and hole bounds from the indicator size. **/
@Override
public void updateBounds() {
	Point p=getLocation();
	// Integer math; with an indicator size of 15, inset is 10, the outer box is 40 px, the hole is
	// 20 px and the radius is 34.
	int inset=view.getIndicatorStyle()*2/3;
	setRadius(inset*3+4);
	setBounds(new Rectangle(p.x-inset*2,p.y-inset*2,inset*4,inset*4));
	isInHole=new Rectangle(p.x-inset,p.y-inset,inset*2,inset*2);
	updateArc();
}


/** hit test that also flags hits inside the ring hole. **/
@Override
public boolean hitTest(Point mousePos) {
	// The non-short-circuit | evaluates both checks; the result is the same as ||.
	if( (!isActive()) | (!isDrawn()) ) return(false);

	boolean hit=super.hitTest(mousePos);
	if(hitsArcBounds(mousePos)) {
		// A hit in the hole overrides the result code set by ArcHandle, but the returned flag
		// still comes from super.
		setHitResult(3);
	}
	return(hit);
}

@Override
public void draw(Graphics g) {
	if(!isDrawn()) return;
	Rectangle r=getBounds();

	g.setColor(Color.red);
	g.drawOval(r.x,r.y,r.width,r.height);
	g.drawOval(isInHole.x,isInHole.y,isInHole.width,isInHole.height);
	this.drawArc(g);
}

}
