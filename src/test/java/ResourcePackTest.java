import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * Reads resources through the canvas loaders while the loop is held, and checks them against
 * Game's independent reads of info.dat and the pak files.
 */
public class ResourcePackTest extends HeldGameTest {

	private final GameCanvas canvas = HostGame.canvas;

	@Test
	public void imagesLoadFromASectionSliceAndFromTheirOwnFileAndAreCached() {
		// Clearing the cache makes the first two loads real reads rather than cache hits.
		ResourceCanvas.imageCache.clear();
		Image slice = canvas.loadImage(64);
		Image alone = canvas.loadImage(63);
		assertEquals(24, slice.getWidth());
		assertEquals(40, alone.getWidth());
		// A repeated load returns the very same object, not just an equal image.
		assertSame(slice, canvas.loadImage(64));
		assertSame(alone, canvas.loadImage(63));
	}

	@Test
	public void shortTablesAreBigEndianAndSectionBytesAreACopy() throws Exception {
		byte[] midi = canvas.readSectionBytes(96, ".dat");
		short[] table = new short[1500];
		// The 1500-short buffer is larger than needed, so only the first expected.length entries
		// are compared.
		canvas.readShortTable(55, table);
		// Game.shorts decodes through ByteBuffer, whose default order is big-endian.
		short[] expected = Game.shorts(55);
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], table[i]);
		}
		assertArrayEquals(Game.resource(96), midi);
		// "MThd" is the standard MIDI file header.
		assertEquals("MThd", new String(midi, 0, 4));
	}

	@Test
	public void stringsLoad() {
		String[] strings = canvas.loadStrings(99);
		assertEquals(2, strings.length);
		assertTrue(strings[0].startsWith("Paused."));
	}
}
