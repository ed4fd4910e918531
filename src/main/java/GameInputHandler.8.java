/**
 * Two static routines read and write per-player state kept in parallel arrays on GameCanvas, each
 * indexed by the player number i. selectAnimation first folds several role codes into others and
 * writes them back to playerRole. It then rebuilds actionLists[i] and actionCount[i] for that role
 * and picks actionIndex[i] from the team's tactic and the player's position, and hands the chosen
 * entry to applyPlayerAction. updateUnit runs per update: it sends a player to updateUnitMotion,
 * dispatches entry 0 of the list selectAnimation built, or drives state 8, where the ball is
 * kicked, and maps held keys to teammate targets. Bits 512 and 1024 of playerFlags, together with
 * actionStarted and controlledPlayer, decide which of these paths a player takes on each call.
 */
public final class GameInputHandler {
    // Builds the list of possible actions for a player from its role and position and applies the chosen one
    public static final void selectAnimation(int i) {
        // Role codes are normalised before the switch and written back into playerRole, so the
        // change persists for later calls. On a team whose variant is 0, role 4 becomes 21.
        if (GameCanvas.teamVariant[GameCanvas.playerTeam[i]] == 0) {
            if (GameCanvas.playerRole[i] == 4) {
                GameCanvas.playerRole[i] = 21;
            }
        } else {
            // On any other variant, role 4 becomes 24 and role 6 becomes 10. After this, case 6
            // below is reached only by players on variant-0 teams.
            if (GameCanvas.playerRole[i] == 4) {
                GameCanvas.playerRole[i] = 24;
            }

            if (GameCanvas.playerRole[i] == 6) {
                GameCanvas.playerRole[i] = 10;
            }
        }

        // This and the next two remaps apply whatever the variant. None of the targets 21, 22, 23,
        // 24 or 13 is remapped again, so the order of these checks does not change the outcome.
        if (GameCanvas.playerRole[i] == 14) {
            GameCanvas.playerRole[i] = 23;
        }

        // Roles 11 and 12 both end up as 13 and share the 11-entry list below.
        if (GameCanvas.playerRole[i] == 12 || GameCanvas.playerRole[i] == 11) {
            GameCanvas.playerRole[i] = 13;
        }

        if (GameCanvas.playerRole[i] == 5) {
            GameCanvas.playerRole[i] = 22;
        }

        // Each case sets actionCount[i] and allocates a fresh array of exactly that length. It
        // fills every slot with createPlayerArray(code, playerPosition[i]) and then sets
        // actionIndex[i]. A role code with no case leaves both the list and the index from an
        // earlier call in place for the final apply.
        switch (GameCanvas.playerRole[i]) {
            case 0 :
                // Seven entries, built from codes 7, 8, 3, 19, 14, 4, 15 in slot order.
                GameCanvas.actionCount[i] = 7;
                GameCanvas.actionLists[i] = new int[GameCanvas.actionCount[i]][];
                GameCanvas.actionLists[i][0] = GameCanvas.createPlayerArray(7, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][1] = GameCanvas.createPlayerArray(8, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][2] = GameCanvas.createPlayerArray(3, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][3] = GameCanvas.createPlayerArray(19, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][4] = GameCanvas.createPlayerArray(14, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][5] = GameCanvas.createPlayerArray(4, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][6] = GameCanvas.createPlayerArray(15, GameCanvas.playerPosition[i]);
                // Tactic 3 or 5 picks slot 3, the entry built from code 19. The same code-19 pick
                // recurs for tactic 3/5 in roles 1, 2, 3, 7, 10 and 24. Tactic 0 picks slot 1
                // (code 8) and tactic 1 picks slot 0 (code 7). Tactics 2 and 4 match no case and
                // leave actionIndex[i] unchanged.
                if (GameCanvas.teamTactic[GameCanvas.playerTeam[i]] != 3 && GameCanvas.teamTactic[GameCanvas.playerTeam[i]] != 5) {
                    switch (GameCanvas.teamTactic[GameCanvas.playerTeam[i]]) {
                        case 0 :
                            GameCanvas.actionIndex[i] = 1;
                            break;
                        case 1 :
                            GameCanvas.actionIndex[i] = 0;
                    }
                } else {
                    GameCanvas.actionIndex[i] = 3;
                }
                break;
            case 1 :
                // Nine entries. Slot 7 holds code 1, the entry that position 0 selects in this and
                // most other position switches.
                GameCanvas.actionCount[i] = 9;
                GameCanvas.actionLists[i] = new int[GameCanvas.actionCount[i]][];
                GameCanvas.actionLists[i][0] = GameCanvas.createPlayerArray(2, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][1] = GameCanvas.createPlayerArray(3, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][2] = GameCanvas.createPlayerArray(9, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][3] = GameCanvas.createPlayerArray(4, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][4] = GameCanvas.createPlayerArray(5, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][5] = GameCanvas.createPlayerArray(15, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][6] = GameCanvas.createPlayerArray(19, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][7] = GameCanvas.createPlayerArray(1, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][8] = GameCanvas.createPlayerArray(14, GameCanvas.playerPosition[i]);
                if (GameCanvas.teamTactic[GameCanvas.playerTeam[i]] != 3 && GameCanvas.teamTactic[GameCanvas.playerTeam[i]] != 5) {
                    // For example, role 1 at position 8 under tactic 0 gets index 2, the entry
                    // built from code 9. A position not listed here (such as 4) keeps the previous
                    // actionIndex[i].
                    switch (GameCanvas.playerPosition[i]) {
                        case 0 :
                            GameCanvas.actionIndex[i] = 7;
                            break;
                        case 1 :
                            GameCanvas.actionIndex[i] = 0;
                            break;
                        case 8 :
                            GameCanvas.actionIndex[i] = 2;
                            break;
                        case 9 :
                            GameCanvas.actionIndex[i] = 4;
                            break;
                        case 11 :
                            GameCanvas.actionIndex[i] = 3;
                    }
                } else {
                    // Tactic 3 or 5 picks slot 6, code 19.
                    GameCanvas.actionIndex[i] = 6;
                }
                break;
            case 2 :
                // Same first entries as role 1, but with 19 and 15 swapped and code 6 inserted at
                // slot 8, giving ten entries.
                GameCanvas.actionCount[i] = 10;
                GameCanvas.actionLists[i] = new int[GameCanvas.actionCount[i]][];
                GameCanvas.actionLists[i][0] = GameCanvas.createPlayerArray(2, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][1] = GameCanvas.createPlayerArray(3, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][2] = GameCanvas.createPlayerArray(9, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][3] = GameCanvas.createPlayerArray(4, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][4] = GameCanvas.createPlayerArray(5, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][5] = GameCanvas.createPlayerArray(19, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][6] = GameCanvas.createPlayerArray(15, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][7] = GameCanvas.createPlayerArray(1, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][8] = GameCanvas.createPlayerArray(6, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][9] = GameCanvas.createPlayerArray(14, GameCanvas.playerPosition[i]);
                if (GameCanvas.teamTactic[GameCanvas.playerTeam[i]] != 3 && GameCanvas.teamTactic[GameCanvas.playerTeam[i]] != 5) {
                    // Tactic 2 or 4 picks slot 8, the entry built from code 6. The break leaves
                    // the outer role switch, so the position switch is skipped and control goes
                    // straight to the apply call.
                    if (GameCanvas.teamTactic[GameCanvas.playerTeam[i]] == 2 || GameCanvas.teamTactic[GameCanvas.playerTeam[i]] == 4) {
                        GameCanvas.actionIndex[i] = 8;
                        break;
                    }

                    // Position 0 maps to entry 7 and position 9 to entry 4 for this role.
                    switch (GameCanvas.playerPosition[i]) {
                        case 0 :
                            GameCanvas.actionIndex[i] = 7;
                            break;
                        case 1 :
                            GameCanvas.actionIndex[i] = 0;
                            break;
                        case 8 :
                            GameCanvas.actionIndex[i] = 2;
                            break;
                        case 9 :
                            GameCanvas.actionIndex[i] = 4;
                            break;
                        case 11 :
                            GameCanvas.actionIndex[i] = 3;
                    }
                } else {
                    // Tactic 3 or 5 picks slot 5, code 19.
                    GameCanvas.actionIndex[i] = 5;
                }
                break;
            case 3 :
                // Nine entries in a different order from role 1, so the same position maps to
                // different slots.
                GameCanvas.actionCount[i] = 9;
                GameCanvas.actionLists[i] = new int[GameCanvas.actionCount[i]][];
                GameCanvas.actionLists[i][0] = GameCanvas.createPlayerArray(5, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][1] = GameCanvas.createPlayerArray(3, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][2] = GameCanvas.createPlayerArray(4, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][3] = GameCanvas.createPlayerArray(15, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][4] = GameCanvas.createPlayerArray(2, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][5] = GameCanvas.createPlayerArray(9, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][6] = GameCanvas.createPlayerArray(19, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][7] = GameCanvas.createPlayerArray(1, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][8] = GameCanvas.createPlayerArray(14, GameCanvas.playerPosition[i]);
                if (GameCanvas.teamTactic[GameCanvas.playerTeam[i]] != 3 && GameCanvas.teamTactic[GameCanvas.playerTeam[i]] != 5) {
                    // Positions 8 and 11 share slot 2 (code 4). Position 1 gets slot 4 (code 2)
                    // and position 9 gets slot 0 (code 5).
                    switch (GameCanvas.playerPosition[i]) {
                        case 0 :
                            GameCanvas.actionIndex[i] = 7;
                            break;
                        case 1 :
                            GameCanvas.actionIndex[i] = 4;
                            break;
                        case 8 :
                        case 11 :
                            GameCanvas.actionIndex[i] = 2;
                            break;
                        case 9 :
                            GameCanvas.actionIndex[i] = 0;
                    }
                } else {
                    // Tactic 3 or 5 picks slot 6, code 19.
                    GameCanvas.actionIndex[i] = 6;
                }
                break;
            // Only variant-0 teams reach this case. Unlike most roles, every combination of inputs
            // below sets an index.
            case 6 :
                GameCanvas.actionCount[i] = 7;
                GameCanvas.actionLists[i] = new int[GameCanvas.actionCount[i]][];
                GameCanvas.actionLists[i][0] = GameCanvas.createPlayerArray(12, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][1] = GameCanvas.createPlayerArray(9, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][2] = GameCanvas.createPlayerArray(4, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][3] = GameCanvas.createPlayerArray(6, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][4] = GameCanvas.createPlayerArray(15, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][5] = GameCanvas.createPlayerArray(20, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][6] = GameCanvas.createPlayerArray(14, GameCanvas.playerPosition[i]);
                // Tactic 2 picks slot 3 (code 6). Otherwise position 12 picks slot 5 (code 20),
                // and every other position picks slot 0 (code 12). Tactic 4 is not special here.
                if (GameCanvas.teamTactic[GameCanvas.playerTeam[i]] == 2) {
                    GameCanvas.actionIndex[i] = 3;
                } else if (GameCanvas.playerPosition[i] == 12) {
                    GameCanvas.actionIndex[i] = 5;
                } else {
                    GameCanvas.actionIndex[i] = 0;
                }
                break;
            case 7 :
                // Ten entries: codes 5 and 2 trade places compared with role 2, and 19 and 15 sit
                // at slots 4 and 5.
                GameCanvas.actionCount[i] = 10;
                GameCanvas.actionLists[i] = new int[GameCanvas.actionCount[i]][];
                GameCanvas.actionLists[i][0] = GameCanvas.createPlayerArray(5, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][1] = GameCanvas.createPlayerArray(3, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][2] = GameCanvas.createPlayerArray(9, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][3] = GameCanvas.createPlayerArray(4, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][4] = GameCanvas.createPlayerArray(19, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][5] = GameCanvas.createPlayerArray(15, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][6] = GameCanvas.createPlayerArray(2, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][7] = GameCanvas.createPlayerArray(1, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][8] = GameCanvas.createPlayerArray(6, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][9] = GameCanvas.createPlayerArray(14, GameCanvas.playerPosition[i]);
                if (GameCanvas.teamTactic[GameCanvas.playerTeam[i]] != 3 && GameCanvas.teamTactic[GameCanvas.playerTeam[i]] != 5) {
                    // Tactic 2 or 4 picks slot 8 (code 6) and breaks out of the role switch before
                    // the position mapping.
                    if (GameCanvas.teamTactic[GameCanvas.playerTeam[i]] == 2 || GameCanvas.teamTactic[GameCanvas.playerTeam[i]] == 4) {
                        GameCanvas.actionIndex[i] = 8;
                        break;
                    }

                    // Position 1 maps to slot 6 (code 2) and position 9 to slot 0 (code 5).
                    // Positions 0, 8 and 11 pick slots 7, 2 and 3.
                    switch (GameCanvas.playerPosition[i]) {
                        case 0 :
                            GameCanvas.actionIndex[i] = 7;
                            break;
                        case 1 :
                            GameCanvas.actionIndex[i] = 6;
                            break;
                        case 8 :
                            GameCanvas.actionIndex[i] = 2;
                            break;
                        case 9 :
                            GameCanvas.actionIndex[i] = 0;
                            break;
                        case 11 :
                            GameCanvas.actionIndex[i] = 3;
                    }
                } else {
                    // Tactic 3 or 5 picks slot 4, code 19.
                    GameCanvas.actionIndex[i] = 4;
                }
                break;
            case 8 :
                // Ten entries, including code 17 at slot 7 and code 20 at slot 8.
                GameCanvas.actionCount[i] = 10;
                GameCanvas.actionLists[i] = new int[GameCanvas.actionCount[i]][];
                GameCanvas.actionLists[i][0] = GameCanvas.createPlayerArray(13, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][1] = GameCanvas.createPlayerArray(16, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][2] = GameCanvas.createPlayerArray(18, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][3] = GameCanvas.createPlayerArray(15, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][4] = GameCanvas.createPlayerArray(6, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][5] = GameCanvas.createPlayerArray(3, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][6] = GameCanvas.createPlayerArray(14, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][7] = GameCanvas.createPlayerArray(17, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][8] = GameCanvas.createPlayerArray(20, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][9] = GameCanvas.createPlayerArray(4, GameCanvas.playerPosition[i]);
                // Tactic 5 is tested first and picks slot 7 (code 17). Tactic 3 gets no special
                // handling here and falls through to the position switch.
                if (GameCanvas.teamTactic[GameCanvas.playerTeam[i]] == 5) {
                    GameCanvas.actionIndex[i] = 7;
                } else if (GameCanvas.teamTactic[GameCanvas.playerTeam[i]] == 2 || GameCanvas.teamTactic[GameCanvas.playerTeam[i]] == 4) {
                    // Tactic 2 or 4 picks slot 4, code 6.
                    GameCanvas.actionIndex[i] = 4;
                } else {
                    // Only positions 4, 5, 6, 7 and 12 are mapped. Position 12 picks slot 8, code
                    // 20. Any other position keeps the old index.
                    switch (GameCanvas.playerPosition[i]) {
                        case 4 :
                            GameCanvas.actionIndex[i] = 2;
                            break;
                        case 5 :
                            GameCanvas.actionIndex[i] = 1;
                            break;
                        case 6 :
                            GameCanvas.actionIndex[i] = 6;
                            break;
                        case 7 :
                            GameCanvas.actionIndex[i] = 0;
                            break;
                        case 12 :
                            GameCanvas.actionIndex[i] = 8;
                    }
                }
                break;
            case 9 :
                // Same first seven entries as role 8, but slot 7 is code 19 and there is no code
                // 20. So tactic 5 here selects code 19, not code 17.
                GameCanvas.actionCount[i] = 9;
                GameCanvas.actionLists[i] = new int[GameCanvas.actionCount[i]][];
                GameCanvas.actionLists[i][0] = GameCanvas.createPlayerArray(13, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][1] = GameCanvas.createPlayerArray(16, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][2] = GameCanvas.createPlayerArray(18, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][3] = GameCanvas.createPlayerArray(15, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][4] = GameCanvas.createPlayerArray(6, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][5] = GameCanvas.createPlayerArray(3, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][6] = GameCanvas.createPlayerArray(14, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][7] = GameCanvas.createPlayerArray(19, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][8] = GameCanvas.createPlayerArray(4, GameCanvas.playerPosition[i]);
                if (GameCanvas.teamTactic[GameCanvas.playerTeam[i]] == 5) {
                    GameCanvas.actionIndex[i] = 7;
                } else if (GameCanvas.teamTactic[GameCanvas.playerTeam[i]] == 2 || GameCanvas.teamTactic[GameCanvas.playerTeam[i]] == 4) {
                    GameCanvas.actionIndex[i] = 4;
                } else {
                    // Same mapping as role 8 for positions 4 to 7. Position 12 has no case in this
                    // role.
                    switch (GameCanvas.playerPosition[i]) {
                        case 4 :
                            GameCanvas.actionIndex[i] = 2;
                            break;
                        case 5 :
                            GameCanvas.actionIndex[i] = 1;
                            break;
                        case 6 :
                            GameCanvas.actionIndex[i] = 6;
                            break;
                        case 7 :
                            GameCanvas.actionIndex[i] = 0;
                    }
                }
                break;
            case 10 :
                // Role 10 also covers role 6 on teams with a non-zero variant, after the remap
                // above. Code 14 is at slot 0 and code 13 at slot 6.
                GameCanvas.actionCount[i] = 9;
                GameCanvas.actionLists[i] = new int[GameCanvas.actionCount[i]][];
                GameCanvas.actionLists[i][0] = GameCanvas.createPlayerArray(14, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][1] = GameCanvas.createPlayerArray(16, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][2] = GameCanvas.createPlayerArray(18, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][3] = GameCanvas.createPlayerArray(19, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][4] = GameCanvas.createPlayerArray(15, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][5] = GameCanvas.createPlayerArray(3, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][6] = GameCanvas.createPlayerArray(13, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][7] = GameCanvas.createPlayerArray(6, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][8] = GameCanvas.createPlayerArray(4, GameCanvas.playerPosition[i]);
                if (GameCanvas.teamTactic[GameCanvas.playerTeam[i]] != 3 && GameCanvas.teamTactic[GameCanvas.playerTeam[i]] != 5) {
                    // Tactic 2 or 4 picks slot 7, code 6.
                    if (GameCanvas.teamTactic[GameCanvas.playerTeam[i]] == 2 || GameCanvas.teamTactic[GameCanvas.playerTeam[i]] == 4) {
                        GameCanvas.actionIndex[i] = 7;
                        break;
                    }

                    // For example, position 6 picks slot 0 (code 14), while position 7 picks slot
                    // 6 (code 13).
                    switch (GameCanvas.playerPosition[i]) {
                        case 4 :
                            GameCanvas.actionIndex[i] = 2;
                            break;
                        case 5 :
                            GameCanvas.actionIndex[i] = 1;
                            break;
                        case 6 :
                            GameCanvas.actionIndex[i] = 0;
                            break;
                        case 7 :
                            GameCanvas.actionIndex[i] = 6;
                    }
                } else {
                    // Tactic 3 or 5 picks slot 3, code 19.
                    GameCanvas.actionIndex[i] = 3;
                }
                break;
            case 12 :
            case 13 :
                // Serves role 13, which after the remap also includes original roles 11 and 12. It
                // holds the longest list, eleven entries.
                GameCanvas.actionCount[i] = 11;
                GameCanvas.actionLists[i] = new int[GameCanvas.actionCount[i]][];
                GameCanvas.actionLists[i][0] = GameCanvas.createPlayerArray(13, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][1] = GameCanvas.createPlayerArray(18, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][2] = GameCanvas.createPlayerArray(15, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][3] = GameCanvas.createPlayerArray(16, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][4] = GameCanvas.createPlayerArray(6, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][5] = GameCanvas.createPlayerArray(3, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][6] = GameCanvas.createPlayerArray(14, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][7] = GameCanvas.createPlayerArray(19, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][8] = GameCanvas.createPlayerArray(1, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][9] = GameCanvas.createPlayerArray(20, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][10] = GameCanvas.createPlayerArray(4, GameCanvas.playerPosition[i]);
                // Position 0 maps to entry 8 and position 7 to entry 0; position 12 maps to entry 9,
                // the last but one of the 11 entries.
                if (GameCanvas.teamTactic[GameCanvas.playerTeam[i]] != 2 && GameCanvas.teamTactic[GameCanvas.playerTeam[i]] != 4) {
                    switch (GameCanvas.playerPosition[i]) {
                        case 0 :
                            GameCanvas.actionIndex[i] = 8;
                            break;
                        case 4 :
                            GameCanvas.actionIndex[i] = 1;
                            break;
                        case 5 :
                            GameCanvas.actionIndex[i] = 3;
                            break;
                        case 6 :
                            GameCanvas.actionIndex[i] = 6;
                            break;
                        case 7 :
                            GameCanvas.actionIndex[i] = 0;
                            break;
                        case 12 :
                            GameCanvas.actionIndex[i] = 9;
                    }
                } else {
                    // Tactic 2 or 4 picks slot 4, code 6.
                    GameCanvas.actionIndex[i] = 4;
                }
                break;
            case 15 :
            case 17 :
                // Six entries shared by roles 15 and 17.
                GameCanvas.actionCount[i] = 6;
                GameCanvas.actionLists[i] = new int[GameCanvas.actionCount[i]][];
                GameCanvas.actionLists[i][0] = GameCanvas.createPlayerArray(10, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][1] = GameCanvas.createPlayerArray(6, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][2] = GameCanvas.createPlayerArray(8, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][3] = GameCanvas.createPlayerArray(14, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][4] = GameCanvas.createPlayerArray(4, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][5] = GameCanvas.createPlayerArray(15, GameCanvas.playerPosition[i]);
                // Slot 2 (code 8) is used only for role 17 when teamOption is 0, tactic is 0 and
                // teamSetting is 3. Role 15 and every other combination use slot 0 (code 10).
                if (GameCanvas.playerRole[i] == 17 && GameCanvas.teamOption[GameCanvas.playerTeam[i]] == 0 && GameCanvas.teamTactic[GameCanvas.playerTeam[i]] == 0 && GameCanvas.teamSetting[GameCanvas.playerTeam[i]] == 3) {
                    GameCanvas.actionIndex[i] = 2;
                } else {
                    GameCanvas.actionIndex[i] = 0;
                }
                break;
            case 16 :
                // A single entry, so 0 is the only valid index.
                GameCanvas.actionCount[i] = 1;
                GameCanvas.actionLists[i] = new int[GameCanvas.actionCount[i]][];
                GameCanvas.actionLists[i][0] = GameCanvas.createPlayerArray(11, GameCanvas.playerPosition[i]);
                GameCanvas.actionIndex[i] = 0;
                break;
            case 18 :
            case 19 :
                // Roles 18 and 19 always use slot 0, the entry built from code 17.
                GameCanvas.actionCount[i] = 6;
                GameCanvas.actionLists[i] = new int[GameCanvas.actionCount[i]][];
                GameCanvas.actionLists[i][0] = GameCanvas.createPlayerArray(17, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][1] = GameCanvas.createPlayerArray(3, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][2] = GameCanvas.createPlayerArray(19, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][3] = GameCanvas.createPlayerArray(14, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][4] = GameCanvas.createPlayerArray(4, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][5] = GameCanvas.createPlayerArray(15, GameCanvas.playerPosition[i]);
                GameCanvas.actionIndex[i] = 0;
                break;
            case 21 :
                // Role 4 on a variant-0 team arrives here as 21.
                GameCanvas.actionCount[i] = 8;
                GameCanvas.actionLists[i] = new int[GameCanvas.actionCount[i]][];
                GameCanvas.actionLists[i][0] = GameCanvas.createPlayerArray(9, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][1] = GameCanvas.createPlayerArray(4, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][2] = GameCanvas.createPlayerArray(6, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][3] = GameCanvas.createPlayerArray(5, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][4] = GameCanvas.createPlayerArray(15, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][5] = GameCanvas.createPlayerArray(1, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][6] = GameCanvas.createPlayerArray(3, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][7] = GameCanvas.createPlayerArray(14, GameCanvas.playerPosition[i]);
                // Tactic 2 or 4 picks slot 2 (code 6). Otherwise positions 0, 8, 9 and 11 pick
                // slots 5, 0, 3 and 1. Other positions keep the old index.
                if (GameCanvas.teamTactic[GameCanvas.playerTeam[i]] != 2 && GameCanvas.teamTactic[GameCanvas.playerTeam[i]] != 4) {
                    switch (GameCanvas.playerPosition[i]) {
                        case 0 :
                            GameCanvas.actionIndex[i] = 5;
                            break;
                        case 8 :
                            GameCanvas.actionIndex[i] = 0;
                            break;
                        case 9 :
                            GameCanvas.actionIndex[i] = 3;
                            break;
                        case 11 :
                            GameCanvas.actionIndex[i] = 1;
                    }
                } else {
                    GameCanvas.actionIndex[i] = 2;
                }
                break;
            case 22 :
                // Original role 5 arrives here as 22. The list has no code-6 entry.
                GameCanvas.actionCount[i] = 6;
                GameCanvas.actionLists[i] = new int[GameCanvas.actionCount[i]][];
                GameCanvas.actionLists[i][0] = GameCanvas.createPlayerArray(9, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][1] = GameCanvas.createPlayerArray(4, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][2] = GameCanvas.createPlayerArray(19, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][3] = GameCanvas.createPlayerArray(15, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][4] = GameCanvas.createPlayerArray(1, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][5] = GameCanvas.createPlayerArray(14, GameCanvas.playerPosition[i]);
                // Tactics 2, 4 and 3 all pick slot 2 (code 19). Tactic 5 uses the position switch.
                if (GameCanvas.teamTactic[GameCanvas.playerTeam[i]] != 2 && GameCanvas.teamTactic[GameCanvas.playerTeam[i]] != 4 && GameCanvas.teamTactic[GameCanvas.playerTeam[i]] != 3) {
                    switch (GameCanvas.playerPosition[i]) {
                        case 0 :
                            GameCanvas.actionIndex[i] = 4;
                            break;
                        case 8 :
                            GameCanvas.actionIndex[i] = 0;
                            break;
                        case 11 :
                            GameCanvas.actionIndex[i] = 1;
                    }
                } else {
                    GameCanvas.actionIndex[i] = 2;
                }
                break;
            case 23 :
                // Original role 14 arrives here as 23. The index depends on tactic alone: 0 (code
                // 14) normally, 1 (code 6) for tactic 2 or 4.
                GameCanvas.actionCount[i] = 6;
                GameCanvas.actionLists[i] = new int[GameCanvas.actionCount[i]][];
                GameCanvas.actionLists[i][0] = GameCanvas.createPlayerArray(14, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][1] = GameCanvas.createPlayerArray(6, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][2] = GameCanvas.createPlayerArray(3, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][3] = GameCanvas.createPlayerArray(19, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][4] = GameCanvas.createPlayerArray(4, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][5] = GameCanvas.createPlayerArray(15, GameCanvas.playerPosition[i]);
                if (GameCanvas.teamTactic[GameCanvas.playerTeam[i]] != 2 && GameCanvas.teamTactic[GameCanvas.playerTeam[i]] != 4) {
                    GameCanvas.actionIndex[i] = 0;
                } else {
                    GameCanvas.actionIndex[i] = 1;
                }
                break;
            case 24 :
                // Role 4 on a team whose variant is not 0 arrives here as 24. As the last case, it
                // needs no break.
                GameCanvas.actionCount[i] = 7;
                GameCanvas.actionLists[i] = new int[GameCanvas.actionCount[i]][];
                GameCanvas.actionLists[i][0] = GameCanvas.createPlayerArray(14, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][1] = GameCanvas.createPlayerArray(19, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][2] = GameCanvas.createPlayerArray(3, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][3] = GameCanvas.createPlayerArray(13, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][4] = GameCanvas.createPlayerArray(15, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][5] = GameCanvas.createPlayerArray(1, GameCanvas.playerPosition[i]);
                GameCanvas.actionLists[i][6] = GameCanvas.createPlayerArray(4, GameCanvas.playerPosition[i]);
                // Tactic 3 or 5 picks slot 1 (code 19). Otherwise position 0 picks slot 5 (code
                // 1), 6 picks slot 0 (code 14) and 7 picks slot 3 (code 13).
                if (GameCanvas.teamTactic[GameCanvas.playerTeam[i]] != 3 && GameCanvas.teamTactic[GameCanvas.playerTeam[i]] != 5) {
                    switch (GameCanvas.playerPosition[i]) {
                        case 0 :
                            GameCanvas.actionIndex[i] = 5;
                            break;
                        case 6 :
                            GameCanvas.actionIndex[i] = 0;
                            break;
                        case 7 :
                            GameCanvas.actionIndex[i] = 3;
                    }
                } else {
                    GameCanvas.actionIndex[i] = 1;
                }
        }

        // actionIndex[i] must be below the length of actionLists[i], or this array access throws
        // ArrayIndexOutOfBoundsException.
        GameCanvas.applyPlayerAction(GameCanvas.actionLists[i][GameCanvas.actionIndex[i]], i);
    }

    public static final void updateUnit(int i) {
        // Once bit 1024 is set, every call goes straight to updateUnitMotion and none of the logic
        // below runs for this player.
        if ((GameCanvas.playerFlags[i] & 1024) != 0) {
            updateUnitMotion(i);
        } else if (GameCanvas.teamTactic[GameCanvas.playerTeam[i]] == 1) {
            // A player is eligible if it is its team's controlled player, has an action in
            // progress, or does not have bit 512 set.
            if (GameCanvas.controlledPlayer[GameCanvas.playerTeam[i]] == i || GameCanvas.actionStarted[i] || (GameCanvas.playerFlags[i] & 512) == 0) {
                // 1536 sets bits 1024 and 512 together, so from the next update this player takes
                // the updateUnitMotion branch above.
                GameCanvas.playerFlags[i] |= 1536;
                // Entry 0 of the list that selectAnimation built is used, so actionLists[i] must
                // already be filled for this player.
                GameCanvas.dispatchPlayerAction(GameCanvas.actionLists[i][0], i);
            }
        } else if (GameCanvas.controlledPlayer[GameCanvas.playerTeam[i]] == i || GameCanvas.actionStarted[i] || (GameCanvas.playerFlags[i] & 512) == 0) {
            // When a player holding bit 512 moves past bestValue in Y, selections are cleared and
            // bit 1024 is added. The rest of this update still runs with bit 512 set.
            if ((GameCanvas.playerFlags[i] & 512) != 0 && GameCanvas.posY[i] > GameCanvas.bestValue) {
                GameCanvas.clearSelections();
                GameCanvas.playerFlags[i] |= 1536;
            }

            // Animation state 16 refreshes the waypoint and does not stop the state checks below.
            if (GameCanvas.animState[i] == 16) {
                MatchScreens.updateWaypoint(i);
            }

            // A player without bit 512 that is not in state 8 only gets bit 33554432 set on this
            // update.
            if ((GameCanvas.playerFlags[i] & 512) == 0 && GameCanvas.animState[i] != 8) {
                GameCanvas.playerFlags[i] |= 33554432;
            } else if ((GameCanvas.playerFlags[i] & 512) == 512 && GameCanvas.animState[i] == 5) {
                GameCanvas.setAnimState(i, 7);
            } else if (GameCanvas.animState[i] == 8) {
                // canKick is tested on every update spent in state 8, and the kick code runs each
                // time it returns true.
                if (GameCanvas.canKick(i)) {
                    if (GameCanvas.passTarget[i] >= 0) {
                        // estimateTravel runs before computeSpeedTo, which is passed
                        // targetX/targetY as they stand after that call.
                        MatchScreens.estimateTravel(i, GameCanvas.passTarget[i], 50);
                        MatchScreens.computeSpeedTo(i, GameCanvas.targetX[i], GameCanvas.targetY[i]);
                        // If the team switches control on a pass, the receiver becomes the
                        // selected player.
                        if (GameCanvas.switchOnPass[GameCanvas.playerTeam[i]]) {
                            GameCanvas.selectPlayer(GameCanvas.passTarget[i]);
                        }

                        // receiver is assigned only on this pass path. The fixed-target path below
                        // leaves it holding whatever value it had before.
                        GameCanvas.receiver = GameCanvas.passTarget[i];
                    } else {
                        // With no pass target the ball is aimed at a fixed X of 1140; Y is set
                        // from the kicker's Y, e.g. posY 100 gives 564.
                        GameCanvas.targetX[i] = 1140;
                        GameCanvas.targetY[i] = GameCanvas.posY[i] + 464;
                    }

                    // The ball starts at the kicker's X and 23 below its Y; for example, posY 100
                    // gives ballPos 123.
                    GameCanvas.ballX = GameCanvas.posX[i];
                    GameCanvas.ballPos = GameCanvas.posY[i] + 23;
                    GameCanvas.lastKicker = i;
                    // The kick uses the target just computed and the same value 50 that was passed
                    // to estimateTravel.
                    GameCanvas.kickBall(GameCanvas.targetX[i], GameCanvas.targetY[i], 50);
                    // A receiver that is 0 or greater is sent to homeX/homeY. This may also be a
                    // receiver kept from an earlier pass.
                    if (GameCanvas.receiver >= 0) {
                        GameCanvas.targetX[GameCanvas.receiver] = GameCanvas.homeX;
                        GameCanvas.targetY[GameCanvas.receiver] = GameCanvas.homeY;
                    }

                    // After the kick the team has no controlled player and bit 512 is cleared.
                    // Setting actionStarted keeps this player eligible on later updates until the
                    // animation ends.
                    GameCanvas.controlledPlayer[GameCanvas.playerTeam[i]] = -1;
                    GameCanvas.playerFlags[i] &= ~512;
                    GameCanvas.actionStarted[i] = true;
                }

                // This check also runs on the update in which the kick happened. When it passes,
                // state returns to 0 and actionStarted is cleared.
                if (GameCanvas.buttonArray[i].isFinished()) {
                    GameCanvas.setAnimState(i, 0);
                    GameCanvas.actionStarted[i] = false;
                }
            } else {
                // -1 means no teammate-flag key is pressed. Keys are tested in order, and only the
                // first one held counts.
                long l = -1L;
                if (GameCanvas.isHeld(2048)) {
                    l = 16L;
                } else if (GameCanvas.isHeld(1)) {
                    l = 32L;
                } else if (GameCanvas.isHeld(1024)) {
                    l = 64L;
                } else if (GameCanvas.isHeld(65600)) {
                    GameCanvas.velocityX[i] = 0;
                    GameCanvas.velocityY[i] = 0;
                    GameCanvas.setAnimState(i, 8);
                    GameCanvas.clearSelections();
                    MatchScreens.setTarget(i, GameCanvas.findTarget(i, true));
                } else {
                    // With none of these keys held, the input is applied as ordinary movement.
                    GameCanvas.applyInput(i);
                }

                // Each of the three keys selects one flag bit (16, 32 or 64) to look for among
                // teammates, then puts the player into state 8.
                if (l != -1L) {
                    GameCanvas.velocityX[i] = 0;
                    GameCanvas.velocityY[i] = 0;
                    GameCanvas.setAnimState(i, 8);
                    GameCanvas.clearSelections();
                    // The target is reset to -1 first, so it stays -1 if no teammate has the flag.
                    MatchScreens.setTarget(i, -1);

                    // pick the first teammate carrying the flag of the pressed key
                    for (int j = 0; j < 8; j++) {
                        // Each team occupies eight consecutive player slots, so team 1 scans
                        // players 8 to 15. The scan includes player i itself.
                        if ((GameCanvas.playerFlags[8 * GameCanvas.playerTeam[i] + j] & l) != 0L) {
                            MatchScreens.setTarget(i, 8 * GameCanvas.playerTeam[i] + j);
                            break;
                        }
                    }
                }
            }
        } else {
            // Players that fail the eligibility test, under any tactic other than 1, are moved by
            // updateUnitMotion.
            updateUnitMotion(i);
        }
    }
}
