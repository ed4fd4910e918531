/*
 * Draws three menu screens onto a MIDP Graphics and resets shared game state, all through static
 * fields of Game. Each draw method paints in layers gated by redraw flags: the panel background
 * only when needsFullRedraw is set, header text when needsRedraw or hasChange is set, and the body
 * only when needsRedraw is set. Column and columnLimit pick what to show, and the data comes from
 * formationSlots, the mapRow tables and string ids passed to readString. Each of the three draw
 * methods clears needsRedraw and needsFullRedraw as its last step, so a repaint runs once per
 * request. resetGameState puts many Game fields back to starting values, allocates new buffers and
 * a 60x18x5 table, and sets one flag at random.
 */
import javax.microedition.lcdui.Graphics;

public final class GameInputHandler
{
    // Draw the formation screen
    public static final void drawFormation(Graphics g1)
    {
        int dy = 0;
        if(Game.needsFullRedraw)
        {
            // The panel background is painted only on a full redraw; later frames draw over what
            // it left.
            GamePainter.drawSmallPanel(g1, 736, 2225);
        }
        // Maps column onto a position 0..2: columns 0-2 stay as they are, columns from 4 up lose 4
        // (column 5 gives 1), and column 3 gives -1, a value used only by branches that column 3
        // never enters.
        int col = Game.column >= 3 ? Game.column - 4 : Game.column;
        // Picks the formationSlots row for the header: row 10 for column 3, otherwise animTableA
        // at column/4*8 + columnLimit*3 + col. For example, column 5 with columnLimit 1 gives
        // index 8+3+1 = 12.
        int row2 = Game.column == 3 ? 10 : Game.animTableA[(Game.column / 4 * 8 + Game.columnLimit * 3) + col];
        // Each formationSlots row is four bytes: bytes 0 and 1 are entry ids (-1 for none) and
        // bytes 2 and 3 are the numbers drawn beside those entries.
        byte heada = Game.formationSlots[row2 * 4];
        byte headb = Game.formationSlots[row2 * 4 + 1];
        drawButtonFace(g1, 15, 55, 210, 20, 2);
        drawButtonFace(g1, 15, 55, 115, 20, 11);
        if(heada != -1)
            Game.drawText(g1, Game.readString(Game.abbrIds[heada]), 53, 68, 18, 1);
        if(headb != -1)
            Game.drawText(g1, Game.readString(Game.abbrIds[headb]), 180, 68, 18, 1);
        // drawHomeAwayPanel returns a y position, and the header strip starts 7 pixels below it.
        dy = GamePainter.drawHomeAwayPanel(g1, heada, headb);
        dy += 7;
        int hh = 18;
        // sh is the spare height of an 18-pixel line once the text is in it; half of it is later
        // taken off to centre text vertically.
        int sh = hh - Game.getLineHeight();
        Game.drawCenteredBox(g1, 5, (dy - 2) + 0, 230, hh, 15, 0);
        if(Game.needsRedraw || Game.hasChange)
        {
            // Text y inside the strip. With dy 100 and a line height of 14, sh is 4, giving
            // 100+18-2-2 = 114.
            int ly = (dy + 18 - (sh >> 1)) - 2;
            int textLeft = -1;
            int textRight = -1;
            int textCenter = -1;
            // Column 3 shows only a centre label. Other columns show animTableJ[1] in the centre,
            // with entries 0 and 2 on opposite sides depending on whether column is below 3. The
            // -1 defaults suppress the side labels.
            if(Game.column == 3)
                textCenter = Game.animTableJ[3];
            else
            {
                textCenter = Game.animTableJ[1];
                if(Game.column < 3)
                {
                    textLeft = Game.animTableJ[0];
                    textRight = Game.animTableJ[2];
                } else
                {
                    textLeft = Game.animTableJ[2];
                    textRight = Game.animTableJ[0];
                }
            }
            if(textLeft >= 0)
                Game.drawText(g1, Game.readString(textLeft), 20, ly, 18, 0);
            if(textRight >= 0)
                Game.drawText(g1, Game.readString(textRight), 220, ly, 18, 8);
            Game.drawText(g1, Game.readString(textCenter), 120, ly, 18, 1);
        }
        if(Game.needsRedraw)
        {
            // Clear the area below the header
            int cy = dy + 18 + 5;
            // Clips to the body area from cy-5 down to y 302 (the height is 320-cy-18+5) and
            // repaints the background there only, then restores the full 240x320 clip. For
            // example, cy 130 gives a clip at y 125 with height 177.
            g1.setClip(0, (cy - 5) + 0, 240, (320 - cy - 18) + 5 + 0);
            Game.drawActiveScreen(g1, 0, 0);
            g1.setClip(0, 0, 240, 320);

            boolean isFade = false;
            // Row 10 (bytes 40-43) holds two entries and their numbers. When byte 42 is
            // non-negative, the entry shown in the middle is byte 40 if byte 42 exceeds byte 43,
            // otherwise byte 41. When byte 42 is negative, or the chosen entry is -1, cw stays -1
            // and both side boxes are drawn faded.
            if(Game.column == 3)
            {
                // Two entries and the one picked between them
                byte cw = -1;
                byte smanm = Game.formationSlots[40];
                byte smana = Game.formationSlots[42];
                byte skylit = Game.formationSlots[41];
                byte sanm = Game.formationSlots[43];
                if(smana >= 0)
                    if(smana > sanm)
                        cw = smanm;
                    else
                        cw = skylit;
                if(cw == -1)
                    isFade = true;
                // Centres the row in the space between cy and y 302, then moves it 14 up. With cy
                // 130: 130 + (172>>1) - 14 = 202.
                int ly = cy + (320 - cy - 18 >> 1) - 9 - 5;
                if(smanm >= 0)
                    Game.drawLabelBox(g1, Game.readString(Game.animTableR[smanm]), 30, ly, 40, 18, isFade ? 1 : 0, 1);
                else
                    Game.drawLabelBox(g1, "-", 30, ly, 40, 18, isFade ? 1 : 0, 1);
                if(skylit >= 0)
                    Game.drawLabelBox(g1, Game.readString(Game.animTableR[skylit]), 210, ly, 40, 18, isFade ? 1 : 0, 1);
                else
                    Game.drawLabelBox(g1, "-", 210, ly, 40, 18, isFade ? 1 : 0, 1);
                // The middle box sits below the check image, lowered by half the image height plus
                // 5 pixels.
                if(cw >= 0)
                    Game.drawLabelBox(g1, Game.readString(Game.animTableR[cw]), 120, ly + (Game.checkImage.getHeight() >> 1) + 5, 40, 18, 1, 1);
                else
                    Game.drawLabelBox(g1, "-", 120, ly + (Game.checkImage.getHeight() >> 1) + 5, 40, 18, 0, 1);
                // Anchor 3 is HCENTER|VCENTER in MIDP, so the check image is centred on (120, ly).
                g1.drawImage(Game.checkImage, 120, ly, 3);
            } else
            {
                // Two entries for each of the six slots
                for(int slot = 0; slot < 6; slot++)
                {
                    boolean highlighted = false;
                    // Slots 0-2 are side 0 and slots 3-5 are side 1; both sides share the same
                    // three x positions.
                    int side = slot / 3;
                    int xoff = 0;
                    if(Game.column < 3)
                    {
                        // xoff is the vertical step for each position: 2,1,0 for positions 0,1,2
                        // when column is below 3, and 0,1,2 otherwise. It is multiplied by dir*18,
                        // so side 0 fans upward and side 1 fans downward.
                        xoff = 2 - slot % 3;
                        // Highlights the slot at position col on the side given by columnLimit.
                        // When col is 2, position 2 on both sides is highlighted as well; in the
                        // other branch the same applies to position 0 when col is 0.
                        highlighted = (col == slot % 3 && side == Game.columnLimit) || (col == 2 && slot % 3 == 2);
                    } else
                    {
                        xoff = slot % 3;
                        highlighted = (col == slot % 3 && side == Game.columnLimit) || (col == 0 && slot % 3 == 0);
                    }
                    // On side 0 byte 1 of the row is drawn in the upper box and byte 0 in the
                    // lower box; side 1 swaps them. Adding 2 selects the number that belongs to
                    // the same entry.
                    byte firstSlot = 1;
                    byte secondSlot = 0;
                    int dir = -1;
                    if(side != 0)
                    {
                        firstSlot = 0;
                        secondSlot = 1;
                        dir = 1;
                    }
                    int ch = Game.getLineHeight() + 4;
                    int hh2 = ch >> 1;
                    int sh2 = ch - Game.getLineHeight();
                    // Box x is 42, 97 or 152 for positions 0, 1 and 2.
                    int ex2 = 42 + slot % 3 * 55;
                    int ey = cy + (320 - cy - 18 >> 1) - 9;
                    // Each slot takes its formationSlots row from animTableA at column/4*8 + slot,
                    // so the header and the six slots share one lookup table.
                    if(Game.formationSlots[Game.animTableA[Game.column / 4 * 8 + slot] * 4 + firstSlot] >= 0)
                        Game.drawLabelBox(g1, Game.readString(Game.animTableR[Game.formationSlots[Game.animTableA[Game.column / 4 * 8 + slot] * 4 + firstSlot]]), ex2, (ey + (dir * xoff) * 18) - hh2, 40, ch, highlighted ? 1 : 0, 0);
                    else
                        Game.drawLabelBox(g1, "-", ex2, (ey + (dir * xoff) * 18) - hh2, 40, ch, highlighted ? 1 : 0, 0);
                    int numX = ex2 + 40;
                    if(Game.formationSlots[Game.animTableA[Game.column / 4 * 8 + slot] * 4 + firstSlot + 2] >= 0)
                        Game.drawText(g1, (new StringBuffer()).append(Game.formationSlots[Game.animTableA[Game.column / 4 * 8 + slot] * 4 + firstSlot + 2]).toString(), numX, (ey + (dir * xoff) * 18) - hh2 + ch - (sh2 >> 1), 18, 8);
                    // Moves the second box and its number one pixel lower than the first pair.
                    ey++;
                    if(Game.formationSlots[Game.animTableA[Game.column / 4 * 8 + slot] * 4 + secondSlot] >= 0)
                        Game.drawLabelBox(g1, Game.readString(Game.animTableR[Game.formationSlots[Game.animTableA[Game.column / 4 * 8 + slot] * 4 + secondSlot]]), ex2, (ey + (dir * xoff) * 18) + hh2, 40, ch, highlighted ? 1 : 0, 0);
                    else
                        Game.drawLabelBox(g1, "-", ex2, (ey + (dir * xoff) * 18) + hh2, 40, ch, highlighted ? 1 : 0, 0);
                    if(Game.formationSlots[Game.animTableA[Game.column / 4 * 8 + slot] * 4 + secondSlot + 2] >= 0)
                        Game.drawText(g1, (new StringBuffer()).append(Game.formationSlots[Game.animTableA[Game.column / 4 * 8 + slot] * 4 + secondSlot + 2]).toString(), numX, (ey + (dir * xoff) * 18) + hh2 + ch - (sh2 >> 1), 18, 8);
                }

            }
        }
        // Clearing both flags here means later frames skip the panel and body until something
        // requests a redraw again.
        Game.needsRedraw = false;
        Game.needsFullRedraw = false;
    }

    // Draw a players stat card
    public static final void drawPlayerStats(Graphics g1)
    {
        int my5 = 2 + Game.getLineHeight();
        // Half of sh1 is taken off the header baseline so the text sits centred in its 18-pixel
        // box.
        int sh1 = 18 - Game.getLineHeight();
        if(Game.needsFullRedraw)
        {
            GamePainter.drawSmallPanel(g1, 736, 1900);
            g1.setColor(Game.activeColor);
            g1.fillRect(0, 80, 240, 50);
            // The team card shows the team indexed by levelLimitJ, using its name, abbreviation
            // and image.
            Game.drawTeamCard(g1, 43, 81, 60, 53, my5, Game.readString(Game.animTableP[Game.levelLimitJ]), Game.readString(Game.abbrIds[Game.levelLimitJ]), Game.imageStrip[Game.levelLimitJ]);
        }
        Game.drawCenteredBox(g1, 68, 142, 100, 18, 0, 0);
        // The header reads the stat category for the current column from animTableX, followed by "
        // STAT".
        if(Game.hasChange || Game.needsRedraw)
            Game.drawText(g1, (new StringBuffer()).append(Game.readString(Game.animTableX[Game.column])).append(" STAT").toString(), 120, 160 - (sh1 >> 1), 18, 1);
        // frameCount % 10 > 3 holds for remainders 4 to 9, so the arrows show one state for 6
        // frames in every 10.
        boolean blink = Game.frameCount % 10 > 3;
        GamePainter.drawArrowMarker(g1, 120, 162, 1, 6, blink);
        GamePainter.drawArrowMarker(g1, 120, 302, 4, 6, blink);
        if(Game.needsRedraw)
        {
            // Rows are the line height plus 8 pixels. With a line height of 12: ch is 20, sh3 is
            // 8, and ly2 = 172+20-4 = 188.
            int ch = Game.getLineHeight() + 8;
            int ly = 172;
            int sh3 = ch - Game.getLineHeight();
            int ly2 = 172 + ch - (sh3 >> 1);
            // Restores the background of the list area only (y 172 to 286) before the table is
            // redrawn.
            g1.setClip(0, 172, 240, 114);
            Game.drawActiveScreen(g1, 0, 0);
            g1.setClip(0, 0, 240, 320);
            String s11 = null;
            String s2 = null;
            String s3 = null;
            // Column 0 to 4 selects mapRowA to mapRowE. In each player row, [0] is the number, [4]
            // the height in inches, [5] the weight and [6] to [10] the table values. A height of
            // 74 is shown as 6'2".
            if(Game.column == 0)
            {
                s11 = (new StringBuffer()).append("PLAYER #").append(Game.mapRowA[Game.columnLimit][0]).toString();
                s3 = (new StringBuffer()).append("WEIGHT : ").append(Game.mapRowA[Game.columnLimit][5]).toString();
                s2 = (new StringBuffer()).append("HEIGHT : ").append(Game.mapRowA[Game.columnLimit][4] / 12).append("'").append(Game.mapRowA[Game.columnLimit][4] % 12).append("\"").toString();
                Game.drawText(g1, Game.readString(3377), 27, ly2, ch, 8);
                Game.drawText(g1, Game.readString(3949), 66, ly2, ch, 8);
                Game.drawText(g1, Game.readString(3945), 105, ly2, ch, 8);
                Game.drawText(g1, Game.readString(3954), 144, ly2, ch, 8);
                Game.drawText(g1, Game.readString(3941), 183, ly2, ch, 8);
                Game.drawText(g1, Game.readString(3958), 222, ly2, ch, 8);
                ly2 += ch;
                ly += ch;
                // The list starts at index awayTeam and shows at most four rows, stopping early at
                // gridCols. The row equal to columnLimit gets a highlight face drawn before its
                // text.
                int player = Game.awayTeam;
                for(int shown = 0; shown < 4 && player < Game.gridCols; shown++,player++)
                {
                    if(player == Game.columnLimit)
                        drawButtonFace(g1, 0, ly, 240, 18, 6);
                    Game.drawText(g1, (new StringBuffer()).append(Game.mapRowA[player][0]).toString(), 27, ly2, ch, 8);
                    Game.drawText(g1, (new StringBuffer()).append(Game.mapRowA[player][6]).toString(), 66, ly2, ch, 8);
                    Game.drawText(g1, (new StringBuffer()).append(Game.mapRowA[player][7]).toString(), 105, ly2, ch, 8);
                    Game.drawText(g1, (new StringBuffer()).append(Game.mapRowA[player][8]).toString(), 144, ly2, ch, 8);
                    Game.drawText(g1, (new StringBuffer()).append(Game.mapRowA[player][9]).toString(), 183, ly2, ch, 8);
                    Game.drawText(g1, (new StringBuffer()).append(Game.mapRowA[player][10]).toString(), 222, ly2, ch, 8);
                    ly2 += ch;
                    ly += ch;
                }

            } else
            if(Game.column == 1)
            {
                s11 = (new StringBuffer()).append("PLAYER #").append(Game.mapRowB[Game.columnLimit][0]).toString();
                s3 = (new StringBuffer()).append("WEIGHT : ").append(Game.mapRowB[Game.columnLimit][5]).toString();
                s2 = (new StringBuffer()).append("HEIGHT : ").append(Game.mapRowB[Game.columnLimit][4] / 12).append("'").append(Game.mapRowB[Game.columnLimit][4] % 12).append("\"").toString();
                Game.drawText(g1, Game.readString(3377), 27, ly2, ch, 8);
                Game.drawText(g1, Game.readString(3949), 66, ly2, ch, 8);
                Game.drawText(g1, Game.readString(3945), 105, ly2, ch, 8);
                Game.drawText(g1, Game.readString(3954), 144, ly2, ch, 8);
                Game.drawText(g1, Game.readString(3941), 183, ly2, ch, 8);
                Game.drawText(g1, Game.readString(3958), 222, ly2, ch, 8);
                ly2 += ch;
                ly += ch;
                int player = Game.awayTeam;
                for(int shown = 0; shown < 4 && player < Game.gridCols; shown++,player++)
                {
                    if(player == Game.columnLimit)
                        drawButtonFace(g1, 0, ly, 240, 18, 6);
                    Game.drawText(g1, (new StringBuffer()).append(Game.mapRowB[player][0]).toString(), 27, ly2, ch, 8);
                    Game.drawText(g1, (new StringBuffer()).append(Game.mapRowB[player][6]).toString(), 66, ly2, ch, 8);
                    Game.drawText(g1, (new StringBuffer()).append(Game.mapRowB[player][7]).toString(), 105, ly2, ch, 8);
                    Game.drawText(g1, (new StringBuffer()).append(Game.mapRowB[player][8]).toString(), 144, ly2, ch, 8);
                    Game.drawText(g1, (new StringBuffer()).append(Game.mapRowB[player][9]).toString(), 183, ly2, ch, 8);
                    Game.drawText(g1, (new StringBuffer()).append(Game.mapRowB[player][10]).toString(), 222, ly2, ch, 8);
                    ly2 += ch;
                    ly += ch;
                }

            } else
            if(Game.column == 2)
            {
                s11 = (new StringBuffer()).append("PLAYER #").append(Game.mapRowC[Game.columnLimit][0]).toString();
                s3 = (new StringBuffer()).append("WEIGHT : ").append(Game.mapRowC[Game.columnLimit][5]).toString();
                s2 = (new StringBuffer()).append("HEIGHT : ").append(Game.mapRowC[Game.columnLimit][4] / 12).append("'").append(Game.mapRowC[Game.columnLimit][4] % 12).append("\"").toString();
                Game.drawText(g1, Game.readString(3377), 27, ly2, ch, 8);
                Game.drawText(g1, Game.readString(3828), 66, ly2, ch, 8);
                Game.drawText(g1, Game.readString(3941), 105, ly2, ch, 8);
                Game.drawText(g1, Game.readString(3961), 144, ly2, ch, 8);
                Game.drawText(g1, Game.readString(3958), 183, ly2, ch, 8);
                Game.drawText(g1, Game.readString(3965), 222, ly2, ch, 8);
                ly2 += ch;
                ly += ch;
                int player = Game.awayTeam;
                for(int shown = 0; shown < 4 && player < Game.gridCols; shown++,player++)
                {
                    if(player == Game.columnLimit)
                        drawButtonFace(g1, 0, ly, 240, 18, 6);
                    Game.drawText(g1, (new StringBuffer()).append(Game.mapRowC[player][0]).toString(), 27, ly2, ch, 8);
                    Game.drawText(g1, (new StringBuffer()).append(Game.mapRowC[player][6]).toString(), 66, ly2, ch, 8);
                    Game.drawText(g1, (new StringBuffer()).append(Game.mapRowC[player][7]).toString(), 105, ly2, ch, 8);
                    Game.drawText(g1, (new StringBuffer()).append(Game.mapRowC[player][8]).toString(), 144, ly2, ch, 8);
                    Game.drawText(g1, (new StringBuffer()).append(Game.mapRowC[player][9]).toString(), 183, ly2, ch, 8);
                    Game.drawText(g1, (new StringBuffer()).append(Game.mapRowC[player][10]).toString(), 222, ly2, ch, 8);
                    ly2 += ch;
                    ly += ch;
                }

            } else
            if(Game.column == 3)
            {
                s11 = (new StringBuffer()).append("PLAYER #").append(Game.mapRowD[Game.columnLimit][0]).toString();
                s3 = (new StringBuffer()).append("WEIGHT : ").append(Game.mapRowD[Game.columnLimit][5]).toString();
                s2 = (new StringBuffer()).append("HEIGHT : ").append(Game.mapRowD[Game.columnLimit][4] / 12).append("'").append(Game.mapRowD[Game.columnLimit][4] % 12).append("\"").toString();
                // Columns 3 and 4 have five table columns spaced 47 pixels apart, instead of six
                // spaced 39 apart.
                Game.drawText(g1, Game.readString(3377), 32, ly2, ch, 8);
                Game.drawText(g1, Game.readString(3969), 79, ly2, ch, 8);
                Game.drawText(g1, Game.readString(3973), 126, ly2, ch, 8);
                Game.drawText(g1, Game.readString(3977), 173, ly2, ch, 8);
                Game.drawText(g1, Game.readString(3981), 220, ly2, ch, 8);
                ly2 += ch;
                ly += ch;
                int player = Game.awayTeam;
                for(int shown = 0; shown < 4 && player < Game.gridCols; shown++,player++)
                {
                    if(player == Game.columnLimit)
                        drawButtonFace(g1, 0, ly, 240, 18, 6);
                    Game.drawText(g1, (new StringBuffer()).append(Game.mapRowD[player][0]).toString(), 32, ly2, ch, 8);
                    Game.drawText(g1, (new StringBuffer()).append(Game.mapRowD[player][6]).toString(), 79, ly2, ch, 8);
                    Game.drawText(g1, (new StringBuffer()).append(Game.mapRowD[player][7]).toString(), 126, ly2, ch, 8);
                    Game.drawText(g1, (new StringBuffer()).append(Game.mapRowD[player][8]).toString(), 173, ly2, ch, 8);
                    Game.drawText(g1, (new StringBuffer()).append(Game.mapRowD[player][9]).toString(), 220, ly2, ch, 8);
                    ly2 += ch;
                    ly += ch;
                }

            }
            if(Game.column == 4)
            {
                s11 = (new StringBuffer()).append("PLAYER #").append(Game.mapRowE[Game.columnLimit][0]).toString();
                s3 = (new StringBuffer()).append("WEIGHT : ").append(Game.mapRowE[Game.columnLimit][5]).toString();
                s2 = (new StringBuffer()).append("HEIGHT : ").append(Game.mapRowE[Game.columnLimit][4] / 12).append("'").append(Game.mapRowE[Game.columnLimit][4] % 12).append("\"").toString();
                Game.drawText(g1, Game.readString(3377), 32, ly2, ch, 8);
                Game.drawText(g1, Game.readString(3985), 79, ly2, ch, 8);
                Game.drawText(g1, Game.readString(3989), 126, ly2, ch, 8);
                Game.drawText(g1, Game.readString(3993), 173, ly2, ch, 8);
                Game.drawText(g1, Game.readString(3958), 220, ly2, ch, 8);
                ly2 += ch;
                ly += ch;
                int player = Game.awayTeam;
                for(int shown = 0; shown < 4 && player < Game.gridCols; shown++,player++)
                {
                    if(player == Game.columnLimit)
                        drawButtonFace(g1, 0, ly, 240, 18, 6);
                    Game.drawText(g1, (new StringBuffer()).append(Game.mapRowE[player][0]).toString(), 32, ly2, ch, 8);
                    Game.drawText(g1, (new StringBuffer()).append(Game.mapRowE[player][6]).toString(), 79, ly2, ch, 8);
                    Game.drawText(g1, (new StringBuffer()).append(Game.mapRowE[player][7]).toString(), 126, ly2, ch, 8);
                    Game.drawText(g1, (new StringBuffer()).append(Game.mapRowE[player][8]).toString(), 173, ly2, ch, 8);
                    Game.drawText(g1, (new StringBuffer()).append(Game.mapRowE[player][9]).toString(), 220, ly2, ch, 8);
                    ly2 += ch;
                    ly += ch;
                }

            }
            // Inside a clip at x 120, y 63 (120x54), this repaints the background and then the
            // activeColor band. Only the right half of the card area, from y 80 to 116, is cleared
            // before the player lines are drawn there.
            g1.setClip(120, 63, 120, 54);
            Game.drawActiveScreen(g1, 0, 0);
            g1.setColor(Game.activeColor);
            g1.fillRect(0, 80, 240, 50);
            g1.setClip(0, 0, 240, 320);
            drawButtonFace(g1, -10, 53, 180, 18, 2);
            // Reuses sh3 from the list layout. With a line height of 12: ty is 63+18-4 = 77, so
            // the number line goes at y 67 and the height and weight lines at 95 and 113.
            int ty = 63 + (18 - (sh3 >> 1));
            Game.drawText(g1, s11, 20, ty - 10, 18, 0);
            ty += 18;
            Game.drawText(g1, s2, 120, ty, 18, 0);
            ty += 18;
            Game.drawText(g1, s3, 120, ty, 18, 0);
        }
        Game.needsRedraw = false;
        Game.needsFullRedraw = false;
    }

    // Draw the selected team's card and list
    public static final void drawPlayerPortrait(Graphics g1)
    {
        int my5 = 2 + Game.getLineHeight();
        // The panel is repainted only on a full redraw, and the header box is redrawn on every
        // call.
        if(Game.needsFullRedraw)
            GamePainter.drawSmallPanel(g1, 736, 1913);
        Game.drawCenteredBox(g1, 78, 147, 80, 18, 0, 0);
        if(Game.needsRedraw || Game.hasChange)
            Game.drawText(g1, Game.readString(Game.animTableU[Game.column]), 120, 165 - ((18 - Game.getLineHeight()) >> 1), 18, 1);
        // The team card and labels for the team indexed by columnLimit are redrawn on a full
        // redraw or when hasInput is set. The band at y 70 is filled first so the previous card
        // does not show through.
        if(Game.needsFullRedraw || Game.hasInput)
        {
            g1.setColor(Game.activeColor);
            g1.fillRect(0, 70, 240, 50);
            Game.drawTeamCard(g1, 8, 61, 70, 66, my5, Game.readString(Game.animTableP[Game.columnLimit]), Game.readString(Game.abbrIds[Game.columnLimit]), Game.imageStrip[Game.columnLimit]);
            Game.drawTeamLabels(g1, 8, 46, 70, 96, my5, Game.readString(Game.animTableP[Game.columnLimit]), Game.readString(Game.abbrIds[Game.columnLimit]));
        }
        // The item list is drawn on every call, whatever the flags are.
        GamePainter.drawItemListFull(g1, 8, 188, 224, 4, 32, 0, 18, 3, false, true, false, true);
        Game.needsRedraw = false;
        Game.needsFullRedraw = false;
    }

    // Reset game state variables to defaults
    public static final void resetGameState()
    {
        Game.flagM = false;
        Game.itemH = 0;
        // Replaces the three-byte arrays with new zero-filled ones rather than clearing the old
        // ones in place.
        Game.dataA = new byte[3];
        Game.dataB = new byte[3];
        Game.dataC = new byte[3];
        Game.bufferA = new byte[3];
        Game.bufferB = new byte[3];
        Game.bufferC = new byte[3];
        Game.itemG = -1;
        Game.flagAn = false;
        Game.indexArrayA = new int[3];
        Game.itemL = -1;
        Game.indexBe = 0;
        Game.flagL = false;
        Game.matrixB = null;
        // Masking with 0x7fffffff makes the value non-negative, so % 2 gives 0 or 1 and flagH2 is
        // set for roughly half of the resets.
        if(((GloftNFLU.random.nextInt() & 0x7fffffff) % 2) + 0 == 1)
            Game.flagH2 = true;
        else
            Game.flagH2 = false;
        Game.flagAh = false;
        Game.indexAh = 0;
        Game.indexAi = 0;
        Game.indexAj = 0;
        Game.indexAk = 0;
        Game.itemI = 0;
        Game.itemJ = 0;
        Game.sessionCounter = 0;
        Game.hasLink = 0;
        Game.indexC = 0;
        Game.flagI = true;
        // Builds a fully allocated 60x18x5 table of zeros: 1080 inner arrays of five shorts each.
        Game.mapLayerC = new short[60][][];
        for(int k3 = 0; k3 < 60; k3++)
        {
            Game.mapLayerC[k3] = new short[18][];
            for(int l3 = 0; l3 <= 17; l3++)
                Game.mapLayerC[k3][l3] = new short[5];

        }

        Game.indexAd = 0;
        Game.indexAc = 0;
        Game.indexAe = 1;
        Game.currentScreen = 0;
        Game.xpD = 3;
        Game.aiSeed = 0;
        Game.flagAc = false;
        Game.flagAf = false;
        Game.flagAb = false;
        Game.bonusActive = false;
        Game.fastMode2 = false;
        Game.flagD = false;
        Game.flagE = false;
        Game.flagF = false;
        Game.flagH = false;
        Game.flagJ = false;
        Game.flagA = false;
        Game.flagW = false;
        Game.flagX = false;
        Game.flagY = false;
        Game.flagB = false;
        Game.indexM = -1;
        Game.indexN = -1;
        Game.indexO = -1;
        Game.indexR = 0;
        Game.flagAd = false;
        Game.aborted = false;
        Game.flagAi = false;
        Game.flagR = false;
        Game.flagZ = false;
        // itemA starts from highScore when phase is 1 or 4, and from ballX in every other phase.
        if(Game.phase == 1 || Game.phase == 4)
            Game.itemA = Game.highScore;
        else
            Game.itemA = Game.ballX;
    }

}
