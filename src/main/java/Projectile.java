/*
 * Moves, hands over and draws one projectile as a state machine kept in idle. shoot, pass and
 * crossTo set velocities, target, owner and landing marker 11, and tick then routes each frame by
 * state: acquireLand keeps a held projectile on its holder, shotStep runs a gravity arc, passStep
 * homes on the receiver, and tile_capt runs crosses and ground bounces. super_catcher tests the
 * pitch bounds and starts restarts through stay_at_home, and giveTo moves possession in a way that
 * depends on the state. drawGlobe maps world coordinates to the screen and writes the chosen
 * frames into Game.replay, or reads them back while Game.state[0] is 36.
 */
import javax.microedition.lcdui.Graphics;

public final class Projectile extends Entity
{
    // 0 free, 1 held, 5/6/7 in flight, 2/3/4 bouncing after 5/6/7
    public int idle;
    /**
     * Set by updateDirection and read by drawGlobe, which maps it to a pair of sprite frames; 1 is
     * the default and 16 is used in states 2 to 5.
     */
    private int currentAnimation;
    public boolean show;
    public int width;
    public int height;
    /**
     * Holds what drawGlobe gets back from drawing sprite layer 1.
     */
    public int shadowHeight;
    /**
     * xMod, zMod and yMod are offsets from the target; acquireLand adds them to the holder's
     * position, and zMod becomes the height while held.
     */
    private int xMod;
    private int zMod;
    private int yMod;
    /**
     * xSprite and ySprite hold the aimed or predicted landing point, which is also passed to
     * setAction(14, ...) so players run toward it.
     */
    public int xSprite;
    public int ySprite;
    /**
     * Holds the pass type given to pass; checkPass branches on values 1 and 2, and every other
     * entry point resets it to 0.
     */
    public int cGravity;
    private int xVel;
    private int zVel;
    private int yVel;
    /**
     * Marks the top of the arc: shoot sets zVel minus 100, launch sets half of steps times 10;
     * tile_capt uses it to switch from rising to falling and drawGlobe uses it to pick height
     * frames.
     */
    private int heightPeak;
    /**
     * Counts the extra small hops tile_capt makes once the projectile reaches the ground.
     */
    private int nudgeTime;
    /**
     * Counts the frames in which tile_capt scrambles the velocities after contest returns 4.
     */
    private int noSift;
    public int speed;
    /**
     * Predicted landing y of the last shot; giveTo compares it with plus or minus 1800 to set
     * canLand.
     */
    private int launchY;
    /**
     * Height at the moment of the shot, used by drawGlobe to size its height bands.
     */
    private int launchZ;
    /**
     * y at the start of a cross, after yMod is added; drawGlobe uses it to split the cross into
     * sixths.
     */
    private int startY;
    private boolean inGoal;
    private boolean hitPost;
    /**
     * Player expected to receive; checkTarget, checkCross and giveTo act on it.
     */
    public Player target = null;
    /**
     * Last passer or shooter; super_catcher treats it as the last toucher and falls back to target
     * when it is null.
     */
    private Player owner = null;
    /**
     * Set by giveTo and super_catcher; read outside the code shown here.
     */
    public boolean canLand = false;
    
    /**
     * Starts free at the origin; the layer frames 16 and 24 match the default case 1 pair that
     * drawGlobe picks.
     */
    public Projectile() {
        super();
        this.idle = 0;
        this.currentAnimation = 1;
        super.x = 0;
        super.z = 0;
        super.y = 0;
        this.xMod = 0;
        this.zMod = 8;
        this.yMod = 0;
        this.xSprite = 0;
        this.ySprite = 0;
        this.xVel = 0;
        this.zVel = 0;
        this.yVel = 0;
        this.heightPeak = 0;
        this.nudgeTime = 0;
        this.noSift = 0;
        this.target = null;
        this.owner = null;
        this.show = true;
        this.cGravity = 0;
        this.hitPost = false;
        this.width = 16;
        Game.sprites[3].setLayerFrame(0, 16, true);
        Game.sprites[3].setLayerFrame(1, 24, true);
    }
    
    /**
     * Entry point each frame; all state handling happens in tick.
     */
    public final void update(final int delta) {
        this.tick(delta);
    }
    
    /**
     * For a non-null holder, switches to held state 1: hidden, placed on the holder, all motion
     * cleared, with zOffset kept in zMod so acquireLand lifts it to that height. A null holder
     * only clears hitPost and hides marker 11.
     */
    public final void attach(final Player holder, final boolean flag, final int xOffset, final int zOffset, final int yOffset) {
        if (holder != null) {
            this.idle = 1;
            this.show = false;
            this.currentAnimation = 1;
            this.target = holder;
            this.owner = null;
            super.x = ((Entity) holder).x;
            super.z = 0;
            super.y = ((Entity) holder).y;
            this.xSprite = ((Entity) holder).x;
            this.ySprite = ((Entity) holder).y;
            this.xMod = 0;
            this.zMod = zOffset;
            this.yMod = 0;
            this.xVel = 0;
            this.zVel = 0;
            this.yVel = 0;
            this.nudgeTime = 0;
            this.noSift = 0;
            this.cGravity = 0;
        }
        this.hitPost = false;
        Game.markers[11].visible = false;
    }
    
    /**
     * Starts a homing pass in state 7 from the passer toward the receiver. Example: receiver 300
     * right and 400 ahead of the passer gives dx 300, dy 400 and distance Game.sqrt(250000); each
     * component is divided by that distance through Game.div, then scaled by passSpeed and by
     * xScale or yScale. passStep aims again on every later tick, so only the first frame uses
     * these values.
     */
    public final void pass(final Player passer, final Player receiver, final int passType, final int passSpeed, final int xScale, final int yScale, final int xOffset, final int zOffset, final int yOffset) {
        this.idle = 7;
        this.speed = passSpeed;
        this.currentAnimation = 4;
        this.target = receiver;
        this.owner = passer;
        this.xMod = xOffset;
        this.zMod = zOffset;
        this.yMod = yOffset;
        this.nudgeTime = 0;
        this.noSift = 0;
        super.z = zOffset;
        this.cGravity = passType;
        this.show = true;
        this.hitPost = false;
        this.xSprite = ((Entity) receiver).x;
        this.ySprite = ((Entity) receiver).y;
        final int dx = ((Entity) receiver).x - ((Entity) passer).x;
        final int dy = ((Entity) receiver).y - ((Entity) passer).y;
        final int distance = Game.sqrt(dx * dx + dy * dy);
        final int dirX = Game.div(dx, distance);
        final int dirY = Game.div(dy, distance);
        this.xVel = Game.mul(passSpeed, dirX * xScale);
        this.yVel = Game.mul(passSpeed, dirY * yScale);
        Game.camera.follow(this, 0, 0);
    }
    
    public final void shoot(final Player shooter, int power, final int elevation, final int direction, final int xOffset, final int zOffset, final int yOffset) {
        // Caps shot power at 875, so any larger power gives the same velocities as 875.
        if (power > 875) {
            power = 875;
        }
        this.xVel = Game.mul(power, Game.cos(Game.toFixed(direction)));
        this.zVel = Game.mul(power, Game.cos(Game.toFixed(elevation)));
        this.yVel = Game.mul(power, Game.sin(Game.toFixed(direction)));
        // Side 0 shoots toward the other end, so its y velocity is mirrored.
        if (shooter.owner.side == 0) {
            this.yVel = -this.yVel;
        }
        // Flight time comes from twice zVel divided by -386, the same constant shotStep adds to
        // zVel each step, so the landing point below matches the arc shotStep later follows.
        final int flightTime = Game.div(-this.zVel - this.zVel, -386);
        this.xSprite = super.x + Game.mul(flightTime, this.xVel);
        this.ySprite = super.y + Game.mul(flightTime, this.yVel);
        this.launchY = this.ySprite;
        // target is cleared here, so the test below depends only on the play mode; outside modes 2
        // and 5 the shot has no receiver.
        this.target = null;
        if (this.target == null && (shooter.owner.playMode == 2 || shooter.owner.playMode == 5)) {
            // When the predicted y travel is larger than 1080 either way, a role 7 player of the
            // opposing team is picked by comparing absolute y values, starting from a bound of
            // 3600, and is then moved straight onto the landing point to wait there.
            if ((Game.mul(flightTime, this.yVel) > 0 ? Game.mul(flightTime, this.yVel) : -Game.mul(flightTime, this.yVel)) > 1080) {
                final Player[] candidates = shooter.owner.opponent.playersWithRole(7);
                int nearest = -1;
                int best = 3600;
                for (int i = 0; i < candidates.length; i++) {
                    if ((this.ySprite > 0 ? this.ySprite : -this.ySprite) - (((Entity) candidates[i]).y > 0 ? ((Entity) candidates[i]).y : -((Entity) candidates[i]).y)
                            < best) {
                        nearest = i;
                        best = (this.ySprite > 0 ? this.ySprite : -this.ySprite)
                                - (((Entity) candidates[i]).y > 0 ? ((Entity) candidates[i]).y : -((Entity) candidates[i]).y);
                    }
                }
                ((Entity) candidates[nearest]).y = this.ySprite;
                ((Entity) candidates[nearest]).x = this.xSprite;
                this.target = candidates[nearest];
            }
            else {
                // For shorter shots, the shooter's team searches for a player near the landing
                // point, first within 540 and then within 36 times a radius that grows by 10 per
                // miss: 900, 1260, and so on, until one is found.
                int radius = 15;
                Player receiver;
                for (receiver = shooter.owner.nearestPlayer(this.xSprite, this.ySprite, 540, 0, 0); receiver == null; receiver = shooter.owner.nearestPlayer(this.xSprite, this.ySprite, 36 * radius, 0, 0)) {
                    radius += 10;
                }
                if (receiver != null) {
                    receiver.setAction(14, this.xSprite, this.ySprite, null);
                    this.target = receiver;
                }
            }
        }
        this.owner = shooter;
        this.idle = 5;
        this.currentAnimation = 4;
        this.owner = shooter;
        this.xMod = xOffset;
        this.zMod = zOffset;
        this.yMod = yOffset;
        // A shot gets 0 or 1 extra ground hops in tile_capt.
        this.nudgeTime = (Game.random.nextInt() & Integer.MAX_VALUE) % 2 + 0;
        this.noSift = 0;
        super.z = zOffset;
        this.show = true;
        this.inGoal = false;
        this.cGravity = 0;
        this.hitPost = false;
        this.launchZ = super.z;
        // heightPeak sits 100 below the starting zVel; drawGlobe divides the rise into thirds from
        // it.
        this.heightPeak = this.zVel - 100;
        // The landing marker is shown except in play modes 3 and 4.
        if (this.owner.owner.playMode != 3 && this.owner.owner.playMode != 4) {
            Game.markers[11].visible = true;
            Game.markers[11].targetX = this.xSprite;
            Game.markers[11].targetY = this.ySprite;
        }
        // For side 1 the camera follows in every mode; for side 0 it follows only in modes 2, 3, 4
        // and 5.
        if (this.owner.owner.side == 0) {
            if (this.owner.owner.playMode == 5) {
                Game.camera.follow(this, 0, 0);
                return;
            }
            if (this.owner.owner.playMode == 4) {
                Game.camera.follow(this, 0, 0);
                return;
            }
            if (this.owner.owner.playMode == 3) {
                Game.camera.follow(this, 0, 0);
                return;
            }
            if (this.owner.owner.playMode == 2) {
                Game.camera.follow(this, 0, 0);
                return;
            }
        }
        else {
            if (this.owner.owner.playMode == 5) {
                Game.camera.follow(this, 0, 0);
                return;
            }
            if (this.owner.owner.playMode == 4) {
                Game.camera.follow(this, 0, 0);
                return;
            }
            if (this.owner.owner.playMode == 3) {
                Game.camera.follow(this, 0, 0);
                return;
            }
            Game.camera.follow(this, 0, 0);
        }
    }
    
    /**
     * Sends a lead cross to where the receiver is expected to be, not to where the receiver stands
     * now. The receiver's y direction is forced to point along the team's direction(): y is made
     * non-positive when direction() is negative and non-negative otherwise. The projectile starts
     * at the passer, and the target is the receiver's position one runSpeed ahead, pushed further
     * by a lead that grows with the distance.
     */
    public final void crossTo(final Player receiver, final Player passer, final int unusedX, final int unusedY, final int xOffset, final int zOffset, final int yOffset) {
        passer.release();
        final int dirX = receiver.dirX;
        int dirY = receiver.dirY;
        if (receiver.owner.direction() < 0) {
            if (receiver.dirY > 0) {
                dirY = -dirY;
            }
        }
        else if (receiver.dirY < 0) {
            dirY = -dirY;
        }
        super.x = ((Entity) passer).x;
        super.y = ((Entity) passer).y;
        final int runSpeed = receiver.runSpeed;
        final int aheadX = ((Entity) receiver).x + Game.fromFixed(Game.mul(dirX, runSpeed));
        final int aheadY = ((Entity) receiver).y + Game.fromFixed(Game.mul(dirY, runSpeed));
        final int distance = Game.distance(super.x, super.y, aheadX, aheadY);
        // The lead is runSpeed scaled by the rounded distance divided by 200, so far receivers are
        // led further.
        final int lead = Game.mul(runSpeed, Game.div(Game.fixedRound(distance), 200));
        final int meetX = aheadX + Game.fromFixed(Game.mul(dirX, lead));
        int meetY = aheadY + Game.fromFixed(Game.mul(dirY, lead));
        // Speed is the rounded gap minus runSpeed, halved when the meeting point has to be pulled
        // back inside plus or minus 1980, then clamped to 150..550. Examples: 700 gives 550, 100
        // gives 150, and 400 with a clamped meeting point gives 200.
        this.speed = Game.fixedRound(distance - runSpeed);
        if (meetY > 1980) {
            meetY = 1980;
            this.speed >>= 1;
        }
        else if (meetY < -1980) {
            meetY = -1980;
            this.speed >>= 1;
        }
        if (this.speed < 150) {
            this.speed = 150;
        }
        else if (this.speed > 550) {
            this.speed = 550;
        }
        this.xSprite = meetX;
        this.ySprite = meetY;
        this.idle = 6;
        this.currentAnimation = 1;
        this.target = receiver;
        this.owner = passer;
        this.xMod = xOffset;
        this.zMod = zOffset;
        this.yMod = yOffset;
        // A cross gets 1 or 2 extra ground hops, never 0.
        this.nudgeTime = (Game.random.nextInt() & Integer.MAX_VALUE) % 2 + 1;
        this.noSift = 0;
        super.z = 60;
        this.show = true;
        this.cGravity = 0;
        this.hitPost = false;
        // yMod is added before startY is recorded and before launch, so both the aim and
        // drawGlobe's sixths are measured from the shifted point.
        super.y += this.yMod;
        this.startY = super.y;
        this.launch(this.speed, meetX, meetY);
        Game.camera.follow(this, 0, 0);
        Game.markers[11].visible = true;
        Game.markers[11].targetX = meetX;
        Game.markers[11].targetY = meetY;
        // The receiver is sent to the meeting point and given a timer of Game.unit, so it is
        // already running when the cross arrives.
        receiver.runTo(meetX, meetY);
        receiver.setTimer(Game.unit);
    }
    
    /**
     * Leaves the projectile free and resting at z 8 at the given spot; zOffset is stored in zMod
     * for a later attach.
     */
    public final void place(final int posX, final int zOffset, final int posY, final boolean flag) {
        this.idle = 0;
        this.cGravity = 0;
        this.zMod = zOffset;
        super.x = posX;
        super.z = 8;
        super.y = posY;
        this.show = true;
    }
    
    /**
     * Stops all motion and hides the marker. With no target the projectile just rests free.
     * Otherwise, when settle is true, in-flight states 5/6/7 become bounce states 2/3/4 at ground
     * height, and launch then sends it toward (posX, posY) at bounceSpeed. A zero speed or a zero
     * distance in launch leaves it free instead.
     */
    public final void bounce(final int posX, final int posY, final int bounceSpeed, final boolean settle) {
        Game.markers[11].visible = false;
        this.xMod = 0;
        this.zMod = 0;
        this.yMod = 0;
        this.show = true;
        this.xVel = 0;
        this.zVel = 0;
        this.yVel = 0;
        if (this.target == null) {
            super.z = 8;
            this.idle = 0;
            return;
        }
        if (this.idle == 5) {
            if (settle) {
                super.z = 8;
                this.idle = 2;
            }
        }
        else if (this.idle == 6) {
            if (settle) {
                super.z = 8;
                this.idle = 3;
            }
        }
        else if (this.idle == 7 && settle) {
            super.z = 8;
            this.idle = 4;
        }
        this.launch(bounceSpeed, posX, posY);
    }
    
    /**
     * Runs each frame for a cross in state 6 and for bounce states 2, 3 and 4; it returns at once
     * when super_catcher reports the projectile out of bounds.
     */
    public final void tile_capt(final int delta) {
        if (this.super_catcher()) {
            return;
        }
        if (super.z > 8) {
            // Rising subtracts the same step that falling adds, so z moves in opposite directions
            // on the two branches; once it passes heightPeak, or zVel is no longer positive, zVel
            // is pinned to the falling value.
            if (super.z < this.heightPeak && this.zVel > 0) {
                super.z -= Game.fromFixed(Game.mul(Game.toFixed(-10), delta));
            }
            else {
                this.zVel = Game.toFixed(-10);
                super.z += Game.fromFixed(Game.mul(Game.toFixed(-10), delta));
            }
            if (this.idle == 6) {
                // A speed of 0 here comes from contest result 4: while noSift lasts, each velocity
                // is replaced by minus a share of itself plus a smaller share, and the position
                // jitters by 2 to 5 units in a random sign on each axis.
                if (this.speed == 0) {
                    if (this.noSift > 0) {
                        this.xVel = -(this.xVel >> (Game.random.nextInt() & Integer.MAX_VALUE) % 2 + 1)
                                + (this.xVel >> (Game.random.nextInt() & Integer.MAX_VALUE) % 4 + 2);
                        this.yVel = -(this.yVel >> (Game.random.nextInt() & Integer.MAX_VALUE) % 2 + 1)
                                + (this.yVel >> (Game.random.nextInt() & Integer.MAX_VALUE) % 4 + 2);
                        --this.noSift;
                        if (this.noSift < 0) {
                            this.noSift = 0;
                        }
                    }
                    super.x += ((Game.random.nextInt() & Integer.MAX_VALUE) % 4 + 2)
                            * (((Game.random.nextInt() & Integer.MAX_VALUE) % 2 == 0) ? -1 : 1);
                    super.y += ((Game.random.nextInt() & Integer.MAX_VALUE) % 4 + 2)
                            * (((Game.random.nextInt() & Integer.MAX_VALUE) % 2 == 0) ? -1 : 1);
                }
                else if (this.checkCross(delta)) {
                    return;
                }
            }
            else if (this.idle == 7 && this.checkPass()) {
                return;
            }
        }
        else if (this.nudgeTime > 0) {
            super.z = 16;
            int offsetY;
            if (this.yVel > 0) {
                offsetY = this.nudgeTime * ((Game.random.nextInt() & Integer.MAX_VALUE) % 20 + 20);
            }
            else {
                offsetY = -this.nudgeTime * ((Game.random.nextInt() & Integer.MAX_VALUE) % 20 + 20);
            }
            final int offsetX = (Game.random.nextInt() & Integer.MAX_VALUE) % 15 + 10;
            final int sign = ((Game.random.nextInt() & Integer.MAX_VALUE) % 2 == 0) ? -1 : 1;
            this.bounce(super.x + offsetX * sign, super.y + offsetY, (Game.random.nextInt() & Integer.MAX_VALUE) % 30 + 30, true);
            --this.nudgeTime;
            if (this.nudgeTime < 0) {
                this.nudgeTime = 0;
            }
            // bounce has just turned state 6 into 3, so both values mean an unclaimed cross: play
            // stops with text 42, the target's team restarts with code 110, and the projectile is
            // left free.
            if (this.idle == 6 || this.idle == 3) {
                Game.flags[6] = 1;
                Game.update_info(Game.texts[42], "");
                if (this.target != null) {
                    this.target.owner.stay_at_home(110, 0, 0, null);
                }
                this.place(super.x, 0, super.y, false);
            }
        }
        else {
            // With no hops left it rolls on the ground, and each frame shifts both velocities
            // right by 3 until both are within 1. Example: 100 becomes 12, then 1, and it stops;
            // -100 becomes -13, -2, -1, because the shift rounds toward minus infinity.
            this.zVel = 0;
            super.z = 8;
            if ((this.xVel > 0 ? this.xVel : -this.xVel) <= 1 && (this.yVel > 0 ? this.yVel : -this.yVel) <= 1) {
                this.nudgeTime = 0;
                this.xVel = 0;
                this.zVel = 0;
                this.yVel = 0;
                super.z = 8;
                this.zMod = 0;
                if (this.owner != null && this.owner.owner.playMode == 3) {
                    this.owner.owner.stay_at_home(606, 0, 0, null);
                }
                // Only a shot that landed (state 2) calls its target over to collect it; any other
                // bounce state ends play and places the projectile free.
                if (this.idle != 2) {
                    if (this.idle == 6 || this.idle == 3) {
                        Game.flags[6] = 1;
                        Game.update_info(Game.texts[42], "");
                    }
                    if (this.target != null) {
                        this.target.owner.stay_at_home(110, 0, 0, null);
                    }
                    this.place(super.x, 0, super.y, false);
                }
                else if (this.target != null) {
                    this.target.setAction(14, super.x, super.y, null);
                }
            }
            else {
                this.xVel >>= 3;
                this.yVel >>= 3;
            }
        }
        // Every branch that did not return moves the position by the velocities scaled by delta.
        super.x += Game.fromFixed(Game.mul(this.xVel, delta));
        super.y += Game.fromFixed(Game.mul(this.yVel, delta));
    }
    
    /**
     * Runs the catch test against the current target only.
     */
    public final boolean checkTarget() {
        return this.checkCatch(this.target);
    }
    
    /**
     * Players not in action 16 or 17 catch inside a 50-unit box in x and y at height 100 or less,
     * and those within 100 or 150 are only sent toward the landing point. Players in action 16 or
     * 17 need a tighter 25-unit box. It returns true only when the projectile was handed over.
     */
    public final boolean checkCatch(final Player player) {
        if (player != null) {
            if (player.actions[0] != 16 && player.actions[0] != 17) {
                if (super.z <= 100 && super.x >= ((Entity) player).x - 50 && super.x <= ((Entity) player).x + 50
                        && super.y >= ((Entity) player).y - 50 && super.y <= ((Entity) player).y + 50) {
                    Game.playSound(5, false);
                    this.giveTo(player);
                    return true;
                }
                if (super.x >= ((Entity) player).x - 100 && super.x <= ((Entity) player).x + 100 && super.y >= ((Entity) player).y - 100
                        && super.y <= ((Entity) player).y + 100) {
                    player.setAction(14, this.xSprite, this.ySprite, null);
                    player.playAnimation(88, (byte) 1);
                }
                else if (super.x >= ((Entity) player).x - 150 && super.x <= ((Entity) player).x + 150 && super.y >= ((Entity) player).y - 150
                        && super.y <= ((Entity) player).y + 150) {
                    player.setAction(14, this.xSprite, this.ySprite, null);
                    player.playAnimation(88, (byte) 1);
                }
            }
            else if (super.z <= 100 && super.x >= ((Entity) player).x - 25 && super.x <= ((Entity) player).x + 25
                    && super.y >= ((Entity) player).y - 25 && super.y <= ((Entity) player).y + 25) {
                this.giveTo(player);
                return true;
            }
        }
        return false;
    }
    
    /**
     * Type 2 needs the target inside a 25-unit box at height 100 or less. Type 1 in a play mode
     * below 1 uses a y window shifted by yMod that reaches from 25 before to 75 past the target.
     * There it hands over and then reattaches to the owner, which becomes the new target, and
     * returns true. The last type 1 branch hands over but returns false, so tile_capt still runs
     * its position update.
     */
    public final boolean checkPass() {
        if (this.target != null) {
            if (this.cGravity == 2) {
                if (super.x >= ((Entity) this.target).x - 25 && super.x <= ((Entity) this.target).x + 25 && super.y >= ((Entity) this.target).y - 25
                        && super.y <= ((Entity) this.target).y + 25 && super.z <= 100) {
                    Game.playSound(5, false);
                    this.giveTo(this.target);
                    return true;
                }
            }
            else if (this.cGravity == 1 && this.owner.owner.playMode < 1) {
                if (super.x >= ((Entity) this.target).x - 25 && super.x <= ((Entity) this.target).x + 25 && super.y >= ((Entity) this.target).y + this.yMod - 25
                        && super.y <= ((Entity) this.target).y + this.yMod + 25 + 50 && super.z <= 100) {
                    if (this.owner.actions[0] == 0) {
                        if (this.owner.owner.side == 0) {
                            this.owner.playAnimation(40, (byte) 1);
                        }
                        else {
                            this.owner.playAnimation(48, (byte) 1);
                        }
                    }
                    this.giveTo(this.target);
                    this.attach(this.owner, false, 0, 40, 0);
                    return true;
                }
            }
            else if (this.cGravity == 1 && super.x >= ((Entity) this.target).x - 25 && super.x <= ((Entity) this.target).x + 25
                    && super.y >= ((Entity) this.target).y - 25 && super.y <= ((Entity) this.target).y + 25 && super.z <= 100) {
                this.owner.playAnimation(88, (byte) 0);
                this.giveTo(this.target);
            }
        }
        return false;
    }
    
    /**
     * Acts only between heights 8 and 100. The gap to the target, rounded, picks a band: under 40
     * ends the cross through contest, under 100 sets reach and animations on the target and any
     * nearby challenger, under 150 only plays animations, and under 200 only moves the target,
     * letting team 0 react when its controller is 0. Only the bounds test and the under-40 band
     * return true.
     */
    public final boolean checkCross(final int delta) {
        if (this.target != null) {
            if (this.super_catcher()) {
                return true;
            }
            if (super.z >= 8 && super.z <= 100) {
                int gap = Game.fixedRound(Game.distance(((Entity) this.target).x, ((Entity) this.target).y, super.x, super.y));
                final Player challenger = this.target.owner.nearestPlayer(((Entity) this.target).x, ((Entity) this.target).y, 144, 0, 128);
                if (gap < 40) {
                    Game.playSound(5, false);
                    if (challenger != null) {
                        challenger.playAnimation(0, (byte) 1);
                    }
                    int result;
                    // Result 1 means the challenger won and 4 means a collision; any other result,
                    // including 0 for no challenger, hands the projectile to the target.
                    if ((result = this.contest(this.target)) == 1) {
                        this.show = false;
                        Game.markers[11].visible = false;
                    }
                    else if (result == 4) {
                        Game.markers[11].visible = false;
                    }
                    else {
                        this.target.setTimer(Game.unit);
                        this.show = false;
                        Game.markers[11].visible = false;
                        this.giveTo(this.target);
                    }
                    return true;
                }
                if (gap < 100) {
                    if (challenger != null) {
                        gap = Game.fixedRound(Game.distance(((Entity) challenger).x, ((Entity) challenger).y, super.x, super.y));
                        challenger.setReach(gap);
                        challenger.playAnimation(152, (byte) 0);
                    }
                    this.target.setReach(gap);
                    this.target.playAnimation(88, (byte) 1);
                    this.target.setAction(14, this.xSprite, this.ySprite, null);
                }
                else if (gap < 150) {
                    if (challenger != null) {
                        challenger.playAnimation(152, (byte) 0);
                    }
                    this.target.playAnimation(88, (byte) 1);
                    this.target.setAction(14, this.xSprite, this.ySprite, null);
                }
                else if (gap < 200) {
                    this.target.setAction(14, this.xSprite, this.ySprite, null);
                    if (Game.teams[0].controller == 0) {
                        Game.teams[0].react();
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * Returns 0 when no challenger is near the player; otherwise it returns what resolveChallenge
     * decides. Result 1 sets game state 29, which makes super_catcher return true at once and so
     * freezes checks until the state changes; the projectile also goes to held state 1. Result 4
     * deactivates both players for Game.collisionTime and sets speed 0 and noSift 1, which sends
     * tile_capt into its jitter branch.
     */
    public final int contest(final Player player) {
        int result = 0;
        Player challenger;
        if ((challenger = player.owner.nearestPlayer(((Entity) player).x, ((Entity) player).y, 144, 0, 128)) != null) {
            if ((result = player.owner.resolveChallenge(player, this.owner, challenger)) == 1) {
                Game.update_info(Game.texts[41], "");
                if (!Game.teams[1].automatic && !Game.teams[0].automatic) {
                    challenger.owner.stay_at_home(112, 0, 0, null);
                    challenger.owner.stay_at_home(200, 0, 0, null);
                    challenger.setAction(200, 0, 0, challenger);
                }
                else {
                    player.owner.stay_at_home(110, 621, 0, null);
                }
                Game.setState(29);
                this.idle = 1;
                Game.lastTouch = challenger.actions[1];
            }
            else if (result == 4) {
                Game.flags[6] = 1;
                Game.update_info(Game.texts[42], "");
                challenger.setTimer(Game.collisionTime);
                challenger.setActive(false);
                player.setTimer(Game.collisionTime);
                player.setActive(false);
                this.speed = 0;
                this.nudgeTime = 0;
                this.noSift = 1;
            }
        }
        return result;
    }
    
    /**
     * Makes the projectile held at its current spot with all motion cleared; zMod is left as it
     * was, so acquireLand uses the previous height offset.
     */
    private void pickUp() {
        this.idle = 1;
        this.show = false;
        this.currentAnimation = 1;
        this.xSprite = super.x;
        this.ySprite = super.y;
        this.xMod = 0;
        this.yMod = 0;
        this.xVel = 0;
        this.zVel = 0;
        this.yVel = 0;
        this.nudgeTime = 0;
        this.noSift = 0;
        this.cGravity = 0;
        this.hitPost = false;
    }
    
    /**
     * Does nothing for a null player or when the projectile is out of bounds. What happens next
     * depends on the state: a free or bounced projectile is collected, a landed shot only within a
     * 25-unit box, and states 1 and 3 ignore the call. A caught shot sets action 5 in mode 5 and
     * action 10 otherwise.
     */
    public final void giveTo(final Player player) {
        if (player != null && !this.super_catcher()) {
            switch (this.idle) {
                case 0: {
                    this.pickUp();
                    if (player.actions[0] == 16) {
                        player.setAction(11, 0, 0, null);
                        return;
                    }
                    player.setAction(5, 0, 0, null);
                    return;
                }
                case 1: {
                    return;
                }
                case 2: {
                    if (super.x >= ((Entity) player).x - 25 && super.x <= ((Entity) player).x + 25 && super.y >= ((Entity) player).y - 25
                            && super.y <= ((Entity) player).y + 25) {
                        if (player.owner.controller == 0) {
                            player.owner.stay_at_home(112, 0, 0, null);
                            if (player.owner.playMode == 5 || player.owner.playMode == 2) {
                                // A catch counts for canLand only when both the catcher and the
                                // shot's predicted landing are past 1800 toward that side's end.
                                // Example: side 0 catching at y 1900 from a launchY of 2000 gives
                                // true; catching at y 1700 gives false.
                                if (player.owner.side == 0 && ((Entity) player).y > 1800 && this.launchY > 1800) {
                                    this.canLand = true;
                                }
                                else if (player.owner.side == 1 && ((Entity) player).y < -1800 && this.launchY < -1800) {
                                    this.canLand = true;
                                }
                                else {
                                    this.canLand = false;
                                }
                                Pitch.restartY = ((Entity) player).y;
                            }
                        }
                        this.pickUp();
                        player.setAction(5, 0, 0, null);
                        return;
                    }
                    // Too far to collect, so the player is sent to the projectile's position.
                    player.setAction(14, super.x, super.y, null);
                    return;
                }
                case 3: {
                    return;
                }
                case 4: {
                    this.pickUp();
                    player.setAction(5, 0, 0, null);
                    return;
                }
                case 5: {
                    this.pickUp();
                    if (player.owner.controller == 0) {
                        player.owner.stay_at_home(112, 0, 0, null);
                        if (player.owner.playMode == 5 || player.owner.playMode == 2) {
                            if (player.owner.side == 0 && ((Entity) player).y > 1800 && this.launchY > 1800) {
                                this.canLand = true;
                            }
                            else if (player.owner.side == 1 && ((Entity) player).y < -1800 && this.launchY < -1800) {
                                this.canLand = true;
                            }
                            else {
                                this.canLand = false;
                            }
                            Pitch.restartY = ((Entity) player).y;
                        }
                    }
                    if (player.owner.playMode == 5) {
                        player.setAction(5, 0, 0, null);
                        return;
                    }
                    player.setAction(10, 0, 0, null);
                    break;
                }
                case 6: {
                    this.pickUp();
                    player.setAction(5, 0, 0, null);
                    return;
                }
                case 7: {
                    this.pickUp();
                    // A receiver idle in action 0 takes action 2 except in modes 3 and 4; actions
                    // 5 and 6 lead to action 3, action 17 is left as it is, and any other action
                    // becomes 5.
                    if (player.currentAction() == 0 && player.owner.playMode != 4 && player.owner.playMode != 3) {
                        player.setAction(2, 0, 0, null);
                        return;
                    }
                    if (player.currentAction() != 6 && player.currentAction() != 5) {
                        if (player.currentAction() != 17) {
                            if (player.currentAction() == 0) {
                                return;
                            }
                            player.setAction(5, 0, 0, null);
                            return;
                        }
                        break;
                    }
                    player.setAction(3, 0, 0, null);
                    return;
                }
                default: {
                    break;
                }
            }
        }
    }
    
    /**
     * Returns true while the game is in state 29 or when the projectile has just gone out, and
     * false otherwise. The bounds are |x| under 960 and |y| under 2160, with 360 more allowed in y
     * for a shot still in the air. Example: a shot at |y| 2400 and z 50 stays in, while the same
     * spot on the ground is out. Going out stops all motion, frees the projectile at z 8, and
     * starts a restart for the last toucher's team that depends on its play mode.
     */
    public final boolean super_catcher() {
        if (Game.state[0] == 29) {
            return true;
        }
        final int absX = (super.x > 0) ? super.x : (-super.x);
        final int absY = (super.y > 0) ? super.y : (-super.y);
        // The camera stops following once the projectile passes |x| 960 or |y| 2520, even if the
        // bounds below still keep it in play.
        if (absX >= 960 || absY >= 2520) {
            Game.camera.followed = null;
        }
        int margin;
        if (this.idle == 5) {
            margin = 360;
        }
        else {
            margin = 0;
        }
        if (absX < 960 && (super.z <= 8 || absY < 2160 + margin) && (super.z > 8 || absY < 2160)) {
            return false;
        }
        Player lastTouched;
        if (this.owner != null) {
            lastTouched = this.owner;
        }
        else {
            lastTouched = this.target;
        }
        this.idle = 0;
        this.nudgeTime = 0;
        this.xVel = 0;
        this.zVel = 0;
        this.yVel = 0;
        super.z = 8;
        // With no last toucher it returns false even though it went out; only mode 33 shows text
        // 205 and restarts a team.
        if (lastTouched == null) {
            if (Game.getMode() == 33) {
                Game.update_info(Game.texts[205], "");
                if (Game.teams[0].controller == 1) {
                    Game.teams[0].stay_at_home(110, 0, 0, null);
                }
                else {
                    Game.teams[1].stay_at_home(110, 0, 0, null);
                }
            }
            return false;
        }
        byte mode;
        if ((mode = lastTouched.owner.playMode) == 4) {
            if (this.inGoal) {
                lastTouched.owner.stay_at_home(600, 0, 0, null);
            }
            else {
                lastTouched.owner.stay_at_home(601, 0, 0, null);
            }
        }
        else if (mode == 3) {
            if (this.inGoal) {
                lastTouched.owner.stay_at_home(605, 0, 0, null);
            }
            else {
                lastTouched.owner.stay_at_home(606, 0, 0, null);
            }
        }
        else if (mode == 5) {
            // In mode 5 a sideways exit restarts with 610, and an exit past an end sets canLand;
            // both can happen at once.
            if (absX >= 960) {
                lastTouched.owner.stay_at_home(610, 0, 0, null);
            }
            if (absY >= 2160) {
                this.canLand = true;
            }
        }
        else if (mode == 2) {
            lastTouched.owner.stay_at_home(611, 0, 0, null);
        }
        else {
            Game.update_info(Game.texts[205], "");
            if (lastTouched.owner.controller == 1) {
                lastTouched.owner.stay_at_home(110, 0, 0, null);
            }
            else {
                lastTouched.owner.opponent.stay_at_home(110, 0, 0, null);
            }
            Game.flags[6] = 1;
        }
        return true;
    }
    
    /**
     * Cross flight in state 6 reuses the bounce logic in tile_capt.
     */
    public final void offPosition(final int delta) {
        this.tile_capt(delta);
    }
    
    /**
     * Aims at the target's current position every tick, so the pass curves after a moving
     * receiver. At zero distance it keeps the last velocity. Height is not changed here.
     */
    public final void passStep(final int delta) {
        final int step = Game.mul(delta, Game.div(1, 8));
        this.xSprite = ((Entity) this.target).x;
        this.ySprite = ((Entity) this.target).y;
        final int dx = ((Entity) this.target).x - super.x;
        final int dy = ((Entity) this.target).y - super.y;
        int distance;
        if ((distance = Game.sqrt(dx * dx + dy * dy)) != 0) {
            final int dirX = Game.div(dx, distance);
            final int dirY = Game.div(dy, distance);
            this.xVel = Game.mul(this.speed, dirX);
            this.yVel = Game.mul(this.speed, dirY);
        }
        super.x += Game.mul(this.xVel, step);
        super.y += Game.mul(this.yVel, step);
        this.checkPass();
    }
    
    /**
     * While held, the projectile sits at the holder's position plus the offsets, at height zMod.
     */
    public final void acquireLand(final int delta) {
        super.x = ((Entity) this.target).x + this.xMod;
        super.z = this.zMod;
        super.y = ((Entity) this.target).y + this.yMod;
        Game.markers[11].visible = false;
    }
    
    /**
     * While at or above height 8, it moves by the velocities scaled by delta and Game.div(1, 8)
     * and adds -386 to zVel each step. In modes 3 and 4 it also checks the posts and the goal
     * area. When it drops below 8 it becomes a landed shot (state 2); in modes 3 and 4 it is freed
     * instead and a restart follows with no delay.
     */
    public final void shotStep(final int delta) {
        if (super.z >= 8) {
            final int step = Game.mul(delta, Game.div(1, 8));
            super.x += Game.mul(this.xVel, step);
            super.z += Game.mul(this.zVel, step);
            super.y += Game.mul(this.yVel, step);
            this.zVel += Game.mul(-386, step);
            // A shot with no owner is freed and checked against the bounds.
            if (this.owner == null) {
                this.idle = 0;
                this.super_catcher();
                return;
            }
            if (this.owner.owner.playMode == 4 || this.owner.owner.playMode == 3) {
                // posts at both ends of the pitch
                if (!this.hitPost && Game.inRect(super.x, super.y, -144, -2502, 36, 180) || Game.inRect(super.x, super.y, 108, -2502, 36, 180)
                        || Game.inRect(super.x, super.y, -144, 1926, 36, 180) || Game.inRect(super.x, super.y, 108, 1926, 36, 180)) {
                    this.hitPost = true;
                    // A post hit bounces back only when the shot was heading toward the end that
                    // matches the team's direction(): yVel is reversed and scaled by Game.div(1,
                    // 8), and if that leaves it zero or still pointing the same way it is set to
                    // one Game.unit the other way.
                    if (this.yVel < 0 && this.owner.owner.direction() < 0) {
                        this.inGoal = false;
                        this.yVel = -Game.mul(this.yVel, Game.div(1, 8));
                        if (this.yVel <= 0) {
                            this.yVel = Game.unit;
                        }
                        Game.playSound(8, false);
                    }
                    else if (this.yVel > 0 && this.owner.owner.direction() > 0) {
                        this.inGoal = false;
                        this.yVel = -Game.mul(this.yVel, Game.div(1, 8));
                        if (this.yVel >= 0) {
                            this.yVel = -Game.unit;
                        }
                        Game.playSound(8, false);
                    }
                }
                else if (!this.hitPost && ((super.x > 0) ? super.x : (-super.x)) <= 144
                        && ((super.y > 0) ? super.y : (-super.y)) > 2334) {
                    this.inGoal = true;
                }
                else if (!this.inGoal) {
                    this.inGoal = false;
                }
                this.super_catcher();
            }
            this.checkTarget();
            return;
        }
        this.idle = 2;
        Game.markers[11].visible = false;
        if (this.owner.owner.playMode == 4 || this.owner.owner.playMode == 3) {
            this.idle = 0;
            this.inGoal = false;
            if (this.owner.owner.playMode == 4) {
                Game.restartDelay = 0;
                this.owner.owner.stay_at_home(601, 0, 0, null);
                return;
            }
            Game.restartDelay = 0;
            this.owner.owner.stay_at_home(606, 0, 0, null);
        }
    }
    
    /**
     * The order of the tests matters: states 1, 6 and 7 need a target, so 6 or 7 without one does
     * nothing this frame. A free projectile offers itself to its target only while in bounds, and
     * bounce states run tile_capt and then giveTo. updateDirection runs every frame.
     */
    public final void tick(final int delta) {
        if (this.target != null && this.idle == 1) {
            this.acquireLand(delta);
        }
        else if (this.target != null && this.idle == 6) {
            this.offPosition(delta);
        }
        else if (this.target != null && this.idle == 7) {
            this.passStep(delta);
        }
        else if (this.idle == 5) {
            this.shotStep(delta);
        }
        else if (this.idle != 2 && this.idle != 3 && this.idle != 4) {
            if (this.idle == 0 && !this.super_catcher()) {
                this.giveTo(this.target);
            }
        }
        else {
            this.tile_capt(delta);
            this.giveTo(this.target);
        }
        this.updateDirection();
    }
    
    /**
     * In playback (state 36) the position, size, height, frames and visibility are read from
     * replay slots 23 to 25 and drawn directly. Live drawing picks a frame pair from
     * currentAnimation, shifts it by 40 or 80 according to height progress, draws layer 1 and then
     * layer 0, and records the frames into the current replay slot. Nothing live is drawn while
     * held.
     */
    public final void drawGlobe(final Graphics graphics) {
        if (Game.sprites[3] != null) {
            if (Game.state[0] == 36) {
                super.x = Game.replay[Game.replayIndex][25][0];
                super.y = Game.replay[Game.replayIndex][25][1];
                this.width = Game.replay[Game.replayIndex][25][2];
                this.height = Game.replay[Game.replayIndex][25][3];
                super.z = Game.replay[Game.replayIndex][23][1];
                final int n = Game.replay[Game.replayIndex][24][2];
                final int n2 = Game.replay[Game.replayIndex][24][3];
                if (Game.replay[Game.replayIndex][23][0] == 1) {
                    this.show = true;
                }
                else {
                    this.show = false;
                }
                // world coordinates to screen space
                final int n3 = (super.x + 2364) * 1480 / 4728 - 740;
                final int n4 = (super.y + 3720) * 2480 / 7440 - 1240;
                final int n5 = (super.z + 3720) * 2480 / 7440 - 1240;
                if (this.show) {
                    // The layer 1 frame is drawn lower by the projected height plus 1, and the
                    // layer 0 frame at ground y.
                    Game.sprites[3].drawFrame(graphics, n, n2, n3, n4 + 1 + n5, 0, Game.camera.offsetX, Game.camera.offsetY);
                    Game.sprites[3].drawFrame(graphics, this.width, this.height, n3, n4, 0, Game.camera.offsetX, Game.camera.offsetY);
                }
            }
            if (this.idle == 1) {
                return;
            }
            int n6 = 16;
            int n7 = 24;
            switch (this.currentAnimation) {
                case 1: {
                    n6 = 16;
                    n7 = 24;
                    break;
                }
                case 2: {
                    n6 = 18;
                    n7 = 26;
                    break;
                }
                case 3: {
                    n6 = 17;
                    n7 = 25;
                    break;
                }
                case 4: {
                    n6 = 20;
                    n7 = 28;
                    break;
                }
                case 6: {
                    n6 = 19;
                    n7 = 27;
                    break;
                }
                case 8: {
                    n6 = 22;
                    n7 = 30;
                    break;
                }
                case 9: {
                    n6 = 23;
                    n7 = 31;
                    break;
                }
                case 12: {
                    n6 = 21;
                    n7 = 29;
                    break;
                }
                case 16: {
                    n6 = 8;
                    n7 = 32;
                    break;
                }
                default: {
                    break;
                }
            }
            // A free projectile shows frames 0 and 24 whatever currentAnimation chose.
            if (this.idle == 0) {
                n6 = 0;
                n7 = 24;
            }
            else if (this.idle == 6) {
                // n8 is a sixth of the cross's y travel; the middle band adds 80 to both frames
                // and the wider band adds 40.
                final int n8 = (this.startY - this.ySprite) / 6;
                if (this.startY < this.ySprite) {
                    if (super.y > this.startY - 2 * n8 && super.y < this.startY - 4 * n8) {
                        n6 += 80;
                        n7 += 80;
                    }
                    else if (super.y > this.startY - n8 && super.y < this.startY - 5 * n8) {
                        n6 += 40;
                        n7 += 40;
                    }
                }
                else if (super.y < this.startY - 2 * n8 && super.y > this.startY - 4 * n8) {
                    n6 += 80;
                    n7 += 80;
                }
                else if (super.y < this.startY - n8 && super.y > this.startY - 5 * n8) {
                    n6 += 40;
                    n7 += 40;
                }
            }
            else if (this.idle == 5) {
                // n9 is a third of heightPeak adjusted by the launch height. Example: heightPeak
                // 300 and launchZ 0 give n9 100, so z 250 adds 80, z 150 adds 40 and z 50 adds
                // nothing.
                int n9;
                if (this.launchZ < 0) {
                    n9 = (this.heightPeak - this.launchZ) / 3;
                }
                else {
                    n9 = (this.heightPeak + this.launchZ) / 3;
                }
                if (super.z > this.heightPeak - n9) {
                    n6 += 80;
                    n7 += 80;
                }
                else if (super.z > this.heightPeak - 2 * n9) {
                    n6 += 40;
                    n7 += 40;
                }
            }
            final int n3 = (super.x + 2364) * 1480 / 4728 - 740;
            final int n4 = (super.y + 3720) * 2480 / 7440 - 1240;
            final int n5 = (super.z + 3720) * 2480 / 7440 - 1240;
            // Replay slots are written only during live play and only while visible, so hidden
            // frames keep whatever was recorded before.
            if (Game.state[0] != 36 && this.show) {
                Game.sprites[3].setFrame(1, n7);
                Game.replay[Game.replayIndex][24][2] = n7;
                this.shadowHeight = Game.sprites[3].drawLayer(graphics, 1, n3, n4 + 1 + n5, 0, Game.camera.offsetX, Game.camera.offsetY);
                Game.sprites[3].setFrame(0, n6);
                Game.replay[Game.replayIndex][25][2] = n6;
                Game.replay[Game.replayIndex][23][3] = 0;
                this.height = Game.sprites[3].drawLayer(graphics, 0, n3, n4, 0, Game.camera.offsetX, Game.camera.offsetY);
                if (this.idle != 1) {
                    Game.replay[Game.replayIndex][23][2] = this.currentAnimation;
                    Game.replay[Game.replayIndex][23][0] = 1;
                }
            }
        }
    }
    
    /**
     * Sets the velocities for a flat move toward a target point; a zero speed or a zero distance
     * leaves the projectile free on the ground instead. stepSize is launchSpeed*28000/225000, at
     * least 1; for example, 150 gives 18 and 550 gives 68. Steps are distance/stepSize plus 12,
     * and heightPeak is half of steps times 10. Example: distance 900 at speed 150 gives 62 steps
     * and a heightPeak of 310.
     */
    public final void launch(final int launchSpeed, final int targetX, final int targetY) {
        if (launchSpeed == 0) {
            this.idle = 0;
            this.xVel = 0;
            this.zVel = 0;
            this.yVel = 0;
            super.z = 8;
            return;
        }
        int stepSize;
        if ((stepSize = launchSpeed * 28000 / 225000) < 1) {
            stepSize = 1;
        }
        final int dx = targetX - super.x;
        final int dy = targetY - super.y;
        int distance;
        // Game.sqrtFast provides the distance here, while pass and passStep use Game.sqrt.
        if ((distance = Game.sqrtFast(dx * dx + dy * dy)) == 0) {
            this.idle = 0;
            this.xVel = 0;
            this.zVel = 0;
            this.yVel = 0;
            super.z = 8;
            return;
        }
        final int steps = distance / stepSize + 12;
        this.xVel = Game.div(stepSize * dx, distance);
        this.yVel = Game.div(stepSize * dy, distance);
        this.zVel = -Game.toFixed(-10);
        this.heightPeak = steps * -10 >> 1 > 0 ? steps * -10 >> 1 : -(steps * -10 >> 1);
    }
    
    /**
     * States 0 and 1 get animation 1, and states 2 to 5 get 16. Only flight states 6 and 7 read
     * the normalized velocity: it is tested against a series of angle windows built from Game.sin
     * and Game.cos of whole degrees, the first match wins, and no match gives 1.
     */
    public final void updateDirection() {
        if (this.idle != 1 && this.idle != 0) {
            if (this.idle != 2 && this.idle != 3 && this.idle != 4 && this.idle != 5) {
                final int length = Game.length(this.xVel, this.yVel);
                final int dirX = Game.div(this.xVel, length);
                final int dirY = Game.div(this.yVel, length);
                if (dirX >= -Game.sin(Game.toFixed(65)) && dirX <= Game.sin(Game.toFixed(65)) && dirY <= 0) {
                    this.currentAnimation = 1;
                    return;
                }
                if (dirX >= Game.sin(Game.toFixed(70)) && dirX <= Game.sin(Game.toFixed(20)) && dirY <= 0) {
                    this.currentAnimation = 3;
                    return;
                }
                if (dirY >= -Game.cos(Game.toFixed(25)) && dirY <= Game.cos(Game.toFixed(25)) && dirX >= 0) {
                    this.currentAnimation = 2;
                    return;
                }
                if (dirY >= Game.cos(Game.toFixed(20)) && dirY <= Game.cos(Game.toFixed(70)) && dirX >= 0) {
                    this.currentAnimation = 6;
                    return;
                }
                if (dirX >= -Game.sin(Game.toFixed(65)) && dirX <= Game.sin(Game.toFixed(65)) && dirY >= 0) {
                    this.currentAnimation = 4;
                    return;
                }
                if (dirX >= -Game.sin(Game.toFixed(20)) && dirX <= -Game.sin(Game.toFixed(70)) && dirY >= 0) {
                    this.currentAnimation = 12;
                    return;
                }
                if (dirY >= -Game.cos(Game.toFixed(25)) && dirY <= Game.cos(Game.toFixed(25)) && dirX <= 0) {
                    this.currentAnimation = 8;
                    return;
                }
                if (dirY >= -Game.sin(Game.toFixed(20)) && dirY <= -Game.sin(Game.toFixed(70)) && dirX <= 0) {
                    this.currentAnimation = 9;
                    return;
                }
                this.currentAnimation = 1;
                return;
            }
            this.currentAnimation = 16;
            return;
        }
        this.currentAnimation = 1;
    }
    
    /**
     * With both references cleared, a later exit in super_catcher takes the no-last-toucher path
     * and returns false.
     */
    public final void clear() {
        this.target = null;
        this.owner = null;
    }
}
