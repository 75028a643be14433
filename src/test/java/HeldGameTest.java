import org.junit.After;
import org.junit.Before;

/**
 * For tests that drive the game's classes alone: the game loop is held, as while the phone
 * pauses the MIDlet, and goes on after the test.
 */
public abstract class HeldGameTest {

	/** Starts the game first, so a test's fields can take what it creates. */
	protected HeldGameTest() {
		Game.start();
	}

	@Before
	public void holdTheLoop() throws Exception {
		HostGame.paused = true;
		Thread.sleep(3 * GameCanvas.TICK);
	}

	@After
	public void releaseTheLoop() {
		HostGame.paused = false;
	}
}
