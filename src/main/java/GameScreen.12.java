import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Static drawing helpers for panels, arrows and the bottom text and soft key bar of a 240-px wide
 * screen. Each method that changes the color or clip puts it back before returning.
 */
public final class GameScreen extends GameCanvas implements Runnable {
  public static String[] strings;
  public static byte[] flags;
  public static int[] stateInts;
  public static String headerText;
  public static Timer dialogFont;
  public static int cursorX;
  public static int leftAction;
  public static int leftKeyIndex;
  public static int lineHeight;
  public static int commandTarget;
  public static TimerPool timer;
  public static Canvas canvas = null;
  public static String[] labels2;
  public static SpriteSheet smallFont;
  public static int level;

  public static final void drawBevelBar(Graphics graphics, int centerX, int top, int width, int height, int fillColor) {
    int borderColor = 16777215;
    int color = fillColor;
    int savedColor = graphics.getColor();
    int padX = 0;
    int padY = 0;
    // Rows 0..4 and the last five get indents 5,3,2,1,1, rounding the left corners. The right edge
    // moves one pixel left per row, so the bar slants; width >> 1 floors, so a width of 41 spans
    // 20 px each side of centerX.
    for (int row = 0; row < height; row++) {
      int indent = 0;
      if (row == 0 || row == height - 1) {
        indent = 5;
      } else if (row == 1 || row == height - 2) {
        indent = 3;
      } else if (row == 2 || row == height - 3) {
        indent = 2;
      } else if (row == 3 || row == height - 4) {
        indent = 1;
      } else if (row == 4 || row == height - 5) {
        indent = 1;
      } 
      if (row == 0) {
        graphics.setColor(borderColor);
        graphics.drawLine(centerX - (width >> 1) + indent - 2, top, centerX + (width >> 1), top);
      } else if (row == height - 1) {
        graphics.setColor(borderColor);
        graphics.drawLine(centerX - (width >> 1) + indent - 2, top + row, centerX + (width >> 1) - row + 2, top + row);
      } else {
        graphics.setColor(color);
        graphics.drawLine(centerX - (width >> 1) + indent, top + row, centerX - (width >> 1) + indent + 1, top + row);
        graphics.drawLine(centerX - (width >> 1) + indent + 2, top + row, centerX - row + (width >> 1), top + row);
        // Border pixels are drawn after the fill so they overwrite the fill pixel at the indent
        // column.
        graphics.setColor(borderColor);
        graphics.drawLine(centerX + (width >> 1) + 2 - row, top + row, centerX + (width >> 1) - row, top + row);
        graphics.drawLine(centerX - (width >> 1) + indent - 1, top + row, centerX - (width >> 1) + indent, top + row);
      } 
    } 
    graphics.setColor(savedColor);
  }
  
  public static final void drawBevelPanel(Graphics graphics, int centerX, int top, int width, int height, boolean highlighted) {
    int borderColor = 16777215;
    int fillColor = highlighted ? 4288511 : 1648492;
    int savedColor = graphics.getColor();
    int padX = 0;
    int padY = 0;
    for (int row = 0; row < height; row++) {
      int indent = 0;
      if (row == 0 || row == height - 1) {
        indent = 5;
      } else if (row == 1 || row == height - 2) {
        indent = 3;
      } else if (row == 2 || row == height - 3) {
        indent = 2;
      } else if (row == 3 || row == height - 4) {
        indent = 1;
      } else if (row == 4 || row == height - 5) {
        indent = 1;
      } 
      if (row == 0) {
        graphics.setColor(borderColor);
        graphics.drawLine(centerX - (width >> 1) + indent - 2, top, centerX + (width >> 1), top);
      } else if (row == height - 1) {
        graphics.setColor(borderColor);
        graphics.drawLine(centerX - (width >> 1) + indent - 2, top + row, centerX + (width >> 1) - row + 2, top + row);
      } else {
        graphics.setColor(fillColor);
        graphics.drawLine(centerX - (width >> 1) + indent, top + row, centerX - (width >> 1) + indent + 1, top + row);
        graphics.drawLine(centerX - (width >> 1) + indent + 2, top + row, centerX - row + (width >> 1), top + row);
        graphics.setColor(borderColor);
        graphics.drawLine(centerX + (width >> 1) + 2 - row, top + row, centerX + (width >> 1) - row, top + row);
        graphics.drawLine(centerX - (width >> 1) + indent - 1, top + row, centerX - (width >> 1) + indent, top + row);
      } 
    } 
    graphics.setColor(savedColor);
  }
  
  public static final void drawRaisedPanel(Graphics graphics, int x, int y, int width, int height, boolean highlighted) {
    int borderColor = 16777215;
    int fillColor = highlighted ? 4288511 : 1648492;
    // A highlighted panel is drawn 25 px further right as well as in the lighter fill.
    if (highlighted)
      x += 25; 
    int savedColor = graphics.getColor();
    int padX = 0;
    int padY = 0;
    int rows = height + padY;
    int span = width + padX;
    int left = x - padX;
    int top = y - padY;
    for (int row = 0; row < rows; row++) {
      int indent = 0;
      if (row == 0 || row == rows - 1) {
        indent = 5;
      } else if (row == 1 || row == rows - 2) {
        indent = 3;
      } else if (row == 2 || row == rows - 3) {
        indent = 2;
      } else if (row == 3 || row == rows - 4) {
        indent = 1;
      } else if (row == 4 || row == rows - 5) {
        indent = 1;
      } 
      // The right edge slants by row >> 1, half the rate of drawBevelBar: on row 10 it is 5 px
      // left of left + span.
      if (row == 0) {
        graphics.setColor(borderColor);
        graphics.drawLine(left + indent - 2, top, left + span, top);
      } else if (row == rows - 1) {
        graphics.setColor(borderColor);
        graphics.drawLine(left + indent - 2, top + row, left + span - (row >> 1) + 1, top + row);
      } else {
        graphics.setColor(fillColor);
        graphics.drawLine(left + indent, top + row, left + indent + 1, top + row);
        graphics.drawLine(left + indent + 2, top + row, left - (row >> 1) + span, top + row);
        graphics.setColor(borderColor);
        graphics.drawLine(left + span + 1 - (row >> 1), top + row, left + span - (row >> 1), top + row);
        graphics.drawLine(left + indent - 1, top + row, left + indent, top + row);
      } 
    } 
    graphics.setColor(savedColor);
  }
  
  public static final void drawBlinkingFrame(Graphics graphics, int x, int y, int width, int height, boolean blink, int fillColor) {
    int borderColor = 16777215;
    int color = fillColor;
    // flags[0] takes precedence over the stateInts check; flags, stateInts and timer must be set
    // before this is called.
    if (flags[0] == 26) {
      borderColor = 2121322;
    } else if (commandTarget != 3 && (stateInts[0] == 17 || stateInts[0] == 18)) {
      color = 1052734;
      borderColor = 0;
    } 
    int savedColor = graphics.getColor();
    int inset = 0;
    // With blink set, the frame shrinks by one pixel per side for 6 of every 10 frames (counts
    // 0..5), giving the pulse.
    if (timer.getFrameCount() % 10 <= 5 && blink)
      inset = 1; 
    graphics.setColor(borderColor);
    graphics.drawRect(x + 1 + inset, y + inset - 2, width - (inset << 1), height - (inset << 1) + 1);
    graphics.drawLine(x + inset, y + inset - 1, x + inset, y + height - inset - 2);
    graphics.drawLine(x + width + 2 - inset, y + inset - 1, x + width + 2 - inset, y + height - inset - 2);
    graphics.setColor(color);
    graphics.fillRect(x + 2 + inset, y + inset - 1, width - 1 - (inset << 1), height - 1 - (inset << 1) + 1);
    graphics.setColor(savedColor);
  }
  
  public static final void drawScrollingText(Graphics graphics) {
    if (headerText == null || headerText.equals(""))
      return; 
    int borderColor = 16777215;
    int barColor = 2568873;
    // One pixel above and below the text line. With lineHeight 12 the bar is 14 px, filling
    // 288..301, with border lines at 287 and 302.
    int barHeight = lineHeight + 2;
    int padX = 0;
    int padY = 0;
    int left = 0;
    int right = 240;
    int savedPalette = smallFont.getPaletteIndex();
    int savedColor = graphics.getColor();
    int clipX = graphics.getClipX();
    int clipY = graphics.getClipY();
    int clipWidth = graphics.getClipWidth();
    int clipHeight = graphics.getClipHeight();
    smallFont.setPaletteIndex(0);
    graphics.setColor(borderColor);
    graphics.drawLine(0, 287, 240, 287);
    graphics.drawLine(0, 287 + barHeight + 1, 240, 287 + barHeight + 1);
    graphics.setColor(barColor);
    graphics.fillRect(0, 288, 240, barHeight);
    if (leftKeyIndex >= 0)
      left = 65; 
    if (leftAction >= 0)
      right = 175; 
    // The text only advances while dialogFont reports finished, so the scroll pauses rather than
    // skips while that timer runs.
    if (dialogFont.isFinished())
      cursorX--; 
    // once the text has scrolled out on the left, restart it from the right edge
    if (left + cursorX + smallFont.measureWidth(headerText) < left)
      cursorX = right - left; 
    // The clip is narrowed to the text window and restored afterwards from the four saved values;
    // drawing before the restore would be cut to this strip.
    graphics.setClip(left, 287, right - left, barHeight);
    smallFont.drawText(graphics, headerText, left + cursorX, 287 + (barHeight >> 1) + 1, 6);
    graphics.setColor(savedColor);
    smallFont.setPaletteIndex(savedPalette);
    graphics.setClip(clipX, clipY, clipWidth, clipHeight);
  }
  
  public static final void drawSoftKeyLabels(Graphics graphics) {
    int borderColor = 16777215;
    int shadowColor = 0;
    int fillColor = 16711697;
    int padLeft = 0;
    int padTop = 0;
    int padRight = 0;
    int padBottom = 0;
    int savedPalette = smallFont.getPaletteIndex();
    int savedColor = graphics.getColor();
    // A negative index hides the label; a non-negative one must be a valid index into strings.
    if (leftKeyIndex >= 0) {
      // Each shape is drawn three times, white, black, then fill, each one pixel smaller, leaving
      // a white and a black outline.
      graphics.setColor(borderColor);
      graphics.fillTriangle(50, 285 + 15, 50 + 15, 285 + 15, 50, 285);
      graphics.fillRect(0, 285, 50, 15);
      graphics.setColor(0);
      graphics.fillTriangle(50, 285 + 15, 50 + 14, 285 + 15, 50, 285 + 1);
      graphics.fillRect(0, 285 + 1, 50, 15 - 1);
      graphics.setColor(fillColor);
      graphics.fillTriangle(50, 285 + 15, 50 + 13, 285 + 15, 50, 285 + 2);
      graphics.fillRect(0, 285 + 2, 50, 15 - 2);
      smallFont.setPaletteIndex(0);
      // 25 is the middle of the 50-px box; the right label uses 215, the middle of 190..240.
      smallFont.drawText(graphics, strings[leftKeyIndex], 25, 293, 3);
    } 
    if (leftAction >= 0) {
      graphics.setColor(borderColor);
      graphics.fillTriangle(190, 285 + 15, 190 - 15, 285 + 15, 190, 285);
      graphics.fillRect(190, 285, 50, 15);
      graphics.setColor(0);
      graphics.fillTriangle(190, 285 + 15, 190 - 14, 285 + 15, 190, 285 + 1);
      graphics.fillRect(190, 285 + 1, 50, 15 - 1);
      graphics.setColor(fillColor);
      graphics.fillTriangle(190, 285 + 15, 190 - 13, 285 + 15, 190, 285 + 2);
      graphics.fillRect(190, 285 + 2, 50, 15 - 2);
      smallFont.setPaletteIndex(0);
      smallFont.drawText(graphics, strings[leftAction], 215, 285 + (15 >> 1) + 1, 3);
    } 
    graphics.setColor(savedColor);
    smallFont.setPaletteIndex(savedPalette);
  }
  
  public static final void drawArrow(Graphics graphics, int tipX, int tipY, int direction, int size, boolean animate, int fillColor) {
    int outlineColor = 0;
    int padX = 0;
    int savedColor = graphics.getColor();
    // Directions 1, 2, 4 and 8 point up, right, down and left. The level offset moves the arrow
    // away from where it points; any other direction draws nothing.
    if (animate)
      switch (direction) {
        case 1:
          tipY += level;
          break;
        case 2:
          tipX += level;
          break;
        case 4:
          tipY -= level;
          break;
        case 8:
          tipX -= level;
          break;
      }  
    graphics.setColor(0);
    for (int row = 0; row < size; row++) {
      switch (direction) {
        case 1:
          graphics.drawLine(tipX - row, tipY + row, tipX + row, tipY + row);
          break;
        case 2:
          graphics.drawLine(tipX - row, tipY - row, tipX - row, tipY + row);
          break;
        case 4:
          graphics.drawLine(tipX - row, tipY - row, tipX + row, tipY - row);
          break;
        case 8:
          graphics.drawLine(tipX + row, tipY - row, tipX + row, tipY + row);
          break;
      } 
    } 
    // The inner triangle starts 2 px behind the tip and is 3 rows shorter, so the black pass shows
    // as an outline. With size 3 or less only the black triangle appears.
    switch (direction) {
      case 1:
        tipY += 2;
        size -= 3;
        break;
      case 2:
        tipX -= 2;
        size -= 3;
        break;
      case 4:
        tipY -= 2;
        size -= 3;
        break;
      case 8:
        tipX += 2;
        size -= 3;
        break;
    } 
    graphics.setColor(fillColor);
    for (int row = 0; row < size; row++) {
      switch (direction) {
        case 1:
          graphics.drawLine(tipX - row, tipY + row, tipX + row, tipY + row);
          break;
        case 2:
          graphics.drawLine(tipX - row, tipY - row, tipX - row, tipY + row);
          break;
        case 4:
          graphics.drawLine(tipX - row, tipY - row, tipX + row, tipY - row);
          break;
        case 8:
          graphics.drawLine(tipX + row, tipY - row, tipX + row, tipY + row);
          break;
      } 
    } 
    graphics.setColor(savedColor);
  }
  
  public static final void drawSelectedArrow(Graphics graphics, int tipX, int tipY, int direction, int size, boolean selected) {
    int outlineColor = 0;
    int selectedColor = 16711680;
    int normalColor = 1262415;
    int padX = 0;
    int savedColor = graphics.getColor();
    // Only a selected arrow is offset by level and drawn in the red fill.
    if (selected)
      switch (direction) {
        case 1:
          tipY += level;
          break;
        case 2:
          tipX += level;
          break;
        case 4:
          tipY -= level;
          break;
        case 8:
          tipX -= level;
          break;
      }  
    graphics.setColor(0);
    for (int row = 0; row < size; row++) {
      switch (direction) {
        case 1:
          graphics.drawLine(tipX - row, tipY + row, tipX + row, tipY + row);
          break;
        case 2:
          graphics.drawLine(tipX - row, tipY - row, tipX - row, tipY + row);
          break;
        case 4:
          graphics.drawLine(tipX - row, tipY - row, tipX + row, tipY - row);
          break;
        case 8:
          graphics.drawLine(tipX + row, tipY - row, tipX + row, tipY + row);
          break;
      } 
    } 
    switch (direction) {
      case 1:
        tipY += 2;
        size -= 3;
        break;
      case 2:
        tipX -= 2;
        size -= 3;
        break;
      case 4:
        tipY -= 2;
        size -= 3;
        break;
      case 8:
        tipX += 2;
        size -= 3;
        break;
    } 
    if (selected) {
      graphics.setColor(selectedColor);
    } else {
      graphics.setColor(normalColor);
    } 
    for (int row = 0; row < size; row++) {
      switch (direction) {
        case 1:
          graphics.drawLine(tipX - row, tipY + row, tipX + row, tipY + row);
          break;
        case 2:
          graphics.drawLine(tipX - row, tipY - row, tipX - row, tipY + row);
          break;
        case 4:
          graphics.drawLine(tipX - row, tipY - row, tipX + row, tipY - row);
          break;
        case 8:
          graphics.drawLine(tipX + row, tipY - row, tipX + row, tipY + row);
          break;
      } 
    } 
    graphics.setColor(savedColor);
  }
  
  /**
   * Direction is a bit set: 1 up, 2 right, 4 down, 8 left. 3, 6, 9 and 12 combine two bits and
   * draw a corner triangle; other values draw nothing. This uses the caller's current color and
   * leaves it unchanged.
   */
  public static final void drawArrowHead(Graphics graphics, int x, int y, int direction) {
    switch (direction) {
      // The base point is moved 4 px so the 5-row head ends at the given point on the side it
      // points to.
      case 1:
        y -= 4;
        graphics.drawLine(x, y, x, y - 0);
        graphics.drawLine(x - 1, y + 1, x + 1, y + 1);
        graphics.drawLine(x - 2, y + 2, x + 2, y + 2);
        graphics.drawLine(x - 3, y + 3, x + 3, y + 3);
        graphics.drawLine(x - 4, y + 4, x + 4, y + 4);
        break;
      case 2:
        x += 4;
        graphics.drawLine(x - 0, y, x - 0, y);
        graphics.drawLine(x - 1, y - 1, x - 1, y + 1);
        graphics.drawLine(x - 2, y - 2, x - 2, y + 2);
        graphics.drawLine(x - 3, y - 3, x - 3, y + 3);
        graphics.drawLine(x - 4, y - 4, x - 4, y + 4);
        break;
      // Each row runs from the horizontal edge to the vertical one, building a right triangle of 6
      // rows in that corner.
      case 3:
        y -= 4;
        x += 4;
        graphics.drawLine(x - 0, y, x - 0, y + 0);
        graphics.drawLine(x - 1, y, x - 0, y + 1);
        graphics.drawLine(x - 2, y, x - 0, y + 2);
        graphics.drawLine(x - 3, y, x - 0, y + 3);
        graphics.drawLine(x - 4, y, x - 0, y + 4);
        graphics.drawLine(x - 5, y, x - 0, y + 5);
        break;
      case 4:
        y += 4;
        graphics.drawLine(x, y - 0, x, y - 0);
        graphics.drawLine(x - 1, y - 1, x + 1, y - 1);
        graphics.drawLine(x - 2, y - 2, x + 2, y - 2);
        graphics.drawLine(x - 3, y - 3, x + 3, y - 3);
        graphics.drawLine(x - 4, y - 4, x + 4, y - 4);
        break;
      case 6:
        y += 4;
        x += 4;
        graphics.drawLine(x - 0, y - 0, x - 0, y - 0);
        graphics.drawLine(x - 1, y - 0, x - 0, y - 1);
        graphics.drawLine(x - 2, y - 0, x - 0, y - 2);
        graphics.drawLine(x - 3, y - 0, x - 0, y - 3);
        graphics.drawLine(x - 4, y - 0, x - 0, y - 4);
        graphics.drawLine(x - 5, y - 0, x - 0, y - 5);
        break;
      case 8:
        x -= 4;
        graphics.drawLine(x, y - 0, x, y - 0);
        graphics.drawLine(x + 1, y - 1, x + 1, y + 1);
        graphics.drawLine(x + 2, y - 2, x + 2, y + 2);
        graphics.drawLine(x + 3, y - 3, x + 3, y + 3);
        graphics.drawLine(x + 4, y - 4, x + 4, y + 4);
        break;
      case 9:
        y -= 4;
        x -= 4;
        graphics.drawLine(x + 0, y + 0, x + 0, y + 0);
        graphics.drawLine(x + 1, y + 0, x + 0, y + 1);
        graphics.drawLine(x + 2, y + 0, x + 0, y + 2);
        graphics.drawLine(x + 3, y + 0, x + 0, y + 3);
        graphics.drawLine(x + 4, y + 0, x + 0, y + 4);
        graphics.drawLine(x + 5, y + 0, x + 0, y + 5);
        break;
      case 12:
        y += 4;
        x -= 4;
        graphics.drawLine(x + 0, y + 0, x + 0, y + 0);
        graphics.drawLine(x + 1, y + 0, x + 0, y - 1);
        graphics.drawLine(x + 2, y + 0, x + 0, y - 2);
        graphics.drawLine(x + 3, y + 0, x + 0, y - 3);
        graphics.drawLine(x + 4, y + 0, x + 0, y - 4);
        graphics.drawLine(x + 5, y + 0, x + 0, y - 5);
        break;
    } 
  }
  
  /**
   * Uses the same direction bits as drawArrowHead and draws a bar two pixels thick, offset 3 px,
   * in the current color.
   */
  public static final void drawArrowShaft(Graphics graphics, int x, int y, int direction) {
    switch (direction) {
      case 1:
        y -= 3;
        graphics.drawLine(x - 3, y + 2, x + 3, y + 2);
        graphics.drawLine(x - 3, y + 3, x + 3, y + 3);
        break;
      case 2:
        x += 3;
        graphics.drawLine(x - 2, y - 3, x - 2, y + 3);
        graphics.drawLine(x - 3, y - 3, x - 3, y + 3);
        break;
      case 3:
        y -= 3;
        x += 3;
        graphics.drawLine(x - 3, y + 0, x - 0, y + 3);
        graphics.drawLine(x - 4, y + 0, x - 0, y + 4);
        break;
      case 4:
        y += 3;
        graphics.drawLine(x - 3, y - 2, x + 3, y - 2);
        graphics.drawLine(x - 3, y - 3, x + 3, y - 3);
        break;
      case 6:
        y += 3;
        x += 3;
        graphics.drawLine(x - 3, y - 0, x - 0, y - 3);
        graphics.drawLine(x - 4, y - 0, x - 0, y - 4);
        break;
      case 8:
        x -= 3;
        graphics.drawLine(x + 2, y - 3, x + 2, y + 3);
        graphics.drawLine(x + 3, y - 3, x + 3, y + 3);
        break;
      case 9:
        y -= 3;
        x -= 3;
        graphics.drawLine(x + 3, y + 0, x + 0, y + 3);
        graphics.drawLine(x + 4, y + 0, x + 0, y + 4);
        break;
      case 12:
        y += 3;
        x -= 3;
        graphics.drawLine(x + 3, y + 0, x + 0, y - 3);
        graphics.drawLine(x + 4, y + 0, x + 0, y - 4);
        break;
    } 
  }
}
