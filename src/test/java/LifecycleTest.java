/*
 * Exercises the MIDlet against the live game loop, which is not held here. The first test catches
 * the message the emulator shows when openUrl is called. The second walks pause, resume and exit
 * by tapping keys and then checks the state the loop leaves behind. Because exit ends the MIDlet,
 * later tests could no longer use it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

public class LifecycleTest {

	private static void tap(int keyCode) throws InterruptedException {
		HostGame.canvas.keyPressed(keyCode);
		HostGame.canvas.keyReleased(keyCode);
		// Four ticks give the running loop time to read the tap in updateKeys and act on it.
		Thread.sleep(4 * GameCanvas.TICK);
	}

	@Test
	public void openUrlHandsTheUrlToThePhone() throws Exception {
		Game.start();
		final String[] shown = new String[1];
		Message.addListener(new MessageListener() {
			public void showMessage(int level, String title, String text, Throwable throwable) {
				shown[0] = text;
			}
		});
		((HostGame) MIDletBridge.getCurrentMIDlet()).openUrl("http://localhost/");
		// The message arrives off the test thread, so the test waits before reading it.
		Thread.sleep(500);
		assertTrue(shown[0], shown[0].endsWith("http://localhost/"));
	}

	@Test
	public void pauseResumeAndLeave() throws Exception {
		Game.start();
		HostGame midlet = (HostGame) MIDletBridge.getCurrentMIDlet();
		midlet.pauseApp();
		midlet.startApp();
		assertTrue(GameCanvas.pauseScreen);
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < ResourceCanvas.textLines.size(); i++) {
			// The wrapped lines are joined with single spaces, so equality with strings[0] also
			// shows that breaks drop the space between words.
			text.append(i > 0 ? " " : "").append(ResourceCanvas.textLines.elementAt(i));
		}
		assertEquals(ResourceCanvas.strings[0], text.toString());
		// Pausing stops the music, so no player is left.
		assertNull(SoundManager.currentPlayer);

		tap(53);
		assertFalse(GameCanvas.pauseScreen);
		assertEquals(0, ResourceCanvas.textLines.size());
		// Select on the pause screen clears the text and starts the music again.
		assertNotNull(SoundManager.currentPlayer);

		tap(-7);
		assertTrue(GameCanvas.pauseScreen);
		// A second back while paused goes through destroyApp.
		tap(-7);
		assertFalse(GameCanvas.running);
		assertFalse(ScenePlayer.running);
		int clock = ScenePlayer.clock;
		Thread.sleep(3 * GameCanvas.TICK);
		// The scene clock no longer moves over three ticks, so nothing still drives the scene.
		assertEquals(clock, ScenePlayer.clock);
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}
}
