/*
 * Drives one frame of a touch-and-key American football game: updateState picks the active screen
 * from counters[0], reads the key bit masks keyState, keyPressed and dragDeltaX, and changes the
 * shared static state in place. All state lives in static fields, so the teams, ball, HUD buttons,
 * message queue and the stateBytes, counters and timers arrays pass information from one screen to
 * the next. A screen ends by calling enterScreen with the next screen number. Several screens use
 * blinkOn with deadline as a short timed confirmation: a key arms it, and later frames act once
 * System.currentTimeMillis() passes the deadline. Play data is passed to the team objects through
 * setupPlay and previewPlay indices that updateState builds from the menu bytes.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

/**
 * Canvas whose game state sits entirely in static fields, so the static updateState can read and
 * change it with no instance.
 */
public final class FootballCanvas extends Canvas implements Runnable {
  public static Random random = new Random();
  public static String[] labels;
  public static SpriteAnimation[] sprites;
  /**
   * Menu and match bytes shared between screens: [1]+[2] form the cursor selection, [4] and [5]
   * pick a play, [6] is the cursor limit, [7] to [10] hold the coin-toss picks, [12] marks a
   * mirrored play and [18] is the intro waypoint step.
   */
  public static byte[] stateBytes;
  /**
   * counters[0] selects the screen run by updateState, [7] is the screen that the pause menu
   * returns to, and [8] to [17] drive the kick meter.
   */
  public static int[] counters;
  /**
   * timers[0] is when the current message appeared, timers[3] is how long a direction input is
   * held, and timers[4] is a clock time that ends the defensive pause.
   */
  public static long[] timers;
  /**
   * Two-message queue: [0] and [1] are the lines on screen, and [2] and [3] wait behind them, with
   * an empty string in [2] meaning nothing is waiting.
   */
  public static String[] labels2;
  public static int phase;
  public static byte[][] dataBlocks;
  public static SpriteAnimation bigFont;
  public static SpriteAnimation boldFont;
  public static Image logoImage;
  public static Image banner;
  public static Image arrowImage;
  public static Image ballImage;
  public static Player3[] teams = null;
  public static Camera2 camera = null;
  public static byte[] saveData = null;
  /**
   * While true, a screen is waiting for deadline to pass before it acts on an earlier
   * confirmation.
   */
  public static boolean blinkOn = false;
  public static long deadline = 0L;
  /**
   * Counts frames during a confirmation wait and goes back to 1 when the wait ends.
   */
  public static int flashPhase = 1;
  public static boolean active;
  /**
   * Step of the end-of-match screen, advanced once per frame with a key down: 0 plays the result
   * sound, 1 hides the HUD, and 2 queues the exit command.
   */
  public static int gameOverStep = 0;
  public static Button menu = null;
  public static boolean busy = false;
  /**
   * In the intro, counts each player past x -60 on every frame, so it grows by the number of such
   * players per frame. Past 500 it forces the intro to end.
   */
  public static int nextState = 0;
  /**
   * Set by the pause menu: 0 or 1 depending on cursorSpeed for its fifth row, -1 for its sixth,
   * and read by screen 24.
   */
  public static int choice = -1;
  public static boolean inGame = false;
  public static boolean halfTime = false;
  public static boolean extraTime = false;
  /**
   * Exponent of the kick meter step 16 << power, which grows or shrinks by one every 250 ms.
   */
  public static int power = 0;
  public static boolean rising = true;
  public static long lastStep = 0L;
  public static boolean dirty = false;
  public static boolean repaintPending = false;
  public static Menu[] hudButtons;
  public static Ball ball;
  public static Sprite[] drawables;
  public static Hud2 hud;
  public static String[] playerNames;
  public static int eventFlags;
  public static int screenWidth;
  /**
   * 0/1 toggle flipped by the pause menu; when it turns on, sound 7 starts.
   */
  public static int musicOn;
  public static int awayTimeouts;
  public static int helpToggle;
  public static int cursorSpeed;
  public static int currentScreen;
  public static int frameTarget;
  public static int pendingScreen;
  /**
   * Read as a bit mask with the same layout as keyState, so a drag can drive the same direction
   * inputs as a key.
   */
  public static int dragDeltaX;
  public static int keyPressed;
  public static int keyState;
  public static Clock clock;
  static Player[] audioPlayers;
  /**
   * Index of a sound to replay when the pause menu is left by its first row; -1 means none.
   */
  static int audioIndex;

  // Runs one frame of the screen selected by counters[0].
  static final void updateState(int t) {
    // Screens 1, 9 and others not listed fall through without any action.
    switch (counters[0]) {
    case 0:

      // Until currentScreen equals frameTarget, both teams are reset to zero score, first down and
      // 360 yards to go. Whether currentScreen equals pendingScreen decides which team has role 1
      // and whether the line starts at +1080 or -1080.
      if (currentScreen != frameTarget) {
        if (currentScreen == pendingScreen) {
          teams[0].role = 1;
          teams[0].playType = -1;
          teams[0].setDirection((byte) -1);
          teams[0].scored = false;
          teams[0].score = 0;
          teams[1].role = 0;
          teams[1].playType = -1;
          teams[1].setDirection((byte) 1);
          teams[1].scored = false;
          teams[1].score = 0;

          Player3.yardsToGo = 360;
          Player3.down = 0;
          Player3.lineOfScrimmage = 1080;
        } else {
          teams[0].role = 0;
          teams[0].playType = -1;
          teams[0].setDirection((byte) -1);
          teams[0].scored = false;
          teams[0].score = 0;
          teams[1].role = 1;
          teams[1].playType = -1;
          teams[1].setDirection((byte) 1);
          teams[1].scored = false;
          teams[1].score = 0;

          Player3.yardsToGo = 360;
          Player3.down = 0;
          Player3.lineOfScrimmage = -1080;
        }
        // Setup is done once, and the match goes straight to play selection.
        enterScreen(17);
      } else {
        // the ball moves on to its next waypoint once it is close to the current one
        switch (stateBytes[18]) {
        case 0:
          busy = false;
          hud.setVisible(true);

          // Squared distance avoids a square root: with dx 50 and dy 50 the sum is 5000, below
          // 72*72 = 5184, so the ball takes its next target.
          int distSq = (ball.x - ball.targetX) * (ball.x - ball.targetX);
          distSq += (ball.y - ball.targetY) * (ball.y - ball.targetY);
          if (distSq < 72 * 72) {
            ball.setTarget(0, -2960, 0, 0);
            stateBytes[18]++;
          }
          break;

        case 1:
          distSq = (ball.x - ball.targetX) * (ball.x - ball.targetX);
          distSq += (ball.y - ball.targetY) * (ball.y - ball.targetY);
          if (distSq < 72 * 72) {
            ball.setTarget(0, -2680, 0, 0);
            stateBytes[18]++;
          }
          break;

        case 2:
          distSq = (ball.x - ball.targetX) * (ball.x - ball.targetX);
          distSq += (ball.y - ball.targetY) * (ball.y - ball.targetY);
          if (distSq < 72 * 72) {
            ball.setTarget(0, -2400, 0, 0);
            stateBytes[18]++;
          }
          break;
        case 3:
          distSq = (ball.x - ball.targetX) * (ball.x - ball.targetX);
          distSq += (ball.y - ball.targetY) * (ball.y - ball.targetY);
          if (distSq < 72 * 72) {
            ball.setTarget(-440, -2200, 0, 0);
            stateBytes[18]++;
          }
          break;
        // At the last waypoint, team 0 is set up with play 71 at y -2160 and every player is given
        // pose 26, speed 70 and animation 0. nextState is reset so the walk-off count starts
        // fresh.
        case 4:
          distSq = (ball.x - ball.targetX) * (ball.x - ball.targetX);
          distSq += (ball.y - ball.targetY) * (ball.y - ball.targetY);
          if (distSq < 72 * 72) {
            ball.setTarget(-880, -2000, 0, 0);
            stateBytes[18]++;
            nextState = 0;
            teams[0].role = 1;
            teams[0].playType = 1;
            teams[0].setDirection((byte) 1);

            teams[0].setupPlay(71, -2160);

            for (int p = 0; p < teams[0].players.length; p++) {
              teams[0].players[p].setPose(26);
              teams[0].players[p].setSpeed(70, 70);
              teams[0].players[p].setAnimation(0, (byte) 1);
            }
          }
          break;

        default:

          // busy is cleared every frame, so only the count past 500 below can set it again.
          busy = false;
          for (int p = 0; p < teams[0].players.length; p++) {
            teams[0].players[p].update(t);

            if (teams[0].players[p].x <= -60) {
              busy = false;
            } else {
              nextState++;
              // Players move by themselves only for the first 25 counts. After that they only
              // update and hold their speed and animation.
              if (nextState < 25) {
                teams[0].players[p].think();
                teams[0].players[p].move();
              }
            }
            if (nextState > 500) {
              busy = true;
            }

            teams[0].players[p].setSpeed(70, 70);
            teams[0].players[p].setAnimation(0, (byte) 1);
          }
          break;
        }

        // A key ends the intro only when repaintPending is also set, but a busy timeout ends it on
        // its own. The sprites in slots 6 and 7 are dropped and busy is left true when screen 10
        // opens.
        if ((keyState != 0 && repaintPending) || (busy)) {
          hud.setVisible(false);
          busy = false;
          repaintPending = false;
          sprites[7] = null;
          sprites[6] = null;
          busy = true;
          enterScreen(10);
        }
      }
      break;

    // Screens 2 to 8 take no per-frame action in this method.
    case 2:
      break;

    case 3:
      break;

    case 4:
      break;

    case 5:
      break;

    case 6:
      break;

    case 7:
      break;

    case 8:
      break;

    case 10:
      // On each of screens 10, 12, 13 and 14, the pick is the cursor value
      // stateBytes[1]+stateBytes[2], read when a key in mask 0x40020 is down.
      moveCursor(2, 0);

      if ((keyState & 0x40020) > 0) {
        stopSound();
        // The player's coin call is stored in stateBytes[7] and compared on the next screen.
        stateBytes[7] = (byte) (stateBytes[1] + stateBytes[2]);
        enterScreen(11);
      }
      break;

    case 11:
      // The coin result is drawn only once the toss animation in sprite 5 has finished, and only
      // once per toss, because blinkOn guards it. It stays up for 2 seconds or until a key in
      // 0x40020 is pressed.
      if (sprites[5].isFinished(0) && !blinkOn) {
        // Masking with 0x7FFFFFFF clears the sign bit, so % 2 gives 0 or 1 and never -1.
        stateBytes[8] = (byte) ((random.nextInt() & 0x7FFFFFFF) % 2);
        blinkOn = true;
        deadline = System.currentTimeMillis() + 2000L;
      }

      if (blinkOn && ((System.currentTimeMillis() > deadline) || ((keyState & 0x40020) > 0))) {
        // A correct call goes to screen 14. A wrong call has a random 50/50 choice between screen
        // 13 and screen 12, each with a random value preset in the byte that screen does not set.
        if (stateBytes[7] == stateBytes[8]) {
          enterScreen(14);
        } else if ((random.nextInt() & 0x7FFFFFFF) % 2 == 0) {
          stateBytes[10] = (byte) ((random.nextInt() & 0x7FFFFFFF) % 2);
          enterScreen(13);
        } else {
          stateBytes[9] = (byte) ((random.nextInt() & 0x7FFFFFFF) % 2);
          enterScreen(12);
        }
        blinkOn = false;
      }
      break;

    case 12:
      moveCursor(2, 0);

      if ((keyState & 0x40020) > 0) {
        // The pick goes into stateBytes[10], while the team roles follow stateBytes[9], which was
        // drawn at random on the toss screen.
        stateBytes[10] = (byte) (stateBytes[1] + stateBytes[2]);

        // stateBytes[9] == 0 gives team 0 role 1 and team 1 role 0, and any other value gives the
        // reverse. Both teams get playType 5 and opposite directions.
        if (stateBytes[9] == 0) {
          teams[0].role = 1;
          teams[0].playType = 5;
          teams[0].setDirection((byte) -1);

          teams[1].role = 0;
          teams[1].playType = 5;
          teams[1].setDirection((byte) 1);
        } else {
          teams[0].role = 0;
          teams[0].playType = 5;
          teams[0].setDirection((byte) -1);

          teams[1].role = 1;
          teams[1].playType = 5;
          teams[1].setDirection((byte) 1);
        }
        // counters[5] is set to 25 * 1000 = 25000 before each play selection, in the same way as
        // after a plain message on screen 29.
        counters[5] = 25 * 1000;

        enterScreen(17);
      }
      break;

    case 13:
      moveCursor(2, 0);

      if ((keyState & 0x40020) > 0) {
        // Here the pick itself goes into stateBytes[9], so the player's choice decides the roles
        // directly.
        stateBytes[9] = (byte) (stateBytes[1] + stateBytes[2]);

        if (stateBytes[9] == 0) {
          teams[0].role = 1;
          teams[0].playType = 5;
          teams[0].setDirection((byte) -1);

          teams[1].role = 0;
          teams[1].playType = 5;
          teams[1].setDirection((byte) 1);
        } else {
          teams[0].role = 0;
          teams[0].playType = 5;
          teams[0].setDirection((byte) -1);

          teams[1].role = 1;
          teams[1].playType = 5;
          teams[1].setDirection((byte) 1);
        }
        counters[5] = 25 * 1000;

        enterScreen(17);
      }
      break;

    case 14:
      // The cursor limit of 4 allows the four rows handled below.
      moveCursor(2, 4);

      if ((keyState & 0x40020) > 0) {
        // Each row fixes one of the two bytes and draws the other at random. For example, row 2
        // sets stateBytes[9] = 1, so team 0 gets role 0. A value outside 0 to 3 leaves both bytes
        // as they were.
        switch (stateBytes[1]) {
        case 0:
          stateBytes[10] = 0;
          stateBytes[9] = (byte) ((random.nextInt() & 0x7FFFFFFF) % 2);
          break;

        case 1:
          stateBytes[10] = (byte) ((random.nextInt() & 0x7FFFFFFF) % 2);
          stateBytes[9] = 0;
          break;

        case 2:
          stateBytes[10] = (byte) ((random.nextInt() & 0x7FFFFFFF) % 2);
          stateBytes[9] = 1;
          break;

        case 3:
          stateBytes[10] = 1;
          stateBytes[9] = (byte) ((random.nextInt() & 0x7FFFFFFF) % 2);
          break;
        }

        if (stateBytes[9] == 0) {
          teams[0].role = 1;
          teams[0].playType = 5;
          teams[0].setDirection((byte) -1);

          teams[1].role = 0;
          teams[1].playType = 5;
          teams[1].setDirection((byte) 1);
        } else {
          teams[0].role = 0;
          teams[0].playType = 5;
          teams[0].setDirection((byte) -1);

          teams[1].role = 1;
          teams[1].playType = 5;
          teams[1].setDirection((byte) 1);
        }
        counters[5] = 25 * 1000;

        enterScreen(17);
      }
      break;

    case 17:
      // Play-type selection: slot 0 is cleared, and the scene and clock keep running while the
      // player chooses.
      sprites[0] = null;
      updateScene();
      decrementClockAndCheckTurnEnd();

      // After a confirmation the screen waits 400 ms. Then team 0's playType becomes
      // stateBytes[4]+stateBytes[5], except that 4 is forced when team 1 has scored and row 2 was
      // picked.
      if (blinkOn) {
        flashPhase++;
        if (System.currentTimeMillis() > deadline) {
          flashPhase = 1;
          blinkOn = false;

          if (teams[1].scored && stateBytes[4] == 2) {
            teams[0].playType = 4;
          } else {
            teams[0].playType = (byte) (stateBytes[4] + stateBytes[5]);
          }

          enterScreen(18);
        }
      } else {
        moveCursor(0, stateBytes[6]);
        if ((keyState & 0x40020) > 0) {
          if (!blinkOn) {
            blinkOn = true;
            deadline = System.currentTimeMillis() + 400L;
          }
        } else if ((keyState & 0x2000) > 0) {
          enterScreen(23);
        } else if ((keyState & 0x1000) > 0) {
          // Keys in 0x1000 skip to play selection with inGame set, but not when team 0 has
          // playType 5 or team 1 has playType 2, 3 or 5.
          if (teams[0].playType == 5 || teams[1].playType == 5 || teams[1].playType == 2 || teams[1].playType == 3) {
          } else {
            inGame = true;
            enterScreen(18);
          }
        }
      }

      // A key in mask 0x1 calls callTimeOut(0), but only after setup, when currentScreen equals
      // frameTarget.
      if (((keyState & 0x1) > 0) && currentScreen == frameTarget) {
        callTimeOut(0);
      }

      break;

    case 18:
      updateScene();
      decrementClockAndCheckTurnEnd();
      if (blinkOn) {
        flashPhase++;
        if (System.currentTimeMillis() > deadline) {
          flashPhase = 1;
          blinkOn = false;

          // The play index is stateBytes[4] plus an offset for the formation row stateBytes[1],
          // added to a base for each role and play type. For example, role 1, playType 1, row 2
          // and stateBytes[4] = 3 give 19 + 3 + 14 = 36.
          int playIndex = stateBytes[4];
          if (teams[0].role == 1) {
            if (teams[0].playType == 0) {
              if (stateBytes[1] == 1) {
                playIndex += 4;
              } else if (stateBytes[1] == 2) {
                playIndex += 13;
              }
              teams[0].setupPlay(0 + playIndex, Player3.lineOfScrimmage);
            } else if (teams[0].playType == 1) {
              if (stateBytes[1] == 1) {
                playIndex += 3;
              } else if (stateBytes[1] == 2) {
                playIndex += 14;
              }
              teams[0].setupPlay(19 + playIndex, Player3.lineOfScrimmage);
            } else if (teams[0].playType == 2 || teams[0].playType == 3) {
              // With the line past -180, play 47 is used and the type becomes 3, or 4 if team 0
              // has already scored. Otherwise play 46 is used and the type becomes 2.
              if (Player3.lineOfScrimmage < -180) {
                teams[0].setupPlay(47, Player3.lineOfScrimmage);
                if (teams[0].scored) {
                  teams[0].playType = 4;
                } else {
                  teams[0].playType = 3;
                }
              } else {
                teams[0].setupPlay(46, Player3.lineOfScrimmage);
                teams[0].playType = 2;
              }
            } else if (teams[0].playType == 4) {
              // Play types 4 and 5 move the line of scrimmage to a fixed spot before the play is
              // set up. Type 5 also sets up team 1 with its own fixed play.
              Player3.lineOfScrimmage = -1728;
              teams[0].setupPlay(47 + stateBytes[5], Player3.lineOfScrimmage);
            } else if (teams[0].playType == 5) {
              Player3.lineOfScrimmage = 720;
              teams[0].setupPlay(48 + stateBytes[5], Player3.lineOfScrimmage);
              teams[1].setupPlay(70, 360);
              teams[1].playType = 5;
            }
          } else if (teams[0].role == 0) {
            if (teams[0].playType == 0) {
              if (stateBytes[1] == 1) {
                playIndex += 4;
              } else if (stateBytes[1] == 2) {
                playIndex += 7;
              }
              // When team 0 has role 0, its players line up 61 units past the line of scrimmage.
              teams[0].setupPlay(49 + playIndex, Player3.lineOfScrimmage + 61);
            } else if (teams[0].playType == 1) {
              if (stateBytes[1] == 1) {
                playIndex += 2;
              } else if (stateBytes[1] == 2) {
                playIndex += 5;
              }
              teams[0].setupPlay(59 + playIndex, Player3.lineOfScrimmage + 61);
            } else if (teams[0].playType == 2) {
              teams[0].setupPlay(69 + stateBytes[5], Player3.lineOfScrimmage + 61);
            } else if (teams[0].playType == 3) {
              teams[0].setupPlay(66 + stateBytes[5], Player3.lineOfScrimmage + 61);
            } else if (teams[0].playType == 4) {
              Player3.lineOfScrimmage = 1728;
              teams[0].setupPlay(66 + stateBytes[5], Player3.lineOfScrimmage + 61);
            } else if (teams[0].playType == 5) {
              Player3.lineOfScrimmage = -360;
              teams[0].setupPlay(70 + stateBytes[5], Player3.lineOfScrimmage);
              teams[1].setupPlay(48, -720);
              teams[1].playType = 5;
            }
          }

          // A mirror chosen during preview is applied again to the play just set up.
          if (stateBytes[12] == 1) {
            teams[0].flipPlay();
          }
          if (teams[0].role == 1) {
            chooseOpponentMove();
          }

          // Drawing order is rebuilt before screen 57 is shown, because the players have new
          // positions.
          sortSprites(drawables, true);
          halfTime = false;
          enterScreen(57);
        }
      } else {
        moveCursor(stateBytes[3], stateBytes[6]);
        // Keys in 0x24104 reset the play bytes and set the cursor limit stateBytes[6] from role,
        // play type and row. For example, an offense running play type 0 with row 1 allows 9
        // entries.
        if ((keyState & 0x24104) > 0) {
          if (teams[0].role == 1) {
            if (teams[0].playType == 0) {
              stateBytes[5] = 0;
              stateBytes[4] = 0;

              if (stateBytes[1] == 0) {
                stateBytes[6] = 4;
              } else if (stateBytes[1] == 1) {
                stateBytes[6] = 9;
              } else {
                stateBytes[6] = 6;
              }
            } else if (teams[0].playType == 1) {
              stateBytes[5] = 0;
              stateBytes[4] = 0;

              if (stateBytes[1] == 0) {
                stateBytes[6] = 3;
              } else if (stateBytes[1] == 1) {
                stateBytes[6] = 11;
              } else {
                stateBytes[6] = 13;
              }
            }
          } else {
            if (teams[0].playType == 0) {
              stateBytes[5] = 0;
              stateBytes[4] = 0;

              if (stateBytes[1] == 0) {
                stateBytes[6] = 4;
              } else if (stateBytes[1] == 1) {
                stateBytes[6] = 3;
              } else {
                stateBytes[6] = 3;
              }
            } else if (teams[0].playType == 1) {
              stateBytes[5] = 0;
              stateBytes[4] = 0;

              if (stateBytes[1] == 0) {
                stateBytes[6] = 2;
              } else if (stateBytes[1] == 1) {
                stateBytes[6] = 3;
              } else {
                stateBytes[6] = 5;
              }
            }
          }
        }

        // Keys in 0x3c154 rebuild the preview with the same index arithmetic as setupPlay but at y
        // 0. The mirror flag is cleared because a fresh preview is not mirrored.
        if ((keyState & 0x3c154) > 0) {
          int playIndex = stateBytes[4];
          teams[0].clearPreview();
          if (teams[0].role == 1) {
            if (teams[0].playType == 0) {
              if (stateBytes[1] == 1) {
                playIndex += 4;
              } else if (stateBytes[1] == 2) {
                playIndex += 13;
              }
              teams[0].previewPlay(0 + playIndex, 0);
            } else if (teams[0].playType == 1) {
              if (stateBytes[1] == 1) {
                playIndex += 3;
              } else if (stateBytes[1] == 2) {
                playIndex += 14;
              }
              teams[0].previewPlay(19 + playIndex, 0);
            } else if (teams[0].playType == 2 || teams[0].playType == 3) {
              // As in the real setup, previewing play types 2 and 3 also sets team 0's playType
              // from the line of scrimmage.
              if (Player3.lineOfScrimmage < -180) {
                teams[0].previewPlay(47, 0);
                if (teams[0].scored) {
                  teams[0].playType = 4;
                } else {
                  teams[0].playType = 3;
                }
              } else {
                teams[0].previewPlay(46, 0);
                teams[0].playType = 2;
              }
            } else if (teams[0].playType == 4) {
              teams[0].previewPlay(47 + stateBytes[5], 0);
            } else if (teams[0].playType == 5) {
              teams[0].previewPlay(48 + stateBytes[5], 0);
            }
          } else if (teams[0].role == 0) {
            if (teams[0].playType == 0) {
              if (stateBytes[1] == 1) {
                playIndex += 4;
              } else if (stateBytes[1] == 2) {
                playIndex += 7;
              }
              teams[0].previewPlay(49 + playIndex, 0);
            }
            if (teams[0].playType == 1) {
              if (stateBytes[1] == 1) {
                playIndex += 2;
              } else if (stateBytes[1] == 2) {
                playIndex += 5;
              }
              teams[0].previewPlay(59 + playIndex, 0);
            } else if (teams[0].playType == 2) {
              teams[0].previewPlay(69 + stateBytes[5], 0);
            } else if (teams[0].playType == 3) {
              teams[0].previewPlay(66 + stateBytes[5], 0);
            } else if (teams[0].playType == 4) {
              teams[0].previewPlay(66 + stateBytes[5], 0);
            } else if (teams[0].playType == 5) {
              teams[0].previewPlay(70 + stateBytes[5], 0);
            }
          }

          stateBytes[12] = 0;
        }
        // Keys in 0x40020 are tested first, so the last branch, with mask 0x42020, in practice
        // fires only for the 0x2000 bit.
        if ((keyState & 0x40020) > 0) {
          blinkOn = true;
          deadline = System.currentTimeMillis() + 400L;
        } else if ((keyState & 0x1000) > 0) {
          if (teams[0].playType != 5) {
            enterScreen(17);
          }
        } else if ((keyState & 0x400) > 0 &&
            (teams[0].playType >= 0 && teams[0].playType <= 1)) {

          // The mirror flag flips between 0 and 1 in step with flipPlay, and only play types 0 and
          // 1 can be mirrored.
          stateBytes[12] = (byte) ((stateBytes[12] + 1) % 2);
          teams[0].flipPlay();
        } else if ((keyState & 0x42020) > 0)
          enterScreen(23);
      }
      if (((keyState & 0x1) > 0) && currentScreen == frameTarget) {
        callTimeOut(0);
      }
      break;

    case 23:
      // Pause menu with six rows. Keys in 0x24104 are swallowed with no action.
      moveCursor(6, 0);

      if ((keyState & 0x24104) > 0) {
      } else if ((keyState & 0x42020) > 0) {
        switch (stateBytes[1]) {
        case 0:
          // Resuming clears stateBytes[13] unless dirty is set, returns to the screen saved in
          // counters[7] and replays any pending sound once.
          if (!dirty) {
            stateBytes[13] = 0;
          }
          enterScreen(counters[7]);

          if (audioPlayers != null && audioIndex >= 0) {
            playSound(audioIndex, false);
            audioIndex = -1;
          }
          break;

        case 1:
          // Rows 1 to 3 each flip a 0/1 setting and rebuild that row's label as labels[18 + row]
          // plus ':' and labels[54] when on or labels[55] when off. For example, row 3 uses
          // labels[21].
          helpToggle = (helpToggle + 1) % 2;
          if (helpToggle == 1) {
            playerNames[stateBytes[1]] = labels[18 + stateBytes[1]] + ":"
                + labels[54];

          } else {
            playerNames[stateBytes[1]] = labels[18 + stateBytes[1]] + ":"
                + labels[55];
          }
          break;

        case 2:
          awayTimeouts = (awayTimeouts + 1) % 2;
          if (awayTimeouts == 1) {
            vibrate2(100);
            playerNames[stateBytes[1]] = labels[18 + stateBytes[1]] + ":"
                + labels[54];

          } else {
            playerNames[stateBytes[1]] = labels[18 + stateBytes[1]] + ":"
                + labels[55];
          }
          break;

        case 3:
          musicOn = (musicOn + 1) % 2;
          if (musicOn == 1) {
            stopSound();
            playSound(7, false);
            playerNames[stateBytes[1]] = labels[18 + stateBytes[1]] + ":"
                + labels[54];

          } else {
            stopSound();
            playerNames[stateBytes[1]] = labels[18 + stateBytes[1]] + ":"
                + labels[55];
          }
          break;

        case 4:
          // Rows 4 and 5 both open screen 24, telling it through choice which action to confirm.
          if (cursorSpeed == 0) {
            choice = 0;
          } else {
            choice = 1;
          }
          enterScreen(24);
          break;

        case 5:
          choice = -1;
          enterScreen(24);
          break;
        }
      } else if ((keyState & 0x1000) > 0) {
        // A key in 0x1000 leaves the menu like row 0 but always clears stateBytes[13] and replays
        // no pending sound.
        stateBytes[13] = 0;
        enterScreen(counters[7]);
      }
      break;

    case 24:
      moveCursor(2, 0);
      if ((keyState & 0x42020) > 0) {
        // Only row 0 confirms. With choice 0 or 1 it queues command 98 with argument 3. With
        // choice -1 it flips bit 0 of eventFlags and stays on screen 24.
        if (stateBytes[1] == 0) {
          if (choice == 0) {
            queueCommand(98, 3);
          } else if (choice == 1) {
            queueCommand(98, 3);
          } else {
            eventFlags = eventFlags ^ 0x1;
          }
        } else {
          enterScreen(23);
        }
      }
      break;

    case 29:
      // Message screen: every player without flag 0x80 is held in animation 24 while messages
      // show. Index p is used for both teams, so team 1 needs at least as many players as team 0.
      Player2[] ownPlayers = teams[0].players;
      Player2[] otherPlayers = teams[1].players;
      for (int p = 0; p < ownPlayers.length; p++) {
        if ((ownPlayers[p].flags & 0x80) == 0)
          ownPlayers[p].setAnimation(24, (byte) 1);
        if ((otherPlayers[p].flags & 0x80) == 0)
          otherPlayers[p].setAnimation(24, (byte) 1);
      }

      // each message stays for two seconds unless skipped
      if ((System.currentTimeMillis() > (timers[0] + 2000L)) || ((keyState & 0x40020) > 0)) {
        // A waiting message moves into the shown slots and restarts the 2-second timer. Only when
        // nothing waits does the shown text choose the next screen.
        if (!labels2[2].equals("")) {
          timers[0] = System.currentTimeMillis();
          labels2[0] = labels2[2];
          labels2[1] = labels2[3];
          labels2[2] = "";
          labels2[3] = "";
        } else {
          // HALFTIME, TOUCHDOWN! and SUCCESSFUL lead to play selection, with the opponent choosing
          // first if team 1 has scored. INTERCEPTED resumes live play on screen 33. Any other text
          // goes back to play-type selection.
          if (labels2[0].equals("HALFTIME")) {
            if (teams[1].scored) {
              chooseOpponentMove();
            }
            enterScreen(18);
          } else if (labels2[0].equals("INTERCEPTED")) {
            enterScreen(33);
          } else if (labels2[0].equals("TOUCHDOWN!")) {
            if (teams[1].scored) {
              chooseOpponentMove();
            }
            enterScreen(18);
          } else if (labels2[0].equals("SUCCESSFUL") || (labels2[2].equals("SUCCESSFUL"))) {
            if (teams[1].scored) {
              chooseOpponentMove();
            }
            enterScreen(18);
          } else {
            counters[5] = 25 * 1000;

            enterScreen(17);
          }
          labels2[0] = "";
          labels2[1] = "";
        }
      }
      break;

    case 31:
      // Pre-snap screen: the scene and clock run, the ball stops shaking, and the defense can move
      // before the snap.
      updateScene();
      decrementClockAndCheckTurnEnd();

      ball.shaking = false;

      if (((keyState & 0x1) > 0) && currentScreen == frameTarget) {
        callTimeOut(0);
      }

      // When team 1 has role 1, team 0 is on defense. Once the clock passes timers[4], team 1
      // receives input 19.
      if (teams[1].role == 1) {
        if (clock.getTime() > timers[4]) {
          halfTime = true;
          teams[1].handleInput(19, 0, 0, null);
        }
        // On a fresh key in 0x40020, the selected defender is released into an automatic state. It
        // gets a random reaction time from 1 to 10 and an animation chosen by its direction.
        if ((keyPressed & 0x40020) > 0 && teams[0].playType != 5 && teams[1].playType != 2
            && teams[0].getSelected() != null) {
          if (teams[0].getSelected() != null) {
            teams[0].getSelected().setReactionTime(RandomUtil.range(1, 10));
            teams[0].getSelected().state = 250;
            if (teams[0].getSelected().getDirection() >= 8 && teams[0].getSelected().getDirection() <= 10) {
              teams[0].getSelected().setAnimation(72, (byte) 1);
            } else {
              teams[0].getSelected().setAnimation(64, (byte) 1);
            }

            teams[0].getSelected().setMode(1);
          }

          // switch to the nearest player ahead of the selected one, else the farthest
          int nearestAhead = -1;
          int farthest = -1;
          int nearestDistance = Integer.MAX_VALUE;
          int farthestDistance = 0;
          Player2[] players = teams[0].players;
          Sprite selected = teams[0].getSelected();
          // For example, with the selected player at x 100 and players at 150, 300 and -200, the
          // first two lie ahead, and 150 wins with distance 50. Players that count as ahead never
          // update the farthest candidate.
          for (int p = 0; p < players.length; p++) {
            int distance = selected.x - players[p].x > 0 ? selected.x - players[p].x : -(selected.x - players[p].x);
            if (distance <= nearestDistance && players[p].x > selected.x) {
              nearestDistance = distance;
              nearestAhead = p;
            } else if (distance >= farthestDistance) {
              farthestDistance = distance;
              farthest = p;
            }
          }
          if (nearestAhead >= 0) {
            teams[0].selectPlayer(nearestAhead);
          } else {
            teams[0].selectPlayer(farthest);
          }

          teams[0].getSelected().setControlled(false);
          // A new 3000 ms window on the game clock starts, after which team 1 acts, as checked
          // above.
          timers[4] = clock.getTime() + 3000L;
          Player2 r = teams[0].getSelected();
          hudButtons[3].setFrames(48, 47);
          hudButtons[3].attach(r);

          hudButtons[9].setStyle(2);
          hudButtons[9].attach(r);

          // Half the view width in world units is (394*screenWidth/740*12)>>1. For screenWidth 240
          // this is 127*12>>1 = 762. A player past x 692 shifts the ball view by r.x-762+75 so the
          // player stays in view.
          if (r.x > (((394 * screenWidth / 740) * 12) >> 1) - 70) {
            ball.setOffset(r.x - (((394 * screenWidth / 740) * 12) >> 1) + 75, 180);
          } else if (r.x < -(((394 * screenWidth / 740) * 12) >> 1) + 70) {
            ball.setOffset(r.x + (((394 * screenWidth / 740) * 12) >> 1) - 75, 180);
          } else {
            ball.setOffset(0, 180);
          }
        }

        // Each direction key or drag bit holds the input for 200 ms through timers[3] and sends a
        // direction code with its mask. A key in 0x20 alone is swallowed. With none held, a fresh
        // key in 0x3c3de sends code 0 with mask 1023.
        if (((keyState & 0x2) > 0) || ((dragDeltaX & 0x2) > 0)) {
          timers[3] = System.currentTimeMillis() + 200L;
          teams[0].handleInput(50, 9, 2, null);
        } else if (((keyState & 0x4004) > 0) || ((dragDeltaX & 0x4004) > 0)) {
          timers[3] = System.currentTimeMillis() + 200L;
          teams[0].handleInput(50, 1, 4, null);
        } else if (((keyState & 0x8) > 0) || ((dragDeltaX & 0x8) > 0)) {
          timers[3] = System.currentTimeMillis() + 200L;
          teams[0].handleInput(50, 3, 8, null);
        } else if (((keyState & 0x8010) > 0) || ((dragDeltaX & 0x8010) > 0)) {
          timers[3] = System.currentTimeMillis() + 200L;
          teams[0].handleInput(50, 8, 16, null);
        }

        else if ((keyState & 0x20) > 0) {
        }

        else if (((keyState & 0x10040) > 0) || ((dragDeltaX & 0x10040) > 0)) {
          timers[3] = System.currentTimeMillis() + 200L;
          teams[0].handleInput(50, 2, 64, null);
        } else if (((keyState & 0x80) > 0) || ((dragDeltaX & 0x80) > 0)) {
          timers[3] = System.currentTimeMillis() + 200L;
          teams[0].handleInput(50, 12, 128, null);
        } else if (((keyState & 0x20100) > 0) || ((dragDeltaX & 0x20100) > 0)) {
          timers[3] = System.currentTimeMillis() + 200L;
          teams[0].handleInput(50, 4, 256, null);
        } else if (((keyState & 0x200) > 0) || ((dragDeltaX & 0x200) > 0)) {
          timers[3] = System.currentTimeMillis() + 200L;
          teams[0].handleInput(50, 6, 512, null);
        } else if ((keyPressed & 0x3c3de) > 0) {
          teams[0].handleInput(50, 0, 1023, null);
        }

        // keep the selected defender behind the line of scrimmage
        Player2 tempSprite;
        // The y position is set directly after stop(), so the player does not drift back across.
        // The player then goes into the same automatic state as a released defender.
        if ((tempSprite = teams[0].getSelected()) != null
            && tempSprite.y < Player3.lineOfScrimmage + 61) {

          tempSprite.stop();
          tempSprite.y = Player3.lineOfScrimmage + 61;
          tempSprite.setReactionTime(RandomUtil.range(1, 10));
          tempSprite.state = 250;
          if (tempSprite.getDirection() >= 8 && tempSprite.getDirection() <= 10) {
            tempSprite.setAnimation(72, (byte) 1);
          } else {
            tempSprite.setAnimation(64, (byte) 1);
          }

          tempSprite.setMode(1);
        }
      }

      // On offense, a key in 0x40020 snaps the ball while the play type is below 2. Any kicking
      // type goes on to the kick meter after 500 ms.
      if (teams[0].role == 1) {
        if ((keyState & 0x40020) > 0 && (teams[0].playType < 2)) {
          halfTime = true;
          teams[0].handleInput(19, 0, 0, null);
        } else if (teams[0].playType > 1) {
          deadline = System.currentTimeMillis() + 500L;
          enterScreen(32);
        }
      }

      if ((keyState & 0x2000) > 0) {
        enterScreen(23);
      }
      // Team 1 is sent frame time t before team 0 on each of the live screens.
      sendToPlayer(1, t);
      sendToPlayer(0, t);
      break;

    case 32:
      // The kick meter runs in stages kept in counters[8]. Stage 0 starts the aim value
      // counters[10] at toFixed(-1) with a random step of 1 to 3.
      if (counters[8] == 0) {
        counters[10] = RandomUtil.toFixed(-1);
        counters[9] = RandomUtil.range(1, 3);

        counters[8]++;
      } else if (counters[8] == 1) {
        if (System.currentTimeMillis() > deadline) {
          // The aim value moves one step each time the deadline passes. The wait depends on
          // |counters[17] - 81|*5: at 85 it is 103+20 = 123 ms, and at 77 it is 108-20 = 88 ms.
          counters[10] += counters[9];
          int delay = (counters[17] - 81 > 0 ? counters[17] - 81 : -(counters[17] - 81)) * 5;

          if (counters[17] > 81) {
            deadline = System.currentTimeMillis() + 103L + delay;
          } else {
            deadline = System.currentTimeMillis() + 108L - delay;
          }

        }

        // When the aim value passes an end of the toFixed(-1) to toFixed(1) range, it is clamped
        // there and the step is negated, so it swings back and forth.
        if (counters[10] > RandomUtil.toFixed(1)) {
          counters[10] = RandomUtil.toFixed(1);
          counters[9] = -counters[9];
        }
        if (counters[10] < RandomUtil.toFixed(-1)) {
          counters[10] = RandomUtil.toFixed(-1);
          counters[9] = -counters[9];
        }
      } else if (counters[8] == 2 && !blinkOn) {
        // The power stage adds 16 << power per frame, so it adds 16 at power 0 and 32 after 250
        // ms. After reaching toFixed(1) it falls back, and below 0 it starts again from 0.
        if (rising)
          counters[10] += 16 << power;
        else {
          counters[10] -= 16 << power;
        }
        if (counters[10] > RandomUtil.toFixed(1)) {
          rising = false;

          counters[10] = RandomUtil.toFixed(1);
          lastStep = System.currentTimeMillis();
        }

        if (counters[10] < 0) {
          rising = true;
          power = 0;
          lastStep = System.currentTimeMillis();

          counters[10] = 0;
        }

        if (System.currentTimeMillis() > lastStep + 250L) {
          lastStep = System.currentTimeMillis();
          if (rising) {
            power++;
          } else {
            power--;
          }
        }
      }
      if (((keyState & 0x40020) > 0) && !blinkOn) {
        // Confirming at stage 1 locks in counters[15] from the aim value and starts the power
        // stage from zero.
        if (counters[8] == 1) {
          counters[15] = RandomUtil.multiply(counters[16], counters[10]);

          counters[10] = 0;
          counters[9] = RandomUtil.range(1, 20);

          counters[8]++;

          lastStep = System.currentTimeMillis();
          rising = true;
          power = 0;
        } else {
          // Confirming at any other stage reduces counters[13] by |(counters[13]-counters[12]) /
          // counters[16] * counters[15]|. Then counters[11] is set between counters[12] and
          // counters[13] in proportion to the power value. counters[16] must not be zero.
          counters[13] = counters[13] - ((counters[13] - counters[12]) / counters[16] * counters[15] > 0
              ? (counters[13] - counters[12]) / counters[16] * counters[15]
              : -((counters[13] - counters[12]) / counters[16] * counters[15]));

          if (counters[10] > RandomUtil.toFixed(1)) {
            counters[10] = RandomUtil.toFixed(1);
          }
          counters[11] = counters[12] + RandomUtil.multiply(counters[13] - counters[12], counters[10]);

          blinkOn = true;
          deadline = System.currentTimeMillis() + 800L;
        }
      }
      // 800 ms after the kick is confirmed, both teams stop and live play begins. stateBytes[13]
      // is kept only for play types 4 and 5.
      if (blinkOn && System.currentTimeMillis() > deadline) {
        blinkOn = false;

        teams[0].stopAll();
        teams[1].stopAll();
        if (teams[0].playType != 4 && teams[1].playType != 4 && teams[0].playType != 5) {
          stateBytes[13] = 0;
        }

        enterScreen(33);
      }

      break;

    case 33:
      decrementClockAndCheckTurnEnd();
      Player2 s;

      // Drawing order is resorted unless the ball carrier is in state 4000 or 190.
      if ((s = teams[0].getBallCarrier()) == null || (s.state != 4000 && s.state != 190)) {
        sortSprites(drawables, true);
      }
      if (teams[0].role == 1) {
        if (s != null) {
          // Pass-target buttons 5 to 8 follow the first four receivers only when team 0 is on
          // offense and the carrier is not in one of the listed states. The array from
          // findReceivers must hold at least four entries.
          if (s.state != 2050 && s.state != 2000 && s.state != 2100 && s.state != 4000 && s.state != 190) {
            Player2[] receivers = teams[0].findReceivers(s, 0, 0);
            hudButtons[5].attach(receivers[0]);
            hudButtons[6].attach(receivers[1]);
            hudButtons[7].attach(receivers[2]);
            hudButtons[8].attach(receivers[3]);
          } else {
            hudButtons[5].attach((Player2) null);
            hudButtons[6].attach((Player2) null);
            hudButtons[7].attach((Player2) null);
            hudButtons[8].attach((Player2) null);
          }
        } else {
          hudButtons[5].attach((Player2) null);
          hudButtons[6].attach((Player2) null);
          hudButtons[7].attach((Player2) null);
          hudButtons[8].attach((Player2) null);
        }
      } else {
        hudButtons[5].attach((Player2) null);
        hudButtons[6].attach((Player2) null);
        hudButtons[7].attach((Player2) null);
        hudButtons[8].attach((Player2) null);
      }

      if (s != null) {
        // The ball view offset follows the play. Kicks use ±288 by the carrier's side. For a
        // carrier with flag 0x10 on side 0, the view leans toward open field; otherwise it leans
        // toward team 0's selected player.
        if (teams[0].playType == 5) {
          int offsetY;
          if (s.owner.side == 1) {
            offsetY = 288;
          } else {
            offsetY = -288;
          }
          ball.setOffset(0, offsetY);
        } else if ((s.flags & 0x10) != 0) {
          if (s.owner.side == 0) {
            Player2[] opponents = teams[1].players;
            boolean behind = false;
            boolean ahead = false;
            // The loop stops once opponents have been found on both sides. Only-behind gives -180,
            // only-ahead gives 180, and both or neither gives 0.
            for (int w = 0; w < opponents.length && (!behind || !ahead); w++) {
              if (opponents[w].y < s.y) {
                behind = true;
              }
              if (opponents[w].y > s.y) {
                ahead = true;
              }
            }
            if (behind && !ahead) {
              ball.setOffset(0, -180);
            } else if (!behind && ahead) {
              ball.setOffset(0, 180);
            } else {
              ball.setOffset(0, 0);
            }
          } else if (teams[0].getSelectedIndex() >= 0) {

            Sprite selected = teams[0].getSelected();
            int dx = selected.x - s.x;
            int dy = selected.y - s.y;

            int screenX, screenY;

            // Each axis offset is 0 within ±180 and ±180 beyond that. For example, dx 250 and dy
            // -100 give (180, 0).
            if (dx > 180) {
              screenX = 180;
            } else if (dx < -180) {
              screenX = -180;
            } else {
              screenX = 0;
            }

            if (dy > 180) {
              screenY = 180;
            } else if (dy < -180) {
              screenY = -180;
            } else {
              screenY = 0;
            }

            ball.setOffset(screenX, screenY);
          }
        }
      }

      // The same held-direction inputs as before the snap, with four more bits. A fresh key in
      // 0x3c000 sets timers[3] to now, so it is not held.
      if (((keyState & 0x2) > 0) || ((dragDeltaX & 0x2) > 0)) {
        timers[3] = System.currentTimeMillis() + 200L;
        teams[0].handleInput(50, 9, 2, null);
      } else if (((keyState & 0x4) > 0) || ((dragDeltaX & 0x4) > 0)) {
        timers[3] = System.currentTimeMillis() + 200L;
        teams[0].handleInput(50, 1, 4, null);
      } else if (((keyState & 0x8) > 0) || ((dragDeltaX & 0x8) > 0)) {
        timers[3] = System.currentTimeMillis() + 200L;
        teams[0].handleInput(50, 3, 8, null);
      } else if (((keyState & 0x10) > 0) || ((dragDeltaX & 0x10) > 0)) {
        timers[3] = System.currentTimeMillis() + 200L;
        teams[0].handleInput(50, 8, 16, null);
      } else if (((keyState & 0x40) > 0) || ((dragDeltaX & 0x40) > 0)) {
        timers[3] = System.currentTimeMillis() + 200L;
        teams[0].handleInput(50, 2, 64, null);
      } else if (((keyState & 0x80) > 0) || ((dragDeltaX & 0x80) > 0)) {
        timers[3] = System.currentTimeMillis() + 200L;
        teams[0].handleInput(50, 12, 128, null);
      } else if (((keyState & 0x100) > 0) || ((dragDeltaX & 0x100) > 0)) {
        timers[3] = System.currentTimeMillis() + 200L;
        teams[0].handleInput(50, 4, 256, null);
      } else if (((keyState & 0x200) > 0) || ((dragDeltaX & 0x200) > 0)) {
        timers[3] = System.currentTimeMillis() + 200L;
        teams[0].handleInput(50, 6, 512, null);
      } else if ((keyState & 0x4000) > 0 || ((dragDeltaX & 0x4000) > 0)) {
        timers[3] = System.currentTimeMillis() + 200L;
        teams[0].handleInput(50, 1, 16384, null);
      } else if ((keyState & 0x10000) > 0 || ((dragDeltaX & 0x10000) > 0)) {
        timers[3] = System.currentTimeMillis() + 200L;
        teams[0].handleInput(50, 2, 65536, null);
      } else if ((keyState & 0x20000) > 0 || ((dragDeltaX & 0x20000) > 0)) {
        timers[3] = System.currentTimeMillis() + 200L;
        teams[0].handleInput(50, 4, 131072, null);
      } else if ((keyState & 0x8000) > 0 || ((dragDeltaX & 0x8000) > 0)) {
        timers[3] = System.currentTimeMillis() + 200L;
        teams[0].handleInput(50, 8, 32768, null);
      }

      else if ((keyPressed & 0x3c000) > 0) {
        timers[3] = System.currentTimeMillis();
        teams[0].handleInput(50, 0, 245760, null);
      } else if ((keyState & 0x800) > 0) {
        teams[0].handleInput(13, 1, 0, null);
      } else if ((keyState & 0x1) > 0) {
        // A key in 0x1 makes the offense send action 2. On defense it sets extraTime and selects
        // the team 0 player nearest, within 900, to the carrier or, with no carrier, to the
        // camera. Buttons 3 and 9 then follow that player.
        if (teams[0].role == 1) {

          teams[0].handleInput(13, 2, 0, null);
        } else {
          extraTime = true;
          Player2 bestShooter;
          if (s == null) {
            bestShooter = teams[0].findNearest(null, camera.x,
                camera.y, 900, 0, 0);
          } else {
            bestShooter = teams[0].findNearest(null, s.x,
                s.y, 900, 0, 0);
          }

          teams[0].selectPlayer(teams[0].indexOf(bestShooter));

          hudButtons[3].visible = true;
          hudButtons[3].setFrames(48, 47);
          hudButtons[3].attach(bestShooter);

          hudButtons[9].visible = true;
          hudButtons[9].setStyle(2);
          hudButtons[9].attach(bestShooter);

        }
      } else if ((keyState & 0x400) > 0) {
        teams[0].handleInput(13, 3, 0, null);
      } else if ((keyState & 0x40020) > 0) {
        // On offense, a key in 0x40020 sends a random action from 1 to 3. On defense it clears
        // flag 0x200 on the selected player unless its state is 254 or it has flag 0x2000, in
        // which cases it sets 0x200.
        int playIndex = (random.nextInt() & 0x7FFFFFFF) % 3 + 1;
        if (teams[0].role == 1) {
          teams[0].handleInput(13, playIndex, 0, null);
        } else {
          Player2 r = teams[0].getSelected();
          if (r != null) {
            if (r.state != 254 && ((r.flags & 0x2000) <= 0)) {
              r.flags &= ~0x200;
            } else {
              r.flags |= 0x200;
            }
          }
        }
      } else if ((keyState & 0x2000) > 0) {
        enterScreen(23);
      } else if ((keyPressed & 0x3de) > 0) {
        timers[3] = System.currentTimeMillis();
        teams[0].handleInput(50, 0, 1023, null);
      }

      sendToPlayer(1, t);
      sendToPlayer(0, t);
      break;

    case 37:
      break;

    case 38:
      break;

    case 39:
      break;

    case 40:
      break;

    case 41:
      // Each frame with any key down advances one step, so holding a key runs through the steps on
      // successive frames. A tie counts as a win for team 0 when choosing the sound.
      if (keyState != 0) {
        switch (gameOverStep) {
        case 0:
          gameOverStep = 1;
          if (teams[0].score >= teams[1].score) {
            playSound(3, false);
          } else {
            playSound(0, false);
          }

          break;

        case 1:
          gameOverStep = 2;
          Hud.visible = false;
          collectGarbage();
          break;

        case 2:
          // The last step stays at 2 and queues command 98 again on every frame with a key down.
          queueCommand(98, 3);
          break;
        }
      }
      break;

    case 57:
      // Unless both teams have play type 3 or 4, the play starts at once. Otherwise it waits for
      // the deadline to pass and any key to be down.
      if (teams[0].playType < 3 || teams[0].playType > 4) {
        enterScreen(31);
      } else if (teams[1].playType < 3 || teams[1].playType > 4) {
        enterScreen(31);
      } else if (System.currentTimeMillis() > deadline) {

        if (keyState != 0) {
          enterScreen(31);
        }
      }
      break;
    }
  }

}
