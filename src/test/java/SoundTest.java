/*
 * Drives SoundManager directly while the loop is held. Each test checks the shared currentPlayer
 * and the player's state after playOrStop or a listener event. Afterwards, sound is turned back on
 * and the volume is set to 4, so later tests start from those values.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

import org.junit.After;
import org.junit.Test;

public class SoundTest extends HeldGameTest {

	private final SoundManager sound = GameCanvas.sound;

	@After
	public void resetSound() {
		SoundManager.setSoundEnabled(true);
		SoundManager.setVolume(4);
	}

	@Test
	public void musicStartsRestartsAndStops() {
		sound.playOrStop(0, true);
		Player music = SoundManager.currentPlayer;
		assertEquals(Player.STARTED, music.getState());
		sound.playOrStop(0, true);
		// Asking again for music that is already playing keeps the same player running rather than
		// making a new one.
		assertSame(music, SoundManager.currentPlayer);
		assertEquals(Player.STARTED, music.getState());
		// Played again, it still loops: its end restarts it rather than releasing it.
		sound.playerUpdate(music, PlayerListener.END_OF_MEDIA, null);
		assertSame(music, SoundManager.currentPlayer);
		sound.playOrStop(-1, false);
		assertNull(SoundManager.currentPlayer);
		// Stopping with -1 closes the player and clears currentPlayer.
		assertEquals(Player.CLOSED, music.getState());
	}

	@Test
	public void nothingPlaysWithSoundOff() {
		// Stops first, so any player seen afterwards could only come from the call made with sound
		// off.
		sound.playOrStop(-1, false);
		SoundManager.setSoundEnabled(false);
		sound.playOrStop(1, false);
		assertNull(SoundManager.currentPlayer);
	}

	@Test
	public void volumeKeepsOneToFive() {
		SoundManager.setVolume(2);
		SoundManager.setVolume(0);
		SoundManager.setVolume(6);
		// 0 and 6 are refused, leaving 2, so the accepted range is 1..5.
		assertEquals(2, SoundManager.getVolume());
		SoundManager.setVolume(5);
		assertEquals(5, SoundManager.getVolume());
	}

	@Test
	public void anAmrSoundIsLoggedAndPlayGoesOn() {
		// Takes a text snapshot so that growth of the log can be measured afterwards.
		String log = "" + GameCanvas.debugLog;
		sound.playOrStop(2, false);
		assertNull(SoundManager.currentPlayer);
		assertTrue(GameCanvas.debugLog.length() > log.length());
		sound.playOrStop(1, false);
		// A failed sound does not block the next one.
		assertNotNull(SoundManager.currentPlayer);
		sound.playOrStop(-1, false);
	}
}
