import java.io.DataInputStream;
import java.nio.ByteBuffer;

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

	/** A resource's bytes read as big-endian shorts. */
	static short[] shorts(int id) throws Exception {
		byte[] bytes = resource(id);
		short[] values = new short[bytes.length / 2];
		ByteBuffer.wrap(bytes).asShortBuffer().get(values);
		return values;
	}

	/** Whether the scene runs one of the three scripts from first on. */
	static boolean runsScript(int first) throws Exception {
		for (int id = first; id < first + 3; id++) {
			short[] values = shorts(id);
			boolean same = true;
			for (int i = 0; i < values.length; i++) {
				same &= ScenePlayer.script[i] == values[i];
			}
			if (same) {
				return true;
			}
		}
		return false;
	}
}
