/**
 * Static helpers for {@code GameCanvas}: menu key handling, unit animation
 * selection and per-frame unit updates.
 */
public final class GameInputHandler {
    /**
     * Handles one frame of menu keys and returns true only when a press changes the screen (the
     * 4096 and 262144 branches); every other path returns false. Each handled press calls
     * clearInputState before acting. Order matters: the screen-change keys are tested first, and
     * while an exit is pending (flagZ) the selection keys at the bottom are never reached.
     */
    public static final boolean handleKeys() {
        // Key 4096 commits the selection: the three dataB entries are copied into all three
        // buffers, and moneyC, moneyB and moneyD go into itemB, itemC and itemD in that crossed
        // order before initItemList runs.
        if (GameCanvas.isNewlyHeld(4096)) {
            GameCanvas.clearInputState();
            // The count is fixed at 3, so dataB, bufferA, bufferB and bufferC must each hold at
            // least three elements or this throws ArrayIndexOutOfBoundsException.
            for (int i = 0; i < 3; i++) {
                GameCanvas.bufferB[i] = GameCanvas.dataB[i];
                GameCanvas.bufferA[i] = GameCanvas.dataB[i];
                GameCanvas.bufferC[i] = GameCanvas.dataB[i];
            }
            GameCanvas.itemB = GameCanvas.moneyC;
            GameCanvas.itemC = GameCanvas.moneyB;
            GameCanvas.itemD = GameCanvas.moneyD;
            GameCanvas.hasLink = 27;
            GameCanvas.initItemList();
            // A screen change raises both repaint flags, while the 1024 toggle below raises only
            // needsRedraw.
            GameCanvas.needsRedraw = true;
            GameCanvas.needsLayout = true;
            return true;
        }
        // Key 262144 switches to screen 26 in every gameMode except 2. In mode 2 the press is not
        // cleared here and falls through to the later checks.
        if (GameCanvas.isNewlyHeld(262144) && GameCanvas.gameMode != 2) {
            GameCanvas.clearInputState();
            GameCanvas.currentScreen = 26;
            GameCanvas.needsRedraw = true;
            GameCanvas.needsLayout = true;
            return true;
        }
        // Key 1024 flips isRanked and ends processing for this frame. It returns false because
        // currentScreen is unchanged.
        if (GameCanvas.isNewlyHeld(1024)) {
            GameCanvas.clearInputState();
            GameCanvas.isRanked = !GameCanvas.isRanked;
            GameCanvas.needsRedraw = true;
            return false;
        }
        // An exit request starts from key 65600. It also starts on its own when flagAb is set and
        // bonusTimer is zero or below, or when arrayAz[0] is 1 and longF is zero or below. Input
        // is cleared even if a request is already pending.
        if (GameCanvas.isNewlyHeld(65600) || (GameCanvas.flagAb && GameCanvas.bonusTimer <= 0L)
                || (GameCanvas.arrayAz[0] == 1 && GameCanvas.longF <= 0L)) {
            GameCanvas.clearInputState();
            // Only the first trigger records the start time. Later triggers while flagZ is set
            // leave longD alone, so the delay is not restarted. Example: a request made at
            // currentTime 10000 switches on the first call after 10500.
            if (!GameCanvas.flagZ) {
                GameCanvas.longD = GameCanvas.currentTime;
                GameCanvas.flagZ = true;
                GameCanvas.frameCount = 0;
            }
        }
        // Leave the screen once the exit request has been pending for half a second
        if (GameCanvas.flagZ && GameCanvas.currentTime - GameCanvas.longD > 500L) {
            // setCameraTarget gets indexAs and ballPos, which updateActor sets from the position
            // of a unit that is its team's arrayAo entry, so the camera follows the unit recorded
            // there most recently.
            GameCanvas.currentScreen = GameCanvas.indexE;
            GameCanvas.setCameraTarget(GameCanvas.indexAs, GameCanvas.ballPos);
            GameCanvas.syncScroll();
            GameCanvas.resetScroll();
            // flagAb is set again and longD is reset to the switch time. With flagAb true, any
            // later call where bonusTimer is zero or below meets the automatic trigger above once
            // more.
            GameCanvas.flagAb = true;
            // Clearing flagZ lets this same call go on into the selection keys below, because the
            // check that follows no longer returns.
            GameCanvas.flagZ = false;
            GameCanvas.longD = GameCanvas.currentTime;
            GameCanvas.isWindy = false;
        }
        // While an exit is pending, isWindy stays true and the selection keys are skipped. It goes
        // back to false only when the switch above happens.
        if (GameCanvas.flagZ) {
            GameCanvas.isWindy = true;
            return false;
        }
        // Unlike the branches above, the checks from here on do not return, so several can act in
        // one call. Key 8224 steps moneyC forward through 0..dataC[moneyD]-1 and wraps to 0.
        // Example: with dataC[moneyD] of 4, moneyC 3 becomes 4, which exceeds 3, so it resets to
        // 0.
        if (GameCanvas.isNewlyHeld(8224)) {
            GameCanvas.clearInputState();
            GameCanvas.moneyC++;
            if (GameCanvas.moneyC > GameCanvas.dataC[GameCanvas.moneyD] - 1) {
                GameCanvas.moneyC = 0;
            }
            GameCanvas.needsRedraw = true;
        }
        // Key 32784 steps moneyC backward and wraps to the last index. Example: with dataC[moneyD]
        // of 4, moneyC 0 becomes -1 and is set to 3. If dataC[moneyD] is 0, the wrap leaves moneyC
        // at -1.
        if (GameCanvas.isNewlyHeld(32784)) {
            GameCanvas.clearInputState();
            GameCanvas.moneyC--;
            if (GameCanvas.moneyC < 0) {
                GameCanvas.moneyC = GameCanvas.dataC[GameCanvas.moneyD] - 1;
            }
            GameCanvas.needsRedraw = true;
        }
        // moneyD changes only while moneyB is not 2. Otherwise it stays fixed and only moneyC
        // moves.
        if (GameCanvas.moneyB != 2) {
            if (GameCanvas.isNewlyHeld(131328)) {
                GameCanvas.clearInputState();
                // moneyD cycles through 0, 1 and 2. moneyC returns to 0 on each change, because
                // its range comes from dataC[moneyD] and an old index could lie outside the new
                // range.
                GameCanvas.moneyD++;
                GameCanvas.moneyC = 0;
                if (GameCanvas.moneyD > 2) {
                    GameCanvas.moneyD = 0;
                }
                GameCanvas.needsRedraw = true;
            }
            // This is the backward step of the same cycle: from 0, moneyD wraps to 2.
            if (GameCanvas.isNewlyHeld(16388)) {
                GameCanvas.clearInputState();
                GameCanvas.moneyD--;
                GameCanvas.moneyC = 0;
                if (GameCanvas.moneyD < 0) {
                    GameCanvas.moneyD = 2;
                }
                GameCanvas.needsRedraw = true;
            }
        }
        // This is reached after the selection keys or when no key matched; currentScreen is
        // unchanged on this path.
        return false;
    }

    // Picks the animation of unit i from its state and facing direction.
    public static final void updateFrame(int i) {
        // Nothing is done when arrayB, arrayH and both velocity components all match the values
        // kept in arrayC, arrayI, arrayF and arrayG. In that case canHit is also left as it is.
        // This method never writes those four arrays itself.
        if (GameCanvas.arrayB[i] == GameCanvas.arrayC[i] && GameCanvas.arrayH[i] == GameCanvas.arrayI[i]
                && GameCanvas.velocityX[i] == GameCanvas.arrayF[i] && GameCanvas.velocityY[i] == GameCanvas.arrayG[i]) {
            return;
        }
        // j starts as the current animation, so a state or arrayH value with no matching case
        // keeps the running animation. setAnimation is still called with it at the end.
        int j = GameCanvas.buttonArray[i].animation;
        // The arrayH values handled below are 1, 2, 3, 4, 6, 8, 9 and 12. These are the single
        // bits 1, 2, 4 and 8 and the pairs 1|2, 2|4, 1|8 and 4|8. Several states test those bits
        // directly instead of listing the values.
        switch (GameCanvas.arrayB[i]) {
            default:
                break;

            case 10: // '\n'
                // arrayJ is cleared before the lookup, so it is 0 after this state even when
                // arrayH matches no case. Example: arrayH 5 keeps the old animation but still
                // zeroes arrayJ.
                GameCanvas.arrayJ[i] = 0;
                switch (GameCanvas.arrayH[i]) {
                    case 1: // '\001'
                        j = 24;
                        break;

                    case 2: // '\002'
                        j = 26;
                        break;

                    case 3: // '\003'
                        j = 25;
                        break;

                    case 4: // '\004'
                        j = 28;
                        break;

                    case 6: // '\006'
                        j = 27;
                        break;

                    case 8: // '\b'
                        j = 22;
                        break;

                    case 9: // '\t'
                        j = 23;
                        break;

                    case 12: // '\f'
                        j = 29;
                        break;
                }
                break;

            case 7: // '\007'
                // In state 7, a unit with both velocity components zero gets animation 41 whatever
                // its arrayH. Only a moving unit picks its animation by arrayH.
                if (GameCanvas.velocityX[i] == 0 && GameCanvas.velocityY[i] == 0) {
                    j = 41;
                    break;
                }
                switch (GameCanvas.arrayH[i]) {
                    case 1: // '\001'
                        j = 47;
                        break;

                    case 2: // '\002'
                        j = 48;
                        break;

                    case 3: // '\003'
                        j = 47;
                        break;

                    case 4: // '\004'
                        j = 49;
                        break;

                    case 6: // '\006'
                        j = 49;
                        break;

                    case 8: // '\b'
                        j = 46;
                        break;

                    case 9: // '\t'
                        j = 47;
                        break;

                    case 12: // '\f'
                        j = 49;
                        break;
                }
                break;

            case 8: // '\b'
                j = 40;
                break;

            case 9: // '\t'
                // In state 9 only the values 8 and 9 give 50. Every other arrayH, including values
                // not listed, gives 51 through the default case.
                switch (GameCanvas.arrayH[i]) {
                    case 1: // '\001'
                        j = 51;
                        break;

                    case 2: // '\002'
                        j = 51;
                        break;

                    case 3: // '\003'
                        j = 51;
                        break;

                    case 8: // '\b'
                        j = 50;
                        break;

                    case 9: // '\t'
                        j = 50;
                        break;

                    default:
                        j = 51;
                        break;
                }
                break;

            case 6: // '\006'
                j = 42;
                break;

            case 36: // '$'
                if (i == GameCanvas.findBallHolder()) {
                    // The animation is an offset from one of two bases, chosen by whether this
                    // unit is the one findBallHolder returns. Example: arrayAd[i] of 2 gives 59
                    // for that unit and 64 for any other.
                    j = 57 + GameCanvas.arrayAd[i];
                } else {
                    j = 62 + GameCanvas.arrayAd[i];
                }
                break;

            case 35: // '#'
                j = 89;
                break;

            case 27: // '\033'
                j = 43;
                break;

            case 19: // '\023'
                switch (GameCanvas.arrayH[i]) {
                    case 1: // '\001'
                        j = 68;
                        break;

                    case 2: // '\002'
                        j = 66;
                        break;

                    case 3: // '\003'
                        j = 67;
                        break;

                    case 4: // '\004'
                        j = 87;
                        break;

                    case 6: // '\006'
                        j = 66;
                        break;

                    case 8: // '\b'
                        j = 70;
                        break;

                    case 9: // '\t'
                        j = 69;
                        break;

                    case 12: // '\f'
                        j = 70;
                        break;
                }
                break;

            case 22: // '\026'
                switch (GameCanvas.arrayH[i]) {
                    case 1: // '\001'
                        j = 53;
                        break;

                    case 2: // '\002'
                        j = 54;
                        break;

                    case 3: // '\003'
                        j = 54;
                        break;

                    case 8: // '\b'
                        j = 52;
                        break;

                    case 9: // '\t'
                        j = 52;
                        break;

                    default:
                        j = 53;
                        break;
                }
                break;

            case 37: // '%'
                // State 37 tests bits, not exact values. Bit 1 picks the 129/130/39 group and its
                // absence the 127/128/38 group; within a group bit 8 is checked before bit 2.
                // Example: arrayH 9 has bits 1 and 8 and gives 129, while arrayH 2 gives 128.
                if ((GameCanvas.arrayH[i] & 1) != 0) {
                    if ((GameCanvas.arrayH[i] & 8) != 0) {
                        j = 129;
                        break;
                    }
                    if ((GameCanvas.arrayH[i] & 2) != 0) {
                        j = 130;
                        break;
                    }
                    j = 39;
                    break;
                }
                if ((GameCanvas.arrayH[i] & 8) != 0) {
                    j = 127;
                    break;
                }
                if ((GameCanvas.arrayH[i] & 2) != 0) {
                    j = 128;
                    break;
                }
                j = 38;
                break;

            case 38: // '&'
                switch (GameCanvas.arrayH[i]) {
                    case 1: // '\001'
                        j = 148;
                        break;

                    case 2: // '\002'
                        j = 144;
                        break;

                    case 3: // '\003'
                        j = 146;
                        break;

                    case 4: // '\004'
                        j = 133;
                        break;

                    case 6: // '\006'
                        j = 142;
                        break;

                    case 8: // '\b'
                        j = 145;
                        break;

                    case 9: // '\t'
                        j = 147;
                        break;

                    case 12: // '\f'
                        j = 143;
                        break;
                }
                break;

            case 39: // '\''
                j = 149;
                break;

            case 40: // '('
                j = 151;
                break;

            case 41: // ')'
                // As in state 10, arrayJ is zeroed first. Here 2, 3 and 6 share 96, and 8, 9 and
                // 12 share 97.
                GameCanvas.arrayJ[i] = 0;
                switch (GameCanvas.arrayH[i]) {
                    case 1: // '\001'
                        j = 24;
                        break;

                    case 2: // '\002'
                    case 3: // '\003'
                    case 6: // '\006'
                        j = 96;
                        break;

                    case 8: // '\b'
                    case 9: // '\t'
                    case 12: // '\f'
                        j = 97;
                        break;

                    case 4: // '\004'
                        j = 154;
                        break;
                }
                break;

            case 42: // '*'
                // The first branch needs a target in arrayT[i] (checked for >= 0) whose arrayH
                // bits oppose this unit's: target 4 with own 1, target 1 with own 4, target 8 with
                // own 2, or target 2 with own 8. Example: own arrayH 1 and target arrayH 12 match
                // on bit 4, so arrayJ becomes 1 and j is 91.
                if (GameCanvas.arrayT[i] >= 0 && (((GameCanvas.arrayH[GameCanvas.arrayT[i]] & 4) != 0 && (GameCanvas.arrayH[i] & 1) != 0)
                        || ((GameCanvas.arrayH[GameCanvas.arrayT[i]] & 1) != 0 && (GameCanvas.arrayH[i] & 4) != 0)
                        || ((GameCanvas.arrayH[GameCanvas.arrayT[i]] & 8) != 0 && (GameCanvas.arrayH[i] & 2) != 0)
                        || ((GameCanvas.arrayH[GameCanvas.arrayT[i]] & 2) != 0 && (GameCanvas.arrayH[i] & 8) != 0))) {
                    GameCanvas.arrayJ[i] = 1;
                    switch (GameCanvas.arrayH[i]) {
                        case 1: // '\001'
                            j = 91;
                            break;

                        case 2: // '\002'
                        case 3: // '\003'
                        case 6: // '\006'
                            j = 94;
                            break;

                        case 4: // '\004'
                            j = 155;
                            break;

                        case 8: // '\b'
                        case 9: // '\t'
                        case 12: // '\f'
                            j = 92;
                            break;
                    }
                    break;
                }
                // Without an opposing target, arrayJ is 0. Because j still holds the current
                // animation, an animation already in 155..156 (for arrayH 1) or 95..97 (for 8, 9
                // and 12) is kept as it is. Otherwise 155 or 95 is chosen.
                GameCanvas.arrayJ[i] = 0;
                switch (GameCanvas.arrayH[i]) {
                    case 1: // '\001'
                        if (j >= 155 && j <= 156) {
                            break;
                        }
                        j = 155;
                        break;

                    case 2: // '\002'
                    case 3: // '\003'
                    case 6: // '\006'
                        j = 93;
                        break;

                    case 4: // '\004'
                        j = 91;
                        break;

                    case 8: // '\b'
                    case 9: // '\t'
                    case 12: // '\f'
                        if (j >= 95 && j <= 97) {
                            break;
                        }
                        j = 95;
                        break;
                }
                break;

            case 12: // '\f'
                // State 12 looks at the running animation. If it lies in 119..126, the range state
                // 4 uses when arrayJ is 1, the 134..141 set is used instead of the 99..106 set
                // below.
                if (GameCanvas.buttonArray[i].animation >= 119 && GameCanvas.buttonArray[i].animation <= 126) {
                    switch (GameCanvas.arrayH[i]) {
                        case 1: // '\001'
                            j = 140;
                            break;

                        case 2: // '\002'
                            j = 134;
                            break;

                        case 3: // '\003'
                            j = 141;
                            break;

                        case 4: // '\004'
                            j = 136;
                            break;

                        case 6: // '\006'
                            j = 135;
                            break;

                        case 8: // '\b'
                            j = 138;
                            break;

                        case 9: // '\t'
                            j = 139;
                            break;

                        case 12: // '\f'
                            j = 137;
                            break;
                    }
                    break;
                }
                switch (GameCanvas.arrayH[i]) {
                    case 1: // '\001'
                        j = 101;
                        break;

                    case 2: // '\002'
                        j = 103;
                        break;

                    case 3: // '\003'
                        j = 102;
                        break;

                    case 4: // '\004'
                        j = 105;
                        break;

                    case 6: // '\006'
                        j = 104;
                        break;

                    case 8: // '\b'
                        j = 99;
                        break;

                    case 9: // '\t'
                        j = 100;
                        break;

                    case 12: // '\f'
                        j = 106;
                        break;
                }
                break;

            case 30: // '\036'
                // Zero horizontal velocity counts as positive and gives 107. Only a negative
                // velocityX gives 108.
                if (GameCanvas.velocityX[i] < 0) {
                    j = 108;
                } else {
                    j = 107;
                }
                break;

            case 29: // '\035'
                j = 45;
                break;

            case 28: // '\034'
                j = 44;
                break;

            case 24: // '\030'
                // States 24 and 31 map the same way. Bit 1 with bit 8 gives 56, bit 1 alone gives
                // 55, bit 8 without bit 1 gives 131, and anything else gives 132. Example: arrayH
                // 12 has bit 8 but not bit 1, so it gives 131.
                if ((GameCanvas.arrayH[i] & 1) != 0) {
                    if ((GameCanvas.arrayH[i] & 8) != 0) {
                        j = 56;
                    } else {
                        j = 55;
                    }
                } else if ((GameCanvas.arrayH[i] & 8) != 0) {
                    j = 131;
                } else {
                    j = 132;
                }
                break;

            case 3: // '\003'
                // Both branches set arrayJ to 1. Only the animation depends on bit 1: 85 with it
                // and 81 without.
                if ((GameCanvas.arrayH[i] & 1) != 0) {
                    GameCanvas.arrayJ[i] = 1;
                    j = 85;
                } else {
                    GameCanvas.arrayJ[i] = 1;
                    j = 81;
                }
                break;

            case 4: // '\004'
                // arrayJ is only raised here, never cleared. A value of 1 left over from an
                // earlier state therefore also sends state 4 to the 119..126 set.
                if (GameCanvas.arrayAg[i] == 0 && GameCanvas.teamState[GameCanvas.arrayS[i]] == 0) {
                    GameCanvas.arrayJ[i] = 1;
                }
                if (GameCanvas.arrayJ[i] == 1) {
                    switch (GameCanvas.arrayH[i]) {
                        case 1: // '\001'
                            j = 125;
                            break;

                        case 2: // '\002'
                            j = 119;
                            break;

                        case 3: // '\003'
                            j = 126;
                            break;

                        case 4: // '\004'
                            j = 121;
                            break;

                        case 6: // '\006'
                            j = 120;
                            break;

                        case 8: // '\b'
                            j = 123;
                            break;

                        case 9: // '\t'
                            j = 124;
                            break;

                        case 12: // '\f'
                            j = 122;
                            break;
                    }
                    break;
                }
                // When arrayJ is not 1, the 30..37 block is used, laid out in the same order as
                // states 0 and 1.
                switch (GameCanvas.arrayH[i]) {
                    case 1: // '\001'
                        j = 32;
                        break;

                    case 2: // '\002'
                        j = 34;
                        break;

                    case 3: // '\003'
                        j = 33;
                        break;

                    case 4: // '\004'
                        j = 36;
                        break;

                    case 6: // '\006'
                        j = 35;
                        break;

                    case 8: // '\b'
                        j = 30;
                        break;

                    case 9: // '\t'
                        j = 31;
                        break;

                    case 12: // '\f'
                        j = 37;
                        break;
                }
                break;

            case 16: // '\020'
                // arrayAg 3 selects the 20/21 pair instead of 16/17; in both pairs bit 1 chooses
                // the odd number.
                if (GameCanvas.arrayAg[i] == 3) {
                    if ((GameCanvas.arrayH[i] & 1) != 0) {
                        j = 21;
                    } else {
                        j = 20;
                    }
                } else if ((GameCanvas.arrayH[i] & 1) != 0) {
                    j = 17;
                } else {
                    j = 16;
                }
                break;

            case 17: // '\021'
                if ((GameCanvas.arrayH[i] & 1) != 0) {
                    j = 19;
                } else {
                    j = 18;
                }
                break;

            case 31: // '\037'
                if ((GameCanvas.arrayH[i] & 1) != 0) {
                    if ((GameCanvas.arrayH[i] & 8) != 0) {
                        j = 56;
                    } else {
                        j = 55;
                    }
                } else if ((GameCanvas.arrayH[i] & 8) != 0) {
                    j = 131;
                } else {
                    j = 132;
                }
                break;

            case 5: // '\005'
                // State 5 gives 88 only when arrayH is exactly 1. All other values, including 3
                // and 9 which contain bit 1, give 87. State 21 below tests the bit instead, so 3
                // and 9 give 88 there.
                switch (GameCanvas.arrayH[i]) {
                    case 1: // '\001'
                        j = 88;
                        break;

                    case 4: // '\004'
                    default:
                        j = 87;
                        break;
                }
                break;

            case 21: // '\025'
                if ((GameCanvas.arrayH[i] & 1) != 0) {
                    j = 88;
                } else {
                    j = 87;
                }
                break;

            // States 0, 1, 4 (arrayJ 0), 10, 11 (no match) and 12 (else branch) each use an
            // eight-animation block in the arrayH order 8, 9, 1, 3, 2, 6, 4, 12. Example: here the
            // block starts at 8, so arrayH 3 is fourth and gives 11.
            case 0: // '\0'
                switch (GameCanvas.arrayH[i]) {
                    case 1: // '\001'
                        j = 10;
                        break;

                    case 2: // '\002'
                        j = 12;
                        break;

                    case 3: // '\003'
                        j = 11;
                        break;

                    case 4: // '\004'
                        j = 14;
                        break;

                    case 6: // '\006'
                        j = 13;
                        break;

                    case 8: // '\b'
                        j = 8;
                        break;

                    case 9: // '\t'
                        j = 9;
                        break;

                    case 12: // '\f'
                        j = 15;
                        break;
                }
                break;

            case 1: // '\001'
                switch (GameCanvas.arrayH[i]) {
                    case 1: // '\001'
                        j = 2;
                        break;

                    case 2: // '\002'
                        j = 4;
                        break;

                    case 3: // '\003'
                        j = 3;
                        break;

                    case 4: // '\004'
                        j = 6;
                        break;

                    case 6: // '\006'
                        j = 5;
                        break;

                    case 8: // '\b'
                        j = 0;
                        break;

                    case 9: // '\t'
                        j = 1;
                        break;

                    case 12: // '\f'
                        j = 7;
                        break;
                }
                break;

            case 2: // '\002'
                // State 2 follows state 10's block from 22, except that 6 gives 28 like 4, and 12
                // gives 27.
                switch (GameCanvas.arrayH[i]) {
                    case 1: // '\001'
                        j = 24;
                        break;

                    case 2: // '\002'
                        j = 26;
                        break;

                    case 3: // '\003'
                        j = 25;
                        break;

                    case 4: // '\004'
                        j = 28;
                        break;

                    case 6: // '\006'
                        j = 28;
                        break;

                    case 8: // '\b'
                        j = 22;
                        break;

                    case 9: // '\t'
                        j = 23;
                        break;

                    case 12: // '\f'
                        j = 27;
                        break;
                }
                break;

            case 13: // '\r'
                // State 13 reuses 38 and 39 for most values, with 117 for arrayH 2 and 118 for 8.
                switch (GameCanvas.arrayH[i]) {
                    case 1: // '\001'
                        j = 39;
                        break;

                    case 2: // '\002'
                        j = 117;
                        break;

                    case 3: // '\003'
                        j = 39;
                        break;

                    case 4: // '\004'
                        j = 38;
                        break;

                    case 6: // '\006'
                        j = 38;
                        break;

                    case 8: // '\b'
                        j = 118;
                        break;

                    case 9: // '\t'
                        j = 39;
                        break;

                    case 12: // '\f'
                        j = 38;
                        break;
                }
                break;

            case 25: // '\031'
            case 26: // '\032'
                // States 25 and 26 choose by horizontal position relative to the unit in
                // arrayT[i], which must be a valid index here. A unit to the right of its target
                // gets 8; one level with it or to its left gets 12.
                if (GameCanvas.posX[i] - GameCanvas.posX[GameCanvas.arrayT[i]] > 0) {
                    j = 8;
                } else {
                    j = 12;
                }
                break;

            case 11: // '\013'
                // This uses the same opposing-target test as state 42. A match sets arrayJ to 1
                // and uses the 79..86 set, and an unlisted arrayH keeps the current animation
                // through the default case. Otherwise arrayJ is 0 and the 71..78 block is used.
                if (GameCanvas.arrayT[i] >= 0 && (((GameCanvas.arrayH[GameCanvas.arrayT[i]] & 4) != 0 && (GameCanvas.arrayH[i] & 1) != 0)
                        || ((GameCanvas.arrayH[GameCanvas.arrayT[i]] & 1) != 0 && (GameCanvas.arrayH[i] & 4) != 0)
                        || ((GameCanvas.arrayH[GameCanvas.arrayT[i]] & 8) != 0 && (GameCanvas.arrayH[i] & 2) != 0)
                        || ((GameCanvas.arrayH[GameCanvas.arrayT[i]] & 2) != 0 && (GameCanvas.arrayH[i] & 8) != 0))) {
                    GameCanvas.arrayJ[i] = 1;
                    switch (GameCanvas.arrayH[i]) {
                        default:
                            break;

                        case 1: // '\001'
                            j = 85;
                            break;

                        case 2: // '\002'
                            j = 79;
                            break;

                        case 3: // '\003'
                            j = 86;
                            break;

                        case 4: // '\004'
                            j = 81;
                            break;

                        case 6: // '\006'
                            j = 80;
                            break;

                        case 8: // '\b'
                            j = 83;
                            break;

                        case 9: // '\t'
                            j = 84;
                            break;

                        case 12: // '\f'
                            j = 82;
                            break;
                    }
                } else {
                    GameCanvas.arrayJ[i] = 0;
                    switch (GameCanvas.arrayH[i]) {
                        case 1: // '\001'
                            j = 73;
                            break;

                        case 2: // '\002'
                            j = 75;
                            break;

                        case 3: // '\003'
                            j = 74;
                            break;

                        case 4: // '\004'
                            j = 77;
                            break;

                        case 6: // '\006'
                            j = 76;
                            break;

                        case 8: // '\b'
                            j = 71;
                            break;

                        case 9: // '\t'
                            j = 72;
                            break;

                        case 12: // '\f'
                            j = 78;
                            break;
                    }
                }
                break;

            case 32: // ' '
                // States 32 and 20 both use animation 2, the same one state 1 gives for arrayH 1.
                j = 2;
                break;

            case 20: // '\024'
                j = 2;
                break;

        }
        // canHit is cleared on every call that gets past the early return, whether or not j
        // changed.
        if (GameCanvas.canHit[i]) {
            GameCanvas.canHit[i] = false;
        }
        // setAnimation receives j even when it equals the current animation.
        GameCanvas.buttonArray[i].setAnimation(j);
    }

    /**
     * Runs one update for unit i. j selects the path: 1 and 3 share one, 2 takes another, and any
     * other value runs only the common start and end. l is elapsed time taken off the hit
     * cooldown. The camera point and the arrayAf bit-2 reset at the end run unless
     * updateUnitBehavior ends the call early.
     */
    public static final void updateActor(int i, int j, long l) {
        // lastHitTime counts down by l and stops at 0. Example: 30 left with l of 50 gives -20,
        // which is clamped to 0. The countdown happens even when updateUnitBehavior then returns
        // early.
        if (GameCanvas.lastHitTime[i] > 0L) {
            GameCanvas.lastHitTime[i] -= l;
            if (GameCanvas.lastHitTime[i] < 0L) {
                GameCanvas.lastHitTime[i] = 0L;
            }
        }
        // A true result ends the call, skipping movement, the camera update and the clearing of
        // arrayAf bit 2.
        if (updateUnitBehavior(i)) {
            return;
        }
        if (j == 3 || j == 1) {
            // The direct path needs the team entry arrayAz[arrayS[i]] to be 1, arrayU[i] to be 1
            // and isHeld(308) to be true. Otherwise GameUnitLogic.updateUncontrolledUnit handles
            // the unit.
            if (GameCanvas.arrayAz[GameCanvas.arrayS[i]] == 1 && GameCanvas.arrayU[i] == 1 && GameCanvas.isHeld(308)) {
                updateUnitMotion(i);
                // The position after updateUnitMotion goes into arrayO and arrayP, so they hold
                // this frame's result.
                GameCanvas.arrayO[i] = GameCanvas.posX[i];
                GameCanvas.arrayP[i] = GameCanvas.posY[i];
                // When posY falls below baseY, baseY grows by 116, downNumber drops by one, and
                // bonusActive and flagAb are cleared. Clearing flagAb removes one of the automatic
                // exit conditions handleKeys checks.
                if (GameCanvas.posY[i] < GameCanvas.baseY) {
                    GameCanvas.previousMode = 3;
                    GameCanvas.itemL = 32;
                    GameCanvas.downNumber--;
                    GameCanvas.baseY += 116;
                    GameCanvas.bonusActive = false;
                    GameCanvas.flagAb = false;
                    // baseY is kept within -1093..1093 before it is copied to bestValue. Example:
                    // 1000 plus 116 is 1116, which is clamped to 1093.
                    if (GameCanvas.baseY < -1093) {
                        GameCanvas.baseY = -1093;
                    }
                    if (GameCanvas.baseY > 1093) {
                        GameCanvas.baseY = 1093;
                    }
                    GameCanvas.bestValue = GameCanvas.baseY;
                }
            } else {
                GameUnitLogic.updateUncontrolledUnit(i);
            }
        } else if (j == 2) {
            // Own control on path 2 needs arrayU[i] to be 1 and arrayAf bit 0x8000 clear. It also
            // needs arrayAg not 17 unless the team's arrayAE is 3, and arrayAg not 15 unless
            // flagAn is set. Anything else goes to path selection.
            if (GameCanvas.arrayU[i] == 1 && (GameCanvas.arrayAf[i] & 0x8000) == 0
                    && (GameCanvas.arrayAg[i] != 17 || GameCanvas.arrayAE[GameCanvas.arrayS[i]] == 3)
                    && (GameCanvas.arrayAg[i] != 15 || GameCanvas.flagAn)) {
                // arrayAg chooses the handler. 0 and 17 use updateUnit, 16 goes straight to
                // getSectionId on the active path, and the rest use updateUnitMotion; 15, 18 and
                // 19 set bit 0x1000000 in arrayAf first, and 6 does too unless arrayB is 17.
                switch (GameCanvas.arrayAg[i]) {
                    default:
                        updateUnitMotion(i);
                        break;

                    case 0: // '\0'
                    case 17: // '\021'
                        updateUnit(i);
                        break;

                    case 6: // '\006'
                        // arrayAg 6 calls handleFire only when arrayB is 17. In every other state
                        // it sets bit 0x1000000 and moves like the group below.
                        if (GameCanvas.arrayB[i] != 17) {
                            GameCanvas.arrayAf[i] |= 0x1000000;
                            updateUnitMotion(i);
                            break;
                        }
                        GameCanvas.handleFire(i);
                        break;

                    case 18: // '\022'
                    case 19: // '\023'
                        GameCanvas.arrayAf[i] |= 0x1000000;
                        updateUnitMotion(i);
                        break;

                    case 15: // '\017'
                        GameCanvas.arrayAf[i] |= 0x1000000;
                        updateUnitMotion(i);
                        break;

                    case 16: // '\020'
                        GameCanvas.getSectionId(GameCanvas.animationTable[i][GameCanvas.activePath[i]], i);
                        break;
                }
            } else {
                // selectBestPath must run first, because the next call reads activePath[i] to pick
                // the entry of animationTable[i].
                GameCanvas.selectBestPath(i);
                GameCanvas.getSectionId(GameCanvas.animationTable[i][GameCanvas.activePath[i]], i);
                // Bit 0x8000 of arrayAf blocks own control above. It is cleared only on a new
                // press, and when arrayAi is 9 only if bit 0x200 is also set. The mask 0xffff7fff
                // clears that single bit and keeps all others.
                if ((GameCanvas.arrayAf[i] & 0x8000) != 0 && GameCanvas.hasNewPress()
                        && (GameCanvas.arrayAi[i] != 9 || (GameCanvas.arrayAf[i] & 0x200) != 0)) {
                    GameCanvas.arrayAf[i] &= 0xffff7fff;
                }
            }
        }
        // When this unit is its team's arrayAo entry, its position becomes the camera point
        // indexAs/ballPos that handleKeys uses on exit. If several updated units match, the last
        // one updated wins.
        if (GameCanvas.arrayAo[GameCanvas.arrayS[i]] == i) {
            GameCanvas.indexAs = GameCanvas.posX[i];
            GameCanvas.ballPos = GameCanvas.posY[i];
        }
        // Bit 2 of arrayAf lasts only until the end of this update. The mask 0xfffffffd clears it
        // without touching other bits.
        if ((GameCanvas.arrayAf[i] & 2) != 0) {
            GameCanvas.arrayAf[i] &= 0xfffffffd;
        }
    }
}
