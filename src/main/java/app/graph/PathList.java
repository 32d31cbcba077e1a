/*
 * Holds an ordered path of performer nodes for a stage view. Shape acts as a group, rank orders
 * nodes within it, and shape Short.MAX_VALUE marks an end node. Nodes are added as copies or at
 * field positions, or generated by rotating the current nodes about a centre. They can be turned
 * to face along the path, sorted by group and rank, and drawn as circles, diamonds and symbols.
 * Changes notify the owner through fireHandleAdded, fireHandleRemoved and fireCountChanged. The
 * count notice is held back while suspended, so rebuildFrom sends one.
 */
package app.graph;

import app.coords.FloatSeries;
import app.coords.Vector2;
import app.drill.Annotation;
import app.drill.Performer;
import app.view.EventBus;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class PathList extends Annotation {

	private StageView owner;
	private boolean drawLines = false;
	private boolean drawLabels = false;
	private boolean highlightLabels = false;
	private boolean suspended = false;

	public PathList (StageView owner){
		this.owner = owner;
		setSuspended(false);

	}
	@Override
	public void clear() {
		if (size() == 0) return;
		removeAllElements();
		// Clearing uses fireCountChangedAlt, while other changes use fireCountChanged.
		owner.fireCountChangedAlt();
	}
	
	public void reset() {
		clear();
		setDisplay(false, false, false);
	}
	
	public int count() {
		return(this.size());
	}
	
	public boolean isDrawn() {
		// Any one of the three display flags makes the path count as drawn.
		if (this.drawLines | this.drawLabels | this.highlightLabels ) {
			return true;
		}
		return false;
	}

	public void setDisplay(boolean drawLines, boolean drawLabels,  boolean highlightLabels) {
		if (this.drawLines != drawLines || this.drawLabels != drawLabels || this.highlightLabels != highlightLabels) {
			this.drawLines = drawLines;
			this.drawLabels = drawLabels;
			this.highlightLabels = highlightLabels;
			// The notice is sent only when a flag changed and the path has nodes.
			if(this.size() > 0) owner.fireCountChanged();
		}
	}
	

	public Performer addCopy(Performer theItem) {
		// The stored and returned node is a new Performer built from theItem, not theItem itself.
		Performer newCopy =  new Performer(theItem);
		super.add(newCopy);
		owner.fireHandleAdded(newCopy);
		return newCopy;
	}

	@Override
	public boolean remove(Performer theItem) {
		boolean isFound = super.remove(theItem);
		// The removal notice is sent whether or not the node was found.
		owner.fireHandleRemoved(theItem);
		return isFound;
	}

	@Override
	public Performer insert (Performer theItem, int pos) {
		super.insert(theItem, pos);
		owner.fireHandleAdded(theItem);
		return theItem;
	}

	// =======
	// convenience methods
	// =======

	public Performer addCopyOf(Performer theItem) {
		return addCopy(theItem);
	}
	
	public boolean removeNode (Performer theItem) {
		return(remove(theItem));
	}
	
	public void markStart(Performer theItem) {
		// Shape 0 and rank 0 sort first under relayoutFrom's ordering.
		theItem.setShapeAndRank(this, (short)0, (short)0);
	}

	public void markEnd(Performer theItem) {
		// Shape Short.MAX_VALUE sorts last and is what isEndMarker tests for.
		theItem.setShapeAndRank(this, Short.MAX_VALUE, (short)0);
	}

	public Performer addNode (Vector2 origin) {
		return addNodeWithCode(origin, (short)0);
	}
	
	public Performer addNodeAt (Vector2 origin) {
		return addNode(origin);
	}

	public Performer addNodeAtWeight (Vector2 origin, Float weight) {
		return addNode(origin);
	}
 
	public Performer lookupNode (Performer holder) {
		return findById(holder.getPerformerId());
	}

	public boolean isEndAt (int pos) {
		return isEndMarker(get(pos));
	}
	
	public boolean isEndMarker (Performer a) {
		if (a != null && a.getShape() == Short.MAX_VALUE) return (true);
		else return false;
	}
	
	public Performer addNodeWithCode (Vector2 origin, short rank) {
		// The Performer built from origin is copied again by addCopyOf, so the node stored and
		// returned is that copy.
		Performer newNode = this.addCopyOf(new Performer(origin, owner.viewport));
		newNode.setRank(this, rank);
		return newNode;
	}
	
	public void layoutArc (Vector2 center, double angle) {
		// The count is taken before the loop, so only the existing nodes are rotated, not the ones
		// this loop appends.
		int max = count();
		Vector2 target;
		for (short i = 0; i < max; i++) {
			target = get(i).position;
			double dx = target.x - center.x;
			double dy = target.y - center.y;
			double radius = Math.sqrt(Math.abs((dx * dx)) + Math.abs((dy * dy)));
			// atan2(dx, dy) measures from the +y axis, matching the sin-for-x, cos-for-y below.
			// Example: centre (0,0), node (0,10) and angle pi/2 give radians pi/2 and a new node
			// near (10,0).
			double radians = (Math.atan2(dx, dy)) + angle;
			double x = Math.sin(radians) * radius + center.x;
			double y = Math.cos(radians) * radius + center.y;
			float newX = new Double(x).floatValue();
			float newY = new Double(y).floatValue();
			Performer a = addNode(new Vector2 (newX, newY));
			// The copy of the first node is marked as an end node.
			if (i == 0) markEnd(a);
		}
	}
	
	public void layoutCircle (Vector2 center, int segments) {
		if (segments < 1) return;
		int max = count();
		Vector2 target;
		double orbit = 0;
		for (short seg = 0; seg < segments; seg++){
			// Steps by a full turn over segments + 1; with segments 3 the copies land at 90, 180
			// and 270 degrees, and the full turn, where the originals stand, is left out.
			orbit += Math.PI * 2 / (segments + 1);
			for (short i = 0; i < max; i++) {
				target = get(i).position;
				double dx = target.x - center.x;
				double dy = target.y - center.y;
				double radians = Math.atan2(dx, dy) + orbit;
	      double radius = Math.sqrt(Math.abs((dx * dx)) + Math.abs((dy * dy)));
	      double x = Math.sin(radians) * radius + center.x;
	      double y = Math.cos(radians) * radius + center.y;
	      float newX = new Double(x).floatValue();
	      float newY = new Double(y).floatValue();
	      Performer a = addNode(new Vector2 (newX, newY));
	      if (i == 0) markEnd(a);
			}
		} 
	}
	
	public void transformAll(Vector2 theOffset, EventBus theBus) {
		// Iterates the list directly, so drag must not add or remove nodes.
		for (Performer a: this) {
			a.drag(theOffset, theBus);
		}
		owner.fireCountChanged();
	}

	public void translateAll(Vector2 theOffset) {
		transformAll(theOffset, owner.viewport);
	}
	
	public void draw(Graphics g, int radius, Color c) {
		if (drawLines) {
			g.setColor(c); 
			for (Performer a: this) a.drawCircle(g, owner.viewport, radius);
		}
		if (drawLabels) {
			FontMetrics fm = g.getFontMetrics();
			// Symbols are centred using half the width of "X".
			int halfWidth = fm.stringWidth("X")/2;
			int vOffset = fm.getAscent()/2 - 1;
			for (Performer a: this) {
				if (highlightLabels) {
					g.setColor(Color.magenta);
					a.drawHeading(g, owner.viewport, 0);
				}
				a.drawDiamond(g, owner.viewport);
				g.setColor(owner.getHandleColor(a));
				a.drawSymbol(g, owner.viewport, halfWidth, vOffset, false);
			}
		}
	}

	public FloatSeries computeVectors () {
		FloatSeries totals = new FloatSeries();
		float d;
		// One distance per neighbouring pair: n nodes give n - 1 values, and fewer than two nodes
		// give an empty series.
		for (int i = 1; i < count(); i++) {
			Performer head = get(i - 1);
			Performer tail = get(i);
			d = head.position.distanceTo(tail.position);
			totals.addValue(d);
		}
		return totals;
	}
	

	@Override
	public void visit(EventBus theBus) {
		super.visit(theBus);
		// Count notices are held back while rebuildFrom runs.
		if (size() > 0 && !suspended) owner.fireCountChanged();
	}

	public void rebuildFrom(int index) {
		// Suspending stops the visit and the relayout from each sending a notice; one notice
		// follows at the end.
		this.setSuspended(true);
		this.refresh();
		this.relayoutFrom(index);
		this.setSuspended(false);
		if (size() > 0) owner.fireCountChanged();
	}

	public void rebuild() {
		this.rebuildFrom(0);
	}
	
	public void setLabels (String symbols, byte color) {
		int max = symbols.length();
		int pos = 0;
		for (Performer a: this) {
			// Symbols repeat in a cycle: "AB" over three nodes gives A, B, A.
			if (pos >= max) pos = 0;
			a.symbol = symbols.charAt(pos++);
			a.colorIndex = color;
		};
	}

	public void layoutAngles (boolean flip, boolean offset) {
		layoutAnglesFiltered(flip, offset, null);
	}

	public void layoutAnglesFiltered (boolean flip, boolean offset, HighlightList relevant) {
		int max = count();
		boolean test;
		double dx = 0;
		double dy = 0;
		int last = 0;
		double radians = Math.PI / 2;
		int pos = -1;
		// The heading is set a quarter turn to one side of the path direction, and flip picks the
		// side.
		if (!flip) radians = - radians;
		for (int i = 0; i < max; i++) {
			Performer a = get(i);
			if (relevant != null) test = (relevant.findById(a.getPerformerId()) != null);
			else test = true;
			short rank = a.getShape();
			if (i < max - 1) {
				Performer b = get(i + 1);
				// dx and dy keep the last direction within the same shape, so a group's last node
				// reuses the direction of the pair before it.
				if(b.getShape() == rank) {
					Vector2 diffs = a.position.subtract(b.position);
					dx = (new Float(diffs.x)).doubleValue();
					dy = (new Float(diffs.y)).doubleValue();
				}
			}
			// With offset set the side flips at every node, so headings alternate.
			if (offset) radians = - radians;
			double angle = (Math.atan2(dx, dy)) + radians;
			// Scales by 0x80 per pi, that is 256 per full turn; an angle of pi/2 gives 64.
			byte theta = (new Double((angle / Math.PI) * 0x80)).byteValue();
			if (test) a.setAngle(theta, owner.viewport);
			pos = i;
		}
		// The notice goes out once, and only when the path has at least one node.
		if (pos >= 0){
			owner.fireLabelChanged();
		}
	}



	/** The node at (within reach of) a field position, or null. */
	public Performer findAt(Vector2 cell) {
		for (Performer a : this) {
			// The first node in path order within reach wins.
			if (a.isWithinReach(cell)) return a;
		}
		return null;
	}

	/** The node before the given one on the path, or null at the start. */
	public Performer previous(Performer a) {
		// A node not on the path gives index -1 and so null.
		int i = indexOf(a);
		return (i > 0) ? get(i - 1) : null;
	}

	/** The node after the given one on the path, or null at the end. */
	public Performer next(Performer a) {
		int i = indexOf(a);
		return (i >= 0 && i < size() - 1) ? get(i + 1) : null;
	}

	/** While suspended, refreshing the path sends no count notice. */
	public void setSuspended(boolean flag) {
		suspended = flag;
	}

	/** Recomputes the screen points of all nodes. */
	public void refresh() {
		visit(owner.viewport);
	}

	/**
	 * Puts the nodes from index on in group (shape) and rank order, so each group is one run in its
	 * rank order, and recomputes their screen points.
	 */
	public void relayoutFrom(int index) {
		// index is clamped into 0..size, and shapes then ranks are compared. Example: (shape 2,
		// rank 1), (0, 3), (2, 0) sort to (0, 3), (2, 0), (2, 1).
		subList(Math.min(Math.max(index, 0), size()), size()).sort((a, b) ->
				(a.getShape() != b.getShape()) ? a.getShape() - b.getShape() : a.getRank() - b.getRank());
		for (int i = Math.max(index, 0); i < size(); i++) {
			get(i).refreshScreenPoint(owner.viewport);
		}
		if (!suspended && size() > index) owner.fireCountChanged();
	}
}
