/*
 * Moves the document's handles along a route read from the settings panel, starting from their
 * hovered positions and going over each index nextPosition yields. Dragging or arrow-keying the
 * selected handle sets the approach axis (direction2) and, with slopeMode, either a straight
 * turning line or a three-corner outline drawn as links. Each handle goes straight until
 * shouldTurn fires, then follows the parsed RouteStep list, while same-shape handles get staggered
 * start delays (refA) and stop indices (refB). The selection fields, direction2, slopeMode,
 * routeSteps and the parallel states list are shared by these methods, and settings must exist
 * before refreshSlopes runs.
 */
package app.tools;

import R.TraditionalToolPanel;

import app.coords.CoordFormatter;
import app.coords.Vector2;
import app.core.AppWindow;
import app.core.StringResources;
import app.drill.Performer;
import app.graph.GraphEvent;
import app.graph.StageView;
import app.handles.Handle;
import app.sylanex.ControlEvent;
import app.track.PageTabEvent;
import py3d.MainView;
import stage.StrideMouseEvent;
import texttemplate.BridgeTool;

import java.awt.Point;
import java.util.Vector;

public class TraditionalTool extends BridgeTool {
	
	/**
	 * Slope modes read from the "slope" setting: ±2 halve the boundary box's width, ±3 its height,
	 * and the sign, with direction2, picks which corners form the outline; MODE_NONE uses a
	 * straight turning line instead.
	 */
	private final int MODE_NONE = 0;
	private final int MODE_POS_X = 2;
	private final int MODE_NEG_X = -2;
	private final int MODE_POS_Y = 3;
	private final int MODE_NEG_Y = -3;
	private final short DIR_EAST = 0;
	private final short DIR_SOUTH = 1;
	private final short DIR_WEST = 2;
	private final short DIR_NORTH = 3;
	private final short SIDE_A = 0;
	private final short SIDE_B = 1;
	private final short SIDE_C = 2;
	private final short SIDE_D = 3;
	private final short KIND_4 = 4;
	private final short KIND_5 = 5;
	private final short KIND_6 = 6;
	/**
	 * Counter given once a handle is past its last route step; that state has mode 0, so the
	 * handle holds its place.
	 */
	private final short NO_LIMIT = Short.MAX_VALUE;
	private TraditionalToolPanel settings;

	/**
	 * Hovered position of the selected handle, recorded at drag start; snapToSlope places the
	 * handle relative to it.
	 */
	private Vector2 anchor = null;
	private Handle selected = null;
	/**
	 * Stays -1 until a handle is chosen; snapToSlope does nothing while it is -1.
	 */
	private int selectedIndex = -1;
	private int stride = 8;
	/**
	 * Distance of one move, 5 divided by stride: stride 8 gives 0.625, and a flagged step moves
	 * half that.
	 */
	private float moveScale = 5f/stride;
	/**
	 * Set from the ST and SD tokens in loadRoute; updateRouteOffsets multiplies them by a handle's
	 * distance in same-shape handles from the target.
	 */
	private int stepSpacing = 2;
	private int stepIncrement = 0;
	private int slopeMode = MODE_NONE;
	/**
	 * Unit vector along the dominant axis of the selected handle's drag offset; seeds every
	 * TraverseState's heading and picks the boundary that is drawn.
	 */
	private Point direction2 = new Point();
	/**
	 * One TraverseState per handle, index-aligned with the document's handles and rebuilt by
	 * resetStates.
	 */
	private Vector states = new Vector();
	private Vector routeSteps = new Vector();

	public TraditionalTool() {}

	public TraditionalTool(MainView mainView, StageView stageView,
			AppWindow appWindow) {
		super("TraditionalTool", mainView, stageView, appWindow);
	}

	@Override
	public void wireListeners(MainView mainView, StageView stageView,
			AppWindow appWindow) {
		super.wireListeners(mainView, stageView, appWindow);
		setIconFor("traditionalTool.png");
		setToolTipText(StringResources.getString("tools.TraditionalTool.2")); //$NON-NLS-1$
		setEnabled(false);
	}

	private TraverseState stateAt(int i) {
		return ((TraverseState)states.elementAt(i));
	}

	private RouteStep stepAt(int i) {
		return ((RouteStep)routeSteps.elementAt(i));
	}

	private int stepType(int i) {
		return (stepAt(i)).type;
	}

	/**
	 * Past the end of the route there is no step, so such an index counts as unflagged;
	 * advanceState relies on this after the final step.
	 */
	private boolean isStepFlagged(int i) {
		if (i >= routeSteps.size()) {
			return false;
		}
		return (stepAt(i)).flagged;
	}

	private int stepLength(int i) {
		return (stepAt(i)).length;
	}

	private void decrementCounter(int i) {
		(stateAt(i)).counter--;
	}

	private boolean isCounterExhausted(int i) {
		if ((stateAt(i)).counter <= 0) {
			return true;
		}
		return false;
	}

	/**
	 * Steps a direction index 0..3 back by one, wrapping 0 to 3.
	 */
	private int previousDirection(int i) {
		if (--i < 0) {
			return 3;
		}
		return i;
	}

	/**
	 * Rotates the direction index of point by the step type: 2 (LF) steps back one, 3 (RF) forward
	 * one, 4 (TR) back two; any other type keeps the direction. Example: point (1,0) is index 0;
	 * type 2 gives 3, type 3 gives 1.
	 */
	private int turnDirection(Point point, int turn) {
		int dir = centerAt(point);
		if (turn == 2) {
			dir = previousDirection(dir);
		} else if (turn == 3) {
			if (++dir > 3) {
				dir = 0;
			}
		} else if (turn == 4) {
			dir = previousDirection(previousDirection(dir));
		}
		return dir;
	}

	/**
	 * x is tested before y, and the zero vector falls through to 3.
	 */
	private int centerAt(Point point) {
		if (point.x > 0) {
			return 0;
		}
		if (point.x < 0) {
			return 2;
		}
		if (point.y > 0) {
			return 1;
		}
		return 3;
	}

	/**
	 * Inverse of centerAt for unit vectors; any index other than 0, 1 or 2 gives (0,-1).
	 */
	private Point directionVector(int i) {
		if (i == 0) {
			return new Point(1, 0);
		}
		if (i == 2) {
			return new Point(-1, 0);
		}
		if (i == 1) {
			return new Point(0, 1);
		}
		return new Point(0, -1);
	}

	private int slotIndexOf(Handle node) {
		return sameKindIndex(doc.indexOfNode(node));
	}

	/**
	 * Counts handles of the target's shape up to and including targetIndex, giving its 0-based
	 * ordinal: shapes A,B,A,A with target 3 give 2.
	 */
	private int sameKindIndex(int targetIndex) {
		short kind = doc.getHandle(targetIndex).getShape();
		int ordinal = -1;
		int total = doc.getHandleCount();
		for (int i = 0; i < total; i++) {
			if (doc.getHandle(i).getShape() == kind) {
				ordinal++;
			}
			if (i == targetIndex) {
				break;
			}
		}
		return ordinal;
	}

	// Walks outward from targetIndex in both directions, staggering same-kind handles.
	private void updateRouteOffsets(int targetIndex) {
		// With no node at this index there is nothing to stagger.
		if (doc.getNode(targetIndex) == null) {
			return;
		}
		
		// Both passes start at targetIndex with count 0, so the target gets refA 0 and refB
		// moveDistance. With stepSpacing 2, stepIncrement 1 and moveDistance 10, the next
		// same-shape handle either way gets refA 2 and refB 9, the one after 4 and 8; other shapes
		// get 0 and Integer.MAX_VALUE, meaning no delay and no stop.
		short kind = doc.getHandle(targetIndex).getShape();
		int moveDistance = getMoveDistance();
		int total = doc.getHandleCount();
		int count = 0;
		
	    for (int j = targetIndex; j < total; j++) {
	        Performer dot2 = doc.getHandle(j);
	        if (dot2 != null) {
	            if (dot2.getShape() == kind) {
	                int distanceAdjustA = (count * stepSpacing);
	                // An increment of 0 means no stop index, since refreshBridges skips its stop
	                // check for Integer.MAX_VALUE.
	                int distanceAdjustB = (stepIncrement == 0)
	                        ? Integer.MAX_VALUE
	                        : (moveDistance - (count * stepIncrement));
	                doc.getNode(j).refA = distanceAdjustA;
	                doc.getNode(j).refB = distanceAdjustB;
	                count++;
	            } else {
	                doc.getNode(j).refA = 0;
	                doc.getNode(j).refB = Integer.MAX_VALUE;
	            }
	        }
	    }
	    
		count = 0;
		
	    // The downward walk covers handles before the target; the target is written again with the
	    // same values.
	    for (int j = targetIndex; j >= 0; j--) {
	        Performer dot2 = doc.getHandle(j);
	        if (dot2 != null) {
	            if (dot2.getShape() == kind) {
	                int distanceAdjustA = (count * stepSpacing);
	                int distanceAdjustB = (stepIncrement == 0)
	                        ? Integer.MAX_VALUE
	                        : (moveDistance - (count * stepIncrement));
	                doc.getNode(j).refA = distanceAdjustA;
	                doc.getNode(j).refB = distanceAdjustB;
	                count++;
	            } else {
	                doc.getNode(j).refA = 0;
	                doc.getNode(j).refB = Integer.MAX_VALUE;
	            }
	        }
	    }
	}

	/**
	 * Records the selection, then applies updateRouteOffsets at the node's same-shape ordinal,
	 * then at that ordinal plus each value doc.selected.nthBreak returns for 2, 3, and so on until
	 * it returns -1. Later passes overwrite refA and refB on handles an earlier pass set.
	 */
	private void updateRouteFor(Handle node) {
		selected = node;
		selectedIndex = doc.indexOfNode(node);
		int slot = slotIndexOf(node);
		int searchFrom = 1;
		int offset = 0;
		do {
			updateRouteOffsets(offset + slot);
			offset = doc.selected.nthBreak(++searchFrom);
		} while (offset != -1);
	}

	/**
	 * Runs before each traversal: zeroes every node's refA and refB, gives every handle a fresh
	 * unstarted state heading along direction2 with mode 1, then recomputes the staggering.
	 */
	private void resetStates() {
		states.clear();
		int total = doc.getHandleCount();
		for (int j = 0; j < total; j++) {
			Handle node2 = doc.getNode(j);
			node2.refA = 0;
			node2.refB = 0;
			states.addElement(new TraverseState(this, direction2, 1));
		}
		updateRouteFor(selected);
	}

	private boolean isStateUnstarted(int i) {
		if ((stateAt(i)).stepIndex == -1) {
			return true;
		}
		return false;
	}

	/**
	 * Moves a handle on to its next route step: the new heading is the old one turned by the step
	 * type, and the counter is the step's length. Past the last step it gets mode 0, a zero
	 * heading and NO_LIMIT, so positionAfterMove keeps it in place.
	 */
	private void advanceState(int i) {
		TraverseState traverseState = stateAt(i);
		traverseState.stepIndex++;
		if (traverseState.stepIndex < routeSteps.size()) {
			traverseState.mode = stepType(traverseState.stepIndex);
			traverseState.direction = directionVector(turnDirection(
					traverseState.direction, traverseState.mode));
			traverseState.counter = stepLength(traverseState.stepIndex);
		} else {
			traverseState.mode = 0;
			traverseState.direction = new Point(0, 0);
			traverseState.counter = NO_LIMIT;
		}
		traverseState.usesMidpoint = isStepFlagged(traverseState.stepIndex);
	}

	/**
	 * Decides when an unstarted handle reaches its turn, testing the point half a move ahead.
	 * Without a slope, the test is whether that point has reached or passed the selected handle's
	 * coordinate along the current heading, the line drawBoundary draws through it: heading east,
	 * a midpoint x of 12 against a selected x of 10 turns.
	 */
	private boolean shouldTurn(int i) {
		if (slopeMode == MODE_NONE) {
			Vector2 point = midpointPosition(i);
			int dir = centerAt(stateAt(i).direction);
			if ((dir == 0) && (point.x >= selected.x)) {
				return true;
			}
			if ((dir == 2) && (point.x <= selected.x)) {
				return true;
			}
			if ((dir == 1) && (point.y >= selected.y)) {
				return true;
			}
			if ((dir == 3) && (point.y <= selected.y)) {
				return true;
			}
			return false;
		}
		// With a slope, the turn happens once the midpoint's screen point lies inside the
		// document's outline polygon.
		Vector2 point = midpointPosition(i);
		Point screenPoint = doc.viewport.toScreenPoint(point);
		return  doc.getOutlinePolygon().contains(screenPoint);
	}

	/**
	 * Position for one move: a flagged step goes half a move, mode 0 stays put, otherwise the
	 * handle goes moveScale along its heading. Example: stride 8, heading (0,-1), position (4,4)
	 * gives (4,3.375).
	 */
	private Vector2 positionAfterMove(int i) {
		TraverseState state = stateAt(i);
		if (state.usesMidpoint) {
			return midpointPosition(i);
		}
		Performer dot = doc.getHandle(i);
		if (state.mode == 0) {
			return new Vector2(dot.position);
		}
		Point vector = state.direction;
		Vector2 moveVector = new Vector2((moveScale * vector.x),
				(moveScale * vector.y));
		return new Vector2((dot.position.x + moveVector.x), (dot.position.y + moveVector.y));
	}

	private Vector2 midpointPosition(int i) {
		TraverseState state = stateAt(i);
		Performer dot = doc.getHandle(i);
		if (state.mode == 0) {
			return new Vector2(dot.position);
		}
		Point vector = state.direction;
		Vector2 moveVector = new Vector2((moveScale * vector.x),
				(moveScale * vector.y));
		moveVector.x /= 2f;
		moveVector.y /= 2f;
		return new Vector2((dot.position.x + moveVector.x), (dot.position.y + moveVector.y));
	}

	/**
	 * Shifts the selected node by point and redraws the slope; ignored while nothing is selected.
	 */
	private void onEdit(Vector2 point) {
		if (selected == null) {
			return;
		}
		selected.transformCopy(point);
		refreshSlopes();
	}

	/**
	 * Rebuilds the links around anchor from a box of half-size 500, narrowed to 250 in x for slope
	 * ±2 or in y for ±3. Example: anchor (100,100) with slope 2 gives corners at x -150 and 350, y
	 * -400 and 600.
	 */
	private void drawBoundary(Vector2 anchor) {
		int width = 500;
		int height = 500;
		if (slopeMode == MODE_POS_X | slopeMode == MODE_NEG_X) {
			width /= 2;
		}
		if (slopeMode == MODE_POS_Y | slopeMode == MODE_NEG_Y) {
			height /= 2;
		}
		Vector2 point = new Vector2((anchor.x - width), (anchor.y - height));
		Vector2 topRight = new Vector2((anchor.x + width), (anchor.y - height));
		Vector2 bottomRight = new Vector2((anchor.x + width), (anchor.y + height));
		Vector2 bottomLeft = new Vector2((anchor.x - width), (anchor.y + height));
		doc.clearLinks();
		if (direction2.x != 0 && slopeMode == MODE_NONE) {
			doc.addLinkNear(new Vector2(anchor.x, (anchor.y - 500)));
			doc.addLinkNear(new Vector2(anchor.x, (anchor.y + 500)));
		}
		if (direction2.y != 0 && slopeMode == MODE_NONE) {
			doc.addLinkNear(new Vector2((anchor.x - 500), anchor.y));
			doc.addLinkNear(new Vector2((anchor.x + 500), anchor.y));
		}
		// Sloped modes draw three box corners with the first repeated to close the outline; which
		// three depends on the signs of direction2 and slopeMode.
		if (direction2.x > 0 && slopeMode > 0) {
			doc.addLinkNear(topRight);
			doc.addLinkNear(bottomRight);
			doc.addLinkNear(bottomLeft);
			doc.addLinkNear(topRight);
		}
		if (direction2.x > 0 && slopeMode < 0) {
			doc.addLinkNear(point);
			doc.addLinkNear(topRight);
			doc.addLinkNear(bottomRight);
			doc.addLinkNear(point);
		}
		if (direction2.x < 0 && slopeMode < 0) {
			doc.addLinkNear(point);
			doc.addLinkNear(bottomRight);
			doc.addLinkNear(bottomLeft);
			doc.addLinkNear(point);
		}
		if (direction2.x < 0 && slopeMode > 0) {
			doc.addLinkNear(point);
			doc.addLinkNear(topRight);
			doc.addLinkNear(bottomLeft);
			doc.addLinkNear(point);
		}
		if (direction2.y < 0 && slopeMode < 0) {
			doc.addLinkNear(point);
			doc.addLinkNear(topRight);
			doc.addLinkNear(bottomRight);
			doc.addLinkNear(point);
		}
		if (direction2.y < 0 && slopeMode > 0) {
			doc.addLinkNear(point);
			doc.addLinkNear(topRight);
			doc.addLinkNear(bottomLeft);
			doc.addLinkNear(point);
		}
		if (direction2.y > 0 && slopeMode < 0) {
			doc.addLinkNear(point);
			doc.addLinkNear(bottomRight);
			doc.addLinkNear(bottomLeft);
			doc.addLinkNear(point);
		}
		if (direction2.y > 0 && slopeMode > 0) {
			doc.addLinkNear(topRight);
			doc.addLinkNear(bottomRight);
			doc.addLinkNear(bottomLeft);
			doc.addLinkNear(topRight);
		}
	}

	/**
	 * Puts every unselected handle and node back at its hovered position and the selected handle
	 * at the selected node, then rereads the slope and derives direction2 from the selected node's
	 * offset from its hovered position. Needs settings and selected to be set.
	 */
	private void refreshSlopes() {
		int total = doc.getHandleCount();
		for (int j = 0; j < total; j++) {
			Performer dot2 = doc.hovered.getPerformer(j);
			if (j != selectedIndex) {
				doc.getNode(j).moveToPosition(dot2.position);
				doc.getHandle(j).setPosition(dot2.position,
						dot2.getScreenPoint(doc.viewport));
			} else {
				doc.getHandle(j).setPosition(selected, selected.getLocation());
			}
		}
		slopeMode = settings.getValue("slope");
		Vector2 vector = selected
				.subtract((doc.hovered.getPerformer(selectedIndex)).position);
		// Keeps only the larger component, and x on a tie. Example: offset (3,-7) keeps y and
		// gives direction2 (0,-1).
		if (Math.abs(vector.x) < Math.abs(vector.y)) {
			vector.x = 0f;
		} else {
			vector.y = 0f;
		}
		// A zero offset lands here with x 0, so direction2 becomes (-1,0).
		if (vector.y == 0f) {
			if (vector.x > 0f) {
				direction2.x = 1;
			} else {
				direction2.x = -1;
			}
			direction2.y = 0;
			drawBoundary(selected);
		} else {
			if (vector.y > 0f) {
				direction2.y = 1;
			} else {
				direction2.y = -1;
			}
			direction2.x = 0;
			drawBoundary(selected);
		}
		doc.refreshAll();
		doc.fireSizeChanged();
	}

	// Snaps the selected handle to the nearest quarter-turn around its hovered position.
	private void snapToSlope() {
		// Does nothing before a handle has been chosen.
		if (selectedIndex == -1) {
			return;
		}
		Vector2 point = doc.hovered.getPerformer(selectedIndex).position;
		double angle = point.angleTo(selected);
		double distance = point.distanceTo(selected);
		double quarterTurn = Math.PI / 2d;
		// Adds an eighth turn and truncates with intValue to a whole number of quarter turns,
		// keeping the distance. Example: angle 1.2 rad gives (1.2+0.785)/1.571 = 1.26, truncated
		// to 1, so a quarter turn.
		angle = new Double((angle + quarterTurn / 2d) / quarterTurn).intValue() * quarterTurn;
		double dx = Math.cos(angle) * distance;
		double dy = Math.sin(angle) * distance;
		Vector2 offset = new Vector2(dx, dy);
		// anchor is the hovered position captured in onDragStart.
		selected.moveToPosition(offset.add(anchor));
		refreshSlopes();
	}

	private void refresh() {
		doc.syncRunsFromSelected();
		doc.selectAllFromSelected();
	}

	private String withTrailingSlash(String string) {
		if (string.endsWith("/")) {
			return string;
		}
		return new StringBuilder(String.valueOf(string)).append("/").toString();
	}

	/**
	 * Appends a trailing slash, uppercases, turns commas into slashes and drops spaces: "st2,
	 * lf4h" becomes "ST2/LF4H/".
	 */
	private String normalizeRoute(String string) {
		string = withTrailingSlash(string).toUpperCase();
		int i = string.length();
		String result = "";
		for (int j = 0; j < i; j++) {
			char c = string.charAt(j);
			if (c == ',') {
				c = '/';
			}
			if (c != ' ') {
				result = new StringBuilder(String.valueOf(result)).append(c)
						.toString();
			}
		}
		return result;
	}

	/**
	 * Returns token i, counted from 0, or an empty string when no slash follows it. With
	 * "ST2/LF4H/", token 1 starts at 4 and the next slash is at 8, giving "LF4H"; token 2 finds no
	 * slash and gives "".
	 */
	private String routeToken(String string, int i) {
		string = normalizeRoute(string);
		int j = -1;
		int start = 0;
		for(int k=0; k<=i; k++) {
			start=j+1;
			j = string.indexOf("/", start+1);
		}
		if(j==-1)
			return "";
		return string.substring(start, j);
	}

	/**
	 * Token prefixes map to step types 0 to 6; anything unrecognised gets type 0.
	 */
	private int typeOfCode(String string) {
		if (string.startsWith("MT")) {
			return 0;
		}
		if (string.startsWith("FM")) {
			return 1;
		}
		if (string.startsWith("LF")) {
			return 2;
		}
		if (string.startsWith("RF")) {
			return 3;
		}
		if (string.startsWith("TR")) {
			return 4;
		}
		if (string.startsWith("ST")) {
			return 5;
		}
		if (string.startsWith("SD")) {
			return 6;
		}
		return 0;
	}

	/**
	 * Joins every decimal digit in the token wherever it sits: "LF4H" gives 4, "L1F2" gives 12. No
	 * digits, or a value too large for an int, makes parseInt throw and yields Integer.MAX_VALUE.
	 */
	private int parseDigits(String string) {
		int i = string.length();
		String digits = "";
		for (int j = 0; j < i; j++) {
			char c = string.charAt(j);
			if (c >= 48 && c <= 57) {
				digits = new StringBuilder(String.valueOf(digits))
						.append(c).toString();
			}
		}
		try {
			return Integer.parseInt(digits);
		} catch (Exception e) {
			return Integer.MAX_VALUE;
		}
	}

	/**
	 * A trailing H marks a step whose moves go half a move each.
	 */
	private boolean isFlagged(String string) {
		return string.endsWith("H");
	}

	/**
	 * Rebuilds routeSteps from the route setting; ST and SD are only recognised first and in that
	 * order, and each later token becomes one step. Example: "ST2/LF4H/" gives spacing 2,
	 * increment 0 and one flagged step of type 2, length 4.
	 */
	private void loadRoute() {
		routeSteps.clear();
		String route = normalizeRoute(settings.getStringValue("route"));
		int j = 0;
		String string = routeToken(route, j++);
		// Reset so a route without ST or SD tokens means no stagger.
		stepSpacing = 0;
		stepIncrement = 0;
		// Optional leading ST and SD tokens set the spacing and the increment.
		if (typeOfCode(string) == 5) {
			stepSpacing = parseDigits(string);
			string = routeToken(route, j++);
		}
		if (typeOfCode(string) == 6) {
			stepIncrement = parseDigits(string);
			string = routeToken(route, j++);
		}
		// Ends at the empty token routeToken returns once past the last slash.
		while (string != "") {
			routeSteps.addElement(new RouteStep(this, typeOfCode(string),
					parseDigits(string), isFlagged(string)));
			string = routeToken(route, j++);
		}
	}

	/**
	 * Walks every handle through the range; an editable document, or an empty range with
	 * markCurrent, only aligns or marks startPos and returns early.
	 */
	@Override
	public void refreshBridges(boolean markCurrent) {
		if (doc.isEditable()) {
			doc.alignHorizontal(startPos);
			return;
		}
		if (startPos == curPos && markCurrent) {
			doc.addPerformerToRow(startPos, direction);
			return;
		}
		// States and offsets are rebuilt before the first index, and every handle starts from its
		// hovered position.
		resetStates();
		int index = nextPosition(-1);
		doc.selectAllFromSelected();
		for (int j = 0; j < doc.getHandleCount(); j++) {
			doc.getHandle(j).moveTo(
					doc.hovered.getPerformer(j).position, doc.viewport);
		}
		// Per index, every handle takes one move, then the index is marked or aligned;
		// nextPosition returning -1 ends the walk.
		while (index != -1) {
			for (int j = 0; j < doc.getHandleCount(); j++) {
				Vector2 point;
				if (isStateUnstarted(j)) {
					// Unstarted handles first wait out their refA delay, holding position for one
					// index per decrement.
					if (doc.getNode(j).refA > 0) {
						(doc.getNode(j).refA)--;
						point = doc.getHandle(j).position;
					} else if (shouldTurn(j)) {
						advanceState(j);
						point = positionAfterMove(j);
						decrementCounter(j);
					} else {
						// Before the turn the handle keeps going along direction2 without touching
						// its counter.
						point = positionAfterMove(j);
					}
				} else if (isCounterExhausted(j)) {
					advanceState(j);
					point = positionAfterMove(j);
					decrementCounter(j);
				} else {
					point = positionAfterMove(j);
					decrementCounter(j);
				}
				// Once index reaches refB past curPos the handle stays put, though its state keeps
				// advancing: with curPos 10 and refB 9 it stops moving from index 19 on.
				if (doc.getNode(j).refB != Integer.MAX_VALUE) {
					if (index >= doc.getNode(j).refB + curPos)
						point = doc.getHandle(j).position;
				}
				doc.getHandle(j).setPosition(point, doc.viewport.toScreenPoint(point));
			}
			// Only startPos, and only with markCurrent, is added to the row; other indices are
			// aligned.
			if ((index == startPos) && markCurrent) {
				doc.addPerformerToRow(index, direction);
			} else {
				doc.alignHorizontal(index);
			}
			index = nextPosition(index);
		}
		super.refreshBridges(markCurrent);
	}

	@Override
	public void onReset() {
		doc.applyHighlighted();
		doc.selected.setTracking(true, true);
		doc.hovered.setTracking(true, true);
		doc.selected.setSelectedIndex(startPos);
		doc.hovered.setSelectedIndex(curPos);
		doc.selected.clear();
		doc.selected.setTracking(false, false);
		doc.hovered.setTracking(false, false);
		doc.rebuildHover();
		refresh();
		// refreshSlopes needs a selected node, so node 0 is chosen before it runs.
		selectedIndex = 0;
		selected = doc.getNode(0);
		refreshSlopes();
		setupCanvas();
	}

	private void setupCanvas() {
		doc.setAllSelected(true);
		doc.removeNodeAt(Integer.MAX_VALUE);
		doc.setHandlesVisible(true, false);
		doc.selected.setVisible(false);
		doc.setAllSelectedFlag(false);
		doc.setLinksVisible(true);
	}

	/**
	 * Whatever the key, every control ends by reloading the route and pushing the context to the
	 * panel.
	 */
	@Override
	public void onControl(ControlEvent args) {
		super.onControl(args);
		if (args.getKey() == "Revert") {
			refresh();
		} else if (args.getKey() == "LeftArrow") {
			onEdit(new Vector2(
					(-doc.viewport.toScreen(1f)), 0));
		} else if (args.getKey() == "RightArrow") {
			onEdit(new Vector2(
					doc.viewport.toScreen(1f), 0));
		} else if (args.getKey() == "UpArrow") {
			onEdit(new Vector2(0,
					(-doc.viewport.toScreen(1f))));
		} else if (args.getKey() == "DownArrow") {
			onEdit(new Vector2(0,
					doc.viewport.toScreen(1f)));
		} else if (args.getKey() == "Stride") {
			stride = settings.getValue("stride");
			// moveScale follows the new stride: 10 gives 0.5 per move.
			moveScale = 5f/stride;
		} else if (args.getKey() == "Slope") {
			refreshSlopes();
		} else {
			args.getKey();
		}
		loadRoute();
		pushSettings();
	}

	@Override
	public void onDragMove(StrideMouseEvent strideMouseEvent) {
		super.onDragMove(strideMouseEvent);
		if (selection == null) {
			return;
		}
		// Type 16 moves every handle back to its node; otherwise, with an editor, a type 1
		// selection snaps to the nearest quarter turn.
		if (selection.hasType(16)) {
			for (int j = 0; j < doc.getHandleCount(); j++) {
				doc.getHandle(j).moveTo(doc.getNode(j),
						doc.viewport);
			}
			doc.refreshAll();
			doc.fireCountChanged();
		} else if (hasEditor() && selection.hasType(1))
			snapToSlope();
		pushSettings();
	}

	private void pushSettings() {
		if (selected != null) {
			settings.setContext(selected, direction2);
		}
	}

	@Override
	public void onDragStart(StrideMouseEvent strideMouseEvent) {
		super.onDragStart(strideMouseEvent);
		if (strideMouseEvent.isConsumed()) {
			return;
		}
		if (selection != null) {
			selectedIndex = doc.indexOfNode(selection);
			selected = selection;
			// This hovered position is the anchor snapToSlope builds on.
			anchor = doc.hovered.getPerformer(selectedIndex).position;
		}
		pushSettings();
	}

	@Override
	public void setRange(PageTabEvent tabRangeEvent) {
		super.setRange(tabRangeEvent);
		// Enabled only with the selected flag and a non-empty range; the non-short-circuit &
		// evaluates both sides.
		setEnabled((isSelectedFlag() & startPos != curPos));
		cancelDrag();
	}

	@Override
	public void onSelection(GraphEvent docEvent) {
		super.onSelection(docEvent);
		setEnabled((isSelectedFlag() & startPos != curPos));
	}

	/**
	 * Locking shows the computed result with handles hidden and the walk rerun without marking;
	 * unlocking restores the editing canvas.
	 */
	@Override
	public void setLocked(PageTabEvent tabLockedEvent) {
		super.setLocked(tabLockedEvent);
		if (isLocked()) {
			doc.setAllSelectedFlag(true);
			doc.removeNodeAt(4);
			doc.setHandlesVisible(false, (false));
			refreshBridges(false);
		} else {
			setupCanvas();
		}
	}

	@Override
	public boolean beginTool() {
		if(!super.beginTool())
			return false;
		// settings is created before onReset because refreshSlopes reads the slope from it;
		// loadRoute follows so the route matches the panel.
		settings = new TraditionalToolPanel(overlay, new CoordFormatter(
				doc.createRenderer(getToolkit())));
		onReset();
		settings.setStride(stride);
		settings.requestStrideFocus();
		loadRoute();
		install(true);
		attachTo(settings, StringResources.getString("tools.TraditionalTool.30")); //$NON-NLS-1$
		app.getHelpTracker().setActiveTool("TradTool");
		settings.requestStrideFocus();
		return true;
	}

	@Override
	public void endTool() {
		// Saves panel settings before the base class ends the tool.
		settings.saveIfNeeded();
		super.endTool();
	}
}
