/*
 * Models one player on the field: its position (anchorX, anchorY from Anchor), a velocity, a speed
 * in cooldown2, a numbered state with its resume state, and a bit set in flags. Each tick
 * updateState runs the branch for the current state, and most branches end in tryMove or step,
 * which move the actor and resolve contact with other players. setAction switches state and runs
 * the entry code for the new one through applyStateOne to applyStateFour. handleEvent reacts to
 * numbered events raised by Team, by the ball code or by other actors, and moves ball ownership,
 * camera and effects. paint turns velocity and animation id into a sprite cell on
 * GameScreen.sprites[2], while paintMarker and paintPath draw a play diagram, partly through the
 * shared static buffer.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Coordinates inherited from Anchor are world units; the code treats |anchorX| of 960 and
 * |anchorY| of 2160 as the field edges, and several limits elsewhere (780, 888, 1800, 2124) sit
 * just inside them.
 */
public final class Actor extends Anchor {
    // Scale of the play-diagram view; initScale sets them.
    public static int scaleX;
    public static int scaleY;
    /**
     * rangeX and rangeY are divisors in toScreenX and toScreenY; they stay 0 until initScale has
     * read team 0's offsets, so drawing the diagram before initScale divides by zero.
     */
    public static int rangeX;
    public static int rangeY;

    /**
     * One static image and its Graphics are shared by every actor, created at class load at the
     * small 190x135 size, so paintBuffer(g, false) needs resetBuffer(false) first, or getRGB reads
     * outside the image.
     */
    public static Image buffer = Image.createImage(190, 135);
    /**
     * resetBuffer replaces this Graphics together with the image, so any code that cached the old
     * Graphics would draw into an image paintBuffer no longer reads.
     */
    public static Graphics bufferGraphics = buffer.getGraphics();
    /**
     * Drawn by paint after the body; null means nothing is drawn. lowerNode below is drawn before
     * the body.
     */
    public Sprite idleSeq = null;
    public Sprite lowerNode = null;
    /**
     * Set by paint: true while the actor lies inside the camera window.
     */
    public boolean active = false;
    /**
     * updateStamina sets this when the speed reaches nine tenths of the maximum in stats[3] while
     * flag 0x2000 is on; paint then may draw the trailing copies through drawSprites.
     */
    public boolean paused = false;
    /**
     * Column of the sprite sequence, derived in updateFrame as animation id plus an offset for the
     * facing code; in replay state 36 paint reads it from the frame grid instead.
     */
    public int cellCol;
    /**
     * Holds what the last sprite draw returned; paint stores it each frame and the replay grid
     * stores it in column 3 of the player's row.
     */
    public int angle;
    /**
     * Slot of this actor in sprite sheet 2; every sequence, loop and frame call on the sheet
     * passes it, so two actors sharing a slot would share one animation.
     */
    public int cellRow;
    /**
     * Written by updateDirection as the absolute angle between the previous and the current
     * velocity, capped at MathUtil.HALF_TURN; the same value sets the slowdown applied on that
     * turn.
     */
    public int actionTimer;
    // velocity of the previous update
    public int prevVelX;
    public int prevVelY;
    // step per tick in fixed point, set from the facing direction
    public int velX;
    public int velY;
    /**
     * Destination of the current leg. moveTo and several state entries set it, and updateDistance
     * measures the leg from lastX, lastY to here.
     */
    public int startX;
    public int startY;
    /**
     * Start of the current leg. step compares the squared distance travelled from this point with
     * moveTimer to decide when the leg is finished.
     */
    private int lastX = 0;
    private int lastY = 0;
    /**
     * Squared length of the current leg in world units, filled by updateDistance. Zero means any
     * call to step finds the leg done at once, which the state entries that store the current
     * position as both ends rely on.
     */
    private int moveTimer;
    /**
     * Index of the next waypoint in pathX and pathY. step raises it before advancePath reads it,
     * the path entries start it at 1, startPath at 3, and event 13 moves it to the last index so
     * the path ends on the next finished leg.
     */
    private int cooldown;
    // current speed in fixed point
    public int cooldown2;
    /**
     * The team this actor belongs to; almost every method reaches facing, play type, offense, side
     * and the opponent team through it, so it must be set before updateState or init runs.
     */
    public Team world;
    /**
     * Bits as used here: 1 is read by many checks and never set in this class; 4 marks an actor
     * engaged with a target and is set on both sides; 0x20 makes step end at the destination; 0x80
     * marks an actor that is down and stops tryMove; 0x200 lets states 254 and 285 call
     * closeInOnTarget; 0x400 lets stats[4] recover; 0x1000 records the first crossing of the line
     * of scrimmage; 0x8000 latches the sideline event of updateState.
     */
    public int flags;
    /**
     * state picks the updateState branch; nextState holds the state to go back to, read by states
     * 5, 251, 540, 640 and by the timed event 500.
     */
    public int state;
    public int nextState;
    /**
     * Countdown that offerPriority arms together with the priority in animShorts[6]; updateState
     * lowers it each tick and raises event 500 when it reaches zero, and that handler resets it to
     * Integer.MAX_VALUE.
     */
    public int minDist = Integer.MAX_VALUE;
    /**
     * Raised once per call of fightTarget; updateState case 1000 stops fighting once it reaches 8,
     * and event 18 picks the tackle animations by whether it is at most 1.
     */
    public int hitCount = 0;
    /**
     * Reset at the start of updateState and raised by tryMove, which refuses to move when it is
     * above 1, so an actor moves at most once per tick however many branches call tryMove.
     */
    public int waitTicks = 0;
    // screen position computed for the current frame
    public int drawX;
    public int drawY;
    /**
     * Slots as read here: 0 role (getKind), 1 number, 3 maximum speed in whole units, 4 a strength
     * value that counts as down at 40 or less, 5 a percentage compared with random rolls, 6 added
     * into fight strength, 9 the value stats[4] is restored to, 10 the looping flag (1 loops), 11
     * route kind, 12 the divisor updateStamina uses (0 off, negative drains).
     */
    public byte[] stats = new byte[13];
    /**
     * Slots as read here: 0 route id, also the range used by retreat and the zone radius in
     * paintPath; 1 a value added into fight strength; 2 current facing code and 3 the code last
     * applied; 4 animation id and 5 the id last applied; 6 priority of the pending timed event,
     * with (short) 0x8000 meaning none.
     */
    public short[] animShorts = new short[7];
    /**
     * Waypoints of the assigned route. Index 0 is where the actor lines up and where paintMarker
     * draws; the state entries mirror these arrays in place, so a route array shared with another
     * actor changes for both.
     */
    public short[] pathX = null;
    public short[] pathY = null;
    public Actor target = null;

    /**
     * Parameters land as follows: level in stats[0], parentPad in stats[1], kind in animShorts[1],
     * type in stats[2], group as maximum speed, owner in stats[4], flipped in stats[5], shield in
     * stats[6], z in stats[7]. animShorts[6] stays 0 here, so offerPriority only accepts a
     * priority above 0 until init stores the empty marker.
     */
    public Actor(Team parentLevel, byte parentPad, byte level, short kind, byte type, byte group, byte owner, byte flipped, byte shield, byte z) {
        anchorX = 0;
        anchorDepth = 0;
        anchorY = 0;
        velX = 0;
        velY = MathUtil.toFixed(-1);
        // prevVelX and prevVelY copy the velocity just set, giving (0, toFixed(-1)).
        prevVelX = velX;
        prevVelY = velY;
        startX = 0;
        startY = 0;
        actionTimer = 0;
        // Looping is on by default; updateFrame reads stats[10] == 1 as a looping sequence.
        stats[10] = 1;
        cellRow = 0;
        // animShorts[4] is 64 while animShorts[5] is 0, so the first updateFrame sees a changed
        // animation and applies a sequence.
        animShorts[4] = 64;
        animShorts[5] = 0;
        world = parentLevel;
        state = 0;
        flags = 0;
        hitCount = 0;
        stats[0] = level;
        animShorts[1] = kind;
        stats[1] = parentPad;
        stats[2] = type;
        // Runs before setAnimWithDelay so stats[3] holds the maximum; animation 24 then sets
        // the speed cooldown2 to zero.
        setSpeed(0, (int) group);
        stats[4] = owner;
        stats[5] = flipped;
        stats[6] = shield;
        stats[7] = z;
        clearAction();
        setAnimWithDelay(24, (byte) 1);
        // Reassigned after clearAction() and setAnimWithDelay so these end values hold whatever
        // those calls did; state ends at -100, not 0.
        cooldown = 0;
        cellRow = 0;
        flags = 0;
        state = -100;
    }

    /**
     * Sets the speed cooldown2 to speed clamped to 0..maxSpeed and records maxSpeed in
     * stats[3], which setShield scales from.
     */
    public final void setSpeed(int speed, int maxSpeed) {
        if (speed > maxSpeed) {
            speed = maxSpeed;
        }
        if (speed < 0) {
            speed = 0;
        }
        cooldown2 = MathUtil.toFixed(speed);
        stats[3] = (byte) maxSpeed;
    }

    // Scales the current speed cooldown2 by a fixed-point fraction
    public final void setEnergy(int e) {
        if (e < 0) {
            e = 0;
        }
        else if (e > MathUtil.ONE) {
            e = MathUtil.ONE;
        }
        cooldown2 = MathUtil.mul(cooldown2, e);
    }

    // Sets the speed cooldown2 to a fixed-point fraction of the maximum in stats[3]
    public final void setShield(int a) {
        if (a < 0) {
            a = 0;
        }
        else if (a > MathUtil.ONE) {
            a = MathUtil.ONE;
        }
        cooldown2 = MathUtil.mul(MathUtil.toFixed(stats[3]), a);
    }

    /**
     * Unlike setShield this takes whole units and clamps to 0..stats[3]; setAnimWithDelay(16) uses
     * it with 30, and closeInOnTarget with the rounded speed plus 20.
     */
    public final void setTarget(int x) {
        if (x < 0) {
            x = 0;
        }
        else if (x > stats[3]) {
            x = stats[3];
        }
        cooldown2 = MathUtil.toFixed(x);
    }

    final int getDirection() {
        return animShorts[2];
    }

    /**
     * Facing codes are bit sums: 1 and 4 are the two y directions, 2 and 8 the two x directions,
     * and 3, 6, 12 and 9 the diagonals between them. Diagonals get both components at half the
     * size of the axis ones. Code 0 and codes not listed leave velocity as it was. animShorts[3]
     * is set to d + 1 so that updateFrame sees a change and reapplies the sequence.
     */
    final void setDirection(int d) {
        animShorts[2] = (short) (byte) d;
        animShorts[3] = (short) (byte) (d + 1);
        switch (animShorts[2]) {
        case 0:
        default:
            break;

        case 3:
            velX = 2048;
            velY = -2048;
            break;

        case 1:
            velX = 0;
            velY = -4096;
            break;

        case 2:
            velX = 4096;
            velY = 0;
            break;

        case 6:
            velX = 2048;
            velY = 2048;
            break;

        case 4:
            velX = 0;
            velY = 4096;
            break;

        case 8:
            velX = -4096;
            velY = 0;
            break;

        case 12:
            velX = -2048;
            velY = 2048;
            break;

        case 9:
            velX = -2048;
            velY = -2048;
            break;
        }
    }

    final int getFrameCount() {
        return stats[11];
    }

    final byte getKind() {
        return stats[0];
    }

    final byte getPlayerNumber() {
        return stats[1];
    }

    final int getAnimId() {
        return animShorts[4];
    }

    /**
     * Storing id + 1 in animShorts[5] makes the new id differ from the applied one, so updateFrame
     * reapplies the sequence even when the id did not change.
     */
    final void setAnim(int animId, byte speed) {
        animShorts[4] = (short) animId;
        animShorts[5] = (short) (animId + 1);
        stats[10] = speed;
    }

    /**
     * Unlike setAnim, this leaves animShorts[5] unchanged. Animation 16 sets the speed to 30
     * (clamped), and 24 or 32 set it to zero.
     */
    final void setAnimWithDelay(int animId, byte speed) {
        // With flag bit 1 set, animation 0 is swapped for 8; paint's trail check accepts both ids.
        if (animId == 0 && (flags & 1) > 0) {
            animId = 8;
        }
        animShorts[4] = (short) animId;
        stats[10] = speed;
        if (animShorts[4] == 16) {
            setTarget(30);
            return;
        }
        if (animShorts[4] == 32 || animShorts[4] == 24) {
            cooldown2 = 0;
        }
    }

    /**
     * Setting animShorts[2] to 1 and [3] to 4 forces updateFrame to reapply the sequence for
     * facing 1; updateDirection may replace the code on the next paint.
     */
    final void setVelocity(int x, int y) {
        velX = x;
        velY = y;
        animShorts[2] = 1;
        animShorts[3] = 4;
    }

    /**
     * The argument is not used; the answer is about the sequence in slot cellRow of sheet 2.
     */
    final boolean animFinished(int pixel) {
        SpriteSheet pad = GameScreen.sprites[2];
        if (pad.isLastFrameOf(cellRow)) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Callers pass the slot and column and compare the result with frame thresholds such as 1, 8,
     * 10 and 11, and updateFrame passes it back into restoreSequence to keep the position when
     * only the facing changed.
     */
    final int probeLayer(int x, int y) {
        SpriteSheet pad = GameScreen.sprites[2];
        return pad.setSequenceFrame(x, y);
    }

    /**
     * pixel is the sprite slot; the second argument is not used.
     */
    final void setLayerFlag(int pixel, int set, boolean enable) {
        SpriteSheet pad = GameScreen.sprites[2];
        pad.setLoop(pixel, enable);
    }

    final void setLayerEnabled(boolean enable) {
        SpriteSheet pad = GameScreen.sprites[2];
        pad.setLoop(cellRow, enable);
    }

    // Takes the priority if none is set yet or if it beats the current one
    final boolean offerPriority(int z, short p) {
        if (animShorts[6] == (short) 0x8000) {
            animShorts[6] = p;
            minDist = z;
            return true;
        }
        else if (animShorts[6] < p) {
            animShorts[6] = p;
            minDist = z;
            return true;
        }
        else {
            return false;
        }
    }

  /**
   * This is the per-tick state machine. The carrier is read once here and reused by the cases that
   * take it from this local. The cases that call getBallCarrier again get a fresh value.
   */
  public final void updateState(int elapsedMs) {
      // Cleared first so that exactly one tryMove per tick can move the actor, whichever branch
      // below calls it.
      waitTicks = 0;
      Actor carrier;
      // While the ball carrier is down (bit 0x80) this actor stops: speed 0 and stats[12] set for
      // standing, which for states 285 and 25 drains the speed.
      if ((carrier = world.getBallCarrier()) != null && (carrier.flags & 0x80) > 0)
        {
          setShield(0);
          updateAnimState(false);
        }

      // In screen state 31 the speed does not recover, except for the actor in state 285.
      if (GameScreen.stateInts[0] != 31 || state == 285)
      {
        updateStamina();
      }
      
      // Without a target the engaged bit 4 must not stay set, since other actors skip engaged
      // players when choosing whom to mark.
      if (target == null)
        flags &= ~4;
      switch (state)
      {

      // Stands facing along the team's facing, with no sideways part.
      case 1:
        velX = 0;
        velY = MathUtil.toFixed(world.getFacing());
        break;

      // Switches to the state stored by the entry code and marks nextState as used with -1.
      case 5:
        setAction(nextState);
        nextState = -1;
        break;

      // Chasing a chosen target. If it is down, the actor gives up and goes to 8 at a jogging
      // fraction; otherwise both stay marked with bit 4 and the actor heads for the target's
      // current spot with at least jogging speed.
      case 7:
        {
          if (target != null)
          {
            if ((target.flags & 0x80) > 0)
            {

              flags &= ~4;
              setAnimWithDelay(32, (byte) 1);
              setEnergy(MathUtil.JOG_SPEED);
              setAction(8);
            }
            else
            {

              flags |= 4;
              target.flags |= 4;
              setAnimWithDelay(0, (byte) 1);
              if (cooldown2 < MathUtil.JOG_SPEED)
                setShield(MathUtil.JOG_SPEED);
              moveTo(target.anchorX, target.anchorY);
              tryMove(elapsedMs);
            }
          }
          else
          {
            flags &= ~4;
            setAnimWithDelay(32, (byte) 1);
            setEnergy(MathUtil.JOG_SPEED);
            setAction(8);
            tryMove(elapsedMs);
          }
          break;
        }

      // Within 108 units of the carrier on a play type other than 0 the actor goes to state 50;
      // otherwise it looks for the nearest opponent within 144 (mask 128) and chases it through
      // state 7, or slows down if none.
      case 8:
        {
          if (carrier != null)
          {
            int dist = GraphicsUtil.distance(anchorX, anchorY, carrier.anchorX, carrier.anchorY);
            int spare = 0;
            if (dist < MathUtil.toFixed(72 + 36) && world.playType != 0)
            {
              setAction(50);
              tryMove(elapsedMs);
              break;
            }
          }
          target = world.findClosestOpponentInRange(anchorX, anchorY, 144, 0, 128);

          if (target != null)
          {

            flags |= 4;
            target.flags |= 4;
            setAnimWithDelay(0, (byte) 1);
            if (cooldown2 < MathUtil.JOG_SPEED)
              setShield(MathUtil.JOG_SPEED);
            moveTo(target.anchorX, target.anchorY);
            setAction(7);
            tryMove(elapsedMs);
          }
          else
          {
            flags &= ~4;
            setAnimWithDelay(32, (byte) 1);
            setEnergy(MathUtil.JOG_SPEED);
            tryMove(elapsedMs);
          }
        }
        break;

      // Adds the carrier's heading to its own and normalizes, so a teammate in this state drifts
      // with the ball carrier.
      case 9:
        {

          if (carrier != null && carrier != this)
          {
            velX += carrier.velX;
            velY += carrier.velY;
            clampVelocity();
          }
          setAnimWithDelay(0, (byte) 1);
          step(elapsedMs);
        }
        break;

      case 14:
        step(elapsedMs);
        break;

      case 15:
        if (animShorts[4] != 88 && animShorts[4] != 152)
          setAnimWithDelay(0, (byte) 1);
        tryMove(elapsedMs);
        break;

      // Roles 5 and 6 stop and slide sideways toward the carrier's x, moving 24 units per unit of
      // elapsedMs until within 12 units, with side animation 144 or 136 chosen by team side. Other
      // roles keep running, and if their speed rounds below 20 it is set to a tenth of the
      // maximum.
      case 17:

        if (stats[0] == 5 || stats[0] == 6)
        {
          setShield(0);
          clearAction();
          updateAnimState(false);
          setAnimWithDelay(32, (byte) 1);
          if (carrier != null)
          {
            if (anchorX > carrier.anchorX + 12)
            {
              anchorX -= MathUtil.toInt(MathUtil.mul(MathUtil.toFixed(24), elapsedMs));
              if (world.side == 1)
                setAnimWithDelay(144, (byte) 1);
              else
                setAnimWithDelay(136, (byte) 1);
            }
            else if (anchorX < carrier.anchorX - 12)
            {
              anchorX += MathUtil.toInt(MathUtil.mul(MathUtil.toFixed(24), elapsedMs));
              if (world.side == 1)
                setAnimWithDelay(144, (byte) 1);
              else
                setAnimWithDelay(136, (byte) 1);
            }
          }
        }
        else
        {

          if (MathUtil.round(cooldown2) < 20)
          {
            setShield(MathUtil.div(1, 10));
            updateAnimState(true);
            setAnimWithDelay(32, (byte) 1);
          }
          else
          {
            updateAnimState(true);
            setAnimWithDelay(0, (byte) 1);
          }
        }
        // Looks for an opponent within 2 cells of 36 units; only when none is found does the actor
        // continue along its path.
        if (!tryFindTarget(elapsedMs, 2))
          step(elapsedMs);
        break;

      case 18:
        setAnimWithDelay(0, (byte) 1);
        if (!tryFindTarget(elapsedMs, 3))
          step(elapsedMs);
        break;

      case 21:
        attackPlayer(elapsedMs);
        break;

      case 25:
        idleBehavior(elapsedMs);
        break;

      // On play type 1 a role 5 or 6 actor without bit 1 is held at four tenths of its maximum;
      // others recover speed through updateAnimState.
      case 26:

        if (world.playType == 1 && (flags & 1) == 0 && (stats[0] == 5 || stats[0] == 6))
          setShield(MathUtil.div(4, 10));
        else
          updateAnimState(true);
        step(elapsedMs);
        break;

      case 31:
        setAnimWithDelay(0, (byte) 1);
        act(elapsedMs);
        break;

      case 32:
        gatherItem(elapsedMs);
        break;

      case 33:
        setAnimWithDelay(0, (byte) 1);
        returnToTarget(elapsedMs);
        break;

      // Marks the current spot as both ends of a zero leg, so any step now ends at once.
      case 49:
        moveTimer = 0;
        lastX = anchorX;
        lastY = anchorY;
        startX = anchorX;
        startY = anchorY;
        // Role 0 stops recovering and turns its y velocity forward; other roles join state 50 when
        // someone holds the ball and this actor is not down, or else play animation 16, which sets
        // speed 30.
        if (stats[0] == 0)
        {
          updateAnimState(false);
          reverseVelocityY();
        }
        else if (world.getBallCarrier() != null && (flags & 0x80) == 0
            && state != 1010)
        {
          setAction(50);
          setAnimWithDelay(0, (byte) 1);
        }
        else
        {
          setAnimWithDelay(16, (byte) 1);
        }
        break;

      case 50:
        setAnimWithDelay(0, (byte) 1);
        updateAi(elapsedMs);
        break;

      case 60:
        tryMove(elapsedMs);
        break;

      case 71:
        // When the snap animation has finished, both teams start the play (as the kick meter
        // does for a kick), flags[13] is cleared and the game moves to state 33.
        if (animFinished(cellCol))
        {
          GameScreen.teams[0].startPlay();
          GameScreen.teams[1].startPlay();
          GameScreen.flags[13] = 0;
          GameScreen.enterState(33);
        }
        break;

      case 100:
        searchOrRoam(elapsedMs);
        break;

      case 101:
        regroup(elapsedMs);
        break;

      case 102:
        regroup(elapsedMs);
        tryMove(elapsedMs);
        break;

      // Once the sequence has passed frame 1, the effects on this actor are removed and event 13
      // throws the ball to the current target.
      case 119:
        if (probeLayer(cellRow, cellCol) > 1)
        {
          GameScreen.effects[3].attached = false;
          GameScreen.effects[9].attached = false;
          handleEvent(13, 0, 0, null);
        }
        break;

      case 120:
        if (animFinished(cellCol))
        {
          setAction(49);
        }
        break;

      // The end-zone test is the band between 1800 and 2160 on the facing side with |x| under 960.
      // During a dead ball from a later play, event 620 is raised once and the dead ball is
      // cleared; otherwise reaching the band raises event 1600 and ends the tick.
      case 190:
        if (world.deadBall && Team.playCount != Team.snapPlayCount)
        {
          if ((world.getFacing() == 1 && anchorY > 1800 && anchorY < 2160 && anchorX > -960 && anchorX < 960
              || world.getFacing() == -1 && anchorY < -1800 && anchorY > -2160 && anchorX > -960 && anchorX < 960)
              && state != 2050 && state != 2100)
          {
            world.handleEvent(620, 0, 0, null);
            Team.lastPlayCount = Team.playCount;
            world.deadBall = false;
          }
        }
        else if (!world.deadBall)
          if ((world.getFacing() == 1 && anchorY > 1800 && anchorY < 2160 && anchorX > -960 && anchorX < 960
              || world.getFacing() == -1 && anchorY < -1800 && anchorY > -2160 && anchorX > -960 && anchorX < 960)
              && state != 2050 && state != 2100)
          {
            world.handleEvent(1600, 0, 0, this);
            return;
          }
        state |= 0xbe;
        break;

      // With flag 0x2000 the actor only follows its path; otherwise selectTarget chooses whom to
      // mark.
      case 220:
        if ((flags & 0x2000) != 0)
        {
          step(elapsedMs);
          return;
        }
        selectTarget(elapsedMs);
        break;

      // Not while down: the actor marks the carrier and, on defense, attacks through 260 unless
      // already in 220; on offense it goes to 610.
      case 221:
        if ((flags & 0x80) == 0)
        {
          target = world.getBallCarrier();
          if (world.offense == 0)
          {
            if (target != null && state != 220)
              setAction(260);
          }
          else if (target != null)
            setAction(610);
        }
        break;

      case 251:
        if ((flags & 0x2000) == 0)
          setAction(nextState);
        break;

      // Pursuit of the ball carrier, skipped in the dead-ball states. If the carrier is locked in
      // a block (1010), the nearest free opponent within 180 is taken instead, and with none the
      // engaged bit is dropped. With bit 0x200 the actor tries to finish through closeInOnTarget
      // and branches on its result; otherwise pickTarget steers the chase.
      case 254:
        if (state != 2050 && state != 2000 && state != 2100 && state != 4000 && state != 190)
        {
          if (state == 1010)
            return;

          target = world.getBallCarrier();
          if (target != null)
          {
            if (target.state == 1010)
              target = world.findClosestOpponentInRange(anchorX, anchorY, 180, 0, 128);
            if (target == null)
            {
              flags &= ~4;
              return;
            }
          }
          if ((flags & 0x80) == 0 && (flags & 0x200) > 0)
          {
            int outcome;
            if ((outcome = closeInOnTarget(elapsedMs)) == 1)
            {
              flags &= ~4;
              target.flags &= ~4;
              flags &= ~0x200;
              handleEvent(18, 0, 0, null);
              // Event 18 resolves the tackle first; the number of the tackled player is stored
              // after it.
              GameScreen.hitA = target.stats[1];

            }
            else if (outcome == 3)
            {
              flags &= ~0x200;
              // Outcome 3 knocks the target over with animation 201 and sends it to 350, which
              // arms the get-up timer; the link to it is then dropped.
              target.setAnimWithDelay(201, (byte) 0);
              flags &= ~4;
              target.flags &= ~4;
              target.setAction(350);
              target = null;
            }
          }
          else
          {
            pickTarget(elapsedMs);
          }
          break;
        }
        return;

      case 255:
        approachMonster(elapsedMs);
        break;

      case 258:
        if ((flags & 0x2000) != 0)
        {
          tryMove(elapsedMs);
          return;
        }
        fleeOrWait(elapsedMs);
        break;

      case 259:
        if ((flags & 0x2000) != 0)
        {
          tryMove(elapsedMs);
          return;
        }
        retreat(elapsedMs);
        break;

      case 260:
        attackPlayer(elapsedMs);
        break;

      case 261:
        if ((flags & 0x2000) != 0)
        {
          tryMove(elapsedMs);
          return;
        }
        attackPlayer(elapsedMs);
        break;

      case 262:
        if ((flags & 0x2000) != 0)
        {
          tryMove(elapsedMs);
          return;
        }
        updateAction(elapsedMs);
        break;

      case 263:
        chooseMoveOrAttack(elapsedMs);
        break;

      // Against a running play of the opponent the actor covers through 263. Otherwise it chases a
      // carrier through 254, and with the ball in the air it runs to the landing point, stopping
      // within 72 units of it.
      case 265:
        {
          if (world.opponent.playType == 0)
          {
            setAnimWithDelay(0, (byte) 1);
            setAction(263);
          }
          else
          {
            target = world.getBallCarrier();
            if (target != null)
            {
              if (state != 1010)
              {
                setAnimWithDelay(0, (byte) 1);
                setAction(254);
              }
            }
            else
            {
              int dist;
              if ((dist = GraphicsUtil.distance(anchorX, anchorY, GameScreen.ball.targetX, GameScreen.ball.targetY)) < MathUtil.toFixed(2 * 36))
              {
                setAnimWithDelay(32, (byte) 1);
                setShield(0);
                updateAnimState(false);
                clearAction();
              }
              else
              {
                setAnimWithDelay(0, (byte) 1);
                updateAnimState(true);
                if (MathUtil.round(cooldown2) < 25)
                  setShield(MathUtil.div(1, 10));
                moveTo(GameScreen.ball.targetX, GameScreen.ball.targetY);
              }
            }
          }
          tryMove(elapsedMs);
        }
        break;

      // Same finishing step as 254 for the actor in state 285, else idleBehavior. An actor that is
      // off screen (active false) asks its team to choose another defender.
      case 285:
        if (state != 2050 && state != 2000 && state != 2100 && state != 4000 && state != 190)
        {
          if ((flags & 0x200) > 0)
          {
            int outcome;
            if ((outcome = closeInOnTarget(elapsedMs)) == 1)
            {
              flags &= ~0x200;
              flags &= ~4;
              target.flags &= ~4;
              handleEvent(18, 0, 0, null);
              GameScreen.hitA = target.stats[1];
            }
            if (outcome != -1)
            {
              flags &= ~0x200;
              target.setAnimWithDelay(201, (byte) 0);
              flags &= ~4;
              target.flags &= ~4;
              target.setAction(350);
              target = null;
            }
          }
          else
            idleBehavior(elapsedMs);
          if (!active)
            world.autoSelectDefender();
          break;
        }
        return;

      case 300:
        updateAi(elapsedMs);
        break;

      // When the animation ends and someone holds the ball, the actor goes to 221 to react to the
      // carrier.
      case 321:
        if (animFinished(cellCol))
        {
          target = world.getBallCarrier();
          if (target != null)
            setAction(221);
        }
        break;

      // Role 16 keeps the ball hidden and its own sequence pinned at frame 0 while waiting.
      case 500:
        if (stats[0] == 16)
        {
          GameScreen.ball.visible = false;
          GameScreen.sprites[2].restoreSequence(cellRow, cellCol, 0, false);
        }
        break;

      // At frame 11 or later, and unless the ball is in state 5, the ball is released and launched
      // with the values in stateInts 11, 14 and 15, and each other player of this team goes to
      // 506. Because the ball state changes with the launch, this runs once.
      case 502:
        if (probeLayer(cellRow, cellCol) >= 11 && GameScreen.ball.state != 5)
        {
          GameScreen.playSound(4, false);
          world.releaseBallCarrier();
          GameScreen.ball.visible = true;
          GameScreen.ball.shootAt(this, GameScreen.stateInts[11], GameScreen.stateInts[14], GameScreen.stateInts[15], 0,
              8, 0);
          Actor[] players = world.players;
          for (int idx = 0; idx < 11; idx++)
            if (players[idx] != this)
              players[idx].setAction(506);
        }

        // When the kick animation ends, the kicker joins 506, becomes the selected player, and
        // gets effects 3 and 9.
        if (animFinished(cellCol))
        {
          setAction(506);
          world.setSelectedIndex(world.indexOf(this));
          GameScreen.effects[3].setBaseFrame(48, 47);
          GameScreen.effects[3].attach(this);
          GameScreen.effects[9].setFrame(2);
          GameScreen.effects[9].attach(this);
        }
        break;

      // Role 16 is held at a tenth of its maximum, others at three tenths.
      case 504:
        if (stats[0] == 16)
          setShield(MathUtil.div(1, 10));
        else
          setShield(MathUtil.div(3, 10));
        break;

      case 505:
        if (stats[0] != 16)
          setShield(MathUtil.div(3, 10));
        else
          setShield(MathUtil.div(1, 10));
        act(elapsedMs);
        break;

      // Covering the returner. Players at even team index hold their lane while more than 900
      // units away in y, odd ones while more than 540, running to the carrier's y at seven tenths.
      // Within those bands they aim ahead of the carrier through moveAround; within 180 they
      // attack through 254.
      case 506:
        {
          if (carrier == null)
            setShield(MathUtil.div(7, 10));
          else
          {
            target = carrier;
            if ((world.indexOf(this) % 2 == 0 && (anchorY - carrier.anchorY > 0 ? anchorY - carrier.anchorY : -(anchorY - carrier.anchorY)) > 180 * 5)
                || (world.indexOf(this) % 2 == 1 && (anchorY - carrier.anchorY > 0 ? anchorY - carrier.anchorY : -(anchorY - carrier.anchorY)) > 180 * 3))
            {
              moveTo(anchorX, target.anchorY);
              setShield(MathUtil.div(7, 10));
            }
            else if ((anchorY - carrier.anchorY > 0 ? anchorY - carrier.anchorY : -(anchorY - carrier.anchorY)) > 180)
            {
              // Bands: under 360 gives cells 2 to 3, under 540 cells 6 to 7, under 720 cells 10 to
              // 11, and beyond that the zero pair, which moveAround turns into 12 units. Example:
              // |dy| of 400 aims 216 or 252 units ahead along the carrier's heading.
              int idx = 0;
              int step = 0;
              if ((anchorY - carrier.anchorY > 0 ? anchorY - carrier.anchorY : -(anchorY - carrier.anchorY)) < 360)
              {
                idx = 2;
                step = 4;
              }
              else if ((anchorY - carrier.anchorY > 0 ? anchorY - carrier.anchorY : -(anchorY - carrier.anchorY)) < 540)
              {
                idx = 6;
                step = 8;
              }
              else if ((anchorY - carrier.anchorY > 0 ? anchorY - carrier.anchorY : -(anchorY - carrier.anchorY)) < 720)
              {
                idx = 10;
                step = 12;
              }
              moveAround(target, idx, step, true, false);
            }
            else
              setAction(254);
          }
          
          clampVelocity();
          tryMove(elapsedMs);
        }
        break;

      case 540:
        setAction(nextState);
        break;

      // Every opponent is slowed to two tenths while the kicker waits. Side 0 waits for the ball's
      // y to pass 72 units below its own, side 1 for it to pass 72 above; then the kicker holds
      // the ball and goes to 551.
      case 550:
        {
          Actor[] players = world.opponent.players;
          for (int idx = 0; idx < players.length; idx++)
            players[idx].setShield(MathUtil.div(2, 10));
          GameScreen.sprites[2].restoreSequence(cellRow, cellCol, 0, false);
          if (world.side == 0 && GameScreen.ball.anchorY > anchorY - (2 * 36))
          {
            setAction(551);
            GameScreen.ball.attach(this, false, 0, 0, 0);
          }
          if (world.side == 1 && GameScreen.ball.anchorY < anchorY + (2 * 36))
          {
            setAction(551);
            GameScreen.ball.attach(this, false, 0, 0, 0);
          }
          break;
        }

      // At frame 10 or later, and unless the ball is in state 5, the ball is released and
      // launched; when the animation ends, side 0 sets effect 9 to frame 2 and the kicker moves on
      // to 555.
      case 551:
        {
          Actor[] players = world.opponent.players;
          for (int idx = 0; idx < players.length; idx++)
            players[idx].setShield(MathUtil.div(2, 10));
          if (probeLayer(cellRow, cellCol) >= 10 && GameScreen.ball.state != 5)
          {
            GameScreen.playSound(4, false);
            world.releaseBallCarrier();
            GameScreen.ball.shootAt(this, GameScreen.stateInts[11], GameScreen.stateInts[14], GameScreen.stateInts[15],
                0, 8, 0);
          }

          if (animFinished(cellCol))
          {
            if (world.side == 0)
              GameScreen.effects[9].setFrame(2);
            setAction(555);
          }
          break;
        }

      // Runs to a point 360 units ahead of the opposing role 7 player along this team's facing,
      // and attacks through 260 once the carrier is that player and within 360 in y.
      // findOpponentOfType(7) must find a player.
      case 555:
        {
          setAnimWithDelay(0, (byte) 1);
          moveTo(world.findOpponentOfType(7).anchorX,
              world.findOpponentOfType(7).anchorY + world.getFacing() * 36 * 10);

          Actor other;
          if ((other = world.getBallCarrier()) != null && other.stats[0] == 7
              && (anchorY - other.anchorY > 0 ? anchorY - other.anchorY : -(anchorY - other.anchorY)) < 360
              && state != 220)
            setAction(260);
          tryMove(elapsedMs);
        }
        break;

      case 602:
        step(elapsedMs);
        break;

      // If the ball is ahead of this actor the chase starts: beyond 1080 units it goes to 610 and
      // pushes forward at half speed, otherwise it runs at the ball at eight tenths. With the ball
      // behind, it heads back to 720 units on its own side.
      case 608:
        {
          if (world.isBehind(anchorY, GameScreen.ball.anchorY))
          {
            int dist;
            if ((dist = GraphicsUtil.distance(anchorX, anchorY, GameScreen.ball.anchorX, GameScreen.ball.anchorY)) > MathUtil.toFixed(30 * 36))
            {
              moveTimer = 0;
              lastX = anchorX;
              lastY = anchorY;
              setAction(610);
              velX = 0;
              velY += MathUtil.toFixed(world.getFacing());
              clampVelocity();
              setShield(MathUtil.div(5, 10));
              tryMove(elapsedMs);
            }
            else
            {
              moveTimer = 0;
              lastX = anchorX;
              lastY = anchorY;
              setShield(MathUtil.div(8, 10));
              moveTo(GameScreen.ball.anchorX, GameScreen.ball.anchorY);
              tryMove(elapsedMs);
            }
          }
          else
          {
            moveTo(anchorX, -world.getFacing() * 36 * 20);
            setEnergy(MathUtil.div(8, 10));
            tryMove(elapsedMs);
          }
        }
        break;

      case 610:
        updateAi(elapsedMs);
        break;

      case 640:
        setAction(nextState);
        break;

      // With the ball in the air and this actor still short of the landing point by more than 180
      // units in |y|, or with no landing y, it heads 1800 units back from its line-up y. Otherwise
      // it trails the nearest opponent within 1440 from behind, 36 to 144 units.
      case 641:
        {
          Actor other;
          if ((other = world.getBallCarrier()) == null && ((GameScreen.ball.targetY > 0 ? GameScreen.ball.targetY : -GameScreen.ball.targetY) == 0
              || (anchorY > 0 ? anchorY : -anchorY) + 180 < (GameScreen.ball.targetY > 0 ? GameScreen.ball.targetY : -GameScreen.ball.targetY)))
            moveTo(anchorX, pathY[0] - 1800 * world.getFacing());
          else
          {
            Actor other2;
            if ((other2 = world.findClosestOpponentInRange(anchorX, anchorY, 1440, 0, 128)) != null)
            {
              target = other2;
              moveAround(target, 1, 5, true, true);
            }
          }
          setShield(MathUtil.div(7, 10));
          clampVelocity();
          tryMove(elapsedMs);
        }
        break;

      // Same as 641 with a wider search of 2160 and a point 72 units ahead of the opponent instead
      // of behind.
      case 642:
        {
          Actor other;
          if ((other = world.getBallCarrier()) == null && ((GameScreen.ball.targetY > 0 ? GameScreen.ball.targetY : -GameScreen.ball.targetY) == 0
              || (anchorY > 0 ? anchorY : -anchorY) + 180 < (GameScreen.ball.targetY > 0 ? GameScreen.ball.targetY : -GameScreen.ball.targetY)))
            moveTo(anchorX, pathY[0] - 1800 * world.getFacing());
          else
          {
            Actor other2;
            if ((other2 = world.findClosestOpponentInRange(anchorX, anchorY, 2160, 0, 128)) != null)
            {
              target = other2;
              moveAround(target, 2, 3, true, false);
            }
          }
          clampVelocity();
          tryMove(elapsedMs);
        }
        break;

      // Runs to 360 units ahead of this team's first role 7 player and joins 50 once that player
      // carries the ball within 360 in y; getPlayersOfType(7) must hold at least one entry.
      case 655:
        {
          moveTo(anchorX, world.getPlayersOfType(7)[0].anchorY + world.getFacing() * 36 * 10);
          tryMove(elapsedMs);
          Actor other;
          if ((other = world.getBallCarrier()) != null && other.stats[0] == 7
              && (anchorY - other.anchorY > 0 ? anchorY - other.anchorY : -(anchorY - other.anchorY)) < 360)
            setAction(50);
        }
        break;

      // Holds position while all opponents are slowed. Side 0 waits until the ball's y passes 72
      // units below pathY[0], side 1 until it passes 72 above, then the actor takes the ball and
      // goes to 705.
      case 700:
        {
          Actor[] offense = world.opponent.players;
          for (int idx = 0; idx < offense.length; idx++)
            offense[idx].setShield(MathUtil.div(2, 10));
          GameScreen.sprites[2].restoreSequence(cellRow, cellCol, 0, false);
          setTarget(0);
          if (world.side == 0 && GameScreen.ball.anchorY > pathY[0] - (2 * 36))
          {
            setAction(705);
            GameScreen.ball.attach(this, false, 0, 0, 0);
          }
          if (world.side == 1 && GameScreen.ball.anchorY < pathY[0] + (2 * 36))
          {
            setAction(705);
            GameScreen.ball.attach(this, false, 0, 0, 0);
          }
          break;
        }

      // At frame 8 or later, and unless the ball is in state 5, the ball is kicked and the effects
      // are detached. For each index whose player on this team is not role 0 and not this actor,
      // the opponent at that index goes to 221 and this team's player at that index to 49. The
      // loop bound comes from the opponent array and indexes this team's array too.
      case 705:
        {
          setTarget(0);
          Actor[] offense = world.opponent.players;
          Actor[] defense = world.players;
          for (int idx = 0; idx < offense.length; idx++)
            offense[idx].setShield(MathUtil.div(2, 10));
          if (probeLayer(cellRow, cellCol) >= 8 && GameScreen.ball.state != 5)
          {
            GameScreen.playSound(4, false);
            GameScreen.ball.shootAt(this, GameScreen.stateInts[11], GameScreen.stateInts[14], GameScreen.stateInts[15],
                0, 8, 0);
            GameScreen.effects[3].attached = false;
            GameScreen.effects[9].attached = false;
            Actor[] players = world.players;
            for (int idx = 0; idx < offense.length; idx++)
            {
              if (players[idx].stats[0] != 0 && players[idx] != this)
              {
                offense[idx].setAction(221);
                defense[idx].setAction(49);
              }
            }
          }
          if (animFinished(cellCol))
            setAction(706);
          break;
        }

      // Same wait as 700, using pathY[0] and leading to 755.
      case 750:
        {
          GameScreen.sprites[2].restoreSequence(cellRow, cellCol, 0, false);
          setTarget(0);
          Actor[] players = world.opponent.players;
          for (int idx = 0; idx < players.length; idx++)
            players[idx].setShield(MathUtil.div(2, 10));
          if (world.side == 0 && GameScreen.ball.anchorY > pathY[0] - (2 * 36))
          {
            setAction(755);
            GameScreen.ball.attach(this, false, 0, 0, 0);
          }
          if (world.side == 1 && GameScreen.ball.anchorY < pathY[0] + (2 * 36))
          {
            setAction(755);
            GameScreen.ball.attach(this, false, 0, 0, 0);
          }
          break;
        }

      // Same as 705 for this variant, ending in 756 when the animation is done.
      case 755:
        {
          setTarget(0);
          Actor[] offense = world.opponent.players;
          Actor[] defense = world.players;
          for (int idx = 0; idx < offense.length; idx++)
            offense[idx].setShield(MathUtil.div(2, 10));
          if (probeLayer(cellRow, cellCol) >= 8 && GameScreen.ball.state != 5)
          {
            GameScreen.playSound(4, false);
            GameScreen.ball.shootAt(this, GameScreen.stateInts[11], GameScreen.stateInts[14], GameScreen.stateInts[15],
                0, 8, 0);
            GameScreen.effects[3].attached = false;
            GameScreen.effects[9].attached = false;
            Actor[] allPlayers = world.players;
            for (int idx = 0; idx < offense.length; idx++)
            {
              if (allPlayers[idx].stats[0] != 0 && allPlayers[idx] != this)
              {
                offense[idx].setAction(221);
                defense[idx].setAction(49);
              }
            }
          }
          if (animFinished(cellCol))
            setAction(756);
          break;
        }

      // Fight resolution for an actor with bit 1 that is not down. After eight rounds the lower
      // stats[4] loses without another round; otherwise fightTarget plays a round. Result 2 means
      // both still stand.
      case 1000:
        if (state != 2050 && state != 2000 && state != 2100 && state != 4000 && state != 190)
        {
          if ((flags & 1) > 0 && (flags & 0x80) == 0)
          {

            int choice;
            if ((flags & 1) > 0 && hitCount >= 8)
            {
              if (target != null && stats[4] < target.stats[4])
                choice = 1;
              else
                choice = 3;
            }
            else
              choice = fightTarget(elapsedMs);

            if (choice == 2)
              break;
            if (choice == 1)
            {

              flags &= ~4;
              target.flags &= ~4;
              handleEvent(18, 0, 0, null);
              // GameScreen.hitA takes the target's stats[1] after the tackle event is raised.
              GameScreen.hitA = target.stats[1];
            }
            else if (choice == 3)
            {
              // The target fell: it plays animation 201 and enters 350, which arms its get-up
              // timer. This actor then resumes its saved state unless that was 1010 or 1000, in
              // which case it goes to 25 or 26 by flag 0x2000; side 1 instead has the opponent
              // pick a defender and goes to 31.
              target.setAnimWithDelay(201, (byte) 0);

              flags &= ~4;
              target.flags &= ~4;
              target.setAction(350);
              target = null;
              if (world.side == 0)
              {
                if (nextState != 1010 && nextState != 1000)
                  setAction(nextState);
                else if ((flags & 0x2000) > 0)
                  setAction(25);
                else setAction(26);
              }
              else
              {
                world.opponent.autoSelectDefender();
                setAction(31);
              }
            }
          }
          break;
        }
        return;

      // Block in progress. Both stay marked, and the round is played by exchangeBlows for an
      // offense role of 7 or less, or on play type 5.
      case 1010:
        flags |= 4;
        if (target != null)
          target.flags |= 4;
        if ((flags & 0x80) == 0 && ((stats[0] <= 7 && world.offense == 1) || world.playType == 5))
        {
          exchangeBlows(elapsedMs);
        }
        break;

      // Down: movement stops through bit 0x80 and the fall animation plays.
      case 1015:
        flags |= 0x80;
        flags &= ~4;
        setAnimWithDelay(201, (byte) 0);
        break;

      // Not for actors in 1, 221, 500 or 600. On play type 5 the offense side goes to 610 and the
      // other side to 262 once someone holds the ball; in every case the actor keeps moving.
      case 1050:
        if (state != 1 && state != 221 && state != 500 && state != 600)
        {
          if (world.playType == 5)
          {
            if (world.offense == 1)
            {
              target = world.getBallCarrier();
              if (target != null)
                setAction(610);
            }
            else
            {
              target = world.getBallCarrier();
              if (target != null)
                setAction(262);
            }
          }
          tryMove(elapsedMs);
          break;
        }
        return;

      case 2000:
        tryMove(elapsedMs);
        break;

      // A down actor whose animation is the plain run (id 0) is switched to the fall animation.
      case 4000:
        if ((flags & 0x80) > 0 && animShorts[4] == 0)
          setAnimWithDelay(201, (byte) 0);
        break;

      default:
        break;
      }
      // minDist is a countdown, and Integer.MAX_VALUE means it is not running. It is reduced by
      // GameScreen.elapsedTime rather than by elapsedMs, and it raises event 500 once it reaches zero or
      // below.
      if (minDist != Integer.MAX_VALUE)
      {
        minDist -= (int) GameScreen.elapsedTime;
        if (minDist <= 0)
          handleEvent(500, 0, 0, null);
      }
      // Checks for players outside the dead-ball states: leaving the field, the end zone, and the
      // first sideways move of role 0.
      if (state != 2050 && state != 2000 && state != 2100 && state != 4000 && state != 190)
      {
        if ((flags & 1) > 0)
        {
          // A player with bit 1 outside |x| 960 or |y| 2160 ends the play through event 110 with
          // 1000 and the label in strings[180]; on play type 0 the ball is released first.
          if (anchorX >= 960 || anchorX <= -960)
          {
            GameScreen.setLabels(GameScreen.strings[180], "");
            world.handleEvent(110, 1000, 0, null);
          }
          if (anchorY >= 2160 || anchorY <= -2160)
          {
            GameScreen.setLabels(GameScreen.strings[180], "");
            if (world.playType == 0)
              world.releaseBallCarrier();
            world.handleEvent(110, 1000, 0, null);
          }

          if (world.deadBall && Team.playCount != Team.snapPlayCount)
          {
            if ((world.getFacing() == 1 && anchorY > 1800 && anchorY < 2160 && anchorX > -960 && anchorX < 960
                || world.getFacing() == -1 && anchorY < -1800 && anchorY > -2160 && anchorX > -960 && anchorX < 960)
                && state != 2050 && state != 2100)
            {
              world.handleEvent(620, 0, 0, null);
              Team.lastPlayCount = Team.playCount;
              world.deadBall = false;
            }
          }
          else if (!world.deadBall)
            if ((world.getFacing() == 1 && anchorY > 1800 && anchorY < 2160 && anchorX > -960 && anchorX < 960
                || world.getFacing() == -1 && anchorY < -1800 && anchorY > -2160 && anchorX > -960 && anchorX < 960)
                && state != 2050 && state != 2100)
            {
              world.handleEvent(1600, 0, 0, this);
              return;
            }
          // Role 0 moving more than 120 units sideways does this once, latched by 0x8000: bits
          // 0x40 set, run animation, and event 80 sent to the opponent team, whose players then
          // chase the carrier.
          if (stats[0] == 0)
          {
            if ((anchorX > 120 || anchorX < -120) && (flags & 0x8000) == 0
                && state != 2050 && state != 2100)
            {
              flags |= 0x8000;
              flags |= 0x40;
              setAnimWithDelay(0, (byte) 1);
              world.sendToOpponent(80, 0, 0, this);
            }
          }
          else
          {
            flags |= 0x40;
          }
        }
        else
        {
          // Players without bit 1 recover speed each tick, except the one in 285 during screen
          // state 31, whose bit 0x40 is cleared instead.
          if (GameScreen.stateInts[0] == 31 && state == 285)
            flags &= ~0x40;
          else if (state != 2050 && state != 2100)
            updateAnimState(true);
        }
        // Bit 0x400 raises stats[4] by 5 per tick until it reaches stats[9]; the check runs before
        // the addition, so 72 with a limit of 80 becomes 77 and then 82.
        if ((flags & 0x400) > 0)
        {
          if (stats[4] < stats[9])
            stats[4] += 5;
          else
            flags &= ~0x400;
        }
        // On offense a player past 2124 units along the facing, without bit 1, is either sent 252
        // units back (state 14) or stopped. On defense a player behind the mirrored line attacks
        // through 260.
        if (world.offense == 1)
        {
          if (world.isAhead(world.getFacing() * 2124, anchorY) && (flags & 1) == 0)
          {
            if (state == 14)
              moveWithFlags(anchorX, anchorY - world.getFacing() * 36 * 7, cooldown2, 0);
            else if (GameScreen.stateInts[0] != 0)
              updateAnimState(false);
          }
        }
        else if (world.isBehind(-world.getFacing() * 2124, anchorY) && state != 220)
          setAction(260);

        // Outside screen state 0 positions are pulled 10 units inside the field edges, so a player
        // that crossed an edge this tick ends just inside it.
        if (GameScreen.stateInts[0] != 0)
        {
          if (anchorX > 960)
            anchorX = 960 - 10;
          if (anchorX < -960)
            anchorX = -960 + 10;
          if (anchorY > 2160)
            anchorY = 2160 - 10;
          if (anchorY < -2160)
            anchorY = -2160 + 10;
        }
      }
    }


    /**
     * The entry code runs first and the state is stored last, so a nested setAction made by the
     * entry code is overwritten. Example: setAction(8) with a target runs setAction(7) inside, yet
     * the actor ends in state 8. Only the returns in cases 1000 and 1050 leave the state
     * unchanged.
     */
    public final void setAction(int newState) {
        if (newState >= 1 && newState < 200) {
            applyStateOne(newState);
        } else if (newState >= 200 && newState <= '\u0190') {
            applyStateTwo(newState);
        } else if (newState >= 500 && newState < 600) {
            applyStateThree(newState);
        } else if (newState >=  600 && newState < 700) {
            applyStateFour(newState);
        } else {
            switch (newState) {
                case 504:
                    setAnimWithDelay(0, (byte) 1);
                    break;

                case 700:
                    this.velX = 0;
                    this.velY = MathUtil.toFixed(this.world.getFacing());
                    break;

                case 750:
                    this.velX = 0;
                    this.velY = MathUtil.toFixed(this.world.getFacing());
                    break;

                case 701:
                case 702:
                case 703:
                case 704:
                case 705:
                case 706:
                case 751:
                case 752:
                case 753:
                case 754:
                case 755:
                case 756:
                case 2000:
                case 2050:
                case 2100:
                    break;

                // Entering a fight saves the current state for later, outside the dead-ball
                // states; in those states the call returns and the state is kept.
                case 1000:
                    if (this.state != 2050 && this.state != 2000 && this.state != 2100 && this.state != 4000 && this.state != 190) {
                        if ((this.flags & 0x1) > 0 && this.target == null) {
                            this.flags &= 0xFFFFFFFB;
                        }
                        this.nextState = this.state;
                        break;
                    }
                    return;

                case 1010:
                    if (this.target != null) {
                        // The target's state is set directly, without running its setAction.
                        this.target.target = this;
                        this.target.state = 1010;
                        break;
                    }
                    break;

                // Down: movement stops, speed and stats[12] are cleared, and a get-up timer is
                // offered at priority 10000 after 2000, 3000 or 4000 units (1000 times a random 2
                // to 4). When it fires, event 500 plays animation 177 and arms priority 10500,
                // which stands the actor up.
                case 1015: {
                    this.flags |= 0x80;
                    this.flags &= 0xFFFFFFFB;
                    setAnimWithDelay(201, (byte) 0);
                    setShield(0);
                    updateAnimState(false);
                    clearAction();
                    int i = GameScreen.random.nextInt() & Integer.MAX_VALUE;
                    offerPriority(1000 * (i % 3 + 2), (short) 10000);
                }
                    break;

                // Not entered from 1 or 250 (those return unchanged); the state to resume is saved
                // only when offense is below 5 and the actor is not already in 1050.
                case 1050:
                    if (this.state != 1 && this.state != 250) {
                        if (this.world.offense < 5 && this.state != 1050) {
                            this.nextState = this.state;
                            break;
                        }
                        break;
                    }
                    return;

                case 4000:
                    this.nextState = this.state;
                    break;

                // Any state without its own entry, for example 401 or 800, stops the actor.
                default:
                    clearAction();
                    setAnimWithDelay(32, (byte) 1);
                    break;
            }
        }
        this.state = newState;
    }

    /**
     * Puts the actor back on pathX[0], pathY[0] before a play, slows it to a tenth of its maximum
     * and faces it by offense (codes 1 or 4), while the applied code in animShorts[3] is set to
     * something else so the sprite is refreshed. pathX and pathY must be set.
     */
    public final void reset() {
        this.anchorX = this.pathX[0];
        this.anchorDepth = 0;
        this.anchorY = this.pathY[0];
        this.velX = 0;
        this.velY = MathUtil.toFixed(-1);
        // prevVelX and prevVelY copy the velocity just set, 0 and toFixed(-1).
        this.prevVelX = this.velX;
        this.prevVelY = this.velY;
        this.startX = 0;
        this.startY = 0;
        this.actionTimer = 0;
        clearAction();
        setAnimWithDelay(24, (byte) 1);
        setShield(MathUtil.div(1, 10));
        this.stats[10] = 1;
        if (this.world.offense == 0) {
            this.animShorts[2] = 1;
            this.animShorts[3] = 2;
        } else {
            this.animShorts[2] = 4;
            this.animShorts[3] = 8;
        }
        // prev velocity is copied again right before updateDirection, so updateDirection sees no
        // turn and applies no turn slowdown.
        this.prevVelX = this.velX;
        this.prevVelY = this.velY;
        this.hitCount = 0;
        updateDirection();
        this.target = null;
        this.flags = 0;
        this.state = -100;
    }

    /**
     * Parameters land as: role in stats[0], stat1 in stats[1], stat2 in stats[2], healthValue as
     * maximum speed, stat4 to stat7 in stats[4] to [7], stat8 in stats[8], animId in
     * animShorts[1]. Unlike the constructor, the velocity follows world's facing, so world must be
     * set, and stats[9] receives stats[4] as the value later restored.
     */
    public final void init(byte stat1, byte role, byte stat8, short animId, byte stat2, byte healthValue, byte stat4, byte stat5, byte stat6, byte stat7) {
        this.anchorX = 0;
        this.anchorDepth = 0;
        this.anchorY = 0;
        this.velX = 0;
        this.velY = MathUtil.toFixed(this.world.getFacing());
        this.prevVelX = this.velX;
        this.prevVelY = this.velY;
        this.startX = 0;
        this.startY = 0;
        clearAction();
        setAnimWithDelay(24, (byte) 1);
        this.animShorts[4] = 64;
        this.animShorts[5] = 0;
        // Codes -2 and -3 are not real facing codes; they differ so updateFrame has to apply a
        // sequence once updateDirection picks one.
        this.animShorts[2] = -2;
        this.animShorts[3] = -3;
        this.stats[10] = 1;
        this.flags = 0;
        this.state = -100;
        this.hitCount = 0;
        this.cooldown = 0;
        this.minDist = Integer.MAX_VALUE;
        // -32768 is the short 0x8000 that offerPriority reads as no pending priority, so any first
        // offer is taken.
        this.animShorts[6] = -32768;
        this.stats[0] = role;
        this.animShorts[1] = animId;
        this.stats[1] = stat1;
        this.stats[2] = stat2;
        setSpeed(0, (int) healthValue);
        this.stats[4] = stat4;
        this.stats[5] = stat5;
        this.stats[6] = stat6;
        this.stats[7] = stat7;
        this.stats[9] = this.stats[4];
        this.stats[8] = stat8;
        this.animShorts[0] = -1;
        this.velX = 0;
        this.velY = MathUtil.toFixed(this.world.getFacing());
        this.prevVelX = this.velX;
        this.prevVelY = this.velY;
        updateDirection();
        this.actionTimer = 0;
        this.flags = 0;
        this.state = -100;
    }

    /**
     * Moves by velocity times speed times eight tenths times timeStep and resolves the first
     * player found at the new spot. Returns true only when that player belongs to a team whose
     * offense value differs from this one.
     */
    public final boolean tryMove(int timeStep) {
        boolean flag = false;
        this.waitTicks++;
        if (this.waitTicks > 1) {
            return false;
        }
        // Only moves outside states 4000 / mode 31, except while in state 285
        if ((this.state == 4000 || GameScreen.stateInts[0] == 31) && this.state != 285) {
            return false;
        }
        // 0x80 freezes movement. setAction(1015) sets it.
        if ((this.flags & 0x80) > 0) {
            return false;
        }
        // In screen state 0 a stopped actor is given a jogging fraction, so it cannot stand still
        // there.
        if (GameScreen.stateInts[0] == 0 && this.cooldown2 == 0) {
            setShield(MathUtil.JOG_SPEED);
        }
        int i = MathUtil.div(8, 10);
        // During screen state 33 a player with bit 1 and no flag 0x2000 outside |x| 960 is turned
        // straight forward.
        if (GameScreen.stateInts[0] == 33 &&
                (this.flags & 0x1) > 0 && (this.flags & 0x2000) == 0) {
            int m = (this.anchorX > 0) ? this.anchorX :
                    -this.anchorX;
            if (m > 960) {
                this.velX = 0;
                this.velY = MathUtil.toFixed(this.world.getFacing());
            }
        }
        // The step is worked out from the current speed, with the eight-tenths factor, rounded per
        // component; the probe for collisions uses this step.
        int m = MathUtil.mul(MathUtil.mul(this.cooldown2, i), timeStep);
        int j = MathUtil.round(MathUtil.mul(this.velX, m));
        int k = MathUtil.round(MathUtil.mul(this.velY, m));
        // Opponents are checked before teammates, so when both are at the spot the contact is with
        // an opponent.
        Actor actor1 = this.world.findCollision(this.world.getOpponentPlayers(), this, this.anchorX + j, this.anchorY + k, 0, 128);
        if (actor1 == null) {
            actor1 = this.world.findCollision(this.world.players, this, this.anchorX + j, this.anchorY + k, 0, 128);
        }
        if (GameScreen.stateInts[0] == 0) {
            actor1 = null;
        }
        // On play type 0, roles 7 and 4 without bit 1 neither collide nor can be collided into.
        if (this.world.playType == 0) {
            if ((this.flags & 0x1) == 0 && (this.stats[0] == 7 || this.stats[0] == 4)) {
                actor1 = null;
            }
            if (actor1 != null &&
                    (actor1.flags & 0x1) == 0 && (actor1.stats[0] == 7 || actor1.stats[0] == 4)) {
                actor1 = null;
            }
        }
        if (this.state == 2050 || this.state == 2000 || this.state == 2100 || this.state == 4000 || this.state == 190) {
            actor1 = null;
        }
        // First crossing of the line of scrimmage by a player with bit 1, latched by 0x1000. Role
        // 0 gets bits 0x50 and the run animation. The first time bit 0x10 is set, and every time
        // for role 0, event 75 goes to both teams on play types below 2, which makes the defenders
        // react; side 1 also has the opponent pick a defender.
        if ((this.flags & 0x1) != 0 && (this.flags & 0x1000) == 0 &&
                this.world.isBehind(this.anchorY, Team.lineOfScrimmage)) {
            this.flags |= 0x1000;
            if (this.stats[0] == 0) {
                this.flags |= 0x50;
                setAnimWithDelay(0, (byte) 1);
            }
            if ((this.flags & 0x10) == 0 || this.stats[0] == 0) {
                this.flags |= 0x10;
                if (this.world.playType < 2) {
                    this.world.handleEvent(75, 0, 0, null);
                    this.world.sendToOpponent(75, 0, 0, this);
                }
            }
            if (this.world.side == 1) {
                this.world.opponent.autoSelectDefender();
            }
        }
        // Past the line the markers in effects 0 to 2 are detached on every move.
        if ((this.flags & 0x1) != 0 && this.world.isBehind(this.anchorY, Team.lineOfScrimmage)) {
            GameScreen.effects[0].attached = false;
            GameScreen.effects[1].attached = false;
            GameScreen.effects[2].attached = false;
        }
        if (actor1 != null) {
            // Teammates: the player behind is given a speed built from the one ahead (its
            // whole-unit speed plus 10, capped at its maximum). The value goes through setShield,
            // which reads it as a fraction of the receiver's own maximum clamped to ONE.
            if (this.world.offense == actor1.world.offense) {

                if (this.world.isAhead(this.anchorY, actor1.anchorY)) {
                    int m1 = MathUtil.toInt(this.cooldown2);
                    if (m1 + 10 < this.stats[3]) {
                        m1 += 10;
                    } else {
                        m1 = this.stats[3];
                    }
                    actor1.setShield(MathUtil.toFixed(m1));
                } else {
                    int m1 = MathUtil.toInt(actor1.cooldown2);
                    if (m1 + 10 < actor1.stats[3]) {
                        m1 += 10;
                    } else {
                        m1 = actor1.stats[3];
                    }
                    setShield(MathUtil.toFixed(m1));
                }
            } else {
                // Opponents: both lose a fifth of their speed unless down. If either has bit 1,
                // both enter 1000 with the bit-1 player targeting the other, and event 15 is
                // raised on this actor.
                if ((this.flags & 0x80) == 0) setEnergy(MathUtil.div(8, 10));
                if ((actor1.flags & 0x80) == 0) actor1.setEnergy(MathUtil.div(8, 10));
                flag = true;
                boolean flag1 = false;
                if ((this.flags & 0x1) > 0) {
                    this.target = actor1;
                    this.flags |= 4;
                    this.target.flags |= 4;
                    setAction(1000);
                    this.target.setAction(1000);
                    flag1 = true;
                } else if ((actor1.flags & 0x1) > 0) {
                    actor1.target = this;
                    actor1.flags |= 4;
                    actor1.target.flags |= 4;
                    setAction(1000);
                    actor1.setAction(1000);
                    flag1 = true;
                }
                if (flag1) {
                    handleEvent(15, 0, 0, actor1);
                } else {
                    // Otherwise the two mark each other. On offense, when this actor is up and is
                    // not role 7 or 4, both start a block (1010); on defense in screen state 31
                    // the team gets event 615.
                    this.target = actor1;
                    this.target.target = this;
                    this.flags |= 4;
                    this.target.flags |= 4;
                    if (this.world.offense == 1) {
                        if ((this.flags & 0x80) == 0 && this.stats[0] != 7 && this.stats[0] != 4) {
                            setAction(1010);
                            this.target.setAction(1010);
                        }
                    } else if (GameScreen.stateInts[0] == 31) {
                        this.world.handleEvent(615, 0, 0, null);
                    }
                }
            }
        } else if (this.state == 1010) {
            if (this.world.offense == 1) {
                setAction(49);
            } else {
                setAction(221);
            }
        }
        // This is recomputed instead of reusing j and k. The contact handling above can run
        // setAction, and its clearAction zeroes cooldown2, so the real step may be zero.
        int k1 = MathUtil.mul(MathUtil.mul(this.cooldown2, i), timeStep);
        int l = MathUtil.round(MathUtil.mul(this.velX, k1));
        int i1 = MathUtil.round(MathUtil.mul(this.velY, k1));
        // In screen state 31 a defender with flag 0x2000 may not step to within 61 units past the
        // line of scrimmage: it stops, its state is set to 250 without running the entry code, and
        // it takes its stance animation facing direction 1.
        if (GameScreen.stateInts[0] == 31 && (this.flags & 0x2000) != 0 &&
                this.world.offense == 0 && this.anchorY + i1 < Team.lineOfScrimmage + 61) {
            clearAction();
            i1 = 0;
            setShield(MathUtil.div(1, 10));
            this.state = 250;
            if (getKind() >= 8 && getKind() <= 10) {
                setAnimWithDelay(72, (byte) 1);
            } else {
                setAnimWithDelay(64, (byte) 1);
            }
            setDirection(1);
        }
        this.anchorX += l;
        this.anchorY += i1;
        // In screen state 33 the x edge is a hard wall at ±960, and hitting it stops the run
        // animation (16 sets speed 30).
        if (GameScreen.stateInts[0] == 33) {
            if (this.anchorX > 960) {
                this.anchorX = 960;
                setAnimWithDelay(16, (byte) 1);
                updateAnimState(false);
            } else if (this.anchorX < -960) {
                this.anchorX = -960;
                setAnimWithDelay(16, (byte) 1);
                updateAnimState(false);
            }
        }
        return flag;
    }

    /**
     * The third argument is not read. Bit 0x20 makes step raise event 30 at the destination
     * instead of moving to the next waypoint.
     */
    public final void moveWithFlags(int destX, int destY, int ignored, int extraFlags) {
        this.flags |= extraFlags | 0x20;
        moveTo(destX, destY);
    }

    /**
     * Turns the y component to point along the team's facing when it points the other way; x is
     * left alone.
     */
    public final void reverseVelocityY() {
        if (this.world.getFacing() < 0) {
            if (this.velY > 0)
                this.velY = -this.velY;
        } else if (this.velY < 0) {
            this.velY = -this.velY;
        }
    }

    /**
     * Already at the destination: the speed drops to a fifth and the previous leg stays in place.
     * Otherwise a new leg starts here.
     */
    public final void moveTo(int destX, int destY) {
        if (this.anchorX == destX && this.anchorY == destY) {
            setEnergy(MathUtil.div(2, 10));
            return;
        }
        this.lastX = this.anchorX;
        this.lastY = this.anchorY;
        this.startX = destX;
        this.startY = destY;
        updateDistance();
    }

    /**
     * Example: a leg of (300, 400) stores 250000, and step ends the leg once the squared distance
     * from the leg start reaches it, after 500 units. A zero leg keeps the current velocity.
     */
    private void updateDistance() {
        int i = this.startX - this.lastX;
        int j = this.startY - this.lastY;
        this.moveTimer = i * i + j * j;
        if (this.moveTimer != 0)
            setVelocityTowards(this.lastX, this.lastY, this.startX, this.startY);
    }

    /**
     * stats[12] of 0 turns off updateStamina's change of speed, so the actor stays stopped until
     * something sets a speed.
     */
    public final void clearAction() {
        this.stats[12] = 0;
        this.cooldown2 = 0;
    }

    /**
     * Sets the recovery divisor by role: a larger stats[12] gives a slower rise in updateStamina.
     * Example: role 7 gets 2, role 1 gets 5, and roles not listed keep 1. Standing in state 285 or
     * 25 gives -1, which makes the speed fall instead.
     */
    public final void updateAnimState(boolean moving) {
        this.stats[12] = 1;
        switch (this.stats[0]) {
            case 0:
            case 4:
            case 5:
            case 10:
            case 16:
            case 17:
                this.stats[12] = 3;
                break;

            case 1:
            case 2:
            case 8:
            case 12:
            case 15:
                this.stats[12] = 5;
                break;

            case 3:
            case 9:
                this.stats[12] = 4;
                break;

            case 7:
            case 11:
            case 14:
            case 18:
                this.stats[12] = 2;
                break;

            case 13:
                this.stats[12] = 1;
                break;
        }
        if (!moving && (this.state == 285 || this.state == 25))
            this.stats[12] = -1;
    }

    /**
     * Per tick the speed changes by the maximum times the timer pulse, shrunk by the current speed
     * over 100 and divided by stats[12]; a negative divisor uses -0.6 instead, so the speed falls.
     * The result is capped at the maximum, and a speed at or below zero clears the action.
     */
    private void updateStamina() {
        // A side 0 player with bit 1 who has not yet crossed below the line of scrimmage, outside
        // state 25, is forced to drain but never below 25 whole units.
        if (this.world.side == 0 && (this.flags & 0x1) > 0 && this.anchorY < Team.lineOfScrimmage && this.state != 25)
            this.stats[12] = -1;
        if (this.stats[12] != 0) {
            int i = GameScreen.timer.getPulse1000();
            i = MathUtil.mul(i, MathUtil.ONE - this.cooldown2 / 100);
            if (this.stats[12] >= 0) {
                this.cooldown2 += MathUtil.mul(MathUtil.toFixed(this.stats[3]), MathUtil.div(i, MathUtil.toFixed(this.stats[12])));
            } else {
                this.cooldown2 += MathUtil.mul(MathUtil.toFixed(this.stats[3]), MathUtil.div(i, MathUtil.div(-6, 10)));
            }
        }
        if (this.cooldown2 >= MathUtil.toFixed(this.stats[3]))
            this.cooldown2 = MathUtil.toFixed(this.stats[3]);
        if (this.world.side == 0 && (this.flags & 0x1) > 0 && this.anchorY < Team.lineOfScrimmage && this.state != 25 &&
                MathUtil.toInt(this.cooldown2) <= 25)
            this.cooldown2 = MathUtil.toFixed(25);
        if (this.cooldown2 <= 0) clearAction();
        if (this.cooldown2 >= MathUtil.mul(MathUtil.toFixed(this.stats[3]), MathUtil.div(9, 10)) && (this.flags & 0x2000) != 0) {
            this.paused = true;
        } else {
            this.paused = false;
        }
    }

    /**
     * Returns what tryMove returned, true when it met an opponent. A zero moveTimer finishes the
     * leg at once, because the squared distance is never negative.
     */
    public final boolean step(int timeStep) {
        boolean moved = tryMove(timeStep);
        int j = this.lastX - this.anchorX;
        int k = this.lastY - this.anchorY;
        int l = j * j + k * k;
        // Destination reached or passed: finish, or continue with the next path point
        if ((this.flags & 0x20) > 0 && l >= this.moveTimer) {
            handleEvent(30, 0, 0, null);
        } else if (l >= this.moveTimer) {
            this.cooldown++;
            if (!advancePath())
                handleEvent(30, 0, 0, null);
        }
        return moved;
    }

    /**
     * The arrays are kept, not copied. On defense a line-up y behind the team's own end line at
     * -facing*2160 is pulled in to -facing*2100, writing into the caller's array.
     */
    public final void setPath(short[] xs, short[] ys, byte routeKind, short routeId) {
        this.pathX = null;
        this.pathY = null;
        this.pathX = xs;
        this.pathY = ys;
        if (this.world.offense == 0 && this.world.isBehind(-this.world.getFacing() * 2160, this.pathY[0]))
            this.pathY[0] = (short) (-this.world.getFacing() * 2100);
        this.stats[11] = routeKind;
        this.animShorts[0] = routeId;
    }

    /**
     * Starts the actor on waypoint 2 with waypoint 3 as the next one, so the path needs at least
     * three points.
     */
    public final void startPath() {
        this.anchorX = this.pathX[2];
        this.anchorY = this.pathY[2];
        this.cooldown = 3;
    }

    /**
     * Does not move the index itself; callers set or raise cooldown first. Returns false once the
     * index is past the last point.
     */
    public final boolean advancePath() {
        if (this.cooldown >= this.pathX.length) return false;
        // On play type 1 a role 5 or 6 player who is the chosen receiver raises event 12 on
        // reaching the waypoint after the blocker index.
        if (this.world.playType == 1 && (this.stats[0] == 6 || this.stats[0] == 5) &&
                this.world.targetIndex != -1 && this.world.players[this.world.receiverIndex] == this && this.world.blockerIndex == this.cooldown - 1)
            this.world.handleEvent(12, 0, 0, this);
        moveTo(this.pathX[this.cooldown], this.pathY[this.cooldown]);
        return true;
    }

    // Reacts to a game event; value and extra carry event data, other is the second actor involved.
    public final void handleEvent(int event, int value, int extra, Actor other) {
        Actor carrier = world.getBallCarrier();

        switch (event) {
            // Taking the ball: any carrier is released, this actor becomes role 0 and carries the
            // ball. Side 0 gets the camera 180 units up and effects 3 and 9, side 1 the camera 180
            // down and effects 10 and 4.
            case 0:
                world.releaseBallCarrier();
                world.setBallCarrier(this);
                stats[0] = 0;
                GameScreen.ball.attach(this, true, 0, 40, 0);
                Object spr = null;
                if (world.playType == 0) {
                    if (world.side == 0) setAnimWithDelay(40, (byte) 1);
                    else setAnimWithDelay(48, (byte) 1);
                }
                if (world.side == 0) {
                    if (world.playType == 0) {
                        GameScreen.camera.attachTo(this, 0, -180);
                        GameScreen.effects[3].attached = true;
                        GameScreen.effects[3].setBaseFrame(48, 47);
                        GameScreen.effects[3].attach(this);
                        GameScreen.effects[9].attached = true;
                        GameScreen.effects[9].setFrame(1);
                        GameScreen.effects[9].attach(this);
                    }
                } else {
                    GameScreen.camera.attachTo(this, 0, 180);
                    GameScreen.effects[10].attached = true;
                    GameScreen.effects[10].setFrame( 3);
                    GameScreen.effects[10].attach(this);
                    GameScreen.effects[4].attached = true;
                    GameScreen.effects[4].setBaseFrame(58, 57);
                    GameScreen.effects[4].attach(this);
                }
                break;

            // A pass from other to this actor. Play types 4, 3 and 2 use speeds 400, 400 and 350
            // and return without moving camera or effects; other plays use 260, and on play type 0
            // the camera and effects follow the receiver.
            case 1:
                other.world.releaseBallCarrier();
                if (world.playType == 4) {
                    GameScreen.playSound(5, false);
                    GameScreen.ball.passTo(other, this, 1, 400, 1, 1, 0, 40, -30);
                    return;
                }
                if (world.playType == 3) {
                    GameScreen.playSound(5, false);
                    GameScreen.ball.passTo(other, this, 1, 400, 1, 1, 0, 40, -30);
                    return;
                }
                if (world.playType == 2) {
                    GameScreen.playSound(5, false);
                    GameScreen.ball.passTo(other, this, 1, 350, 1, 1, 0, 40, -30);
                    GameScreen.ball.passTo(other, this, 1, 350, 1, 1, 0, 40, -30);
                    return;
                }
                GameScreen.ball.passTo(other, this, 1, 260, 1, 1, 0, 40, -30);
                if (world.side == 0) {
                    if (world.playType == 0) {
                        GameScreen.camera.attachTo(this, 0, -180);
                        GameScreen.effects[3].attached = true;
                        GameScreen.effects[3].setBaseFrame(48, 47);
                        GameScreen.effects[3].attach(this);
                        GameScreen.effects[9].attached = true;
                        GameScreen.effects[9].setFrame(1);
                        GameScreen.effects[9].attach(this);
                    }
                } else if (world.playType == 0) {
                    GameScreen.camera.attachTo(this, 0, 180);
                    GameScreen.effects[10].attached = true;
                    GameScreen.effects[10].setFrame(3);
                    GameScreen.effects[10].attach(this);
                    GameScreen.effects[4].attached = true;
                    GameScreen.effects[4].setBaseFrame(58, 57);
                    GameScreen.effects[4].attach(this);
                }
                return;

            // A catch: stats[12] of 0 freezes the speed. Camera and effects follow outside play
            // types 3 and 4, and role 0 then goes to 100 on side 1 or 9 on side 0.
            case 2:
                world.setBallCarrier(this);
                stats[12] = 0;
                GameScreen.ball.attach(this, true, 0, 40, 0);
                if (world.playType != 4 && world.playType != 3) {
                    if (world.side == 0) {
                        GameScreen.camera.attachTo(this, 0, -180);
                        if (world.playType == 0) {
                            GameScreen.effects[3].attached = true;
                            GameScreen.effects[3].setBaseFrame(48, 47);
                            GameScreen.effects[3].attach(this);
                            GameScreen.effects[9].attached = true;
                            GameScreen.effects[9].setFrame(1);
                            GameScreen.effects[9].attach(this);
                        }
                    } else {
                        GameScreen.camera.attachTo(this, 0, 180);
                        GameScreen.effects[10].attached = true;
                        GameScreen.effects[10].setFrame(3);
                        GameScreen.effects[10].attach(this);
                        GameScreen.effects[4].attached = true;
                        GameScreen.effects[4].setBaseFrame(58, 57);
                        GameScreen.effects[4].attach(this);
                    }
                }
                if (stats[0] == 0 && world.playType == 3) return;
                if (stats[0] == 0 && world.playType == 4) return;
                if (stats[0] == 0 && world.side == 1) {
                    setAction(100);
                    return;
                }
                if (stats[0] == 0 && world.side == 0) {
                    setAction(9);
                    return;
                }
                return;

            // A handoff or catch that starts the run: full reaction of both teams.
            case 3: {
                setShield(MathUtil.div(7, 10));
                world.setBallCarrier(this);
                setAnimWithDelay(0, (byte) 1);
                GameScreen.ball.attach(this, true, 0, 40, 0);
                if (world.side == 0) {
                    GameScreen.camera.attachTo(this, 0, -180);
                    GameScreen.effects[3].attached = true;
                    GameScreen.effects[3].setBaseFrame(48, 47);
                    GameScreen.effects[3].attach(this);
                    GameScreen.effects[9].attached = true;
                    GameScreen.effects[9].setFrame(1);
                    GameScreen.effects[9].attach(this);
                } else {
                    GameScreen.effects[10].attached = true;
                    GameScreen.effects[10].setFrame( 3);
                    GameScreen.effects[10].attach(this);
                    GameScreen.effects[4].attached = true;
                    GameScreen.effects[4].setBaseFrame(58, 57);
                    GameScreen.effects[4].attach(this);
                    GameScreen.camera.attachTo(this, 0, 180);
                }
                if (world.side == 1) world.opponent.autoSelectDefender();
                int r = 0;
                // For every other player on both teams the current state is saved. Roles 8 and
                // above only react when role 11 wins a roll against stats[5], attacking through
                // 254 if it is more in line vertically, else 260. Players with bit 1, or in states
                // 14 or 18, are skipped.
                for (int pass = 0; pass < 2; ++pass) {
                    Actor[] players = pass == 0 ? world.players : world.getOpponentPlayers();
                    for (int i = 0; i < 11; ++i) {
                        if (players[i] == this) continue;
                        players[i].nextState = players[i].state;
                        r = (GameScreen.random.nextInt() & 0x7fffffff) % 100 + 0;
                        if (players[i].stats[0] >= 8) {
                            if (r < players[i].stats[5] && players[i].stats[0] == 11) {
                                int dy = players[i].anchorY - this.anchorY;
                                if ((dy > 0 ? dy : -dy) > (players[i].anchorX - this.anchorX > 0 ? players[i].anchorX - this.anchorX : -(players[i].anchorX - this.anchorX))) {
                                    players[i].target = this;
                                    players[i].setAction(254);
                                } else {
                                    players[i].setAction(260);
                                }
                            }
                            continue;
                        }
                        if ((players[i].flags & 1) != 0 || players[i].state == 14 || players[i].state == 18) continue;
                        // Others wait a random 20 to 99 units and then enter their saved nextState
                        // through event 500 at priority 8500: role 0 turns toward the carrier for
                        // 49, the rest run at the carrier for 50.
                        r = (GameScreen.random.nextInt() & 0x7fffffff) % 80 + 20;
                        if (players[i].stats[0] == 0) {
                            players[i].nextState = 49;
                            players[i].setShield(MathUtil.div(1, 10));
                            players[i].setAnimWithDelay(32, (byte) 1);
                            players[i].setVelocityTowards(players[i].anchorX, players[i].anchorY, anchorX, anchorY);
                        } else {
                            players[i].nextState = 50;
                            if (players[i].state != 1010) {
                                players[i].moveTo(anchorX, anchorY);
                            }
                        }
                        players[i].offerPriority(r, (short) 8500);
                    }
                }
                return;
            }

            // Taking the ball with the camera centred on this actor; the run starts in state 31.
            case 4:
                world.setBallCarrier(this);
                setAnimWithDelay(0, (byte) 1);
                GameScreen.ball.attach(this, true, 0, 40, 0);
                GameScreen.camera.attachTo(this, 0, 0);
                if (world.side == 0) {
                    GameScreen.effects[3].attached = true;
                    GameScreen.effects[3].setBaseFrame(48, 47);
                    GameScreen.effects[3].attach(this);
                    GameScreen.effects[9].attached = true;
                    GameScreen.effects[9].setFrame(1);
                    GameScreen.effects[9].attach(this);
                } else {
                    GameScreen.effects[4].attached = true;
                    GameScreen.effects[4].setBaseFrame(58, 57);
                    GameScreen.effects[4].attach(this);
                    GameScreen.effects[10].attached = true;
                    GameScreen.effects[10].setFrame(3);
                    GameScreen.effects[10].attach(this);
                }
                setAction(31);
                return;

            // A caught ball: the key-player marks and their effects are cleared and the carrier
            // runs at the running fraction, turned forward. Play types 4, 3 and 2 hold the ball
            // lower (offset 8), type 5 moves only camera and effects, and other plays check for a
            // catch outside the field first.
            case 5:
                setShield(MathUtil.RUN_SPEED);
                reverseVelocityY();
                for (int i = 0; i < Team.keyPlayers.length; ++i) Team.keyPlayers[i] = null;
                GameScreen.effects[0].attached = false;
                GameScreen.effects[1].attached = false;
                GameScreen.effects[2].attached = false;
                world.setBallCarrier(this);
                setAnimWithDelay(0, (byte) 1);
                if (world.playType == 4) {
                    GameScreen.ball.attach(this, true, 0, 8, 0);
                } else if (world.playType == 3) {
                    GameScreen.ball.attach(this, true, 0, 8, 0);
                } else if (world.playType == 2) {
                    GameScreen.ball.attach(this, true, 0, 8, 0);
                    if (world.side == 0) {
                        GameScreen.camera.attachTo(this, 0, 0);
                        GameScreen.effects[3].attached = true;
                        GameScreen.effects[3].setBaseFrame(48, 47);
                        GameScreen.effects[3].attach(this);
                        GameScreen.effects[9].attached = true;
                        GameScreen.effects[9].setFrame(1);
                        GameScreen.effects[9].attach(this);
                    } else {
                        GameScreen.effects[10].attached = true;
                        GameScreen.effects[10].setFrame(3);
                        GameScreen.effects[10].attach(this);
                        GameScreen.effects[4].attached = true;
                        GameScreen.effects[4].setBaseFrame(58, 57);
                        GameScreen.effects[4].attach(this);
                        GameScreen.camera.attachTo(this, 0, 0);
                    }
                } else if (world.playType == 5) {
                    if (world.side == 0) {
                        GameScreen.camera.attachTo(this, 0, 0);
                        GameScreen.effects[3].attached = true;
                        GameScreen.effects[3].setBaseFrame(48, 47);
                        GameScreen.effects[3].attach(this);
                        GameScreen.effects[9].attached = true;
                        GameScreen.effects[9].setFrame(1);
                        GameScreen.effects[9].attach(this);
                    } else {
                        GameScreen.ball.attach(this, true, 0, 40, 0);
                        GameScreen.effects[10].attached = true;
                        GameScreen.effects[10].setFrame(3);
                        GameScreen.effects[10].attach(this);
                        GameScreen.effects[4].attached = true;
                        GameScreen.effects[4].setBaseFrame(58, 57);
                        GameScreen.effects[4].attach(this);
                        GameScreen.camera.attachTo(this, 0, 0);
                    }
                } else {
                    GameScreen.ball.attach(this, true, 0, 40, 0);
                    GameScreen.camera.attachTo(this, 0, 0);
                    // caught outside the field
                    if (anchorX >= 960 || anchorX <= -960 || (anchorY > 0 ? anchorY : -anchorY) >= 2160) {
                        GameScreen.setLabels("INCOMPLETE|PASS", "OUT OF BOUNDS");
                        world.releaseBallCarrier();
                        world.handleEvent(110, 1000, 0, null);
                        return;
                    }
                    if (world.side == 0) {
                        GameScreen.effects[3].attached = true;
                        GameScreen.effects[3].setBaseFrame(48, 47);
                        GameScreen.effects[3].attach(this);
                        GameScreen.effects[9].attached = true;
                        GameScreen.effects[9].setFrame(1);
                        GameScreen.effects[9].attach(this);
                    } else {
                        GameScreen.effects[4].attached = true;
                        GameScreen.effects[4].setBaseFrame(58, 57);
                        GameScreen.effects[4].attach(this);
                        GameScreen.effects[10].attached = true;
                        GameScreen.effects[10].setFrame(3);
                        GameScreen.effects[10].attach(this);
                    }
                }
                // Outside play type 5 all 11 opponents chase the catcher through 254, and this
                // team's roles 4 to 7 join 50.
                if (world.playType != 5) {
                    Actor[] opp = world.getOpponentPlayers();
                    for (int i = 0; i < 11; ++i) {
                        opp[i].target = this;
                        opp[i].setAction(254);
                    }
                    if (world.side == 1) world.opponent.autoSelectDefender();
                    Actor[] mine = world.players;
                    for (int i = 0; i < 11; ++i) {
                        if (mine[i].stats[0] < 4 || mine[i].stats[0] > 7) continue;
                        mine[i].setAction(50);
                    }
                }
                setAction(31);
                return;

            // All 11 players of this team, this one included, go to 610, and then this actor alone
            // switches to 31.
            case 10:
                world.setBallCarrier(this);
                setAnimWithDelay(0, (byte) 1);
                GameScreen.ball.attach(this, true, 0, 40, 0);
                if (world.side == 0) {
                    GameScreen.camera.attachTo(this, 0, 0);
                    GameScreen.effects[3].attached = true;
                    GameScreen.effects[3].setBaseFrame(48, 47);
                    GameScreen.effects[3].attach(this);
                    GameScreen.effects[9].attached = true;
                    GameScreen.effects[9].setFrame(1);
                    GameScreen.effects[9].attach(this);
                } else {
                    GameScreen.effects[10].attached = true;
                    GameScreen.effects[10].setFrame( 3);
                    GameScreen.effects[10].attach(this);
                    GameScreen.effects[4].attached = true;
                    GameScreen.effects[4].setBaseFrame(58, 57);
                    GameScreen.effects[4].attach(this);
                    GameScreen.camera.attachTo(this, 0, 0);
                }
                Actor[] allPlayers = world.players;
                for (int i = 0; i < 11; ++i) {
                    allPlayers[i].setAction(610);
                }
                setAction(31);
                return;

            // Clears the key-player marks and makes this actor the carrier without touching
            // animation or camera.
            case 11:
                for (int i = 0; i < Team.keyPlayers.length; ++i) Team.keyPlayers[i] = null;
                GameScreen.effects[0].attached = false;
                GameScreen.effects[1].attached = false;
                GameScreen.effects[2].attached = false;
                world.setBallCarrier(this);
                return;

            // A throw to target. A passer who is down gives up the throw instead.
            case 13:
                if ((flags & 0x80) > 0) {
                    target = null;
                    flags &= ~4;
                    return;
                }
                if (target != null) {
                    world.releaseBallCarrier();
                    // resolvePass fills rv[0] and rv[1], and these become the cross
                    // destination passed to ball.crossTo.
                    int[] rv = new int[2];
                    Team.resolvePass(this, target, rv);
                    GameScreen.ball.crossTo(target, this, rv[0], rv[1], 0, 20, -150);
                    // Jumps to the last waypoint, so the next finished leg ends the path.
                    cooldown = pathX.length - 1;
                    Actor[] opp = world.getOpponentPlayers();
                    // Defenders of role 14 or 13, and role 11 in 259, turn toward the ball after a
                    // delay. With r at or below stats[5] the delay is 300 plus 8 per point of
                    // difference up to 400, otherwise 300 plus 400 plus 9 per point up to 700.
                    // Example: stats[5] of 60 and r of 40 gives 460; r of 80 gives 880.
                    for (int i = 0; i < 11; ++i) {
                        if ((opp[i].stats[0] == 14 || opp[i].stats[0] == 13)
                                || ((opp[i].stats[0] == 11 && opp[i].state == 259))) {
                            opp[i].nextState = 265;
                            int r = (GameScreen.random.nextInt() & 0x7fffffff) % 100 + 0;
                            int delay = r <= opp[i].stats[5]
                                    ? 300 + (400 < 8 * Math.abs(r - opp[i].stats[5]) ? 400 : 8 * Math.abs(r - opp[i].stats[5]))
                                    : 300 + (700 < 400 + 9 * Math.abs(r - opp[i].stats[5]) ? 700 : 400 + 9 * Math.abs(r - opp[i].stats[5]));
                            opp[i].offerPriority(delay, (short) 8500);
                        }
                    }
                }
                setAction(120);
                return;

            // Runs to (value, extra) at the running fraction. On play type 0 it only does so when
            // the ball is in state 6 with power, and otherwise keeps its spot at a jog.
            case 14:
                setAnimWithDelay(0, (byte) 1);
                if (world.playType == 0) {
                    if (GameScreen.ball.state == 6 && GameScreen.ball.power != 0) {
                        moveTo(value, extra);
                        setShield(MathUtil.RUN_SPEED);
                    } else {
                        setShield(MathUtil.JOG_SPEED);
                    }
                } else {
                    moveTo(value, extra);
                    setShield(MathUtil.RUN_SPEED);
                }
                setAction(15);
                return;

            // No collisions in the dead-ball states or while either player is down.
            case 15: // collision with another player
                if (state == 2050 || state == 2000) return;
                if (state == 2100 || state == 4000 || state == 190) return;
                if (other.state == 2050 || other.state == 2000 || other.state == 2100) return;
                if (other.state == 4000 || other.state == 190) return;
                if ((flags & 0x80) > 0) return;
                if ((other.flags & 0x80) > 0) return;
                // An opponent with bit 1 on either side starts a fight in state 1000 for both.
                if ((flags & 1) > 0 && world.side != other.world.side) {
                    target = other;
                    setAction(1000);
                    other.setAction(1000);
                    return;
                }
                if ((other.flags & 1) > 0 && world.side != other.world.side) {
                    other.target = this;
                    other.setAction(1000);
                    setAction(1000);
                    return;
                }
                // Blocks: when the lower role of the two is below 4, a head-on meeting (velocity
                // dot product under -1/2) starts a block on the offense player. When it is 4 or
                // more, the lower-role player's route kind 2, 8 or 11 with a dot product under 1/2
                // starts one.
                if (world.side != other.world.side && state != 1010 && other.state != 1010) {
                    if (state != 655 && state != 555 && world.playType != 5) {
                        byte kind = stats[0] < other.getKind() ? stats[0] : other.getKind();
                        if (kind < 4) {
                            if (MathUtil.mul(velX, other.velX)
                                    + MathUtil.mul(velY, other.velY)
                                    < -MathUtil.div(1, 2)) {
                                if (stats[0] <= 7 && world.offense == 1) {
                                    target = other;
                                    setAction(1010);
                                } else {
                                    other.target = this;
                                    other.setAction(1010);
                                }
                                return;
                            }
                        } else {
                            Actor ref = stats[0] < other.getKind() ? this : other;
                            if (ref.stats[11] == 2 || ref.stats[11] == 8 || ref.stats[11] == 11) {
                                if (MathUtil.mul(velX, other.velX)
                                        + MathUtil.mul(velY, other.velY)
                                        < MathUtil.div(1, 2)) {
                                    if (stats[0] <= 7) {
                                        target = other;
                                    } else {
                                        other.target = this;
                                    }
                                    setAction(1010);
                                    return;
                                }
                            }
                        }
                    }
                } else if ((flags & 1) > 0 && other.getKind() < 4) {
                    return;
                }
                // Pushes apart along the axis where this actor moves more: each position is
                // projected 19 units ahead, and each actor moves half the gap, this one along its
                // own velocity and the other against it.
                int absVelX = velX > 0 ? velX : -velX;
                int absVelY = velY > 0 ? velY : -velY;
                if (absVelX > absVelY) {
                    int move1 = MathUtil.toInt(MathUtil.mul(velX, MathUtil.toFixed(19)));
                    int move2 = MathUtil.toInt(MathUtil.mul(other.velX, MathUtil.toFixed(19)));
                    int aabsX = anchorX + move1 - other.anchorX + move2 > 0 ? anchorX + move1 - other.anchorX + move2 : -(anchorX + move1 - other.anchorX + move2);
                    anchorX += MathUtil.toInt(MathUtil.mul(MathUtil.toFixed(aabsX >> 1), velX));
                    other.anchorX += MathUtil.toInt(MathUtil.mul(MathUtil.toFixed(aabsX >> 1), -velX));
                } else {
                    int move1 = MathUtil.toInt(MathUtil.mul(velY, MathUtil.toFixed(19)));
                    int move2 = MathUtil.toInt(MathUtil.mul(other.velY, MathUtil.toFixed(19)));
                    int aabsY = anchorY + move1 - other.anchorY + move2 > 0 ? anchorY + move1 - other.anchorY + move2 : -(anchorY + move1 - other.anchorY + move2);
                    anchorY += MathUtil.toInt(MathUtil.mul(MathUtil.toFixed(aabsY >> 1), velY));
                    other.anchorY += MathUtil.toInt(MathUtil.mul(MathUtil.toFixed(aabsY >> 1), -velY));
                }
                // Returns when this actor has bit 1 and the two are on different sides; otherwise
                // the sidestep below may still run.
                if ((flags & 1) != 0 && ((flags & 1) <= 0 || world.side != other.world.side)) return;
                int angleVal = MathUtil.mul(velX, other.velX)
                        + MathUtil.mul(velY, other.velY);
                // When the two move toward each other (angleVal2 above zero), this actor saves its
                // state, turns its heading a quarter turn, and enters 1050 with a 400-unit timer
                // at priority 8000, after which event 500 restores the saved state.
                if ((flags & 1) > 0 || (world.side == other.world.side && angleVal < 0)
                        || world.side != other.world.side) {
                    int angleVal2 = MathUtil.mul(velX, -other.velX)
                            + MathUtil.mul(velY, -other.velY);
                    if (angleVal2 > 0) {
                        if (state != 1050) nextState = state;
                        int dir = MathUtil.angleOf(velX, velY);
                        int dirOff = dir - MathUtil.QUARTER_TURN;
                        velX = MathUtil.cos(dirOff);
                        velY = MathUtil.sin(dirOff);
                        clampVelocity();
                        offerPriority(400, (short) 8000);
                        setAction(1050);
                    }
                }
                return;

            // A tackle: this actor brings target down. target must be set, as its flags are
            // written below.
            case 18:
                GameScreen.effects[0].attach(null);
                GameScreen.effects[1].attach(null);
                GameScreen.effects[2].attach(null);
                GameScreen.effects[3].attach(null);
                GameScreen.effects[9].attach(null);
                GameScreen.effects[4].attach(null);
                GameScreen.effects[10].attach(null);
                GameScreen.effects[5].attach(null);
                GameScreen.effects[6].attach(null);
                GameScreen.effects[7].attach(null);
                GameScreen.effects[8].attach(null);
                GameScreen.effects[0].attached = false;
                GameScreen.effects[1].attached = false;
                GameScreen.effects[2].attached = false;
                GameScreen.effects[4].attached = false;
                GameScreen.effects[10].attached = false;
                GameScreen.effects[5].attached = false;
                GameScreen.effects[6].attached = false;
                GameScreen.effects[7].attached = false;
                GameScreen.effects[8].attached = false;
                GameScreen.effects[3].attached = false;
                GameScreen.effects[9].attached = false;

                // inside the end zone the facing points to
                if (world.deadBall && Team.playCount != Team.snapPlayCount) {
                    if ((world.getFacing() == 1 && anchorY > 1800 && anchorY < 2160 && anchorX > -960 && anchorX < 960)
                            || (world.getFacing() == -1 && anchorY < -1800 && anchorY > -2160 && anchorX > -960 && anchorX < 960)) {
                        if (state != 2050 && state != 2100) {
                            world.handleEvent(620, 0, 0, null);
                            Team.lastPlayCount = Team.playCount;
                            world.deadBall = false;
                        }
                    }
                } else if (!world.deadBall) {
                    if ((world.getFacing() == 1 && anchorY > 1800 && anchorY < 2160 && anchorX > -960 && anchorX < 960)
                            || (world.getFacing() == -1 && anchorY < -1800 && anchorY > -2160 && anchorX > -960 && anchorX < 960)) {
                        if (state != 2050 && state != 2100) {
                            world.handleEvent(1600, 0, 0, this);
                            return;
                        }
                    }
                }

                // Both are marked down. An early tackle (hitCount of 1 or less) picks 225 or 233
                // at random for this actor and 217 for the target; later ones use 209 and 201.
                flags |= 128;
                target.flags |= 128;

                if (hitCount <= 1) {
                    if ((GameScreen.random.nextInt() & 0x7fffffff) % 2 == 0) setAnimWithDelay(225, (byte) 0);
                    else setAnimWithDelay(233, (byte) 0);
                    GameScreen.playSound(11, false);
                    target.setAnimWithDelay(217, (byte) 0);
                } else {
                    GameScreen.playSound(11, false);
                    setAnimWithDelay(209, (byte) 0);
                    target.setAnimWithDelay(201, (byte) 0);
                }
                // setAction(4000) saves the old state into nextState, and the lines after
                // overwrite it with 4000, so nothing resumes from the saved state.
                setAction(4000);
                state = 4000;
                nextState = 4000;
                target.setAction(4000);
                target.state = 4000;
                target.nextState = 4000;
                velX += target.velX * 2;
                velY += target.velY * 2;
                clampVelocity();
                Actor[] teams = world.players;
                Actor[] opp = world.getOpponentPlayers();
                // Every player of both teams stops and freezes in 4000; players not down get the
                // standing animation 24.
                for (int i = 0; i < 11; ++i) {
                    Actor actor = teams[i];
                    if (actor != this) {
                        if ((actor.flags & 128) == 0) actor.setAnimWithDelay(24, (byte) 0);
                        else setAnimWithDelay(201, (byte) 0);
                    }
                    actor.updateAnimState(false);
                    actor.clearAction();
                    actor.setShield(0);
                    actor.setAction(4000);
                    actor.state = 4000;
                    actor.nextState = 4000;
                    actor = opp[i];
                    if (actor != target) {
                        if ((actor.flags & 128) == 0) actor.setAnimWithDelay(24, (byte) 0);
                        else setAnimWithDelay(201, (byte) 0);
                    }
                    actor.updateAnimState(false);
                    actor.clearAction();
                    actor.setShield(0);
                    actor.setAction(4000);
                    actor.state = 4000;
                    actor.nextState = 4000;
                }
                // Entering 190 ends the play: applyStateOne sets playEnded and arms the final
                // timer at priority 32767.
                setAction(190);
                return;

            // End of a path leg. Ignored during fights and blocks; the carrier (bit 1) decides by
            // its role and by the line of scrimmage, others by state.
            case 30:
                if (state == 1000 || state == 1010) return;
                if ((flags & 1) > 0) {
                    if (stats[0] == 0) {
                        if (state != 100 && world.side != 1) {
                            if (world.isBehind(this.anchorY, Team.lineOfScrimmage)) setAction(31);
                            else setAction(49);
                        } else {
                            if (world.isBehind(this.anchorY, Team.lineOfScrimmage)) setAction(31);
                            else setAction(101);
                        }
                    } else {
                        setAction(31);
                    }
                    return;
                }
                // 10000 stops; 9 takes over the carrier's heading and on side 1 goes to 100; 14
                // goes to 32, or to 50 when no one holds the ball and 0x20 is clear; 17 and 18 go
                // to 8; 26 picks by play type; 255 stops and waits in 259; 258 goes to 262; 260
                // snaps to the target's x; 506 attacks the carrier; other states go to 49.
                switch (state) {
                    case 10000:
                        clearAction();
                        setAnimWithDelay(24, (byte) 1);
                        return;
                    case 9:
                        if (carrier != null && carrier != this) {
                            velX = carrier.velX;
                            velY = carrier.velY;
                            clampVelocity();
                        }
                        if (world.side == 1) setAction(100);
                        return;
                    case 14:
                        if ((flags & 32) > 0) {
                            flags &= ~32;
                            setAction(32);
                        } else if (world.ballCarrier == null) {
                            setAction(50);
                        } else {
                            setAction(32);
                        }
                        return;
                    case 15:
                        return;
                    case 17:
                        setAction(8);
                        return;
                    case 18:
                        setAction(8);
                        return;
                    case 26:
                        if (world.playType == 5) {
                            if (stats[0] == 16 && world.side == 0) setAction(285);
                            else setAction(610);
                        } else {
                            setAction(50);
                        }
                        return;
                    case 220:
                        if (world.playType == 5) setAction(260);
                        return;
                    case 255:
                        this.setEnergy(MathUtil.div(1, 10));
                        this.setAnimWithDelay(32, (byte) 1);
                        setAction(259);
                        return;
                    case 258:
                        setAction(262);
                        return;
                    case 260:
                        if (target != null) {
                            anchorX = target.anchorX;
                            clearAction();
                            setAnimWithDelay(72, (byte) 1);
                        }
                        return;
                    case 506:
                        if (stats[0] == 16) setAction(285);
                        else if (carrier != null) {
                            target = carrier;
                            setAction(260);
                        }
                        return;
                    default:
                        setAction(49);
                        return;
                }

            // Steering of the controlled player. It first attaches effects 3 and 9 and enters 285.
            // value is a direction code: 1 along the facing, 4 against it, 2 toward +x, 8 toward
            // -x, and 3, 6, 9 and 12 the diagonals between them.
            case 49:
                {
                    int s;
                    int dirX;
                    int dirY;
                    int systep = 0;
                    int pvdx = 0;
                    GameScreen.effects[3].setBaseFrame(48, 47);
                    GameScreen.effects[3].attach(this);
                    GameScreen.effects[9].setFrame(2);
                    GameScreen.effects[9].attach(this);

                    GameScreen.effects[3].attached = true;
                    GameScreen.effects[3].setFrame(47);
                    GameScreen.effects[3].attach(this);
                    GameScreen.effects[9].attached = true;
                    GameScreen.effects[9].setFrame(2);
                    GameScreen.effects[9].attach(this);
                    if (state != 285) setAction(285);

                    // steer towards the pressed direction
                    switch (value) {
                        // While moving, a press adds a quarter unit along the pressed direction;
                        // when standing it sets the direction outright, and a press against the
                        // current heading (negative dot) snaps to it. Diagonals add a further half
                        // unit when reversing. The heading is then normalized by clampVelocity.
                        case 1:
                            dirX = 0;
                            dirY = MathUtil.toFixed(world.getFacing());
                            s = MathUtil.mul(dirX, velX) + MathUtil.mul(dirY, velY);
                            if (cooldown2 > 0) {
                                velY += MathUtil.div(world.getFacing(), 4);
                            } else {
                                velY = MathUtil.toFixed(world.getFacing());
                            }
                            if (s < 0) {
                                velY = MathUtil.toFixed(world.getFacing());
                            }
                            clampVelocity();
                            break;
                        case 2:
                            dirX = MathUtil.toFixed(1);
                            dirY = 0;
                            s = MathUtil.mul(dirX, velX) + MathUtil.mul(dirY, velY);
                            if (cooldown2 > 0) {
                                velX += MathUtil.div(1, 4);
                            } else {
                                velX = MathUtil.toFixed(1);
                            }
                            if (s < 0) {
                                velX = MathUtil.toFixed(1);
                            }
                            clampVelocity();
                            break;
                        case 3:
                            dirX = MathUtil.toFixed(1);
                            dirY = MathUtil.toFixed(world.getFacing());
                            int dpdx = MathUtil.mul(dirX, velX) + MathUtil.mul(dirY, velY);
                            if (cooldown2 > 0) {
                                velX += MathUtil.div(1, 4);
                                velY += MathUtil.div(world.getFacing(), 4);
                            } else {
                                velX = MathUtil.toFixed(1);
                                velY = MathUtil.toFixed(world.getFacing());
                            }
                            if (dpdx < 0) {
                                velX += MathUtil.div(1, 2);
                                velY += MathUtil.div(world.getFacing(), 2);
                            }
                            clampVelocity();
                            break;
                        case 4:
                            s = 0;
                            dirX = 0;
                            dirY = MathUtil.toFixed(-world.getFacing());
                            s = MathUtil.mul(dirX, velX) + MathUtil.mul(dirY, velY);
                            if (cooldown2 > 0) {
                                velY += MathUtil.div(-world.getFacing(), 4);
                            } else {
                                velY = MathUtil.toFixed(-world.getFacing());
                            }
                            if (s < 0) {
                                velY = MathUtil.toFixed(-world.getFacing());
                            }
                            clampVelocity();
                            break;
                        case 6:
                            dirX = MathUtil.toFixed(1);
                            dirY = MathUtil.toFixed(-world.getFacing());
                            pvdx = MathUtil.mul(dirX, velX) + MathUtil.mul(dirY, velY);
                            if (cooldown2 > 0) {
                                velX += MathUtil.div(1, 4);
                                velY += MathUtil.div(-world.getFacing(), 4);
                            } else {
                                velX = MathUtil.toFixed(1);
                                velY = MathUtil.toFixed(-world.getFacing());
                            }
                            if (pvdx < 0) {
                                velX += MathUtil.div(1, 2);
                                velY += MathUtil.div(-world.getFacing(), 2);
                            }
                            clampVelocity();
                            break;
                        case 8:
                            dirX = MathUtil.toFixed(-1);
                            pvdx = 0;
                            dirY = 0;
                            s = MathUtil.mul(dirX, velX) + MathUtil.mul(dirY, velY);
                            if (cooldown2 > 0) {
                                velX += MathUtil.div(-1, 4);
                            } else {
                                velX = MathUtil.toFixed(-1);
                            }
                            if (s < 0) {
                                velX = MathUtil.toFixed(-1);
                            }
                            clampVelocity();
                            break;
                        case 9:
                            dirX = MathUtil.toFixed(-1);
                            dirY = MathUtil.toFixed(world.getFacing());
                            pvdx = MathUtil.mul(dirX, velX) + MathUtil.mul(dirY, velY);
                            if (cooldown2 > 0) {
                                velX += MathUtil.div(-1, 4);
                                velY += MathUtil.div(world.getFacing(), 4);
                            } else {
                                velX = MathUtil.toFixed(-1);
                                velY = MathUtil.toFixed(world.getFacing());
                            }
                            if (pvdx < 0) {
                                velX += MathUtil.div(-1, 2);
                                velY += MathUtil.div(world.getFacing(), 2);
                            }
                            clampVelocity();
                            break;
                        case 12:
                            dirX = MathUtil.toFixed(-1);
                            dirY = MathUtil.toFixed(-world.getFacing());
                            pvdx = MathUtil.mul(dirX, velX) + MathUtil.mul(dirY, velY);
                            if (cooldown2 > 0) {
                                velX += MathUtil.div(-1, 4);
                                velY += MathUtil.div(-world.getFacing(), 4);
                            } else {
                                velX = MathUtil.toFixed(-1);
                                velY = MathUtil.toFixed(-world.getFacing());
                            }
                            if (pvdx < 0) {
                                velX += MathUtil.div(-1, 2);
                                velY += MathUtil.div(-world.getFacing(), 2);
                            }
                            clampVelocity();
                            break;
                        default:
                            break;
                    }
                    // Only on defense and with someone holding the ball: a half-unit pull toward
                    // the carrier once the carrier has crossed the line (bit 4096), otherwise
                    // toward this actor's next waypoint. No pull is added when the actor moves
                    // away from that point.
                    if (world.offense == 1) return;
                    if (carrier == null) return;
                    if ((carrier.flags & 4096) != 0) {
                        // pull towards the ball carrier
                        dirX = MathUtil.toFixed(carrier.anchorX - anchorX);
                        dirY = MathUtil.toFixed(carrier.anchorY - anchorY);
                        int patternLen = MathUtil.length(dirX, dirY);
                        if (patternLen == 0) {
                            new Exception().printStackTrace();
                            dirX = 0;
                            dirY = MathUtil.toFixed(-1);
                        } else {
                            dirX = MathUtil.div(dirX, patternLen);
                            dirY = MathUtil.div(dirY, patternLen);
                        }
                        if ((MathUtil.mul(dirX, velX) + MathUtil.mul(dirY, velY)) < 0) return;
                        int v4x = dirX >> 1;
                        int v4y = dirY >> 1;
                        velX += v4x;
                        velY += v4y;
                        clampVelocity();
                    } else {
                        // pull towards the next path point
                        if (cooldown >= pathX.length) return;
                        dirX = MathUtil.toFixed(pathX[cooldown] - anchorX);
                        dirY = MathUtil.toFixed(pathY[cooldown] - anchorY);
                        int dist = MathUtil.length(dirX, dirY);
                        if (dist == 0) {
                            new Exception().printStackTrace();
                            dirX = 0;
                            dirY = MathUtil.toFixed(-1);
                        } else {
                            dirX = MathUtil.div(dirX, dist);
                            dirY = MathUtil.div(dirY, dist);
                        }
                        if ((MathUtil.mul(dirX, velX) + MathUtil.mul(dirY, velY)) < 0) return;
                        int v6x = dirX >> 1;
                        int v6y = dirY >> 1;
                        velX += v6x;
                        velY += v6y;
                        clampVelocity();
                    }
                    return;
                }

            // Direction input for a free-running player. The inner test covers every value on its
            // own, so the event is ignored in any state above 199.
            case 50:
                {
                    int dirX;
                    int dirY;
                    if (state > 199 && (state >= 602 || state <= 640)) return;
                    if (world.playType == 5) {
                        GameScreen.camera.attachTo(this, 0, -288);
                    } else if (anchorY > Team.lineOfScrimmage) {
                        GameScreen.camera.attachTo(this, 0, -180);
                    } else {
                        GameScreen.camera.attachTo(this, 0, 0);
                    }
                    GameScreen.effects[3].attached = true;
                    GameScreen.effects[3].setFrame(47);
                    GameScreen.effects[3].attach(this);
                    GameScreen.effects[9].attached = true;
                    GameScreen.effects[9].setFrame(1);
                    GameScreen.effects[9].attach(this);
                    int pvdx = 0;
                    int s = 0;
                    // With no input role 0 stops the looping of its sequence; with input the
                    // sequence loops again at the end.
                    if (value == 0) {
                        if (stats[0] == 0) setLayerFlag(this.cellRow, this.cellCol, false);
                        return;
                    }
                    switch (value) {
                        case 1:
                            dirX = 0;
                            dirY = MathUtil.toFixed(world.getFacing());
                            s = MathUtil.mul(dirX, velX) + MathUtil.mul(dirY, velY);
                            // Standing, or pressing against the heading, sets the direction
                            // outright; otherwise a quarter unit is added.
                            if (cooldown2 == 0 || s < 0) {
                                velY = MathUtil.toFixed(world.getFacing());
                            } else {
                                velY += MathUtil.div(world.getFacing(), 4);
                            }
                            clampVelocity();
                            break;
                        case 2:
                            dirX = MathUtil.toFixed(1);
                            dirY = 0;
                            pvdx = MathUtil.mul(dirX, velX) + MathUtil.mul(dirY, velY);
                            if (cooldown2 == 0 || pvdx < 0) {
                                velX = MathUtil.toFixed(1);
                            } else {
                                velX += MathUtil.div(1, 4);
                            }
                            clampVelocity();
                            break;
                        case 3:
                            dirX = MathUtil.toFixed(1);
                            dirY = MathUtil.toFixed(world.getFacing());
                            pvdx = MathUtil.mul(dirX, velX) + MathUtil.mul(dirY, velY);
                            if (cooldown2 == 0 || pvdx < 0) {
                                velX = MathUtil.toFixed(1);
                                velY = MathUtil.toFixed(world.getFacing());
                            } else {
                                velX += MathUtil.div(1, 4);
                                velY += MathUtil.div(world.getFacing(), 4);
                            }
                            clampVelocity();
                            break;
                        case 4:
                            s = 0;
                            dirX = 0;
                            dirY = MathUtil.toFixed(-world.getFacing());
                            s = MathUtil.mul(dirX, velX) + MathUtil.mul(dirY, velY);
                            if (cooldown2 == 0 || s < 0) {
                                velY = MathUtil.toFixed(-world.getFacing());
                            } else {
                                velY += MathUtil.div(-world.getFacing(), 4);
                            }
                            clampVelocity();
                            break;
                        case 6:
                            dirX = MathUtil.toFixed(1);
                            dirY = MathUtil.toFixed(-world.getFacing());
                            pvdx = MathUtil.mul(dirX, velX) + MathUtil.mul(dirY, velY);
                            if (cooldown2 == 0 || pvdx < 0) {
                                velX = MathUtil.toFixed(1);
                                velY = MathUtil.toFixed(-world.getFacing());
                            } else {
                                velX += MathUtil.div(1, 4);
                                velY += MathUtil.div(-world.getFacing(), 4);
                            }
                            clampVelocity();
                            break;
                        case 8:
                            pvdx = 0;
                            dirX = MathUtil.toFixed(-1);
                            dirY = 0;
                            pvdx = MathUtil.mul(dirX, velX) + MathUtil.mul(dirY, velY);
                            if (cooldown2 == 0 || pvdx < 0) {
                                velX = MathUtil.toFixed(-1);
                            } else {
                                velX += MathUtil.div(-1, 4);
                            }
                            clampVelocity();
                            break;
                        case 9:
                            dirX = MathUtil.toFixed(-1);
                            dirY = MathUtil.toFixed(world.getFacing());
                            pvdx = MathUtil.mul(dirX, velX) + MathUtil.mul(dirY, velY);
                            if (cooldown2 == 0 || pvdx < 0) {
                                velX = MathUtil.toFixed(-1);
                                velY = MathUtil.toFixed(world.getFacing());
                            } else {
                                velX += MathUtil.div(-1, 4);
                                velY += MathUtil.div(world.getFacing(), 4);
                            }
                            clampVelocity();
                            break;
                        case 12:
                            dirX = MathUtil.toFixed(-1);
                            dirY = MathUtil.toFixed(-world.getFacing());
                            pvdx = MathUtil.mul(dirX, velX) + MathUtil.mul(dirY, velY);
                            if (cooldown2 == 0 || pvdx < 0) {
                                velX = MathUtil.toFixed(-1);
                                velY = MathUtil.toFixed(-world.getFacing());
                            } else {
                                velX += MathUtil.div(-1, 4);
                                velY += MathUtil.div(-world.getFacing(), 4);
                            }
                            clampVelocity();
                            break;
                        default:
                            break;
                    }
                    if (state != 25) setAction(25);
                    if (stats[0] == 0) setLayerFlag(this.cellRow, this.cellCol, true);
                    return;
                }

            case 51:
                if (state > 399 || (flags & 128) > 0) return;
                return;

            case 75:
                {
                    // The reaction delay from a roll against stats[5]: at or below it, 7 per point
                    // of difference up to 500; above it, 600 plus 7 per point up to 1300. Example:
                    // stats[5] of 70 gives 140 for r 50 and 740 for r 90.
                    int r = (GameScreen.random.nextInt() & 0x7fffffff) % 100 + 0;
                    int delay2 = r <= stats[5]
                            ? (500 < 7 * Math.abs(r - stats[5]) ? 500 : 7 * Math.abs(r - stats[5]))
                            : (1300 < 7 * Math.abs(r - stats[5]) + 600 ? 1300 : 7 * Math.abs(r - stats[5]) + 600);
                    // Roles 8 and above react at once and need a carrier to exist: within 360 in y
                    // they chase it through 254, farther they go to 260. Others not blocking wait
                    // the delay and then enter 50.
                    if (stats[0] >= 8) {
                        Actor bc29 = world.getBallCarrier();
                        if ((bc29.anchorY - anchorY > 0 ? bc29.anchorY - anchorY : -(bc29.anchorY - anchorY)) < 360) {
                            target = bc29;
                            setAction(254);
                        } else {
                            setAction(260);
                        }
                    } else if (state != 1010) {
                        offerPriority(delay2, (short) 8500);
                        nextState = 50;
                    }
                    if ((flags & 8192) == 0) {
                        flags |= 64;
                    }
                    return;
                }

            // Chases the carrier through 254 unless in 220 or no one holds the ball; the delay
            // computed here is not applied.
            case 80:
                {
                    int r = (GameScreen.random.nextInt() & 0x7fffffff) % 100 + 0;
                    int delay3 = r <= stats[5]
                            ? (500 < 7 * Math.abs(r - stats[5]) ? 500 : 7 * Math.abs(r - stats[5]))
                            : (1300 < 7 * Math.abs(r - stats[5]) + 600 ? 1300 : 7 * Math.abs(r - stats[5]) + 600);
                    Actor bc3 = world.getBallCarrier();
                    if (state == 220) return;
                    if (bc3 == null) return;
                    target = bc3;
                    setAction(254);
                    return;
                }

            case 200:
                world.setBallCarrier(this);
                // state and nextState are forced to 31 after the event, whatever setAction(31) set
                // them to.
                setAction(31);
                nextState = 31;
                state = 31;
                velX = 0;
                velY = MathUtil.toFixed(world.getFacing());
                setShield(MathUtil.RUN_SPEED);
                setAnimWithDelay(0, (byte) 1);
                updateAnimState(true);
                GameScreen.effects[0].attached = false;
                GameScreen.effects[1].attached = false;
                GameScreen.effects[2].attached = false;
                GameScreen.ball.attach(this, true, 0, 40, 0);
                GameScreen.camera.attachTo(this, 0, 0);
                if (world.side == 0) {
                    GameScreen.effects[3].attached = true;
                    GameScreen.effects[3].setBaseFrame(48, 47);
                    GameScreen.effects[3].attach(this);
                    GameScreen.effects[9].attached = true;
                    GameScreen.effects[9].setFrame(1);
                    GameScreen.effects[9].attach(this);
                } else {
                    GameScreen.effects[4].attached = true;
                    GameScreen.effects[4].setBaseFrame(58, 57);
                    GameScreen.effects[4].attach(this);
                    GameScreen.effects[10].attached = true;
                    GameScreen.effects[10].setFrame( 3);
                    GameScreen.effects[10].attach(this);
                }
                return;

            case 500: // timed action chosen by animShorts[6]
                {
                    boolean callHere = true;
                    // Dispatches on the priority stored by offerPriority, which tells what the
                    // timer was armed for.
                    switch (animShorts[6]) {
                        // A sidestep ends: the saved state returns, unless offense is 5 or more.
                        case 8000:
                            if (state == 2050 || state == 2000 || state == 2100) return;
                            if (state == 4000 || state == 190) return;
                            if (world.offense >= 5) break;
                            setAction(nextState);
                            nextState = 0;
                            break;
                        // A delayed reaction fires. Defenders sent to 265 first aim at the ball's
                        // landing point, 36, 108 or 180 units short of it for roles 14, 11 and the
                        // rest. Other players enter nextState at a jogging fraction once someone
                        // holds the ball.
                        case 8500:
                            if (state == 2050 || state == 2000 || state == 2100) return;
                            if (state == 4000 || state == 190) return;
                            if (state == 1010) return;
                            if (state == 220) return;
                            if (nextState == 265) {
                                int ty = GameScreen.ball.targetY;
                                if (stats[0] == 14) ty += -world.getFacing() * 36;
                                else if (stats[0] == 11) ty += -world.getFacing() * 108;
                                else ty += -world.getFacing() * 180;
                                moveTo(GameScreen.ball.targetX, ty);
                                setAction(nextState);
                            } else {
                                target = world.getBallCarrier();
                                if (target == null) {
                                    offerPriority(400, (short) 8500);
                                } else {
                                    setEnergy(MathUtil.JOG_SPEED);
                                    setAction(nextState);
                                    nextState = -1;
                                }
                            }
                            break;
                        case 9000:
                            if (state == 2050 || state == 2000 || state == 2100) return;
                            if (state == 4000 || state == 190) return;
                            if (world.side == 0) setAction(25);
                            else setAction(31);
                            break;
                        // Not once this actor is past the line of scrimmage. The key player with
                        // no opponent within 180 wins at once, else the one whose closest opponent
                        // is nearest; the team gets event 13 with its index plus 1, which is 0
                        // when no key player is set.
                        case 9500:
                            if (state == 2050 || state == 2000 || state == 2100) return;
                            if (state == 4000 || state == 190) return;
                            if (world.isBehind(this.anchorY, Team.lineOfScrimmage)) return;
                            int distSq = Integer.MAX_VALUE;
                            int bestIdx = -1;
                            Object important = null;
                            // pick the key player with no one near, else the one whose nearest actor is closest
                            for (int i = 0; i < Team.keyPlayers.length; ++i) {
                                if (Team.keyPlayers[i] == null) continue;
                                Anchor closest = Team.keyPlayers[i].world.findClosestOpponentInRange(Team.keyPlayers[i].anchorX,
                                        Team.keyPlayers[i].anchorY, 180, 0, 0);
                                if (closest == null) {
                                    bestIdx = i;
                                    break;
                                }
                                int dx = Team.keyPlayers[i].anchorX - closest.anchorX;
                                int dy = Team.keyPlayers[i].anchorY - closest.anchorY;
                                int d = dx * dx + dy * dy;
                                if (d < distSq) {
                                    distSq = d;
                                    bestIdx = i;
                                }
                            }
                            world.handleEvent(13, bestIdx + 1, 0, null);
                            break;
                        // Getting up, first step: animation 177 and a new timer of 1000 at
                        // priority 10500. callHere false keeps the reset below from wiping that
                        // new timer.
                        case 10000:
                            setAnimWithDelay(177, (byte) 0);
                            offerPriority(1000, (short) 10500);
                            callHere = false;
                            break;
                        // Getting up, second step: strength restored from stats[9], flags, fights
                        // and target cleared. On offense it runs away from the carrier, or from
                        // the ball, in state 8; on defense it faces the carrier and joins 262, or
                        // 260 without a carrier.
                        case 10500:
                            setShield(MathUtil.div(1, 10));
                            updateAnimState(true);
                            stats[4] = stats[9];
                            flags = 0;
                            hitCount = 0;
                            target = null;
                            if (state == 2050 || state == 2000 || state == 2100) return;
                            if (state == 4000 || state == 190) return;
                            if (world.offense == 1) {
                                if (carrier != null) setVelocityTowards(carrier.anchorX, carrier.anchorY, anchorX, anchorY);
                                else setVelocityTowards(GameScreen.ball.anchorX, GameScreen.ball.anchorY, anchorX, anchorY);
                                setShield(MathUtil.ONE);
                                updateAnimState(true);
                                setAction(8);
                                state = 8;
                                nextState = 8;
                            } else {
                                setShield(MathUtil.ONE);
                                updateAnimState(true);
                                target = carrier;
                                if (carrier != null) setVelocityTowards(anchorX, anchorY, carrier.anchorX, carrier.anchorY);
                                else setVelocityTowards(anchorX, anchorY, GameScreen.ball.anchorX, GameScreen.ball.anchorY);
                                if (target != null) {
                                    setAnimWithDelay(0, (byte) 1);
                                    setAction(262);
                                    state = 262;
                                    nextState = 262;
                                } else {
                                    setAction(260);
                                    state = 260;
                                    nextState = 260;
                                }
                            }
                            break;
                        // Hands the timer event to the team as event 1500 and keeps the timer
                        // fields as they are.
                        case 11000:
                            world.handleEvent(1500, 1500, 0, this);
                            callHere = false;
                            break;
                        case 11500:
                            if (world.offense == 1) world.handleEvent(110, 1500, 0, null);
                            else world.opponent.handleEvent(110, 1500, 0, null);
                            break;
                        // End of play timer armed by state 190: event 1600 when still in 2050 or
                        // 2100, else event 110 with 4000.
                        case 32767:
                            if (state == 2050 || state == 2100) {
                                world.handleEvent(1600, 0, 0, this);
                                return;
                            }
                            world.handleEvent(110, 4000, 0, null);
                            break;
                    }
                    // The fired timer is cleared so offerPriority will accept a new one of any
                    // priority.
                    if (callHere) {
                        minDist = Integer.MAX_VALUE;
                        animShorts[6] = -32768;
                    }
                    return;
                }
        }
    }
	
	/**
	 * Mirrors the actor left to right: every pathX entry and anchorX change sign, while velocity
	 * and y stay as they were.
	 */
	public final void reverseVelocity()
	{
		int i;
		for(i = 0; i < this.pathX.length; i++)
		{
			final short[] array = this.pathX;
			final int n = i;
			array[n] *= -1;
		}
		this.anchorX *= -1;
	}

	/**
	 * Velocity becomes the unit vector from (fromX, fromY) toward (toX, toY), each component
	 * clamped to ±ONE; equal points leave the unscaled difference.
	 */
	public final void setVelocityTowards(final int fromX, final int fromY, final int toX, final int toY) {
		this.velX = MathUtil.toFixed(toX - fromX);
		this.velY = MathUtil.toFixed(toY - fromY);
		final int d;
		if((d = MathUtil.length(this.velX, this.velY)) != 0) { this.velX = MathUtil.div(this.velX, d); this.velY = MathUtil.div(this.velY, d); }
		if(this.velX > MathUtil.ONE) this.velX = MathUtil.ONE;
		if(this.velX < -MathUtil.ONE) this.velX = -MathUtil.ONE;
		if(this.velY > MathUtil.ONE) this.velY = MathUtil.ONE;
		if(this.velY < -MathUtil.ONE) this.velY = -MathUtil.ONE;
	}
	
	/**
	 * Scales the velocity to unit length and clamps each part to ±ONE; a zero velocity stays zero.
	 * Most steering code adds vectors and relies on this call to restore the length.
	 */
	public final void clampVelocity() {
		int d;
		if((d = MathUtil.length(this.velX, this.velY)) != 0) { this.velX = MathUtil.div(this.velX, d); this.velY = MathUtil.div(this.velY, d); }
		if(this.velX > MathUtil.ONE) this.velX = MathUtil.ONE; if(this.velX < -MathUtil.ONE) this.velX = -MathUtil.ONE;
		if(this.velY > MathUtil.ONE) this.velY = MathUtil.ONE; if(this.velY < -MathUtil.ONE) this.velY = -MathUtil.ONE;
	}

	/**
	 * Entry code for states 1 to 199; it runs before setAction stores the state.
	 */
	private void applyStateOne(final int action) {
        switch(action) {
            // Line-up for a snap. The goal is the end line at facing*2160 and the leg starts here.
            case 1: {
            	this.velX = 0;
            	this.velY = MathUtil.toFixed(this.world.getFacing());
            	this.animShorts[2] = 0;
            	this.animShorts[3] = -1;
            	this.hitCount = 0;
            	this.flags = 0;
            	this.target = null;
            	this.setShield(MathUtil.div(1, 10));
            	this.startX = this.anchorX;
            	this.startY = this.world.getFacing() * 2160;
            	this.lastX = this.anchorX;
            	this.lastY = this.anchorY;
            	// Roles other than 4 to 7 have their route y values negated in place, mirroring
            	// the route.
            	if(this.stats[0] != 4 && this.stats[0] != 5 && this.stats[0] != 7 && this.stats[0] != 6)
            		for(int i = 0; i < this.pathY.length; i++)
            			this.pathY[i] *= -1;
            	// On offense with play types below 5, role 1 holds the ball at offset 8.
            	if(this.world.offense == 1 && this.world.playType < 5 && this.stats[0] == 1 && this.target == null)
            		GameScreen.ball.attach(this, true, 0, 8, 0);
            	this.nextState = 1;
            	this.cooldown = 1;
            	if (this.stats[0] >= 1 && this.stats[0] <= 3) setAnimWithDelay(72, (byte) 1);
            	else setAnimWithDelay(64, (byte) 1);
            	// With a second waypoint the route kind in stats[11] chooses the first running
            	// state: 1 goes to 26, 8 to 17, 9 and 12 to 14, 10 to 9 at full speed, 11 to 18.
            	// Kinds not listed keep nextState at 1. Without a second point the role decides
            	// below.
            	if(this.advancePath()) {
            		switch(this.stats[11]) {
            			case 1:
            				this.nextState = 26;
            				if (this.stats[0] == 0) this.flags |= 0x40;
            				return;
            			case 8:
            				this.flags |= 0x08;
            				this.nextState = 17;
            				return;
            			case 9:
            			case 12:
            				this.nextState = 14;
            				return;
            			case 10:
            				this.nextState = 9;
            				this.setShield(MathUtil.ONE);
            				return;
            			case 11:
            				this.flags |= 0x08;
            				this.nextState = 18;
            				return;
            		} return;
            	}
            	// Role 0 waits for the kick on play types 4 (700) and 3 (750) and otherwise goes
            	// to 49; roles 1 to 3, 5 and 6 block or chase (7 or 8), roles 4 and 7 go to 33
            	// except on play type 2, role 17 kicks (550).
            	switch (this.stats[0]) {
            		case 0:
            			if (this.world.playType == 4) {
            				this.nextState = 700;
            				setAnimWithDelay(120, (byte) 0);
            				break;
            			}
            			if (this.world.playType == 3) {
            				this.nextState = 750;
            				setAnimWithDelay(120, (byte) 0);
            				break;
            			}
            			this.nextState = 49;
            			break;
	            	case 1:
	            		this.flags |= 0x08;
	            		this.nextState = 7;
	            		break;
	            	case 2:
	            		this.flags |= 0x08;
	            		this.nextState = 8;
	            		break;
	            	case 3:
	            		this.flags |= 0x08;
	            		this.nextState = 8;
	            		break;
	            	case 4:
	            	case 7:
	            		if (this.world.playType != 2) this.nextState = 33;
	            		break;
	            	case 5:
	            	case 6:
	            		this.nextState = 8;
	            		this.flags |= 0x08;
	            		break;
	            	case 16:
	            		setAnimWithDelay(24, (byte)0);
	            		break;
	            	case 17:
	            		this.nextState = 550;
	            		break;
            	}
                return;
            }

            // Sets the leg for the current destination. Role 0 keeps a pending kick state; role 16
            // resumes in 49; roles 5 and 6 slow to a tenth.
            case 5:
                this.updateDistance();
                if(this.stats[0] == 0) {
                	if(this.state == 700 || this.state == 750 || this.nextState == 700) return;
                	if(this.nextState == 750) return;
                }
                if(this.stats[0] == 16) { this.nextState = 49; return; }
                setAnimWithDelay(0, (byte)1);
                if(this.stats[0] == 5 || this.stats[0] == 6)
                	this.setShield(MathUtil.div(1, 10));
                return;

            case 7:
                // Roles 4 and 7 are sent to 33 by a nested call, but the state still ends at 7
                // because setAction stores it after this returns. The leg ends at the target's
                // position when the entry runs.
                if(this.stats[0] == 4 || this.stats[0] == 7) { this.setAction(33); return; }
                if(this.target == null) return;
                this.moveTimer = 0;
                this.lastX = this.anchorX;
                this.lastY = this.anchorY;
                this.startX = this.target.anchorX;
                this.startY = this.target.anchorY;
                this.setVelocityTowards(this.anchorX, this.anchorY, this.target.anchorX, this.target.anchorY);
                return;

            // Saves the state it came from. Without a target the actor jogs straight forward; with
            // one, setAction(7) aims at it and the state is then stored as 8.
            case 8:
                if(this.stats[0] == 4 || this.stats[0] == 7) { this.setAction(33); return; }
                this.nextState = this.state;
                this.moveTimer = 0;
                this.lastX = this.anchorX;
                this.lastY = this.anchorY;
                if(this.target == null) {
                    this.flags &= -5;
                    this.setShield(MathUtil.JOG_SPEED);
                    setAnimWithDelay(32, (byte)1);
                    this.velX = 0;
                    this.velY = MathUtil.toFixed(this.world.getFacing());
                    return;
                }
                this.setShield(MathUtil.JOG_SPEED);
                setAnimWithDelay(32, (byte)1);
                this.setAction(7);
                this.setVelocityTowards(this.anchorX, this.anchorY, this.target.anchorX, this.target.anchorY);
                return;

            case 9:
                if(this.pathX.length > 1) {
                	this.updateDistance();
                	return;
                }
                return;

            case 14:
            	this.setAnimWithDelay(0, (byte)1);
            	this.updateDistance();
            	return;

            case 15:
            	this.nextState = 15;
            	return;

            case 17:
            	return;

            case 18:
            	this.setAnimWithDelay(0, (byte)1);
            	this.updateDistance();
            	return;

            case 21:
            	this.setAnimWithDelay(0, (byte)1);
            	return;

            // Role 0 without 0x40 takes animation 40; a stopped actor takes 32; a running one
            // takes 0 unless it plays 241 or has 0x4000.
            case 25:
                if(this.stats[0] == 0 && (this.flags & 0x40) == 0) {
                    setAnimWithDelay(40, (byte)1);
                    return;
                }
                if(this.velX == 0 && this.velY == 0) {
                    setAnimWithDelay(32, (byte)1);
                    return;
                }
                if(this.animShorts[4] != 241 && (this.flags & 16384) == 0) {
                	setAnimWithDelay(0, (byte)1);
                	return;
                }
                return;

            case 26:
                setAnimWithDelay(0, (byte)1);
                this.updateDistance();
                return;

            case 28:
                if(this.target == null) return;
                this.moveTimer = 0;
                this.lastX = this.anchorX;
                this.lastY = this.anchorY;
                this.startX = this.target.anchorX;
                this.startY = this.target.anchorY;
                this.setVelocityTowards(this.anchorX, this.anchorY, this.target.anchorX, this.target.anchorY);
                setAnimWithDelay(80, (byte)1);
                this.setLayerEnabled(true);
                return;

            // Full speed straight forward, with a zero leg so step finishes at once.
            case 31:
                setAnimWithDelay(0, (byte)1);
                this.moveTimer = 0;
                this.lastX = this.anchorX;
                this.lastY = this.anchorY;
                this.startX = this.anchorX;
                this.startY = this.anchorY;
                this.velX = 0;
                this.velY = MathUtil.toFixed(this.world.getFacing());
                this.setShield(MathUtil.ONE);
                return;

            // Replaces the route with the current spot alone, so advancePath has nothing more to
            // give and the next leg end raises event 30 again.
            case 32:
                this.pathX = null;
                this.pathY = null;
                this.pathX = new short[1];
                this.pathY = new short[1];
                this.pathX[0] = (short)this.anchorX;
                this.pathY[0] = (short)this.anchorY;
                setAnimWithDelay(32, (byte)1);
                return;

            case 33:
                this.moveTimer = 0;
                this.lastX = this.anchorX;
                this.lastY = this.anchorY;
                this.startX = this.anchorX;
                this.startY = this.anchorY;
                setAnimWithDelay(0, (byte)1);
                return;

            case 35:
            	this.setAnimWithDelay(0, (byte)1);
            	return;

            case 49:
                this.moveTimer = 0;
                this.lastX = this.anchorX;
                this.lastY = this.anchorY;
                this.startX = this.anchorX;
                this.startY = this.anchorY;
                if ((this.flags & 0x80) != 0) return;
                setAnimWithDelay(32, (byte)1);
                return;

            // Slow, facing away from the ball's position.
            case 50:
                this.setShield(MathUtil.div(1, 10));
                setAnimWithDelay(32, (byte)1);
                this.setVelocityTowards(GameScreen.ball.anchorX, GameScreen.ball.anchorY, this.anchorX, this.anchorY);
                return;

            // Animation 128 and a timer of 450 at priority 9000; when it fires, side 0 goes to 25
            // and side 1 to 31.
            case 60:
            	this.setAnimWithDelay(128, (byte)0);
            	this.offerPriority(450, (short)9000);
            	return;
            	
            case 71:
            	this.setAnimWithDelay(96, (byte)0);
            	return;

            // Picks a spot 72 to 143 units behind the line of scrimmage, or, when that is ahead of
            // the actor, 36 to 130 units further along the facing. x is a random 4 to 16, and the
            // bit 0x20 set by moveWithFlags ends the run there with event 30.
            case 100: {
            	this.setAnimWithDelay(48, (byte)1);
            	int n = Team.lineOfScrimmage - this.world.getFacing() * ((GameScreen.random.nextInt() & 0x7fffffff) % 72 + 36 + 36);
                if (this.world.isAhead(this.anchorY, n))
                	n = this.anchorY + this.world.getFacing() * ((((GameScreen.random.nextInt() & 0x7fffffff) % 48 + 12) << 1) + 12);
            	this.moveWithFlags((GameScreen.random.nextInt() & 0x7fffffff) % 13 + 4, n, this.cooldown2, 0);
            	return;
            }

            // Arms the 9500 timer, 1000 to 1999 units ahead, only when no timer runs.
            case 101:
            	if (this.minDist == Integer.MAX_VALUE) this.offerPriority((GameScreen.random.nextInt() & 0x7fffffff) % 1000 + 1000, (short)9500);
                this.setAnimWithDelay(48, (byte)1);
            	return;

            case 102:
            case 119:
            case 120:
            	return;

            // End of the play. Outside play types 3 and 4 the end zone is checked, and otherwise
            // the final timer runs 3000 units after a tackle that used animation 217 on the
            // target, 2000 in other cases.
            case 190:
            	GameScreen.playEnded = true;
            	if (this.world.playType != 3 && this.world.playType != 4) {
            		if (this.world.deadBall && Team.playCount != Team.snapPlayCount &&
            				(this.world.getFacing() == 1 && this.anchorY > 1800 && this.anchorY < 2160 && this.anchorX > -960 && this.anchorX < 960 ||
            				this.world.getFacing() == -1 && this.anchorY < -1800 && this.anchorY > -2160 && this.anchorX > -960 && this.anchorX < 960) &&
            				this.state != 2050 && this.state != 2100) {
            			this.world.handleEvent(620, 0, 0, null);
            			Team.lastPlayCount = Team.playCount;
            			this.world.deadBall = false;
            		} else {
            			if (!this.world.deadBall &&
            					((this.world.getFacing() == 1 && this.anchorY > 1800 && this.anchorY < 2160 && this.anchorX > -960 && this.anchorX < 960) ||
            					(this.world.getFacing() == -1 && this.anchorY < -1800 && this.anchorY > -2160 && this.anchorX > -960 && this.anchorX < 960)) &&
            					this.state != 2050 && this.state != 2100) {
            				this.world.handleEvent(1600, 0, 0, this);
            				return;
            			}
            			if(this.target != null) {
            				if(this.target.animShorts[4] == 217) this.offerPriority(3000, (short)32767);
            				else this.offerPriority(2000, (short)32767);
            			} else this.offerPriority(2000, (short)32767);
            		}
            	}
                this.flags |= 0x80;
            	this.flags &= -5;
                return;

            default:
                this.setAnimWithDelay(32, (byte)1);
                break;
        }
    }
	
	/**
	 * Entry code for states 200 to 400.
	 */
	private void applyStateTwo(final int event)
    {
        switch(event)
        {
            case 220:
            	setAnimWithDelay(0, (byte)1);
            	this.updateDistance();
            	return;

            case 221:
            	this.moveTimer = 0;
            	this.lastX = this.anchorX;
            	this.lastY = this.anchorY;
            	this.startX = this.anchorX;
            	this.startY = this.anchorY;
            	setAnimWithDelay(32, (byte)1);
            	return;

            // Line-up on defense. state is written as 0 here, but setAction stores 250 after this
            // returns.
            case 250:
            	this.velX = 0;
            	this.velY = MathUtil.toFixed(this.world.getFacing());
            	this.hitCount = 0;
                this.state = 0;
            	this.flags = 0;
            	this.target = null;
            	this.startX = this.anchorX;
            	this.startY = this.anchorY;
            	this.setShield(MathUtil.div(1, 10));
            	this.nextState = 250;
            	this.cooldown = 1;            	
            	// With a second waypoint, play types 4 and 3 send roles 16 and 17 to 502 and
            	// others to 220; otherwise route kinds 4 to 6 go to 220 and 7 to 255. With no
            	// second point chooseTarget decides.
            	if (this.advancePath()) {
            		if(this.world.playType == 4 || this.world.playType == 3){
            			if (this.stats[0] == 16 || this.stats[0] == 17) this.nextState = 502;
            			else this.nextState = 220;
            		} else {
            			switch(this.stats[11]) {
            			case 4:
            			case 5:
            				this.nextState = 220;
            				break;
            			case 6:
            				this.nextState = 220;
            				break;
            			case 7:
            				this.nextState = 255;
            				break;
            			}
            			// For route kind 7 this negation and the one below cancel, so those y
            			// values end as they were. advancePath has already taken the first
            			// destination from the values before either negation.
            			if (this.nextState == 255) {
            				for(int i = 0; i < this.pathY.length; i++) this.pathY[i] *= -1;
            			}
            		}
            	}
            	else this.chooseTarget();
                if(this.stats[0] >= 8 && this.stats[0] <= 10) this.setAnimWithDelay(72, (byte)1);
                else this.setAnimWithDelay(64, (byte)1);
                for(int i = 0; i < this.pathY.length; i++) this.pathY[i] *= -1;
                this.velX = 0;
                this.velY = MathUtil.toFixed(this.world.getFacing());
                this.clampVelocity();
                return;

            case 251:
            	this.moveTimer = 0;
            	this.lastX = this.anchorX;
            	this.lastY = this.anchorY;
            	this.startX = this.anchorX;
            	this.startY = this.anchorY;
            	this.updateDistance();
                if((this.flags & 8192) == 0) {
                	setAnimWithDelay(0, (byte)1);
                	return;
                }
                return;

            // Needs a target; the leg ends at its current position.
            case 254:
                if(this.target == null)
                    return;
                this.moveTimer = 0;
                this.lastX = this.anchorX;
                this.lastY = this.anchorY;
                this.startX = this.target.anchorX;
                this.startY = this.target.anchorY;
                this.moveTo(this.target.anchorX, this.target.anchorY);
                setAnimWithDelay(0, (byte)1);
                return;

            case 255:
            	setAnimWithDelay(0, (byte)1);
            	this.updateDistance();
            	return;

            case 258:
            	this.moveTimer = 0;
            	this.setAnimWithDelay(0, (byte)1);
            	return;

            case 259:
                return;

            case 260:
                return;

            case 261:
            	setAnimWithDelay(0, (byte)1);
                return;

            case 262:
            	setAnimWithDelay(0, (byte)1);
                return;

            case 263:
            	if (this.animShorts[4] != 88 && this.animShorts[4] != 152) setAnimWithDelay(0, (byte)1);
            	this.updateDistance();
            	return;

            case 265:
            	return;

            // In screen state 31 the controlled player starts at a standstill.
            case 285:
            	if (GameScreen.stateInts[0] == 31)
            		this.cooldown2 = 0;
            	return;

            case 300:
            	setAnimWithDelay(0, (byte)1);
            	return;

            case 321:
            	setAnimWithDelay(177, (byte)0);
            	return;

            // Knocked down: bit 0x80 and a get-up timer of 3000 at priority 10000.
            case 350:
            	this.flags |= 0x80;
            	this.offerPriority(3000, (short)10000);
            	return;

            default:
            	this.setAnimWithDelay(32, (byte)1);
                break;
        }	
    }

	/**
	 * Picks a mark at line-up and stores the state to go to in nextState.
	 */
	private void chooseTarget() {
		switch (this.stats[0]) {
			// Role 11: the closest opponent in x with a role above 3 that nobody marks yet, else
			// any such opponent; with none it waits in 221, with one it goes to 261.
			case 11: {
				final Actor[] opp = this.world.getOpponentPlayers();
				int best = Integer.MAX_VALUE;
				int found = -1;
				for (int i = 0; i < opp.length; i++) {
					int dist;
					if ((dist = Math.abs(opp[i].anchorX - this.anchorX)) < best && opp[i].getKind() > 3 && (opp[i].flags & 4) == 0) {
						best = dist;
						found = i;
					}
				}
				// fall back to players that are already marked
				if (found == -1) {
					for (int i = 0; i < opp.length; i++) {
						int dist;
						if ((dist = Math.abs(opp[i].anchorX - this.anchorX)) < best && opp[i].getKind() > 3) {
							best = dist;
							found = i;
						}
					}
				}
				if (found == -1) {
					this.target = null;
					this.nextState = 221;
					return;
				}
				this.target = opp[found];
				this.nextState = 261;
				return;
			}
			// Roles 13 and 14: the opponent of position 7 nearest to x 0 that nobody marks, else
			// one of position 4. The find marks the opponent with bit 4.
			case 13:
			case 14: {
				final Actor[] group = this.world.getOpponentsOfPosition(7);
				int best = Integer.MAX_VALUE;
				int found = -1;
				for (int i = 0; i < group.length && group[i] != null; i++) {
					int dist;
					if ((group[i].flags & 4) == 0 && (dist = Math.abs(group[i].anchorX)) < best) {
						best = dist;
						found = i;
					}
				}
				if (found != -1) {
					this.target = group[found];
					this.target.flags |= 4;
				} else {
					final Actor[] others = this.world.getOpponentsOfPosition(4);
					int bestOther = Integer.MAX_VALUE;
					int foundOther = -1;
					for (int i = 0; i < others.length && others[i] != null; i++) {
						int dist;
						if ((others[i].flags & 4) == 0 && (dist = Math.abs(others[i].anchorX)) < bestOther) {
							bestOther = dist;
							foundOther = i;
						}
					}
					if (foundOther != -1) {
						this.target = others[foundOther];
						this.target.flags |= 4;
					}
				}
				// No mark: animShorts[0] becomes 180, the range retreat uses later, and the actor
				// will attack through 260.
				if (this.target == null) {
					this.flags &= -5;
					this.animShorts[0] = 180;
					this.nextState = 260;
				} else {
					// Lines up 36 units from the target in x (+36 when this actor starts at
					// negative x, -36 otherwise), 144 units behind the line of scrimmage.
					this.anchorX = this.target.anchorX - (this.anchorX < 0 ? -1 : 1) * 36;
					this.anchorY = Team.lineOfScrimmage - this.world.getFacing() * 144;
					this.nextState = 263;
				}
				return;
			}
			// Other roles leave at once: 260 against a running play, 262 otherwise.
			default:
				if (this.world.opponent.playType == 0) {
					this.setAction(260);
					return;
				}
				this.setAction(262);
				return;
		}
	}
	
	/**
	 * Entry code for states 500 to 599.
	 */
	private void applyStateThree(final int event)
    {
        switch(event) {
        	// Kickoff line-up toward the end line at facing*2160. With a second waypoint on route
        	// 6, role 16 moves onto the ball and waits in 502, the others in 505.
        	case 500:
        		this.startX = this.anchorX;
        		this.startY = this.world.getFacing() * 2160;
            	this.velX = 0;
            	this.velY = MathUtil.toFixed(this.world.getFacing());
            	this.animShorts[2] = 0;
            	this.animShorts[3] = -1;
        		this.lastX = this.anchorX;
        		this.lastY = this.anchorY;
        		this.nextState = 500;
                this.cooldown = 1;
            	if (this.advancePath()) {
            		switch (this.stats[11]) {
            			case 6:
            				if (this.stats[0] == 16) {
            					this.anchorX = GameScreen.ball.anchorX;
            					this.anchorY = GameScreen.ball.anchorY;
            					this.setAnimWithDelay(112, (byte)0);  
            					this.nextState = 502;
            				} else {
            					this.nextState = 505;
            				}
            				break;
            		}
            	}
            	if (this.stats[0] != 16 && this.stats[0] != 17) this.setAnimWithDelay(64, (byte) 1);
        		return;

            // The kick begins: every teammate except role 16 switches to 505.
            case 502: {
            	this.setAnimWithDelay(112, (byte)0);
            	this.updateDistance();
            	final Actor[] team = this.world.players;
            	for (int i = 0; i < 11; i++)
            		if (team[i].stats[0] != 16)
            			team[i].setAction(505);
            	return;
        	}

        	case 504:
        		this.setAnimWithDelay(0, (byte)1);
        		return;
        		
        	case 505:
        		this.setAnimWithDelay(0, (byte)1);
        		return;
        		
        	case 506:
        		this.setAnimWithDelay(0, (byte)1);
        		return;
        		
            case 540:
            	this.updateDistance();
            	return;
            
            // Kicker steps 72 units back from the ball, away from the facing of side 0 or side 1.
            case 550:
            	this.setAnimWithDelay(104, (byte)0);
            	if (this.world.side == 0) this.anchorY -= 72;
            	else this.anchorY += 72;
            	return;
            	
            // The kick begins: every teammate except role 17 covers in 555, and the opposing role
            // 7 at the same index returns in 655.
            case 551: {
            	this.setAnimWithDelay(104, (byte)0);
            	final Actor[] team = this.world.players, opp = this.world.getOpponentPlayers();
            	for (int i = 0; i < 11; i++)
            		if (team[i].stats[0] != 17) {  
            			if (opp[i].stats[0] == 7) opp[i].setAction(655);
            			team[i].setAction(555);
            		}
            	return;
            }

            case 555:     
            	// findOpponentOfType(7) must not return null. The goal is 36 * 10 = 360 units ahead
            	// of that player along facing.
            	this.moveTo(this.world.findOpponentOfType(7).anchorX, this.world.findOpponentOfType(7).anchorY + this.world.getFacing() * 36 * 10);
            	if (this.cooldown2 == 0)
            		this.setShield(MathUtil.div(1, 10));
            	return;

            default:
            	this.clearAction();
            	break;
        }
    }
	
	/**
	 * Entry code for states 600 to 699.
	 */
	private void applyStateFour(final int event) {
		switch (event) {
			// Mirrors y for the other half and sets a goal 720 units along the facing. A second
			// waypoint chooses 641 for a line-up already past 0 toward the facing and 642 within
			// 720 on the other side; other players keep 600.
			case 600:
				this.anchorY *= -1;
				this.lastX = this.anchorX;
				this.lastY = this.anchorY;
            	this.velX = 0;
            	this.velY = MathUtil.toFixed(this.world.getFacing());
            	this.animShorts[2] = 0;
            	this.animShorts[3] = -1;
            	this.startX = this.anchorX + MathUtil.toInt(MathUtil.mul(this.velX, MathUtil.toFixed(36 * 20)));
            	this.startY = this.anchorY + MathUtil.toInt(MathUtil.mul(this.velY, MathUtil.toFixed(36 * 20)));
        		for (int i = 0; i < this.pathY.length; i++) this.pathY[i] *= -1;
        		this.nextState = 600;
        		this.cooldown = 1;
        		if (this.advancePath()) {
        			if (this.world.getFacing() < 0) {
        				if (this.anchorY < 0) this.nextState = 641;
        				else if (this.anchorY < 36 * 20) this.nextState = 642;
        			} else {
        				if (this.anchorY > 0) this.nextState = 641;
        				else if (this.anchorY > -36 * 20) this.nextState = 642;
        			}
        		}        	
        		this.setAnimWithDelay(64, (byte) 1);
        		return;
        	case 602:
        		this.setAnimWithDelay(0, (byte) 1);
        		return;
        	case 608:
        		this.setAnimWithDelay(0, (byte) 1);
        		return;
        	case 610:
        		this.setAnimWithDelay(0, (byte) 1);
        		return;
        	case 640: 
        		return;
        	case 641:
        		this.setAnimWithDelay(0, (byte) 1);
        		this.moveTo(this.anchorX, -this.world.getFacing() * 36 * 20);
        		this.setEnergy(MathUtil.div(8, 10));
        		return;
        	case 642:
        		this.setAnimWithDelay(0, (byte) 1);
        		this.moveTo(this.anchorX, -this.world.getFacing() * 36 * 20);
        		this.setEnergy(MathUtil.div(8, 10));
        		return;
        	// getPlayersOfType(7) must hold at least one entry.
        	case 655: 
        		this.moveTo(this.anchorX, this.world.getPlayersOfType(7)[0].anchorY + this.world.getFacing() * 36 * 10);
        		if (this.cooldown2 == 0)
        			this.setShield(MathUtil.div(1, 10));
        		return;
        	default:
        		this.clearAction();
        		this.setAnimWithDelay(32, (byte) 1);
        		break;
		}
	}

	/**
	 * action is the tick length for the moves. Marks the nearest opponent within nCells of 36
	 * units (mask 132) and chases it through 7; returns false when none is there.
	 */
	private boolean tryFindTarget(final int action, final int nCells)
    {
        final Actor found;
        if((found = this.world.findClosestOpponentInRange(this.anchorX, this.anchorY, 36 * nCells, 0, 132)) != null)
        {
        	this.target = found;
        	this.flags |= 4;
            target.flags |= 4;
            this.moveTo(this.target.anchorX, this.target.anchorY);
            this.updateAnimState(true);
            setAction(7);
            return true;
        }
        return false;
    }

	/**
	 * Chooses among three cases. A nearby role 7 or 4 is covered through 265 on a passing play of
	 * either team, else 263.
	 */
	private void selectTarget(final int action)
    {
		Actor foundPlayer = this.world.findClosestOpponentInRange(this.anchorX, this.anchorY, 360, 0, 128);
		
        if(foundPlayer != null && (foundPlayer.stats[0] == 7 || foundPlayer.stats[0] == 4)) {
            this.target = foundPlayer;
            this.flags |= 4;
            foundPlayer.flags |= 4;
            if (this.world.playType == 2 || this.world.opponent.playType == 2) this.setAction(265);
            else this.setAction(263);
            tryMove(action);
            return;
        }
        else {
        	// The carrier is attacked at once when this actor is still behind the line or not
        	// behind the carrier. Otherwise only when |dy| is under 36 for each whole 75 units of
        	// |dx|, with |dx| clamped to 75..500. Example: |dx| of 300 allows |dy| under 144.
        	final Actor carrier = this.world.getBallCarrier();
        	if (carrier != null) {
        		if (this.world.isBehind(this.anchorY, Team.lineOfScrimmage)) {
        			this.target = carrier;
        			this.target.flags |= 4;
        			this.flags |= 4;
        			setAction(254);
        			tryMove(action);
        			return;
        		} else if (!carrier.world.isBehind(this.anchorY, carrier.anchorY)) {
        			this.target = carrier;
        			this.target.flags |= 4;
        			this.flags |= 4;
        			setAction(254);
        			tryMove(action);
        			return;
        		} else {
        			final int xd = this.anchorX - carrier.anchorX > 0 ? this.anchorX - carrier.anchorX : -(this.anchorX - carrier.anchorX);
        			final int _xd = xd > 500 ? 500 : xd < 75 ? 75 : xd;
        			final int yd = this.anchorY - carrier.anchorY > 0 ? this.anchorY - carrier.anchorY : -(this.anchorY - carrier.anchorY);
        			if(yd < (_xd / 75) * 36) {
        				this.target = carrier;
        				this.target.flags |= 4;
        				this.flags |= 4;
        				this.setAction(254);
        				tryMove(action);
        				return;
        			}
        		}
        	}
        }	
        
        // With no mark chosen, the actor keeps following its path.
        step(action);
    }
	
	/**
	 * The leg is reset to the current spot first. With the ball loose the actor walks toward the
	 * landing point; with the carrier down it stops; as the carrier it runs forward; during a
	 * block it just moves; otherwise chaseUnit escorts the carrier.
	 */
	private void updateAi(final int action)
    {
        this.moveTimer = 0;
        this.lastX = anchorX;
        this.lastY = anchorY;
        if(world == null)
            return;
        Actor ball = world.getBallCarrier();
        if(ball == null)
        {
            setShield(MathUtil.div(1, 10));
            setAnimWithDelay(32, (byte)1);
            setVelocityTowards(anchorX, anchorY, GameScreen.ball.targetX, GameScreen.ball.targetY);
            tryMove(action);
            return;
        }
        if((ball.flags & 0x80) > 0)
        {
            flags &= -5;
            ball.flags &= -5;
            setAnimWithDelay(32, (byte)1);
            setShield(0);
            updateAnimState(false);
            return;
        }
        if(ball == this)
        {
            reverseVelocityY();
            setAnimWithDelay(0, (byte)1);
            tryMove(action);
            return;
        }
        if(state == 1010)
        {
            tryMove(action);
            return;
        } else
        {
            chaseUnit(ball, action);
            return;
        }
    }

    /**
     * other is the ball carrier. speed is its whole-unit speed, at least 10.
     */
    private void chaseUnit(Actor other, int tick) {
        this.flags &= -5;
        int distX = this.anchorX - other.anchorX > 0 ? this.anchorX - other.anchorX : -(this.anchorX - other.anchorX);
        int distY = this.anchorY - other.anchorY > 0 ? this.anchorY - other.anchorY : -(this.anchorY - other.anchorY);
        int speed;
        if ((speed = MathUtil.toInt(other.cooldown2)) < 10) {
            speed = 10;
        }

        // Near the sideline (|x| above 888) the escort runs straight along the facing.
        if ((this.anchorX > 0 ? this.anchorX : -this.anchorX) > 888) {
            this.velX = 0;
            this.velY = MathUtil.toFixed(this.world.getFacing());
            this.setShield(MathUtil.toFixed(speed));
            this.tryMove(tick);
            return;
        }

        // More than 36 units apart in x adds twice the carrier's x heading to pull alongside.
        if (distX > 36) {
            this.velX += other.velX * 2;
        }

        // Behind the carrier the escort looks for an opponent within 144 to block. With one, it
        // heads for it at the carrier's speed, or up to 6 more when within 72 in y, capped at the
        // carrier's maximum.
        if (this.world.isBehind(this.anchorY, other.anchorY)) {
            this.target = this.world.findClosestOpponentInRange(this.anchorX, this.anchorY, 144, 0, 132);
            if (this.target != null && this.target.state == 1010) {
                this.target = null;
            }

            if (this.target != null) {
                this.flags |= 4;
                this.target.flags |= 4;
                this.setAnimWithDelay(0, (byte) 1);
                this.moveTo(this.target.anchorX, this.target.anchorY);
                if (distY <= 72) {
                    this.setShield(MathUtil.toFixed(speed + 6 < other.stats[3] ? speed + 6 : other.stats[3]));
                } else {
                    this.setShield(MathUtil.toFixed(speed));
                }
                this.tryMove(tick);
                return;
            }

            // No one to block: keep pace by distance in y, and drift with the carrier within 108.
            if (distY <= 72) {
                this.setShield(MathUtil.toFixed(speed + 6 < other.stats[3] ? speed + 6 : other.stats[3]));
            } else if (distY <= 144) {
                this.setShield(MathUtil.toFixed(speed));
            } else {
                this.setEnergy(MathUtil.div(2, 10));
                this.setAnimWithDelay(32, (byte) 1);
            }

            if (distY < 108) {
                this.velY += other.velY;
            }
        } else {
            // Ahead of or level with the carrier, the escort adds its heading plus one unit
            // forward.
            this.setAnimWithDelay(0, (byte) 1);
            this.velY += other.velY + MathUtil.toFixed(other.world.getFacing());
        }

        this.clampVelocity();
        this.tryMove(tick);
    }

    /**
     * Defender pursuit of the carrier, reached from state 254. In screen state 31 it only drops
     * its mark.
     */
    private void pickTarget(int tick) {
        if (GameScreen.stateInts[0] == 31) {
            this.target = null;
            this.flags &= -5;
        } else {
            this.moveTimer = 0;
            this.lastX = this.anchorX;
            this.lastY = this.anchorY;
            this.target = this.world.getBallCarrier();
            // Ids 217 and 201 are the fall animations set elsewhere, so a falling actor keeps its
            // animation.
            if (this.animShorts[4] != 217 && this.animShorts[4] != 201) {
                this.setAnimWithDelay(0, (byte) 1);
            }

            // With no holder, this actor runs to where the ball will land (targetX, targetY), not to
            // where it is now.
            if (this.target == null) {
                this.setEnergy(MathUtil.RUN_SPEED);
                this.updateAnimState(true);
                this.flags &= -5;
                this.moveTo(GameScreen.ball.targetX, GameScreen.ball.targetY);
                this.tryMove(tick);
            } else {
                if ((this.target.flags & 128) > 0) {
                    this.flags &= -5;
                    this.target.flags &= -5;
                    this.setAnimWithDelay(32, (byte) 1);
                    this.setShield(MathUtil.JOG_SPEED);
                    this.updateAnimState(false);
                } else {
                    // A slow chaser gets at least a jogging fraction.
                    if (MathUtil.toInt(this.cooldown2) < 20) {
                        this.setShield(MathUtil.JOG_SPEED);
                    }

                    this.updateAnimState(true);
                    int distance = GraphicsUtil.distance(this.anchorX, this.anchorY, this.target.anchorX, this.target.anchorY);
                    int distX = this.anchorX - this.target.anchorX > 0 ? this.anchorX - this.target.anchorX : -(this.anchorX - this.target.anchorX);
                    int distY = this.anchorY - this.target.anchorY > 0 ? this.anchorY - this.target.anchorY : -(this.anchorY - this.target.anchorY);
                    int targetSpeed = MathUtil.toInt(this.target.cooldown2);
                    if (this.anchorX <= -960) {
                        this.moveTo(this.target.anchorX, this.target.anchorY);
                        this.tryMove(tick);
                        return;
                    }

                    if (this.anchorX >= 960) {
                        this.moveTo(this.target.anchorX, this.target.anchorY);
                        this.tryMove(tick);
                        return;
                    }

                    // Unit vector toward the target; a zero length gives (0, -1) as a fallback.
                    int offsetX = MathUtil.toFixed(this.target.anchorX - this.anchorX);
                    int offsetY = MathUtil.toFixed(this.target.anchorY - this.anchorY);
                    int length;
                    int dirX;
                    int dirY;
                    if ((length = MathUtil.length(offsetX, offsetY)) == 0) {
                        (new Exception()).printStackTrace();
                        dirX = 0;
                        dirY = MathUtil.toFixed(-1);
                    } else {
                        dirX = MathUtil.div(offsetX, length);
                        dirY = MathUtil.div(offsetY, length);
                    }

                    // Close in: against a running play and a carrier above 50, the chaser is set
                    // to 20 more than the carrier, bypassing the clamp to its maximum. A carrier
                    // at speed 10 or more and 108 units away or more is met 36 units ahead along
                    // its heading.
                    if (distance < MathUtil.toFixed(216)) {
                        if (this.world.opponent.playType == 0 && targetSpeed > 50) {
                            this.cooldown2 = MathUtil.toFixed(targetSpeed + 20);
                        }

                        if (targetSpeed >= 10 && distance >= MathUtil.toFixed(108)) {
                            this.moveAround(this.target, 1, 1, false, false);
                        } else {
                            this.moveTo(this.target.anchorX, this.target.anchorY);
                        }
                    } else {
                        // Far: twice the y part of the direction is added. A chaser behind the
                        // carrier runs hard beyond 360 in y, or nearer matches the carrier's speed
                        // plus 20 and aims 36 or 72 units ahead.
                        this.velY += dirY * 2;
                        if (this.target.world.isBehind(this.anchorY, this.target.anchorY)) {
                            if (distY > 360) {
                                this.setEnergy(MathUtil.RUN_SPEED);
                                if (distX > 72) {
                                    this.velX += dirX * 2;
                                }
                            } else {
                                this.cooldown2 = MathUtil.toFixed(targetSpeed + 20);
                                this.moveAround(this.target, 1, 3, true, false);
                            }
                        } else if (distX > 72) {
                            this.velX += dirX * 2;
                        }
                    }

                    this.clampVelocity();
                    this.tryMove(tick);
                }
            }
        }
    }

    /**
     * Bit 0x100 is set on each call; runners with bit 1 weave through opponents, and everyone else
     * follows the path.
     */
    private void act(int tick) {
        this.flags |= 256;
        if (!this.flockTogether(tick)) {
            this.step(tick);
        }
    }

    /**
     * Range is 3 cells, or 8 cells on play types 5 and 2. Only actors with bit 1 weave; others
     * return false.
     */
    private boolean flockTogether(int tick) {
        int rangeCells;
        if (this.world.playType != 5 && this.world.playType != 2) {
            rangeCells = 3;
        } else {
            rangeCells = 8;
        }

        if ((this.flags & 1) > 0) {
            Actor[] opponents;
            if ((opponents = this.world.findOpponentsInRange(this.anchorX, this.anchorY, 36 * rangeCells, 0, 128)) != null) {
                int oldVelX = this.velX;
                int lookAhead = MathUtil.toFixed(72);
                int facing = MathUtil.toFixed(this.world.getFacing());
                int aheadX = this.anchorX + MathUtil.toInt(MathUtil.mul(0, lookAhead));
                // The probe point is 72 units straight ahead along the facing; x stays the same.
                int aheadY = this.anchorY + MathUtil.toInt(MathUtil.mul(facing, lookAhead));
                Actor blocker;
                if ((blocker = this.world.findClosestOpponentInRange(aheadX, aheadY, 36 * rangeCells, 0, 128)) != null && (this.anchorX > 0 ? this.anchorX : -this.anchorX) <= 780) {
                    // pick the heading that leads into the fewest opponents
                    int fewest = Integer.MAX_VALUE;
                    int bestIndex = 0;
                    // For each nearby opponent, the heading of own velocity plus theirs is tested
                    // 72 units ahead; the first with no opponent in range wins, else the one with
                    // the fewest.
                    for (int n = 0; n < opponents.length; ++n) {
                        int sumX = this.velX + opponents[n].velX;
                        int sumY = this.velY + opponents[n].velY;
                        if (sumX == 0 && sumY == 0) {
                            sumX = this.velX;
                            sumY = this.velY;
                        }

                        int length;
                        int dirX;
                        int dirY;
                        if ((length = MathUtil.length(sumX, sumY)) == 0) {
                            (new Exception()).printStackTrace();
                            dirX = 0;
                            dirY = MathUtil.toFixed(-1);
                        } else {
                            dirX = MathUtil.div(sumX, length);
                            dirY = MathUtil.div(sumY, length);
                        }

                        int probeX = this.anchorX + MathUtil.toInt(MathUtil.mul(dirX, lookAhead));
                        int probeY = this.anchorY + MathUtil.toInt(MathUtil.mul(dirY, lookAhead));
                        int count;
                        if ((count = this.world.countOpponentsInRange(probeX, probeY, 36 * rangeCells, 0, 128)) == 0) {
                            bestIndex = n;
                            break;
                        }

                        if (count < fewest) {
                            fewest = count;
                            bestIndex = n;
                        }
                    }

                    // Adds the chosen opponent's velocity and half a unit forward to the current
                    // heading.
                    this.velX += opponents[bestIndex].velX;
                    this.velY += opponents[bestIndex].velY + MathUtil.div(this.world.getFacing(), 2);
                } else {
                    this.velX = 0;
                    this.velY = MathUtil.toFixed(this.world.getFacing());
                }

                this.moveTimer = 0;
                this.lastX = this.anchorX;
                this.lastY = this.anchorY;
                // The y part is forced forward, and a change in x larger than the running fraction
                // is damped by adding the old x back.
                this.reverseVelocityY();
                int change;
                if ((change = this.velX - oldVelX > 0 ? this.velX - oldVelX : -(this.velX - oldVelX)) > MathUtil.RUN_SPEED) {
                    this.velX += oldVelX;
                }

                this.clampVelocity();
                this.tryMove(tick);
                return true;
            } else {
                this.velX = 0;
                this.velY = MathUtil.toFixed(this.world.getFacing());
                this.reverseVelocityY();
                this.clampVelocity();
                this.tryMove(tick);
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * The point lies along other's heading (or against it when behind), reach units from other.
     * Randomized: cells from minCells to maxCells - 1, or 12 units when they are equal. Example:
     * (2, 4, true) gives 72 or 108.
     */
    private void moveAround(Actor other, int minCells, int maxCells, boolean randomize, boolean behind) {
        int reach;
        if (randomize) {
            if ((maxCells - minCells > 0 ? maxCells - minCells : -(maxCells - minCells)) == 0) {
                reach = MathUtil.toFixed(12);
            } else {
                reach = MathUtil.toFixed(36 * ((GameScreen.random.nextInt() & Integer.MAX_VALUE) % (maxCells - minCells) + minCells));
            }
        } else if (maxCells == 0) {
            reach = MathUtil.toFixed(12);
        } else {
            reach = MathUtil.toFixed(36 * maxCells);
        }

        int destX;
        int destY;
        if (behind) {
            destX = other.anchorX + MathUtil.toInt(MathUtil.mul(-other.velX, reach));
            destY = other.anchorY + MathUtil.toInt(MathUtil.mul(-other.velY, reach));
        } else {
            destX = other.anchorX + MathUtil.toInt(MathUtil.mul(other.velX, reach));
            destY = other.anchorY + MathUtil.toInt(MathUtil.mul(other.velY, reach));
        }

        this.moveTo(destX, destY);
    }

    /**
     * Defense in screen state 31 stands (facing 1, animation 64) or side-steps with 136, and
     * writes its position into path point 0. y is negated except for route kind 7, matching how
     * applyStateTwo left those routes.
     */
    private void idleBehavior(int tick) {
        if (this.world.offense == 0) {
            if (GameScreen.stateInts[0] == 31) {
                if (this.cooldown2 == 0) {
                    this.setDirection(1);
                    this.setAnimWithDelay(64, (byte) 1);
                } else {
                    this.setAnimWithDelay(136, (byte) 1);
                }

                this.pathX[0] = (short) this.anchorX;
                if (this.stats[11] != 7) {
                    this.pathY[0] = (short) (this.anchorY * -1);
                } else {
                    this.pathY[0] = (short) this.anchorY;
                }
            } else {
                this.setAnimWithDelay(0, (byte) 1);
            }
        } else {
            // On offense the run animation plays unless 0x4000 is set, and a slow actor shows the
            // standing animation 24.
            if ((this.flags & 16384) == 0) {
                this.setAnimWithDelay(0, (byte) 1);
            }

            if (this.cooldown2 < this.stats[3] / 10) {
                this.setAnimWithDelay(24, (byte) 1);
            }
        }

        this.tryMove(tick);
    }

    /**
     * Outside screen state 31 it runs along its path; in that state it does nothing.
     */
    private void fleeOrWait(int tick) {
        if (GameScreen.stateInts[0] != 31) {
            this.setAnimWithDelay(0, (byte) 1);
            if (this.step(tick)) {
                return;
            }
        }

    }

    /**
     * In screen state 31 the mark is dropped. Otherwise the nearest opponent within 144 is covered
     * if role 7 or 4, or attacked if it carries the ball; else the path continues.
     */
    private void approachMonster(int tick) {
        if (GameScreen.stateInts[0] == 31) {
            this.target = null;
            this.flags &= -5;
        } else {
            this.setAnimWithDelay(0, (byte) 1);
            Actor nearest;
            if ((nearest = this.world.findClosestOpponentInRange(this.anchorX, this.anchorY, 144, 0, 128)) != null) {
                if (nearest.stats[0] == 7 || nearest.stats[0] == 4) {
                    this.target = nearest;
                    this.target.flags |= 4;
                    this.flags |= 4;
                    this.setEnergy(MathUtil.RUN_SPEED);
                    this.setAction(263);
                    this.tryMove(tick);
                    return;
                }

                if (nearest == this.world.getBallCarrier()) {
                    this.target = nearest;
                    this.target.flags |= 4;
                    this.flags |= 4;
                    this.setAction(254);
                    this.tryMove(tick);
                    return;
                }
            }

            this.step(tick);
        }
    }

    /**
     * Stops, faces the ball, and looks for an opponent with a role above 3 within the range in
     * animShorts[0].
     */
    private void retreat(int tick) {
        if (GameScreen.stateInts[0] == 31) {
            this.target = null;
            this.flags &= -5;
        } else {
            this.setAnimWithDelay(32, (byte) 1);
            this.setEnergy(0);
            this.setVelocityTowards(this.anchorX, this.anchorY, GameScreen.ball.anchorX, GameScreen.ball.anchorY);
            Actor nearest;
            if ((nearest = this.world.findClosestOpponentInRange(this.anchorX, this.anchorY, this.animShorts[0], 0, 0)) != null && nearest.stats[0] > 3) {
                this.target = nearest;
                if (this.world.playType == 5) {
                    if (this.state != 1010) {
                        this.target.flags |= 4;
                        this.flags |= 4;
                        this.setAction(254);
                        return;
                    }
                } else if (this.target.stats[0] == 7 || this.target.stats[0] == 4) {
                    this.target.flags |= 4;
                    this.flags |= 4;
                    this.setAction(263);
                    return;
                }
            }

            // When no one is within range of path point 1 (distanceSqInRange gives -1), the mark
            // is released and the actor runs back there in 255.
            if (this.world.distanceSqInRange(this, this.pathX[1], this.pathY[1], this.animShorts[0], 0, 0) == -1) {
                if (this.target != null) {
                    this.target.flags &= -5;
                }

                this.target = null;
                this.flags &= -5;
                this.moveTo(this.pathX[1], this.pathY[1]);
                this.setAction(255);
            }

        }
    }

    /**
     * Defender approach to the carrier with lanes shared among teammates in state 260. In screen
     * state 31 it takes its stance and drops its mark.
     */
    private void attackPlayer(int tick) {
        if (GameScreen.stateInts[0] == 31) {
            if (this.stats[0] >= 8 && this.stats[0] <= 10) {
                this.setAnimWithDelay(72, (byte) 1);
            } else {
                this.setAnimWithDelay(64, (byte) 1);
            }

            this.target = null;
            this.flags &= -5;
            return;
        }

        Actor holder;
        if ((holder = this.world.getBallCarrier()) != null && (holder.flags & 128) > 0) {
            this.target = null;
            this.flags &= -5;
            this.setAnimWithDelay(32, (byte) 1);
            this.setShield(0);
            this.updateAnimState(false);
            return;
        }

        // Against a running play: role 14, or a ball in state 6, covers at full speed through 263;
        // a ball behind this actor sends it at the ball through 254; a loose ball sends it to the
        // landing point.
        if (this.world.opponent.playType == 0) {
            // Against play type 0, stats[0] 14 or ball state 6 means an immediate sprint with
            // event 263.
            if (this.stats[0] == 14 || GameScreen.ball.state == 6) {
                this.updateAnimState(true);
                this.setShield(MathUtil.ONE);
                this.setAnimWithDelay(0, (byte) 1);
                this.setAction(263);
                this.tryMove(tick);
                return;
            }

            if (this.world.isBehind(GameScreen.ball.anchorY, this.anchorY)) {
                this.updateAnimState(true);
                this.setShield(MathUtil.ONE);
                this.setAnimWithDelay(0, (byte) 1);
                this.setAction(254);
                this.tryMove(tick);
                return;
            }

            int ballDistance = GraphicsUtil.distance(this.anchorX, this.anchorY, GameScreen.ball.anchorX, GameScreen.ball.anchorY);
            if (holder == null) {
                if (ballDistance < MathUtil.toFixed(72)) {
                    this.setShield(MathUtil.JOG_SPEED);
                    this.setAnimWithDelay(32, (byte) 1);
                    this.updateAnimState(false);
                } else {
                    this.setAnimWithDelay(0, (byte) 1);
                    this.updateAnimState(true);
                }

                this.flags &= -5;
                this.moveTo(GameScreen.ball.targetX, GameScreen.ball.targetY);
                this.tryMove(tick);
                return;
            }
        }

        // Without a mark it takes the carrier; with the ball loose it runs to the landing point
        // and slows within 72 units of it.
        if (this.target == null) {
            this.target = this.world.getBallCarrier();
            if (this.target == null) {
                int destDistance;
                if ((destDistance = GraphicsUtil.distance(this.anchorX, this.anchorY, GameScreen.ball.targetX, GameScreen.ball.targetY)) < MathUtil.toFixed(72)) {
                    this.setShield(MathUtil.JOG_SPEED);
                    this.setAnimWithDelay(32, (byte) 1);
                    this.updateAnimState(false);
                } else {
                    this.setAnimWithDelay(0, (byte) 1);
                    this.updateAnimState(true);
                }

                this.flags &= -5;
                this.moveTo(GameScreen.ball.targetX, GameScreen.ball.targetY);
                this.tryMove(tick);
                return;
            }
        }

        int targetDistance;
        if ((targetDistance = GraphicsUtil.distance(this.anchorX, this.anchorY, this.target.anchorX, this.target.anchorY)) < MathUtil.toFixed(180) && (this.target.stats[0] == 7 || this.target.stats[0] == 4) && this.world.opponent.playType == 0) {
            this.updateAnimState(true);
            this.setAnimWithDelay(0, (byte) 1);
            this.setAction(263);
            this.tryMove(tick);
            return;
        }

        this.updateAnimState(true);
        if (this.anchorX <= -960) {
            this.moveTo(this.target.anchorX, this.target.anchorY);
            this.tryMove(tick);
            return;
        }

        if (this.anchorX >= 960) {
            this.moveTo(this.target.anchorX, this.target.anchorY);
            this.tryMove(tick);
            return;
        }

        boolean inReach = false;
        int reachDistance = GraphicsUtil.distance(this.anchorX, this.anchorY, this.target.anchorX, this.target.anchorY);
        // Reach by role: 144 for 11, 72 for 13, 108 for 14; other roles are always in reach. In
        // reach and more in line vertically than sideways, the actor attacks through 254.
        switch (this.stats[0]) {
            case 11:
                if (reachDistance < MathUtil.toFixed(144)) {
                    inReach = true;
                }
                break;
            case 13:
                if (reachDistance < MathUtil.toFixed(72)) {
                    inReach = true;
                }
                break;
            case 14:
                if (reachDistance < MathUtil.toFixed(108)) {
                    inReach = true;
                }
                break;
            default:
                inReach = true;
                break;
        }

        if (inReach && (this.anchorX - this.target.anchorX > 0 ? this.anchorX - this.target.anchorX : -(this.anchorX - this.target.anchorX)) < (this.anchorY - this.target.anchorY > 0 ? this.anchorY - this.target.anchorY : -(this.anchorY - this.target.anchorY))) {
            if (this.state != 1010) {
                this.setAnimWithDelay(0, (byte) 1);
                this.setAction(254);
            }

            this.tryMove(tick);
            return;
        }

        if (this.stats[0] != 13) {
            // Sideways step: a quarter of |dx| when above 72, else 1, and 0 once within 72 in y.
            int laneStep;
            if ((this.target.anchorX - this.anchorX > 0 ? this.target.anchorX - this.anchorX : -(this.target.anchorX - this.anchorX)) > 72) {
                laneStep = (this.target.anchorX - this.anchorX > 0 ? this.target.anchorX - this.anchorX : -(this.target.anchorX - this.anchorX)) >> 2;
            } else {
                laneStep = 1;
            }

            if ((this.target.anchorY - this.anchorY > 0 ? this.target.anchorY - this.anchorY : -(this.target.anchorY - this.anchorY)) < 72) {
                laneStep = 0;
            }

            Actor[] lineup = new Actor[11];
            for (int n = 0; n < 11; ++n) {
                lineup[n] = this.world.players[n];
            }

            // Sorts a copy of the lineup and finds this actor's rank among teammates in 260 by
            // matching position. Example: five such teammates with this one third give myIndex 2
            // and laneOffset 0; the first gets -2.
            GameScreen.sortActors(lineup, false);
            // find this actor's place among the teammates in state 260
            int myIndex = 0;
            int laneCount = 0;
            for (int n = 0; n < 11; ++n) {
                if (lineup[n].state == 260) {
                    if (lineup[n].anchorX == this.anchorX && lineup[n].anchorY == this.anchorY) {
                        myIndex = laneCount;
                    }
                    laneCount++;
                }
            }

            int laneOffset = myIndex - (laneCount >> 1);
            if (this.target.anchorX < this.anchorX - 5 || this.target.anchorX > this.anchorX + 5 || this.stats[0] != 13) {
                // Far on both axes, or more apart sideways than vertically, the actor aims at the
                // target's x and sets y back along the facing by 36 per whole 36 units of |dx|.
                if ((this.anchorX - this.target.anchorX > 0 ? this.anchorX - this.target.anchorX : -(this.anchorX - this.target.anchorX)) > 180 && (this.anchorY - this.target.anchorY > 0 ? this.anchorY - this.target.anchorY : -(this.anchorY - this.target.anchorY)) > 180
                        || (this.anchorX - this.target.anchorX > 0 ? this.anchorX - this.target.anchorX : -(this.anchorX - this.target.anchorX)) > (this.anchorY - this.target.anchorY > 0 ? this.anchorY - this.target.anchorY : -(this.anchorY - this.target.anchorY))) {
                    this.moveTo(this.target.anchorX, this.target.anchorY - this.world.getFacing() * 36 * ((this.anchorX - this.target.anchorX > 0 ? this.anchorX - this.target.anchorX : -(this.anchorX - this.target.anchorX)) / 36));
                    this.setAnimWithDelay(0, (byte) 1);
                    this.tryMove(tick);
                    return;
                }

                // Inside ±780 in x, with a lane offset under 2 or at least 180 in y, it takes its
                // lane: target x plus 36 per lane, at the target's y beyond 360, else laneStep per
                // lane along the facing. Outside those, it attacks through 254.
                if (this.anchorX >= -780 && this.anchorX <= 780 && ((laneOffset > 0 ? laneOffset : -laneOffset) < 2 || (this.anchorY - this.target.anchorY > 0 ? this.anchorY - this.target.anchorY : -(this.anchorY - this.target.anchorY)) >= 180)) {
                    int destY;
                    if ((this.target.anchorY - this.anchorY > 0 ? this.target.anchorY - this.anchorY : -(this.target.anchorY - this.anchorY)) > 360) {
                        destY = this.target.anchorY;
                    } else {
                        destY = this.anchorY + this.world.getFacing() * (laneStep * (laneOffset > 0 ? laneOffset : -laneOffset));
                    }

                    this.moveTo(this.target.anchorX + laneOffset * 36, destY);
                } else if (this.state != 1010) {
                    this.setAction(254);
                }
            }
        } else {
            this.moveTo(this.target.anchorX, this.anchorY);
        }

        // The sign of stats[12] picks both the direction byte passed with the animation and
        // whether sprite slot cellRow loops.
        if (this.cooldown2 > 0 && this.stats[12] >= 0) {
            // Facing codes 2 and 8 show the side-step animation 136 or 144 by side; others run.
            if (this.animShorts[2] != 2 && this.animShorts[2] != 8) {
                this.setAnimWithDelay(0, (byte) 1);
            } else if (this.world.side == 0) {
                this.setAnimWithDelay(136, (byte) 1);
            } else {
                this.setAnimWithDelay(144, (byte) 1);
            }

            GameScreen.sprites[2].setLoop(this.cellRow, true);
        } else if (this.cooldown2 > 0 && this.stats[12] < 0) {
            if (this.animShorts[2] != 2 && this.animShorts[2] != 8) {
                this.setAnimWithDelay(0, (byte) 0);
            } else if (this.world.side == 0) {
                this.setAnimWithDelay(136, (byte) 0);
            } else {
                this.setAnimWithDelay(144, (byte) 0);
            }

            GameScreen.sprites[2].setLoop(this.cellRow, false);
        } else {
            this.setAnimWithDelay(64, (byte) 1);
        }

        this.tryMove(tick);
    }

    /**
     * An opponent within 108 is shadowed through 33; otherwise the actor walks its path at a tenth
     * of its maximum.
     */
    private void gatherItem(int tick) {
        Actor nearest;
        if ((nearest = this.world.findClosestOpponentInRange(this.anchorX, this.anchorY, 108, 0, 0)) != null) {
            this.target = nearest;
            this.setAction(33);
            this.moveTowardTarget(tick);
        } else {
            this.setShield(MathUtil.div(1, 10));
            this.setAnimWithDelay(32, (byte) 1);
            this.step(tick);
        }

    }

    /**
     * Walks the path, and spreads among defenders only when the step made no contact.
     */
    private void searchOrRoam(int tick) {
        if (!this.step(tick)) {
            this.regroup(tick);
        }

    }

    /**
     * Counts opponents within 180 who are chasing (254, 260 or 285) and not blocking.
     */
    private void regroup(int tick) {
        Actor[] nearby = this.world.findOpponentsInRange(this.anchorX, this.anchorY, 180, 0, 0);
        int engaged = 0;
        if (nearby != null) {
            for (int n = 0; n < nearby.length; n++) {
                if (nearby[n].state != 1010 && (nearby[n].state == 254 || nearby[n].state == 260 || nearby[n].state == 285)) {
                    engaged++;
                }
            }
        }

        // With none chasing: no one nearby returns 102 to 101. With someone near but free, each
        // key player with no opponent within 144 of this actor is a candidate; farther than 400
        // units and a roll of 0..100 under stats[5] raises event 13 with its index plus 1.
        if (engaged == 0) {
            if (nearby == null) {
                if (this.state == 102) {
                    this.setAction(101);
                }
                return;
            }

            if (Team.keyPlayers == null) {
                return;
            }

            for (int n = 0; n < Team.keyPlayers.length; n++) {
                Actor guard;
                if (Team.keyPlayers[n] != null && (guard = Team.keyPlayers[n].world.findClosestOpponentInRange(this.anchorX, this.anchorY, 144, 0, 0)) == null) {
                    int distance = MathUtil.toInt(GraphicsUtil.distance(this.anchorX, this.anchorY, Team.keyPlayers[n].anchorX, Team.keyPlayers[n].anchorY));
                    int roll = (GameScreen.random.nextInt() & Integer.MAX_VALUE) % 101 + 0;
                    if (distance > 400 && roll < this.stats[5]) {
                        this.world.handleEvent(13, n + 1, (byte) 0, (Actor) null);
                        return;
                    }
                }
            }
        }

        int mask = 0;
        int sumX = 0;
        int sumY = 0;
        // nearby is non-null here, since a null list returns above. Opponents running hard along
        // the facing (dot above 0.8) add a forward unit; the rest add their velocity and set their
        // bit in mask.
        for (int n = 0; n < nearby.length; n++) {
            int ahead;
            if ((ahead = MathUtil.mul(0, nearby[n].velX) + MathUtil.mul(MathUtil.toFixed(this.world.getFacing()), nearby[n].velY)) > MathUtil.div(80, 100)) {
                sumX += 0;
                sumY += MathUtil.toFixed(1);
            } else {
                int side = MathUtil.mul(this.velY, nearby[n].velX) - MathUtil.mul(this.velX, nearby[n].velY);
                if (this.world.getFacing() > 0) {
                    if (side >= 0) {
                        mask |= 1 << n;
                        sumX += nearby[n].velX;
                        sumY += nearby[n].velY;
                    } else {
                        mask |= 1 << n;
                        sumX += nearby[n].velX;
                        sumY += nearby[n].velY;
                    }
                } else if (side <= 0) {
                    mask |= 1 << n;
                    sumX += nearby[n].velX;
                    sumY += nearby[n].velY;
                } else {
                    mask |= 1 << n;
                    sumX += nearby[n].velX;
                    sumY += nearby[n].velY;
                }
            }
        }

        if (mask > 0) {
            if (this.state != 102) {
                this.setAction(102);
            }

            int length;
            int dirX;
            int dirY;
            if ((length = MathUtil.length(sumX, sumY)) == 0) {
                (new Exception()).printStackTrace();
                dirX = 0;
                dirY = MathUtil.toFixed(-1);
            } else {
                dirX = MathUtil.div(sumX, length);
                dirY = MathUtil.div(sumY, length);
            }

            // Cross and dot of own heading with the sum pick the side to turn to; the sign of
            // cross flips when facing is positive.
            int cross = MathUtil.mul(this.velY, dirX) - MathUtil.mul(this.velX, dirY);
            int dot = MathUtil.mul(this.velX, dirX) + MathUtil.mul(this.velY, dirY);
            if (this.world.getFacing() > 0) {
                cross = -cross;
            }

            if (dot >= MathUtil.div(85, 100)) {
                if (cross < 0) {
                    this.velX = MathUtil.toFixed(MathUtil.sin(MathUtil.div(1, 100)));
                    this.velY = -MathUtil.toFixed(MathUtil.cos(MathUtil.div(1, 100)));
                } else {
                    this.velX = MathUtil.toFixed(-MathUtil.sin(MathUtil.div(1, 100)));
                    this.velY = MathUtil.toFixed(-MathUtil.cos(MathUtil.div(1, 100)));
                }
            } else {
                if (cross >= 0) {
                    this.velX = MathUtil.toFixed(-MathUtil.sin(dot));
                } else {
                    this.velX = MathUtil.toFixed(MathUtil.sin(dot));
                }

                this.velY = MathUtil.toFixed(-MathUtil.cos(dot));
            }

            this.clampVelocity();
            if (this.cooldown2 == 0) {
                this.setShield(MathUtil.div(1, 10));
            }
        } else {
            // Nothing marked: back to 101.
            this.setAction(101);
        }

        this.tryMove(tick);
    }

    /**
     * Without a mark the actor waits in 32. With an opponent within 360 it shadows it while no one
     * is within 360 of its line-up point; otherwise it drops the mark and waits in 32.
     */
    private void returnToTarget(int tick) {
        if (this.target == null) {
            this.flags &= -5;
            this.setAction(32);
        } else {
            Actor nearest;
            if ((nearest = this.world.findClosestOpponentInRange(this.anchorX, this.anchorY, 360, 0, 0)) != null) {
                if (this.world.distanceSqInRange(this, this.pathX[0], this.pathY[0], 360, 0, 0) == -1) {
                    this.moveTowardTarget(tick);
                }

                this.tryMove(tick);
            } else {
                this.setAction(32);
                this.target = null;
                this.flags &= -5;
                this.tryMove(tick);
            }
        }
    }

	/**
	 * Idle during a block. With the ball loose and behind, it runs at the ball; with the ball
	 * ahead, it covers a role 7 or 4 within 540 or heads for the ball. An opponent of another role
	 * found there leaves the previous destination.
	 */
	final void updateAction( int idt) {
		if( state == 1010) {
			return;
		}
				
        this.setAnimWithDelay(0, (byte)1);
		target = world.getBallCarrier();
		if( target == null) {
			if(world.isBehind(GameScreen.ball.anchorY, anchorY)) {
				// Run towards the ball
				flags &= ~4;
				moveTo(GameScreen.ball.anchorX, GameScreen.ball.anchorY);
		        this.tryMove(idt);
		        return;
			}
			else {
				Actor a;
				if( (a=world.findClosestOpponentInRange(anchorX, anchorY, 540, 0, 128)) != null) {
					if( a.stats[0] == 7 || a.stats[0] == 4) {
						target = a;
						target.flags |= 4;
						flags |= 4;

						this.setAction(263);

			            this.tryMove(idt);
						return;
					}
				}
				else {
					moveTo(GameScreen.ball.anchorX, GameScreen.ball.anchorY);
				}
			}
		}
		else {
			// Follow ball carrier
			this.setAction(254);
			moveTo(target.anchorX, target.anchorY);
		}
		
		this.tryMove(idt);
		return;
	}	
	
	/**
	 * Choose opponent and Move / Attack
	 */
	private void chooseMoveOrAttack( int idt) {
		if( animShorts[4] != 88 &&  animShorts[4] != 152) {
			this.setAnimWithDelay(0, (byte)1);
		}
		Actor a;
		if( (a=world.getBallCarrier()) != null && a.stats[0] != 0) {
			if( a.world.isBehind(a.anchorY, Team.lineOfScrimmage)) {
				this.setAnimWithDelay(0, (byte)1);
				this.updateAnimState(true);
				this.setShield(MathUtil.ONE);
				this.setAction(254);
				this.tryMove(idt);
				return;
			}
		}
		
		/**
		 * Run to the ball...
		 */
		int v;
		// In ball state 6, within 180 in y and in distance, the opponent nearest the ball (within
		// 180) is attacked through 254.
		if( GameScreen.ball.state == 6) {
			if( (v=(anchorY-GameScreen.ball.anchorY > 0 ? anchorY-GameScreen.ball.anchorY : -(anchorY-GameScreen.ball.anchorY))) < 180) {
				if( (v=GraphicsUtil.distance(anchorX, anchorY, GameScreen.ball.anchorX, GameScreen.ball.anchorY)) < 180) {
					if( (a=world.findClosestOpponentInRange(GameScreen.ball.anchorX, GameScreen.ball.anchorY, 180, 0, 128)) != null) {
						target = a;

						if( this.state != 1010) {
							this.setAnimWithDelay(0, (byte)1);
							this.setShield(MathUtil.ONE);
							this.setAction(254);
						}
						
						this.tryMove(idt);
						return;
					}
				}
			}
		}
		
		// Range grows by 10 cells at a time: 36, 396, 756, 1116 and 1476 units.
		if( target == null) {
			// Search for the nearest opponent in a growing range
			v = 1;
			while(v < 50) {
				target = world.findClosestOpponentInRange(anchorX, anchorY, 36 * v, 0, 132);
				if( target != null) {
					break;
				}
				v += 10;
			}
		}
		if( target == null) {
			flags &= ~4;
			this.setAction(260);
			this.tryMove(idt);
			return;
		}
		
		// A role 7 or 4 holding bit 1 is attacked through 254; opponents of other roles send the
		// actor back to 260.
		if( (target.stats[0] == 7 || target.stats[0] == 4) && (target.flags & 1) > 0) {
			if( this.state != 1010) {
				this.setAnimWithDelay(0, (byte)1);
				this.setShield(MathUtil.ONE);
				this.setAction(254);
			}
			this.tryMove(idt);
			return;
		}
		
		if( target.stats[0] != 7 && target.stats[0] != 4) {
			flags &= ~4;
			this.setAction(260);
			this.tryMove(idt);
			return;
	    }
		
		v = GraphicsUtil.distance(anchorX, anchorY, target.anchorX, target.anchorY);
		int dx = (anchorX - target.anchorX > 0 ? anchorX - target.anchorX : -(anchorX - target.anchorX));
		int dy = (anchorY - target.anchorY > 0 ? anchorY - target.anchorY : -(anchorY - target.anchorY));
		int ang = MathUtil.round(target.cooldown2);
    	// Within 36 in x: behind the target it matches the target's speed (capped at the target's
    	// maximum) within 36 in y, else jogs, and follows its y heading. Ahead of it, farther than
    	// 36 in y, it takes 10 more than the target and presses forward.
    	if( dx < 36) {
			if( target.world.isBehind(anchorY, target.anchorY)) {
				if( dy < 36) {
					setShield(MathUtil.toFixed(ang < target.stats[3] ? ang : (int) target.stats[3] ));
				}
				else {
					this.setEnergy(MathUtil.JOG_SPEED);
				}
    			velY += target.velY;
			}
			else {
				if( dy > 36) {
					cooldown2 = MathUtil.toFixed(ang+10);
	    			velY += target.velY+MathUtil.toFixed(target.world.getFacing());
				}
				else {
					this.setShield(MathUtil.toFixed(ang < target.stats[3] ? ang : (int) target.stats[3] ));
	    			velY += target.velY;
				}
    		}
    	}
    	else {
			// Farther in x: when the target is behind a point 216 units ahead, it jogs along the
			// target's heading; otherwise it goes 36 units ahead of the target at 10 more, or
			// matches it within 36 in y.
			if( target.world.isBehind(anchorY + world.getFacing()*36*6, target.anchorY)) {
				this.setShield(MathUtil.JOG_SPEED);
				velX += target.velX;
				velY += target.velY;
			}
			else {
				if( dy > 36) {
					cooldown2 = MathUtil.toFixed(ang+10);
					moveAround(target, 1, 1, false, false);
				}
				else {
					this.setShield(MathUtil.toFixed(ang < target.stats[3] ? ang : (int) target.stats[3] ));
	    			velX += target.velX;
					velY += target.velY;
				}
			}
		}
		this.clampVelocity();
		this.tryMove(idt);
		return;
	}	
	
	/**
	 * Move to a point next to the target, along the combined velocity
	 */
	final void moveTowardTarget( int idt) {
		int dx = velX + target.velX;
		int dy = velY + target.velY + MathUtil.toFixed(world.getFacing());

		int vRad = 0;
		int vSin = 0;
		int vCos = 0;
		if( (vRad=MathUtil.length(dx, dy)) == 0) {
			(new Exception()).printStackTrace();
			vSin = 0;
			vCos = MathUtil.toFixed(-1);
		}
		else {
			vSin = MathUtil.div(dx, vRad);
		    vCos = MathUtil.div(dy, vRad);
		}
		int maxD = MathUtil.toFixed(144);

		this.moveTo(target.anchorX + MathUtil.toInt(MathUtil.mul(vSin, maxD)), target.anchorY + MathUtil.toInt(MathUtil.mul(vCos, maxD)));
		return;
	}
	
	/**
	 * With no mark it takes the nearest opponent within 180 not blocking. Returns -1 with no one,
	 * -1 beyond 180 after raising the speed by 20, and 2 otherwise.
	 */
	final int closeInOnTarget(int idt) {
    	int vRad = 0;

    	if( target == null) {
			target = world.findClosestOpponentInRange(anchorX, anchorY, 180, 0, 128);
			if( target != null && target.state == 1010) {
				target = null;
			}
		}
		if( target == null) {
			return -1;
		}
		flags &= ~0x200;
		
		vRad = GraphicsUtil.distance(anchorX, anchorY, target.anchorX, target.anchorY);
		// Push length: a random 12 to 47 units.
		int maxD = MathUtil.toFixed((GameScreen.random.nextInt()&0x7fffffff)%36+12);

		if( vRad > 180) {
			// Out of reach: just turn towards the target
			this.setTarget(MathUtil.round(cooldown2)+20);
			return -1;
		}
		else if( vRad < 144) {
			velX += target.velX * 2;
			velY += target.velY * 2;
			this.clampVelocity();
			anchorX += MathUtil.toInt(MathUtil.mul(target.velX,maxD));
			anchorY += MathUtil.toInt(MathUtil.mul(target.velY,maxD));
			this.setAction(1015);
			flags &= ~4;
		}

		// The target always falls when reached: it takes twice this heading, moves by the push
		// along it, and enters 1015.
		target.velX += this.velX * 2;
		target.velY += this.velY * 2;
    	this.clampVelocity();
		target.anchorX += MathUtil.toInt(MathUtil.mul(this.velX,maxD));
		target.anchorY += MathUtil.toInt(MathUtil.mul(this.velY,maxD));
		target.setAction(1015);
		target.flags &= ~4;
		
		return 2;
	}
	
    /**
     * Exchange of blows with the target.
     * Returns 1 if this one is down, 3 if the target is down, 2 if both still stand, -1 if no fight.
     */
    final int fightTarget(int idt) {
    	// One round of a fight between bit-1 players. Results 1 and 3 leave the loser in 1015.
    	if( target == null) {
			this.flags &= ~4;
	    	return -1;
    	}
		hitCount++;

    	int maxD = MathUtil.toFixed(12);
    	
    	if( this.state == 4000 || target.state == 4000) {
    		this.flags &= ~4;
	    	return -1;
    	}
    	
    	// Before the round, strength of 40 or less ends the fight at once: this actor falls with a
    	// 12-unit push and result 1, or the target with result 3.
    	if( this.stats[4] <= 40) {
            velX += target.velX * 2;
            velY += target.velY * 2;
            this.clampVelocity();
            anchorX += MathUtil.toInt(MathUtil.mul(target.velX,maxD));
            anchorY += MathUtil.toInt(MathUtil.mul(target.velY,maxD));
            
            this.setAction(1015);
            flags &= ~4;
			return 1;
		}
		else if( target.stats[4] <= 40) {
	        target.velX += this.velX * 2;
	        target.velY += this.velY * 2;
	        this.clampVelocity();
	        target.anchorX += MathUtil.toInt(MathUtil.mul(this.velX,maxD));
	        target.anchorY += MathUtil.toInt(MathUtil.mul(this.velY,maxD));
	        
	        target.setAction(1015);
	        target.flags &= ~4;
			return 3;
		}

    	// Edge of this actor: animShorts[1], stats[6] and speed differences. A tie counts as a win
    	// for this actor; the doubled size is clamped to 10..100.
    	int gap = animShorts[1] - target.animShorts[1] + (stats[6] - target.stats[6]) + (MathUtil.round(this.cooldown2) - MathUtil.round(target.cooldown2));
    	boolean thisWins = gap < 0 ? false : true;    	
    	gap = (gap > 0 ? gap : -gap)*2;
    	if( gap == 0) {
    		gap = 10;
    	}
    	if( gap > 100) {
    		gap = 100;
    	}
    	if( gap < 10) {
    		gap = 10;
    	}
    	
    	int shake = gap / 5;
    	
    	boolean goOn = false;
		int push = 8 + 4;
		// After the increment above, gap is at least 10 and hitCount at least 1. So threat is at
		// least 1 and the modulo operations below never divide by zero. Example: gap 30 on the
		// first hit gives threat 3.
		int threat = gap*hitCount / 10;
		// On a first round with threat of 3 or more, a coin flip ends it at once: both strengths
		// go to 0, push 32, and this actor loses.
		if( threat >= 3 && hitCount <= 1) {
			goOn = ((GameScreen.random.nextInt()&0x7fffffff) % 2) == 0 ? true : false;
		}
    	if( goOn) {
	        threat = 10;
	        shake = 5;
	        stats[4] = 0;
	    	target.stats[4] = 0;
			push = 20 + 12;
	    	thisWins = false;    	
    	}
    	else {
    		// Winner loses 0 to threat - 1, loser threat to 2*threat - 1, and push is 2*threat to
    		// 3*threat - 1. Example: threat 3 gives losses 0..2 and 3..5, push 6..8, raised to the
    		// 12 minimum.
    		if( thisWins) {
    			stats[4] -= ((GameScreen.random.nextInt()&0x7fffffff) % threat);
    			target.stats[4] -= (((GameScreen.random.nextInt()&0x7fffffff) % (2*threat-threat) + threat));
    		}
    		else {
    			stats[4] -= (((GameScreen.random.nextInt()&0x7fffffff) % (2*threat-threat) + threat));
    			target.stats[4] -= ((GameScreen.random.nextInt()&0x7fffffff) % threat);
    		}
        	push = ((GameScreen.random.nextInt()&0x7fffffff) % (3*threat - 2*threat) + 2*threat);
    	}
		
    	if( push < 12) {
			push = 12;
       	}
    	else if( push > 64) {
			push = 64;
       	}
    	
    	// The loser is pushed along the winner's heading and slowed to seven tenths.
    	if( thisWins) {
			target.setEnergy(MathUtil.div(7, 10));
			target.anchorX += MathUtil.toInt(MathUtil.mul(velX,push));
			target.anchorY += MathUtil.toInt(MathUtil.mul(velY,push));
		}
		else {
			this.setEnergy(MathUtil.div(7, 10));
			anchorX += MathUtil.toInt(MathUtil.mul(target.velX,push));
			anchorY += MathUtil.toInt(MathUtil.mul(target.velY,push));
		}
		
    	// On offense with strength above 40 this actor plays animation 241; otherwise the target
    	// turns toward it.
    	if( world.offense == 1 && stats[4] > 40) {
    		this.setAnimWithDelay(241, (byte)0);
    	}
    	else {
    		target.setVelocityTowards( target.anchorX, target.anchorY, anchorX, anchorY);
    	}

    	// Shake and vibration grow with the edge: gap 100 gives 20, so 2000 and 1600.
    	GameScreen.camera.startShake( shake*100);
        GameScreen.vibrate2(shake*80);
		
    	int turn = MathUtil.toFixed(12);

    	// Bounce after the impact
    	if( this.stats[4] <= 40) {
            velX += target.velX * 2;
            velY += target.velY * 2;
            this.clampVelocity();
            anchorX += MathUtil.toInt(MathUtil.mul(target.velX,turn));
            anchorY += MathUtil.toInt(MathUtil.mul(target.velY,turn));
    		
            this.setAction(1015);
            this.flags &= ~4;
			return 1;
		}
		else if( target.stats[4] <= 40) {
	        target.velX += this.velX * 2;
	        target.velY += this.velY * 2;
	        this.clampVelocity();
	        target.anchorX += MathUtil.toInt(MathUtil.mul(this.velX,turn));
	        target.anchorY += MathUtil.toInt(MathUtil.mul(this.velY,turn));
	        
	        target.setAction(1015);
	        target.flags &= ~4;
			return 3;
		}
		else {
			return 2;
		}
	}
	    
	/**
	 * Contact
	*/
	final int exchangeBlows(int idt) {
		if( state != 1010) {
			flags &= ~4;
	    	this.tryMove(idt);
	    	return 0;
		}

    	int vRad = 0;
    	if( target == null) {
			flags &= ~4;
	    	this.tryMove(idt);
	    	return 0;
    	}
		
		if( (vRad = MathUtil.round(GraphicsUtil.distance(anchorX, anchorY, target.anchorX, target.anchorY))) < 64) {
			// Strength is animShorts[1] times (stats[6] + stats[4]) over 1000, and each side adds
			// a roll of 0 to 199; bestRoll keeps the larger roll.
			int strength = (this.animShorts[1]*this.stats[6]+this.animShorts[1]*this.stats[4])/1000;
			int targetStrength = (target.animShorts[1]*target.stats[6]+target.animShorts[1]*target.stats[4])/1000;
			int sss = (GameScreen.random.nextInt()&0x7fffffff) % 200;
			int ttt = (GameScreen.random.nextInt()&0x7fffffff) % 200;
			int bestRoll;
			if( sss >= ttt) {
				bestRoll = sss;
			}
			else {
				bestRoll = ttt;
			}
			int sssXXX = strength + sss;
			int tttXXX = targetStrength + ttt;
			int diffThresh = sssXXX-tttXXX>0 ? sssXXX-tttXXX : -(sssXXX-tttXXX);
			boolean thisWins;
			int rollRange;
			int firstHigh;
			int firstLow;
			int secondHigh;
			int secondLow;
			int diffndx;
			// thisWins is set when this actor's sum is the smaller one. rollRange and firstHigh
			// take the larger sum, firstLow and secondHigh the smaller; diffndx is the difference
			// over the larger sum, 0 while the smaller sum is positive.
			if( sssXXX <= tttXXX) {
				thisWins = true;
				rollRange = tttXXX;
				diffndx = diffThresh/tttXXX;
				firstHigh = tttXXX;
				firstLow = sssXXX;
				secondHigh = sssXXX;
				if( diffThresh <= sssXXX) {
				    secondLow = sssXXX-diffndx*diffThresh;
				}
				else {
					secondLow = diffThresh;
				}
			}
			else {
				thisWins = false;
				rollRange = sssXXX;
		        diffndx = diffThresh/sssXXX;
				firstHigh = sssXXX;
				firstLow = tttXXX;
				secondHigh = tttXXX;
		        if( diffThresh <= tttXXX) {
		            secondLow = tttXXX-diffndx*diffThresh;
		        }
		        else {
		        	secondLow = diffThresh;
		        }
			}
			
			// On the first exchange x is aligned within 12 units (offense pulls the target to
			// itself, defense moves itself), and the target is placed 6 units toward the facing
			// from this actor.
			if( state != nextState) {
			    // Reposition players
	    		if( (diffndx=(anchorX-target.anchorX > 0 ? anchorX-target.anchorX : -(anchorX-target.anchorX))) > 12) {
	    			if( world.offense == 1) {
	            		target.anchorX = anchorX;
	    			}
	    			else {
	            		anchorX = target.anchorX;
	    			}
	    		}

		    	if( world.getFacing() < 0) {
					if( target.anchorY > anchorY) {
						target.anchorY = anchorY - 6;
					}
					if( anchorY < target.anchorY) {
						anchorY = target.anchorY + 6;
					}
				}
				else { 
					if( target.anchorY < anchorY) {
						target.anchorY = anchorY + 6;
					}
					if( anchorY > target.anchorY) {
						anchorY = target.anchorY - 6;
					}
				}
			}
			
			if( this.stats[0] != 0) {
				this.setAnimWithDelay(80, (byte)1);
			}
			if( target.stats[0] != 0) {
				target.setAnimWithDelay(80, (byte)1);
			}
			target.setEnergy(MathUtil.JOG_SPEED);
			this.setEnergy(MathUtil.JOG_SPEED);

			int hitX = 0;
			int hitY = 0;
			// Push scale is strength over 80; verticalF and renewalF are the same roll of 12 to
			// 47, and reactionF the strength loss of 6 to 9.
			int maxD = MathUtil.div(this.stats[4], 80);
			int maxDy = MathUtil.div(target.stats[4], 80);
			int roll;
	    	int verticalF = MathUtil.toFixed(roll=(GameScreen.random.nextInt()&0x7fffffff)%36+12);
	    	int renewalF = MathUtil.toFixed(roll);
	    	int reactionF = (GameScreen.random.nextInt()&0x7fffffff)%4+6;
			int hitRoll = (GameScreen.random.nextInt()&0x7fffffff)%rollRange + bestRoll;
		    // Offense faces away from the ball and the target toward it, defense the other way
		    // round; both y headings are then forced forward.
		    if( world.offense == 1) {
	    		this.setVelocityTowards( GameScreen.ball.anchorX, GameScreen.ball.anchorY, anchorX, anchorY);
				target.setVelocityTowards(target.anchorX, target.anchorY, GameScreen.ball.anchorX, GameScreen.ball.anchorY);
			}
			else {
				this.setVelocityTowards( anchorX, anchorY, GameScreen.ball.anchorX, GameScreen.ball.anchorY);
				target.setVelocityTowards( GameScreen.ball.anchorX, GameScreen.ball.anchorY, target.anchorX, target.anchorY);
			}
	    	
			this.reverseVelocityY();
			target.reverseVelocityY();
		    // A roll in the first window moves both players by the same amount, along the loser's
		    // heading, and costs the pushing side reactionF, never below 40.
		    if( hitRoll < firstHigh && hitRoll > firstLow) {
		    	if( thisWins && this.stats[4] > 40) {
	    			hitX = MathUtil.toInt(MathUtil.mul(MathUtil.mul(
		    				target.velX,
		    				MathUtil.mul(verticalF,maxDy)),idt));
			    	hitY = MathUtil.toInt(MathUtil.mul(MathUtil.mul(
		    				target.velY,
		    				MathUtil.mul(renewalF,maxDy)),idt));
					this.stats[4] -= reactionF;
					if( this.stats[4] <= 40) {
						this.stats[4] = 40;
					}
				}
				else if( target.stats[4] > 40) {
					hitX = MathUtil.toInt(MathUtil.mul(MathUtil.mul(
		    				this.velX,
		    				MathUtil.mul(verticalF,maxD)),idt));
			    	hitY = MathUtil.toInt(MathUtil.mul(MathUtil.mul(
		    				this.velY,
		    				MathUtil.mul(renewalF,maxD)),idt));
					target.stats[4] -= reactionF;
					if( target.stats[4] <= 40) {
						target.stats[4] = 40;
					}
				}
    			this.anchorX += hitX;
    			this.anchorY += hitY;
    			target.anchorX += hitX;
    			target.anchorY += hitY;
		    }
		    else if( hitRoll < secondHigh && hitRoll > secondLow) {
		    	if( thisWins && target.stats[4] > 40) {
	    			hitX = MathUtil.toInt(MathUtil.mul(MathUtil.mul(
		    				this.velX,
		    				MathUtil.mul(verticalF,maxD)),idt));
	    			hitY = MathUtil.toInt(MathUtil.mul(MathUtil.mul(
		    				this.velY,
		    				MathUtil.mul(renewalF,maxD)),idt));
					target.stats[4] -= reactionF;
					if( target.stats[4] <= 40) {
						target.stats[4] = 40;
					}
				}
				else if( this.stats[4] > 40){
					hitX = MathUtil.toInt(MathUtil.mul(MathUtil.mul(
		    				target.velX,
		    				MathUtil.mul(verticalF,maxDy)),idt));
					hitY = MathUtil.toInt(MathUtil.mul(MathUtil.mul(
		    				target.velY,
		    				MathUtil.mul(renewalF,maxDy)),idt));
					this.stats[4] -= reactionF;
					if( this.stats[4] <= 40) {
						this.stats[4] = 40;
					}
				}
    			this.anchorX += hitX;
    			this.anchorY += hitY;
    			target.anchorX += hitX;
    			target.anchorY += hitY;
		    }

	    	// Bounce after the exchange
	    	int turn = MathUtil.toFixed(16);
	
	    	// Falling to 40 ends the block: this actor goes down in 1015 and the target to 258, or
	    	// the target goes down and this actor to 50.
	    	if( this.stats[4] <= 40) {
	            velX += target.velX * 2;
	            velY += target.velY * 2;
	            this.clampVelocity();
	            anchorX += MathUtil.toInt(MathUtil.mul(target.velX,turn));
	            anchorY += MathUtil.toInt(MathUtil.mul(target.velY,turn));
	    		
	            this.setAction(1015);
	            this.flags &= ~4;
				this.target.setAction(258);
			}
			if( target.stats[4] <= 40) {
		        target.velX += this.velX * 2;
		        target.velY += this.velY * 2;
	            this.clampVelocity();
		        target.anchorX += MathUtil.toInt(MathUtil.mul(this.velX,turn));
		        target.anchorY += MathUtil.toInt(MathUtil.mul(this.velY,turn));
		        
		        target.setAction(1015);
				target.flags &= ~4;
		        this.setAction(50);
			}
		}
		else {
			// Farther than 64 units apart the two only face off and stand.
			if( world.offense == 1) {
	    		this.setVelocityTowards( GameScreen.ball.anchorX, GameScreen.ball.anchorY, anchorX, anchorY);
				target.setVelocityTowards(target.anchorX, target.anchorY, GameScreen.ball.anchorX, GameScreen.ball.anchorY);
			}
			else {
				this.setVelocityTowards( anchorX, anchorY, GameScreen.ball.anchorX, GameScreen.ball.anchorY);
				target.setVelocityTowards( GameScreen.ball.anchorX, GameScreen.ball.anchorY, target.anchorX, target.anchorY);
			}

			this.reverseVelocityY();
			target.reverseVelocityY();
			
			this.setAnimWithDelay(32, (byte)1);
			target.setAnimWithDelay(32, (byte)1);
		}

		return 2;
	}
	
    /**
     * Returns a move code 0 to 7 for the carrier, from the nearest opponent within 144, how
     * sharply the carrier just turned, and where the opponent stands. Returns 0 with no one near,
     * or when that opponent's role is below 11 and this actor is past the line of scrimmage.
     */
    final int chooseAttackType() {
    	int activeMove = 0;
    	Actor[] aList;
		boolean check = false;
        Actor a;
        int sideBold = 0;
		int durat = 0;
		int score = 0;
    	
    	if( (a=world.findClosestOpponentInRange(anchorX, anchorY, 144, 0, 128)) == null ||
			(a.stats[0] < 11 && world.isAhead(anchorY, Team.lineOfScrimmage))) {
	    	return 0;
    	}
		else {
			// An opponent 108 or more ahead is swapped for the nearest one (x plus y distance)
			// behind this actor; with none behind, 0 is returned.
			if( world.isAhead(a.anchorY, anchorY) && (a.anchorY - anchorY > 0 ? a.anchorY - anchorY : -(a.anchorY - anchorY)) >= 108) {
				aList = world.findOpponentsInRange(anchorX, anchorY, 144, 0, 128);
				check = true;
				score = (a.anchorX - anchorX > 0 ? a.anchorX - anchorX : -(a.anchorX - anchorX)) + (a.anchorY - anchorY > 0 ? a.anchorY - anchorY : -(a.anchorY - anchorY));
				
				// Pick the nearest opponent behind
				for( int i=0;i<aList.length;i++) {
			    	if( world.isBehind(aList[i].anchorY, anchorY)) {
			    		check = false;
						int dist2 = (aList[i].anchorX - anchorX > 0 ? aList[i].anchorX - anchorX : -(aList[i].anchorX - anchorX))
								+ (aList[i].anchorY - anchorY > 0 ? aList[i].anchorY - anchorY : -(aList[i].anchorY - anchorY));
						
						if( score > dist2) {
							a = aList[i];
							score = dist2;
						}
			    	}
			    }
				
				if( check) {
			    	return 0;
				}
			}

			int absDirXO = anchorX - a.anchorX > 0 ? anchorX - a.anchorX : -(anchorX - a.anchorX);
	        if( absDirXO < 72) {
	        	sideBold = 1;
	        }
		}

		// durat is 0 when (prevVelX, prevVelY) equals the velocity. Otherwise it is the cell distance,
		// capped at maxRange.
		if( (prevVelX!=velX || prevVelY!=velY)) {
			// The turn is the absolute angle between prev velocity and current velocity, capped at
			// HALF_TURN.
			durat = MathUtil.angleOf(prevVelX, prevVelY) - MathUtil.angleOf(velX, velY);
			durat = durat > 0 ? durat : -durat;

			if( durat > MathUtil.HALF_TURN) {
				durat = MathUtil.HALF_TURN;
			}
		}

		// Classify the change of direction as 0, 45, 90 or 135
		int turnAngle;
		if( durat != 0 && durat <= MathUtil.EIGHTH_TURN) {
			turnAngle = 45;
		}
		else if( durat > MathUtil.EIGHTH_TURN && durat <= MathUtil.QUARTER_TURN) {
			turnAngle = 90;
		}
		else if( durat > MathUtil.QUARTER_TURN) {
			turnAngle = 135;
		}
		else {
			turnAngle = 0;
		}
		
    	int axis_alignment;
    	int absDirX = a.anchorX - anchorX > 0 ? a.anchorX - anchorX : -(a.anchorX - anchorX);
    	int absDirY = a.anchorY - anchorY > 0 ? a.anchorY - anchorY : -(a.anchorY - anchorY);
    	
		// axis_alignment: 2 or 3 when the opponent is more to the side than ahead (2 for +x, 3 for
		// -x), else 0 when this actor is ahead of the opponent and 1 otherwise.
		if( world.isAhead(anchorY, a.anchorY)) {
			if( a.anchorX >  anchorX) {
				axis_alignment = absDirX > absDirY ?  2 : 0;
			}
			else {
				axis_alignment = absDirX > absDirY ?  3 : 0;
			}
		}
		else {
			if( a.anchorX >  anchorX) {
				axis_alignment = absDirX > absDirY ? 2 : 1;
			}
			else {
				axis_alignment = absDirX > absDirY ? 3 : 1;
			}
		}

		if( turnAngle == 45) {
			switch( axis_alignment) {
				case 0:
					activeMove = sideBold != 0 ? 1 : 4;
					break;
				case 1:
					activeMove = sideBold != 0 ? 3 : 0;
					break;
				case 2:
					activeMove = sideBold != 0 ? 5 : 5;
					break;
				case 3:
					activeMove = sideBold != 0 ? 5 : 5;
					break;
				default:
					break;
			}
		}
		else if( turnAngle == 90) {
			switch( axis_alignment) {
				case 0:
					activeMove = sideBold != 0 ? 1 : 1;
					break;
				case 1:
					activeMove = sideBold != 0 ? 3 : 0;
					break;
				case 2:
					activeMove = sideBold != 0 ? 5 : 5;
					break;
				case 3:
					activeMove = sideBold != 0 ? 5 : 5;
					break;
				default:
					break;
			}
		}
		else if( turnAngle == 135) {
			switch( axis_alignment) {
				case 0:
					activeMove = sideBold != 0 ? 4 : 4;
					break;
				case 1:
					activeMove = sideBold != 0 ? 3 : 0;
					break;
				case 2:
					activeMove = sideBold != 0 ? 2 : 0;
					break;
				case 3:
					activeMove = sideBold != 0 ? 2 : 0;
					break;
				default:
					break;
			}
		}
    		
		// Any move records the current time in timers[2].
		if( activeMove != 0) {
    		GameScreen.timers[2] = System.currentTimeMillis();
    	}
    	
    	if( activeMove == 2) {
    		activeMove = 1;
    	}
		// Code 5 with a heading mostly along y (velX within ±1024) becomes 4 when not ahead, 7 or
		// 6 for sideways opponents, and stays 5 for 0 or 1; with a larger x heading it becomes 4.
		// Example: a 90 turn with the opponent to +x gives 5, then 6 when ahead.
		if( activeMove == 5) {
			if( velX >= -1024 && velX <= 1024) {
				if( !world.isAhead(anchorY, a.anchorY)) {
					activeMove = 4;
				}
				else if( axis_alignment == 3) {
			    	activeMove = 7;
			    }
			    else if( axis_alignment == 2) {
			    	activeMove = 6;
			    }
			}
            else {
	    		activeMove = 4;
			}
		}

		return activeMove;
    }	

   /**
    * Diagram x: x * scaleX / rangeX + 120, truncating. Example: with rangeX 1920, x of 960 maps to
    * 185.
    */
   public static final int toScreenX(int wx) {
      return wx * scaleX / rangeX + 120;
   }

   /**
    * Diagram y: measured from the middle of team 0's range, scaled by scaleY over rangeY and moved
    * to 194, so the middle of the range lands at 194.
    */
   public static final int toScreenY(int wy) {
      return (wy - GameScreen.teams[0].maxOffsetDown - (rangeY >> 1)) * scaleY / rangeY + 150 + 44;
   }

   /**
    * Must run before toScreenX or toScreenY is used, and again if team 0's offsets change.
    */
   public static final void initScale() {
      scaleX = 240 - 110;
      scaleY = 300 - 200;
      rangeX = GameScreen.teams[0].maxOffset << 1;
      rangeY = GameScreen.teams[0].maxOffsetUp - GameScreen.teams[0].maxOffsetDown;
   }

   /**
    * Route kind 9 draws a disc with the label of its key player index (0, 1 or 2); other kinds a
    * white square in a black one and an outline whose colour depends on side, receiver and route
    * kind. Team.keyPlayers needs at least three entries.
    */
   public final void paintMarker(Graphics g) {
      int sx = toScreenX(this.pathX[0]), sy = toScreenY(this.pathY[0]);
      if (this.stats[11] == 9) {
         for (int i = 0; i < 3; i++) {
            if (this == Team.keyPlayers[i]) {
               g.setColor(-16736256);
               g.fillArc(sx - 6, sy - 6, 6 << 1, 6 << 1, 0, 360);
               String s = i == 0 ? "*" : i == 1 ? "0" : "#";
               GameScreen.smallFont.drawString(g, s, sx, sy - 5, 1);
            }
         }
      } else {
         g.setColor(0xff000000);
         g.fillRect(sx - 2, sy - 2, 5, 5);
         g.setColor(0xffffffff);
         g.fillRect(sx - 2, sy - 2, 4, 4);
         if (this.world.offense == 0) {
            if (this.stats[11] == 6) {
               g.setColor(-32704);
            } else if (this.stats[11] == 5) {
               g.setColor(-3856985);
            } else {
               g.setColor(-32704);
            }
         } else {
            if ((this.stats[0] == 6 || this.stats[0] == 5) && this.world.targetIndex != -1 && this.world.players[this.world.receiverIndex] == this) {
               g.setColor(-722626);
            } else if (this.stats[0] == 0 && this.world.targetIndex == -1 && this.world.playType == 1) {
               g.setColor(-722626);
            } else if (this.stats[11] == 10) {
               g.setColor(-8388608);
            } else if (this.stats[11] == 9) {
               g.setColor(-6233888);
            } else if (this.stats[11] == 12) {
               g.setColor(0xff0000ff);
            } else if (this.stats[11] == 1) {
               g.setColor(-16776961);
            } else {
               g.setColor(-8526597);
            }
         }
         g.drawRect(sx - 3, sy - 3, 3 << 1, 3 << 1);
      }
   }

   /**
    * The nested tests decide when a route is drawn: always in screen state 18, otherwise not when
    * either team's play type is 2 or more, on offense play type 0 only for route kind 9, on play
    * type 1 only for route kind 1 of the receiver or role 0, and never in screen states 29 and 33.
    */
   public final void paintPath(Graphics g) {
      if (!(this.world.playType >= 2 || this.world.opponent.playType >= 2) || GameScreen.stateInts[0] == 18) {
         if (this.world.playType >= 2 || this.world.opponent.playType >= 2 || this.world.offense != 1 || this.world.playType != 0 || this.stats[11] == 9) {
            if (this.world.offense != 1 || this.world.playType != 1 || (this.stats[11] == 1 && (this.world.players[this.world.receiverIndex] == this || this.stats[0] == 0))) {
               if (GameScreen.stateInts[0] != 29) {
                  if (GameScreen.stateInts[0] != 33) {
                     short x1, y1;
                     int x2 = 0, y2 = 0, x3 = 0, y3 = 0;
                     int i = 1, l = this.pathX.length;
                     x1 = this.pathX[i - 1];
                     y1 = this.pathY[i - 1];
                     int xx = 0, xs = 0, ys = 0;
                     int d;
                     byte dir = 0;
                     boolean flag = !(this.stats[11] == 9 || this.stats[11] == 1 || this.stats[11] == 6) ? true : false;
                     if (l > 1) {
                        // Defense route kind 7 draws a filled disc into the buffer, with radius
                        // animShorts[0] in screen units.
                        if (this.world.offense == 0 && this.stats[11] == 7) {
                           if (GameScreen.stateInts[0] != 18) {
                              y3 = x3 = GraphicsUtil.toScreenCoord(this.animShorts[0], true);
                              xs = GraphicsUtil.toScreenCoord(this.pathX[this.pathX.length - 1] - this.animShorts[0], true) - GameScreen.camera.screenX;
                              ys = GraphicsUtil.toScreenCoord(this.pathY[this.pathX.length - 1] - this.animShorts[0], false) - GameScreen.camera.screenY;
                              xs += 120;
                              ys += 150;
                           } else {
                              ys = toScreenX(this.pathX[this.pathX.length - 1]) - toScreenX(this.pathX[this.pathX.length - 1] - this.animShorts[0]);
                              y3 = x3 = toScreenX(this.animShorts[0]) - 120;
                              xs = toScreenX(this.pathX[this.pathX.length - 1] - this.animShorts[0]);
                              ys = toScreenY(this.pathY[this.pathX.length - 1]) - ys;
                              xs -= 25;
                              ys -= 240 - 113;
                           }
                           d = (x3 << 1) + 2;
                           xx = (x3 << 1) + 2;
                           bufferGraphics.setColor(-47616);
                           bufferGraphics.fillArc(xs, ys, xx, d, 0, 360);
                           bufferGraphics.setColor(-32704);
                           bufferGraphics.fillArc(xs + 1, ys + 1, xx - 2, d - 2, 0, 360);
                        }
                        // Each segment is drawn five times, offset by one pixel in each direction,
                        // so lines are three pixels wide. Defense draws into the buffer, offense
                        // straight onto g.
                        while (i <= l - 1) {
                           x2 = x1;
                           y2 = y1;
                           if (this.world.offense == 0) {
                              if (this.stats[11] == 6) {
                                 g.setColor(-8388608);
                                 bufferGraphics.setColor(-8388608);
                              } else if (this.stats[11] == 5) {
                                 g.setColor(-3856985);
                                 bufferGraphics.setColor(-3856985);
                              } else {
                                 g.setColor(-47616);
                                 bufferGraphics.setColor(-47616);
                              }
                           } else {
                              if (this.stats[11] == 1) {
                                 g.setColor(-32704);
                              } else {
                                 g.setColor(-3881984);
                              }
                           }
                           x1 = this.pathX[i];
                           y1 = this.pathY[i];
                           // Outside state 18 points go through the camera, and defense adds (120,
                           // 150) so they land in the buffer; in state 18 they use the diagram
                           // scale, offense clamps to the diagram area and defense subtracts (25,
                           // 127).
                           if (GameScreen.stateInts[0] != 18) {
                              x3 = GraphicsUtil.toScreenCoord(x2, true) - GameScreen.camera.screenX;
                              y3 = GraphicsUtil.toScreenCoord(y2, false) - GameScreen.camera.screenY;
                              x2 = GraphicsUtil.toScreenCoord(x1, true) - GameScreen.camera.screenX;
                              y2 = GraphicsUtil.toScreenCoord(y1, false) - GameScreen.camera.screenY;
                              if (this.world.offense == 0) {
                                 x3 += 120;
                                 y3 += 300 - 150;
                                 x2 += 120;
                                 y2 += 300 - 150;
                              }
                           } else {
                              x3 = toScreenX(x2);
                              y3 = toScreenY(y2);
                              x2 = toScreenX(x1);
                              y2 = toScreenY(y1);
                              if (this.world.offense == 1) {
                                 if (y3 < 135) {
                                    y3 = 145 - 4;
                                 }
                                 if (y2 < 135) {
                                    y2 = 145 - 5;
                                 }
                                 if (x3 < 47 - 14) {
                                    x3 = 47 - 8;
                                 }
                                 if (x2 < 47 - 14) {
                                    x2 = 47 - 9;
                                 }
                                 if (x3 > 193 + 14) {
                                    x3 = 193 + 8;
                                 }
                                 if (x2 > 193 + 14) {
                                    x2 = 193 + 9;
                                 }
                              }
                              if (this.world.offense == 0) {
                                 x3 -= 25;
                                 y3 -= 240 - 113;
                                 x2 -= 25;
                                 y2 -= 240 - 113;
                              }
                           }
                           if (this.world.offense == 0) {
                              bufferGraphics.drawLine(x3 + 0 - 1, y3 + 0, x2 + 0 - 1, y2 + 0);
                              bufferGraphics.drawLine(x3 + 0, y3 + 0 - 1, x2 + 0, y2 + 0 - 1);
                              bufferGraphics.drawLine(x3 + 0, y3 + 0, x2 + 0, y2 + 0);
                              bufferGraphics.drawLine(x3 + 0 + 1, y3 + 0, x2 + 0 + 1, y2 + 0);
                              bufferGraphics.drawLine(x3 + 0, y3 + 0 + 1, x2 + 0, y2 + 0 + 1);
                           } else {
                              g.drawLine(x3 + 0 - 1, y3 + 0, x2 + 0 - 1, y2 + 0);
                              g.drawLine(x3 + 0, y3 + 0 - 1, x2 + 0, y2 + 0 - 1);
                              g.drawLine(x3 + 0, y3 + 0, x2 + 0, y2 + 0);
                              g.drawLine(x3 + 0 + 1, y3 + 0, x2 + 0 + 1, y2 + 0);
                              g.drawLine(x3 + 0, y3 + 0 + 1, x2 + 0, y2 + 0 + 1);
                           }
                           i++;
                        }
                        // direction of the last segment picks the arrow orientation
                        x3 = x3 - x2;
                        y3 = y3 - y2;
                        if (x3 < 0) {
                           dir |= 2;
                        } else if (x3 > 0) {
                           dir |= 8;
                        }
                        if (y3 < 0) {
                           dir |= 4;
                        } else if (y3 > 0) {
                           dir |= 1;
                        }
                        if (dir == 0) {
                           dir = 1;
                        }
                        if (this.world.offense == 0) {
                           g.setColor(-6291456);
                        }
                        if (this.world.offense == 0) {
                           if (GameScreen.stateInts[0] != 18) {
                              x2 -= 120;
                              y2 -= 150;
                           } else {
                              x2 += 25;
                              y2 += 240 - 113;
                           }
                        }
                        // Route kinds 9, 1 and 6 end with an arrow head; others end with a shaft
                        // on offense, or on defense only for route kind 4.
                        if (!flag) {
                           GameScreen.drawArrowHead(g, x2, y2, dir);
                        } else if (this.world.offense == 1) {
                           GameScreen.drawArrowShaft(g, x2, y2, dir);
                        } else if (this.stats[11] == 4) {
                           GameScreen.drawArrowShaft(g, x2, y2, dir);
                        }
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Replaces the static image and its Graphics for every actor at once; small gives 190x135,
    * otherwise 240x300.
    */
   public final void resetBuffer(boolean small) {
      this.buffer = null;
      if (small) {
         this.buffer = Image.createImage(240 - 50, 240 - 105);
      } else {
         this.buffer = Image.createImage(240, 300);
      }
      this.bufferGraphics = buffer.getGraphics();
   }

   /**
    * small must match the size resetBuffer created, or getRGB reads outside the image. White
    * pixels become fully transparent and the rest get alpha 178; a full-size buffer needs 72000
    * ints per call.
    */
   public final void paintBuffer(Graphics g, boolean small) {
      int w = 0, h = 0, s = 0, t = 0;
      if (small) {
         h = 240 - 105;
         w = 240 - 50;
      } else {
         h = 300;
         w = 240;
      }
      int[] buff = new int[w * h];
      buffer.getRGB(buff, 0, w, 0, 0, w, h);
      for (int i = 0; i < buff.length; i++) {
         int a = 0;
         int red = (buff[i] & 0x00ff0000) >> 16;
         int green = (buff[i] & 0x0000ff00) >> 8;
         int blue = (buff[i] & 0x000000ff) >> 0;
         if (red == 255 && green == 255 && blue == 255) {
            a = 0;
         } else {
            a = 178;
         }
         buff[i] = (a << 24) | (red << 16) | (green << 8) | (blue << 0);
      }
      // The small copy goes at (25, 127), the large one at (-120, -150).
      if (small) {
         s = 25;
         t = 127;
      } else {
         s = -(240 - 120);
         t = -(300 - 150);
      }
      // As in SpriteSheet's alpha drawing, the translation is added by hand: drawRGB on the host
      // ignores it (and does not clip), so (-120, -150) alone falls outside the screen.
      g.drawRGB(buff, 0, w, s + g.getTranslateX(), t + g.getTranslateY(), w, h, true);
   }

   /**
    * Nothing is done unless the animation id or the facing changed since the last call.
    */
   public final void updateFrame(boolean force) {
      if (this.animShorts[4] == this.animShorts[5] && this.animShorts[2] == this.animShorts[3]) {
         return;
      }
      this.cellCol = 0;
      // Column offset by facing, moving around the eight codes: 1 adds 0, 3 adds 1, 2 adds 2, 6
      // adds 3, 4 adds 4, 12 adds 5, 8 adds 6, 9 adds 7. Example: animation 64 facing 6 gives
      // column 67.
      switch (this.animShorts[2]) {
         case 1:
            this.cellCol = this.animShorts[4];
            break;

         case 6:
            this.cellCol = this.animShorts[4] + 3;
            break;

         case 8:
            this.cellCol = this.animShorts[4] + 6;
            break;

         case 9:
            this.cellCol = this.animShorts[4] + 7;
            break;

         case 12:
            this.cellCol = this.animShorts[4] + 5;
            break;

         case 4:
            this.cellCol = this.animShorts[4] + 4;
            break;

         case 2:
            this.cellCol = this.animShorts[4] + 2;
            break;

         case 3:
            this.cellCol = this.animShorts[4] + 1;
            break;

         default:
            this.cellCol = this.animShorts[4];
            break;
      }
      SpriteSheet ss = GameScreen.sprites[2];
      int ac = this.cellCol;
      boolean looping = stats[10] == 1;
      // force starts at a random point; a facing-only change keeps the current frame position
      // through probeLayer; otherwise the sequence starts from its beginning.
      if (force) {
         ss.startRandomSequence(this.cellRow, ac, looping);
      } else if (this.animShorts[4] == this.animShorts[5] && this.animShorts[2] != this.animShorts[3]) {
         ss.restoreSequence(this.cellRow, ac, probeLayer(this.cellRow, ac), looping);
      } else {
         ss.setSequence(this.cellRow, ac, looping);
      }
      this.animShorts[3] = this.animShorts[2];
      this.animShorts[5] = this.animShorts[4];
   }

   /**
    * Called from paint every frame; it normalizes the velocity in place, picks a facing code, and
    * slows the actor after a turn.
    */
   public final void updateDirection() {
      boolean done = false;
      int vx, vy;
      this.clampVelocity();
      vx = velX;
      vy = velY;
      // Parts within ±100 count as zero. Mostly along y (|vx| up to 1024) with |vy| at least 3072
      // gives 4 or 1; both parts between 1024 and 3600/4096 give the diagonals; |vx| of 3600 or
      // more with |vy| up to 2400 gives 2 or 8; other headings keep the previous code.
      if (vx > -100 && vx < 100) {
         vx = 0;
      }
      if (vy > -100 && vy < 100) {
         vy = 0;
      }
      if (vx >= -1024 && vx <= 1024) {
         if (vy >= 3072) {
            this.animShorts[2] = 4;
            done = true;
         } else if (vy <= -3072) {
            this.animShorts[2] = 1;
            done = true;
         }
      } else if (vx >= -3600 && vx <= -1024) {
         if (vy >= 1024 && vy <= 4096) {
            this.animShorts[2] = 12;
            done = true;
         } else if (vy >= -4096 && vy <= -1024) {
            this.animShorts[2] = 9;
            done = true;
         }
      } else if (vx >= 1024 && vx <= 3600) {
         if (vy >= 1024 && vy <= 4096) {
            this.animShorts[2] = 6;
            done = true;
         } else if (vy >= -4096 && vy <= -1024) {
            this.animShorts[2] = 3;
            done = true;
         }
      }
      if (!done && vy >= -2400 && vy <= 2400) {
         if (vx >= 3600) {
            this.animShorts[2] = 2;
         } else if (vx <= -3600) {
            this.animShorts[2] = 8;
         }
      }
      // The speed factor is ONE minus the turn over 1500, at least a tenth, and doubled when the
      // speed rounds below 25; setEnergy then clamps it to ONE. A straight run with the same
      // velocity keeps full speed.
      if (this.prevVelX != velX || prevVelY != velY) {
         int d1, d2;
         d1 = MathUtil.angleOf(prevVelX, prevVelY);
         if (d1 >= MathUtil.FULL_TURN) {
            d1 = 360;
         }
         d2 = MathUtil.angleOf(this.velX, this.velY);
         if (d2 >= MathUtil.FULL_TURN) {
            d2 = 360;
         }
         actionTimer = d1 - d2 > 0 ? d1 - d2 : -(d1 - d2);
         if (actionTimer > MathUtil.HALF_TURN) {
            actionTimer = MathUtil.HALF_TURN;
         }
         int rate;
         rate = MathUtil.ONE - actionTimer / 1500;
         if (rate < MathUtil.div(1, 10)) {
            rate = MathUtil.div(1, 10);
         }
         if (MathUtil.round(cooldown2) < 25) {
            rate = (rate << 1);
         }

         this.setEnergy(rate);
      }
      this.prevVelX = velX;
      prevVelY = velY;
   }

   /**
    * Positions, facing and animation are brought up to date first, then the pins, and only then
    * drawing inside the camera window.
    */
   public final void paint(Graphics g) {
      if (GameScreen.stateInts[0] == 36) {
         // In state 36 positions are replayed from grids, one row per player at side*11 +
         // index, holding x, y, column and angle. Row 22 holds the trail record.
         this.anchorX = GameScreen.replayFrames[GameScreen.replayPos][this.world.side * 11 + this.world.indexOf(this)][0];
         this.anchorY = GameScreen.replayFrames[GameScreen.replayPos][this.world.side * 11 + this.world.indexOf(this)][1];
      }
      drawX = GraphicsUtil.toScreenCoord(this.anchorX, true);
      drawY = GraphicsUtil.toScreenCoord(this.anchorY, false);
      updateDirection();
      updateFrame(false);
      GameScreen.sprites[2].advanceTime(this.cellRow, GameScreen.timer.getPulse1000());
      // These stats[0]/state combinations pin the sequence to frame 0, non-looping, on every
      // frame after time has advanced.
      if (this.stats[0] == 16 && this.state == 500) {
         GameScreen.ball.visible = false;
         GameScreen.sprites[2].restoreSequence(this.cellRow, this.cellCol, 0, false);
      }
      if (this.stats[0] == 17 && this.state == 550) {
         GameScreen.sprites[2].restoreSequence(this.cellRow, this.cellCol, 0, false);
      }
      if (this.stats[0] == 0 && (this.state == 700 || this.state == 750 || (this.state == 1 && (world.playType == 4 || world.playType == 3)))) {
         GameScreen.sprites[2].restoreSequence(this.cellRow, this.cellCol, 0, false);
      }
      // Role 16 on play types 4 and 3 is not drawn at all, idleSeq included.
      if (this.stats[0] == 16 && (world.playType == 4 || world.playType == 3)) {
      } else {
         // The window is the camera position ±378 in x with a 72-unit margin, and from 486 below
         // to 558 above in y.
         if ((this.anchorX - 36 * 2) < (GameScreen.camera.posX + 378) && (this.anchorX + 36 * 2) > (GameScreen.camera.posX - 378) && (this.anchorY + 36) > (GameScreen.camera.posY - 450) && (this.anchorY - 36 * 3) < (GameScreen.camera.posY + 450)) {
            // When an off-screen actor comes into view on side 0 defense outside screen state 31,
            // the team picks a defender, and if that is this actor it stops recovering speed.
            if (!this.active && world != null) {
               if (this.world.side == 0 && this.world.offense == 0) {
                  if (GameScreen.stateInts[0] != 31) {
                     this.world.autoSelectDefender();
                     if (this.world.indexOf(this) == this.world.getSelectedIndex()) {
                        this.updateAnimState(false);
                     }
                  }
               }
            }
            this.active = true;
            if (this.lowerNode != null) {
               this.lowerNode.paint(g);
            }
            // There are three kit palettes per team. For example, team 188 and kit 2 give index
            // 5.
            GameScreen.sprites[2].setPaletteIndex((this.world.getTeamId() - 187) * 3 + this.world.getKit());
            // An odd player number uses the alternate palette for this draw; it is switched off
            // again after.
            if (this.stats[1] % 2 != 0) {
               GameScreen.sprites[2].setPaletteEnabled(true);
            }
            // In replay the recorded column and angle are drawn, with the trail when row 22 names
            // this player.
            if (GameScreen.stateInts[0] == 36) {
               this.cellCol = GameScreen.replayFrames[GameScreen.replayPos][this.world.side * 11 + this.world.indexOf(this)][2];
               this.angle = GameScreen.replayFrames[GameScreen.replayPos][this.world.side * 11 + this.world.indexOf(this)][3];
               if (GameScreen.replayFrames[GameScreen.replayPos][22][1] == 1 && GameScreen.replayFrames[GameScreen.replayPos][22][0] == this.world.side * 11 + this.world.indexOf(this)) {
                  drawSprites(g);
               } else {
                  GameScreen.sprites[2].drawSequenceAt(g, this.cellCol, this.angle, drawX, drawY, 0, GameScreen.camera.screenX, GameScreen.camera.screenY, 0);
               }
            } else if (GameScreen.saveFieldM == 1 && this.paused && this.stats[0] > 3 && this.stats[0] < 8 && (this.animShorts[4] == 0 || this.animShorts[4] == 8) && (this.flags & 1) != 0) {
               GameScreen.replayFrames[GameScreen.replayPos][22][0] = this.world.side * 11 + this.world.indexOf(this);
               GameScreen.replayFrames[GameScreen.replayPos][22][1] = 1;
               GameScreen.replayFrames[GameScreen.replayPos][22][2] = this.velY;
               GameScreen.replayFrames[GameScreen.replayPos][22][3] = this.velX;
               // drawSprites returns the drawSequence result, or 0 in state 36, and it is stored
               // in angle.
               this.angle = drawSprites(g);
            } else {
               GameScreen.replayFrames[GameScreen.replayPos][22][0] = -1;
               GameScreen.replayFrames[GameScreen.replayPos][22][1] = 0;
               this.angle = GameScreen.sprites[2].drawSequence(g, this.cellRow, drawX, drawY, 0, GameScreen.camera.screenX, GameScreen.camera.screenY);
            }
            GameScreen.sprites[2].setPaletteEnabled(false);
         } else {
            this.active = false;
         }
         if (this.idleSeq != null) {
            this.idleSeq.paint(g);
         }
      }
   }

   /**
    * Draws the body plus two copies behind it, 24 and 32 units back along the heading, passing 128
    * and 96 as the last argument of the alpha draw. Moving up the screen (negative velY) draws the
    * body first; otherwise the copies go first.
    */
   public final int drawSprites(Graphics g) {
      int rad1, rad2, kk;
      int[] degs1 = new int[2];
      int[] degs2 = new int[2];
      degs1[0] = 128;
      degs1[1] = 96;
      degs2[0] = MathUtil.toFixed(24);
      degs2[1] = MathUtil.toFixed(32);
      int shiftH = 0;
      drawX = GraphicsUtil.toScreenCoord(this.anchorX, true);
      drawY = GraphicsUtil.toScreenCoord(this.anchorY, false);
      // In replay the heading comes from row 22 of the frame grid, so the trail follows the
      // recorded direction.
      if (GameScreen.stateInts[0] == 36) {
         velY = GameScreen.replayFrames[GameScreen.replayPos][22][2];
         velX = GameScreen.replayFrames[GameScreen.replayPos][22][3];
      }
      if (velY >= 0) {
         for (kk = 0; kk < 2; kk++) {
            rad1 = anchorX + MathUtil.toInt(MathUtil.mul(-velX, degs2[kk]));
            rad2 = anchorY + MathUtil.toInt(MathUtil.mul(-velY, degs2[kk]));
            rad1 = GraphicsUtil.toScreenCoord(rad1, true);
            rad2 = GraphicsUtil.toScreenCoord(rad2, false);
            if (GameScreen.stateInts[0] == 36) {
               GameScreen.sprites[2].drawSequenceAt(g, this.cellCol, this.angle, rad1, rad2, 0, GameScreen.camera.screenX, GameScreen.camera.screenY, degs1[kk]);
            } else {
               GameScreen.sprites[2].drawSequenceAlpha(g, this.cellRow, rad1, rad2, 0, GameScreen.camera.screenX, GameScreen.camera.screenY, degs1[kk]);
            }
         }
         if (GameScreen.stateInts[0] == 36) {
            GameScreen.sprites[2].drawSequenceAt(g, this.cellCol, this.angle, drawX, drawY, 0, GameScreen.camera.screenX, GameScreen.camera.screenY, 0);
         } else {
            shiftH = GameScreen.sprites[2].drawSequence(g, this.cellRow, drawX, drawY, 0, GameScreen.camera.screenX, GameScreen.camera.screenY);
         }
         GameScreen.checkMemory();
      } else {
         if (GameScreen.stateInts[0] == 36) {
            GameScreen.sprites[2].drawSequenceAt(g, this.cellCol, this.angle, drawX, drawY, 0, GameScreen.camera.screenX, GameScreen.camera.screenY, 0);
         } else {
            shiftH = GameScreen.sprites[2].drawSequence(g, this.cellRow, drawX, drawY, 0, GameScreen.camera.screenX, GameScreen.camera.screenY);
         }
         for (kk = 0; kk < 2; kk++) {
            rad1 = anchorX + MathUtil.toInt(MathUtil.mul(-velX, degs2[kk]));
            rad2 = anchorY + MathUtil.toInt(MathUtil.mul(-velY, degs2[kk]));
            rad1 = GraphicsUtil.toScreenCoord(rad1, true);
            rad2 = GraphicsUtil.toScreenCoord(rad2, false);
            if (GameScreen.stateInts[0] == 36) {
               GameScreen.sprites[2].drawSequenceAt(g, this.cellCol, this.angle, rad1, rad2, 0, GameScreen.camera.screenX, GameScreen.camera.screenY, degs1[kk]);
            } else {
               GameScreen.sprites[2].drawSequenceAlpha(g, this.cellRow, rad1, rad2, 0, GameScreen.camera.screenX, GameScreen.camera.screenY, degs1[kk]);
            }
         }
         GameScreen.checkMemory();
      }
      return shiftH;
   }

}
