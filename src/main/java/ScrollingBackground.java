/*
 * Draws an animated backdrop over a 240 by 300 pixel area, either as two layers of a tiled image
 * that scroll at set speeds or, while snowing, as a field of falling coloured squares. setup
 * stores the image and variant and calls randomizeLayers to pick speeds and start offsets. scroll,
 * run each frame, moves both offsets by the timer pulse and wraps or bounces them, and paint reads
 * those offsets to draw clipped copies of the tile. setSnowing builds or drops the particle table
 * that paint then moves and draws. Because variant is static, every instance shares it, and each
 * constructor resets it to 0.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScrollingBackground
{
  /**
   * Variant 1 picks slower first-layer speeds in randomizeLayers; while it is 0, paint shows
   * nothing unless snowing.
   */
  public static int variant;
  public Image background;
  public boolean snowing;
  public int layerOneX;
  public int layerOneY;
  public int layerOneSpeedX;
  public int layerOneSpeedY;
  public int layerTwoX;
  public int layerTwoY;
  public int layerTwoSpeedX;
  public int layerTwoSpeedY;
  public int particleCount;
  /**
   * One row of [x, y, size, colour] per particle, built in setSnowing and null while snow is off.
   */
  public int[][] particles;
  /**
   * paint adds a remainder by particleSpeedRange - 1 plus 1 to each y, so this must stay at least
   * 2; at 2 every flake falls one pixel per frame.
   */
  public int particleSpeedRange;
  
  public ScrollingBackground()
  {
    // setSnowing and paint both loop particleCount times, so it has to match the array length once
    // the array is built.
    particleCount = 60;
    particleSpeedRange = 2;
    
    variant = 0;
    background = null;
    layerOneX = 0;
    layerOneY = 0;
    layerOneSpeedX = 0;
    layerOneSpeedY = 0;
    layerTwoX = 0;
    layerTwoY = 0;
    layerTwoSpeedX = 0;
    layerTwoSpeedY = 0;
  }
  
  final void setup(Image image, int variantIndex)
  {
    background = image;
    variant = variantIndex;
    randomizeLayers();
  }
  
  public final void setSnowing(boolean enabled)
  {
    snowing = enabled;
    if (snowing)
    {
      // The table is built only once, so turning snow off and on again keeps the old flakes until
      // off drops them.
      if (particles == null)
      {
        // each particle: x, y, size, colour
        particles = new int[particleCount][];
        for (int i = 0; i < particleCount; i++)
        {
          particles[i] = new int[4];
          // nextInt() % 100 lies in -99..99, so x ends in 0..237; for example -50 gives -120, and
          // abs gives 120. y below lands in 0..297 the same way.
          particles[i][0] = Math.abs(GameScreen.random.nextInt() % 100 * 240 / 100);
          particles[i][1] = Math.abs(GameScreen.random.nextInt() % 100 * 300 / 100);
          
          // The remainder lies in -3..3, so abs plus 1 gives a size of 1 to 4 pixels.
          particles[i][2] = (Math.abs(GameScreen.random.nextInt() % 4) + 1);
          // The remainder can be negative; the value is passed straight to setColor, which uses
          // only its low 24 bits as RGB.
          particles[i][3] = (GameScreen.random.nextInt() % 16777215);
        }
      }
    }
    else
    {
      // The null check lets turning snow off do nothing if it was never on.
      for (int i = 0; particles != null && i < particleCount; i++) {
        particles[i] = null;
      }
      particles = null;
    }
  }
  
  public final void randomizeLayers()
  {
    if (variant == 1)
    {
      layerOneSpeedX = 0;
      layerOneSpeedY = MathUtil.toFixed(16);
      layerTwoSpeedX = MathUtil.toFixed(-13);
      layerTwoSpeedY = MathUtil.toFixed(10);
    }
    else
    {
      layerOneSpeedX = MathUtil.toFixed(-12);
      layerOneSpeedY = MathUtil.toFixed(64);
      layerTwoSpeedX = MathUtil.toFixed(-13);
      layerTwoSpeedY = MathUtil.toFixed(10);
    }
    // Masking off the sign bit keeps the remainder non-negative, so each start offset lies between
    // 0 and toFixed(32).
    layerOneX = (GameScreen.random.nextInt() & 0x7FFFFFFF) % MathUtil.toFixed(32);
    layerOneY = (GameScreen.random.nextInt() & 0x7FFFFFFF) % MathUtil.toFixed(32);
    layerTwoX = (GameScreen.random.nextInt() & 0x7FFFFFFF) % MathUtil.toFixed(32);
    layerTwoY = (GameScreen.random.nextInt() & 0x7FFFFFFF) % MathUtil.toFixed(32);
  }
  
  /**
   * Each offset grows by the product of the current pulse1000 and its speed. Layer one and both y
   * offsets wrap: with tileSize 32, an x at integer 32 resets to 0 and one at -1 jumps to 31.
   * Layer two's x instead bounces.
   */
  public final void scroll()
  {
    int tileSize = 32;
    // While snowing the wrap period is 45 pixels instead of 32.
    if (snowing) {
      tileSize = 45;
    }
    layerOneX += MathUtil.mul(GameScreen.timer.getPulse1000(), layerOneSpeedX);
    layerOneY += MathUtil.mul(GameScreen.timer.getPulse1000(), layerOneSpeedY);
    layerTwoX += MathUtil.mul(GameScreen.timer.getPulse1000(), layerTwoSpeedX);
    layerTwoY += MathUtil.mul(GameScreen.timer.getPulse1000(), layerTwoSpeedY);
    if (MathUtil.toInt(layerOneX) >= tileSize) {
      layerOneX = 0;
    }
    if (MathUtil.toInt(layerOneX) < 0) {
      layerOneX = MathUtil.toFixed(tileSize - 1);
    }
    // the second layer bounces back and forth horizontally
    if (MathUtil.toInt(layerTwoX) >= tileSize)
    {
      layerTwoX = MathUtil.toFixed(tileSize - 1);
      // Clamping to the edge and flipping the speed sign makes the layer reverse on the next
      // scroll.
      layerTwoSpeedX *= -1;
    }
    if (MathUtil.toInt(layerTwoX) < 0)
    {
      layerTwoX = 0;
      layerTwoSpeedX *= -1;
    }
    if (MathUtil.toInt(layerOneY) >= tileSize) {
      layerOneY = 0;
    }
    if (MathUtil.toInt(layerOneY) < 0) {
      layerOneY = MathUtil.toFixed(tileSize - 1);
    }
    if (MathUtil.toInt(layerTwoY) >= tileSize) {
      layerTwoY = 0;
    }
    if (MathUtil.toInt(layerTwoY) < 0) {
      layerTwoY = MathUtil.toFixed(tileSize - 1);
    }
  }
  
  public final void paint(Graphics graphics)
  {
    int layer = 0;
    int offsetX = 0;
    // Without a variant or an image there is nothing to tile, so only the snow branch can still
    // draw.
    if ((variant == 0) || (background == null)) {
      if (!snowing) {
        return;
      }
    }
    Image savedImage = background;
    if (snowing)
    {
      int px = 0;
      int py = 0;
      for (int p = 0; p < particleCount; p++)
      {
        // x jitters by -3..2 pixels per frame, since the masked remainder lies in 0..5.
        particles[p][0] += (GameScreen.random.nextInt() & 0x7FFFFFFF) % 6 - 3;
        
        particles[p][1] += (GameScreen.random.nextInt() & 0x7FFFFFFF) % (particleSpeedRange - 1) + 1;
        // A flake that passes the bottom is placed again at a random x and y, not necessarily at
        // the top.
        if (particles[p][1] > 300)
        {
          particles[p][0] = Math.abs(GameScreen.random.nextInt() % 100 * 240 / 100);
          particles[p][1] = Math.abs(GameScreen.random.nextInt() % 100 * 300 / 100);
        }
      }
      // draw the particle set four times with shifted offsets
      int band = 0;
      // Each pass shifts all flakes 60 pixels right and 75 down and wraps them, so 60 particles
      // show as 240 flakes.
      while (band < 4)
      {
        int shiftY = band * 75;
        int shiftX = band * 60;
        
        int p = 0;
        while (p < particleCount)
        {
          graphics.setColor(particles[p][3]);
          px = particles[p][0] + shiftX;
          // Jitter can push x below 0; adding 240 once brings it back before the remainder below.
          if (px < 0) {
            px += 240;
          }
          py = particles[p][1] + shiftY;
          
          px %= 240;
          py %= 300;
          graphics.fillRect(px, py, particles[p][2], particles[p][2]);
          p++;
        }
        band++;
      }
      // Snow replaces the tiled image entirely, so the layers are not drawn on this path.
      return;
    }
    if (background == null) {
      return;
    }
    int tileSize = 32;
    if (snowing) {
      tileSize = 45;
    }
    layer = 0;
    while (layer < 2)
    {
      if (layer == 0) {
        offsetX = MathUtil.toInt(layerOneX);
      } else {
        offsetX = MathUtil.toInt(layerTwoX);
      }
      int offsetY = 0;
      if (layer == 0) {
        offsetY = MathUtil.toInt(layerOneY);
      } else {
        offsetY = MathUtil.toInt(layerTwoY);
      }
      // Shifts every layer's tiles 25 pixels further down.
      offsetY += 25;
      int col;
      int row;
      // tiles are split into up to four clipped pieces to wrap the scroll offset
      if (offsetX == 0)
      {
        if (offsetY == 0)
        {
          col = 0;
          while (col < 8)
          {
            row = 0;
            while (row < 9)
            {
              graphics.setClip(0, 0, 240, 300);
              // Anchor 20 is Graphics.TOP | Graphics.LEFT, so positions name the tile's top-left
              // corner.
              graphics.drawImage(background, col * tileSize, row * tileSize, 20);
              
              row++;
            }
            col++;
          }
        }
        else
        {
          col = 0;
          while (col < 8)
          {
            row = 0;
            while (row < 9)
            {
              graphics.setClip(col * tileSize + 0, row * tileSize + offsetY, tileSize, tileSize - offsetY);
              graphics.drawImage(background, col * tileSize + 0, row * tileSize + offsetY, 20);
              graphics.setClip(col * tileSize + 0, row * tileSize + 0, tileSize, offsetY);
              graphics.drawImage(background, col * tileSize + 0, row * tileSize + offsetY - tileSize, 20);
              
              row++;
            }
            col++;
          }
        }
      }
      else if (offsetY == 0)
      {
        col = 0;
        while (col < 8)
        {
          row = 0;
          while (row < 9)
          {
            graphics.setClip(col * tileSize + offsetX, row * tileSize + 0, tileSize - offsetX, tileSize);
            graphics.drawImage(background, col * tileSize + offsetX, row * tileSize + 0, 20);
            graphics.setClip(col * tileSize + 0, row * tileSize + 0, offsetX, tileSize);
            graphics.drawImage(background, col * tileSize + offsetX - tileSize, row * tileSize + 0, 20);
            
            row++;
          }
          col++;
        }
      }
      else
      {
        col = 0;
        while (col < 8)
        {
          row = 0;
          while (row < 9)
          {
            graphics.setClip(col * tileSize + offsetX, row * tileSize + offsetY, tileSize - offsetX, tileSize - offsetY);
            graphics.drawImage(background, col * tileSize + offsetX, row * tileSize + offsetY, 20);
            graphics.setClip(col * tileSize + 0, row * tileSize + offsetY, offsetX, tileSize - offsetY);
            graphics.drawImage(background, col * tileSize + offsetX - tileSize, row * tileSize + offsetY, 20);
            graphics.setClip(col * tileSize + offsetX, row * tileSize + 0, tileSize - offsetX, offsetY);
            graphics.drawImage(background, col * tileSize + offsetX, row * tileSize + offsetY - tileSize, 20);
            graphics.setClip(col * tileSize + 0, row * tileSize + 0, offsetX, offsetY);
            graphics.drawImage(background, col * tileSize + offsetX - tileSize, row * tileSize + offsetY - tileSize, 20);
            
            row++;
          }
          col++;
        }
      }
      if (snowing) {
        break;
      }
      layer++;
    }
    background = savedImage;
    // Resets the clip to the whole area so later drawing is not cut to the last tile piece.
    graphics.setClip(0, 0, 240, 300);
  }
}
