/**
 * Tracks a view position in world units that eases toward a target: either a fixed point from
 * setTarget or snapTo, or a followed Sprite plus an offset. It projects that position to screen
 * coordinates through ColorMath.scaleCoordinate. Each frame a caller runs followTarget or
 * followTargetFast. These first ease the live offset toward the target offset, then recompute the
 * target and set a velocity, and they always finish in applyMovement. applyMovement adds velocity
 * and any shake started by startShake, then clamps the position to fixed world bounds. Step sizes
 * scale with FootballCanvas.clock.elapsed().
 */
public final class Camera {

  /**
   * World position, its screen projection, the step applyMovement adds on each call, and
   * diffX/diffY, the gap to the target captured when setTarget or setFollowNode last ran.
   */
  public int   x,        
               y,
               screenX,      
               screenY,      
               velocityX,    
               velocityY,
               diffX,
               diffY;
  public int   targetX,  
               targetY,   
               targetOffsetX,
               targetOffsetY;
  /**
   * When non-null, both follow methods re-aim at this sprite's posX/posY plus the live offset on
   * every call.
   */
  public Sprite followNode;            
  public int   offsetX, 
               offsetY,
               shakeDurationTotal,
               shakeRemaining;
  public boolean shaking = false;
  public int   shakeAmplitude;
 

 
  public Camera() {

    followNode = null;
    x          = y = screenX = screenY = velocityX = velocityY = targetX = targetY = 0;
  }


  public final void applyMovement() {
    
    if ( velocityX != 0 )
      x += velocityX;
   
    if ( velocityY != 0 )
      y += velocityY;
     
    // Shake strength is shakeAmplitude scaled by the share of shake time still left, so the jitter
    // fades as shakeRemaining runs down.
    if ( shaking ) {
            
      // Shake based on how long the shake has been taking place
      int f = RandomUtil.fromFixed( RandomUtil.scaleToRange( RandomUtil.toFixed( shakeAmplitude ),  
                                    RandomUtil.fixedDivide( shakeRemaining, shakeDurationTotal ) ) );
      
      // Masking the sign bit makes the random value non-negative before the parity test, and each
      // axis picks its own sign. The jitter goes into x and y before the clamps, so it cannot push
      // the view past the bounds.
      x += ( f * ( ( FootballCanvas.random.nextInt() & Integer.MAX_VALUE )  % 2 == 0 ? -1 : 1 ) );
      y += ( f * ( ( FootballCanvas.random.nextInt() & Integer.MAX_VALUE )  % 2 == 0 ? -1 : 1 ) ); 
      
      shakeRemaining -= FootballCanvas.clock.elapsed();
             
      if ( shakeRemaining <= 0 )
        shaking = false;
    }
    
    // The bracketed term is half the visible width in world units, because multiplication binds
    // tighter than the shift. The clamps keep both view edges inside x from -2364 to 2364 and y
    // from -3720 to 2448. With screenWidth 240: 240*394/740 = 127, times 12 = 1524, halved = 762,
    // so x is held between -1602 and 1602.
    if ( x - ( FootballCanvas.screenWidth * 394 / 740 * 12 >> 1 ) < -2364 )
      x = -2364 + ( FootballCanvas.screenWidth * 394 / 740 * 12 >> 1 );

    if ( x + ( FootballCanvas.screenWidth * 394 / 740 * 12 >> 1 ) > 2364 )
      x = 2364 - ( FootballCanvas.screenWidth * 394 / 740 * 12 >> 1 );

    if ( y - ( FootballCanvas.screenHeight * 620 / 1240 * 12 >> 1 ) < -3720 )
      y = -3720 + ( FootballCanvas.screenHeight * 620 / 1240 * 12 >> 1 );

    if ( y + ( FootballCanvas.screenHeight * 620 / 1240 * 12 >> 1 ) > 2448 )
      y = 2448 - ( FootballCanvas.screenHeight * 620 / 1240 * 12 >> 1 );
    
    // Screen coordinates change only here, so after snapTo or syncToTarget they stay stale until
    // the next applyMovement.
    screenX = ColorMath.scaleCoordinate( x, true );
    screenY = ColorMath.scaleCoordinate( y, false );
  }

 
  public final void startShake( int time ) {

    // Shaking is enabled only for a positive time, so through this path the divide by
    // shakeDurationTotal in applyMovement never gets zero. The amplitude is always 9.
    shakeRemaining  = RandomUtil.toFixedRatio( time, 1000 );
    shakeDurationTotal   = shakeRemaining;
    shakeAmplitude = 9;
    shaking = shakeRemaining > 0;
  }


  public final void followTarget() {

    int deltaX = 0, deltaY = 0;

    // The offset steps toward its target by the gap, capped at 72 and scaled by elapsed time. The
    // step is eight times larger when counters[0] is 31 or teams[0].state is 5. A gap of 100
    // therefore steps exactly like a gap of 72.
    if ( offsetX != targetOffsetX ) {
      deltaX = targetOffsetX - offsetX;
      if ( ( deltaX > 0 ? deltaX : -deltaX ) > 72 )
        deltaX = deltaX < 0 ? -72 : 72;
      int val = RandomUtil.toFixed( deltaX );
      
      val = RandomUtil.scaleToRange( val, FootballCanvas.clock.elapsed() );
      val = RandomUtil.fromFixed( val );
      if ( FootballCanvas.counters[ 0 ] != 31 && FootballCanvas.teams[0].state != 5 )
        offsetX += val;
      else
        offsetX += val * 8;
      // Once the scaled step rounds to zero, the offset jumps to its target, so a small gap cannot
      // stall short of it.
      if ( val == 0 )
        offsetX = targetOffsetX;
    }

    if ( offsetY != targetOffsetY ) {
      deltaY = targetOffsetY - offsetY;
      if ( ( deltaY > 0 ? deltaY : -deltaY ) > 72 )
        deltaY = deltaY < 0 ? -72 : 72;
      int val = RandomUtil.toFixed( deltaY );
      val = RandomUtil.scaleToRange( val, FootballCanvas.clock.elapsed() );
      val = RandomUtil.fromFixed( val );
      if ( FootballCanvas.counters[ 0 ] != 31 && FootballCanvas.teams[0].state != 5 )
        offsetY += val;
      else
        offsetY += val * 8;
      if ( val == 0 )
        offsetY = targetOffsetY;
    }
        
    // Recomputed after the offsets move, so the target includes this frame's offset; without a
    // node the last setTarget value stays.
    if ( followNode != null ) {
      targetX = followNode.posX + offsetX;
      targetY = followNode.posY + offsetY;
    }
    
   
    // Velocity is cleared first, so applyMovement moves only axes that get a new step here. Within
    // 12 units the camera snaps. Otherwise the step is diffX, the gap captured when the target was
    // set, times half the elapsed time, so speed stays constant over the move instead of slowing
    // on approach.
    velocityX = velocityY = 0;
    if ( targetX != x ) {
      int val = targetX - x > 0 ? targetX - x : -( targetX - x );
      if ( val < 12 )
        x = targetX;
      else
        velocityX = RandomUtil.fromFixed( RandomUtil.scaleToRange( RandomUtil.toFixed( diffX ), 
                                          RandomUtil.fixedDivide( FootballCanvas.clock.elapsed(), RandomUtil.toFixed( 2) ) ) );
    }
    
   

    if ( targetY != y ) {
      int val = targetY - y > 0 ? targetY - y : -( targetY - y );
      if ( val < 12 )
        y = targetY;
      else
        velocityY = RandomUtil.fromFixed( RandomUtil.scaleToRange( RandomUtil.toFixed( diffY ), 
                                          RandomUtil.fixedDivide( FootballCanvas.clock.elapsed(), RandomUtil.toFixed( 2 ) ) ) );
    }
    

    applyMovement();
  }


  public final void followTargetFast() {

    int deltaX = 0, deltaY = 0;
    
    if ( offsetX != targetOffsetX ) {
      deltaX = targetOffsetX - offsetX;
      if ( ( deltaX > 0 ? deltaX : -deltaX ) > 72 )
        deltaX = deltaX < 0 ? -72 : 72;
      int val = RandomUtil.toFixed( deltaX );
      val = RandomUtil.scaleToRange( val, FootballCanvas.clock.elapsed() );
      val = RandomUtil.fromFixed( val );
      if ( FootballCanvas.counters[ 0 ] != 31 && FootballCanvas.teams[0].state != 5 )
        offsetX += val;
      else
        offsetX += val * 8;
      if ( val == 0 )
        offsetX = targetOffsetX;
    }   
    
    if ( offsetY != targetOffsetY ) {
      deltaY = targetOffsetY - offsetY;
      if ( ( deltaY > 0 ? deltaY : -deltaY ) > 72 )
        deltaY = deltaY < 0 ? -72 : 72;
      int val = RandomUtil.toFixed( deltaY );
      
      val = RandomUtil.scaleToRange( val, FootballCanvas.clock.elapsed() );
      val = RandomUtil.fromFixed( val );
      if ( FootballCanvas.counters[ 0 ] != 31 && FootballCanvas.teams[0].state != 5 )
        offsetY += val;
      else
        offsetY += val * 8;
      if ( val == 0 )
        offsetY = targetOffsetY;
    }

    if ( followNode != null ) {
      targetX = followNode.posX + offsetX;
      targetY = followNode.posY + offsetY;
    }

    velocityX = velocityY = 0;
    // Unlike followTarget, the step here is the remaining gap doubled and scaled by elapsed time,
    // so the camera moves fast when far and slows as it closes in, until the 12-unit snap.
    if ( targetX != x ) {
      int val = targetX - x > 0 ? targetX - x : -( targetX - x );
      if ( val < 12 )
        x = targetX;
      else
        velocityX = RandomUtil.fromFixed( RandomUtil.scaleToRange( RandomUtil.toFixed( ( targetX - x ) << 1 ), FootballCanvas.clock.elapsed() ) );
    }

    if ( targetY != y ) {
      int val = targetY - y > 0 ? targetY - y : -( targetY - y );
      if ( val < 12 )
        y = targetY;
      else
        velocityY = RandomUtil.fromFixed( RandomUtil.scaleToRange( RandomUtil.toFixed( ( targetY - y ) << 1 ), FootballCanvas.clock.elapsed() ) );
    }
     
    applyMovement();
  }


  // Snaps the camera to the given position
  public final void snapTo( int _x, int _y, int offX, int offY ) {

    setTarget( _x, _y, offX, offY );
    syncToTarget();
  }

 
  public final void syncToTarget() {

    x       = targetX;
    y       = targetY;
    offsetX = targetOffsetX;
    offsetY = targetOffsetY;
  }


  // Sets target position from given values
  public final void setTarget( int _x, int _y, int offX, int offY ) {

    // The offset is folded into the target and also kept as the target offset, and the diffs are
    // measured from the current position to set followTarget's speed.
    targetX       = _x + offX;
    targetY       = _y + offY;
    targetOffsetX = offX;
    targetOffsetY = offY;
    diffX         = targetX - x;
    diffY         = targetY - y;
  }

 
  public final void setFollowNode( Sprite node, int offX, int offY ) {

    followNode    = node;
    targetOffsetX = offX;
    targetOffsetY = offY;
    
    // With a null node the offsets still change, but targetX/targetY and the diffs keep their old
    // values.
    if ( followNode != null ) {
      targetX  = followNode.posX + targetOffsetX;
      targetY  = followNode.posY + targetOffsetY;
      diffX    = targetX - x;
      diffY    = targetY - y;
    }
  }

  
  public final void setOffset( int offX, int offY ) {

    targetOffsetX = offX;
    targetOffsetY = offY;
  }


  /**
   * The parameters shadow the x and y fields, so this shifts only the target offsets, never the
   * camera position.
   */
  public final void addOffset( int x, int y ) {

    targetOffsetX += x;
    targetOffsetY += y;
  }
}
