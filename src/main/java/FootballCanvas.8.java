/*
 * Builds, sorts and draws the season screens of a football game: the weekly schedule table, one
 * team's games, division standings and scrollable menu lists. All state is static, so the draw
 * methods read what the builders leave behind. buildMenu fills playerNames, columnWidths,
 * columnAlign and the menu position in the layout the draw methods index: headers first, then
 * column-major entries with stateBytes[3] as the column stride. loadDivision ranks one division
 * and computeStandingFlags calls it for all eight. labels, matchTeams, gameRecords and the fonts
 * must be loaded before any of these run.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FootballCanvas extends Canvas implements Runnable
{

    /**
     * String table read at fixed offsets: 302 plus a team id in buildMenu, 372 plus a stadium
     * byte, and 203 or 268 plus cursorX - 109 in drawMenuList.
     */
    public static String[] labels;

    public static Image[] images;

    /**
     * Shared screen state: [0] is compared against 1, 3, 14 and 20 to pick the screen's drawing,
     * [1] is the cursor row, [2] the first visible row and [3] the per-column stride of the text
     * table; [4] selects a 16-game block in buildMenu and a side in drawMenuList.
     */
    public static byte[] stateBytes;

    public static int phase;

    /**
     * The draw methods switch the current set of these fonts for highlighting and restore
     * bigFont's set before returning.
     */
    public static SpriteAnimation smallFont;
    public static SpriteAnimation bigFont;
    public static SpriteAnimation titleFont;

    public static Image logoImage;
    public static Image backgroundImage;
    /**
     * Drawn at the bottom-right corner of the screen by drawMenuPanel.
     */
    public static Image cursorImage;

    /**
     * Set by buildMenu from the home team of the game at the cursor row; arrowImage gets the away
     * team.
     */
    public static Image banner;
    public static Image arrowImage;

    public static GameSession gameSession = null;

    /**
     * Offsets into labels by cursorX - 109, so a value of 110 reaches labels[204] on screen 20.
     */
    public static int cursorX;
	/**
	 * Row highlighted on screen 3 when stateBytes[4] is 1; cpuSlot2 plays the same part when it is
	 * 0.
	 */
	public static byte mode;
    public static byte cpuSlot2;

    /**
     * Header strings in the first columnCount slots, then 16 entries per column at row + column*16
     * + columnCount.
     */
    public static String[] playerNames;

    public static short[] columnWidths;

    /**
     * Bit values match Graphics anchors: 1 is HCENTER, 4 is LEFT and 8 is RIGHT, and the draw
     * methods move the column x by them.
     */
    public static byte[] columnAlign;

    public static int columnCount;

	public static int menuWidth;
    public static int menuX;
    public static int menuY;

    // the array containing team pairs for the schedule
    public static byte[] matchTeams;

    // the temporary array used to hold the team pairs for a single team
    public static byte[] filteredTable;

    // the array used to store the indices of the games in the filteredTable array
    public static int[] filterIndex;

    /**
     * Replaced by a fresh array on each loadDivision call, so references kept by
     * computeStandingFlags stay distinct.
     */
    public static int[] divisionTeams = null;

    public static String divisionName;

    /**
     * When set, drawMenuList reads the cursor relative to the first visible row and scrollOffset,
     * and may step scrollOffset on screen 3.
     */
    private static boolean indexed;

    private static int lastDirection;
    /**
     * Added to every text index in drawMenuList, so the list shows entries scrollOffset places
     * further on.
     */
    private static int scrollOffset;

    private static int dragStartX;
    /**
     * Acts as the total entry count in drawMenuList's wrap: scrollOffset runs from 0 to dragStartY
     * - rows.
     */
    private static int dragStartY;

    public static boolean drawingList;

    /**
     * compactMode, altMode and drawingList pick the cursor shape, row step and arrow positions in
     * drawMenuList.
     */
    public static boolean compactMode;

    public static boolean altMode;

    public static int screenWidth;
    public static int screenHeight;

    /**
     * Rows are spaced twice this height, plus spacing or a split-row extra.
     */
    public static int lineHeight;
    public static int gapHeight;

    /**
     * Ten bytes per game, first the home score then the away score, at (row + 16*week)*10.
     */
    public static byte[] gameRecords;

    public static Clock clock;


    /**
     * Fills the four-column schedule table for week stateBytes[4] and sets the menu size and
     * position, then builds images for the two teams of the game at cursor row stateBytes[1].
     */
    public static final void buildMenu()
    {
        playerNames = null;
        columnWidths = null;
        columnAlign = null;
        columnCount = 4;

        // 16 rows per column plus one header per column: 68 strings for 4 columns.
        playerNames = new String[(16*columnCount)+columnCount];
        columnWidths = new short[columnCount];
        columnAlign = new byte[columnCount];

        // The week header shows stateBytes[4] + 1, so week byte 0 reads as 1.
        playerNames[0] = labels[427] + " " + Integer.toString(stateBytes[4] + 1);
        playerNames[1] = labels[482];
        playerNames[2] = labels[428];
        playerNames[3] = labels[430].substring(0,3);

        byte homeTeam = 0;
        byte awayTeam = 0;
        int stadium = 0;
        int team1 = 0;
        int team2 = 0;
        for(int row = 0; row < 16; row++)
        {
            for(int column = 0; column < columnCount; column++)
                switch(column)
                {
                case 0:
                    // Each game takes 4 bytes and each week 64, so week 1, row 2 reads bytes 72
                    // and 73.
                    homeTeam = matchTeams[(row*4)+0+(64*stateBytes[4])];
                    awayTeam = matchTeams[(row*4)+1+(64*stateBytes[4])];
                    String s1 = labels[302 + homeTeam];
                    String s2 = labels[302 + awayTeam];
                    playerNames[row+(column*16)+columnCount] = 
						" " + s1 + " | " + s2 +  " ";
                    break;

                case 1:
                    // Uses homeTeam and awayTeam left by case 0 of the same row, so the column
                    // loop must run in increasing order.
                    playerNames[row+(column*16)+columnCount] = 
						recordString(homeTeam) + "|" + recordString(awayTeam);
                    break;

                case 2:
                    stadium = matchTeams[(row*4)+2+(64*stateBytes[4])];
                    team1 = matchTeams[(row*4)+3+(64*stateBytes[4])];
                    String s = labels[372+stadium] + "|" + labels[414+team1];
                    playerNames[row+(column*16)+columnCount] = s;
                    break;

                case 3:
                    // Each row's score pair comes from gameRecords at 10 bytes per game.
                    byte homeScore = gameRecords[(row+(16*stateBytes[4]))*10];
                    byte awayScore = gameRecords[((row+(16*stateBytes[4]))*10)+1];
                    // a negative score means the game has not been played yet
                    if(homeScore >= 0)
                        playerNames[row+(column*16)+columnCount] = homeScore + "|" + awayScore; else
                        playerNames[row+(column*16)+columnCount] = "-|-";
                    break;
                }

        }

        menuWidth = 0;
        int offset = 0;
        for(int column = 0; column < columnCount; column++)
        {
            int width = 0;
            int measured;
            // A header that measures 0 or less leaves the starting width at 0.
            if((measured = bigFont.measureText(playerNames[column])) > 0)
                width = measured;
            for(int entry = columnCount; entry < 16 + columnCount; entry++)
            {
                int separator;
                // For a two-line entry only the text before '|' is measured; a '|' at index 0
                // falls through and measures the whole string.
                if((separator = playerNames[(column * 16) + entry].indexOf('|')) > 0)
                    measured = bigFont.measureText(playerNames[(column * 16) + entry].substring(0, separator));
                else
                    measured = bigFont.measureText(playerNames[(column * 16) + entry]);
                if(measured > width)
                    width = measured;
            }

            // Columns 0 and 2 take fixed widths whatever was measured; column 1 is one pixel
            // narrower than its widest entry and column 3 keeps its measure.
            if(column == 0)
                width = 44;
            else if(column == 1)
                width--;
            else if(column == 2)
               width = 35;
            columnWidths[column] = (short)width;
            menuWidth += width;
        }

        // Adds 4 pixels between each pair of columns; the total is then replaced by the fixed 129.
        menuWidth += 4 * (columnCount - 1); 
        columnAlign[0] = 3;
        columnAlign[1] = 6;
        columnAlign[2] = 6;
        columnAlign[3] = 3;
        menuWidth = 129;
        // Centres the 129-pixel table: on a 176-pixel screen, 88 - 64 gives x 24.
        menuX = (screenWidth >> 1) - (menuWidth >> 1);
        // Half the height plus a sixteenth, less 9: a 208-pixel screen gives 104 + 13 - 9 = 108.
        menuY = (screenHeight >> 1) + (screenHeight >> 1 >> 3) - 9;
        
        // Reads the cursor row's game in the current week, using the same 4-byte and 64-byte
        // strides as the table.
        byte team11 = matchTeams[(stateBytes[1]*4)+0+(stateBytes[4]*(4*16))];
        byte team22 = matchTeams[(stateBytes[1]*4)+1+(stateBytes[4]*(4*16))];

        banner = createSpriteImage(team11, false);
        arrowImage = createSpriteImage(team22, false);
    }

	/**
	 * Copies every game in which the given team plays home or away into filteredTable, in schedule
	 * order, and records each copied game's schedule index in filterIndex. Entries past the last
	 * match are left as a previous call wrote them.
	 */
	public static final void filterMatchups(int teamCode)
    {
        int readIndex = 0;
        int writeIndex = 0;
        byte home = 0;
        byte away = 0;
        byte stadium = 0;
        byte weather = 0;
        for(; readIndex < matchTeams.length;)
        {
            home = matchTeams[readIndex++];
            away = matchTeams[readIndex++];
            stadium = matchTeams[readIndex++];
            weather = matchTeams[readIndex++];
            // the team code is the team id offset by 108
            if(home == teamCode - 108 || away == teamCode - 108)
            {
                // writeIndex >> 2 counts the matches so far; after reading bytes 8 to 11,
                // readIndex is 12, so the game index stored is 12 >> 2 - 1 = 2.
                filterIndex[writeIndex>> 2] = (readIndex>> 2) - 1;
                filteredTable[writeIndex++] = home;
                filteredTable[writeIndex++] = away;
                filteredTable[writeIndex++] = stadium;
                filteredTable[writeIndex++] = weather;
            }
        }

    }

    /**
     * Returns a marker per team id: "Z-" when a division leader's score gap over second place
     * exceeds what second place's remaining games could close, "X-" when a team beats at least 10
     * of the 16 teams in its half of the divisions, else null.
     */
    public static final String[] computeStandingFlags()
    {
        int divisions[][] = new int[8][];
        // 33 slots hold every team id used by loadDivision (0 to 31); slot 32 always stays null.
        String flags[] = new String[33];
        for(int index = 0; index < flags.length; index++)
            flags[index] = null;

        // loadDivision leaves each division sorted by score, so index 0 is its leader and index 1
        // second place.
        for(int division = 0; division < 8; division++)
        {
            loadDivision(division);
            divisions[division] = divisionTeams;
        }

        // a shift by 1000 on an int uses only the low five bits, i.e. a shift by 8
        for(int division = 0; division < 8; division++)
            for(int slot = 0; slot < 4; slot++)
                if(flags[divisions[division][slot]] != "Z-")
                {
                    // No slot holds "Z-" yet, as those are set in the loop below, so every team is
                    // scored here.
                    int record[];
                    // The score is the first count shifted left by 8 plus sumPairWeights; the
                    // weights only separate teams with equal first counts.
                    int score = ((record = countByTeam(divisions[division][slot]))[0] << 1000) + sumPairWeights(divisions[division][slot]);
                    int beaten = 0;
                    // Divisions 0 to 3 compare only among themselves, as do 4 to 7.
                    if(division < 4)
                    {
                        for(int other = 0; other < 4; other++)
                        {
                            for(int otherSlot = 0; otherSlot < 4; otherSlot++)
                            {
                                int otherRecord[];
                                int otherScore = ((otherRecord = countByTeam(divisions[other][otherSlot]))[0] << 1000) + sumPairWeights(divisions[other][otherSlot]);
                                // A team beats another when its lead in the first count exceeds 16
                                // minus the other's two counts: with 12 against 4, and the other
                                // at 4 and 10, the lead is 8 and 8 > 2 counts. Equal first counts
                                // fall back to the score. A team never beats itself, since a gap
                                // of 0 cannot pass either test.
                                if(record[0] - otherRecord[0] > 16 - (otherRecord[0] + otherRecord[1]))
                                    beaten++;
                                else
                                if(record[0] - otherRecord[0] == 0 && score > otherScore)
                                    beaten++;
                            }

                        }

                    } else
                    {
                        for(int other = 4; other < 8; other++)
                        {
                            for(int otherSlot = 0; otherSlot < 4; otherSlot++)
                            {
                                int otherRecord[];
                                int otherScore = ((otherRecord = countByTeam(divisions[other][otherSlot]))[0] << 1000) + sumPairWeights(divisions[other][otherSlot]);
                                if(record[0] - otherRecord[0] > 16 - (otherRecord[0] + otherRecord[1]))
                                    beaten++;
                                else
                                if(record[0] - otherRecord[0] == 0 && score > otherScore)
                                    beaten++;
                            }

                        }

                    }
                    // Ten or more of the 16 comparisons makes "X-"; "Z-" below can overwrite it.
                    if(beaten >= 10)
                        flags[divisions[division][slot]] = "X-";
                }

        for(int division = 0; division < 8; division++)
        {
            int first[];
            int second[];
            // Shift binds before '>', so the limit is (16 - second[0] - second[1]) * 256; with 13
            // against 9 and second at 9 and 5, the gap of at least 1024 tops 512, giving "Z-".
            if(((first = countByTeam(divisions[division][0]))[0] << 1000) + sumPairWeights(divisions[division][0])
                    - (((second = countByTeam(divisions[division][1]))[0] << 1000) + sumPairWeights(divisions[division][1]))
                    > 16 - (second[0] + second[1]) << 1000)
                flags[divisions[division][0]] = "Z-";
        }

        // Indexed by team id, not by division position.
        return flags;
    }

    /**
     * Sets divisionTeams and divisionName for division 0 to 7, then reorders divisionTeams by
     * descending score from countByTeam and sumPairWeights.
     */
    public static final void loadDivision(int division)
    {
        divisionTeams = new int[4];
        int[] sorted = new int[4];

        switch(division)
        {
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
            divisionTeams[0] = 20;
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
            divisionTeams[3] = 19;
            divisionName = "NFC SOUTH";
            break;

        case 6:
            divisionTeams[0] = 21;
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

        // Any other value leaves divisionTeams all zero and divisionName as it was.
        default:
            break;
        }

        // bubble sort the division by descending score
        boolean swapped = true;
        // Sorts positions rather than team ids, and only swaps on a strictly smaller score, so
        // tied teams keep their listed order.
        int[] order = {
            0, 1, 2, 3
        };
        for(; swapped;)
        {
            swapped = false;
            for(int current = 0; current < 3; current++)
            {
                int next = current + 1;
                int[] currentRecord;
                int[] nextRecord;
                int temp;
                // Each comparison recomputes both scores, so every pass calls countByTeam and
                // sumPairWeights eight times.
                if(((currentRecord = countByTeam(divisionTeams[order[current]]))[0] << 1000) + sumPairWeights(divisionTeams[order[current]]) < ((nextRecord = countByTeam(divisionTeams[order[next]]))[0] << 1000) + sumPairWeights(divisionTeams[order[next]]))
                {
                    temp = order[current];
                    order[current] = order[next];
                    order[next] = temp;
                    swapped = true;
                }
            }

        }

        for(int index = 0; index < 4; index++)
            sorted[index] = divisionTeams[order[index]];

        // The sorted copy replaces divisionTeams; the unsorted array is dropped.
        divisionTeams = sorted;
    }

    /**
     * Draws a framed vertical panel with its text columns from row stateBytes[2] on, the cursor at
     * row stateBytes[1], blinking icons on screen 1 and arrows above and below. The font set and
     * colour in use on entry are restored at the end.
     */
    public static final void drawMenuPanel(Graphics graphics, int x, int y,int width, 
                                      int columns, int rows, int spacing, 
                                      boolean showHeaders, boolean boxCursor,	boolean showCursor, 
                                      String[] texts, short[] widths, byte[] aligns)
    {
        // The backdrop comes first: the corner image, then two light stripes at x 10 and 57
        // enclosing a 45-pixel dark band, all full height.
        graphics.drawImage(cursorImage, screenWidth - cursorImage.getWidth(), screenHeight - cursorImage.getHeight(), 0);
        graphics.setColor(0x7ea8cb);
        graphics.fillRect(10, 0, 2, screenHeight);
        graphics.setColor(0x0b0e2c);
        graphics.fillRect(12, 0, 45, screenHeight);
        graphics.setColor(0x7ea8cb);
        graphics.fillRect(57, 0, 2, screenHeight);

        int line = lineHeight;
        int drawn = 0;
        int textX = x;
        int textY = y + (line << 1);
        int savedSet = bigFont.getCurrentSet();
        int savedColor = graphics.getColor();
        bigFont.setCurrentSet(0);
        for(int column = 0; column < columns; column++)
        {
            // HCENTER moves x half the width before and half after the column, RIGHT moves the
            // full width before, and LEFT the full width after.
            if((aligns[column] & 1) != 0)
                textX += widths[column] >> 1;
            if((aligns[column] & 8) != 0)
                textX += widths[column];

            if(showHeaders)
            {
                bigFont.drawText(graphics, texts[column], textX, textY, aligns[column]);
                textY += line << 1;
            }
            // Text index is column * stateBytes[3] + row; with headers the row text sits columns
            // slots further on, past the header strings.
            for(int row = stateBytes[2]; row < stateBytes[2] + rows; row++)
            {
                int textWidth = bigFont.measureText(texts[(column * stateBytes[3]) + row]);
                if(showCursor)
                {
                    // Every row gets a plain background panel; the cursor row in column 0 then
                    // gets a box or a panel drawn with 0xa.
                    drawPanel(graphics, 1, textY - spacing + 1, 90, (line << 1) + 1, 0);
                    if(column == 0 && row == stateBytes[1])
                        if(boxCursor)
                            drawSelectionBox(graphics, -5, textY - (line >> 1), textWidth + 12, line << 1, true);
                        else
                            drawPanel(graphics, 1, textY - line + 1, 90, (line << 1) + 1, 0xa);
                }
                bigFont.setCurrentSet(0);
                // On screen 1, row 4 (with 8 or 9 rows) and row 5 (with 9 rows) use font set 1 and
                // may show an arrow icon.
                if(stateBytes[0] == 1 && row == 4 && (stateBytes[3] == 9 || stateBytes[3] == 8))
                {
                    bigFont.setCurrentSet(1);
                    // The icon shows only when the tick count modulo 15 is 9 to 14, so 6 ticks in
                    // every 15.
                    if(!ArrowIcon.isFirstHidden() && clock.getTicks() % 15 > 8)
                        ArrowIcon.drawFirst(graphics, images[2], 95, textY - 2, 20);
                } else
                if(stateBytes[0] == 1 && row == 5 && stateBytes[3] == 9)
                {
                    bigFont.setCurrentSet(1);
                    if(!ArrowIcon.isSecondHidden() && clock.getTicks() % 15 > 8)
                        ArrowIcon.drawSecond(graphics, images[2], 95, textY - 2, 20);
                }
                // With headers, rows use smallFont; otherwise bigFont, one pixel lower.
                if(showHeaders)
                    smallFont.drawText(graphics, texts[column * stateBytes[3] + row + columns], textX, textY, aligns[column]);
                else
                    bigFont.drawText(graphics, texts[column * stateBytes[3] + row], textX, textY + 1, aligns[column]);

                // Each row advances two line heights plus spacing less one.
                textY += (line << 1) + spacing - 1;
            }

            if((aligns[column] & 4) != 0)
                textX += widths[column];
            if((aligns[column] & 1) != 0)
                textX += widths[column] >> 1;

            textX += spacing;
            textY = y + (line << 1);
        }

        // The up and down arrows sit 25 pixels right of x, 5 above the panel and 97 below its top.
        if(showCursor)
        {
            drawArrow(graphics, x + 25, y - 5, 1, 9, true);
            drawArrow(graphics, x + 25, y + 97, 4, 9, true);
        }

        graphics.setColor(savedColor);
        bigFont.setCurrentSet(savedSet);
    }

    /**
     * Draws a scrollable list of columns, splitting entries that contain '|' onto two lines, with
     * the cursor, screen-specific highlighting and scroll arrows. On screen 3 with indexed set it
     * also steps scrollOffset and may move stateBytes[1], so drawing changes list state.
     */
    public static final void drawMenuList(Graphics graphics, int x, int y,
                                     int width, int columns, int rows, int spacing,
                                     boolean showHeaders, boolean boxCursor, boolean showCursor,
                                     String[] texts, short[] widths,  byte[] aligns)
    {
        int line = lineHeight;
        int drawn = 0;
        int textX = x;
        int textY = y + (line << 1);
        int savedSet = bigFont.getCurrentSet();
        int savedColor = graphics.getColor();

        if(indexed)
            dragStartX = rows;

        // entries holding a '|' are drawn on two lines
        int split = 0;
        // Only rows 0 to rows - 1 are scanned for '|', not the visible range from stateBytes[2];
        // one '|' anywhere marks every row as two-line.
        for(int column = 0; column < columns; column++)
        {
            for(int row = 0; row < rows; row++)
            {
                for(int pos = 0; pos < texts[(column * stateBytes[3]) + row].length(); pos++)
                    if(texts[(column * stateBytes[3]) + row].charAt(pos) == '|')
                    {
                        split = 1;
                        break;
                    }

                if(split == 1)
                    break;
            }

            if(split == 1)
                break;
        }

        int listHeight;
        // With lineHeight 6, gapHeight 4, 5 rows and a split, the height is 6*7*2 + 4 + (4 + 8) =
        // 100, without headers 96.
        if(showHeaders)
            listHeight = (line * (rows + split + 1) * 2) + gapHeight + (split > 0 ? gapHeight + ((rows - 1) * 2) : 0);
        else
            listHeight = (line * (rows + split + 1) * 2) + (split > 0 ? (gapHeight + ((rows - 1) * 2)) : 0);

        // Two-line lists start rows - 1 pixels higher to make room for their taller rows.
        if(split == 1)
        {
            y = y - ((rows - 1) * 1);
            textY -= ((rows - 1) * 1);
        }

        bigFont.setCurrentSet(0);
        for(int column = 0; column < columns; column++)
        {
            // HCENTER columns go a third of their width in with headers; without, even columns sit
            // at x + width/2 - 5 and odd ones half their width in.
            if((aligns[column] & 1) != 0 )
                if(column % 2 == 0)
                {
                    if(showHeaders)
                        textX += widths[column] / 3;
                    else
                        textX = x + (width / 2) - 5;
                } else
                    textX += widths[column] >> 1;

            if((aligns[column] & 8) != 0)
                textX += widths[column];
            if(showHeaders)
            {
                bigFont.drawText(graphics, texts[column], textX, (textY - line) + 2, aligns[column]);
                // On screen 14 the first header gets arrows either side, 8 pixels past each end of
                // its text.
                if(stateBytes[0] == 14 && column == 0)
                {
                    drawArrow(graphics, (textX - (bigFont.measureText(texts[column]) >> 1)) - 8, textY - 4, 8, 5, true);
                    drawArrow(graphics, (textX + (bigFont.measureText(texts[column]) >> 1)) + 8, textY - 4, 2, 5, true);
                }
                textY += 2 + line;
            }

            for(int row = stateBytes[2]; row < stateBytes[2] + rows; row++)
            {
                if(showCursor)
                {
                    // Even columns get a full-width background panel unless compactMode or headers
                    // are on.
                    if(!compactMode && column % 2 == 0 && !showHeaders)
                        drawPanel(graphics, x - 5, textY - line - (split > 0 ? 3 : 0), width, (line << 1) + (split > 0 ? 7 : 0), 0);

                    // wrap the scroll offset around at either end of the list
                    if(stateBytes[0] == 3 && indexed && (
                                 ((stateBytes[4] == 0) && (scrollOffset == cpuSlot2)) ||
                                 ((stateBytes[4] == 1) && (scrollOffset == mode))
                               )					  
                       )
                       {
                           // Stepping only happens for one visible row and a scrollOffset other
                           // than 2. Direction 1 counts up to dragStartY - rows, then returns to 0
                           // and the cursor to the first visible row; otherwise it counts down to
                           // 0, then jumps to the last offset with the cursor on the last entry.
                           // With dragStartY 5, the offset cycles 0 to 4.
                           if((rows == 1) && scrollOffset != 2)
                           if(lastDirection == 1)
                           {
                               if(scrollOffset < dragStartY - rows)
                                   scrollOffset++;
                               else
                               {
                                   scrollOffset = 0;
                                   stateBytes[1] = stateBytes[2];
                               }									
                           } else
                           if(scrollOffset >= 1)
                                   scrollOffset--;
                               else
                           {
                               scrollOffset = dragStartY - rows;
                               stateBytes[1] = (byte)(0xff & (stateBytes[2] + dragStartY - rows));
                           }
                       }
                    // In indexed mode the cursor is matched after removing the first visible row
                    // and scrollOffset, so cursor 7 with first row 2 and offset 3 lands on row 2.
                    if(column == 0 && (!indexed && row == stateBytes[1] || indexed && row == stateBytes[1] - stateBytes[2] - scrollOffset))
                        if(boxCursor)
                            drawBox(graphics, x - 0, (textY - (line >> 1)) - (split > 0 ? 3 : 0), width + 6, (line << 1) + (split > 0 ? 7 : 0), true);
                        else
                        if(!compactMode && !showHeaders)
                            drawPanel(graphics, x - 5, (textY - line) - (split > 0 ? 3 : 0), width, (line << 1) + (split > 0 ? 7 : 0), 0xa);
                        else
                        if(altMode)
                            drawBox(graphics, x - 2, (textY - line) - (split > 0 ? 3 : 0), width - 12, (line << 1) + (split > 0 ? 7 : 0), true);
                        else
                            drawBox(graphics, x, (textY - line) - (split > 0 ? 3 : 0), width - 12, (line << 1) + (split > 0 ? 7 : 0), true);
                }
				
                bigFont.setCurrentSet(0);

                // On screen 3 the row matching cpuSlot2 or mode, chosen by stateBytes[4], uses
                // font set 2; row 2 is never recoloured.
                if(stateBytes[0] == 3 && !indexed)
                {
					if (stateBytes[4] == 0 && row == cpuSlot2 && row != 2) { 
						bigFont.setCurrentSet(2);
					}
					if (stateBytes[4] == 1 && row == mode && row != 2) { 
						bigFont.setCurrentSet(2);
					}					
                }
				
				if(stateBytes[0] == 20)
				{
					smallFont.setCurrentSet(0);
					// On screen 20 the first-column entry equal to the label picked by cursorX
					// uses smallFont set 4.
					if (column == 0)
						if (texts[column*stateBytes[3]+row+columns].equals(labels[cursorX - 109 + 203]))
							smallFont.setCurrentSet(4);
				}

				if(stateBytes[0] == 14)
				{                
                    smallFont.setCurrentSet(0);
				
					// highlight the entry that starts or ends with the selected label
					if (column == 0)
					{
						// When an entry has no '|', indexOf gives -1, so the second test compares
						// the whole entry with the label.
						if (texts[column*stateBytes[3]+row+columns].substring(0,labels[cursorX - 109 + 268].length()).equals(labels[cursorX - 109 + 268]) || 
							texts[column*stateBytes[3]+row+columns].substring(texts[column*stateBytes[3]+row+columns].indexOf('|')+1,
							texts[column*stateBytes[3]+row+columns].length()).equals(labels[cursorX - 109 + 268])) 
						{
							smallFont.setCurrentSet(4);
						}
					}
				}

                // scrollOffset shifts which entry each row shows, not where it is drawn.
                if(showHeaders)
                    smallFont.drawText(graphics, texts[column * stateBytes[3] + row + columns + scrollOffset], textX, textY, aligns[column]);
                else
                {	
                        bigFont.drawText(graphics, texts[column * stateBytes[3] + row + scrollOffset], textX, textY, aligns[column]);
                }
					
				// Rows advance two line heights plus one pixel, or two in compactMode; two-line
				// rows add a further line height plus 2.
				if (compactMode)
                    textY += (line << 1) + (split > 0 ? (line + 2) : 0) + 2;
				else
					textY += (line << 1) + (split > 0 ? (line + 2) : 0) + 1;
            }

            if((aligns[column] & 4) != 0)
                textX += widths[column];
            // Without headers the next column starts at mid-screen, so a second HCENTER column is
            // placed from the screen centre.
            if((aligns[column] & 1) != 0)
                if(!showHeaders)
                    textX = screenWidth / 2;
                else
                    textX += widths[column] / 3;

            textX += spacing;
            textY = y + (line << 1);
        }

        // Only one arrow layout is drawn, tried in this order: screen 20, compactMode,
        // drawingList, a single-entry table which gets none, then the default.
        if(showCursor)
        {
            if(stateBytes[0] == 20)
            {
                drawArrow(graphics, 4, y + 3, 1, 5, true);
                drawArrow(graphics, 4, (y + listHeight) - 1, 4, 5, true);
            } else
            if(compactMode)
            {
                drawArrow(graphics, textX - 5, y - 13, 1, 9, true);
                drawArrow(graphics, textX - 5, (y + listHeight) + 10, 4, 9, true);
            } else
            if(drawingList)
            {
                drawArrow(graphics, 4, y + 15, 1, 5, true);
                drawArrow(graphics, 4, y + listHeight, 4, 5, true);
            } else
            if(texts.length == 1)
                ;
            else
            {
                drawArrow(graphics, textX - 5, y - 10, 1, 9, true);
                drawArrow(graphics, textX - 5, (y + listHeight) + 10, 4, 9, true);
            }
			
            // On screen 3 a side arrow sits right of the list when stateBytes[4] is 0 and left of
            // it when 1, offset by a quarter of the width plus 2.
            if(stateBytes[0] == 3)
            {

                if (stateBytes[4] == 0) { 
							drawArrow(graphics, x + width + (width >> 2) + 2, y + (listHeight >> 1), 2, 9, true);
				}   
				if (stateBytes[4] == 1) {
					drawArrow(graphics, x - (width >> 2) - 2, y + (listHeight >> 1), 8, 9, true);
				}
            }
        }

        // Restores what was saved on entry, so callers keep their own colour and font set.
        graphics.setColor(savedColor);
        bigFont.setCurrentSet(savedSet);
    }

}
