/**
 * Position + velocity physics object. Tracks screen position, applies
 * velocity integration per frame, shake effects, and scales world
 * coordinates to screen space.
 */
public final class Mover {
    public int posX;            // world X position
    public int posY;            // world Y position
    public int screenX;         // scaled screen X ((world + 2364) * 1480/4728 - 740)
    public int screenY;         // scaled screen Y ((world + 3720) * 2480/7440 - 1240)
    public int velX;            // velocity X per frame (applied to posX)
    public int velY;            // velocity Y per frame (applied to posY)
    public int approachX;       // distance to target X when the target was set
    public int approachY;       // distance to target Y when the target was set
    public int targetX;         // desired world X (where to spring toward)
    public int targetY;         // desired world Y (where to spring toward)
    public int destOffsetX;     // intended camera offset X (set by caller)
    public int destOffsetY;     // intended camera offset Y

    public Anchor anchor;

    public int curOffsetX;      // actual camera offset X (lerps toward dest)
    public int curOffsetY;      // actual camera offset Y (lerps toward dest)

    public int shakeStart;      // initial shake duration for ratio calc
    public int shakeLeft;       // remaining shake duration
    public boolean shaking = false; // whether shake effect is active
    public int shakeAmplitude;  // shake amplitude

    public Mover()
    {
        anchor = null;
        posX = 0;
        posY = 0;
        screenX = 0;
        screenY = 0;
        velX = 0;
        velY = 0;
        targetX = 0;
        targetY = 0;
    }

    /**
     * Applies one frame: adds velocity, adds a decaying random shake, clamps the position, then
     * recomputes the screen coordinates. step() and stepFast() already call this, so calling it as
     * well moves the object twice.
     */
    public final void update()
    {
        if(velX != 0)
            posX += velX;
        if(velY != 0)
            posY += velY;
        if(shaking)
        {
            // The shake offset shrinks linearly with the time left: amplitude 9 at half the
            // duration gives about 4 units. Each axis gets its own random sign every frame.
            int i = MathUtil.toInt(MathUtil.mul(MathUtil.toFixed(shakeAmplitude), MathUtil.div(shakeLeft, shakeStart)));
            posX += i * ((GameScreen.random.nextInt() & 0x7fffffff) % 2 != 0 ? 1 : -1);
            posY += i * ((GameScreen.random.nextInt() & 0x7fffffff) % 2 != 0 ? 1 : -1);
            // shakeLeft is in the units startShake stored and drops by the frame pulse until it
            // reaches zero.
            shakeLeft -= GameScreen.timer.getPulse1000();
            if(shakeLeft <= 0){
                shaking = false;
            }
        }
        // Clamps X to −1986..1986 and Y to −3270..1998, keeping a 378-unit margin inside ±2364 and
        // a 450-unit margin inside −3720 and 2448. The clamp runs after the shake, so no shake can
        // push past it.
        if(posX - 378 < -2364){
            posX = -1986;
        }
        if(posX + 378 > 2364){
            posX = 1986;
        }
        if(posY - 450 < -3720){
            posY = -3270;
        }
        if(posY + 450 > 2448){
            posY = 1998;
        }
        screenX = ((posX + 2364) * 1480) / 4728 - 740;
        screenY = ((posY + 3720) * 2480) / 7440 - 1240;
        // State 36 pins the position to entry 26 of the current animation frame
        if (GameScreen.stateInts[0] == 36) {
            posX = GameScreen.replayFrames[GameScreen.replayPos][26][0];
            posY = GameScreen.replayFrames[GameScreen.replayPos][26][1];
            screenX = ((posX + 2364) * 1480) / 4728 - 740;
            screenY = ((posY + 3720) * 2480) / 7440 - 1240;
            // Velocity is zeroed so that the next frame does not move the replay position again.
            velX = 0;
            velY = 0;
        }
    }

    /**
     * The duration is divided by 1000 with MathUtil.div, giving the units that the pulse is
     * subtracted in. Each call restarts the shake at amplitude 9, and a result of 0 or less leaves
     * shaking unchanged.
     */
    public final void startShake(int duration)
    {
        shakeLeft = MathUtil.div(duration, 1000);
        shakeStart = shakeLeft;
        shakeAmplitude = 9;
        if(shakeLeft > 0)
            shaking = true;
    }

    /**
     * Moves toward the target at a steady speed. The offsets ease first, then an attached anchor
     * sets the target, then velocity is chosen and update() applies it.
     */
    public final void step()
    {
        int k = 0;
        int l = 0;
        if(curOffsetX != destOffsetX)
        {
            // The offset step is the remaining gap clamped to ±72 and scaled by the frame pulse.
            // In state 31, or when the home team's playType is 5, it moves eight times as fast.
            // When the scaled step truncates to 0, the offset jumps to its destination so it never
            // stalls short.
            k = destOffsetX - curOffsetX;
            if((k > 0 ? k : -k) > 72){
                k = k >= 0 ? 72 : -72;
            }
            k = MathUtil.toInt(MathUtil.mul(MathUtil.toFixed(k), GameScreen.timer.getPulse1000()));
            if(GameScreen.stateInts[0] == 31 || GameScreen.teams[0].playType == 5){
                curOffsetX += k * 8;
            }else{
                curOffsetX += k;
            }
            if(k == 0){
                curOffsetX = destOffsetX;
            }
        }
        if(curOffsetY != destOffsetY)
        {
            l = destOffsetY - curOffsetY;
            if((l > 0 ? l : -l) > 72){
                l = l >= 0 ? 72 : -72;
            }
            l = MathUtil.toInt(MathUtil.mul(MathUtil.toFixed(l), GameScreen.timer.getPulse1000()));
            if(GameScreen.stateInts[0] == 31 || GameScreen.teams[0].playType == 5){
                curOffsetY += l * 8;
            }else{
                curOffsetY += l;
            }
            if(l == 0){
                curOffsetY = destOffsetY;
            }
        }
        if(anchor != null)
        {
            // Without an anchor the offsets never move the target; only setTarget() changes it.
            targetX = anchor.anchorX + curOffsetX;
            targetY = anchor.anchorY + curOffsetY;
        }
        // Within 12 units the position snaps and stops. Otherwise speed comes from approachX, the
        // gap stored when the target was set, times half the pulse, so it does not shrink as the
        // object closes in.
        if(targetX != posX)
        {
            k = targetX - posX;
            if((k > 0 ? k : -k) < 12){
                posX = targetX;
                velX = 0;
            }else{
                velX = MathUtil.toInt(MathUtil.mul(MathUtil.toFixed(approachX), MathUtil.div(GameScreen.timer.getPulse1000(), MathUtil.toFixed(2))));
            }
        }
        if(targetY != posY)
        {
            k = targetY - posY;
            if((k > 0 ? k : -k) < 12){
                posY = targetY;
                velY = 0;
            }else{
                velY = MathUtil.toInt(MathUtil.mul(MathUtil.toFixed(approachY), MathUtil.div(GameScreen.timer.getPulse1000(), MathUtil.toFixed(2))));
            }
        }
        update();
    }

    /**
     * Same offset and anchor handling as step(), but velocity is the current gap times twice the
     * pulse, so motion eases out. A gap of 100 with a pulse of 0.25 gives velocity 50, and the
     * next frame works from the smaller gap.
     */
    public final void stepFast()
    {
        int k = 0;
        int l = 0;
        if(curOffsetX != destOffsetX)
        {
            k = destOffsetX - curOffsetX;
            if((k > 0 ? k : -k) > 72){
                k = k >= 0 ? 72 : -72;
            }
            k = MathUtil.toInt(MathUtil.mul(MathUtil.toFixed(k), GameScreen.timer.getPulse1000()));
            if(GameScreen.stateInts[0] == 31 || GameScreen.teams[0].playType == 5){
                curOffsetX += k * 8;
            }else{
                curOffsetX += k;
            }
            if(k == 0){
                curOffsetX = destOffsetX;
            }
        }
        if(curOffsetY != destOffsetY)
        {
            l = destOffsetY - curOffsetY;
            if((l > 0 ? l : -l) > 72){
                l = l >= 0 ? 72 : -72;
            }
            l = MathUtil.toInt(MathUtil.mul(MathUtil.toFixed(l), GameScreen.timer.getPulse1000()));
            if(GameScreen.stateInts[0] == 31 || GameScreen.teams[0].playType == 5){
                curOffsetY += l * 8;
            }else{
                curOffsetY += l;
            }
            if(l == 0){
                curOffsetY = destOffsetY;
            }
        }
        if(anchor != null)
        {
            targetX = anchor.anchorX + curOffsetX;
            targetY = anchor.anchorY + curOffsetY;
        }
        if(targetX != posX)
        {
            k = targetX - posX;
            if((k > 0 ? k : -k) < 12){
                posX = targetX;
                velX = 0;
            } else{
                velX = MathUtil.toInt(MathUtil.mul(MathUtil.toFixed(k << 1), GameScreen.timer.getPulse1000()));
            }
        }
        if(targetY != posY)
        {
            k = targetY - posY;
            if((k > 0 ? k : -k) < 12){
                posY = targetY;
                velY = 0;
            } else{
                velY = MathUtil.toInt(MathUtil.mul(MathUtil.toFixed(k << 1), GameScreen.timer.getPulse1000()));
            }
        }
        update();
    }

    /**
     * Jumps the position and the current offsets straight to their targets. Screen coordinates are
     * refreshed only by the next update().
     */
    public final void snapToTarget()
    {
        posX = targetX;
        posY = targetY;
        curOffsetX = destOffsetX;
        curOffsetY = destOffsetY;
    }

    public final void setPosition(int x, int y, int offsetX, int offsetY)
    {
        setTarget(x, y, offsetX, offsetY);
        snapToTarget();
    }

    /**
     * Stores approach as the full distance from the current position; step() uses it as the speed
     * basis for the whole trip.
     */
    public final void setTarget(int x, int y, int offsetX, int offsetY)
    {
        targetX = x + offsetX;
        targetY = y + offsetY;
        destOffsetX = offsetX;
        destOffsetY = offsetY;
        approachX = targetX - posX;
        approachY = targetY - posY;
    }

    /**
     * A null anchor detaches but keeps the current target, and the offsets are still stored. With
     * an anchor, target and approach are set from its current point plus the offsets.
     */
    public final void attachTo(Anchor anchor, int offsetX, int offsetY)
    {
        this.anchor = anchor;
        destOffsetX = offsetX;
        destOffsetY = offsetY;
        if(anchor != null)
        {
            targetX = anchor.anchorX + destOffsetX;
            targetY = anchor.anchorY + destOffsetY;
            approachX = targetX - posX;
            approachY = targetY - posY;
        }
    }

    /**
     * Only the destination changes. step() or stepFast() eases the current offset toward it, and
     * it moves the target only while an anchor is attached.
     */
    public final void setOffset(int offsetX, int offsetY)
    {
        destOffsetX = offsetX;
        destOffsetY = offsetY;
    }

    public final void addOffset(int deltaX, int deltaY)
    {
        destOffsetX += deltaX;
        destOffsetY += deltaY;
    }
}
