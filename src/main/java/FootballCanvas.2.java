/*
 * Draws one frame of a football game screen into the shared screenGraphics, with the branch chosen
 * by phases[0]. drawScreen reads only static state that other code fills in beforehand: teams and
 * their players, ball offsets, sprite and font sets, label strings, menu layout fields and
 * stateBytes flags. Pitch scenes move the origin to the screen centre, draw players and sprites,
 * then move it back so that dialogs, menus and text use corner-based coordinates. Some phases also
 * write results back: stateBytes[14] becomes 0 on the menu phase 23 and 1 on message and result
 * phases, and phase 0 sets repaintPending.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FootballCanvas extends Canvas implements Runnable {

	public static Random random = new Random();

	public static String[] labels;

	public static Sprite[] sprites;

	public static Image[] images;

	/**
	 * Indexes used by drawScreen: 7 and 8 are compared to pick a message, 8 picks the frozen frame
	 * of sprites[0], and 14 is written as a flag.
	 */
	public static byte[] stateBytes;

	/**
	 * Only phases[0] is read here, and it selects the branch of drawScreen.
	 */
	public static int[] phases;

	public static String[] labels2;

	public static int status;

	public static Sprite smallFont, bigFont, bigFont2, boldFont;

	public static Image background, banner;

	public static Player3[] teams = null;

	public static Handler handler = null;

	/**
	 * cursorX and awayIndex both carry an offset of 108. Subtracting it and adding 244 gives the
	 * label index of a team name, so cursorX 110 reads labels[246].
	 */
	public static int cursorX, awayIndex, cursorIndex, selectedTitle = -1;

	public static String titleMessage, leftCoachName, bottomName, noticeText;

	public static byte mode;

	public static byte[] saveData = null;
	public static boolean blinkOn = false;
	public static long deadline = 0;
	/**
	 * Page of the end-of-game sequence: 0 is the title, 1 the picture, 2 the statistics table. Any
	 * other value draws nothing.
	 */
	public static int resultPage = 0;
	/**
	 * Values 0 and 1 choose labels[225] and labels[226] on the quit screen. Every other value,
	 * including the initial -1, falls back to labels[224].
	 */
	public static int choice = -1;
	public static boolean repaintPending = false;

	public static Ball ball;

	public static Hud2 hud;

	public static String[] playerNames;
	public static short[] columnWidths;
	public static byte[] columnAlign;

	public static int columnCount, menuWidth, menuX, menuY;

	public static Graphics screenGraphics;

	public static int	screenWidth,
						screenHeight,
						lineHeight,
						gapHeight;

	public static Clock clock;

	/**
	 * Every field it uses must be set first: graphics, fonts, labels, sprites and, for pitch
	 * phases, teams and ball. Phases with no case, and the empty cases, draw nothing.
	 */
	static final void drawScreen() 
	{
		switch(phases[0])
		{
			case 0: 
				
				// The offsets are cumulative, so the matching negative translate below is needed.
				// Without it, the HUD and any later drawing would be shifted by half a screen.
				screenGraphics.translate(screenWidth >> 1, screenHeight >> 1);
				int lastX = 0, lastY = 0;

				// Only elements inside the visible area are drawn, the rest are hidden
				for(int index = 0; index < teams[0].players.length; index++)
				{
					// A player is hidden instead of drawn only when posX is below -960 or posY is
					// below -2160. No upper bound is checked here.
					if(teams[0].players[index].posX < -960 || teams[0].players[index].posY < -2160) {
						teams[0].players[index].hide();
					} else {
						teams[0].players[index].draw(screenGraphics);
					}
				} 
				screenGraphics.translate(-(screenWidth >> 1), -(screenHeight >> 1));
				
				hud.draw(screenGraphics);
				smallFont.drawString(screenGraphics, labels[238], (screenWidth >> 1), screenHeight - 12, 3);
				// Set after every frame of phase 0, so this phase always asks for another repaint.
				repaintPending = true;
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
				
				screenGraphics.translate(screenWidth >> 1, screenHeight >> 1);

				// Only players 0 to 2 of each team are drawn, so both teams need at least three
				// players.
				teams[0].players[0].draw(screenGraphics);
				teams[0].players[1].draw(screenGraphics);
				teams[0].players[2].draw(screenGraphics);
				
				teams[1].players[0].draw(screenGraphics);
				teams[1].players[1].draw(screenGraphics);
				teams[1].players[2].draw(screenGraphics);
				
				// The ball uses frame 3 of sprites[5], shifted by the ball offsets from the centre
				// origin.
				sprites[5].drawFrame(screenGraphics, 3, 0, 0, 0, ball.offsetX, ball.offsetY);
				sprites[0].animate(0, clock.getTime());
				// The y argument is minus a quarter of the screen height. With height 320 that is
				// -80, so the sprite sits halfway between the centre and the top.
				sprites[0].drawCurrent(screenGraphics, 0, 0, -(screenHeight >> 1 >> 1), 0, 0, 0);
				
				screenGraphics.translate(-(screenWidth >> 1), -(screenHeight >> 1));

				drawDialog(screenGraphics, labels[1], "");
				// The list is indented 20 pixels from menuX and made 30 pixels narrower than
				// menuWidth.
				drawMenuList(screenGraphics, menuX + 20, menuY, menuWidth - 30, columnCount, 2, 5, false, false, true, playerNames, columnWidths, columnAlign);
				break;
			case 11:

				screenGraphics.translate(screenWidth >> 1, screenHeight >> 1);
				
				teams[0].players[0].draw(screenGraphics);
				teams[0].players[1].draw(screenGraphics);
				teams[0].players[2].draw(screenGraphics);
				
				teams[1].players[0].draw(screenGraphics);
				teams[1].players[1].draw(screenGraphics);
				teams[1].players[2].draw(screenGraphics);
				
				sprites[5].animate(0, clock.getTime());
				sprites[5].drawCurrent(screenGraphics, 0, 0, 0, 0, 0, 0);
				
				// While blinkOn is false, sprites[0] runs its animation by the clock. Once it is
				// true, the sprite is frozen on frame 0 when stateBytes[8] is 0, and on frame 4
				// otherwise.
				if(!blinkOn)
				{
					sprites[0].animate(0, clock.getTime());
					sprites[0].drawCurrent(screenGraphics, 0, 0, -(screenHeight >> 1 >> 1), 0, 0, 0);
				} 
				else if(stateBytes[8] == 0)
				{
					sprites[0].setAnimation(0, 0, 0, false);
					sprites[0].drawCurrent(screenGraphics, 0, 0, -(screenHeight >> 1 >> 1), 0, 0, 0);

				} 
				else
				{
					sprites[0].setAnimation(0, 0, 4, false);
					sprites[0].drawCurrent(screenGraphics, 0, 0, -(screenHeight >> 1 >> 1), 0, 0, 0);
				}
				
				screenGraphics.translate(-(screenWidth >> 1), -(screenHeight >> 1));

				if(blinkOn)
				{
					// The centred message is labels[15] when stateBytes[7] equals stateBytes[8],
					// and labels[16] when they differ. It is drawn only while blinkOn is set.
					if(stateBytes[7] == stateBytes[8]) 
					{
						bigFont2.drawString(screenGraphics, labels[15], screenWidth>>1, screenHeight>>1, 3);
					}
					else
					{
						bigFont2.drawString(screenGraphics, labels[16], screenWidth>>1, screenHeight>>1, 3);
					}
				}
			                    
				drawDialog(screenGraphics, labels[1], "");
				break;
			case 12:
							
				screenGraphics.translate(screenWidth >> 1, screenHeight >> 1);
				
				teams[0].players[0].draw(screenGraphics);
				teams[0].players[1].draw(screenGraphics);
				teams[0].players[2].draw(screenGraphics);
				
				teams[1].players[0].draw(screenGraphics);
				teams[1].players[1].draw(screenGraphics);
				teams[1].players[2].draw(screenGraphics);
				
				sprites[5].drawFrame(screenGraphics, 3, 0, 0, 0, ball.offsetX, ball.offsetY);
				
				// Same frame choice as in phase 11, but without the running animation: frame 0
				// when stateBytes[8] is 0, otherwise frame 4.
				if(stateBytes[8] == 0)
				{
					sprites[0].setAnimation(0, 0, 0, false);
					sprites[0].drawCurrent(screenGraphics, 0, 0, -(screenHeight >> 1 >> 1), 0, 0, 0);
				} 
				else
				{
					sprites[0].setAnimation(0, 0, 4, false);
					sprites[0].drawCurrent(screenGraphics, 0, 0, -(screenHeight >> 1 >> 1), 0, 0, 0);
				}
				
				screenGraphics.translate(-(screenWidth >> 1), -(screenHeight >> 1));

				drawDialog(screenGraphics, labels[1], "");
				drawMenuList(screenGraphics, menuX + 20, menuY, menuWidth - 30, columnCount, 2, 5, false, false, true, playerNames, columnWidths, columnAlign);
				break;	
			case 13:

				screenGraphics.translate(screenWidth >> 1, screenHeight >> 1);
								
				teams[0].players[0].draw(screenGraphics);
				teams[0].players[1].draw(screenGraphics);
				teams[0].players[2].draw(screenGraphics);
				
				teams[1].players[0].draw(screenGraphics);
				teams[1].players[1].draw(screenGraphics);
				teams[1].players[2].draw(screenGraphics);
				
				sprites[5].drawFrame(screenGraphics, 3, 0, 0, 0, ball.offsetX, ball.offsetY);
				
				if(stateBytes[8] == 0)
				{
					sprites[0].setAnimation(0, 0, 0, false);
					sprites[0].drawCurrent(screenGraphics, 0, 0, -(screenHeight >> 1 >> 1), 0, 0, 0);
				} 
				else
				{
					sprites[0].setAnimation(0, 0, 4, false);
					sprites[0].drawCurrent(screenGraphics, 0, 0, -(screenHeight >> 1 >> 1), 0, 0, 0);
				}
				
				screenGraphics.translate(-(screenWidth >> 1), -(screenHeight >> 1));

				drawDialog(screenGraphics, labels[1], "");
				drawMenuList(screenGraphics, menuX + 20, menuY, menuWidth - 30, columnCount, 2, 5, false, false, true, playerNames, columnWidths, columnAlign);
				break;
			case 14:	
							
				screenGraphics.translate(screenWidth >> 1, screenHeight >> 1);

				teams[0].players[0].draw(screenGraphics);
				teams[0].players[1].draw(screenGraphics);
				teams[0].players[2].draw(screenGraphics);

				teams[1].players[0].draw(screenGraphics);
				teams[1].players[1].draw(screenGraphics);
				teams[1].players[2].draw(screenGraphics);

				sprites[5].drawFrame(screenGraphics, 3, 0, 0, 0, ball.offsetX, ball.offsetY);
				
				if(stateBytes[8] == 0)
				{
					sprites[0].setAnimation(0, 0, 0, false);
					sprites[0].drawCurrent(screenGraphics, 0, 0, -(screenHeight >> 1 >> 1), 0, 0, 0);
				} 
				else
				{
					sprites[0].setAnimation(0, 0, 4, false);
					sprites[0].drawCurrent(screenGraphics, 0, 0, -(screenHeight >> 1 >> 1), 0, 0, 0);
				}

				screenGraphics.translate(-(screenWidth >> 1), -(screenHeight >> 1));

				drawDialog(screenGraphics, labels[1], "");
				drawMenuList(screenGraphics, menuX + 20, menuY, menuWidth - 30, columnCount, 2, 5, false, false, true, playerNames, columnWidths, columnAlign);
				break;
			case 17:
									
				drawScoreboard(screenGraphics);
				break;
			case 18:
								
				drawPlayScreen(screenGraphics);
				break;
			case 23:
					
				screenGraphics.drawImage(background, 0, 0, 0);
						
				drawDialog(screenGraphics, labels[17], "");
						
				// This list starts at menuX itself and is 15 pixels wider than menuWidth, unlike
				// the pitch phases, which narrow it.
				drawMenuList(screenGraphics, menuX, menuY, menuWidth + 15, columnCount, 6, 5, false, false, true, playerNames, columnWidths, columnAlign);
						
				drawArrows(screenGraphics);
				// Cleared each time the menu is drawn, while the message and result phases set it
				// to 1.
				stateBytes[14] = 0;
				break;
			case 24: 

				screenGraphics.drawImage(background, 0, 0, 0);

				drawDialog(screenGraphics, "QUIT", "");
				
				if(choice == 0)
				{
					// y is half the height minus a quarter minus 10. For height 320 that is 160 -
					// 80 - 10 = 70.
					bigFont.drawString(screenGraphics, labels[225], (screenWidth >> 1), ((screenHeight >> 1) - (screenHeight >> 1 >> 1)) - 10, 17);
				} else if(choice == 1) 
				{
					bigFont.drawString(screenGraphics, labels[226], (screenWidth >> 1), ((screenHeight >> 1) - (screenHeight >> 1 >> 1)) - 10, 17);
				} else 
				{
					bigFont.drawString(screenGraphics, labels[224], (screenWidth >> 1), ((screenHeight >> 1) - (screenHeight >> 1 >> 1)) - 10, 17);
				}

				// The quit menu is indented 15 pixels and narrowed by 20.
				drawMenuList(screenGraphics, menuX + 15, menuY, menuWidth - 20, columnCount, 2, 5, false, false, true, playerNames, columnWidths, columnAlign);
				
				drawArrows(screenGraphics);
				break;
			case 29:
					
				// Resets the clip to the full screen, so a clip left by earlier drawing cannot cut
				// off the message.
				screenGraphics.setClip(0, 0, screenWidth, screenHeight);
				
				bigFont2.setFrame(0);

				// With an empty second line, the first line is drawn at the exact centre.
				// Otherwise the first line moves up by gapHeight and the second, in bigFont, moves
				// down by lineHeight.
				if(labels2[1].equals("")) {
					bigFont2.drawString(screenGraphics, labels2[0].toUpperCase(), (screenWidth >> 1), (screenHeight >> 1), 1);
				} else {
					bigFont2.drawString(screenGraphics, labels2[0].toUpperCase(), (screenWidth >> 1), (screenHeight >> 1) - gapHeight, 1);
					bigFont.drawString(screenGraphics, labels2[1].toUpperCase(), (screenWidth >> 1), (screenHeight >> 1) + lineHeight, 1);
				}
				stateBytes[14] = 1;
				break;
			case 30:

				// The result screen for this phase uses labels[34], with labels[57] as the footer
				// line.
				drawResultScreen(labels[34]);
							
				smallFont.drawString(screenGraphics, labels[57], (screenWidth >> 1), screenHeight - 12, 3);
				break;
			case 31: 
				
				// Phases 31 and 33 share this drawing, and 32 draws nothing.
				drawTimeOffset(screenGraphics);
				break;
			case 32: break;
			case 33:
				
				drawTimeOffset(screenGraphics);
				break;
			case 37: 
				
				break;
			case 38: break;
			case 39: break;
			case 40: break;
			case 41:

				switch (resultPage) 
				{
					case 0:

						screenGraphics.setClip(0, 0, screenWidth, screenHeight);
						screenGraphics.drawImage(background, 0, 0, 0);

						bigFont2.setFrame(0);

						// The caption is a literal rather than a labels entry, and it sits
						// gapHeight above the centre.
						bigFont2.drawString(screenGraphics, "END OF GAME", (screenWidth >> 1), (screenHeight >> 1) - gapHeight, 1);

						smallFont.drawString(screenGraphics, labels[238], (screenWidth >> 1), screenHeight - 12, 3);
					break;
					case 1:

						// When sprites[8] is not loaded, the page falls back to a result screen
						// titled labels[242].
						if(sprites[8] != null)
						{
							screenGraphics.setClip(0, 0, screenWidth, screenHeight);

							// Frames 0 and 1 of sprites[9] are layered at the centre before the
							// team-specific sprite is drawn over them.
							sprites[9].drawFrame(screenGraphics,0, (screenWidth >> 1), (screenHeight >> 1), 0, 0, 0);			

							sprites[9].drawFrame(screenGraphics,1, (screenWidth >> 1), (screenHeight >> 1), 0, 0, 0);	

							// Frame chosen by the home team and the current mode
							sprites[8].setFrame(((cursorX - 108) * 3) + mode);
							// The frame set just above is ((cursorX - 108) * 3) + mode. For
							// example, cursorX 109 with mode 2 gives frame 5, so each team takes
							// three consecutive frames.
							sprites[8].drawFrame(screenGraphics,0, (screenWidth >> 1), (screenHeight >> 1), 0, 0, 0);										

							smallFont.drawString(screenGraphics, labels[238], (screenWidth >> 1), screenHeight - 12, 3);
						} else {
							drawResultScreen(labels[242]);
						}

						break;
					case 2:

						screenGraphics.setClip(0, 0, screenWidth, screenHeight);

						screenGraphics.drawImage(background, 0, 0, 0);
								
						int finishY = 0;
						
						// Both teams recompute their totals on each redraw, before any of the
						// counters below are read.
						teams[0].updateStats(0);
						teams[1].updateStats(0);

							// One row per statistic: caption in the middle, home team left, away team right
							for(int row=0; row<10; row++)
							{
								// Row y is row * (lineHeight + 6) + 25. With lineHeight 14, row 3
								// is drawn at 85. Captions come from labels[227] to labels[236],
								// and the values sit 19 pixels in from each edge.
								bigFont.drawString(screenGraphics, labels[227+row], (screenWidth >> 1) , (row*(lineHeight+6))+25, 17);

								switch(row) {
									case 0: 
										// Home and away names use the same 108/244 index mapping,
										// giving labels[cursorX - 108 + 244] and labels[awayIndex
										// - 108 + 244].
										bigFont.drawString(screenGraphics, labels[cursorX - 108+244], 19, (row*(lineHeight+6))+25, 17);
										bigFont.drawString(screenGraphics, labels[awayIndex - 108 + 244], screenWidth - 19 , (row*(lineHeight+6))+25, 17);
									break;
									case 1: 
										bigFont.drawString(screenGraphics, teams[0].goals + "", 19, (row*(lineHeight+6))+25, 17);
										bigFont.drawString(screenGraphics, teams[1].goals + "", screenWidth - 19 , (row*(lineHeight+6))+25, 17);
									break;
									case 2: 
										bigFont.drawString(screenGraphics,  teams[0].shots + "", 19, (row*(lineHeight+6))+25, 17);
										bigFont.drawString(screenGraphics,  teams[1].shots + "", screenWidth - 19 , (row*(lineHeight+6))+25, 17);
									break;
									case 3: 
										bigFont.drawString(screenGraphics,  teams[0].shotsOnTarget + "", 19, (row*(lineHeight+6))+25, 17);
										bigFont.drawString(screenGraphics,  teams[1].shotsOnTarget + "", screenWidth - 19 , (row*(lineHeight+6))+25, 17);
									break;
									case 4: 
										// Passes and tackles are shown as completed or won over
										// total, for example "12/20".
										bigFont.drawString(screenGraphics,  teams[0].passesCompleted + "/" + teams[0].passesTotal, 19, (row*(lineHeight+6))+25, 17);
										bigFont.drawString(screenGraphics,  teams[1].passesCompleted + "/" + teams[1].passesTotal, screenWidth - 19, (row*(lineHeight+6))+25, 17);
									break;
									case 5: 
										bigFont.drawString(screenGraphics,  teams[0].tacklesWon + "/" + teams[0].tacklesTotal, 19, (row*(lineHeight+6))+25, 17);
										bigFont.drawString(screenGraphics,  teams[1].tacklesWon + "/" + teams[1].tacklesTotal, screenWidth - 19, (row*(lineHeight+6))+25, 17);
									break;
									case 6: 
										// finishY stays 0, so rows 6 to 9 keep the same spacing as
										// the earlier rows.
										bigFont.drawString(screenGraphics,  teams[0].fouls + "", 19, (row*(lineHeight+6))-finishY+25, 17);
										bigFont.drawString(screenGraphics,  teams[1].fouls + "", screenWidth - 19, (row*(lineHeight+6))-finishY+25, 17);
									break;
									case 7: 
										bigFont.drawString(screenGraphics,  teams[0].yellowCards + "", 19, (row*(lineHeight+6))-finishY+25, 17);
										bigFont.drawString(screenGraphics,  teams[1].yellowCards + "", screenWidth - 19, (row*(lineHeight+6))-finishY+25, 17);
									break;
									case 8: 
										bigFont.drawString(screenGraphics,  teams[0].redCards + "", 19, (row*(lineHeight+6))-finishY+25, 17);
										bigFont.drawString(screenGraphics,  teams[1].redCards + "", screenWidth - 19, (row*(lineHeight+6))-finishY+25, 17);
									break;
									case 9: 
										// Possession time is turned into display text by
										// ColorMath.formatTime.
										bigFont.drawString(screenGraphics,   ColorMath.formatTime(teams[0].possessionTime) + "", 19, (row*(lineHeight+6))-finishY+25, 17);
										bigFont.drawString(screenGraphics,  ColorMath.formatTime(teams[1].possessionTime) + "", screenWidth - 19, (row*(lineHeight+6))-finishY+25, 17);
									break;
									default: 
										bigFont.drawString(screenGraphics, "100", 19, (row*(lineHeight+6))-finishY+25, 17);
										bigFont.drawString(screenGraphics, "100" , screenWidth - 19, (row*(lineHeight+6))-finishY+25, 17);
									break;
								}
							}
	
						smallFont.drawString(screenGraphics, labels[241], (screenWidth >> 1), screenHeight - 12, 17);

					break;
					default: 
					break;			
				}
							
				// Set for every result page, including an unrecognised resultPage that drew
				// nothing.
				stateBytes[14] = 1;
				break;
			case 57: 

				// Phase 57 shows only the footer text labels[238] near the bottom edge.
				smallFont.drawString(screenGraphics, labels[238], (screenWidth >> 1), screenHeight - 12, 3);
				break;
			default: 
								
				break;
		}
	}
}
