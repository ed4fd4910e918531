/*
 * Runs the menu front end of a football game as a state machine kept in static fields.
 * dispatchState is called with a step code. Load steps build the shared tables and images. Update
 * steps read keyState and move stateBytes[0] from screen to screen. Paint steps draw whatever
 * screen stateBytes[0] names, and the release step drops the tables. Screen ids from 31 upward
 * mostly build a menu once and then switch to a lower id that handles keys on each update. The
 * choice field and the yes/no dialog's targets (stateBytes[7] and stateBytes[8]) carry the route
 * out to a match and back, so screens must set them before they are read.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Every field is static, so menu state outlives a single dispatchState call and is shared by all
 * code that reaches these members.
 */
public final class FootballCanvas extends Canvas implements Runnable
{
	/**
	 * Results are masked with 0x7fffffff before the remainder is taken, so every random pick is
	 * zero or positive.
	 */
	public static Random random = new Random();
	/**
	 * Filled with 498 strings at load step 4. One team name is at 302 plus the team number and
	 * another team string is at 270 plus the team number.
	 */
	public static String[] labels;
	public static SpriteAnimation[] sprites;
	public static Image[] images;
	/**
	 * Eleven-byte screen register created at load step 0. [0] is the current screen id, [1] the
	 * highlighted row, [2] a second cursor value saved with the row, [3] the row count, [4] a page
	 * or column, [7] the back target, [8] the forward target, [9] which side the matchup screen
	 * edits, and [10] the row confirmed in the yes/no dialog.
	 */
	public static byte[] stateBytes;
	/**
	 * counters[1] holds the label index of the yes/no question painted on screen 0. Screens 75 and
	 * 84 also read it to tell which question was confirmed. counters[0] is always set together
	 * with it.
	 */
	public static int[] counters;
	public static long[] timers;
	public static String[] labels2;
	public static int phase;
	/**
	 * Four resource blocks read at load step 4 and nulled one by one on release.
	 */
	public static byte[][] dataBlocks;
	public static SpriteAnimation smallFont;
	public static SpriteAnimation bigFont;
	public static SpriteAnimation bigFont2;
	public static SpriteAnimation boldFont;
	public static Image logoImage;
	public static Image background;
	public static Image cursorImage;
	public static Image banner;
	public static Image arrowImage;
	public static Image ballImage;
	public static Player3[] teams = null;
	public static Camera2 camera = null;
	/**
	 * Home-side team, stored as 108 plus the team number, so valid values are 108 to 139.
	 * Subtracting 108 gives the index used for labels, sprites and images.
	 */
	public static int cursorX;
	/**
	 * Opposing team, in the same 108 to 139 encoding as cursorX. Stepping on the matchup screen
	 * skips over cursorX's value.
	 */
	public static int awayIndex;
	public static int cursorIndex;
	/**
	 * -1 until the schedule filter screen cycles it through 108 to 139. Choosing a team or backing
	 * out of that screen resets it.
	 */
	public static int selectedIndex = -1;
	public static String leftName;
	public static String leftCoachName;
	public static String bottomName;
	public static String noticeText;
	/**
	 * Side setting from 0 to 2. Screen 3 keeps it different from cpuSlot2 unless the shared value
	 * is 2.
	 */
	public static byte mode;
	/**
	 * The other side's setting, under the same 0 to 2 rule as mode.
	 */
	public static byte cpuSlot2;
	public static byte[] saveData = null;
	/**
	 * Selects the slice of loading work that step 8 runs; cases 0 to 5 do work.
	 */
	public static int loadStep;
	public static boolean active;
	public static int loadSubStep = 0;
	public static Button menu = null;
	public static boolean busy = false;
	public static int nextState = 0;
	/**
	 * Return route. -1 marks a fresh entry and 0 returns to the main menu. Values 1 to 4 make
	 * screen 36 reopen the list the match was started from.
	 */
	public static int choice = -1;
	/**
	 * Current menu cells, stored column by column: the cell at column c, row r is entry c times
	 * rowCount plus r. Each builder screen reallocates this array, columnWidths and columnAlign
	 * together.
	 */
	public static String[] playerNames;
	public static short[] columnWidths;
	public static byte[] columnAlign;
	public static int columnCount;
	public static int menuWidth;
	public static int menuX;
	public static int menuY;
	public static int cameraZ;
	/**
	 * Schedule from resource 45, four bytes per game, with the two team numbers first and a value
	 * for cursorIndex third. Screen 36 reloads it only when it is null.
	 */
	public static byte[] matchTeams;
	/**
	 * Games of the chosen team copied out of matchTeams in the same four-byte layout. Its 64 bytes
	 * hold 16 games.
	 */
	public static byte[] filteredTable;
	/**
	 * Maps a row on screen 13 to a game index in the full schedule.
	 */
	public static int[] filterIndex;
	public static String headerText;
	public static Button menuPanel;
	public static byte[][] formations;
	/**
	 * Team numbers for the rows of screen 20, read when the highlighted row changes.
	 */
	public static int[] divisionTeams = null;
	/**
	 * Team whose roster screen 12 shows; it doubles as the index for splitRecords and the team
	 * image.
	 */
	public static int screen = 0;
	public static int categoryIndex;
	/**
	 * Level on screen 12: 0 is the team list, 1 the category list, and 2 to 4 the tables for
	 * categories 0 to 2.
	 */
	public static int menuDepth;
	public static byte passCursor;
	public static byte musicVolume;
	public static byte cursorColumn;
	public static String[] menuItems;
	public static String[] defenseLabels;
	public static String[] buttonLabels;
	public static String[] positionNames;
	public static int menuPage;
	/**
	 * First visible stat column on screen 16. Its values are 0 or 3 and above, because 1 and 2 are
	 * jumped over.
	 */
	public static int labelShift;
	public static String categoryTitle;
	public static String[] currentLabels;
	public static String[] coachNames;
	public static short[] passingColumns;
	public static short[] kickingStats;
	public static short[] decimalValues;
	public static short[] defenseColumns;
	public static short[] kickingColumns;
	public static String[] activeColumns;
	public static short[] activeWidths;
	public static int columnCount2;
	public static int columnCount3;
	public static String[] languageStrings;
	public static String[] rushingHeaders;
	public static String[] errorStrings;
	public static String[] creditStrings;
	public static String[] keyNames;
	/**
	 * Left inset shared by the stats screens; their builders set it to 4.
	 */
	public static int hudX;
	public static int activeRowCount;
	/**
	 * Screen 16 mode: 0 while the row cursor moves, 1 while the stat columns scroll.
	 */
	public static int hudWidth;
	public static int hudHeight;
	/**
	 * Screen 18 offset, toggled between 0 and -80 in steps of 80.
	 */
	public static int hudAlpha;
	public static int animFrame;
	public static int[] cursorTableA;
	public static int[] cupIds;
	public static int[] cursorTableC;
	public static int[] cursorTableD;
	static String messageText;
	static int lastMenuIndex;
	static int lastSubIndex;
	static Image teamLogo;
	static boolean indentPending;
	public static int cursorColumn2;
	public static int awayTeamIndex;
	public static Graphics screenGraphics;
	public static int eventFlags;
	public static int screenWidth;
	public static int screenHeight;
	/**
	 * cellWidth and cellHeight are reset to -1 by the init step. Every screen writes its own pair.
	 * The schedule and bracket screens set cellHeight to 4 or -1 according to where the
	 * highlighted game falls against firstEmptyGame or firstUnplayedBracketGame.
	 */
	public static int cellWidth;
	public static int cellHeight;
	public static int fontWidth;
	public static int columnCount4;
	public static int lineHeight;
	public static int columnInset;
	public static int gapHeight;
	/**
	 * Toggled between 0 and 1 on the settings screen. Turning it on plays sound 3 and turning it
	 * off stops sound.
	 */
	public static int musicOn;
	/**
	 * 0/1 setting; switching it to 1 calls vibrate2(100).
	 */
	public static int awayTimeouts;
	/**
	 * Wraps within 0 to 2. Value 2 forces helpToggle to 0.
	 */
	public static int difficulty;
	public static int level;
	public static int saveDifficulty;
	public static int selectedTeam;
	/**
	 * 0/1 setting. Entering difficulty 2 sets it to 0 and leaving 2 sets it back to 1.
	 */
	public static int helpToggle;
	/**
	 * Game index on the schedule screens, computed as page times 16 plus row. When it is taken
	 * from firstEmptyGame it is capped at 255.
	 */
	public static int formationIndex2;
	/**
	 * Bracket slot of the highlighted game, or -1 after the bracket is opened fresh.
	 */
	public static int gamePhase;
	public static int loadingCount;
	public static int retryCount;
	/**
	 * Menu-mode marker that the menus set to 0, 3 or 4. Screens 15 and 45 use bracket data when it
	 * is 4 and schedule data otherwise.
	 */
	public static int cursorSpeed;
	/**
	 * cursorTarget, primaryAxis and savedY keep the page, row and second cursor value from before
	 * a match, so screens 43 and 44 can put the cursor back.
	 */
	public static int cursorTarget;
	public static byte primaryAxis;
	public static byte savedY;
	/**
	 * Four bytes per bracket slot. A negative value in the first or second byte means that side is
	 * not filled in.
	 */
	public static byte[] bracketData;
	public static boolean flipped;
	/**
	 * Maps row plus 2 times column on screen 23 to a bracket slot.
	 */
	public static final int[] bracketSlots;
	/**
	 * Indexed by selectedTeam to choose the starting page of screen 20.
	 */
	public static final byte[] animationSteps;
	public static int currentScreen;
	public static int frameTarget;
	public static int pendingScreen;
	public static int noState;
	/**
	 * Key bits for the current update. Each screen ANDs this with a group mask such as 0x42020 and
	 * acts when the result is above zero.
	 */
	public static int keyState;
	public static Clock clock;
	static int activeAudio;

	// Menu state machine step: 0 init, 1 update, 2 paint, 3 release, 6 resume, 7 pause, 8 load
	public static final void dispatchState(int state)
	{
		switch(state)
		{
			// Picks the first screen. A fresh entry (choice -1) opens the music prompt 60 with 58
			// as the next screen. choice 0 opens the main-menu builder 31. choice 1 to 4 opens
			// screen 36, which routes again by choice.
			case 0:
				cellWidth = -1;
				cellHeight = -1;
				// No back target is known yet; later screens set stateBytes[7] before the dialog
				// reads it.
				stateBytes[7] = -1;
				if(choice >= 0)
				{
					switch(choice)
					{
						case 0:
							stateBytes[0] = 31;
							// choice 0 is used up here. Values 1 to 4 stay set so that screen 36
							// can still read them.
							choice = -1;
							break;
						case 1:
						case 2:
						case 3:
						case 4:
							stateBytes[0] = 36;
							break;
						default:
							break;
					}
				}
				else
				{
					stateBytes[0] = 60;
					stateBytes[8] = 58;
					counters[0] = 17;
					counters[1] = 21;
					// Dropping the schedule tables makes screen 36 reload matchTeams and filter it
					// for the team chosen next.
					matchTeams = null;
					filteredTable = null;
					filterIndex = null;
				}
				// The timer created here is handed back with clock.releaseTimer in the release
				// step.
				menuPanel = clock.createTimer(false, 0, 0, 0);
				cameraZ = 1;
				return;

			case 1:
				switch(stateBytes[0])
				{
					// Yes/no dialog built by screen 59. Confirming on row 0 jumps to the forward
					// target stateBytes[8], and any other row jumps to the back target
					// stateBytes[7]. The target screens, such as 64, 75 and 84, test the row again
					// through stateBytes[1] plus stateBytes[2].
					case 0:
					{
						moveCursor(stateBytes[3], 0);
						if((keyState & 0x42020) > 0)
						{
							headerText = null;
							stateBytes[10] = stateBytes[1];
							if(stateBytes[10] == 0)
							{
								stateBytes[0] = stateBytes[8];
								break;
							}
							stateBytes[0] = stateBytes[7];
						}
						break;
					}

					// The main menu shows 7 to 9 rows depending on the two PortalMenu flags, but
					// the action switch uses fixed case numbers 0 to 8. offset maps a shown row to
					// its case. With 7 rows, row 4 becomes case 6. With 8 rows, rows after 4 move
					// up by one.
					case 1:
					{
						int offset = 0;
						if(moveCursor(6, 9))
						{
							// The offset is worked out in both branches because the action switch
							// below needs it even on updates where the cursor did not move.
							if((stateBytes[3] == 7) && (stateBytes[1] >= 4))
								offset = 2;
							if((stateBytes[3] == 8) && (stateBytes[1] > 4))
								offset = 1;
							// The header label follows the case number, not the row: at 7 rows,
							// row 4 shows labels[53].
							headerText = labels[47 + stateBytes[1] + offset];
							menuPanel.reset(false, 0, 0, 1);
						}
						else
						{
							if((stateBytes[3] == 7) && (stateBytes[1] >= 4))
								offset = 2;
							if((stateBytes[3] == 8) && (stateBytes[1] > 4))
								offset = 1;
						}
						if((keyState & 0x42020) > 0)
						{
							headerText = null;
							switch(stateBytes[1] + offset)
							{
								// Case 0 opens the settings screen with 32 as its forward target.
								// It also resets the matchup to teams 121 and 113, which are team
								// numbers 13 and 5.
								case 0:
									cursorSpeed = 0;
									stateBytes[0] = 56;
									stateBytes[8] = 32;
									awayIndex = 113;
									cursorX = 121;
									break;

								// Case 1 goes to screen 34 when saveDifficulty is 1. Otherwise it
								// resets and saves the record and opens the team list on 37.
								case 1:
									stopSound();
									if((activeAudio != 0) && (activeAudio != 1))
										playSound((random.nextInt() & 0x7fffffff) % 2 + 0, true);
									if(saveDifficulty == 1)
										stateBytes[0] = 34;
									else
									{
										initSaveData();
										syncSaveRecord(true);
										stateBytes[0] = 37;
									}
									cursorSpeed = 3;
									break;

								case 2:
									cursorSpeed = 0;
									stateBytes[0] = 38;
									stateBytes[7] = 31;
									break;

								case 3:
									stateBytes[0] = 52;
									resetStatus();
									break;

								// Case 4 acts only when the first portal is enabled. The first
								// time, loadingCount becomes 1 and is saved, which also stops
								// animFrame from advancing in the paint step.
								case 4:
									if(PortalMenu.isFirstEnabled())
									{
										stopSound();
										stateBytes[0] = 61;
										if(loadingCount <= 0)
										{
											loadingCount = 1;
											syncSaveRecord(true);
										}
										resetStatus();
									}
									break;

								case 5:
									if(PortalMenu.isSecondEnabled())
									{
										stopSound();
										stateBytes[0] = 97;
										resetStatus();
									}
									break;

								// Settings with forward target -1, so confirming on screen 26 does
								// nothing and only the back keys leave it.
								case 6:
									stateBytes[0] = 56;
									stateBytes[8] = -1;
									break;

								case 7:
									stateBytes[0] = 35;
									cellHeight = -1;
									resetStatus();
									break;

								// Case 8 asks question 24 in the dialog, whose forward target is
								// 91.
								case 8:
									stopSound();
									stateBytes[0] = 59;
									stateBytes[7] = 31;
									stateBytes[8] = 91;
									counters[0] = 46;
									counters[1] = 24;
									break;

								default:
									break;
							}
							// Set after the switch, so every confirmed main-menu action has 31 as
							// its back target.
							stateBytes[7] = 31;
						}
						break;
					}

					// Matchup screen. The 0x8010 group selects the home side (stateBytes[9] 0) and
					// the 0x10040 group selects the away side (1). The left and right groups step
					// the chosen side's team through 108 to 139.
					case 2:
						if((keyState & 0x8010) > 0)
							stateBytes[9] = 0;
						else
						if((keyState & 0x10040) > 0)
							stateBytes[9] = 1;
						else
						if((keyState & 0x4004) > 0)
						{
							if(stateBytes[9] == 0)
							{
								// Steps, skips the opponent, wraps, then skips and wraps once
								// more, because the wrap itself can land on the opponent. Example:
								// cursorX 108 with awayIndex 139 becomes 107, wraps to 139, hits
								// the opponent and ends at 138.
								cursorX--;
								if(cursorX == awayIndex)
									cursorX--;
								if(cursorX < 108)
									cursorX = 139;
								if(cursorX > 139)
									cursorX = 108;
								if(cursorX == awayIndex)
									cursorX--;
								if(cursorX < 108)
									cursorX = 139;
								if(cursorX > 139)
									cursorX = 108;
								// Both team images are rebuilt, but stat averages are recomputed
								// only for the side that changed; the boolean argument tells which
								// side.
								banner = createSpriteImage(cursorX - 108, false);
								arrowImage = createSpriteImage(awayIndex - 108, false);
								computeStatAverages(cursorX - 108, true);
							}
							if(stateBytes[9] == 1)
							{
								awayIndex--;
								if(awayIndex == cursorX)
									awayIndex--;
								if(awayIndex < 108)
									awayIndex = 139;
								if(awayIndex > 139)
									awayIndex = 108;
								if(awayIndex == cursorX)
									awayIndex--;
								if(awayIndex < 108)
									awayIndex = 139;
								if(awayIndex > 139)
									awayIndex = 108;
								banner = createSpriteImage(cursorX - 108, false);
								arrowImage = createSpriteImage(awayIndex - 108, false);
								computeStatAverages(awayIndex - 108, false);
							}
						}
						else
						if((keyState & 0x20100) > 0)
						{
							if(stateBytes[9] == 0)
							{
								// Same two-pass skip in the other direction. Example: cursorX 139
								// with awayIndex 108 becomes 140, wraps to 108, equals the
								// opponent and ends at 109.
								cursorX++;
								if(cursorX == awayIndex)
									cursorX++;
								if(cursorX < 108)
									cursorX = 139;
								if(cursorX > 139)
									cursorX = 108;
								if(cursorX == awayIndex)
									cursorX++;
								if(cursorX < 108)
									cursorX = 139;
								if(cursorX > 139)
									cursorX = 108;
								banner = createSpriteImage(cursorX - 108, false);
								arrowImage = createSpriteImage(awayIndex - 108, false);
								computeStatAverages(cursorX - 108, true);
							}
							if(stateBytes[9] == 1)
							{
								// Example: awayIndex 121 with cursorX 122 first becomes 122, then
								// skips to 123; no wrap is needed.
								awayIndex++;
								if(awayIndex == cursorX)
									awayIndex++;
								if(awayIndex < 108)
									awayIndex = 139;
								if(awayIndex > 139)
									awayIndex = 108;
								if(awayIndex == cursorX)
									awayIndex++;
								if(awayIndex < 108)
									awayIndex = 139;
								if(awayIndex > 139)
									awayIndex = 108;
								banner = createSpriteImage(cursorX - 108, false);
								arrowImage = createSpriteImage(awayIndex - 108, false);
								computeStatAverages(awayIndex - 108, false);
							}
						}
						else
						if((keyState & 0x42020) > 0)
						{
							// Confirm loads three sprite frames per team starting at team times 3.
							// Teams 5 and 12 give frames 15 to 17 and 36 to 38. It then goes
							// through 62 to the side-setting screen 33.
							stateBytes[0] = 62;
							int[] frameIds = new int[6];
							frameIds[0] = (cursorX - 108) * 3;
							frameIds[1] = frameIds[0] + 1;
							frameIds[2] = frameIds[1] + 1;
							frameIds[3] = (awayIndex - 108) * 3;
							frameIds[4] = frameIds[3] + 1;
							frameIds[5] = frameIds[4] + 1;
							sprites[0] = loadResourceWithTable(8, frameIds, true);
							sprites[0].allocateSlots(2);
							sprites[0].randomizeSequence(0, 0, true);
							sprites[0].randomizeSequence(1, 0, true);
							headerText = null;
						}
						else
						if((keyState & 0x1000) > 0)
						{
							headerText = null;
							stateBytes[0] = 56;
						}
						cellWidth = 3;
						cellHeight = 4;
						break;

					// Side-setting screen. stateBytes[4] decides whether the row cursor edits mode
					// (0) or cpuSlot2.
					case 3:
					{
						moveCursor(3, 0);
						if((keyState & 0x18050) > 0)
						{
							if(stateBytes[4] == 0)
								stateBytes[1] = mode;
							else
								stateBytes[1] = cpuSlot2;
						}
						if((keyState & 0x4004) > 0)
						{
							if(stateBytes[4] == 0)
								mode = stateBytes[1];
							else
								cpuSlot2 = stateBytes[1];
							// If both sides would share a value other than 2, the row steps once
							// more in the same direction, wrapping within 0 to 2. With cpuSlot2 at
							// 0 and mode moved down from 1 to 0, mode ends at 2.
							if((mode == cpuSlot2) && (mode != 2))
							{
								stateBytes[1]--;
								if(stateBytes[1] < 0)
									stateBytes[1] = 2;
								if(stateBytes[4] == 0)
									mode = stateBytes[1];
								else
									cpuSlot2 = stateBytes[1];
							}
						}
						if((keyState & 0x20100) > 0)
						{
							if(stateBytes[4] == 0)
								mode = stateBytes[1];
							else
								cpuSlot2 = stateBytes[1];
							if((mode == cpuSlot2) && (mode != 2))
							{
								stateBytes[1]++;
								if(stateBytes[1] >= 3)
									stateBytes[1] = 0;
								if(stateBytes[4] == 0)
									mode = stateBytes[1];
								else
									cpuSlot2 = stateBytes[1];
							}
						}
						// Confirm fixes the four name strings from the two team numbers. It frees
						// the palettes of the 30 teams not playing and sets choice 0 so the menu
						// comes back to the main menu. It then queues command 98 with
						// currentScreen set to frameTarget.
						if((keyState & 0x42020) > 0)
						{
							headerText = null;
							leftName = labels[cursorX - 108 + 302];
							leftCoachName = labels[cursorX - 108 + 270];
							bottomName = labels[awayIndex - 108 + 302];
							noticeText = labels[awayIndex - 108 + 270];
							int team1 = cursorX - 108;
							int team2 = awayIndex - 108;
							for(int i = 0; i <= 31; i++)
							{
								if((i != team1) && (i != team2))
									sprites[0].clearPalette(i);
							}
							choice = 0;
							currentScreen = frameTarget;
							queueCommand(98, 50);
						}
						else
						if((keyState & 0x1000) > 0)
						{
							headerText = null;
							stateBytes[0] = 32;
							sprites[0] = null;
							collectGarbage();
						}
						cellWidth = 3;
						cellHeight = 7;
						break;
					}

					// Row 0 continues to the season menu 36. Row 1 asks question 23, whose forward
					// target 64 resets the record and whose back target returns to 34.
					case 4:
					{
						moveCursor(2, 0);
						if((keyState & 0x42020) > 0)
						{
							if(stateBytes[1] == 0)
							{
								stateBytes[0] = 36;
								break;
							}
							stateBytes[0] = 59;
							stateBytes[7] = 34;
							stateBytes[8] = 64;
							counters[0] = 175;
							counters[1] = 23;
							break;
						}
						if((keyState & 0x1000) > 0)
							stateBytes[0] = 31;
						break;
					}

					// Leaving the about screen restores the palette that builder 35 remapped.
					case 5:
						if((keyState & 0x1000) > 0)
						{
							messageText = "";
							stateBytes[0] = 31;
							smallFont.restorePalette();
						}
						break;

					// Season menu. Rows 0 to 5 lead to 43, 41, 42, 38 (with 36 as back target),
					// 39, and question 22, whose forward target is 66. The back keys ask the same
					// question.
					case 6:
						if(moveCursor(6, 0))
						{
							headerText = labels[182 + stateBytes[1]];
							menuPanel.reset(false, 0, 0, 1);
						}
						if((keyState & 0x42020) > 0)
						{
							headerText = null;
							switch(stateBytes[1])
							{
								case 0:
									stateBytes[0] = 43;
									break;
								case 1:
									stateBytes[0] = 41;
									break;
								case 2:
									stateBytes[0] = 42;
									break;
								case 3:
									cursorSpeed = 3;
									stateBytes[0] = 38;
									stateBytes[7] = 36;
									break;
								case 4:
									stateBytes[0] = 39;
									break;
								case 5:
									stateBytes[0] = 59;
									stateBytes[7] = 36;
									stateBytes[8] = 66;
									counters[0] = 175;
									counters[1] = 22;
									break;
								default:
									break;
							}
							break;
						}
						if((keyState & 0x1000) > 0)
						{
							headerText = null;
							stateBytes[0] = 59;
							stateBytes[7] = 36;
							stateBytes[8] = 66;
							counters[0] = 175;
							counters[1] = 22;
						}
						break;

					// Team list where the row number is the team number, so cursorX follows the
					// row and the image is rebuilt on each move.
					case 7:
						if(moveCursor(4, 4))
						{
							cursorX = 108 + stateBytes[1];
							banner = createSpriteImage(cursorX - 108, false);
						}
						// Confirm stores the team and clears the filter. It opens settings with 36
						// as forward target and 37 as back target.
						if((keyState & 0x42020) > 0)
						{
							headerText = null;
							selectedTeam = cursorX - 108;
							selectedIndex = -1;
							stateBytes[7] = 37;
							stateBytes[0] = 56;
							stateBytes[8] = 36;
							break;
						}
						if((keyState & 0x1000) > 0)
						{
							choice = -1;
							headerText = null;
							stateBytes[0] = 31;
						}
						break;

					// Row 0 sends pendingScreen and any other row sends noState as currentScreen
					// with queueCommand(98, 50). Back returns to stateBytes[7].
					case 8:
					{
						moveCursor(2, 0);
						if((keyState & 0x42020) > 0)
						{
							if(stateBytes[1] == 0)
								currentScreen = pendingScreen;
							else
								currentScreen = noState;
							queueCommand(98, 50);
							break;
						}
						if((keyState & 0x1000) > 0)
						{
							choice = -1;
							stateBytes[0] = stateBytes[7];
						}
						break;
					}

					// Stats menu. Rows 0 to 3 go to builders 46 to 49.
					case 9:
						if(moveCursor(4, 0))
						{
							headerText = labels[199 + stateBytes[1]];
							menuPanel.reset(false, 0, 0, 1);
						}
						if((keyState & 0x42020) > 0)
						{
							if(stateBytes[1] == 0)
								stateBytes[0] = 46;
							if(stateBytes[1] == 1)
								stateBytes[0] = 47;
							if(stateBytes[1] == 2)
								stateBytes[0] = 48;
							if(stateBytes[1] == 3)
								stateBytes[0] = 49;
							resetStatus();
							break;
						}
						if((keyState & 0x1000) > 0)
						{
							choice = -1;
							stateBytes[0] = 36;
						}
						break;

					// Row 0 opens the paged schedule (44) and row 1 the wildcard list (50). Row 2
					// goes straight to the bracket 53 when firstEmptyGame returns 256. Otherwise
					// it asks question 27, whose forward target is 75.
					case 11:
						if(moveCursor(3, 0))
						{
							headerText = labels[214 + stateBytes[1]];
							menuPanel.reset(false, 0, 0, 1);
						}
						if((keyState & 0x42020) > 0)
						{
							stateBytes[7] = 41;
							stateBytes[8] = -1;
							formationIndex2 = -1;
							cursorSpeed = 3;
							if(stateBytes[1] == 0)
							{
								stateBytes[0] = 44;
								resetStatus();
								break;
							}
							if(stateBytes[1] == 1)
							{
								stateBytes[0] = 50;
								resetStatus();
								break;
							}
							if(stateBytes[1] == 2)
							{
								stateBytes[0] = 53;
								resetStatus();
								if(firstEmptyGame() == 256)
								{
									stateBytes[0] = 53;
									gamePhase = -1;
									break;
								}
								stateBytes[0] = 59;
								stateBytes[8] = 75;
								counters[0] = 217;
								counters[1] = 27;
								stateBytes[7] = 41;
							}
							break;
						}
						if((keyState & 0x1000) > 0)
						{
							choice = -1;
							stateBytes[0] = 36;
						}
						break;

					// Roster browser. Each depth sets its own cursor limits and stores its cursor
					// in passCursor, musicVolume or cursorColumn, so that going back a level
					// restores it.
					case 12:
						switch(menuDepth)
						{
							case 0:
							{
								stateBytes[6] = 32;
								moveCursor(0, 32);
								passCursor = stateBytes[4];
								cellHeight = -1;
								break;
							}

							case 1:
							{
								stateBytes[6] = 3;
								moveCursor(0, 3);
								categoryIndex = stateBytes[4];
								musicVolume = stateBytes[4];
								cellHeight = -1;
								break;
							}

							case 2:
								// The move is skipped when it would leave the table: the 0x20100
								// group at stateBytes[1] 15, the 0x8010 group at stateBytes[4] 0,
								// or the 0x10040 group at stateBytes[4] 7. Depths 3 and 4 use the
								// same guard with limits 13 and 6, and 2 and 5.
								if((((keyState & 0x20100) <= 0) || (stateBytes[1] != 15)) && (((keyState & 0x8010) <= 0) || (stateBytes[4] != 0))
										&& (((keyState & 0x10040) <= 0) || (stateBytes[4] != 7)))
									moveCursor(16, 8);
								cursorColumn = stateBytes[4];
								cellHeight = 9;
								break;

							case 3:
								if((((keyState & 0x20100) <= 0) || (stateBytes[1] != 13)) && (((keyState & 0x8010) <= 0) || (stateBytes[4] != 0))
										&& (((keyState & 0x10040) <= 0) || (stateBytes[4] != 6)))
									moveCursor(14, 7);
								cursorColumn = stateBytes[4];
								cellHeight = 9;
								break;

							case 4:
								if((((keyState & 0x20100) <= 0) || (stateBytes[1] != 2)) && (((keyState & 0x8010) <= 0) || (stateBytes[4] != 0))
										&& (((keyState & 0x10040) <= 0) || (stateBytes[4] != 5)))
									moveCursor(3, 6);
								cursorColumn = stateBytes[4];
								cellHeight = 9;
								break;

							default:
								break;
						}
						// At depth 0 the 0x18050 group changes team: the roster is split for the
						// new team and the table position resets. At depth 1 only the position
						// resets.
						if((keyState & 0x18050) > 0)
						{
							if(menuDepth == 0)
							{
								screen = stateBytes[4];
								splitRecords(screen);
								banner = createSpriteImage(screen, false);
								cursorColumn = 0;
								menuPage = 0;
								labelShift = 0;
							}
							else
							if(menuDepth == 1)
							{
								cursorColumn = 0;
								menuPage = 0;
								labelShift = 0;
							}
						}
						// The 0x20100 group goes one level deeper. menuDepth plus categoryIndex
						// plus 1 takes categories 0, 1 and 2 to depths 2, 3 and 4.
						if((keyState & 0x20100) > 0)
						{
							if(menuDepth == 0)
							{
								menuDepth++;
								resetStatus();
								stateBytes[4] = musicVolume;
							}
							else
							if(menuDepth == 1)
							{
								menuDepth += categoryIndex + 1;
								resetStatus();
								stateBytes[4] = cursorColumn;
							}
						}
						// The 0x4004 group goes back. From a table it does so only once
						// stateBytes[1] has gone below 0; from depth 1 it returns to the team
						// list.
						if((keyState & 0x4004) > 0)
						{
							if((menuDepth >= 2) && (stateBytes[1] < 0))
							{
								menuDepth = 1;
								resetStatus();
								stateBytes[4] = musicVolume;
							}
							else
							if(menuDepth == 1)
							{
								menuDepth--;
								resetStatus();
								stateBytes[4] = passCursor;
							}
						}
						if((keyState & 0x42020) > 0)
						{
							if(menuDepth >= 2)
								sortByColumn(stateBytes[4]);
							break;
						}
						if((keyState & 0x1000) > 0)
						{
							menuDepth = 0;
							categoryIndex = 0;
							choice = -1;
							stateBytes[0] = 36;
						}
						break;

					// Filtered schedule. The row maps through filterIndex to a game, and the
					// 0x8010 and 0x10040 groups cycle selectedIndex through 108 to 139, wrapping
					// at both ends, and rebuild the table.
					case 13:
					{
						formationIndex2 = filterIndex[stateBytes[1]];
						if(firstEmptyGame() <= formationIndex2)
							cellHeight = 4;
						else
							cellHeight = -1;
						moveCursor(4, 16);
						if((keyState & 0x8010) > 0)
						{
							selectedIndex--;
							if(selectedIndex < 108)
								selectedIndex = 139;
							buildFilteredTable();
						}
						else
						if((keyState & 0x10040) > 0)
						{
							selectedIndex++;
							if(selectedIndex > 139)
								selectedIndex = 108;
							buildFilteredTable();
						}
						// Only games at or after firstEmptyGame can be confirmed. The cursor is
						// saved, and choice 3 makes screen 36 return here through 43.
						if(((keyState & 0x42020) > 0) && (firstEmptyGame() <= formationIndex2))
						{
							formationIndex2 = filterIndex[stateBytes[1]];
							primaryAxis = stateBytes[1];
							savedY = stateBytes[2];
							cursorTarget = selectedIndex;
							stateBytes[7] = 43;
							choice = 3;
							updateGameButtons();
							break;
						}
						if((keyState & 0x1000) > 0)
						{
							choice = -1;
							selectedIndex = -1;
							stateBytes[0] = 36;
						}
						break;
					}

					// Full schedule in pages of 16. Game index is page times 16 plus row, so page
					// 2 row 5 is game 37, whose two teams are at matchTeams[148] and [149].
					case 14:
					{
						formationIndex2 = stateBytes[4] * 16 + stateBytes[1];
						if(firstEmptyGame() <= formationIndex2)
							cellHeight = 4;
						else
							cellHeight = -1;
						moveCursor(3, 16);
						if((keyState & 0x18050) > 0)
							buildMenu();
						if((keyState & 0x24104) > 0)
						{
							byte homeTeam = matchTeams[stateBytes[1] * 4 + 0 + stateBytes[4] * 4 * 16];
							byte awayTeam = matchTeams[stateBytes[1] * 4 + 1 + stateBytes[4] * 4 * 16];
							banner = createSpriteImage(homeTeam, false);
							arrowImage = createSpriteImage(awayTeam, false);
						}
						if((keyState & 0x1000) > 0)
						{
							stateBytes[0] = 41;
							break;
						}
						if((keyState & 0x42020) > 0)
						{
							formationIndex2 = stateBytes[4] * 16 + stateBytes[1];
							primaryAxis = stateBytes[1];
							savedY = stateBytes[2];
							cursorTarget = stateBytes[4];
							stateBytes[7] = 44;
							choice = 2;
							updateGameButtons();
						}
						break;
					}

					// Row 0 starts the match by queueing command 98 with frameTarget. Row 1 calls
					// assignPairValues on the bracket slot when cursorSpeed is 4, or initRecord on
					// the schedule game otherwise, and then returns to stateBytes[7].
					case 15:
					{
						moveCursor(2, 0);
						if((keyState & 0x42020) > 0)
						{
							if(stateBytes[1] == 0)
							{
								currentScreen = frameTarget;
								queueCommand(98, 50);
								break;
							}
							if(cursorSpeed == 4)
								assignPairValues(gamePhase);
							else
								initRecord(formationIndex2);
							stateBytes[0] = stateBytes[7];
							break;
						}
						if((keyState & 0x1000) > 0)
							stateBytes[0] = stateBytes[7];
						break;
					}

					// Player stats table. stateBytes[4] picks the category, and each case sets the
					// headers, their widths, the header count activeRowCount, 7 visible columns,
					// and columnCount3 rows.
					case 16:
					{
						stateBytes[6] = 5;
						switch(stateBytes[4])
						{
							case 0:
								activeRowCount = 9;
								activeWidths = passingColumns;
								columnCount2 = 7;
								columnCount3 = 2;
								activeColumns = languageStrings;
								break;

							case 1:
								activeRowCount = 7;
								activeWidths = kickingStats;
								columnCount2 = 7;
								columnCount3 = 2;
								activeColumns = rushingHeaders;
								break;

							case 2:
								activeRowCount = 7;
								activeWidths = decimalValues;
								columnCount2 = 7;
								columnCount3 = 6;
								activeColumns = errorStrings;
								break;

							case 3:
								activeRowCount = 7;
								activeWidths = defenseColumns;
								columnCount2 = 7;
								columnCount3 = 14;
								activeColumns = creditStrings;
								break;

							case 4:
								activeRowCount = 7;
								activeWidths = kickingColumns;
								columnCount2 = 7;
								columnCount3 = 1;
								activeColumns = keyNames;
								break;

							default:
								break;
						}
						stateBytes[3] = (byte) columnCount3;
						if(((keyState & 0x4004) > 0) && (stateBytes[1] == 0))
						{
							hudWidth = 0;
							labelShift = 0;
						}
						// Skips the cursor move when it would leave the table edge or conflict
						// with the column scrolling below.
						if((((keyState & 0x18050) <= 0) || (hudWidth != 1)) && (((keyState & 0x20100) <= 0) || (stateBytes[1] != columnCount3 - 1))
								&& (((keyState & 0x4004) <= 0) || (stateBytes[1] != 0)))
							moveCursor(columnCount3, 5);
						// Moving right from the first column starts scroll mode and places the row
						// cursor at menuPage.
						if(((keyState & 0x20100) > 0) && (hudWidth == 0) && (columnCount3 > 1))
						{
							hudWidth = 1;
							stateBytes[1] = (byte) menuPage;
						}
						if((keyState & 0x18050) > 0)
						{
							if(hudWidth == 0)
							{
								labelShift = 0;
								stateBytes[1] = 0;
							}
							else
							if(columnCount2 < activeRowCount)
							{
								// Only the passing table has more headers (9) than visible columns
								// (7). There the upper limit is 9 - 7 + 2 = 4, so labelShift moves
								// 0 to 3 to 4 and back 4 to 3 to 0, jumping over 1 and 2.
								if((keyState & 0x8010) > 0)
								{
									labelShift = (labelShift <= 0) ? 0 : labelShift - 1;
									if(labelShift == 2)
										labelShift = 0;
								}
								else
								{
									labelShift = (labelShift + columnCount2 >= activeRowCount + 2) ? activeRowCount - columnCount2 + 2 : labelShift + 1;
									if(labelShift == 1)
										labelShift = 3;
								}
							}
						}
						if((keyState & 0x1000) > 0)
							stateBytes[0] = 39;
						break;
					}

					case 17:
					{
						moveCursor(4, 2);
						if((keyState & 0x18050) > 0)
							buildTeamStatsTable();
						if((keyState & 0x24104) > 0)
							teamLogo = createSpriteImage(stateBytes[1], false);
						if((keyState & 0x1000) > 0)
							stateBytes[0] = 39;
						break;
					}

					// With hudHeight 0 the cursor chooses a team and stats are recomputed. With
					// hudHeight 1 the vertical groups move hudAlpha between 0 and -80.
					case 18:
						if(hudHeight == 0)
							moveCursor(0, 2);
						if((keyState & 0x18050) > 0)
						{
							if(hudHeight == 0)
								computeTeamStats();
							else
							if(((keyState & 0x8010) > 0) && (hudAlpha < 0))
								hudAlpha += 80;
							else
							if(((keyState & 0x10040) > 0) && (hudAlpha >= 0))
								hudAlpha -= 80;
						}
						if(((keyState & 0x4004) > 0) && (hudHeight == 1))
							hudHeight = 0;
						if(((keyState & 0x20100) > 0) && (hudHeight == 0))
							hudHeight = 1;
						if((keyState & 0x1000) > 0)
							stateBytes[0] = 39;
						break;

					// The list has 33 rows: row 0 has no team and row r shows team r minus 1.
					case 19:
					{
						stateBytes[6] = 33;
						moveCursor(0, 32);
						if(((keyState & 0x18050) > 0) && (stateBytes[4] > 0))
							teamLogo = createSpriteImage(stateBytes[4] - 1, false);
						if((keyState & 0x1000) > 0)
							stateBytes[0] = 39;
						break;
					}

					case 20:
					{
						moveCursor(3, stateBytes[6]);
						if((keyState & 0x18050) > 0)
							buildWildcardList();
						if((keyState & 0x24104) > 0)
							banner = createSpriteImage(divisionTeams[stateBytes[1]], true);
						if((keyState & 0x1000) > 0)
							stateBytes[0] = 41;
						break;
					}

					// Help pages. The 0x18050 group rebuilds through 52 so the new page's eight
					// lines are loaded.
					case 22:
					{
						moveCursor(8, 9);
						if((keyState & 0x18050) > 0)
						{
							headerText = null;
							stateBytes[0] = 52;
						}
						if((keyState & 0x1000) > 0)
						{
							headerText = null;
							stateBytes[0] = 31;
						}
						cellWidth = 3;
						cellHeight = -1;
						break;
					}

					// Bracket. Column stateBytes[4] and row stateBytes[1] choose slot
					// bracketSlots[row + 2 * column], whose first two bytes in bracketData are the
					// two teams.
					case 23:
					{
						moveCursor(2, 7);
						if((keyState & 0x3c154) > 0)
						{
							// When both teams are known, both names are set. Otherwise only the
							// known one is set and the other is left at 0.
							if((bracketData[4 * bracketSlots[stateBytes[1] + 2 * stateBytes[4]]] >= 0) && (bracketData[4 * bracketSlots[stateBytes[1] + 2 * stateBytes[4]] + 1] >= 0))
							{
								cellWidth = 3;
								cellHeight = 7;
								cursorColumn2 = bracketData[4 * bracketSlots[stateBytes[1] + 2 * stateBytes[4]]] + 108;
								awayTeamIndex = bracketData[4 * bracketSlots[stateBytes[1] + 2 * stateBytes[4]] + 1] + 108;
							}
							else
							{
								cursorColumn2 = 0;
								awayTeamIndex = 0;
								if(bracketData[4 * bracketSlots[stateBytes[1] + 2 * stateBytes[4]]] >= 0)
									cursorColumn2 = bracketData[4 * bracketSlots[stateBytes[1] + 2 * stateBytes[4]]] + 108;
								else
								if(bracketData[4 * bracketSlots[stateBytes[1] + 2 * stateBytes[4]] + 1] >= 0)
									awayTeamIndex = bracketData[4 * bracketSlots[stateBytes[1] + 2 * stateBytes[4]] + 1] + 108;
								cellWidth = 3;
								cellHeight = -1;
							}
						}
						gamePhase = bracketSlots[stateBytes[1] + 2 * stateBytes[4]];
						if((bracketData[gamePhase << 2] >= 0) && (bracketData[(gamePhase << 2) + 1] >= 0))
						{
							// cellHeight becomes 4 only for a full pairing at or after
							// firstUnplayedBracketGame.
							if(firstUnplayedBracketGame() <= gamePhase)
								cellHeight = 4;
							else
								cellHeight = -1;
						}
						else
							cellHeight = -1;
						// Slot 10 (bytes 40 and 41) is checked directly when column 3 is shown.
						if((bracketData[40] >= 0) && (bracketData[41] >= 0) && (stateBytes[4] == 3))
							cellHeight = 4;
						if((keyState & 0x42020) > 0)
						{
							// A non-negative third byte in the slot at bracketSlots[6] ends the
							// bracket. While retryCount is below 1, in a column under 4 and with
							// the first portal enabled, question 28 is asked and retryCount rises.
							// Otherwise the menu returns to 31.
							int finalSlot = 4 * bracketSlots[6];
							if(bracketData[finalSlot + 2] >= 0)
							{
								if(PortalMenu.isFirstEnabled() && (stateBytes[4] < 4) && (retryCount < 1))
								{
									stateBytes[0] = 59;
									stateBytes[7] = 36;
									stateBytes[8] = 61;
									counters[0] = 175;
									counters[1] = 28;
									retryCount++;
								}
								else
								{
									choice = -1;
									stateBytes[0] = 31;
								}
							}
							else
							if((bracketData[4 * bracketSlots[stateBytes[1] + 2 * stateBytes[4]]] >= 0) && (bracketData[4 * bracketSlots[stateBytes[1] + 2 * stateBytes[4]] + 1] >= 0))
							{
								// A pairing with both teams known can be opened; choice 4 brings
								// the menu back to 53 afterwards.
								gamePhase = bracketSlots[stateBytes[1] + 2 * stateBytes[4]];
								stateBytes[7] = 53;
								choice = 4;
								updateBracketButtons();
							}
						}
						if((keyState & 0x1000) > 0)
							stateBytes[0] = 41;
						break;
					}

					// Settings screen. The row's value sits in the second column at entry row plus
					// 5, and the 0x8010 and 0x10040 groups change it.
					case 26:
						if(((keyState & 0x18050) <= 0) && moveCursor(5, 0))
						{
							headerText = labels[144 + stateBytes[1]];
							menuPanel.reset(false, 0, 0, 1);
						}
						if(((keyState & 0x8010) > 0) || ((keyState & 0x10040) > 0))
						{
							switch(stateBytes[1])
							{
								case 0:
								{
									// Entering difficulty 2 turns helpToggle off and writes
									// labels[234] into entry 9, the value of row 4. Leaving 2
									// turns it back on with labels[233].
									boolean wasHardest = difficulty == 2;
									if((keyState & 0x8010) > 0)
										difficulty--;
									else
									if((keyState & 0x10040) > 0)
										difficulty++;
									if(difficulty < 0)
										difficulty = 2;
									else
									if(difficulty > 2)
										difficulty = 0;
									if(difficulty == 2)
									{
										helpToggle = 0;
										playerNames[9] = labels[234];
									}
									else
									if(wasHardest)
									{
										helpToggle = 1;
										playerNames[9] = labels[233];
									}
									// Difficulty d shows labels[153 + d]; level l shows labels[157
									// + l] below.
									playerNames[stateBytes[1] + 5] = labels[152 + difficulty + 1];
									break;
								}

								case 1:
									if((keyState & 0x8010) > 0)
										level--;
									else
									if((keyState & 0x10040) > 0)
										level++;
									if(level < 0)
										level = 2;
									else
									if(level > 2)
										level = 0;
									playerNames[stateBytes[1] + 5] = labels[156 + level + 1];
									break;

								case 2:
									// Two-state toggles: labels[233] is shown for 1 and
									// labels[234] for 0.
									musicOn = (musicOn + 1) % 2;
									if(musicOn == 1)
									{
										playSound(3, false);
										playerNames[stateBytes[1] + 5] = labels[233];
										break;
									}
									stopSound();
									playerNames[stateBytes[1] + 5] = labels[234];
									break;

								case 3:
									awayTimeouts = (awayTimeouts + 1) % 2;
									if(awayTimeouts == 1)
									{
										vibrate2(100);
										playerNames[stateBytes[1] + 5] = labels[233];
										break;
									}
									playerNames[stateBytes[1] + 5] = labels[234];
									break;

								case 4:
									helpToggle = (helpToggle + 1) % 2;
									if(helpToggle == 1)
									{
										playerNames[stateBytes[1] + 5] = labels[233];
										break;
									}
									playerNames[stateBytes[1] + 5] = labels[234];
									break;

								default:
									break;
							}
						}
						// Confirm follows stateBytes[8] unless it is -1.
						if((keyState & 0x42020) > 0)
						{
							if(stateBytes[8] != -1)
							{
								headerText = null;
								stateBytes[0] = stateBytes[8];
							}
							break;
						}
						if((keyState & 0x1000) > 0)
						{
							headerText = null;
							stateBytes[0] = stateBytes[7];
						}
						break;

					// Splash. A key in the 0x40020 group frees the full-screen image and opens the
					// main menu.
					case 28:
						if((keyState & 0x40020) > 0)
						{
							images[0] = null;
							stateBytes[0] = 31;
						}
						break;

					// Row 0 sets musicOn to 1 and row 1 sets it to 0. The screen then follows its
					// forward target, 58, set by the init step.
					case 29:
					{
						moveCursor(2, 0);
						if((keyState & 0x42020) > 0)
						{
							headerText = null;
							musicOn = (stateBytes[1] == 0) ? 1 : 0;
							stateBytes[0] = stateBytes[8];
						}
						break;
					}

					// Each key group is translated to the code PortalMenu.handleKey takes, and a
					// true result returns to the main menu. The 0x42020 group also sends code 25
					// after that.
					case 30:
					{
						boolean finished;
						if((keyState & 0x8010) > 0)
							finished = PortalMenu.handleKey(23);
						else
						if((keyState & 0x10040) > 0)
							finished = PortalMenu.handleKey(24);
						else
						if((keyState & 0x4004) > 0)
							finished = PortalMenu.handleKey(21);
						else
						if((keyState & 0x20100) > 0)
							finished = PortalMenu.handleKey(32);
						else
						if((keyState & 0x1000) > 0)
							finished = PortalMenu.handleKey(26);
						else
							finished = PortalMenu.handleKey(0);
						if(finished)
							stateBytes[0] = 31;
						if((keyState & 0x42020) > 0)
							PortalMenu.handleKey(25);
						break;
					}

					// Main-menu builder. The row count is 7 plus one for each enabled portal.
					case 31:
					{
						cellWidth = -1;
						cellHeight = 7;
						resetStatus();
						stateBytes[3] = 7;
						if(PortalMenu.isFirstEnabled())
							stateBytes[3]++;
						if(PortalMenu.isSecondEnabled())
							stateBytes[3]++;
						stateBytes[1] = 0;
						stateBytes[2] = 0;
						stateBytes[0] = 1;
						playerNames = null;
						columnWidths = null;
						columnAlign = null;
						columnCount = 1;
						playerNames = new String[stateBytes[3] * columnCount];
						columnWidths = new short[columnCount];
						columnAlign = new byte[columnCount];
						int skip = 0;
						// With 9 rows, labels 38 to 46 are used in order. With 8, row 4 uses 42
						// and later rows skip 43. With 7, rows from 4 onward start at 44.
						for(int i = 0; i < stateBytes[3]; i++)
						{
							if((i == 4) && (stateBytes[3] == 8))
							{
								playerNames[i] = labels[38 + i + skip];
								skip = 1;
							}
							else
							{
								if((i == 4) && (stateBytes[3] == 7))
									skip = 2;
								playerNames[i] = labels[38 + i + skip];
							}
						}
						menuWidth = screenWidth - 26;
						columnWidths[0] = (short) (screenWidth - 26);
						columnAlign[0] = 6;
						// Centres the menu and moves it 10 left. A width of 176 gives menuWidth
						// 150 and menuX 88 - 75 - 10 = 3.
						menuX = (screenWidth >> 1) - (menuWidth >> 1) - 10;
						menuY = (screenHeight >> 1) - lineHeight * 7 - 14;
						headerText = labels[47 + stateBytes[1]];
						menuPanel.reset(false, 0, 0, 1);
						// Starts looping sound 2 unless activeAudio already reports it.
						if(activeAudio != 2)
							playSound(2, true);
						break;
					}

					// Matchup builder. Stat bounds are reset before the averages for both sides
					// are computed.
					case 32:
						cellWidth = 3;
						cellHeight = 4;
						resetStatus();
						stateBytes[3] = 4;
						stateBytes[1] = 0;
						stateBytes[2] = 0;
						stateBytes[6] = 2;
						stateBytes[4] = 0;
						stateBytes[5] = 0;
						stateBytes[0] = 2;
						resetStatBounds();
						computeStatAverages(cursorX - 108, true);
						computeStatAverages(awayIndex - 108, false);
						banner = createSpriteImage(cursorX - 108, false);
						arrowImage = createSpriteImage(awayIndex - 108, false);
						headerText = labels[237];
						menuPanel.reset(false, 0, 0, 1);
						break;

					// The row cursor starts on the current mode value.
					case 33:
						cellWidth = -1;
						cellHeight = 4;
						resetStatus();
						stateBytes[3] = 3;
						stateBytes[1] = mode;
						stateBytes[2] = 0;
						stateBytes[6] = 2;
						stateBytes[4] = 0;
						stateBytes[5] = 0;
						stateBytes[0] = 3;
						playerNames = null;
						columnWidths = null;
						columnAlign = null;
						columnCount = 1;
						playerNames = new String[3 * columnCount];
						columnWidths = new short[columnCount];
						columnAlign = new byte[columnCount];
						for(int k = 0; k < 3; k++)
							playerNames[k] = labels[13 + k];
						menuWidth = 50;
						columnWidths[0] = 50;
						columnAlign[0] = 3;
						menuX = 13;
						// Below the middle of the screen: a height of 208 gives 104 + 13 + 15 =
						// 132.
						menuY = (screenHeight >> 1) + (screenHeight >> 1 >> 3) + 15;
						headerText = labels[224];
						menuPanel.reset(false, 0, 0, 1);
						break;

					case 34:
						cellWidth = 3;
						cellHeight = 4;
						resetStatus();
						stateBytes[3] = 2;
						stateBytes[1] = 0;
						stateBytes[2] = 0;
						stateBytes[0] = 4;
						playerNames = null;
						columnWidths = null;
						columnAlign = null;
						columnCount = 1;
						playerNames = new String[2 * columnCount];
						columnWidths = new short[columnCount];
						columnAlign = new byte[columnCount];
						for(int k = 0; k < 2; k++)
							playerNames[k] = labels[172 + k];
						menuWidth = 90;
						columnWidths[0] = 90;
						columnAlign[0] = 3;
						menuX = (screenWidth >> 1) - (menuWidth >> 1);
						menuY = (screenHeight >> 1) - lineHeight * 2;
						headerText = labels[174];
						menuPanel.reset(false, 0, 0, 1);
						break;

					case 35:
						cellWidth = 3;
						cellHeight = -1;
						resetStatus();
						stateBytes[6] = 7;
						stateBytes[4] = 0;
						stateBytes[5] = 0;
						stateBytes[0] = 5;
						headerText = labels[163];
						menuPanel.reset(false, 0, 0, 1);
						// Both remaps are undone by restorePalette when screen 5 is left.
						smallFont.remapPalette(0, 0, -1, -1);
						smallFont.remapPalette(4, 0, -1, -1);
						lastMenuIndex = screenHeight - 20;
						messageText = "";
						for(int k = 0; k <= 5; k++)
						{
							// Joins labels 165 to 170 and then 489 to 494 with "||" separators.
							// The application version from the MIDlet-Version property is inserted
							// after label 167.
							messageText = messageText + "||" + labels[165 + k];
							if(k + 165 == 167)
							{
								messageText = messageText + ((MIDlet) GloftNFLU.instance).getAppProperty("MIDlet-Version") + "||";
							}
						}
						for(int k = 0; k <= 5; k++)
						{
							messageText = messageText + "||" + labels[489 + k];
						}
						// The separator count is stored for the about screen's painter.
						lastSubIndex = countPipes(messageText);
						break;

					// Season menu builder. It sets saveDifficulty to 1 and saves, so the main
					// menu's second row reaches 34 from then on.
					case 36:
					{
						cursorSpeed = 3;
						saveDifficulty = 1;
						syncSaveRecord(true);
						cellWidth = 3;
						cellHeight = 4;
						cursorX = selectedTeam + 108;
						resetStatus();
						stateBytes[3] = 6;
						stateBytes[1] = 0;
						stateBytes[2] = 0;
						// After a match, choice 1 to 4 sends the menu straight back to 6, 44, 43
						// or 53 and clears choice.
						if(choice > 0)
						{
							switch(choice)
							{
								case 1:
									stateBytes[0] = 6;
									choice = -1;
									break;
								case 2:
									stateBytes[0] = 44;
									choice = -1;
									break;
								case 3:
									stateBytes[0] = 43;
									choice = -1;
									break;
								case 4:
									stateBytes[0] = 53;
									choice = -1;
									break;
								default:
									break;
							}
						}
						else
							stateBytes[0] = 6;
						playerNames = null;
						columnWidths = null;
						columnAlign = null;
						columnCount = 1;
						playerNames = new String[6 * columnCount];
						columnWidths = new short[columnCount];
						columnAlign = new byte[columnCount];
						for(int k = 0; k < 6; k++)
							playerNames[k] = labels[176 + k];
						menuWidth = screenWidth - 26;
						columnWidths[0] = (short) (screenWidth - 26);
						columnAlign[0] = 3;
						menuX = (screenWidth >> 1) - (menuWidth >> 1);
						// The menu top is lineHeight times 7 above the middle for the six rows.
						menuY = (screenHeight >> 1) - lineHeight * (stateBytes[3] + 1);
						// The schedule is reloaded and filtered only when the init step or screen
						// 66 has dropped it.
						if(matchTeams == null)
						{
							matchTeams = readResource(45, true);
							filteredTable = new byte[64];
							filterIndex = new int[16];
							int readPos = 0;
							int writePos = 0;
							// keep only the games of the selected team, 4 bytes per game
							while(readPos < matchTeams.length)
							{
								// Reads the four bytes of one game; a game stays when either of
								// the first two bytes is the chosen team.
								byte team1 = matchTeams[readPos++];
								byte team2 = matchTeams[readPos++];
								byte team3 = matchTeams[readPos++];
								byte team4 = matchTeams[readPos++];
								if((team1 != cursorX - 108) && (team2 != cursorX - 108))
									continue;
								filteredTable[writePos++] = team1;
								filteredTable[writePos++] = team2;
								filteredTable[writePos++] = team3;
								filteredTable[writePos++] = team4;
							}
						}
						headerText = labels[182 + stateBytes[1]];
						menuPanel.reset(false, 0, 0, 1);
						if((activeAudio != 0) && (activeAudio != 1))
							playSound((random.nextInt() & 0x7fffffff) % 2 + 0, true);
						break;
					}

					// Team list builder with 32 rows, starting on team 0.
					case 37:
						cellWidth = 3;
						cellHeight = 4;
						resetStatus();
						stateBytes[3] = 32;
						stateBytes[1] = 0;
						stateBytes[2] = 0;
						stateBytes[0] = 7;
						playerNames = null;
						columnWidths = null;
						columnAlign = null;
						columnCount = 1;
						playerNames = new String[32 * columnCount];
						columnWidths = new short[columnCount];
						columnAlign = new byte[columnCount];
						for(int k = 0; k < 32; k++)
							playerNames[k] = labels[270 + k];
						menuWidth = screenWidth - 26;
						columnWidths[0] = (short) (screenWidth - 26);
						columnAlign[0] = 3;
						menuX = (screenWidth >> 1) - (menuWidth >> 1);
						menuY = (screenHeight >> 1) + (screenHeight >> 1 >> 3) + 0;
						cursorX = 108;
						banner = createSpriteImage(cursorX - 108, false);
						headerText = labels[237];
						menuPanel.reset(false, 0, 0, 1);
						break;

					case 38:
						cellWidth = 3;
						cellHeight = 4;
						stateBytes[3] = 2;
						stateBytes[1] = 0;
						stateBytes[2] = 0;
						stateBytes[6] = 0;
						stateBytes[0] = 8;
						playerNames = null;
						columnWidths = null;
						columnAlign = null;
						columnCount = 1;
						playerNames = new String[2 * columnCount];
						columnWidths = new short[columnCount];
						columnAlign = new byte[columnCount];
						for(int k = 0; k < 2; k++)
							playerNames[k] = labels[189 + k];
						menuWidth = 110;
						columnWidths[0] = 110;
						columnAlign[0] = 3;
						menuX = (screenWidth >> 1) - (menuWidth >> 1);
						menuY = (screenHeight >> 1) + (screenHeight >> 1 >> 3) - 10;
						headerText = labels[185];
						menuPanel.reset(false, 0, 0, 1);
						// cursorSpeed 3 reuses the chosen team; otherwise a random team from 108
						// to 139 is picked.
						if(cursorSpeed == 3)
							cursorX = selectedTeam + 108;
						else
							cursorX = (random.nextInt() & 0x7fffffff) % 32 + 108;
						// Both sides start on the same team, with mode 1 and cpuSlot2 0.
						awayIndex = cursorX;
						cpuSlot2 = 0;
						mode = 1;
						banner = createSpriteImage(cursorX - 108, false);
						arrowImage = createSpriteImage(awayIndex - 108, false);
						leftName = labels[cursorX - 108 + 302];
						leftCoachName = labels[cursorX - 108 + 270];
						bottomName = labels[awayIndex - 108 + 302];
						noticeText = labels[awayIndex - 108 + 270];
						break;

					case 39:
						cellWidth = 3;
						cellHeight = 4;
						stateBytes[3] = 4;
						stateBytes[1] = 0;
						stateBytes[2] = 0;
						stateBytes[6] = 0;
						stateBytes[0] = 9;
						playerNames = null;
						columnWidths = null;
						columnAlign = null;
						columnCount = 1;
						playerNames = new String[4 * columnCount];
						columnWidths = new short[columnCount];
						columnAlign = new byte[columnCount];
						for(int k = 0; k < 4; k++)
							playerNames[k] = labels[195 + k];
						menuWidth = 100;
						columnWidths[0] = 100;
						columnAlign[0] = 3;
						menuX = (screenWidth >> 1) - (menuWidth >> 1);
						menuY = (screenHeight >> 1) - (screenHeight >> 1 >> 2);
						headerText = labels[199 + stateBytes[1]];
						menuPanel.reset(false, 0, 0, 1);
						break;

					case 41:
						cellWidth = 3;
						cellHeight = 4;
						resetStatus();
						stateBytes[3] = 3;
						stateBytes[1] = 0;
						stateBytes[2] = 0;
						stateBytes[0] = 11;
						playerNames = null;
						columnWidths = null;
						columnAlign = null;
						columnCount = 1;
						playerNames = new String[3 * columnCount];
						columnWidths = new short[columnCount];
						columnAlign = new byte[columnCount];
						for(int i = 0; i < 3; i++)
							playerNames[i] = labels[211 + i];
						menuWidth = 100;
						columnWidths[0] = 100;
						columnAlign[0] = 3;
						menuX = (screenWidth >> 1) - (menuWidth >> 1);
						menuY = (screenHeight >> 1) + (screenHeight >> 1 >> 3) - 18;
						headerText = labels[214 + stateBytes[1]];
						menuPanel.reset(false, 0, 0, 1);
						break;

					// Roster builder. The offense, defense and kicking header sets share their
					// first columns.
					case 42:
						cellWidth = 3;
						cellHeight = -1;
						resetStatus();
						stateBytes[0] = 12;
						menuItems = new String[8];
						menuItems[0] = "NUM";
						menuItems[1] = "POS";
						menuItems[2] = "OVR";
						menuItems[3] = "SPD";
						menuItems[4] = "STA";
						menuItems[5] = "PWR";
						menuItems[6] = "AGI";
						menuItems[7] = "PA";
						// The defense set swaps column 5 for "AWA".
						defenseLabels = new String[7];
						defenseLabels[0] = menuItems[0];
						defenseLabels[1] = menuItems[1];
						defenseLabels[2] = menuItems[2];
						defenseLabels[3] = menuItems[3];
						defenseLabels[4] = menuItems[4];
						defenseLabels[5] = "AWA";
						defenseLabels[6] = menuItems[6];
						// The kicking set ends with "KA" and "KP" in place of columns 4 onward.
						buttonLabels = new String[6];
						buttonLabels[0] = menuItems[0];
						buttonLabels[1] = menuItems[1];
						buttonLabels[2] = menuItems[2];
						buttonLabels[3] = menuItems[3];
						buttonLabels[4] = "KA";
						buttonLabels[5] = "KP";
						menuDepth = 0;
						categoryIndex = 0;
						passCursor = 0;
						musicVolume = 0;
						cursorColumn = 0;
						categoryTitle = "OFFENSE";
						currentLabels = menuItems;
						menuPage = 0;
						labelShift = 0;
						screen = 0;
						splitRecords(0);
						banner = createSpriteImage(0, false);
						break;

					case 43:
						cellWidth = 3;
						cellHeight = 4;
						resetStatus();
						stateBytes[3] = 16;
						stateBytes[1] = 0;
						stateBytes[2] = 0;
						stateBytes[0] = 13;
						if(formationIndex2 >= 0)
						{
							// savedY is capped at 12 before the cursor is restored.
							if(savedY > 12)
								savedY = 12;
							stateBytes[1] = primaryAxis;
							stateBytes[2] = savedY;
						}
						buildFilteredTable();
						menuPanel.reset(false, 0, 0, 1);
						break;

					case 44:
						cellWidth = 3;
						cellHeight = 7;
						stateBytes[3] = 16;
						stateBytes[1] = 0;
						stateBytes[2] = 0;
						stateBytes[6] = 16;
						stateBytes[0] = 14;
						if(formationIndex2 >= 0)
						{
							stateBytes[1] = primaryAxis;
							stateBytes[2] = savedY;
							stateBytes[4] = (byte) cursorTarget;
						}
						else
						{
							// With no saved cursor, the page and row come from firstEmptyGame,
							// capped at 255.
							formationIndex2 = firstEmptyGame();
							if(formationIndex2 > 255)
								formationIndex2 = 255;
							stateBytes[4] = (byte) (formationIndex2 / 16);
							// The loop first fills stateBytes[1] up to 2 and then stateBytes[2] up
							// to 13. stateBytes[1] is then set to the row. For game 37 this gives
							// page 2, stateBytes[2] 3 and row 5.
							for(int i = 0; i < formationIndex2 % 16; i++)
							{
								if(stateBytes[1] < 2)
									stateBytes[1]++;
								else
								if(stateBytes[2] < 13)
									stateBytes[2]++;
							}
							stateBytes[1] = (byte) (formationIndex2 % 16);
						}
						buildMenu();
						menuPanel.reset(false, 0, 0, 1);
						break;

					case 45:
					{
						int homeTeam;
						int awayTeam;
						// Pre-game builder. It reads the two teams from the bracket slot when
						// cursorSpeed is 4, or from the schedule game otherwise; bracket games
						// give cursorIndex -1.
						if(cursorSpeed == 4)
						{
							homeTeam = bracketData[gamePhase << 2] + 108;
							awayTeam = bracketData[(gamePhase << 2) + 1] + 108;
							cursorIndex = -1;
						}
						else
						{
							homeTeam = matchTeams[formationIndex2 << 2] + 108;
							awayTeam = matchTeams[(formationIndex2 << 2) + 1] + 108;
							cursorIndex = matchTeams[(formationIndex2 << 2) + 2];
						}
						// If cursorX is the home team, flipped is true and its side takes mode 0.
						// Otherwise the home team becomes the opponent and cursorX's side takes
						// mode 1.
						if(homeTeam == cursorX)
						{
							flipped = true;
							awayIndex = awayTeam;
							mode = 0;
							cpuSlot2 = 1;
						}
						else
						{
							flipped = false;
							awayIndex = homeTeam;
							mode = 1;
							cpuSlot2 = 0;
						}
						cellWidth = 3;
						cellHeight = 4;
						resetStatus();
						stateBytes[3] = 2;
						stateBytes[1] = 0;
						stateBytes[2] = 0;
						stateBytes[0] = 15;
						playerNames = null;
						columnWidths = null;
						columnAlign = null;
						columnCount = 1;
						playerNames = new String[2 * columnCount];
						columnWidths = new short[columnCount];
						columnAlign = new byte[columnCount];
						for(int k = 0; k < 2; k++)
							playerNames[k] = labels[218 + k];
						menuWidth = 100;
						columnWidths[0] = 100;
						columnAlign[0] = 3;
						menuX = (screenWidth >> 1) - (menuWidth >> 1);
						menuY = (screenHeight >> 1) + (screenHeight >> 1 >> 2) + 2;
						leftName = labels[cursorX - 108 + 302];
						leftCoachName = labels[cursorX - 108 + 270];
						bottomName = labels[awayIndex - 108 + 302];
						noticeText = labels[awayIndex - 108 + 270];
						banner = createSpriteImage(cursorX - 108, false);
						arrowImage = createSpriteImage(awayIndex - 108, false);
						menuPanel.reset(false, 0, 0, 1);
						break;
					}

					// Player stats builder. It resets the scrolling state and creates the five
					// header sets used by screen 16.
					case 46:
						cellWidth = 3;
						cellHeight = -1;
						hudWidth = 0;
						labelShift = 0;
						indentPending = false;
						menuPage = 0;
						hudX = 4;
						resetStatus();
						stateBytes[0] = 16;
						coachNames = new String[5];
						coachNames[0] = "PASSING STATS";
						coachNames[1] = "RUSHING STATS";
						coachNames[2] = "RECEIVING STATS";
						coachNames[3] = "DEFENSE STATS";
						coachNames[4] = "KICKING STATS";
						languageStrings = new String[9];
						languageStrings[0] = "NUM";
						languageStrings[1] = "HEIGHT";
						languageStrings[2] = "WEIGHT";
						languageStrings[3] = "COMP";
						languageStrings[4] = "ATT";
						languageStrings[5] = "PCT";
						languageStrings[6] = "YDS";
						languageStrings[7] = "TD";
						languageStrings[8] = "INT";
						rushingHeaders = new String[7];
						rushingHeaders[0] = "NUM";
						rushingHeaders[1] = "HEIGHT";
						rushingHeaders[2] = "WEIGHT";
						rushingHeaders[3] = "ATT";
						rushingHeaders[4] = "YDS";
						rushingHeaders[5] = "AVG";
						rushingHeaders[6] = "TD";
						errorStrings = new String[7];
						errorStrings[0] = "NUM";
						errorStrings[1] = "HEIGHT";
						errorStrings[2] = "WEIGHT";
						errorStrings[3] = "REC";
						errorStrings[4] = "YDS";
						errorStrings[5] = "AVG";
						errorStrings[6] = "TD";
						creditStrings = new String[7];
						creditStrings[0] = "NUM";
						creditStrings[1] = "HEIGHT";
						creditStrings[2] = "WEIGHT";
						creditStrings[3] = "POS";
						creditStrings[4] = "TAC";
						creditStrings[5] = "SAC";
						creditStrings[6] = "INT";
						keyNames = new String[7];
						keyNames[0] = "NUM";
						keyNames[1] = "HEIGHT";
						keyNames[2] = "WEIGHT";
						keyNames[3] = "FGA";
						keyNames[4] = "FGM";
						keyNames[5] = "XPA";
						keyNames[6] = "XPM";
						menuPage = 0;
						loadPlayerStats();
						break;

					case 47:
						cellWidth = 3;
						cellHeight = -1;
						resetStatus();
						stateBytes[0] = 17;
						stateBytes[6] = 2;
						stateBytes[1] = 0;
						stateBytes[2] = 0;
						stateBytes[3] = 32;
						buildTeamStatsTable();
						teamLogo = createSpriteImage(stateBytes[1], false);
						break;

					// Team stats builder. It computes the stats first and starts with hudHeight 0
					// and hudAlpha 0.
					case 48:
						cellWidth = 3;
						cellHeight = -1;
						computeTeamStats();
						hudHeight = 0;
						menuPage = 1;
						hudAlpha = 0;
						hudX = 4;
						resetStatus();
						stateBytes[0] = 18;
						stateBytes[6] = 2;
						break;

					case 49:
						cellWidth = 3;
						cellHeight = -1;
						resetStatus();
						stateBytes[0] = 19;
						break;

					case 50:
						cellWidth = 3;
						cellHeight = -1;
						stateBytes[3] = 4;
						stateBytes[1] = 0;
						stateBytes[2] = 0;
						stateBytes[6] = 8;
						stateBytes[0] = 20;
						stateBytes[4] = animationSteps[selectedTeam];
						buildWildcardList();
						menuPanel.reset(false, 0, 0, 1);
						break;

					// Help page builder for page stateBytes[4]. Page 8 reads labels 131 to 137 and
					// leaves the eighth line blank, because indexes above 137 give "".
					case 52:
						cellWidth = 3;
						cellHeight = -1;
						stateBytes[3] = 8;
						stateBytes[1] = 0;
						stateBytes[2] = 0;
						stateBytes[6] = 9;
						stateBytes[0] = 22;
						playerNames = null;
						columnWidths = null;
						columnAlign = null;
						columnCount = 1;
						playerNames = new String[8 * columnCount];
						columnWidths = new short[columnCount];
						columnAlign = new byte[columnCount];
						for(int i = 0; i < 8; i++)
						{
							if(67 + 8 * stateBytes[4] + i <= 137)
								playerNames[i] = labels[67 + 8 * stateBytes[4] + i];
							else
								playerNames[i] = "";
						}
						menuWidth = screenWidth - 14;
						columnWidths[0] = (short) (screenWidth - 14);
						columnAlign[0] = 6;
						menuX = (screenWidth >> 1) - (menuWidth >> 1);
						menuY = 40;
						headerText = labels[66];
						menuPanel.reset(false, 0, 0, 1);
						break;

					// Bracket builder. If the final slot's third byte is set, the cursor starts in
					// column 3.
					case 53:
					{
						cellWidth = 3;
						cellHeight = 7;
						cursorSpeed = 4;
						stateBytes[3] = 2;
						stateBytes[1] = 0;
						stateBytes[2] = 0;
						stateBytes[6] = 7;
						stateBytes[4] = 0;
						stateBytes[2] = 0;
						stateBytes[0] = 23;
						buildRankings();
						int finalSlot = 4 * bracketSlots[6];
						if(bracketData[finalSlot + 2] >= 0)
							stateBytes[4] = 3;
						cursorColumn2 = bracketData[4 * bracketSlots[stateBytes[1] + 2 * stateBytes[4]]] + 108;
						awayTeamIndex = bracketData[4 * bracketSlots[stateBytes[1] + 2 * stateBytes[4]] + 1] + 108;
						menuPanel.reset(false, 0, 0, 1);
						break;
					}

					// Settings builder. cellHeight is -1 when there is no forward target.
					case 56:
					{
						if(stateBytes[8] == -1)
						{
							cellWidth = 3;
							cellHeight = -1;
						}
						else
						{
							cellWidth = 3;
							cellHeight = 4;
						}
						resetStatus();
						stateBytes[3] = 5;
						stateBytes[1] = 0;
						stateBytes[2] = 0;
						stateBytes[0] = 26;
						playerNames = null;
						columnWidths = null;
						columnAlign = null;
						columnCount = 2;
						playerNames = new String[5 * columnCount];
						columnWidths = new short[columnCount];
						columnAlign = new byte[columnCount];
						for(int i = 0; i < 5; i++)
						{
							playerNames[i] = labels[139 + i] + ":";
							switch(i)
							{
								case 0:
									playerNames[i + 5] = labels[152 + difficulty + 1];
									break;
								case 1:
									playerNames[i + 5] = labels[156 + level + 1];
									break;
								case 2:
									if(musicOn == 1)
									{
										playerNames[i + 5] = labels[233];
										break;
									}
									playerNames[i + 5] = labels[234];
									break;
								case 3:
									if(awayTimeouts == 1)
									{
										playerNames[i + 5] = labels[233];
										break;
									}
									playerNames[i + 5] = labels[234];
									break;
								case 4:
									if(helpToggle == 1)
									{
										playerNames[i + 5] = labels[233];
										break;
									}
									playerNames[i + 5] = labels[234];
									break;
								default:
									break;
							}
						}
						// Each column is as wide as its widest cell, with 15 added to column 1.
						// Widest cells of 60 and 30 give a menuWidth of 105.
						menuWidth = 0;
						for(int column = 0; column < columnCount; column++)
						{
							int widest = 0;
							for(int row = 0; row < 5; row++)
							{
								int width;
								if((width = bigFont.measureText(playerNames[column * 5 + row])) > widest)
									widest = width;
							}
							if(column == 1)
								widest += 15;
							columnWidths[column] = (short) widest;
							menuWidth += widest;
						}
						columnAlign[0] = 10;
						columnAlign[1] = 3;
						menuX = (screenWidth >> 1) - (menuWidth >> 1) - 1;
						// Integer 5 / 2 is 2, so the menu top is lineHeight times 6 above the
						// middle.
						menuY = (screenHeight >> 1) - lineHeight * (stateBytes[3] / 2 + 4);
						headerText = labels[144 + stateBytes[1]];
						menuPanel.reset(false, 0, 0, 1);
						break;
					}

					case 58:
						cellWidth = -1;
						cellHeight = -1;
						resetStatus();
						stateBytes[0] = 28;
						playSound(2, true);
						headerText = "";
						menuPanel.reset(false, 0, 0, 1);
						break;

					// Yes/no dialog builder. It starts on row 1, the second choice.
					case 59:
						cellWidth = -1;
						cellHeight = 7;
						resetStatus();
						stateBytes[3] = 2;
						stateBytes[1] = 1;
						stateBytes[2] = 0;
						stateBytes[0] = 0;
						// Question 28 gets a single row showing labels[5].
						if(counters[1] == 28)
						{
							stateBytes[3] = 1;
							stateBytes[1] = 0;
						}
						playerNames = null;
						columnWidths = null;
						columnAlign = null;
						columnCount = 1;
						playerNames = new String[stateBytes[3] * columnCount];
						columnWidths = new short[columnCount];
						columnAlign = new byte[columnCount];
						playerNames[0] = labels[11];
						if(stateBytes[3] > 1)
							playerNames[1] = labels[12];
						if(counters[1] == 28)
							playerNames[0] = labels[5];
						menuWidth = 100;
						columnWidths[0] = 100;
						columnAlign[0] = 3;
						menuX = (screenWidth >> 1) - (menuWidth >> 1);
						menuY = (screenHeight >> 1) + (screenHeight >> 1 >> 2) - lineHeight * stateBytes[3];
						// The header depends on the forward target; other targets keep the
						// previous header.
						switch(stateBytes[8])
						{
							case 37:
								headerText = labels[31];
								break;
							case 45:
								headerText = labels[34];
								break;
							case 66:
								headerText = labels[30];
								break;
							case 91:
								headerText = labels[32];
								break;
							default:
								break;
						}
						menuPanel.reset(false, 0, 0, 1);
						break;

					case 60:
						cellWidth = -1;
						cellHeight = 7;
						// If syncSaveRecord(false) returns false, awayTimeouts and helpToggle
						// default to 1.
						if(!syncSaveRecord(false))
						{
							awayTimeouts = 1;
							helpToggle = 1;
						}
						resetStatus();
						stateBytes[3] = 2;
						// The highlight starts on row 1 when musicOn is 0 and on row 0 otherwise.
						stateBytes[1] = (byte) ((musicOn == 0) ? 1 : 0);
						stateBytes[2] = 0;
						stateBytes[0] = 29;
						playerNames = null;
						columnWidths = null;
						columnAlign = null;
						columnCount = 1;
						playerNames = new String[2 * columnCount];
						columnWidths = new short[columnCount];
						columnAlign = new byte[columnCount];
						playerNames[0] = labels[11];
						playerNames[1] = labels[12];
						menuWidth = 100;
						columnWidths[0] = 100;
						columnAlign[0] = 3;
						menuX = (screenWidth >> 1) - (menuWidth >> 1);
						menuY = (screenHeight >> 1) + 0;
						headerText = labels[29];
						menuPanel.reset(false, 0, 0, 1);
						break;

					// Opens the first portal and hands keys to screen 30.
					case 61:
						cellWidth = -1;
						cellHeight = -1;
						stateBytes[0] = 30;
						PortalMenu.openFirst("Loading...", 0);
						break;

					case 62:
						stateBytes[0] = 33;
						break;

					// Reached from question 23. Confirming on row 0 resets and saves the record
					// and opens the team list. Any other row returns to the season menu.
					case 64:
						if((stateBytes[1] + stateBytes[2]) == 0)
						{
							initSaveData();
							syncSaveRecord(true);
							stateBytes[0] = 37;
							break;
						}
						stateBytes[0] = 36;
						break;

					// Drops the schedule tables so the next season menu reloads them, then returns
					// to the main menu.
					case 66:
						matchTeams = null;
						filteredTable = null;
						stateBytes[0] = 31;
						break;

					case 75:
						// Question 27: yes fast-forwards and records up to game 255, saves, and
						// opens the bracket with no slot chosen.
						if(counters[1] == 27)
						{
							if((stateBytes[1] + stateBytes[2]) == 0)
							{
								fastForwardTo(255);
								initRecord(255);
								syncSaveRecord(true);
								stateBytes[0] = 53;
								gamePhase = -1;
								break;
							}
							stateBytes[0] = stateBytes[7];
							break;
						}
						// Question 26: yes fast-forwards to the highlighted game and records it.
						// Either answer returns to stateBytes[7].
						if(counters[1] == 26)
						{
							if((stateBytes[1] + stateBytes[2]) == 0)
							{
								fastForwardTo(formationIndex2);
								initRecord(formationIndex2);
								syncSaveRecord(true);
							}
							stateBytes[0] = stateBytes[7];
							break;
						}
						// Question 25: yes fast-forwards and saves. It goes to pre-game 45 when
						// selectedTeam plays in that game.
						if(counters[1] == 25)
						{
							if((stateBytes[1] + stateBytes[2]) == 0)
							{
								fastForwardTo(formationIndex2);
								syncSaveRecord(true);
								if(gameInvolvesTeam(formationIndex2, selectedTeam))
								{
									stateBytes[0] = 45;
									break;
								}
								stateBytes[0] = stateBytes[7];
								break;
							}
							stateBytes[0] = stateBytes[7];
						}
						break;

					case 84:
						// Bracket versions of questions 26 and 25, working on slot gamePhase with
						// fillRecordsUpTo.
						if(counters[1] == 26)
						{
							if((stateBytes[1] + stateBytes[2]) == 0)
							{
								fillRecordsUpTo(gamePhase);
								assignPairValues(gamePhase);
								syncSaveRecord(true);
							}
							stateBytes[0] = stateBytes[7];
							break;
						}
						if(counters[1] == 25)
						{
							if((stateBytes[1] + stateBytes[2]) == 0)
							{
								fillRecordsUpTo(gamePhase);
								syncSaveRecord(true);
								if(slotInvolvesTeam(gamePhase, selectedTeam))
								{
									stateBytes[0] = 45;
									break;
								}
								stateBytes[0] = stateBytes[7];
								break;
							}
							stateBytes[0] = stateBytes[7];
						}
						break;

					case 91:
					{
						// Row 1 returns to the main menu. Otherwise the record is saved and bit 0
						// of eventFlags is flipped, while stateBytes[0] stays 91.
						if(stateBytes[1] == 1)
						{
							stateBytes[0] = 31;
							break;
						}
						syncSaveRecord(true);
						eventFlags ^= 1;
						break;
					}

					case 97:
						cellWidth = -1;
						cellHeight = -1;
						stateBytes[0] = 98;
						PortalMenu.openSecond("Loading...", 0);
						break;

					case 98:
					{
						boolean finished;
						if((keyState & 0x8010) > 0)
							finished = PortalMenu.handleKey(23);
						else
						if((keyState & 0x10040) > 0)
							finished = PortalMenu.handleKey(24);
						else
						if((keyState & 0x4004) > 0)
							finished = PortalMenu.handleKey(21);
						else
						if((keyState & 0x20100) > 0)
							finished = PortalMenu.handleKey(32);
						else
						if((keyState & 0x1000) > 0)
							finished = PortalMenu.handleKey(26);
						else
							finished = PortalMenu.handleKey(0);
						if(finished)
							stateBytes[0] = 31;
						if((keyState & 0x42020) > 0)
							PortalMenu.handleKey(25);
						break;
					}

					// Sends frameTarget with queueCommand(98, 50) directly, without a confirm
					// screen.
					case 127:
						currentScreen = frameTarget;
						queueCommand(98, 50);
						break;

					default:
						break;
				}
				return;

			case 2:
				// Every screen but the splash 28 first paints the background, because the splash
				// paints its own full-screen image.
				if(stateBytes[0] != 28)
					screenGraphics.drawImage(background, 0, 0, 0);
				switch(stateBytes[0])
				{
					case 0:
						drawDialog(screenGraphics, "", "");
						bigFont.drawText(screenGraphics, labels[counters[1]], screenWidth >> 1, (screenHeight >> 1) - 30, 17);
						drawMenuList(screenGraphics, menuX + 20, menuY + 4, menuWidth - 30, columnCount, stateBytes[3], 5, false, false, true, playerNames, columnWidths, columnAlign);
						break;

					case 1:
						// The menu animation counter cycles 0 to 9 and stops once loadingCount is
						// above 0.
						if(loadingCount <= 0)
							animFrame = (animFrame + 1) % 10;
						screenGraphics.setColor(0xff0000);
						drawMenuPanel(screenGraphics, menuX + 3, menuY + 15 + 20, menuWidth, columnCount, 6, 5, false, false, true, playerNames, columnWidths, columnAlign);
						drawDialog(screenGraphics, "", "");
						break;

					case 2:
						drawRoster_helper(screenGraphics);
						break;

					case 3:
						drawRosterScreen(screenGraphics);
						break;

					case 4:
						drawDialog(screenGraphics, labels[175], labels[171]);
						drawMenuList(screenGraphics, menuX + 5, menuY, menuWidth, columnCount, 2, 5, false, false, true, playerNames, columnWidths, columnAlign);
						break;

					case 5:
						drawAboutScreen(screenGraphics);
						break;

					case 6:
						drawDialog(screenGraphics, labels[175], "");
						drawMenuList(screenGraphics, menuX + 4, menuY, menuWidth, columnCount, 6, 5, false, false, true, playerNames, columnWidths, columnAlign);
						break;

					case 7:
						drawStatsPanel(screenGraphics);
						break;

					case 8:
						if(stateBytes[7] == 36)
							drawDialog(screenGraphics, labels[175], labels[188]);
						if(stateBytes[7] == 31)
							drawDialog(screenGraphics, labels[38], labels[188]);
						drawMenuList(screenGraphics, menuX + 5, menuY, menuWidth, columnCount, 2, 5, false, false, true, playerNames, columnWidths, columnAlign);
						break;

					case 9:
						drawDialog(screenGraphics, labels[175], labels[194]);
						drawMenuList(screenGraphics, menuX, menuY, menuWidth + 8, columnCount, 4, 5, false, false, true, playerNames, columnWidths, columnAlign);
						break;

					case 10:
						drawDialog(screenGraphics, labels[175], labels[203]);
						drawMenuList(screenGraphics, menuX, menuY, menuWidth, columnCount, 3, 5, true, false, true, playerNames, columnWidths, columnAlign);
						break;

					case 11:
						drawDialog(screenGraphics, labels[175], labels[210]);
						drawMenuList(screenGraphics, menuX, menuY, menuWidth + 8, columnCount, 3, 5, false, false, true, playerNames, columnWidths, columnAlign);
						break;

					case 12:
						drawTeamRoster(screenGraphics);
						break;

					case 13:
						drawTeamsPanel(screenGraphics);
						break;

					case 14:
						drawTeamSelectScreen(screenGraphics);
						break;

					case 15:
						drawPlayerPanels(screenGraphics);
						break;

					case 16:
						drawRoster(screenGraphics);
						break;

					case 17:
						drawPlayerList(screenGraphics);
						break;

					case 18:
						drawStatsTable(screenGraphics);
						break;

					case 19:
						drawTeamRecord(screenGraphics);
						break;

					case 20:
						drawWildcardScreen(screenGraphics);
						break;

					case 22:
					{
						if(stateBytes[4] < 1)
							drawDialog(screenGraphics, labels[56], labels[57]);
						else
						if(stateBytes[4] < 2)
							drawDialog(screenGraphics, labels[56], labels[58]);
						else
						if(stateBytes[4] < 3)
							drawDialog(screenGraphics, labels[56], labels[59]);
						else
						if(stateBytes[4] < 4)
							drawDialog(screenGraphics, labels[56], labels[60]);
						else
						if(stateBytes[4] < 5)
							drawDialog(screenGraphics, labels[56], labels[61]);
						else
						if(stateBytes[4] < 6)
							drawDialog(screenGraphics, labels[56], labels[62]);
						else
						if(stateBytes[4] < 7)
							drawDialog(screenGraphics, labels[56], labels[63]);
						else
						if(stateBytes[4] < 8)
							drawDialog(screenGraphics, labels[56], labels[64]);
						else
						if(stateBytes[4] < 9)
							drawDialog(screenGraphics, labels[56], labels[65]);
						// Page text is labels[1] followed by "n:9" with n counted from 1. The
						// chain above picks labels[57 + page] for the body, e.g. labels[60] on
						// page 3.
						String pageText = labels[1] + "   " + Integer.toString(stateBytes[4] + 1) + ":" + 9;
						bigFont.drawText(screenGraphics, pageText, screenWidth >> 1, 143, 3);
						drawMenuList(screenGraphics, menuX, menuY, menuWidth, columnCount, 8, 5, false, false, false, playerNames, columnWidths, columnAlign);
						drawArrow(screenGraphics, 12, 143, 8, 9, true);
						drawArrow(screenGraphics, 116, 143, 2, 9, true);
						break;
					}

					case 23:
						drawBracketScreen(screenGraphics);
						break;

					case 26:
						if(stateBytes[8] == 36)
							drawDialog(screenGraphics, labels[175], labels[138]);
						if(stateBytes[8] == 32)
							drawDialog(screenGraphics, labels[38], labels[138]);
						if(stateBytes[8] == -1)
							drawDialog(screenGraphics, labels[138], "");
						for(int i = 0; i < 5; i++)
							drawPanel(screenGraphics, menuX, menuY + 5 + i * 11, menuWidth + 4, 10, 100);
						drawMenuList(screenGraphics, menuX, menuY, menuWidth - 33, columnCount, 5, 2, false, false, true, playerNames, columnWidths, columnAlign);
						drawArrow(screenGraphics, 77, 60 + stateBytes[1] * 11, 8, 4, true);
						drawArrow(screenGraphics, 121, 60 + stateBytes[1] * 11, 2, 4, true);
						break;

					case 28:
						screenGraphics.drawImage(images[0], screenWidth >> 1, screenHeight >> 1, 3);
						// Drops the first two characters of labels[166].
						bigFont.drawText(screenGraphics, labels[166].substring(2, labels[166].length()), screenWidth >> 1, screenHeight, 33);
						// The prompt is drawn when the frame count mod 10 is 4 to 9, so it shows
						// for 6 of every 10 frames.
						if((clock.getFrameCount() % 10) > 3)
							bigFont.drawText(screenGraphics, labels[10], screenWidth >> 1, screenHeight - 30, 17);
						break;

					case 29:
						drawDialog(screenGraphics, labels[17], "");
						bigFont.drawText(screenGraphics, labels[21], screenWidth >> 1, (screenHeight >> 1) - (screenHeight >> 1 >> 1), 17);
						drawMenuList(screenGraphics, menuX + 20, menuY + 4, menuWidth - 30, columnCount, 2, 5, false, false, true, playerNames, columnWidths, columnAlign);
						break;

					case 30:
						PortalMenu.paint(screenGraphics);
						break;

					case 98:
						PortalMenu.paint(screenGraphics);
						break;

					default:
						break;
				}
				// The arrows are painted over every screen except the first portal's screen 30.
				if(stateBytes[0] != 30)
				{
					drawArrows(screenGraphics);
					return;
				}
				break;

			case 3:
				// Release. stateBytes and counters are dropped and the timer is returned to the
				// clock. Every label and formation slot is nulled before its array, and then
				// collectGarbage runs.
				stateBytes = null;
				counters = null;
				clock.releaseTimer(menuPanel);
				sprites[0] = null;
				sprites = null;
				images[1] = null;
				images = null;
				for(int i = 0; i < 498; i++)
					labels[i] = null;
				labels = null;
				saveData = null;
				playerNames = null;
				columnWidths = null;
				columnAlign = null;
				matchTeams = null;
				filteredTable = null;
				for(int i = 0; i < 32; i++)
					formations[i] = null;
				formations = null;
				for(int i = 0; i < dataBlocks.length; i++)
					dataBlocks[i] = null;
				dataBlocks = null;
				collectGarbage();
				break;

			case 6:
				resumeSound();
				return;

			case 7:
				pauseSound();
				// Pausing on the yes/no dialog moves its highlight to row 1.
				if(stateBytes[0] == 0)
				{
					stateBytes[1] = 1;
					return;
				}
				break;

			case 8:
				switch(loadStep)
				{
					case 0:
						sprites = new SpriteAnimation[2];
						images = new Image[3];
						stateBytes = new byte[11];
						counters = new int[2];
						dataBlocks = new byte[4][];
						phase = 4;
						// A fresh entry seeds the matchup with teams 121 and 113 and the default
						// side settings.
						if(choice <= 0)
						{
							awayIndex = 113;
							cursorX = 121;
							mode = 1;
							cpuSlot2 = 0;
							stateBytes[9] = 0;
						}
						break;

					case 1:
						smallFont = null;
						smallFont = loadResource(0, 127, false);
						smallFont.allocateSlots(1);
						// Menu metrics come from the small font: the column unit is the width of
						// "A", and the line height is 5/7 of its height, e.g. 14 gives 10.
						columnCount4 = smallFont.measureText("A");
						fontWidth = smallFont.measureTextHeight("A") * 5 / 7;
						bigFont = null;
						// bigFont and bigFont2 are the same object as smallFont, so allocateSlots
						// runs three times on it.
						bigFont = smallFont;
						bigFont.allocateSlots(1);
						columnInset = columnCount4;
						lineHeight = fontWidth;
						bigFont2 = null;
						bigFont2 = smallFont;
						bigFont2.allocateSlots(1);
						gapHeight = fontWidth;
						images[0] = Image.createImage(readResource(1, false), 0, 0x3372);
						logoImage = Image.createImage(readResource(2, false), 0, 0x106);
						background = Image.createImage(readResource(3, false), 0, 0x8cd);
						cursorImage = Image.createImage(readResource(4, false), 0, 0x10a8);
						boldFont = loadResource(5, 1, false);
						break;

					case 2:
						images[1] = Image.createImage(readResource(6, false), 0, 0x1f0);
						break;

					case 3:
						if(choice <= 0)
						{
							banner = createSpriteImage(cursorX - 108, false);
							arrowImage = createSpriteImage(awayIndex - 108, false);
						}
						break;

					case 4:
						saveData = new byte[132];
						saveData = readResource(43, false);
						// Reads 498 strings into labels; the team-name strings below depend on
						// them.
						loadStrings(readResource(44, false), 498);
						ballImage = Image.createImage(readResource(46, true), 0, 0x18A);
						if(choice <= 0)
						{
							leftName = labels[cursorX - 108 + 302];
							leftCoachName = labels[cursorX - 108 + 270];
							bottomName = labels[awayIndex - 108 + 302];
							noticeText = labels[awayIndex - 108 + 270];
						}
						dataBlocks[0] = readResource(48, false);
						dataBlocks[1] = readResource(49, false);
						dataBlocks[2] = readResource(51, false);
						dataBlocks[3] = readResource(61, false);
						formation_load();
						break;

					case 5:
						// Loads one formation resource per team, 108 to 139.
						formations = new byte[32][];
						for(int i = 0; i < 32; i++)
							formations[i] = readResource(108 + i, false);
						positionNames = new String[19];
						positionNames[0] = "QB";
						positionNames[1] = "C";
						positionNames[2] = "G";
						positionNames[3] = "T";
						positionNames[4] = "TE";
						positionNames[5] = "FB";
						positionNames[6] = "HB";
						positionNames[7] = "WR";
						positionNames[8] = "NT";
						positionNames[9] = "DT";
						positionNames[10] = "DE";
						positionNames[11] = "LB";
						positionNames[12] = "NB";
						positionNames[13] = "S";
						positionNames[14] = "CB";
						positionNames[15] = "BH";
						positionNames[16] = "K";
						positionNames[17] = "P";
						positionNames[18] = "PR";
						cursorTableA = new int[32];
						cupIds = new int[32];
						cursorTableC = new int[32];
						cursorTableD = new int[32];
						// PortalMenu is set up here. images[2] is loaded only when either portal
						// is enabled.
						PortalMenu.init(GloftNFLU.instance, GloftNFLU.gameCanvas, screenWidth, screenHeight);
						if(PortalMenu.isFirstEnabled() || PortalMenu.isSecondEnabled())
							images[2] = Image.createImage(readResource(7, true), 0, 0x8E);
						break;

					default:
						break;
				}
				return;

			default:
				return;
		}
	}
}
