/*
 * Per-handle marching state for GateTool, starting new with an unlimited step count and a copy of
 * the given direction.
 */
package app.tools;

import java.awt.Point;

class GateHandle {
	Point direction;
	float radius;
	double angle;
	int state, count;
	final GateTool owner;

	public GateHandle(GateTool owner, Point d) {
		this.owner = owner;
		radius = 0f;
		angle = 0d;
		state = GateTool.STATE_NEW;
		count = GateTool.NO_LIMIT;
		direction = new Point(d);
	}
}
