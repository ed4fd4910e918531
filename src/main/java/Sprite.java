/*
 * Places a marker sprite over an Actor and keeps it in view. Each update calls syncWithTarget to
 * copy the actor's anchor, raised by 54 or 108, then scales that world position to screen pixels.
 * If the marker would leave the view around GameScreen.camera, it is pushed back to the edge and
 * given one of eight frames aimed at the actor. attach and syncWithTarget keep the sprite in the
 * actor's idleSeq slot for kinds below 9 and its lowerNode slot otherwise. paint draws the current
 * sequence and, for kinds 0 to 2, a glyph, using the screen position set by the last update.
 */
import javax.microedition.lcdui.Graphics;

public final class Sprite
{
  /**
   * 0 when detached, 1 when resting in view, and 2 when clamped to the view edge. syncWithTarget
   * reads it before update sets it, so the lift uses the previous frame's phase.
   */
  private int phase;
  public boolean attached;
  public int kind;
  public int frameIndex;
  /**
   * Frame shown while the marker fits on screen.
   */
  public int defaultFrame;
  /**
   * First of eight consecutive facing frames, picked as originFrame + 0..7.
   */
  public int originFrame;
  // Team.handleEvent counts each event-13 pick of this marker here; nothing reads it.
  public int hits;
  /**
   * Only marked sprites advance their sheet's animation time in paint.
   */
  public boolean marked;
  private SpriteSheet board;
  public Actor target;
  public int anchorX;
  public int anchorY;
  public int screenX;
  public int screenY;
  
  
  public Sprite()
  {
    phase = 0;
    attached = false;
    kind = 0;
    frameIndex = 0;
    defaultFrame = 0;
    marked = false;
    board = null;
    target = null;
    anchorX = 0;
    anchorY = 0;
    screenX = 0;
    screenY = 0;
  }
  
  /**
   * One frame serves as the starting, resting and facing-base frame.
   */
  public Sprite(SpriteSheet sheet, int spriteKind, int frame)
  {
    phase = 0;
    attached = false;
    kind = spriteKind;
    frameIndex = frame;
    originFrame = frame;
    defaultFrame = frame;
    marked = false;
    board = sheet;
    target = null;
    anchorX = 0;
    anchorY = 0;
    screenX = 0;
    screenY = 0;
    if (board != null) {
      board.startRandomSequence(kind, frameIndex, true);
    }
  }
  
  /**
   * Same as above, but the resting frame is given separately from the facing base.
   */
  public Sprite(SpriteSheet sheet, int spriteKind, int frame, int restFrame)
  {
    phase = 0;
    attached = false;
    kind = spriteKind;
    frameIndex = frame;
    originFrame = frame;
    defaultFrame = restFrame;
    marked = false;
    board = sheet;
    target = null;
    anchorX = 0;
    anchorY = 0;
    screenX = 0;
    screenY = 0;
    if (board != null) {
      board.startRandomSequence(kind, frameIndex, true);
    }
  }
  
  public final void update(int tick)
  {
    boolean moved = false;
    int halfWidth = 0;
    int halfHeight = 0;
    
    syncWithTarget(tick);
    // map world coordinates onto the screen
    screenX = (anchorX + 2364) * 1480 / 4728 - 740;
    screenY = (anchorY + 3720) * 2480 / 7440 - 1240;
    if ((target == null) || (board == null)) {
      return;
    }
    // Lower-slot kinds are never clamped or re-aimed.
    if (kind >= 9) {
      return;
    }
    moved = false;
    halfWidth = board.getFrameRectWidth(board.setSequenceFrame(kind, frameIndex)) >> 1;
    halfHeight = board.getFrameRectHeight(board.setSequenceFrame(kind, frameIndex)) >> 1;
    
    // keep the sprite inside the visible area around the camera
    if (screenX - halfWidth - GameScreen.camera.screenX < -120)
    {
      screenX += -120 - (screenX - halfWidth - GameScreen.camera.screenX);
      moved = true;
    }
    if (screenX + halfWidth - GameScreen.camera.screenX > 120)
    {
      screenX += 120 - (screenX + halfWidth - GameScreen.camera.screenX);
      moved = true;
    }
    if (screenY - halfHeight - GameScreen.camera.screenY < -125)
    {
      screenY += -125 - (screenY - halfHeight - GameScreen.camera.screenY);
      moved = true;
    }
    if (screenY + halfHeight - GameScreen.camera.screenY > 150)
    {
      screenY += 150 - (screenY + halfHeight - GameScreen.camera.screenY);
      moved = true;
    }
    if (!moved)
    {
      setFrame(defaultFrame);
      phase = 1;
    }
    else
    {
      // When clamped, the marker aims from its clamped position toward (target.drawX,
      // target.drawY - 54) to pick a facing.
      int dx = target.drawX - screenX;
      // Aims 54 pixels above the actor's draw point.
      int dy = target.drawY - 54 - screenY;
      int dirX = MathUtil.toFixed(dx);
      int dirY = MathUtil.toFixed(dy);
      int length = MathUtil.toFixed(MathUtil.sqrt(dx * dx + dy * dy));
      // When the clamped point sits exactly on the aim point, there is no direction to divide by,
      // so the frame and phase are left as they were.
      if (length == 0) {
        return;
      }
      // Longer vectors are rescaled to length 128 with the same direction; dx 300 and dy 400 give
      // a length of 500, a scale of 0.256, and 76 and 102.
      if (length > MathUtil.toFixed(128))
      {
        double scale = 128.0D / MathUtil.toInt(length);
        
        int scaledX = (int)(dx * scale);
        int scaledY = (int)(dy * scale);
        dirX = MathUtil.toFixed(scaledX);
        dirY = MathUtil.toFixed(scaledY);
        length = MathUtil.toFixed(128);
      }
      int unitX = MathUtil.div(dirX, length);
      int unitY = MathUtil.div(dirY, length);
      
      // choose one of eight facings from the direction to the target
      if ((unitX >= -MathUtil.cos(MathUtil.toFixed(65))) && (unitX <= MathUtil.cos(MathUtil.toFixed(65))) && (unitY <= 0)) {
        frameIndex = (originFrame + 0);
      }
      else if ((unitX >= MathUtil.cos(MathUtil.toFixed(70))) && (unitX <= MathUtil.cos(MathUtil.toFixed(20))) && (unitY <= 0)) {
        frameIndex = (originFrame + 1);
      }
      else if ((unitY >= -MathUtil.sin(MathUtil.toFixed(25))) && (unitY <= MathUtil.sin(MathUtil.toFixed(25))) && (unitX >= 0)) {
        frameIndex = (originFrame + 2);
      }
      else if ((unitY >= MathUtil.sin(MathUtil.toFixed(20))) && (unitY <= MathUtil.sin(MathUtil.toFixed(70))) && (unitX >= 0)) {
        frameIndex = (originFrame + 3);
      }
      else if ((unitX >= -MathUtil.cos(MathUtil.toFixed(65))) && (unitX <= MathUtil.cos(MathUtil.toFixed(65))) && (unitY >= 0)) {
        frameIndex = (originFrame + 4);
      }
      else if ((unitX >= -MathUtil.cos(MathUtil.toFixed(20))) && (unitX <= -MathUtil.cos(MathUtil.toFixed(70))) && (unitY >= 0)) {
        frameIndex = (originFrame + 5);
      }
      else if ((unitY >= -MathUtil.sin(MathUtil.toFixed(25))) && (unitY <= MathUtil.sin(MathUtil.toFixed(25))) && (unitX <= 0)) {
        frameIndex = (originFrame + 6);
      }
      else if ((unitY >= -MathUtil.cos(MathUtil.toFixed(20))) && (unitY <= -MathUtil.cos(MathUtil.toFixed(70))) && (unitX <= 0)) {
        frameIndex = (originFrame + 7);
      }
      setFrame(frameIndex);
      phase = 2;
    }
  }
  
  /**
   * Re-links this sprite into the actor's slot each frame, so another sprite that took the slot
   * loses it on this sprite's next update.
   */
  public final void syncWithTarget(int tick)
  {
    if (target != null)
    {
      anchorX = target.anchorX;
      anchorY = target.anchorY;
      if (kind < 9)
      {
        if (phase == 1) {
          anchorY -= 108;
        }
        else
        {
          anchorY -= 54;
        }
        if ((target.idleSeq == null) || (target.idleSeq != this)) {
          target.idleSeq = this;
        }
      }
      else
      {
        if ((target.lowerNode == null) || (target.lowerNode != this)) {
          target.lowerNode = this;
        }
      }
    }
  }
  
  public final void attach(Actor actor)
  {
    // The slot is chosen from the current kind, so changing kind while attached leaves the old
    // slot set.
    boolean upperSlot = kind < 9;
    
    if (upperSlot)
    {
      // Clears the old actor's slot without checking that it still points here.
      if (target != null) {
        target.idleSeq = null;
      }
    }
    else if (target != null) {
      target.lowerNode = null;
    }
    if (actor != null)
    {
      attached = true;
      phase = 1;
      target = actor;
      
      if (upperSlot) {
        target.idleSeq = this;
      } else {
        target.lowerNode = this;
      }
    }
    else
    {
      attached = false;
      phase = 0;
      target = null;
    }
  }
  
  public final void setFrame(int frame)
  {
    frameIndex = frame;
    if (board != null) {
      board.setSequence(kind, frameIndex, true);
    }
  }
  
  /**
   * Changes the base of the eight facing frames as well as the resting frame.
   */
  public final void setBaseFrame(int frame, int restFrame)
  {
    frameIndex = frame;
    originFrame = frame;
    defaultFrame = restFrame;
    if (board != null) {
      board.setSequence(kind, frameIndex, true);
    }
  }
  
  public final void paint(Graphics graphics)
  {
    if ((!attached) || (board == null)) {
      return;
    }
    // The animation advances by the same timer pulse that scroll uses.
    if (marked) {
      board.advanceTime(kind, GameScreen.timer.getPulse1000());
    }
    board.drawSequence(graphics, kind, screenX, screenY, 0, GameScreen.camera.screenX, GameScreen.camera.screenY);
    
    if (kind == 0) {
      GameScreen.boldFont.drawString(graphics, "*", screenX - GameScreen.camera.screenX, screenY - GameScreen.camera.screenY, 3);
    }
    if (kind == 1) {
      GameScreen.boldFont.drawString(graphics, "0", screenX - GameScreen.camera.screenX, screenY - GameScreen.camera.screenY, 3);
    }
    if (kind == 2) {
      GameScreen.boldFont.drawString(graphics, "#", screenX - GameScreen.camera.screenX, screenY - GameScreen.camera.screenY, 3);
    }
  }
}
