import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Actor extends Anchor {
    public static int frameCount;
    public static int bodyHeight;
    public static int lastDirection;
    public static int flashTimer;
    /**
     * One off-screen 190x135 image, created once at class load and shared by every Actor.
     */
    public static Image buffer = Image.createImage(190, 135);
    public static Graphics bufferGraphics = buffer.getGraphics();
    public Sprite sprite = null;
    public Sprite secondarySprite = null;
    public boolean active = false;
    public boolean paused = false;
    public int cellCol;
    public int angle;
    public int cellRow;
    public int ammo;
    public int health;
    public int velX;
    public int velY;
    public int startY;
    private int cooldown;
    public int cooldown2;
    public Team world;
    public int flags;
    public int state;
    public int nextState;
    /**
     * Starts at Integer.MAX_VALUE and is reset to it whenever event 500 finishes a timed action.
     */
    public int minDist = Integer.MAX_VALUE;
    public int hitCount = 0;
    public byte[] stats = new byte[13];
    /**
     * animShorts[6] holds the timed action code read by event 500. -32768 means no action is
     * pending.
     */
    public short[] animShorts = new short[7];
    public short[] pathX = null;
    public short[] pathY = null;
    public Actor target = null;

    // Reacts to a game event; value and extra carry event data, other is the second actor involved.
    public final void handleEvent(int event, int value, int extra, Actor other) {
        // carrier is read once, before the switch. Branches that call setBallCarrier later in this
        // call still see the old value in this local.
        Actor carrier = world.getActiveBallCarrier();

        switch (event) {
            case 0:
                // Flags are cleared before setBallCarrier, so no earlier carrier on this team
                // stays flagged.
                world.clearBallCarrierFlags();
                world.setBallCarrier(this);
                stats[0] = 0;
                GameScreen.ball.attach(this, true, 0, 40, 0);
                Object spr = null;
                if (world.playType == 0) {
                    if (world.side == 0) setAnimWithDelay(40, (byte) 1);
                    else setAnimWithDelay(48, (byte) 1);
                }
                // The camera offset sign follows the side: -180 for side 0 and +180 for side 1.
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

            case 1:
                // other is the passer and must be non-null. The carrier flags are cleared on the
                // passer's team.
                other.world.clearBallCarrierFlags();
                // PlayTypes 4, 3 and 2 return right after the pass, before the camera or effects
                // change. The pass speed is 400, 400 or 350, against 260 otherwise.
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
                // Follow-up events fire only for stats[0] == 0, and not in playType 3 or 4.
                if (stats[0] == 0 && world.playType == 3) return;
                if (stats[0] == 0 && world.playType == 4) return;
                if (stats[0] == 0 && world.side == 1) {
                    onEvent(100);
                    return;
                }
                if (stats[0] == 0 && world.side == 0) {
                    onEvent(9);
                    return;
                }
                return;

            case 3: {
                // Shield gets a random value in 7..10.
                setShield(MathUtil.randomRange(7, 10));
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
                // Only side 1 updates the opponent's pursuit before the reactions are rolled.
                if (world.side == 1) world.opponent.updateDefensePursuit();
                int r = 0;
                // Pass 0 walks this team and pass 1 walks the opponents. Both arrays are indexed
                // 0..10 and the carrier is skipped.
                for (int pass = 0; pass < 2; ++pass) {
                    Actor[] players = pass == 0 ? world.players : world.getOpponents();
                    for (int i = 0; i < 11; ++i) {
                        if (players[i] == this) continue;
                        players[i].nextState = players[i].state;
                        // Masking with 0x7fffffff clears the sign bit, so the remainder is never
                        // negative. For example, nextInt() = -5 becomes 2147483643, and 2147483643
                        // % 100 = 43, giving a roll in 0..99.
                        r = (GameScreen.random.nextInt() & 0x7fffffff) % 100 + 0;
                        // Actors with stats[0] >= 8 only react when the roll is below stats[5] and
                        // stats[0] is 11. They always skip the generic chase below.
                        if (players[i].stats[0] >= 8) {
                            if (r < players[i].stats[5] && players[i].stats[0] == 11) {
                                int dy = anchorY - this.anchorY;
                                if ((dy > 0 ? dy : -dy) > (anchorX - this.anchorX > 0 ? anchorX - this.anchorX : -(anchorX - this.anchorX))) {
                                    target = this;
                                    players[i].onEvent(254);
                                } else {
                                    players[i].onEvent(260);
                                }
                            }
                            continue;
                        }
                        // Actors with flag bit 1, or in state 14 or 18, are left alone by the
                        // chase.
                        if ((players[i].flags & 1) != 0 || players[i].state == 14 || players[i].state == 18) continue;
                        // The roll here is in 20..99 and becomes the delay passed to offerPriority
                        // below.
                        r = (GameScreen.random.nextInt() & 0x7fffffff) % 80 + 20;
                        // Actors with stats[0] 0 turn toward the carrier and enter state 49.
                        // Others get nextState 50 and move to the carrier, except from state 1010.
                        if (players[i].stats[0] == 0) {
                            players[i].nextState = 49;
                            players[i].setShield(MathUtil.randomRange(1, 10));
                            players[i].setAnimWithDelay(32, (byte) 1);
                            players[i].setVelocityTowards(players[i].anchorX, players[i].anchorY, anchorX, anchorY);
                        } else {
                            players[i].nextState = 50;
                            if (players[i].state != 1010) {
                                players[i].moveTo(anchorX, anchorY);
                            }
                        }
                        // 8500 is one of the codes that event 500 switches on. Every actor that
                        // reaches this line gets the same code, with a different random delay.
                        players[i].offerPriority(r, (short) 8500);
                    }
                }
                return;
            }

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
                onEvent(31);
                return;

            case 5:
                setShield(MathUtil.defaultDelay);
                reverseVelocityY();
                // Drops every key player and hides effects 0 to 2 before the catcher becomes the
                // carrier.
                for (int i = 0; i < Team.keyPlayers.length; ++i) Team.keyPlayers[i] = null;
                GameScreen.effects[0].attached = false;
                GameScreen.effects[1].attached = false;
                GameScreen.effects[2].attached = false;
                world.setBallCarrier(this);
                setAnimWithDelay(0, (byte) 1);
                // PlayTypes 4, 3 and 2 hold the ball at height 8 instead of 40.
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
                        GameScreen.showMessage("INCOMPLETE|PASS", "OUT OF BOUNDS");
                        world.clearBallCarrierFlags();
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
                // Except in playType 5, all 11 opponents target the catcher with event 254. Own
                // players with stats[0] from 4 to 7 get event 50.
                if (world.playType != 5) {
                    Actor[] opp = world.getOpponents();
                    for (int i = 0; i < 11; ++i) {
                        opp[i].target = this;
                        opp[i].onEvent(254);
                    }
                    if (world.side == 1) world.opponent.updateDefensePursuit();
                    Actor[] mine = world.players;
                    for (int i = 0; i < 11; ++i) {
                        if (mine[i].stats[0] < 4 || mine[i].stats[0] > 7) continue;
                        mine[i].onEvent(50);
                    }
                }
                onEvent(31);
                return;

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
                    // Every player on this team gets event 610, including this one, before it gets
                    // event 31.
                    allPlayers[i].onEvent(610);
                }
                onEvent(31);
                return;

            case 11:
                for (int i = 0; i < Team.keyPlayers.length; ++i) Team.keyPlayers[i] = null;
                GameScreen.effects[0].attached = false;
                GameScreen.effects[1].attached = false;
                GameScreen.effects[2].attached = false;
                world.setBallCarrier(this);
                return;

            case 13:
                // With flag 0x80 set, the target is dropped, bit 4 is cleared, and the cross is
                // cancelled.
                if ((flags & 0x80) > 0) {
                    target = null;
                    flags &= ~4;
                    return;
                }
                if (target != null) {
                    world.clearBallCarrierFlags();
                    // resolveCollision fills rv[0] and rv[1], and these become the cross
                    // destination passed to ball.crossTo.
                    int[] rv = new int[2];
                    Team.resolveCollision(this, target, rv);
                    GameScreen.ball.crossTo(target, this, rv[0], rv[1], 0, 20, -150);
                    // Sets cooldown to the last index of pathX, which requires pathX to be
                    // non-null here. Event 49 uses cooldown as the path index and stops pulling
                    // once cooldown reaches pathX.length.
                    cooldown = pathX.length - 1;
                    Actor[] opp = world.getOpponents();
                    for (int i = 0; i < 11; ++i) {
                        if ((opp[i].stats[0] == 14 || opp[i].stats[0] == 13)
                                || ((opp[i].stats[0] == 11 && opp[i].state == 259))) {
                            opp[i].nextState = 265;
                            int r = (GameScreen.random.nextInt() & 0x7fffffff) % 100 + 0;
                            // Delay for defenders reacting to the cross. If the roll r is within
                            // stats[5], the delay is 300 plus 8 per point of difference, capped at
                            // 700. Otherwise it is 700 plus 9 per point, capped at 1000. For
                            // example, with stats[5] = 60: r = 50 gives 300 + 80 = 380, and r = 90
                            // gives 300 + min(700, 670) = 970.
                            int delay = r <= opp[i].stats[5]
                                    ? 300 + (400 < 8 * Math.abs(r - opp[i].stats[5]) ? 400 : 8 * Math.abs(r - opp[i].stats[5]))
                                    : 300 + (700 < 400 + 9 * Math.abs(r - opp[i].stats[5]) ? 700 : 400 + 9 * Math.abs(r - opp[i].stats[5]));
                            opp[i].offerPriority(delay, (short) 8500);
                        }
                    }
                }
                onEvent(120);
                return;

            case 14:
                setAnimWithDelay(0, (byte) 1);
                // In playType 0 the actor moves only when the ball is in state 6 with non-zero
                // power. Otherwise it just gets the long delay.
                if (world.playType == 0) {
                    if (GameScreen.ball.state == 6 && GameScreen.ball.power != 0) {
                        moveTo(value, extra);
                        setShield(MathUtil.defaultDelay);
                    } else {
                        setShield(MathUtil.longDelay);
                    }
                } else {
                    moveTo(value, extra);
                    setShield(MathUtil.defaultDelay);
                }
                onEvent(15);
                return;

            case 15: // collision with another player
                // Actors in states 2050, 2000, 2100, 4000 or 190, and actors with flag 0x80,
                // ignore collisions. The same test is applied to both actors.
                if (state == 2050 || state == 2000) return;
                if (state == 2100 || state == 4000 || state == 190) return;
                if (other.state == 2050 || other.state == 2000 || other.state == 2100) return;
                if (other.state == 4000 || other.state == 190) return;
                if ((flags & 0x80) > 0) return;
                if ((other.flags & 0x80) > 0) return;
                // When either actor has flag bit 1 and the teams differ, both actors get event
                // 1000. The actor with the flag gets the other as its target.
                if ((flags & 1) > 0 && world.side != other.world.side) {
                    target = other;
                    onEvent(1000);
                    other.onEvent(1000);
                    return;
                }
                if ((other.flags & 1) > 0 && world.side != other.world.side) {
                    other.target = this;
                    other.onEvent(1000);
                    onEvent(1000);
                    return;
                }
                if (world.side != other.world.side && state != 1010 && other.state != 1010) {
                    if (state != 655 && state != 555 && world.playType != 5) {
                        // Uses the lower of the two stats[0] values. Below 4, a contest needs the
                        // actors to be closing head on: the velocity dot product must be below a
                        // random -1 or -2.
                        byte kind = stats[0] < other.getKind() ? stats[0] : other.getKind();
                        if (kind < 4) {
                            if (MathUtil.scaledProduct(velX, other.velX)
                                    + MathUtil.scaledProduct(velY, other.velY)
                                    < -MathUtil.randomRange(1, 2)) {
                                if (stats[0] <= 7 && world.offense == 1) {
                                    target = other;
                                    onEvent(1010);
                                } else {
                                    other.target = this;
                                    other.onEvent(1010);
                                }
                                return;
                            }
                        } else {
                            // For the lower stats[0] of 4 or more, the actor with the lower
                            // stats[0] decides. The contest happens only if its stats[11] is 2, 8
                            // or 11.
                            Actor ref = stats[0] < other.getKind() ? this : other;
                            if (ref.stats[11] == 2 || ref.stats[11] == 8 || ref.stats[11] == 11) {
                                if (MathUtil.scaledProduct(velX, other.velX)
                                        + MathUtil.scaledProduct(velY, other.velY)
                                        < MathUtil.randomRange(1, 2)) {
                                    if (stats[0] <= 7) {
                                        target = other;
                                    } else {
                                        other.target = this;
                                    }
                                    onEvent(1010);
                                    return;
                                }
                            }
                        }
                    }
                } else if ((flags & 1) > 0 && other.getKind() < 4) {
                    return;
                }
                // Pushes the two actors apart along the axis where this actor moves faster. Each
                // actor is shifted by half of their projected gap, in opposite directions.
                int absVelX = velX > 0 ? velX : -velX;
                int absVelY = velY > 0 ? velY : -velY;
                if (absVelX > absVelY) {
                    int move1 = MathUtil.toStep(MathUtil.scaledProduct(velX, MathUtil.signedStep(19)));
                    int move2 = MathUtil.toStep(MathUtil.scaledProduct(other.velX, MathUtil.signedStep(19)));
                    int aabsX = anchorX + move1 - other.anchorX + move2 > 0 ? anchorX + move1 - other.anchorX + move2 : -(anchorX + move1 - other.anchorX + move2);
                    anchorX += MathUtil.toStep(MathUtil.scaledProduct(MathUtil.signedStep(aabsX >> 1), velX));
                    other.anchorX += MathUtil.toStep(MathUtil.scaledProduct(MathUtil.signedStep(aabsX >> 1), -velX));
                } else {
                    int move1 = MathUtil.toStep(MathUtil.scaledProduct(velY, MathUtil.signedStep(19)));
                    int move2 = MathUtil.toStep(MathUtil.scaledProduct(other.velY, MathUtil.signedStep(19)));
                    int aabsY = anchorY + move1 - other.anchorY + move2 > 0 ? anchorY + move1 - other.anchorY + move2 : -(anchorY + move1 - other.anchorY + move2);
                    anchorY += MathUtil.toStep(MathUtil.scaledProduct(MathUtil.signedStep(aabsY >> 1), velY));
                    other.anchorY += MathUtil.toStep(MathUtil.scaledProduct(MathUtil.signedStep(aabsY >> 1), -velY));
                }
                if ((flags & 1) != 0 && ((flags & 1) <= 0 || world.side != other.world.side)) return;
                int angleVal = MathUtil.scaledProduct(velX, other.velX)
                        + MathUtil.scaledProduct(velY, other.velY);
                // A deflection happens when this actor has flag bit 1, when teammates are moving
                // apart (dot product below 0), or when the actors are opponents.
                if ((flags & 1) > 0 || (world.side == other.world.side && angleVal < 0)
                        || world.side != other.world.side) {
                    int angleVal2 = MathUtil.scaledProduct(velX, -other.velX)
                            + MathUtil.scaledProduct(velY, -other.velY);
                    if (angleVal2 > 0) {
                        // nextState is kept unless this actor is already deflecting. Code 8000 in
                        // event 500 later replays nextState.
                        if (state != 1050) nextState = state;
                        int dir = MathUtil.angleOf(velX, velY);
                        // The heading is turned by one angleStep and rebuilt from cos and sin. The
                        // speed becomes whatever those return, subject to clampVelocity.
                        int dirOff = dir - MathUtil.angleStep;
                        velX = MathUtil.cosOf(dirOff);
                        velY = MathUtil.sinOf(dirOff);
                        clampVelocity();
                        offerPriority(400, (short) 8000);
                        onEvent(1050);
                    }
                }
                return;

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
                    // The end zone is 1800 < y < 2160 with |x| < 960 for facing 1, mirrored to
                    // negative y for facing -1.
                    if ((world.getFacing() == 1 && anchorY > 1800 && anchorY < 2160 && anchorX > -960 && anchorX < 960)
                            || (world.getFacing() == -1 && anchorY < -1800 && anchorY > -2160 && anchorX > -960 && anchorX < 960)) {
                        if (state != 2050 && state != 2100) {
                            world.handleEvent(620, 0, 0, null);
                            Team.lastPlayCount = Team.playCount;
                            world.deadBall = false;
                        }
                    }
                } else if (!world.deadBall) {
                    // A live ball in the end zone gives event 1600 and returns before any tackle
                    // handling. Actors in states 2050 and 2100 are excluded.
                    if ((world.getFacing() == 1 && anchorY > 1800 && anchorY < 2160 && anchorX > -960 && anchorX < 960)
                            || (world.getFacing() == -1 && anchorY < -1800 && anchorY > -2160 && anchorX > -960 && anchorX < 960)) {
                        if (state != 2050 && state != 2100) {
                            world.handleEvent(1600, 0, 0, this);
                            return;
                        }
                    }
                }

                // From here target must be non-null. Bit 128 marks both actors, and events 13, 15
                // and 51 check that bit.
                flags |= 128;
                target.flags |= 128;

                // hitCount 0 or 1 picks one of two animations for this actor at random. Higher
                // counts always use the same pair.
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
                onEvent(4000);
                state = 4000;
                nextState = 4000;
                target.onEvent(4000);
                target.state = 4000;
                target.nextState = 4000;
                // This actor takes twice the target's velocity on top of its own, and the result
                // is limited by clampVelocity.
                velX += target.velX * 2;
                velY += target.velY * 2;
                clampVelocity();
                Actor[] teams = world.players;
                Actor[] opp = world.getOpponents();
                // Every actor on both teams is frozen into state 4000. Each team array is assumed
                // to hold 11 actors.
                for (int i = 0; i < 11; ++i) {
                    Actor actor = teams[i];
                    if (actor != this) {
                        if ((actor.flags & 128) == 0) actor.setAnimWithDelay(24, (byte) 0);
                        else setAnimWithDelay(201, (byte) 0);
                    }
                    actor.updateAnimState(false);
                    actor.clearAction();
                    actor.setShield(0);
                    actor.onEvent(4000);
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
                    actor.onEvent(4000);
                    actor.state = 4000;
                    actor.nextState = 4000;
                }
                onEvent(190);
                return;

            case 30:
                // States 1000 and 1010 ignore this event.
                if (state == 1000 || state == 1010) return;
                if ((flags & 1) > 0) {
                    // An actor with flag bit 1 and stats[0] 0 behind the line of scrimmage goes to
                    // 31. Past the line it goes to 49, or to 101 on side 1 or in state 100.
                    if (stats[0] == 0) {
                        if (state != 100 && world.side != 1) {
                            if (world.isBehindOf(this.anchorY, Team.lineOfScrimmage)) onEvent(31);
                            else onEvent(49);
                        } else {
                            if (world.isBehindOf(this.anchorY, Team.lineOfScrimmage)) onEvent(31);
                            else onEvent(101);
                        }
                    } else {
                        onEvent(31);
                    }
                    return;
                }
                // Without flag bit 1, the follow-up depends on the current state. Any state not
                // listed falls back to event 49.
                switch (state) {
                    case 10000:
                        clearAction();
                        setAnimWithDelay(24, (byte) 1);
                        return;
                    case 9:
                        // In state 9 the actor copies the carrier's velocity, unless it is the
                        // carrier.
                        if (carrier != null && carrier != this) {
                            velX = carrier.velX;
                            velY = carrier.velY;
                            clampVelocity();
                        }
                        if (world.side == 1) onEvent(100);
                        return;
                    case 14:
                        if ((flags & 32) > 0) {
                            flags &= ~32;
                            onEvent(32);
                        } else if (world.ballCarrier == null) {
                            onEvent(50);
                        } else {
                            onEvent(32);
                        }
                        return;
                    case 15:
                        return;
                    case 17:
                        onEvent(8);
                        return;
                    case 18:
                        onEvent(8);
                        return;
                    case 26:
                        if (world.playType == 5) {
                            if (stats[0] == 16 && world.side == 0) onEvent(285);
                            else onEvent(610);
                        } else {
                            onEvent(50);
                        }
                        return;
                    case 220:
                        if (world.playType == 5) onEvent(260);
                        return;
                    case 255:
                        this.setEnergy(MathUtil.randomRange(1, 10));
                        this.setAnimWithDelay(32, (byte) 1);
                        onEvent(259);
                        return;
                    case 258:
                        onEvent(262);
                        return;
                    case 260:
                        if (target != null) {
                            anchorX = target.anchorX;
                            clearAction();
                            setAnimWithDelay(72, (byte) 1);
                        }
                        return;
                    case 506:
                        if (stats[0] == 16) onEvent(285);
                        else if (carrier != null) {
                            target = carrier;
                            onEvent(260);
                        }
                        return;
                    default:
                        onEvent(49);
                        return;
                }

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
                    if (state != 285) onEvent(285);

                    // steer towards the pressed direction
                    switch (value) {
                        case 1:
                            dirX = 0;
                            dirY = MathUtil.signedStep(world.getFacing());
                            // s is the dot product of the wanted direction and the current
                            // velocity. A negative s means the actor is moving against the pressed
                            // direction, and then the axis is snapped to a full step instead of
                            // nudged.
                            s = MathUtil.scaledProduct(dirX, velX) + MathUtil.scaledProduct(dirY, velY);
                            // While cooldown2 is positive, the velocity only gains a random nudge
                            // toward the pressed direction. At zero it is set to a full step
                            // straight away.
                            if (cooldown2 > 0) {
                                velY += MathUtil.randomRange(world.getFacing(), 4);
                            } else {
                                velY = MathUtil.signedStep(world.getFacing());
                            }
                            if (s < 0) {
                                velY = MathUtil.signedStep(world.getFacing());
                            }
                            clampVelocity();
                            break;
                        case 2:
                            dirX = MathUtil.signedStep(1);
                            dirY = 0;
                            s = MathUtil.scaledProduct(dirX, velX) + MathUtil.scaledProduct(dirY, velY);
                            if (cooldown2 > 0) {
                                velX += MathUtil.randomRange(1, 4);
                            } else {
                                velX = MathUtil.signedStep(1);
                            }
                            if (s < 0) {
                                velX = MathUtil.signedStep(1);
                            }
                            clampVelocity();
                            break;
                        case 3:
                            dirX = MathUtil.signedStep(1);
                            dirY = MathUtil.signedStep(world.getFacing());
                            int dpdx = MathUtil.scaledProduct(dirX, velX) + MathUtil.scaledProduct(dirY, velY);
                            if (cooldown2 > 0) {
                                velX += MathUtil.randomRange(1, 4);
                                velY += MathUtil.randomRange(world.getFacing(), 4);
                            } else {
                                velX = MathUtil.signedStep(1);
                                velY = MathUtil.signedStep(world.getFacing());
                            }
                            if (dpdx < 0) {
                                velX += MathUtil.randomRange(1, 2);
                                velY += MathUtil.randomRange(world.getFacing(), 2);
                            }
                            clampVelocity();
                            break;
                        case 4:
                            s = 0;
                            dirX = 0;
                            dirY = MathUtil.signedStep(-world.getFacing());
                            s = MathUtil.scaledProduct(dirX, velX) + MathUtil.scaledProduct(dirY, velY);
                            if (cooldown2 > 0) {
                                velY += MathUtil.randomRange(-world.getFacing(), 4);
                            } else {
                                velY = MathUtil.signedStep(-world.getFacing());
                            }
                            if (s < 0) {
                                velY = MathUtil.signedStep(-world.getFacing());
                            }
                            clampVelocity();
                            break;
                        case 6:
                            dirX = MathUtil.signedStep(1);
                            dirY = MathUtil.signedStep(-world.getFacing());
                            pvdx = MathUtil.scaledProduct(dirX, velX) + MathUtil.scaledProduct(dirY, velY);
                            if (cooldown2 > 0) {
                                velX += MathUtil.randomRange(1, 4);
                                velY += MathUtil.randomRange(-world.getFacing(), 4);
                            } else {
                                velX = MathUtil.signedStep(1);
                                velY = MathUtil.signedStep(-world.getFacing());
                            }
                            if (pvdx < 0) {
                                velX += MathUtil.randomRange(1, 2);
                                velY += MathUtil.randomRange(-world.getFacing(), 2);
                            }
                            clampVelocity();
                            break;
                        case 8:
                            dirX = MathUtil.signedStep(-1);
                            pvdx = 0;
                            dirY = 0;
                            s = MathUtil.scaledProduct(dirX, velX) + MathUtil.scaledProduct(dirY, velY);
                            if (cooldown2 > 0) {
                                velX += MathUtil.randomRange(-1, 4);
                            } else {
                                velX = MathUtil.signedStep(-1);
                            }
                            if (s < 0) {
                                velX = MathUtil.signedStep(-1);
                            }
                            clampVelocity();
                            break;
                        case 9:
                            dirX = MathUtil.signedStep(-1);
                            dirY = MathUtil.signedStep(world.getFacing());
                            pvdx = MathUtil.scaledProduct(dirX, velX) + MathUtil.scaledProduct(dirY, velY);
                            if (cooldown2 > 0) {
                                velX += MathUtil.randomRange(-1, 4);
                                velY += MathUtil.randomRange(world.getFacing(), 4);
                            } else {
                                velX = MathUtil.signedStep(-1);
                                velY = MathUtil.signedStep(world.getFacing());
                            }
                            if (pvdx < 0) {
                                velX += MathUtil.randomRange(-1, 2);
                                velY += MathUtil.randomRange(world.getFacing(), 2);
                            }
                            clampVelocity();
                            break;
                        case 12:
                            dirX = MathUtil.signedStep(-1);
                            dirY = MathUtil.signedStep(-world.getFacing());
                            pvdx = MathUtil.scaledProduct(dirX, velX) + MathUtil.scaledProduct(dirY, velY);
                            if (cooldown2 > 0) {
                                velX += MathUtil.randomRange(-1, 4);
                                velY += MathUtil.randomRange(-world.getFacing(), 4);
                            } else {
                                velX = MathUtil.signedStep(-1);
                                velY = MathUtil.signedStep(-world.getFacing());
                            }
                            if (pvdx < 0) {
                                velX += MathUtil.randomRange(-1, 2);
                                velY += MathUtil.randomRange(-world.getFacing(), 2);
                            }
                            clampVelocity();
                            break;
                        default:
                            break;
                    }
                    // Offense 1 and a missing carrier both end here, after the direction input.
                    // The pull toward the carrier or the path applies only otherwise.
                    if (world.offense == 1) return;
                    if (carrier == null) return;
                    // A carrier with flag bit 4096 is chased directly. Otherwise the actor follows
                    // the path point indexed by cooldown.
                    if ((carrier.flags & 4096) != 0) {
                        // pull towards the ball carrier
                        dirX = MathUtil.signedStep(carrier.anchorX - anchorX);
                        dirY = MathUtil.signedStep(carrier.anchorY - anchorY);
                        int patternLen = MathUtil.magnitude(dirX, dirY);
                        // A zero-length direction cannot be normalised, so it falls back to one
                        // step toward -y.
                        if (patternLen == 0) {
                            new Exception().printStackTrace();
                            dirX = 0;
                            dirY = MathUtil.signedStep(-1);
                        } else {
                            dirX = MathUtil.normalizeAxis(dirX, patternLen);
                            dirY = MathUtil.normalizeAxis(dirY, patternLen);
                        }
                        // No pull is added while the actor moves away from the goal. Half of the
                        // unit direction is added each call.
                        if ((MathUtil.scaledProduct(dirX, velX) + MathUtil.scaledProduct(dirY, velY)) < 0) return;
                        int v4x = dirX >> 1;
                        int v4y = dirY >> 1;
                        velX += v4x;
                        velY += v4y;
                        clampVelocity();
                    } else {
                        // pull towards the next path point
                        if (cooldown >= pathX.length) return;
                        dirX = MathUtil.signedStep(pathX[cooldown] - anchorX);
                        dirY = MathUtil.signedStep(pathY[cooldown] - anchorY);
                        int dist = MathUtil.magnitude(dirX, dirY);
                        if (dist == 0) {
                            new Exception().printStackTrace();
                            dirX = 0;
                            dirY = MathUtil.signedStep(-1);
                        } else {
                            dirX = MathUtil.normalizeAxis(dirX, dist);
                            dirY = MathUtil.normalizeAxis(dirY, dist);
                        }
                        if ((MathUtil.scaledProduct(dirX, velX) + MathUtil.scaledProduct(dirY, velY)) < 0) return;
                        int v6x = dirX >> 1;
                        int v6y = dirY >> 1;
                        velX += v6x;
                        velY += v6y;
                        clampVelocity();
                    }
                    return;
                }

            case 50:
                {
                    int dirX;
                    int dirY;
                    if (state > 199 && (state >= 602 || state <= 640)) return;
                    if (world.playType == 5) {
                        // The camera offset is -288 in playType 5, -180 past the line of
                        // scrimmage, and 0 otherwise.
                        GameScreen.camera.attachTo(this, 0, -288);
                    } else if (anchorY > Team.lineOfScrimmage) {
                        GameScreen.camera.attachTo(this, 0, -180);
                    } else {
                        GameScreen.camera.attachTo(this, 0, 0);
                    }
                    GameScreen.effects[3].attached = true;
                    GameScreen.effects[9].setFrame(47);
                    GameScreen.effects[3].attach(this);
                    GameScreen.effects[9].attached = true;
                    GameScreen.effects[9].setFrame(1);
                    GameScreen.effects[9].attach(this);
                    int pvdx = 0;
                    int s = 0;
                    // value 0 means no direction. For stats[0] == 0 the layer flag at (cellRow,
                    // cellCol) is cleared, and the method returns before the state changes to 25.
                    if (value == 0) {
                        if (stats[0] == 0) setLayerFlag(this.cellRow, this.cellCol, false);
                        return;
                    }
                    // Same direction mask as event 49, but the test is merged. The velocity snaps
                    // when cooldown2 is 0 or when moving against the pressed direction, and
                    // otherwise it gets a random nudge.
                    switch (value) {
                        case 1:
                            dirX = 0;
                            dirY = MathUtil.signedStep(world.getFacing());
                            s = MathUtil.scaledProduct(dirX, velX) + MathUtil.scaledProduct(dirY, velY);
                            if (cooldown2 == 0 || s < 0) {
                                velY = MathUtil.signedStep(world.getFacing());
                            } else {
                                velY += MathUtil.randomRange(world.getFacing(), 4);
                            }
                            clampVelocity();
                            break;
                        case 2:
                            dirX = MathUtil.signedStep(1);
                            dirY = 0;
                            pvdx = MathUtil.scaledProduct(dirX, velX) + MathUtil.scaledProduct(dirY, velY);
                            if (cooldown2 == 0 || pvdx < 0) {
                                velX = MathUtil.signedStep(1);
                            } else {
                                velX += MathUtil.randomRange(1, 4);
                            }
                            clampVelocity();
                            break;
                        case 3:
                            dirX = MathUtil.signedStep(1);
                            dirY = MathUtil.signedStep(world.getFacing());
                            pvdx = MathUtil.scaledProduct(dirX, velX) + MathUtil.scaledProduct(dirY, velY);
                            if (cooldown2 == 0 || pvdx < 0) {
                                velX = MathUtil.signedStep(1);
                                velY = MathUtil.signedStep(world.getFacing());
                            } else {
                                velX += MathUtil.randomRange(1, 4);
                                velY += MathUtil.randomRange(world.getFacing(), 4);
                            }
                            clampVelocity();
                            break;
                        case 4:
                            s = 0;
                            dirX = 0;
                            dirY = MathUtil.signedStep(-world.getFacing());
                            s = MathUtil.scaledProduct(dirX, velX) + MathUtil.scaledProduct(dirY, velY);
                            if (cooldown2 == 0 || s < 0) {
                                velY = MathUtil.signedStep(-world.getFacing());
                            } else {
                                velY += MathUtil.randomRange(-world.getFacing(), 4);
                            }
                            clampVelocity();
                            break;
                        case 6:
                            dirX = MathUtil.signedStep(1);
                            dirY = MathUtil.signedStep(-world.getFacing());
                            pvdx = MathUtil.scaledProduct(dirX, velX) + MathUtil.scaledProduct(dirY, velY);
                            if (cooldown2 == 0 || pvdx < 0) {
                                velX = MathUtil.signedStep(1);
                                velY = MathUtil.signedStep(-world.getFacing());
                            } else {
                                velX += MathUtil.randomRange(1, 4);
                                velY += MathUtil.randomRange(-world.getFacing(), 4);
                            }
                            clampVelocity();
                            break;
                        case 8:
                            pvdx = 0;
                            dirX = MathUtil.signedStep(-1);
                            dirY = 0;
                            pvdx = MathUtil.scaledProduct(dirX, velX) + MathUtil.scaledProduct(dirY, velY);
                            if (cooldown2 == 0 || pvdx < 0) {
                                velX = MathUtil.signedStep(-1);
                            } else {
                                velX += MathUtil.randomRange(-1, 4);
                            }
                            clampVelocity();
                            break;
                        case 9:
                            dirX = MathUtil.signedStep(-1);
                            dirY = MathUtil.signedStep(world.getFacing());
                            pvdx = MathUtil.scaledProduct(dirX, velX) + MathUtil.scaledProduct(dirY, velY);
                            if (cooldown2 == 0 || pvdx < 0) {
                                velX = MathUtil.signedStep(-1);
                                velY = MathUtil.signedStep(world.getFacing());
                            } else {
                                velX += MathUtil.randomRange(-1, 4);
                                velY += MathUtil.randomRange(world.getFacing(), 4);
                            }
                            clampVelocity();
                            break;
                        case 12:
                            dirX = MathUtil.signedStep(-1);
                            dirY = MathUtil.signedStep(-world.getFacing());
                            pvdx = MathUtil.scaledProduct(dirX, velX) + MathUtil.scaledProduct(dirY, velY);
                            if (cooldown2 == 0 || pvdx < 0) {
                                velX = MathUtil.signedStep(-1);
                                velY = MathUtil.signedStep(-world.getFacing());
                            } else {
                                velX += MathUtil.randomRange(-1, 4);
                                velY += MathUtil.randomRange(-world.getFacing(), 4);
                            }
                            clampVelocity();
                            break;
                        default:
                            break;
                    }
                    // Event 25 is sent only on entering the state, so repeated input does not
                    // restart it.
                    if (state != 25) onEvent(25);
                    // The layer flag is set only after a real direction. The value 0 path above
                    // clears it, so the two paths must stay paired.
                    if (stats[0] == 0) setLayerFlag(this.cellRow, this.cellCol, true);
                    return;
                }

            case 51:
                if (state > 399 || (flags & 128) > 0) return;
                return;

            case 75:
                {
                    int r = (GameScreen.random.nextInt() & 0x7fffffff) % 100 + 0;
                    // If the roll r is within stats[5], the delay is 7 per point of difference,
                    // capped at 500. Otherwise it is 600 plus 7 per point, capped at 1300. For
                    // example, with stats[5] = 60: r = 40 gives 140, and r = 80 gives 740.
                    int delay2 = r <= stats[5]
                            ? (500 < 7 * Math.abs(r - stats[5]) ? 500 : 7 * Math.abs(r - stats[5]))
                            : (1300 < 7 * Math.abs(r - stats[5]) + 600 ? 1300 : 7 * Math.abs(r - stats[5]) + 600);
                    if (stats[0] >= 8) {
                        // For stats[0] >= 8 there must be an active ball carrier here, because
                        // bc29 is read without a null check.
                        Actor bc29 = world.getActiveBallCarrier();
                        // A carrier within 360 units on y draws event 254 at it. A carrier farther
                        // away gives event 260.
                        if ((bc29.anchorY - anchorY > 0 ? bc29.anchorY - anchorY : -(bc29.anchorY - anchorY)) < 360) {
                            target = bc29;
                            onEvent(254);
                        } else {
                            onEvent(260);
                        }
                    } else if (state != 1010) {
                        offerPriority(delay2, (short) 8500);
                        nextState = 50;
                    }
                    // Flag bit 64 is set unless bit 8192 is already set.
                    if ((flags & 8192) == 0) {
                        flags |= 64;
                    }
                    return;
                }

            case 80:
                {
                    int r = (GameScreen.random.nextInt() & 0x7fffffff) % 100 + 0;
                    int delay3 = r <= stats[5]
                            ? (500 < 7 * Math.abs(r - stats[5]) ? 500 : 7 * Math.abs(r - stats[5]))
                            : (1300 < 7 * Math.abs(r - stats[5]) + 600 ? 1300 : 7 * Math.abs(r - stats[5]) + 600);
                    Actor bc3 = world.getActiveBallCarrier();
                    if (state == 220) return;
                    // Does nothing in state 220 or without an active carrier.
                    if (bc3 == null) return;
                    target = bc3;
                    onEvent(254);
                    return;
                }

            case 200:
                world.setBallCarrier(this);
                // state and nextState are forced to 31 after the event, whatever onEvent(31) set
                // them to.
                onEvent(31);
                nextState = 31;
                state = 31;
                velX = 0;
                // The actor starts moving straight toward its team's facing.
                velY = MathUtil.signedStep(world.getFacing());
                setShield(MathUtil.defaultDelay);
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
                    // The branches that return early (the blocked states in 8000, 8500, 9000,
                    // 9500, 10500 and 32767) skip the reset at the end, so animShorts[6] and
                    // minDist keep their values. Only branches that break reach it.
                    switch (animShorts[6]) {
                        case 8000:
                            if (state == 2050 || state == 2000 || state == 2100) return;
                            if (state == 4000 || state == 190) return;
                            // When world.offense is 5 or more, the queued nextState is dropped,
                            // but the reset below still runs.
                            if (world.offense >= 5) break;
                            onEvent(nextState);
                            nextState = 0;
                            break;
                        case 8500:
                            if (state == 2050 || state == 2000 || state == 2100) return;
                            if (state == 4000 || state == 190) return;
                            if (state == 1010) return;
                            if (state == 220) return;
                            if (nextState == 265) {
                                // The move target is the ball's target point, pulled back against
                                // the facing: 36 for stats[0] 14, 108 for 11, and 180 otherwise.
                                // For example, with facing 1, targetY 500 and stats[0] 11, ty =
                                // 500 - 108 = 392.
                                int ty = GameScreen.ball.targetY;
                                if (stats[0] == 14) ty += -world.getFacing() * 36;
                                else if (stats[0] == 11) ty += -world.getFacing() * 108;
                                else ty += -world.getFacing() * 180;
                                moveTo(GameScreen.ball.targetX, ty);
                                onEvent(nextState);
                            } else {
                                target = world.getActiveBallCarrier();
                                // With no active carrier, the actor waits another 400 instead of
                                // acting. With a carrier, nextState becomes -1 once it has been
                                // applied.
                                if (target == null) {
                                    offerPriority(400, (short) 8500);
                                } else {
                                    setEnergy(MathUtil.longDelay);
                                    onEvent(nextState);
                                    nextState = -1;
                                }
                            }
                            break;
                        case 9000:
                            if (state == 2050 || state == 2000 || state == 2100) return;
                            if (state == 4000 || state == 190) return;
                            if (world.side == 0) onEvent(25);
                            else onEvent(31);
                            break;
                        case 9500:
                            if (state == 2050 || state == 2000 || state == 2100) return;
                            if (state == 4000 || state == 190) return;
                            if (world.isBehindOf(this.anchorY, Team.lineOfScrimmage)) return;
                            int distSq = Integer.MAX_VALUE;
                            int bestIdx = -1;
                            Object important = null;
                            // pick the key player with no one near, else the one whose nearest actor is closest
                            for (int i = 0; i < Team.keyPlayers.length; ++i) {
                                if (Team.keyPlayers[i] == null) continue;
                                Anchor closest = Team.keyPlayers[i].world.getPlayersOfType(Team.keyPlayers[i].anchorX,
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
                            // bestIdx + 1 is passed, so 0 means no key player was chosen, for
                            // example when every slot is null.
                            world.handleEvent(13, bestIdx + 1, 0, null);
                            break;
                        case 10000:
                            setAnimWithDelay(177, (byte) 0);
                            offerPriority(1000, (short) 10500);
                            callHere = false;
                            break;
                        case 10500:
                            setShield(MathUtil.randomRange(1, 10));
                            updateAnimState(true);
                            // This reset of stats[4], flags, hitCount and target runs before the
                            // state checks, so it happens even when the method then returns.
                            stats[4] = stats[9];
                            flags = 0;
                            hitCount = 0;
                            target = null;
                            if (state == 2050 || state == 2000 || state == 2100) return;
                            if (state == 4000 || state == 190) return;
                            if (world.offense == 1) {
                                if (carrier != null) setVelocityTowards(carrier.anchorX, carrier.anchorY, anchorX, anchorY);
                                else setVelocityTowards(GameScreen.ball.anchorX, GameScreen.ball.anchorY, anchorX, anchorY);
                                setShield(MathUtil.shortDelay);
                                updateAnimState(true);
                                onEvent(8);
                                state = 8;
                                nextState = 8;
                            } else {
                                setShield(MathUtil.shortDelay);
                                updateAnimState(true);
                                target = carrier;
                                if (carrier != null) setVelocityTowards(anchorX, anchorY, carrier.anchorX, carrier.anchorY);
                                else setVelocityTowards(anchorX, anchorY, GameScreen.ball.anchorX, GameScreen.ball.anchorY);
                                if (target != null) {
                                    setAnimWithDelay(0, (byte) 1);
                                    onEvent(262);
                                    state = 262;
                                    nextState = 262;
                                } else {
                                    onEvent(260);
                                    state = 260;
                                    nextState = 260;
                                }
                            }
                            break;
                        case 11000:
                            world.handleEvent(1500, 1500, 0, this);
                            callHere = false;
                            break;
                        case 11500:
                            if (world.offense == 1) world.handleEvent(110, 1500, 0, null);
                            else world.opponent.handleEvent(110, 1500, 0, null);
                            break;
                        case 32767:
                            // In state 2050 or 2100 the world gets event 1600 and the method
                            // returns, keeping animShorts[6]. Any other state gets event 110 with
                            // 4000.
                            if (state == 2050 || state == 2100) {
                                world.handleEvent(1600, 0, 0, this);
                                return;
                            }
                            world.handleEvent(110, 4000, 0, null);
                            break;
                    }
                    // Codes 10000 and 11000 clear callHere and skip the reset. 10000 has just
                    // called offerPriority with 10500, and the reset would write -32768 over
                    // animShorts[6] after that.
                    if (callHere) {
                        minDist = Integer.MAX_VALUE;
                        animShorts[6] = -32768;
                    }
                    return;
                }
        }
    }

}
