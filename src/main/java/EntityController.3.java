/*
 * Draws the current game screen each frame onto a MIDP Graphics target, choosing a renderer by
 * GameState.state and using GameState's redraw and dirty flags to decide how much to repaint.
 * drawScreen is the entry point: for states below 28 it first lays down a common frame, then
 * dispatches to one renderer. drawItemList and drawDetailPanel repaint only the regions that
 * changed, by clipping to them and redrawing the map behind. Every partial repaint restores the
 * full 240 by 297 clip afterwards, and the renderers clear dirty (and, in the two list and panel
 * methods, redraw) on exit, so the next frame repaints only what input code marks again.
 */
import javax.microedition.lcdui.Graphics;

public final class EntityController
{

    public static final void drawScreen(Graphics g)
    {
        // States below 28 share a frame: the map (when redraw is set), the overlay and the soft
        // keys are drawn before the state's own renderer.
        if (GameState.state < 28)
        {
            // Setting dirty here forces renderers that repaint only on dirty to do a full repaint
            // on every redraw frame.
            if (GameState.redraw)
            {
                GameState.dirty = true;
            }
            // State 1 skips this map repaint; its list renderer draws its own header when redraw
            // is set.
            if ((GameState.state != 1) && (GameState.redraw))
            {
                GameState.drawMap(g, 0, 0);
            }
            GameState.drawOverlay(g);
            drawSoftKeys(g);
        }
        // A state with no matching case draws only the common frame if it is below 28, or nothing
        // at all otherwise. State 64 is above 28, so only the intro view draws.
        switch (GameState.state)
        {
            default:
                break;
            case 0:
                GameState.drawBackdrop(g, GameState.viewX, GameState.viewY);
                break;
            case 1:
                drawItemList(g);
                break;
            case 2:
                GameState.drawBoard(g);
                break;
            case 3:
                drawPlayerSelect(g);
                break;
            case 4:
                GameState.drawLabel(g, 2, 1541);
                break;
            case 5:
                ItemView.drawItemMenu(g);
                break;
            case 6:
                GameState.drawPlayerSelectGrid(g);
                break;
            case 7:
                GameState.drawPauseGrid(g);
                break;
            case 8:
                if (GameState.mode == 1)
                {
                    GameState.drawLayer(g, 2, 736, 743);
                }
                else
                {
                    GameState.drawLabel(g, 2, 743);
                }
                break;
            case 9:
                GameState.drawLayer(g, 4, 736, 1882);
                break;
            case 11:
                GameState.drawLayer(g, 3, 736, 2176);
                break;
            case 12:
                GameState.drawStatus(g);
                break;
            case 13:
                GameState.drawCredits(g);
                break;
            case 14:
                GameState.drawHelp(g);
                break;
            case 15:
                GameState.drawPause(g);
                break;
            case 16:
                drawPlayerStats(g);
                break;
            case 17:
                drawBenchPanel(g);
                break;
            case 18:
                GameState.drawResult(g);
                break;
            case 19:
                GameState.drawEnd(g);
                break;
            case 20:
                ItemView.drawItemInfo(g);
                break;
            case 26:
                GameState.drawLoading(g);
                break;
            case 64:
                IntroView.draw(g);
                break;
            // State 28 draws no common frame. Its first redraw frame paints the map, the
            // background and the title text, then clears redraw so that later frames refresh only
            // the prompt strip.
            case 28:
                if (GameState.redraw)
                {
                    GameState.drawMap(g, 0, 0);
                    g.drawImage(GameState.background, 0, 0, 0);
                    GameState.drawText(g, "a" + GameState.getText(1441), 2, 12, 12, 20);
                    GameState.redraw = false;
                }
                int by = 0;
                int h = GameState.getFontHeight();
                // The clip is a 120-pixel-wide strip, font height plus 2 tall, ending at y 287.
                // Repainting the map inside it erases the previous prompt before it is redrawn.
                g.setClip(60, 287 - h, 120, h + 2);
                GameState.drawMap(g, 0, 0);
                g.setClip(0, 0, 240, 297);
                // frameCounter % 10 is above 3 for values 4 to 9, so the prompt shows for 6 frames
                // out of every 10 and is hidden for 4.
                if (GameState.frameCounter % 10 > 3)
                {
                    GameState.drawText(g, GameState.getText(53), 120, 287, 12, 1);
                }
                break;
case 22:
    drawPageIndicator(g);
    break;
case 23:
    drawDetailPanel(g);
    break;
case 24:
    GameState.drawFooter(g);
    break;
        }
        // dirty is cleared after every frame whatever the state, so it must be set again for the
        // next partial repaint.
        GameState.dirty = false;
    }

    /**
     * Draws the list of GameState.labels. It moves the highlight from the selected row to the
     * cursor row (taken from pendingIndex) and can blink a marker next to the cursorMax row.
     */
    public static final void drawItemList(Graphics g)
    {
        int j = 0;
        int n = 0;
        int hi = GameState.labels.length;
        int hb = 0;
        // Rows share 197 pixels evenly, for example 5 labels give rowH 39. labels must be
        // non-empty, because a length of 0 makes this division throw ArithmeticException.
        int spacing = 197 / hi;
        int rowH = spacing;
        int padding = rowH - GameState.getFontHeight();
        int yPos = 1 * rowH;
        int sel = GameState.selected;
        int l = 0;
        int tOff = 70;
        // With rowH 39 and a font height of 15, padding is 24, so tOff = 70 + 39 - 12 = 97.
        tOff += yPos - (padding >> 1);
        // top of the first row; rows follow every rowH pixels
        int rowTop = tOff - 18 + (18 - GameState.getFontHeight() >> 1);
        int selY = 0;
        int k = 0;
        // rowTop is (tOff - 18) plus half of (18 - font height), because >> binds looser than
        // minus: 97 - 18 + 1 = 80. The selected row then starts at 80 + 39 * sel, which is 158 for
        // sel 2.
        int y = rowTop + rowH * sel;
        // Same 6-on, 4-off blink cycle as the state 28 prompt.
        boolean blink = GameState.frameCounter % 10 > 3;
        if (GameState.redraw)
        {
            ItemView.drawItemHeader(g);
        }
        // The list body is repainted only when a hover is pending or the frame is dirty.
        if ((GameState.hoverPending) || (GameState.dirty))
        {
            GameState.cursor = GameState.pendingIndex;
            int ys = rowTop + rowH * GameState.cursor;
            int i3 = 0;
            int i4 = 0;
            // When the move wraps between the first and last rows, the two rows are not adjacent,
            // so only a 9-pixel strip 16 below the cursor row top is refreshed.
            if (((GameState.cursor == GameState.rowCount - 1) && (GameState.selected == 0)) || ((GameState.selected == GameState.rowCount - 1) && (GameState.cursor == 0)))
            {
                    g.setClip(0, ys + 16, 100, 9);
                    GameState.drawRowHighlight(g);
            }
            else if (GameState.selected != GameState.cursor)
            {
                // For any other move, the clip starts at whichever row is higher and is 2 * rowH -
                // 3 tall, covering both rows. For rowH 39 that is 75 pixels.
                int yTmp = y;
                if (y > ys)
                {
                    yTmp = ys;
                }
                g.setClip(0, yTmp + 16, 105, (rowH << 1) - 3);
                GameState.drawRowHighlight(g);
            }
            g.setClip(0, 0, 240, 297);
            // Soft key 2 is set when the cursor is on cursorMax, or also on cursorMax - 1 when
            // twoRowMode and hasSelection are both set. Every other row sets 0.
            if ((GameState.twoRowMode) && (GameState.hasSelection))
            {
                if ((GameState.cursor == GameState.cursorMax) || (GameState.cursor == GameState.cursorMax - 1))
                {
                    GameState.setSoftKey(2);
                }
                else
                {
                    GameState.setSoftKey(0);
                }
            }
            else if (GameState.cursor == GameState.cursorMax)
            {
                GameState.setSoftKey(2);
            }
            else
            {
                GameState.setSoftKey(0);
            }
            // The cursor row is framed in style 11 with its label. The selected row is framed in
            // style 12 afterwards, so it is drawn on top. Label baselines sit at tOff + 18 + index
            // * rowH.
            drawButtonFrame(g, 12, ys + 18, 122, 18, 11);
            GameState.drawText(g, GameState.labels[GameState.cursor], 67, tOff + 18 + GameState.cursor * rowH, 22, 3);
            drawButtonFrame(g, 12, y + 18, 122, 18, 12);
            if ((GameState.twoRowMode) && (GameState.hasSelection))
            {
                if ((((!GameState.twoRowMode) || (!GameState.hasSelection))))
                {
                    if (sel == GameState.cursorMax)
                    {
                        GameState.setSoftKey(2);
                    }
                    else
                    {
                        GameState.setSoftKey(0);
                    }
                }
                else if ((sel == GameState.cursorMax) || (sel == GameState.cursorMax - 1))
                {
                    GameState.setSoftKey(2);
                }
                else
                {
                    GameState.setSoftKey(0);
                }
            }
            else if (sel == GameState.cursorMax)
            {
                GameState.setSoftKey(2);
            }
            else
            {
                GameState.setSoftKey(0);
            }
            GameState.drawText(g, GameState.labels[sel], 67, tOff + 18 + sel * rowH, 22, 3);
        }
        // Markers appear only when a marker image exists and markA or markB equals 1. They are
        // anchored beside the cursorMax label, at x = 12 + label width + 40.
        if (((GameState.markA == 1) || (GameState.markB == 1)) && (GameState.marker != null))
        {
            int wM = GameState.marker.getWidth();
            int hM = GameState.marker.getWidth();
            int yM = rowTop + GameState.cursorMax * rowH + 9 + 18;
            int xM = 12 + GameState.measureText(GameState.labels[GameState.cursorMax]) + 40;
            // On visible blink frames, with both flags set, one marker goes one row above yM and
            // another at yM. With only markA set, the marker shifts 10 pixels right. With only
            // markB set, it sits at yM.
            if (((GameState.markA == 1) || (GameState.markB == 1)) && (blink))
            {
                if (GameState.markA == 1)
                {
                    if (GameState.markB == 1)
                    {
                        g.drawImage(GameState.marker, xM, yM - rowH, 6);
                    }
                    else
                    {
                        g.drawImage(GameState.marker, xM + 10, yM, 6);
                    }
                }
                if (GameState.markB == 1)
                {
                    g.drawImage(GameState.marker, xM, yM, 6);
                }
            }
            // On hidden blink frames, a clip 38 pixels tall starting 29 above yM is drawn around
            // the marker position, and the map and hint image are repainted there to erase it.
            if (!blink)
            {
                if (GameState.markB == 1)
                {
                    g.setClip(xM, yM - 18 - 2 - 9, wM, 38);
                }
                else
                {
                    g.setClip(xM + 10, yM - 18 - 2 - 9, wM, 38);
                }
                GameState.drawMap(g, 0, 0);
                g.drawImage(GameState.hintImage, 125, 67, 0);
                g.setClip(0, 0, 240, 297);
            }
        }
        // The method always ends with both repaint flags cleared.
        GameState.dirty = false;
        GameState.redraw = false;
    }

    /**
     * Draws a detail panel for the entry chosen by subIndex and selected. It shows two names on
     * top, a three-part value row, and below that either a three-cell summary (subIndex 3) or six
     * paired cells.
     */
    public static final void drawDetailPanel(Graphics g)
    {
        int j = 0;
        int k = 0;
        if (GameState.redraw)
        {
            ItemView.drawItemBanner(g, 736, 2225);
        }
        // subIndex 0 to 2 is used as the column directly. Higher values subtract 4, so 5 gives
        // column 1.
        int col = GameState.subIndex < 3 ? GameState.subIndex : GameState.subIndex - 4;
        // slotData holds 4 bytes per slot. subIndex 3 always reads slot bytes 40 to 43. Otherwise
        // the slot is slotMap[(subIndex / 4) * 8 + selected * 3 + col], for example subIndex 5
        // with selected 1 reads slotMap[8 + 3 + 1] = slotMap[12].
        int base = GameState.subIndex == 3 ? 40 : GameState.slotMap[(GameState.subIndex / 4 * 8 + GameState.selected * 3 + col)] * 4;
        byte leftId = GameState.slotData[base];
        byte rightId = GameState.slotData[(base + 1)];
        drawButtonFrame(g, 15, 55, 210, 20, 2);
        drawButtonFrame(g, 15, 55, 115, 20, 11);
        // An id of -1 means the side is empty, and its name is skipped.
        if (leftId != -1)
        {
            GameState.drawText(g, GameState.getText(GameState.nameIds[leftId]), 53, 68, 18, 1);
        }
        if (rightId != -1)
        {
            GameState.drawText(g, GameState.getText(GameState.nameIds[rightId]), 180, 68, 18, 1);
        }
        // layoutItems returns the y where the panel continues. A 7-pixel gap is then added.
        int yTop = ItemView.layoutItems(g, leftId, rightId);
        yTop += 7;
        int cellH = 18;
        int yPad = cellH - GameState.getFontHeight();
        GameState.drawBoxRow(g, 5, yTop - 2, 230, 18, 15, 0);
        if ((GameState.dirty) || (GameState.refreshPending))
        {
            // The baseline centres text in the 18-pixel row. A font height of 14 gives yPad 4 and
            // yText = yTop + 14.
            int yText = yTop + 18 - (yPad >> 1) - 2;
            int leftTextId, centerTextId, rightTextId;
            
            // subIndex 3 shows only valueIds[3], centred. Other subIndex values centre valueIds[1]
            // and put valueIds[0] and valueIds[2] at the sides, swapping them for subIndex 4 and
            // above.
            if(GameState.subIndex == 3)
            {
            	leftTextId = -1;
            	rightTextId = -1;
            	centerTextId = GameState.valueIds[3];
            }
            else
            {
            	centerTextId = GameState.valueIds[1];
            	if (GameState.subIndex < 3)
            	{
            		leftTextId = GameState.valueIds[0];
            		rightTextId = GameState.valueIds[2];
            	}
            	else
            	{
            		leftTextId = GameState.valueIds[2];
            		rightTextId = GameState.valueIds[0];
            	}
            }

            if (leftTextId >= 0)
            {
                GameState.drawText(g, GameState.getText(leftTextId), 20, yText, 18, 0);
            }
            if (rightTextId >= 0)
            {
                GameState.drawText(g, GameState.getText(rightTextId), 220, yText, 18, 8);
            }
            GameState.drawText(g, GameState.getText(centerTextId), 120, yText, 18, 1);
            
        }
        // The lower block is cleared only on dirty frames: the map is repainted from yBlock - 5
        // down to 18 pixels above y 297.
        if (GameState.dirty)
        {
            int yBlock = yTop + cellH + 5;
            g.setClip(0, yBlock - 5, 240, 297 - yBlock - cellH + 5);
            GameState.drawMap(g, 0, 0);
            g.setClip(0, 0, 240, 297);
            if (GameState.subIndex == 3)
            {
            	byte tl = GameState.slotData[40];
            	byte tlp = GameState.slotData[42];
                byte tr = GameState.slotData[41];
                byte trp = GameState.slotData[43];
                byte center = -1;
                int ix = 0;
                
                // center takes tl when tlp is greater than trp, and tr otherwise. It stays -1
                // whenever tlp is negative.
                if (tlp >= 0)
                {
                   if (tlp > trp)
                   {
                	   center = tl;
                   }
                   else
                   {
                	   center = tr;
                   }
                }
                
                int noCenter;
                // noCenter is 1 only when no center id was chosen. It is passed to both side cells
                // as drawCell's seventh argument.
                if(center == -1)
                	noCenter = 1;
                else
                	noCenter = 0;
                
                int iy = 0;
                int iw = 3;
                int ih = 3;
                int ft = 0;

                // Vertically centres the block in the space left between yBlock and 18 pixels
                // above y 297, then raises it 9 pixels.
                int vCenter = yBlock + (297 - yBlock - cellH >> 1) - 9;
                int yOff = vCenter - 5;
                if (tl >= 0)
                {
                	GameState.drawCell(g, GameState.getText(GameState.descIds[tl]), 30, yOff, 40, 18, noCenter, 1);
                }
                else
                {
                	GameState.drawCell(g, "-", 30, yOff, 40, 18, noCenter, 1);
                }
                if (tr >= 0)
                {
                	GameState.drawCell(g, GameState.getText(GameState.descIds[tr]), 210, yOff, 40, 18, noCenter, 1);
                }
                else
                {
                	GameState.drawCell(g, "-", 210, yOff, 40, 18, noCenter, 1);
                }
                if (center >= 0)
                {
                	// The center cell sits below the icon's middle, at half the icon height plus 5
                	// pixels.
                	GameState.drawCell(g, GameState.getText(GameState.descIds[center]), 120, yOff + (GameState.iconImage.getHeight() >> 1) + 5, 40, 18, 1, 1);
                }
                else
                {
                	GameState.drawCell(g, "-", 120, yOff + (GameState.iconImage.getHeight() >> 1) + 5, 40, 18, 0, 1);
                }
                
                
                // 0 | 3 | 3 evaluates to 3, which is Graphics.HCENTER | VCENTER, so the icon is
                // centred on (120, yOff).
                g.drawImage(GameState.iconImage, 120, yOff, ft | iw | ih);
            }
            else
            {
            // Draws six slots. h / 3 gives the group (0 or 1), and h % 3 gives the column, placed
            // at x 42, 97 and 152.
            for (int h = 0; h < 6; h++)
            {
                int hb = h / 3;
                int ci = 0;
                int rIdx;
                int flip;
                // rIdx steps 2, 1, 0 across the columns for subIndex below 3 and 0, 1, 2
                // otherwise. flip is 1 for the chosen cell (matching column and group) and for one
                // fixed outer column.
                if (GameState.subIndex < 3)
                {
                	rIdx = 2 - h % 3;
                    if (((col == h % 3) && (hb == GameState.selected)) || (col == 2 && (h % 3 == 2)))
                    	flip = 1;
                    else
                    	flip = 0;
                }
                else
                {
                	rIdx = h % 3;
                    if (((col == h % 3) && (hb == GameState.selected)) || (col == 0 && (h % 3 == 0)))
                    	flip = 1;
                    else
                    	flip = 0;
                }

                int labelUpY;
                int top;
                int bottom;
                // Group 0 moves up by rIdx rows and takes its upper cell from slot byte 1 and its
                // lower cell from byte 0. Group 1 moves down and reverses these.
                if (hb == 0)
                {
                    labelUpY = -1;
                    top = 1;
                    bottom = 0;
                }
                else
                {
                    labelUpY = 1;
                    top = 0;
                    bottom = 1;
                }
                int w0 = 0;
                int ch = GameState.getFontHeight() + 4;
                int ch2 = ch >> 1;
                int ch3 = ch - GameState.getFontHeight();
                int h2 = 0;
                int fg = 0;
                int yText = yBlock + (297 - yBlock - cellH >> 1) - 9;
                // Slot bytes 0 and 1 index descIds. Bytes 2 and 3 are numbers drawn right-aligned
                // 40 pixels past the cell's x, each only when it is not negative.
                if (GameState.slotData[(GameState.slotMap[(GameState.subIndex / 4 * 8 + h)] * 4 + top)] >= 0)
                {
                    GameState.drawCell(g, GameState.getText(GameState.descIds[GameState.slotData[(GameState.slotMap[(GameState.subIndex / 4 * 8 + h)] * 4 + top)]]), 42 + h % 3 * 55, yText + labelUpY * rIdx * cellH - ch2, 40, ch, flip, 0);
                }
                else
                {
                    GameState.drawCell(g, "-", 42 + h % 3 * 55, yText + labelUpY * rIdx * cellH - ch2, 40, ch, flip, 0);
                }
                int xt2 = 42 + h % 3 * 55 + 40;
                int yt2 = yText + labelUpY * rIdx * cellH - ch2 + ch - (ch3 >> 1);
                if (GameState.slotData[(GameState.slotMap[(GameState.subIndex / 4 * 8 + h)] * 4 + top + 2)] >= 0)
                {
                    GameState.drawText(g, String.valueOf(GameState.slotData[(GameState.slotMap[(GameState.subIndex / 4 * 8 + h)] * 4 + top + 2)]), xt2, yt2, 18, 8);
                }
                // Shifts the lower cell and its number down 1 pixel.
                yText++;
                if (GameState.slotData[(GameState.slotMap[(GameState.subIndex / 4 * 8 + h)] * 4 + bottom)] >= 0)
                {
                    GameState.drawCell(g, GameState.getText(GameState.descIds[GameState.slotData[(GameState.slotMap[(GameState.subIndex / 4 * 8 + h)] * 4 + bottom)]]), 42 + h % 3 * 55, yText + labelUpY * rIdx * cellH + ch2, 40, ch, flip, 0);
                }
                else
                {
                    GameState.drawCell(g, "-", 42 + h % 3 * 55, yText + labelUpY * rIdx * cellH + ch2, 40, ch, flip, 0);
                }
                int yt2b = yText + labelUpY * rIdx * cellH + ch2 + ch - (ch3 >> 1);
                if (GameState.slotData[(GameState.slotMap[(GameState.subIndex / 4 * 8 + h)] * 4 + bottom + 2)] >= 0)
                {
                    GameState.drawText(g, String.valueOf(GameState.slotData[(GameState.slotMap[(GameState.subIndex / 4 * 8 + h)] * 4 + bottom + 2)]), xt2, yt2b, 18, 8);
                }
            }
        }
        }
        // Clears both flags so that the next frame redraws nothing until input marks it again.
        GameState.dirty = false;
        GameState.redraw = false;
    }

}
