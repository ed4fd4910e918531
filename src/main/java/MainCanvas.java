import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class MainCanvas extends GameCanvas implements Runnable {

  public static Canvas canvas = null;

  public static String[] strings;

  public static SpriteSheet[] sprites;

  public static byte[] flags;

  public static int[] stateInts;

  public static String[] labels2;

  public static SpriteSheet smallFont;

  public static SpriteSheet boldFont;

  public static SpriteSheet bigFont;

  public static SpriteSheet fontRecord;

  public static SpriteSheet backdrop;

  public static SpriteSheet crowdSheet;

  public static SpriteSheet buttonSprite;

  public static Image panelImage;

  public static Image barImage;

  public static Image bannerImage;

  public static Image centerBadge;

  public static Team[] teams = null;

  public static Ball ball = null;

  public static int selectedIndex;

  public static byte[] inventoryBytes;

  public static int[] palette;

  public static Image[] teamLogos;

  /**
   * Up to 33 entries of 11-byte records, read by computeStatAverages.
   */
  public static byte[][] frameData;

  public static int frameIndex2;

  public static int animTimer;

  public static int animFrame;

  public static int attackTimer;

  public static int meanE;

  public static int jumpHeight;

  public static int fallSpeed;

  public static int damageFlash;

  public static int hitCount;

  public static int comboCount;

  public static int minB;

  public static int bossPhase;

  public static int cameraShake;

  public static int maxC;

  public static int minD;

  public static int maxD;

  public static int menuRow;

  public static int maxE;

  public static int minF;

  public static int maxF;

  public static int minG;

  public static int colCount;

  public static int minH;

  public static int colOffset;

  public static String[] positionLabels;

  public static int itemCount;

  public static String[] hintLines;

  public static short[] enemyAtk;

  public static short[] enemyDef;

  public static short[] enemySpeed;

  public static String[] columnLabels;

  public static short[] enemyExp;

  public static int columnCount2;

  public static int bossCount;

  public static int visibleRows;

  public static int screenWidth;

  public static int screenHeight;

  public static int lineHeight;

  public static int lineHeight2;

  public static int focusIndex;

  public static int currentItemId;

  public static int freeBottomSlot;

  public static byte[] gameData;

  /**
   * 11 roster entries of 4 bytes: bytes 0 and 1 hold the teams, byte 2 is negative while the entry
   * is open.
   */
  public static byte[] moves;

  /**
   * 6 bytes per entry: index 0 for the overall record, team + 1 for each team.
   */
  public static byte[] questBuffer;

  // Each game uses 10 bytes of gameData (the two scores first, negative when not played)
  // and 4 bytes of inventoryBytes (the two teams first).
  public static final String buildRecordText(int team, boolean longForm) {
    int i0 = 0;
    int i1 = 0;
    for (int i3 = 0; i3 < 256; i3++) {
      if (gameData[i3 * 10] < 0) 
        continue;
      if (inventoryBytes[i3 << 2] == team) {
        // A win is the team's own score being higher, on either side; equal scores count as
        // neither win nor loss.
        if (gameData[i3 * 10] > gameData[i3 * 10 + 1]) 
          i1++;
        else 
          if (gameData[i3 * 10] != gameData[i3 * 10 + 1]) 
            i0++;
      } else 
        if (inventoryBytes[(i3 << 2) + 1] == team) {
          if (gameData[i3 * 10] < gameData[i3 * 10 + 1]) 
            i1++;
          else 
            if (gameData[i3 * 10] != gameData[i3 * 10 + 1]) 
              i0++;
        }
    }
    String s;
    // i1 holds wins and i0 losses: 3 and 1 give "W - 3    L - 1" or "3-1".
    if (longForm) 
      s = (new StringBuffer()).append("W - ").append(i1).append("    L - ").append(i0).toString();
    else 
      s = (new StringBuffer()).append(i1).append("-").append(i0).toString();
    return s;
  }

  public static final String recordText(int team) {
    return buildRecordText(team, false);
  }

  /**
   * Returns 256 when every game has been played, one past the last slot.
   */
  public static final int firstFreeSlot() {
    for (int i = 0; i < 256; i++) 
      if (gameData[i * 10] < 0) 
        return i;
    return 256;
  }

  /**
   * Returns 11 when no roster entry is open.
   */
  public static final int firstFreeRoster() {
    for (int i = 0; i < 11; i++) 
      if (moves[i * 4 + 2] < 0) 
        return i;
    return 11;
  }

  /**
   * True when no game before slot that involves the team is still unplayed.
   */
  public static final boolean isFirstOpenFor(int slot, int team) {
    for (int i = 0; i < 256; i++) {
      if (inventoryBytes[i << 2] == team || inventoryBytes[(i << 2) + 1] == team) 
        if (gameData[i * 10] < 0 && i < slot) 
          return false;
    }
    return true;
  }

  /**
   * Same test on the 11 roster entries, where an entry counts as open when its byte 0 is negative.
   */
  public static final boolean isFirstRosterOpenFor(int slot, int team) {
    for (int i = 0; i < 11; i++) {
      if (moves[i << 2] == team || moves[(i << 2) + 1] == team) 
        if (moves[i << 2] < 0 && i < slot) 
          return false;
    }
    return true;
  }

  public static final void setFirstFreeStatus() {
    // Nothing changes until both teams of the entry are set.
    if (moves[freeBottomSlot << 2] < 0 || moves[(freeBottomSlot << 2) + 1] < 0) 
      return;
    // If freeBottomSlot lies before the first open entry, flags and stateInts keep their values.
    // The two branches below differ only in stateInts[1].
    if (firstFreeRoster() == freeBottomSlot) {
      if (rosterHasTeam(freeBottomSlot, focusIndex)) 
        flags[0] = 45;
      else {
        flags[0] = 59;
        flags[8] = 84;
        stateInts[0] = 214;
        stateInts[1] = 26;
      }
    } else if (firstFreeRoster() < freeBottomSlot) {
      if (isFirstRosterOpenFor(freeBottomSlot, focusIndex) && !rosterHasTeam(freeBottomSlot, 
        focusIndex)) {
        flags[0] = 59;
        flags[8] = 84;
        stateInts[0] = 218;
        stateInts[1] = 26;
      } else {
        flags[0] = 59;
        flags[8] = 84;
        stateInts[0] = 218;
        stateInts[1] = 25;
      }
    }
  }

  public static final void setNextFreeStatus() {
    // Same decision over the 256 game slots, with 75 in flags[8] and 218 in stateInts[0] in every
    // branch. Here the slot's teams are not checked first.
    if (firstFreeSlot() == currentItemId) {
      if (slotHasTeam(currentItemId, focusIndex)) 
        flags[0] = 45;
      else {
        flags[0] = 59;
        flags[8] = 75;
        stateInts[0] = 218;
        stateInts[1] = 26;
      }
    } else if (firstFreeSlot() < currentItemId) {
      if (isFirstOpenFor(currentItemId, focusIndex) && !slotHasTeam(currentItemId, focusIndex)) {
        flags[0] = 59;
        flags[8] = 75;
        stateInts[0] = 218;
        stateInts[1] = 26;
      } else {
        flags[0] = 59;
        flags[8] = 75;
        stateInts[0] = 218;
        stateInts[1] = 25;
      }
    }
  }

  public static final boolean slotHasTeam(int slot, int team) {
    if (inventoryBytes[slot << 2] != team && inventoryBytes[(slot << 2) + 1] != team) 
      return false;
    return true;
  }

  public static final boolean rosterHasTeam(int slot, int team) {
    if (moves[slot << 2] != team && moves[(slot << 2) + 1] != team) 
      return false;
    return true;
  }

  static final void paintScrollDelta(Graphics g) {
    Actor actor = null;
    actor = teams[0].getActiveBallCarrier();
    // Nothing is drawn without a ball carrier, for carrier stats[0] of 16 or 17, or for playType 3
    // or 4.
    if (actor == null) 
      return;
    if (actor.stats[0] == 17 || actor.stats[0] == 16) 
      return;
    if (actor.world.playType == 3 || actor.world.playType == 4) 
      return;
    int i1 = 0;
    // Font palette and color are saved here and restored at the end so later drawing is
    // unaffected.
    i1 = boldFont.getPaletteIndex();
    int i2 = 0;
    i2 = g.getColor();
    // Ball distance from the line of scrimmage in steps of 36, truncated toward zero: 180 gives 5,
    // anything under 36 gives 0. The sign flips when teams[0].offense is 1, keeping the same
    // direction for team 0.
    int i3 = (ball.position - Team.lineOfScrimmage) / 36;
    if (teams[0].offense == 1) 
      i3 *= -1;
    if (i3 <= 0) {
      boldFont.setPaletteIndex(1);
      drawSelectedArrow(g, 234, 25, 4, 5, false);
    } else {
      boldFont.setPaletteIndex(5);
      drawSelectedArrow(g, 234, 20, 1, 5, false);
    }
    boldFont.drawText(g, Integer.toString(i3), 230, 20, 24);
    boldFont.setPaletteIndex(i1);
    g.setColor(i2);
  }

  /**
   * Keeps a minimum and maximum of each stored average across all 33 entries: hitCount/comboCount
   * for frameIndex2, minB/bossPhase for animTimer, cameraShake/maxC for animFrame, minD/maxD for
   * attackTimer, menuRow/maxE for meanE, minF/maxF for jumpHeight, minG/colCount for fallSpeed and
   * minH/colOffset for damageFlash.
   */
  static final void resetStatRanges() {
    hitCount = Integer.MAX_VALUE;
    // Maximums start at 0, not Integer.MIN_VALUE, so a maximum never drops below 0 even when every
    // average is negative.
    comboCount = 0;
    minB = Integer.MAX_VALUE;
    bossPhase = 0;
    cameraShake = Integer.MAX_VALUE;
    maxC = 0;
    minD = Integer.MAX_VALUE;
    maxD = 0;
    menuRow = Integer.MAX_VALUE;
    maxE = 0;
    minF = Integer.MAX_VALUE;
    maxF = 0;
    minG = Integer.MAX_VALUE;
    colCount = 0;
    minH = Integer.MAX_VALUE;
    colOffset = 0;
    for (int i = 0; i < 33; i++) {
      // This overwrites the eight shared averages. An entry that returns early leaves the previous
      // entry's values in place, and folding them in again changes no minimum or maximum.
      computeStatAverages(i, true);
      if (frameIndex2 < hitCount) 
        hitCount = frameIndex2;
      if (frameIndex2 > comboCount) 
        comboCount = frameIndex2;
      if (animTimer < minB) 
        minB = animTimer;
      if (animTimer > bossPhase) 
        bossPhase = animTimer;
      if (animFrame < cameraShake) 
        cameraShake = animFrame;
      if (animFrame > maxC) 
        maxC = animFrame;
      if (attackTimer < minD) 
        minD = attackTimer;
      if (attackTimer > maxD) 
        maxD = attackTimer;
      if (meanE < menuRow) 
        menuRow = meanE;
      if (meanE > maxE) 
        maxE = meanE;
      if (jumpHeight < minF) 
        minF = jumpHeight;
      if (jumpHeight > maxF) 
        maxF = jumpHeight;
      if (fallSpeed < minG) 
        minG = fallSpeed;
      if (fallSpeed > colCount) 
        colCount = fallSpeed;
      if (damageFlash < minH) 
        minH = damageFlash;
      if (damageFlash > colOffset) 
        colOffset = damageFlash;
    }
  }

  // Records are 11 bytes long: byte 1 selects the group, bytes 6 to 9 hold four values
  // that are averaged per group.
  static final void computeStatAverages(int index, boolean store) {
    // Indexes of 33 or more and missing entries return with the stored averages untouched. A
    // negative index throws. Each record needs at least 10 bytes from its start, or the read at
    // offset + 9 throws.
    if (index >= 33 || frameData == null || frameData[index] == null) 
      return;
    int count6 = 0;
    int count7 = 0;
    int count9 = 0;
    int count11 = 0;
    int count5 = 0;
    int count4 = 0;
    int count14 = 0;
    int count13 = 0;
    int count3 = 0;
    int[] sums6 = new int[4];
    int[] sums7 = new int[4];
    int[] sums9 = new int[4];
    int[] sums11 = new int[4];
    int[] sums5 = new int[4];
    int[] sums4 = new int[4];
    int[] sums14 = new int[4];
    int[] sums13 = new int[4];
    int[] sums3 = new int[4];
    for (int offset = 0; offset < frameData[index].length; offset += 11) {
      // Group codes other than 3, 4, 5, 6, 7, 9, 11, 13 and 14 are ignored. Bytes are signed, so
      // each added value lies in -128..127.
      switch (frameData[index][offset + 1]) {
        case 6:
          sums6[0] += frameData[index][offset + 6];
          sums6[1] += frameData[index][offset + 7];
          sums6[2] += frameData[index][offset + 8];
          sums6[3] += frameData[index][offset + 9];
          count6++;
          break;
        case 7:
          sums7[0] += frameData[index][offset + 6];
          sums7[1] += frameData[index][offset + 7];
          sums7[2] += frameData[index][offset + 8];
          sums7[3] += frameData[index][offset + 9];
          count7++;
          break;
        case 14:
          sums14[0] += frameData[index][offset + 6];
          sums14[1] += frameData[index][offset + 7];
          sums14[2] += frameData[index][offset + 8];
          sums14[3] += frameData[index][offset + 9];
          count14++;
          break;
        case 9:
          sums9[0] += frameData[index][offset + 6];
          sums9[1] += frameData[index][offset + 7];
          sums9[2] += frameData[index][offset + 8];
          sums9[3] += frameData[index][offset + 9];
          count9++;
          break;
        case 13:
          sums13[0] += frameData[index][offset + 6];
          sums13[1] += frameData[index][offset + 7];
          sums13[2] += frameData[index][offset + 8];
          sums13[3] += frameData[index][offset + 9];
          count13++;
          break;
        case 11:
          sums11[0] += frameData[index][offset + 6];
          sums11[1] += frameData[index][offset + 7];
          sums11[2] += frameData[index][offset + 8];
          sums11[3] += frameData[index][offset + 9];
          count11++;
          break;
        case 3:
          sums3[0] += frameData[index][offset + 6];
          sums3[1] += frameData[index][offset + 7];
          sums3[2] += frameData[index][offset + 8];
          sums3[3] += frameData[index][offset + 9];
          count3++;
          break;
        case 5:
          sums5[0] += frameData[index][offset + 6];
          sums5[1] += frameData[index][offset + 7];
          sums5[2] += frameData[index][offset + 8];
          sums5[3] += frameData[index][offset + 9];
          count5++;
          break;
        case 4:
          sums4[0] += frameData[index][offset + 6];
          sums4[1] += frameData[index][offset + 7];
          sums4[2] += frameData[index][offset + 8];
          sums4[3] += frameData[index][offset + 9];
          count4++;
          break;
      }
    }
    // Integer division truncates toward zero. A group with no records keeps sums of 0, and those
    // zeros still count in the combined averages below.
    for (int n = 0; n < 4; n++) 
      if (count6 != 0) 
        sums6[n] /= count6;
    for (int n = 0; n < 4; n++) 
      if (count7 != 0) 
        sums7[n] /= count7;
    for (int n = 0; n < 4; n++) 
      if (count5 != 0) 
        sums5[n] /= count5;
    for (int n = 0; n < 4; n++) 
      if (count4 != 0) 
        sums4[n] /= count4;
    for (int n = 0; n < 4; n++) 
      if (count3 != 0) 
        sums3[n] /= count3;
    for (int n = 0; n < 4; n++) 
      if (count14 != 0) 
        sums14[n] /= count14;
    for (int n = 0; n < 4; n++) 
      if (count13 != 0) 
        sums13[n] /= count13;
    for (int n = 0; n < 4; n++) 
      if (count11 != 0) 
        sums11[n] /= count11;
    for (int n = 0; n < 4; n++) 
      if (count9 != 0) 
        sums9[n] /= count9;
    if (store) {
      // Each stored value is a mean of group means, not of records. With a group 6 mean of 80 and
      // no group 7 records, frameIndex2 becomes (80 + 0) / 2 = 40.
      frameIndex2 = (sums6[0] + sums7[0]) / 2;
      animTimer = (sums5[1] + sums4[1]) / 2;
      animFrame = (sums6[2] + sums5[2]) / 2;
      attackTimer = (sums6[3] + sums4[3] + sums3[0]) / 3;
      meanE = (sums14[0] + sums13[0] + sums11[0]) / 3;
      jumpHeight = (sums9[1] + sums11[1]) / 2;
      fallSpeed = (sums11[2] + sums13[2]) / 2;
      damageFlash = (sums13[3] + sums11[3]) / 2;
    }
  }

  public static final void paintPlayerList(Graphics graphics) {
    int x = 20;
    int y = 175;
    graphics.getColor();
    drawTitledPanel(graphics, strings[176], strings[196]);
    drawBandWithShade(graphics, -10, 54, 200, 19, 16777215, palette[focusIndex]);
    // selectedIndex is offset by 187 into palette, so it must be at least 187.
    drawFilledBox(graphics, 55, 74, 80, 70, 0, palette[selectedIndex - 187], palette[focusIndex]);
    graphics.drawImage((teamLogos[focusIndex]), 55, 109, Graphics.HCENTER | Graphics.VCENTER);
    drawBandWithShade(graphics, 20, 145, 200, 19, 16777215, palette[focusIndex]);
    boldFont.drawText(graphics, hintLines[flags[4]], 240 >> 1, 155, Graphics.VCENTER | Graphics.HCENTER);
    drawSelectedArrow(graphics, 120 - (boldFont.measureWidth(hintLines[flags[4]]) >> 1) - 10, 155, 8, 6, true);
    drawSelectedArrow(graphics, 120 + (boldFont.measureWidth(hintLines[flags[4]]) >> 1) + 10, 155, 2, 6, true);
    // columns 1 and 2 are not shown in the table
    int colWidth = 240 / (columnCount2 - 2);
    graphics.setColor(palette[selectedIndex - 187]);
    graphics.fillRect(0, 175 - lineHeight + 3, screenWidth, (lineHeight << 1) - 6);
    for (int column = 0; column < columnCount2; column++) {
      if (column != 1 && column != 2) {
        smallFont.drawText(graphics, (new StringBuffer()).append("").append(columnLabels[column]).toString(), x, y, Graphics.HCENTER | Graphics.VCENTER);
        x += colWidth;
      }
    }
    y += 5;
    // scroll so that the selected row stays visible
    if (flags[1] >= itemCount + visibleRows && (itemCount + visibleRows) * columnCount2 < enemyExp.length) 
      itemCount++;
    else if (flags[1] < itemCount && itemCount > 0) 
      itemCount--;
    // visibleRows is set after the scroll test, so the first paint tests against its earlier
    // value. The view moves at most one row per paint and never past the end of enemyExp.
    visibleRows = 6;
    int startX = x;
    int halfCell = 19 < (colWidth >> 1) - 2 ? 19 : (colWidth >> 1) - 2;
    // Shows the smaller of bossCount and visibleRows rows from row itemCount; cells run row by
    // row, columnCount2 per row.
    for (int cell = itemCount * columnCount2; cell < (itemCount + (bossCount < visibleRows ? bossCount : visibleRows)) * columnCount2; cell++) {
      if (cell % columnCount2 != 1 && cell % columnCount2 != 2) {
        // y starts at 180, so the first row is white and rows alternate with grey every 15 pixels.
        if ((y - 180) / 15 % 2 == 0) 
          graphics.setColor(0xFFFFFF);
        else 
          graphics.setColor(0xBFBBB8);
        graphics.fillRect(x - halfCell, y - 7, (colWidth >> 1) + halfCell, 15);
        if (cell % columnCount2 == 0) {
          x = 20;
          y += 15;
        } else 
          x += colWidth;
      }
    }
    // The loop moves x after filling, so this fills one more cell at the last position reached.
    graphics.fillRect(x - halfCell, y - 7, (colWidth >> 1) + halfCell, 15);
    x = startX;
    y = 180;
    for (int cell = itemCount * columnCount2; cell < (itemCount + (bossCount < visibleRows ? bossCount : visibleRows)) * columnCount2; cell++) {
      if (cell % columnCount2 != 1 && cell % columnCount2 != 2) {
        if (cell % columnCount2 == 0) {
          x = 20;
          y += 15;
        } else 
          x += colWidth;
        if (cell / columnCount2 == flags[1] && (cell % columnCount2 == 0)) 
          drawBlinkingFrame(graphics, 5, y - 4, screenWidth - 10, 10, true, palette[selectedIndex - 187]);
        // enemyExp is compared by reference to tell which table is shown, so it must be one of
        // these arrays itself.
        if ((cell % columnCount2 == 3) && enemyExp == enemySpeed) 
          smallFont.drawText(graphics, positionLabels[enemyExp[cell]], x, y, Graphics.HCENTER | Graphics.VCENTER);
        else if ((cell % columnCount2 == 5) && (enemyExp == enemyDef || enemyExp == enemyAtk)) {
          // Values are in hundredths and shown with one truncated decimal: 345 gives "3.4".
          int whole = (enemyExp[cell] / 100);
          int tenths = (enemyExp[cell] % 100 / 10);
          smallFont.drawText(graphics, (new StringBuffer()).append(whole).append(".").append(tenths).toString(), x, y, 
            Graphics.HCENTER | Graphics.VCENTER);
        } else 
          smallFont.drawText(graphics, (new StringBuffer()).append("").append(enemyExp[cell]).toString(), x, y, Graphics.HCENTER | Graphics.VCENTER);
      } else if (cell / columnCount2 == flags[1] && (cell % columnCount2 == 1)) {
        // the height column is stored in inches
        int feet = enemyExp[cell] / 12;
        // 74 inches gives 6 FT 2 IN. This panel is drawn only for the selected row, with column 0
        // as the player number and column 2 as the weight.
        int inches = enemyExp[cell] % 12;
        drawBevelBar(graphics, 167, 82, 140, 17, (palette[focusIndex]));
        drawBevelBar(graphics, 130, 82, 67, 17, (palette[focusIndex]));
        drawBevelBar(graphics, 167, 112, 140, 17, (palette[focusIndex]));
        drawBevelBar(graphics, 130, 112, 67, 17, (palette[focusIndex]));
        smallFont.drawText(graphics, (new StringBuffer()).append("PLAYER #").append(enemyExp[cell - 1]).append(strings[focusIndex + 237]).toString(), 20, 
          63, Graphics.VCENTER | Graphics.LEFT);
        smallFont.drawText(graphics, (new StringBuffer()).append(columnLabels[cell % columnCount2]).append(":   ").append(feet).append(" FT ").append(inches).append(" IN.").toString(), 
          102, 90, Graphics.VCENTER | Graphics.LEFT);
        smallFont.drawText(graphics, (new StringBuffer()).append(columnLabels[cell % columnCount2 + 1]).append(":   ").append(enemyExp[cell + 1]).append(" LBS").toString(), 
          102, 120, Graphics.VCENTER | Graphics.LEFT);
      }
    }
  }

  public static final void paintPlayerRecord(Graphics graphics) {
    int rowHeight = lineHeight2;
    graphics.getColor();
    drawTitledPanel(graphics, strings[176], strings[435]);
    drawFilledBox(graphics, 50, 64, 75, 70, 0, palette[selectedIndex - 187], ((flags[4] > 0) ? palette[flags[4] - 1] : palette[selectedIndex - 187]));
    if (flags[4] > 0) 
      graphics.drawImage((teamLogos[flags[4] - 1]), 50, 99, Graphics.HCENTER | Graphics.VCENTER);
    else 
      bigFont.drawText(graphics, "P1", 50, 97, Graphics.VCENTER | Graphics.HCENTER);
    panelImage.getWidth();
    panelImage.getHeight();
    // flags[4] == 0 shows the overall record, otherwise that of team flags[4] - 1
    if (flags[4] > 0) {
      // Team texts come from strings at 237 and 269 plus the team index.
      smallFont.drawText(graphics, strings[flags[4] - 1 + 237], screenWidth - 17 - 55 - 3, 89 - (lineHeight >> 1), 
        Graphics.HCENTER | Graphics.VCENTER);
      bigFont.drawText(graphics, strings[flags[4] - 1 + 269], screenWidth - 17 - 55 - 3, 119 - (lineHeight >> 1), 
        Graphics.HCENTER | Graphics.VCENTER);
    } else {
      smallFont.drawText(graphics, "PLAYER", screenWidth - 17 - 55 - 3, 89 - (lineHeight >> 1), 
        Graphics.HCENTER | Graphics.VCENTER);
      bigFont.drawText(graphics, "OVERALL", screenWidth - 17 - 55 - 3, 119 - (lineHeight >> 1), 
        Graphics.HCENTER | Graphics.VCENTER);
    }
    drawBannerBox(graphics, strings[435], 120, 150, true);
    // Five stripes, each two rows tall, start four rows below mid-screen; a one-row white stripe
    // closes the table.
    int rowY = (screenHeight >> 1) + (rowHeight << 2);
    int rowCount = 5;
    for (int row = 0; row < rowCount; row++) {
      if ((row % 2) == 0) 
        graphics.setColor(0xFFFFFF);
      else 
        graphics.setColor(0xBFBBB8);
      graphics.fillRect(6, rowY - (rowHeight << 1), screenWidth - 12, (rowHeight << 1));
      rowY += rowHeight << 1;
    }
    graphics.setColor(0xFFFFFF);
    graphics.fillRect(6, rowY - (rowHeight << 1), screenWidth - 12, rowHeight);
    smallFont.drawText(graphics, "RECORD", 10, 180, Graphics.VCENTER | Graphics.LEFT);
    smallFont.drawText(graphics, "WIN PERCENT", 10, 180 + rowHeight * 2, Graphics.VCENTER | Graphics.LEFT);
    smallFont.drawText(graphics, "BIGGEST WIN", 10, 180 + rowHeight * 4, Graphics.VCENTER | Graphics.LEFT);
    smallFont.drawText(graphics, "WORST LOSS", 10, 180 + rowHeight * 6, Graphics.VCENTER | Graphics.LEFT);
    smallFont.drawText(graphics, "LONGEST WINNING", 10, 180 + rowHeight * 8, Graphics.VCENTER | Graphics.LEFT);
    smallFont.drawText(graphics, "STREAK", 10, 180 + rowHeight * 9, Graphics.VCENTER | Graphics.LEFT);
    // questBuffer holds 6 signed bytes per entry: three counts shown as a-b-c, then biggest win,
    // worst loss and longest winning streak. Counts above 127 read negative.
    smallFont.drawText(graphics, (new StringBuffer()).append("").append((questBuffer[flags[4] * 6 + 0])).append("-").append((questBuffer[flags[4] * 6 + 1])).append("-").append((questBuffer[flags[4] * 6 + 2])).toString(), 
      230, 180, Graphics.VCENTER | Graphics.RIGHT);
    // All three counts make up games played; the percentage uses only the first and truncates:
    // 7-2-1 gives 70. With no games it stays 0.
    int gamesPlayed = ((questBuffer[flags[4] * 6 + 0]) + (questBuffer[flags[4] * 6 + 1]) + (questBuffer[flags[4] * 6 + 2]));
    int winPercent = 0;
    if (gamesPlayed > 0) 
      winPercent = ((questBuffer[flags[4] * 6 + 0]) * 100 / gamesPlayed);
    smallFont.drawText(graphics, (new StringBuffer()).append("").append(winPercent).toString(), 230, 
      180 + rowHeight * 2, Graphics.VCENTER | Graphics.RIGHT);
    smallFont.drawText(graphics, (new StringBuffer()).append("").append((questBuffer[flags[4] * 6 + 3])).toString(), 230, 
      180 + rowHeight * 4, Graphics.VCENTER | Graphics.RIGHT);
    smallFont.drawText(graphics, (new StringBuffer()).append("").append((questBuffer[flags[4] * 6 + 4])).toString(), 230, 
      180 + rowHeight * 6, Graphics.VCENTER | Graphics.RIGHT);
    smallFont.drawText(graphics, (new StringBuffer()).append("").append((questBuffer[flags[4] * 6 + 5])).append(" WINS").toString(), 230, 
      180 + rowHeight * 8, Graphics.VCENTER | Graphics.RIGHT);
    drawSelectedArrow(graphics, 2, 99, 8, 8, true);
    drawSelectedArrow(graphics, 98, 99, 2, 8, true);
  }

  public static final String ordinalText(int value) {
    String s = "-";
    // Zero and negative values give "-". 21 gives 21ST and 22 gives 22ND, while 11, 12 and 13 give
    // TH.
    if ((value > 0)) {
      s = (new StringBuffer()).append("").append(value).append("TH").toString();
      int i0;
      if ((i0 = (value % 10)) == 1 && value != 11) 
        s = (new StringBuffer()).append("").append(value).append("ST").toString();
      else if (i0 == 2 && value != 12) 
        s = (new StringBuffer()).append("").append(value).append("ND").toString();
      else if (i0 == 3 && value != 13) 
        s = (new StringBuffer()).append("").append(value).append("RD").toString();
    }
    return s;
  }
}
