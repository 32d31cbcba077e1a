package app.camera;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import com.jme3.math.Vector3f;
import com.jme3.scene.Spatial;

import app.coords.Vector2;

/**
 * Performers made the way the real view makes them (PerformerList.create) stand in the scene as
 * the blank placeholder body, at their place on the field, and follow a move.
 */
class PerformerPlacementTest {

	private static void settle(AppConfig world) throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		world.enqueue(() -> {
			done.countDown();
			return null;
		});
		assertTrue(done.await(10, TimeUnit.SECONDS));
	}

	@Test
	void performerStandsAtItsPlaceAndFollowsAMove() throws Exception {
		System.setProperty("realview.headless", "true");
		AppConfig world = new AppConfig();
		assertFalse(world.isRealView());
		CountDownLatch ready = new CountDownLatch(1);
		world.addListener(new WorldListener() {
			@Override
			public void onReady(WorldStatus status) {
				ready.countDown();
			}
		});
		try {
			world.start(320, 240, 0, false);
			assertTrue(ready.await(30, TimeUnit.SECONDS), "world did not report ready");
			PerformerList list = new PerformerList(world);
			RVPerformer p = list.create(7, null, new Vector2(-32f, -8f), false, false);
			settle(world);
			Spatial body = p.getSpatial();
			assertNotNull(body);
			assertEquals("PlaceholderBody", body.getName());
			assertEquals(world.modelNode, body.getParent());
			assertEquals(new Vector3f(-32f, 0f, -8f), body.getLocalTranslation());

			p.moveTo(new Vector2(10f, 4f), false);
			settle(world);
			assertEquals(new Vector3f(10f, 0f, 4f), body.getLocalTranslation());
		} finally {
			world.stop();
		}
	}
}
