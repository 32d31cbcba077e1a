/*
 * Holds one handle's progress along the route: heading, current step index (-1 before its first
 * turn), mode, remaining moves and whether moves go half a move.
 */
package app.tools;

import java.awt.Point;

class TraverseState {
	Point direction;
	int stepIndex;
	int mode;
	int counter;
	boolean usesMidpoint;
	final TraditionalTool owner;

	public TraverseState(TraditionalTool traditionalTool,
			Point vector, int initialMode) {
		owner = traditionalTool;
		stepIndex = -1;
		mode = 1;
		counter = Short.MAX_VALUE;
		usesMidpoint = false;
		direction = new Point(vector);
		mode = initialMode;
	}
}
