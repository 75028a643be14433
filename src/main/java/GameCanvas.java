import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The game's canvas: sets up the screen, the sound and the cut-scenes, runs the game loop and
 * paints the scene and the pause screen.
 */
final class GameCanvas extends ResourceCanvas {

	public static Display display;
	// The game's level; scenes pick images and palettes by it.
	public static int level = 0;
	// The scene viewport, and how 1200 script units map to pixels.
	public static int viewX, viewY, viewWidth, viewHeight;
	public static int layoutMode, extraHeight;
	public static int scaleX, scaleY, offsetX, offsetY;
	public static SoundManager sound;
	public static ScenePlayer scene;
	public static int state;
	// The scene playing now, 0 or 3.
	public static int sceneId;
	// True while the pause screen shows.
	public static boolean pauseScreen;
	public static boolean running;
	// About 1/15 s per tick.
	static final int TICK = 66;
	private final HostGame midlet;

	GameCanvas(HostGame midlet) {
		this.midlet = midlet;
	}

	/**
	 * Runs once the canvas is current, so the screen has its size.
	 */
	static void init() {
		GameCanvas canvas = HostGame.canvas;
		canvas.initialize();
		textFont = Font.getDefaultFont();
		clipRight = canvas.getWidth();
		clipBottom = canvas.getHeight();
		viewWidth = scaleX = clipRight;
		viewHeight = scaleY = clipBottom;
		// The sounds are read through HostGame.canvas, so after initialize().
		sound = new SoundManager();
		scene = new ScenePlayer(canvas);
	}

	void setState(int newState) {
		state = newState;
		// 12 is the cut-scene state.
		if (newState == 12) {
			sceneId = 0;
			scene.play(0);
			sound.playOrStop(0, true);
		}
	}

	void setPaused(boolean pause) {
		pauseScreen = pause;
		if (pause) {
			sound.playOrStop(-1, false);
			showText(strings[0], getWidth());
		} else {
			clearTextLines();
			sound.playOrStop(0, true);
		}
	}

	/**
	 * The game thread: one tick of keys, scene and painting about every 1/15 s until shutdown.
	 */
	static void mainLoop() {
		GameCanvas canvas = HostGame.canvas;
		running = true;
		while (running) {
			long start = System.currentTimeMillis();
			if (!HostGame.paused) {
				canvas.updateKeys();
				if (pauseScreen) {
					if (isSelectPressed()) {
						canvas.setPaused(false);
					} else if (isBackHeld()) {
						canvas.midlet.destroyApp(true);
					}
				} else {
					if (isBackHeld()) {
						canvas.setPaused(true);
					} else if (isSelectPressed()) {
						ScenePlayer.stop();
					}
					if (ScenePlayer.finished) {
						sceneId = 3 - sceneId;
						scene.play(sceneId);
					}
					scene.update();
				}
				canvas.repaint();
				canvas.serviceRepaints();
			}
			try {
				Thread.sleep(Math.max(1, TICK - (System.currentTimeMillis() - start)));
			} catch (InterruptedException e) {
			}
		}
	}

	static void shutdown() {
		running = false;
		ScenePlayer.stop();
		sound.stopSound(-1);
	}

	/**
	 * The scene's spot: a white circle of diameter size, filled for style 1.
	 */
	static void drawSpot(Graphics g, int x, int y, int style, int size) {
		g.setColor(0xFFFFFF);
		if (style == 1) {
			g.fillArc(x, y, size, size, 0, 360);
		} else {
			g.drawArc(x, y, size, size, 0, 360);
		}
	}

	protected void paint(Graphics g) {
		g.setClip(0, 0, getWidth(), getHeight());
		g.setColor(0);
		g.fillRect(0, 0, getWidth(), getHeight());
		scene.render(g);
		if (pauseScreen) {
			g.setClip(0, 0, getWidth(), getHeight());
			g.setColor(0xFFFFFF);
			g.setFont(textFont);
			for (int i = textScroll; i < textLines.size(); i++) {
				g.drawString((String) textLines.elementAt(i), 0, (i - textScroll) * textFont.getHeight(), Graphics.TOP | Graphics.LEFT);
			}
		}
	}
}
