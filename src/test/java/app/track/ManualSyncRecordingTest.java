package app.track;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.awt.event.KeyEvent;
import java.io.File;
import java.time.Duration;

import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.drill.Drill;
import app.drill.PageNode;
import app.drill.TabList;
import app.filedialog.TestApp;
import app.view.GridModel;

/** Manual (tap) sync recording: Space adds a sample and steps to the next page tab. */
class ManualSyncRecordingTest {

	@Test
	void spaceStepsBackToTheFrontWhenOnlySyncSubsetsFollow(@TempDir File dir) throws Exception {
		Drill drill = new Drill();
		drill.reset(10, new GridModel());
		TestApp fixture = new TestApp(dir, drill);
		app.graph.StageView stage = new app.graph.StageView(drill, new app.view.EventBus());
		TestApp.set(fixture.app, "rangeWorker", new app.model.RangeWorker(fixture.app, stage, drill));
		TestApp.set(fixture.app, "workspace", new app.cmdset.Workspace(fixture.app, drill, stage));
		ListenerRegistry strip = new ListenerRegistry(new JFrame(), fixture.app, drill);
		// a 10-page drill is opened into the document the strip shows
		File show = new File(dir, "show.3dj");
		// The drill is written and read back in format 8, so the document reaches the strip
		// through the same load path as an opened file.
		try (java.io.DataOutputStream out = new java.io.DataOutputStream(new java.io.FileOutputStream(show))) {
			drill.write(out, 8, false);
		}
		drill.clear();
		drill.loadFromPath(show.getPath(), 8, false);
		// a page tab at 0, then only sync subsets up to the last tab
		TabList tabs = drill.getPointTable();
		tabs.putItem(new PageNode(tabs, 0, false, ""));
		// The tabs at 3 and 6 are sync subsets, so after the tab at 0 no plain tab follows.
		tabs.putItem(new PageNode(tabs, 3, true, ""));
		tabs.putItem(new PageNode(tabs, 6, true, ""));
		drill.notifyPointTableChanged(tabs);
		// sync style 2: Space steps to the next tab that is not a sync subset
		fixture.app.getAppSettings().setAudioSyncStyle(2);
		ManualAnimatorPanel manual = (ManualAnimatorPanel) TestApp.get(strip, "manualPanel");
		manual.bind(new Loader(), drill);

		// The timeout stops the test if Space keeps looking for a tab that is not a subset and
		// never finds one.
		assertTimeoutPreemptively(Duration.ofSeconds(5), () -> manual.handleKey(
			new KeyEvent(new JTextField(), KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_SPACE, ' ')));
		// One sample is recorded, and the selection steps back round to the first tab.
		assertEquals(1, drill.getSync().size());
		assertEquals(0, strip.trackPanel.getSelectedIndex());
	}
}
