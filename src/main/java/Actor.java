import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Actor extends Anchor {
    public static int flashTimer;
    public static int bodyHeight;
    public static int lastDirection;
    public static int frameCount;

    // Reusable off-screen buffer
    public static Image buffer = Image.createImage(190, 135);
    /**
     * Static fields are reached through the class, so this null cast is never dereferenced; buffer
     * is declared above, so it is already created here.
     */
    public static Graphics bufferGraphics = ((Actor) null).buffer.getGraphics();
    public Sprite activeAnimation = null;
    public Sprite pendingAnimation = null;
    public boolean paused = false;
    public boolean active = false;
    public int nextState;
    public int cooldown;
    public int cellRow;
    public int cellCol;
    public int startX;
    public int startY;
    // step per tick in fixed point, set from the facing direction
    public int velX;
    public int velY;
    public int angle;
    public int actionTimer;
    private int lastX = 0;
    private int lastY = 0;
    private int prevState;
    private int stateTimer;
    // current health in fixed point
    public int cooldown2;
    public Team world;
    public int flags;
    public int state;
    public int deathCount;
    public int minDist = Integer.MAX_VALUE;
    public int hitCount = 0;
    public int waitTicks = 0;
    public int moveTimer;
    public int delay;
    public byte[] stats = new byte[13];
    public short[] animShorts = new short[7];
    public short[] pathX = null;
    public short[] pathY = null;
    public Actor target = null;

    public Actor(Team parentLevel, byte parentPad, byte level, short kind, byte type, byte group, byte owner, byte flipped, byte shield, byte z) {
        health = 0;
        ammo = 0;
        timeCounter = 0;
        velX = 0;
        velY = FixedMath.toFixed(-1);
        // The start point copies the initial velocity, giving (0, toFixed(-1)).
        startX = velX;
        startY = velY;
        angle = 0;
        actionTimer = 0;
        cellCol = 0;
        stats[10] = 1;
        cellRow = 0;
        animShorts[4] = 64;
        animShorts[5] = 0;
        world = parentLevel;
        state = 0;
        flags = 0;
        hitCount = 0;
        stats[0] = level;
        animShorts[1] = kind;
        stats[1] = parentPad;
        stats[2] = type;
        // Runs before setAnimWithDelay so stats[3] holds the maximum; animation 24 then sets
        // health to zero.
        setHealth(0, (int) group);
        stats[4] = owner;
        stats[5] = flipped;
        stats[6] = shield;
        stats[7] = z;
        resetState();
        setAnimWithDelay(24, (byte) 1);
        // Reassigned after resetState() and setAnimWithDelay so these end values hold whatever
        // those calls did; state ends at -100, not 0.
        stateTimer = 0;
        cellRow = 0;
        flags = 0;
        state = -100;
    }

    /**
     * Clamps to 0..Mover.maxHealth and records the maximum in stats[3], which setShield scales
     * from.
     */
    public final void setHealth(int health, int armor) {
        if (health > Mover.maxHealth) {
            health = Mover.maxHealth;
        }
        if (health < 0) {
            health = 0;
        }
        cooldown2 = FixedMath.toFixed(health);
        stats[3] = (byte) Mover.maxHealth;
    }

    // Scales the current health by a fixed-point fraction
    public final void setEnergy(int e) {
        if (e < 0) {
            e = 0;
        }
        else if (e > FixedMath.unit) {
            e = FixedMath.unit;
        }
        cooldown2 = FixedMath.mul(cooldown2, e);
    }

    // Sets health to a fixed-point fraction of the maximum
    public final void setShield(int a) {
        if (a < 0) {
            a = 0;
        }
        else if (a > FixedMath.unit) {
            a = FixedMath.unit;
        }
        cooldown2 = FixedMath.mul(FixedMath.toFixed(stats[3]), a);
    }

    public final void setTarget(int x) {
        if (x < 0) {
            x = 0;
        }
        else if (x > Mover.maxHealth) {
            x = Mover.maxHealth;
        }
        cooldown2 = FixedMath.toFixed(x);
    }

    final int getDirection() {
        return animShorts[2];
    }

    /**
     * Codes 1, 2, 4 and 8 move 4096 along one axis; 3, 6, 9 and 12 combine two of them at 2048 per
     * axis, as 3 = 1 + 2 gives (2048, -2048). Code 0 and unknown codes leave velocity unchanged.
     * animShorts[3] gets the code plus one, cast to byte.
     */
    final void setDirection(int d) {
        animShorts[2] = (short) (byte) d;
        animShorts[3] = (short) (byte) (d + 1);
        switch (animShorts[2]) {
        case 0:
        default:
            break;

        case 3:
            velX = 2048;
            velY = -2048;
            break;

        case 1:
            velX = 0;
            velY = -4096;
            break;

        case 2:
            velX = 4096;
            velY = 0;
            break;

        case 6:
            velX = 2048;
            velY = 2048;
            break;

        case 4:
            velX = 0;
            velY = 4096;
            break;

        case 8:
            velX = -4096;
            velY = 0;
            break;

        case 12:
            velX = -2048;
            velY = 2048;
            break;

        case 9:
            velX = -2048;
            velY = -2048;
            break;
        }
    }

    final int getFrameCount() {
        return stats[11];
    }

    final byte getKind() {
        return stats[0];
    }

    final byte getGroup() {
        return stats[1];
    }

    final int getAnimId() {
        return animShorts[4];
    }

    final void setAnim(int animId, byte speed) {
        animShorts[4] = (short) animId;
        animShorts[5] = (short) (animId + 1);
        stats[10] = speed;
    }

    /**
     * Unlike setAnim, this leaves animShorts[5] unchanged. Animation 16 sets health to 30
     * (clamped), and 24 or 32 set it to zero.
     */
    final void setAnimWithDelay(int animId, byte speed) {
        if (animId == 0 && (flags & 1) > 0) {
            animId = 8;
        }
        animShorts[4] = (short) animId;
        stats[10] = speed;
        if (animShorts[4] == 16) {
            setTarget(30);
            return;
        }
        if (animShorts[4] == 32 || animShorts[4] == 24) {
            cooldown2 = 0;
        }
    }

    final void setVelocity(int x, int y) {
        velX = x;
        velY = y;
        // The direction fields are fixed at 1 and 4 whatever velocity is given.
        animShorts[2] = 1;
        animShorts[3] = 4;
    }

    final boolean isLayerVisible(int pixel) {
        TileLayer pad = Mover.layers[2];
        if (pad.isFlagSet(cellRow)) {
            return true;
        }
        else {
            return false;
        }
    }

    final int probeLayer(int x, int y) {
        TileLayer pad = Mover.layers[2];
        return pad.getCell(x, y);
    }

    final void setLayerFlag(int pixel, int set, boolean enable) {
        TileLayer pad = Mover.layers[2];
        pad.setFlag(pixel, enable);
    }

    final void setLayerEnabled(boolean enable) {
        TileLayer pad = Mover.layers[2];
        pad.setFlag(cellRow, enable);
    }

    // Takes the priority if none is set yet or if it beats the current one
    final boolean offerPriority(int z, short p) {
        // (short) 0x8000 is -32768 and means no priority set. Ties keep the earlier offer.
        if (animShorts[6] == (short) 0x8000) {
            animShorts[6] = p;
            minDist = z;
            return true;
        }
        else if (animShorts[6] < p) {
            animShorts[6] = p;
            minDist = z;
            return true;
        }
        else {
            return false;
        }
    }

}
