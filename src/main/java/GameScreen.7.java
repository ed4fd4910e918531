import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class GameScreen extends GameCanvas implements Runnable {
    public static Canvas canvas = null;
    public static String[] strings;
    public static byte[] flags;
    public static String[] labels2;
    public static byte[][] dataTables;

    public static SpriteSheet smallFont;
    public static SpriteSheet boldFont;
    public static SpriteSheet bigFont;
    public static SpriteSheet backdrop;
    public static SpriteSheet crowdSheet;
    public static SpriteSheet buttonSprite;
    public static Image logoImage;
    public static Image panelImage;         // image shown beside the current table

    public static int selectedIndex; // strings[] index of the selected team
    public static int awaySlot;
    public static int activeIndex = -1; // strings[] index of the team whose schedule is shown; -1 = not yet set

    // table layout data
    public static String[] cellTexts;
    public static short[] columnWidths;
    public static byte[] cellFlags;
    public static int columnCount; // number of columns
    public static int tableWidth;
    public static int tableX;
    public static int tableY;

    // four bytes per scheduled game: team, opponent, label index, unused here
    public static byte[] equipBytes;
    public static int[] filterIndex; // schedule for the current team: indices into gameData rows, one per game

    // one image per team slot
    public static Image[] teamLogos;

    // raw roster records, 11 bytes each, one array per team slot
    public static byte[][] frameData;
    public static int[] divisionOrder = null;

    // roster records split into three groups by the type byte at offset 1
    public static int[][] offenseRoster;
    public static int[][] collisionGrid;
    public static int[][] bonusRecords;

    // player stat arrays by category
    public static short[] enemyHp; // 9 shorts per player
    public static short[] enemyAtk; // 7 shorts per player
    public static short[] enemyDef; // 7 shorts per player
    public static short[] enemySpeed; // 7 shorts per player
    public static short[] defenseStats; // 7 shorts per player

    public static int[] shopStock; // points per team, divided by gameCounts for points per game
    public static int[] gameCounts; // number of games counted for each team
    public static int[] passYards;  // passing yards per team
    public static int[] questFlags;  // rushing yards per team
    public static byte[] gameData;     // game rows, 10 bytes each, starting with the two scores
    public static byte[] itemBuffer;   // player stat values as big-endian shorts, 13 per record
    public static int focusIndex; // selected team slot

    /**
     * Splits one team's roster into three groups by the type byte at offset 1 of each 11-byte
     * record. Types up to 7 go to offenseRoster, 8 to 14 to collisionGrid, and 15 to 18 to
     * bonusRecords. Other types are dropped. The groups hold at most 16, 14 and 3 records; one
     * more record of a group overruns its array. Rows not filled stay all zero.
     */
    public static final void splitRecords(int teamSlot) {
        byte recordType;
        short playerId;
        int offenseIdx = 0, colInteger = 0, colTurnovers = 0, bigIdx = 0;
        offenseRoster = new int[16][10];
        collisionGrid = new int[14][9];
        bonusRecords = new int[3][8];
        for (int record = 0; record < frameData[teamSlot].length; record += 11) {
            if ((recordType = frameData[teamSlot][record + 1]) <= 7) {
                offenseRoster[offenseIdx][0] = frameData[teamSlot][record + 0];
                offenseRoster[offenseIdx][1] = frameData[teamSlot][record + 1];
                offenseRoster[offenseIdx][2] = frameData[teamSlot][record + 2];
                // Bytes 3 and 4 form a big-endian short, so 0x01 then 0x2C gives 300. The other
                // bytes are stored sign-extended, so a byte above 127 becomes negative.
                playerId = (short) (((frameData[teamSlot][record + 3] & 255) << 8) | (frameData[teamSlot][record + 3 + 1] & 255));
                offenseRoster[offenseIdx][3] = playerId;
                // Columns 4 to 9 come from record offsets 5 to 10, because offsets 3 and 4 were
                // both used for the id.
                offenseRoster[offenseIdx][4] = frameData[teamSlot][record + 1 + 4];
                offenseRoster[offenseIdx][5] = frameData[teamSlot][record + 1 + 5];
                offenseRoster[offenseIdx][6] = frameData[teamSlot][record + 1 + 6];
                offenseRoster[offenseIdx][7] = frameData[teamSlot][record + 1 + 7];
                offenseRoster[offenseIdx][8] = frameData[teamSlot][record + 1 + 8];
                offenseRoster[offenseIdx][9] = frameData[teamSlot][record + 1 + 9];
                offenseIdx++;
            } else if (recordType <= 14) {
                collisionGrid[colInteger][0] = frameData[teamSlot][record + 0];
                collisionGrid[colInteger][1] = frameData[teamSlot][record + 1];
                collisionGrid[colInteger][2] = frameData[teamSlot][record + 2];
                playerId = (short) (((frameData[teamSlot][record + 3] & 255) << 8) | (frameData[teamSlot][record + 3 + 1] & 255));
                collisionGrid[colInteger][3] = playerId;
                collisionGrid[colInteger][4] = frameData[teamSlot][record + 1 + 4];
                collisionGrid[colInteger][5] = frameData[teamSlot][record + 1 + 5];
                collisionGrid[colInteger][6] = frameData[teamSlot][record + 1 + 6];
                collisionGrid[colInteger][7] = frameData[teamSlot][record + 1 + 7];
                collisionGrid[colInteger][8] = frameData[teamSlot][record + 1 + 8];
                colInteger++;
            } else if (recordType <= 18) {
                bonusRecords[bigIdx][0] = frameData[teamSlot][record + 0];
                bonusRecords[bigIdx][1] = frameData[teamSlot][record + 1];
                bonusRecords[bigIdx][2] = frameData[teamSlot][record + 2];
                playerId = (short) (((frameData[teamSlot][record + 3] & 255) << 8) | (frameData[teamSlot][record + 3 + 1] & 255));
                bonusRecords[bigIdx][3] = playerId;
                bonusRecords[bigIdx][4] = frameData[teamSlot][record + 1 + 4];
                bonusRecords[bigIdx][5] = frameData[teamSlot][record + 1 + 5];
                bonusRecords[bigIdx][6] = frameData[teamSlot][record + 1 + 6];
                bonusRecords[bigIdx][7] = frameData[teamSlot][record + 1 + 7];
                bigIdx++;
            }
        }
    }

    /**
     * Builds the four-team division table with three columns: name (with clinch mark), record and
     * team stat.
     */
    public static final void buildRosterTable() {
        cellTexts = null;
        columnWidths = null;
        cellFlags = null;
        columnCount = 3;
        // The first columnCount cells are headers. Body cells are column-major at columnCount +
        // col * 4 + row, so column 2, row 1 is cell 12 of 15.
        cellTexts = new String[(4 * columnCount) + columnCount];
        columnWidths = new short[columnCount];
        cellFlags = new byte[columnCount];
        cellTexts[0] = strings[423];
        cellTexts[1] = strings[477];
        cellTexts[2] = strings[471];
        String[] divClinch = computeClinchMarks();
        // divisionOrder is read only after this call, so the call has to stay ahead of the loop.
        loadDivisionTeams(flags[4]);
        for (int i = 0; i < 4; i++) {
            for (int colIdx = 0; colIdx < columnCount; colIdx++) {
                switch (colIdx) {
                    case 0:
                        if (divClinch[divisionOrder[i]] != null) {
                            // A non-null clinch mark is put in front of the team name. The name is
                            // strings[team + 237].
                            cellTexts[i + (4 * colIdx) + columnCount] = new StringBuffer().append(divClinch[divisionOrder[i]]).append(strings[divisionOrder[i] + 237]).toString();
                            break;
                        } else {
                            cellTexts[i + (4 * colIdx) + columnCount] = strings[divisionOrder[i] + 237];
                            break;
                        }
                    case 1:
                        cellTexts[i + (4 * colIdx) + columnCount] = recordText(divisionOrder[i]);
                        break;
                    case 2:
                        cellTexts[i + (4 * colIdx) + columnCount] = new StringBuffer().append("").append(getTeamStat(divisionOrder[i])).toString();
                        break;
                }
            }
        }
        tableWidth = 0;
        for (int colIdx = 0; colIdx < columnCount; colIdx++) {
            int maxRowWidth = 0;
            int measuredWidth;
            // Each column is as wide as the widest of its bold header and its four small-font body
            // cells.
            if ((measuredWidth = boldFont.measureWidth(cellTexts[(colIdx * 1) + 0])) > 0) {
                maxRowWidth = measuredWidth;
            }
            for (int row = 0; row < 4; row++) {
                if (row <= 3) {
                    measuredWidth = smallFont.measureWidth(cellTexts[(colIdx * 4) + row + columnCount]);
                } else {
                    measuredWidth = boldFont.measureWidth(cellTexts[(colIdx * 4) + row + columnCount]);
                }
                if (measuredWidth > maxRowWidth) {
                    maxRowWidth = measuredWidth;
                }
            }
            columnWidths[colIdx] = (short) maxRowWidth;
            tableWidth += maxRowWidth;
        }
        // Columns are 15 px apart, so 3 columns add 30 px.
        tableWidth += 15 * (columnCount - 1);
        cellFlags[0] = 6;
        cellFlags[1] = 6;
        cellFlags[2] = 3;
        // Centers the table on x = 120: a width of 150 gives tableX = 45.
        tableX = 120 - (tableWidth >> 1);
        tableY = 168;
        // flags[1] indexes divisionOrder, so it must be 0 to 3.
        panelImage = loadImage(divisionOrder[flags[1]], true);
    }

    /**
     * Builds the 16-game schedule of team activeIndex: game number, label, opponent and score.
     */
    public static final void buildStandingsTable() {
        cellTexts = null;
        columnWidths = null;
        cellFlags = null;
        columnCount = 4;
        // 4 header cells plus 16 body rows per column, column-major at 4 + col * 16 + row.
        cellTexts = new String[(16 * columnCount) + columnCount];
        columnWidths = new short[columnCount];
        cellFlags = new byte[columnCount];
        cellTexts[0] = strings[425];
        cellTexts[1] = strings[427];
        cellTexts[2] = strings[428];
        cellTexts[3] = strings[429];
        // Team slot plus 187 gives the team's strings[] index. Slot 3 gives 190, and subtracting
        // 187 below turns it back into a slot.
        selectedIndex = focusIndex + 187;
        // activeIndex is set only on the first call, so a team chosen later stays shown when the
        // table is rebuilt.
        if (activeIndex == -1) {
            activeIndex = selectedIndex;
        }
        // equipBytes and filterIndex are read after this call, so it must come before the loop.
        filterScheduleByTeam(activeIndex);
        for (int row = 0; row < 16; row++) {
            for (int colIdx = 0; colIdx < columnCount; colIdx++) {
                switch (colIdx) {
                    case 0:
                        cellTexts[row + (16 * colIdx) + columnCount] = Integer.toString(row + 1);
                        break;
                    case 1:
                        cellTexts[row + (16 * colIdx) + columnCount] = strings[371 + equipBytes[(row * 4) + 2]];
                        break;
                    case 2:
                        // When the shown team is the first team byte, the row reads "VS" with the
                        // opponent. Otherwise it reads "AT" with the first team's name. Both names
                        // come from strings[301 + slot].
                        if (equipBytes[row * 4 + 0] == activeIndex - 187) {
                            cellTexts[row + (16 * colIdx) + columnCount] = new StringBuffer().append("VS ").append(strings[301 + equipBytes[(row * 4) + 1]]).toString();
                            break;
                        } else {
                            cellTexts[row + (16 * colIdx) + columnCount] = new StringBuffer().append("AT ").append(strings[301 + equipBytes[(row * 4) + 0]]).toString();
                            break;
                        }
                    case 3:
                        byte homeField = gameData[filterIndex[row] * 10 + 0];
                        byte visitorField = gameData[(filterIndex[row] * 10) + 1];
                        // A negative first score marks a game not yet played, shown as "-".
                        // Otherwise the bytes print as numbers, e.g. "24 - 17".
                        if (homeField >= 0) {
                            cellTexts[row + (16 * colIdx) + columnCount] = new StringBuffer().append(homeField).append(" - ").append(visitorField).toString();
                            break;
                        } else {
                            cellTexts[row + (16 * colIdx) + columnCount] = "-";
                            break;
                        }
                }
            }
        }
        tableWidth = 0;
        for (int colIdx = 0; colIdx < columnCount; colIdx++) {
            int maxRowWidth = 0;
            int measuredWidth;
            if ((measuredWidth = boldFont.measureWidth(cellTexts[(colIdx * 1) + 0])) > 0) {
                maxRowWidth = measuredWidth;
            }
            for (int row = 4; row < 16; row++) {
                measuredWidth = boldFont.measureWidth(cellTexts[(colIdx * 16) + row]);
                if (measuredWidth > maxRowWidth) {
                    maxRowWidth = measuredWidth;
                }
            }
            columnWidths[colIdx] = (short) maxRowWidth;
            tableWidth += maxRowWidth;
        }
        // Columns here are only 5 px apart.
        tableWidth += 5 * (columnCount - 1);
        cellFlags[0] = 3;
        cellFlags[1] = 6;
        cellFlags[2] = 6;
        cellFlags[3] = 6;
        tableX = 120 - (tableWidth >> 1);
        tableY = 168;
        // The panel shows the logo of the team whose schedule is listed, not of the selected team.
        panelImage = teamLogos[activeIndex - 187];
    }

    /**
     * Builds the league stats table: team name, passing yards, rushing yards and points per game.
     */
    public static final void buildStatsTable() {
        // Totals are recomputed first so that every cell below reads current sums.
        computeTeamTotals();
        cellTexts = null;
        columnWidths = null;
        cellFlags = null;
        columnCount = 4;
        // This table is row-major: a cell is at row * 4 + col, and row 0 holds the headers. A '|'
        // in a header splits it over two lines.
        cellTexts = new String[(34 * columnCount) + columnCount];
        columnWidths = new short[columnCount];
        cellFlags = new byte[columnCount];
        cellTexts[0] = "TEAM";
        cellTexts[1] = "PASS|YDS";
        cellTexts[2] = "RUSH|YDS";
        cellTexts[3] = "PTS/|GAME";
        for (int team = 1; team < 34; team++) {
            int orderedIdx = 0;
            // Team 12 is left out. Teams 1 to 11 fill rows 1 to 11 and teams 13 to 33 move up one
            // to rows 12 to 32, so there are no gaps.
            if (team != 12) {
                if (team > 12) {
                    orderedIdx = team - 1;
                } else {
                    orderedIdx = team;
                }
                for (int colIdx = 0; colIdx < columnCount; colIdx++) {
                    switch (colIdx) {
                        case 0:
                            // Stat arrays and names are indexed by team - 1, i.e. slots 0 to 32.
                            cellTexts[(orderedIdx * columnCount) + colIdx] = strings[(team - 1) + 237];
                            break;
                        case 1:
                            if (gameCounts[team - 1] > 0) {
                                cellTexts[(orderedIdx * columnCount) + colIdx] = new StringBuffer().append("").append(passYards[team - 1]).toString();
                                break;
                            } else {
                                cellTexts[(orderedIdx * columnCount) + colIdx] = "-";
                                break;
                            }
                        case 2:
                            if (gameCounts[team - 1] > 0) {
                                cellTexts[(orderedIdx * columnCount) + colIdx] = new StringBuffer().append("").append(questFlags[team - 1]).toString();
                                break;
                            } else {
                                cellTexts[(orderedIdx * columnCount) + colIdx] = "-";
                                break;
                            }
                        case 3:
                            // A team with no counted games shows "-", which also keeps the
                            // division off zero. Integer division truncates: 150 points over 7
                            // games shows 21.
                            if (gameCounts[team - 1] > 0) {
                                cellTexts[(orderedIdx * columnCount) + colIdx] = new StringBuffer().append("").append(shopStock[team - 1] / gameCounts[team - 1]).toString();
                                break;
                            } else {
                                cellTexts[(orderedIdx * columnCount) + colIdx] = "-";
                                break;
                            }
                    }
                }
            }
        }
        tableWidth = 0;
        for (int colIdx = 0; colIdx < columnCount; colIdx++) {
            int maxRowWidth = 0;
            for (int row = 0; row < 32; row++) {
                int measuredWidth;
                int pipeAt;
                // only the part before '|' counts for the width
                if ((pipeAt = cellTexts[(row * columnCount) + colIdx].indexOf('|')) > 0) {
                    measuredWidth = smallFont.measureWidth(cellTexts[(row * columnCount) + colIdx].substring(0, pipeAt));
                } else {
                    measuredWidth = smallFont.measureWidth(cellTexts[(row * columnCount) + colIdx]);
                }
                if (measuredWidth > maxRowWidth) {
                    maxRowWidth = measuredWidth;
                }
            }
            columnWidths[colIdx] = (short) maxRowWidth;
            tableWidth += maxRowWidth;
        }
        // Columns are 4 px apart.
        tableWidth += 4 * (columnCount - 1);
        cellFlags[0] = 6;
        cellFlags[1] = 3;
        cellFlags[2] = 3;
        cellFlags[3] = 3;
        tableX = 120 - (tableWidth >> 1);
        tableY = 159;
    }

    /**
     * Rebuilds the per-category stat arrays for team slot focusIndex. splitRecords must run first,
     * because every loop below reads the groups it rebuilds.
     */
    public static final void loadPlayerStats() {
        splitRecords(focusIndex);
        int hpIdx = 0, atkIdx = 0, defIdx = 0, speedIdx = 0, stateIdx = 0;
        // Sizes fix how many players fit: 2 of type 0 (9 shorts each), 2 of type 6, 6 of types 4
        // or 7, 14 of types 8 to 14 and 1 of type 16 (7 shorts each).
        enemyHp = new short[18];
        enemyAtk = new short[14];
        enemyDef = new short[42];
        enemySpeed = new short[98];
        defenseStats = new short[7];
        for (int i = 0; i < offenseRoster.length; i++) {
            int type = offenseRoster[i][1];
            if (type == 7 || type == 4) {
                enemyDef[defIdx * 7 + 0] = (short) offenseRoster[i][0];
                enemyDef[defIdx * 7 + 1] = (short) offenseRoster[i][2];
                enemyDef[defIdx * 7 + 2] = (short) offenseRoster[i][3];
                enemyDef[defIdx * 7 + 3] = 0;
                enemyDef[defIdx * 7 + 4] = 0;
                enemyDef[defIdx * 7 + 5] = 0;
                enemyDef[defIdx * 7 + 6] = 0;
                // itemBuffer holds 33 records of 13 shorts (429 / 13), and short k of a record
                // starts at byte (rec + k) * 2. Short 12 is the player id. A player with no match
                // keeps the zeros set above.
                for (int rec = 0; rec < 429; rec += 13) {
                    int playerID = (short) (((itemBuffer[(rec + 12) << 1] & 255) << 8) | (itemBuffer[((rec + 12) << 1) + 1] & 255));
                    if (playerID == offenseRoster[i][0]) {
                        enemyDef[defIdx * 7 + 3] = (short) (((itemBuffer[(rec + 11) << 1] & 255) << 8) | (itemBuffer[((rec + 11) << 1) + 1] & 255));
                        enemyDef[defIdx * 7 + 4] = (short) (((itemBuffer[(rec + 9) << 1] & 255) << 8) | (itemBuffer[((rec + 9) << 1) + 1] & 255));
                        // Field 5 is field 4 as a percentage of field 3, e.g. 12 of 20 gives 60.
                        // It is left at 0 unless both are positive, which also keeps the division
                        // off zero.
                        if (enemyDef[defIdx * 7 + 3] > 0 && enemyDef[defIdx * 7 + 4] > 0) {
                            enemyDef[defIdx * 7 + 5] = (short) ((enemyDef[defIdx * 7 + 4] * 100) / enemyDef[defIdx * 7 + 3]);
                        }
                        enemyDef[defIdx * 7 + 6] = (short) (((itemBuffer[(rec + 4) << 1] & 255) << 8) | (itemBuffer[((rec + 4) << 1) + 1] & 255));
                        break;
                    }
                }
                defIdx++;
            } else if (type == 0) {
                enemyHp[hpIdx * 9 + 0] = (short) offenseRoster[i][0];
                enemyHp[hpIdx * 9 + 1] = (short) offenseRoster[i][2];
                enemyHp[hpIdx * 9 + 2] = (short) offenseRoster[i][3];
                enemyHp[hpIdx * 9 + 3] = 0;
                enemyHp[hpIdx * 9 + 4] = 0;
                enemyHp[hpIdx * 9 + 5] = 0;
                enemyHp[hpIdx * 9 + 6] = 0;
                enemyHp[hpIdx * 9 + 7] = 0;
                enemyHp[hpIdx * 9 + 8] = 0;
                int rec = 0;
                for (rec = 0; rec < 429; rec += 13) {
                    int playerID = (short) (((itemBuffer[(rec + 12) << 1] & 255) << 8) | (itemBuffer[((rec + 12) << 1) + 1] & 255));
                    if (playerID == offenseRoster[i][0]) {
                        enemyHp[hpIdx * 9 + 3] = (short) (((itemBuffer[(rec + 8) << 1] & 255) << 8) | (itemBuffer[((rec + 8) << 1) + 1] & 255));
                        enemyHp[hpIdx * 9 + 4] = (short) (((itemBuffer[(rec + 7) << 1] & 255) << 8) | (itemBuffer[((rec + 7) << 1) + 1] & 255));
                        // Here the ratio is field 3 over field 4, the reverse of the order used
                        // for types 4 and 7.
                        if (enemyHp[hpIdx * 9 + 3] > 0 && enemyHp[hpIdx * 9 + 4] > 0) {
                            enemyHp[hpIdx * 9 + 5] = (short) ((enemyHp[hpIdx * 9 + 3] * 100) / enemyHp[hpIdx * 9 + 4]);
                        }
                        enemyHp[hpIdx * 9 + 6] = (short) (((itemBuffer[(rec + 9) << 1] & 255) << 8) | (itemBuffer[((rec + 9) << 1) + 1] & 255));
                        enemyHp[hpIdx * 9 + 7] = (short) (((itemBuffer[(rec + 10) << 1] & 255) << 8) | (itemBuffer[((rec + 10) << 1) + 1] & 255));
                        enemyHp[hpIdx * 9 + 8] = 0;
                        break;
                    }
                }
                hpIdx++;
            } else if (type == 6) {
                enemyAtk[atkIdx * 7 + 0] = (short) offenseRoster[i][0];
                enemyAtk[atkIdx * 7 + 1] = (short) offenseRoster[i][2];
                enemyAtk[atkIdx * 7 + 2] = (short) offenseRoster[i][3];
                enemyAtk[atkIdx * 7 + 3] = 0;
                enemyAtk[atkIdx * 7 + 4] = 0;
                enemyAtk[atkIdx * 7 + 5] = 0;
                enemyAtk[atkIdx * 7 + 6] = 0;
                for (int big_rec = 0; big_rec < 429; big_rec += 13) {
                    int playerID = (short) (((itemBuffer[(big_rec + 12) << 1] & 255) << 8) | (itemBuffer[((big_rec + 12) << 1) + 1] & 255));
                    if (playerID == offenseRoster[i][0]) {
                        enemyAtk[atkIdx * 7 + 3] = (short) (((itemBuffer[(big_rec + 7) << 1] & 255) << 8) | (itemBuffer[((big_rec + 7) << 1) + 1] & 255));
                        enemyAtk[atkIdx * 7 + 4] = (short) (((itemBuffer[(big_rec + 6) << 1] & 255) << 8) | (itemBuffer[((big_rec + 6) << 1) + 1] & 255));
                        // Field 5 is field 4 over field 3, both positive, e.g. 45 over 60 gives
                        // 75.
                        if (enemyAtk[atkIdx * 7 + 4] > 0 && enemyAtk[atkIdx * 7 + 3] > 0) {
                            enemyAtk[atkIdx * 7 + 5] = (short) ((enemyAtk[atkIdx * 7 + 4] * 100) / enemyAtk[atkIdx * 7 + 3]);
                        }
                        enemyAtk[atkIdx * 7 + 6] = (short) (((itemBuffer[(big_rec + 5) << 1] & 255) << 8) | (itemBuffer[((big_rec + 5) << 1) + 1] & 255));
                        break;
                    }
                }
                atkIdx++;
            }
        }
        for (int idx = 0; idx < collisionGrid.length; idx++) {
            int type2 = collisionGrid[idx][1];
            // Rows that were never filled have type 0 and fail this test, so speedIdx counts only
            // copied records. Its capacity of 14 matches collisionGrid.
            if (type2 > 7 && type2 <= 14) {
                enemySpeed[speedIdx * 7 + 0] = (short) collisionGrid[idx][0];
                enemySpeed[speedIdx * 7 + 1] = (short) collisionGrid[idx][2];
                enemySpeed[speedIdx * 7 + 2] = (short) collisionGrid[idx][3];
                // This group also keeps its type byte, because it mixes seven types in one array.
                enemySpeed[speedIdx * 7 + 3] = (short) collisionGrid[idx][1];
                enemySpeed[speedIdx * 7 + 4] = 0;
                enemySpeed[speedIdx * 7 + 5] = 0;
                enemySpeed[speedIdx * 7 + 6] = 0;
                int small_rec = 0;
                for (small_rec = 0; small_rec < 429; small_rec += 13) {
                    int playerID2 = (short) (((itemBuffer[(small_rec + 12) << 1] & 255) << 8) | (itemBuffer[((small_rec + 12) << 1) + 1] & 255));
                    if (playerID2 == collisionGrid[idx][0]) {
                        enemySpeed[speedIdx * 7 + 4] = (short) (((itemBuffer[(small_rec + 2) << 1] & 255) << 8) | (itemBuffer[((small_rec + 2) << 1) + 1] & 255));
                        enemySpeed[speedIdx * 7 + 5] = (short) (((itemBuffer[(small_rec + 3) << 1] & 255) << 8) | (itemBuffer[((small_rec + 3) << 1) + 1] & 255));
                        enemySpeed[speedIdx * 7 + 6] = (short) (((itemBuffer[(small_rec + 0) << 1] & 255) << 8) | (itemBuffer[((small_rec + 0) << 1) + 1] & 255));
                        break;
                    }
                }
                speedIdx++;
            }
        }
        for (int idx2 = 0; idx2 < bonusRecords.length; idx2++) {
            int type3 = bonusRecords[idx2][1];
            // Only type 16 is kept. Types 15, 17, 18 and unfilled rows fall to default, and
            // defenseStats has room for a single type-16 record.
            switch (type3) {
                default:
                    break;
                case 16:
                    defenseStats[stateIdx * 7 + 0] = (short) bonusRecords[idx2][0];
                    defenseStats[stateIdx * 7 + 1] = (short) bonusRecords[idx2][2];
                    defenseStats[stateIdx * 7 + 2] = (short) bonusRecords[idx2][3];
                    defenseStats[stateIdx * 7 + 3] = 0;
                    defenseStats[stateIdx * 7 + 4] = 0;
                    defenseStats[stateIdx * 7 + 5] = 0;
                    defenseStats[stateIdx * 7 + 6] = 0;
                    for (int small_rec2 = 0; small_rec2 < 429; small_rec2 += 13) {
                        int type4 = (short) (((itemBuffer[(small_rec2 + 12) << 1] & 255) << 8) | (itemBuffer[((small_rec2 + 12) << 1) + 1] & 255));
                        if (type4 == bonusRecords[idx2][0]) {
                            defenseStats[stateIdx * 7 + 3] = (short) (((itemBuffer[(small_rec2 + 2) << 1] & 255) << 8) | (itemBuffer[((small_rec2 + 2) << 1) + 1] & 255));
                            defenseStats[stateIdx * 7 + 4] = (short) (((itemBuffer[(small_rec2 + 3) << 1] & 255) << 8) | (itemBuffer[((small_rec2 + 3) << 1) + 1] & 255));
                            defenseStats[stateIdx * 7 + 5] = (short) (((itemBuffer[(small_rec2 + 0) << 1] & 255) << 8) | (itemBuffer[((small_rec2 + 0) << 1) + 1] & 255));
                            defenseStats[stateIdx * 7 + 6] = (short) (((itemBuffer[(small_rec2 + 1) << 1] & 255) << 8) | (itemBuffer[((small_rec2 + 1) << 1) + 1] & 255));
                            break;
                        }
                    }
                    stateIdx++;
                    break;
            }
        }
    }
}
