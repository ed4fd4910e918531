import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class GameScreen extends GameCanvas implements Runnable
{
	public static Canvas canvas = null;
	public static String[] texts;
	public static String[] labels;
	public static SpriteSheet[] sprites;
	public static Image[] images;
	public static byte[] flags;
	public static int[] stateInts;
	public static long[] timers;
	public static String[] labels2;
	public static int menuCount;
	public static byte[][] blocks;
	public static SpriteSheet bigFont;
	public static SpriteSheet boldFont;
	public static SpriteSheet smallFont;
	public static SpriteSheet crowdSheet;
	public static SpriteSheet backdrop;
	public static SpriteSheet ballSheet;
	public static SpriteSheet buttonSprite;
	public static Image logoImage;
	public static Team[] teams = null;
	public static Ball ball = null;
	public static int selectedIndex;
	public static int awaySlot;
	public static int difficulty;
	public static String titleText;
	public static String bottomText;
	public static String footer;
	public static String hintText;
	public static String rightLabel;
	public static String awayName;
	public static byte awayCursor;
	public static byte awayKit;
	public static byte[] resourceBytes = null;
	public static boolean loaded = false;
	public static long deadline = 0L;
	public static int speed = 1;
	public static int frameIndex;
	public static int loadStep;
	public static Timer savedRecord = null;
	public static boolean ballInFlight = false;
	public static Sprite[] effects;
	public static Mover camera;
	public static Anchor[] actors;
	public static ScrollingBackground background;
	public static Hud driveSummary;
	public static int drawableCount;
	public static SpriteSheet mapSprite;
	public static Banner banner;
	public static Graphics graphics;
	public static int stateFlags;
	public static int actionCode;
	public static long elapsedTime;
	public static boolean commandPending;
	public static boolean commandReady;
	public static long freeMemory;
	public static long reclaimedMemory;
	public static long idleGcCount;
	public static int normalValue;
	public static int gameLength;
	public static int alternateValue;
	public static int hintToggle;
	public static int displayMode;
	public static int[][][] tilesFlags;
	public static int animCurrent;
	public static int animDelay;
	public static int animIndex;
	public static int currentPhase;
	public static int activeId;
	public static int currentState;
	public static int nextState;
	public static int pendingArg;
	public static boolean stateChangePending;
	public static boolean firstRun;
	public static int tickCount;
	public static int pendingReleases;
	public static int lastReleases;
	public static int keyHeld;
	public static int previousKeys;
	public static int keysReleased;
	public static int keyPressed;
	public static TimerPool timer;
	public static Timer frameTimer;

	// event handler of the match screen: 0 init, 1 update, 2 paint, 3 unload, 6 resume, 7 pause, 8 load
	public static final void advanceState(int n)
	{
		int tyme;
		switch (n)
		{
			case 0:
				banner = new Banner(10, 400, 200);
				banner.image = loadImage(172, false, 194);
				stateInts[0] = 0;
				timers[2] = 0L;
				labels2[0] = "";
				labels2[1] = "";
				labels2[2] = "";
				labels2[3] = "";
				// The clock value grows by 60000 for each step of gameLength. For example,
				// gameLength 0 gives 180000 and gameLength 2 gives 300000.
				stateInts[4] = 60000 * (gameLength + 3);
				stateInts[5] = 25000;
				flags[11] = 1;
				flags[13] = 1;
				flags[15] = 0;
				// 140 layers of 27 columns with 4 ints per cell, which is 15,120 ints allocated on
				// every match init.
				tilesFlags = new int[140][][];
				for (int numberLayer = 0; numberLayer < 140; numberLayer++)
				{
					tilesFlags[numberLayer] = new int[27][];
					for (int columnTile = 0; columnTile <= 26; columnTile++)
					{
						tilesFlags[numberLayer][columnTile] = new int[4];
					}
				}
				animDelay = 0;
				animCurrent = 0;
				animIndex = 1;
				stateInts[24] = MathUtil.div(3, 5);
				camera = new Mover();
				camera.setPosition(0, -3240, 0, 0);
				camera.setTarget(0, -3240, 0, 0);
				flags[19] = 5;
				flags[20] = 1;
				break;
			case 1:          // main gameplay update
				tyme = timer.getPulse125();
				// cheat codes that end the game with a fixed score
				if (actionCode == 18803)
				{
					flags[13] = 0;
					stateInts[4] = 0;
					stateInts[5] = 25000;
					teams[0].deadBall = false;
					teams[1].deadBall = false;
					flags[11] = 4;

					teams[0].pointsScored = 7;
					teams[1].pointsScored = 0;
					endRoundIfDone();
				}
				if (actionCode == 14228)
				{
					actionCode = 0;
					flags[13] = 0;
					stateInts[4] = 0;
					stateInts[5] = 25000;
					teams[0].deadBall = false;
					teams[1].deadBall = false;
					flags[11] = 4;

					teams[0].pointsScored = 0;
					teams[1].pointsScored = 7;
					endRoundIfDone();
				}
				if (actionCode == 33401)
				{
					actionCode = 0;
					flags[13] = 0;
					stateInts[4] = 0;
					stateInts[5] = 25000;
					teams[0].deadBall = false;
					teams[1].deadBall = false;
					flags[11] = 4;

					teams[0].pointsScored = 0;
					teams[1].pointsScored = 0;
					endRoundIfDone();
				}
				// cheat code that runs the clock out
				if (actionCode == 34610)
				{
					actionCode = 0;
					stateInts[4] = 0;
				}

				// The frame pulse is scaled by the MathUtil quotient of 4 and 10 before the game
				// step.
				stepGame(MathUtil.mul(tyme, MathUtil.div(4, 10)));

				// States 17 to 22, and 23 or 24 while flags[14] is 0, stop after stepGame. Camera,
				// HUD, effects and ball are not advanced. The same test in the paint event skips
				// the field, so keep the two in step.
				if ((stateInts[0] >= 17 && stateInts[0] <= 22) || ((stateInts[0] == 23 || stateInts[0] == 24) && flags[14] == 0))
				{
					break;
				}

				if (stateInts[0] == 57)
				{
					if ((teams[0].playType >= 3 && teams[0].playType <= 4) || (teams[1].playType >= 3 && teams[1].playType <= 4))
					{
						// Before the deadline the camera is pinned at y -2160 or 2160, depending
						// on which team is on offense. After it, the camera scrolls 12 per update
						// toward its target and then switches to state 31.
						if (!(System.currentTimeMillis() < deadline))
						{
							// scroll the camera to its target, then go on
							if (teams[0].offense == 1)
							{
								if (camera.y < camera.targetY)
								{
									camera.velocityY = 12;
								}
								else
								{
									setState(31);
								}
							}
							if (teams[1].offense == 1)
							{
								if (camera.y > camera.targetY)
								{
									camera.velocityY = -12;
								}
								else
								{
									setState(31);
								}
							}
						}
						else
						{
							if (teams[0].offense == 1)
							{
								camera.velocityX = 0;
								camera.velocityY = 0;
								camera.x = 0;
								camera.y = -2160;
							}
							else
							{
								camera.velocityX = 0;
								camera.velocityY = 0;
								camera.x = 0;
								camera.y = 2160;
							}
						}

					}
					camera.update();
				}
				else if (stateInts[0] == 0 && flags[18] < flags[19])
				{
					camera.step();
				}
				else
				{
					camera.stepFast();
				}

				updateView();

				driveSummary.update(MathUtil.toFixed(tyme));
				background.scroll();
				for (int num = 0; num < 12; num++)
				{
					if (effects[num] != null)
					{
						effects[num].update(MathUtil.toFixed(tyme));
					}
				}
				ball.tick(tyme);
				break;
			case 2:          // game rendering
				boolean trans1 = false;
				if (stateInts[0] < 17 || stateInts[0] > 22)
				{
					trans1 = true;
				}
				if ((stateInts[0] == 23 || stateInts[0] == 24) && flags[14] == 0)
				{
					trans1 = false;
				}

				// flags[20] is set only in init, so this pass runs on the first paint alone. It
				// renders the background at all four field corners and then again at the saved
				// camera position.
				if (flags[20] == 1)
				{
					// render the background once at each corner of the field, then at the saved position
					flags[20] = 0;
					int x2 = camera.x;
					int y2 = camera.y;

					camera.setPosition(-1986, -3270, 0, 0);
					camera.step();
					updateView();
					paintBackground(graphics);

					camera.setPosition(1986, -3270, 0, 0);
					camera.step();
					updateView();
					paintBackground(graphics);

					camera.setPosition(-1986, 3270, 0, 0);
					camera.step();
					updateView();
					paintBackground(graphics);

					camera.setPosition(1986, 3270, 0, 0);
					camera.step();
					updateView();
					paintBackground(graphics);

					camera.setPosition(x2, y2, 0, 0);
					camera.step();
					updateView();
					paintBackground(graphics);
				}

				if (trans1)
				{
					paintBackground(graphics);

					// Field drawing below is offset by (120, 150). The matching translate after
					// the second mapSprite draw must stay paired with it.
					graphics.translate(120, 150);

					mapSprite.drawAllCells(graphics, 0, -camera.viewX, GraphicsUtil.toScreenCoord(-2214, false) - camera.viewY, 0, 0, 0);

					if (stateInts[0] < 0 || stateInts[0] > 22)
					{
						if (stateInts[0] != 36)
						{
							if (hintToggle == 1 && stateInts[0] == 31 && !ballInFlight)
							{
								teams[0].players[0].setHighlighted(false);
								for (int i = 0; i < teams[0].players.length; i++)
								{
									// defensive routes are drawn mirrored
									if (teams[0].offense == 0 && teams[0].players[i].stats[11] != 7)
									{
										for (int j = 0; j < teams[0].players[i].pathY.length; j++)
										{
											teams[0].players[i].pathY[j] *= -1;
										}
									}
									teams[0].players[i].paintRoute(graphics);
									// Players whose path was not flipped skip the restore loop.
									if (teams[0].offense != 0 || teams[0].players[i].stats[11] == 7)
									{
										continue;
									}
									for (int j = 0; j < teams[0].players[i].pathY.length; j++)
									{
										teams[0].players[i].pathY[j] *= -1;
									}
								}
								teams[0].players[0].paintCursor(graphics, false);
							}
							effects[11].paint(graphics);

							// yellow: first down line
							graphics.setColor(0x00FFFF00);
							// Team 0 drives toward negative Y, so its first-down line is
							// lineOfScrimmage minus distanceToFirstDown. Team 1 uses the plus
							// side. Nothing is drawn once that line passes ±1800.
							if (teams[0].offense == 1 && teams[0].playType <= 1 && (Team.lineOfScrimmage - Team.distanceToFirstDown > -1800))
							{
								// The second line, one pixel over, makes the marker two pixels
								// thick.
								graphics.drawLine(-300 - camera.viewX, GraphicsUtil.toScreenCoord(Team.lineOfScrimmage - Team.distanceToFirstDown, false) - camera.viewY, 300 - camera.viewX, GraphicsUtil.toScreenCoord(Team.lineOfScrimmage - Team.distanceToFirstDown, false) - camera.viewY);
								graphics.drawLine(-300 - camera.viewX, GraphicsUtil.toScreenCoord(Team.lineOfScrimmage - Team.distanceToFirstDown, false) - camera.viewY - 1, 300 - camera.viewX, GraphicsUtil.toScreenCoord(Team.lineOfScrimmage - Team.distanceToFirstDown, false) - camera.viewY - 1);
							}
							if (teams[1].offense == 1 && teams[1].playType <= 1 && (Team.lineOfScrimmage + Team.distanceToFirstDown < 1800))
							{
								graphics.drawLine(-300 - camera.viewX, GraphicsUtil.toScreenCoord(Team.lineOfScrimmage + Team.distanceToFirstDown, false) - camera.viewY, 300 - camera.viewX, GraphicsUtil.toScreenCoord(Team.lineOfScrimmage + Team.distanceToFirstDown, false) - camera.viewY);
								graphics.drawLine(-300 - camera.viewX, GraphicsUtil.toScreenCoord(Team.lineOfScrimmage + Team.distanceToFirstDown, false) - camera.viewY + 1, 300 - camera.viewX, GraphicsUtil.toScreenCoord(Team.lineOfScrimmage + Team.distanceToFirstDown, false) - camera.viewY + 1);
							}

							// red: line of scrimmage
							graphics.setColor(0x00FF0000);
							// The red line shares the yellow line's guard, so it is hidden
							// whenever the first-down line is out of range.
							if (teams[0].offense == 1 && teams[0].playType <= 1 && (Team.lineOfScrimmage - Team.distanceToFirstDown > -1800))
							{
								graphics.drawLine(-300 - camera.viewX, GraphicsUtil.toScreenCoord(Team.lineOfScrimmage, false) - camera.viewY, 300 - camera.viewX, GraphicsUtil.toScreenCoord(Team.lineOfScrimmage, false) - camera.viewY);
								graphics.drawLine(-300 - camera.viewX, GraphicsUtil.toScreenCoord(Team.lineOfScrimmage, false) - camera.viewY - 1, 300 - camera.viewX, GraphicsUtil.toScreenCoord(Team.lineOfScrimmage, false) - camera.viewY - 1);
							}
							if (teams[1].offense == 1 && teams[1].playType <= 1 && (Team.lineOfScrimmage + Team.distanceToFirstDown < 1800))
							{
								graphics.drawLine(-300 - camera.viewX, GraphicsUtil.toScreenCoord(Team.lineOfScrimmage, false) - camera.viewY, 300 - camera.viewX, GraphicsUtil.toScreenCoord(Team.lineOfScrimmage, false) - camera.viewY);
								graphics.drawLine(-300 - camera.viewX, GraphicsUtil.toScreenCoord(Team.lineOfScrimmage, false) - camera.viewY + 1, 300 - camera.viewX, GraphicsUtil.toScreenCoord(Team.lineOfScrimmage, false) - camera.viewY + 1);
							}
						}

						if (stateInts[0] == 32)
						{
							if (stateInts[8] == 1)
							{
								int offset = MathUtil.toInt(3 * stateInts[10]);
								sprites[5].drawAllCells(graphics, 74+offset, stateInts[19] - camera.viewX, stateInts[21] - camera.viewY, 0, 0, 0);
							}

							if (stateInts[8] == 2)
							{
								int offset = MathUtil.toInt(3 * MathUtil.div(stateInts[15], stateInts[16]));
								sprites[5].drawAllCells(graphics, 74+offset, stateInts[19] - camera.viewX, stateInts[21] - camera.viewY, 0, 0, 0);

								int clipX = graphics.getClipX();
								int clipY = graphics.getClipY();
								int clipW = graphics.getClipWidth();
								int clipH = graphics.getClipHeight();

								// fill the frame from the bottom by the ratio in stateInts[10]
								int boxX = sprites[5].getFrameX(81+offset, 0) + (stateInts[19] - camera.viewX);
								int boxY = sprites[5].getFrameY(81+offset, 0) + (stateInts[21] - camera.viewY);
								int boxW = sprites[5].getFrameWidth(81+offset, 0);
								int boxH = sprites[5].getFrameHeight(81+offset, 0);
								// Only the bottom part of the frame stays visible. For boxH 20 and
								// a scale result of 5, the clip starts 15 pixels down. The
								// previous clip is restored afterwards.
								graphics.setClip(boxX, boxY + boxH - MathUtil.scale(boxH, stateInts[10]), boxW, boxH);

								if (loaded && (timer.getFrameCount() % 2 == 0) || loaded == false) // blinks while loaded is set
								{
									sprites[5].drawAllCells(graphics, 81+offset, stateInts[19] - camera.viewX, stateInts[21] - camera.viewY, 0, 0, 0);
								}
								graphics.setClip(clipX, clipY, clipW, clipH);
							}
						}

						Anchor player = null;
						for (int i = 0; i < actors.length; i++)
						{
							player = actors[i];
							player.paint(graphics);
						}
					}

					mapSprite.drawAllCells(graphics, 0, -camera.viewX, GraphicsUtil.toScreenCoord(2214, false) - camera.viewY, 0, 0, 0);

					graphics.translate(-120, -150);

					if (stateInts[0] != 0)
					{
						background.paint(graphics);
					}

					if (stateInts[0] == 32)
					{
						if (stateInts[8] == 1)
						{
							bigFont.drawText(graphics, texts[244], 120, 288, 3);
						}
						if (stateInts[8] == 2)
						{
							bigFont.drawText(graphics, texts[245], 120, 288, 3);
						}
					}
				}

				drawState();

				if (stateInts[0] >= 31 && stateInts[0] <= 33 && stateInts[0] != 32 && sprites[5] != null)
				{
					sprites[5].drawAllCells(graphics, 65, 15, 300, 0, 0, 0);
				}

				if (stateInts[0] >= 31 && stateInts[0] <= 41 && currentPhase == activeId)
				{
					driveSummary.paint(graphics);
				}
				break;
			case 3:
				// release resources
				flags = null;
				stateInts = null;
				images = null;
				labels2 = null;
				timers = null;
				sprites = null;
				images = null;

				teams[0].clearData();
				teams[1].clearData();
				teams = null;

				ball = null;

				actors = null;
				background = null;
				effects = null;
				releaseBackground();

				// The bound matches the 446 entries passed to loadStrings during load.
				for (tyme = 0; tyme < 446; tyme++)
				{
					texts[tyme] = null;
				}
				texts = null;

				if (blocks != null)
				{
					for (tyme = 0; tyme < blocks.length; tyme++)
					{
						blocks[tyme] = null;
					}
					blocks = null;
				}

				if (savedRecord != null)
				{
					timer.releaseTimer(savedRecord);
				}

				driveSummary.releaseWidgets();
				driveSummary = null;
				camera = null;
				checkMemory();
				break;
			case 8:
				switch (loadStep)
				{
					case 0:
						logoImage = null;

						// Array sizes bound the indices used elsewhere: flags up to 20, stateInts
						// up to 24, sprites and effects up to 11.
						flags = new byte[21];
						stateInts = new int[25];
						images = new Image[4];
						labels2 = new String[4];
						timers = new long[6];
						sprites = new SpriteSheet[12];
						blocks = new byte[13][];

						menuCount = 13;
						break;
					case 1:
						drawableCount = 0;
						effects = new Sprite[12];
						blocks[0] = readResource(85, false);
						blocks[1] = readResource(88, false);
						blocks[2] = readResource(90, false);
						blocks[3] = readResource(91, false);
						blocks[4] = readResource(92, false);
						blocks[5] = readResource(93, false);
						blocks[6] = readResource(94, false);
						blocks[7] = readResource(95, false);
						blocks[8] = readResource(96, false);
						blocks[9] = readResource(97, false);
						blocks[10] = readResource(98, false);
						blocks[11] = readResource(99, false);
						blocks[12] = readResource(100, true);
						releaseResources();
						for (int ix = 0; ix < blocks.length; ix++)
						{
							blocks[ix] = null;
						}
						blocks = null;

						sprites[8] = loadSprite(101, 1, false);
						checkMemory();
						prepareBackground();

						Image bgBitmap = null;
						switch (stateInts[22])
						{
							case 1:
								bgBitmap = loadImage(173, false, 186);
								break;
							case 2:
								bgBitmap = loadImage(174, false, 289);
								break;
						}
						background = new ScrollingBackground();
						background.setup(bgBitmap, stateInts[22]);

						mapSprite = loadSprite(176, 1, false);
						mapSprite.allocateSlots(1);
						driveSummary = new Hud();
						driveSummary.setup(150, 144, 157, 43, 225, 29, 47, 20, 240, 40);
						driveSummary.setMessage("DRIVE SUMMARY");
						driveSummary.setRow(0, "PLAYS", "0");
						driveSummary.setRow(1, "YARDS", "0");
						driveSummary.setRow(2, "TIME", "0:00");
						break;
					case 2:
						int[] coordinates = new int[1];
						// Each base index from 187 has three variants. For example, selectedIndex
						// 189 with awayCursor 1 gives 6 + 1 = 7.
						coordinates[0] = (selectedIndex-187)*3 + awayCursor;

						sprites[7] = loadSpriteMasked(177, coordinates, false);
						sprites[7].allocateSlots(1);

						// A failed button sprite load is only logged, and loading carries on
						// without it.
						try
						{
							buttonSprite = loadSprite(178, 1, false);
							buttonSprite.allocateSlots(1);
						}
						catch (Exception ex)
						{
							ex.printStackTrace();
						}
						checkMemory();

						sprites[4] = loadSprite(179, 1, false);
						sprites[4].allocateSlots(2);

						ball = new Ball();
						// drawableCount already holds one slot for the ball when step 5 adds both
						// rosters.
						drawableCount++;

						sprites[6] = loadSprite(180, 1, false);
						sprites[6].allocateSlots(1);
						sprites[6].setSequence(0, 0, true);

						sprites[0] = loadSprite(181, 1, false);
						sprites[0].allocateSlots(1);

						sprites[5] = loadSprite(182, 1, false);
						sprites[5].allocateSlots(12);
						checkMemory();

						effects[0] = new Sprite(sprites[5], 0, 4);
						effects[1] = new Sprite(sprites[5], 1, 4);
						effects[2] = new Sprite(sprites[5], 2, 4);
						effects[3] = new Sprite(sprites[5], 3, 48, 47);
						effects[9] = new Sprite(sprites[5], 9, 1);
						effects[4] = new Sprite(sprites[5], 4, 58, 57);
						effects[10] = new Sprite(sprites[5], 10, 3);
						effects[5] = new Sprite(sprites[5], 5, 31);
						effects[6] = new Sprite(sprites[5], 6, 31);
						effects[7] = new Sprite(sprites[5], 7, 31);
						effects[8] = new Sprite(sprites[5], 8, 31);
						effects[11] = new Sprite(sprites[5], 11, 12);
						effects[11].marked = true;

						loadStrings(readResource(291, true), 446);
						labels = loadStringBlock(readResource(102, true), selectedIndex);
						checkMemory();
						loadStringBlock(readResource(102, true), awaySlot);
						checkMemory();
						break;
					case 4:
						teams = new Team[2];
						teams[0] = new Team(0);
						teams[1] = new Team(1);

						teams[0].setLineDepth(selectedIndex);
						teams[1].setLineDepth(awaySlot);

						teams[0].setStance(awayCursor);
						teams[1].setStance(awayKit);

						teams[0].setOpponent(teams[1]);
						teams[1].setOpponent(teams[0]);

						coordinates = new int[2];
						coordinates[0] = (teams[0].getLineDepth() - 187) * 3 + teams[0].getStance();
						coordinates[1] = (teams[1].getLineDepth() - 187) * 3 + teams[1].getStance();

						int[] hex1 = new int[4];
						int[] hex2 = new int[4];

						// Two four-entry colour arrays are handed to the palette loader together
						// with the kit coordinates.
						hex1[0] = -7909083;
						hex1[1] = -4293053;
						hex1[2] = -2712475;
						hex1[3] = -2051449;

						hex2[0] = -11589367;
						hex2[1] = -10406642;
						hex2[2] = -9027310;
						hex2[3] = -8107755;

						sprites[2] = loadSpriteWithPalette(184, coordinates, false, 4, hex1, hex2);
						sprites[2].allocateSlots(24);
						break;
					case 5:
						// Playbooks are read in ascending resource order. When both teams use the
						// same one, a single byte array is passed to both.
						if (teams[0].getLineDepth() < teams[1].getLineDepth())
						{
							byte[] PB = readResource(teams[0].getLineDepth(), false);
							teams[0].loadPlaybook(1, PB);
							PB = readResource(teams[1].getLineDepth(), false);
							teams[1].loadPlaybook(2, PB);
							checkMemory();
						}
						else
						{
							if (teams[0].getLineDepth() > teams[1].getLineDepth())
							{
								byte[] PB = readResource(teams[1].getLineDepth(), false);
								teams[1].loadPlaybook(2, PB);
								PB = readResource(teams[0].getLineDepth(), false);
								teams[0].loadPlaybook(1, PB);
								checkMemory();
							}
							else
							{
								if (teams[0].getLineDepth() == teams[1].getLineDepth()) // both teams share one playbook
								{
									byte[] playbook = readResource(teams[0].getLineDepth(), false);
									teams[0].loadPlaybook(1, playbook);
									teams[1].loadPlaybook(2, playbook);
									checkMemory();
								}
							}
						}
						loadStrings(readResource(291, true), 446);
						checkMemory();
						Team.loadFormations();
						checkMemory();
						Team.loadFormations();
						checkMemory();

						Team.lineOfScrimmage = 1080;

						Actor[] yDudes = teams[0].players;
						Actor[] hisDudes = teams[1].players;
						drawableCount += yDudes.length + hisDudes.length;
						actors = new Anchor[drawableCount];

						// The count is reset and reused as the fill index. The ball goes first and
						// both rosters follow, so the ball is painted beneath the players.
						drawableCount = 0;
						// Actors are painted in array order in the paint event.
						actors[drawableCount++] = ball;
						for (int i = 0; i < yDudes.length; i++)
						{
							actors[drawableCount++] = yDudes[i];
						}
						for (int i = 0; i < hisDudes.length; i++)
						{
							actors[drawableCount++] = hisDudes[i];
						}
						checkMemory();

						if (currentPhase == activeId)
						{
							playSound(1, false);
						}
						break;
					default:
						break;
				}
				checkMemory();
				break;
			case 6:          // resume
				resumeSound();
				break;
			case 7:          // pause
				suspendSound();
				// Pausing in states 17, 18, 31 or 33 moves to state 23. In state 24, flags[1] is
				// set instead.
				if (stateInts[0] == 31 || stateInts[0] == 33 || stateInts[0] == 18 || stateInts[0] == 17)
				{
					setState(23);
					break;
				}
				if (stateInts[0] == 24)
				{
					flags[1] = 1;
				}
				break;
			default:
				break;
		}
	}

	public static final void init()
	{
		timer = new TimerPool();
		frameTimer = timer.createTimer(true, 0, 60, 0);
		frameTimer.setEnabled(true);
		elapsedTime = 0L;
		Runtime.getRuntime().totalMemory();
		Runtime.getRuntime().freeMemory();
		// Baseline free memory, later refreshed by checkMemory.
		freeMemory = Runtime.getRuntime().freeMemory();
		reclaimedMemory = 0L;
		idleGcCount = 0L;
		// State 2 routes the first events to startupEvent.
		currentState = 2;
		nextState = -1;
		stateChangePending = false;
		firstRun = true;
		tickCount = 0;
	}

	public static final int getDisplayValue()
	{
		// Display mode 3 selects alternateValue. Every other mode returns normalValue.
		if (displayMode == 3)
		{
			return alternateValue;
		}
		return normalValue;
	}

	public static final void pauseGame()
	{
		// bit 2 of stateFlags marks the paused state
		if ((stateFlags & 2) == 0)
		{
			stateFlags |= 2;
			dispatchEvent(currentState, 7);
		}
		if (currentState == 50 && teams[0].getActivePlayer() != null)
		{
			teams[0].getActivePlayer().stop();
		}
		clearKeys();
	}

	public static final void resumeGame()
	{
		// The resume event is sent only if the game was actually paused.
		if ((stateFlags & 2) != 0)
		{
			stateFlags &= ~2;
			dispatchEvent(currentState, 6);
			if (flags != null && flags[0] == 29)
			{
				flags[1] = 1;
			}
			if (stateInts != null && stateInts[0] == 23)
			{
				flags[1] = 0;
				flags[2] = 0;
			}
		}
	}

	public static final void releaseFrameTimer()
	{
		// Returns frameTimer, created in init, to the pool.
		timer.releaseTimer(frameTimer);
	}

	// derive pressed and released keys for this frame from the held key state
	public static final void updateKeys()
	{
		// Releases queued on the previous call are cleared from keyHeld only now, so a key pressed
		// and released within one frame still reads as held for one frame and yields a press.
		keyHeld &= ~lastReleases;
		lastReleases = pendingReleases;
		pendingReleases = 0;
		// A key counts as pressed only on the first frame its bit is set and as released only on
		// the first frame it clears, which makes both one-frame edges.
		keyPressed = ~previousKeys & keyHeld;
		keysReleased = previousKeys & ~keyHeld;
		previousKeys = keyHeld;
	}

	public static final void clearKeys()
	{
		pendingReleases = 0;
		lastReleases = 0;
		keyHeld = 0;
		previousKeys = 0;
		keysReleased = 0;
		keyPressed = 0;
	}

	public static final void changeState(int state, int returnState)
	{
		nextState = state;
		// The return state is kept only for state 98. Other states leave pendingArg unchanged.
		if (state == 98)
		{
			pendingArg = returnState;
		}
		stateChangePending = true;
		commandReady = true;
		commandPending = true;
	}

	/**
	 * Events for states without a handler are ignored.
	 */
	public static final void dispatchEvent(int state, int event)
	{
		switch (state)
		{
			case 2:
				startupEvent(event);
				return;
			case 3:
				menuEvent(event);
				return;
			case 50:
				advanceState(event);
				return;
			case 98:
				dialogEvent(event);
				return;
			default:
				return;
		}
	}

	// runs the garbage collector when free memory gets low
	public static final void checkMemory()
	{
		// idleGcCount counts consecutive collections that changed nothing and wraps back to 0 at
		// 10.
		if (idleGcCount >= 10L)
		{
			idleGcCount = 0L;
		}
		freeMemory = Runtime.getRuntime().freeMemory();
		// Collection runs only below 400000 bytes free.
		if (freeMemory < 400000L)
		{
			long before = Runtime.getRuntime().freeMemory();
			System.gc();
			try
			{
				Thread.yield();
			}
			catch (Exception ex)
			{
			}
			long after = Runtime.getRuntime().freeMemory();
			// The magnitude of the change is stored either way. A collection that changes free
			// memory by any amount resets the idle count.
			reclaimedMemory = before - after > 0L ? before - after : -(before - after);
			if (reclaimedMemory == 0L)
			{
				idleGcCount += 1L;
				return;
			}
			idleGcCount = 0L;
		}
	}

	public static final void runFrame()
	{
		try
		{
			// The init event (0) goes out exactly once, before the first update.
			if (firstRun)
			{
				firstRun = false;
				tickCount = 0;
				dispatchEvent(currentState, 0);
			}
			dispatchEvent(currentState, 1);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public final void paint(Graphics graphics)
	{
		// Drawing goes through the static graphics field in the paint event, so this override only
		// requests a collection.
		System.gc();
	}
}
