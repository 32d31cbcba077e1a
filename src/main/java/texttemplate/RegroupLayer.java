/*
 * Builds and edits a curve for one layer in a chain of regrouping layers, each linked to its
 * parent. selectByType takes the performers of one shape from the view's selection into a source
 * and a target path, computes their spacing series, and rebuilds the point list from the positions
 * the first performer takes across the runs between startIndex and endIndex. refresh turns the
 * point list into the view's nodes and links and gathers the links into a polyline. Point edits,
 * closing, painting and hit tests act on this layer and then pass up the parent chain. init must
 * run before any other method, because the constructor leaves the view and the lists null.
 */
package texttemplate;

import app.coords.FloatSeries;
import app.coords.Vector2;
import app.drill.Performer;
import app.fontchooser.WireSegment;
import app.graph.ElementList;
import app.graph.HighlightList;
import app.graph.Polyline;
import app.graph.StageView;
import app.handles.Handle;
import app.handles.ShapeHandle;
import stage.StrideMouseEvent;

import java.awt.Graphics;

public class RegroupLayer {
	private RegroupLayer parent=null;
	
	private FloatSeries forward;
	private FloatSeries backward;
	private FloatSeries diff;
	
	private HighlightList sourcePath;
	private HighlightList targetPath;
	private ElementList pointList;
	private ShapeHandle curve=null;
	private Polyline shapes=null;
	private StageView context;
	/**
	 * These bound the walk in nextIndex; a step other than 1 or -1 makes nextIndex return -1 at
	 * once.
	 */
	private int endIndex;
	private int startIndex;
	private int step;
	
	private boolean closed=false;
	private final int MODE_NONE=0;
	private final int MODE_FLIP_X=1;
	private final int MODE_FLIP_Y=2;
	private final int MODE_FLIP_BOTH=3;
	/**
	 * Any value outside the four MODE constants, set through setFlipMode, flips neither axis.
	 */
	private int flipMode=MODE_NONE;
	
	
	public synchronized void init(StageView parent,int endIndex,int startIndex,int step) {
		context=parent;
		this.endIndex=endIndex;
		this.startIndex=startIndex;
		this.step=step;
		sourcePath=new HighlightList(parent);
		sourcePath.setQuiet(true);
		targetPath=new HighlightList(parent);
		targetPath.setQuiet(true);
		pointList=new ElementList(parent);
		shapes=new Polyline(parent);
		shapes.setVisible(true);
	}
	
	public RegroupLayer() {
		
	}
	
	public RegroupLayer getParent() {
		return parent;
	}
	
	public void setParent(RegroupLayer parent) {
		this.parent=parent;
	}
	
	public FloatSeries getForward() {
		return forward;
	}
	
	public FloatSeries getDiff() {
		return diff;
	}
	
	public HighlightList getSourcePath() {
		return sourcePath;
	}
	
	public ShapeHandle getCurve() {
		return curve;
	}		
	
	public ElementList getPointList() {
		return pointList;
	}
	
	/**
	 * An input of -1 starts from startIndex, so the first result is startIndex plus step. With
	 * startIndex 2, endIndex 5 and step 1, the calls yield 3, 4, 5 and then -1.
	 */
	private int nextIndex(int index) {
		if(index==-1) index=startIndex;
		int next=-1;
		int test=index+step;
		if(step==1&&test<=endIndex) {
			next=test;
		} else if(step==-1&&test>=endIndex) {
			next=test;
		}
		return next;
	}
	
	/**
	 * Each found position is inserted at the front, so the list ends in reverse visit order, and a
	 * position equal to the previous one is skipped. If several points were found but no later
	 * source performer lies on any of them, the list becomes the source positions followed by the
	 * matched target position.
	 */
	private void rebuildCurve() {
		pointList.clear();
		Vector2 lastPos=null;
		Performer p1=sourcePath.getPerformer(0);
		Performer dest=targetPath.findMatch(p1);
		int index=nextIndex(-1);
		if(index==-1) {
			Handle nextLinePoint=new Handle(context,dest.position,dest.getScreenPoint(context.viewport));
			pointList.addItem(nextLinePoint);
		}
		while(index!=-1) {
			context.selectRun(index);
			Performer p2=context.getHandles().findMatch(p1);
			if(!p2.position.isEqualTo(lastPos)) {
				pointList.insertItem(0,p2.position,p2.getScreenPoint(context.viewport));
			}
			lastPos=p2.position;
			index=nextIndex(index);
		}
		if(pointList.size()>1) {
			boolean junctionFound=false;
			for(int i=1;i<sourcePath.size();i++) {
				Performer p3=sourcePath.getPerformer(i);
				for(int j=0;j<pointList.size();j++) {
					if(pointList.itemAt(j).isEqualTo(p3.position)) {
						junctionFound=true;
					}
				}
				if(junctionFound) break;
			}
			if(!junctionFound) {
				pointList.clear();
				int numPoints=sourcePath.size();
				for(int i=0;i<numPoints;i++) {
					Performer p4=sourcePath.getPerformer(i);
					Handle nextLinePoint=new Handle(context,p4.position,p4.getScreenPoint(context.viewport));
					pointList.addItem(nextLinePoint);
				}
				Handle nextLinePoint=new Handle(context,dest.position,dest.getScreenPoint(context.viewport));
				pointList.addItem(nextLinePoint);
			}
		}		
		curve=new ShapeHandle(context,dest.position);
		curve.setDrawn(true);
	}
	
	/**
	 * Returns the first layer whose curve is hit, checking this layer and then each parent in
	 * turn, or null when none is hit.
	 */
	public RegroupLayer findLayerAt(StrideMouseEvent e) {
		if(curve!=null&&curve.hitTest(e.getMousePoint())) {
			return this;
		}
		if(parent!=null) {
			return parent.findLayerAt(e);
		}
		return null;
	}
	
	/**
	 * Draws this curve before the parent's, so ancestors paint over descendants.
	 */
	public void paint(Graphics page) {
		if(curve!=null) {
			curve.draw(page);
		}
		if(parent!=null) { parent.paint(page); }
	}
	
	/**
	 * Yields one distance fewer than the list size, so zero or one performer gives an empty
	 * series. Positions (0,0), (3,4), (3,4) give 5 and 0.
	 */
	private FloatSeries buildOffsets(HighlightList hl) {
		FloatSeries returned=new FloatSeries();
		int numFrames=hl.size()-1;
		for(int i=0;i<numFrames;i++) {
			Performer p1=hl.getPerformer(i);
			Performer p2=hl.getPerformer(i+1);
			returned.addValue(p1.position.distanceTo(p2.position));
		}
		return returned;
	}
	
	public void setClosed(boolean closed) {
		this.closed=closed;
		if(parent!=null) parent.setClosed(closed);
	}
	
	/**
	 * Each straight piece that ends at a type 1 node gets points from the previous node toward it,
	 * then one point at the node itself. All of these points are tagged with the index of the
	 * piece's start node.
	 */
	private void subdivide() {
		context.clearLinks();
		for(int i=0;i<context.getNodeCount();i++) {
			Handle n1=context.getNode(i);
			if(n1.hasType(1)&&i>0) {
				Handle n2=context.getNode(i-1);
				float distance=n1.distanceTo(n2);
				// The count is truncated: a distance of 2.5 gives 7 points at fractions 0 to 6/7,
				// and a distance under 1/3 gives none.
				int steps=new Float(distance*3.0f).intValue();
				for(int j=0;j<steps;j++) {
					float x=n2.x+((n1.x-n2.x)*(((float)j)/steps));
					float y=n2.y+((n1.y-n2.y)*(((float)j)/steps));
					WireSegment subSegment=context.addLinkNear(new Vector2(x,y));
					subSegment.index=i-1;
				}
				WireSegment segment=context.addLinkNear(n1);
				segment.index=i-1;
			}
		}
	}
	
	public void refresh() {
		context.clearNodes();
		int numPoints=pointList.size();
		for(int i=0;i<numPoints;i++) {
			context.addNode(pointList.itemAt(i));
		}
		// A closed path with exactly two points is subdivided like an open one instead of being
		// resampled.
		if(closed&&numPoints!=2) {
			context.resampleCurve();
		} else {
			subdivide();
		}
		// selectByType fills targetPath as a copy of sourcePath, so after that call the sizes
		// match and the source index is valid.
		int numConnections=targetPath.size();
		for(int i=0;i<numConnections;i++) {
			Performer p1=sourcePath.getPerformer(i);
			Performer p2=targetPath.findMatch(p1);
			WireSegment connection=new WireSegment(context,p2.position,p2.getScreenPoint(context.viewport));
			// Index -1 marks these links as connections, not pieces of the subdivided path.
			connection.index=-1;
			context.addLinkObject(connection);
		}
		shapes.clear();
		int numObjects=context.getLinkCount();
		for(int i=0;i<numObjects;i++) {
			shapes.appendSegment(context.getLink(i));
		}
	}
	
	public void setFlipMode(int flipMode) {
		this.flipMode=flipMode;
	}
	
	/**
	 * The offset is changed in place and the same object is returned, so the caller's vector
	 * changes too.
	 */
	Vector2 applyFlip(Vector2 offset) { 
		boolean flipX=(flipMode==MODE_FLIP_X)|(flipMode==MODE_FLIP_BOTH);
		boolean flipY=(flipMode==MODE_FLIP_Y)|(flipMode==MODE_FLIP_BOTH);
		if(flipX) offset.x=-offset.x;
		if(flipY) offset.y=-offset.y;
		return offset;
	}
	
	/**
	 * Index -1 addresses the last point. Each ancestor receives the offset already flipped by the
	 * layer below and flips it again by its own mode, so flips compose along the chain.
	 */
	public void movePoint(int index,Vector2 offset) {
		Handle toMove=pointList.itemAt(index);
		if(index==-1) {
			toMove=pointList.itemAt(pointList.size()-1);
		}
		Vector2 newPosition=new Vector2(toMove.x+offset.x,toMove.y+offset.y);
		toMove.moveToPosition(newPosition);
		if(parent!=null) {
			parent.movePoint(index,applyFlip(offset));
		}
	}
	
	/**
	 * Each ancestor gets a new handle at its own point at index, shifted by the flipped offset. If
	 * the ancestor has no point there, the flipped offset itself becomes the location.
	 */
	public void replacePoint(int index,Handle source) {
		// The offset is taken from the point at index before the new point is inserted there.
		Vector2 offset=source.subtract(pointList.itemAt(index));
		pointList.insertItem(index,source,source.getLocation());
		if(parent!=null) {
			Handle parentTest=parent.pointList.itemAt(index);
			Vector2 adjusted=applyFlip(offset);
			Vector2 parentLocation;
			if(parentTest==null) {
				parentLocation=new Vector2(adjusted);	
			} else {
				parentLocation=new Vector2(parentTest.x+adjusted.x,parentTest.y+adjusted.y);
			}
			Handle surrogate=new Handle(context,parentLocation);
			parent.replacePoint(index,surrogate);
		}
	}
	
	/**
	 * Index -1 removes the last point; the index, not the handle, is passed to each ancestor.
	 */
	public void removePoint(int index) {
		Handle toRemove=pointList.itemAt(index);
		if(index==-1) {
			toRemove=pointList.itemAt(pointList.size()-1);
		}
		pointList.removeItem(toRemove);
		if(parent!=null) {
			parent.removePoint(index);
		}
	}
	
	public void paintShapes(Graphics page) {
		shapes.paint(page);
		if(parent!=null) {
			parent.paintShapes(page);
		}
	}
	
	public void selectByType(short selectedShape) {
		sourcePath.clear();
		targetPath.clear();
		context.selected.setSelectedIndex(endIndex);
		context.selected.sortByShapeRank();
		int numPoints=context.selected.size();
		for(int i=0;i<numPoints;i++) {
			Performer nextPerformer=context.selected.getPerformer(i);
			if(nextPerformer.getShape()==selectedShape) {
				sourcePath.add(nextPerformer);
				targetPath.add(nextPerformer);
			}
		}
		sourcePath.setSelectedIndex(endIndex);
		sourcePath.sortByShapeRank();
		// The loop's additions to targetPath are replaced here by a copy of the sorted sourcePath,
		// set to startIndex instead of endIndex.
		targetPath.clear();
		targetPath.copyFrom(sourcePath);
		targetPath.setSelectedIndex(startIndex);
		forward=buildOffsets(sourcePath);
		backward=buildOffsets(targetPath);
		// diff holds, piece by piece, the spacing of the startIndex list minus the spacing of the
		// endIndex list.
		diff=backward.subtract(forward);
		rebuildCurve();
	}
}
