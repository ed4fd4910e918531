import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Screen controller whose state lives entirely in static fields shared by every screen. Team ids
 * run from 187 to 218, so "team - 187" gives an index 0..31 into the 32-entry team tables.
 */
public final class GameScreen extends GameCanvas implements Runnable {
    public static Canvas canvas = null;

    public static String[] SZ_STRINGS;

    public static SpriteSheet[] imgs;

    public static Image[] images;

    public static byte[] flags;

    public static int[] ints;

    public static long[] longs;

    public static String[] textLines;

    public static int formcount;

    public static byte[][] loadBuffers;

    public static SpriteSheet FONT_SMALL;

    public static SpriteSheet FONT_BIG;

    public static SpriteSheet FONT_NUMBER;

    public static SpriteSheet FONT_NUMBER2;

    public static SpriteSheet SPRITE;

    public static SpriteSheet SPRITE_SMALL;

    public static SpriteSheet TEAMLOGOS_LITTLE;

    public static SpriteSheet TEAMLOGOS_LITTLE2;

    public static Image optionalImage;

    public static Image mainImage;

    public static Image selectedTeamLogo;

    public static Image opponentTeamLogo;

    public static Image largeDecorImage;

    public static Image smallDecorImage;

    public static int selectedTeam;

    public static int opponentTeam;

    public static int screenParam;

    /**
     * Starts at -1, which matches no row.
     */
    public static int selectedIndex = -1;

    public static String selectedTeamCity;

    public static String selectedTeamNickname;

    public static String selectedTeamShortName;

    public static String opponentTeamCity;

    public static String opponentTeamNickname;

    public static String opponentTeamShortName;

    public static byte optionLevel;

    public static byte optionMode;

    public static byte[] configData = null;

    public static boolean suspended = false;

    public static long lastTime = 0L;

    public static int loadStage;

    public static boolean screenQueued;

    /**
     * Below 0 means a fresh start. Loading keeps the current team choices only when this is above
     * 0. On entry, 0 sends the game to screen 31 once and resets this to -1, while 1 to 4 go to
     * screen 36.
     */
    public static int resumeState = -1;

    public static String[] menuItems;

    public static short[] menuValues;

    public static byte[] menuFlags;

    public static int menuHeight;

    public static int menuWidth;

    public static int menuX;

    public static int menuY;

    public static int stepCounter;

    public static byte[] seasonData;

    public static byte[] seasonResults;

    public static int[] seasonScores;

    public static Timer dialogFont;

    public static int menuTicks;

    public static int[] teamValues;

    public static int selectedTeamValue;

    public static int opponentTeamValue;

    public static Image[] teamLogos;

    public static byte[][] teamData;

    public static String[] SZ_FIELD_POSTION;

    public static int[] teamWins;

    public static int[] teamLosses;

    public static int[] teamTies;

    public static int[] teamPoints;

    public static Graphics graphics;

    public static int sndCurr;

    public static long elapsedTime;

    public static boolean painting;

    public static boolean commandPending;

    public static int highlightRow;

    public static int highlightColumn;

    public static int smallFontHeight;

    public static int smallFontWidth;

    public static int bigFontHeight;

    public static int bigFontWidth;

    public static int numberFontHeight;

    public static int queuedScreen;

    public static TimerPool timerPool;

    private static int requestedSound;

    public static int introImageSize;

    /**
     * Paints the screen selected by flags[0]. Screen 30 is drawn entirely by OverlayMenu, so the
     * shared background, scrolling text and soft-key labels are skipped for it. painting is true
     * only while this runs, and commandPending is cleared once the frame is drawn.
     */
    public static final void paintScreen(Graphics g) {
        painting = true;
        if (flags[0] != 30) {
            paintBackground2(g);
        }
        switch (flags[0]) {
            case 0:
                SPRITE_SMALL.drawCellAt(g, 0, 120, 50, 0,
                        0, 0);
                drawBandSimple(g, 120, 99, 210, 80, 2);
                FONT_BIG.drawText(g, SZ_STRINGS[ints[1]], 120, 115,
                        17);
                drawGridWithHeader(g, menuX, menuY + 35, menuWidth, menuHeight, flags[3], 5, false, false,
                        true, menuItems, menuValues, menuFlags);
                break;
            case 1:
                drawSelectionList(g, menuX, menuY, menuWidth, menuHeight, flags[3], 10, false, false,
                        true, menuItems, menuValues, menuFlags);
                break;
            case 2:
                drawHelpScreen(g);
                break;
            case 3:
                drawResultScreen(g);
                break;
            case 4:
                drawTitledPanel(g, SZ_STRINGS[176],
                        SZ_STRINGS[172]);
                drawGridWithHeader(g, menuX, menuY, menuWidth, menuHeight, 2,
                        5, false, false, true, menuItems,
                        menuValues, menuFlags);
                break;
            case 5:
                drawSummaryScreen(g);
                break;
            case 6:
                drawTitledPanel(g, SZ_STRINGS[176], "");
                drawScrollableList(g, menuX, menuY + 35, menuWidth, menuHeight, 6,
                        5, 1, false, false, true, menuItems,
                        menuValues, menuFlags);
                // Logos are refreshed on every paint of this screen so they follow the current
                // team ids. Ids outside 187..218 throw here.
                selectedTeamLogo = teamLogos[selectedTeam - 187];
                opponentTeamLogo = teamLogos[opponentTeam - 187];
                drawSelectionBox(g, 20, 50, selectedTeamLogo.getWidth() + 2,
                        selectedTeamLogo.getHeight() + 2, true);
                // Per-team strings sit in blocks of 32: city names at 237, nicknames at 269 and
                // short names at 301. For team 200 the nickname is entry 200 - 187 + 269 = 282.
                FONT_BIG.drawText(g, SZ_STRINGS[selectedTeam - 187 + 237],
                        160, 50 + (bigFontHeight << 1), 17);
                FONT_NUMBER.drawText(g, SZ_STRINGS[selectedTeam - 187 + 269],
                        160, 50 + (bigFontHeight << 2), 17);
                break;
            case 7:
                drawRecordScreen(g);
                break;
            case 8:
                if (flags[7] == 36) {
                    drawTitledPanel(g, SZ_STRINGS[176], SZ_STRINGS[189]);
                }
                if (flags[7] == 31) {
                    drawTitledPanel(g, SZ_STRINGS[38], SZ_STRINGS[189]);
                }
                drawGridWithHeader(g, menuX, menuY, menuWidth, menuHeight, 2, 5,
                        false, false, true, menuItems,
                        menuValues, menuFlags);
                break;
            case 9:
                drawTitledPanel(g, SZ_STRINGS[176], SZ_STRINGS[195]);
                drawGridWithHeader(g, menuX, menuY, menuWidth, menuHeight, 4, 5,
                        false, false, true, menuItems,
                        menuValues, menuFlags);
                break;
            case 10:
                drawTitledPanel(g, SZ_STRINGS[176], SZ_STRINGS[204]);
                drawGridWithHeader(g, menuX, menuY, menuWidth, menuHeight, 3, 5,
                        true, false, true, menuItems,
                        menuValues, menuFlags);
                break;
            case 11:
                drawTitledPanel(g, SZ_STRINGS[176], SZ_STRINGS[211]);
                drawGridWithHeader(g, menuX, menuY, menuWidth, menuHeight, 3, 5,
                        false, false, true, menuItems,
                        menuValues, menuFlags);
                break;
            case 12:
                drawRosterScreen(g);
                break;
            case 13:
                drawRecordScreen2(g);
                break;
            case 14:
                drawMatchupScreen(g);
                break;
            case 15:
                drawMatchScreen(g);
                break;
            case 16:
                paintPlayerList(g);
                break;
            case 17:
                drawTableScreen(g);
                break;
            case 18:
                drawStatsScreen2(g);
                break;
            case 19:
                paintPlayerRecord(g);
                break;
            case 20:
                drawDivisionScreen(g);
                break;
            case 22:
                String s;
                // flags[4] is a page index from 0 to 6 and is shown one-based as "n/7". A value of
                // 7 or more draws no panel but still shows its counter.
                if (flags[4] < 1) {
                    drawTitledPanel(g, SZ_STRINGS[58],
                            SZ_STRINGS[59]);
                } else if (flags[4] < 2) {
                    drawTitledPanel(g, SZ_STRINGS[58],
                            SZ_STRINGS[60]);
                } else if (flags[4] < 3) {
                    drawTitledPanel(g, SZ_STRINGS[58],
                            SZ_STRINGS[61]);
                } else if (flags[4] < 4) {
                    drawTitledPanel(g, SZ_STRINGS[58],
                            SZ_STRINGS[62]);
                } else if (flags[4] < 5) {
                    drawTitledPanel(g, SZ_STRINGS[58],
                            SZ_STRINGS[63]);
                } else if (flags[4] < 6) {
                    drawTitledPanel(g, SZ_STRINGS[58],
                            SZ_STRINGS[64]);
                } else if (flags[4] < 7) {
                    drawTitledPanel(g, SZ_STRINGS[58],
                            SZ_STRINGS[65]);
                }
                s = SZ_STRINGS[1] + "   " + Integer.toString(flags[4] + 1)
                        + "/7";
                FONT_BIG.drawText(g, s, 120, 266, 3);
                drawGrid(g, menuX, menuY, menuWidth, menuHeight, 10, 5, false, false,
                        false, false, menuItems, menuValues,
                        menuFlags, 0);
                drawSelectedArrow(g, 57, 266, 8, 9, true);
                drawSelectedArrow(g, 183, 266, 2, 9, true);
                break;
            case 23:
                drawSubstitutions(g);
                break;
            case 26:
                if (flags[8] == 36) {
                    drawTitledPanel(g, SZ_STRINGS[176], SZ_STRINGS[137]);
                }
                if (flags[8] == 32) {
                    drawTitledPanel(g, SZ_STRINGS[38], SZ_STRINGS[137]);
                }
                if (flags[8] == -1) {
                    drawTitledPanel(g, SZ_STRINGS[137],
                            "");
                }
                // Column 1 of this grid is forced to 3 on every paint, whatever a previous screen
                // left there.
                menuFlags[1] = 3;
                drawOptionGrid(g, menuX, menuY, menuWidth + 20, menuHeight, 6, 17, false,
                        false, true, menuItems, menuValues,
                        menuFlags);
                // The arrows follow the selected row, each row being numberFontHeight + 3 high.
                // With a font height of 10 and row 2 the arrow y is 89 + 26 + 11 = 126.
                drawSelectedArrow(g, 151, 89 + flags[1]
                        * (numberFontHeight + 3) + 11, 8, 5, true);
                drawSelectedArrow(g, 211, 89 + flags[1]
                        * (numberFontHeight + 3) + 11, 2, 5, true);
                break;
            case 28:
                g.drawImage(images[0], 120, 150, 3);
                FONT_BIG.drawText(g, "^ 2008 ACME GAMES",
                        120, 280, 17);
                // Blinks the prompt: it is visible on 11 of every 15 frames (remainders 4 to 14)
                // and hidden on the other 4.
                if (timerPool.getFrameCount() % 15 > 3) {
                    FONT_BIG.drawText(g, SZ_STRINGS[10],
                            120, 200, 17);
                }
                break;
            case 29:
                SPRITE_SMALL.drawCellAt(g, 0, 120, 50, 0,
                        0, 0);
                drawBandSimple(g, 120, 103, 176, 50, 2);
                FONT_BIG.drawText(g, SZ_STRINGS[21],
                        120, 113, 17);
                drawGridWithHeader(g, menuX, menuY + 30, menuWidth, menuHeight, 2,
                        5, false, false, true, menuItems,
                        menuValues, menuFlags);
                break;
            case 30:
                OverlayMenu.paint(g);
                break;
            case 95:
                OverlayMenu.paint(g);
                break;
        }
        if (flags[0] != 30) {
            drawScrollingText(g);
            drawSoftKeyLabels(g);
        }
        painting = false;
        commandPending = false;
    }

    // Loads the game's resources one step at a time; loadStage selects the step.
    public static final void loadCurrentStage() {
        // Each call does one step, so the caller can show progress between steps. The steps depend
        // on order: 0 sets the team ids that 2, 3 and 4 index with, and 4 loads the strings that
        // painting reads.
        switch (loadStage) {
            case 0:
                imgs = new SpriteSheet[2];
                images = new Image[3];
                flags = new byte[11];
                ints = new int[2];
                loadBuffers = new byte[4][];
                formcount = 4;
                // Defaults are set only on a fresh start, so restored team choices and options
                // survive a resume.
                if (resumeState <= 0) {
                    opponentTeam = 192;
                    selectedTeam = 200;
                    optionLevel = 1;
                    optionMode = 0;
                    flags[9] = 0;
                }
                return;
            case 1:
                FONT_SMALL = null;
                FONT_SMALL = loadSprite(0, 31, false);
                FONT_SMALL.allocateSlots(1);
                // The size of "A" is taken as the character cell size for layout code.
                smallFontWidth = FONT_SMALL.measureWidth("A");
                smallFontHeight = FONT_SMALL.measureHeight("A");
                FONT_BIG = null;
                FONT_BIG = loadSprite(1, 63, false);
                FONT_BIG.allocateSlots(1);
                bigFontWidth = FONT_BIG.measureWidth("A");
                bigFontHeight = FONT_BIG.measureHeight("A");
                FONT_NUMBER = null;
                FONT_NUMBER = loadSprite(2, 127, false);
                FONT_NUMBER.allocateSlots(1);
                FONT_NUMBER.measureWidth("A");
                numberFontHeight = FONT_NUMBER.measureHeight("A");
                FONT_NUMBER2 = null;
                FONT_NUMBER2 = loadSprite(3, 127, false);
                FONT_NUMBER2.allocateSlots(1);
                FONT_NUMBER2.measureWidth("A");
                FONT_NUMBER2.measureHeight("A");
                SPRITE = loadSprite(8, 3, true);
                SPRITE.setPaletteIndex(1);
                SPRITE.allocateSlots(1);
                // The third argument of createImage is the byte length to decode, so each constant
                // must match the size of its resource.
                mainImage = Image.createImage(readResource(5, false), 0, 7002);
                SPRITE_SMALL = loadSprite(6, 0, false);
                SPRITE_SMALL.allocateSlots(2);
                TEAMLOGOS_LITTLE = loadSprite(7, 0, false);
                TEAMLOGOS_LITTLE.allocateSlots(2);
                return;
            case 2:
                images[1] = Image.createImage(
                        readResource(10, false), 0, 284);
                teamValues = new int[32];
                for (int i = 0; i < teamValues.length; ++i) {
                    teamValues[i] = readPackedInt(140 + i);
                }
                if (resumeState <= 0) {
                    selectedTeamValue = teamValues[selectedTeam - 187];
                    opponentTeamValue = teamValues[opponentTeam - 187];
                }
                break;
            case 3:
                teamLogos = new Image[32];
                for (int i = 0; i < teamLogos.length; ++i) {
                    teamLogos[i] = loadImage(i, false);
                }
                if (resumeState <= 0) {
                    selectedTeamLogo = teamLogos[selectedTeam - 187];
                    opponentTeamLogo = teamLogos[opponentTeam - 187];
                }
                break;
            case 4:
                configData = new byte[132];
                configData = readResource(78, false);
                // Loads 494 strings. The release in handleStage clears exactly 494, so the two
                // counts must change together.
                loadStrings(readResource(79, false), 494);
                largeDecorImage = Image.createImage(readResource(82, true), 0, 794);
                smallDecorImage = Image.createImage(readResource(83, true), 0, 401);
                images[0] = Image.createImage(readResource(84, true), 0, 23053);
                if (resumeState <= 0) {
                    selectedTeamCity = SZ_STRINGS[selectedTeam - 187 + 237];
                    selectedTeamNickname = SZ_STRINGS[selectedTeam - 187 + 269];
                    selectedTeamShortName = SZ_STRINGS[selectedTeam - 187 + 301];
                    opponentTeamCity = SZ_STRINGS[opponentTeam - 187 + 237];
                    opponentTeamNickname = SZ_STRINGS[opponentTeam - 187 + 269];
                    opponentTeamShortName = SZ_STRINGS[opponentTeam - 187 + 301];
                }
                break;
            case 5:
                // Reads 33 team records, resources 187 to 219, one more than the 32 team ids. The
                // release loop also assumes 33.
                teamData = new byte[33][];
                for (int i = 0; i < 33; ++i) {
                    teamData[i] = readResource(187 + i, false);
                }
                // Position abbreviations, indexed 0 to 18.
                SZ_FIELD_POSTION = new String[19];
                SZ_FIELD_POSTION[0] = "QB";
                SZ_FIELD_POSTION[1] = "C";
                SZ_FIELD_POSTION[2] = "G";
                SZ_FIELD_POSTION[3] = "T";
                SZ_FIELD_POSTION[4] = "TE";
                SZ_FIELD_POSTION[5] = "FB";
                SZ_FIELD_POSTION[6] = "HB";
                SZ_FIELD_POSTION[7] = "WR";
                SZ_FIELD_POSTION[8] = "NT";
                SZ_FIELD_POSTION[9] = "DT";
                SZ_FIELD_POSTION[10] = "DE";
                SZ_FIELD_POSTION[11] = "LB";
                SZ_FIELD_POSTION[12] = "NB";
                SZ_FIELD_POSTION[13] = "S";
                SZ_FIELD_POSTION[14] = "CB";
                SZ_FIELD_POSTION[15] = "BH";
                SZ_FIELD_POSTION[16] = "K";
                SZ_FIELD_POSTION[17] = "P";
                SZ_FIELD_POSTION[18] = "PR";
                teamWins = new int[32];
                teamLosses = new int[32];
                teamTies = new int[32];
                teamPoints = new int[32];
                break;
            case 6:
                loadBuffers[0] = readResource(86, false);
                loadBuffers[1] = readResource(87, false);
                loadBuffers[2] = readResource(89, false);
                loadBuffers[3] = readResource(95, true);
                // The buffers are read before this call and dropped after it, so nothing keeps
                // them alive once loading ends.
                releaseResources();
                for (int i = 0; i < loadBuffers.length; ++i) {
                    loadBuffers[i] = null;
                }
                loadBuffers = null;
                OverlayMenu.init(GloftNFLU.instance, canvas, 240, 300);
                // Loaded once: it is skipped when already present and also when the overlay is
                // neither ready nor done.
                if ((OverlayMenu.isReady() || OverlayMenu.isDone()) && optionalImage == null) {
                    optionalImage = Image.createImage(readResource(9, true), 0, 136);
                }
                break;
        }
    }

    // Intro sequence: 0 sets up, 1 updates, 2 paints, 3 releases.
    public static final void runIntro(int state) {
        switch (state) {
            case 0:
                graphics.setClip(0, 0, 240, 300);
                imgs = new SpriteSheet[1];
                images = new Image[1];
                ints = new int[2];
                longs = new long[2];
                // Starting the accumulator at 450 means the first update already reveals 30
                // pixels.
                longs[0] = 450L;
                longs[1] = 0L;
                ints[0] = 25;
                images[0] = Image.createImage(readResource(76, false), 0, introImageSize);
                imgs[0] = loadSprite(77, 1, true);
                imgs[0].allocateSlots(1);
                imgs[0].startSequence(0, true);
                ints[1] = 0;
                break;
            case 1: {
                if (imgs[0].getCurrentFrame() == 0 && imgs[0].getCurrentFrame() == 0) {
                    imgs[0].startSequence(1, true);
                }
                // The reveal grows only while sequence 1 is playing, so time spent in sequence 0
                // does not count.
                if (imgs[0].getCurrentFrame() == 1) {
                    longs[0] += elapsedTime;
                    ints[0] = (int) (longs[0] / 15L);
                }
                if (ints[0] >= 220 && imgs[0].getCurrentFrame() == 1) {
                    imgs[0].startSequence(2, false);
                }
                // Sequence 2 does not loop, so its last frame ends the intro and moves to screen
                // 98.
                if (imgs[0].getCurrentFrame() == 2 && imgs[0].isLastFrame()) {
                    goToScreen(98, 3);
                    return;
                }
                break;
            }
            case 2: {
                graphics.setColor(16777215);
                graphics.fillRect(0, 0, 240, 300);
                if (images[0] != null) {
                    // Until the closing sequence, the clip hides everything right of the reveal
                    // width, which uncovers the image from left to right.
                    if (imgs[0].getCurrentFrame() == 2) {
                        graphics.setClip(0, 0, 240, 300);
                    } else {
                        graphics.setClip(0, 0, ints[0], 300);
                    }
                    graphics.drawImage(images[0], 120, 150, 3);
                }
                if (imgs[0] != null) {
                    // The clip is reset so the sprite is never cut by the reveal clip. It is drawn
                    // at the reveal edge so it leads the uncovering.
                    graphics.setClip(0, 0, 240, 300);
                    imgs[0].advanceTime(0, timerPool.getPulse1000());
                    imgs[0].drawImageCell(graphics, 0, ints[0], 150, 0, 0, 0);
                }
                break;
            }
            case 3:
                imgs = null;
                images = null;
                ints = null;
                longs = null;
                break;
        }
    }

    /**
     * Lifecycle dispatcher: 0 enters, 1 updates, 2 paints, 3 releases, 6 plays the current sound,
     * 7 switches sound, 8 runs one load step.
     */
    public static final void handleStage(int stage) {
        switch (stage) {
            case 0:
                highlightRow = -1;
                highlightColumn = -1;
                flags[7] = -1;
                if (resumeState >= 0) {
                    switch (resumeState) {
                        case 0:
                            // Resume state 0 is handled only once, because it is reset to -1
                            // straight away.
                            flags[0] = 31;
                            resumeState = -1;
                            break;
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            flags[0] = 36;
                            break;
                    }
                } else {
                    // A fresh start clears any earlier season so a new one is built.
                    flags[0] = 60;
                    flags[8] = 58;
                    ints[0] = 17;
                    ints[1] = 21;
                    seasonData = null;
                    seasonResults = null;
                    seasonScores = null;
                }
                dialogFont = timerPool.acquireTimer(false, 0, 0, 0);
                menuTicks = 0;
                stepCounter = 1;
                break;
            case 1:
                updateScreen();
                break;
            case 2:
                paintScreen(graphics);
                break;
            case 3:
                // Everything loaded is dropped before checkMemory runs. teamData must still be set
                // here, because the loop below indexes it.
                flags = null;
                ints = null;
                timerPool.releaseTimer(dialogFont);
                imgs = null;
                images[1] = null;
                images = null;
                for (int k = 0; k < 494; ++k) {
                    SZ_STRINGS[k] = null;
                }
                SZ_STRINGS = null;
                configData = null;
                menuItems = null;
                menuValues = null;
                menuFlags = null;
                seasonData = null;
                seasonResults = null;
                teamValues = null;
                teamLogos = null;
                for (int k = 0; k < 33; ++k) {
                    teamData[k] = null;
                }
                teamData = null;
                checkMemory();
                break;
            case 6:
                // Sounds 0 and 1 pass true to playSound, all others pass false.
                if (sndCurr == 0 || sndCurr == 1) {
                    playSound(sndCurr, true);
                    break;
                }
                playSound(sndCurr, false);
                break;
            case 7:
                // The pending request becomes current and the old sound is stopped before anything
                // new plays. On screen 0 this also sets flags[1] to 1.
                sndCurr = requestedSound;
                stopSound();
                if (flags[0] == 0) {
                    flags[1] = 1;
                    break;
                }
                break;
            case 8:
                loadCurrentStage();
                break;
        }
    }

    public static final void handleAction(int action) {
        switch (action) {
            case 0:
                setMode(1);
                break;
            case 1:
                updateProgress();
                // A screen switch requested during the update runs after progress is updated,
                // never halfway through it.
                if (screenQueued) {
                    goToScreen(queuedScreen, 0);
                }
                break;
            case 2:
                drawFrame(graphics);
                break;
        }
    }
}
