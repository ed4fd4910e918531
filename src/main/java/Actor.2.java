import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Actor extends Anchor {
  public byte[] stats = new byte[13];
  public short[] animShorts = new short[7];
  public short[] pathX = null;
  public short[] pathY = null;

  public static int staticValueA = 0;
  public static int staticValueB = 0;
  public static int staticValueC = 0;

  /**
   * A single off-screen 190x135 buffer is shared by every Actor and is created when the class
   * loads.
   */
  public static Image scratchImage = Image.createImage(190, 135);
  public static Graphics scratchGraphics = scratchImage.getGraphics();

  public Sprite idleSeq = null;
  public Sprite lowerNode = null;
  public boolean active = false;
  public boolean paused = false;
  public int cellCol, angle, cellRow, actionTimer, ammo, health, velX, velY, startX, startY;
  private int lastX = 0;
  private int lastY = 0;
  private int moveTimer;
  public int cooldown2;
  public Team world;
  public int flags;

  public int state;
  public int nextState;
  public int minDist = Integer.MAX_VALUE;
  public int hitCount = 0;
  public int waitTicks = 0;
  public int deathCount;
  public int delay;
  public Actor target = null;

  /**
   * This is the per-tick state machine. The carrier is read once here and reused by the cases that
   * take it from this local. The cases that call getActiveBallCarrier again get a fresh value.
   */
  public final void updateState(int elapsedMs) {
      waitTicks = 0;
      Actor carrier;
      // While the current carrier has flag 0x80, every actor has its shield zeroed and its
      // animation state updated with false before its own state runs.
      if ((carrier = world.getActiveBallCarrier()) != null && (carrier.flags & 0x80) > 0)
        {
          setShield(0);
          updateAnimState(false);
        }

      // Stamina is not updated while stateInts[0] is 31, except in state 285.
      if (Game.stateInts[0] != 31 || state == 285)
      {
        updateStamina();
      }
      
      // Flag 4 is set on an actor and its target together and is cleared in the same pairs below.
      // Dropping the target clears it here.
      if (target == null)
        flags &= ~4;
      switch (state)
      {

      case 1:
        velX = 0;
        velY = MathUtil.randomBelow(world.getFacing());
        break;

      case 5:
        // Case 5 consumes nextState and resets it to -1. Cases 540 and 640 forward it but leave it
        // set.
        onEvent(nextState);
        nextState = -1;
        break;

      case 7:
        {
          if (target != null)
          {
            if ((target.flags & 0x80) > 0)
            {

              flags &= ~4;
              setAnimWithDelay(32, (byte) 1);
              setEnergy(MathUtil.standardDistance);
              onEvent(8);
            }
            else
            {

              flags |= 4;
              target.flags |= 4;
              setAnimWithDelay(0, (byte) 1);
              if (cooldown2 < MathUtil.standardDistance)
                setShield(MathUtil.standardDistance);
              moveTo(target.anchorX, target.anchorY);
              tryMove(elapsedMs);
            }
          }
          else
          {
            flags &= ~4;
            setAnimWithDelay(32, (byte) 1);
            setEnergy(MathUtil.standardDistance);
            onEvent(8);
            tryMove(elapsedMs);
          }
          break;
        }

      case 8:
        {
          if (carrier != null)
          {
            int dist = Geometry.distance(anchorX, anchorY, carrier.anchorX, carrier.anchorY);
            int spare = 0;
            // The distance cut-off is random below 108 (72 + 36), so a nearer carrier is more
            // likely to trigger the switch to state 50.
            if (dist < MathUtil.randomBelow(72 + 36) && world.playType != 0)
            {
              onEvent(50);
              tryMove(elapsedMs);
              break;
            }
          }
          // The search uses radius 144. A hit moves the actor to state 7, which keeps chasing that
          // target until the target gets flag 0x80.
          target = world.findFirstInRange(anchorX, anchorY, 144, 0, 128);

          if (target != null)
          {

            flags |= 4;
            target.flags |= 4;
            setAnimWithDelay(0, (byte) 1);
            if (cooldown2 < MathUtil.standardDistance)
              setShield(MathUtil.standardDistance);
            moveTo(target.anchorX, target.anchorY);
            onEvent(7);
            tryMove(elapsedMs);
          }
          else
          {
            flags &= ~4;
            setAnimWithDelay(32, (byte) 1);
            setEnergy(MathUtil.standardDistance);
            tryMove(elapsedMs);
          }
        }
        break;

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
        // Animations 88 and 152 are left running. Any other animation is reset to 0.
        if (animShorts[4] != 88 && animShorts[4] != 152)
          setAnimWithDelay(0, (byte) 1);
        tryMove(elapsedMs);
        break;

      case 17:

        // A stats[0] of 5 or 6 only shuffles sideways toward the carrier. Within 12 of the
        // carrier's x it stays still. Each step changes x by the sign of the clamped random value.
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
              anchorX -= MathUtil.signOf(MathUtil.clampValue(MathUtil.randomBelow(24), elapsedMs));
              // The sideways animation is 144 for side 1 and 136 otherwise.
              if (world.side == 1)
                setAnimWithDelay(144, (byte) 1);
              else
                setAnimWithDelay(136, (byte) 1);
            }
            else if (anchorX < carrier.anchorX - 12)
            {
              anchorX += MathUtil.signOf(MathUtil.clampValue(MathUtil.randomBelow(24), elapsedMs));
              if (world.side == 1)
                setAnimWithDelay(144, (byte) 1);
              else
                setAnimWithDelay(136, (byte) 1);
            }
          }
        }
        else
        {

          if (MathUtil.absoluteValue(cooldown2) < 20)
          {
            setShield(MathUtil.randomRange(1, 10));
            updateAnimState(true);
            setAnimWithDelay(32, (byte) 1);
          }
          else
          {
            updateAnimState(true);
            setAnimWithDelay(0, (byte) 1);
          }
        }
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

      case 26:

        if (world.playType == 1 && (flags & 1) == 0 && (stats[0] == 5 || stats[0] == 6))
          setShield(MathUtil.randomRange(4, 10));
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

      case 49:
        // The start and last positions are both reset to the current anchor here, which gives
        // later movement tracking a fresh origin.
        moveTimer = 0;
        lastX = anchorX;
        lastY = anchorY;
        startX = anchorX;
        startY = anchorY;
        if (stats[0] == 0)
        {
          updateAnimState(false);
          reverseVelocityY();
        }
        else if (world.getActiveBallCarrier() != null && (flags & 0x80) == 0
            && state != 1010)
        {
          onEvent(50);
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
        // When the layer at cellCol is visible, both teams reverse their y velocity, gameFlags[13]
        // is cleared and the game moves to state 33.
        if (isLayerVisible(cellCol))
        {
          Game.teams[0].reverseVelocityY();
          Game.teams[1].reverseVelocityY();
          Game.gameFlags[13] = 0;
          Game.setState(33);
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

      case 119:
        // A probeLayer result above 1 detaches effects 3 and 9 before event 13 is handled.
        if (probeLayer(cellRow, cellCol) > 1)
        {
          Game.effects[3].attached = false;
          Game.effects[9].attached = false;
          handleEvent(13, 0, 0, null);
        }
        break;

      case 120:
        if (isLayerVisible(cellCol))
        {
          onEvent(49);
        }
        break;

      case 190:
        // This is the same end-zone test as in the post-switch block, and the two must be kept
        // identical.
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

      case 220:
        if ((flags & 0x2000) != 0)
        {
          step(elapsedMs);
          return;
        }
        selectTarget(elapsedMs);
        break;

      case 221:
        if ((flags & 0x80) == 0)
        {
          target = world.getActiveBallCarrier();
          if (world.offense == 0)
          {
            if (target != null && state != 220)
              onEvent(260);
          }
          else if (target != null)
            onEvent(610);
        }
        break;

      case 251:
        // The actor waits in this state while flag 0x2000 is set.
        if ((flags & 0x2000) == 0)
          onEvent(nextState);
        break;

      case 254:
        if (state != 2050 && state != 2000 && state != 2100 && state != 4000 && state != 190)
        {
          if (state == 1010)
            return;

          target = world.getActiveBallCarrier();
          if (target != null)
          {
            if (target.state == 1010)
              target = world.findFirstInRange(anchorX, anchorY, 180, 0, 128);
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
              Game.hitA = target.stats[1];

            }
            else if (outcome == 3)
            {
              flags &= ~0x200;
              target.setAnimWithDelay(201, (byte) 0);
              flags &= ~4;
              target.flags &= ~4;
              target.onEvent(350);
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

      case 265:
        {
          // When the opponent's playType is 0, the actor goes straight to state 263. Otherwise it
          // goes to state 254 when there is a carrier, or else heads for the ball's landing spot.
          // It stops when within a random distance below 72 of that spot.
          if (world.opponent.playType == 0)
          {
            setAnimWithDelay(0, (byte) 1);
            onEvent(263);
          }
          else
          {
            target = world.getActiveBallCarrier();
            if (target != null)
            {
              if (state != 1010)
              {
                setAnimWithDelay(0, (byte) 1);
                onEvent(254);
              }
            }
            else
            {
              int dist;
              if ((dist = Geometry.distance(anchorX, anchorY, Game.ball.targetX, Game.ball.targetY)) < MathUtil.randomBelow(2 * 36))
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
                if (MathUtil.absoluteValue(cooldown2) < 25)
                  setShield(MathUtil.randomRange(1, 10));
                moveTo(Game.ball.targetX, Game.ball.targetY);
              }
            }
          }
          tryMove(elapsedMs);
        }
        break;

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
              Game.hitA = target.stats[1];
            }
            if (outcome != -1)
            {
              flags &= ~0x200;
              target.setAnimWithDelay(201, (byte) 0);
              flags &= ~4;
              target.flags &= ~4;
              target.onEvent(350);
              target = null;
            }
          }
          else
            idleBehavior(elapsedMs);
          if (!active)
            world.updateDefensePursuit();
          break;
        }
        return;

      case 300:
        updateAi(elapsedMs);
        break;

      case 321:
        if (isLayerVisible(cellCol))
        {
          target = world.getActiveBallCarrier();
          if (target != null)
            onEvent(221);
        }
        break;

      case 500:
        if (stats[0] == 16)
        {
          Game.ball.idle = false;
          Game.sprites[2].restoreSequence(cellRow, cellCol, 0, false);
        }
        break;

      case 502:
        if (probeLayer(cellRow, cellCol) >= 11 && Game.ball.state != 5)
        {
          Game.playSound(4, false);
          world.clearBallCarrierFlags();
          Game.ball.idle = true;
          Game.ball.shootAt(this, Game.stateInts[11], Game.stateInts[14], Game.stateInts[15], 0,
              8, 0);
          Actor[] players = world.players;
          for (int idx = 0; idx < 11; idx++)
            if (players[idx] != this)
              players[idx].onEvent(506);
        }

        if (isLayerVisible(cellCol))
        {
          onEvent(506);
          world.setSelectedIndex(world.indexOfPlayer(this));
          Game.effects[3].setBaseFrame(48, 47);
          Game.effects[3].attach(this);
          Game.effects[9].setFrame(2);
          Game.effects[9].attach(this);
        }
        break;

      case 504:
        if (stats[0] == 16)
          setShield(MathUtil.randomRange(1, 10));
        else
          setShield(MathUtil.randomRange(3, 10));
        break;

      case 505:
        if (stats[0] != 16)
          setShield(MathUtil.randomRange(3, 10));
        else
          setShield(MathUtil.randomRange(1, 10));
        act(elapsedMs);
        break;

      case 506:
        {
          if (carrier == null)
            setShield(MathUtil.randomRange(7, 10));
          else
          {
            target = carrier;
            // Even-indexed players head straight for the carrier's y once |dy| > 900 (180 * 5).
            // Odd-indexed players do so once |dy| > 540 (180 * 3).
            if ((world.indexOfPlayer(this) % 2 == 0 && (anchorY - carrier.anchorY > 0 ? anchorY - carrier.anchorY : -(anchorY - carrier.anchorY)) > 180 * 5)
                || (world.indexOfPlayer(this) % 2 == 1 && (anchorY - carrier.anchorY > 0 ? anchorY - carrier.anchorY : -(anchorY - carrier.anchorY)) > 180 * 3))
            {
              moveTo(anchorX, target.anchorY);
              setShield(MathUtil.randomRange(7, 10));
            }
            else if ((anchorY - carrier.anchorY > 0 ? anchorY - carrier.anchorY : -(anchorY - carrier.anchorY)) > 180)
            {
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
              onEvent(254);
          }
          
          clampVelocity();
          tryMove(elapsedMs);
        }
        break;

      case 540:
        onEvent(nextState);
        break;

      case 550:
        {
          Actor[] players = world.opponent.players;
          for (int idx = 0; idx < players.length; idx++)
            players[idx].setShield(MathUtil.randomRange(2, 10));
          Game.sprites[2].restoreSequence(cellRow, cellCol, 0, false);
          // The ball is attached once it comes within 72 (2 * 36) of this actor's y from the side
          // being defended. Side 0 checks above and side 1 checks below.
          if (world.side == 0 && Game.ball.anchorY > anchorY - (2 * 36))
          {
            onEvent(551);
            Game.ball.attach(this, false, 0, 0, 0);
          }
          if (world.side == 1 && Game.ball.anchorY < anchorY + (2 * 36))
          {
            onEvent(551);
            Game.ball.attach(this, false, 0, 0, 0);
          }
          break;
        }

      case 551:
        {
          Actor[] players = world.opponent.players;
          for (int idx = 0; idx < players.length; idx++)
            players[idx].setShield(MathUtil.randomRange(2, 10));
          if (probeLayer(cellRow, cellCol) >= 10 && Game.ball.state != 5)
          {
            Game.playSound(4, false);
            world.clearBallCarrierFlags();
            Game.ball.shootAt(this, Game.stateInts[11], Game.stateInts[14], Game.stateInts[15],
                0, 8, 0);
          }

          if (isLayerVisible(cellCol))
          {
            if (world.side == 0)
              Game.effects[9].setFrame(2);
            onEvent(555);
          }
          break;
        }

      case 555:
        {
          setAnimWithDelay(0, (byte) 1);
          // A type-7 player must exist, because its position is read without a null check.
          moveTo(world.findPlayerOfType(7).anchorX,
              world.findPlayerOfType(7).anchorY + world.getFacing() * 36 * 10);

          Actor other;
          if ((other = world.getActiveBallCarrier()) != null && other.stats[0] == 7
              && (anchorY - other.anchorY > 0 ? anchorY - other.anchorY : -(anchorY - other.anchorY)) < 360
              && state != 220)
            onEvent(260);
          tryMove(elapsedMs);
        }
        break;

      case 602:
        step(elapsedMs);
        break;

      case 608:
        {
          if (world.isBehindOf(anchorY, Game.ball.anchorY))
          {
            int dist;
            if ((dist = Geometry.distance(anchorX, anchorY, Game.ball.anchorX, Game.ball.anchorY)) > MathUtil.randomBelow(30 * 36))
            {
              moveTimer = 0;
              lastX = anchorX;
              lastY = anchorY;
              onEvent(610);
              velX = 0;
              velY += MathUtil.randomBelow(world.getFacing());
              clampVelocity();
              setShield(MathUtil.randomRange(5, 10));
              tryMove(elapsedMs);
            }
            else
            {
              moveTimer = 0;
              lastX = anchorX;
              lastY = anchorY;
              setShield(MathUtil.randomRange(8, 10));
              moveTo(Game.ball.anchorX, Game.ball.anchorY);
              tryMove(elapsedMs);
            }
          }
          else
          {
            // When not behind the ball, the actor heads to y = -facing * 720 on its own x.
            moveTo(anchorX, -world.getFacing() * 36 * 20);
            setEnergy(MathUtil.randomRange(8, 10));
            tryMove(elapsedMs);
          }
        }
        break;

      case 610:
        updateAi(elapsedMs);
        break;

      case 640:
        onEvent(nextState);
        break;

      case 641:
        {
          Actor other;
          // With no carrier, the actor holds 1800 behind pathY[0] when the ball target is at y 0
          // or more than 180 beyond the actor's |y|. Otherwise it circles the first actor found
          // within 1440 (2160 in case 642).
          if ((other = world.getActiveBallCarrier()) == null && ((Game.ball.targetY > 0 ? Game.ball.targetY : -Game.ball.targetY) == 0
              || (anchorY > 0 ? anchorY : -anchorY) + 180 < (Game.ball.targetY > 0 ? Game.ball.targetY : -Game.ball.targetY)))
            moveTo(anchorX, pathY[0] - 1800 * world.getFacing());
          else
          {
            Actor other2;
            if ((other2 = world.findFirstInRange(anchorX, anchorY, 1440, 0, 128)) != null)
            {
              target = other2;
              moveAround(target, 1, 5, true, true);
            }
          }
          setShield(MathUtil.randomRange(7, 10));
          clampVelocity();
          tryMove(elapsedMs);
        }
        break;

      case 642:
        {
          Actor other;
          if ((other = world.getActiveBallCarrier()) == null && ((Game.ball.targetY > 0 ? Game.ball.targetY : -Game.ball.targetY) == 0
              || (anchorY > 0 ? anchorY : -anchorY) + 180 < (Game.ball.targetY > 0 ? Game.ball.targetY : -Game.ball.targetY)))
            moveTo(anchorX, pathY[0] - 1800 * world.getFacing());
          else
          {
            Actor other2;
            if ((other2 = world.findFirstInRange(anchorX, anchorY, 2160, 0, 128)) != null)
            {
              target = other2;
              moveAround(target, 2, 3, true, false);
            }
          }
          clampVelocity();
          tryMove(elapsedMs);
        }
        break;

      case 655:
        {
          // getPlayersOfType(7) must return at least one entry.
          moveTo(anchorX, world.getPlayersOfType(7)[0].anchorY + world.getFacing() * 36 * 10);
          tryMove(elapsedMs);
          Actor other;
          if ((other = world.getActiveBallCarrier()) != null && other.stats[0] == 7
              && (anchorY - other.anchorY > 0 ? anchorY - other.anchorY : -(anchorY - other.anchorY)) < 360)
            onEvent(50);
        }
        break;

      case 700:
        {
          Actor[] offense = world.opponent.players;
          for (int idx = 0; idx < offense.length; idx++)
            offense[idx].setShield(MathUtil.randomRange(2, 10));
          Game.sprites[2].restoreSequence(cellRow, cellCol, 0, false);
          setTarget(0);
          // Cases 700 and 750 measure from pathY[0], so pathY must already be set.
          if (world.side == 0 && Game.ball.anchorY > pathY[0] - (2 * 36))
          {
            onEvent(705);
            Game.ball.attach(this, false, 0, 0, 0);
          }
          if (world.side == 1 && Game.ball.anchorY < pathY[0] + (2 * 36))
          {
            onEvent(705);
            Game.ball.attach(this, false, 0, 0, 0);
          }
          break;
        }

      case 705:
        {
          setTarget(0);
          Actor[] offense = world.opponent.players;
          Actor[] defense = world.players;
          for (int idx = 0; idx < offense.length; idx++)
            offense[idx].setShield(MathUtil.randomRange(2, 10));
          if (probeLayer(cellRow, cellCol) >= 8 && Game.ball.state != 5)
          {
            Game.playSound(4, false);
            Game.ball.shootAt(this, Game.stateInts[11], Game.stateInts[14], Game.stateInts[15],
                0, 8, 0);
            Game.effects[3].attached = false;
            Game.effects[9].attached = false;
            Actor[] players = world.players;
            // The loop bound comes from the opponent's array but it indexes this team's players as
            // well, so both arrays must be at least that long. Each qualifying index sends the
            // opponent to 221 and this team's player to 49.
            for (int idx = 0; idx < offense.length; idx++)
            {
              if (players[idx].stats[0] != 0 && players[idx] != this)
              {
                offense[idx].onEvent(221);
                defense[idx].onEvent(49);
              }
            }
          }
          if (isLayerVisible(cellCol))
            onEvent(706);
          break;
        }

      case 750:
        {
          Game.sprites[2].restoreSequence(cellRow, cellCol, 0, false);
          setTarget(0);
          Actor[] players = world.opponent.players;
          for (int idx = 0; idx < players.length; idx++)
            players[idx].setShield(MathUtil.randomRange(2, 10));
          if (world.side == 0 && Game.ball.anchorY > pathY[0] - (2 * 36))
          {
            onEvent(755);
            Game.ball.attach(this, false, 0, 0, 0);
          }
          if (world.side == 1 && Game.ball.anchorY < pathY[0] + (2 * 36))
          {
            onEvent(755);
            Game.ball.attach(this, false, 0, 0, 0);
          }
          break;
        }

      case 755:
        {
          setTarget(0);
          Actor[] offense = world.opponent.players;
          Actor[] defense = world.players;
          for (int idx = 0; idx < offense.length; idx++)
            offense[idx].setShield(MathUtil.randomRange(2, 10));
          if (probeLayer(cellRow, cellCol) >= 8 && Game.ball.state != 5)
          {
            Game.playSound(4, false);
            Game.ball.shootAt(this, Game.stateInts[11], Game.stateInts[14], Game.stateInts[15],
                0, 8, 0);
            Game.effects[3].attached = false;
            Game.effects[9].attached = false;
            Actor[] allPlayers = world.players;
            for (int idx = 0; idx < offense.length; idx++)
            {
              if (allPlayers[idx].stats[0] != 0 && allPlayers[idx] != this)
              {
                offense[idx].onEvent(221);
                defense[idx].onEvent(49);
              }
            }
          }
          if (isLayerVisible(cellCol))
            onEvent(756);
          break;
        }

      case 1000:
        if (state != 2050 && state != 2000 && state != 2100 && state != 4000 && state != 190)
        {
          if ((flags & 1) > 0 && (flags & 0x80) == 0)
          {

            int choice;
            // After 8 hits a fighting actor stops rolling. It wins (choice 1) only if its stats[4]
            // is below the target's, and otherwise it breaks off (choice 3). Choice 2 keeps the
            // fight going.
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
              // Game.hitA takes the target's stats[1] after the tackle event is raised.
              Game.hitA = target.stats[1];
            }
            else if (choice == 3)
            {
              target.setAnimWithDelay(201, (byte) 0);

              flags &= ~4;
              target.flags &= ~4;
              target.onEvent(350);
              target = null;
              if (world.side == 0)
              {
                // On side 0 a broken-off fight returns to nextState unless nextState is 1000 or
                // 1010, which would restart the fight. In that case it goes to 25 or 26 depending
                // on flag 0x2000.
                if (nextState != 1010 && nextState != 1000)
                  onEvent(nextState);
                else if ((flags & 0x2000) > 0)
                  onEvent(25);
                else onEvent(26);
              }
              else
              {
                // The other side hands pursuit back to the opponent team and goes to state 31.
                world.opponent.updateDefensePursuit();
                onEvent(31);
              }
            }
          }
          break;
        }
        return;

      case 1010:
        flags |= 4;
        if (target != null)
          target.flags |= 4;
        // Blows are exchanged only without flag 0x80, and only when either stats[0] <= 7 with
        // offense 1 or playType is 5.
        if ((flags & 0x80) == 0 && ((stats[0] <= 7 && world.offense == 1) || world.playType == 5))
        {
          exchangeBlows(elapsedMs);
        }
        break;

      case 1015:
        // Flag 0x80 is set while flag 4 is cleared, so this actor leaves any engagement.
        flags |= 0x80;
        flags &= ~4;
        setAnimWithDelay(201, (byte) 0);
        break;

      case 1050:
        if (state != 1 && state != 221 && state != 500 && state != 600)
        {
          if (world.playType == 5)
          {
            if (world.offense == 1)
            {
              target = world.getActiveBallCarrier();
              if (target != null)
                onEvent(610);
            }
            else
            {
              target = world.getActiveBallCarrier();
              if (target != null)
                onEvent(262);
            }
          }
          tryMove(elapsedMs);
          break;
        }
        return;

      case 2000:
        tryMove(elapsedMs);
        break;

      case 4000:
        // Animation 201 is reapplied only once animShorts[4] has fallen back to 0.
        if ((flags & 0x80) > 0 && animShorts[4] == 0)
          setAnimWithDelay(201, (byte) 0);
        break;

      default:
        break;
      }
      // minDist is a countdown, and Integer.MAX_VALUE means it is not running. It is reduced by
      // Game.elapsedTime rather than by elapsedMs, and it raises event 500 once it reaches zero or
      // below.
      if (minDist != Integer.MAX_VALUE)
      {
        minDist -= (int) Game.elapsedTime;
        if (minDist <= 0)
          handleEvent(500, 0, 0, null);
      }
      // States 2050, 2000, 2100, 4000 and 190 skip all of the per-tick bounds, scoring and
      // clamping work below. Cases that return early skip it as well.
      if (state != 2050 && state != 2000 && state != 2100 && state != 4000 && state != 190)
      {
        if ((flags & 1) > 0)
        {
          // For an actor with flag 1, reaching |x| >= 960 or |y| >= 2160 shows message 180 and
          // sends event 110 to the team. Only the y case also clears ball-carrier flags, and only
          // when playType is 0.
          if (anchorX >= 960 || anchorX <= -960)
          {
            Game.showMessage(Game.strings[180], "");
            world.handleEvent(110, 1000, 0, null);
          }
          if (anchorY >= 2160 || anchorY <= -2160)
          {
            Game.showMessage(Game.strings[180], "");
            if (world.playType == 0)
              world.clearBallCarrierFlags();
            world.handleEvent(110, 1000, 0, null);
          }

          // This zone test must match the one in case 190. The zone is 1800 < y < 2160 when facing
          // is 1, or -2160 < y < -1800 when facing is -1, with -960 < x < 960 in both cases. On a
          // dead ball, event 620 fires once per play, because it records lastPlayCount and clears
          // deadBall. On a live ball, event 1600 fires and the rest of the tick is skipped.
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
          // Flag 0x8000 latches, so event 80 is forwarded only once after a stats[0] == 0 actor
          // moves more than 120 from the centre line in x.
          if (stats[0] == 0)
          {
            if ((anchorX > 120 || anchorX < -120) && (flags & 0x8000) == 0
                && state != 2050 && state != 2100)
            {
              flags |= 0x8000;
              flags |= 0x40;
              setAnimWithDelay(0, (byte) 1);
              world.forwardEvent(80, 0, 0, this);
            }
          }
          else
          {
            flags |= 0x40;
          }
        }
        else
        {
          if (Game.stateInts[0] == 31 && state == 285)
            flags &= ~0x40;
          else if (state != 2050 && state != 2100)
            updateAnimState(true);
        }
        // Flag 0x400 raises stats[4] by 5 per tick until it is no longer below stats[9], and then
        // the flag clears. The last step can overshoot: 20 with a cap of 32 goes 25, 30, 35.
        if ((flags & 0x400) > 0)
        {
          if (stats[4] < stats[9])
            stats[4] += 5;
          else
            flags &= ~0x400;
        }
        if (world.offense == 1)
        {
          // 2124 is 2160 - 36. An offensive actor without flag 1 past that line is moved back 7 *
          // 36 = 252 against facing while in state 14. In other states it only has its animation
          // state updated, and only when stateInts[0] is nonzero.
          if (world.isAheadOf(world.getFacing() * 2124, anchorY) && (flags & 1) == 0)
          {
            if (state == 14)
              moveWithFlags(anchorX, anchorY - world.getFacing() * 36 * 7, cooldown2, 0);
            else if (Game.stateInts[0] != 0)
              updateAnimState(false);
          }
        }
        else if (world.isBehindOf(-world.getFacing() * 2124, anchorY) && state != 220)
          onEvent(260);

        // The clamp runs after the out-of-bounds and scoring checks above, so those checks see the
        // unclamped position. It pulls the actor back to 10 inside each edge: x to ±950 and y to
        // ±2150.
        if (Game.stateInts[0] != 0)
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
}
