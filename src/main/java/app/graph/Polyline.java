/*
 * Holds the points of one drawn line for a StageView and calls fireSizeChanged after each change
 * that can alter what is shown: adding, inserting, clearing, switching visibility, changing colour
 * while visible, or transform. An arrow is one extra point at either end, flagged so that paint
 * and length skip it. Every element must be a WireSegment, since segmentAt casts each one.
 */
package app.graph;

import app.coords.Vector2;
import app.fontchooser.WireSegment;
import app.view.EventBus;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.util.Vector;

/**
 * An ordered run of WireSegment points drawn as one connected line; the extra point that
 * addStartArrow puts at the front (arrowAtStart) or addEndArrow at the end (arrowed) sits in the
 * list but is skipped by paint and length.
 */
public class Polyline extends Vector {
	private StageView view;
	private boolean visible = false;
	private boolean arrowed = false;
	private boolean arrowAtStart = false;
	private Color color = null;
	
	public Polyline(StageView view) {
		this.view = view;
	}
	
	@Override
	public void clear() {
		// An empty list returns before any event fires. Otherwise the arrow flags are reset as
		// well, because their points were removed with the rest.
		if (size() == 0) return;
		removeAllElements();
		arrowed = false;
		arrowAtStart = false;
		view.fireSizeChanged();
	}

	public void reset() {
		// After clear the list is empty, so setVisible(false) only switches the flag and fires no
		// second event.
		clear();
		color = null;
		setVisible(false);
	}
	
	public void setVisible(boolean visible) {
		if (this.visible != visible) {
			this.visible = visible;
			if (size() > 0)
				view.fireSizeChanged();
		}
	}

	public WireSegment addPoint(Vector2 point, Point integerPoint) {
		return appendSegment(new WireSegment(view, point, integerPoint));
	}
	public WireSegment appendSegment(WireSegment segment) {
		addElement(segment);
		view.fireSizeChanged();
		return segment;
	}
	
	public WireSegment insertPoint(Vector2 point, Point integerPoint, int slot) {
		return insertElement(new WireSegment(view, point, integerPoint), slot);
	}
	
	/**
	 * Vector.insertElementAt throws ArrayIndexOutOfBoundsException for a slot above size(); a slot
	 * equal to size() appends.
	 */
	public WireSegment insertElement(WireSegment segment, int slot) {
		insertElementAt(segment, slot);
		view.fireSizeChanged();
		return segment;
	}

	
	public WireSegment findNearest(Vector2 target) {
		WireSegment result = null;
		float dist, lastDist = Float.MAX_VALUE;
		WireSegment segment;
		// The bound skips the last point, and fewer than two points return null. With distances 5,
		// 2, 2 to the first three of four points, the first 2 wins because the test is strict.
		for (int i = 0; i < size() - 1; i++) {
			segment = segmentAt(i);
			dist = segment.distanceTo(target);
			if(dist < lastDist) {
				lastDist = dist;
				result = segment;				
			}
		}
		return result;
	}
	
	public void setColor(Color color) {
		this.color = color;
		if (visible)
			view.fireSizeChanged();
	}

	
	public void paint(Graphics g) {
		if (!visible) return;
		if (color != null)
			g.setColor(color);
		else
			g.setColor(Color.blue);
		WireSegment prevSegment = null;
		WireSegment currSegment;
		int first = 0;
		int limit = size();
		// The arrow points are left out, the one addStartArrow put at the front and the one
		// addEndArrow put at the end.
		if (arrowAtStart) first++;
		if (arrowed) limit--;
		for (int i = first; i < limit; i++) {
			currSegment = segmentAt(i);
			currSegment.drawSegment(g, prevSegment);
			prevSegment = currSegment;
		}
	}
	public WireSegment segmentAt(int index) {
		return (WireSegment)elementAt(index);
	}

	/**
	 * Sums distances between neighbours; points (0,0), (3,4), (3,10) give 5 + 6 = 11 when there
	 * is no arrow point.
	 */
	public float length() {
		float result = 0;
		int first = 0;
		int limit = size();
		if (arrowAtStart) first++;
		if (arrowed) limit--;
		for (int i = first + 1; i < limit; i++)
			result += segmentAt(i - 1).distanceTo(segmentAt(i));				
		return result;
		
	}


	public Polygon toPolygon() {
		Polygon result = new Polygon();
		WireSegment point;
		// Unlike paint and length, this includes the arrow points.
		for (int i = 0; i < size(); i++) {
			point = segmentAt(i);
			result.addPoint(point.location.x, point.location.y);
		}
		return result;
	}

	public void addStartArrow() {
		if (size() < 2) return;
		WireSegment second = segmentAt(1);
		WireSegment first = segmentAt(0);
		if (second.isEqualTo(first)) return;
		arrowAtStart = true;
		// atan2 takes x first here, so sin and cos give the unit direction. A difference of (3, 4)
		// yields the point (60, 80), used as an absolute location and not as an offset from first.
		Vector2 direction = second.subtract(first);
		double angle = Math.atan2(direction.x, direction.y);
		Vector2 newLocation = new Vector2(Math.sin(angle) * 100, Math.cos(angle) * 100);
		insertPoint(newLocation, view.viewport.toPoint(newLocation), 0);
	}
	
	
	public void addEndArrow() {
		if (size() < 2) return;
		WireSegment penultimate = segmentAt(size() - 2);
		WireSegment last = segmentAt(size() - 1);
		if (penultimate.isEqualTo(last)) return;
		arrowed = true;
		// The direction runs from the last point back toward the one before it. With the last
		// point at (3, 4) and the one before at (0, 0), the new point is (-60, -80).
		Vector2 direction = penultimate.subtract(last);
		double angle = Math.atan2(direction.x, direction.y);
		Vector2 newLocation = new Vector2(Math.sin(angle) * 100, Math.cos(angle) * 100);
		addPoint(newLocation, view.viewport.toPoint(newLocation));
	}
	
	public void transform(EventBus eventBus) {
		for (int i = 0; i < size(); i++)
			segmentAt(i).updateFromLocator(eventBus);
		// Fires one event after every point is updated, and none for an empty line.
		if (size() > 0)
			view.fireSizeChanged();
	}
	
	public void scale(Vector2 vertex, double scaleFactor) {
		// Unlike transform, scale and applyStyle fire no event, so repainting is left to the
		// caller.
		for (int i = 0; i < size(); i++)
			segmentAt(i).connectAtAngle(vertex, scaleFactor);
	}	
	
	public void applyStyle(Vector2 location, EventBus eventBus) {
		for (int i = 0; i < size(); i++)
			segmentAt(i).connectToLocator(location, eventBus);
	}


}
