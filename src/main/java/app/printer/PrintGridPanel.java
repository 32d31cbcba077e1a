/*
 * Prints one page of a drill onto a Graphics by drawing, in a fixed order, the grid view, border
 * elements, performer labels and symbols, optional circles, marks from other pages, an optional
 * hint overlay and finally templates and other text elements. All drawing maps field coordinates
 * through one shared transform, which setView swaps for the view's own config so the grid and the
 * marks line up. print reads only fields, so the setters must be called before it. It first resets
 * the zoom and, when zoom text is set, fits the transform to the marks chosen by the dialog's
 * option letters. It resets the zoom again afterwards.
 */
package app.printer;

import app.coords.Vector2;
import app.core.AppWindow;
import app.core.LicenseChecker;
import app.core.StringResources;
import app.drill.CastMemberList;
import app.drill.CoverHandle;
import app.drill.Drill;
import app.drill.Element;
import app.drill.ElementList;
import app.drill.EventElement;
import app.drill.Page;
import app.drill.PageNode;
import app.drill.Performer;
import app.drill.Template;
import app.view.EventBus;
import app.view.GridScene;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;

import javax.swing.JPanel;

public class PrintGridPanel extends JPanel {
	private Drill document;
	private AppWindow context;
	/**
	 * otherPage is -1 when there is no second page; markerMode is compared with PageNode.TAB_FIRST
	 * and TAB_SECOND to choose which extra marks print draws.
	 */
	private int pageNumber, otherPage, markerMode;
	private boolean showOtherPage;
	/**
	 * Stays null until setView is called; zoomTo checks for this, but fitToMarks calls
	 * updateLayout on it directly.
	 */
	private GridScene view = null;
	private EventBus transform;
	private float scale = 1;
	private boolean showCircles = false, flipped = false, showText = true,
		blackText = true, showLines = true,
		showBorders = true, showGridLabels = false, showIndexes = false,
		showSecondary = false;
	/**
	 * markRadius is always half of markSize using integer division, which keeps each mark centred
	 * on its performer.
	 */
	private int markSize = 2, markRadius = 1;
	private Color markColor = Color.black;
	private Font plainFont, labelFont;

	/**
	 * Empty means print skips fitToMarks; otherwise it holds an option string such as "PSL" or
	 * "X150".
	 */
	private String zoomText = "";
	private boolean customWidthEnabled = false;
	private int customWidth = 10;
	private float baseZoom = 1f;
	/**
	 * Null until the first zoomTo call records the base zoom and offset.
	 */
	private Point baseOffset = null;

	public PrintGridPanel(Drill drill, AppWindow appWindow, int pageNum,
		int otherPage, int tabbedPage, boolean transferTabs) {
		super();
		this.document = drill;
		this.context = appWindow;
		pageNumber = pageNum;
		this.otherPage = otherPage;
		markerMode = tabbedPage;
		showOtherPage = transferTabs;
		// This transform is built from the app paths and is used until setView replaces it with
		// the view's config.
		transform = new EventBus(context.getAppPaths());
		setDoubleBuffered(false);
		setOpaque(false);
		setLayout(null);
		// Fonts start at scale 1; setScale rebuilds them from the drill's print sizes.
		plainFont = drill.scaleLabelFont(scale);
		labelFont = drill.scaleSymbolFont(scale);
	}

	public void setView(GridScene gv) {
		view = gv;
		transform = gv.getConfig();
	}

	public void setShowCircles(boolean showCircles) {
		this.showCircles = showCircles;
	}

	public void setShowText(boolean show) {
		showText = show;
	}

	public void setBlackText(boolean black) {
		blackText = black;
	}

	public void setShowIndexes(boolean show) {
		showIndexes = show;
	}

	public void setFlipped(boolean flip) {
		flipped = flip;
	}

	public void setShowLines(boolean show) {
		showLines = show;
	}

	public void setShowSecondary(boolean show) {
		showSecondary = show;
	}

	public void setShowGridLabels(boolean show) {
		showGridLabels = show;
	}

	/**
	 * Passing false clears the text, so print leaves the layout unfitted.
	 */
	public void setZoomText(boolean zoomText, String optionString) {
		if ( zoomText ) {
			this.zoomText = optionString;
		} else
			this.zoomText = "";
	}

	/**
	 * The first call records the shared layout's unzoomed zoom and offset, so every later factor
	 * scales from that base rather than compounding, and a factor of 1 puts the layout back.
	 */
	public void zoomTo(float factor) {
		if ( baseOffset == null ) {
			baseZoom = transform.zoom;
			baseOffset = transform.getOffset();
		}
		transform.zoom = baseZoom * factor;
		transform.setOffset(baseOffset.x, baseOffset.y);

		// Print calls this even when setView was never called; without a view there is no layout
		// to update.
		if ( view != null )
			view.updateLayout();
	}

	public void setMarker(Color color, int size) {
		markColor=color;
		markSize = size;
		// For a size of 5 the radius is 2, so fillOval draws a 5-pixel mark from 2 pixels left of
		// and above the point.
		markRadius = size / 2;
	}

	/**
	 * A print size of 0 keeps the drill font's own style and size, a positive size gives plain
	 * text at that size, and a negative size gives bold at its absolute value, all multiplied by
	 * the scale; for example, -12 at scale 0.5 gives bold 6.
	 */
	public void setScale(float fontScale) {
		scale = fontScale;
		if ( document.symbolPrintSize == 0 )
			labelFont = document.symbolFont.deriveFont(
				document.symbolFont.getStyle(),
				document.symbolFont.getSize() * scale);
		else {
			if ( document.symbolPrintSize > 0 )
				labelFont = document.symbolFont.deriveFont(
					Font.PLAIN, document.symbolPrintSize * scale);
			else
				labelFont = document.symbolFont.deriveFont(
					Font.BOLD, Math.abs(document.symbolPrintSize * scale));
		}

		if ( document.labelPrintSize == 0 )
			plainFont = document.labelFont.deriveFont(
				document.labelFont.getStyle(),
				document.labelFont.getSize() * scale);
		else if ( document.labelPrintSize > 0 )
			plainFont = document.labelFont.deriveFont(
				Font.PLAIN, document.labelPrintSize * scale);
		else
			plainFont = document.labelFont.deriveFont(
				Font.BOLD, Math.abs(document.labelPrintSize * scale));
	}

	/**
	 * When enabled, templates print at exactly this width instead of their scaled width with a
	 * minimum of 5.
	 */
	public void setCustomWidth(boolean enabled, int width) {
		customWidthEnabled = enabled;
		customWidth = width;
	}

	/**
	 * Reads the option letters built by ZoomPrintOptionsDialog: X plus a percent zooms around the
	 * page's performers, otherwise P, S, T and L add points, second-page points, templates and event
	 * elements, and the border to a bounding box that the transform is fitted to.
	 */
	private void fitToMarks() {
		// The box starts inverted, so the first point that is included sets both the minimum and
		// the maximum on each axis.
		float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY =
					   Float.MAX_VALUE, maxY = -Float.MAX_VALUE;

		// A factor of 0 means no X was found and the bounding-box fit is used.
		float factor = 0f;
		if ( zoomText.indexOf('X') != -1 ) {
			StringBuffer buffer = new StringBuffer();
			for ( int i = zoomText.indexOf('X') + 1; i < zoomText.length(); i++ )
				buffer.append(zoomText.charAt(i));
			// Everything after the X must be an integer percent, or parseInt throws; "X150" zooms
			// to 1.5 around the page's performers.
			factor = Integer.parseInt(buffer.toString()) / 100f;
		}

		// L raises only maxY, to 1.5 above the border's bottom edge; points added later can push
		// it further.
		if ( zoomText.indexOf('L') != -1 ) { // borders
			maxY = view.getBorderMaxY() + 1.5f;
		}

		// Only performers that are not hidden count; with X this set of points supplies the centre
		// that the zoom is placed around.
		if ( zoomText.indexOf('P') != -1 || factor > 0f ) { // points
			Page page = document.getPage(pageNumber);
			int n = page.size();
			for ( int i = 0; i < n; i++ ) {
				Performer e = page.getPerformer(i);
				if ( !e.isHidden() ) {
					if ( minX > e.position.x )
						minX = e.position.x;
					if ( maxX < e.position.x )
						maxX = e.position.x;

					if ( minY > e.position.y )
						minY = e.position.y;
					if ( maxY < e.position.y )
						maxY = e.position.y;
				}
			}
		}

		// S adds the visible performers of the second page, but only when one exists.
		if ( zoomText.indexOf('S') != -1 && otherPage != -1 ) { // secondary
																// page marks
			Page page = document.getPage(otherPage);
			int n = page.size();
			for ( int i = 0; i < n; i++ ) {
				Performer e = page.getPerformer(i);
				if ( !e.isHidden() ) {

					if ( minX > e.position.x )
						minX = e.position.x;
					if ( maxX < e.position.x )
						maxX = e.position.x;

					if ( minY > e.position.y )
						minY = e.position.y;
					if ( maxY < e.position.y )
						maxY = e.position.y;
				}
			}
		}

		if ( zoomText.indexOf('T') != -1 ) { // text
			ElementList elements = document.getPage(pageNumber).getWalls();
			if ( elements != null ) {
				int n = elements.size();
				for ( int i = 0; i < n; i++ ) {
					Element e = elements.getAt(i);
					// prepare is called with the transform before the points are read, as in the
					// drawing methods.
					e.prepare(transform);
					// kind 2: templates
					if ( e.hasKind(Template.TYPE) ) {
						Vector2[] points = ((Template) e).points;
						for ( int j = 0; j < points.length; j++ ) {
							if ( minX > points[j].x )
								minX = points[j].x;
							if ( maxX < points[j].x )
								maxX = points[j].x;

							if ( minY > points[j].y )
								minY = points[j].y;
							if ( maxY < points[j].y )
								maxY = points[j].y;
						}
					}

					// kind 4: event elements
					if ( e.hasKind(EventElement.TYPE) ) {
						Vector2[] points = ((EventElement) e).points;
						for ( int v = 0; v < points.length; v++ ) {
							if ( minX > points[v].x )
								minX = points[v].x;
							if ( maxX < points[v].x )
								maxX = points[v].x;

							if ( minY > points[v].y )
								minY = points[v].y;
							if ( maxY < points[v].y )
								maxY = points[v].y;
						}
					}
				}
			}
		}

		// With no letter that adds anything, the box is still at its starting extremes, so the
		// layout is kept as it is.
		if ( factor > 0f ) {
			// With no performer shown the page keeps the layout's centre.
			zoomTo(factor);
			if ( minX > maxX )
				return;
			// The offset is cleared so that the translation below centres the page's performers on
			// its own.
			transform.setOffset(0, 0);
		} else {
			if ( minX > maxX || minY > maxY )
				return;
			// Without X, the transform is fitted to the collected box and then re-centred on it.
			transform.fitBounds(minX, minY, maxX, maxY, 2.5f);
		}
		// Each centre is the float sum truncated to an int and then halved with integer division;
		// for minX -10.5 and maxX 30, 19.5 becomes 19 and then 9.
		int dx = new Float(minX + maxX).intValue() / 2;
		int dy = new Float(minY + maxY).intValue() / 2;

		// A flipped layout mirrors the coordinates, so the centring shift changes sign.
		if ( flipped )
			transform.translate(dx, dy);
		else
			transform.translate(-dx, -dy);

		// view must be set by now, since it is used here without a null check.
		view.updateLayout();
	}

	@Override
	public void print(Graphics g) {
		// Resets the zoom to the recorded base so a fit from an earlier print does not compound.
		zoomTo(1f);
		if ( zoomText.length() > 0 )
			fitToMarks();

		if ( view != null ) {
			view.paintPlotArea();
			view.paint(g);
		}

		// Borders and event elements go down first, cell labels and symbols go over them, and
		// drawTexts runs last so templates print on top.
		drawLines(g, pageNumber);
		drawCells(g, pageNumber);

		if ( showCircles )
			drawCircles(g, pageNumber, 4);

		// Marks the pages strictly between the two pages; for pages 3 and 7 that is 4, 5 and 6.
		if ( markerMode == PageNode.TAB_FIRST && otherPage != -1 ) {
			int minIndex = Math.min(otherPage, pageNumber);
			int maxIndex = Math.max(otherPage, pageNumber);
			for ( int i = minIndex + 1; i < maxIndex; i++ )
				drawBetweenMarks(g, i);
		}

		if ( showOtherPage )
			drawMarks(g, otherPage);

		// Integer division picks the middle page before Math.round is applied; pages 3 and 8 give
		// page 5.
		if ( markerMode == PageNode.TAB_SECOND )
			drawMarks(g, Math.round((pageNumber + otherPage) / 2));

		// The non-short-circuit | evaluates both sides before the hint is drawn.
		if ( document.twoSided | context.getSessionState().isRestrictionSet(LicenseChecker.modeNone) )
			drawZoomHint(g);

		drawTexts(g, pageNumber);

		// Any zoom or fit is undone after printing so the shared transform is not left scaled.
		if ( zoomText.length() > 0 )
			zoomTo(1f);

		}

	/**
	 * Runs two passes over the performers: cast-list labels in the plain font when showText is
	 * set, then symbols, optional headings and diamonds in the symbol font.
	 */
	private void drawCells(Graphics g, int n) {
		Page page = document.getPage(n);
		if ( page == null ) return;

		transform.setFlipped(flipped);

		int count = page.size();
		if ( showText ) {
			CastMemberList castList = document.getCastList();
			g.setFont(plainFont);
			g.setColor(Color.black);

			for ( int i = 0; i < count; i++ ) {
				Performer e = page.getPerformer(i);
				// Each performer's screen point is refreshed against the current transform before
				// drawing, so positions follow any zoom or fit.
				e.refreshScreenPoint(transform);
				castList.drawMember(g, transform, e, document.useFontFlag);
			}
		}

		g.setFont(labelFont);
		FontMetrics fm = g.getFontMetrics();
		// The symbol is centred vertically on its point using half the ascent minus 1; an ascent
		// of 12 gives 5.
		int baseline = fm.getAscent() / 2 - 1;
		g.setColor(Color.black);

		for ( int i = 0; i < count; i++ ) {
			Performer e = page.getPerformer(i);
			e.refreshScreenPoint(transform);

			// When colour is on, each performer's page colour replaces black just before its
			// symbol is drawn.
			if ( !blackText )
				g.setColor(page.getColor(e));

			// Half the symbol's string width is passed so the symbol is centred horizontally on
			// its point.
			int center = fm.stringWidth(e.symbol + "") / 2;
			e.drawSymbol(g, transform, center, baseline, showIndexes);

			if ( showGridLabels )
				e.drawHeading(g, transform, 0);

			e.drawDiamond(g, transform);
		}
	}

	/**
	 * The hint is always drawn unflipped: a white box that starts at field point (-25, -10) and is
	 * 5 by 2 times ten field units, with 72-point bold text centred on the field origin.
	 */
	private void drawZoomHint(Graphics g) {
		transform.setFlipped(false);
		int size = 10;
		// The scale of ten field units, truncated to whole pixels.
		int screenSize = new Float(transform.scale * size).intValue();
		Point pos = transform.toScreen(new Vector2(-25f, -10f));

		g.setColor(Color.white);
		// The +1 and -1 inset the box by one pixel on each side.
		g.fillRect(pos.x + 1, pos.y + 1, screenSize * 5 - 1, screenSize * 2 - 1);

		g.setColor(Color.black);
		Font font = new Font("Dialog", Font.BOLD, 72);
		g.setFont(font);
		FontMetrics fm = g.getFontMetrics();
		Point center = transform.toScreen(new Vector2(0, 0));
		int x = center.x - fm.stringWidth(StringResources.getString("printer.PrintGridPanel.4")) / 2;
		int y = center.y + (fm.getAscent() - fm.getLeading()) / 2;

		g.drawString(StringResources.getString("printer.PrintGridPanel.5"), x, y);
	}

	/**
	 * Draws only event elements and cover handles, and only when borders are shown; drawTexts
	 * skips both kinds so none is drawn twice.
	 */
	private void drawLines(Graphics g, int n) {
		if ( !showBorders )
			return;

		Page page = document.getPage(n);

		if ( page == null )
			return;

		ElementList elements = page.getWalls();

		if ( elements == null )
			return;

		transform.setFlipped(flipped);
		g.setColor(Color.black);

		int count = elements.size();
		for ( int i = 0; i < count; i++ ) {
			Element e = elements.getAt(i);
			e.prepare(transform);

			if ( e.hasKind(EventElement.TYPE) ) {
				((EventElement) e).setSecondary(showSecondary);
				e.drawInPage(g, page, transform);
				((EventElement) e).setSecondary(true);
			}

			if ( e.hasKind(CoverHandle.TYPE) ) {
				e.drawInPage(g, page, transform);
			}
		}
	}

	/**
	 * Draws templates and every other element that is not an event element or cover handle, gated
	 * by showLines.
	 */
	private void drawTexts(Graphics g, int n) {
		if ( !showLines )
			return;
		Page page = document.getPage(n);

		if ( page == null )
			return;

		ElementList elements = page.getWalls();

		if ( elements == null )
			return;

		transform.setFlipped(flipped);
		g.setColor(Color.black);

		int count = elements.size();
		for ( int i = 0; i < count; i++ ) {
			Element e = elements.getAt(i);
			e.prepare(transform);
			if ( e.hasKind(Template.TYPE) ) {
				Template tem = (Template) e;
				// Template widths are scaled to the panel width for printing and restored after
				// drawing, so the page model keeps its original value.
				int widthSave = tem.lineWidth;
				float scaleFactor =
					Template.scaleFor(getWidth());
				tem.lineWidth = Math.round(tem.lineWidth * scaleFactor);

				// A custom width overrides the scaled one; otherwise the width is at least 5, so a
				// width of 2 scaled by 1.5 gives 3, which is raised to 5.
				if ( customWidthEnabled )
					tem.lineWidth = customWidth;
				else if ( tem.lineWidth < 5 )
					tem.lineWidth = 5;

				e.draw(g, transform);
				tem.lineWidth = widthSave;
			} else if ( e.hasKind(EventElement.TYPE) ||
				e.hasKind(CoverHandle.TYPE) ) {
				continue;
			} else
				e.draw(g, transform);
		}
	}

	/**
	 * Puts a filled mark of markSize on every performer of page n, hidden ones included, in
	 * markColor when colour is on and black otherwise.
	 */
	private void drawMarks(Graphics g, int n) {
		Page page = document.getPage(n);
		if ( page == null )
			return;

		if ( !blackText )
			g.setColor(markColor);
		else
			g.setColor(Color.black);

		transform.setFlipped(flipped);
		int count = page.size();
		for ( int i = 0; i < count; i++ ) {
			Performer e = page.getPerformer(i);
			e.refreshScreenPoint(transform);
			Point pos = e.getScreenPoint(transform);

			g.fillOval(pos.x - markRadius, pos.y - markRadius, markSize, markSize);
		}
	}

	private void drawBetweenMarks(Graphics g, int n) {
		Page page = document.getPage(n);
		if ( page == null )
			return;

		if ( !blackText )
			g.setColor(markColor);
		else
			g.setColor(Color.black);

		transform.setFlipped(flipped);
		int count = page.size();
		for ( int i = 0; i < count; i++ ) {
			Performer e = page.getPerformer(i);
			e.refreshScreenPoint(transform);
			Point pos = e.getScreenPoint(transform);

			// Marks on in-between pages are a fixed 2 by 1 pixels placed at the point rather than
			// centred on it.
			g.fillOval(pos.x, pos.y, 2, 1);
		}
	}

	/**
	 * print passes 4, so each circle is a 4-pixel dot centred on its performer.
	 */
	private void drawCircles(Graphics g, int n, int symbolSize) {
		Page page = document.getPage(n);
		if ( page == null ) return;

		if ( !blackText )
			g.setColor(markColor);
		else
			g.setColor(Color.black);

		transform.setFlipped(flipped);

		int count = page.size();
		for ( int i = 0; i < count; i++ ) {
			Performer e = page.getPerformer(i);
			e.refreshScreenPoint(transform);
			Point pos = e.getScreenPoint(transform);

			g.fillOval(pos.x - symbolSize / 2, pos.y - symbolSize / 2,
				symbolSize, symbolSize);
		}
	}

}
