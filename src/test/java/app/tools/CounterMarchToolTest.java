package app.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import app.coords.Vector2;

class CounterMarchToolTest {

	@Test
	void aPerformerMarchesToItsTurnMarksTimeAndComesBackBesideItsTrack() {
		// a file of two facing +x: leader at (0,0), the other 2 units behind
		Vector2[] file = { new Vector2(0, 0), new Vector2(-2, 0) };
		// The direction runs from the second performer towards the leader: +x.
		Vector2 dir = CounterMarchTool.marchDirection(file, 0f);
		assertEquals(1f, dir.x, 0.001f);
		assertEquals(0f, dir.y, 0.001f);
		Vector2 side = new Vector2(0, -1);
		// the second performer turns after 3 + 2 units and marks time for 1 unit
		Vector2 out = CounterMarchTool.pointOnTrack(file[1], dir, 5f, side, 1f, 4f);
		assertEquals(2f, out.x, 0.001f);
		// At 5.5 it has turned at x = 3 and stands one unit to the side, marking time until 6.
		Vector2 waiting = CounterMarchTool.pointOnTrack(file[1], dir, 5f, side, 1f, 5.5f);
		assertEquals(3f, waiting.x, 0.001f);
		assertEquals(-1f, waiting.y, 0.001f);
		// At 8 it has come back 8 - 6 = 2 units from x = 3, to x = 1, beside its outward track.
		Vector2 back = CounterMarchTool.pointOnTrack(file[1], dir, 5f, side, 1f, 8f);
		assertEquals(1f, back.x, 0.001f);
		assertEquals(-1f, back.y, 0.001f);
	}
}
