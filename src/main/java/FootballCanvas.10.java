/*
 * Draws team-selection, team-comparison and scrolling-text screens onto a MIDP Canvas, and
 * computes a ranking and a knockout bracket from stored match bytes. All state lives in public
 * static fields that every method shares: screen size and font metrics, sprite and font
 * animations, team indices stored with an offset of 108, four stat bytes per team, and per-match
 * byte tables. Each panel method first calls drawDialog for the header and footer, then draws its
 * boxes in absolute or temporarily translated coordinates, and several restore the font sets and
 * colour they saved. buildRankings calls initPlayerTables, scores entries through countByTeam and
 * sumPairWeights, then fills bracketData round by round.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Canvas whose static fields and static drawing routines hold the screen state; the shown methods
 * never read instance fields.
 */
public final class FootballCanvas extends Canvas implements Runnable {
    /**
     * Text table read at fixed offsets, for example 302 + team and 270 + team for the captions
     * under the team boxes, and 334 to 337 for the four stat labels.
     */
    public static String[] labels;

    public static SpriteAnimation[] sprites;

    public static Image[] images;
    /**
     * Flag bytes read by the panels: [1] picks a four-byte entry of filteredTable, [4] picks the
     * arrow column in the setup menu, and [9] picks which side's arrows get true in
     * drawStatsPanel.
     */
    public static byte[] stateBytes;
    /**
     * Holds up to two string pairs written by pushHeaderPair, in slots 0-1 and 2-3.
     */
    public static String[] labels2;

    public static int phase;

    public static SpriteAnimation smallFont;
    public static SpriteAnimation bigFont;
    public static SpriteAnimation bigFont2;
    public static SpriteAnimation boldFont;

    public static Image logoImage;
    public static Image background;
    public static Image cursorImage;
    public static Image banner;
    public static Image arrowImage;
    public static Image ballImage;

    /**
     * Left team as team number + 108, so cursorX - 108 indexes saveData, sprites and labels.
     */
    public static int cursorX;
    /**
     * Right team, with the same +108 offset as cursorX.
     */
    public static int awayIndex;
    public static int cursorIndex;
    /**
     * Team + 108 shown in drawVersusPanel; starts at -1.
     */
    public static int selectedIndex = -1;

    /**
     * Left row of the setup menu (0 to 2); it also picks one of three animation sets for the left
     * team.
     */
    public static byte mode;
    /**
     * Right row of the setup menu (0 to 2); it picks the right team's animation set the same way
     * mode does.
     */
    public static byte cpuSlot2;

    /**
     * Four stat bytes per team at (team * 4 + stat), drawn as numbers and as bars scaled so that
     * 100 fills the bar.
     */
    public static byte[] saveData = null;

    public static String[] playerNames;

    public static short[] columnWidths;
    public static byte[] columnAlign;
    public static int columnCount;
    public static int menuWidth;
    public static int menuX;
    public static int menuY;

    /**
     * Four bytes per match; byte 0 and byte 1 are the two team ids that sumPairWeights checks
     * across 256 matches.
     */
    public static byte[] matchTeams;

    /**
     * Four bytes per entry; stateBytes[1] * 4 gives the first team id and the next byte the
     * second.
     */
    public static byte[] filteredTable;

    public static int[] divisionTeams = null;

    /**
     * Raised only around the drawMenuList call in drawTeamsPanel and cleared at once, so other
     * callers see false.
     */
    public static boolean compactMode;
    /**
     * Raised only around the drawMenuList call in drawVersusPanel, in the same way as compactMode.
     */
    public static boolean altMode;

    static String messageText;

    /**
     * Current y of the scrolling text in drawScrollingText, lowered by 2 on each call.
     */
    static int lastMenuIndex;
    /**
     * Multiplied by fontWidth to extend how far the text may scroll before it restarts.
     */
    static int lastSubIndex;

    public static int screenWidth;
    public static int screenHeight;

    public static int fontWidth;
    public static int lineHeight;
    public static int columnInset;
    public static int gapHeight;
    /**
     * Ten bytes per match; bytes 0 and 1 are the values sumPairWeights adds for the first and
     * second team.
     */
    public static byte[] gameRecords;
    /**
     * Bracket in four-byte matches: two team ids, then the two scores; a negative first score
     * means no result yet. Matches 0-3 feed 4-7, those feed 8-9, and those feed slots 40-41.
     */
    public static byte[] bracketData;
    /**
     * Twelve ranked ids from buildRankings, six per group: four sorted row leaders, then the two
     * best of the other twelve entries.
     */
    public static int[] animFrames;
    /**
     * Eight rows from loadDivision; element 0 is scored as a team key and elements 1-3 as pair
     * keys.
     */
    public static int[][] animTable;

    /**
     * Pairs of animFrames indices per seeded slot; a negative entry leaves that bracketData byte
     * untouched.
     */
    public static final int[] actionMap;

    public static Clock clock;

    public static int imageHeight;

    /**
     * The footer box is 6 px per character plus 10, so a 5-character footer gets a 40 px box
     * centred on the screen at gapHeight + 12. An empty footer skips the box, and the header frame
     * index switches on an empty header. smallFont and bigFont2 sets and the colour are restored
     * at the end, so callers keep their own state.
     */
    public static final void drawDialog(Graphics graphics, String header, String footer) {
        int boxTop = gapHeight + 7;
        int centerX = screenWidth >> 1;
        int textY = boxTop + 2 + 3;
        int footerWidth = footer.length() * 6 + 10;
        int footerHeight = lineHeight + 6;
        int savedSmall = smallFont.getCurrentSet();
        int savedBig = bigFont2.getCurrentSet();
        int savedColor = graphics.getColor();
        if (!footer.equals("")) {
            drawPanel(graphics, centerX - (footerWidth >> 1), textY, footerWidth, footerHeight, 1);
            smallFont.setCurrentSet(0);
            smallFont.drawText(graphics, footer, centerX, textY + footerHeight / 2, 3);
        }

        if (header.equals("")) {
            boldFont.drawFrameAt(graphics, 0, 0, 4, 0, 0, 0);
        } else {
            boldFont.drawFrameAt(graphics, 1, 4, 2, 0, 0, 0);
        }

        bigFont2.setCurrentSet(0);
        bigFont2.drawText(graphics, header, screenWidth >> 1, 2 + boxTop / 2, 3);
        graphics.setColor(savedColor);
        smallFont.setCurrentSet(savedSmall);
        bigFont2.setCurrentSet(savedBig);
    }

    /**
     * Decodes resource 9 + index (index 2 reads resource 11) from the first mResourceDataCount
     * bytes of the buffer that readResource returns.
     */
    public static final Image createSpriteImage(int index, boolean isTransparent) {
        byte[] resource = readResource(9 + index, true);
        return Image.createImage(resource, 0, mResourceDataCount);
    }

    /**
     * boxY is an eighth of the screen height plus 15, so a 160 px screen puts it at 35.
     */
    public static final void drawPlayerPanels(Graphics g) {
        int boxY = (screenHeight >> 1 >> 2) + 15;
        int centerX = screenWidth >> 1;
        int vsY = (screenHeight >> 1) - 35;
        int lineH = lineHeight;
        g.getColor();
        drawDialog(g, labels[175], labels[217]);

        // Left team box
        g.setColor(0x69B3);
        g.drawRect(2, boxY - 5, 41, 41);
        g.drawImage(banner, 23, boxY + 13 + 3, 3);
        g.fillRect(2, boxY + 40 - 3, 42, lineH * 2);
        // labels[302 + team] is the caption drawn under the left box.
        smallFont.drawText(g, labels[cursorX - 108 + 302], 23, boxY + 40 - (lineH << 1) + 11, 3);

        // Shifts the origin by half the screen width plus 21 so the right box reuses the left
        // box's local coordinates; the matching negative translate below must follow, or the ball
        // and list would be drawn offset.
        g.translate((screenWidth >> 1) - 3 + 24, 0);

        // Right team box
        g.setColor(0x69B3);
        g.drawRect(-1, boxY - 5, 41, 41);
        g.drawImage(arrowImage, 20, boxY + 13 + 3, 3);
        g.fillRect(-1, boxY + 40 - 3, 42, lineH * 2);
        smallFont.drawText(g, labels[awayIndex - 108 + 302], 23, boxY + 40 - (lineH << 1) + 11, 3);
        g.translate(-((screenWidth >> 1) - 3 + 24), 0);

        // Ball
        g.drawImage(ballImage, centerX, vsY, 17);

        // Draw menu list
        drawMenuList(g, menuX + 4, menuY, menuWidth, columnCount, 2, 5, false, false, true, playerNames, columnWidths,
                columnAlign);
    }

    /**
     * Shows one team's four stats as bars, then the team list on alternating stripes.
     */
    public static final void drawTeamsPanel(Graphics g) {
        int barColor = 15897615;
        int backColor = 16777215;
        int boxY = (screenHeight >> 1 >> 2) + 12;
        int lineH = lineHeight;
        int savedBig = bigFont.getCurrentSet();
        int savedColor = g.getColor();

        drawDialog(g, labels[175], labels[236]);

        // Draw team box
        g.setColor(0x69B3);
        g.drawRect(1, boxY - 1, 41, 41);
        g.drawImage(banner, 22, boxY + 13 + 7, 3);
        g.setColor(0x69B3);
        g.fillRect(1, boxY + 40, 42, lineH * 2);
        smallFont.drawText(g, labels[cursorX - 108 + 302], 21, boxY + 40 + 5, 3);
        // Shifts the origin to screenWidth / 2 - 26; the translate before the record table undoes
        // exactly this amount.
        g.translate((screenWidth >> 1) - 1 + 5 - 30, 0);

        // Stat labels
        int labelY = boxY + lineH + (lineH >> 1) - 6;
        int stripeIndex = 0;

        for (stripeIndex = 0; stripeIndex < 4; stripeIndex++) {
            smallFont.drawText(g, labels[334 + stripeIndex], 5, labelY, 20);
            labelY += lineH << 1;
        }

        // Stat value bars
        int barY = boxY + lineH + (lineH >> 1) - 5;
        bigFont.setCurrentSet(3);

        for (stripeIndex = 0; stripeIndex < 4; stripeIndex++) {
            g.setColor(backColor);
            g.fillRect(49, barY, 40, lineH + 2);
            g.setColor(barColor);
            // Draw fill proportional to value
            g.fillRect(50, barY + 1, saveData[(cursorX - 108) * 4 + stripeIndex] * 38 / 100, lineH);
            bigFont.drawText(g, Integer.toString(saveData[(cursorX - 108) * 4 + stripeIndex]), 67, barY, 17);
            barY += lineH << 1;
        }

        // Draw record table
        g.translate(-((screenWidth >> 1) - 1 + 5) + 30, 0);
        g.setColor(0x69B3);
        g.fillRect(0, menuY - 5, 128, 10);
        bigFont.setCurrentSet(0);
        bigFont.drawText(g, "TEAMS", 5, menuY - 3, 0);

        // Alternating row colors
        for (stripeIndex = 0; stripeIndex < 4; stripeIndex++) {
            if (stripeIndex % 2 == 0) {
                g.setColor(16777215);
            } else {
                g.setColor(12565432);
            }
            g.fillRect(0, menuY + 5 + stripeIndex * 12, 128, 12);
        }

        compactMode = true;
        drawMenuList(g, 5, menuY, 128, columnCount, 4, 5, false, false, true, playerNames, columnWidths, columnAlign);
        compactMode = false;

        bigFont.setCurrentSet(savedBig);
        g.setColor(savedColor);
    }

    /**
     * The opponent is read from the filteredTable entry at stateBytes[1].
     */
    public static final void drawVersusPanel(Graphics g) {
        int fillColor = 12565432;
        int frameColor = 16777215;
        int boxY = (screenHeight >> 1 >> 2) + 12;
        int lineH = lineHeight;
        int savedBig = bigFont.getCurrentSet();
        int savedColor = g.getColor();

        drawDialog(g, labels[175], labels[176]);

        // Player box with selected team
        g.setColor(0x69B3);
        g.drawRect(7, boxY - 1, 41, 41);
        g.drawImage(banner, 28, boxY + 13 + 7, 3);
        g.fillRect(7, boxY + 40, 42, lineH * 2);
        smallFont.drawText(g, labels[selectedIndex - 108 + 302], 28, boxY + 40 + 5, 3);

        drawArrow(g, 0, boxY + 20, 8, 8, true);
        drawArrow(g, 55, boxY + 20, 2, 8, true);
        g.translate((screenWidth >> 1) - 8 + 5 - 30, 0);

        byte firstTeam = filteredTable[stateBytes[1] * 4];
        byte secondTeam = filteredTable[stateBytes[1] * 4 + 1];
        String firstRecord = recordString(firstTeam);
        String secondRecord = recordString(secondTeam);
        String selectedRecord;
        String otherRecord;
        // The selected team's record is shown first
        if (firstTeam == selectedIndex - 108) {
            selectedRecord = firstRecord;
            otherRecord = secondRecord;
        } else {
            selectedRecord = secondRecord;
            otherRecord = firstRecord;
        }

        int textY = boxY + lineH + (lineH >> 1) - 7;

        smallFont.drawText(g, new StringBuffer().append(labels[424]).append(" ").append(labels[437]).toString(), 23,
                textY, 20);
        textY += (lineH << 1) - 1;
        g.setColor(frameColor);
        g.drawRect(23, textY, 60, 8);
        g.setColor(fillColor);
        g.fillRect(24, textY + 1, 59, 7);
        bigFont.setCurrentSet(3);
        bigFont.drawText(g, selectedRecord, 39, textY + 2, 20);

        textY += lineH + 6;
        smallFont.setCurrentSet(0);
        smallFont.drawText(g, new StringBuffer().append(labels[429]).append(" ").append(labels[437]).toString(), 23,
                textY, 20);
        textY += lineH + 4;
        g.setColor(frameColor);
        g.drawRect(23, textY, 60, 8);
        g.setColor(fillColor);
        g.fillRect(24, textY + 1, 59, 7);
        bigFont.setCurrentSet(3);
        bigFont.drawText(g, otherRecord, 39, textY + 2, 20);

        // Draw record table
        g.translate(-((screenWidth >> 1) - 8 + 5) + 30, 0);
        g.setColor(0x69B3);
        g.fillRect(1, menuY + 1, 126, 11);

        fillStripes(1, menuY + 12, 126, 11, 4);

        altMode = true;
        drawMenuList(g, menuX, menuY, menuWidth + 20, columnCount, 4, 5, true, false, true, playerNames, columnWidths,
                columnAlign);
        altMode = false;

        bigFont.setCurrentSet(savedBig);
        g.setColor(savedColor);
    }

    /**
     * Draws messageText inside a clip that keeps 20 px clear at the top and bottom; each call
     * moves it up 2 px, so the scroll speed follows the call rate.
     */
    public static final void drawScrollingText(Graphics g) {
        int savedBig = bigFont.getCurrentSet();
        g.getColor();

        // Draw header
        drawDialog(g, labels[164], "");

        bigFont.setCurrentSet(0);
        g.setClip(0, 20, screenWidth, screenHeight - 20 - 20);
        bigFont.drawText(g, messageText, screenWidth >> 1, lastMenuIndex, 1);
        g.setClip(0, 0, screenWidth, screenHeight);

        lastMenuIndex -= 2;

        // Restart from the bottom once the text has scrolled out of view
        if (lastMenuIndex + lastSubIndex * fontWidth + screenHeight * 2 - 40 < 0) {
            lastMenuIndex = screenHeight - 20;
        }

        bigFont.setCurrentSet(savedBig);
    }

    /**
     * Counts '|' characters; an empty string gives 0.
     */
    public static final int countPipes(String text) {
        int count = 0;
        int i = 0;

        for (i = 0; i < text.length(); ++i) {
            if (text.charAt(i) == '|') {
                ++count;
            }
        }

        return count;
    }

    /**
     * Compares the left and right teams' four stats side by side, each with a number, a bar and a
     * centred label.
     */
    public static final void drawStatsPanel(Graphics g) {
        int lineH = lineHeight;
        int savedBig = bigFont.getCurrentSet();
        int savedColor = g.getColor();

        drawDialog(g, labels[38], labels[236]);

        // Left team box
        g.setColor(0x69B3);
        g.drawRect(4, 35, 41, 41);
        g.setColor(0x69B3);
        g.drawImage(banner, 5, 56, 6);

        // Team name
        smallFont.drawText(g, labels[cursorX - 108 + 270], 4, 88, 6);
        g.drawImage(ballImage, 47, 45, 0);

        // Draw arrows for left team
        if (stateBytes[9] == 0) {
            drawArrow(g, 24, 27, 1, 9, true);
            drawArrow(g, 24, 84, 4, 9, true);
        } else {
            drawArrow(g, 24, 27, 1, 9, false);
            drawArrow(g, 24, 84, 4, 9, false);
        }

        int rightOffset = screenWidth / 2 + 15;

        // Right team box
        g.setColor(0x69B3);
        g.drawRect(4 + rightOffset, 35, 41, 41);
        g.setColor(0x69B3);
        g.drawImage(arrowImage, 5 + rightOffset, 56, 6);

        // Team name
        smallFont.drawText(g, labels[awayIndex - 108 + 270], screenWidth - 4, 88, 10);

        // Draw arrows for right team
        if (stateBytes[9] == 1) {
            drawArrow(g, 24 + rightOffset, 27, 1, 9, true);
            drawArrow(g, 24 + rightOffset, 84, 4, 9, true);
        } else {
            drawArrow(g, 24 + rightOffset, 27, 1, 9, false);
            drawArrow(g, 24 + rightOffset, 84, 4, 9, false);
        }

        // Stat rows
        int statY = screenHeight - (lineH * 12) + 3;

        int i = 0;
        for (i = 0; i < 4; i++) {
            // Get values for both teams
            byte leftValue = saveData[(cursorX - 108) * 4 + i];
            byte rightValue = saveData[(awayIndex - 108) * 4 + i];

            // Draw values
            bigFont.drawText(g, Integer.toString(leftValue), 8, statY + 3, 17);
            bigFont.drawText(g, Integer.toString(rightValue), screenWidth - 8, statY + 3, 17);

            // Draw bars
            int barX = 8 + columnInset;
            int barY = statY + (lineHeight >> 1);

            // Left team bar
            g.setColor(0x4A81B4);
            g.drawRect(barX, barY, 26, 7);
            // Width is (value * 25 - 5) / 100: 100 gives 24 px inside the 26 px frame, 20 gives 4,
            // and 0 gives 0, since integer division truncates toward zero.
            int leftBarWidth = (leftValue * 25 - 5) / 100;
            g.setColor(16711680);
            g.fillRect(barX + 1, barY + 1, leftBarWidth, 6);

            // Right team bar
            int rightBarX = screenWidth - barX - 27;
            g.setColor(0x4A81B4);
            g.drawRect(rightBarX, barY, 26, 7);
            int rightBarWidth = (rightValue * 25 - 5) / 100;
            g.setColor(16711680);
            g.fillRect(rightBarX + 1, barY + 1, rightBarWidth, 6);

            // Category label (between bars)
            smallFont.drawText(g, labels[334 + i], screenWidth >> 1, statY + 3, 17);

            statY += lineH << 1;
        }

        bigFont.setCurrentSet(savedBig);
        g.setColor(savedColor);
    }

    /**
     * On a 128x160 screen panelTop is 30, boxWidth 58 and boxHeight 48.
     */
    public static final void drawSetupPanel(Graphics g) {
        int frameColor = 1262415;
        int panelTop = (screenHeight >> 1 >> 2) + 10;
        int boxWidth = (screenWidth >> 1) - 1 - 5;
        int boxHeight = (screenHeight >> 1) - panelTop - 2;
        int lineH = lineHeight;

        drawDialog(g, labels[38], labels[223]);

        // Left field pattern
        g.setClip(1, panelTop + 1, boxWidth, boxHeight);
        for (int column = 0; column < 5; column++) {
            for (int row = 0; row < 4; row++) {
                g.drawImage(images[1], 1 + column * 10, panelTop + 1 + row * 10, 20);
            }
        }

        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(frameColor);
        g.drawRect(0, panelTop, boxWidth, boxHeight + 4);
        // Three animation sets per team, with mode choosing among them; the right side uses
        // cpuSlot2 the same way.
        sprites[0].setCurrentSet((cursorX - 108) * 3 + mode);
        sprites[0].advanceTime(0, clock.getTime());
        sprites[0].drawAnimFrame(g, 0, 1 + (boxWidth >> 1), panelTop + (boxHeight >> 1), 0, 0, 0);

        g.fillRect(1, panelTop + boxHeight - lineH * 2 + 4, boxWidth, lineH * 2);
        smallFont.drawText(g, labels[cursorX - 108 + 270], 1 + (boxWidth >> 1), panelTop + boxHeight - lineH, 17);

        // Draw player name
        bigFont.setCurrentSet(0);
        bigFont.drawText(g, "P1", 1 + (boxWidth >> 1), panelTop + boxHeight + lineH + 3, 17);

        bigFont.setCurrentSet(0);

        // Right field pattern
        g.setClip(1 + screenWidth / 2, panelTop + 1, boxWidth, boxHeight);
        for (int column = 0; column < 15; column++) {
            for (int row = 0; row < 6; row++) {
                g.drawImage(images[1], 1 + column * 10 + screenWidth / 2, panelTop + 1 + row * 10, 20);
            }
        }

        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(frameColor);
        g.drawRect(1 + screenWidth / 2, panelTop, boxWidth, boxHeight + 4);
        sprites[0].setCurrentSet((awayIndex - 108) * 3 + cpuSlot2);
        sprites[0].advanceTime(1, clock.getTime());
        sprites[0].drawAnimFrame(g, 1, 1 + (boxWidth >> 1) + screenWidth / 2, panelTop + (boxHeight >> 1), 0, 0, 0);

        g.fillRect(1 + screenWidth / 2, panelTop + boxHeight - lineH * 2 + 4, boxWidth, lineH * 2);
        smallFont.drawText(g, labels[awayIndex - 108 + 270], 1 + (boxWidth >> 1) + screenWidth / 2,
                panelTop + boxHeight - lineH, 17);

        bigFont.setCurrentSet(0);
        bigFont.drawText(g, "CPU", 1 + (boxWidth >> 1) + screenWidth / 2, panelTop + boxHeight + 3 + lineH, 17);

        int menuHeight = 10;
        int itemHeightWithSpacing = 11;
        int i = 0;
        // First draws all three rows for both columns, 11 px apart and 10 px high, in their
        // unselected styles.
        for (i = 0; i < 3; i++) {
            drawPanel(g, menuX, menuY + i * itemHeightWithSpacing, menuWidth * 2, menuHeight, 101);
            drawPanel(g, menuX, menuY + i * itemHeightWithSpacing, menuWidth + 5, menuHeight, 0);
        }

        if (mode < 2) {
            drawPanel(g, menuX, menuY + mode * itemHeightWithSpacing, menuWidth * 2, menuHeight, 102);
        }

        // The left choice is drawn with style 10 and the right with 100, plus 1000 on rows 0 and
        // 1.
        drawPanel(g, menuX, menuY + mode * itemHeightWithSpacing, menuWidth + 5, menuHeight, 10);
        drawPanel(g, menuX, menuY + cpuSlot2 * itemHeightWithSpacing, menuWidth * 2, menuHeight, 100);

        if (cpuSlot2 < 2) {
            drawPanel(g, menuX, menuY + cpuSlot2 * itemHeightWithSpacing, menuWidth + 5, menuHeight, 1000);
        } else {
            drawPanel(g, menuX, menuY + cpuSlot2 * itemHeightWithSpacing, menuWidth + 5, menuHeight, 0);
        }

        // When both choices sit on row 2, the right marker and then the left marker are drawn
        // again, so the left marker is drawn last.
        if (cpuSlot2 == 2 && mode == 2) {
            drawPanel(g, menuX, menuY + cpuSlot2 * itemHeightWithSpacing, menuWidth + 5, menuHeight, 1000);
            drawPanel(g, menuX, menuY + mode * itemHeightWithSpacing, menuWidth + 5, menuHeight, 10);
        }

        for (i = 0; i < 3; i++) {
            bigFont.drawText(g, playerNames[i], menuX + (menuWidth + 5) / 2 - 1, menuY + i * itemHeightWithSpacing + 1, 1);
            // The right column's text is centred 49 px right of the left column's.
            bigFont.drawText(g, playerNames[i], menuX + 64 + (menuWidth + 5) / 2 - 16, menuY + i * itemHeightWithSpacing + 1, 1);
        }

        // Arrows
        int arrowOffset = 0;
        // An offset of 48 moves the up and down arrows from the left column to the right one.
        if (stateBytes[4] == 0) {
            arrowOffset = 0;
        } else {
            arrowOffset = 48;
        }
        drawArrow(g, menuX + (menuWidth + 5) / 2 - 1 + arrowOffset, menuY - 9, 1, 6, true);

        drawArrow(g, menuX + (menuWidth + 5) / 2 - 1 + arrowOffset, menuY + 40, 4, 6, true);

        drawArrow(g, menuX - 10, menuY + 15, 8, 6, true);
        drawArrow(g, menuX + menuWidth * 2 + 10, menuY + 15, 2, 6, true);
    }

    /**
     * Fills slots 0-1 while slot 0 is empty; after that, each call overwrites slots 2-3.
     */
    static final void pushHeaderPair(String first, String second) {
        if (labels2[0].equals("")) {
            labels2[0] = first;
            labels2[1] = second;
            return;
        }
        labels2[2] = first;
        labels2[3] = second;
    }

    /**
     * Each row ends up holding the divisionTeams reference set by loadDivision(index), which
     * replaces the int[4] made in the first loop.
     */
    public static final void initPlayerTables() {
        animTable = new int[8][];
        for (int index = 0; index < 8; index++) {
            animTable[index] = new int[4];
        }
        for (int index = 0; index < 8; index++) {
            loadDivision(index);
            animTable[index] = divisionTeams;
        }
    }

    /**
     * Key = countByTeam(id)[0] * 1000 + sumPairWeights(id), so the count decides first and the sum
     * breaks ties while it stays below 1000; a count of 3 and a sum of 12 give 3012.
     */
    public static final void buildRankings() {
        animFrames = null;
        animFrames = new int[12];

        int i = 0;
        int[][] teamKeys = new int[4][];
        int[][] pairKeys = new int[12][];
        initPlayerTables();
        for (int index = 0; index < 2; index++) {
            for (int teamIndex = 0; teamIndex < 4; teamIndex++) {
                teamKeys[teamIndex] = new int[2];
                teamKeys[teamIndex][0] = animTable[teamIndex + index * 4][0];
                int[] divisionData = countByTeam(animTable[teamIndex + index * 4][0]);
                teamKeys[teamIndex][1] = divisionData[0] * 1000 + sumPairWeights(animTable[teamIndex + index * 4][0]);
                for (i = 0; i < 3; i++) {
                    pairKeys[teamIndex * 3 + i] = new int[2];
                    pairKeys[teamIndex * 3 + i][0] = animTable[teamIndex + index * 4][i + 1];
                    int[] pairData = countByTeam(animTable[teamIndex + index * 4][i + 1]);
                    pairKeys[teamIndex * 3 + i][1] = pairData[0] * 1000
                            + sumPairWeights(animTable[teamIndex + index * 4][i + 1]);
                }
            }

            // Bubble sort, highest key first
            int swapped = 1;
            // Bubble sort repeats until a pass makes no swap; the strict < keeps equal keys in
            // their original order.
            while (swapped != 0) {
                swapped = 0;

                for (i = 0; i < 3; i++) {
                    if (teamKeys[i][1] < teamKeys[i + 1][1]) {
                        int[] tempArray = teamKeys[i];
                        teamKeys[i] = teamKeys[i + 1];
                        teamKeys[i + 1] = tempArray;
                        swapped = 1;
                    }
                }
            }

            swapped = 1;

            while (swapped != 0) {
                swapped = 0;

                for (i = 0; i < 11; i++) {
                    if (pairKeys[i][1] < pairKeys[i + 1][1]) {
                        int[] tempArray = pairKeys[i];
                        pairKeys[i] = pairKeys[i + 1];
                        pairKeys[i + 1] = tempArray;
                        swapped = 1;
                    }
                }
            }

            // Each group fills six slots: indices 0-3 hold all four sorted leaders and 4-5 the two
            // best pair keys.
            for (i = 0; i < 6; i++) {
                if (i < 4) {
                    animFrames[i + index * 6] = teamKeys[i][0];
                } else {
                    animFrames[i + index * 6] = pairKeys[i - 4][0];
                }
            }
        }

        // Seeds both team slots of matches 0-7 through actionMap; later rounds overwrite slot 1 of
        // matches 4-7.
        for (i = 0; i < 8; i++) {
            if (actionMap[i * 2] >= 0) {
                bracketData[i * 4] = (byte) animFrames[actionMap[i * 2]];
            }

            if (actionMap[i * 2 + 1] >= 0) {
                bracketData[i * 4 + 1] = (byte) animFrames[actionMap[i * 2 + 1]];
            }
        }

        // A played match in 0-3 sends its winner to slot 1 of match 4 + i; a tie advances the
        // second team. For example, scores 3 and 1 in match 1 copy bracketData[4] to
        // bracketData[21].
        for (i = 0; i < 4; i++) {
            if (bracketData[2 + (i << 2)] >= 0) {
                if (bracketData[2 + (i << 2)] > bracketData[3 + (i << 2)]) {
                    bracketData[17 + (i << 2)] = bracketData[0 + (i << 2)];
                } else {
                    bracketData[17 + (i << 2)] = bracketData[1 + (i << 2)];
                }
            }
        }

        // Winners of matches 4 and 5 go to 32 and 33 (match 8), and those of 6 and 7 to 36 and 37
        // (match 9).
        for (i = 0; i < 4; i++) {
            if (bracketData[18 + (i << 2)] >= 0) {
                if (bracketData[18 + (i << 2)] > bracketData[19 + (i << 2)]) {
                    bracketData[32 + (i >> 1 << 2) + i % 2] = bracketData[16 + (i << 2)];
                } else {
                    bracketData[32 + (i >> 1 << 2) + i % 2] = bracketData[17 + (i << 2)];
                }
            }
        }

        // Winners of matches 8 and 9 go to bytes 40 and 41, with a tie again going to the second
        // team.
        for (i = 0; i < 2; i++) {
            if (bracketData[34 + (i << 2)] >= 0) {
                if (bracketData[34 + (i << 2)] > bracketData[35 + (i << 2)]) {
                    bracketData[40 + i] = bracketData[32 + (i << 2)];
                } else {
                    bracketData[40 + i] = bracketData[33 + (i << 2)];
                }
            }
        }
    }

    /**
     * Scans 256 matches and adds only positive values: gameRecords byte 0 when the id is first in
     * matchTeams, otherwise byte 1 when it is second. If the first slot matches, the second slot
     * is not checked.
     */
    public static final int sumPairWeights(int index) {
        int total = 0;
        int match = 0;

        for (match = 0; match < 256; match++) {
            if (matchTeams[match << 2] == index) {
                if (gameRecords[match * 10] > 0) {
                    total += gameRecords[match * 10];
                }
            } else if (matchTeams[(match << 2) + 1] == index && gameRecords[match * 10 + 1] > 0) {
                total += gameRecords[match * 10 + 1];
            }
        }
        return total;
    }

}
