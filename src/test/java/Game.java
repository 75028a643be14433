import java.io.DataInputStream;

import org.microemu.app.Headless;

/**
 * Starts the game once per test run, in-process as the emulator does, and reads the resource pack
 * straight from its files.
 */
final class Game {

	static synchronized void start() {
		if (HostGame.canvas == null) {
			Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "HostGame"});
			for (int i = 0; i < 200 && !GameCanvas.running; i++) {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	/** The bytes of a resource, found through /info.dat in its /pak<n>.dat section. */
	static byte[] resource(int id) throws Exception {
		DataInputStream info = new DataInputStream(Game.class.getResourceAsStream("/info.dat"));
		info.skipBytes(4 + id * 6);
		int section = info.readShort(), offset = info.readShort();
		byte[] bytes = new byte[info.readShort()];
		DataInputStream pak = new DataInputStream(Game.class.getResourceAsStream("/pak" + section + ".dat"));
		pak.skipBytes(offset);
		pak.readFully(bytes);
		return bytes;
	}

	/** Whether the scene runs one of the three scripts from first on. */
	static boolean runsScript(int first) throws Exception {
		for (int id = first; id < first + 3; id++) {
			byte[] bytes = resource(id);
			boolean same = true;
			for (int i = 0; i < bytes.length / 2; i++) {
				same &= ScenePlayer.script[i] == (short) ((bytes[2 * i] << 8) | (bytes[2 * i + 1] & 0xff));
			}
			if (same) {
				return true;
			}
		}
		return false;
	}
}
