/*
 * Runs first in the suite and checks the state that Game.start leaves: the canvas is shown, the
 * cut-scene state is set, the sounds are loaded, and scene 0 is running on the live loop.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

	@Test
	public void startShowsTheCanvasLoadsTheSoundsAndPlaysSceneZero() throws Exception {
		Game.start();
		assertSame(HostGame.canvas, GameCanvas.display.getCurrent());
		assertEquals(12, GameCanvas.state);
		// Sounds 0 and 1 come from resources 96 and 97, and sounds 2..15 from 82..95 in order.
		int[] soundIds = {96, 97, 82, 83, 84, 85, 86, 87, 88, 89, 90, 91, 92, 93, 94, 95};
		for (int i = 0; i < 16; i++) {
			assertArrayEquals(Game.resource(soundIds[i]), SoundManager.sounds[i].data);
		}
		assertTrue(Game.runsScript(55));
		int clock = ScenePlayer.clock;
		Thread.sleep(500);
		// The clock advances over half a second, so the loop is running on its own.
		assertTrue(ScenePlayer.clock > clock);
	}
}
