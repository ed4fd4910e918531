/**
 * Keeps a frame clock and a pool of ten Timers in static fields, so every instance shares one
 * clock and one array. tick must run once per frame: it measures milliseconds since the last tick,
 * caps the step at 150, gets pulse125 and pulse1000 from it with MathUtil.div, and advances each
 * timer whose slot is 0 or more. acquireTimer starts the first timer with slot -1 at its own index
 * and returns it, or returns null when all ten are taken. releaseTimer sets the slot back to -1.
 * Building a new pool replaces the shared array, which drops any timers already handed out.
 */
final class TimerPool
{
  private static long totalTime;
  private static long lastTime;
  private static long previousTime;
  private static long frameDelta;
  private static int pulse125;
  private static int pulse1000;
  private static int frameCount;
  private static int secondFrames;
  private static long secondAccumulator;
  private static Timer[] timers;
  
  public TimerPool()
  {
    reset();
    timers = new Timer[10];
    for (int i = 0; i < 10; i++) {
      timers[i] = new Timer();
    }
  }
  
  public final void reset()
  {
    totalTime = 0L;
    lastTime = 0L;
    frameDelta = 0L;
    previousTime = 0L;
    pulse125 = 0;
    pulse1000 = 0;
    frameCount = 0;
    secondFrames = 0;
    secondAccumulator = 0L;
    lastTime = System.currentTimeMillis();
  }
  
  public final long getLastTime()
  {
    return lastTime;
  }
  
  public final long getFrameDelta()
  {
    return frameDelta;
  }
  
  public final int getPulse125()
  {
    return pulse125;
  }
  
  public final int getPulse1000()
  {
    return pulse1000;
  }
  
  public final int getFrameCount()
  {
    return frameCount;
  }
  
  public final void tick()
  {
    previousTime = lastTime;
    lastTime = System.currentTimeMillis();
    
    frameDelta = (lastTime - previousTime);
    
    // cap the step so a long pause does not jump the game forward
    if (frameDelta > 150L) {
      frameDelta = 150L;
    }
    pulse125 = MathUtil.div((int)frameDelta, 125);
    pulse1000 = MathUtil.div((int)frameDelta, 1000);
    
    totalTime += frameDelta;
    secondAccumulator += frameDelta;
    frameCount += 1;
    secondFrames += 1;
    if (secondAccumulator >= 1000L)
    {
      secondFrames = 0;
      secondAccumulator = 0L;
    }
    for (int i = 0; i < 10; i++) {
      if (timers[i].slot >= 0) {
        timers[i].advance(frameDelta);
      }
    }
  }
  
  public final Timer acquireTimer(boolean countUp, int hours, int minutes, int seconds)
  {
    for (int i = 0; i < 10; i++) {
      if (timers[i].slot == -1)
      {
        timers[i].start(i, countUp, hours, minutes, seconds);
        return timers[i];
      }
    }
    return null;
  }
  
  public final void releaseTimer(Timer timer)
  {
    timer.reset(true);
  }
}
