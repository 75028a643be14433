/*
 * Draws 1000 values from randomInt(3); each must lie in 0..2, and each of the three must turn up
 * at least once.
 */
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RandomTest {

	@Test
	public void randomIntStaysWithinZeroToNMinusOne() {
		boolean[] seen = new boolean[3];
		for (int i = 0; i < 1000; i++) {
			int value = ResourceCanvas.randomInt(3);
			assertTrue(value >= 0 && value < 3);
			seen[value] = true;
		}
		assertTrue(seen[0] && seen[1] && seen[2]);
	}
}
