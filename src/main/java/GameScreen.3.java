import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * All game state lives in static fields shared by every instance.
 */
public final class GameScreen extends GameCanvas implements Runnable {

	public static Canvas canvas = null;
	public static Random random = new Random();
	public static String[] strings;
	public static SpriteSheet[] sprites;
	public static byte[] flags;
	public static int[] stateInts;
	public static long[] timers;
	public static String[] labels2;
	public static int counter;
	public static byte[][] blocks;
	public static SpriteSheet smallFont;
	public static SpriteSheet boldFont;
	public static SpriteSheet bigFont;
	public static SpriteSheet fontRecord;
	public static SpriteSheet crowdSheet;
	public static SpriteSheet buttonSprite;
	public static Image logoImage;
	public static Image iconImage;
	public static Image panelImage;
	public static Team[] teams = null;
	public static Ball ball = null;
	public static String titleText;
	public static String bottomText;
	public static String footer;
	public static boolean blinkToggle = false;
	public static long deadline = 0L;
	public static int speed = 1;
	public static int endMode = 0;
	public static boolean playEnded = false;
	public static int frameCounter = 0;
	public static int savedCursor;
	public static int choice = -1;
	public static boolean commandPending = false;
	public static boolean ballInFlight = false;
	public static boolean playerSwitched = false;
	public static int coins = 0;
	public static boolean powerRising = true;
	public static long lastFrameTime = 0L;
	public static boolean bonusActive = false;
	public static boolean exitRequested = false;
	public static Sprite[] effects;
	public static Mover camera;
	public static Anchor[] actors;
	public static Sparkles camera2;
	public static String[] cellTexts;
	public static String headerText;
	public static ScrollingBackground background;
	public static int stateFlags;
	public static boolean needsRefresh;
	public static int musicEnabled;
	public static int saveFieldB;
	public static int musicToggle;
	public static int hintToggle;
	public static int displayMode;
	public static int[][][] mapLayers;
	public static int animDelay;
	public static int animCurrent;
	public static int animIndex;
	public static int replayDelay;
	public static boolean animDone;
	public static int currentPhase;
	public static int activeId;
	public static int altPhase;
	public static int heldMask;
	public static int keyHeld;
	public static int keyPressed;
	public static TimerPool timer;

	/**
	 * Runs one frame of the state machine keyed by stateInts[0]. Each case reads this frame's
	 * keyPressed, keyHeld and heldMask and calls setState to move on. ticks is only passed through
	 * to actor updates.
	 */
	static final void stepGame(int ticks) {
		switch(stateInts[0]) {
			case 0: {
				if(currentPhase == activeId) {
					switch(flags[18]) {
						case 0: {
							camera2.setSnowing(true);
							int dx = camera.posX - camera.targetX;
							int dy = camera.posY - camera.targetY;
							int distSq = dx * dx + dy * dy;
							// A waypoint is reached once the camera is within 72 units of its
							// target, that is distSq < 5184. flags[18] counts the waypoints
							// reached.
							if(distSq < 72 * 72) {
								camera.setTarget(0, -4 * 740, 0, 0);
								flags[18]++;
							}
						break; }
						case 1: {
							int dx = camera.posX - camera.targetX;
							int dy = camera.posY - camera.targetY;
							int distSq = dx * dx + dy * dy;
							if(distSq < 72 * 72) {
								camera.setTarget(0, -4 * 670, 0, 0);
								flags[18]++;
							}
						break; }
						case 2: {
							int dx = camera.posX - camera.targetX;
							int dy = camera.posY - camera.targetY;
							int distSq = dx * dx + dy * dy;
							if(distSq < 72 * 72) {
								camera.setTarget(0, -4 * 600, 0, 0);
								flags[18]++;
							}
						break; }
						case 3: {
							int dx = camera.posX - camera.targetX;
							int dy = camera.posY - camera.targetY;
							int distSq = dx * dx + dy * dy;
							if(distSq < 72 * 72) {
								camera.setTarget(-4 * 110, -4 * 550, 0, 0);
								flags[18]++;
							}
						break; }
						case 4: {
							int dx = camera.posX - camera.targetX;
							int dy = camera.posY - camera.targetY;
							int distSq = dx * dx + dy * dy;
							if(distSq < 72 * 72) {
								camera.setTarget(-4 * 220, -4 * 500, 0, 0);
								flags[18]++;
								
								frameCounter = 0;
								sprites[8].allocateSlots(1);
								sprites[8].setSequence(0, 0, false);
								background = null;
								teams[0].offense = 1;
								teams[0].playType = 1;
								teams[0].setFacing((byte)1);
								teams[0].runFormation(71, -4 * 540);
								for(int n = 0; n < teams[0].players.length; n++) {
									teams[0].players[n].onEvent(26);
									teams[0].players[n].setHealth(70, 70);
									teams[0].players[n].setAnimWithDelay(0, (byte)1);
								}
							}
						break; }
						default: {
							if(sprites[8].isLastFrame()) {
								sprites[8].setSequence(0, 1, true);
							}
							
							playEnded = false;
							for(int n = 0; n < teams[0].players.length; n++) {
								teams[0].players[n].updateState(ticks);
								if(teams[0].players[n].posX <= -60) {
									playEnded = false;
								} else {
									// frameCounter grows once per frame for each player right of x
									// -60. So the budget of 24 path steps is shared by all
									// players, and the intro ends once the count exceeds 500.
									frameCounter++;
									if(frameCounter < 25) {
										teams[0].players[n].startPath();
										teams[0].players[n].advancePath();
									}
								}
								if(frameCounter > 500) {
									playEnded = true;
								}
								teams[0].players[n].setHealth(70, 70);
								teams[0].players[n].setAnimWithDelay(0, (byte)1);
							}
						break; }
					}
					
					// the intro ends on a key press once skipping is allowed, or after it has run long enough
					if(keyPressed != 0 && exitRequested || playEnded) {
						camera2.setSnowing(false);
						playEnded = false;
						exitRequested = false;
						
						stopSound();
						sprites[8] = null;
						sprites[7] = null;
						
						setState(10);
					}
				} else {
					// The phase decides which team starts on offense and which side the line of
					// scrimmage is on: 1080 for altPhase, -1080 otherwise.
					if(currentPhase == altPhase) {
						teams[0].offense = 1;
						teams[0].playType = -1;
						teams[0].setFacing((byte)-1);
						teams[0].deadBall = false;
						teams[0].pointsScored = 0;
						teams[1].offense = 0;
						teams[1].playType = -1;
						teams[1].setFacing((byte)1);
						teams[1].deadBall = false;
						teams[1].pointsScored = 0;
						Team.lineOfScrimmage = 6 * 180;
					} else {
						teams[0].offense = 0;
						teams[0].playType = -1;
						teams[0].setFacing((byte)-1);
						teams[0].deadBall = false;
						teams[0].pointsScored = 0;
						teams[1].offense = 1;
						teams[1].playType = -1;
						teams[1].setFacing((byte)1);
						teams[1].deadBall = false;
						teams[1].pointsScored = 0;
						Team.lineOfScrimmage = -6 * 180;
					}
					
					setState(17);
				}
			break; }
			case 11: {
				if(sprites[6].isLastFrameOf(0)) {
					if(!blinkToggle) {
						// Masking the sign bit keeps the remainder at 0 or 1. Without it, negative
						// ints would give -1.
						flags[8] = (byte)((random.nextInt() & 0x7FFFFFFF) % 2);
						blinkToggle = true;
						deadline = System.currentTimeMillis() + 2000L;
					}	
				}
				if(blinkToggle) {
					if(System.currentTimeMillis() > deadline || (keyPressed & 0x40020) > 0) {
						// flags[7] is the call made in state 10. A match leads to state 14.
						// Otherwise a random branch fills the other flag and moves to state 12 or
						// 13.
						if(flags[7] == flags[8]) {
							setState(14);
						} else {
							if((random.nextInt() & 0x7FFFFFFF) % 2 == 0) {
								flags[10] = (byte)((random.nextInt() & 0x7FFFFFFF) % 2);
								setState(13);
							} else {
								flags[9] = (byte)((random.nextInt() & 0x7FFFFFFF) % 2);
								setState(12);
							}
						}
						
						blinkToggle = false;
					}
				}
			break; }
			case 12: {
				handleMove(2, 0);
				if((keyPressed & 0x40020) > 0) {
					flags[10] = (byte)(flags[1] + flags[2]);
					// flags[9] equal to 0 gives teams[0] the offense, and any other value gives it
					// to teams[1].
					if(flags[9] == 0) {
						teams[0].offense = 1;
						teams[0].playType = 5;
						teams[0].setFacing((byte)-1);
						teams[1].offense = 0;
						teams[1].playType = 5;
						teams[1].setFacing((byte)1);
					} else {
						teams[0].offense = 0;
						teams[0].playType = 5;
						teams[0].setFacing((byte)-1);
						teams[1].offense = 1;
						teams[1].playType = 5;
						teams[1].setFacing((byte)1);
					}
					
					needsRefresh = true;
					stateInts[5] = 25 * 1000;
					setState(17);
				}
			break; }
			case 13: {
				handleMove(2, 0);
				if((keyPressed & 0x40020) > 0) {
					// Here the cursor sum replaces flags[9], so the choice alone decides who
					// starts on offense.
					flags[9] = (byte)(flags[1] + flags[2]);
					if(flags[9] == 0) {
						teams[0].offense = 1;
						teams[0].playType = 5;
						teams[0].setFacing((byte)-1);
						teams[1].offense = 0;
						teams[1].playType = 5;
						teams[1].setFacing((byte)1);
					} else {
						teams[0].offense = 0;
						teams[0].playType = 5;
						teams[0].setFacing((byte)-1);
						teams[1].offense = 1;
						teams[1].playType = 5;
						teams[1].setFacing((byte)1);
					}
					
					needsRefresh = true;
					stateInts[5] = 25 * 1000;
					setState(17);
				}
			break; }
			case 14: {
				handleMove(4, 0);
				if((keyPressed & 0x40020) > 0) {
					// A cursor sum from 0 to 3 fixes one of flags[9] and flags[10] and draws the
					// other at random. Any other sum leaves both unchanged.
					switch(flags[1] + flags[2]) {
						case 0:
							flags[10] = 0;
							flags[9] = (byte)((random.nextInt() & 0x7FFFFFFF) % 2);
						break;
						case 1:
							flags[10] = (byte)((random.nextInt() & 0x7FFFFFFF) % 2);
							flags[9] = 0;
						break;
						case 2:
							flags[10] = (byte)((random.nextInt() & 0x7FFFFFFF) % 2);
							flags[9] = 1;
						break;
						case 3:
							flags[10] = 1;
							flags[9] = (byte)((random.nextInt() & 0x7FFFFFFF) % 2);
						break;
					}

					if(flags[9] == 0) {
						teams[0].offense = 1;
						teams[0].playType = 5;
						teams[0].setFacing((byte)-1);
						teams[1].offense = 0;
						teams[1].playType = 5;
						teams[1].setFacing((byte)1);
					} else {
						teams[0].offense = 0;
						teams[0].playType = 5;
						teams[0].setFacing((byte)-1);
						teams[1].offense = 1;
						teams[1].playType = 5;
						teams[1].setFacing((byte)1);
					}
					
					needsRefresh = true;
					stateInts[5] = 25 * 1000;
					setState(17);
				}
			break; }
			case 17: {
				sprites[0] = null;
				decrementTimer();
				endRoundIfDone();
				if(blinkToggle) {
					needsRefresh = true;
					speed++;
					if(System.currentTimeMillis() > deadline) {
						speed = 1;
						blinkToggle = false;
						// When teams[1] has a dead ball and flags[4] is 2, the play is forced to
						// type 4. Otherwise the type is flags[4] + flags[5].
						if(teams[1].deadBall && flags[4] == 2) {
							teams[0].playType = 4;
						} else {
							teams[0].playType = (byte)(flags[4] + flags[5]);
						}
						setState(18);
					}
				} else {
					handleMove(0, flags[6]);
					if((keyPressed & 0x40020) > 0) {
						if(!blinkToggle) {
							blinkToggle = true;
							deadline = System.currentTimeMillis() + 400L;
						}	
					} else {
						if((keyPressed & 0x2000) > 0) {
							setState(23);
						} else {
							if((keyPressed & 0x1000) > 0) {
								// This shortcut is refused during type 5 plays and while teams[1]
								// plays type 2 or 3.
								if(teams[0].playType != 5 && teams[1].playType != 5 && teams[1].playType != 2 && teams[1].playType != 3) {
									commandPending = true;
									setState(18);
								}
							}
						}
					}
				}
				if((keyPressed & 1) > 0 && currentPhase == activeId) {
					callTimeOut(0);
				}
			break; }
			case 18: {
				decrementTimer();
				endRoundIfDone();
				
				// After confirm, speed climbs every frame for 400 ms before the formation is
				// committed.
				if(blinkToggle) {
					needsRefresh = true;
					speed++;
					if(System.currentTimeMillis() > deadline) {
						speed = 1;
						blinkToggle = false;
						
						// The formation index is a base per play type plus flags[4] plus a column
						// offset from flags[1]. An offensive type 0 play with flags[4] = 2 and
						// flags[1] = 2 gives 0 + 2 + 13 = 15.
						int offset = flags[4];
						if(teams[0].offense == 1) {
							if(teams[0].playType == 0) {
								if(flags[1] == 1) {
									offset += 4;
								} else if(flags[1] == 2) {
									offset += 13;
								}
								
								teams[0].runFormation(0 + offset, Team.lineOfScrimmage);
							} else if(teams[0].playType == 1) {
								if(flags[1] == 1) {
									offset += 3;
								} else if(flags[1] == 2) {
									offset += 14;
								}
								
								teams[0].runFormation(19 + offset, Team.lineOfScrimmage);
							} else if(teams[0].playType == 2 || teams[0].playType == 3) {
								// Left of -180, formation 47 is used and a dead ball picks type 4
								// over 3. Otherwise it is formation 46 with type 2.
								if(Team.lineOfScrimmage < -180) {
									teams[0].runFormation(47, Team.lineOfScrimmage);
									if(teams[0].deadBall) {
										teams[0].playType = 4;
									} else {
										teams[0].playType = 3;
									}
								} else {
									teams[0].runFormation(46, Team.lineOfScrimmage);
									teams[0].playType = 2;
								}
							} else if(teams[0].playType == 4) {
								Team.lineOfScrimmage = -6 * 288;
								teams[0].runFormation(47 + flags[5], Team.lineOfScrimmage);
							} else if(teams[0].playType == 5) {
								Team.lineOfScrimmage = 4 * 180;
								teams[0].runFormation(48 + flags[5], Team.lineOfScrimmage);
								teams[1].runFormation(70, 2 * 180);
								teams[1].playType = 5;
							}
						} else if(teams[0].offense == 0) {
							if(teams[0].playType == 0) {
								if(flags[1] == 1) {
									offset += 4;
								} else if(flags[1] == 2) {
									offset += 7;
								}
								
								// The defense lines up 61 past the line of scrimmage.
								teams[0].runFormation(49 + offset, Team.lineOfScrimmage + 61);
							} else if(teams[0].playType == 1) {
								if(flags[1] == 1) {
									offset += 2;
								} else if(flags[1] == 2) {
									offset += 5;
								}
								
								teams[0].runFormation(59 + offset, Team.lineOfScrimmage + 61);
							} else if(teams[0].playType == 2) {
								teams[0].runFormation(69 + flags[5], Team.lineOfScrimmage + 61);
							} else if(teams[0].playType == 3) {
								teams[0].runFormation(66 + flags[5], Team.lineOfScrimmage + 61);
							} else if(teams[0].playType == 4) {
								Team.lineOfScrimmage = 6 * 288;
								teams[0].runFormation(66 + flags[5], Team.lineOfScrimmage + 61);
							} else if(teams[0].playType == 5) {
								Team.lineOfScrimmage = -2 * 180;
								teams[0].runFormation(70 + flags[5], Team.lineOfScrimmage);
								teams[1].runFormation(48, -4 * 180);
								teams[1].playType = 5;
							}
						}
						
						// The preview mirror kept in flags[12] is applied again to the committed
						// formation.
						if(flags[12] == 1) {
							teams[0].flipTeamSides();
						}
						if(teams[0].offense == 1) {
							computerMove();
						}
						
						sortActors(actors, true);
						ballInFlight = false;

						setState(57);
						needsRefresh = true;
					}
				} else {
					handleMove(flags[3], flags[6]);
					
					// This reset of flags[4] and flags[5] must run before the redraw below, so the
					// preview uses the new values. flags[6] becomes the second argument of
					// handleMove from the next frame.
					if((keyPressed & 0x24104) > 0) {
						if(teams[0].offense == 1) {
							if(teams[0].playType == 0) {
								flags[5] = 0;
								flags[4] = 0;
								if(flags[1] == 0) {
									flags[6] = 4;
								} else if(flags[1] == 1) {
									flags[6] = 9;
								} else {
									flags[6] = 6;
								}
							} else if(teams[0].playType == 1) {
								flags[5] = 0;
								flags[4] = 0;
								if(flags[1] == 0) {
									flags[6] = 3;
								} else if(flags[1] == 1) {
									flags[6] = 11;
								} else {
									flags[6] = 13;
								}
							}
						} else {
							if(teams[0].playType == 0) {
								flags[5] = 0;
								flags[4] = 0;
								if(flags[1] == 0) {
									flags[6] = 4;
								} else if(flags[1] == 1) {
									flags[6] = 3;
								} else {
									flags[6] = 3;
								}
							} else if(teams[0].playType == 1) {
								flags[5] = 0;
								flags[4] = 0;
								if(flags[1] == 0) {
									flags[6] = 2;
								} else if(flags[1] == 1) {
									flags[6] = 3;
								} else {
									flags[6] = 5;
								}
							}
						}
					}
					
					// The preview is redrawn at 0 and flags[12] is cleared, since a fresh
					// formation starts unmirrored.
					if((keyPressed & 0x3c154) > 0) {
						int offset = flags[4];
						
						teams[0].clearBallCarrier();
						if(teams[0].offense == 1) {
							if(teams[0].playType == 0) {
								if(flags[1] == 1) {
									offset += 4;
								} else if(flags[1] == 2) {
									offset += 13;
								}
								teams[0].runFormationFlipped(0 + offset, 0);
							} else if(teams[0].playType == 1) {
								if(flags[1] == 1) {
									offset += 3;
								} else if(flags[1] == 2) {
									offset += 14;
								}
								
								teams[0].runFormationFlipped(19 + offset, 0);
							} else if(teams[0].playType == 2 || teams[0].playType == 3) {
								if(Team.lineOfScrimmage < -180) {
									teams[0].runFormationFlipped(47, 0);
									if(teams[0].deadBall) {
										teams[0].playType = 4;
									} else {
										teams[0].playType = 3;
									}
								} else {
									teams[0].runFormationFlipped(46, 0);
									teams[0].playType = 2;
								}
							} else if(teams[0].playType == 4) {
								teams[0].runFormationFlipped(47 + flags[5], 0);
							} else if(teams[0].playType == 5) {
								teams[0].runFormationFlipped(48 + flags[5], 0);
							}
						} else {
							if(teams[0].offense == 0) {
								if(teams[0].playType == 0) {
									if(flags[1] == 1) {
										offset += 4;
									} else if(flags[1] == 2) {
										offset += 7;
									}
									teams[0].runFormationFlipped(49 + offset, 0);
								}
								if(teams[0].playType == 1) {
									if(flags[1] == 1) {
										offset += 2;
									} else if(flags[1] == 2) {
										offset += 5;
									}
									teams[0].runFormationFlipped(59 + offset, 0);
								} else if(teams[0].playType == 2) {
									teams[0].runFormationFlipped(69 + flags[5], 0);
								} else if(teams[0].playType == 3) {
									teams[0].runFormationFlipped(66 + flags[5], 0);
								} else if(teams[0].playType == 4) {
									teams[0].runFormationFlipped(66 + flags[5], 0);
								} else if(teams[0].playType == 5) {
									teams[0].runFormationFlipped(70 + flags[5], 0);
								}
							}
						}
						
						flags[12] = 0;
						needsRefresh = true;
					}
					
					if((keyPressed & 0x40020) > 0) {
						blinkToggle = true;
						deadline = System.currentTimeMillis() + 400L;
					} else {
						if((keyPressed & 0x1000) > 0) {
							if(teams[0].playType != 5) {
								setState(17);
							}
							needsRefresh = true;
						} else {
							// Mirroring is offered only for play types 0 and 1. flags[12] tracks
							// it so the commit can repeat it.
							if((keyPressed & 0x400) > 0 && teams[0].playType >= 0 && teams[0].playType <= 1) {
								flags[12] = (byte)((flags[12] + 1) % 2);
								teams[0].flipTeamSides();
								needsRefresh = true;
							} else {
								if((keyPressed & 0x2000) > 0) {
									setState(23);
								}
							}
						}
					}
				}
				if((keyPressed & 1) > 0 && currentPhase == activeId) {
					callTimeOut(0);
				}
			break; }
			case 29: {
				Actor[] homeActors = teams[0].players;
				Actor[] awayActors = teams[1].players;
				
				for(int n = 0; n < homeActors.length; n++) {
					if((homeActors[n].flags & 128) == 0) {
						homeActors[n].setAnimWithDelay(24, (byte)1);
					}
					if((awayActors[n].flags & 128) == 0) {
						awayActors[n].setAnimWithDelay(24, (byte)1);
					}
				}
				if(System.currentTimeMillis() > timers[0] + 2000L || (keyPressed & 0x40020) > 0) {
					// labels2 holds two message pairs. A pending second pair is shown after 2000
					// ms or a confirm, and the timer restarts.
					if(!labels2[2].equals("")) {
						timers[0] = System.currentTimeMillis();
						
						labels2[0] = labels2[2];
						labels2[1] = labels2[3];
						labels2[2] = "";
						labels2[3] = "";
					} else if(saveFieldB != 1 || (!Team.bigPlay && !Team.bigPlay)) {
						if(labels2[0].equals("HALFTIME")) {
							stateInts[5] = 25 * 1000;
							setState(17);
						} else {
							if(labels2[0].equals("INTERCEPTED")) {
								setState(33);
							} else {
								if(labels2[0].equals("TOUCHDOWN!")) {
									setState(16);
								} else {
									if(labels2[0].equals("SUCCESSFUL") || labels2[2].equals("SUCCESSFUL")) {
										setState(16);
									} else {
										stateInts[5] = 25 * 1000;
										setState(17);
									}
								}
							}
						}
						
						labels2[0] = "";
						labels2[1] = "";
					} else {
						// labels2[0] is kept so that state 36 can pick where to go after the
						// replay.
						Team.bigPlay = false;
						setState(36);
					}	
				}
			break; }
			case 10: {
				handleMove(2, 0);
				
				if((keyPressed & 0x40020) > 0) {
					flags[7] = (byte)(flags[1] + flags[2]);
					setState(11);
				}
			break; }
			case 16: {
				stateInts[5] = 25 * 1000;
				if(teams[1].deadBall) {
					computerMove();
				}
				setState(18);
			break; }
			case 23: {
				handleMove(8, 0);
				
				if((keyPressed & 0x24104) > 0) {
					needsRefresh = true;
				} else {
					if((keyPressed & 0x42020) > 0) {
						switch(flags[1]) {
							case 0:
								if(!bonusActive) {
									flags[13] = 0;
								}
								setState(stateInts[7]);
							break;
							case 5:
								setState(42);
							break;
							case 1:
								hintToggle = (hintToggle + 1) % 2;
								if(hintToggle == 1) {
									// An option label is strings[21 + cursor] with strings[59] or
									// strings[60] appended, depending on the toggle's new value.
									cellTexts[flags[1]] = strings[21 + flags[1]] + ":" + strings[59];
								} else {
									cellTexts[flags[1]] = strings[21 + flags[1]] + ":" + strings[60];
								}
							break;
							case 2:
								saveFieldB = (saveFieldB + 1) % 2;
								if(saveFieldB == 1) {
									cellTexts[flags[1]] = strings[21 + flags[1]] + ":" + strings[59];
								} else {
									cellTexts[flags[1]] = strings[21 + flags[1]] + ":" + strings[60];
								}
							break;
							case 3:
								musicToggle = (musicToggle + 1) % 2;
								if(musicToggle == 1) {
									vibrate2(100);
									cellTexts[flags[1]] = strings[21 + flags[1]] + ":" + strings[59];
								} else {
									cellTexts[flags[1]] = strings[21 + flags[1]] + ":" + strings[60];
								}
							break;
							case 4:
								musicEnabled = (musicEnabled + 1) % 2;
								if(musicEnabled == 1) {
									playSound(7, false);
									cellTexts[flags[1]] = strings[21 + flags[1]] + ":" + strings[59];
								} else {
									stopSound();
									cellTexts[flags[1]] = strings[21 + flags[1]] + ":" + strings[60];
								}
							break;
							case 6:
								if(displayMode == 0) {
									choice = 0;
								} else {
									choice = 1;
								}
								setState(24);
							break;
							case 7:
								// The current choice is stashed in savedCursor. State 24 restores
								// it when confirming any entry other than 0.
								savedCursor = choice;
								choice = -1;
								setState(24);
							break;
						}
					} else {
						// Backing out clears flags[13] even when bonusActive is set, unlike the
						// resume entry.
						if((keyPressed & 1 << 12) > 0) {
							flags[13] = 0;
							setState(stateInts[7]);
						}
					}
				}
			break; }
			case 24: {
				handleMove(2, 0);
				if((keyPressed & 0x42020) > 0) {
					if(flags[1] == 0) {
						if(choice == 0 || choice == 1) {
							queueCommand(98, 3);
						} else {
							// With no choice made, confirm flips bit 0 of stateFlags instead of
							// queueing command 98.
							stateFlags = stateFlags ^ 1;
						}
					} else {
						choice = savedCursor;
						setState(23);
					}
				}
			break; }
			case 57: {
				// The pause applies only when both teams play type 3 or 4. Then it waits for the
				// deadline and any key.
				if(teams[0].playType < 3 || teams[0].playType > 4) {
					setState(31);
				} else if(teams[1].playType < 3 || teams[1].playType > 4) {
					setState(31);
				} else {
					if(System.currentTimeMillis() > deadline && keyPressed != 0) {
						setState(31);
					}
				}
			break; }
			case 31: {
				decrementTimer();
				endRoundIfDone();
				camera.shaking = false;
				if((keyPressed & 1) > 0 && currentPhase == activeId) {
					callTimeOut(0);
				}
				if(teams[1].offense == 1) {
					// teams[1] snaps by itself once the clock passes timers[4]. Each switch below
					// moves timers[4] 3000 ms ahead, so switching also delays the snap.
					if(timer.getLastTime() > timers[4]) {
						ballInFlight = true;
						teams[1].handleEvent(19, 0, 0, null);
					}
					
					// switch control to the player closest ahead of the selected one
					if((keyHeld & 0x40020) > 0 && teams[0].playType != 5 && teams[1].playType != 2) {
						if(teams[0].getSelectedPlayer() != null) {
							teams[0].getSelectedPlayer().setShield(MathUtil.fraction(1, 10));
							teams[0].getSelectedPlayer().state = 250;
							if(teams[0].getSelectedPlayer().getKind() >= 8 && teams[0].getSelectedPlayer().getKind() <= 10) {
								teams[0].getSelectedPlayer().setAnimWithDelay(72, (byte)1);
							} else {
								teams[0].getSelectedPlayer().setAnimWithDelay(64, (byte)1);
							}
							teams[0].getSelectedPlayer().setDirection(1);
						}
						
						int besti = -1;
						int bestj = -1;
						int bestd = Integer.MAX_VALUE;
						int bests = 0;
						int biggest = 0;
						
						Actor[] players = teams[0].players;
						Anchor anchor = teams[0].getSelectedPlayer();
						// This picks the nearest player with a larger posX, by absolute x
						// distance. Every other player, the current one included, is a fallback
						// ranked by largest distance and is used only if none lies ahead.
						for(int n = 0; n < players.length; n++) {
							biggest = anchor.posX - players[n].posX > 0 ? anchor.posX - players[n].posX : -(anchor.posX - players[n].posX);
							if(biggest <= bestd && players[n].posX > anchor.posX) {
								bestd = biggest;
								besti = n;
							} else {
								if(biggest >= bests) {
									bests = biggest;
									bestj = n;
								}
							}	
						}
						
						if(besti >= 0) {
							teams[0].setSelectedIndex(besti);
						} else {
							teams[0].setSelectedIndex(bestj);
						}
						
						teams[0].getSelectedPlayer().updateAnimState(false);
						timers[4] = timer.getLastTime() + 3000L;
						
						Actor selected = teams[0].getSelectedPlayer();
						effects[3].setBaseFrame(48, 47);
						effects[3].attach(selected);
						effects[9].setFrame(2);
						effects[9].attach(selected);
						
						// Beyond x 308 in either direction the camera offset follows the player,
						// kept 303 units inside. For example, posX 400 gives 97.
						if(selected.posX > 308) {
							camera.setOffset(selected.posX - 378 + 75, 180);
						} else {
							if(selected.posX < -308) {
								camera.setOffset(selected.posX + 378 - 75, 180);
							} else {
								camera.setOffset(0, 180);
							}
						}
						
					}
					
					if((keyPressed & 2) > 0 || (heldMask & 2) > 0) {
						timers[3] = System.currentTimeMillis() + 200L;
						teams[0].handleEvent(50, 9, 2, null);
					} else {
						if((keyPressed & 0x4004) > 0 || (heldMask & 0x4004) > 0) {
							timers[3] = System.currentTimeMillis() + 200L;
							teams[0].handleEvent(50, 1, 4, null);
						} else {
							if((keyPressed & 8) > 0 || (heldMask & 8) > 0) {
								timers[3] = System.currentTimeMillis() + 200L;
								teams[0].handleEvent(50, 3, 8, null);
							} else {
								if((keyPressed & 0x8010) > 0 || (heldMask & 0x8010) > 0) {
									timers[3] = System.currentTimeMillis() + 200L;
									teams[0].handleEvent(50, 8, 16, null);
								} else {
									if((keyPressed & 0x20) <= 0) {
										if((keyPressed & 0x10040) > 0 || (heldMask & 0x10040) > 0) {
											timers[3] = System.currentTimeMillis() + 200L;
											teams[0].handleEvent(50, 2, 64, null);
										} else {
											if((keyPressed & 0x80) > 0 || (heldMask & 0x80) > 0) {
												timers[3] = System.currentTimeMillis() + 200L;
												teams[0].handleEvent(50, 12, 128, null);
											} else {
												if((keyPressed & 0x20100) > 0 || (heldMask & 0x20100) > 0) {
													timers[3] = System.currentTimeMillis() + 200L;
													teams[0].handleEvent(50, 4, 256, null);
												} else {
													if((keyPressed & 0x200) > 0 || (heldMask & 0x200) > 0) {
														timers[3] = System.currentTimeMillis() + 200L;
														teams[0].handleEvent(50, 6, 512, null);
													} else {
														// With no fresh press, a held direction key still
														// sends event 50 with all ten direction bits.
														if((keyHeld & 0x3c3de) > 0) {
															teams[0].handleEvent(50, 0, 1023, null);
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
					
					// keep the selected defender behind the line of scrimmage
					Actor selected;
					if((selected = teams[0].getSelectedPlayer()) != null) {
						// The gap of 61 past the line is the same one used when placing defensive
						// formations in state 18.
						if(selected.posY < Team.lineOfScrimmage + 61) {
							selected.clearAction();
							selected.posY = Team.lineOfScrimmage + 61;
							selected.setShield(MathUtil.fraction(1, 10));
							
							selected.state = 250;
							if(selected.getKind() >= 8 && selected.getKind() <= 10) {
								selected.setAnimWithDelay(72, (byte)1);
							} else {
								selected.setAnimWithDelay(64, (byte)1);
							}
							selected.setDirection(1);
						}
					}
				}
				if(teams[0].offense == 1) {
					// Only play types 0 and 1 snap on confirm. Higher types go to the kick meter
					// after 500 ms.
					if((keyPressed & 0x40020) > 0 && teams[0].playType < 2) {
						ballInFlight = true;
						teams[0].handleEvent(19, 0, 0, null);
					} else {
						if(teams[0].playType > 1) {
							deadline = System.currentTimeMillis() + 500L;
							setState(32);
						}
					}
				}

				if((keyPressed & 1 << 13) > 0) {
					setState(23);
				}
				
				// teams[1] is always updated before teams[0].
				updatePlayer(1, ticks);
				updatePlayer(0, ticks);
			break; }
			case 32: {
				// The kick meter has three stages kept in stateInts[8]. Stage 0 sets up. Stage 1
				// sweeps the aim in stateInts[10] between fixed-point -1 and 1. Stage 2 runs the
				// power from 0 to 1.
				if(stateInts[8] == 0) {
					stateInts[10] = MathUtil.toFixed(-1);
					stateInts[9] = MathUtil.fraction(1, 3);
					stateInts[8]++;
				} else if(stateInts[8] == 1) {
					if(System.currentTimeMillis() > deadline) {
						stateInts[10] += stateInts[9];
						// The aim steps by a third every 103 + n ms when stateInts[17] is above
						// 81, and every 108 - n ms otherwise, where n is five times its distance
						// from 81. So 85 gives 123 ms and 77 gives 88 ms.
						int n = (stateInts[17] - 81 > 0 ? stateInts[17] - 81 : -(stateInts[17] - 81)) * 5;
						if(stateInts[17] > 81) {
							deadline = System.currentTimeMillis() + 103L + n;
						} else {
							deadline = System.currentTimeMillis() + 108L - n;
						}
					}
					// At either end the value is clamped and the step reversed, so the aim
					// bounces.
					if(stateInts[10] > MathUtil.toFixed(1)) {
						stateInts[10] = MathUtil.toFixed(1);
						stateInts[9] = -stateInts[9];
					}
					if(stateInts[10] < MathUtil.toFixed(-1)) {
						stateInts[10] = MathUtil.toFixed(-1);
						stateInts[9] = -stateInts[9];
					}
				} else {
					if(stateInts[8] == 2 && !blinkToggle) {
						if(powerRising) {
							// The step doubles each time coins grows, which happens every 250 ms
							// while rising: 16, 32, 64 and so on. While falling, coins counts back
							// down.
							stateInts[10] += 16 << coins;
						} else {
							stateInts[10] -= 16 << coins;
						}
						
						if(stateInts[10] > MathUtil.toFixed(1)) {
							powerRising = false;
							stateInts[10] = MathUtil.toFixed(1);
							lastFrameTime = System.currentTimeMillis();
						}
						// Reaching 0 restarts the rise at the smallest step.
						if(stateInts[10] < 0) {
							powerRising = true;
							coins = 0;
							lastFrameTime = System.currentTimeMillis();
							stateInts[10] = 0;
						}
						if(System.currentTimeMillis() > lastFrameTime + 250L) {
							lastFrameTime = System.currentTimeMillis();
							if(powerRising) {
								coins++;
							} else {
								coins--;
							}
						}
					}
				}
				
				if((keyPressed & 0x40020) > 0 && !blinkToggle) {
					if(stateInts[8] == 1) {
						// The first confirm freezes the aim, scales it by stateInts[16] into
						// stateInts[15] and starts the power stage.
						stateInts[15] = MathUtil.mulFixed(stateInts[16], stateInts[10]);
						stateInts[10] = 0;
						stateInts[9] = MathUtil.fraction(1, 20);
						stateInts[8]++;
						lastFrameTime = System.currentTimeMillis();
						powerRising = true;
						coins = 0;
					} else {
						// The division runs before the multiply. With stateInts[13] -
						// stateInts[12] = 100, stateInts[16] = 30 and stateInts[15] = 20, it takes
						// 3 * 20 = 60 off stateInts[13]. stateInts[16] must not be zero here, or
						// the division throws ArithmeticException.
						stateInts[13] = stateInts[13] - ((stateInts[13] - stateInts[12]) / stateInts[16] * stateInts[15] > 0 ? (stateInts[13] - stateInts[12]) / stateInts[16] * stateInts[15] : -((stateInts[13] - stateInts[12]) / stateInts[16] * stateInts[15]));
						if(stateInts[10] > MathUtil.toFixed(1)) {
							stateInts[10] = MathUtil.toFixed(1);
						}
						// stateInts[11] lies between stateInts[12] and the reduced stateInts[13],
						// by the power clamped above at 1.
						stateInts[11] = stateInts[12] + MathUtil.mulFixed(stateInts[13] - stateInts[12], stateInts[10]);
						blinkToggle = true;
						deadline = System.currentTimeMillis() + 800L;
					}
				}
				
				// The play starts 800 ms after the second confirm. While blinkToggle is set,
				// further confirms are ignored.
				if(blinkToggle && System.currentTimeMillis() > deadline) {
					blinkToggle = false;
					teams[0].beginPlay();
					teams[1].beginPlay();
					if(teams[0].playType != 4 && teams[1].playType != 4 && teams[0].playType != 5) {
						flags[13] = 0;
					}
					setState(33);
				}
			break; }
			case 33: {
				endRoundIfDone();
				
				Actor focus = null;
				// Draw order is left alone while the carrier is in state 4000 or 190.
				if((focus = teams[0].getActiveBallCarrier()) == null || focus.state != 4000 && focus.state != 190) {
					sortActors(actors, true);
				}
				
				if(teams[0].offense != 1) {
					effects[5].attach((Actor)null);
					effects[6].attach((Actor)null);
					effects[7].attach((Actor)null);
					effects[8].attach((Actor)null);
				} else if(focus == null) {
					effects[5].attach((Actor)null);
					effects[6].attach((Actor)null);
					effects[7].attach((Actor)null);
					effects[8].attach((Actor)null);
				} else if(focus.state != 2050 && focus.state != 2000 && focus.state != 2100 && focus.state != 4000 && focus.state != 190 ) {
					Actor[] nearby = teams[0].nearestPlayers(focus, 0, 0);
					effects[5].attach(nearby[0]);
					effects[6].attach(nearby[1]);
					effects[7].attach(nearby[2]);
					effects[8].attach(nearby[3]);
				} else {
					effects[5].attach((Actor)null);
					effects[6].attach((Actor)null);
					effects[7].attach((Actor)null);
					effects[8].attach((Actor)null);
				}
				
				if(focus != null) {
					if(teams[0].playType == 5) {
						int i = 0;
						int j = 0;
						if(focus.world.side == 1) {
							i = 288;
						} else {
							i = -288;
						}
						camera.setOffset(j, i);
					} else {
						if((focus.flags & 1 << 4) != 0) {
							if(focus.world.side == 0) {
								Actor[] players = teams[1].players;
								boolean moving = false;
								boolean stopped = false;
								// The loop stops early once opponents have been seen both above
								// and below the carrier.
								for(int n = 0; n < players.length && (!moving || !stopped); n++) {
									if(players[n].posY < focus.posY) {
										moving = true;
									}
									if(players[n].posY > focus.posY) {
										stopped = true;
									}
								}
								// If all opponents are above the carrier the offset is -180, if
								// all are below it is 180, and a mix gives 0.
								if(moving && !stopped) {
									camera.setOffset(0, -180);
								} else if(!moving && stopped) {
									camera.setOffset(0, 180);
								} else {
									camera.setOffset(0, 0);
								}
							} else {
								if(teams[0].getSelectedIndex() >= 0) {
									Anchor anchor = teams[0].getSelectedPlayer();
									int dx = anchor.posX - focus.posX;
									int dy = anchor.posY - focus.posY;
									int x = 0, y = 0;
									// Each axis snaps to 180 or -180 only when the selected player
									// is more than 180 away, and is 0 otherwise. For example, dx
									// 250 gives 180 and dx 100 gives 0.
									if(dx > 180) {
										x = 180;
									} else {
										if(dx < -180) {
											x = -180;
										}
									}
									if(dy > 180) {
										y = 180;
									} else {
										if(dy < -180) {
											y = -180;
										}
									}	
									
									camera.setOffset(x, y);
								}
							}
						}
					}
				}
				
				if((keyPressed & 2) > 0 || (heldMask & 2) > 0) {
					timers[3] = System.currentTimeMillis() + 200L;
					teams[0].handleEvent(50, 9, 2, null);
				} else if((keyPressed & 4) > 0 || (heldMask & 4) > 0) {
					timers[3] = System.currentTimeMillis() + 200L;
					teams[0].handleEvent(50, 1, 4, null);
				} else if((keyPressed & 8) > 0 || (heldMask & 8) > 0) {
					timers[3] = System.currentTimeMillis() + 200L;
					teams[0].handleEvent(50, 3, 8, null);
				} else if((keyPressed & 0x10) > 0 || (heldMask & 0x10) > 0) {
					timers[3] = System.currentTimeMillis() + 200L;
					teams[0].handleEvent(50, 8, 16, null);
				} else if((keyPressed & 0x40) > 0 || (heldMask & 0x40) > 0) {
					timers[3] = System.currentTimeMillis() + 200L;
					teams[0].handleEvent(50, 2, 64, null);
				} else if((keyPressed & 0x80) > 0 || (heldMask & 0x80) > 0) {
					timers[3] = System.currentTimeMillis() + 200L;
					teams[0].handleEvent(50, 12, 128, null);
				} else if((keyPressed & 0x100) > 0 || (heldMask & 0x100) > 0) {
					timers[3] = System.currentTimeMillis() + 200L;
					teams[0].handleEvent(50, 4, 256, null);
				} else if((keyPressed & 0x200) > 0 || (heldMask & 0x200) > 0) {
					timers[3] = System.currentTimeMillis() + 200L;
					teams[0].handleEvent(50, 6, 512, null);
				} else if((keyPressed & 0x4000) > 0 || (heldMask & 0x4000) > 0) {
					timers[3] = System.currentTimeMillis() + 200L;
					teams[0].handleEvent(50, 1, 16384, null);
				} else if((keyPressed & 0x10000) > 0 || (heldMask & 0x10000) > 0) {
					timers[3] = System.currentTimeMillis() + 200L;
					teams[0].handleEvent(50, 2, 65536, null);
				} else if((keyPressed & 0x20000) > 0 || (heldMask & 0x20000) > 0) {
					timers[3] = System.currentTimeMillis() + 200L;
					teams[0].handleEvent(50, 4, 131072, null);
				} else if((keyPressed & 0x8000) > 0 || (heldMask & 0x8000) > 0) {
					timers[3] = System.currentTimeMillis() + 200L;
					teams[0].handleEvent(50, 8, 32768, null);
				} else if((keyHeld & 0x3c000) > 0) {
					timers[3] = System.currentTimeMillis();
					teams[0].handleEvent(50, 0, 245760, null);
				} else if((keyPressed & 0x800) > 0) {
					teams[0].handleEvent(13, 1, 0, null);
				} else if((keyPressed & 1) > 0) {
					if(teams[0].offense == 1) {
						teams[0].handleEvent(13, 2, 0, null);
					} else {
						// take control of the defender closest to the ball carrier, or to the ball
						playerSwitched = true;
						Actor target;
						if(focus == null) {
							// The search radius is 15 * 60 = 900 around the carrier, or around the
							// ball when nobody carries it.
							target = teams[0].findClosestInRange(null, ball.posX, ball.posY, 15 * 60, 0, 0);
						} else {
							target = teams[0].findClosestInRange(null, focus.posX, focus.posY, 15 * 60 , 0, 0);
						}
						teams[0].setSelectedIndex(teams[0].indexOfPlayer(target));
						
						effects[3].attached = true;
						effects[3].setBaseFrame(48, 47);
						effects[3].attach(target);
						effects[9].attached = true;
						effects[9].setFrame(2);
						effects[9].attach(target);
					}
				} else if((keyPressed & 0x400) > 0) {
					teams[0].handleEvent(13, 3, 0, null);
				} else if((keyPressed & 0x40020) > 0) {
					int k = (random.nextInt() & 0x7FFFFFFF) % 3 + 1;
					if(teams[0].offense == 1) {
						teams[0].handleEvent(13, k, 0, null);
					} else {
						Actor selected;
						if((selected = teams[0].getSelectedPlayer()) != null) {
							// Flag 0x200 copies whether the player is in state 254 or has flag
							// 0x2000 at the moment of the press.
							if(selected.state == 254 || (selected.flags & 0x2000) > 0) {
								selected.flags |= 0x200;
							} else {
								selected.flags &= ~0x200;
							}
						}
					}
				} else if((keyPressed & 0x2000) > 0) {
					setState(23);
				} else if((keyHeld & 0x3de) > 0) {
					timers[3] = System.currentTimeMillis();
					teams[0].handleEvent(50, 0, 1023, null);
				}
				
				updatePlayer(1, ticks);
				updatePlayer(0, ticks);
				// record a replay frame into the ring buffer
				if(focus == null || focus.state != 2000 && focus.state != 2050 && focus.state != 2100 ) {
					// If animDelay has caught up with animIndex it advances too, so new frames
					// overwrite the oldest one. All three indices wrap at 140, so 139 becomes 0.
					if(animDelay == animIndex) {
						animDelay = ++animDelay % 140;
					}
					animCurrent = ++animCurrent % 140;
					animIndex = ++animIndex % 140;
					
					mapLayers[animCurrent][26][0] = camera.posX;
					mapLayers[animCurrent][26][1] = camera.posY;
					
					mapLayers[animCurrent][25][0] = ball.posX;
					mapLayers[animCurrent][25][1] = ball.posY;
					mapLayers[animCurrent][25][3] = ball.height;
					mapLayers[animCurrent][24][3] = ball.drawnWidth;
					mapLayers[animCurrent][23][1] = ball.posZ;
					mapLayers[animCurrent][23][0] = 0;
					
					// Slots 0 to 10 hold teams[0] and 11 to 21 hold teams[1]. For example, n = 14
					// reads teams[1].players[3]. Both teams need at least 11 players.
					for(int n = 0; n < 22; n++) {
						mapLayers[animCurrent][n][0] = teams[n / 11].players[n % 11].posX;
						mapLayers[animCurrent][n][1] = teams[n / 11].players[n % 11].posY;
						mapLayers[animCurrent][n][2] = teams[n / 11].players[n % 11].cellCol;
						mapLayers[animCurrent][n][3] = teams[n / 11].players[n % 11].angle;
					}
				}
			break; }
			case 36: {
				// move the ball one place later in the draw order
				for(int n = 0; n < actors.length; n++) {
					// The loop keeps running after a swap and meets the ball again at n + 1, so
					// the ball is carried all the way to the last slot of actors, not just one
					// place.
					if(actors[n] == ball && n + 1 < actors.length) {
						Anchor swap = actors[n];
						actors[n] = actors[n + 1];
						actors[n + 1] = swap;
					}
				}
				if((keyPressed & 0x40020) > 0) {
					animDone = !animDone;
				}
				// replayDelay grows by 25 up to 250 and is the sleep in milliseconds between held
				// steps. Thread.sleep blocks this whole update.
				if((keyPressed & 0x20100) > 0 && replayDelay < 250) {
					replayDelay += 25;
				}
				if((keyPressed & 0x8010) > 0 || (heldMask & 0x8010) > 0) {
					// Step back two frames but never past the oldest frame, animDelay. The
					// distance test wraps: animCurrent 1 and animDelay 139 give 1 - 139 + 140 = 2,
					// so it snaps to 139.
					if(animCurrent >= animDelay && animCurrent - animDelay <= 2 || animCurrent < animDelay && animCurrent - animDelay + 140 <= 2) {
						animCurrent = animDelay;
					} else {
						animCurrent -= 2;
						if(animCurrent < 0) {
							animCurrent += 140;
						}
					}
					if((heldMask & 0x8010) > 0) {
						try {
							Thread.sleep(replayDelay);
						} catch(Exception e) {}
					}
					animDone = true;
				}
				if((keyPressed & 0x10040) > 0 || (heldMask & 0x10040) > 0) {
					// Step forward two frames, snapping to the newest frame, animIndex, when
					// within two. For example, animCurrent 139 and animIndex 0 give 0 - 139 + 140
					// = 1.
					if(animCurrent <= animIndex && animIndex - animCurrent <= 2 || animCurrent > animIndex && animIndex - animCurrent + 140 <= 2) {
						animCurrent = animIndex;
					} else {
						animCurrent = (animCurrent + 2) % 140;
					}
					if((heldMask & 0x8010) > 0) {
						try {
							Thread.sleep(replayDelay);
						} catch(Exception e) {}
					}
					animDone = true;
				}
				// Replay stays in this state until it is back at the newest frame, unless key bit
				// 0x2000 skips out. That way recording resumes with animCurrent equal to
				// animIndex.
				if(animCurrent != animIndex && (keyPressed & 0x2000) <= 0) {
					break;
				}
				// labels2[0] still holds the message from state 29, which leaves it set on the way
				// here, and it picks the next state.
				if(labels2[0].equals("HALFTIME")) {
					setState(30);
				} else if(labels2[0].equals("TOUCHDOWN!")) {
					setState(16);
				} else {
					stateInts[5] = 25 * 1000;
					setState(17);
				}
				labels2[0] = "";
				labels2[1] = "";
			break; }
			case 41: {
				if(keyPressed != 0) {
					switch(endMode) {
						case 0:
							endMode = 2;
							// A tie takes the first branch. The next key press after the sound
							// queues command 98.
							if(teams[0].pointsScored >= teams[1].pointsScored) {
								playSound(3, false);
							} else {
								playSound(0, false);
							}
						break;
						case 2:
							queueCommand(98, 3);
						break;
					}
				}
			break; }
			case 42: {
				handleMove(10, 7);
				
				if((keyPressed & 0x18050) > 0) {
					if(cellTexts != null) {
						for(int n = 0; n < 10; n++) {
							// Texts come in pages of ten. For example, flags[4] = 2 shows
							// strings[374] to strings[383].
							cellTexts[n] = strings[354 + 10 * flags[4] + n];
						}
					}
				}
				if((keyPressed & 1 << 12) > 0) {
					headerText = null;
					setState(23);
				}
			break; }
		}
	}
	
}
