import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * All screen state lives in static fields shared by every screen. Nothing is reset between screens
 * except what a setup case assigns, so a value left by an earlier screen stays visible to the
 * next.
 */
public final class GameScreen extends GameCanvas implements Runnable {
    public static Canvas displayCanvas = null;
    public static Random random = new Random();
    public static String[] texts;
    public static String[] labels;
    public static BitmapFont[] fonts;
    public static Image[] images;
    /**
     * Cursor state shared by all menu screens. [0] is the current screen and [1] the selected row.
     * [2] is saved and restored together with [1], and [3] is the row count. [4] is a column, page
     * or side, depending on the screen. [7] is the screen to go back to and [8] the screen to
     * continue to (-1 for none). [9] is the side edited in the team picker and [10] the last
     * prompt answer. Being bytes, screen numbers must stay within -128..127.
     */
    public static byte[] flags;
    public static int[] stateInts;
    public static long[] timers;
    public static String[] extraTexts;
    public static BitmapFont titleFont;
    public static BitmapFont menuFont;
    public static Image backgroundImage;
    public static BitmapFont fontRecord;
    public static BitmapFont statusFont;
    public static BitmapFont scoreFont;
    public static BitmapFont hudFont;
    public static Image splashImage;
    public static Image iconImage;
    public static Image panelImage;
    public static Image arrowImage;
    public static Image frameImage;
    public static Image cursorImage;
    public static Image leftArrowImage;
    public static Image rightArrowImage;
    public static PlayerUnit[] units = null;
    public static GameSession session = null;
    /**
     * Team numbers run from 187 to 218. Subtracting 187 gives the 0-based index into teamLogos,
     * palette and the three 32-entry name blocks of texts at 237, 269 and 301. The two-team picker
     * keeps selectedIndex and awaySlot different.
     */
    public static int selectedIndex;
    public static int awaySlot;
    public static int matchInfo;
    public static int activeIndex = -1;
    public static String titleText;
    public static String bottomText;
    public static String footer;
    public static String hintText;
    public static String rightLabel;
    public static String awayName;
    /**
     * Control choice per side, 0..2, labelled by texts[13..15]. The control screen lets both sides
     * hold the same value only when it is 2.
     */
    public static byte homeControl;
    public static byte awayControl;
    public static long lastTick = 0L;
    public static int choice = -1;
    public static FieldData fieldData;
    public static String[] cellTexts;
    public static short[] columnWidths;
    public static byte[] cellFlags;
    public static int columnCount;
    public static int tableWidth;
    public static int tableX;
    public static int tableY;
    public static byte[] inventoryBytes;
    public static byte[] equipBytes;
    public static int[] filterIndex;
    public static String headerText;
    public static TextTicker dialogFont;
    public static int cursorX;
    public static int[] palette;
    public static int leftColor;
    public static int rightColor;
    public static Image[] teamLogos;
    public static int[] logoIndices = null;
    public static int saveSlot = 0;
    public static int unitIndex;
    public static int difficulty2;
    public static byte musicVolume;
    public static byte sfxVolume;
    public static byte cursorColumn;
    public static String[] menuLabels;
    public static String[] defenseHeaders;
    public static String[] itemNames;
    public static int itemCount;
    public static int columnScroll;
    public static String currentMessage;
    public static String[] headers;
    public static String[] statTitles;
    public static short[] enemyHp;
    public static short[] enemyAtk;
    public static short[] enemyDef;
    public static short[] enemySpeed;
    public static short[] defenseStats;
    public static String[] columnLabels;
    public static short[] statValues;
    public static int columnCount2;
    public static int bossCount;
    public static String[] storyLines;
    public static String[] chapterTitles;
    public static String[] endingLines;
    public static String[] creditLines;
    public static String[] tutorialLines;
    public static int visibleRows;
    public static int stateFlags;
    public static boolean needsRepaint;
    public static int leftSoftKey;
    public static int rightSoftKey;
    public static int lineHeight2;
    public static int musicEnabled;
    public static int saveFieldB;
    public static int musicToggle;
    public static int saveFieldD;
    public static int saveFieldF;
    public static int teamChosen;
    public static int focusIndex;
    public static int saveFieldQ;
    public static int hintToggle;
    public static int currentItemId;
    public static int freeBottomSlot;
    public static int loadProgress;
    public static int displayMode;
    public static int savedIndex;
    public static byte savedCol;
    public static byte savedRow;
    public static byte[] slotTable;
    public static boolean swapSides;
    public static int[][][] mapLayers;
    public static final int[] keyCodeMap;
    public static final byte[] animFrameTable;
    public static int currentPhase;
    public static int altPhase;
    public static int practicePhase;
    public static int awayScore;
    /**
     * Pressed-key bits, tested with group masks. 0x42020 accepts and 0x1000 goes back. 0x8010 and
     * 0x10040 step one way and the other on one axis; 0x4004 and 0x20100 do the same on the other
     * axis. 0x18050 is 0x8010 | 0x10040, 0x24104 is 0x4004 | 0x20100, and 0x3c154 is all four.
     */
    public static int keyPressed;
    private static int soundChannel;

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
                if ((keyPressed & 0x42020) > 0) {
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
                // get the entry number that the switch and texts[48 + n] use. Entry 5 is never
                // shown. Entry 4 needs InputHints.isAvailable() and entry 6 needs
                // isExtraAvailable(). The checks must run in this order: with both missing, row 4
                // becomes 5, then 6, then 7.
                int cursorRemap = flags[1];
                // Skip the entries that are hidden in the menu list
                if (!InputHints.isAvailable()) {
                    if (cursorRemap > 3) cursorRemap += 1;
                }
                if (cursorRemap > 4) {
                    cursorRemap += 1;
                }
                if (InputHints.isExtraAvailable() == false) {
                    if (cursorRemap > 5) cursorRemap += 1;
                }
                if (moved) {
                    headerText = texts[48 + cursorRemap];
                    dialogFont.setDuration(false, 0, 0, 1);
                    cursorX = 0;
                }
                if ((keyPressed & 0x42020) > 0) {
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
                            stopMusic();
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
                            if (InputHints.isAvailable()) {
                                stopMusic();
                                flags[0] = 61;
                                resetTimers();
                            }
                            break;
                        case 6:
                            if (InputHints.isExtraAvailable()) {
                                stopMusic();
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
                if ((keyPressed & 0x8010) > 0) {
                    flags[9] = 0;
                } else if ((keyPressed & 0x10040) > 0) {
                    flags[9] = 1;
                } else if ((keyPressed & 0x4004) > 0) {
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
                } else if ((keyPressed & 0x20100) > 0) {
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
                } else if ((keyPressed & 0x42020) > 0) {
                    // Accept stores both sides' palette colours and goes through 62 to 33, the
                    // control screen.
                    flags[0] = 62;
                    leftColor = palette[selectedIndex - 187];
                    rightColor = palette[awaySlot - 187];
                    headerText = null;
                } else if ((keyPressed & 0x1000) > 0) {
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
                if ((keyPressed & 0x18050) > 0) {
                    if (flags[4] == 0) {
                        flags[1] = homeControl;
                    } else {
                        flags[1] = awayControl;
                    }
                }
                if ((keyPressed & 0x4004) > 0) {
                    if (flags[4] == 0) {
                        homeControl = flags[1];
                    } else {
                        awayControl = flags[1];
                    }
                    // Both sides may only share option 2
                    if (homeControl == awayControl && homeControl != 2) {
                        // One more step in the same direction is enough, because the other side
                        // holds just one value. Stepping back from 0 wraps to 2, which both sides
                        // may share.
                        flags[1]--;
                        if (flags[1] < 0) {
                            flags[1] = 2;
                        }
                        if (flags[4] == 0) {
                            homeControl = flags[1];
                        } else {
                            awayControl = flags[1];
                        }
                    }
                }
                if ((keyPressed & 0x20100) > 0) {
                    if (flags[4] == 0) {
                        homeControl = flags[1];
                    } else {
                        awayControl = flags[1];
                    }
                    if (homeControl == awayControl && homeControl != 2) {
                        flags[1]++;
                        if (flags[1] >= 3) {
                            flags[1] = 0;
                        }
                        if (flags[4] == 0) {
                            homeControl = flags[1];
                        } else {
                            awayControl = flags[1];
                        }
                    }
                }
                if ((keyPressed & 0x42020) > 0) {
                    headerText = null;
                    // Names come from three 32-entry blocks; for example, team 190 uses
                    // texts[240], texts[272] and texts[304] for the first side.
                    titleText = texts[selectedIndex - 187 + 237];
                    bottomText = texts[selectedIndex - 187 + 269];
                    footer = texts[selectedIndex - 187 + 301];
                    hintText = texts[awaySlot - 187 + 237];
                    rightLabel = texts[awaySlot - 187 + 269];
                    awayName = texts[awaySlot - 187 + 301];
                    choice = 0;
                    currentPhase = altPhase;
                    queueCommand(98, 50);
                } else if ((keyPressed & 0x1000) > 0) {
                    headerText = null;
                    flags[0] = 32;
                    clearMatchSetup();
                }
                leftSoftKey = 3;
                rightSoftKey = 7;
                break;

            case 4:
                handleMove(2, 0);
                if ((keyPressed & 0x42020) > 0) {
                    if (flags[1] == 0) {
                        flags[0] = 36;
                    } else {
                        flags[0] = 59;
                        flags[7] = 34;
                        flags[8] = 64;
                        stateInts[0] = 176;
                        stateInts[1] = 23;
                    }
                } else if ((keyPressed & 0x1000) > 0) {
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
                if ((keyPressed & 0x42020) > 0 || (keyPressed & 0x10040) > 0) {
                    if ((keyPressed & 0x42020) > 0) {
                        if (flags[4] == 9) {
                            flags[0] = 31;
                        } else {
                            flags[4]++;
                        }
                    } else if (flags[4] != 9) {
                        flags[4]++;
                    }
                }
                if ((keyPressed & 0x1000) > 0 || (keyPressed & 0x8010) > 0) {
                    if ((keyPressed & 0x1000) > 0) {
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
                    // Row descriptions are texts[183..188], one per row.
                    headerText = texts[183 + flags[1]];
                    dialogFont.setDuration(false, 0, 0, 1);
                    cursorX = 0;
                }
                if ((keyPressed & 0x42020) > 0) {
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
                } else if ((keyPressed & 0x1000) > 0) {
                    // Back asks first. Confirming leads to 66, which drops inventoryBytes and
                    // equipBytes before returning to the main menu.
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
                if ((keyPressed & 0x42020) > 0) {
                    headerText = null;
                    // focusIndex keeps the team 0-based. The options screen (56) then continues to
                    // 36 on accept and returns through 37 on back.
                    focusIndex = selectedIndex - 187;
                    activeIndex = -1;
                    flags[7] = 37;
                    flags[0] = 56;
                    flags[8] = 36;
                } else if ((keyPressed & 0x1000) > 0) {
                    choice = -1;
                    headerText = null;
                    flags[0] = 31;
                }
                break;

            case 8:
                handleMove(2, 0);
                if ((keyPressed & 0x42020) > 0) {
                    // Field data and every map layer are released before the match is queued. Each
                    // inner layer is cleared as well as the outer array.
                    if (fieldData != null) {
                        fieldData = null;
                    }
                    if (mapLayers != null) {
                        for (int row = 0; row < mapLayers.length; row++) {
                            for (int col = 0; col < mapLayers[row].length; col++) {
                                mapLayers[row][col] = null;
                            }
                        }
                        mapLayers = null;
                    }
                    // Row 0 sets currentPhase to practicePhase, and row 1 sets it to awayScore.
                    if (flags[1] == 0) {
                        currentPhase = practicePhase;
                    } else {
                        currentPhase = awayScore;
                    }
                    queueCommand(98, 50);
                } else if ((keyPressed & 0x1000) > 0) {
                    choice = -1;
                    flags[0] = flags[7];
                }
                break;

            case 9:
                if (handleMove(4, 0)) {
                    headerText = texts[200 + flags[1]];
                    dialogFont.setDuration(false, 0, 0, 1);
                    cursorX = 0;
                }
                if ((keyPressed & 0x42020) > 0) {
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
                } else if ((keyPressed & 0x1000) > 0) {
                    choice = -1;
                    flags[0] = 36;
                }
                break;

            case 11:
                if (handleMove(3, 0)) {
                    headerText = texts[215 + flags[1]];
                    dialogFont.setDuration(false, 0, 0, 1);
                    cursorX = 0;
                }
                if ((keyPressed & 0x42020) > 0) {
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
                        if (free == 256) {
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
                } else if ((keyPressed & 0x1000) > 0) {
                    choice = -1;
                    flags[0] = 36;
                }
                break;

            case 12:
                // difficulty2 is the level being browsed. Level 0 is the team row, kept in
                // musicVolume. Level 1 is the table choice, kept in sfxVolume and unitIndex.
                // Levels 2..4 are the three tables, whose header arrays have 8, 7 and 6 entries.
                switch (difficulty2) {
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
                        if (((keyPressed & 0x20100) <= 0 || flags[1] != 15) && ((keyPressed & 0x8010) <= 0 || flags[4] != 0)
                                && ((keyPressed & 0x10040) <= 0 || flags[4] != 7)) {
                            handleMove(16, 8);
                        }
                        cursorColumn = flags[4];
                        rightSoftKey = 9;
                        break;
                    case 3:
                        if (((keyPressed & 0x20100) <= 0 || flags[1] != 13) && ((keyPressed & 0x8010) <= 0 || flags[4] != 0)
                                && ((keyPressed & 0x10040) <= 0 || flags[4] != 6)) {
                            handleMove(14, 7);
                        }
                        cursorColumn = flags[4];
                        rightSoftKey = 9;
                        break;
                    case 4:
                        if (((keyPressed & 0x20100) <= 0 || flags[1] != 2) && ((keyPressed & 0x8010) <= 0 || flags[4] != 0)
                                && ((keyPressed & 0x10040) <= 0 || flags[4] != 5)) {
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
                if ((keyPressed & 0x18050) > 0) {
                    if (difficulty2 == 0) {
                        saveSlot = flags[4];
                        fillUpTo(saveSlot);
                        panelImage = teamLogos[saveSlot];
                        cursorColumn = 0;
                        itemCount = 0;
                        columnScroll = 0;
                    } else if (difficulty2 == 1) {
                        cursorColumn = 0;
                        itemCount = 0;
                        columnScroll = 0;
                    }
                }
                // Stepping in from level 1 lands on level 2 + unitIndex; for example, unitIndex 2
                // gives level 4 (3 rows, 6 columns). flags[4] is restored from the value kept for
                // the level entered.
                if ((keyPressed & 0x20100) > 0) {
                    if (difficulty2 == 0) {
                        difficulty2++;
                        resetTimers();
                        flags[4] = sfxVolume;
                    } else if (difficulty2 == 1) {
                        difficulty2 += 1 + unitIndex;
                        resetTimers();
                        flags[4] = cursorColumn;
                    }
                }
                if ((keyPressed & 0x4004) > 0) {
                    // Backing out of a table happens only once flags[1] has gone below 0. It
                    // restores the saved table choice into flags[4].
                    if (difficulty2 >= 2 && flags[1] < 0) {
                        difficulty2 = 1;
                        resetTimers();
                        flags[4] = sfxVolume;
                    } else if (difficulty2 == 1) {
                        difficulty2--;
                        resetTimers();
                        flags[4] = musicVolume;
                    }
                }
                // Accept inside a table sorts by column flags[4]. At levels 0 and 1 accept does
                // nothing.
                if ((keyPressed & 0x42020) > 0) {
                    if (difficulty2 >= 2) {
                        sortRoster(flags[4]);
                    }
                } else if ((keyPressed & 0x1000) > 0) {
                    difficulty2 = 0;
                    unitIndex = 0;
                    choice = -1;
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
                if ((keyPressed & 0x8010) > 0) {
                    // activeIndex cycles through team numbers 187..218 with wrap.
                    activeIndex--;
                    if (activeIndex < 187) {
                        activeIndex = 218;
                    }
                    setSelectedFrame();
                } else if ((keyPressed & 0x10040) > 0) {
                    activeIndex++;
                    if (activeIndex > 218) {
                        activeIndex = 187;
                    }
                    setSelectedFrame();
                }
                if ((keyPressed & 0x42020) > 0 && firstFreeSlot() <= currentItemId) {
                    currentItemId = filterIndex[flags[1]];
                    // The cursor is saved so that 43 restores it when reopened. choice 3 makes 36
                    // reopen 43 instead of its own menu.
                    savedCol = flags[1];
                    savedRow = flags[2];
                    savedIndex = activeIndex;
                    flags[7] = 43;
                    choice = 3;
                    computeClinchMarks();
                } else if ((keyPressed & 0x1000) > 0) {
                    choice = -1;
                    activeIndex = -1;
                    flags[0] = 36;
                }
                needsRepaint = true;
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
                if ((keyPressed & 0x18050) > 0) {
                    buildMatchupRows();
                }
                if ((keyPressed & 0x24104) > 0) {
                    // Each record is 4 bytes, and the first two are 0-based team indexes; for
                    // example, entry 37 starts at byte 148.
                    byte team0 = inventoryBytes[flags[1] * 4 + 0 + flags[4] * 4 * 16];
                    byte team1 = inventoryBytes[flags[1] * 4 + 1 + flags[4] * 4 * 16];
                    leftColor = palette[team0];
                    rightColor = palette[team1];
                    panelImage = teamLogos[team0];
                    arrowImage = teamLogos[team1];
                }
                if ((keyPressed & 0x1000) > 0) {
                    flags[0] = 41;
                } else if ((keyPressed & 0x42020) > 0) {
                    currentItemId = flags[4] * 16 + flags[1];
                    savedCol = flags[1];
                    savedRow = flags[2];
                    savedIndex = flags[4];
                    flags[7] = 44;
                    // choice 2 makes 36 reopen 44.
                    choice = 2;
                    computeClinchMarks();
                }
                break;

            case 15: {
                handleMove(2, 0);
                if ((keyPressed & 0x42020) > 0) {
                    if (flags[1] == 0) {
                        currentPhase = altPhase;
                        titleText = texts[selectedIndex - 187 + 237];
                        bottomText = texts[selectedIndex - 187 + 269];
                        footer = texts[selectedIndex - 187 + 301];
                        hintText = texts[awaySlot - 187 + 237];
                        rightLabel = texts[awaySlot - 187 + 269];
                        awayName = texts[awaySlot - 187 + 301];
                        queueCommand(98, 50);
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
                } else if ((keyPressed & 0x1000) > 0) {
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
                if (((keyPressed & 0x20100) <= 0 || flags[1] != bossCount - 1) && ((keyPressed & 0x4004) <= 0 || flags[1] != 0)) {
                    handleMove(bossCount, 5);
                }
                // Changing table restarts at its first row.
                if ((keyPressed & 0x18050) > 0) {
                    itemCount = 0;
                    flags[1] = 0;
                }
                if ((keyPressed & 0x1000) > 0) {
                    flags[0] = 39;
                }
                break;
            }

            case 17:
                handleMove(5, 2);
                // Horizontal keys rebuild the table for the new column value.
                if ((keyPressed & 0x18050) > 0) {
                    clampVelocityHelper();
                }
                if ((keyPressed & 0x1000) > 0) {
                    flags[0] = 39;
                }
                break;

            case 18:
                handleMove(0, 2);
                if ((keyPressed & 0x18050) > 0) {
                    buildSeriesTable();
                }
                if ((keyPressed & 0x1000) > 0) {
                    flags[0] = 39;
                }
                break;

            case 19:
                flags[6] = 33;
                handleMove(0, 32);
                if ((keyPressed & 0x1000) > 0) {
                    flags[0] = 39;
                }
                break;

            case 20: {
                handleMove(4, 8);
                if ((keyPressed & 0x18050) > 0) {
                    buildTeamStats();
                }
                // Vertical keys load the logo for the row through logoIndices.
                if ((keyPressed & 0x24104) > 0) {
                    panelImage = loadImage(logoIndices[flags[1]], true);
                }
                if ((keyPressed & 0x1000) > 0) {
                    flags[0] = 41;
                }
                break;
            }

            case 22:
                handleMove(10, 7);
                // Horizontal keys rebuild the page through 52.
                if ((keyPressed & 0x18050) > 0) {
                    headerText = null;
                    flags[0] = 52;
                }
                if ((keyPressed & 0x1000) > 0) {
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
                if ((keyPressed & 0x3c154) > 0) {
                    // The cursor maps to a bracket slot through keyCodeMap[flags[1] + 2 *
                    // flags[4]], two per row group. Slot s owns bytes 4s..4s+3 of slotTable; for
                    // example, flags[1] 1 with flags[4] 3 reads keyCodeMap[7].
                    if (slotTable[4 * keyCodeMap[flags[1] + 2 * flags[4]]] >= 0 &&
                            slotTable[4 * keyCodeMap[flags[1] + 2 * flags[4]] + 1] >= 0) {
                        leftSoftKey = 3;
                        rightSoftKey = 7;
                        panelImage = loadImage(slotTable[4 * keyCodeMap[flags[1] + 2 * flags[4]]], false);
                        arrowImage = loadImage(slotTable[4 * keyCodeMap[flags[1] + 2 * flags[4]] + 1], true);
                    } else {
                        panelImage = null;
                        arrowImage = null;
                        if (slotTable[4 * keyCodeMap[flags[1] + 2 * flags[4]]] >= 0) {
                            panelImage = loadImage(slotTable[4 * keyCodeMap[flags[1] + 2 * flags[4]]], true);
                        } else if (slotTable[4 * keyCodeMap[flags[1] + 2 * flags[4]] + 1] >= 0) {
                            arrowImage = loadImage(slotTable[4 * keyCodeMap[flags[1] + 2 * flags[4]] + 1], true);
                        }
                        leftSoftKey = 3;
                        rightSoftKey = -1;
                    }
                }
                freeBottomSlot = keyCodeMap[flags[1] + 2 * flags[4]];
                // The right soft key appears only when both teams of the slot are set and the slot
                // is not before firstFreeRoster().
                if (slotTable[freeBottomSlot << 2] >= 0 && slotTable[(freeBottomSlot << 2) + 1] >= 0) {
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
                if (slotTable[40] >= 0 && slotTable[41] >= 0) {
                    rightSoftKey = 4;
                }
                if ((keyPressed & 0x42020) > 0) {
                    // A non-negative third byte in slot keyCodeMap[6] makes accept leave the
                    // bracket instead of opening a match.
                    int base = 4 * keyCodeMap[6];
                    if (slotTable[base + 2] >= 0) {
                        choice = -1;
                        // The 61 prompt is offered only while saveFieldQ is 0, flags[4] is below 4
                        // and InputHints.isAvailable() holds. saveFieldQ is then counted up, so
                        // the prompt is not offered again until saveFieldQ is reset.
                        if (InputHints.isAvailable() && flags[4] < 4 && saveFieldQ < 1) {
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
                    } else if (slotTable[4 * keyCodeMap[flags[1] + 2 * flags[4]]] >= 0 &&
                            slotTable[4 * keyCodeMap[flags[1] + 2 * flags[4]] + 1] >= 0) {
                        // choice 4 makes 36 reopen the bracket (53).
                        freeBottomSlot = keyCodeMap[flags[1] + 2 * flags[4]];
                        flags[7] = 53;
                        choice = 4;
                        setNextFreeStatus();
                    }
                }
                if ((keyPressed & 0x1000) > 0) {
                    flags[0] = 41;
                }
                break;

            // Options screen
            case 26:
                if (handleMove(6, 0)) {
                    headerText = texts[144 + flags[1] + 1];
                    dialogFont.setDuration(false, 0, 0, 1);
                    cursorX = 0;
                }
                if ((keyPressed & 0x8010) > 0 || (keyPressed & 0x10040) > 0) {
                    switch (flags[1]) {
                        case 0: {
                            // Row 0 cycles saveFieldD through 0..2. Reaching 2 forces hintToggle
                            // to 0 and rewrites cell 11 (value column, row 5); leaving 2 sets
                            // hintToggle back to 1.
                            boolean wasHalf = (saveFieldD == 2);
                            if ((keyPressed & 0x8010) > 0) {
                                saveFieldD--;
                            }
                            else if ((keyPressed & 0x10040) > 0) {
                                saveFieldD++;
                            }
                            if (saveFieldD < 0) saveFieldD = 2;
                            else if (saveFieldD > 2) saveFieldD = 0;
                            if (saveFieldD == 2) {
                                hintToggle = 0;
                                cellTexts[flags[1] + 6+5] = texts[233];
                            } else if (wasHalf) {
                                hintToggle = 1;
                                cellTexts[flags[1] + 6+5] = texts[232];
                            }
                            // saveFieldD values 0..2 show texts[153..155], and row 1 uses
                            // texts[157..159]. Toggle rows show texts[232] for 1 and texts[233]
                            // for 0.
                            cellTexts[flags[1] + 6] = texts[152 + saveFieldD + 1];
                            break;
                        }
                        case 1:
                            if ((keyPressed & 0x8010) > 0) {
                                saveFieldF--;
                            }
                            else if ((keyPressed & 0x10040) > 0) {
                                saveFieldF++;
                            }
                            if (saveFieldF < 0) saveFieldF = 2;
                            else if (saveFieldF > 2) saveFieldF = 0;
                            cellTexts[flags[1] + 6] = texts[156 + saveFieldF + 1];
                            break;
                        case 2:
                            // Rows 2..5 toggle on either horizontal key. Row 2 calls playSound(3,
                            // false) or stopMusic() at once.
                            musicEnabled = (musicEnabled + 1) % 2;
                            if (musicEnabled == 1) {
                                playSound(3, false);
                                cellTexts[flags[1] + 6] = texts[232];
                            } else {
                                stopMusic();
                                cellTexts[flags[1] + 6] = texts[233];
                            }
                            break;
                        case 3:
                            musicToggle = (musicToggle + 1) % 2;
                            if (musicToggle == 1) {
                                vibrate2(100);
                                cellTexts[flags[1] + 6] = texts[232];
                            } else {
                                cellTexts[flags[1] + 6] = texts[233];
                            }
                            break;
                        case 4:
                            saveFieldB = (saveFieldB + 1) % 2;
                            if (saveFieldB == 1) {
                                cellTexts[flags[1] + 6] = texts[232];
                            } else {
                                cellTexts[flags[1] + 6] = texts[233];
                            }
                            break;
                        case 5:
                            hintToggle = (hintToggle + 1) % 2;
                            if (hintToggle == 1) {
                                cellTexts[flags[1] + 6] = texts[232];
                            } else {
                                cellTexts[flags[1] + 6] = texts[233];
                            }
                            break;
                        default:
                            break;
                    }
                }
                if ((keyPressed & 0x42020) > 0) {
                    // With flags[8] = -1 (opened from main menu entry 7), accept does nothing and
                    // only back leaves.
                    if (flags[8] != -1) {
                        headerText = null;
                        flags[0] = flags[8];
                    }
                } else if ((keyPressed & 0x1000) > 0) {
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
                fontRecord.setPaletteIndex(1);
                playSound(2, false);
                headerText = "";
                dialogFont.setDuration(false, 0, 0, 1);
                cursorX = 0;
                // falls through
            case 28:
                // Only the 0x40020 part of the accept mask is checked, so the 0x2000 bit does not
                // leave this screen.
                if ((keyPressed & 0x40020) > 0) {
                    fontRecord.setPaletteIndex(1);
                    flags[0] = 31;
                }
                break;

            case 29:
                handleMove(2, 0);
                if ((keyPressed & 0x42020) > 0) {
                    headerText = null;
                    musicEnabled = (flags[1] == 0) ? 1 : 0;
                    flags[0] = flags[8];
                }
                break;

            case 30: {
                boolean result;
                // The first matching group wins, so a frame with several keys forwards only one
                // code. A frame with none sends handleKey(0).
                if ((keyPressed & 0x8010) > 0) {
                    result = InputHints.handleKey(23);
                } else if ((keyPressed & 0x10040) > 0) {
                    result = InputHints.handleKey(24);
                } else if ((keyPressed & 0x4004) > 0) {
                    result = InputHints.handleKey(21);
                } else if ((keyPressed & 0x20100) > 0) {
                    result = InputHints.handleKey(32);
                } else if ((keyPressed & 0x1000) > 0) {
                    result = InputHints.handleKey(26);
                } else {
                    result = InputHints.handleKey(0);
                }
                // When handleKey returns true, the images freed by 61 are rebuilt. Each
                // createImage length must not exceed the bytes readResource returns.
                if (result) {
                    flags[0] = 31;
                    images[1] = Image.createImage(readResource(10, true), 0, 284);
                    iconImage = Image.createImage(readResource(5, false), 0, 7002);
                    images[0] = Image.createImage(readResource(84, true), 0, 23053);
                    teamLogos = new Image[31];
                    int k = 0;
                    while (k < teamLogos.length) {
                        teamLogos[k] = loadImage(k, false);
                        k++;
                    }
                }
                // Accept also sends code 25 after the per-frame call.
                if ((keyPressed & 0x42020) > 0) {
                    InputHints.handleKey(25);
                }
                break;
            }

            // Builds the main menu
            case 31: {
                // Going back to the main menu frees images[0], the field data and the map layers.
                images[0] = null;
                leftSoftKey = -1;
                rightSoftKey = 4;
                if (fieldData != null) {
                    fieldData = null;
                }
                if (mapLayers != null) {
                    for (int row = 0; row < mapLayers.length; row++) {
                        for (int col = 0; col < mapLayers[row].length; col++) {
                            mapLayers[row][col] = null;
                        }
                    }
                    mapLayers = null;
                }
                resetTimers();
                // Ten entries minus the hidden ones: entry 5 always, and entries 4 and 6 when
                // unavailable. This gives 7 to 9 rows.
                flags[3] = 10;
                flags[1] = 0;
                flags[2] = 0;
                flags[0] = 1;
                if (!InputHints.isAvailable()) {
                    flags[3]--;
                }
                flags[3]--;
                if (InputHints.isExtraAvailable() == false) {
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
                // Labels start at texts[38]. texts[42], texts[43] and texts[44] belong to entries
                // 4, 5 and 6 and are skipped under the same conditions as in case 1.
                int skip = 38;
                while (nextTextIndex < flags[3]) {
                    if (InputHints.isAvailable() == false && skip == 42) {
                        skip++;
                    }
                    if (skip == 43) {
                        skip++;
                    }
                    if (InputHints.isExtraAvailable() == false && skip == 44) {
                        skip++;
                    }
                    cellTexts[nextTextIndex] = texts[skip];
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
                headerText = texts[48 + flags[1]];
                dialogFont.setDuration(false, 0, 0, 1);
                cursorX = 0;
                // Skipped when soundChannel is already 2, so returning to the menu does not call
                // playSound(2, false) again.
                if (soundChannel != 2) {
                    playSound(2, false);
                }
                needsRepaint = true;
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
                prepareTeamPicker();
                computeStatAverages(selectedIndex - 187, true);
                computeStatAverages(awaySlot - 187, false);
                panelImage = teamLogos[selectedIndex - 187];
                arrowImage = teamLogos[awaySlot - 187];
                headerText = texts[236];
                dialogFont.setDuration(false, 0, 0, 1);
                cursorX = 0;
                needsRepaint = true;
                break;

            case 33:
                leftSoftKey = -1;
                rightSoftKey = 4;
                resetTimers();
                flags[3] = 3;
                flags[1] = homeControl;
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
                    cellTexts[k] = texts[13 + k];
                }
                tableWidth = 100;
                columnWidths[0] = 100;
                cellFlags[0] = 3;
                tableX = 13;
                tableY = 183;
                headerText = texts[223];
                dialogFont.setDuration(false, 0, 0, 1);
                cursorX = 0;
                needsRepaint = true;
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
                    cellTexts[k] = texts[173 + k];
                }
                tableWidth = 180;
                columnWidths[0] = 180;
                cellFlags[0] = 3;
                tableX = 120 - (tableWidth >> 1);
                tableY = 183;
                headerText = texts[175];
                dialogFont.setDuration(false, 0, 0, 1);
                cursorX = 0;
                needsRepaint = true;
                break;

            case 35:
                leftSoftKey = 3;
                rightSoftKey = 4;
                resetTimers();
                flags[6] = 10;
                flags[4] = 0;
                flags[5] = 0;
                flags[0] = 5;
                headerText = texts[168];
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
                // choice records which screen to reopen: 2 gives 44, 3 gives 43 and 4 gives 53.
                // Values 1, 0 and -1 open this menu (6), and choice is cleared once used.
                if (choice > 0) {
                    switch (choice) {
                        case 1:
                            flags[0] = 6;
                            choice = -1;
                            break;
                        case 2:
                            flags[0] = 44;
                            choice = -1;
                            break;
                        case 3:
                            flags[0] = 43;
                            choice = -1;
                            break;
                        case 4:
                            flags[0] = 53;
                            choice = -1;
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
                    cellTexts[count] = texts[skip + count];
                }
                tableWidth = 214;
                columnWidths[0] = 214;
                cellFlags[0] = 3;
                tableX = 120 - (tableWidth >> 1);
                tableY = 150 - lineHeight2 * (flags[3] + 1);

                // Load the match table once and keep the rows that involve the selected team
                if (inventoryBytes == null) {
                    // The table stays loaded until 66 clears it, so the filtered copy reflects the
                    // team selected when it was first loaded.
                    inventoryBytes = readResource(80, true);
                    // equipBytes has room for 16 records of 4 bytes. The loop reads 4 bytes per
                    // pass, so the resource length must be a multiple of 4.
                    equipBytes = new byte[64];
                    filterIndex = new int[16];
                    int readPos = 0;
                    int writePos = 0;
                    while (readPos < inventoryBytes.length) {
                        byte val0 = inventoryBytes[readPos++];
                        byte val1 = inventoryBytes[readPos++];
                        byte val2 = inventoryBytes[readPos++];
                        byte val3 = inventoryBytes[readPos++];
                        // Team bytes are 0-based, hence the comparison with selectedIndex - 187.
                        if (val0 != selectedIndex - 187 && val1 != selectedIndex - 187) {
                            continue;
                        }
                        equipBytes[writePos++] = val0;
                        equipBytes[writePos++] = val1;
                        equipBytes[writePos++] = val2;
                        equipBytes[writePos++] = val3;
                    }
                }
                headerText = texts[183 + flags[1]];
                dialogFont.setDuration(false, 0, 0, 1);
                cursorX = 0;
                if (soundChannel != 0 && soundChannel != 1) {
                    playSound((random.nextInt() & Integer.MAX_VALUE) % 2, true);
                }
                needsRepaint = true;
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
                int offset = 0;
                for (int k = 0; k < 32; k++) {
                    // From row 11 on, one entry is skipped: rows 0..10 read texts[237..247] and
                    // rows 11..31 read texts[249..269].
                    if (k == 11) {
                        offset = 1;
                    }
                    cellTexts[k] = texts[237 + offset + k];
                }
                tableWidth = 214;
                columnWidths[0] = 214;
                cellFlags[0] = 6;
                tableX = 120 - (tableWidth >> 1);
                tableY = 183;
                selectedIndex = 187;
                panelImage = teamLogos[selectedIndex - 187];
                headerText = texts[236];
                dialogFont.setDuration(false, 0, 0, 1);
                cursorX = 0;
                needsRepaint = true;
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
                    cellTexts[counter] = texts[190 + counter];
                }
                tableWidth = 180;
                columnWidths[0] = 180;
                cellFlags[0] = 3;
                tableX = 120 - (tableWidth >> 1);
                tableY = 150;
                headerText = texts[186];
                dialogFont.setDuration(false, 0, 0, 1);
                cursorX = 0;
                if (displayMode == 3) {
                    selectedIndex = focusIndex + 187;
                } else {
                    // Without displayMode 3, a random team from 187..217 is picked, and both sides
                    // then start on that same team.
                    selectedIndex = (random.nextInt() & Integer.MAX_VALUE) % 31 + 187;
                }
                awaySlot = selectedIndex;
                // A number above 218 resets both sides to 187.
                if (awaySlot > 218) {
                    awaySlot = 187;
                    selectedIndex = 187;
                }
                awayControl = 0;
                homeControl = 1;
                panelImage = teamLogos[selectedIndex - 187];
                arrowImage = teamLogos[awaySlot - 187];
                titleText = texts[selectedIndex - 187 + 237];
                bottomText = texts[selectedIndex - 187 + 269];
                hintText = texts[awaySlot - 187 + 237];
                rightLabel = texts[awaySlot - 187 + 269];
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
                    cellTexts[counter] = texts[196 + counter];
                }
                tableWidth = 180;
                columnWidths[0] = 180;
                cellFlags[0] = 3;
                tableX = 120 - (tableWidth >> 1);
                tableY = 113;
                headerText = texts[200 + flags[1]];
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
                    cellTexts[counter] = texts[212 + counter];
                }
                tableWidth = 180;
                columnWidths[0] = 180;
                cellFlags[0] = 3;
                tableX = 120 - (tableWidth >> 1);
                tableY = 113;
                headerText = texts[215 + flags[1]];
                dialogFont.setDuration(false, 0, 0, 1);
                cursorX = 0;
                needsRepaint = true;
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
                difficulty2 = 0;
                unitIndex = 0;
                musicVolume = 0;
                sfxVolume = 0;
                cursorColumn = 0;
                currentMessage = "OFFENSE";
                headers = menuLabels;
                itemCount = 0;
                columnScroll = 0;
                saveSlot = 0;
                fillUpTo(0);
                panelImage = teamLogos[0];
                needsRepaint = true;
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
                setSelectedFrame();
                dialogFont.setDuration(false, 0, 0, 1);
                cursorX = 0;
                needsRepaint = true;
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
                buildMatchupRows();
                dialogFont.setDuration(false, 0, 0, 1);
                cursorX = 0;
                needsRepaint = true;
                break;

            case 45: {
                int away;
                int home;
                if (displayMode == 4) {
                    // In bracket mode the teams come from the slot's 4-byte record; otherwise they
                    // come from the list record. The bytes are 0-based, so 187 is added. matchInfo
                    // is the record's third byte, or -1 for bracket slots.
                    away = slotTable[freeBottomSlot << 2] + 187;
                    home = slotTable[(freeBottomSlot << 2) + 1] + 187;
                    matchInfo = -1;
                } else {
                    away = inventoryBytes[currentItemId << 2] + 187;
                    home = inventoryBytes[(currentItemId << 2) + 1] + 187;
                    matchInfo = inventoryBytes[(currentItemId << 2) + 2];
                }
                // If the first team is selectedIndex, swapSides is set, the opponent is the second
                // team, and the controls are flipped to home 0 and away 1.
                if (away == selectedIndex) {
                    swapSides = true;
                    awaySlot = home;
                    homeControl = 0;
                    awayControl = 1;
                } else {
                    swapSides = false;
                    awaySlot = away;
                    homeControl = 1;
                    awayControl = 0;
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
                    cellTexts[b] = texts[219 + b];
                }
                tableWidth = 180;
                columnWidths[0] = 180;
                cellFlags[0] = 3;
                tableX = 120 - (tableWidth >> 1);
                tableY = 113 + 94;
                leftColor = palette[selectedIndex - 187];
                rightColor = palette[awaySlot - 187];
                titleText = texts[selectedIndex - 187 + 237];
                bottomText = texts[selectedIndex - 187 + 269];
                hintText = texts[awaySlot - 187 + 237];
                rightLabel = texts[awaySlot - 187 + 269];
                panelImage = teamLogos[selectedIndex - 187];
                arrowImage = teamLogos[awaySlot - 187];
                dialogFont.setDuration(false, 0, 0, 1);
                cursorX = 0;
                needsRepaint = true;
                break;
            }

            // Stats screen: table titles and column headers
            case 46:
                leftSoftKey = 3;
                rightSoftKey = -1;
                resetTimers();
                flags[0] = 16;
                statTitles = new String[5];
                statTitles[0] = "PASSING STATS";
                statTitles[1] = "RUSHING STATS";
                statTitles[2] = "RECEIVING STATS";
                statTitles[3] = "DEFENSE STATS";
                statTitles[4] = "KICKING STATS";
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
                visibleRows = 7;
                buildStatRows();
                needsRepaint = true;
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
                clampVelocityHelper();
                needsRepaint = true;
                break;

            case 48:
                leftSoftKey = 3;
                rightSoftKey = -1;
                buildSeriesTable();
                resetTimers();
                flags[0] = 18;
                flags[6] = 2;
                needsRepaint = true;
                break;

            case 49:
                leftSoftKey = 3;
                rightSoftKey = -1;
                resetTimers();
                flags[0] = 19;
                needsRepaint = true;
                break;

            case 50:
                leftSoftKey = 3;
                rightSoftKey = -1;
                flags[3] = 4;
                flags[1] = 0;
                flags[2] = 0;
                flags[6] = 8;
                flags[0] = 20;
                flags[4] = animFrameTable[focusIndex];
                buildTeamStats();
                dialogFont.setDuration(false, 0, 0, 1);
                cursorX = 0;
                break;

            case 52:
                leftSoftKey = 3;
                rightSoftKey = -1;
                flags[3] = 10;
                flags[1] = 0;
                flags[2] = 0;
                flags[6] = 6;
                flags[0] = 22;
                cellTexts = null;
                columnWidths = null;
                cellFlags = null;
                columnCount = 1;
                cellTexts = new String[10 * columnCount];
                columnWidths = new short[columnCount];
                cellFlags = new byte[columnCount];
                for (int counter = 0; counter < 10; counter++) {
                    // flags[4] selects a block of 10; for example, flags[4] 2 lists texts[87..96].
                    cellTexts[counter] = texts[67 + 10 * flags[4] + counter];
                }
                tableWidth = 214;
                columnWidths[0] = 214;
                cellFlags[0] = 6;
                tableX = 120 - (tableWidth >> 1);
                tableY = 150 - lineHeight2 * (flags[3] + 1);
                headerText = texts[66];
                dialogFont.setDuration(false, 0, 0, 1);
                cursorX = 0;
                needsRepaint = true;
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
                buildBracket();
                // The cursor starts on row group 3 when slot keyCodeMap[6] already has its third
                // byte set.
                int base = 4 * keyCodeMap[6];
                if (slotTable[base + 2] >= 0) {
                    flags[4] = 3;
                }
                panelImage = teamLogos[slotTable[4 * keyCodeMap[flags[1] + 2 * flags[4]]]];
                arrowImage = teamLogos[slotTable[4 * keyCodeMap[flags[1] + 2 * flags[4]] + 1]];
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
                    cellTexts[b] = new StringBuffer().append(texts[138 + b]).append(":").toString();
                    switch (b) {
                        case 0:
                            cellTexts[b + 6] = texts[152 + saveFieldD + 1];
                            break;
                        case 1:
                            cellTexts[b + 6] = texts[156 + saveFieldF + 1];
                            break;
                        case 2:
                            if (musicEnabled == 1) {
                                cellTexts[b + 6] = texts[232];
                            } else {
                                cellTexts[b + 6] = texts[233];
                            }
                            break;
                        case 3:
                            if (musicToggle == 1) {
                                cellTexts[b + 6] = texts[232];
                            } else {
                                cellTexts[b + 6] = texts[233];
                            }
                            break;
                        case 4:
                            if (saveFieldB == 1) {
                                cellTexts[b + 6] = texts[232];
                            } else {
                                cellTexts[b + 6] = texts[233];
                            }
                            break;
                        case 5:
                            if (hintToggle == 1) {
                                cellTexts[b + 6] = texts[232];
                            } else {
                                cellTexts[b + 6] = texts[233];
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
                        if ((len = menuFont.stringWidth(cellTexts[(k * 6) + i])) > columnWidth) {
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
                headerText = texts[145 + flags[1]];
                dialogFont.setDuration(false, 0, 0, 1);
                cursorX = 0;
                needsRepaint = true;
                break;
            }

            // Two-choice prompt; stateInts[1] == 28 shows a single entry
            case 59:
                leftSoftKey = -1;
                rightSoftKey = 7;
                resetTimers();
                flags[3] = 2;
                // Row 1 is highlighted by default. The single-entry variant for stateInts[1] 28
                // uses texts[5] and row 0.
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
                cellTexts[0] = texts[11];
                cellTexts[1] = texts[12];
                if (stateInts[1] == 28) {
                    cellTexts[0] = texts[5];
                }
                tableWidth = 100;
                columnWidths[0] = 100;
                cellFlags[0] = 3;
                tableX = 120 - (tableWidth >> 1);
                // The rows end at 187 instead of 150.
                tableY = 187 - lineHeight2 * (flags[3] + 1);
                switch (flags[8]) {
                    case 37:
                        headerText = texts[31];
                        break;
                    case 45:
                        headerText = texts[34];
                        break;
                    case 66:
                        headerText = texts[30];
                        break;
                    case 91:
                        headerText = texts[32];
                        break;
                    default:
                        break;
                }
                dialogFont.setDuration(false, 0, 0, 1);
                cursorX = 0;
                needsRepaint = true;
                break;

            case 60:
                leftSoftKey = -1;
                rightSoftKey = 7;
                // If saveOrLoadRecord(false) returns false, these defaults are used. musicEnabled
                // is cleared either way until the answer in 29 sets it.
                if (!saveOrLoadRecord(false)) {
                    musicToggle = 1;
                    hintToggle = 1;
                    saveFieldD = 1;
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
                cellTexts[0] = texts[11];
                cellTexts[1] = texts[12];
                tableWidth = 100;
                columnWidths[0] = 100;
                cellFlags[0] = 3;
                tableX = 120 - (tableWidth >> 1);
                tableY = 150;
                headerText = texts[29];
                dialogFont.setDuration(false, 0, 0, 1);
                cursorX = 0;
                needsRepaint = true;
                break;

            case 61:
                // The large images are released before InputHints.open, and 30 rebuilds them once
                // handleKey returns true.
                images[0] = null;
                images[1] = null;
                iconImage = null;
                teamLogos = null;
                flags[0] = 30;
                InputHints.open("Loading...", 0);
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
                inventoryBytes = null;
                equipBytes = null;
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
                        fastForwardBracket(freeBottomSlot);
                        assignPair(freeBottomSlot);
                        saveOrLoadRecord(true);
                    }
                    flags[0] = flags[7];
                } else if (stateInts[1] == 25) {
                    if (flags[1] + flags[2] == 0) {
                        fastForwardBracket(freeBottomSlot);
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
                InputHints.openExtra("Loading...", 0);
                break;

            case 95: {
                boolean result;
                if ((keyPressed & 0x8010) > 0) {
                    result = InputHints.handleKey(23);
                } else if ((keyPressed & 0x10040) > 0) {
                    result = InputHints.handleKey(24);
                } else if ((keyPressed & 0x4004) > 0) {
                    result = InputHints.handleKey(21);
                } else if ((keyPressed & 0x20100) > 0) {
                    result = InputHints.handleKey(32);
                } else if ((keyPressed & 0x1000) > 0) {
                    result = InputHints.handleKey(26);
                } else {
                    result = InputHints.handleKey(0);
                }
                if (result) {
                    flags[0] = 31;
                }
                if ((keyPressed & 0x42020) > 0) {
                    InputHints.handleKey(25);
                }
                break;
            }

            case 127:
                // Starts altPhase directly, without any setup screen.
                currentPhase = altPhase;
                queueCommand(98, 50);
                break;
            default:
                break;
        }
    }
}
