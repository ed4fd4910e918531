/*
 * Runs a loading screen and a menu backdrop, sorts sprite arrays into draw order, and saves or
 * restores progress in one MIDP record store, all through static state shared across the class.
 * setMode picks a step target and raises the loading flags, updateLoading advances loadStep toward
 * that target once per call, and drawLoading draws a bar and percentage from the same two values.
 * initSaveData builds default progress arrays, which syncSaveRecord packs into one 1628-byte
 * record or unpacks from it. The static block gives start values, such as a 128 by 160 screen size
 * and -1 for several "nothing selected" indexes.
 */
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class FootballCanvas extends Canvas implements Runnable
{
    public static Random random;
    public static String[] labels;
    public static SpriteAnimation[] sprites;
    public static Image[] images;
    public static byte[] stateBytes;
    public static int[] counters;
    public static long[] timers;
    public static String[] labels2;
    /**
     * Number of steps the loading screen must count through before hasPendingAction is set;
     * drawLoading divides by it, so it must be non-zero while paused is true.
     */
    public static int phase;
    public static byte[][] dataBlocks;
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
    public static Player3[] teams;
    public static Camera2 camera;
    public static int cursorX;
    public static int awayIndex;
    public static int cursorIndex;
    public static int selectedIndex;
    public static String leftName;
    public static String leftCoachName;
    public static String bottomName;
    public static String noticeText;
    public static byte mode;
    public static byte cpuSlot2;
    public static byte[] saveData;
    public static boolean blinkOn;
    public static long deadline;
    public static int flashPhase;
    /**
     * Current loading mode set by setMode; 0 and 1 are the only modes with their own step target
     * and backdrop.
     */
    public static int loadState;
    /**
     * Steps counted so far by updateLoading, reset to 0 by setMode; runs from 0 up to marker.
     */
    public static int loadStep;
    public static int marker;
    /**
     * Set once loadStep reaches marker; while false, updateLoading keeps counting.
     */
    public static boolean hasPendingAction;
    public static boolean active;
    /**
     * While true, drawLoading draws anything at all; setMode always sets it.
     */
    public static boolean paused;
    public static boolean drawBackground;
    public static int loadBase;
    public static Button menu;
    public static boolean busy;
    public static int nextState;
    public static int homeScore;
    public static int awayScore;
    public static int choice;
    public static boolean inGame;
    public static boolean halfTime;
    public static boolean extraTime;
    public static int power;
    public static boolean rising;
    public static long lastStep;
    public static boolean dirty;
    public static boolean needsRedraw;
    public static boolean repaintPending;
    public static Menu[] hudButtons;
    public static Camera ball;
    public static Sprite[] drawables;
    public static Hud2 hud;
    public static Hud driveSummary;
    public static int drawableCount;
    public static Image bufferImage;
    public static Graphics buffer;
    public static int ballX;
    public static int ballY;
    public static int ballZ;
    public static int ballDirX;
    public static int ballDirY;
    public static int ballSpeed;
    public static byte[] compressed;
    public static int loadedBytes;
    public static boolean ready;
    public static String[] playerNames;
    public static short[] columnWidths;
    public static byte[] columnAlign;
    public static int columnCount;
    public static int menuWidth;
    public static int menuX;
    public static int menuY;
    public static int cameraY;
    public static int cameraZ;
    public static byte[] matchTeams;
    public static byte[] filteredTable;
    public static int[] filterIndex;
    public static String headerText;
    public static Button menuPanel;
    public static int passTarget;
    public static int shotTarget;
    public static byte[][] formations;
    public static int activePlayer;
    public static int avgStatB;
    public static int avgStatC;
    public static int avgStatD;
    public static int avgStatE;
    public static int avgStatF;
    public static int avgStatG;
    public static int avgStatH;
    public static int minStatA;
    public static int maxStatA;
    public static int injuryCount;
    public static int maxStatB;
    public static int minStatC;
    public static int maxStatC;
    public static int crossCount;
    public static int headerCount;
    public static int cornerKicks;
    public static int freeKicks;
    public static int minStatF;
    public static int maxStatF;
    public static int minStatG;
    public static int fatigue;
    public static int formationIndex;
    public static int maxStatH;
    public static int[] divisionTeams;
    public static String divisionName;
    public static int screen;
    public static int categoryIndex;
    public static int menuDepth;
    public static byte passCursor;
    public static byte musicVolume;
    public static byte cursorColumn;
    public static int[][] kitColours;
    public static int[][] defenseRoster;
    public static int[][] shortsColours;
    public static int[][] currentRoster;
    public static String[] menuItems;
    public static String[] defenseLabels;
    public static String[] buttonLabels;
    public static String[] positionNames;
    public static int menuPage;
    public static int labelShift;
    public static String categoryTitle;
    public static String[] currentLabels;
    public static String[] coachNames;
    public static short[] passingColumns;
    public static short[] kickingStats;
    public static short[] decimalValues;
    public static short[] defenseColumns;
    public static short[] kickingColumns;
    public static String[] activeColumns;
    public static short[] activeWidths;
    public static int columnCount2;
    public static int columnCount3;
    public static String[] languageStrings;
    public static String[] rushingHeaders;
    public static String[] errorStrings;
    public static String[] creditStrings;
    public static String[] keyNames;
    public static int hudX;
    public static int activeRowCount;
    public static int hudWidth;
    public static int hudHeight;
    public static int hudAlpha;
    public static int animFrame;
    public static String[] headers;
    public static String[] cupNames;
    public static String[] leaders;
    public static String[] confRanks;
    public static int[] cursorTableA;
    public static int[] cupIds;
    public static int[] cursorTableC;
    public static int[] cursorTableD;
    static boolean dirty2;
    private static boolean indexed;
    private static int lastDirection;
    private static int scrollOffset;
    private static int dragStartX;
    private static int dragStartY;
    public static boolean drawingList;
    public static int loadingTarget;
    public static boolean compactMode;
    public static boolean altMode;
    static String overlayText;
    static int overlayX;
    static int overlayY;
    static Image overlayImage;
    static boolean overlayVisible;
    public static int cursorColumn2;
    public static int awayTeamIndex;
    public static Graphics screenGraphics;
    public static int eventFlags;
    public static int screenWidth;
    public static int screenHeight;
    public static int keyHistory;
    public static long elapsed;
    public static int cellWidth;
    public static int cellHeight;
    public static int fontWidth;
    public static int columnCount4;
    public static int lineHeight;
    public static int columnInset;
    public static int gapHeight;
    public static long freeMemory;
    public static long gcReclaimed;
    public static long gcStalls;
    public static int musicOn;
    public static int saveMusicVolume;
    public static int awayTimeouts;
    public static int difficulty;
    public static int level;
    public static int saveDifficulty;
    public static int altLimit;
    public static int saveFormationIndex;
    public static int selectedTeam;
    public static int saveWins;
    public static int helpToggle;
    public static int formationIndex2;
    public static int gamePhase;
    public static int loadingCount;
    public static int retryCount;
    public static int cursorSpeed;
    public static int cursorAcceleration;
    public static int cursorTarget;
    public static byte primaryAxis;
    public static byte savedY;
    /**
     * 256 ten-byte game records; syncSaveRecord stores and restores only bytes 0 and 1 of each
     * record.
     */
    public static byte[] gameRecords;
    public static byte[] sceneData;
    public static byte[] bracketData;
    public static byte[] stats;
    public static int[] animFrames;
    public static int[][] animTable;
    public static boolean flipped;
    public static int animFrame2;
    public static int doOffset;
    public static int passYardsBetter;
    public static int passPower;
    public static int tacklePower;
    public static int dribbleSpeed;
    public static int dribbleDirection;
    public static int dribbleTime;
    public static int pressLevel;
    public static int chaseDistance;
    public static int ballHeight;
    public static int rushYardsTied;
    public static int spinY;
    public static int bounceCount;
    public static int cameraShake;
    public static int crowdNoise;
    public static int rainLevel;
    public static int pointsAllowedTied;
    public static int playCount;
    public static int fogLevel;
    public static int shadowSize;
    public static boolean hasWind;
    public static final int[] bracketSlots;
    public static final int[] actionMap;
    public static final byte[] animationSteps;
    public static final int[] divisions;
    public static int currentScreen;
    public static int frameTarget;
    public static int pendingScreen;
    public static int noState;
    public static int currentScreen2;
    public static int pendingId;
    public static int pendingParam;
    public static boolean commandPending;
    public static boolean firstRun;
    public static int frameNumber;
    public static int dragX;
    public static int dragY;
    public static int dragDeltaX;
    public static int dragDeltaY;
    public static int keyPressed;
    public static int keyState;
    public static Clock clock;
    public static Button clockTimer;
    public static int volume;
    public static int elapsedTicks;
    static Player[] audioPlayers;
    static int activeAudio;
    static boolean audioPlaying;
    public static byte[] audioData;
    public static InputStream audioStream;
    public static int audioOffset;
    public static int audioLength;
    public static int imageHeight;
    static int audioIndex;

    // Name of the resource pack with the given index
    public static final String getResourceName(int id)
    {
        switch(id)
        {
        case 0:
            return "RES_MENU_240";
        case 1:
            return "RES_LOGOS";
        case 2:
            return "RES_SYSTEM";
        case 3:
            return "RES_SOUND";
        case 4:
            return "RES_INGAME";
        case 5:
            return "RES_WEATHER";
        case 6:
            return "RES_PLAYDATA";
        case 7:
            return "RES_ENDGAME";
        default:
            return "";
        }
    }

    /**
     * Sorts the whole array in place: true orders by depth, false by sortY, and both put the
     * smallest key first. An empty array gives hi = -1, so the recursive call returns at once.
     */
    public static final void quickSortSprites(Sprite[] arr, boolean ascending)
    {
        quickSortSprites(arr, 0, arr.length - 1, ascending);
    }

    /**
     * Recursive quicksort over arr[lo..hi] inclusive; the pivot ends at index mid, so only the two
     * sides around it are sorted further.
     */
    private static void quickSortSprites(Sprite[] arr, int lo, int hi, boolean ascending)
    {
        if(lo >= hi)
        {
            return;
        } else
        {
            int mid = ascending ? partitionByDepth(arr, lo, hi) : partitionBySortY(arr, lo, hi);
            quickSortSprites(arr, lo, mid - 1, ascending);
            quickSortSprites(arr, mid + 1, hi, ascending);
            return;
        }
    }

    /**
     * Uses arr[lo] as pivot, moves depths less than or equal to it to the left and greater ones to
     * the right, then swaps the pivot into the split point. Example: depths 5,3,8,1 swap 8 with 1,
     * stop with j = 2, and swap the pivot to give 1,3,5,8, returning 2.
     */
    private static int partitionByDepth(Sprite[] arr, int lo, int hi)
    {
        Sprite pivot = arr[lo];
        int i = lo + 1;
        int j = hi;
        do
        {
            // The scan ends when the two indexes cross; j is then the last slot holding a key no
            // greater than the pivot.
            if(i > j)
                break;
            if(arr[i].depth <= pivot.depth)
            {
                i++;
                continue;
            }
            if(arr[j].depth > pivot.depth)
            {
                j--;
                continue;
            }
            swapSprites(arr, i, j);
        } while(true);
        // Puts the pivot between the two sides so that the caller can leave index j out of both
        // recursive calls.
        swapSprites(arr, lo, j);
        return j;
    }

    /**
     * Same partition as partitionByDepth, but keyed on sortY; equal keys go to the left side.
     */
    private static int partitionBySortY(Sprite[] arr, int lo, int hi)
    {
        Sprite pivot = arr[lo];
        int i = lo + 1;
        int j = hi;
        do
        {
            if(i > j)
                break;
            if(arr[i].sortY <= pivot.sortY)
            {
                i++;
                continue;
            }
            if(arr[j].sortY > pivot.sortY)
            {
                j--;
                continue;
            }
            swapSprites(arr, i, j);
        } while(true);
        swapSprites(arr, lo, j);
        return j;
    }

    private static void swapSprites(Sprite[] arr, int a, int b)
    {
        Sprite tmp = arr[a];
        arr[a] = arr[b];
        arr[b] = tmp;
    }

    /**
     * Drops these six references so their arrays can be reclaimed; later code must load them again
     * before reading them.
     */
    public static final void clearData()
    {
        sprites = null;
        stateBytes = null;
        counters = null;
        timers = null;
        labels2 = null;
        images = null;
    }

    public static final void reset()
    {
        // Delegates to startThread without changing any other state here.
        startThread();
    }

    /**
     * Starts a loading phase: clears the pending flag and step count and stores the mode. Mode 0
     * counts 10 steps and mode 1 with pendingParam 3 counts 6; in any other case marker keeps its
     * previous value. Every path ends with paused and drawBackground true and active false.
     */
    public static final void setMode(int mode)
    {
        hasPendingAction = false;
        loadStep = 0;
        loadState = mode;
        switch(loadState)
        {
        default:
            break;

        case 0: // '\0'
            marker = 10;
            break;

        case 1: // '\001'
            // Only pendingParam 3 changes the step target in mode 1; the early return sets the
            // same three flags as the common tail.
            switch(pendingParam)
            {
            case 3: // '\003'
                marker = 6;
                paused = true;
                drawBackground = true;
                active = false;
                return;
            }
            break;
        }
        paused = true;
        drawBackground = true;
        active = false;
    }

    /**
     * Called once per tick during loading. For every mode but 0, it passes pendingParam and 8 to
     * dispatchEvent on each call, even after counting stops. With marker 10, the tenth call sets
     * hasPendingAction, and later calls no longer change loadStep.
     */
    public static final void updateLoading()
    {
        if(loadState != 0)
            dispatchEvent(pendingParam, 8);
        if(!hasPendingAction)
        {
            loadStep++;
            if(loadStep >= marker)
                hasPendingAction = true;
        }
    }

    /**
     * Reads the bytes for mode through readResource and builds a SpriteAnimation from offset 0 of
     * them.
     */
    public static final SpriteAnimation loadResource(int mode, int path, boolean inMenu)
    {
        byte data[] = readResource(mode, inMenu);
        return new SpriteAnimation(data, 0);
    }


    public static final SpriteAnimation loadResourceWithTable(int mode, int path[], boolean inMenu)
    {
        byte data[] = readResource(mode, inMenu);
        return new SpriteAnimation(data, 0);
    }

    public static final SpriteAnimation loadResourceWithTables(int mode, int path[], boolean inMenu, int mode2, int path2[], int path3[])
    {
        byte data[] = readResource(mode, inMenu);
        return new SpriteAnimation(data, 0);
    }

    /**
     * Paints the background image, then two striped bands, a banner with two text lines on the
     * left of the upper band, an arrow with two lines on the right of the lower band, and the ball
     * image in the gap between them. At width 128, spr1X = 5 + 27 = 32 and spr2X = 128 - 5 - 27 =
     * 96, so the two text columns sit at x 90 and 38.
     */
    public static final void drawMenuBackground(Graphics g)
    {
        int initColor = 0;
        int smallGap = 5;
        int intervalH = 3;
        // Half the screen width minus two 5-pixel margins; at width 128 this is 54, and half of
        // that centres each sprite within its side.
        int intervalW = (screenWidth >> 1) - smallGap - smallGap;
        int intervalW2 = screenWidth >> 1;
        int intervalA2 = 58;
        int intervalH2 = 17;

        g.getColor();

        g.drawImage(background, 0, 0, 0);

        //  上段
        int i = 0;

        //  中段
        int spr1X = smallGap + (intervalW >> 1);
        int spr1Y = 40;
        int textX1 = spr1X + intervalA2;
        int textY1 = spr1Y - 5;
        int textX2 = spr1X + intervalA2;
        int textY2 = spr1Y + 10;

        // 下段
        int spr2X = screenWidth - smallGap - (intervalW >> 1);
        int spr2Y = 103;
        int textX3 = spr2X - intervalA2;
        int textY3 = spr2Y - 5;
        int textX4 = spr2X - intervalA2;
        int textY4 = spr2Y + 10;

        g.setColor(initColor);
        g.drawLine(i, 19, screenWidth, 19);

        // Upper band stripes run from y 20 to 25, 26 to 35, 36 to 39 and 40 to 59, framed by black
        // lines at 19 and 60.
        g.setColor(0x112288);
        g.fillRect(i, 20, screenWidth, 6);
        g.setColor(0x004488);
        g.fillRect(i, 20 + 6, screenWidth, 10);//26
        g.setColor(0x445599);
        g.fillRect(i, 20 + 6 + 10, screenWidth, 4);//36
        g.setColor(0x112255);
        g.fillRect(i, 20 + 6 + 10 + 4, screenWidth, 20);//40
        g.setColor(initColor);
        g.drawLine(i, 60, screenWidth, 60);

        g.setColor(initColor);
        g.drawLine(i, 82, screenWidth, 82);
        // Lower band repeats the same stripe heights from y 83 to 122, framed by black lines at 82
        // and 123.
        g.setColor(0x112288);
        g.fillRect(i, 83, screenWidth, 6);
        g.setColor(0x004488);
        g.fillRect(i, 89, screenWidth, 10);
        g.setColor(0x445599);
        g.fillRect(i, 99, screenWidth, 4);
        g.setColor(0x112255);
        g.fillRect(i, 103, screenWidth, 20);
        g.setColor(initColor);
        g.drawLine(i, 82 + 41, screenWidth, 82 + 41);

        //  中段
        g.drawImage(banner, spr1X, spr1Y, 3);
        smallFont.drawText(g, leftName, textX1, textY1, intervalH);
        smallFont.drawText(g, leftCoachName, textX2, textY2, intervalH);

        //  下段
        g.drawImage(arrowImage, spr2X, spr2Y, intervalH);
        smallFont.drawText(g, bottomName, textX3, textY3, intervalH);
        smallFont.drawText(g, noticeText, textX4, textY4, intervalH);

        // Anchor 17 (HCENTER | TOP) hangs the ball image from y 60, centred on the screen.
        g.drawImage(ballImage, intervalW2, 60, intervalH2);
    }

    /**
     * Draws the loading screen only while paused: an optional backdrop chosen by mode, a red
     * progress bar, an optional percentage, and the word LOADING.
     */
    public static final void drawLoading(Graphics g)
    {
        int j;
        if(paused)
        {
            // Resets the clip to the whole screen so that the backdrop and bar are not cut off by
            // a clip left from earlier drawing.
            g.setClip(0, 0, screenWidth, screenHeight);
            if(drawBackground)
            {
                switch(loadState)
                {
                default:
                    break;

                case 0: // '\0'
                    // Falls back to a flat grey fill when no background image has been loaded yet.
                    if(background != null)
                    {
                        g.drawImage(background, 0, 0, 0);
                    } else
                    {
                        g.setColor(0xcacaca);
                        g.fillRect(0, 0, screenWidth, screenHeight);
                    }
                    break;

                case 1: // '\001'
                    switch(pendingParam)
                    {
                    case 3: // '\003'
                        if(background != null)
                        {
                            g.drawImage(background, 0, 0, 0);
                        } else
                        {
                            g.setColor(0xcacaca);
                            g.fillRect(0, 0, screenWidth, screenHeight);
                        }
                        break;

                    // pendingParam 50 and 98 both reuse the menu backdrop; any other value in mode
                    // 1 draws no backdrop.
                    case 50: // '2'
                        drawMenuBackground(g);
                        break;

                    case 98: // 'b'
                        drawMenuBackground(g);
                        break;
                    }
                    break;
                }
            }
            if(paused)
            {
                g.setColor(0xffffff);
                g.drawRect(20, screenHeight - 20, screenWidth - 40, 10);
                g.setColor(0xff0000);
                // Inner width is the frame width minus 2, scaled by loadStep / marker, plus 1. At
                // width 128 with 5 of 10 steps, this is 86 * 5 / 10 + 1 = 44 pixels, and a full
                // bar reaches 87, filling the 88-pixel frame exactly.
                g.fillRect(21, screenHeight - 19, ((screenWidth - 40) - 2) * loadStep / marker + 1, 9);
            }
            g.setColor(0xffffff);
            if(smallFont != null)
            {
                smallFont.setCurrentSet(0);
                if(active)
                {
                    // Integer percentage; 5 of 6 steps gives 500 / 6 = 83.
                    j = 100 * loadStep / marker;
                    // Shift binds looser than minus, so x is (128 - 64) >> 1 plus 45, which is 77
                    // at width 128.
                    smallFont.drawText(g, "[" + j + "%]", (screenWidth - (screenWidth >> 1) >> 1) + 45, screenHeight - 8, 17);
                }
                smallFont.drawText(g, "LOADING", screenWidth >> 1, screenHeight - 35, 17);
            }
        }
    }

    /**
     * Resets progress to defaults: counters at 0, selectedTeam, formationIndex2 and gamePhase at
     * -1, and fresh arrays sized to match the record layout in syncSaveRecord.
     */
    public static final void initSaveData()
    {
        saveDifficulty = 0;
        altLimit = 0;
        saveFormationIndex = 0;
        saveWins = 0;
        selectedTeam = -1;
        formationIndex2 = -1;
        gamePhase = -1;
        retryCount = 0;
        gameRecords = new byte[2560];
        // In each ten-byte record, bytes 0 and 1 start at -1 and the other eight start at 0;
        // indexes 20 and 21 begin record 2.
        for(int i = 0; i < 2560; i++)
            if(i % 10 < 2)
                gameRecords[i] = -1;
            else
                gameRecords[i] = 0;

        bracketData = new byte[45];
        for(int i = 0; i < 45; i++)
            bracketData[i] = -1;

        sceneData = new byte[858];
        for(int i = 0; i < 858; i++)
            sceneData[i] = 0;

        stats = new byte[198];
        for(int i = 0; i < 198; i++)
            stats[i] = 0;

    }

    /**
     * true writes the current state as one record and false reads it back. Either way the store is
     * created if missing, and true is returned only after a clean close. Every value is cast to a
     * byte and read back signed, so only -128 to 127 round-trips: -1 survives, while 200 returns
     * as -56.
     */
    public static final boolean syncSaveRecord(boolean flag)
    {
        RecordStore recordstore = null;
        try
        {
            recordstore = RecordStore.openRecordStore("FootBall2D2K8", true);
            RecordEnumeration recordenumeration = recordstore.enumerateRecords(null, null, false);
            if(flag)
            {
                // Layout: settings in bytes 0 to 8 and 12 to 14, record pairs at 15 to 526,
                // sceneData at 527 to 1384, stats at 1385 to 1582, and bracketData at 1583 to
                // 1627.
                byte data[] = new byte[1628];
                data[0] = (byte)musicOn;
                data[1] = (byte)saveMusicVolume;
                data[2] = (byte)awayTimeouts;
                data[3] = (byte)difficulty;
                data[4] = (byte)level;
                data[5] = (byte)saveDifficulty;
                data[6] = (byte)altLimit;
                data[7] = (byte)saveFormationIndex;
                data[8] = (byte)selectedTeam;
                data[12] = (byte)retryCount;
                data[13] = (byte)saveWins;
                data[14] = (byte)helpToggle;
                if(gameRecords != null)
                {
                    // only the first two bytes of each ten-byte game record are stored
                    int record = 0;
                    // The loop index moves by two per pass, so 256 passes fill 512 bytes; for
                    // record 3, bytes 30 and 31 land at data 21 and 22.
                    for(int i = 0; i < 512; i++)
                    {
                        data[15 + i] = gameRecords[record * 10];
                        i++;
                        data[15 + i] = gameRecords[record * 10 + 1];
                        record++;
                    }

                }
                if(gameRecords != null)
                {
                    for(int j = 0; j < 858; j++)
                        data[j + 14 + 1 + 512] = sceneData[j];

                }
                if(stats != null)
                {
                    for(int k = 0; k < 198; k++)
                        data[k + 1385] = stats[k];

                }
                if(bracketData != null)
                {
                    for(int l = 0; l < 45; l++)
                        data[l + 1583] = bracketData[l];

                }
                // Overwrites the first existing record so that the store keeps a single save, or
                // adds one on the first save.
                if(recordenumeration.hasNextElement())
                {
                    recordstore.setRecord(recordenumeration.nextRecordId(), data, 0, data.length);
                } else
                {
                    recordstore.addRecord(data, 0, data.length);
                }
            } else
            {
                byte data[] = null;
                try
                {
                    // nextRecordId on an empty enumeration throws InvalidRecordIDException, so a
                    // store with no save resets to defaults and reports false.
                    data = recordstore.getRecord(recordenumeration.nextRecordId());
                }
                catch(InvalidRecordIDException e)
                {
                    recordenumeration.reset();
                    initSaveData();
                    recordstore.closeRecordStore();
                    return false;
                }

                // A record shorter than the full layout returns false before any field is
                // assigned, so the current values stay as they were.
                if(data.length < 1628)
                    return false;
                musicOn = data[0];
                saveMusicVolume = data[1];
                awayTimeouts = data[2];
                difficulty = data[3];
                level = data[4];
                saveDifficulty = data[5];
                altLimit = data[6];
                saveFormationIndex = data[7];
                selectedTeam = data[8];
                retryCount = data[12];
                saveWins = data[13];
                helpToggle = data[14];
                // Bytes 2 to 9 of each rebuilt game record are zero, because only the first two
                // bytes were saved.
                gameRecords = new byte[2560];
                int record = 0;
                for(int i = 0; i < 512; i++)
                {
                    gameRecords[record * 10] = data[15 + i];
                    i++;
                    gameRecords[record * 10 + 1] = data[15 + i];
                    record++;
                }

                sceneData = new byte[858];
                for(int j = 0; j < 858; j++)
                    sceneData[j] = data[j + 14 + 1 + 512];

                stats = new byte[198];
                for(int k = 0; k < 198; k++)
                    stats[k] = data[k + 1385];

                bracketData = new byte[45];
                for(int l = 0; l < 45; l++)
                    bracketData[l] = data[l + 1583];

            }
        }
        catch(RecordStoreException error)
        {
            return false;
        }
        try
        {
            if(recordstore != null)
                recordstore.closeRecordStore();
        }
        catch(Exception error) { }
        // Requests a collection after the record buffer and store handle go out of use.
        System.gc();
        return true;
    }



    /**
     * Start values for the shared fields; several indexes start at -1 so that they name no entry
     * until one is chosen.
     */
    static
    {
        random = new Random();
        teams = null;
        camera = null;
        selectedIndex = -1;
        saveData = null;
        blinkOn = false;
        deadline = 0L;
        flashPhase = 1;
        loadBase = 0;
        menu = null;
        busy = false;
        nextState = 0;
        choice = -1;
        inGame = false;
        halfTime = false;
        extraTime = false;
        power = 0;
        rising = true;
        lastStep = 0L;
        dirty = false;
        needsRedraw = false;
        repaintPending = false;
        ready = false;
        divisionTeams = null;
        screen = 0;
        int[] cosineTable = {4096, 4095, 4094, 4090, 4086, 4080, 4074, 4065, 4056, 4046, 4034, 4021, 4006, 3991, 3974, 3956,
                3937, 3917, 3896, 3873, 3849, 3824, 3798, 3770, 3742, 3712, 3681, 3650, 3617, 3582, 3547, 3511, 3474,
                3435, 3396, 3355, 3314, 3271, 3228, 3183, 3138, 3091, 3044, 2996, 2946, 2896, 2845, 2793, 2741, 2687,
                2633, 2578, 2522, 2465, 2408, 2349, 2290, 2231, 2171, 2110, 2048, 1986, 1923, 1860, 1796, 1731, 1666,
                1600, 1534, 1468, 1401, 1334, 1266, 1198, 1129, 1060, 991, 921, 852, 782, 711, 641, 570, 499, 428, 357,
                286, 214, 143, 71, 0};
        indexed = false;
        lastDirection = 0;
        scrollOffset = 0;
        dragStartX = 0;
        dragStartY = 0;
        drawingList = false;
        loadingTarget = 50;
        compactMode = false;
        altMode = false;
        cursorColumn2 = 0;
        awayTeamIndex = 0;
        // Default screen size used by the layout arithmetic until other values are assigned.
        screenWidth = 128;
        screenHeight = 160;
        keyHistory = 0;
        loadingCount = 0;
        int[] shadeTable = {-8388608, -6291456, -4194304, -4194304, -6291456, -8388608};
        // 14 fixed entries, read as stored.
        bracketSlots = (new int[] {
                0, 1, 4, 5, 8, 8, 10, 10, 9, 9, 
                6, 7, 2, 3
            });
        actionMap = (new int[] {
                3, 4, 2, 5, 9, 10, 8, 11, 0, -1, 
                1, -1, 7, -1, 6, -1
            });
        animationSteps = (new byte[] {
                7, 5, 0, 2, 5, 4, 0, 0, 6, 3, 
                4, 20, 4, 1, 1, 1, 3, 2, 4, 2, 
                6, 5, 2, 3, 6, 0, 3, 7, 7, 7, 
                5, 1, 6
            });
        // 33 entries of 0 or 1, the same length as animationSteps.
        divisions = (new int[] {
                0, 1, 1, 1, 0, 0, 1, 1, 0, 1, 
                0, 0, 0, 1, 1, 1, 1, 1, 0, 1, 
                0, 0, 1, 1, 0, 1, 1, 0, 0, 0, 
                0, 1, 0
            });
        frameTarget = 0;
        pendingScreen = 1;
        noState = 2;
        dragX = 0;
        dragY = 0;
        dragDeltaX = 0;
        dragDeltaY = 0;
        keyPressed = 0;
        keyState = 0;
        volume = 100;
        elapsedTicks = 0;
        activeAudio = -1;
        audioPlaying = false;
        audioIndex = -1;
    }
    
}
