/*
 * Turns recorded match results into group standings and a filled knockout bracket, and draws the
 * player select, play banner and mode menu screens on a 240 by 297 canvas. buildRankTables calls
 * buildScoreTable to rebuild Game.groupStats from Game.groupTeams, Game.matchTeams and
 * Game.matchScores. It then ranks every group, writes the qualifiers into Game.rankedTeams, seeds
 * them into Game.bracket through Game.bracketSeeds and moves each decided winner on round by
 * round. The draw methods read shared Game state (fullRedraw, needsRepaint, frameCounter and the
 * selection fields). drawPlayBanner and drawModeMenu return at once unless a redraw flag is set;
 * drawPlayerSelect clears both flags, drawModeMenu clears only fullRedraw and drawPlayBanner
 * clears neither.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Tournament group and bracket tables, plus the player select, play banner and mode menu screens.
 */
public final class EntityController
{
    /**
     * Rebuilds the standings on every call, so it can be run again after each new result. Each
     * team gets the key (wins * 4 + draws) * 1000 + goals; for 2 wins, 1 draw and 5 goals that is
     * (8 + 1) * 1000 + 5 = 9005. The eight groups are handled as two halves of four (i = 0 covers
     * groups 0 to 3, i = 1 covers groups 4 to 7), and each half fills six entries of rankedTeams.
     */
    public static final void buildRankTables()
    {
        // A fresh 12-entry array holds six qualifiers per half, in rank order.
        Game.rankedTeams = null;
        Game.rankedTeams = new int[12];
        int[][] players6 = new int[4][];
        int[][] others6 = new int[12][];

        // The sort below reads groupStats, so it must be rebuilt from the current match scores
        // first.
        buildScoreTable();

        int[] rows = {0, 1, 2, 3};

        // players6 and others6 are fully rewritten for each half, so nothing carries over from i =
        // 0 to i = 1.
        for (int i = 0; i < 2; i++)
        {
            for (int j = 0; j < 4; j++)
            {
                for (int k = 0; k < 4; k++)
                {
                    // rows maps sorted position to a row of groupStats and is reset for each
                    // group, so every group starts from its stored order.
                    rows[k] = k;
                }
                
                // sort the group's rows by (wins * 4 + draws) * 1000 + points, best first
                boolean sorted = true;
                while (sorted)
                {
                    sorted = false;
                    for (int l = 0; l < 3; l++)
                    {
                        int m = l + 1;
                        
                        int wins = Game.groupStats[j + (i * 4)][rows[l]][1];
                        int wr = (wins << 2) + Game.groupStats[j + (i * 4)][rows[l]][3];
                        int pts = (wr * 1000) + Game.groupStats[j + (i * 4)][rows[l]][4];
                        
                        int wins2 = Game.groupStats[j + (i * 4)][rows[m]][1];
                        int wr2 = (wins2 << 2) + Game.groupStats[j + (i * 4)][rows[m]][3];
                        int pts2 = (wr2 * 1000) + Game.groupStats[j + (i * 4)][rows[m]][4];
                        
                        // The strict comparison never swaps equal keys, so tied teams keep their
                        // order in groupTeams.
                        if (pts < pts2)
                        {
                            int temp = rows[l];
                            rows[l] = rows[m];
                            rows[m] = temp;
                            sorted = true;
                        }
                    }
                }
                
                // After sorting, rows[0] is the group winner; its team id and key are kept for
                // ranking the winners against each other.
                players6[j] = new int[2];
                players6[j][0] = Game.groupStats[j + (i * 4)][rows[0]][0];
                int fWins = Game.groupStats[j + (i * 4)][rows[0]][1];
                int fWr = (fWins << 2) + Game.groupStats[j + (i * 4)][rows[0]][3];
                players6[j][1] = (fWr * 1000) + Game.groupStats[j + (i * 4)][rows[0]][4];
                
                // The other three teams of group j fill others6 slots j*3 to j*3+2. This pools
                // second to fourth places from all four groups, so a third-placed team with a
                // higher key can rank above another group's runner-up.
                for (int l = 0; l < 3; l++)
                {
                    others6[(j * 3) + l] = new int[2];
                    others6[(j * 3) + l][0] = Game.groupStats[j + (i * 4)][rows[l + 1]][0];
                    int oWins = Game.groupStats[j + (i * 4)][rows[l + 1]][1];
                    int oWr = (oWins << 2) + Game.groupStats[j + (i * 4)][rows[l + 1]][3];
                    others6[(j * 3) + l][1] = (oWr * 1000) + Game.groupStats[j + (i * 4)][rows[l + 1]][4];
                }
            }
            
            // Bubble sorts the four group winners by key, best first, giving seeds 0 to 3 of this
            // half.
            boolean swapped = true;
            while (swapped)
            {
                swapped = false;
                for (int j = 0; j < 3; j++)
                {
                    int k = j + 1;
                    if (players6[j][1] < players6[k][1])
                    {
                        int[] temp = players6[j];
                        players6[j] = players6[k];
                        players6[k] = temp;
                        swapped = true;
                    }
                }
            }
            
            // Bubble sorts the 12 pooled non-winners by key; only the first two are used below.
            boolean swapped2 = true;
            while (swapped2)
            {
                swapped2 = false;
                for (int j = 0; j < 11; j++)
                {
                    int k = j + 1;
                    if (others6[j][1] < others6[k][1])
                    {
                        int[] temp = others6[j];
                        others6[j] = others6[k];
                        others6[k] = temp;
                        swapped2 = true;
                    }
                }
            }
            
            // the four group winners, then the two best runners-up
            for (int j = 0; j < 6; j++)
            {
                if (j < 4)
                {
                    // Winners take rankedTeams[i*6] to [i*6+3], for example i = 1, j = 2 writes
                    // index 8.
                    Game.rankedTeams[j + (i * 6)] = players6[j][0];
                }
                else
                {
                    // others6[0] and [1] fill slots i*6+4 and i*6+5.
                    Game.rankedTeams[j + (i * 6)] = others6[j - 4][0];
                }
            }
        }
        
        // Each match in Game.bracket takes four bytes: two team ids at +0 and +1, then their
        // scores at +2 and +3. The first eight matches (bytes 0 to 31) get their teams from
        // rankedTeams through pairs of seed indices; a negative seed leaves that slot as it was.
        for (int i = 0; i < 8; i++)
        {
            if (Game.bracketSeeds[i * 2] >= 0)
            {
                Game.bracket[i * 4] = (byte)Game.rankedTeams[Game.bracketSeeds[i * 2]];
            }
            if (Game.bracketSeeds[i * 2 + 1] >= 0)
            {
                Game.bracket[i * 4 + 1] = (byte)Game.rankedTeams[Game.bracketSeeds[i * 2 + 1]];
            }
        }
        
        // A match counts as played when its first score byte is non-negative. The winner of each
        // of matches 0 to 3 is written into the second team slot of match 4 + i (byte 17 + 4i),
        // replacing what the seeding loop put there. Equal scores go to the else branch, so a draw
        // advances the second team.
        for (int i = 0; i < 4; i++)
        {
            if (Game.bracket[2 + (i << 2)] >= 0)
            {
                if (Game.bracket[2 + (i << 2)] > Game.bracket[3 + (i << 2)])
                {
                    Game.bracket[17 + (i << 2)] = Game.bracket[i << 2];
                }
                else
                {
                    Game.bracket[17 + (i << 2)] = Game.bracket[1 + (i << 2)];
                }
            }
        }
        
        // Matches 4 to 7 (bytes 16 to 31) feed matches 8 and 9 at bytes 32 to 39, two winners per
        // match.
        for (int i = 0; i < 4; i++)
        {
            if (Game.bracket[18 + (i << 2)] >= 0)
            {
                if (Game.bracket[18 + (i << 2)] > Game.bracket[19 + (i << 2)])
                {
                    // The target is 32 + (i / 2) * 4 + i % 2, so i = 0, 1, 2, 3 write bytes 32,
                    // 33, 36 and 37; for example i = 2 compares bytes 26 and 27 and sends byte 24
                    // or 25 on to byte 36.
                    Game.bracket[32 + ((i >> 1) << 2) + (i % 2)] = Game.bracket[16 + (i << 2)];
                }
                else
                {
                    Game.bracket[32 + ((i >> 1) << 2) + (i % 2)] = Game.bracket[17 + (i << 2)];
                }
            }
        }
        
        // The winners of matches 8 and 9 go to bytes 40 and 41, the two finalists; as before, a
        // tie favours the second team.
        for (int i = 0; i < 2; i++)
        {
            if (Game.bracket[34 + (i << 2)] >= 0)
            {
                if (Game.bracket[34 + (i << 2)] > Game.bracket[35 + (i << 2)])
                {
                    Game.bracket[40 + i] = Game.bracket[32 + (i << 2)];
                }
                else
                {
                    Game.bracket[40 + i] = Game.bracket[33 + (i << 2)];
                }
            }
        }
    }
    
    /**
     * Rebuilds the 8 by 4 by 5 table of short values from scratch on each call, so results are
     * never added on top of earlier totals.
     */
    public static final void buildScoreTable()
    {
        Game.groupStats = new short[8][][];
        for (int i = 0; i < 8; i++)
        {
            Game.groupStats[i] = new short[4][];
            for (int j = 0; j < 4; j++)
            {
                Game.groupStats[i][j] = new short[5];
            }
        }
        
        // per team: id, wins, losses, draws, goals scored
        for (int i = 0; i < 8; i++)
        {
            for (int j = 0; j < 4; j++)
            {
                // Column 0 copies the team id, so the row stays matched to its team once
                // buildRankTables reorders rows.
                Game.groupStats[i][j][0] = (short)Game.groupTeams[i][j];
                short id = Game.groupStats[i][j][0];
                int win = 0;
                int lose = 0;
                int draw = 0;
                int score = 0;
                
                // Scans all 256 match records. matchTeams uses four entries per match (sides at
                // k*4 and k*4+1) and matchScores uses ten (goals at k*10 and k*10+1). Every played
                // match with this id counts, whatever group or round it belongs to.
                for (int k = 0; k < 256; k++)
                {
                    // A negative first score marks a match that has not been played, so it adds
                    // nothing.
                    if (Game.matchScores[k * 10] >= 0)
                    {
                        // The else-if means a match is counted once per team, from the first side
                        // that matches the id.
                        if (Game.matchTeams[k << 2] == id)
                        {
                            if (Game.matchScores[(k * 10)] > Game.matchScores[k * 10 + 1])
                            {
                                win++;
                                score += Game.matchScores[(k * 10)];
                            }
                            else if (Game.matchScores[(k * 10)] == Game.matchScores[k * 10 + 1])
                            {
                                draw++;
                                score += Game.matchScores[(k * 10)];
                            }
                            else
                            {
                                lose++;
                                score += Game.matchScores[(k * 10)];
                            }
                        }
                        else if (Game.matchTeams[(k << 2) + 1] == id)
                        {
                            // For the second side the comparison is reversed and its own goals at
                            // k*10+1 are added; with scores 2 and 1 this team gets a loss and 1
                            // goal.
                            if (Game.matchScores[(k * 10)] < Game.matchScores[k * 10 + 1])
                            {
                                win++;
                                score += Game.matchScores[k * 10 + 1];
                            }
                            else if (Game.matchScores[(k * 10)] == Game.matchScores[k * 10 + 1])
                            {
                                draw++;
                                score += Game.matchScores[k * 10 + 1];
                            }
                            else
                            {
                                lose++;
                                score += Game.matchScores[k * 10 + 1];
                            }
                        }
                    }
                }
                
                // The goal column adds goals from wins, draws and losses alike; goals conceded are
                // never subtracted.
                Game.groupStats[i][j][1] = (short)win;
                Game.groupStats[i][j][2] = (short)lose;
                Game.groupStats[i][j][3] = (short)draw;
                Game.groupStats[i][j][4] = (short)score;
            }
        }
    }
    
    /**
     * Draws the player and CPU preview panels side by side, each with a team sprite and captions,
     * plus a selector column under each.
     */
    public static final void drawPlayerSelect(Graphics g1)
    {
        int panelColor = 215423;
        int pc = 0;
        int pr = 0;
        int cc = 0;
        int cr = 0;
        int rh = Game.fontHeight() + 2;
        int w = 0;
        
        g1.getColor();
        
        if (Game.fullRedraw)
        {
            int backdrop;
            // Picks a backdrop id from gameType; every value other than 0 or 1 uses the last one.
            if (Game.gameType == 0)
            {
                backdrop = 725;
            }
            else if (Game.gameType == 1)
            {
                backdrop = 736;
            }
            else
            {
                backdrop = 715;
            }
            
            Hud.drawBackdrop(g1, backdrop, 2355);
        }
        
        boolean playerSide = Game.selectedSide == 0;
        
        // rh = fontHeight + 2 is one text row. The sprite sits 10 px above the two caption rows at
        // the bottom of the panel, whose base is 134 (43 + 91).
        Game.previewSprite.setPosition(63, 134 - (rh << 1) - 10);
        
        // Repaints only the band from y 152 to 278 with the background, then restores the
        // full-screen clip.
        if (Game.needsRepaint)
        {
            int bgX = 0;
            int bgY = 0;
            g1.setClip(0, 152, 240, 127);
            Game.drawBackground(g1, 0, 0);
            g1.setClip(0, 0, 240, 297);
        }
        
        if (Game.fullRedraw)
        {
            Game.drawPanel(g1, panelColor, 8, 43, 110, 91, rh << 1);
            Game.drawCenteredText(g1, Game.playerTitle, 63, 134 - rh - 4, rh, 1);
            Game.drawCenteredText(g1, Game.playerSubtitle, 63, 130, rh, 1);
            Game.drawCenteredText(g1, "P1", 63, 134 + rh, rh, 1);
        }
        
        // This clip leaves out the bottom 2 * rh + 2 px of the panel, so refilling and repainting
        // the sprite every frame does not erase the captions drawn only on full redraw.
        g1.setClip(9, 44, 109, 91 - (rh << 1) - 2);
        Game.fillPanel(g1, 8, 43, 110, 91);
        
        Game.previewSprite.setAnimation(1);
        
        // Each team has three sprite frames, one per variant; team 2 with variant 1 shows frame 7.
        int iconNum = Game.playerTeamIndex * 3 + Game.playerVariant;
        Game.previewSprite.animation.frame = iconNum;
        Game.previewSprite.update();
        Game.previewSprite.paint(g1);
        
        g1.setClip(0, 0, 240, 297);
        
        // the CPU panel is drawn with the same layout, shifted right
        g1.translate(114, 0);
        
        // After the translate, the same panel numbers and clip rectangle land 114 px further
        // right, at x 122.
        if (Game.fullRedraw)
        {
            Game.drawPanel(g1, panelColor, 8, 43, 110, 91, rh << 1);
            Game.drawCenteredText(g1, Game.cpuTitle, 63, 134 - rh - 4, rh, 1);
            Game.drawCenteredText(g1, Game.cpuSubtitle, 63, 130, rh, 1);
            Game.drawCenteredText(g1, "CPU", 63, 134 + rh, rh, 1);
        }
        
        g1.setClip(9, 44, 109, 91 - (rh << 1) - 2);
        Game.fillPanel(g1, 8, 43, 110, 91);
        
        Game.previewSprite.setAnimation(2);
        
        iconNum = Game.cpuTeamIndex * 3 + Game.cpuVariant;
        Game.previewSprite.animation.frame = iconNum;
        Game.previewSprite.update();
        Game.previewSprite.paint(g1);
        
        // The translate must be undone before the full clip and the selector panels, which use
        // absolute positions.
        g1.translate(-114, 0);
        g1.setClip(0, 0, 240, 297);
        
        boolean blink = false;
        
        // blink is true for frames 4 to 9 of every 10, so the arrows flash on a ten-frame cycle.
        if (Game.frameCounter % 10 > 3)
        {
            blink = true;
        }
        
        int leftIndex = 0;
        
        // Both selector panels are always drawn; the last argument marks the active one, and only
        // that side gets up and down arrows. selectedSide 0 is the player side.
        Hud.drawSelectorPanel(g1, 8, 173, 110, 1, 3, 0, 18, 3, false, playerSide);
        
        if (playerSide)
        {
            Hud.drawArrow(g1, 63, 166, 1, 6, blink);
            Hud.drawArrow(g1, 63, 247, 4, 6, blink);
        }
        
        int rightIndex = 0;
        
        Hud.drawSelectorPanel(g1, 122, 173, 110, 1, 3, 0, 18, 3, false, !playerSide);
        
        if (!playerSide)
        {
            Hud.drawArrow(g1, 177, 166, 1, 6, blink);
            Hud.drawArrow(g1, 177, 247, 4, 6, blink);
        }
        
        Game.needsRepaint = false;
        Game.fullRedraw = false;
    }
    
    public static final void drawPlayBanner(Graphics g1, int progress)
    {
        // Returns at once unless a repaint or full redraw is requested, so the code below runs
        // only on those frames.
        if (0 == ((Game.needsRepaint) || (Game.fullRedraw) ? 1 : 0))
        {
            return;
        }
        
        // progress moves the whole banner down; tPos is the title row top and h is the play box
        // height. With progress 0, tPos is 5, h = 297 - 23 - 36 = 238 and the grid is h2 = 228 px
        // tall, starting at pTop = 28.
        int tPos = progress + 5;
        int i = 0;
        int th = 18 - Game.fontHeight();
        int labelY = tPos + 18 - (th >> 1);
        int j = 0;
        int bPos = 0;
        int h = 297 - (tPos + 18) - 36;
        int w = 0;
        int gridX = 15;
        int pTop = tPos + 18 + 5;
        int w2 = 0;
        int h2 = h - 10;
        int gridW = 0;
        int gridH = 0;
        
        if (Game.fullRedraw || Game.needsRepaint)
        {
            String s = "";
            
            // The title is the mode's text with " PLAY" appended, framed in a button as wide as
            // the text plus 10 px.
            if (Game.selectedMode == 0)
            {
                s = Game.getText(350) + " PLAY";
            }
            else if (Game.selectedMode == 1)
            {
                s = Game.getText(355) + " PLAY";
            }
            else if (Game.selectedMode == 2)
            {
                s = Game.getText(359) + " PLAY";
            }
            
            int sw = Game.stringWidth(s);
            g1.setClip(10, tPos - 3, sw + 45 + 80, 36);
            g1.setColor(271932);
            g1.fillRect(10, tPos - 3, sw + 45, 36);
            
            drawButtonFrame(g1, 25, tPos - 2, sw + 10, 18, 1);
            Game.drawCenteredText(g1, s, 20 + (sw >> 1) + 10, labelY - 2, 18, 1);
            
            // tab whose top edge is opened up below
            int lineX = 25;
            int lineW = sw + 10;
            int lineColor = 13294812;
            tPos += 18;
            
            // Mode 2 has no tiers, so it gets no tier tabs, no opened tab edge and no up and down
            // arrows.
            if (Game.selectedMode != 2)
            {
                int tabTop = tPos - 18;
                int tx = 0;
                int ty = 0;
                int tw = 0;
                int tabTextY = tabTop + 18 - (th >> 1);
                g1.setClip(125, tabTop - 3, 100, 36);
                g1.setColor(271932);
                g1.fillRect(125, tabTop - 3, 100, 36);
                
                switch (Game.selectedTier)
                {
                    case 0:
                        drawButtonFrame(g1, 135, tabTop, 90, 36, 0);
                        drawButtonFrame(g1, 130, tabTop, 90, 36, 0);
                        // The three tier tabs overlap 5 px apart. The selected one is drawn last
                        // and 3 px taller, so it sits on top, and its text is centred 45 px past
                        // its left edge.
                        drawButtonFrame(g1, 125, tabTop - 3, 90, 39, 5);
                        Game.drawCenteredText(g1, Game.getText(Game.tierTextIds[0]), 170, tabTextY, 18, 1);
                        lineX = 125;
                        lineW = 90;
                        break;
                        
                    case 1:
                        drawButtonFrame(g1, 125, tabTop, 90, 36, 0);
                        drawButtonFrame(g1, 135, tabTop, 90, 36, 0);
                        drawButtonFrame(g1, 130, tabTop - 3, 90, 39, 5);
                        Game.drawCenteredText(g1, Game.getText(Game.tierTextIds[1]), 175, tabTextY, 18, 1);
                        lineX = 130;
                        lineW = 90;
                        break;
                        
                    case 2:
                        drawButtonFrame(g1, 125, tabTop, 90, 36, 0);
                        drawButtonFrame(g1, 130, tabTop, 90, 36, 0);
                        drawButtonFrame(g1, 135, tabTop - 3, 90, 39, 5);
                        Game.drawCenteredText(g1, Game.getText(Game.tierTextIds[2]), 180, tabTextY, 18, 1);
                        lineX = 135;
                        lineW = 90;
                        break;
                        
                    default:
                        break;
                }
            }
            
            // Each tier takes five play slots within a mode's block; an offset of 10 with tier 1
            // and entry 2 selects play 17.
            Game.selectedPlay = Game.modePlayOffsets[Game.selectedMode] + Game.selectedEntry + (Game.selectedTier * 5);
            // The caption shows the 1-based entry over the tier's play count, for example "name
            // 3/5".
            String s1 = Game.playNames[Game.selectedPlay] + " " + (Game.selectedEntry + 1) + "/"
                    + Game.tierPlayCounts[Game.selectedTier];
            int playW = Game.stringWidth(s1);
            
            // tPos now includes the 18 px title row, so nameTop is the bottom of the play box and
            // boxTop (nameTop - h) is its top, just under the tabs.
            int nameTop = tPos + h;
            int nameX = 10 + ((220 - playW) >> 1);
            g1.setClip(10, nameTop, 220, 18);
            g1.setColor(271932);
            g1.fillRect(10, nameTop, 220, 18);
            g1.setClip(0, 0, 240, 297);
            
            drawButtonFrame(g1, nameX - 5, nameTop - 18, playW + 10, 36, 9);
            Game.drawCenteredText(g1, s1, nameX + (playW >> 1), nameTop + 18 - (th >> 1) - 1, 18, 1);
            
            int boxTop = nameTop - h;
            drawButtonFrame(g1, 10, boxTop, 220, h, 8);
            
            // Redrawing the box's top edge in lineColor across the selected tab's span makes that
            // tab look open into the box.
            if (Game.selectedMode != 2)
            {
                g1.setColor(lineColor);
                g1.drawLine(lineX + 1, boxTop, lineX + lineW - 2, boxTop);
                
                Hud.drawArrow(g1, 7, boxTop - 18 + 2, 1, 6, true);
                Hud.drawArrow(g1, 7, boxTop + 1, 4, 6, true);
            }
            
            int gridTop = pTop;
            int k = 0;
            g1.setColor(0);
            // Fills the black play area, then draws 5 px grid cells inside a clip, so cells that
            // cross its edges are cut off.
            g1.fillRect(15, pTop, 210, h2);
            
            g1.setColor(4210752);
            g1.setClip(15, pTop, 210, h2);
            
            for (; gridX < 225; gridX += 5)
            {
                for (int y = gridTop; y < gridTop + h2; y += 5)
                {
                    g1.drawRect(gridX, y, 5, 5);
                }
            }
            
            pTop = gridTop;
            g1.setClip(0, 0, 240, 297);
            
            int ix = 0;
            int iy = 0;
            // Loads the selected play before paths and markers are read from the player arrays.
            Game.loadPlay(0, Game.selectedPlay);
            
            // Highlighted paths are drawn in a first pass so the plain paths of the second pass
            // lie on top; both passes are skipped when fieldView is 2.
            for (int n = 0; n < 8; n++)
            {
                if (Game.fieldView != 2)
                {
                    drawHighlightedPath(g1, n, true);
                }
            }
            
            for (int n = 0; n < 8; n++)
            {
                if (Game.fieldView != 2)
                {
                    drawPath(g1, n, true);
                }
            }
            
            // Markers use each player's first point, [n][0]. When settings[0] is non-zero they
            // move 20 px down, and 80 px more in field view 2.
            for (int n = 0; n < 8; n++)
            {
                int px = Game.toScreenX(Game.playerX[n][0]);
                int py = Game.toScreenY(Game.playerY[n][0]);
                
                // The 3 by 3 white square is outlined in the colour chosen by setItemFillColor for
                // player n.
                if (Game.settings[0] != 0)
                {
                    py += 20;
                    if (Game.fieldView == 2)
                    {
                        py += 80;
                    }
                }
                
                g1.setColor(16777215);
                g1.fillRect(px - 1, py - 1, 3, 3);
                
                setItemFillColor(n);
                
                g1.drawRect(px - 1, py - 1, 3, 3);
                
                // Players in state 12 get an extra 7 by 7 box around their marker.
                if (Game.playerStates[n] == 12)
                {
                    g1.setColor(16776960);
                    g1.drawRect(px - 3, py - 3, 7, 7);
                }
            }
            
            int arrowY = boxTop + (h >> 1);
            Hud.drawArrow(g1, 1, arrowY, 8, 6, true);
            Hud.drawArrow(g1, 239, arrowY, 2, 6, true);
            
            g1.setColor(16777215);
            g1.drawRect(15, pTop, 210, h2);
        }
        
        g1.setClip(0, 0, 240, 297);
        
        // Outside the redraw block, pTop and h2 still hold the values set above, so the focus
        // frame lines up with the grid. It switches between two colours every two frames.
        if (Game.focusHighlight)
        {
            if (Game.frameCounter % 4 >= 2)
            {
                g1.setColor(16777215);
                g1.drawRect(14, pTop - 1, 212, h2 + 2);
                g1.drawRect(15, pTop, 210, h2);
            }
            else
            {
                g1.setColor(12895232);
                g1.drawRect(14, pTop - 1, 212, h2 + 2);
                g1.drawRect(15, pTop, 210, h2);
            }
        }
        
        // Once remainingTime has run out while busyTime is still positive, pendingAction is set to
        // -1 and a loading sprite is drawn at the screen centre.
        if (Game.remainingTime <= 0L && Game.busyTime > 0L)
        {
            Game.pendingAction = -1;
            g1.setClip(0, 0, 240, 297);
            Game.loadingSprite.setPosition(120, 148);
            Game.loadingSprite.setAnimation(17);
            Game.loadingSprite.update();
            Game.loadingSprite.paint(g1);
        }
    }
    
    /**
     * Draws three 72 px mode columns with icons and labels, the selected one highlighted, and a
     * button above them.
     */
    public static final void drawModeMenu(Graphics graphics, int y)
    {
        // Same early return as drawPlayBanner. needsRepaint is left set on exit, so a later frame
        // with only that flag still redraws this menu.
        if ((0 == ((Game.needsRepaint) || (Game.fullRedraw) ? 1 : 0)))
        {
            return;
        }
        
        int h = y + 18;
        int panelH = 297 - h - 36;
        int i = 0;
        int j = 0;
        int k = 0;
        
        // Columns start at x 12, 84 and 156. The selected column is filled a second time in the
        // highlight colour at 12 + 72 * selectedMode.
        Game.fillBox(graphics, 12, h + 20, 72, panelH - 20, 724524);
        Game.fillBox(graphics, 84, h + 20, 72, panelH - 20, 724524);
        Game.fillBox(graphics, 156, h + 20, 72, panelH - 20, 724524);
        Game.fillBox(graphics, 12 + 72 * Game.selectedMode, h + 20, 72, panelH - 20, 2568598);
        
        int imgY = h + (panelH >> 1) - 30;
        int iconX = 0;
        
        // Animations 3, 4 and 5 are the column icons, each 6 px in from its column's left edge.
        Game.modeIcons.setAnimation(3);
        Game.modeIcons.setPosition(18, imgY);
        Game.modeIcons.paint(graphics);
        
        Game.modeIcons.setAnimation(4);
        Game.modeIcons.setPosition(90, imgY);
        Game.modeIcons.paint(graphics);
        
        Game.modeIcons.setAnimation(5);
        Game.modeIcons.setPosition(162, imgY);
        Game.modeIcons.paint(graphics);
        
        // the selected mode's icon is drawn again over its column
        Game.modeIcons.setAnimation(Game.selectedMode);
        // The redrawn icon uses animation number selectedMode (0 to 2) at that column's icon
        // position.
        Game.modeIcons.setPosition(18 + Game.selectedMode * 72, imgY);
        Game.modeIcons.paint(graphics);
        
        int startPos2 = 48;
        imgY -= 36;
        Object o = null;
        Object o1 = null;
        
        String[] str = new String[3];
        str[0] = Game.getText(350);
        str[1] = Game.getText(355);
        str[2] = Game.getText(359);
        
        // The button text depends on settings[0]: text 334 when it is zero, otherwise 342.
        String s = Game.getText(342);
        if (Game.settings[0] == 0)
        {
            s = Game.getText(334);
        }
        
        drawButtonFrame(graphics, 60, 125, 120, 20, 1);
        Game.drawCenteredText(graphics, s, 120, 138, 30, 1);
        
        // Labels are centred at 48, 120 and 192, the middle of each 72 px column, 6 px above the
        // icon top because imgY was moved up 36.
        for (int si = 0; si < str.length; si++)
        {
            Game.drawCenteredText(graphics, str[si], startPos2, imgY + 30, 18, 1);
            startPos2 += 72;
        }
        
        // The side arrows are drawn only on a full redraw, as the column boxes do not reach them.
        if (Game.fullRedraw)
        {
            int arrowY = h + (panelH >> 1);
            Hud.drawArrow(graphics, 1, arrowY, 8, 6, true);
            Hud.drawArrow(graphics, 239, arrowY, 2, 6, true);
        }
        
        // Only fullRedraw is cleared here.
        Game.fullRedraw = false;
    }
}
