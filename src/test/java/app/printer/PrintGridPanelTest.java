/*
 * Checks that printing charts with one shared, fitted layout zooms each page around its own
 * performers and leaves the layout unchanged. Each of the two pages holds two performers 10 units
 * apart: page 0 at x -20 and -10, page 1 at 20 and 30. Each PrintGridPanel prints with a 200 %
 * zoom, and the performers' screen points are read back after printing.
 */
package app.printer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.coords.Vector2;
import app.drill.Drill;
import app.drill.Performer;
import app.filedialog.TestApp;
import app.view.EventBus;
import app.view.GridModel;
import app.view.GridScene;

/** Print Charts with "Zoom to N %": every chart zooms the shared layout alike, around its performers. */
class PrintGridPanelTest {

	@Test
	void everyChartIsZoomedAlikeAroundItsOwnPerformers(@TempDir File dir) throws Exception {
		Drill drill = new Drill();
		drill.reset(2, new GridModel());
		EventBus bus = new EventBus();
		for (int page = 0; page < 2; page++)
			for (short id = 1; id <= 2; id++) {
				// page 0 left of centre, page 1 right of it; 10 units apart
				Performer p = new Performer(new Vector2(page * 40 - 30 + id * 10, 5), bus);
				p.setPerformerId(null, id);
				drill.getPage(page).add(p);
			}
		TestApp fixture = new TestApp(dir, drill);
		// the one layout and renderer ChartPrintDialog gives every chart
		EventBus layout = new EventBus();
		layout.setViewportSize(1000, 600);
		GridScene scene = new GridScene(Toolkit.getDefaultToolkit(), layout);
		scene.loadModel(drill.getGrid());
		// The fitted scale and offset are kept so that the last two assertions can prove printing
		// left the shared layout untouched.
		scene.fitToContent(1.5f);
		float scale = layout.scale;
		Point offset = layout.getOffset();

		for (int page = 0; page < 2; page++) {
			PrintGridPanel chart = new PrintGridPanel(drill, fixture.app, page, -1, 0, false);
			chart.setSize(1000, 600);
			chart.setView(scene);
			chart.setZoomText(true, "X200");
			chart.print(new BufferedImage(1000, 600, BufferedImage.TYPE_INT_RGB).getGraphics());
			Point a = (Point) TestApp.get(drill.getPage(page).getPerformer(0), "screenPoint");
			Point b = (Point) TestApp.get(drill.getPage(page).getPerformer(1), "screenPoint");
			// Each page's pair must land centred on the 1000 by 600 image, at x 500 and y 300,
			// whatever side of centre it started on; one pixel of rounding is allowed.
			assertEquals(500, (a.x + b.x) / 2, 1, "page " + page);
			assertEquals(300, a.y, 1, "page " + page);
			// At X200 the 10-unit gap prints at twice the layout's scale, so it spans 20 times
			// scale pixels.
			assertEquals(2 * 10 * scale, b.x - a.x, 1, "page " + page);
		}
		assertEquals(offset, layout.getOffset());
		assertEquals(scale, layout.scale, 1e-4);
	}
}
