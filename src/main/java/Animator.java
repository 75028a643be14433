/**
 * Moves a point toward a target, picks an animation frame, and moves a lift above the point by
 * its velocity, all once per update.
 */
final class Animator
{

  /**
   * While false, update returns at once; only reset sets it true.
   */
  public boolean active;

  public int state;

  public int currentX;

  public int currentY;

  public int targetX;

  public int targetY;

  public int frame;

  public int id;

  /**
   * Distance moved per axis per update; both the constructor and reset set it to 10.
   */
  public int step;

  /**
   * -1 means no range; when set, update cycles frame through frameStart..frameEnd and ignores
   * frameSequence.
   */
  public int frameStart;

  public int frameEnd;

  /**
   * Next index into frameSequence; -1 when no sequence is set.
   */
  public int sequenceIndex;

  public int lift;

  public int velocity;

  public int acceleration;

  public boolean reversed;

  public boolean ignoreOffsetX;

  public boolean ignoreOffsetY;

  public int[] frameSequence;

  /**
   * The loop values are stored by setLoop and cleared by reset; update does not read them.
   */
  public int loopRepeat = 0;
  public int loopDuration = 0;
  public int loopStart = 0;
  public short[] loopEvents;

  public Animator()
  {
    active = false;

    currentX = 0;
    currentY = 0;
    targetX = 0;
    targetY = 0;
    frame = 0;
    id = 0;
    step = 10;
  }

  public final void reset(int id) {
    active = true;
    this.id = id;

    step = 10;
    frameStart = -1;
    frameEnd = -1;
    sequenceIndex = -1;
    frameSequence = null;
    state = 1;
    ignoreOffsetX = false;
    ignoreOffsetY = false;
    reversed = false;
    lift = 0;
    velocity = 0;
    acceleration = 0;

    loopRepeat = loopDuration = loopStart = 0;
    loopEvents = null;
  }

  public final void setLoop(int start, int duration, int repeat, short[] events)
  {
    loopRepeat = repeat;
    loopDuration = duration;
    loopStart = start;
    loopEvents = events;
  }

  public final void setFrameRange(int frameStart, int frameEnd) {
    this.frameStart = frameStart;
    this.frameEnd = frameEnd;
    frame = frameStart;
  }

  /**
   * frameStart is cleared because update checks the range first and would otherwise ignore the
   * sequence.
   */
  public final void setFrameSequence(int[] data) {
    frameStart = -1;
    frame = 0;
    sequenceIndex = 0;
    frameSequence = data;
  }

  public final void setFrame(int frame) {
    this.frame = frame;
    frameStart = -1;
    frameEnd = -1;
    frameSequence = null;
    sequenceIndex = -1;
  }

  public final void setMotion(int initialVelocity, int acceleration) {
    lift = 0;
    velocity = initialVelocity;
    this.acceleration = acceleration;
  }

  /**
   * The target equals the new position, so update moves nothing until setTarget is called.
   */
  public final void setPosition(int x, int y) {
    currentX = x;
    currentY = y;
    targetX = currentX;
    targetY = currentY;
  }

  public final void setTarget(int x, int y) {
    targetX = x;
    targetY = y;
  }

  public final void update() {
    if (!active) {
      return;
    }

    // Each axis moves by step toward its target and clamps on overshoot: from 0 toward 25 with
    // step 10, x goes 10, 20, 25.
    if (targetX > currentX) {
      currentX += step;
      if (targetX < currentX)
        currentX = targetX;
    }
    if (targetX < currentX) {
      currentX -= step;
      if (targetX > currentX) {
        currentX = targetX;
      }
    }

    if (targetY > currentY) {
      currentY += step;
      if (targetY < currentY)
        currentY = targetY;
    }
    if (targetY < currentY) {
      currentY -= step;
      if (targetY > currentY) {
        currentY = targetY;
      }
    }

    // With range 2..4 starting at 2, frame goes 3, 4, 2, 3; a frame left below frameStart snaps up
    // to it.
    if (frameStart != -1) {
      frame += 1;
      if (frame > frameEnd)
        frame = frameStart;
      if (frame < frameStart)
        frame = frameStart;
    } else if (frameSequence != null) {
      // The sequence is read before the index advances, and the index wraps, so {7, 8} yields 7,
      // 8, 7.
      frame = frameSequence[sequenceIndex];
      sequenceIndex += 1;
      if (sequenceIndex >= frameSequence.length) {
        sequenceIndex = 0;
      }
    }

    // With velocity 5 and acceleration -2, lift goes 5, 8, 9, 8, 5, 0, then -7. At -7 it is
    // reset, and all motion stops.
    lift += velocity;
    velocity += acceleration;
    if (lift < 0) {
      lift = 0;
      velocity = 0;
      acceleration = 0;
    }
  }
}
