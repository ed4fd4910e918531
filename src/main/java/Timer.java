/**
 * Runs a stopwatch or countdown in milliseconds. start caps hours, minutes and seconds at 24, 60
 * and 60, stores the total as duration, and sets elapsed to 0 when counting up or to duration when
 * counting down. advance moves elapsed by a frame delta toward the other end and clamps it there,
 * and isFinished reports reaching that end, but always returns false while paused. setPaused and
 * restart both rewind elapsed to its starting end. slot is -1 while the timer is free, and
 * TimerPool advances only timers whose slot is 0 or more.
 */
final class Timer
{
  public boolean paused;
  public boolean countUp;
  public int slot;
  public long duration;
  public long elapsed;
  
  public Timer()
  {
    reset(true);
  }
  
  public final void reset(boolean up)
  {
    paused = false;
    countUp = up;
    slot = -1;
    duration = 0L;
    elapsed = 0L;
  }
  
  public final void setPaused(boolean value)
  {
    paused = value;
    if (countUp) {
      elapsed = 0L;
    } else {
      elapsed = duration;
    }
  }
  
  public final void restart()
  {
    paused = false;
    if (countUp) {
      elapsed = 0L;
    } else {
      elapsed = duration;
    }
  }
  
  public final void start(int slotIndex, boolean up, int hours, int minutes, int seconds)
  {
    slot = slotIndex;
    countUp = up;
    if (hours > 24) {
      hours = 24;
    }
    if (minutes > 60) {
      minutes = 60;
    }
    if (seconds > 60) {
      seconds = 60;
    }
    duration = ((hours * 3600 + minutes * 60 + seconds) * 1000);
    if (countUp) {
      elapsed = 0L;
    } else {
      elapsed = duration;
    }
  }
  
  public final void setDuration(boolean up, int hours, int minutes, int seconds)
  {
    start(slot, up, hours, minutes, seconds);
  }
  
  public final boolean isFinished()
  {
    if (paused) {
      return false;
    }
    if (countUp)
    {
      if (elapsed >= duration) {
        return true;
      }
      return false;
    }
    if (elapsed <= 0L) {
      return true;
    }
    return false;
  }
  
  public final void advance(long delta)
  {
    if (countUp)
    {
      if (!paused)
      {
        elapsed += delta;
        if (elapsed >= duration) {
          elapsed = duration;
        }
      }
    }
    else if (!paused)
    {
      elapsed -= delta;
      if (elapsed <= 0L) {
        elapsed = 0L;
      }
    }
  }
}
