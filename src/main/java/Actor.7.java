import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Actor extends Anchor {
	public static int frameCount;

    public static int bodyHeight;

    public static int lastDirection;

    /**
     * One 190x135 image and its Graphics are shared by every Actor, created once when the class
     * loads.
     */
    public static Image buffer = Image.createImage(190, 135);

    public static Graphics bufferGraphics = buffer.getGraphics();

    public Sprite idleSeq = null;
    public Sprite lowerNode = null;
    
    public boolean active = false;

    public int angle;
    public int cellRow;
    public int actionTimer;
    public int ammo;
    public int health;
    public int velX;
    public int velY;
    public int cooldown2;

    public Team world;

    public int flags;
    public int state;
    public int nextState;

    public int hitCount = 0;
    
    public byte[] stats  = new byte[13];
	public short[] animShorts = new short[7];

    public Actor target = null;

	/**
	 * Picks a destination: the ball when nobody carries it and this actor is behind it, otherwise
	 * an engaged opponent or the carrier.
	 */
	final void updateAction( int idt) {
		// Actors in state 1010 are handled by the contact code and do not move here.
		if( state == 1010) {
			return;
		}
				
        this.setAnimWithDelay(0, (byte)1);
		target = world.getActiveBallCarrier();
		if( target == null) {
			if(world.isBehindOf(GameScreen.ball.anchorY, anchorY)) {
				// Run towards the ball
				flags &= ~4;
				moveTo(GameScreen.ball.anchorX, GameScreen.ball.anchorY);
		        this.tryMove(idt);
		        return;
			}
			else {
				Actor a;
				// Only opponents whose stats[0] is 7 or 4 are engaged, and flag 4 is set on both
				// sides of the pairing. If someone else is found, the previous destination is
				// kept.
				if( (a=world.findFirstInRange(anchorX, anchorY, 540, 0, 128)) != null) {
					if( a.stats[0] == 7 || a.stats[0] == 4) {
						target = a;
						target.flags |= 4;
						flags |= 4;

						this.onEvent(263);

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
			this.onEvent(254);
			moveTo(target.anchorX, target.anchorY);
		}
		
		this.tryMove(idt);
		return;
	}	
	
	/**
	 * Choose opponent and Move / Attack
	 */
	private void chooseMoveOrAttack( int idt) {
		// Animations 88 and 152 are left running; any other animation is reset.
		if( animShorts[4] != 88 &&  animShorts[4] != 152) {
			this.setAnimWithDelay(0, (byte)1);
		}
		Actor a;
		if( (a=world.getActiveBallCarrier()) != null && a.stats[0] != 0) {
			if( a.world.isBehindOf(a.anchorY, Team.lineOfScrimmage)) {
				this.setAnimWithDelay(0, (byte)1);
				this.updateAnimState(true);
				this.setShield(MathUtil.shieldValue);
				this.onEvent(254);
				this.tryMove(idt);
				return;
			}
		}
		
		/**
		 * Run to the ball...
		 */
		int v;
		if( GameScreen.ball.frameCount == 6) {
			// The cheap vertical check rules out far actors before the full distance is computed.
			if( (v=(anchorY-GameScreen.ball.anchorY > 0 ? anchorY-GameScreen.ball.anchorY : -(anchorY-GameScreen.ball.anchorY))) < 180) {
				if( (v=GraphicsUtil.distance(anchorX, anchorY, GameScreen.ball.anchorX, GameScreen.ball.anchorY)) < 180) {
					if( (a=world.findFirstInRange(GameScreen.ball.anchorX, GameScreen.ball.anchorY, 180, 0, 128)) != null) {
						target = a;

						if( this.state != 1010) {
							this.setAnimWithDelay(0, (byte)1);
							this.setShield(MathUtil.shieldValue);
							this.onEvent(254);
						}
						
						this.tryMove(idt);
						return;
					}
				}
			}
		}
		
		if( target == null) {
			// Search for the nearest opponent in a growing range
			v = 1;
			// Radii grow 36, 396, 756, 1116, 1476 and the loop stops at the first hit, so there
			// are at most five searches.
			while(v < 50) {
				target = world.findFirstInRange(anchorX, anchorY, 36 * v, 0, 132);
				if( target != null) {
					break;
				}
				v += 10;
			}
		}
		if( target == null) {
			flags &= ~4;
			this.onEvent(260);
			this.tryMove(idt);
			return;
		}
		
		if( (target.stats[0] == 7 || target.stats[0] == 4) && (target.flags & 1) > 0) {
			if( this.state != 1010) {
				this.setAnimWithDelay(0, (byte)1);
				this.setShield(MathUtil.shieldValue);
				this.onEvent(254);
			}
			this.tryMove(idt);
			return;
		}
		
		if( target.stats[0] != 7 && target.stats[0] != 4) {
			flags &= ~4;
			this.onEvent(260);
			this.tryMove(idt);
			return;
	    }
		
		v = GraphicsUtil.distance(anchorX, anchorY, target.anchorX, target.anchorY);
		int dx = (anchorX - target.anchorX > 0 ? anchorX - target.anchorX : -(anchorX - target.anchorX));
		int dy = (anchorY - target.anchorY > 0 ? anchorY - target.anchorY : -(anchorY - target.anchorY));
		int ang = MathUtil.angleStep(target.cooldown2);
    	if( dx < 36) {
			if( target.world.isBehindOf(anchorY, target.anchorY)) {
				if( dy < 36) {
					// The shield value is the smaller of the target's angle step and its stats[3].
					setShield(MathUtil.toFixed(ang < target.stats[3] ? ang : (int) target.stats[3] ));
				}
				else {
					this.setEnergy(MathUtil.energyValue);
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
			// The reference point is 216 units (36*6) ahead in the facing direction.
			if( target.world.isBehindOf(anchorY + world.getFacing()*36*6, target.anchorY)) {
				this.setShield(MathUtil.energyValue);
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
		// A zero combined velocity has no direction, so the offset falls back to 0 in x and -144
		// in y, with a stack trace printed.
		if( (vRad=MathUtil.hypot(dx, dy)) == 0) {
			(new Exception()).printStackTrace();
			vSin = 0;
			vCos = MathUtil.toFixed(-1);
		}
		else {
			vSin = MathUtil.scaleTo(dx, vRad);
		    vCos = MathUtil.scaleTo(dy, vRad);
		}
		int maxD = MathUtil.toFixed(144);

		// The destination lies 144 units from the target along the normalized combined velocity.
		this.moveTo(target.anchorX + MathUtil.fixedToInt(MathUtil.fixedMul(vSin, maxD)), target.anchorY + MathUtil.fixedToInt(MathUtil.fixedMul(vCos, maxD)));
		return;
	}
	
	/**
	 * Returns -1 when no target is found or the target is farther than 180, otherwise 2 after
	 * pushing.
	 */
	final int closeInOnTarget(int idt) {
    	int vRad = 0;

    	if( target == null) {
			target = world.findFirstInRange(anchorX, anchorY, 180, 0, 128);
			// A candidate already in state 1010 is not taken as a new target.
			if( target != null && target.state == 1010) {
				target = null;
			}
		}
		if( target == null) {
			return -1;
		}
		flags &= ~0x200;
		
		vRad = GraphicsUtil.distance(anchorX, anchorY, target.anchorX, target.anchorY);
		// Masking the sign bit keeps the modulo non-negative, so maxD is a fixed-point value of
		// 12..47.
		int maxD = MathUtil.toFixed((GameScreen.random.nextInt()&0x7fffffff)%36+12);

		// Beyond 180 nothing is pushed. Within 144 both actors are pushed; between 144 and 180
		// only the target is.
		if( vRad > 180) {
			// Out of reach: just turn towards the target
			this.setTarget(MathUtil.angleStep(cooldown2)+20);
			return -1;
		}
		else if( vRad < 144) {
			velX += target.velX * 2;
			velY += target.velY * 2;
			this.clampVelocity();
			anchorX += MathUtil.fixedToInt(MathUtil.fixedMul(target.velX,maxD));
			anchorY += MathUtil.fixedToInt(MathUtil.fixedMul(target.velY,maxD));
			this.onEvent(1015);
			flags &= ~4;
		}

		target.velX += this.velX * 2;
		target.velY += this.velY * 2;
    	this.clampVelocity();
		target.anchorX += MathUtil.fixedToInt(MathUtil.fixedMul(this.velX,maxD));
		target.anchorY += MathUtil.fixedToInt(MathUtil.fixedMul(this.velY,maxD));
		target.onEvent(1015);
		target.flags &= ~4;
		
		return 2;
	}
	
    /**
     * Exchange of blows with the target.
     * Returns 1 if this one is down, 3 if the target is down, 2 if both still stand, -1 if no fight.
     */
    final int fightTarget(int idt) {
    	if( target == null) {
			this.flags &= ~4;
	    	return -1;
    	}
		// hitCount grows on every call, including the early returns below. It scales threat, so
		// later exchanges hit harder.
		hitCount++;

    	int maxD = MathUtil.toFixed(12);
    	
    	if( this.state == 4000 || target.state == 4000) {
    		this.flags &= ~4;
	    	return -1;
    	}
    	
    	// A stats[4] of 40 or less counts as down. These checks settle the fight before any new
    	// damage is rolled.
    	if( this.stats[4] <= 40) {
            velX += target.velX * 2;
            velY += target.velY * 2;
            this.clampVelocity();
            anchorX += MathUtil.fixedToInt(MathUtil.fixedMul(target.velX,maxD));
            anchorY += MathUtil.fixedToInt(MathUtil.fixedMul(target.velY,maxD));
            
            this.onEvent(1015);
            flags &= ~4;
			return 1;
		}
		else if( target.stats[4] <= 40) {
	        target.velX += this.velX * 2;
	        target.velY += this.velY * 2;
	        this.clampVelocity();
	        target.anchorX += MathUtil.fixedToInt(MathUtil.fixedMul(this.velX,maxD));
	        target.anchorY += MathUtil.fixedToInt(MathUtil.fixedMul(this.velY,maxD));
	        
	        target.onEvent(1015);
	        target.flags &= ~4;
			return 3;
		}

    	System.currentTimeMillis();
    	
    	long seed = 0;
    	
    	int ddxx = animShorts[1] - target.animShorts[1] + (stats[6] - target.stats[6]) + (MathUtil.angleStep(this.cooldown2) - MathUtil.angleStep(target.cooldown2));
    	boolean thisWins = ddxx < 0 ? false : true;    	
    	// The doubled gap is clamped to 10..100, so shake ranges 2..20. That gives a camera shake
    	// of 200..2000 and a vibration of 160..1600.
    	ddxx = (ddxx > 0 ? ddxx : -ddxx)*2;
    	if( ddxx == 0) {
    		ddxx = 10;
    	}
    	if( ddxx > 100) {
    		ddxx = 100;
    	}
    	if( ddxx < 10) {
    		ddxx = 10;
    	}
    	
    	int shake = ddxx / 5;
    	
    	boolean goOn = false;
		int dddxx = 8 + 4;
		// After the increment above, ddxx is at least 10 and hitCount at least 1. So threat is at
		// least 1 and the modulo operations below never divide by zero. Example: ddxx 30 on the
		// first hit gives threat 3.
		int threat = ddxx*hitCount / 10;
		// A coin flip can put both actors down at once, but only on the first exchange and only
		// with threat 3 or more.
		if( threat >= 3 && hitCount <= 1) {
			goOn = ((GameScreen.random.nextInt()&0x7fffffff) % 2) == 0 ? true : false;
		}
    	// Both stats[4] drop to 0, so the bounce below always reports this actor as down and
    	// returns 1.
    	if( goOn) {
	        threat = 10;
	        shake = 5;
	        stats[4] = 0;
	    	target.stats[4] = 0;
	    	int shape = 20;
			dddxx = shape + 12;
	    	thisWins = false;    	
    	}
    	else {
    		if( thisWins) {
    			stats[4] -= ((GameScreen.random.nextInt()&0x7fffffff) % threat);
    			target.stats[4] -= (((GameScreen.random.nextInt()&0x7fffffff) % (2*threat-threat) + threat));
    		}
    		else {
    			stats[4] -= (((GameScreen.random.nextInt()&0x7fffffff) % (2*threat-threat) + threat));
    			target.stats[4] -= ((GameScreen.random.nextInt()&0x7fffffff) % threat);
    		}
        	// Without goOn, the winner loses 0..threat-1 from stats[4] and the other side loses
        	// threat..2*threat-1. The push distance here is 2*threat..3*threat-1, later clamped to
        	// 12..64. Example: threat 6 gives losses of 0..5 and 6..11 and a push of 12..17.
        	dddxx = ((GameScreen.random.nextInt()&0x7fffffff) % (3*threat - 2*threat) + 2*threat);
    	}
		
    	if( dddxx < 12) {
			dddxx = 12;
       	}
    	else if( dddxx > 64) {
			dddxx = 64;
       	}
    	
    	if( thisWins) {
			target.setEnergy(MathUtil.randomRange(7, 10));
			target.anchorX += MathUtil.fixedToInt(MathUtil.fixedMul(velX,dddxx));
			target.anchorY += MathUtil.fixedToInt(MathUtil.fixedMul(velY,dddxx));
		}
		else {
			this.setEnergy(MathUtil.randomRange(7, 10));
			anchorX += MathUtil.fixedToInt(MathUtil.fixedMul(target.velX,dddxx));
			anchorY += MathUtil.fixedToInt(MathUtil.fixedMul(target.velY,dddxx));
		}
		
    	// On offense, a standing actor gets animation 241. Otherwise setVelocityTowards is called
    	// on the target from its position to this actor's.
    	if( world.offense == 1 && stats[4] > 40) {
    		this.setAnimWithDelay(241, (byte)0);
    	}
    	else {
    		target.setVelocityTowards( target.anchorX, target.anchorY, anchorX, anchorY);
    	}

    	GameScreen.camera.shake( shake*100);
        GameScreen.vibrate2(shake*80);
		
    	int turn = MathUtil.toFixed(12);

    	// Bounce after the impact
    	if( this.stats[4] <= 40) {
            velX += target.velX * 2;
            velY += target.velY * 2;
            this.clampVelocity();
            anchorX += MathUtil.fixedToInt(MathUtil.fixedMul(target.velX,turn));
            anchorY += MathUtil.fixedToInt(MathUtil.fixedMul(target.velY,turn));
    		
            this.onEvent(1015);
            this.flags &= ~4;
			return 1;
		}
		else if( target.stats[4] <= 40) {
	        target.velX += this.velX * 2;
	        target.velY += this.velY * 2;
	        this.clampVelocity();
	        target.anchorX += MathUtil.fixedToInt(MathUtil.fixedMul(this.velX,turn));
	        target.anchorY += MathUtil.fixedToInt(MathUtil.fixedMul(this.velY,turn));
	        
	        target.onEvent(1015);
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
		// Only actors already in state 1010 exchange blows. Any other state just moves on and
		// returns 0.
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
		
		// Range is tested on angleStep of the distance, not on the raw distance.
		if( (vRad = MathUtil.angleStep(GraphicsUtil.distance(anchorX, anchorY, target.anchorX, target.anchorY))) < 64) {
			// Strength is animShorts[1] times the sum of stats[6] and stats[4], divided by 1000.
			// Each side then adds a roll of 0..199.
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
			// thisWins is set when this actor's total is the lower or equal one. rollRange and
			// firstHigh take the larger total.
			if( sssXXX <= tttXXX) {
				thisWins = true;
				rollRange = tttXXX;
				// Example: totals 150 and 200 give diffThresh 50, diffndx 0 and secondLow 150.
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
			
			// Realigning only happens while a state change is pending. x snaps only for a gap over
			// 12. When world.offense is 1 the target moves to this actor; otherwise this actor
			// moves to the target.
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

		    	// The two are kept 6 units apart along y, on the side given by the facing sign.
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
			target.setEnergy(MathUtil.energyValue);
			this.setEnergy(MathUtil.energyValue);

			int hitX = 0;
			int hitY = 0;
			int maxD = MathUtil.randomRange(this.stats[4], 80);
			int maxDy = MathUtil.randomRange(target.stats[4], 80);
			int roll;
	    	// verticalF and renewalF share one roll of 12..47, so both push components scale by
	    	// the same factor.
	    	int verticalF = MathUtil.toFixed(roll=(GameScreen.random.nextInt()&0x7fffffff)%36+12);
	    	int renewalF = MathUtil.toFixed(roll);
	    	int reactionF = (GameScreen.random.nextInt()&0x7fffffff)%4+6;
			// hitRoll falls in bestRoll..bestRoll+rollRange-1. Example: totals 150 and 200 with a
			// best roll of 120 give 120..319, and the first window accepts 151..199.
			int hitRoll = (GameScreen.random.nextInt()&0x7fffffff)%rollRange + bestRoll;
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
		    if( hitRoll < firstHigh && hitRoll > firstLow) {
		    	if( thisWins && this.stats[4] > 40) {
	    			hitX = MathUtil.fixedToInt(MathUtil.fixedMul(MathUtil.fixedMul(
		    				target.velX,
		    				MathUtil.fixedMul(verticalF,maxDy)),idt));
			    	hitY = MathUtil.fixedToInt(MathUtil.fixedMul(MathUtil.fixedMul(
		    				target.velY,
		    				MathUtil.fixedMul(renewalF,maxDy)),idt));
					// The loser's stats[4] is floored at 40, which is the down threshold tested in
					// the bounce below. A hit that reaches it therefore knocks the actor down.
					this.stats[4] -= reactionF;
					if( this.stats[4] <= 40) {
						this.stats[4] = 40;
					}
				}
				else if( target.stats[4] > 40) {
					hitX = MathUtil.fixedToInt(MathUtil.fixedMul(MathUtil.fixedMul(
		    				this.velX,
		    				MathUtil.fixedMul(verticalF,maxD)),idt));
			    	hitY = MathUtil.fixedToInt(MathUtil.fixedMul(MathUtil.fixedMul(
		    				this.velY,
		    				MathUtil.fixedMul(renewalF,maxD)),idt));
					target.stats[4] -= reactionF;
					if( target.stats[4] <= 40) {
						target.stats[4] = 40;
					}
				}
    			// The same offset moves both actors, so the pair shifts together rather than
    			// apart.
    			this.anchorX += hitX;
    			this.anchorY += hitY;
    			target.anchorX += hitX;
    			target.anchorY += hitY;
		    }
		    else if( hitRoll < secondHigh && hitRoll > secondLow) {
		    	if( thisWins && target.stats[4] > 40) {
	    			hitX = MathUtil.fixedToInt(MathUtil.fixedMul(MathUtil.fixedMul(
		    				this.velX,
		    				MathUtil.fixedMul(verticalF,maxD)),idt));
	    			hitY = MathUtil.fixedToInt(MathUtil.fixedMul(MathUtil.fixedMul(
		    				this.velY,
		    				MathUtil.fixedMul(renewalF,maxD)),idt));
					target.stats[4] -= reactionF;
					if( target.stats[4] <= 40) {
						target.stats[4] = 40;
					}
				}
				else if( this.stats[4] > 40){
					hitX = MathUtil.fixedToInt(MathUtil.fixedMul(MathUtil.fixedMul(
		    				target.velX,
		    				MathUtil.fixedMul(verticalF,maxDy)),idt));
					hitY = MathUtil.fixedToInt(MathUtil.fixedMul(MathUtil.fixedMul(
		    				target.velY,
		    				MathUtil.fixedMul(renewalF,maxDy)),idt));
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
	
	    	// Both down checks can fire in one call. Event 258 goes to the target when this actor
	    	// is down, and event 50 goes to this actor when the target is down.
	    	if( this.stats[4] <= 40) {
	            velX += target.velX * 2;
	            velY += target.velY * 2;
	            this.clampVelocity();
	            anchorX += MathUtil.fixedToInt(MathUtil.fixedMul(target.velX,turn));
	            anchorY += MathUtil.fixedToInt(MathUtil.fixedMul(target.velY,turn));
	    		
	            this.onEvent(1015);
	            this.flags &= ~4;
				this.target.onEvent(258);
			}
			if( target.stats[4] <= 40) {
		        target.velX += this.velX * 2;
		        target.velY += this.velY * 2;
	            this.clampVelocity();
		        target.anchorX += MathUtil.fixedToInt(MathUtil.fixedMul(this.velX,turn));
		        target.anchorY += MathUtil.fixedToInt(MathUtil.fixedMul(this.velY,turn));
		        
		        target.onEvent(1015);
				target.flags &= ~4;
		        this.onEvent(50);
			}
		}
		else {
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
     * Returns a move code of 0, 1, 3, 4, 6 or 7, where 0 means no attack.
     */
    final int chooseAttackType() {
    	int activeMove = 0;
    	Actor[] aList;
		boolean check = false;
        Actor a;
        int sideBold = 0;
		int durat = 0;
		int score = 0;
    	
    	// Returns 0 when no opponent is within 144. It also returns 0 when the nearest one has
    	// stats[0] under 11 and this actor is ahead of the line of scrimmage.
    	if( (a=world.findFirstInRange(anchorX, anchorY, 144, 0, 128)) == null ||
			(a.stats[0] < 11 && world.isAheadOf(anchorY, Team.lineOfScrimmage))) {
	    	return 0;
    	}
		else {
			// When the nearest opponent is ahead by at least 108, the nearest one behind (by x+y
			// distance) is used instead. With nobody behind, the result is 0.
			if( world.isAheadOf(a.anchorY, anchorY) && (a.anchorY - anchorY > 0 ? a.anchorY - anchorY : -(a.anchorY - anchorY)) >= 108) {
				aList = world.findOpponentsInArea(anchorX, anchorY, 144, 0, 128);
				check = true;
				score = (a.anchorX - anchorX > 0 ? a.anchorX - anchorX : -(a.anchorX - anchorX)) + (a.anchorY - anchorY > 0 ? a.anchorY - anchorY : -(a.anchorY - anchorY));
				
				// Pick the nearest opponent behind
				for( int i=0;i<aList.length;i++) {
			    	if( world.isBehindOf(aList[i].anchorY, anchorY)) {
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

		// durat is 0 when (ammo, health) equals the velocity. Otherwise it is the cell distance,
		// capped at maxRange.
		if( (ammo!=velX || health!=velY)) {
			durat = MathUtil.cellIndex(ammo, health) - MathUtil.cellIndex(velX, velY);
			durat = durat > 0 ? durat : -durat;

			if( durat > MathUtil.maxRange) {
				durat = MathUtil.maxRange;
			}
		}

		// Classify the change of direction as 0, 45, 90 or 135
		int turnAngle;
		if( durat != 0 && durat <= MathUtil.lowRange) {
			turnAngle = 45;
		}
		else if( durat > MathUtil.lowRange && durat <= MathUtil.midRange) {
			turnAngle = 90;
		}
		else if( durat > MathUtil.midRange) {
			turnAngle = 135;
		}
		else {
			turnAngle = 0;
		}
		
    	int axis_alignment;
    	int absDirX = a.anchorX - anchorX > 0 ? a.anchorX - anchorX : -(a.anchorX - anchorX);
    	int absDirY = a.anchorY - anchorY > 0 ? a.anchorY - anchorY : -(a.anchorY - anchorY);
    	
		// Values 2 and 3 mean the x offset dominates, toward +x and -x respectively. Otherwise the
		// value is 0 when this actor is ahead of the opponent and 1 when not.
		if( world.isAheadOf(anchorY, a.anchorY)) {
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
    		
		if( activeMove != 0) {
    		// The timestamp is taken before remapping, and remapping never turns a nonzero move
    		// into 0.
    		GameScreen.timers[2] = System.currentTimeMillis();
    	}
    	
    	if( activeMove == 2) {
    		activeMove = 1;
    	}
		// Move 5 only comes from alignment 2 or 3, so when ahead it always becomes 7 or 6. With
		// velX outside ±1024, or when not ahead, it becomes 4.
		if( activeMove == 5) {
			if( velX >= -1024 && velX <= 1024) {
				if( !world.isAheadOf(anchorY, a.anchorY)) {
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
}
