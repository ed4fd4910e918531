/*
 * Maps an entity's state to the set of animation frames it uses and picks the
 * starting frame from the entity's kind and tile class.
 */
public final class EntityController {

    // Normalizes the entity state, rebuilds its frame table and applies the selected frame.
    public static final void configureState(int entityIndex) {
        // typeFlag, tileClass, typeVariant and typeCategory are read through entityTypeIndex, so
        // every entity of the same type shares them. entityState, entityKind, frames, frameCount
        // and animIndex are per-entity slots. When typeFlag is zero, state 4 becomes 21 and state
        // 6 is left alone, so it reaches its own case below.
        if (GameState.typeFlag[GameState.entityTypeIndex[entityIndex]] == 0) {
            // Writing the new value back into entityState keeps the normalized state, so a later
            // call sees 21 and skips this rewrite. The value chosen here decides which case below
            // builds the table.
            if (GameState.entityState[entityIndex] == 4) {
                GameState.entityState[entityIndex] = 21;
            }
        } else {
            // Any nonzero typeFlag sends state 4 to 24 instead of 21. The entity then gets the
            // seven-slot table of case 24 rather than the eight-slot table of case 21.
            if (GameState.entityState[entityIndex] == 4) {
                GameState.entityState[entityIndex] = 24;
            }

            // State 6 is rewritten only for types with a nonzero flag. With flag 0 the entity
            // keeps state 6 and its seven-slot table; otherwise it gets the nine-slot table of
            // case 10.
            if (GameState.entityState[entityIndex] == 6) {
                GameState.entityState[entityIndex] = 10;
            }
        }

        // These rewrites run for every type. None of the target values (21, 24, 10, 23, 13, 22) is
        // tested again later, so each state changes at most once and the order of these checks
        // does not change the outcome.
        if (GameState.entityState[entityIndex] == 14) {
            GameState.entityState[entityIndex] = 23;
        }


        // States 12 and 11 both become 13. After this point the switch only ever sees 13 for
        // either of them and builds the eleven-slot table under labels 12 and 13.
        if (GameState.entityState[entityIndex] == 12) {
            GameState.entityState[entityIndex] = 13;
        }

        if (GameState.entityState[entityIndex] == 11) {
            GameState.entityState[entityIndex] = 13;
        }

        // State 5 becomes 22, and the new value is stored. Code that reads entityState after this
        // call sees 22, not 5.
        if (GameState.entityState[entityIndex] == 5) {
            GameState.entityState[entityIndex] = 22;
        }

        // Every case follows one pattern: set frameCount, allocate a new outer array of that
        // length, fill each slot with buildFrame(id, entityKind), then pick animIndex. animIndex
        // is a slot position in this table, not the buildFrame id: in case 0, slot 3 means the
        // frame built from id 19.
        switch (GameState.entityState[entityIndex]) {
            // The table has seven slots. Only the tile class picks the start frame here; the
            // entity's kind is just passed through to buildFrame.
            case 0:
                // frameCount is set before the allocation because the array length is read back
                // from it. The two must agree, since animIndex later indexes this array.
                GameState.frameCount[entityIndex] = 7;
                GameState.frames[entityIndex] = new int[GameState.frameCount[entityIndex]][];
                GameState.frames[entityIndex][0] = GameState.buildFrame(7, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][1] = GameState.buildFrame(8, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][2] = GameState.buildFrame(3, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][3] = GameState.buildFrame(19, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][4] = GameState.buildFrame(14, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][5] = GameState.buildFrame(4, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][6] = GameState.buildFrame(15, GameState.entityKind[entityIndex]);
                // Tile classes 3 and 5 take priority here. They pick slot 3 (id 19) and skip the
                // tile switch below.
                if (GameState.tileClass[GameState.entityTypeIndex[entityIndex]] == 3 || GameState.tileClass[GameState.entityTypeIndex[entityIndex]] == 5) {
                    GameState.animIndex[entityIndex] = 3;
                    break;
                }
                // Class 0 picks slot 1 (id 8) and class 1 picks slot 0 (id 7). Classes 2, 4 and
                // any other value set nothing, so animIndex keeps its value from before this call
                // and that value indexes the new seven-slot table.
                switch (GameState.tileClass[GameState.entityTypeIndex[entityIndex]]) {
                    case 0:
                        GameState.animIndex[entityIndex] = 1;
                        break;
                    case 1:
                        GameState.animIndex[entityIndex] = 0;
                        break;
                    case 2:
                    case 4:
                    default:
                        break;
                }
                break;
            // Nine slots. Because the test below is negated, classes 3 and 5 skip the kind switch
            // and reach the fixed slot-6 assignment after it.
            case 1:
                GameState.frameCount[entityIndex] = 9;
                GameState.frames[entityIndex] = new int[GameState.frameCount[entityIndex]][];
                GameState.frames[entityIndex][0] = GameState.buildFrame(2, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][1] = GameState.buildFrame(3, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][2] = GameState.buildFrame(9, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][3] = GameState.buildFrame(4, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][4] = GameState.buildFrame(5, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][5] = GameState.buildFrame(15, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][6] = GameState.buildFrame(19, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][7] = GameState.buildFrame(1, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][8] = GameState.buildFrame(14, GameState.entityKind[entityIndex]);
                if (GameState.tileClass[GameState.entityTypeIndex[entityIndex]] != 3 && GameState.tileClass[GameState.entityTypeIndex[entityIndex]] != 5) {
                    // Example: tileClass 0 with kind 8 gives slot 2, the frame built from id 9;
                    // kind 1 gives slot 0 (id 2). Kinds 2–7, 10 and any others set nothing and
                    // keep the previous animIndex.
                    switch (GameState.entityKind[entityIndex]) {
                        case 0:
                            GameState.animIndex[entityIndex] = 7;
                            break;
                        case 1:
                            GameState.animIndex[entityIndex] = 0;
                            break;
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 10:
                        default:
                            break;
                        case 8:
                            GameState.animIndex[entityIndex] = 2;
                            break;
                        case 9:
                            GameState.animIndex[entityIndex] = 4;
                            break;
                        case 11:
                            GameState.animIndex[entityIndex] = 3;
                    }

                    // This break leaves the outer switch, so the class 3/5 fallback below runs
                    // only when the tile test failed.
                    break;
                }

                // Only tile classes 3 and 5 get here. They select slot 6, which holds the frame
                // built from id 19.
                GameState.animIndex[entityIndex] = 6;
                break;
            // Ten slots. The first five ids match state 1, ids 19 and 15 swap places in slots 5
            // and 6, and id 6 is added at slot 8.
            case 2:
                GameState.frameCount[entityIndex] = 10;
                GameState.frames[entityIndex] = new int[GameState.frameCount[entityIndex]][];
                GameState.frames[entityIndex][0] = GameState.buildFrame(2, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][1] = GameState.buildFrame(3, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][2] = GameState.buildFrame(9, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][3] = GameState.buildFrame(4, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][4] = GameState.buildFrame(5, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][5] = GameState.buildFrame(19, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][6] = GameState.buildFrame(15, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][7] = GameState.buildFrame(1, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][8] = GameState.buildFrame(6, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][9] = GameState.buildFrame(14, GameState.entityKind[entityIndex]);
                // The checks go in order of precedence. Classes 3 and 5 go to slot 5, then classes
                // 2 and 4 go to slot 8, and only the remaining classes look at the entity kind.
                if (GameState.tileClass[GameState.entityTypeIndex[entityIndex]] != 3 && GameState.tileClass[GameState.entityTypeIndex[entityIndex]] != 5) {
                    // Slot 8 is the frame built from id 6, which this table has and the state 1
                    // table lacks.
                    if (GameState.tileClass[GameState.entityTypeIndex[entityIndex]] == 2 || GameState.tileClass[GameState.entityTypeIndex[entityIndex]] == 4) {
                        GameState.animIndex[entityIndex] = 8;
                        break;
                    }

                    // Kind 0 picks slot 7 (id 1) and kind 9 slot 4 (id 5) here, and kinds 8 and 11
                    // pick slots 2 and 3. Kinds not listed leave animIndex as it was.
                    switch (GameState.entityKind[entityIndex]) {
                        case 0:
                            GameState.animIndex[entityIndex] = 7;
                            break;
                        case 1:
                            GameState.animIndex[entityIndex] = 0;
                            break;
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 10:
                        default:
                            break;
                        case 8:
                            GameState.animIndex[entityIndex] = 2;
                            break;
                        case 9:
                            GameState.animIndex[entityIndex] = 4;
                            break;
                        case 11:
                            GameState.animIndex[entityIndex] = 3;
                    }

                    break;
                }

                // Only tile classes 3 and 5 get here. Slot 5 in this table is the frame built from
                // id 19.
                GameState.animIndex[entityIndex] = 5;
                break;
            // Nine slots in a different order from state 1, so the same animIndex can select a
            // different id. Slot 6 is id 19 as in state 1, but slot 0 is id 5 rather than 2.
            case 3:
                GameState.frameCount[entityIndex] = 9;
                GameState.frames[entityIndex] = new int[GameState.frameCount[entityIndex]][];
                GameState.frames[entityIndex][0] = GameState.buildFrame(5, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][1] = GameState.buildFrame(3, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][2] = GameState.buildFrame(4, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][3] = GameState.buildFrame(15, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][4] = GameState.buildFrame(2, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][5] = GameState.buildFrame(9, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][6] = GameState.buildFrame(19, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][7] = GameState.buildFrame(1, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][8] = GameState.buildFrame(14, GameState.entityKind[entityIndex]);
                // Classes 3 and 5 pick slot 6 (id 19). Unlike states 1 and 2, there is no separate
                // branch for classes 2 and 4; they go to the kind switch.
                if (GameState.tileClass[GameState.entityTypeIndex[entityIndex]] == 3 || GameState.tileClass[GameState.entityTypeIndex[entityIndex]] == 5) {
                    GameState.animIndex[entityIndex] = 6;
                    break;
                }
                // Kinds 8 and 11 share slot 2 (id 4). Example: kind 9 picks slot 0, the frame
                // built from id 5. Kinds not listed keep the previous animIndex.
                switch (GameState.entityKind[entityIndex]) {
                    case 0:
                        GameState.animIndex[entityIndex] = 7;
                        break;
                    case 1:
                        GameState.animIndex[entityIndex] = 4;
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 10:
                    default:
                        break;
                    case 8:
                    case 11:
                        GameState.animIndex[entityIndex] = 2;
                        break;
                    case 9:
                        GameState.animIndex[entityIndex] = 0;
                        break;
                }
                break;
            // Only types with typeFlag zero get here, because normalization turns state 6 into 10
            // for every other type.
            case 6:
                GameState.frameCount[entityIndex] = 7;
                GameState.frames[entityIndex] = new int[GameState.frameCount[entityIndex]][];
                GameState.frames[entityIndex][0] = GameState.buildFrame(12, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][1] = GameState.buildFrame(9, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][2] = GameState.buildFrame(4, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][3] = GameState.buildFrame(6, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][4] = GameState.buildFrame(15, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][5] = GameState.buildFrame(20, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][6] = GameState.buildFrame(14, GameState.entityKind[entityIndex]);
                // Every path in this case ends in a break. Control never falls into case 7, even
                // though the if and the else have no shared break after them.
                if (GameState.tileClass[GameState.entityTypeIndex[entityIndex]] == 2) {
                    GameState.animIndex[entityIndex] = 3;
                    break;
                } else {
                    // Kind 12 picks slot 5 (id 20). Every other kind on a tile class other than 2
                    // picks slot 0 (id 12), so this case always sets animIndex.
                    if (GameState.entityKind[entityIndex] == 12) {
                        GameState.animIndex[entityIndex] = 5;
                        break;
                    }

                    GameState.animIndex[entityIndex] = 0;
                    break;
                }
            // Ten slots. The selection checks classes 3 and 5 first, then classes 2 and 4; only
            // the other classes look at the kind.
            case 7:
                GameState.frameCount[entityIndex] = 10;
                GameState.frames[entityIndex] = new int[GameState.frameCount[entityIndex]][];
                GameState.frames[entityIndex][0] = GameState.buildFrame(5, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][1] = GameState.buildFrame(3, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][2] = GameState.buildFrame(9, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][3] = GameState.buildFrame(4, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][4] = GameState.buildFrame(19, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][5] = GameState.buildFrame(15, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][6] = GameState.buildFrame(2, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][7] = GameState.buildFrame(1, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][8] = GameState.buildFrame(6, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][9] = GameState.buildFrame(14, GameState.entityKind[entityIndex]);
                // Slot 4 holds the frame built from id 19.
                if (GameState.tileClass[GameState.entityTypeIndex[entityIndex]] == 3 || GameState.tileClass[GameState.entityTypeIndex[entityIndex]] == 5) {
                    GameState.animIndex[entityIndex] = 4;
                    break;
                }

                // Example: tileClass 1 with kind 1 gives slot 6, the frame built from id 2; kind
                // 11 gives slot 3 (id 4). Kinds not listed keep the previous animIndex.
                if (GameState.tileClass[GameState.entityTypeIndex[entityIndex]] != 2 && GameState.tileClass[GameState.entityTypeIndex[entityIndex]] != 4) {
                    switch (GameState.entityKind[entityIndex]) {
                        case 0:
                            GameState.animIndex[entityIndex] = 7;
                            break;
                        case 1:
                            GameState.animIndex[entityIndex] = 6;
                            break;
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 10:
                        default:
                            break;
                        case 11:
                            GameState.animIndex[entityIndex] = 3;
                            break;
                        case 8:
                            GameState.animIndex[entityIndex] = 2;
                            break;
                        case 9:
                            GameState.animIndex[entityIndex] = 0;
                            break;
                    }
                } else {
                    // Classes 2 and 4 end up here and pick slot 8, the frame built from id 6.
                    GameState.animIndex[entityIndex] = 8;
                    break;
                }

                break;
            // Only class 5 takes the first shortcut. Class 3 goes to the kind switch, unlike in
            // most other cases, where it is paired with class 5.
            case 8:
                GameState.frameCount[entityIndex] = 10;
                GameState.frames[entityIndex] = new int[GameState.frameCount[entityIndex]][];
                GameState.frames[entityIndex][0] = GameState.buildFrame(13, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][1] = GameState.buildFrame(16, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][2] = GameState.buildFrame(18, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][3] = GameState.buildFrame(15, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][4] = GameState.buildFrame(6, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][5] = GameState.buildFrame(3, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][6] = GameState.buildFrame(14, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][7] = GameState.buildFrame(17, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][8] = GameState.buildFrame(20, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][9] = GameState.buildFrame(4, GameState.entityKind[entityIndex]);
                // Slot 7 holds the frame built from id 17.
                if (GameState.tileClass[GameState.entityTypeIndex[entityIndex]] == 5) {
                    GameState.animIndex[entityIndex] = 7;
                    break;
                }
                // This switch uses kinds 4–7 and 12, not the 0/1/8/9/11 kinds used for states 1 to
                // 7. Kind 12 picks slot 8 (id 20). Kinds 0–3 and any others set nothing and keep
                // the previous animIndex.
                if (GameState.tileClass[GameState.entityTypeIndex[entityIndex]] != 2 && GameState.tileClass[GameState.entityTypeIndex[entityIndex]] != 4) {
                    switch (GameState.entityKind[entityIndex]) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        default:
                            break;
                        case 4:
                            GameState.animIndex[entityIndex] = 2;
                            break;
                        case 5:
                            GameState.animIndex[entityIndex] = 1;
                            break;
                        case 6:
                            GameState.animIndex[entityIndex] = 6;
                            break;
                        case 7:
                            GameState.animIndex[entityIndex] = 0;
                            break;
                        case 12:
                            GameState.animIndex[entityIndex] = 8;
                    }

                    break;
                }

                // Only classes 2 and 4 get here. They select slot 4, the frame built from id 6.
                GameState.animIndex[entityIndex] = 4;
                break;
            // The first seven ids match state 8. Slot 7 holds id 19 instead of 17, and the table
            // ends at nine slots with id 4.
            case 9:
                GameState.frameCount[entityIndex] = 9;
                GameState.frames[entityIndex] = new int[GameState.frameCount[entityIndex]][];
                GameState.frames[entityIndex][0] = GameState.buildFrame(13, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][1] = GameState.buildFrame(16, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][2] = GameState.buildFrame(18, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][3] = GameState.buildFrame(15, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][4] = GameState.buildFrame(6, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][5] = GameState.buildFrame(3, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][6] = GameState.buildFrame(14, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][7] = GameState.buildFrame(19, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][8] = GameState.buildFrame(4, GameState.entityKind[entityIndex]);
                // Class 5 picks slot 7, which here is id 19 rather than the id 17 that slot 7
                // holds in state 8.
                if (GameState.tileClass[GameState.entityTypeIndex[entityIndex]] == 5) {
                    GameState.animIndex[entityIndex] = 7;
                    break;
                } else {
                    // Unlike state 8, there is no kind 12 entry, so kind 12 keeps its previous
                    // animIndex. The nested if/else breaks on every path, so control cannot fall
                    // through into case 10.
                    if (GameState.tileClass[GameState.entityTypeIndex[entityIndex]] != 2 && GameState.tileClass[GameState.entityTypeIndex[entityIndex]] != 4) {
                        switch (GameState.entityKind[entityIndex]) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            default:
                                break;
                            case 4:
                                GameState.animIndex[entityIndex] = 2;
                                break;
                            case 5:
                                GameState.animIndex[entityIndex] = 1;
                                break;
                            case 6:
                                GameState.animIndex[entityIndex] = 6;
                                break;
                            case 7:
                                GameState.animIndex[entityIndex] = 0;
                        }

                        break;
                    } else {
                        // Classes 2 and 4 pick slot 4 (id 6).
                        GameState.animIndex[entityIndex] = 4;
                        break;
                    }
                }
            // Both state 10 and state 6 on types with a nonzero typeFlag use this nine-slot table.
            case 10:
                GameState.frameCount[entityIndex] = 9;
                GameState.frames[entityIndex] = new int[GameState.frameCount[entityIndex]][];
                GameState.frames[entityIndex][0] = GameState.buildFrame(14, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][1] = GameState.buildFrame(16, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][2] = GameState.buildFrame(18, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][3] = GameState.buildFrame(19, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][4] = GameState.buildFrame(15, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][5] = GameState.buildFrame(3, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][6] = GameState.buildFrame(13, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][7] = GameState.buildFrame(6, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][8] = GameState.buildFrame(4, GameState.entityKind[entityIndex]);
                // Classes 3 and 5 skip the block and get slot 3 (id 19) after it. Classes 2 and 4
                // pick slot 7 (id 6) inside it.
                if (GameState.tileClass[GameState.entityTypeIndex[entityIndex]] != 3 && GameState.tileClass[GameState.entityTypeIndex[entityIndex]] != 5) {
                    if (GameState.tileClass[GameState.entityTypeIndex[entityIndex]] == 2 || GameState.tileClass[GameState.entityTypeIndex[entityIndex]] == 4) {
                        GameState.animIndex[entityIndex] = 7;
                        break;
                    }

                    // Kind 6 picks slot 0 (id 14) and kind 7 picks slot 6 (id 13), the reverse of
                    // states 8 and 9, where kind 6 gets slot 6. Kinds 0–3 and any others keep
                    // animIndex.
                    switch (GameState.entityKind[entityIndex]) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        default:
                            break;
                        case 4:
                            GameState.animIndex[entityIndex] = 2;
                            break;
                        case 5:
                            GameState.animIndex[entityIndex] = 1;
                            break;
                        case 6:
                            GameState.animIndex[entityIndex] = 0;
                            break;
                        case 7:
                            GameState.animIndex[entityIndex] = 6;
                    }

                    break;
                }

                GameState.animIndex[entityIndex] = 3;
                break;
            // After normalization, states 11, 12 and 13 all arrive here with entityState 13.
            case 12:
            case 13:
                // Eleven slots, the largest table built here, so animIndex can range from 0 to 10.
                // The highest slot chosen below is 9 (id 20).
                GameState.frameCount[entityIndex] = 11;
                GameState.frames[entityIndex] = new int[GameState.frameCount[entityIndex]][];
                GameState.frames[entityIndex][0] = GameState.buildFrame(13, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][1] = GameState.buildFrame(18, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][2] = GameState.buildFrame(15, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][3] = GameState.buildFrame(16, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][4] = GameState.buildFrame(6, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][5] = GameState.buildFrame(3, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][6] = GameState.buildFrame(14, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][7] = GameState.buildFrame(19, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][8] = GameState.buildFrame(1, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][9] = GameState.buildFrame(20, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][10] = GameState.buildFrame(4, GameState.entityKind[entityIndex]);
                // Classes 2 and 4 pick slot 4 (id 6). Tile classes 3 and 5 are not treated
                // specially here and go to the kind switch.
                if (GameState.tileClass[GameState.entityTypeIndex[entityIndex]] == 2 || GameState.tileClass[GameState.entityTypeIndex[entityIndex]] == 4) {
                    GameState.animIndex[entityIndex] = 4;
                    break;
                }
                // Kind 0 picks slot 8 (id 1) and kind 7 slot 0 (id 13), and kind 12 picks slot 9
                // (id 20). Kinds not listed keep animIndex unchanged.
                switch (GameState.entityKind[entityIndex]) {
                    case 0:
                        GameState.animIndex[entityIndex] = 8;
                        break;
                    case 4:
                        GameState.animIndex[entityIndex] = 1;
                        break;
                    case 5:
                        GameState.animIndex[entityIndex] = 3;
                        break;
                    case 6:
                        GameState.animIndex[entityIndex] = 6;
                        break;
                    case 7:
                        GameState.animIndex[entityIndex] = 0;
                        break;
                    case 12:
                        GameState.animIndex[entityIndex] = 9;
                        break;
                    default:
                        break;
                }

                break;
            // States 15 and 17 build the same six-slot table. They differ only in the extra
            // start-frame test below.
            case 15:
            case 17:
                GameState.frameCount[entityIndex] = 6;
                GameState.frames[entityIndex] = new int[GameState.frameCount[entityIndex]][];
                GameState.frames[entityIndex][0] = GameState.buildFrame(10, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][1] = GameState.buildFrame(6, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][2] = GameState.buildFrame(8, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][3] = GameState.buildFrame(14, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][4] = GameState.buildFrame(4, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][5] = GameState.buildFrame(15, GameState.entityKind[entityIndex]);
                // All four tests must pass: state 17 (not 15), typeVariant 0, tileClass 0 and
                // typeCategory 3, each read from the entity's type. Then slot 2, the frame built
                // from id 8, is chosen.
                if (GameState.entityState[entityIndex] == 17 && GameState.typeVariant[GameState.entityTypeIndex[entityIndex]] == 0 && GameState.tileClass[GameState.entityTypeIndex[entityIndex]] == 0 && GameState.typeCategory[GameState.entityTypeIndex[entityIndex]] == 3) {
                    GameState.animIndex[entityIndex] = 2;
                    break;
                }
                // Every other entity in these two states starts on slot 0, the frame built from id
                // 10, so this case always sets animIndex.
                GameState.animIndex[entityIndex] = 0;
                break;
            // A single-slot table, so 0 is the only valid index; this case always sets animIndex
            // to 0.
            case 16:
                GameState.frameCount[entityIndex] = 1;
                GameState.frames[entityIndex] = new int[GameState.frameCount[entityIndex]][];
                GameState.frames[entityIndex][0] = GameState.buildFrame(11, GameState.entityKind[entityIndex]);
                GameState.animIndex[entityIndex] = 0;
                break;
            // States 18 and 19 share one table and always start on slot 0 (id 17), whatever the
            // tile class or kind.
            case 18:
            case 19:
                GameState.frameCount[entityIndex] = 6;
                GameState.frames[entityIndex] = new int[GameState.frameCount[entityIndex]][];
                GameState.frames[entityIndex][0] = GameState.buildFrame(17, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][1] = GameState.buildFrame(3, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][2] = GameState.buildFrame(19, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][3] = GameState.buildFrame(14, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][4] = GameState.buildFrame(4, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][5] = GameState.buildFrame(15, GameState.entityKind[entityIndex]);
                GameState.animIndex[entityIndex] = 0;
                break;
            // Both state 21 and state 4 on types whose typeFlag is zero use this table.
            case 21:
                GameState.frameCount[entityIndex] = 8;
                GameState.frames[entityIndex] = new int[GameState.frameCount[entityIndex]][];
                GameState.frames[entityIndex][0] = GameState.buildFrame(9, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][1] = GameState.buildFrame(4, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][2] = GameState.buildFrame(6, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][3] = GameState.buildFrame(5, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][4] = GameState.buildFrame(15, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][5] = GameState.buildFrame(1, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][6] = GameState.buildFrame(3, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][7] = GameState.buildFrame(14, GameState.entityKind[entityIndex]);
                // Example: tileClass 0 with kind 9 picks slot 3, the frame built from id 5; kind
                // 11 picks slot 1 (id 4). Kinds not listed keep their previous animIndex.
                if (GameState.tileClass[GameState.entityTypeIndex[entityIndex]] != 2 && GameState.tileClass[GameState.entityTypeIndex[entityIndex]] != 4) {
                    switch (GameState.entityKind[entityIndex]) {
                        case 0:
                            GameState.animIndex[entityIndex] = 5;
                            break;
                        case 8:
                            GameState.animIndex[entityIndex] = 0;
                            break;
                        case 9:
                            GameState.animIndex[entityIndex] = 3;
                            break;
                        case 11:
                            GameState.animIndex[entityIndex] = 1;
                            break;
                        default:
                            break;
                    }
                    break;
                }
                // Classes 2 and 4 pick slot 2, the frame built from id 6.
                GameState.animIndex[entityIndex] = 2;
                break;
            // Both state 22 and state 5, which normalization rewrites to 22, use this table.
            case 22:
                GameState.frameCount[entityIndex] = 6;
                GameState.frames[entityIndex] = new int[GameState.frameCount[entityIndex]][];
                GameState.frames[entityIndex][0] = GameState.buildFrame(9, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][1] = GameState.buildFrame(4, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][2] = GameState.buildFrame(19, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][3] = GameState.buildFrame(15, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][4] = GameState.buildFrame(1, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][5] = GameState.buildFrame(14, GameState.entityKind[entityIndex]);
                // This case adds class 3 to the 2/4 test, so classes 2, 3 and 4 all go to slot 2
                // (id 19). Class 5 still goes to the kind switch.
                if (GameState.tileClass[GameState.entityTypeIndex[entityIndex]] != 2 && GameState.tileClass[GameState.entityTypeIndex[entityIndex]] != 4 && GameState.tileClass[GameState.entityTypeIndex[entityIndex]] != 3) {
                    switch (GameState.entityKind[entityIndex]) {
                        case 0:
                            GameState.animIndex[entityIndex] = 4;
                            break;
                        case 8:
                            GameState.animIndex[entityIndex] = 0;
                            break;
                        case 11:
                            GameState.animIndex[entityIndex] = 1;
                            break;
                        default:
                            break;
                    }
                    break;
                }
                GameState.animIndex[entityIndex] = 2;
                break;
            // Both state 23 and state 14, which normalization rewrites to 23, use this table.
            case 23:
                GameState.frameCount[entityIndex] = 6;
                GameState.frames[entityIndex] = new int[GameState.frameCount[entityIndex]][];
                GameState.frames[entityIndex][0] = GameState.buildFrame(14, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][1] = GameState.buildFrame(6, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][2] = GameState.buildFrame(3, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][3] = GameState.buildFrame(19, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][4] = GameState.buildFrame(4, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][5] = GameState.buildFrame(15, GameState.entityKind[entityIndex]);
                // Here the start frame depends only on the tile class. Classes 2 and 4 take slot 1
                // (id 6); all others take slot 0 (id 14).
                if (GameState.tileClass[GameState.entityTypeIndex[entityIndex]] != 2 && GameState.tileClass[GameState.entityTypeIndex[entityIndex]] != 4) {
                    GameState.animIndex[entityIndex] = 0;
                    break;
                }
                GameState.animIndex[entityIndex] = 1;
                break;
            // Both state 24 and state 4 on types with a nonzero typeFlag use this table.
            case 24:
                GameState.frameCount[entityIndex] = 7;
                GameState.frames[entityIndex] = new int[GameState.frameCount[entityIndex]][];
                GameState.frames[entityIndex][0] = GameState.buildFrame(14, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][1] = GameState.buildFrame(19, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][2] = GameState.buildFrame(3, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][3] = GameState.buildFrame(13, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][4] = GameState.buildFrame(15, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][5] = GameState.buildFrame(1, GameState.entityKind[entityIndex]);
                GameState.frames[entityIndex][6] = GameState.buildFrame(4, GameState.entityKind[entityIndex]);
                // Classes 3 and 5 go to slot 1 (id 19). For the others, kind 0 picks slot 5 (id
                // 1), kind 6 picks slot 0 (id 14), kind 7 picks slot 3 (id 13), and other kinds
                // keep animIndex.
                if (GameState.tileClass[GameState.entityTypeIndex[entityIndex]] != 3 && GameState.tileClass[GameState.entityTypeIndex[entityIndex]] != 5) {
                    switch (GameState.entityKind[entityIndex]) {
                        case 0:
                            GameState.animIndex[entityIndex] = 5;
                            break;
                        case 6:
                            GameState.animIndex[entityIndex] = 0;
                            break;
                        case 7:
                            GameState.animIndex[entityIndex] = 3;
                            break;
                        default:
                            break;
                    }
                    break;
                }
                GameState.animIndex[entityIndex] = 1;
                break;
            // States with no case here, such as 20, leave frameCount, frames and animIndex as they
            // were. The call below then applies an entry from the entity's existing table again.
            default:
                break;
        }
        // Runs on every path, including the default case, and reads the chosen slot from
        // frames[entityIndex]. animIndex must lie in 0..frameCount-1 for the table now stored for
        // this entity.
        GameState.applyFrame(GameState.frames[entityIndex][GameState.animIndex[entityIndex]], entityIndex);
    }
}
