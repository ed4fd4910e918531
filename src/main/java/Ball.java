/*
 * Simulates and draws the ball for one play. Each tick, advance moves the ball according to a
 * numeric state: 1 rides on the holder, 5 is a shot arc under gravity (flyStep), 6 is a cross
 * toward a receiver with hops and possible deflection (roll), 7 homes in on the holder (chase), 2
 * to 4 roll on the ground, and 0 rests. The launch methods crossTo, shootAt, passTo, attach,
 * placeAt and drop set the state, velocities, holder and kicker. The per-tick methods then test
 * catches, interceptions and bounds, and report outcomes to the actors and their world through
 * numbered events. The ball shares the GameScreen arrays for sprites, the effects[11] landing
 * marker, flags, labels, camera and replay frames, so those must exist before a ball is built or
 * ticked.
 */
import javax.microedition.lcdui.Graphics;

public final class Ball extends Anchor {

	/**
	 * Motion mode that advance dispatches on: 0 resting, 1 held, 2 to 4 rolling after a landing, 5
	 * shot arc, 6 cross, 7 pass homing on the holder.
	 */
	public int state;
	/**
	 * Direction code written by updateFacing; paint and paintWithTrail read it to pick sprite
	 * frames and the trail direction.
	 */
	private int facing;
	/**
	 * When false, the normal paint path draws nothing; held and intercepted balls are hidden this
	 * way.
	 */
	public boolean visible;
	/**
	 * Set by crossTo and cleared on ground contact or deflection; paint draws the trail only while
	 * it is set in state 6.
	 */
	public boolean bounced;
	/**
	 * Values returned by the sprite draw calls in paint. In replay, width and height hold the
	 * restored row-25 values that are passed back to drawSequenceAt.
	 */
	public int width, height, drawnWidth;
	/**
	 * Offset from the holder's anchor, and the depth the ball sits at while state 1 follows the
	 * holder.
	 */
	private int offsetX, holdHeight, offsetY;
	/**
	 * Aim or landing point, shown by the effects[11] marker and sent as the go-to point with event
	 * 14.
	 */
	public int targetX, targetY;
	/**
	 * Pass variant set by passTo; checkCatch handles 1 and 2 differently.
	 */
	public int subState;
	/**
	 * Fixed-point velocities (velZ is vertical), the height ceiling used by roll and paint, ground
	 * hops still to make, and random deflections still to apply.
	 */
	private int velX, velZ, velY, maxHeight, hopsLeft, deflectionsLeft;
	/**
	 * Speed given to kick in state 6 and to chase in state 7. A value of zero in state 6 marks a
	 * deflected ball, which roll jitters instead of checking for a catch.
	 */
	public int power;
	/**
	 * Where a shot lands (for the end-zone flag test in reactTo), the depth it started from, and
	 * the Y where a cross began; paint uses the last two for its frame bands.
	 */
	private int landY, startHeight, lineY;
	/**
	 * Set while a kick is inside the posts' X range beyond the end line, so checkOutOfBounds
	 * reports 600 or 605 instead of 601 or 606.
	 */
	private boolean nearGoal;
	/**
	 * Set when the ball strikes a post and cleared by each launch.
	 */
	private boolean postHit;
	/**
	 * Actor the ball rides with or is aimed at; advance skips states 1, 6 and 7 while it is null.
	 */
	public Actor holder = null;
	/**
	 * Actor who last launched the ball; checkOutOfBounds reports to its world before trying the
	 * holder's.
	 */
	private Actor kicker = null;
	/**
	 * Result of the end-zone tests in reactTo and checkOutOfBounds; only the else branches in
	 * reactTo reset it to false.
	 */
	public boolean flagged = false;

	/**
	 * Starts the ball at rest with holdHeight 8 and assigns sprite sequences 0 and 1 their
	 * starting values 16 and 24, so GameScreen.sprites[4] must already be loaded.
	 */
	public Ball() {
		this.state = 0;
		this.facing = 1;
		this.anchorX = 0;
		this.anchorDepth = 0;
		this.anchorY = 0;
		this.offsetX = 0;
		this.holdHeight = 8;
		this.offsetY = 0;
		this.targetX = 0;
		this.targetY = 0;
		this.velX = 0;
		this.velZ = 0;
		this.velY = 0;
		this.maxHeight = 0;
		this.hopsLeft = 0;
		this.deflectionsLeft = 0;
		this.holder = null;
		this.kicker = null;
		this.visible = true;
		this.subState = 0;
		this.postHit = false;
		this.width = 16;
		GameScreen.sprites[4].setSequence(0, 16, true);
		GameScreen.sprites[4].setSequence(1, 24, true);
	}

	/**
	 * Per-frame entry; all of the work happens in advance.
	 */
	public final void tick(int i1) {
		advance(i1);
	}

	/**
	 * Hands the ball to lg: state 1 and hidden, position copied from lg, and holdHeight taken from
	 * i2, so followHolder lifts it to that depth on the next tick. A null lg leaves position and
	 * state alone but still clears bounced, postHit and the landing marker.
	 */
	public final void attach(Actor lg, boolean z, int i1, int i2, int i3) {
		if (lg != null) {
			this.state = 1;
			this.visible = false;
			this.facing = 1;
			this.holder = lg;
			this.kicker = null;
			this.anchorX = lg.anchorX;
			this.anchorDepth = 0;
			this.anchorY = lg.anchorY;
			this.targetX = lg.anchorX;
			this.targetY = lg.anchorY;
			this.offsetX = 0;
			this.holdHeight = i2;
			this.offsetY = 0;
			this.velX = 0;
			this.velZ = 0;
			this.velY = 0;
			this.hopsLeft = 0;
			this.deflectionsLeft = 0;
			this.subState = 0;
		}
		this.bounced = false;
		this.postHit = false;
		GameScreen.effects[11].attached = false;
	}

	/**
	 * Launches a cross from lg2 toward a lead point ahead of lg. The aim is lg's position pushed
	 * along its velocity for cooldown2 ticks, then pushed again in proportion to the distance.
	 * power comes from that distance minus the lead time, is halved if the aim is clamped to
	 * ±1980, and is then kept within 150..550.
	 */
	public final void crossTo(Actor lg, Actor lg2, int i1, int i2, int i3, int i4, int i5) {
		lg2.reverseVelocityY();
		int i6 = lg.velX;
		int i7 = lg.velY;
		// Force the lead's Y direction to follow the world's facing: a facing below zero gives a Y
		// velocity of zero or less, otherwise zero or more.
		if (lg.world.getFacing() < 0)
		{
			if (lg.velY > 0) {
				i7 = -i7;
			}
		}
		else if (lg.velY < 0) {
			i7 = -i7;
		}
		this.anchorX = lg2.anchorX;
		this.anchorY = lg2.anchorY;
		int i8 = lg.cooldown2;
		// lead the receiver along its current heading
		int i9 = lg.anchorX + MathUtil.toInt(MathUtil.mul(i6, i8));
		int i10 = lg.anchorY + MathUtil.toInt(MathUtil.mul(i7, i8));
		int i11 = GraphicsUtil.distance(this.anchorX, this.anchorY, i9, i10);
		int i12 = MathUtil.round(i11);
		// The second lead grows with distance: i14 is the rounded distance divided by 200 in fixed
		// point, so a far receiver is led further along the same heading.
		int i14 = MathUtil.div(i12, 200);
		int i15 = MathUtil.mul(i8, i14);
		int i16 = i9 + MathUtil.toInt(MathUtil.mul(i6, i15));
		int i17 = i10 + MathUtil.toInt(MathUtil.mul(i7, i15));
		this.power = MathUtil.round(i11 - i8);
		// Aim is kept inside ±1980 on Y. Halving happens before the 150..550 clamp, so a halved
		// power of 100 still becomes 150.
		if (i17 > 1980) {
			i17 = 1980;
			this.power >>= 1;
		}
		else if (i17 < -1980) {
			i17 = -1980;
			this.power >>= 1;
		}
		if (this.power < 150) {
			this.power = 150;
		}
		else if (this.power > 550) {
			this.power = 550;
		}
		this.targetX = i16;
		this.targetY = i17;
		this.state = 6;
		this.facing = 1;
		this.holder = lg;
		this.kicker = lg2;
		this.offsetX = i3;
		this.holdHeight = i4;
		this.offsetY = i5;
		// One or two ground hops before roll declares the cross incomplete.
		this.hopsLeft = (GameScreen.random.nextInt() & 0x7fffffff) % 2 + 1;
		this.deflectionsLeft = 0;
		this.anchorDepth = 60;
		this.visible = true;
		this.subState = 0;
		this.bounced = true;
		this.postHit = false;
		// lineY records the starting Y after the offset is applied, so paint can split the path
		// into sixths.
		this.anchorY += this.offsetY;
		this.lineY = this.anchorY;
		this.kick(this.power, i16, i17);
		GameScreen.camera.attachTo(this, 0, 0);
		GameScreen.effects[11].attached = true;
		GameScreen.effects[11].anchorX = i16;
		GameScreen.effects[11].anchorY = i17;
		// The receiver runs to the aim point and gets a shield value while the ball is in the air.
		lg.moveTo(i16, i17);
		lg.setShield(MathUtil.ONE);
	}

	/**
	 * Launches a shot from the ball's position toward where lg sends it. i1 is the speed, capped
	 * at 875; i2 sets the vertical component and i3 the horizontal direction, both through toFixed
	 * and sin or cos; the Y direction flips for side 0. It predicts the landing point from the
	 * flight time and, on play types 2 and 5, makes a chosen opponent the holder.
	 */
	public final void shootAt(Actor lg, int i1, int i2, int i3, int i4, int i5, int i6) {
		if (i1 > 875) {
			i1 = 875;
		}
		this.velX = MathUtil.mul(i1, MathUtil.sin(MathUtil.toFixed(i3)));
		this.velZ = MathUtil.mul(i1, MathUtil.sin(MathUtil.toFixed(i2)));
		this.velY = MathUtil.mul(i1, MathUtil.cos(MathUtil.toFixed(i3)));
		if (lg.world.side == 0) {
			this.velY = -this.velY;
		}
		// time of flight until the ball returns to the ground
		int i8 = MathUtil.div(-this.velZ - this.velZ, -386);
		this.targetX = this.anchorX + MathUtil.mul(i8, this.velX);
		this.targetY = this.anchorY + MathUtil.mul(i8, this.velY);
		this.landY = this.targetY;
		this.holder = null;
		if (this.holder == null && (lg.world.playType == 2 || lg.world.playType == 5)) {
			int i9 = MathUtil.mul(i8, this.velY);
			if (i9 < 0) {
				i9 = -i9;
			}
			// A long shot (more than 1080 along Y) goes to one of the opponent's type-7 players,
			// who is moved onto the landing point. A shorter one goes to the nearest opponent, who
			// is sent there with event 14.
			if (i9 > 1080) {
				Actor[] lga = lg.world.opponent.getPlayersOfType(7);
				int i10 = -1;
				int i11 = 3600;
				for (int i12 = 0; i12 < lga.length; i12++) {
					int i13 = this.targetY > 0 ? this.targetY : -this.targetY;
					int i15 = lga[i12].anchorY > 0 ? lga[i12].anchorY : -lga[i12].anchorY;
					// Compares the difference of absolute Y values against a running best that
					// starts at 3600 and keeps the lowest, so negative differences win.
					if (i13 - i15 < i11) {
						i10 = i12;
						i11 = i13 - i15;
					}
				}
				lga[i10].anchorY = this.targetY;
				lga[i10].anchorX = this.targetX;
				this.holder = lga[i10];
			}
			else {
				int i18 = 15;
				Actor lg2 = lg.world.findClosestOpponentInRange(this.targetX, this.targetY, 540, 0, 0);
				// The search radius starts at 540, then becomes 900, 1260 and so on, growing by
				// 360 until an opponent is found.
				for (; lg2 == null; lg2 = lg.world.findClosestOpponentInRange(this.targetX, this.targetY, 36 * i18, 0, 0)) {
					i18 += 10;
				}

				if (lg2 != null) {
					lg2.handleEvent(14, this.targetX, this.targetY, null);
					this.holder = lg2;
				}
			}
		}
		this.kicker = lg;
		this.state = 5;
		this.facing = 4;
		this.offsetX = i4;
		this.holdHeight = i5;
		this.offsetY = i6;
		// Zero or one ground hop after landing.
		this.hopsLeft = (GameScreen.random.nextInt() & 0x7fffffff) % 2 + 0;
		this.deflectionsLeft = 0;
		this.anchorDepth = i5;
		this.visible = true;
		this.nearGoal = false;
		this.subState = 0;
		this.bounced = false;
		this.postHit = false;
		this.startHeight = this.anchorDepth;
		// In state 5, maxHeight only serves paint's size bands, measured from the launch vertical
		// speed.
		this.maxHeight = this.velZ - 100;
		// Kick play types 3 and 4 show no landing marker.
		if (this.kicker.world.playType != 3 && this.kicker.world.playType != 4) {
			GameScreen.effects[11].attached = true;
			GameScreen.effects[11].anchorX = this.targetX;
			GameScreen.effects[11].anchorY = this.targetY;
		}
		// Every branch attaches the camera to the ball in the same way, whatever the side or play
		// type.
		if (lg.world.side == 0) {
			if (lg.world.playType == 5) {
				GameScreen.camera.attachTo(this, 0, 0);
			}
			else if (lg.world.playType == 4) {
				GameScreen.camera.attachTo(this, 0, 0);
			}
			else if (lg.world.playType == 3) {
				GameScreen.camera.attachTo(this, 0, 0);
			}
			else if (lg.world.playType == 2) {
				GameScreen.camera.attachTo(this, 0, 0);
			}
		}
		else if (lg.world.playType == 5) {
			GameScreen.camera.attachTo(this, 0, 0);
		}
		else if (lg.world.playType == 4) {
			GameScreen.camera.attachTo(this, 0, 0);
		}
		else if (lg.world.playType == 3) {
			GameScreen.camera.attachTo(this, 0, 0);
		}
		else {
			GameScreen.camera.attachTo(this, 0, 0);
		}
	}

	/**
	 * Starts a pass (state 7) from lg to lg2 at speed i2 with variant i1. The first velocity is i2
	 * along the unit direction, scaled by the integer factors i3 and i4; chase recomputes it
	 * toward lg2 every tick. i5..i7 set the hold offsets and the starting depth.
	 */
	public final void passTo(Actor lg, Actor lg2, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
		this.state = 7;
		this.power = i2;
		this.facing = 4;
		this.holder = lg2;
		this.kicker = lg;
		this.offsetX = i5;
		this.holdHeight = i6;
		this.offsetY = i7;
		this.hopsLeft = 0;
		this.deflectionsLeft = 0;
		this.anchorDepth = i6;
		this.subState = i1;
		this.visible = true;
		this.bounced = false;
		this.postHit = false;
		this.targetX = lg2.anchorX;
		this.targetY = lg2.anchorY;
		int i8 = lg2.anchorX - lg.anchorX;
		int i9 = lg2.anchorY - lg.anchorY;
		int i10 = MathUtil.sqrt(i8 * i8 + i9 * i9);
		int i11 = MathUtil.div(i8, i10);
		int i12 = MathUtil.div(i9, i10);
		this.velX = MathUtil.mul(i2, i11 * i3);
		this.velY = MathUtil.mul(i2, i12 * i4);
		GameScreen.camera.attachTo(this, 0, 0);
	}

	/**
	 * Rests the ball at (x, y) at ground depth 8 and makes it visible. Holder and kicker are kept,
	 * so on the next tick advance's state-0 branch offers the ball to the holder through reactTo.
	 */
	public final void placeAt(int x, int holdHeight, int y, boolean unusedFlag) {
		this.state = 0;
		this.subState = 0;
		this.holdHeight = holdHeight;
		this.anchorX = x;
		this.anchorDepth = 8;
		this.anchorY = y;
		this.visible = true;
	}

	/**
	 * Clearing the marker and all velocity first means the closing kick alone decides the new
	 * motion. A kickPower of 0 leaves the ball resting in state 0.
	 */
	public final void drop(int toX, int toY, int kickPower, boolean settle) {
		GameScreen.effects[11].attached = false;
		this.offsetX = 0;
		this.holdHeight = 0;
		this.offsetY = 0;
		this.visible = true;
		this.velX = 0;
		this.velZ = 0;
		this.velY = 0;
		this.bounced = false;
		// With no holder the ball just rests. Otherwise states 5, 6 and 7 become 2, 3 and 4 only
		// when settle is true, and the kick sets the roll direction since velocities were just cleared.
		if (this.holder == null) {
			this.anchorDepth = 8;
			this.state = 0;
			return;
		}
		else if (this.state == 5) {
			if (settle) {
				this.anchorDepth = 8;
				this.state = 2;
			}
		}
		else if (this.state == 6) {
			if (settle) {
				this.anchorDepth = 8;
				this.state = 3;
			}
		}
		else if (this.state == 7 && settle) {
			this.anchorDepth = 8;
			this.state = 4;
		}
		this.kick(kickPower, toX, toY);
	}

	/**
	 * Per-tick motion for the cross (state 6) and the rolling states 2 to 4, with depth 8 as
	 * ground level. Above the ground the ball rises by 10 scaled by i1 until maxHeight, then falls
	 * at the same rate. On reaching the ground it hops again or slows by a factor of eight per
	 * tick until it stops. Position advances by velocity·i1 at the end unless an early return
	 * fires.
	 */
	public final void roll(int i1) {
		if (this.checkOutOfBounds()) {
			return;
		}
		if (this.anchorDepth > 8) {
			if (this.anchorDepth < this.maxHeight && this.velZ > 0) {
				// Subtracting the negative product adds depth, so the ball climbs.
				this.anchorDepth -= MathUtil.toInt(MathUtil.mul(MathUtil.toFixed(-10), i1));
			}
			else {
				this.velZ = MathUtil.toFixed(-10);
				this.anchorDepth += MathUtil.toInt(MathUtil.mul(MathUtil.toFixed(-10), i1));
			}
			if (this.state == 6) {
				// A deflected cross (power 0 from intercept) skips catch checks. While
				// deflectionsLeft is positive, each velocity component reverses to a half or a
				// quarter, plus a smaller same-sign share. Each tick also shakes the position by 2
				// to 5 units in a random direction.
				if (this.power == 0) {
					this.bounced = false;
					if (this.deflectionsLeft > 0) {
						this.velX = -(this.velX >> (GameScreen.random.nextInt() & 0x7fffffff) % 2 + 1) + (this.velX >> (GameScreen.random.nextInt() & 0x7fffffff) % 4 + 2);
						this.velY = -(this.velY >> (GameScreen.random.nextInt() & 0x7fffffff) % 2 + 1) + (this.velY >> (GameScreen.random.nextInt() & 0x7fffffff) % 4 + 2);
						--this.deflectionsLeft;
						if (this.deflectionsLeft < 0) {
							this.deflectionsLeft = 0;
						}
					}
					this.anchorX += ((GameScreen.random.nextInt() & 0x7fffffff) % 4 + 2) * (((GameScreen.random.nextInt() & 0x7fffffff) % 2 == 0) ? -1 : 1);
					this.anchorY += ((GameScreen.random.nextInt() & 0x7fffffff) % 4 + 2) * (((GameScreen.random.nextInt() & 0x7fffffff) % 2 == 0) ? -1 : 1);
				}
				else if (this.tryIntercept(i1)) {
					return;
				}
			}
			else if (this.state == 7 && this.checkCatch()) {
				return;
			}
		}
		else if (this.hopsLeft > 0) {
			// bounce off the ground in a random direction
			this.anchorDepth = 16;
			this.bounced = false;
			int i2;
			// Forward distance keeps the current Y direction and shrinks with the hops left: two
			// hops give 40..78, one gives 20..39. The sideways shift is 10..24 either way.
			if (this.velY > 0) {
				i2 = this.hopsLeft * ((GameScreen.random.nextInt() & 0x7fffffff) % 20 + 20);
			}
			else {
				i2 = -this.hopsLeft * ((GameScreen.random.nextInt() & 0x7fffffff) % 20 + 20);
			}
			int i3 = (GameScreen.random.nextInt() & 0x7fffffff) % 15 + 10;
			int i4 = ((GameScreen.random.nextInt() & 0x7fffffff) % 2 == 0) ? -1 : 1;
			// Each ground contact while hopsLeft > 0 re-kicks the ball to a random nearby spot at
			// power 30–59 and uses up one hop.
			this.drop(this.anchorX + i3 * i4, this.anchorY + i2, (GameScreen.random.nextInt() & 0x7fffffff) % 30 + 30, true);
			--this.hopsLeft;
			if (this.hopsLeft < 0) {
				this.hopsLeft = 0;
			}
			// drop turns 6 into 3, so a cross that touches the ground with hops left is declared
			// incomplete and put back to rest at once.
			if (this.state == 6 || this.state == 3) {
				GameScreen.flags[13] = 1;
				GameScreen.setLabels("INCOMPLETE|PASS", "");
				if (this.holder != null) {
					this.holder.world.handleEvent(110, 0, 0, null);
				}
				this.placeAt(this.anchorX, 0, this.anchorY, false);
			}
		}
		else {
			this.velZ = 0;
			this.anchorDepth = 8;
			this.bounced = false;
			// Each tick the velocities are shifted right by 3, e.g. 512 to 64 to 8 to 1. Once
			// every component is within ±1, the ball stops.
			if (this.velX > 1 || this.velX < -1 || this.velY > 1 || this.velY < -1) {
				this.velX >>= 3;
				this.velY >>= 3;
			}
			else {
				this.hopsLeft = 0;
				this.velX = 0;
				this.velZ = 0;
				this.velY = 0;
				this.anchorDepth = 8;
				this.holdHeight = 0;
				if (this.kicker != null && this.kicker.world.playType == 3) {
					this.kicker.world.handleEvent(606, 0, 0, null);
				}
				// A landed shot in state 2 is left for the holder, who gets event 14 at the ball's
				// spot. Any other state ends the play through world event 110 and a reset to rest.
				if (this.state != 2) {
					if (this.state == 6 || this.state == 3) {
						GameScreen.flags[13] = 1;
						GameScreen.setLabels("INCOMPLETE|PASS", "");
					}
					if (this.holder != null) {
						this.holder.world.handleEvent(110, 0, 0, null);
					}
					this.placeAt(this.anchorX, 0, this.anchorY, false);
				}
				else if (this.holder != null) {
					this.holder.handleEvent(14, this.anchorX, this.anchorY, null);
				}
			}
		}
		// Position integrates after the state logic, so a ball re-kicked by drop above already
		// moves with its new velocity this tick.
		this.anchorX += MathUtil.toInt(MathUtil.mul(this.velX, i1));
		this.anchorY += MathUtil.toInt(MathUtil.mul(this.velY, i1));
	}

	/**
	 * Catch test for the current holder; returns false when there is none.
	 */
	public final boolean touchHolder() {
		return this.touchedBy(this.holder);
	}

	/**
	 * Catch test against lg. Most actors catch inside a ±50 box at depth up to 100, with a sound;
	 * within ±100 or ±150 they only get event 14 toward the target and animation 88. Actors whose
	 * stats[0] is 16 or 17 need a ±25 box and get no approach cue. A catch calls reactTo and
	 * returns true.
	 */
	public final boolean touchedBy(Actor lg) {
		if (lg != null) {
			if (lg.stats[0] != 16 && lg.stats[0] != 17) {
				if (this.anchorDepth <= 100 && this.anchorX >= lg.anchorX - 50 && this.anchorX <= lg.anchorX + 50 && this.anchorY >= lg.anchorY - 50 && this.anchorY <= lg.anchorY + 50) {
					GameScreen.playSound(5, false);
					this.reactTo(lg);
					return true;
				}
				if (this.anchorX >= lg.anchorX - 100 && this.anchorX <= lg.anchorX + 100 && this.anchorY >= lg.anchorY - 100 && this.anchorY <= lg.anchorY + 100) {
					lg.handleEvent(14, this.targetX, this.targetY, null);
					lg.setAnimWithDelay(88, (byte)1);
				}
				else if (this.anchorX >= lg.anchorX - 150 && this.anchorX <= lg.anchorX + 150 && this.anchorY >= lg.anchorY - 150 && this.anchorY <= lg.anchorY + 150) {
					lg.handleEvent(14, this.targetX, this.targetY, null);
					lg.setAnimWithDelay(88, (byte)1);
				}
			}
			else if (this.anchorDepth <= 100 && this.anchorX >= lg.anchorX - 25 && this.anchorX <= lg.anchorX + 25 && this.anchorY >= lg.anchorY - 25 && this.anchorY <= lg.anchorY + 25) {
				this.reactTo(lg);
				return true;
			}
		}
		return false;
	}

	/**
	 * Catch test for a pass against the holder, chosen by subState. Variant 2 uses a ±25 box at
	 * depth up to 100. Variant 1 on play types below 1 uses a box shifted by offsetY and extended
	 * 50 further in +Y, animates the passer when its stats[0] is 0, then reactTo and attach return
	 * the ball to the passer at depth 40. Otherwise variant 1 reacts in a ±25 box but returns
	 * false.
	 */
	public final boolean checkCatch() {
		if (this.holder != null) {
			if (this.subState == 2) {
				if (this.anchorX >= this.holder.anchorX - 25 && this.anchorX <= this.holder.anchorX + 25 && this.anchorY >= this.holder.anchorY - 25 && this.anchorY <= this.holder.anchorY + 25 && this.anchorDepth <= 100) {
					GameScreen.playSound(5, false);
					this.reactTo(this.holder);
					return true;
				}
			}
			else if (this.subState == 1 && this.kicker.world.playType < 1) {
				if (this.anchorX >= this.holder.anchorX - 25 && this.anchorX <= this.holder.anchorX + 25 && this.anchorY >= this.holder.anchorY + this.offsetY - 25 && this.anchorY <= this.holder.anchorY + this.offsetY + 25 + 50 && this.anchorDepth <= 100) {
					if (this.kicker.stats[0] == 0) {
						if (this.kicker.world.side == 0) {
							this.kicker.setAnimWithDelay(40, (byte)1);
						}
						else {
							this.kicker.setAnimWithDelay(48, (byte)1);
						}
					}
					this.reactTo(this.holder);
					this.attach(this.kicker, false, 0, 40, 0);
					return true;
				}
			}
			else if (this.subState == 1) {
				if (this.anchorX >= this.holder.anchorX - 25 && this.anchorX <= this.holder.anchorX + 25 && this.anchorY >= this.holder.anchorY - 25 && this.anchorY <= this.holder.anchorY + 25 && this.anchorDepth <= 100) {
					this.kicker.setAnimWithDelay(88, (byte)0);
					this.reactTo(this.holder);
				}
			}
		}
		return false;
	}

	/**
	 * Resolves a cross near its receiver while the ball is between depth 8 and 100, choosing the
	 * outcome by its distance from the holder. Under 40, intercept decides: 1 hides the ball, 4
	 * keeps it visible for the deflection, and any other code completes the catch with shield,
	 * hide and reactTo. Under 100, 150 and 200, the receiver and the nearest defender within 144
	 * get cues instead. Returns true only when the catch is resolved or the ball is out.
	 */
	public final boolean tryIntercept(int i1) {
		if (this.holder != null) {
			if (this.checkOutOfBounds()) {
				return true;
			}
			if (this.anchorDepth >= 8 && this.anchorDepth <= 100) {
				int i2 = MathUtil.round(GraphicsUtil.distance(this.holder.anchorX, this.holder.anchorY, this.anchorX, this.anchorY));
				Actor lg = this.holder.world.findClosestOpponentInRange(this.holder.anchorX, this.holder.anchorY, 144, 0, 128);
				if (i2 < 40) {
					GameScreen.playSound(5, false);
					if (lg != null) {
						lg.setAnimWithDelay(0, (byte)1);
					}
					int i3;
					if ((i3 = this.intercept(this.holder)) == 1) {
						this.visible = false;
						GameScreen.effects[11].attached = false;
					}
					else if (i3 == 4) {
						GameScreen.effects[11].attached = false;
					}
					else {
						this.holder.setShield(MathUtil.ONE);
						this.visible = false;
						GameScreen.effects[11].attached = false;
						this.reactTo(this.holder);
					}
					return true;
				}
				if (i2 < 100) {
					if (lg != null) {
						i2 = MathUtil.round(GraphicsUtil.distance(lg.anchorX, lg.anchorY, this.anchorX, this.anchorY));
						lg.setTarget(i2);
						lg.setAnimWithDelay(152, (byte)0);
					}
					this.holder.setTarget(i2);
					this.holder.setAnimWithDelay(88, (byte)1);
					this.holder.handleEvent(14, this.targetX, this.targetY, null);
				}
				else if (i2 < 150) {
					if (lg != null) {
						lg.setAnimWithDelay(152, (byte)0);
					}
					this.holder.setAnimWithDelay(88, (byte)1);
					this.holder.handleEvent(14, this.targetX, this.targetY, null);
				}
				else if (i2 < 200) {
					this.holder.handleEvent(14, this.targetX, this.targetY, null);
					// When team 0 has offense 0, it also picks a new defender automatically.
					if (GameScreen.teams[0].offense == 0) {
						GameScreen.teams[0].autoSelectDefender();
					}
				}
			}
		}
		return false;
	}

	/**
	 * Asks the world to resolve the catch between receiver lg, passer kicker and the nearest
	 * opponent within 144 of lg, and returns that code, or 0 when no opponent is near. Code 1 is
	 * an interception: unless a team already has a dead ball, the defending world and the
	 * interceptor get events 112 and 200; the game then enters state 29 and the ball is held. Code
	 * 4 is incomplete: both players get JOG_SPEED shields, and the ball is left to deflect once
	 * with no hops.
	 */
	public final int intercept(Actor lg) {
		int i1 = 0;
		Actor lg2;
		if ((lg2 = lg.world.findClosestOpponentInRange(lg.anchorX, lg.anchorY, 144, 0, 128)) != null) {
			if ((i1 = lg.world.resolveCatch(lg, this.kicker, lg2)) == 1) {
				GameScreen.setLabels("INTERCEPTED", " ");
				if (!GameScreen.teams[1].deadBall && !GameScreen.teams[0].deadBall) {
					lg2.world.handleEvent(112, 0, 0, null);
					lg2.world.handleEvent(200, 0, 0, null);
					lg2.handleEvent(200, 0, 0, lg2);
				}
				else {
					lg.world.handleEvent(110, 621, 0, null);
				}
				GameScreen.enterState(29);
				this.state = 1;
				GameScreen.interceptorNumber = lg2.stats[1];
			}
			else if (i1 == 4) {
				GameScreen.flags[13] = 1;
				GameScreen.setLabels("INCOMPLETE|PASS", "");
				lg2.setShield(MathUtil.JOG_SPEED);
				lg2.updateAnimState(false);
				lg.setShield(MathUtil.JOG_SPEED);
				lg.updateAnimState(false);
				this.power = 0;
				this.hopsLeft = 0;
				this.deflectionsLeft = 1;
			}
		}
		return i1;
	}

	/**
	 * Puts the ball in state 1, hidden, with no motion and its target at its own spot. Holder,
	 * kicker, holdHeight and depth are left unchanged, so each caller decides who carries it.
	 */
	private void resetMotion() {
		this.state = 1;
		this.visible = false;
		this.facing = 1;
		this.targetX = this.anchorX;
		this.targetY = this.anchorY;
		this.offsetX = 0;
		this.offsetY = 0;
		this.velX = 0;
		this.velZ = 0;
		this.velY = 0;
		this.hopsLeft = 0;
		this.deflectionsLeft = 0;
		this.subState = 0;
		this.postHit = false;
	}

	/**
	 * Tells lg what touching the ball means in the current state, mostly by resetting it to held
	 * and sending lg an event (usually 5). Nothing happens for a null lg, in states 1 and 3, or
	 * when checkOutOfBounds reports out; that call still runs its own side effects.
	 */
	public final void reactTo(Actor lg) {
		if (lg != null && !this.checkOutOfBounds()) {
			switch (this.state) {
			case 0: {
				this.resetMotion();
				if (lg.stats[0] == 16) {
					lg.handleEvent(11, 0, 0, null);
				}
				else {
					lg.handleEvent(5, 0, 0, null);
				}
				break;
			}
			case 1: {
				return;
			}
			case 2: {
				// A landed shot is taken only within ±25. Farther away, lg is sent event 14 toward
				// the ball, and advance repeats this every tick.
				if (this.anchorX >= lg.anchorX - 25 && this.anchorX <= lg.anchorX + 25 && this.anchorY >= lg.anchorY - 25 && this.anchorY <= lg.anchorY + 25) {
					// When lg's world has offense 0, the catch is reported with world event 112;
					// on play types 2 and 5 the line of scrimmage also moves to lg's Y.
					if (lg.world.offense == 0) {
						lg.world.handleEvent(112, 0, 0, null);
						if (lg.world.playType == 5 || lg.world.playType == 2) {
							// caught deep in the end zone on both the catch and the landing spot
							if (lg.world.side == 0 && lg.anchorY > 1800 && this.landY > 1800) {
								this.flagged = true;
							}
							else if (lg.world.side == 1 && lg.anchorY < -1800 && this.landY < -1800) {
								this.flagged = true;
							}
							else {
								this.flagged = false;
							}
							Team.lineOfScrimmage = lg.anchorY;
						}
					}
					this.resetMotion();
					lg.handleEvent(5, 0, 0, null);
					break;
				}
				lg.handleEvent(14, this.anchorX, this.anchorY, null);
				break;
			}
			case 3: {
				return;
			}
			case 4: {
				this.resetMotion();
				lg.handleEvent(5, 0, 0, null);
				break;
			}
			// A shot caught in flight follows the same flag and line-of-scrimmage rules as a
			// landed one, then sends event 5 on play type 5 and event 10 otherwise.
			case 5: {
				this.resetMotion();
				if (lg.world.offense == 0) {
					lg.world.handleEvent(112, 0, 0, null);
					if (lg.world.playType == 5 || lg.world.playType == 2) {
						if (lg.world.side == 0 && lg.anchorY > 1800 && this.landY > 1800) {
							this.flagged = true;
						}
						else if (lg.world.side == 1 && lg.anchorY < -1800 && this.landY < -1800) {
							this.flagged = true;
						}
						else {
							this.flagged = false;
						}
						Team.lineOfScrimmage = lg.anchorY;
					}
				}
				if (lg.world.playType == 5) {
					lg.handleEvent(5, 0, 0, null);
				}
				else {
					lg.handleEvent(10, 0, 0, null);
				}
				break;
			}
			case 6: {
				this.resetMotion();
				lg.handleEvent(5, 0, 0, null);
				break;
			}
			case 7: {
				this.resetMotion();
				// Pass events by lg's kind: 0 gets 2 except on play types 3 and 4; 5 and 6 get 3;
				// every other kind except 17 gets 5. Kind 17, and kind 0 on play types 3 and 4,
				// get no event after the reset.
				if (lg.getKind() == 0 && lg.world.playType != 4 && lg.world.playType != 3) {
					lg.handleEvent(2, 0, 0, null);
				}
				else if (lg.getKind() == 6 || lg.getKind() == 5) {
					lg.handleEvent(3, 0, 0, null);
				}
				else if (lg.getKind() != 17 && lg.getKind() != 0) {
					lg.handleEvent(5, 0, 0, null);
				}
				break;
			}
			}
		}
	}

	/**
	 * Returns true while stateInts[0] is 29, or when the ball has just left the field. In that
	 * case it stops on the ground in state 0, and the kicker's world (else the holder's) gets the
	 * play-type outcome; with neither actor it still stops the ball but returns false. Out means
	 * |x| ≥ 960, or |y| ≥ 2160, raised to 2520 for an airborne state-5 ball. For example, a shot
	 * at depth 50 and y 2300 stays in, but a ball on the ground at that spot is out.
	 */
	public final boolean checkOutOfBounds() {
		if (GameScreen.stateInts[0] == 29) {
			return true;
		}
		int i1 = this.anchorX > 0 ? this.anchorX : -this.anchorX;
		int i2 = this.anchorY > 0 ? this.anchorY : -this.anchorY;
		// Past the outer bounds the camera is detached from the ball.
		if (i1 >= 960 || i2 >= 2520) {
			GameScreen.camera.anchor = null;
		}
		// a kicked ball in the air may travel further past the end line
		int i3 = 0;
		if (this.state == 5) {
			i3 = 360;
		}
		if (i1 >= 960 || (this.anchorDepth > 8 && i2 >= 2160 + i3) || (this.anchorDepth <= 8 && i2 >= 2160)) {
			Actor lg = null;
			if (this.kicker != null) {
				lg = this.kicker;
			}
			else {
				lg = this.holder;
			}
			this.state = 0;
			this.hopsLeft = 0;
			this.velX = 0;
			this.velZ = 0;
			this.velY = 0;
			this.anchorDepth = 8;
			if (lg == null) {
				return false;
			}
			byte b1;
			// Kick plays report 600 or 605 when flyStep set nearGoal, else 601 or 606. Play type 5
			// reports 610 only for the sideline and flags an end-line exit, and play type 2
			// reports 611. Every other type shows the label and sends event 110 to lg's world if
			// its offense is 1, otherwise to its opponent.
			if ((b1 = lg.world.playType) == 4) {
				if (this.nearGoal) {
					lg.world.handleEvent(600, 0, 0, null);
				}
				else {
					lg.world.handleEvent(601, 0, 0, null);
				}
			}
			else if (b1 == 3) {
				if (this.nearGoal) {
					lg.world.handleEvent(605, 0, 0, null);
				}
				else {
					lg.world.handleEvent(606, 0, 0, null);
				}
			}
			else if (b1 == 5) {
				if (i1 >= 960) {
					lg.world.handleEvent(610, 0, 0, null);
				}
				if (i2 >= 2160) {
					this.flagged = true;
				}
			}
			else if (b1 == 2) {
				lg.world.handleEvent(611, 0, 0, null);
			}
			else {
				GameScreen.setLabels("BALL OUT|OF BOUNDS", "");
				if (lg.world.offense == 1) {
					lg.world.handleEvent(110, 0, 0, null);
				}
				else {
					lg.world.opponent.handleEvent(110, 0, 0, null);
				}
				GameScreen.flags[13] = 1;
			}
			return true;
		}
		return false;
	}

	/**
	 * Cross step used by advance in state 6; it is the same as roll.
	 */
	public final void moveStep(int i1) {
		this.roll(i1);
	}

	/**
	 * Homing pass step with i1/8 as the time step. Velocity is reset each tick to power along the
	 * line to the holder's current position, and is kept when the two coincide. After the move the
	 * catch test runs, and its result is not used.
	 */
	public final void chase(int i1) {
		int i2 = MathUtil.mul(i1, MathUtil.div(1, 8));
		this.targetX = this.holder.anchorX;
		this.targetY = this.holder.anchorY;
		int i3 = this.holder.anchorX - this.anchorX;
		int i4 = this.holder.anchorY - this.anchorY;
		int i5;
		if ((i5 = MathUtil.sqrt(i3 * i3 + i4 * i4)) != 0) {
			int i6 = MathUtil.div(i3, i5);
			int i7 = MathUtil.div(i4, i5);
			this.velX = MathUtil.mul(this.power, i6);
			this.velY = MathUtil.mul(this.power, i7);
		}
		this.anchorX += MathUtil.mul(this.velX, i2);
		this.anchorY += MathUtil.mul(this.velY, i2);
		this.checkCatch();
	}

	/**
	 * Keeps the held ball on the holder plus the hold offsets at depth holdHeight, and hides the
	 * landing marker.
	 */
	public final void followHolder(int i1) {
		this.anchorX = this.holder.anchorX + this.offsetX;
		this.anchorDepth = this.holdHeight;
		this.anchorY = this.holder.anchorY + this.offsetY;
		GameScreen.effects[11].attached = false;
	}

	/**
	 * Integrates a shot with step i1/8: position moves by velocity and velZ loses 386·step, so the
	 * arc peaks and comes down. On kick plays it bounces the ball off the posts, tracks nearGoal
	 * and checks bounds; every play type then tests for the holder's catch. Once depth drops below
	 * 8 the ball lands, in state 2 for other plays, or in state 0 with a miss event (601 or 606)
	 * and comboState reset on kick plays.
	 */
	public final void flyStep(int i1) {
		if (this.anchorDepth >= 8) {
			int i2 = MathUtil.mul(i1, MathUtil.div(1, 8));
			this.anchorX += MathUtil.mul(this.velX, i2);
			this.anchorDepth += MathUtil.mul(this.velZ, i2);
			this.anchorY += MathUtil.mul(this.velY, i2);
			this.velZ += MathUtil.mul(-386, i2);
			if (this.kicker == null) {
				this.state = 0;
				this.checkOutOfBounds();
				return;
			}
			if (this.kicker.world.playType == 4 || this.kicker.world.playType == 3) {
				// hitting one of the goal posts bounces the ball back
				if ((!this.postHit && GraphicsUtil.rectContains(this.anchorX, this.anchorY, -144, -2502, 36, 180)) || GraphicsUtil.rectContains(this.anchorX, this.anchorY, 108, -2502, 36, 180) || GraphicsUtil.rectContains(this.anchorX, this.anchorY, -144, 1926, 36, 180) || GraphicsUtil.rectContains(this.anchorX, this.anchorY, 108, 1926, 36, 180)) {
					this.postHit = true;
					// Only a ball moving toward the end the world faces rebounds. Its Y speed
					// reverses at one eighth, e.g. -800 becomes 100, and is forced to ±ONE if that
					// rounds to zero or to the wrong sign.
					if (this.velY < 0 && this.kicker.world.getFacing() < 0) {
						this.nearGoal = false;
						this.velY = -MathUtil.mul(this.velY, MathUtil.div(1, 8));
						if (this.velY <= 0) {
							this.velY = MathUtil.ONE;
						}
						GameScreen.playSound(6, false);
					}
					else if (this.velY > 0 && this.kicker.world.getFacing() > 0) {
						this.nearGoal = false;
						this.velY = -MathUtil.mul(this.velY, MathUtil.div(1, 8));
						if (this.velY >= 0) {
							this.velY = -MathUtil.ONE;
						}
						GameScreen.playSound(6, false);
					}
				}
				else {
					// nearGoal needs the posts' X span (|x| ≤ 144), a point beyond the end line
					// (|y| ≥ 2160) and no earlier post hit, e.g. x 100 and y -2200.
					int i3 = (this.anchorX > 0) ? this.anchorX : (-this.anchorX);
					int i4 = (this.anchorY > 0) ? this.anchorY : (-this.anchorY);
					if (!this.postHit && i3 <= 144 && i4 >= 2160) {
						this.nearGoal = true;
					}
					else {
						this.nearGoal = false;
					}
				}
				this.checkOutOfBounds();
			}
			this.touchHolder();
		}
		else {
			this.state = 2;
			GameScreen.effects[11].attached = false;
			if (this.kicker.world.playType == 4 || this.kicker.world.playType == 3) {
				this.state = 0;
				this.nearGoal = false;
				if (this.kicker.world.playType == 4) {
					GameScreen.comboState = 0;
					this.kicker.world.handleEvent(601, 0, 0, null);
				}
				else {
					GameScreen.comboState = 0;
					this.kicker.world.handleEvent(606, 0, 0, null);
				}
			}
		}
	}

	/**
	 * Dispatches one tick by state, in a fixed order. States 1, 6 and 7 need a holder and are
	 * skipped without one. Rolling states also run reactTo so the holder can pick the ball up, and
	 * a resting ball in bounds is offered to the holder. updateFacing runs last, so paint sees the
	 * facing for this tick's velocity.
	 */
	public final void advance(int i1) {
		if (this.holder != null && this.state == 1) {
			this.followHolder(i1);
		}
		else if (this.holder != null && this.state == 6) {
			this.moveStep(i1);
		}
		else if (this.holder != null && this.state == 7) {
			this.chase(i1);
		}
		else if (this.state == 5) {
			this.flyStep(i1);
		}
		else if (this.state == 2 || this.state == 3 || this.state == 4) {
			this.roll(i1);
			this.reactTo(this.holder);
		}
		else if (this.state == 0 && !this.checkOutOfBounds()) {
			this.reactTo(this.holder);
		}
		this.updateFacing();
	}

	/**
	 * Draws the ball relative to the camera and records what it drew into rows 23 to 25 of
	 * replayFrames[replayPos]. In replay (stateInts[0] 36) it instead restores position, depth,
	 * frames and visibility from those rows, draws them, and returns before recording. The normal
	 * path does not draw held balls (state 1).
	 */
	public final void paint(Graphics graphics) {
		if (GameScreen.sprites[4] == null) {
			return;
		}
		if (GameScreen.stateInts[0] == 36) {
			// replay: restore the recorded ball frame
			this.anchorX = GameScreen.replayFrames[GameScreen.replayPos][25][0];
			this.anchorY = GameScreen.replayFrames[GameScreen.replayPos][25][1];
			this.width = GameScreen.replayFrames[GameScreen.replayPos][25][2];
			this.height = GameScreen.replayFrames[GameScreen.replayPos][25][3];
			this.anchorDepth = GameScreen.replayFrames[GameScreen.replayPos][23][1];
			int i1 = GameScreen.replayFrames[GameScreen.replayPos][24][2];
			int i2 = GameScreen.replayFrames[GameScreen.replayPos][24][3];
			if (GameScreen.replayFrames[GameScreen.replayPos][23][0] == 1) {
				this.visible = true;
			}
			else {
				this.visible = false;
			}
			// world to screen coordinates
			final int i3 = (this.anchorX + 2364) * 1480 / 4728 - 740;
			final int i4 = (this.anchorY + 3720) * 2480 / 7440 - 1240;
			final int i5 = (this.anchorDepth + 3720) * 2480 / 7440 - 1240;
			if (this.visible) {
				GameScreen.sprites[4].drawSequenceAt(graphics, i1, i2, i3, i4 + 1 + i5, 0, GameScreen.camera.screenX, GameScreen.camera.screenY, 0);
				if (GameScreen.replayFrames[GameScreen.replayPos][23][3] == 1) {
					this.paintWithTrail(graphics);
				}
				else {
					GameScreen.sprites[4].drawSequenceAt(graphics, this.width, this.height, i3, i4, 0, GameScreen.camera.screenX, GameScreen.camera.screenY, 0);
				}
			}
		}
		if (this.state == 1) {
			return;
		}
		int i1 = 16;
		int i2 = 24;
		// Picks the frame pair for sequences 0 and 1 by facing; an unlisted facing keeps the pair
		// used for facing 1.
		switch (this.facing) {
		case 1: {
			i1 = 16;
			i2 = 24;
			break;
		}
		case 2: {
			i1 = 18;
			i2 = 26;
			break;
		}
		case 3: {
			i1 = 17;
			i2 = 25;
			break;
		}
		case 4: {
			i1 = 20;
			i2 = 28;
			break;
		}
		case 6: {
			i1 = 19;
			i2 = 27;
			break;
		}
		case 8: {
			i1 = 22;
			i2 = 30;
			break;
		}
		case 9: {
			i1 = 23;
			i2 = 31;
			break;
		}
		case 12: {
			i1 = 21;
			i2 = 29;
			break;
		}
		case 16: {
			i1 = 8;
			i2 = 32;
			break;
		}
		}
		// larger frames while the ball is high in the air
		if (this.state == 0) {
			// A resting ball uses fixed frames whatever its facing.
			i1 = 0;
			i2 = 24;
		}
		else if (this.state == 6) {
			// Cross bands split the path from lineY to targetY into sixths: inside the middle
			// third adds 80, inside the middle two thirds adds 40. For lineY 0 and target -600, i6
			// is 100, so anchorY -300 adds 80, -150 adds 40, and -50 adds nothing.
			int i6 = (this.lineY - this.targetY) / 6;
			if (this.lineY < this.targetY) {
				if (this.anchorY > this.lineY - 2 * i6 && this.anchorY < this.lineY - 4 * i6) {
					i1 += 80;
					i2 += 80;
				}
				else if (this.anchorY > this.lineY - i6 && this.anchorY < this.lineY - 5 * i6) {
					i1 += 40;
					i2 += 40;
				}
			}
			else if (this.anchorY < this.lineY - 2 * i6 && this.anchorY > this.lineY - 4 * i6) {
				i1 += 80;
				i2 += 80;
			}
			else if (this.anchorY < this.lineY - i6 && this.anchorY > this.lineY - 5 * i6) {
				i1 += 40;
				i2 += 40;
			}
		}
		else if (this.state == 5) {
			int i3;
			// Shot bands use a third of the span between the start height and maxHeight. With
			// maxHeight 300 and start 0 that third is 100, so depth 250 adds 80, 150 adds 40, and
			// 50 adds nothing.
			if (this.startHeight < 0) {
				i3 = (this.maxHeight - this.startHeight) / 3;
			}
			else {
				i3 = (this.maxHeight + this.startHeight) / 3;
			}
			if (this.anchorDepth > this.maxHeight - i3) {
				i1 += 80;
				i2 += 80;
			}
			else if (this.anchorDepth > this.maxHeight - 2 * i3) {
				i1 += 40;
				i2 += 40;
			}
		}
		// Same mapping as in replay, where world 0 lands on screen 0; y 300 gives
		// 4020·2480/7440−1240 = 100. Depth uses the y formula and is added to the y where sequence
		// 1 is drawn.
		int i3 = (this.anchorX + 2364) * 1480 / 4728 - 740;
		int i4 = (this.anchorY + 3720) * 2480 / 7440 - 1240;
		final int i5 = (this.anchorDepth + 3720) * 2480 / 7440 - 1240;
		// Nothing is drawn in replay or while visible is false. Every normal draw records its frame
		// into the rows that replay reads back.
		if (GameScreen.stateInts[0] == 36 || !this.visible) {
			return;
		}
		// Sequence 1's frame goes in row 24 and sequence 0's in row 25, which is where replay
		// reads them back.
		GameScreen.sprites[4].setSequenceAndUpdate(1, i2);
		GameScreen.replayFrames[GameScreen.replayPos][24][2] = i2;
		this.drawnWidth = GameScreen.sprites[4].drawSequence(graphics, 1, i3, i4 + 1 + i5, 0, GameScreen.camera.screenX, GameScreen.camera.screenY);
		GameScreen.sprites[4].setSequenceAndUpdate(0, i1);
		GameScreen.replayFrames[GameScreen.replayPos][25][2] = i1;
		// The trail appears only on a bounced cross when saveFieldM is 1; row 23, column 3 tells
		// replay whether to redraw it.
		if (this.bounced && GameScreen.saveFieldM == 1 && this.state == 6) {
			GameScreen.replayFrames[GameScreen.replayPos][23][3] = 1;
			this.height = this.paintWithTrail(graphics);
		}
		else {
			GameScreen.replayFrames[GameScreen.replayPos][23][3] = 0;
			this.height = GameScreen.sprites[4].drawSequence(graphics, 0, i3, i4, 0, GameScreen.camera.screenX, GameScreen.camera.screenY);
		}
		// Row 23 keeps the facing that paintWithTrail reads in replay, plus a visible flag of 1.
		if (this.state != 1) {
			GameScreen.replayFrames[GameScreen.replayPos][23][2] = this.facing;
			GameScreen.replayFrames[GameScreen.replayPos][23][0] = 1;
		}
	}

	/**
	 * Draws the ball and three fading copies behind it, stepped 16, 32 and 48 (fixed point)
	 * against the facing vector and drawn with alpha 96, 64 and 32. Axis facings use a vector of
	 * 4096 on one axis, and diagonals use 2048 on each. Facing 16 or any other code leaves the
	 * vector zero, so the copies sit on the ball. Returns the normal draw's result, or 0 in
	 * replay, where the facing comes from row 23.
	 */
	public final int paintWithTrail(Graphics graphics) {
		final int i1 = (this.anchorX + 2364) * 1480 / 4728 - 740;
		final int i2 = (this.anchorY + 3720) * 2480 / 7440 - 1240;
		int i3 = 0;
		final int[] array = new int[3];
		final int[] array2 = new int[3];
		array[0] = 96;
		array[1] = 64;
		array[2] = 32;
		array2[0] = MathUtil.toFixed(16);
		array2[1] = MathUtil.toFixed(32);
		array2[2] = MathUtil.toFixed(48);
		int i4 = 0;
		int i5 = 0;
		if (GameScreen.stateInts[0] == 36) {
			this.facing = GameScreen.replayFrames[GameScreen.replayPos][23][2];
		}
		// trail points opposite to the direction of travel
		switch (this.facing) {
		case 1: {
			i4 = 0;
			i5 = -4096;
			break;
		}
		case 2: {
			i4 = 4096;
			i5 = 0;
			break;
		}
		case 3: {
			i4 = 2048;
			i5 = -2048;
			break;
		}
		case 4: {
			i4 = 0;
			i5 = 4096;
			break;
		}
		case 6: {
			i4 = 2048;
			i5 = 2048;
			break;
		}
		case 8: {
			i4 = -4096;
			i5 = 0;
			break;
		}
		case 9: {
			i4 = -2048;
			i5 = -2048;
			break;
		}
		case 12: {
			i4 = -2048;
			i5 = 2048;
			break;
		}
		}
		if (GameScreen.stateInts[0] != 36) {
			i3 = GameScreen.sprites[4].drawSequence(graphics, 0, i1, i2, 0, GameScreen.camera.screenX, GameScreen.camera.screenY);
		}
		else {
			GameScreen.sprites[4].drawSequenceAt(graphics, this.width, this.height, i1, i2, 0, GameScreen.camera.screenX, GameScreen.camera.screenY, 0);
		}
		for (int i6 = 0; i6 < 3; i6++) {
			// Copy positions are converted with GraphicsUtil.toScreenCoord rather than the inline
			// mapping used for the ball itself.
			final int i7 = this.anchorX + MathUtil.toInt(MathUtil.mul(-i4, array2[i6]));
			final int i8 = this.anchorY + MathUtil.toInt(MathUtil.mul(-i5, array2[i6]));
			final int i9 = GraphicsUtil.toScreenCoord(i7, true);
			final int i10 = GraphicsUtil.toScreenCoord(i8, false);
			if (GameScreen.stateInts[0] != 36) {
				GameScreen.sprites[4].drawSequenceAlpha(graphics, 0, i9, i10, 0, GameScreen.camera.screenX, GameScreen.camera.screenY, array[i6]);
			}
			else {
				GameScreen.sprites[4].drawSequenceAt(graphics, this.width, this.height, i9, i10, 0, GameScreen.camera.screenX, GameScreen.camera.screenY, array[i6]);
			}
		}
		GameScreen.checkMemory();
		return i3;
	}

	/**
	 * Sets a kick toward (toX, toY). Power is scaled by 28000/225000 with a floor of 1, e.g. 550
	 * becomes 68 and 150 becomes 18, and the horizontal velocity is that speed along the unit
	 * direction. Zero power or zero distance leaves the ball resting in state 0 instead. velZ
	 * starts upward, and maxHeight caps the climb that roll allows.
	 */
	public final void kick(int kickPower, int toX, int toY) {
		if (kickPower == 0) {
			this.state = 0;
			this.velX = 0;
			this.velZ = 0;
			this.velY = 0;
			this.anchorDepth = 8;
			return;
		}
		if ((kickPower = kickPower * 28000 / 225000) < 1) {
			kickPower = 1;
		}
		final int dx = toX - this.anchorX;
		final int dy = toY - this.anchorY;
		int range;
		if ((range = MathUtil.sqrtCeil(dx * dx + dy * dy)) == 0) {
			this.state = 0;
			this.velX = 0;
			this.velZ = 0;
			this.velY = 0;
			this.anchorDepth = 8;
			return;
		}
		// The extra 12 ticks give even a very short kick a ceiling of 60.
		final int flightTicks = range / kickPower + 12;
		this.velX = MathUtil.div(kickPower * dx, range);
		this.velY = MathUtil.div(kickPower * dy, range);
		this.velZ = -MathUtil.toFixed(-10);
		// Height ceiling is half of 10 × flightTicks, i.e. 5 per flight tick. Example: 740 units at speed
		// 37 gives flightTicks = 740/37 + 12 = 32, so maxHeight = 160.
		this.maxHeight = (flightTicks * -10 >> 1 > 0) ? (flightTicks * -10 >> 1) : (-(flightTicks * -10 >> 1));
	}

	/**
	 * Facing codes combine as bits: 1 is −Y, 2 is +X, 4 is +Y and 8 is −X. The diagonals are their
	 * sums (3, 6, 12, 9), 16 means no direction, and paint and paintWithTrail switch on exactly these
	 * values.
	 */
	public final void updateFacing() {
		// Held and resting balls face 1 and states 2 to 5 face 16, so only crosses and passes get
		// a direction from their velocity.
		if (this.state == 1 || this.state == 0) {
			this.facing = 1;
			return;
		}
		if (this.state == 2 || this.state == 3 || this.state == 4 || this.state == 5) {
			this.facing = 16;
			return;
		}
		// pick one of eight directions from the normalized velocity
		int i1 = MathUtil.length(this.velX, this.velY);
		int i2 = MathUtil.div(this.velX, i1);
		int i3 = MathUtil.div(this.velY, i1);
		// The tests run in order and the first match wins. A velocity straight along +Y has an x
		// share of 0 and a positive y share, so it fails the first four tests and the fifth gives
		// 4. Anything that matches no test falls back to 1.
		if (i2 >= -MathUtil.cos(MathUtil.toFixed(65)) && i2 <= MathUtil.cos(MathUtil.toFixed(65)) && i3 <= 0) {
			this.facing = 1;
		}
		else if (i2 >= MathUtil.cos(MathUtil.toFixed(70)) && i2 <= MathUtil.cos(MathUtil.toFixed(20)) && i3 <= 0) {
			this.facing = 3;
		}
		else if (i3 >= -MathUtil.sin(MathUtil.toFixed(25)) && i3 <= MathUtil.sin(MathUtil.toFixed(25)) && i2 >= 0) {
			this.facing = 2;
		}
		else if (i3 >= MathUtil.sin(MathUtil.toFixed(20)) && i3 <= MathUtil.sin(MathUtil.toFixed(70)) && i2 >= 0) {
			this.facing = 6;
		}
		else if (i2 >= -MathUtil.cos(MathUtil.toFixed(65)) && i2 <= MathUtil.cos(MathUtil.toFixed(65)) && i3 >= 0) {
			this.facing = 4;
		}
		else if (i2 >= -MathUtil.cos(MathUtil.toFixed(20)) && i2 <= -MathUtil.cos(MathUtil.toFixed(70)) && i3 >= 0) {
			this.facing = 12;
		}
		else if (i3 >= -MathUtil.sin(MathUtil.toFixed(25)) && i3 <= MathUtil.sin(MathUtil.toFixed(25)) && i2 <= 0) {
			this.facing = 8;
		}
		else if (i3 >= -MathUtil.cos(MathUtil.toFixed(20)) && i3 <= -MathUtil.cos(MathUtil.toFixed(70)) && i2 <= 0) {
			this.facing = 9;
		}
		else {
			this.facing = 1;
		}
	}

	/**
	 * Drops holder and kicker without changing state. States 1, 6 and 7 then stop advancing until
	 * new actors are set, and checkOutOfBounds can no longer report an outcome.
	 */
	public final void clearRefs() {
		this.holder = null;
		this.kicker = null;
	}
}
