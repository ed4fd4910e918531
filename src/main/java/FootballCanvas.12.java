/*
 * Computes and draws team statistics screens, and runs an intro in which an image is revealed from
 * left to right, all through static state. computeTeamStats and computeTeamSums both walk the same
 * 256 ten-byte game records in gameRecords and map each game to teams through matchTeams. input[4]
 * chooses whether a team's own figures or the figures its opponents made against it are gathered.
 * computeTeamStats fills four five-entry string columns and teamLogo, and drawStatsTable then
 * renders them, so computeTeamStats must run before that draw. drawPlayerList renders a scrolling
 * multi-column table from playerNames. init is a four-step cycle of load, update, paint and
 * release.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FootballCanvas extends Canvas implements Runnable {

    public static String[] labels;

    public static SpriteAnimation sprites[];

    public static Image images[];

    /**
     * Shared selection state. Index 1 is the highlighted row and the title entry in
     * drawPlayerList, and index 2 is that list's first visible row. Index 4 switches between a
     * team's own figures (0) and figures allowed (1); the code tests 0 and 1 in different places,
     * so it is expected to hold only those values.
     */
    public static byte input[];

    /**
     * Used by init: entry 0 is the reveal width in pixels, derived from timers[0].
     */
    public static int counters[];

    /**
     * Used by init: entry 0 accumulates elapsed time during the reveal animation.
     */
    public static long timers[];

    public static int phase;

    public static SpriteAnimation smallFont;

    public static SpriteAnimation bigFont;

    public static Image cursorImage;

    public static Image banner;

    public static Player3 teams[] = null;

    public static Camera2 camera = null;

    public static int cursorX;

    public static byte gameMode;

    public static byte cpuSlot2;

    public static byte saveData[] = null;
    public static Image bufferImage;
    public static String playerNames[];
    public static short columnWidths[];
    public static byte columnAlign[];
    public static int columnCount;
    public static int menuWidth;
    public static int menuX;
    public static int menuY;
    /**
     * Holds four slots per game. Slot game*4 is read as the home team and game*4+1 as the away
     * team. Entries are used directly as indices into 32-entry arrays, and 256 games need at least
     * 1024 entries.
     */
    public static byte matchTeams[];
    public static int menuPage;
    public static int hudHeight;
    public static int hudAlpha;
    /**
     * Row labels for the stats table; entry 0 is the heading row. Together with cupNames, leaders
     * and confRanks it forms five parallel rows filled by computeTeamStats.
     */
    public static String headers[];
    /**
     * Column of figures: the heading, then total, pass, rush and points values.
     */
    public static String cupNames[];
    /**
     * Column of league-wide placings, one per row after the heading.
     */
    public static String leaders[];
    /**
     * Column of placings among teams with the same divisions value.
     */
    public static String confRanks[];
    /**
     * Per-team sums filled by computeTeamSums: points in cursorTableA, games counted in cupIds,
     * pass yards in cursorTableC and rush yards in cursorTableD.
     */
    public static int cursorTableA[];
    public static int cupIds[];
    public static int cursorTableC[];
    public static int cursorTableD[];
    static Image teamLogo;

    /**
     * Builds league-wide per-team totals, ranks selectedTeam against the other 31 teams, and
     * formats the team's own figures and placings into the table columns.
     */
    public static final void computeTeamStats() {
        short passYards[] = new short[32];
        short rushYards[] = new short[32];
        short totalYards[] = new short[32];
        short points[] = new short[32];
        short passAllowed[] = new short[32];
        short rushAllowed[] = new short[32];
        short totalAllowed[] = new short[32];
        short pointsAllowed[] = new short[32];
        headers = new String[5];
        cupNames = new String[5];
        leaders = new String[5];
        confRanks = new String[5];
        headers[0] = "STATS";
        headers[1] = "TOTAL YARDS";
        headers[2] = "PASS YARDS";
        headers[3] = "RUSH YARDS";
        // Only the last row's label follows the view. Rows 1 to 3 keep yard labels in both views,
        // while the figures placed under them switch to allowed yards.
        headers[4] = input[4] == 0 ? "POINTS" : "PTS ALLOWED";
        cupNames[0] = "TOTAL";
        leaders[0] = "NFL";
        confRanks[0] = "CONF";
        // The rank fields are static and only ever incremented below, so without this reset a
        // second call would add onto the previous counts.
        passYardsRank = 0;
        rushYardsRank = 0;
        totalYardsRank = 0;
        pointsRank = 0;
        passAllowedRank = 0;
        rushAllowedRank = 0;
        totalAllowedRank = 0;
        pointsAllowedRank = 0;
        passYardsConfRank = 0;
        rushYardsConfRank = 0;
        totalYardsConfRank = 0;
        pointsConfRank = 0;
        passAllowedConfRank = 0;
        rushAllowedConfRank = 0;
        totalAllowedConfRank = 0;
        pointsAllowedConfRank = 0;
        // 10 bytes per game: home and away score, then home pass, away pass,
        // home rush and away rush yards as big-endian shorts; negative values are skipped
        for (int game = 0; game < 256; game++) {
            int record = game * 10;
            // Only the first two of each game's four matchTeams slots are read.
            int home = game << 2;
            int away = (game << 2) + 1;
            short yards;
            if (gameRecords[record + 0] >= 0) {
                points[matchTeams[home]] += gameRecords[record + 0];
                // Each figure is credited to the side that made it and mirrored into the
                // opponent's allowed totals, so the two totals cover the same games.
                pointsAllowed[matchTeams[away]] += gameRecords[record + 0];
            }
            if ((yards = (short)((gameRecords[record + 2] & 0xff) << 8 | gameRecords[(record + 2) + 1] & 0xff)) >= 0) {
                passYards[matchTeams[home]] += yards;
                totalYards[matchTeams[home]] += yards;
                passAllowed[matchTeams[away]] += yards;
                totalAllowed[matchTeams[away]] += yards;
            }
            if ((yards = (short)((gameRecords[record + 6] & 0xff) << 8 | gameRecords[(record + 6) + 1] & 0xff)) >= 0) {
                rushYards[matchTeams[home]] += yards;
                totalYards[matchTeams[home]] += yards;
                rushAllowed[matchTeams[away]] += yards;
                totalAllowed[matchTeams[away]] += yards;
            }
            if (gameRecords[record + 1] >= 0) {
                points[matchTeams[away]] += gameRecords[record + 1];
                pointsAllowed[matchTeams[home]] += gameRecords[record + 1];
            }
            if ((yards = (short)((gameRecords[record + 4] & 0xff) << 8 | gameRecords[(record + 4) + 1] & 0xff)) >= 0) {
                passYards[matchTeams[away]] += yards;
                totalYards[matchTeams[away]] += yards;
                passAllowed[matchTeams[home]] += yards;
                totalAllowed[matchTeams[home]] += yards;
            }
            if ((yards = (short)((gameRecords[record + 8] & 0xff) << 8 | gameRecords[(record + 8) + 1] & 0xff)) >= 0) {
                rushYards[matchTeams[away]] += yards;
                totalYards[matchTeams[away]] += yards;
                rushAllowed[matchTeams[home]] += yards;
                totalAllowed[matchTeams[home]] += yards;
            }
        }

        // A placing is 1 plus the number of teams strictly better, so ties share a placing. For
        // example, if three teams have more pass yards, passYardsRank ends at 4.
        for (int team = 0; team < 32; team++) {
            // Skipping the team itself keeps it from being compared with its own totals.
            if (team == selectedTeam) {
                continue;
            }
            if (passYards[team] > passYards[selectedTeam]) {
                passYardsRank++;
                // The second placing counts only teams whose divisions entry equals the selected
                // team's.
                if (divisions[team] == divisions[selectedTeam]) {
                    passYardsConfRank++;
                }
            }
            if (rushYards[team] > rushYards[selectedTeam]) {
                rushYardsRank++;
                if (divisions[team] == divisions[selectedTeam]) {
                    rushYardsConfRank++;
                }
            }
            if (totalYards[team] > totalYards[selectedTeam]) {
                totalYardsRank++;
                if (divisions[team] == divisions[selectedTeam]) {
                    totalYardsConfRank++;
                }
            }
            if (points[team] > points[selectedTeam]) {
                pointsRank++;
                if (divisions[team] == divisions[selectedTeam]) {
                    pointsConfRank++;
                }
            }
            // For allowed figures, fewer is better, so the comparison is strictly less-than.
            if (passAllowed[team] < passAllowed[selectedTeam]) {
                passAllowedRank++;
                if (divisions[team] == divisions[selectedTeam]) {
                    passAllowedConfRank++;
                }
            }
            if (rushAllowed[team] < rushAllowed[selectedTeam]) {
                rushAllowedRank++;
                if (divisions[team] == divisions[selectedTeam]) {
                    rushAllowedConfRank++;
                }
            }
            if (totalAllowed[team] < totalAllowed[selectedTeam]) {
                totalAllowedRank++;
                if (divisions[team] == divisions[selectedTeam]) {
                    totalAllowedConfRank++;
                }
            }
            if (pointsAllowed[team] < pointsAllowed[selectedTeam]) {
                pointsAllowedRank++;
                if (divisions[team] == divisions[selectedTeam]) {
                    pointsAllowedConfRank++;
                }
            }
        }

        // Turns each count of better teams into a 1-based placing; the best team gets 1.
        passYardsRank++;
        rushYardsRank++;
        totalYardsRank++;
        pointsRank++;
        passAllowedRank++;
        rushAllowedRank++;
        totalAllowedRank++;
        pointsAllowedRank++;
        passYardsConfRank++;
        rushYardsConfRank++;
        totalYardsConfRank++;
        pointsConfRank++;
        passAllowedConfRank++;
        rushAllowedConfRank++;
        totalAllowedConfRank++;
        pointsAllowedConfRank++;
        // These int totals are summed separately from the ranking arrays and hold only the
        // selected team's side of each game.
        int passTotal = 0;
        int rushTotal = 0;
        int pointsTotal = 0;
        for (int game = 0; game < 256; game++) {
            int record = game * 10;
            int teamSlot = game << 2;
            int otherSlot = (game << 2) + 1;
            short homeSlot = (short)teamSlot;
            // in the second view the opponent's side of each game is summed
            if (input[4] == 1) {
                // Swapping the slots makes a game count when the team is away and reads the home
                // side's figures, and the reverse, so view 1 sums what opponents made against the
                // team.
                teamSlot = otherSlot;
                otherSlot = homeSlot;
            }
            short yards;
            // Each game is checked for the team in teamSlot first, and the continue skips the
            // otherSlot check when it matches.
            if (matchTeams[teamSlot] == selectedTeam) {
                if (gameRecords[record + 0] >= 0) {
                    pointsTotal += gameRecords[record + 0];
                }
                if ((yards = (short)((gameRecords[record + 2] & 0xff) << 8 | gameRecords[(record + 2) + 1] & 0xff)) >= 0) {
                    passTotal += yards;
                }
                if ((yards = (short)((gameRecords[record + 6] & 0xff) << 8 | gameRecords[(record + 6) + 1] & 0xff)) >= 0) {
                    rushTotal += yards;
                }
                continue;
            }
            if (matchTeams[otherSlot] != selectedTeam) {
                continue;
            }
            if (gameRecords[record + 1] >= 0) {
                pointsTotal += gameRecords[record + 1];
            }
            if ((yards = (short)((gameRecords[record + 4] & 0xff) << 8 | gameRecords[(record + 4) + 1] & 0xff)) >= 0) {
                passTotal += yards;
            }
            if ((yards = (short)((gameRecords[record + 8] & 0xff) << 8 | gameRecords[(record + 8) + 1] & 0xff)) >= 0) {
                rushTotal += yards;
            }
        }

        // View 0 pairs the team's own sums with the scoring ranks, and view 1 pairs the swapped
        // sums with the allowed ranks. In both views the total row is pass plus rush.
        if (input[4] == 0) {
            cupNames[1] = (new StringBuffer()).append("").append(passTotal + rushTotal).toString();
            leaders[1] = ordinalSuffix(totalYardsRank);
            confRanks[1] = ordinalSuffix(totalYardsConfRank);
            cupNames[2] = (new StringBuffer()).append("").append(passTotal).toString();
            leaders[2] = ordinalSuffix(passYardsRank);
            confRanks[2] = ordinalSuffix(passYardsConfRank);
            cupNames[3] = (new StringBuffer()).append("").append(rushTotal).toString();
            leaders[3] = ordinalSuffix(rushYardsRank);
            confRanks[3] = ordinalSuffix(rushYardsConfRank);
            cupNames[4] = (new StringBuffer()).append("").append(pointsTotal).toString();
            leaders[4] = ordinalSuffix(pointsRank);
            confRanks[4] = ordinalSuffix(pointsConfRank);
        } else {
            cupNames[1] = (new StringBuffer()).append("").append(passTotal + rushTotal).toString();
            leaders[1] = ordinalSuffix(totalAllowedRank);
            confRanks[1] = ordinalSuffix(totalAllowedConfRank);
            cupNames[2] = (new StringBuffer()).append("").append(passTotal).toString();
            leaders[2] = ordinalSuffix(passAllowedRank);
            confRanks[2] = ordinalSuffix(passAllowedConfRank);
            cupNames[3] = (new StringBuffer()).append("").append(rushTotal).toString();
            leaders[3] = ordinalSuffix(rushAllowedRank);
            confRanks[3] = ordinalSuffix(rushAllowedConfRank);
            cupNames[4] = (new StringBuffer()).append("").append(pointsTotal).toString();
            leaders[4] = ordinalSuffix(pointsAllowedRank);
            confRanks[4] = ordinalSuffix(pointsAllowedConfRank);
        }
        // Built here so drawStatsTable can draw the logo without rebuilding it each frame.
        teamLogo = createSpriteImage(selectedTeam, false);
    }

    /**
     * Renders the table prepared by computeTeamStats; it reads headers, cupNames, leaders,
     * confRanks and teamLogo without checking them.
     */
    public static final void drawStatsTable(Graphics g) {
        int rowHeight = lineHeight;
        g.getColor();
        drawDialog(g, labels[175], labels[197]);
        g.setColor(0x69b3);
        g.drawRect(6, 31, 41, 41);
        g.drawImage(teamLogo, 27, 52, 3);
        smallFont.drawString(g, labels[selectedTeam + 302], 87, 48, 3);
        drawPanel(g, 5, 75, 118, 13, 0);
        if (input[4] == 0) {
            bigFont.drawString(g, labels[335], screenWidth >> 1, 81, 3);
        } else {
            bigFont.drawString(g, labels[336], screenWidth >> 1, 81, 3);
        }
        g.fillRect(6, 90, screenWidth - 12, 15);
        fillStripes(6, 105, screenWidth - 12, 10, 4);
        // The heading row is drawn at fixed x positions 7, 105, 145 and 185, all shifted
        // horizontally by hudAlpha.
        smallFont.drawString(g, headers[0], 7 + hudAlpha, 95, 6);
        smallFont.drawString(g, cupNames[0], 105 + hudAlpha, 95, 3);
        smallFont.drawString(g, leaders[0], 145 + hudAlpha, 95, 3);
        smallFont.drawString(g, confRanks[0], 185 + hudAlpha, 95, 3);
        // The first listed row sits 5 px plus two line heights below the heading row; with
        // lineHeight 8 that gives y = 116, and each later row is 16 px lower.
        int y = 95 + (5 + rowHeight * 2);
        // Draws four consecutive rows starting at menuPage. The columns have five entries, so
        // menuPage must be 0 or 1; at 0, row 0 (the headings) is drawn a second time.
        for (int row = menuPage; row < 4 + menuPage; row++) {
            smallFont.drawString(g, headers[row], 7 + hudAlpha, y, 6);
            smallFont.drawString(g, cupNames[row], 105 + hudAlpha, y, 3);
            smallFont.drawString(g, leaders[row], 145 + hudAlpha, y, 3);
            smallFont.drawString(g, confRanks[row], 185 + hudAlpha, y, 3);
            y += rowHeight * 2;
        }

        // When hudHeight is 0, the arrows flank the panel title at the title's text width.
        // Otherwise they sit at the screen edges, 40 px above the bottom.
        if (hudHeight == 0) {
            drawArrow(g, (screenWidth >> 1) - bigFont.stringWidth(labels[335]), 81, 8, 6, true);
            drawArrow(g, (screenWidth >> 1) + bigFont.stringWidth(labels[335]), 81, 2, 6, true);
            return;
        } else {
            drawArrow(g, -2, screenHeight - 40, 8, 6, true);
            drawArrow(g, screenWidth + 1, screenHeight - 40, 2, 6, true);
            return;
        }
    }

    /**
     * Draws a scrolling table whose cells sit in playerNames row-major. The first columnCount
     * entries are column headings, followed by columnCount entries per row.
     */
    public static final void drawPlayerList(Graphics g) {
        int rowHeight = lineHeight;
        g.getColor();
        drawDialog(g, labels[175], labels[196]);
        g.setColor(0x69b3);
        g.drawRect(6, 30, 41, 41);
        g.drawImage(teamLogo, 27, 51, 3);
        smallFont.drawString(g, labels[input[1] + 302], 87, 43, 3);
        drawPanel(g, 5, 74, 118, 13, 0);
        if (input[4] == 0) {
            bigFont.drawString(g, labels[335], screenWidth >> 1, 80, 3);
        } else {
            bigFont.drawString(g, labels[336], screenWidth >> 1, 80, 3);
        }
        int left = menuX;
        int top = menuY + 10;
        int width = menuWidth;
        int columns = columnCount;
        int x = left;
        // Headings go two line heights below menuY+10, and the band behind them starts 4 px above
        // that line.
        int y = top + (rowHeight << 1);
        smallFont.setPalette(0);
        g.fillRect(0, y - 4, screenWidth, 16);
        fillStripes(0, y + 12, screenWidth, 10, 4);
        for (int column = 0; column < columns; column++) {
            // Each column's align bits decide how x moves. Bit 1 centres the text, moving x to the
            // middle before drawing and past the rest after. Bit 8 moves x to the right edge
            // before drawing. Bit 4 moves x past the width after drawing.
            if ((columnAlign[column] & 1) != 0) {
                x += (columnWidths[column] >> 1) - 1;
            }
            if ((columnAlign[column] & 8) != 0) {
                x += columnWidths[column];
            }
            smallFont.drawString(g, playerNames[column], x, y, columnAlign[column]);
            int rowY = y + (rowHeight * 3 + 2);
            // Shows four rows starting at input[2], so playerNames needs at least (input[2] + 5) *
            // columnCount entries.
            for (int row = input[2]; row < input[2] + 4; row++) {
                // The selection box is drawn once, during the first column's pass, and spans
                // menuWidth so it covers every column of row input[1].
                if (column == 0 && row == input[1]) {
                    drawBox(g, left - 2, rowY - rowHeight, width + 1, (rowHeight << 1) - 1, true);
                }
                if (column == 0) {
                    smallFont.setPalette(0);
                    // In the first column, a name equal to labels[cursorX - 108 + 302] is drawn
                    // with palette 4. For example, cursorX 110 compares against labels[304].
                    if (playerNames[row * columnCount + column + columns].equals(labels[cursorX - 108 + 302])) {
                        smallFont.setPalette(4);
                    }
                }
                smallFont.drawString(g, playerNames[row * columnCount + column + columns], x, rowY, columnAlign[column]);
                // Resetting to palette 0 after every cell keeps a highlight from spilling into the
                // next cell.
                smallFont.setPalette(0);
                rowY += rowHeight << 1;
            }

            if ((columnAlign[column] & 4) != 0) {
                x += columnWidths[column];
            }
            if ((columnAlign[column] & 1) != 0) {
                x += columnWidths[column] >> 1;
            }
            // Adds a 5 px gap between columns. For a centred column 40 wide, x moves 19, then 20,
            // then 5, so the next column starts 44 px to the right.
            x += 5;
            y = top + (rowHeight << 1);
        }

        // The left-side arrows mark row scrolling, and the pair beside the title marks the view
        // switch.
        drawArrow(g, 3, 95, 1, 4, true);
        drawArrow(g, 3, 145, 4, 4, true);
        drawArrow(g, (screenWidth >> 1) - bigFont.stringWidth(labels[335]), 80, 8, 6, true);
        drawArrow(g, (screenWidth >> 1) + bigFont.stringWidth(labels[335]), 80, 2, 6, true);
    }

    /**
     * Recomputes, for every team, its own sums (input[4] = 0) or the sums opponents made against
     * it (input[4] = 1). It allocates fresh arrays each call, so totals always start from zero.
     */
    public static final void computeTeamSums() {
        cursorTableA = new int[32];
        cupIds = new int[32];
        cursorTableC = new int[32];
        cursorTableD = new int[32];
        for (int team = 0; team < 32; team++) {
            for (int game = 0; game < 256; game++) {
                int record = game * 10;
                int teamSlot = game << 2;
                int otherSlot = (game << 2) + 1;
                short homeSlot = (short)teamSlot;
                if (input[4] == 1) {
                    teamSlot = otherSlot;
                    otherSlot = homeSlot;
                }
                short yards;
                // The else-if means that a game listing the same team in both slots is counted
                // only once, from teamSlot.
                if (matchTeams[teamSlot] == team) {
                    if (gameRecords[record + 0] >= 0) {
                        cursorTableA[team] += gameRecords[record + 0];
                        // A game is counted only when its score byte is non-negative, but yards
                        // are still summed when only the score is negative.
                        cupIds[team]++;
                    }
                    if ((yards = (short)((gameRecords[record + 2] & 0xff) << 8 | gameRecords[(record + 2) + 1] & 0xff)) >= 0) {
                        cursorTableC[team] += yards;
                    }
                    if ((yards = (short)((gameRecords[record + 6] & 0xff) << 8 | gameRecords[(record + 6) + 1] & 0xff)) >= 0) {
                        cursorTableD[team] += yards;
                    }
                } else if (matchTeams[otherSlot] == team) {
                    if (gameRecords[record + 1] >= 0) {
                        cursorTableA[team] += gameRecords[record + 1];
                        cupIds[team]++;
                    }
                    if ((yards = (short)((gameRecords[record + 4] & 0xff) << 8 | gameRecords[(record + 4) + 1] & 0xff)) >= 0) {
                        cursorTableC[team] += yards;
                    }
                    if ((yards = (short)((gameRecords[record + 8] & 0xff) << 8 | gameRecords[(record + 8) + 1] & 0xff)) >= 0) {
                        cursorTableD[team] += yards;
                    }
                }
            }

        }

    }

    /**
     * Drops references to sprite slots 0, 2, 3, 4 and 5 and to the buffer, keeping slot 1. sprites
     * must hold at least six entries.
     */
    public static final void releaseImages() {
        sprites[3] = null;
        sprites[5] = null;
        sprites[0] = null;
        sprites[4] = null;
        sprites[2] = null;
        bufferImage = null;
    }

    // 0: load, 1: update, 2: paint, 3: release
    public static final void init(int step) {
        // Step 0 must run before steps 1 and 2, which dereference the arrays it creates. Step 3
        // nulls them again.
        switch (step) {
            case 0:
                screenGraphics.setClip(0, 0, screenWidth, screenHeight);
                sprites = new SpriteAnimation[1];
                images = new Image[1];
                counters = new int[2];
                timers = new long[2];
                // Starting at 450 makes the first derived width 450 / 15 = 30, matching
                // counters[0] below.
                timers[0] = 450L;
                timers[1] = 0L;
                counters[0] = 30;
                // The image is decoded from the bytes readResource returns for resource 41, using
                // mResourceDataCount as the length.
                images[0] = Image.createImage(readResource(41, false), 0, mResourceDataCount);
                sprites[0] = loadResource(42, 1, true);
                sprites[0].setMode(1);
                sprites[0].setAnimation(0, false);
                counters[1] = 0;
                return;

            case 1:
                // The sprite runs animation 0 once, then loops animation 1 while the reveal
                // widens, then plays animation 2 once.
                if (sprites[0].getAnimation() == 0 && sprites[0].isFinished()) {
                    sprites[0].setAnimation(1, true);
                }
                if (sprites[0].getAnimation() == 1) {
                    timers[0] += elapsed;
                    // The reveal width grows one pixel per 15 units of elapsed time.
                    counters[0] = (int) (timers[0] / 15L);
                }
                // The reveal stops at six sevenths of the screen width. With screenWidth 176 that
                // is 150 px, reached when timers[0] hits 2250, which is 1800 units after the
                // start.
                if (counters[0] >= (screenWidth * 6) / 7 && sprites[0].getAnimation() == 1) {
                    sprites[0].setAnimation(2, false);
                }
                if (sprites[0].getAnimation() == 2 && sprites[0].isFinished()) {
                    // Queues command 98 with argument 3 once the closing animation has finished.
                    queueCommand(98, 3);
                }
                break;

            case 2:
                screenGraphics.setColor(0xffffff);
                screenGraphics.fillRect(0, 0, screenWidth, screenHeight);
                if (images[0] != null) {
                    // Clipping to the current width shows only the left part of the centred image,
                    // so the image appears to uncover from left to right.
                    screenGraphics.setClip(0, 0, counters[0], screenHeight);
                    screenGraphics.drawImage(images[0], screenWidth >> 1, screenHeight >> 1, 3);
                }
                if (sprites[0] != null) {
                    // The clip is restored before the sprite is drawn, so the sprite is not cut
                    // off at the reveal edge it follows.
                    screenGraphics.setClip(0, 0, screenWidth, screenHeight);
                    // The sprite is advanced here during painting, using the clock's elapsed time,
                    // and is drawn at x = counters[0] so it rides the reveal edge.
                    sprites[0].update(0, clock.getElapsed());
                    sprites[0].draw(screenGraphics, 0, counters[0], (screenHeight >> 1) + 5, 0, 0, 0);
                }
                break;

            case 3:
                // After release, steps 1 and 2 would fail until step 0 runs again.
                sprites = null;
                images = null;
                counters = null;
                timers = null;
                break;
        }
    }

    public static Graphics screenGraphics;
    public static int screenWidth;
    public static int screenHeight;
    public static long elapsed;
    public static int lineHeight;
    /**
     * A team index in 0 to 31, used to index the per-team arrays in computeTeamStats.
     */
    public static int selectedTeam;
    /**
     * Holds ten bytes per game for 256 games, so it needs at least 2560 bytes.
     */
    public static byte gameRecords[];
    /**
     * These placings are 1-based after computeTeamStats, and each Conf variant counts only teams
     * with an equal divisions entry.
     */
    public static int passYardsRank;
    public static int rushYardsRank;
    public static int totalYardsRank;
    public static int pointsRank;
    public static int passAllowedRank;
    public static int rushAllowedRank;
    public static int totalAllowedRank;
    public static int pointsAllowedRank;
    public static int passYardsConfRank;
    public static int rushYardsConfRank;
    public static int totalYardsConfRank;
    public static int pointsConfRank;
    public static int passAllowedConfRank;
    public static int rushAllowedConfRank;
    public static int totalAllowedConfRank;
    public static int pointsAllowedConfRank;
    /**
     * A per-team group value. Teams with equal values are ranked together for the second placing.
     */
    public static int divisions[];
    public static Clock clock;
    public static int imageHeight;

}
