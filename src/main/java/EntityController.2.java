/*
 * Draws framed, rounded UI buttons in one of fifteen colour styles, changes option values when
 * keys are pressed, and fills the stat tables from a loaded resource. The drawing and key code
 * read and write GameState fields that other screens share: focus and selection, screen id, layout
 * mode, and the option and sound settings. The drawing method keeps the caller's Graphics colour
 * by saving it first and restoring it at the end. loadStatTables must run after
 * GameState.statGroupIds and GameState.statRecords are filled, because it indexes both.
 */
import javax.microedition.lcdui.Graphics;

public final class EntityController {

    /**
     * The state picks the border, the solid fill, or the top and bottom gradient colours; the row
     * loops then draw the frame one scanline at a time. Any state outside 0 to 14 leaves every
     * colour at 0. h must not be 0, because the gradient steps divide by it and would throw
     * ArithmeticException.
     */
    public static final void drawButtonFrame(Graphics g, int x, int y, int w, int h, int state) {
        // Each state sets only the colours it uses, so the rest stay 0 from this line.
        int topColor = 0, bottomColor = 0, borderColor = 0, fillColor = 0;

        switch (state) {
            case 0:
                // While focus and selection differ, the border gets the given colour; otherwise it
                // stays 0.
                if (GameState.focusedItem() != GameState.selectedItem()) {
                    borderColor = 0x638BFD;
                }
                fillColor = 0x1C266B;
                break;
            case 1:
                if (GameState.focusedItem() != GameState.selectedItem()) {
                    borderColor = 0x638BFD;
                }
                fillColor = 0xFFFFFF;
                break;
            case 2: // vertical gradient
                topColor = 0x1C266B;
                bottomColor = 0x203189;
                // On screen ids 26, 27 and 12 the border colour is forced even when the focused
                // item is the selected one.
                if (GameState.focusedItem() != GameState.selectedItem() || GameState.screenId == 26 || GameState.screenId == 27 || GameState.screenId == 12) {
                    borderColor = 0xFFFFFF;
                } else {
                    borderColor = 0;
                }
                break;
            case 3: // vertical gradient
                borderColor = 0;
                topColor = 0x50585A;
                bottomColor = 0x223033;
                break;
            case 4: // vertical gradient
                borderColor = 0;
                topColor = 0xCADCDC;
                bottomColor = 0x223033;
                break;
            case 5:
            case 6:
                borderColor = 0;
                topColor = 0x203189;
                bottomColor = 0x223033;
                break;
            case 7:
                borderColor = 0xFFFFFF;
                bottomColor = 0x638BFD;
                topColor = 0x638BFD;
                break;
            case 8:
                borderColor = 0;
                topColor = 0x203189;
                bottomColor = 0x223033;
                break;
            case 9: // red with white border
                borderColor = 0xFFFFFF;
                fillColor = 0xFF0B0C;
                break;
            case 10:
                borderColor = 0;
                fillColor = 0x50585A;
                break;
            case 11:
                if (GameState.focusedItem() != GameState.selectedItem() || GameState.screenId == 26 || GameState.screenId == 27 || GameState.screenId == 12) {
                    borderColor = 0xFFFFFF;
                } else {
                    borderColor = 0;
                }
                topColor = 0x1C266B;
                bottomColor = 0x203189;
                break;
            case 12:
                borderColor = 0xFFFFFF;
                bottomColor = 0x638BFD;
                topColor = 0x638BFD;
                break;
            case 13:
            case 14:
                borderColor = 0x638BFD;
                bottomColor = 0xEAEAEA;
                topColor = 0xEAEAEA;
                break;
        }

        // Draw the frame with rounded corners and gradient fill
        int thickness = 0;
        // Restored at the end so that callers keep drawing in their own colour.
        int savedColor = g.getColor();

        // Extract RGB components for gradient interpolation
        int r = ((topColor & 0x00FF0000) >> 16) << 8;
        int gc = ((topColor & 0x0000FF00) >> 8) << 8;
        int b = ((topColor & 0x000000FF) >> 0) << 8;
        // Channels are held in 8.8 fixed point so that small steps per row still add up. Example:
        // top 0x1C266B, bottom 0x203189, h 20 gives red 28<<8 = 7168 and 32<<8 = 8192, and a step
        // of 1024/20 = 51.
        int rStep = (((bottomColor & 0x00FF0000) >> 16) << 8) - r;
        // Only the middle rows add a step, so the last middle row stops short of bottomColor by
        // about two steps.
        rStep /= h;
        int gStep = (((bottomColor & 0x0000FF00) >> 8) << 8) - gc;
        gStep /= h;
        int bStep = (((bottomColor & 0x000000FF) >> 0) << 8) - b;
        bStep /= h;

        // States 11 and 12 are only handled here, so the solid-fill test inside this loop is
        // always false and every middle row uses the gradient.
        if (state == 11 || state == 12) {
            // Rounded left side; the right edge moves inwards as the rows are drawn
            for (int i = 0; i < h; i++) {
                // Rows near the top and bottom are inset by 5, 3, 2, 1 and 1 pixels to round the
                // left corners. When h is under 10 the top and bottom tests overlap and the later
                // test wins; with h 6, row 1 matches both i==1 and h-5 and ends with inset 1.
                int offset = 0;
                if (i == 0 || i == h - 1) offset = 5;
                if (i == 1 || i == h - 2) offset = 3;
                if (i == 2 || i == h - 3) offset = 2;
                if (i == 3 || i == h - 4) offset = 1;
                if (i == 4 || i == h - 5) offset = 1;
                // The top row draws the full-width border, then narrows w by one for the next row.
                if (i == 0) {
                    g.setColor(borderColor);
                    g.drawLine(x + offset, y, x + w - 1, y);
                    w--;
                } else if (i == 1) {
                    g.setColor(borderColor);
                    g.drawLine(x + offset, y + i, x + offset + 2, y + i);
                    if (state == 11) {
                        g.setColor(0x4A5486);
                    } else if (state == 12) {
                        g.setColor(0xB0C8FB);
                    }
                    g.drawLine(x + offset + 1, y + i + 1, x + w - 2, y + i + 1);
                    g.drawLine(x + offset + 3, y + i, x + w - 2, y + i);
                    // Row 1 narrows w by two, and each middle row narrows it by one more, so the
                    // right edge slants left as the rows go down.
                    w -= 2;
                    g.setColor(borderColor);
                    g.drawLine(x + w + 1, y + i, x + w + 1, y + i);
                } else if (i == h - 1) {
                    // The two shadow lines go one and two rows above the bottom border and paint
                    // over the fills that the rows above drew there.
                    if (state == 11) g.setColor(0x0D1646);
                    else if (state == 12) g.setColor(0x19276C);
                    g.drawLine(x + offset, y + i - 1, x + w, y + i - 1);
                    g.drawLine(x + offset - 1, y + i - 2, x + w + 1, y + i - 2);
                    g.setColor(borderColor);
                    g.drawLine(x + offset - 1, y + i, x + w, y + i);
                    // This is the last row, so the w -= 3 here affects no later drawing.
                    w -= 3;
                } else {
                    g.setColor(borderColor);
                    g.drawLine(x + offset, y + i, x + offset + 1, y + i);
                    if ((state <= 1 || state >= 9) && state != 11 && state != 12) {
                        g.setColor(fillColor);
                    } else {
                        g.setColor(r >> 8, gc >> 8, b >> 8);
                    }
                    // The fill line goes one row below the border pixels of the current row, y + i
                    // + 1, so each row's fill sits under its own left border pixels.
                    g.drawLine(x + offset + 1, y + i + 1, x + w - 2, y + i + 1);
                    w--;
                    g.setColor(borderColor);
                    g.drawLine(x + w + 1, y + i, x + w + 1, y + i);
                    r += rStep;
                    gc += gStep;
                    b += bStep;
                }
            }
        } else {
            // Standard rounded rectangle with per-row insets
            for (int i = 0; i < h; i++) {
                // The inset table matches the other branch; the right edge here mirrors the left
                // inset, so both sides round.
                int offset = 0;
                if (i == 0 || i == h - 1) offset = 5;
                if (i == 1 || i == h - 2) offset = 3;
                if (i == 2 || i == h - 3) offset = 2;
                if (i == 3 || i == h - 4) offset = 1;
                if (i == 4 || i == h - 5) offset = 1;
                // In these layout modes every inset becomes 0, which gives square corners.
                if ((GameState.layoutMode == 3 && GameState.compactLayout) || GameState.layoutMode == 6) {
                    offset = 0;
                }
                if (i == 0) {
                    // Top edge highlight
                    if (state == 2) g.setColor(0x4A5486);
                    else if (state == 7) g.setColor(0xB0C8FB);
                    // The highlight line for row 1 is drawn first; row 1 then paints its own fill
                    // at y + 2, so the highlight stays.
                    g.drawLine(x + offset, y + 1, x + w - offset, y + 1);
                    g.setColor(borderColor);
                    g.drawLine(x + offset, y, x + w - offset, y);
                } else if (i == h - 1) {
                    // Bottom edge shadow
                    if (state == 2) g.setColor(0x0D1646);
                    else if (state == 7) g.setColor(0x19276C);
                    // The line two rows up starts one pixel further left and ends one pixel
                    // further right than the border below it, so it covers the corner pixels of
                    // that row.
                    g.drawLine(x + offset, y + i - 1, x + w - offset, y + i - 1);
                    g.drawLine(x + offset - 2, y + i - 2, x + w - offset + 2, y + i - 2);
                    g.setColor(borderColor);
                    g.drawLine(x + offset - 1, y + i, x + w - offset + 1, y + i);
                } else {
                    g.setColor(borderColor);
                    g.drawLine(x + offset, y + i, x + offset + 1, y + i);
                    // Fill with gradient or solid
                    if ((state <= 1 || state >= 9) && state != 13 && state != 14) {
                        g.setColor(fillColor);
                    } else {
                        g.setColor(r >> 8, gc >> 8, b >> 8);
                    }
                    // For states 2 and 7 the first fill line takes the highlight colour instead of
                    // the gradient; both arms draw the same span.
                    if (i == 1) {
                        // Second row uses the highlight color
                        if (state == 2) g.setColor(0x4A5486);
                        else if (state == 7) g.setColor(0xB0C8FB);
                        g.drawLine(x + offset + 1, y + i + 1, x + w - offset - 1, y + i + 1);
                    } else {
                        g.drawLine(x + offset + 1, y + i + 1, x + w - offset - 1, y + i + 1);
                    }
                    g.setColor(borderColor);
                    // Two border pixels are drawn at the right inset, to match the two at the
                    // left.
                    g.drawLine(x + w - offset - 1, y + i, x + w - offset, y + i);
                    // The gradient advances once per middle row, so with h rows it moves h - 2
                    // steps.
                    r += rStep;
                    gc += gStep;
                    b += bStep;
                }
            }
        }

        // The caller's colour comes back even though every row changed it.
        g.setColor(savedColor);
    }

    /**
     * key is added to the setting chosen by direction, which is then wrapped into its range.
     * Two-value settings wrap between 0 and 1; the 0x3F6 and 0x402 settings wrap between 0 and 2.
     * A direction with no case changes nothing.
     */
    public static final void handleKeyInput(int key, int direction) {
        switch (direction) {
            case 0xF8:
            case 0x41E:
                // A value below 0 jumps to the top of the range and one above it jumps to 0. With
                // key 1 from 1 this gives 2 and then 0; with key 3 from 0 it also lands on 0, not
                // on 1.
                GameState.menuOption248 += key;
                if (GameState.menuOption248 < 0) {
                    GameState.menuOption248 = 1;
                } else if (GameState.menuOption248 > 1) {
                    GameState.menuOption248 = 0;
                }
                break;
            case 0xFF:
                GameState.soundSetting += key;
                if (GameState.soundSetting < 0) {
                    GameState.soundSetting = 1;
                } else if (GameState.soundSetting > 1) {
                    GameState.soundSetting = 0;
                }
                // A sound value of 1 stops playback; 0 starts sound up again and plays sound 7 as
                // feedback, so the change is heard at once.
                if (GameState.soundSetting == 1) {
                    GameState.stopSound();
                } else {
                    GameState.initSound();
                    GameState.playSound(7, false);
                }
                break;
            case 0x105:
            case 0x413:
                // Two directions share this setting, as they do for the other paired cases.
                GameState.vibrationSetting += key;
                if (GameState.vibrationSetting < 0) {
                    GameState.vibrationSetting = 1;
                } else if (GameState.vibrationSetting > 1) {
                    GameState.vibrationSetting = 0;
                }
                // The vibrate call runs on every change, whichever value the setting now holds.
                GameState.vibrate(800);
                break;
            case 0x10F:
            case 0x43E:
                GameState.menuOption271 += key;
                if (GameState.menuOption271 < 0) {
                    GameState.menuOption271 = 1;
                } else if (GameState.menuOption271 > 1) {
                    GameState.menuOption271 = 0;
                }
                break;
            case 0x11A:
            case 0x426:
                GameState.menuOption282 += key;
                if (GameState.menuOption282 < 0) {
                    GameState.menuOption282 = 1;
                } else if (GameState.menuOption282 > 1) {
                    GameState.menuOption282 = 0;
                }
                break;
            // This direction updates the same field as 0x11A and 0x426.
            case 0x17D:
                GameState.menuOption282 += key;
                if (GameState.menuOption282 < 0) {
                    GameState.menuOption282 = 1;
                } else if (GameState.menuOption282 > 1) {
                    GameState.menuOption282 = 0;
                }
                break;
            case 0x3F6:
                // optionMode 1 routes the change to the alt field, so the two sets of values are
                // kept apart.
                if (GameState.optionMode == 1) {
                    GameState.altMenuOption1014 += key;
                    if (GameState.altMenuOption1014 < 0) {
                        GameState.altMenuOption1014 = 2;
                    } else if (GameState.altMenuOption1014 > 2) {
                        GameState.altMenuOption1014 = 0;
                    }
                } else {
                    GameState.menuOption1014 += key;
                    if (GameState.menuOption1014 < 0) {
                        GameState.menuOption1014 = 2;
                    } else if (GameState.menuOption1014 > 2) {
                        GameState.menuOption1014 = 0;
                    }
                }
                break;
            case 0x402:
                if (GameState.optionMode == 1) {
                    GameState.altMenuOption1026 += key;
                    if (GameState.altMenuOption1026 < 0) {
                        GameState.altMenuOption1026 = 2;
                    } else if (GameState.altMenuOption1026 > 2) {
                        GameState.altMenuOption1026 = 0;
                    }
                } else {
                    GameState.menuOption1026 += key;
                    if (GameState.menuOption1026 < 0) {
                        GameState.menuOption1026 = 2;
                    } else if (GameState.menuOption1026 > 2) {
                        GameState.menuOption1026 = 0;
                    }
                }
                break;
            // Same toggle as 0xFF, except that sound restarts through initSoundInGame rather than
            // initSound.
            case 0x40C:
                GameState.soundSetting += key;
                if (GameState.soundSetting < 0) {
                    GameState.soundSetting = 1;
                } else if (GameState.soundSetting > 1) {
                    GameState.soundSetting = 0;
                }
                if (GameState.soundSetting == 1) {
                    GameState.stopSound();
                } else {
                    GameState.initSoundInGame();
                    GameState.playSound(7, false);
                }
                break;
            case 0x433:
                GameState.menuOption1075 += key;
                if (GameState.menuOption1075 < 0) {
                    GameState.menuOption1075 = 1;
                } else if (GameState.menuOption1075 > 1) {
                    GameState.menuOption1075 = 0;
                }
                break;
        }
    }

    /**
     * Builds five tables of rows from two sources: the first six slots come from a loaded 14-byte
     * record, and the rest from the 24-byte entry in GameState.statRecords. Rows are picked by the
     * ids in GameState.statGroupIds[0..4], whose groups must hold at least 2, 4, 6, 2 and 10 ids.
     * Each table is a new array, so earlier tables are replaced, not merged.
     */
    public static final void loadStatTables(int resourceId) {
        // The resource is read in full; record n of it starts at byte n * 14.
        byte[] dat = ItemView.loadBytes(0 + resourceId, true, 9);
        GameState.firstStatGroup = new short[2][];
        for (int i = 0; i < 2; i++) {
            GameState.firstStatGroup[i] = new short[11];
            // The id picks both the 14-byte record here and the 24-byte entry in statRecords.
            int bIdx = GameState.statGroupIds[0][i];
            int pos = bIdx * 14;
            // Single bytes are cast straight from byte, so the sign is kept and 0xFF becomes -1.
            GameState.firstStatGroup[i][0] = (short) dat[pos++];
            // Two bytes are combined high byte first into a 16-bit value; from 0x8000 up the short
            // cast makes it negative.
            GameState.firstStatGroup[i][1] = (short) (((dat[pos] & 0xFF) << 8) | (dat[pos + 1] & 0xFF)); pos += 2;
            GameState.firstStatGroup[i][2] = (short) dat[pos++];
            // Slot 3 is never read from the data; it is always set to -1.
            GameState.firstStatGroup[i][3] = -1;
            GameState.firstStatGroup[i][4] = (short) dat[pos++];
            // pos is not advanced after this read, so only bytes 0 to 5 of each 14-byte record are
            // used.
            GameState.firstStatGroup[i][5] = (short) (((dat[pos] & 0xFF) << 8) | (dat[pos + 1] & 0xFF));
            // statRecords values are read the same high-byte-first way, at byte offsets from the
            // entry start: 0x10 goes to slot 6 and 0x0E to slot 7.
            GameState.firstStatGroup[i][6] = (short) (((GameState.statRecords[bIdx * 24 + 0x10] & 0xFF) << 8) | (GameState.statRecords[bIdx * 24 + 0x10 + 1] & 0xFF));
            GameState.firstStatGroup[i][7] = (short) (((GameState.statRecords[bIdx * 24 + 0x0E] & 0xFF) << 8) | (GameState.statRecords[bIdx * 24 + 0x0E + 1] & 0xFF));
            short pct = 0;
            // A divisor of 0 or below leaves the percentage at 0, so no division by zero occurs.
            if (GameState.firstStatGroup[i][7] > 0) {
                // The product is computed in int, so it cannot overflow, but the short cast can
                // wrap: 45 and 60 give 75, while 400 and 1 give 40000, which is stored as -25536.
                pct = (short) ((GameState.firstStatGroup[i][6] * 100) / GameState.firstStatGroup[i][7]);
            }
            GameState.firstStatGroup[i][8] = pct;
            GameState.firstStatGroup[i][9] = (short) (((GameState.statRecords[bIdx * 24 + 0x12] & 0xFF) << 8) | (GameState.statRecords[bIdx * 24 + 0x12 + 1] & 0xFF));
            GameState.firstStatGroup[i][10] = (short) (((GameState.statRecords[bIdx * 24 + 0x08] & 0xFF) << 8) | (GameState.statRecords[bIdx * 24 + 0x08 + 1] & 0xFF));
        }
        // Same layout and statRecords offsets as the first group, filled for four ids from
        // statGroupIds[1].
        GameState.secondStatGroup = new short[4][];
        for (int i = 0; i < 4; i++) {
            GameState.secondStatGroup[i] = new short[11];
            int bIdx = GameState.statGroupIds[1][i];
            int pos = bIdx * 14;
            GameState.secondStatGroup[i][0] = (short) dat[pos++];
            GameState.secondStatGroup[i][1] = (short) (((dat[pos] & 0xFF) << 8) | (dat[pos + 1] & 0xFF)); pos += 2;
            GameState.secondStatGroup[i][2] = (short) dat[pos++];
            GameState.secondStatGroup[i][3] = -1;
            GameState.secondStatGroup[i][4] = (short) dat[pos++];
            GameState.secondStatGroup[i][5] = (short) (((dat[pos] & 0xFF) << 8) | (dat[pos + 1] & 0xFF));
            GameState.secondStatGroup[i][6] = (short) (((GameState.statRecords[bIdx * 24 + 0x10] & 0xFF) << 8) | (GameState.statRecords[bIdx * 24 + 0x10 + 1] & 0xFF));
            GameState.secondStatGroup[i][7] = (short) (((GameState.statRecords[bIdx * 24 + 0x0E] & 0xFF) << 8) | (GameState.statRecords[bIdx * 24 + 0x0E + 1] & 0xFF));
            short pct = 0;
            if (GameState.secondStatGroup[i][7] > 0) {
                pct = (short) ((GameState.secondStatGroup[i][6] * 100) / GameState.secondStatGroup[i][7]);
            }
            GameState.secondStatGroup[i][8] = pct;
            GameState.secondStatGroup[i][9] = (short) (((GameState.statRecords[bIdx * 24 + 0x12] & 0xFF) << 8) | (GameState.statRecords[bIdx * 24 + 0x12 + 1] & 0xFF));
            GameState.secondStatGroup[i][10] = (short) (((GameState.statRecords[bIdx * 24 + 0x08] & 0xFF) << 8) | (GameState.statRecords[bIdx * 24 + 0x08 + 1] & 0xFF));
        }
        // The third group holds six rows with the same record layout, but reads other offsets from
        // statRecords.
        GameState.thirdStatGroup = new short[6][];
        for (int i = 0; i < 6; i++) {
            GameState.thirdStatGroup[i] = new short[11];
            int bIdx = GameState.statGroupIds[2][i];
            int pos = bIdx * 14;
            GameState.thirdStatGroup[i][0] = (short) dat[pos++];
            GameState.thirdStatGroup[i][1] = (short) (((dat[pos] & 0xFF) << 8) | (dat[pos + 1] & 0xFF)); pos += 2;
            GameState.thirdStatGroup[i][2] = (short) dat[pos++];
            GameState.thirdStatGroup[i][3] = -1;
            GameState.thirdStatGroup[i][4] = (short) dat[pos++];
            GameState.thirdStatGroup[i][5] = (short) (((dat[pos] & 0xFF) << 8) | (dat[pos + 1] & 0xFF));
            // Here slot 6 comes from 0x16 and slot 7 from 0x12, so the percentage uses a different
            // pair than in the first two groups.
            GameState.thirdStatGroup[i][6] = (short) (((GameState.statRecords[bIdx * 24 + 0x16] & 0xFF) << 8) | (GameState.statRecords[bIdx * 24 + 0x16 + 1] & 0xFF));
            GameState.thirdStatGroup[i][7] = (short) (((GameState.statRecords[bIdx * 24 + 0x12] & 0xFF) << 8) | (GameState.statRecords[bIdx * 24 + 0x12 + 1] & 0xFF));
            short pct = 0;
            if (GameState.thirdStatGroup[i][7] > 0) {
                pct = (short) ((GameState.thirdStatGroup[i][6] * 100) / GameState.thirdStatGroup[i][7]);
            }
            GameState.thirdStatGroup[i][8] = pct;
            GameState.thirdStatGroup[i][9] = (short) (((GameState.statRecords[bIdx * 24 + 0x08] & 0xFF) << 8) | (GameState.statRecords[bIdx * 24 + 0x08 + 1] & 0xFF));
            GameState.thirdStatGroup[i][10] = (short) (((GameState.statRecords[bIdx * 24 + 0x02] & 0xFF) << 8) | (GameState.statRecords[bIdx * 24 + 0x02 + 1] & 0xFF));
        }
        // The fourth group has only ten slots and no percentage; slots 6 to 9 take the four values
        // at 0x00, 0x02, 0x04 and 0x06 unchanged.
        GameState.fourthStatGroup = new short[2][];
        for (int i = 0; i < 2; i++) {
            // Rows are one slot shorter here, so code reading these tables must not index slot 10.
            GameState.fourthStatGroup[i] = new short[10];
            int bIdx = GameState.statGroupIds[3][i];
            int pos = bIdx * 14;
            GameState.fourthStatGroup[i][0] = (short) dat[pos++];
            GameState.fourthStatGroup[i][1] = (short) (((dat[pos] & 0xFF) << 8) | (dat[pos + 1] & 0xFF)); pos += 2;
            GameState.fourthStatGroup[i][2] = (short) dat[pos++];
            GameState.fourthStatGroup[i][3] = -1;
            GameState.fourthStatGroup[i][4] = (short) dat[pos++];
            GameState.fourthStatGroup[i][5] = (short) (((dat[pos] & 0xFF) << 8) | (dat[pos + 1] & 0xFF));
            GameState.fourthStatGroup[i][6] = (short) (((GameState.statRecords[bIdx * 24 + 0x00] & 0xFF) << 8) | (GameState.statRecords[bIdx * 24 + 0x00 + 1] & 0xFF));
            GameState.fourthStatGroup[i][7] = (short) (((GameState.statRecords[bIdx * 24 + 0x02] & 0xFF) << 8) | (GameState.statRecords[bIdx * 24 + 0x02 + 1] & 0xFF));
            GameState.fourthStatGroup[i][8] = (short) (((GameState.statRecords[bIdx * 24 + 0x04] & 0xFF) << 8) | (GameState.statRecords[bIdx * 24 + 0x04 + 1] & 0xFF));
            GameState.fourthStatGroup[i][9] = (short) (((GameState.statRecords[bIdx * 24 + 0x06] & 0xFF) << 8) | (GameState.statRecords[bIdx * 24 + 0x06 + 1] & 0xFF));
        }
        // Ten rows with ten slots each, filled from statGroupIds[4], which must hold ten ids.
        GameState.fifthStatGroup = new short[10][];
        for (int i = 0; i < 10; i++) {
            GameState.fifthStatGroup[i] = new short[10];
            int bIdx = GameState.statGroupIds[4][i];
            int pos = bIdx * 14;
            GameState.fifthStatGroup[i][0] = (short) dat[pos++];
            GameState.fifthStatGroup[i][1] = (short) (((dat[pos] & 0xFF) << 8) | (dat[pos + 1] & 0xFF)); pos += 2;
            GameState.fifthStatGroup[i][2] = (short) dat[pos++];
            GameState.fifthStatGroup[i][3] = -1;
            GameState.fifthStatGroup[i][4] = (short) dat[pos++];
            GameState.fifthStatGroup[i][5] = (short) (((dat[pos] & 0xFF) << 8) | (dat[pos + 1] & 0xFF));
            // Slots 6 to 9 read offsets 0x04, 0x06, 0x00 and 0x0A, in that order.
            GameState.fifthStatGroup[i][6] = (short) (((GameState.statRecords[bIdx * 24 + 0x04] & 0xFF) << 8) | (GameState.statRecords[bIdx * 24 + 0x04 + 1] & 0xFF));
            GameState.fifthStatGroup[i][7] = (short) (((GameState.statRecords[bIdx * 24 + 0x06] & 0xFF) << 8) | (GameState.statRecords[bIdx * 24 + 0x06 + 1] & 0xFF));
            GameState.fifthStatGroup[i][8] = (short) (((GameState.statRecords[bIdx * 24 + 0x00] & 0xFF) << 8) | (GameState.statRecords[bIdx * 24 + 0x00 + 1] & 0xFF));
            GameState.fifthStatGroup[i][9] = (short) (((GameState.statRecords[bIdx * 24 + 0x0A] & 0xFF) << 8) | (GameState.statRecords[bIdx * 24 + 0x0A + 1] & 0xFF));
        }
    }

}
