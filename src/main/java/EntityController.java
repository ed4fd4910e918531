/*
 * Runs and paints the screens around a play: a staged intro animation, the statistics and
 * end-of-quarter pages, the option menu, a paged list, the bottom soft-key tabs, and the pen
 * colours for player markers. All shared state lives in static GameState fields, and every method
 * paints into the Graphics it is given. The static pages draw only while repaintNeeded is set and
 * then clear it, so they stay as drawn until something sets the flag again. runIntroSequence must
 * be called once per frame, because each call adds 5 to introTimer and moves introStep on when a
 * stage limit is passed. initLevelState fills playNames and the category layout before screen 26
 * or 27 is used.
 */
import javax.microedition.lcdui.Graphics;

public final class EntityController
{
    /**
     * Advances the intro by one frame through introStep 0 to 4, using introTimer as the per-stage
     * clock that drawSlotPair also reads. Mode 1 first calls renderFrame, changes where and
     * whether the label is drawn in step 3, and in step 4 hands over by setting screenState to 9.
     */
    public static final void runIntroSequence(Graphics graphics, int mode) {
        if (mode == 1) {
            renderFrame(graphics);
        }
        switch (GameState.introStep) {
            case 0: {
                // Step 0 only waits. At 5 per call the timer reaches 55 on the 11th call, which is
                // the first value above 50.
                GameState.introTimer += 5;
                if (GameState.introTimer > 50) {
                    GameState.introStep++;
                    GameState.introTimer = 0;
                    break;
                }
                break;
            }
            case 1: {
                GameState.introSprite.setAnimation(18);
                GameState.introSprite.setPosition(120, 148);
                GameState.introSprite.update();
                GameState.introSprite.paint(graphics);
                // introTimer is passed as the reveal height, so the slot opens 5 pixels more on
                // each call until the step ends.
                drawSlotPair(graphics, GameState.teamSides[0], 40, GameState.introTimer);
                GameState.introTimer += 5;
                if (GameState.introTimer > 50) {
                    GameState.introStep++;
                    GameState.introTimer = 0;
                    // Animation 19 is set once here and not on every frame of step 2. Step 2
                    // therefore only updates and paints it until isAnimationFinished reports true.
                    GameState.introSprite.setAnimation(19);
                    break;
                }
                break;
            }
            case 2: {
                GameState.introSprite.update();
                GameState.introSprite.paint(graphics);
                if (GameState.introSprite.isAnimationFinished()) {
                    GameState.introStep++;
                    // The timer is cleared so that step 3 counts from 0.
                    GameState.introTimer = 0;
                }
                break;
            }
            case 4: {
                // Outside mode 1, step 4 only clears stateStartTime and keeps introStep at 4, so
                // every later call repeats this.
                if (mode != 1) {
                    GameState.stateStartTime = 0L;
                    break;
                }
                // updateGameState runs only while stateInitialized is false. screenState becomes 9
                // either way.
                if (!GameState.stateInitialized) {
                	updateGameState();
                }
                GameState.screenState = 9; 
                break;
            }
            
            case 3: {
                GameState.introSprite.setAnimation(18);
                GameState.introSprite.setPosition(120, 148);
                GameState.introSprite.update();
                GameState.introSprite.paint(graphics);
                // This is the same reveal as step 1, but for the other team side, teamSides[1].
                drawSlotPair(graphics, GameState.teamSides[1], 40, GameState.introTimer);
                GameState.introTimer += 5;
                GameState.labelSprite.setPosition(120, 208);
                // Outside mode 1 the label depends on the timer, which always holds multiples of
                // 5. Nothing is drawn up to 50, animation 36 is drawn from 55 to 80, and animation
                // 37 from 85 on.
                if (mode != 1) {
                    if (GameState.introTimer > 80) {
                        GameState.labelSprite.setAnimation(37);
                        GameState.labelSprite.update();
                        GameState.labelSprite.paint(graphics);
                    }
                    else if (GameState.introTimer > 50 && GameState.introTimer <= 80) {
                        GameState.labelSprite.setAnimation(36);
                        GameState.labelSprite.update();
                        GameState.labelSprite.paint(graphics);
                    }
                }
                else {
                    // In mode 1 the label sits 10 pixels lower and is drawn only when playMode is
                    // 4.
                    GameState.labelSprite.setPosition(120, 218);
                    if (GameState.playMode == 4) {
                        GameState.labelSprite.setAnimation(23);
                        GameState.labelSprite.update();
                        GameState.labelSprite.paint(graphics);
                    }
                }
                // Step 3 ends on the 23rd call (timer 115). introTimer is not cleared here, and
                // step 4 does not read it.
                if (GameState.introTimer > 110) {
                    GameState.introStep++;
                }
                break;
            }
        }
    }

    /**
     * Paints one side's slot sprite between two labels. n chooses which of each pair of animations
     * is used, n2 is each label's distance above and below y 148, and n3 is the reveal height used
     * when n is 1.
     */
    public static final void drawSlotPair(final Graphics g, final int n, final int n2, final int n3) {
        int n4;
        int n5;
        // When n is 1 the clip grows downward from y 123 by n3 rows. For any other side it grows
        // upward from y 173 using introTimer directly and ignores n3; for example, a timer of 20
        // gives a clip at y 153 with height 20.
        if (n == 1) {
            n4 = 0;
            n5 = 1;
            g.setClip(105, 123, 30, n3);
        }
        else {
            n4 = 1;
            n5 = 0;
            g.setClip(105, 173 - GameState.introTimer, 30, GameState.introTimer);
        }
        // n4 and n5 are always opposite 0/1 values. Side 1 therefore gets slot animation 20 with
        // label 34 on top and 35 below, and other sides get 21 with the labels swapped.
        GameState.introSprite.setAnimation(20 + n4);
        GameState.introSprite.update();
        GameState.introSprite.paint(g);
        // The clip is reset to the full 240 by 297 canvas before the labels are drawn, so they are
        // not cut to the slot rectangle.
        g.setClip(0, 0, 240, 297);
        GameState.labelSprite.setPosition(120, 148 - n2);
        GameState.labelSprite.setAnimation(34 + n4);
        GameState.labelSprite.update();
        GameState.labelSprite.paint(g);
        GameState.labelSprite.setPosition(120, 148 + n2);
        GameState.labelSprite.setAnimation(34 + n5);
        GameState.labelSprite.update();
        GameState.labelSprite.paint(g);
    }

    /**
     * Sets the offscreenGraphics colour for player n. When teamSides[0] is 1 it looks only at
     * playerMarks; otherwise it picks a colour by role and highlight and then lets a formation
     * match override it.
     */
    public static final void setItemColor(final int n) {
        // n2 mirrors playerX when fieldFlipped is set, so the comparison with formationCoords
        // holds on either field orientation.
        int n2 = 1;
        if (GameState.fieldFlipped) {
            n2 = -1;
        }
        if (GameState.teamSides[0] == 1) {
            if (GameState.playerMarks[n] > 0) {
                GameState.offscreenGraphics.setColor(16777088);
            }
            else {
                GameState.offscreenGraphics.setColor(15905109);
            }
        }
        else {
            if (GameState.playerRoles[n] == 10) {
                GameState.offscreenGraphics.setColor(15905109);
            }
            else if (GameState.playerRoles[n] == 9) {
                GameState.offscreenGraphics.setColor(8421568);
            }
            else if (GameState.playerRoles[n] == 1 && GameState.highlightFlags[GameState.playerSlots[n]] == 1) {
                GameState.offscreenGraphics.setColor(16763060);
            }
            else {
                GameState.offscreenGraphics.setColor(16777088);
            }
            // formationCoords holds x,y pairs, so formation f reads entries 2f and 2f+1; f = 3
            // compares entry 6 with playerX[n][0]*n2 and entry 7 with playerY[n][0]. This test
            // applies only in selectionMode 0. It runs after the role colours, so a match wins
            // over them.
            if (GameState.formationCoords[GameState.selectedFormation * 2] == GameState.playerX[n][0] * n2 && GameState.formationCoords[GameState.selectedFormation * 2 + 1] == GameState.playerY[n][0] && GameState.selectionMode == 0) {
                GameState.offscreenGraphics.setColor(4243520);
            }
        }
    }

    /**
     * Fill-colour counterpart of setItemColor, with the same inputs. Here the formation match and
     * the highlighted role-1 player are tested first and share one colour, and the plain role
     * colours come after them.
     */
    public static final void setItemFillColor(final int n) {
        int n2 = 1;
        if (GameState.fieldFlipped) {
            n2 = -1;
        }
        if (GameState.teamSides[0] == 1) {
            // For teamSides[0] equal to 1 only role 5 gets its own colour; every other role shares
            // one.
            final int role = GameState.playerRoles[n];
            if (role == 5) {
                GameState.offscreenGraphics.setColor(12920231);
            }
            else {
                GameState.offscreenGraphics.setColor(16744512);
            }
        }
        else {
            final int role = GameState.playerRoles[n];
            // This uses the same x,y pair lookup and the same selectionMode 0 condition as the
            // outline colour.
            if (GameState.formationCoords[GameState.selectedFormation * 2] == GameState.playerX[n][0] * n2 && GameState.formationCoords[GameState.selectedFormation * 2 + 1] == GameState.playerY[n][0] && GameState.selectionMode == 0) {
                GameState.offscreenGraphics.setColor(12895232);
            }
            else if (GameState.playerRoles[n] == 1 && GameState.highlightFlags[GameState.playerSlots[n]] == 1) {
                GameState.offscreenGraphics.setColor(12895232);
            }
            else if (role == 9) {
                GameState.offscreenGraphics.setColor(10543328);
            }
            else if (role == 10) {
                GameState.offscreenGraphics.setColor(15900716);
            }
            else if (role == 12 || role == 1) {
                GameState.offscreenGraphics.setColor(2832041);
            }
            else {
                GameState.offscreenGraphics.setColor(8250619);
            }
        }
    }
    /**
     * Draws the two-column statistics page. The first column is at x 35, the second at x 205, and
     * the rows are 10 pixels apart starting at y 163.
     */
    public static final void drawStatsScreen(final Graphics g) {
        if (GameState.repaintNeeded) {
            renderFrame(g);
            View.fillBackground(g, 0, 0, 240, 297, 0);
            // Only screenState 5 chooses between two titles through alternateTitle; every other
            // state uses one fixed title.
            if (GameState.screenState == 5) {
                if (GameState.alternateTitle) {
                    GameState.drawString(g, GameState.getText(192), 120, 30, 12, 1);
                }
                else {
                    GameState.drawString(g, GameState.getText(409), 120, 30, 12, 1);
                }
            }
            else {
                GameState.drawString(g, GameState.getText(418), 120, 30, 12, 1);
            }
            
            View.drawGradientBar(g, 0, 98, 240, 26, 2440533, 0, 8626597, 8626597, 271932);
            View.drawGradientBar(g, 0, 124, 240, 20, 2440533, 0, 8626597, 8626597, 271932);
            g.drawImage(GameState.homeLogo, 25, 103, 3);
            g.drawImage(GameState.awayLogo, 215, 103, 3);
            GameState.drawString(g, GameState.getText(431), 35, 138, 12, 1);
            GameState.drawString(g, GameState.getText(438), 205, 138, 12, 1);
            g.setColor(8626597);
            View.drawPanel(g, 0, 146, 240, 68, 8626597, 2440533, 0, 16777215);
            GameState.drawString(g, GameState.getText(450), 120, 163, 12, 1);
            GameState.drawString(g, GameState.getText(456), 120, 173, 12, 1);
            GameState.drawString(g, new StringBuffer().append(GameState.getText(476)).append(" ").append(GameState.getText(507)).toString(), 120, 183, 12, 1);
            GameState.drawString(g, new StringBuffer().append(GameState.getText(484)).append(" ").append(GameState.getText(507)).toString(), 120, 193, 12, 1);
            GameState.drawString(g, GameState.getText(492), 120, 203, 12, 1);
            // Values are turned into strings by appending them to an empty string.
            GameState.drawString(g, new StringBuffer().append("").append(GameState.scores[0]).toString(), 35, 163, 12, 1);
            GameState.drawString(g, new StringBuffer().append("").append(GameState.scores[1]).toString(), 205, 163, 12, 1);
            GameState.drawString(g, new StringBuffer().append("").append(GameState.secondRowStats[0]).toString(), 35, 173, 12, 1);
            GameState.drawString(g, new StringBuffer().append("").append(GameState.secondRowStats[1]).toString(), 205, 173, 12, 1);
            GameState.drawString(g, new StringBuffer().append("").append(GameState.thirdRowStats[0]).toString(), 35, 183, 12, 1);
            GameState.drawString(g, new StringBuffer().append("").append(GameState.thirdRowStats[1]).toString(), 205, 183, 12, 1);
            GameState.drawString(g, new StringBuffer().append("").append(GameState.fourthRowStats[0]).toString(), 35, 193, 12, 1);
            GameState.drawString(g, new StringBuffer().append("").append(GameState.fourthRowStats[1]).toString(), 205, 193, 12, 1);
            // The last row is computed, not stored: it is the third row plus the fourth, so 3 and
            // 2 print as 5.
            GameState.drawString(g, new StringBuffer().append("").append(GameState.thirdRowStats[0] + GameState.fourthRowStats[0]).toString(), 35, 203, 12, 1);
            GameState.drawString(g, new StringBuffer().append("").append(GameState.thirdRowStats[1] + GameState.fourthRowStats[1]).toString(), 205, 203, 12, 1);
            GameState.drawContinueHint(g, -1, 226);
            GameState.repaintNeeded = false;
        }
    }

    /**
     * Uses the same draw-once-per-request pattern as the statistics page. screenState 6 shows END
     * OF GAME, and any other state names the current quarter.
     */
    public static final void drawQuarterEndScreen(final Graphics graphics) {
        if (GameState.repaintNeeded) {
            renderFrame(graphics);
            
            View.fillBackground(graphics, 0, 0, 240, 297, 0);
            if (GameState.screenState == 6) {
                GameState.drawString(graphics, "END OF GAME", 120, 148, 12, 1);
            }
            else {
                // quarterNameIds is indexed by quarter - 1, so quarter must be at least 1; quarter
                // 2 reads entry 1.
                GameState.drawString(graphics, new StringBuffer().append("END OF ").append(GameState.getText(GameState.quarterNameIds[GameState.quarter - 1])).append(" QUARTER").toString(), 120, 148, 12, 1);
            }
            graphics.setColor(8626597);
            GameState.drawContinueHint(graphics, -1, 226);
            GameState.repaintNeeded = false;
        }
    }

    /**
     * Runs one menu frame. It moves the cursor in list mode, handles a select press or a popup
     * timeout through applyMenuSelection, then redraws the list with its footer or draws the
     * popup.
     */
    public static final void updateAndDrawMenu(final Graphics g) {
        boolean b = false;
        if (GameState.menuMode == 0) {
            GameState.updateMenuCursor(GameState.menuItemCount);
            // In list mode menuSelection always follows cursorIndex, so the press test below acts
            // on the highlighted row.
            GameState.menuSelection = GameState.cursorIndex;
        }
        // b records isKeyPressed(65600) for this frame; both the option change and
        // applyMenuSelection below use it.
        if (GameState.isKeyPressed(65600)) {
            b = true;
        }
        // In the options menu, a press while neither prompt is showing passes the row's text id to
        // handleKeyInput and rebuilds its label as name, a colon and View.getOptionText. Rows with
        // ids 231, 221, 3037 and 238 are skipped.
        if (GameState.optionsMenu && GameState.menuMode == 0 && b && !GameState.secondPromptActive && !GameState.firstPromptActive) {
        	final int bu = GameState.menuSelection;
            if (GameState.menuItemTextIds[bu] != 231 && GameState.menuItemTextIds[bu] != 221 && GameState.menuItemTextIds[bu] != 3037 && GameState.menuItemTextIds[bu] != 238) {
                handleKeyInput(1, GameState.menuItemTextIds[bu]);
                GameState.menuItemLabels[bu] = new StringBuffer().append(GameState.getText(GameState.menuItemTextIds[bu])).append(": ").append(View.getOptionText(GameState.menuItemTextIds[bu])).toString();
                GameState.repaintNeeded = true;
            }
            if (GameState.soundSetting == 0 && GameState.cursorIndex == 5) {
            	GameState.playSound(7, false);
            }
        }
        // A mode 1 popup is also applied without a press once currentTime - menuOpenTime exceeds
        // menuTimeout; a timeout of 0 or less turns this off. With a timeout of 3000 and an
        // opening time of 10000, it fires at 10001 and later.
        if (b || (GameState.menuTimeout > 0 && GameState.currentTime - GameState.menuOpenTime > GameState.menuTimeout && GameState.menuMode == 1)) {
        	GameState.applyMenuSelection();
            // If the menu is in list mode after applying, the frame ends here: resetInput is not
            // called, nothing is drawn and the repaint flags stay set.
            if (GameState.menuMode == 0) {
                return;
            }
        }
        GameState.resetInput();
        // A full repaint rebuilds what lies behind the menu: the field scene when coming from
        // screen 8, otherwise a plain fill. It then forces repaintNeeded.
        if (GameState.fullRepaint) {
            if (GameState.previousScreen == 8) {
            	GameState.renderFieldBackground();
            	GameState.renderFieldOverlay();
                View.drawScene(g);
            }
            else {
                renderFrame(g);
                View.fillBackground(g, 0, 0, 240, 297, 0);
            }
            GameState.repaintNeeded = true;
        }
        if (GameState.menuMode == 0) {
            GameState.menuHover = -1;
            if (GameState.previousScreen == 8) {
                GameState.menuSprite.setAnimation(GameState.menuAnimation);
                final int width = GameState.menuSprite.frame.getWidth();
                final int height = GameState.menuSprite.frame.getHeight();
                // Marks the sprite's box, centred on 120,74, as dirty with 3 extra pixels on the
                // right and bottom. A 40 by 20 frame marks x 100, y 64 with size 43 by 23.
                GameState.markDirtyRegion(120 - (width >> 1), 74 - (height >> 1), width + 3, height + 3);
                GameState.menuSprite.setPosition(120, 74);
                GameState.menuSprite.update();
                GameState.menuSprite.paint(g);
            }
            else if (GameState.firstPromptActive) {
                GameState.drawTextBox(g, GameState.getText(3068), 120, 50, 160, 30, 10, 1);
            }
            else if (GameState.secondPromptActive) {
                GameState.drawTextBox(g, GameState.getText(3096), 120, 50, 160, 30, 10, 1);
            }
            GameState.setFontStyle(2);
            GameState.drawMenuItems(g, GameState.menuItemCount, GameState.menuScroll);
            // The footer height is the font height plus 4. It is filled at the bottom of the
            // canvas with two one-pixel lines along its top edge.
            final int n = GameState.getFontHeight() + 4;
            final int n2 = 16777215;
            final int n3 = 2832041;
            final int n4 = 2440533;
            g.setColor(n3);
            g.fillRect(0, 297 - n, 240, n);
            g.setColor(n2);
            g.drawLine(0, 297 - n, 240, 297 - n);
            g.setColor(n4);
            g.drawLine(0, 297 - n + 1, 240, 297 - n + 1);
            GameState.drawString(g, "PRESS 5 TO SELECT", 120, 295, n, 1);
        }
        else if (GameState.menuMode == 1) {
            GameState.drawMenuPopup(g);
        }
        // Both flags are cleared at the end of a drawn frame, so the next frame repaints only if
        // something sets them again.
        GameState.fullRepaint = false;
        GameState.repaintNeeded = false;
    }
    /**
     * Returns a text id in bank 1 by starting at id 39, stepping once with nextTextOffset, and
     * then stepping n_ more times. n_ = 0 gives 39 plus one offset, and a negative n_ acts like 0.
     * The caller's textBank is put back before returning.
     */
    public static final int computeOffsetSum(int n_) {
        final int n2 = GameState.textBank;
        GameState.textBank = 1;
        final int n3 = 39;
        int i2 = n3 + GameState.nextTextOffset(n3);
        while (true) {
            // Because of the post-decrement, the step runs exactly n_ times for positive n_.
            final int n4 = n_;
            n_ = n_ - 1;
            if (n4 > 0) {
                i2 += GameState.nextTextOffset(i2);
            }
            else {
                break;
            }
        }
        GameState.textBank = n2;
        return i2;
    }
    /**
     * Draws the paged list under text bank 1. The title comes from computeOffsetSum(pageIndex),
     * and the list is followed by a PAGE line between two arrows. textBank is restored and both
     * repaint flags are cleared even when nothing was drawn.
     */
    public static final void drawPageIndicator(final Graphics graphics) {
        int n =1;
        final int n2 = GameState.textBank;
        GameState.textBank = n;
        if (GameState.repaintNeeded) {
            View.drawTitle(graphics, 39, computeOffsetSum(GameState.pageIndex));
            // compactList is true only for this drawList call.
            GameState.compactList = true;
            View.drawList(graphics, 35, 76, 180, 1, 8, 0, 18, 9, false, false, false);
            GameState.compactList = false;
            n = GameState.getFontHeight() + 4;
            // n3 is the first line below the list. With listHeight 120 it is 204, the page text
            // sits at n3 + n - 3, and the arrows are centred half a footer height below n3.
            final int n3 = 76 + GameState.listHeight + 9 - 1;
            final String v = "PAGE ";
            // pageIndex counts from 0, so the first page is shown as PAGE 1/pageCount.
            GameState.drawString(graphics, new StringBuffer().append(v).append(GameState.pageIndex + 1).append("/").append(GameState.pageCount).toString(), 120, n3 + n - 3, n, 1);
            View.drawArrow(graphics, 60, n3 + (n >> 1), 8, 6, true);
            View.drawArrow(graphics, 180, n3 + (n >> 1), 2, 6, true);
        }
        GameState.textBank = n2;
        GameState.repaintNeeded = false;
        GameState.fullRepaint = false;
    }


    /**
     * Prepares play selection. It loads 67 play names from text id 670 onward and zeroes the
     * scores for gameType 3. With savedScreen at 0 it builds a fresh category layout for the team
     * side and special play; otherwise it restores the saved selection and returns to the saved
     * screen.
     */
    public static final void initLevelState(){
        int initial  = 0;
        GameState.menuActive = true;
        GameState.menuSelection = initial;
        GameState.menuItemCount = 67;
        GameState.playNames = null;
        GameState.playNames = new String[GameState.menuItemCount];
       int v = 670;
        // Each name's id is found by stepping nextTextOffset from the previous id rather than by
        // adding 1.
        for (int i = 0; i < GameState.menuItemCount; ++i) {
            GameState.playNames[i] = GameState.getText(v);
            v += GameState.nextTextOffset(v);
        }
        if (GameState.gameType == 3) {
            GameState.scores[0] = 0;
            GameState.scores[1] = 0;
        }
        if (GameState.savedScreen == 0) {
            // Each category has a size, a start index into playNames and a column count. For side
            // 0, the first category covers names 2 to 16 and the second covers 17 to 31.
            if (GameState.teamSides[initial] == 0) {
                GameState.categorySizes[0] = 15;
                GameState.categorySizes[1] = 15;
                GameState.categorySizes[2] = 2;
                GameState.categoryStarts[0] = 2;
                GameState.categoryStarts[1] = 17;
                GameState.categoryStarts[2] = 60;
                GameState.categoryColumns[0] = 5;
                GameState.categoryColumns[1] = 5;
                GameState.categoryColumns[2] = 5;
            }
            else {
                GameState.categorySizes[0] = 14;
                GameState.categorySizes[1] = 14;
                GameState.categorySizes[2] = 2;
                GameState.categoryStarts[0] = 32;
                GameState.categoryStarts[1] = 46;
                GameState.categoryStarts[2] = 62;
                GameState.categoryColumns[0] = 5;
                GameState.categoryColumns[1] = 5;
                GameState.categoryColumns[2] = 4;
            }
            // previousScreen is left alone when already on 26, so it keeps the screen from before
            // the menu instead of becoming 26.
            if (GameState.currentScreen != 26) {
            	GameState.previousScreen = GameState.currentScreen;
            }
            GameState.currentScreen = 26;
            GameState.resetInput();
            GameState.fullRepaint = true;
            GameState.repaintNeeded = true;
            GameState.menuTimeLimit = 20000l;
            // playTimeLimit is set only before the timers start, so coming back keeps the limit
            // already running.
            if (!GameState.timersStarted) {
                GameState.playTimeLimit = 40000;
            }
            // Special play 4 goes straight to screen 27 in selectionMode 2, with one or two
            // first-category columns depending on the team side.
            if (GameState.specialPlay == 4) {
            	GameState.selectionMode = 2;
            	GameState.timersStarted = true;
            	GameState.selectedPlay = 0;
            	if (GameState.teamSides[0] == 0) {
                    GameState.categoryColumns[0] = 1;
                    GameState.categoryStarts[2] = 61;
                    GameState.selectedFormation = 0;
                }
                else {
                    GameState.categoryColumns[0] = 2;
                    GameState.selectedFormation = 1;
                }
                GameState.currentScreen = 27;
            }
            else if (GameState.specialPlay == 2) {
            	GameState.timersStarted = true;
            	GameState.selectionMode = 2;
            	GameState.selectedFormation = 0;
            	if (GameState.teamSides[0] == 0) {
                    if (GameState.alternateKickoff) {
                    	GameState.menuSelection = 66;
                        GameState.categorySizes[2] = 1;
                        GameState.categoryColumns[0] = 1;
                        GameState.categoryStarts[2] = 66;
                    }
                    else {
                    	GameState.menuSelection = 0;
                        GameState.categorySizes[2] = 2;
                        GameState.categoryColumns[0] = 2;
                        GameState.categoryStarts[2] = 0;
                    }
                }
                else {
                    GameState.menuSelection = 64;
                    GameState.categorySizes[2] = 2;
                    GameState.categoryColumns[0] = 2;
                    GameState.categoryStarts[2] = 64;
                }
            	GameState.selectedPlay = 0;
            	GameState.currentScreen = 27;
            }
            else {
                // Ordinary plays stay on screen 26. playMode 4 forces selectionMode 2, while a
                // leftover selectionMode 2 is put back to 0.
                if (GameState.playMode == 4) {
                	GameState.selectionMode = 2;
                	GameState.selectedFormation = 0;
                	GameState.currentScreen = 26;
                }
                else if (GameState.selectionMode == 2) {
                	GameState.selectionMode = 0;
                	GameState.selectedFormation = 0;
                }
                GameState.timersStarted = true;
            }
        }
        else {
        	// Restores the saved state. previousScreen is set to 12, and the three saved category
        	// arrays are written into categorySizes entry by entry.
        	GameState.resetInput();
        	GameState.previousScreen = 12;
            for (int i = 0; i < 3; ++i) {
                final int[] target1 = GameState.categorySizes;
                final int slot1 = i;
                target1[slot1] = GameState.firstSavedCategories[slot1];
                final int[] target2 = GameState.categorySizes;
                final int slot2 = i;
                target2[slot2] = GameState.secondSavedCategories[slot2];
                final int[] target3 = GameState.categorySizes;
                final int slot3 = i;
                target3[slot3] = GameState.thirdSavedCategories[slot3];
            }
            GameState.selectedFormation = GameState.savedFormation;
            GameState.selectionMode = GameState.savedSelectionMode;
            GameState.selectedPlay = GameState.savedPlay;
            GameState.currentScreen = GameState.savedScreen;
            // savedScreen is cleared so that the next call takes the fresh-layout branch.
            GameState.savedScreen = 0;
            GameState.fullRepaint = true;
            GameState.repaintNeeded = true;
        }
    }
    
    /**
     * Draws both soft-key labels at the bottom of the screen on bevelled tabs
     * (white, black and red layers) sized to the current font height. Where a
     * key has no label, the background behind it is restored instead.
     */
    public static final void drawSoftKeys(final Graphics g) {
        final int n = 240;
        /* tab height: font height plus padding */
        final int h = GameState.getFontHeight() + 4;
        final int fontColor = GameState.getFontColor();
        GameState.setFontColor(0);

        // The caller's colour and the font colour are saved here and put back at the end.
        final int color = g.getColor();

        final int v = GameState.rightSoftKey;
        final int u = GameState.leftSoftKey;
        // A negative id means the left key has no label.
        if (u >= 0) {
            g.setColor(16777215);
            // Each of the three layers starts one pixel lower and has a one-pixel narrower ramp
            // (12, 11, then 10 wide), which leaves a one-pixel edge of each earlier colour
            // showing.
            GameState.fillTriangle(g, 40, 297, 52, 297, 40, 297 - h + 0);
            g.fillRect(0, 297 - h + 0, 40, h - 0);
            g.setColor(0);
            GameState.fillTriangle(g, 40, 297, 51, 297, 40, 297 - h + 1);
            g.fillRect(0, 297 - h + 1, 40, h - 1);
            g.setColor(16714508);
            GameState.fillTriangle(g, 40, 297, 50, 297, 40, 297 - h + 2);
            g.fillRect(0, 297 - h + 2, 40, h - 2);
            GameState.drawString(g, GameState.getText(u), 20, 297 - 2, 12, 1);
        } else if (GameState.activeDialog == null) {
            // The 52-pixel corner, which is the tab plus its ramp, is repainted from the
            // background only while activeDialog is null.
            g.setClip(0, 297 - h, 52,h);
            GameState.drawBackground(g, 0, 0);
            g.setClip(0, 0, 240, 297);
        }

        if (v >= 0) {
            g.setColor(16777215);
            GameState.fillTriangle(g, 200, 297, 188, 297, 200, 297 - h + 0);
            g.fillRect(200, 297 - h + 0, 40, h - 0);
            g.setColor(0);
            GameState.fillTriangle(g, 200, 297, 189, 297, 200, 297 - h + 1);
            g.fillRect(200, 297 - h + 1, 40, h - 1);
            g.setColor(16714508);
            GameState.fillTriangle(g, 200, 297, 190, 297, 200, 297 - h + 2);
            g.fillRect(200, 297 - h + 2, 40, h - 2);
            GameState.drawString(g, GameState.getText(v), 220, 297 - 2, 12, 1);
        } else if (GameState.activeDialog == null) {
            // n - 52 is 188, the right tab's left edge including its ramp.
            g.setClip(n - 52, 297 - h, 52, h);
            GameState.drawBackground(g, 0, 0);
            g.setClip(0, 0, 240, 297);
        }

        g.setColor(color);
        GameState.setFontColor(fontColor);
    }
}
