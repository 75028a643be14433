/*
 * Drives the canvas key handling directly while the game loop is held, so the loop's own
 * updateKeys cannot race the test. Raw presses fill the pressed and released slot flags, and
 * updateKeys turns held slots into the per-tick select and back signals. Keys are reset around
 * each test.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class KeysTest extends HeldGameTest {

	/**
	 * This field is filled because the HeldGameTest constructor starts the game before subclass
	 * field initialisers run.
	 */
	private final GameCanvas canvas = HostGame.canvas;

	@Before
	@After
	public void resetKeys() {
		canvas.resetAllKeys();
	}

	@Test
	public void keyCodesAndGameActionsLandInTheirSlots() {
		// Several codes share a slot: 50 and UP both map to slot 0, and 49, 53 and -5 all map to
		// slot 4.
		int[][] codeAndSlot = {
			{48, 9}, {49, 4}, {50, 0}, {51, 7}, {52, 3}, {53, 4}, {54, 1}, {55, 8}, {56, 2}, {-5, 4}, {-6, 5}, {-7, 6},
			{canvas.getKeyCode(Canvas.UP), 0}, {canvas.getKeyCode(Canvas.RIGHT), 1},
			{canvas.getKeyCode(Canvas.DOWN), 2}, {canvas.getKeyCode(Canvas.LEFT), 3}
		};
		for (int i = 0; i < codeAndSlot.length; i++) {
			// Reset between codes, so a slot set by an earlier code cannot pass the check for a
			// later one.
			canvas.resetAllKeys();
			canvas.keyPressed(codeAndSlot[i][0]);
			canvas.keyReleased(codeAndSlot[i][0]);
			assertTrue("press " + codeAndSlot[i][0], ResourceCanvas.pressedKeys[codeAndSlot[i][1]]);
			// A release sets the released flag without clearing the pressed flag, so both flags
			// hold together.
			assertTrue("release " + codeAndSlot[i][0], ResourceCanvas.releasedKeys[codeAndSlot[i][1]]);
		}
		canvas.keyPressed(57);
		// 57 shares slot 9 with 48.
		assertEquals(9, ResourceCanvas.lastKeyIndex);
	}

	@Test
	public void selectRepeatsWhileHeldAndBackFiresOncePerPress() {
		canvas.keyPressed(53);
		canvas.keyPressed(-7);
		boolean[] select = new boolean[16];
		boolean[] back = new boolean[16];
		for (int tick = 0; tick < 16; tick++) {
			canvas.updateKeys();
			select[tick] = ResourceCanvas.isSelectPressed();
			back[tick] = ResourceCanvas.isBackHeld();
		}
		boolean[] fires = new boolean[16];
		// Select held down fires on tick 0, then after a six-tick wait, then every three ticks: 6,
		// 9, 12, 15.
		fires[0] = fires[6] = fires[9] = fires[12] = fires[15] = true;
		assertArrayEquals(fires, select);
		boolean[] once = new boolean[16];
		once[0] = true;
		// Back fires only on the first tick of a press, however long it is held.
		assertArrayEquals(once, back);

		ResourceCanvas.markAllReleased();
		// Seven ticks outlast the six-tick first wait, so a stale repeat would show up here.
		for (int tick = 0; tick < 7; tick++) {
			canvas.updateKeys();
			assertFalse(ResourceCanvas.isSelectPressed());
		}
	}
}
