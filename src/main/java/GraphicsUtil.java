/**
 * Static pixel and number helpers for the drawing code: a distance measure, a hue/saturation/value
 * recolor of a rectangle inside an ARGB pixel array, horizontal and vertical gradient builders
 * that return new ARGB arrays, minute:second text, a world-to-screen mapping and an inclusive
 * point-in-rectangle test. The methods keep no state and do not call each other. The recolor and
 * distance math goes through MathUtil's fixed-point helpers, while the gradients step colors in
 * plain integer accumulators with 16 or 8 fraction bits.
 */
public final class GraphicsUtil {
    /**
     * Converts both deltas with MathUtil.toFixed and returns MathUtil.length's result without
     * toInt, so the caller gets the scale that length produces.
     */
    public static final int distance(int x1, int y1, int x2, int y2) {
        x2 -= x1;
        y2 -= y1;
        x1 = MathUtil.toFixed(x2);
        y1 = MathUtil.toFixed(y2);
        x1 = MathUtil.length(x1, y1);
        return x1;
    }

    /**
     * Recolors, in place, a width×height rectangle at (x, y) of a row-major array whose rows are
     * imgWidth long, going RGB to HSV and back. The shifts are clamped first: hue to ±180 degrees,
     * saturation and value to ±100 percent.
     */
    public static final void shiftHue(int[] pixels, int imgWidth, int x, int y, int width, int height, int hueShift, int satShift, int valShift) {
        hueShift = hueShift <= 180 ? hueShift : 180;
        hueShift = hueShift >= -180 ? hueShift : -180;
        satShift = satShift <= 100 ? satShift : 100;
        satShift = satShift >= -100 ? satShift : -100;
        valShift = valShift <= 100 ? valShift : 100;
        valShift = valShift >= -100 ? valShift : -100;

        for (int row = 0; row < height; row++) {
            // No bounds check is made, so the rectangle must lie inside the array.
            int rowStart = imgWidth * y + imgWidth * row + x;

            for (int idx = rowStart; idx < rowStart + width; idx++) {
                int red = pixels[idx] >> 16 & 0xff;
                int green = pixels[idx] >> 8 & 0xff;
                int blue = pixels[idx] & 0xff;
                // Each channel becomes a fraction of 255, so max is the HSV value and 1 − min/max
                // the saturation.
                int rf = MathUtil.div(red, 255);
                int gf = MathUtil.div(green, 255);
                int bf = MathUtil.div(blue, 255);
                int min = rf < gf && rf < bf ? rf : (gf < bf ? gf : bf);
                int max = rf > gf && rf > bf ? rf : (gf > bf ? gf : bf);
                int peak = max;
                int value = max;
                int saturation;
                int hue = 0;

                // Black pixels (max 0) and greys (saturation 0) are skipped and keep their
                // original value, so no hue shift can tint them.
                if (max != 0 && (saturation = MathUtil.fromFloat(1.0F) - MathUtil.div(min, peak)) != 0) {
                    if (peak != min) {
                        // The hue base comes from whichever channel is largest. The red case with
                        // blue above green starts at 360 so the negative term stays in range: r =
                        // b = 1, g = 0 gives 360 + 60·(0 − 1)/1 = 300.
                        if (peak == rf && gf >= bf) {
                            hue = MathUtil.toFixed(0);
                            hue += 60 * MathUtil.div((gf - bf), (peak - min));
                        } else if (peak == rf && gf < bf) {
                            hue = MathUtil.toFixed(360);
                            hue += 60 * MathUtil.div((gf - bf), (peak - min));
                        } else if (peak == gf) {
                            hue = MathUtil.toFixed(120);
                            hue += 60 * MathUtil.div((bf - rf), (peak - min));
                        } else if (peak == bf) {
                            hue = MathUtil.toFixed(240);
                            hue += 60 * MathUtil.div((rf - gf), (peak - min));
                        }

                        hue += MathUtil.toFixed(hueShift);
                        // Saturation and value change by a percentage of themselves: satShift 50
                        // multiplies by 1.5, and −100 drives the value to zero.
                        saturation += MathUtil.mul(saturation, MathUtil.div(satShift, 100));
                        value += MathUtil.mul(value, MathUtil.div(valShift, 100));
                        // One wrap each way is enough, because the base hue lies in 0..360 and the
                        // shift within ±180.
                        if (hue >= MathUtil.toFixed(360)) {
                            hue -= MathUtil.toFixed(360);
                        }

                        if (saturation > MathUtil.toFixed(1)) {
                            saturation = MathUtil.toFixed(1);
                        }

                        if (value > MathUtil.toFixed(1)) {
                            value = MathUtil.toFixed(1);
                        }

                        if (hue < 0) {
                            hue = MathUtil.toFixed(360) + hue;
                        }

                        if (saturation < 0) {
                            saturation = 0;
                        }

                        if (value < 0) {
                            value = 0;
                        }

                        // sector is hue/60 and fraction the position inside that sector; p, q and
                        // t are the usual HSV intermediate levels. Sector 5 and anything above it
                        // use the last formula.
                        int sector = MathUtil.toInt(hue / 60);
                        int fraction = hue / 60 - MathUtil.toFixed(sector);
                        int p = MathUtil.mul(value, MathUtil.toFixed(1) - saturation);
                        int q = MathUtil.mul(value, (MathUtil.toFixed(1) - MathUtil.mul(fraction, saturation)));
                        int t = MathUtil.mul(value, MathUtil.toFixed(1) - MathUtil.mul((MathUtil.toFixed(1) - fraction), saturation));
                        if (sector == 0) {
                            red = MathUtil.mul(value, 255);
                            green = MathUtil.mul(t, 255);
                            blue = MathUtil.mul(p, 255);
                        }

                        if (sector == 1) {
                            red = MathUtil.mul(q, 255);
                            green = MathUtil.mul(value, 255);
                            blue = MathUtil.mul(p, 255);
                        }

                        if (sector == 2) {
                            red = MathUtil.mul(p, 255);
                            green = MathUtil.mul(value, 255);
                            blue = MathUtil.mul(t, 255);
                        }

                        if (sector == 3) {
                            red = MathUtil.mul(p, 255);
                            green = MathUtil.mul(q, 255);
                            blue = MathUtil.mul(value, 255);
                        }

                        if (sector == 4) {
                            red = MathUtil.mul(t, 255);
                            green = MathUtil.mul(p, 255);
                            blue = MathUtil.mul(value, 255);
                        }

                        if (sector >= 5) {
                            red = MathUtil.mul(value, 255);
                            green = MathUtil.mul(p, 255);
                            blue = MathUtil.mul(q, 255);
                        }

                        // The pixel is rebuilt from the three channels only, so its top (alpha)
                        // byte comes out zero.
                        pixels[idx] = 0;
                        pixels[idx] |= red;
                        pixels[idx] <<= 8;
                        pixels[idx] |= green;
                        pixels[idx] <<= 8;
                        pixels[idx] |= blue;
                    }
                }
            }
        }
    }

    /**
     * Every row holds the same left-to-right blend, stepped per column in 16.16 accumulators;
     * width 0 divides by zero. The end color is not reached: red 0→255 over width 4 steps by
     * 63.75, giving columns 0, 63, 127, 191.
     */
    public static final int[] interpolateColors(int startA, int startR, int startG, int startB, int endA, int endR, int endG, int endB, int width, int height) {
        int[] pixels = new int[width * height];
        int stepA = (endA - startA << 16) / width;
        int stepR = (endR - startR << 16) / width;
        int stepG = (endG - startG << 16) / width;
        int stepB = (endB - startB << 16) / width;
        int offset = 0;

        for (int row = 0; row < height; row++) {
            int alpha = startA << 16;
            int red = startR << 16;
            int green = startG << 16;
            int blue = startB << 16;

            for (int col = 0; col < width; col++) {
                pixels[offset + col] = alpha >> 16 << 24 | red >> 16 << 16 | green >> 16 << 8 | blue >> 16;
                alpha += stepA;
                red += stepR;
                green += stepG;
                blue += stepB;
            }

            offset += width;
        }

        return pixels;
    }

    /**
     * Top-to-bottom gradient between two packed ARGB colors, one color per row, with channels
     * carrying 8 fraction bits and stepped once per row; height 0 divides by zero. Red 0→255 over
     * height 2 steps by 127.5, giving rows 0 and 127.
     */
    public static final int[] createColorGradient(int firstColor, int secondColor, int width, int height) {
        int[] pixels = new int[width * height];
        // The unsigned shift by 24 keeps alphas of 0x80 and above positive. Repacking with << 24 keeps only
        // the low byte, so the starting alpha comes back intact.
        int alpha = (firstColor & -16777216) >>> 24 << 8;
        int red = (firstColor & 16711680) >> 16 << 8;
        int green = (firstColor & '\uff00') >> 8 << 8;
        int blue = (firstColor & 255) >> 0 << 8;
        int stepA = ((((secondColor & -16777216) >>> 24 << 8) - alpha) / height);
        int stepR = ((((secondColor & 16711680) >> 16 << 8) - red) / height);
        int stepG = ((((secondColor & '\uff00') >> 8 << 8) - green) / height);
        int stepB = ((((secondColor & 255) >> 0 << 8) - blue) / height);

        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                pixels[row * width + col] = (alpha >> 8 << 24 | red >> 8 << 16 | green >> 8 << 8 | blue >> 8);
            }

            alpha += stepA;
            red += stepR;
            green += stepG;
            blue += stepB;
        }

        return pixels;
    }

    public static final String formatInt(int hue) {
        return new String(Integer.toString(hue));
    }

    /**
     * Minutes are taken modulo 60 and seconds are zero-padded, so hours are dropped: 125000 ms and
     * 3725000 ms both give "2:05".
     */
    public static final String formatTime(long milliTime) {
        long seconds = milliTime / 1000;
        int min = (int) (seconds / 60 % 60);
        int sec = (int) (seconds % 60);

        String fin;
        if (sec < 10) {
            fin = Integer.toString(min) + ":" + "0" + Integer.toString(sec);
        } else {
            fin = Integer.toString(min) + ":" + Integer.toString(sec);
        }

        return new String(fin);
    }

    /**
     * Maps world X −2364..2364 onto −740..740 and Y −3720..3720 onto −1240..1240, the same formula
     * Mover uses for its screen coordinates. Multiplying before dividing keeps precision: X 0 maps
     * to 0 and X 2364 to 740.
     */
    public static final int toScreenCoord(int worldVal, boolean xAxis) {
        if (xAxis == true) {
            worldVal = (worldVal + 2364) * 1480 / 4728 - 740;
        } else {
            worldVal = (worldVal + 3720) * 2480 / 7440 - 1240;
        }

        return worldVal;
    }

    /**
     * Both edges are inclusive, so a rectangle with rX 10 and rW 5 contains pX 10 through 15 and
     * rejects 16.
     */
    public static final boolean rectContains(int pX, int pY, int rX, int rY, int rW, int rH) {
        if (pX < rX) {
            return false;
        } else if (pX > rX + rW) {
            return false;
        } else if (pY < rY) {
            return false;
        } else if (pY > rY + rH) {
            return false;
        } else {
            return true;
        }
    }
}
