import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class GameScreen extends GameCanvas implements Runnable {
    public static Canvas activeCanvas = null;
    public static String[] strings;
    public static BitmapFont[] fonts;
    public static byte[] flags;
    public static String[] textEntries;
    public static BitmapFont smallFont;
    public static BitmapFont boldFont;
    public static Image panelImage;
    public static Image arrowImage;
    public static Image centerBadge;
    public static int themeIndex;
    public static byte awayCursor;
    public static byte selectedIndex;
    public static int mapWidth;
    public static boolean mapLoaded = false;
    public static String[] cellTexts;
    public static short[] columnWidths;
    public static byte[] cellFlags;
    public static int columnCount;
    public static int tableWidth;
    public static int tableX;
    public static int tableY;
    public static byte[] inventoryBytes;
    public static int[] palette;
    public static int[] divisionOrder = null;
    public static String divisionName;
    public static int saveSlot = 0;
    public static int unitIndex;
    public static int difficulty2;
    public static byte cursorColumn;
    public static int[][] offenseRoster;
    public static int[][] collisionGrid;
    public static int[][] bonusRecords;
    public static int[][] roster;
    public static String[] menuLabels;
    public static String[] defenseHeaders;
    public static String[] itemNames;
    public static String[] positionLabels;
    public static int itemCount;
    public static int columnScroll;
    public static String currentMessage;
    public static String[] headers;
    public static int visibleRows;
    public static int screenWidth;
    public static int lineHeight;
    public static int labelLength;
    public static int lineHeight2;
    public static int extraOffset;

   public final static void drawRosterGrid(Graphics gfx, int px, int py, 
         int cellW, 
         int textHeight,
         int textPad,
         int space,
         boolean hasHead,
         boolean arrow, boolean glow, boolean overdraw,
         String[] contents, short[] haligns, byte[] walign, int graphStyle)
      {
        int col = px, row = py + (lineHeight2 << 1);
        int row2 = py + (lineHeight2 << 1);
        int savcolor = boldFont.getPaletteIndex();
        int gcolor = gfx.getColor();
        // Total list height: two line heights per visible row plus one for the heading, plus
        // extraOffset when headed. The lower arrow is placed at this depth.
        int tmx = (hasHead ? lineHeight2 * (textPad + 1) * 2 + extraOffset + 7 : lineHeight2 * (textPad + 1) * 2 + 7);
        // Unselected row panels are drawn first so that the text and the selected bar paint over
        // them.
        if (overdraw)
           {
             for (int hz = flags[2]; hz < flags[2] + textPad; hz++)
               {
                 if (graphStyle == 0) drawBevelPanel(gfx, 120, row2 - 10, cellW + 6, lineHeight2 << 1, false);
                  else if (graphStyle == 1) drawRibbon(gfx, 120, row2 - 10, cellW - 14, lineHeight2 << 1, false);
                 row2 += lineHeight2 << 1;
               }
           }
         boldFont.setPaletteIndex(0);
         for (int i = 0; i < textHeight; i++)
           {
             // shift the column origin by the cell width according to its anchor
             if ((walign[i] & Graphics.HCENTER) != 0) col += haligns[i] >> 1;
             if ((walign[i] & Graphics.RIGHT) != 0) col += haligns[i];
             if (hasHead)
              {
                boldFont.drawText(gfx, contents[i], col, row, walign[i]);
                if (flags[0] == 14 && i == 0)
                  {
                    drawSelectedArrow(gfx, col - (boldFont.measureWidth(contents[i]) >> 1) - 8, row, 8, 5, true);
                    drawSelectedArrow(gfx, col + (boldFont.measureWidth(contents[i]) >> 1) + 8, row, 2, 5, true);
                  }
                row += lineHeight2 << 1;
              }
             for (int hz = flags[2]; hz < flags[2] + textPad; hz++)
               {
                 // Only column 0 draws the selected bar, so one bar spans the whole row.
                 if (arrow && i == 0 && hz == flags[1])
                   {
                    // The glow bar is raised only half a line instead of a full line.
                    if (glow)
                       {
                         if (graphStyle == 0) drawBevelPanel(gfx, 120, row - (lineHeight2 >> 1), cellW + 6, lineHeight2 << 1, true);
                         else if (graphStyle == 1) drawRibbon(gfx, 120, row - (lineHeight2 >> 1), cellW - 14, lineHeight2 << 1, true);
                       }
                    else
                       {
                         if (graphStyle == 0) drawBevelPanel(gfx, 120, row - lineHeight2, cellW + 6, lineHeight2 << 1, true);
                         else if (graphStyle == 1) drawRibbon(gfx, 120, row - lineHeight2, cellW - 14, lineHeight2 << 1, true);
                       }
                   }
                 boldFont.setPaletteIndex(0);
                 // For mode 3 the row at the cursor of the active side (flags[4]) is recolored,
                 // except row 2.
                 if (flags[0] == 3)
                  {
                    if (flags[4] == 0 && hz == selectedIndex)
                        if (hz != 2) boldFont.setPaletteIndex(2);
                    if (flags[4] == 1 && hz == awayCursor)
                        if (hz != 2) boldFont.setPaletteIndex(2);
                  }
                 if (flags[0] == 20)
                   {
                     smallFont.setPaletteIndex(0);
                     // With a header, body cells follow the textHeight headings, and each column
                     // holds flags[3] entries. Example: textHeight 3, flags[3] 10, column 1, row 2
                     // gives index 15.
                     if (i == 0 && contents[(i * flags[3] + hz + textHeight)].equals(strings[themeIndex - 187 + 237]))
                        smallFont.setPaletteIndex(4);
                   }
                 if (flags[0] == 14) {
                     smallFont.setPaletteIndex(0);
                     // Each compared cell must be at least as long as the target string, or
                     // substring throws.
                     if (i == 0 && (contents[(i * flags[3] + hz + textHeight)].substring(0, strings[themeIndex - 187 + 301].length()).equals(strings[themeIndex - 187 + 301]) || contents[(i * flags[3] + hz + textHeight)].substring(contents[(i * flags[3] + hz + textHeight)].indexOf('|') + 1, contents[(i * flags[3] + hz + textHeight)].length()).equals(strings[themeIndex - 187 + 301]))) smallFont.setPaletteIndex(4);
                   }
                 if (flags[0] == 26)
                  {
                    if (hasHead) smallFont.drawText(gfx, contents[(i * flags[3] + hz + textHeight)], col, row, walign[i]);
                    else  boldFont.drawText(gfx, contents[(i * flags[3] + hz)], col, row, walign[i]);
                    } else {
                      if (hasHead) smallFont.drawText(gfx, contents[(i * flags[3] + hz + textHeight)], col, row, walign[i]);
                        else boldFont.drawText(gfx, contents[(i * flags[3] + hz)], col, row, walign[i]);
                    }
                 row += lineHeight2 << 1;
               }
             if ((walign[i] & Graphics.LEFT) != 0) col += haligns[i];
             if ((walign[i] & Graphics.HCENTER) != 0) col += haligns[i] >> 1;
             col += space;
             row = py + (lineHeight2 << 1);
           }
         if (arrow)
           {
             if (flags[0] == 20)
               {
                drawSelectedArrow(gfx, px - 15, py, 1, 9, true);
                drawSelectedArrow(gfx, px - 15, py + tmx, 4, 9, true);
               }
              else if (textPad > 1)
               {
                drawSelectedArrow(gfx, px + (cellW >> 1), py - 10, 1, 9, true);
                drawSelectedArrow(gfx, px + (cellW >> 1), py + tmx + 10, 4, 9, true);
               }
             if (flags[0] == 3)
               {
                 if (flags[4] == 0) drawSelectedArrow(gfx, px + cellW + (cellW >> 2), py + (tmx >> 1), 2, 9, true);
                 if (flags[4] == 1) drawSelectedArrow(gfx, px - (cellW >> 2), py + (tmx >> 1), 8, 9, true);
               }
           }
        // Restores the caller's color and font palette, which are shared statics.
        gfx.setColor(gcolor);
        boldFont.setPaletteIndex(savcolor);
      }

   public final static void drawRosterScreen(Graphics gfx)
     {
        int rbp = 0;
        int tbc = 0;
        int cbh = 0;
        int hy = 0;
        int tmx = 0;
        visibleRows = 6;
        int gcolor = gfx.getColor();
        int cozor = boldFont.getPaletteIndex();

       drawTitledPanel(gfx, strings[176], strings[205]);
       drawBandWithShade(gfx, -10, 30 + 24, 200, 19, 0x00ffffff, palette[saveSlot]);
       drawFilledBox(gfx, 56, 75 + 1, 80, 70, 0, 
         palette[themeIndex - 187],
         palette[saveSlot]);
       gfx.drawImage(panelImage, 56, 75 + 34, 3);
       
       drawBandWithShade(gfx, 20, 150, 200, 19, 0x00ffffff, palette[saveSlot]);
       boldFont.drawText(gfx, currentMessage, 120, 150 + 10, 3);
       // The caption was drawn above before this update, so it shows the value set by the previous
       // call.
       if (unitIndex == 0)
          {
            roster = offenseRoster;
            currentMessage =   "OFFENSE";
            headers = menuLabels;
          }
        else if (unitIndex == 1)
          {
            roster = collisionGrid;
currentMessage =  "DEFENSE";
            headers = defenseHeaders;
          }
        else
          {
            roster = bonusRecords;
currentMessage =  "SPECIAL TEAMS";
            headers = itemNames;
          }
       // Visible rows are capped at visibleRows and visible columns at 6, or fewer when the roster
       // is smaller.
       int bt = (roster.length < visibleRows  + 0 ? roster.length : visibleRows + 0);
       int bu = (roster[0].length < 6 ? roster[0].length : 6);
       // Only while the table has focus does the view follow the cursor. It moves one row and one
       // column per call, keeping flags[1] inside itemCount..itemCount+bt-1. Example: bt 6,
       // itemCount 0, flags[1] 6 gives itemCount 1.
       if (difficulty2 >= 2)
         {
            if (flags[1] >= itemCount + bt && itemCount + bt < roster.length) itemCount++;
                else  if (flags[1] < itemCount && itemCount > 0) itemCount--;
            if (cursorColumn >= columnScroll + bu && columnScroll + bu < roster[0].length) columnScroll++;
                 else  if (cursorColumn < columnScroll && columnScroll > 0) columnScroll--;
         }

        cbh = 200;

        for (tmx = itemCount; tmx < itemCount + bt; tmx++)
          {
            // Stripes count from the first visible row, so the pattern stays fixed while
            // scrolling.
            if ((tmx - itemCount) % 2 == 0)
                tbc = 0xffffff;
            else
                tbc = 0xbfbeb8;

           gfx.setColor(tbc);
           rbp = 3;
           for (hy = columnScroll; hy < columnScroll + bu + 2; hy++)
             {
               gfx.fillRect(rbp, cbh - 7, 38, 15);
               rbp += 40;
             }
            cbh += 15;
          }
        rbp = 3;
         // The row bar and cell bar use the same 15px row and 40px column pitch as the
         // backgrounds, offset by the scroll position.
         drawGradientBar(gfx, 5, 197 + (flags[1] - itemCount) * 15 - 5, 225, 15, 7);
         drawGradientBar(gfx, 5 + (cursorColumn - columnScroll) * 40 + 1, 
                 197 + (flags[1] - itemCount) * 15 - 4, 23, 13, 6);
         gfx.setColor(palette[saveSlot]);
         gfx.fillRect(0, 178, 240, 15);
         for (tmx = columnScroll; tmx < columnScroll + bu; tmx++)
           {
                smallFont.drawText(gfx,  "" + headers[tmx], 2 + rbp, 180 + 5, 6);
                rbp += 40;
            }

        rbp = 3;
        cbh = 50;
        String mpz = "";

        for (int k = itemCount; k < itemCount + bt; k++)
          {
            // The extra 2 covers the two hidden roster columns, so bu columns are still drawn.
            for (int l = columnScroll; l < columnScroll + bu + 2; l++)
              {
                // columns 2 and 3 (height, weight) are only shown for the selected player, in the detail panel
                if (l > 1 && l < 4)
                 {
                  if (k != flags[1]) continue;
                  if (l == 2)
                    {
                      // Height is held in inches. Example: 74 gives 6 FT 2 IN.
                      int wgg = roster[k][l] / 12;
                      int wemp = roster[k][l] % 12;
                      // Consumes columns 3 and 4 here, so the row continues at column 4 exactly as
                      // rows that skip 2 and 3.
                      l++;
                      int wgt = roster[k][l];
                      l++;
                      smallFont.drawText(gfx,  "PLAYER #" + roster[k][0] + 
                              strings[saveSlot + 237], 5, 53 + 10, 6);
                      drawBevelBar(gfx, 168, 75 + 7, 141, 17, palette[saveSlot]);
                      drawBevelBar(gfx, 132, 75 + 7, 67, 17, palette[saveSlot]);
                      drawBevelBar(gfx, 168, 122, 139, 17, palette[saveSlot]);
                      drawBevelBar(gfx, 132, 122, 67, 17, palette[saveSlot]);
                      smallFont.drawText(gfx, "HEIGHT:   " + wgg + " FT " + wemp + " IN", 120 - 15, 75 + 15, 6);
                      smallFont.drawText(gfx, "WEIGHT:   " + wgt + " LBS", 120 - 17, 75 + (55), 6);
                    }
                 }
                if (l == 1)
                  {
                    // Column 1 holds an index into positionLabels.
                    smallFont.drawText(gfx,  positionLabels[roster[k][l]], 15 + rbp, 150 + cbh, 3);
                    rbp += 40;
                    }
                 else
                 {
                     smallFont.drawText(gfx, roster[k][l] + mpz, 15 + rbp, 150 + cbh, 3);
                     rbp += 40;
                   }
               }
            rbp = 3;
            cbh += 15;
          }
       // difficulty2 chooses which control gets the arrows: 0 the team panel, 1 the unit caption,
       // otherwise the table. The bottom arrow sits below the last drawn row.
       if (difficulty2 == 0)
         {
           drawSelectedArrow(gfx, 5, 75 + 34, 8, 8, true);
           drawSelectedArrow(gfx, 106, 75 + 34, 2, 8, true);
         }
       else if (difficulty2 == 1)
         {
           drawSelectedArrow(gfx, 120 - (boldFont.measureWidth(currentMessage) >> 1) - 10, 150 + 10, 8, 6, true);
           drawSelectedArrow(gfx, 120 + (boldFont.measureWidth(currentMessage) >> 1) + 10, 150 + 10, 2, 6, true);
         }
       else
         {
           drawSelectedArrow(gfx, 120, 150 + 20, 1, 6, true);
           drawSelectedArrow(gfx, 120, 150 + cbh, 4, 6, true);
         }
       boldFont.setPaletteIndex(cozor);
       gfx.setColor(gcolor);
     }


    /**
     * Sort the roster
     * array based on a selected
     * column of data
     * @param dex int
     */
public final static void sortRoster(int dex) {
  int[] mvar = null;
  // Display columns above 1 skip roster columns 2 and 3 (height and weight), which the table
  // hides, so a header index is shifted to its roster column. Example: header 2 sorts on roster
  // column 4.
  if (dex > 1) dex += 2;
  // Sorting the column sorted last time flips the order; any other column starts descending. The
  // column is remembered below in mapWidth.
  if (mapWidth == dex) mapLoaded = !mapLoaded;
   else mapLoaded = false;
  if (mapLoaded) {
    // Whole row arrays are swapped so a player's values stay together. Since roster is the same
    // array as the active unit's table, the new order persists there.
    for (int h = 0; h < roster.length - 1; h++) {
      for (int h2 = h + 1; h2 < roster.length - 1;
           h2++) {
        if (roster[h][dex] > roster[h2][dex]) {
          mvar = roster[h2];
          roster[h2] = roster[h];
          roster[h] = mvar;
        }
      }
    }
  }
  else{
    for (int h = 0; h < roster.length - 1; h++) {
      for (int h2 = h + 1; h2 < roster.length - 1;
           h2++) {
        if (roster[h][dex] < roster[h2][dex]) {
          mvar = roster[h2];
          roster[h2] = roster[h];
          roster[h] = mvar;
        }
      }
    }

  }
  mapWidth = dex;
}


    public final static void drawMatchupScreen(Graphics gfx) {
      byte b1;
      int tgt = 0x13434F;
      int ftx = 0;
      int gcolor = gfx.getColor();
      int cozor = boldFont.getPaletteIndex();

      drawTitledPanel(gfx, strings[176], strings[212]);
      // Each entry takes 4 bytes and each side 16 entries; flags[4] picks the side block. Example:
      // flags[1] 2, flags[4] 1 gives 72.
      b1 = inventoryBytes[(flags[1] * 4) + 0 + flags[4] * (4 * 16)];
      byte b2 = inventoryBytes[(flags[1] * 4) + 1 + flags[4] * (4 * 16)];
      // Only values 0..31 are drawn, matching the 32 names starting at strings[269].
      if (b1 >= 0 && b1 < 32) {
        drawStripedBar(gfx, 120, 55, 228, 20, 1, 130, 0, 0, 0, false, 0xffffff,
                    palette[themeIndex - 187]);
      }
      boldFont.setPaletteIndex(0);
      if (b1 >= 0 && b1 < 32)
      {
        boldFont.drawText(gfx, strings[b1 + 269], 60 + 6, 
           45 + 20, 3);
      }
      if (b2 >= 0 && b2 < 32)
      {
        boldFont.drawText(gfx, strings[b2 + 269], 175 + 5, 
           45 + 20, 3);
      }
      boldFont.setPaletteIndex(3);
      ftx = 38;
      drawFilledBox(gfx, ftx, 45+45, 60 + 6, 60 + 6, 0, tgt,
                   palette[themeIndex - 187]);
      gfx.drawImage(panelImage, ftx, 45+78, 3);
      boldFont.setPaletteIndex(3);
      boldFont.drawText(gfx, "HOME", ftx, 45+32, 17);
      boldFont.setPaletteIndex(0);
      gfx.drawImage(centerBadge, 120, 45+78, Graphics.HCENTER | Graphics.VCENTER);
      ftx = 202;
      drawFilledBox(gfx, ftx, 45+45, 60 + 6, 60 + 6, 0, tgt,
                   palette[themeIndex - 187]);
      gfx.drawImage(arrowImage, ftx, 45+78, Graphics.HCENTER | Graphics.VCENTER);
      boldFont.setPaletteIndex(3);
      boldFont.drawText(gfx, "AWAY", ftx, 45+32, 17);
      boldFont.setPaletteIndex(0);

      drawCaptionBox(gfx, "", tableX - 6, tableY + 6, tableWidth + 12, true);
      drawScrollableList(gfx, tableX, tableY - 14, tableWidth, columnCount, 3, 4, 2,
                   true, true, true,
                   cellTexts, columnWidths, cellFlags);

      boldFont.setPaletteIndex(cozor);
      gfx.setColor(gcolor);
    }

    public final static void drawDivisionScreen(Graphics gfx) {
      // An empty name skips the whole screen. A null name does not return here.
      if (divisionName != null && divisionName.length() == 0) return;
      int gextra = lineHeight2;
      int ftw = 0;
      int fth = 0;
      int gcolor = gfx.getColor();
      int cozor = boldFont.getPaletteIndex();
      String wmin = "WILDCARD";
      String wmind = "DIVISION";

      drawTitledPanel(gfx, strings[176], strings[213]);
      // divisionOrder maps the selected row to the team index used for the palette and for the
      // name tables at 237 and 269.
      gfx.setColor(palette[divisionOrder[flags[1]]]);
      fth = panelImage.getHeight();
      ftw = panelImage.getWidth();
      drawFilledBox(gfx, 18 + (ftw >> 1), 50, 
       ftw + 4, fth + 5, 0, palette[themeIndex - 187],
       palette[divisionOrder[flags[1]]] );
      gfx.drawImage(panelImage,
                    50,
                    84,
                    3);
      gfx.setColor(0xffffff);
      // The box width is 14px per label character. The white rect is 1px larger on each side to
      // form a border. Example: labelLength 5 gives 70 inside and 72 outside.
      fth = labelLength * 14;
      gfx.fillRect(screenWidth - 17 - 48 - (fth >> 1) - 1,
                   60 - (lineHeight >> 1) - 3,
                   fth + 2,
                   (lineHeight << 1) + 8);
      gfx.setColor(palette[divisionOrder[flags[1]]]);
      gfx.fillRect(screenWidth - 17 - 48 - (fth >> 1),
                  60 - (lineHeight >> 1) - 2,
                  fth, (lineHeight << 1) + 6);
      smallFont.drawText(gfx, strings[divisionOrder[flags[1]] + 237], screenWidth - 17 - 48,
                   60, 3);
      smallFont.drawText(gfx, strings[divisionOrder[flags[1]] + 269], screenWidth - 17 - 48,
                   60 + lineHeight + 2, 3);
      smallFont.drawText(gfx, wmin, 125, 90, 6);
        smallFont.drawText(gfx, wmind, 125, 90 + (2 * smallFont.measureHeight(wmin)), 6);
      drawLabel(gfx, divisionName, 120, 150, true);
      drawSelectedArrow(gfx, 120 - boldFont.measureWidth(divisionName), tableY - 15, 8, 6, true);
      drawSelectedArrow(gfx, 120 + boldFont.measureWidth(divisionName), tableY - 15, 2, 6, true);
      drawCaptionBox(gfx, "", tableX - 6, tableY + (gextra << 1), tableWidth + 12, flags[1] == 2);
      drawScrollableList(gfx, tableX, tableY, tableWidth, columnCount, 4, 15, 2,
                   true, false, true,
                   cellTexts, columnWidths, cellFlags);

      boldFont.setPaletteIndex(cozor);
      gfx.setColor(gcolor);
    }

}
