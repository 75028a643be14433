/*
 * Checks the drawing helpers against a 64x64 off-screen image that starts white: drawClippedTiles
 * and drawFrameClipped are drawn with a hand-built sheet, and then single pixels are read back.
 * The first test shows that only the chosen 16x16 frame lands, and that nothing lands outside the
 * clip. The second test sets the shared screen bounds and checks that frames are cut at those
 * bounds and that clipToScreenWithOffset shrinks the clip height.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class DrawingTest {

	private static final int WHITE = 0xFFFFFF;
	private final Image screen = Image.createImage(64, 64);
	private final Graphics g = screen.getGraphics();

	/** A 64x16 sheet of four 16x16 frames: red, green, blue, black, drawn on a new image's white. */
	private static Image sheet() {
		int[] colours = {0xFF0000, 0x00FF00, 0x0000FF, 0x000000};
		int[] rgb = new int[64 * 16];
		for (int i = 0; i < rgb.length; i++) {
			// Column x is i % 64, so each 16-pixel band takes one colour; for example i = 70 gives
			// x 6, which is red. 0xFF000000 makes every pixel opaque.
			rgb[i] = 0xFF000000 | colours[(i % 64) / 16];
		}
		return Image.createRGBImage(rgb, 64, 16, false);
	}

	private int pixel(int x, int y) {
		int[] rgb = new int[1];
		screen.getRGB(rgb, 0, 1, x, y, 1, 1);
		// Drops the alpha byte so that pixels compare as plain 0xRRGGBB.
		return rgb[0] & 0xFFFFFF;
	}

	@Test
	public void tilesShowOnlyTheChosenFrameInsideTheClip() throws Exception {
		Game.start();
		ResourceCanvas.drawClippedTiles(g, 10, 10, 4, 1, 2, 0, sheet());
		assertEquals(0x0000FF, pixel(10, 10));
		assertEquals(0x0000FF, pixel(25, 25));
		assertEquals(WHITE, pixel(9, 10));
		// Frame 2 (blue) fills 10..25 on both axes, and the white at x 9 and x 26 shows that no
		// neighbouring frame spilled over.
		assertEquals(WHITE, pixel(26, 10));

		g.setClip(0, 0, 20, 64);
		ResourceCanvas.drawClippedTiles(g, 30, 10, 4, 1, 0, 0, sheet());
		// The caller's clip width is still 20 after the call.
		assertEquals(20, g.getClipWidth());
		assertEquals(WHITE, pixel(30, 10));
	}

	@Test
	public void framesStayOnScreenAndTheOffsetKeepsItsRowsFree() throws Exception {
		Game.start();
		int right = ResourceCanvas.clipRight, bottom = ResourceCanvas.clipBottom;
		try {
			// These fields are static and shared with the running game, so the finally block puts
			// them back.
			ResourceCanvas.clipRight = ResourceCanvas.clipBottom = 40;
			ResourceCanvas.drawFrameClipped(g, 30, 30, 4, 1, 3, 0, sheet());
			assertEquals(0, pixel(39, 39));
			assertEquals(WHITE, pixel(40, 35));
			// The black frame at 30..45 stops at the 40-pixel screen edge on both axes.
			assertEquals(WHITE, pixel(35, 40));

			g.setClip(0, 0, 64, 64);
			ResourceCanvas.clipToScreenWithOffset(g, 10);
			// The height drops by the offset, 40 - 10 = 30, while the width stays at the screen's
			// 40.
			assertEquals(30, g.getClipHeight());
			assertEquals(40, g.getClipWidth());
		} finally {
			ResourceCanvas.clipRight = right;
			ResourceCanvas.clipBottom = bottom;
		}
	}
}
