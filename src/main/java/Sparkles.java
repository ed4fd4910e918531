import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Twinkling sparkle particle system. Manages N sparkle points at random
 * positions within a specified area, each with a counter that advances
 * every frame. A sparkle is drawn while its counter is positive and is
 * respawned at a new random spot once the counter exceeds a threshold.
 */
public final class Sparkles {
    private int[] xs;
    private int[] ys;
    private int[] speeds;
    private int count;
    private int areaWidth;
    private int areaHeight;
    public Image image;

    /**
     * width and height must be positive because positions are taken as remainders of them.
     * Counters start in -3..3.
     */
    public Sparkles(int num_points, int width, int height) {
        this.areaWidth = width;
        this.areaHeight = height;
        this.count = num_points;
        this.xs = new int[num_points];
        this.ys = new int[num_points];
        this.speeds = new int[num_points];

        for (int i = 0; i < this.count; ++i) {
            this.xs[i] = (GameScreen.random.nextInt() & 0x7FFFFFFF) % (this.areaWidth - 0) + 0;
            this.ys[i] = (GameScreen.random.nextInt() & 0x7FFFFFFF) % (this.areaHeight - 0) + 0;
            this.speeds[i] = (GameScreen.random.nextInt() & 0x7FFFFFFF) % 7 + 0 - 3;

        }

    }

    /**
     * Each call adds 4. A counter starting at -3 passes 1, 5 and 9 while drawn, then respawns at
     * 13.
     */
    public final void update() {
        for (int i = 0; i < this.count; ++i) {
            this.speeds[i] += 4;
            if (this.speeds[i] > 10) {
                this.xs[i] = (GameScreen.random.nextInt() & 0x7FFFFFFF) % (this.areaWidth - 0) + 0;
                this.ys[i] = (GameScreen.random.nextInt() & 0x7FFFFFFF) % (this.areaHeight - 0) + 0;
                this.speeds[i] = (GameScreen.random.nextInt() & 0x7FFFFFFF) % 7 + 0 - 3;

            }
        }

    }

    /**
     * The counters advance before drawing, so a fresh counter is never shown at its starting
     * value. image must be set first, and anchor 3 centers it on each point.
     */
    public final void draw(Graphics g, int x, int y) {
        this.update();
        for (int i = 0; i < this.count; ++i) {
            if (this.speeds[i] >= 1) {
                g.setColor(16777215);
                g.drawImage(this.image, this.xs[i] + x, this.ys[i] + y, 3);
            }
        }

    }
}
