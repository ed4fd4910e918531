import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Actor extends Anchor {

    public static int frameCount;
    public static int bodyHeight;
    public static int lastDirection;
    /**
     * One 190x135 offscreen image, created at class load and shared by every Actor.
     */
    public static Image buffer = Image.createImage(190, 135);
    public static Graphics bufferGraphics = buffer.getGraphics();
    public Sprite idleSeq = null;
    public Sprite lowerNode = null;
    public boolean active = false;
    public boolean paused = false;
    public int actionTimer;
    public int ammo;
    public int health;
    public int velX;
    public int velY;
    public int startX;
    public int startY;
    private int lastX = 0;
    private int lastY = 0;
    private int moveTimer;
    private int cooldown;
    public int cooldown2;
    public Team world;
    public int flags;
    public int state;
    public int nextState;
    public int minDist = Integer.MAX_VALUE;
    public int hitCount = 0;
    public int waitTicks = 0;
    public byte[] stats = new byte[13];
    public short[] animShorts = new short[7];
    public short[] pathX = null;
    public short[] pathY = null;
    public Actor target = null;


    /**
     * Ranges are tested before the switch, so a value inside a range never reaches a case below.
     */
    public final void onEvent(int newState) {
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

                case 1000:
                    // In any of these states, 1000 is ignored and the method returns before state
                    // changes. tryMove uses the same list to suppress contact.
                    if (this.state != 2050 && this.state != 2000 && this.state != 2100 && this.state != 4000 && this.state != 190) {
                        if ((this.flags & 0x1) > 0 && this.target == null) {
                            // 0xFFFFFFFB clears bit 0x4, the contact bit, for a carrier with no
                            // target.
                            this.flags &= 0xFFFFFFFB;
                        }
                        this.nextState = this.state;
                        break;
                    }
                    return;

                case 1010:
                    if (this.target != null) {
                        // The target's state is set directly, without running its onEvent.
                        this.target.target = this;
                        this.target.state = 1010;
                        break;
                    }
                    break;

                case 1015: {
                    this.flags |= 0x80;
                    this.flags &= 0xFFFFFFFB;
                    setAnimWithDelay(201, (byte) 0);
                    setShield(0);
                    updateAnimState(false);
                    clearAction();
                    // Masking with Integer.MAX_VALUE makes the value non-negative, so i % 3 + 2 is
                    // 2, 3 or 4, and the priority is 2000, 3000 or 4000.
                    int i = GameScreen.random.nextInt() & Integer.MAX_VALUE;
                    offerPriority(1000 * (i % 3 + 2), (short) 10000);
                }
                    break;

                case 1050:
                    // States 1 and 250 ignore 1050. The previous state is kept only while offense
                    // is under 5 and 1050 is not already current.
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

                default:
                    clearAction();
                    setAnimWithDelay(32, (byte) 1);
                    break;
            }
        }
        this.state = newState;
    }

    public final void reset() {
        // Needs pathX and pathY with at least one point.
        this.anchorX = this.pathX[0];
        this.anchorDepth = 0;
        this.anchorY = this.pathY[0];
        this.velX = 0;
        this.velY = MathUtil.toFixed(-1);
        // ammo and health copy the velocity just set, 0 and toFixed(-1).
        this.ammo = this.velX;
        this.health = this.velY;
        this.startX = 0;
        this.startY = 0;
        this.actionTimer = 0;
        clearAction();
        setAnimWithDelay(24, (byte) 1);
        setShield(MathUtil.ratio(1, 10));
        this.stats[10] = 1;
        if (this.world.offense == 0) {
            this.animShorts[2] = 1;
            this.animShorts[3] = 2;
        } else {
            this.animShorts[2] = 4;
            this.animShorts[3] = 8;
        }
        this.ammo = this.velX;
        this.health = this.velY;
        this.hitCount = 0;
        syncPosition();
        this.target = null;
        this.flags = 0;
        this.state = -100;
    }

    public final void init(byte stat1, byte role, byte stat8, short animId, byte stat2, byte healthValue, byte stat4, byte stat5, byte stat6, byte stat7) {
        this.anchorX = 0;
        this.anchorDepth = 0;
        this.anchorY = 0;
        this.velX = 0;
        // world must be set before init.
        this.velY = MathUtil.toFixed(this.world.getFacing());
        this.ammo = this.velX;
        this.health = this.velY;
        this.startX = 0;
        this.startY = 0;
        clearAction();
        setAnimWithDelay(24, (byte) 1);
        this.animShorts[4] = 64;
        this.animShorts[5] = 0;
        this.animShorts[2] = -2;
        this.animShorts[3] = -3;
        this.stats[10] = 1;
        this.flags = 0;
        this.state = -100;
        this.hitCount = 0;
        this.cooldown = 0;
        this.minDist = Integer.MAX_VALUE;
        this.animShorts[6] = -32768;
        this.stats[0] = role;
        this.animShorts[1] = animId;
        this.stats[1] = stat1;
        this.stats[2] = stat2;
        setHealth(0, (int) healthValue);
        this.stats[4] = stat4;
        this.stats[5] = stat5;
        this.stats[6] = stat6;
        this.stats[7] = stat7;
        // Set after stats[4] is assigned, so it copies stat4.
        this.stats[9] = this.stats[4];
        this.stats[8] = stat8;
        this.animShorts[0] = -1;
        this.velX = 0;
        this.velY = MathUtil.toFixed(this.world.getFacing());
        this.ammo = this.velX;
        this.health = this.velY;
        syncPosition();
        this.actionTimer = 0;
        this.flags = 0;
        this.state = -100;
    }

    public final boolean tryMove(int timeStep) {
        boolean flag = false;
        this.waitTicks++;
        // waitTicks is not cleared here, so only the first call after it is reset can move. Later
        // calls return false.
        if (this.waitTicks > 1) {
            return false;
        }
        // Only moves outside states 4000 / mode 31, except while in state 285
        if ((this.state == 4000 || GameScreen.stateInts[0] == 31) && this.state != 285) {
            return false;
        }
        // 0x80 freezes movement. onEvent(1015) sets it.
        if ((this.flags & 0x80) > 0) {
            return false;
        }
        if (GameScreen.stateInts[0] == 0 && this.cooldown2 == 0) {
            setShield(MathUtil.defaultShield);
        }
        int i = MathUtil.ratio(8, 10);
        if (GameScreen.stateInts[0] == 33 &&
                (this.flags & 0x1) > 0 && (this.flags & 0x2000) == 0) {
            // In mode 33, a carrier without 0x2000 that is past 960 sideways is turned straight
            // along the facing.
            int m = (this.anchorX > 0) ? this.anchorX :
                    -this.anchorX;
            if (m > 960) {
                this.velX = 0;
                this.velY = MathUtil.toFixed(this.world.getFacing());
            }
        }
        int m = MathUtil.mul(MathUtil.mul(this.cooldown2, i), timeStep);
        int j = MathUtil.round(MathUtil.mul(this.velX, m));
        int k = MathUtil.round(MathUtil.mul(this.velY, m));
        // Opponents within 128 are checked first. Own players are checked only when no opponent is
        // found.
        Actor actor1 = this.world.findNearbyPlayer(this.world.getOpponents(), this, this.anchorX + j, this.anchorY + k, 0, 128);
        if (actor1 == null) {
            actor1 = this.world.findNearbyPlayer(this.world.players, this, this.anchorX + j, this.anchorY + k, 0, 128);
        }
        if (GameScreen.stateInts[0] == 0) {
            actor1 = null;
        }
        if (this.world.playType == 0) {
            // In play type 0, roles 7 and 4 make no contact unless they carry (0x1).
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
        // Bit 0x1000 latches, so this block runs once per carrier crossing, not on every tick
        // spent behind the line.
        if ((this.flags & 0x1) != 0 && (this.flags & 0x1000) == 0 &&
                this.world.isBehindOf(this.anchorY, Team.lineOfScrimmage)) {
            this.flags |= 0x1000;
            if (this.stats[0] == 0) {
                this.flags |= 0x50;
                setAnimWithDelay(0, (byte) 1);
            }
            // For role 0 the line above has just set 0x10, so the role test is what still lets
            // event 75 fire. Other roles fire it only when 0x10 is first set.
            if ((this.flags & 0x10) == 0 || this.stats[0] == 0) {
                this.flags |= 0x10;
                if (this.world.playType < 2) {
                    this.world.handleEvent(75, 0, 0, null);
                    this.world.forwardEvent(75, 0, 0, this);
                }
            }
            if (this.world.side == 1) {
                this.world.opponent.updateDefensePursuit();
            }
        }
        if ((this.flags & 0x1) != 0 && this.world.isBehindOf(this.anchorY, Team.lineOfScrimmage)) {
            GameScreen.effects[0].visible = false;
            GameScreen.effects[1].visible = false;
            GameScreen.effects[2].visible = false;
        }
        if (actor1 != null) {
            if (this.world.offense == actor1.world.offense) {

                // Between teammates, the trailing actor gets the leader's speed plus 10, capped by
                // the leader's stats[3]. A speed of 30 with a cap of 50 gives 40; with a cap of 35
                // it gives 35.
                if (this.world.isAheadOf(this.anchorY, actor1.anchorY)) {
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
                // Between opponents, both slow to 0.8 unless frozen by 0x80. If either one carries
                // (0x1), the carrier targets the other and both enter 1000.
                if ((this.flags & 0x80) == 0) setEnergy(MathUtil.ratio(8, 10));
                if ((actor1.flags & 0x80) == 0) actor1.setEnergy(MathUtil.ratio(8, 10));
                flag = true;
                boolean flag1 = false;
                if ((this.flags & 0x1) > 0) {
                    this.target = actor1;
                    this.flags |= 4;
                    this.target.flags |= 4;
                    onEvent(1000);
                    this.target.onEvent(1000);
                    flag1 = true;
                } else if ((actor1.flags & 0x1) > 0) {
                    actor1.target = this;
                    actor1.flags |= 4;
                    actor1.target.flags |= 4;
                    onEvent(1000);
                    actor1.onEvent(1000);
                    flag1 = true;
                }
                if (flag1) {
                    handleEvent(15, 0, 0, actor1);
                } else {
                    // If neither carries, they target each other. The pair enters 1010 only on
                    // offense 1, and only if this actor is unfrozen and not role 7 or 4.
                    this.target = actor1;
                    this.target.target = this;
                    this.flags |= 4;
                    this.target.flags |= 4;
                    if (this.world.offense == 1) {
                        if ((this.flags & 0x80) == 0 && this.stats[0] != 7 && this.stats[0] != 4) {
                            onEvent(1010);
                            this.target.onEvent(1010);
                        }
                    } else if (GameScreen.stateInts[0] == 31) {
                        this.world.handleEvent(615, 0, 0, null);
                    }
                }
            }
        } else if (this.state == 1010) {
            if (this.world.offense == 1) {
                onEvent(49);
            } else {
                onEvent(221);
            }
        }
        // This is recomputed instead of reusing j and k. The contact handling above can run
        // onEvent, and its clearAction zeroes cooldown2, so the real step may be zero.
        int k1 = MathUtil.mul(MathUtil.mul(this.cooldown2, i), timeStep);
        int l = MathUtil.round(MathUtil.mul(this.velX, k1));
        int i1 = MathUtil.round(MathUtil.mul(this.velY, k1));
        // In mode 31, an actor with 0x2000 on offense 0 may not step within 61 of the line of
        // scrimmage. Its vertical movement stops and it holds in state 250 facing direction 1.
        if (GameScreen.stateInts[0] == 31 && (this.flags & 0x2000) != 0 &&
                this.world.offense == 0 && this.anchorY + i1 < Team.lineOfScrimmage + 61) {
            clearAction();
            i1 = 0;
            setShield(MathUtil.ratio(1, 10));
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
        // Mode 33 keeps anchorX within -960 to 960.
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

    public final void moveWithFlags(int destX, int destY, int ignored, int extraFlags) {
        this.flags |= extraFlags | 0x20;
        moveTo(destX, destY);
    }

    public final void reverseVelocityY() {
        // Makes the sign of velY follow the facing: a negative facing gives velY of 0 or less,
        // otherwise 0 or more.
        if (this.world.getFacing() < 0) {
            if (this.velY > 0)
                this.velY = -this.velY;
        } else if (this.velY < 0) {
            this.velY = -this.velY;
        }
    }

    public final void moveTo(int destX, int destY) {
        // If the actor is already at the destination, no new leg starts and moveTimer keeps its
        // old value.
        if (this.anchorX == destX && this.anchorY == destY) {
            setEnergy(MathUtil.ratio(2, 10));
            return;
        }
        this.lastX = this.anchorX;
        this.lastY = this.anchorY;
        this.startX = destX;
        this.startY = destY;
        updateDistance();
    }

    private void updateDistance() {
        int i = this.startX - this.lastX;
        int j = this.startY - this.lastY;
        // moveTimer holds the squared leg length, so step compares squared travel without a square
        // root. A leg of (3, 4) gives 25. A zero-length leg leaves the velocity unchanged.
        this.moveTimer = i * i + j * j;
        if (this.moveTimer != 0)
            setVelocityTowards(this.lastX, this.lastY, this.startX, this.startY);
    }

    public final void clearAction() {
        this.stats[12] = 0;
        this.cooldown2 = 0;
    }

    public final void updateAnimState(boolean moving) {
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
        this.stats[12] = 1;
        // Standing still in state 285 or 25 sets -1, which updateStamina treats as draining.
        if (!moving && (this.state == 285 || this.state == 25))
            this.stats[12] = -1;
    }

    private void updateStamina() {
        if (this.world.side == 0 && (this.flags & 0x1) > 0 && this.anchorY < Team.lineOfScrimmage && this.state != 25)
            this.stats[12] = -1;
        if (this.stats[12] != 0) {
            int i = GameScreen.timer.elapsed();
            i = MathUtil.mul(i, MathUtil.ONE - this.cooldown2 / 100);
            if (this.stats[12] >= 0) {
                // A positive stats[12] raises cooldown2 by stats[3] times elapsed over stats[12],
                // so smaller values refill faster. Any negative value divides by -0.6 instead,
                // which drains it.
                this.cooldown2 += MathUtil.mul(MathUtil.toFixed(this.stats[3]), MathUtil.div(i, MathUtil.toFixed(this.stats[12])));
            } else {
                this.cooldown2 += MathUtil.mul(MathUtil.toFixed(this.stats[3]), MathUtil.div(i, MathUtil.ratio(-6, 10)));
            }
        }
        // cooldown2 never exceeds stats[3] here. For a side-0 carrier below lineOfScrimmage
        // outside state 25, it also never drops below 25.
        if (this.cooldown2 >= MathUtil.toFixed(this.stats[3]))
            this.cooldown2 = MathUtil.toFixed(this.stats[3]);
        if (this.world.side == 0 && (this.flags & 0x1) > 0 && this.anchorY < Team.lineOfScrimmage && this.state != 25 &&
                MathUtil.toInt(this.cooldown2) <= 25)
            this.cooldown2 = MathUtil.toFixed(25);
        // Reaching zero clears stats[12], which stops further change until stats[12] is set again.
        if (this.cooldown2 <= 0) clearAction();
        if (this.cooldown2 >= MathUtil.mul(MathUtil.toFixed(this.stats[3]), MathUtil.ratio(9, 10)) && (this.flags & 0x2000) != 0) {
            this.paused = true;
        } else {
            this.paused = false;
        }
    }

    public final boolean step(int timeStep) {
        boolean moved = tryMove(timeStep);
        int j = this.lastX - this.anchorX;
        int k = this.lastY - this.anchorY;
        int l = j * j + k * k;
        // Destination reached or passed: finish, or continue with the next path point
        if ((this.flags & 0x20) > 0 && l >= this.moveTimer) {
            handleEvent(30, 0, 0, null);
        } else if (l >= this.moveTimer) {
            // cooldown is the path index. It moves on before advancePath reads the next point.
            this.cooldown++;
            if (!advancePath())
                handleEvent(30, 0, 0, null);
        }
        return moved;
    }

    public final void setPath(short[] xs, short[] ys, byte routeKind, short routeId) {
        this.pathX = null;
        this.pathY = null;
        this.pathX = xs;
        this.pathY = ys;
        // This writes into the caller's ys array. A first Y behind -facing*2160 is pulled to
        // -facing*2100, which is -2100 for facing 1.
        if (this.world.offense == 0 && this.world.isBehindOf(-this.world.getFacing() * 2160, this.pathY[0]))
            this.pathY[0] = (short) (-this.world.getFacing() * 2100);
        this.stats[11] = routeKind;
        this.animShorts[0] = routeId;
    }

    public final void startPath() {
        // Starts at the third path point, so the path needs at least three points.
        this.anchorX = this.pathX[2];
        this.anchorY = this.pathY[2];
        this.cooldown = 3;
    }

    public final boolean advancePath() {
        // Returns false once every point is used. pathY must be at least as long as pathX.
        if (this.cooldown >= this.pathX.length) return false;
        if (this.world.playType == 1 && (this.stats[0] == 6 || this.stats[0] == 5) &&
                this.world.targetIndex != -1 && this.world.players[this.world.receiverIndex] == this && this.world.blockerIndex == this.cooldown - 1)
            this.world.handleEvent(12, 0, 0, this);
        moveTo(this.pathX[this.cooldown], this.pathY[this.cooldown]);
        return true;
    }


}
