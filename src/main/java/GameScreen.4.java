import javax.microedition.lcdui.game.GameCanvas;

/**
 * This screen keeps all game data in static fields, so every instance reads and writes the same
 * copies.
 */
public final class GameScreen extends GameCanvas implements Runnable {
    public static String[] texts;
    public static SpriteSheet[] gameSprites;
    public static byte[] playState;
    public static int[] renderState;
    public static long[] timerState;
    public static String[] strings;
    public static SpriteSheet font;
    public static SpriteSheet smallFont;
    public static Team[] teams = null;
    public static Ball ball = null;
    public static String statusText;
    public static long gameTimer = 0L;
    public static int stateTicks = 0;
    public static boolean resumePending = false;
    public static boolean snapReady = false;
    public static boolean wasPaused = false;
    public static boolean stateLocked = false;
    public static Indicator[] indicators;
    public static Camera camera;
    public static StatsPanel statsPanel;
    public static String[] menuItems;
    public static short[] menuWidths;
    public static byte[] menuStyles;
    public static int menuColumns;
    public static int menuWidth;
    public static int menuX;
    public static int menuY;
    public static String titleText;
    public static TextScroller titleScroller;
    public static int titleOffset;
    public static boolean redrawAll;
    public static int leftSoftKey;
    public static int rightSoftKey;
    public static int lineHeight;
    public static int hintsSetting;
    public static int effectsSetting;
    public static int vibrationSetting;
    public static int soundSetting;
    public static int gameMode;
    public static int effectType;
    public static int effectCurrent;
    public static int effectFrame;
    public static int effectDuration;
    public static boolean effectDone;
    public static int periodIndex;
    public static int periodCount;
    public static GameClock clock;

    // Switches the game to the given state and sets up menus, teams and camera for it.
    static final void enterState(int state) {
        // stateLocked is cleared on every entry, including the path that returns early in state
        // 17.
        stateLocked = false;
        switch (state) {
            case 10:
                leftSoftKey = -1;
                rightSoftKey = -1;
                resetMenu();
                // playState[3] matches the number of menu entries: 2 here, 4 in state 14, 8 in
                // state 23 and 10 in state 42.
                playState[3] = 2;
                playState[1] = 0;
                playState[2] = 0;
                menuItems = null;
                menuWidths = null;
                menuStyles = null;
                menuColumns = 1;
                // menuItems holds rows times columns entries; with one column that is just the row
                // count.
                menuItems = new String[2 * menuColumns];
                menuWidths = new short[menuColumns];
                menuStyles = new byte[menuColumns];
                menuItems[0] = texts[2];
                menuItems[1] = texts[3];
                menuWidth = 150;
                menuWidths[0] = 150;
                menuStyles[0] = 3;
                // Centres the box on x = 120: a width of 150 gives menuX = 120 - 75 = 45.
                menuX = 120 - (menuWidth >> 1);
                menuY = 207;
                // Each rosterIndex is assigned before that player's loadAttributes call. Home
                // players take indexes 0 to 2 and away players 3 to 5, and only the first three
                // players of each team are touched.
                teams[0].players[0].rosterIndex = 0;
                teams[0].players[0].loadAttributes(false);
                teams[0].players[1].rosterIndex = 1;
                teams[0].players[1].loadAttributes(false);
                teams[0].players[2].rosterIndex = 2;
                teams[0].players[2].loadAttributes(false);
                teams[1].players[0].rosterIndex = 3;
                teams[1].players[0].loadAttributes(false);
                teams[1].players[1].rosterIndex = 4;
                teams[1].players[1].loadAttributes(false);
                teams[1].players[2].rosterIndex = 5;
                teams[1].players[2].loadAttributes(false);
                teams[0].setFacing((byte) -1);
                teams[1].setFacing((byte) 1);
                teams[0].resetFormation();
                teams[1].resetFormation();
                gameSprites[0].setFrame(0, 0, true);
                camera.setPosition(0, -108, 0, 0);
                break;
            case 11:
                gameSprites[6].setFrame(0, 0, false);
                break;
            case 12:
                leftSoftKey = -1;
                rightSoftKey = -1;
                resetMenu();
                playState[3] = 2;
                playState[1] = 0;
                playState[2] = 0;
                menuItems = null;
                menuWidths = null;
                menuStyles = null;
                menuColumns = 1;
                menuItems = new String[2 * menuColumns];
                menuWidths = new short[menuColumns];
                menuStyles = new byte[menuColumns];
                menuItems[0] = texts[7];
                menuItems[1] = texts[8];
                menuWidth = 150;
                menuWidths[0] = 150;
                menuStyles[0] = 3;
                menuX = 120 - (menuWidth >> 1);
                menuY = 150;
                break;
            case 13:
                leftSoftKey = -1;
                rightSoftKey = -1;
                resetMenu();
                playState[3] = 2;
                playState[1] = 0;
                playState[2] = 0;
                menuItems = null;
                menuWidths = null;
                menuStyles = null;
                menuColumns = 1;
                menuItems = new String[2 * menuColumns];
                menuWidths = new short[menuColumns];
                menuStyles = new byte[menuColumns];
                menuItems[0] = texts[10];
                menuItems[1] = texts[11];
                menuWidth = 150;
                menuWidths[0] = 150;
                menuStyles[0] = 3;
                menuX = 120 - (menuWidth >> 1);
                menuY = 150;
                break;
            case 14:
                leftSoftKey = -1;
                rightSoftKey = -1;
                resetMenu();
                playState[3] = 4;
                playState[1] = 0;
                playState[2] = 0;
                menuItems = null;
                menuWidths = null;
                menuStyles = null;
                menuColumns = 1;
                menuItems = new String[4 * menuColumns];
                menuWidths = new short[menuColumns];
                menuStyles = new byte[menuColumns];
                menuItems[0] = texts[13];
                menuItems[1] = texts[14];
                menuItems[2] = texts[15];
                menuItems[3] = texts[16];
                menuWidth = 150;
                menuWidths[0] = 150;
                menuStyles[0] = 3;
                menuX = 120 - (menuWidth >> 1);
                menuY = 150;
                break;
            case 17:
                effectCurrent = 0;
                effectType = 0;
                effectFrame = 1;
                // Returning here skips the team, menu and soft key setup and the final record of
                // the state, but the effect fields above are already reset.
                if (isMatchOver()) {
                    return;
                }
                teams[0].setAllStates(25);
                teams[1].setAllStates(25);
                resetMenu();
                playState[6] = 3;
                redrawAll = true;
                // When team 1 has the ball, updateDriveState runs first. playState[6] then becomes
                // 2 in the last period (periodIndex equal to periodCount) or when Team.downCount
                // is below 3, and otherwise stays 3.
                if (teams[1].possession == 1) {
                    updateDriveState();
                    if (periodIndex == periodCount || Team.downCount < 3) {
                        playState[6] = 2;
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
                titleText = texts[221];
                titleScroller.start(false, 0, 0, 1);
                titleOffset = 0;
                break;
            case 18:
                resetMenu();
                playState[12] = 0;
                teams[0].clearBallCarrier();
                // A pending resume restores the saved play instead of setting one up. The flag is
                // cleared so the restore happens only once.
                if (resumePending) {
                    restoreSavedPlay();
                    resumePending = false;
                } else if (teams[0].possession == 1) {
                    if (teams[0].playType == 0) {
                        // For playTypes 0 and 1 the play index is offset by playState[5]. For
                        // example, playState[5] = 3 gives setupPlay(3) for type 0 and
                        // setupPlay(22) for type 1.
                        playState[3] = 3;
                        playState[6] = 4;
                        teams[0].setupPlay(0 + playState[5], 0);
                    }
                    if (teams[0].playType == 1) {
                        playState[3] = 3;
                        playState[6] = 3;
                        teams[0].setupPlay(19 + playState[5], 0);
                    }
                    // For playTypes 2 to 5, playState[5] is reset to 0 first, so setupPlay always
                    // receives 46, 47 or 48 rather than an offset index.
                    if (teams[0].playType == 2 || teams[0].playType == 3) {
                        playState[6] = 1;
                        playState[3] = 1;
                        playState[2] = 0;
                        playState[5] = 0;
                        // A Team.fieldPosition below -180 selects play 47; anything from -180 up
                        // selects 46.
                        if (Team.fieldPosition < -180) {
                            teams[0].setupPlay(47, 0);
                        } else {
                            teams[0].setupPlay(46, 0);
                        }
                    }
                    if (teams[0].playType == 4) {
                        playState[6] = 1;
                        playState[3] = 1;
                        playState[2] = 0;
                        playState[5] = 0;
                        teams[0].setupPlay(47 + playState[5], 0);
                    }
                    if (teams[0].playType == 5) {
                        playState[6] = 1;
                        playState[3] = 1;
                        playState[2] = 0;
                        playState[5] = 0;
                        playState[13] = 1;
                        teams[0].setupPlay(48 + playState[5], 0);
                    }
                } else if (teams[0].possession == 0) {
                    if (teams[0].playType == 0) {
                        playState[3] = 3;
                        playState[6] = 4;
                        teams[0].setupPlay(49 + playState[5], 0);
                    }
                    if (teams[0].playType == 1) {
                        playState[3] = 3;
                        playState[6] = 2;
                        teams[0].setupPlay(59 + playState[5], 0);
                    }
                    if (teams[0].playType == 2) {
                        playState[3] = 1;
                        playState[6] = 1;
                        teams[0].setupPlay(69 + playState[5], 0);
                    }
                    if (teams[0].playType == 3) {
                        playState[3] = 1;
                        playState[6] = 1;
                        teams[0].setupPlay(66 + playState[5], 0);
                    }
                    if (teams[0].playType == 4) {
                        playState[3] = 1;
                        playState[6] = 1;
                        teams[0].setupPlay(66 + playState[5], 0);
                    }
                    if (teams[0].playType == 5) {
                        playState[3] = 1;
                        playState[6] = 1;
                        playState[13] = 1;
                        teams[0].setupPlay(70 + playState[5], 0);
                    }
                }
                if (teams[0].playType != 5 && teams[1].playType != 5 && teams[1].playType != 2 && teams[1].playType != 3) {
                    leftSoftKey = 227;
                } else {
                    leftSoftKey = -1;
                }
                rightSoftKey = 34;
                titleText = texts[366];
                // playState[17] equal to 1 replaces the title with texts[221]; state 33 clears
                // this flag.
                if (playState[17] == 1) {
                    titleText = texts[221];
                }
                titleScroller.start(false, 0, 0, 1);
                titleOffset = 0;
                redrawAll = true;
                break;
            case 23:
                {
                    leftSoftKey = 227;
                    rightSoftKey = 228;
                    resetMenu();
                    playState[3] = 8;
                    playState[1] = 0;
                    playState[2] = 0;
                    // remember the state to return to, unless it is a menu state itself
                    if (renderState[0] != 24 && renderState[0] != 42) {
                        // renderState[0] still holds the state being left here, because it is only
                        // overwritten at the end of enterState.
                        renderState[7] = renderState[0];
                    }
                    menuItems = null;
                    menuWidths = null;
                    menuStyles = null;
                    menuColumns = 1;
                    menuItems = new String[8 * menuColumns];
                    menuWidths = new short[menuColumns];
                    menuStyles = new byte[menuColumns];
                    int textIndex = 0;
                    // Labels come from texts[21] to texts[28], since textIndex always equals item.
                    // In game modes 3 and 4, item 6 takes texts[29] instead.
                    for (int item = 0; item < 8; item++) {
                        menuItems[item] = texts[21 + textIndex];
                        textIndex++;
                        if ((gameMode == 3 || gameMode == 4) && item == 6) {
                            menuItems[item] = texts[29];
                        }
                        // Items 1 to 4 get ":" plus texts[59] when the matching setting is 1, and
                        // ":" plus texts[60] for any other value. For example, item 1 becomes
                        // texts[22] + ":" + texts[59] when soundSetting is 1.
                        switch (item) {
                            case 1:
                                {
                                    if (soundSetting == 1) {
                                        StringBuffer buffer = new StringBuffer();
                                        String[] items = menuItems;
                                        items[item] = buffer.append(items[item]).append(":").append(texts[59]).toString();
                                        break;
                                    }
                                    StringBuffer buffer = new StringBuffer();
                                    String[] items = menuItems;
                                    items[item] = buffer.append(items[item]).append(":").append(texts[60]).toString();
                                    break;
                                }
                            case 2:
                                {
                                    if (effectsSetting == 1) {
                                        StringBuffer buffer = new StringBuffer();
                                        String[] items = menuItems;
                                        items[item] = buffer.append(items[item]).append(":").append(texts[59]).toString();
                                        break;
                                    }
                                    StringBuffer buffer = new StringBuffer();
                                    String[] items = menuItems;
                                    items[item] = buffer.append(items[item]).append(":").append(texts[60]).toString();
                                    break;
                                }
                            case 3:
                                {
                                    if (vibrationSetting == 1) {
                                        StringBuffer buffer = new StringBuffer();
                                        String[] items = menuItems;
                                        items[item] = buffer.append(items[item]).append(":").append(texts[59]).toString();
                                        break;
                                    }
                                    StringBuffer buffer = new StringBuffer();
                                    String[] items = menuItems;
                                    items[item] = buffer.append(items[item]).append(":").append(texts[60]).toString();
                                    break;
                                }
                            case 4:
                                {
                                    if (hintsSetting == 1) {
                                        StringBuffer buffer = new StringBuffer();
                                        String[] items = menuItems;
                                        items[item] = buffer.append(items[item]).append(":").append(texts[59]).toString();
                                        break;
                                    }
                                    StringBuffer buffer = new StringBuffer();
                                    String[] items = menuItems;
                                    items[item] = buffer.append(items[item]).append(":").append(texts[60]).toString();
                                    break;
                                }
                            default:
                                break;
                        }
                    }
                    // Widths are measured after the on/off suffixes are appended, so the box fits
                    // the longest finished label.
                    int maxWidth = 0;
                    menuWidth = 0;
                    int spacing = 0;
                    for (int item = 0; item < 8; item++) {
                        int width;
                        if ((width = font.stringWidth(menuItems[item])) > maxWidth) {
                            maxWidth = width;
                        }
                    }
                    // With one column the total is maxWidth + 16. For example, a widest label of
                    // 120 gives menuWidth 136 and menuX = 120 - 68 = 52.
                    menuWidths[0] = (short) (maxWidth + 16);
                    menuWidth += maxWidth;
                    menuWidth += 5 * (menuColumns - 1) + 16;
                    menuStyles[0] = 3;
                    menuX = 120 - (menuWidth >> 1);
                    // Example: with 8 rows and lineHeight 12, menuY = 150 - 12 * 9 = 42.
                    menuY = 150 - lineHeight * (playState[3] + 1);
                    // playState[13] must be read before the assignment below forces it to 1, so
                    // wasPaused records whether the flag was already set when this menu opened.
                    if (playState[13] == 1) {
                        wasPaused = true;
                    } else {
                        wasPaused = false;
                    }
                    playState[13] = 1;
                    redrawAll = true;
                    playState[14] = 1;
                    StatsPanel.active = false;
                    break;
                }
            case 24:
                leftSoftKey = -1;
                rightSoftKey = 228;
                resetMenu();
                playState[3] = 2;
                playState[1] = 1;
                playState[2] = 0;
                menuItems = null;
                menuWidths = null;
                menuStyles = null;
                menuColumns = 1;
                menuItems = new String[2 * menuColumns];
                menuWidths = new short[menuColumns];
                menuStyles = new byte[menuColumns];
                menuItems[0] = texts[225];
                menuItems[1] = texts[226];
                menuWidth = 100;
                menuWidths[0] = 100;
                menuStyles[0] = 3;
                menuX = 120 - (menuWidth >> 1);
                // Example: with 2 rows and lineHeight 12, menuY = 187 - 12 * 3 = 151.
                menuY = 187 - lineHeight * (playState[3] + 1);
                break;
            case 29:
                {
                    // timerState[0] stores the time at which this state was entered.
                    timerState[0] = System.currentTimeMillis();
                    playState[14] = 1;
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
                if (teams[0].possession == 1) {
                    Actor[] ownPlayers = teams[0].players;
                    Actor[] opponents = teams[0].getOpponents();
                    int bias = getMatchBias();
                    // The loop is fixed at 11, so both players and getOpponents() must hold at
                    // least 11 actors.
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
                            player.ratings[1] -= 30;
                        } else if (bias != 1) {
                            if (player.stats[0] != 14 && player.stats[0] != 13 && player.stats[0] != 11) {
                                player.stats[6] += 15;
                            }
                            player.stats[5] += 15;
                            player.stats[4] += 15;
                            player.ratings[1] += 30;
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
                            opponent.ratings[1] += 30;
                        } else if (bias != 1) {
                            if (opponent.stats[0] != 7 && opponent.stats[0] != 4) {
                                opponent.stats[6] -= 15;
                            }
                            opponent.stats[5] -= 15;
                            opponent.stats[4] -= 15;
                            opponent.ratings[1] -= 30;
                        }
                    }
                }
                // Without possession the same pattern uses steps of 10 and 20. The stats[0]
                // exclusion lists are swapped between the raise and lower branches.
                if (teams[0].possession == 0) {
                    Actor[] ownPlayers = teams[0].players;
                    Actor[] opponents = teams[0].getOpponents();
                    int bias = getMatchBias();
                    for (int index = 0; index < 11; index++) {
                        Actor player = ownPlayers[index];
                        if (bias == 2) {
                            if (player.stats[0] != 14 && player.stats[0] != 13 && player.stats[0] != 11) {
                                player.stats[6] -= 10;
                            }
                            player.stats[5] -= 10;
                            player.stats[4] -= 10;
                            player.stats[9] -= 10;
                            player.ratings[1] -= 20;
                        } else if (bias != 1) {
                            if (player.stats[0] != 7 && player.stats[0] != 4) {
                                player.stats[6] += 10;
                            }
                            player.stats[5] += 10;
                            player.stats[4] += 10;
                            player.ratings[1] += 20;
                        }
                        Actor opponent = opponents[index];
                        if (bias == 2) {
                            if (opponent.stats[0] != 7 && opponent.stats[0] != 4) {
                                opponent.stats[6] += 10;
                            }
                            opponent.stats[5] += 10;
                            opponent.stats[4] += 10;
                            opponent.stats[9] += 10;
                            opponent.ratings[1] += 20;
                            if (opponent.stats[0] == 0) {
                                opponent.stats[7] += 20;
                            }
                        } else if (bias != 1) {
                            if (opponent.stats[0] != 14 && opponent.stats[0] != 13 && opponent.stats[0] != 11) {
                                opponent.stats[6] -= 10;
                            }
                            opponent.stats[5] -= 10;
                            opponent.stats[4] -= 10;
                            opponent.ratings[1] -= 20;
                        }
                    }
                    // Seeds the first path point of every own player with the current position,
                    // with Y negated unless stats[11] is 7. The short cast wraps values outside
                    // -32768 to 32767.
                    for (int index = 0; index < ownPlayers.length; index++) {
                        ownPlayers[index].pathX[0] = (short) ownPlayers[index].worldX;
                        if (ownPlayers[index].stats[11] != 7) {
                            ownPlayers[index].pathY[0] = (short) (ownPlayers[index].worldY * -1);
                        } else {
                            ownPlayers[index].pathY[0] = (short) ownPlayers[index].worldY;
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
                        renderState[19] = Util.toScreenCoord(ball.worldX, true);
                        renderState[21] = Util.toScreenCoord(ball.worldY, false);
                    } else if (teams[0].playType != 4 && teams[0].playType != 3) {
                        renderState[19] = Util.toScreenCoord(kickers[0].worldX, true);
                        renderState[21] = Util.toScreenCoord(kickers[0].worldY, false);
                    } else {
                        renderState[19] = Util.toScreenCoord(kickers[0].worldX + 36, true);
                        renderState[21] = Util.toScreenCoord(kickers[0].worldY + 72, false);
                    }
                    renderState[8] = 0;
                    renderState[11] = 0;
                    renderState[14] = 42;
                    renderState[15] = 0;
                    // playTypes 0 and 1 set none of slots 12, 13 or 16, so those slots keep
                    // earlier values.
                    if (teams[0].playType == 5 || teams[0].playType == 2) {
                        renderState[12] = 640;
                        renderState[13] = 855 + kickers[0].stats[5];
                        renderState[16] = 45;
                    }
                    if (teams[0].playType == 4 || teams[0].playType == 3) {
                        renderState[12] = 540;
                        renderState[13] = 800 + kickers[0].stats[5];
                        renderState[16] = 20;
                    }
                    // Caps the value at 900. For example, stats[5] = 70 gives 855 + 70 = 925,
                    // which is cut to 900, while 800 + 70 = 870 is kept.
                    if (renderState[13] > 900) {
                        renderState[13] = 900;
                    }
                    renderState[17] = kickers[0].stats[4];
                    renderState[18] = 0;
                    break;
                }
            case 33:
                playState[16] = 0;
                playState[17] = 0;
                // With playType 5, playState[13] stays as it was; state 18 sets it to 1 for that
                // type.
                if (teams[0].playType != 5) {
                    playState[13] = 0;
                }
                break;
            case 36:
                // Nothing changes when effectsSetting is not 1. An effectType of 0 is replaced by
                // 4.
                if (effectsSetting == 1) {
                    if (effectType == 0) {
                        effectType = 4;
                    }
                    effectCurrent = effectType;
                    // effectFrame counts down and wraps from -1 to 139, staying within 0 to 139.
                    // State 17 sets it to 1, so the next two entries give 0 and then 139.
                    effectFrame--;
                    if (effectFrame == -1) {
                        effectFrame = 139;
                    }
                    effectDuration = 25;
                    effectDone = false;
                }
                break;
            case 41:
                stateTicks = 0;
                break;
            case 42:
                leftSoftKey = 227;
                rightSoftKey = -1;
                resetMenu();
                playState[3] = 10;
                playState[1] = 0;
                playState[2] = 0;
                playState[6] = 7;
                menuItems = null;
                menuWidths = null;
                menuStyles = null;
                menuColumns = 1;
                menuItems = new String[10 * menuColumns];
                menuWidths = new short[menuColumns];
                menuStyles = new byte[menuColumns];
                for (int item = 0; item < 10; item++) {
                    // Each playState[4] value selects ten labels. For example, playState[4] = 2
                    // reads texts[374] to texts[383], so texts must reach index 363 + 10 *
                    // playState[4].
                    menuItems[item] = texts[354 + 10 * playState[4] + item];
                }
                menuWidth = 214;
                menuWidths[0] = 214;
                menuStyles[0] = 6;
                menuX = 120 - (menuWidth >> 1);
                menuY = 150 - lineHeight * (playState[3] + 1);
                titleText = texts[353];
                titleScroller.start(false, 0, 0, 1);
                titleOffset = 0;
                break;
            case 57:
                {
                    // gameTimer is set two seconds after entry, and snapReady starts false for
                    // this state.
                    gameTimer = System.currentTimeMillis() + 2000L;
                    snapReady = false;
                    // With playType below 5, the offense's first type-1 player takes the ball, so
                    // that list must not be empty. With playType 5, the ball is placed at Y 720 or
                    // -720 instead. timerState[4] is set three seconds ahead on clock.now() only
                    // when team 1 has the ball. If neither team has possession 1, the ball is left
                    // alone.
                    if (teams[0].possession == 1 && teams[0].playType < 5) {
                        teams[0].setBallCarrier(teams[0].getPlayersOfType(1)[0]);
                        ball.attachTo(teams[0].getSelectedPlayer(), true, 0, 8, -4);
                    } else if (teams[1].possession == 1 && teams[1].playType < 5) {
                        teams[1].setBallCarrier(teams[1].getPlayersOfType(1)[0]);
                        ball.attachTo(teams[1].getSelectedPlayer(), true, 0, 8, -4);
                        timerState[4] = clock.now() + 3000L;
                    } else if (teams[0].possession == 1 && teams[0].playType == 5) {
                        ball.placeAt(0, 0, 720, false);
                    } else if (teams[1].possession == 1 && teams[1].playType == 5) {
                        ball.placeAt(0, 0, -720, false);
                        timerState[4] = clock.now() + 3000L;
                    }
                    // Team 1 counts as the offense whenever team 0 does not have possession 1. The
                    // offense is set to state 5 before the other team.
                    int offense = teams[0].possession == 1 ? 0 : 1;
                    teams[offense].setAllStates(5);
                    teams[(offense + 1) % 2].setAllStates(5);
                    StatsPanel.active = false;
                    // All eight indicators are detached first, so only those attached below stay
                    // on a player.
                    indicators[3].attach((Actor) null);
                    indicators[9].attach((Actor) null);
                    indicators[4].attach((Actor) null);
                    indicators[10].attach((Actor) null);
                    indicators[5].attach((Actor) null);
                    indicators[6].attach((Actor) null);
                    indicators[7].attach((Actor) null);
                    indicators[8].attach((Actor) null);
                    // The chain tests playType 5, then 4, then 3, then 2, on either team. Types 3
                    // and 4 receive the same setup.
                    if (teams[0].playType != 5 && teams[1].playType != 5) {
                        if (teams[0].playType != 4 && teams[1].playType != 4) {
                            if (teams[0].playType != 3 && teams[1].playType != 3) {
                                if (teams[0].playType != 2 && teams[1].playType != 2) {
                                    // Camera offsets are negative when team 0 has the ball and
                                    // positive when team 1 has it.
                                    if (teams[0].possession == 1) {
                                        // The drive panel is filled and shown only on these plays,
                                        // and only when team 0 has the ball.
                                        String plays = Util.formatValue(Team.drivePlays);
                                        statsPanel.setRow(0, "PLAYS", plays);
                                        String yards = Util.formatValue(Team.driveYards);
                                        statsPanel.setRow(1, "YARDS", yards);
                                        String time = Util.formatValue(Team.driveTime);
                                        statsPanel.setRow(2, "TIME", time);
                                        statsPanel.show();
                                        Actor[] lgs;
                                        if ((lgs = teams[0].getPlayersOfType(1)).length != 0) {
                                            if (teams[0].playType == 0) {
                                                camera.follow(lgs[0], 0, -180);
                                            } else {
                                                camera.follow(lgs[0], 0, -90);
                                            }
                                        }
                                        Actor[] lgs1;
                                        if ((lgs1 = teams[0].getPlayersOfType(0)).length != 0) {
                                            indicators[9].setMode(0);
                                            indicators[9].attach(lgs1[0]);
                                            indicators[9].visible = true;
                                            indicators[3].setFrames(48, 47);
                                            indicators[3].attach(lgs1[0]);
                                            indicators[3].visible = true;
                                        }
                                    } else {
                                        Actor[] lgs;
                                        if ((lgs = teams[1].getPlayersOfType(1)).length != 0) {
                                            camera.follow(lgs[0], 0, 180);
                                            indicators[10].setMode(3);
                                            indicators[10].attach(lgs[0]);
                                            indicators[10].visible = true;
                                            indicators[4].setFrames(58, 57);
                                            indicators[4].attach(lgs[0]);
                                            indicators[4].visible = true;
                                        }
                                        indicators[9].setMode(2);
                                        indicators[9].attach(teams[0].getFocusPlayer());
                                        indicators[9].visible = true;
                                        indicators[3].setFrames(48, 47);
                                        indicators[3].attach(teams[0].getFocusPlayer());
                                        indicators[3].visible = true;
                                    }
                                } else if (teams[0].possession == 1) {
                                    Actor[] lgs;
                                    if ((lgs = teams[0].getPlayersOfType(17)).length != 0) {
                                        indicators[9].setMode(0);
                                        indicators[9].attach(lgs[0]);
                                        indicators[9].visible = false;
                                        indicators[3].setFrames(48, 47);
                                        indicators[3].attach(lgs[0]);
                                        indicators[3].visible = false;
                                        camera.follow(lgs[0], 0, -270);
                                    }
                                } else {
                                    Actor[] lgs;
                                    if ((lgs = teams[1].getPlayersOfType(17)).length != 0) {
                                        indicators[10].setMode(3);
                                        indicators[10].attach(lgs[0]);
                                        indicators[10].visible = false;
                                        indicators[4].setMode(57);
                                        indicators[4].attach(lgs[0]);
                                        indicators[4].visible = false;
                                        camera.follow(lgs[0], 0, 270);
                                    } else {
                                        Actor[] lgs1;
                                        if ((lgs1 = teams[1].getPlayersOfType(1)).length != 0) {
                                            camera.follow(lgs1[0], 0, 180);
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
                                        teams[0].setSelectedIndex(teams[0].indexOfPlayer(lgs1[0]));
                                        indicators[9].setMode(2);
                                        indicators[9].attach(lgs1[0]);
                                        indicators[9].visible = true;
                                        indicators[3].setFrames(48, 47);
                                        indicators[3].attach(lgs1[0]);
                                        indicators[3].visible = true;
                                    }
                                }
                            } else if (teams[0].possession == 1) {
                                Actor[] lgs;
                                if ((lgs = teams[0].getPlayersOfType(16)).length != 0) {
                                    indicators[9].setMode(0);
                                    indicators[9].attach(lgs[0]);
                                    indicators[9].visible = true;
                                    indicators[3].setFrames(48, 47);
                                    indicators[3].attach(lgs[0]);
                                    indicators[3].visible = true;
                                    camera.follow(lgs[0], 0, -342);
                                }
                            } else {
                                Actor[] lgs;
                                if ((lgs = teams[1].getPlayersOfType(16)).length != 0) {
                                    indicators[10].setMode(3);
                                    indicators[10].attach(lgs[0]);
                                    indicators[10].visible = true;
                                    indicators[4].setMode(57);
                                    indicators[4].attach(lgs[0]);
                                    indicators[4].visible = true;
                                    camera.follow(lgs[0], 0, 342);
                                }
                                indicators[9].setMode(2);
                                indicators[9].attach(teams[0].getFocusPlayer());
                                indicators[9].visible = true;
                                indicators[3].setFrames(48, 47);
                                indicators[3].attach(teams[0].getFocusPlayer());
                                indicators[3].visible = true;
                            }
                        } else if (teams[0].possession == 1) {
                            Actor[] lgs;
                            if ((lgs = teams[0].getPlayersOfType(16)).length != 0) {
                                indicators[9].setMode(0);
                                indicators[9].attach(lgs[0]);
                                indicators[9].visible = true;
                                indicators[3].setFrames(48, 47);
                                indicators[3].attach(lgs[0]);
                                indicators[3].visible = true;
                                camera.follow(lgs[0], 0, -342);
                            }
                        } else {
                            Actor[] lgs;
                            if ((lgs = teams[1].getPlayersOfType(16)).length != 0) {
                                indicators[10].setMode(3);
                                indicators[10].attach(lgs[0]);
                                indicators[10].visible = true;
                                indicators[4].setMode(57);
                                indicators[4].attach(lgs[0]);
                                indicators[4].visible = true;
                                camera.follow(lgs[0], 0, 342);
                            }
                            indicators[9].setMode(2);
                            indicators[9].attach(teams[0].getFocusPlayer());
                            indicators[9].visible = true;
                            indicators[3].setFrames(48, 47);
                            indicators[3].attach(teams[0].getFocusPlayer());
                            indicators[3].visible = true;
                        }
                    } else if (teams[0].possession == 1) {
                        Actor[] lgs;
                        if ((lgs = teams[0].getPlayersOfType(16)).length != 0) {
                            indicators[9].setMode(0);
                            indicators[9].attach(lgs[0]);
                            indicators[9].visible = false;
                            indicators[3].setFrames(48, 47);
                            indicators[3].attach(lgs[0]);
                            indicators[3].visible = false;
                            camera.follow(lgs[0], 0, -270);
                            // The offset is the gap between the kicker's first path point and the
                            // ball, and update() applies it at once.
                            camera.setOffset(lgs[0].pathX[0] - ball.worldX, lgs[0].pathY[0] - ball.worldY);
                            camera.update();
                        }
                    } else {
                        Actor[] lgs;
                        if ((lgs = teams[1].getPlayersOfType(16)).length != 0) {
                            indicators[10].setMode(3);
                            indicators[10].attach(lgs[0]);
                            indicators[10].visible = false;
                            indicators[4].setMode(57);
                            indicators[4].attach(lgs[0]);
                            indicators[4].visible = false;
                            camera.follow(lgs[0], 0, 270);
                            camera.setOffset(lgs[0].pathX[0] - ball.worldX, lgs[0].pathY[0] - ball.worldY);
                            camera.update();
                        }
                        Actor[] lgs1;
                        if ((lgs1 = teams[0].getPlayersOfType(7)).length != 0) {
                            indicators[9].setMode(0);
                            indicators[9].attach(lgs1[0]);
                            indicators[9].visible = true;
                            indicators[3].setFrames(48, 47);
                            indicators[3].attach(lgs1[0]);
                            indicators[3].visible = true;
                        }
                    }
                    // The camera is updated once more after every branch. playState[14] is cleared
                    // here, while states 23 and 29 set it to 1.
                    camera.update();
                    playState[14] = 0;
                    break;
                }
            default:
                break;
        }
        // The current state is recorded only here, after the switch. Every case above therefore
        // still sees the previous state in renderState[0], and the early return in state 17 leaves
        // it unchanged.
        renderState[0] = state;
    }
}
