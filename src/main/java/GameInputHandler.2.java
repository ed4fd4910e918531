/*
 * Static helpers that work on state shared through GameCanvas's static fields. drawButtonFace
 * paints a button with rounded or slanted corners onto a MIDP Graphics, using a flat fill or a
 * vertical gradient chosen by a style number, and restores the caller's colour afterwards.
 * moveCursor changes one two- or three-value setting, picked by an option id, and wraps it around
 * at either end; some settings also stop or load sounds, refresh a screen or vibrate.
 * loadUnitTables builds the five mapRow tables from a data chunk and the boardData bytes.
 * buildSlotTable ranks the mapLayerB entries into colorPalette and then carries the winners
 * forward through recordTable.
 */
import javax.microedition.lcdui.Graphics;

public final class GameInputHandler {

    /**
     * Draws a button face in the box (x, y, width, height) with the given style. The switch picks
     * a border colour, a flat fill colour and two gradient ends, each a packed RGB int. Then one
     * loop draws the face one row at a time: styles 11 and 12 get a slanted right edge, and every
     * other style gets two rounded sides. height must be nonzero, because the per-row colour steps
     * divide by it.
     */
    public static final void drawButtonFace(Graphics graphics, int x, int y, int width, int height, int style) {
        int borderColor = 0;
        int gradientTop = 0;
        int fillColor = 0;
        int gradientBottom = 0;
        // Any colour a case does not set stays 0. Flat styles (0, 1, 9, 10) leave both gradient
        // ends at 0, so all three steps come out 0. An unknown style ends with everything 0.
        switch (style) {
            case 0:
                // For styles 0 and 1, the border colour is set only when the pending key differs
                // from the menu hash; otherwise it stays 0.
                if (GameCanvas.peekKey() != GameCanvas.getMenuHash()) {
                    borderColor = 6523901;
                }
                fillColor = 1844843;
                break;
            case 1:
                if (GameCanvas.peekKey() != GameCanvas.getMenuHash()) {
                    borderColor = 6523901;
                }
                fillColor = 16777215;
                break;
            case 2:
                // For styles 2 and 11, the border colour is set when the pending key differs from
                // the menu hash, or when currentScreen is 26, 27 or 12. In any other case it stays
                // 0.
                if (GameCanvas.peekKey() != GameCanvas.getMenuHash() || GameCanvas.currentScreen == 26 || GameCanvas.currentScreen == 27 || GameCanvas.currentScreen == 12) {
                    borderColor = 16777215;
                }
                gradientTop = 1844843;
                gradientBottom = 2109833;
                break;
            case 3:
                borderColor = 0;
                gradientTop = 5265498;
                gradientBottom = 2240563;
                break;
            case 4:
                borderColor = 0;
                gradientTop = 13294812;
                gradientBottom = 2240563;
                break;
            case 5:
            case 6:
                borderColor = 0;
                gradientTop = 2109833;
                gradientBottom = 2240563;
                break;
            // gradientTop equals gradientBottom here, so the steps are 0 and every interior row
            // gets the same colour.
            case 7:
                borderColor = 16777215;
                gradientBottom = 6523901;
                gradientTop = 6523901;
                break;
            case 8:
                borderColor = 0;
                gradientTop = 2109833;
                gradientBottom = 2240563;
                break;
            // Styles 9 and 10 use a flat fillColor. Their gradient ends stay 0, and the fill test
            // below sends them to fillColor anyway.
            case 9:
                borderColor = 16777215;
                fillColor = 16714508;
                break;
            case 10:
                borderColor = 0;
                fillColor = 5265498;
                break;
            case 11:
                if (GameCanvas.peekKey() != GameCanvas.getMenuHash() || GameCanvas.currentScreen == 26 || GameCanvas.currentScreen == 27 || GameCanvas.currentScreen == 12) {
                    borderColor = 16777215;
                }
                gradientTop = 1844843;
                gradientBottom = 2109833;
                break;
            case 12:
                borderColor = 16777215;
                gradientBottom = 6523901;
                gradientTop = 6523901;
                break;
            case 13:
            case 14:
                borderColor = 6523901;
                gradientBottom = 15395562;
                gradientTop = 15395562;
                break;
            default:
                break;
        }

        // The colour in effect on entry is put back at the end, so callers see no change to the
        // Graphics colour.
        int savedColor = graphics.getColor();
        // colour channels kept in 8.8 fixed point and stepped once per row
        int red = (gradientTop & 0xff0000) >> 16 << 8;
        int green = (gradientTop & 0xff00) >> 8 << 8;
        int blue = (gradientTop & 0xff) >> 0 << 8;
        // Each step is the difference between the two ends in 8.8 fixed point, divided by height.
        // For example, a red end of 32 (8192) at the top and 64 (16384) at the bottom, with height
        // 16, gives a step of 512, which is 2 per row once shifted back down by 8. The integer
        // division truncates toward zero.
        int redStep = (((gradientBottom & 0xff0000) >> 16 << 8) - red) / height;
        int greenStep = (((gradientBottom & 0xff00) >> 8 << 8) - green) / height;
        int blueStep = (((gradientBottom & 0xff) >> 0 << 8) - blue) / height;
        // Styles 11 and 12 take the second loop, which has a slanted right edge. Every other style
        // takes the first loop, whose two sides are symmetric.
        if (style != 11 && style != 12) {
            for (int row = 0; row < height; ++row) {
                // horizontal inset that rounds the corners
                int inset = 0;
                if (row == 0 || row == height - 1) {
                    inset = 5;
                }

                if (row == 1 || row == height - 2) {
                    inset = 3;
                }

                if (row == 2 || row == height - 3) {
                    inset = 2;
                }

                if (row == 3 || row == height - 4) {
                    inset = 1;
                }

                if (row == 4 || row == height - 5) {
                    inset = 1;
                }

                // When either buttonHeight condition holds, every row's inset is forced to 0. The
                // corners are then square.
                if (GameCanvas.buttonHeight == 3 && GameCanvas.drawingDetail || GameCanvas.buttonHeight == 6) {
                    inset = 0;
                }

                // Top row: a line one pixel down is drawn first (in a set colour only for styles 2
                // and 7), and then the border line at y is drawn over the top edge.
                if (row == 0) {
                    if (style == 2) {
                        graphics.setColor(4871302);
                    }
                    else if (style == 7) {
                        graphics.setColor(11585787);
                    }
                    graphics.drawLine(x + inset, y + 1, x + width - inset, y + 1);
                    graphics.setColor(borderColor);
                    graphics.drawLine(x + inset, y, x + width - inset, y);
                }
                else if (row == height - 1) {
                    if (style == 2) {
                        graphics.setColor(857670);
                    }
                    else if (style == 7) {
                        graphics.setColor(1648492);
                    }
                    graphics.drawLine(x + inset, y + row - 1, x + width - inset, y + row - 1);
                    graphics.drawLine(x + inset - 2, y + row - 2, x + width - inset + 2, y + row - 2);
                    graphics.setColor(borderColor);
                    graphics.drawLine(x + inset - 1, y + row, x + width - inset + 1, y + row);
                }
                else {
                    graphics.setColor(borderColor);
                    graphics.drawLine(x + inset, y + row, x + inset + 1, y + row);
                    // Gradient styles take their colour from the fixed-point accumulators, shifted
                    // back to 0..255. Every other style uses fillColor.
                    if (style > 1 && style < 9 || style == 13 || style == 14) {
                        graphics.setColor(red >> 8, green >> 8, blue >> 8);
                    }
                    else {
                        graphics.setColor(fillColor);
                    }

                    // For styles 2 and 7, row 1 replaces the fill colour with a fixed colour. In
                    // all other cases both branches draw the same fill line.
                    if (row == 1) {
                        if (style == 2) {
                            graphics.setColor(4871302);
                        }
                        else if (style == 7) {
                            graphics.setColor(11585787);
                        }
                        graphics.drawLine(x + inset + 1, y + row + 1, x + width - inset - 1, y + row + 1);
                    }
                    else {
                        graphics.drawLine(x + inset + 1, y + row + 1, x + width - inset - 1, y + row + 1);
                    }

                    graphics.setColor(borderColor);
                    graphics.drawLine(x + width - inset - 1, y + row, x + width - inset, y + row);
                    // The accumulators advance only on interior rows. The fill at row r therefore
                    // uses gradientTop plus (r - 1) steps.
                    red += redStep;
                    green += greenStep;
                    blue += blueStep;
                }
            }
        }
        else {
            // Same inset table as the first loop, but with no buttonHeight override. width is cut
            // down as rows go by, so the right edge slants inward and x + width moves left one
            // pixel per interior row.
            for (int row = 0; row < height; ++row) {
                int inset = 0;
                if (row == 0 || row == height - 1) {
                    inset = 5;
                }

                if (row == 1 || row == height - 2) {
                    inset = 3;
                }

                if (row == 2 || row == height - 3) {
                    inset = 2;
                }

                if (row == 3 || row == height - 4) {
                    inset = 1;
                }

                if (row == 4 || row == height - 5) {
                    inset = 1;
                }

                // Row 0 draws the border from the inset out to x + width - 1, then lowers width by
                // one. For example, a width of 40 draws out to x + 39 and leaves width at 39.
                if (row == 0) {
                    graphics.setColor(borderColor);
                    int rowWidth = width;
                    width = rowWidth - 1;
                    graphics.drawLine(x + inset, y, x + rowWidth - 1, y);
                }
                else if (row == 1) {
                    graphics.setColor(borderColor);
                    graphics.drawLine(x + inset, y + row, x + inset + 2, y + row);
                    if (style == 11) {
                        graphics.setColor(4871302);
                    }
                    else if (style == 12) {
                        graphics.setColor(11585787);
                    }

                    int rowWidth = width - 1;
                    graphics.drawLine(x + inset + 1, y + row + 1, x + width - 2, y + row + 1);
                    width = rowWidth - 1;
                    graphics.drawLine(x + inset + 3, y + row, x + rowWidth - 1, y + row);
                    graphics.setColor(borderColor);
                    graphics.drawLine(x + width + 1, y + row, x + width + 1, y + row);
                }
                else if (row == height - 1) {
                    if (style == 11) {
                        graphics.setColor(857670);
                    }
                    else if (style == 12) {
                        graphics.setColor(1648492);
                    }

                    int rowWidth = width - 1;
                    graphics.drawLine(x + inset, y + row - 1, x + width, y + row - 1);
                    int lastWidth = rowWidth - 1;
                    graphics.drawLine(x + inset - 1, y + row - 2, x + rowWidth + 2, y + row - 2);
                    graphics.setColor(borderColor);
                    width = lastWidth - 1;
                    graphics.drawLine(x + inset - 1, y + row, x + lastWidth + 2, y + row);
                }
                else {
                    graphics.setColor(borderColor);
                    graphics.drawLine(x + inset, y + row, x + inset + 1, y + row);
                    // The fill test includes 11 and 12 in place of 13 and 14, because only 11 and
                    // 12 reach this loop.
                    if (style > 1 && style < 9 || style == 11 || style == 12) {
                        graphics.setColor(red >> 8, green >> 8, blue >> 8);
                    }
                    else {
                        graphics.setColor(fillColor);
                    }

                    int rowWidth = width;
                    width = rowWidth - 1;
                    graphics.drawLine(x + inset + 1, y + row + 1, x + rowWidth - 2, y + row + 1);
                    graphics.setColor(borderColor);
                    graphics.drawLine(x + width + 1, y + row, x + width + 1, y + row);
                    red += redStep;
                    green += greenStep;
                    blue += blueStep;
                }
            }
        }

        graphics.setColor(savedColor);
    }

    /**
     * Adds delta to the setting chosen by option. A value that leaves its range wraps to the
     * opposite end, rather than being reduced modulo the range. An option id not listed here
     * changes nothing.
     */
    public static final void moveCursor(int delta, int option) {
        switch (option) {
            case 248:
            case 1054:
                // With a range of 0..1, a cursor at 1 with delta +1 becomes 2 and wraps to 0. A
                // cursor at 0 with delta -1 becomes -1 and wraps to 1. Any delta that overshoots
                // lands on the far end, whatever its size.
                GameCanvas.cursor += delta;
                if (GameCanvas.cursor < 0) {
                    GameCanvas.cursor = 1;
                }
                else if (GameCanvas.cursor > 1) {
                    GameCanvas.cursor = 0;
                }
                break;
            case 255:
                GameCanvas.cellsInRow += delta;
                if (GameCanvas.cellsInRow < 0) {
                    GameCanvas.cellsInRow = 1;
                }
                else if (GameCanvas.cellsInRow > 1) {
                    GameCanvas.cellsInRow = 0;
                }

                // The side effect follows the new value. At 1 all sounds are stopped; at 0 sounds
                // are loaded and screen 7 is refreshed with false.
                if (GameCanvas.cellsInRow == 1) {
                    GameCanvas.stopAllSounds();
                }
                else if (GameCanvas.cellsInRow == 0) {
                    GameCanvas.loadSoundsB();
                    GameCanvas.refreshScreen(7, false);
                }
                break;
            case 1036:
                GameCanvas.cellsInRow += delta;
                if (GameCanvas.cellsInRow < 0) {
                    GameCanvas.cellsInRow = 1;
                }
                else if (GameCanvas.cellsInRow > 1) {
                    GameCanvas.cellsInRow = 0;
                }

                if (GameCanvas.cellsInRow == 1) {
                    GameCanvas.stopAllSounds();
                }
                else if (GameCanvas.cellsInRow == 0) {
                    // Same as option 255, except that sounds are loaded through reloadSounds and
                    // not loadSoundsB.
                    GameCanvas.reloadSounds();
                    GameCanvas.refreshScreen(7, false);
                }
                break;
            case 261:
            case 1043:
                GameCanvas.level += delta;
                if (GameCanvas.level < 0) {
                    GameCanvas.level = 1;
                }
                else if (GameCanvas.level > 1) {
                    GameCanvas.level = 0;
                }

                // vibrate2(800) runs on every change of this setting, whether or not it wrapped.
                GameCanvas.vibrate2(800);
                break;
            case 271:
            case 1086:
                GameCanvas.cameraZoom += delta;
                if (GameCanvas.cameraZoom < 0) {
                    GameCanvas.cameraZoom = 1;
                }
                else if (GameCanvas.cameraZoom > 1) {
                    GameCanvas.cameraZoom = 0;
                }
                break;
            case 282:
            case 1062:
                GameCanvas.count += delta;
                if (GameCanvas.count < 0) {
                    GameCanvas.count = 1;
                }
                else if (GameCanvas.count > 1) {
                    GameCanvas.count = 0;
                }
                break;
            case 381:
                GameCanvas.count += delta;
                if (GameCanvas.count < 0) {
                    GameCanvas.count = 1;
                }
                else if (GameCanvas.count > 1) {
                    GameCanvas.count = 0;
                }
                break;
            case 1026:
                // phase decides which field this option edits. Both fields range over 0..2, so
                // wrapping sends -1 to 2 and 3 to 0.
                if (GameCanvas.phase == 1) {
                    GameCanvas.levelLimitI += delta;
                    if (GameCanvas.levelLimitI < 0) {
                        GameCanvas.levelLimitI = 2;
                    }
                    else if (GameCanvas.levelLimitI > 2) {
                        GameCanvas.levelLimitI = 0;
                    }
                }
                else {
                    GameCanvas.ballY += delta;
                    if (GameCanvas.ballY < 0) {
                        GameCanvas.ballY = 2;
                    }
                    else if (GameCanvas.ballY > 2) {
                        GameCanvas.ballY = 0;
                    }
                }
                break;
            case 1075:
                GameCanvas.cameraY += delta;
                if (GameCanvas.cameraY < 0) {
                    GameCanvas.cameraY = 1;
                }
                else if (GameCanvas.cameraY > 1) {
                    GameCanvas.cameraY = 0;
                }
                break;
            case 1014:
                if (GameCanvas.phase == 1) {
                    GameCanvas.highScore += delta;
                    if (GameCanvas.highScore < 0) {
                        GameCanvas.highScore = 2;
                    }
                    else if (GameCanvas.highScore > 2) {
                        GameCanvas.highScore = 0;
                    }
                }
                else {
                    GameCanvas.ballX += delta;
                    if (GameCanvas.ballX < 0) {
                        GameCanvas.ballX = 2;
                    }
                    else if (GameCanvas.ballX > 2) {
                        GameCanvas.ballX = 0;
                    }
                }
        }

    }

    /**
     * Fills mapRowA to mapRowE, with 2, 4, 6, 2 and 10 rows. Each row comes from one unit id taken
     * from the matching row of pairTableB. Slots 0 to 5 come from a 14-byte record per unit in the
     * chunk, and the later slots from a 24-byte record per unit in boardData.
     */
    public static final void loadUnitTables(int offset) {
        // The whole chunk is read once, here, and is indexed by unit * 14 in every loop below.
        byte[] data = MatchScreens.readChunk(0 + offset, true, 9);
        GameCanvas.mapRowA = new short[2][];

        for (int index = 0; index < 2; ++index) {
            GameCanvas.mapRowA[index] = new short[11];
            // Record layout used: a signed byte at +0, a big-endian 16-bit value at +1..+2, and
            // signed bytes at +3 and +4. A big-endian 16-bit value follows at +5..+6. Bytes
            // +7..+13 are not read here.
            int unit = GameCanvas.pairTableB[0][index];
            int pos = unit * 14;
            GameCanvas.mapRowA[index][0] = (short) data[pos++];
            // The two bytes are masked to 0..255 and joined high byte first. The cast to short
            // then makes any value of 32768 or more negative.
            GameCanvas.mapRowA[index][1] = (short) ((data[pos] & 255) << 8 | data[pos + 1] & 255);
            pos += 2;
            GameCanvas.mapRowA[index][2] = (short) data[pos++];
            // Slot 3 is not read from data: every row starts with -1 here.
            GameCanvas.mapRowA[index][3] = -1;
            GameCanvas.mapRowA[index][4] = (short) data[pos++];
            GameCanvas.mapRowA[index][5] = (short) ((data[pos] & 255) << 8 | data[pos + 1] & 255);
            // Slots 6 and 7 are big-endian 16-bit values at offsets 16 and 14 of the unit's
            // 24-byte boardData record.
            GameCanvas.mapRowA[index][6] = (short) ((GameCanvas.boardData[unit * 24 + 16] & 255) << 8 | GameCanvas.boardData[unit * 24 + 16 + 1] & 255);
            GameCanvas.mapRowA[index][7] = (short) ((GameCanvas.boardData[unit * 24 + 14] & 255) << 8 | GameCanvas.boardData[unit * 24 + 14 + 1] & 255);
            short ratio = 0;
            // Slot 8 is slot 6 as a whole percentage of slot 7, computed in int and truncated. For
            // example, 30 and 120 give 25. When slot 7 is zero or negative, the result stays 0, so
            // there is no division.
            if (GameCanvas.mapRowA[index][7] > 0) {
                ratio = (short) (GameCanvas.mapRowA[index][6] * 100 / GameCanvas.mapRowA[index][7]);
            }

            GameCanvas.mapRowA[index][8] = ratio;
            GameCanvas.mapRowA[index][9] = (short) ((GameCanvas.boardData[unit * 24 + 18] & 255) << 8 | GameCanvas.boardData[unit * 24 + 18 + 1] & 255);
            GameCanvas.mapRowA[index][10] = (short) ((GameCanvas.boardData[unit * 24 + 8] & 255) << 8 | GameCanvas.boardData[unit * 24 + 8 + 1] & 255);
        }

        GameCanvas.mapRowB = new short[4][];

        for (int index = 0; index < 4; ++index) {
            GameCanvas.mapRowB[index] = new short[11];
            int unit = GameCanvas.pairTableB[1][index];
            int pos = unit * 14;
            GameCanvas.mapRowB[index][0] = (short) data[pos++];
            GameCanvas.mapRowB[index][1] = (short) ((data[pos] & 255) << 8 | data[pos + 1] & 255);
            pos += 2;
            GameCanvas.mapRowB[index][2] = (short) data[pos++];
            GameCanvas.mapRowB[index][3] = -1;
            GameCanvas.mapRowB[index][4] = (short) data[pos++];
            GameCanvas.mapRowB[index][5] = (short) ((data[pos] & 255) << 8 | data[pos + 1] & 255);
            GameCanvas.mapRowB[index][6] = (short) ((GameCanvas.boardData[unit * 24 + 16] & 255) << 8 | GameCanvas.boardData[unit * 24 + 16 + 1] & 255);
            GameCanvas.mapRowB[index][7] = (short) ((GameCanvas.boardData[unit * 24 + 14] & 255) << 8 | GameCanvas.boardData[unit * 24 + 14 + 1] & 255);
            short ratio = 0;
            if (GameCanvas.mapRowB[index][7] > 0) {
                ratio = (short) (GameCanvas.mapRowB[index][6] * 100 / GameCanvas.mapRowB[index][7]);
            }

            GameCanvas.mapRowB[index][8] = ratio;
            GameCanvas.mapRowB[index][9] = (short) ((GameCanvas.boardData[unit * 24 + 18] & 255) << 8 | GameCanvas.boardData[unit * 24 + 18 + 1] & 255);
            GameCanvas.mapRowB[index][10] = (short) ((GameCanvas.boardData[unit * 24 + 8] & 255) << 8 | GameCanvas.boardData[unit * 24 + 8 + 1] & 255);
        }

        GameCanvas.mapRowC = new short[6][];

        for (int index = 0; index < 6; ++index) {
            GameCanvas.mapRowC[index] = new short[11];
            int unit = GameCanvas.pairTableB[2][index];
            int pos = unit * 14;
            GameCanvas.mapRowC[index][0] = (short) data[pos++];
            GameCanvas.mapRowC[index][1] = (short) ((data[pos] & 255) << 8 | data[pos + 1] & 255);
            pos += 2;
            GameCanvas.mapRowC[index][2] = (short) data[pos++];
            GameCanvas.mapRowC[index][3] = -1;
            GameCanvas.mapRowC[index][4] = (short) data[pos++];
            GameCanvas.mapRowC[index][5] = (short) ((data[pos] & 255) << 8 | data[pos + 1] & 255);
            // mapRowC reads different boardData offsets from A and B: 22 over 18 for the ratio,
            // then 8 and 2 for slots 9 and 10.
            GameCanvas.mapRowC[index][6] = (short) ((GameCanvas.boardData[unit * 24 + 22] & 255) << 8 | GameCanvas.boardData[unit * 24 + 22 + 1] & 255);
            GameCanvas.mapRowC[index][7] = (short) ((GameCanvas.boardData[unit * 24 + 18] & 255) << 8 | GameCanvas.boardData[unit * 24 + 18 + 1] & 255);
            short ratio = 0;
            if (GameCanvas.mapRowC[index][7] > 0) {
                ratio = (short) (GameCanvas.mapRowC[index][6] * 100 / GameCanvas.mapRowC[index][7]);
            }

            GameCanvas.mapRowC[index][8] = ratio;
            GameCanvas.mapRowC[index][9] = (short) ((GameCanvas.boardData[unit * 24 + 8] & 255) << 8 | GameCanvas.boardData[unit * 24 + 8 + 1] & 255);
            GameCanvas.mapRowC[index][10] = (short) ((GameCanvas.boardData[unit * 24 + 2] & 255) << 8 | GameCanvas.boardData[unit * 24 + 2 + 1] & 255);
        }

        GameCanvas.mapRowD = new short[2][];

        for (int index = 0; index < 2; ++index) {
            // mapRowD rows have 10 slots and no ratio. Slots 6 to 9 are the values at boardData
            // offsets 0, 2, 4 and 6.
            GameCanvas.mapRowD[index] = new short[10];
            int unit = GameCanvas.pairTableB[3][index];
            int pos = unit * 14;
            GameCanvas.mapRowD[index][0] = (short) data[pos++];
            GameCanvas.mapRowD[index][1] = (short) ((data[pos] & 255) << 8 | data[pos + 1] & 255);
            pos += 2;
            GameCanvas.mapRowD[index][2] = (short) data[pos++];
            GameCanvas.mapRowD[index][3] = -1;
            GameCanvas.mapRowD[index][4] = (short) data[pos++];
            GameCanvas.mapRowD[index][5] = (short) ((data[pos] & 255) << 8 | data[pos + 1] & 255);
            GameCanvas.mapRowD[index][6] = (short) ((GameCanvas.boardData[unit * 24 + 0] & 255) << 8 | GameCanvas.boardData[unit * 24 + 0 + 1] & 255);
            GameCanvas.mapRowD[index][7] = (short) ((GameCanvas.boardData[unit * 24 + 2] & 255) << 8 | GameCanvas.boardData[unit * 24 + 2 + 1] & 255);
            GameCanvas.mapRowD[index][8] = (short) ((GameCanvas.boardData[unit * 24 + 4] & 255) << 8 | GameCanvas.boardData[unit * 24 + 4 + 1] & 255);
            GameCanvas.mapRowD[index][9] = (short) ((GameCanvas.boardData[unit * 24 + 6] & 255) << 8 | GameCanvas.boardData[unit * 24 + 6 + 1] & 255);
        }

        GameCanvas.mapRowE = new short[10][];

        for (int index = 0; index < 10; ++index) {
            // mapRowE rows also have 10 slots, filled from boardData offsets 4, 6, 0 and 10.
            GameCanvas.mapRowE[index] = new short[10];
            int unit = GameCanvas.pairTableB[4][index];
            int pos = unit * 14;
            GameCanvas.mapRowE[index][0] = (short) data[pos++];
            GameCanvas.mapRowE[index][1] = (short) ((data[pos] & 255) << 8 | data[pos + 1] & 255);
            pos += 2;
            GameCanvas.mapRowE[index][2] = (short) data[pos++];
            GameCanvas.mapRowE[index][3] = -1;
            GameCanvas.mapRowE[index][4] = (short) data[pos++];
            GameCanvas.mapRowE[index][5] = (short) ((data[pos] & 255) << 8 | data[pos + 1] & 255);
            GameCanvas.mapRowE[index][6] = (short) ((GameCanvas.boardData[unit * 24 + 4] & 255) << 8 | GameCanvas.boardData[unit * 24 + 4 + 1] & 255);
            GameCanvas.mapRowE[index][7] = (short) ((GameCanvas.boardData[unit * 24 + 6] & 255) << 8 | GameCanvas.boardData[unit * 24 + 6 + 1] & 255);
            GameCanvas.mapRowE[index][8] = (short) ((GameCanvas.boardData[unit * 24 + 0] & 255) << 8 | GameCanvas.boardData[unit * 24 + 0 + 1] & 255);
            GameCanvas.mapRowE[index][9] = (short) ((GameCanvas.boardData[unit * 24 + 10] & 255) << 8 | GameCanvas.boardData[unit * 24 + 10 + 1] & 255);
        }

    }

    /**
     * For each of two halves, ranks the four entries of each of four mapLayerB rows. The half's
     * six colorPalette slots get the four group leaders, highest score first, then the two best
     * runners-up. After that it seeds recordTable from colorPalette and resolves three rounds of
     * pairwise comparisons.
     */
    public static final void buildSlotTable() {
        // A fresh 12-slot palette is created, six slots for each half.
        GameCanvas.colorPalette = null;
        GameCanvas.colorPalette = new int[12];
        int[][] leaders = new int[4][];
        int[][] runnersUp = new int[12][];
        // buildStatTable runs before mapLayerB is read below.
        buildStatTable();
        int[] order = new int[]{0, 1, 2, 3};

        for (int half = 0; half < 2; ++half) {
            for (int group = 0; group < 4; ++group) {
                for (int k = 0; k < 4; ++k) {
                    // order holds indices into the row's four entries. It is reset for every
                    // group, because the sort below leaves it permuted.
                    order[k] = k;
                }

                int row = group + half * 4;
                // bubble sort the group's entries by descending score
                boolean swapped = true;
                while (swapped) {
                    swapped = false;
                    for (int k = 0; k < 3; ++k) {
                        int next = k + 1;
                        // The score is (field1 * 4 + field3) * 1000 + field4. For example, 2, 1
                        // and 5 give (8 + 1) * 1000 + 5 = 9005. The swap uses strict <, so equal
                        // scores keep their original order, which makes this a stable descending
                        // sort.
                        if (((GameCanvas.mapLayerB[row][order[k]][1] << 2) + GameCanvas.mapLayerB[row][order[k]][3]) * 1000
                                + GameCanvas.mapLayerB[row][order[k]][4] < ((GameCanvas.mapLayerB[row][order[next]][1] << 2)
                                + GameCanvas.mapLayerB[row][order[next]][3]) * 1000 + GameCanvas.mapLayerB[row][order[next]][4]) {
                            int tmp = order[k];
                            order[k] = order[next];
                            order[next] = tmp;
                            swapped = true;
                        }
                    }
                }

                // Each leader is stored as a pair: the id (field 0) of the top entry, and its
                // score.
                leaders[group] = new int[2];
                leaders[group][0] = GameCanvas.mapLayerB[row][order[0]][0];
                leaders[group][1] = ((GameCanvas.mapLayerB[row][order[0]][1] << 2) + GameCanvas.mapLayerB[row][order[0]][3]) * 1000
                        + GameCanvas.mapLayerB[row][order[0]][4];

                // The other three entries of the group go into runnersUp at group * 3 to group * 3
                // + 2, so all 12 slots are filled after four groups.
                for (int k = 0; k < 3; ++k) {
                    runnersUp[group * 3 + k] = new int[2];
                    runnersUp[group * 3 + k][0] = GameCanvas.mapLayerB[row][order[k + 1]][0];
                    runnersUp[group * 3 + k][1] = ((GameCanvas.mapLayerB[row][order[k + 1]][1] << 2) + GameCanvas.mapLayerB[row][order[k + 1]][3]) * 1000
                            + GameCanvas.mapLayerB[row][order[k + 1]][4];
                }
            }

            // The four leaders are sorted by score, highest first, with a strict < so ties keep
            // group order.
            boolean swapped = true;
            while (swapped) {
                swapped = false;
                for (int k = 0; k < 3; ++k) {
                    int next = k + 1;
                    if (leaders[k][1] < leaders[next][1]) {
                        int[] tmp = leaders[k];
                        leaders[k] = leaders[next];
                        leaders[next] = tmp;
                        swapped = true;
                    }
                }
            }

            // All 12 runners-up of this half are sorted the same way, across groups, so that the
            // two best can be chosen.
            swapped = true;
            while (swapped) {
                swapped = false;
                for (int k = 0; k < 11; ++k) {
                    int next = k + 1;
                    if (runnersUp[k][1] < runnersUp[next][1]) {
                        int[] tmp = runnersUp[k];
                        runnersUp[k] = runnersUp[next];
                        runnersUp[next] = tmp;
                        swapped = true;
                    }
                }
            }

            // Palette slots half * 6 + 0..3 get the sorted leader ids, and half * 6 + 4..5 get the
            // top two runner-up ids. A half of 0 fills 0..5 and a half of 1 fills 6..11.
            for (int k = 0; k < 6; ++k) {
                if (k < 4) {
                    GameCanvas.colorPalette[k + half * 6] = leaders[k][0];
                }
                else {
                    GameCanvas.colorPalette[k + half * 6] = runnersUp[k - 4][0];
                }
            }
        }

        // recordTable is read as 4-byte records: two ids, then two compared values. Each
        // animTableC pair gives palette indices for the two ids of records 0 to 7, and a negative
        // index leaves that byte unchanged. The (byte) cast wraps any id outside -128..127.
        for (int i = 0; i < 8; ++i) {
            if (GameCanvas.animTableC[i * 2] >= 0) {
                GameCanvas.recordTable[i * 4] = (byte) GameCanvas.colorPalette[GameCanvas.animTableC[i * 2]];
            }

            if (GameCanvas.animTableC[i * 2 + 1] >= 0) {
                GameCanvas.recordTable[i * 4 + 1] = (byte) GameCanvas.colorPalette[GameCanvas.animTableC[i * 2 + 1]];
            }
        }

        // Round one goes through records 0 to 3, and only those whose third byte is non-negative.
        // The first id goes forward if the third byte is strictly greater than the fourth;
        // otherwise, ties included, the second id goes. The result is written to the second id
        // byte of record 4 + i.
        for (int i = 0; i < 4; ++i) {
            if (GameCanvas.recordTable[2 + (i << 2)] >= 0) {
                if (GameCanvas.recordTable[2 + (i << 2)] > GameCanvas.recordTable[3 + (i << 2)]) {
                    GameCanvas.recordTable[17 + (i << 2)] = GameCanvas.recordTable[i << 2];
                }
                else {
                    GameCanvas.recordTable[17 + (i << 2)] = GameCanvas.recordTable[1 + (i << 2)];
                }
            }
        }

        // Round two reads records 4 to 7 and writes the id it picks into records 8 and 9. The
        // target is 32 + (i / 2) * 4 + i % 2, so i = 0, 1, 2, 3 lands on 32, 33, 36 and 37.
        for (int i = 0; i < 4; ++i) {
            if (GameCanvas.recordTable[18 + (i << 2)] >= 0) {
                if (GameCanvas.recordTable[18 + (i << 2)] > GameCanvas.recordTable[19 + (i << 2)]) {
                    GameCanvas.recordTable[32 + (i >> 1 << 2) + i % 2] = GameCanvas.recordTable[16 + (i << 2)];
                }
                else {
                    GameCanvas.recordTable[32 + (i >> 1 << 2) + i % 2] = GameCanvas.recordTable[17 + (i << 2)];
                }
            }
        }

        // The last round compares the two bytes after each id pair in records 8 and 9, and stores
        // the chosen ids at 40 and 41.
        for (int i = 0; i < 2; ++i) {
            if (GameCanvas.recordTable[34 + (i << 2)] >= 0) {
                if (GameCanvas.recordTable[34 + (i << 2)] > GameCanvas.recordTable[35 + (i << 2)]) {
                    GameCanvas.recordTable[40 + i] = GameCanvas.recordTable[32 + (i << 2)];
                }
                else {
                    GameCanvas.recordTable[40 + i] = GameCanvas.recordTable[33 + (i << 2)];
                }
            }
        }

    }
}
