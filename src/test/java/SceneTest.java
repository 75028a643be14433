/*
 * Steps the scene player by hand while the loop is held, so each update comes from the test alone.
 * Scripts are arrays of five-short records read from pc, with track Animators following their
 * targets and frames. The tests cover script choice, stop, the end record, looping, level-picked
 * assets and rendering. The level is static, so it is reset after each test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Test;

public class SceneTest extends HeldGameTest {

	private final ScenePlayer scene = GameCanvas.scene;

	@After
	public void resetLevel() {
		GameCanvas.level = 0;
	}

	private void runUntil(int clock) {
		// Ends only because update moves the clock forward.
		while (ScenePlayer.clock < clock) {
			scene.update();
		}
	}

	@Test
	public void eachScenePlaysOneOfItsScriptsAndStopFreesTheImages() throws Exception {
		scene.play(3);
		// Scene 3 runs one of scripts 58..60, and scene 0 runs one of 55..57.
		assertTrue(Game.runsScript(58));
		scene.play(0);
		assertTrue(Game.runsScript(55));
		runUntil(2);
		ScenePlayer.stop();
		assertTrue(ScenePlayer.finished);
		assertFalse(ScenePlayer.running);
		for (int i = 0; i < ScenePlayer.images.length; i++) {
			// stop() sets finished, clears running and nulls every image slot.
			assertNull(ScenePlayer.images[i]);
		}
	}

	@Test
	public void theEndRecordHoldsTheScriptOnceItsTimeComes() {
		scene.play(0);
		// The end record's time has come; a stale record that sets ignoreOffsetX on track 19 lies behind it.
		short[] records = {99, (short) ScenePlayer.clock, 0, 0, 0, 25, 0, 19, 0, 0};
		// Overwrites the records at pc, five shorts apiece, so the next record read is the end
		// record.
		System.arraycopy(records, 0, ScenePlayer.script, ScenePlayer.pc * 5, records.length);
		runUntil(ScenePlayer.clock + 2);
		assertTrue(ScenePlayer.finished);
		// Reading stopped at the end record, so the record behind it never ran.
		assertFalse(scene.tracks[19].ignoreOffsetX);
	}

	@Test
	public void tracksStepToTheirTargetAndFollowTheirFrames() {
		Animator track = new Animator();
		track.reset(1);
		track.setTarget(25, -25);
		track.setFrameRange(2, 4);
		int[] xs = new int[4];
		int[] frames = new int[4];
		for (int i = 0; i < 4; i++) {
			track.update();
			xs[i] = track.currentX;
			frames[i] = track.frame;
		}
		// X moves 10 units per update and stops at the target: 10, 20, then capped at 25.
		assertEquals("[10, 20, 25, 25]", java.util.Arrays.toString(xs));
		assertEquals(-25, track.currentY);
		// Frames go up by one and wrap from 4 back to 2.
		assertEquals("[3, 4, 2, 3]", java.util.Arrays.toString(frames));
		track.setFrameSequence(new int[] {7, 8});
		track.update();
		track.update();
		track.update();
		// Once a sequence is set, the frame comes from it rather than from the range.
		assertEquals(7, track.frame);
	}

	@Test
	public void aLoopBlockRepeatsItsEvents() {
		scene.play(0);
		// Track 2's loop from tick 15, ten ticks long: target 800 at its start, 300 five ticks on.
		runUntil(22);
		// The loop starts at 15 (target 800) and switches to 300 at 20; it repeats at 25 (800) and
		// at 30 (300). Each check falls one or two ticks after a switch.
		assertEquals(300, scene.tracks[2].targetX);
		runUntil(26);
		assertEquals(800, scene.tracks[2].targetX);
		runUntil(31);
		assertEquals(300, scene.tracks[2].targetX);
	}

	@Test
	public void theLevelPicksTheImageAndThePalette() {
		GameCanvas.level = 9;
		// A scene keeps its images until stop().
		ScenePlayer.stop();
		scene.play(0);
		// Level 9 picks palette entry 8 for the first colour.
		assertEquals(ScenePlayer.palette[8], ScenePlayer.colors[0]);
		runUntil(1);
		// Both calls give the cached object, so assertSame shows that slot 12 holds image 66.
		assertSame(HostGame.canvas.loadImage(66), ScenePlayer.images[12]);
	}

	@Test
	public void renderPaintsTheBandsAndTheSprites() {
		scene.play(0);
		runUntil(2);
		Image screen = Image.createImage(GameCanvas.viewWidth, GameCanvas.viewHeight);
		scene.render(screen.getGraphics());
		int[] rgb = new int[1];
		screen.getRGB(rgb, 0, 1, 1, 1, 1, 1);
		// Pixel (1,1) lies in the first band and carries colors[0].
		assertEquals(ScenePlayer.colors[0], rgb[0] & 0xFFFFFF);
		// Track 0 shows image 63, a 40x24 block of 0x1E5A1E.
		int x = scene.tracks[0].currentX * GameCanvas.scaleX / 1200;
		int y = scene.tracks[0].currentY * GameCanvas.scaleY / 1200;
		screen.getRGB(rgb, 0, 1, x + 20, y + 12, 1, 1);
		assertEquals(0x1E5A1E, rgb[0] & 0xFFFFFF);
	}
}
