/*
 * Keeps the match state of a football game in static fields and runs the per-frame logic around
 * play calling and the clocks. cpuChoosePlay picks team 1's play and autoChoosePlay picks team 0's
 * play. Both choose from the down, the yardage, the gap between the teams' position values, the
 * turn counter in stateBytes[11] and the other team's state. decrementClock and checkTurnEnd
 * subtract elapsed from counters[5] and counters[4], and only while currentScreen equals
 * frameTarget. When counters[4] runs out, checkTurnEnd moves to the next turn. After the last turn
 * it writes results into gameRecords, sceneData or bracketData and stats, then calls
 * syncSaveRecord.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

public final class FootballCanvas extends Canvas implements Runnable {
	public static Random random = new Random();
	public static String[] labels;
	//simulate a clock ticking
	public static byte[] stateBytes;
	/**
	 * Index 4 is the turn time left, which is reduced by elapsed and reset to 60000 * (level + 3).
	 * Index 5 is a second countdown that stops at 0. When index 0 equals 33, the turn-end handling
	 * is skipped.
	 */
	public static int[] counters;
	public static long[] timers;
	public static String[] labels2;
	public static int phase;
	public static byte[][] dataBlocks;
	public static SpriteAnimation bigFont2;
	public static Image ballImage;
	public static Player3[] teams = null;
	//used when inputting various forms of data.
	public static int cursorX;
	public static int selectedIndex = -1;
	public static byte gameIDS;
	public static byte[] saveData = null;
	//time since the last frame
	public static long elapsed;
	//cpu player type
	public static int level;
	//index of current team/formation in the array
	public static int formationIndex2;
	public static int gamePhase;
	public static int mode;
	//the match data stored in easily accesible format
	public static byte[] gameRecords;
	/**
	 * Holds 13 * 33 big-endian 16-bit totals, two bytes each, so it needs at least 858 bytes.
	 */
	public static byte[] sceneData;
	/**
	 * Holds 4 bytes per gamePhase, and bytes 2 and 3 of each group store the two position values.
	 */
	public static byte[] bracketData;
	/**
	 * Holds groups of 6 bytes: group 0 is overall and group skillLevel + 1 is per skill. Within a
	 * group the offsets are wins, losses, ties, largest winning margin, largest losing margin and
	 * current win streak.
	 */
	public static byte[] stats;
	//flip mode
	public static boolean flipped;
	//screen currently being displayed on
	public static int currentScreen;
	public static int frameTarget;

	static final void setTeamAction(int teamIndex, int action) {
		teams[teamIndex].setAction(action);
	}

	//cpu picks the play for team 1
	static final void cpuChoosePlay() {
		// update runs before any decision, so the checks below see the team's refreshed state.
		teams[1].update();
		// With isHuman 1 the plays come from the 0 to 48 numbering, the same table autoChoosePlay
		// uses for a human team. With isHuman 0 they come from 49 to 70.
		if (teams[1].isHuman == 1) {
			if (teams[1].state == 5) {
				teams[1].selectPlay(48, -720);
				teams[1].state = 5;
				return;
			}
			if (teams[1].state == 4) {
				// Unless team 0 leads by 2, 5 or 10, or trails by exactly 1, this plays 47 at 1728
				// and keeps state 4. Otherwise a random play 19 to 35 is picked with state 1.
				if (teams[0].position - teams[1].position != 2 && teams[0].position - teams[1].position != 5
						&& teams[0].position - teams[1].position != 10 && teams[1].position - teams[0].position != 1) {
					teams[1].selectPlay(47, 1728);
					teams[1].state = 4;
					return;
				}
				// Masking with 0x7fffffff clears the sign bit so the remainder is never negative;
				// % 17 + 19 gives 19 to 35.
				int play = (random.nextInt() & 0x7fffffff) % 17 + 19;
				teams[1].state = 1;
				teams[1].selectPlay(play, Player3.ballPosition);
				return;
			}
			if (Player3.down == 3) {
				// In turn 4, when team 1's position value is below team 0's, it takes a random
				// play instead of 46 or 47.
				if (teams[1].position < teams[0].position && stateBytes[11] == 4) {
					// Draws 0 to 35, where 0 to 19 sets state 0 and 20 to 35 sets state 1.
					int play = (random.nextInt() & 0x7fffffff) % 36;
					if (play <= 19) {
						teams[1].state = 0;
					}
					else {
						teams[1].state = 1;
					}
					teams[1].selectPlay(play, Player3.ballPosition);
					return;
				}
				// At ballPosition 180 or more, both teams go to state 3 with play 47; below that,
				// both go to state 2 with play 46.
				if (Player3.ballPosition >= 180) {
					teams[1].selectPlay(47, Player3.ballPosition);
					teams[1].state = 3;
					teams[0].state = 3;
					return;
				}
				teams[1].selectPlay(46, Player3.ballPosition);
				teams[1].state = 2;
				teams[0].state = 2;
				return;
			}
			int play = (random.nextInt() & 0x7fffffff) % 36;
			if (play <= 19) {
				teams[1].state = 0;
			}
			else {
				teams[1].state = 1;
			}
			teams[1].selectPlay(play, Player3.ballPosition);
			return;
		}
		if (teams[1].isHuman == 0) {
			// lead is positive when team 1's position value is above team 0's.
			int lead = teams[1].position - teams[0].position;
			// In turn 4, with under 60000 left on the turn clock, before the last down, with team
			// 0 holding fewer than 2 timeouts and a lead of 0 to 3, this picks plays 53 to 55.
			if (stateBytes[11] == 4 && counters[4] < 60000 && Player3.down + 1 <= 3 && teams[0].timeouts < 2
					&& lead <= 3 && lead >= 0) {
				teams[1].selectPlay((random.nextInt() & 0x7fffffff) % 3 + 53, Player3.ballPosition - 61);
				teams[1].state = 0;
				return;
			}
			// The same play group is used in turn 2 when the lead is 10 or more.
			if (stateBytes[11] == 2 && counters[4] < 60000 && lead >= 10 && teams[0].timeouts < 2) {
				teams[1].selectPlay((random.nextInt() & 0x7fffffff) % 3 + 53, Player3.ballPosition - 61);
				teams[1].state = 0;
				return;
			}
			//answer the opponent's special plays
			if (teams[0].state == 5) {
				teams[1].selectPlay(70, 360);
				teams[1].state = 5;
				return;
			}
			if (teams[0].state == 4) {
				teams[1].selectPlay(66, -1789);
				teams[1].state = 4;
				return;
			}
			if (teams[0].state == 2) {
				teams[1].selectPlay(69, Player3.ballPosition - 61);
				teams[1].state = 2;
				return;
			}
			if (teams[0].state == 3) {
				teams[1].selectPlay(66, Player3.ballPosition - 61);
				teams[1].state = 3;
				return;
			}
			// && binds tighter than ||. So this fires either for short yardage with a lead of 9 or
			// more on the third down value, or when the ball is within 180 of teams[0].direction()
			// * 1800.
			if (Player3.yardsToGo < 72 && lead >= 9 && Player3.down + 1 == 3
					|| Math.abs(Player3.ballPosition - teams[0].direction() * 1800) <= 180) {
				teams[1].selectPlay((random.nextInt() & 0x7fffffff) % 3 + 54, Player3.ballPosition - 61);
				teams[1].state = 1;
				return;
			}
			// For yardsToGo under 180 before the last down, a coin flip picks plays 56 to 66 with
			// state 0 or plays 54 to 62 with state 1.
			if (Player3.down + 1 < 4 && Player3.yardsToGo < 180) {
				int choice = (random.nextInt() & 0x7fffffff) % 2;
				if (choice == 0) {
					teams[1].selectPlay((random.nextInt() & 0x7fffffff) % 11 + 56, Player3.ballPosition - 61);
					teams[1].state = 0;
				}
				else {
					teams[1].selectPlay((random.nextInt() & 0x7fffffff) % 9 + 54, Player3.ballPosition - 61);
					teams[1].state = 1;
				}
				return;
			}
			int choice = (random.nextInt() & 0x7fffffff) % 2;
			// Otherwise, up to 216 it uses plays 53 to 55 or 61 to 63, and beyond that plays 49 to
			// 52 or 59 to 60.
			if (Player3.yardsToGo <= 216) {
				if (choice == 0) {
					teams[1].selectPlay((random.nextInt() & 0x7fffffff) % 3 + 53, Player3.ballPosition - 61);
					teams[1].state = 0;
				}
				else {
					teams[1].selectPlay((random.nextInt() & 0x7fffffff) % 3 + 61, Player3.ballPosition - 61);
					teams[1].state = 1;
				}
				return;
			}
			if (choice == 0) {
				teams[1].selectPlay((random.nextInt() & 0x7fffffff) % 4 + 49, Player3.ballPosition - 61);
				teams[1].state = 0;
			}
			else {
				teams[1].selectPlay((random.nextInt() & 0x7fffffff) % 2 + 59, Player3.ballPosition - 61);
				teams[1].state = 1;
			}
		}
	}

	//picks a play for team 0 from the situation on the field
	static final void autoChoosePlay() {
		// Integer division buckets the yardage into steps of 36, for example 100 / 36 = zone 2.
		int zone = Player3.yardsToGo / 36;
		int call = -1;
		int play = 0;
		boolean ahead = teams[0].position > teams[1].position;
		// A paused team 0 takes call 6, or call 0 in turn 4 when it trails by 2, 5 or 10.
		if (teams[0].paused) {
			int behind = teams[1].position - teams[0].position;
			if (stateBytes[11] == 4 && (behind == 2 || behind == 5 || behind == 10)) {
				call = 0;
			}
			else {
				call = 6;
			}
		}
		else if (teams[1].paused) {
			if (teams[1].state == 4) {
				call = 6;
			}
			else {
				call = 0;
			}
		}
		else if (Player3.down == 0) {
			// Zone 0 and zones 7 and up fall to the default case.
			switch (zone) {
				case 1:
				case 2:
				case 3:
				case 4:
					call = 0;
					break;
				case 5:
				case 6:
					call = ahead ? 0 : 4;
					break;
				default:
					call = ahead ? 1 : 2;
					break;
			}
		}
		else if (Player3.down == 1) {
			switch (zone) {
				case 1:
					call = ahead ? 2 : 3;
					break;
				case 2:
					call = ahead ? 2 : 1;
					break;
				case 3:
					call = ahead ? 2 : 0;
					break;
				case 4:
					call = ahead ? 1 : 0;
					break;
				case 5:
					call = ahead ? 1 : 3;
					break;
				case 6:
					call = 0;
					break;
				case 7:
				case 8:
					call = ahead ? 3 : 0;
					break;
				case 9:
					call = ahead ? 4 : 0;
					break;
				default:
					call = ahead ? 1 : 0;
					break;
			}
		}
		else if (Player3.down != 2 && (stateBytes[11] != 4 || Player3.down != 3 || teams[0].position >= teams[1].position)) {
			if (Player3.down == 3) {
				if (Player3.ballPosition >= -180) {
					call = 7;
				}
				else {
					call = 6;
				}
			}
		}
		else {
			switch (zone) {
				case 1:
					call = ahead ? 1 : 0;
					break;
				case 2:
				case 3:
					call = ahead ? 1 : 3;
					break;
				case 4:
				case 5:
				case 6:
					call = ahead ? 2 : 1;
					break;
				case 7:
					call = ahead ? 4 : 0;
					break;
				case 8:
				case 9:
					call = ahead ? 4 : 5;
					break;
				default:
					call = 5;
					break;
			}
		}
		// Calls 0 to 5 store a pool size in stateBytes[6], pick a random index below it into
		// stateBytes[4] and add a base. For example, call 0 for a human team gives 33 + 0..12 =
		// plays 33 to 45.
		switch (call) {
			case 0:
				teams[0].state = 1;
				stateBytes[3] = 3;
				stateBytes[1] = 2;
				if (teams[0].isHuman == 1) {
					stateBytes[6] = 13;
					stateBytes[4] = (byte) ((random.nextInt() & 0x7fffffff) % stateBytes[6]);
					play = 33 + stateBytes[4];
					break;
				}
				stateBytes[6] = 5;
				stateBytes[4] = (byte) ((random.nextInt() & 0x7fffffff) % stateBytes[6]);
				play = 64 + stateBytes[4];
				break;
			case 1:
				teams[0].state = 1;
				stateBytes[3] = 3;
				stateBytes[1] = 1;
				if (teams[0].isHuman == 1) {
					stateBytes[6] = 11;
					stateBytes[4] = (byte) ((random.nextInt() & 0x7fffffff) % stateBytes[6]);
					play = 22 + stateBytes[4];
					break;
				}
				stateBytes[6] = 3;
				stateBytes[4] = (byte) ((random.nextInt() & 0x7fffffff) % stateBytes[6]);
				play = 61 + stateBytes[4];
				break;
			case 2:
				teams[0].state = 1;
				stateBytes[3] = 3;
				stateBytes[1] = 0;
				if (teams[0].isHuman == 1) {
					stateBytes[6] = 3;
					stateBytes[4] = (byte) ((random.nextInt() & 0x7fffffff) % stateBytes[6]);
					play = 19 + stateBytes[4];
					break;
				}
				stateBytes[6] = 2;
				stateBytes[4] = (byte) ((random.nextInt() & 0x7fffffff) % stateBytes[6]);
				play = 59 + stateBytes[4];
				break;
			case 3:
				teams[0].state = 0;
				stateBytes[3] = 3;
				stateBytes[1] = 2;
				if (teams[0].isHuman == 1) {
					stateBytes[6] = 6;
					stateBytes[4] = (byte) ((random.nextInt() & 0x7fffffff) % stateBytes[6]);
					play = 13 + stateBytes[4];
					break;
				}
				stateBytes[6] = 3;
				stateBytes[4] = (byte) ((random.nextInt() & 0x7fffffff) % stateBytes[6]);
				play = 56 + stateBytes[4];
				break;
			case 4:
				teams[0].state = 0;
				stateBytes[3] = 3;
				stateBytes[1] = 1;
				if (teams[0].isHuman == 1) {
					stateBytes[6] = 9;
					stateBytes[4] = (byte) ((random.nextInt() & 0x7fffffff) % stateBytes[6]);
					play = 4 + stateBytes[4];
					break;
				}
				stateBytes[6] = 3;
				stateBytes[4] = (byte) ((random.nextInt() & 0x7fffffff) % stateBytes[6]);
				play = 53 + stateBytes[4];
				break;
			case 5:
				teams[0].state = 0;
				stateBytes[3] = 3;
				stateBytes[1] = 0;
				if (teams[0].isHuman == 1) {
					stateBytes[6] = 4;
					stateBytes[4] = (byte) ((random.nextInt() & 0x7fffffff) % stateBytes[6]);
					play = stateBytes[4];
					break;
				}
				stateBytes[6] = 4;
				stateBytes[4] = (byte) ((random.nextInt() & 0x7fffffff) % stateBytes[6]);
				play = 49 + stateBytes[4];
				break;
			case 6:
				teams[0].state = 3;
				if (teams[0].isHuman == 1) {
					play = 47;
					break;
				}
				play = 66;
				break;
			case 7:
				teams[0].state = 2;
				if (teams[0].isHuman == 1) {
					play = 46;
					break;
				}
				play = 69;
				break;
			default:
				break;
		}
		// Team 0 starts the chosen play at offset 0.
		teams[0].startPlay(play, 0);
	}

	static final void decrementClock() {

		// Neither clock runs unless the frame target screen is showing.
		if (currentScreen != frameTarget) return;
		//dont decrease the timer if either player is waiting...
		if (teams[0].state > 3) return;
		// When team 0 is not human, counters[5] only counts while above 11000, so it stops near
		// that value, possibly dipping under it by one elapsed step.
		if (teams[0].isHuman == 0) {
			if (counters[5] > 11000) {
				if (!teams[0].paused && !teams[1].paused) {
					//decrease counter
					counters[5] -= elapsed;
					if (counters[5] <= 0) {
						counters[5] = 0;
						if (teams[0].isHuman == 1) teams[0].sendEvent(501, 0, 0, null);
					}
				}
			}

		}
		else {
			// A human team 0's countdown runs to 0, and reaching 0 sends event 501.
			if (!teams[0].paused && !teams[1].paused) {
				//decrease counter
				counters[5] -= elapsed;
				if (counters[5] <= 0) {
					counters[5] = 0;
					if (teams[0].isHuman == 1) teams[0].sendEvent(501, 0, 0, null);
				}
			}
		}
	}

	static final boolean checkTurnEnd() {
		if (currentScreen != frameTarget) return false;

		// While paused with turn time left, the turn clock holds.
		if ((stateBytes[13] == 1) && (counters[4] > 0)) return false;

		if (teams[0].isHuman == 0) {
			// With a non-human team 0, the turn clock runs only while counters[5] is above 11000
			// or counters[0] is 33.
			if (counters[5] <= 11000 && counters[0] != 33) return false;
		}

		if (!teams[0].paused && !teams[1].paused) {
			//decrease counter
			counters[4] -= elapsed;
			if (counters[4] <= 0) {

				// Clearing this flag lets the warning below show again in a later even turn.
				stateBytes[15] = 0;
				counters[4] = 0;
				//dont process when kicking
				if (counters[0] != 33) {
					//pause game.
					stateBytes[13] = 1;
					//next turn.
					stateBytes[11]++;

					//if last turn then end the game.
					if (stateBytes[11] >= 5) {
						// The turn counter is clamped back to 4 so later reads of the final turn
						// still match.
						stateBytes[11] = 4;
						releaseImages();
						enterScreen(41);
						// A mode 3 record takes 10 bytes per formationIndex2: the two position
						// bytes, then score and points as big-endian pairs. For example, a score
						// of 300 is stored as bytes 1 and 44. flipped decides which team is
						// written first.
						if (mode == 3) {
							//save career info
							if (flipped) {
								gameRecords[formationIndex2 * 10] = (byte) (teams[0].position);
								gameRecords[formationIndex2 * 10 + 1] = (byte) (teams[1].position);
								gameRecords[formationIndex2 * 10 + 2] = (byte) (teams[0].score >>> 8);
								gameRecords[formationIndex2 * 10 + 2 + 1] = (byte) (teams[0].score & 0xFF);
								gameRecords[formationIndex2 * 10 + 4] = (byte) (teams[1].score >>> 8);
								gameRecords[formationIndex2 * 10 + 4 + 1] = (byte) (teams[1].score & 0xFF);


								gameRecords[formationIndex2 * 10 + 6] = (byte) (teams[0].points >>> 8);
								gameRecords[formationIndex2 * 10 + 6 + 1] = (byte) (teams[0].points & 0xFF);
								gameRecords[formationIndex2 * 10 + 8] = (byte) (teams[1].points >>> 8);
								gameRecords[formationIndex2 * 10 + 8 + 1] = (byte) (teams[1].points & 0xFF);
							}
							else {
								gameRecords[formationIndex2 * 10] = (byte) (teams[1].position);
								gameRecords[formationIndex2 * 10 + 1] = (byte) (teams[0].position);
								gameRecords[formationIndex2 * 10 + 2] = (byte) (teams[1].score >>> 8);
								gameRecords[formationIndex2 * 10 + 2 + 1] = (byte) (teams[1].score & 0xFF);
								gameRecords[formationIndex2 * 10 + 4] = (byte) (teams[0].score >>> 8);
								gameRecords[formationIndex2 * 10 + 4 + 1] = (byte) (teams[0].score & 0xFF);


								gameRecords[formationIndex2 * 10 + 6] = (byte) (teams[1].points >>> 8);
								gameRecords[formationIndex2 * 10 + 6 + 1] = (byte) (teams[1].points & 0xFF);
								gameRecords[formationIndex2 * 10 + 8] = (byte) (teams[0].points >>> 8);
								gameRecords[formationIndex2 * 10 + 8 + 1] = (byte) (teams[0].points & 0xFF);
							}

							//add player stats for all players in this game to the stored totals
							short stat;
							// Entry i adds ratings[i / 13][i % 13] into the pair at 2i and 2i + 1,
							// for example i = 27 uses ratings[2][1] and bytes 54 and 55. A sum
							// past the short range wraps.
							for (int i = 0; i < 13 * 33; i++) {
								stat = (short) ((sceneData[i << 1] & 0xff) << 8 | (sceneData[(i << 1) + 1] & 0xff));
								stat += teams[0].ratings[i / 13][i % 13];
								sceneData[i << 1] = (byte) (stat >>> 8);
								sceneData[(i << 1) + 1] = (byte) (stat & 0xFF);
							}
						}
						else if (mode == 4) {
							// In mode 4, flipped puts team 0's value at byte 2; otherwise team 0's
							// value goes to byte 3.
							if (flipped) {
								bracketData[(gamePhase << 2) + 2] = (byte) (teams[0].position);
								bracketData[(gamePhase << 2) + 3] = (byte) (teams[1].position);
							}
							else {
								bracketData[(gamePhase << 2) + 3] = (byte) (teams[0].position);
								bracketData[(gamePhase << 2) + 2] = (byte) (teams[1].position);
							}
						}
						//update win/loss/tie stats
						int skillLevel = cursorX - 108;
						if (teams[0].position > teams[1].position) {
							//record this victory
							if (stats != null) {
								stats[0]++;
								stats[(skillLevel + 1) * 6]++;
								//add to streaks
								stats[5]++;
								stats[(skillLevel + 1) * 6 + 5]++;
								// The winning margin is stored only if it beats the recorded best,
								// both overall and per skill.
								byte tmp = (byte) (teams[0].position - teams[1].position);
								if (tmp > stats[3]) stats[3] = tmp;
								if (tmp > stats[(skillLevel + 1) * 6 + 3]) stats[(skillLevel + 1) * 6 + 3] = tmp;
							}
						}
						else if (teams[0].position < teams[1].position) {
							//record this loss
							stats[1]++;
							stats[(skillLevel + 1) * 6 + 1]++;
							//reset streak
							stats[5] = 0;
							stats[(skillLevel + 1) * 6 + 5] = 0;
							byte tmp = (byte) (teams[1].position - teams[0].position);
							if (tmp > stats[4]) stats[4] = tmp;
							if (tmp > stats[(skillLevel + 1) * 6 + 4]) stats[(skillLevel + 1) * 6 + 4] = tmp;
						}
						//if tie
						else {
							stats[2]++;
							stats[(skillLevel + 1) * 6 + 2]++;
						}
						syncSaveRecord(true);
						System.out.println("DONE WITH SAVE AND GENERATION OF STATS!!");
						return true;
					}
					// Entering turn 3, stateBytes[9] decides which team gets isHuman 1. Both teams
					// are set to state 5.
					if (stateBytes[11] == 3) {
						if (stateBytes[9] == 0) {
							teams[0].isHuman = 0;
							teams[0].state = 5;
							teams[1].isHuman = 1;
							teams[1].state = 5;
						}
						else {
							teams[0].isHuman = 1;
							teams[0].state = 5;
							teams[1].isHuman = 0;
							teams[1].state = 5;
						}
						pushHeaderPair(labels[34], "");
					}
					else {
						pushHeaderPair(labels[33], "");
					}
					enterScreen(29);
					//reset the turn time
					counters[4] = 60000 * (level + 3);
					return true;
				}
			}
			else if ((counters[4] <= 120000) && (stateBytes[11] % 2 == 0) && (stateBytes[15] == 0)) {
				if (counters[0] != 33) {
					pushHeaderPair(labels[35], "");
					enterScreen(29);
					stateBytes[13] = 1;
					stateBytes[15] = 1;
					return true;
				}
			}
		}
		return false;
	}

	//timeout
	static final void callTimeOut(int teamID) {
		// Each team can't call a second timeout while its flag is 1: flag 17 belongs to team 0 and
		// flag 16 to team 1.
		if ((teamID == 0 && stateBytes[17] == 1) || (teamID == 1 && stateBytes[16] == 1)) return;
		//check if time outs are available
		if (teams[teamID].timeouts > 0) {
			teams[teamID].timeouts--;
			//set game to paused
			stateBytes[13] = 1;
			if (teamID == 1) {
				stateBytes[16] = 1;
				pushHeaderPair("TIME OUT CALLED", "by opponent");
			}
			else {
				stateBytes[17] = 1;

				pushHeaderPair("TIME OUT CALLED", "");
			}
			enterScreen(29);

		}


	}

	//runs every step from the current one up to the target
	public static final void advanceTo(int target) {
		// Steps run in order from current to target - 1; for example, current 3 and target 6 apply
		// steps 3, 4 and 5. A target at or below the current step applies nothing.
		int current = currentStep();
		if (target != current) {
			for (int step = current; step < target; step++) {
				applyStep(step);
			}
		}
	}

}
