import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class GameScreen extends GameCanvas implements Runnable {
    public static Canvas canvas = null;
    public static String[] strings;
    public static byte[] menuState;
    public static String[] textLines;
    public static byte[][] dataBlocks;
    public static Sprite tableFont;
    public static Sprite font;
    public static Sprite auxSprite;
    public static Sprite overlaySprite;
    public static Sprite titleSprite;
    public static Image badgeIcon;
    public static Image menuSideImage;
    public static Image homeLogo;
    public static Image awayLogo;
    public static int selectedTeamId;
    public static byte leftSelection;
    public static byte rightSelection;
    public static String[] scheduleTable;
    public static short[] columnWidths;
    public static byte[] columnAligns;
    public static int columnCount;
    public static int tableWidth;
    public static int tableX;
    public static int tableY;
    public static byte[] schedule;
    public static byte[] teamSchedule;
    public static int[] teamMatchIndices;
    public static int[] teamColors;
    public static int homeColor;
    public static int awayColor;
    public static Image[] teamLogos;
    public static int[] divisionTeams = null;
    public static String divisionName;
    public static int blinkCounter;
    public static boolean overlayEnabled;
    public static boolean menuEnabled;
    public static int halfLineHeight;
    public static int headerExtraHeight;
    public static int badgeState;
    public static byte[] results;

    /**
     * Builds the 4-column schedule table for week menuState[4]: a header row, then 16 matches. The
     * schedule holds 4 bytes per match and 64 per week. The results hold 10 bytes per match and
     * 160 per week.
     */
    public static final void buildScheduleTable() {
        scheduleTable = null;
        columnWidths = null;
        columnAligns = null;
        columnCount = 4;
        // 16 * 4 + 4 = 68 entries: the 4 header strings first, then 16 cells per column.
        scheduleTable = new String[16 * columnCount + columnCount];
        columnWidths = new short[columnCount];
        columnAligns = new byte[columnCount];
        // The week is shown 1-based, so week 0 reads as 1.
        scheduleTable[0] = new StringBuffer().append(strings[426]).append(" ").append(Integer.toString(menuState[4] + 1)).toString();
        scheduleTable[1] = strings[477];
        scheduleTable[2] = strings[427];
        scheduleTable[3] = strings[429];
        byte homeTeam = 0;
        byte awayTeam = 0;
        int unusedRow = 0;
        int unusedColumn = 0;
        int unusedX = 0;
        int unusedY = 0;
        // cells are stored column by column after the header row: match + 16 * column + columnCount
        for (int match = 0; match < 16; match++) {
            for (int column = 0; column < columnCount; column++) {
                switch (column) {
                    case 0:
                        {
                            // Each schedule record is home, away, day, time, at (match * 4) + 64 *
                            // week.
                            homeTeam = schedule[match * 4 + 0 + 64 * menuState[4]];
                            awayTeam = schedule[match * 4 + 1 + 64 * menuState[4]];
                            String homeName = strings[301 + homeTeam];
                            String awayName = strings[301 + awayTeam];
                            scheduleTable[match + 16 * column + columnCount] = new StringBuffer().append(homeName).append(" VS|").append(awayName).toString();
                            break;
                        }
                    case 1:
                        // Uses homeTeam and awayTeam set by case 0 for this same match, so column
                        // 0 must stay first in the loop.
                        scheduleTable[match + 16 * column + columnCount] = new StringBuffer().append(teamRecordText(homeTeam)).append("|").append(teamRecordText(awayTeam)).toString();
                        break;
                    case 2:
                        {
                            byte dayIndex = schedule[match * 4 + 2 + 64 * menuState[4]];
                            byte timeIndex = schedule[match * 4 + 3 + 64 * menuState[4]];
                            String dateText = new StringBuffer().append(strings[371 + dayIndex]).append("|").append(strings[413 + timeIndex])
                                    .toString();
                            scheduleTable[match + 16 * column + columnCount] = dateText;
                            break;
                        }
                    case 3:
                        {
                            // The first two bytes of a match's 10-byte result record are the home
                            // and away scores.
                            byte homeScore = results[(match + 16 * menuState[4]) * 10];
                            byte awayScore = results[(match + 16 * menuState[4]) * 10 + 1];
                            // A negative home score marks the match as unplayed and shows "-|-".
                            // The away score is not checked.
                            if (homeScore >= 0) {
                                scheduleTable[match + 16 * column + columnCount] = new StringBuffer().append(homeScore).append("|").append(awayScore).toString();
                                break;
                            }
                            scheduleTable[match + 16 * column + columnCount] = "-|-";
                            break;
                        }
                    default:
                        break;
                }
            }
        }
        tableWidth = 0;
        int unusedOffset = 0;
        for (int column = 0; column < columnCount; column++) {
            int maxWidth = 0;
            int headerWidth;
            // The header width is the starting maximum. A zero-width header leaves it at 0.
            if ((headerWidth = font.stringWidth(scheduleTable[column])) > 0) {
                maxWidth = headerWidth;
            }
            for (int cell = columnCount; cell < 16; cell++) {
                int separator;
                int cellWidth;
                // only the text before '|' counts for the column width
                if ((separator = scheduleTable[column * 16 + cell].indexOf(124)) > 0) {
                    cellWidth = font.stringWidth(scheduleTable[column * 16 + cell].substring(0, separator));
                } else {
                    // Also reached when '|' is the first character, since indexOf returns 0 there,
                    // so the whole text is measured.
                    cellWidth = font.stringWidth(scheduleTable[column * 16 + cell]);
                }
                if (cellWidth > maxWidth) {
                    maxWidth = cellWidth;
                }
            }
            columnWidths[column] = (short) maxWidth;
            tableWidth += maxWidth;
        }
        // Adds a 4-pixel gap between adjacent columns. For example, widths 60, 40, 50 and 30 give
        // 180 + 12 = 192.
        tableWidth += 4 * (columnCount - 1);
        // Value 3 has bit 1 set, and drawTable uses that bit to advance cellX by half the column
        // width before and after the text, which centres it.
        columnAligns[0] = 3;
        columnAligns[1] = 3;
        columnAligns[2] = 3;
        columnAligns[3] = 3;
        // Centres the table on x = 120. For example, a width of 192 gives tableX = 24.
        tableX = 120 - (tableWidth >> 1);
        tableY = 168;
        // menuState[1] is the highlighted match of the current week. 4 * 16 * week is the same
        // 64-byte week offset used above.
        byte homeTeamId = schedule[menuState[1] * 4 + 0 + menuState[4] * 4 * 16];
        byte awayTeamId = schedule[menuState[1] * 4 + 1 + menuState[4] * 4 * 16];
        homeColor = teamColors[homeTeamId];
        awayColor = teamColors[awayTeamId];
        homeLogo = teamLogos[homeTeamId];
        awayLogo = teamLogos[awayTeamId];
    }

    /**
     * Copies every schedule record where this team is home or away into teamSchedule, packed from
     * index 0, and records its match number in teamMatchIndices. Neither array is cleared, so
     * entries past the last found match keep earlier contents. Both arrays must have room for
     * every match found.
     */
    public static final void collectTeamSchedule(int teamId) {
        int offset = 0;
        int count = 0;
        int unusedA = 0;
        int unusedB = 0;
        int unusedC = 0;
        int unusedD = 0;
        // The schedule length must be a multiple of 4, or the four reads run past the end.
        while (offset < schedule.length) {
            byte home = schedule[offset++];
            byte away = schedule[offset++];
            byte day = schedule[offset++];
            byte time = schedule[offset++];
            // teamId is offset by 187 from the team index stored in the schedule.
            if (home != teamId - 187 && away != teamId - 187) {
                continue;
            }
            // offset already points past the record. The third record (k = 2) leaves offset at 12,
            // giving 12 / 4 - 1 = 2. count >> 2 is the number of matches found so far.
            teamMatchIndices[count >> 2] = (offset >> 2) - 1;
            teamSchedule[count++] = home;
            teamSchedule[count++] = away;
            teamSchedule[count++] = day;
            teamSchedule[count++] = time;
        }
    }

    /**
     * Returns marks indexed by team: "X-" when a team is certain to finish ahead of 10 conference
     * teams, "Z-" when a division leader's lead cannot be closed, and null otherwise. The
     * loadDivision calls leave divisionTeams and divisionName set to division 7.
     */
    public static final String[] computePlayoffMarks() {
        int[][] divisions = new int[8][];
        // Only indices that appear in the division tables, 0 to 31, are ever written.
        String[] marks = new String[33];
        for (int team = 0; team < marks.length; team++) {
            marks[team] = null;
        }
        // Each division comes back sorted best first, so slot 0 is the leader and slot 1 the
        // runner-up.
        for (int division = 0; division < 8; division++) {
            loadDivision(division);
            divisions[division] = divisionTeams;
        }
        // "<< 1000" shifts by 8, since int shifts use only the low five bits of the count
        for (int division = 0; division < 8; division++) {
            for (int slot = 0; slot < 4; slot++) {
                if (marks[divisions[division][slot]] != "Z-") {
                    int[] record;
                    // The score is the first count * 256 + tiebreaker. For example, 10 and 3 give
                    // 2563. The tiebreaker only separates equal first counts while it stays within
                    // 0 to 255.
                    int score = ((record = teamRecordCounts(divisions[division][slot]))[0] << 1000) + teamTiebreaker(divisions[division][slot]);
                    int passed = 0;
                    // Divisions 0 to 3 are compared only with each other, and so are 4 to 7. Each
                    // group has 16 teams including the team itself, which never counts because it
                    // is not ahead of itself.
                    if (division < 4) {
                        for (int other = 0; other < 4; other++) {
                            for (int otherSlot = 0; otherSlot < 4; otherSlot++) {
                                int[] otherRecord;
                                int otherScore = ((otherRecord = teamRecordCounts(divisions[other][otherSlot]))[0] << 1000) + teamTiebreaker(divisions[other][otherSlot]);
                                // 16 minus the other team's two counts is taken as its games left.
                                // A lead larger than that cannot be caught. For example, an 8-6
                                // team has 2 left, so a lead of 3 passes it.
                                if (record[0] - otherRecord[0] > 16 - (otherRecord[0] + otherRecord[1])) {
                                    passed++;
                                } else if (record[0] - otherRecord[0] == 0 && score > otherScore) {
                                    passed++;
                                }
                            }
                        }
                    } else {
                        for (int other = 4; other < 8; other++) {
                            for (int otherSlot = 0; otherSlot < 4; otherSlot++) {
                                int[] otherRecord;
                                int otherScore = ((otherRecord = teamRecordCounts(divisions[other][otherSlot]))[0] << 1000) + teamTiebreaker(divisions[other][otherSlot]);
                                if (record[0] - otherRecord[0] > 16 - (otherRecord[0] + otherRecord[1])) {
                                    passed++;
                                } else if (record[0] - otherRecord[0] == 0 && score > otherScore) {
                                    passed++;
                                }
                            }
                        }
                    }
                    // Passing 10 of the other 15 leaves at most 5 that could finish above this
                    // team.
                    if (passed >= 10) {
                        marks[divisions[division][slot]] = "X-";
                    }
                }
            }
        }
        for (int division = 0; division < 8; division++) {
            int[] leaderRecord;
            int[] runnerUpRecord;
            // Shift binds looser than minus, so the right side is (16 - games) << 8, compared in
            // score units. For example, a 9-5 runner-up has 2 games left, giving 512, and the
            // leader's score lead must exceed that. "Z-" overwrites any "X-".
            if (((leaderRecord = teamRecordCounts(divisions[division][0]))[0] << 1000) + teamTiebreaker(divisions[division][0]) - (((runnerUpRecord = teamRecordCounts(divisions[division][1]))[0] << 1000) + teamTiebreaker(divisions[division][1]))
                    > 16 - (runnerUpRecord[0] + runnerUpRecord[1]) << 1000) {
                marks[divisions[division][0]] = "Z-";
            }
        }
        return marks;
    }

    /**
     * Fills divisionTeams with the four team indices of a division and sets divisionName, then
     * replaces divisionTeams with a new array sorted by score, best first. A division outside 0 to
     * 7 leaves four zeros and the previous name.
     */
    public static final void loadDivision(int division) {
        divisionTeams = new int[4];
        int[] sorted = new int[4];
        switch (division) {
            case 0:
                divisionTeams[0] = 2;
                divisionTeams[1] = 24;
                divisionTeams[2] = 7;
                divisionTeams[3] = 6;
                divisionName = "AFC NORTH";
                break;
            case 1:
                divisionTeams[0] = 13;
                divisionTeams[1] = 12;
                divisionTeams[2] = 14;
                divisionTeams[3] = 30;
                divisionName = "AFC SOUTH";
                break;
            case 2:
                divisionTeams[0] = 21;
                divisionTeams[1] = 3;
                divisionTeams[2] = 16;
                divisionTeams[3] = 18;
                divisionName = "AFC EAST";
                break;
            case 3:
                divisionTeams[0] = 15;
                divisionTeams[1] = 25;
                divisionTeams[2] = 22;
                divisionTeams[3] = 9;
                divisionName = "AFC WEST";
                break;
            case 4:
                divisionTeams[0] = 17;
                divisionTeams[1] = 5;
                divisionTeams[2] = 11;
                divisionTeams[3] = 10;
                divisionName = "NFC NORTH";
                break;
            case 5:
                divisionTeams[0] = 29;
                divisionTeams[1] = 4;
                divisionTeams[2] = 1;
                divisionTeams[3] = 20;
                divisionName = "NFC SOUTH";
                break;
            case 6:
                divisionTeams[0] = 19;
                divisionTeams[1] = 31;
                divisionTeams[2] = 8;
                divisionTeams[3] = 23;
                divisionName = "NFC EAST";
                break;
            case 7:
                divisionTeams[0] = 26;
                divisionTeams[1] = 0;
                divisionTeams[2] = 28;
                divisionTeams[3] = 27;
                divisionName = "NFC WEST";
                break;
            default:
                break;
        }
        // bubble sort of the four teams, best record first
        int[] order = {0, 1, 2, 3};
        int swapped = 1;
        while (swapped != 0) {
            swapped = 0;
            for (int current = 0; current < 3; current++) {
                int next = current + 1;
                int[] currentRecord;
                int[] nextRecord;
                // Swaps only on a strictly lower score, so tied teams keep their table order.
                if (((currentRecord = teamRecordCounts(divisionTeams[order[current]]))[0] << 1000) + teamTiebreaker(divisionTeams[order[current]])
                        < ((nextRecord = teamRecordCounts(divisionTeams[order[next]]))[0] << 1000) + teamTiebreaker(divisionTeams[order[next]])) {
                    int swap = order[current];
                    order[current] = order[next];
                    order[next] = swap;
                    swapped = 1;
                }
            }
        }
        for (int slot = 0; slot < 4; slot++) {
            sorted[slot] = divisionTeams[order[slot]];
        }
        // A fresh array each call, so arrays captured earlier, as computePlayoffMarks does, are
        // not changed by later calls.
        divisionTeams = sorted;
    }

    /**
     * Draws nothing unless the menu or the overlay is enabled. Items start at (x + 20, y + 65),
     * and each non-null item takes 2 * halfLine + 2 pixels. Null entries take no space.
     */
    public static final void drawMenuList(Graphics graphics, int x, int y, int width, int columns, int rows, int spacing, boolean showHeader,
            boolean compact, boolean showCursor, String[] items, short[] colWidths, byte[] colAligns) {
        if (false == menuEnabled && false == overlayEnabled) {
            return;
        }
        // 16711680 is 0xFF0000, pure red.
        graphics.setColor(16711680);
        int unusedA = 0;
        int unusedB = 0;
        int unusedC = 0;
        int unusedD = 0;
        int unusedE = 0;
        // Anchor 24 is TOP | RIGHT, so the image's right edge sits at x = 240.
        graphics.drawImage(menuSideImage, 240, 75, 24);
        titleSprite.drawFrame(graphics, 0, 120, 50, 0, 0, 0);
        int halfLine = halfLineHeight;
        int unusedF = 0;
        int itemX = x + 20;
        int itemY = y + 65;
        // The palette and colour are restored after the loop.
        int savedPalette = font.getPalette();
        int color = graphics.getColor();
        font.setPalette(0);
        for (int item = 0; item < items.length; item++) {
            if (items[item] != null) {
                int unusedG = 0;
                if (item != menuState[1]) {
                    drawMenuItemBox(graphics, 10, itemY - halfLine, 145, halfLine << 1, false);
                } else if (item == menuState[1]) {
                    drawMenuItemBox(graphics, 10, itemY - halfLine, 145, halfLine << 1, true);
                }
                if (item == menuState[1]) {
                    drawMenuItemBox(graphics, 10, itemY - halfLine, 145, halfLine << 1, true);
                }
                font.setPalette(0);
                if (MenuBadges.showFirstBadge() && item == 4) {
                    font.setPalette(1);
                    // Advances only while the first badge is enabled, cycling 0 to 9. The badge
                    // shows for the first five values, so it blinks every five paints. The second
                    // badge reads this counter without advancing it.
                    blinkCounter = ++blinkCounter % 10;
                    if (badgeState == 1 && blinkCounter < 5 && badgeIcon != null) {
                        badgeIcon.getWidth();
                        badgeIcon.getHeight();
                        int badgeY = itemY;
                        int badgeX = itemX;
                        int unusedH = 0;
                        MenuBadges.drawFirstBadge(graphics, badgeIcon, badgeX + 160, badgeY, 20);
                    }
                }
                if (MenuBadges.showSecondBadge() && item == 5) {
                    font.setPalette(1);
                    if (!MenuBadges.isSecondBadgeSeen() && blinkCounter < 5 && badgeIcon != null) {
                        badgeIcon.getWidth();
                        badgeIcon.getHeight();
                        int badgeY = itemY;
                        int badgeX = itemX;
                        int unusedH = 0;
                        MenuBadges.drawSecondBadge(graphics, badgeIcon, badgeX + 160, badgeY, 20);
                    }
                }
                // The selected item's text sits 25 pixels further right, at +10 instead of -15.
                if (item != menuState[1]) {
                    font.drawString(graphics, items[item], itemX - 15, itemY, colAligns[0]);
                } else {
                    font.drawString(graphics, items[item], itemX + 10, itemY, colAligns[0]);
                }
                itemY += (halfLine << 1) + 2;
            }
        }
        graphics.setColor(color);
        font.setPalette(savedPalette);
    }

    /**
     * Draws `rows` rows starting at the scroll offset menuState[2]. Column c, row r comes from
     * cells[c * menuState[3] + r], shifted by `columns` when header strings occupy the first
     * entries.
     */
    public static final void drawTable(Graphics graphics, int x, int y, int width, int columns, int rows, int spacing, boolean showHeader,
            boolean compact, boolean showCursor, String[] cells, short[] colWidths, byte[] colAligns) {
        int halfLine = halfLineHeight;
        int unusedOffset = 0;
        int cellX = x;
        int cellY = y + (halfLine << 1);
        int barY = y + (halfLine << 1);
        int savedPalette = font.getPalette();
        int color = graphics.getColor();
        int tableHeight;
        // tableHeight only places the cursor arrows. A header adds headerExtraHeight.
        if (showHeader) {
            tableHeight = halfLine * (rows + 1) * 2 + headerExtraHeight + 7;
        } else {
            tableHeight = halfLine * (rows + 1) * 2 + 7;
        }
        for (int row = menuState[2]; row < menuState[2] + rows; row++) {
            drawRowBar(graphics, 120, barY - 10, width + 6, halfLine << 1, 1, 155, 0, 0, 0, false);
            barY += halfLine << 1;
        }
        font.setPalette(0);
        for (int column = 0; column < columns; column++) {
            // Anchor bits move cellX: bit 1 moves half the width before and after, 8 the full
            // width before, 4 the full width after. spacing then follows, so each column takes its
            // width plus spacing.
            if ((colAligns[column] & 1) != 0) {
                cellX += colWidths[column] >> 1;
            }
            if ((colAligns[column] & 8) != 0) {
                cellX += colWidths[column];
            }
            if (showHeader) {
                font.drawString(graphics, cells[column], cellX, cellY, colAligns[column]);
                if (menuState[0] == 14 && column == 0) {
                    drawArrow(graphics, cellX - (font.stringWidth(cells[column]) >> 1) - 8, cellY, 8, 5, true);
                    drawArrow(graphics, cellX + (font.stringWidth(cells[column]) >> 1) + 8, cellY, 2, 5, true);
                }
                cellY += halfLine << 1;
            }
            for (int row = menuState[2]; row < menuState[2] + rows; row++) {
                if (showCursor && column == 0 && row == menuState[1]) {
                    if (compact) {
                        drawRowBar(graphics, 120, cellY - (halfLine >> 1), width + 6, halfLine << 1, 1, 155, 0, 0, 0, false);
                    } else {
                        drawRowBar(graphics, 120, cellY - halfLine, width + 6, halfLine << 1, 1, 155, 0, 0, 0, true);
                    }
                }
                font.setPalette(0);
                if (menuState[0] == 3) {
                    // In menu 3, the row matching the other side's selection gets palette 2,
                    // except row 2.
                    if (menuState[4] == 0 && row == rightSelection && row != 2) {
                        font.setPalette(2);
                    }
                    if (menuState[4] == 1 && row == leftSelection && row != 2) {
                        font.setPalette(2);
                    }
                }
                if (menuState[0] == 20) {
                    tableFont.setPalette(0);
                    if (column == 0 && cells[column * menuState[3] + row + columns].equals(strings[selectedTeamId - 187 + 237])) {
                        tableFont.setPalette(4);
                    }
                }
                if (menuState[0] == 14) {
                    tableFont.setPalette(0);
                    // Highlights a match cell when the team name is its prefix or equals the text
                    // after '|'.
                    if (column == 0 && (cells[column * menuState[3] + row + columns].substring(0, strings[selectedTeamId - 187 + 301].length())
                            .equals(strings[selectedTeamId - 187 + 301]) || cells[column * menuState[3] + row + columns]
                            .substring(cells[column * menuState[3] + row + columns].indexOf(124) + 1, cells[column * menuState[3] + row + columns].length())
                            .equals(strings[selectedTeamId - 187 + 301]))) {
                        tableFont.setPalette(4);
                    }
                }
                if (menuState[0] == 26) {
                    if (showHeader) {
                        tableFont.drawString(graphics, cells[column * menuState[3] + row + columns], cellX, cellY, colAligns[column]);
                    } else {
                        font.drawString(graphics, cells[column * menuState[3] + row], cellX, cellY, colAligns[column]);
                    }
                } else if (showHeader) {
                    tableFont.drawString(graphics, cells[column * menuState[3] + row + columns], cellX, cellY, colAligns[column]);
                } else {
                    font.drawString(graphics, cells[column * menuState[3] + row], cellX, cellY, colAligns[column]);
                }
                cellY += halfLine << 1;
            }
            if ((colAligns[column] & 4) != 0) {
                cellX += colWidths[column];
            }
            if ((colAligns[column] & 1) != 0) {
                cellX += colWidths[column] >> 1;
            }
            cellX += spacing;
            // Each column starts again from the first row's y.
            cellY = y + (halfLine << 1);
        }
        if (showCursor) {
            if (menuState[0] == 20) {
                drawArrow(graphics, x - 15, y, 1, 9, true);
                drawArrow(graphics, x - 15, y + tableHeight, 4, 9, true);
            } else {
                drawArrow(graphics, x + (width >> 1), y - 10, 1, 9, true);
                drawArrow(graphics, x + (width >> 1), y + tableHeight + 10, 4, 9, true);
            }
            if (menuState[0] == 3) {
                if (menuState[4] == 0) {
                    drawArrow(graphics, x + width + (width >> 2), y + (tableHeight >> 1), 2, 9, true);
                }
                if (menuState[4] == 1) {
                    drawArrow(graphics, x - (width >> 2), y + (tableHeight >> 1), 8, 9, true);
                }
            }
        }
        graphics.setColor(color);
        font.setPalette(savedPalette);
    }

    /**
     * Two-sided variant: menuState[4] selects the left side (0) or the right side (1) for the
     * cursor bar and arrows.
     */
    public static final void drawSplitTable(Graphics graphics, int x, int y, int width, int columns, int rows, int spacing, boolean showHeader,
            boolean compact, boolean showCursor, boolean wide, String[] cells, short[] colWidths, byte[] colAligns, int extra) {
        int halfLine = halfLineHeight;
        int unusedOffset = 0;
        int cellX = x;
        int cellY = y + (halfLine << 1);
        int barY = y + (halfLine << 1);
        int savedPalette = font.getPalette();
        int color = graphics.getColor();
        // The translations sum to zero (-47 + 100 - 53), so later drawing uses untranslated
        // coordinates. The two bars land at x = 73 and x = 173, the same positions the cursor bars
        // use.
        graphics.translate(-47, 0);
        drawLeftSelectionBar(graphics, 120, barY - 10, width + 6, halfLine << 1, false);
        graphics.translate(100, 0);
        drawRightSelectionBar(graphics, 120, y + (halfLine << 1) - 10, width - 14, halfLine << 1, false);
        graphics.translate(-53, 0);
        font.setPalette(0);
        for (int column = 0; column < columns; column++) {
            if ((colAligns[column] & 1) != 0) {
                cellX += colWidths[column] >> 1;
            }
            if ((colAligns[column] & 8) != 0) {
                cellX += colWidths[column];
            }
            for (int row = menuState[2]; row < menuState[2] + rows; row++) {
                if (menuState[4] == 0) {
                    if (showCursor && column == 0 && row == menuState[1]) {
                        if (compact) {
                            drawLeftSelectionBar(graphics, 73, cellY - (halfLine >> 1), width + 6, halfLine << 1, true);
                        } else {
                            drawLeftSelectionBar(graphics, 73, cellY - halfLine, width + 6, halfLine << 1, true);
                        }
                    }
                } else if (menuState[4] == 1 && showCursor && column == 0 && row == menuState[1]) {
                    if (compact) {
                        drawRightSelectionBar(graphics, 173, cellY - (halfLine >> 1), width - 14, halfLine << 1, true);
                    } else {
                        drawRightSelectionBar(graphics, 173, cellY - halfLine, width - 14, halfLine << 1, true);
                    }
                }
                font.setPalette(0);
                if (menuState[0] == 3) {
                    if (showHeader) {
                        tableFont.drawString(graphics, cells[column * menuState[3] + row + columns], cellX, cellY, colAligns[column]);
                    } else {
                        // Without a header, the entry at leftSelection is drawn 40 pixels left of
                        // the column and the one at rightSelection 60 pixels right.
                        font.drawString(graphics, cells[column * menuState[3] + leftSelection], cellX - 40, cellY, colAligns[column]);
                        font.drawString(graphics, cells[column * menuState[3] + rightSelection], cellX + 60, cellY, colAligns[column]);
                    }
                }
            }
            if ((colAligns[column] & 4) != 0) {
                cellX += colWidths[column];
            }
            if ((colAligns[column] & 1) != 0) {
                cellX += colWidths[column] >> 1;
            }
            cellX += spacing;
            cellY = y + (halfLine << 1);
            if (menuState[0] == 3 && column != menuState[4]) {
                font.setPalette(0);
            }
        }
        if (showCursor) {
            if (menuState[4] == 0) {
                drawArrow(graphics, x + (width >> 1), cellY - 25, 1, 9, true);
                drawArrow(graphics, x + (width >> 1), cellY + 25, 4, 9, true);
            } else if (menuState[4] == 1) {
                drawArrow(graphics, x + width, cellY - 25, 1, 9, true);
                drawArrow(graphics, x + width, cellY + 25, 4, 9, true);
            }
            // Side arrows sit near the screen edges at x = 4 and x = 234.
            drawArrow(graphics, 234, cellY, 2, 9, true);
            drawArrow(graphics, 4, cellY, 8, 9, true);
        }
        graphics.setColor(color);
        font.setPalette(savedPalette);
    }

    /**
     * Passes wide = true and a trailing 0 on to drawTableLayout.
     */
    public static final void drawDefaultTableLayout(Graphics graphics, int x, int y, int width, int columns, int rows, int spacing, boolean showHeader,
            boolean compact, boolean showCursor, String[] cells, short[] colWidths, byte[] colAligns) {
        drawTableLayout(graphics, x, y, width, columns, rows, spacing, showHeader, compact, showCursor, true, cells, colWidths, colAligns, 0);
    }
}
