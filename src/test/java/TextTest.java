/*
 * Feeds text to the wrapping code and rebuilds it from ResourceCanvas.textLines. This shows that
 * words split across lines keep every letter and that breaks lose only spaces. showMessage loads a
 * string table and gives each string its own lines.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TextTest {

	@Test
	public void wrapBreaksLongWordsWithADashAndDropsTheSpaceAtABreak() throws Exception {
		Game.start();
		HostGame.canvas.showText("Supercalifragilisticexpialidocious word\nand the quick brown fox jumps over the lazy dog", 60);
		StringBuffer joined = new StringBuffer();
		for (int i = 0; i < ResourceCanvas.textLines.size(); i++) {
			String line = (String) ResourceCanvas.textLines.elementAt(i);
			assertFalse(line, line.startsWith(" "));
			// A line ending with a dash continues the same word, so the dash is stripped with no
			// space added. Any other line ended at a space or at the newline, so one space is
			// added back.
			joined.append(line.endsWith("-") ? line.substring(0, line.length() - 1) : line + " ");
		}
		assertEquals("Supercalifragilisticexpialidocious word and the quick brown fox jumps over the lazy dog ", joined.toString());
	}

	@Test
	public void showMessagePutsEachStringOnItsOwnLinesWrappedAtTheWidth() throws Exception {
		Game.start();
		String[] strings = HostGame.canvas.loadStrings(99);
		HostGame.canvas.showMessage(99, 1000);
		assertEquals(strings.length, ResourceCanvas.textLines.size());
		assertEquals(strings[1], ResourceCanvas.textLines.elementAt(1));
		HostGame.canvas.showMessage(99, 60);
		// At width 60 at least one string wraps onto more lines.
		assertTrue(ResourceCanvas.textLines.size() > strings.length);
	}
}
