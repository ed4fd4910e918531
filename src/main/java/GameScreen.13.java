import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Full-screen canvas whose drawing helpers are all static and share the fields below, so each
 * helper saves and restores any font palette or graphics state it changes.
 */
public final class GameScreen extends GameCanvas implements Runnable {
    public static Canvas canvas = null;

    // String resources
    public static String[] strings; // localized string table

    // Image/sprite resources
    public static SpriteSheet[] sprites;
    /**
     * flags[0] selects the screen layout, flags[1] is the highlighted row, flags[2] the first
     * visible row, flags[3] the number of rows stored per column of list text, and flags[4] the
     * active column.
     */
    public static byte[] flags;
    public static int[] stateInts;
    public static String[] labels;
    public static byte[][] blocks;
    public static SpriteSheet smallFont;
    public static SpriteSheet boldFont;
    public static SpriteSheet bigFont;
    public static SpriteSheet backdrop;
    public static Image panelImage;
    public static Image arrowImage;
    public static Image highlightBgImage;
    public static Image barImage;
    public static Image centerBadge;

    // Match configuration
    public static int selectedIndex;  // currently selected team slot (offset by 187)
    public static int awaySlot;       // other team slot (offset by 187)
    public static byte awayCursor;
    public static byte awayKit;

    // Ratings of all teams, four values per team
    public static byte[] R = null;

    public static String[] cellTexts;
    public static short[] columnWidths;  // column widths in pixels
    public static byte[] cellFlags;
    public static int columnCount;
    public static int tableWidth;
    public static int tableX;
    public static int tableY;
    public static int level;
    public static int[] palette;
    public static int quadTable2;
    public static int extraOffset;
    public static int focusIndex;
    public static int currentItemId;
    public static int displayMode;
    public static boolean swapSides;
    public static int commandTarget;
    public static int audioRetries;

    /**
     * Draws a left cap, a tiled middle clipped to width, and a right cap. The text argument is not
     * drawn here; callers draw it on top.
     */
    public static final void drawBanner(Graphics graphics, String text, int x, int y, int width) {
        int clipX = graphics.getClipX();
        int clipY = graphics.getClipY();
        int clipWidth = graphics.getClipWidth();
        int clipHeight = graphics.getClipHeight();
        // In display modes 3 and 4 the backdrop palette is switched on for each single draw and
        // off again, so it is always off between calls.
        if (displayMode == 3 || displayMode == 4) {
            backdrop.setPaletteEnabled(true);
        }
        backdrop.drawImageCell(graphics, 85, x - backdrop.getOffsetX(85), y, 0, 0, 0);
        if (displayMode == 3 || displayMode == 4) {
            backdrop.setPaletteEnabled(false);
        }
        // The clip height comes from cell 85, so the middle tiles cannot draw taller than the left
        // cap.
        graphics.setClip(x, y, width, backdrop.getOffsetY(85));
        // tile the middle piece across the clipped area
        while (true) {
            if (displayMode == 3 || displayMode == 4) {
                backdrop.setPaletteEnabled(true);
            }
            backdrop.drawImageCell(graphics, 87, x, y, 0, 0, 0);
            if (displayMode == 3 || displayMode == 4) {
                backdrop.setPaletteEnabled(false);
            }
            x += backdrop.getOffsetX(87);
            if (x >= graphics.getClipX() + graphics.getClipWidth()) {
                break;
            }
        }
        // Read before the clip is restored. It is x unless the previous clip started further
        // right.
        int interpolatedX = graphics.getClipX();
        graphics.setClip(clipX, clipY, clipWidth, clipHeight);
        if (displayMode == 3 || displayMode == 4) {
            backdrop.setPaletteEnabled(true);
        }
        backdrop.drawImageCell(graphics, 86, interpolatedX + width, y, 0, 0, 0);
        if (displayMode == 3 || displayMode == 4) {
            backdrop.setPaletteEnabled(false);
        }
    }

    /**
     * A height of zero reaches the per-row step division and throws ArithmeticException, except
     * for bars 0, 1 and 13, which return before it.
     */
    public static final void drawGradientBar2(Graphics graphics, int x, int y, int width, int height, int bar) {
        int lineColor = 0;
        int startColor = 0;
        int fillColor = 0;
        int endColor = 0;
        int[] tempRgb = new int[4];
        switch (bar) {
            case 0:
                if (displayMode != 3 && displayMode != 4) {
                    backdrop.computeBounds(tempRgb, 20, 0, 0, 0, 0, 0);
                    // The first two bounds values are shifted down by 8 before being subtracted
                    // from the pixel position.
                    backdrop.drawImageCell(graphics, 20, x - (tempRgb[0] >> 8), y - (tempRgb[1] >> 8), 0, 0, 0);
                    return;
                }
                backdrop.computeBounds(tempRgb, 25, 0, 0, 0, 0, 0);
                backdrop.setPaletteEnabled(true);
                backdrop.drawImageCell(graphics, 25, x - (tempRgb[0] >> 8), y - (tempRgb[1] >> 8), 0, 0, 0);
                backdrop.setPaletteEnabled(false);
                return;
            case 1:
                drawTopStrip(graphics);
                return;
            case 2:
                if (commandTarget != 50) {
                    lineColor = 2121322;
                    startColor = 13294812;
                    endColor = 1196622;
                } else {
                    startColor = 5988705;
                    endColor = 1254440;
                }
                break;
            case 3:
                lineColor = 1052733;
                startColor = 10199714;
                endColor = 1254440;
                break;
            case 4:
                if (stateInts[0] == 18) {
                    lineColor = 1052733;
                } else {
                    lineColor = 2121322;
                }
                startColor = 10199714;
                endColor = 1254440;
                break;
            case 5:
                if (stateInts[0] == 18) {
                    lineColor = 1052733;
                } else {
                    lineColor = 2121322;
                }
                endColor = 10199714;
                startColor = 10199714;
                break;
            case 6:
                if (commandTarget != 50) {
                    lineColor = 15897615;
                }
                // Bars 6 and 7 fill with one flat colour; every other bar that reaches the row
                // loop uses the gradient.
                fillColor = palette[selectedIndex - 187];
                break;
            case 7:
                if (commandTarget != 50) {
                    lineColor = 2121322;
                }
                fillColor = 11250603;
                break;
            case 8:
                lineColor = 16777215;
                startColor = 221;
                endColor = 68;
                break;
            case 9:
                lineColor = 0;
                startColor = 0;
                endColor = 0;
                break;
            case 10:
                lineColor = 221;
                startColor = 221;
                endColor = 221;
                break;
            case 11:
                lineColor = 16777215;
                startColor = palette[selectedIndex - 187];
                // A black team colour gets a grey end colour instead of black, so the bar still
                // shows a gradient.
                endColor = startColor > 0 ? 0 : 5592405;
                break;
            case 12:
                lineColor = 16777215;
                startColor = 14540253;
                endColor = palette[selectedIndex - 187];
                break;
            case 13:
                backdrop.computeBounds(tempRgb, 25, 0, 0, 0, 0, 0);
                backdrop.drawImageCell(graphics, 25, x - (tempRgb[0] >> 8), y - (tempRgb[1] >> 8), 0, 0, 0);
                return;
            default:
                break;
        }
        int prevColor = 0;
        int color = graphics.getColor();
        // colour channels in 8.8 fixed point, stepped once per row
        int r = (startColor & 16711680) >> 16 << 8;
        int g = (startColor & '\uff00') >> 8 << 8;
        int b = (startColor & '\u00ff') >> 0 << 8;
        int finalR = (endColor & 16711680) >> 16 << 8;
        int finalG = (endColor & '\uff00') >> 8 << 8;
        int finalB = (endColor & '\u00ff') >> 0 << 8;
        int stepR = (finalR - r) / height;
        int stepG = (finalG - g) / height;
        int stepB = (finalB - b) / height;
        for (int i = 0; i < height; i++) {
            // inset of the rounded corners
            int lineWidth = 0;
            if (i == 0 || i == height - 1) {
                lineWidth = 5;
            }
            if (i == 1 || i == height - 2) {
                lineWidth = 3;
            }
            if (i == 2 || i == height - 3) {
                lineWidth = 2;
            }
            if (i == 3 || i == height - 4) {
                lineWidth = 1;
            }
            if (i == 4 || i == height - 5) {
                lineWidth = 1;
            }
            if (i == 0) {
                graphics.setColor(lineColor);
                graphics.drawLine(x + lineWidth, y, x + width - lineWidth, y);
            } else if (i == height - 1) {
                graphics.setColor(lineColor);
                graphics.drawLine(x + lineWidth, y + i, x + width - lineWidth, y + i);
            } else {
                // Only the two outline pixels at each side use the line colour; the span between
                // them is the fill.
                graphics.setColor(lineColor);
                graphics.drawLine(x + lineWidth, y + i, x + lineWidth + 1, y + i);
                if (bar <= 1 || bar == 6 || bar == 7) {
                    graphics.setColor(fillColor);
                } else {
                    graphics.setColor(r >> 8, g >> 8, b >> 8);
                }
                graphics.drawLine(x + lineWidth + 2, y + i, x + width - lineWidth - 2, y + i);
                graphics.setColor(lineColor);
                graphics.drawLine(x + width - lineWidth - 1, y + i, x + width - lineWidth, y + i);
                // The colour advances only on interior rows, so the last row drawn is one step
                // short of the end colour.
                r += stepR;
                g += stepG;
                b += stepB;
            }
        }
        graphics.setColor(color);
    }

    public static final void drawTopStrip(Graphics graphics) {
        int clipX = graphics.getClipX();
        int clipY = graphics.getClipY();
        int clipWidth = graphics.getClipWidth();
        int clipHeight = graphics.getClipHeight();
        // Assumes a 240 pixel wide screen. The strip is clipped to the height of cell 41 and then
        // the caller's clip is restored.
        graphics.setClip(0, 0, 240, backdrop.getCellHeight(41));
        backdrop.drawImageCell(graphics, 28, 120, 0, 0, 0, 0);
        graphics.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    public static final void drawTitledPanel(Graphics graphics, String title, String subtitle) {
        int headerHeight = extraOffset + 6;
        int lineHeight = quadTable2 + 6;
        int paletteIndex = smallFont.getPaletteIndex();
        int paletteIndex2 = bigFont.getPaletteIndex();
        int color = graphics.getColor();
        // The subtitle must not be null. An empty subtitle skips the banner.
        boolean hasSubtitle = !subtitle.equals("");
        if (hasSubtitle) {
            // Adds 3 pixels of padding on each side of the text.
            int width = smallFont.measureWidth(subtitle) + 6;
            int y = backdrop.getOffsetY(20) - 10;
            drawBanner(graphics, subtitle, 120 - (width >> 1), y + 5, width);
            smallFont.setPaletteIndex(0);
            smallFont.drawText(graphics, subtitle, 120 - (width >> 1) + 3, y + lineHeight / 2 + 7, 6);
        }
        // The header bar is drawn after the banner, so it covers any overlap at the top.
        drawGradientBar2(graphics, 0, 0, 240, headerHeight, 0);
        bigFont.setPaletteIndex(0);
        bigFont.drawText(graphics, title, 120, 0 + headerHeight / 2, 3);
        graphics.setColor(color);
        smallFont.setPaletteIndex(paletteIndex);
        bigFont.setPaletteIndex(paletteIndex2);
    }

    /**
     * Each big-endian pair is cast to short, so a high byte of 0x80 or more makes it negative and
     * its sign bits overwrite the higher parts. Example: pairs 0x0001, 0x0002, 0x0003 give 0x10000
     * | 0x200 | 3 = 66051. Needs at least 6 bytes of data.
     */
    public static final int computeTaskPriority(int resourceId) {
        byte[] data = readResource(resourceId, false);
        // three big-endian shorts combined into one value
        int value = (short) ((data[0] & 255) << 8 | data[1] & 255) << 16
                | (short) ((data[2] & 255) << 8 | data[3] & 255) << 8 | (short) ((data[4] & 255) << 8 | data[5] & 255);
        return value;
    }

    public static final Image loadImage(int resourceId, boolean hasLen) {
        byte[] data;

        // Image resource ids start 12 entries into the resource table.
        data = readResource(12 + resourceId, true);
        return Image.createImage(data, 0, audioRetries);
    }

    public static final void drawMatchScreen(Graphics graphics) {
        int boxColor = 1262415;
        graphics.getColor();
        drawTitledPanel(graphics, strings[176], strings[218]);
        drawStripedBar(graphics, 120, 55, 228, 20, 1, 130, 0, 0, 0, false, 16777215, palette[selectedIndex - 187]);
        int homeIdx;
        int awayIdx;
        // swapSides puts the selected team on the left, as HOME. Otherwise the away slot takes the
        // left side.
        if (swapSides) {
            homeIdx = selectedIndex - 187;
            awayIdx = awaySlot - 187;
        } else {
            homeIdx = awaySlot - 187;
            awayIdx = selectedIndex - 187;
        }
        boldFont.setPaletteIndex(0);
        // Names exist for team indices 0 to 31 (strings 269 to 300). The palette lookups below
        // have no such check.
        if (homeIdx >= 0 && homeIdx < 32) {
            boldFont.drawText(graphics, strings[homeIdx + 269], 67, 65, 3);
        }
        if (awayIdx >= 0 && awayIdx < 32) {
            boldFont.drawText(graphics, strings[awayIdx + 269], 180, 65, 3);
        }
        boldFont.setPaletteIndex(3);
        if (swapSides) {
            drawFilledBox(graphics, 60, 90, 66, 66, 0, boxColor, palette[selectedIndex - 187]);
            boldFont.setPaletteIndex(3);
            boldFont.drawText(graphics, "HOME", 60, 77, 17);
            boldFont.setPaletteIndex(0);
            graphics.drawImage(centerBadge, 120, 123, 3);
            // panelImage always goes with the selected team and arrowImage with the away slot,
            // whichever side each is on.
            graphics.drawImage(panelImage, 60, 123, 3);
            drawFilledBox(graphics, 185, 90, 66, 66, 0, boxColor, palette[awaySlot - 187]);
            boldFont.setPaletteIndex(3);
            boldFont.drawText(graphics, "AWAY", 185, 77, 17);
            boldFont.setPaletteIndex(0);
            graphics.drawImage(arrowImage, 185, 123, 3);
        } else {
            drawFilledBox(graphics, 60, 90, 66, 66, 0, boxColor, palette[awaySlot - 187]);
            boldFont.setPaletteIndex(3);
            boldFont.drawText(graphics, "HOME", 60, 77, 17);
            boldFont.setPaletteIndex(0);
            graphics.drawImage(centerBadge, 120, 123, 3);
            graphics.drawImage(arrowImage, 60, 123, 3);
            drawFilledBox(graphics, 185, 90, 66, 66, 0, boxColor, palette[selectedIndex - 187]);
            boldFont.setPaletteIndex(3);
            boldFont.drawText(graphics, "AWAY", 185, 77, 17);
            boldFont.setPaletteIndex(0);
            graphics.drawImage(panelImage, 185, 123, 3);
        }
        drawGridWithHeader(graphics, tableX, tableY, tableWidth, columnCount, 2, 5, false, false, true, cellTexts, columnWidths, cellFlags);
    }

    public static final void drawSelectionBox(Graphics graphics, int x, int y, int width, int height, boolean selectedTeam) {
        drawSelectionCell(graphics, x, y, width, height, 2, selectedTeam);
    }

    /**
     * Style 0 fills the whole cell, style 1 fills a 40 by 40 square inset by 4, and style 2 fills
     * behind a framed cell. The team image is centred with anchor 3.
     */
    public static final void drawSelectionCell(Graphics graphics, int x, int y, int width, int height, int highlightStyle, boolean selectedTeam) {
        int anchor = 3;
        if (highlightStyle == 0) {
            if (selectedTeam) {
                graphics.setColor(palette[selectedIndex - 187]);
            } else {
                graphics.setColor(palette[awaySlot - 187]);
            }
            graphics.fillRect(x, y, width, height);
        } else if (highlightStyle == 1) {
            if (selectedTeam) {
                graphics.setColor(palette[selectedIndex - 187]);
            } else {
                graphics.setColor(palette[awaySlot - 187]);
            }
            graphics.fillRect(x + 4, y + 4, 40, 40);
        } else if (highlightStyle == 2) {
            if (displayMode == 0) {
                backdrop.drawImageCell(graphics, 90, x, y, 0, 0, 0);
                backdrop.setPaletteEnabled(false);
                // In display mode 0, the size comes from cell 90 less 12 pixels and overrides the
                // width and height passed in.
                width = backdrop.getOffsetX(90) - 12;
                height = backdrop.getOffsetY(90) - 12;
            }
            if (selectedTeam) {
                graphics.setColor(palette[selectedIndex - 187]);
            } else {
                graphics.setColor(palette[awaySlot - 187]);
            }
            graphics.fillRect(x, y, width, height);
            // Anchor 0 counts as top left in MIDP. Zeroing width and height places the image at x,
            // y instead of centring it.
            anchor = 0;
            height = 0;
            width = 0;
        }
        if (selectedTeam) {
            graphics.drawImage(highlightStyle == 2 ? panelImage : highlightStyle == 1 ? panelImage : highlightBgImage, x + (width >> 1), y + (height >> 1), anchor);
            return;
        }
        graphics.drawImage(highlightStyle == 2 ? arrowImage : highlightStyle == 1 ? arrowImage : barImage, x + (width >> 1), y + (height >> 1), anchor);
    }

    public static final void drawScrollableList(Graphics graphics, int x, int y, int width, int columns, int visibleRows, int columnSpacing, int highlightStyle,
            boolean hasHeader, boolean fullWidthHighlight, boolean drawScrollIndicators, String[] texts, short[] weights, byte[] flagOverrides) {
        int lineHeight = quadTable2;
        int dx = 0;
        int baseX = x;
        int baseY = y + (lineHeight << 1);
        int paletteIndex = boldFont.getPaletteIndex();
        int color = graphics.getColor();
        int extraHeight;
        if (hasHeader) {
            // Two line heights per row, plus one extra row. Example: line height 10 and 4 visible
            // rows give 100.
            extraHeight = lineHeight * (visibleRows + 1) * 2 + extraOffset;
        } else {
            extraHeight = lineHeight * (visibleRows + 1) * 2;
        }
        boldFont.setPaletteIndex(0);
        for (int i = 0; i < columns; i++) {
            // anchor bits: 1 = centred, 8 = right-aligned, 4 = left-aligned
            if ((flagOverrides[i] & 1) != 0) {
                // With exactly one of these bits set, baseX moves by weights[i] + columnSpacing
                // for each column. Centred columns add half the width before and half after.
                baseX += weights[i] >> 1;
            }
            if ((flagOverrides[i] & 8) != 0) {
                baseX += weights[i];
            }
            if (hasHeader) {
                boldFont.drawText(graphics, texts[i], baseX, baseY, flagOverrides[i]);
                if (flags[0] == 14 && i == 0) {
                    drawArrow(graphics, baseX - (boldFont.measureWidth(texts[i]) >> 1) - 9, baseY, 8, 5, true, 15928336);
                    drawArrow(graphics, baseX + (boldFont.measureWidth(texts[i]) >> 1) + 9, baseY, 2, 5, true, 15928336);
                }
                baseY += lineHeight << 1;
            }
            for (int row = flags[2]; row < flags[2] + visibleRows; row++) {
                // Row backgrounds and highlights are drawn once, with the first column, so later
                // columns draw on top of them.
                if (i == 0 && drawScrollIndicators) {
                    int y1 = fullWidthHighlight ? baseY - (lineHeight >> 1) : baseY - lineHeight;
                    switch (highlightStyle) {
                        case 1:
                            drawHeaderBanner(graphics, "", 120 - (weights[i] >> 1), y1 + (quadTable2 >> 1) + 4, weights[i], row == flags[1]);
                            break;
                        case 2:
                            // alternating row background
                            if ((row - flags[2]) % 2 == 0) {
                                graphics.setColor(16777215);
                            } else {
                                graphics.setColor(12565432);
                            }
                            graphics.fillRect(x - 6, y1, width + 12, 19);
                            if (row == flags[1]) {
                                drawBlinkingFrame(graphics, x - 4, y1 + (quadTable2 >> 1), fullWidthHighlight ? width : weights[i] + 5, quadTable2 + 2, true, palette[selectedIndex - 187]);
                            }
                            break;
                        default:
                            break;
                    }
                }
                boldFont.setPaletteIndex(0);
                if (flags[0] == 3) {
                    // On screen 3, the row matching awayKit (column 0) or awayCursor (column 1) is
                    // marked with palette 2. Row 2 is never marked.
                    if (flags[4] == 0 && row == awayKit && row != 2) {
                        boldFont.setPaletteIndex(2);
                    }
                    if (flags[4] == 1 && row == awayCursor && row != 2) {
                        boldFont.setPaletteIndex(2);
                    }
                }
                if (flags[0] == 20) {
                    smallFont.setPaletteIndex(0);
                }
                if (flags[0] == 14) {
                    smallFont.setPaletteIndex(0);
                    if (i == 0) {
                        // Items are numbered in pages of 16, one page per flags[4].
                        currentItemId = flags[4] * 16 + row;
                        if (slotHasTeam(currentItemId, focusIndex)) {
                            smallFont.setPaletteIndex(4);
                        }
                    }
                }
                if (flags[0] == 26 && row == 5 && displayMode < 3) {
                    boldFont.setPaletteIndex(3);
                }
                if (hasHeader) {
                    // Texts are stored column by column, flags[3] entries per column, after the
                    // header entries when there is a header.
                    smallFont.drawText(graphics, texts[i * flags[3] + row + columns], baseX, baseY, flagOverrides[i]);
                } else {
                    boldFont.drawText(graphics, texts[i * flags[3] + row], baseX, baseY, flagOverrides[i]);
                }
                baseY += lineHeight << 1;
            }
            if ((flagOverrides[i] & 4) != 0) {
                baseX += weights[i];
            }
            if ((flagOverrides[i] & 1) != 0) {
                baseX += weights[i] >> 1;
            }
            baseX += columnSpacing;
            baseY = y + (lineHeight << 1);
        }
        if (drawScrollIndicators) {
            if (flags[0] == 20) {
                drawArrow(graphics, x - 18, y + 34, 1, 9, true, 15928336);
                drawArrow(graphics, x - 18, y + extraHeight, 4, 9, true, 15928336);
            } else if (flags[0] == 7) {
                // level moves the up arrow up and the down arrow down by the same amount.
                backdrop.drawImageCell(graphics, 1, 120, y - level - 15, 0, 0, 0);
                backdrop.drawImageCell(graphics, 2, 120, y + extraHeight + level - 6, 0, 0, 0);
            } else if (flags[0] == 13) {
                backdrop.drawImageCell(graphics, 1, 6, baseY + (lineHeight << 1) - level, 0, 0, 0);
                backdrop.drawImageCell(graphics, 2, 6, y + extraHeight - (lineHeight << 1) + level, 0, 0, 0);
            } else if (flags[0] != 29 && flags[0] != 0) {
                if (flags[0] == 3) {
                    boolean blinking = flags[0] == 3;
                    int j = flags[0] == 3 ? level : 0;
                    drawArrow(graphics, 2, y + (extraHeight >> 1), 8, 9, blinking, 15928336);
                    drawArrow(graphics, 238, y + (extraHeight >> 1), 2, 9, blinking, 15928336);
                    if (flags[4] == 0) {
                        backdrop.drawImageCell(graphics, 1, 80, y - j, 0, 0, 0);
                        backdrop.drawImageCell(graphics, 2, 80, y + extraHeight - 4 + j, 0, 0, 0);
                    }
                    if (flags[4] == 1) {
                        backdrop.drawImageCell(graphics, 1, 160, y - j, 0, 0, 0);
                        backdrop.drawImageCell(graphics, 2, 160, y + extraHeight - 4 + j, 0, 0, 0);
                    }
                } else {
                    backdrop.drawImageCell(graphics, 1, 120, y - level, 0, 0, 0);
                    backdrop.drawImageCell(graphics, 2, 120, y + extraHeight + 10 + level, 0, 0, 0);
                }
            } else {
                backdrop.drawImageCell(graphics, 1, 120, y - level, 0, 0, 0);
                backdrop.drawImageCell(graphics, 2, 120, y + extraHeight + 2 + level, 0, 0, 0);
            }
        }
        graphics.setColor(color);
        boldFont.setPaletteIndex(paletteIndex);
    }

    public static final void drawStatsScreen(Graphics graphics) {
        int barColor = 16711680;
        int frameColor = 16777215;
        int lineHeight = quadTable2;
        int paletteIndex = boldFont.getPaletteIndex();
        int color = graphics.getColor();
        drawTitledPanel(graphics, strings[176], strings[235]);
        drawSelectionBox(graphics, 220 - panelImage.getWidth(), 87 + (lineHeight << 2) - 16 - 4, panelImage.getWidth() + 2, panelImage.getHeight() + 2, true);
        boldFont.drawText(graphics, strings[selectedIndex - 187 + 237], 120, 40 + (quadTable2 << 1), 17);
        bigFont.drawText(graphics, strings[selectedIndex - 187 + 269], 120, 40 + (quadTable2 << 2), 17);
        graphics.setColor(16777215);
        graphics.drawRect(14, 99, 211, 4);
        graphics.setColor(palette[selectedIndex - 187]);
        graphics.fillRect(15, 100, 210, 3);
        int labelY = 87 + (lineHeight << 2) - 10;
        // Labels come from strings 333 to 336, one for each of the team's four ratings.
        for (int i = 0; i < 4; i++) {
            smallFont.drawText(graphics, strings[333 + i], 15, labelY, 20);
            labelY += lineHeight;
        }
        int barY = 87 + (lineHeight << 2) - 10;
        boldFont.setPaletteIndex(3);
        for (int i = 0; i < 4; i++) {
            graphics.setColor(frameColor);
            graphics.fillRect(85, barY, 40, lineHeight);
            graphics.setColor(0);
            graphics.fillRect(86, barY + 1, 38, lineHeight - 2);
            graphics.setColor(barColor);
            // rating out of 100 scaled to the 38 pixel bar
            int barLength = (int) (R[(selectedIndex - 187) * 4 + i] / 100.0F * 38.0F);
            // The fill stops one pixel early, and the shorter line below finishes the end, leaving
            // its corners unfilled.
            graphics.fillRect(86, barY + 1, barLength - 1, lineHeight - 2);
            graphics.drawLine(86 + barLength - 1, barY + 2, 86 + barLength - 1, barY + 2 + lineHeight - 2 - 3);
            boldFont.drawText(graphics, Integer.toString(R[(selectedIndex - 187) * 4 + i]), 139, barY, 17);
            barY += lineHeight;
        }
        drawHeaderBanner(graphics, "TEAM", tableX - 6, tableY, tableWidth + 12, true);
        drawScrollableList(graphics, tableX, tableY, tableWidth, columnCount, 4, 5, 2, false, false, true, cellTexts, columnWidths, cellFlags);
        boldFont.setPaletteIndex(paletteIndex);
        graphics.setColor(color);
    }
}
