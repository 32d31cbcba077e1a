package app.camera;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import com.jme3.math.Vector3f;

/** The 3D world starts (in jME's headless context where no OpenGL is given) and runs its scene. */
class AppConfigTest {

	@Test
	void worldStartsAndMovesTheCamera() throws Exception {
		System.setProperty("realview.headless", "true");
		AppConfig world = new AppConfig();
		CountDownLatch ready = new CountDownLatch(1);
		world.addListener(new WorldListener() {
			@Override
			public void onStatus(WorldStatus status) {
				ready.countDown();
			}
		});
		try {
			world.start(320, 240, 0, false);
			assertTrue(ready.await(30, TimeUnit.SECONDS), "world did not report ready");
			assertTrue(world.isLoaded());
			assertNotNull(world.getScene().getViewByName("Sky"));
			CameraState state = new CameraState(new Vector3f(0.5f, 0.7f, 40f), new Vector3f(1, 0, 2));
			CountDownLatch moved = new CountDownLatch(1);
			world.setCameraState(state, true);
			world.enqueue(() -> {
				moved.countDown();
				return null;
			});
			assertTrue(moved.await(10, TimeUnit.SECONDS));
			CameraState now = world.getCameraState();
			assertEquals(40f, now.location.z, 0.01f);
			assertEquals(0.5f, now.location.x, 0.01f);
		} finally {
			world.stop();
		}
	}
}
