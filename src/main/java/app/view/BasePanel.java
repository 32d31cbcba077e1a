package app.view;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * Canvas base that keeps a view transform (the plotter) and a background image holding the field
 * grid drawn through it. The image is rebuilt when the view was invalidated.
 */
public class BasePanel extends JPanel {

	protected EventBus plotter = null;
	private GridScene scene = null;
	private Image background = null;
	private boolean stale = true;
	// the view the background was drawn for
	private String drawnFor = "";

	public BasePanel() {
	}

	public BasePanel(EventBus plotter) {
		this.plotter = plotter;
	}

	/** Shows the given grid behind the canvas content (null shows none). */
	public void setGrid(GridModel grid) {
		// Without a plotter no grid is shown, even when a model is given.
		if (grid == null || plotter == null) {
			scene = null;
		} else {
			scene = new GridScene(getToolkit(), plotter);
			scene.loadModel(grid);
		}
		invalidateView();
	}

	public GridScene getScene() {
		return scene;
	}

	public EventBus getPlotter() {
		return plotter;
	}

	/**
	 * The grid line or mark of the given direction (GridLabel.X_KEY or Y_KEY) nearest to a field
	 * position, or null when no grid is shown.
	 */
	public GridLabel findLabel(int direction, float position) {
		if (scene == null) {
			return null;
		}
		GridLabel nearest = null;
		float best = Float.MAX_VALUE;
		for (int i = 0; i < scene.size(); i++) {
			GridLabel l = scene.getLabel(i);
			// Labels of TYPE_OTHER are never returned; on a tie the first label found wins.
			if (l.getDirection() != direction || l.getType() == GridLabel.TYPE_OTHER) {
				continue;
			}
			float d = Math.abs(position - l.getPosition());
			if (d < best) {
				best = d;
				nearest = l;
			}
		}
		return nearest;
	}

	/** The reference across the field when no line is used: the front edge of the grid. */
	public float getDefaultValue() {
		return scene == null ? 0f : scene.getBorderMaxY();
	}

	/** True after invalidateView() or when the view transform changed since the last rebuild. */
	public boolean isStale() {
		// Beyond the flag, a change of size, scale, origin or flip since the last rebuild makes
		// the view stale.
		return stale || (plotter != null && !viewKey().equals(drawnFor));
	}

	private String viewKey() {
		return plotter.width + "x" + plotter.height + "@" + plotter.scale + ":" + plotter.originX + ","
				+ plotter.originY + (plotter.isFlipped() ? "f" : "");
	}

	public void invalidateView() {
		stale = true;
	}

	/** Draws the background image again: the panel colour and the grid. */
	public void rebuild() {
		if (plotter == null) {
			return;
		}
		Dimension d = plotter.getPageSize();
		// The image is replaced only when the page size changes; otherwise it is reused and
		// painted over.
		if (background == null || background.getWidth(null) != d.width || background.getHeight(null) != d.height) {
			Image img = createImage(Math.max(d.width, 1), Math.max(d.height, 1));
			if (img == null) {
				return; // not displayable yet; stays stale
			}
			if (background != null) {
				background.flush();
			}
			background = img;
		}
		Graphics g = background.getGraphics();
		// Filling the whole image clears what the last rebuild drew.
		g.setColor(getBackground());
		g.fillRect(0, 0, d.width, d.height);
		if (scene != null) {
			scene.updateLayout();
			scene.paintPlotArea();
			scene.paint(g);
		}
		g.dispose();
		// The flag is cleared and the key recorded only after a complete draw; the early returns
		// above leave the view stale.
		stale = false;
		drawnFor = viewKey();
	}

	public Image getBackgroundImage() {
		return background;
	}
}
