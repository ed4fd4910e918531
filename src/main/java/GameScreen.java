import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Player;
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
    static public Image[] imageArray;
    static public byte[] flags;
    static public int[] stateInts;
    static public long[] timers;
    static public String[] labels2;
    static public int frameCounter2;
    static public byte[][] blocks;
    static public SpriteSheet smallFont;
    static public SpriteSheet boldFont;
    static public SpriteSheet bigFont;
    static public SpriteSheet spriteSheet1;
    static public Image image1;
    static public SpriteSheet spriteSheet2;
    static public SpriteSheet backdrop;
    static public SpriteSheet spriteSheet3;
    static public SpriteSheet spriteSheet4;
    static public Image image2;
    static public Image image3;
    static public Image panelImage;
    static public Image arrowImage;
    static public Image image4;
    static public Image image5;
    static public Image bannerImage;
    static public Image image6;
    static public Item[] items = null;
    static public Scene scene = null;
    static public int value1;
    static public int value2;
    static public int value3;
    static public int value4 = -1;
    static public String titleText;
    static public String bottomText;
    static public String text1;
    static public String hintText;
    static public String rightLabel;
    static public String text2;
    static public byte byteValue1;
    static public byte byteValue2;
    static public byte[] bytes1 = null;
    static public boolean flag1 = false;
    static public long time1 = 0L;
    static public int value5 = 1;
    static public int frameIndex;
    static public int frameCount;
    static public int frameLimit;
    static public boolean complete;
    static public boolean showPercent;
    static public boolean redrawRequested;
    static public boolean redrawPending;
    static public int value6 = 0;
    static public Popup popup1 = null;
    static public boolean flag2 = false;
    static public int value7 = 0;
    static public int value8;
    static public int value9;
    static public int value10;
    static public int value11 = -1;
    static public boolean flag3 = false;
    static public boolean flag4 = false;
    static public boolean flag5 = false;
    static public int value12 = 0;
    static public boolean flag6 = true;
    static public long time2 = 0L;
    static public boolean flag7 = false;
    static public boolean flag8 = false;
    static public boolean flag9 = false;
    static public Effect[] effects;
    static public Controller controller;
    static public Anchor[] anchors;
    static public ScrollingBackground scrollingBackground;
    static public Stage stage;
    static public int value13;
    static public Image image7;
    static public Graphics graphics1;
    static public int value14;
    static public int value15;
    static public int value16;
    static public int value17;
    static public int value18;
    static public int value19;
    static public byte[] bytes2;
    static public int value20;
    static public boolean flag10 = false;
    static public String[] textList1;
    static public short[] shorts1;
    static public byte[] bytes3;
    static public int value21;
    static public int value22;
    static public int value23;
    static public int value24;
    static public int value25;
    static public int value26;
    static public byte[] bytes4;
    static public byte[] bytes5;
    static public int[] ints1;
    static public String text3;
    static public Popup popup2;
    static public int value27;
    static public int[] ints2;
    static public int value28;
    static public int value29;
    static public Image[] imageArray2;
    static public byte[][] byteBlocks1;
    static public int value30;
    static public int value31;
    static public int value32;
    static public int value33;
    static public int value34;
    static public int value35;
    static public int value36;
    static public int value37;
    static public int value38;
    static public int value39;
    static public int value40;
    static public int value41;
    static public int value42;
    static public int value43;
    static public int value44;
    static public int value45;
    static public int value46;
    static public int value47;
    static public int value48;
    static public int value49;
    static public int value50;
    static public int value51;
    static public int value52;
    static public int value53;
    static public int[] ints3 = null;
    static public String text4;
    static public int value54 = 0;
    static public int value55;
    static public int value56;
    static public byte byteValue3;
    static public byte byteValue4;
    static public byte byteValue5;
    static public int[][] grid1;
    static public int[][] grid2;
    static public int[][] grid3;
    static public int[][] grid4;
    static public String[] textList2;
    static public String[] textList3;
    static public String[] textList4;
    static public String[] textList5;
    static public int value57;
    static public int value58;
    static public String text5;
    static public String[] textList6;
    static public String[] textList7;
    static public short[] shorts2;
    static public short[] shorts3;
    static public short[] shorts4;
    static public short[] shorts5;
    static public short[] shorts6;
    static public String[] textList8;
    static public short[] shorts7;
    static public int value59;
    static public int value60;
    static public String[] textList9;
    static public String[] textList10;
    static public String[] textList11;
    static public String[] textList12;
    static public String[] textList13;
    static public int value61;
    static public String[] textList14;
    static public String[] textList15;
    static public String[] textList16;
    static public String[] textList17;
    static public int[] ints4;
    static public int[] ints5;
    static public int[] ints6;
    static public int[] ints7;
    static public SpriteSheet spriteSheet5;
    static public Animation animation;
    static public int value62;
    static public Graphics graphics2;
    static public int value63;
    static public int screenWidth;
    static public int screenHeight;
    static public int value64;
    static public int value65;
    static public long time3;
    static public boolean flag11;
    static public boolean flag12;
    static public int value66;
    static public int value67;
    static public int value68;
    static public int value69;
    static public int lineHeight2;
    static public int value70;
    static public int value71;
    static public long time4;
    static public long time5;
    static public long time6;
    static public int musicEnabled;
    static public int saveFieldB;
    static public int musicToggle;
    static public int saveFieldD;
    static public int difficulty3;
    static public int saveFieldF;
    static public int saveFieldG;
    static public int saveFieldH;
    static public int focusIndex;
    static public int saveFieldM;
    static public int saveFieldQ;
    static public int hintToggle;
    static public int currentItemId;
    static public int freeBottomSlot;
    static public int saveFieldO;
    static public int value72;
    static public int value73;
    static public int value74;
    static public byte byteValue6;
    static public byte byteValue7;
    static public byte[] gameData;
    static public byte[] itemBuffer;
    static public byte[] moves;
    static public byte[] questBuffer;
    static public int[] ints8;
    static public int[][] grid5;
    static public boolean flag13;
    static public int value75;
    static public int value76;
    static public int value77;
    static public int value78;
    static public int value79;
    static public int value80;
    static public int value81;
    static public int value82;
    static public int value83;
    static public int value84;
    static public int value85;
    static public int value86;
    static public int value87;
    static public int value88;
    static public int value89;
    static public int value90;
    static public int value91;
    static public int value92;
    static public int[][][] grids;
    static public int value93;
    static public int value94;
    static public int value95;
    static public int value96;
    static public boolean flag14;
    static public final int[] mappingTable1;
    static public final int[] mappingTable2;
    static public final byte[] mappingTable3;
    static public final int[] mappingTable4;
    static public int value97;
    static public int value98;
    static public int value99;
    static public int value100;
    static public int commandTarget;
    static public int value101;
    static public int pendingArg;
    static public boolean flag15;
    static public boolean flag16;
    static public int value102;
    static public int value103;
    static public int value104;
    static public int value105;
    static public int value106;
    static public int value107;
    static public int value108;
    static public Camera camera;
    static public Popup popup3;
    static public int value109;
    static public int value110;
    static long time7;
    static long time8;
    static private Player player;
    static private byte[][] byteBlocks2;
    static private int value111;
    static private boolean flag17;
    static public long time9;
    static public byte[] bytes6;
    static public InputStream inputStream;
    static public int value112;
    static public int value113;
    static public int value114;

    static {
        // cosine of 0..90 degrees, scaled by 4096
        int[] cosineTable = {4096, 4095, 4094, 4090, 4086, 4080, 4074, 4065, 4056, 4046, 4034, 4021, 4006, 3991,
                3974, 3956, 3937, 3917, 3896, 3873, 3849, 3824, 3798, 3770, 3742, 3712, 3681, 3650, 3617, 3582, 3547,
                3511, 3474, 3435, 3396, 3355, 3314, 3271, 3228, 3183, 3138, 3091, 3044, 2996, 2946, 2896, 2845, 2793,
                2741, 2687, 2633, 2578, 2522, 2465, 2408, 2349, 2290, 2231, 2171, 2110, 2048, 1986, 1923, 1860, 1796,
                1731, 1666, 1600, 1534, 1468, 1401, 1334, 1266, 1198, 1129, 1060, 991, 921, 852, 782, 711, 641, 570,
                499, 428, 357, 286, 214, 143, 71, 0};
        value62 = 0;
        screenWidth = -1;
        screenHeight = -1;
        value64 = -1;
        value65 = 0;
        // saveFieldB and saveFieldO start at 1. resetSaveBuffers does not touch them, so these
        // values hold until a load or another assignment.
        saveFieldB = 1;
        saveFieldM = 0;
        saveFieldO = 1;
        int[] colorSteps = {8388608, 10485760, 12582912, 12582912, 10485760, 8388608};
        mappingTable1 = new int[]{0, 1, 4, 5, 8, 8, 10, 10, 9, 9, 6, 7, 2, 3};
        mappingTable2 = new int[]{3, 4, 2, 5, 9, 10, 8, 11, 0, -1, 1, -1, 7, -1, 6, -1};
        mappingTable3 = new byte[]{7, 5, 0, 2, 5, 4, 0, 0, 6, 3, 4, 20, 4, 1, 1, 1, 3, 2, 4, 2, 6, 5, 2, 3, 6, 0, 3,
                7, 7, 7, 5, 1, 6};
        mappingTable4 = new int[]{0, 1, 1, 1, 0, 0, 1, 1, 0, 1, 0, 0, 0, 1, 1, 1, 1, 1, 0, 1, 0, 0, 1, 1, 0, 1, 1, 0,
                0, 0, 0, 1, 0};
        value98 = 0;
        value99 = 1;
        value100 = 2;
        value103 = 0;
        value104 = 0;
        value105 = 0;
        value106 = 0;
        value107 = 0;
        value108 = 0;
        value109 = 100;
        value110 = 0;
        time7 = 0L;
        time8 = 0L;
        value111 = -1;
        flag17 = false;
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
        labels2 = null;
        imageArray = null;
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
            dispatchCommand(pendingArg, 8);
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
                result.copyPalette(activeSlots[k],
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
        backdrop.drawPortion(g, 59, 0, 0, 0, 0, 0);
        titleWidth = panelImage.getWidth();
        g.drawImage(panelImage, centerX, centerY,
                Graphics.HCENTER | Graphics.VCENTER);
        smallFont.drawText(g, titleText, centerX + titleWidth,
                centerY - lineH, (Graphics.VCENTER | Graphics.LEFT));
        smallFont.drawText(g, bottomText, centerX + titleWidth,
                centerY + lineH, (Graphics.VCENTER | Graphics.LEFT));
        g.drawImage(arrowImage, 180,
                centerY + (screenWidth >> 1) + 10, Graphics.HCENTER
                | Graphics.VCENTER);
        smallFont.drawText(g, hintText,
                centerX - (titleWidth >> 1), centerY + (screenWidth >> 1),
                (Graphics.VCENTER | Graphics.LEFT));
        smallFont.drawText(g, rightLabel,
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
                smallFont.drawText(g, "WEATHER: SUNNY", screenWidth >> 1,
                        screenHeight - (screenHeight >> 3),
                        (Graphics.HCENTER | Graphics.VCENTER));
            }
            if (ScrollingBackground.variant == 1) {
                smallFont.drawText(g, "WEATHER: SNOWY", screenWidth >> 1,
                        screenHeight - (screenHeight >> 3),
                        (Graphics.HCENTER | Graphics.VCENTER));
            }
            if (ScrollingBackground.variant == 2) {
                smallFont.drawText(g, "WEATHER: RAINY", screenWidth >> 1,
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
                smallFont.drawText(g,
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
     * saveOrLoadRecord. saveFieldB and saveFieldO are left unchanged.
     */
    static public final void resetSaveBuffers() {
        saveFieldF = 0;
        saveFieldG = 0;
        saveFieldH = 0;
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
        moves = new byte[45];
        for (cell = 0; cell < 45; cell++) {
            moves[cell] = -1;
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
                // moves from 1589 through the last index, 1633.
                snapshot = new byte[14 + 1 + 512 + 858 + 204 + 45];
                // Each header field is narrowed to one byte, so values outside -128..127 wrap. The
                // load path reads them back sign-extended.
                snapshot[0] = (byte) musicEnabled;
                snapshot[1] = (byte) saveFieldB;
                snapshot[2] = (byte) musicToggle;
                snapshot[3] = (byte) saveFieldD;
                snapshot[4] = (byte) difficulty3;
                snapshot[5] = (byte) saveFieldF;
                snapshot[6] = (byte) saveFieldG;
                snapshot[7] = (byte) saveFieldH;
                snapshot[8] = (byte) focusIndex;
                snapshot[12] = (byte) saveFieldM;
                snapshot[13] = (byte) hintToggle;
                snapshot[14] = (byte) saveFieldO;
                snapshot[15] = (byte) saveFieldQ;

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

                // Save moves (45 bytes)
                if (moves != null) {
                    for (cell = 0; cell < 45; cell++) {
                        snapshot[cell + 14 + 1 + 512 + 858 + 204] = moves[cell];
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
                        throw new Exception("getRecord failed");
                    }

                    // A record shorter than 1634 bytes is rejected before any field is assigned,
                    // so the current settings and buffers stay as they were.
                    if (snapshot.length < (14 + 1 + 512 + 858 + 204 + 45)) {
                        return false;
                    }

                    musicEnabled = snapshot[0];
                    saveFieldB = snapshot[1];
                    musicToggle = snapshot[2];
                    saveFieldD = snapshot[3];
                    difficulty3 = snapshot[4];
                    saveFieldF = snapshot[5];
                    saveFieldG = snapshot[6];
                    saveFieldH = snapshot[7];
                    focusIndex = snapshot[8];
                    saveFieldQ = snapshot[15];
                    // stored as a signed byte; restore the unsigned value
                    if (focusIndex < 0) {
                        // For example, 200 is written as -56 and read back as 256 - 56 = 200, so
                        // after a load focusIndex is always in 0..255.
                        focusIndex = 0x100 + focusIndex;
                    }
                    saveFieldM = snapshot[12];
                    hintToggle = snapshot[13];
                    saveFieldO = snapshot[14];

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

                    // Load moves (45 bytes)
                    moves = new byte[45];
                    for (int pos = 0; pos < 45; pos++) {
                        moves[pos] = snapshot[pos + 14 + 1 + 512 + 858 + 204];
                    }

                } catch (InvalidRecordIDException ex3) {
                    resetSaveBuffers();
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
}
