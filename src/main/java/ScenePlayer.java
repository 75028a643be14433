/*
 * Plays a scripted scene. play loads a table of five-short records (opcode, time, track, two
 * arguments) into script. Each update runs every record whose time has come, replays per-track
 * loop events, advances the Animator tracks and moves the spot size, then steps clock. Records
 * reach executeOp through the shared static fields opcode, track, arg1 and arg2, so each caller
 * must fill them just before the call. render paints four color bands from colors and then every
 * active track whose state is 1, and stop ends playback and drops the cached images.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class ScenePlayer {
	// host
	GameCanvas host;
	// images
	public static Image[] images;
	public static final short[] imageIds = {
		-1, -1, -1, 80, -1, -1, -1, -1, 64, 79, 81, 71, 65, 65, 65, 65, 63, 70, 69, -1, -1, 72, -1
	};
	public static short[] script;
	/**
	 * Index of the next record in script; it persists across frames so runScript executes each
	 * record once.
	 */
	public static int pc = 0;
	/**
	 * Fields of the record being executed, filled by runScript or runTrack and read by executeOp.
	 */
	public static int opcode, time, track, arg1, arg2;
	/**
	 * Width and height pairs indexed by image id times two; a zero width makes render draw the
	 * whole image rather than one frame.
	 */
	public static int[] spriteSizes;
	public static int[] colors;
	public static final int[] palette = {
		2454711, 3247318, 5678558, 8107486, 407891, 1396579, 2319220, 3438208, 15116452, 15973286,
		16634285, 16769979, 4142933, 5587305, 7164029, 8282510, 13004734, 14448059, 15499702, 16160453,
		2309981, 2643306, 3173753, 3701894, 13396374, 15822206, 16743539, 16748927, 5832788, 7996236,
		9898302, 11604290
	};
	/**
	 * Frame counter compared with record times; update raises it by one per call.
	 */
	public static int clock;
	public static boolean finished;
	public static boolean running = false;
	public Animator[] tracks;
	public static int clipX, clipY, clipW, clipH;
	/**
	 * Frame sequences, chosen by opcode 8 through arg1.
	 */
	public static int[][] patterns = {
		{1, 1, 1, 2, 2, 2, 3, 3, 1, 1, 1, 4, 4, 2, 2, 2, 3, 3},
		{7, 7, 8, 8},
		{2, 2, 3, 3},
		{2, 2, 2, 2, 2, 3, 3, 3, 3, 3, 4, 1},
		{0, 1, 2},
		{1, 1, 1, 1, 4, 4, 4, 4, 4, 4},
		{6, 6, 6, 6, 6, 6, 4, 4, 4, 4, 4, 4},
		{4, 4, 4, 4, 1, 1, 1, 4, 4, 4, 1, 1, 1, 1, 1}
	};
	public static int spotIndex, spotX, spotY;
	public static int spotSizeTarget, spotSizeStep, spotSize;
	public ScenePlayer(GameCanvas canvas) {
		running = false;
		host = canvas;
		clock = 0;
		colors = new int[4];
		// Room for 300 records of five shorts each.
		script = new short[1500];
		// initialize animators
		tracks = new Animator[20];
		for (int i = 0; i < 20; i++) {
			tracks[i] = new Animator();
		}
		// initialize images
		images = new Image[imageIds.length];
		spriteSizes = new int[imageIds.length * 2];
		for (int i = 0; i < imageIds.length; i++) {
			images[i] = null;
			spriteSizes[i * 2] = 0;
			spriteSizes[i * 2 + 1] = 0;
		}
	}
	// loads an image on demand
	private void loadImage(final int id) {
		if (images[id] == null) {
			if (imageIds[id] == -1) {
				return;
			}
			try {
				int resource = imageIds[id];
				// Resource 65 is offset by one per group of nine levels, so level 20 loads
				// resource 67.
				if (resource == 65) {
					resource += GameCanvas.level / 9;
				}
				images[id] = host.loadImage(resource);
			} catch (final Exception e) {
			}
		}
	}
	public final void play(final int scene) {
		try {
			clock = 0;
			finished = false;
			// reset state
			setPalette(0);
			spotIndex = 0;
			spotX = 50;
			spotY = 50;
			spotSizeTarget = 0;
			spotSizeStep = 100;
			spotSize = 0;
			// deactivate all animation tracks
			for (int i = 0; i < 20; i++) {
				tracks[i].active = false;
				tracks[i].loopEvents = null;
			}
			// load correct script
			pc = 0;
			int variant = scene;
			if (variant == 0 || variant == 3) {
				// scenes 0 and 3 pick one of three script variants at random
				variant += ResourceCanvas.randomInt(3);
			}
			host.readShortTable(55 + variant, script);
			setViewport(GameCanvas.viewX, GameCanvas.viewY, GameCanvas.viewWidth, GameCanvas.viewHeight);
			// start playback
			clock = -1;
			running = true;
			try {
				update();
			}
			catch (Exception e) {}
		} catch (Exception e) {}
	}
	private static void setViewport(int x, int y, int w, int h) {
		clipX = x;
		clipY = y;
		clipW = w;
		clipH = h;
		if (GameCanvas.layoutMode == 2 || GameCanvas.layoutMode == 3) {
			clipH += GameCanvas.extraHeight;
		}
	}
	private void executeOp() {
		try {
			switch (opcode) {
				case 0:
					// Ids 4 and 5 leave the track unchanged and load no image.
					if (arg1 != 4 && arg1 != 5) {
						tracks[track].reset(arg1);
						// make sure we have its image
						loadImage(arg1);
					}
					return;
				case 1:
					tracks[track].setPosition(arg1, arg2);
					return;
				case 2:
					tracks[track].setTarget(arg1, arg2);
					return;
				case 4:
					tracks[track].step = arg1;
					return;
				case 5:
					spriteSizes[track * 2] = arg1;
					spriteSizes[track * 2 + 1] = arg2;
					return;
				case 6:
					if (tracks[track].reversed) {
						tracks[track].id = 17 + arg1;
					} else {
						tracks[track].setFrame(arg1);
					}
					return;
				case 7:
					tracks[track].setFrameRange(arg1, arg2);
					return;
				case 8:
					if (arg1 != -1) {
						tracks[track].setFrameSequence(patterns[arg1]);
					} else {
						tracks[track].setFrameSequence(null);
					}
					return;
				case 9:
					tracks[track].state = arg1;
					return;
				case 10:
					tracks[track].setMotion(arg1, arg2);
					return;
				case 12:
					// Width is the whole image and height is one of arg2 frames stacked
					// vertically: a 32 by 96 image with arg2 3 gives 32 by 32. An unloaded image
					// throws, and the catch below ends the call.
					spriteSizes[arg1 * 2] = images[arg1].getWidth();
					spriteSizes[arg1 * 2 + 1] = images[arg1].getHeight() / arg2;
					return;
				// ignored opcodes
				case 13:
				case 14:
				case 18:
					return;
				case 15: {
					// position measured from the bottom of the track's image
					final int y = arg2 - (images[tracks[track].id].getHeight() - 1) * 1200 / clipH;
					tracks[track].setPosition(arg1, y);
					return;
				}
				case 17: {
					// high byte selects the background band, low byte and arg2 give the color
					final int band = arg1 / 256;
					final int low = arg1 & 0xFF;
					// arg1 0x0203 with arg2 5 sets band 2 to 3 * 18 + 5 = 59.
					final int color = low * 18 + arg2;
					colors[band] = color;
					return;
				}
				case 19:
					spotIndex = arg1;
					return;
				case 20:
					spotX = arg1;
					spotY = arg2;
					return;
				case 21:
					spotSizeTarget = arg1;
					return;
				case 22:
					spotSizeStep = arg1;
					return;
				case 24:
					setPalette(arg1);
					return;
				case 25:
					tracks[track].ignoreOffsetX = true;
					return;
				case 26:
					tracks[track].ignoreOffsetY = true;
					return;
				default:
					return;
			}
		} catch (Exception e) {}
	}
	public final void render(final Graphics g) {
		int x, y;
		int w, h;
		int i, j;
		if (!running) {
			return;
		}
		try {
			g.setClip(clipX, clipY, clipW, clipH);
			// paint background
			j = clipH / 5;
			for (i = 0; i < 4; i++) {
				y = i * j + clipY;
				if (i == 3) {
					j *= 2;
				}
				g.setColor(colors[i]);
				g.fillRect(clipX, y, clipW, j);
			}
			// True while the clip is the full viewport, so consecutive frame-less images skip
			// resetting it.
			boolean sceneClip = false;
			for (i = 0; i < 20; i++) {
				if (tracks[i].active && tracks[i].state == 1) {
					w = spriteSizes[tracks[i].id * 2];
					h = spriteSizes[tracks[i].id * 2 + 1];
					// Positions are in 1/1200 units of GameCanvas.scaleX and scaleY: currentX 600
					// with scaleX 240 gives 120 pixels. lift is divided by 100 before it is
					// subtracted.
					x = tracks[i].currentX * GameCanvas.scaleX / 1200;
					y = (tracks[i].currentY - tracks[i].lift / 100) * GameCanvas.scaleY / 1200;
					if (!tracks[i].ignoreOffsetX) {
						x += GameCanvas.offsetX;
					}
					if (!tracks[i].ignoreOffsetY) {
						y += GameCanvas.offsetY;
					}
					// The spot sits at spotX and spotY percent of the sprite, drawn only while
					// spotSize is positive.
					if (i == spotIndex) {
						if (spotSize > 0) {
							final int spotPosX = x + spotX * w / 100;
							final int spotPosY = y + spotY * h / 100;
							GameCanvas.drawSpot(g, spotPosX + clipX - 4, spotPosY + clipY - 8, 1, GameCanvas.scaleX * spotSize / 1200);
							sceneClip = false;
						} else {
							// A size at or below zero is clamped to zero.
							spotSize = 0;
						}
					}
					if (images[tracks[i].id] != null) {
						// blit
						if (w != 0) {
							// clip to a single frame of the strip
							int top = y;
							int height = h;
							// A frame wholly above the viewport top is skipped, and one partly
							// above is cut at the top: y -20 with h 32 leaves 12 rows starting at
							// 0.
							if (top + height >= 0) {
								if (top < 0) {
									height += top;
									top = 0;
								}
							} else {
								continue;
							}
							g.setClip(0, top + clipY, clipW, height);
							sceneClip = false;
							// Shifting up by frame * h brings the wanted frame into the clip.
							g.drawImage(images[tracks[i].id], x + clipX, y + clipY - tracks[i].frame * h, Graphics.TOP | Graphics.LEFT);
						} else {
							if (!sceneClip) {
								g.setClip(clipX, clipY, clipW, clipH);
								sceneClip = true;
							}
							g.drawImage(images[tracks[i].id], x + clipX, y + clipY, Graphics.TOP | Graphics.LEFT);
						}
					}
				}
			}
		} catch (Exception e) {}
	}
	public final void update() {
		try {
			if (!running) {
				return;
			}
			// Scripted records run before loop events and animator updates, so values they set
			// take effect in the same frame.
			runScript(clock);
			for (int i = 0; i < 20; i++) {
				if (tracks[i].active) {
					runTrack(i, clock);
				}
			}
			for (int i = 0; i < 20; i++) {
				if (tracks[i].active) {
					tracks[i].update();
				}
			}
			// The spot's size moves toward spotSizeTarget by spotSizeStep without overshooting: 0 to
			// 250 by 100 gives 100, 200, 250.
			if (spotSize < spotSizeTarget) {
				spotSize += spotSizeStep;
				if (spotSize > spotSizeTarget) {
					spotSize = spotSizeTarget;
				}
			}
			if (spotSize > spotSizeTarget) {
				spotSize -= spotSizeStep;
				if (spotSize < spotSizeTarget) {
					spotSize = spotSizeTarget;
				}
			}
			clock++;
		} catch (final Exception e) {}
	}
	private void buildTrack(final int id, final int start, final int duration, final int repeat) {
		int i, j;
		short[] loop = null;
		int events = 0;
		// first pass counts the matching events, second pass copies them
		for (int pass = 0; pass < 2; pass++) {
			if (pass == 1) {
				// One spare record holds the end marker.
				loop = new short[(events + 1) * 5];
			}
			events = 0;
			int done = 0;
			for (i = 0; done == 0; i++) {
				if (script[i * 5 + 1] >= start) {
					final short op = script[i * 5];
					// With repeat nonzero the scan stops at the first record timed at or after
					// start plus duration; with repeat zero it runs to the 99 record.
					if (repeat != 0 && script[i * 5 + 1] >= start + duration) {
						done = 1;
					} else {
						// task id must match
						if (script[i * 5 + 2] == id) {
							if (pass == 1) {
								for (j = 0; j < 5; j++) {
									loop[events * 5 + j] = script[i * 5 + j];
								}
							}
							events++;
						}
					}
					// end of script
					if (op == 99) {
						done = 1;
					}
				}
			}
		}
		// append an end marker to halt the track
		loop[events * 5] = 99;
		loop[events * 5 + 1] = 0;
		loop[events * 5 + 2] = 0;
		loop[events * 5 + 3] = 0;
		loop[events * 5 + 4] = 0;
		// give the loop
		tracks[id].setLoop(start, duration, repeat, loop);
	}
	private void runScript(final int now) {
		try {
			boolean done = false;
			while (!done) {
				opcode = script[pc * 5];
				time = script[pc * 5 + 1];
				track = script[pc * 5 + 2];
				arg1 = script[pc * 5 + 3];
				arg2 = script[pc * 5 + 4];
				// if time has passed; the 99 record holds the script at its end
				if (now >= time && opcode != 99) {
					if (opcode == 11) {
						// loop block: track, start, duration, repeat
						buildTrack(track, time, arg1, arg2);
					} else {
						executeOp();
					}
					pc++;
				} else {
					done = true;
				}
				// finished is set once pc reaches the 99 record, whatever that record's time, and
				// pc stays on it.
				if (opcode == 99) {
					finished = true;
				}
			}
		} catch (final Exception e) {}
	}
	private void runTrack(final int id, final int now) {
		int i = 0;
		boolean done = false;
		// get loop subpattern index
		if (tracks[id].loopEvents != null && now > tracks[id].loopStart && (tracks[id].loopRepeat == 0 || now < tracks[id].loopStart + tracks[id].loopDuration * tracks[id].loopRepeat)) {
			// With start 10, duration 4 and repeat 2, an event timed 13 has phase 3 and fires at
			// 13 and 17 but not at 21.
			final int phase = (now - tracks[id].loopStart) % tracks[id].loopDuration;
			while (!done) {
				opcode = tracks[id].loopEvents[i * 5];
				time = tracks[id].loopEvents[i * 5 + 1];
				track = tracks[id].loopEvents[i * 5 + 2];
				arg1 = tracks[id].loopEvents[i * 5 + 3];
				arg2 = tracks[id].loopEvents[i * 5 + 4];
				// execute the loop ops that match the pattern index
				if (phase == (time - tracks[id].loopStart) % tracks[id].loopDuration) {
					executeOp();
				}
				// The appended 99 record ends the scan; if its phase matches, executeOp treats it
				// as an unlisted opcode and does nothing.
				if (opcode == 99) {
					done = true;
				}
				i++;
			}
		}
	}
	public static void stop() {
		finished = true;
		// Images are released only when playback was running, and loadImage reloads them on
		// demand.
		if (running) {
			running = false;
			// free images
			for (int i = 0; i < images.length; i++) {
				images[i] = null;
			}
		}
	}
	private static void setPalette(final int index) {
		// Four colors per palette, two palettes per group of nine levels: level 10 with index 1 reads
		// entries 12 to 15.
		final int first = (GameCanvas.level / 9 * 2 + index) * 4;
		colors[0] = palette[first];
		colors[1] = palette[first + 1];
		colors[2] = palette[first + 2];
		colors[3] = palette[first + 3];
	}
}
