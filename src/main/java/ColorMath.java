/**
 * Stateless static helpers shared by drawing and game code. adjustHsv recolours a block of packed
 * RGB pixels in place by round-tripping each pixel through fixed-point HSV, using RandomUtil's
 * fixed-point arithmetic. createGradient builds a vertical colour ramp. scaleCoordinate maps world
 * positions to the screen space that Camera stores in screenX/screenY. Also included are a
 * distance helper, text formatters and an inclusive rectangle hit test.
 */
public final class ColorMath {


  public static final String formatInt(int value) {
    return new String(Integer.toString(value));
  }

  public static final int distance(int x1, int y1, int x2, int y2) {
    return RandomUtil.sqrtSum(RandomUtil.toFixed(x2 - x1), RandomUtil.toFixed(y2 - y1));
  }

  /*
   * Shifts hue, saturation and value of a rectangular block of pixels.
   * Gray and black pixels are left untouched.
   */
  public static final void adjustHsv(int[] pixels, int w, int w2, int y1, int x1,
      int y2, int hue, int sat, int val) {
    int hueMin = 0;
    int hueMax = 0;
    int min = 0, max = 0;
    int h = 0;
    int h2 = 0;
    int h3 = 0;
    int red = 0;
    int green = 0;
    int blue = 0;
    int s = 0, v = 0;
    int p = 0, q = 0, t = 0;

    int farbwinkel = 0;
    int i = 0;
    int j = 0;
    int k = 0;
    int temp = 0;

    // Hue is an angle offset in degrees, while sat and val are percentages applied as s +=
    // s*sat/100 and v += v*val/100.
    if (hue > 180)
      hue = 180;
    if (hue < -180)
      hue = -180;

    if (sat > 100)
      sat = 100;
    if (sat < -100)
      sat = -100;

    if (val > 100)
      val = 100;
    if (val < -100)
      val = -100;

    for (int yPos = 0; yPos < y2; ++yPos) {
      // w is the row stride, y1 the first row, w2 the first column, x1 the block width and y2 the
      // row count, so each row starts at (yPos + y1) * w + w2.
      i = yPos * w + y1 * w + w2;
      for (int xPos = i; xPos < x1 + i; ++xPos) {
        red = (pixels[xPos] >> 16) & 255;
        green = (pixels[xPos] >> 8) & 255;
        blue = pixels[xPos] & 255;

        h = RandomUtil.toFixedRatio(red, 255);
        h2 = RandomUtil.toFixedRatio(green, 255);
        h3 = RandomUtil.toFixedRatio(blue, 255);

        if (h < h2 && h < h3)
          hueMin = h;
        else if (h2 < h3)
          hueMin = h2;
        else
          hueMin = h3;
        if (h > h2 && h > h3)
          hueMax = h;
        else if (h2 > h3)
          hueMax = h2;
        else
          hueMax = h3;

        v = hueMax;
        min = hueMin;
        max = v;
        // Black pixels (max of zero) and grays (min equal to max) are skipped, so they keep their
        // original bits, alpha included.
        if (max == 0)
          continue;
        s = RandomUtil.toFixed(1) - RandomUtil.ratio(min, max);
        if (s == 0 || min == max)
          continue;

        // Red-dominant pixels with green below blue give a negative term, so 360 is added to keep
        // the angle non-negative. For example, pure red gives angle 0, while a red of 255 with
        // blue at 128 lands just below 360.
        if (max == h && h2 >= h3) {
          temp = RandomUtil.ratio(h2 - h3, max - min);
          temp *= 60;
          farbwinkel = RandomUtil.toFixed(0) + temp;
        } else if (max == h && h2 < h3) {
          temp = RandomUtil.ratio(h2 - h3, max - min);
          temp *= 60;
          farbwinkel = RandomUtil.toFixed(360) + temp;
        } else if (max == h2) {
          temp = RandomUtil.ratio(h3 - h, max - min);
          temp *= 60;
          farbwinkel = RandomUtil.toFixed(120) + temp;
        } else if (max == h3) {
          temp = RandomUtil.ratio(h - h2, max - min);
          temp *= 60;
          farbwinkel = RandomUtil.toFixed(240) + temp;
        }

        farbwinkel += RandomUtil.toFixed(hue);

        temp = RandomUtil.fixedMul(s, RandomUtil.toFixedRatio(sat, 100));
        s += temp;

        k = v;
        temp = RandomUtil.fixedMul(k, RandomUtil.toFixedRatio(val, 100));
        v += temp;

        // Hue is already within ±180 and the base angle lies in [0, 360), so one wrap in either
        // direction is enough.
        if (farbwinkel >= RandomUtil.toFixed(360))
          farbwinkel -= RandomUtil.toFixed(360);
        if (s > RandomUtil.toFixed(1))
          s = RandomUtil.toFixed(1);
        if (v > RandomUtil.toFixed(1))
          v = RandomUtil.toFixed(1);
        if (farbwinkel < 0)
          farbwinkel = RandomUtil.toFixed(360) + farbwinkel;
        if (s < 0)
          s = 0;
        if (v < 0)
          v = 0;

        // j is the sector index. h is reused as the fraction within the sector. An angle of
        // exactly 360 has already been wrapped to 0.
        j = RandomUtil.fromFixed(((int) (farbwinkel / 60)));
        h = ((int) (farbwinkel / 60)) - RandomUtil.toFixed(j);
        p = RandomUtil.fixedMul(v, (RandomUtil.toFixed(1) - s));
        q = RandomUtil.fixedMul(v, RandomUtil.toFixed(1)
            - RandomUtil.fixedMul(h, s));
        t = RandomUtil.fixedMul(v, RandomUtil.toFixed(1)
            - RandomUtil.fixedMul((RandomUtil.toFixed(1) - h), s));

        // Tracing pure red with hue 120: the angle becomes 120, so j is 2 with a fraction of 0.
        // With full s and v, p and t both come out as zero, which leaves only green.
        if (j == 0) {
          red = RandomUtil.scaleToRange(v, 255);
          green = RandomUtil.scaleToRange(t, 255);
          blue = RandomUtil.scaleToRange(p, 255);
        }
        if (j == 1) {
          red = RandomUtil.scaleToRange(q, 255);
          green = RandomUtil.scaleToRange(v, 255);
          blue = RandomUtil.scaleToRange(p, 255);
        }
        if (j == 2) {
          red = RandomUtil.scaleToRange(p, 255);
          green = RandomUtil.scaleToRange(v, 255);
          blue = RandomUtil.scaleToRange(t, 255);
        }
        if (j == 3) {
          red = RandomUtil.scaleToRange(p, 255);
          green = RandomUtil.scaleToRange(q, 255);
          blue = RandomUtil.scaleToRange(v, 255);
        }
        if (j == 4) {
          red = RandomUtil.scaleToRange(t, 255);
          green = RandomUtil.scaleToRange(p, 255);
          blue = RandomUtil.scaleToRange(v, 255);
        }
        if (j >= 5) {
          red = RandomUtil.scaleToRange(v, 255);
          green = RandomUtil.scaleToRange(p, 255);
          blue = RandomUtil.scaleToRange(q, 255);
        }

        // The rebuilt pixel is red<<16 | green<<8 | blue, so its top byte is zero.
        pixels[xPos] = 0;
        pixels[xPos] |= red;
        pixels[xPos] <<= 8;
        pixels[xPos] |= green;
        pixels[xPos] <<= 8;
        pixels[xPos] |= blue;
      }
    }
  }

  public static final int[] createGradient(int c1, int c2, int w, int h) {
    int cA = 0;
    int cR = 0;
    int cG = 0;
    int cB = 0;
    int stepA = 0;
    int stepR = 0, stepG = 0, stepB = 0;
    // Channels are held scaled by 256 so each per-row step keeps a fractional part. The unsigned
    // shift stops the alpha byte from sign-extending.
    cA = (c1 & 0xFF000000) >>> 24;
    cA <<= 8;
    cR = (c1 & 0x00FF0000) >> 16;
    cR <<= 8;
    cG = (c1 & 0x0000FF00) >> 8;
    cG <<= 8;
    cB = (c1 & 0x000000FF) >> 0;
    cB <<= 8;
    stepA = (((c2 & 0xFF000000) >>> 24) << 8) - cA;
    stepR = (((c2 & 0x00FF0000) >> 16) << 8) - cR;
    stepG = (((c2 & 0x0000FF00) >> 8) << 8) - cG;
    stepB = (((c2 & 0x000000FF) >> 0) << 8) - cB;
    int[] pixels = new int[w * h];

    // An h of zero throws ArithmeticException here. Rows start at c1 and reach only c1 +
    // (h-1)*step, never c2 itself. For example, red from 0 to 255 over 4 rows has a step of 16320,
    // giving rows 0, 63, 127 and 191.
    stepA /= h;
    stepR /= h;
    stepG /= h;
    stepB /= h;

    for (int i = 0; i < h; ++i) {
      for (int j = 0; j < w; ++j) {
        pixels[i * w + j] = (cA >> 8) << 24 | (cR >> 8) << 16
            | (cG >> 8) << 8 | (cB >> 8);
      }
      cA += stepA;
      cR += stepR;
      cG += stepG;
      cB += stepB;
    }

    return pixels;
  }

  public static final String formatTime(long time) {
    // Milliseconds become m:ss, and minutes wrap at 60, so 3,725,000 ms formats as 2:05.
    time /= 1000;
    int mins = (int) ((time / 60) % 60);
    int secs = (int) (time % 60);
    return new String(
        secs < 10 ? (Integer.toString(mins) + ":0" + Integer.toString(secs))
            : (Integer.toString(mins) + ":" + Integer.toString(secs)));
  }

  /**
   * true selects the horizontal mapping. World 0 maps to 0 on either axis, and x of ±2364 maps to
   * ±370. y uses a factor of 1240/7440, so y = 2448 becomes 408.
   */
  public static final int scaleCoordinate(int x, boolean centerX) {
    return centerX ? (x + 2364) * 740 / 4728 - 370 : (x + 3720) * 1240
        / 7440 - 620;
  }
 
  public static final boolean isInsideRect( int touchX, int touchY, int x1, int y1, int x2, int y2 ) {
	 
	 	// x2 and y2 act as width and height, and the edges count as inside: a rectangle at 10 with
	 	// width 20 accepts 30 but not 31.
	 	if( touchX < x1 )
	 		return false;
	 	
	 	if( touchX > x1 + x2 )
	 		return false;
	 	
	 	if( touchY < y1 )
	 		return false;
	 	
	 	if( touchY > y1 + y2 )
	 		return false;
	 	
	 	return true;
  }
}
