package app.snap;

import app.coords.Vector2;
import app.drill.Annotation;
import app.drill.Performer;
import app.view.EventBus;

/**
 * Snaps performers to the grid of a view transform. isSnapping() is true while a snap runs.
 */
public class Snapper {

	private final EventBus viewport;
	private boolean snapping = false;

	public Snapper(EventBus viewport) {
		this.viewport = viewport;
	}

	public boolean isSnapping() {
		return snapping;
	}

	/** Moves every performer of the set to its nearest grid point. */
	public void snap(Annotation set) {
		snap(set, 0, 0, 1);
	}

	/**
	 * Moves the set by whole grid cells (column across, row down), then puts every performer on
	 * its nearest grid point; lift divides the cell (2 snaps to half cells).
	 */
	public void snap(Annotation set, int row, int column, int lift) {
		snapping = true;
		try {
			float cx = (float) viewport.xSpacing / Math.max(viewport.step, 1);
			float cy = (float) viewport.ySpacing / Math.max(viewport.step, 1);
			for (Performer p : set) {
				Vector2 moved = new Vector2(p.position.x + column * cx, p.position.y + row * cy);
				p.moveTo(viewport.snap(moved, lift, true, false), viewport);
			}
		} finally {
			snapping = false;
		}
	}
}
