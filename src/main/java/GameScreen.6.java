import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class GameScreen extends GameCanvas implements Runnable {
   public static int gridX;

   public static int gridY;

   public static int hitA;

   public static int hitB;

   public static int cameraX;
   public static int cameraY;
   public static int drawColEnd;
   public static int drawRowEnd;

   public static Mover camera;
   public static int offsetX;
   public static int offsetY;

   public static boolean commandPending;

   public static Image backBuffer;
   public static Graphics backGraphics;

   public static byte[] mapData;
   public static byte[] gameData;
   public static byte[] ratings = null;
   public static SpriteSheet ballSheet;
   public static byte[] inventoryBytes;
   public static int selectedIndex;
   public static int awaySlot;
   public static int difficulty;
   public static byte gameMode;

   public static Canvas canvas = null;

   public static Team[] teams = null;
   public static byte[] moves;

   public static Random random = new Random();

   /**
    * Plays out the given fixture at random: stores both scores and four random
    * two-byte statistics in gameData.
    */
   public static final void randomizeSlot(int slot) {
      // inventoryBytes holds 4 bytes per fixture: home team, away team, then the two scores that
      // assignPair writes.
      byte homeTeam = inventoryBytes[slot << 2];
      byte awayTeam = inventoryBytes[(slot << 2) + 1];
      // Both rolls use ratings at team * 4. When rollB > rollC, home gets the 0..39 range and the
      // lead rule; otherwise away gets them.
      byte rollB = (byte)((random.nextInt() & Integer.MAX_VALUE) % 20 + 0 + (ratings[homeTeam << 2] - ratings[awayTeam << 2] << 1));
      byte rollC = (byte)((random.nextInt() & Integer.MAX_VALUE) % 10 + 0 + (ratings[homeTeam << 2] - ratings[awayTeam << 2]) << 1);
      int homeTotal = 0;
      int awayTotal = 0;
      int homeScore;
      int awayScore;
      // each score is rerolled until it is a multiple of 3, 7 or 10
      if (rollB > rollC) {
         for(homeScore = (byte)((random.nextInt() & Integer.MAX_VALUE) % 40 + 0); homeScore % 3 != 0 && homeScore % 7 != 0 && homeScore % 10 != 0; homeScore = (byte)((random.nextInt() & Integer.MAX_VALUE) % 40 + 0)) {
         }

         for(awayScore = (byte)((random.nextInt() & Integer.MAX_VALUE) % 30 + 0); awayScore % 3 != 0 && awayScore % 7 != 0 && awayScore % 10 != 0; awayScore = (byte)((random.nextInt() & Integer.MAX_VALUE) % 30 + 0)) {
         }

         // If the favoured side does not lead, it gets the other score plus 3. For example, 9
         // against 21 becomes 24 against 21.
         if (awayScore >= homeScore) {
            homeScore = awayScore + 3;
         }
      } else {
         for(homeScore = (byte)((random.nextInt() & Integer.MAX_VALUE) % 30 + 0); homeScore % 3 != 0 && homeScore % 7 != 0 && homeScore % 10 != 0; homeScore = (byte)((random.nextInt() & Integer.MAX_VALUE) % 30 + 0)) {
         }

         for(awayScore = (byte)((random.nextInt() & Integer.MAX_VALUE) % 40 + 0); awayScore % 3 != 0 && awayScore % 7 != 0 && awayScore % 10 != 0; awayScore = (byte)((random.nextInt() & Integer.MAX_VALUE) % 40 + 0)) {
         }

         if (homeScore >= awayScore) {
            awayScore = homeScore + 3;
         }
      }

      // Of the allowed values up to 6 (0, 3 and 6), only 6 becomes 0. This runs after the lead
      // rule, so 6 against 3 ends as 0 against 3.
      if (homeScore <= 6 && homeScore != 3) {
         homeScore = 0;
      }

      if (awayScore <= 6 && awayScore != 3) {
         awayScore = 0;
      }

      // A 0 to 0 result is never stored; home gets 3 instead.
      if (homeScore == 0 && awayScore == 0) {
         homeScore = 3;
      }

      // gameData holds 10 bytes per fixture: the two scores, then four two-byte fields with the
      // high byte first.
      gameData[slot * 10] = (byte)homeScore;
      gameData[slot * 10 + 1] = (byte)awayScore;
      gameData[slot * 10 + 2] = (byte)((random.nextInt() & Integer.MAX_VALUE) % 200 + 100 >>> 8);
      gameData[slot * 10 + 3] = (byte)((random.nextInt() & Integer.MAX_VALUE) % 200 + 100 & 255);
      gameData[slot * 10 + 4] = (byte)((random.nextInt() & Integer.MAX_VALUE) % 150 + 100 >>> 8);
      gameData[slot * 10 + 5] = (byte)((random.nextInt() & Integer.MAX_VALUE) % 150 + 100 & 255);
      gameData[slot * 10 + 6] = (byte)((random.nextInt() & Integer.MAX_VALUE) % 120 + 80 >>> 8);
      gameData[slot * 10 + 7] = (byte)((random.nextInt() & Integer.MAX_VALUE) % 120 + 80 & 255);
      gameData[slot * 10 + 8] = (byte)((random.nextInt() & Integer.MAX_VALUE) % 100 + 80 >>> 8);
      gameData[slot * 10 + 9] = (byte)((random.nextInt() & Integer.MAX_VALUE) % 100 + 80 & 255);
   }

   public static final void fillUpTo(int target) {
      // Scores are assigned to fixtures from playedMatchCount() up to target - 1. Nothing happens
      // when target is at or below that count.
      int played = playedMatchCount();
      if (target != played) {
         for(int index = played; index < target; ++index) {
            assignPair(index);
         }
      }

   }

   public static final void assignPair(int slot) {
      byte rollB = (byte)((random.nextInt() & Integer.MAX_VALUE) % 20 + 0 + (ratings[inventoryBytes[slot << 2] * 4] - ratings[inventoryBytes[(slot << 2) + 1] * 4] << 1));
      byte rollC = (byte)((random.nextInt() & Integer.MAX_VALUE) % 10 + 0 + (ratings[inventoryBytes[slot << 2] * 4] - ratings[inventoryBytes[(slot << 2) + 1] * 4]) << 1);
      int homeTotal = 0;
      int awayTotal = 0;
      int homeScore;
      int awayScore;
      // each score is rerolled until it is a multiple of 3, 7 or 10
      if (rollB > rollC) {
         for(homeScore = (byte)((random.nextInt() & Integer.MAX_VALUE) % 40 + 0); homeScore % 3 != 0 && homeScore % 7 != 0 && homeScore % 10 != 0; homeScore = (byte)((random.nextInt() & Integer.MAX_VALUE) % 40 + 0)) {
         }

         for(awayScore = (byte)((random.nextInt() & Integer.MAX_VALUE) % 30 + 0); awayScore % 3 != 0 && awayScore % 7 != 0 && awayScore % 10 != 0; awayScore = (byte)((random.nextInt() & Integer.MAX_VALUE) % 30 + 0)) {
         }

         if (awayScore >= homeScore) {
            homeScore = awayScore + 3;
         }
      } else {
         for(homeScore = (byte)((random.nextInt() & Integer.MAX_VALUE) % 30 + 0); homeScore % 3 != 0 && homeScore % 7 != 0 && homeScore % 10 != 0; homeScore = (byte)((random.nextInt() & Integer.MAX_VALUE) % 30 + 0)) {
         }

         for(awayScore = (byte)((random.nextInt() & Integer.MAX_VALUE) % 40 + 0); awayScore % 3 != 0 && awayScore % 7 != 0 && awayScore % 10 != 0; awayScore = (byte)((random.nextInt() & Integer.MAX_VALUE) % 40 + 0)) {
         }

         if (homeScore >= awayScore) {
            awayScore = homeScore + 3;
         }
      }

      if (homeScore <= 6 && homeScore != 3) {
         homeScore = 0;
      }

      if (awayScore <= 6 && awayScore != 3) {
         awayScore = 0;
      }

      // a draw goes to the higher-rated team
      if (homeScore == awayScore) {
         if (ratings[inventoryBytes[slot << 2] * 4] > ratings[inventoryBytes[(slot << 2) + 1] * 4]) {
            homeScore += 3;
         } else {
            awayScore += 3;
         }
      }

      // The scores fill bytes 2 and 3 of the fixture's 4-byte record, the same stride as
      // inventoryBytes.
      moves[(slot << 2) + 2] = (byte)homeScore;
      moves[(slot << 2) + 3] = (byte)awayScore;
   }

   public static final void resolveTurn() {
      Team offense;
      Team defense;
      // When teams[0] does not have offense 1, teams[1] is taken as the offense.
      if (teams[0].offense == 1) {
         offense = teams[0];
         defense = teams[1];
      } else {
         offense = teams[1];
         defense = teams[0];
      }

      Actor[] players;
      int gain;
      // Play types 3 and 4 only credit type-16 players in the else branch. All other types go
      // through the yardage bookkeeping.
      if (offense.playType != 3 && offense.playType != 4) {
         players = offense.getPlayersOfType(0);
         Actor carrier = offense.getActiveBallCarrier();
         gain = 0;
         if (offense.playType == 0) {
            gain = gridX;
         } else if (offense.playType == 1) {
            gain = gridY;
         }

         if (offense.playType == 0 && players.length != 0) {
            if (carrier == players[0] && gain < 0) {
               ++defense.playerStats[defense.indexOfPlayerNumber(hitA)][3];
               ++offense.incompleteCount;
            } else if (players.length != 0) {
               players[0].world.playerStats[offense.indexOfPlayerNumber((int)players[0].stats[1])][7]++;
               ++offense.runCount;
               if (carrier != null && players[0].world.side == carrier.world.side && players[0] != carrier) {
                  players[0].world.playerStats[offense.indexOfPlayerNumber((int)players[0].stats[1])][8]++;
                  ++offense.sackCount;
                  players[0].world.playerStats[offense.indexOfPlayerNumber((int)players[0].stats[1])][9] += gridX;
               }

               // A carrier beyond 1800 (positive for side 1, negative for side 0) counts as a
               // touchdown.
               if (carrier != null && ((carrier.yardPos > 1800 && carrier.world.side == 1) || (carrier.yardPos < -1800 && carrier.world.side == 0))) {
                  carrier.world.playerStats[offense.indexOfPlayerNumber((int)carrier.stats[1])][4]++;
                  ++offense.touchdownCount;
                  if (carrier.stats[0] != 0) {
                     players[0].world.playerStats[offense.indexOfPlayerNumber((int)players[0].stats[1])][10]++;
                  }
               }
            }
         }

         if (carrier != null) {
            // -50 means no yardage is recorded. Each value goes back to -50 once credited, so a
            // later call cannot count it twice.
            if (gridX != -50) {
               carrier.world.playerStats[offense.indexOfPlayerNumber((int)carrier.stats[1])][11]++;
               carrier.world.playerStats[offense.indexOfPlayerNumber((int)carrier.stats[1])][9] += gridX;
               offense.passCount += gridX;
               gridX = -50;
            }

            if (gridY != -50) {
               carrier.world.playerStats[offense.indexOfPlayerNumber((int)carrier.stats[1])][7]++;
               ++offense.turnoverCount;
               carrier.world.playerStats[offense.indexOfPlayerNumber((int)carrier.stats[1])][6] += gridY;
               offense.firstDownCount += gridY;
               if (carrier != null && ((carrier.yardPos > 1800 && carrier.world.side == 1) || (carrier.yardPos < -1800 && carrier.world.side == 0))) {
                  ++offense.touchdownCount;
                  carrier.world.playerStats[offense.indexOfPlayerNumber((int)carrier.stats[1])][5]++;
               }

               gridY = -50;
            }

            // hitA and hitB hold defender player numbers, with 0 meaning none. Both are cleared at
            // the end of every call.
            if (hitA > 0) {
               defense.playerStats[defense.indexOfPlayerNumber(hitA)][2]++;
            }

            if (hitB > 0) {
               if (players.length != 0) {
                  players[0].world.playerStats[offense.indexOfPlayerNumber((int)players[0].stats[1])][0]++;
                  ++offense.penaltyCount;
               }

               defense.playerStats[defense.indexOfPlayerNumber(hitB)][0]++;
            }
         }
      } else {
         if ((players = offense.getPlayersOfType(16)).length != 0) {
            if (teams[0].playType == 4) {
               players[0].world.playerStats[offense.indexOfPlayerNumber((int)players[0].stats[1])][0]++;
               if (comboState == 1) {
                  players[0].world.playerStats[offense.indexOfPlayerNumber((int)players[0].stats[1])][1]++;
                  // comboState returns to 0 once credited, so the same state is not counted again
                  // on a later turn.
                  comboState = 0;
               }
            } else if (comboState == 2) {
               players[0].world.playerStats[offense.indexOfPlayerNumber((int)players[0].stats[1])][3]++;
               comboState = 0;
            }
         }
      }

      hitA = 0;
      hitB = 0;
   }

   public static int comboState;
   public static int keyPressed;
   public static int displayMode;
   public static String[] labels;

   public static SpriteSheet[] sprites;
   public static byte[] flags;
   public static int[] stateInts;
   public static long[] timers;
   public static String[] labels2;
   public static byte[][] blocks;
   public static SpriteSheet smallFont;
   public static SpriteSheet boldFont;
   public static SpriteSheet bigFont;

   public static SpriteSheet fontRecord;
   public static Image bannerImage;

   static final int getScore() {
      return stateInts[4];
   }

   static final int getLives() {
      return stateInts[5];
   }

   static final int getGold() {
      return flags[11];
   }

   static final int getHealth() {
      return stateInts[0];
   }

   public static boolean swapSides;

   public static final void prepareBackground() {
      sprites[3] = null;
      if (displayMode >= 3) {
         int first = 0;
         int second = 0;
         int third = 0;
         int fourth = 0;
         Object spare = null;
         byte[] table = loadBytes(103, false);
         int offset;
         if (swapSides) {
            // Each entry of resource 103 is 15 bytes. It holds four 3-byte records chosen by
            // difficulty band, plus one at byte 12 used in display mode 4. Each record is a
            // big-endian chance followed by a kind byte.
            offset = 0 + (selectedIndex - 187) * 15;
         } else {
            offset = 0 + (awaySlot - 187) * 15;
         }

         int chance;
         byte kind;
         if (displayMode == 4) {
            offset += 12;
            chance = (table[offset] & 255) << 8 | table[offset + 1] & 255;
            offset += 2;
            kind = table[offset];
         } else {
            if (difficulty < 8) {
               offset += 0;
            } else if (difficulty < 17) {
               offset += 3;
            } else if (difficulty < 27) {
               offset += 6;
            } else {
               offset += 9;
            }

            chance = (table[offset] & 255) << 8 | table[offset + 1] & 255;
            offset += 2;
            kind = table[offset];
         }

         int roll;
         // The variant applies when the roll is at or below the chance: kind below 32 gives state
         // 1, otherwise 2. Display modes below 3 always get state 0.
         if ((roll = (random.nextInt() & Integer.MAX_VALUE) % MathUtil.getRollRange(1)) <= chance) {
            if (kind < 32) {
               stateInts[22] = 1;
            } else {
               stateInts[22] = 2;
            }
         } else {
            stateInts[22] = 0;
         }
      } else {
         stateInts[22] = 0;
      }

      // States 0 and 2 both load resource 104, and only state 1 loads 105.
      switch(stateInts[22]) {
      case 0:
         sprites[3] = loadSprite(104, 1, false);
         break;
      case 1:
         sprites[3] = loadSprite(105, 1, false);
         break;
      case 2:
         sprites[3] = loadSprite(104, 1, false);
         break;
      default:
         break;
      }

      byte[] mapBytes = loadBytes(107, false);
      // 18352 bytes is 74 by 124 cells of two bytes each. The resource's first two bytes are
      // skipped.
      mapData = new byte[18352];
      System.arraycopy(mapBytes, 2, mapData, 0, 18352);
      // 260 by 320 is 13 by 16 tiles, one tile wider and taller than the 240 by 300 view. It must
      // match the wrap constants in updateView and paintBackground.
      backBuffer = Image.createImage(260, 320);
      backGraphics = backBuffer.getGraphics();
      int counter = 0;
      Image firstImage = sprites[3].getImage(0, 112);
      Image secondImage = sprites[3].getImage(0, 113);
      int[] pixels = new int[firstImage.getWidth() * firstImage.getHeight()];
      byte[] colors;
      if (gameMode != 1 && awaySlot == 1) {
         colors = loadBytes(awaySlot - 187 + 108, false);
      } else {
         colors = loadBytes(selectedIndex - 187 + 108, false);
      }

      secondImage.getRGB(pixels, 0, secondImage.getWidth(), 0, 0, secondImage.getWidth(), secondImage.getHeight());
      // The colour resource is read as six big-endian shorts. Bytes 0 to 5 go with the second
      // image and bytes 6 to 11 with the first.
      short red = (short)((colors[0] & 255) << 8 | colors[1] & 255);
      short green = (short)((colors[2] & 255) << 8 | colors[3] & 255);
      short blue = (short)((colors[4] & 255) << 8 | colors[5] & 255);
      GraphicsUtil.shiftHue(pixels, secondImage.getWidth(), 0, 0, secondImage.getWidth(), secondImage.getHeight(), red, green, blue);
      firstImage.getRGB(pixels, 0, firstImage.getWidth(), 0, 0, firstImage.getWidth(), firstImage.getHeight());
      short red2 = (short)((colors[6] & 255) << 8 | colors[7] & 255);
      short green2 = (short)((colors[8] & 255) << 8 | colors[9] & 255);
      short blue2 = (short)((colors[10] & 255) << 8 | colors[11] & 255);
      GraphicsUtil.shiftHue(pixels, firstImage.getWidth(), 0, 0, firstImage.getWidth(), firstImage.getHeight(), red2, green2, blue2);
      // The tinted image is installed in both cells 112 and 113, so they share one image
      // afterwards.
      Image tinted = Image.createRGBImage(pixels, firstImage.getWidth(), firstImage.getHeight(), false);
      sprites[3].setImage(tinted, 0, 113);
      sprites[3].setImage(tinted, 0, 112);
   }

   public static final void releaseBackground() {
      backBuffer = null;
      mapData = null;
   }

   public static final void paintBackground(Graphics graphics) {
      int tileX = offsetX;
      int tileY = offsetY;
      // Java's % keeps the sign of the dividend, so for non-negative offsets x lies in -259..0 and
      // y in -319..0. The extra copies fill the gaps on the right and bottom. For example, offsetX
      // 300 gives x -40 and a second copy at 220.
      int x = -tileX % 260;
      int y = -tileY % 320;
      graphics.drawImage(backBuffer, x, y, 0);
      if (x < 0) {
         graphics.drawImage(backBuffer, x + 260, y, 0);
         if (y < 0) {
            graphics.drawImage(backBuffer, x, y + 320, 0);
            graphics.drawImage(backBuffer, x + 260, y + 320, 0);
         }
      } else if (y < 0) {
         graphics.drawImage(backBuffer, x, y + 320, 0);
      }

   }

   /** Draws the map tiles that scrolled into view onto the wrapping back buffer. */
   public static final void updateView() {
      // The map is 74 by 124 tiles of 20 pixels, which is 1480 by 2480. 740 and 1240 are its
      // centres, and 120 and 150 are half the 240 by 300 view. So offsetX and offsetY are the
      // view's top-left in map pixels. For example, screenX 0 gives offsetX 620, startCol 31 and
      // endCol 44.
      offsetX = camera.screenX + 740 - 120;
      offsetY = camera.screenY + 1240 - 150;
      int startCol = offsetX / 20;
      int startRow = offsetY / 20;
      int endCol = (offsetX + 240) / 20 + 1;
      int endRow = (offsetY + 300) / 20 + 1;
      // The back buffer holds 13 columns by 16 rows of tiles, so a jump this large leaves nothing
      // reusable. These bounds make the loops below redraw every visible tile.
      if ((startCol - cameraX > 0 ? startCol - cameraX : -(startCol - cameraX)) >= 13 || (startRow - cameraY > 0 ? startRow - cameraY : -(startRow - cameraY)) >= 16) {
         cameraX = 13;
         drawColEnd = 0;
         cameraY = 16;
         drawRowEnd = 0;
      }

      if (startCol < cameraX) {
         for(int col = startCol; col < cameraX; ++col) {
            for(int row = startRow; row < endRow; ++row) {
               if (col >= 0 && col < 74 && row >= 0 && row < 124) {
                  // Each cell is two bytes, row-major with 74 cells per row, so col 10, row 3
                  // starts at byte 464. A first byte of 255 is not drawn and leaves whatever the
                  // buffer already holds there.
                  int cell = col + row * 74 << 1;
                  if ((mapData[cell] & 255) != 255) {
                     // Destinations wrap modulo the buffer size, so each tile has a fixed slot in
                     // the back buffer that paintBackground unwraps.
                     sprites[3].drawCellRegion(backGraphics, mapData[cell] & 255, col * 20 % 260, row * 20 % 320, mapData[cell + 1] & 255);
                  }
               }
            }
         }
      }

      if (endCol > drawColEnd) {
         for(int col = drawColEnd; col < endCol; ++col) {
            for(int row = startRow; row < endRow; ++row) {
               if (col >= 0 && col < 74 && row >= 0 && row < 124) {
                  int cell = col + row * 74 << 1;
                  if ((mapData[cell] & 255) != 255) {
                     sprites[3].drawCellRegion(backGraphics, mapData[cell] & 255, col * 20 % 260, row * 20 % 320, mapData[cell + 1] & 255);
                  }
               }
            }
         }
      }

      if (startRow < cameraY) {
         for(int row = startRow; row < cameraY; ++row) {
            for(int col = startCol; col < endCol; ++col) {
               if (col >= 0 && col < 74 && row >= 0 && row < 124) {
                  int cell = col + row * 74 << 1;
                  if ((mapData[cell] & 255) != 255) {
                     sprites[3].drawCellRegion(backGraphics, mapData[cell] & 255, col * 20 % 260, row * 20 % 320, mapData[cell + 1] & 255);
                  }
               }
            }
         }
      }

      if (endRow > drawRowEnd) {
         for(int row = drawRowEnd; row < endRow; ++row) {
            for(int col = startCol; col < endCol; ++col) {
               if (col >= 0 && col < 74 && row >= 0 && row < 124) {
                  int cell = col + row * 74 << 1;
                  if ((mapData[cell] & 255) != 255) {
                     sprites[3].drawCellRegion(backGraphics, mapData[cell] & 255, col * 20 % 260, row * 20 % 320, mapData[cell + 1] & 255);
                  }
               }
            }
         }
      }

      // This records the window now held in the buffer, so the next call draws only the strips
      // outside it.
      cameraX = startCol;
      drawColEnd = endCol;
      cameraY = startRow;
      drawRowEnd = endRow;
   }

   public static final Image loadImage(int id, boolean withPalette, int length) {
      byte[] bytes = loadBytes(id, withPalette);
      return Image.createImage(bytes, 0, length);
   }

   public static final String pickLabel() {
      Actor picked = null;
      Actor[] players = teams[0].players;

      for(int index = 0; index < players.length; ++index) {
         // && binds tighter than ||, so a player in states 700 to 756 is picked whatever its kind.
         // States 500 to 555 also need kind 16 or more.
         if (players[index].getKind() >= 16 && players[index].state >= 500 && players[index].state <= 555 || players[index].state >= 700 && players[index].state <= 756) {
            picked = players[index];
            break;
         }
      }

      // The fallback is team 0's ball carrier, or its selected player when nobody carries the
      // ball. The result is null if neither gives a player.
      if (picked == null) {
         if (teams[0].ballCarrier == null) {
            picked = teams[0].getSelectedPlayer();
         } else {
            picked = teams[0].getActiveBallCarrier();
         }
      }

      if (picked != null) {
         int labelIndex = teams[0].indexOfPlayerNumber((int)picked.getGroup());
         return labels[labelIndex];
      } else {
         return null;
      }
   }

   /**
    * This clears the cursor, window and count of both lists that handleMove uses.
    */
   public static final void resetTimers() {
      flags[1] = 0;
      flags[2] = 0;
      flags[3] = 0;
      flags[4] = 0;
      flags[5] = 0;
      flags[6] = 0;
   }

   public static final boolean handleMove(int spanX, int spanY) {
      // Each mask tests two key bits, and only the first matching direction is handled per call.
      if ((keyPressed & 16388) > 0) {
         // flags[1] is the cursor, flags[2] the first visible item and flags[3] the count, with
         // spanX items visible. Moving up from the top wraps to the last item with the window at
         // the end: 10 items and span 4 give cursor 9 and window 6.
         if (flags[1] > flags[2]) {
            --flags[1];
         } else if (flags[2] > 0) {
            --flags[2];
            flags[1] = flags[2];
         } else {
            if (flags[3] > 0) {
               flags[1] = (byte)(flags[3] - 1);
            } else {
               flags[1] = (byte)(flags[3] - spanX);
            }

            flags[2] = (byte)(flags[3] - spanX);
         }

         commandPending = true;
         return true;
      } else if ((keyPressed & 131328) > 0) {
         // The window scrolls once the cursor passes its last row, and past the final item both
         // reset to 0.
         if (flags[1] < flags[2] + spanX - 1) {
            ++flags[1];
         } else if (flags[2] < flags[3] - spanX) {
            ++flags[2];
            ++flags[1];
         } else {
            flags[1] = 0;
            flags[2] = 0;
         }

         commandPending = true;
         return true;
      } else if ((keyPressed & 32784) > 0) {
         // flags[4] to flags[6] play the same roles for the second list, using spanY.
         if (flags[4] > flags[5]) {
            --flags[4];
         } else if (flags[5] > 0) {
            --flags[5];
            flags[4] = flags[5];
         } else {
            flags[4] = (byte)(flags[6] - 1);
            flags[5] = (byte)(flags[6] - spanY);
         }

         commandPending = true;
         return true;
      } else if ((keyPressed & 65600) > 0) {
         if (flags[4] < flags[5] + spanY - 1) {
            ++flags[4];
         } else if (flags[5] < flags[6] - spanY) {
            ++flags[5];
            ++flags[4];
         } else {
            flags[4] = 0;
            flags[5] = 0;
         }

         commandPending = true;
         return true;
      } else {
         return false;
      }
   }

}
