import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Actor extends Anchor {
    public static int frameCount;
    public static int bodyHeight;
    public static int lastDirection;
    /**
     * Created once when the class loads and shared by every actor, so all drawing into it goes
     * through one 190 by 135 image.
     */
    public static Image buffer = Image.createImage(190, 135);
    public static Graphics bufferGraphics = buffer.getGraphics();
    public Sprite idleSeq = null;
    public Sprite lowerNode = null;
    public boolean active = false;
    public boolean paused = false;
    public int angle;
    public int cellRow;
    public int ammo;
    public int velX, velY;
    private int lastX = 0, lastY = 0, moveTimer;
    public int cooldown2;
    public Team world;
    public int flags;
    public int state, nextState;
    /**
     * Starts at Integer.MAX_VALUE so that any real distance compared against it is smaller.
     */
    public int minDist = 2147483647;
    public int hitCount = 0;
    public int waitTicks = 0;
    public int deathCount;
    public int delay;
    /**
     * Indexes read in this file are 0, 3, 5, 11 and 12, all inside the 13 entries.
     */
    public byte[] stats = new byte[13];
    public short[] animShorts = new short[7];
    public short[] pathX = null;
    public short[] pathY = null;
    public Actor target = null;

    /**
     * Follows another unit, steering by its velocity. This first clears flag value 4 on this actor
     * (-5 is ~4, so no other bit changes) and sets it again only if a target is locked on.
     */
    private void chaseUnit(Actor other, int tick) {
        this.flags &= -5;
        GraphicsUtil.distance(this.anchorX, this.anchorY, other.anchorX, other.anchorY);
        int distX = this.anchorX - other.anchorX > 0 ? this.anchorX - other.anchorX : -(this.anchorX - other.anchorX);
        int distY = this.anchorY - other.anchorY > 0 ? this.anchorY - other.anchorY : -(this.anchorY - other.anchorY);
        int speed;
        // Speed never drops below 10, so even a stopped unit is followed at a minimum pace.
        if ((speed = MathUtil.toInt(other.cooldown2)) < 10) {
            speed = 10;
        }

        // Past 888 units from the centre line on either side, this actor stops tracking and heads
        // straight along the team's facing.
        if ((this.anchorX > 0 ? this.anchorX : -this.anchorX) > 888) {
            this.velX = 0;
            this.velY = MathUtil.toFixed(this.world.getFacing());
            this.setShield(MathUtil.toFixed(speed));
            this.tryMove(tick);
            return;
        }

        if (distX > 36) {
            this.velX += other.velX * 2;
        }

        // The target search and speed choice happen only while this actor is behind the other
        // unit. Otherwise it just adds the other unit's velocity plus one facing step.
        if (this.world.isBehindOf(this.anchorY, other.anchorY)) {
            this.target = this.world.findFirstInRange(this.anchorX, this.anchorY, 144, 0, 132);
            // A unit in state 1010 is never taken as a target.
            if (this.target != null && this.target.state == 1010) {
                this.target = null;
            }

            if (this.target != null) {
                // Flag value 4 is set on both sides so that each one counts as engaged.
                this.flags |= 4;
                this.target.flags |= 4;
                this.setAnimWithDelay(0, (byte) 1);
                this.moveTo(this.target.anchorX, this.target.anchorY);
                if (distY <= 72) {
                    // Close up (within 72 units) the speed is raised by 6 but capped at
                    // other.stats[3]. For example, speed 12 with stats[3] 15 gives 15, not 18.
                    this.setShield(MathUtil.toFixed(speed + 6 < other.stats[3] ? speed + 6 : other.stats[3]));
                } else {
                    this.setShield(MathUtil.toFixed(speed));
                }
                this.tryMove(tick);
                return;
            }

            if (distY <= 72) {
                this.setShield(MathUtil.toFixed(speed + 6 < other.stats[3] ? speed + 6 : other.stats[3]));
            } else if (distY <= 144) {
                this.setShield(MathUtil.toFixed(speed));
            } else {
                this.setEnergy(MathUtil.ratio(2, 10));
                this.setAnimWithDelay(32, (byte) 1);
            }

            // Velocity is matched in Y only while within 108 units, three cells of 36.
            if (distY < 108) {
                this.velY += other.velY;
            }
        } else {
            this.setAnimWithDelay(0, (byte) 1);
            this.velY += other.velY + MathUtil.toFixed(other.world.getFacing());
        }

        this.clampVelocity();
        this.tryMove(tick);
    }

    private void pickTarget(int tick) {
        // In state 31 any chase is dropped and flag value 4 is cleared, with no movement this
        // tick.
        if (GameScreen.stateInts[0] == 31) {
            this.target = null;
            this.flags &= -5;
        } else {
            // The stuck-check position and timer restart from here each time a target is picked.
            this.moveTimer = 0;
            this.lastX = this.anchorX;
            this.lastY = this.anchorY;
            this.target = this.world.getBallHolder();
            // Animations 217 and 201 are left running. Any other one is reset to 0.
            if (this.animShorts[4] != 217 && this.animShorts[4] != 201) {
                this.setAnimWithDelay(0, (byte) 1);
            }

            // With no holder, this actor runs to where the ball will land (destX, destY), not to
            // where it is now.
            if (this.target == null) {
                this.setEnergy(MathUtil.RUN_SPEED);
                this.updateAnimState(true);
                this.flags &= -5;
                this.moveTo(GameScreen.ball.destX, GameScreen.ball.destY);
                this.tryMove(tick);
            } else {
                // A holder with flag value 128 ends the engagement on both sides, and this actor
                // slows to a jog.
                if ((this.target.flags & 128) > 0) {
                    this.flags &= -5;
                    this.target.flags &= -5;
                    this.setAnimWithDelay(32, (byte) 1);
                    this.setShield(MathUtil.JOG_SPEED);
                    this.updateAnimState(false);
                } else {
                    if (MathUtil.toInt(this.cooldown2) < 20) {
                        this.setShield(MathUtil.JOG_SPEED);
                    }

                    this.updateAnimState(true);
                    int distance = GraphicsUtil.distance(this.anchorX, this.anchorY, this.target.anchorX, this.target.anchorY);
                    int distX = this.anchorX - this.target.anchorX > 0 ? this.anchorX - this.target.anchorX : -(this.anchorX - this.target.anchorX);
                    int distY = this.anchorY - this.target.anchorY > 0 ? this.anchorY - this.target.anchorY : -(this.anchorY - this.target.anchorY);
                    int targetSpeed = MathUtil.toInt(this.target.cooldown2);
                    // At 960 or more units from the centre line on either side, this actor heads
                    // straight for the target and skips the angled approach.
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

                    int offsetX = MathUtil.toFixed(this.target.anchorX - this.anchorX);
                    int offsetY = MathUtil.toFixed(this.target.anchorY - this.anchorY);
                    int length;
                    int dirX;
                    int dirY;
                    // A zero-length offset cannot be normalised. It falls back to the unit vector
                    // (0, -1) so the division never sees zero.
                    if ((length = MathUtil.length(offsetX, offsetY)) == 0) {
                        (new Exception()).printStackTrace();
                        dirX = 0;
                        dirY = MathUtil.toFixed(-1);
                    } else {
                        dirX = MathUtil.div(offsetX, length);
                        dirY = MathUtil.div(offsetY, length);
                    }

                    // Within 216 units (six cells) the approach is direct or angled. Farther out,
                    // velocity is nudged toward the target instead.
                    if (distance < MathUtil.toFixed(216)) {
                        if (this.world.opponent.playType == 0 && targetSpeed > 50) {
                            this.cooldown2 = MathUtil.toFixed(targetSpeed + 20);
                        }

                        // A moving target (speed 10 or more) that is three or more cells away is
                        // led by aiming one cell along its velocity.
                        if (targetSpeed >= 10 && distance >= MathUtil.toFixed(108)) {
                            this.moveAround(this.target, 1, 1, false, false);
                        } else {
                            this.moveTo(this.target.anchorX, this.target.anchorY);
                        }
                    } else {
                        this.velY += dirY * 2;
                        if (this.target.world.isBehindOf(this.anchorY, this.target.anchorY)) {
                            // More than 360 units (ten cells) behind, this actor just runs.
                            // Nearer, it matches the target's speed plus 20 and aims one or two
                            // cells ahead of it.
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

    private void act(int tick) {
        // Flag value 256 is set on every act call, whichever branch runs.
        this.flags |= 256;
        if (!this.flockTogether(tick)) {
            this.step(tick);
        }
    }

    /**
     * Returns true whenever flag value 1 is set, and has then already moved this tick, so act
     * skips step. Returns false only when flag value 1 is clear.
     */
    private boolean flockTogether(int tick) {
        int rangeCells;
        // Play types 5 and 2 search 8 cells (288 units). All others search 3 cells (108 units).
        if (this.world.playType != 5 && this.world.playType != 2) {
            rangeCells = 3;
        } else {
            rangeCells = 8;
        }

        if ((this.flags & 1) > 0) {
            Actor[] opponents;
            if ((opponents = this.world.findOpponentsInArea(this.anchorX, this.anchorY, 36 * rangeCells, 0, 128)) != null) {
                int oldVelX = this.velX;
                int lookAhead = MathUtil.toFixed(72);
                int facing = MathUtil.toFixed(this.world.getFacing());
                int aheadX = this.anchorX + MathUtil.toCoord(MathUtil.mul(0, lookAhead));
                int aheadY = this.anchorY + MathUtil.toCoord(MathUtil.mul(facing, lookAhead));
                Actor blocker;
                // A detour is chosen only when an opponent sits 72 units ahead along facing and
                // this actor is within 780 units of the centre line.
                if ((blocker = this.world.findFirstInRange(aheadX, aheadY, 36 * rangeCells, 0, 128)) != null && (this.anchorX > 0 ? this.anchorX : -this.anchorX) <= 780) {
                    // pick the heading that leads into the fewest opponents
                    int fewest = Integer.MAX_VALUE;
                    int bestIndex = 0;
                    // Each heading is this actor's velocity plus one opponent's. The first heading
                    // with no opponents around its probe point wins at once. Otherwise the lowest
                    // count wins, and ties keep the earlier index.
                    for (int n = 0; n < opponents.length; ++n) {
                        int sumX = this.velX + opponents[n].velX;
                        int sumY = this.velY + opponents[n].velY;
                        // If the two velocities cancel, the actor's own velocity is used. If that
                        // is also zero, the length check below supplies (0, -1).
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

                        int probeX = this.anchorX + MathUtil.toCoord(MathUtil.mul(dirX, lookAhead));
                        int probeY = this.anchorY + MathUtil.toCoord(MathUtil.mul(dirY, lookAhead));
                        int count;
                        if ((count = this.world.countOpponentsInArea(probeX, probeY, 36 * rangeCells, 0, 128)) == 0) {
                            bestIndex = n;
                            break;
                        }

                        // The first pass always replaces Integer.MAX_VALUE, so bestIndex always
                        // points at a real opponent.
                        if (count < fewest) {
                            fewest = count;
                            bestIndex = n;
                        }
                    }

                    this.velX += opponents[bestIndex].velX;
                    this.velY += opponents[bestIndex].velY + MathUtil.ratio(this.world.getFacing(), 2);
                } else {
                    this.velX = 0;
                    this.velY = MathUtil.toFixed(this.world.getFacing());
                }

                this.moveTimer = 0;
                this.lastX = this.anchorX;
                this.lastY = this.anchorY;
                this.reverseVelocityY();
                int change;
                // If the new X velocity differs from the old one by more than RUN_SPEED, the old
                // value is added back to soften the turn.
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
     * Sets a destination ahead of, or behind, another unit along its velocity. Distance is counted
     * in 36-unit cells.
     */
    private void moveAround(Actor other, int minCells, int maxCells, boolean randomize, boolean behind) {
        int reach;
        if (randomize) {
            // When minCells equals maxCells, the random branch uses a fixed reach of 12 units, a
            // third of a cell.
            if ((maxCells - minCells > 0 ? maxCells - minCells : -(maxCells - minCells)) == 0) {
                reach = MathUtil.toFixed(12);
            } else {
                // The mask keeps the random value non-negative, so the reach is 36 times a value
                // from minCells up to maxCells - 1. For example, 1 and 3 give 36 or 72, and never
                // 108.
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
            destX = other.anchorX + MathUtil.toCoord(MathUtil.mul(-other.velX, reach));
            destY = other.anchorY + MathUtil.toCoord(MathUtil.mul(-other.velY, reach));
        } else {
            destX = other.anchorX + MathUtil.toCoord(MathUtil.mul(other.velX, reach));
            destY = other.anchorY + MathUtil.toCoord(MathUtil.mul(other.velY, reach));
        }

        this.moveTo(destX, destY);
    }

    private void idleBehavior(int tick) {
        if (this.world.offense == 0) {
            if (GameScreen.stateInts[0] == 31) {
                if (this.cooldown2 == 0) {
                    this.setDirection(1);
                    this.setAnimWithDelay(64, (byte) 1);
                } else {
                    this.setAnimWithDelay(136, (byte) 1);
                }

                // pathX and pathY need at least one entry here. Stored positions are cast to
                // short.
                this.pathX[0] = (short) this.anchorX;
                // Y is mirrored for every stats[11] value except 7.
                if (this.stats[11] != 7) {
                    this.pathY[0] = (short) (this.anchorY * -1);
                } else {
                    this.pathY[0] = (short) this.anchorY;
                }
            } else {
                this.setAnimWithDelay(0, (byte) 1);
            }
        } else {
            if ((this.flags & 16384) == 0) {
                this.setAnimWithDelay(0, (byte) 1);
            }

            // If cooldown2 falls below a tenth of stats[3], animation 24 replaces the one set just
            // above.
            if (this.cooldown2 < this.stats[3] / 10) {
                this.setAnimWithDelay(24, (byte) 1);
            }
        }

        this.tryMove(tick);
    }

    private void fleeOrWait(int tick) {
        if (GameScreen.stateInts[0] != 31) {
            this.setAnimWithDelay(0, (byte) 1);
            if (this.step(tick)) {
                return;
            }
        }

    }

    private void approachMonster(int tick) {
        // In state 31 the chase is dropped and this actor does not move this tick.
        if (GameScreen.stateInts[0] == 31) {
            this.target = null;
            this.flags &= -5;
        } else {
            this.setAnimWithDelay(0, (byte) 1);
            Actor nearest;
            if ((nearest = this.world.findFirstInRange(this.anchorX, this.anchorY, 144, 0, 128)) != null) {
                // Stats[0] values 7 and 4 are checked before the ball holder, so event 263 wins
                // when a unit matches both.
                if (nearest.stats[0] == 7 || nearest.stats[0] == 4) {
                    this.target = nearest;
                    this.target.flags |= 4;
                    this.flags |= 4;
                    this.setEnergy(MathUtil.RUN_SPEED);
                    this.onEvent(263);
                    this.tryMove(tick);
                    return;
                }

                if (nearest == this.world.getBallHolder()) {
                    this.target = nearest;
                    this.target.flags |= 4;
                    this.flags |= 4;
                    this.onEvent(254);
                    this.tryMove(tick);
                    return;
                }
            }

            this.step(tick);
        }
    }

    private void retreat(int tick) {
        if (GameScreen.stateInts[0] == 31) {
            this.target = null;
            this.flags &= -5;
        } else {
            this.setAnimWithDelay(32, (byte) 1);
            this.setEnergy(0);
            // Energy is zeroed before velocity is pointed at the ball's current position.
            this.setVelocityTowards(this.anchorX, this.anchorY, GameScreen.ball.anchorX, GameScreen.ball.anchorY);
            Actor nearest;
            // The search radius comes from animShorts[0], and only units with stats[0] above 3
            // count.
            if ((nearest = this.world.findFirstInRange(this.anchorX, this.anchorY, this.animShorts[0], 0, 0)) != null && nearest.stats[0] > 3) {
                this.target = nearest;
                if (this.world.playType == 5) {
                    if (this.state != 1010) {
                        this.target.flags |= 4;
                        this.flags |= 4;
                        this.onEvent(254);
                        return;
                    }
                } else if (this.target.stats[0] == 7 || this.target.stats[0] == 4) {
                    this.target.flags |= 4;
                    this.flags |= 4;
                    this.onEvent(263);
                    return;
                }
            }

            // This needs pathX and pathY with at least two entries. Once point 1 lies outside
            // animShorts[0], any engagement is released and the actor heads back to that point.
            if (this.world.distanceIfInRange(this, this.pathX[1], this.pathY[1], this.animShorts[0], 0, 0) == -1) {
                if (this.target != null) {
                    this.target.flags &= -5;
                }

                this.target = null;
                this.flags &= -5;
                this.moveTo(this.pathX[1], this.pathY[1]);
                this.onEvent(255);
            }

        }
    }

    private void attackPlayer(int tick) {
        if (GameScreen.stateInts[0] == 31) {
            // Stats[0] values 8 to 10 use animation 72 in state 31. All others use 64.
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
        if ((holder = this.world.getBallHolder()) != null && (holder.flags & 128) > 0) {
            this.target = null;
            this.flags &= -5;
            this.setAnimWithDelay(32, (byte) 1);
            this.setShield(0);
            this.updateAnimState(false);
            return;
        }

        if (this.world.opponent.playType == 0) {
            // Against play type 0, stats[0] 14 or ball phase 6 means an immediate sprint with
            // event 263.
            if (this.stats[0] == 14 || GameScreen.ball.phase == 6) {
                this.updateAnimState(true);
                this.setShield(MathUtil.SPRINT_SPEED);
                this.setAnimWithDelay(0, (byte) 1);
                this.onEvent(263);
                this.tryMove(tick);
                return;
            }

            if (this.world.isBehindOf(GameScreen.ball.anchorY, this.anchorY)) {
                this.updateAnimState(true);
                this.setShield(MathUtil.SPRINT_SPEED);
                this.setAnimWithDelay(0, (byte) 1);
                this.onEvent(254);
                this.tryMove(tick);
                return;
            }

            int ballDistance = GraphicsUtil.distance(this.anchorX, this.anchorY, GameScreen.ball.anchorX, GameScreen.ball.anchorY);
            if (holder == null) {
                // Within 72 units of the ball the actor eases to a jog. Farther out it runs.
                if (ballDistance < MathUtil.toFixed(72)) {
                    this.setShield(MathUtil.JOG_SPEED);
                    this.setAnimWithDelay(32, (byte) 1);
                    this.updateAnimState(false);
                } else {
                    this.setAnimWithDelay(0, (byte) 1);
                    this.updateAnimState(true);
                }

                this.flags &= -5;
                this.moveTo(GameScreen.ball.destX, GameScreen.ball.destY);
                this.tryMove(tick);
                return;
            }
        }

        if (this.target == null) {
            this.target = this.world.getBallHolder();
            if (this.target == null) {
                int destDistance;
                if ((destDistance = GraphicsUtil.distance(this.anchorX, this.anchorY, GameScreen.ball.destX, GameScreen.ball.destY)) < MathUtil.toFixed(72)) {
                    this.setShield(MathUtil.JOG_SPEED);
                    this.setAnimWithDelay(32, (byte) 1);
                    this.updateAnimState(false);
                } else {
                    this.setAnimWithDelay(0, (byte) 1);
                    this.updateAnimState(true);
                }

                this.flags &= -5;
                this.moveTo(GameScreen.ball.destX, GameScreen.ball.destY);
                this.tryMove(tick);
                return;
            }
        }

        int targetDistance;
        // A close target (within 180 units) with stats[0] 7 or 4 triggers event 263, but only
        // against play type 0.
        if ((targetDistance = GraphicsUtil.distance(this.anchorX, this.anchorY, this.target.anchorX, this.target.anchorY)) < MathUtil.toFixed(180) && (this.target.stats[0] == 7 || this.target.stats[0] == 4) && this.world.opponent.playType == 0) {
            this.updateAnimState(true);
            this.setAnimWithDelay(0, (byte) 1);
            this.onEvent(263);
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
        // Reach by stats[0]: 11 is four cells, 13 is two, 14 is three. Every other value is always
        // in reach.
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

        // A target that is in reach and more vertically than horizontally away raises event 254,
        // except in state 1010.
        if (inReach && (this.anchorX - this.target.anchorX > 0 ? this.anchorX - this.target.anchorX : -(this.anchorX - this.target.anchorX)) < (this.anchorY - this.target.anchorY > 0 ? this.anchorY - this.target.anchorY : -(this.anchorY - this.target.anchorY))) {
            if (this.state != 1010) {
                this.setAnimWithDelay(0, (byte) 1);
                this.onEvent(254);
            }

            this.tryMove(tick);
            return;
        }

        if (this.stats[0] != 13) {
            int laneStep;
            // The lane step is a quarter of the horizontal gap once that gap exceeds 72. For
            // example, a gap of 200 gives 50. Below that it is 1, and it is 0 when the vertical
            // gap is under 72.
            if ((this.target.anchorX - this.anchorX > 0 ? this.target.anchorX - this.anchorX : -(this.target.anchorX - this.anchorX)) > 72) {
                laneStep = (this.target.anchorX - this.anchorX > 0 ? this.target.anchorX - this.anchorX : -(this.target.anchorX - this.anchorX)) >> 2;
            } else {
                laneStep = 1;
            }

            if ((this.target.anchorY - this.anchorY > 0 ? this.target.anchorY - this.anchorY : -(this.target.anchorY - this.anchorY)) < 72) {
                laneStep = 0;
            }

            // Sorting a copy leaves the order of world.players untouched. All 11 entries must be
            // non-null, since each one's state is read.
            Actor[] lineup = new Actor[11];
            for (int n = 0; n < 11; ++n) {
                lineup[n] = this.world.players[n];
            }

            GameScreen.sortActors(lineup, false);
            // find this actor's place among the teammates in state 260
            int myIndex = 0;
            int laneCount = 0;
            // This actor is found by exact position. If none matches, myIndex stays 0. If two
            // share a position, the later one wins.
            for (int n = 0; n < 11; ++n) {
                if (lineup[n].state == 260) {
                    if (lineup[n].anchorX == this.anchorX && lineup[n].anchorY == this.anchorY) {
                        myIndex = laneCount;
                    }
                    laneCount++;
                }
            }

            // This centres the lanes on the middle teammate. For example, five teammates in state
            // 260 get offsets -2 to 2.
            int laneOffset = myIndex - (laneCount >> 1);
            if (this.target.anchorX < this.anchorX - 5 || this.target.anchorX > this.anchorX + 5 || this.stats[0] != 13) {
                if ((this.anchorX - this.target.anchorX > 0 ? this.anchorX - this.target.anchorX : -(this.anchorX - this.target.anchorX)) > 180 && (this.anchorY - this.target.anchorY > 0 ? this.anchorY - this.target.anchorY : -(this.anchorY - this.target.anchorY)) > 180
                        || (this.anchorX - this.target.anchorX > 0 ? this.anchorX - this.target.anchorX : -(this.anchorX - this.target.anchorX)) > (this.anchorY - this.target.anchorY > 0 ? this.anchorY - this.target.anchorY : -(this.anchorY - this.target.anchorY))) {
                    // Integer division rounds the horizontal gap down to whole cells. For example,
                    // a gap of 100 gives 2 cells, so the aim point is 72 units against facing from
                    // the target.
                    this.moveTo(this.target.anchorX, this.target.anchorY - this.world.getFacing() * 36 * ((this.anchorX - this.target.anchorX > 0 ? this.anchorX - this.target.anchorX : -(this.anchorX - this.target.anchorX)) / 36));
                    this.setAnimWithDelay(0, (byte) 1);
                    this.tryMove(tick);
                    return;
                }

                // Lanes apply only within 780 units of the centre line, and only for the middle
                // lanes (offset under 2) or when the vertical gap is 180 or more.
                if (this.anchorX >= -780 && this.anchorX <= 780 && ((laneOffset > 0 ? laneOffset : -laneOffset) < 2 || (this.anchorY - this.target.anchorY > 0 ? this.anchorY - this.target.anchorY : -(this.anchorY - this.target.anchorY)) >= 180)) {
                    int destY;
                    // Beyond 360 units of vertical gap the actor aims at the target's Y. Nearer,
                    // it steps laneStep units per lane of offset along facing.
                    if ((this.target.anchorY - this.anchorY > 0 ? this.target.anchorY - this.anchorY : -(this.target.anchorY - this.anchorY)) > 360) {
                        destY = this.target.anchorY;
                    } else {
                        destY = this.anchorY + this.world.getFacing() * (laneStep * (laneOffset > 0 ? laneOffset : -laneOffset));
                    }

                    this.moveTo(this.target.anchorX + laneOffset * 36, destY);
                } else if (this.state != 1010) {
                    this.onEvent(254);
                }
            }
        } else {
            this.moveTo(this.target.anchorX, this.anchorY);
        }

        // The sign of stats[12] picks both the direction byte passed with the animation and
        // whether sprite row cellRow is mirrored.
        if (this.cooldown2 > 0 && this.stats[12] >= 0) {
            if (this.animShorts[2] != 2 && this.animShorts[2] != 8) {
                this.setAnimWithDelay(0, (byte) 1);
            } else if (this.world.side == 0) {
                this.setAnimWithDelay(136, (byte) 1);
            } else {
                this.setAnimWithDelay(144, (byte) 1);
            }

            GameScreen.sprites[2].setMirrored(this.cellRow, true);
        } else if (this.cooldown2 > 0 && this.stats[12] < 0) {
            if (this.animShorts[2] != 2 && this.animShorts[2] != 8) {
                this.setAnimWithDelay(0, (byte) 0);
            } else if (this.world.side == 0) {
                this.setAnimWithDelay(136, (byte) 0);
            } else {
                this.setAnimWithDelay(144, (byte) 0);
            }

            GameScreen.sprites[2].setMirrored(this.cellRow, false);
        } else {
            this.setAnimWithDelay(64, (byte) 1);
        }

        this.tryMove(tick);
    }

    private void gatherItem(int tick) {
        Actor nearest;
        // Anything within 108 units (three cells) becomes the target.
        if ((nearest = this.world.findFirstInRange(this.anchorX, this.anchorY, 108, 0, 0)) != null) {
            this.target = nearest;
            this.onEvent(33);
            this.moveTowardTarget(tick);
        } else {
            this.setShield(MathUtil.ratio(1, 10));
            this.setAnimWithDelay(32, (byte) 1);
            this.step(tick);
        }

    }

    private void searchOrRoam(int tick) {
        if (!this.step(tick)) {
            this.regroup(tick);
        }

    }

    private void regroup(int tick) {
        Actor[] nearby = this.world.findOpponentsInArea(this.anchorX, this.anchorY, 180, 0, 0);
        int engaged = 0;
        if (nearby != null) {
            for (int n = 0; n < nearby.length; n++) {
                // The state 1010 check adds nothing here, since only states 254, 260 and 285 count
                // as engaged.
                if (nearby[n].state != 1010 && (nearby[n].state == 254 || nearby[n].state == 260 || nearby[n].state == 285)) {
                    engaged++;
                }
            }
        }

        if (engaged == 0) {
            // With nobody nearby, state 102 falls back to 101 and nothing else happens.
            if (nearby == null) {
                if (this.state == 102) {
                    this.onEvent(101);
                }
                return;
            }

            if (Team.keyPlayers == null) {
                return;
            }

            for (int n = 0; n < Team.keyPlayers.length; n++) {
                Actor guard;
                // A key player is considered only when its world finds no unit within 144 units of
                // this actor.
                if (Team.keyPlayers[n] != null && (guard = Team.keyPlayers[n].world.findFirstInRange(this.anchorX, this.anchorY, 144, 0, 0)) == null) {
                    int distance = MathUtil.toInt(GraphicsUtil.distance(this.anchorX, this.anchorY, Team.keyPlayers[n].anchorX, Team.keyPlayers[n].anchorY));
                    // The roll runs from 0 to 100. For example, stats[5] of 30 passes on 30 of 101
                    // outcomes.
                    int roll = (GameScreen.random.nextInt() & Integer.MAX_VALUE) % 101 + 0;
                    if (distance > 400 && roll < this.stats[5]) {
                        // Key players are passed to the event as 1-based indexes.
                        this.world.handleEvent(13, n + 1, (byte) 0, (short[]) null);
                        return;
                    }
                }
            }
        }

        int mask = 0;
        int sumX = 0;
        int sumY = 0;
        // Here nearby is never null, because the null case returned above.
        for (int n = 0; n < nearby.length; n++) {
            int ahead;
            // This is the opponent velocity's component along facing. Above 0.8 it counts as a
            // plain forward unit step and is not marked in mask.
            if ((ahead = MathUtil.mul(0, nearby[n].velX) + MathUtil.mul(MathUtil.toFixed(this.world.getFacing()), nearby[n].velY)) > MathUtil.ratio(80, 100)) {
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
                this.onEvent(102);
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

            int cross = MathUtil.mul(this.velY, dirX) - MathUtil.mul(this.velX, dirY);
            int dot = MathUtil.mul(this.velX, dirX) + MathUtil.mul(this.velY, dirY);
            // The cross-product sign is flipped when facing is positive, so the left and right
            // choice mirrors with the team's direction.
            if (this.world.getFacing() > 0) {
                cross = -cross;
            }

            // At 0.85 or more the headings are nearly parallel, so a fixed small sideways turn
            // replaces the dot-based one.
            if (dot >= MathUtil.ratio(85, 100)) {
                if (cross < 0) {
                    this.velX = MathUtil.toFixed(MathUtil.sideComponent(MathUtil.ratio(1, 100)));
                    this.velY = -MathUtil.toFixed(MathUtil.forwardComponent(MathUtil.ratio(1, 100)));
                } else {
                    this.velX = MathUtil.toFixed(-MathUtil.sideComponent(MathUtil.ratio(1, 100)));
                    this.velY = MathUtil.toFixed(-MathUtil.forwardComponent(MathUtil.ratio(1, 100)));
                }
            } else {
                if (cross >= 0) {
                    this.velX = MathUtil.toFixed(-MathUtil.sideComponent(dot));
                } else {
                    this.velX = MathUtil.toFixed(MathUtil.sideComponent(dot));
                }

                this.velY = MathUtil.toFixed(-MathUtil.forwardComponent(dot));
            }

            this.clampVelocity();
            // A shield of 0.1 is set only when cooldown2 is zero, so an existing value is kept.
            if (this.cooldown2 == 0) {
                this.setShield(MathUtil.ratio(1, 10));
            }
        } else {
            this.onEvent(101);
        }

        this.tryMove(tick);
    }

    private void returnToTarget(int tick) {
        if (this.target == null) {
            this.flags &= -5;
            this.onEvent(32);
        } else {
            Actor nearest;
            // Anything within 360 units keeps the pursuit going. With nothing that close, the
            // target is released and event 32 is raised.
            if ((nearest = this.world.findFirstInRange(this.anchorX, this.anchorY, 360, 0, 0)) != null) {
                // The actor moves toward the target only after path point 0 lies more than 360
                // units away.
                if (this.world.distanceIfInRange(this, this.pathX[0], this.pathY[0], 360, 0, 0) == -1) {
                    this.moveTowardTarget(tick);
                }

                this.tryMove(tick);
            } else {
                this.onEvent(32);
                this.target = null;
                this.flags &= -5;
                this.tryMove(tick);
            }
        }
    }
}
