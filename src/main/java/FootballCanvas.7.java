/*
 * Holds the shared static state of a Canvas-based screen and turns packed byte data into text
 * grids for it. moveCursor steps a row cursor and a column cursor, both kept in stateBytes,
 * through a scrolling window, wraps at either end, and reports whether a movement bit in keyState
 * was handled. Each of the three build*Table methods fills playerNames, columnWidths, columnAlign,
 * menuWidth, menuX and menuY for one grid, so only the grid built last is held. splitRecords sorts
 * a team's 12-byte records into three typed arrays. loadStatRecords runs it first and then matches
 * those rows against sceneData to fill the stat arrays.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

/**
 * All state is in static fields, so every method reads and writes the same tables whatever
 * instance exists.
 */
public final class FootballCanvas extends Canvas implements Runnable {
    public static String[] labels;
    /**
     * Cursor state for moveCursor: index 1 is the selected row, 2 the first visible row, 3 the row
     * count, 4 the selected column, 5 the first visible column and 6 the column count.
     * buildRosterTable also reads indexes 4 and 1.
     */
    public static byte[] stateBytes;
    public static int learnBits;
    public static byte[][] colourArrays;
    public static BitmapFont smallFont;
    public static BitmapFont bigFont;
    public static BitmapFont boldFont;
    public static Image background;
    public static Image banner;
    public static Image arrowImage;
    public static Image ballImage;
    public static Team[] teams = null;
    public static int cursorX;
    /**
     * Stays -1 until buildScheduleTable first runs and sets it to selectedTeam + 108. Later calls
     * keep whatever value it holds, and subtracting 108 gives the team shown.
     */
    public static int selectedIndex = -1;
    public static byte mode;
    public static byte cpuSlot2;
    /**
     * Flat cell store for the current grid. The first columnCount entries are headers. The roster
     * and schedule builders then lay cells out column by column, and the team stats builder lays
     * them out row by row.
     */
    public static String[] playerNames;
    /**
     * Pixel width per column, as measured by the builder that ran last.
     */
    public static short[] columnWidths;
    public static byte[] columnAlign;
    public static int columnCount;
    public static int menuWidth;
    public static int menuX;
    public static int menuY;
    /**
     * Four bytes per schedule row, as read by buildScheduleTable: two team indexes and a label
     * offset.
     */
    public static byte[] filteredTable;
    /**
     * For each schedule row, the game number whose 10-byte entry in gameRecords holds the score.
     */
    public static int[] filterIndex;
    public static byte[][] formations;
    public static int[] divisionTeams = null;
    /**
     * Rows of 11 values that splitRecords fills from records whose type byte is at most 7. Column
     * 0 is record byte 0, column 1 the type, column 2 byte 2 and column 3 the big-endian short.
     */
    public static int[][] kitColours;
    /**
     * Type 8 to 14 records from splitRecords, 10 values per row in the same column layout.
     */
    public static int[][] defenseRoster;
    /**
     * Type 15 to 18 records from splitRecords, 9 values per row.
     */
    public static int[][] shortsColours;
    /**
     * Two rows of 9 shorts for type 0 records, filled by loadStatRecords.
     */
    public static short[] passingColumns;
    /**
     * Two rows of 7 shorts for type 6 records.
     */
    public static short[] kickingStats;
    /**
     * Six rows of 7 shorts for type 4 and type 7 records.
     */
    public static short[] decimalValues;
    /**
     * Up to 14 rows of 7 shorts for type 8 to 14 records.
     */
    public static short[] defenseColumns;
    /**
     * One row of 7 shorts for a type 16 record.
     */
    public static short[] kickingColumns;
    public static int[] cursorTableA;
    public static int[] cupIds;
    public static int[] cursorTableC;
    public static int[] cursorTableD;
    /**
     * When true, moveCursor also keeps scrollOffset and lastDirection up to date and stores height
     * in dragStartY.
     */
    private static boolean indexed;
    private static int lastDirection;
    /**
     * When indexed is set, holds the row cursor's position within the visible window. Column moves
     * overwrite it with mode or cpuSlot2.
     */
    private static int scrollOffset;
    private static int dragStartX;
    private static int dragStartY;
    static Image teamLogo;
    public static int screenWidth;
    public static int screenHeight;
    public static int selectedTeam;
    /**
     * Ten bytes per game. buildScheduleTable reads bytes 0 and 1 as the two scores.
     */
    public static byte[] gameRecords;
    /**
     * loadStatRecords scans the first 33 records, 429 shorts or 858 bytes, so the array must hold
     * at least that many.
     */
    public static byte[] sceneData;
    /**
     * Bit set that moveCursor tests. Any single bit of a mask is enough to trigger that mask's
     * move.
     */
    public static int keyState;

    /**
     * Applies at most one move per call, testing four masks in order: row back, row forward,
     * column back, column forward. Returns true if a mask matched. height is the number of visible
     * rows and rows the number of visible columns.
     */
    public static final boolean moveCursor(int height, int rows) {
        if (indexed) {
            dragStartY = height;
        }
        // Row back: step up within the window, else scroll the window up one row, else wrap to the
        // last row.
        if ((keyState & 0x4004) > 0) {
            if (stateBytes[1] > stateBytes[2]) {
                stateBytes[1] -= 1;
                // When the new cursor sits one row above first + scrollOffset, the offset follows
                // it back by one, but never below 0.
                if (stateBytes[1] + 1 == stateBytes[2] + scrollOffset && indexed && scrollOffset > 0) {
                    scrollOffset -= 1;
                }
                if (indexed && lastDirection != 0) {
                    lastDirection = 0;
                }
            } else if (stateBytes[2] > 0) {
                // Scrolling leaves the cursor on the new first visible row.
                stateBytes[2] -= 1;
                stateBytes[1] = stateBytes[2];
            } else {
                // Wrap to the end. For example, with 10 rows and a height of 4, cursor 0 and
                // window 0 become cursor 9 and window 6. With a row count of 0 or less, the cursor
                // is set to count - height instead.
                if (stateBytes[3] > 0) {
                    stateBytes[1] = (byte) (stateBytes[3] - 1);
                } else {
                    stateBytes[1] = (byte) (stateBytes[3] - height);
                }
                stateBytes[2] = (byte) (stateBytes[3] - height);
                if (indexed) {
                    // Puts the offset at height - dragStartX, the same ceiling the forward branch
                    // caps it at.
                    scrollOffset = height - dragStartX;
                }
            }
            return true;
        }
        if ((keyState & 0x20100) > 0) {
            // Row forward: step down within the window, else scroll down one row, else wrap to row
            // 0 with the window at the top.
            if (stateBytes[1] < stateBytes[2] + height - 1) {
                stateBytes[1] += 1;
                // The offset grows when the cursor reaches first + dragStartX + scrollOffset, up
                // to a limit of height - dragStartX.
                if (stateBytes[1] == stateBytes[2] + dragStartX + scrollOffset && indexed && scrollOffset < height - dragStartX) {
                    scrollOffset += 1;
                }
                if (indexed && lastDirection != 1) {
                    lastDirection = 1;
                }
            } else if (stateBytes[2] < stateBytes[3] - height) {
                stateBytes[2] += 1;
                stateBytes[1] += 1;
            } else {
                stateBytes[1] = 0;
                stateBytes[2] = 0;
                if (indexed) {
                    scrollOffset = 0;
                }
            }
            return true;
        }
        // Column back uses the same scheme as rows, with stateBytes[4..6] and rows as the visible
        // column count.
        if ((keyState & 0x8010) > 0) {
            if (stateBytes[4] > stateBytes[5]) {
                stateBytes[4] -= 1;
            } else {
                if (stateBytes[5] > 0) {
                    stateBytes[5] -= 1;
                    stateBytes[4] = stateBytes[5];
                } else {
                    // Wraps to the last column. Both this and the right-hand scroll limit use
                    // stateBytes[6] - rows as the last first-visible column.
                    stateBytes[4] = (byte) (stateBytes[6] - 1);
                    stateBytes[5] = (byte) (stateBytes[6] - rows);
                }
                // With fewer than rows columns the first column would be negative, so it is
                // clamped to 0.
                if (stateBytes[5] < 0) {
                    stateBytes[5] = 0;
                }
            }
            // A column move back resets the offset to mode, and a move forward resets it to
            // cpuSlot2.
            if (indexed) {
                scrollOffset = mode;
            }
            return true;
        }
        if ((keyState & 0x10040) > 0) {
            // For example, with 8 columns and 3 visible, cursor 2 at window 0 moves to cursor 3 at
            // window 1. Cursor 7 at window 5 wraps to 0 and 0.
            if (stateBytes[4] < stateBytes[5] + rows - 1) {
                stateBytes[4] += 1;
            } else if (stateBytes[5] < stateBytes[6] - rows) {
                stateBytes[5] += 1;
                stateBytes[4] += 1;
            } else {
                stateBytes[4] = 0;
                stateBytes[5] = 0;
            }
            if (indexed) {
                scrollOffset = cpuSlot2;
            }
            return true;
        }
        // No handled bit was set, so the cursor state is unchanged apart from dragStartY.
        return false;
    }

    /**
     * Reallocates the three record tables on every call, so rows it does not fill stay zero. It
     * then sorts each 12-byte record of formations[selection] by its type byte. At most 16, 14 and
     * 3 records fit the three tables.
     */
    public static final void splitRecords(int selection) {
        int homeKitIndex = 0;
        int homeIndex = 0;
        int thirdIndex = 0;
        int awayIndex = 0;

        kitColours = new int[16][11];
        defenseRoster = new int[14][10];
        shortsColours = new int[3][9];

        int thirdKitIndex = 0;
        int awayKitIndex = 0;
        int fourthKitIndex = 0;

        // Records are 12 bytes long; byte 1 is the type, bytes 3-4 hold a big-endian short
        for (int i = 0; i < formations[selection].length; i += 12) {
            byte crest;

            // Any type of 7 or less, negative bytes included, goes to kitColours and uses all 12
            // bytes. Types 8 to 14 go to defenseRoster, 15 to 18 go to shortsColours, and higher
            // types are skipped.
            if ((crest = formations[selection][i + 1]) <= 7) {
                // Single bytes are stored sign-extended, so 0xFF becomes -1.
                kitColours[homeIndex][0] = formations[selection][i + 0];
                kitColours[homeIndex][1] = formations[selection][i + 1];
                kitColours[homeIndex][2] = formations[selection][i + 2];
                // For example, bytes 0x01 and 0x2C give 300. Bytes 0xFF and 0xFF give -1 because
                // the result is cast to short.
                short value = (short) ((formations[selection][i + 3] & 0xFF) << 8 | formations[selection][i + 3 + 1] & 0xFF);
                kitColours[homeIndex][3] = value;
                // Columns 4 to 10 map to record bytes 5 to 11, which follow the two bytes of the
                // short.
                kitColours[homeIndex][4] = formations[selection][i + 1 + 4];
                kitColours[homeIndex][5] = formations[selection][i + 1 + 5];
                kitColours[homeIndex][6] = formations[selection][i + 1 + 6];
                kitColours[homeIndex][7] = formations[selection][i + 1 + 7];
                kitColours[homeIndex][8] = formations[selection][i + 1 + 8];
                kitColours[homeIndex][9] = formations[selection][i + 1 + 9];
                kitColours[homeIndex][10] = formations[selection][i + 1 + 10];
                homeIndex++;
            } else if (crest <= 14) {
                // Keeps columns 0 to 9, taken from record bytes 0 to 10.
                defenseRoster[thirdIndex][0] = formations[selection][i + 0];
                defenseRoster[thirdIndex][1] = formations[selection][i + 1];
                defenseRoster[thirdIndex][2] = formations[selection][i + 2];
                short value = (short) ((formations[selection][i + 3] & 0xFF) << 8 | formations[selection][i + 3 + 1] & 0xFF);
                defenseRoster[thirdIndex][3] = value;
                defenseRoster[thirdIndex][4] = formations[selection][i + 1 + 4];
                defenseRoster[thirdIndex][5] = formations[selection][i + 1 + 5];
                defenseRoster[thirdIndex][6] = formations[selection][i + 1 + 6];
                defenseRoster[thirdIndex][7] = formations[selection][i + 1 + 7];
                defenseRoster[thirdIndex][8] = formations[selection][i + 1 + 8];
                defenseRoster[thirdIndex][9] = formations[selection][i + 1 + 9];
                thirdIndex++;
            } else if (crest <= 18) {
                // Keeps columns 0 to 8, taken from record bytes 0 to 9.
                shortsColours[awayIndex][0] = formations[selection][i + 0];
                shortsColours[awayIndex][1] = formations[selection][i + 1];
                shortsColours[awayIndex][2] = formations[selection][i + 2];
                short value = (short) ((formations[selection][i + 3] & 0xFF) << 8 | formations[selection][i + 3 + 1] & 0xFF);
                shortsColours[awayIndex][3] = value;
                shortsColours[awayIndex][4] = formations[selection][i + 1 + 4];
                shortsColours[awayIndex][5] = formations[selection][i + 1 + 5];
                shortsColours[awayIndex][6] = formations[selection][i + 1 + 6];
                shortsColours[awayIndex][7] = formations[selection][i + 1 + 7];
                shortsColours[awayIndex][8] = formations[selection][i + 1 + 8];
                awayIndex++;
            }
        }
    }

    /**
     * Builds a 4-row grid with 3 columns for one division: team name label, recordString text and
     * the sumPairWeights value. It then sizes the columns and loads the banner for the team under
     * the row cursor.
     */
    public static final void buildRosterTable() {
        playerNames = null;
        columnWidths = null;
        columnAlign = null;
        columnCount = 3;
        // Holds 3 headers plus 12 cells. The cell at (row, col) is at row + 4 * col + 3.
        playerNames = new String[4 * columnCount + columnCount];
        columnWidths = new short[columnCount];
        columnAlign = new byte[columnCount];
        playerNames[0] = labels[424];
        playerNames[1] = labels[482];
        playerNames[2] = labels[476];
        // Both calls run before divisionTeams is read below. The division index comes from the
        // column cursor.
        computeStandingFlags();
        loadDivision(stateBytes[4]);
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < columnCount; col++) {
                switch (col) {
                    case 0:
                        // Team names come from labels starting at 238, offset by the team index.
                        playerNames[row + 4 * col + columnCount] = labels[divisionTeams[row] + 238];
                        break;
                    case 1:
                        playerNames[row + 4 * col + columnCount] = recordString(divisionTeams[row]);
                        break;
                    case 2:
                        playerNames[row + 4 * col + columnCount] = "" + sumPairWeights(divisionTeams[row]);
                        break;
                }
            }
        }
        menuWidth = 0;
        for (int col = 0; col < columnCount; col++) {
            int colWidth = 0;
            int width;
            if ((width = bigFont.stringWidth(playerNames[col])) > 0) {
                colWidth = width;
            }
            // Every cell row is 0 to 3, so cells are measured with smallFont, while headers used
            // bigFont.
            for (int row = 0; row < 4; row++) {
                if (row <= 3) {
                    width = smallFont.stringWidth(playerNames[col * 4 + row + columnCount]);
                } else {
                    width = bigFont.stringWidth(playerNames[col * 4 + row + columnCount]);
                }
                if (width > colWidth) {
                    colWidth = width;
                }
            }
            // Column 0 loses one extra pixel. Each stored width is one less than the amount added
            // to menuWidth.
            if (col == 0) {
                colWidth--;
            }
            columnWidths[col] = (short) (colWidth - 1);
            menuWidth += colWidth;
        }
        // Adds a 5-pixel gap between adjacent columns. For example, widest strings of 40, 30 and
        // 20 pixels give stored widths 38, 29 and 19, and a menuWidth of 39 + 30 + 20 + 10 = 99.
        menuWidth += 5 * (columnCount - 1);
        columnAlign[0] = 6;
        columnAlign[1] = 6;
        columnAlign[2] = 3;
        // Centres the grid horizontally and places it 66 pixels above the bottom edge.
        menuX = (screenWidth >> 1) - (menuWidth >> 1);
        menuY = screenHeight - 66;
        // The row cursor indexes divisionTeams here, so it must lie between 0 and 3.
        banner = createSpriteImage(divisionTeams[stateBytes[1]], true);
    }

    /**
     * Builds a 16-row schedule with 4 columns for the team in selectedIndex: game number, a label
     * per game, the opponent prefixed with VS or AT, and the score.
     */
    public static final void buildScheduleTable() {
        playerNames = null;
        columnWidths = null;
        columnAlign = null;
        columnCount = 4;
        // Holds 4 headers plus 64 cells, laid out column by column at row + 16 * col + 4.
        playerNames = new String[16 * columnCount + columnCount];
        columnWidths = new short[columnCount];
        columnAlign = new byte[columnCount];
        playerNames[0] = labels[426];
        playerNames[1] = labels[428];
        playerNames[2] = labels[429];
        playerNames[3] = labels[430].substring(0, 3);
        // cursorX always follows selectedTeam, but selectedIndex takes that value only while it is
        // unset, so an earlier choice survives.
        cursorX = selectedTeam + 108;
        if (selectedIndex == -1) {
            selectedIndex = cursorX;
        }
        // Must run before the loop, which reads filteredTable and filterIndex for the chosen team.
        filterMatchups(selectedIndex);
        for (int row = 0; row < 16; row++) {
            for (int col = 0; col < columnCount; col++) {
                switch (col) {
                    case 0:
                        playerNames[row + 16 * col + columnCount] = Integer.toString(row + 1);
                        break;
                    case 1:
                        playerNames[row + 16 * col + columnCount] = labels[372 + filteredTable[row * 4 + 2]];
                        break;
                    case 2:
                        // If the chosen team is in byte 0, the row shows VS and the team in byte
                        // 1. Otherwise it shows AT and the team in byte 0.
                        if (filteredTable[row * 4] == selectedIndex - 108) {
                            playerNames[row + 16 * col + columnCount] = "VS " + labels[302 + filteredTable[row * 4 + 1]];
                        } else {
                            playerNames[row + 16 * col + columnCount] = "AT " + labels[302 + filteredTable[row * 4]];
                        }
                        break;
                    case 3:
                        // The scores are bytes 0 and 1 of the game's 10-byte entry.
                        byte homeScore = gameRecords[filterIndex[row] * 10];
                        byte awayScore = gameRecords[filterIndex[row] * 10 + 1];
                        // Negative scores print as 0, so raw values of -1 and 3 show as 0-3.
                        if (homeScore < 0) {
                            homeScore = 0;
                        }
                        if (awayScore < 0) {
                            awayScore = 0;
                        }
                        if (homeScore >= 0) {
                            playerNames[row + 16 * col + columnCount] = "" + homeScore + "-" + awayScore;
                        } else {
                            playerNames[row + 16 * col + columnCount] = "-";
                        }
                        break;
                }
            }
        }
        menuWidth = 0;
        for (int col = 0; col < columnCount; col++) {
            int colWidth = 0;
            int width;
            if ((width = bigFont.stringWidth(playerNames[col])) > 0) {
                colWidth = width;
            }
            // row runs over cell offsets 4 to 19, so col * 16 + row matches the layout above. All
            // text here is measured with bigFont.
            for (int row = columnCount; row < 16 + columnCount; row++) {
                if ((width = bigFont.stringWidth(playerNames[col * 16 + row])) > colWidth) {
                    colWidth = width;
                }
            }
            // Columns after the first are narrowed by 2 pixels, and the stored width equals the
            // amount menuWidth adds.
            if (col > 0) {
                colWidth -= 2;
            }
            columnWidths[col] = (short) colWidth;
            menuWidth += colWidth;
        }
        menuWidth += 5 * (columnCount - 1);
        columnAlign[0] = 3;
        columnAlign[1] = 6;
        columnAlign[2] = 6;
        columnAlign[3] = 6;
        // Subtraction binds before the shift, so this is (screenWidth - menuWidth) / 2.
        menuX = screenWidth - menuWidth >> 1;
        // Half the height plus a sixteenth of it, minus 4. A 320-pixel screen gives 160 + 20 - 4 =
        // 176.
        menuY = (screenHeight >> 1) + (screenHeight >> 1 >> 3) - 4;
        banner = createSpriteImage(selectedIndex - 108, false);
    }

    /**
     * Builds a grid of 32 teams with 4 columns: two totals and a per-game average, all from arrays
     * read after computeTeamSums runs.
     */
    public static final void buildTeamStatsTable() {
        // Runs first because the cell loop reads cupIds and the cursorTable arrays.
        computeTeamSums();
        playerNames = null;
        columnWidths = null;
        columnAlign = null;
        columnCount = 4;
        // Unlike the other builders, cells here are row-major. Row 0 holds the headers, and team r
        // sits in row r + 1 at (r + 1) * 4 + col.
        playerNames = new String[33 * columnCount + columnCount];
        columnWidths = new short[columnCount];
        columnAlign = new byte[columnCount];
        playerNames[0] = "TEAM";
        playerNames[1] = "PASS|YDS";
        playerNames[2] = "RUSH|YDS";
        playerNames[3] = "PTS/|GAME";
        int cellVal = 0;
        for (int row = 0; row < 32; row++) {
            for (int col = 0; col < columnCount; col++) {
                cellVal = (row + 1) * columnCount + col;
                switch (col) {
                    case 0:
                        playerNames[cellVal] = labels[302 + row];
                        break;
                    case 1:
                        // A count of zero or less shows "-", which also keeps column 3 from
                        // dividing by zero.
                        if (cupIds[row] > 0) {
                            playerNames[cellVal] = "" + cursorTableC[row];
                        } else {
                            playerNames[cellVal] = "-";
                        }
                        break;
                    case 2:
                        if (cupIds[row] > 0) {
                            playerNames[cellVal] = "" + cursorTableD[row];
                        } else {
                            playerNames[cellVal] = "-";
                        }
                        break;
                    case 3:
                        if (cupIds[row] > 0) {
                            // Integer division truncates, so 100 over 3 gives 33.
                            playerNames[cellVal] = "" + cursorTableA[row] / cupIds[row];
                        } else {
                            playerNames[cellVal] = "-";
                        }
                        break;
                }
            }
        }
        menuWidth = 0;
        int line = 0;
        for (int col = 0; col < columnCount; col++) {
            int colWidth = 0;
            // Measures all 33 rows, headers included, with smallFont.
            for (int row = 0; row < 33; row++) {
                int width;
                int barIndex;
                // Headers are split at '|'; only the first line counts for the width
                if ((barIndex = playerNames[row * columnCount + col].indexOf('|')) > 0) {
                    width = smallFont.stringWidth(playerNames[row * columnCount + col].substring(0, barIndex));
                } else {
                    width = smallFont.stringWidth(playerNames[row * columnCount + col]);
                }
                if (width > colWidth) {
                    colWidth = width;
                }
            }
            columnWidths[col] = (short) colWidth;
            menuWidth += colWidth;
        }
        // Gaps between columns are 4 pixels here, against 5 in the other builders.
        menuWidth += 4 * (columnCount - 1);
        columnAlign[0] = 6;
        columnAlign[1] = 3;
        columnAlign[2] = 3;
        columnAlign[3] = 3;
        // Centred horizontally, with the top fixed at 73.
        menuX = (screenWidth >> 1) - (menuWidth >> 1);
        menuY = 73;
    }

    /**
     * Splits the selected team's records. For each row of a handled type, it copies the id, byte 2
     * and the short into a stat array and fills the other fields from the first matching sceneData
     * record.
     */
    public static final void loadStatRecords() {
        int teamKitIndex = 0;
        int teamShortsIndex = 0;
        int ppgIndex = 0;
        int roaIndex = 0;
        int atterStatIndex = 0;
        int atteStatIndex = 0;
        int statIndex = 0;
        int statKitIndex = 0;
        int crcIndex = 0;
        int rocIndex1 = 0;
        int rocIndex2 = 0;
        int rocIndex3 = 0;
        int carIndex = 0;
        // Refreshes kitColours, defenseRoster and shortsColours for selectedTeam before they are
        // read.
        splitRecords(selectedTeam);
        // Capacities are 2 type-0 rows, 2 type-6 rows, 6 rows for types 4 and 7, 14 defense rows
        // and 1 type-16 row. More records of one kind than that would index past the end of its
        // array.
        passingColumns = new short[9 * 2];
        kickingStats = new short[2 * 7];
        decimalValues = new short[6 * 7];
        defenseColumns = new short[2 * 49];
        kickingColumns = new short[7];
        // sceneData holds records of 13 big-endian shorts; the last one is the player id
        int kit = 0;
        int kitCount = 0;
        // Counts type 0-7 records with the same test splitRecords uses, so kitCount equals the
        // number of rows it filled.
        for (int i = 0; i < formations[selectedTeam].length; i += 12) {
            if (formations[selectedTeam][i + 1] <= 7) {
                kitCount++;
            }
        }
        for (kit = 0; kit < kitCount; kit++) {
            int feedback;
            // Types 1, 2, 3 and 5, and negative types, match no branch and get no stat row.
            if ((feedback = kitColours[kit][1]) == 7 || feedback == 4) {
                decimalValues[atteStatIndex * 7 + 0] = (short) kitColours[kit][0];
                decimalValues[atteStatIndex * 7 + 1] = (short) kitColours[kit][2];
                decimalValues[atteStatIndex * 7 + 2] = (short) kitColours[kit][3];
                decimalValues[atteStatIndex * 7 + 3] = 0;
                decimalValues[atteStatIndex * 7 + 4] = 0;
                decimalValues[atteStatIndex * 7 + 5] = 0;
                decimalValues[atteStatIndex * 7 + 6] = 0;
                int personLogo = 0;
                int i = 0;
                // Walks the first 33 records. Short k of the record that starts at short i is at
                // byte (i + k) << 1. If nothing matches, the stat fields stay 0.
                while (i < 429) {
                    short receiver;
                    // The id was sign-extended from a byte, so it matches only a record whose
                    // short 12 holds the same signed value.
                    if ((receiver = (short) ((sceneData[i + 12 << 1] & 0xFF) << 8 | sceneData[(i + 12 << 1) + 1] & 0xFF)) != kitColours[kit][0]) {
                        i += 13;
                        continue;
                    }
                    decimalValues[atteStatIndex * 7 + 3] = (short) ((sceneData[i + 11 << 1] & 0xFF) << 8 | sceneData[(i + 11 << 1) + 1] & 0xFF);
                    decimalValues[atteStatIndex * 7 + 4] = (short) ((sceneData[i + 9 << 1] & 0xFF) << 8 | sceneData[(i + 9 << 1) + 1] & 0xFF);
                    // The percentage needs both values above zero. For example, short 11 = 20 and
                    // short 9 = 13 give 13 * 100 / 20 = 65.
                    if (decimalValues[atteStatIndex * 7 + 3] > 0 && decimalValues[atteStatIndex * 7 + 4] > 0) {
                        decimalValues[atteStatIndex * 7 + 5] = (short) (decimalValues[atteStatIndex * 7 + 4] * 100 / decimalValues[atteStatIndex * 7 + 3]);
                    }
                    decimalValues[atteStatIndex * 7 + 6] = (short) ((sceneData[i + 4 << 1] & 0xFF) << 8 | sceneData[(i + 4 << 1) + 1] & 0xFF);
                    break;
                }
                atteStatIndex++;
                continue;
            } else if (feedback == 0) {
                passingColumns[atterStatIndex * 9 + 0] = (short) kitColours[kit][0];
                passingColumns[atterStatIndex * 9 + 1] = (short) kitColours[kit][2];
                passingColumns[atterStatIndex * 9 + 2] = (short) kitColours[kit][3];
                passingColumns[atterStatIndex * 9 + 3] = 0;
                passingColumns[atterStatIndex * 9 + 4] = 0;
                passingColumns[atterStatIndex * 9 + 5] = 0;
                passingColumns[atterStatIndex * 9 + 6] = 0;
                passingColumns[atterStatIndex * 9 + 7] = 0;
                passingColumns[atterStatIndex * 9 + 8] = 0;
                int i = 0;
                while (i < 429) {
                    short receiver;
                    if ((receiver = (short) ((sceneData[i + 12 << 1] & 0xFF) << 8 | sceneData[(i + 12 << 1) + 1] & 0xFF)) != kitColours[kit][0]) {
                        i += 13;
                        continue;
                    }
                    // Fields 3 and 4 are shorts 8 and 7, and the percentage is short 8 * 100 /
                    // short 7. Shorts 9 and 10 follow, and field 8 stays 0.
                    passingColumns[atterStatIndex * 9 + 3] = (short) ((sceneData[i + 8 << 1] & 0xFF) << 8 | sceneData[(i + 8 << 1) + 1] & 0xFF);
                    passingColumns[atterStatIndex * 9 + 4] = (short) ((sceneData[i + 7 << 1] & 0xFF) << 8 | sceneData[(i + 7 << 1) + 1] & 0xFF);
                    if (passingColumns[atterStatIndex * 9 + 3] > 0 && passingColumns[atterStatIndex * 9 + 4] > 0) {
                        passingColumns[atterStatIndex * 9 + 5] = (short) (passingColumns[atterStatIndex * 9 + 3] * 100 / passingColumns[atterStatIndex * 9 + 4]);
                    }
                    passingColumns[atterStatIndex * 9 + 6] = (short) ((sceneData[i + 9 << 1] & 0xFF) << 8 | sceneData[(i + 9 << 1) + 1] & 0xFF);
                    passingColumns[atterStatIndex * 9 + 7] = (short) ((sceneData[i + 10 << 1] & 0xFF) << 8 | sceneData[(i + 10 << 1) + 1] & 0xFF);
                    passingColumns[atterStatIndex * 9 + 8] = 0;
                    break;
                }
                atterStatIndex++;
                continue;
            } else if (feedback == 6) {
                kickingStats[statKitIndex * 7 + 0] = (short) kitColours[kit][0];
                kickingStats[statKitIndex * 7 + 1] = (short) kitColours[kit][2];
                kickingStats[statKitIndex * 7 + 2] = (short) kitColours[kit][3];
                kickingStats[statKitIndex * 7 + 3] = 0;
                kickingStats[statKitIndex * 7 + 4] = 0;
                kickingStats[statKitIndex * 7 + 5] = 0;
                kickingStats[statKitIndex * 7 + 6] = 0;
                int i = 0;
                while (i < 429) {
                    short receiver;
                    if ((receiver = (short) ((sceneData[i + 12 << 1] & 0xFF) << 8 | sceneData[(i + 12 << 1) + 1] & 0xFF)) != kitColours[kit][0]) {
                        i += 13;
                        continue;
                    }
                    // Fields 3 and 4 are shorts 7 and 6. The percentage divides field 4 by field
                    // 3, the reverse of the order in the type 0 rows.
                    kickingStats[statKitIndex * 7 + 3] = (short) ((sceneData[i + 7 << 1] & 0xFF) << 8 | sceneData[(i + 7 << 1) + 1] & 0xFF);
                    kickingStats[statKitIndex * 7 + 4] = (short) ((sceneData[i + 6 << 1] & 0xFF) << 8 | sceneData[(i + 6 << 1) + 1] & 0xFF);
                    if (kickingStats[statKitIndex * 7 + 4] > 0 && kickingStats[statKitIndex * 7 + 3] > 0) {
                        kickingStats[statKitIndex * 7 + 5] = (short) (kickingStats[statKitIndex * 7 + 4] * 100 / kickingStats[statKitIndex * 7 + 3]);
                    }
                    kickingStats[statKitIndex * 7 + 6] = (short) ((sceneData[i + 5 << 1] & 0xFF) << 8 | sceneData[(i + 5 << 1) + 1] & 0xFF);
                    break;
                }
                statKitIndex++;
                continue;
            }
        }
        // Scans all 14 rows. Rows that splitRecords left unfilled hold type 0 and fail the 8-to-14
        // test.
        for (kit = 0; kit < defenseRoster.length; kit++) {
            int feedback;
            if ((feedback = defenseRoster[kit][1]) > 7 && feedback <= 14) {
                defenseColumns[statIndex * 7 + 0] = (short) defenseRoster[kit][0];
                defenseColumns[statIndex * 7 + 1] = (short) defenseRoster[kit][2];
                defenseColumns[statIndex * 7 + 2] = (short) defenseRoster[kit][3];
                // Field 3 keeps the type itself. Fields 4 to 6 come from shorts 2, 3 and 0.
                defenseColumns[statIndex * 7 + 3] = (short) defenseRoster[kit][1];
                defenseColumns[statIndex * 7 + 4] = 0;
                defenseColumns[statIndex * 7 + 5] = 0;
                defenseColumns[statIndex * 7 + 6] = 0;
                for (int i = 0; i < 429; i += 13) {
                    short receiver;
                    if ((receiver = (short) ((sceneData[i + 12 << 1] & 0xFF) << 8 | sceneData[(i + 12 << 1) + 1] & 0xFF)) == defenseRoster[kit][0]) {
                        defenseColumns[statIndex * 7 + 4] = (short) ((sceneData[i + 2 << 1] & 0xFF) << 8 | sceneData[(i + 2 << 1) + 1] & 0xFF);
                        defenseColumns[statIndex * 7 + 5] = (short) ((sceneData[i + 3 << 1] & 0xFF) << 8 | sceneData[(i + 3 << 1) + 1] & 0xFF);
                        defenseColumns[statIndex * 7 + 6] = (short) ((sceneData[i + 0 << 1] & 0xFF) << 8 | sceneData[(i + 0 << 1) + 1] & 0xFF);
                        break;
                    }
                }
                statIndex++;
            }
        }
        // Keeps only type 16 rows, filling fields 3 to 6 from shorts 2, 3, 0 and 1. Unfilled rows
        // hold 0 and are skipped.
        for (kit = 0; kit < shortsColours.length; kit++) {
            int feedback;
            if ((feedback = shortsColours[kit][1]) == 16) {
                kickingColumns[carIndex * 7 + 0] = (short) shortsColours[kit][0];
                kickingColumns[carIndex * 7 + 1] = (short) shortsColours[kit][2];
                kickingColumns[carIndex * 7 + 2] = (short) shortsColours[kit][3];
                kickingColumns[carIndex * 7 + 3] = 0;
                kickingColumns[carIndex * 7 + 4] = 0;
                kickingColumns[carIndex * 7 + 5] = 0;
                kickingColumns[carIndex * 7 + 6] = 0;
                int i = 0;
                while (i < 429) {
                    short receiver;
                    if ((receiver = (short) ((sceneData[i + 12 << 1] & 0xFF) << 8 | sceneData[(i + 12 << 1) + 1] & 0xFF)) != shortsColours[kit][0]) {
                        i += 13;
                        continue;
                    }
                    kickingColumns[carIndex * 7 + 3] = (short) ((sceneData[i + 2 << 1] & 0xFF) << 8 | sceneData[(i + 2 << 1) + 1] & 0xFF);
                    kickingColumns[carIndex * 7 + 4] = (short) ((sceneData[i + 3 << 1] & 0xFF) << 8 | sceneData[(i + 3 << 1) + 1] & 0xFF);
                    kickingColumns[carIndex * 7 + 5] = (short) ((sceneData[i + 0 << 1] & 0xFF) << 8 | sceneData[(i + 0 << 1) + 1] & 0xFF);
                    kickingColumns[carIndex * 7 + 6] = (short) ((sceneData[i + 1 << 1] & 0xFF) << 8 | sceneData[(i + 1 << 1) + 1] & 0xFF);
                    break;
                }
                carIndex++;
            }
        }
        // teamLogo is built last, after every stat array is filled.
        teamLogo = createSpriteImage(selectedTeam, false);
    }
}
