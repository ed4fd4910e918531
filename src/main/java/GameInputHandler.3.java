/*
 * Builds group standings from stored match results and paints the game's screens on a 240x320
 * canvas with the MIDP Graphics API. drawCurrentState is the per-frame entry point: it treats
 * GameCanvas.buttonHeight as a screen id and hands off to one drawing method, several of them in
 * this class. The drawing methods share two GameCanvas flags. redrawPending asks for the static
 * parts to be repainted, and needsRedraw asks for the changing parts; several methods clear them
 * when done, so later frames touch only small clipped regions. Blinking elements key off
 * GameCanvas.frameCount.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Holds only static methods; the state they read and write lives in static fields of GameCanvas.
 */
public final class GameInputHandler
{

    /**
     * Rebuilds GameCanvas.standings as 8 groups by 4 teams by 5 shorts: team id, wins, losses,
     * draws and goals scored. A fresh array is allocated on every call, so references held to the
     * old rows go stale. Each team is scored by scanning all 256 match slots, which is 8*4*256
     * slot checks per call.
     */
    public static final void buildStandings()
    {
        GameCanvas.standings = new short[8][][];
        for(int i = 0; i < 8; i++)
        {
            GameCanvas.standings[i] = new short[4][];
            for(int j = 0; j < 4; j++)
                GameCanvas.standings[i][j] = new short[5];
        }
        for(int i = 0; i < 8; i++)
        {
            for(int j = 0; j < 4; j++)
            {
                // Slot 0 holds the team id copied from groupTeams; the results below are matched
                // against it.
                GameCanvas.standings[i][j][0] = (short)GameCanvas.groupTeams[i][j];
                short team = GameCanvas.standings[i][j][0];
                int wins = 0;
                int losses = 0;
                int draws = 0;
                int scored = 0;
                // Tally every played match (score >= 0) the team took part in
                for(int match = 0; match < 256; match++)
                {
                    // matchScores uses 10 entries per match, with the home score at offset 0 and
                    // the away score at offset 1. matchTeams uses 4 entries per match, with the
                    // home team at 0 and the away team at 1. A negative home score marks an
                    // unplayed match, which is skipped.
                    if(GameCanvas.matchScores[match * 10] >= 0)
                        if(GameCanvas.matchTeams[match << 2] == team)
                        {
                            // The team is home, so its score at offset 0 is compared with the
                            // opponent's at offset 1, and each outcome adds the team's own goals.
                            // For example, match 3 with matchScores[30]=2, matchScores[31]=1 and
                            // matchTeams[12]=5 gives team 5 a win and 2 goals.
                            if(GameCanvas.matchScores[match * 10] > GameCanvas.matchScores[match * 10 + 1])
                            {
                                wins++;
                                scored += GameCanvas.matchScores[match * 10];
                            } else
                            if(GameCanvas.matchScores[match * 10] == GameCanvas.matchScores[match * 10 + 1])
                            {
                                draws++;
                                scored += GameCanvas.matchScores[match * 10];
                            } else
                            {
                                losses++;
                                scored += GameCanvas.matchScores[match * 10];
                            }
                        } else
                        if(GameCanvas.matchTeams[(match << 2) + 1] == team)
                            if(GameCanvas.matchScores[match * 10] < GameCanvas.matchScores[match * 10 + 1])
                            {
                                // The team is away, so the comparison is mirrored: a lower home
                                // score is a win, and the score at offset 1 counts as its goals.
                                // In the match above, team 7 at matchTeams[13] gets a loss and 1
                                // goal. The home test runs first, so a team listed on both sides
                                // counts only as home.
                                wins++;
                                scored += GameCanvas.matchScores[match * 10 + 1];
                            } else
                            if(GameCanvas.matchScores[match * 10] == GameCanvas.matchScores[match * 10 + 1])
                            {
                                draws++;
                                scored += GameCanvas.matchScores[match * 10 + 1];
                            } else
                            {
                                losses++;
                                scored += GameCanvas.matchScores[match * 10 + 1];
                            }
                }
                // Results go into slots 1 to 4 in the order wins, losses, draws, goals; losses
                // come before draws.
                GameCanvas.standings[i][j][1] = (short)wins;
                GameCanvas.standings[i][j][2] = (short)losses;
                GameCanvas.standings[i][j][3] = (short)draws;
                GameCanvas.standings[i][j][4] = (short)scored;
            }
        }
    }

    /**
     * Paints one frame for the screen whose id is in GameCanvas.buttonHeight. Ids below 28 share a
     * prelude of background, scroll text and soft keys, while ids 28 and 64 draw everything
     * themselves. An id with no case falls to the default branch and draws only the prelude, if
     * any.
     */
    public static final void drawCurrentState(Graphics graphics)
    {
        if(GameCanvas.buttonHeight < 28)
        {
            // A pending full redraw also forces needsRedraw, so the screen method below repaints
            // its changing parts too; needsRedraw is cleared at the end of this method.
            if(GameCanvas.redrawPending)
                GameCanvas.needsRedraw = true;
            // Screen 1 skips the full background repaint here; drawTeamList paints its rows with
            // drawMenuRows on a pending redraw.
            if(GameCanvas.buttonHeight != 1 && GameCanvas.redrawPending)
                GameCanvas.drawActiveScreen(graphics, 0, 0);
            GameCanvas.drawScrollText(graphics);
            drawSoftKeys(graphics);
        }
        switch(GameCanvas.buttonHeight)
        {
        case 1: // '\001'
            drawTeamList(graphics);
            break;

        default:
            break;

        case 0: // '\0'
            GameCanvas.drawChoicePrompt(graphics, GameCanvas.menuX, GameCanvas.menuY);
            break;

        case 5: // '\005'
            ScreenPainter.drawTitleScreen(graphics);
            break;

        case 2: // '\002'
            GameCanvas.drawMainScreen(graphics);
            break;

        case 3: // '\003'
            drawPlayerSelect(graphics);
            break;

        case 4: // '\004'
            GameCanvas.drawCenteredList(graphics, 2, 1541);
            break;

        case 6: // '\006'
            GameCanvas.drawDetailPanel(graphics);
            break;

        case 7: // '\007'
            GameCanvas.drawSummaryPanel(graphics);
            break;

        case 8: // '\b'
            // Phase 1 passes string id 736 and other phases 725, the same ids drawPlayerSelect
            // uses for phases 1 and 0.
            if(GameCanvas.phase == 1)
                GameCanvas.drawMenuList(graphics, 2, 736, 1765);
            else
                GameCanvas.drawMenuList(graphics, 2, 725, 1765);
            break;

        case 9: // '\t'
            GameCanvas.drawMenuList(graphics, 4, 736, 1882);
            break;
            
        case 22: // '\026'
            drawPagedList(graphics);
            break;

        case 11: // '\013'
            GameCanvas.drawMenuList(graphics, 3, 736, 2176);
            break;

        case 16: // '\020'
            drawPlayerStats(graphics);
            break;

        case 19: // '\023'
            GameCanvas.drawPlayerStats(graphics);
            break;

        case 24: // '\030'
            GameCanvas.drawDownSummary(graphics);
            break;

        case 20: // '\024'
            ScreenPainter.drawStatsPanel(graphics);
            break;

        case 26: // '\032'
            GameCanvas.drawListScreen(graphics);
            break;

        case 13: // '\r'
            GameCanvas.drawDetailWithTotal(graphics);
            break;

        case 28: // '\034'
             {
                // Screen 28 draws its static part once (background, backImage and a label near the
                // bottom), then clears redrawPending so later frames skip it.
                if(GameCanvas.redrawPending)
                {
                    GameCanvas.drawActiveScreen(graphics, 0, 0);
                    graphics.drawImage(GameCanvas.backImage, 0, 0, 0);
                    GameCanvas.drawLabel(graphics, (new StringBuffer()).append("a").append(GameCanvas.readString(1426)).toString(), 120, 318, 12, 33);
                    GameCanvas.redrawPending = false;
                }
                int i = 0;
                // Every frame restores a 120-pixel-wide strip of backImage ending at y=210, one
                // text line plus 2 tall, which erases the previous label before the blink test.
                // With frameCount%10 > 3, the text shows on 6 of every 10 frames (remainders 4 to
                // 9).
                int j = GameCanvas.getLineHeight();
                graphics.setClip(60, 210 - j, 120, j + 2);
                graphics.drawImage(GameCanvas.backImage, 0, 0, 0);
                graphics.setClip(0, 0, 240, 320);
                if(GameCanvas.frameCount % 10 > 3)
                    GameCanvas.drawLabel(graphics, GameCanvas.readString(53), 120, 210, 12, 1);
                break;
            }

        case 12: // '\f'
            GameCanvas.drawRosterScreen(graphics);
            break;

        case 14: // '\016'
            GameCanvas.drawPlayFooter(graphics);
            break;

        case 15: // '\017'
            GameCanvas.drawDownPanel(graphics);
            break;

        case 18: // '\022'
            GameCanvas.drawRankPanel(graphics);
            break;

        case 17: // '\021'
            drawPlayerPortrait(graphics);
            break;

        case 23: // '\027'
            drawFormation(graphics);
            break;
            
        case 64: // '@'
            Popup.paint(graphics);
            break;
        }
        // Cleared after the switch, so the next frame repaints only what the screen method draws
        // unconditionally, unless a caller sets the flag again.
        GameCanvas.needsRedraw = false;
    }

    /**
     * Draws the team selection screen as two side-by-side panels, home with "P1" on the left and
     * away with "CPU" on the right. Each panel has an animated sprite and an item list below it.
     * The right panel is drawn by moving the origin 114 pixels and reusing the left panel's
     * coordinates.
     */
    public static final void drawPlayerSelect(Graphics graphics)
    {
        int i = 0;
        int j = 0;
        int k1 = 0;
        int l1 = 0;
        // i2 is the height of one text row, used to stack the name, abbreviation and player label
        // at the bottom of each panel.
        int i2 = GameCanvas.getLineHeight() + 2;
        int j2 = 0;
        graphics.getColor();
        if(GameCanvas.redrawPending)
        {
            int l = 0;
            // The title string id depends on phase: 725 for 0, 736 for 1 and 715 otherwise.
            if(GameCanvas.phase == 0)
                l = 725;
            else
            if(GameCanvas.phase == 1)
                l = 736;
            else
                l = 715;
            ScreenPainter.drawSmallPanel(graphics, l, 2355);
        }
        // flag is true when column is 0, meaning the left list has focus; it decides which list
        // gets the arrows and the focus argument.
        boolean flag = GameCanvas.column == 0;
        // The sprite is centered in the 110-wide panel at x=8 (8+55=63) and placed 10 pixels above
        // the band of two text rows ending at y=146.
        GameCanvas.panel.setPosition(63, (146 - (i2 << 1)) - 10);
        if(GameCanvas.needsRedraw)
        {
            int k = 0;
            int i1 = 0;
            // For the changing parts only, the lower area from y=164, which holds both item lists,
            // is restored from the background before they are redrawn.
            graphics.setClip(0, 164, 240, 138);
            GameCanvas.drawActiveScreen(graphics, 0, 0);
            graphics.setClip(0, 0, 240, 320);
        }
        if(GameCanvas.redrawPending)
        {
            GameCanvas.drawBarFrame(graphics, 0x3497f, 8, 46, 110, 100, i2 << 1);
            GameCanvas.drawLabel(graphics, GameCanvas.homeName, 63, (146 - i2) - 4, i2, 1);
            GameCanvas.drawLabel(graphics, GameCanvas.homeAbbr, 63, 142, i2, 1);
            GameCanvas.drawLabel(graphics, "P1", 63, 146 + i2, i2, 1);
        }
        // Clips to the inside of the frame, one pixel in on each side and stopping above the two
        // text rows, so the grid and sprite cannot overdraw the border or labels. This runs every
        // frame so the sprite can animate.
        graphics.setClip(8 + 1, 46 + 1, 110 - 1, (100 - (i2 << 1)) - 1 - 1);
        GameCanvas.drawTiledGrid(graphics, 8, 46, 110, 100);
        GameCanvas.panel.setIndex(1);
        // Each team has three sprite frames, chosen by slot; homeIndex 4 with homeSlot 2 selects
        // frame 14.
        int j1 = GameCanvas.homeIndex * 3 + GameCanvas.homeSlot;
        GameCanvas.panel.sprite.frame = j1;
        GameCanvas.panel.update();
        GameCanvas.panel.paint(graphics);
        graphics.setClip(0, 0, 240, 320);
        // translate moves the origin, and MIDP setClip coordinates are relative to it, so the same
        // numbers below land on the right panel at x 122 to 232.
        graphics.translate(114, 0);
        if(GameCanvas.redrawPending)
        {
            GameCanvas.drawBarFrame(graphics, 0x3497f, 8, 46, 110, 100, i2 << 1);
            GameCanvas.drawLabel(graphics, GameCanvas.awayName, 63, (146 - i2) - 4, i2, 1);
            GameCanvas.drawLabel(graphics, GameCanvas.awayAbbr, 63, 142, i2, 1);
            GameCanvas.drawLabel(graphics, "CPU", 63, 146 + i2, i2, 1);
        }
        graphics.setClip(8 + 1, 46 + 1, 110 - 1, (100 - (i2 << 1)) - 1 - 1);
        GameCanvas.drawTiledGrid(graphics, 8, 46, 110, 100);
        GameCanvas.panel.setIndex(2);
        int k2 = GameCanvas.awayIndex * 3 + GameCanvas.awaySlot;
        GameCanvas.panel.sprite.frame = k2;
        GameCanvas.panel.update();
        GameCanvas.panel.paint(graphics);
        // The translation must be undone before the lists, which use the absolute x positions 8
        // and 122.
        graphics.translate(-114, 0);
        graphics.setClip(0, 0, 240, 320);
        // flag1 blinks the arrows, showing them on 6 of every 10 frames.
        boolean flag1 = GameCanvas.frameCount % 10 > 3;
        int l2 = 0;
        ScreenPainter.drawItemList(graphics, 8, 185, 110, 1, 3, 0, 18, 3, false, flag);
        if(flag)
        {
            // Arrows appear above and below the focused list only; 177 is 63 plus the 114 offset.
            ScreenPainter.drawArrowMarker(graphics, 63, 174, 1, 6, flag1);
            ScreenPainter.drawArrowMarker(graphics, 63, 253, 4, 6, flag1);
        }
        int i3 = 0;
        ScreenPainter.drawItemList(graphics, 122, 185, 110, 1, 3, 0, 18, 3, false, !flag);
        if(!flag)
        {
            ScreenPainter.drawArrowMarker(graphics, 177, 174, 1, 6, flag1);
            ScreenPainter.drawArrowMarker(graphics, 177, 253, 4, 6, flag1);
        }
        // Both flags are cleared here, so the static parts repaint only when the next full redraw
        // is requested.
        GameCanvas.needsRedraw = false;
        GameCanvas.redrawPending = false;
    }

    /**
     * Draws the play selection screen below a header of height i. It shows a title tab for the
     * play category, up to three page tabs, the field grid with the selected play's player spots
     * and routes, and a footer naming the play and its page. It does nothing unless needsRedraw or
     * redrawPending is set, and it does not clear either flag. It also writes
     * GameCanvas.selectedPlay, so the selection is recomputed on every full draw.
     */
    public static final void drawPlaybook(Graphics graphics, int i)
    {
        if(!GameCanvas.needsRedraw && !GameCanvas.redrawPending)
            return;
        int top = i + 5;
        int j = 0;
        // gap is the spare height of an 18-pixel row beyond one text line; half of it centers a
        // label vertically.
        int gap = 18 - GameCanvas.getLineHeight();
        int textY = (top + 18) - (gap >> 1);
        int k = 0;
        int l = 0;
        // The field fills the rest of the 320-pixel screen below the tab row and above a 36-pixel
        // bottom band. For i=40, top is 45, fieldHeight is 221, gridY is 68 and gridHeight is 211.
        int fieldHeight = 320 - (top + 18) - 36;
        int i1 = 0;
        int gridX = 15;
        int gridY = top + 18 + 5;
        int j1 = 0;
        int gridHeight = fieldHeight - 10;
        int k1 = 0;
        int l1 = 0;
        if(GameCanvas.redrawPending || GameCanvas.needsRedraw)
        {
            String title = "";
            // Categories 0, 1 and 2 read string ids 350, 355 and 359 with " PLAY" appended; any
            // other value leaves the title empty.
            if(GameCanvas.playCategory == 0)
                title = (new StringBuffer()).append(GameCanvas.readString(350)).append(" PLAY").toString();
            else
            if(GameCanvas.playCategory == 1)
                title = (new StringBuffer()).append(GameCanvas.readString(355)).append(" PLAY").toString();
            else
            if(GameCanvas.playCategory == 2)
                title = (new StringBuffer()).append(GameCanvas.readString(359)).append(" PLAY").toString();
            int titleWidth = GameCanvas.measureText(title);
            graphics.setClip(10, top - 3, titleWidth + 45 + 80, 36);
            graphics.setColor(271932);
            graphics.fillRect(10, top - 3, titleWidth + 45, 36);
            drawButtonFace(graphics, 25, top - 2, titleWidth + 10, 18, 1);
            GameCanvas.drawLabel(graphics, title, 20 + (titleWidth >> 1) + 10, textY - 2, 18, 1);
            // Position and width of the active tab, underlined below
            int tabX = 25;
            int tabWidth = titleWidth + 10;
            int lineColor = 13294812;
            // From here, top is the field's upper edge, one tab row lower.
            top += 18;
            // Category 2 shows no page tabs and no up/down arrows, and its underline falls back to
            // the title tab's span.
            if(GameCanvas.playCategory != 2)
            {
                int tabY = top - 18;
                int i2 = 0;
                int j2 = 0;
                int k2 = 0;
                int tabTextY = (tabY + 18) - (gap >> 1);
                graphics.setClip(125, tabY - 3, 100, 36);
                graphics.setColor(271932);
                graphics.fillRect(125, tabY - 3, 100, 36);
                // The three tab faces overlap at x 125, 130 and 135. The selected tab is drawn
                // last, 3 pixels taller and in style 5, so it sits on top. Its label is centered
                // 45 pixels into it, and its span is kept for the underline.
                switch(GameCanvas.playTab)
                {
                case 0:
                    drawButtonFace(graphics, 135, tabY, 90, 36, 0);
                    drawButtonFace(graphics, 130, tabY, 90, 36, 0);
                    drawButtonFace(graphics, 125, tabY - 3, 90, 39, 5);
                    GameCanvas.drawLabel(graphics, GameCanvas.readString(GameCanvas.tabLabelIds[0]), 170, tabTextY, 18, 1);
                    tabX = 125;
                    tabWidth = 90;
                    break;

                case 1:
                    drawButtonFace(graphics, 125, tabY, 90, 36, 0);
                    drawButtonFace(graphics, 135, tabY, 90, 36, 0);
                    drawButtonFace(graphics, 130, tabY - 3, 90, 39, 5);
                    GameCanvas.drawLabel(graphics, GameCanvas.readString(GameCanvas.tabLabelIds[1]), 175, tabTextY, 18, 1);
                    tabX = 130;
                    tabWidth = 90;
                    break;

                case 2:
                    drawButtonFace(graphics, 125, tabY, 90, 36, 0);
                    drawButtonFace(graphics, 130, tabY, 90, 36, 0);
                    drawButtonFace(graphics, 135, tabY - 3, 90, 39, 5);
                    GameCanvas.drawLabel(graphics, GameCanvas.readString(GameCanvas.tabLabelIds[2]), 180, tabTextY, 18, 1);
                    tabX = 135;
                    tabWidth = 90;
                    break;

                default:
                    break;
                }
            }
            // Each tab holds five plays after the category's base index; base 20, tab 1 and page 2
            // give play 27.
            GameCanvas.selectedPlay = GameCanvas.categoryPlayBase[GameCanvas.playCategory] + GameCanvas.playPage + GameCanvas.playTab * 5;
            String pageText;
            // The footer text is the play name followed by the one-based page and the tab's page
            // count, such as "name 3/5".
            int pageWidth = GameCanvas.measureText(pageText = (new StringBuffer()).append(GameCanvas.playNames[GameCanvas.selectedPlay]).append(" ").append(GameCanvas.playPage + 1).append("/").append(GameCanvas.tabPageCounts[GameCanvas.playTab]).toString());
            int footerY = top + fieldHeight;
            // Subtraction binds before the shift, so this centers the text in the 220-wide strip
            // starting at x=10; a 100-pixel text gives footerX 70.
            int footerX = 10 + (220 - pageWidth >> 1);
            graphics.setClip(10, footerY, 220, 18);
            graphics.setColor(271932);
            graphics.fillRect(10, footerY, 220, 18);
            graphics.setClip(0, 0, 240, 320);
            drawButtonFace(graphics, footerX - 5, footerY - 18, pageWidth + 10, 36, 9);
            GameCanvas.drawLabel(graphics, pageText, footerX + (pageWidth >> 1), (footerY + 18) - (gap >> 1) - 1, 18, 1);
            // fieldY equals the shifted top, so the field face starts right under the tab row.
            int fieldY = footerY - fieldHeight;
            drawButtonFace(graphics, 10, fieldY, 220, fieldHeight, 8);
            if(GameCanvas.playCategory != 2)
            {
                graphics.setColor(lineColor);
                // The line across the active tab at the field's top edge joins the tab to the
                // field.
                graphics.drawLine(tabX + 1, fieldY, (tabX + tabWidth) - 2, fieldY);
                // The up and down arrows beside the tab row appear only when tabs exist.
                ScreenPainter.drawArrowMarker(graphics, 7, (fieldY - 18) + 2, 1, 6, true);
                ScreenPainter.drawArrowMarker(graphics, 7, fieldY + 1, 4, 6, true);
            } else
            {
                graphics.setColor(lineColor);
                graphics.drawLine(tabX + 1, fieldY, (tabX + tabWidth) - 2, fieldY);
            }
            int gridTop = gridY;
            int l2 = 0;
            graphics.setColor(0);
            // The grid area is filled before the cell outlines, so each redraw starts from a blank
            // field.
            graphics.fillRect(15, gridY, 210, gridHeight);
            graphics.setColor(4210752);
            graphics.setClip(15, gridY, 210, gridHeight);
            // Field grid of 5-pixel cells
            for(; gridX < 225; gridX += 5)
            {
                for(int y = gridTop; y < gridTop + gridHeight; y += 5)
                    graphics.drawRect(gridX, y, 5, 5);
            }
            gridY = gridTop;
            graphics.setClip(0, 0, 240, 320);
            int i3 = 0;
            int j3 = 0;
            // loadPlay is called for selectedPlay before the three loops that draw its players
            // from playerPathX and playerPathY.
            GameCanvas.loadPlay(0, GameCanvas.selectedPlay);
            // Routes are skipped when formationView is 2, leaving only the starting spots.
            for(int player = 0; player < 8; player++)
                if(GameCanvas.formationView != 2)
                    drawRouteLines(graphics, player, true);

            for(int player = 0; player < 8; player++)
                if(GameCanvas.formationView != 2)
                    drawRouteMarks(graphics, player, true);

            // Starting spot of each of the eight players
            for(int player = 0; player < 8; player++)
            {
                int x = GameCanvas.toScreenX(GameCanvas.playerPathX[player][0]);
                int y = GameCanvas.toScreenY(GameCanvas.playerPathY[player][0]);
                // When sideFlags[0] is nonzero, spots shift down 20 pixels, and 80 more when
                // formationView is 2.
                if(GameCanvas.sideFlags[0] != 0)
                {
                    y += 20;
                    if(GameCanvas.formationView == 2)
                        y += 80;
                }
                graphics.setColor(16777215);
                graphics.fillRect(x - 1, y - 1, 3, 3);
                setMarkerColor(player);
                graphics.drawRect(x - 1, y - 1, 3, 3);
                // A player with role 12 gets an extra 7x7 outline around its 3x3 spot.
                if(GameCanvas.playerRoles[player] == 12)
                {
                    graphics.setColor(16776960);
                    graphics.drawRect(x - 3, y - 3, 7, 7);
                }
            }

            int arrowY = fieldY + (fieldHeight >> 1);
            // Left and right arrows sit at the screen edges, halfway down the field.
            ScreenPainter.drawArrowMarker(graphics, 1, arrowY, 8, 6, true);
            ScreenPainter.drawArrowMarker(graphics, 239, arrowY, 2, 6, true);
            graphics.setColor(16777215);
            graphics.drawRect(15, gridY, 210, gridHeight);
        }
        graphics.setClip(0, 0, 240, 320);
        // The focus outline is drawn on every call that gets past the early return, alternating
        // between two colors every two frames (frameCount%4 of 0 and 1 versus 2 and 3).
        if(GameCanvas.gridFocused)
            if(GameCanvas.frameCount % 4 >= 2)
            {
                graphics.setColor(16777215);
                graphics.drawRect(14, gridY - 1, 212, gridHeight + 2);
                graphics.drawRect(15, gridY, 210, gridHeight);
            } else
            {
                graphics.setColor(12895232);
                graphics.drawRect(14, gridY - 1, 212, gridHeight + 2);
                graphics.drawRect(15, gridY, 210, gridHeight);
            }
        // Once waitTime has run out while pendingTime is still positive, the highlight is cleared
        // and overlay sprite frame 17 is painted centered on the screen, over the play.
        if(GameCanvas.waitTime <= 0L && GameCanvas.pendingTime > 0L)
        {
            GameCanvas.highlightIndex = -1;
            graphics.setClip(0, 0, 240, 320);
            GameCanvas.overlaySprite.setPosition(120, 160);
            GameCanvas.overlaySprite.setIndex(17);
            GameCanvas.overlaySprite.update();
            GameCanvas.overlaySprite.paint(graphics);
        }
    }

    /**
     * Draws three play category columns below a header of height i. Each column is 72 pixels wide
     * starting at x=12, and the chosen category gets a different panel color and sprite. Like
     * drawPlaybook, it returns early without a pending redraw, and it clears only redrawPending.
     */
    public static final void drawPlayTypeSelect(Graphics graphics, int i)
    {
        if(!GameCanvas.needsRedraw && !GameCanvas.redrawPending)
            return;
        int top = i + 18;
        // For i=40, top is 58 and height is 226, giving panels from y=78 that are 206 tall, and
        // iconY is 156.
        int height = 320 - top - 36;
        int j = 0;
        int k = 0;
        int l = 0;
        GameCanvas.fillPanel(graphics, 12, top + 20, 72, height - 20, 724524);
        GameCanvas.fillPanel(graphics, 84, top + 20, 72, height - 20, 724524);
        GameCanvas.fillPanel(graphics, 156, top + 20, 72, height - 20, 724524);
        // The selected column is filled again over its plain panel, so its color shows.
        GameCanvas.fillPanel(graphics, 12 + 72 * GameCanvas.playCategory, top + 20, 72, height - 20, 2568598);
        int iconY = (top + (height >> 1)) - 15;
        int i1 = 0;
        // The plain icons use frames 3 to 5, each placed 6 pixels in from its column's left edge.
        GameCanvas.categorySprite.setIndex(3);
        GameCanvas.categorySprite.setPosition(18, iconY);
        GameCanvas.categorySprite.paint(graphics);
        GameCanvas.categorySprite.setIndex(4);
        GameCanvas.categorySprite.setPosition(90, iconY);
        GameCanvas.categorySprite.paint(graphics);
        GameCanvas.categorySprite.setIndex(5);
        GameCanvas.categorySprite.setPosition(162, iconY);
        GameCanvas.categorySprite.paint(graphics);
        // Selected category drawn again on top
        GameCanvas.categorySprite.setIndex(GameCanvas.playCategory);
        GameCanvas.categorySprite.setPosition(18 + GameCanvas.playCategory * 72, iconY);
        GameCanvas.categorySprite.paint(graphics);
        int labelX = 48;
        // Labels sit 9 pixels above the icon's y (36 up, then 27 down) and start at the first
        // column's center, x=48, stepping 72 per column.
        iconY -= 36;
        Object obj = null;
        Object obj1 = null;
        String[] labels;
        (labels = new String[3])[0] = GameCanvas.readString(350);
        labels[1] = GameCanvas.readString(355);
        labels[2] = GameCanvas.readString(359);
        String header = GameCanvas.readString(342);
        // The header text is string 342, or 334 when sideFlags[0] is 0.
        if(GameCanvas.sideFlags[0] == 0)
            header = GameCanvas.readString(334);
        drawButtonFace(graphics, 60, 125, 120, 20, 1);
        GameCanvas.drawLabel(graphics, header, 120, 138, 30, 1);
        for(int j1 = 0; j1 < labels.length; j1++)
        {
            GameCanvas.drawLabel(graphics, labels[j1], labelX, iconY + 27, 18, 1);
            labelX += 72;
        }

        // The side arrows are drawn only on a full redraw.
        if(GameCanvas.redrawPending)
        {
            int arrowY = top + (height >> 1);
            ScreenPainter.drawArrowMarker(graphics, 1, arrowY, 8, 6, true);
            ScreenPainter.drawArrowMarker(graphics, 239, arrowY, 2, 6, true);
        }
        GameCanvas.redrawPending = false;
    }

    /**
     * Draws a vertical menu whose rows are the cellText strings, spread evenly over 220 pixels.
     * columnLimit is the selected row and previousItemIndex is the row selected before. On a full
     * redraw, all rows come from drawMenuRows; on input or needsRedraw, only the old and new rows
     * are restored inside a clip and redrawn. A logo next to row blankRow blinks when bonusValue
     * or hasKeyboard is 1.
     */
    public static final void drawTeamList(Graphics graphics)
    {
        int i = 0;
        int j = 0;
        int k = GameCanvas.cellText.length;
        int l = 0;
        // The row pitch is 220 divided by the row count, so an empty cellText throws
        // ArithmeticException; with 5 rows the pitch is 44.
        int i1 = 220 / k;
        int j1 = 18;
        int k1 = j1;
        int l1 = i1 - GameCanvas.getLineHeight();
        int i2 = GameCanvas.columnLimit;
        int j2 = 0;
        int k2 = 70 + i1;
        int l2 = l1 >> 1;
        int i3 = k2 - l2;
        int j3 = 0;
        int k3 = 18 - GameCanvas.getLineHeight() >> 1;
        int l3 = i3 - j1 + k3;
        int i4 = 0;
        int j4 = 0;
        // Row n's face is drawn at l3 + n*pitch + 18, and k4 is that base position for the
        // selected row.
        int k4 = l3 + i1 * i2;
        int l4 = 0;
        // i5 is 1 on 6 of every 10 frames and controls the logo blink.
        int i5 = GameCanvas.frameCount % 10 > 3 ? 1 : 0;
        if(GameCanvas.redrawPending)
            ScreenPainter.drawMenuRows(graphics);
        if(GameCanvas.hasInput || GameCanvas.needsRedraw)
        {
            // delayB takes the previous selection, which is the row to repaint as deselected.
            GameCanvas.delayB = GameCanvas.previousItemIndex;
            int j5 = l3 + i1 * GameCanvas.delayB;
            int k5 = 0;
            int l5 = 0;
            // When the selection wraps between the last and the first row, only a 100-by-9 strip
            // at the old row is restored.
            if(GameCanvas.delayB == GameCanvas.gridCols - 1 && GameCanvas.columnLimit == 0 || GameCanvas.columnLimit == GameCanvas.gridCols - 1 && GameCanvas.delayB == 0)
            {
                int i6 = j5 + 16;
                int k6 = 9;
                int i7 = i6;
                int k7 = i7;
                int k8 = k6;
                int i9 = 100;
                int i10 = k7;
                int k10 = k8;
                int i11 = i9;
                int j11 = 0;
                graphics.setClip(j11, i10, i11, k10);
                GameCanvas.drawScreen(graphics);
            } else
            if(GameCanvas.columnLimit != GameCanvas.delayB)
            {
                // Otherwise, if the selection moved, one clip 105 wide covers both rows from the
                // upper one and is two pitches minus 3 tall. With pitch 44, moving from row 1 to
                // row 2 restores 85 pixels starting at row 1. Equal old and new rows restore
                // nothing.
                int j6 = k4;
                if(k4 > j5)
                    j6 = j5;
                int l6 = j6 + 16;
                int j7 = (i1 << 1) - 3;
                int l7 = 105;
                int j8 = 0;
                int l8 = l6;
                int j9 = l7;
                int l9 = 0;
                graphics.setClip(j8 + l9, l8, j9, j7);
                GameCanvas.drawScreen(graphics);
            }
            graphics.setClip(0, 0, 240, 320);
            // Row blankRow gets text color 2, and so does the row before it when hasHome and
            // fastMode are both set; other rows get 0.
            if(GameCanvas.hasHome && GameCanvas.fastMode)
            {
                if(GameCanvas.delayB == GameCanvas.blankRow || GameCanvas.delayB == GameCanvas.blankRow - 1)
                    GameCanvas.setTextColor(2);
                else
                    GameCanvas.setTextColor(0);
            } else
            if(GameCanvas.delayB == GameCanvas.blankRow)
                GameCanvas.setTextColor(2);
            else
                GameCanvas.setTextColor(0);
            // The old row is drawn with face style 11 and its label at x=67; the selected row
            // below uses style 12.
            drawButtonFace(graphics, 12, j5 + 18, 122, 18, 11);
            GameCanvas.drawLabel(graphics, GameCanvas.cellText[GameCanvas.delayB], 67, i3 + 18 + GameCanvas.delayB * (220 / GameCanvas.cellText.length), 22, 3);
            drawButtonFace(graphics, 12, k4 + 18, 122, 18, 12);
            // The same color rule is applied to the selected row.
            if(GameCanvas.hasHome && GameCanvas.fastMode)
            {
                if(GameCanvas.hasHome && GameCanvas.fastMode)
                {
                    if(i2 == GameCanvas.blankRow || i2 == GameCanvas.blankRow - 1)
                        GameCanvas.setTextColor(2);
                    else
                        GameCanvas.setTextColor(0);
                } else
                if(i2 == GameCanvas.blankRow)
                    GameCanvas.setTextColor(2);
                else
                    GameCanvas.setTextColor(0);
            } else
            if(i2 == GameCanvas.blankRow)
                GameCanvas.setTextColor(2);
            else
                GameCanvas.setTextColor(0);
            GameCanvas.drawLabel(graphics, GameCanvas.cellText[i2], 67, i3 + 18 + i2 * (220 / GameCanvas.cellText.length), 22, 3);
        }
        // The logo needs a loaded image. Its x is the blankRow label's width plus 52, and its y is
        // the center of that row's 18-pixel face.
        if((GameCanvas.bonusValue == 1 || GameCanvas.hasKeyboard == 1) && GameCanvas.logoImage != null)
        {
            int k9 = GameCanvas.logoImage.getWidth();
            GameCanvas.logoImage.getWidth();
            int j10 = l3 + GameCanvas.blankRow * i1 + 9 + 18;
            int l10 = 12 + GameCanvas.measureText(GameCanvas.cellText[GameCanvas.blankRow]) + 40;
            if((GameCanvas.bonusValue == 1 || GameCanvas.hasKeyboard == 1) && i5 != 0)
            {
                // On visible frames, bonusValue draws the logo 10 pixels further right, or one row
                // up when hasKeyboard is also 1; hasKeyboard draws it beside the row itself.
                // Anchor 6 is VCENTER|LEFT.
                if(GameCanvas.bonusValue == 1)
                    if(GameCanvas.hasKeyboard == 1)
                        graphics.drawImage(GameCanvas.logoImage, l10, j10 - i1, 6);
                    else
                        graphics.drawImage(GameCanvas.logoImage, l10 + 10, j10, 6);
                if(GameCanvas.hasKeyboard == 1)
                    graphics.drawImage(GameCanvas.logoImage, l10, j10, 6);
            }
            // On hidden frames, a 38-pixel-tall box at the logo's position is restored from the
            // background and frameImage, which erases the logo.
            if(i5 == 0)
            {
                if(GameCanvas.hasKeyboard == 1)
                    graphics.setClip(l10, j10 - 18 - 2 - 9, k9, 38);
                else
                    graphics.setClip(l10 + 10, j10 - 18 - 2 - 9, k9, 38);
                GameCanvas.drawActiveScreen(graphics, 0, 0);
                graphics.drawImage(GameCanvas.frameImage, 125, 67, 0);
                graphics.setClip(0, 0, 240, 320);
            }
        }
        // Text color is reset to 0 and both flags are cleared, so later frames only blink the logo
        // until input or a redraw request arrives.
        GameCanvas.setTextColor(0);
        GameCanvas.needsRedraw = false;
        GameCanvas.redrawPending = false;
    }

}
