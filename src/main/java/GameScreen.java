import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;


/**
 * All game state lives in static fields, so every caller reads and writes the same values and no
 * instance is needed to use the methods below.
 */
public final class GameScreen extends GameCanvas implements Runnable {
    static public Canvas canvas = null;
    static public Random random = new Random();
    static public String[] strings;
    static public String[] labels;
    static public SpriteSheet[] sprites;
    static public Image[] images;
    static public byte[] flags;
    static public int[] stateInts;
    static public long[] timers;
    static public String[] textLines;
    static public int menuCount;
    static public byte[][] blocks;
    static public SpriteSheet smallFont;
    static public SpriteSheet boldFont;
    static public SpriteSheet bigFont;
    static public SpriteSheet fontRecord;
    static public Image backgroundImage;
    static public SpriteSheet sarrow;
    static public SpriteSheet backdrop;
    static public SpriteSheet crowdSheet;
    static public SpriteSheet buttonSprite;
    static public Image logoImage;
    static public Image iconImage;
    static public Image panelImage;
    static public Image arrowImage;
    static public Image highlightBgImage;
    static public Image barImage;
    static public Image bannerImage;
    static public Image centerBadge;
    static public Team[] teams = null;
    static public Ball ball = null;
    static public int selectedIndex;
    static public int awaySlot;
    static public int screenParam;
    static public int activeIndex = -1;
    static public String titleText;
    static public String bottomText;
    static public String footer;
    static public String hintText;
    static public String rightLabel;
    static public String opponentTeamShortName;
    static public byte awayCursor;
    static public byte awayKit;
    static public byte[] resourceBytes = null;
    static public boolean blinkToggle = false;
    static public long deadline = 0L;
    static public int speed = 1;
    static public int frameIndex;
    static public int frameCount;
    static public int frameLimit;
    static public boolean complete;
    static public boolean showPercent;
    static public boolean redrawRequested;
    static public boolean redrawPending;
    static public int endMode = 0;
    static public Timer savedRecord = null;
    static public boolean playEnded = false;
    static public int value7 = 0;
    static public int savedCursor;
    static public int hitA;
    static public int interceptorNumber;
    static public int resumeState = -1;
    static public boolean commandPending = false;
    static public boolean ballInFlight = false;
    static public boolean playerSwitched = false;
    static public int coins = 0;
    static public boolean powerRising = true;
    static public long lastFrameTime = 0L;
    static public boolean wasPaused = false;
    static public boolean stateLocked = false;
    static public boolean exitRequested = false;
    static public Sprite[] effects;
    static public Mover camera;
    static public Anchor[] anchors;
    static public ScrollingBackground scrollingBackground;
    static public Hud statsPanel;
    static public int drawableCount;
    static public Image backBuffer;
    static public Graphics backGraphics;
    static public int value14;
    static public int value15;
    static public int cameraX;
    static public int cameraY;
    static public int drawColEnd;
    static public int drawRowEnd;
    static public byte[] mapData;
    static public int mapWidth;
    static public boolean mapLoaded = false;
    static public String[] cellTexts;
    static public short[] columnWidths;
    static public byte[] cellFlags;
    static public int columnCount;
    static public int tableWidth;
    static public int tableX;
    static public int tableY;
    static public int level;
    static public int kills;
    static public byte[] schedule;
    static public byte[] teamSchedule;
    static public int[] filterIndex;
    static public String headerText;
    static public Timer dialogFont;
    static public int cursorX;
    static public int[] palette;
    static public int homeColor;
    static public int awayColor;
    static public Image[] teamLogos;
    static public byte[][] frameData;
    static public int frameIndex2;
    static public int animTimer;
    static public int animFrame;
    static public int attackTimer;
    static public int meanE;
    static public int jumpHeight;
    static public int fallSpeed;
    static public int damageFlash;
    static public int hitCount;
    static public int comboCount;
    static public int minB;
    static public int bossPhase;
    static public int cameraShake;
    static public int maxC;
    static public int minD;
    static public int maxD;
    static public int menuRow;
    static public int maxE;
    static public int minF;
    static public int maxF;
    static public int minG;
    static public int colCount;
    static public int minH;
    static public int colOffset;
    static public int[] divisionOrder = null;
    static public String divisionName;
    static public int saveSlot = 0;
    static public int unitIndex;
    static public int value56;
    static public byte musicVolume;
    static public byte sfxVolume;
    static public byte cursorColumn;
    static public int[][] offenseRoster;
    static public int[][] collisionGrid;
    static public int[][] bonusRecords;
    static public int[][] roster;
    static public String[] menuLabels;
    static public String[] defenseHeaders;
    static public String[] itemNames;
    static public String[] positionLabels;
    static public int itemCount;
    static public int columnScroll;
    static public String currentMessage;
    static public String[] headers;
    static public String[] hintLines;
    static public short[] enemyHp;
    static public short[] enemyAtk;
    static public short[] enemyDef;
    static public short[] enemySpeed;
    static public short[] defenseStats;
    static public String[] columnLabels;
    static public short[] statValues;
    static public int columnCount2;
    static public int bossCount;
    static public String[] storyLines;
    static public String[] chapterTitles;
    static public String[] endingLines;
    static public String[] creditLines;
    static public String[] tutorialLines;
    static public int value61;
    static public String[] statsLeft;
    static public String[] statsRight1;
    static public String[] statsRight2;
    static public String[] statsRight3;
    static public int[] scoreFor;
    static public int[] gameCounts;
    static public int[] passingYds;
    static public int[] rushingYds;
    static public SpriteSheet mapSprite;
    static public Sparkles banner;
    static public int blinkCounter;
    static public Graphics graphics2;
    static public int stateFlags;
    static public int screenWidth;
    static public int screenHeight;
    static public int sndCurr;
    static public int actionCode;
    static public long elapsedTime;
    static public boolean painting;
    static public boolean drawTab18;
    static public int leftSoftKey;
    static public int rightSoftKey;
    static public int smallFontHeight;
    static public int smallFontWidth;
    static public int lineHeight2;
    static public int bigFontWidth;
    static public int extraOffset;
    static public long time4;
    static public long reclaimedMemory;
    static public long idleGcCount;
    static public int musicEnabled;
    static public int effectsSetting;
    static public int musicToggle;
    static public int normalValue;
    static public int difficulty3;
    static public int gameLength;
    static public int teamChosen;
    static public int alternateValue;
    static public int focusIndex;
    static public int saveFieldM;
    static public int saveFieldQ;
    static public int hintToggle;
    static public int currentItemId;
    static public int freeBottomSlot;
    static public int loadProgress;
    static public int displayMode;
    static public int comboState;
    static public int savedIndex;
    static public byte savedCol;
    static public byte savedRow;
    static public byte[] gameData;
    static public byte[] itemBuffer;
    static public byte[] bracket;
    static public byte[] questBuffer;
    static public int[] scoreArray;
    static public int[][] divisionTeams;
    static public boolean swapSides;
    static public int passPlayYards;
    static public int runPlayYards;
    static public int passYardsRank;
    static public int rushYardsRank;
    static public int totalYardsRank;
    static public int pointsRank;
    static public int passAllowedRank;
    static public int rushAllowedRank;
    static public int totalAllowedRank;
    static public int pointsAllowedRank;
    static public int passYardsConfRank;
    static public int rushYardsConfRank;
    static public int totalYardsConfRank;
    static public int pointsConfRank;
    static public int passAllowedConfRank;
    static public int rushAllowedConfRank;
    static public int totalAllowedConfRank;
    static public int pointsAllowedConfRank;
    static public int[][][] replayFrames;
    static public int replayStart;
    static public int replayPos;
    static public int replayEnd;
    static public int replayDelay;
    static public boolean replayPaused;
    static public final int[] keyCodeMap;
    static public final int[] keyActionMap;
    static public final byte[] teamDivision;
    static public final int[] teamConference;
    static public int currentPhase;
    static public int activeId;
    static public int practicePhase;
    static public int periodCount;
    static public int commandTarget;
    static public int nextState;
    static public int pendingArg;
    static public boolean commandReady;
    static public boolean firstRun;
    static public int retryCount;
    static public int pendingReleases;
    static public int lastReleases;
    static public int heldMask;
    static public int previousKeys;
    static public int keysReleased;
    static public int keysPressed;
    static public TimerPool timer;
    static public Timer frameTimer;
    static public int animTimer3;
    static public int value110;
    static long lastSaveMs;
    static long lastLoadMs;
    static private Player player;
    static private byte[][] soundData;
    static private int soundChannel;
    static private boolean soundMuted;
    static public long audioPosition;
    static public byte[] indexTable;
    static public InputStream inputStream;
    static public int audioBufferPos;
    static public int audioBufferLen;
    static public int audioRetries;

    static private final int MAX_TEAMS = 33;
    static private final int MAX_RECORDS = 256;
    /**
     * Digit, star and pound values equal the standard MIDP Canvas key codes. The negative codes
     * are device-specific and are not Canvas constants.
     */
    static final int KEY_NUM0 = 48;
    static final int KEY_NUM1 = 49;
    static final int KEY_NUM2 = 50;
    static final int KEY_NUM3 = 51;
    static final int KEY_NUM4 = 52;
    static final int KEY_NUM5 = 53;
    static final int KEY_NUM6 = 54;
    static final int KEY_NUM7 = 55;
    static final int KEY_NUM8 = 56;
    static final int KEY_NUM9 = 57;
    static final int KEY_STAR = 42;
    static final int KEY_POUND = 35;
    static final int KEY_UP = -1;
    static final int KEY_DOWN = -2;
    static final int KEY_FIRE = -5;
    static final int KEY_SOFT1 = -6;
    static {
        // cosine of 0..90 degrees, scaled by 4096
        int[] cosineTable = {4096, 4095, 4094, 4090, 4086, 4080, 4074, 4065, 4056, 4046, 4034, 4021, 4006, 3991,
                3974, 3956, 3937, 3917, 3896, 3873, 3849, 3824, 3798, 3770, 3742, 3712, 3681, 3650, 3617, 3582, 3547,
                3511, 3474, 3435, 3396, 3355, 3314, 3271, 3228, 3183, 3138, 3091, 3044, 2996, 2946, 2896, 2845, 2793,
                2741, 2687, 2633, 2578, 2522, 2465, 2408, 2349, 2290, 2231, 2171, 2110, 2048, 1986, 1923, 1860, 1796,
                1731, 1666, 1600, 1534, 1468, 1401, 1334, 1266, 1198, 1129, 1060, 991, 921, 852, 782, 711, 641, 570,
                499, 428, 357, 286, 214, 143, 71, 0};
        blinkCounter = 0;
        screenWidth = -1;
        screenHeight = -1;
        sndCurr = -1;
        actionCode = 0;
        // effectsSetting and loadProgress start at 1. resetSaveBuffers does not touch them, so these
        // values hold until a load or another assignment.
        effectsSetting = 1;
        saveFieldM = 0;
        loadProgress = 1;
        int[] colorSteps = {8388608, 10485760, 12582912, 12582912, 10485760, 8388608};
        keyCodeMap = new int[]{0, 1, 4, 5, 8, 8, 10, 10, 9, 9, 6, 7, 2, 3};
        keyActionMap = new int[]{3, 4, 2, 5, 9, 10, 8, 11, 0, -1, 1, -1, 7, -1, 6, -1};
        // A team's division and conference, by team 0..31; teamConference keeps a last entry for the
        // unused slot 32 of handleTeamStats' 33-slot totals.
        teamDivision = new byte[]{7, 5, 0, 2, 5, 4, 0, 0, 6, 3, 4, 4, 1, 1, 1, 3, 2, 4, 2, 6, 5, 2, 3, 6, 0, 3,
                7, 7, 7, 5, 1, 6};
        teamConference = new int[]{0, 0, 1, 1, 0, 0, 1, 1, 0, 1, 0, 0, 1, 1, 1, 1, 1, 0, 1, 0, 0, 1, 1, 0, 1, 1, 0,
                0, 0, 0, 1, 0, 0};
        activeId = 0;
        practicePhase = 1;
        periodCount = 2;
        pendingReleases = 0;
        lastReleases = 0;
        heldMask = 0;
        previousKeys = 0;
        keysReleased = 0;
        keysPressed = 0;
        animTimer3 = 100;
        value110 = 0;
        lastSaveMs = 0L;
        lastLoadMs = 0L;
        soundChannel = -1;
        soundMuted = false;
    }

    /**
     * Only ids 0 to 4 have a resource name. Any other id takes the default branch.
     */
    static public final String getResourceName(int resId) {
        switch (resId) {
            case 0:     return "RES_MENU_240";
            case 1:     return "RES_LOGOS";
            case 2:     return "RES_SYSTEM";
            case 3:     return "RES_SOUND";
            case 4:     return "RES_INGAME";
            default:    return "";
        }
    }

    /**
     * Sorts in place, ascending, by anchorY when byLayer is true and by anchorX otherwise. An
     * empty list returns at once. The sort is not stable, so actors with equal keys may change
     * order.
     */
    static public final void sortActors(Anchor[] list, boolean byLayer) {
        quickSortActors(list, 0, list.length - 1, byLayer);
    }

    /**
     * Each call pivots on list[lo]. On input that is already sorted every partition is one-sided,
     * and the recursion depth reaches the list length.
     */
    static private void quickSortActors(Anchor[] list, int lo, int hi, boolean byLayer) {
        if (lo >= hi) return;
        int pivot = byLayer
            ? partitionByLayer(list, lo, hi)
            : partitionByAnchorX(list, lo, hi);
        quickSortActors(list, lo, pivot - 1, byLayer);
        quickSortActors(list, pivot + 1, hi, byLayer);
    }

    static private int partitionByLayer(Anchor[] list, int lo, int hi) {
        Anchor pivot = list[lo];
        int i = lo + 1, j = hi;
        // Elements with a key no greater than the pivot's collect on the left and larger ones on
        // the right. A swap happens only when list[i] is larger and list[j] is not. The loop ends
        // with j on the last element that belongs on the left.
        while (i <= j) {
            if (list[i].anchorY <= pivot.anchorY) { i++; }
            else if (list[j].anchorY > pivot.anchorY) { j--; }
            else { swapActors(list, i, j); }
        }
        // Moving the pivot to j places it between the two sides, so index j is final and is left
        // out of both recursive calls.
        swapActors(list, lo, j);
        return j;
    }

    /**
     * Same scheme as partitionByLayer, keyed on anchorX.
     */
    static private int partitionByAnchorX(Anchor[] list, int lo, int hi) {
        Anchor pivot = list[lo];
        int i = lo + 1, j = hi;
        while (i <= j) {
            if (list[i].anchorX <= pivot.anchorX) { i++; }
            else if (list[j].anchorX > pivot.anchorX) { j--; }
            else { swapActors(list, i, j); }
        }
        swapActors(list, lo, j);
        return j;
    }

    static private void swapActors(Anchor[] list, int a, int b) {
        Anchor tmp = list[a];
        list[a] = list[b];
        list[b] = tmp;
    }

    /**
     * Drops the references so the arrays can be collected. Anything reading these fields
     * afterwards gets null until they are set again.
     */
    static public final void releaseArrays() {
        sprites = null;
        flags = null;
        stateInts = null;
        timers = null;
        textLines = null;
        images = null;
    }

    /**
     * Starts a progress run by setting frameCount back to 0 and clearing complete. frameLimit is
     * set only for mode 0 (10) and for mode 1 with pendingArg 3 (7). In any other case it keeps
     * its previous value, which must be nonzero before drawFrame divides by it.
     */
    static public final void setMode(int stateName) {
        complete = false;
        frameCount = 0;
        frameIndex = stateName;
        switch (frameIndex) {
            case 0:
                frameLimit = 10;
                break;
            case 1:
                switch (pendingArg) {
                    case 3:
                        frameLimit = 7;
                        redrawRequested = true;
                        redrawPending = true;
                        showPercent = false;
                        return;
                    default:
                        redrawRequested = true;
                        redrawPending = true;
                        showPercent = false;
                        return;
                }
            default:
                break;
        }
        redrawRequested = true;
        redrawPending = true;
        showPercent = false;
    }

    static public final void updateProgress() {
        // While the mode is not 0 the command is dispatched on every call, even after complete is
        // set.
        if (frameIndex != 0) {
            dispatchEvent(pendingArg, 8);
        }
        if (complete) return;
        frameCount++;
        // With frameLimit 10, the tenth call sets complete, and later calls leave frameCount at
        // 10.
        if (frameCount >= frameLimit) { complete = true; }
    }

    /**
     * Bit k of activeMask selects palette k, so mask 5 (binary 101) applies palettes 0 and 2. Java
     * uses only the low five bits of an int shift count, so palette 32 or higher tests bit k - 32
     * again.
     */
    static public final SpriteSheet loadSprite(int resId, int activeMask, boolean decompress) {
        byte[] data = readResource(resId, decompress);
        SpriteSheet result = new SpriteSheet(data, 0);
        for (int k = 0; k < result.paletteCount; k++) {
            if (((activeMask >> k) & 1) != 0) {
                result.applyPalette(k, 0, -1, -1);
            }
        }
        return result;
    }

    static public final SpriteSheet loadSpriteMasked(int resId, int[] activeSlots, boolean decompress) {
        byte[] raw = readResource(resId, decompress);
        SpriteSheet result = new SpriteSheet(raw, 0);
        // Palettes not listed in activeSlots are set to null first. A slot listed twice is applied
        // twice, and negative entries are skipped.
        for (int i = 0; i < result.palettes.length; i++) {
            int j = 0;
            while (j < activeSlots.length && i != activeSlots[j]) j++;
            if (j == activeSlots.length) result.palettes[i] = null;
        }
        for (int k = 0; k < activeSlots.length; k++) {
            if (activeSlots[k] >= 0 && activeSlots[k] <= result.paletteCount) {
                result.applyPalette(activeSlots[k], 0, -1, -1);
            }
        }
        return result;
    }

    static public final SpriteSheet loadSpriteWithPalette(int resId,
            int[] activeSlots, boolean decompress,
            int cycleStart, int[] paletteVariants, int[] paletteValues) {
        byte[] raw = readResource(resId, decompress);
        SpriteSheet result = new SpriteSheet(raw, 0);
        // Unlike loadSpriteMasked, unlisted palettes are kept. Each listed slot in range gets
        // copyPalette, with the cycle start and both arrays passed through.
        for (int k = 0; k < activeSlots.length; k++) {
            if (activeSlots[k] >= 0 && activeSlots[k] <= result.paletteCount) {
                result.applyPalette(activeSlots[k],
                        0, -1, -1,
                        cycleStart, paletteVariants, paletteValues);
            }
        }
        return result;
    }

    static public final void drawLoadingScreen(Graphics g, boolean fillBackground) {
        int textBaseY = 0, titleWidth = 0, descWidth = 0,
            hintWidth = 0, arrowWidth = 0, bannerWidth = 0;
        int lineH = lineHeight2;
        int centerX = 60, centerY = 62;
        if (fillBackground) paintBackground2(g);
        backdrop.drawAllCellsAt(g, 59, 0, 0, 0, 0, 0);
        titleWidth = panelImage.getWidth();
        g.drawImage(panelImage, centerX, centerY,
                Graphics.HCENTER | Graphics.VCENTER);
        smallFont.drawString(g, titleText, centerX + titleWidth,
                centerY - lineH, (Graphics.VCENTER | Graphics.LEFT));
        smallFont.drawString(g, bottomText, centerX + titleWidth,
                centerY + lineH, (Graphics.VCENTER | Graphics.LEFT));
        g.drawImage(arrowImage, 180,
                centerY + (screenWidth >> 1) + 10, Graphics.HCENTER
                | Graphics.VCENTER);
        smallFont.drawString(g, hintText,
                centerX - (titleWidth >> 1), centerY + (screenWidth >> 1),
                (Graphics.VCENTER | Graphics.LEFT));
        smallFont.drawString(g, rightLabel,
                centerX - (titleWidth >> 1),
                centerY + (lineH << 1) + (screenWidth >> 1),
                (Graphics.VCENTER | Graphics.LEFT));
        g.drawImage(bannerImage, 120, 115, Graphics.HCENTER
                | Graphics.TOP);
        // The weather line is drawn only when pendingArg is 50 and commandTarget is not, and only
        // for variant 0, 1 or 2.
        if (pendingArg == 50
                && commandTarget != 50) {
            if (ScrollingBackground.variant == 0) {
                // The line sits one eighth of the height above the bottom: with a height of 320 it
                // is at y = 280.
                smallFont.drawString(g, "WEATHER: SUNNY", screenWidth >> 1,
                        screenHeight - (screenHeight >> 3),
                        (Graphics.HCENTER | Graphics.VCENTER));
            }
            if (ScrollingBackground.variant == 1) {
                smallFont.drawString(g, "WEATHER: SNOWY", screenWidth >> 1,
                        screenHeight - (screenHeight >> 3),
                        (Graphics.HCENTER | Graphics.VCENTER));
            }
            if (ScrollingBackground.variant == 2) {
                smallFont.drawString(g, "WEATHER: RAINY", screenWidth >> 1,
                        screenHeight - (screenHeight >> 3),
                        (Graphics.HCENTER | Graphics.VCENTER));
            }
        }
    }

    static public final void drawLoadingScreenDefault(Graphics g) {
        drawLoadingScreen(g, true);
    }

    static public final void drawFrame(Graphics g) {
        // Nothing is drawn until setMode has requested a redraw.
        if (!redrawRequested) return;
        g.setClip(0, 0, 240, 300);
        if (redrawPending) {
            switch (frameIndex) {
                case 0:
                    paintBackground2(g);
                    break;
                case 1:
                    switch (pendingArg) {
                        case 3:
                            paintBackground2(g);
                            break;
                        case 98:
                            drawLoadingScreenDefault(g);
                            break;
                        case 50:
                            drawLoadingScreenDefault(g);
                            break;
                    }
                    break;
            }
        }
        if (redrawRequested) {
            // 16777215 is 0xFFFFFF (white) for the bar frame and 16711680 is 0xFF0000 (red) for
            // the fill.
            g.setColor(16777215);
            g.fillRect(20, 280, 200, 10);
            g.setColor(16711680);
            // The fill width follows progress: at frameCount 5 of 10 it is 198 * 5 / 10 - 1 = 98
            // pixels. At frameCount 0 the width is -1, which fillRect draws as nothing.
            g.fillRect(21, 281, 198 * frameCount / frameLimit - 1, 8);
        }
        g.setColor(16777215);
        if (showPercent) {
            // Anchor 17 is Graphics.HCENTER | Graphics.TOP (1 + 16). The percentage uses integer
            // division, so 3 of 7 shows as 42.
            g.drawString((new StringBuffer())
                            .append('[')
                            .append(100 * frameCount / frameLimit)
                            .append("%]").toString(), 105, 307,
                    17);
        }
        int textX = 105, textY2 = 307;
        if (smallFont != null) {
            int usedPal;
            usedPal = smallFont.getPaletteIndex();
            // The font's palette is switched to 0 for the percent text and put back afterwards,
            // but only when the saved index lies in 0..paletteCount-1.
            smallFont.setPaletteIndex(0);
            if (showPercent) {
                smallFont.drawString(g,
                        (new StringBuffer())
                                .append('[')
                                .append(100 * frameCount / frameLimit)
                                .append("%]")
                                .toString(), textX, textY2,
                        (Graphics.HCENTER | Graphics.TOP));
            }
            if (usedPal >= 0 && usedPal < smallFont.paletteCount) {
                smallFont.setPaletteIndex(usedPal);
            }
        }
    }

    /**
     * Starts a fresh save. gameData is 2560 bytes, read as 256 records of 10 bytes: the first two
     * bytes of each record are -1 and the rest are 0. Only those first two bytes are kept by
     * saveOrLoadRecord. effectsSetting and loadProgress are left unchanged.
     */
    static public final void resetSaveBuffers() {
        gameLength = 0;
        teamChosen = 0;
        alternateValue = 0;
        saveFieldM = 0;
        focusIndex = -1;
        currentItemId = -1;
        freeBottomSlot = -1;
        saveFieldQ = 0;
        int cell;
        gameData = new byte[2560];
        for (cell = 0; cell < 2560; cell++) {
            // cell % 10 < 2 picks bytes 0 and 1 of each record, for example cells 20 and 21 but
            // not 22.
            if (cell % 10 < 2) {
                gameData[cell] = -1;
            } else {
                gameData[cell] = 0;
            }
        }
        bracket = new byte[45];
        for (cell = 0; cell < 45; cell++) {
            bracket[cell] = -1;
        }
        // These sizes must match the 858, 204 and 45 byte sections of the saved record.
        itemBuffer = new byte[858];
        for (cell = 0; cell < 858; cell++) {
            itemBuffer[cell] = 0;
        }
        questBuffer = new byte[204];
        for (cell = 0; cell < 204; cell++) {
            questBuffer[cell] = 0;
        }
    }

    /**
     * Writes the settings and the four save buffers to record store "SB" when writing is true,
     * otherwise reads them back. The offsets in the write and read branches must stay identical.
     */
    static public final boolean saveOrLoadRecord(boolean writing) {
        RecordStore store = null;

        try {
            if (writing) {
                try {
                    // The whole store is deleted before writing so that it holds a single record.
                    // The load path reads only the first record the enumeration returns.
                    RecordStore.deleteRecordStore("SB");
                } catch (Exception ex1) {
                    throw new Exception("NO SB FOUND");
                }
                try {
                    store = RecordStore.openRecordStore("SB", true);
                } catch (Exception ex1) {
                    throw new Exception("open SB failed.");
                }

                byte[] snapshot = null;

                // 14 + 1 + 512 + 858 + 204 + 45 = 1634 bytes. The header comes first, then
                // gameData pairs from offset 15, itemBuffer from 527, questBuffer from 1385 and
                // bracket from 1589 through the last index, 1633.
                snapshot = new byte[14 + 1 + 512 + 858 + 204 + 45];
                // Each header field is narrowed to one byte, so values outside -128..127 wrap. The
                // load path reads them back sign-extended.
                snapshot[0] = (byte) musicEnabled;
                snapshot[1] = (byte) effectsSetting;
                snapshot[2] = (byte) musicToggle;
                snapshot[3] = (byte) normalValue;
                snapshot[4] = (byte) difficulty3;
                snapshot[5] = (byte) gameLength;
                snapshot[6] = (byte) teamChosen;
                snapshot[7] = (byte) alternateValue;
                snapshot[8] = (byte) focusIndex;
                snapshot[12] = (byte) saveFieldM;
                snapshot[13] = (byte) hintToggle;
                snapshot[14] = (byte) loadProgress;
                // Byte 15 starts the game scores, so saveFieldQ takes the free header byte 9.
                snapshot[9] = (byte) saveFieldQ;

                // Save gameData (512 bytes)
                int cell = 0;
                if (gameData != null)
                    for (int pos = 0; pos < 512; pos++) {
                        // The counter advances twice per pass, so 256 passes copy two bytes each:
                        // record k's gameData[k*10] and gameData[k*10+1] go to snapshot[15+2k] and
                        // snapshot[16+2k]. For k = 3 that is gameData[30] and [31] into
                        // snapshot[21] and [22]. The other eight bytes of each 10-byte record are
                        // not stored.
                        snapshot[15 + pos] = gameData[cell * 10];
                        pos++;
                        snapshot[15 + pos] = gameData[cell * 10 + 1];
                        cell++;
                    }
                if (gameData != null) {
                    for (cell = 0; cell < 858; cell++) {
                        snapshot[cell + 14 + 1 + 512] = itemBuffer[cell];
                    }
                }

                // Save questBuffer (204 bytes)
                if (questBuffer != null) {
                    for (cell = 0; cell < 204; cell++) {
                        snapshot[cell + 14 + 1 + 512 + 858] = questBuffer[cell];
                    }
                }

                // Save bracket (45 bytes)
                if (bracket != null) {
                    for (cell = 0; cell < 45; cell++) {
                        snapshot[cell + 14 + 1 + 512 + 858 + 204] = bracket[cell];
                    }
                }

                store.addRecord(snapshot, 0, snapshot.length);

            } else {
                store = RecordStore.openRecordStore("SB", true);

                try {
                    byte[] snapshot = null;

                    try {
                        RecordEnumeration recordEnum = null;
                        // With no filter and no comparator the enumeration order is unspecified,
                        // which is why the store has to hold exactly one record.
                        recordEnum = store.enumerateRecords(null, null, false);
                        int recId = recordEnum.nextRecordId();
                        snapshot = store.getRecord(recId);
                    } catch (Exception ex2) {
                        // An empty store has no record: the load then reports failure.
                        throw new InvalidRecordIDException("getRecord failed");
                    }

                    // A record shorter than 1634 bytes is rejected before any field is assigned,
                    // so the current settings and buffers stay as they were.
                    if (snapshot.length < (14 + 1 + 512 + 858 + 204 + 45)) {
                        return false;
                    }

                    musicEnabled = snapshot[0];
                    effectsSetting = snapshot[1];
                    musicToggle = snapshot[2];
                    normalValue = snapshot[3];
                    difficulty3 = snapshot[4];
                    gameLength = snapshot[5];
                    teamChosen = snapshot[6];
                    alternateValue = snapshot[7];
                    focusIndex = snapshot[8];
                    saveFieldQ = snapshot[9];
                    // stored as a signed byte; restore the unsigned value
                    if (focusIndex < 0) {
                        // For example, 200 is written as -56 and read back as 256 - 56 = 200, so
                        // after a load focusIndex is always in 0..255.
                        focusIndex = 0x100 + focusIndex;
                    }
                    saveFieldM = snapshot[12];
                    hintToggle = snapshot[13];
                    loadProgress = snapshot[14];

                    // Load gameData (512 bytes)
                    gameData = new byte[2560];
                    int cell = 0;
                    for (int pos = 0; pos < 512; pos++) {
                        // Mirrors the save loop: the 512 bytes refill the first two bytes of each
                        // of the 256 ten-byte records, and the other eight bytes of every record
                        // start at 0 in the new array.
                        gameData[cell * 10] = snapshot[15 + pos];
                        pos++;
                        gameData[cell * 10 + 1] = snapshot[15 + pos];
                        cell++;
                    }

                    // Load itemBuffer (858 bytes)
                    itemBuffer = new byte[858];
                    for (int pos = 0; pos < 858; pos++) {
                        itemBuffer[pos] = snapshot[pos + 14 + 1 + 512];
                    }

                    // Load questBuffer (204 bytes)
                    questBuffer = new byte[204];
                    for (int pos = 0; pos < 204; pos++) {
                        questBuffer[pos] = snapshot[pos + 14 + 1 + 512
                                + 858];
                    }

                    // Load bracket (45 bytes)
                    bracket = new byte[45];
                    for (int pos = 0; pos < 45; pos++) {
                        bracket[pos] = snapshot[pos + 14 + 1 + 512 + 858 + 204];
                    }

                } catch (InvalidRecordIDException ex3) {
                    resetSaveBuffers();
                    // Left open, the store could not be deleted by the next save.
                    store.closeRecordStore();
                    return false;
                }
            }
        } catch (RecordStoreException ex11) {
            return false;
        } catch (Exception ex12) {
        }
        try {
            // store stays null when opening failed, and closing is then skipped.
            if (store != null) {
                store.closeRecordStore();
            }
        } catch (Exception ex12) {
        }
        System.gc();
        return true;
    }

  
  static
  {
    canvas = null;
    teams = null;
    ball = null;
    blinkToggle = false;
    endMode = 0;
    // A choice of -1 makes state 24 show strings[229] until 0 or 1 is chosen.
    resumeState = -1;
    exitRequested = false;
  }

  
  
  // Draws the screen that belongs to the current state in stateInts[0].
  static final void drawState()
  {
    // States with no case, and the empty cases below, leave the frame untouched; nothing here
    // clears the screen first.
    switch (stateInts[0]) {
    case 10: 
	      // Drawing state 10 drops these images and sprites[7] and sprites[8], so state 0 needs
	      // them loaded again before it draws, or it fails on null.
	      bannerImage = null;
	      centerBadge = null;
	      sprites[8] = null;
	      sprites[7] = null;
	      backgroundImage = null;
	      
	      // Moves the origin to the centre of the 240x300 area so players and sprites draw
	      // relative to it; the matching translate(-120, -150) must run before any panel or table,
	      // which use screen coordinates.
	      graphics2.translate(120, 150);
	      teams[0].players[0].paint(graphics2);
	      teams[0].players[1].paint(graphics2);
	      teams[0].players[2].paint(graphics2);
	      teams[1].players[0].paint(graphics2);
	      teams[1].players[1].paint(graphics2);
	      teams[1].players[2].paint(graphics2);
  
	      sprites[6].drawAllCellsAt(graphics2, 3, 0, 0, 0, camera.screenX, camera.screenY);
	      sprites[0].advanceTime(0, timer.getPulse1000());
	      sprites[0].drawSequence(graphics2, 0, 0, -75, 0, 0, 0);
	      graphics2.translate(-120, -150);
	      drawTitledPanel(graphics2, strings[1], "");
	      drawMenuList(graphics2, tableX, tableY, tableWidth, columnCount, 2, 5, false, false, true, cellTexts, columnWidths, cellFlags);
      break;
    case 33: 
      paintScrollDelta(graphics2);
      break;
    case 40: 
      break;
    case 36: 
      if ((!replayPaused) && (replayPos != replayEnd))
      {
        // Steps one frame and wraps at 140, so 139 becomes 0; it stops once it reaches replayEnd
        // or replayPaused is set.
        replayPos = (++replayPos % 140);
      }
      try
      {
        // Holds the painting thread for replayDelay milliseconds on every draw of this state;
        // interruption, and the IllegalArgumentException from a negative delay, are ignored.
        Thread.sleep(replayDelay);
      }
      catch (Exception localException) {}
      bigFont.drawString(graphics2, "REPLAY", 120, 100, 17);
      break;
    case 31: 
      paintScrollDelta(graphics2);
      break;
    case 29: 
      graphics2.setClip(0, 0, 240, 300);
      bigFont.setPaletteIndex(0);
      // With an empty second label the first is centred; otherwise the first is raised by
      // extraOffset and the second drawn two line heights below centre.
      if (textLines[1].equals("")) {
        bigFont.drawString(graphics2, textLines[0].toUpperCase(), 120, 150, 1);
      } else {
        bigFont.drawString(graphics2, textLines[0].toUpperCase(), 120, 150 - extraOffset, 1);
        boldFont.drawString(graphics2, textLines[1].toUpperCase(), 120, 150 + lineHeight2 * 2, 1);
      }
      // States 29 and 41 set flags[14] to 1; states 42 and 23 set it back to 0.
      flags[14] = 1;
      break;
    case 18: 
      drawPlayScreen(graphics2);
      break;
    case 17: 
      drawPlayBoard(graphics2);
      break;
    case 3: 
    case 4: 
    case 5: 
    case 6: 
    case 7: 
    case 8: 
    case 32: 
    case 37: 
    case 38: 
    case 39: 
      break;
    case 14: 
      graphics2.translate(120, 150);
      teams[0].players[0].paint(graphics2);
      teams[0].players[1].paint(graphics2);
      teams[0].players[2].paint(graphics2);
      teams[1].players[0].paint(graphics2);
      teams[1].players[1].paint(graphics2);
      teams[1].players[2].paint(graphics2);
      sprites[6].drawAllCellsAt(graphics2, 3, 0, 0, 0, camera.screenX, camera.screenY);
      // flags[8] picks frame 0 or 4 of sequence 0 for sprites[0] and shows it without advancing
      // time.
      if (flags[8] == 0) {
        sprites[0].restoreSequence(0, 0, 0, false);
      } else {
        sprites[0].restoreSequence(0, 0, 4, false);
      }
      sprites[0].drawSequence(graphics2, 0, 0, -75, 0, 0, 0);
      graphics2.translate(-120, -150);
      drawTitledPanel(graphics2, strings[1], "");
      drawMenuList(graphics2, tableX, tableY, tableWidth, columnCount, 4, 5, false, false, true, cellTexts, columnWidths, cellFlags);
      
      break;
    case 13: 
      graphics2.translate(120, 150);
      teams[0].players[0].paint(graphics2);
      teams[0].players[1].paint(graphics2);
      teams[0].players[2].paint(graphics2);
      teams[1].players[0].paint(graphics2);
      teams[1].players[1].paint(graphics2);
      teams[1].players[2].paint(graphics2);
      sprites[6].drawAllCellsAt(graphics2, 3, 0, 0, 0, camera.screenX, camera.screenY);
      if (flags[8] == 0)
      {
        sprites[0].restoreSequence(0, 0, 0, false);
        sprites[0].drawSequence(graphics2, 0, 0, -75, 0, 0, 0);
      }
      else
      {
        sprites[0].restoreSequence(0, 0, 4, false);
        sprites[0].drawSequence(graphics2, 0, 0, -75, 0, 0, 0);
      }
      graphics2.translate(-120, -150);
      drawTitledPanel(graphics2, strings[1], "");
      drawMenuList(graphics2, tableX, tableY, tableWidth, columnCount, 2, 5, false, false, true, cellTexts, columnWidths, cellFlags);
      
      break;
    case 12: 
      graphics2.translate(120, 150);
      teams[0].players[0].paint(graphics2);
      teams[0].players[1].paint(graphics2);
      teams[0].players[2].paint(graphics2);
      teams[1].players[0].paint(graphics2);
      teams[1].players[1].paint(graphics2);
      teams[1].players[2].paint(graphics2);
      sprites[6].drawAllCellsAt(graphics2, 3, 0, 0, 0, camera.screenX, camera.screenY);
      if (flags[8] == 0)
      {
        sprites[0].restoreSequence(0, 0, 0, false);
        sprites[0].drawSequence(graphics2, 0, 0, -75, 0, 0, 0);
      }
      else
      {
        sprites[0].restoreSequence(0, 0, 4, false);
        sprites[0].drawSequence(graphics2, 0, 0, -75, 0, 0, 0);
      }
      graphics2.translate(-120, -150);
      drawTitledPanel(graphics2, strings[1], "");
      drawMenuList(graphics2, tableX, tableY, tableWidth, columnCount, 2, 5, false, false, true, cellTexts, columnWidths, cellFlags);
      
      break;
    case 11: 
      graphics2.translate(120, 150);
      teams[0].players[0].paint(graphics2);
      teams[0].players[1].paint(graphics2);
      teams[0].players[2].paint(graphics2);
      teams[1].players[0].paint(graphics2);
      teams[1].players[1].paint(graphics2);
      teams[1].players[2].paint(graphics2);
      sprites[6].advanceTime(0, timer.getPulse1000());
      sprites[6].drawSequence(graphics2, 0, 0, 0, 0, 0, 0);
      // While blinkToggle is false sprites[0] animates; once true it freezes on the frame chosen
      // by flags[8] and a message is shown.
      if (!blinkToggle)
      {
        sprites[0].advanceTime(0, timer.getPulse1000());
        sprites[0].drawSequence(graphics2, 0, 0, -75, 0, 0, 0);
      }
      else if (flags[8] == 0)
      {
        sprites[0].restoreSequence(0, 0, 0, false);
        sprites[0].drawSequence(graphics2, 0, 0, -75, 0, 0, 0);
      }
      else
      {
        sprites[0].restoreSequence(0, 0, 4, false);
        sprites[0].drawSequence(graphics2, 0, 0, -75, 0, 0, 0);
      }
      graphics2.translate(-120, -150);
      if (blinkToggle) {
        // strings[17] is shown when flags[7] equals flags[8], strings[18] otherwise.
        if (flags[7] == flags[8]) {
          bigFont.drawString(graphics2, strings[17], 120, 150, 3);
        } else {
          bigFont.drawString(graphics2, strings[18], 120, 150, 3);
        }
      }
      drawTitledPanel(graphics2, strings[1], "");
      break;
    case 0: 
      graphics2.translate(120, 150);
      
      // Screen offset of the field corner at (-960, -2160) after the camera; every field sprite
      // below is placed from it.
      int offsetX = GraphicsUtil.toScreenCoord(-960, true) - camera.screenX;
      int offsetY = GraphicsUtil.toScreenCoord(-2160, false) - camera.screenY;
      // Above 4 the sprites[8] frames are drawn; below 4 the loading screen is drawn; at exactly 4
      // neither appears.
      if (flags[18] > 4)
      {
        sprites[8].advanceTime(0, timer.getPulse1000());
        sprites[8].drawSequence(graphics2, 0, offsetX + 100, offsetY + 10, 0, 0, 0);
        sprites[8].drawSequence(graphics2, 0, offsetX + 130, offsetY + 30, 0, 0, 0);
        sprites[8].drawSequence(graphics2, 0, offsetX + 160, offsetY + 50, 0, 0, 0);
      }
      for (int playerIndex = 0; playerIndex < teams[0].players.length; playerIndex++)
      {
        // A player past either lower bound is reset instead of painted, so it is missing from this
        // frame.
        if ((teams[0].players[playerIndex].anchorX < -960) || (teams[0].players[playerIndex].anchorY < -2160)) {
          teams[0].players[playerIndex].reset();
        } else {
          teams[0].players[playerIndex].paint(graphics2);
        }
      }
      // Three palettes per team, one per kit: team 188 with kit 2 gives index 5; a team below 187
      // gives a negative index.
      sprites[7].setPaletteIndex((teams[0].getTeamId() - 187) * 3 + teams[0].getKit());
      sprites[7].drawAllCellsAt(graphics2, 0, offsetX, offsetY, 0, 0, 0);
      if (flags[18] > 4)
      {
        sprites[8].drawSequence(graphics2, 0, offsetX + 15, offsetY + 146, 0, 0, 0);
        sprites[8].drawSequence(graphics2, 0, offsetX + 30, offsetY + 176, 0, 0, 0);
        sprites[8].drawSequence(graphics2, 0, offsetX + 45, offsetY + 206, 0, 0, 0);
      }
      if (banner != null)
      {
        // animation may be null; when present it is drawn 300 pixels above the field corner.
        banner.draw(graphics2, offsetX, offsetY - 300);
      }
      graphics2.translate(-120, -150);
      // Painted after the origin is restored, so the background is placed in screen coordinates
      // and over the field.
      scrollingBackground.paint(graphics2);
      if (flags[18] < 4) {
        drawLoadingScreen(graphics2, false);
      }
      smallFont.drawString(graphics2, strings[243], 120, 288, 3);
      // Only state 0 sets exitRequested.
      exitRequested = true;
      break;
    case 41: 
      // Only end modes 0 and 2 draw anything, but flags[14] is still set to 1 for every mode.
      switch (endMode)
      {
      case 0: 
        graphics2.setClip(0, 0, 240, 300);
        bigFont.setPaletteIndex(0);
        bigFont.drawString(graphics2, "END OF GAME", 120, 150 - extraOffset, 1);
        smallFont.drawString(graphics2, strings[243], 120, 288, 3);
        break;
      case 2: 
        graphics2.setClip(0, 0, 240, 300);
        
        int left = 0;
        int top = 0;
        int width = 0;
        int height = 0;
        int offset = 0;
        
        drawTintedRect(graphics2, 15, 75, 210, 160, 170, 16777215);
        drawTintedRect(graphics2, 25, 85, 190, 140, 136, 0);
        drawTintedRect(graphics2, 70, 85, 100, 140, 136, 0);
        
        teams[0].getPlayersOfType(0);
        teams[1].getPlayersOfType(0);
        // One statistics row per line: label in the middle, home value left, away value right.
        for (int row = 0; row < 10; row++)
        {
          // Row y is 75 + row * (lineHeight2 + 4) + 12; with lineHeight2 = 12, row 3 sits at 135.
          // Labels come from strings[232] to strings[241].
          boldFont.drawString(graphics2, strings[(232 + row)], 120, 75 + row * (lineHeight2 + 4) + 12, 17);
          switch (row)
          {
          case 0: 
            // Team names are indexed from 249 by slot minus 187, so slot 187 reads strings[249].
            // Home values sit at x 49 and away at 191, 71 pixels either side of centre.
            boldFont.drawString(graphics2, strings[(selectedIndex - 187 + 249)], 49, 75 + row * (lineHeight2 + 4) + 12, 17);
            boldFont.drawString(graphics2, strings[(awaySlot - 187 + 249)], 191, 75 + row * (lineHeight2 + 4) + 12, 17);
            
            break;
          case 4: 
            boldFont.drawString(graphics2, "" + teams[0].sackCount + "/" + teams[0].runCount, 49, 75 + row * (lineHeight2 + 4) + 12, 17);
            
            boldFont.drawString(graphics2, "" + teams[1].sackCount + "/" + teams[1].runCount, 191, 75 + row * (lineHeight2 + 4) + 12, 17);
            
            break;
          case 5: 
            boldFont.drawString(graphics2, "" + teams[0].turnoverCount + "/" + teams[0].firstDownCount, 49, 75 + row * (lineHeight2 + 4) + 12, 17);
            
            boldFont.drawString(graphics2, "" + teams[1].turnoverCount + "/" + teams[1].firstDownCount, 191, 75 + row * (lineHeight2 + 4) + 12, 17);
            
            break;
          case 9: 
            boldFont.drawString(graphics2, "" + GraphicsUtil.formatTime(teams[0].totalTime), 49, 75 + row * (lineHeight2 + 4) + 12, 17);
            
            boldFont.drawString(graphics2, "" + GraphicsUtil.formatTime(teams[1].totalTime), 191, 75 + row * (lineHeight2 + 4) + 12, 17);
            
            break;
          case 1: 
            boldFont.drawString(graphics2, "" + teams[0].pointsScored, 49, 75 + row * (lineHeight2 + 4) + 12, 17);
            
            boldFont.drawString(graphics2, "" + teams[1].pointsScored, 191, 75 + row * (lineHeight2 + 4) + 12, 17);
            
            break;
          case 2: 
            boldFont.drawString(graphics2, "" + teams[0].firstDownsTotal, 49, 75 + row * (lineHeight2 + 4) + 12, 17);
            
            boldFont.drawString(graphics2, "" + teams[1].firstDownsTotal, 191, 75 + row * (lineHeight2 + 4) + 12, 17);
            
            break;
          case 3: 
            boldFont.drawString(graphics2, "" + teams[0].passCount, 49, 75 + row * (lineHeight2 + 4) + 12, 17);
            
            boldFont.drawString(graphics2, "" + teams[1].passCount, 191, 75 + row * (lineHeight2 + 4) + 12, 17);
            
            break;
          case 7: 
            boldFont.drawString(graphics2, "" + teams[0].penaltyCount, 49, 75 + row * (lineHeight2 + 4) + 12, 17);
            
            boldFont.drawString(graphics2, "" + teams[1].penaltyCount, 191, 75 + row * (lineHeight2 + 4) + 12, 17);
            
            break;
          case 8: 
            boldFont.drawString(graphics2, "" + teams[0].incompleteCount, 49, 75 + row * (lineHeight2 + 4) + 12, 17);
            
            boldFont.drawString(graphics2, "" + teams[1].incompleteCount, 191, 75 + row * (lineHeight2 + 4) + 12, 17);
            
            break;
          case 6: 
            boldFont.drawString(graphics2, "" + teams[0].touchdownCount, 49, 75 + row * (lineHeight2 + 4) + 12, 17);
            
            boldFont.drawString(graphics2, "" + teams[1].touchdownCount, 191, 75 + row * (lineHeight2 + 4) + 12, 17);
            
            break;
          default: 
            boldFont.drawString(graphics2, "100", 49, 75 + row * (lineHeight2 + 4) + 12, 17);
            
            boldFont.drawString(graphics2, "100", 191, 75 + row * (lineHeight2 + 4) + 12, 17);
          }
        }
        smallFont.drawString(graphics2, strings[246], 120, 288, 17);
      }
      flags[14] = 1;
      break;
    case 42: 
      paintBackground2(graphics2);
      // flags[4] from 0 to 6 picks strings[346] to strings[352]; 7 or more draws no panel while
      // the counter still prints.
      if (flags[4] < 1) {
        drawTitledPanel(graphics2, strings[345], strings[346]);
      } else if (flags[4] < 2) {
        drawTitledPanel(graphics2, strings[345], strings[347]);
      } else if (flags[4] < 3) {
        drawTitledPanel(graphics2, strings[345], strings[348]);
      } else if (flags[4] < 4) {
        drawTitledPanel(graphics2, strings[345], strings[349]);
      } else if (flags[4] < 5) {
        drawTitledPanel(graphics2, strings[345], strings[350]);
      } else if (flags[4] < 6) {
        drawTitledPanel(graphics2, strings[345], strings[351]);
      } else if (flags[4] < 7) {
        drawTitledPanel(graphics2, strings[345], strings[352]);
      }
      // Counter is one-based: flags[4] = 2 shows "3/7".
      String str = strings[19] + "   " + Integer.toString(flags[4] + 1) + "/7";
      
      boldFont.drawString(graphics2, str, 120, 266, 3);
      drawRosterGrid(graphics2, tableX, tableY, tableWidth, columnCount, 10, 5, false, false, false, false, cellTexts, columnWidths, cellFlags, 0);
      // The two arrows flank the page counter at the same y.
      drawSelectedArrow(graphics2, 57, 266, 8, 9, true);
      drawSelectedArrow(graphics2, 183, 266, 2, 9, true);
      drawScrollingText(graphics2);
      drawSoftKeyLabels(graphics2);
      flags[14] = 0;
      break;
    case 23: 
      paintBackground2(graphics2);
      
      drawTitledPanel(graphics2, strings[20], "");
      // This table is drawn 20 pixels wider than the stored width.
      drawMenuList(graphics2, tableX, tableY, tableWidth + 20, columnCount, 8, 5, false, false, true, cellTexts, columnWidths, cellFlags);
      
      drawSoftKeyLabels(graphics2);
      flags[14] = 0;
      break;
    case 24: 
      paintBackground2(graphics2);
      
      backdrop.drawAllCellsAt(graphics2, 0, 120, 50, 0, 0, 0);
      drawBandSimple(graphics2, 120, 110, 206, 50, 2);
      
      if (resumeState == 0) {
        boldFont.drawString(graphics2, strings[230], 120, 120, 17);
      } else if (resumeState == 1) {
        boldFont.drawString(graphics2, strings[231], 120, 120, 17);
      } else {
        boldFont.drawString(graphics2, strings[229], 120, 120, 17);
      }
      // Moved down 30 pixels so the table clears the band drawn at y 110.
      drawMenuList(graphics2, tableX, tableY + 30, tableWidth, columnCount, 2, 5, false, false, true, cellTexts, columnWidths, cellFlags);
      
      drawSoftKeyLabels(graphics2);
      break;
    case 57: 
      smallFont.drawString(graphics2, strings[243], 120, 288, 3);
    }
  }

	/**
	 * Runs one frame of the state machine keyed by stateInts[0]. Each case reads this frame's
	 * keysPressed, keysReleased and heldMask and calls enterState to move on. ticks is only passed through
	 * to actor updates.
	 */
	static final void stepGame(int ticks) {
		switch(stateInts[0]) {
			case 0: {
				if(currentPhase == activeId) {
					switch(flags[18]) {
						case 0: {
							scrollingBackground.setSnowing(true);
							int dx = camera.posX - camera.targetX;
							int dy = camera.posY - camera.targetY;
							int distSq = dx * dx + dy * dy;
							// A waypoint is reached once the camera is within 72 units of its
							// target, that is distSq < 5184. flags[18] counts the waypoints
							// reached.
							if(distSq < 72 * 72) {
								camera.setTarget(0, -4 * 740, 0, 0);
								flags[18]++;
							}
						break; }
						case 1: {
							int dx = camera.posX - camera.targetX;
							int dy = camera.posY - camera.targetY;
							int distSq = dx * dx + dy * dy;
							if(distSq < 72 * 72) {
								camera.setTarget(0, -4 * 670, 0, 0);
								flags[18]++;
							}
						break; }
						case 2: {
							int dx = camera.posX - camera.targetX;
							int dy = camera.posY - camera.targetY;
							int distSq = dx * dx + dy * dy;
							if(distSq < 72 * 72) {
								camera.setTarget(0, -4 * 600, 0, 0);
								flags[18]++;
							}
						break; }
						case 3: {
							int dx = camera.posX - camera.targetX;
							int dy = camera.posY - camera.targetY;
							int distSq = dx * dx + dy * dy;
							if(distSq < 72 * 72) {
								camera.setTarget(-4 * 110, -4 * 550, 0, 0);
								flags[18]++;
							}
						break; }
						case 4: {
							int dx = camera.posX - camera.targetX;
							int dy = camera.posY - camera.targetY;
							int distSq = dx * dx + dy * dy;
							if(distSq < 72 * 72) {
								camera.setTarget(-4 * 220, -4 * 500, 0, 0);
								flags[18]++;
								
								value7 = 0;
								sprites[8].initSequenceSlots(1);
								sprites[8].setSequence(0, 0, false);
								banner = null;
								teams[0].offense = 1;
								teams[0].playType = 1;
								teams[0].setFacing((byte)1);
								teams[0].runFormation(71, -4 * 540);
								for(int n = 0; n < teams[0].players.length; n++) {
									teams[0].players[n].setAction(26);
									teams[0].players[n].setSpeed(70, 70);
									teams[0].players[n].setAnimWithDelay(0, (byte)1);
								}
							}
						break; }
						default: {
							if(sprites[8].isLastFrame()) {
								sprites[8].setSequence(0, 1, true);
							}
							
							playEnded = false;
							for(int n = 0; n < teams[0].players.length; n++) {
								teams[0].players[n].updateState(ticks);
								if(teams[0].players[n].anchorX <= -60) {
									playEnded = false;
								} else {
									// value7 grows once per frame for each player right of x
									// -60. So the budget of 24 path steps is shared by all
									// players, and the intro ends once the count exceeds 500.
									value7++;
									if(value7 < 25) {
										teams[0].players[n].startPath();
										teams[0].players[n].advancePath();
									}
								}
								if(value7 > 500) {
									playEnded = true;
								}
								teams[0].players[n].setSpeed(70, 70);
								teams[0].players[n].setAnimWithDelay(0, (byte)1);
							}
						break; }
					}
					
					// the intro ends on a key press once skipping is allowed, or after it has run long enough
					if(keysPressed != 0 && exitRequested || playEnded) {
						scrollingBackground.setSnowing(false);
						playEnded = false;
						exitRequested = false;
						
						stopSound();
						sprites[8] = null;
						sprites[7] = null;
						
						enterState(10);
					}
				} else {
					// The phase decides which team starts on offense and which side the line of
					// scrimmage is on: 1080 for practicePhase, -1080 otherwise.
					if(currentPhase == practicePhase) {
						teams[0].offense = 1;
						teams[0].playType = -1;
						teams[0].setFacing((byte)-1);
						teams[0].deadBall = false;
						teams[0].pointsScored = 0;
						teams[1].offense = 0;
						teams[1].playType = -1;
						teams[1].setFacing((byte)1);
						teams[1].deadBall = false;
						teams[1].pointsScored = 0;
						Team.lineOfScrimmage = 6 * 180;
					} else {
						teams[0].offense = 0;
						teams[0].playType = -1;
						teams[0].setFacing((byte)-1);
						teams[0].deadBall = false;
						teams[0].pointsScored = 0;
						teams[1].offense = 1;
						teams[1].playType = -1;
						teams[1].setFacing((byte)1);
						teams[1].deadBall = false;
						teams[1].pointsScored = 0;
						Team.lineOfScrimmage = -6 * 180;
					}
					
					enterState(17);
				}
			break; }
			case 11: {
				if(sprites[6].isLastFrameOf(0)) {
					if(!blinkToggle) {
						// Masking the sign bit keeps the remainder at 0 or 1. Without it, negative
						// ints would give -1.
						flags[8] = (byte)((random.nextInt() & 0x7FFFFFFF) % 2);
						blinkToggle = true;
						deadline = System.currentTimeMillis() + 2000L;
					}	
				}
				if(blinkToggle) {
					if(System.currentTimeMillis() > deadline || (keysPressed & 0x40020) > 0) {
						// flags[7] is the call made in state 10. A match leads to state 14.
						// Otherwise a random branch fills the other flag and moves to state 12 or
						// 13.
						if(flags[7] == flags[8]) {
							enterState(14);
						} else {
							if((random.nextInt() & 0x7FFFFFFF) % 2 == 0) {
								flags[10] = (byte)((random.nextInt() & 0x7FFFFFFF) % 2);
								enterState(13);
							} else {
								flags[9] = (byte)((random.nextInt() & 0x7FFFFFFF) % 2);
								enterState(12);
							}
						}
						
						blinkToggle = false;
					}
				}
			break; }
			case 12: {
				handleMove(2, 0);
				if((keysPressed & 0x40020) > 0) {
					flags[10] = (byte)(flags[1] + flags[2]);
					// flags[9] equal to 0 gives teams[0] the offense, and any other value gives it
					// to teams[1].
					if(flags[9] == 0) {
						teams[0].offense = 1;
						teams[0].playType = 5;
						teams[0].setFacing((byte)-1);
						teams[1].offense = 0;
						teams[1].playType = 5;
						teams[1].setFacing((byte)1);
					} else {
						teams[0].offense = 0;
						teams[0].playType = 5;
						teams[0].setFacing((byte)-1);
						teams[1].offense = 1;
						teams[1].playType = 5;
						teams[1].setFacing((byte)1);
					}
					
					painting = true;
					stateInts[5] = 25 * 1000;
					enterState(17);
				}
			break; }
			case 13: {
				handleMove(2, 0);
				if((keysPressed & 0x40020) > 0) {
					// Here the cursor sum replaces flags[9], so the choice alone decides who
					// starts on offense.
					flags[9] = (byte)(flags[1] + flags[2]);
					if(flags[9] == 0) {
						teams[0].offense = 1;
						teams[0].playType = 5;
						teams[0].setFacing((byte)-1);
						teams[1].offense = 0;
						teams[1].playType = 5;
						teams[1].setFacing((byte)1);
					} else {
						teams[0].offense = 0;
						teams[0].playType = 5;
						teams[0].setFacing((byte)-1);
						teams[1].offense = 1;
						teams[1].playType = 5;
						teams[1].setFacing((byte)1);
					}
					
					painting = true;
					stateInts[5] = 25 * 1000;
					enterState(17);
				}
			break; }
			case 14: {
				handleMove(4, 0);
				if((keysPressed & 0x40020) > 0) {
					// A cursor sum from 0 to 3 fixes one of flags[9] and flags[10] and draws the
					// other at random. Any other sum leaves both unchanged.
					switch(flags[1] + flags[2]) {
						case 0:
							flags[10] = 0;
							flags[9] = (byte)((random.nextInt() & 0x7FFFFFFF) % 2);
						break;
						case 1:
							flags[10] = (byte)((random.nextInt() & 0x7FFFFFFF) % 2);
							flags[9] = 0;
						break;
						case 2:
							flags[10] = (byte)((random.nextInt() & 0x7FFFFFFF) % 2);
							flags[9] = 1;
						break;
						case 3:
							flags[10] = 1;
							flags[9] = (byte)((random.nextInt() & 0x7FFFFFFF) % 2);
						break;
					}

					if(flags[9] == 0) {
						teams[0].offense = 1;
						teams[0].playType = 5;
						teams[0].setFacing((byte)-1);
						teams[1].offense = 0;
						teams[1].playType = 5;
						teams[1].setFacing((byte)1);
					} else {
						teams[0].offense = 0;
						teams[0].playType = 5;
						teams[0].setFacing((byte)-1);
						teams[1].offense = 1;
						teams[1].playType = 5;
						teams[1].setFacing((byte)1);
					}
					
					painting = true;
					stateInts[5] = 25 * 1000;
					enterState(17);
				}
			break; }
			case 17: {
				sprites[0] = null;
				decrementTimer();
				endRoundIfDone();
				if(blinkToggle) {
					painting = true;
					speed++;
					if(System.currentTimeMillis() > deadline) {
						speed = 1;
						blinkToggle = false;
						// When teams[1] has a dead ball and flags[4] is 2, the play is forced to
						// type 4. Otherwise the type is flags[4] + flags[5].
						if(teams[1].deadBall && flags[4] == 2) {
							teams[0].playType = 4;
						} else {
							teams[0].playType = (byte)(flags[4] + flags[5]);
						}
						enterState(18);
					}
				} else {
					handleMove(0, flags[6]);
					if((keysPressed & 0x40020) > 0) {
						if(!blinkToggle) {
							blinkToggle = true;
							deadline = System.currentTimeMillis() + 400L;
						}	
					} else {
						if((keysPressed & 0x2000) > 0) {
							enterState(23);
						} else {
							if((keysPressed & 0x1000) > 0) {
								// This shortcut is refused during type 5 plays and while teams[1]
								// plays type 2 or 3.
								if(teams[0].playType != 5 && teams[1].playType != 5 && teams[1].playType != 2 && teams[1].playType != 3) {
									commandPending = true;
									enterState(18);
								}
							}
						}
					}
				}
				if((keysPressed & 1) > 0 && currentPhase == activeId) {
					callTimeOut(0);
				}
				// The computer stops a running clock when it trails in the last minute.
				if(currentPhase == activeId && flags[11] == 4 && stateInts[4] < 60000 && flags[13] == 0
						&& teams[1].pointsScored < teams[0].pointsScored) {
					callTimeOut(1);
				}
			break; }
			case 18: {
				decrementTimer();
				endRoundIfDone();
				
				// After confirm, speed climbs every frame for 400 ms before the formation is
				// committed.
				if(blinkToggle) {
					painting = true;
					speed++;
					if(System.currentTimeMillis() > deadline) {
						speed = 1;
						blinkToggle = false;
						
						// The formation index is a base per play type plus flags[4] plus a column
						// offset from flags[1]. An offensive type 0 play with flags[4] = 2 and
						// flags[1] = 2 gives 0 + 2 + 13 = 15.
						int offset = flags[4];
						if(teams[0].offense == 1) {
							if(teams[0].playType == 0) {
								if(flags[1] == 1) {
									offset += 4;
								} else if(flags[1] == 2) {
									offset += 13;
								}
								
								teams[0].runFormation(0 + offset, Team.lineOfScrimmage);
							} else if(teams[0].playType == 1) {
								if(flags[1] == 1) {
									offset += 3;
								} else if(flags[1] == 2) {
									offset += 14;
								}
								
								teams[0].runFormation(19 + offset, Team.lineOfScrimmage);
							} else if(teams[0].playType == 2 || teams[0].playType == 3) {
								// Left of -180, formation 47 is used and a dead ball picks type 4
								// over 3. Otherwise it is formation 46 with type 2.
								if(Team.lineOfScrimmage < -180) {
									teams[0].runFormation(47, Team.lineOfScrimmage);
									if(teams[0].deadBall) {
										teams[0].playType = 4;
									} else {
										teams[0].playType = 3;
									}
								} else {
									teams[0].runFormation(46, Team.lineOfScrimmage);
									teams[0].playType = 2;
								}
							} else if(teams[0].playType == 4) {
								Team.lineOfScrimmage = -6 * 288;
								teams[0].runFormation(47 + flags[5], Team.lineOfScrimmage);
							} else if(teams[0].playType == 5) {
								Team.lineOfScrimmage = 4 * 180;
								teams[0].runFormation(48 + flags[5], Team.lineOfScrimmage);
								teams[1].runFormation(70, 2 * 180);
								teams[1].playType = 5;
							}
						} else if(teams[0].offense == 0) {
							if(teams[0].playType == 0) {
								if(flags[1] == 1) {
									offset += 4;
								} else if(flags[1] == 2) {
									offset += 7;
								}
								
								// The defense lines up 61 past the line of scrimmage.
								teams[0].runFormation(49 + offset, Team.lineOfScrimmage + 61);
							} else if(teams[0].playType == 1) {
								if(flags[1] == 1) {
									offset += 2;
								} else if(flags[1] == 2) {
									offset += 5;
								}
								
								teams[0].runFormation(59 + offset, Team.lineOfScrimmage + 61);
							} else if(teams[0].playType == 2) {
								teams[0].runFormation(69 + flags[5], Team.lineOfScrimmage + 61);
							} else if(teams[0].playType == 3) {
								teams[0].runFormation(66 + flags[5], Team.lineOfScrimmage + 61);
							} else if(teams[0].playType == 4) {
								Team.lineOfScrimmage = 6 * 288;
								teams[0].runFormation(66 + flags[5], Team.lineOfScrimmage + 61);
							} else if(teams[0].playType == 5) {
								Team.lineOfScrimmage = -2 * 180;
								teams[0].runFormation(70 + flags[5], Team.lineOfScrimmage);
								teams[1].runFormation(48, -4 * 180);
								teams[1].playType = 5;
							}
						}
						
						// The preview mirror kept in flags[12] is applied again to the committed
						// formation.
						if(flags[12] == 1) {
							teams[0].flipTeamSides();
						}
						if(teams[0].offense == 1) {
							computerMove();
						}
						
						sortActors(anchors, true);
						ballInFlight = false;

						enterState(57);
						painting = true;
					}
				} else {
					handleMove(flags[3], flags[6]);
					
					// This reset of flags[4] and flags[5] must run before the redraw below, so the
					// preview uses the new values. flags[6] becomes the second argument of
					// handleMove from the next frame.
					if((keysPressed & 0x24104) > 0) {
						if(teams[0].offense == 1) {
							if(teams[0].playType == 0) {
								flags[5] = 0;
								flags[4] = 0;
								if(flags[1] == 0) {
									flags[6] = 4;
								} else if(flags[1] == 1) {
									flags[6] = 9;
								} else {
									flags[6] = 6;
								}
							} else if(teams[0].playType == 1) {
								flags[5] = 0;
								flags[4] = 0;
								if(flags[1] == 0) {
									flags[6] = 3;
								} else if(flags[1] == 1) {
									flags[6] = 11;
								} else {
									flags[6] = 13;
								}
							}
						} else {
							if(teams[0].playType == 0) {
								flags[5] = 0;
								flags[4] = 0;
								if(flags[1] == 0) {
									flags[6] = 4;
								} else if(flags[1] == 1) {
									flags[6] = 3;
								} else {
									flags[6] = 3;
								}
							} else if(teams[0].playType == 1) {
								flags[5] = 0;
								flags[4] = 0;
								if(flags[1] == 0) {
									flags[6] = 2;
								} else if(flags[1] == 1) {
									flags[6] = 3;
								} else {
									flags[6] = 5;
								}
							}
						}
					}
					
					// The preview is redrawn at 0 and flags[12] is cleared, since a fresh
					// formation starts unmirrored.
					if((keysPressed & 0x3c154) > 0) {
						int offset = flags[4];
						
						teams[0].forgetBallCarrier();
						if(teams[0].offense == 1) {
							if(teams[0].playType == 0) {
								if(flags[1] == 1) {
									offset += 4;
								} else if(flags[1] == 2) {
									offset += 13;
								}
								teams[0].runFormationFlipped(0 + offset, 0);
							} else if(teams[0].playType == 1) {
								if(flags[1] == 1) {
									offset += 3;
								} else if(flags[1] == 2) {
									offset += 14;
								}
								
								teams[0].runFormationFlipped(19 + offset, 0);
							} else if(teams[0].playType == 2 || teams[0].playType == 3) {
								if(Team.lineOfScrimmage < -180) {
									teams[0].runFormationFlipped(47, 0);
									if(teams[0].deadBall) {
										teams[0].playType = 4;
									} else {
										teams[0].playType = 3;
									}
								} else {
									teams[0].runFormationFlipped(46, 0);
									teams[0].playType = 2;
								}
							} else if(teams[0].playType == 4) {
								teams[0].runFormationFlipped(47 + flags[5], 0);
							} else if(teams[0].playType == 5) {
								teams[0].runFormationFlipped(48 + flags[5], 0);
							}
						} else {
							if(teams[0].offense == 0) {
								if(teams[0].playType == 0) {
									if(flags[1] == 1) {
										offset += 4;
									} else if(flags[1] == 2) {
										offset += 7;
									}
									teams[0].runFormationFlipped(49 + offset, 0);
								}
								if(teams[0].playType == 1) {
									if(flags[1] == 1) {
										offset += 2;
									} else if(flags[1] == 2) {
										offset += 5;
									}
									teams[0].runFormationFlipped(59 + offset, 0);
								} else if(teams[0].playType == 2) {
									teams[0].runFormationFlipped(69 + flags[5], 0);
								} else if(teams[0].playType == 3) {
									teams[0].runFormationFlipped(66 + flags[5], 0);
								} else if(teams[0].playType == 4) {
									teams[0].runFormationFlipped(66 + flags[5], 0);
								} else if(teams[0].playType == 5) {
									teams[0].runFormationFlipped(70 + flags[5], 0);
								}
							}
						}
						
						flags[12] = 0;
						painting = true;
					}
					
					if((keysPressed & 0x40020) > 0) {
						blinkToggle = true;
						deadline = System.currentTimeMillis() + 400L;
					} else {
						if((keysPressed & 0x1000) > 0) {
							if(teams[0].playType != 5) {
								enterState(17);
							}
							painting = true;
						} else {
							// Mirroring is offered only for play types 0 and 1. flags[12] tracks
							// it so the commit can repeat it.
							if((keysPressed & 0x400) > 0 && teams[0].playType >= 0 && teams[0].playType <= 1) {
								flags[12] = (byte)((flags[12] + 1) % 2);
								teams[0].flipTeamSides();
								painting = true;
							} else {
								if((keysPressed & 0x2000) > 0) {
									enterState(23);
								}
							}
						}
					}
				}
				if((keysPressed & 1) > 0 && currentPhase == activeId) {
					callTimeOut(0);
				}
			break; }
			case 29: {
				Actor[] homeActors = teams[0].players;
				Actor[] awayActors = teams[1].players;
				
				for(int n = 0; n < homeActors.length; n++) {
					if((homeActors[n].flags & 128) == 0) {
						homeActors[n].setAnimWithDelay(24, (byte)1);
					}
					if((awayActors[n].flags & 128) == 0) {
						awayActors[n].setAnimWithDelay(24, (byte)1);
					}
				}
				if(System.currentTimeMillis() > timers[0] + 2000L || (keysPressed & 0x40020) > 0) {
					// textLines holds two message pairs. A pending second pair is shown after 2000
					// ms or a confirm, and the timer restarts.
					if(!textLines[2].equals("")) {
						timers[0] = System.currentTimeMillis();
						
						textLines[0] = textLines[2];
						textLines[1] = textLines[3];
						textLines[2] = "";
						textLines[3] = "";
					} else if(effectsSetting != 1 || (!Team.bigPlay && !Team.bigPlay)) {
						if(textLines[0].equals("HALFTIME")) {
							stateInts[5] = 25 * 1000;
							enterState(17);
						} else {
							if(textLines[0].equals("INTERCEPTED")) {
								enterState(33);
							} else {
								if(textLines[0].equals("TOUCHDOWN!")) {
									enterState(16);
								} else {
									if(textLines[0].equals("SUCCESSFUL") || textLines[2].equals("SUCCESSFUL")) {
										enterState(16);
									} else {
										stateInts[5] = 25 * 1000;
										enterState(17);
									}
								}
							}
						}
						
						textLines[0] = "";
						textLines[1] = "";
					} else {
						// textLines[0] is kept so that state 36 can pick where to go after the
						// replay.
						Team.bigPlay = false;
						enterState(36);
					}	
				}
			break; }
			case 10: {
				handleMove(2, 0);
				
				if((keysPressed & 0x40020) > 0) {
					flags[7] = (byte)(flags[1] + flags[2]);
					enterState(11);
				}
			break; }
			case 16: {
				stateInts[5] = 25 * 1000;
				if(teams[1].deadBall) {
					computerMove();
				}
				enterState(18);
			break; }
			case 23: {
				handleMove(8, 0);
				
				if((keysPressed & 0x24104) > 0) {
					painting = true;
				} else {
					if((keysPressed & 0x42020) > 0) {
						switch(flags[1]) {
							case 0:
								if(!wasPaused) {
									flags[13] = 0;
								}
								enterState(stateInts[7]);
							break;
							case 5:
								enterState(42);
							break;
							case 1:
								hintToggle = (hintToggle + 1) % 2;
								if(hintToggle == 1) {
									// An option label is strings[21 + cursor] with strings[59] or
									// strings[60] appended, depending on the toggle's new value.
									cellTexts[flags[1]] = strings[21 + flags[1]] + ":" + strings[59];
								} else {
									cellTexts[flags[1]] = strings[21 + flags[1]] + ":" + strings[60];
								}
							break;
							case 2:
								effectsSetting = (effectsSetting + 1) % 2;
								if(effectsSetting == 1) {
									cellTexts[flags[1]] = strings[21 + flags[1]] + ":" + strings[59];
								} else {
									cellTexts[flags[1]] = strings[21 + flags[1]] + ":" + strings[60];
								}
							break;
							case 3:
								musicToggle = (musicToggle + 1) % 2;
								if(musicToggle == 1) {
									vibrate2(100);
									cellTexts[flags[1]] = strings[21 + flags[1]] + ":" + strings[59];
								} else {
									cellTexts[flags[1]] = strings[21 + flags[1]] + ":" + strings[60];
								}
							break;
							case 4:
								musicEnabled = (musicEnabled + 1) % 2;
								if(musicEnabled == 1) {
									playSound(7, false);
									cellTexts[flags[1]] = strings[21 + flags[1]] + ":" + strings[59];
								} else {
									stopSound();
									cellTexts[flags[1]] = strings[21 + flags[1]] + ":" + strings[60];
								}
							break;
							case 6:
								if(displayMode == 0) {
									resumeState = 0;
								} else {
									resumeState = 1;
								}
								enterState(24);
							break;
							case 7:
								// The current choice is stashed in savedCursor. State 24 restores
								// it when confirming any entry other than 0.
								savedCursor = resumeState;
								resumeState = -1;
								enterState(24);
							break;
						}
					} else {
						// Backing out clears flags[13] even when wasPaused is set, unlike the
						// resume entry.
						if((keysPressed & 1 << 12) > 0) {
							flags[13] = 0;
							enterState(stateInts[7]);
						}
					}
				}
			break; }
			case 24: {
				handleMove(2, 0);
				if((keysPressed & 0x42020) > 0) {
					if(flags[1] == 0) {
						if(resumeState == 0 || resumeState == 1) {
							changeState(98, 3);
						} else {
							// With no choice made, confirm flips bit 0 of stateFlags instead of
							// queueing command 98.
							stateFlags = stateFlags ^ 1;
						}
					} else {
						resumeState = savedCursor;
						enterState(23);
					}
				}
			break; }
			case 57: {
				// The pause applies only when both teams play type 3 or 4. Then it waits for the
				// deadline and any key.
				if(teams[0].playType < 3 || teams[0].playType > 4) {
					enterState(31);
				} else if(teams[1].playType < 3 || teams[1].playType > 4) {
					enterState(31);
				} else {
					if(System.currentTimeMillis() > deadline && keysPressed != 0) {
						enterState(31);
					}
				}
			break; }
			case 31: {
				decrementTimer();
				endRoundIfDone();
				camera.shaking = false;
				if((keysPressed & 1) > 0 && currentPhase == activeId) {
					callTimeOut(0);
				}
				if(teams[1].offense == 1) {
					// teams[1] snaps by itself once the clock passes timers[4]. Each switch below
					// moves timers[4] 3000 ms ahead, so switching also delays the snap.
					if(timer.getLastTime() > timers[4]) {
						ballInFlight = true;
						teams[1].handleEvent(19, 0, 0, null);
					}
					
					// switch control to the player closest ahead of the selected one
					if((keysReleased & 0x40020) > 0 && teams[0].playType != 5 && teams[1].playType != 2 && teams[0].getSelectedPlayer() != null) {
						if(teams[0].getSelectedPlayer() != null) {
							teams[0].getSelectedPlayer().setShield(MathUtil.div(1, 10));
							teams[0].getSelectedPlayer().state = 250;
							if(teams[0].getSelectedPlayer().getKind() >= 8 && teams[0].getSelectedPlayer().getKind() <= 10) {
								teams[0].getSelectedPlayer().setAnimWithDelay(72, (byte)1);
							} else {
								teams[0].getSelectedPlayer().setAnimWithDelay(64, (byte)1);
							}
							teams[0].getSelectedPlayer().setDirection(1);
						}
						
						int besti = -1;
						int bestj = -1;
						int bestd = Integer.MAX_VALUE;
						int bests = 0;
						int biggest = 0;
						
						Actor[] players = teams[0].players;
						Anchor anchor = teams[0].getSelectedPlayer();
						// This picks the nearest player with a larger anchorX, by absolute x
						// distance. Every other player, the current one included, is a fallback
						// ranked by largest distance and is used only if none lies ahead.
						for(int n = 0; n < players.length; n++) {
							biggest = anchor.anchorX - players[n].anchorX > 0 ? anchor.anchorX - players[n].anchorX : -(anchor.anchorX - players[n].anchorX);
							if(biggest <= bestd && players[n].anchorX > anchor.anchorX) {
								bestd = biggest;
								besti = n;
							} else {
								if(biggest >= bests) {
									bests = biggest;
									bestj = n;
								}
							}	
						}
						
						if(besti >= 0) {
							teams[0].setSelectedIndex(besti);
						} else {
							teams[0].setSelectedIndex(bestj);
						}
						
						teams[0].getSelectedPlayer().updateAnimState(false);
						timers[4] = timer.getLastTime() + 3000L;
						
						Actor selected = teams[0].getSelectedPlayer();
						effects[3].setBaseFrame(48, 47);
						effects[3].attach(selected);
						effects[9].setFrame(2);
						effects[9].attach(selected);
						
						// Beyond x 308 in either direction the camera offset follows the player,
						// kept 303 units inside. For example, anchorX 400 gives 97.
						if(selected.anchorX > 308) {
							camera.setOffset(selected.anchorX - 378 + 75, 180);
						} else {
							if(selected.anchorX < -308) {
								camera.setOffset(selected.anchorX + 378 - 75, 180);
							} else {
								camera.setOffset(0, 180);
							}
						}
						
					}
					
					if((keysPressed & 2) > 0 || (heldMask & 2) > 0) {
						timers[3] = System.currentTimeMillis() + 200L;
						teams[0].handleEvent(50, 9, 2, null);
					} else {
						if((keysPressed & 0x4004) > 0 || (heldMask & 0x4004) > 0) {
							timers[3] = System.currentTimeMillis() + 200L;
							teams[0].handleEvent(50, 1, 4, null);
						} else {
							if((keysPressed & 8) > 0 || (heldMask & 8) > 0) {
								timers[3] = System.currentTimeMillis() + 200L;
								teams[0].handleEvent(50, 3, 8, null);
							} else {
								if((keysPressed & 0x8010) > 0 || (heldMask & 0x8010) > 0) {
									timers[3] = System.currentTimeMillis() + 200L;
									teams[0].handleEvent(50, 8, 16, null);
								} else {
									if((keysPressed & 0x20) <= 0) {
										if((keysPressed & 0x10040) > 0 || (heldMask & 0x10040) > 0) {
											timers[3] = System.currentTimeMillis() + 200L;
											teams[0].handleEvent(50, 2, 64, null);
										} else {
											if((keysPressed & 0x80) > 0 || (heldMask & 0x80) > 0) {
												timers[3] = System.currentTimeMillis() + 200L;
												teams[0].handleEvent(50, 12, 128, null);
											} else {
												if((keysPressed & 0x20100) > 0 || (heldMask & 0x20100) > 0) {
													timers[3] = System.currentTimeMillis() + 200L;
													teams[0].handleEvent(50, 4, 256, null);
												} else {
													if((keysPressed & 0x200) > 0 || (heldMask & 0x200) > 0) {
														timers[3] = System.currentTimeMillis() + 200L;
														teams[0].handleEvent(50, 6, 512, null);
													} else {
														// With no fresh press, a held direction key still
														// sends event 50 with all ten direction bits.
														if((keysReleased & 0x3c3de) > 0) {
															teams[0].handleEvent(50, 0, 1023, null);
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
					
					// keep the selected defender behind the line of scrimmage
					Actor selected;
					if((selected = teams[0].getSelectedPlayer()) != null) {
						// The gap of 61 past the line is the same one used when placing defensive
						// formations in state 18.
						if(selected.anchorY < Team.lineOfScrimmage + 61) {
							selected.clearAction();
							selected.anchorY = Team.lineOfScrimmage + 61;
							selected.setShield(MathUtil.div(1, 10));
							
							selected.state = 250;
							if(selected.getKind() >= 8 && selected.getKind() <= 10) {
								selected.setAnimWithDelay(72, (byte)1);
							} else {
								selected.setAnimWithDelay(64, (byte)1);
							}
							selected.setDirection(1);
						}
					}
				}
				if(teams[0].offense == 1) {
					// Only play types 0 and 1 snap on confirm. Higher types go to the kick meter
					// after 500 ms.
					if((keysPressed & 0x40020) > 0 && teams[0].playType < 2) {
						ballInFlight = true;
						teams[0].handleEvent(19, 0, 0, null);
					} else {
						if(teams[0].playType > 1) {
							deadline = System.currentTimeMillis() + 500L;
							enterState(32);
						}
					}
				}

				if((keysPressed & 1 << 13) > 0) {
					enterState(23);
				}
				
				// teams[1] is always updated before teams[0].
				updatePlayer(1, ticks);
				updatePlayer(0, ticks);
			break; }
			case 32: {
				// The kick meter has three stages kept in stateInts[8]. Stage 0 sets up. Stage 1
				// sweeps the aim in stateInts[10] between fixed-point -1 and 1. Stage 2 runs the
				// power from 0 to 1.
				if(stateInts[8] == 0) {
					stateInts[10] = MathUtil.toFixed(-1);
					stateInts[9] = MathUtil.div(1, 3);
					stateInts[8]++;
				} else if(stateInts[8] == 1) {
					if(System.currentTimeMillis() > deadline) {
						stateInts[10] += stateInts[9];
						// The aim steps by a third every 103 + n ms when stateInts[17] is above
						// 81, and every 108 - n ms otherwise, where n is five times its distance
						// from 81. So 85 gives 123 ms and 77 gives 88 ms.
						int n = (stateInts[17] - 81 > 0 ? stateInts[17] - 81 : -(stateInts[17] - 81)) * 5;
						if(stateInts[17] > 81) {
							deadline = System.currentTimeMillis() + 103L + n;
						} else {
							deadline = System.currentTimeMillis() + 108L - n;
						}
					}
					// At either end the value is clamped and the step reversed, so the aim
					// bounces.
					if(stateInts[10] > MathUtil.toFixed(1)) {
						stateInts[10] = MathUtil.toFixed(1);
						stateInts[9] = -stateInts[9];
					}
					if(stateInts[10] < MathUtil.toFixed(-1)) {
						stateInts[10] = MathUtil.toFixed(-1);
						stateInts[9] = -stateInts[9];
					}
				} else {
					if(stateInts[8] == 2 && !blinkToggle) {
						if(powerRising) {
							// The step doubles each time coins grows, which happens every 250 ms
							// while rising: 16, 32, 64 and so on. While falling, coins counts back
							// down.
							stateInts[10] += 16 << coins;
						} else {
							stateInts[10] -= 16 << coins;
						}
						
						if(stateInts[10] > MathUtil.toFixed(1)) {
							powerRising = false;
							stateInts[10] = MathUtil.toFixed(1);
							lastFrameTime = System.currentTimeMillis();
						}
						// Reaching 0 restarts the rise at the smallest step.
						if(stateInts[10] < 0) {
							powerRising = true;
							coins = 0;
							lastFrameTime = System.currentTimeMillis();
							stateInts[10] = 0;
						}
						if(System.currentTimeMillis() > lastFrameTime + 250L) {
							lastFrameTime = System.currentTimeMillis();
							if(powerRising) {
								coins++;
							} else {
								coins--;
							}
						}
					}
				}
				
				if((keysPressed & 0x40020) > 0 && !blinkToggle) {
					if(stateInts[8] == 1) {
						// The first confirm freezes the aim, scales it by stateInts[16] into
						// stateInts[15] and starts the power stage.
						stateInts[15] = MathUtil.mul(stateInts[16], stateInts[10]);
						stateInts[10] = 0;
						stateInts[9] = MathUtil.div(1, 20);
						stateInts[8]++;
						lastFrameTime = System.currentTimeMillis();
						powerRising = true;
						coins = 0;
					} else {
						// The division runs before the multiply. With stateInts[13] -
						// stateInts[12] = 100, stateInts[16] = 30 and stateInts[15] = 20, it takes
						// 3 * 20 = 60 off stateInts[13]. stateInts[16] must not be zero here, or
						// the division throws ArithmeticException.
						stateInts[13] = stateInts[13] - ((stateInts[13] - stateInts[12]) / stateInts[16] * stateInts[15] > 0 ? (stateInts[13] - stateInts[12]) / stateInts[16] * stateInts[15] : -((stateInts[13] - stateInts[12]) / stateInts[16] * stateInts[15]));
						if(stateInts[10] > MathUtil.toFixed(1)) {
							stateInts[10] = MathUtil.toFixed(1);
						}
						// stateInts[11] lies between stateInts[12] and the reduced stateInts[13],
						// by the power clamped above at 1.
						stateInts[11] = stateInts[12] + MathUtil.mul(stateInts[13] - stateInts[12], stateInts[10]);
						blinkToggle = true;
						deadline = System.currentTimeMillis() + 800L;
					}
				}
				
				// The play starts 800 ms after the second confirm. While blinkToggle is set,
				// further confirms are ignored.
				if(blinkToggle && System.currentTimeMillis() > deadline) {
					blinkToggle = false;
					teams[0].startPlay();
					teams[1].startPlay();
					if(teams[0].playType != 4 && teams[1].playType != 4 && teams[0].playType != 5) {
						flags[13] = 0;
					}
					enterState(33);
				}
			break; }
			case 33: {
				endRoundIfDone();
				
				Actor focus = null;
				// Draw order is left alone while the carrier is in state 4000 or 190.
				if((focus = teams[0].getBallCarrier()) == null || focus.state != 4000 && focus.state != 190) {
					sortActors(anchors, true);
				}
				
				if(teams[0].offense != 1) {
					effects[5].attach((Actor)null);
					effects[6].attach((Actor)null);
					effects[7].attach((Actor)null);
					effects[8].attach((Actor)null);
				} else if(focus == null) {
					effects[5].attach((Actor)null);
					effects[6].attach((Actor)null);
					effects[7].attach((Actor)null);
					effects[8].attach((Actor)null);
				} else if(focus.state != 2050 && focus.state != 2000 && focus.state != 2100 && focus.state != 4000 && focus.state != 190 ) {
					Actor[] nearby = teams[0].findNearestOpponents(focus, 0, 0);
					effects[5].attach(nearby[0]);
					effects[6].attach(nearby[1]);
					effects[7].attach(nearby[2]);
					effects[8].attach(nearby[3]);
				} else {
					effects[5].attach((Actor)null);
					effects[6].attach((Actor)null);
					effects[7].attach((Actor)null);
					effects[8].attach((Actor)null);
				}
				
				if(focus != null) {
					if(teams[0].playType == 5) {
						int i = 0;
						int j = 0;
						if(focus.world.side == 1) {
							i = 288;
						} else {
							i = -288;
						}
						camera.setOffset(j, i);
					} else {
						if((focus.flags & 1 << 4) != 0) {
							if(focus.world.side == 0) {
								Actor[] players = teams[1].players;
								boolean moving = false;
								boolean stopped = false;
								// The loop stops early once opponents have been seen both above
								// and below the carrier.
								for(int n = 0; n < players.length && (!moving || !stopped); n++) {
									if(players[n].anchorY < focus.anchorY) {
										moving = true;
									}
									if(players[n].anchorY > focus.anchorY) {
										stopped = true;
									}
								}
								// If all opponents are above the carrier the offset is -180, if
								// all are below it is 180, and a mix gives 0.
								if(moving && !stopped) {
									camera.setOffset(0, -180);
								} else if(!moving && stopped) {
									camera.setOffset(0, 180);
								} else {
									camera.setOffset(0, 0);
								}
							} else {
								if(teams[0].getSelectedIndex() >= 0) {
									Anchor anchor = teams[0].getSelectedPlayer();
									int dx = anchor.anchorX - focus.anchorX;
									int dy = anchor.anchorY - focus.anchorY;
									int x = 0, y = 0;
									// Each axis snaps to 180 or -180 only when the selected player
									// is more than 180 away, and is 0 otherwise. For example, dx
									// 250 gives 180 and dx 100 gives 0.
									if(dx > 180) {
										x = 180;
									} else {
										if(dx < -180) {
											x = -180;
										}
									}
									if(dy > 180) {
										y = 180;
									} else {
										if(dy < -180) {
											y = -180;
										}
									}	
									
									camera.setOffset(x, y);
								}
							}
						}
					}
				}
				
				if((keysPressed & 2) > 0 || (heldMask & 2) > 0) {
					timers[3] = System.currentTimeMillis() + 200L;
					teams[0].handleEvent(50, 9, 2, null);
				} else if((keysPressed & 4) > 0 || (heldMask & 4) > 0) {
					timers[3] = System.currentTimeMillis() + 200L;
					teams[0].handleEvent(50, 1, 4, null);
				} else if((keysPressed & 8) > 0 || (heldMask & 8) > 0) {
					timers[3] = System.currentTimeMillis() + 200L;
					teams[0].handleEvent(50, 3, 8, null);
				} else if((keysPressed & 0x10) > 0 || (heldMask & 0x10) > 0) {
					timers[3] = System.currentTimeMillis() + 200L;
					teams[0].handleEvent(50, 8, 16, null);
				} else if((keysPressed & 0x40) > 0 || (heldMask & 0x40) > 0) {
					timers[3] = System.currentTimeMillis() + 200L;
					teams[0].handleEvent(50, 2, 64, null);
				} else if((keysPressed & 0x80) > 0 || (heldMask & 0x80) > 0) {
					timers[3] = System.currentTimeMillis() + 200L;
					teams[0].handleEvent(50, 12, 128, null);
				} else if((keysPressed & 0x100) > 0 || (heldMask & 0x100) > 0) {
					timers[3] = System.currentTimeMillis() + 200L;
					teams[0].handleEvent(50, 4, 256, null);
				} else if((keysPressed & 0x200) > 0 || (heldMask & 0x200) > 0) {
					timers[3] = System.currentTimeMillis() + 200L;
					teams[0].handleEvent(50, 6, 512, null);
				} else if((keysPressed & 0x4000) > 0 || (heldMask & 0x4000) > 0) {
					timers[3] = System.currentTimeMillis() + 200L;
					teams[0].handleEvent(50, 1, 16384, null);
				} else if((keysPressed & 0x10000) > 0 || (heldMask & 0x10000) > 0) {
					timers[3] = System.currentTimeMillis() + 200L;
					teams[0].handleEvent(50, 2, 65536, null);
				} else if((keysPressed & 0x20000) > 0 || (heldMask & 0x20000) > 0) {
					timers[3] = System.currentTimeMillis() + 200L;
					teams[0].handleEvent(50, 4, 131072, null);
				} else if((keysPressed & 0x8000) > 0 || (heldMask & 0x8000) > 0) {
					timers[3] = System.currentTimeMillis() + 200L;
					teams[0].handleEvent(50, 8, 32768, null);
				} else if((keysReleased & 0x3c000) > 0) {
					timers[3] = System.currentTimeMillis();
					teams[0].handleEvent(50, 0, 245760, null);
				} else if((keysPressed & 0x800) > 0) {
					teams[0].handleEvent(13, 1, 0, null);
				} else if((keysPressed & 1) > 0) {
					if(teams[0].offense == 1) {
						teams[0].handleEvent(13, 2, 0, null);
					} else {
						// take control of the defender closest to the ball carrier, or to the ball
						playerSwitched = true;
						Actor target;
						if(focus == null) {
							// The search radius is 15 * 60 = 900 around the carrier, or around the
							// ball when nobody carries it.
							target = teams[0].findClosestInRange(null, ball.anchorX, ball.anchorY, 15 * 60, 0, 0);
						} else {
							target = teams[0].findClosestInRange(null, focus.anchorX, focus.anchorY, 15 * 60 , 0, 0);
						}
						teams[0].setSelectedIndex(teams[0].indexOf(target));
						
						effects[3].attached = true;
						effects[3].setBaseFrame(48, 47);
						effects[3].attach(target);
						effects[9].attached = true;
						effects[9].setFrame(2);
						effects[9].attach(target);
					}
				} else if((keysPressed & 0x400) > 0) {
					teams[0].handleEvent(13, 3, 0, null);
				} else if((keysPressed & 0x40020) > 0) {
					int k = (random.nextInt() & 0x7FFFFFFF) % 3 + 1;
					if(teams[0].offense == 1) {
						teams[0].handleEvent(13, k, 0, null);
					} else {
						Actor selected;
						if((selected = teams[0].getSelectedPlayer()) != null) {
							// Flag 0x200 copies whether the player is in state 254 or has flag
							// 0x2000 at the moment of the press.
							if(selected.state == 254 || (selected.flags & 0x2000) > 0) {
								selected.flags |= 0x200;
							} else {
								selected.flags &= ~0x200;
							}
						}
					}
				} else if((keysPressed & 0x2000) > 0) {
					enterState(23);
				} else if((keysReleased & 0x3de) > 0) {
					timers[3] = System.currentTimeMillis();
					teams[0].handleEvent(50, 0, 1023, null);
				}
				
				updatePlayer(1, ticks);
				updatePlayer(0, ticks);
				// record a replay frame into the ring buffer
				if(focus == null || focus.state != 2000 && focus.state != 2050 && focus.state != 2100 ) {
					// If replayStart has caught up with replayEnd it advances too, so new frames
					// overwrite the oldest one. All three indices wrap at 140, so 139 becomes 0.
					if(replayStart == replayEnd) {
						replayStart = ++replayStart % 140;
					}
					replayPos = ++replayPos % 140;
					replayEnd = ++replayEnd % 140;
					
					replayFrames[replayPos][26][0] = camera.posX;
					replayFrames[replayPos][26][1] = camera.posY;
					
					replayFrames[replayPos][25][0] = ball.anchorX;
					replayFrames[replayPos][25][1] = ball.anchorY;
					replayFrames[replayPos][25][3] = ball.height;
					replayFrames[replayPos][24][3] = ball.drawnWidth;
					replayFrames[replayPos][23][1] = ball.anchorDepth;
					replayFrames[replayPos][23][0] = 0;
					
					// Slots 0 to 10 hold teams[0] and 11 to 21 hold teams[1]. For example, n = 14
					// reads teams[1].players[3]. Both teams need at least 11 players.
					for(int n = 0; n < 22; n++) {
						replayFrames[replayPos][n][0] = teams[n / 11].players[n % 11].anchorX;
						replayFrames[replayPos][n][1] = teams[n / 11].players[n % 11].anchorY;
						replayFrames[replayPos][n][2] = teams[n / 11].players[n % 11].cellCol;
						replayFrames[replayPos][n][3] = teams[n / 11].players[n % 11].angle;
					}
				}
			break; }
			case 36: {
				// move the ball one place later in the draw order
				for(int n = 0; n < anchors.length; n++) {
					// The loop keeps running after a swap and meets the ball again at n + 1, so
					// the ball is carried all the way to the last slot of anchors, not just one
					// place.
					if(anchors[n] == ball && n + 1 < anchors.length) {
						Anchor swap = anchors[n];
						anchors[n] = anchors[n + 1];
						anchors[n + 1] = swap;
					}
				}
				if((keysPressed & 0x40020) > 0) {
					replayPaused = !replayPaused;
				}
				// replayDelay grows by 25 up to 250 and is the sleep in milliseconds between held
				// steps. Thread.sleep blocks this whole update.
				if((keysPressed & 0x20100) > 0 && replayDelay < 250) {
					replayDelay += 25;
				}
				if((keysPressed & 0x8010) > 0 || (heldMask & 0x8010) > 0) {
					// Step back two frames but never past the oldest frame, replayStart. The
					// distance test wraps: replayPos 1 and replayStart 139 give 1 - 139 + 140 = 2,
					// so it snaps to 139.
					if(replayPos >= replayStart && replayPos - replayStart <= 2 || replayPos < replayStart && replayPos - replayStart + 140 <= 2) {
						replayPos = replayStart;
					} else {
						replayPos -= 2;
						if(replayPos < 0) {
							replayPos += 140;
						}
					}
					if((heldMask & 0x8010) > 0) {
						try {
							Thread.sleep(replayDelay);
						} catch(Exception e) {}
					}
					replayPaused = true;
				}
				if((keysPressed & 0x10040) > 0 || (heldMask & 0x10040) > 0) {
					// Step forward two frames, snapping to the newest frame, replayEnd, when
					// within two. For example, replayPos 139 and replayEnd 0 give 0 - 139 + 140
					// = 1.
					if(replayPos <= replayEnd && replayEnd - replayPos <= 2 || replayPos > replayEnd && replayEnd - replayPos + 140 <= 2) {
						replayPos = replayEnd;
					} else {
						replayPos = (replayPos + 2) % 140;
					}
					if((heldMask & 0x8010) > 0) {
						try {
							Thread.sleep(replayDelay);
						} catch(Exception e) {}
					}
					replayPaused = true;
				}
				// Replay stays in this state until it is back at the newest frame, unless key bit
				// 0x2000 skips out. That way recording resumes with replayPos equal to
				// replayEnd.
				if(replayPos != replayEnd && (keysPressed & 0x2000) <= 0) {
					break;
				}
				// textLines[0] still holds the message from state 29, which leaves it set on the way
				// here, and it picks the next state.
				if(textLines[0].equals("HALFTIME")) {
					enterState(30);
				} else if(textLines[0].equals("TOUCHDOWN!")) {
					enterState(16);
				} else {
					stateInts[5] = 25 * 1000;
					enterState(17);
				}
				textLines[0] = "";
				textLines[1] = "";
			break; }
			case 41: {
				if(keysPressed != 0) {
					switch(endMode) {
						case 0:
							endMode = 2;
							// A tie takes the first branch. The next key press after the sound
							// queues command 98.
							if(teams[0].pointsScored >= teams[1].pointsScored) {
								playSound(3, false);
							} else {
								playSound(0, false);
							}
						break;
						case 2:
							changeState(98, 3);
						break;
					}
				}
			break; }
			case 42: {
				handleMove(10, 7);
				
				if((keysPressed & 0x18050) > 0) {
					if(cellTexts != null) {
						for(int n = 0; n < 10; n++) {
							// Texts come in pages of ten. For example, flags[4] = 2 shows
							// strings[374] to strings[383].
							cellTexts[n] = strings[354 + 10 * flags[4] + n];
						}
					}
				}
				if((keysPressed & 1 << 12) > 0) {
					headerText = null;
					enterState(23);
				}
			break; }
		}
	}

    // Switches the game to the given state and sets up menus, teams and camera for it.
    static final void enterState(int state) {
        // stateLocked is cleared on every entry, including the path that returns early in state
        // 17.
        stateLocked = false;
        switch (state) {
            case 10:
                leftSoftKey = -1;
                rightSoftKey = -1;
                resetTimers();
                // flags[3] matches the number of menu entries: 2 here, 4 in state 14, 8 in
                // state 23 and 10 in state 42.
                flags[3] = 2;
                flags[1] = 0;
                flags[2] = 0;
                cellTexts = null;
                columnWidths = null;
                cellFlags = null;
                columnCount = 1;
                // cellTexts holds rows times columns entries; with one column that is just the row
                // count.
                cellTexts = new String[2 * columnCount];
                columnWidths = new short[columnCount];
                cellFlags = new byte[columnCount];
                cellTexts[0] = strings[2];
                cellTexts[1] = strings[3];
                tableWidth = 150;
                columnWidths[0] = 150;
                cellFlags[0] = 3;
                // Centres the box on x = 120: a width of 150 gives tableX = 120 - 75 = 45.
                tableX = 120 - (tableWidth >> 1);
                tableY = 207;
                // Each cellRow is assigned before that player's setLayerEnabled call. Home
                // players take indexes 0 to 2 and away players 3 to 5, and only the first three
                // players of each team are touched.
                teams[0].players[0].cellRow = 0;
                teams[0].players[0].setLayerEnabled(false);
                teams[0].players[1].cellRow = 1;
                teams[0].players[1].setLayerEnabled(false);
                teams[0].players[2].cellRow = 2;
                teams[0].players[2].setLayerEnabled(false);
                teams[1].players[0].cellRow = 3;
                teams[1].players[0].setLayerEnabled(false);
                teams[1].players[1].cellRow = 4;
                teams[1].players[1].setLayerEnabled(false);
                teams[1].players[2].cellRow = 5;
                teams[1].players[2].setLayerEnabled(false);
                teams[0].setFacing((byte) -1);
                teams[1].setFacing((byte) 1);
                teams[0].setupKickoffLine();
                teams[1].setupKickoffLine();
                sprites[0].setSequence(0, 0, true);
                camera.setPosition(0, -108, 0, 0);
                break;
            case 11:
                sprites[6].setSequence(0, 0, false);
                break;
            case 12:
                leftSoftKey = -1;
                rightSoftKey = -1;
                resetTimers();
                flags[3] = 2;
                flags[1] = 0;
                flags[2] = 0;
                cellTexts = null;
                columnWidths = null;
                cellFlags = null;
                columnCount = 1;
                cellTexts = new String[2 * columnCount];
                columnWidths = new short[columnCount];
                cellFlags = new byte[columnCount];
                cellTexts[0] = strings[7];
                cellTexts[1] = strings[8];
                tableWidth = 150;
                columnWidths[0] = 150;
                cellFlags[0] = 3;
                tableX = 120 - (tableWidth >> 1);
                tableY = 150;
                break;
            case 13:
                leftSoftKey = -1;
                rightSoftKey = -1;
                resetTimers();
                flags[3] = 2;
                flags[1] = 0;
                flags[2] = 0;
                cellTexts = null;
                columnWidths = null;
                cellFlags = null;
                columnCount = 1;
                cellTexts = new String[2 * columnCount];
                columnWidths = new short[columnCount];
                cellFlags = new byte[columnCount];
                cellTexts[0] = strings[10];
                cellTexts[1] = strings[11];
                tableWidth = 150;
                columnWidths[0] = 150;
                cellFlags[0] = 3;
                tableX = 120 - (tableWidth >> 1);
                tableY = 150;
                break;
            case 14:
                leftSoftKey = -1;
                rightSoftKey = -1;
                resetTimers();
                flags[3] = 4;
                flags[1] = 0;
                flags[2] = 0;
                cellTexts = null;
                columnWidths = null;
                cellFlags = null;
                columnCount = 1;
                cellTexts = new String[4 * columnCount];
                columnWidths = new short[columnCount];
                cellFlags = new byte[columnCount];
                cellTexts[0] = strings[13];
                cellTexts[1] = strings[14];
                cellTexts[2] = strings[15];
                cellTexts[3] = strings[16];
                tableWidth = 150;
                columnWidths[0] = 150;
                cellFlags[0] = 3;
                tableX = 120 - (tableWidth >> 1);
                tableY = 150;
                break;
            case 17:
                replayPos = 0;
                replayStart = 0;
                replayEnd = 1;
                // Returning here skips the team, menu and soft key setup and the final record of
                // the state, but the effect fields above are already reset.
                if (endRoundIfDone()) {
                    return;
                }
                teams[0].changeState(25);
                teams[1].changeState(25);
                resetTimers();
                flags[6] = 3;
                painting = true;
                // When team 1 has the ball, computerMove runs first. flags[6] then becomes
                // 2 in the last period (currentPhase equal to periodCount) or when Team.downCount
                // is below 3, and otherwise stays 3.
                if (teams[1].offense == 1) {
                    computerMove();
                    if (currentPhase == periodCount || Team.downCount < 3) {
                        flags[6] = 2;
                    }
                }
                // This re-enters enterState for state 18, which runs in full and records 18.
                // Assigning state afterwards keeps the final record at 18 rather than 17. The soft
                // keys, title and scroller set below overwrite what state 18 set.
                if (teams[0].playType == 5 || teams[1].playType == 5 || teams[1].playType == 3 || teams[1].playType == 2) {
                    enterState(18);
                    state = 18;
                }
                // This test is the exact negation of the one above, so leftSoftKey ends as -1
                // whenever the switch to state 18 happened and as 35 otherwise.
                if (teams[0].playType != 5 && teams[1].playType != 5 && teams[1].playType != 2 && teams[1].playType != 3) {
                    leftSoftKey = 35;
                } else {
                    leftSoftKey = -1;
                }
                rightSoftKey = 34;
                headerText = strings[221];
                dialogFont.setDuration(false, 0, 0, 1);
                cursorX = 0;
                break;
            case 18:
                resetTimers();
                flags[12] = 0;
                teams[0].forgetBallCarrier();
                // A pending resume restores the saved play instead of setting one up. The flag is
                // cleared so the restore happens only once.
                if (commandPending) {
                    pickPlayerPlay();
                    commandPending = false;
                } else if (teams[0].offense == 1) {
                    if (teams[0].playType == 0) {
                        // For playTypes 0 and 1 the play index is offset by flags[5]. For
                        // example, flags[5] = 3 gives runFormation(3) for type 0 and
                        // runFormation(22) for type 1.
                        flags[3] = 3;
                        flags[6] = 4;
                        teams[0].runFormation(0 + flags[5], 0);
                    }
                    if (teams[0].playType == 1) {
                        flags[3] = 3;
                        flags[6] = 3;
                        teams[0].runFormation(19 + flags[5], 0);
                    }
                    // For playTypes 2 to 5, flags[5] is reset to 0 first, so runFormation always
                    // receives 46, 47 or 48 rather than an offset index.
                    if (teams[0].playType == 2 || teams[0].playType == 3) {
                        flags[6] = 1;
                        flags[3] = 1;
                        flags[2] = 0;
                        flags[5] = 0;
                        // A Team.lineOfScrimmage below -180 selects play 47; anything from -180 up
                        // selects 46.
                        if (Team.lineOfScrimmage < -180) {
                            teams[0].runFormation(47, 0);
                        } else {
                            teams[0].runFormation(46, 0);
                        }
                    }
                    if (teams[0].playType == 4) {
                        flags[6] = 1;
                        flags[3] = 1;
                        flags[2] = 0;
                        flags[5] = 0;
                        teams[0].runFormation(47 + flags[5], 0);
                    }
                    if (teams[0].playType == 5) {
                        flags[6] = 1;
                        flags[3] = 1;
                        flags[2] = 0;
                        flags[5] = 0;
                        flags[13] = 1;
                        teams[0].runFormation(48 + flags[5], 0);
                    }
                } else if (teams[0].offense == 0) {
                    if (teams[0].playType == 0) {
                        flags[3] = 3;
                        flags[6] = 4;
                        teams[0].runFormation(49 + flags[5], 0);
                    }
                    if (teams[0].playType == 1) {
                        flags[3] = 3;
                        flags[6] = 2;
                        teams[0].runFormation(59 + flags[5], 0);
                    }
                    if (teams[0].playType == 2) {
                        flags[3] = 1;
                        flags[6] = 1;
                        teams[0].runFormation(69 + flags[5], 0);
                    }
                    if (teams[0].playType == 3) {
                        flags[3] = 1;
                        flags[6] = 1;
                        teams[0].runFormation(66 + flags[5], 0);
                    }
                    if (teams[0].playType == 4) {
                        flags[3] = 1;
                        flags[6] = 1;
                        teams[0].runFormation(66 + flags[5], 0);
                    }
                    if (teams[0].playType == 5) {
                        flags[3] = 1;
                        flags[6] = 1;
                        flags[13] = 1;
                        teams[0].runFormation(70 + flags[5], 0);
                    }
                }
                if (teams[0].playType != 5 && teams[1].playType != 5 && teams[1].playType != 2 && teams[1].playType != 3) {
                    leftSoftKey = 227;
                } else {
                    leftSoftKey = -1;
                }
                rightSoftKey = 34;
                headerText = strings[366];
                // flags[17] equal to 1 replaces the title with strings[221]; state 33 clears
                // this flag.
                if (flags[17] == 1) {
                    headerText = strings[221];
                }
                dialogFont.setDuration(false, 0, 0, 1);
                cursorX = 0;
                painting = true;
                break;
            case 23:
                {
                    leftSoftKey = 227;
                    rightSoftKey = 228;
                    resetTimers();
                    flags[3] = 8;
                    flags[1] = 0;
                    flags[2] = 0;
                    // remember the state to return to, unless it is a menu state itself
                    if (stateInts[0] != 24 && stateInts[0] != 42) {
                        // stateInts[0] still holds the state being left here, because it is only
                        // overwritten at the end of enterState.
                        stateInts[7] = stateInts[0];
                    }
                    cellTexts = null;
                    columnWidths = null;
                    cellFlags = null;
                    columnCount = 1;
                    cellTexts = new String[8 * columnCount];
                    columnWidths = new short[columnCount];
                    cellFlags = new byte[columnCount];
                    int textIndex = 0;
                    // Labels come from strings[21] to strings[28], since textIndex always equals
                    // item. In game modes 3 and 4, item 6 takes strings[29] instead.
                    for (int item = 0; item < 8; item++) {
                        cellTexts[item] = strings[21 + textIndex];
                        textIndex++;
                        if ((displayMode == 3 || displayMode == 4) && item == 6) {
                            cellTexts[item] = strings[29];
                        }
                        // Items 1 to 4 get ":" plus strings[59] when the matching setting is 1, and
                        // ":" plus strings[60] for any other value. For example, item 1 becomes
                        // strings[22] + ":" + strings[59] when hintToggle is 1.
                        switch (item) {
                            case 1:
                                {
                                    if (hintToggle == 1) {
                                        StringBuffer buffer = new StringBuffer();
                                        String[] labelRow = cellTexts;
                                        labelRow[item] = buffer.append(labelRow[item]).append(":").append(strings[59]).toString();
                                        break;
                                    }
                                    StringBuffer buffer = new StringBuffer();
                                    String[] labelRow = cellTexts;
                                    labelRow[item] = buffer.append(labelRow[item]).append(":").append(strings[60]).toString();
                                    break;
                                }
                            case 2:
                                {
                                    if (effectsSetting == 1) {
                                        StringBuffer buffer = new StringBuffer();
                                        String[] labelRow = cellTexts;
                                        labelRow[item] = buffer.append(labelRow[item]).append(":").append(strings[59]).toString();
                                        break;
                                    }
                                    StringBuffer buffer = new StringBuffer();
                                    String[] labelRow = cellTexts;
                                    labelRow[item] = buffer.append(labelRow[item]).append(":").append(strings[60]).toString();
                                    break;
                                }
                            case 3:
                                {
                                    if (musicToggle == 1) {
                                        StringBuffer buffer = new StringBuffer();
                                        String[] labelRow = cellTexts;
                                        labelRow[item] = buffer.append(labelRow[item]).append(":").append(strings[59]).toString();
                                        break;
                                    }
                                    StringBuffer buffer = new StringBuffer();
                                    String[] labelRow = cellTexts;
                                    labelRow[item] = buffer.append(labelRow[item]).append(":").append(strings[60]).toString();
                                    break;
                                }
                            case 4:
                                {
                                    if (musicEnabled == 1) {
                                        StringBuffer buffer = new StringBuffer();
                                        String[] labelRow = cellTexts;
                                        labelRow[item] = buffer.append(labelRow[item]).append(":").append(strings[59]).toString();
                                        break;
                                    }
                                    StringBuffer buffer = new StringBuffer();
                                    String[] labelRow = cellTexts;
                                    labelRow[item] = buffer.append(labelRow[item]).append(":").append(strings[60]).toString();
                                    break;
                                }
                            default:
                                break;
                        }
                    }
                    // Widths are measured after the on/off suffixes are appended, so the box fits
                    // the longest finished label.
                    int maxWidth = 0;
                    tableWidth = 0;
                    int spacing = 0;
                    for (int item = 0; item < 8; item++) {
                        int width;
                        if ((width = boldFont.getTextWidth(cellTexts[item])) > maxWidth) {
                            maxWidth = width;
                        }
                    }
                    // With one column the total is maxWidth + 16. For example, a widest label of
                    // 120 gives tableWidth 136 and tableX = 120 - 68 = 52.
                    columnWidths[0] = (short) (maxWidth + 16);
                    tableWidth += maxWidth;
                    tableWidth += 5 * (columnCount - 1) + 16;
                    cellFlags[0] = 3;
                    tableX = 120 - (tableWidth >> 1);
                    // Example: with 8 rows and lineHeight2 12, tableY = 150 - 12 * 9 = 42.
                    tableY = 150 - lineHeight2 * (flags[3] + 1);
                    // flags[13] must be read before the assignment below forces it to 1, so
                    // wasPaused records whether the flag was already set when this menu opened
                    // (not on the way back from help or the quit confirm, like stateInts[7]).
                    if (stateInts[0] != 24 && stateInts[0] != 42) {
                        if (flags[13] == 1) {
                            wasPaused = true;
                        } else {
                            wasPaused = false;
                        }
                    }
                    flags[13] = 1;
                    painting = true;
                    flags[14] = 1;
                    Hud.visible = false;
                    break;
                }
            case 24:
                leftSoftKey = -1;
                rightSoftKey = 228;
                resetTimers();
                flags[3] = 2;
                flags[1] = 1;
                flags[2] = 0;
                cellTexts = null;
                columnWidths = null;
                cellFlags = null;
                columnCount = 1;
                cellTexts = new String[2 * columnCount];
                columnWidths = new short[columnCount];
                cellFlags = new byte[columnCount];
                cellTexts[0] = strings[225];
                cellTexts[1] = strings[226];
                tableWidth = 100;
                columnWidths[0] = 100;
                cellFlags[0] = 3;
                tableX = 120 - (tableWidth >> 1);
                // Example: with 2 rows and lineHeight2 12, tableY = 187 - 12 * 3 = 151.
                tableY = 187 - lineHeight2 * (flags[3] + 1);
                break;
            case 29:
                {
                    // timers[0] stores the time at which this state was entered.
                    timers[0] = System.currentTimeMillis();
                    flags[14] = 1;
                    Actor[] homePlayers = teams[0].players;
                    Actor[] awayPlayers = teams[1].players;
                    for (int index = 0; index < homePlayers.length; index++) {
                        // The away array is read with the home index, so the away team needs at
                        // least as many players as the home team. Players with flag bit 0x80 set
                        // keep their current animation.
                        if ((homePlayers[index].flags & 0x80) == 0) {
                            homePlayers[index].setAnimWithDelay(24, (byte) 1);
                        }
                        if ((awayPlayers[index].flags & 0x80) == 0) {
                            awayPlayers[index].setAnimWithDelay(24, (byte) 1);
                        }
                    }
                    break;
                }
            case 31:
                // adjust both sides' stats by the match bias, depending on who has the ball
                if (teams[0].offense == 1) {
                    Actor[] ownPlayers = teams[0].players;
                    Actor[] opponents = teams[0].getOpponentPlayers();
                    int bias = getDisplayValue();
                    // The loop is fixed at 11, so both players and getOpponentPlayers() must hold
                    // at least 11 actors.
                    for (int index = 0; index < 11; index++) {
                        Actor player = ownPlayers[index];
                        int unused = 0;
                        if (bias == 2) {
                            if (player.stats[0] != 7 && player.stats[0] != 4) {
                                player.stats[6] -= 15;
                            }
                            player.stats[5] -= 15;
                            player.stats[4] -= 15;
                            player.stats[9] -= 15;
                            player.animShorts[1] -= 30;
                        } else if (bias != 1) {
                            if (player.stats[0] != 14 && player.stats[0] != 13 && player.stats[0] != 11) {
                                player.stats[6] += 15;
                            }
                            player.stats[5] += 15;
                            player.stats[4] += 15;
                            player.animShorts[1] += 30;
                            // stats[7] gains 20 only for own players with possession and a bias
                            // other than 1 or 2, and for opponents without possession and a bias
                            // of 2.
                            if (player.stats[0] == 0) {
                                player.stats[7] += 20;
                            }
                        }
                        Actor opponent = opponents[index];
                        if (bias == 2) {
                            if (opponent.stats[0] != 14 && opponent.stats[0] != 13 && opponent.stats[0] != 11) {
                                opponent.stats[6] += 15;
                            }
                            opponent.stats[5] += 15;
                            opponent.stats[4] += 15;
                            opponent.stats[9] += 15;
                            opponent.animShorts[1] += 30;
                        } else if (bias != 1) {
                            if (opponent.stats[0] != 7 && opponent.stats[0] != 4) {
                                opponent.stats[6] -= 15;
                            }
                            opponent.stats[5] -= 15;
                            opponent.stats[4] -= 15;
                            opponent.animShorts[1] -= 30;
                        }
                    }
                }
                // Without possession the same pattern uses steps of 10 and 20. The stats[0]
                // exclusion lists are swapped between the raise and lower branches.
                if (teams[0].offense == 0) {
                    Actor[] ownPlayers = teams[0].players;
                    Actor[] opponents = teams[0].getOpponentPlayers();
                    int bias = getDisplayValue();
                    for (int index = 0; index < 11; index++) {
                        Actor player = ownPlayers[index];
                        if (bias == 2) {
                            if (player.stats[0] != 14 && player.stats[0] != 13 && player.stats[0] != 11) {
                                player.stats[6] -= 10;
                            }
                            player.stats[5] -= 10;
                            player.stats[4] -= 10;
                            player.stats[9] -= 10;
                            player.animShorts[1] -= 20;
                        } else if (bias != 1) {
                            if (player.stats[0] != 7 && player.stats[0] != 4) {
                                player.stats[6] += 10;
                            }
                            player.stats[5] += 10;
                            player.stats[4] += 10;
                            player.animShorts[1] += 20;
                        }
                        Actor opponent = opponents[index];
                        if (bias == 2) {
                            if (opponent.stats[0] != 7 && opponent.stats[0] != 4) {
                                opponent.stats[6] += 10;
                            }
                            opponent.stats[5] += 10;
                            opponent.stats[4] += 10;
                            opponent.stats[9] += 10;
                            opponent.animShorts[1] += 20;
                            if (opponent.stats[0] == 0) {
                                opponent.stats[7] += 20;
                            }
                        } else if (bias != 1) {
                            if (opponent.stats[0] != 14 && opponent.stats[0] != 13 && opponent.stats[0] != 11) {
                                opponent.stats[6] -= 10;
                            }
                            opponent.stats[5] -= 10;
                            opponent.stats[4] -= 10;
                            opponent.animShorts[1] -= 20;
                        }
                    }
                    // Seeds the first path point of every own player with the current position,
                    // with Y negated unless stats[11] is 7. The short cast wraps values outside
                    // -32768 to 32767.
                    for (int index = 0; index < ownPlayers.length; index++) {
                        ownPlayers[index].pathX[0] = (short) ownPlayers[index].anchorX;
                        if (ownPlayers[index].stats[11] != 7) {
                            ownPlayers[index].pathY[0] = (short) (ownPlayers[index].anchorY * -1);
                        } else {
                            ownPlayers[index].pathY[0] = (short) ownPlayers[index].anchorY;
                        }
                    }
                }
                break;
            case 32:
                {
                    Actor[] kickers;
                    // playType 2 uses the type-17 player, and every other type uses the type-16
                    // player. kickers[0] is read below for every play type, so the list must not
                    // be empty.
                    if (teams[0].playType == 2) {
                        kickers = teams[0].getPlayersOfType(17);
                    } else {
                        kickers = teams[0].getPlayersOfType(16);
                    }
                    // For playType 5 the start point is the ball. For types 3 and 4 it is the
                    // kicker shifted by 36 and 72 world units, and otherwise it is the kicker's
                    // own position.
                    if (teams[0].playType == 5) {
                        stateInts[19] = GraphicsUtil.toScreenCoord(ball.anchorX, true);
                        stateInts[21] = GraphicsUtil.toScreenCoord(ball.anchorY, false);
                    } else if (teams[0].playType != 4 && teams[0].playType != 3) {
                        stateInts[19] = GraphicsUtil.toScreenCoord(kickers[0].anchorX, true);
                        stateInts[21] = GraphicsUtil.toScreenCoord(kickers[0].anchorY, false);
                    } else {
                        stateInts[19] = GraphicsUtil.toScreenCoord(kickers[0].anchorX + 36, true);
                        stateInts[21] = GraphicsUtil.toScreenCoord(kickers[0].anchorY + 72, false);
                    }
                    stateInts[8] = 0;
                    stateInts[11] = 0;
                    stateInts[14] = 42;
                    stateInts[15] = 0;
                    // playTypes 0 and 1 set none of slots 12, 13 or 16, so those slots keep
                    // earlier values.
                    if (teams[0].playType == 5 || teams[0].playType == 2) {
                        stateInts[12] = 640;
                        stateInts[13] = 855 + kickers[0].stats[5];
                        stateInts[16] = 45;
                    }
                    if (teams[0].playType == 4 || teams[0].playType == 3) {
                        stateInts[12] = 540;
                        stateInts[13] = 800 + kickers[0].stats[5];
                        stateInts[16] = 20;
                    }
                    // Caps the value at 900. For example, stats[5] = 70 gives 855 + 70 = 925,
                    // which is cut to 900, while 800 + 70 = 870 is kept.
                    if (stateInts[13] > 900) {
                        stateInts[13] = 900;
                    }
                    stateInts[17] = kickers[0].stats[4];
                    stateInts[18] = 0;
                    break;
                }
            case 33:
                flags[16] = 0;
                flags[17] = 0;
                // With playType 5, flags[13] stays as it was; state 18 sets it to 1 for that
                // type.
                if (teams[0].playType != 5) {
                    flags[13] = 0;
                }
                break;
            case 36:
                // Nothing changes when effectsSetting is not 1. A replayStart of 0 is replaced by
                // 4.
                if (effectsSetting == 1) {
                    if (replayStart == 0) {
                        replayStart = 4;
                    }
                    replayPos = replayStart;
                    // replayEnd counts down and wraps from -1 to 139, staying within 0 to 139.
                    // State 17 sets it to 1, so the next two entries give 0 and then 139.
                    replayEnd--;
                    if (replayEnd == -1) {
                        replayEnd = 139;
                    }
                    replayDelay = 25;
                    replayPaused = false;
                }
                break;
            case 41:
                endMode = 0;
                break;
            case 42:
                leftSoftKey = 227;
                rightSoftKey = -1;
                resetTimers();
                flags[3] = 10;
                flags[1] = 0;
                flags[2] = 0;
                flags[6] = 7;
                cellTexts = null;
                columnWidths = null;
                cellFlags = null;
                columnCount = 1;
                cellTexts = new String[10 * columnCount];
                columnWidths = new short[columnCount];
                cellFlags = new byte[columnCount];
                for (int item = 0; item < 10; item++) {
                    // Each flags[4] value selects ten labels. For example, flags[4] = 2
                    // reads strings[374] to strings[383], so strings must reach index 363 + 10 *
                    // flags[4].
                    cellTexts[item] = strings[354 + 10 * flags[4] + item];
                }
                tableWidth = 214;
                columnWidths[0] = 214;
                cellFlags[0] = 6;
                tableX = 120 - (tableWidth >> 1);
                tableY = 150 - lineHeight2 * (flags[3] + 1);
                headerText = strings[353];
                dialogFont.setDuration(false, 0, 0, 1);
                cursorX = 0;
                break;
            case 57:
                {
                    // deadline is set two seconds after entry, and playerSwitched starts false for
                    // this state.
                    deadline = System.currentTimeMillis() + 2000L;
                    playerSwitched = false;
                    // With playType below 5, the offense's first type-1 player takes the ball, so
                    // that list must not be empty. With playType 5, the ball is placed at Y 720 or
                    // -720 instead. timers[4] is set three seconds ahead on camera.getLastTime()
                    // only when team 1 has the ball. If neither team has offense 1, the ball is
                    // left alone.
                    if (teams[0].offense == 1 && teams[0].playType < 5) {
                        teams[0].setBallCarrier(teams[0].getPlayersOfType(1)[0]);
                        ball.attach(teams[0].getSelectedPlayer(), true, 0, 8, -4);
                    } else if (teams[1].offense == 1 && teams[1].playType < 5) {
                        teams[1].setBallCarrier(teams[1].getPlayersOfType(1)[0]);
                        ball.attach(teams[1].getSelectedPlayer(), true, 0, 8, -4);
                        timers[4] = timer.getLastTime() + 3000L;
                    } else if (teams[0].offense == 1 && teams[0].playType == 5) {
                        ball.placeAt(0, 0, 720, false);
                    } else if (teams[1].offense == 1 && teams[1].playType == 5) {
                        ball.placeAt(0, 0, -720, false);
                        timers[4] = timer.getLastTime() + 3000L;
                    }
                    // Team 1 counts as the offense whenever team 0 does not have offense 1. The
                    // offense is set to state 5 before the other team.
                    int offense = teams[0].offense == 1 ? 0 : 1;
                    teams[offense].changeState(5);
                    teams[(offense + 1) % 2].changeState(5);
                    Hud.visible = false;
                    // All eight indicators are detached first, so only those attached below stay
                    // on a player.
                    effects[3].attach((Actor) null);
                    effects[9].attach((Actor) null);
                    effects[4].attach((Actor) null);
                    effects[10].attach((Actor) null);
                    effects[5].attach((Actor) null);
                    effects[6].attach((Actor) null);
                    effects[7].attach((Actor) null);
                    effects[8].attach((Actor) null);
                    // The chain tests playType 5, then 4, then 3, then 2, on either team. Types 3
                    // and 4 receive the same setup.
                    if (teams[0].playType != 5 && teams[1].playType != 5) {
                        if (teams[0].playType != 4 && teams[1].playType != 4) {
                            if (teams[0].playType != 3 && teams[1].playType != 3) {
                                if (teams[0].playType != 2 && teams[1].playType != 2) {
                                    // Camera offsets are negative when team 0 has the ball and
                                    // positive when team 1 has it.
                                    if (teams[0].offense == 1) {
                                        // The drive panel is filled and shown only on these plays,
                                        // and only when team 0 has the ball.
                                        String plays = GraphicsUtil.formatInt(Team.playCount);
                                        statsPanel.setRow(0, "PLAYS", plays);
                                        String yards = GraphicsUtil.formatInt(Team.yardsGained);
                                        statsPanel.setRow(1, "YARDS", yards);
                                        String time = GraphicsUtil.formatTime(Team.driveTime);
                                        statsPanel.setRow(2, "TIME", time);
                                        statsPanel.show();
                                        Actor[] lgs;
                                        if ((lgs = teams[0].getPlayersOfType(1)).length != 0) {
                                            if (teams[0].playType == 0) {
                                                camera.attachTo(lgs[0], 0, -180);
                                            } else {
                                                camera.attachTo(lgs[0], 0, -90);
                                            }
                                        }
                                        Actor[] lgs1;
                                        if ((lgs1 = teams[0].getPlayersOfType(0)).length != 0) {
                                            effects[9].setFrame(0);
                                            effects[9].attach(lgs1[0]);
                                            effects[9].attached = true;
                                            effects[3].setBaseFrame(48, 47);
                                            effects[3].attach(lgs1[0]);
                                            effects[3].attached = true;
                                        }
                                    } else {
                                        Actor[] lgs;
                                        if ((lgs = teams[1].getPlayersOfType(1)).length != 0) {
                                            camera.attachTo(lgs[0], 0, 180);
                                            effects[10].setFrame(3);
                                            effects[10].attach(lgs[0]);
                                            effects[10].attached = true;
                                            effects[4].setBaseFrame(58, 57);
                                            effects[4].attach(lgs[0]);
                                            effects[4].attached = true;
                                        }
                                        effects[9].setFrame(2);
                                        effects[9].attach(teams[0].getSelectedPlayer());
                                        effects[9].attached = true;
                                        effects[3].setBaseFrame(48, 47);
                                        effects[3].attach(teams[0].getSelectedPlayer());
                                        effects[3].attached = true;
                                    }
                                } else if (teams[0].offense == 1) {
                                    Actor[] lgs;
                                    if ((lgs = teams[0].getPlayersOfType(17)).length != 0) {
                                        effects[9].setFrame(0);
                                        effects[9].attach(lgs[0]);
                                        effects[9].attached = false;
                                        effects[3].setBaseFrame(48, 47);
                                        effects[3].attach(lgs[0]);
                                        effects[3].attached = false;
                                        camera.attachTo(lgs[0], 0, -270);
                                    }
                                } else {
                                    Actor[] lgs;
                                    if ((lgs = teams[1].getPlayersOfType(17)).length != 0) {
                                        effects[10].setFrame(3);
                                        effects[10].attach(lgs[0]);
                                        effects[10].attached = false;
                                        effects[4].setFrame(57);
                                        effects[4].attach(lgs[0]);
                                        effects[4].attached = false;
                                        camera.attachTo(lgs[0], 0, 270);
                                    } else {
                                        Actor[] lgs1;
                                        if ((lgs1 = teams[1].getPlayersOfType(1)).length != 0) {
                                            camera.attachTo(lgs1[0], 0, 180);
                                        }
                                    }
                                    Actor[] lgs1;
                                    // Falls back to a type-8 player when team 0 has no type-13
                                    // player. The selected index is moved to the player the
                                    // indicators mark.
                                    if ((lgs1 = teams[0].getPlayersOfType(13)).length == 0) {
                                        lgs1 = teams[0].getPlayersOfType(8);
                                    }
                                    if (lgs1.length != 0) {
                                        teams[0].setSelectedIndex(teams[0].indexOf(lgs1[0]));
                                        effects[9].setFrame(2);
                                        effects[9].attach(lgs1[0]);
                                        effects[9].attached = true;
                                        effects[3].setBaseFrame(48, 47);
                                        effects[3].attach(lgs1[0]);
                                        effects[3].attached = true;
                                    }
                                }
                            } else if (teams[0].offense == 1) {
                                Actor[] lgs;
                                if ((lgs = teams[0].getPlayersOfType(16)).length != 0) {
                                    effects[9].setFrame(0);
                                    effects[9].attach(lgs[0]);
                                    effects[9].attached = true;
                                    effects[3].setBaseFrame(48, 47);
                                    effects[3].attach(lgs[0]);
                                    effects[3].attached = true;
                                    camera.attachTo(lgs[0], 0, -342);
                                }
                            } else {
                                Actor[] lgs;
                                if ((lgs = teams[1].getPlayersOfType(16)).length != 0) {
                                    effects[10].setFrame(3);
                                    effects[10].attach(lgs[0]);
                                    effects[10].attached = true;
                                    effects[4].setFrame(57);
                                    effects[4].attach(lgs[0]);
                                    effects[4].attached = true;
                                    camera.attachTo(lgs[0], 0, 342);
                                }
                                effects[9].setFrame(2);
                                effects[9].attach(teams[0].getSelectedPlayer());
                                effects[9].attached = true;
                                effects[3].setBaseFrame(48, 47);
                                effects[3].attach(teams[0].getSelectedPlayer());
                                effects[3].attached = true;
                            }
                        } else if (teams[0].offense == 1) {
                            Actor[] lgs;
                            if ((lgs = teams[0].getPlayersOfType(16)).length != 0) {
                                effects[9].setFrame(0);
                                effects[9].attach(lgs[0]);
                                effects[9].attached = true;
                                effects[3].setBaseFrame(48, 47);
                                effects[3].attach(lgs[0]);
                                effects[3].attached = true;
                                camera.attachTo(lgs[0], 0, -342);
                            }
                        } else {
                            Actor[] lgs;
                            if ((lgs = teams[1].getPlayersOfType(16)).length != 0) {
                                effects[10].setFrame(3);
                                effects[10].attach(lgs[0]);
                                effects[10].attached = true;
                                effects[4].setFrame(57);
                                effects[4].attach(lgs[0]);
                                effects[4].attached = true;
                                camera.attachTo(lgs[0], 0, 342);
                            }
                            effects[9].setFrame(2);
                            effects[9].attach(teams[0].getSelectedPlayer());
                            effects[9].attached = true;
                            effects[3].setBaseFrame(48, 47);
                            effects[3].attach(teams[0].getSelectedPlayer());
                            effects[3].attached = true;
                        }
                    } else if (teams[0].offense == 1) {
                        Actor[] lgs;
                        if ((lgs = teams[0].getPlayersOfType(16)).length != 0) {
                            effects[9].setFrame(0);
                            effects[9].attach(lgs[0]);
                            effects[9].attached = false;
                            effects[3].setBaseFrame(48, 47);
                            effects[3].attach(lgs[0]);
                            effects[3].attached = false;
                            camera.attachTo(lgs[0], 0, -270);
                            // The offset is the gap between the kicker's first path point and the
                            // ball, and update() applies it at once.
                            camera.setOffset(lgs[0].pathX[0] - ball.anchorX, lgs[0].pathY[0] - ball.anchorY);
                            camera.update();
                        }
                    } else {
                        Actor[] lgs;
                        if ((lgs = teams[1].getPlayersOfType(16)).length != 0) {
                            effects[10].setFrame(3);
                            effects[10].attach(lgs[0]);
                            effects[10].attached = false;
                            effects[4].setFrame(57);
                            effects[4].attach(lgs[0]);
                            effects[4].attached = false;
                            camera.attachTo(lgs[0], 0, 270);
                            camera.setOffset(lgs[0].pathX[0] - ball.anchorX, lgs[0].pathY[0] - ball.anchorY);
                            camera.update();
                        }
                        Actor[] lgs1;
                        if ((lgs1 = teams[0].getPlayersOfType(7)).length != 0) {
                            effects[9].setFrame(0);
                            effects[9].attach(lgs1[0]);
                            effects[9].attached = true;
                            effects[3].setBaseFrame(48, 47);
                            effects[3].attach(lgs1[0]);
                            effects[3].attached = true;
                        }
                    }
                    // The camera is updated once more after every branch. flags[14] is cleared
                    // here, while states 23 and 29 set it to 1.
                    camera.update();
                    flags[14] = 0;
                    break;
                }
            default:
                break;
        }
        // The current state is recorded only here, after the switch. Every case above therefore
        // still sees the previous state in stateInts[0], and the early return in state 17 leaves
        // it unchanged.
        stateInts[0] = state;
    }

    
    
    static final void updatePlayer(int index, int value) {
        teams[index].onPlayTick(value);
    }

    


//the computer picks a play for teams[1]
    static final void computerMove() {

        teams[1].forgetBallCarrier();
        
        if (teams[1].offense == 1) {
             
        if (teams[1].playType == 5) {
            // playType is assigned after runFormation, so it is 5 once this branch ends, whatever
            // runFormation leaves.
            teams[1].runFormation(48, -720);
            teams[1].playType = 5;
        }
        
        else if (teams[1].playType == 4) {
            
            // When the score gap is exactly one of these values, the computer leaves formation 47
            // for a scrimmage play with playType 1.
            if (teams[0].pointsScored - teams[1].pointsScored == 2 || 
             teams[0].pointsScored - teams[1].pointsScored == 5 ||
             teams[0].pointsScored - teams[1].pointsScored == 10 ||
             teams[1].pointsScored - teams[0].pointsScored == 1) {
                
                // Masking the sign bit keeps nextInt non-negative, so % 17 gives 0..16.
                // selectedPlay is 238..254, and runFormation receives 19..35.
                int selectedPlay = 238 + 
                 (((random.nextInt() & 0x7FFFFFFF) % 17) + 0);
                
                teams[1].playType = 1;
                teams[1].runFormation(selectedPlay - 219, 
                 Team.lineOfScrimmage);
                
            }
            
            else {
                teams[1].runFormation(47, 1728);
                teams[1].playType = 4;
            }
        }
        
        else if (Team.downCount == 3) {
                                 
            // On 4th down, while trailing in period 4, the computer picks a scrimmage play instead
            // of formation 46 or 47.
            if (teams[1].pointsScored < teams[0].pointsScored && 
             flags[11] == 4) {
                
                // Values 0..19 give playType 0 and 20..35 give playType 1.
                int selectedPlay = ((random.nextInt() & 0x7FFFFFFF) % 36);
               
                if (selectedPlay <= 19) {
                    teams[1].playType = 0;
                }
                else {
                    teams[1].playType = 1;
                }
                
                // Adding and subtracting 219 cancel, so the formation index is selectedPlay
                // itself, 0..35.
                teams[1].runFormation(selectedPlay +      219 - 219, Team.lineOfScrimmage);
                
                return;
            }

            // From 180 up the computer takes formation 47 with playType 3, otherwise 46 with
            // playType 2. Both teams get the same playType, matching choices 6 and 7 in
            // pickPlayerPlay.
            if (Team.lineOfScrimmage >= 180) {
                teams[1].runFormation(47, Team.lineOfScrimmage);
                teams[1].playType = 3;
                teams[0].playType = 3;
                
            }
            
            else {
                teams[1].runFormation(46, Team.lineOfScrimmage);
                teams[1].playType = 2;
                teams[0].playType = 2;


            }
        }
        
        else {
    
            int selectedPlay = ((random.nextInt() & 0x7FFFFFFF) % 36);
            if (selectedPlay <= 19) {
                teams[1].playType = 0;
            }
            else {
                teams[1].playType = 1;
            }
            teams[1].runFormation(selectedPlay + 219 - 219, Team.lineOfScrimmage);
        }

        }
       
                else if (teams[1].offense == 0) {
                   
              // This needs period 4, a clock below 60000, a next down of at most 3,
              // teams[0].formationKind below 2, and a computer lead of 0 to 3.
              if (flags[11] == 4 && stateInts[4] < 60000 &&
               (Team.downCount + 1)  <= 3 && 
               teams[0].formationKind < 2 && 
               (teams[1].pointsScored - teams[0].pointsScored) <= 3 &&
               (teams[1].pointsScored - teams[0].pointsScored) >= 0) {
           // 268 - 219 + 4 plus 0..2 gives formations 53..55, placed at lineOfScrimmage - 61.
           teams[1].runFormation((268 + ((random.nextInt() & 0x7FFFFFFF) %
            3 + 4) - 219), (Team.lineOfScrimmage - 61));
           teams[1].playType = 0;
               }
        
           else if (flags[11] == 2 && stateInts[4] < 60000 && (teams[1].pointsScored - teams[0].pointsScored) >= 10 &&
             teams[0].formationKind < 2) {
           // The same formations 53..55 are used in period 2 when the computer leads by 10 or
           // more.
           teams[1].runFormation((268 + ((random.nextInt() & 0x7FFFFFFF) %
            3 + 4) - 219), (Team.lineOfScrimmage - 61));
           teams[1].playType = 0;
           
       
               }
       
       else if (teams[0].playType == 5) {
        // The computer's formation answers teams[0].playType: 5 gives 70 at 360, 4 gives 66 at
        // -1789, 2 gives 69 and 3 gives 66.
        teams[1].runFormation(48 + 22, 360);
        teams[1].playType = 5;
       
       }
       
                   else if (teams[0].playType == 4) {
                       teams[1].runFormation(48 + 18, 1789 - 3578);
                       teams[1].playType = 4;
               }
       
                   else if (teams[0].playType == 2) {
           teams[1].runFormation(46 + 23, Team.lineOfScrimmage - 61);
                       teams[1].playType = 2;
               }
                   else if (teams[0].playType == 3) {
           teams[1].runFormation(47 + 19, Team.lineOfScrimmage - 61);
                       teams[1].playType = 3;
               }

                  
                else if ((Team.distanceToFirstDown < (72) &&
        (teams[1].pointsScored - teams[0].pointsScored) >= 9) && Team.downCount + 1  == 3 || ((Team.lineOfScrimmage - (teams[0].getFacing() * 200 * 9)) > 0 ? 
                    (Team.lineOfScrimmage - (teams[0].getFacing() * 200 * 9)) : -((Team.lineOfScrimmage - (teams[0].getFacing() * 200 * 9)))) <= 180)  {
        // && binds tighter than ||. The second test is |lineOfScrimmage - facing * 1800| <= 180.
        // The formation is 49 + 5 plus 0..2, so 54..56.
        teams[1].runFormation((268 + ((random.nextInt() & 0x7FFFFFFF) %
           
            3 + 5) - 219), Team.lineOfScrimmage - 61);
            teams[1].playType = 1;
           
                }
        
          
          else if (Team.downCount + 1 < 4 && Team.distanceToFirstDown < 180) {

        
              // A draw of 0 or 1 with equal chance selects the branch.
              int plays = ((random.nextInt() & 0x7FFFFFFF) % (1 + 1)) + 0;
           switch (plays) {
          
          case 0:
              // 49 + 7 plus 0..10 gives formations 56..66.
              teams[1].runFormation((268 + ((random.nextInt() & 0x7FFFFFFF) %
               11 + 3 + 4) - 219), (Team.lineOfScrimmage - 61));
              teams[1].playType = 0;
              break;
              
              case 1:
               // 49 + 5 plus 0..8 gives formations 54..62.
               teams[1].runFormation((268 + ((random.nextInt() & 0x7FFFFFFF) %
                9 + 3 + 2) - 219), (Team.lineOfScrimmage - 61));
               teams[1].playType = 1;
               
              
          }
       }
          
        
    else {

        // Up to 216 of distance, the pick is 53..55 (playType 0) or 61..63 (playType 1). Beyond
        // that it is 49..52 or 59..60.
        int random2Plays = ((random.nextInt() & 0x7FFFFFFF) % (1 + 1)) + 0;
        
        if (Team.distanceToFirstDown <= (216)) {
            
            switch (random2Plays) {
            case 0:  

              teams[1].runFormation((268 + ((random.nextInt() & 0x7FFFFFFF) %
                  3 + 4) - 219), (Team.lineOfScrimmage - 61));
                teams[1].playType = 0;
                
            break;
            
            
            
            case 1:
              teams[1].runFormation((278 + ((random.nextInt() & 0x7FFFFFFF) %
                  3 + 2) - 219), (Team.lineOfScrimmage - 61));
                  
              teams[1].playType = 1;
                
            break;    
            
            
            }
         
        }
        
        else switch (random2Plays) {
            case 0:  

              teams[1].runFormation((268 + ((random.nextInt() & 0x7FFFFFFF) %
                  ((0 + 3) + 1) + 0) - 219), (Team.lineOfScrimmage - 61));
                teams[1].playType = 0;
                break;
            
            
            
            case 1:
              teams[1].runFormation((278 + ((random.nextInt() & 0x7FFFFFFF) %
                  ((0 + 1) + 1) + 0) - 219), (Team.lineOfScrimmage - 61));
                  
              teams[1].playType = 1;
                break;    


        }
        
}
}
}

    
    
//picks a play for teams[0] from the down, the distance and the score
    static final void pickPlayerPlay() {
    // The distance is measured in steps of 36: 180 gives 5 and 35 gives 0. A 0, or any value above
    // the listed cases, goes to default.
    int fracDistanceToFirstDown = Team.distanceToFirstDown / 36;
    
    // If no branch sets choice (no dead ball and downCount outside 0..3), the switch below does
    // nothing and formation 0 runs.
    int choice = -1;
 
//the play
    int result = 0;
    
    
    if (teams[0].deadBall) {
        
          // The non-short-circuit | evaluates all three comparisons; the outcome is the same as
          // with ||.
          if (flags[11] == 4 && (teams[1].pointsScored - teams[0].pointsScored == 2 |
           teams[1].pointsScored - teams[0].pointsScored == 5 | 
           teams[1].pointsScored - teams[0].pointsScored == 10)) {
               choice = 0;
           }
       
          else choice = 6;
     }
    
    
    else if (teams[1].deadBall) {
        
            if (teams[1].playType == 4) choice = 6;
            else {
               choice = 0;
            }
        }
    
   
//1st down    
    
    else if (Team.downCount == 0) {
        
            switch (fracDistanceToFirstDown) {
                
                case 1: choice = 0;
                break;
                
                case 2: choice = 0;
                break;
                
                case 3: choice = 0;
                break;
                
                case 4: choice = 0;
                break;
                
                case 5:
                
                case 6: 
                    if (teams[0].pointsScored > teams[1].pointsScored)
                        choice = 0;
                
                    else choice = 4;
                break;
                
                default: 
                    if (teams[0].pointsScored > teams[1].pointsScored)
                        choice = 1;
                    
                    else choice = 2;
                break;
            } 
    }
    
 
//2nd down
    else if (Team.downCount == 1) {
        
                   switch (fracDistanceToFirstDown) {
                       
                      case 1:
                          if (teams[0].pointsScored > teams[1].pointsScored)
                              choice = 2;
                         else choice = 3;
                      break;  
                      
                      case 2:        
                          if (teams[0].pointsScored > teams[1].pointsScored)
                              choice = 2;
                         else choice = 1;
                      break;
                      
                      case 3:
                          if (teams[0].pointsScored > teams[1].pointsScored)
                              choice = 2;
                         else choice = 0;
                      break;
                      
                      case 4:
                          if (teams[0].pointsScored > teams[1].pointsScored)
                              choice = 1;
                         else choice = 0;
                      break;
                      
                      case 5: 
                          if (teams[0].pointsScored > teams[1].pointsScored)
                              choice = 1;
                         else choice = 3;
                      break;
                      
                      case 6: 
                          choice = 0;
                      break;
                      
                      case 7: 
                      case 8: 
                          if (teams[0].pointsScored > teams[1].pointsScored)
                              choice = 3;
                         else choice = 0;
                      break;
                      
                      case 9:
                          if (teams[0].pointsScored > teams[1].pointsScored)
                              choice = 4;
                         else choice = 0;
                      break;
                       
                       default:
                           if (teams[0].pointsScored > teams[1].pointsScored)
                               choice = 1;
                          else choice = 0;
                      break;
             }

    }
    

//3rd down, or 4th down while trailing in the last quarter
    
    else if (Team.downCount == 2 || (flags[11] == 4 && Team.downCount == 3 && teams[0].pointsScored <
                     teams[1].pointsScored)) {
        
                   switch (fracDistanceToFirstDown) {
                       
                       case 1:
                           if (teams[0].pointsScored > teams[1].pointsScored)
                               choice = 1;
                              else choice = 0;
                           break;  
                
                       case 2: case 3:
                           if (teams[0].pointsScored > teams[1].pointsScored)
                        choice = 1;
                                else choice = 3;
                       break;
                           
                           case 4: case 5: case 6:
                        if (teams[0].pointsScored > teams[1].pointsScored)
                            choice = 2;
                                else choice = 1;
                           break;
                           
                           case 7: 
                       if (teams[0].pointsScored > teams[1].pointsScored)
                           choice = 4;
                               else choice = 0;
                           break;
                           
                           case 8: case 9:
                      if (teams[0].pointsScored > teams[1].pointsScored)
                          choice = 4;
                               else choice = 5;
                          break;
                           
                           default: 
                               choice = 5;
                          break;
                    }                     
    }
                   
                   
//4th down            
         
                   else if (Team.downCount == 3) {
                       if (Team.lineOfScrimmage >= -180) {
                     choice = 7;
                       }
                       
                       else choice = 6;
                   }
                   
                                   
                   // Each scrimmage choice stores the number of variants in flags[6] and a random
                   // index 0..flags[6]-1 in flags[4]; the formation is a base plus that index. For
                   // choices 0..5 on offense the formations are 33..45, 22..32, 19..21, 13..18,
                   // 4..12 and 0..3; on defense they are 64..68, 61..63, 59..60, 56..58, 53..55
                   // and 49..52. Choices 0 to 2 set playType 1 and choices 3 to 5 set playType 0.
                   switch (choice) {
                    
                        case 0:
                            teams[0].playType = 1;
                            flags[3] = 3;
                            flags[1] = 2;
                    
                            if (teams[0].offense == 1) {
                                flags[6] = 13;
                                flags[4] = (byte)(((random.nextInt() & 0x7FFFFFFF) % (flags[6 ] - 0) + 0));
                                result = 33 + flags[4];
                           }
                            
                           else {
                                flags[6] = 5;
                                flags[4] = (byte)(((random.nextInt() & 0x7FFFFFFF) % (flags[6] - 0) + 0));
                                result = (64 + flags[4]);
                           }
                        break;
                      
                      
                        case 1:
                            
                       teams[0].playType = 1;
                      
                            flags[3] = 3;
                      
                            flags[1] = 1;
                            
                            if (teams[0].offense == 1) {
                                flags[6] = 11;
                                flags[4] = (byte)(((random.nextInt() & 0x7FFFFFFF) % (flags[6] - 0) + 0));
                                result = 22 + flags[4];
                           }
                            
                           else {
                                flags[6] = 3;
                                flags[4] = (byte)(((random.nextInt() & 0x7FFFFFFF) % (flags[6] - 0) + 0));
                                result = 61 + flags[4];
                           }
                        break;
                      
                      
                        case 2:  
                      
                            teams[0].playType  = 1;
                        
                            flags[3] = 3;
                      
                            flags[1] = 0;
                            
                           if (teams[0].offense == 1) {
                               flags[6] = 3;
                               flags[4] = (byte)(((random.nextInt() & 0x7FFFFFFF) % (flags[6] - 0) + 0));
                              result = 19 + flags[4];
                           }
                            
                           else {
                                flags[6] = 2;
                                flags[4] = (byte)(((random.nextInt() & 0x7FFFFFFF) % (flags[6] - 0) + 0));
                               result = 59 + flags[4];
                           }
                        break;
                      
                      case 3:
                      
                         teams[0].playType = 0;
                    
                            flags[3] = 3;
                      
                            flags[1] = 2;
                        if (teams[0].offense == 1) {
                            flags[6] = 6;
                            flags[4] = (byte)(((random.nextInt() & 0x7FFFFFFF) % (flags[6] - 0) + 0));
                            result = 13 + flags[4];
                        }
                     
                        else {
                            flags[6] = 3;
                            flags[4] = (byte)(((random.nextInt() & 0x7FFFFFFF) % (flags[6] - 0) + 0));
                            result = 56 + flags[4];
                        }
                        break;
                         case 4:
                           teams[0].playType = 0;
                        
                        flags[3] = 3;
                        flags[1] = 1;
                       
                      if (teams[0].offense == 1) {
                           flags[6] = 9;
                           flags[4] = (byte)(((random.nextInt() & 0x7FFFFFFF) % (flags[6] - 0) + 0));
                           result = 4 + flags[4];
                       }
                     
                       else {
                           flags[6] = 3;
                           flags[4] = (byte)(((random.nextInt() & 0x7FFFFFFF) % (flags[6] - 0) + 0));
                           result = 53 + flags[4];
                       }
                       break;
                   
                       case 5:
                           teams[0].playType = 0;
                        
                            flags[3] = 3;
                        flags[1] = 0;
                           if (teams[0].offense == 1) {
                                flags[6] = 4;
                                flags[4] = (byte)(((random.nextInt() & 0x7FFFFFFF) % (flags[6] - 0) + 0));
                                result = flags[4];
                       }
                     
                            else {
                            flags[6] = 4;
                            flags[4] = (byte)(((random.nextInt() & 0x7FFFFFFF) % (flags[6] - 0) + 0));
                            result = 49 + flags[4];
                       }
                   
                       break;
                 
                  
                       case 6:
                      
                           // Choices 6 and 7 use fixed formations and leave flags[1], flags[3],
                           // flags[4] and flags[6] as they were.
                           teams[0].playType = 3;
                       if (teams[0].offense == 1) {
                           result = 47;
                       }
                      
                       else {
                           result = 66;
                       }
                       break;
                    
                       case 7:
                       teams[0].playType = 2;
                    
                       if (teams[0].offense == 1) {
                           result = 46;
                       }
                     
                       else {
                           result = 69;
                       }
                       break;
               }
                
       
       // The player's play always runs flipped with 0 as its second argument, while the computer's
       // formations take a position.
       teams[0].runFormationFlipped(result, 0);
                
    
}

  
     

    /**
     * The countdown in stateInts[5] does not run for playType 4 or 5, during a dead ball, or while
     * the player defends with 11000 or less left. It clamps at 0 and raises event 501 only when
     * the player is on offense.
     */
    static final void decrementTimer() {
        if (!(currentPhase == activeId)) return;
    
        if (teams[0].playType > 3) {
            return;
        }
          
          else if (teams[0].offense == 0 && stateInts[5] <= 11000) {
              return;
          }
          
          else if (teams[0].deadBall || teams[1].deadBall) {
          }
          
          else { 
            stateInts[5] -= elapsedTime; 
            
              if (stateInts[5] <= 0) {               
          
                stateInts[5]  = 0;
                
                if (teams[0].offense == 1) {
                    teams[0].handleEvent(501, 0, 0, null);
                }
            }
        }
    }

    
    


    /**
     * Returns true only when it changed state (game end, period end or warning) and false
     * otherwise. It runs only while currentPhase equals activeId. flags[13] == 1 holds the clock
     * while time remains.
     */
    static final boolean endRoundIfDone() {
        
        if (!(currentPhase == activeId)) return false;
            
          if (flags[13] == 1 && stateInts[4] > 0) {
               return false;
          }

          
          else if (teams[0].offense == 0 && stateInts[5] <= 11000 && !(stateInts[0] == 33)) return false;



          else  if (teams[0].deadBall || teams[1].deadBall) {

                 
              return false;

          }

          
               else {
          stateInts[4] -= elapsedTime;

          if (stateInts[4] <= 0) {
             
                flags[15] = 0;
                stateInts[4] = 0;
                // When stateInts[0] is 33 the clock only stops at 0: the period does not advance,
                // and the method falls through to return false.
                if (stateInts[0] != 33) {
                flags[13] = 1;
                
                // flags[11] counts periods. Reaching 5 is clamped back to 4, and the game ends
                // with state 41 before any stats are written.
                ++flags[11];
           
                if (flags[11] >= 5) {
                  
                    flags[11] = 4;
                    
           
                    enterState(41);
                
                    
                    if (displayMode == 3) {
                        if (swapSides) {
       
                            // Each item takes ten bytes: the two scores, then both pass counts,
                            // then both first-down counts as 16-bit pairs. swapSides decides which
                            // team's values come first, and the branch below writes the same
                            // layout with the teams swapped.
                            gameData[currentItemId * 10] = teams[0].pointsScored;
                            gameData[currentItemId * 10 + 1] = teams[1].pointsScored;
                            
                            // Only the low 16 bits survive the cast to short, high byte first; a
                            // count of 300 is stored as 0x01, 0x2C.
                            gameData[currentItemId * 10 + 2] = (byte)  (((short)teams[0].passCount) >>>8);
                           gameData[currentItemId * 10 + 2 + 1] = (byte)  (((short)teams[0].passCount) & 0x00FF);
                            
                            gameData[currentItemId * 10 + 4] = (byte)  (((short)teams[1].passCount)  >>> 8);
                           gameData[currentItemId * 10 + 4 + 1] = (byte) (((short)teams[1].passCount)  & 0x00FF);
                           
                            gameData[currentItemId * 10 + 6] = (byte) (((short)teams[0].firstDownCount) >>>8);
                           gameData[currentItemId * 10 + 6 + 1] = (byte)  (((short)teams[0].firstDownCount) & 0x00FF);
                            
                            gameData[currentItemId * 10 + 8] = (byte)  (((short)teams[1].firstDownCount)  >>> 8);
                           gameData[currentItemId * 10 + 8 + 1] = (byte) (((short)teams[1].firstDownCount) & 0x00FF);

                        }
                        
                        else {
                            gameData[currentItemId * 10] = teams[1].pointsScored;
                            gameData[currentItemId * 10 + 1] = teams[0].pointsScored;
                            
                            gameData[currentItemId * 10 + 2] = (byte) (((short) teams[1].passCount) >>> 8);
                            gameData[currentItemId * 10 + 2 + 1] = (byte)  (((short)teams[1].passCount) & 0x00FF);
                            
                            gameData[currentItemId * 10 + 4] = (byte)  (((short) teams[0].passCount) >>> 8);
                            gameData[currentItemId * 10 + 4 + 1] = (byte)  (((short) teams[0].passCount) & 0x00FF);
                            
                            gameData[currentItemId * 10 + 6] = (byte)  (((short)teams[1].firstDownCount) >>> 8);
                            gameData[currentItemId * 10 + 6 + 1] =  (byte) (((short)teams[1].firstDownCount) & 0x00FF);
                            
                            gameData[currentItemId * 10 + 8] = (byte) (((short)teams[0].firstDownCount) >>> 8);
                            gameData[currentItemId * 10 + 8 + 1] = (byte)  (((short)teams[0].firstDownCount) & 0x00FF);
                        }
                        
                        
//add the player's stats (13 per row) to the stored 16-bit totals
                        for (int i = 0; i< 429; i++) {
                            
                            // Each of the 429 totals is a big-endian 16-bit pair, so itemBuffer
                            // spans 858 bytes. i / 13 and i % 13 walk playerStats rows 0 to 32,
                            // columns 0 to 12. The sum is kept in a short, so a total above 32767
                            // wraps negative. Column 12 is the player's number, by which the
                            // stats tables find his row: it is copied, not summed.
                            short val = ((short)((itemBuffer[i << 1] & 0xFF) << 8 | (itemBuffer[(i << 1) + 1] & 0xFF)));
                            
                            if (i % 13 == 12) {
                                val = teams[0].playerStats[i / 13][12];
                            } else {
                                val += (short)teams[0].playerStats[i / 13][i % 13];
                            }
                            
                            itemBuffer[(i << 1)] = (byte)((val & 0xFF00) >>> 8);
                            itemBuffer[(i << 1) + 1] = (byte) (val & 0x00FF);
                        }
                        
                    }
                    
                    else if (displayMode == 4) {
                        // In mode 4 each slot in bracket is four bytes, and the scores go to bytes 2
                        // and 3 in the order set by swapSides.
                        if (swapSides) {
                            bracket[freeBottomSlot * 4 + 2] = teams[0].pointsScored;
                            bracket[freeBottomSlot * 4 + 3] = teams[1].pointsScored;
                        }
                        
                        else {
                            bracket[freeBottomSlot * 4 + 3] = teams[0].pointsScored;
                            bracket[freeBottomSlot * 4 + 2] = teams[1].pointsScored;
                        }
                    }
                    

                   final int idx = selectedIndex - 187 ;
                   
      	  if (teams[0].pointsScored > teams[1].pointsScored) { //w
                    
      	  	questBuffer[0] += 1;
                    
               // questBuffer is read in rows of six: row 0 holds running totals and row idx + 1
               // the same counters for this selection. Byte 0 counts wins, 1 losses, 2 ties, 3 the
               // largest winning margin, and byte 5 a streak that grows on a win, is zeroed on a
               // loss and is left alone on a tie.
               questBuffer[(idx + 1) * 6 + 0] += 1;
               
               questBuffer[5] += 1;
               
               questBuffer[(idx + 1) * 6 + 5] += 1;
               
                   // The margin is cast to byte, so a margin above 127 wraps negative and will not
                   // replace the stored maximum.
                   byte temp1 = (byte) (teams[0].pointsScored - teams[1].pointsScored);
                   
               if (temp1  > questBuffer[3]) questBuffer[3] = temp1;
               if (temp1 > questBuffer[(idx + 1) * 6 + 3]) questBuffer[(idx + 1) * 6 + 3] = temp1;
                    
                }
      	  
      	  else if (teams[0].pointsScored < teams[1].pointsScored) { //loss
                    
      	  	questBuffer[1] += 1;
                    
                    questBuffer[(idx + 1) * 6 + 1] += 1;
               
                questBuffer[5] = 0;
               
                    questBuffer[(idx + 1) * 6 + 5] = 0;
                    
                    // The losing margin, counted positive like the winning one.
                    byte temp2 = (byte) (teams[1].pointsScored - teams[0].pointsScored);
                    
                    if (temp2 > questBuffer[4]) questBuffer[4] = temp2;
                    if (temp2 > questBuffer[(idx + 1) * 6 + 4]) questBuffer[(idx + 1) * 6 + 4] = temp2;
                    
      	  }
                    else {//tie
      	  	questBuffer[2] += 1;
                    
      	  	questBuffer[(idx + 1) * 6 + 2] += 1;
     	  }
                    
                    saveOrLoadRecord(true);
                     System.out.println("DONE WITH SAVE AND GENERATION OF STATS!!");
                    
                    return true;
                    
                }
               
                else if (flags[11] == 3) { //2nd half
                    // In period 3 both teams get playType 5, and flags[9] decides which of them
                    // takes offense.
                    if (flags[9] == 0) {
                        teams[0].offense = 0;
                        teams[0].playType = 5;

                        teams[1].offense = 1;
                        teams[1].playType = 5;
                    }
                    
                    else {
                        teams[0].offense = 1;
                        teams[0].playType = 5;

                        teams[1].offense = 0;
                        teams[1].playType = 5;
                    }
                 
                   setLabels(strings[39], "");
                
            }
                else setLabels(strings[38], "");

               
                enterState(29);
                
             // Reached only when the game continues. The clock restarts at 60000 * (gameLength +
             // 3), so gameLength = 0 gives 180000.
             stateInts[4] = 60000 * (gameLength + 3);

                return true;
            }
            }
                            
      else if (stateInts[4] <= 120000 && (flags[11] % 2) == 0 && 
                    flags[15] == 0 && !(stateInts[0] == 33)) {
                
                // This fires once per even period. When the clock is at or below 120000, flags[15]
                // blocks a repeat until the period ends and resets it to 0.
                setLabels(strings[40], "");
                enterState(29);

                flags[13] = 1;

                flags[15] = 1;

                return true;
            }
            
            return false;
       }
    }

    
  
  
    /**
     * formationKind is the number of timeouts left; at 0 the call changes nothing. While flags[17]
     * (player) or flags[16] (computer) is 1, further calls for that team return at once. Setting
     * flags[13] holds the period clock in endRoundIfDone.
     */
    static final void callTimeOut(int teamIndex) {
        
//ensure team has timeouts left and not in middle of issuing another timeout
        if ((teamIndex == 0 && flags[17] == 1) || 
         (teamIndex == 1 && flags[16] == 1)) {
            
            return;
        }
            
        
        if (teams[teamIndex].formationKind > 0) {
            
            teams[teamIndex].formationKind--;
            flags[13] = 1;
                  
                 if (teamIndex == 1) {
                flags[16] = 1;
            
                        setLabels("TIME OUT CALLED", "by opponent");
                 }
                 
                 else {
                flags[17] = 1;
                setLabels("TIME OUT CALLED", "");
                 }
            
      enterState(29);
        }
    }

    
    /**
     * Randomizes every slot from the first free one up to id - 1. For an id at or before the first
     * free slot nothing changes.
     */
    public static final void fastForwardTo(int id) {
        
        int firstFreeID = firstFreeSlot();
        
        if (id == firstFreeID) 
            return;
        
        for (int i = firstFreeID; i < id; i++) randomizeSlot(i);
    }

   /**
    * Plays out the given fixture at random: stores both scores and four random
    * two-byte statistics in gameData.
    */
   public static final void randomizeSlot(int slot) {
      // schedule holds 4 bytes per fixture: home team, away team, day and time.
      byte homeTeam = schedule[slot << 2];
      byte awayTeam = schedule[(slot << 2) + 1];
      // Both rolls use ratings at team * 4. When rollB > rollC, home gets the 0..39 range and the
      // lead rule; otherwise away gets them.
      byte rollB = (byte)((random.nextInt() & Integer.MAX_VALUE) % 20 + 0 + (resourceBytes[homeTeam << 2] - resourceBytes[awayTeam << 2] << 1));
      byte rollC = (byte)((random.nextInt() & Integer.MAX_VALUE) % 10 + 0 + (resourceBytes[homeTeam << 2] - resourceBytes[awayTeam << 2]) << 1);
      int homeTotal = 0;
      int awayTotal = 0;
      int homeScore;
      int awayScore;
      // each score is rerolled until it is a multiple of 3, 7 or 10
      if (rollB > rollC) {
         for(homeScore = (byte)((random.nextInt() & Integer.MAX_VALUE) % 40 + 0); homeScore % 3 != 0 && homeScore % 7 != 0 && homeScore % 10 != 0; homeScore = (byte)((random.nextInt() & Integer.MAX_VALUE) % 40 + 0)) {
         }

         for(awayScore = (byte)((random.nextInt() & Integer.MAX_VALUE) % 30 + 0); awayScore % 3 != 0 && awayScore % 7 != 0 && awayScore % 10 != 0; awayScore = (byte)((random.nextInt() & Integer.MAX_VALUE) % 30 + 0)) {
         }

         // If the favoured side does not lead, it gets the other score plus 3. For example, 9
         // against 21 becomes 24 against 21.
         if (awayScore >= homeScore) {
            homeScore = awayScore + 3;
         }
      } else {
         for(homeScore = (byte)((random.nextInt() & Integer.MAX_VALUE) % 30 + 0); homeScore % 3 != 0 && homeScore % 7 != 0 && homeScore % 10 != 0; homeScore = (byte)((random.nextInt() & Integer.MAX_VALUE) % 30 + 0)) {
         }

         for(awayScore = (byte)((random.nextInt() & Integer.MAX_VALUE) % 40 + 0); awayScore % 3 != 0 && awayScore % 7 != 0 && awayScore % 10 != 0; awayScore = (byte)((random.nextInt() & Integer.MAX_VALUE) % 40 + 0)) {
         }

         if (homeScore >= awayScore) {
            awayScore = homeScore + 3;
         }
      }

      // Of the allowed values up to 6 (0, 3 and 6), only 6 becomes 0. This runs after the lead
      // rule, so 6 against 3 ends as 0 against 3.
      if (homeScore <= 6 && homeScore != 3) {
         homeScore = 0;
      }

      if (awayScore <= 6 && awayScore != 3) {
         awayScore = 0;
      }

      // A 0 to 0 result is never stored; home gets 3 instead.
      if (homeScore == 0 && awayScore == 0) {
         homeScore = 3;
      }

      // gameData holds 10 bytes per fixture: the two scores, then four two-byte fields with the
      // high byte first.
      gameData[slot * 10] = (byte)homeScore;
      gameData[slot * 10 + 1] = (byte)awayScore;
      int homePassYards = (random.nextInt() & Integer.MAX_VALUE) % 200 + 100;
      gameData[slot * 10 + 2] = (byte)(homePassYards >>> 8);
      gameData[slot * 10 + 3] = (byte)(homePassYards & 255);
      gameData[slot * 10 + 4] = (byte)((random.nextInt() & Integer.MAX_VALUE) % 150 + 100 >>> 8);
      gameData[slot * 10 + 5] = (byte)((random.nextInt() & Integer.MAX_VALUE) % 150 + 100 & 255);
      gameData[slot * 10 + 6] = (byte)((random.nextInt() & Integer.MAX_VALUE) % 120 + 80 >>> 8);
      gameData[slot * 10 + 7] = (byte)((random.nextInt() & Integer.MAX_VALUE) % 120 + 80 & 255);
      gameData[slot * 10 + 8] = (byte)((random.nextInt() & Integer.MAX_VALUE) % 100 + 80 >>> 8);
      gameData[slot * 10 + 9] = (byte)((random.nextInt() & Integer.MAX_VALUE) % 100 + 80 & 255);
   }

   public static final void fillUpTo(int target) {
      // Scores are assigned to fixtures from firstFreeRoster() up to target - 1. Nothing happens
      // when target is at or below that count.
      int played = firstFreeRoster();
      if (target != played) {
         for(int index = played; index < target; ++index) {
            assignPair(index);
         }
      }

   }

   public static final void assignPair(int slot) {
      byte rollB = (byte)((random.nextInt() & Integer.MAX_VALUE) % 20 + 0 + (resourceBytes[bracket[slot << 2] * 4] - resourceBytes[bracket[(slot << 2) + 1] * 4] << 1));
      byte rollC = (byte)((random.nextInt() & Integer.MAX_VALUE) % 10 + 0 + (resourceBytes[bracket[slot << 2] * 4] - resourceBytes[bracket[(slot << 2) + 1] * 4]) << 1);
      int homeTotal = 0;
      int awayTotal = 0;
      int homeScore;
      int awayScore;
      // each score is rerolled until it is a multiple of 3, 7 or 10
      if (rollB > rollC) {
         for(homeScore = (byte)((random.nextInt() & Integer.MAX_VALUE) % 40 + 0); homeScore % 3 != 0 && homeScore % 7 != 0 && homeScore % 10 != 0; homeScore = (byte)((random.nextInt() & Integer.MAX_VALUE) % 40 + 0)) {
         }

         for(awayScore = (byte)((random.nextInt() & Integer.MAX_VALUE) % 30 + 0); awayScore % 3 != 0 && awayScore % 7 != 0 && awayScore % 10 != 0; awayScore = (byte)((random.nextInt() & Integer.MAX_VALUE) % 30 + 0)) {
         }

         if (awayScore >= homeScore) {
            homeScore = awayScore + 3;
         }
      } else {
         for(homeScore = (byte)((random.nextInt() & Integer.MAX_VALUE) % 30 + 0); homeScore % 3 != 0 && homeScore % 7 != 0 && homeScore % 10 != 0; homeScore = (byte)((random.nextInt() & Integer.MAX_VALUE) % 30 + 0)) {
         }

         for(awayScore = (byte)((random.nextInt() & Integer.MAX_VALUE) % 40 + 0); awayScore % 3 != 0 && awayScore % 7 != 0 && awayScore % 10 != 0; awayScore = (byte)((random.nextInt() & Integer.MAX_VALUE) % 40 + 0)) {
         }

         if (homeScore >= awayScore) {
            awayScore = homeScore + 3;
         }
      }

      if (homeScore <= 6 && homeScore != 3) {
         homeScore = 0;
      }

      if (awayScore <= 6 && awayScore != 3) {
         awayScore = 0;
      }

      // a draw goes to the higher-rated team
      if (homeScore == awayScore) {
         if (resourceBytes[bracket[slot << 2] * 4] > resourceBytes[bracket[(slot << 2) + 1] * 4]) {
            homeScore += 3;
         } else {
            awayScore += 3;
         }
      }

      // The scores fill bytes 2 and 3 of the bracket slot's 4-byte record, after its two teams.
      bracket[(slot << 2) + 2] = (byte)homeScore;
      bracket[(slot << 2) + 3] = (byte)awayScore;
   }

   public static final void resolveTurn() {
      Team offense;
      Team defense;
      // When teams[0] does not have offense 1, teams[1] is taken as the offense.
      if (teams[0].offense == 1) {
         offense = teams[0];
         defense = teams[1];
      } else {
         offense = teams[1];
         defense = teams[0];
      }

      Actor[] players;
      int gain;
      // Play types 3 and 4 only credit type-16 players in the else branch. All other types go
      // through the yardage bookkeeping.
      if (offense.playType != 3 && offense.playType != 4) {
         players = offense.getPlayersOfType(0);
         Actor carrier = offense.getBallCarrier();
         gain = 0;
         if (offense.playType == 0) {
            gain = passPlayYards;
         } else if (offense.playType == 1) {
            gain = runPlayYards;
         }

         if (offense.playType == 0 && players.length != 0) {
            if (carrier == players[0] && gain < 0) {
               ++defense.playerStats[defense.indexOfPlayerNumber(hitA)][3];
               ++offense.incompleteCount;
            } else if (players.length != 0) {
               players[0].world.playerStats[offense.indexOfPlayerNumber((int)players[0].stats[1])][7]++;
               ++offense.runCount;
               if (carrier != null && players[0].world.side == carrier.world.side && players[0] != carrier) {
                  players[0].world.playerStats[offense.indexOfPlayerNumber((int)players[0].stats[1])][8]++;
                  ++offense.sackCount;
                  players[0].world.playerStats[offense.indexOfPlayerNumber((int)players[0].stats[1])][9] += passPlayYards;
               }

               // A carrier beyond 1800 (positive for side 1, negative for side 0) counts as a
               // touchdown.
               if (carrier != null && ((carrier.anchorY > 1800 && carrier.world.side == 1) || (carrier.anchorY < -1800 && carrier.world.side == 0))) {
                  carrier.world.playerStats[offense.indexOfPlayerNumber((int)carrier.stats[1])][4]++;
                  ++offense.touchdownCount;
                  if (carrier.stats[0] != 0) {
                     players[0].world.playerStats[offense.indexOfPlayerNumber((int)players[0].stats[1])][10]++;
                  }
               }
            }
         }

         if (carrier != null) {
            // -50 means no yardage is recorded. Each value goes back to -50 once credited, so a
            // later call cannot count it twice.
            if (passPlayYards != -50) {
               carrier.world.playerStats[offense.indexOfPlayerNumber((int)carrier.stats[1])][11]++;
               carrier.world.playerStats[offense.indexOfPlayerNumber((int)carrier.stats[1])][9] += passPlayYards;
               offense.passCount += passPlayYards;
               passPlayYards = -50;
            }

            if (runPlayYards != -50) {
               carrier.world.playerStats[offense.indexOfPlayerNumber((int)carrier.stats[1])][7]++;
               ++offense.turnoverCount;
               carrier.world.playerStats[offense.indexOfPlayerNumber((int)carrier.stats[1])][6] += runPlayYards;
               offense.firstDownCount += runPlayYards;
               if (carrier != null && ((carrier.anchorY > 1800 && carrier.world.side == 1) || (carrier.anchorY < -1800 && carrier.world.side == 0))) {
                  ++offense.touchdownCount;
                  carrier.world.playerStats[offense.indexOfPlayerNumber((int)carrier.stats[1])][5]++;
               }

               runPlayYards = -50;
            }

            // hitA and interceptorNumber hold defender player numbers, with 0 meaning none. Both are cleared at
            // the end of every call.
            if (hitA > 0) {
               defense.playerStats[defense.indexOfPlayerNumber(hitA)][2]++;
            }

            if (interceptorNumber > 0) {
               if (players.length != 0) {
                  players[0].world.playerStats[offense.indexOfPlayerNumber((int)players[0].stats[1])][0]++;
                  ++offense.penaltyCount;
               }

               defense.playerStats[defense.indexOfPlayerNumber(interceptorNumber)][0]++;
            }
         }
      } else {
         if ((players = offense.getPlayersOfType(16)).length != 0) {
            if (offense.playType == 4) {
               players[0].world.playerStats[offense.indexOfPlayerNumber((int)players[0].stats[1])][0]++;
               if (comboState == 1) {
                  players[0].world.playerStats[offense.indexOfPlayerNumber((int)players[0].stats[1])][1]++;
                  // comboState returns to 0 once credited, so the same state is not counted again
                  // on a later turn.
                  comboState = 0;
               }
            } else if (comboState == 2) {
               players[0].world.playerStats[offense.indexOfPlayerNumber((int)players[0].stats[1])][3]++;
               comboState = 0;
            }
         }
      }

      hitA = 0;
      interceptorNumber = 0;
   }

   static final int getGameClock() {
      return stateInts[4];
   }

   static final int getPlayClock() {
      return stateInts[5];
   }

   static final int getQuarter() {
      return flags[11];
   }

   static final int getState() {
      return stateInts[0];
   }

   public static final void prepareBackground() {
      sprites[3] = null;
      if (displayMode >= 3) {
         int first = 0;
         int second = 0;
         int third = 0;
         int fourth = 0;
         Object spare = null;
         byte[] table = readResource(103, false);
         int offset;
         if (swapSides) {
            // Each entry of resource 103 is 15 bytes. It holds four 3-byte records chosen by
            // difficulty band, plus one at byte 12 used in display mode 4. Each record is a
            // big-endian chance followed by a kind byte.
            offset = 0 + (selectedIndex - 187) * 15;
         } else {
            offset = 0 + (awaySlot - 187) * 15;
         }

         int chance;
         byte kind;
         if (displayMode == 4) {
            offset += 12;
            chance = (table[offset] & 255) << 8 | table[offset + 1] & 255;
            offset += 2;
            kind = table[offset];
         } else {
            if (screenParam < 8) {
               offset += 0;
            } else if (screenParam < 17) {
               offset += 3;
            } else if (screenParam < 27) {
               offset += 6;
            } else {
               offset += 9;
            }

            chance = (table[offset] & 255) << 8 | table[offset + 1] & 255;
            offset += 2;
            kind = table[offset];
         }

         int roll;
         // The variant applies when the roll is at or below the chance: kind below 32 gives state
         // 1, otherwise 2. Display modes below 3 always get state 0.
         if ((roll = (random.nextInt() & Integer.MAX_VALUE) % MathUtil.toFixed(1)) <= chance) {
            if (kind < 32) {
               stateInts[22] = 1;
            } else {
               stateInts[22] = 2;
            }
         } else {
            stateInts[22] = 0;
         }
      } else {
         stateInts[22] = 0;
      }

      // States 0 and 2 both load resource 104, and only state 1 loads 105.
      switch(stateInts[22]) {
      case 0:
         sprites[3] = loadSprite(104, 1, false);
         break;
      case 1:
         sprites[3] = loadSprite(105, 1, false);
         break;
      case 2:
         sprites[3] = loadSprite(104, 1, false);
         break;
      default:
         break;
      }

      byte[] mapBytes = readResource(107, false);
      // 18352 bytes is 74 by 124 cells of two bytes each. The resource's first two bytes are
      // skipped.
      mapData = new byte[18352];
      System.arraycopy(mapBytes, 2, mapData, 0, 18352);
      // 260 by 320 is 13 by 16 tiles, one tile wider and taller than the 240 by 300 view. It must
      // match the wrap constants in updateView and paintBackground.
      backBuffer = Image.createImage(260, 320);
      backGraphics = backBuffer.getGraphics();
      int counter = 0;
      Image firstImage = sprites[3].getImage(0, 112);
      Image secondImage = sprites[3].getImage(0, 113);
      int[] pixels = new int[firstImage.getWidth() * firstImage.getHeight()];
      byte[] colors;
      if (awayCursor != 1 && awaySlot == 1) {
         colors = readResource(awaySlot - 187 + 108, false);
      } else {
         colors = readResource(selectedIndex - 187 + 108, false);
      }

      secondImage.getRGB(pixels, 0, secondImage.getWidth(), 0, 0, secondImage.getWidth(), secondImage.getHeight());
      // The colour resource is read as six big-endian shorts. Bytes 0 to 5 go with the second
      // image and bytes 6 to 11 with the first.
      short red = (short)((colors[0] & 255) << 8 | colors[1] & 255);
      short green = (short)((colors[2] & 255) << 8 | colors[3] & 255);
      short blue = (short)((colors[4] & 255) << 8 | colors[5] & 255);
      GraphicsUtil.shiftHue(pixels, secondImage.getWidth(), 0, 0, secondImage.getWidth(), secondImage.getHeight(), red, green, blue);
      firstImage.getRGB(pixels, 0, firstImage.getWidth(), 0, 0, firstImage.getWidth(), firstImage.getHeight());
      short red2 = (short)((colors[6] & 255) << 8 | colors[7] & 255);
      short green2 = (short)((colors[8] & 255) << 8 | colors[9] & 255);
      short blue2 = (short)((colors[10] & 255) << 8 | colors[11] & 255);
      GraphicsUtil.shiftHue(pixels, firstImage.getWidth(), 0, 0, firstImage.getWidth(), firstImage.getHeight(), red2, green2, blue2);
      // The tinted image is installed in both cells 112 and 113, so they share one image
      // afterwards.
      Image tinted = Image.createRGBImage(pixels, firstImage.getWidth(), firstImage.getHeight(), false);
      sprites[3].setImage(tinted, 0, 113);
      sprites[3].setImage(tinted, 0, 112);
   }

   public static final void releaseBackground() {
      backBuffer = null;
      mapData = null;
   }

   public static final void paintBackground(Graphics graphics) {
      int tileX = value14;
      int tileY = value15;
      // Java's % keeps the sign of the dividend, so for non-negative offsets x lies in -259..0 and
      // y in -319..0. The extra copies fill the gaps on the right and bottom. For example, value14
      // 300 gives x -40 and a second copy at 220.
      int x = -tileX % 260;
      int y = -tileY % 320;
      graphics.drawImage(backBuffer, x, y, 0);
      if (x < 0) {
         graphics.drawImage(backBuffer, x + 260, y, 0);
         if (y < 0) {
            graphics.drawImage(backBuffer, x, y + 320, 0);
            graphics.drawImage(backBuffer, x + 260, y + 320, 0);
         }
      } else if (y < 0) {
         graphics.drawImage(backBuffer, x, y + 320, 0);
      }

   }

   /** Draws the map tiles that scrolled into view onto the wrapping back buffer. */
   public static final void updateView() {
      // The map is 74 by 124 tiles of 20 pixels, which is 1480 by 2480. 740 and 1240 are its
      // centres, and 120 and 150 are half the 240 by 300 view. So value14 and value15 are the
      // view's top-left in map pixels. For example, screenX 0 gives value14 620, startCol 31 and
      // endCol 44.
      value14 = camera.screenX + 740 - 120;
      value15 = camera.screenY + 1240 - 150;
      int startCol = value14 / 20;
      int startRow = value15 / 20;
      int endCol = (value14 + 240) / 20 + 1;
      int endRow = (value15 + 300) / 20 + 1;
      // The back buffer holds 13 columns by 16 rows of tiles, so a jump this large leaves nothing
      // reusable. These bounds make the loops below redraw every visible tile.
      if ((startCol - cameraX > 0 ? startCol - cameraX : -(startCol - cameraX)) >= 13 || (startRow - cameraY > 0 ? startRow - cameraY : -(startRow - cameraY)) >= 16) {
         cameraX = 13;
         drawColEnd = 0;
         cameraY = 16;
         drawRowEnd = 0;
      }

      if (startCol < cameraX) {
         for(int col = startCol; col < cameraX; ++col) {
            for(int row = startRow; row < endRow; ++row) {
               if (col >= 0 && col < 74 && row >= 0 && row < 124) {
                  // Each cell is two bytes, row-major with 74 cells per row, so col 10, row 3
                  // starts at byte 464. A first byte of 255 is not drawn and leaves whatever the
                  // buffer already holds there.
                  int cell = col + row * 74 << 1;
                  if ((mapData[cell] & 255) != 255) {
                     // Destinations wrap modulo the buffer size, so each tile has a fixed slot in
                     // the back buffer that paintBackground unwraps.
                     sprites[3].drawCellRegion(backGraphics, mapData[cell] & 255, col * 20 % 260, row * 20 % 320, mapData[cell + 1] & 255);
                  }
               }
            }
         }
      }

      if (endCol > drawColEnd) {
         for(int col = drawColEnd; col < endCol; ++col) {
            for(int row = startRow; row < endRow; ++row) {
               if (col >= 0 && col < 74 && row >= 0 && row < 124) {
                  int cell = col + row * 74 << 1;
                  if ((mapData[cell] & 255) != 255) {
                     sprites[3].drawCellRegion(backGraphics, mapData[cell] & 255, col * 20 % 260, row * 20 % 320, mapData[cell + 1] & 255);
                  }
               }
            }
         }
      }

      if (startRow < cameraY) {
         for(int row = startRow; row < cameraY; ++row) {
            for(int col = startCol; col < endCol; ++col) {
               if (col >= 0 && col < 74 && row >= 0 && row < 124) {
                  int cell = col + row * 74 << 1;
                  if ((mapData[cell] & 255) != 255) {
                     sprites[3].drawCellRegion(backGraphics, mapData[cell] & 255, col * 20 % 260, row * 20 % 320, mapData[cell + 1] & 255);
                  }
               }
            }
         }
      }

      if (endRow > drawRowEnd) {
         for(int row = drawRowEnd; row < endRow; ++row) {
            for(int col = startCol; col < endCol; ++col) {
               if (col >= 0 && col < 74 && row >= 0 && row < 124) {
                  int cell = col + row * 74 << 1;
                  if ((mapData[cell] & 255) != 255) {
                     sprites[3].drawCellRegion(backGraphics, mapData[cell] & 255, col * 20 % 260, row * 20 % 320, mapData[cell + 1] & 255);
                  }
               }
            }
         }
      }

      // This records the window now held in the buffer, so the next call draws only the strips
      // outside it.
      cameraX = startCol;
      drawColEnd = endCol;
      cameraY = startRow;
      drawRowEnd = endRow;
   }

   public static final Image loadImage(int id, boolean withPalette, int length) {
      byte[] bytes = readResource(id, withPalette);
      return Image.createImage(bytes, 0, length);
   }

   public static final String pickLabel() {
      Actor picked = null;
      Actor[] players = teams[0].players;

      for(int index = 0; index < players.length; ++index) {
         // && binds tighter than ||, so a player in states 700 to 756 is picked whatever its kind.
         // States 500 to 555 also need kind 16 or more.
         if (players[index].getKind() >= 16 && players[index].state >= 500 && players[index].state <= 555 || players[index].state >= 700 && players[index].state <= 756) {
            picked = players[index];
            break;
         }
      }

      // The fallback is team 0's ball carrier, or its selected player when nobody carries the
      // ball. The result is null if neither gives a player.
      if (picked == null) {
         if (teams[0].ballCarrier == null) {
            picked = teams[0].getSelectedPlayer();
         } else {
            picked = teams[0].getBallCarrier();
         }
      }

      if (picked != null) {
         int labelIndex = teams[0].indexOfPlayerNumber(picked.getPlayerNumber());
         return labels[labelIndex];
      } else {
         return null;
      }
   }

   /**
    * This clears the cursor, window and count of both lists that handleMove uses.
    */
   public static final void resetTimers() {
      flags[1] = 0;
      flags[2] = 0;
      flags[3] = 0;
      flags[4] = 0;
      flags[5] = 0;
      flags[6] = 0;
   }

   public static final boolean handleMove(int spanX, int spanY) {
      // Each mask tests two key bits, and only the first matching direction is handled per call.
      if ((keysPressed & 16388) > 0) {
         // flags[1] is the cursor, flags[2] the first visible item and flags[3] the count, with
         // spanX items visible. Moving up from the top wraps to the last item with the window at
         // the end: 10 items and span 4 give cursor 9 and window 6.
         if (flags[1] > flags[2]) {
            --flags[1];
         } else if (flags[2] > 0) {
            --flags[2];
            flags[1] = flags[2];
         } else {
            if (flags[3] > 0) {
               flags[1] = (byte)(flags[3] - 1);
            } else {
               flags[1] = (byte)(flags[3] - spanX);
            }

            flags[2] = (byte)(flags[3] - spanX);
         }

         painting = true;
         return true;
      } else if ((keysPressed & 131328) > 0) {
         // The window scrolls once the cursor passes its last row, and past the final item both
         // reset to 0.
         if (flags[1] < flags[2] + spanX - 1) {
            ++flags[1];
         } else if (flags[2] < flags[3] - spanX) {
            ++flags[2];
            ++flags[1];
         } else {
            flags[1] = 0;
            flags[2] = 0;
         }

         painting = true;
         return true;
      } else if ((keysPressed & 32784) > 0) {
         // flags[4] to flags[6] play the same roles for the second list, using spanY.
         if (flags[4] > flags[5]) {
            --flags[4];
         } else if (flags[5] > 0) {
            --flags[5];
            flags[4] = flags[5];
         } else {
            flags[4] = (byte)(flags[6] - 1);
            flags[5] = (byte)(flags[6] - spanY);
         }

         painting = true;
         return true;
      } else if ((keysPressed & 65600) > 0) {
         if (flags[4] < flags[5] + spanY - 1) {
            ++flags[4];
         } else if (flags[5] < flags[6] - spanY) {
            ++flags[5];
            ++flags[4];
         } else {
            flags[4] = 0;
            flags[5] = 0;
         }

         painting = true;
         return true;
      } else {
         return false;
      }
   }

 // selected team slot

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
        String[] divClinch = computePlayoffMarks();
        // divisionOrder is read only after this call, so the call has to stay ahead of the loop.
        loadDivision(flags[4]);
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
                        cellTexts[i + (4 * colIdx) + columnCount] = new StringBuffer().append("").append(totalPoints(divisionOrder[i])).toString();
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
            if ((measuredWidth = boldFont.getTextWidth(cellTexts[(colIdx * 1) + 0])) > 0) {
                maxRowWidth = measuredWidth;
            }
            for (int row = 0; row < 4; row++) {
                if (row <= 3) {
                    measuredWidth = smallFont.getTextWidth(cellTexts[(colIdx * 4) + row + columnCount]);
                } else {
                    measuredWidth = boldFont.getTextWidth(cellTexts[(colIdx * 4) + row + columnCount]);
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
        // teamSchedule and filterIndex are read after this call, so it must come before the loop.
        collectTeamSchedule(activeIndex);
        for (int row = 0; row < 16; row++) {
            for (int colIdx = 0; colIdx < columnCount; colIdx++) {
                switch (colIdx) {
                    case 0:
                        cellTexts[row + (16 * colIdx) + columnCount] = Integer.toString(row + 1);
                        break;
                    case 1:
                        cellTexts[row + (16 * colIdx) + columnCount] = strings[371 + teamSchedule[(row * 4) + 2]];
                        break;
                    case 2:
                        // When the shown team is the first team byte, the row reads "VS" with the
                        // opponent. Otherwise it reads "AT" with the first team's name. Both names
                        // come from strings[301 + slot].
                        if (teamSchedule[row * 4 + 0] == activeIndex - 187) {
                            cellTexts[row + (16 * colIdx) + columnCount] = new StringBuffer().append("VS ").append(strings[301 + teamSchedule[(row * 4) + 1]]).toString();
                            break;
                        } else {
                            cellTexts[row + (16 * colIdx) + columnCount] = new StringBuffer().append("AT ").append(strings[301 + teamSchedule[(row * 4) + 0]]).toString();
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
            if ((measuredWidth = boldFont.getTextWidth(cellTexts[(colIdx * 1) + 0])) > 0) {
                maxRowWidth = measuredWidth;
            }
            for (int row = 4; row < 16 + columnCount; row++) {
                measuredWidth = boldFont.getTextWidth(cellTexts[(colIdx * 16) + row]);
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
        for (int team = 1; team < 33; team++) {
            // Teams 1 to 32 (slots 0 to 31) fill rows 1 to 32.
            int orderedIdx = team;
            for (int colIdx = 0; colIdx < columnCount; colIdx++) {
                switch (colIdx) {
                    case 0:
                        // Stat arrays and names are indexed by team - 1, i.e. slots 0 to 31.
                        cellTexts[(orderedIdx * columnCount) + colIdx] = strings[(team - 1) + 237];
                        break;
                    case 1:
                        if (gameCounts[team - 1] > 0) {
                            cellTexts[(orderedIdx * columnCount) + colIdx] = new StringBuffer().append("").append(passingYds[team - 1]).toString();
                            break;
                        } else {
                            cellTexts[(orderedIdx * columnCount) + colIdx] = "-";
                            break;
                        }
                    case 2:
                        if (gameCounts[team - 1] > 0) {
                            cellTexts[(orderedIdx * columnCount) + colIdx] = new StringBuffer().append("").append(rushingYds[team - 1]).toString();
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
                            cellTexts[(orderedIdx * columnCount) + colIdx] = new StringBuffer().append("").append(scoreFor[team - 1] / gameCounts[team - 1]).toString();
                            break;
                        } else {
                            cellTexts[(orderedIdx * columnCount) + colIdx] = "-";
                            break;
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
                    measuredWidth = smallFont.getTextWidth(cellTexts[(row * columnCount) + colIdx].substring(0, pipeAt));
                } else {
                    measuredWidth = smallFont.getTextWidth(cellTexts[(row * columnCount) + colIdx]);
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

    /**
     * Builds the 4-column schedule table for week flags[4]: a header row, then 16 matches. The
     * schedule holds 4 bytes per match and 64 per week. The results hold 10 bytes per match and
     * 160 per week.
     */
    public static final void buildScheduleTable() {
        cellTexts = null;
        columnWidths = null;
        cellFlags = null;
        columnCount = 4;
        // 16 * 4 + 4 = 68 entries: the 4 header strings first, then 16 cells per column.
        cellTexts = new String[16 * columnCount + columnCount];
        columnWidths = new short[columnCount];
        cellFlags = new byte[columnCount];
        // The week is shown 1-based, so week 0 reads as 1.
        cellTexts[0] = new StringBuffer().append(strings[426]).append(" ").append(Integer.toString(flags[4] + 1)).toString();
        cellTexts[1] = strings[477];
        cellTexts[2] = strings[427];
        cellTexts[3] = strings[429];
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
                            homeTeam = schedule[match * 4 + 0 + 64 * flags[4]];
                            awayTeam = schedule[match * 4 + 1 + 64 * flags[4]];
                            String homeName = strings[301 + homeTeam];
                            String awayName = strings[301 + awayTeam];
                            cellTexts[match + 16 * column + columnCount] = new StringBuffer().append(homeName).append(" VS|").append(awayName).toString();
                            break;
                        }
                    case 1:
                        // Uses homeTeam and awayTeam set by case 0 for this same match, so column
                        // 0 must stay first in the loop.
                        cellTexts[match + 16 * column + columnCount] = new StringBuffer().append(recordText(homeTeam)).append("|").append(recordText(awayTeam)).toString();
                        break;
                    case 2:
                        {
                            byte dayIndex = schedule[match * 4 + 2 + 64 * flags[4]];
                            byte timeIndex = schedule[match * 4 + 3 + 64 * flags[4]];
                            String dateText = new StringBuffer().append(strings[371 + dayIndex]).append("|").append(strings[413 + timeIndex])
                                    .toString();
                            cellTexts[match + 16 * column + columnCount] = dateText;
                            break;
                        }
                    case 3:
                        {
                            // The first two bytes of a match's 10-byte result record are the home
                            // and away scores.
                            byte homeScore = gameData[(match + 16 * flags[4]) * 10];
                            byte awayScore = gameData[(match + 16 * flags[4]) * 10 + 1];
                            // A negative home score marks the match as unplayed and shows "-|-".
                            // The away score is not checked.
                            if (homeScore >= 0) {
                                cellTexts[match + 16 * column + columnCount] = new StringBuffer().append(homeScore).append("|").append(awayScore).toString();
                                break;
                            }
                            cellTexts[match + 16 * column + columnCount] = "-|-";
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
            if ((headerWidth = boldFont.getTextWidth(cellTexts[column])) > 0) {
                maxWidth = headerWidth;
            }
            for (int cell = columnCount; cell < 16 + columnCount; cell++) {
                int separator;
                int cellWidth;
                // only the text before '|' counts for the column width
                if ((separator = cellTexts[column * 16 + cell].indexOf(124)) > 0) {
                    cellWidth = boldFont.getTextWidth(cellTexts[column * 16 + cell].substring(0, separator));
                } else {
                    // Also reached when '|' is the first character, since indexOf returns 0 there,
                    // so the whole text is measured.
                    cellWidth = boldFont.getTextWidth(cellTexts[column * 16 + cell]);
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
        cellFlags[0] = 3;
        cellFlags[1] = 3;
        cellFlags[2] = 3;
        cellFlags[3] = 3;
        // Centres the table on x = 120. For example, a width of 192 gives tableX = 24.
        tableX = 120 - (tableWidth >> 1);
        tableY = 168;
        // flags[1] is the highlighted match of the current week. 4 * 16 * week is the same
        // 64-byte week offset used above.
        byte homeTeamId = schedule[flags[1] * 4 + 0 + flags[4] * 4 * 16];
        byte awayTeamId = schedule[flags[1] * 4 + 1 + flags[4] * 4 * 16];
        homeColor = palette[homeTeamId];
        awayColor = palette[awayTeamId];
        panelImage = teamLogos[homeTeamId];
        arrowImage = teamLogos[awayTeamId];
    }

    /**
     * Copies every schedule record where this team is home or away into teamSchedule, packed from
     * index 0, and records its match number in filterIndex. Neither array is cleared, so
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
            filterIndex[count >> 2] = (offset >> 2) - 1;
            teamSchedule[count++] = home;
            teamSchedule[count++] = away;
            teamSchedule[count++] = day;
            teamSchedule[count++] = time;
        }
    }

    /**
     * Returns marks indexed by team: "X-" when a team is certain to finish ahead of 10 conference
     * teams, "Z-" when a division leader's lead cannot be closed, and null otherwise. The
     * loadDivision calls leave divisionOrder and divisionName set to division 7.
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
            divisions[division] = divisionOrder;
        }
        for (int division = 0; division < 8; division++) {
            for (int slot = 0; slot < 4; slot++) {
                if (marks[divisions[division][slot]] != "Z-") {
                    int[] record;
                    // The score is wins * 1000 + points, as in computePlayoffSeeding. For example,
                    // 10 and 3 give 10003.
                    int score = ((record = teamRecord(divisions[division][slot]))[0] * 1000) + totalPoints(divisions[division][slot]);
                    int passed = 0;
                    // Divisions 0 to 3 are compared only with each other, and so are 4 to 7. Each
                    // group has 16 teams including the team itself, which never counts because it
                    // is not ahead of itself.
                    if (division < 4) {
                        for (int other = 0; other < 4; other++) {
                            for (int otherSlot = 0; otherSlot < 4; otherSlot++) {
                                int[] otherRecord;
                                int otherScore = ((otherRecord = teamRecord(divisions[other][otherSlot]))[0] * 1000) + totalPoints(divisions[other][otherSlot]);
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
                                int otherScore = ((otherRecord = teamRecord(divisions[other][otherSlot]))[0] * 1000) + totalPoints(divisions[other][otherSlot]);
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
            // The runner-up's games left are compared in score units. For example, a 9-5
            // runner-up has 2 games left, giving 2000, and the leader's score lead must exceed
            // that. "Z-" overwrites any "X-".
            if (((leaderRecord = teamRecord(divisions[division][0]))[0] * 1000) + totalPoints(divisions[division][0]) - (((runnerUpRecord = teamRecord(divisions[division][1]))[0] * 1000) + totalPoints(divisions[division][1]))
                    > (16 - (runnerUpRecord[0] + runnerUpRecord[1])) * 1000) {
                marks[divisions[division][0]] = "Z-";
            }
        }
        return marks;
    }

    /**
     * Fills divisionOrder with the four team indices of a division and sets divisionName, then
     * replaces divisionOrder with a new array sorted by score, best first. A division outside 0 to
     * 7 leaves four zeros and the previous name.
     */
    public static final void loadDivision(int division) {
        divisionOrder = new int[4];
        int[] sorted = new int[4];
        switch (division) {
            case 0:
                divisionOrder[0] = 2;
                divisionOrder[1] = 24;
                divisionOrder[2] = 7;
                divisionOrder[3] = 6;
                divisionName = "AFC NORTH";
                break;
            case 1:
                divisionOrder[0] = 13;
                divisionOrder[1] = 12;
                divisionOrder[2] = 14;
                divisionOrder[3] = 30;
                divisionName = "AFC SOUTH";
                break;
            case 2:
                divisionOrder[0] = 21;
                divisionOrder[1] = 3;
                divisionOrder[2] = 16;
                divisionOrder[3] = 18;
                divisionName = "AFC EAST";
                break;
            case 3:
                divisionOrder[0] = 15;
                divisionOrder[1] = 25;
                divisionOrder[2] = 22;
                divisionOrder[3] = 9;
                divisionName = "AFC WEST";
                break;
            case 4:
                divisionOrder[0] = 17;
                divisionOrder[1] = 5;
                divisionOrder[2] = 11;
                divisionOrder[3] = 10;
                divisionName = "NFC NORTH";
                break;
            case 5:
                divisionOrder[0] = 29;
                divisionOrder[1] = 4;
                divisionOrder[2] = 1;
                divisionOrder[3] = 20;
                divisionName = "NFC SOUTH";
                break;
            case 6:
                divisionOrder[0] = 19;
                divisionOrder[1] = 31;
                divisionOrder[2] = 8;
                divisionOrder[3] = 23;
                divisionName = "NFC EAST";
                break;
            case 7:
                divisionOrder[0] = 26;
                divisionOrder[1] = 0;
                divisionOrder[2] = 28;
                divisionOrder[3] = 27;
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
                if (((currentRecord = teamRecord(divisionOrder[order[current]]))[0] * 1000) + totalPoints(divisionOrder[order[current]])
                        < ((nextRecord = teamRecord(divisionOrder[order[next]]))[0] * 1000) + totalPoints(divisionOrder[order[next]])) {
                    int swap = order[current];
                    order[current] = order[next];
                    order[next] = swap;
                    swapped = 1;
                }
            }
        }
        for (int slot = 0; slot < 4; slot++) {
            sorted[slot] = divisionOrder[order[slot]];
        }
        // A fresh array each call, so arrays captured earlier, as computePlayoffMarks does, are
        // not changed by later calls.
        divisionOrder = sorted;
    }

    /**
     * Draws nothing unless the menu or the overlay is enabled. Items start at (x + 20, y + 65),
     * and each non-null item takes 2 * halfLine + 2 pixels. Null entries take no space.
     */
    public static final void drawMenuList(Graphics graphics, int x, int y, int width, int columns, int rows, int spacing, boolean showHeader,
            boolean compact, boolean showCursor, String[] teams, short[] colWidths, byte[] colAligns) {
        if (false == drawTab18 && false == painting) {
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
        graphics.drawImage(iconImage, 240, 75, 24);
        backdrop.drawAllCellsAt(graphics, 0, 120, 50, 0, 0, 0);
        int halfLine = lineHeight2;
        int unusedF = 0;
        int itemX = x + 20;
        int itemY = y + 65;
        // The palette and colour are restored after the loop.
        int savedPalette = boldFont.getPaletteIndex();
        int color = graphics.getColor();
        boldFont.setPaletteIndex(0);
        for (int item = 0; item < teams.length; item++) {
            if (teams[item] != null) {
                int unusedG = 0;
                if (item != flags[1]) {
                    drawRaisedPanel(graphics, 10, itemY - halfLine, 145, halfLine << 1, false);
                } else if (item == flags[1]) {
                    drawRaisedPanel(graphics, 10, itemY - halfLine, 145, halfLine << 1, true);
                }
                if (item == flags[1]) {
                    drawRaisedPanel(graphics, 10, itemY - halfLine, 145, halfLine << 1, true);
                }
                boldFont.setPaletteIndex(0);
                if (PortalMenu.showFirstBadge() && item == 4) {
                    boldFont.setPaletteIndex(1);
                    // Advances only while the first badge is enabled, cycling 0 to 9. The badge
                    // shows for the first five values, so it blinks every five paints. The second
                    // badge reads this counter without advancing it.
                    blinkCounter = ++blinkCounter % 10;
                    if (loadProgress == 1 && blinkCounter < 5 && logoImage != null) {
                        logoImage.getWidth();
                        logoImage.getHeight();
                        int badgeY = itemY;
                        int badgeX = itemX;
                        int unusedH = 0;
                        PortalMenu.drawFirstBadge(graphics, logoImage, badgeX + 160, badgeY, 20);
                    }
                }
                if (PortalMenu.showSecondBadge() && item == 5) {
                    boldFont.setPaletteIndex(1);
                    if (!PortalMenu.isSecondBadgeSeen() && blinkCounter < 5 && logoImage != null) {
                        logoImage.getWidth();
                        logoImage.getHeight();
                        int badgeY = itemY;
                        int badgeX = itemX;
                        int unusedH = 0;
                        PortalMenu.drawSecondBadge(graphics, logoImage, badgeX + 160, badgeY, 20);
                    }
                }
                // The selected item's text sits 25 pixels further right, at +10 instead of -15.
                if (item != flags[1]) {
                    boldFont.drawString(graphics, teams[item], itemX - 15, itemY, colAligns[0]);
                } else {
                    boldFont.drawString(graphics, teams[item], itemX + 10, itemY, colAligns[0]);
                }
                itemY += (halfLine << 1) + 2;
            }
        }
        graphics.setColor(color);
        boldFont.setPaletteIndex(savedPalette);
    }

    /**
     * Draws `rows` rows starting at the scroll offset flags[2]. Column c, row r comes from
     * cells[c * flags[3] + r], shifted by `columns` when header strings occupy the first
     * entries.
     */
    public static final void drawTable(Graphics graphics, int x, int y, int width, int columns, int rows, int spacing, boolean showHeader,
            boolean compact, boolean showCursor, String[] cells, short[] colWidths, byte[] colAligns) {
        int halfLine = lineHeight2;
        int unusedOffset = 0;
        int cellX = x;
        int cellY = y + (halfLine << 1);
        int barY = y + (halfLine << 1);
        int savedPalette = boldFont.getPaletteIndex();
        int color = graphics.getColor();
        int tableHeight;
        // tableHeight only places the cursor arrows. A header adds extraOffset.
        if (showHeader) {
            tableHeight = halfLine * (rows + 1) * 2 + extraOffset + 7;
        } else {
            tableHeight = halfLine * (rows + 1) * 2 + 7;
        }
        for (int row = flags[2]; row < flags[2] + rows; row++) {
            drawStripedBarSimple(graphics, 120, barY - 10, width + 6, halfLine << 1, 1, 155, 0, 0, 0, false);
            barY += halfLine << 1;
        }
        boldFont.setPaletteIndex(0);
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
                boldFont.drawString(graphics, cells[column], cellX, cellY, colAligns[column]);
                if (flags[0] == 14 && column == 0) {
                    drawSelectedArrow(graphics, cellX - (boldFont.getTextWidth(cells[column]) >> 1) - 8, cellY, 8, 5, true);
                    drawSelectedArrow(graphics, cellX + (boldFont.getTextWidth(cells[column]) >> 1) + 8, cellY, 2, 5, true);
                }
                cellY += halfLine << 1;
            }
            for (int row = flags[2]; row < flags[2] + rows; row++) {
                if (showCursor && column == 0 && row == flags[1]) {
                    if (compact) {
                        drawStripedBarSimple(graphics, 120, cellY - (halfLine >> 1), width + 6, halfLine << 1, 1, 155, 0, 0, 0, false);
                    } else {
                        drawStripedBarSimple(graphics, 120, cellY - halfLine, width + 6, halfLine << 1, 1, 155, 0, 0, 0, true);
                    }
                }
                boldFont.setPaletteIndex(0);
                if (flags[0] == 3) {
                    // In menu 3, the row matching the other side's selection gets palette 2,
                    // except row 2.
                    if (flags[4] == 0 && row == awayKit && row != 2) {
                        boldFont.setPaletteIndex(2);
                    }
                    if (flags[4] == 1 && row == awayCursor && row != 2) {
                        boldFont.setPaletteIndex(2);
                    }
                }
                if (flags[0] == 20) {
                    smallFont.setPaletteIndex(0);
                    if (column == 0 && cells[column * flags[3] + row + columns].equals(strings[selectedIndex - 187 + 237])) {
                        smallFont.setPaletteIndex(4);
                    }
                }
                if (flags[0] == 14) {
                    smallFont.setPaletteIndex(0);
                    // Highlights a match cell when the team name is its prefix or equals the text
                    // after '|'.
                    if (column == 0 && (cells[column * flags[3] + row + columns].substring(0, strings[selectedIndex - 187 + 301].length())
                            .equals(strings[selectedIndex - 187 + 301]) || cells[column * flags[3] + row + columns]
                            .substring(cells[column * flags[3] + row + columns].indexOf(124) + 1, cells[column * flags[3] + row + columns].length())
                            .equals(strings[selectedIndex - 187 + 301]))) {
                        smallFont.setPaletteIndex(4);
                    }
                }
                if (flags[0] == 26) {
                    if (showHeader) {
                        smallFont.drawString(graphics, cells[column * flags[3] + row + columns], cellX, cellY, colAligns[column]);
                    } else {
                        boldFont.drawString(graphics, cells[column * flags[3] + row], cellX, cellY, colAligns[column]);
                    }
                } else if (showHeader) {
                    smallFont.drawString(graphics, cells[column * flags[3] + row + columns], cellX, cellY, colAligns[column]);
                } else {
                    boldFont.drawString(graphics, cells[column * flags[3] + row], cellX, cellY, colAligns[column]);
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
            if (flags[0] == 20) {
                drawSelectedArrow(graphics, x - 15, y, 1, 9, true);
                drawSelectedArrow(graphics, x - 15, y + tableHeight, 4, 9, true);
            } else {
                drawSelectedArrow(graphics, x + (width >> 1), y - 10, 1, 9, true);
                drawSelectedArrow(graphics, x + (width >> 1), y + tableHeight + 10, 4, 9, true);
            }
            if (flags[0] == 3) {
                if (flags[4] == 0) {
                    drawSelectedArrow(graphics, x + width + (width >> 2), y + (tableHeight >> 1), 2, 9, true);
                }
                if (flags[4] == 1) {
                    drawSelectedArrow(graphics, x - (width >> 2), y + (tableHeight >> 1), 8, 9, true);
                }
            }
        }
        graphics.setColor(color);
        boldFont.setPaletteIndex(savedPalette);
    }

    /**
     * Two-sided variant: flags[4] selects the left side (0) or the right side (1) for the
     * cursor bar and arrows.
     */
    public static final void drawSplitTable(Graphics graphics, int x, int y, int width, int columns, int rows, int spacing, boolean showHeader,
            boolean compact, boolean showCursor, boolean wide, String[] cells, short[] colWidths, byte[] colAligns, int extra) {
        int halfLine = lineHeight2;
        int unusedOffset = 0;
        int cellX = x;
        int cellY = y + (halfLine << 1);
        int barY = y + (halfLine << 1);
        int savedPalette = boldFont.getPaletteIndex();
        int color = graphics.getColor();
        // The translations sum to zero (-47 + 100 - 53), so later drawing uses untranslated
        // coordinates. The two bars land at x = 73 and x = 173, the same positions the cursor bars
        // use.
        graphics.translate(-47, 0);
        drawBevelPanel(graphics, 120, barY - 10, width + 6, halfLine << 1, false);
        graphics.translate(100, 0);
        drawRibbon(graphics, 120, y + (halfLine << 1) - 10, width - 14, halfLine << 1, false);
        graphics.translate(-53, 0);
        boldFont.setPaletteIndex(0);
        for (int column = 0; column < columns; column++) {
            if ((colAligns[column] & 1) != 0) {
                cellX += colWidths[column] >> 1;
            }
            if ((colAligns[column] & 8) != 0) {
                cellX += colWidths[column];
            }
            for (int row = flags[2]; row < flags[2] + rows; row++) {
                if (flags[4] == 0) {
                    if (showCursor && column == 0 && row == flags[1]) {
                        if (compact) {
                            drawBevelPanel(graphics, 73, cellY - (halfLine >> 1), width + 6, halfLine << 1, true);
                        } else {
                            drawBevelPanel(graphics, 73, cellY - halfLine, width + 6, halfLine << 1, true);
                        }
                    }
                } else if (flags[4] == 1 && showCursor && column == 0 && row == flags[1]) {
                    if (compact) {
                        drawRibbon(graphics, 173, cellY - (halfLine >> 1), width - 14, halfLine << 1, true);
                    } else {
                        drawRibbon(graphics, 173, cellY - halfLine, width - 14, halfLine << 1, true);
                    }
                }
                boldFont.setPaletteIndex(0);
                if (flags[0] == 3) {
                    if (showHeader) {
                        smallFont.drawString(graphics, cells[column * flags[3] + row + columns], cellX, cellY, colAligns[column]);
                    } else {
                        // Without a header, the entry at awayCursor is drawn 40 pixels left of
                        // the column and the one at awayKit 60 pixels right.
                        boldFont.drawString(graphics, cells[column * flags[3] + awayCursor], cellX - 40, cellY, colAligns[column]);
                        boldFont.drawString(graphics, cells[column * flags[3] + awayKit], cellX + 60, cellY, colAligns[column]);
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
            if (flags[0] == 3 && column != flags[4]) {
                boldFont.setPaletteIndex(0);
            }
        }
        if (showCursor) {
            if (flags[4] == 0) {
                drawSelectedArrow(graphics, x + (width >> 1), cellY - 25, 1, 9, true);
                drawSelectedArrow(graphics, x + (width >> 1), cellY + 25, 4, 9, true);
            } else if (flags[4] == 1) {
                drawSelectedArrow(graphics, x + width, cellY - 25, 1, 9, true);
                drawSelectedArrow(graphics, x + width, cellY + 25, 4, 9, true);
            }
            // Side arrows sit near the screen edges at x = 4 and x = 234.
            drawSelectedArrow(graphics, 234, cellY, 2, 9, true);
            drawSelectedArrow(graphics, 4, cellY, 8, 9, true);
        }
        graphics.setColor(color);
        boldFont.setPaletteIndex(savedPalette);
    }

    /**
     * Passes wide = true and a trailing 0 on to drawRosterGrid.
     */
    public static final void drawDefaultTableLayout(Graphics graphics, int x, int y, int width, int columns, int rows, int spacing, boolean showHeader,
            boolean compact, boolean showCursor, String[] cells, short[] colWidths, byte[] colAligns) {
        drawRosterGrid(graphics, x, y, width, columns, rows, spacing, showHeader, compact, showCursor, true, cells, colWidths, colAligns, 0);
    }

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
                boldFont.drawString(gfx, contents[i], col, row, walign[i]);
                if (flags[0] == 14 && i == 0)
                  {
                    drawSelectedArrow(gfx, col - (boldFont.getTextWidth(contents[i]) >> 1) - 8, row, 8, 5, true);
                    drawSelectedArrow(gfx, col + (boldFont.getTextWidth(contents[i]) >> 1) + 8, row, 2, 5, true);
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
                    if (flags[4] == 0 && hz == awayKit)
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
                     if (i == 0 && contents[(i * flags[3] + hz + textHeight)].equals(strings[selectedIndex - 187 + 237]))
                        smallFont.setPaletteIndex(4);
                   }
                 if (flags[0] == 14) {
                     smallFont.setPaletteIndex(0);
                     // Each compared cell must be at least as long as the target string, or
                     // substring throws.
                     if (i == 0 && (contents[(i * flags[3] + hz + textHeight)].substring(0, strings[selectedIndex - 187 + 301].length()).equals(strings[selectedIndex - 187 + 301]) || contents[(i * flags[3] + hz + textHeight)].substring(contents[(i * flags[3] + hz + textHeight)].indexOf('|') + 1, contents[(i * flags[3] + hz + textHeight)].length()).equals(strings[selectedIndex - 187 + 301]))) smallFont.setPaletteIndex(4);
                   }
                 if (flags[0] == 26)
                  {
                    if (hasHead) smallFont.drawString(gfx, contents[(i * flags[3] + hz + textHeight)], col, row, walign[i]);
                    else  boldFont.drawString(gfx, contents[(i * flags[3] + hz)], col, row, walign[i]);
                    } else {
                      if (hasHead) smallFont.drawString(gfx, contents[(i * flags[3] + hz + textHeight)], col, row, walign[i]);
                        else boldFont.drawString(gfx, contents[(i * flags[3] + hz)], col, row, walign[i]);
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
        value61 = 6;
        int gcolor = gfx.getColor();
        int cozor = boldFont.getPaletteIndex();

       drawTitledPanel(gfx, strings[176], strings[205]);
       drawBandWithShade(gfx, -10, 30 + 24, 200, 19, 0x00ffffff, palette[saveSlot]);
       drawFilledBox(gfx, 56, 75 + 1, 80, 70, 0, 
         palette[selectedIndex - 187],
         palette[saveSlot]);
       gfx.drawImage(panelImage, 56, 75 + 34, 3);
       
       drawBandWithShade(gfx, 20, 150, 200, 19, 0x00ffffff, palette[saveSlot]);
       boldFont.drawString(gfx, currentMessage, 120, 150 + 10, 3);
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
       // Visible rows are capped at value61 and visible columns at 6, or fewer when the roster
       // is smaller.
       int bt = (roster.length < value61  + 0 ? roster.length : value61 + 0);
       int bu = (roster[0].length < 6 ? roster[0].length : 6);
       // Only while the table has focus does the view follow the cursor. It moves one row and one
       // column per call, keeping flags[1] inside itemCount..value57+bt-1. Example: bt 6,
       // itemCount 0, flags[1] 6 gives itemCount 1.
       if (value56 >= 2)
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
                smallFont.drawString(gfx,  "" + headers[tmx], 2 + rbp, 180 + 5, 6);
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
                      smallFont.drawString(gfx,  "PLAYER #" + roster[k][0] + 
                              strings[saveSlot + 237], 5, 53 + 10, 6);
                      drawBevelBar(gfx, 168, 75 + 7, 141, 17, palette[saveSlot]);
                      drawBevelBar(gfx, 132, 75 + 7, 67, 17, palette[saveSlot]);
                      drawBevelBar(gfx, 168, 122, 139, 17, palette[saveSlot]);
                      drawBevelBar(gfx, 132, 122, 67, 17, palette[saveSlot]);
                      smallFont.drawString(gfx, "HEIGHT:   " + wgg + " FT " + wemp + " IN", 120 - 15, 75 + 15, 6);
                      smallFont.drawString(gfx, "WEIGHT:   " + wgt + " LBS", 120 - 17, 75 + (55), 6);
                    }
                 }
                if (l == 1)
                  {
                    // Column 1 holds an index into positionLabels.
                    smallFont.drawString(gfx,  positionLabels[roster[k][l]], 15 + rbp, 150 + cbh, 3);
                    rbp += 40;
                    }
                 else
                 {
                     smallFont.drawString(gfx, roster[k][l] + mpz, 15 + rbp, 150 + cbh, 3);
                     rbp += 40;
                   }
               }
            rbp = 3;
            cbh += 15;
          }
       // value56 chooses which control gets the arrows: 0 the team panel, 1 the unit caption,
       // otherwise the table. The bottom arrow sits below the last drawn row.
       if (value56 == 0)
         {
           drawSelectedArrow(gfx, 5, 75 + 34, 8, 8, true);
           drawSelectedArrow(gfx, 106, 75 + 34, 2, 8, true);
         }
       else if (value56 == 1)
         {
           drawSelectedArrow(gfx, 120 - (boldFont.getTextWidth(currentMessage) >> 1) - 10, 150 + 10, 8, 6, true);
           drawSelectedArrow(gfx, 120 + (boldFont.getTextWidth(currentMessage) >> 1) + 10, 150 + 10, 2, 6, true);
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
      for (int h2 = h + 1; h2 < roster.length;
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
      for (int h2 = h + 1; h2 < roster.length;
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
      b1 = schedule[(flags[1] * 4) + 0 + flags[4] * (4 * 16)];
      byte b2 = schedule[(flags[1] * 4) + 1 + flags[4] * (4 * 16)];
      // Only values 0..31 are drawn, matching the 32 names starting at strings[269].
      if (b1 >= 0 && b1 < 32) {
        drawStripedBar(gfx, 120, 55, 228, 20, 1, 130, 0, 0, 0, false, 0xffffff,
                    palette[selectedIndex - 187]);
      }
      boldFont.setPaletteIndex(0);
      if (b1 >= 0 && b1 < 32)
      {
        boldFont.drawString(gfx, strings[b1 + 269], 60 + 6, 
           45 + 20, 3);
      }
      if (b2 >= 0 && b2 < 32)
      {
        boldFont.drawString(gfx, strings[b2 + 269], 175 + 5, 
           45 + 20, 3);
      }
      boldFont.setPaletteIndex(3);
      ftx = 38;
      drawFilledBox(gfx, ftx, 45+45, 60 + 6, 60 + 6, 0, tgt,
                   palette[selectedIndex - 187]);
      gfx.drawImage(panelImage, ftx, 45+78, 3);
      boldFont.setPaletteIndex(3);
      boldFont.drawString(gfx, "HOME", ftx, 45+32, 17);
      boldFont.setPaletteIndex(0);
      gfx.drawImage(centerBadge, 120, 45+78, Graphics.HCENTER | Graphics.VCENTER);
      ftx = 202;
      drawFilledBox(gfx, ftx, 45+45, 60 + 6, 60 + 6, 0, tgt,
                   palette[selectedIndex - 187]);
      gfx.drawImage(arrowImage, ftx, 45+78, Graphics.HCENTER | Graphics.VCENTER);
      boldFont.setPaletteIndex(3);
      boldFont.drawString(gfx, "AWAY", ftx, 45+32, 17);
      boldFont.setPaletteIndex(0);

      drawTextBar(gfx, "", tableX - 6, tableY + 6, tableWidth + 12, true);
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
       ftw + 4, fth + 5, 0, palette[selectedIndex - 187],
       palette[divisionOrder[flags[1]]] );
      gfx.drawImage(panelImage,
                    50,
                    84,
                    3);
      gfx.setColor(0xffffff);
      // The box width is 14px per label character. The white rect is 1px larger on each side to
      // form a border. Example: smallFontWidth 5 gives 70 inside and 72 outside.
      fth = smallFontWidth * 14;
      gfx.fillRect(screenWidth - 17 - 48 - (fth >> 1) - 1,
                   60 - (smallFontHeight >> 1) - 3,
                   fth + 2,
                   (smallFontHeight << 1) + 8);
      gfx.setColor(palette[divisionOrder[flags[1]]]);
      gfx.fillRect(screenWidth - 17 - 48 - (fth >> 1),
                  60 - (smallFontHeight >> 1) - 2,
                  fth, (smallFontHeight << 1) + 6);
      smallFont.drawString(gfx, strings[divisionOrder[flags[1]] + 237], screenWidth - 17 - 48,
                   60, 3);
      smallFont.drawString(gfx, strings[divisionOrder[flags[1]] + 269], screenWidth - 17 - 48,
                   60 + smallFontHeight + 2, 3);
      smallFont.drawString(gfx, wmin, 125, 90, 6);
        smallFont.drawString(gfx, wmind, 125, 90 + (2 * smallFont.getTextHeight(wmin)), 6);
      drawTextButton(gfx, divisionName, 120, 150, true);
      drawSelectedArrow(gfx, 120 - boldFont.getTextWidth(divisionName), tableY - 15, 8, 6, true);
      drawSelectedArrow(gfx, 120 + boldFont.getTextWidth(divisionName), tableY - 15, 2, 6, true);
      drawTextBar(gfx, "", tableX - 6, tableY + (gextra << 1), tableWidth + 12, flags[1] == 2);
      drawScrollableList(gfx, tableX, tableY, tableWidth, columnCount, 4, 15, 2,
                   true, false, true,
                   cellTexts, columnWidths, cellFlags);

      boldFont.setPaletteIndex(cozor);
      gfx.setColor(gcolor);
    }

	public static final void drawSubstitutions(Graphics g) {
		int var_start = 0;
		int var_textX = 0;
		int var_y = 0;
		int var_x = 0;
		int var_selectedOffense = 0;
		int var_halfWidth = 0;
		int var_field = 0;
		int var_color2 = 0;

		var_field = GameScreen.boldFont.getPaletteIndex();
		var_color2 = g.getColor();
		
		drawTitledPanel(g, strings[176], strings[214]);
		drawStripedBar(g, 120, 49, 210, 20, 1, 130, 0, 0, 0, false, 0xFFFFFF, palette[selectedIndex - 187]);

		smallFont.setPaletteIndex(0);

		// flags[1] + 2 * flags[4] is the position of the current slot; with flags[1] 1 and
		// flags[4] 2 it reads keyCodeMap[5].
		byte offense = bracket[4 * keyCodeMap[flags[1] + 2 * flags[4]]];
		byte defense = bracket[4 * keyCodeMap[flags[1] + 2 * flags[4]] + 1];

		// Only indices 0 to 31 are drawn as a team, which keeps the palette and strings[269 + n]
		// lookups in range; anything else, including unset negative values, gets an empty outline.
		if (offense >= 0 && (int) offense < 32) {
			drawFilledBox(g, 54, 83, 68, 68, 0, 0x13434F, palette[offense]);
		} else {
			g.setColor(palette[selectedIndex - 187]);
			g.drawRect(20, 83, 68, 67);
			g.drawRect(21, 84, 66, 65);
		}
		if (defense >= 0 && (int) defense < 32) {
			drawFilledBox(g, 186, 83, 68, 68, 0, 0x13434F, palette[defense]);
		} else {
			g.setColor(palette[selectedIndex - 187]);
			g.drawRect(152, 83, 68, 67);
			g.drawRect(153, 84, 66, 65);
		}

		if (panelImage != null) {
			g.drawImage(panelImage, 52, 117, 3);
		}

		boldFont.setPaletteIndex(0);
		if (offense >= 0 && (int) offense < 32) {
			boldFont.drawString(g, strings[(int) offense + 269], 72, 60, 3);
		}
		boldFont.setPaletteIndex(3);
		boldFont.drawString(g, "HOME", 55, 81, 33);

		boldFont.setPaletteIndex(0);
		g.drawImage(centerBadge, 120, 117, 3);

		if (arrowImage != null) {
			g.drawImage(arrowImage, 185, 117, 3);
		}

		boldFont.setPaletteIndex(0);
		if (defense >= 0 && (int) defense < 32) {
			boldFont.drawString(g, strings[(int) defense + 269], 175, 60, 3);
		}
		boldFont.setPaletteIndex(3);
		boldFont.drawString(g, "AWAY", 183, 81, 33);

		boldFont.setPaletteIndex(0);
		drawTextBar(g, "", 14, 161, 212, true);

		smallFont.setPaletteIndex(0);

		String formationLabel = null;
		// Stages pair up symmetrically (0 with 6, 1 with 5, 2 with 4); only values 0 to 6 get a
		// label.
		switch (flags[4]) {
		case 0:
		case 6:
			formationLabel = strings[478];
			break;
		case 1:
		case 5:
			formationLabel = strings[479];
			break;
		case 2:
		case 4:
			formationLabel = strings[480];
			break;
		case 3:
			formationLabel = strings[481];
			break;
		}

		smallFont.drawString(g, formationLabel, 120, 158, 0x11);
		int var_labelWidth = smallFont.getTextWidth(formationLabel);

		drawSelectedArrow(g, (120 - (var_labelWidth >> 1)) - 12, 161, 8, 6, true);
		drawSelectedArrow(g, 120 + (var_labelWidth >> 1) + 12, 161, 2, 6, true);

		// Stages below 3 draw the left five slots, stage 3 the single slot at keyCodeMap[6], and
		// later stages the last five slots.
		if (flags[4] < 3) {
			for (int i = 0; i < 5; i++) {
				switch (i) {
				case 0:
					var_x = 15;
					var_y = 175;
					break;
				case 1:
					var_x = 15;
					var_y = 240;
					break;
				case 2:
					var_x = 90;
					var_y = 192;
					break;
				case 3:
					var_x = 90;
					var_y = 226;
					break;
				case 4:
					var_x = 165;
					var_y = 212;
					break;
				}

				// A box is highlighted when it is the current slot; at stage 2 slot 4 is also
				// highlighted, since i >= 4 there.
				if (i == flags[1] + 2 * flags[4]) {
					var_selectedOffense = 6;
				} else if (flags[4] == 2 && i >= 2 * flags[4]) {
					var_selectedOffense = 6;
				} else {
					var_selectedOffense = 7;
				}

				var_start = var_y + 3;
				var_textX = var_x + 6;

				int var_index = 4 * keyCodeMap[i];
				byte italic = 0;
				// In slot 2 the first team sits in the lower band, so the band colours are swapped
				// here to match the text placed by var_start += 17 and var_start - 17 below; for y
				// 192 the first name lands at 212 and the second at 195.
				if (i != 2) {
					italic = bracket[var_index];
				} else {
					italic = bracket[var_index + 1];
				}
				byte normal = 0;
				if (i != 2) {
					normal = bracket[var_index + 1];
				} else {
					normal = bracket[var_index];
				}

				drawShadedBand(g, var_x, var_y, 60, 14, var_selectedOffense == 6 ? 0xF2940F : 0x205E6A,
						(int) italic >= 0 ? var_selectedOffense == 6 ? palette[italic] : 0xABABAB : 0);
				drawShadedBand(g, var_x, var_y + 14 + 3, 60, 14, var_selectedOffense == 6 ? 0xF2940F : 0x205E6A,
						(int) normal >= 0 ? var_selectedOffense == 6 ? palette[normal] : 0xABABAB : 0);

				if (i == 2) {
					var_start += 17;
				}

				if (bracket[var_index] >= 0) {
					// Anchors are MIDP Graphics flags: 0x14 is LEFT|TOP, 0x18 is RIGHT|TOP, 0x11
					// is HCENTER|TOP and 3 is HCENTER|VCENTER.
					smallFont.drawString(g, strings[bracket[var_index] + 301], var_textX, var_start,
							0x14);
					if (bracket[var_index + 2] >= 0) {
						smallFont.drawString(g, bracket[var_index + 2] + "", var_textX + 50, var_start,
								0x18);
					} else {
						smallFont.drawString(g, "-", var_textX + 50, var_start, 0x18);
					}
				}

				if (i == 2) {
					var_halfWidth = var_start - 17;
				} else {
					var_halfWidth = var_start + 17;
				}

				if (bracket[var_index + 1] >= 0) {
					smallFont.drawString(g, strings[bracket[var_index + 1] + 301], var_textX,
							var_halfWidth, 0x14);
					if (bracket[var_index + 3] >= 0) {
						smallFont.drawString(g, bracket[var_index + 3] + "", var_textX + 50,
								var_halfWidth, 0x18);
					} else {
						smallFont.drawString(g, "-", var_textX + 50, var_halfWidth, 0x18);
					}
				}
			}
		} else if (flags[4] < 4) {
			int var_base = 4 * keyCodeMap[6];
			byte offn = bracket[var_base];
			byte deff = bracket[var_base + 1];

			drawShadedBand(g, 15, 220, 60, 14, 0xF2940F,
					(int) offn >= 0 ? (palette[offn] | 0xFF000000) : 0);
			drawShadedBand(g, 165, 220, 60, 14, 0xF2940F,
					(int) deff >= 0 ? (palette[deff] | 0xFF000000) : 0);

			if (bracket[var_base] >= 0) {
				smallFont.drawString(g, strings[bracket[var_base] + 301], 21, 223, 20);
				if (bracket[var_base + 2] >= 0) {
					smallFont.drawString(g, bracket[var_base + 2] + "", 71, 223, 24);
				} else {
					smallFont.drawString(g, "-", 71, 223, 24);
				}
			}

			if (bracket[var_base + 1] >= 0) {
				smallFont.drawString(g, strings[bracket[var_base + 1] + 301], 171, 223, 20);
				if (bracket[var_base + 3] >= 0) {
					smallFont.drawString(g, bracket[var_base + 3] + "", 221, 223, 24);
				} else {
					smallFont.drawString(g, "-", 221, 223, 24);
				}
			}

			g.drawImage(backgroundImage, 120, 220, 3);

			// A winner is shown only once the first score is set; the higher score wins and a tie
			// goes to the second team.
			if (bracket[var_base + 2] >= 0) {
				if (bracket[var_base + 2] > bracket[var_base + 3]) {
					drawShadedBand(g, 90, 263, 60, 14, 0xF2940F,
							(int) (palette[bracket[var_base]] | 0xFF000000));
					smallFont.drawString(g, strings[bracket[var_base] + 301], 120, 267, 0x11);
				} else {
					drawShadedBand(g, 90, 263, 60, 14, 0xF2940F,
							(int) (palette[bracket[var_base + 1]] | 0xFF000000));
					smallFont.drawString(g, strings[bracket[var_base + 1] + 301], 120, 267, 0x11);
				}

				smallFont.drawString(g, strings[193], 120, 182, 0x11);
				smallFont.drawString(g, strings[194], 120, 192, 0x11);
			} else {
				drawShadedBand(g, 90, 263, 60, 14, 0xF2940F, 0);
			}
		} else {
			// Right half of the bracket; the cases 9 to 13 place boxes only when keyCodeMap has
			// exactly 14 entries, otherwise x and y keep their previous values.
			for (int i = keyCodeMap.length - 5; i < keyCodeMap.length; i++) {
				switch (i) {
				case 9:
					var_x = 15;
					var_y = 212;
					break;
				case 10:
					var_x = 90;
					var_y = 226;
					break;
				case 11:
					var_x = 90;
					var_y = 192;
					break;
				case 12:
					var_x = 165;
					var_y = 240;
					break;
				case 13:
					var_x = 165;
					var_y = 175;
					break;
				}

				if (i == flags[1] + 2 * flags[4]) {
					var_selectedOffense = 6;
				} else if (flags[4] == 4 && i < 2 * (flags[4] + 1)) {
					var_selectedOffense = 6;
				} else {
					var_selectedOffense = 7;
				}

				var_start = var_y + 3;
				var_textX = var_x + 6;

				int var_base = 4 * keyCodeMap[i];
				byte offn = 0;
				// keyCodeMap.length - 3 is the right-hand middle slot, drawn with its two teams
				// swapped vertically like slot 2 on the left.
				if (i != keyCodeMap.length - 3) {
					offn = bracket[var_base];
				} else {
					offn = bracket[var_base + 1];
				}
				byte deff = 0;
				if (i != keyCodeMap.length - 3) {
					deff = bracket[var_base + 1];
				} else {
					deff = bracket[var_base];
				}

				drawShadedBand(g, var_x, var_y, 60, 14, var_selectedOffense == 6 ? 0xF2940F : 0x205E6A,
						(int) offn >= 0 ? var_selectedOffense == 6 ? palette[offn] | 0xFF000000
								: 0xABABAB
								: 0);
				drawShadedBand(g, var_x, var_y + 14 + 3, 60, 14, var_selectedOffense == 6 ? 0xF2940F : 0x205E6A,
						(int) deff >= 0 ? var_selectedOffense == 6 ? palette[deff] | 0xFF000000
								: 0xABABAB
								: 0);

				if (i == keyCodeMap.length - 3) {
					var_start += 17;
				}

				if (bracket[var_base] >= 0) {
					smallFont.drawString(g, strings[bracket[var_base] + 301], var_textX, var_start,
							0x14);
					if (bracket[var_base + 2] >= 0) {
						smallFont.drawString(g, bracket[var_base + 2] + "", var_textX + 50, var_start,
								0x18);
					} else {
						smallFont.drawString(g, "-", var_textX + 50, var_start, 0x18);
					}
				}

				if (i == keyCodeMap.length - 3) {
					var_halfWidth = var_start - 17;
				} else {
					var_halfWidth = var_start + 17;
				}

				if (bracket[var_base + 1] >= 0) {
					smallFont.drawString(g, strings[bracket[var_base + 1] + 301], var_textX,
							var_halfWidth, 0x14);
					if (bracket[var_base + 3] >= 0) {
						smallFont.drawString(g, bracket[var_base + 3] + "", var_textX + 50,
								var_halfWidth, 0x18);
					} else {
						smallFont.drawString(g, "-", var_textX + 50, var_halfWidth, 0x18);
					}
				}
			}
		}

		// Restores the bold font palette and graphics colour captured on entry so the caller's
		// drawing state is unchanged; smallFont is left as set here.
		boldFont.setPaletteIndex(var_field);
		g.setColor(var_color2);
	}

	public static final void drawPlayBoard(Graphics g) {
		int var_tempY = extraOffset + 4;
		int var_i = 0;
		int var_textX = 0;
		int var_field = 0;
		int var_color = 0;
		int var_arrowX = 0;
		int var_arrowY = 0;

		var_field = GameScreen.boldFont.getPaletteIndex();
		var_color = g.getColor();

		paintBackground2(g);
		backdrop.drawAllCellsAt(g, 25, 120, 0, 0, 0, 0);

		bigFont.setPaletteIndex(0);
		bigFont.drawString(g, strings[61], 120, 2 + (var_tempY >> 1), 0x3);

		bigFont.setPaletteIndex(0);
		drawButtons(120, 35);
		drawScoreBar(0, 35);

		for (var_i = 0; var_i < 3; var_i++) {
			drawPanelFrame(g, 9 + 75 * var_i, 138, 67, 128);
		}
		String var_outer;
		if (teams[0].offense == 1) {
			var_outer = strings[63];
		} else {
			var_outer = strings[64];
		}

		boldFont.setPaletteIndex(0);

		var_textX = 46;
		drawGradientBar(g, 80, 108, 80, 20, 1);
		boldFont.drawString(g, var_outer, 120, 118, 0x3);
		// Labels appear only for columns up to flags[6], inclusive, and the current one is drawn
		// in palette 2 before switching back.
		for (var_i = 0; var_i <= flags[6]; var_i++) {
			if (var_i == flags[6]) {
				boldFont.setPaletteIndex(2);
			}

			boldFont.drawString(g, strings[67 + var_i], var_textX, 154, 0x3);

			if (var_i == flags[6]) {
				boldFont.setPaletteIndex(0);
			}
			var_textX += 75;
		}

		// (75 - width) >> 1 centres a cell in its 75-pixel column; each column picks its selected
		// or plain cell by whether flags[4] matches it.
		var_arrowX = 8 + ((75 - buttonSprite.getCellWidth(0)) >> 1) - 1;
		var_arrowY = 138 + ((128 - buttonSprite.getCellHeight(0)) >> 1) + 5;

		if (flags[4] == 0) {
			buttonSprite.drawAllCellsAt(g, 0, var_arrowX, var_arrowY, 0, 0, 0);
		} else {
			buttonSprite.drawAllCellsAt(g, 1, var_arrowX, var_arrowY, 0, 0, 0);
		}

		var_arrowX = 83 + ((75 - buttonSprite.getCellWidth(2)) >> 1) + 3;
		var_arrowY = 138 + ((128 - buttonSprite.getCellHeight(2)) >> 1) + 5;

		if (flags[4] == 1) {
			buttonSprite.drawAllCellsAt(g, 2, var_arrowX - 4, var_arrowY, 0, 0, 0);
		} else {
			buttonSprite.drawAllCellsAt(g, 3, var_arrowX - 4, var_arrowY, 0, 0, 0);
		}

		var_arrowX = 158 + ((75 - buttonSprite.getCellWidth(2)) >> 1) + 3;
		var_arrowY = 138 + ((128 - buttonSprite.getCellHeight(4)) >> 1) + 5;

		if (flags[4] == 2) {
			buttonSprite.drawAllCellsAt(g, 4, var_arrowX - 4, var_arrowY, 0, 0, 0);
		} else {
			buttonSprite.drawAllCellsAt(g, 5, var_arrowX - 4, var_arrowY, 0, 0, 0);
		}

		boldFont.setPaletteIndex(var_field);
		g.setColor(var_color);
		drawScrollingText(g);
		drawSoftKeyLabels(g);
	}

	public static final void drawButtons(int var_x, int var_y) {
		// With var_x 120 the two upper bars start at 53 and 173.
		drawStripedBarSimple(graphics2, var_x / 2 - 7, var_y, 80, 20, 1, 60, 0,
				0, 0, false);
		drawStripedBarSimple(graphics2, var_x + var_x / 2 - 7, var_y, 80, 20, 1,
				var_x + var_x / 2, 0, 0, 0, false);
		drawStripedBarSimple(graphics2, var_x, var_y + 36, 214, 20, 3, 60, 100,
				188, 0, false);
	}

	public static final void drawScoreBar(int var_line, int var_boxY) {
		// One small box per formationKind, stacked every 6 pixels.
		for (int var_j = 0; var_j < teams[0].formationKind; var_j++) {
			graphics2.setColor(0);
			graphics2.drawRect(105, var_boxY + 2 + var_j * 6, 5, 5);
			graphics2.setColor(-722626);
			graphics2.fillRect(106, var_boxY + 3 + var_j * 6, 3, 3);
		}
		for (int var_j = 0; var_j < teams[1].formationKind; var_j++) {
			graphics2.setColor(0);
			graphics2.drawRect(218, var_boxY + 2 + var_j * 6, 5, 5);
			graphics2.setColor(-722626);
			graphics2.fillRect(219, var_boxY + 3 + var_j * 6, 3, 3);
		}

		boldFont.drawString(graphics2, footer, 43, var_boxY + 6, 0x8);
		boldFont.drawString(graphics2, opponentTeamShortName, 162, var_boxY + 6, 0x8);
		boldFont.drawString(graphics2, teams[0].pointsScored + "", 83, var_boxY + 6, 0x8);
		boldFont.drawString(graphics2, teams[1].pointsScored + "", 195, var_boxY + 6, 0x8);

		String var_outer = "";
		switch (Team.downCount) {
		case 0:
			var_outer = "1ST & ";
			break;
		case 1:
			var_outer = "2ND & ";
			break;
		case 2:
			var_outer = "3RD & ";
			break;
		case 3:
			var_outer = "4TH & ";
			break;
		}

		String var_temp;
		if (teams[0].offense == 1) {
			// Team 0 on offense drives toward -1800; once the first-down marker would pass the
			// goal line the distance shows as "GL", and under one yard (36 units) it shows "IN.".
			if (Team.lineOfScrimmage - Team.distanceToFirstDown < -1800) {
				var_temp = var_outer + "GL";
			} else if (Team.distanceToFirstDown < 36) {
				var_temp = var_outer + "IN.";
			} else {
				var_temp = var_outer + Team.distanceToFirstDown / 36;
			}
		} else {
			// Mirror of the branch above for driving toward +1800.
			if (Team.lineOfScrimmage + Team.distanceToFirstDown > 1800) {
				var_temp = var_outer + "GL";
			} else if (Team.distanceToFirstDown < 36) {
				var_temp = var_outer + "IN.";
			} else {
				var_temp = var_outer + Team.distanceToFirstDown / 36;
			}
		}
		// Down and distance are replaced by dashes while either team has playType 5 or a dead
		// ball.
		if (teams[0].playType == 5 || teams[1].playType == 5
				|| teams[0].deadBall || teams[1].deadBall) {
			boldFont.drawString(graphics2, "----", 144, var_boxY + 45, 0x3);
		} else {
			boldFont.drawString(graphics2, var_temp, 144, var_boxY + 45, 0x3);
		}

		if (teams[0].playType == 5 || teams[1].playType == 5
				|| teams[0].deadBall || teams[1].deadBall) {
			boldFont.drawString(graphics2, "----", 155, var_boxY + 24, 0x1);
		} else {
			// Field positions run from -1800 to 1800 with midfield at 0, 36 units per yard shown;
			// the ternary takes the absolute yard count, so lineOfScrimmage 720 reads "BALL ON 30"
			// and 0 reads "BALL ON 50".
			var_temp = "BALL ON " + (50 - (Team.lineOfScrimmage / 36 > 0 ? Team.lineOfScrimmage / 36
					: -(Team.lineOfScrimmage / 36)));
			boldFont.drawString(graphics2, var_temp, 155, var_boxY + 24, 0x1);
			if (Team.lineOfScrimmage > 0) {
				drawSelectedArrow(graphics2, 155 + (boldFont.getTextWidth(var_temp) >> 1) + 13,
						var_boxY + 34, 4, 9, false);
			} else {
				drawSelectedArrow(graphics2, 155 + (boldFont.getTextWidth(var_temp) >> 1) + 13,
						var_boxY + 26, 1, 9, false);
			}
		}

		// stateInts[4] holds milliseconds; 125000 shows as 2:05, with seconds padded to two
		// digits.
		int var_minutes = stateInts[4] / 60000;
		int var_seconds = (stateInts[4] - var_minutes * 60000) / 1000;
		String var_time = var_minutes + ":";
		if (var_seconds < 10) {
			var_time += "0";
		}
		var_time += var_seconds;
		boldFont.drawString(graphics2, var_time, 75, var_boxY + 45, 0x3);

		String var_quarter = " Q" + flags[11];
		boldFont.drawString(graphics2, var_quarter, 30, var_boxY + 45 + 1, 0x3);

		// stateInts[5] is also in milliseconds; the countdown is hidden when getState() returns
		// 33 or play is dead.
		int var_timeLeftInSeconds = stateInts[5] / 1000;
		String var_timeLeftString = ":";
		if (getState() != 33 && teams[0].playType != 5
				&& teams[1].playType != 5 && !teams[0].deadBall && !teams[1].deadBall) {
			boldFont.setPaletteIndex(4);
			if (var_timeLeftInSeconds < 10) {
				var_timeLeftString += "0";
				// blink the last ten seconds
				if (timer.getFrameCount() % 2 == 0) {
					boldFont.setPaletteIndex(1);
				}
			}
			var_timeLeftString += var_timeLeftInSeconds;
			boldFont.drawString(graphics2, var_timeLeftString, 208, var_boxY + 45, 0x3);
		} else {
			boldFont.setPaletteIndex(4);
			boldFont.drawString(graphics2, "--", 208, var_boxY + 45, 0x3);
		}
		boldFont.setPaletteIndex(0);
	}

    /**
     * Paints the whole play-selection screen. The order is background, header, labels, the clipped
     * field grid, routes, then players, then text overlays and soft keys. Palette and colour are
     * restored before the last overlays.
     */
    public static final void drawPlayScreen(Graphics graphics) {
        int unusedInt1 = 0;
        int unusedInt2 = 0;
        int unusedInt3 = 0;
        int unusedInt4 = 0;
        int headerWidth = extraOffset + 0x4;
        int unusedInt6 = 0;
        int unusedInt7 = 0;
        int unusedInt8 = 0;
        int unusedInt9 = 0;
        int unusedInt10 = 0;
        int unusedInt11 = 0;
        int unusedInt12 = 0;
        int unusedInt13 = 0;
        int unusedInt14 = 0;
        int unusedInt15 = 0;
        int unusedInt16 = 0;
        int unusedInt17 = 0;
        int savedPalette = boldFont.getPaletteIndex();
        int savedColor = graphics.getColor();

        paintBackground2(graphics);
        backdrop.drawAllCellsAt(graphics, 0x19, 0x78, 0x0, 0x0, 0x0, 0x0);
        bigFont.setPaletteIndex(0x0);
        // headerWidth sets the header's vertical position. Example: extraOffset 20 gives
        // headerWidth 24 and y = 2+12 = 14.
        bigFont.drawString(graphics, strings[0x3d], 0x78, 0x2 + (headerWidth >> 1), 0x3);
        drawButtons(0x78, 0x1e);
        drawScoreBar(0x0, 0x1e);

        String label;
        // playType 0..2 index strings 0x43..0x45. Any value above 2 shares the 0x45 label.
        if (teams[0x0].playType > 0x2) {
            label = strings[0x45];
        } else {
            label = strings[0x43 + teams[0x0].playType];
        }

        String title = new StringBuffer().append(label).append(" PLAY").toString();
        int titleWidth = boldFont.getTextWidth(title);

        drawGradientBar(graphics, 0x14, 0x59, titleWidth + 0xa, 0x14, 0x1);
        boldFont.drawString(graphics, title, (titleWidth + 0x1e) / 0x2 + 0xa, 0x5d, 0x1);
        int unusedInt18 = 0;
        int nameWidth = boldFont.getTextWidth(teams[0x0].playName);

        drawGradientBar(graphics, 0x78 - (nameWidth >> 1) - 0x3, 0xff, nameWidth + 0x5, 0x18, 0xa);
        // This name with play type 3 or 4 is shown under a different label.
        if (teams[0x0].playName.equals("GL ALL IN") && (teams[0x0].playType == 0x3 || teams[0x0].playType == 0x4)) {
            boldFont.drawString(graphics, "FG BLOCK", 0x78, 0x10a, 0x1);
        } else {
            boldFont.drawString(graphics, teams[0x0].playName, 0x78, 0x10a, 0x1);
        }

        int unusedInt19 = 0;
        int unusedInt20 = 0;
        int unusedInt21 = 0;

        // Only flags[1] values 0..2 draw a label tab. Any other value draws none.
        switch (flags[0x1]) {
        case 0x0:
            int labelWidth0 = boldFont.getTextWidth(strings[0x8f]);

            drawGradientBar(graphics, 0x92, 0x60, labelWidth0 + 0x28, 0x14, 0x0);
            drawGradientBar(graphics, 0x8a, 0x60, labelWidth0 + 0x28, 0x14, 0x0);
            drawGradientBar(graphics, 0x82, 0x5c, labelWidth0 + 0x28, 0x18, 0x9);
            boldFont.drawString(graphics, strings[0x8f], 0x96, 0x61, 0x4);
            break;
        case 0x1:
            int labelWidth1 = boldFont.getTextWidth(strings[0x8e]);

            drawGradientBar(graphics, 0x70, 0x60, labelWidth1 + 0x28, 0x14, 0x0);
            drawGradientBar(graphics, 0x80, 0x60, labelWidth1 + 0x28, 0x14, 0x0);
            drawGradientBar(graphics, 0x78, 0x5c, labelWidth1 + 0x28, 0x18, 0x9);
            boldFont.drawString(graphics, strings[0x8e], 0x8f, 0x61, 0x4);
            break;
        case 0x2:
            int labelWidth2 = boldFont.getTextWidth(strings[0x8d]);

            drawGradientBar(graphics, 0x7b, 0x60, labelWidth2 + 0x28, 0x14, 0x0);
            drawGradientBar(graphics, 0x82, 0x60, labelWidth2 + 0x28, 0x14, 0x0);
            drawGradientBar(graphics, 0x89, 0x5c, labelWidth2 + 0x28, 0x18, 0x9);
            boldFont.drawString(graphics, strings[0x8d], 0xa1, 0x61, 0x4);
        }

        drawGradientBar(graphics, 0xf, 0x6e, 0xd2, 0x9b, 0x9);

        // These play types draw all four arrows with the last argument false; every other
        // combination passes true.
        if (teams[0x0].playType == 0x5 || teams[0x0].playType == 0x2 || teams[0x0].playType == 0x3 || teams[0x0].playType == 0x4 || teams[0x1].playType == 0x2 || teams[0x1].playType == 0x5 || teams[0x1].playType == 0x3) {
            drawSelectedArrow(graphics, 0xe6, 0x5f, 0x1, 0x7, false);
            drawSelectedArrow(graphics, 0xe6, 0x75, 0x4, 0x7, false);
            drawSelectedArrow(graphics, 0x3, 0xc0, 0x8, 0x8, false);
            drawSelectedArrow(graphics, 0xed, 0xc0, 0x2, 0x8, false);
        } else {
            drawSelectedArrow(graphics, 0xe6, 0x5f, 0x1, 0x7, true);
            drawSelectedArrow(graphics, 0xe6, 0x75, 0x4, 0x7, true);
            drawSelectedArrow(graphics, 0x3, 0xc0, 0x8, 0x8, true);
            drawSelectedArrow(graphics, 0xed, 0xc0, 0x2, 0x8, true);
        }

        // Clip to the field area so routes and players cannot spill over the surrounding panels.
        graphics.setClip(0x19, 0x78, 0xf0, 0x87);
        graphics.setColor(0x0);
        graphics.fillRect(0x19, 0x78, 0xbe, 0x87);

        int unusedInt22 = 0;
        int unusedInt23 = 0;
        int gridX = 0;
        int unusedInt25 = 0;

        // MIDP setColor ignores the high byte, so only 0x1d1d31 is used.
        graphics.setColor(0xff1d1d31);

        // Grid cells are 10 pixels: 19 columns by 14 rows over the 190x135 field. drawRect spans
        // 11 pixels, so neighbouring cells share edges.
        for (; gridX < 0xbe; gridX += 0xa) {
            for (int gridY = 0x0; gridY < 0x87; gridY += 0xa) {
                graphics.drawRect(0x19 + gridX, 0x78 + gridY, 0xa, 0xa);
            }
        }

        // The shared route buffer is made minimap-sized before routes and its overlay are drawn.
        teams[0x0].players[0x0].resetBuffer(true);

        // All routes are drawn first, so the buffered defensive routes and the player markers
        // paint on top of them.
        for (int idx = 0x0; idx < teams[0x0].players.length; idx++) {
            teams[0x0].players[idx].paintPath(graphics);
        }

        teams[0x0].players[0x0].paintBuffer(graphics, true);

        for (int idx = 0x0; idx < teams[0x0].players.length; idx++) {
            teams[0x0].players[idx].paintMarker(graphics);
        }

        // Restore the full 240x300 screen clip before the text overlays.
        graphics.setClip(0x0, 0x0, 0xf0, 0x12c);

        if (flags[0x6] > 0x1) {
            // flags[4] is zero-based and shown one-based. Example: flags[4] = 0 and flags[6] = 3
            // show " 1/3". The counter is hidden when there is only one entry.
            smallFont.drawString(graphics, new StringBuffer().append(" ").append(flags[0x4] + 0x1).append("/").append(flags[0x6]).toString(), 0x3c, 0xf5, 0x3);
        }

        if (teams[0x0].playType >= 0x0 && teams[0x0].playType <= 0x1) {
            smallFont.drawString(graphics, "FLIP #", 0xb4, 0xf5, 0x3);
        }

        // Put back the palette and colour captured at entry so later drawing is unaffected by this
        // screen.
        boldFont.setPaletteIndex(savedPalette);
        graphics.setColor(savedColor);
        drawScrollingText(graphics);
        // Reset the clip again so the soft-key labels are drawn against the full screen whatever
        // clip was left before.
        graphics.setClip(0x0, 0x0, 0xf0, 0x12c);
        drawSoftKeyLabels(graphics);
    }

    /**
     * Draws a panel frame with a 4-pixel border, a title strip and a dark body. The caller's
     * colour is restored afterwards.
     */
    public static final void drawPanelFrame(Graphics graphics, int x, int y, int width, int height) {
        int savedColor = graphics.getColor();

        graphics.setColor(0x4466ff);
        graphics.fillRect(x, y, 0x4, height);
        // The right border starts at x+width, so the whole frame spans width+4 pixels.
        graphics.fillRect(x + width, y, 0x4, height);
        graphics.fillRect(x, y, width, 0x4);
        graphics.fillRect(x, y + height - 0xf, width, 0xf);
        graphics.setColor(0x112266);
        graphics.fillRect(x + 0x4, y + 0x8, width - 0x4, 0x10);
        graphics.setColor(0x0);
        graphics.fillRect(x + 0x4, y + 0x4, width - 0x4, 0x4);
        graphics.setColor(0xffffff);
        graphics.fillRect(x + 0x4, y + 0x8, width - 0x4, 0x1);
        graphics.fillRect(x + 0x4, y + 0x17, width - 0x4, 0x1);
        graphics.setColor(0x22);
        // The body starts at y+25 and is height-40 tall, so it ends at y+height-15, exactly where
        // the bottom band starts. Heights under 40 leave no body.
        graphics.fillRect(x + 0x4, y + 0x19, width - 0x4, height - 0x28);
        graphics.setColor(savedColor);
    }

    /**
     * x is the horizontal centre of a rounded bar. The top and bottom rows are light, and the
     * interior has light edges around a dark fill. Diagonal stripes are drawn at the four barX
     * positions.
     */
    public static final void drawStripedBar(Graphics graphics, int x, int y, int width, int height, int repeats, int barX1, int barX2, int barX3, int barX4, boolean highlight, int lightOverride, int darkOverride) {
        int lightColor;
        int darkColor;

        // An override of 0 selects the defaults, so black cannot be requested as the light colour.
        // When overriding, both colours come from the caller.
        if (lightOverride == 0x0) {
            lightColor = 0xffffff;

            if (highlight) {
                darkColor = 0x416fff;
            } else {
                darkColor = 0x19276c;
            }
        } else {
            lightColor = lightOverride;
            darkColor = darkOverride;
        }

        int savedColor = graphics.getColor();
        int unusedInt14 = 0;
        int unusedInt15 = 0;

        for (int row = 0; row < height; row++) {
            // rounded-corner inset, checked from the outermost rows inward
            int inset = 0;

            // Insets 5,3,2,1,1 from each end round the corners. Because this is an else-if chain,
            // the top-edge value wins when heights under 10 make the profiles overlap.
            if (row == 0x0 || row == height - 0x1) {
                inset = 0x5;
            } else if (row == 0x1 || row == height - 0x2) {
                inset = 0x3;
            } else if (row == 0x2 || row == height - 0x3) {
                inset = 0x2;
            } else if (row == 0x3 || row == height - 0x4) {
                inset = 0x1;
            } else if (row == 0x4 || row == height - 0x5) {
                inset = 0x1;
            }

            if (row == 0x0) {
                graphics.setColor(lightColor);
                graphics.drawLine(x - (width >> 1) + inset - 0x2, y, x + (width >> 1) - 0x2, y);
            } else if (row == height - 0x1) {
                graphics.setColor(lightColor);
                graphics.drawLine(x - (width >> 1) + inset - 0x2, y + row, x + (width >> 1) - 0x2, y + row);
            } else {
                graphics.setColor(darkColor);
                graphics.drawLine(x - (width >> 1) + inset, y + row, x - (width >> 1) + inset + 0x1, y + row);
                graphics.drawLine(x - (width >> 1) + inset + 0x2, y + row, x + (width >> 1) - inset, y + row);
                graphics.setColor(lightColor);
                graphics.drawLine(x + (width >> 1) - inset + 0x1, y + row, x + (width >> 1) - inset, y + row);
                graphics.drawLine(x - (width >> 1) + inset - 0x1, y + row, x - (width >> 1) + inset, y + row);
            }
        }

        // Each stripe is two pixels wide and leans left by height/2 from top to bottom. Example:
        // height 20 puts the bottom end 10 pixels left of the top.
        for (int pass = 0x1; pass <= repeats; pass++) {
            graphics.setColor(0xffffff);
            graphics.drawLine(barX1 - 0x1, y, barX1 - height / 0x2 - 0x1, y + height - 0x1);
            graphics.drawLine(barX1 - 0x2, y, barX1 - height / 0x2 - 0x2, y + height - 0x1);
            graphics.drawLine(barX2 - 0x1, y, barX2 - height / 0x2 - 0x1, y + height - 0x1);
            graphics.drawLine(barX2 - 0x2, y, barX2 - height / 0x2 - 0x2, y + height - 0x1);
            graphics.drawLine(barX3 - 0x1, y, barX3 - height / 0x2 - 0x1, y + height - 0x1);
            graphics.drawLine(barX3 - 0x2, y, barX3 - height / 0x2 - 0x2, y + height - 0x1);
            graphics.drawLine(barX4 - 0x1, y, barX4 - height / 0x2 - 0x1, y + height - 0x1);
            graphics.drawLine(barX4 - 0x2, y, barX4 - height / 0x2 - 0x2, y + height - 0x1);
        }

        graphics.setColor(savedColor);
    }

    public static final void drawShadedBand(Graphics graphics, int x, int y, int width, int height, int color1, int color2) {
        int unusedInt7 = 0;
        int savedColor = graphics.getColor();

        for (int row = 0; row < height; row++) {
            int inset = 0;

            if (row == 0x0 || row == height - 0x1) {
                inset = 0x5;
            }

            if (row == 0x1 || row == height - 0x2) {
                inset = 0x3;
            }

            if (row == 0x2 || row == height - 0x3) {
                inset = 0x2;
            }

            if (row == 0x3 || row == height - 0x4) {
                inset = 0x1;
            }

            if (row == 0x4 || row == height - 0x5) {
                inset = 0x1;
            }

            if (row == 0x0) {
                graphics.setColor(color1);
                graphics.drawLine(x + inset, y, x + width - inset, y);
            } else if (row == height - 0x1) {
                graphics.setColor(color1);
                graphics.drawLine(x + inset, y + row, x + width - inset, y + row);
            } else {
                graphics.setColor(color1);
                graphics.drawLine(x + inset, y + row, x + inset + 0x1, y + row);

                // A second colour of 0 skips the interior, so the band is only an outline and
                // whatever lies beneath shows through.
                if (color2 != 0x0) {
                    graphics.setColor(color2);
                    graphics.drawLine(x + inset + 0x2, y + row, x + width - inset - 0x2, y + row);
                }

                graphics.setColor(color1);
                graphics.drawLine(x + width - inset - 0x1, y + row, x + width - inset, y + row);
            }
        }

        graphics.setColor(savedColor);
    }

    public static final void drawBandWithShade(Graphics graphics, int x, int y, int width, int height, int color1, int shade) {
        int savedColor = graphics.getColor();
        int unusedInt7 = 0;

        for (int row = 0; row < height; row++) {
            int inset = 0;

            if (row == 0x0 || row == height - 0x1) {
                inset = 0x5;
            }

            if (row == 0x1 || row == height - 0x2) {
                inset = 0x3;
            }

            if (row == 0x2 || row == height - 0x3) {
                inset = 0x2;
            }

            if (row == 0x3 || row == height - 0x4) {
                inset = 0x1;
            }

            if (row == 0x4 || row == height - 0x5) {
                inset = 0x1;
            }

            if (row == 0x0) {
                graphics.setColor(color1);
                graphics.drawLine(x + inset, y, x + width - inset, y);
            } else if (row == height - 0x1) {
                graphics.setColor(color1);
                graphics.drawLine(x + inset, y + row, x + width - inset, y + row);
            } else {
                graphics.setColor(color1);
                graphics.drawLine(x + inset, y + row, x + inset + 0x1, y + row);
                graphics.setColor(shade);
                graphics.drawLine(x + inset + 0x2, y + row, x + width - inset - 0x2, y + row);
                graphics.setColor(color1);
                graphics.drawLine(x + width - inset - 0x1, y + row, x + width - inset, y + row);
            }
        }

        graphics.setColor(savedColor);
    }

    public static final void drawStripedBarSimple(Graphics graphics, int x, int y, int width, int height, int repeats, int barX1, int barX2, int barX3, int barX4, boolean highlight) {
        drawStripedBar(graphics, x, y, width, height, repeats, barX1, barX2, barX3, barX4, highlight, 0x0, 0x0);
    }

    /**
     * Draws a rounded bar whose outline and fill come from the style number. Some outlines depend
     * on commandTarget and stateInts[0].
     */
    public static final void drawGradientBar(Graphics graphics, int x, int y, int width, int height, int style) {
        int lineColor = 0x0;
        int gradientStart = 0x0;
        int solidColor = 0x0;
        int gradientEnd = 0x0;

        switch (style) {
        case 0x0:
            // lineColor stays 0 (black) whenever none of these conditions hold, for example when
            // commandTarget is 0x32 outside the listed states.
            if (commandTarget != 0x32 || stateInts[0x0] == 0x11 || stateInts[0x0] == 0x12) {
                lineColor = 0x205e6a;
            }

            solidColor = 0x456d75;
            break;
        case 0x1:
            if (commandTarget != 0x32 || stateInts[0x0] == 0x12) {
                lineColor = 0x205e6a;
            }

            solidColor = 0x1a45a5;
            break;
        case 0x2:
            if (commandTarget != 0x32) {
                lineColor = 0x205e6a;
            }

            gradientStart = 0xcadcdc;
            gradientEnd = 0x12424e;
            break;
        case 0x3:
            lineColor = 0x205e6a;
            gradientStart = 0x909e9e;
            gradientEnd = 0x0f313a;
            break;
        case 0x4:
            if (stateInts[0x0] == 0x12) {
                lineColor = 0x205e6a;
            } else {
                lineColor = 0xf1940f;
            }

            gradientStart = 0xcadcdc;
            gradientEnd = 0x12424e;
            break;
        case 0x5:
            if (stateInts[0x0] == 0x12) {
                lineColor = 0x205e6a;
            } else {
                lineColor = 0x1a45a5;
            }

            gradientStart = 0xcadcdc;
            gradientEnd = 0xcadcdc;
            break;
        case 0x6:
            if (commandTarget != 0x32) {
                lineColor = 0x1a45a5;
            }

            solidColor = 0x1a45a5;
            break;
        case 0x7:
            if (commandTarget != 0x32) {
                lineColor = 0x205e6a;
            }

            solidColor = 0xababab;
            break;
        case 0x8:
            lineColor = 0xffffff;
            gradientStart = 0xcadcdc;
            gradientEnd = 0x12424e;
            break;
        case 0x9:
            lineColor = 0x112277;
            gradientStart = 0x4488;
            gradientEnd = 0x112255;
            break;
        case 0xa:
            lineColor = 0xffffff;
            gradientStart = 0xff0000;
            gradientEnd = 0xff0000;
            break;
        }

        int unusedInt10 = 0;
        int savedColor = graphics.getColor();
        // channel values kept in 8.8 fixed point for the per-row gradient step
        int startR = (gradientStart & 0xff0000) >> 0x10 << 0x8;
        int startG = (gradientStart & 0xff00) >> 0x8 << 0x8;
        int startB = (gradientStart & 0xff) >> 0x0 << 0x8;
        // Channels are kept in 8.8 fixed point so fractional per-row steps add up. Example: start
        // 0xcadcdc to end 0x12424e over height 20 gives red 202<<8 = 51712 to 18<<8 = 4608, step
        // (4608-51712)/20 = -2355. A height of 0 throws ArithmeticException here, so callers must
        // pass a nonzero height.
        int stepR = (((gradientEnd & 0xff0000) >> 0x10 << 0x8) - startR) / height;
        int stepG = (((gradientEnd & 0xff00) >> 0x8 << 0x8) - startG) / height;
        int stepB = (((gradientEnd & 0xff) >> 0x0 << 0x8) - startB) / height;

        for (int row = 0x0; row < height; row++) {
            int inset = 0x0;

            // These are separate tests, so when the top and bottom corner profiles overlap (height
            // under 10) the last matching test wins. Example: height 6, row 1 matches both row ==
            // 1 and height-5 and ends with inset 1, not 3.
            if (row == 0x0 || row == height - 0x1) {
                inset = 0x5;
            }

            if (row == 0x1 || row == height - 0x2) {
                inset = 0x3;
            }

            if (row == 0x2 || row == height - 0x3) {
                inset = 0x2;
            }

            if (row == 0x3 || row == height - 0x4) {
                inset = 0x1;
            }

            if (row == 0x4 || row == height - 0x5) {
                inset = 0x1;
            }

            if (row == 0x0) {
                graphics.setColor(lineColor);
                graphics.drawLine(x + inset, y, x + width - inset, y);
            } else if (row == height - 0x1) {
                graphics.setColor(lineColor);
                graphics.drawLine(x + inset, y + row, x + width - inset, y + row);
            } else {
                graphics.setColor(lineColor);
                graphics.drawLine(x + inset, y + row, x + inset + 0x1, y + row);

                // Styles 0, 1, 6 and 7 paint the flat solidColor. Every other style, including any
                // value outside 0..10 that left all colours 0, paints the gradient.
                if (style > 0x1 && style != 0x6 && style != 0x7) {
                    graphics.setColor(startR >> 0x8, startG >> 0x8, startB >> 0x8);
                } else {
                    graphics.setColor(solidColor);
                }

                graphics.drawLine(x + inset + 0x2, y + row, x + width - inset - 0x2, y + row);
                graphics.setColor(lineColor);
                graphics.drawLine(x + width - inset - 0x1, y + row, x + width - inset, y + row);
                // The gradient advances only on interior rows. Over height-2 steps the colour
                // stops short of gradientEnd; the top and bottom rows always use lineColor.
                startR += stepR;
                startG += stepG;
                startB += stepB;
            }
        }

        graphics.setColor(savedColor);
    }

    public static final void drawTintedRect(Graphics graphics, int x, int y, int width, int height, int blendLevel, int tintColor) {
        int savedColor = graphics.getColor();
        int tintR = (tintColor & 0xff0000) >> 0x10;
        int tintG = (tintColor & 0xff00) >> 0x8;
        int tintB = (tintColor & 0xff) >> 0x0;

        // Both ends of the interpolation are the same, which gives one uniform tint. drawRGB reads
        // width*height entries with scanlength width and honours each pixel's alpha byte.
        graphics.drawRGB(GraphicsUtil.interpolateColors(blendLevel, tintR, tintG, tintB, blendLevel, tintR, tintG, tintB, width, height), 0x0, width, x, y, width, height, true);
        graphics.setColor(savedColor);
    }

    public static final void drawFilledBox(Graphics graphics, int x, int y, int width, int height, int style, int fillOverride, int shadeOverride) {
        int fillColor = 0x416fff;
        int innerColor = 0xffffff;

        // A fill override of 0 falls back to the style table. Otherwise shadeOverride becomes the
        // inner fill and fillOverride the 2-pixel border.
        if (fillOverride == 0x0) {
            switch (style) {
            case 0x0:
                fillColor = 0x416fff;
                innerColor = 0xffffff;
                break;
            case 0x1:
                fillColor = 0x416fff;
                innerColor = 0xffffff;
                break;
            case 0x2:
                fillColor = 0x22;
                innerColor = 0x4466ff;
                break;
            }
        } else {
            fillColor = shadeOverride;
            innerColor = fillOverride;
        }

        int savedColor = graphics.getColor();

        graphics.setColor(innerColor);
        // x is the horizontal centre. The box needs width and height of at least 5 for the inner
        // fill to show.
        graphics.fillRect(x - (width >> 1), y, width, height);
        graphics.setColor(fillColor);
        graphics.fillRect(x - (width >> 1) + 0x2, y + 0x2, width - 0x4, height - 0x4);
        graphics.setColor(savedColor);
    }

    public static final void drawBandSimple(Graphics graphics, int x, int y, int width, int height, int color) {
        // The colour argument is passed as the style index, so only 0..2 pick a table entry and
        // other values keep the defaults.
        drawFilledBox(graphics, x, y, width, height, color, 0x0, 0x0);
    }

    public static final void drawFramedBox(Graphics graphics, int x, int y, int width, int height) {
        int savedColor = graphics.getColor();

        graphics.setColor(0xacbddc);
        graphics.fillRect(x, y, width, height);
        graphics.setColor(0x0);
        graphics.fillRect(x + 0x3, y + 0x3, width - 0x6, height - 0x6);
        graphics.setColor(0x03497f);
        graphics.fillRect(x + 0x3, y + 0x3, width - 0x6, height - 0x6);
        graphics.setColor(savedColor);
    }

    /**
     * x is the centre. The left edge shifts one pixel further left on each row, giving the ribbon
     * a slanted side.
     */
    public static final void drawRibbon(Graphics graphics, int x, int y, int width, int height, boolean active) {
        int highlight = 0xffffff;
        int activeColor;

        if (active) {
            activeColor = 0x416fff;
        } else {
            activeColor = 0x19276c;
        }

        int savedColor = graphics.getColor();
        int unusedInt7 = 0;
        int unusedInt8 = 0;

        for (int row = 0; row < height; row++) {
            // rounded-corner inset, checked from the outermost rows inward
            int inset = 0;

            if (row == 0x0 || row == height - 0x1) {
                inset = 0x5;
            } else if (row == 0x1 || row == height - 0x2) {
                inset = 0x3;
            } else if (row == 0x2 || row == height - 0x3) {
                inset = 0x2;
            } else if (row == 0x3 || row == height - 0x4) {
                inset = 0x1;
            } else if (row == 0x4 || row == height - 0x5) {
                inset = 0x1;
            }

            if (row == 0x0) {
                graphics.setColor(highlight);
                graphics.drawLine(x - (width >> 1) + inset - 0x2, y, x + (width >> 1), y);
            } else if (row == height - 0x1) {
                graphics.setColor(highlight);
                graphics.drawLine(x - (width >> 1) + inset - row, y + row, x + (width >> 1), y + row);
            } else {
                graphics.setColor(activeColor);
                graphics.drawLine(x - (width >> 1) + inset + 0x1, y + row, x - (width >> 1) + inset, y + row);
                graphics.drawLine(x - (width >> 1) + inset + 0x2 - row, y + row, x + inset + (width >> 1), y + row);
                graphics.setColor(highlight);
                graphics.drawLine(x + (width >> 1) + 0x4 - inset, y + row, x + (width >> 1) + 0x2 - inset, y + row);
                graphics.drawLine(x - (width >> 1) - row + 0x3, y + row, x - (width >> 1) - row + 0x4, y + row);
            }
        }

        graphics.setColor(savedColor);
    }

  public static final void drawBevelBar(Graphics graphics, int centerX, int top, int width, int height, int fillColor) {
    int borderColor = 16777215;
    int color = fillColor;
    int savedColor = graphics.getColor();
    int padX = 0;
    int padY = 0;
    // Rows 0..4 and the last five get indents 5,3,2,1,1, rounding the left corners. The right edge
    // moves one pixel left per row, so the bar slants; width >> 1 floors, so a width of 41 spans
    // 20 px each side of centerX.
    for (int row = 0; row < height; row++) {
      int indent = 0;
      if (row == 0 || row == height - 1) {
        indent = 5;
      } else if (row == 1 || row == height - 2) {
        indent = 3;
      } else if (row == 2 || row == height - 3) {
        indent = 2;
      } else if (row == 3 || row == height - 4) {
        indent = 1;
      } else if (row == 4 || row == height - 5) {
        indent = 1;
      } 
      if (row == 0) {
        graphics.setColor(borderColor);
        graphics.drawLine(centerX - (width >> 1) + indent - 2, top, centerX + (width >> 1), top);
      } else if (row == height - 1) {
        graphics.setColor(borderColor);
        graphics.drawLine(centerX - (width >> 1) + indent - 2, top + row, centerX + (width >> 1) - row + 2, top + row);
      } else {
        graphics.setColor(color);
        graphics.drawLine(centerX - (width >> 1) + indent, top + row, centerX - (width >> 1) + indent + 1, top + row);
        graphics.drawLine(centerX - (width >> 1) + indent + 2, top + row, centerX - row + (width >> 1), top + row);
        // Border pixels are drawn after the fill so they overwrite the fill pixel at the indent
        // column.
        graphics.setColor(borderColor);
        graphics.drawLine(centerX + (width >> 1) + 2 - row, top + row, centerX + (width >> 1) - row, top + row);
        graphics.drawLine(centerX - (width >> 1) + indent - 1, top + row, centerX - (width >> 1) + indent, top + row);
      } 
    } 
    graphics.setColor(savedColor);
  }

  
  public static final void drawBevelPanel(Graphics graphics, int centerX, int top, int width, int height, boolean highlighted) {
    int borderColor = 16777215;
    int fillColor = highlighted ? 4288511 : 1648492;
    int savedColor = graphics.getColor();
    int padX = 0;
    int padY = 0;
    for (int row = 0; row < height; row++) {
      int indent = 0;
      if (row == 0 || row == height - 1) {
        indent = 5;
      } else if (row == 1 || row == height - 2) {
        indent = 3;
      } else if (row == 2 || row == height - 3) {
        indent = 2;
      } else if (row == 3 || row == height - 4) {
        indent = 1;
      } else if (row == 4 || row == height - 5) {
        indent = 1;
      } 
      if (row == 0) {
        graphics.setColor(borderColor);
        graphics.drawLine(centerX - (width >> 1) + indent - 2, top, centerX + (width >> 1), top);
      } else if (row == height - 1) {
        graphics.setColor(borderColor);
        graphics.drawLine(centerX - (width >> 1) + indent - 2, top + row, centerX + (width >> 1) - row + 2, top + row);
      } else {
        graphics.setColor(fillColor);
        graphics.drawLine(centerX - (width >> 1) + indent, top + row, centerX - (width >> 1) + indent + 1, top + row);
        graphics.drawLine(centerX - (width >> 1) + indent + 2, top + row, centerX - row + (width >> 1), top + row);
        graphics.setColor(borderColor);
        graphics.drawLine(centerX + (width >> 1) + 2 - row, top + row, centerX + (width >> 1) - row, top + row);
        graphics.drawLine(centerX - (width >> 1) + indent - 1, top + row, centerX - (width >> 1) + indent, top + row);
      } 
    } 
    graphics.setColor(savedColor);
  }

  
  public static final void drawRaisedPanel(Graphics graphics, int x, int y, int width, int height, boolean highlighted) {
    int borderColor = 16777215;
    int fillColor = highlighted ? 4288511 : 1648492;
    // A highlighted panel is drawn 25 px further right as well as in the lighter fill.
    if (highlighted)
      x += 25; 
    int savedColor = graphics.getColor();
    int padX = 0;
    int padY = 0;
    int rows = height + padY;
    int span = width + padX;
    int left = x - padX;
    int top = y - padY;
    for (int row = 0; row < rows; row++) {
      int indent = 0;
      if (row == 0 || row == rows - 1) {
        indent = 5;
      } else if (row == 1 || row == rows - 2) {
        indent = 3;
      } else if (row == 2 || row == rows - 3) {
        indent = 2;
      } else if (row == 3 || row == rows - 4) {
        indent = 1;
      } else if (row == 4 || row == rows - 5) {
        indent = 1;
      } 
      // The right edge slants by row >> 1, half the rate of drawBevelBar: on row 10 it is 5 px
      // left of left + span.
      if (row == 0) {
        graphics.setColor(borderColor);
        graphics.drawLine(left + indent - 2, top, left + span, top);
      } else if (row == rows - 1) {
        graphics.setColor(borderColor);
        graphics.drawLine(left + indent - 2, top + row, left + span - (row >> 1) + 1, top + row);
      } else {
        graphics.setColor(fillColor);
        graphics.drawLine(left + indent, top + row, left + indent + 1, top + row);
        graphics.drawLine(left + indent + 2, top + row, left - (row >> 1) + span, top + row);
        graphics.setColor(borderColor);
        graphics.drawLine(left + span + 1 - (row >> 1), top + row, left + span - (row >> 1), top + row);
        graphics.drawLine(left + indent - 1, top + row, left + indent, top + row);
      } 
    } 
    graphics.setColor(savedColor);
  }

  
  public static final void drawBlinkingFrame(Graphics graphics, int x, int y, int width, int height, boolean blink, int fillColor) {
    int borderColor = 16777215;
    int color = fillColor;
    // flags[0] takes precedence over the stateInts check; flags, stateInts and camera must be set
    // before this is called.
    if (flags[0] == 26) {
      borderColor = 2121322;
    } else if (commandTarget != 3 && (stateInts[0] == 17 || stateInts[0] == 18)) {
      color = 1052734;
      borderColor = 0;
    } 
    int savedColor = graphics.getColor();
    int inset = 0;
    // With blink set, the frame shrinks by one pixel per side for 6 of every 10 frames (counts
    // 0..5), giving the pulse.
    if (timer.getFrameCount() % 10 <= 5 && blink)
      inset = 1; 
    graphics.setColor(borderColor);
    graphics.drawRect(x + 1 + inset, y + inset - 2, width - (inset << 1), height - (inset << 1) + 1);
    graphics.drawLine(x + inset, y + inset - 1, x + inset, y + height - inset - 2);
    graphics.drawLine(x + width + 2 - inset, y + inset - 1, x + width + 2 - inset, y + height - inset - 2);
    graphics.setColor(color);
    graphics.fillRect(x + 2 + inset, y + inset - 1, width - 1 - (inset << 1), height - 1 - (inset << 1) + 1);
    graphics.setColor(savedColor);
  }

  
  public static final void drawScrollingText(Graphics graphics) {
    if (headerText == null || headerText.equals(""))
      return; 
    int borderColor = 16777215;
    int barColor = 2568873;
    // One pixel above and below the text line. With smallFontHeight 12 the bar is 14 px, filling
    // 288..301, with border lines at 287 and 302.
    int barHeight = smallFontHeight + 2;
    int padX = 0;
    int padY = 0;
    int left = 0;
    int right = 240;
    int savedPalette = smallFont.getPaletteIndex();
    int savedColor = graphics.getColor();
    int clipX = graphics.getClipX();
    int clipY = graphics.getClipY();
    int clipWidth = graphics.getClipWidth();
    int clipHeight = graphics.getClipHeight();
    smallFont.setPaletteIndex(0);
    graphics.setColor(borderColor);
    graphics.drawLine(0, 287, 240, 287);
    graphics.drawLine(0, 287 + barHeight + 1, 240, 287 + barHeight + 1);
    graphics.setColor(barColor);
    graphics.fillRect(0, 288, 240, barHeight);
    if (rightSoftKey >= 0)
      left = 65; 
    if (leftSoftKey >= 0)
      right = 175; 
    // The text only advances while dialogFont reports finished, so the scroll pauses rather than
    // skips while that timer runs.
    if (dialogFont.isFinished())
      cursorX--; 
    // once the text has scrolled out on the left, restart it from the right edge
    if (left + cursorX + smallFont.getTextWidth(headerText) < left)
      cursorX = right - left; 
    // The clip is narrowed to the text window and restored afterwards from the four saved values;
    // drawing before the restore would be cut to this strip.
    graphics.setClip(left, 287, right - left, barHeight);
    smallFont.drawString(graphics, headerText, left + cursorX, 287 + (barHeight >> 1) + 1, 6);
    graphics.setColor(savedColor);
    smallFont.setPaletteIndex(savedPalette);
    graphics.setClip(clipX, clipY, clipWidth, clipHeight);
  }

  
  public static final void drawSoftKeyLabels(Graphics graphics) {
    int borderColor = 16777215;
    int shadowColor = 0;
    int fillColor = 16711697;
    int padLeft = 0;
    int padTop = 0;
    int padRight = 0;
    int padBottom = 0;
    int savedPalette = smallFont.getPaletteIndex();
    int savedColor = graphics.getColor();
    // A negative index hides the label; a non-negative one must be a valid index into strings.
    if (rightSoftKey >= 0) {
      // Each shape is drawn three times, white, black, then fill, each one pixel smaller, leaving
      // a white and a black outline.
      graphics.setColor(borderColor);
      graphics.fillTriangle(50, 285 + 15, 50 + 15, 285 + 15, 50, 285);
      graphics.fillRect(0, 285, 50, 15);
      graphics.setColor(0);
      graphics.fillTriangle(50, 285 + 15, 50 + 14, 285 + 15, 50, 285 + 1);
      graphics.fillRect(0, 285 + 1, 50, 15 - 1);
      graphics.setColor(fillColor);
      graphics.fillTriangle(50, 285 + 15, 50 + 13, 285 + 15, 50, 285 + 2);
      graphics.fillRect(0, 285 + 2, 50, 15 - 2);
      smallFont.setPaletteIndex(0);
      // 25 is the middle of the 50-px box; the right label uses 215, the middle of 190..240.
      smallFont.drawString(graphics, strings[rightSoftKey], 25, 293, 3);
    } 
    if (leftSoftKey >= 0) {
      graphics.setColor(borderColor);
      graphics.fillTriangle(190, 285 + 15, 190 - 15, 285 + 15, 190, 285);
      graphics.fillRect(190, 285, 50, 15);
      graphics.setColor(0);
      graphics.fillTriangle(190, 285 + 15, 190 - 14, 285 + 15, 190, 285 + 1);
      graphics.fillRect(190, 285 + 1, 50, 15 - 1);
      graphics.setColor(fillColor);
      graphics.fillTriangle(190, 285 + 15, 190 - 13, 285 + 15, 190, 285 + 2);
      graphics.fillRect(190, 285 + 2, 50, 15 - 2);
      smallFont.setPaletteIndex(0);
      smallFont.drawString(graphics, strings[leftSoftKey], 215, 285 + (15 >> 1) + 1, 3);
    } 
    graphics.setColor(savedColor);
    smallFont.setPaletteIndex(savedPalette);
  }

  
  public static final void drawArrow(Graphics graphics, int tipX, int tipY, int direction, int size, boolean animate, int fillColor) {
    int outlineColor = 0;
    int padX = 0;
    int savedColor = graphics.getColor();
    // Directions 1, 2, 4 and 8 point up, right, down and left. The level offset moves the arrow
    // away from where it points; any other direction draws nothing.
    if (animate)
      switch (direction) {
        case 1:
          tipY += level;
          break;
        case 2:
          tipX += level;
          break;
        case 4:
          tipY -= level;
          break;
        case 8:
          tipX -= level;
          break;
      }  
    graphics.setColor(0);
    for (int row = 0; row < size; row++) {
      switch (direction) {
        case 1:
          graphics.drawLine(tipX - row, tipY + row, tipX + row, tipY + row);
          break;
        case 2:
          graphics.drawLine(tipX - row, tipY - row, tipX - row, tipY + row);
          break;
        case 4:
          graphics.drawLine(tipX - row, tipY - row, tipX + row, tipY - row);
          break;
        case 8:
          graphics.drawLine(tipX + row, tipY - row, tipX + row, tipY + row);
          break;
      } 
    } 
    // The inner triangle starts 2 px behind the tip and is 3 rows shorter, so the black pass shows
    // as an outline. With size 3 or less only the black triangle appears.
    switch (direction) {
      case 1:
        tipY += 2;
        size -= 3;
        break;
      case 2:
        tipX -= 2;
        size -= 3;
        break;
      case 4:
        tipY -= 2;
        size -= 3;
        break;
      case 8:
        tipX += 2;
        size -= 3;
        break;
    } 
    graphics.setColor(fillColor);
    for (int row = 0; row < size; row++) {
      switch (direction) {
        case 1:
          graphics.drawLine(tipX - row, tipY + row, tipX + row, tipY + row);
          break;
        case 2:
          graphics.drawLine(tipX - row, tipY - row, tipX - row, tipY + row);
          break;
        case 4:
          graphics.drawLine(tipX - row, tipY - row, tipX + row, tipY - row);
          break;
        case 8:
          graphics.drawLine(tipX + row, tipY - row, tipX + row, tipY + row);
          break;
      } 
    } 
    graphics.setColor(savedColor);
  }

  
  public static final void drawSelectedArrow(Graphics graphics, int tipX, int tipY, int direction, int size, boolean selected) {
    int outlineColor = 0;
    int selectedColor = 16711680;
    int normalColor = 1262415;
    int padX = 0;
    int savedColor = graphics.getColor();
    // Only a selected arrow is offset by level and drawn in the red fill.
    if (selected)
      switch (direction) {
        case 1:
          tipY += level;
          break;
        case 2:
          tipX += level;
          break;
        case 4:
          tipY -= level;
          break;
        case 8:
          tipX -= level;
          break;
      }  
    graphics.setColor(0);
    for (int row = 0; row < size; row++) {
      switch (direction) {
        case 1:
          graphics.drawLine(tipX - row, tipY + row, tipX + row, tipY + row);
          break;
        case 2:
          graphics.drawLine(tipX - row, tipY - row, tipX - row, tipY + row);
          break;
        case 4:
          graphics.drawLine(tipX - row, tipY - row, tipX + row, tipY - row);
          break;
        case 8:
          graphics.drawLine(tipX + row, tipY - row, tipX + row, tipY + row);
          break;
      } 
    } 
    switch (direction) {
      case 1:
        tipY += 2;
        size -= 3;
        break;
      case 2:
        tipX -= 2;
        size -= 3;
        break;
      case 4:
        tipY -= 2;
        size -= 3;
        break;
      case 8:
        tipX += 2;
        size -= 3;
        break;
    } 
    if (selected) {
      graphics.setColor(selectedColor);
    } else {
      graphics.setColor(normalColor);
    } 
    for (int row = 0; row < size; row++) {
      switch (direction) {
        case 1:
          graphics.drawLine(tipX - row, tipY + row, tipX + row, tipY + row);
          break;
        case 2:
          graphics.drawLine(tipX - row, tipY - row, tipX - row, tipY + row);
          break;
        case 4:
          graphics.drawLine(tipX - row, tipY - row, tipX + row, tipY - row);
          break;
        case 8:
          graphics.drawLine(tipX + row, tipY - row, tipX + row, tipY + row);
          break;
      } 
    } 
    graphics.setColor(savedColor);
  }

  
  /**
   * Direction is a bit set: 1 up, 2 right, 4 down, 8 left. 3, 6, 9 and 12 combine two bits and
   * draw a corner triangle; other values draw nothing. This uses the caller's current color and
   * leaves it unchanged.
   */
  public static final void drawArrowHead(Graphics graphics, int x, int y, int direction) {
    switch (direction) {
      // The base point is moved 4 px so the 5-row head ends at the given point on the side it
      // points to.
      case 1:
        y -= 4;
        graphics.drawLine(x, y, x, y - 0);
        graphics.drawLine(x - 1, y + 1, x + 1, y + 1);
        graphics.drawLine(x - 2, y + 2, x + 2, y + 2);
        graphics.drawLine(x - 3, y + 3, x + 3, y + 3);
        graphics.drawLine(x - 4, y + 4, x + 4, y + 4);
        break;
      case 2:
        x += 4;
        graphics.drawLine(x - 0, y, x - 0, y);
        graphics.drawLine(x - 1, y - 1, x - 1, y + 1);
        graphics.drawLine(x - 2, y - 2, x - 2, y + 2);
        graphics.drawLine(x - 3, y - 3, x - 3, y + 3);
        graphics.drawLine(x - 4, y - 4, x - 4, y + 4);
        break;
      // Each row runs from the horizontal edge to the vertical one, building a right triangle of 6
      // rows in that corner.
      case 3:
        y -= 4;
        x += 4;
        graphics.drawLine(x - 0, y, x - 0, y + 0);
        graphics.drawLine(x - 1, y, x - 0, y + 1);
        graphics.drawLine(x - 2, y, x - 0, y + 2);
        graphics.drawLine(x - 3, y, x - 0, y + 3);
        graphics.drawLine(x - 4, y, x - 0, y + 4);
        graphics.drawLine(x - 5, y, x - 0, y + 5);
        break;
      case 4:
        y += 4;
        graphics.drawLine(x, y - 0, x, y - 0);
        graphics.drawLine(x - 1, y - 1, x + 1, y - 1);
        graphics.drawLine(x - 2, y - 2, x + 2, y - 2);
        graphics.drawLine(x - 3, y - 3, x + 3, y - 3);
        graphics.drawLine(x - 4, y - 4, x + 4, y - 4);
        break;
      case 6:
        y += 4;
        x += 4;
        graphics.drawLine(x - 0, y - 0, x - 0, y - 0);
        graphics.drawLine(x - 1, y - 0, x - 0, y - 1);
        graphics.drawLine(x - 2, y - 0, x - 0, y - 2);
        graphics.drawLine(x - 3, y - 0, x - 0, y - 3);
        graphics.drawLine(x - 4, y - 0, x - 0, y - 4);
        graphics.drawLine(x - 5, y - 0, x - 0, y - 5);
        break;
      case 8:
        x -= 4;
        graphics.drawLine(x, y - 0, x, y - 0);
        graphics.drawLine(x + 1, y - 1, x + 1, y + 1);
        graphics.drawLine(x + 2, y - 2, x + 2, y + 2);
        graphics.drawLine(x + 3, y - 3, x + 3, y + 3);
        graphics.drawLine(x + 4, y - 4, x + 4, y + 4);
        break;
      case 9:
        y -= 4;
        x -= 4;
        graphics.drawLine(x + 0, y + 0, x + 0, y + 0);
        graphics.drawLine(x + 1, y + 0, x + 0, y + 1);
        graphics.drawLine(x + 2, y + 0, x + 0, y + 2);
        graphics.drawLine(x + 3, y + 0, x + 0, y + 3);
        graphics.drawLine(x + 4, y + 0, x + 0, y + 4);
        graphics.drawLine(x + 5, y + 0, x + 0, y + 5);
        break;
      case 12:
        y += 4;
        x -= 4;
        graphics.drawLine(x + 0, y + 0, x + 0, y + 0);
        graphics.drawLine(x + 1, y + 0, x + 0, y - 1);
        graphics.drawLine(x + 2, y + 0, x + 0, y - 2);
        graphics.drawLine(x + 3, y + 0, x + 0, y - 3);
        graphics.drawLine(x + 4, y + 0, x + 0, y - 4);
        graphics.drawLine(x + 5, y + 0, x + 0, y - 5);
        break;
    } 
  }

  
  /**
   * Uses the same direction bits as drawArrowHead and draws a bar two pixels thick, offset 3 px,
   * in the current color.
   */
  public static final void drawArrowShaft(Graphics graphics, int x, int y, int direction) {
    switch (direction) {
      case 1:
        y -= 3;
        graphics.drawLine(x - 3, y + 2, x + 3, y + 2);
        graphics.drawLine(x - 3, y + 3, x + 3, y + 3);
        break;
      case 2:
        x += 3;
        graphics.drawLine(x - 2, y - 3, x - 2, y + 3);
        graphics.drawLine(x - 3, y - 3, x - 3, y + 3);
        break;
      case 3:
        y -= 3;
        x += 3;
        graphics.drawLine(x - 3, y + 0, x - 0, y + 3);
        graphics.drawLine(x - 4, y + 0, x - 0, y + 4);
        break;
      case 4:
        y += 3;
        graphics.drawLine(x - 3, y - 2, x + 3, y - 2);
        graphics.drawLine(x - 3, y - 3, x + 3, y - 3);
        break;
      case 6:
        y += 3;
        x += 3;
        graphics.drawLine(x - 3, y - 0, x - 0, y - 3);
        graphics.drawLine(x - 4, y - 0, x - 0, y - 4);
        break;
      case 8:
        x -= 3;
        graphics.drawLine(x + 2, y - 3, x + 2, y + 3);
        graphics.drawLine(x + 3, y - 3, x + 3, y + 3);
        break;
      case 9:
        y -= 3;
        x -= 3;
        graphics.drawLine(x + 3, y + 0, x + 0, y + 3);
        graphics.drawLine(x + 4, y + 0, x + 0, y + 4);
        break;
      case 12:
        y += 3;
        x -= 3;
        graphics.drawLine(x + 3, y + 0, x + 0, y - 3);
        graphics.drawLine(x + 4, y + 0, x + 0, y - 4);
        break;
    } 
  }

    /**
     * Draws a left cap, a tiled middle clipped to width, and a right cap. The text argument is not
     * drawn here; callers draw it on top.
     */
    public static final void drawBanner(Graphics graphics, String text, int x, int y, int width) {
        int clipX = graphics.getClipX();
        int clipY = graphics.getClipY();
        int clipWidth = graphics.getClipWidth();
        int clipHeight = graphics.getClipHeight();
        // In display modes 3 and 4 the backdrop palette is switched on for each single draw and
        // off again, so it is always off between calls.
        if (displayMode == 3 || displayMode == 4) {
            backdrop.setPaletteEnabled(true);
        }
        backdrop.drawAllCellsAt(graphics, 85, x - backdrop.getFrameRectWidth(85), y, 0, 0, 0);
        if (displayMode == 3 || displayMode == 4) {
            backdrop.setPaletteEnabled(false);
        }
        // The clip height comes from cell 85, so the middle tiles cannot draw taller than the left
        // cap.
        graphics.setClip(x, y, width, backdrop.getFrameRectHeight(85));
        // tile the middle piece across the clipped area
        while (true) {
            if (displayMode == 3 || displayMode == 4) {
                backdrop.setPaletteEnabled(true);
            }
            backdrop.drawAllCellsAt(graphics, 87, x, y, 0, 0, 0);
            if (displayMode == 3 || displayMode == 4) {
                backdrop.setPaletteEnabled(false);
            }
            x += backdrop.getFrameRectWidth(87);
            if (x >= graphics.getClipX() + graphics.getClipWidth()) {
                break;
            }
        }
        // Read before the clip is restored. It is x unless the previous clip started further
        // right.
        int interpolatedX = graphics.getClipX();
        graphics.setClip(clipX, clipY, clipWidth, clipHeight);
        if (displayMode == 3 || displayMode == 4) {
            backdrop.setPaletteEnabled(true);
        }
        backdrop.drawAllCellsAt(graphics, 86, interpolatedX + width, y, 0, 0, 0);
        if (displayMode == 3 || displayMode == 4) {
            backdrop.setPaletteEnabled(false);
        }
    }

    /**
     * A height of zero reaches the per-row step division and throws ArithmeticException, except
     * for bars 0, 1 and 13, which return before it.
     */
    public static final void drawGradientBar2(Graphics graphics, int x, int y, int width, int height, int bar) {
        int lineColor = 0;
        int startColor = 0;
        int fillColor = 0;
        int endColor = 0;
        int[] tempRgb = new int[4];
        switch (bar) {
            case 0:
                if (displayMode != 3 && displayMode != 4) {
                    backdrop.computeFrameBounds(tempRgb, 20, 0, 0, 0, 0, 0);
                    // The first two bounds values are shifted down by 8 before being subtracted
                    // from the pixel position.
                    backdrop.drawAllCellsAt(graphics, 20, x - (tempRgb[0] >> 8), y - (tempRgb[1] >> 8), 0, 0, 0);
                    return;
                }
                backdrop.computeFrameBounds(tempRgb, 25, 0, 0, 0, 0, 0);
                backdrop.setPaletteEnabled(true);
                backdrop.drawAllCellsAt(graphics, 25, x - (tempRgb[0] >> 8), y - (tempRgb[1] >> 8), 0, 0, 0);
                backdrop.setPaletteEnabled(false);
                return;
            case 1:
                drawTopStrip(graphics);
                return;
            case 2:
                if (commandTarget != 50) {
                    lineColor = 2121322;
                    startColor = 13294812;
                    endColor = 1196622;
                } else {
                    startColor = 5988705;
                    endColor = 1254440;
                }
                break;
            case 3:
                lineColor = 1052733;
                startColor = 10199714;
                endColor = 1254440;
                break;
            case 4:
                if (stateInts[0] == 18) {
                    lineColor = 1052733;
                } else {
                    lineColor = 2121322;
                }
                startColor = 10199714;
                endColor = 1254440;
                break;
            case 5:
                if (stateInts[0] == 18) {
                    lineColor = 1052733;
                } else {
                    lineColor = 2121322;
                }
                endColor = 10199714;
                startColor = 10199714;
                break;
            case 6:
                if (commandTarget != 50) {
                    lineColor = 15897615;
                }
                // Bars 6 and 7 fill with one flat colour; every other bar that reaches the row
                // loop uses the gradient.
                fillColor = palette[selectedIndex - 187];
                break;
            case 7:
                if (commandTarget != 50) {
                    lineColor = 2121322;
                }
                fillColor = 11250603;
                break;
            case 8:
                lineColor = 16777215;
                startColor = 221;
                endColor = 68;
                break;
            case 9:
                lineColor = 0;
                startColor = 0;
                endColor = 0;
                break;
            case 10:
                lineColor = 221;
                startColor = 221;
                endColor = 221;
                break;
            case 11:
                lineColor = 16777215;
                startColor = palette[selectedIndex - 187];
                // A black team colour gets a grey end colour instead of black, so the bar still
                // shows a gradient.
                endColor = startColor > 0 ? 0 : 5592405;
                break;
            case 12:
                lineColor = 16777215;
                startColor = 14540253;
                endColor = palette[selectedIndex - 187];
                break;
            case 13:
                backdrop.computeFrameBounds(tempRgb, 25, 0, 0, 0, 0, 0);
                backdrop.drawAllCellsAt(graphics, 25, x - (tempRgb[0] >> 8), y - (tempRgb[1] >> 8), 0, 0, 0);
                return;
            default:
                break;
        }
        int prevColor = 0;
        int color = graphics.getColor();
        // colour channels in 8.8 fixed point, stepped once per row
        int r = (startColor & 16711680) >> 16 << 8;
        int g = (startColor & '\uff00') >> 8 << 8;
        int b = (startColor & '\u00ff') >> 0 << 8;
        int finalR = (endColor & 16711680) >> 16 << 8;
        int finalG = (endColor & '\uff00') >> 8 << 8;
        int finalB = (endColor & '\u00ff') >> 0 << 8;
        int stepR = (finalR - r) / height;
        int stepG = (finalG - g) / height;
        int stepB = (finalB - b) / height;
        for (int i = 0; i < height; i++) {
            // inset of the rounded corners
            int lineWidth = 0;
            if (i == 0 || i == height - 1) {
                lineWidth = 5;
            }
            if (i == 1 || i == height - 2) {
                lineWidth = 3;
            }
            if (i == 2 || i == height - 3) {
                lineWidth = 2;
            }
            if (i == 3 || i == height - 4) {
                lineWidth = 1;
            }
            if (i == 4 || i == height - 5) {
                lineWidth = 1;
            }
            if (i == 0) {
                graphics.setColor(lineColor);
                graphics.drawLine(x + lineWidth, y, x + width - lineWidth, y);
            } else if (i == height - 1) {
                graphics.setColor(lineColor);
                graphics.drawLine(x + lineWidth, y + i, x + width - lineWidth, y + i);
            } else {
                // Only the two outline pixels at each side use the line colour; the span between
                // them is the fill.
                graphics.setColor(lineColor);
                graphics.drawLine(x + lineWidth, y + i, x + lineWidth + 1, y + i);
                if (bar <= 1 || bar == 6 || bar == 7) {
                    graphics.setColor(fillColor);
                } else {
                    graphics.setColor(r >> 8, g >> 8, b >> 8);
                }
                graphics.drawLine(x + lineWidth + 2, y + i, x + width - lineWidth - 2, y + i);
                graphics.setColor(lineColor);
                graphics.drawLine(x + width - lineWidth - 1, y + i, x + width - lineWidth, y + i);
                // The colour advances only on interior rows, so the last row drawn is one step
                // short of the end colour.
                r += stepR;
                g += stepG;
                b += stepB;
            }
        }
        graphics.setColor(color);
    }

    public static final void drawTopStrip(Graphics graphics) {
        int clipX = graphics.getClipX();
        int clipY = graphics.getClipY();
        int clipWidth = graphics.getClipWidth();
        int clipHeight = graphics.getClipHeight();
        // Assumes a 240 pixel wide screen. The strip is clipped to the height of cell 41 and then
        // the caller's clip is restored.
        graphics.setClip(0, 0, 240, backdrop.getCellHeight(41));
        backdrop.drawAllCellsAt(graphics, 28, 120, 0, 0, 0, 0);
        graphics.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    public static final void drawTitledPanel(Graphics graphics, String title, String subtitle) {
        int headerHeight = extraOffset + 6;
        int lineHeight = lineHeight2 + 6;
        int paletteIndex = smallFont.getPaletteIndex();
        int paletteIndex2 = bigFont.getPaletteIndex();
        int color = graphics.getColor();
        // The subtitle must not be null. An empty subtitle skips the banner.
        boolean hasSubtitle = !subtitle.equals("");
        if (hasSubtitle) {
            // Adds 3 pixels of padding on each side of the text.
            int width = smallFont.getTextWidth(subtitle) + 6;
            int y = backdrop.getFrameRectHeight(20) - 10;
            drawBanner(graphics, subtitle, 120 - (width >> 1), y + 5, width);
            smallFont.setPaletteIndex(0);
            smallFont.drawString(graphics, subtitle, 120 - (width >> 1) + 3, y + lineHeight / 2 + 7, 6);
        }
        // The header bar is drawn after the banner, so it covers any overlap at the top.
        drawGradientBar2(graphics, 0, 0, 240, headerHeight, 0);
        bigFont.setPaletteIndex(0);
        bigFont.drawString(graphics, title, 120, 0 + headerHeight / 2, 3);
        graphics.setColor(color);
        smallFont.setPaletteIndex(paletteIndex);
        bigFont.setPaletteIndex(paletteIndex2);
    }

    /**
     * Each big-endian pair is cast to short, so a high byte of 0x80 or more makes it negative and
     * its sign bits overwrite the higher parts. Example: pairs 0x0001, 0x0002, 0x0003 give 0x10000
     * | 0x200 | 3 = 66051. Needs at least 6 bytes of data.
     */
    public static final int computeTaskPriority(int resourceId) {
        byte[] data = readResource(resourceId, false);
        // three big-endian shorts combined into one value
        int value = (short) ((data[0] & 255) << 8 | data[1] & 255) << 16
                | (short) ((data[2] & 255) << 8 | data[3] & 255) << 8 | (short) ((data[4] & 255) << 8 | data[5] & 255);
        return value;
    }

    public static final Image loadImage(int resourceId, boolean hasLen) {
        byte[] data;

        // Image resource ids start 12 entries into the resource table.
        data = readResource(12 + resourceId, true);
        return Image.createImage(data, 0, audioRetries);
    }

    public static final void drawMatchScreen(Graphics graphics) {
        int boxColor = 1262415;
        drawTitledPanel(graphics, strings[176], strings[218]);
        drawStripedBar(graphics, 120, 55, 228, 20, 1, 130, 0, 0, 0, false, 16777215, palette[selectedIndex - 187]);
        int homeIdx;
        int awayIdx;
        // swapSides puts the selected team on the left, as HOME. Otherwise the away slot takes the
        // left side.
        if (swapSides) {
            homeIdx = selectedIndex - 187;
            awayIdx = awaySlot - 187;
        } else {
            homeIdx = awaySlot - 187;
            awayIdx = selectedIndex - 187;
        }
        boldFont.setPaletteIndex(0);
        // Names exist for team indices 0 to 31 (strings 269 to 300). The palette lookups below
        // have no such check.
        if (homeIdx >= 0 && homeIdx < 32) {
            boldFont.drawString(graphics, strings[homeIdx + 269], 67, 65, 3);
        }
        if (awayIdx >= 0 && awayIdx < 32) {
            boldFont.drawString(graphics, strings[awayIdx + 269], 180, 65, 3);
        }
        boldFont.setPaletteIndex(3);
        if (swapSides) {
            drawFilledBox(graphics, 60, 90, 66, 66, 0, boxColor, palette[selectedIndex - 187]);
            boldFont.setPaletteIndex(3);
            boldFont.drawString(graphics, "HOME", 60, 77, 17);
            boldFont.setPaletteIndex(0);
            graphics.drawImage(centerBadge, 120, 123, 3);
            // panelImage always goes with the selected team and arrowImage with the away slot,
            // whichever side each is on.
            graphics.drawImage(panelImage, 60, 123, 3);
            drawFilledBox(graphics, 185, 90, 66, 66, 0, boxColor, palette[awaySlot - 187]);
            boldFont.setPaletteIndex(3);
            boldFont.drawString(graphics, "AWAY", 185, 77, 17);
            boldFont.setPaletteIndex(0);
            graphics.drawImage(arrowImage, 185, 123, 3);
        } else {
            drawFilledBox(graphics, 60, 90, 66, 66, 0, boxColor, palette[awaySlot - 187]);
            boldFont.setPaletteIndex(3);
            boldFont.drawString(graphics, "HOME", 60, 77, 17);
            boldFont.setPaletteIndex(0);
            graphics.drawImage(centerBadge, 120, 123, 3);
            graphics.drawImage(arrowImage, 60, 123, 3);
            drawFilledBox(graphics, 185, 90, 66, 66, 0, boxColor, palette[selectedIndex - 187]);
            boldFont.setPaletteIndex(3);
            boldFont.drawString(graphics, "AWAY", 185, 77, 17);
            boldFont.setPaletteIndex(0);
            graphics.drawImage(panelImage, 185, 123, 3);
        }
        drawTable(graphics, tableX, tableY, tableWidth, columnCount, 2, 5, false, false, true, cellTexts, columnWidths, cellFlags);
    }

    public static final void drawSelectionBox(Graphics graphics, int x, int y, int width, int height, boolean selectedTeam) {
        drawSelectionCell(graphics, x, y, width, height, 2, selectedTeam);
    }

    /**
     * Style 0 fills the whole cell, style 1 fills a 40 by 40 square inset by 4, and style 2 fills
     * behind a framed cell. The team image is centred with anchor 3.
     */
    public static final void drawSelectionCell(Graphics graphics, int x, int y, int width, int height, int highlightStyle, boolean selectedTeam) {
        int anchor = 3;
        if (highlightStyle == 0) {
            if (selectedTeam) {
                graphics.setColor(palette[selectedIndex - 187]);
            } else {
                graphics.setColor(palette[awaySlot - 187]);
            }
            graphics.fillRect(x, y, width, height);
        } else if (highlightStyle == 1) {
            if (selectedTeam) {
                graphics.setColor(palette[selectedIndex - 187]);
            } else {
                graphics.setColor(palette[awaySlot - 187]);
            }
            graphics.fillRect(x + 4, y + 4, 40, 40);
        } else if (highlightStyle == 2) {
            if (displayMode == 0) {
                backdrop.drawAllCellsAt(graphics, 90, x, y, 0, 0, 0);
                backdrop.setPaletteEnabled(false);
                // In display mode 0, the size comes from cell 90 less 12 pixels and overrides the
                // width and height passed in.
                width = backdrop.getFrameRectWidth(90) - 12;
                height = backdrop.getFrameRectHeight(90) - 12;
            }
            if (selectedTeam) {
                graphics.setColor(palette[selectedIndex - 187]);
            } else {
                graphics.setColor(palette[awaySlot - 187]);
            }
            graphics.fillRect(x, y, width, height);
            // Anchor 0 counts as top left in MIDP. Zeroing width and height places the image at x,
            // y instead of centring it.
            anchor = 0;
            height = 0;
            width = 0;
        }
        if (selectedTeam) {
            graphics.drawImage(highlightStyle == 2 ? panelImage : highlightStyle == 1 ? panelImage : highlightBgImage, x + (width >> 1), y + (height >> 1), anchor);
            return;
        }
        graphics.drawImage(highlightStyle == 2 ? arrowImage : highlightStyle == 1 ? arrowImage : barImage, x + (width >> 1), y + (height >> 1), anchor);
    }

    public static final void drawScrollableList(Graphics graphics, int x, int y, int width, int columns, int visibleRows, int columnSpacing, int highlightStyle,
            boolean hasHeader, boolean fullWidthHighlight, boolean drawScrollIndicators, String[] texts, short[] weights, byte[] flagOverrides) {
        int lineHeight = lineHeight2;
        int dx = 0;
        int baseX = x;
        int baseY = y + (lineHeight << 1);
        int paletteIndex = boldFont.getPaletteIndex();
        int color = graphics.getColor();
        int extraHeight;
        if (hasHeader) {
            // Two line heights per row, plus one extra row. Example: line height 10 and 4 visible
            // rows give 100.
            extraHeight = lineHeight * (visibleRows + 1) * 2 + extraOffset;
        } else {
            extraHeight = lineHeight * (visibleRows + 1) * 2;
        }
        boldFont.setPaletteIndex(0);
        for (int i = 0; i < columns; i++) {
            // anchor bits: 1 = centred, 8 = right-aligned, 4 = left-aligned
            if ((flagOverrides[i] & 1) != 0) {
                // With exactly one of these bits set, baseX moves by weights[i] + columnSpacing
                // for each column. Centred columns add half the width before and half after.
                baseX += weights[i] >> 1;
            }
            if ((flagOverrides[i] & 8) != 0) {
                baseX += weights[i];
            }
            if (hasHeader) {
                boldFont.drawString(graphics, texts[i], baseX, baseY, flagOverrides[i]);
                if (flags[0] == 14 && i == 0) {
                    drawArrow(graphics, baseX - (boldFont.getTextWidth(texts[i]) >> 1) - 9, baseY, 8, 5, true, 15928336);
                    drawArrow(graphics, baseX + (boldFont.getTextWidth(texts[i]) >> 1) + 9, baseY, 2, 5, true, 15928336);
                }
                baseY += lineHeight << 1;
            }
            for (int row = flags[2]; row < flags[2] + visibleRows; row++) {
                // Row backgrounds and highlights are drawn once, with the first column, so later
                // columns draw on top of them.
                if (i == 0 && drawScrollIndicators) {
                    int y1 = fullWidthHighlight ? baseY - (lineHeight >> 1) : baseY - lineHeight;
                    switch (highlightStyle) {
                        case 1:
                            drawTextBar(graphics, "", 120 - (weights[i] >> 1), y1 + (lineHeight2 >> 1) + 4, weights[i], row == flags[1]);
                            break;
                        case 2:
                            // alternating row background
                            if ((row - flags[2]) % 2 == 0) {
                                graphics.setColor(16777215);
                            } else {
                                graphics.setColor(12565432);
                            }
                            graphics.fillRect(x - 6, y1, width + 12, 19);
                            if (row == flags[1]) {
                                drawBlinkingFrame(graphics, x - 4, y1 + (lineHeight2 >> 1), fullWidthHighlight ? width : weights[i] + 5, lineHeight2 + 2, true, palette[selectedIndex - 187]);
                            }
                            break;
                        default:
                            break;
                    }
                }
                boldFont.setPaletteIndex(0);
                if (flags[0] == 3) {
                    // On screen 3, the row matching awayKit (column 0) or awayCursor (column 1) is
                    // marked with palette 2. Row 2 is never marked.
                    if (flags[4] == 0 && row == awayKit && row != 2) {
                        boldFont.setPaletteIndex(2);
                    }
                    if (flags[4] == 1 && row == awayCursor && row != 2) {
                        boldFont.setPaletteIndex(2);
                    }
                }
                if (flags[0] == 20) {
                    smallFont.setPaletteIndex(0);
                }
                if (flags[0] == 14) {
                    smallFont.setPaletteIndex(0);
                    if (i == 0) {
                        // Items are numbered in pages of 16, one page per flags[4].
                        currentItemId = flags[4] * 16 + row;
                        if (slotHasTeam(currentItemId, focusIndex)) {
                            smallFont.setPaletteIndex(4);
                        }
                    }
                }
                if (flags[0] == 26 && row == 5 && displayMode < 3) {
                    boldFont.setPaletteIndex(3);
                }
                if (hasHeader) {
                    // Texts are stored column by column, flags[3] entries per column, after the
                    // header entries when there is a header.
                    smallFont.drawString(graphics, texts[i * flags[3] + row + columns], baseX, baseY, flagOverrides[i]);
                } else {
                    boldFont.drawString(graphics, texts[i * flags[3] + row], baseX, baseY, flagOverrides[i]);
                }
                baseY += lineHeight << 1;
            }
            if ((flagOverrides[i] & 4) != 0) {
                baseX += weights[i];
            }
            if ((flagOverrides[i] & 1) != 0) {
                baseX += weights[i] >> 1;
            }
            baseX += columnSpacing;
            baseY = y + (lineHeight << 1);
        }
        if (drawScrollIndicators) {
            if (flags[0] == 20) {
                drawArrow(graphics, x - 18, y + 34, 1, 9, true, 15928336);
                drawArrow(graphics, x - 18, y + extraHeight, 4, 9, true, 15928336);
            } else if (flags[0] == 7) {
                // level moves the up arrow up and the down arrow down by the same amount.
                backdrop.drawAllCellsAt(graphics, 1, 120, y - level - 15, 0, 0, 0);
                backdrop.drawAllCellsAt(graphics, 2, 120, y + extraHeight + level - 6, 0, 0, 0);
            } else if (flags[0] == 13) {
                backdrop.drawAllCellsAt(graphics, 1, 6, baseY + (lineHeight << 1) - level, 0, 0, 0);
                backdrop.drawAllCellsAt(graphics, 2, 6, y + extraHeight - (lineHeight << 1) + level, 0, 0, 0);
            } else if (flags[0] != 29 && flags[0] != 0) {
                if (flags[0] == 3) {
                    boolean blinking = flags[0] == 3;
                    int j = flags[0] == 3 ? level : 0;
                    drawArrow(graphics, 2, y + (extraHeight >> 1), 8, 9, blinking, 15928336);
                    drawArrow(graphics, 238, y + (extraHeight >> 1), 2, 9, blinking, 15928336);
                    if (flags[4] == 0) {
                        backdrop.drawAllCellsAt(graphics, 1, 80, y - j, 0, 0, 0);
                        backdrop.drawAllCellsAt(graphics, 2, 80, y + extraHeight - 4 + j, 0, 0, 0);
                    }
                    if (flags[4] == 1) {
                        backdrop.drawAllCellsAt(graphics, 1, 160, y - j, 0, 0, 0);
                        backdrop.drawAllCellsAt(graphics, 2, 160, y + extraHeight - 4 + j, 0, 0, 0);
                    }
                } else {
                    backdrop.drawAllCellsAt(graphics, 1, 120, y - level, 0, 0, 0);
                    backdrop.drawAllCellsAt(graphics, 2, 120, y + extraHeight + 10 + level, 0, 0, 0);
                }
            } else {
                backdrop.drawAllCellsAt(graphics, 1, 120, y - level, 0, 0, 0);
                backdrop.drawAllCellsAt(graphics, 2, 120, y + extraHeight + 2 + level, 0, 0, 0);
            }
        }
        graphics.setColor(color);
        boldFont.setPaletteIndex(paletteIndex);
    }

    public static final void drawStatsScreen(Graphics graphics) {
        int barColor = 16711680;
        int frameColor = 16777215;
        int lineHeight = lineHeight2;
        int paletteIndex = boldFont.getPaletteIndex();
        int color = graphics.getColor();
        drawTitledPanel(graphics, strings[176], strings[235]);
        drawSelectionBox(graphics, 220 - panelImage.getWidth(), 87 + (lineHeight << 2) - 16 - 4, panelImage.getWidth() + 2, panelImage.getHeight() + 2, true);
        boldFont.drawString(graphics, strings[selectedIndex - 187 + 237], 120, 40 + (lineHeight2 << 1), 17);
        bigFont.drawString(graphics, strings[selectedIndex - 187 + 269], 120, 40 + (lineHeight2 << 2), 17);
        graphics.setColor(16777215);
        graphics.drawRect(14, 99, 211, 4);
        graphics.setColor(palette[selectedIndex - 187]);
        graphics.fillRect(15, 100, 210, 3);
        int labelY = 87 + (lineHeight << 2) - 10;
        // Labels come from strings 333 to 336, one for each of the team's four ratings.
        for (int i = 0; i < 4; i++) {
            smallFont.drawString(graphics, strings[333 + i], 15, labelY, 20);
            labelY += lineHeight;
        }
        int barY = 87 + (lineHeight << 2) - 10;
        boldFont.setPaletteIndex(3);
        for (int i = 0; i < 4; i++) {
            graphics.setColor(frameColor);
            graphics.fillRect(85, barY, 40, lineHeight);
            graphics.setColor(0);
            graphics.fillRect(86, barY + 1, 38, lineHeight - 2);
            graphics.setColor(barColor);
            // rating out of 100 scaled to the 38 pixel bar
            int barLength = (int) (resourceBytes[(selectedIndex - 187) * 4 + i] / 100.0F * 38.0F);
            // The fill stops one pixel early, and the shorter line below finishes the end, leaving
            // its corners unfilled.
            graphics.fillRect(86, barY + 1, barLength - 1, lineHeight - 2);
            graphics.drawLine(86 + barLength - 1, barY + 2, 86 + barLength - 1, barY + 2 + lineHeight - 2 - 3);
            boldFont.drawString(graphics, Integer.toString(resourceBytes[(selectedIndex - 187) * 4 + i]), 139, barY, 17);
            barY += lineHeight;
        }
        drawTextBar(graphics, "TEAM", tableX - 6, tableY, tableWidth + 12, true);
        drawScrollableList(graphics, tableX, tableY, tableWidth, columnCount, 4, 5, 2, false, false, true, cellTexts, columnWidths, cellFlags);
        boldFont.setPaletteIndex(paletteIndex);
        graphics.setColor(color);
    }

    public static final void drawTextButton(Graphics g, String text, int x, int y, boolean pressed) {
        // Font palette indexes and color are saved so the caller's state survives, since drawing
        // below changes boldFont's palette.
        int savedSmallPal = smallFont.getPaletteIndex();
        int savedBigPal   = bigFont.getPaletteIndex();
        int savedBoldPal  = boldFont.getPaletteIndex();
        int savedColor    = g.getColor();

        // Each slice uses one pixel less than cell 196's width. The text gets 4 pixels of padding
        // per side and must be strictly narrower than one slice to use the single centered cell.
        int sliceW = backdrop.getFrameRectWidth(196) - 1;
        int sliceH = backdrop.getFrameRectHeight(196);
        int textW  = boldFont.getTextWidth(text);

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
            backdrop.drawAllCellsAt(g, 196, backdropX, backdropY, 0, 0, 0);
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
                backdrop.drawAllCellsAt(g, 196, startX - spriteX, y - (sliceH >> 1), 0, 0, 0);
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
        boldFont.drawString(g, text, x, y, 3);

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

        int sliceW = backdrop.getFrameRectWidth(196) - 1;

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
            // The same offset applies to teamLogos, resourceBytes and the team strings.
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
        boldFont.drawString(g, text, x + (width >> 1), y, 3);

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
        // teamSchedule holds 4 bytes per entry selected by flags[1]. The first two are team slots
        // stored without the 187 offset, as the comparison below shows.
        byte keepSlot0  = teamSchedule[flags[1] * 4];
        byte keepSlot1  = teamSchedule[flags[1] * 4 + 1];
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
        smallFont.drawString(g, new StringBuffer().append(strings[423]).append(" ").append(strings[436]).toString(), boxX, boxY, 20);
        boxY += (rowH << 1);
        g.setColor(dotCol2);
        g.drawRect(boxX, boxY, 60, 14);
        g.setColor(dotCol1);
        g.fillRect(boxX + 1, boxY + 1, 59, 13);
        boldFont.setPaletteIndex(3);
        boldFont.drawString(g, keepFirst, boxX + 15, boxY + 2, 20);
        boxY += (rowH << 1);
        smallFont.setPaletteIndex(0);
        smallFont.drawString(g, new StringBuffer().append(strings[424]).append(" ").append(strings[436]).toString(), boxX, boxY, 20);
        boxY += (rowH << 1);
        g.setColor(dotCol2);
        g.drawRect(boxX, boxY, 60, 14);
        g.setColor(dotCol1);
        g.fillRect(boxX + 1, boxY + 1, 59, 13);
        boldFont.setPaletteIndex(3);
        boldFont.drawString(g, keepSecond, boxX + 15, boxY + 2, 20);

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

        drawTitledPanel(g, strings[163], "");

        // flags[4] is the page, 0 to 9. Other values draw only the title and arrows.
        switch (flags[4]) {
            case 0:
                boldFont.setPaletteIndex(0);
                boldFont.drawString(g, strings[164], 120, 95, 1);
                boldFont.drawString(g, strings[165], 120, 110, 1);
                boldFont.drawString(g, strings[166], 120, 125, 1);
                // Version comes from the MIDlet-Version attribute of the application descriptor or
                // manifest.
                boldFont.drawString(g, new StringBuffer().append(strings[167]).append(" ")
                        .append(((MIDlet)GloftNFLU.instance).getAppProperty("MIDlet-Version")).toString(), 120, 140, 1);
                boldFont.drawString(g, strings[169], 120, 175, 1);
                boldFont.drawString(g, strings[170], 120, 190, 1);
                boldFont.drawString(g, strings[171], 120, 205, 1);
                break;
            case 1:
                boldFont.drawString(g, strings[482], 120, 45, 1);
                break;
            case 2:
                boldFont.drawString(g, strings[483], 120, 45, 1);
                break;
            case 3:
                boldFont.drawString(g, strings[484], 120, 45, 1);
                break;
            case 4:
                boldFont.drawString(g, strings[485], 120, 45, 1);
                break;
            case 5:
                boldFont.drawString(g, strings[486], 120, 45, 1);
                break;
            case 6:
                boldFont.drawString(g, strings[487], 120, 45, 1);
                break;
            case 7:
                boldFont.drawString(g, strings[488], 120, 45, 1);
                break;
            case 8:
                boldFont.drawString(g, strings[489], 120, 45, 1);
                break;
            case 9:
                boldFont.drawString(g, strings[490], 120, 45, 1);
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
        smallFont.drawString(g, strings[selectedIndex - 187 + 269], 62, halfCenter + 32 - 39, 3);
        smallFont.drawString(g, "P1", 11 + (panelW >> 1) + panelW / 5 * 2, 79 + panelH - 8, 17);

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

        smallFont.drawString(g, strings[awaySlot - 187 + 269], 240 - panelW + 5, halfCenter + 32 - 39, 3);
        smallFont.drawString(g, "CPU", 11 + (panelW >> 1) + 120, 79 + panelH - 8, 17);
        boldFont.setPaletteIndex(0);

        // --- Image in the center ---
        g.drawImage(bannerImage, 120, 79 + (panelH >> 1), 3);

        // --- Stat comparison bars (4 attributes, scaled by 100) ---
        int statY = 300 - lineHeight2 * 10;

        // The first row starts ten rows above the bottom. Four attributes at two rows each end two
        // rows above it.
        for (int attr = 0; attr < 4; attr++) {
            // resourceBytes holds 4 attribute bytes per team.
            byte stat1 = resourceBytes[(selectedIndex - 187) * 4 + attr];
            byte stat2 = resourceBytes[(awaySlot - 187) * 4 + attr];

            // Stat number labels
            boldFont.drawString(g, Integer.toString(stat1), 22, statY, 17);
            boldFont.drawString(g, Integer.toString(stat2), 218, statY, 17);

            int leftBarX = 22 + (bigFontWidth + 2);
            int barY = statY + (lineHeight2 >> 1) - (backdrop.getFrameRectHeight(30) >> 1);

            // Left bar: background tile + filled portion
            backdrop.drawAllCellsAt(g, 30, leftBarX, barY, 0, 0, 0);
            // Stats run 0-100 and scale to the bar width minus 5. A 65-wide cell 30 and stat 75
            // fill 75 * 60 / 100 = 45 columns, one cell 31 each. A negative byte draws no fill.
            int leftFill = stat1 * (backdrop.getFrameRectWidth(30) - 5) / 100;
            for (int k = 0; k < leftFill; k++) {
                backdrop.drawAllCellsAt(g, 31, leftBarX + k, barY, 0, 0, 0);
            }

            // Right bar: placed symmetrically on the right side
            int rightBarX = 240 - leftBarX - backdrop.getFrameRectWidth(30);
            // rightBarX mirrors leftBarX about the 240-wide screen.
            backdrop.drawAllCellsAt(g, 30, rightBarX, barY, 0, 0, 0);
            int rightFill = stat2 * (backdrop.getFrameRectWidth(30) - 5) / 100;
            for (int k = 0; k < rightFill; k++) {
                backdrop.drawAllCellsAt(g, 31, rightBarX + k, barY, 0, 0, 0);
            }

            // Stat label
            smallFont.drawString(g, strings[333 + attr], 120, statY, 17);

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

        drawTitledPanel(g, strings[38], strings[222]);

        // Left team panel (Player 1)
        drawFramedBox(g, 10, 50, 105, 105);
        // Tiles are 12 pixels, and the clip trims whatever falls past the 100x100 interior.
        g.setClip(13, 53, 100, 100);
        for (int idx = 0; idx < 12; idx++) {
            for (int row = 0; row < 6; row++) {
                g.drawImage(images[1], 13 + idx * 12, 53 + row * 12, 20);
            }
        }
        // 1262415 is 0x13434F, the same frame color used in drawTeamInfo.
        g.setColor(1262415);
        g.drawRect(12, 52, 100, 100);
        g.drawImage(teamLogos[selectedIndex - 187], 62, 91, 3);
        smallFont.drawString(g, strings[selectedIndex - 187 + 269], 62, 152 - rowPitch, 3);
        g.setClip(0, 0, 240, 300);
        boldFont.setPaletteIndex(3);
        boldFont.drawString(g, "P1", 97, 117, 17);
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
                g.drawImage(images[1], 13 + idx * 12, 53 + row * 12, 20);
            }
        }
        g.setClip(savedClipX, savedClipY, savedClipW, savedClipH);
        g.setColor(1262415);
        g.drawRect(12, 52, 100, 100);
        g.drawImage(teamLogos[awaySlot - 187], 62, 91, 3);
        smallFont.drawString(g, strings[awaySlot - 187 + 269], 62, 152 - rowPitch, 3);
        boldFont.setPaletteIndex(3);
        boldFont.drawString(g, "CPU", 97, 117, 17);
        boldFont.setPaletteIndex(0);
        g.translate(-113, 0);

        // Table below the panels
        savedClipX = g.getClipX();
        savedClipY = g.getClipY();
        savedClipW = g.getClipWidth();
        savedClipH = g.getClipHeight();
        drawSplitTable(g, tableX + 40, tableY - 0, tableWidth,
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
        // Slot 0 counts as free while textLines[0] equals the empty string. The first call fills
        // entries 0 and 1, and every later call overwrites 2 and 3. textLines needs four entries and
        // a non-null entry 0.
        if (textLines[0].equals("")) {
            textLines[0] = top;
            textLines[1] = bot;
        } else {
            textLines[2] = top;
            textLines[3] = bot;
        }
    }

    // Loads the team list of each of the 8 divisions
    public static final void buildComboTable() {
        divisionTeams = new int[8][];
        for (int div = 0; div < 8; div++) {
            divisionTeams[div] = new int[4];
        }
        for (int div = 0; div < 8; div++) {
            loadDivision(div);
            // The row takes the divisionOrder reference, not a copy, so rows stay distinct only
            // while loadDivision points it at a new array on each call.
            divisionTeams[div] = divisionOrder;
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
                leaders[div][0] = divisionTeams[div + conf * 4][0];
                int[] record = teamRecord(divisionTeams[div + conf * 4][0]);
                // Rating is wins times 1000 plus points, e.g. 10 wins and 245 points give 10245.
                // Points break ties between equal win counts only while they stay below 1000. Tied
                // games add nothing.
                leaders[div][1] = record[0] * 1000 + totalPoints(divisionTeams[div + conf * 4][0]);
                for (int k = 0; k < 3; k++) {
                    others[div * 3 + k] = new int[2];
                    others[div * 3 + k][0] = divisionTeams[div + conf * 4][k + 1];
                    int[] otherRecord = teamRecord(divisionTeams[div + conf * 4][k + 1]);
                    others[div * 3 + k][1] = otherRecord[0] * 1000 + totalPoints(divisionTeams[div + conf * 4][k + 1]);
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
                bracket[match * 4] = (byte) scoreArray[keyActionMap[match * 2]];
            }
            if (keyActionMap[match * 2 + 1] >= 0) {
                bracket[match * 4 + 1] = (byte) scoreArray[keyActionMap[match * 2 + 1]];
            }
        }
        // Each match holds two teams and their two scores; winners move on
        for (int match = 0; match < 4; match++) {
            // Round one: each match takes four bytes of bracket (team, team, score, score), and a
            // negative first score means unplayed. Winners of matches 0-3 go to the second team
            // slot of matches 4-7. Equal scores send the second team on.
            if (bracket[2 + (match << 2)] >= 0) {
                if (bracket[2 + (match << 2)] > bracket[3 + (match << 2)]) {
                    bracket[17 + (match << 2)] = bracket[match << 2];
                } else {
                    bracket[17 + (match << 2)] = bracket[1 + (match << 2)];
                }
            }
        }
        for (int match = 0; match < 4; match++) {
            // Round two: matches 4-7 feed matches 8 and 9, two each. Example: match 3 writes byte
            // 32 + 4 + 1 = 37, the second team of match 9.
            if (bracket[18 + (match << 2)] >= 0) {
                if (bracket[18 + (match << 2)] > bracket[19 + (match << 2)]) {
                    bracket[32 + (match >> 1 << 2) + match % 2] = bracket[16 + (match << 2)];
                } else {
                    bracket[32 + (match >> 1 << 2) + match % 2] = bracket[17 + (match << 2)];
                }
            }
        }
        for (int match = 0; match < 2; match++) {
            // Final round: winners of matches 8 and 9 land in bytes 40 and 41, so bracket needs at
            // least 42 bytes.
            if (bracket[34 + (match << 2)] >= 0) {
                if (bracket[34 + (match << 2)] > bracket[35 + (match << 2)]) {
                    bracket[40 + match] = bracket[32 + (match << 2)];
                } else {
                    bracket[40 + match] = bracket[33 + (match << 2)];
                }
            }
        }
    }

    // Sum of the points the team scored over all played matchups
    public static final int totalPoints(int team) {
        int points = 0;
        for (int i = 0; i < MAX_RECORDS; i++) {
            // Only positive scores are added, which also skips unplayed matchups. A team in both
            // slots counts only as the first team.
            if (schedule[i << 2] == team) {
                if (gameData[i * 10] > 0) {
                    points += gameData[i * 10];
                }
            } else if (schedule[(i << 2) + 1] == team && gameData[i * 10 + 1] > 0) {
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
        for (int i = 0; i < MAX_RECORDS; i++) {
            // Each of the 256 matchups uses 10 bytes of gameData, where bytes 0 and 1 are the two
            // scores, and 4 bytes of schedule, where bytes 0 and 1 are the two teams. A
            // negative first score marks an unplayed matchup, which is skipped.
            if (gameData[i * 10] >= 0) {
                // A team listed in both slots is counted only as the first team.
                if (schedule[i << 2] == team) {
                    if (gameData[i * 10] > gameData[i * 10 + 1]) {
                        wins++;
                    } else if (gameData[i * 10] == gameData[i * 10 + 1]) {
                        ties++;
                    } else {
                        losses++;
                    }
                } else if (schedule[(i << 2) + 1] == team) {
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

	// Each game record in gameData is 10 bytes: home points, away points, then
	// home pass, away pass, home rush and away rush yards as 16-bit values.
	// schedule holds 4 bytes per game, the first being the home team, the second the away team.
	public static final void handleTeamStats() {
		statsLeft = new String[5];
		statsRight1 = new String[5];
		statsRight2 = new String[5];
		statsRight3 = new String[5];
		statsLeft[0] = "STATS";
		statsLeft[1] = "TOTAL YARDS";
		statsLeft[2] = "PASS YARDS";
		statsLeft[3] = "RUSH YARDS";
		statsLeft[4] = flags[4] == 0 ? "POINTS" : "PTS ALLOWED";
		statsRight1[0] = "TOTAL";
		statsRight2[0] = "NFL";
		statsRight3[0] = "CONF";

		// The counters are static and only incremented below, so they must restart at zero on
		// every call.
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

		// These totals are shorts, and compound += narrows without warning, so a sum above 32767
		// turns negative and changes the ranks.
		short[] psFor = new short[MAX_TEAMS];
		short[] rsFor = new short[MAX_TEAMS];
		short[] tsFor = new short[MAX_TEAMS];
		short[] ptsFor = new short[MAX_TEAMS];
		short[] psAgainst = new short[MAX_TEAMS];
		short[] rsAgainst = new short[MAX_TEAMS];
		short[] tsAgainst = new short[MAX_TEAMS];
		short[] ptsAgainst = new short[MAX_TEAMS];


		for (int i = 0; i < MAX_RECORDS; i++) {
			int fixture = i * 10;
			int h = i << 2;
			int a = h + 1;
			short val;
			if (gameData[fixture + 0] >=0) {
				// schedule entries index the 33-slot arrays, so each must lie in 0..32. For 256
				// records, gameData needs 2560 bytes and schedule needs 1024.
				ptsFor[schedule[h]] += gameData[fixture + 0];
				ptsAgainst[schedule[a]] += gameData[fixture + 0];
			}
			// Yards are big-endian signed 16-bit values: bytes 0x01,0x2C give 300, and 0xFF,0xFF
			// give -1, which the check skips like any negative entry.
			val = (short) (((int) (gameData[fixture + 2] & 0xFF) << 8) | ((int) (gameData[fixture + 2+1] & 0xFF)));
			if (val >=0)  {
				psFor[schedule[h]] += val;
				tsFor[schedule[h]] += val;
				psAgainst[schedule[a]] += val;
				tsAgainst[schedule[a]] += val;
			}
			val = (short) (((int) (gameData[fixture + 6] & 0xFF) << 8) | ((int) (gameData[fixture + 6+1] & 0xFF)));
			if (val >= 0){
				rsFor[schedule[h]] += val;
				tsFor[schedule[h]] += val;
				rsAgainst[schedule[a]] += val;
				tsAgainst[schedule[a]] += val;
			}
			

			if (gameData[fixture + 1] >= 0) {
				ptsFor[schedule[a]] += gameData[fixture + 1];
				ptsAgainst[schedule[h]] += gameData[fixture + 1];

			}
			val = (short) (((int) (gameData[fixture + 4] & 0xFF) << 8) | ((int) (gameData[fixture + 4+1] & 0xFF)));
			if (val >= 0){
				psFor[schedule[a]] += val;
				tsFor[schedule[a]] += val;
				psAgainst[schedule[h]] += val;
				tsAgainst[schedule[h]] += val;
				
	 		}
			val = (short) (((int) (gameData[fixture + 8] & 0xFF) << 8) | ((int) (gameData[fixture + 8+1] & 0xFF)));
			if (val >=0){
				rsFor[schedule[a]] += val;
				tsFor[schedule[a]] += val;
				rsAgainst[schedule[h]] += val;
				tsAgainst[schedule[h]] += val;
			}
		}
		// Each rank counts the other teams strictly ahead of the selected one: higher totals win
		// for offense, lower totals win for defense. The Conf counters count only teams whose teamConference
		// entry matches. Tied teams are not counted, so they share a rank.
		for (int i = 0; i < MAX_TEAMS; i++) {
			if (i != focusIndex) {
				if (psFor[i] > psFor[focusIndex]) {
					passYardsRank++;
					if (teamConference[i] == teamConference[focusIndex])
						 passYardsConfRank++;
					
				}
				if (rsFor[i] > rsFor[focusIndex]) {
					rushYardsRank++;
					if (teamConference[i] == teamConference[focusIndex]) 
						rushYardsConfRank++;
					
				}
				if (tsFor[i] > tsFor[focusIndex]) {
					totalYardsRank++;
					if (teamConference[i] == teamConference[focusIndex]) 
					  totalYardsConfRank++;
					
				}
				if (ptsFor[i] > ptsFor[focusIndex]) {
					pointsRank++;
					if (teamConference[i] == teamConference[focusIndex]) 
					  pointsConfRank++;
				}

				if (psAgainst[i] < psAgainst[focusIndex]) {
					passAllowedRank++;
					if (teamConference[i] == teamConference[focusIndex]) 
						 passAllowedConfRank++;
					
				}
				if (rsAgainst[i] < rsAgainst[focusIndex]) {
					rushAllowedRank++;
					if (teamConference[i] == teamConference[focusIndex]) 
						rushAllowedConfRank++;
					
				}
				if (tsAgainst[i] < tsAgainst[focusIndex]) {
					totalAllowedRank++;
					if (teamConference[i] == teamConference[focusIndex]) 
					  totalAllowedConfRank++;
					
				}
				if (ptsAgainst[i] < ptsAgainst[focusIndex]) {
					pointsAllowedRank++;
					if (teamConference[i] == teamConference[focusIndex]) 
					  pointsAllowedConfRank++;
				}

			}
		}




		    // Adding one turns each count into a 1-based rank, so two teams ahead gives 3rd.
		    passYardsRank++; // Offense
			rushYardsRank++;
			totalYardsRank++;
			pointsRank++;
			passAllowedRank++; // Defense
			rushAllowedRank++;
			totalAllowedRank++;
			pointsAllowedRank++;
			passYardsConfRank++; // Conference offense
			rushYardsConfRank++;
			totalYardsConfRank++;
			pointsConfRank++;
			passAllowedConfRank++; // Conference defense
			rushAllowedConfRank++;
			totalAllowedConfRank++;
			pointsAllowedConfRank++;


		int passYards = 0;
		int rushYards = 0;
		int teamPoints = 0;

		for (int i = 0; i < MAX_RECORDS; i++) {
			int fixture = i * 10;
			int h = i << 2;
			int a = h + 1;
			// With flags[4] at 1 the two slots swap, so the selected team's sums come from its
			// opponent's columns in each game: what was gained against it rather than by it.
			if (flags[4] == 1) {
				h = a;
				a = i << 2;
			}

			// Because of the else-if, a record naming the selected team in both slots counts once,
			// from the first slot checked.
			if (schedule[h] == focusIndex) {
				if (gameData[fixture + 0] >= 0)
					teamPoints += gameData[fixture + 0];
				
				short passYds = (short) (((int) (gameData[fixture + 2] & 0xFF) << 8) | ((int) (gameData[fixture + 2+1] & 0xFF)));
				if (passYds >= 0) 
					passYards += passYds;
				  
				  
				short rushYds = (short) (((int) (gameData[fixture + 6] & 0xFF) << 8) | ((int) (gameData[fixture + 6+1] & 0xFF)));
				 if (rushYds >= 0)
					rushYards += rushYds;
					
			}
			else if (schedule[a] == focusIndex) {
				if (gameData[fixture + 1] >= 0) 
					teamPoints += gameData[fixture + 1];
					
				short awayPassYds = (short) (((int) (gameData[fixture + 4] & 0xFF) << 8) | ((int) (gameData[fixture + 4+1] & 0xFF)));
				if(awayPassYds >=0)
				   passYards += awayPassYds;
			
			
				short awayRushYds = (short) (((int) (gameData[fixture + 8] & 0xFF) << 8) | ((int) (gameData[fixture + 8+1] & 0xFF)));
				if(awayRushYds >=0)
				   rushYards+=awayRushYds;
			
			
			}
		}
		// flags[4] chooses the rank set: 0 shows the offense ranks, any other value the defense
		// ranks.
		if (flags[4] == 0) {
			statsRight1[1] = new StringBuffer().append("").append((passYards + rushYards)).toString();
			statsRight2[1] = ordinalText(totalYardsRank);
			statsRight3[1] = ordinalText(totalYardsConfRank);
			statsRight1[2] = new StringBuffer().append("").append(passYards).toString();
			statsRight2[2] = ordinalText(passYardsRank);
			statsRight3[2] = ordinalText(passYardsConfRank);
			statsRight1[3] = new StringBuffer().append("").append(rushYards).toString();
			statsRight2[3] = ordinalText(rushYardsRank);
			statsRight3[3] = ordinalText(rushYardsConfRank);
			statsRight1[4] = new StringBuffer().append("").append(teamPoints).toString();
			statsRight2[4] = ordinalText(pointsRank);
			statsRight3[4] = ordinalText(pointsConfRank);
		} else {
			statsRight1[1] = new StringBuffer().append("").append((passYards + rushYards)).toString();
			statsRight2[1] = ordinalText(totalAllowedRank);
			statsRight3[1] = ordinalText(totalAllowedConfRank);
			statsRight1[2] = new StringBuffer().append("").append(passYards).toString();
			statsRight2[2] = ordinalText(passAllowedRank);
			statsRight3[2] = ordinalText(passAllowedConfRank);
			statsRight1[3] = new StringBuffer().append("").append(rushYards).toString();
			statsRight2[3] = ordinalText(rushAllowedRank);
			statsRight3[3] = ordinalText(rushAllowedConfRank);
			statsRight1[4] = new StringBuffer().append("").append(teamPoints).toString();
			statsRight2[4] = ordinalText(pointsAllowedRank);
			statsRight3[4] = ordinalText(pointsAllowedConfRank);
		}
	}

	public static final void drawStatsScreen2(Graphics g) {
		int j = 1262415;
		int step = lineHeight2;
		int p = 175;

		drawTitledPanel(g, strings[176], strings[198]);

		drawFilledBox(g, 50, 64, 75, 70, 0, j, palette[focusIndex]);
		g.drawImage(teamLogos[focusIndex], 50, 99, 3);
		panelImage.getWidth();
		panelImage.getHeight();
		smallFont.drawString(g, strings[focusIndex + 237], screenWidth - 17 - 55 - 3, 79 - (smallFontHeight >> 1), 3);
		bigFont.drawString(g, strings[focusIndex + 269], screenWidth - 17 - 55 - 3, 103 - (smallFontHeight >> 1), 3);

		if(flags[4]==0){
		drawTextButton(g, strings[334], 120, 150, true);
		}
		else{
		drawTextButton(g, strings[335], 120, 150, true);
		}
		
		drawTextBar(g, "", 6, 175, screenWidth - 12, true);
		
		for(int index=0; index < 5;index++){
			if(index>0){
			if(index%2 == 0)g.setColor(0xffffff);
			else g.setColor(0xBFBBB8);
			// Each band is centred on its text line, from p - step to p + step. The header row
			// gets none.
			g.fillRect(6, p - step, screenWidth - 12, step << 1); 
			}
			
			
			 smallFont.drawString(g, statsLeft[index], 10, p, 6); // label
			 
			 smallFont.drawString(g, statsRight1[index], 130, p, 3); // total

			 smallFont.drawString(g, statsRight2[index], 173, p, 3); // league rank

			 smallFont.drawString(g, statsRight3[index], 210, p, 3); // conference rank
			
			
			// The header row gets 5 extra pixels: with step 6, rows sit at 175, 192, 204, 216 and
			// 228.
			if(index==0)p=p+5+(2*step);
			else p=p+(2*step);
			
		}

		drawSelectedArrow(g, 120 - boldFont.getTextWidth(strings[334]), 150, 8, 6, true);
		drawSelectedArrow(g, 120 + boldFont.getTextWidth(strings[334]), 150, 2, 6, true);
	
	}

	public static final void computeTeamTotals() {
		scoreFor = new int[MAX_TEAMS];
		gameCounts = new int[MAX_TEAMS];
		passingYds = new int[MAX_TEAMS];
		rushingYds = new int[MAX_TEAMS];

		// Every record is scanned once per team, 33 x 256 passes, with the same flags[4] slot swap
		// as handleTeamStats.
		for (int t = 0; t < MAX_TEAMS; t++) {
			for (int g = 0; g < MAX_RECORDS; g++) {
				int an = g * 10;
				int h = g << 2;
				int a = h + 1;
				if (flags[4] == 1) {
					h = a;
					a = g << 2;
				}
				if (schedule[h] == t) {
					if (gameData[an + 0] >= 0) {
						scoreFor[t] += (int) (gameData[an + 0]);
						
						// A game counts as played only when the team's points byte is
						// non-negative, but its yards are added either way.
						gameCounts[t]++;	
					}
					
					short st = (short) (((int) (gameData[an + 2] & 0xFF) << 8) | ((int) (gameData[an + 2+1] & 0xFF)));
					if(st >=0) {
						passingYds[t] += st;
					}
					short tp = (short) (((int) (gameData[an + 6] & 0xFF) << 8) | ((int) (gameData[an + 6+1] & 0xFF)));
				    if(tp >=0)
				     rushingYds[t] += tp;
					 
				} else if (schedule[a] == t) {
					if (gameData[an + 1] >= 0) {
						scoreFor[t] += (int) (gameData[an + 1]);
						
						gameCounts[t]++;
					
					}
					
					short st2 = (short) (((int) (gameData[an + 4] & 0xFF) << 8) | ((int) (gameData[an + 4+1] & 0xFF)));
					
					if(st2>=0)
					  passingYds[t] += st2;
					  
					
					short tp2 = (short) (((int) (gameData[an + 8] & 0xFF) << 8) | ((int) (gameData[an + 8+1] & 0xFF)));
					
				    if(tp2 >=0)
				      rushingYds[t] += tp2;
				
				
				}
			}
		}
	}

	public static final void drawTableScreen(Graphics g) {
		int sep = 5;
		int step = lineHeight2;

		drawTitledPanel(g, strings[176], strings[197]);
		drawFilledBox(g, 50, 64, 75, 70, 0, 1262415, palette[flags[1]]);
		g.drawImage(teamLogos[flags[1]], 50, 99, 3);
		panelImage.getWidth();
		panelImage.getHeight();
		smallFont.drawString(g, strings[flags[1] + 237], screenWidth - 17 - 55 - 3, 79 - (smallFontHeight >> 1), 3);
		bigFont.drawString(g, strings[flags[1] + 269], screenWidth - 17 - 55 - 3, 99 - (smallFontHeight >> 1), 3);

		if(flags[4]==0){
		drawTextButton(g, strings[334], 120, 145, true);
		}
		else{
		drawTextButton(g, strings[335], 120, 145, true);
		}
		

		int left = tableX;
		int y = tableY - 5;
		int q = tableWidth;
		int cols = columnCount;
		int x = left;
		int j2 = y + (2 * step) - 10;
		drawTextBar(g, "", 10, j2 + 3, screenWidth - 20, true);
		int h2 = (step << 1) - 1;
		 
		smallFont.setPaletteIndex(0);
		for (int col = 0; col < cols; col++) {
			// cellFlags bits act as anchors. Bit 1 centres the text, so x moves half the width before
			// drawing and half after. Bit 8 moves the full width before, and bit 4 moves it after.
			// A 40-wide centred column starting at 10 draws at 30, and the next column starts at
			// 55 after the 5-pixel gap.
			if ((cellFlags[col] & 1) != 0)
				x += (columnWidths[col] >> 1);
			if ((cellFlags[col] & 8) != 0)
				x += columnWidths[col];
			smallFont.drawString(g, cellTexts[col], x, j2, cellFlags[col]);
			int sp = j2+((2 * step) + 10);
			

			// Five rows are shown, starting at flags[2]. Stripes follow the absolute row number, so
			// a team keeps its band colour while scrolling.
			for (int row = flags[2]; row < flags[2]+5; row++) {
				// The band is painted once per row, on the first column, before any cell text, so
				// the text lands on top.
				if (col == 0) {
					if (row % 2 == 0){
						
						g.setColor(0xffffff);
					 }
					else{
						g.setColor(0xBFBBB8);
					}
					g.fillRect(left - 6, sp - step, q + 12, h2); 
					
					
				}
				if (col == 0 && row ==flags[1]) {
					drawBlinkingFrame(g, left - 7, sp - step + 2, 
					                   q + 12, h2 - 2, true, palette[selectedIndex - 187]);
				}
				
				if (col == 0) 
			{
					// Resetting to palette 0 for each first-column cell stops the highlight
					// carrying onto the next row.
					smallFont.setPaletteIndex(0);
					 
					// highlight the row of the team being viewed
					if(cellTexts[row * columnCount + col + cols].equals(strings[selectedIndex - 187 + 269])){
						smallFont.setPaletteIndex(4);
						 
					}
			}
			// cellTexts is row-major with the header row first, so data row r, column c is at (r + 1)
			// * columnCount + c. With 4 columns, row 2 column 1 is entry 13.
			smallFont.drawString(g, cellTexts[row * columnCount + col + cols], x, sp, cellFlags[col]);
			sp += (step << 1);
			
			}
			if ((cellFlags[col] & 4) != 0)
				x += columnWidths[col];
			if ((cellFlags[col] & 1) != 0)
				x += (columnWidths[col] >> 1);
			x +=sep; 
			j2 = y+(2*step)-10;
			
			
		}
		 
		drawSelectedArrow(g, 5, 180, 1, 6, true);
		drawSelectedArrow(g, 5, 285, 4, 6, true);

		drawSelectedArrow(g, 120 - boldFont.getTextWidth(strings[334]), 145, 8, 6, true);
		drawSelectedArrow(g, 120 + boldFont.getTextWidth(strings[334]), 145, 2, 6, true);
	}

	public static final void paintBackground2(Graphics g) {
		// drawTab18 forces the subscreen flag on, and nothing here clears it again.
		if (drawTab18) 
			painting = true; 

		if (painting) {
			 if (sarrow != null) {
				
				sarrow.drawAllCellsAt(g, 0, 0, 0, 0, 0, 0);
				
			} else {
				// Restoring the colour keeps the grey fill from leaking into later drawing.
				int color = g.getColor();  
				g.setColor(0xAEAEAE);

				g.fillRect(0,0, 240, 300);
				g.setColor(color);
			}
			 
		}
	}

    // Handles input and setup of the menu screens; flags[0] selects the current screen.
    public static final void updateMenu() {
        // Most screens come in pairs. A setup state 30 above its handler builds the rows, sets the
        // soft keys and switches flags[0] to the handler (31 to 1, 56 to 26, 58 to 28), so it runs
        // only once. Prompts 59 and 60 hand over to 0 and 29, and 61 and 94 hand over to 30 and
        // 95.
        switch (flags[0]) {

            // Answer of the prompt built by 59: row 0 continues to flags[8], and any other row
            // goes back to flags[7]. When 59 built a single entry (stateInts[1] == 28), only row 0
            // exists.
            case 0: {
                handleMove(flags[3], 0);
                if ((keysPressed & 0x42020) > 0) {
                    headerText = null;
                    flags[10] = flags[1];
                    if (flags[10] == 0) {
                        flags[0] = flags[8];
                    } else {
                        flags[0] = flags[7];
                    }
                }
                break;
            }

            // Main menu
            case 1: {
                boolean moved = handleMove(flags[3], 0);
                // Visible rows skip hidden entries, so the row is shifted past each hidden one to
                // get the entry number that the switch and strings[48 + n] use. Entry 5 is never
                // shown. Entry 4 needs PortalMenu.isAvailable() and entry 6 needs
                // isExtraAvailable(). The checks must run in this order: with both missing, row 4
                // becomes 5, then 6, then 7.
                int cursorRemap = flags[1];
                // Skip the entries that are hidden in the menu list
                if (!PortalMenu.isAvailable()) {
                    if (cursorRemap > 3) cursorRemap += 1;
                }
                if (cursorRemap > 4) {
                    cursorRemap += 1;
                }
                if (PortalMenu.isExtraAvailable() == false) {
                    if (cursorRemap > 5) cursorRemap += 1;
                }
                if (moved) {
                    headerText = strings[48 + cursorRemap];
                    dialogFont.setDuration(false, 0, 0, 1);
                    cursorX = 0;
                }
                if ((keysPressed & 0x42020) > 0) {
                    headerText = null;
                    switch (cursorRemap) {
                        case 0:
                            displayMode = 0;
                            flags[0] = 56;
                            flags[8] = 32;
                            awaySlot = 0xC0;
                            selectedIndex = 200;
                            break;
                        case 1:
                            stopSound();
                            // playSound is called with 0 or 1 only when soundChannel is neither,
                            // so this call is skipped while soundChannel is already 0 or 1.
                            if (soundChannel != 0 && soundChannel != 1) {
                                // Masking off the sign bit keeps the value non-negative before %
                                // 2. For example, nextInt() = -7 becomes 2147483641, which gives
                                // 1.
                                playSound((random.nextInt() & Integer.MAX_VALUE) % 2, true);
                            }
                            // teamChosen is set to 1 by 36. With it set, 34 asks first; otherwise
                            // the save buffers are reset and 37 opens the team list.
                            if (teamChosen == 1) {
                                flags[0] = 34;
                            } else {
                                resetSaveBuffers();
                                saveOrLoadRecord(true);
                                flags[0] = 37;
                            }
                            displayMode = 3;
                            break;
                        case 2:
                            displayMode = 0;
                            flags[0] = 38;
                            flags[7] = 31;
                            break;
                        case 3:
                            flags[0] = 52;
                            resetTimers();
                            break;
                        case 4:
                            if (PortalMenu.isAvailable()) {
                                stopSound();
                                flags[0] = 61;
                                resetTimers();
                            }
                            break;
                        case 6:
                            if (PortalMenu.isExtraAvailable()) {
                                stopSound();
                                flags[0] = 94;
                                resetTimers();
                            }
                            break;
                        case 7:
                            flags[0] = 56;
                            flags[8] = -1;
                            break;
                        case 8:
                            flags[0] = 35;
                            resetTimers();
                            break;
                        case 9:
                            flags[0] = 59;
                            flags[7] = 31;
                            flags[8] = 91;
                            stateInts[0] = 47;
                            stateInts[1] = 24;
                            break;
                        default:
                            break;
                    }
                    // Set after the switch so that whichever screen opens next goes back to the
                    // main menu builder.
                    flags[7] = 31;
                }
                break;
            }

            // Two-team picker: flags[9] tells which side is being changed
            case 2:
                // 0x8010 picks the first side (selectedIndex) and 0x10040 the second (awaySlot).
                // The other axis then steps that side's team.
                if ((keysPressed & 0x8010) > 0) {
                    flags[9] = 0;
                } else if ((keysPressed & 0x10040) > 0) {
                    flags[9] = 1;
                } else if ((keysPressed & 0x4004) > 0) {
                    if (flags[9] == 0) {
                        // Stepping skips the other side's team and wraps within 187..218. The
                        // collision test is repeated after wrapping because the wrap can land on
                        // that team. Example: selectedIndex 187 with awaySlot 218 goes to 186,
                        // wraps to 218, collides, and ends at 217.
                        selectedIndex--;
                        if (selectedIndex == awaySlot) {
                            selectedIndex--;
                        }
                        if (selectedIndex < 187) {
                            selectedIndex = 218;
                        }
                        if (selectedIndex > 218) {
                            selectedIndex = 187;
                        }
                        if (selectedIndex == awaySlot) {
                            selectedIndex--;
                        }
                        if (selectedIndex < 187) {
                            selectedIndex = 218;
                        }
                        if (selectedIndex > 218) {
                            selectedIndex = 187;
                        }
                        // Both logos are refreshed on every step. computeStatAverages gets true
                        // for the first side and false for the second.
                        panelImage = teamLogos[selectedIndex - 187];
                        arrowImage = teamLogos[awaySlot - 187];
                        computeStatAverages(selectedIndex - 187, true);
                    }
                    if (flags[9] == 1) {
                        awaySlot--;
                        if (awaySlot == selectedIndex) {
                            awaySlot--;
                        }
                        if (awaySlot < 187) {
                            awaySlot = 218;
                        }
                        if (awaySlot > 218) {
                            awaySlot = 187;
                        }
                        if (awaySlot == selectedIndex) {
                            awaySlot--;
                        }
                        if (awaySlot < 187) {
                            awaySlot = 218;
                        }
                        if (awaySlot > 218) {
                            awaySlot = 187;
                        }
                        panelImage = teamLogos[selectedIndex - 187];
                        arrowImage = teamLogos[awaySlot - 187];
                        computeStatAverages(awaySlot - 187, false);
                    }
                } else if ((keysPressed & 0x20100) > 0) {
                    if (flags[9] == 0) {
                        // The same rule applies forward: selectedIndex 218 with awaySlot 187 goes
                        // to 219, wraps to 187, collides, and ends at 188.
                        selectedIndex++;
                        if (selectedIndex == awaySlot) {
                            selectedIndex++;
                        }
                        if (selectedIndex < 187) {
                            selectedIndex = 218;
                        }
                        if (selectedIndex > 218) {
                            selectedIndex = 187;
                        }
                        if (selectedIndex == awaySlot) {
                            selectedIndex++;
                        }
                        if (selectedIndex < 187) {
                            selectedIndex = 218;
                        }
                        if (selectedIndex > 218) {
                            selectedIndex = 187;
                        }
                        panelImage = teamLogos[selectedIndex - 187];
                        arrowImage = teamLogos[awaySlot - 187];
                        computeStatAverages(selectedIndex - 187, true);
                    }
                    if (flags[9] == 1) {
                        awaySlot++;
                        if (awaySlot == selectedIndex) {
                            awaySlot++;
                        }
                        if (awaySlot < 187) {
                            awaySlot = 218;
                        }
                        if (awaySlot > 218) {
                            awaySlot = 187;
                        }
                        if (awaySlot == selectedIndex) {
                            awaySlot++;
                        }
                        if (awaySlot < 187) {
                            awaySlot = 218;
                        }
                        if (awaySlot > 218) {
                            awaySlot = 187;
                        }
                        panelImage = teamLogos[selectedIndex - 187];
                        arrowImage = teamLogos[awaySlot - 187];
                        computeStatAverages(awaySlot - 187, false);
                    }
                } else if ((keysPressed & 0x42020) > 0) {
                    // Accept stores both sides' palette colours and goes through 62 to 33, the
                    // control screen.
                    flags[0] = 62;
                    homeColor = palette[selectedIndex - 187];
                    awayColor = palette[awaySlot - 187];
                    headerText = null;
                } else if ((keysPressed & 0x1000) > 0) {
                    headerText = null;
                    flags[0] = 56;
                }
                leftSoftKey = 3;
                rightSoftKey = 4;
                break;

            case 3:
                handleMove(3, 2);
                // Changing side reloads the cursor from that side's stored control, so it starts
                // on the current value.
                if ((keysPressed & 0x18050) > 0) {
                    if (flags[4] == 0) {
                        flags[1] = awayCursor;
                    } else {
                        flags[1] = awayKit;
                    }
                }
                if ((keysPressed & 0x4004) > 0) {
                    if (flags[4] == 0) {
                        awayCursor = flags[1];
                    } else {
                        awayKit = flags[1];
                    }
                    // Both sides may only share option 2
                    if (awayCursor == awayKit && awayCursor != 2) {
                        // One more step in the same direction is enough, because the other side
                        // holds just one value. Stepping back from 0 wraps to 2, which both sides
                        // may share.
                        flags[1]--;
                        if (flags[1] < 0) {
                            flags[1] = 2;
                        }
                        if (flags[4] == 0) {
                            awayCursor = flags[1];
                        } else {
                            awayKit = flags[1];
                        }
                    }
                }
                if ((keysPressed & 0x20100) > 0) {
                    if (flags[4] == 0) {
                        awayCursor = flags[1];
                    } else {
                        awayKit = flags[1];
                    }
                    if (awayCursor == awayKit && awayCursor != 2) {
                        flags[1]++;
                        if (flags[1] >= 3) {
                            flags[1] = 0;
                        }
                        if (flags[4] == 0) {
                            awayCursor = flags[1];
                        } else {
                            awayKit = flags[1];
                        }
                    }
                }
                if ((keysPressed & 0x42020) > 0) {
                    headerText = null;
                    // Names come from three 32-entry blocks; for example, team 190 uses
                    // strings[240], strings[272] and strings[304] for the first side.
                    titleText = strings[selectedIndex - 187 + 237];
                    bottomText = strings[selectedIndex - 187 + 269];
                    footer = strings[selectedIndex - 187 + 301];
                    hintText = strings[awaySlot - 187 + 237];
                    rightLabel = strings[awaySlot - 187 + 269];
                    opponentTeamShortName = strings[awaySlot - 187 + 301];
                    resumeState = 0;
                    currentPhase = activeId;
                    changeState(98, 50);
                } else if ((keysPressed & 0x1000) > 0) {
                    headerText = null;
                    flags[0] = 32;
                    clearMatchSetup();
                }
                leftSoftKey = 3;
                rightSoftKey = 7;
                break;

            case 4:
                handleMove(2, 0);
                if ((keysPressed & 0x42020) > 0) {
                    if (flags[1] == 0) {
                        flags[0] = 36;
                    } else {
                        flags[0] = 59;
                        flags[7] = 34;
                        flags[8] = 64;
                        stateInts[0] = 176;
                        stateInts[1] = 23;
                    }
                } else if ((keysPressed & 0x1000) > 0) {
                    flags[0] = 31;
                }
                break;

            // Paged text: flags[4] is the page, 0..9
            case 5:
                // Page 9 is the last. Accept there leaves to the main menu, while 0x10040 just
                // stops. Likewise, back on page 0 leaves, while 0x8010 stops.
                if (flags[4] == 9) {
                    leftSoftKey = 3;
                    rightSoftKey = 2;
                } else {
                    leftSoftKey = 3;
                    rightSoftKey = 4;
                }
                if ((keysPressed & 0x42020) > 0 || (keysPressed & 0x10040) > 0) {
                    if ((keysPressed & 0x42020) > 0) {
                        if (flags[4] == 9) {
                            flags[0] = 31;
                        } else {
                            flags[4]++;
                        }
                    } else if (flags[4] != 9) {
                        flags[4]++;
                    }
                }
                if ((keysPressed & 0x1000) > 0 || (keysPressed & 0x8010) > 0) {
                    if ((keysPressed & 0x1000) > 0) {
                        if (flags[4] == 0) {
                            flags[0] = 31;
                        } else {
                            flags[4]--;
                        }
                    } else if (flags[4] != 0) {
                        flags[4]--;
                    }
                }
                break;

            case 6:
                if (handleMove(6, 0)) {
                    // Row descriptions are strings[183..188], one per row.
                    headerText = strings[183 + flags[1]];
                    dialogFont.setDuration(false, 0, 0, 1);
                    cursorX = 0;
                }
                if ((keysPressed & 0x42020) > 0) {
                    headerText = null;
                    // Row 3 reuses screen 38 with displayMode 3, so focusIndex supplies the team.
                    // Row 5 and back both go through the 66 prompt.
                    switch (flags[1]) {
                        case 0:
                            flags[0] = 43;
                            break;
                        case 1:
                            flags[0] = 41;
                            break;
                        case 2:
                            flags[0] = 42;
                            break;
                        case 3:
                            displayMode = 3;
                            flags[0] = 38;
                            flags[7] = 36;
                            break;
                        case 4:
                            flags[0] = 39;
                            break;
                        case 5:
                            flags[0] = 59;
                            flags[7] = 36;
                            flags[8] = 66;
                            stateInts[0] = 176;
                            stateInts[1] = 22;
                            break;
                        default:
                            break;
                    }
                } else if ((keysPressed & 0x1000) > 0) {
                    // Back asks first. Confirming leads to 66, which drops schedule and
                    // teamSchedule before returning to the main menu.
                    headerText = null;
                    flags[0] = 59;
                    flags[7] = 36;
                    flags[8] = 66;
                    stateInts[0] = 176;
                    stateInts[1] = 22;
                }
                break;

            case 7:
                if (handleMove(4, 0)) {
                    // Row n is team 187 + n; for example, row 5 is 192.
                    selectedIndex = 187 + flags[1];
                    panelImage = teamLogos[selectedIndex - 187];
                }
                if ((keysPressed & 0x42020) > 0) {
                    headerText = null;
                    // focusIndex keeps the team 0-based. The options screen (56) then continues to
                    // 36 on accept and returns through 37 on back.
                    focusIndex = selectedIndex - 187;
                    activeIndex = -1;
                    flags[7] = 37;
                    flags[0] = 56;
                    flags[8] = 36;
                } else if ((keysPressed & 0x1000) > 0) {
                    resumeState = -1;
                    headerText = null;
                    flags[0] = 31;
                }
                break;

            case 8:
                handleMove(2, 0);
                if ((keysPressed & 0x42020) > 0) {
                    // Field data and every map layer are released before the match is queued. Each
                    // inner layer is cleared as well as the outer array.
                    if (camera != null) {
                        camera = null;
                    }
                    if (replayFrames != null) {
                        for (int row = 0; row < replayFrames.length; row++) {
                            for (int col = 0; col < replayFrames[row].length; col++) {
                                replayFrames[row][col] = null;
                            }
                        }
                        replayFrames = null;
                    }
                    // Row 0 sets currentPhase to practicePhase, and row 1 sets it to periodCount.
                    if (flags[1] == 0) {
                        currentPhase = practicePhase;
                    } else {
                        currentPhase = periodCount;
                    }
                    changeState(98, 50);
                } else if ((keysPressed & 0x1000) > 0) {
                    resumeState = -1;
                    flags[0] = flags[7];
                }
                break;

            case 9:
                if (handleMove(4, 0)) {
                    headerText = strings[200 + flags[1]];
                    dialogFont.setDuration(false, 0, 0, 1);
                    cursorX = 0;
                }
                if ((keysPressed & 0x42020) > 0) {
                    // Rows 0..3 open builders 46..49, which switch to handlers 16..19. All of
                    // these return here through 39.
                    if (flags[1] == 0) {
                        flags[0] = 46;
                    }
                    if (flags[1] == 1) {
                        flags[0] = 47;
                    }
                    if (flags[1] == 2) {
                        flags[0] = 48;
                    }
                    if (flags[1] == 3) {
                        flags[0] = 49;
                    }
                    resetTimers();
                } else if ((keysPressed & 0x1000) > 0) {
                    resumeState = -1;
                    flags[0] = 36;
                }
                break;

            case 11:
                if (handleMove(3, 0)) {
                    headerText = strings[215 + flags[1]];
                    dialogFont.setDuration(false, 0, 0, 1);
                    cursorX = 0;
                }
                if ((keysPressed & 0x42020) > 0) {
                    // flags[7] = 41 makes the screens opened from here return to this menu.
                    flags[7] = 41;
                    flags[8] = -1;
                    currentItemId = -1;
                    displayMode = 3;
                    if (flags[1] == 0) {
                        flags[0] = 44;
                        resetTimers();
                    } else if (flags[1] == 1) {
                        flags[0] = 50;
                        resetTimers();
                    } else if (flags[1] == 2) {
                        flags[0] = 53;
                        resetTimers();
                        // A result of 256 means no free slot below 256, so the bracket opens at
                        // once. Otherwise a prompt with stateInts[1] = 27 leads to 75, which
                        // fast-forwards to slot 255 before opening the bracket.
                        int free = firstFreeSlot();
                        if (free == MAX_RECORDS) {
                            flags[0] = 53;
                            freeBottomSlot = -1;
                        } else {
                            flags[0] = 59;
                            flags[8] = 75;
                            stateInts[0] = 218;
                            stateInts[1] = 27;
                            flags[7] = 41;
                        }
                    }
                } else if ((keysPressed & 0x1000) > 0) {
                    resumeState = -1;
                    flags[0] = 36;
                }
                break;

            case 12:
                // value56 is the level being browsed. Level 0 is the team row, kept in
                // musicVolume. Level 1 is the table choice, kept in sfxVolume and unitIndex.
                // Levels 2..4 are the three tables, whose header arrays have 8, 7 and 6 entries.
                switch (value56) {
                    case 0:
                        flags[6] = 32;
                        handleMove(0, 32);
                        musicVolume = flags[4];
                        rightSoftKey = -1;
                        break;
                    case 1:
                        flags[6] = 3;
                        handleMove(0, 3);
                        unitIndex = flags[4];
                        sfxVolume = flags[4];
                        rightSoftKey = -1;
                        break;
                    case 2:
                        // A move that would run past a table edge is dropped instead of wrapping.
                        // This covers 0x20100 on the last row (15), 0x8010 in column 0, and
                        // 0x10040 in the last column (7). Levels 3 and 4 use last rows 13 and 2
                        // and last columns 6 and 5.
                        if (((keysPressed & 0x20100) <= 0 || flags[1] != 15) && ((keysPressed & 0x8010) <= 0 || flags[4] != 0)
                                && ((keysPressed & 0x10040) <= 0 || flags[4] != 7)) {
                            handleMove(16, 8);
                        }
                        cursorColumn = flags[4];
                        rightSoftKey = 9;
                        break;
                    case 3:
                        if (((keysPressed & 0x20100) <= 0 || flags[1] != 13) && ((keysPressed & 0x8010) <= 0 || flags[4] != 0)
                                && ((keysPressed & 0x10040) <= 0 || flags[4] != 6)) {
                            handleMove(14, 7);
                        }
                        cursorColumn = flags[4];
                        rightSoftKey = 9;
                        break;
                    case 4:
                        if (((keysPressed & 0x20100) <= 0 || flags[1] != 2) && ((keysPressed & 0x8010) <= 0 || flags[4] != 0)
                                && ((keysPressed & 0x10040) <= 0 || flags[4] != 5)) {
                            handleMove(3, 6);
                        }
                        cursorColumn = flags[4];
                        rightSoftKey = 9;
                        break;
                    default:
                        break;
                }
                // Horizontal keys at level 0 switch team: the roster is refilled for saveSlot and
                // the table cursor is reset. At level 1 only the table cursor is reset.
                if ((keysPressed & 0x18050) > 0) {
                    if (value56 == 0) {
                        saveSlot = flags[4];
                        splitRecords(saveSlot);
                        panelImage = teamLogos[saveSlot];
                        cursorColumn = 0;
                        itemCount = 0;
                        columnScroll = 0;
                    } else if (value56 == 1) {
                        cursorColumn = 0;
                        itemCount = 0;
                        columnScroll = 0;
                    }
                }
                // Stepping in from level 1 lands on level 2 + unitIndex; for example, unitIndex 2
                // gives level 4 (3 rows, 6 columns). flags[4] is restored from the value kept for
                // the level entered.
                if ((keysPressed & 0x20100) > 0) {
                    if (value56 == 0) {
                        value56++;
                        resetTimers();
                        flags[4] = sfxVolume;
                    } else if (value56 == 1) {
                        value56 += 1 + unitIndex;
                        resetTimers();
                        flags[4] = cursorColumn;
                    }
                }
                if ((keysPressed & 0x4004) > 0) {
                    // Backing out of a table happens only once flags[1] has gone below 0. It
                    // restores the saved table choice into flags[4].
                    if (value56 >= 2 && flags[1] < 0) {
                        value56 = 1;
                        resetTimers();
                        flags[4] = sfxVolume;
                    } else if (value56 == 1) {
                        value56--;
                        resetTimers();
                        flags[4] = musicVolume;
                    }
                }
                // Accept inside a table sorts by column flags[4]. At levels 0 and 1 accept does
                // nothing.
                if ((keysPressed & 0x42020) > 0) {
                    if (value56 >= 2) {
                        sortRoster(flags[4]);
                    }
                } else if ((keysPressed & 0x1000) > 0) {
                    value56 = 0;
                    unitIndex = 0;
                    resumeState = -1;
                    flags[0] = 36;
                }
                break;

            case 13:
                // An entry can be accepted, and the right soft key is shown, only when its slot is
                // not before firstFreeSlot().
                currentItemId = filterIndex[flags[1]];
                if (firstFreeSlot() <= currentItemId) {
                    rightSoftKey = 4;
                } else {
                    rightSoftKey = -1;
                }
                handleMove(4, 0);
                if ((keysPressed & 0x8010) > 0) {
                    // activeIndex cycles through team numbers 187..218 with wrap.
                    activeIndex--;
                    if (activeIndex < 187) {
                        activeIndex = 218;
                    }
                    buildStandingsTable();
                } else if ((keysPressed & 0x10040) > 0) {
                    activeIndex++;
                    if (activeIndex > 218) {
                        activeIndex = 187;
                    }
                    buildStandingsTable();
                }
                if ((keysPressed & 0x42020) > 0 && firstFreeSlot() <= currentItemId) {
                    currentItemId = filterIndex[flags[1]];
                    // The cursor is saved so that 43 restores it when reopened. resumeState 3 makes 36
                    // reopen 43 instead of its own menu.
                    savedCol = flags[1];
                    savedRow = flags[2];
                    savedIndex = activeIndex;
                    flags[7] = 43;
                    resumeState = 3;
                    setNextFreeStatus();
                } else if ((keysPressed & 0x1000) > 0) {
                    resumeState = -1;
                    activeIndex = -1;
                    flags[0] = 36;
                }
                painting = true;
                break;

            case 14:
                // Entries are numbered page * 16 + row; for example, page 2, row 5 is 37.
                currentItemId = flags[4] * 16 + flags[1];
                if (firstFreeSlot() <= currentItemId) {
                    rightSoftKey = 4;
                } else {
                    rightSoftKey = -1;
                }
                handleMove(3, 16);
                if ((keysPressed & 0x18050) > 0) {
                    buildScheduleTable();
                }
                if ((keysPressed & 0x24104) > 0) {
                    // Each record is 4 bytes, and the first two are 0-based team indexes; for
                    // example, entry 37 starts at byte 148.
                    byte team0 = schedule[flags[1] * 4 + 0 + flags[4] * 4 * 16];
                    byte team1 = schedule[flags[1] * 4 + 1 + flags[4] * 4 * 16];
                    homeColor = palette[team0];
                    awayColor = palette[team1];
                    panelImage = teamLogos[team0];
                    arrowImage = teamLogos[team1];
                }
                if ((keysPressed & 0x1000) > 0) {
                    flags[0] = 41;
                } else if ((keysPressed & 0x42020) > 0) {
                    currentItemId = flags[4] * 16 + flags[1];
                    savedCol = flags[1];
                    savedRow = flags[2];
                    savedIndex = flags[4];
                    flags[7] = 44;
                    // resumeState 2 makes 36 reopen 44.
                    resumeState = 2;
                    setNextFreeStatus();
                }
                break;

            case 15: {
                handleMove(2, 0);
                if ((keysPressed & 0x42020) > 0) {
                    if (flags[1] == 0) {
                        currentPhase = activeId;
                        titleText = strings[selectedIndex - 187 + 237];
                        bottomText = strings[selectedIndex - 187 + 269];
                        footer = strings[selectedIndex - 187 + 301];
                        hintText = strings[awaySlot - 187 + 237];
                        rightLabel = strings[awaySlot - 187 + 269];
                        opponentTeamShortName = strings[awaySlot - 187 + 301];
                        changeState(98, 50);
                    } else {
                        // Any other row calls assignPair for a bracket slot (displayMode 4) or
                        // randomizeSlot for a list entry, then returns to flags[7].
                        if (displayMode == 4) {
                            assignPair(freeBottomSlot);
                        } else {
                            randomizeSlot(currentItemId);
                        }
                        flags[0] = flags[7];
                    }
                } else if ((keysPressed & 0x1000) > 0) {
                    flags[0] = flags[7];
                }
                break;
            }

            // Stats tables: flags[4] selects which table is shown
            case 16: {
                flags[6] = 5;
                // Column counts match the header arrays built in 46 (9, 7, 7, 7, 7), and bossCount
                // is that table's row count.
                switch (flags[4]) {
                    case 0:
                        statValues = enemyHp;
                        columnCount2 = 9;
                        bossCount = 2;
                        columnLabels = storyLines;
                        break;
                    case 1:
                        statValues = enemyAtk;
                        columnCount2 = 7;
                        bossCount = 2;
                        columnLabels = chapterTitles;
                        break;
                    case 2:
                        statValues = enemyDef;
                        columnCount2 = 7;
                        bossCount = 6;
                        columnLabels = endingLines;
                        break;
                    case 3:
                        statValues = enemySpeed;
                        columnCount2 = 7;
                        bossCount = 14;
                        columnLabels = creditLines;
                        break;
                    case 4:
                        statValues = defenseStats;
                        columnCount2 = 7;
                        bossCount = 1;
                        columnLabels = tutorialLines;
                        break;
                    default:
                        break;
                }
                // Refreshed every frame because flags[4] can switch to a table with another row
                // count.
                flags[3] = (byte) bossCount;
                // Moves past the first or last row are dropped instead of wrapping.
                if (((keysPressed & 0x20100) <= 0 || flags[1] != bossCount - 1) && ((keysPressed & 0x4004) <= 0 || flags[1] != 0)) {
                    handleMove(bossCount, 5);
                }
                // Changing table restarts at its first row.
                if ((keysPressed & 0x18050) > 0) {
                    itemCount = 0;
                    flags[1] = 0;
                }
                if ((keysPressed & 0x1000) > 0) {
                    flags[0] = 39;
                }
                break;
            }

            case 17:
                handleMove(5, 2);
                // Horizontal keys rebuild the table for the new column value.
                if ((keysPressed & 0x18050) > 0) {
                    buildStatsTable();
                }
                if ((keysPressed & 0x1000) > 0) {
                    flags[0] = 39;
                }
                break;

            case 18:
                handleMove(0, 2);
                if ((keysPressed & 0x18050) > 0) {
                    handleTeamStats();
                }
                if ((keysPressed & 0x1000) > 0) {
                    flags[0] = 39;
                }
                break;

            case 19:
                flags[6] = 33;
                handleMove(0, 32);
                if ((keysPressed & 0x1000) > 0) {
                    flags[0] = 39;
                }
                break;

            case 20: {
                handleMove(4, 8);
                if ((keysPressed & 0x18050) > 0) {
                    buildRosterTable();
                }
                // Vertical keys load the logo for the row through divisionOrder.
                if ((keysPressed & 0x24104) > 0) {
                    panelImage = loadImage(divisionOrder[flags[1]], true);
                }
                if ((keysPressed & 0x1000) > 0) {
                    flags[0] = 41;
                }
                break;
            }

            case 22:
                handleMove(10, 7);
                // Horizontal keys rebuild the page through 52.
                if ((keysPressed & 0x18050) > 0) {
                    headerText = null;
                    flags[0] = 52;
                }
                if ((keysPressed & 0x1000) > 0) {
                    headerText = null;
                    flags[0] = 31;
                }
                leftSoftKey = 3;
                rightSoftKey = -1;
                break;

            case 23:
                handleMove(2, 7);
                // Any direction key refreshes the logos for the slot under the cursor. A negative
                // team byte is treated as absent, so only the present logos are loaded.
                if ((keysPressed & 0x3c154) > 0) {
                    // The cursor maps to a bracket slot through keyCodeMap[flags[1] + 2 *
                    // flags[4]], two per row group. Slot s owns bytes 4s..4s+3 of bracket; for
                    // example, flags[1] 1 with flags[4] 3 reads keyCodeMap[7].
                    if (bracket[4 * keyCodeMap[flags[1] + 2 * flags[4]]] >= 0 &&
                            bracket[4 * keyCodeMap[flags[1] + 2 * flags[4]] + 1] >= 0) {
                        leftSoftKey = 3;
                        rightSoftKey = 7;
                        panelImage = loadImage(bracket[4 * keyCodeMap[flags[1] + 2 * flags[4]]], false);
                        arrowImage = loadImage(bracket[4 * keyCodeMap[flags[1] + 2 * flags[4]] + 1], true);
                    } else {
                        panelImage = null;
                        arrowImage = null;
                        if (bracket[4 * keyCodeMap[flags[1] + 2 * flags[4]]] >= 0) {
                            panelImage = loadImage(bracket[4 * keyCodeMap[flags[1] + 2 * flags[4]]], true);
                        } else if (bracket[4 * keyCodeMap[flags[1] + 2 * flags[4]] + 1] >= 0) {
                            arrowImage = loadImage(bracket[4 * keyCodeMap[flags[1] + 2 * flags[4]] + 1], true);
                        }
                        leftSoftKey = 3;
                        rightSoftKey = -1;
                    }
                }
                freeBottomSlot = keyCodeMap[flags[1] + 2 * flags[4]];
                // The right soft key appears only when both teams of the slot are set and the slot
                // is not before firstFreeRoster().
                if (bracket[freeBottomSlot << 2] >= 0 && bracket[(freeBottomSlot << 2) + 1] >= 0) {
                    if (firstFreeRoster() <= freeBottomSlot) {
                        rightSoftKey = 4;
                    } else {
                        rightSoftKey = -1;
                    }
                } else {
                    rightSoftKey = -1;
                }
                // Slot 10 (bytes 40 and 41) overrides this: once both of its teams are set, the
                // key always shows.
                if (bracket[40] >= 0 && bracket[41] >= 0) {
                    rightSoftKey = 4;
                }
                if ((keysPressed & 0x42020) > 0) {
                    // A non-negative third byte in slot keyCodeMap[6] makes accept leave the
                    // bracket instead of opening a match.
                    int base = 4 * keyCodeMap[6];
                    if (bracket[base + 2] >= 0) {
                        resumeState = -1;
                        // The 61 prompt is offered only while saveFieldQ is 0, flags[4] is below 4
                        // and PortalMenu.isAvailable() holds. saveFieldQ is then counted up, so
                        // the prompt is not offered again until saveFieldQ is reset.
                        if (PortalMenu.isAvailable() && flags[4] < 4 && saveFieldQ < 1) {
                            headerText = null;
                            flags[0] = 59;
                            flags[7] = 36;
                            flags[8] = 61;
                            stateInts[0] = 176;
                            stateInts[1] = 28;
                            saveFieldQ++;
                        } else {
                            flags[0] = 31;
                        }
                    } else if (bracket[4 * keyCodeMap[flags[1] + 2 * flags[4]]] >= 0 &&
                            bracket[4 * keyCodeMap[flags[1] + 2 * flags[4]] + 1] >= 0) {
                        // resumeState 4 makes 36 reopen the bracket (53).
                        freeBottomSlot = keyCodeMap[flags[1] + 2 * flags[4]];
                        flags[7] = 53;
                        resumeState = 4;
                        setFirstFreeStatus();
                    }
                }
                if ((keysPressed & 0x1000) > 0) {
                    flags[0] = 41;
                }
                break;

            // Options screen
            case 26:
                if (handleMove(6, 0)) {
                    headerText = strings[144 + flags[1] + 1];
                    dialogFont.setDuration(false, 0, 0, 1);
                    cursorX = 0;
                }
                if ((keysPressed & 0x8010) > 0 || (keysPressed & 0x10040) > 0) {
                    switch (flags[1]) {
                        case 0: {
                            // Row 0 cycles normalValue through 0..2. Reaching 2 forces hintToggle
                            // to 0 and rewrites cell 11 (value column, row 5); leaving 2 sets
                            // hintToggle back to 1.
                            boolean wasHalf = (normalValue == 2);
                            if ((keysPressed & 0x8010) > 0) {
                                normalValue--;
                            }
                            else if ((keysPressed & 0x10040) > 0) {
                                normalValue++;
                            }
                            if (normalValue < 0) normalValue = 2;
                            else if (normalValue > 2) normalValue = 0;
                            if (normalValue == 2) {
                                hintToggle = 0;
                                cellTexts[flags[1] + 6+5] = strings[233];
                            } else if (wasHalf) {
                                hintToggle = 1;
                                cellTexts[flags[1] + 6+5] = strings[232];
                            }
                            // normalValue values 0..2 show strings[153..155], and row 1 uses
                            // strings[157..159]. Toggle rows show strings[232] for 1 and strings[233]
                            // for 0.
                            cellTexts[flags[1] + 6] = strings[152 + normalValue + 1];
                            break;
                        }
                        case 1:
                            if ((keysPressed & 0x8010) > 0) {
                                gameLength--;
                            }
                            else if ((keysPressed & 0x10040) > 0) {
                                gameLength++;
                            }
                            if (gameLength < 0) gameLength = 2;
                            else if (gameLength > 2) gameLength = 0;
                            cellTexts[flags[1] + 6] = strings[156 + gameLength + 1];
                            break;
                        case 2:
                            // Rows 2..5 toggle on either horizontal key. Row 2 calls playSound(3,
                            // false) or stopSound() at once.
                            musicEnabled = (musicEnabled + 1) % 2;
                            if (musicEnabled == 1) {
                                playSound(3, false);
                                cellTexts[flags[1] + 6] = strings[232];
                            } else {
                                stopSound();
                                cellTexts[flags[1] + 6] = strings[233];
                            }
                            break;
                        case 3:
                            musicToggle = (musicToggle + 1) % 2;
                            if (musicToggle == 1) {
                                vibrate2(100);
                                cellTexts[flags[1] + 6] = strings[232];
                            } else {
                                cellTexts[flags[1] + 6] = strings[233];
                            }
                            break;
                        case 4:
                            effectsSetting = (effectsSetting + 1) % 2;
                            if (effectsSetting == 1) {
                                cellTexts[flags[1] + 6] = strings[232];
                            } else {
                                cellTexts[flags[1] + 6] = strings[233];
                            }
                            break;
                        case 5:
                            hintToggle = (hintToggle + 1) % 2;
                            if (hintToggle == 1) {
                                cellTexts[flags[1] + 6] = strings[232];
                            } else {
                                cellTexts[flags[1] + 6] = strings[233];
                            }
                            break;
                        default:
                            break;
                    }
                }
                if ((keysPressed & 0x42020) > 0) {
                    // With flags[8] = -1 (opened from main menu entry 7), accept does nothing and
                    // only back leaves.
                    if (flags[8] != -1) {
                        headerText = null;
                        // A new season keeps the difficulty chosen here: getDisplayValue reads
                        // alternateValue in displayMode 3, and the save record stores it.
                        if (flags[8] == 36) {
                            alternateValue = normalValue;
                        }
                        flags[0] = flags[8];
                    }
                } else if ((keysPressed & 0x1000) > 0) {
                    headerText = null;
                    flags[0] = flags[7];
                }
                break;

            // Setup for 28. It falls into 28, so the key from this same frame is already tested.
            case 58:
                leftSoftKey = -1;
                rightSoftKey = -1;
                resetTimers();
                flags[0] = 28;
                sarrow.setPaletteIndex(1);
                playSound(2, false);
                headerText = "";
                dialogFont.setDuration(false, 0, 0, 1);
                cursorX = 0;
                // falls through
            case 28:
                // Only the 0x40020 part of the accept mask is checked, so the 0x2000 bit does not
                // leave this screen.
                if ((keysPressed & 0x40020) > 0) {
                    sarrow.setPaletteIndex(1);
                    flags[0] = 31;
                }
                break;

            case 29:
                handleMove(2, 0);
                if ((keysPressed & 0x42020) > 0) {
                    headerText = null;
                    musicEnabled = (flags[1] == 0) ? 1 : 0;
                    flags[0] = flags[8];
                }
                break;

            case 30: {
                boolean result;
                // The first matching group wins, so a frame with several keys forwards only one
                // code. A frame with none sends handleKey(0).
                if ((keysPressed & 0x8010) > 0) {
                    result = PortalMenu.handleKey(23);
                } else if ((keysPressed & 0x10040) > 0) {
                    result = PortalMenu.handleKey(24);
                } else if ((keysPressed & 0x4004) > 0) {
                    result = PortalMenu.handleKey(21);
                } else if ((keysPressed & 0x20100) > 0) {
                    result = PortalMenu.handleKey(32);
                } else if ((keysPressed & 0x1000) > 0) {
                    result = PortalMenu.handleKey(26);
                } else {
                    result = PortalMenu.handleKey(0);
                }
                // When handleKey returns true, the images freed by 61 are rebuilt. Each
                // createImage length must not exceed the bytes readResource returns.
                if (result) {
                    flags[0] = 31;
                    images[1] = Image.createImage(readResource(10, true), 0, 284);
                    iconImage = Image.createImage(readResource(5, false), 0, 7002);
                    images[0] = Image.createImage(readResource(84, true), 0, 23053);
                    teamLogos = new Image[32];
                    int k = 0;
                    while (k < teamLogos.length) {
                        teamLogos[k] = loadImage(k, false);
                        k++;
                    }
                }
                // Accept also sends code 25 after the per-frame call.
                if ((keysPressed & 0x42020) > 0) {
                    PortalMenu.handleKey(25);
                }
                break;
            }

            // Builds the main menu
            case 31: {
                // Going back to the main menu frees images[0], the field data and the map layers.
                images[0] = null;
                leftSoftKey = -1;
                rightSoftKey = 4;
                if (camera != null) {
                    camera = null;
                }
                if (replayFrames != null) {
                    for (int row = 0; row < replayFrames.length; row++) {
                        for (int col = 0; col < replayFrames[row].length; col++) {
                            replayFrames[row][col] = null;
                        }
                    }
                    replayFrames = null;
                }
                resetTimers();
                // Ten entries minus the hidden ones: entry 5 always, and entries 4 and 6 when
                // unavailable. This gives 7 to 9 rows.
                flags[3] = 10;
                flags[1] = 0;
                flags[2] = 0;
                flags[0] = 1;
                if (!PortalMenu.isAvailable()) {
                    flags[3]--;
                }
                flags[3]--;
                if (PortalMenu.isExtraAvailable() == false) {
                    flags[3]--;
                }
                cellTexts = null;
                columnWidths = null;
                cellFlags = null;
                columnCount = 1;
                cellTexts = new String[flags[3]];
                columnWidths = new short[columnCount];
                cellFlags = new byte[columnCount];
                int nextTextIndex = 0;
                // Labels start at strings[38]. strings[42], strings[43] and strings[44] belong to entries
                // 4, 5 and 6 and are skipped under the same conditions as in case 1.
                int skip = 38;
                while (nextTextIndex < flags[3]) {
                    if (PortalMenu.isAvailable() == false && skip == 42) {
                        skip++;
                    }
                    if (skip == 43) {
                        skip++;
                    }
                    if (PortalMenu.isExtraAvailable() == false && skip == 44) {
                        skip++;
                    }
                    cellTexts[nextTextIndex] = strings[skip];
                    nextTextIndex++;
                    skip++;
                }
                tableWidth = 214;
                columnWidths[0] = 214;
                cellFlags[0] = 6;
                tableX = 10;
                // The rows end 20 above the 150 baseline of the other menus; with lineHeight2 = 12
                // and 9 rows, tableY is 150 - 120 - 20 = 10.
                tableY = 150 - lineHeight2 * (flags[3] + 1) - 20;
                headerText = strings[48 + flags[1]];
                dialogFont.setDuration(false, 0, 0, 1);
                cursorX = 0;
                // Skipped when soundChannel is already 2, so returning to the menu does not call
                // playSound(2, false) again.
                if (soundChannel != 2) {
                    playSound(2, false);
                }
                painting = true;
                break;
            }

            case 32:
                leftSoftKey = 3;
                rightSoftKey = 4;
                resetTimers();
                flags[3] = 4;
                flags[1] = 0;
                flags[2] = 0;
                flags[6] = 2;
                flags[4] = 0;
                flags[5] = 0;
                flags[0] = 2;
                resetStatRanges();
                computeStatAverages(selectedIndex - 187, true);
                computeStatAverages(awaySlot - 187, false);
                panelImage = teamLogos[selectedIndex - 187];
                arrowImage = teamLogos[awaySlot - 187];
                headerText = strings[236];
                dialogFont.setDuration(false, 0, 0, 1);
                cursorX = 0;
                painting = true;
                break;

            case 33:
                leftSoftKey = -1;
                rightSoftKey = 4;
                resetTimers();
                flags[3] = 3;
                flags[1] = awayCursor;
                flags[2] = 0;
                flags[6] = 2;
                flags[4] = 0;
                flags[5] = 0;
                flags[0] = 3;
                cellTexts = null;
                columnWidths = null;
                cellFlags = null;
                columnCount = 1;
                cellTexts = new String[3 * columnCount];
                columnWidths = new short[columnCount];
                cellFlags = new byte[columnCount];
                for (int k = 0; k < 3; k++) {
                    cellTexts[k] = strings[13 + k];
                }
                tableWidth = 100;
                columnWidths[0] = 100;
                cellFlags[0] = 3;
                tableX = 13;
                tableY = 183;
                headerText = strings[223];
                dialogFont.setDuration(false, 0, 0, 1);
                cursorX = 0;
                painting = true;
                break;

            case 34:
                leftSoftKey = 3;
                rightSoftKey = 4;
                resetTimers();
                flags[3] = 2;
                flags[1] = 0;
                flags[2] = 0;
                flags[0] = 4;
                cellTexts = null;
                columnWidths = null;
                cellFlags = null;
                columnCount = 1;
                cellTexts = new String[2 * columnCount];
                columnWidths = new short[columnCount];
                cellFlags = new byte[columnCount];
                for (int k = 0; k < 2; k++) {
                    cellTexts[k] = strings[173 + k];
                }
                tableWidth = 180;
                columnWidths[0] = 180;
                cellFlags[0] = 3;
                tableX = 120 - (tableWidth >> 1);
                tableY = 183;
                headerText = strings[175];
                dialogFont.setDuration(false, 0, 0, 1);
                cursorX = 0;
                painting = true;
                break;

            case 35:
                leftSoftKey = 3;
                rightSoftKey = 4;
                resetTimers();
                flags[6] = 10;
                flags[4] = 0;
                flags[5] = 0;
                flags[0] = 5;
                headerText = strings[168];
                dialogFont.setDuration(false, 0, 0, 1);
                cursorX = 0;
                break;

            case 36: {
                displayMode = 3;
                teamChosen = 1;
                saveOrLoadRecord(true);
                leftSoftKey = 3;
                rightSoftKey = 4;
                // selectedIndex must be set before the filter below, which keeps the records
                // involving this team.
                selectedIndex = focusIndex + 187;
                resetTimers();
                flags[3] = 6;
                flags[1] = 0;
                flags[2] = 0;
                // resumeState records which screen to reopen: 2 gives 44, 3 gives 43 and 4 gives 53.
                // Values 1, 0 and -1 open this menu (6), and resumeState is cleared once used.
                if (resumeState > 0) {
                    switch (resumeState) {
                        case 1:
                            flags[0] = 6;
                            resumeState = -1;
                            break;
                        case 2:
                            flags[0] = 44;
                            resumeState = -1;
                            break;
                        case 3:
                            flags[0] = 43;
                            resumeState = -1;
                            break;
                        case 4:
                            flags[0] = 53;
                            resumeState = -1;
                            break;
                        default:
                            break;
                    }
                } else {
                    flags[0] = 6;
                }
                int skip = 177;
                cellTexts = null;
                columnWidths = null;
                cellFlags = null;
                columnCount = 1;
                cellTexts = new String[6 * columnCount];
                columnWidths = new short[columnCount];
                cellFlags = new byte[columnCount];
                for (int count = 0; count < 6; count++) {
                    cellTexts[count] = strings[skip + count];
                }
                tableWidth = 214;
                columnWidths[0] = 214;
                cellFlags[0] = 3;
                tableX = 120 - (tableWidth >> 1);
                tableY = 150 - lineHeight2 * (flags[3] + 1);

                // Load the match table once and keep the rows that involve the selected team
                if (schedule == null) {
                    // The table stays loaded until 66 clears it, so the filtered copy reflects the
                    // team selected when it was first loaded.
                    schedule = readResource(80, true);
                    // teamSchedule has room for 16 records of 4 bytes. The loop reads 4 bytes per
                    // pass, so the resource length must be a multiple of 4.
                    teamSchedule = new byte[64];
                    filterIndex = new int[16];
                    int readPos = 0;
                    int writePos = 0;
                    while (readPos < schedule.length) {
                        byte val0 = schedule[readPos++];
                        byte val1 = schedule[readPos++];
                        byte val2 = schedule[readPos++];
                        byte val3 = schedule[readPos++];
                        // Team bytes are 0-based, hence the comparison with selectedIndex - 187.
                        if (val0 != selectedIndex - 187 && val1 != selectedIndex - 187) {
                            continue;
                        }
                        teamSchedule[writePos++] = val0;
                        teamSchedule[writePos++] = val1;
                        teamSchedule[writePos++] = val2;
                        teamSchedule[writePos++] = val3;
                    }
                }
                headerText = strings[183 + flags[1]];
                dialogFont.setDuration(false, 0, 0, 1);
                cursorX = 0;
                if (soundChannel != 0 && soundChannel != 1) {
                    playSound((random.nextInt() & Integer.MAX_VALUE) % 2, true);
                }
                painting = true;
                break;
            }

            case 37: {
                leftSoftKey = 3;
                rightSoftKey = 4;
                resetTimers();
                flags[3] = 32;
                flags[1] = 0;
                flags[2] = 0;
                flags[0] = 7;
                cellTexts = null;
                columnWidths = null;
                cellFlags = null;
                columnCount = 1;
                cellTexts = new String[32 * columnCount];
                columnWidths = new short[columnCount];
                cellFlags = new byte[columnCount];
                for (int k = 0; k < 32; k++) {
                    // row k names team k: strings[237..268]
                    cellTexts[k] = strings[237 + k];
                }
                tableWidth = 214;
                columnWidths[0] = 214;
                cellFlags[0] = 6;
                tableX = 120 - (tableWidth >> 1);
                tableY = 183;
                selectedIndex = 187;
                panelImage = teamLogos[selectedIndex - 187];
                headerText = strings[236];
                dialogFont.setDuration(false, 0, 0, 1);
                cursorX = 0;
                painting = true;
                break;
            }

            case 38:
                leftSoftKey = 3;
                rightSoftKey = 4;
                flags[3] = 2;
                flags[1] = 0;
                flags[2] = 0;
                flags[6] = 0;
                flags[0] = 8;
                cellTexts = null;
                columnWidths = null;
                cellFlags = null;
                columnCount = 1;
                cellTexts = new String[2 * columnCount];
                columnWidths = new short[columnCount];
                cellFlags = new byte[columnCount];
                for (int counter = 0; counter < 2; counter++) {
                    cellTexts[counter] = strings[190 + counter];
                }
                tableWidth = 180;
                columnWidths[0] = 180;
                cellFlags[0] = 3;
                tableX = 120 - (tableWidth >> 1);
                tableY = 150;
                headerText = strings[186];
                dialogFont.setDuration(false, 0, 0, 1);
                cursorX = 0;
                if (displayMode == 3) {
                    selectedIndex = focusIndex + 187;
                } else {
                    // Without displayMode 3, a random team from 187..218 is picked, and both sides
                    // then start on that same team.
                    selectedIndex = (random.nextInt() & Integer.MAX_VALUE) % 32 + 187;
                }
                awaySlot = selectedIndex;
                // A number above 218 resets both sides to 187.
                if (awaySlot > 218) {
                    awaySlot = 187;
                    selectedIndex = 187;
                }
                awayKit = 0;
                awayCursor = 1;
                panelImage = teamLogos[selectedIndex - 187];
                arrowImage = teamLogos[awaySlot - 187];
                titleText = strings[selectedIndex - 187 + 237];
                bottomText = strings[selectedIndex - 187 + 269];
                hintText = strings[awaySlot - 187 + 237];
                rightLabel = strings[awaySlot - 187 + 269];
                break;

            case 39:
                leftSoftKey = 3;
                rightSoftKey = 4;
                flags[3] = 4;
                flags[1] = 0;
                flags[2] = 0;
                flags[6] = 0;
                flags[0] = 9;
                cellTexts = null;
                columnWidths = null;
                cellFlags = null;
                columnCount = 1;
                cellTexts = new String[4 * columnCount];
                columnWidths = new short[columnCount];
                cellFlags = new byte[columnCount];
                for (int counter = 0; counter < 4; counter++) {
                    cellTexts[counter] = strings[196 + counter];
                }
                tableWidth = 180;
                columnWidths[0] = 180;
                cellFlags[0] = 3;
                tableX = 120 - (tableWidth >> 1);
                tableY = 113;
                headerText = strings[200 + flags[1]];
                dialogFont.setDuration(false, 0, 0, 1);
                cursorX = 0;
                break;

            case 41: {
                leftSoftKey = 3;
                rightSoftKey = 4;
                resetTimers();
                flags[3] = 3;
                flags[1] = 0;
                flags[2] = 0;
                flags[0] = 11;
                cellTexts = null;
                columnWidths = null;
                cellFlags = null;
                columnCount = 1;
                cellTexts = new String[3 * columnCount];
                columnWidths = new short[columnCount];
                cellFlags = new byte[columnCount];
                for (int counter = 0; counter < 3; counter++) {
                    cellTexts[counter] = strings[212 + counter];
                }
                tableWidth = 180;
                columnWidths[0] = 180;
                cellFlags[0] = 3;
                tableX = 120 - (tableWidth >> 1);
                tableY = 113;
                headerText = strings[215 + flags[1]];
                dialogFont.setDuration(false, 0, 0, 1);
                cursorX = 0;
                painting = true;
                break;
            }

            // Roster screen: column headers for offense, defense and kickers
            case 42:
                leftSoftKey = 3;
                rightSoftKey = -1;
                resetTimers();
                flags[0] = 12;
                menuLabels = new String[8];
                menuLabels[0] = "NUM";
                menuLabels[1] = "POS";
                menuLabels[2] = "OVR";
                menuLabels[3] = "SPD";
                menuLabels[4] = "STA";
                menuLabels[5] = "PWR";
                menuLabels[6] = "AGI";
                menuLabels[7] = "PACC";
                // Defense headers replace PWR with AWA and drop PACC; the three header arrays have
                // 8, 7 and 6 entries, matching the column counts in case 12.
                defenseHeaders = new String[7];
                defenseHeaders[0] = menuLabels[0];
                defenseHeaders[1] = menuLabels[1];
                defenseHeaders[2] = menuLabels[2];
                defenseHeaders[3] = menuLabels[3];
                defenseHeaders[4] = menuLabels[4];
                defenseHeaders[5] = "AWA";
                defenseHeaders[6] = menuLabels[6];
                itemNames = new String[6];
                itemNames[0] = menuLabels[0];
                itemNames[1] = menuLabels[1];
                itemNames[2] = menuLabels[2];
                itemNames[3] = menuLabels[3];
                itemNames[4] = "KACC";
                itemNames[5] = "KPWR";
                value56 = 0;
                unitIndex = 0;
                musicVolume = 0;
                sfxVolume = 0;
                cursorColumn = 0;
                currentMessage = "OFFENSE";
                headers = menuLabels;
                itemCount = 0;
                columnScroll = 0;
                saveSlot = 0;
                splitRecords(0);
                panelImage = teamLogos[0];
                painting = true;
                labels = loadStringBlock(readResource(102, true), focusIndex + 187);
                break;

            case 43:
                leftSoftKey = 3;
                rightSoftKey = 4;
                resetTimers();
                flags[3] = 16;
                flags[1] = 0;
                flags[2] = 0;
                flags[0] = 13;
                // When returning (currentItemId >= 0), the saved cursor is restored.
                if (currentItemId >= 0) {
                    flags[1] = savedCol;
                    flags[2] = savedRow;
                }
                buildStandingsTable();
                dialogFont.setDuration(false, 0, 0, 1);
                cursorX = 0;
                painting = true;
                break;

            case 44:
                leftSoftKey = 3;
                rightSoftKey = 7;
                flags[3] = 16;
                flags[1] = 0;
                flags[2] = 0;
                flags[6] = 16;
                flags[0] = 14;
                if (currentItemId >= 0) {
                    flags[1] = savedCol;
                    flags[2] = savedRow;
                    flags[4] = (byte) savedIndex;
                } else {
                    // Without a saved cursor, the list opens on the first free entry, clamped to
                    // 255 because firstFreeSlot() can return 256. 255 gives page 15, row 15.
                    currentItemId = firstFreeSlot();
                    if (currentItemId > 255) {
                        currentItemId = 255;
                    }
                    flags[4] = (byte) (currentItemId / 16);
                    // Only flags[2] keeps the effect of this loop, because flags[1] is overwritten
                    // right after. flags[2] ends at id % 16 - 2, held within 0..13. Example: id 37
                    // gives page 2, flags[2] 3 and flags[1] 5.
                    for (int k = 0; k < currentItemId % 16; k++) {
                        if (flags[1] < 2) {
                            flags[1]++;
                        } else if (flags[2] < 13) {
                            flags[2]++;
                        }
                    }
                    flags[1] = (byte) (currentItemId % 16);
                }
                buildScheduleTable();
                dialogFont.setDuration(false, 0, 0, 1);
                cursorX = 0;
                painting = true;
                break;

            case 45: {
                int away;
                int home;
                if (displayMode == 4) {
                    // In bracket mode the teams come from the slot's 4-byte record; otherwise they
                    // come from the list record. The bytes are 0-based, so 187 is added. screenParam
                    // is the record's third byte, or -1 for bracket slots.
                    away = bracket[freeBottomSlot << 2] + 187;
                    home = bracket[(freeBottomSlot << 2) + 1] + 187;
                    screenParam = -1;
                } else {
                    away = schedule[currentItemId << 2] + 187;
                    home = schedule[(currentItemId << 2) + 1] + 187;
                    screenParam = schedule[(currentItemId << 2) + 2];
                }
                // If the first team is selectedIndex, swapSides is set, the opponent is the second
                // team, and the controls are flipped to home 0 and away 1.
                if (away == selectedIndex) {
                    swapSides = true;
                    awaySlot = home;
                    awayCursor = 0;
                    awayKit = 1;
                } else {
                    swapSides = false;
                    awaySlot = away;
                    awayCursor = 1;
                    awayKit = 0;
                }
                leftSoftKey = 3;
                rightSoftKey = 4;
                resetTimers();
                flags[3] = 2;
                flags[1] = 0;
                flags[2] = 0;
                flags[0] = 15;
                cellTexts = null;
                columnWidths = null;
                cellFlags = null;
                columnCount = 1;
                cellTexts = new String[2 * columnCount];
                columnWidths = new short[columnCount];
                cellFlags = new byte[columnCount];
                for (int b = 0; b < 2; b++) {
                    cellTexts[b] = strings[219 + b];
                }
                tableWidth = 180;
                columnWidths[0] = 180;
                cellFlags[0] = 3;
                tableX = 120 - (tableWidth >> 1);
                tableY = 113 + 94;
                homeColor = palette[selectedIndex - 187];
                awayColor = palette[awaySlot - 187];
                titleText = strings[selectedIndex - 187 + 237];
                bottomText = strings[selectedIndex - 187 + 269];
                hintText = strings[awaySlot - 187 + 237];
                rightLabel = strings[awaySlot - 187 + 269];
                panelImage = teamLogos[selectedIndex - 187];
                arrowImage = teamLogos[awaySlot - 187];
                dialogFont.setDuration(false, 0, 0, 1);
                cursorX = 0;
                painting = true;
                break;
            }

            // Stats screen: table titles and column headers
            case 46:
                leftSoftKey = 3;
                rightSoftKey = -1;
                resetTimers();
                flags[0] = 16;
                hintLines = new String[5];
                hintLines[0] = "PASSING STATS";
                hintLines[1] = "RUSHING STATS";
                hintLines[2] = "RECEIVING STATS";
                hintLines[3] = "DEFENSE STATS";
                hintLines[4] = "KICKING STATS";
                storyLines = new String[9];
                storyLines[0] = "NUM";
                storyLines[1] = "HEIGHT";
                storyLines[2] = "WEIGHT";
                storyLines[3] = "COMP";
                storyLines[4] = "ATT";
                storyLines[5] = "PCT";
                storyLines[6] = "YDS";
                storyLines[7] = "TD";
                storyLines[8] = "INT";
                chapterTitles = new String[7];
                chapterTitles[0] = "NUM";
                chapterTitles[1] = "HEIGHT";
                chapterTitles[2] = "WEIGHT";
                chapterTitles[3] = "ATT";
                chapterTitles[4] = "YDS";
                chapterTitles[5] = "AVG";
                chapterTitles[6] = "TD";
                endingLines = new String[7];
                endingLines[0] = "NUM";
                endingLines[1] = "HEIGHT";
                endingLines[2] = "WEIGHT";
                endingLines[3] = "REC";
                endingLines[4] = "YDS";
                endingLines[5] = "AVG";
                endingLines[6] = "TD";
                creditLines = new String[7];
                creditLines[0] = "NUM";
                creditLines[1] = "HEIGHT";
                creditLines[2] = "WEIGHT";
                creditLines[3] = "POS";
                creditLines[4] = "TAC";
                creditLines[5] = "SAC";
                creditLines[6] = "INT";
                tutorialLines = new String[7];
                tutorialLines[0] = "NUM";
                tutorialLines[1] = "HEIGHT";
                tutorialLines[2] = "WEIGHT";
                tutorialLines[3] = "FGA";
                tutorialLines[4] = "FGM";
                tutorialLines[5] = "XPA";
                tutorialLines[6] = "XPM";
                itemCount = 0;
                value61 = 7;
                loadPlayerStats();
                painting = true;
                break;

            case 47:
                leftSoftKey = 3;
                rightSoftKey = -1;
                resetTimers();
                flags[0] = 17;
                flags[6] = 2;
                flags[1] = 0;
                flags[2] = 0;
                flags[3] = 32;
                buildStatsTable();
                painting = true;
                break;

            case 48:
                leftSoftKey = 3;
                rightSoftKey = -1;
                handleTeamStats();
                resetTimers();
                flags[0] = 18;
                flags[6] = 2;
                painting = true;
                break;

            case 49:
                leftSoftKey = 3;
                rightSoftKey = -1;
                resetTimers();
                flags[0] = 19;
                painting = true;
                break;

            case 50:
                leftSoftKey = 3;
                rightSoftKey = -1;
                flags[3] = 4;
                flags[1] = 0;
                flags[2] = 0;
                flags[6] = 8;
                flags[0] = 20;
                flags[4] = teamDivision[focusIndex];
                buildRosterTable();
                dialogFont.setDuration(false, 0, 0, 1);
                cursorX = 0;
                break;

            case 52:
                leftSoftKey = 3;
                rightSoftKey = -1;
                flags[3] = 10;
                flags[1] = 0;
                flags[2] = 0;
                flags[6] = 7;
                flags[0] = 22;
                cellTexts = null;
                columnWidths = null;
                cellFlags = null;
                columnCount = 1;
                cellTexts = new String[10 * columnCount];
                columnWidths = new short[columnCount];
                cellFlags = new byte[columnCount];
                for (int counter = 0; counter < 10; counter++) {
                    // flags[4] selects a block of 10; for example, flags[4] 2 lists strings[87..96].
                    cellTexts[counter] = strings[67 + 10 * flags[4] + counter];
                }
                tableWidth = 214;
                columnWidths[0] = 214;
                cellFlags[0] = 6;
                tableX = 120 - (tableWidth >> 1);
                tableY = 150 - lineHeight2 * (flags[3] + 1);
                headerText = strings[66];
                dialogFont.setDuration(false, 0, 0, 1);
                cursorX = 0;
                painting = true;
                break;

            case 53: {
                leftSoftKey = 3;
                rightSoftKey = 7;
                displayMode = 4;
                flags[3] = 2;
                flags[1] = 0;
                flags[2] = 0;
                flags[6] = 7;
                flags[4] = 0;
                flags[2] = 0;
                flags[0] = 23;
                computePlayoffSeeding();
                // The cursor starts on row group 3 when slot keyCodeMap[6] already has its third
                // byte set.
                int base = 4 * keyCodeMap[6];
                if (bracket[base + 2] >= 0) {
                    flags[4] = 3;
                }
                panelImage = teamLogos[bracket[4 * keyCodeMap[flags[1] + 2 * flags[4]]]];
                arrowImage = teamLogos[bracket[4 * keyCodeMap[flags[1] + 2 * flags[4]] + 1]];
                dialogFont.setDuration(false, 0, 0, 1);
                cursorX = 0;
                // Loaded once and kept afterwards.
                if (backgroundImage == null) {
                    backgroundImage = Image.createImage(readResource(4, false), 0, 4622);
                }
                break;
            }

            // Builds the two-column options screen
            case 56: {
                if (flags[8] == -1) {
                    leftSoftKey = 3;
                    rightSoftKey = -1;
                } else {
                    leftSoftKey = 3;
                    rightSoftKey = 4;
                }
                resetTimers();
                flags[3] = 6;
                flags[1] = 0;
                flags[2] = 0;
                flags[0] = 26;
                cellTexts = null;
                columnWidths = null;
                cellFlags = null;
                columnCount = 2;
                cellTexts = new String[6 * columnCount];
                columnWidths = new short[columnCount];
                cellFlags = new byte[columnCount];
                for (int b = 0; b < 6; b++) {
                    // Cells are stored column by column, with column k, row i at k * 6 + i. Labels
                    // get a colon appended, and values sit at b + 6.
                    cellTexts[b] = new StringBuffer().append(strings[138 + b]).append(":").toString();
                    switch (b) {
                        case 0:
                            cellTexts[b + 6] = strings[152 + normalValue + 1];
                            break;
                        case 1:
                            cellTexts[b + 6] = strings[156 + gameLength + 1];
                            break;
                        case 2:
                            if (musicEnabled == 1) {
                                cellTexts[b + 6] = strings[232];
                            } else {
                                cellTexts[b + 6] = strings[233];
                            }
                            break;
                        case 3:
                            if (musicToggle == 1) {
                                cellTexts[b + 6] = strings[232];
                            } else {
                                cellTexts[b + 6] = strings[233];
                            }
                            break;
                        case 4:
                            if (effectsSetting == 1) {
                                cellTexts[b + 6] = strings[232];
                            } else {
                                cellTexts[b + 6] = strings[233];
                            }
                            break;
                        case 5:
                            if (hintToggle == 1) {
                                cellTexts[b + 6] = strings[232];
                            } else {
                                cellTexts[b + 6] = strings[233];
                            }
                            break;
                        default:
                            break;
                    }
                }
                // Each column is as wide as its widest text
                tableWidth = 0;
                for (int k = 0; k < columnCount; k++) {
                    int columnWidth = 0;
                    for (int i = 0; i < 6; i++) {
                        int len;
                        if ((len = boldFont.getTextWidth(cellTexts[(k * 6) + i])) > columnWidth) {
                            columnWidth = len;
                        }
                    }
                    columnWidths[k] = (short) columnWidth;
                    tableWidth += columnWidth;
                }
                // The width is the sum of the widest texts plus 5 per gap plus 16. Widths 80 and
                // 40 give 141 and tableX 120 - 70 = 50, centred on 120.
                tableWidth += 5 * (columnCount - 1) + 16;
                cellFlags[0] = 10;
                cellFlags[1] = 3;
                tableX = 120 - (tableWidth >> 1);
                tableY = 150 - lineHeight2 * (flags[3] + 1);
                headerText = strings[145 + flags[1]];
                dialogFont.setDuration(false, 0, 0, 1);
                cursorX = 0;
                painting = true;
                break;
            }

            // Two-choice prompt; stateInts[1] == 28 shows a single entry
            case 59:
                leftSoftKey = -1;
                rightSoftKey = 7;
                resetTimers();
                flags[3] = 2;
                // Row 1 is highlighted by default. The single-entry variant for stateInts[1] 28
                // uses strings[5] and row 0.
                flags[1] = 1;
                flags[2] = 0;
                flags[0] = 0;
                if (stateInts[1] == 28) {
                    flags[3] = 1;
                    flags[1] = 0;
                }
                cellTexts = null;
                columnWidths = null;
                cellFlags = null;
                columnCount = 1;
                cellTexts = new String[2 * columnCount];
                columnWidths = new short[columnCount];
                cellFlags = new byte[columnCount];
                cellTexts[0] = strings[11];
                cellTexts[1] = strings[12];
                if (stateInts[1] == 28) {
                    cellTexts[0] = strings[5];
                }
                tableWidth = 100;
                columnWidths[0] = 100;
                cellFlags[0] = 3;
                tableX = 120 - (tableWidth >> 1);
                // The rows end at 187 instead of 150.
                tableY = 187 - lineHeight2 * (flags[3] + 1);
                switch (flags[8]) {
                    case 37:
                        headerText = strings[31];
                        break;
                    case 45:
                        headerText = strings[34];
                        break;
                    case 66:
                        headerText = strings[30];
                        break;
                    case 91:
                        headerText = strings[32];
                        break;
                    default:
                        break;
                }
                dialogFont.setDuration(false, 0, 0, 1);
                cursorX = 0;
                painting = true;
                break;

            case 60:
                leftSoftKey = -1;
                rightSoftKey = 7;
                // If saveOrLoadRecord(false) returns false, these defaults are used. musicEnabled
                // is cleared either way until the answer in 29 sets it.
                if (!saveOrLoadRecord(false)) {
                    musicToggle = 1;
                    hintToggle = 1;
                    normalValue = 1;
                }
                musicEnabled = 0;
                resetTimers();
                flags[3] = 2;
                flags[1] = 1;
                flags[2] = 0;
                flags[0] = 29;
                cellTexts = null;
                columnWidths = null;
                cellFlags = null;
                columnCount = 1;
                cellTexts = new String[2 * columnCount];
                columnWidths = new short[columnCount];
                cellFlags = new byte[columnCount];
                cellTexts[0] = strings[11];
                cellTexts[1] = strings[12];
                tableWidth = 100;
                columnWidths[0] = 100;
                cellFlags[0] = 3;
                tableX = 120 - (tableWidth >> 1);
                tableY = 150;
                headerText = strings[29];
                dialogFont.setDuration(false, 0, 0, 1);
                cursorX = 0;
                painting = true;
                break;

            case 61:
                // The large images are released before PortalMenu.open, and 30 rebuilds them once
                // handleKey returns true.
                images[0] = null;
                images[1] = null;
                iconImage = null;
                teamLogos = null;
                flags[0] = 30;
                PortalMenu.open("Loading...", 0);
                loadProgress = 0;
                saveOrLoadRecord(true);
                break;

            case 62:
                flags[0] = 33;
                break;

            case 63:
                break;

            case 64:
                if (flags[1] + flags[2] == 0) {
                    resetSaveBuffers();
                    saveOrLoadRecord(true);
                    flags[0] = 37;
                    return;
                } else {
                    flags[0] = 36;
                }
                break;

            case 65:
                break;

            case 66:
                schedule = null;
                teamSchedule = null;
                flags[0] = 31;
                break;

            case 68:
                break;

            case 69:
                break;

            case 71:
                break;

            case 72:
                break;

            case 73:
                break;

            case 74:
                break;

            case 75:
                // stateInts[1] tells which action asked. 27 fast-forwards to 255 and opens the
                // bracket. 26 fast-forwards and randomizes the chosen entry. 25 fast-forwards and
                // opens the match (45) if the entry still holds focusIndex's team. Only row 0
                // acts; other rows go back to flags[7].
                if (stateInts[1] == 27) {
                    if (flags[1] + flags[2] == 0) {
                        fastForwardTo(255);
                        randomizeSlot(255);
                        saveOrLoadRecord(true);
                        flags[0] = 53;
                        freeBottomSlot = -1;
                        return;
                    } else {
                        flags[0] = flags[7];
                    }
                } else if (stateInts[1] == 26) {
                    if (flags[1] + flags[2] == 0) {
                        fastForwardTo(currentItemId);
                        randomizeSlot(currentItemId);
                        saveOrLoadRecord(true);
                    }
                    flags[0] = flags[7];
                } else if (stateInts[1] == 25) {
                    if (flags[1] + flags[2] == 0) {
                        fastForwardTo(currentItemId);
                        saveOrLoadRecord(true);
                        if (slotHasTeam(currentItemId, focusIndex)) {
                            flags[0] = 45;
                        } else {
                            flags[0] = flags[7];
                        }
                    } else {
                        flags[0] = flags[7];
                    }
                }
                break;
            case 76:
                break;
            case 77:
                break;
            case 78:
                break;
            case 79:
                break;
            case 80:
                break;
            case 83:
                break;

            case 84:
                // Bracket counterpart of 75, keyed by freeBottomSlot instead of currentItemId.
                if (stateInts[1] == 26) {
                    if (flags[1] + flags[2] == 0) {
                        fillUpTo(freeBottomSlot);
                        assignPair(freeBottomSlot);
                        saveOrLoadRecord(true);
                    }
                    flags[0] = flags[7];
                } else if (stateInts[1] == 25) {
                    if (flags[1] + flags[2] == 0) {
                        fillUpTo(freeBottomSlot);
                        saveOrLoadRecord(true);
                        if (rosterHasTeam(freeBottomSlot, focusIndex)) {
                            flags[0] = 45;
                        } else {
                            flags[0] = flags[7];
                        }
                    } else {
                        flags[0] = flags[7];
                    }
                }
                break;

            case 86:
                break;

            case 91:
                if (flags[1] == 1) {
                    flags[0] = 31;
                } else {
                    saveOrLoadRecord(true);
                    // Saves, then toggles bit 0 of stateFlags.
                    stateFlags ^= 1;
                }
                break;

            case 92:
                break;

            case 94:
                leftSoftKey = -1;
                rightSoftKey = -1;
                flags[0] = 95;
                PortalMenu.openExtra("Loading...", 0);
                break;

            case 95: {
                boolean result;
                if ((keysPressed & 0x8010) > 0) {
                    result = PortalMenu.handleKey(23);
                } else if ((keysPressed & 0x10040) > 0) {
                    result = PortalMenu.handleKey(24);
                } else if ((keysPressed & 0x4004) > 0) {
                    result = PortalMenu.handleKey(21);
                } else if ((keysPressed & 0x20100) > 0) {
                    result = PortalMenu.handleKey(32);
                } else if ((keysPressed & 0x1000) > 0) {
                    result = PortalMenu.handleKey(26);
                } else {
                    result = PortalMenu.handleKey(0);
                }
                if (result) {
                    flags[0] = 31;
                }
                if ((keysPressed & 0x42020) > 0) {
                    PortalMenu.handleKey(25);
                }
                break;
            }

            case 127:
                // Starts activeId directly, without any setup screen.
                currentPhase = activeId;
                changeState(98, 50);
                break;
            default:
                break;
        }
    }

    // Leaving the match setup drops the setup sprite and lets checkMemory collect it.
    public static final void clearMatchSetup() {
        sprites[0] = null;
        checkMemory();
    }

    /**
     * Paints the screen selected by flags[0]. Screen 30 is drawn entirely by PortalMenu, so the
     * shared background, scrolling text and soft-key labels are skipped for it. painting is true
     * only while this runs, and drawTab18 is cleared once the frame is drawn.
     */
    public static final void paintScreen(Graphics g) {
        painting = true;
        if (flags[0] != 30) {
            paintBackground2(g);
        }
        switch (flags[0]) {
            case 0:
                backdrop.drawAllCellsAt(g, 0, 120, 50, 0,
                        0, 0);
                drawBandSimple(g, 120, 99, 210, 80, 2);
                boldFont.drawString(g, strings[stateInts[1]], 120, 115,
                        17);
                drawTable(g, tableX, tableY + 35, tableWidth, columnCount, flags[3], 5, false, false,
                        true, cellTexts, columnWidths, cellFlags);
                break;
            case 1:
                drawMenuList(g, tableX, tableY, tableWidth, columnCount, flags[3], 10, false, false,
                        true, cellTexts, columnWidths, cellFlags);
                break;
            case 2:
                drawVersusScreen(g);
                break;
            case 3:
                drawMatchPreview(g);
                break;
            case 4:
                drawTitledPanel(g, strings[176],
                        strings[172]);
                drawTable(g, tableX, tableY, tableWidth, columnCount, 2,
                        5, false, false, true, cellTexts,
                        columnWidths, cellFlags);
                break;
            case 5:
                drawMainMenu(g);
                break;
            case 6:
                drawTitledPanel(g, strings[176], "");
                drawScrollableList(g, tableX, tableY + 35, tableWidth, columnCount, 6,
                        5, 1, false, false, true, cellTexts,
                        columnWidths, cellFlags);
                // Logos are refreshed on every paint of this screen so they follow the current
                // team ids. Ids outside 187..218 throw here.
                panelImage = teamLogos[selectedIndex - 187];
                arrowImage = teamLogos[awaySlot - 187];
                drawSelectionBox(g, 20, 50, panelImage.getWidth() + 2,
                        panelImage.getHeight() + 2, true);
                // Per-team strings sit in blocks of 32: city names at 237, nicknames at 269 and
                // short names at 301. For team 200 the nickname is entry 200 - 187 + 269 = 282.
                boldFont.drawString(g, strings[selectedIndex - 187 + 237],
                        160, 50 + (lineHeight2 << 1), 17);
                bigFont.drawString(g, strings[selectedIndex - 187 + 269],
                        160, 50 + (lineHeight2 << 2), 17);
                break;
            case 7:
                drawStatsScreen(g);
                break;
            case 8:
                if (flags[7] == 36) {
                    drawTitledPanel(g, strings[176], strings[189]);
                }
                if (flags[7] == 31) {
                    drawTitledPanel(g, strings[38], strings[189]);
                }
                drawTable(g, tableX, tableY, tableWidth, columnCount, 2, 5,
                        false, false, true, cellTexts,
                        columnWidths, cellFlags);
                break;
            case 9:
                drawTitledPanel(g, strings[176], strings[195]);
                drawTable(g, tableX, tableY, tableWidth, columnCount, 4, 5,
                        false, false, true, cellTexts,
                        columnWidths, cellFlags);
                break;
            case 10:
                drawTitledPanel(g, strings[176], strings[204]);
                drawTable(g, tableX, tableY, tableWidth, columnCount, 3, 5,
                        true, false, true, cellTexts,
                        columnWidths, cellFlags);
                break;
            case 11:
                drawTitledPanel(g, strings[176], strings[211]);
                drawTable(g, tableX, tableY, tableWidth, columnCount, 3, 5,
                        false, false, true, cellTexts,
                        columnWidths, cellFlags);
                break;
            case 12:
                drawRosterScreen(g);
                break;
            case 13:
                drawTeamInfo(g);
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
                    drawTitledPanel(g, strings[58],
                            strings[59]);
                } else if (flags[4] < 2) {
                    drawTitledPanel(g, strings[58],
                            strings[60]);
                } else if (flags[4] < 3) {
                    drawTitledPanel(g, strings[58],
                            strings[61]);
                } else if (flags[4] < 4) {
                    drawTitledPanel(g, strings[58],
                            strings[62]);
                } else if (flags[4] < 5) {
                    drawTitledPanel(g, strings[58],
                            strings[63]);
                } else if (flags[4] < 6) {
                    drawTitledPanel(g, strings[58],
                            strings[64]);
                } else if (flags[4] < 7) {
                    drawTitledPanel(g, strings[58],
                            strings[65]);
                }
                s = strings[1] + "   " + Integer.toString(flags[4] + 1)
                        + "/7";
                boldFont.drawString(g, s, 120, 266, 3);
                drawRosterGrid(g, tableX, tableY, tableWidth, columnCount, 10, 5, false, false,
                        false, false, cellTexts, columnWidths,
                        cellFlags, 0);
                drawSelectedArrow(g, 57, 266, 8, 9, true);
                drawSelectedArrow(g, 183, 266, 2, 9, true);
                break;
            case 23:
                drawSubstitutions(g);
                break;
            case 26:
                if (flags[8] == 36) {
                    drawTitledPanel(g, strings[176], strings[137]);
                }
                if (flags[8] == 32) {
                    drawTitledPanel(g, strings[38], strings[137]);
                }
                if (flags[8] == -1) {
                    drawTitledPanel(g, strings[137],
                            "");
                }
                // Column 1 of this grid is forced to 3 on every paint, whatever a previous screen
                // left there.
                cellFlags[1] = 3;
                drawDefaultTableLayout(g, tableX, tableY, tableWidth + 20, columnCount, 6, 17, false,
                        false, true, cellTexts, columnWidths,
                        cellFlags);
                // The arrows follow the selected row, each row being extraOffset + 3 high.
                // With a font height of 10 and row 2 the arrow y is 89 + 26 + 11 = 126.
                drawSelectedArrow(g, 151, 89 + flags[1]
                        * (extraOffset + 3) + 11, 8, 5, true);
                drawSelectedArrow(g, 211, 89 + flags[1]
                        * (extraOffset + 3) + 11, 2, 5, true);
                break;
            case 28:
                g.drawImage(images[0], 120, 150, 3);
                boldFont.drawString(g, "^ 2008 ACME GAMES",
                        120, 280, 17);
                // Blinks the prompt: it is visible on 11 of every 15 frames (remainders 4 to 14)
                // and hidden on the other 4.
                if (timer.getFrameCount() % 15 > 3) {
                    boldFont.drawString(g, strings[10],
                            120, 200, 17);
                }
                break;
            case 29:
                backdrop.drawAllCellsAt(g, 0, 120, 50, 0,
                        0, 0);
                drawBandSimple(g, 120, 103, 176, 50, 2);
                boldFont.drawString(g, strings[21],
                        120, 113, 17);
                drawTable(g, tableX, tableY + 30, tableWidth, columnCount, 2,
                        5, false, false, true, cellTexts,
                        columnWidths, cellFlags);
                break;
            case 30:
                PortalMenu.paint(g);
                break;
            case 95:
                PortalMenu.paint(g);
                break;
        }
        if (flags[0] != 30) {
            drawScrollingText(g);
            drawSoftKeyLabels(g);
        }
        painting = false;
        drawTab18 = false;
    }

    // Loads the game's resources one step at a time; frameCount selects the step.
    public static final void loadCurrentStage() {
        // Each call does one step, so the caller can show progress between steps. The steps depend
        // on order: 0 sets the team ids that 2, 3 and 4 index with, and 4 loads the strings that
        // painting reads.
        switch (frameCount) {
            case 0:
                sprites = new SpriteSheet[2];
                images = new Image[3];
                flags = new byte[11];
                stateInts = new int[2];
                blocks = new byte[4][];
                menuCount = 4;
                // Defaults are set only on a fresh start, so restored team choices and options
                // survive a resume.
                if (resumeState <= 0) {
                    awaySlot = 192;
                    selectedIndex = 200;
                    awayCursor = 1;
                    awayKit = 0;
                    flags[9] = 0;
                }
                return;
            case 1:
                smallFont = null;
                smallFont = loadSprite(0, 31, false);
                smallFont.initSequenceSlots(1);
                // The size of "A" is taken as the character cell size for layout code.
                smallFontWidth = smallFont.getTextWidth("A");
                smallFontHeight = smallFont.getTextHeight("A");
                boldFont = null;
                boldFont = loadSprite(1, 63, false);
                boldFont.initSequenceSlots(1);
                bigFontWidth = boldFont.getTextWidth("A");
                lineHeight2 = boldFont.getTextHeight("A");
                bigFont = null;
                bigFont = loadSprite(2, 127, false);
                bigFont.initSequenceSlots(1);
                extraOffset = bigFont.getTextHeight("A");
                fontRecord = null;
                fontRecord = loadSprite(3, 127, false);
                fontRecord.initSequenceSlots(1);
                fontRecord.getTextWidth("A");
                fontRecord.getTextHeight("A");
                sarrow = loadSprite(8, 3, true);
                sarrow.setPaletteIndex(1);
                sarrow.initSequenceSlots(1);
                // The third argument of createImage is the byte length to decode, so each constant
                // must match the size of its resource.
                iconImage = Image.createImage(readResource(5, false), 0, 7002);
                backdrop = loadSprite(6, 0, false);
                backdrop.initSequenceSlots(2);
                crowdSheet = loadSprite(7, 0, false);
                crowdSheet.initSequenceSlots(2);
                return;
            case 2:
                images[1] = Image.createImage(
                        readResource(10, false), 0, 284);
                palette = new int[32];
                for (int i = 0; i < palette.length; ++i) {
                    palette[i] = computeTaskPriority(140 + i);
                }
                if (resumeState <= 0) {
                    homeColor = palette[selectedIndex - 187];
                    awayColor = palette[awaySlot - 187];
                }
                break;
            case 3:
                teamLogos = new Image[32];
                for (int i = 0; i < teamLogos.length; ++i) {
                    teamLogos[i] = loadImage(i, false);
                }
                if (resumeState <= 0) {
                    panelImage = teamLogos[selectedIndex - 187];
                    arrowImage = teamLogos[awaySlot - 187];
                }
                break;
            case 4:
                resourceBytes = new byte[132];
                resourceBytes = readResource(78, false);
                // Loads 494 strings. The release in handleStage clears exactly 494, so the two
                // counts must change together.
                loadStrings(readResource(79, false), 494);
                bannerImage = Image.createImage(readResource(82, true), 0, 794);
                centerBadge = Image.createImage(readResource(83, true), 0, 401);
                images[0] = Image.createImage(readResource(84, true), 0, 23053);
                if (resumeState <= 0) {
                    titleText = strings[selectedIndex - 187 + 237];
                    bottomText = strings[selectedIndex - 187 + 269];
                    footer = strings[selectedIndex - 187 + 301];
                    hintText = strings[awaySlot - 187 + 237];
                    rightLabel = strings[awaySlot - 187 + 269];
                    opponentTeamShortName = strings[awaySlot - 187 + 301];
                }
                break;
            case 5:
                // Reads 33 team records, resources 187 to 219, one more than the 32 team ids. The
                // release loop also assumes 33.
                frameData = new byte[33][];
                for (int i = 0; i < 33; ++i) {
                    frameData[i] = readResource(187 + i, false);
                }
                // Position abbreviations, indexed 0 to 18.
                positionLabels = new String[19];
                positionLabels[0] = "QB";
                positionLabels[1] = "C";
                positionLabels[2] = "G";
                positionLabels[3] = "T";
                positionLabels[4] = "TE";
                positionLabels[5] = "FB";
                positionLabels[6] = "HB";
                positionLabels[7] = "WR";
                positionLabels[8] = "NT";
                positionLabels[9] = "DT";
                positionLabels[10] = "DE";
                positionLabels[11] = "LB";
                positionLabels[12] = "NB";
                positionLabels[13] = "S";
                positionLabels[14] = "CB";
                positionLabels[15] = "BH";
                positionLabels[16] = "K";
                positionLabels[17] = "P";
                positionLabels[18] = "PR";
                scoreFor = new int[32];
                gameCounts = new int[32];
                passingYds = new int[32];
                rushingYds = new int[32];
                break;
            case 6:
                blocks[0] = readResource(86, false);
                blocks[1] = readResource(87, false);
                blocks[2] = readResource(89, false);
                blocks[3] = readResource(95, true);
                // The buffers are read before this call and dropped after it, so nothing keeps
                // them alive once loading ends.
                releaseResources();
                for (int i = 0; i < blocks.length; ++i) {
                    blocks[i] = null;
                }
                blocks = null;
                PortalMenu.init(GloftNFLU.instance, canvas, 240, 300);
                // Loaded once: it is skipped when already present and also when the overlay is
                // neither ready nor done.
                if ((PortalMenu.isReady() || PortalMenu.isDone()) && logoImage == null) {
                    logoImage = Image.createImage(readResource(9, true), 0, 136);
                }
                break;
        }
    }

    // Intro sequence: 0 sets up, 1 updates, 2 paints, 3 releases.
    public static final void runIntro(int state) {
        switch (state) {
            case 0:
                graphics2.setClip(0, 0, 240, 300);
                sprites = new SpriteSheet[1];
                images = new Image[1];
                stateInts = new int[2];
                timers = new long[2];
                // Starting the accumulator at 450 means the first update already reveals 30
                // pixels.
                timers[0] = 450L;
                timers[1] = 0L;
                stateInts[0] = 25;
                images[0] = Image.createImage(readResource(76, false), 0, audioRetries);
                sprites[0] = loadSprite(77, 1, true);
                sprites[0].initSequenceSlots(1);
                sprites[0].setSequence(0, true);
                stateInts[1] = 0;
                break;
            case 1: {
                if (sprites[0].getCurrentFrame() == 0 && sprites[0].getCurrentFrame() == 0) {
                    sprites[0].setSequence(1, true);
                }
                // The reveal grows only while sequence 1 is playing, so time spent in sequence 0
                // does not count.
                if (sprites[0].getCurrentFrame() == 1) {
                    timers[0] += elapsedTime;
                    stateInts[0] = (int) (timers[0] / 15L);
                }
                if (stateInts[0] >= 220 && sprites[0].getCurrentFrame() == 1) {
                    sprites[0].setSequence(2, false);
                }
                // Sequence 2 does not loop, so its last frame ends the intro and moves to screen
                // 98.
                if (sprites[0].getCurrentFrame() == 2 && sprites[0].isLastFrame()) {
                    changeState(98, 3);
                    return;
                }
                break;
            }
            case 2: {
                graphics2.setColor(16777215);
                graphics2.fillRect(0, 0, 240, 300);
                if (images[0] != null) {
                    // Until the closing sequence, the clip hides everything right of the reveal
                    // width, which uncovers the image from left to right.
                    if (sprites[0].getCurrentFrame() == 2) {
                        graphics2.setClip(0, 0, 240, 300);
                    } else {
                        graphics2.setClip(0, 0, stateInts[0], 300);
                    }
                    graphics2.drawImage(images[0], 120, 150, 3);
                }
                if (sprites[0] != null) {
                    // The clip is reset so the sprite is never cut by the reveal clip. It is drawn
                    // at the reveal edge so it leads the uncovering.
                    graphics2.setClip(0, 0, 240, 300);
                    sprites[0].advanceTime(0, timer.getPulse1000());
                    sprites[0].drawSequence(graphics2, 0, stateInts[0], 150, 0, 0, 0);
                }
                break;
            }
            case 3:
                sprites = null;
                images = null;
                stateInts = null;
                timers = null;
                break;
        }
    }

    /**
     * Lifecycle dispatcher: 0 enters, 1 updates, 2 paints, 3 releases, 6 plays the current sound,
     * 7 switches sound, 8 runs one load step.
     */
    public static final void handleStage(int statsPanel) {
        switch (statsPanel) {
            case 0:
                leftSoftKey = -1;
                rightSoftKey = -1;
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
                    stateInts[0] = 17;
                    stateInts[1] = 21;
                    schedule = null;
                    teamSchedule = null;
                    filterIndex = null;
                }
                dialogFont = timer.acquireTimer(false, 0, 0, 0);
                cursorX = 0;
                kills = 1;
                break;
            case 1:
                updateMenu();
                break;
            case 2:
                paintScreen(graphics2);
                break;
            case 3:
                // Everything loaded is dropped before checkMemory runs. frameData must still be set
                // here, because the loop below indexes it.
                flags = null;
                stateInts = null;
                timer.releaseTimer(dialogFont);
                sprites = null;
                images[1] = null;
                images = null;
                for (int k = 0; k < 494; ++k) {
                    strings[k] = null;
                }
                strings = null;
                resourceBytes = null;
                cellTexts = null;
                columnWidths = null;
                cellFlags = null;
                schedule = null;
                teamSchedule = null;
                palette = null;
                teamLogos = null;
                for (int k = 0; k < 33; ++k) {
                    frameData[k] = null;
                }
                frameData = null;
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
                sndCurr = soundChannel;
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
                if (complete) {
                    changeState(pendingArg, 0);
                }
                break;
            case 2:
                drawFrame(graphics2);
                break;
        }
    }

	// event handler of the match screen: 0 init, 1 update, 2 paint, 3 unload, 6 resume, 7 pause, 8 load
	public static final void advanceState(int n)
	{
		int tyme;
		switch (n)
		{
			case 0:
				banner = new Sparkles(10, 400, 200);
				banner.image = loadImage(172, false, 194);
				stateInts[0] = 0;
				timers[2] = 0L;
				textLines[0] = "";
				textLines[1] = "";
				textLines[2] = "";
				textLines[3] = "";
				// The clock value grows by 60000 for each step of gameLength. For example,
				// gameLength 0 gives 180000 and gameLength 2 gives 300000.
				stateInts[4] = 60000 * (gameLength + 3);
				stateInts[5] = 25000;
				flags[11] = 1;
				flags[13] = 1;
				flags[15] = 0;
				// 140 layers of 27 columns with 4 ints per cell, which is 15,120 ints allocated on
				// every match init.
				replayFrames = new int[140][][];
				for (int numberLayer = 0; numberLayer < 140; numberLayer++)
				{
					replayFrames[numberLayer] = new int[27][];
					for (int columnTile = 0; columnTile <= 26; columnTile++)
					{
						replayFrames[numberLayer][columnTile] = new int[4];
					}
				}
				replayPos = 0;
				replayStart = 0;
				replayEnd = 1;
				stateInts[24] = MathUtil.div(3, 5);
				camera = new Mover();
				camera.setPosition(0, -3240, 0, 0);
				camera.setTarget(0, -3240, 0, 0);
				flags[19] = 5;
				flags[20] = 1;
				break;
			case 1:          // main gameplay update
				tyme = timer.getPulse125();
				// cheat codes that end the game with a fixed score
				if (actionCode == 18803)
				{
					actionCode = 0;
					flags[13] = 0;
					stateInts[4] = 0;
					stateInts[5] = 25000;
					teams[0].deadBall = false;
					teams[1].deadBall = false;
					flags[11] = 4;

					teams[0].pointsScored = 7;
					teams[1].pointsScored = 0;
					endRoundIfDone();
				}
				if (actionCode == 14228)
				{
					actionCode = 0;
					flags[13] = 0;
					stateInts[4] = 0;
					stateInts[5] = 25000;
					teams[0].deadBall = false;
					teams[1].deadBall = false;
					flags[11] = 4;

					teams[0].pointsScored = 0;
					teams[1].pointsScored = 7;
					endRoundIfDone();
				}
				if (actionCode == 33401)
				{
					actionCode = 0;
					flags[13] = 0;
					stateInts[4] = 0;
					stateInts[5] = 25000;
					teams[0].deadBall = false;
					teams[1].deadBall = false;
					flags[11] = 4;

					teams[0].pointsScored = 0;
					teams[1].pointsScored = 0;
					endRoundIfDone();
				}
				// cheat code that runs the clock out
				if (actionCode == 34610)
				{
					actionCode = 0;
					stateInts[4] = 0;
				}

				// The frame pulse is scaled by the MathUtil quotient of 4 and 10 before the game
				// step.
				stepGame(MathUtil.mul(tyme, MathUtil.div(4, 10)));

				// States 17 to 22, and 23 or 24 while flags[14] is 0, stop after stepGame. Camera,
				// HUD, effects and ball are not advanced. The same test in the paint event skips
				// the field, so keep the two in step.
				if ((stateInts[0] >= 17 && stateInts[0] <= 22) || ((stateInts[0] == 23 || stateInts[0] == 24) && flags[14] == 0))
				{
					break;
				}

				if (stateInts[0] == 57)
				{
					if ((teams[0].playType >= 3 && teams[0].playType <= 4) || (teams[1].playType >= 3 && teams[1].playType <= 4))
					{
						// Before the deadline the camera is pinned at y -2160 or 2160, depending
						// on which team is on offense. After it, the camera scrolls 12 per update
						// toward its target and then switches to state 31.
						if (!(System.currentTimeMillis() < deadline))
						{
							// scroll the camera to its target, then go on
							if (teams[0].offense == 1)
							{
								if (camera.posY < camera.targetY)
								{
									camera.velY = 12;
								}
								else
								{
									enterState(31);
								}
							}
							if (teams[1].offense == 1)
							{
								if (camera.posY > camera.targetY)
								{
									camera.velY = -12;
								}
								else
								{
									enterState(31);
								}
							}
						}
						else
						{
							if (teams[0].offense == 1)
							{
								camera.velX = 0;
								camera.velY = 0;
								camera.posX = 0;
								camera.posY = -2160;
							}
							else
							{
								camera.velX = 0;
								camera.velY = 0;
								camera.posX = 0;
								camera.posY = 2160;
							}
						}

					}
					camera.update();
				}
				else if (stateInts[0] == 0 && flags[18] < flags[19])
				{
					camera.step();
				}
				else
				{
					camera.stepFast();
				}

				updateView();

				statsPanel.update(MathUtil.toFixed(tyme));
				scrollingBackground.scroll();
				for (int num = 0; num < 12; num++)
				{
					if (effects[num] != null)
					{
						effects[num].update(MathUtil.toFixed(tyme));
					}
				}
				ball.tick(tyme);
				break;
			case 2:          // game rendering
				boolean trans1 = false;
				if (stateInts[0] < 17 || stateInts[0] > 22)
				{
					trans1 = true;
				}
				if ((stateInts[0] == 23 || stateInts[0] == 24) && flags[14] == 0)
				{
					trans1 = false;
				}

				// flags[20] is set only in init, so this pass runs on the first paint alone. It
				// renders the background at all four field corners and then again at the saved
				// camera position.
				if (flags[20] == 1)
				{
					// render the background once at each corner of the field, then at the saved position
					flags[20] = 0;
					int x2 = camera.posX;
					int y2 = camera.posY;

					camera.setPosition(-1986, -3270, 0, 0);
					camera.step();
					updateView();
					paintBackground(graphics2);

					camera.setPosition(1986, -3270, 0, 0);
					camera.step();
					updateView();
					paintBackground(graphics2);

					camera.setPosition(-1986, 3270, 0, 0);
					camera.step();
					updateView();
					paintBackground(graphics2);

					camera.setPosition(1986, 3270, 0, 0);
					camera.step();
					updateView();
					paintBackground(graphics2);

					camera.setPosition(x2, y2, 0, 0);
					camera.step();
					updateView();
					paintBackground(graphics2);
				}

				if (trans1)
				{
					paintBackground(graphics2);

					// Field drawing below is offset by (120, 150). The matching translate after
					// the second mapSprite draw must stay paired with it.
					graphics2.translate(120, 150);

					mapSprite.drawAllCellsAt(graphics2, 0, -camera.screenX, GraphicsUtil.toScreenCoord(-2214, false) - camera.screenY, 0, 0, 0);

					if (stateInts[0] < 0 || stateInts[0] > 22)
					{
						if (stateInts[0] != 36)
						{
							if (hintToggle == 1 && stateInts[0] == 31 && !ballInFlight)
							{
								teams[0].players[0].resetBuffer(false);
								for (int i = 0; i < teams[0].players.length; i++)
								{
									// defensive routes are drawn mirrored
									if (teams[0].offense == 0 && teams[0].players[i].stats[11] != 7)
									{
										for (int j = 0; j < teams[0].players[i].pathY.length; j++)
										{
											teams[0].players[i].pathY[j] *= -1;
										}
									}
									teams[0].players[i].paintPath(graphics2);
									// Players whose path was not flipped skip the restore loop.
									if (teams[0].offense != 0 || teams[0].players[i].stats[11] == 7)
									{
										continue;
									}
									for (int j = 0; j < teams[0].players[i].pathY.length; j++)
									{
										teams[0].players[i].pathY[j] *= -1;
									}
								}
								teams[0].players[0].paintBuffer(graphics2, false);
							}
							effects[11].paint(graphics2);

							// yellow: first down line
							graphics2.setColor(0x00FFFF00);
							// Team 0 drives toward negative Y, so its first-down line is
							// lineOfScrimmage minus distanceToFirstDown. Team 1 uses the plus
							// side. Nothing is drawn once that line passes ±1800.
							if (teams[0].offense == 1 && teams[0].playType <= 1 && (Team.lineOfScrimmage - Team.distanceToFirstDown > -1800))
							{
								// The second line, one pixel over, makes the marker two pixels
								// thick.
								graphics2.drawLine(-300 - camera.screenX, GraphicsUtil.toScreenCoord(Team.lineOfScrimmage - Team.distanceToFirstDown, false) - camera.screenY, 300 - camera.screenX, GraphicsUtil.toScreenCoord(Team.lineOfScrimmage - Team.distanceToFirstDown, false) - camera.screenY);
								graphics2.drawLine(-300 - camera.screenX, GraphicsUtil.toScreenCoord(Team.lineOfScrimmage - Team.distanceToFirstDown, false) - camera.screenY - 1, 300 - camera.screenX, GraphicsUtil.toScreenCoord(Team.lineOfScrimmage - Team.distanceToFirstDown, false) - camera.screenY - 1);
							}
							if (teams[1].offense == 1 && teams[1].playType <= 1 && (Team.lineOfScrimmage + Team.distanceToFirstDown < 1800))
							{
								graphics2.drawLine(-300 - camera.screenX, GraphicsUtil.toScreenCoord(Team.lineOfScrimmage + Team.distanceToFirstDown, false) - camera.screenY, 300 - camera.screenX, GraphicsUtil.toScreenCoord(Team.lineOfScrimmage + Team.distanceToFirstDown, false) - camera.screenY);
								graphics2.drawLine(-300 - camera.screenX, GraphicsUtil.toScreenCoord(Team.lineOfScrimmage + Team.distanceToFirstDown, false) - camera.screenY + 1, 300 - camera.screenX, GraphicsUtil.toScreenCoord(Team.lineOfScrimmage + Team.distanceToFirstDown, false) - camera.screenY + 1);
							}

							// red: line of scrimmage
							graphics2.setColor(0x00FF0000);
							// The red line shares the yellow line's guard, so it is hidden
							// whenever the first-down line is out of range.
							if (teams[0].offense == 1 && teams[0].playType <= 1 && (Team.lineOfScrimmage - Team.distanceToFirstDown > -1800))
							{
								graphics2.drawLine(-300 - camera.screenX, GraphicsUtil.toScreenCoord(Team.lineOfScrimmage, false) - camera.screenY, 300 - camera.screenX, GraphicsUtil.toScreenCoord(Team.lineOfScrimmage, false) - camera.screenY);
								graphics2.drawLine(-300 - camera.screenX, GraphicsUtil.toScreenCoord(Team.lineOfScrimmage, false) - camera.screenY - 1, 300 - camera.screenX, GraphicsUtil.toScreenCoord(Team.lineOfScrimmage, false) - camera.screenY - 1);
							}
							if (teams[1].offense == 1 && teams[1].playType <= 1 && (Team.lineOfScrimmage + Team.distanceToFirstDown < 1800))
							{
								graphics2.drawLine(-300 - camera.screenX, GraphicsUtil.toScreenCoord(Team.lineOfScrimmage, false) - camera.screenY, 300 - camera.screenX, GraphicsUtil.toScreenCoord(Team.lineOfScrimmage, false) - camera.screenY);
								graphics2.drawLine(-300 - camera.screenX, GraphicsUtil.toScreenCoord(Team.lineOfScrimmage, false) - camera.screenY + 1, 300 - camera.screenX, GraphicsUtil.toScreenCoord(Team.lineOfScrimmage, false) - camera.screenY + 1);
							}
						}

						if (stateInts[0] == 32)
						{
							if (stateInts[8] == 1)
							{
								int offset = MathUtil.toInt(3 * stateInts[10]);
								sprites[5].drawAllCellsAt(graphics2, 74+offset, stateInts[19] - camera.screenX, stateInts[21] - camera.screenY, 0, 0, 0);
							}

							if (stateInts[8] == 2)
							{
								int offset = MathUtil.toInt(3 * MathUtil.div(stateInts[15], stateInts[16]));
								sprites[5].drawAllCellsAt(graphics2, 74+offset, stateInts[19] - camera.screenX, stateInts[21] - camera.screenY, 0, 0, 0);

								int clipX = graphics2.getClipX();
								int clipY = graphics2.getClipY();
								int clipW = graphics2.getClipWidth();
								int clipH = graphics2.getClipHeight();

								// fill the frame from the bottom by the ratio in stateInts[10]
								int boxX = sprites[5].getFrameX(81+offset, 0) + (stateInts[19] - camera.screenX);
								int boxY = sprites[5].getFrameY(81+offset, 0) + (stateInts[21] - camera.screenY);
								int boxW = sprites[5].getFrameWidth(81+offset, 0);
								int boxH = sprites[5].getFrameHeight(81+offset, 0);
								// Only the bottom part of the frame stays visible. For boxH 20 and
								// a scale result of 5, the clip starts 15 pixels down. The
								// previous clip is restored afterwards.
								graphics2.setClip(boxX, boxY + boxH - MathUtil.mul(boxH, stateInts[10]), boxW, boxH);

								if (blinkToggle && (timer.getFrameCount() % 2 == 0) || blinkToggle == false) // blinks while blinkToggle is set
								{
									sprites[5].drawAllCellsAt(graphics2, 81+offset, stateInts[19] - camera.screenX, stateInts[21] - camera.screenY, 0, 0, 0);
								}
								graphics2.setClip(clipX, clipY, clipW, clipH);
							}
						}

						Anchor player = null;
						for (int i = 0; i < anchors.length; i++)
						{
							player = anchors[i];
							player.paint(graphics2);
						}
					}

					mapSprite.drawAllCellsAt(graphics2, 0, -camera.screenX, GraphicsUtil.toScreenCoord(2214, false) - camera.screenY, 0, 0, 0);

					graphics2.translate(-120, -150);

					if (stateInts[0] != 0)
					{
						scrollingBackground.paint(graphics2);
					}

					if (stateInts[0] == 32)
					{
						if (stateInts[8] == 1)
						{
							smallFont.drawString(graphics2, strings[244], 120, 288, 3);
						}
						if (stateInts[8] == 2)
						{
							smallFont.drawString(graphics2, strings[245], 120, 288, 3);
						}
					}
				}

				drawState();

				if (stateInts[0] >= 31 && stateInts[0] <= 33 && stateInts[0] != 32 && sprites[5] != null)
				{
					sprites[5].drawAllCellsAt(graphics2, 65, 15, 300, 0, 0, 0);
				}

				if (stateInts[0] >= 31 && stateInts[0] <= 41 && currentPhase == activeId)
				{
					statsPanel.paint(graphics2);
				}
				break;
			case 3:
				// release resources
				flags = null;
				stateInts = null;
				images = null;
				textLines = null;
				timers = null;
				sprites = null;
				images = null;

				teams[0].clearData();
				teams[1].clearData();
				teams = null;

				ball = null;

				anchors = null;
				scrollingBackground = null;
				effects = null;
				releaseBackground();

				// The bound matches the 446 entries passed to loadStrings during load.
				for (tyme = 0; tyme < 446; tyme++)
				{
					strings[tyme] = null;
				}
				strings = null;

				if (blocks != null)
				{
					for (tyme = 0; tyme < blocks.length; tyme++)
					{
						blocks[tyme] = null;
					}
					blocks = null;
				}

				if (savedRecord != null)
				{
					timer.releaseTimer(savedRecord);
				}

				statsPanel.releaseWidgets();
				statsPanel = null;
				camera = null;
				checkMemory();
				break;
			case 8:
				switch (frameCount)
				{
					case 0:
						logoImage = null;

						// Array sizes bound the indices used elsewhere: flags up to 20, stateInts
						// up to 24, sprites and effects up to 11.
						flags = new byte[21];
						stateInts = new int[25];
						images = new Image[4];
						textLines = new String[4];
						timers = new long[6];
						sprites = new SpriteSheet[12];
						blocks = new byte[13][];

						menuCount = 13;
						break;
					case 1:
						drawableCount = 0;
						effects = new Sprite[12];
						blocks[0] = readResource(85, false);
						blocks[1] = readResource(88, false);
						blocks[2] = readResource(90, false);
						blocks[3] = readResource(91, false);
						blocks[4] = readResource(92, false);
						blocks[5] = readResource(93, false);
						blocks[6] = readResource(94, false);
						blocks[7] = readResource(95, false);
						blocks[8] = readResource(96, false);
						blocks[9] = readResource(97, false);
						blocks[10] = readResource(98, false);
						blocks[11] = readResource(99, false);
						blocks[12] = readResource(100, true);
						releaseResources();
						for (int ix = 0; ix < blocks.length; ix++)
						{
							blocks[ix] = null;
						}
						blocks = null;

						sprites[8] = loadSprite(101, 1, false);
						checkMemory();
						prepareBackground();

						Image bgBitmap = null;
						switch (stateInts[22])
						{
							case 1:
								bgBitmap = loadImage(173, false, 186);
								break;
							case 2:
								bgBitmap = loadImage(174, false, 289);
								break;
						}
						scrollingBackground = new ScrollingBackground();
						scrollingBackground.setup(bgBitmap, stateInts[22]);

						mapSprite = loadSprite(176, 1, false);
						mapSprite.initSequenceSlots(1);
						statsPanel = new Hud();
						statsPanel.setup(150, 144, 157, 43, 225, 29, 47, 20, 240, 40);
						statsPanel.setMessage("DRIVE SUMMARY");
						statsPanel.setRow(0, "PLAYS", "0");
						statsPanel.setRow(1, "YARDS", "0");
						statsPanel.setRow(2, "TIME", "0:00");
						break;
					case 2:
						int[] coordinates = new int[1];
						// Each base index from 187 has three variants. For example, selectedIndex
						// 189 with awayCursor 1 gives 6 + 1 = 7.
						coordinates[0] = (selectedIndex-187)*3 + awayCursor;

						sprites[7] = loadSpriteMasked(177, coordinates, false);
						sprites[7].initSequenceSlots(1);

						// A failed button sprite load is only logged, and loading carries on
						// without it.
						try
						{
							buttonSprite = loadSprite(178, 1, false);
							buttonSprite.initSequenceSlots(1);
						}
						catch (Exception ex)
						{
							ex.printStackTrace();
						}
						checkMemory();

						sprites[4] = loadSprite(179, 1, false);
						sprites[4].initSequenceSlots(2);

						ball = new Ball();
						// drawableCount already holds one slot for the ball when step 5 adds both
						// rosters.
						drawableCount++;

						sprites[6] = loadSprite(180, 1, false);
						sprites[6].initSequenceSlots(1);
						sprites[6].setSequence(0, 0, true);

						sprites[0] = loadSprite(181, 1, false);
						sprites[0].initSequenceSlots(1);

						sprites[5] = loadSprite(182, 1, false);
						sprites[5].initSequenceSlots(12);
						checkMemory();

						effects[0] = new Sprite(sprites[5], 0, 4);
						effects[1] = new Sprite(sprites[5], 1, 4);
						effects[2] = new Sprite(sprites[5], 2, 4);
						effects[3] = new Sprite(sprites[5], 3, 48, 47);
						effects[9] = new Sprite(sprites[5], 9, 1);
						effects[4] = new Sprite(sprites[5], 4, 58, 57);
						effects[10] = new Sprite(sprites[5], 10, 3);
						effects[5] = new Sprite(sprites[5], 5, 31);
						effects[6] = new Sprite(sprites[5], 6, 31);
						effects[7] = new Sprite(sprites[5], 7, 31);
						effects[8] = new Sprite(sprites[5], 8, 31);
						effects[11] = new Sprite(sprites[5], 11, 12);
						effects[11].marked = true;

						loadStrings(readResource(291, true), 446);
						labels = loadStringBlock(readResource(102, true), selectedIndex);
						checkMemory();
						loadStringBlock(readResource(102, true), awaySlot);
						checkMemory();
						break;
					case 4:
						teams = new Team[2];
						teams[0] = new Team(0);
						teams[1] = new Team(1);

						teams[0].setTeamId(selectedIndex);
						teams[1].setTeamId(awaySlot);

						teams[0].setKit(awayCursor);
						teams[1].setKit(awayKit);

						teams[0].setOpponent(teams[1]);
						teams[1].setOpponent(teams[0]);

						coordinates = new int[2];
						coordinates[0] = (teams[0].getTeamId() - 187) * 3 + teams[0].getKit();
						coordinates[1] = (teams[1].getTeamId() - 187) * 3 + teams[1].getKit();

						int[] hex1 = new int[4];
						int[] hex2 = new int[4];

						// Two four-entry colour arrays are handed to the palette loader together
						// with the kit coordinates.
						hex1[0] = -7909083;
						hex1[1] = -4293053;
						hex1[2] = -2712475;
						hex1[3] = -2051449;

						hex2[0] = -11589367;
						hex2[1] = -10406642;
						hex2[2] = -9027310;
						hex2[3] = -8107755;

						sprites[2] = loadSpriteWithPalette(184, coordinates, false, 4, hex1, hex2);
						sprites[2].initSequenceSlots(24);
						break;
					case 5:
						// Playbooks are read in ascending resource order. When both teams use the
						// same one, a single byte array is passed to both.
						if (teams[0].getTeamId() < teams[1].getTeamId())
						{
							byte[] PB = readResource(teams[0].getTeamId(), false);
							teams[0].loadPlaybook(1, PB);
							PB = readResource(teams[1].getTeamId(), false);
							teams[1].loadPlaybook(2, PB);
							checkMemory();
						}
						else
						{
							if (teams[0].getTeamId() > teams[1].getTeamId())
							{
								byte[] PB = readResource(teams[1].getTeamId(), false);
								teams[1].loadPlaybook(2, PB);
								PB = readResource(teams[0].getTeamId(), false);
								teams[0].loadPlaybook(1, PB);
								checkMemory();
							}
							else
							{
								if (teams[0].getTeamId() == teams[1].getTeamId()) // both teams share one playbook
								{
									byte[] playbook = readResource(teams[0].getTeamId(), false);
									teams[0].loadPlaybook(1, playbook);
									teams[1].loadPlaybook(2, playbook);
									checkMemory();
								}
							}
						}
						loadStrings(readResource(291, true), 446);
						checkMemory();
						Team.loadFormations();
						checkMemory();
						Team.loadFormations();
						checkMemory();

						Team.lineOfScrimmage = 1080;

						Actor[] yDudes = teams[0].players;
						Actor[] hisDudes = teams[1].players;
						drawableCount += yDudes.length + hisDudes.length;
						anchors = new Anchor[drawableCount];

						// The count is reset and reused as the fill index. The ball goes first and
						// both rosters follow, so the ball is painted beneath the players.
						drawableCount = 0;
						// Actors are painted in array order in the paint event.
						anchors[drawableCount++] = ball;
						for (int i = 0; i < yDudes.length; i++)
						{
							anchors[drawableCount++] = yDudes[i];
						}
						for (int i = 0; i < hisDudes.length; i++)
						{
							anchors[drawableCount++] = hisDudes[i];
						}
						checkMemory();

						if (currentPhase == activeId)
						{
							playSound(1, false);
						}
						break;
					default:
						break;
				}
				checkMemory();
				break;
			case 6:          // resume
				resumeSound();
				break;
			case 7:          // pause
				suspendSound();
				// Pausing in states 17, 18, 31 or 33 moves to state 23. In state 24, flags[1] is
				// set instead.
				if (stateInts[0] == 31 || stateInts[0] == 33 || stateInts[0] == 18 || stateInts[0] == 17)
				{
					enterState(23);
					break;
				}
				if (stateInts[0] == 24)
				{
					flags[1] = 1;
				}
				break;
			default:
				break;
		}
	}

	public static final void init()
	{
		timer = new TimerPool();
		frameTimer = timer.acquireTimer(true, 0, 60, 0);
		frameTimer.setPaused(true);
		elapsedTime = 0L;
		Runtime.getRuntime().totalMemory();
		Runtime.getRuntime().freeMemory();
		// Baseline free memory, later refreshed by checkMemory.
		time4 = Runtime.getRuntime().freeMemory();
		reclaimedMemory = 0L;
		idleGcCount = 0L;
		// State 2 routes the first events to runIntro.
		commandTarget = 2;
		nextState = -1;
		commandReady = false;
		firstRun = true;
		retryCount = 0;
	}

	public static final int getDisplayValue()
	{
		// Display mode 3 selects alternateValue. Every other mode returns normalValue.
		if (displayMode == 3)
		{
			return alternateValue;
		}
		return normalValue;
	}

	public static final void pauseGame()
	{
		// bit 2 of stateFlags marks the paused state
		if ((stateFlags & 2) == 0)
		{
			stateFlags |= 2;
			dispatchEvent(commandTarget, 7);
		}
		if (commandTarget == 50 && teams[0].getSelectedPlayer() != null)
		{
			teams[0].getSelectedPlayer().clearAction();
		}
		clearKeys();
	}

	public static final void resumeGame()
	{
		// The resume event is sent only if the game was actually paused.
		if ((stateFlags & 2) != 0)
		{
			stateFlags &= ~2;
			dispatchEvent(commandTarget, 6);
			if (flags != null && flags[0] == 29)
			{
				flags[1] = 1;
			}
			if (stateInts != null && stateInts[0] == 23)
			{
				flags[1] = 0;
				flags[2] = 0;
			}
		}
	}

	public static final void releaseFrameTimer()
	{
		// Returns frameTimer, created in init, to the pool.
		timer.releaseTimer(frameTimer);
	}

	// derive pressed and released keys for this frame from the held key state
	public static final void updateKeys()
	{
		// Releases queued on the previous call are cleared from heldMask only now, so a key pressed
		// and released within one frame still reads as held for one frame and yields a press.
		heldMask &= ~lastReleases;
		lastReleases = pendingReleases;
		pendingReleases = 0;
		// A key counts as pressed only on the first frame its bit is set and as released only on
		// the first frame it clears, which makes both one-frame edges.
		keysPressed = ~previousKeys & heldMask;
		keysReleased = previousKeys & ~heldMask;
		previousKeys = heldMask;
	}

	public static final void clearKeys()
	{
		pendingReleases = 0;
		lastReleases = 0;
		heldMask = 0;
		previousKeys = 0;
		keysReleased = 0;
		keysPressed = 0;
	}

	public static final void changeState(int state, int returnState)
	{
		nextState = state;
		// The return state is kept only for state 98. Other states leave pendingArg unchanged.
		if (state == 98)
		{
			pendingArg = returnState;
		}
		commandReady = true;
		drawTab18 = true;
		painting = true;
	}

	/**
	 * Events for states without a handler are ignored.
	 */
	public static final void dispatchEvent(int state, int event)
	{
		switch (state)
		{
			case 2:
				runIntro(event);
				return;
			case 3:
				handleStage(event);
				return;
			case 50:
				advanceState(event);
				return;
			case 98:
				handleAction(event);
				return;
			default:
				return;
		}
	}

	// runs the garbage collector when free memory gets low
	public static final void checkMemory()
	{
		// idleGcCount counts consecutive collections that changed nothing and wraps back to 0 at
		// 10.
		if (idleGcCount >= 10L)
		{
			idleGcCount = 0L;
		}
		time4 = Runtime.getRuntime().freeMemory();
		// Collection runs only below 400000 bytes free.
		if (time4 < 400000L)
		{
			long before = Runtime.getRuntime().freeMemory();
			System.gc();
			try
			{
				Thread.yield();
			}
			catch (Exception ex)
			{
			}
			long after = Runtime.getRuntime().freeMemory();
			// The magnitude of the change is stored either way. A collection that changes free
			// memory by any amount resets the idle count.
			reclaimedMemory = before - after > 0L ? before - after : -(before - after);
			if (reclaimedMemory == 0L)
			{
				idleGcCount += 1L;
				return;
			}
			idleGcCount = 0L;
		}
	}

	public static final void runFrame()
	{
		try
		{
			// The init event (0) goes out exactly once, before the first update.
			if (firstRun)
			{
				firstRun = false;
				retryCount = 0;
				dispatchEvent(commandTarget, 0);
			}
			dispatchEvent(commandTarget, 1);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public final void paint(Graphics graphics)
	{
		// The frame is drawn into the canvas buffer by render; a host whose flushGraphics repaints
		// through paint gets that buffer from GameCanvas.paint.
		super.paint(graphics);
		System.gc();
	}

    /**
     * Per frame: step the level oscillation, fold new key presses into actionCode, then draw and
     * dispatch to the current command target.
     */
    public static final void render(Graphics graphics) {
        animTimer3 += timer.getPulse1000();
        if (animTimer3 > MathUtil.div(1, 12)) {
            animTimer3 = 0;
            // With kills at ±1, level walks 0,1,2,1,0,-1,-2,-1,0 and never leaves [-2, 2]. The
            // sign flips before the step is added.
            if ((level >= 2) || (level <= -2)) {
                kills *= -1;
            }
            level += kills;
        }
        updateKeys();

        if (keysPressed != 0) {
            // Keeps the last four presses as hex digits. Bit n of keysPressed contributes digit n.
            // Pressing digit 3 then digit 5 ends with 0x..35, and the 16-bit mask drops older
            // presses. If several bits are set in one frame, their digits are ORed together.
            actionCode = (actionCode) << 4;
            if ((keysPressed & 0x01) > 0) {
                actionCode |= 0;
            }

            if ((keysPressed & 0x02) > 0) {
                actionCode |= 1;
            }

            if ((keysPressed & 0x04) > 0) {
                actionCode |= 2;
            }

            if ((keysPressed & 0x08) > 0) {
                actionCode |= 3;
            }

            if ((keysPressed & 0x10) > 0) {
                actionCode |= 0x04;
            }

            if ((keysPressed & 0x20) > 0) {
                actionCode |= 0x05;
            }

            if ((keysPressed & 0x40) > 0) {
                actionCode |= 6;
            }

            if ((keysPressed & 0x80) > 0) {
                actionCode |= 7;
            }

            if ((keysPressed & 0x100) > 0) {
                actionCode |= 8;
            }

            if ((keysPressed & 0x200) > 0) {
                actionCode |= 9;
            }
            actionCode &= 65535;

        }

        // Input is still collected above while drawing is suspended by flag bit 2.
        if ((stateFlags & 2) != 0) {
            return;
        }
        GameScreen.graphics2 = graphics;
        GameScreen.graphics2.setColor(0);
        // Clears the full 240x300 area that run assigns as the screen size.
        GameScreen.graphics2.setClip(0, 0, 240, 300);
        GameScreen.graphics2.fillRect(0, 0, 240, 300);
        // lastSaveMs and lastLoadMs end up holding the durations in ms of runFrame and of phase
        // 2 dispatch, not timestamps.
        lastSaveMs = System.currentTimeMillis();
        runFrame();
        lastSaveMs = System.currentTimeMillis() - lastSaveMs;
        lastLoadMs = System.currentTimeMillis();
        dispatchEvent(commandTarget, 2);
        lastLoadMs = System.currentTimeMillis() - lastLoadMs;
        // A pending switch first sends phase 3 to the old target, then installs nextState.
        // nextState is reset to -1 so the switch happens once.
        if (commandReady) {
            dispatchEvent(commandTarget, 3);
            commandReady = false;
            firstRun = true;

            if (commandTarget != 0x000000062) {
                releaseArrays();
            }
            commandTarget = nextState;
            nextState = -1;
        }
        retryCount++;
    }

    static final void releaseResources() {
        // Moves ownership of the first menuCount blocks to soundData and nulls them in blocks.
        // If blocks is shorter, the exception stops the copy and the rest of soundData stays null.
        soundData = new byte[menuCount][];
        try {
            for (int i = 0; i < menuCount; i++) {
                soundData[i] = blocks[i];
                blocks[i] = null;
            }
            System.gc();
        } catch (Exception exception) {
        }
    }

    public static final void vibrate2(int d) {
        if (musicToggle == 1) {
            Display.getDisplay(GloftNFLU.instance).vibrate(d);
        }
    }

    static final void playSound(int index, boolean loop) {
        if (index < 0 || musicEnabled == 0) {
            return;
        }
        // Channels 0–2 always restart. Any other index restarts if it differs from the current one
        // or at least 1000 ms have passed since it started. So a repeat of the same effect within
        // a second is ignored.
        if ((soundChannel == 2 || soundChannel == 0 || soundChannel == 1 || index != soundChannel) || (System.currentTimeMillis() - audioPosition >= 1000L)) {
            stopSound();
            // The channel is recorded before the player is built, so a failed creation still
            // changes soundChannel.
            soundChannel = index;
            try {
                ByteArrayInputStream inputstream = new ByteArrayInputStream(soundData[soundChannel]);
                // pick the content type from the header: "RIFF" for WAV, "#!AMR" for AMR
                if (soundData[soundChannel][0] == (byte) 82 && soundData[soundChannel][1] == (byte) 73 && soundData[soundChannel][2] == (byte) 70 && soundData[soundChannel][3] == (byte) 70) {
                    player = Manager.createPlayer(inputstream, "audio/x-wav");

                } else if (soundData[soundChannel][0] == (byte) 35 && soundData[soundChannel][1] == (byte) 33 && soundData[soundChannel][2] == (byte) 65 && soundData[soundChannel][3] == (byte) 77 && soundData[soundChannel][4] == (byte) 82) {
                    player = Manager.createPlayer(inputstream, "audio/amr");

                } else {
                    // Data with neither header is treated as MIDI.
                    player = Manager.createPlayer(inputstream, "audio/midi");

                }

                player.realize();
                player.setLoopCount(loop ? -1 : 1);
                player.start();
                // audioPosition of 0 makes the one-second check always pass for channels 0–2.
                if (soundChannel == 2 || soundChannel == 0 || soundChannel == 1) {
                    audioPosition = 0L;

                } else {
                    audioPosition = System.currentTimeMillis();
                }
            } catch (Exception exception) {

            }
        }
    }

    public static final void stopSound() {
        if (player == null) {
            return;
        }

        if (soundChannel < 0 || player == null) {
            return;
        }
        try {
            if (player.getState() == Player.STARTED) {
                player.stop();
            }
            if (player.getState() == Player.PREFETCHED) {
                player.deallocate();
            }

            player.close();
            player = null;


            Thread.sleep(10L);
        } catch (Exception e) {
        }
    }

    public static final void suspendSound() {
        // Only a playing player is suspended. soundMuted tells resumeSound that playback was
        // interrupted.
        if (soundChannel < 0 || player == null || player.getState() != Player.STARTED) {
            return;
        }
        soundMuted = true;
        try {
            stopSound();
        } catch (Exception e) {
        }
    }

    public static final void resumeSound() {
        if (!soundMuted) {
            return;
        }
        soundMuted = false;
        try {
            // The player is always rebuilt as MIDI. It loops endlessly only when commandTarget is
            // 3 and the channel is 0–4.
            player = Manager.createPlayer(new ByteArrayInputStream(soundData[soundChannel]), "audio/midi");

            player.realize();
            if (commandTarget == 3) {
                if (soundChannel >= 0 && soundChannel <= 4) {
                    player.setLoopCount(-1);
                }
            }
            player.start();
        } catch (Exception exception) {
        }
    }

    public static final void loadIndex() {
        try {
            InputStream inputstream = GloftNFLU.instance.getClass().getResourceAsStream("0");
            // 2920 bytes hold 292 entries of 10 bytes, the entry size readResource indexes by.
            indexTable = new byte[2920];
            readFully(inputstream, indexTable, 0, 2920);
            inputstream.close();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    // A stream may return fewer bytes than asked for, so read repeats until len bytes or the end.
    static final int readFully(InputStream in, byte[] buf, int off, int len) throws java.io.IOException {
        int n = 0;
        while (n < len) {
            int r = in.read(buf, off + n, len - n);
            if (r < 0) {
                break;
            }
            n += r;
        }
        return n;
    }

    public static final void closeResource() {
        try {
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        inputStream = null;
        System.gc();
        // Position restarts at 0 because the next open starts at the beginning of the file.
        audioBufferLen = 0;
    }

    public static final void loadStrings(byte[] data, int optClass) {
        // The old array is dropped before checkMemory so it can be collected.
        strings = null;
        checkMemory();
        strings = new String[optClass];
        for (int i = 0; i < optClass; i++) {
            strings[i] = readString(data, i);
        }

    }

    public static final String[] loadStringBlock(byte[] data, int index1) {
        int off = 0;
        // Block size is 33 strings, numbered from 187. index1 = 189 reads strings 66 to 98.
        String[] result = new String[33];
        int l = (index1 - 187) * 33;
        for (int i1 = 0; i1 < 33; i1++) {
            result[i1] = readString(data, i1 + l);
        }
        return result;
    }

    // Layout: [width][count, width bytes][offset table, width bytes each][zero-terminated strings]
    public static final String readString(byte[] buffer, int i) {
        int byteCount = buffer[0];
        int stringKey = 0;
        for (int k1 = 0; k1 < byteCount; k1++) {
            stringKey = (stringKey << 8) + (buffer[k1 + 1] & 0xff);
        }
        int strOffset = 0;
        for (int l1 = 0; l1 < byteCount; l1++) {
            strOffset = (strOffset << 8) + (buffer[(l1 + 3) + i * byteCount] & 0xff);
        }

        // Strings start after the 3-byte header and count*width table bytes. With width 2 and
        // count 5, the table is bytes 3–12 and offset 0 is byte 13. A string without a terminating
        // zero runs off the array and throws.
        int start = (3 + (stringKey * byteCount)) + strOffset;
        int end = start;
        while (buffer[end] != 0) {
            end++;
        }
        // Decoded with the platform default charset.
        return new String(buffer, start, end - start);
    }

    // Each index entry is 10 bytes: file id, unused byte, length, offset (big endian)
    public static final byte[] readResource(int index, boolean readByte) {
        byte category = indexTable[index * 10];
        int strCount = ((indexTable[(index * 10 + 1 + 1 + 4)] & 0xff) << 24) | ((indexTable[(index * 10 + 1 + 1 + 4 + 1)] & 0xff) << 16) | ((indexTable[(index * 10 + 1 + 1 + 4 + 2)] & 0xff) << 8) | (indexTable[(index * 10 + 1 + 1 + 4 + 3)] & 0xff);
        int length = ((indexTable[(index * 10 + 1 + 1)] & 0xff) << 24) | ((indexTable[(index * 10 + 1 + 1 + 1)] & 0xff) << 16) | ((indexTable[(index * 10 + 1 + 1 + 2)] & 0xff) << 8) | (indexTable[(index * 10 + 1 + 1 + 3)] & 0xff);
        audioRetries = length;
        // One stream stays open per file. audioBufferLen is how far into it has been read.
        // Switching files closes the current stream.
        if (audioBufferPos != category) {
            if (inputStream != null) {
                closeResource();
            }
            audioBufferPos = category;
        }


        if (inputStream == null) {


            System.out.println("Open Resource " + timer.getFrameDelta() + ", RES = " + index);

            inputStream = GloftNFLU.instance.getClass().getResourceAsStream(getResourceName(category));

            if (inputStream == null) {
                return null;
            }
            inputStream.mark(0);
            audioBufferLen = 0;

        }
        int skipNum = 0;
        // Within one open stream, entries must be requested in rising offset order. An offset
        // behind the current position returns null. Example: reading offset 100 with length 50
        // leaves the position at 150, so offset 150 skips nothing.
        if ((skipNum = strCount - audioBufferLen) >= 0) {
            try {
                long currPos = 0;
                for (currPos = skipNum; currPos > 0;) {
                    // skip may advance less than asked, so it repeats until the gap is covered.
                    currPos -= inputStream.skip(currPos);
                }
                byte[] byteBuffer = new byte[length];
                readFully(inputStream, byteBuffer, 0, byteBuffer.length);
                if (readByte) {
                    // readByte closes the stream after this read, so the next request reopens the
                    // file from the start.
                    closeResource();
                } else {
                    audioBufferLen += skipNum + length;
                }
                return byteBuffer;
            } catch (Exception exception) {

            }
        }
        return null;
    }

    public GameScreen() {
        // false keeps key events flowing to keysPressed and keyReleased.
        super(false);
        setFullScreenMode(true);
        init();
        canvas = this;
        checkMemory();
    }

    public static final void startThread() {
        new Thread(GloftNFLU.game).start();
    }

    public final void run() {
        screenWidth = 240;
        screenHeight = 300;
        // A second caller, seen by flag bit 1 already set, only drives updateProgress until
        // frameCount reaches frameLimit. The main loop belongs to the first caller.
        if ((stateFlags & 1) != 0) {
            while (frameCount < frameLimit) {
                updateProgress();
                Thread.yield();
            }
            return;
        }
        stateFlags |= 1;
        loadIndex();
        // Clearing bit 1 ends the loop. The record is then saved and the application destroyed.
        while ((stateFlags & 1) != 0) {
            timer.tick();
            elapsedTime = timer.getFrameDelta();

            if ((stateFlags & 2) == 0) {
                render(getGraphics());
                flushGraphics();
            }
            try {
                // Pads each frame to 120 ms while frameCount < frameLimit. An elapsed time of 45
                // sleeps 75, and negative or slow frames do not sleep.
                if ((frameCount < frameLimit) && (elapsedTime >= 0L) && (elapsedTime < 120)) {
                    Thread.sleep(120L - elapsedTime);
                }

            } catch (Exception exception) {
            }
            checkMemory();
            if ((elapsedTime % 10L) > 8L) {
                Runtime.getRuntime().totalMemory();
                Runtime.getRuntime().freeMemory();
            }
            Thread.yield();
        }
        saveOrLoadRecord(true);
        player = null;
        Display.getDisplay(GloftNFLU.instance).setCurrent(null);
        GloftNFLU.instance.destroyApp(true);
    }

    public final void showNotify() {
        resumeGame();
        // Full-screen mode is requested again each time the canvas becomes visible.
        setFullScreenMode(true);
    }

    public final void hideNotify() {
        pauseGame();
    }

    protected final void keyPressed(int keyCode) {
        int key = keyToMask(keyCode);
        heldMask |= key;
        // A new press cancels any release still pending for the same key.
        pendingReleases &= (~key);
    }

    protected final void keyReleased(int i) {
        int j = keyToMask(i);
        // Keys outside previousKeys keep their held bit and only record the release in pendingReleases.
        // Keys in previousKeys clear their held bit at once.
        if ((j & previousKeys) == 0) {
            pendingReleases |= j;
            return;
        } else {
            heldMask &= ~j;
            return;
        }
    }

    protected final int keyToMask(int keyCode) {
        // Digits map to bits 0–9, pound to bit 10, star to bit 11, and the other codes to bits
        // 12–20. Unlisted codes give 0 and change no state.
        switch (keyCode) {

            case -22:
                return 4096;

            case -21:
                return 8192;

            case -20:
                return 262144;

            case KEY_SOFT1:
                return 131072;

            case KEY_FIRE:
                return 65536;

            case KEY_DOWN:
                return 32768;

            case KEY_UP:
                return 16384;

            case 23:
                return 524288;

            case 24:
                return 1048576;

            case KEY_POUND:
                return 1 << (KEY_POUND - 35 + 10);

            case KEY_STAR:
                return 1 << (KEY_STAR - 42 + 11);

            case KEY_NUM0:
                return 1;

            case KEY_NUM1:
                return 1 << (KEY_NUM1 - 48);

            case KEY_NUM2:
                return 1 << (KEY_NUM2 - 48);

            case KEY_NUM3:
                return 1 << (KEY_NUM3 - 48);

            case KEY_NUM4:
                return 1 << (KEY_NUM4 - 48);

            case KEY_NUM5:
                return 1 << (KEY_NUM5 - 48);

            case KEY_NUM6:
                return 1 << (KEY_NUM6 - 48);

            case KEY_NUM7:
                return 1 << (KEY_NUM7 - 48);

            case KEY_NUM8:
                return 1 << (KEY_NUM8 - 48);

            case KEY_NUM9:
                return 1 << (KEY_NUM9 - 48);

            default:
                return 0;
        }
    }

  // Each game uses 10 bytes of gameData (the two scores first, negative when not played)
  // and 4 bytes of schedule (the two teams first).
  public static final String buildRecordText(int team, boolean longForm) {
    int i0 = 0;
    int i1 = 0;
    for (int i3 = 0; i3 < MAX_RECORDS; i3++) {
      if (gameData[i3 * 10] < 0) 
        continue;
      if (schedule[i3 << 2] == team) {
        // A win is the team's own score being higher, on either side; equal scores count as
        // neither win nor loss.
        if (gameData[i3 * 10] > gameData[i3 * 10 + 1]) 
          i1++;
        else 
          if (gameData[i3 * 10] != gameData[i3 * 10 + 1]) 
            i0++;
      } else 
        if (schedule[(i3 << 2) + 1] == team) {
          if (gameData[i3 * 10] < gameData[i3 * 10 + 1]) 
            i1++;
          else 
            if (gameData[i3 * 10] != gameData[i3 * 10 + 1]) 
              i0++;
        }
    }
    String s;
    // i1 holds wins and i0 losses: 3 and 1 give "W - 3    L - 1" or "3-1".
    if (longForm) 
      s = (new StringBuffer()).append("W - ").append(i1).append("    L - ").append(i0).toString();
    else 
      s = (new StringBuffer()).append(i1).append("-").append(i0).toString();
    return s;
  }

  public static final String recordText(int team) {
    return buildRecordText(team, false);
  }

  /**
   * Returns 256 when every game has been played, one past the last slot.
   */
  public static final int firstFreeSlot() {
    for (int i = 0; i < MAX_RECORDS; i++) 
      if (gameData[i * 10] < 0) 
        return i;
    return MAX_RECORDS;
  }

  /**
   * Returns 11 when no roster entry is open.
   */
  public static final int firstFreeRoster() {
    for (int i = 0; i < 11; i++) 
      if (bracket[i * 4 + 2] < 0) 
        return i;
    return 11;
  }

  /**
   * True when no game before slot that involves the team is still unplayed.
   */
  public static final boolean isFirstOpenFor(int slot, int team) {
    for (int i = 0; i < MAX_RECORDS; i++) {
      if (schedule[i << 2] == team || schedule[(i << 2) + 1] == team) 
        if (gameData[i * 10] < 0 && i < slot) 
          return false;
    }
    return true;
  }

  /**
   * Same test on the 11 roster entries, where an entry counts as open when its byte 2 is negative.
   */
  public static final boolean isFirstRosterOpenFor(int slot, int team) {
    for (int i = 0; i < 11; i++) {
      if (bracket[i << 2] == team || bracket[(i << 2) + 1] == team) 
        if (bracket[(i << 2) + 2] < 0 && i < slot) 
          return false;
    }
    return true;
  }

  public static final void setFirstFreeStatus() {
    // Nothing changes until both teams of the entry are set.
    if (bracket[freeBottomSlot << 2] < 0 || bracket[(freeBottomSlot << 2) + 1] < 0) 
      return;
    // If freeBottomSlot lies before the first open entry, flags and stateInts keep their values.
    // The two branches below differ only in stateInts[1].
    if (firstFreeRoster() == freeBottomSlot) {
      if (rosterHasTeam(freeBottomSlot, focusIndex)) 
        flags[0] = 45;
      else {
        flags[0] = 59;
        flags[8] = 84;
        stateInts[0] = 214;
        stateInts[1] = 26;
      }
    } else if (firstFreeRoster() < freeBottomSlot) {
      if (isFirstRosterOpenFor(freeBottomSlot, focusIndex) && !rosterHasTeam(freeBottomSlot, 
        focusIndex)) {
        flags[0] = 59;
        flags[8] = 84;
        stateInts[0] = 218;
        stateInts[1] = 26;
      } else {
        flags[0] = 59;
        flags[8] = 84;
        stateInts[0] = 218;
        stateInts[1] = 25;
      }
    }
  }

  public static final void setNextFreeStatus() {
    // Same decision over the 256 game slots, with 75 in flags[8] and 218 in stateInts[0] in every
    // branch. Here the slot's teams are not checked first.
    if (firstFreeSlot() == currentItemId) {
      if (slotHasTeam(currentItemId, focusIndex)) 
        flags[0] = 45;
      else {
        flags[0] = 59;
        flags[8] = 75;
        stateInts[0] = 218;
        stateInts[1] = 26;
      }
    } else if (firstFreeSlot() < currentItemId) {
      if (isFirstOpenFor(currentItemId, focusIndex) && !slotHasTeam(currentItemId, focusIndex)) {
        flags[0] = 59;
        flags[8] = 75;
        stateInts[0] = 218;
        stateInts[1] = 26;
      } else {
        flags[0] = 59;
        flags[8] = 75;
        stateInts[0] = 218;
        stateInts[1] = 25;
      }
    }
  }

  public static final boolean slotHasTeam(int slot, int team) {
    if (schedule[slot << 2] != team && schedule[(slot << 2) + 1] != team) 
      return false;
    return true;
  }

  public static final boolean rosterHasTeam(int slot, int team) {
    if (bracket[slot << 2] != team && bracket[(slot << 2) + 1] != team) 
      return false;
    return true;
  }

  static final void paintScrollDelta(Graphics g) {
    Actor actor = null;
    actor = teams[0].getBallCarrier();
    // Nothing is drawn without a ball carrier, for carrier stats[0] of 16 or 17, or for playType 3
    // or 4.
    if (actor == null) 
      return;
    if (actor.stats[0] == 17 || actor.stats[0] == 16) 
      return;
    if (actor.world.playType == 3 || actor.world.playType == 4) 
      return;
    int i1 = 0;
    // Font palette and color are saved here and restored at the end so later drawing is
    // unaffected.
    i1 = boldFont.getPaletteIndex();
    int i2 = 0;
    i2 = g.getColor();
    // Ball distance from the line of scrimmage in steps of 36, truncated toward zero: 180 gives 5,
    // anything under 36 gives 0. The sign flips when teams[0].offense is 1, keeping the same
    // direction for team 0.
    int i3 = (ball.anchorY - Team.lineOfScrimmage) / 36;
    if (teams[0].offense == 1) 
      i3 *= -1;
    if (i3 <= 0) {
      boldFont.setPaletteIndex(1);
      drawSelectedArrow(g, 234, 25, 4, 5, false);
    } else {
      boldFont.setPaletteIndex(5);
      drawSelectedArrow(g, 234, 20, 1, 5, false);
    }
    boldFont.drawString(g, Integer.toString(i3), 230, 20, 24);
    boldFont.setPaletteIndex(i1);
    g.setColor(i2);
  }

  /**
   * Keeps a minimum and maximum of each stored average across all 33 entries: hitCount/comboCount
   * for frameIndex2, minB/bossPhase for animTimer, cameraShake/maxC for animFrame, minD/maxD for
   * attackTimer, menuRow/maxE for meanE, minF/maxF for jumpHeight, minG/colCount for fallSpeed and
   * minH/colOffset for damageFlash.
   */
  static final void resetStatRanges() {
    hitCount = Integer.MAX_VALUE;
    // Maximums start at 0, not Integer.MIN_VALUE, so a maximum never drops below 0 even when every
    // average is negative.
    comboCount = 0;
    minB = Integer.MAX_VALUE;
    bossPhase = 0;
    cameraShake = Integer.MAX_VALUE;
    maxC = 0;
    minD = Integer.MAX_VALUE;
    maxD = 0;
    menuRow = Integer.MAX_VALUE;
    maxE = 0;
    minF = Integer.MAX_VALUE;
    maxF = 0;
    minG = Integer.MAX_VALUE;
    colCount = 0;
    minH = Integer.MAX_VALUE;
    colOffset = 0;
    for (int i = 0; i < 33; i++) {
      // This overwrites the eight shared averages. An entry that returns early leaves the previous
      // entry's values in place, and folding them in again changes no minimum or maximum.
      computeStatAverages(i, true);
      if (frameIndex2 < hitCount) 
        hitCount = frameIndex2;
      if (frameIndex2 > comboCount) 
        comboCount = frameIndex2;
      if (animTimer < minB) 
        minB = animTimer;
      if (animTimer > bossPhase) 
        bossPhase = animTimer;
      if (animFrame < cameraShake) 
        cameraShake = animFrame;
      if (animFrame > maxC) 
        maxC = animFrame;
      if (attackTimer < minD) 
        minD = attackTimer;
      if (attackTimer > maxD) 
        maxD = attackTimer;
      if (meanE < menuRow) 
        menuRow = meanE;
      if (meanE > maxE) 
        maxE = meanE;
      if (jumpHeight < minF) 
        minF = jumpHeight;
      if (jumpHeight > maxF) 
        maxF = jumpHeight;
      if (fallSpeed < minG) 
        minG = fallSpeed;
      if (fallSpeed > colCount) 
        colCount = fallSpeed;
      if (damageFlash < minH) 
        minH = damageFlash;
      if (damageFlash > colOffset) 
        colOffset = damageFlash;
    }
  }

  // Records are 11 bytes long: byte 1 selects the group, bytes 6 to 9 hold four values
  // that are averaged per group.
  static final void computeStatAverages(int index, boolean store) {
    // Indexes of 33 or more and missing entries return with the stored averages untouched. A
    // negative index throws. Each record needs at least 10 bytes from its start, or the read at
    // offset + 9 throws.
    if (index >= 33 || frameData == null || frameData[index] == null) 
      return;
    int count6 = 0;
    int count7 = 0;
    int count9 = 0;
    int count11 = 0;
    int count5 = 0;
    int count4 = 0;
    int count14 = 0;
    int count13 = 0;
    int count3 = 0;
    int[] sums6 = new int[4];
    int[] sums7 = new int[4];
    int[] sums9 = new int[4];
    int[] sums11 = new int[4];
    int[] sums5 = new int[4];
    int[] sums4 = new int[4];
    int[] sums14 = new int[4];
    int[] sums13 = new int[4];
    int[] sums3 = new int[4];
    for (int offset = 0; offset < frameData[index].length; offset += 11) {
      // Group codes other than 3, 4, 5, 6, 7, 9, 11, 13 and 14 are ignored. Bytes are signed, so
      // each added value lies in -128..127.
      switch (frameData[index][offset + 1]) {
        case 6:
          sums6[0] += frameData[index][offset + 6];
          sums6[1] += frameData[index][offset + 7];
          sums6[2] += frameData[index][offset + 8];
          sums6[3] += frameData[index][offset + 9];
          count6++;
          break;
        case 7:
          sums7[0] += frameData[index][offset + 6];
          sums7[1] += frameData[index][offset + 7];
          sums7[2] += frameData[index][offset + 8];
          sums7[3] += frameData[index][offset + 9];
          count7++;
          break;
        case 14:
          sums14[0] += frameData[index][offset + 6];
          sums14[1] += frameData[index][offset + 7];
          sums14[2] += frameData[index][offset + 8];
          sums14[3] += frameData[index][offset + 9];
          count14++;
          break;
        case 9:
          sums9[0] += frameData[index][offset + 6];
          sums9[1] += frameData[index][offset + 7];
          sums9[2] += frameData[index][offset + 8];
          sums9[3] += frameData[index][offset + 9];
          count9++;
          break;
        case 13:
          sums13[0] += frameData[index][offset + 6];
          sums13[1] += frameData[index][offset + 7];
          sums13[2] += frameData[index][offset + 8];
          sums13[3] += frameData[index][offset + 9];
          count13++;
          break;
        case 11:
          sums11[0] += frameData[index][offset + 6];
          sums11[1] += frameData[index][offset + 7];
          sums11[2] += frameData[index][offset + 8];
          sums11[3] += frameData[index][offset + 9];
          count11++;
          break;
        case 3:
          sums3[0] += frameData[index][offset + 6];
          sums3[1] += frameData[index][offset + 7];
          sums3[2] += frameData[index][offset + 8];
          sums3[3] += frameData[index][offset + 9];
          count3++;
          break;
        case 5:
          sums5[0] += frameData[index][offset + 6];
          sums5[1] += frameData[index][offset + 7];
          sums5[2] += frameData[index][offset + 8];
          sums5[3] += frameData[index][offset + 9];
          count5++;
          break;
        case 4:
          sums4[0] += frameData[index][offset + 6];
          sums4[1] += frameData[index][offset + 7];
          sums4[2] += frameData[index][offset + 8];
          sums4[3] += frameData[index][offset + 9];
          count4++;
          break;
      }
    }
    // Integer division truncates toward zero. A group with no records keeps sums of 0, and those
    // zeros still count in the combined averages below.
    for (int n = 0; n < 4; n++) 
      if (count6 != 0) 
        sums6[n] /= count6;
    for (int n = 0; n < 4; n++) 
      if (count7 != 0) 
        sums7[n] /= count7;
    for (int n = 0; n < 4; n++) 
      if (count5 != 0) 
        sums5[n] /= count5;
    for (int n = 0; n < 4; n++) 
      if (count4 != 0) 
        sums4[n] /= count4;
    for (int n = 0; n < 4; n++) 
      if (count3 != 0) 
        sums3[n] /= count3;
    for (int n = 0; n < 4; n++) 
      if (count14 != 0) 
        sums14[n] /= count14;
    for (int n = 0; n < 4; n++) 
      if (count13 != 0) 
        sums13[n] /= count13;
    for (int n = 0; n < 4; n++) 
      if (count11 != 0) 
        sums11[n] /= count11;
    for (int n = 0; n < 4; n++) 
      if (count9 != 0) 
        sums9[n] /= count9;
    if (store) {
      // Each stored value is a mean of group means, not of records. With a group 6 mean of 80 and
      // no group 7 records, frameIndex2 becomes (80 + 0) / 2 = 40.
      frameIndex2 = (sums6[0] + sums7[0]) / 2;
      animTimer = (sums5[1] + sums4[1]) / 2;
      animFrame = (sums6[2] + sums5[2]) / 2;
      attackTimer = (sums6[3] + sums4[3] + sums3[0]) / 3;
      meanE = (sums14[0] + sums13[0] + sums11[0]) / 3;
      jumpHeight = (sums9[1] + sums11[1]) / 2;
      fallSpeed = (sums11[2] + sums13[2]) / 2;
      damageFlash = (sums13[3] + sums11[3]) / 2;
    }
  }

  public static final void paintPlayerList(Graphics graphics) {
    int x = 20;
    int y = 175;
    drawTitledPanel(graphics, strings[176], strings[196]);
    drawBandWithShade(graphics, -10, 54, 200, 19, 16777215, palette[focusIndex]);
    // selectedIndex is offset by 187 into palette, so it must be at least 187.
    drawFilledBox(graphics, 55, 74, 80, 70, 0, palette[selectedIndex - 187], palette[focusIndex]);
    graphics.drawImage((teamLogos[focusIndex]), 55, 109, Graphics.HCENTER | Graphics.VCENTER);
    drawBandWithShade(graphics, 20, 145, 200, 19, 16777215, palette[focusIndex]);
    boldFont.drawString(graphics, hintLines[flags[4]], 240 >> 1, 155, Graphics.VCENTER | Graphics.HCENTER);
    drawSelectedArrow(graphics, 120 - (boldFont.getTextWidth(hintLines[flags[4]]) >> 1) - 10, 155, 8, 6, true);
    drawSelectedArrow(graphics, 120 + (boldFont.getTextWidth(hintLines[flags[4]]) >> 1) + 10, 155, 2, 6, true);
    // columns 1 and 2 are not shown in the table
    int colWidth = 240 / (columnCount2 - 2);
    graphics.setColor(palette[selectedIndex - 187]);
    graphics.fillRect(0, 175 - smallFontHeight + 3, screenWidth, (smallFontHeight << 1) - 6);
    for (int column = 0; column < columnCount2; column++) {
      if (column != 1 && column != 2) {
        smallFont.drawString(graphics, (new StringBuffer()).append("").append(columnLabels[column]).toString(), x, y, Graphics.HCENTER | Graphics.VCENTER);
        x += colWidth;
      }
    }
    y += 5;
    // scroll so that the selected row stays visible
    if (flags[1] >= itemCount + value61 && (itemCount + value61) * columnCount2 < statValues.length) 
      itemCount++;
    else if (flags[1] < itemCount && itemCount > 0) 
      itemCount--;
    // value61 is set after the scroll test, so the first paint tests against its earlier
    // value. The view moves at most one row per paint and never past the end of statValues.
    value61 = 6;
    int startX = x;
    int halfCell = 19 < (colWidth >> 1) - 2 ? 19 : (colWidth >> 1) - 2;
    // Shows the smaller of bossCount and value61 rows from row itemCount; cells run row by
    // row, columnCount2 per row.
    for (int cell = itemCount * columnCount2; cell < (itemCount + (bossCount < value61 ? bossCount : value61)) * columnCount2; cell++) {
      if (cell % columnCount2 != 1 && cell % columnCount2 != 2) {
        // y starts at 180, so the first row is white and rows alternate with grey every 15 pixels.
        if ((y - 180) / 15 % 2 == 0) 
          graphics.setColor(0xFFFFFF);
        else 
          graphics.setColor(0xBFBBB8);
        graphics.fillRect(x - halfCell, y - 7, (colWidth >> 1) + halfCell, 15);
        if (cell % columnCount2 == 0) {
          x = 20;
          y += 15;
        } else 
          x += colWidth;
      }
    }
    // The loop moves x after filling, so this fills one more cell at the last position reached.
    graphics.fillRect(x - halfCell, y - 7, (colWidth >> 1) + halfCell, 15);
    x = startX;
    y = 180;
    for (int cell = itemCount * columnCount2; cell < (itemCount + (bossCount < value61 ? bossCount : value61)) * columnCount2; cell++) {
      if (cell % columnCount2 != 1 && cell % columnCount2 != 2) {
        if (cell % columnCount2 == 0) {
          x = 20;
          y += 15;
        } else 
          x += colWidth;
        if (cell / columnCount2 == flags[1] && (cell % columnCount2 == 0)) 
          drawBlinkingFrame(graphics, 5, y - 4, screenWidth - 10, 10, true, palette[selectedIndex - 187]);
        // statValues is compared by reference to tell which table is shown, so it must be one of
        // these arrays itself.
        if ((cell % columnCount2 == 3) && statValues == enemySpeed) 
          smallFont.drawString(graphics, positionLabels[statValues[cell]], x, y, Graphics.HCENTER | Graphics.VCENTER);
        else if ((cell % columnCount2 == 5) && (statValues == enemyDef || statValues == enemyAtk)) {
          // Values are in hundredths and shown with one truncated decimal: 345 gives "3.4".
          int whole = (statValues[cell] / 100);
          int tenths = (statValues[cell] % 100 / 10);
          smallFont.drawString(graphics, (new StringBuffer()).append(whole).append(".").append(tenths).toString(), x, y, 
            Graphics.HCENTER | Graphics.VCENTER);
        } else 
          smallFont.drawString(graphics, (new StringBuffer()).append("").append(statValues[cell]).toString(), x, y, Graphics.HCENTER | Graphics.VCENTER);
      } else if (cell / columnCount2 == flags[1] && (cell % columnCount2 == 1)) {
        // the height column is stored in inches
        int feet = statValues[cell] / 12;
        // 74 inches gives 6 FT 2 IN. This panel is drawn only for the selected row, with column 0
        // as the player number and column 2 as the weight.
        int inches = statValues[cell] % 12;
        drawBevelBar(graphics, 167, 82, 140, 17, (palette[focusIndex]));
        drawBevelBar(graphics, 130, 82, 67, 17, (palette[focusIndex]));
        drawBevelBar(graphics, 167, 112, 140, 17, (palette[focusIndex]));
        drawBevelBar(graphics, 130, 112, 67, 17, (palette[focusIndex]));
        smallFont.drawString(graphics, (new StringBuffer()).append("PLAYER #").append(statValues[cell - 1]).append(strings[focusIndex + 237]).toString(), 20, 
          63, Graphics.VCENTER | Graphics.LEFT);
        smallFont.drawString(graphics, (new StringBuffer()).append(columnLabels[cell % columnCount2]).append(":   ").append(feet).append(" FT ").append(inches).append(" IN.").toString(), 
          102, 90, Graphics.VCENTER | Graphics.LEFT);
        smallFont.drawString(graphics, (new StringBuffer()).append(columnLabels[cell % columnCount2 + 1]).append(":   ").append(statValues[cell + 1]).append(" LBS").toString(), 
          102, 120, Graphics.VCENTER | Graphics.LEFT);
      }
    }
  }

  public static final void paintPlayerRecord(Graphics graphics) {
    int rowHeight = lineHeight2;
    drawTitledPanel(graphics, strings[176], strings[435]);
    drawFilledBox(graphics, 50, 64, 75, 70, 0, palette[selectedIndex - 187], ((flags[4] > 0) ? palette[flags[4] - 1] : palette[selectedIndex - 187]));
    if (flags[4] > 0) 
      graphics.drawImage((teamLogos[flags[4] - 1]), 50, 99, Graphics.HCENTER | Graphics.VCENTER);
    else 
      bigFont.drawString(graphics, "P1", 50, 97, Graphics.VCENTER | Graphics.HCENTER);
    panelImage.getWidth();
    panelImage.getHeight();
    // flags[4] == 0 shows the overall record, otherwise that of team flags[4] - 1
    if (flags[4] > 0) {
      // Team texts come from strings at 237 and 269 plus the team index.
      smallFont.drawString(graphics, strings[flags[4] - 1 + 237], screenWidth - 17 - 55 - 3, 89 - (smallFontHeight >> 1), 
        Graphics.HCENTER | Graphics.VCENTER);
      bigFont.drawString(graphics, strings[flags[4] - 1 + 269], screenWidth - 17 - 55 - 3, 119 - (smallFontHeight >> 1), 
        Graphics.HCENTER | Graphics.VCENTER);
    } else {
      smallFont.drawString(graphics, "PLAYER", screenWidth - 17 - 55 - 3, 89 - (smallFontHeight >> 1), 
        Graphics.HCENTER | Graphics.VCENTER);
      bigFont.drawString(graphics, "OVERALL", screenWidth - 17 - 55 - 3, 119 - (smallFontHeight >> 1), 
        Graphics.HCENTER | Graphics.VCENTER);
    }
    drawTextButton(graphics, strings[435], 120, 150, true);
    // Five stripes, each two rows tall, start four rows below mid-screen; a one-row white stripe
    // closes the table.
    int rowY = (screenHeight >> 1) + (rowHeight << 2);
    int rowCount = 5;
    for (int row = 0; row < rowCount; row++) {
      if ((row % 2) == 0) 
        graphics.setColor(0xFFFFFF);
      else 
        graphics.setColor(0xBFBBB8);
      graphics.fillRect(6, rowY - (rowHeight << 1), screenWidth - 12, (rowHeight << 1));
      rowY += rowHeight << 1;
    }
    graphics.setColor(0xFFFFFF);
    graphics.fillRect(6, rowY - (rowHeight << 1), screenWidth - 12, rowHeight);
    smallFont.drawString(graphics, "RECORD", 10, 180, Graphics.VCENTER | Graphics.LEFT);
    smallFont.drawString(graphics, "WIN PERCENT", 10, 180 + rowHeight * 2, Graphics.VCENTER | Graphics.LEFT);
    smallFont.drawString(graphics, "BIGGEST WIN", 10, 180 + rowHeight * 4, Graphics.VCENTER | Graphics.LEFT);
    smallFont.drawString(graphics, "WORST LOSS", 10, 180 + rowHeight * 6, Graphics.VCENTER | Graphics.LEFT);
    smallFont.drawString(graphics, "LONGEST WINNING", 10, 180 + rowHeight * 8, Graphics.VCENTER | Graphics.LEFT);
    smallFont.drawString(graphics, "STREAK", 10, 180 + rowHeight * 9, Graphics.VCENTER | Graphics.LEFT);
    // questBuffer holds 6 signed bytes per entry: three counts shown as a-b-c, then biggest win,
    // worst loss and longest winning streak. Counts above 127 read negative.
    smallFont.drawString(graphics, (new StringBuffer()).append("").append((questBuffer[flags[4] * 6 + 0])).append("-").append((questBuffer[flags[4] * 6 + 1])).append("-").append((questBuffer[flags[4] * 6 + 2])).toString(), 
      230, 180, Graphics.VCENTER | Graphics.RIGHT);
    // All three counts make up games played; the percentage uses only the first and truncates:
    // 7-2-1 gives 70. With no games it stays 0.
    int gamesPlayed = ((questBuffer[flags[4] * 6 + 0]) + (questBuffer[flags[4] * 6 + 1]) + (questBuffer[flags[4] * 6 + 2]));
    int winPercent = 0;
    if (gamesPlayed > 0) 
      winPercent = ((questBuffer[flags[4] * 6 + 0]) * 100 / gamesPlayed);
    smallFont.drawString(graphics, (new StringBuffer()).append("").append(winPercent).toString(), 230, 
      180 + rowHeight * 2, Graphics.VCENTER | Graphics.RIGHT);
    smallFont.drawString(graphics, (new StringBuffer()).append("").append((questBuffer[flags[4] * 6 + 3])).toString(), 230, 
      180 + rowHeight * 4, Graphics.VCENTER | Graphics.RIGHT);
    smallFont.drawString(graphics, (new StringBuffer()).append("").append((questBuffer[flags[4] * 6 + 4])).toString(), 230, 
      180 + rowHeight * 6, Graphics.VCENTER | Graphics.RIGHT);
    smallFont.drawString(graphics, (new StringBuffer()).append("").append((questBuffer[flags[4] * 6 + 5])).append(" WINS").toString(), 230, 
      180 + rowHeight * 8, Graphics.VCENTER | Graphics.RIGHT);
    drawSelectedArrow(graphics, 2, 99, 8, 8, true);
    drawSelectedArrow(graphics, 98, 99, 2, 8, true);
  }

  public static final String ordinalText(int value) {
    String s = "-";
    // Zero and negative values give "-". 21 gives 21ST and 22 gives 22ND, while 11, 12 and 13 give
    // TH.
    if ((value > 0)) {
      s = (new StringBuffer()).append("").append(value).append("TH").toString();
      int i0;
      if ((i0 = (value % 10)) == 1 && value != 11) 
        s = (new StringBuffer()).append("").append(value).append("ST").toString();
      else if (i0 == 2 && value != 12) 
        s = (new StringBuffer()).append("").append(value).append("ND").toString();
      else if (i0 == 3 && value != 13) 
        s = (new StringBuffer()).append("").append(value).append("RD").toString();
    }
    return s;
  }
}
