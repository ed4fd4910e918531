/*
 * Draws and steps several screens of a 240x320 MIDP canvas, reading and changing static state held
 * on GameCanvas. drawTransition is a frame-stepped state machine: GameCanvas.levelC holds the
 * stage and levelB counts within it, and each call advances one step, so it must be called once
 * per frame. The two color setters pick the current Graphics color for a grid entry from its
 * arrayAi kind and from a highlight match against offsetTable2. The stats, end-of-quarter and
 * paged-list screens draw only while needsRedraw is set and then clear it, so callers set the flag
 * to ask for a repaint. resetLevel rebuilds nameList from the string table and then either seeds
 * defaults for the game mode or, when hasLink is nonzero, restores saved values.
 */
import javax.microedition.lcdui.Graphics;

public final class GameInputHandler {
    /**
     * With mode 1 the scene is repainted under the overlay each frame, and stages 3 and 4 behave
     * differently; stage 4 never advances levelC, so every later call stays there.
     */
    public static final void drawTransition(Graphics graphics, int mode) {
        if (mode == 1) {
            renderScene(graphics);
        }
        switch (GameCanvas.levelC) {
            case 0: {
                // Stage 0 only counts: from levelB 0 it reaches 55 on the eleventh call, which is
                // above 50, so the counter resets and stage 1 begins.
                GameCanvas.levelB += 5;
                if (GameCanvas.levelB <= 50) break;
                GameCanvas.levelB = 0;
                ++GameCanvas.levelC;
                break;
            }
            case 1: {
                // Stage 1 opens the bar for side arrayAz[0], with levelB as the growing clip
                // height, and arms animation 19 for stage 2 when it ends.
                GameCanvas.buttonJ.setAnimation(18);
                GameCanvas.buttonJ.setPosition(120, 160);
                GameCanvas.buttonJ.update();
                GameCanvas.buttonJ.paint(graphics);
                drawSlideBar(graphics, GameCanvas.arrayAz[0], 40, GameCanvas.levelB);
                GameCanvas.levelB += 5;
                if (GameCanvas.levelB <= 50) break;
                ++GameCanvas.levelC;
                GameCanvas.levelB = 0;
                // Animation 19 is chosen once, here, so stage 2 only updates and paints it until
                // isFinished reports true.
                GameCanvas.buttonJ.setAnimation(19);
                break;
            }
            case 2: {
                GameCanvas.buttonJ.update();
                GameCanvas.buttonJ.paint(graphics);
                if (!GameCanvas.buttonJ.isFinished()) break;
                ++GameCanvas.levelC;
                GameCanvas.levelB = 0;
                break;
            }
            case 3: {
                GameCanvas.buttonJ.setAnimation(18);
                GameCanvas.buttonJ.setPosition(120, 160);
                GameCanvas.buttonJ.update();
                GameCanvas.buttonJ.paint(graphics);
                // Stage 3 repeats the slide for arrayAz[1] but runs longer: from 0, levelB is 5n
                // after n calls and passes 110 on the 23rd call, when the stage ends.
                drawSlideBar(graphics, GameCanvas.arrayAz[1], 40, GameCanvas.levelB);
                GameCanvas.levelB += 5;
                // This position applies outside mode 1; mode 1 moves the frame 10 pixels lower and
                // draws it only when downNumber is 4.
                GameCanvas.ballView.setPosition(120, 220);
                if (mode == 1) {
                    GameCanvas.ballView.setPosition(120, 230);
                    if (GameCanvas.downNumber == 4) {
                        GameCanvas.ballView.setAnimation(23);
                        GameCanvas.ballView.update();
                        GameCanvas.ballView.paint(graphics);
                    }
                } else if (GameCanvas.levelB > 80) {
                    GameCanvas.ballView.setAnimation(37);
                    GameCanvas.ballView.update();
                    GameCanvas.ballView.paint(graphics);
                } else if (GameCanvas.levelB > 50 && GameCanvas.levelB <= 80) {
                    GameCanvas.ballView.setAnimation(36);
                    GameCanvas.ballView.update();
                    GameCanvas.ballView.paint(graphics);
                }
                if (GameCanvas.levelB > 110) {
                    ++GameCanvas.levelC;
                }
                break;
            }
            case 4: {
                // Stage 4: mode 1 calls updatePhase unless flagG is set and records previousMode
                // 9; any other mode only clears timestampB.
                if (mode == 1) {
                    if (!GameCanvas.flagG) {
                        updatePhase();
                    }
                    GameCanvas.previousMode = 9;
                    break;
                }
                GameCanvas.timestampB = 0L;
                break;
            }
        }
    }

    /**
     * Side 1 clips the bar from y 135 downward by clipHeight; any other side swaps the two
     * animation offsets and clips upward from y 185 by levelB, so the frames mirror.
     */
    public static final void drawSlideBar(Graphics graphics, int side, int spread, int clipHeight) {
        int firstOffset = 0;
        int secondOffset = 1;
        if (side != 1) {
            firstOffset = 1;
            secondOffset = 0;
            graphics.setClip(105, 185 - GameCanvas.levelB, 30, GameCanvas.levelB);
        } else {
            graphics.setClip(105, 135, 30, clipHeight);
        }
        GameCanvas.buttonJ.setAnimation(20 + firstOffset);
        GameCanvas.buttonJ.update();
        GameCanvas.buttonJ.paint(graphics);
        // The clip is set back to the full screen before the two ballView frames are drawn spread
        // pixels above and below y 160; spread 40 puts them at 120 and 200.
        graphics.setClip(0, 0, 240, 320);
        GameCanvas.ballView.setPosition(120, 160 - spread);
        GameCanvas.ballView.setAnimation(34 + firstOffset);
        GameCanvas.ballView.update();
        GameCanvas.ballView.paint(graphics);
        GameCanvas.ballView.setPosition(120, 160 + spread);
        GameCanvas.ballView.setAnimation(34 + secondOffset);
        GameCanvas.ballView.update();
        GameCanvas.ballView.paint(graphics);
    }

    /**
     * When isRanked is set, sign negates the cell's column before the highlight comparison. When
     * arrayAz[0] is 1, only the sign of arrayAk[index] decides the color and the method returns
     * early.
     */
    public static final void setCellColor(int index) {
        int sign = 1;
        if (GameCanvas.isRanked) {
            sign = -1;
        }
        if (GameCanvas.arrayAz[0] == 1) {
            if (GameCanvas.arrayAk[index] > 0) {
                GameCanvas.graphics.setColor(16777088);
            } else {
                GameCanvas.graphics.setColor(15905109);
            }
            return;
        }
        // Kinds 10 and 9 come first, then kind 1 whose arrayS group has its arrayAG flag at 1; the
        // highlight test below can still override any of these.
        if (GameCanvas.arrayAi[index] == 10) {
            GameCanvas.graphics.setColor(15905109);
        } else if (GameCanvas.arrayAi[index] == 9) {
            GameCanvas.graphics.setColor(8421568);
        } else if (GameCanvas.arrayAi[index] == 1 && GameCanvas.arrayAG[GameCanvas.arrayS[index]] == 1) {
            GameCanvas.graphics.setColor(16763060);
        } else {
            GameCanvas.graphics.setColor(16777088);
        }
        // The highlight pair is offsetTable2 at moneyC*2 and moneyC*2+1. For example, moneyC 1
        // reads entries 2 and 3, and with isRanked a matrixC value of -3 matches a stored 3. It
        // applies only while moneyB is 0.
        if (GameCanvas.offsetTable2[GameCanvas.moneyC * 2] == GameCanvas.matrixC[index][0] * sign && GameCanvas.offsetTable2[GameCanvas.moneyC * 2 + 1] == GameCanvas.matrixD[index][0] && GameCanvas.moneyB == 0) {
            GameCanvas.graphics.setColor(4243520);
        }
    }

    /**
     * Uses the same rules as setCellColor but in a different priority: the highlight match and the
     * flagged kind 1 are tested first and return early, so they win over kinds 9, 10 and 12.
     */
    public static final void setTileColor(int index) {
        int sign = 1;
        if (GameCanvas.isRanked) {
            sign = -1;
        }
        if (GameCanvas.arrayAz[0] == 1) {
            int kind;
            // In this branch kind 5 is the only kind with its own color.
            if ((kind = GameCanvas.arrayAi[index]) == 5) {
                GameCanvas.graphics.setColor(12920231);
            } else {
                GameCanvas.graphics.setColor(16744512);
            }
            return;
        }
        int kind = GameCanvas.arrayAi[index];
        if (GameCanvas.offsetTable2[GameCanvas.moneyC * 2] == GameCanvas.matrixC[index][0] * sign && GameCanvas.offsetTable2[GameCanvas.moneyC * 2 + 1] == GameCanvas.matrixD[index][0] && GameCanvas.moneyB == 0) {
            GameCanvas.graphics.setColor(12895232);
            return;
        }
        if (GameCanvas.arrayAi[index] == 1 && GameCanvas.arrayAG[GameCanvas.arrayS[index]] == 1) {
            GameCanvas.graphics.setColor(12895232);
            return;
        }
        if (kind == 9) {
            GameCanvas.graphics.setColor(10543328);
            return;
        }
        if (kind == 10) {
            GameCanvas.graphics.setColor(15900716);
            return;
        }
        if (kind == 12 || kind == 1) {
            GameCanvas.graphics.setColor(2832041);
            return;
        }
        GameCanvas.graphics.setColor(8250619);
    }

    /**
     * Lays out side 0 at x 35 and side 1 at x 205. The last row is each side's arrayAv plus
     * arrayAu, so 3 and 2 show 5. The title string depends on previousMode 5 and flagR.
     */
    public static final void drawStatsScreen(Graphics graphics) {
        if (GameCanvas.needsRedraw) {
            int x = 0;
            int y = 0;
            renderScene(graphics);
            GameScreens.drawScrollBackground(graphics, 0, 0, 240, 320, 0);
            if (GameCanvas.previousMode == 5) {
                if (GameCanvas.flagR) {
                    GameCanvas.drawText(graphics, GameCanvas.readString(192), 120, 30, 12, 1);
                } else {
                    GameCanvas.drawText(graphics, GameCanvas.readString(409), 120, 30, 12, 1);
                }
            } else {
                GameCanvas.drawText(graphics, GameCanvas.readString(418), 120, 30, 12, 1);
            }
            GameScreens.drawHeaderStrip(graphics, 0, 110, 240, 26, 2440533, 0, 8626597, 8626597, 271932);
            GameScreens.drawHeaderStrip(graphics, 0, 136, 240, 20, 2440533, 0, 8626597, 8626597, 271932);
            graphics.drawImage(GameCanvas.activeIcon, 25, 115, 3);
            graphics.drawImage(GameCanvas.awayIcon, 215, 115, 3);
            GameCanvas.drawText(graphics, GameCanvas.readString(431), 35, 150, 12, 1);
            GameCanvas.drawText(graphics, GameCanvas.readString(438), 205, 150, 12, 1);
            graphics.setColor(8626597);
            GameScreens.drawTabButton(graphics, 0, 158, 240, 68, 8626597, 2440533, 0, 16777215);
            GameCanvas.drawText(graphics, GameCanvas.readString(450), 120, 175, 12, 1);
            GameCanvas.drawText(graphics, GameCanvas.readString(456), 120, 185, 12, 1);
            GameCanvas.drawText(graphics, String.valueOf(new StringBuffer().append(GameCanvas.readString(476)).append(" ").append(GameCanvas.readString(507))), 120, 195, 12, 1);
            GameCanvas.drawText(graphics, String.valueOf(new StringBuffer().append(GameCanvas.readString(484)).append(" ").append(GameCanvas.readString(507))), 120, 205, 12, 1);
            GameCanvas.drawText(graphics, GameCanvas.readString(492), 120, 215, 12, 1);
            GameCanvas.drawText(graphics, new StringBuffer().append("").append(GameCanvas.bytesE[0]).toString(), 35, 175, 12, 1);
            GameCanvas.drawText(graphics, new StringBuffer().append("").append(GameCanvas.bytesE[1]).toString(), 205, 175, 12, 1);
            GameCanvas.drawText(graphics, new StringBuffer().append("").append(GameCanvas.arrayAy[0]).toString(), 35, 185, 12, 1);
            GameCanvas.drawText(graphics, new StringBuffer().append("").append(GameCanvas.arrayAy[1]).toString(), 205, 185, 12, 1);
            GameCanvas.drawText(graphics, new StringBuffer().append("").append(GameCanvas.arrayAv[0]).toString(), 35, 195, 12, 1);
            GameCanvas.drawText(graphics, new StringBuffer().append("").append(GameCanvas.arrayAv[1]).toString(), 205, 195, 12, 1);
            GameCanvas.drawText(graphics, new StringBuffer().append("").append(GameCanvas.arrayAu[0]).toString(), 35, 205, 12, 1);
            GameCanvas.drawText(graphics, new StringBuffer().append("").append(GameCanvas.arrayAu[1]).toString(), 205, 205, 12, 1);
            GameCanvas.drawText(graphics, new StringBuffer().append("").append(GameCanvas.arrayAv[0] + GameCanvas.arrayAu[0]).toString(), 35, 215, 12, 1);
            GameCanvas.drawText(graphics, new StringBuffer().append("").append(GameCanvas.arrayAv[1] + GameCanvas.arrayAu[1]).toString(), 205, 215, 12, 1);
            // needsRedraw is cleared after drawing, so later frames skip this work until the flag
            // is set again.
            GameCanvas.drawWithOffset(graphics, -1, 226);
            GameCanvas.needsRedraw = false;
        }
    }

    public static final void drawEndOfQuarter(Graphics graphics) {
        if (GameCanvas.needsRedraw) {
            renderScene(graphics);
            GameScreens.drawScrollBackground(graphics, 0, 0, 240, 320, 0);
            // The quarter label comes from downLabels[indexF - 1], so indexF must be at least 1
            // here; at 0 the index is -1 and the array access throws.
            if (GameCanvas.previousMode == 6) {
                GameCanvas.drawText(graphics, "END OF GAME", 120, 160, 12, 1);
            } else {
                GameCanvas.drawText(graphics, String.valueOf(new StringBuffer().append("END OF ").append(GameCanvas.readString(GameCanvas.downLabels[GameCanvas.indexF - 1])).append(" QUARTER")), 120, 160, 12, 1);
            }
            graphics.setColor(8626597);
            GameCanvas.drawWithOffset(graphics, -1, 226);
            GameCanvas.needsRedraw = false;
        }
    }

    /**
     * listCursor 0 shows the selection list with its bottom bar, and listCursor 1 draws the yard
     * line instead.
     */
    public static final void drawMainScreen(Graphics graphics) {
        // While the list is active, each call runs handleSelect again and copies columnLimit into
        // cursor2, so the selected index always follows columnLimit.
        if (GameCanvas.listCursor == 0) {
            GameCanvas.handleSelect(GameCanvas.listCount);
            GameCanvas.cursor2 = GameCanvas.columnLimit;
        }
        boolean selectPressed = GameCanvas.isHeld(65600);
        if (GameCanvas.flagJ && GameCanvas.listCursor == 0 && selectPressed && !GameCanvas.confirmPending && !GameCanvas.backPending) {
            int index = GameCanvas.cursor2;
            // Four button codes skip moveCursor and the relabel. For every other code the cell
            // text becomes the code's string, then ": ", then its value label.
            if (GameCanvas.buttonCodes[index] != 231 && GameCanvas.buttonCodes[index] != 221 && GameCanvas.buttonCodes[index] != 3037 && GameCanvas.buttonCodes[index] != 238) {
                moveCursor(1, GameCanvas.buttonCodes[index]);
                GameCanvas.cellText[index] = new StringBuffer().append(GameCanvas.readString(GameCanvas.buttonCodes[index])).append(": ").append(GameScreens.labelForCode(GameCanvas.buttonCodes[index])).toString();
                GameCanvas.needsRedraw = true;
            }
            // With cellsInRow at 0 and columnLimit at 5, input switches to mode 7.
            if (GameCanvas.cellsInRow == 0 && GameCanvas.columnLimit == 5) {
                GameCanvas.setInputMode(7, false);
            }
        }
        // Because && binds tighter than ||, this fires on select, or when volumeD is positive,
        // more than volumeD has passed since rankTimestamp, and listCursor is 1. If listCursor is
        // 0 afterwards, the method returns before input is reset and before anything is drawn.
        if (selectPressed || GameCanvas.volumeD > 0 && GameCanvas.currentTime - GameCanvas.rankTimestamp > GameCanvas.volumeD && GameCanvas.listCursor == 1) {
            GameCanvas.getBallState();
            if (GameCanvas.listCursor == 0) {
                return;
            }
        }
        GameCanvas.resetInput();
        // A full redraw repaints the background first: the tile and player-card view for indexE 8,
        // otherwise the scene plus the scroll background. It then sets needsRedraw so the overlay
        // is drawn too.
        if (GameCanvas.fullRedraw) {
            if (GameCanvas.indexE == 8) {
                GameCanvas.updateTiles();
                GameCanvas.renderView();
                GameScreens.drawPlayerCards(graphics);
            } else {
                renderScene(graphics);
                GameScreens.drawScrollBackground(graphics, 0, 0, 240, 320, 0);
            }
            GameCanvas.needsRedraw = true;
        }
        if (GameCanvas.listCursor == 0) {
            GameCanvas.playCode = -1;
            if (GameCanvas.indexE == 8) {
                GameCanvas.buttonK.setAnimation(GameCanvas.drawMode);
                int width = GameCanvas.buttonK.frame.getWidth();
                int height = GameCanvas.buttonK.frame.getHeight();
                // The redrawn area is the frame centered on (120, 80) plus 3 pixels. A 40x20 frame
                // gives a rectangle at (100, 70) of size 43x23.
                GameCanvas.drawClipped(120 - (width >> 1), 80 - (height >> 1), width + 3, height + 3);
                GameCanvas.buttonK.setPosition(120, 80);
                GameCanvas.buttonK.update();
                GameCanvas.buttonK.paint(graphics);
            } else if (GameCanvas.backPending) {
                GameCanvas.drawCenteredText(graphics, GameCanvas.readString(3068), 120, 50, 160, 30, 10, 1);
            } else if (GameCanvas.confirmPending) {
                GameCanvas.drawCenteredText(graphics, GameCanvas.readString(3096), 120, 50, 160, 30, 10, 1);
            }
            GameCanvas.setMenuFlags(2);
            GameCanvas.drawCenteredList(graphics, GameCanvas.listCount, GameCanvas.listTimeout);
            // The bar is the line height plus 4 tall, filled at the screen bottom, with a white
            // line on its top edge and a shadow line just beneath it.
            int barHeight = GameCanvas.getLineHeight() + 4;
            int white = 16777215;
            int fill = 2832041;
            int shadow = 2440533;
            graphics.setColor(fill);
            graphics.fillRect(0, 320 - barHeight, 240, barHeight);
            graphics.setColor(white);
            graphics.drawLine(0, 320 - barHeight, 240, 320 - barHeight);
            graphics.setColor(shadow);
            graphics.drawLine(0, 320 - barHeight + 1, 240, 320 - barHeight + 1);
            GameCanvas.drawText(graphics, "PRESS 5 TO SELECT", 120, 318, barHeight, 1);
        } else if (GameCanvas.listCursor == 1) {
            GameCanvas.drawYardLine(graphics);
        }
        // Both flags are cleared even when neither branch drew anything.
        GameCanvas.fullRedraw = false;
        GameCanvas.needsRedraw = false;
    }

    // Walks the string table from entry 39, skipping the given number of entries.
    public static final int computeSequence(int count) {
        // gameSpeed is held at 1 during the walk and restored before returning. With count 0 the
        // result is 39 plus the length of entry 39, which is the offset of the next entry; each
        // extra count adds one more entry length.
        int savedSpeed = GameCanvas.gameSpeed;
        GameCanvas.gameSpeed = 1;
        int offset = 39 + GameCanvas.stringLength(39);
        while (count-- > 0) {
            offset += GameCanvas.stringLength(offset);
        }
        GameCanvas.gameSpeed = savedSpeed;
        return offset;
    }

    /**
     * Draws only when needsRedraw is set. The panel shows entry 39 and the entry computeSequence
     * finds for the current column. The footer reads "PAGE column+1/columnCount", so column 0 of 3
     * shows "PAGE 1/3".
     */
    public static final void drawPagedList(Graphics graphics) {
        int savedSpeed = GameCanvas.gameSpeed;
        GameCanvas.gameSpeed = 1;
        if (GameCanvas.needsRedraw) {
            GameScreens.drawSmallPanel(graphics, 39, GameInputHandler.computeSequence(GameCanvas.column));
            // isMusicOn is true only for the duration of the list draw and is set back to false
            // straight after.
            GameCanvas.isMusicOn = true;
            GameScreens.drawItemListFlagged(graphics, 35, 88, 180, 1, 8, 0, 18, 9, false, false, false);
            GameCanvas.isMusicOn = false;
            int lineHeight = GameCanvas.getLineHeight() + 4;
            // The list starts at y 88 with a padding of 9, so a listHeight of 100 puts listBottom
            // at 196.
            int listBottom = GameCanvas.listHeight + 88 + 9 - 1;
            GameCanvas.drawText(graphics, String.valueOf(new StringBuffer().append("PAGE ").append(GameCanvas.column + 1).append("/").append(GameCanvas.columnCount)), 120, listBottom + lineHeight - 3, lineHeight, 1);
            // The arrows sit at x 60 and 180, centered vertically in the line below the list.
            GameScreens.drawArrowMarker(graphics, 60, listBottom + (lineHeight >> 1), 8, 6, true);
            GameScreens.drawArrowMarker(graphics, 180, listBottom + (lineHeight >> 1), 2, 6, true);
        }
        // gameSpeed and both flags are reset even when nothing was drawn.
        GameCanvas.gameSpeed = savedSpeed;
        GameCanvas.needsRedraw = false;
        GameCanvas.fullRedraw = false;
    }

    /**
     * Fills nameList with 67 strings read one after another from offset 670, adding each entry's
     * length to reach the next.
     */
    public static final void resetLevel() {
        GameCanvas.flagI = true;
        GameCanvas.cursor2 = 0;
        GameCanvas.listCount = 67;
        GameCanvas.nameList = null;
        GameCanvas.nameList = new String[GameCanvas.listCount];
        int offset = 670;
        for (int i = 0; i < GameCanvas.listCount; ++i) {
            GameCanvas.nameList[i] = GameCanvas.readString(offset);
            offset += GameCanvas.stringLength(offset);
        }
        // In phase 3 both bytesE values, which the stats screen shows, are zeroed.
        if (GameCanvas.phase == 3) {
            GameCanvas.bytesE[0] = 0;
            GameCanvas.bytesE[1] = 0;
        }
        // With no link, dataB, dataA and dataC are seeded with one of two default sets chosen by
        // arrayAz[0], and the game modes below adjust them.
        if (GameCanvas.hasLink == 0) {
            if (GameCanvas.arrayAz[0] == 0) {
                GameCanvas.dataB[0] = 15;
                GameCanvas.dataB[1] = 15;
                GameCanvas.dataB[2] = 2;
                GameCanvas.dataA[0] = 2;
                GameCanvas.dataA[1] = 17;
                GameCanvas.dataA[2] = 60;
                GameCanvas.dataC[0] = 5;
                GameCanvas.dataC[1] = 5;
                GameCanvas.dataC[2] = 5;
            } else {
                GameCanvas.dataB[0] = 14;
                GameCanvas.dataB[1] = 14;
                GameCanvas.dataB[2] = 2;
                GameCanvas.dataA[0] = 32;
                GameCanvas.dataA[1] = 46;
                GameCanvas.dataA[2] = 62;
                GameCanvas.dataC[0] = 5;
                GameCanvas.dataC[1] = 5;
                GameCanvas.dataC[2] = 4;
            }
            // indexE keeps the screen shown before this one, unless it is already 26, so a
            // repeated call never stores 26 in it.
            if (GameCanvas.currentScreen != 26) {
                GameCanvas.indexE = GameCanvas.currentScreen;
            }
            GameCanvas.currentScreen = 26;
            GameCanvas.resetInput();
            GameCanvas.fullRedraw = true;
            GameCanvas.needsRedraw = true;
            GameCanvas.longF = 20000L;
            // bonusTimer is set only while flagAb is false. All three mode branches below set
            // flagAb, so later calls leave the timer as it is.
            if (!GameCanvas.flagAb) {
                GameCanvas.bonusTimer = 40000L;
            }
            // Modes 4 and 2 go to screen 27 with moneyB 2. Other modes stay on 26: moneyB becomes
            // 2 when downNumber is 4, and otherwise a moneyB of 2 is cleared to 0.
            if (GameCanvas.gameMode == 4) {
                GameCanvas.moneyB = 2;
                GameCanvas.flagAb = true;
                GameCanvas.moneyD = 0;
                if (GameCanvas.arrayAz[0] == 0) {
                    GameCanvas.dataC[0] = 1;
                    GameCanvas.dataA[2] = 61;
                    GameCanvas.moneyC = 0;
                } else {
                    GameCanvas.dataC[0] = 2;
                    GameCanvas.moneyC = 1;
                }
                GameCanvas.currentScreen = 27;
            } else if (GameCanvas.gameMode == 2) {
                GameCanvas.flagAb = true;
                GameCanvas.moneyB = 2;
                GameCanvas.moneyC = 0;
                if (GameCanvas.arrayAz[0] == 0) {
                    // In mode 2, cursor2 and dataA[2] get the same index, 66, 0 or 64, and each
                    // lies within the 67-entry nameList.
                    if (GameCanvas.flagE) {
                        GameCanvas.cursor2 = 66;
                        GameCanvas.dataB[2] = 1;
                        GameCanvas.dataC[0] = 1;
                        GameCanvas.dataA[2] = 66;
                    } else {
                        GameCanvas.cursor2 = 0;
                        GameCanvas.dataB[2] = 2;
                        GameCanvas.dataC[0] = 2;
                        GameCanvas.dataA[2] = 0;
                    }
                } else {
                    GameCanvas.cursor2 = 64;
                    GameCanvas.dataB[2] = 2;
                    GameCanvas.dataC[0] = 2;
                    GameCanvas.dataA[2] = 64;
                }
                GameCanvas.moneyD = 0;
                GameCanvas.currentScreen = 27;
            } else {
                if (GameCanvas.downNumber == 4) {
                    GameCanvas.moneyB = 2;
                    GameCanvas.moneyC = 0;
                    GameCanvas.currentScreen = 26;
                } else if (GameCanvas.moneyB == 2) {
                    GameCanvas.moneyB = 0;
                    GameCanvas.moneyC = 0;
                }
                GameCanvas.flagAb = true;
            }
        } else {
            // With a link set, money values come from itemB, itemC and itemD, the screen returns
            // to hasLink, and hasLink is cleared so the next call takes the default path.
            GameCanvas.resetInput();
            GameCanvas.indexE = 12;
            for (int i = 0; i < 3; ++i) {
                GameCanvas.dataB[i] = GameCanvas.bufferB[i];
                GameCanvas.dataB[i] = GameCanvas.bufferA[i];
                GameCanvas.dataB[i] = GameCanvas.bufferC[i];
            }
            GameCanvas.moneyC = GameCanvas.itemB;
            GameCanvas.moneyB = GameCanvas.itemC;
            GameCanvas.moneyD = GameCanvas.itemD;
            GameCanvas.currentScreen = GameCanvas.hasLink;
            GameCanvas.hasLink = 0;
            GameCanvas.fullRedraw = true;
            GameCanvas.needsRedraw = true;
        }
    }

    /**
     * cursorColumn and cursorRow are string-table indices for the left and right soft keys, and a
     * negative value means that key is absent. An absent key's corner is repainted from the active
     * screen, clipped to 52 pixels wide, but only when listLabels is null.
     */
    public static final void drawSoftKeys(Graphics graphics) {
        int white = 16777215;
        int black = 0;
        int red = 16714508;
        int offset = 0;
        int barHeight = GameCanvas.getLineHeight() + 4;
        int textColor = GameCanvas.getTextColor();
        // Text color and graphics color are saved and forced here, then restored at the end, so
        // callers see neither change.
        GameCanvas.setTextColor(0);
        int color = graphics.getColor();
        int rightLabel = GameCanvas.cursorRow;
        int leftLabel;
        if ((leftLabel = GameCanvas.cursorColumn) >= 0) {
            graphics.setColor(white);
            // Each tab is a 40-pixel-wide rectangle with a sloped triangle edge, drawn three times
            // in white, black and red. Each layer starts 1 pixel lower and slopes 1 pixel less, so
            // the first two show as borders around the red.
            GameCanvas.drawTriangleOutline(graphics, 40, 320, 52, 320, 40, 320 - barHeight + offset);
            graphics.fillRect(0, 320 - barHeight + offset, 40, barHeight - offset);
            graphics.setColor(black);
            GameCanvas.drawTriangleOutline(graphics, 40, 320, 51, 320, 40, 320 - barHeight + 1);
            graphics.fillRect(0, 320 - barHeight + 1, 40, barHeight - 1);
            graphics.setColor(red);
            GameCanvas.drawTriangleOutline(graphics, 40, 320, 50, 320, 40, 320 - barHeight + 2);
            graphics.fillRect(0, 320 - barHeight + 2, 40, barHeight - 2);
            GameCanvas.drawText(graphics, GameCanvas.readString(leftLabel), 20, 318, 12, 1);
        } else if (GameCanvas.listLabels == null) {
            graphics.setClip(0, 320 - barHeight, 52, barHeight);
            GameCanvas.drawActiveScreen(graphics, 0, 0);
            graphics.setClip(0, 0, 240, 320);
        }
        if (rightLabel >= 0) {
            graphics.setColor(white);
            // The right tab mirrors the left one at x 200, with its slope pointing left toward x
            // 188.
            GameCanvas.drawTriangleOutline(graphics, 200, 320, 188, 320, 200, 320 - barHeight + offset);
            graphics.fillRect(200, 320 - barHeight + offset, 40, barHeight - offset);
            graphics.setColor(black);
            GameCanvas.drawTriangleOutline(graphics, 200, 320, 189, 320, 200, 320 - barHeight + 1);
            graphics.fillRect(200, 320 - barHeight + 1, 40, barHeight - 1);
            graphics.setColor(red);
            GameCanvas.drawTriangleOutline(graphics, 200, 320, 190, 320, 200, 320 - barHeight + 2);
            graphics.fillRect(200, 320 - barHeight + 2, 40, barHeight - 2);
            GameCanvas.drawText(graphics, GameCanvas.readString(rightLabel), 220, 318, 12, 1);
        } else if (GameCanvas.listLabels == null) {
            graphics.setClip(188, 320 - barHeight, 52, barHeight);
            GameCanvas.drawActiveScreen(graphics, 0, 0);
            graphics.setClip(0, 0, 240, 320);
        }
        graphics.setColor(color);
        GameCanvas.setTextColor(textColor);
    }
}
