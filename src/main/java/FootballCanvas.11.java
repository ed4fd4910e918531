/*
 * Keeps a league schedule, a knockout bracket and per-team statistics in static byte arrays, and
 * draws the roster, team record and match HUD screens on a MIDP Canvas. gameRecords and matchTeams
 * are parallel and share one game number; bracketData holds slots in the same team-pair layout.
 * The two updateXButtons methods scan for the first unplayed game or slot and then write button
 * codes into stateBytes and counters. resetStatBounds calls computeStatAverages once per
 * formation, and that call leaves its composites in shared static fields for the caller to read.
 * The draw methods read the fonts, images and screen-geometry fields, so those must be set before
 * any drawing call.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * All state is static, so every method here reads and writes the same arrays and geometry fields
 * without needing an instance.
 */
public final class FootballCanvas
    extends Canvas
    implements Runnable {
  static Image teamLogo;
  public static String[] labels;
  public static byte[] stateBytes;
  public static int[] counters;
  public static long[] timers;
  public static int phase;
  public static SpriteAnimation smallFont;
  public static SpriteAnimation bigFont;
  public static Image logoImage;
  public static Image background;
  public static Image cursorImage;
  public static Image banner;
  public static Image arrowImage;
  public static Image ballImage;
  public static Player3[] teams = null;
  public static Camera2 camera = null;
  public static int playerId = -1;
  public static String leftName, leftCoachName;
  public static String bottomName;
  public static String noticeText;
  /**
   * Four bytes per game, parallel to gameRecords by game number; the two team ids sit at offsets 0
   * and 1 and are matched by plain equality.
   */
  public static byte[] matchTeams;
  /**
   * Up to 32 formations; each is either null or a byte array of 12-byte player entries, read by
   * computeStatAverages.
   */
  public static byte[][] formations;
  /**
   * Receives the first composite from computeStatAverages; the avgStat fields below receive the
   * other seven.
   */
  public static int activePlayer;
  public static int avgStatB;
  public static int avgStatC;
  public static int avgStatD;
  public static int avgStatE;
  public static int avgStatF;
  public static int avgStatG;
  public static int avgStatH;
  /**
   * Min and max bounds filled by resetStatBounds; each min starts at Integer.MAX_VALUE and each
   * max at 0. Several pairs carry other names: injuryCount and maxStatB bound avgStatB, crossCount
   * and headerCount bound avgStatD, cornerKicks and freeKicks bound avgStatE, minStatG and fatigue
   * bound avgStatG, and formationIndex and maxStatH bound avgStatH.
   */
  public static int minStatA;
  public static int maxStatA;
  public static int injuryCount;
  public static int maxStatB;
  public static int minStatC;
  public static int maxStatC;
  public static int crossCount;
  public static int headerCount;
  public static int cornerKicks;
  public static int freeKicks;
  public static int minStatF;
  public static int maxStatF;
  public static int minStatG;
  public static int fatigue;
  public static int formationIndex;
  public static int maxStatH;
  public static String[] positionNames;
  /**
   * Offset added to column indices from column 3 onward; the roster drawing lowers it by 2 while
   * it draws and raises it again afterwards, so its value between frames is unchanged.
   */
  public static int labelShift;
  /**
   * Index of the first visible roster row; drawRoster moves it by one step per frame toward the
   * selected row in stateBytes[1].
   */
  public static int menuPage;
  public static String[] coachNames;
  public static short[] kickingStats;
  public static short[] decimalValues;
  public static short[] defenseColumns;
  public static String[] activeColumns;
  public static short[] activeWidths;
  public static int columnCount2;
  public static int columnCount3;
  public static int hudX;
  public static int activeRowCount;
  public static int hudWidth;
  public static int screenWidth;
  public static int screenHeight;
  public static int lineHeight;
  public static int selectedTeam;
  /**
   * Marks a roster row that has lowered labelShift, so the row's last column knows to restore it.
   */
  static boolean indentPending;
  public static int formationIndex2;
  public static int gamePhase;
  /**
   * Ten bytes per game for 256 games; offsets 0 and 1 hold the scores of the teams at matchTeams
   * offsets 0 and 1, and a negative byte 0 marks a game not yet played.
   */
  public static byte[] gameRecords;
  /**
   * Four bytes per slot for 11 slots: team ids at offsets 0 and 1, and a negative byte at offset 2
   * marking a slot not yet played.
   */
  public static byte[] bracketData;
  /**
   * Six bytes per record, found at stateBytes[4] * 6: wins, losses, ties, biggest win, worst loss
   * and longest winning streak, in the order drawTeamRecord labels them.
   */
  public static byte[] stats;

  /**
   * Returns {wins, losses, ties} over the played games. Scores are compared from the team's side,
   * so a 3-1 game counts as a win for the team at offset 0 and as a loss for the team at offset 1.
   */
  public static final int[] countByTeam(int teamId) {
    int wins = 0,
        losses = 0, ties = 0;
    int[] result = new int[3];
    for (int i = 0; i < 256; i++) {
      // a negative score marks a game not yet played
      if (gameRecords[i * 10] >= 0) {
        if (matchTeams[i << 2] == teamId) {
          if (gameRecords[i * 10] > gameRecords[i * 10 + 1]) {
            wins++;
          }
          else if (gameRecords[i * 10] == gameRecords[i * 10 + 1]) {
            ties++;
          }
          else {
            losses++;
          }
        }
        else if (matchTeams[(i << 2) + 1] == teamId) {
          if (gameRecords[i * 10] < gameRecords[i * 10 + 1]) {
            wins++;
          }
          else if (gameRecords[i * 10] == gameRecords[i * 10 + 1]) {
            ties++;
          }
          else {
            losses++;
          }
        }
      }
    }
    result[0] = wins;
    result[1] = losses;
    result[2] = ties;
    return result;
  }

  /**
   * Repeats the count from countByTeam, but no branch counts equal scores, so ties are left out
   * and the result reads wins-losses, for example "5-2".
   */
  public static final String recordString(int teamId) {
    int wins = 0,
        losses = 0, ties = 0;
    String result; {
      for (int i = 0; i < 256; i++) {
        if (gameRecords[i * 10] >= 0) {
          if (matchTeams[i << 2] == teamId) {
            if (gameRecords[i * 10] > gameRecords[i * 10 + 1]) {
              wins++;
            }
            else if (gameRecords[i * 10] != gameRecords[i * 10 + 1]) {
              losses++;
            }
          }
          else if (matchTeams[(i << 2) + 1] == teamId) {
            if (gameRecords[i * 10] < gameRecords[i * 10 + 1]) {
              wins++;
            }
            else if (gameRecords[i * 10] != gameRecords[i * 10 + 1]) {
              losses++;
            }
          }
        }
      }
      result = (new StringBuffer()).append(wins).append("-").append(losses).
          toString();
    }
    return result;
  }

  /**
   * Returns 256 when every game has a score, so callers comparing it with a game index never see
   * an unplayed game.
   */
  public static final int firstEmptyGame() {
    for (int i = 0; i < 256; i++) {
      if (gameRecords[i * 10] < 0) {
        return i;
      }
    }
    return 256;
  }

  /**
   * Returns 11 when every slot has been played.
   */
  public static final int firstEmptySlot() {
    for (int i = 0; i < 11; i++) {
      if (bracketData[i * 4 + 2] < 0) {
        return i;
      }
    }
    return 11;
  }

  /**
   * Returns false as soon as the team has an unplayed game with an index below limit, and true
   * otherwise, including when the team has no games at all.
   */
  public static final boolean hasPendingBefore(int limit, int teamId) {
    for (int i = 0; i < 256; i++) {
      if (matchTeams[i << 2] == teamId || matchTeams[(i << 2) + 1] == teamId) {
        if (gameRecords[i * 10] < 0) {
          if (i < limit) {
            return false;
          }
        }
      }
    }
    return true;
  }

  /**
   * Bracket counterpart of hasPendingBefore over the 11 slots. It returns false only for a
   * matching slot below limit whose byte at offset 2 is negative.
   */
  public static final boolean hasPendingSlotBefore(int limit, int teamId) {
    for (int i = 0; i < 11; i++) {
      if (bracketData[i << 2] == teamId ||
          bracketData[(i << 2) + 1] == teamId) {
        if (bracketData[(i << 2) + 2] < 0) {
          if (i < limit) {
            return false;
          }
        }
      }
    }
    return true;
  }

  /**
   * Acts only when both team ids in the current slot are non-negative. If this slot is the first
   * unplayed one, it writes 45 to stateBytes[0] when the selected team plays in it, and otherwise
   * writes 59 and 84 with counters 213 and 26. If an earlier slot is still unplayed, counters[1]
   * becomes 25 when the team has a pending earlier slot or plays here, and 26 otherwise. When
   * firstEmptySlot is past gamePhase, nothing changes.
   */
  public static final void updateSlotButtons() {
    if (bracketData[gamePhase << 2] >= 0 &&
        bracketData[(gamePhase << 2) + 1] >= 0) {
      if (firstEmptySlot() == gamePhase) {
        if (slotInvolvesTeam(gamePhase, selectedTeam)) {
          stateBytes[0] = (byte) 45;
        }
        else {
          stateBytes[0] = (byte) 59;
          stateBytes[8] = (byte) 84;
          counters[0] = 213;
          counters[1] = 26;
        }
      }
      else if (firstEmptySlot() < gamePhase) {
        if (! (hasPendingSlotBefore(gamePhase, selectedTeam)) ||
            slotInvolvesTeam(gamePhase, selectedTeam)) {
          stateBytes[0] = (byte) 59;
          stateBytes[8] = (byte) 84;
          counters[0] = 217;
          counters[1] = 25;
        }
        else {
          stateBytes[0] = (byte) 59;
          stateBytes[8] = (byte) 84;
          counters[0] = 217;
          counters[1] = 26;
        }
      }
    }
  }

  /**
   * Game version of updateSlotButtons, with formationIndex2 as the game index and 75 in
   * stateBytes[8]. For example, if game 4 is the first unplayed game and the selected team plays
   * in it, only stateBytes[0] changes, to 45.
   */
  public static final void updateGameButtons() {
    if (firstEmptyGame() == formationIndex2) {
      if (gameInvolvesTeam(formationIndex2, selectedTeam)) {
        stateBytes[0] = (byte) 45;
      }
      else {
        stateBytes[0] = (byte) 59;
        stateBytes[8] = (byte) 75;
        counters[0] = 217;
        counters[1] = 26;
      }
    }
    else if (firstEmptyGame() < formationIndex2) {
      if (! (hasPendingBefore(formationIndex2, selectedTeam)) ||
          gameInvolvesTeam(formationIndex2, selectedTeam)) {
        stateBytes[0] = (byte) 59;
        stateBytes[8] = (byte) 75;
        counters[0] = 217;
        counters[1] = 25;
      }
      else {
        stateBytes[0] = (byte) 59;
        stateBytes[8] = (byte) 75;
        counters[0] = 217;
        counters[1] = 26;
      }
    }
  }

  /**
   * Checks both team offsets of the game's four-byte matchTeams entry.
   */
  public static final boolean gameInvolvesTeam(int gameIndex, int t) {
    if (matchTeams[gameIndex << 2] == t ||
        matchTeams[(gameIndex << 2) + 1] == t) {
      return true;
    }
    return false;
  }

  public static final boolean slotInvolvesTeam(int slotIndex, int t) {
    if (bracketData[slotIndex << 2] == t ||
        bracketData[(slotIndex << 2) + 1] == t) {
      return true;
    }
    return false;
  }

  /**
   * Draws a signed distance between camera.targetX and Player3.lineX in 36-pixel steps at the top
   * right. It skips drawing when there is no ball, when the ball state is 16 or 17, or when the
   * action type is 3 or 4.
   */
  static final void drawTimeOffset(Graphics g) {
    Player2 ball;
    if ( (ball = teams[0].getBall()) == null) {
      return;
    }
    if (ball.states[0] != 17 &&
        ball.states[0] != 16) {
      if (ball.action.type != 3 &&
          ball.action.type != 4) {
        int x = 0;
        int oldFrame = bigFont.getFrame();
        int oldColor = g.getColor();
        // Integer division truncates toward zero, so 80 gives 2 and -40 gives -1; for team
        // direction 1 the sign flips, making 80 show as -2.
        int frames = (camera.targetX - Player3.lineX) / 36;
        if (teams[0].direction == 1) {
          frames *= -1;
        }
        // Zero or less picks font frame 1 with an arrow of direction 4 at y 25; a positive value
        // picks frame 5 with direction 1 at y 20.
        if (frames <= 0) {
          bigFont.setFrame(1);
          drawArrow(g, screenWidth - 6, 25, 4, 5, false);
        }
        else {
          bigFont.setFrame(5);
          drawArrow(g, screenWidth - 6, 20, 1, 5, false);
        }
        bigFont.drawText(g, Integer.toString(frames), screenWidth - 10, 20, 24);
        // Restores the font frame and colour so that later HUD text is unaffected.
        bigFont.setFrame(oldFrame);
        g.setColor(oldColor);
      }
    }
  }

  /**
   * Sets each min to Integer.MAX_VALUE and each max to 0 so that the first formation's composite
   * replaces them, then widens the bounds over formations 0 to 31.
   */
  static final void resetStatBounds() {
    minStatA = Integer.MAX_VALUE;
    maxStatA = 0;
    injuryCount = Integer.MAX_VALUE;
    maxStatB = 0;
    minStatC = Integer.MAX_VALUE;
    maxStatC = 0;
    crossCount = Integer.MAX_VALUE;
    headerCount = 0;
    cornerKicks = Integer.MAX_VALUE;
    freeKicks = 0;
    minStatF = Integer.MAX_VALUE;
    maxStatF = 0;
    minStatG = Integer.MAX_VALUE;
    fatigue = 0;
    formationIndex = Integer.MAX_VALUE;
    maxStatH = 0;
    for (int i = 0; i < 32; i++) {
      // Passing true makes the call overwrite activePlayer and the avgStat fields, which the
      // comparisons below read at once.
      computeStatAverages(i, true);
      if (activePlayer < minStatA) {
        minStatA = activePlayer;
      }
      if (activePlayer > maxStatA) {
        maxStatA = activePlayer;
      }
      if (avgStatB < injuryCount) {
        injuryCount = avgStatB;
      }
      if (avgStatB > maxStatB) {
        maxStatB = avgStatB;
      }
      if (avgStatC < minStatC) {
        minStatC = avgStatC;
      }
      if (avgStatC > maxStatC) {
        maxStatC = avgStatC;
      }
      if (avgStatD < crossCount) {
        crossCount = avgStatD;
      }
      if (avgStatD > headerCount) {
        headerCount = avgStatD;
      }
      if (avgStatE < cornerKicks) {
        cornerKicks = avgStatE;
      }
      if (avgStatE > freeKicks) {
        freeKicks = avgStatE;
      }
      if (avgStatF < minStatF) {
        minStatF = avgStatF;
      }
      if (avgStatF > maxStatF) {
        maxStatF = avgStatF;
      }
      if (avgStatG < minStatG) {
        minStatG = avgStatG;
      }
      if (avgStatG > fatigue) {
        fatigue = avgStatG;
      }
      if (avgStatH < formationIndex) {
        formationIndex = avgStatH;
      }
      if (avgStatH > maxStatH) {
        maxStatH = avgStatH;
      }
    }
  }

  /**
   * Returns early for an index of 32 or more, for a null table or for a null formation. Otherwise
   * it sums the four ratings of each entry into one of nine position groups, keyed by the code at
   * offset 1; codes outside the nine are ignored.
   */
  static final void computeStatAverages(int formation, boolean updateAverages) {
    if (formation >= 32 ||
        formations == null ||
        (formations[formation] == null)) {
      return;
    }
    int a = 0, b = 0, c = 0, d = 0, e = 0,
        f = 0, g = 0, h = 0, i = 0, breakout = 0;
    int[] dSpeed = new int[4],
        dPassing = new int[4],
        dDefense = new int[4],
        mSpeed = new int[4],
        mPassing = new int[4],
        mDefense = new int[4],
        fSpeed = new int[4],
        fPassing = new int[4],
        fShots = new int[4];
    // each player entry is 12 bytes: position at offset 1, ratings at offsets 6 to 9
    for (int row = 0; row < formations[formation].length; row += 12) {
      switch (formations[formation][row + 1]) {
        case 6:
          dSpeed[0] += formations[formation][row + 6];
          dSpeed[1] += formations[formation][row + 7];
          dSpeed[2] += formations[formation][row + 8];
          dSpeed[3] += formations[formation][row + 9];
          a++;
          break;
        case 7:
          dPassing[0] += formations[formation][row + 6];
          dPassing[1] += formations[formation][row + 7];
          dPassing[2] += formations[formation][row + 8];
          dPassing[3] += formations[formation][row + 9];
          b++;
          break;
        case 5:
          dDefense[0] += formations[formation][row + 6];
          dDefense[1] += formations[formation][row + 7];
          dDefense[2] += formations[formation][row + 8];
          dDefense[3] += formations[formation][row + 9];
          c++;
          break;
        case 4:
          mSpeed[0] += formations[formation][row + 6];
          mSpeed[1] += formations[formation][row + 7];
          mSpeed[2] += formations[formation][row + 8];
          mSpeed[3] += formations[formation][row + 9];
          d++;
          break;
        case 3:
          mPassing[0] += formations[formation][row + 6];
          mPassing[1] += formations[formation][row + 7];
          mPassing[2] += formations[formation][row + 8];
          mPassing[3] += formations[formation][row + 9];
          e++;
          break;
        case 9:
          mDefense[0] += formations[formation][row + 6];
          mDefense[1] += formations[formation][row + 7];
          mDefense[2] += formations[formation][row + 8];
          mDefense[3] += formations[formation][row + 9];
          f++;
          break;
        case 14:
          fSpeed[0] += formations[formation][row + 6];
          fSpeed[1] += formations[formation][row + 7];
          fSpeed[2] += formations[formation][row + 8];
          fSpeed[3] += formations[formation][row + 9];
          g++;
          break;
        case 13:
          fPassing[0] += formations[formation][row + 6];
          fPassing[1] += formations[formation][row + 7];
          fPassing[2] += formations[formation][row + 8];
          fPassing[3] += formations[formation][row + 9];
          h++;
          break;
        case 11:
          fShots[0] += formations[formation][row + 6];
          fShots[1] += formations[formation][row + 7];
          fShots[2] += formations[formation][row + 8];
          fShots[3] += formations[formation][row + 9];
          i++;
          break;
      }
    }
    // A group with no entries keeps its zero sums, which avoids dividing by zero. For example, two
    // code-6 entries rated 10 and 15 at offset 6 give dSpeed[0] = 25 / 2 = 12.
    for (int index = 0; index < 4; index++) {
      if (a != 0) {
        dSpeed[index] /= a;
      }
    }
    for (int index = 0; index < 4; index++) {
      if (b != 0) {
        dPassing[index] /= b;
      }
    }
    for (int index = 0; index < 4; index++) {
      if (c != 0) {
        dDefense[index] /= c;
      }
    }
    for (int index = 0; index < 4; index++) {
      if (d != 0) {
        mSpeed[index] /= d;
      }
    }
    for (int index = 0; index < 4; index++) {
      if (e != 0) {
        mPassing[index] /= e;
      }
    }
    for (int index = 0; index < 4; index++) {
      if (f != 0) {
        mDefense[index] /= f;
      }
    }
    for (int index = 0; index < 4; index++) {
      if (g != 0) {
        fSpeed[index] /= g;
      }
    }
    for (int index = 0; index < 4; index++) {
      if (h != 0) {
        fPassing[index] /= h;
      }
    }
    for (int index = 0; index < 4; index++) {
      if (i != 0) {
        fShots[index] /= i;
      }
    }
    // Each composite is the integer mean of two or three group ratings. For example, dSpeed[0] =
    // 12 and dPassing[0] = 15 give activePlayer = 27 / 2 = 13.
    if (updateAverages) {
      activePlayer = (dSpeed[0] + dPassing[0]) / 2;
      avgStatB = (dDefense[1] + mSpeed[1]) / 2;
      avgStatC = (dSpeed[2] + dDefense[2]) / 2;
      avgStatD = (dSpeed[3] + mSpeed[3] + mPassing[0]) / 3;
      avgStatE = (fSpeed[0] + fPassing[0] + fShots[0]) / 3;
      avgStatF = (mDefense[1] + fShots[1]) / 2;
      avgStatG = (fShots[2] + fPassing[2]) / 2;
      avgStatH = (fPassing[3] + fShots[3]) / 2;
    }
  }

  /**
   * Draws the roster table: a logo and team name box, the coach name with side arrows, a header
   * row, then rows of activeWidths values laid out as columnCount2 cells per row, with
   * min(columnCount3, hudX) rows visible.
   */
  public static final void drawRoster(Graphics g) {
    int temp = 0;
    int arrowsPlace = 0;
    int offset = 0;
    int i = 0;
    int ballSize = 0;
    int ballX = 0;
    int centerY = 0;
    int textHeight = lineHeight;
    int rectX = 17;
    int arrowLen = 100;
    int arrowX = 0;
    int trianglesPlace = 0;
    int frameColor = 0;
    int oldColor = g.getColor();
    drawDialog(g, labels[175], labels[195]);
    g.setColor(0x69B3);
    g.drawRect(6, 30, 41, 41);
    g.drawImage(teamLogo, 27, 51, Graphics.HCENTER | Graphics.VCENTER);
    g.fillRect(6, 83 - 2 * textHeight - 2, 42, textHeight + 3);
    smallFont.drawText(g, labels[selectedTeam + 302], 27,
                       83 - 2 * textHeight + 1, 3);
    drawPanel(g, 5, (screenHeight >> 1) + 1, screenWidth - 10, 13, 0);
    bigFont.drawText(g, coachNames[stateBytes[4]], screenWidth >> 1,
                     (screenHeight >> 1) + 7, 3);
    if (hudWidth == 0) {
      drawArrow(g, (screenWidth >> 1) -
                (bigFont.measureText(coachNames[stateBytes[4]]) >> 1) - 10,
                (screenHeight >> 1) + 7, 8, 6, true);
      drawArrow(g, (screenWidth >> 1) +
                (bigFont.measureText(coachNames[stateBytes[4]]) >> 1) + 10,
                (screenHeight >> 1) + 7, 2, 6, true);
    }
    // Columns 1 and 2 have no table cell, so the width is shared among columnCount2 - 2 columns.
    // For example, a 128-pixel screen with 6 columns gives 128 / 4 - 1 = 31. A columnCount2 of 2
    // would divide by zero.
    int cellWidth = (screenWidth) / (columnCount2 - 2) - 1;
    boolean headerShifted = false;
    g.setColor(0x69B3);
    g.fillRect(0, 95, screenWidth, 12);
    for (i = 0; i < columnCount2; i++) {
      if (i == 1 || i == 2) { /* columns 1 and 2 get no header */ }
      else {
        // The header lowers labelShift by 2 from column 3 onward and restores it after the loop,
        // so the shift applies only to this header pass.
        if (i == 3 && labelShift > 0) {
          labelShift -= 2;
          headerShifted = true;
        }
        smallFont.drawText(g, (new StringBuffer()).append("").
                           append(activeColumns[i + labelShift]).toString(),
                           rectX, 100, 3);
        rectX += cellWidth;
      }
    }
    if (headerShifted) {
      labelShift += 2;
    }
    // arrowLen serves as the row's y coordinate: it starts at 102 and grows by 10 at each row
    // start, so the first visible row is drawn at y 112.
    arrowLen += 2;
    // With hudWidth 1, the window scrolls one row per call: down when the selection reaches the
    // last visible row, and up when the selection is above menuPage.
    if (stateBytes[1] >= menuPage + hudX &&
        (menuPage + hudX) * columnCount2 < activeWidths.length && hudWidth == 1) {
      menuPage++;
    }
    else if (stateBytes[1] < menuPage && menuPage > 0 && hudWidth == 1) {
      menuPage--;
    }
    fillStripes(0, 107, 128, 10, columnCount3 < hudX ? columnCount3 : hudX);
    for (i = menuPage * columnCount2; i < (menuPage +
                                           (columnCount3 < hudX ? columnCount3 : hudX)) * columnCount2;
         i++) {
      // Stored rows hold activeRowCount values while only columnCount2 are indexed, so adding row
      // * (activeRowCount - columnCount2) to i gives row * activeRowCount + column. For example,
      // with 6 indexed and 8 stored values, row 2 column 3 reads index 19.
      int arrowsShift = 0;
      if (hudX == 1) {
        arrowsShift = menuPage * (activeRowCount - columnCount2);
      }
      else {
        arrowsShift = (i / columnCount2) *
            (activeRowCount - columnCount2);
      }
      // These cells are not drawn in the table; for the selected row, column 1 starts the three
      // detail lines beside the logo.
      if (i % columnCount2 == 1 || i % columnCount2 == 2) {
        // columns 1 and 2 of the selected row are shown as detail lines at the top
        if (i / columnCount2 == stateBytes[1] && i % columnCount2 == 1) {
          smallFont.drawText(g, (new StringBuffer()).append("PLAYER #").
                             append(activeWidths[i - 1 + arrowsShift]).toString(), 52,
                             (screenHeight >> 1 >> 1) - 3, 6);
          // Column 1 holds a height in inches, so 74 is drawn as "6 F 2 IN".
          int feet = activeWidths[i + arrowsShift] / 12;
          int inches = activeWidths[i + arrowsShift] % 12;
          smallFont.drawText(g,
                             (new StringBuffer()).append(activeColumns[i % columnCount2].substring(0, 3)).
                             append(" : ").append(feet).append(" F ").append(inches).append(" IN").toString(),
                             52, (screenHeight >> 1 >> 1) - 3 + 10, 6);
          smallFont.drawText(g,
                             (new StringBuffer()).append(activeColumns[i % columnCount2 + 1]).append(" : ").
                             append(activeWidths[i + 1 + arrowsShift]).toString(),
                             52, (screenHeight >> 1 >> 1) - 3 + 20, 6);
        }
      }
      else {
        if (i % columnCount2 == 0) {
          rectX = 17;
          arrowLen += 10;
        }
        else {
          rectX += cellWidth;
        }
        // As in the header, labelShift is lowered for columns 3 onward of this row and is raised
        // again at the row's last column through indentPending.
        if ( (i - menuPage * columnCount2) % columnCount2 == 3 &&
            labelShift > 0) {
          indentPending = true;
          labelShift -= 2;
        }
        // The highlight box is drawn once per row, at column 0 of the selected row, before that
        // row's text.
        if (i / columnCount2 == stateBytes[1] && i % columnCount2 == 0) {
          drawBox(g, 4, arrowLen - 5, 123, 9, true);
        }
        if (i % columnCount2 == 3 && activeWidths == defenseColumns) {
          smallFont.drawText(g, positionNames[activeWidths[i + labelShift +
                             arrowsShift]], rectX, arrowLen, 3);
        }
        else if (i % columnCount2 == 5 && (activeWidths == decimalValues || activeWidths == kickingStats)) {
          // Column 5 of these two tables holds hundredths, so 345 is drawn as "3.45" and 307 as
          // "3.07", with the zero padding.
          int astmp1 = activeWidths[i + arrowsShift] / 100;
          int ast = activeWidths[i + arrowsShift] % 100;
          smallFont.drawText(g, (new StringBuffer()).append(astmp1).append(".").
                             append(ast < 10 ? "0" : "").append(ast).toString(), rectX, arrowLen,
                             3);
        }
        else {
          smallFont.drawText(g,
                             (new StringBuffer()).append("").append(activeWidths[i + labelShift + arrowsShift]).toString(),
                             rectX, arrowLen, 3);
        }
        if (labelShift > 0 && indentPending && (i % columnCount2 == columnCount2 - 1)) {
          indentPending = false;
          labelShift += 2;
        }
      }
    }
    // Up and down arrows appear when there is more than one row; side arrows appear when each row
    // stores more values than it shows.
    if (hudWidth == 1) {
      if (columnCount3 > 1) {
        drawArrow(g, 4, screenHeight - 53, 1, 5, true);
        drawArrow(g, 4, screenHeight - 13, 4, 5, true);
      }
      if (columnCount2 != activeRowCount) {
        drawArrow(g, -2, screenHeight - 60, 8, 5, true);
        drawArrow(g, screenWidth + 1, screenHeight - 60, 2, 5, true);
      }
    }
  }

  /**
   * Draws the win-loss screen for the record at stateBytes[4]. Index 0 is the overall player
   * record, shown with a "P1" box; index n above 0 shows the logo and the team name label 302 + n
   * - 1.
   */
  public static final void drawTeamRecord(Graphics g) {
    int temp = 0;
    int arrowsPlace = 0;
    int offset = 0;
    int i = 0;
    int ballSize = 0;
    int ballX = 0;
    int centerY = 0;
    int textHeight = lineHeight;
    int arrowX = 0;
    int oldColor = g.getColor();
    drawDialog(g, labels[175], labels[436]);
    g.setColor(0x69B3);
    g.drawRect(12, 36, 29, 37);
    if (stateBytes[4] > 0) {
      g.drawImage(teamLogo, 27, 15 + 39, Graphics.HCENTER | Graphics.VCENTER);
    }
    else {
      g.fillRect(6, 33, 41, 41);
      smallFont.drawText(g, "P1", 27, 15 + 39, 3);
    }
    if (stateBytes[4] > 0) {
      smallFont.drawText(g, "TEAM :", 53, 86 - (textHeight << 2),
                         6);
      smallFont.drawText(g, labels[stateBytes[4] - 1 + 302], 87,
                         86 - (textHeight << 2), 6);
    }
    else {
      smallFont.drawText(g, "PLAYER", 53, 86 - (textHeight << 2) - 8,
                         6);
      smallFont.drawText(g, "OVERALL", 53, 86 - (textHeight << 2), 6);
    }
    fillStripes(0, 80, screenWidth, 12, 0x0005);
    g.fillRect(0, 140, screenWidth, 7);
    smallFont.drawText(g, "RECORD", 1, 85, 6);
    smallFont.drawText(g, "WIN PERCENT", 1, 97, 6);
    smallFont.drawText(g, "BIGGEST WIN", 1, 109, 6);
    smallFont.drawText(g, "WORST LOSS", 1, 121, 6);
    smallFont.drawText(g, "LONGEST WINNING", 1,
                       133, 6);
    smallFont.drawText(g, "STREAK", 1, 141, 6);
    smallFont.drawText(g,
                       (new StringBuffer()).append("").append(stats[stateBytes[4] * 6 + 0]).append(
                           "-").append(stats[stateBytes[4] * 6 + 1]).append("-").append(stats[stateBytes[4] * 6 + 2]).
                       toString(),
                       screenWidth - 1, 85, 10);
    // The win percent is truncated: 7-2-1 gives 700 / 10 = 70. A record with no games shows 0
    // instead of dividing by zero.
    int tgames = stats[stateBytes[4] * 6 + 0] + stats[stateBytes[4] * 6 + 1] +
        stats[stateBytes[4] * 6 + 2];
    int pct = 0;
    if (tgames > 0) {
      pct = stats[stateBytes[4] * 6 + 0] * 100 / tgames;
    }
    smallFont.drawText(g,
                       (new StringBuffer()).append("").append(pct).toString(),
                       screenWidth - 1, 97, 10);
    smallFont.drawText(g,
                       (new StringBuffer()).append("").append(stats[stateBytes[4] * 6 + 3]).
                       toString(), screenWidth - 1, 109, 10);
    smallFont.drawText(g,
                       (new StringBuffer()).append("").append(stats[stateBytes[4] * 6 + 4]).
                       toString(), screenWidth - 1, 121, 10);
    smallFont.drawText(g,
                       (new StringBuffer()).append("").append(stats[stateBytes[4] * 6 + 5]).
                       append(" WINS").toString(), screenWidth - 1, 133,
                       10);
    drawArrow(g, -2, 54, 8, 8, true);
    drawArrow(g, 55, 54, 2, 8, true);
  }

  /**
   * Returns "-" for zero or negative values. Otherwise it appends ST, ND or RD by the last digit,
   * with 11, 12 and 13 taking TH; for example, 22 gives "22ND" and 13 gives "13TH".
   */
  public static final String ordinalSuffix(int n) {
    String suffix;
    if (n <= 0) {
      return "-";
    }
    suffix = (new StringBuffer()).append("").append(n).append("TH").toString();
    int mod = n % 10;
    if (mod == 1 && n != 11) {
      suffix = (new StringBuffer()).append("").append(n).append("ST").
          toString();
    }
    else if (mod == 2 && n != 12) {
      suffix = (new StringBuffer()).append("").append(n).append("ND").
          toString();
    }
    else if (mod == 3 && n != 13) {
      suffix = (new StringBuffer()).append("").append(n).append("RD").
          toString();
    }
    return suffix;
  }

}
