/*
 * Draws the bottom text panel, the top scoreboard or replay bar, and a pick label box over the
 * game view. All data sits in static fields that the constructor resets, so creating a Hud clears
 * the shared panel. setup() must then run before paint() reaches the scoreboard, because the
 * portrait arrays are drawn there without a null check. Callers fill the panel with setMessage()
 * and setRow() and raise it with show(), and update() hides it when the hide timer finishes. Both
 * timers come from GameScreen.timer and go back through releaseWidgets().
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Hud {
    public static boolean visible;
    public static int width;
    public static int height;
    public static int[] messagePixels;
    public static int[] leftPortraitPixels;
    public static int[] rightPortraitPixels;
    public static String message;
    public static String[] leftLabels;
    public static String[] rightLabels;
    public static Timer reservedTimer;
    private static Timer hideTimer;
    public static int timeY;

    /**
     * Creates six empty label rows and takes both timers; the hide timer starts paused, and only
     * show() restarts it.
     */
    public Hud() {
        visible = true;
        width = 0;
        height = 0;
        messagePixels = null;
        message = null;
        leftLabels = new String[6];
        rightLabels = new String[6];
        reservedTimer = GameScreen.timer.acquireTimer(true, 0, 60, 0);
        hideTimer = GameScreen.timer.acquireTimer(true, 0, 0, 6);
        hideTimer.setPaused(true);
    }

    /**
     * Builds the panel background as a w×h left-to-right blend between the two ARGB colors given
     * as separate components, plus the 34-pixel-wide portrait fades. GameScreen's team colors and
     * lineHeight2 must already be set.
     */
    public final void setup(int topLeft, int topRed, int topGreen, int topBlue, int bottomLeft, int bottomRed, int bottomGreen, int bottomBlue, int w, int h) {
        width = w;
        height = h;
        messagePixels = GraphicsUtil.interpolateColors(topLeft, topRed, topGreen, topBlue, bottomLeft, bottomRed, bottomGreen, bottomBlue, w, h);
        // Portrait backgrounds fade from each team color to white over lineHeight2 + 2 rows.
        leftPortraitPixels = GraphicsUtil.createColorGradient(GameScreen.homeColor, 16777215, 34, GameScreen.lineHeight2 + 2);
        rightPortraitPixels = GraphicsUtil.createColorGradient(GameScreen.awayColor, 16777215, 34, GameScreen.lineHeight2 + 2);
    }

    public final void releaseWidgets() {
        GameScreen.timer.releaseTimer(reservedTimer);
        GameScreen.timer.releaseTimer(hideTimer);
    }

    public final void setMessage(String theMessage) {
        message = new String(theMessage);
    }

    /**
     * Indexes outside 0..5 are ignored. Rows 0–2 draw in the left column and rows 3–5 in the right
     * one.
     */
    public final void setRow(int row, String leftString, String rightString) {
        if (row >= 0 && row < 6) {
            leftLabels[row] = new String(leftString);
            rightLabels[row] = new String(rightString);
        }
    }

    public final void show() {
        // The timer is restarted first, so each call gives the panel a full display period counted
        // from now.
        hideTimer.restart();
        visible = true;
    }

    /**
     * milliTime is not used; only the hide timer decides. Nothing but show() sets visible back to
     * true.
     */
    public final void update(int milliTime) {
        if (hideTimer.isFinished()) {
            visible = false;
        }
    }

    public final void paint(Graphics g) {
        if (visible == true) {
            if (messagePixels != null) {
                // The panel's bottom edge is y 300. The gradient starts at 300 − height, a black
                // line sits one pixel above it, and a black tab behind the message rises 12 pixels
                // above that line.
                g.drawRGB(messagePixels, 0, width, 0, 300 - height, width, height, true);
            }

            g.setColor(0, 0, 0);
            g.drawLine(0, 300 - height - 1, width, 300 - height - 1);
            int textY = 300 - height - 12 + 1;
            if (message != null) {
                int messageWidth = GameScreen.boldFont.getTextWidth(message);
                g.fillRect(0, 300 - height - 12, messageWidth + 1, 12);
                GameScreen.boldFont.drawString(g, message, 0, textY, 20);
            }

            g.setColor(255, 255, 255);
            int x = 2;
            int y = textY + 13;

            // Three rows per column, 13 pixels apart. Row 3 moves 130 pixels right and resets y to
            // 261, and each right label sits 75 pixels right of its left one. Anchor 20 is
            // TOP|LEFT.
            for (int row = 0; row < 6; row++) {
                if (row == 3) {
                    x += 130;
                    y = 261;
                }

                if (leftLabels[row] != null) {
                    GameScreen.boldFont.drawString(g, leftLabels[row], x, y, 20);
                }

                if (rightLabels[row] != null) {
                    GameScreen.boldFont.drawString(g, rightLabels[row], x + 75, y, 20);
                }

                y += 13;
            }
        }
        // State 36 draws the replay bar instead of the scoreboard. Replay indexes wrap at 140, so
        // a value below replayStart is unwrapped by adding 140: start 130, end 10 and pos 5 give
        // progress 15 of span 20, so the marker sits at 28 + 167·15/20 = 153. A zero span skips
        // the marker.
        if (GameScreen.stateInts[0] == 36) {
            GameScreen.drawGradientBar(g, 2, 2, 236, 30, 8);
            int current = GameScreen.replayPos;
            if (current < GameScreen.replayStart) {
                current += 140;
            }

            int progress = current - GameScreen.replayStart;
            int last = GameScreen.replayEnd;
            if (last < GameScreen.replayStart) {
                last += 140;
            }

            int span = last - GameScreen.replayStart;
            g.setColor(1196622);
            g.fillRect(28, 10, 166, 10);
            g.setColor(16777215);
            g.drawRect(28, 10, 166, 10);
            g.setColor(15832079);
            if (span > 0) {
                g.fillRect(28 + 167 * progress / span, 10, 2, 11);
            }

            GameScreen.sprites[5].drawAllCellsAt(g, 68, 15, 10, 0, 0, 0);
            GameScreen.sprites[5].drawAllCellsAt(g, 67, 207, 10, 0, 0, 0);
            // The cell drawn at x 228 follows replayPaused. The key digits are centered under
            // their cells (anchor TOP|HCENTER), and SKIP is drawn bottom-left.
            if (GameScreen.replayPaused) {
                GameScreen.sprites[5].drawAllCellsAt(g, 69, 228, 10, 0, 0, 0);
            } else {
                GameScreen.sprites[5].drawAllCellsAt(g, 70, 228, 10, 0, 0, 0);
            }

            GameScreen.smallFont.drawString(g, "4", 15, 20, 17);
            GameScreen.smallFont.drawString(g, "6", 207, 20, 17);
            GameScreen.smallFont.drawString(g, "5", 228, 20, 17);
            GameScreen.smallFont.drawString(g, "SKIP", 2, 298, 36);
        } else {
            int seconds = GameScreen.getPlayClock() / 1000;
            // The clock shows "--" when getState() is 33, when either team's play type is 5, or
            // when either team has a dead ball.
            if (GameScreen.getState() != 33 && GameScreen.teams[0].playType != 5 && GameScreen.teams[1].playType != 5 && GameScreen.teams[0].deadBall != true && GameScreen.teams[1].deadBall != true) {
                if (seconds < 10) {
                    // Under ten seconds the clock blinks by taking palette 1 on even frames. The
                    // reset to palette 0 after this branch runs on every path, so the blink color
                    // never reaches later text.
                    if (GameScreen.timer.getFrameCount() % 2 == 0) {
                        GameScreen.boldFont.setPaletteIndex(1);
                    }

                    GameScreen.boldFont.drawString(g, ":0" + seconds, 211, timeY + 5, 20);
                } else {
                    GameScreen.boldFont.drawString(g, ":" + seconds, 211, timeY + 5, 20);
                }
            } else {
                GameScreen.boldFont.drawString(g, "--", 211, timeY + 5, 20);
            }

            GameScreen.boldFont.setPaletteIndex(0);
            // The portrait fades are drawn at x 3 and 40, and the optional images go on top of
            // them.
            g.drawRGB(leftPortraitPixels, 0, 34, 3, 3, 34, GameScreen.lineHeight2 + 2, false);
            g.drawRGB(rightPortraitPixels, 0, 34, 40, 3, 34, GameScreen.lineHeight2 + 2, false);
            if (GameScreen.highlightBgImage != null) {
                g.drawImage(GameScreen.highlightBgImage, 3, 3, 20);
            }

            if (GameScreen.barImage != null) {
                g.drawImage(GameScreen.barImage, 40, 3, 20);
            }

            g.setColor(GameScreen.homeColor);
            g.fillRect(32, 2, 62, 15);
            g.setColor(GameScreen.awayColor);
            g.fillRect(94, 2, 62, 15);
            GameScreen.crowdSheet.drawAllCellsAt(g, 0, 120, 0, 0, 0, 0);
            // Team names come from strings[313 + teamId − 187], so team id 187 uses strings[313].
            // Scores are drawn right-aligned (anchor 24), ending at x 85 and 150.
            GameScreen.boldFont.drawString(g, GameScreen.strings[313 + GameScreen.teams[0].getTeamId() - 187], 35, 5, 20);
            GameScreen.boldFont.drawString(g, GameScreen.strings[313 + GameScreen.teams[1].getTeamId() - 187], 99, 5, 20);
            GameScreen.boldFont.drawString(g, new StringBuffer().append("").append(GameScreen.teams[0].pointsScored).toString(), 85, 5, 24);
            GameScreen.boldFont.drawString(g, new StringBuffer().append("").append(GameScreen.teams[1].pointsScored).toString(), 150, 5, 24);
            GameScreen.boldFont.drawString(g, new StringBuffer().append("Q").append(GameScreen.getQuarter()).toString(), 176, 5, 17);
            // getGameClock() is treated as milliseconds, so 125000 shows "2:05".
            int minutes = GameScreen.getGameClock() / 60000;
            int secs = (GameScreen.getGameClock() - minutes * 60000) / 1000;
            if (secs < 10) {
                GameScreen.boldFont.drawString(g, minutes + ":" + "0" + secs, 217, 5, 17);
            } else {
                GameScreen.boldFont.drawString(g, minutes + ":" + secs, 217, 5, 17);
            }
        }

        // The pick label box shows only while the panel is hidden and the state is 33, 28 or 31.
        if (visible == false && (GameScreen.stateInts[0] == 33 || GameScreen.stateInts[0] == 28 || GameScreen.stateInts[0] == 31)) {
            paintMessage(g);
        }
    }

    /**
     * Draws a box from backdrop frame 199 at the bottom left, holding the pickLabel() text and
     * highlightBgImage at its right end; a null label draws nothing. The needed width is the text
     * width, plus one smallFontWidth, plus twice the icon width.
     */
    public final void paintMessage(Graphics g) {
        int OVERFLOW_MARK = 4;
        int y = 300 - (GameScreen.smallFontHeight << 1) - 8;
        int boxWidth = GameScreen.backdrop.getFrameRectWidth(199);
        Image icon = GameScreen.highlightBgImage;
        String label = GameScreen.pickLabel();
        if (label == null) {
            return;
        } else {
            int textWidth = GameScreen.smallFont.getTextWidth(label) + GameScreen.smallFontWidth;
            if (icon != null) {
                textWidth += icon.getWidth() * 2;
            }

            int right = boxWidth - 12;
            if (textWidth < boxWidth) {
                GameScreen.backdrop.drawAllCellsAt(g, 199, 0, y - 14, 0, 0, 0);
                if (icon != null) {
                    right -= icon.getWidth();
                    g.drawImage(icon, right, y, 6);
                }
            } else {
                // When the text is too wide, the frame is drawn twice: first clipped to its
                // leftmost overflow pixels, then whole and shifted right by overflow, so the box
                // grows by that amount. With boxWidth 100 and textWidth 120, overflow is 24 and
                // the right limit moves from 88 to 112. The caller's clip is saved and restored
                // around the first draw.
                int overflow = textWidth - boxWidth + OVERFLOW_MARK;
                int clipX = g.getClipX();
                int clipY = g.getClipY();
                int clipW = g.getClipWidth();
                int clipH = g.getClipHeight();
                if (icon != null) {
                    g.setClip(0, y - icon.getHeight(), overflow, icon.getHeight() << 1);
                } else {
                    g.setClip(0, y - 14, overflow, GameScreen.backdrop.getFrameRectHeight(199));
                }
                GameScreen.backdrop.drawAllCellsAt(g, 199, 0, y - 14, 0, 0, 0);
                g.setClip(clipX, clipY, clipW, clipH);
                GameScreen.backdrop.drawAllCellsAt(g, 199, overflow, y - 14, 0, 0, 0);
                right = right + overflow;
                if (icon != null) {
                    right -= icon.getWidth();
                    g.drawImage(icon, right, y, 6);
                }
            }

            GameScreen.backdrop.drawAllCellsAt(g, 16, 2, y - (GameScreen.backdrop.getFrameRectHeight(16) >> 1), 0, 0, 0);
            int left = 2 + (GameScreen.backdrop.getFrameRectWidth(16) + 4);
            // The label is centered (anchor HCENTER|VCENTER) between the right end of frame 16,
            // plus a 4-pixel gap, and the right limit.
            GameScreen.smallFont.drawString(g, label, left + (right - left >> 1), y, 3);
        }
    }
}
