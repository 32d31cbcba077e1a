/*
 * Drives the stage drawing tools without a window. Each test builds a Drill, a StageView over an
 * EventBus viewport and a tool, then fills the tool's private settings through TestApp.set the way
 * beginTool leaves them. It then feeds the tool presses made from field points through
 * bus.toScreen, or calls its control handlers. Results are read back from the StageView's handles,
 * nodes and annotations, or from the drill's pages. The menu-item tests use bare Tool subclasses
 * whose activate counts calls or selects.
 */
package app.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JMenuItem;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import R.ArrowToolPanel;
import R.BlockToolPanel;
import R.CurveToolPanel;
import R.FilledShapeToolPanel;
import R.SpotlightToolPanel;
import R.FreeFormToolPanel;
import R.PolygonToolPanel;
import R.PropsToolPanel;
import R.TextBoxPanel;
import app.coords.FloatSeries;
import app.coords.Vector2;
import app.drill.Drill;
import app.drill.EventElement;
import app.drill.SplineCurve;
import app.drill.Performer;
import app.filedialog.TestApp;
import app.fontchooser.DockablePanel;
import app.graph.LineList;
import app.graph.StageView;
import app.handles.Polyline;
import app.sylanex.ControlEvent;
import app.sylanex.ControlPanel;
import app.sylanex.LockButton;
import app.view.EventBus;
import app.view.GridModel;
import app.widgets.AntialiasedRadioMenuItem;
import stage.StageWindowPanel;
import stage.StrideMouseEvent;
import texttemplate.DrawTool;
import texttemplate.Messages;
import texttemplate.Tool;
import undo.UndoManager;

class DrawToolsStageTest {

	/** A view of 10 pixels per field unit, field (0,0) at pixel (500,300). */
	private static EventBus view() {
		EventBus bus = new EventBus();
		// The pixel checks below, such as the prop tip near (500, 200), rely on this viewport
		// size.
		bus.setViewportSize(1000, 600);
		return bus;
	}

	@Test
	void theDrillIntervalSpacesTheLinePerformersInFieldUnitsWhateverTheZoom() {
		Drill drill = new Drill();
		drill.reset(1, new GridModel());
		StageView doc = new StageView(drill, view());
		// the two end points the line tool's clicks place, 20 units apart
		doc.findNodeNear(new Vector2(0, 0));
		doc.findNodeNear(new Vector2(20, 0));
		doc.rebuildLinks();
		// the line tool's layout with both panel locks off: the drill's interval (2) as the stride
		FloatSeries steps = new FloatSeries(doc.getStrideLimit());
		// 20 units at a stride of 2 make 10 gaps and therefore 11 handles: handle 1 at x = 2 and
		// handle 10 at x = 20.
		doc.distributeWithPattern(doc.countStrides(steps), steps);
		assertEquals(11, doc.getHandleCount());
		assertEquals(2, doc.getHandle(1).position.x, 0.001f);
		assertEquals(20, doc.getHandle(10).position.x, 0.001f);
	}

	@Test
	void threeFilledShapeClicksPlaceTheCornersAndFillTheOutline(@TempDir File dir) throws Exception {
		EventBus bus = view();
		FilledShapeTool tool = filledShapeTool(dir, bus);
		StageView doc = tool.doc;
		// as beginTool leaves it: intervals 2 by 2 locked, a reset pending
		FilledShapeToolPanel panel = filledShapePanel(tool);
		((LockButton) TestApp.get(panel, "intervalTwo")).select();
		((LockButton) TestApp.get(panel, "intervalThree")).select();
		panel.setSecondValue(2);
		panel.setThirdValue(2);
		clickTriangleCorners(tool, panel, bus);

		// each click placed a form node (the outline's corner), and the third filled the triangle
		assertEquals(3, doc.countMatching(1));
		assertTrue(doc.getHandleCount() > 10, "filled with " + doc.getHandleCount());
		for (int i = 0; i < doc.getHandleCount(); i++) {
			Performer p = doc.getHandle(i);
			// The triangle's slanted side runs from (0,0) to (20,10), so points inside it have y
			// at most x / 2; each bound allows half a unit beyond the outline.
			assertTrue(p.position.x >= -0.5f && p.position.x <= 20.5f && p.position.y >= -0.5f
					&& p.position.y <= p.position.x / 2 + 0.5f, "outside: " + p.position);
		}
	}

	@Test
	void aCountAndColumnIntervalFillShowsTheRowIntervalItUsed(@TempDir File dir) throws Exception {
		EventBus bus = view();
		FilledShapeTool tool = filledShapeTool(dir, bus);
		StageView doc = tool.doc;
		// 30 positions, columns 2 apart: the rows are spaced to fit
		FilledShapeToolPanel panel = filledShapePanel(tool);
		((LockButton) TestApp.get(panel, "intervalOne")).select();
		((LockButton) TestApp.get(panel, "intervalTwo")).select();
		panel.setFirstValue(30);
		panel.setSecondValue(2);
		clickTriangleCorners(tool, panel, bus);

		java.util.TreeSet<Float> rows = new java.util.TreeSet<Float>();
		for (int i = 0; i < doc.getHandleCount(); i++)
			rows.add((float) Math.round(doc.getHandle(i).position.y * 10) / 10);
		Float[] y = rows.toArray(new Float[0]);
		// More than three rows are needed so that y[1] and y[2] both exist.
		assertTrue(y.length > 3, "rows: " + rows);
		assertEquals(y[2] - y[1], panel.getThirdValue(), 0.15f);
	}

	/** A filled shape tool on the stage of a two-page drill, with its fixture's app and an undo log. */
	private static FilledShapeTool filledShapeTool(File dir, EventBus bus) throws Exception {
		Drill drill = new Drill();
		// Two pages, unlike the one-page hosts further down.
		drill.reset(2, new GridModel());
		TestApp fixture = new TestApp(dir, drill);
		StageView doc = new StageView(drill, bus);
		FilledShapeTool tool = new FilledShapeTool();
		tool.doc = doc;
		tool.app = fixture.app;
		tool.logger = new UndoManager(fixture.app, drill, doc, bus);
		return tool;
	}

	/** The filled shape panel with its three interval locks, none of them on. */
	private static FilledShapeToolPanel filledShapePanel(FilledShapeTool tool) throws Exception {
		FilledShapeToolPanel panel = new FilledShapeToolPanel();
		// The three lock fields get new LockButtons tied to the tool's app; each test selects the
		// ones it needs.
		for (String lock : new String[] { "intervalOne", "intervalTwo", "intervalThree" })
			TestApp.set(panel, lock, new LockButton(tool.app));
		return panel;
	}

	/** Gives the tool the panel and a pending reset, then clicks the corners (0,0), (20,0) and (20,10). */
	private static void clickTriangleCorners(FilledShapeTool tool, FilledShapeToolPanel panel, EventBus bus)
			throws Exception {
		TestApp.set(tool, "shapeOptions", panel);
		TestApp.set(tool, "resetPending", true);

		StageWindowPanel stage = TestApp.allocate(StageWindowPanel.class);
		JPanel canvas = new JPanel();
		for (Vector2 corner : new Vector2[] { new Vector2(0, 0), new Vector2(20, 0), new Vector2(20, 10) }) {
			// Field corners become screen points through the same bus the tool reads, so each
			// press lands on the intended field point.
			Point p = bus.toScreen(corner);
			// Only presses are sent; no drag or release follows a corner.
			tool.onDragStart(new StrideMouseEvent(stage, new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, 0,
					p.x, p.y, 1, false, MouseEvent.BUTTON1), bus));
		}
	}

	/** A page of performers 1..n with symbol X at (2*id, 10). */
	private static StageView page(Drill drill, EventBus bus, int n) {
		drill.reset(1, new GridModel());
		for (short id = 1; id <= n; id++) {
			// Ids run 1 to n at x = 2 * id, y = 10; with n = 0 the page stays empty.
			Performer p = new Performer(new Vector2(2 * id, 10), bus);
			p.setPerformerId(null, id);
			drill.getPage(0).add(p);
		}
		return new StageView(drill, bus);
	}

	@Test
	void curveClicksSetTheSelectedPerformersAlongTheCurve(@TempDir File dir) throws Exception {
		Drill drill = new Drill();
		EventBus bus = view();
		StageView doc = page(drill, bus, 4);
		// All four performers are selected, and the hover state is rebuilt before the tool takes
		// the selection.
		doc.selected.addAll(drill.getPage(0));
		doc.rebuildHover();
		CurveTool tool = new CurveTool();
		tool.doc = doc;
		tool.app = new TestApp(dir, drill).app;
		tool.logger = new UndoManager(tool.app, drill, doc, bus);
		tool.setManualMode(false); // a selection, as beginTool finds it
		CurveToolPanel panel = new CurveToolPanel();
		for (String lock : new String[] { "positionsLockButton", "intervalLockButton" })
			TestApp.set(panel.curveControl, lock, new LockButton(tool.app));
		panel.curveControl.setPositions(4);
		panel.curveControl.resetPositionsLock();
		TestApp.set(tool, "settings", panel);
		StageWindowPanel stage = TestApp.allocate(StageWindowPanel.class);
		for (Vector2 v : new Vector2[] { new Vector2(0, 0), new Vector2(10, 5), new Vector2(20, 0) }) {
			Point p = bus.toScreen(v);
			tool.onDragStart(new StrideMouseEvent(stage, new MouseEvent(new JPanel(), MouseEvent.MOUSE_PRESSED, 0, 0,
					p.x, p.y, 1, false, MouseEvent.BUTTON1), bus));
		}
		// each selected performer is tied to its place on the curve, none is added
		assertEquals(4, doc.countMatching(4));
		assertEquals(4, doc.getHandleCount());
	}

	/** A drawing tool on a page of four selected performers, with a selection as beginTool finds it. */
	private static DrawTool drawToolOnFourSelected() {
		Drill drill = new Drill();
		StageView doc = page(drill, view(), 4);
		doc.selected.addAll(drill.getPage(0));
		doc.rebuildHover();
		DrawTool tool = new DrawTool();
		tool.doc = doc;
		tool.setManualMode(false);
		return tool;
	}

	/** The link ids of the stage's label nodes, in node order. */
	private static java.util.List<Integer> linkIds(StageView doc) {
		java.util.List<Integer> ids = new java.util.ArrayList<Integer>();
		for (int i = 0; i < doc.getNodeCount(); i++)
			if (doc.getLabelNode(i) != null)
				ids.add(doc.getLabelNode(i).getLinkId());
		return ids;
	}

	@Test
	void flipPassesOverTheClonePreviewLyingBetweenTheMatchedPositions() {
		DrawTool tool = drawToolOnFourSelected();
		tool.revert();
		// Clone 1 adds the preview, then each Revert matches the positions again after it
		tool.onControl(new ControlEvent(this, "Clone", 1));
		tool.onControl(new ControlEvent(this, "Revert", 0));
		tool.onControl(new ControlEvent(this, "Revert", 0));
		tool.onControl(new ControlEvent(this, "Flip", 0));
		// Flip must leave twelve label nodes in three runs, each linked 3, 2, 1, 0, the clone
		// preview's run included.
		assertEquals(java.util.List.of(3, 2, 1, 0, 3, 2, 1, 0, 3, 2, 1, 0), linkIds(tool.doc));
	}

	@Test
	void clickingAnUnmatchedPositionAfterRevertLeavesItUnmatched() {
		DrawTool tool = drawToolOnFourSelected();
		tool.revert();
		tool.onControl(new ControlEvent(this, "Clear", 0));
		tool.onControl(new ControlEvent(this, "Revert", 0)); // no cursor until the next Clear
		app.handles.LinkEndHandle cleared = tool.doc.getLabelNode(0);
		// With no cursor after Revert, clicking the cleared first node must not link it again.
		tool.onBridgeClicked(cleared);
		assertFalse(cleared.isLinked());
	}

	@Test
	void typingSymbolAndLabelSpotlightsThePerformer() throws Exception {
		Drill drill = new Drill();
		StageView doc = page(drill, view(), 2);
		SpotlightTool tool = new SpotlightTool();
		tool.doc = doc;
		TestApp.set(tool, "labelPanel", new SpotlightToolPanel());
		doc.selectRun(0); // as beginTool: the page's performers are the handles, the selection is empty
		tool.onNodeAdded(new ControlEvent(this, "LabelTyped", "X"));
		// The page holds performers 1 and 2; typing X must set the highlight id to 2.
		assertEquals(2, drill.getHighlightId());
	}

	@Test
	void anAdjustArrowKeyMovesTheSelectedPathOneScreenPixelAtZoomTwo(@TempDir File dir) throws Exception {
		Drill drill = new Drill();
		EventBus bus = view();
		StageView doc = page(drill, bus, 1);
		bus.zoomBy(100); // Zoom Tool: zoom 2
		doc.selectRun(0);
		doc.selectAll();
		// A Polyline node marked with setSelected2, so the arrow move applies to the path.
		Polyline path = (Polyline) doc.addNode(new Polyline(doc, 0, 0, 0)); // as AdjustTool.rebuildNodes
		path.setSelected2(true);
		AdjustTool tool = new AdjustTool();
		tool.doc = doc;
		tool.logger = new UndoManager(new TestApp(dir, drill).app, drill, doc, bus);
		tool.moveSelection("LEFT");
		Performer p = doc.getHandles().findById((short) 1);
		// The performer starts at x = 2. Its field displacement times bus.scale is the move in
		// screen pixels, which must be exactly one pixel to the left.
		assertEquals(-1f, (p.position.x - 2) * bus.scale, 0.001f);
	}

	@Test
	void pointToolTakesClicksAgainAfterAccept(@TempDir File dir) throws Exception {
		Drill drill = new Drill();
		int[] starts = { 0 };
		PointTool tool = new PointTool() {
			// Counts calls and reports success without running the real start-up.
			@Override
			public boolean beginTool() {
				starts[0]++;
				return true;
			}
		};
		tool.doc = page(drill, view(), 0);
		tool.toolbar = new Messages(null, null, new TestApp(dir, drill).app);
		// Accept must restart the tool once and leave it selected.
		tool.onNodeRemoved(new ControlEvent(this)); // Accept
		assertEquals(1, starts[0]);
		assertTrue(tool.isSelected());
	}

	@Test
	void everyMenuItemBoundToAToolStartsIt() {
		int[] starts = { 0 };
		Tool tool = new Tool() {
			@Override
			public void activate() {
				starts[0]++;
			}
		};
		JMenuItem toolsItem = new JMenuItem(), editItem = new JMenuItem();
		tool.setMenuItem(toolsItem); // Tools > Adjust
		tool.setMenuItem(editItem); // Edit > Adjust
		// Each bound item must call activate, so two clicks give a count of 2.
		toolsItem.doClick();
		editItem.doClick();
		assertEquals(2, starts[0]);
	}

	@Test
	void aToolLeftForAnotherUnticksItsToolsItemThoughTheEditItemWasBoundLast() {
		Tool tool = new Tool() {
			@Override
			public void activate() {
				setSelected(true); // as Tool.activate ends once the tool has begun
			}
		};
		AntialiasedRadioMenuItem toolsItem = new AntialiasedRadioMenuItem("Adjust");
		tool.setMenuItem(toolsItem); // Tools > Adjust
		tool.setMenuItem(new JMenuItem()); // Edit > Adjust
		toolsItem.doClick();
		assertTrue(toolsItem.isSelected());
		tool.deactivate(); // another tool is picked
		assertFalse(toolsItem.isSelected());
	}

	@Test
	void pickingTheRunningToolsItemAgainLeavesItTicked() {
		Drill drill = new Drill();
		drill.reset(1, new GridModel());
		Tool tool = new Tool();
		tool.doc = new StageView(drill, view());
		AntialiasedRadioMenuItem toolsItem = new AntialiasedRadioMenuItem("Line");
		tool.setMenuItem(toolsItem); // Tools > Line
		tool.setSelected(true); // the tool is running
		// Clicking the radio item of a tool that is already running must not untick it.
		toolsItem.doClick(); // picked again
		assertTrue(toolsItem.isSelected());
	}

	@Test
	void droppingTheSelectionAtAcceptLeavesThePerformersDrawn() {
		Drill drill = new Drill();
		drill.reset(1, new GridModel());
		Performer p = new Performer(new Vector2(2, 0), view());
		drill.getPage(0).add(p);
		StageView doc = new StageView(drill, view());
		// Selected first, so setAll(false) has something to clear.
		doc.selected.add(p);
		// as DrawTool, LabelTool and RotateTool drop the selection
		doc.selected.setAll(false);
		assertTrue(p.isVisible());
	}

	@Test
	void freeFormDeleteHalfKeepsTheEndNodeAndRedistributesTheDots(@TempDir File dir) throws Exception {
		Drill drill = new Drill();
		drill.reset(1, new GridModel());
		TestApp fixture = new TestApp(dir, drill);
		StageView doc = new StageView(drill, view());
		FreeFormTool tool = new FreeFormTool();
		tool.doc = doc;
		ControlPanel host = new ControlPanel(fixture.view, drill, fixture.app);
		TestApp.set(tool, "settings", new FreeFormToolPanel(host));
		// Four form nodes at x 0, 10, 20 and 30.
		for (int x = 0; x <= 30; x += 10)
			doc.findNodeNear(new Vector2(x, 0));
		tool.createSlideHandle();
		// deleteHalfHandles is private and is reached by reflection.
		java.lang.reflect.Method half = FreeFormTool.class.getDeclaredMethod("deleteHalfHandles");
		half.setAccessible(true);
		half.invoke(tool);
		// Three form nodes remain, node 1 is at x 30, and the last dot handle is at 30 too, so the
		// end node survives.
		assertEquals(3, doc.countMatching(1));
		assertEquals(30, doc.getNodeFromPool(1).x, 1e-4);
		assertEquals(30, doc.getHandle(doc.getHandleCount() - 1).position.x, 1e-3);
	}

	/** Puts the tool on the stage of a one-page drill; returns the fixture's control panel for its settings. */
	private static ControlPanel hostOnOnePage(File dir, Tool tool) throws Exception {
		Drill drill = new Drill();
		drill.reset(1, new GridModel());
		TestApp fixture = new TestApp(dir, drill);
		tool.doc = new StageView(drill, view());
		// Tool and panel share one drill; unlike hostWithUndo, the tool gets no app or undo
		// manager.
		return new ControlPanel(fixture.view, drill, fixture.app);
	}

	@Test
	void aLockedPolygonIntervalIsAFieldLength(@TempDir File dir) throws Exception {
		PolygonTool tool = new PolygonTool();
		PolygonToolPanel panel = new PolygonToolPanel(hostOnOnePage(dir, tool));
		StageView doc = tool.doc;
		((LockButton) TestApp.get(panel.intervalPanel, "intervalLockButton")).select();
		panel.intervalPanel.setInterval(2);
		TestApp.set(tool, "polygonDialog", panel);
		// centre and corner 10 apart: a pentagon about 59 round, spaced 2 apart
		doc.findNodeNear(new Vector2(0, 0));
		doc.findNodeNear(new Vector2(0, 10));
		tool.updatePreview();
		// A side is 2 * 10 * sin 36 degrees, about 11.76, so the outline is about 58.8 long, or 29
		// positions at spacing 2; a threshold of 25 leaves some margin.
		assertTrue(doc.getHandleCount() > 25, "positions: " + doc.getHandleCount());
	}

	@Test
	void withSnapOnTheSecondBlockCornerSnapsBeforeTheThirdIsPlaced(@TempDir File dir) throws Exception {
		BlockTool tool = new BlockTool();
		BlockToolPanel panel = new BlockToolPanel(hostOnOnePage(dir, tool));
		StageView doc = tool.doc;
		((LockButton) TestApp.get(TestApp.get(panel, "optionPanel"), "lockButton")).select(); // snap on
		TestApp.set(tool, "lockState", panel);
		// two corners placed, the third not yet
		doc.findNodeNear(new Vector2(0, 0));
		doc.findNodeNear(new Vector2(20, 1));
		tool.updatePreview();
		// The second corner, placed at y = 1, must snap to y = 0 in the preview.
		assertEquals(0, doc.getNode(1).y, 1e-3);
	}

	@Test
	void anArrowShowsItsLengthInFieldUnits() throws Exception {
		EventBus bus = view();
		SplineCurve arrow = new SplineCurve();
		arrow.setPoint(0, new Vector2(0, 0), bus);
		// Only points 0 and 2 are set; the private arcLength must be the 20-unit straight distance
		// between them.
		arrow.setPoint(2, new Vector2(20, 0), bus);
		assertEquals(20f, (Float) TestApp.get(arrow, "arcLength"), 1e-3f);
	}

	@Test
	void theArrowToolsDeleteTakesTheSelectedArrowOffTheStage(@TempDir File dir) throws Exception {
		EventBus bus = view();
		ArrowTool tool = new ArrowTool();
		ControlPanel host = hostWithUndo(dir, tool, bus);
		StageView doc = tool.doc;
		// as beginTool leaves it: the settings panel and an empty store of deleted arrows
		TestApp.set(tool, "arrowSettings", new ArrowToolPanel(host));
		TestApp.set(tool, "arrowStore", new LineList(doc));
		clickAt(tool, bus, new Vector2(0, 0), new Vector2(20, 0));
		// Two presses make one arrow.
		assertEquals(1, doc.getAnnotationCount());

		tool.onNodeAdded(new ControlEvent(this, "Delete", 0));
		assertEquals(0, doc.getAnnotationCount());
	}

	@Test
	void twoArrowsDrawnOnAPageAreBothStored(@TempDir File dir) throws Exception {
		EventBus bus = view();
		ArrowTool tool = new ArrowTool();
		ControlPanel host = hostWithUndo(dir, tool, bus);
		StageView doc = tool.doc;
		TestApp.set(tool, "arrowSettings", new ArrowToolPanel(host));
		// Four presses make two arrows, two presses each.
		clickAt(tool, bus, new Vector2(0, 0), new Vector2(20, 0), new Vector2(0, 10), new Vector2(20, 10));
		// what Accept writes to the page
		doc.updateRunAnnotations(0);
		// Counted on the page of the host's model, which is the same drill the tool's stage uses.
		assertEquals(2, host.getModel().getPage(0).getWalls().count());
	}

	@Test
	void theTextToolsDeleteTakesTheOpenTextBoxOffTheStage(@TempDir File dir) throws Exception {
		EventBus bus = view();
		TextTool tool = new TextTool();
		ControlPanel host = hostWithUndo(dir, tool, bus);
		StageView doc = tool.doc;
		// as beginTool leaves it: the style bar, the text window and an empty store of deleted boxes
		TestApp.set(tool, "styleBar", new TextBoxPanel(host));
		TestApp.set(tool, "textWindow", new DockablePanel());
		TestApp.set(tool, "undoRecord", new LineList(doc));
		// Two presses open one text box, which counts as one annotation.
		clickAt(tool, bus, new Vector2(0, 0), new Vector2(20, 10));
		assertEquals(1, doc.getAnnotationCount());

		tool.onNodeAdded(new ControlEvent(this, "Delete", 0));
		assertEquals(0, doc.getAnnotationCount());
	}

	/** As hostOnOnePage, with the app and an undo manager, the stage working through bus. */
	private static ControlPanel hostWithUndo(File dir, Tool tool, EventBus bus) throws Exception {
		Drill drill = new Drill();
		drill.reset(1, new GridModel());
		TestApp fixture = new TestApp(dir, drill);
		// Built on the caller's bus, so presses converted by that bus land where intended.
		tool.doc = new StageView(drill, bus);
		tool.app = fixture.app;
		tool.logger = new UndoManager(fixture.app, drill, tool.doc, bus);
		return new ControlPanel(fixture.view, drill, fixture.app);
	}

	/** One press of the tool at each field point. */
	private static void clickAt(Tool tool, EventBus bus, Vector2... points) throws Exception {
		StageWindowPanel stage = TestApp.allocate(StageWindowPanel.class);
		for (Vector2 v : points) {
			Point p = bus.toScreen(v);
			tool.onDragStart(new StrideMouseEvent(stage, new MouseEvent(new JPanel(), MouseEvent.MOUSE_PRESSED, 0, 0,
					p.x, p.y, 1, false, MouseEvent.BUTTON1), bus));
		}
	}

	@Test
	void aPropIsDrawnWithItsShapeAtItsAngle() {
		EventBus bus = view();
		EventElement prop = new EventElement(null, new Vector2(-10, -1), bus);
		prop.setPoint(1, new Vector2(10, 1), bus);
		prop.shapeCode = 2;
		prop.setRotation((float) (Math.PI / 2));
		BufferedImage img = new BufferedImage(1000, 600, BufferedImage.TYPE_INT_ARGB);
		Graphics g = img.getGraphics();
		g.setColor(Color.black);
		// From (-10,-1) to (10,1) at 10 pixels per unit, the prop is 200 x 20 pixels about
		// (500,300). Turned a quarter turn, it spans x 490 to 510 and y 200 to 400, so the tip
		// near (500,201) is drawn while an oval leaves the box corner near (490,201) empty.
		prop.draw(g, bus);
		// a 200 x 20 oval turned upright about (500,300): its tip at (500,200), no box corner
		assertTrue(painted(img, 500, 201));
		assertTrue(!painted(img, 490, 201));
	}

	@Test
	void aShapePickedForAPlacedTurnedPropIsStoredAndLeavesItsColour(@TempDir File dir) throws Exception {
		Drill drill = new Drill();
		drill.reset(1, new GridModel());
		TestApp fixture = new TestApp(dir, drill);
		EventBus bus = view();
		StageView doc = new StageView(drill, bus);
		PropsTool tool = new PropsTool();
		tool.doc = doc;
		tool.app = fixture.app;
		tool.logger = new UndoManager(fixture.app, drill, doc, bus);
		PropsToolPanel panel = new PropsToolPanel(new ControlPanel(fixture.view, drill, fixture.app));
		TestApp.set(tool, "panel", panel);
		tool.originalList = new app.drill.RecordList();
		// two clicks place a flat rectangle, then Rotate 30 and the pick of Flat oval
		StageWindowPanel stage = TestApp.allocate(StageWindowPanel.class);
		for (Vector2 corner : new Vector2[] { new Vector2(0, 0), new Vector2(10, 4) }) {
			Point p = bus.toScreen(corner);
			tool.onDragStart(new StrideMouseEvent(stage, new MouseEvent(new JPanel(), MouseEvent.MOUSE_PRESSED, 0, 0,
					p.x, p.y, 1, false, MouseEvent.BUTTON1), bus));
		}
		// The rotation comes before the shape change, so the new shape must be stored on a prop
		// that is already placed and turned.
		tool.onNodeAdded(new ControlEvent(panel, "Rotate", 30f));
		// The shape is set on the panel first, because the event passes panel.getShapeCode().
		panel.setShapeAndHeight(2, 0);
		tool.onNodeAdded(new ControlEvent(panel, "Image Shape Changed", panel.getShapeCode()));
		EventElement stored = (EventElement) drill.getPage(0).getWalls().getAt(0);
		assertEquals(2, stored.shapeCode);
		assertEquals(0, stored.getColor());
	}

	@Test
	void aDeletedPropStaysDeletedWhenAnotherIsPlaced(@TempDir File dir) throws Exception {
		EventBus bus = view();
		PropsTool tool = new PropsTool();
		ControlPanel host = hostWithUndo(dir, tool, bus);
		StageView doc = tool.doc;
		PropsToolPanel panel = new PropsToolPanel(host);
		TestApp.set(tool, "panel", panel);
		tool.originalList = new app.drill.RecordList();
		// a prop placed by two clicks and a release, deleted, then a second prop placed elsewhere
		clickAt(tool, bus, new Vector2(0, 0), new Vector2(10, 4));
		// The release finishes the first prop before Delete; after that, only the second prop may
		// reach the page.
		tool.onDragEnd(new StrideMouseEvent(TestApp.allocate(StageWindowPanel.class), new MouseEvent(new JPanel(),
				MouseEvent.MOUSE_RELEASED, 0, 0, 0, 0, 1, false, MouseEvent.BUTTON1), bus));
		tool.onNodeAdded(new ControlEvent(panel, "Delete", 0));
		clickAt(tool, bus, new Vector2(-20, -10), new Vector2(-10, -6));
		// One wall means the deleted first prop did not come back when the second was placed.
		assertEquals(1, host.getModel().getPage(0).getWalls().count());
	}

	private static boolean painted(BufferedImage img, int x, int y) {
		for (int i = -2; i <= 2; i++)
			for (int j = -2; j <= 2; j++)
				if (img.getRGB(x + i, y + j) != 0) return true;
		return false;
	}

	@Test
	void aFollowTheLeaderClickAddsTheLeadersNewHeadAndKeepsItsOldPlaceOnThePath() {
		Drill drill = new Drill();
		drill.reset(3, new GridModel());
		EventBus bus = view();
		StageView doc = new StageView(drill, bus);
		// leader 1 at (0,0) and follower 2 at (2,0), standing still on every page
		for (int page = 0; page < 3; page++)
			for (short id = 1; id <= 2; id++) {
				Performer p = new Performer(new Vector2(2 * (id - 1), 0), bus);
				p.setPerformerId(null, id);
				// Shape 5 is the type that selectByType picks below.
				p.setShape(null, (short) 5);
				drill.getPage(page).add(p);
			}
		doc.selected.addAll(drill.getPage(2));
		texttemplate.RegroupLayer layer = new texttemplate.RegroupLayer();
		layer.init(doc, 2, 0, 1);
		layer.selectByType((short) 5);
		// FTLTool.onDragStart: a plain click on the field gives the leader its new head
		layer.replacePoint(0, new app.handles.Handle(doc, new Vector2(0, 10)));
		assertEquals(2, layer.getPointList().size());
		assertTrue(layer.getPointList().itemAt(1).isEqualTo(new Vector2(0, 0)));
	}

	@Test
	void runsGluedIntoOneGroupShowAsOneRunInRankOrderWhenTheGlueToolStarts() throws Exception {
		Drill drill = new Drill();
		drill.reset(1, new GridModel());
		EventBus bus = view();
		// stored after a glue: 1 and 3 are group 5 (ranks 1, 2), 2 stays group 6
		short[][] idShapeRank = { { 1, 5, 1 }, { 2, 6, 1 }, { 3, 5, 2 } };
		for (short[] r : idShapeRank) {
			Performer p = new Performer(new Vector2(2 * r[0], 0), bus);
			p.setPerformerId(null, r[0]);
			p.setShapeAndRank(null, r[1], r[2]);
			drill.getPage(0).add(p);
		}
		StageView doc = new StageView(drill, bus);
		KnifeTool glue = new KnifeTool();
		glue.doc = doc;
		TestApp.set(glue, "canvas", new R.KnifeGlueToolPanel());
		java.lang.reflect.Method revert = KnifeTool.class.getDeclaredMethod("revertMode");
		revert.setAccessible(true);
		// revertMode is private and is reached by reflection to build the runs as the glue tool
		// does when it starts.
		revert.invoke(glue);
		assertEquals(3, doc.getHandle(1).getPerformerId());
		// Ids 1 and 3 of group 5 come first in rank order, so handle 1 is id 3. It must not end a
		// run, while handle 2 must.
		assertTrue(!doc.getHandles().isEndMarker(doc.getHandle(1)) && doc.getHandles().isEndMarker(doc.getHandle(2)));
	}
}
