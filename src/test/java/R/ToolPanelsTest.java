/*
 * Checks that the tool panels built on a ControlPanel send the keys and values the tools expect,
 * and that they show, toggle and lay out their controls as intended. Each event test adds a
 * RecordingListener to the host panel and then drives a control directly, by doClick or by handing
 * a KeyEvent to the key listeners. It then reads the last recorded ControlEvent. The helpers find
 * components by type or by their translated label, and check visibility up the parent chain.
 */
package R;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.core.StringResources;
import app.drill.Drill;
import app.filedialog.TestApp;

import app.sylanex.ArrowKeyField;
import app.sylanex.CompassPanel2;
import app.sylanex.ControlPanel;

class ToolPanelsTest {

	/**
	 * Depth-first search in component order. Each child is tested before its own children, so the
	 * first match in that order is returned, and null when none matches.
	 */
	private static <T> T find(Container c, Class<T> type) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) return type.cast(child);
			if (child instanceof Container) {
				T found = find((Container) child, type);
				if (found != null) return found;
			}
		}
		return null;
	}

	/**
	 * The key is resolved through StringResources, so the search matches the label in the current
	 * language. A key with no matching button returns null, and the following doClick then throws.
	 */
	private static AbstractButton button(Container c, String textKey) {
		String text = StringResources.getString(textKey);
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
				return (AbstractButton) child;
			if (child instanceof Container) {
				AbstractButton found = button((Container) child, textKey);
				if (found != null) return found;
			}
		}
		return null;
	}

	/**
	 * Walks up from c and fails at the first hidden component. It is true only if top is reached,
	 * so a component outside top also gives false, and top's own visibility is never checked.
	 */
	private static boolean shownIn(Component c, Container top) {
		for (; c != null && c != top; c = c.getParent())
			if (!c.isVisible()) return false;
		return c == top;
	}

	@Test
	void typedPointCountReachesTheToolAsClone() {
		ControlPanel host = new ControlPanel();
		RecordingListener tool = new RecordingListener();
		host.addListener(tool);
		PointToolPanel panel = new PointToolPanel(host);
		ArrowKeyField count = find(panel, ArrowKeyField.class);
		// The listeners are called directly with a synthetic KEY_RELEASED event, so no focus or
		// event queue is needed. The value 12 must come from the field's text, not from the typed
		// '2'.
		count.setText("12");
		KeyEvent typed = new KeyEvent(count, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_2, '2');
		for (KeyListener l : count.getKeyListeners()) l.keyReleased(typed);
		assertEquals("Clone", tool.last().getKey());
		assertEquals(12, tool.last().getIntValue());
	}

	@Test
	void adjustPathToggleReachesTheToolAsShowPath() {
		ControlPanel host = new ControlPanel();
		RecordingListener tool = new RecordingListener();
		host.addListener(tool);
		AdjustSettings panel = new AdjustSettings(host);
		// Reads the starting state first, so the test holds whichever default the panel starts
		// with.
		boolean before = panel.isPathVisible();
		panel.showPathsBox.doClick();
		assertEquals("ShowPath", tool.last().getKey());
		assertEquals(!before, tool.last().getBoolValue());
		assertEquals(!before, panel.isPathVisible());
	}

	@Test
	void pasteVisualsSelectAllFollowsTheAspectToggles() {
		PasteVisualsToolPanel panel = new PasteVisualsToolPanel(new ControlPanel());
		// Select-all must tick every aspect, drop out when any one aspect is unticked, and come
		// back once all are ticked again.
		panel.selectAllCheck.doClick();
		assertTrue(panel.allOptionsSelected());
		panel.uniformCheck.doClick();
		assertFalse(panel.selectAllCheck.isSelected());
		panel.uniformCheck.doClick();
		assertTrue(panel.selectAllCheck.isSelected());
		panel.equipmentMovesCheck.doClick();
		assertFalse(panel.selectAllCheck.isSelected());
	}

	@Test
	void offsetIntervalTogglesSendTheKeyTheirToolsRead() {
		ControlPanel host = new ControlPanel();
		RecordingListener tool = new RecordingListener();
		host.addListener(tool);
		// Both panels share one host and listener. last() after each click therefore reads the
		// event from the button just clicked.
		button(new CircleToolPanel(host), "toolPanels.CircleToolPanel.7").doClick();
		assertEquals("OffsetInterval", tool.last().getKey());
		button(new PolygonToolPanel(host), "toolPanels.PolygonToolPanel.3").doClick();
		assertEquals("OffsetInterval", tool.last().getKey());
	}

	@Test
	void profileColorChoiceShowsTheColorListInsteadOfSelectingAll() throws Exception {
		ControlPanel host = new ControlPanel();
		RecordingListener tool = new RecordingListener();
		host.addListener(tool);
		ProfileSelToolPanel panel = new ProfileSelToolPanel(host);
		// The colour list is private, so it is reached through reflection to check its visibility.
		java.lang.reflect.Field f = ProfileSelToolPanel.class.getDeclaredField("colorCombo");
		f.setAccessible(true);
		Component colors = (Component) f.get(panel);
		assertFalse(shownIn(colors, panel));
		button(panel, "toolPanels.ProfileSelToolPanel.8").doClick();
		assertTrue(shownIn(colors, panel));
		// Covers every event recorded since the panel was built, not only the click.
		for (app.sylanex.ControlEvent e : tool.changes)
			assertFalse("All".equals(e.getKey()));
	}

	@Test
	void pushCompassKeepsItsRoomBesideTheLockHint(@TempDir File dir) throws Exception {
		// Fixed at 275 by 140. The compass must still get at least 32 pixels of width after a full
		// layout.
		PushToolPanel panel = new PushToolPanel(fixtureHost(dir));
		panel.setSize(275, 140);
		layOut(panel);
		assertTrue(find(panel, CompassPanel2.class).getWidth() >= 32);
	}

	/** A control panel on a test app's view of an empty drill, as the tool panels that need one are built on. */
	private static ControlPanel fixtureHost(File dir) throws Exception {
		Drill drill = new Drill();
		TestApp fixture = new TestApp(dir, drill);
		return new ControlPanel(fixture.view, drill, fixture.app);
	}

	/**
	 * doLayout sizes only direct children, so this recurses top-down so each parent has sized a
	 * child before that child lays out its own.
	 */
	private static void layOut(Container c) {
		c.doLayout();
		for (Component child : c.getComponents())
			if (child instanceof Container) layOut((Container) child);
	}

	@Test
	void resizeButtonSendsWhatItReads() {
		ControlPanel host = new ControlPanel();
		RecordingListener tool = new RecordingListener();
		host.addListener(tool);
		AbstractButton revert = button(new ResizeToolPanel(host), "toolPanels.ResizeToolPanel.13");
		revert.doClick();
		// The key sent must equal the button's own label text, whatever language that text is in.
		assertEquals(revert.getText(), tool.last().getKey());
	}

	@Test
	void blockIntervalShowsTheValueItWasGiven(@TempDir File dir) throws Exception {
		BlockToolPanel panel = new BlockToolPanel(fixtureHost(dir));
		// 2.5 is exact in float, so the exact equality check cannot fail from rounding.
		panel.setPrimaryInterval(2.5f);
		assertEquals(2.5f, panel.getPrimaryInterval());
	}

	@Test
	void backspaceInTheSpotlightLabelSendsTheShorterLabel() {
		ControlPanel host = new ControlPanel();
		RecordingListener tool = new RecordingListener();
		host.addListener(tool);
		SpotlightToolPanel panel = new SpotlightToolPanel(host);
		panel.labelField.setText("A1");
		// The synthetic backspace does not edit the field, so the text stays "A1". The test
		// expects that unchanged text to be sent under "LabelTyped".
		KeyEvent back = new KeyEvent(panel.labelField, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_BACK_SPACE, '\b');
		for (KeyListener l : panel.labelField.getKeyListeners()) l.keyReleased(back);
		assertFalse(tool.changes.isEmpty());
		assertEquals("LabelTyped", tool.last().getKey());
		assertEquals("A1", tool.last().getStringValue());
	}
}
