package renvelix;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;

import app.coords.Vector2;
import app.core.AppWindow;
import app.drill.Drill;
import app.drill.Page;
import app.drill.Performer;
import app.printer.PrintGridPanel;
import app.view.EventBus;
import app.view.GridScene;

/**
 * Chart of one drill page for the drill book: the page renderer of PrintGridPanel, plus the
 * trail of one performer and a ring around that performer's symbol.
 */
public class ChartPanel extends PrintGridPanel {
	private final Drill drill;
	private final int page;
	private GridScene scene;
	private boolean antialiased;
	private Vector2[] trail;
	private short highlighted = -1;
	private float strokeScale = 1f;

	/**
	 * nextPage -1 means no second page; otherwise its marks are drawn too. The restricted output
	 * needs nothing here: PrintGridPanel draws its hint over the chart under that licence mode.
	 */
	public ChartPanel(AppWindow window, Drill drill, int page, int nextPage, short tabKind,
		boolean restricted) {
		// The last argument is true only when a second page is given, that is when nextPage is not
		// -1.
		super(drill, window, page, nextPage, tabKind, nextPage != -1);
		this.drill = drill;
		this.page = page;
	}

	public void setGridScene(GridScene gridScene) {
		scene = gridScene;
		setView(gridScene);
	}

	/** The scene the chart is drawn on; DrillBookPage fills its information cells from it. */
	public GridScene getPageInfo() {
		return scene;
	}

	public void setShowLabels(boolean show) {
		setShowGridLabels(show);
	}

	public void setAntialiased(boolean on) {
		antialiased = on;
	}

	public void setSymbolsAsDots(boolean dots) {
		setShowCircles(dots);
	}

	public void setSymbolsBlack(boolean black) {
		setBlackText(black);
	}

	public void setSecondaryStyle(Color color, int size) {
		setMarker(color, size);
	}

	public void setPropImages(boolean show) {
		setShowSecondary(show);
	}

	public void setFacing(boolean facing) {
		setFlipped(facing);
	}

	public void setZoomTop(boolean zoom, String options) {
		setZoomText(zoom, options);
	}

	/** With the override the symbol and label fonts are scaled to the given point size. */
	public void setFontOverride(boolean override, int size) {
		// The scale is the requested size over the drill's label font size: 12 over 10 gives 1.2.
		// With no font or a zero size, the scale stays at 1.
		if (override && drill.labelFont != null && drill.labelFont.getSize() > 0)
			setScale(size / (float) drill.labelFont.getSize());
		else
			setScale(1f);
	}

	/** Line width of text boxes and of the trail, relative to the normal width. */
	public void setStrokeScale(float factor) {
		strokeScale = factor;
		// A custom width is used for any factor other than 1. The width is 5 times the factor,
		// rounded and never below 1: 0.1 gives 1 and 1.5 gives 8.
		setCustomWidth(factor != 1f, Math.max(1, Math.round(5 * factor)));
	}

	public void setTrailPoints(Vector2[] points) {
		trail = points;
	}

	public void setHighlightedSymbol(short performerId) {
		highlighted = performerId;
	}

	@Override
	public void print(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		// The hint is set before super.print so that the base chart is drawn antialiased too.
		if (antialiased)
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		super.print(g);
		// Without a scene there is no transform, so only the base chart is printed.
		if (scene == null)
			return;
		EventBus transform = scene.getConfig();
		g2.setColor(Color.black);
		g2.setStroke(new BasicStroke(strokeScale));
		if (trail != null) {
			Point last = null;
			for (Vector2 v : trail) {
				// A null point breaks the trail, so no line joins the points on either side of it.
				if (v == null) {
					last = null;
					continue;
				}
				Point p = transform.toScreen(v);
				if (last != null)
					g2.drawLine(last.x, last.y, p.x, p.y);
				last = p;
			}
		}
		Page shown = drill.getPage(page);
		// The default -1 draws no ring. Every performer on the page with a matching id gets one.
		if (highlighted >= 0 && shown != null) {
			for (int i = 0; i < shown.size(); i++) {
				Performer p = shown.getPerformer(i);
				if (p.getPerformerId() != highlighted)
					continue;
				Point pos = p.getScreenPoint(transform);
				// The ring radius follows the stroke scale: 8 pixels at 1 and 12 at 1.5.
				int r = Math.round(8 * strokeScale);
				g2.drawOval(pos.x - r, pos.y - r, 2 * r, 2 * r);
			}
		}
	}
}
