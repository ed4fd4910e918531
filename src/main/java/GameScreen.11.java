import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Static drawing helpers in this class save the Graphics colour on entry and restore it before
 * returning, so callers keep their own colour.
 */
public final class GameScreen extends GameCanvas implements Runnable {
    public static Canvas canvas = null;
    public static String[] strings;
    public static byte[] flags;
    public static int[] stateInts;
    public static long[] timers;
    public static String[] labels2;
    public static SpriteSheet smallFont;
    public static SpriteSheet boldFont;
    public static SpriteSheet bigFont;
    public static SpriteSheet backdrop;
    public static Image panelImage;
    public static Team[] teams = null;
    public static int difficulty;
    public static int extraOffset;
    public static int commandTarget;

    /**
     * Paints the whole play-selection screen. The order is background, header, labels, the clipped
     * field grid, routes, then players, then text overlays and soft keys. Palette and colour are
     * restored before the last overlays.
     */
    public static final void drawPlayScreen(Graphics graphics) {
        int unusedInt1 = 0;
        int unusedInt2 = 0;
        int unusedInt3 = 0;
        int unusedInt4 = 0;
        int headerWidth = extraOffset + 0x4;
        int unusedInt6 = 0;
        int unusedInt7 = 0;
        int unusedInt8 = 0;
        int unusedInt9 = 0;
        int unusedInt10 = 0;
        int unusedInt11 = 0;
        int unusedInt12 = 0;
        int unusedInt13 = 0;
        int unusedInt14 = 0;
        int unusedInt15 = 0;
        int unusedInt16 = 0;
        int unusedInt17 = 0;
        int savedPalette = boldFont.getPaletteIndex();
        int savedColor = graphics.getColor();

        paintBackground2(graphics);
        backdrop.drawFrame(graphics, 0x19, 0x78, 0x0, 0x0, 0x0, 0x0);
        bigFont.setPaletteIndex(0x0);
        // headerWidth sets the header's vertical position. Example: extraOffset 20 gives
        // headerWidth 24 and y = 2+12 = 14.
        bigFont.drawText(graphics, strings[0x3d], 0x78, 0x2 + (headerWidth >> 1), 0x3);
        drawButtons(0x78, 0x1e);
        drawScoreBar(0x0, 0x1e);

        String label;
        // playType 0..2 index strings 0x43..0x45. Any value above 2 shares the 0x45 label.
        if (teams[0x0].playType > 0x2) {
            label = strings[0x45];
        } else {
            label = strings[0x43 + teams[0x0].playType];
        }

        String title = new StringBuffer().append(label).append(" PLAY").toString();
        int titleWidth = boldFont.measureWidth(title);

        drawGradientBar(graphics, 0x14, 0x59, titleWidth + 0xa, 0x14, 0x1);
        boldFont.drawText(graphics, title, (titleWidth + 0x1e) / 0x2 + 0xa, 0x5d, 0x1);
        boldFont.measureWidth(title);
        int unusedInt18 = 0;
        int nameWidth = boldFont.measureWidth(teams[0x0].playName);

        drawGradientBar(graphics, 0x78 - (nameWidth >> 1) - 0x3, 0xff, nameWidth + 0x5, 0x18, 0xa);
        // This name with play type 3 or 4 is shown under a different label.
        if (teams[0x0].playName.equals("GL ALL IN") && (teams[0x0].playType == 0x3 || teams[0x0].playType == 0x4)) {
            boldFont.drawText(graphics, "FG BLOCK", 0x78, 0x10a, 0x1);
        } else {
            boldFont.drawText(graphics, teams[0x0].playName, 0x78, 0x10a, 0x1);
        }

        int unusedInt19 = 0;
        int unusedInt20 = 0;
        int unusedInt21 = 0;

        // Only flags[1] values 0..2 draw a label tab. Any other value draws none.
        switch (flags[0x1]) {
        case 0x0:
            int labelWidth0 = boldFont.measureWidth(strings[0x8f]);

            drawGradientBar(graphics, 0x92, 0x60, labelWidth0 + 0x28, 0x14, 0x0);
            drawGradientBar(graphics, 0x8a, 0x60, labelWidth0 + 0x28, 0x14, 0x0);
            drawGradientBar(graphics, 0x82, 0x5c, labelWidth0 + 0x28, 0x18, 0x9);
            boldFont.drawText(graphics, strings[0x8f], 0x96, 0x61, 0x4);
            break;
        case 0x1:
            int labelWidth1 = boldFont.measureWidth(strings[0x8e]);

            drawGradientBar(graphics, 0x70, 0x60, labelWidth1 + 0x28, 0x14, 0x0);
            drawGradientBar(graphics, 0x80, 0x60, labelWidth1 + 0x28, 0x14, 0x0);
            drawGradientBar(graphics, 0x78, 0x5c, labelWidth1 + 0x28, 0x18, 0x9);
            boldFont.drawText(graphics, strings[0x8e], 0x8f, 0x61, 0x4);
            break;
        case 0x2:
            int labelWidth2 = boldFont.measureWidth(strings[0x8d]);

            drawGradientBar(graphics, 0x7b, 0x60, labelWidth2 + 0x28, 0x14, 0x0);
            drawGradientBar(graphics, 0x82, 0x60, labelWidth2 + 0x28, 0x14, 0x0);
            drawGradientBar(graphics, 0x89, 0x5c, labelWidth2 + 0x28, 0x18, 0x9);
            boldFont.drawText(graphics, strings[0x8d], 0xa1, 0x61, 0x4);
        }

        drawGradientBar(graphics, 0xf, 0x6e, 0xd2, 0x9b, 0x9);

        // These play types draw all four arrows with the last argument false; every other
        // combination passes true.
        if (teams[0x0].playType == 0x5 || teams[0x0].playType == 0x2 || teams[0x0].playType == 0x3 || teams[0x0].playType == 0x4 || teams[0x1].playType == 0x2 || teams[0x1].playType == 0x5 || teams[0x1].playType == 0x3) {
            drawSelectedArrow(graphics, 0xe6, 0x5f, 0x1, 0x7, false);
            drawSelectedArrow(graphics, 0xe6, 0x75, 0x4, 0x7, false);
            drawSelectedArrow(graphics, 0x3, 0xc0, 0x8, 0x8, false);
            drawSelectedArrow(graphics, 0xed, 0xc0, 0x2, 0x8, false);
        } else {
            drawSelectedArrow(graphics, 0xe6, 0x5f, 0x1, 0x7, true);
            drawSelectedArrow(graphics, 0xe6, 0x75, 0x4, 0x7, true);
            drawSelectedArrow(graphics, 0x3, 0xc0, 0x8, 0x8, true);
            drawSelectedArrow(graphics, 0xed, 0xc0, 0x2, 0x8, true);
        }

        // Clip to the field area so routes and players cannot spill over the surrounding panels.
        graphics.setClip(0x19, 0x78, 0xf0, 0x87);
        graphics.setColor(0x0);
        graphics.fillRect(0x19, 0x78, 0xbe, 0x87);

        int unusedInt22 = 0;
        int unusedInt23 = 0;
        int gridX = 0;
        int unusedInt25 = 0;

        // MIDP setColor ignores the high byte, so only 0x1d1d31 is used.
        graphics.setColor(0xff1d1d31);

        // Grid cells are 10 pixels: 19 columns by 14 rows over the 190x135 field. drawRect spans
        // 11 pixels, so neighbouring cells share edges.
        for (; gridX < 0xbe; gridX += 0xa) {
            for (int gridY = 0x0; gridY < 0x87; gridY += 0xa) {
                graphics.drawRect(0x19 + gridX, 0x78 + gridY, 0xa, 0xa);
            }
        }

        // The first player is enabled before routes and its highlight are drawn.
        teams[0x0].players[0x0].setLayerEnabled(true);

        // All routes are drawn first, so the highlight and the player sprites paint on top of
        // them.
        for (int idx = 0x0; idx < teams[0x0].players.length; idx++) {
            teams[0x0].players[idx].drawRoute(graphics);
        }

        teams[0x0].players[0x0].drawHighlight(graphics, true);

        for (int idx = 0x0; idx < teams[0x0].players.length; idx++) {
            teams[0x0].players[idx].draw(graphics);
        }

        // Restore the full 240x300 screen clip before the text overlays.
        graphics.setClip(0x0, 0x0, 0xf0, 0x12c);

        if (flags[0x6] > 0x1) {
            // flags[4] is zero-based and shown one-based. Example: flags[4] = 0 and flags[6] = 3
            // show " 1/3". The counter is hidden when there is only one entry.
            smallFont.drawText(graphics, new StringBuffer().append(" ").append(flags[0x4] + 0x1).append("/").append(flags[0x6]).toString(), 0x3c, 0xf5, 0x3);
        }

        if (teams[0x0].playType >= 0x0 && teams[0x0].playType <= 0x1) {
            smallFont.drawText(graphics, "FLIP #", 0xb4, 0xf5, 0x3);
        }

        // Put back the palette and colour captured at entry so later drawing is unaffected by this
        // screen.
        boldFont.setPaletteIndex(savedPalette);
        graphics.setColor(savedColor);
        drawScrollingText(graphics);
        // Reset the clip again so the soft-key labels are drawn against the full screen whatever
        // clip was left before.
        graphics.setClip(0x0, 0x0, 0xf0, 0x12c);
        drawSoftKeyLabels(graphics);
    }

    /**
     * Draws a panel frame with a 4-pixel border, a title strip and a dark body. The caller's
     * colour is restored afterwards.
     */
    public static final void drawPanelFrame(Graphics graphics, int x, int y, int width, int height) {
        int savedColor = graphics.getColor();

        graphics.setColor(0x4466ff);
        graphics.fillRect(x, y, 0x4, height);
        // The right border starts at x+width, so the whole frame spans width+4 pixels.
        graphics.fillRect(x + width, y, 0x4, height);
        graphics.fillRect(x, y, width, 0x4);
        graphics.fillRect(x, y + height - 0xf, width, 0xf);
        graphics.setColor(0x112266);
        graphics.fillRect(x + 0x4, y + 0x8, width - 0x4, 0x10);
        graphics.setColor(0x0);
        graphics.fillRect(x + 0x4, y + 0x4, width - 0x4, 0x4);
        graphics.setColor(0xffffff);
        graphics.fillRect(x + 0x4, y + 0x8, width - 0x4, 0x1);
        graphics.fillRect(x + 0x4, y + 0x17, width - 0x4, 0x1);
        graphics.setColor(0x22);
        // The body starts at y+25 and is height-40 tall, so it ends at y+height-15, exactly where
        // the bottom band starts. Heights under 40 leave no body.
        graphics.fillRect(x + 0x4, y + 0x19, width - 0x4, height - 0x28);
        graphics.setColor(savedColor);
    }

    /**
     * x is the horizontal centre of a rounded bar. The top and bottom rows are light, and the
     * interior has light edges around a dark fill. Diagonal stripes are drawn at the four barX
     * positions.
     */
    public static final void drawStripedBar(Graphics graphics, int x, int y, int width, int height, int repeats, int barX1, int barX2, int barX3, int barX4, boolean highlight, int lightOverride, int darkOverride) {
        int lightColor;
        int darkColor;

        // An override of 0 selects the defaults, so black cannot be requested as the light colour.
        // When overriding, both colours come from the caller.
        if (lightOverride == 0x0) {
            lightColor = 0xffffff;

            if (highlight) {
                darkColor = 0x416fff;
            } else {
                darkColor = 0x19276c;
            }
        } else {
            lightColor = lightOverride;
            darkColor = darkOverride;
        }

        int savedColor = graphics.getColor();
        int unusedInt14 = 0;
        int unusedInt15 = 0;

        for (int row = 0; row < height; row++) {
            // rounded-corner inset, checked from the outermost rows inward
            int inset = 0;

            // Insets 5,3,2,1,1 from each end round the corners. Because this is an else-if chain,
            // the top-edge value wins when heights under 10 make the profiles overlap.
            if (row == 0x0 || row == height - 0x1) {
                inset = 0x5;
            } else if (row == 0x1 || row == height - 0x2) {
                inset = 0x3;
            } else if (row == 0x2 || row == height - 0x3) {
                inset = 0x2;
            } else if (row == 0x3 || row == height - 0x4) {
                inset = 0x1;
            } else if (row == 0x4 || row == height - 0x5) {
                inset = 0x1;
            }

            if (row == 0x0) {
                graphics.setColor(lightColor);
                graphics.drawLine(x - (width >> 1) + inset - 0x2, y, x + (width >> 1) - 0x2, y);
            } else if (row == height - 0x1) {
                graphics.setColor(lightColor);
                graphics.drawLine(x - (width >> 1) + inset - 0x2, y + row, x + (width >> 1) - 0x2, y + row);
            } else {
                graphics.setColor(darkColor);
                graphics.drawLine(x - (width >> 1) + inset, y + row, x - (width >> 1) + inset + 0x1, y + row);
                graphics.drawLine(x - (width >> 1) + inset + 0x2, y + row, x + (width >> 1) - inset, y + row);
                graphics.setColor(lightColor);
                graphics.drawLine(x + (width >> 1) - inset + 0x1, y + row, x + (width >> 1) - inset, y + row);
                graphics.drawLine(x - (width >> 1) + inset - 0x1, y + row, x - (width >> 1) + inset, y + row);
            }
        }

        // Each stripe is two pixels wide and leans left by height/2 from top to bottom. Example:
        // height 20 puts the bottom end 10 pixels left of the top.
        for (int pass = 0x1; pass <= repeats; pass++) {
            graphics.setColor(0xffffff);
            graphics.drawLine(barX1 - 0x1, y, barX1 - height / 0x2 - 0x1, y + height - 0x1);
            graphics.drawLine(barX1 - 0x2, y, barX1 - height / 0x2 - 0x2, y + height - 0x1);
            graphics.drawLine(barX2 - 0x1, y, barX2 - height / 0x2 - 0x1, y + height - 0x1);
            graphics.drawLine(barX2 - 0x2, y, barX2 - height / 0x2 - 0x2, y + height - 0x1);
            graphics.drawLine(barX3 - 0x1, y, barX3 - height / 0x2 - 0x1, y + height - 0x1);
            graphics.drawLine(barX3 - 0x2, y, barX3 - height / 0x2 - 0x2, y + height - 0x1);
            graphics.drawLine(barX4 - 0x1, y, barX4 - height / 0x2 - 0x1, y + height - 0x1);
            graphics.drawLine(barX4 - 0x2, y, barX4 - height / 0x2 - 0x2, y + height - 0x1);
        }

        graphics.setColor(savedColor);
    }

    public static final void drawShadedBand(Graphics graphics, int x, int y, int width, int height, int color1, int color2) {
        int unusedInt7 = 0;
        int savedColor = graphics.getColor();

        for (int row = 0; row < height; row++) {
            int inset = 0;

            if (row == 0x0 || row == height - 0x1) {
                inset = 0x5;
            }

            if (row == 0x1 || row == height - 0x2) {
                inset = 0x3;
            }

            if (row == 0x2 || row == height - 0x3) {
                inset = 0x2;
            }

            if (row == 0x3 || row == height - 0x4) {
                inset = 0x1;
            }

            if (row == 0x4 || row == height - 0x5) {
                inset = 0x1;
            }

            if (row == 0x0) {
                graphics.setColor(color1);
                graphics.drawLine(x + inset, y, x + width - inset, y);
            } else if (row == height - 0x1) {
                graphics.setColor(color1);
                graphics.drawLine(x + inset, y + row, x + width - inset, y + row);
            } else {
                graphics.setColor(color1);
                graphics.drawLine(x + inset, y + row, x + inset + 0x1, y + row);

                // A second colour of 0 skips the interior, so the band is only an outline and
                // whatever lies beneath shows through.
                if (color2 != 0x0) {
                    graphics.setColor(color2);
                    graphics.drawLine(x + inset + 0x2, y + row, x + width - inset - 0x2, y + row);
                }

                graphics.setColor(color1);
                graphics.drawLine(x + width - inset - 0x1, y + row, x + width - inset, y + row);
            }
        }

        graphics.setColor(savedColor);
    }

    public static final void drawBandWithShade(Graphics graphics, int x, int y, int width, int height, int color1, int shade) {
        int savedColor = graphics.getColor();
        int unusedInt7 = 0;

        for (int row = 0; row < height; row++) {
            int inset = 0;

            if (row == 0x0 || row == height - 0x1) {
                inset = 0x5;
            }

            if (row == 0x1 || row == height - 0x2) {
                inset = 0x3;
            }

            if (row == 0x2 || row == height - 0x3) {
                inset = 0x2;
            }

            if (row == 0x3 || row == height - 0x4) {
                inset = 0x1;
            }

            if (row == 0x4 || row == height - 0x5) {
                inset = 0x1;
            }

            if (row == 0x0) {
                graphics.setColor(color1);
                graphics.drawLine(x + inset, y, x + width - inset, y);
            } else if (row == height - 0x1) {
                graphics.setColor(color1);
                graphics.drawLine(x + inset, y + row, x + width - inset, y + row);
            } else {
                graphics.setColor(color1);
                graphics.drawLine(x + inset, y + row, x + inset + 0x1, y + row);
                graphics.setColor(shade);
                graphics.drawLine(x + inset + 0x2, y + row, x + width - inset - 0x2, y + row);
                graphics.setColor(color1);
                graphics.drawLine(x + width - inset - 0x1, y + row, x + width - inset, y + row);
            }
        }

        graphics.setColor(savedColor);
    }

    public static final void drawStripedBarSimple(Graphics graphics, int x, int y, int width, int height, int repeats, int barX1, int barX2, int barX3, int barX4, boolean highlight) {
        drawStripedBar(graphics, x, y, width, height, repeats, barX1, barX2, barX3, barX4, highlight, 0x0, 0x0);
    }

    /**
     * Draws a rounded bar whose outline and fill come from the style number. Some outlines depend
     * on commandTarget and stateInts[0].
     */
    public static final void drawGradientBar(Graphics graphics, int x, int y, int width, int height, int style) {
        int lineColor = 0x0;
        int gradientStart = 0x0;
        int solidColor = 0x0;
        int gradientEnd = 0x0;

        switch (style) {
        case 0x0:
            // lineColor stays 0 (black) whenever none of these conditions hold, for example when
            // commandTarget is 0x32 outside the listed states.
            if (commandTarget != 0x32 || stateInts[0x0] == 0x11 || stateInts[0x0] == 0x12) {
                lineColor = 0x205e6a;
            }

            solidColor = 0x456d75;
            break;
        case 0x1:
            if (commandTarget != 0x32 || stateInts[0x0] == 0x12) {
                lineColor = 0x205e6a;
            }

            solidColor = 0x1a45a5;
            break;
        case 0x2:
            if (commandTarget != 0x32) {
                lineColor = 0x205e6a;
            }

            gradientStart = 0xcadcdc;
            gradientEnd = 0x12424e;
            break;
        case 0x3:
            lineColor = 0x205e6a;
            gradientStart = 0x909e9e;
            gradientEnd = 0x0f313a;
            break;
        case 0x4:
            if (stateInts[0x0] == 0x12) {
                lineColor = 0x205e6a;
            } else {
                lineColor = 0xf1940f;
            }

            gradientStart = 0xcadcdc;
            gradientEnd = 0x12424e;
            break;
        case 0x5:
            if (stateInts[0x0] == 0x12) {
                lineColor = 0x205e6a;
            } else {
                lineColor = 0x1a45a5;
            }

            gradientStart = 0xcadcdc;
            gradientEnd = 0xcadcdc;
            break;
        case 0x6:
            if (commandTarget != 0x32) {
                lineColor = 0x1a45a5;
            }

            solidColor = 0x1a45a5;
            break;
        case 0x7:
            if (commandTarget != 0x32) {
                lineColor = 0x205e6a;
            }

            solidColor = 0xababab;
            break;
        case 0x8:
            lineColor = 0xffffff;
            gradientStart = 0xcadcdc;
            gradientEnd = 0x12424e;
            break;
        case 0x9:
            lineColor = 0x112277;
            gradientStart = 0x4488;
            gradientEnd = 0x112255;
            break;
        case 0xa:
            lineColor = 0xffffff;
            gradientStart = 0xff0000;
            gradientEnd = 0xff0000;
            break;
        }

        int unusedInt10 = 0;
        int savedColor = graphics.getColor();
        // channel values kept in 8.8 fixed point for the per-row gradient step
        int startR = (gradientStart & 0xff0000) >> 0x10 << 0x8;
        int startG = (gradientStart & 0xff00) >> 0x8 << 0x8;
        int startB = (gradientStart & 0xff) >> 0x0 << 0x8;
        // Channels are kept in 8.8 fixed point so fractional per-row steps add up. Example: start
        // 0xcadcdc to end 0x12424e over height 20 gives red 202<<8 = 51712 to 18<<8 = 4608, step
        // (4608-51712)/20 = -2355. A height of 0 throws ArithmeticException here, so callers must
        // pass a nonzero height.
        int stepR = (((gradientEnd & 0xff0000) >> 0x10 << 0x8) - startR) / height;
        int stepG = (((gradientEnd & 0xff00) >> 0x8 << 0x8) - startG) / height;
        int stepB = (((gradientEnd & 0xff) >> 0x0 << 0x8) - startB) / height;

        for (int row = 0x0; row < height; row++) {
            int inset = 0x0;

            // These are separate tests, so when the top and bottom corner profiles overlap (height
            // under 10) the last matching test wins. Example: height 6, row 1 matches both row ==
            // 1 and height-5 and ends with inset 1, not 3.
            if (row == 0x0 || row == height - 0x1) {
                inset = 0x5;
            }

            if (row == 0x1 || row == height - 0x2) {
                inset = 0x3;
            }

            if (row == 0x2 || row == height - 0x3) {
                inset = 0x2;
            }

            if (row == 0x3 || row == height - 0x4) {
                inset = 0x1;
            }

            if (row == 0x4 || row == height - 0x5) {
                inset = 0x1;
            }

            if (row == 0x0) {
                graphics.setColor(lineColor);
                graphics.drawLine(x + inset, y, x + width - inset, y);
            } else if (row == height - 0x1) {
                graphics.setColor(lineColor);
                graphics.drawLine(x + inset, y + row, x + width - inset, y + row);
            } else {
                graphics.setColor(lineColor);
                graphics.drawLine(x + inset, y + row, x + inset + 0x1, y + row);

                // Styles 0, 1, 6 and 7 paint the flat solidColor. Every other style, including any
                // value outside 0..10 that left all colours 0, paints the gradient.
                if (style > 0x1 && style != 0x6 && style != 0x7) {
                    graphics.setColor(startR >> 0x8, startG >> 0x8, startB >> 0x8);
                } else {
                    graphics.setColor(solidColor);
                }

                graphics.drawLine(x + inset + 0x2, y + row, x + width - inset - 0x2, y + row);
                graphics.setColor(lineColor);
                graphics.drawLine(x + width - inset - 0x1, y + row, x + width - inset, y + row);
                // The gradient advances only on interior rows. Over height-2 steps the colour
                // stops short of gradientEnd; the top and bottom rows always use lineColor.
                startR += stepR;
                startG += stepG;
                startB += stepB;
            }
        }

        graphics.setColor(savedColor);
    }

    public static final void drawTintedRect(Graphics graphics, int x, int y, int width, int height, int blendLevel, int tintColor) {
        int savedColor = graphics.getColor();
        int tintR = (tintColor & 0xff0000) >> 0x10;
        int tintG = (tintColor & 0xff00) >> 0x8;
        int tintB = (tintColor & 0xff) >> 0x0;

        // Both ends of the interpolation are the same, which gives one uniform tint. drawRGB reads
        // width*height entries with scanlength width and honours each pixel's alpha byte.
        graphics.drawRGB(GraphicsUtil.interpolateColors(blendLevel, tintR, tintG, tintB, blendLevel, tintR, tintG, tintB, width, height), 0x0, width, x, y, width, height, true);
        graphics.setColor(savedColor);
    }

    public static final void drawFilledBox(Graphics graphics, int x, int y, int width, int height, int style, int fillOverride, int shadeOverride) {
        int fillColor = 0x416fff;
        int innerColor = 0xffffff;

        // A fill override of 0 falls back to the style table. Otherwise shadeOverride becomes the
        // inner fill and fillOverride the 2-pixel border.
        if (fillOverride == 0x0) {
            switch (style) {
            case 0x0:
                fillColor = 0x416fff;
                innerColor = 0xffffff;
                break;
            case 0x1:
                fillColor = 0x416fff;
                innerColor = 0xffffff;
                break;
            case 0x2:
                fillColor = 0x22;
                innerColor = 0x4466ff;
                break;
            }
        } else {
            fillColor = shadeOverride;
            innerColor = fillOverride;
        }

        int savedColor = graphics.getColor();

        graphics.setColor(innerColor);
        // x is the horizontal centre. The box needs width and height of at least 5 for the inner
        // fill to show.
        graphics.fillRect(x - (width >> 1), y, width, height);
        graphics.setColor(fillColor);
        graphics.fillRect(x - (width >> 1) + 0x2, y + 0x2, width - 0x4, height - 0x4);
        graphics.setColor(savedColor);
    }

    public static final void drawBandSimple(Graphics graphics, int x, int y, int width, int height, int color) {
        // The colour argument is passed as the style index, so only 0..2 pick a table entry and
        // other values keep the defaults.
        drawFilledBox(graphics, x, y, width, height, color, 0x0, 0x0);
    }

    public static final void drawFramedBox(Graphics graphics, int x, int y, int width, int height) {
        int savedColor = graphics.getColor();

        graphics.setColor(0xacbddc);
        graphics.fillRect(x, y, width, height);
        graphics.setColor(0x0);
        graphics.fillRect(x + 0x3, y + 0x3, width - 0x6, height - 0x6);
        graphics.setColor(0x03497f);
        graphics.fillRect(x + 0x3, y + 0x3, width - 0x6, height - 0x6);
        graphics.setColor(savedColor);
    }

    /**
     * x is the centre. The left edge shifts one pixel further left on each row, giving the ribbon
     * a slanted side.
     */
    public static final void drawRibbon(Graphics graphics, int x, int y, int width, int height, boolean active) {
        int highlight = 0xffffff;
        int activeColor;

        if (active) {
            activeColor = 0x416fff;
        } else {
            activeColor = 0x19276c;
        }

        int savedColor = graphics.getColor();
        int unusedInt7 = 0;
        int unusedInt8 = 0;

        for (int row = 0; row < height; row++) {
            // rounded-corner inset, checked from the outermost rows inward
            int inset = 0;

            if (row == 0x0 || row == height - 0x1) {
                inset = 0x5;
            } else if (row == 0x1 || row == height - 0x2) {
                inset = 0x3;
            } else if (row == 0x2 || row == height - 0x3) {
                inset = 0x2;
            } else if (row == 0x3 || row == height - 0x4) {
                inset = 0x1;
            } else if (row == 0x4 || row == height - 0x5) {
                inset = 0x1;
            }

            if (row == 0x0) {
                graphics.setColor(highlight);
                graphics.drawLine(x - (width >> 1) + inset - 0x2, y, x + (width >> 1), y);
            } else if (row == height - 0x1) {
                graphics.setColor(highlight);
                graphics.drawLine(x - (width >> 1) + inset - row, y + row, x + (width >> 1), y + row);
            } else {
                graphics.setColor(activeColor);
                graphics.drawLine(x - (width >> 1) + inset + 0x1, y + row, x - (width >> 1) + inset, y + row);
                graphics.drawLine(x - (width >> 1) + inset + 0x2 - row, y + row, x + inset + (width >> 1), y + row);
                graphics.setColor(highlight);
                graphics.drawLine(x + (width >> 1) + 0x4 - inset, y + row, x + (width >> 1) + 0x2 - inset, y + row);
                graphics.drawLine(x - (width >> 1) - row + 0x3, y + row, x - (width >> 1) - row + 0x4, y + row);
            }
        }

        graphics.setColor(savedColor);
    }

}
