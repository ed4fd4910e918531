import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class GameScreen extends GameCanvas implements Runnable {
	private static final int MAX_TEAMS = 33;
	private static final int MAX_RECORDS = 256;
	public static Canvas display = null;
	public static String[] txt_b;
	public static byte[] pref;
	public static String[] textList;
	public static SpriteSheet fntSmall;
	public static SpriteSheet fntBold;
	public static SpriteSheet fntBig;
	public static SpriteSheet sarrow;
	public static Image logo;
	public static Image logoS;
	public static Image panelImage;
	public static int curPage;
	public static int curHdr;
	public static String[] sgCols;
	public static short[] sgpos;
	public static byte[] sgopts;
	public static int sColH;
	public static int sColW;
	public static int sColX;
	public static int sColY;
	public static byte[] inv;
	public static int[] pal;
	public static Image[] nflLogo;
	public static String[] statsLeft;
	public static String[] statsRight1;
	public static String[] statsRight2;
	public static String[] statsRight3;
	public static int[] scoreFor;
	public static int[] gamesPlayed;
	public static int[] passingYds;
	public static int[] rushingYds;
	public static int screenWidth;
	public static boolean drawSubscreen5;
	public static boolean drawTab18;
	public static int textHeight;
	public static int rowStep;
	public static int selectedIndex;
	public static byte[] store;
	public static int rankPointsFor;
	public static int rankPassingFor;
	public static int rankRushingFor;
	public static int rankTotalFor;
	public static int rankPointsForHH;
	public static int rankPassingForHH;
	public static int rankRushingForHH;
	public static int rankTotalForHH;
	public static int rankPointsAgainstLH;
	public static int rankPassingAgainstLH;
	public static int rankRushingAgainstLH;
	public static int rankTotalAgainstLH;
	public static int rankPointsAgainstLHLH;
	public static int rankPassingAgainstLHLH;
	public static int rankRushingAgainstLHLH;
	public static int rankTotalAgainstLHLH;
	public static final int[] modes;

	// Each game record in store is 10 bytes: home points, away points, then
	// home pass, away pass, home rush and away rush yards as 16-bit values.
	// inv holds 4 bytes per game, the first being the home team, the second the away team.
	public static final void handleTeamStats() {
		statsLeft = new String[5];
		statsRight1 = new String[5];
		statsRight2 = new String[5];
		statsRight3 = new String[5];
		statsLeft[0] = (String) "STATS";
		statsLeft[1] = (String) "TOTAL YARDS";
		statsLeft[2] = (String) "PASS YARDS";
		statsLeft[3] = (String) "RUSH YARDS";
		statsLeft[4] = (String) "PTS ALLOWED";
		statsRight1[0] = (String) "TOTAL";
		statsRight2[0] = (String) "NFL";
		statsRight3[0] = (String) "CONF";

		// The counters are static and only incremented below, so they must restart at zero on
		// every call.
		rankPointsFor = 0;
			rankPassingFor = 0;
			rankRushingFor = 0;
			rankTotalFor = 0;
			rankPointsForHH = 0;
			rankPassingForHH = 0;
			rankRushingForHH = 0;
			rankTotalForHH = 0;
			rankPointsAgainstLH = 0;
			rankPassingAgainstLH = 0;
			rankRushingAgainstLH = 0;
			rankTotalAgainstLH = 0;
			rankPointsAgainstLHLH = 0;
			rankPassingAgainstLHLH = 0;
			rankRushingAgainstLHLH = 0;
			rankTotalAgainstLHLH = 0;

		// These totals are shorts, and compound += narrows without warning, so a sum above 32767
		// turns negative and changes the ranks.
		short[] psFor = new short[MAX_TEAMS];
		short[] rsFor = new short[MAX_TEAMS];
		short[] tsFor = new short[MAX_TEAMS];
		short[] ptsFor = new short[MAX_TEAMS];
		short[] psAgainst = new short[MAX_TEAMS];
		short[] rsAgainst = new short[MAX_TEAMS];
		short[] tsAgainst = new short[MAX_TEAMS];
		short[] ptsAgainst = new short[MAX_TEAMS];


		for (int i = 0; i < MAX_RECORDS; i++) {
			int an = i * 10;
			int h = i << 2;
			int a = h + 1;
			short val;
			if (store[an + 0] >=0) {
				// inv entries index the 33-slot arrays, so each must lie in 0..32. For 256
				// records, store needs 2560 bytes and inv needs 1024.
				ptsFor[inv[h]] += store[an + 0];
				ptsAgainst[inv[a]] += store[an + 0];
			}
			// Yards are big-endian signed 16-bit values: bytes 0x01,0x2C give 300, and 0xFF,0xFF
			// give -1, which the check skips like any negative entry.
			val = (short) (((int) (store[an + 2] & 0xFF) << 8) | ((int) (store[an + 2+1] & 0xFF)));
			if (val >=0)  {
				psFor[inv[h]] += val;
				tsFor[inv[h]] += val;
				psAgainst[inv[a]] += val;
				tsAgainst[inv[a]] += val;
			}
			val = (short) (((int) (store[an + 6] & 0xFF) << 8) | ((int) (store[an + 6+1] & 0xFF)));
			if (val >= 0){
				rsFor[inv[h]] += val;
				tsFor[inv[h]] += val;
				rsAgainst[inv[a]] += val;
				tsAgainst[inv[a]] += val;
			}
			

			if (store[an + 1] >= 0) {
				ptsFor[inv[a]] += store[an + 1];
				ptsAgainst[inv[h]] += store[an + 1];

			}
			val = (short) (((int) (store[an + 4] & 0xFF) << 8) | ((int) (store[an + 4+1] & 0xFF)));
			if (val >= 0){
				psFor[inv[a]] += val;
				tsFor[inv[a]] += val;
				psAgainst[inv[h]] += val;
				tsAgainst[inv[h]] += val;
				
	 		}
			val = (short) (((int) (store[an + 8] & 0xFF) << 8) | ((int) (store[an + 8+1] & 0xFF)));
			if (val >=0){
				rsFor[inv[a]] += val;
				tsFor[inv[a]] += val;
				rsAgainst[inv[h]] += val;
				tsAgainst[inv[h]] += val;
			}
		}
		// Each rank counts the other teams strictly ahead of the selected one: higher totals win
		// for offense, lower totals win for defense. The LH counters count only teams whose modes
		// entry matches. Tied teams are not counted, so they share a rank.
		for (int i = 0; i < MAX_TEAMS; i++) {
			if (i != selectedIndex) {
				// The rank fields do not follow their names: rankPointsFor counts pass yards,
				// rankPassingFor rush yards, rankRushingFor total yards and rankTotalFor points.
				// The HH, LH and LHLH fields follow the same order, and the rows below pair them
				// to match.
				if (psFor[i] > psFor[selectedIndex]) {
					rankPointsFor++;
					if (modes[i] == modes[selectedIndex])
						 rankPointsAgainstLH++;
					
				}
				if (rsFor[i] > rsFor[selectedIndex]) {
					rankPassingFor++;
					if (modes[i] == modes[selectedIndex]) 
						rankPassingAgainstLH++;
					
				}
				if (tsFor[i] > tsFor[selectedIndex]) {
					rankRushingFor++;
					if (modes[i] == modes[selectedIndex]) 
					  rankRushingAgainstLH++;
					
				}
				if (ptsFor[i] > ptsFor[selectedIndex]) {
					rankTotalFor++;
					if (modes[i] == modes[selectedIndex]) 
					  rankTotalAgainstLH++;
				}

				if (psAgainst[i] < psAgainst[selectedIndex]) {
					rankPointsForHH++;
					if (modes[i] == modes[selectedIndex]) 
						 rankPointsAgainstLHLH++;
					
				}
				if (rsAgainst[i] < rsAgainst[selectedIndex]) {
					rankPassingForHH++;
					if (modes[i] == modes[selectedIndex]) 
						rankPassingAgainstLHLH++;
					
				}
				if (tsAgainst[i] < tsAgainst[selectedIndex]) {
					rankRushingForHH++;
					if (modes[i] == modes[selectedIndex]) 
					  rankRushingAgainstLHLH++;
					
				}
				if (ptsAgainst[i] < ptsAgainst[selectedIndex]) {
					rankTotalForHH++;
					if (modes[i] == modes[selectedIndex]) 
					  rankTotalAgainstLHLH++;
				}

			}
		}




		    // Adding one turns each count into a 1-based rank, so two teams ahead gives 3rd.
		    rankPointsFor++; // Offense
			rankPassingFor++;
			rankRushingFor++;
			rankTotalFor++;
			rankPointsForHH++; // Defense
			rankPassingForHH++;
			rankRushingForHH++;
			rankTotalForHH++;
			rankPointsAgainstLH++; // Conference offense
			rankPassingAgainstLH++;
			rankRushingAgainstLH++;
			rankTotalAgainstLH++;
			rankPointsAgainstLHLH++; // Conference defense
			rankPassingAgainstLHLH++;
			rankRushingAgainstLHLH++;
			rankTotalAgainstLHLH++;


		int cyds = 0;
		int glyds = 0;
		int nwc = 0;

		for (int i = 0; i < MAX_RECORDS; i++) {
			int an = i * 10;
			int h = i << 2;
			int a = h + 1;
			// With pref[4] at 1 the two slots swap, so the selected team's sums come from its
			// opponent's columns in each game: what was gained against it rather than by it.
			if (pref[4] == 1) {
				h = a;
				a = i << 2;
			}

			// Because of the else-if, a record naming the selected team in both slots counts once,
			// from the first slot checked.
			if (inv[h] == selectedIndex) {
				if (store[an + 0] >= 0)
					nwc += (int) (store[an + 0]);
				
				short passYds = (short) (((int) (store[an + 2] & 0xFF) << 8) | ((int) (store[an + 2+1] & 0xFF)));
				if (passYds >= 0) 
					cyds += passYds;
				  
				  
				short rushYds = (short) (((int) (store[an + 6] & 0xFF) << 8) | ((int) (store[an + 6+1] & 0xFF)));
				 if (rushYds >= 0)
					glyds += rushYds;
					
			}
			else if (inv[a] == selectedIndex) {
				if (store[an + 1] >= 0) 
					nwc += (int) (store[an + 1]);
					
				short psA = (short) (((int) (store[an + 4] & 0xFF) << 8) | ((int) (store[an + 4+1] & 0xFF)));
				if(psA >=0)
				   cyds += psA;
			
			
				short rsA = (short) (((int) (store[an + 8] & 0xFF) << 8) | ((int) (store[an + 8+1] & 0xFF)));
				if(rsA >=0)
				   glyds+=rsA;
			
			
			}
		}
		// pref[4] chooses the rank set: 0 shows the offense ranks, any other value the defense
		// ranks.
		if (pref[4] == 0) {
			statsRight1[1] = new StringBuffer().append("").append((cyds + glyds)).toString();
			statsRight2[1] = ordinalText(rankRushingFor);
			statsRight3[1] = ordinalText(rankRushingAgainstLH);
			statsRight1[2] = new StringBuffer().append("").append(cyds).toString();
			statsRight2[2] = ordinalText(rankPointsFor);
			statsRight3[2] = ordinalText(rankPointsAgainstLH);
			statsRight1[3] = new StringBuffer().append("").append(glyds).toString();
			statsRight2[3] = ordinalText(rankPassingFor);
			statsRight3[3] = ordinalText(rankPassingAgainstLH);
			statsRight1[4] = new StringBuffer().append("").append(nwc).toString();
			statsRight2[4] = ordinalText(rankTotalFor);
			statsRight3[4] = ordinalText(rankTotalAgainstLH);
		} else {
			statsRight1[1] = new StringBuffer().append("").append((cyds + glyds)).toString();
			statsRight2[1] = ordinalText(rankRushingForHH);
			statsRight3[1] = ordinalText(rankRushingAgainstLHLH);
			statsRight1[2] = new StringBuffer().append("").append(cyds).toString();
			statsRight2[2] = ordinalText(rankPointsForHH);
			statsRight3[2] = ordinalText(rankPointsAgainstLHLH);
			statsRight1[3] = new StringBuffer().append("").append(glyds).toString();
			statsRight2[3] = ordinalText(rankPassingForHH);
			statsRight3[3] = ordinalText(rankPassingAgainstLHLH);
			statsRight1[4] = new StringBuffer().append("").append(nwc).toString();
			statsRight2[4] = ordinalText(rankTotalForHH);
			statsRight3[4] = ordinalText(rankTotalAgainstLHLH);
		}
	}

	public static final void drawStatsScreen2(Graphics g) {
		int j = 1262415;
		int step = rowStep;
		int p = 175;
		g.getColor();

		drawTitledPanel(g, txt_b[176], txt_b[198]);

		drawFilledBox(g, 50, 64, 75, 70, 0, j, pal[selectedIndex]);
		g.drawImage(nflLogo[selectedIndex], 50, 99, 3);
		panelImage.getWidth();
		panelImage.getHeight();
		fntSmall.drawString(g, txt_b[selectedIndex + 237], screenWidth - 17 - 55 - 3, 79 - (textHeight >> 1), 3);
		fntBig.drawString(g, txt_b[selectedIndex + 269], screenWidth - 17 - 55 - 3, 103 - (textHeight >> 1), 3);

		if(pref[4]==0){
		drawCenteredLabel(g, txt_b[334], 120, 150, true);
		}
		else{
		drawCenteredLabel(g, txt_b[335], 120, 150, true);
		}
		
		drawCaption(g, "", 6, 175, screenWidth - 12, true);
		
		for(int index=0; index < 5;index++){
			if(index>0){
			if(index%2 == 0)g.setColor(0xffffff);
			else g.setColor(0xBFBBB8);
			// Each band is centred on its text line, from p - step to p + step. The header row
			// gets none.
			g.fillRect(6, p - step, screenWidth - 12, step << 1); 
			}
			
			
			 fntSmall.drawString(g, (String) statsLeft[index], 10, p, 6); // label
			 
			 fntSmall.drawString(g, (String) statsRight1[index], 130, p, 3); // total

			 fntSmall.drawString(g, (String) statsRight2[index], 173, p, 3); // league rank

			 fntSmall.drawString(g, (String) statsRight3[index], 210, p, 3); // conference rank
			
			
			// The header row gets 5 extra pixels: with step 6, rows sit at 175, 192, 204, 216 and
			// 228.
			if(index==0)p=p+5+(2*step);
			else p=p+(2*step);
			
		}

		drawSelectedArrow(g, 120 - fntBold.stringWidth(txt_b[334]), 150, 8, 6, true);
		drawSelectedArrow(g, 120 + fntBold.stringWidth(txt_b[334]), 150, 2, 6, true);
	
	}

	public static final void computeTeamTotals() {
		scoreFor = new int[MAX_TEAMS];
		gamesPlayed = new int[MAX_TEAMS];
		passingYds = new int[MAX_TEAMS];
		rushingYds = new int[MAX_TEAMS];

		// Every record is scanned once per team, 33 x 256 passes, with the same pref[4] slot swap
		// as handleTeamStats.
		for (int t = 0; t < MAX_TEAMS; t++) {
			for (int g = 0; g < MAX_RECORDS; g++) {
				int an = g * 10;
				int h = g << 2;
				int a = h + 1;
				if (pref[4] == 1) {
					h = a;
					a = g << 2;
				}
				if (inv[h] == t) {
					if (store[an + 0] >= 0) {
						scoreFor[t] += (int) (store[an + 0]);
						
						// A game counts as played only when the team's points byte is
						// non-negative, but its yards are added either way.
						gamesPlayed[t]++;	
					}
					
					short st = (short) (((int) (store[an + 2] & 0xFF) << 8) | ((int) (store[an + 2+1] & 0xFF)));
					if(st >=0) {
						passingYds[t] += st;
					}
					short tp = (short) (((int) (store[an + 6] & 0xFF) << 8) | ((int) (store[an + 6+1] & 0xFF)));
				    if(tp >=0)
				     rushingYds[t] += tp;
					 
				} else if (inv[a] == t) {
					if (store[an + 1] >= 0) {
						scoreFor[t] += (int) (store[an + 1]);
						
						gamesPlayed[t]++;
					
					}
					
					short st2 = (short) (((int) (store[an + 4] & 0xFF) << 8) | ((int) (store[an + 4+1] & 0xFF)));
					
					if(st2>=0)
					  passingYds[t] += st2;
					  
					
					short tp2 = (short) (((int) (store[an + 8] & 0xFF) << 8) | ((int) (store[an + 8+1] & 0xFF)));
					
				    if(tp2 >=0)
				      rushingYds[t] += tp2;
				
				
				}
			}
		}
	}
	public static final void drawTableScreen(Graphics g) {
		int sep = 5;
		int step = rowStep;
		g.getColor();

		drawTitledPanel(g, txt_b[176], txt_b[197]);
		drawFilledBox(g, 50, 64, 75, 70, 0, 1262415, pal[pref[1]]);
		g.drawImage(nflLogo[pref[1]], 50, 99, 3);
		panelImage.getWidth();
		panelImage.getHeight();
		fntSmall.drawString(g, txt_b[pref[1] + 237], screenWidth - 17 - 55 - 3, 79 - (textHeight >> 1), 3);
		fntBig.drawString(g, txt_b[pref[1] + 269], screenWidth - 17 - 55 - 3, 99 - (textHeight >> 1), 3);

		if(pref[4]==0){
		drawCenteredLabel(g, txt_b[334], 120, 145, true);
		}
		else{
		drawCenteredLabel(g, txt_b[335], 120, 145, true);
		}
		

		int left = sColX;
		int y = sColY - 5;
		int q = sColW;
		int cols = sColH;
		int x = left;
		int j2 = y + (2 * step) - 10;
		drawCaption(g, "", 10, j2 + 3, screenWidth - 20, true);
		int h2 = (step << 1) - 1;
		 
		fntSmall.setPalette(0);
		for (int col = 0; col < cols; col++) {
			// sgopts bits act as anchors. Bit 1 centres the text, so x moves half the width before
			// drawing and half after. Bit 8 moves the full width before, and bit 4 moves it after.
			// A 40-wide centred column starting at 10 draws at 30, and the next column starts at
			// 55 after the 5-pixel gap.
			if ((sgopts[col] & 1) != 0)
				x += (sgpos[col] >> 1);
			if ((sgopts[col] & 8) != 0)
				x += sgpos[col];
			fntSmall.drawString(g, sgCols[col], x, j2, sgopts[col]);
			int sp = j2+((2 * step) + 10);
			

			// Five rows are shown, starting at pref[2]. Stripes follow the absolute row number, so
			// a team keeps its band colour while scrolling.
			for (int row = pref[2]; row < pref[2]+5; row++) {
				// The band is painted once per row, on the first column, before any cell text, so
				// the text lands on top.
				if (col == 0) {
					if (row % 2 == 0){
						
						g.setColor(0xffffff);
					 }
					else{
						g.setColor(0xBFBBB8);
					}
					g.fillRect(left - 6, sp - step, q + 12, h2); 
					
					
				}
				if (col == 0 && row ==pref[1]) {
					drawBlinkingFrame(g, left - 7, sp - step + 2, 
					                   q + 12, h2 - 2, true, pal[curPage - 187]);
				}
				
				if (col == 0) 
			{
					// Resetting to palette 0 for each first-column cell stops the highlight
					// carrying onto the next row.
					fntSmall.setPalette(0);
					 
					// highlight the row of the team being viewed
					if(sgCols[row * sColH + col + cols].equals(txt_b[curPage - 187 + 269])){
						fntSmall.setPalette(4);
						 
					}
			}
			// sgCols is row-major with the header row first, so data row r, column c is at (r + 1)
			// * sColH + c. With 4 columns, row 2 column 1 is entry 13.
			fntSmall.drawString(g, sgCols[row * sColH + col + cols], x, sp, sgopts[col]);
			sp += (step << 1);
			
			}
			if ((sgopts[col] & 4) != 0)
				x += sgpos[col];
			if ((sgopts[col] & 1) != 0)
				x += (sgpos[col] >> 1);
			x +=sep; 
			j2 = y+(2*step)-10;
			
			
		}
		 
		drawSelectedArrow(g, 5, 180, 1, 6, true);
		drawSelectedArrow(g, 5, 285, 4, 6, true);

		drawSelectedArrow(g, 120 - fntBold.stringWidth(txt_b[334]), 145, 8, 6, true);
		drawSelectedArrow(g, 120 + fntBold.stringWidth(txt_b[334]), 145, 2, 6, true);
	}

	public static final void paintBackground2(Graphics g) {
		// drawTab18 forces the subscreen flag on, and nothing here clears it again.
		if (drawTab18) 
			drawSubscreen5 = true; 

		if (drawSubscreen5) {
			 if (sarrow != null) {
				
				sarrow.drawFrame(g, 0, 0, 0, 0, 0, 0);
				
			} else {
				// Restoring the colour keeps the grey fill from leaking into later drawing.
				int color = g.getColor();  
				g.setColor(0xAEAEAE);

				g.fillRect(0,0, 240, 300);
				g.setColor(color);
			}
			 
		}
	}

	 
}
