/**
 * EntityController — per-unit behaviour: how each unit acts, moves and
 * advances its current state.
 */
public final class EntityController {

    /**
     * Runs one step of a unit's behaviour: hands it to the movement logic, makes it
     * follow its path, or plays out its current action.
     */
    public static final void actUnit(int i) {
        // When bit 1024 of the unit's flags is set, moveUnit takes over completely and none of the
        // state logic below runs for this step.
        if ((GameState.flags[i] & 1024) != 0) {
            moveUnit(i);
            return;
        } else if (GameState.sideState[GameState.unitSide[i]] == 1) {

            // Under side state 1, three kinds of unit are put on their first path: the side's
            // leader, a unit that has already moved, and a unit without bit 512. 1536 is 1024 |
            // 512, so from the next call on the first branch sends the unit to moveUnit. Any other
            // unit under side state 1 does nothing this step.
            if (GameState.sideLeader[GameState.unitSide[i]] == i || GameState.hasMoved[i] || (GameState.flags[i] & 512) == 0) {
                GameState.flags[i] |= 1536;
                GameState.followPath(GameState.paths[i][0], i);
                return;
            }
        } else if (GameState.sideLeader[GameState.unitSide[i]] != i && !GameState.hasMoved[i] && (GameState.flags[i] & 512) != 0) {
            // Reached only when side state is not 1 and the unit is a non-leader that has not
            // moved and has bit 512. Bit 1024 is not set here, so the choice is made again on
            // every call.
            moveUnit(i);
        } else {

            // A unit with bit 512 whose Y is past the threshold has pending work flushed and gets
            // bits 1024 and 512. Later steps therefore go straight to moveUnit, but the rest of
            // this branch still runs now.
            if ((GameState.flags[i] & 512) != 0 && GameState.unitY[i] > GameState.threshold) {
                GameState.flushPending();
                GameState.flags[i] |= 1536;
            }

            if (GameState.unitType[i] == 16) {
                ItemView.clearItem(i);
            }

            // Without bit 512, every type except 8 only gets bit 25 (33554432 is 1 << 25) and does
            // nothing more this step.
            if ((GameState.flags[i] & 512) == 0 && GameState.unitType[i] != 8) {
                GameState.flags[i] |= 33554432;

            } else if ((GameState.flags[i] & 512) == 512 && GameState.unitType[i] == 5) {
                GameState.setUnitState(i, 7);
            } else if (GameState.unitType[i] == 8) {

                // Type 8 finishing its move: with a target unit, the item is anchored to that unit
                // and the target becomes selectedTarget. Without a target, targetX is fixed at
                // 1140 and targetY is set to unitY + 464, e.g. unitY 100 gives 564.
                if (GameState.reachedTarget(i)) {
                    if (GameState.targetUnit[i] >= 0) {
                        ItemView.setItemOrigin(i, GameState.targetUnit[i], 50);
                        ItemView.setItemPos(i, GameState.targetX[i], GameState.targetY[i]);
                        // The target is cleared only while the unit's side is active;
                        // selectedTarget is recorded either way.
                        if (GameState.sideActive[GameState.unitSide[i]]) {
                            GameState.clearTarget(GameState.targetUnit[i]);
                        }
                        GameState.selectedTarget = GameState.targetUnit[i];
                    } else {
                        GameState.targetX[i] = 1140;
                        GameState.targetY[i] = (GameState.unitY[i] + 464);
                    }
                    // The cursor is parked 23 below the unit's own position, while showCursor is
                    // given the unit's target coordinates.
                    GameState.cursorX = GameState.unitX[i];
                    GameState.cursorY = (GameState.unitY[i] + 23);
                    GameState.cursorUnit = i;
                    GameState.showCursor(GameState.targetX[i], GameState.targetY[i], 50);
                    // In the no-target case selectedTarget is not assigned here, so the value it
                    // already holds decides whether pendingX/pendingY are copied into that unit's
                    // target.
                    if (GameState.selectedTarget >= 0) {
                        GameState.targetX[GameState.selectedTarget] = GameState.pendingX;
                        GameState.targetY[GameState.selectedTarget] = GameState.pendingY;
                    }

                    // After this the side has no leader, bit 512 is cleared (-513 is ~512) and
                    // hasMoved is true, so the moveUnit branch above no longer applies to this
                    // unit.
                    GameState.sideLeader[GameState.unitSide[i]] = -1;
                    GameState.flags[i] &= -513;
                    GameState.hasMoved[i] = true;
                }
                // Checked whether or not the target was reached; when the animation ends the unit
                // drops to state 0 and hasMoved is reset, making it eligible again.
                if (GameState.sprites[i].isDone()) {
                    GameState.setUnitState(i, 0);
                    GameState.hasMoved[i] = false;
                }
            } else {
                // -1 means no selection. Keys 2048, 1 and 1024 map to flag masks 16, 32 and 64,
                // tested in that priority order.
                long move = -1;
                if (GameState.isKeyHeld(2048)) {
                    move = 16;
                } else if (GameState.isKeyHeld(1)) {
                    move = 32;
                } else if (GameState.isKeyHeld(1024)) {
                    move = 64;
                } else if (GameState.isKeyHeld(65536 | 64)) {
                    GameState.velX[i] = 0;
                    GameState.velY[i] = 0;
                    GameState.setUnitState(i, 8);
                    GameState.flushPending();
                    ItemView.setItem(i, GameState.chooseItem(i, true));
                } else {

                    // With none of these keys held, the unit is simply stopped.
                    GameState.stopUnit(i);
                }
                // The item is first reset to -1, then the side's block of eight units (indices 8 *
                // side to 8 * side + 7) is scanned for the first one carrying the chosen mask. For
                // example, side 1 with mask 32 scans indices 8–15, and a match at index 11 calls
                // setItem with 11, the absolute index. If nothing matches, the item stays -1.
                if (move != -1) {
                    GameState.velX[i] = 0;
                    GameState.velY[i] = 0;
                    GameState.setUnitState(i, 8);
                    GameState.flushPending();
                    ItemView.setItem(i, -1);
                    for (int j = 0; j < 8; j++) {
                        if ((GameState.flags[(8 * GameState.unitSide[i]) + j] & move) != 0) {
                            ItemView.setItem(i, (8 * GameState.unitSide[i]) + j);
                            return;
                        }
                    }

                }
            }
        }
    }

    /**
     * Steers this unit from the held keys and starts the actions that the keys
     * or key sequences trigger.
     */
    public static final void moveUnit(int i) {

        // Acceleration per held key is 3, doubled to 6 for the focus unit.
        int inc = 3;

        // Types 10 and 41 ignore steering entirely; their motion is driven by updateUnitState
        // instead.
        if (GameState.unitType[i] == 10 || GameState.unitType[i] == 41) {

            return;
        }
        if (i == GameState.focusUnit()) {
            inc = 6;
        }

        // A held positive-Y key flips a negative velY to its magnitude instead of adding inc, then
        // folds the magnitude of velX into velY. This branch and the one for 131072 | 256 also
        // zero velX, fully redirecting the motion. Example: velY -5, velX -4, inc 3 gives velY 5,
        // then 9, and velX 0.
        if (GameState.isKeyHeld(16384 | 4)) {
            if (GameState.velY[i] < 0) {
                GameState.velY[i] = -GameState.velY[i];
            } else {
                GameState.velY[i] += inc;
            }
            if (GameState.velX[i] < 0) {
                GameState.velY[i] -= GameState.velX[i];
            } else {
                GameState.velY[i] += GameState.velX[i];
            }
            GameState.velX[i] = 0;
        } else if (GameState.isKeyHeld(2 | 8)) {
            if (GameState.velY[i] < 0) {
                GameState.velY[i] = -GameState.velY[i];
            } else {
                GameState.velY[i] += inc;
            }
            if (GameState.velX[i] < 0) {
                GameState.velY[i] -= GameState.velX[i];
            } else {
                GameState.velY[i] += GameState.velX[i];
            }
        } else if (GameState.isKeyHeld(131072 | 256)) {
            if (GameState.velY[i] > 0) {
                GameState.velY[i] = -GameState.velY[i];
            } else {
                GameState.velY[i] -= inc;
            }
            if (GameState.velX[i] < 0) {
                GameState.velY[i] += GameState.velX[i];
            } else {
                GameState.velY[i] -= GameState.velX[i];
            }
            GameState.velX[i] = 0;
        } else if (GameState.isKeyHeld(512 | 128)) {
            if (GameState.velY[i] > 0) {
                GameState.velY[i] = -GameState.velY[i];
            } else {
                GameState.velY[i] -= inc;
            }
            if (GameState.velX[i] < 0) {
                GameState.velY[i] += GameState.velX[i];
            } else {
                GameState.velY[i] -= GameState.velX[i];
            }
        } else if (GameState.velY[i] < 0) {
            GameState.velY[i] += 3;
            if (GameState.velY[i] > 0) {
                GameState.velY[i] = 0;
            }
        } else if (GameState.velY[i] > 0) {
            GameState.velY[i] -= 3;
            if (GameState.velY[i] < 0) {
                GameState.velY[i] = 0;
            }
        }

        // Horizontal handling runs after vertical and reads the velY just computed. With a
        // vertical key and 32768 | 16 both held, the vertical speed is folded into velX and velY
        // is zeroed again.
        if (GameState.isKeyHeld(32768 | 16)) {
            if (GameState.velX[i] > 0) {
                GameState.velX[i] = -GameState.velX[i];
            } else {
                GameState.velX[i] -= inc;
            }
            if (GameState.velY[i] < 0) {
                GameState.velX[i] += GameState.velY[i];
            } else {
                GameState.velX[i] -= GameState.velY[i];
            }
            GameState.velY[i] = 0;
        } else if (GameState.isKeyHeld(128 | 2)) {
            if (GameState.velX[i] > 0) {
                GameState.velX[i] = -GameState.velX[i];
            } else {
                GameState.velX[i] -= inc;
            }
            if (GameState.velY[i] < 0) {
                GameState.velX[i] += GameState.velY[i];
            } else {
                GameState.velX[i] -= GameState.velY[i];
            }
        } else if (GameState.isKeyHeld(8192 | 32)) {
            if (GameState.velX[i] < 0) {
                GameState.velX[i] = -GameState.velX[i];
            } else {
                GameState.velX[i] += inc;
            }
            if (GameState.velY[i] < 0) {
                GameState.velX[i] -= GameState.velY[i];
            } else {
                GameState.velX[i] += GameState.velY[i];
            }
            GameState.velY[i] = 0;
        } else if (GameState.isKeyHeld(512 | 8)) {
            if (GameState.velX[i] < 0) {
                GameState.velX[i] = -GameState.velX[i];
            } else {
                GameState.velX[i] += inc;
            }
            if (GameState.velY[i] < 0) {
                GameState.velX[i] -= GameState.velY[i];
            } else {
                GameState.velX[i] += GameState.velY[i];
            }
        } else if (GameState.velX[i] < 0) {
            GameState.velX[i] += 3;
            if (GameState.velX[i] > 0) {
                GameState.velX[i] = 0;
            }
        } else if (GameState.velX[i] > 0) {
            GameState.velX[i] -= 3;
            if (GameState.velX[i] < 0) {
                GameState.velX[i] = 0;
            }
        }

        // slow moving unit down
        GameState.setMoveSpeed(i, (4 * GameState.moveSpeed[i]) / 5);

        // A fully stopped unit goes to state 0. A moving unit goes to state 1, except types 2, 9
        // and 30, which keep their state but are still redrawn.
        if (GameState.velX[i] == 0 && GameState.velY[i] == 0) {
            GameState.setUnitState(i, 0);
        } else {

            // and refresh the animation/state
            if ((GameState.unitType[i] != 2) && (GameState.unitType[i] != 9) && (GameState.unitType[i] != 30)) {
                GameState.setUnitState(i, 1);
            }

            GameState.redrawUnit(i);
        }

        // take the first held key in priority order
        if (GameState.isKeyHeld(512)) {
            GameState.clearKey(512);
        } else if (GameState.isKeyHeld(256)) {
            GameState.clearKey(256);
        } else if (GameState.isKeyHeld(128)) {
            GameState.clearKey(128);
        } else if (GameState.isKeyHeld(32)) {
            GameState.clearKey(32);
        } else if (GameState.isKeyHeld(64)) {
            GameState.clearKey(64);
        } else if (GameState.isKeyHeld(16)) {
            GameState.clearKey(16);
        } else if (GameState.isKeyHeld(8)) {
            GameState.clearKey(8);
        } else if (GameState.isKeyHeld(4)) {
            GameState.clearKey(4);
        } else if (GameState.isKeyHeld(2)) {
            GameState.clearKey(2);
        } else if (GameState.isKeyHeld(1)) {
            GameState.clearKey(1);
        } else {
            GameState.lastKey = -1;
        }

        // For side type 1, the eight units of the sideBase block are scanned. Within distSq 5184
        // (72 * 72), key 64 or a repeated key in keyHistory picks up a nearby unit of type 0 or 1;
        // otherwise only the focus unit is picked up. If neither applies, the loop continues.
        if (GameState.sideType[GameState.unitSide[i]] == 1) {
            for (int j = 0; j < 8; j++) {
                int dist;
                if ((dist = GameState.distSq(GameState.unitX[8 * GameState.sideBase[GameState.unitSide[i]] + j], GameState.unitY[8 * GameState.sideBase[GameState.unitSide[i]] + j], GameState.unitX[i], GameState.unitY[i])) <= 5184) {
                    if (GameState.isKeyHeld(64) || (GameState.keyHistory[2] != -1 && GameState.keyHistory[2] == GameState.keyHistory[1])) {
                        if (GameState.unitType[8 * GameState.sideBase[GameState.unitSide[i]] + j] == 0 || GameState.unitType[8 * GameState.sideBase[GameState.unitSide[i]] + j] == 1) {
                            ItemView.pickItem(i, GameState.sideBase[GameState.unitSide[i]] * 8 + j);
                            return;
                        }
                    } else if ((8 * GameState.sideBase[GameState.unitSide[i]] + j) == GameState.focusUnit()) {
                        ItemView.pickItem(i, (8 * GameState.sideBase[GameState.unitSide[i]] + j));
                        return;
                    }
                } else if (GameState.velX[i] != 0 && GameState.velY[i] != 0 && dist <= (12 * 12 * 12 * 12) && GameState.isKeyHeld(64)) {
                    GameState.setUnitState(i, 2);
                    GameState.timers[i] = 750;

                    // Next to the focus unit, the item becomes that unit's absolute index and
                    // facing is copied from targetUnit[i]. targetUnit[i] must therefore be a valid
                    // index here, or the array read throws.
                    if ((8 * GameState.sideBase[GameState.unitSide[i]] + j) == GameState.focusUnit()) {
                        GameState.targetX[i] = GameState.unitX[(8 * GameState.sideBase[GameState.unitSide[i]]) + j];
                        ItemView.setItem(i, (8 * GameState.sideBase[GameState.unitSide[i]]) + j);
                        GameState.facing[i] = GameState.facing[GameState.targetUnit[i]];
                        return;
                    } else {
                        // Otherwise the target is the point one velocity step ahead of the unit,
                        // and no item is set.
                        GameState.targetX[i] = GameState.unitX[i] + GameState.velX[i];
                        GameState.targetY[i] = GameState.unitY[i] + GameState.velY[i];
                        ItemView.setItem(i, -1);
                        return;
                    }
                }
            }

            // Bit 19 is the cooldown that updateUnitState sets with a 1500 timer and clears when
            // the timer reaches 0. While it is set, key 64 does nothing here.
            if (GameState.isKeyHeld(64) && ((GameState.flags[i] & (1 << 19)) == 0)) {
                if ((GameState.menuFlags & (1 << 0)) != 0) {
                    GameState.setUnitState(i, 2);
                    GameState.timers[i] = 750;
                } else {
                    ItemView.dropItem(i);
                }
            }

            // 2048 wins over 1024; both set state 9 and differ only in facing, 8 versus 2.
            if (GameState.isKeyHeld(2048)) {
                GameState.facing[i] = 8;
                GameState.updateDirection();
                GameState.setUnitState(i, 9);
            } else if (GameState.isKeyHeld(1024)) {
                GameState.facing[i] = 2;
                GameState.updateDirection();
                GameState.setUnitState(i, 9);
            }

            // Sequences are examined only once keyHistory[2] is not -1. The patterns are
            // 256-128-256, 256-512-256, 128-16-128 and 512-32-512. Facing is 8 when 128 appears in
            // slot 0 or 1, otherwise 2. For example, 256-128-256 gives 8 and 512-32-512 gives 2.
            if (GameState.keyHistory[2] != -1) {

                if (((GameState.keyHistory[0] == 256) && ((GameState.keyHistory[1] == 128) || (GameState.keyHistory[1] == 512)) && (GameState.keyHistory[2] == 256)) || ((GameState.keyHistory[0] == 128) && (GameState.keyHistory[1] == 16) && (GameState.keyHistory[2] == 128)) || ((GameState.keyHistory[0] == 512) && (GameState.keyHistory[1] == 32) && (GameState.keyHistory[2] == 512))) {

                    if ((GameState.keyHistory[1] == 128) || (GameState.keyHistory[0] == 128)) {
                        GameState.facing[i] = 8;
                    } else {
                        GameState.facing[i] = 2;
                    }

                    GameState.updateDirection();
                    GameState.setUnitState(i, 9);
                }
            }
            // Side type 1 returns here, so the key handling below is only for other side types.
            return;
        }

        if (GameState.isKeyHeld(1)) {

            // Masking the sign bit keeps nextInt non-negative, so % 2 gives 0 or 1 and each facing
            // is equally likely.
            if ((0 + ((RandomSource.random.nextInt() & 0x7FFFFFFF) % 2)) == 1) {
                GameState.facing[i] = 8;
            } else {
                GameState.facing[i] = 2;
            }
            GameState.updateDirection();
            GameState.setUnitState(i, 9);
        }

        // These run after the key-1 check, so the last matching setUnitState wins. With keys 1,
        // 1024 and 2048 all held, the state ends as 22.
        if (GameState.isKeyHeld(1024)) {
            GameState.updateDirection();
            GameState.setUnitState(i, 31);
        }
        if (GameState.isKeyHeld(2048)) {
            GameState.updateDirection();
            GameState.setUnitState(i, 22);
        }

        // The same key in the last two history slots triggers an action: 64 gives state 31 with
        // random facing, 1 gives state 2, any other key gives 22. updateDirection runs after
        // facing is set.
        if (GameState.keyHistory[2] != -1) {

            if (GameState.keyHistory[2] == GameState.keyHistory[1]) {

                if (GameState.keyHistory[2] == 64) {

                    if ((0 + ((RandomSource.random.nextInt() & 0x7FFFFFFF) % 2)) == 1) {
                        GameState.facing[i] = 8;
                        GameState.setUnitState(i, 31);
                    } else {
                        GameState.facing[i] = 2;
                        GameState.setUnitState(i, 31);
                    }
                } else if (GameState.keyHistory[2] == 1) {
                    GameState.setUnitState(i, 2);
                } else {
                    GameState.setUnitState(i, 22);
                }

                GameState.updateDirection();
            } else if (((GameState.keyHistory[0] == 4) && ((GameState.keyHistory[1] == 2) || (GameState.keyHistory[1] == 8)) && (GameState.keyHistory[2] == 4)) || ((GameState.keyHistory[0] == 2) && (GameState.keyHistory[1] == 16) && (GameState.keyHistory[2] == 2)) || ((GameState.keyHistory[0] == 8) && (GameState.keyHistory[1] == 32) && (GameState.keyHistory[2] == 8))) {

                if ((GameState.keyHistory[1] == 2) || (GameState.keyHistory[0] == 2)) {
                    GameState.facing[i] = 8;
                } else {
                    GameState.facing[i] = 2;
                }

                GameState.updateDirection();
                GameState.setUnitState(i, 9);
            }
        }
        return;
    }

    /**
     * Advances this unit's current state by one step; returns false when the
     * state has just ended or the unit has nothing to keep it busy.
     */
    public static final boolean updateUnitState(int i) {
        // Bit 19 stays set until its timer runs out, and is cleared on the first call that sees 0.
        if ((GameState.flags[i] & (1 << 19)) != 0 && GameState.timers[i] == 0) {
            GameState.flags[i] &= ~(1 << 19);
        }

        // For type 8, marked becomes true once the sprite has at least two frames. After that it
        // is never re-evaluated here.
        if ((GameState.marked[i] == false) && GameState.unitType[i] == 8) {
            GameState.marked[i] = GameState.sprites[i].frames >= 2;
        }

        // The switch is on unitType. A case returns false when its state has just ended; a break
        // falls through to the final return true.
        switch (GameState.unitType[i]) {
            // On animation end, combat ends, bits 18 and 8 clear and the timer becomes 1500 or
            // 2250 ((0 or 1) + 2, times 750). The sprite's dx/dy are then added to the position,
            // turning the animated displacement into real movement.
            case 3, 11, 42: {

                if (GameState.sprites[i].isDone()) {
                    GameState.inCombat = false;
                    GameState.flags[i] &= ~(1 << 18 | 1 << 8);
                    GameState.timers[i] = ((0 + ((RandomSource.random.nextInt() & 0x7FFFFFFF) % 2)) + 2) * 750;
                    GameState.setUnitState(i, 4);
                    GameState.unitX[i] += GameState.sprites[i].dx();
                    GameState.unitY[i] += GameState.sprites[i].dy();
                    break;
                }

                break;
            }
            // Type 4 waits for its timer to reach 0. Side type 0 in stages 14 and 15 then moves to
            // state 39; everything else moves to 12.
            case 4: {

                if (GameState.timers[i] != 0) {
                    break;
                }

                if (GameState.sideType[GameState.unitSide[i]] == 0 && ((GameState.stage == 14) || (GameState.stage == 15))) {
                    GameState.setUnitState(i, 39);
                } else {
                    GameState.setUnitState(i, 12);
                }
                break;
            }
            // On end, bit 22 is cleared (-4194305 is ~(1 << 22)) and the unit returns to state 1.
            // While running, the current moveSpeed is passed to setMoveSpeed again on each step.
            case 9, 31: {
                if (GameState.sprites[i].isDone()) {
                    GameState.flags[i] &= -4194305;
                    GameState.setUnitState(i, 1);
                    return false;
                }
                GameState.setMoveSpeed(i, GameState.moveSpeed[i]);
                break;
            }
            // The end handling matches types 3, 11 and 42. While running with a target, the unit
            // moves by a quarter of its own velocity plus the target's. The >> 2 rounds toward
            // negative infinity: 6 + 3 gives 2, while -6 + -3 gives -3.
            case 10, 41: {

                if (GameState.sprites[i].isDone()) {
                    GameState.inCombat = false;
                    GameState.flags[i] &= ~(1 << 18 | 1 << 8);
                    GameState.timers[i] = ((0 + ((RandomSource.random.nextInt() & 0x7FFFFFFF) % 2)) + 2) * 750;
                    GameState.setUnitState(i, 4);
                    GameState.unitX[i] += GameState.sprites[i].dx();
                    GameState.unitY[i] += GameState.sprites[i].dy();
                } else if (GameState.targetUnit[i] >= 0) {
                    GameState.unitX[i] += ((GameState.velX[i] + GameState.velX[GameState.targetUnit[i]]) >> 2);
                    GameState.unitY[i] += ((GameState.velY[i] + GameState.velY[GameState.targetUnit[i]]) >> 2);
                }
                break;
            }
            // These states simply run their animation and return to state 0.
            case 12, 25, 36, 37, 38: {

                if (GameState.sprites[i].isDone()) {
                    GameState.setUnitState(i, 0);
                    return false;
                }
                break;
            }
            // On end, bit 26 is set and a roll of 0–99 is made; values 0–80 (81 of 100) start the
            // 1500 cooldown in state 1 and return false. The rest enter state 13 and return true.
            case 24: {

                if (GameState.sprites[i].isDone()) {

                    GameState.flags[i] |= (1 << 26);

                    if ((0 + ((RandomSource.random.nextInt() & 0x7FFFFFFF) % 100)) <= 80) {
                        GameState.flags[i] &= ~(1 << 18 | 1 << 8);
                        GameState.flags[i] |= (1 << 19);
                        GameState.timers[i] = 2 * 750;
                        GameState.setUnitState(i, 1);
                        return false;
                    } else {

                        GameState.setUnitState(i, 13);
                    }
                }
                break;
            }
            case 35: {
                // Bit 24 is set on every step of this state, not only at its end.
                GameState.flags[i] |= 1 << 24;
                if (GameState.sprites[i].isDone()) {
                    GameState.setUnitState(i, 0);
                    return false;
                }
                break;
            }
            // Both states chain into state 38 when their animation finishes.
            case 39, 40: {
                if (GameState.sprites[i].isDone()) {
                    GameState.setUnitState(i, 38);
                    return false;
                }
                break;
            }
            default: {

                // Bit 18 marks a timed engagement. When its timer expires, bit 20 decides the next
                // state: 3 if set, otherwise 37 with the cooldown. In both cases the item, bit 20
                // and both counters are reset.
                if ((GameState.flags[i] & (1 << 18)) != 0) {
                    if (GameState.timers[i] == 0) {
                        GameState.flags[i] &= ~(1 << 18 | 1 << 8);
                        if ((GameState.flags[i] & 1 << 20) != 0) {
                            GameState.setUnitState(i, 3);
                        } else {
                            GameState.flags[i] |= 1 << 19;
                            GameState.timers[i] = 2 * 750;
                            GameState.setUnitState(i, 37);
                        }

                        ItemView.setItem(i, -1);

                        GameState.flags[i] &= ~(1 << 20);
                        GameState.counterA[i] = 0;
                        GameState.counterB[i] = 0;
                    } else {

                        // trgt is the leader of the side indexed by sideBase[unitSide[i]], and
                        // must be above 0. If that leader is unlocked, sideState is 0 and its Y is
                        // within limit, bit 20 and the timers of this unit and its target are
                        // zeroed. The next call then takes the expiry path without bit 20,
                        // entering state 37.
                        int trgt;
                        if ((trgt = GameState.sideLeader[GameState.sideBase[GameState.unitSide[i]]]) > 0 && GameState.isLocked[trgt] == 0 && GameState.sideState[GameState.unitSide[i]] == 0 && GameState.unitY[trgt] <= GameState.limit) {
                            GameState.flags[i] &= ~(1 << 20);
                            GameState.timers[i] = 0;
                            if (GameState.targetUnit[i] != -1) {
                                GameState.flags[GameState.targetUnit[i]] &= ~(1 << 20);
                                GameState.timers[GameState.targetUnit[i]] = 0;
                            }
                        }

                        // With no focus unit and idleTicks at 0, both timers are zeroed so the
                        // engagement ends on the next call.
                        if (GameState.focusUnit() == -1 && GameState.idleTicks == 0) {
                            GameState.timers[i] = 0;
                            if (GameState.targetUnit[i] != -1) {
                                GameState.timers[GameState.targetUnit[i]] = 0;
                            }
                        }

                        if (GameState.sideState[GameState.unitSide[i]] == 0) {
                            for (int j = 0; j < 8; j++) {
                                int index = (8 * GameState.sideBase[GameState.unitSide[i]]) + j;
                                // A nearby kind-6 unit (distSq within 1296, i.e. 6^4) not already
                                // engaged joins: state 13, item set to this unit, same timer so
                                // both expire together, bit 18 set, and velocity stopped.
                                if (GameState.unitKind[index] == 6 && (GameState.flags[index] & (1 << 18)) == 0 && GameState.distSq(GameState.unitX[index], GameState.unitY[index], GameState.unitX[i], GameState.unitY[i]) <= (6 * 6 * 6 * 6)) {

                                    GameState.setUnitState(index, 13);
                                    ItemView.setItem(index, i);
                                    GameState.timers[index] = GameState.timers[i];
                                    GameState.flags[index] |= (1 << 18);

                                    GameState.velX[index] = 0;
                                    GameState.velY[index] = 0;
                                }
                            }
                        }

                        // Without a target, false is returned even though the engagement
                        // continues.
                        if (GameState.targetUnit[i] < 0) {
                            return false;
                        }
                    }

                    return true;
                }

                // Type 2 without bit 18 chases when it has no target or the target is beyond 1296.
                // Once stopped, it aims at the cursor and its item speed is doubled. While the
                // animation runs, twice the current moveSpeed is passed on each step. At the end
                // it waits in state 4 for 1500 or 2250.
                if (GameState.unitType[i] == 2) {

                    if (GameState.targetUnit[i] < 0 || 1296 < GameState.distSq(GameState.unitX[i], GameState.unitY[i], GameState.unitX[GameState.targetUnit[i]], GameState.unitY[GameState.targetUnit[i]])) {

                        if (GameState.velX[i] == 0 && GameState.velY[i] == 0) {
                            GameState.targetX[i] = GameState.cursorX;
                            GameState.targetY[i] = GameState.cursorY;
                            ItemView.setItemSpeed(i, (GameState.moveSpeed[i] << 1));
                        }
                        if (!GameState.sprites[i].isDone()) {
                            GameState.setMoveSpeed(i, (GameState.moveSpeed[i] << 1));
                        } else {

                            GameState.setUnitState(i, 4);
                            GameState.timers[i] = ((0 + ((RandomSource.random.nextInt() & 0x7FFFFFFF) % 2)) + 2) * 750;
                        }
                    } else {
                        // A target within range is picked up directly.
                        ItemView.pickItem(i, GameState.targetUnit[i]);
                    }
                    return true;
                }
                // Any other type not under bit 18 reports nothing to keep it busy.
                return false;
            }
        }
        // Every case that breaks instead of returning reports the state as still in progress.
        return true;
    }
}
