/*
 * Draws two roster panels and path overlays, and resets the per-match globals, all through static
 * fields of GameState. The two panel methods repaint their costly parts only while
 * GameState.detailDirty or panelDirty is set, and they clear both flags before returning. A caller
 * therefore sets a flag once to force a full repaint and can call the method every frame for the
 * blinking rows. Path drawing has two coordinate modes: overview maps the raw path points with
 * toScreenX/Y, while view mode adds offsetX/offsetY, maps with toViewX/Y and draws
 * three-pixel-wide strokes. resetGameState allocates the per-match buffers and board that later
 * play code reads.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Every method shown is static and keeps nothing between calls except what it writes into
 * GameState.
 */
public final class EntityController {
    // Draws the stat table of the current category and the details of the selected player
    public static final void drawPlayerStats(Graphics graphics) {
        int spriteHeight = GameState.fontHeight() + 2;
        // titlePad centres text in an 18-pixel box: with a 12-pixel font it is 6, so the title is
        // drawn at y 148 - 3 = 145.
        int titlePad = 18 - GameState.fontHeight();
        // The header artwork and icon are redrawn only on a detail change; iconIndex picks the
        // icon, alternate name and palette from three parallel arrays.
        if(GameState.detailDirty) {
            ItemView.drawItem(graphics, 736, 1900);
            graphics.setColor(GameState.panelColor);
            graphics.fillRect(0, 80, 240, 50);
            GameState.drawSprite(graphics, 43, 78, 60, 44, spriteHeight, GameState.getString(GameState.playerIcons[GameState.iconIndex]), GameState.getString(GameState.playerIconsAlt[GameState.iconIndex]), GameState.palettes[GameState.iconIndex]);
        }

        // The title box is drawn on every call, but its text only while the panel is active or
        // dirty.
        GameState.drawBox(graphics, 68, 130, 100, 18, 0, 0);
        if(GameState.panelActive || GameState.panelDirty) {
            GameState.drawText(graphics, GameState.getString(GameState.statNames[GameState.category]) + " STAT", 120, 148 - (titlePad >> 1), 18, 1);
        }

        // blink is true for frameCounter remainders 4 to 9, six frames in every ten, and both item
        // rows receive it on every call, so they animate even when nothing is dirty.
        boolean blink = GameState.frameCounter % 10 > 3;
        ItemView.drawItemRow(graphics, 120, 150, 1, 6, blink);
        ItemView.drawItemRow(graphics, 120, 279, 4, 6, blink);
        if(GameState.panelDirty) {
            // rowPad is always 8 because rowHeight is fontHeight + 8, so textY sits 4 pixels above
            // the bottom of the first row; with a 12-pixel font rowHeight is 20 and textY is 176.
            int rowHeight = GameState.fontHeight() + 8;
            int rowTop = 160;
            int rowPad = rowHeight - GameState.fontHeight();
            int textY = 160 + rowHeight - (rowPad >> 1);
            // Clipping to the table band (y 160 to 262) lets drawBackground wipe only the old
            // rows; the clip is reset to the full 240 by 297 area before any text is drawn.
            graphics.setClip(0, 160, 240, 103);
            GameState.drawBackground(graphics, 0, 0);
            graphics.setClip(0, 0, 240, 297);
            // The three detail strings are set by whichever category branch runs; for a category
            // outside 0 to 4 they stay null.
            String weightText = null;
            String heightText = null;
            String numberText = null;
            int index;
            int shown;
            // at most four rows of the list are shown, starting at listStart
            if(GameState.category == 0) {
                numberText = "PLAYER #" + GameState.playersA[GameState.selectedPlayer][0];
                weightText = "WEIGHT : " + GameState.playersA[GameState.selectedPlayer][5];
                // Field 4 is split by 12 into the part before the apostrophe and the remainder
                // after it, so 74 prints as HEIGHT : 6'2".
                heightText = "HEIGHT : " + GameState.playersA[GameState.selectedPlayer][4] / 12 + "\'" + GameState.playersA[GameState.selectedPlayer][4] % 12 + "\"";
                // The heading row takes the first row slot; textY and rowTop then advance by one
                // row so the data rows start below it.
                GameState.drawText(graphics, GameState.getString(3377), 27, textY, rowHeight, 8);
                GameState.drawText(graphics, GameState.getString(3949), 66, textY, rowHeight, 8);
                GameState.drawText(graphics, GameState.getString(3945), 105, textY, rowHeight, 8);
                GameState.drawText(graphics, GameState.getString(3954), 144, textY, rowHeight, 8);
                GameState.drawText(graphics, GameState.getString(3941), 183, textY, rowHeight, 8);
                GameState.drawText(graphics, GameState.getString(3958), 222, textY, rowHeight, 8);
                textY += rowHeight;
                rowTop = 160 + rowHeight;

                // The loop stops after four rows or at listEnd, whichever comes first: with
                // listStart 5 and listEnd 7, only rows 5 and 6 are drawn. The selected row's frame
                // is drawn before its text, so the text lies on top.
                for(index = GameState.listStart, shown = 0; shown < 4 && index < GameState.listEnd; ++index, ++shown) {
                    if(index == GameState.selectedPlayer) {
                        drawButtonFrame(graphics, 0, rowTop, 240, 18, 6);
                    }

                    GameState.drawText(graphics, String.valueOf(GameState.playersA[index][0]), 27, textY, rowHeight, 8);
                    GameState.drawText(graphics, String.valueOf(GameState.playersA[index][6]), 66, textY, rowHeight, 8);
                    GameState.drawText(graphics, String.valueOf(GameState.playersA[index][7]), 105, textY, rowHeight, 8);
                    GameState.drawText(graphics, String.valueOf(GameState.playersA[index][8]), 144, textY, rowHeight, 8);
                    GameState.drawText(graphics, String.valueOf(GameState.playersA[index][9]), 183, textY, rowHeight, 8);
                    GameState.drawText(graphics, String.valueOf(GameState.playersA[index][10]), 222, textY, rowHeight, 8);
                    textY += rowHeight;
                    rowTop += rowHeight;
                }
            } else if(GameState.category == 1) {
                numberText = "PLAYER #" + GameState.playersB[GameState.selectedPlayer][0];
                weightText = "WEIGHT : " + GameState.playersB[GameState.selectedPlayer][5];
                heightText = "HEIGHT : " + GameState.playersB[GameState.selectedPlayer][4] / 12 + "\'" + GameState.playersB[GameState.selectedPlayer][4] % 12 + "\"";
                GameState.drawText(graphics, GameState.getString(3377), 27, textY, rowHeight, 8);
                GameState.drawText(graphics, GameState.getString(3949), 66, textY, rowHeight, 8);
                GameState.drawText(graphics, GameState.getString(3945), 105, textY, rowHeight, 8);
                GameState.drawText(graphics, GameState.getString(3954), 144, textY, rowHeight, 8);
                GameState.drawText(graphics, GameState.getString(3941), 183, textY, rowHeight, 8);
                GameState.drawText(graphics, GameState.getString(3958), 222, textY, rowHeight, 8);
                textY += rowHeight;
                rowTop = 160 + rowHeight;

                for(index = GameState.listStart, shown = 0; shown < 4 && index < GameState.listEnd; ++index, ++shown) {
                    if(index == GameState.selectedPlayer) {
                        drawButtonFrame(graphics, 0, rowTop, 240, 18, 6);
                    }

                    GameState.drawText(graphics, String.valueOf(GameState.playersB[index][0]), 27, textY, rowHeight, 8);
                    GameState.drawText(graphics, String.valueOf(GameState.playersB[index][6]), 66, textY, rowHeight, 8);
                    GameState.drawText(graphics, String.valueOf(GameState.playersB[index][7]), 105, textY, rowHeight, 8);
                    GameState.drawText(graphics, String.valueOf(GameState.playersB[index][8]), 144, textY, rowHeight, 8);
                    GameState.drawText(graphics, String.valueOf(GameState.playersB[index][9]), 183, textY, rowHeight, 8);
                    GameState.drawText(graphics, String.valueOf(GameState.playersB[index][10]), 222, textY, rowHeight, 8);
                    textY += rowHeight;
                    rowTop += rowHeight;
                }
            } else if(GameState.category == 2) {
                numberText = "PLAYER #" + GameState.playersC[GameState.selectedPlayer][0];
                weightText = "WEIGHT : " + GameState.playersC[GameState.selectedPlayer][5];
                heightText = "HEIGHT : " + GameState.playersC[GameState.selectedPlayer][4] / 12 + "\'" + GameState.playersC[GameState.selectedPlayer][4] % 12 + "\"";
                GameState.drawText(graphics, GameState.getString(3377), 27, textY, rowHeight, 8);
                GameState.drawText(graphics, GameState.getString(3828), 66, textY, rowHeight, 8);
                GameState.drawText(graphics, GameState.getString(3941), 105, textY, rowHeight, 8);
                GameState.drawText(graphics, GameState.getString(3961), 144, textY, rowHeight, 8);
                GameState.drawText(graphics, GameState.getString(3958), 183, textY, rowHeight, 8);
                GameState.drawText(graphics, GameState.getString(3965), 222, textY, rowHeight, 8);
                textY += rowHeight;
                rowTop = 160 + rowHeight;

                for(index = GameState.listStart, shown = 0; shown < 4 && index < GameState.listEnd; ++index, ++shown) {
                    if(index == GameState.selectedPlayer) {
                        drawButtonFrame(graphics, 0, rowTop, 240, 18, 6);
                    }

                    GameState.drawText(graphics, String.valueOf(GameState.playersC[index][0]), 27, textY, rowHeight, 8);
                    GameState.drawText(graphics, String.valueOf(GameState.playersC[index][6]), 66, textY, rowHeight, 8);
                    GameState.drawText(graphics, String.valueOf(GameState.playersC[index][7]), 105, textY, rowHeight, 8);
                    GameState.drawText(graphics, String.valueOf(GameState.playersC[index][8]), 144, textY, rowHeight, 8);
                    GameState.drawText(graphics, String.valueOf(GameState.playersC[index][9]), 183, textY, rowHeight, 8);
                    GameState.drawText(graphics, String.valueOf(GameState.playersC[index][10]), 222, textY, rowHeight, 8);
                    textY += rowHeight;
                    rowTop += rowHeight;
                }
            } else if(GameState.category == 3) {
                numberText = "PLAYER #" + GameState.playersD[GameState.selectedPlayer][0];
                weightText = "WEIGHT : " + GameState.playersD[GameState.selectedPlayer][5];
                heightText = "HEIGHT : " + GameState.playersD[GameState.selectedPlayer][4] / 12 + "\'" + GameState.playersD[GameState.selectedPlayer][4] % 12 + "\"";
                GameState.drawText(graphics, GameState.getString(3377), 32, textY, rowHeight, 8);
                GameState.drawText(graphics, GameState.getString(3969), 79, textY, rowHeight, 8);
                GameState.drawText(graphics, GameState.getString(3973), 126, textY, rowHeight, 8);
                GameState.drawText(graphics, GameState.getString(3977), 173, textY, rowHeight, 8);
                GameState.drawText(graphics, GameState.getString(3981), 220, textY, rowHeight, 8);
                textY += rowHeight;
                rowTop = 160 + rowHeight;

                for(index = GameState.listStart, shown = 0; shown < 4 && index < GameState.listEnd; ++index, ++shown) {
                    if(index == GameState.selectedPlayer) {
                        drawButtonFrame(graphics, 0, rowTop, 240, 18, 6);
                    }

                    GameState.drawText(graphics, String.valueOf(GameState.playersD[index][0]), 32, textY, rowHeight, 8);
                    GameState.drawText(graphics, String.valueOf(GameState.playersD[index][6]), 79, textY, rowHeight, 8);
                    GameState.drawText(graphics, String.valueOf(GameState.playersD[index][7]), 126, textY, rowHeight, 8);
                    GameState.drawText(graphics, String.valueOf(GameState.playersD[index][8]), 173, textY, rowHeight, 8);
                    GameState.drawText(graphics, String.valueOf(GameState.playersD[index][9]), 220, textY, rowHeight, 8);
                    textY += rowHeight;
                    rowTop += rowHeight;
                }
            }
            // This test is a separate if rather than another else-if; because category holds a
            // single value, at most one branch still runs.
            if(GameState.category == 4) {
                numberText = "PLAYER #" + GameState.playersE[GameState.selectedPlayer][0];
                weightText = "WEIGHT : " + GameState.playersE[GameState.selectedPlayer][5];
                heightText = "HEIGHT : " + GameState.playersE[GameState.selectedPlayer][4] / 12 + "\'" + GameState.playersE[GameState.selectedPlayer][4] % 12 + "\"";
                GameState.drawText(graphics, GameState.getString(3377), 32, textY, rowHeight, 8);
                GameState.drawText(graphics, GameState.getString(3985), 79, textY, rowHeight, 8);
                GameState.drawText(graphics, GameState.getString(3989), 126, textY, rowHeight, 8);
                GameState.drawText(graphics, GameState.getString(3993), 173, textY, rowHeight, 8);
                GameState.drawText(graphics, GameState.getString(3958), 220, textY, rowHeight, 8);
                textY += rowHeight;
                // rowTop is still 160 at this point, so adding rowHeight gives the same 160 +
                // rowHeight that the other branches assign.
                rowTop += rowHeight;

                for(index = GameState.listStart, shown = 0; shown < 4 && index < GameState.listEnd; ++index, ++shown) {
                    if(index == GameState.selectedPlayer) {
                        drawButtonFrame(graphics, 0, rowTop, 240, 18, 6);
                    }

                    GameState.drawText(graphics, String.valueOf(GameState.playersE[index][0]), 32, textY, rowHeight, 8);
                    GameState.drawText(graphics, String.valueOf(GameState.playersE[index][6]), 79, textY, rowHeight, 8);
                    GameState.drawText(graphics, String.valueOf(GameState.playersE[index][7]), 126, textY, rowHeight, 8);
                    GameState.drawText(graphics, String.valueOf(GameState.playersE[index][8]), 173, textY, rowHeight, 8);
                    GameState.drawText(graphics, String.valueOf(GameState.playersE[index][9]), 220, textY, rowHeight, 8);
                    textY += rowHeight;
                    rowTop += rowHeight;
                }
            }

            // The clip limits the background wipe and the panel-colour fill to the right half (x
            // 120 to 239, y 55 to 108), so the old height and weight text is erased without
            // touching the left side.
            graphics.setClip(120, 55, 120, 54);
            GameState.drawBackground(graphics, 0, 0);
            graphics.setColor(GameState.panelColor);
            graphics.fillRect(0, 80, 240, 50);
            graphics.setClip(0, 0, 240, 297);
            // The frame starts at x -10, so its left edge falls off screen.
            drawButtonFrame(graphics, -10, 45, 180, 18, 2);
            // Since rowPad is 8, infoY starts at 69: the player number goes 10 pixels higher at 59
            // on the left, then height at 87 and weight at 105 on the right.
            int infoY = 55 + (18 - (rowPad >> 1));
            GameState.drawText(graphics, numberText, 20, infoY - 10, 18, 0);
            infoY += 18;
            GameState.drawText(graphics, heightText, 120, infoY, 18, 0);
            infoY += 18;
            GameState.drawText(graphics, weightText, 120, infoY, 18, 0);
        }

        // Both flags are cleared whether or not anything was repainted, so the heavy sections run
        // once per request.
        GameState.panelDirty = false;
        GameState.detailDirty = false;
    }

    // Draws the category title, the selected player's sprites and the item grid
    public static final void drawBenchPanel(Graphics graphics) {
        int spriteHeight = GameState.fontHeight() + 2;
        if(GameState.detailDirty) {
            ItemView.drawItem(graphics, 736, 1913);
        }

        // The title is centred the same way as in drawPlayerStats; the shift binds after the
        // subtraction, so a 12-pixel font puts the text at y 153 - 3 = 150.
        GameState.drawBox(graphics, 78, 135, 80, 18, 0, 0);
        if(GameState.panelDirty || GameState.panelActive) {
            GameState.drawText(graphics, GameState.getString(GameState.labelNames[GameState.category]), 120, 153 - (18 - GameState.fontHeight() >> 1), 18, 1);
        }

        // Here the sprites are chosen by selectedPlayer rather than iconIndex, and they redraw
        // every frame while benchActive is set; the first call passes a palette, the second, 30
        // pixels lower, does not.
        if(GameState.detailDirty || GameState.benchActive) {
            graphics.setColor(GameState.panelColor);
            graphics.fillRect(0, 70, 240, 50);
            GameState.drawSprite(graphics, 8, 58, 70, 57, spriteHeight, GameState.getString(GameState.playerIcons[GameState.selectedPlayer]), GameState.getString(GameState.playerIconsAlt[GameState.selectedPlayer]), GameState.palettes[GameState.selectedPlayer]);
            GameState.drawSprite(graphics, 8, 43, 70, 87, spriteHeight, GameState.getString(GameState.playerIcons[GameState.selectedPlayer]), GameState.getString(GameState.playerIconsAlt[GameState.selectedPlayer]));
        }

        // The item grid is drawn on every call, whatever the dirty flags hold.
        ItemView.drawItemGrid(graphics, 8, 176, 224, 4, 32, 0, 18, 3, false, true, false, true);
        GameState.panelDirty = false;
        GameState.detailDirty = false;
    }

    // Resets the match state for a new game; the coin side is picked at random
    public static final void resetGameState() {
        GameState.pendingFlag = false;
        GameState.actionCount = 0;
        // New arrays are allocated rather than cleared, so any reference still held to an old
        // buffer keeps the previous contents.
        GameState.bufferM = new byte[3];
        GameState.bufferN = new byte[3];
        GameState.bufferO = new byte[3];
        GameState.bufferP = new byte[3];
        GameState.bufferQ = new byte[3];
        GameState.bufferR = new byte[3];
        GameState.selectedSlot = -1;
        GameState.slotLocked = false;
        GameState.slotValues = new int[3];
        GameState.lastSlot = -1;
        GameState.resultCount = 0;
        GameState.resultReady = false;
        // With gridCells set to null, it has to be assigned a new array before anything indexes
        // it.
        GameState.gridCells = (int[][])null;
        // Masking with Integer.MAX_VALUE clears the sign bit, so the remainder is 0 or 1 and never
        // -1.
        if((RandomSource.random.nextInt() & Integer.MAX_VALUE) % 2 + 0 == 1) {
            GameState.coinSide = true;
        } else {
            GameState.coinSide = false;
        }

        GameState.flagAa = false;
        GameState.shotCountA = 0;
        GameState.shotCountB = 0;
        GameState.shotCountC = 0;
        GameState.shotCountD = 0;
        GameState.shotTimer = 0;
        GameState.shotTimerB = 0;
        GameState.scoreA = 0;
        GameState.scoreB = 0;
        GameState.scoreC = 0;
        GameState.firstHalf = true;
        // The board becomes 60 rows of 18 cells, each a zeroed five-element short array; the inner
        // bound of 17 is inclusive, which gives all 18 columns.
        GameState.trackBoard = new short[60][][];

        for(int row = 0; row < 60; ++row) {
            GameState.trackBoard[row] = new short[18][];

            for(int column = 0; column <= 17; ++column) {
                GameState.trackBoard[row][column] = new short[5];
            }
        }

        GameState.periodTime = 0;
        GameState.periodCount = 0;
        GameState.periodNumber = 1;
        GameState.clockTicks = 0;
        GameState.quarterNumber = 3;
        GameState.quarterTicks = 0;
        GameState.flagV3 = false;
        GameState.flagY2 = false;
        GameState.flagU3 = false;
        GameState.flagT3 = false;
        GameState.flagV3b = false;
        GameState.flagW3 = false;
        GameState.flagX3 = false;
        GameState.flagY3 = false;
        GameState.flagM3 = false;
        GameState.flagC3 = false;
        GameState.flagT3b = false;
        GameState.flagP3 = false;
        GameState.flagQ3 = false;
        GameState.flagR3 = false;
        GameState.flagU3b = false;
        // -1 marks an empty last-event slot, just as it marks no slot in selectedSlot and lastSlot
        // above.
        GameState.lastEventA = -1;
        GameState.lastEventB = -1;
        GameState.lastEventC = -1;
        GameState.eventCount = 0;
        GameState.flagW2 = false;
        GameState.flagX2 = false;
        GameState.flagAb2 = false;
        GameState.flagK3 = false;
        GameState.flagS3 = false;
        // Modes 1 and 4 use tableB and every other mode uses tableA; activeTable receives the
        // array reference, so later writes through it change that table.
        if(GameState.mode != 1 && GameState.mode != 4) {
            GameState.activeTable = GameState.tableA;
        } else {
            GameState.activeTable = GameState.tableB;
        }

    }

    // Draws a path as line segments and finishes it with an arrow head or its shadow
    public static final void drawPath(Graphics graphics, int pathIndex, boolean overview) {
        // step starts at 1 because point 0 only opens the first segment; each pass joins point
        // step - 1 to point step.
        int step = 1;
        int count = GameState.pathLength[pathIndex];
        int fromX = 0;
        int fromY = 0;
        int toX = 0;
        int toY = 0;
        // pointX/pointY carry the previous point between passes; in view mode they already include
        // offsetX/offsetY, so both ends of every segment are shifted alike.
        int pointX = GameState.pathX[pathIndex][0];
        int pointY = GameState.pathY[pathIndex][0];
        int spreadX = 0;
        int spreadY = 0;
        int direction = 0;
        int shiftY = 0;
        if(!overview) {
            pointX += GameState.offsetX;
            pointY += GameState.offsetY;
        } else if(GameState.pathFlags[0] == 1) {
            shiftY = 20;
        }

        boolean drawShadow;
        // Kind 9 paths end in an arrow head; every other kind ends in a shadow, and then only when
        // the path has no size or pathFlags[0] is 0.
        if(GameState.pathKind[pathIndex] == 9) {
            drawShadow = false;
        } else {
            drawShadow = true;
        }

        // A path with zero or one point draws nothing, not even a head.
        if(count > 1) {
            while(step <= count - 1) {
                int prevX = pointX;
                int prevY = pointY;
                setItemFillColor(pathIndex);
                if(overview) {
                    pointX = GameState.pathX[pathIndex][step];
                    pointY = GameState.pathY[pathIndex][step];
                    fromX = GameState.toScreenX(prevX);
                    fromY = GameState.toScreenY(prevY);
                    toX = GameState.toScreenX(pointX);
                    toY = GameState.toScreenY(pointY);
                    // In overview mode spreadX and spreadY stay 0, so each segment is a single
                    // one-pixel line.
                    graphics.drawLine(fromX + spreadX, fromY + spreadY + shiftY, toX + spreadX, toY + spreadY + shiftY);
                } else {
                    pointX = GameState.pathX[pathIndex][step] + GameState.offsetX;
                    pointY = GameState.pathY[pathIndex][step] + GameState.offsetY;
                    // prevX/prevY already carry the offset, so only the view mapping is applied to
                    // them.
                    fromX = GameState.toViewX(prevX);
                    fromY = GameState.toViewY(prevY);
                    toX = GameState.toViewX(pointX);
                    toY = GameState.toViewY(pointY);

                    // thick line: draw the segment shifted by one pixel in each direction
                    for(spreadX = -1; spreadX <= 1; ++spreadX) {
                        for(spreadY = -1; spreadY <= 1; ++spreadY) {
                            graphics.drawLine(fromX + spreadX, fromY + spreadY, toX + spreadX, toY + spreadY);
                        }
                    }
                }

                ++step;
            }

            // After the loop, fromX to toY hold only the last segment, so the head follows the
            // final leg. deltaX below 0 (end further right) sets 2 and above 0 sets 8; deltaY
            // below 0 (end at larger y) adds 4 and above 0 adds 1. Going from (10,10) to (20,5)
            // gives deltaX -10 and deltaY 5, so direction is 2 | 1 = 3.
            int deltaX = fromX - toX;
            int deltaY = fromY - toY;
            if(deltaX < 0) {
                direction = 2;
            } else if(deltaX > 0) {
                direction = 8;
            }

            if(deltaY < 0) {
                direction |= 4;
            } else if(deltaY > 0) {
                direction |= 1;
            }

            // A zero-length last segment leaves no bit set, so direction falls back to 1.
            if(direction == 0) {
                direction = 1;
            }

            // Both the shadow and the arrow head add shiftY to their y, matching the drawn
            // segments.
            setItemColor(pathIndex);
            if(!drawShadow) {
                ItemView.drawArrowHead(graphics, toX, toY + shiftY, direction);
            } else if(GameState.pathSize[pathIndex] == 0 || GameState.pathFlags[0] == 0) {
                ItemView.drawArrowShadow(graphics, toX, toY + shiftY, direction);
            }

        }
    }

    // Draws a path and, when it has a size, a ring at its end and a line to its target
    public static final void drawHighlightedPath(Graphics graphics, int pathIndex, boolean overview) {
        // Segment drawing is identical to drawPath; only the ending differs, and this method never
        // draws a head or shadow.
        int step = 1;
        int count = GameState.pathLength[pathIndex];
        int fromX = 0;
        int fromY = 0;
        int toX = 0;
        int toY = 0;
        int pointX = GameState.pathX[pathIndex][0];
        int pointY = GameState.pathY[pathIndex][0];
        int spreadX = 0;
        int spreadY = 0;
        int shiftY = 0;
        if(!overview) {
            pointX += GameState.offsetX;
            pointY += GameState.offsetY;
        } else if(GameState.pathFlags[0] == 1) {
            shiftY = 20;
        }

        if(count > 1) {
            while(step <= count - 1) {
                int prevX = pointX;
                int prevY = pointY;
                setItemFillColor(pathIndex);
                if(overview) {
                    pointX = GameState.pathX[pathIndex][step];
                    pointY = GameState.pathY[pathIndex][step];
                    fromX = GameState.toScreenX(prevX);
                    fromY = GameState.toScreenY(prevY);
                    toX = GameState.toScreenX(pointX);
                    toY = GameState.toScreenY(pointY);
                    graphics.drawLine(fromX + spreadX, fromY + spreadY + shiftY, toX + spreadX, toY + spreadY + shiftY);
                } else {
                    pointX = GameState.pathX[pathIndex][step] + GameState.offsetX;
                    pointY = GameState.pathY[pathIndex][step] + GameState.offsetY;
                    fromX = GameState.toViewX(prevX);
                    fromY = GameState.toViewY(prevY);
                    toX = GameState.toViewX(pointX);
                    toY = GameState.toViewY(pointY);

                    for(spreadX = -1; spreadX <= 1; ++spreadX) {
                        for(spreadY = -1; spreadY <= 1; ++spreadY) {
                            graphics.drawLine(fromX + spreadX, fromY + spreadY, toX + spreadX, toY + spreadY);
                        }
                    }
                }

                ++step;
            }

            // The ring and the closing line appear only when pathSize is positive and pathFlags[0]
            // is 1; otherwise only the segments are drawn.
            if(GameState.pathSize[pathIndex] > 0 && GameState.pathFlags[0] == 1) {
                if(overview) {
                    // In overview the ring is scaled to a quarter: pathSize 16 gives a box 3
                    // pixels up and left of the end point and 6 pixels wide. spreadY is 0 here
                    // because the overview path never enters the spread loop.
                    graphics.setColor(12895232);
                    graphics.drawArc(toX - (GameState.pathSize[pathIndex] >> 3) - 1, toY + spreadY + shiftY - (GameState.pathSize[pathIndex] >> 3) - 1, (GameState.pathSize[pathIndex] >> 2) + 2, (GameState.pathSize[pathIndex] >> 2) + 2, 0, 360);
                    graphics.setColor(12895232);
                    // This redraws the final segment in the ring colour, since fromX to toY still
                    // hold the last leg.
                    graphics.drawLine(fromX + spreadX, fromY + spreadY + shiftY, toX + spreadX, toY + spreadY + shiftY);
                } else {
                    // In view mode the ring is full scale: pathSize 16 gives a box starting 9
                    // pixels left of and above the end point, 18 pixels wide.
                    graphics.setColor(12895232);
                    graphics.drawArc(toX - (GameState.pathSize[pathIndex] >> 1) - 1, toY - (GameState.pathSize[pathIndex] >> 1) - 1, GameState.pathSize[pathIndex] + 2, GameState.pathSize[pathIndex] + 2, 0, 360);
                    graphics.setColor(12895232);

                    // Instead of redrawing the last leg, view mode draws a three-pixel-wide line
                    // from the path's target point to the end point; the target goes through
                    // toViewX/Y without offsetX/offsetY.
                    for(int lineDx = -1; lineDx <= 1; ++lineDx) {
                        for(int lineDy = -1; lineDy <= 1; ++lineDy) {
                            graphics.drawLine(GameState.toViewX(GameState.targetX[pathIndex]) + lineDx, GameState.toViewY(GameState.targetY[pathIndex]) + lineDy, toX + lineDx, toY + lineDy);
                        }
                    }
                }
            }

        }
    }
}
