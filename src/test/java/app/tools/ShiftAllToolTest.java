/*
 * Checks that a tool allocated without its constructor moves every performer by the same offset,
 * first from a distance typed into its panel and then from a mouse drag, once refreshBridges(true)
 * runs. Both tests put performers with ids 1 and 2 at x = 2 and x = 4, wire the tool's doc, app
 * and private strideDialog field by hand, and only then call onReset. The host helper gives the
 * panel a control panel whose events go to the tool's onNodeAdded, and fields finds the panel's
 * text inputs.
 */
package app.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import R.ScaleToolPanel;
import app.coords.Vector2;
import app.drill.Drill;
import app.drill.Performer;
import app.filedialog.TestApp;
import app.fontchooser.DockablePanel;
import app.graph.StageView;
import app.sylanex.ControlEvent;
import app.sylanex.ControlListener;
import app.sylanex.ControlPanel;
import app.view.EventBus;
import app.view.GridModel;
import stage.StageWindowPanel;
import stage.StrideMouseEvent;

class ShiftAllToolTest {

	@Test
	void aDistanceTypedInThePanelShiftsEveryPerformerOnEveryPage(@TempDir File dir) throws Exception {
		Drill drill = new Drill();
		drill.reset(2, new GridModel());
		EventBus bus = new EventBus();
		for (short id = 1; id <= 2; id++) {
			Performer p = new Performer(new Vector2(2 * id, 0), bus);
			p.setPerformerId(null, id);
			drill.getPage(0).add(p);
			// Page 1 gets a performer built from p, so findById can find both ids on both pages.
			drill.getPage(1).add(new Performer(p));
		}
		TestApp fixture = new TestApp(dir, drill);
		StageView doc = new StageView(drill, bus);

		// the tool as the task launcher starts it on position 0, its panel on the control panel
		// (made without its constructor, which needs the toolbar of the running program)
		DeferredTask tool = TestApp.allocate(DeferredTask.class);
		tool.doc = doc;
		tool.app = fixture.app;
		ScaleToolPanel panel = new ScaleToolPanel(host(tool, fixture));
		// The field is private and the constructor was skipped, so the panel is set by reflection
		// before onReset reads it.
		TestApp.set(tool, "strideDialog", panel);
		tool.onReset();
		// The handle count matches the two performers on page 0.
		assertEquals(2, doc.getHandleCount());

		// 3 typed as the distance; the compass stands at its start direction (east)
		JTextField distance = null;
		// Keeps the last field, in depth-first order, that is visible and has a visible parent.
		for (JTextField field : fields(panel, new java.util.ArrayList<JTextField>()))
			if (field.isVisible() && field.getParent().isVisible()) distance = field;
		distance.setText("3");
		// setText fires no key events, so the release is handed straight to the field's listeners,
		// which run the panel's key handling at once on this thread.
		KeyEvent typed = new KeyEvent(distance, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_3, '3');
		for (KeyListener l : distance.getKeyListeners()) l.keyReleased(typed);

		// Accept applies the shift to the whole drill
		tool.refreshBridges(true);
		// A shift of 3 east on each page moves id 1 from 2 to 5 and id 2 from 4 to 7, and leaves y
		// at 0.
		for (int page = 0; page < 2; page++) {
			assertEquals(5, drill.getPage(page).findById((short) 1).position.x, 1e-4);
			assertEquals(7, drill.getPage(page).findById((short) 2).position.x, 1e-4);
			assertEquals(0, drill.getPage(page).findById((short) 2).position.y, 1e-4);
		}
	}

	@Test
	void aDragOnTheSecondPerformerShiftsEveryPerformerByTheDrag(@TempDir File dir) throws Exception {
		Drill drill = new Drill();
		drill.reset(1, new GridModel());
		EventBus bus = new EventBus();
		bus.setViewportSize(1000, 600);
		for (short id = 1; id <= 2; id++) {
			Performer p = new Performer(new Vector2(2 * id, 0), bus);
			p.setPerformerId(null, id);
			drill.getPage(0).add(p);
		}
		TestApp fixture = new TestApp(dir, drill);
		StageView doc = new StageView(drill, bus);
		DeferredTask tool = TestApp.allocate(DeferredTask.class);
		tool.doc = doc;
		tool.app = fixture.app;
		TestApp.set(tool, "strideDialog", new ScaleToolPanel(host(tool, fixture)));
		tool.onReset();

		// the second performer dragged 50 pixels (5 steps) to the right, then Accept
		Point at = doc.getNode(1).getLocation();
		// The stage window is allocated without its constructor and serves only as the event's
		// source.
		StageWindowPanel stage = TestApp.allocate(StageWindowPanel.class);
		JPanel canvas = new JPanel();
		tool.onDragStart(new StrideMouseEvent(stage, new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, 0,
				at.x, at.y, 1, false, MouseEvent.BUTTON1), bus));
		tool.onDragMove(new StrideMouseEvent(stage, new MouseEvent(canvas, MouseEvent.MOUSE_DRAGGED, 0, 0,
				at.x + 50, at.y, 1, false, MouseEvent.BUTTON1), bus));
		tool.refreshBridges(true);
		// The 5-step drag moves id 2 from 4 to 9, and id 1 from 2 to 7, so the whole group moves
		// together.
		assertEquals(9, drill.getPage(0).findById((short) 2).position.x, 1e-4);
		assertEquals(7, drill.getPage(0).findById((short) 1).position.x, 1e-4);
	}

	/** The control panel of the running program as the started tool listens on it (Tool.install). */
	static ControlPanel host(texttemplate.Tool tool, TestApp fixture) throws Exception {
		ControlPanel host = new ControlPanel();
		// The app field is declared on DockablePanel, so it is set through that class on the
		// control panel.
		java.lang.reflect.Field app = DockablePanel.class.getDeclaredField("app");
		app.setAccessible(true);
		app.set(host, fixture.app);
		// Each change on the control panel reaches the tool through onNodeAdded.
		host.addListener(new ControlListener() {
			@Override
			public void onChanged(ControlEvent e) {
				tool.onNodeAdded(e);
			}
		});
		return host;
	}

	static java.util.List<JTextField> fields(java.awt.Container c, java.util.List<JTextField> found) {
		// Searches depth first into every container, including the text fields themselves, and
		// adds to the list it was given, which is also what it returns.
		for (java.awt.Component child : c.getComponents()) {
			if (child instanceof JTextField) found.add((JTextField) child);
			if (child instanceof java.awt.Container) fields((java.awt.Container) child, found);
		}
		return found;
	}
}
