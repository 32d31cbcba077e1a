package app.track;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.drill.Drill;
import app.filedialog.TestApp;
import app.view.GridModel;

/**
 * The page-tab strip plays through the pages and steps to the last and first page; its bin locks the
 * range between the anchors.
 */
class PlaybackStepTest {

	private static int page(TrackPanel track) throws Exception {
		int[] at = new int[1];
		SwingUtilities.invokeAndWait(() -> at[0] = track.getSelectedIndex());
		return at[0];
	}

	/** The main window's bottom strip (track and transport) on a 40-page drill. */
	private static ListenerRegistry strip(File dir, Drill drill) throws Exception {
		drill.reset(40, new GridModel());
		TestApp fixture = new TestApp(dir, drill);
		app.graph.StageView stage = new app.graph.StageView(drill, new app.view.EventBus());
		TestApp.set(fixture.app, "rangeWorker", new app.model.RangeWorker(fixture.app, stage, drill));
		TestApp.set(fixture.app, "workspace", new app.cmdset.Workspace(fixture.app, drill, stage));
		return new ListenerRegistry(new JFrame(), fixture.app, drill);
	}

	@Test
	void stepsAndPlaysThroughThePages(@TempDir File dir) throws Exception {
		Drill drill = new Drill();
		ListenerRegistry strip = strip(dir, drill);
		TrackPanel track = strip.trackPanel;
		AnimationPanel transport = (AnimationPanel) TestApp.get(strip, "animationPanel");
		// a 40-page drill is opened into the document the strip shows
		File show = new File(dir, "show.3dj");
		try (java.io.DataOutputStream out = new java.io.DataOutputStream(new java.io.FileOutputStream(show))) {
			drill.write(out, 8, false);
		}
		SwingUtilities.invokeAndWait(() -> {
			drill.clear();
			drill.loadFromPath(show.getPath(), 8, false);
			drill.notifyChanged();
		});

		// "All" plays the whole drill; without it the range between the anchors is played
		SwingUtilities.invokeAndWait(() -> {
			transport.allButton.selectItem();
			transport.onPlayClicked(null);
		});
		Thread.sleep(1500);
		int reached = page(track);
		SwingUtilities.invokeAndWait(() -> transport.onPlayClicked(null));
		assertTrue(reached >= 2, "playback stayed at page " + reached);

		// stopped and with the page tabs locked (edit mode), the transport steps to the last and
		// the first page
		SwingUtilities.invokeAndWait(() -> {
			strip.getZoomSpinner().updateMenuItem();
			transport.onEndClicked(null);
		});
		assertEquals(39, page(track));
		SwingUtilities.invokeAndWait(() -> transport.onBeginClicked(null));
		assertEquals(0, page(track));
	}

	@Test
	void theBinBetweenTheAnchorsTogglesTheRange(@TempDir File dir) throws Exception {
		Drill drill = new Drill();
		ListenerRegistry strip = strip(dir, drill);
		TrackPanel track = strip.trackPanel;
		SwingUtilities.invokeAndWait(() -> {
			track.setSize(new java.awt.Dimension(1000, 58));
			track.setTabPages(0, 16);
			track.updateBinPosition();
		});
		// a press where the bin sits between the anchors locks the range between them
		SwingUtilities.invokeAndWait(() -> {
			java.awt.Point at = track.binIcon.getLocation();
			java.awt.Component hit = SwingUtilities.getDeepestComponentAt(track.header, at.x + 4, at.y + 4);
			hit.dispatchEvent(new java.awt.event.MouseEvent(hit, java.awt.event.MouseEvent.MOUSE_PRESSED,
					0, 0, 4, 4, 1, false, java.awt.event.MouseEvent.BUTTON1));
		});
		assertTrue(track.rangeVisible);
		assertEquals(16, track.rangeLength);
	}
}
