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

	public BasePanel() {
	}

	public BasePanel(EventBus plotter) {
		this.plotter = plotter;
	}

	/** Shows the given grid behind the canvas content (null shows none). */
	public void setGrid(GridModel grid) {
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

	public boolean isStale() {
		return stale;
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
		g.setColor(getBackground());
		g.fillRect(0, 0, d.width, d.height);
		if (scene != null) {
			scene.updateLayout();
			scene.paint(g);
		}
		g.dispose();
		stale = false;
	}

	public Image getBackgroundImage() {
		return background;
	}
}
