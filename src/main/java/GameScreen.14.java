import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

public final class GameScreen extends GameCanvas implements Runnable
{

    public static Canvas canvas = null;
    public static String strings[];
    public static SpriteSheet sprites[];
    public static Image imageArray[];
    public static byte flags[];
    public static String labels2[];
    public static byte blocks[][];
    public static SpriteSheet smallFont;
    public static SpriteSheet boldFont;
    public static SpriteSheet bigFont;
    public static SpriteSheet ballSheet;
    public static SpriteSheet fontRecord;
    public static SpriteSheet backdrop;
    public static Image panelImage;
    public static Image arrowImage;
    public static Image highlightBgImage;
    public static Image bannerImage;
    public static int selectedIndex;
    public static int awaySlot;
    public static int activeIndex = -1;
    public static byte rosterBytes[] = null;
    public static String cellTexts[];
    public static short columnWidths[];
    public static byte cellFlags[];
    public static int columnCount;
    public static int tableWidth;
    public static int tableX;
    public static int tableY;
    public static byte inventoryBytes[];
    public static byte equipBytes[];
    public static int palette[];
    public static Image teamLogos[];
    public static int divisionOrder[] = null;
    public static int screenHeight;
    public static int lineHeight2;
    public static int lineSpacing;
    public static int displayMode;
    public static byte gameData[];
    public static byte moves[];
    public static int scoreArray[];
    public static int comboTable[][];
    public static final int keyActionMap[];

    public static final void drawTextButton(Graphics g, String text, int x, int y, boolean pressed) {
        // Font palette indexes and color are saved so the caller's state survives, since drawing
        // below changes boldFont's palette.
        int savedSmallPal = smallFont.getPaletteIndex();
        int savedBigPal   = bigFont.getPaletteIndex();
        int savedBoldPal  = boldFont.getPaletteIndex();
        int savedColor    = g.getColor();

        // Each slice uses one pixel less than cell 196's width. The text gets 4 pixels of padding
        // per side and must be strictly narrower than one slice to use the single centered cell.
        int sliceW = backdrop.getOffsetX(196) - 1;
        int sliceH = backdrop.getOffsetY(196);
        int textW  = boldFont.measureWidth(text);

        if (displayMode == 3 || displayMode == 4) {
            backdrop.setPaletteEnabled(true);
        }
        if (pressed) {
            backdrop.setPaletteIndex(1);
        }

        // Background cell 196, tiled to fit the text
        if (textW + 8 < sliceW) {
            // Text fits on one slice: draw once and center
            int backdropX = x - (sliceW >> 1);
            int backdropY = y - (sliceH >> 1);
            backdrop.drawAllCells(g, 196, backdropX, backdropY, 0, 0, 0);
            // Clip is reset to the full 240x300 screen, not to the caller's clip.
            g.setClip(0, 0, 240, 300);
            if (pressed) {
                g.setColor(0xFFFFFF);
                g.drawRect(x - (sliceW >> 1), y - (sliceH >> 1), sliceW - 1, sliceH - 1);
            }
        } else {
            // Multiple slices tiled horizontally to fit the text
            int numSlices = (textW + 8) / sliceW;
            if ((textW + 8) % sliceW != 0) {
                numSlices++;
            }
            int currentSliceW = sliceW;
            int startX = x - (textW >> 1) - 4;
            int spriteX = 0;
            for (int s = 0; s < numSlices; s++) {
                if (s == numSlices - 1) {
                    // The last slice is clipped to what remains, and the cell is shifted left by
                    // spriteX so its right edge ends the bar. In the example it starts at x + 26,
                    // so it is 28 wide and spriteX is 40 - 28 + 1 = 13.
                    currentSliceW = x + (textW >> 1) + 4 - startX;
                    spriteX = (sliceW - currentSliceW + 1);
                }
                g.setClip(startX, y - (sliceH >> 1), currentSliceW, sliceH);
                backdrop.drawAllCells(g, 196, startX - spriteX, y - (sliceH >> 1), 0, 0, 0);
                startX += currentSliceW;
            }
            g.setClip(0, 0, 240, 300);
            if (pressed) {
                g.setColor(0xFFFFFF);
                g.drawRect(x - (textW >> 1) - 4, y - (sliceH >> 1), textW + 8 - 1, sliceH - 1);
            }
        }

        // Backdrop palette state is always reset to disabled and index 0 rather than restored.
        // Only the three font palettes and the color are restored.
        backdrop.setPaletteEnabled(false);
        backdrop.setPaletteIndex(0);
        boldFont.setPaletteIndex(0);
        boldFont.drawText(g, text, x, y, 3);

        g.setColor(savedColor);
        smallFont.setPaletteIndex(savedSmallPal);
        bigFont.setPaletteIndex(savedBigPal);
        boldFont.setPaletteIndex(savedBoldPal);
    }

    public static final void drawTextBar(Graphics g, String text, int x, int y, int width, boolean pressed) {
        int savedSmallPal = smallFont.getPaletteIndex();
        int savedBigPal   = bigFont.getPaletteIndex();
        int savedBoldPal  = boldFont.getPaletteIndex();
        int savedColor    = g.getColor();

        int sliceW = backdrop.getOffsetX(196) - 1;

        if (displayMode == 3 || displayMode == 4) {
            backdrop.setPaletteEnabled(true);
        }
        if (pressed) {
            backdrop.setPaletteIndex(1);
        }

        // Bar tiled horizontally to fill `width`
        int tileCount = width / sliceW;
        // tileCount is the ceiling of width over sliceW, e.g. width 100 and sliceW 40 give 3
        // tiles.
        if (width % sliceW != 0) {
            tileCount++;
        }
        int currentSliceW = sliceW;
        int startX = x;
        int spriteX = 0;
        for (int s = 0; s < tileCount; s++) {
            if (s == tileCount - 1) {
                currentSliceW = x + width - startX;  // remaining width
                spriteX = (sliceW - currentSliceW + 1);
            }
            // The clip covers rows y - 9 to y + 9. The fill is one row taller and is cut by it.
            g.setClip(startX, y - 9, currentSliceW, 19);
            // selectedIndex carries an offset of 187, so it must be at least 187 to index palette.
            // The same offset applies to teamLogos, rosterBytes and the team strings.
            g.setColor(palette[selectedIndex - 187]);
            g.fillRect(startX - spriteX, y - 9, width, 20);
            startX += currentSliceW - spriteX;
            spriteX = 1;
        }
        g.setClip(0, 0, 240, 300);

        backdrop.setPaletteEnabled(false);
        backdrop.setPaletteIndex(0);

        if (pressed) {
            g.setColor(0xFFFFFF);
            g.drawRect(x, y - 9, width - 1, 18);
        }

        boldFont.setPaletteIndex(0);
        boldFont.drawText(g, text, x + (width >> 1), y, 3);

        g.setColor(savedColor);
        smallFont.setPaletteIndex(savedSmallPal);
        bigFont.setPaletteIndex(savedBigPal);
        boldFont.setPaletteIndex(savedBoldPal);
    }

    // -------------------------------------------------------------------
    // Draw the team info screen: panel image on the left, two team boxes
    // on the right and the scrollable table below
    // -------------------------------------------------------------------
    public static final void drawTeamInfo(Graphics g) {
        int dotCol1 = 0xBFBBB8;                   // box fill color
        // activeIndex starts at -1 and must be set to 187 or more before this screen is drawn, or
        // the palette index goes negative.
        int dotCol2 = palette[activeIndex - 187]; // active team color
        int conCol  = 0x13434F;                   // frame color
        int rowH = lineHeight2;                   // current row height

        int savedBold  = boldFont.getPaletteIndex();
        int savedColor = g.getColor();

        drawTitledPanel(g, strings[176], strings[177]);
        g.setClip(0, 52, 240, 116);
        g.setClip(0, 0, 240, 300);

        // Frame around the panel image
        drawFilledBox(g, 60, 51, 70, 69, 0, conCol, dotCol2);

        // Anchor 3 centers the image on the given point.
        g.drawImage(panelImage, 60, 85, 3);

        // Button with the active team's label
        drawTextButton(g, strings[activeIndex - 187 + 237], 120, 150, true);

        drawSelectedArrow(g, 10, 95, 8, 8, true);
        drawSelectedArrow(g, 110, 95, 2, 8, true);

        // ---- Two team boxes of the selected entry ----
        g.translate(120, 0);
        // equipBytes holds 4 bytes per entry selected by flags[1]. The first two are team slots
        // stored without the 187 offset, as the comparison below shows.
        byte keepSlot0  = equipBytes[flags[1] * 4];
        byte keepSlot1  = equipBytes[flags[1] * 4 + 1];
        String keepName0 = buildRecordText(keepSlot0, true);
        String keepName1 = buildRecordText(keepSlot1, true);

        // Active team first
        String keepFirst, keepSecond;
        if (keepSlot0 == (activeIndex - 187)) {
            keepFirst  = keepName0;
            keepSecond = keepName1;
        } else {
            keepFirst  = keepName1;
            keepSecond = keepName0;
        }

        int boxX = 5;
        // Boxes start one and a half rows below y 41 and step two rows per line, so their spacing
        // follows lineHeight2.
        int boxY = 41 + rowH + (rowH >> 1);
        smallFont.drawText(g, new StringBuffer().append(strings[423]).append(" ").append(strings[436]).toString(), boxX, boxY, 20);
        boxY += (rowH << 1);
        g.setColor(dotCol2);
        g.drawRect(boxX, boxY, 60, 14);
        g.setColor(dotCol1);
        g.fillRect(boxX + 1, boxY + 1, 59, 13);
        boldFont.setPaletteIndex(3);
        boldFont.drawText(g, keepFirst, boxX + 15, boxY + 2, 20);
        boxY += (rowH << 1);
        smallFont.setPaletteIndex(0);
        smallFont.drawText(g, new StringBuffer().append(strings[424]).append(" ").append(strings[436]).toString(), boxX, boxY, 20);
        boxY += (rowH << 1);
        g.setColor(dotCol2);
        g.drawRect(boxX, boxY, 60, 14);
        g.setColor(dotCol1);
        g.fillRect(boxX + 1, boxY + 1, 59, 13);
        boldFont.setPaletteIndex(3);
        boldFont.drawText(g, keepSecond, boxX + 15, boxY + 2, 20);

        // Undo the translate before the table, which is placed in screen coordinates.
        g.translate(-120, 0);

        // Table header bar
        drawTextBar(g, "", tableX - 14,
                tableY + (lineHeight2 << 1) - 1, tableWidth + 28, true);

        // Scrollable table
        drawScrollableList(g, tableX, tableY, tableWidth, columnCount, 4, 5, 2,
                true, false, true,
                cellTexts, columnWidths, cellFlags);

        boldFont.setPaletteIndex(savedBold);
        g.setColor(savedColor);
    }

    // -------------------------------------------------------------------
    // Draw the paged text screen; page 0 also shows the MIDlet version
    // -------------------------------------------------------------------
    public static final void drawMainMenu(Graphics g) {
        int savedBold  = boldFont.getPaletteIndex();
        g.getColor();

        drawTitledPanel(g, strings[163], "");

        // flags[4] is the page, 0 to 9. Other values draw only the title and arrows.
        switch (flags[4]) {
            case 0:
                boldFont.setPaletteIndex(0);
                boldFont.drawText(g, strings[164], 120, 95, 1);
                boldFont.drawText(g, strings[165], 120, 110, 1);
                boldFont.drawText(g, strings[166], 120, 125, 1);
                // Version comes from the MIDlet-Version attribute of the application descriptor or
                // manifest.
                boldFont.drawText(g, new StringBuffer().append(strings[167]).append(" ")
                        .append(((MIDlet)GloftNFLU.instance).getAppProperty("MIDlet-Version")).toString(), 120, 140, 1);
                boldFont.drawText(g, strings[169], 120, 175, 1);
                boldFont.drawText(g, strings[170], 120, 190, 1);
                boldFont.drawText(g, strings[171], 120, 205, 1);
                break;
            case 1:
                boldFont.drawText(g, strings[482], 120, 45, 1);
                break;
            case 2:
                boldFont.drawText(g, strings[483], 120, 45, 1);
                break;
            case 3:
                boldFont.drawText(g, strings[484], 120, 45, 1);
                break;
            case 4:
                boldFont.drawText(g, strings[485], 120, 45, 1);
                break;
            case 5:
                boldFont.drawText(g, strings[486], 120, 45, 1);
                break;
            case 6:
                boldFont.drawText(g, strings[487], 120, 45, 1);
                break;
            case 7:
                boldFont.drawText(g, strings[488], 120, 45, 1);
                break;
            case 8:
                boldFont.drawText(g, strings[489], 120, 45, 1);
                break;
            case 9:
                boldFont.drawText(g, strings[490], 120, 45, 1);
                break;
        }

        // Arrow buttons for page selection
        if (flags[4] > 0) {
            // The left arrow is hidden on page 0 and the right arrow on page 9, the last page
            // handled above.
            drawArrow(g, 4, 240 - 102, 8, 12, true, 0xF30C10);
        }
        if (flags[4] < 9) {
            drawArrow(g, 240 - 4, 240 - 102, 2, 12, true, 0xF30C10);
        }

        boldFont.setPaletteIndex(savedBold);
    }

    // -------------------------------------------------------------------
    // Draw the "P1 vs CPU" versus/game setup screen
    // -------------------------------------------------------------------
    public static final void drawVersusScreen(Graphics g) {
        paintBackground2(g);

        int savedBold  = boldFont.getPaletteIndex();
        int savedColor = g.getColor();

        drawTitledPanel(g, strings[38], strings[235]);

        // --- P1 (player 1) slot ---
        drawSelectionBox(g, 13, 70, 72, 72, true);
        int panelW = panelImage.getWidth() + 8;
        int panelH = panelImage.getHeight() + 8;
        // halfCenter is half the height plus a sixteenth plus 10. With screenHeight 300 that is
        // 150 + 18 + 10 = 178.
        int halfCenter = (screenHeight >> 1) + (screenHeight >> 1 >> 3) + 10;

        // flags[9] selects the focused slot: 0 highlights the P1 arrows and 1 the CPU arrows.
        if (flags[9] == 0) {
            // Arrow x is 11 plus two fifths and a tenth of panelW, using integer division. A
            // 72-wide panel gives 11 + 28 + 7 = 46.
            drawSelectedArrow(g, 11 + panelW / 5 * 2 + panelW / 5 / 2, 51, 1, 9, true);
            drawSelectedArrow(g, 11 + panelW / 5 * 2 + panelW / 5 / 2, 79 + panelH + 2, 4, 9, true);
        } else {
            drawSelectedArrow(g, 11 + panelW / 5 * 2 + panelW / 5 / 2, 51, 1, 9, false);
            drawSelectedArrow(g, 11 + panelW / 5 * 2 + panelW / 5 / 2, 79 + panelH + 2, 4, 9, false);
        }

        boldFont.setPaletteIndex(3);
        drawBevelPanel(g, 11 + (panelW >> 1) + 23, 79 + panelH + 10, 110, 20, false);
        smallFont.drawText(g, strings[selectedIndex - 187 + 269], 62, halfCenter + 32 - 39, 3);
        smallFont.drawText(g, "P1", 11 + (panelW >> 1) + panelW / 5 * 2, 79 + panelH - 8, 17);

        // --- CPU slot ---
        boldFont.setPaletteIndex(0);
        // The CPU slot reuses the P1 coordinates shifted right by 218 - panelW. The translate is
        // undone before the name text.
        g.translate(218 - panelW, 0);
        drawSelectionBox(g, 15, 70, 72, 72, false);

        if (flags[9] == 1) {
            drawSelectedArrow(g, 11 + panelW / 5 * 2 + panelW / 5 / 2, 51, 1, 9, true);
            drawSelectedArrow(g, 11 + panelW / 5 * 2 + panelW / 5 / 2, 79 + panelH + 2, 4, 9, true);
        } else {
            drawSelectedArrow(g, 11 + panelW / 5 * 2 + panelW / 5 / 2, 51, 1, 9, false);
            drawSelectedArrow(g, 11 + panelW / 5 * 2 + panelW / 5 / 2, 79 + panelH + 2, 4, 9, false);
        }

        boldFont.setPaletteIndex(3);
        drawRibbon(g, 11 + (panelW >> 1) - 20, 79 + panelH + 10, 90, 20, false);
        g.translate(-(218 - panelW), 0);

        smallFont.drawText(g, strings[awaySlot - 187 + 269], 240 - panelW + 5, halfCenter + 32 - 39, 3);
        smallFont.drawText(g, "CPU", 11 + (panelW >> 1) + 120, 79 + panelH - 8, 17);
        boldFont.setPaletteIndex(0);

        // --- Image in the center ---
        g.drawImage(bannerImage, 120, 79 + (panelH >> 1), 3);

        // --- Stat comparison bars (4 attributes, scaled by 100) ---
        int statY = 300 - lineHeight2 * 10;

        // The first row starts ten rows above the bottom. Four attributes at two rows each end two
        // rows above it.
        for (int attr = 0; attr < 4; attr++) {
            // rosterBytes holds 4 attribute bytes per team.
            byte stat1 = rosterBytes[(selectedIndex - 187) * 4 + attr];
            byte stat2 = rosterBytes[(awaySlot - 187) * 4 + attr];

            // Stat number labels
            boldFont.drawText(g, Integer.toString(stat1), 22, statY, 17);
            boldFont.drawText(g, Integer.toString(stat2), 218, statY, 17);

            int leftBarX = 22 + (lineSpacing + 2);
            int barY = statY + (lineHeight2 >> 1) - (backdrop.getOffsetY(30) >> 1);

            // Left bar: background tile + filled portion
            backdrop.drawAllCells(g, 30, leftBarX, barY, 0, 0, 0);
            // Stats run 0-100 and scale to the bar width minus 5. A 65-wide cell 30 and stat 75
            // fill 75 * 60 / 100 = 45 columns, one cell 31 each. A negative byte draws no fill.
            int leftFill = stat1 * (backdrop.getOffsetX(30) - 5) / 100;
            for (int k = 0; k < leftFill; k++) {
                backdrop.drawAllCells(g, 31, leftBarX + k, barY, 0, 0, 0);
            }

            // Right bar: placed symmetrically on the right side
            int rightBarX = 240 - leftBarX - backdrop.getOffsetX(30);
            // rightBarX mirrors leftBarX about the 240-wide screen.
            backdrop.drawAllCells(g, 30, rightBarX, barY, 0, 0, 0);
            int rightFill = stat2 * (backdrop.getOffsetX(30) - 5) / 100;
            for (int k = 0; k < rightFill; k++) {
                backdrop.drawAllCells(g, 31, rightBarX + k, barY, 0, 0, 0);
            }

            // Stat label
            smallFont.drawText(g, strings[333 + attr], 120, statY, 17);

            statY += lineHeight2 << 1;
        }

        boldFont.setPaletteIndex(savedBold);
        g.setColor(savedColor);
    }

    // -------------------------------------------------------------------
    // Draw the match preview/detail screen
    // -------------------------------------------------------------------
    public static final void drawMatchPreview(Graphics g) {
        int rowPitch = lineHeight2;

        int savedColor = g.getColor();
        g.getClipX();
        g.getClipY();
        g.getClipWidth();
        g.getClipHeight();

        drawTitledPanel(g, strings[38], strings[222]);

        // Left team panel (Player 1)
        drawFramedBox(g, 10, 50, 105, 105);
        // Tiles are 12 pixels, and the clip trims whatever falls past the 100x100 interior.
        g.setClip(13, 53, 100, 100);
        for (int idx = 0; idx < 12; idx++) {
            for (int row = 0; row < 6; row++) {
                g.drawImage(imageArray[1], 13 + idx * 12, 53 + row * 12, 20);
            }
        }
        // 1262415 is 0x13434F, the same frame color used in drawTeamInfo.
        g.setColor(1262415);
        g.drawRect(12, 52, 100, 100);
        g.drawImage(teamLogos[selectedIndex - 187], 62, 91, 3);
        smallFont.drawText(g, strings[selectedIndex - 187 + 269], 62, 152 - rowPitch, 3);
        g.setClip(0, 0, 240, 300);
        boldFont.setPaletteIndex(3);
        boldFont.drawText(g, "P1", 97, 117, 17);
        boldFont.setPaletteIndex(0);

        // Right team panel (Player 2 / CPU)
        g.translate(113, 0);
        // The clip is saved after the translate, so restoring it below stays in translated
        // coordinates.
        int savedClipX = g.getClipX();
        int savedClipY = g.getClipY();
        int savedClipW = g.getClipWidth();
        int savedClipH = g.getClipHeight();

        drawFramedBox(g, 10, 50, 105, 105);
        g.setClip(13, 53, 100, 100);
        for (int idx = 0; idx < 15; idx++) {
            for (int row = 0; row < 6; row++) {
                g.drawImage(imageArray[1], 13 + idx * 12, 53 + row * 12, 20);
            }
        }
        g.setClip(savedClipX, savedClipY, savedClipW, savedClipH);
        g.setColor(1262415);
        g.drawRect(12, 52, 100, 100);
        g.drawImage(teamLogos[awaySlot - 187], 62, 91, 3);
        smallFont.drawText(g, strings[awaySlot - 187 + 269], 62, 152 - rowPitch, 3);
        boldFont.setPaletteIndex(3);
        boldFont.drawText(g, "CPU", 97, 117, 17);
        boldFont.setPaletteIndex(0);
        g.translate(-113, 0);

        // Table below the panels
        savedClipX = g.getClipX();
        savedClipY = g.getClipY();
        savedClipW = g.getClipWidth();
        savedClipH = g.getClipHeight();
        drawSplitGrid(g, tableX + 40, tableY - 0, tableWidth,
                columnCount, 3, 5, false, false, true, true,
                cellTexts, columnWidths, cellFlags, 0);

        savedClipX = g.getClipX();
        savedClipY = g.getClipY();
        savedClipW = g.getClipWidth();
        savedClipH = g.getClipHeight();
        g.setColor(savedColor);
        g.setClip(savedClipX, savedClipY, savedClipW, savedClipH);
    }

    static final void setLabels(String top, String bot) {
        // Slot 0 counts as free while labels2[0] equals the empty string. The first call fills
        // entries 0 and 1, and every later call overwrites 2 and 3. labels2 needs four entries and
        // a non-null entry 0.
        if (labels2[0].equals("")) {
            labels2[0] = top;
            labels2[1] = bot;
        } else {
            labels2[2] = top;
            labels2[3] = bot;
        }
    }

    // Loads the team list of each of the 8 divisions
    public static final void buildComboTable() {
        comboTable = new int[8][];
        for (int div = 0; div < 8; div++) {
            comboTable[div] = new int[4];
        }
        for (int div = 0; div < 8; div++) {
            loadDivisionOrder(div);
            // The row takes the divisionOrder reference, not a copy, so rows stay distinct only
            // while loadDivisionOrder points it at a new array on each call.
            comboTable[div] = divisionOrder;
        }
    }

    // Ranks the division leaders and the other teams of both conferences by
    // wins, then points, and fills the playoff bracket from the results
    public static final void computePlayoffSeeding() {
        scoreArray = new int[12];
        int[][] leaders = new int[4][];
        int[][] others = new int[12][];
        buildComboTable();
        for (int conf = 0; conf < 2; conf++) {
            for (int div = 0; div < 4; div++) {
                leaders[div] = new int[2];
                // Entry 0 of each division's order counts as its leader and entries 1-3 as the
                // others. Conference 0 uses divisions 0-3 and conference 1 uses divisions 4-7.
                leaders[div][0] = comboTable[div + conf * 4][0];
                int[] record = teamRecord(comboTable[div + conf * 4][0]);
                // Rating is wins times 1000 plus points, e.g. 10 wins and 245 points give 10245.
                // Points break ties between equal win counts only while they stay below 1000. Tied
                // games add nothing.
                leaders[div][1] = record[0] * 1000 + totalPoints(comboTable[div + conf * 4][0]);
                for (int k = 0; k < 3; k++) {
                    others[div * 3 + k] = new int[2];
                    others[div * 3 + k][0] = comboTable[div + conf * 4][k + 1];
                    int[] otherRecord = teamRecord(comboTable[div + conf * 4][k + 1]);
                    others[div * 3 + k][1] = otherRecord[0] * 1000 + totalPoints(comboTable[div + conf * 4][k + 1]);
                }
            }
            // Sort both lists by rating, highest first
            boolean swapped = true;
            // Bubble sort, highest rating first. The strict comparison keeps equal ratings in
            // their original order.
            while (swapped) {
                swapped = false;
                for (int k = 0; k < 3; k++) {
                    int next = k + 1;
                    if (leaders[k][1] < leaders[next][1]) {
                        int[] tmp = leaders[k];
                        leaders[k] = leaders[next];
                        leaders[next] = tmp;
                        swapped = true;
                    }
                }
            }
            swapped = true;
            while (swapped) {
                swapped = false;
                for (int k = 0; k < 11; k++) {
                    int next = k + 1;
                    if (others[k][1] < others[next][1]) {
                        int[] tmp = others[k];
                        others[k] = others[next];
                        others[next] = tmp;
                        swapped = true;
                    }
                }
            }
            // Six seeds per conference: four leaders, then the two best others
            for (int seed = 0; seed < 6; seed++) {
                // Seeds 0-5 fill scoreArray for conference 0 and seeds 6-11 for conference 1.
                if (seed < 4) {
                    scoreArray[seed + conf * 6] = leaders[seed][0];
                } else {
                    scoreArray[seed + conf * 6] = others[seed - 4][0];
                }
            }
        }
        // Seeds are placed before any winner is copied, so a slot that a played match feeds is
        // overwritten by that winner. A negative keyActionMap entry leaves its slot as it was.
        // Team ids are cast to byte, so they must fit in one.
        for (int match = 0; match < 8; match++) {
            if (keyActionMap[match * 2] >= 0) {
                moves[match * 4] = (byte) scoreArray[keyActionMap[match * 2]];
            }
            if (keyActionMap[match * 2 + 1] >= 0) {
                moves[match * 4 + 1] = (byte) scoreArray[keyActionMap[match * 2 + 1]];
            }
        }
        // Each match holds two teams and their two scores; winners move on
        for (int match = 0; match < 4; match++) {
            // Round one: each match takes four bytes of moves (team, team, score, score), and a
            // negative first score means unplayed. Winners of matches 0-3 go to the second team
            // slot of matches 4-7. Equal scores send the second team on.
            if (moves[2 + (match << 2)] >= 0) {
                if (moves[2 + (match << 2)] > moves[3 + (match << 2)]) {
                    moves[17 + (match << 2)] = moves[match << 2];
                } else {
                    moves[17 + (match << 2)] = moves[1 + (match << 2)];
                }
            }
        }
        for (int match = 0; match < 4; match++) {
            // Round two: matches 4-7 feed matches 8 and 9, two each. Example: match 3 writes byte
            // 32 + 4 + 1 = 37, the second team of match 9.
            if (moves[18 + (match << 2)] >= 0) {
                if (moves[18 + (match << 2)] > moves[19 + (match << 2)]) {
                    moves[32 + (match >> 1 << 2) + match % 2] = moves[16 + (match << 2)];
                } else {
                    moves[32 + (match >> 1 << 2) + match % 2] = moves[17 + (match << 2)];
                }
            }
        }
        for (int match = 0; match < 2; match++) {
            // Final round: winners of matches 8 and 9 land in bytes 40 and 41, so moves needs at
            // least 42 bytes.
            if (moves[34 + (match << 2)] >= 0) {
                if (moves[34 + (match << 2)] > moves[35 + (match << 2)]) {
                    moves[40 + match] = moves[32 + (match << 2)];
                } else {
                    moves[40 + match] = moves[33 + (match << 2)];
                }
            }
        }
    }

    // Sum of the points the team scored over all played matchups
    public static final int totalPoints(int team) {
        int points = 0;
        for (int i = 0; i < 256; i++) {
            // Only positive scores are added, which also skips unplayed matchups. A team in both
            // slots counts only as the first team.
            if (inventoryBytes[i << 2] == team) {
                if (gameData[i * 10] > 0) {
                    points += gameData[i * 10];
                }
            } else if (inventoryBytes[(i << 2) + 1] == team && gameData[i * 10 + 1] > 0) {
                points += gameData[i * 10 + 1];
            }
        }
        return points;
    }

    // Returns {wins, losses, ties} of the team over all played matchups
    public static final int[] teamRecord(int team) {
        int wins = 0;
        int losses = 0;
        int ties = 0;
        int[] record = new int[3];
        for (int i = 0; i < 256; i++) {
            // Each of the 256 matchups uses 10 bytes of gameData, where bytes 0 and 1 are the two
            // scores, and 4 bytes of inventoryBytes, where bytes 0 and 1 are the two teams. A
            // negative first score marks an unplayed matchup, which is skipped.
            if (gameData[i * 10] >= 0) {
                // A team listed in both slots is counted only as the first team.
                if (inventoryBytes[i << 2] == team) {
                    if (gameData[i * 10] > gameData[i * 10 + 1]) {
                        wins++;
                    } else if (gameData[i * 10] == gameData[i * 10 + 1]) {
                        ties++;
                    } else {
                        losses++;
                    }
                } else if (inventoryBytes[(i << 2) + 1] == team) {
                    if (gameData[i * 10] < gameData[i * 10 + 1]) {
                        wins++;
                    } else if (gameData[i * 10] == gameData[i * 10 + 1]) {
                        ties++;
                    } else {
                        losses++;
                    }
                }
            }
        }
        record[0] = wins;
        record[1] = losses;
        record[2] = ties;
        return record;
    }
}
