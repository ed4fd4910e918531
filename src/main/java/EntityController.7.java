/**
 * Handles input for two linked menu screens and updates each unit's animation and movement, all
 * through static fields of GameState. handleOptionInput and handleCursorInput are polled input
 * handlers. Each checks keys in a fixed priority order and consumes them with clearKeys. Each then
 * moves between states 26 and 27, opens a sub menu, or returns to resumeState on the map.
 * updateEntity advances one unit per tick and also publishes the team leader's position as focusX
 * and focusY, which both handlers use to recenter the view on return. updateSpriteFrame maps a
 * unit's type and facing bits to a sprite frame.
 */
public final class EntityController {

    /**
     * Returns true when the state changes or the sub menu opens, and false for tab moves or when
     * no handled key is pressed. Branches are tried in order and only the first match runs, so the
     * open-sub-menu key wins over every other key in the same poll.
     */
    public static final boolean handleOptionInput() {
        if (GameState.isKeyPressed(4096)) {
            GameState.clearKeys();
            // Remember the menu position before opening the sub menu
            GameState.savedMenuColumn = GameState.menuColumn;
            GameState.savedMenuTab = GameState.menuTab;
            GameState.savedMenuRow = GameState.menuRow;
            // Three team slots are reset from initialTeamValues, so the sub menu always starts
            // from the initial values rather than from any earlier edits.
            for (int team = 0; team < 3; team++) {
                GameState.teamValues[team] = GameState.initialTeamValues[team];
                GameState.previousTeamValues[team] = GameState.initialTeamValues[team];
                GameState.pendingTeamValues[team] = GameState.initialTeamValues[team];
            }
            // handleCursorInput stores 27 here instead and switches to 26 on key 262144, so each
            // handler sets a different returnState before openSubMenu.
            GameState.returnState = 26;
            GameState.openSubMenu();
            GameState.needsRepaint = true;
            GameState.stateChanged = true;
            return true;
        } else if (GameState.isKeyPressed(262144)) {
            GameState.clearKeys();
            // initMode runs before the state becomes 27, the same state the confirm branch below
            // enters without calling initMode.
            initMode();
            GameState.state = 27;
            GameState.stateChanged = true;
            GameState.needsRepaint = true;
            return true;
        } else if ((GameState.turnTimerRunning && GameState.turnTimeLeft <= 0)
                || (GameState.teamController[0] == 1 && GameState.playerTimeLeft <= 0)) {
            // Time is up: leave the menu and go back to the map
            if (GameState.teamController[0] == 1 && GameState.playerTimeLeft <= 0) {
                // A choice is forced only when team 0's controller is 1 and its own clock ran out.
                // The highlighted entry's index is tabOffsets[menuTab] + menuColumn + menuRow * 5,
                // where five is the widest row length. For example, tab 1, row 2, column 3 gives
                // tabOffsets[1] + 13, which applySelection applies for team 0. When only the turn
                // timer ran out, the menu closes without applying anything.
                initMode();
                GameState.selectedIndex = GameState.tabOffsets[GameState.menuTab]
                        + (GameState.menuColumn) + (GameState.menuRow) * 5;
                GameState.applySelection(0, GameState.selectedIndex);
            }
            GameState.clearKeys();
            // The return restores resumeState and recenters on focusX and focusY, which
            // updateEntity keeps at the team leader. It refreshes view and units before restarting
            // the turn timer; stateChanged is not set on this branch.
            GameState.state = GameState.resumeState;
            GameState.centerView(GameState.focusX, GameState.focusY);
            GameState.refreshView();
            GameState.refreshUnits();
            GameState.turnTimerRunning = true;
            return true;
        } else if (GameState.isKeyPressed(65600)) {
            GameState.clearKeys();
            // This branch enters state 27 directly and rebuilds the cursor below, unlike the key
            // 262144 branch, which calls initMode first.
            GameState.state = 27;
            // Set up the number of entries in each row of the next menu
            if (GameState.menuTab == 2) {
                // Tab 2 only ever uses row 0, because handleCursorInput blocks up and down moves
                // on that tab, so only rowLengths[0] is set. It holds one entry when gameMode is 4
                // and team 0's controller is 0, and two entries otherwise.
                if (GameState.gameMode == 4 && GameState.teamController[0] == 0) {
                    GameState.rowLengths[0] = 1;
                } else {
                    GameState.rowLengths[0] = 2;
                }
                GameState.menuRow = 0;
                GameState.menuColumn = 0;
            } else {
                // Other tabs always have three rows; when team 0's controller is not 0, the last
                // row has four entries instead of five. Row and column return to 0 in every case,
                // so the cursor never starts past the end of a shorter row.
                if (GameState.teamController[0] == 0) {
                    GameState.rowLengths[0] = 5;
                    GameState.rowLengths[1] = 5;
                    GameState.rowLengths[2] = 5;
                    GameState.menuRow = 0;
                    GameState.menuColumn = 0;
                } else {
                    GameState.rowLengths[0] = 5;
                    GameState.rowLengths[1] = 5;
                    GameState.rowLengths[2] = 4;
                    GameState.menuRow = 0;
                    GameState.menuColumn = 0;
                }
            }
            GameState.stateChanged = true;
            GameState.needsRepaint = true;
            return true;
        } else if (GameState.isKeyPressed(8224)) {
            GameState.clearKeys();
            // Tab moves wrap through 0, 1 and 2, so moving forward from 2 gives 0. The column
            // resets but the row is kept, and stateChanged is not set because the screen stays the
            // same.
            GameState.menuTab++;
            GameState.menuColumn = 0;
            if (GameState.menuTab > 2) {
                GameState.menuTab = 0;
            }
            GameState.needsRepaint = true;
            return false;
        } else if (GameState.isKeyPressed(32784)) {
            GameState.clearKeys();
            // The backward tab move mirrors the forward one: from 0 it wraps to 2.
            GameState.menuTab--;
            GameState.menuColumn = 0;
            if (GameState.menuTab < 0) {
                GameState.menuTab = 2;
            }
            GameState.needsRepaint = true;
            return false;
        }
        // Reached when no handled key is pressed and no clock has run out; no keys are consumed.
        return false;
    }

    /**
     * Always returns false, even on the branches that switch state; those changes are reported
     * only through stateChanged. Confirming or running out of time does not leave at once. It
     * starts a delayed return that a later call completes.
     */
    public static final boolean handleCursorInput() {
        if (GameState.isKeyPressed(4096)) {
            GameState.clearKeys();
            // Same team reset and saved cursor as in handleOptionInput, but the return state
            // stored is 27.
            for (int team = 0; team < 3; team++) {
                GameState.teamValues[team] = GameState.initialTeamValues[team];
                GameState.previousTeamValues[team] = GameState.initialTeamValues[team];
                GameState.pendingTeamValues[team] = GameState.initialTeamValues[team];
            }
            GameState.savedMenuColumn = GameState.menuColumn;
            GameState.savedMenuTab = GameState.menuTab;
            GameState.savedMenuRow = GameState.menuRow;
            GameState.returnState = 27;
            GameState.openSubMenu();
            GameState.needsRepaint = true;
            GameState.stateChanged = true;
            return true;
        } else if (GameState.isKeyPressed(262144) && GameState.gameMode != 2) {
            GameState.clearKeys();
            GameState.state = 26;
            GameState.needsRepaint = true;
            GameState.stateChanged = true;
            return true;
        } else if (GameState.isKeyPressed(1024)) {
            GameState.clearKeys();
            // Toggling detail display only repaints; it neither changes state nor affects a
            // pending end of turn.
            GameState.detailsVisible = !GameState.detailsVisible;
            GameState.needsRepaint = true;
            return false;
        } else if (GameState.isKeyPressed(65600)
                || (GameState.turnTimerRunning && GameState.turnTimeLeft <= 0)
                || (GameState.teamController[0] == 1 && GameState.playerTimeLeft
                        <= 0)) {

            // Reached by the confirm key or by either clock running out. A clock at zero matches
            // on every poll, so the guard below keeps the first start time instead of pushing the
            // return back each time.
            GameState.clearKeys();
            // Start the delayed return to the map
            if (!GameState.endTurnPending) {
                // endTurnTicks is zeroed when the delay starts; this method never reads it.
                GameState.endTurnStartTime = GameState.currentTime;
                GameState.endTurnPending = true;
                GameState.endTurnTicks = 0;
            }
        }
        if (GameState.endTurnPending) {
            // Return to the map once the delay has passed
            if (GameState.currentTime - GameState.endTurnStartTime > 500) {
                // The delay is measured in currentTime units and must exceed 500: if started at
                // 1000, a poll at 1500 still waits and one at 1501 returns. The return mirrors
                // handleOptionInput's timeout branch, then clears the pending flag and
                // endTurnShown.
                GameState.state = GameState.resumeState;
                GameState.centerView(GameState.focusX, GameState.focusY);
                GameState.refreshView();
                GameState.refreshUnits();
                GameState.turnTimerRunning = true;
                GameState.endTurnPending = false;
                GameState.endTurnStartTime = GameState.currentTime;
                GameState.endTurnShown = false;
            }
        }
        if (GameState.endTurnPending) {
            // While the return is pending, endTurnShown stays true and all cursor keys are
            // ignored. On the poll where the return fires, the flag is already false, so the
            // navigation block below still runs once.
            GameState.endTurnShown = true;
        } else {
            if (GameState.isKeyPressed(8224)) {
                GameState.clearKeys();
                // Columns wrap within the current row's length from rowLengths. For a row of four,
                // moving right from column 3 gives 4, which exceeds 3, so the column wraps to 0;
                // moving left from 0 gives 3.
                GameState.menuColumn++;
                if (GameState.menuColumn > GameState.rowLengths[GameState.menuRow] - 1) {
                    GameState.menuColumn = 0;
                }
                GameState.needsRepaint = true;
            }
            if (GameState.isKeyPressed(32784)) {
                GameState.clearKeys();
                GameState.menuColumn--;
                if (GameState.menuColumn < 0) {
                    GameState.menuColumn = GameState.rowLengths[GameState.menuRow] - 1;
                }
                GameState.needsRepaint = true;
            }
            // Rows change only outside tab 2, because handleOptionInput fills just rowLengths[0]
            // for that tab.
            if (GameState.menuTab != 2) {

                if (GameState.isKeyPressed(131328)) {
                    GameState.clearKeys();
                    // Rows wrap through 0 to 2 and the column returns to 0, since the new row may
                    // be shorter; the last row can hold four entries.
                    GameState.menuRow++;
                    GameState.menuColumn = 0;
                    if (GameState.menuRow > 2) {
                        GameState.menuRow = 0;
                    }
                    GameState.needsRepaint = true;
                }
                if (GameState.isKeyPressed(16388)) {
                    GameState.clearKeys();
                    // The upward move mirrors the downward one, wrapping from row 0 to row 2.
                    GameState.menuRow--;
                    GameState.menuColumn = 0;
                    if (GameState.menuRow < 0) {
                        GameState.menuRow = 2;
                    }
                    GameState.needsRepaint = true;
                }
            }
        }
        return false;
    }

    // Picks the sprite frame from the unit type and its facing bits
    public static final void updateSpriteFrame(int i) {
        // Work is skipped unless type, facing or movement differs from the prev arrays. This
        // method never writes those arrays, so the check only saves work while they are kept
        // current elsewhere.
        if (GameState.unitType[i] != GameState.prevUnitType[i]
                || GameState.facing[i] != GameState.prevFacing[i]
                || GameState.moveX[i] != GameState.prevMoveX[i]
                || GameState.moveY[i] != GameState.prevMoveY[i]) {
            // frame starts as the sprite's current frame, so a type without a case, or a facing
            // value its case does not list, keeps the present frame. Facing is a bit set over 1,
            // 2, 4 and 8, and the cases 3, 6, 9 and 12 are the two-bit combinations.
            int frame = GameState.sprites[i].frame;
            switch (GameState.unitType[i]) {
                case 0: {
                    // Types 0 and 1 give eight frames in the facing order 8, 9, 1, 3, 2, 6, 4, 12;
                    // for example, type 1 runs from frame 0 to 7 and type 0 from 8 to 15. Type 2
                    // follows the same order from 22 but gives 28 for both 4 and 6.
                    switch (GameState.facing[i]) {
                        case 1:
                            frame = 10;
                            break;
                        case 2:
                            frame = 12;
                            break;
                        case 3:
                            frame = 11;
                            break;
                        case 4:
                            frame = 14;
                            break;
                        case 6:
                            frame = 13;
                            break;
                        case 8:
                            frame = 8;
                            break;
                        case 9:
                            frame = 9;
                            break;
                        case 12:
                            frame = 15;
                            break;
                    }
                    break;
                }
                case 1: {
                    switch (GameState.facing[i]) {
                        case 1:
                            frame = 2;
                            break;
                        case 2:
                            frame = 4;
                            break;
                        case 3:
                            frame = 3;
                            break;
                        case 4:
                            frame = 6;
                            break;
                        case 6:
                            frame = 5;
                            break;
                        case 8:
                            frame = 0;
                            break;
                        case 9:
                            frame = 1;
                            break;
                        case 12:
                            frame = 7;
                            break;
                    }
                    break;
                }
                case 2: {
                    switch (GameState.facing[i]) {
                        case 1:
                            frame = 24;
                            break;
                        case 2:
                            frame = 26;
                            break;
                        case 3:
                            frame = 25;
                            break;
                        case 4:
                            frame = 28;
                            break;
                        case 6:
                            frame = 28;
                            break;
                        case 8:
                            frame = 22;
                            break;
                        case 9:
                            frame = 23;
                            break;
                        case 12:
                            frame = 27;
                            break;
                    }
                    break;
                }
                case 12: {
                    // Type 12 picks by the frame already shown. A sprite on frames 119 to 126, the
                    // range type 4 uses in its combat pose, moves to frames 134 to 141; any other
                    // frame moves to 99 to 106. For example, frame 120 with facing 6 gives 135.
                    if (GameState.sprites[i].frame >= 119
                            && GameState.sprites[i].frame <= 126) {
                        switch (GameState.facing[i]) {
                            case 1:
                                frame = 140;
                                break;
                            case 2:
                                frame = 134;
                                break;
                            case 3:
                                frame = 141;
                                break;
                            case 4:
                                frame = 136;
                                break;
                            case 6:
                                frame = 135;
                                break;
                            case 8:
                                frame = 138;
                                break;
                            case 9:
                                frame = 139;
                                break;
                            case 12:
                                frame = 137;
                                break;

                        }
                    } else {
                        switch (GameState.facing[i]) {
                            case 1:
                                frame = 101;
                                break;
                            case 2:
                                frame = 103;
                                break;
                            case 3:
                                frame = 102;
                                break;
                            case 4:
                                frame = 105;
                                break;
                            case 6:
                                frame = 104;
                                break;
                            case 8:
                                frame = 99;
                                break;
                            case 9:
                                frame = 100;
                                break;
                            case 12:
                                frame = 106;
                                break;

                        }
                    }
                    break;
                }
                case 13: {
                    // Type 13 groups facings: 1, 3 and 9 give 39, and 4, 6 and 12 give 38, while 2
                    // and 8 have their own frames.
                    switch (GameState.facing[i]) {
                        case 1:
                        case 3:
                        case 9:
                            frame = 39;
                            break;
                        case 2:
                            frame = 117;
                            break;
                        case 4:
                        case 6:
                        case 12:
                            frame = 38;
                            break;
                        case 8:
                            frame = 118;
                            break;

                    }
                    break;
                }
                case 16: {

                    // Type 16 uses only bit 1 of facing, with a second frame pair for order 3. For
                    // example, facing 9 under order 3 gives 21, and facing 8 gives 20.
                    if (GameState.unitOrder[i] == 3) {
                        if ((GameState.facing[i] & 1) != 0) {
                            frame = 21;
                        } else {
                            frame = 20;
                        }
                    } else {
                        if ((GameState.facing[i] & 1) != 0) {
                            frame = 17;
                        } else {
                            frame = 16;
                        }
                    }

                    break;
                }
                case 17: {
                    if ((GameState.facing[i] & 1) != 0) {
                        frame = 19;
                    } else {
                        frame = 18;
                    }
                    break;
                }
                case 19: {
                    switch (GameState.facing[i]) {
                        case 1: {
                            frame = 68;
                            break;
                        }
                        case 2:
                        case 6: {
                            frame = 66;
                            break;
                        }
                        case 3: {
                            frame = 67;
                            break;
                        }
                        case 4: {
                            frame = 87;
                            break;

                        }
                        case 8:
                        case 12: {
                            frame = 70;
                            break;
                        }
                        case 9: {
                            frame = 69;
                            break;
                        }
                    }
                    break;
                }
                case 20: {
                    frame = 2;
                    break;
                }
                case 21: {
                    if ((GameState.facing[i] & 1) != 0) {
                        frame = 88;
                    } else {
                        frame = 87;
                    }
                    break;
                }
                case 22: {
                    // Types 22, 5 and 9 have a default case, so every facing yields a frame and
                    // the current frame is never kept. For type 22, facing 1 and any unlisted
                    // facing give 53.
                    switch (GameState.facing[i]) {
                        case 1:
                            frame = 53;
                            break;
                        case 8:
                            frame = 52;
                            break;
                        case 2:
                        case 3:
                            frame = 54;
                            break;
                        case 9:
                            frame = 52;
                            break;
                        default:
                            frame = 53;
                            break;
                    }
                    break;
                }
                case 24: {
                    // Type 24 tests bit 1 first, then bit 8. Facing 9 has both bits and gives 56,
                    // facing 1 or 3 gives 55, facing 8 or 12 gives 131, and facing 2, 4 or 6 gives
                    // 132.
                    if ((GameState.facing[i] & 1) != 0) {
                        if ((GameState.facing[i] & 8) != 0) {
                            frame = 56;
                        } else {
                            frame = 55;
                        }
                    } else if ((GameState.facing[i] & 8) != 0) {
                        frame = 131;
                    } else {
                        frame = 132;
                    }
                    break;
                }
                case 32: {
                    frame = 2;
                    break;
                }
                case 25:
                case 26: {
                    // Types 25 and 26 choose by x position relative to unitTarget. At x 100 with
                    // the target at 80, the difference of 20 is positive and gives 8; an equal or
                    // larger target x gives 12.
                    if (GameState.unitX[i]
                            - GameState.unitX[GameState.unitTarget[i]] > 0) {
                        frame = 8;
                    } else {
                        frame = 12;
                    }
                    break;
                }
                case 3: {
                    // Type 3 always sets combatPose to 1, whichever facing bit is set.
                    if ((GameState.facing[i] & 1) != 0) {
                        GameState.combatPose[i] = 1;
                        frame = 85;
                    } else {
                        GameState.combatPose[i] = 1;
                        frame = 81;
                    }
                    break;
                }
                case 27: {
                    frame = 43;
                    break;
                }
                case 28: {
                    frame = 44;
                    break;
                }
                case 29: {
                    frame = 45;
                    break;
                }
                case 30: {
                    // Type 30 uses only the sign of moveX: negative gives 108, and zero or
                    // positive gives 107.
                    if (GameState.moveX[i] < 0) {
                        frame = 108;
                    } else {
                        frame = 107;
                    }
                    break;
                }
                case 31: {
                    if ((GameState.facing[i] & 1) != 0) {
                        if ((GameState.facing[i] & 8) != 0) {
                            frame = 56;
                        } else {
                            frame = 55;
                        }
                    } else if ((GameState.facing[i] & 8) != 0) {
                        frame = 131;
                    } else {
                        frame = 132;
                    }
                    break;
                }
                case 35: {
                    frame = 89;
                    break;
                }
                case 36: {
                    // Type 36 uses two blocks of frames offset by frameOffset, the first for the
                    // unit returned by selectedUnit. With an offset of 2, the selected unit shows
                    // 59 and the others show 64.
                    if (i == GameState.selectedUnit()) {
                        frame = 57 + GameState.frameOffset[i];
                    } else {
                        frame = 62 + GameState.frameOffset[i];
                    }
                    break;
                }
                case 37: {
                    // Type 37 tests bit 1, then bit 8, then bit 2: facing 9 gives 129, facing 3
                    // gives 130, and facing 1 alone gives 39. Without bit 1, the same tests give
                    // 127, 128 or 38.
                    if ((GameState.facing[i] & 1) != 0) {
                        if ((GameState.facing[i] & 8) != 0) {
                            frame = 129;
                        } else if ((GameState.facing[i] & 2) != 0) {
                            frame = 130;
                        } else {
                            frame = 39;
                        }

                    } else if ((GameState.facing[i] & 8) != 0) {
                        frame = 127;
                    } else if ((GameState.facing[i] & 2) != 0) {
                        frame = 128;
                    } else {
                        frame = 38;
                    }
                    break;
                }
                case 39: {
                    frame = 149;
                    break;
                }
                case 40: {
                    frame = 151;
                    break;
                }
                case 41: {
                    // Type 41 always clears combatPose before choosing a frame.
                    GameState.combatPose[i] = 0;

                    switch (GameState.facing[i]) {
                        case 1: {
                            frame = 24;
                            break;
                        }
                        case 2:
                        case 3: {
                            frame = 96;
                            break;

                        }
                        case 9:
                        case 8: {
                            frame = 97;
                            break;

                        }
                        case 4: {
                            frame = 154;
                            break;
                        }
                        case 6: {
                            frame = 96;
                            break;

                        }
                        case 12: {
                            frame = 97;
                            break;

                        }
                    }
                    break;
                }
                case 42: {
                    // Attack pose when this unit and its target face each other
                    if (GameState.unitTarget[i] >= 0
                            && (((GameState.facing[GameState.unitTarget[i]] & 4) != 0 && (GameState.facing[i] & 1) != 0)
                                    || ((GameState.facing[GameState.unitTarget[i]] & 1) != 0 && (GameState.facing[i] & 4) != 0)
                                    || ((GameState.facing[GameState.unitTarget[i]] & 8) != 0 && (GameState.facing[i] & 2) != 0)
                                    || ((GameState.facing[GameState.unitTarget[i]] & 2) != 0 && (GameState.facing[i] & 8) != 0))) {
                        // The test needs unitTarget to be non-negative and pairs opposite bits:
                        // bit 4 on the target with bit 1 here, 1 with 4, 8 with 2, or 2 with 8.
                        // For example, facing 3 against a target facing 12 matches through bits 4
                        // and 1.
                        GameState.combatPose[i] = 1;

                        switch (GameState.facing[i]) {
                            case 1: {
                                frame = 91;
                                break;
                            }
                            case 2:
                            case 3:
                            case 6: {
                                frame = 94;
                                break;

                            }
                            case 9:
                            case 8:
                            case 12: {
                                frame = 92;
                                break;

                            }
                            case 4: {
                                frame = 155;
                                break;

                            }
                        }
                    } else {
                        GameState.combatPose[i] = 0;

                        switch (GameState.facing[i]) {
                            case 1: {
                                // Frames 155 and 156 are left as they are, so a sequence already
                                // running on them is not restarted; any other frame jumps to 155.
                                // Frames 95 to 97 are kept the same way for facings 8, 9 and 12.
                                if (!(frame >= 155 && frame <= 156)) {
                                    frame = 155;
                                }
                                break;
                            }
                            case 2:
                            case 3:
                            case 6: {
                                frame = 93;
                                break;

                            }
                            case 9:
                            case 8:
                            case 12: {
                                if (!(frame >= 95 && frame <= 97)) {
                                    frame = 95;
                                }
                                break;

                            }
                            case 4: {
                                frame = 91;
                                break;

                            }
                        }
                    }
                    break;
                }
                case 10: {
                    // Type 10 follows type 2's table except that facing 6 gives 27 and facing 12
                    // gives 29, and it also clears combatPose.
                    GameState.combatPose[i] = 0;
                    switch (GameState.facing[i]) {
                        case 1:
                            frame = 24;
                            break;
                        case 2:
                            frame = 26;
                            break;
                        case 3:
                            frame = 25;
                            break;
                        case 4:
                            frame = 28;
                            break;
                        case 6:
                            frame = 27;
                            break;
                        case 8:
                            frame = 22;
                            break;
                        case 9:
                            frame = 23;

                            break;
                        case 12:
                            frame = 29;

                            break;
                    }
                    break;
                }
                case 11: {
                    // Attack pose when this unit and its target face each other
                    if (GameState.unitTarget[i] >= 0
                            && (((GameState.facing[GameState.unitTarget[i]] & 4) != 0
                                    && (GameState.facing[i] & 1) != 0) || ((GameState.facing[GameState.unitTarget[i]]
                                            & 1) != 0
                                            && (GameState.facing[i] & 4) != 0) || ((GameState.facing[GameState.unitTarget[i]]
                                                    & 8) != 0
                                                    && (GameState.facing[i] & 2) != 0)
                            || ((GameState.facing[GameState.unitTarget[i]] & 2) != 0
                                    && (GameState.facing[i] & 8) != 0))) {
                        // This is the same facing-each-other test as type 42. When it holds,
                        // combatPose becomes 1 and frames 79 to 86 are used; otherwise combatPose
                        // is 0 and frames 71 to 78 are used.
                        GameState.combatPose[i] = 1;

                        switch (GameState.facing[i]) {
                            case 1:
                                frame = 85;
                                break;
                            case 2:
                                frame = 79;
                                break;
                            case 3:
                                frame = 86;
                                break;
                            case 4:
                                frame = 81;
                                break;
                            case 6:
                                frame = 80;
                                break;
                            case 8:
                                frame = 83;
                                break;
                            case 9:
                                frame = 84;
                                break;
                            case 12:
                                frame = 82;
                                break;

                        }
                    } else {
                        GameState.combatPose[i] = 0;

                        switch (GameState.facing[i]) {
                            case 1:
                                frame = 73;
                                break;
                            case 2:
                                frame = 75;
                                break;
                            case 3:
                                frame = 74;
                                break;
                            case 4:
                                frame = 77;
                                break;
                            case 6:
                                frame = 76;
                                break;
                            case 8:
                                frame = 71;
                                break;
                            case 9:
                                frame = 72;
                                break;
                            case 12:
                                frame = 78;
                                break;
                        }
                    }
                    break;
                }
                case 8: {
                    frame = 40;
                    break;
                }
                case 38: {

                    switch (GameState.facing[i]) {
                        case 1:
                            frame = 148;
                            break;
                        case 8:
                            frame = 145;
                            break;
                        case 4:
                            frame = 133;
                            break;
                        case 9:
                            frame = 147;
                            break;
                        case 2:
                            frame = 144;
                            break;
                        case 3:
                            frame = 146;
                            break;
                        case 6:
                            frame = 142;
                            break;
                        case 12:
                            frame = 143;
                            break;
                    }

                    break;
                }
                case 5: {
                    switch (GameState.facing[i]) {
                        case 1:
                            frame = 88;
                            break;
                        case 4:
                            frame = 87;
                            break;
                        default:
                            frame = 87;
                            break;
                    }
                    break;
                }
                case 4: {

                    // Type 4 only ever raises combatPose here, when the order is 0 and the unit's
                    // team has alert level 0. Otherwise the value left by earlier updates chooses
                    // between frames 119 to 126 and 30 to 37.
                    if (GameState.unitOrder[i] == 0
                            && GameState.teamAlertLevel[GameState.unitTeam[i]] == 0) {
                        GameState.combatPose[i] = 1;
                    }

                    if (GameState.combatPose[i] == 1) {
                        switch (GameState.facing[i]) {
                            case 1:
                                frame = 125;
                                break;
                            case 2:
                                frame = 119;
                                break;
                            case 3:
                                frame = 126;
                                break;
                            case 4:
                                frame = 121;
                                break;
                            case 6:
                                frame = 120;
                                break;
                            case 8:
                                frame = 123;
                                break;
                            case 9:
                                frame = 124;
                                break;
                            case 12:
                                frame = 122;
                                break;

                        }
                    } else {
                        switch (GameState.facing[i]) {
                            case 1:
                                frame = 32;
                                break;
                            case 2:
                                frame = 34;
                                break;
                            case 3:
                                frame = 33;
                                break;
                            case 4:
                                frame = 36;
                                break;
                            case 6:
                                frame = 35;
                                break;
                            case 8:
                                frame = 30;
                                break;
                            case 9:
                                frame = 31;
                                break;
                            case 12:
                                frame = 37;
                                break;
                        }
                    }

                    break;
                }
                case 6: {
                    frame = 42;
                    break;
                }
                case 7: {
                    // Type 7 shows frame 41 whenever both move components are zero, whatever the
                    // facing; only a moving unit uses the facing table.
                    if (GameState.moveX[i] == 0
                            && GameState.moveY[i] == 0) {// Standing still
                        frame = 41;
                    } else {
                        switch (GameState.facing[i]) {
                            case 1:
                                frame = 47;
                                break;
                            case 2:
                                frame = 48;
                                break;
                            case 3:
                                frame = 47;
                                break;
                            case 4:
                                frame = 49;
                                break;
                            case 6:
                                frame = 49;
                                break;
                            case 8:
                                frame = 46;
                                break;
                            case 9:
                                frame = 47;
                                break;
                            case 12:
                                frame = 49;
                                break;
                        }
                    }

                    break;
                }
                case 9: {
                    switch (GameState.facing[i]) {
                        case 1:
                            frame = 51;
                            break;
                        case 2:
                            frame = 51;
                            break;
                        case 3:
                            frame = 51;
                            break;
                        case 8:
                            frame = 50;
                            break;
                        case 9:
                            frame = 50;
                            break;
                        default:
                            frame = 51;
                            break;
                    }
                    break;
                }
            }
            if (GameState.frameReset[i]) {
                GameState.frameReset[i] = false;
            }
            // setFrame runs on every call that passes the change test, even when frame ends up
            // equal to the current one.
            GameState.sprites[i].setFrame(frame);
        }
    }

    /**
     * tick is subtracted from the cooldown. moveOption 2 runs the unit's order logic, 1 and 3
     * handle player-triggered moves, and any other value skips straight to the shared leader and
     * flag steps at the end.
     */
    public static final void updateEntity(
            int i, int moveOption, long tick) {
        // Count down the unit's cooldown timer
        if (GameState.unitCooldown[i] > 0) {
            GameState.unitCooldown[i] -= tick;
            // The cooldown is clamped at zero: 30 minus a tick of 50 would be -20 and becomes 0.
            if (GameState.unitCooldown[i] < 0) {
                GameState.unitCooldown[i] = 0;
            }
        }
        // When updateUnitState returns true the whole update ends here, so the leader focus and
        // the bit 1 clear at the end are skipped for this tick.
        if (updateUnitState(i)) {
            return;
        }
        switch (moveOption) {
            case 2: {
                // A unit acts on its order only when unitReady is 1 and flag 32768 is clear. Order
                // 17 also needs its team's phase to be 3, and order 15 needs specialOrdersEnabled.
                // If any test fails, the else branch keeps the unit following its current path
                // instead.
                if (GameState.unitReady[i] == 1
                        && (GameState.unitFlags[i] & 32768)
                        == 0 && (GameState.unitOrder[i] != 17
                                || GameState.teamPhase[GameState.unitTeam[i]] == 3)
                        && (GameState.unitOrder[i] != 15 || GameState.specialOrdersEnabled)) {
                    switch (GameState.unitOrder[i]) {
                        case 0:
                        case 17: {
                            actUnit(i);
                            break;
                        }
                        case 6: {
                            // Order 6 goes to handleSpecialUnit only for type 17; any other type
                            // falls through to the move path below with flag bit 24 set.
                            if (GameState.unitType[i] == 17) {
                                GameState.handleSpecialUnit(i);
                                break;
                            }
                        }
                        // falls through
                        case 18:
                        case 19:
                        case 15: {
                            // Orders 18, 19 and 15, and order 6 for types other than 17, set bit
                            // 24 of unitFlags before moving; the default orders do not. This
                            // method never clears the bit.
                            GameState.unitFlags[i] |= 1 << 24;
                            moveUnit(i);
                            break;
                        }
                        case 16: {
                            // Order 16 follows the path entry at the unit's current pathStep
                            // instead of calling moveUnit.
                            GameState.followPath(
                                    GameState.unitPaths[i][GameState.pathStep[i]],
                                    i);
                            break;
                        }
                        default: {
                            moveUnit(i);
                            break;
                        }
                    }
                } else {
                    // A unit that may not act still updates and follows the path entry at
                    // pathStep.
                    GameState.updateUnit(i);
                    GameState.followPath(
                            GameState.unitPaths[i][GameState.pathStep[i]],
                            i);
                    // Flag 32768, which blocks acting above, is lifted only once isTurnFinished is
                    // true and either unitStatus is not 9 or flag 512 is set. A unit with status 9
                    // and no flag 512 stays blocked.
                    if ((GameState.unitFlags[i] & 32768) != 0
                            && GameState.isTurnFinished()
                            && (GameState.unitStatus[i] != 9
                                    || (GameState.unitFlags[i] & 512) != 0)) {
                        GameState.unitFlags[i] &= ~32768;
                    }
                }
                break;
            }
            case 1:
            case 3: {
                // Check whether the player triggers a move
                if (GameState.teamController[GameState.unitTeam[i]] == 1
                        && GameState.unitReady[i] == 1
                        && GameState.isKeyDown(308)) {
                    // Only a team whose controller value is 1 can trigger this, and only while the
                    // unit is ready and isKeyDown(308) is true; every other case goes to
                    // ItemView.controlUnit. The position after moveUnit is stored in lastX and
                    // lastY.
                    moveUnit(i);
                    GameState.lastX[i] = GameState.unitX[i];
                    GameState.lastY[i] = GameState.unitY[i];

                    // When the unit ends above cameraY, the camera shifts by a fixed 116 per call,
                    // unlocks, stops the turn timer and uses one of cameraMovesLeft. The result is
                    // clamped to between -1141 and 1141: from 1100 the shift gives 1216, which
                    // becomes 1141. cameraTargetY then takes the clamped value.
                    if (GameState.unitY[i] < GameState.cameraY) {
                        GameState.cameraMode = 3;
                        GameState.cameraSpeed = 32;
                        GameState.cameraMovesLeft--;
                        GameState.cameraY += 116;
                        GameState.cameraLocked = false;
                        GameState.turnTimerRunning = false;
                        if (GameState.cameraY < -1141) {
                            GameState.cameraY = -1141;
                        }
                        if (GameState.cameraY > 1141) {
                            GameState.cameraY = 1141;
                        }
                        GameState.cameraTargetY = GameState.cameraY;
                    }

                } else {
                    ItemView.controlUnit(i);

                }
                break;
            }
        }
        // The team leader's position becomes focusX and focusY, which both menu handlers pass to
        // centerView when returning to the map.
        if (GameState.teamLeader[GameState.unitTeam[i]] == i) {
            GameState.focusX = GameState.unitX[i];
            GameState.focusY = GameState.unitY[i];
        }
        // Bit 1 of unitFlags is cleared on every call that updateUnitState does not cut short, so
        // it lasts at most until the end of one update.
        if ((GameState.unitFlags[i] & 1 << 1) != 0) {
            GameState.unitFlags[i] &= ~(1 << 1);
        }
    }
}
