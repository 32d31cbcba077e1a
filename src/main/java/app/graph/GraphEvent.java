/*
 * Carries the details of one stage view notification. The source is the StageView that raised it,
 * and the setters fill in only what that event needs, such as a node and its parent, a position, a
 * slot, a label, a Graphics to draw with or a highlight list. Fields that are never set stay null
 * or zero.
 */
package app.graph;

import app.drill.Performer;
import app.handles.Handle;

import java.awt.Graphics;
import java.util.EventObject;

public class GraphEvent extends EventObject {
	private Handle node = null;
	private Handle parent = null;
	private int index = 0;
	private float y = 0;
	private float x = 0;
	private Graphics graphics;
	private String text = null;
	private Performer edge = null;
	private HighlightList target = null;
	
	public GraphEvent(Object source) {
		super(source);
	}

	public void setNode(Handle node) {		
		this.node = node;
	}

	public void setNodes(Handle parent, Handle target) {		
		this.parent = parent;
		this.node = target;
	}
	public Handle getNode() {
		return node;
	}
	
	public Handle getParent() {
		return parent;
	}	
	
	public void setIndex(int index) {
		this.index = index;
	}
	public int getIndex() {
		return index;
	}
	/**
	 * Writes the same field as setIndex, so getSlot and getIndex both return whichever value was
	 * set last.
	 */
	public void setSlot(int index) {
		this.index = index;
	}
	public int getSlot() {
		return index;
	}
	public void setX(float x) {
		this.x = x;
	}	
	public float getX() {
		return x;
	}	
	public void setY(float y) {
		this.y = y;
	}	
	public float getY() {
		return y;
	}	
	public void setGraphics(Graphics g) {
		this.graphics = g;
	}	
	public Graphics getGraphics() {
		return graphics;
	}
	public void setText(String text) {
		this.text = text;
	}	
	public String getText() {
		return text;
	}
	public void setEdge(Performer edge) {
		this.edge = edge;
	}

	public void setTarget(HighlightList target) {
		this.target = target;
	}

	public HighlightList getTarget() {
		return target;
	}

	/**
	 * Casts source to StageView, so this throws ClassCastException for any other source. It
	 * compares with that view's selected list by reference.
	 */
	public boolean isViewTarget() {
		return target == ((StageView)source).selected;
	}


}
