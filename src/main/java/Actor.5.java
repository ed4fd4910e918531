import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Actor extends Anchor {
	
	public final void reverseVelocity()
	{
		int i;
		for(i = 0; i < this.pathX.length; i++)
		{
			// Negating a short through *= narrows back, so -32768 stays -32768.
			final short[] array = this.pathX;
			final int n = i;
			array[n] *= -1;
		}
		// Negates every pathX entry and anchorX, mirroring the actor and its path across x = 0.
		// velX is not touched.
		this.anchorX *= -1;
	}

	public final void setVelocityTowards(final int fromX, final int fromY, final int toX, final int toY) {
		this.velX = MathUtil.toFixed(toX - fromX);
		this.velY = MathUtil.toFixed(toY - fromY);
		final int d;
		// When d is 0, both components are already 0 and stay 0. Dividing both by d scales them by
		// one factor, keeping direction.
		if((d = MathUtil.length(this.velX, this.velY)) != 0) { this.velX = MathUtil.divide(this.velX, d); this.velY = MathUtil.divide(this.velY, d); }
		// Each component is bounded to [-ONE, ONE] after normalising.
		if(this.velX > MathUtil.ONE) this.velX = MathUtil.ONE;
		if(this.velX < -MathUtil.ONE) this.velX = -MathUtil.ONE;
		if(this.velY > MathUtil.ONE) this.velY = MathUtil.ONE;
		if(this.velY < -MathUtil.ONE) this.velY = -MathUtil.ONE;
	}
	
	/**
	 * Same normalise-and-bound as setVelocityTowards, applied to the current velocity.
	 */
	public final void clampVelocity() {
		int d;
		if((d = MathUtil.length(this.velX, this.velY)) != 0) { this.velX = MathUtil.divide(this.velX, d); this.velY = MathUtil.divide(this.velY, d); }
		if(this.velX > MathUtil.ONE) this.velX = MathUtil.ONE; if(this.velX < -MathUtil.ONE) this.velX = -MathUtil.ONE;
		if(this.velY > MathUtil.ONE) this.velY = MathUtil.ONE; if(this.velY < -MathUtil.ONE) this.velY = -MathUtil.ONE;
	}

	private void applyStateOne(final int action) {
        switch(action) {
            case 1: {
            	this.velX = 0;
            	this.velY = MathUtil.toFixed(this.world.getFacing());
            	this.animShorts[2] = 0;
            	this.animShorts[3] = -1;
            	this.hitCount = 0;
            	this.flags = 0;
            	this.target = null;
            	this.setShield(MathUtil.fraction(1, 10));
            	this.startX = this.anchorX;
            	// This uses the same 2160 bound as the zone test at event 190.
            	this.startY = this.world.getFacing() * 2160;
            	this.lastX = this.anchorX;
            	this.lastY = this.anchorY;
            	if(this.stats[0] != 4 && this.stats[0] == 5 && this.stats[0] != 7 && this.stats[0] == 6)
            		for(int i = 0; i < this.pathY.length; i++)
            			this.pathY[i] *= -1;
            	if(this.world.outnumber == 1 && this.world.playType < 5 && this.stats[0] == 1 && this.target == null)
            		GameScreen.ball.attach(this, true, 0, 8, 0);
            	this.nextState = 1;
            	this.cooldown = 1;
            	// stats[0] of 1..3 uses animation 72; every other value uses 64.
            	if (this.stats[0] >= 1 && this.stats[0] <= 3) setAnimWithDelay(72, (byte) 1);
            	else setAnimWithDelay(64, (byte) 1);
            	// When advancePath succeeds, stats[11] picks the next state and the stats[0]
            	// switch is skipped. Values not listed keep nextState 1.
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
            				this.setShield(MathUtil.FULL_SHIELD);
            				return;
            			case 11:
            				this.flags |= 0x08;
            				this.nextState = 18;
            				return;
            		} return;
            	}
            	switch (this.stats[0]) {
            		case 0:
            			// stats[0] 0 goes to 700 for playType 4, to 750 for playType 3, and to 49
            			// otherwise.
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

            case 5:
                this.updateDistance();
                if(this.stats[0] == 0) {
                	// In states 700 and 750, event 5 leaves the animation set at event 1 in place.
                	if(this.state == 700 || this.state == 750 || this.nextState == 700) return;
                	if(this.nextState == 750) return;
                }
                if(this.stats[0] == 16) { this.nextState = 49; return; }
                setAnimWithDelay(0, (byte)1);
                if(this.stats[0] == 5 || this.stats[0] == 6)
                	this.setShield(MathUtil.fraction(1, 10));
                return;

            case 7:
                // stats[0] 4 and 7 are redirected to event 33 instead of chasing.
                if(this.stats[0] == 4 || this.stats[0] == 7) { this.onEvent(33); return; }
                if(this.target == null) return;
                this.moveTimer = 0;
                this.lastX = this.anchorX;
                this.lastY = this.anchorY;
                this.startX = this.target.anchorX;
                this.startY = this.target.anchorY;
                this.setVelocityTowards(this.anchorX, this.anchorY, this.target.anchorX, this.target.anchorY);
                return;

            case 8:
                if(this.stats[0] == 4 || this.stats[0] == 7) { this.onEvent(33); return; }
                // Keeps the current state rather than advancing.
                this.nextState = this.state;
                this.moveTimer = 0;
                this.lastX = this.anchorX;
                this.lastY = this.anchorY;
                // With no target, the actor holds a plain run along facing, with the mark bit
                // cleared.
                if(this.target == null) {
                    this.flags &= -5;
                    this.setShield(MathUtil.CHASE_SHIELD);
                    setAnimWithDelay(32, (byte)1);
                    this.velX = 0;
                    this.velY = MathUtil.toFixed(this.world.getFacing());
                    return;
                }
                this.setShield(MathUtil.CHASE_SHIELD);
                setAnimWithDelay(32, (byte)1);
                this.onEvent(7);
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

            case 32:
                this.pathX = null;
                this.pathY = null;
                // Replaces the path with a single point at the current position. The (short) casts
                // truncate coordinates outside short range.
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

            case 50:
                this.setShield(MathUtil.fraction(1, 10));
                setAnimWithDelay(32, (byte)1);
                // The from and to arguments are swapped, so the velocity points from the ball
                // toward this actor.
                this.setVelocityTowards(GameScreen.ball.anchorX, GameScreen.ball.anchorY, this.anchorX, this.anchorY);
                return;

            case 60:
            	this.setAnimWithDelay(128, (byte)0);
            	this.offerPriority(450, (short)9000);
            	return;
            	
            case 71:
            	this.setAnimWithDelay(96, (byte)0);
            	return;

            case 100: {
            	this.setAnimWithDelay(48, (byte)1);
            	// Masking with 0x7fffffff keeps nextInt() non-negative before %. The offset is
            	// 0..71 + 72, so 72..143 units behind the line of scrimmage against facing.
            	int n = Team.lineOfScrimmage - this.world.getFacing() * ((GameScreen.random.nextInt() & 0x7fffffff) % 72 + 36 + 36);
                if (this.world.isAheadOf(this.anchorY, n))
                	n = this.anchorY + this.world.getFacing() * ((((GameScreen.random.nextInt() & 0x7fffffff) % 48 + 12) << 1) + 12);
            	// The first argument is always 4..16.
            	this.moveWithFlags((GameScreen.random.nextInt() & 0x7fffffff) % 13 + 4, n, this.cooldown2, 0);
            	return;
            }

            case 101:
            	// Integer.MAX_VALUE is minDist's initial value. The priority is 1000..1999.
            	if (this.minDist == Integer.MAX_VALUE) this.offerPriority((GameScreen.random.nextInt() & 0x7fffffff) % 1000 + 1000, (short)9500);
                this.setAnimWithDelay(48, (byte)1);
            	return;

            case 102:
            case 119:
            case 120:
            	return;

            case 190:
            	GameScreen.busy = true;
            	if (this.world.playType != 3 && this.world.playType != 4) {
            		// Both sides test the same box: |x| < 960 and |y| strictly between 1800 and
            		// 2160 on the facing side. States 2050 and 2100 are excluded.
            		if (this.world.deadBall && Team.playIndex != Team.playCount &&
            				(this.world.getFacing() == 1 && this.anchorY > 1800 && this.anchorY < 2160 && this.anchorX > -960 && this.anchorX < 960 ||
            				this.world.getFacing() == -1 && this.anchorY < -1800 && this.anchorY > -2160 && this.anchorX > -960 && this.anchorX < 960) &&
            				this.state != 2050 && this.state != 2100) {
            			this.world.handleEvent(620, 0, 0, null);
            			Team.savedPlayIndex = Team.playIndex;
            			this.world.deadBall = false;
            		} else {
            			// This is the same box as above, but only while deadBall is false. It
            			// returns early, so 0x80 is not set below on this path.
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
                // Reached in every other branch, including playType 3 and 4, which skip all the
                // checks above.
                this.flags |= 0x80;
            	// -5 is ~4, which clears the 0x04 mark bit that the targeting code uses to claim
            	// an actor.
            	this.flags &= -5;
                return;

            default:
                this.setAnimWithDelay(32, (byte)1);
                break;
        }
    }
	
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

            case 250:
            	this.velX = 0;
            	this.velY = MathUtil.toFixed(this.world.getFacing());
            	this.hitCount = 0;
                this.state = 0;
            	this.flags = 0;
            	this.target = null;
            	this.startX = this.anchorX;
            	this.startY = this.anchorY;
            	this.setShield(MathUtil.fraction(1, 10));
            	this.nextState = 250;
            	this.cooldown = 1;            	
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
            			if (this.nextState == 255) {
            				// Only for nextState 255.
            				for(int i = 0; i < this.pathY.length; i++) this.pathY[i] *= -1;
            			}
            		}
            	}
            	else this.chooseTarget();
                if(this.stats[0] >= 8 && this.stats[0] <= 10) this.setAnimWithDelay(72, (byte)1);
                else this.setAnimWithDelay(64, (byte)1);
                // Every actor's pathY is negated here. A path already negated for nextState 255 is
                // flipped twice and ends with its original sign.
                for(int i = 0; i < this.pathY.length; i++) this.pathY[i] *= -1;
                this.velX = 0;
                this.velY = MathUtil.toFixed(this.world.getFacing());
                // Bounds the fresh (0, ±ONE) velocity to [-ONE, ONE].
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

            case 350:
            	this.flags |= 0x80;
            	this.offerPriority(3000, (short)10000);
            	return;

            default:
            	this.setAnimWithDelay(32, (byte)1);
                break;
        }	
    }

	private void chooseTarget() {
		switch (this.stats[0]) {
			case 11: {
				final Actor[] opp = this.world.getOpponents();
				int best = Integer.MAX_VALUE;
				int found = -1;
				for (int i = 0; i < opp.length; i++) {
					int dist;
					// First pass: the nearest opponent by x distance with level above 3 whose 0x04
					// mark is clear.
					if ((dist = Math.abs(opp[i].anchorX - this.anchorX)) < best && opp[i].getLevel() > 3 && (opp[i].flags & 4) == 0) {
						best = dist;
						found = i;
					}
				}
				// fall back to players that are already marked
				if (found == -1) {
					// best is still Integer.MAX_VALUE here, because it only changes when found
					// does.
					for (int i = 0; i < opp.length; i++) {
						int dist;
						if ((dist = Math.abs(opp[i].anchorX - this.anchorX)) < best && opp[i].getLevel() > 3) {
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
			case 13:
			case 14: {
				final Actor[] group = this.world.listPlayersOfType(7);
				int best = Integer.MAX_VALUE;
				int found = -1;
				// The scan stops at the first null, so these arrays may be padded with nulls.
				// Distance is |x| from x = 0, not from this actor.
				for (int i = 0; i < group.length && group[i] != null; i++) {
					int dist;
					if ((group[i].flags & 4) == 0 && (dist = Math.abs(group[i].anchorX)) < best) {
						best = dist;
						found = i;
					}
				}
				if (found != -1) {
					this.target = group[found];
					// Marks the pick so later callers skip it.
					this.target.flags |= 4;
				} else {
					final Actor[] others = this.world.listPlayersOfType(4);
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
				// target was cleared at event 250 before this call, so null means neither list
				// gave a pick.
				if (this.target == null) {
					this.flags &= -5;
					this.animShorts[0] = 180;
					this.nextState = 260;
				} else {
					// An actor at negative x lands 36 units to the right of the target; otherwise
					// it lands 36 units to the left.
					this.anchorX = this.target.anchorX - (this.anchorX < 0 ? -1 : 1) * 36;
					// 144 units behind the line of scrimmage, against facing.
					this.anchorY = Team.lineOfScrimmage - this.world.getFacing() * 144;
					this.nextState = 263;
				}
				return;
			}
			default:
				// Other types take no target; the event is chosen by the opponent's playType.
				if (this.world.opponent.playType == 0) {
					this.onEvent(260);
					return;
				}
				this.onEvent(262);
				return;
		}
	}
	
	private void applyStateThree(final int event)
    {
        switch(event) {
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

            case 502: {
            	this.setAnimWithDelay(112, (byte)0);
            	this.updateDistance();
            	final Actor[] team = this.world.players;
            	// Indexes exactly 11 entries, so players must hold at least 11 non-null actors.
            	for (int i = 0; i < 11; i++)
            		if (team[i].stats[0] != 16)
            			team[i].onEvent(505);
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
            
            case 550:
            	this.setAnimWithDelay(104, (byte)0);
            	// Side 0 shifts 72 units toward negative y; any other side shifts toward positive
            	// y.
            	if (this.world.side == 0) this.anchorY -= 72;
            	else this.anchorY += 72;
            	return;
            	
            case 551: {
            	this.setAnimWithDelay(104, (byte)0);
            	final Actor[] team = this.world.players, opp = this.world.getOpponents();
            	// opp is indexed in step with team, so it also needs at least 11 entries.
            	for (int i = 0; i < 11; i++)
            		if (team[i].stats[0] != 17) {  
            			if (opp[i].stats[0] == 7) opp[i].onEvent(655);
            			team[i].onEvent(555);
            		}
            	return;
            }

            case 555:     
            	// findPlayerOfType(7) must not return null. The goal is 36 * 10 = 360 units ahead
            	// of that player along facing.
            	this.moveTo(this.world.findPlayerOfType(7).anchorX, this.world.findPlayerOfType(7).anchorY + this.world.getFacing() * 36 * 10);
            	if (this.cooldown2 == 0)
            		this.setShield(MathUtil.fraction(1, 10));
            	return;

            default:
            	this.clearAction();
            	break;
        }
    }
	
	private void applyStateFour(final int event) {
		switch (event) {
			case 600:
				// Mirrors the actor and its pathY across y = 0.
				this.anchorY *= -1;
				this.lastX = this.anchorX;
				this.lastY = this.anchorY;
            	this.velX = 0;
            	this.velY = MathUtil.toFixed(this.world.getFacing());
            	this.animShorts[2] = 0;
            	this.animShorts[3] = -1;
            	// velX is 0 here, so startX equals anchorX and startY sits 36 * 20 = 720 units
            	// along facing.
            	this.startX = this.anchorX + MathUtil.fromFixed(MathUtil.multiply(this.velX, MathUtil.toFixed(36 * 20)));
            	this.startY = this.anchorY + MathUtil.fromFixed(MathUtil.multiply(this.velY, MathUtil.toFixed(36 * 20)));
        		for (int i = 0; i < this.pathY.length; i++) this.pathY[i] *= -1;
        		this.nextState = 600;
        		this.cooldown = 1;
        		if (this.advancePath()) {
        			// Facing -1 means y < 0 gives 641 and 0..719 gives 642, mirrored for facing 1.
        			// Otherwise nextState stays 600.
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
        		this.setEnergy(MathUtil.fraction(8, 10));
        		return;
        	case 642:
        		this.setAnimWithDelay(0, (byte) 1);
        		this.moveTo(this.anchorX, -this.world.getFacing() * 36 * 20);
        		this.setEnergy(MathUtil.fraction(8, 10));
        		return;
        	case 655: 
        		// Needs at least one type-7 player, with the same 360-unit offset as event 555.
        		this.moveTo(this.anchorX, this.world.findPlayersOfType(7)[0].anchorY + this.world.getFacing() * 36 * 10);
        		if (this.cooldown2 == 0)
        			this.setShield(MathUtil.fraction(1, 10));
        		return;
        	default:
        		this.clearAction();
        		this.setAnimWithDelay(32, (byte) 1);
        		break;
		}
	}

	private boolean tryFindTarget(final int action, final int nCells)
    {
        final Actor found;
        // The range is counted in 36-unit cells, for example nCells 5 gives 180.
        if((found = this.world.findFirstInRange(this.anchorX, this.anchorY, 36 * nCells, 0, 132)) != null)
        {
        	this.target = found;
        	this.flags |= 4;
            // Both ends of the pairing are marked.
            target.flags |= 4;
            this.moveTo(this.target.anchorX, this.target.anchorY);
            this.updateAnimState(true);
            onEvent(7);
            return true;
        }
        return false;
    }

	private void selectTarget(final int action)
    {
		// 360 is ten 36-unit cells.
		Actor foundPlayer = this.world.findFirstInRange(this.anchorX, this.anchorY, 360, 0, 128);
		
        if(foundPlayer != null && (foundPlayer.stats[0] == 7 || foundPlayer.stats[0] == 4)) {
            this.target = foundPlayer;
            this.flags |= 4;
            foundPlayer.flags |= 4;
            if (this.world.playType == 2 || this.world.opponent.playType == 2) this.onEvent(265);
            else this.onEvent(263);
            tryMove(action);
            return;
        }
        else {
        	final Actor carrier = this.world.getActiveBallCarrier();
        	if (carrier != null) {
        		// A defender behind the line of scrimmage, or not behind the carrier, always
        		// chases. Otherwise the chase depends on the vertical and horizontal gap.
        		if (this.world.isBehindOf(this.anchorY, Team.lineOfScrimmage)) {
        			this.target = carrier;
        			this.target.flags |= 4;
        			this.flags |= 4;
        			onEvent(254);
        			tryMove(action);
        			return;
        		} else if (!carrier.world.isBehindOf(this.anchorY, carrier.anchorY)) {
        			this.target = carrier;
        			this.target.flags |= 4;
        			this.flags |= 4;
        			onEvent(254);
        			tryMove(action);
        			return;
        		} else {
        			final int xd = this.anchorX - carrier.anchorX > 0 ? this.anchorX - carrier.anchorX : -(this.anchorX - carrier.anchorX);
        			// Clamps the horizontal gap to 75..500, so the integer quotient below runs
        			// from 1 to 6.
        			final int _xd = xd > 500 ? 500 : xd < 75 ? 75 : xd;
        			final int yd = this.anchorY - carrier.anchorY > 0 ? this.anchorY - carrier.anchorY : -(this.anchorY - carrier.anchorY);
        			// Threshold example: xd 300 is clamped to 300, 300 / 75 = 4 and 4 * 36 = 144,
        			// so the carrier is taken if he is under 144 units away vertically. xd 40 is
        			// clamped to 75, giving 36. xd 900 is clamped to 500, giving 6 * 36 = 216.
        			if(yd < (_xd / 75) * 36) {
        				this.target = carrier;
        				this.target.flags |= 4;
        				this.flags |= 4;
        				this.onEvent(254);
        				tryMove(action);
        				return;
        			}
        		}
        	}
        }	
        
        // No target was chosen by either branch.
        step(action);
    }
	
	private void updateAi(final int action)
    {
        this.moveTimer = 0;
        this.lastX = anchorX;
        this.lastY = anchorY;
        if(world == null)
            return;
        Actor ball = world.getActiveBallCarrier();
        if(ball == null)
        {
            setShield(MathUtil.fraction(1, 10));
            setAnimWithDelay(32, (byte)1);
            setVelocityTowards(anchorX, anchorY, GameScreen.ball.targetX, GameScreen.ball.targetY);
            tryMove(action);
            return;
        }
        // A carrier with 0x80 set, as events 190 and 350 do, ends the pursuit, and both marks are
        // cleared.
        if((ball.flags & 0x80) > 0)
        {
            flags &= -5;
            ball.flags &= -5;
            setAnimWithDelay(32, (byte)1);
            setShield(0);
            updateAnimState(false);
            return;
        }
        // The carrier is this actor.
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

	public static int frameCount, bodyHeight, lastDirection;
	/**
	 * One offscreen image created at class load and shared by every actor.
	 */
	public static Image buffer = Image.createImage(190, 135);
	public static Graphics bufferGraphics = buffer.getGraphics();
	public SpriteNode idleSeq = null, lowerNode = null;
	public boolean active = false, paused = false;
	public int ammo, health, anchorAngle, velX, velY, startX, startY;
	private int lastX = 0, lastY = 0, moveTimer, cooldown;
	public int cooldown2;
	public Team world;
	/**
	 * minDist starts at Integer.MAX_VALUE, which event 101 treats as not yet set.
	 */
	public int flags, state, nextState, minDist = Integer.MAX_VALUE, hitCount = 0;
	public byte[] stats = new byte[13];
	public short[] animShorts = new short[7], pathX = null, pathY = null;
	public Actor target = null;
}
