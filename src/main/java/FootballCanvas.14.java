/*
 * Runs a screen-based game loop on a MIDP Canvas, with all state held in static fields. runFrame
 * routes events through dispatchEvent to a handler chosen by currentScreen2: event 0 goes out once
 * on the first frame, then event 1 goes out on every frame. runPhase serves screen 50. Its step 8
 * loads resources in three loadStep stages, step 0 sets up match state, step 1 advances the
 * simulation, step 2 draws, step 3 frees everything and step 7 reacts to pausing. initClock must
 * run first because it creates the clock, selects screen 2 and arms firstRun, and collectGarbage
 * tracks free memory between heavy allocations.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FootballCanvas extends Canvas implements Runnable {
    public static Image ballImage;
    public static Image background;
    public static Image banner;
    public static Image logoImage;
    public static Image arrowImage;
    public static Camera2 camera = null;
    public static boolean active;
    public static boolean paused;
    public static Clock clock;
    // bit 2 is set while the game is paused
    public static int eventFlags;
    public static int keyHistory;
    public static int dragX;
    public static int dragY;
    public static int dragDeltaX;
    public static int dragDeltaY;
    public static int keyPressed;
    public static int keyState;
    public static long elapsed;
    public static long freeMemory;
    public static long gcReclaimed;
    public static long gcStalls;
    public static int difficulty;
    public static int level;
    public static int altLimit;
    public static int helpToggle;
    public static int cursorSpeed;
    public static int currentScreen2;
    public static int pendingId;
    public static int pendingParam;
    public static boolean commandPending;
    public static boolean firstRun;

    // Shifts the key latches and works out which keys changed since the last frame
    public static final void updateKeys() {
        // dragDeltaX and dragDeltaY act as the current and previous masks, and the shift makes
        // keyState hold bits that just turned on and keyPressed hold bits that just turned off.
        // For example, with previous 0 and current 4, keyState is 4 and keyPressed is 0; if the
        // bit is still 4 on the next frame both are 0, and once it clears keyPressed becomes 4.
        dragDeltaX &= ~dragY;
        dragY = dragX;
        dragX = 0;
        keyState = ~dragDeltaY & dragDeltaX;
        keyPressed = dragDeltaY & ~dragDeltaX;
        dragDeltaY = dragDeltaX;
    }

    /**
     * Zeroing every latch together keeps the next updateKeys from reporting edges left over from
     * earlier input.
     */
    public static final void resetKeys() {
        dragX = 0;
        dragY = 0;
        dragDeltaX = 0;
        dragDeltaY = 0;
        keyPressed = 0;
        keyState = 0;
    }

    /**
     * param is only kept for id 98; any other id leaves the previous pendingParam in place. For
     * example, queueCommand(98, 5) stores 5, while queueCommand(50, 5) leaves pendingParam
     * unchanged.
     */
    public static final void queueCommand(int id, int param) {
        pendingId = id;
        if (id == 98)
            pendingParam = param;
        commandPending = true;
    }

    /**
     * Only screens 2, 3, 50 and 98 have handlers, and events for any other screen id are dropped
     * without effect.
     */
    public static final void dispatchEvent(int screen, int event) {
        switch (screen) {
        case 2:
            handleState(event);
            break;
        case 3:
            dispatchState(event);
            break;
        case 50:
            runPhase(event);
            break;
        case 98:
            onPhaseEvent(event);
            break;
        }
    }

    /**
     * Handler for screen 98. Event 1 re-queues pendingParam as a command id with parameter 0 on
     * each frame while hasPendingAction is true.
     */
    public static final void onPhaseEvent(int event) {
        switch (event) {
        case 0:
            setMode(1);
            reset();
            break;
        case 1:
            if (hasPendingAction)
                queueCommand(pendingParam, 0);
            break;
        case 2:
            drawLoading(screenGraphics);
            break;
        }
    }

    /**
     * gcStalls wraps back to 0 once it reaches 10, before the next measurement is taken.
     */
    public static final void collectGarbage() {
        if (gcStalls >= 10L)
            gcStalls = 0L;
        freeMemory = Runtime.getRuntime().freeMemory();
        // A collection is only attempted when free memory is under 400000 bytes. gcReclaimed is
        // the absolute change across System.gc and a yield: free 300000 before and 350000 after
        // gives 50000 and resets gcStalls, while no change counts one more stall.
        if (freeMemory < 400000L) {
            long before = Runtime.getRuntime().freeMemory();
            System.gc();
            try {
                Thread.yield();
            } catch (Exception _ex) {
            }
            long after = Runtime.getRuntime().freeMemory();
            gcReclaimed = before - after > 0L ? before - after : -(before - after);
            if (gcReclaimed == 0L) {
                gcStalls++;
                return;
            }
            gcStalls = 0L;
        }
    }

    /**
     * On the first call frameNumber is reset and event 0 is sent before event 1 in the same call.
     * Exceptions are printed and swallowed, so a failing handler does not stop later frames.
     */
    public static final void runFrame() {
        try {
            if (firstRun) {
                firstRun = false;
                frameNumber = 0;
                dispatchEvent(currentScreen2, 0);
            }
            dispatchEvent(currentScreen2, 1);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    public static int frameNumber;
    public static SpriteAnimation smallFont;
    public static int cursorX;
    public static SpriteAnimation bigFont;
    public static SpriteAnimation bigFont2;
    public static int cpuLevel;
    public static int amCount;
    public static SpriteAnimation boldFont;
    public static byte[] stateBytes;
    public static int awayIndex;
    public static byte cpuSlot2;
    public static int[] counters;
    public static long[] timers;
    public static String[] labels2;
    public static byte mode;
    public static int phase;
    public static String leftCoachName;
    /**
     * Twelve raw resource blocks read in load stage 0 and cleared slot by slot in step 3.
     */
    public static byte[][] dataBlocks;
    public static int loadState;
    public static int loadStep;
    public static Player3[] teams = null;
    public static boolean blinkOn = false;
    public static long deadline = 0L;
    public static int flashPhase = 1;
    public static Button menu = null;
    public static boolean hasPendingAction;
    public static boolean busy = false;
    public static boolean halfTime = false;
    static Image teamLogo;
    public static int currentScreen;
    public static int frameTarget;
    /**
     * Off-screen graphics for bufferImage, created in load stage 2.
     */
    public static Graphics buffer;
    public static Image bufferImage;
    static boolean dirty2;
    public static String[] labels;
    public static SpriteAnimation[] sprites;
    public static Image[] images;
    public static Menu[] hudButtons;
    public static Camera ball;
    public static Sprite[] drawables;
    public static Hud2 hud;
    public static Hud driveSummary;
    /**
     * Target for all of runPhase's drawing; step 2 translates its origin and restores it before
     * returning.
     */
    public static Graphics screenGraphics;
    public static int screenWidth;
    public static int screenHeight;
    static int activeAudio;
    static int audioIndex;
    /**
     * Steps 0 to 2 index stateBytes, counters, teams and the other arrays that step 8 allocates,
     * so loading must finish before they run, and they must not run after step 3 has nulled those
     * fields.
     */
    public static final void runPhase(int step) {
        switch (step) {
        case 0: {
            counters[0] = 0;
            if (currentScreen == frameTarget)
                playSound(1, true);
            ballImage = null;
            banner = null;
            arrowImage = null;
            timers[2] = 0L;
            labels2[0] = "";
            labels2[1] = "";
            labels2[2] = "";
            labels2[3] = "";
            // The clock value scales with level: level 0 gives 180000 and level 2 gives 300000.
            counters[4] = 60000 * (level + 3);
            counters[5] = 25000;
            stateBytes[11] = 1;
            stateBytes[13] = 1;
            stateBytes[15] = 0;
            ball = new Camera();
            // The ball and its target are set to the same point. stateBytes[20] = 1 below asks
            // step 2 to do its one-time corner pre-render on the next draw.
            ball.snapTo(0, -3240, 0, 0);
            ball.setTarget(0, -3240, 0, 0);
            stateBytes[19] = 5;
            stateBytes[20] = 1;
            counters[24] = RandomUtil.randomInt(3, 5);
        }
            break;
        case 1: {
            int tick = clock.currentTick();
            // Each of four keyHistory values is consumed by resetting keyHistory to 0. The first
            // three zero counters[4], clear both flagged markers, set stateBytes[11] to 4 and give
            // the teams modes 7/0, 0/7 or 0/0 before calling checkTurnEnd; the fourth only zeroes
            // counters[4].
            if (keyHistory == 18803) {
                keyHistory = 0;
                stateBytes[13] = 0;
                counters[4] = 0;
                counters[5] = 25000;
                teams[0].flagged = false;
                teams[1].flagged = false;
                stateBytes[11] = 4;
                teams[0].mode = 7;
                teams[1].mode = 0;
                checkTurnEnd();
            }
            if (keyHistory == 14228) {
                keyHistory = 0;
                stateBytes[13] = 0;
                counters[4] = 0;
                counters[5] = 25000;
                teams[0].flagged = false;
                teams[1].flagged = false;
                stateBytes[11] = 4;
                teams[0].mode = 0;
                teams[1].mode = 7;
                checkTurnEnd();
            }
            if (keyHistory == 33401) {
                keyHistory = 0;
                stateBytes[13] = 0;
                counters[4] = 0;
                counters[5] = 25000;
                teams[0].flagged = false;
                teams[1].flagged = false;
                stateBytes[11] = 4;
                teams[0].mode = 0;
                teams[1].mode = 0;
                checkTurnEnd();
            }
            if (keyHistory == 34610) {
                keyHistory = 0;
                counters[4] = 0;
            }
            updateState(RandomUtil.scaleBy(tick, RandomUtil.randomInt(4, 10)));
            // updateState always runs. After it, states 17 to 22, and states 23 and 24 while
            // stateBytes[14] is 0, skip the ball, tile, HUD and camera updates; step 2 suppresses
            // pitch drawing under the same test.
            if (counters[0] >= 17 && counters[0] <= 22 || (counters[0] == 23 || counters[0] == 24) && stateBytes[14] == 0)
                break;
            // In state 57, while either team's stage is 3 or 4, the ball is pinned at y -2160 or
            // 2160 by teams[0].side until deadline passes. After that it moves 12 per step toward
            // targetY and calls enterScreen(31) once it is reached.
            if (counters[0] == 57) {
                if (teams[0].stage >= 3 && teams[0].stage <= 4 || teams[1].stage >= 3 && teams[1].stage <= 4) {
                    if (System.currentTimeMillis() < deadline) {
                        if (teams[0].side == 1) {
                            ball.velocityX = 0;
                            ball.velocityY = 0;
                            ball.x = 0;
                            ball.y = -2160;
                        } else {
                            ball.velocityX = 0;
                            ball.velocityY = 0;
                            ball.x = 0;
                            ball.y = 2160;
                        }
                    } else {
                        if (teams[0].side == 1)
                            if (ball.y < ball.targetY)
                                ball.velocityY = 12;
                            else
                                enterScreen(31);
                        if (teams[1].side == 1)
                            if (ball.y > ball.targetY)
                                ball.velocityY = -12;
                            else
                                enterScreen(31);
                    }
                }
                ball.applyMovement();
            } else if (counters[0] == 0 && stateBytes[18] < stateBytes[19])
                ball.followTarget();
            else
                ball.followTargetFast();
            // The tile window is updated after the ball has its final position for the frame, so
            // drawing uses that position. Null hudButtons slots are skipped.
            updateTileWindow();
            driveSummary.tick(RandomUtil.scaleFactor(tick));
            hud.advance();
            for (int i = 0; i < 12; i++)
                if (hudButtons[i] != null)
                    hudButtons[i].update(RandomUtil.scaleFactor(tick));
            camera.update(tick);
        }
            break;
        case 2: {
            boolean bl = true;
            if (counters[0] >= 17 && counters[0] <= 22)
                bl = false;
            if ((counters[0] == 23 || counters[0] == 24) && stateBytes[14] == 0)
                bl = false;
            // Runs once after step 0. The view is snapped to each of the four pitch corners and
            // then back to the saved x and y, with the background drawn each time. For example,
            // screenWidth 240 gives 240*394/740 = 127, then 127*12 >> 1 = 762, so the left x is
            // -2364 + 762 = -1602; screenHeight 320 gives 160*12 >> 1 = 960, so the top y is
            // -2760.
            if (stateBytes[20] == 1) {
                stateBytes[20] = 0;
                int _savedX = ball.x;
                int _savedY = ball.y;
                ball.snapTo(-2364 + (screenWidth * 394 / 740 * 12 >> 1), -3720 + (screenHeight * 620 / 1240 * 12 >> 1), 0, 0);
                updateTileWindow();
                drawTiledBackground(screenGraphics);
                ball.snapTo(2364 - (screenWidth * 394 / 740 * 12 >> 1), -3720 + (screenHeight * 620 / 1240 * 12 >> 1), 0, 0);
                updateTileWindow();
                drawTiledBackground(screenGraphics);
                ball.snapTo(-2364 + (screenWidth * 394 / 740 * 12 >> 1), 3720 - (screenHeight * 620 / 1240 * 12 >> 1), 0, 0);
                updateTileWindow();
                drawTiledBackground(screenGraphics);
                ball.snapTo(2364 - (screenWidth * 394 / 740 * 12 >> 1), 3720 - (screenHeight * 620 / 1240 * 12 >> 1), 0, 0);
                updateTileWindow();
                drawTiledBackground(screenGraphics);
                ball.snapTo(_savedX, _savedY, 0, 0);
                updateTileWindow();
                drawTiledBackground(screenGraphics);
            }
            if (bl) {
                drawTiledBackground(screenGraphics);
                // Moving the origin to the screen centre lets world objects be drawn at
                // coordinates minus ball.screenX and ball.screenY. The translate is undone before
                // the HUD is painted. Anchor 33 is Graphics.HCENTER | BOTTOM.
                screenGraphics.translate(screenWidth >> 1, screenHeight >> 1);
                screenGraphics.drawImage(images[1], -ball.screenX, ColorMath.scaleCoordinate(-2214, false) - ball.screenY, 33);
                // Players, lines and drawables are drawn only when counters[0] is outside 0 to 22.
                if (counters[0] < 0 || counters[0] > 22) {
                    if (counters[0] != 36) {
                        // For team 0 players on side 0 whose attributes[11] is not 7, flipOffsets
                        // are negated before render and negated again after, so the stored values
                        // come back unchanged.
                        if (helpToggle == 1 && counters[0] == 31 && !halfTime)
                            for (int _i = 0; _i < teams[0].players.length; _i++) {
                                if (teams[0].side == 0 && teams[0].players[_i].attributes[11] != 7)
                                    for (int s = 0; s < teams[0].players[_i].flipOffsets.length; s++)
                                        teams[0].players[_i].flipOffsets[s] *= -1;
                                teams[0].players[_i].render(screenGraphics);
                                if (teams[0].side == 0 && teams[0].players[_i].attributes[11] != 7)
                                    for (int s = 0; s < teams[0].players[_i].flipOffsets.length; s++)
                                        teams[0].players[_i].flipOffsets[s] *= -1;
                            }
                        hudButtons[11].paint(screenGraphics);
                        // Colour 0xFFFF00 is used for lines at lineOffset minus lineStep for team
                        // 0 and plus lineStep for team 1, each bounded inside ±1800. Each line is
                        // drawn twice, one pixel apart, for a two-pixel stroke; the 0xFF0000 pass
                        // below does the same at lineOffset.
                        screenGraphics.setColor(16776960);
                        if (teams[0].side == 1 && teams[0].stage <= 1 && Player3.lineOffset - Player3.lineStep > -1800)
                            screenGraphics.drawLine(-150 - ball.screenX, ColorMath.scaleCoordinate(
                                            Player3.lineOffset
                                                    - Player3.lineStep,
                                            false)
                                    - ball.screenY, 150 - ball.screenX, ColorMath.scaleCoordinate(Player3.lineOffset - Player3.lineStep, false) - ball.screenY);
                        if (teams[0].side == 1 && teams[0].stage <= 1 && Player3.lineOffset - Player3.lineStep > -1800)
                            screenGraphics.drawLine(-150 - ball.screenX, (ColorMath.scaleCoordinate(Player3.lineOffset - Player3.lineStep, false) - ball.screenY) - 1, 150 - ball.screenX, (ColorMath.scaleCoordinate(
                                            Player3.lineOffset
                                                    - Player3.lineStep,
                                            false)
                                    - ball.screenY) - 1);
                        if (teams[1].side == 1 && teams[1].stage <= 1 && Player3.lineOffset + Player3.lineStep < 1800)
                            screenGraphics.drawLine(-150 - ball.screenX, ColorMath.scaleCoordinate(
                                            Player3.lineOffset
                                                    + Player3.lineStep,
                                            false)
                                    - ball.screenY, 150 - ball.screenX, ColorMath.scaleCoordinate(Player3.lineOffset + Player3.lineStep, false) - ball.screenY);
                        if (teams[1].side == 1 && teams[1].stage <= 1 && Player3.lineOffset + Player3.lineStep < 1800)
                            screenGraphics.drawLine(-150 - ball.screenX, (ColorMath.scaleCoordinate(Player3.lineOffset + Player3.lineStep, false) - ball.screenY) + 1, 150 - ball.screenX, (ColorMath.scaleCoordinate(
                                            Player3.lineOffset
                                                    + Player3.lineStep,
                                            false)
                                    - ball.screenY) + 1);
                        screenGraphics.setColor(16711680);
                        if (teams[0].side == 1 && teams[0].stage <= 1 && Player3.lineOffset - Player3.lineStep > -1800)
                            screenGraphics.drawLine(-150 - ball.screenX, ColorMath.scaleCoordinate(Player3.lineOffset, false) - ball.screenY, 150 - ball.screenX, ColorMath.scaleCoordinate(Player3.lineOffset, false) - ball.screenY);
                        if (teams[0].side == 1 && teams[0].stage <= 1 && Player3.lineOffset - Player3.lineStep > -1800)
                            screenGraphics.drawLine(-150 - ball.screenX, (ColorMath.scaleCoordinate(Player3.lineOffset, false) - ball.screenY) - 1, 150 - ball.screenX, (ColorMath.scaleCoordinate(Player3.lineOffset, false) - ball.screenY) - 1);
                        if (teams[1].side == 1 && teams[1].stage <= 1 && Player3.lineOffset + Player3.lineStep < 1800)
                            screenGraphics.drawLine(-150 - ball.screenX, ColorMath.scaleCoordinate(Player3.lineOffset, false) - ball.screenY, 150 - ball.screenX, ColorMath.scaleCoordinate(Player3.lineOffset, false) - ball.screenY);
                        if (teams[1].side == 1 && teams[1].stage <= 1 && Player3.lineOffset + Player3.lineStep < 1800)
                            screenGraphics.drawLine(-150 - ball.screenX, (ColorMath.scaleCoordinate(Player3.lineOffset, false) - ball.screenY) + 1, 150 - ball.screenX, (ColorMath.scaleCoordinate(Player3.lineOffset, false) - ball.screenY) + 1);
                    }
                    // In state 32, counters[8] of 1 draws frame 73+i. A value of 2 also draws
                    // frame 80+i, clipped so only its bottom clampStep rows show.
                    if (counters[0] == 32) {
                        if (counters[8] == 1) {
                            int i = RandomUtil.toSteps(3 * counters[10]);
                            sprites[4].drawFrameAt(screenGraphics, 73 + i, counters[19] - ball.screenX, counters[21] - ball.screenY, 0, 0, 0);
                        }
                        if (counters[8] == 2) {
                            int i = RandomUtil.toSteps(3 * RandomUtil.randomInt(counters[15], counters[16]));
                            sprites[4].drawFrameAt(screenGraphics, 73 + i, counters[19] - ball.screenX, counters[21] - ball.screenY, 0, 0, 0);
                            int _cx = screenGraphics.getClipX();
                            int _cy = screenGraphics.getClipY();
                            int _cw = screenGraphics.getClipWidth();
                            int _ch = screenGraphics.getClipHeight();
                            int _ax = sprites[4].getCellOffsetX(80 + i, 0) + (counters[19] - ball.screenX);
                            int _ay = sprites[4].getCellOffsetY(80 + i, 0) + (counters[21] - ball.screenY);
                            int _aw = sprites[4].getCellWidth(80 + i, 0);
                            int _ah = sprites[4].getCellHeight(80 + i, 0);
                            // The clip is saved first and restored after the fill frame, so later
                            // drawing is not cut off. When blinkOn is set, the fill appears only
                            // on even frame ticks.
                            screenGraphics.setClip(_ax, _ay + _ah - RandomUtil.clampStep(_ah, counters[10]), _aw, _ah);
                            if (blinkOn && clock.frameTick() % 2 == 0 || !blinkOn)
                                sprites[4].drawFrameAt(screenGraphics, 80 + i, counters[19] - ball.screenX, counters[21] - ball.screenY, 0, 0, 0);
                            screenGraphics.setClip(_cx, _cy, _cw, _ch);
                        }
                    }
                    Object _sp = null;
                    // Draw order follows the array built in load stage 2: the camera first, then
                    // every home player, then every away player.
                    for (int _i = 0; _i < drawables.length; _i++) {
                        Sprite _s = drawables[_i];
                        _s.draw(screenGraphics);
                    }
                }
                screenGraphics.drawImage(images[1], -ball.screenX, ColorMath.scaleCoordinate(2214, false) - ball.screenY, 33);
                screenGraphics.translate(-(screenWidth >> 1), -(screenHeight >> 1));
                // The HUD is painted in screen coordinates after the translate is undone, and is
                // skipped in state 0.
                if (counters[0] != 0)
                    hud.paint(screenGraphics);
                if (counters[0] == 32) {
                    if (counters[8] == 1)
                        smallFont.drawText(screenGraphics, labels[239], screenWidth >> 1, screenHeight - 25, 3);
                    if (counters[8] == 2)
                        smallFont.drawText(screenGraphics, labels[240], screenWidth >> 1, screenHeight - 25, 3);
                }
            }
            // drawScreen and the icons below run even when pitch drawing was suppressed.
            drawScreen();
            if (counters[0] >= 31 && counters[0] <= 33 && counters[0] != 32 && sprites[4] != null)
                sprites[4].drawFrameAt(screenGraphics, 65, 5, screenHeight - 3, 0, 0, 0);
            if (counters[0] >= 31 && currentScreen == frameTarget)
                driveSummary.paint(screenGraphics);
        }
            break;
        // Teams are released before the array is nulled, and the menu timer and summary widgets
        // are detached before their references are dropped. collectGarbage runs last so the freed
        // memory is counted.
        case 3:
            stateBytes = null;
            counters = null;
            images = null;
            labels2 = null;
            timers = null;
            sprites = null;
            images = null;
            teams[0].release();
            teams[1].release();
            teams = null;
            camera = null;
            drawables = null;
            hud = null;
            hudButtons = null;
            releaseTiles();
            for (int _i = 0; _i < labels.length; _i++)
                labels[_i] = null;
            labels = null;
            for (int _i = 0; _i < dataBlocks.length; _i++)
                dataBlocks[_i] = null;
            dataBlocks = (byte[][]) null;
            if (menu != null)
                clock.removeTimer(menu);
            driveSummary.removeWidgets();
            driveSummary = null;
            ball = null;
            collectGarbage();
            break;
        case 6:
            break;
        // Pause event from pauseGame. States 31, 33, 18 and 17 switch to screen 23, and state 24
        // sets stateBytes[1] instead.
        case 7:
            pauseSound();
            if (counters[0] == 31 || counters[0] == 33 || counters[0] == 18 || counters[0] == 17) {
                enterScreen(23);
                break;
            }
            if (counters[0] == 24)
                stateBytes[1] = 1;
            break;
        // loadStep is read here but never changed, so the caller must advance it through stages 0,
        // 1 and 2.
        case 8: {
            System.out.println("loading step:" + loadStep);
            switch (loadStep) {
            case 0: {
                stopSound();
                teamLogo = null;
                // Array sizes cover the highest indices used elsewhere: stateBytes[20],
                // counters[24], timers[2] and sprites[10].
                stateBytes = new byte[21];
                counters = new int[25];
                images = new Image[5];
                labels2 = new String[4];
                timers = new long[6];
                sprites = new SpriteAnimation[11];
                dataBlocks = new byte[12][];
                phase = 12;
                teams = new Player3[2];
                teams[0] = new Player3(0);
                teams[1] = new Player3(1);
                teams[0].setTeamIndex(cursorX);
                teams[1].setTeamIndex(awayIndex);
                teams[0].setMode(mode);
                teams[1].setMode(cpuSlot2);
                teams[0].linkTo(teams[1]);
                teams[1].linkTo(teams[0]);
                int[] _codes = new int[2];
                // Each code is the team code offset by 108, times 3, plus the sub-code; team code
                // 110 with sub-code 1 gives 7. The same offset selects which of the 32 palettes
                // are kept, and the other palettes are cleared.
                _codes[0] = (teams[0].getTeamCode() - 108) * 3 + teams[0].getSubCode();
                _codes[1] = (teams[1].getTeamCode() - 108) * 3 + teams[1].getSubCode();
                int[] _pal = new int[4];
                int[] _pal2 = new int[4];
                _pal[0] = -7909083;
                _pal[1] = -4293053;
                _pal[2] = -2712475;
                _pal[3] = -2051449;
                _pal2[0] = -11589367;
                _pal2[1] = -10406642;
                _pal2[2] = -9027310;
                _pal2[3] = -8107755;
                sprites[1] = loadResourceWithTables(107, _codes, true, 4, _pal, _pal2);
                int _ht = teams[0].getTeamCode() - 108;
                int _at = teams[1].getTeamCode() - 108;
                for (int _i = 0; _i <= 31; _i++)
                    if (_i != _ht && _i != _at)
                        sprites[1].clearPalette(_i);
                sprites[1].allocateSlots(24);
                // Team data is read in ascending team-code order and stored in slot 1 for home and
                // slot 2 for away. When both codes match, a single read is shared by both teams.
                if (teams[0].getTeamCode() < teams[1].getTeamCode()) {
                    byte[] _d = readResource(teams[0].getTeamCode(), false);
                    teams[0].setData(1, _d);
                    _d = readResource(teams[1].getTeamCode(), false);
                    teams[1].setData(2, _d);
                    collectGarbage();
                } else if (teams[0].getTeamCode() > teams[1].getTeamCode()) {
                    byte[] _d = readResource(teams[1].getTeamCode(), false);
                    teams[1].setData(2, _d);
                    _d = readResource(teams[0].getTeamCode(), false);
                    teams[0].setData(1, _d);
                    collectGarbage();
                } else if (teams[0].getTeamCode() == teams[1].getTeamCode()) {
                    byte[] _d = readResource(teams[0].getTeamCode(), false);
                    teams[0].setData(1, _d);
                    teams[1].setData(2, _d);
                    collectGarbage();
                }
                byte[] _sd = readResource(212, true);
                loadStrings(_sd, 377);
                collectGarbage();
                Player3.initTables();
                Player3.initTables();
                amCount = 0;
                hudButtons = new Menu[12];
                // Resources 47, 50, 52 to 60 and 62 fill the twelve slots in order before
                // buildRosterTable runs.
                dataBlocks[0] = readResource(47, false);
                dataBlocks[1] = readResource(50, false);
                dataBlocks[2] = readResource(52, false);
                dataBlocks[3] = readResource(53, false);
                dataBlocks[4] = readResource(54, false);
                dataBlocks[5] = readResource(55, false);
                dataBlocks[6] = readResource(56, false);
                dataBlocks[7] = readResource(57, false);
                dataBlocks[8] = readResource(58, false);
                dataBlocks[9] = readResource(59, false);
                dataBlocks[10] = readResource(60, false);
                dataBlocks[11] = readResource(62, false);
                buildRosterTable();
            }
                break;
            case 1: {
                sprites[10] = loadResource(63, 1, false);
                collectGarbage();
                loadTileImages();
                Image _panel = null;
                // Only counters[22] values 1 and 2 load a panel; any other value passes null to
                // setPanelImage.
                switch (counters[22]) {
                case 1:
                    _panel = loadImage(103, false, 376);
                    break;
                case 2:
                    _panel = loadImage(104, false, 596);
                    break;
                }
                hud = new Hud2();
                hud.setPanelImage(_panel, counters[22]);
                images[1] = loadImage(105, false, 351);
                driveSummary = new Hud();
                driveSummary.setBarSize(150, 144, 157, 43, 225, 29, 47, 20, screenWidth, 40);
                driveSummary.setMessage("DRIVE SUMMARY");
                driveSummary.setLabel(0, "PLAYS", "0");
                driveSummary.setLabel(1, "YARDS", "0");
                driveSummary.setLabel(2, "TIME", "0:00");
                collectGarbage();
                sprites[3] = loadResource(97, 1, false);
                sprites[3].allocateSlots(2);
                camera = new Camera2();
                // Counts the camera, so stage 2 sizes drawables with one slot more than the total
                // number of players.
                amCount++;
                sprites[5] = loadResource(98, 1, false);
                sprites[5].allocateSlots(1);
                sprites[5].resetSequence(0, 0, true);
                sprites[0] = loadResource(99, 1, false);
                sprites[0].allocateSlots(1);
                sprites[4] = loadResource(106, 1, true);
                sprites[4].allocateSlots(12);
                collectGarbage();
                // All twelve slots are filled, so step 1's update loop and step 2's paint of slot
                // 11 find a button. Slot 11 starts selected.
                hudButtons[0] = new Menu(sprites[4], 0, 4);
                hudButtons[1] = new Menu(sprites[4], 1, 4);
                hudButtons[2] = new Menu(sprites[4], 2, 4);
                hudButtons[3] = new Menu(sprites[4], 3, 48, 47);
                hudButtons[9] = new Menu(sprites[4], 9, 1);
                hudButtons[4] = new Menu(sprites[4], 4, 58, 57);
                hudButtons[10] = new Menu(sprites[4], 10, 3);
                hudButtons[5] = new Menu(sprites[4], 5, 31);
                hudButtons[6] = new Menu(sprites[4], 6, 31);
                hudButtons[7] = new Menu(sprites[4], 7, 31);
                hudButtons[8] = new Menu(sprites[4], 8, 31);
                hudButtons[11] = new Menu(sprites[4], 11, 12);
                hudButtons[11].selected = true;
                collectGarbage();
            }
                break;
            case 2: {
                Player3.lineOffset = 1080;
                Player2[] _h = teams[0].players;
                Player2[] _a = teams[1].players;
                amCount += _h.length + _a.length;
                // amCount is first the total size and then reused as the write index from 0. For
                // example, 11 players per side gives 1 + 22 = 23 slots.
                drawables = new Sprite[amCount];
                amCount = 0;
                drawables[amCount++] = camera;
                for (int _i = 0; _i < _h.length; _i++)
                    drawables[amCount++] = _h[_i];
                for (int _i = 0; _i < _a.length; _i++)
                    drawables[amCount++] = _a[_i];
                collectGarbage();
                // Each dimension is rounded up to a multiple of 10 with at least 10 extra. Width
                // 240 gives (24+1)*10 = 250, and height 176 gives (17+2)*10 = 190.
                bufferImage = Image.createImage(
                        (screenWidth / 10 + (screenWidth % 10 > 0 ? 2 : 1)) * 10,
                        (screenHeight / 10 + (screenHeight % 10 > 0 ? 2 : 1)) * 10);
                buffer = bufferImage.getGraphics();
                dirty2 = true;
                busy = false;
                activeAudio = -1;
                audioIndex = -1;
            }
                break;
            }
            // Runs after every loading stage, not only after the stages that call it themselves.
            collectGarbage();
        }
            break;
        }
    }

    public static Random random = new Random();
    public static int pendingFrames = 0;
    /**
     * cursorSpeed 3 selects altLimit; every other value returns difficulty.
     */
    public static final int getActiveLimit() {
        if (cursorSpeed == 3)
            return altLimit;
        return difficulty;
    }

    /**
     * Bit 2 makes pausing idempotent: only the call that sets it sends event 7, and repeated calls
     * do nothing until resumeGame clears the bit.
     */
    public static final void pauseGame() {
        if ((eventFlags & 2) == 0) {
            eventFlags |= 2;
            dispatchEvent(currentScreen2, 7);
        }
    }

    /**
     * Only a call that finds bit 2 set clears it and sends event 6, so resuming while not paused
     * has no effect.
     */
    public static final void resumeGame() {
        if ((eventFlags & 2) != 0) {
            eventFlags &= ~2;
            dispatchEvent(currentScreen2, 6);
        }
    }

    /**
     * Relies on clockTimer having been created by initClock.
     */
    public static final void stopClock() {
        clock.removeTimer(clockTimer);
    }

    public static Button clockTimer;

    /**
     * Creates a running clock timer and clears the memory counters. It then selects screen 2 with
     * firstRun set, so the next runFrame sends that screen event 0 before event 1.
     */
    public static final void initClock() {
        clock = new Clock();
        clockTimer = clock.createTimer(true, 0, 60, 0);
        clockTimer.setRunning(true);
        elapsed = 0L;
        Runtime.getRuntime().totalMemory();
        Runtime.getRuntime().freeMemory();
        freeMemory = Runtime.getRuntime().freeMemory();
        gcReclaimed = 0L;
        gcStalls = 0L;
        currentScreen2 = 2;
        pendingId = -1;
        commandPending = false;
        firstRun = true;
        frameNumber = 0;
    }

}
