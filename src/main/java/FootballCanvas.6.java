/*
 * Static state and helpers for a football match canvas, with every method reading and writing the
 * shared static fields. The result helpers draw scores for other fixtures from team strengths in
 * saveData and store them in gameRecords or bracketData. updateTurnStats turns the pending turn
 * values into per-player and per-team statistics and then clears the two player identifiers.
 * loadTileImages must run before updateTileWindow: it picks and recolours the tile sheet and fills
 * compressed, which updateTileWindow then paints into the wrap-around buffer that
 * drawTiledBackground copies to the screen. releaseTiles drops that buffer and map.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FootballCanvas extends Canvas implements Runnable
{
    public static Random random = new Random();
    public static String[] labels;
    public static SpriteSet[] sprites;
    public static byte[] stateBytes;
    /**
     * counters[22] is set by loadTileImages to 0, 1 or 2 and selects which tile sheet is loaded.
     */
    public static int[] counters;
    public static long[] timers;
    public static String[] labels2;
    public static int phase;
    public static byte[][] dataBlocks2;
    public static SpriteSet smallFont, bigFont, bigFont2, boldFont;
    public static Image logoImage, background, cursorImage;
    public static Team[] teams = null;
    public static int cursorX, awayIndex, cursorIndex;
    public static String leftName, bottomName;
    public static byte mode;
    public static byte[] saveData = null;
    public static int homeScore, awayScore;
    public static Camera ball;
    public static Image bufferImage;
    public static Graphics buffer;
    /**
     * ballX and ballY are the view's top-left pixel in map space; ballZ, ballDirX, ballDirY and
     * ballSpeed keep the previous startX, startY, endX and endY tile bounds, so updateTileWindow
     * paints only the columns and rows that are new.
     */
    public static int ballX, ballY, ballZ, ballDirX, ballDirY, ballSpeed;
    /**
     * Tile map of 74 by 124 cells with two bytes per cell: a frame number, where 255 means an
     * empty cell, and a transform for drawRegion.
     */
    public static byte[] compressed;
    /**
     * Four bytes per pairing; the first two are team numbers, and each is multiplied by four to
     * index saveData, whose first byte per team is the strength compared in score draws.
     */
    public static byte[] matchTeams;
    /**
     * When set, the next updateTileWindow repaints the whole window instead of only its new edges.
     */
    static boolean dirty2;
    public static Graphics screenGraphics;
    public static int screenWidth, screenHeight;
    public static int cursorSpeed;
    public static int cursorAcceleration;
    // 10 bytes per match: home goals, away goals, then four 16-bit values
    public static byte[] gameRecords;
    /**
     * Same four-byte layout as matchTeams; assignPairValues writes the two scores to offsets 2 and
     * 3.
     */
    public static byte[] bracketData;
    public static boolean flipped;
    public static int animFrame2, doOffset;

    /**
     * Draws the score and four figures for one fixture into gameRecords. chance1 is a draw in
     * 0..19 plus twice the strength difference; chance2 is a draw in 0..9 plus the difference, the
     * whole doubled. When chance1 is larger, the first team gets the wider 0..39 range and is
     * raised above the second, and otherwise the roles are swapped.
     */
    public static final void initRecord(int recordIndex)
    {
    	int xxx1,xxx2;
    	byte chance1,chance2;
    	int hg1,hg2;
    	byte team1 = matchTeams[recordIndex << 2];
	byte team2 = matchTeams[(recordIndex << 2) + 1];
    	if((chance1=(byte)((random.nextInt()&0x7fffffff)%20+0+(saveData[(team1<<2)]-saveData[(team2<<2)]<<1)))>(chance2=(byte)((random.nextInt()&0x7fffffff)%10+0+(saveData[(team1<<2)]-saveData[(team2<<2)])<<1))  )
    	{
    		// Redraws until the value is a multiple of 3, 7 or 10, so it is one of 0, 3, 6, 7, 9,
    		// 10, 12 and so on.
    		do{
    		  	xxx1=(byte)(0+((random.nextInt()&0x7fffffff)%40));
    	  	}while(xxx1%3!=0&&xxx1%7!=0&&xxx1%10!=0);
    	  	do{
    		  	xxx2=(byte)(0+((random.nextInt()&0x7fffffff)%30));
    	  	}while(xxx2%3!=0&&xxx2%7!=0&&xxx2%10!=0);
    	  	// Forces the favoured side ahead; for example 12 against 14 becomes 17 against 14.
    	  	if(xxx2>=xxx1) xxx1=xxx2+3;
    	}else{
    	  	do{
    		  	xxx1=(byte)(0+((random.nextInt()&0x7fffffff)%30));
    	  	}while(xxx1%3!=0&&xxx1%7!=0&&xxx1%10!=0);
    	  	do{
    		  	xxx2=(byte)(0+((random.nextInt()&0x7fffffff)%40));
    	  	}while(xxx2%3!=0&&xxx2%7!=0&&xxx2%10!=0);
       		if(xxx1>=xxx2) xxx2=xxx1+3;
    	}
    
    	// A drawn 0 or 6 becomes 0, and other values are kept; for example 6 and 0 both give 0,
    	// and the 0-0 check below turns that into 3 to 0.
    	if(xxx1>6||xxx1==3) hg1=xxx1;
    	else  hg1=0;
    	if(xxx2>6||xxx2==3) hg2=xxx2;
    	else  hg2=0;
		if(hg1==0&&hg2==0) {hg1=3;}
		gameRecords[recordIndex*10]=(byte)hg1;
		gameRecords[recordIndex*10+1]=(byte)hg2;
		// The four figures are stored big-endian in two bytes each, with ranges 100..299,
		// 100..249, 80..199 and 80..179, so every value fits in 16 bits.
		int v2=(random.nextInt()&0x7fffffff)%200+100;
		gameRecords[recordIndex*10+2]=(byte)(v2>>>8);
		gameRecords[recordIndex*10+2+1]=(byte)(v2&0xff);
		int v4=(random.nextInt()&0x7fffffff)%150+100;
		gameRecords[recordIndex*10+4]=(byte)(v4>>>8);
		gameRecords[recordIndex*10+4+1]=(byte)(v4&0xff);
		int v6=(random.nextInt()&0x7fffffff)%120+80;
		gameRecords[recordIndex*10+6]=(byte)(v6>>>8);
		gameRecords[recordIndex*10+6+1]=(byte)(v6&0xff);
		int v8=(random.nextInt()&0x7fffffff)%100+80;
		gameRecords[recordIndex*10+8]=(byte)(v8>>>8);
		gameRecords[recordIndex*10+8+1]=(byte)(v8&0xff);
    }

/**
 * Runs assignPairValues for each pairing from firstEmptySlot() up to p - 1; nothing happens when
 * that slot is already at or past p.
 */
public static final void fillRecordsUpTo(int p)
{
	int tmp=firstEmptySlot();
	if(p!=tmp)
	{
	  for(int k=tmp;k<p;k++)
	  {
     		 assignPairValues(k);
	   }
	}
}

/**
 * Works like initRecord but reads the pair from matchTeams[team*4] and stores only the two scores
 * in bracketData. A tie is broken by adding 3 to the stronger side, or to the second side when the
 * strengths are equal. For example, a draw of 6 against 0 maps to 0 against 0, and that goes to 3
 * for whichever team is stronger.
 */
public static final void assignPairValues(int team)
{
    	int xxx1,xxx2;
    	byte chance1,chance2;
    	int hg1,hg2;
	 if((chance1=(byte)((random.nextInt()&0x7fffffff)%20+0+(saveData[(matchTeams[(team<<2)]<<2)]-saveData[(matchTeams[(team<<2)+1]<<2)]<<1)))>(chance2=(byte)((random.nextInt()&0x7fffffff)%10+0+(saveData[(matchTeams[(team<<2)]<<2)]-saveData[(matchTeams[(team<<2)+1]<<2)])<<1))  )
    	{
    		do{
    		  	xxx1=(byte)(0+((random.nextInt()&0x7fffffff)%40));
    	  	}while(xxx1%3!=0&&xxx1%7!=0&&xxx1%10!=0);
    	  	do{
    		  	xxx2=(byte)(0+((random.nextInt()&0x7fffffff)%30));
    	  	}while(xxx2%3!=0&&xxx2%7!=0&&xxx2%10!=0);
    	  	// After this step the favoured value is strictly higher, but mapping 6 to 0 below can
    	  	// still reverse it: 6 against 3 ends as 0 to 3.
    	  	if(xxx2>=xxx1) xxx1=xxx2+3;
    	}else{
    	  	do{
    		  	xxx1=(byte)(0+((random.nextInt()&0x7fffffff)%30));
    	  	}while(xxx1%3!=0&&xxx1%7!=0&&xxx1%10!=0);
    	  	do{
    		  	xxx2=(byte)(0+((random.nextInt()&0x7fffffff)%40));
    	  	}while(xxx2%3!=0&&xxx2%7!=0&&xxx2%10!=0);
       		if(xxx1>=xxx2) xxx2=xxx1+3;
    	}
		if(xxx1>6||xxx1==3) hg1=xxx1;
		else  hg1=0;
		if(xxx2>6||xxx2==3) hg2=xxx2;
		else  hg2=0;
		if(hg1==hg2)
		{
		  	if((saveData[(matchTeams[(team<<2)]<<2)])>(saveData[(matchTeams[(team<<2)+1]<<2)]))
		  	{
		  	  hg1+=3;
		  	}else{
		  	  hg2+=3;
		  	}
		}
		bracketData[(team<<2)+1+1]=(byte)hg1;
		bracketData[(team<<2)+1+2]=(byte)hg2;
}

/**
 * Draws the background, two striped bands at y 49 to 70 and 70 to 93, and a title panel holding p.
 * The team names go at x 34 and the scores at x 80. Both rows are placed around half the height
 * less an eighth of that half; with a height of 160 they land at y 60 and y 82.
 */
public static final void drawResultScreen(String p)
{
        screenGraphics.getColor();
	screenGraphics.drawImage(background, 0, 0, 0);
	screenGraphics.setColor(0);
        screenGraphics.drawLine(0, 49, screenWidth, 49);
        screenGraphics.setColor(1122952);
        screenGraphics.fillRect(0, 50, screenWidth, 3);
        screenGraphics.setColor(17544);
        screenGraphics.fillRect(0, 53, screenWidth, 5);
        screenGraphics.setColor(4478361);
        screenGraphics.fillRect(0, 58, screenWidth, 2);
        screenGraphics.setColor(1122901);
        screenGraphics.fillRect(0, 60, screenWidth, 10);
        screenGraphics.setColor(0);
        screenGraphics.drawLine(0, 70, screenWidth, 70);
        screenGraphics.setColor(0);
        screenGraphics.drawLine(0, 70+2, screenWidth, 70+2);
        screenGraphics.setColor(1122952);
        screenGraphics.fillRect(0, 70+3, screenWidth, 3);
        screenGraphics.setColor(17544);
        screenGraphics.fillRect(0, 70+6, screenWidth, 5);
        screenGraphics.setColor(4478361);
        screenGraphics.fillRect(0, 70+11, screenWidth, 2);
        screenGraphics.setColor(1122901);
        screenGraphics.fillRect(0, 70+13, screenWidth, 10);
        screenGraphics.setColor(0);
        screenGraphics.drawLine(0, 70+23, screenWidth, 70+23);

	drawPanel(screenGraphics, 38, 35, 51, 11, 2);
        smallFont.drawText(screenGraphics, p, screenWidth / 2, 40, 3);
	bigFont.drawText(screenGraphics, leftName, 80-46, (screenHeight >> 1) - (screenHeight >> 1 >> 3)-10, 6);
        bigFont.drawText(screenGraphics, bottomName, 80-46, (screenHeight >> 1) - (screenHeight >> 1 >> 3) + 10 + 5 - 3, 6);
	bigFont2.drawText(screenGraphics, ""+teams[0].score, 80, (screenHeight >> 1) - (screenHeight >> 1 >> 3)-10, 6);
        bigFont2.drawText(screenGraphics, ""+teams[1].score, 80, (screenHeight >> 1) - (screenHeight >> 1 >> 3) + 10 + 5 - 3, 6);
        smallFont.drawText(screenGraphics, labels[238], screenWidth >> 1, screenHeight - 12, 3);

}

/**
 * The side whose possession is 1 is current. teams[0] is checked first, so teams[1] is taken
 * whenever teams[0] does not hold possession. The stat rows are found by current.indexOf on a
 * player's attributes[1], and opponent rows by opponent.indexOf on homeScore or awayScore, which
 * here hold player identifiers.
 */
public static final void updateTurnStats()
{
    Team current;
    Team opponent;
    if(teams[0].possession == 1) {
      current = teams[0];
      opponent = teams[1];
    } else {
      current = teams[1];
      opponent = teams[0];
    }
	if (current.playState != 3 && current.playState != 4)
	{
		Player[] t = current.collectPlayers(0);
		Player holder = current.currentPlayer();
		int h_0=0;
		// h_0 takes the pending pass value in state 0 and the pending shot value in state 1; a
		// negative value with the holder still first in t is counted as an interception for the
		// opponent.
		if(current.playState==0)
		{
		  	h_0=animFrame2;
		}else if(current.playState==1)
		{
		  	h_0=doOffset;
		}
	  if(current.playState==0&&t.length!=0)
	  {
	  	if(holder == t[0]&&h_0<0)
		{
			opponent.stats[opponent.indexOf(homeScore)][3]++;
			current.interceptedCount++;
		}else if(t.length!=0) {
			t[0].team.stats[current.indexOf((int)t[0].attributes[1])][7]++;
			current.passCount++;
			// A pass counts as completed only when the first collected player and the holder are
			// different players on the same side; the pending pass value is then added to column
			// 9.
			if(holder != null&&t[0].team.side==holder.team.side&&t[0]!=holder)
			{
				t[0].team.stats[current.indexOf((int)t[0].attributes[1])][8]++;
				current.completedPassCount++;
				t[0].team.stats[current.indexOf((int)t[0].attributes[1])][9]+=animFrame2;
			}
			// The attack zone is past 1800 for side 1 and past -1800 for side 0; reaching it adds
			// to column 4 and the team's attackZoneCount.
			if(holder != null&&((holder.position>1800&&holder.team.side==1)||(holder.position<-1800&&holder.team.side==0)))
	          	{
				holder.team.stats[current.indexOf((int)holder.attributes[1])][4]++;
				current.attackZoneCount++;
	                  if(holder.attributes[0]!=0)
					t[0].team.stats[current.indexOf((int)t[0].attributes[1])][10]++;
			   }
         }
	  }
	  if(holder != null)
	  {
		// -50 marks "nothing pending" for animFrame2 and doOffset. Each value is added once and
		// then reset to -50, so a later call does not count it again.
		if(animFrame2!=-50)
		{
                	holder.team.stats[current.indexOf((int)holder.attributes[1])][11]++;
                	holder.team.stats[current.indexOf((int)holder.attributes[1])][9]+=animFrame2;
			current.passTotal+=animFrame2;
			animFrame2=-50;
		}
		if(doOffset!=-50)
		{
                	holder.team.stats[current.indexOf((int)holder.attributes[1])][7]++;
			current.shotCount++;
                	holder.team.stats[current.indexOf((int)holder.attributes[1])][6]+=doOffset;
                	current.shotTotal+=doOffset;
			if(holder != null &&((holder.position>1800&&holder.team.side==1)||(holder.position<-1800&&holder.team.side==0)))
	          	{
				current.attackZoneCount++;
                                holder.team.stats[current.indexOf((int)holder.attributes[1])][5]++;
			}
			doOffset=-50;
		}
		if(homeScore>0)
		{
                	opponent.stats[opponent.indexOf(homeScore)][2]++;
		}
		// A positive awayScore credits column 0 and goalCount to the first collected player when
		// there is one, and always credits column 0 of the opponent row for that identifier.
		if(awayScore>0)
		{
			if(t.length!=0)
		  	{
                                t[0].team.stats[current.indexOf((int)t[0].attributes[1])][0]++;
				current.goalCount++;
			}
                	opponent.stats[opponent.indexOf(awayScore)][0]++;
		}
	  }
	}else{
		Player[] t;
		// States 3 and 4 use collectPlayers(16) instead. State 4 adds to column 0, and a
		// cursorAcceleration of 1 also adds to column 1; in other states a cursorAcceleration of 2
		// adds to column 3. Each flag is cleared once it is used.
		if((t=current.collectPlayers(16)).length!=0)
		{
	  		if (current.playState==4)
			{
                                t[0].team.stats[current.indexOf((int)t[0].attributes[1])][0]++;
				if(cursorAcceleration==1) {
                                        t[0].team.stats[current.indexOf((int)t[0].attributes[1])][1]++;
				  	cursorAcceleration=0;
				}
			}
			else if(cursorAcceleration==2) {
                                t[0].team.stats[current.indexOf((int)t[0].attributes[1])][3]++;
			  	cursorAcceleration=0;
			}
		}
	}
	// Both identifiers are cleared so that the next turn does not credit the same players again.
	homeScore = 0;
	awayScore = 0;

}

static final int getCounterFour()
{
        return counters[4];
}

static final int getFlagEleven()
{
        return stateBytes[11];
}

static final int getCounterZero()
{
        return counters[0];
}

/**
 * Picks a tile sheet by chance, copies the tile map into compressed, and recolours goal frames 112
 * and 113 using HSV values from a per-team resource.
 */
public static final void loadTileImages()
{
      byte[] tileData;
      sprites[2] = null;
      if (cursorSpeed >= 3)
      {
        // Resource 100 has 15 bytes per entry, indexed by cursorX - 108 when flipped and by
        // awayIndex - 108 otherwise; for example cursorX 110 starts at byte 30. Each entry holds a
        // 16-bit threshold followed by a map id.
        tileData = readResource(100, false);
        int p;
        if (flipped)
          p = 0 + (cursorX - 108) * 15;
        else
          p = 0 + (awayIndex - 108) * 15;
        int precision;
        byte mapId;
        if (cursorSpeed == 4)
        {
          p += 12;
          precision = (tileData[p] & 0xFF) << 8 | tileData[p + 1] & 0xFF;
          p += 2;
          mapId = tileData[p];
        }
        else
        {
          // cursorIndex selects a triple by band: below 8 uses offset 0, 8..16 uses 3, 17..26 uses
          // 6, and anything higher uses 9. cursorSpeed 4 always uses offset 12.
          if (cursorIndex < 8)
            p += 0;
          else if (cursorIndex < 17)
            p += 3;
          else if (cursorIndex < 27)
            p += 6;
          else
            p += 9;
          precision = (tileData[p] & 0xFF) << 8 | tileData[p + 1] & 0xFF;
          p += 2;
          mapId = tileData[p];
        }
        int i;
        // A draw at or below the threshold picks sheet 1 when mapId is below 32 and sheet 2
        // otherwise; a miss, or cursorSpeed below 3, picks 0.
        if ((i = (random.nextInt() & 0x7FFFFFFF) % RandomUtil.range(1)) <= precision)
          if (mapId < 32)
            counters[22] = 1;
          else
            counters[22] = 2;
        else
          counters[22] = 0;
      }
      else
        counters[22] = 0;
      // counters[22] is always 0, 1 or 2 at this point, so sprites[2] is loaded before getImage is
      // called; sheets 0 and 2 both use resource 101.
      switch (counters[22])
      {
        case 0:
          sprites[2] = loadResource(101, 1, false);
          break;
        case 1:
          sprites[2] = loadResource(102, 1, false);
          break;
        case 2:
          sprites[2] = loadResource(101, 1, false);
          break;
        default:
          break;
      }
      tileData = readResource(64, false);
      // 74 columns times 124 rows times 2 bytes is 18352, which is the map read by
      // updateTileWindow; the first two bytes of the resource are skipped.
      compressed = new byte[18352];
      System.arraycopy(tileData, 2, compressed, 0, 18352);
      Image homeGoal = sprites[2].getImage(0, 112);
      Image awayGoal = sprites[2].getImage(0, 113);
      // The buffer is sized from the home frame and also used for the away frame, so both frames
      // must have the same pixel count.
      int[] rgbBuf = new int[homeGoal.getWidth() * homeGoal.getHeight()];
      tileData = readResource(mode != 1 && awayIndex == 1 ? (awayIndex - 108) + 65 : (cursorX - 108) + 65, false);
      awayGoal.getRGB(rgbBuf, 0, awayGoal.getWidth(),
      0, 0, awayGoal.getWidth(), awayGoal.getHeight());
      // Bytes 0..5 hold three big-endian shorts for the away recolour, and bytes 6..11 hold three
      // for the home recolour.
      short bv1 = (short)((tileData[0] & 0xFF) << 8 | tileData[1] & 0xFF);
      short bv2 = (short)((tileData[2] & 0xFF) << 8 | tileData[3] & 0xFF);
      short bv3 = (short)((tileData[4] & 0xFF) << 8 | tileData[5] & 0xFF);
      ColorMath.adjustHsv(rgbBuf, awayGoal.getWidth(),
      0, 0, awayGoal.getWidth(), awayGoal.getHeight(),
      bv1, bv2, bv3);
      // the recoloured away image is not kept; both goal slots get the home colours below
      Image.createRGBImage(rgbBuf, awayGoal.getWidth(), awayGoal.getHeight(), false);
    homeGoal.getRGB(rgbBuf, 0, homeGoal.getWidth(),
    0, 0, homeGoal.getWidth(), homeGoal.getHeight());
    bv1 = (short)((tileData[6] & 0xFF) << 8 | tileData[7] & 0xFF);
    bv2 = (short)((tileData[8] & 0xFF) << 8 | tileData[9] & 0xFF);
    bv3 = (short)((tileData[10] & 0xFF) << 8 | tileData[11] & 0xFF);
    ColorMath.adjustHsv(rgbBuf, homeGoal.getWidth(),
    0, 0, homeGoal.getWidth(), homeGoal.getHeight(),
    bv1, bv2, bv3);
    final Image bk=Image.createRGBImage(rgbBuf, homeGoal.getWidth(), homeGoal.getHeight(), false);
      sprites[2].setImage(bk, 0, 113);
     sprites[2].setImage(bk, 0, 112);
}

/**
 * After this call drawTiledBackground draws nothing, and loadTileImages must run again before
 * updateTileWindow reads compressed.
 */
public static final void releaseTiles()
{
	bufferImage=null;
	compressed=null;
}

/**
 * The buffer is a ring W pixels wide, where W is (screenWidth/10)*10 plus 20, or plus 10 when the
 * width is a multiple of 10; for 176 that gives 190. Java's % keeps the sign of the dividend, so
 * ballX 250 gives an offset of -60. A second copy at 130 then fills the right edge, and the rows
 * and the corner are handled the same way.
 */
public static final void drawTiledBackground(Graphics g)
{
    int xxxx = ballX;
    int yyyy = ballY;
    int rollOffsetX, rollOffsetY;
    if(bufferImage==null) return;
    g.drawImage(bufferImage, rollOffsetX=-xxxx % ((screenWidth / 10) * 10 + (screenWidth % 10 > 0 ? 2 : 1) * 10), rollOffsetY=-yyyy % ((screenHeight / 10) * 10 + (screenHeight % 10 > 0 ? 2 : 1) * 10), 0);
    if (rollOffsetX < 0)
    {
        g.drawImage(bufferImage, rollOffsetX + ((screenWidth / 10) * 10 + (screenWidth % 10 > 0 ? 2 : 1) * 10), rollOffsetY, 0);
        if (rollOffsetY < 0)
        {
          g.drawImage(bufferImage, rollOffsetX, rollOffsetY + ((screenHeight / 10) * 10 + (screenHeight % 10 > 0 ? 2 : 1) * 10), 0);
          g.drawImage(bufferImage, rollOffsetX + ((screenWidth / 10) * 10 + (screenWidth % 10 > 0 ? 2 : 1) * 10), rollOffsetY + ((screenHeight / 10) * 10 + (screenHeight % 10 > 0 ? 2 : 1) * 10), 0);
        }
    }
    else
    {
        if (rollOffsetY < 0)
        {
            g.drawImage(bufferImage, rollOffsetX, rollOffsetY + ((screenHeight / 10) * 10 + (screenHeight % 10 > 0 ? 2 : 1) * 10), 0);
        }
    }
}

/**
 * Moves the tile window to follow the camera and paints only the strips that are not yet in the
 * ring buffer. Each cell is drawn at its map position modulo the buffer size.
 */
public static final void updateTileWindow()
{
    ballX = ball.screenX + 370 - (screenWidth >> 1);
    ballY = ball.screenY + 620 - (screenHeight >> 1);
    int startX = ballX / 10;
    int startY = ballY / 10;
    int endX = (ballX + screenWidth) / 10 + 1;
    int endY = (ballY + screenHeight) / 10 + 1;

    // a jump larger than the buffer forces a full redraw
    if (Math.abs(startX - ballZ) >=(screenWidth/10+(screenWidth%10>0?2:1))||
       Math.abs(startY - ballDirX) >=(screenHeight/10+(screenHeight%10>0?2:1))||dirty2
       )
    {
	// These reset values make the right-edge pass below paint columns 0 to endX - 1 and the bottom
	// pass paint rows 0 to endY - 1, so the whole visible window is repainted.
	ballZ = (screenWidth/10+(screenWidth%10>0?2:1));
        ballDirY = 0;
        ballDirX = (screenHeight/10+(screenHeight%10>0?2:1));
        ballSpeed = 0;
    }
   
    // Scrolling left exposes columns startX up to the old startX - 1; for example a move from 21
    // to 20 paints column 20.
    final int x1=startX - ballZ;
    if(x1<0)        
    {
	int hs=-x1;
	for(int xx=startX;xx<startX+hs;xx++)
	{
	  for(int yy=startY;yy<endY;yy++)
	  {
  	        // Cells outside the 74 by 124 map are skipped. The index is doubled to reach the
  	        // cell's byte pair, whose first byte 255 marks an empty cell.
  	        if (xx >= 0 && xx < 74 && yy >= 0 && yy < 124)
      	        {
	            int mapIdx = xx + yy * 74;
	            if((compressed[mapIdx<<=1]&0xff) == 255) continue;
	            sprites[2].drawRegion(buffer, compressed[mapIdx] & 0xff, xx*10 % (10 * (screenWidth / 10) + (screenWidth % 10 > 0 ? 2 : 1) * 10),yy*10 %  ((screenHeight/10)*10+(screenHeight%10>0?2:1)*10),compressed[mapIdx+1]&0xff);
        	}
	  }
	}

    }
    // Scrolling right paints from the old endX up to endX - 1; for example moving endX from 39 to
    // 40 paints column 39.
    final int x2=endX- ballDirY;
    if(x2>0)
    {
	int hs=x2;
	for(int xx=ballDirY;xx<ballDirY+hs;xx++)
	{
	  for(int yy=startY;yy<endY;yy++)
	  {
  	        if (xx >= 0 && xx < 74 && yy >= 0 && yy < 124)
      	        {
	            int mapIdx = xx + yy * 74;
	            if((compressed[mapIdx<<=1]&0xff) == 255) continue;
	            sprites[2].drawRegion(buffer, compressed[mapIdx] & 0xff, xx*10 % (10 * (screenWidth / 10) + (screenWidth% 10 > 0 ? 2 : 1) * 10),yy*10 %  ((screenHeight/10)*10+(screenHeight%10>0?2:1)*10),compressed[mapIdx+1]&0xff);
        	}
	  }
	}
    }
    final int y1=startY - ballDirX;
    if(y1<0)
    {
	int hs=-y1;
	for(int yy=startY;yy<startY+hs;yy++)
	{
	  for(int xx=startX;xx<endX;xx++)
	  {
  	        if (xx >= 0 && xx < 74 && yy >= 0 && yy < 124)
      	        {
	            int mapIdx = xx + yy * 74;
	            if((compressed[mapIdx<<=1]&0xff) == 255) continue;
	            sprites[2].drawRegion(buffer, compressed[mapIdx] & 0xff, xx*10 % (10 * (screenWidth / 10) + (screenWidth%10 > 0 ? 2 : 1) * 10),yy*10 %  ((screenHeight/10)*10+(screenHeight%10>0?2:1)*10),compressed[mapIdx+1]&0xff);
        	}
	  }
	}
    }    
    final int y2=endY- ballSpeed;
    if(y2>0)	
    {
	int hs=y2;
	for(int yy=ballSpeed;yy<ballSpeed+hs;yy++)
	{
	  for(int xx=startX;xx<endX;xx++)
	  {
  	        if (xx >= 0 && xx < 74 && yy >= 0 && yy < 124)
      	        {
	            int mapIdx = xx + yy * 74;
	            if((compressed[mapIdx<<=1]&0xff) == 255) continue;
	            sprites[2].drawRegion(buffer, compressed[mapIdx] & 0xff, xx*10 % (10 * (screenWidth / 10) + (screenWidth % 10 > 0 ? 2 : 1) * 10),yy*10 %  ((screenHeight/10)*10+(screenHeight%10>0?2:1)*10),compressed[mapIdx+1]&0xff);
        	}
	  }
	}
    }
    // Saving the new bounds makes the next call paint only what changes after this one.
    dirty2=false;
    ballZ= startX;
    ballDirY = endX;
    ballDirX = startY;
    ballSpeed = endY;
}

/**
 * Builds an image from the first length bytes of the resource read by readResource.
 */
public static final Image loadImage(int res,boolean clr,int length)
{ 
	byte[] bs=null; 
	return  Image.createImage( bs=readResource(res,clr) ,0,length);
}

/**
 * Clears only stateBytes 1 to 6; index 0 and indexes 7 and up, including the one read by
 * getFlagEleven, are kept.
 */
public static final void resetStatus()
{
        stateBytes[1] = 0;
        stateBytes[2] = 0;
        stateBytes[3] = 0;
        stateBytes[4] = 0;
        stateBytes[5] = 0;
        stateBytes[6] = 0;
}
}
