import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Canvas for the game screens; every field is static, so all drawing and state are shared through
 * the class rather than through an instance.
 */
public final class GameScreen
  extends GameCanvas
  implements Runnable
{
  public static Canvas canvas;
  public static String[] strings;
  public static String[] labels;
  public static GameSprite[] sprites;
  public static byte[] flags;
  public static int[] stateInts;
  public static long[] timers;
  public static String[] labels2;
  public static byte[][] blocks;
  public static GameSprite smallFont;
  public static GameSprite boldFont;
  public static GameSprite bigFont;
  public static Image backgroundImage;
  public static GameSprite backdrop;
  public static Image logoImage;
  public static Image iconImage;
  public static Image panelImage;
  public static Image arrowImage;
  public static Image highlightBgImage;
  public static Image barImage;
  public static Image bannerImage;
  public static Image centerBadge;
  public static Team[] teams;
  public static Ball ball;
  public static int selectedIndex;
  public static int awaySlot;
  public static String titleText;
  public static String footer;
  public static boolean blinkToggle;
  public static int endMode;
  public static int choice;
  public static boolean drawn;
  public static Camera camera;
  public static Background background;
  public static String[] cellTexts;
  public static short[] columnWidths;
  public static byte[] cellFlags;
  public static int columnCount;
  public static int tableWidth;
  public static int tableX;
  public static int tableY;
  public static FieldOverlay camera2;
  public static Graphics graphics;
  public static int lineHeight2;
  public static int extraOffset;
  public static int animCurrent;
  public static int animIndex;
  public static int animTimer2;
  public static boolean animDone;
  public static GameTimer timer;
  
  static
  {
    canvas = null;
    teams = null;
    ball = null;
    blinkToggle = false;
    endMode = 0;
    // A choice of -1 makes state 24 show strings[229] until 0 or 1 is chosen.
    choice = -1;
    drawn = false;
  }
  
  
  // Draws the screen that belongs to the current state in stateInts[0].
  static final void drawState()
  {
    // States with no case, and the empty cases below, leave the frame untouched; nothing here
    // clears the screen first.
    switch (stateInts[0]) {
    case 10: 
	      // Drawing state 10 drops these images and sprites[7] and sprites[8], so state 0 needs
	      // them loaded again before it draws, or it fails on null.
	      bannerImage = null;
	      centerBadge = null;
	      sprites[8] = null;
	      sprites[7] = null;
	      backgroundImage = null;
	      
	      // Moves the origin to the centre of the 240x300 area so players and sprites draw
	      // relative to it; the matching translate(-120, -150) must run before any panel or table,
	      // which use screen coordinates.
	      graphics.translate(120, 150);
	      teams[0].players[0].paint(graphics);
	      teams[0].players[1].paint(graphics);
	      teams[0].players[2].paint(graphics);
	      teams[1].players[0].paint(graphics);
	      teams[1].players[1].paint(graphics);
	      teams[1].players[2].paint(graphics);
  
	      sprites[6].drawCellAt(graphics, 3, 0, 0, 0, camera.screenX, camera.screenY);
	      sprites[0].advanceTime(0, timer.getPulse1000());
	      sprites[0].drawFrame(graphics, 0, 0, -75, 0, 0, 0);
	      graphics.translate(-120, -150);
	      drawTitledPanel(graphics, strings[1], "");
	      drawGridWithHeader(graphics, tableX, tableY, tableWidth, columnCount, 2, 5, false, false, true, cellTexts, columnWidths, cellFlags);
      break;
    case 33: 
      paintScrollDelta(graphics);
      break;
    case 40: 
      break;
    case 36: 
      if ((!animDone) && (animCurrent != animIndex))
      {
        // Steps one frame and wraps at 140, so 139 becomes 0; it stops once it reaches animIndex
        // or animDone is set.
        animCurrent = (++animCurrent % 140);
      }
      try
      {
        // Holds the painting thread for animTimer2 milliseconds on every draw of this state;
        // interruption, and the IllegalArgumentException from a negative delay, are ignored.
        Thread.sleep(animTimer2);
      }
      catch (Exception localException) {}
      bigFont.drawText(graphics, "REPLAY", 120, 100, 17);
      break;
    case 31: 
      paintScrollDelta(graphics);
      break;
    case 29: 
      graphics.setClip(0, 0, 240, 300);
      bigFont.setPaletteIndex(0);
      // With an empty second label the first is centred; otherwise the first is raised by
      // extraOffset and the second drawn two line heights below centre.
      if (labels2[1].equals("")) {
        bigFont.drawText(graphics, labels2[0].toUpperCase(), 120, 150, 1);
      } else {
        bigFont.drawText(graphics, labels2[0].toUpperCase(), 120, 150 - extraOffset, 1);
        boldFont.drawText(graphics, labels2[1].toUpperCase(), 120, 150 + lineHeight2 * 2, 1);
      }
      // States 29 and 41 set flags[14] to 1; states 42 and 23 set it back to 0.
      flags[14] = 1;
      break;
    case 18: 
      drawPlayScreen(graphics);
      break;
    case 17: 
      drawPlayBoard(graphics);
      break;
    case 3: 
    case 4: 
    case 5: 
    case 6: 
    case 7: 
    case 8: 
    case 32: 
    case 37: 
    case 38: 
    case 39: 
      break;
    case 14: 
      graphics.translate(120, 150);
      teams[0].players[0].paint(graphics);
      teams[0].players[1].paint(graphics);
      teams[0].players[2].paint(graphics);
      teams[1].players[0].paint(graphics);
      teams[1].players[1].paint(graphics);
      teams[1].players[2].paint(graphics);
      sprites[6].drawCellAt(graphics, 3, 0, 0, 0, camera.screenX, camera.screenY);
      // flags[8] picks sequence 0 or 4 for sprites[0] and shows its frame without advancing time.
      if (flags[8] == 0) {
        sprites[0].setSequence(0, 0, 0, false);
      } else {
        sprites[0].setSequence(0, 0, 4, false);
      }
      sprites[0].drawFrame(graphics, 0, 0, -75, 0, 0, 0);
      graphics.translate(-120, -150);
      drawTitledPanel(graphics, strings[1], "");
      drawGridWithHeader(graphics, tableX, tableY, tableWidth, columnCount, 4, 5, false, false, true, cellTexts, columnWidths, cellFlags);
      
      break;
    case 13: 
      graphics.translate(120, 150);
      teams[0].players[0].paint(graphics);
      teams[0].players[1].paint(graphics);
      teams[0].players[2].paint(graphics);
      teams[1].players[0].paint(graphics);
      teams[1].players[1].paint(graphics);
      teams[1].players[2].paint(graphics);
      sprites[6].drawCellAt(graphics, 3, 0, 0, 0, camera.screenX, camera.screenY);
      if (flags[8] == 0)
      {
        sprites[0].setSequence(0, 0, 0, false);
        sprites[0].drawFrame(graphics, 0, 0, -75, 0, 0, 0);
      }
      else
      {
        sprites[0].setSequence(0, 0, 4, false);
        sprites[0].drawFrame(graphics, 0, 0, -75, 0, 0, 0);
      }
      graphics.translate(-120, -150);
      drawTitledPanel(graphics, strings[1], "");
      drawGridWithHeader(graphics, tableX, tableY, tableWidth, columnCount, 2, 5, false, false, true, cellTexts, columnWidths, cellFlags);
      
      break;
    case 12: 
      graphics.translate(120, 150);
      teams[0].players[0].paint(graphics);
      teams[0].players[1].paint(graphics);
      teams[0].players[2].paint(graphics);
      teams[1].players[0].paint(graphics);
      teams[1].players[1].paint(graphics);
      teams[1].players[2].paint(graphics);
      sprites[6].drawCellAt(graphics, 3, 0, 0, 0, camera.screenX, camera.screenY);
      if (flags[8] == 0)
      {
        sprites[0].setSequence(0, 0, 0, false);
        sprites[0].drawFrame(graphics, 0, 0, -75, 0, 0, 0);
      }
      else
      {
        sprites[0].setSequence(0, 0, 4, false);
        sprites[0].drawFrame(graphics, 0, 0, -75, 0, 0, 0);
      }
      graphics.translate(-120, -150);
      drawTitledPanel(graphics, strings[1], "");
      drawGridWithHeader(graphics, tableX, tableY, tableWidth, columnCount, 2, 5, false, false, true, cellTexts, columnWidths, cellFlags);
      
      break;
    case 11: 
      graphics.translate(120, 150);
      teams[0].players[0].paint(graphics);
      teams[0].players[1].paint(graphics);
      teams[0].players[2].paint(graphics);
      teams[1].players[0].paint(graphics);
      teams[1].players[1].paint(graphics);
      teams[1].players[2].paint(graphics);
      sprites[6].advanceTime(0, timer.getPulse1000());
      sprites[6].drawFrame(graphics, 0, 0, 0, 0, 0, 0);
      // While blinkToggle is false sprites[0] animates; once true it freezes on the frame chosen
      // by flags[8] and a message is shown.
      if (!blinkToggle)
      {
        sprites[0].advanceTime(0, timer.getPulse1000());
        sprites[0].drawFrame(graphics, 0, 0, -75, 0, 0, 0);
      }
      else if (flags[8] == 0)
      {
        sprites[0].setSequence(0, 0, 0, false);
        sprites[0].drawFrame(graphics, 0, 0, -75, 0, 0, 0);
      }
      else
      {
        sprites[0].setSequence(0, 0, 4, false);
        sprites[0].drawFrame(graphics, 0, 0, -75, 0, 0, 0);
      }
      graphics.translate(-120, -150);
      if (blinkToggle) {
        // strings[17] is shown when flags[7] equals flags[8], strings[18] otherwise.
        if (flags[7] == flags[8]) {
          bigFont.drawText(graphics, strings[17], 120, 150, 3);
        } else {
          bigFont.drawText(graphics, strings[18], 120, 150, 3);
        }
      }
      drawTitledPanel(graphics, strings[1], "");
      break;
    case 0: 
      graphics.translate(120, 150);
      
      // Screen offset of the field corner at (-960, -2160) after the camera; every field sprite
      // below is placed from it.
      int offsetX = Utils.toScreen(-960, true) - camera.screenX;
      int offsetY = Utils.toScreen(-2160, false) - camera.screenY;
      // Above 4 the sprites[8] frames are drawn; below 4 the loading screen is drawn; at exactly 4
      // neither appears.
      if (flags[18] > 4)
      {
        sprites[8].advanceTime(0, timer.getPulse1000());
        sprites[8].drawFrame(graphics, 0, offsetX + 100, offsetY + 10, 0, 0, 0);
        sprites[8].drawFrame(graphics, 0, offsetX + 130, offsetY + 30, 0, 0, 0);
        sprites[8].drawFrame(graphics, 0, offsetX + 160, offsetY + 50, 0, 0, 0);
      }
      for (int playerIndex = 0; playerIndex < teams[0].players.length; playerIndex++)
      {
        // A player past either lower bound is reset instead of painted, so it is missing from this
        // frame.
        if ((teams[0].players[playerIndex].anchorX < -960) || (teams[0].players[playerIndex].anchorY < -2160)) {
          teams[0].players[playerIndex].reset();
        } else {
          teams[0].players[playerIndex].paint(graphics);
        }
      }
      // Three palettes per line depth, one per stance: a depth of 188 with stance 2 gives index 5;
      // a depth below 187 gives a negative index.
      sprites[7].setPaletteIndex((teams[0].getLineDepth() - 187) * 3 + teams[0].getStance());
      sprites[7].drawCellAt(graphics, 0, offsetX, offsetY, 0, 0, 0);
      if (flags[18] > 4)
      {
        sprites[8].drawFrame(graphics, 0, offsetX + 15, offsetY + 146, 0, 0, 0);
        sprites[8].drawFrame(graphics, 0, offsetX + 30, offsetY + 176, 0, 0, 0);
        sprites[8].drawFrame(graphics, 0, offsetX + 45, offsetY + 206, 0, 0, 0);
      }
      if (camera2 != null)
      {
        // camera2 may be null; when present it is drawn 300 pixels above the field corner.
        camera2.draw(graphics, offsetX, offsetY - 300);
      }
      graphics.translate(-120, -150);
      // Painted after the origin is restored, so the background is placed in screen coordinates
      // and over the field.
      background.paint(graphics);
      if (flags[18] < 4) {
        drawLoadingScreen(graphics, false);
      }
      smallFont.drawText(graphics, strings[243], 120, 288, 3);
      // Only state 0 sets drawn.
      drawn = true;
      break;
    case 41: 
      // Only end modes 0 and 2 draw anything, but flags[14] is still set to 1 for every mode.
      switch (endMode)
      {
      case 0: 
        graphics.setClip(0, 0, 240, 300);
        bigFont.setPaletteIndex(0);
        bigFont.drawText(graphics, "END OF GAME", 120, 150 - extraOffset, 1);
        smallFont.drawText(graphics, strings[243], 120, 288, 3);
        break;
      case 2: 
        graphics.setClip(0, 0, 240, 300);
        
        int left = 0;
        int top = 0;
        int width = 0;
        int height = 0;
        int offset = 0;
        
        drawTintedRect(graphics, 15, 75, 210, 160, 170, 16777215);
        drawTintedRect(graphics, 25, 85, 190, 140, 136, 0);
        drawTintedRect(graphics, 70, 85, 100, 140, 136, 0);
        
        teams[0].getPlayersOfType(0);
        teams[1].getPlayersOfType(0);
        // One statistics row per line: label in the middle, home value left, away value right.
        for (int row = 0; row < 10; row++)
        {
          // Row y is 75 + row * (lineHeight2 + 4) + 12; with lineHeight2 = 12, row 3 sits at 135.
          // Labels come from strings[232] to strings[241].
          boldFont.drawText(graphics, strings[(232 + row)], 120, 75 + row * (lineHeight2 + 4) + 12, 17);
          switch (row)
          {
          case 0: 
            // Team names are indexed from 249 by slot minus 187, so slot 187 reads strings[249].
            // Home values sit at x 49 and away at 191, 71 pixels either side of centre.
            boldFont.drawText(graphics, strings[(selectedIndex - 187 + 249)], 49, 75 + row * (lineHeight2 + 4) + 12, 17);
            boldFont.drawText(graphics, strings[(awaySlot - 187 + 249)], 191, 75 + row * (lineHeight2 + 4) + 12, 17);
            
            break;
          case 4: 
            boldFont.drawText(graphics, "" + teams[0].sackCount + "/" + teams[0].runCount, 49, 75 + row * (lineHeight2 + 4) + 12, 17);
            
            boldFont.drawText(graphics, "" + teams[1].sackCount + "/" + teams[1].runCount, 191, 75 + row * (lineHeight2 + 4) + 12, 17);
            
            break;
          case 5: 
            boldFont.drawText(graphics, "" + teams[0].turnoverCount + "/" + teams[0].firstDownCount, 49, 75 + row * (lineHeight2 + 4) + 12, 17);
            
            boldFont.drawText(graphics, "" + teams[1].turnoverCount + "/" + teams[1].firstDownCount, 191, 75 + row * (lineHeight2 + 4) + 12, 17);
            
            break;
          case 9: 
            boldFont.drawText(graphics, "" + Utils.formatTime(teams[0].totalTime), 49, 75 + row * (lineHeight2 + 4) + 12, 17);
            
            boldFont.drawText(graphics, "" + Utils.formatTime(teams[1].totalTime), 191, 75 + row * (lineHeight2 + 4) + 12, 17);
            
            break;
          case 1: 
            boldFont.drawText(graphics, "" + teams[0].pointsScored, 49, 75 + row * (lineHeight2 + 4) + 12, 17);
            
            boldFont.drawText(graphics, "" + teams[1].pointsScored, 191, 75 + row * (lineHeight2 + 4) + 12, 17);
            
            break;
          case 2: 
            boldFont.drawText(graphics, "" + teams[0].firstDownsTotal, 49, 75 + row * (lineHeight2 + 4) + 12, 17);
            
            boldFont.drawText(graphics, "" + teams[1].firstDownsTotal, 191, 75 + row * (lineHeight2 + 4) + 12, 17);
            
            break;
          case 3: 
            boldFont.drawText(graphics, "" + teams[0].passCount, 49, 75 + row * (lineHeight2 + 4) + 12, 17);
            
            boldFont.drawText(graphics, "" + teams[1].passCount, 191, 75 + row * (lineHeight2 + 4) + 12, 17);
            
            break;
          case 7: 
            boldFont.drawText(graphics, "" + teams[0].penaltyCount, 49, 75 + row * (lineHeight2 + 4) + 12, 17);
            
            boldFont.drawText(graphics, "" + teams[1].penaltyCount, 191, 75 + row * (lineHeight2 + 4) + 12, 17);
            
            break;
          case 8: 
            boldFont.drawText(graphics, "" + teams[0].incompleteCount, 49, 75 + row * (lineHeight2 + 4) + 12, 17);
            
            boldFont.drawText(graphics, "" + teams[1].incompleteCount, 191, 75 + row * (lineHeight2 + 4) + 12, 17);
            
            break;
          case 6: 
            boldFont.drawText(graphics, "" + teams[0].touchdownCount, 49, 75 + row * (lineHeight2 + 4) + 12, 17);
            
            boldFont.drawText(graphics, "" + teams[1].touchdownCount, 191, 75 + row * (lineHeight2 + 4) + 12, 17);
            
            break;
          default: 
            boldFont.drawText(graphics, "100", 49, 75 + row * (lineHeight2 + 4) + 12, 17);
            
            boldFont.drawText(graphics, "100", 191, 75 + row * (lineHeight2 + 4) + 12, 17);
          }
        }
        smallFont.drawText(graphics, strings[246], 120, 288, 17);
      }
      flags[14] = 1;
      break;
    case 42: 
      paintBackground2(graphics);
      // flags[4] from 0 to 6 picks strings[346] to strings[352]; 7 or more draws no panel while
      // the counter still prints.
      if (flags[4] < 1) {
        drawTitledPanel(graphics, strings[345], strings[346]);
      } else if (flags[4] < 2) {
        drawTitledPanel(graphics, strings[345], strings[347]);
      } else if (flags[4] < 3) {
        drawTitledPanel(graphics, strings[345], strings[348]);
      } else if (flags[4] < 4) {
        drawTitledPanel(graphics, strings[345], strings[349]);
      } else if (flags[4] < 5) {
        drawTitledPanel(graphics, strings[345], strings[350]);
      } else if (flags[4] < 6) {
        drawTitledPanel(graphics, strings[345], strings[351]);
      } else if (flags[4] < 7) {
        drawTitledPanel(graphics, strings[345], strings[352]);
      }
      // Counter is one-based: flags[4] = 2 shows "3/7".
      String str = strings[19] + "   " + Integer.toString(flags[4] + 1) + "/7";
      
      boldFont.drawText(graphics, str, 120, 266, 3);
      drawRosterGrid(graphics, tableX, tableY, tableWidth, columnCount, 10, 5, false, false, false, false, cellTexts, columnWidths, cellFlags, 0);
      // The two arrows flank the page counter at the same y.
      drawSelectedArrow(graphics, 57, 266, 8, 9, true);
      drawSelectedArrow(graphics, 183, 266, 2, 9, true);
      drawScrollingText(graphics);
      drawSoftKeyLabels(graphics);
      flags[14] = 0;
      break;
    case 23: 
      paintBackground2(graphics);
      
      drawTitledPanel(graphics, strings[20], "");
      // This table is drawn 20 pixels wider than the stored width.
      drawGridWithHeader(graphics, tableX, tableY, tableWidth + 20, columnCount, 8, 5, false, false, true, cellTexts, columnWidths, cellFlags);
      
      drawSoftKeyLabels(graphics);
      flags[14] = 0;
      break;
    case 24: 
      paintBackground2(graphics);
      
      backdrop.drawCellAt(graphics, 0, 120, 50, 0, 0, 0);
      drawBandSimple(graphics, 120, 110, 206, 50, 2);
      
      if (choice == 0) {
        boldFont.drawText(graphics, strings[230], 120, 120, 17);
      } else if (choice == 1) {
        boldFont.drawText(graphics, strings[231], 120, 120, 17);
      } else {
        boldFont.drawText(graphics, strings[229], 120, 120, 17);
      }
      // Moved down 30 pixels so the table clears the band drawn at y 110.
      drawGridWithHeader(graphics, tableX, tableY + 30, tableWidth, columnCount, 2, 5, false, false, true, cellTexts, columnWidths, cellFlags);
      
      drawSoftKeyLabels(graphics);
      break;
    case 57: 
      smallFont.drawText(graphics, strings[243], 120, 288, 3);
    }
  }
}
