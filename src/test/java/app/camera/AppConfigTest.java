package app.camera;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import com.jme3.font.BitmapText;
import com.jme3.math.Vector3f;
import com.jme3.scene.Spatial;

import app.coords.Vector2;
import app.events2.MovePerformerEvent;

/** The 3D world starts (in jME's headless context where no OpenGL is given) and runs its scene. */
public class AppConfigTest {

	/** A world started and ready, as the real view starts it. */
	public static AppConfig startWorld() throws Exception {
		// Set before the world is made, so that it starts without an OpenGL display.
		System.setProperty("realview.headless", "true");
		AppConfig world = new AppConfig();
		CountDownLatch ready = new CountDownLatch(1);
		world.addListener(new WorldListener() {
			@Override
			public void onStatus(WorldStatus status) {
				// The first status report of any kind releases the wait.
				ready.countDown();
			}
		});
		world.start(320, 240, 0, false);
		// Fails the test instead of hanging when no status comes within 30 s.
		assertTrue(ready.await(30, TimeUnit.SECONDS), "world did not report ready");
		return world;
	}

	/** Waits until the changes queued for the render thread so far have run. */
	private static void settle(AppConfig world) throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		// Queued tasks run in order, so this count-down marks every earlier task as done.
		world.enqueue(() -> {
			done.countDown();
			return null;
		});
		assertTrue(done.await(10, TimeUnit.SECONDS));
	}

	@Test
	void worldStartsAndMovesTheCamera() throws Exception {
		AppConfig world = startWorld();
		try {
			assertTrue(world.isLoaded());
			assertNotNull(world.getScene().getViewByName("Sky"));
			CameraState state = new CameraState(new Vector3f(0.5f, 0.7f, 40f), new Vector3f(1, 0, 2));
			world.setCameraState(state, true);
			// Waits for the queued camera change before the state is read back.
			settle(world);
			CameraState now = world.getCameraState();
			assertEquals(40f, now.location.z, 0.01f);
			assertEquals(0.5f, now.location.x, 0.01f);
		} finally {
			world.stop();
		}
	}

	/**
	 * Performers made the way the real view makes them (PerformerList.create) stand in the scene
	 * as the blank placeholder body, at their place on the field, and follow a move.
	 */
	@Test
	void performerStandsAtItsPlaceAndFollowsAMove() throws Exception {
		AppConfig world = startWorld();
		try {
			// headless: no venues or skies are offered to the drill
			assertFalse(world.isRealView());
			RVPerformer p = new PerformerList(world).create(7, null, new Vector2(-32f, -8f), false, false);
			settle(world);
			Spatial body = p.getSpatial();
			assertEquals("PlaceholderBody", body.getName());
			assertEquals(world.modelNode, body.getParent());
			// Field x maps to world x and field y to world z, at height 0.
			assertEquals(new Vector3f(-32f, 0f, -8f), body.getLocalTranslation());

			// made on the render thread: jME's scene graph is not to be changed while it draws
			world.enqueue(() -> {
				p.moveTo(new Vector2(10f, 4f), false);
				return null;
			}).get();
			assertEquals(new Vector3f(10f, 0f, 4f), body.getLocalTranslation());
		} finally {
			world.stop();
		}
	}

	/**
	 * Playback as the real view runs it (ViewerActionListener, SceneDirector): the loaded cinematic
	 * takes its moves under the render lock, the built report starts it and the performer walks;
	 * the stop ends it.
	 */
	@Test
	void builtCinematicPlaysTheScheduledMove() throws Exception {
		AppConfig world = startWorld();
		try {
			RVPerformer p = new PerformerList(world).create(7, null, new Vector2(0f, 0f), false, false);
			CountDownLatch built = new CountDownLatch(1);
			world.startLoad(e -> {
				if (e.getID() == CinematicController.STATE_READY) {
					// schedule is called only while the render lock is held, and the lock is
					// released right after.
					assertTrue(world.renderLock(true));
					world.schedule(0f, new MovePerformerEvent(p, new Vector2(10f, 0f), 0.5f));
					world.renderLock(false);
				}
				if (e.getID() == CinematicController.STATE_BUILT) {
					world.pause();
					built.countDown();
				}
			});
			assertTrue(built.await(10, TimeUnit.SECONDS), "cinematic not built");
			// Waits up to 5 s (50 × 100 ms) for the 0.5 s move to reach x = 10.
			for (int i = 0; i < 50 && p.getSpatial().getLocalTranslation().x < 9.99f; i++)
				Thread.sleep(100);
			assertEquals(10f, p.getSpatial().getLocalTranslation().x, 0.01f);
			world.resume();
			// Once resumed, the schedule must be gone.
			assertNull(world.schedule);
		} finally {
			world.stop();
		}
	}

	/** The HUD lines stand at the top left of the view as large as it is now, not as it started. */
	@Test
	void hudLinesStandAtTheTopOfTheResizedView() throws Exception {
		AppConfig world = startWorld();
		try {
			world.enqueue(() -> {
				// Only the GUI camera is resized, to 320 by 120, and on the render thread.
				world.getGuiViewPort().getCamera().resize(320, 120, true);
				return null;
			});
			// The second line is empty, so the text node holds "Moving\n".
			world.setHudLines(new String[] { "Moving", "" });
			settle(world);
			BitmapText hud = (BitmapText) world.overlayNode.getChildren().stream()
					.filter(s -> s instanceof BitmapText && ((BitmapText) s).getText().equals("Moving\n"))
					.findFirst().get();
			// 4 below the top of the resized 120-high view: 116, where the starting 240-high view
			// would give 236.
			assertEquals(116f, hud.getLocalTranslation().y, 0.01f);
		} finally {
			world.stop();
		}
	}
}
