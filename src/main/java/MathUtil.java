/**
 * Fixed-point maths shared by the game classes. Fixed-point values carry 12 fraction bits, so
 * ONE (4096) stands for 1.0. Angles are fixed-point degrees, so toFixed(90) is a right angle.
 */
public final class MathUtil {
    /** 1.0 in fixed point: a unit direction component, or a whole speed share for setShield. */
    public static final int ONE = 4096;

    /** Three quarters of full speed, in fixed point. */
    public static final int RUN_SPEED = 3072;

    /** Half of full speed, in fixed point. */
    public static final int JOG_SPEED = 2048;

    /** 360 degrees as a fixed-point angle. */
    public static final int FULL_TURN = 360 << 12;

    /** 180 degrees as a fixed-point angle. */
    public static final int HALF_TURN = 180 << 12;

    /** 90 degrees as a fixed-point angle. */
    public static final int QUARTER_TURN = 90 << 12;

    /** 45 degrees as a fixed-point angle. */
    public static final int EIGHTH_TURN = 45 << 12;

    /** Cosine of 0..90 whole degrees, scaled by 4096. */
    private static final short[] COSINE = {4096, 4095, 4094, 4090, 4086, 4080, 4074, 4065, 4056, 4046, 4034,
            4021, 4006, 3991, 3974, 3956, 3937, 3917, 3896, 3873, 3849, 3824, 3798, 3770, 3742, 3712, 3681, 3650,
            3617, 3582, 3547, 3511, 3474, 3435, 3396, 3355, 3314, 3271, 3228, 3183, 3138, 3091, 3044, 2996, 2946,
            2896, 2845, 2793, 2741, 2687, 2633, 2578, 2522, 2465, 2408, 2349, 2290, 2231, 2171, 2110, 2048, 1986,
            1923, 1860, 1796, 1731, 1666, 1600, 1534, 1468, 1401, 1334, 1266, 1198, 1129, 1060, 991, 921, 852, 782,
            711, 641, 570, 499, 428, 357, 286, 214, 143, 71, 0};

    /** Whole number to fixed point. */
    public static final int toFixed(int value) {
        return value << 12;
    }

    /** Fixed point to whole number, truncated toward minus infinity. */
    public static final int toInt(int value) {
        return value >> 12;
    }

    /** Fixed point to the nearest whole number, halves rounded up. */
    public static final int round(int value) {
        return value + 2048 >> 12;
    }

    /** Float to fixed point, truncated. */
    public static final int fromFloat(float value) {
        return (int) (value * 4096.0F);
    }

    /**
     * Product of two fixed-point values in fixed point. With one whole-number factor the result is
     * a whole number.
     */
    public static final int mul(int a, int b) {
        return (int) ((long) a * b >> 12);
    }

    /**
     * Quotient a / b in fixed point when a and b share a unit, so div(1, 10) is one tenth. b must
     * not be 0.
     */
    public static final int div(int a, int b) {
        return (int) (((long) a << 12) / b);
    }

    /** Cosine of a fixed-point angle in degrees, in fixed point. */
    public static final int cos(int angle) {
        // Whole degrees come from the table; the fraction is interpolated linearly.
        angle %= FULL_TURN;
        if (angle < 0) {
            angle += FULL_TURN;
        }
        if (angle > HALF_TURN) {
            angle = FULL_TURN - angle;
        }
        int sign = 1;
        if (angle > QUARTER_TURN) {
            angle = HALF_TURN - angle;
            sign = -1;
        }
        int degree = angle >> 12;
        int value = COSINE[degree];
        if (degree < 90) {
            value -= (value - COSINE[degree + 1]) * (angle & 4095) >> 12;
        }
        return sign * value;
    }

    /** Sine of a fixed-point angle in degrees, in fixed point. */
    public static final int sin(int angle) {
        return cos(angle - QUARTER_TURN);
    }

    /**
     * Direction of the vector (x, y) as a fixed-point angle in degrees, 0 up to but not including
     * 360, such that cos gives the x part and sin the y part. The zero vector gives 0.
     */
    public static final int angleOf(int x, int y) {
        int r = length(x, y);
        if (r == 0) {
            return 0;
        }
        int c = div(x < 0 ? -x : x, r);
        if (c > ONE) {
            c = ONE;
        }
        // Table search for the angle in 0..90 whose cosine is c, then linear interpolation.
        int degree = 0;
        while (degree < 90 && COSINE[degree + 1] >= c) {
            degree++;
        }
        int angle = degree << 12;
        if (degree < 90 && COSINE[degree] != c) {
            angle += ((COSINE[degree] - c) << 12) / (COSINE[degree] - COSINE[degree + 1]);
        }
        if (x < 0) {
            angle = HALF_TURN - angle;
        }
        if (y < 0) {
            angle = FULL_TURN - angle;
        }
        return angle >= FULL_TURN ? angle - FULL_TURN : angle;
    }

    /** Length of the vector (x, y), in the unit of x and y (fixed point in, fixed point out). */
    public static final int length(int x, int y) {
        return (int) sqrtLong((long) x * x + (long) y * y);
    }

    /** Whole-number square root, rounded down. */
    public static final int sqrt(int value) {
        return (int) sqrtLong(value);
    }

    /** Whole-number square root, rounded up. */
    public static final int sqrtCeil(int value) {
        int root = (int) sqrtLong(value);
        return (long) root * root < value ? root + 1 : root;
    }

    private static long sqrtLong(long value) {
        if (value <= 0L) {
            return 0L;
        }
        long bit = 1L << 62;
        while (bit > value) {
            bit >>= 2;
        }
        long root = 0L;
        while (bit != 0L) {
            if (value >= root + bit) {
                value -= root + bit;
                root = (root >> 1) + bit;
            } else {
                root >>= 1;
            }
            bit >>= 2;
        }
        return root;
    }
}
