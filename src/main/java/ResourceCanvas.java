/*
 * Provides a full-screen canvas base that turns key events into per-frame key states, loads packed
 * resources, wraps text into lines and draws clipped sprite frames. keyPressed and keyReleased
 * only set raw pressedKeys and releasedKeys flags under the canvas lock. updateKeys, called once
 * per frame, folds those flags into heldKeys, pendingPress and repeatReady and then clears them.
 * Resources are found through sectionTable, which holds a section, offset and length for each
 * resource, so initialize must run before any loader. Loaders share sectionBuffer and
 * loadedSection, and keep copies in sectionCache and decoded images in imageCache.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

abstract class ResourceCanvas extends FullCanvas {

	public static int scratchA;
	public static int scratchB;
	public static int scratchC;
	public static int scratchD;

	public static int clipRight;
	public static int clipBottom;
	public static Random random = new Random();
	/**
	 * Ten key slots share these arrays: 0 up, 1 right, 2 down, 3 left, 4 from NUM1, NUM5 or code
	 * -5, 5 from -6, 6 from -7, 7 NUM3, 8 NUM7, 9 NUM0. pressedKeys and releasedKeys are raw event
	 * flags that each updateKeys consumes and clears.
	 */
	public static boolean[] pressedKeys = new boolean[10];
	public static boolean[] releasedKeys = new boolean[10];
	/**
	 * After updateKeys, heldKeys is true only on the update in which a press arrived, not for as
	 * long as the key stays down; pendingPress stays true from press to release.
	 */
	public static boolean[] heldKeys = new boolean[10];
	public static boolean[] pendingPress = new boolean[10];
	public static boolean[] pendingRelease = new boolean[10];
	/**
	 * repeatReady is the auto-repeat output. repeatCounts counts updates, and repeatLatched marks
	 * that the first, longer delay has passed.
	 */
	public static boolean[] repeatReady = new boolean[10];
	public static boolean[] repeatLatched = new boolean[10];
	public static int[] repeatCounts = new int[10];
	public static int lastKeyIndex;
	public static String[] strings;
	public static boolean keyActivity = false;
	/**
	 * Holds the bytes of section loadedSection, or of no section while loadedSection is -1. Image
	 * and data loaders both overwrite it.
	 */
	public static byte[] sectionBuffer;
	public static int loadedSection;
	public static String debugLog = null;
	/**
	 * sectionCache maps an Integer section number to a byte[] copy of that section; imageCache
	 * maps an Integer resource index to its Image.
	 */
	public static Hashtable sectionCache = new Hashtable();
	public static Hashtable imageCache = new Hashtable();
	public static Vector textLines = new Vector();
	public static int textScroll;
	public static Font unusedFont = null;
	public static Font textFont;
	/**
	 * Three shorts per resource (section, offset, length), so resource n starts at entry 3 * n.
	 */
	public static short[] sectionTable;

	public final void initialize() {

		lastKeyIndex = -1;
		// The table must exist before loadStrings, which looks up resource 99 in it.
		loadSectionTable();
		// 25695 is the largest value in sectionLengths, so any section fits the buffer.
		sectionBuffer = new byte[25695];
		// -1 matches no section, so the first load always reads a file.
		loadedSection = -1;
	
		strings = loadStrings(99);
	}
	
	/**
	 * Fires repeatReady on the update a press arrives, again 6 updates later and then every 3
	 * updates while pendingPress stays true. For a key held from update 0 it fires at 0; the count
	 * reaches 6 at update 6 and latches; then it fires at 9, 12 and so on. A press and a release
	 * between two updates still fire once, because the heldKeys step runs after the release has
	 * cleared pendingPress.
	 */
	private static void updateKeyState(int keyIndex) {
		if (pressedKeys[keyIndex]) {
			heldKeys[keyIndex] = true;
			pendingPress[keyIndex] = true;
			keyActivity = true;
		} else {
			heldKeys[keyIndex] = false;
		}

		if (releasedKeys[keyIndex]) {
			pendingRelease[keyIndex] = true;
			pendingPress[keyIndex] = false;
		} else {
			pendingRelease[keyIndex] = false;
		}

		if (pendingPress[keyIndex]) {
			repeatCounts[keyIndex]++;
			if (!repeatLatched[keyIndex]) {
				if (repeatCounts[keyIndex] >= 6) {
					repeatReady[keyIndex] = true;
					repeatCounts[keyIndex] = 0;
					repeatLatched[keyIndex] = true;
				} else {
					repeatReady[keyIndex] = false;
				}
			} else if (repeatCounts[keyIndex] >= 3) {
				repeatReady[keyIndex] = true;
				repeatCounts[keyIndex] = 0;
			} else {
				repeatReady[keyIndex] = false;
			}
		} else {
			repeatReady[keyIndex] = false;
			repeatCounts[keyIndex] = 0;
			repeatLatched[keyIndex] = false;
		}

		// A fresh press overrides the counter steps above, so a new press always fires at once and
		// restarts the 6-update delay.
		if (heldKeys[keyIndex]) {
			repeatReady[keyIndex] = true;
			repeatCounts[keyIndex] = 0;
			repeatLatched[keyIndex] = false;
		}

		// Raw flags are consumed here so that each event is seen by one update only.
		pressedKeys[keyIndex] = false;
		releasedKeys[keyIndex] = false;
	}

	/**
	 * Clears every state of one slot, dropping any pending press or repeat.
	 */
	public static void resetKey(int keyIndex) {
		pressedKeys[keyIndex] = false;
		releasedKeys[keyIndex] = false;
		heldKeys[keyIndex] = false;
		pendingPress[keyIndex] = false;
		pendingRelease[keyIndex] = false;
		repeatReady[keyIndex] = false;
		repeatLatched[keyIndex] = false;
		repeatCounts[keyIndex] = 0;
	}

	public final void resetAllKeys() {
		for (int keyIndex = 0; keyIndex < 10; keyIndex++) {
			resetKey(keyIndex);
		}
	}

	/**
	 * Repeat delays are counted in calls, so this must run once per frame. It takes the same lock
	 * as the key callbacks, so no event lands halfway through the sweep.
	 */
	protected final void updateKeys() {
		keyActivity = false;
		synchronized (this) {
			for (int keyIndex = 0; keyIndex < 10; keyIndex++) {
				updateKeyState(keyIndex);
			}
		}
	}

	public static boolean isSelectPressed() {
		// Reads repeatReady, so a held slot 4 or 5 returns true at the auto-repeat rate, not on
		// every frame.
		if (repeatReady[5] || repeatReady[4]) {
			return true;
		}
		return false;
	}

	public static boolean isBackHeld() {
		// True only on the update in which a slot 6 press arrived.
		if (heldKeys[6]) {
			return true;
		}
		return false;
	}

	public void keyPressed(int keyCode) {
		synchronized (this) {
			int gameAction = 0;
			lastKeyIndex = -1;
			// lastKeyIndex holds the digit pressed, or -1.
			if (keyCode >= KEY_NUM0 && keyCode <= 58) {
				lastKeyIndex = keyCode - KEY_NUM0;
			}

			// Mapped codes return before getGameAction, so only NUM9, 58 and unlisted codes reach
			// the game-action mapping below.
			switch (keyCode) {
				case KEY_NUM0:
					pressedKeys[9] = true;
					return;
				case KEY_NUM3:
					pressedKeys[7] = true;
					return;
				case KEY_NUM4:
					pressedKeys[3] = true;
					return;
				case KEY_NUM1:
					pressedKeys[4] = true;
					return;
				case KEY_NUM5:
					pressedKeys[4] = true;
					return;
				case KEY_NUM2:
					pressedKeys[0] = true;
					return;
				case KEY_NUM7:
					pressedKeys[8] = true;
					return;
				case KEY_NUM9:
				case 58:
				default:
					break;
				case KEY_NUM8:
					pressedKeys[2] = true;
					return;
				case KEY_NUM6:
					pressedKeys[1] = true;
					return;
				case -5:
					pressedKeys[4] = true;
					return;
				case -6:
					pressedKeys[5] = true;
					return;
				case -7:
					pressedKeys[6] = true;
					return;
			}

			try {
				// Any exception leaves gameAction at 0, which matches no case, so no slot is set.
				gameAction = getGameAction(keyCode);
			} catch (Exception e) {
				// treated as no game action
			}

			switch (gameAction) {
				case UP:
					pressedKeys[0] = true;
					break;
				case LEFT:
					pressedKeys[3] = true;
					break;
				case RIGHT:
					pressedKeys[1] = true;
					break;
				case DOWN:
					pressedKeys[2] = true;
					break;
			}

		}
	}
	/**
	 * The next updateKeys then clears pendingPress on every slot, which stops all repeats. This
	 * method does not take the lock.
	 */
	public static void markAllReleased() {
		for (int keyIndex = 0; keyIndex < 10; keyIndex++) {
			pressedKeys[keyIndex] = false;
			releasedKeys[keyIndex] = true;
		}
	}

	public void keyReleased(int keyCode) {
		int gameAction = 0;
		synchronized (this) {
			lastKeyIndex = -1;

			// Uses the same code-to-slot mapping as keyPressed, so a release always clears the
			// slot its press set.
			switch (keyCode) {
				case KEY_NUM0:
					releasedKeys[9] = true;
					return;
				case KEY_NUM3:
					releasedKeys[7] = true;
					return;
				case KEY_NUM4:
					releasedKeys[3] = true;
					return;
				case KEY_NUM1:
					releasedKeys[4] = true;
					return;
				case KEY_NUM5:
					releasedKeys[4] = true;
					return;
				case KEY_NUM2:
					releasedKeys[0] = true;
					return;
				case KEY_NUM7:
					releasedKeys[8] = true;
					return;
				case KEY_NUM9:
				case 58:
				default:
					break;
				case KEY_NUM8:
					releasedKeys[2] = true;
					return;
				case KEY_NUM6:
					releasedKeys[1] = true;
					return;
				case -5:
					releasedKeys[4] = true;
					return;
				case -6:
					releasedKeys[5] = true;
					return;
				case -7:
					releasedKeys[6] = true;
					return;
			}

			try {
				gameAction = getGameAction(keyCode);
			} catch (Exception e) {
				// treated as no game action
			}

			switch (gameAction) {
				case UP:
					releasedKeys[0] = true;
					break;
				case LEFT:
					releasedKeys[3] = true;
					break;
				case RIGHT:
					releasedKeys[1] = true;
					break;
				case DOWN:
					releasedKeys[2] = true;
					break;
			}

		}
	}

	/**
	* Read the array of strings from .utf file
	*/
	public final String[] loadStrings(int nResource) {
		String[] result = null;
		String s = null;
		try {
			// Format: a big-endian int count, then that many readUTF strings. If reading fails
			// before the count, null is returned; a later failure leaves the remaining entries
			// null. Both failures are only printed.
			byte[] buffer = readSectionBytes(nResource, ".utf");
			ByteArrayInputStream stream = new ByteArrayInputStream(buffer);
			DataInputStream input = new DataInputStream(stream);
			int nstrings = input.readInt();
			result = new String[nstrings];
			for (int i = 0; i < nstrings; i++) {
				s = input.readUTF();
				if (s != null) {
					result[i] = s;
				} else {
					break;
				}
			}
			input.close();
			stream.close();
		} catch (IOException e) {
			System.out.println("IO during ReadUTFStrings: " + e.toString());
		} catch (Exception e) {
			System.out.println("Exception during ReadUTFStrings: " + e.toString());
		}
		return result;
	}

	public final void showMessage(int stringsId, int maxWidth) {
		showMessageLines(stringsId, maxWidth, true);
	}

	/**
	 * With insertNewLine each entry ends in a newline, so wrapText starts every entry on its own
	 * line.
	 */
	public final void showMessageLines(int stringsId, int maxWidth, boolean insertNewLine) {
		String[] strings = loadStrings(stringsId);
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < strings.length; i++) {
			if (insertNewLine) {
				text.append(strings[i]).append("\n");
			} else {
				text.append(strings[i]);
			}
		}
		showText(text.toString(), maxWidth);
	}

	public static void clearTextLines() {
		if (textLines != null) {
			textLines.removeAllElements();
		}
	}

	/**
	 * Clearing first matters because wrapText only appends to textLines.
	 */
	public final void showText(String text, int width) {
		clearTextLines();
		textScroll = 0;
		wrapText(text, width);
	}

	/**
	 * Measures with textFont. If measuring throws, the catch swallows it and keeps the lines added
	 * so far.
	 */
	public static void wrapText(String source, int maxWidth) {
		StringBuffer line = new StringBuffer();
		char[] chars = null;
		int length = source.length();
		int currentChar = 0x00;
		int breakAt = 0;
		int lineLength = 0;
		int lineWidth = 0;
		chars = source.toCharArray();
		try {
			for (int i = 0; i < length; i++) {
				// Carriage returns are dropped, so CR LF gives a single break.
				if ((currentChar = chars[i]) != 0x0D) {
					switch (currentChar) { // switch (char)
						case 0x0A: { // new line
							// check if String buffer is empty
							if ((lineLength = line.length()) > 0) {
								// add line to vector
								textLines.addElement(line.toString());
								line = new StringBuffer(); // create new
								// string buffer
							} else {
								// A blank line is stored as a single space, so it still becomes an
								// entry.
								textLines.addElement(" ");
							}
							break;
						}
						default: {
							// Spaces are skipped while the line is empty, so lines never start
							// with a space.
							if (((lineLength = line.length()) != 0) ||
									(currentChar != 0x20)) {
								line.append((char) currentChar);
								// lineLength is the length before this append, so width is first
								// measured when the seventh character is added; shorter lines are
								// never broken.
								if (lineLength >= 6) {
									// measure the current line
									lineWidth =
											textFont.stringWidth(line.toString());
									// break the line once it reaches the maximum width
									if (lineWidth >= maxWidth) {
										breakAt = line.toString().lastIndexOf(0x20);
										// The line breaks at its last space. The remainder after
										// that space stays in the buffer.
										if (breakAt > 0) {
											// Add the Line to our List
											textLines.addElement(
													line.toString().substring(0, breakAt));
											// For "hello world" reaching the width, breakAt is 5
											// and "hello" is stored. breakAt then becomes 6, so
											// the delete also drops the space and leaves "world".
											breakAt++;
										} else {
											// With no space to break at, the letters before the
											// last one are stored with a trailing dash, and the
											// last letter starts the next line.
											breakAt = line.length() - 1;
											textLines.addElement(
													line.toString().substring(0, breakAt) + "-"); // add dash to the end
										}
										line.delete(0, breakAt);
									}
								}
							}
						}
					}
				}
			}
			if ((lineLength = line.length()) > 0) {
				textLines.addElement(line.toString()); // add already available
				// line
			}
		} catch (Exception e) {

		}
	}

	public final Image loadImage(int index) {

		Image image = null;
		int nSection = 0;
		int nOffset = 0;
		int nLength = 0;
		// A resource whose length equals its whole section is a separate /pakN.png. Otherwise its
		// bytes are a slice of /pakN.dat at the given offset.
		int entry = 3 * index;
		nSection = sectionTable[entry];
		nOffset = sectionTable[entry + 1];
		nLength = sectionTable[entry + 2];
		int nSectionLength = sectionLengths[nSection];
		if ((image = (Image) imageCache.get(new Integer(index))) == null) {
			try {
				if (sectionLengths[nSection] == nLength) {
					String filename = "/pak" + nSection + ".png";
					image = Image.createImage(filename);
				} else {
					// Reads straight into sectionBuffer without using or filling sectionCache. It
					// sets loadedSection, so a later loadSection of the same section skips the
					// file read. Read errors here are ignored.
					if (loadedSection != nSection) {
						String filename = "/pak" + nSection + ".dat";
						loadedSection = nSection;
						InputStream stream = this.getClass().getResourceAsStream(filename);
						DataInputStream input = new DataInputStream(stream);
						try {
							input.readFully(sectionBuffer, 0, nSectionLength);
						} catch (Exception e) {
						}
						try {
							input.close();
						} catch (Exception e) {
						}
					}
					image = Image.createImage(sectionBuffer, nOffset, nLength);
				}
			} catch (Exception ex) {
				System.out.println("LoadImage( " + index + " ) exception");
				System.out.println(ex.toString());
				ex.printStackTrace();
			}
			imageCache.put(new Integer(index), image);
		}
		return image;
	}

	/**
	* Returns a copy of the bytes of the given resource, loading its section first.
	* @param id
	* @return
	*/
	public final byte[] readSectionBytes(int id, String extension) {
		// Offset and length come from the table. loadSection then fills sectionBuffer, and the
		// copy keeps the bytes valid after the buffer is reused.
		int offset = sectionTable[id * 3 + 1];
		int len = sectionTable[id * 3 + 2];
		byte[] fileBuffer = new byte[len];
		loadSection(id, extension);
		System.arraycopy(sectionBuffer, offset, fileBuffer, 0, len);
		return fileBuffer;
	}

	/**
	 * Draws frame (col, row) of a sheet of numCol by numRows frames. A 64-pixel-wide sheet with 4
	 * columns has 16-pixel frames, and col 2 places the image at x - 32 with the clip showing
	 * only that frame.
	 */
	public static void drawClippedTiles(Graphics g, int x, int y, int numCol, int numRows, int col, int row, Image image) {
		// simple texture drawing method
		int imageWidth = image.getWidth() / numCol;
		int imageHeight = image.getHeight() / numRows;
		int startx = x;
		int starty = y;
		int w = imageWidth;
		int h = imageHeight;
		// that should prevent drawing along side of the clipping area
		if (startx < 0) {
			w += startx;
			startx = 0;
		}
		if (starty < 0) {
			h += starty;
			starty = 0;
		}
		// Intersects the frame rectangle with the current clip, after clamping it at 0, so the new
		// clip never reaches outside the old one.
		if (startx < g.getClipX()) {
			w -= g.getClipX() - startx;
			startx = g.getClipX();
		}
		int diff = (startx + w) - (g.getClipX() + g.getClipWidth());
		if (diff > 0) {
			w -= diff;
		}
		if (starty < g.getClipY()) {
			h -= g.getClipY() - starty;
			starty = g.getClipY();
		}
		diff = (starty + h) - (g.getClipY() + g.getClipHeight());
		if (diff > 0) {
			h -= diff;
		}
		if (w <= 0 || h <= 0) {
			return; // nothing left to draw
		}

		// The clip stays narrowed to this frame after return.
		g.setClip(startx, starty, w, h);

		// The whole sheet is drawn shifted so that frame (col, row) lands at (x, y); the clip
		// hides the other frames.
		g.drawImage(image, x - col * imageWidth, y - row * imageHeight, Graphics.TOP | Graphics.LEFT);
	}

	public static void drawFrameClipped(Graphics g, int x, int y, int numCol, int numRows, int col, int row, Image image) {
		// simple texture drawing method
		int imageWidth = image.getWidth() / numCol;
		int imageHeight = image.getHeight() / numRows;
		int startx = x;
		int starty = y;
		int w = imageWidth;
		int h = imageHeight;
		// that should prevent drawing along side of the clipping area
		if (startx < 0) {
			w += startx;
			startx = 0;
		}
		if (starty < 0) {
			h += starty;
			starty = 0;
		}

		// Unlike drawClippedTiles, it ignores the caller's clip. The frame is bounded only by the
		// screen area from clipToScreen, and there is no empty-rectangle check.
		g.setClip(startx, starty, w, h);
		clipToScreen(g);
		g.drawImage(image, x - col * imageWidth, y - row * imageHeight, Graphics.TOP | Graphics.LEFT);
	}

	public static void clipToScreen(Graphics g) {
		clipToScreenWithOffset(g, 0);
	}

	/**
	 * Clamps the clip to 0..clipRight and 0..clipBottom - bottom. With clip (-10, 5, 50, 300),
	 * clipRight 176, clipBottom 208 and bottom 20, x becomes 0 and width 40; then 305 - 188 = 117
	 * is cut, leaving height 183.
	 */
	public static void clipToScreenWithOffset(Graphics g, int bottom) {
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();
		int diff;
		if (clipX < 0) {
			clipW += clipX;
			clipX = 0;
		}
		if (clipY < 0) {
			clipH += clipY;
			clipY = 0;
		}
		if ((diff = (clipX + clipW) - clipRight) > 0) {
			clipW -= diff;
		}
		if ((diff = (clipY + clipH) - (clipBottom - bottom)) > 0) {
			clipH -= diff;
		}
		g.setClip(clipX, clipY, clipW, clipH);
	}

	/**
	 * Fills sectionBuffer with the section holding resource index, using sectionCache when it can.
	 * On a miss the file is read unless the buffer already holds this section, and a copy is
	 * cached, so each section loaded this way stays in memory. A failure is added to debugLog,
	 * printed and followed by a five-second pause. The cached copy then holds whatever the buffer
	 * contained.
	 */
	public final void loadSection(int index, String extension) {
		int entry = 3 * index;
		int nSection = sectionTable[entry + 0];
		int nSectionLength = sectionLengths[nSection];
		int nLength = sectionTable[entry + 2];
		byte[] cachedSection = (byte[]) sectionCache.get(new Integer(nSection));

		if (cachedSection == null) {
			// if we didn't get it from the cache, then read it
			String filename;
			// A resource filling its whole section is read from a file with the caller's
			// extension, such as /pak3.utf for ".utf".
			if (sectionLengths[nSection] == nLength) {
				filename = "/pak" + nSection + extension;
			} else {
				filename = "/pak" + nSection + ".dat";
			}

			try {
				if (loadedSection != nSection) {
					InputStream stream = this.getClass().getResourceAsStream(filename);
					DataInputStream input = new DataInputStream(stream);
					try {
						input.readFully(sectionBuffer, 0, nSectionLength);
					} catch (Exception e) {
						debugLog = debugLog + "<E> readFully() falied! nSection=" + nSection + ", " + e.toString() + "</E>";
					}
					input.close();
				}
			} catch (Exception ex) {
				debugLog = debugLog + "<E>" + ex.toString() + "</E>";
				System.out.println("some sort of exception 2 in loading the data " + index);
				System.out.println(ex.toString());
				ex.printStackTrace();
				try {
					Thread.sleep(5000);
				} catch (Exception e) {
				}
			}

			byte[] copy = new byte[nSectionLength];
			System.arraycopy(sectionBuffer, 0, copy, 0, nSectionLength);
			sectionCache.put(new Integer(nSection), copy);
		} else {
			System.arraycopy(cachedSection, 0, sectionBuffer, 0, nSectionLength);
		}
		loadedSection = nSection;
	}

	/**
	* Read an array of short data values from a DAT file into a given short
	* array
	* @param id
	* @param table
	*/
	public final void readShortTable(int id, short[] table) {
		// Passing ".dat" means a resource that fills a whole section is also read from /pakN.dat.
		loadSection(id, ".dat");
		int len = sectionTable[id * 3 + 2], offset = sectionTable[id * 3 + 1];
		// Big-endian pairs, with len counted in bytes. Bytes 0x01, 0x02 give 258. An odd final
		// byte is ignored, and table must hold at least len / 2 entries.
		for (int i = 0; i < len / 2; i++) {
			table[i] = (short) ((sectionBuffer[offset + i * 2] << 8)
					| (sectionBuffer[offset + i * 2 + 1] & 0xff));
		}
	}

	/**
	 * Returns 0 to maxNumber - 1. A zero remainder is retried, and the tenth draw always returns
	 * 0. For maxNumber 4, remainders 1 to 4 give 0 to 3. For maxNumber 0 every remainder is 0, so
	 * it returns 0 after ten tries.
	 */
	public static int randomInt(int maxNumber) {
		int retryCount = 0;
		int result = 0;
		while (result == 0 && retryCount < 0x0A) {
			int randomValue = random.nextInt();
			if (randomValue < 0) {
				randomValue = -randomValue;
			}
			result = randomValue % (maxNumber + 1);
			retryCount++;
			if (retryCount == 0x0A) {
				return 0;
			}
		}
		return result - 1;
	}

	/**
	* Reads the resource table (section, offset, length per resource) from /info.dat
	*/
	public final void loadSectionTable() {
		// Format: a big-endian int count, then count triples of shorts. Any error is ignored and
		// leaves sectionTable as it was, which is null on the first call.
		try {
			InputStream stream = getClass().getResourceAsStream("/info.dat");
			DataInputStream input = new DataInputStream(stream);
			int count = input.readInt();
			sectionTable = new short[count * 3];
			for (int n = 0; n < (count * 3); n++) {
				sectionTable[n] = input.readShort();
			}
			input.close();
		} catch (Exception ex) {
		}
	}
	/**
	 * Byte length of each section file, indexed by section number. A resource whose length equals
	 * its entry here is a whole file rather than a slice of a .dat.
	 */
	public static final short[] sectionLengths = new short[]{
		8994, 2509, 9484, 1484, 3983, 4738, 9900, 24446, 4330, 25695, 4175, 2227
	};
}
