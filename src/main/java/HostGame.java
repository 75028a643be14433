/*
 * Runs the game as a MIDlet. The constructor builds the canvas, makes it current and initializes
 * it. On its first call startApp sets canvas state 12 and starts a single thread, whose run
 * executes the canvas main loop. Later startApp calls act as a resume and only pause the canvas.
 * pauseApp clears the display and pauses the canvas, and destroyApp shuts the canvas down.
 */
import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class HostGame extends MIDlet implements Runnable
{

  private static Thread gameThread;

  public static boolean paused = true;

  public static boolean started = false;

  public static GameCanvas canvas;

  public HostGame() throws IOException {

    getFreeMemory();
    canvas = new GameCanvas(this);

    GameCanvas.display = Display.getDisplay(this);

    GameCanvas.display.setCurrent(canvas);
    GameCanvas.init();

    getFreeMemory();
  }

  /**
   * Runs garbage collection first, so the returned figure leaves out reclaimable objects; the
   * constructor and startApp discard the result.
   */
  public static long getFreeMemory()
  {
    Runtime.getRuntime().gc();

    return Runtime.getRuntime().freeMemory();
  }

  protected void startApp()
  {
    paused = false;

    getFreeMemory();
    try {
      // started is set here and never cleared, so only the first startApp creates the game thread.
      if (!started) {
        started = true;
        GameCanvas.display = Display.getDisplay(this);
        canvas.setState(12);
        gameThread = new Thread(this);
        gameThread.start();
      } else {
        canvas.setPaused(true);
      }

      GameCanvas.display.setCurrent(canvas);
      paused = false;
      canvas.setFullScreenMode(true);
    }
    catch (Exception e) {
      System.err.println(e.toString());
    }
  }

  public void pauseApp() {
    if ((canvas != null) && (GameCanvas.display != null)) {
      GameCanvas.display.setCurrent(null);
    }
    canvas.setPaused(true);

    paused = true;
  }

  public static void pauseGame() {
    canvas.setPaused(true);
  }

  protected void destroyApp(boolean unconditional)
  {
    GameCanvas.shutdown();
    notifyDestroyed();
  }

  public void run() {
    GameCanvas.mainLoop();
  }

  public final void openUrl(String url)
  {
    try {
      platformRequest(url);
    }
    catch (Exception e) {
      System.err.println(e);
    }
  }
}
