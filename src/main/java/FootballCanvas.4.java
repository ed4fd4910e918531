/*
 * Static game state for a canvas-based football game lives here, and enterScreen(int) prepares it
 * whenever the game switches to a numbered screen. Each case resets the per-screen status and sets
 * one of two kinds of layout. Menu screens rebuild the playerNames, columnWidths and columnAlign
 * rows from fixed labels indices and centre them using screenWidth and screenHeight. Play screens
 * position players, pick plays from the teams' possession and playType, point the camera and ball,
 * and retarget hudButtons 3 to 10. Before returning, the method stores the entered screen in
 * counters[0], except when screen 17 returns early. Each case reads teams, labels, stateBytes,
 * counters and the other arrays, so these must be filled before any call.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

/**
 * A Canvas whose fields are all public static, so other classes read and change the same game
 * state without an instance.
 */
public final class FootballCanvas extends Canvas implements Runnable {
	public static Random random = new Random();

	/**
	 * Pixel size of the screen; enterScreen halves these with >> 1 to centre menus.
	 */
	public static int screenWidth;
	public static int screenHeight;

	/**
	 * Text table read by fixed index, such as 2 and 3 for screen 10 and 18 to 24 for the options
	 * menu.
	 */
	public static String[] labels;
	/**
	 * Sprites 0 and 5 are played on screens 10 and 11; sprites 8 and 9 are created lazily on
	 * screen 41.
	 */
	public static SpriteAnimation[] sprites;
	/**
	 * counters[0] holds the last screen entered, counters[7] copies it on screen 23, and
	 * counters[8] to [21] are seeded by screen 32.
	 */
	public static int[] counters;
	/**
	 * Per-screen flags and sizes; stateBytes[3] is the number of menu rows, and stateBytes[5] is
	 * added to the base play index on screen 18.
	 */
	public static byte[] stateBytes;

	// This is where image resources reside.
	public static Image logoImage;
	public static Image cursorImage;
	public static Image banner;
	public static Image arrowImage;
	public static Image ballImage;

	/**
	 * Two teams: index 0 gets side -1 and index 1 gets side +1 on screen 10, and a possession
	 * value of 1 marks the team holding the ball.
	 */
	public static Player3[] teams = null;
	public static Camera2 camera = null;

	/**
	 * timers[0] is stamped with the wall-clock time on screen 29; timers[4] is set 3000 ms ahead
	 * on screen 57, but only when team 1 has the ball.
	 */
	public static long[] timers;
	public static String leftCoachName;
	public static String bottomName;
	public static String noticeText;
	public static byte mode;
	public static int phase;
	public static byte[][] dataBlocks;
	public static SpriteAnimation bigFont;
	public static SpriteAnimation bigFont2;
	public static SpriteAnimation boldFont;

	public static byte[] saveData = null;
	/**
	 * Set 2000 ms past the current time on screen 57.
	 */
	public static long deadline = 0;
	public static int pendingCount = 0;

	/**
	 * Buttons 3 and 9 are aimed at team 0 players, and buttons 4 and 10 at team 1 players.
	 */
	public static Menu[] hudButtons;
	/**
	 * Follows a chosen player at a signed distance: negative for team 0 and positive for team 1,
	 * matching the sides set on screen 10.
	 */
	public static Camera ball;
	/**
	 * Shows PLAYS, YARDS and TIME for the drive when team 0 starts an ordinary play with the ball.
	 */
	public static Hud driveSummary;

	/**
	 * When true, screen 18 lets chooseAndApplyMove pick the play instead of the possession table,
	 * then clears the flag so this happens once.
	 */
	public static boolean inGame = false;
	public static boolean extraTime = false;
	/**
	 * Set on screen 23 to whether stateBytes[13] was already 1 on entry.
	 */
	public static boolean dirty = false;
	public static boolean needsRedraw = false;

	// Menu canvas sizes:
	public static String playerNames[];
	/**
	 * Menu rows live in playerNames, sized rows × columnCount. These two arrays hold one width and
	 * one alignment per column.
	 */
	public static short columnWidths[];
	public static byte columnAlign[];
	public static int columnCount;
	public static int menuWidth;
	public static int menuX;
	public static int menuY;
	/**
	 * Menu screens set these to -1; play screens give them fixed sizes such as 30, 222 and 29.
	 */
	public static int cellWidth;
	public static int cellHeight;
	/**
	 * Row height used to place menus vertically on screens 23 and 24.
	 */
	public static int lineHeight;

	/**
	 * These three toggles choose the suffix of option rows 3, 2 and 1: a value of 1 appends
	 * labels[54], any other value appends labels[55].
	 */
	public static int musicOn;
	public static int awayTimeouts;
	public static int helpToggle;

	public static int gamePhase;
	/**
	 * A value of 3 or 4 replaces option row 4 with labels[24].
	 */
	public static int cursorSpeed;
	public static int playCount;
	public static int fogLevel;
	public static int shadowSize;
	/**
	 * Screen 17 compares these two; if they are equal, stateBytes[6] drops to 2 when the opponent
	 * has the ball.
	 */
	public static int currentScreen;
	public static int noState;

	/**
	 * Provides now() for timers[4], which is separate from the System.currentTimeMillis values
	 * used elsewhere.
	 */
	public static Clock clock;

	/**
	 * Runs the setup for the given screen number; numbers without a case only clear needsRedraw
	 * and update counters[0]. Because counters[0] is written last, every case still sees the
	 * previous screen there.
	 */
	static final void enterScreen(int screen) {
		// Stays 0, so the run-play branch of screen 18 selects play index stateBytes[5] directly.
		int values_ = 0;
		needsRedraw = false;
		switch (screen) {
			// Two-row menu from labels 2 and 3, plus a fresh field: players get numbers 0 to 5,
			// teams take sides -1 and +1, and the ball is placed at (0, -108).
			case 10:
			cellWidth = -1;
			cellHeight = -1;
			resetStatus();
			stateBytes[3] = 2;
			stateBytes[1] = 0;
			stateBytes[2] = 0;
			playerNames = null;
			columnWidths = null;
			columnAlign = null;
			columnCount = 1;
			playerNames = new String[2 * columnCount];
			columnWidths = new short[columnCount];
			columnAlign = new byte[columnCount];
			playerNames[0] = labels[2];
			playerNames[1] = labels[3];
			menuWidth = 115;
			columnWidths[0] = 115;
			columnAlign[0] = 3;
			// Centres the 115-pixel menu; with a 240-pixel screen, 120 - 57 - 1 = 62.
			menuX = (screenWidth >> 1) - (menuWidth >> 1) - 1;
			// With a 320-pixel screen, the menu top sits at 160 + 30 = 190.
			menuY = (screenHeight >> 1) + 30;
			// The first three players of each team get distinct numbers, 0 to 2 and then 3 to 5,
			// before each refresh.
			teams[0].players[0].number = 0;
			teams[0].players[0].refresh(false);
			teams[0].players[1].number = 1;
			teams[0].players[1].refresh(false);
			teams[0].players[2].number = 2;
			teams[0].players[2].refresh(false);
			teams[1].players[0].number = 3;
			teams[1].players[0].refresh(false);
			teams[1].players[1].number = 4;
			teams[1].players[1].refresh(false);
			teams[1].players[2].number = 5;
			teams[1].players[2].refresh(false);
			teams[0].setSide((byte) -1);
			teams[1].setSide((byte) 1);
			teams[0].placePlayers();
			teams[1].placePlayers();
			// Screen 10 passes true here, while screen 11 plays sprite 5 with false.
			sprites[0].play(0, 0, true);
			ball.place(0, -108, 0, 0);
			break;

			case 11:
			sprites[5].play(0, 0, false);
			break;

			// Same layout as screen 10 but with labels 5 and 6 and no player setup.
			case 12:
			cellWidth = -1;
			cellHeight = -1;
			resetStatus();
			stateBytes[3] = 2;
			stateBytes[1] = 0;
			stateBytes[2] = 0;
			playerNames = null;
			columnWidths = null;
			columnAlign = null;
			columnCount = 1;
			playerNames = new String[2 * columnCount];
			columnWidths = new short[columnCount];
			columnAlign = new byte[columnCount];
			playerNames[0] = labels[5];
			playerNames[1] = labels[6];
			menuWidth = 115;
			columnWidths[0] = 115;
			columnAlign[0] = 3;
			menuX = (screenWidth >> 1) - (menuWidth >> 1) - 1;
			menuY = (screenHeight >> 1) + 30;
			break;

			case 13:
			cellWidth = -1;
			cellHeight = -1;
			resetStatus();
			stateBytes[3] = 2;
			stateBytes[1] = 0;
			stateBytes[2] = 0;
			playerNames = null;
			columnWidths = null;
			columnAlign = null;
			columnCount = 1;
			playerNames = new String[2 * columnCount];
			columnWidths = new short[columnCount];
			columnAlign = new byte[columnCount];
			playerNames[0] = labels[8];
			playerNames[1] = labels[9];
			menuWidth = 115;
			columnWidths[0] = 115;
			columnAlign[0] = 3;
			menuX = (screenWidth >> 1) - (menuWidth >> 1) - 1;
			menuY = (screenHeight >> 1) + 30;
			break;

			// Four-row menu from labels 11 to 14; stateBytes[3] = 4 must match the playerNames
			// length of 4 × columnCount.
			case 14:
			cellWidth = -1;
			cellHeight = -1;
			resetStatus();
			stateBytes[3] = 4;
			stateBytes[1] = 0;
			stateBytes[2] = 0;
			playerNames = null;
			columnWidths = null;
			columnAlign = null;
			columnCount = 1;
			playerNames = new String[4 * columnCount];
			columnWidths = new short[columnCount];
			columnAlign = new byte[columnCount];
			playerNames[0] = labels[11];
			playerNames[1] = labels[12];
			playerNames[2] = labels[13];
			playerNames[3] = labels[14];
			menuWidth = 115;
			columnWidths[0] = 115;
			columnAlign[0] = 3;
			menuX = (screenWidth >> 1) - (menuWidth >> 1) - 1;
			menuY = (screenHeight >> 1) + 30;
			break;

			// Pre-snap screen. If checkTurnEnd reports true, the method returns before counters[0]
			// is written, so the previous screen stays recorded.
			case 17:
			fogLevel = 0;
			playCount = 0;
			shadowSize = 1;
			if (checkTurnEnd())
				return;
			teams[0].setState(25);
			teams[1].setState(25);
			resetStatus();
			// Defaults to 3. When team 1 has the ball it is lowered to 2 if currentScreen equals
			// noState or Player3.down is below 3.
			stateBytes[6] = 3;
			if (teams[1].possession == 1) {
				chooseOpponentMove();
				if (currentScreen == noState || Player3.down < 3)
					stateBytes[6] = 2;
			}
			// For these play types, setup passes straight into screen 18 by recursion, and screen
			// becomes 18 so the final counters[0] write records 18, not 17.
			if (teams[0].playType == 5 || teams[1].playType == 5 || teams[1].playType == 3 || teams[1].playType == 2) {
				enterScreen(18);
				screen = 18;
			}
			// Same set of types as above in a different order, so after the recursion cellWidth
			// stays -1; other plays get 30.
			if (teams[0].playType == 5 || teams[1].playType == 5 || teams[1].playType == 2 || teams[1].playType == 3) {
				cellWidth = -1;
			} else {
				cellWidth = 30;
			}
			cellHeight = 29;
			break;

			// Play-selection screen: team 0's play comes from a base index per possession and
			// playType, plus stateBytes[5].
			case 18:
			resetStatus();
			stateBytes[12] = 0;
			teams[0].resetFormation();
			if (inGame) {
				chooseAndApplyMove();
				inGame = false;
			} else {
				// Team 0 has the ball. Example: playType 1 with stateBytes[5] = 4 gives
				// selectPlay(23, 0). Types 2 to 5 first clear stateBytes[5], so their offset is
				// always 0.
				if (teams[0].possession == 1) {
					if (teams[0].playType == 0) {
						stateBytes[3] = 3;
						stateBytes[6] = 4;
						teams[0].selectPlay(values_ + stateBytes[5], 0);
					}
					if (teams[0].playType == 1) {
						stateBytes[3] = 3;
						stateBytes[6] = 3;
						teams[0].selectPlay((19) + stateBytes[5], 0);
					}
					if (teams[0].playType == 2 || teams[0].playType == 3) {
						stateBytes[6] = 1;
						stateBytes[3] = 1;
						stateBytes[2] = 0;
						stateBytes[5] = 0;
						// The comparison is strict: a ballPosition of -200 picks play 47, while
						// -180 picks 46.
						if (Player3.ballPosition < -180)
							teams[0].selectPlay(47, 0);
						else
							teams[0].selectPlay(46, 0);
					}
					if (teams[0].playType == 4) {
						stateBytes[6] = 1;
						stateBytes[3] = 1;
						stateBytes[2] = 0;
						stateBytes[5] = 0;
						teams[0].selectPlay((47) + stateBytes[5], 0);
					}
					if (teams[0].playType == 5) {
						stateBytes[6] = 1;
						stateBytes[3] = 1;
						stateBytes[2] = 0;
						stateBytes[5] = 0;
						// Set for playType 5; screen 33 later keeps stateBytes[13] only for that
						// type.
						stateBytes[13] = 1;
						teams[0].selectPlay((48) + stateBytes[5], 0);
					}
				} else if (teams[0].possession == 0) {
					// Team 0 is defending. The bases are 49, 59, 69, 66, 66 and 70, and
					// stateBytes[5] is not cleared here, so it is added for every type.
					if (teams[0].playType == 0) {
						stateBytes[3] = 3;
						stateBytes[6] = 4;
						teams[0].selectPlay((49) + stateBytes[5], 0);
					}
					if (teams[0].playType == 1) {
						stateBytes[3] = 3;
						stateBytes[6] = 2;
						teams[0].selectPlay((59) + stateBytes[5], 0);
					}
					if (teams[0].playType == 2) {
						stateBytes[3] = 1;
						stateBytes[6] = 1;
						teams[0].selectPlay((69) + stateBytes[5], 0);
					}
					if (teams[0].playType == 3) {
						stateBytes[3] = 1;
						stateBytes[6] = 1;
						teams[0].selectPlay((66) + stateBytes[5], 0);
					}
					if (teams[0].playType == 4) {
						stateBytes[3] = 1;
						stateBytes[6] = 1;
						teams[0].selectPlay((66) + stateBytes[5], 0);
					}
					if (teams[0].playType == 5) {
						stateBytes[3] = 1;
						stateBytes[6] = 1;
						stateBytes[13] = 1;
						teams[0].selectPlay((70) + stateBytes[5], 0);
					}
				}
			}
			// Either way cellHeight ends at 29; only cellWidth differs, with -1 for the special
			// types and 222 otherwise.
			if (teams[0].playType == 5 || teams[1].playType == 5 || teams[1].playType == 2 || teams[1].playType == 3) {
				cellWidth = -1;
				cellHeight = 29;
			} else {
				cellWidth = 222;
			}
			cellHeight = 29;
			break;

			// Two-row menu from labels 220 and 221, 100 pixels wide. It differs from the other
			// menus in setting stateBytes[1] to 1.
			case 24:
			cellWidth = -1;
			cellHeight = 223;
			resetStatus();
			stateBytes[3] = 2;
			stateBytes[1] = 1;
			stateBytes[2] = 0;
			playerNames = null;
			columnWidths = null;
			columnAlign = null;
			columnCount = 1;
			playerNames = new String[2 * columnCount];
			columnWidths = new short[columnCount];
			columnAlign = new byte[columnCount];
			playerNames[0] = labels[220];
			playerNames[1] = labels[221];
			menuWidth = 100;
			columnWidths[0] = 100;
			columnAlign[0] = 3;
			menuX = (screenWidth >> 1) - (menuWidth >> 1);
			// Places the rows around five eighths of the height. With a height of 320 and
			// lineHeight 20: 160 + 40 - 20 × 3 + 10 = 150.
			menuY = (screenHeight >> 1) + (screenHeight >> 1 >> 2) - lineHeight * (stateBytes[3] + 1) + 10;
			break;

			// Snap screen: the camera follows the possessing team's role-1 player for playType
			// below 5, or moves to ±720 for playType 5. Team 1 possession also starts timers[4].
			case 57:
			deadline = System.currentTimeMillis() + 2000L;
			extraTime = false;
			if (teams[0].possession == 1 && teams[0].playType < 5) {
				teams[0].setBallCarrier(teams[0].getByRole(1)[0]);
				camera.track(teams[0].getBallCarrier(), true, 0, 8, -4);
			} else if (teams[1].possession == 1 && teams[1].playType < 5) {
				teams[1].setBallCarrier(teams[1].getByRole(1)[0]);
				camera.track(teams[1].getBallCarrier(), true, 0, 8, -4);
				timers[4] = clock.now() + 3000L;
			} else if (teams[0].possession == 1 && teams[0].playType == 5) {
				camera.moveTo(0, 0, 720, false);
			} else if (teams[1].possession == 1 && teams[1].playType == 5) {
				camera.moveTo(0, 0, -720, false);
				timers[4] = clock.now() + 3000L;
			}

			// Index of the team with the ball, 0 or 1; (values + 1) % 2 picks the other team, so
			// both teams get state 5.
			int values = teams[0].possession == 1 ? 0 : 1;
			teams[values].setState(5);
			teams[(values + 1) % 2].setState(5);
			Hud.visible = false;
			// All eight buttons lose their targets first, so any button not reassigned below stays
			// without a target.
			hudButtons[3].setTarget((Player2) null);
			hudButtons[9].setTarget((Player2) null);
			hudButtons[4].setTarget((Player2) null);
			hudButtons[10].setTarget((Player2) null);
			hudButtons[5].setTarget((Player2) null);
			hudButtons[6].setTarget((Player2) null);
			hudButtons[7].setTarget((Player2) null);
			hudButtons[8].setTarget((Player2) null);

			// Type 5 uses the role-16 player with the buttons inactive, and attaches the ball at
			// ±270 from the player's first path point relative to the camera. When team 1 has the
			// ball, team 0's role-7 player gets active buttons.
			if (teams[0].playType == 5 || teams[1].playType == 5) {
				if (teams[0].possession == 1) {
					Player2[] selected;
					if ((selected = teams[0].getByRole(16)).length != 0) {
						hudButtons[9].setIcon(0);
						hudButtons[9].setTarget(selected[0]);
						hudButtons[9].active = false;
						hudButtons[3].setIcons(48, 47);
						hudButtons[3].setTarget(selected[0]);
						hudButtons[3].active = false;
						ball.follow(selected[0], 0, -270);
						ball.offset(selected[0].pathX[0] - camera.x, selected[0].pathY[0] - camera.y);
						ball.update();
					}
				} else {
					Player2[] selected;
					if ((selected = teams[1].getByRole(16)).length != 0) {
						hudButtons[10].setIcon(3);
						hudButtons[10].setTarget(selected[0]);
						hudButtons[10].active = false;
						hudButtons[4].setIcon(57);
						hudButtons[4].setTarget(selected[0]);
						hudButtons[4].active = false;
						ball.follow(selected[0], 0, 270);
						ball.offset(selected[0].pathX[0] - camera.x, selected[0].pathY[0] - camera.y);
						ball.update();
					}
					if ((selected = teams[0].getByRole(7)).length != 0) {
						hudButtons[9].setIcon(0);
						hudButtons[9].setTarget(selected[0]);
						hudButtons[9].active = true;
						hudButtons[3].setIcons(48, 47);
						hudButtons[3].setTarget(selected[0]);
						hudButtons[3].active = true;
					}
				}
			} else {
				// Types 4 and 3 get identical handling: the role-16 player holds the ball at ±260
				// with active buttons. When team 1 has the ball, team 0's leader also gets buttons
				// 9 and 3 with icon 2.
				if (teams[0].playType == 4 || teams[1].playType == 4) {
					if (teams[0].possession == 1) {
						Player2[] selected;
						if ((selected = teams[0].getByRole(16)).length != 0) {
							hudButtons[9].setIcon(0);
							hudButtons[9].setTarget(selected[0]);
							hudButtons[9].active = true;
							hudButtons[3].setIcons(48, 47);
							hudButtons[3].setTarget(selected[0]);
							hudButtons[3].active = true;
							ball.follow(selected[0], 0, -260);
						}
					} else {
						Player2[] selected;
						if ((selected = teams[1].getByRole(16)).length != 0) {
							hudButtons[10].setIcon(3);
							hudButtons[10].setTarget(selected[0]);
							hudButtons[10].active = true;
							hudButtons[4].setIcon(57);
							hudButtons[4].setTarget(selected[0]);
							hudButtons[4].active = true;
							ball.follow(selected[0], 0, 260);
						}
						hudButtons[9].setIcon(2);
						hudButtons[9].setTarget(teams[0].getLeader());
						hudButtons[9].active = true;
						hudButtons[3].setIcons(48, 47);
						hudButtons[3].setTarget(teams[0].getLeader());
						hudButtons[3].active = true;
					}
				} else if (teams[0].playType == 3 || teams[1].playType == 3) {
					if (teams[0].possession == 1) {
						Player2[] selected;
						if ((selected = teams[0].getByRole(16)).length != 0) {
							hudButtons[9].setIcon(0);
							hudButtons[9].setTarget(selected[0]);
							hudButtons[9].active = true;
							hudButtons[3].setIcons(48, 47);
							hudButtons[3].setTarget(selected[0]);
							hudButtons[3].active = true;
							ball.follow(selected[0], 0, -260);
						}
					} else {
						Player2[] selected;
						if ((selected = teams[1].getByRole(16)).length != 0) {
							hudButtons[10].setIcon(3);
							hudButtons[10].setTarget(selected[0]);
							hudButtons[10].active = true;
							hudButtons[4].setIcon(57);
							hudButtons[4].setTarget(selected[0]);
							hudButtons[4].active = true;
							ball.follow(selected[0], 0, 260);
						}
						hudButtons[9].setIcon(2);
						hudButtons[9].setTarget(teams[0].getLeader());
						hudButtons[9].active = true;
						hudButtons[3].setIcons(48, 47);
						hudButtons[3].setTarget(teams[0].getLeader());
						hudButtons[3].active = true;
					}
				} else if (teams[0].playType == 2 || teams[1].playType == 2) {
					if (teams[0].possession == 1) {
						Player2[] selected;
						if ((selected = teams[0].getByRole(17)).length != 0) {
							hudButtons[9].setIcon(0);
							hudButtons[9].setTarget(selected[0]);
							hudButtons[9].active = false;
							hudButtons[3].setIcons(48, 47);
							hudButtons[3].setTarget(selected[0]);
							hudButtons[3].active = false;
							ball.follow(selected[0], 0, -270);
						}
					} else {
						Player2[] selected;
						if ((selected = teams[1].getByRole(17)).length != 0) {
							hudButtons[10].setIcon(3);
							hudButtons[10].setTarget(selected[0]);
							hudButtons[10].active = false;
							hudButtons[4].setIcon(57);
							hudButtons[4].setTarget(selected[0]);
							hudButtons[4].active = false;
							ball.follow(selected[0], 0, 270);
						} else if ((selected = teams[1].getByRole(1)).length != 0) {
							ball.follow(selected[0], 0, 180);
						}
						if ((selected = teams[0].getByRole(13)).length == 0)
							selected = teams[0].getByRole(8);
						if (selected.length != 0) {
							teams[0].setSelected(teams[0].indexOf(selected[0]));
							hudButtons[9].setIcon(2);
							hudButtons[9].setTarget(selected[0]);
							hudButtons[9].active = true;
							hudButtons[3].setIcons(48, 47);
							hudButtons[3].setTarget(selected[0]);
							hudButtons[3].active = true;
						}
					}
				} else if (teams[0].possession == 1) {
					// Ordinary play with team 0 on offence: the drive summary is filled, and the
					// ball sits with the role-1 player at -180 for playType 0 or -90 otherwise.
					// The role-0 player gets buttons 9 and 3.
					String playsText = ColorMath.formatInt(Player3.drivePlays);
					driveSummary.setLabel(0, "PLAYS", playsText);
					String yardsText = ColorMath.formatInt(Player3.driveYards);
					driveSummary.setLabel(1, "YARDS", yardsText);
					String timeText = ColorMath.formatInt(Player3.driveTime);
					driveSummary.setLabel(2, "TIME", timeText);
					driveSummary.showMessage();
					Player2[] selected;
					if ((selected = teams[0].getByRole(1)).length != 0) {
						if (teams[0].playType == 0) {
							ball.follow(selected[0], 0, -180);
						} else {
							ball.follow(selected[0], 0, -90);
						}
					}
					if ((selected = teams[0].getByRole(0)).length != 0) {
						hudButtons[9].setIcon(0);
						hudButtons[9].setTarget(selected[0]);
						hudButtons[9].active = true;
						hudButtons[3].setIcons(48, 47);
						hudButtons[3].setTarget(selected[0]);
						hudButtons[3].active = true;
					}
				} else {
					// Ordinary play with team 1 on offence: its role-1 player carries the ball at
					// 180 and gets buttons 10 and 4, while team 0's leader gets buttons 9 and 3.
					Player2[] selected;
					if ((selected = teams[1].getByRole(1)).length != 0) {
						ball.follow(selected[0], 0, 180);
						hudButtons[10].setIcon(3);
						hudButtons[10].setTarget(selected[0]);
						hudButtons[10].active = true;
						hudButtons[4].setIcons(58, 57);
						hudButtons[4].setTarget(selected[0]);
						hudButtons[4].active = true;
					}
					hudButtons[9].setIcon(2);
					hudButtons[9].setTarget(teams[0].getLeader());
					hudButtons[9].active = true;
					hudButtons[3].setIcons(48, 47);
					hudButtons[3].setTarget(teams[0].getLeader());
					hudButtons[3].active = true;
				}
			}
			// Applies whichever follow was set above; the type-5 branches have already called
			// update once.
			ball.update();
			stateBytes[14] = 0;

			break;

			// Options menu of six rows from labels 18 to 23. Since counters[0] still holds the
			// previous screen, counters[7] remembers where to return, unless that screen was 24.
			case 23:
			cellWidth = 222;
			cellHeight = 223;
			resetStatus();
			stateBytes[3] = 6;
			stateBytes[1] = 0;
			stateBytes[2] = 0;
			if (counters[0] != 24)
				counters[7] = counters[0];
			playerNames = null;
			columnWidths = null;
			columnAlign = null;
			columnCount = 1;
			playerNames = new String[6 * columnCount];
			columnWidths = new short[columnCount];
			columnAlign = new byte[columnCount];
			// Rows 1 to 3 get ":" and an on/off label. For example, musicOn == 1 turns row 3 into
			// labels[21] + ":" + labels[54]. Row 4 has no case, so it never gets a suffix.
			for (int i = 0; i < 6; i++) {
				playerNames[i] = labels[18 + i];
				if ((cursorSpeed == 3 || cursorSpeed == 4) && i == 4)
					playerNames[i] = labels[24];
				switch (i) {
					case 1:
					if (helpToggle == 1) {
						StringBuffer buffer = new StringBuffer();
						String[] strings = playerNames;
						strings[i] = buffer.append(strings[i]).append(":").append(labels[54]).toString();
					} else {
						StringBuffer buffer = new StringBuffer();
						String[] strings = playerNames;
						strings[i] = buffer.append(strings[i]).append(":").append(labels[55]).toString();
					}
					break;
					case 2:
					if (awayTimeouts == 1) {
						StringBuffer buffer = new StringBuffer();
						String[] strings = playerNames;
						strings[i] = buffer.append(strings[i]).append(":").append(labels[54]).toString();
					} else {
						StringBuffer buffer = new StringBuffer();
						String[] strings = playerNames;
						strings[i] = buffer.append(strings[i]).append(":").append(labels[55]).toString();
					}
					break;
					case 3:
					if (musicOn == 1) {
						StringBuffer buffer = new StringBuffer();
						String[] strings = playerNames;
						strings[i] = buffer.append(strings[i]).append(":").append(labels[54]).toString();
					} else {
						StringBuffer buffer = new StringBuffer();
						String[] strings = playerNames;
						strings[i] = buffer.append(strings[i]).append(":").append(labels[55]).toString();
					}
					break;
				}
			}
			int maxWidth = 0;
			menuWidth = 0;
			int extra = 0;
			// The single column is as wide as the widest row in bigFont. With columnCount 1, the
			// 5-pixel gap term adds 0.
			for (int item = 0; item < 6; item++) {
				int width;
				if ((width = bigFont.measureText(playerNames[item])) > maxWidth)
					maxWidth = width;
			}
			columnWidths[0] = (short) maxWidth;
			menuWidth += maxWidth;
			menuWidth += 5 * (columnCount - 1);
			columnAlign[0] = 3;
			menuX = (screenWidth >> 1) - (menuWidth >> 1);
			// Centres six rows of lineHeight; with a height of 320 and lineHeight 20, the top is
			// at 160 - 120 = 40.
			menuY = (screenHeight >> 1) - lineHeight * stateBytes[3];
			// Records stateBytes[13] before it is forced to 1, so a second entry without a reset
			// elsewhere sees dirty as true.
			if (stateBytes[13] == 1) {
				dirty = true;
			} else {
				dirty = false;
			}
			stateBytes[13] = 1;
			stateBytes[14] = 1;
			Hud.visible = false;
			break;

			// Starts a timed phase. Each player in either team whose flags lack bit 0x80 gets
			// animation 24. The loop uses team 0's length for both teams, so team 1 needs at least
			// as many players.
			case 29: {
			timers[0] = System.currentTimeMillis();
			stateBytes[14] = 1;
			Player2[] players = (teams[0]).players;
			Player2[] players2 = (teams[1]).players;
			for (int j = 0; j < players.length; j++) {
				if ((players[j].flags & 0x80) == 0)
					players[j].setAnimation(24, (byte) 1);
				if ((players2[j].flags & 0x80) == 0)
					players2[j].setAnimation(24, (byte) 1);
			}
			break;
			}

			// Adjusts stats by the value from getActiveLimit: 1 leaves them unchanged, 2 weakens
			// team 0 and strengthens its opponents, and any other value does the reverse. Both
			// loops index 11 players per side.
			case 31:
			if (teams[0].possession == 1) {
				Player2[] players = (teams[0]).players;
				Player2[] players2 = (teams[0]).getOpponents();
				int arrangement = getActiveLimit();
				for (int index = 0; index < 11; index++) {
					Player2 player = players[index];
					int flag = 0;
					if (arrangement == 2) {
						// On offence, 15 is moved per stat and 30 on limits[1]. Which stats[0]
						// codes skip the stats[6] change depends on whether that side is gaining
						// or losing.
						if (player.stats[0] != 7 && player.stats[0] != 4)
							player.stats[6] -= 15;
						player.stats[5] -= 15;
						player.stats[4] -= 15;
						player.stats[9] -= 15;
						player.limits[1] -= 30;
					} else if (arrangement != 1) {
						if (player.stats[0] != 14 && player.stats[0] != 13 && player.stats[0] != 11)
							player.stats[6] += 15;
						player.stats[5] += 15;
						player.stats[4] += 15;
						player.limits[1] += 30;
						if (player.stats[0] == 0)
							player.stats[7] += 20;
					}
					Player2 other = players2[index];
					if (arrangement == 2) {
						if (other.stats[0] != 14 && other.stats[0] != 13 && other.stats[0] != 11)
							other.stats[6] += 15;
						other.stats[5] += 15;
						other.stats[4] += 15;
						other.stats[9] += 15;
						other.limits[1] += 30;
					} else if (arrangement != 1) {
						if (other.stats[0] != 7 && other.stats[0] != 4)
							other.stats[6] -= 15;
						other.stats[5] -= 15;
						other.stats[4] -= 15;
						other.limits[1] -= 30;
					}
				}
			}
			// On defence the same pattern uses 10 per stat and 20 on limits[1]. Here the stats[7]
			// bonus of 20 goes to opponents with stats[0] == 0, and only when the value is 2.
			if (teams[0].possession == 0) {
				Player2[] players = (teams[0]).players;
				Player2[] players2 = (teams[0]).getOpponents();
				int arrangement = getActiveLimit();
				for (int index = 0; index < 11; index++) {
					Player2 player = players[index];
					if (arrangement == 2) {
						if (player.stats[0] != 14 && player.stats[0] != 13 && player.stats[0] != 11)
							player.stats[6] -= 10;
						player.stats[5] -= 10;
						player.stats[4] -= 10;
						player.stats[9] -= 10;
						player.limits[1] -= 20;
					} else if (arrangement != 1) {
						if (player.stats[0] != 7 && player.stats[0] != 4)
							player.stats[6] += 10;
						player.stats[5] += 10;
						player.stats[4] += 10;
						player.limits[1] += 20;
					}
					Player2 other = players2[index];
					if (arrangement == 2) {
						if (other.stats[0] != 7 && other.stats[0] != 4)
							other.stats[6] += 10;
						other.stats[5] += 10;
						other.stats[4] += 10;
						other.stats[9] += 10;
						other.limits[1] += 20;
						if (other.stats[0] == 0)
							other.stats[7] += 20;
					} else if (arrangement != 1) {
						if (other.stats[0] != 14 && other.stats[0] != 13 && other.stats[0] != 11)
							other.stats[6] -= 10;
						other.stats[5] -= 10;
						other.stats[4] -= 10;
						other.limits[1] -= 20;
					}
				}
				// Resets each team 0 player's first path point to its current position, truncated
				// to short. y is negated unless stats[11] is 7.
				for (int index = 0; index < players.length; index++) {
					players[index].pathX[0] = (short) players[index].x;
					if (players[index].stats[11] != 7)
						players[index].pathY[0] = (short) (players[index].y * -1);
					else
						players[index].pathY[0] = (short) players[index].y;
				}
			}
			break;

			// Kick-aim screen: reads the role-17 player for playType 2, or role 16 otherwise. For
			// types other than 5, that list must not be empty.
			case 32:
			Player2[] selected;
			if (teams[0].playType == 2)
				selected = teams[0].getByRole(17);
			else
				selected = teams[0].getByRole(16);
			if (teams[0].playType == 5) {
				// Aim start in screen units: from the camera for type 5, from the player shifted
				// by (36, 72) for types 4 and 3, or from the player's own position otherwise.
				counters[19] = ColorMath.toScreen(camera.x, true);
				counters[21] = ColorMath.toScreen(camera.y, false);
			} else if (teams[0].playType == 4 || teams[0].playType == 3) {
				counters[19] = ColorMath.toScreen(selected[0].x + 36, true);
				counters[21] = ColorMath.toScreen(selected[0].y + 72, false);
			} else {
				counters[19] = ColorMath.toScreen(selected[0].x, true);
				counters[21] = ColorMath.toScreen(selected[0].y, false);
			}
			counters[8] = 0;
			counters[11] = 0;
			counters[14] = 42;
			counters[15] = 0;
			// Only types 5, 2, 4 and 3 set counters 12, 13 and 16; other types keep earlier
			// values. Example: type 2 with stats[5] = 50 gives counters[13] = 905.
			if (teams[0].playType == 5 || teams[0].playType == 2) {
				counters[12] = 640;
				counters[13] = 855 + selected[0].stats[5];
				counters[16] = 45;
			}
			if (teams[0].playType == 4 || teams[0].playType == 3) {
				counters[12] = 540;
				counters[13] = 800 + selected[0].stats[5];
				counters[16] = 20;
			}
			counters[17] = selected[0].stats[4];
			counters[18] = 0;
			break;

			// Clears stateBytes[16] and [17], and clears stateBytes[13] unless playType is 5.
			case 33:
			stateBytes[16] = 0;
			stateBytes[17] = 0;
			if (teams[0].playType != 5)
				stateBytes[13] = 0;
			break;

			case 41:
			// Loads sprites 8 and 9 only once, while sprites[8] is null, and only when gamePhase
			// is 10 and team 0 leads. Example: teamId 110 and variant 1 give table argument (110 -
			// 108) × 3 + 1 = 7.
			if (sprites[8] == null && gamePhase == 10 && teams[0].score > teams[1].score) {
				int[] args;
				(args = new int[1])[0] = (teams[0].getTeamId() - 108) * 3 + teams[0].getVariant();
				sprites[8] = loadResourceWithTable(214, args, false);
				sprites[8].setRepeat(1);

				sprites[9] = loadResource(215, 1, false);
				sprites[9].setRepeat(1);
			}
			// Reset on every entry to screen 41, whether or not the sprites were loaded.
			pendingCount = 0;
			break;

			default:
			break;
		}
		// counters[0] holds the screen entered last
		counters[0] = screen;
	}
}
