package app.handles;

import app.coords.FloatRange;
import app.coords.Vector2;
import app.drill.Performer;
import app.graph.StageView;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

/**
	multi-node handle.
*/
 public class Polyline extends Handle {

/**
 * Secondary selection is separate from the primary selection in Handle; it draws a red outline
 * instead of a filled square.
 */
private boolean selected2=false;
/**
 * Holds Handle objects in path order from the lower stage index to the higher, whatever the
 * direction passed in.
 */
private Vector handles=new Vector();	// points of polyline
private boolean reversed=false;	// flag direction of performance along line
private boolean showLines=true;	// full-time marker-line drawing on/off
/**
 * Set from the performer id, not from the constructor's performer index.
 */
public short layer;	// id of the performer whose path this is

private Color lineColor=Color.gray;


/** construct from a range of nodes from stage **/
public Polyline(StageView v, int from, int to, int performer) {
	// 32 is passed to Handle; its meaning is not shown here.
	super(32,v);
	Handle h;
	Performer p=v.selected.getPerformer(performer);
	layer=p.getPerformerId();
		
	// The polyline's own position starts at the performer's current position, not at a point of
	// the path.
	moveToPosition(p.position);	// init to first position

	// adjust direction if needed
	if(from>to) {reversed=true;int i=from;from=to;to=i;}
	
	// Both ends are included. Indices with no point for this layer are skipped, so the point count
	// can be less than to-from+1, and point indices need not match stage indices.
	for(int i=from;i<=to;i++) {
		Vector2 pos=v.getPointAt(i,layer);
		if(pos!=null){
			h=new Handle(v,pos);
			h.setDrawn(false);
			handles.addElement(h);
		}
	}
	// Snaps the polyline's own position and every point.
	snapToGrid();
}


public int getPointCount() {return(handles.size());}
public Handle getHandle(int i) {return((Handle)handles.elementAt(i));}

// return real coordinate of dot
public Vector2 getPointCoord(int i) {return(getHandle(i).copyPosition());}


@Override
public void snapToGrid() {
	super.snapToGrid();
	for(int i=0;i<handles.size();i++) getHandle(i).snapToGrid();
}


/** marks the line as secondarily selected **/
public void setSelected2(boolean sel) {
	// Repaints only on a real change.
	if(sel==selected2) return;
	selected2=sel;
	// Repaints through the node-changed event.
	view.fireNodeChanged(this);
}
public boolean isSelected2() {return(selected2);}
public void setReversed(boolean rev) {reversed=rev;}


/** turns line display on/off **/
public void setShowLines(boolean sel) {
	showLines=sel;
	view.fireNodeChanged(this);
}

/** move individual handle **/
private void moveHandle(int i,float dx,float dy) {
	Handle h=getHandle(i);
	h.moveToPosition(h.translate(dx,dy));
}


/**
 * Sum of the straight-line distances between consecutive points. It is 0 with fewer than two
 * points.
 */
public float getLength() {
	float t=0;
	for(int i=1;i<handles.size();i++) t+=getHandle(i).distanceTo(getHandle(i-1));
	return(t);
}

/** collect the range of distances between consecutive dots **/
public FloatRange getSegmentLengths() {
	FloatRange r=new FloatRange();
	for(int i=1;i<handles.size();i++) r.include(getHandle(i).distanceTo(getHandle(i-1)));
	return(r);
}


@Override
public void draw(Graphics g) {
	paintPath(g,lineColor);
}

public void setLineColor(Color c) {this.lineColor=c;}

/** override to move component dots on drag **/
@Override
public void beginMove(Vector2 v,Point p) {
	super.beginMove(v,p);
	int t=handles.size();
	float frac;
	for(int i=0;i<t;i++) {
		frac=(t>1)?((float)i)/((float)(t-1)):0;
		if(reversed) frac=1-frac;
		Vector2 v1=getOffsetFromOriginal();
		moveHandle(i,v1.x*frac,v1.y*frac);
	}
}




/**
	paint the path in the given color.
*/
public void paintPath(Graphics g,Color c) {
	// Selection marks are drawn even when lines are hidden; lines need showLines or secondary
	// selection.
	if(!isDrawn()) return;
	
	Point point=null,point1;
	Rectangle r=getBounds();
	if(isSelected()) { // filled red square when selected
		g.setColor(Color.red);
		g.fillRect(r.x,r.y,r.width,r.height);
	}
	else if(selected2)  { // red outline when secondarily selected
		g.setColor(Color.red);
		g.drawRect(r.x,r.y,r.width,r.height);
	}

	if(!selected2 && !showLines) return; // suppress drawing here if not selected
	g.setColor(c);
	for(int i=0;i<handles.size();i++) {
		point1=getHandle(i).getLocation();
		if(point!=null) {
			g.drawLine(point.x,point.y,point1.x,point1.y);
			// Only red or orange warning lines are widened, and only by reference equality with
			// those Color constants. Extra strokes offset by one pixel give a line about three
			// pixels thick.
			if(view.isThickStrideIndicator() && (c==Color.red || c==Color.orange) ) { // Widen warning lines
				g.drawLine(point.x+1,point.y,point1.x+1,point1.y);
				g.drawLine(point.x-1,point.y,point1.x-1,point1.y);
				g.drawLine(point.x,point.y+1,point1.x,point1.y+1);
				g.drawLine(point.x,point.y-1,point1.x,point1.y-1);
			}
		}
		// The first point only seeds the previous point; each later point draws a segment from the
		// one before it.
		point=point1;
	}
}




} // end
