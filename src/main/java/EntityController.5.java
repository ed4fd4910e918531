// Match flow for one frame and the achievement checks run at the end of a league match.
public final class EntityController {

	/* Achievement goals are kept as bits in GameState.achievementFlags. */
	public final static void updateAchievements() {
		// Totals below are summed across all 33 rows of playerMatchStats. games_won,
		// current_streak and current_score only count rows whose rosterTable entry column 1 is not
		// 15, achievement_score only counts rows whose entry is not 0, and stars counts every row.
		int games_won = 0;
		int current_streak = 0;
		int current_score = 0;
		int achievement_score = 0;
		int current_stars = 0;
		int stars = 0;
		// These two bits are set on every call, before any stat is read. Flags are only ever ORed
		// in here, so bits set by earlier matches stay set.
		GameState.achievementFlags |= (long)0x00000008;
		GameState.achievementFlags |= (long)0x00000010;

		// rosterTable is indexed by counter / 33 and counter % 33, so for counter 0 to 32 the
		// first index is always 0 and the second equals counter.
		for(int counter = 0; counter < 33; counter++) {
			if(GameState.rosterTable[counter / 33][counter % 33][1] != 15) {
				games_won += GameState.playerMatchStats[counter][0];
				current_streak += GameState.playerMatchStats[counter][3];
				// This threshold is tested on one row's own column 3 value, not on the running
				// current_streak sum.
				if(GameState.playerMatchStats[counter][3] >= 3)
					GameState.achievementFlags |= (long)0x00000020;

				current_score += GameState.playerMatchStats[counter][1];
			}

			// The column 6 thresholds add up: a value of 210 passes all three checks and sets
			// three bits, while 120 sets only the first.
			if(GameState.playerMatchStats[counter][6] >= 100)
				GameState.achievementFlags |= (long)0x00020000;
			if(GameState.playerMatchStats[counter][6] >= 150)
				GameState.achievementFlags |= (long)0x00000080;
			if(GameState.playerMatchStats[counter][6] >= 200)
				GameState.achievementFlags |= (long)0x00001000;

			// The bit set here at 200 is the same one set at 100 by column 6 above, so either
			// condition sets it.
			if(GameState.rosterTable[counter / 33][counter % 33][1] != 0) {
				achievement_score += GameState.playerMatchStats[counter][9];
				if(GameState.playerMatchStats[counter][9] >= 100)
					GameState.achievementFlags |= (long)0x00400000;
				if(GameState.playerMatchStats[counter][9] >= 200)
					GameState.achievementFlags |= (long)0x00020000;
			}
			// Each remaining check reads one row's own column, so a single row reaching the
			// threshold sets the bit whatever the other rows hold.
			if(GameState.playerMatchStats[counter][5] >= 1)
				GameState.achievementFlags |= (long)0x00000200;
			if(GameState.playerMatchStats[counter][5] >= 3)
				GameState.achievementFlags |= (long)0x00200000;
			if(GameState.playerMatchStats[counter][4] >= 1)
				GameState.achievementFlags |= (long)0x00000400;
			if(GameState.playerMatchStats[counter][4] >= 2)
				GameState.achievementFlags |= (long)0x00800000;
			if(GameState.playerMatchStats[counter][10] >= 5)
				GameState.achievementFlags |= (long)0x00000800;
			if(GameState.playerMatchStats[counter][11] >= 5)
				GameState.achievementFlags |= (long)0x10000000;
			if(GameState.playerMatchStats[counter][11] >= 10)
				GameState.achievementFlags |= (long)0x00000001;

			stars += GameState.playerMatchStats[counter][8];
		}
		// Team-wide checks on the totals gathered above. For example, three counted rows with
		// column 0 values of 1 give games_won 3, which sets this bit but not the one at 5.
		if(games_won >= 3)
			GameState.achievementFlags |= (long)0x00000040;
		if(games_won >= 5)
			GameState.achievementFlags |= (long)0x00008000;
		// This sum is zero when every counted row has column 1 at zero, and also when no row
		// passes the roster test.
		if(current_score == 0)
			GameState.achievementFlags |= (long)0x00000020;
		if(current_streak > 0)
			GameState.achievementFlags |= (long)0x00000040;
		if(current_streak > 2)
			GameState.achievementFlags |= (long)0x00000800;
		if(games_won > 0)
			GameState.achievementFlags |= (long)0x00000100;
		if(achievement_score >= 200)
			GameState.achievementFlags |= (long)0x00040000;
		if(achievement_score >= 300)
			GameState.achievementFlags |= (long)0x00100000;
		if(achievement_score >= 400)
			GameState.achievementFlags |= (long)0x40000000;
		if(achievement_score >= 500)
			GameState.achievementFlags |= (long)0x00004000;
		// A goals[1] of 0 passes both this check and the one below, so it sets two bits.
		if(GameState.goals[1] < 7)
			GameState.achievementFlags |= (long)0x00002000;
		if(GameState.goals[1] <= 0)
			GameState.achievementFlags |= (long)0x00000100;

		// The margin must be 21 or more; for example, 24 to 3 gives 21 and sets the bit.
		if((GameState.goals[0]  - GameState.goals[1]) >= 21)
			GameState.achievementFlags |= (long)0x01000000;

		// Side 0's stars and saves form one figure. For example, 200 stars and 60 saves give 260,
		// which passes 250 but not 350.
		current_stars = GameState.teamStars[0] + GameState.teamSaves[0];
		if((current_stars) >= 250)
			GameState.achievementFlags |= (long)0x00004000;
		if((current_stars) >= 350)
			GameState.achievementFlags |= (long)0x00010000;
		// Side 1's combined total is tested against an upper limit instead, so the bit is set when
		// it stays below 150.
		if(GameState.teamStars[1] + GameState.teamSaves[1] < 150)
			GameState.achievementFlags |= (long)0x08000000;
		if(stars >= 25)
			GameState.achievementFlags |= (long)0x00000010;
	}

	/**
	 * Runs one frame: the hidden key sequence, the match flow state machine,
	 * the simulation step and the drawing of the current screen.
	 *
	 * @return always {@code true}
	 */
	public final static boolean runFrame() {
	
		// Starts true and is cleared by an active freeze or by flow states that hold play. At the
		// end of the frame it decides whether sprites, AI, movement and stoppage checks run.
		boolean can_update = true;
		
		// Menu-key and sequence handling is skipped in flows 4, 5 and 6, which read keys in their
		// own cases below.
		if(GameState.gameFlow != 4 &&
		   GameState.gameFlow != 5 && 
		   GameState.gameFlow != 6) {
			// When this key is down the frame ends right after handleMenuKey, so no timers, flow,
			// simulation or drawing run for that frame.
			if(GameState.isKeyPressed(4096)) {
				GameState.handleMenuKey();
				return true;
			}
			// hidden key sequence: 2, 16, 128, then 4 or 8
			if(GameState.cheatStep == 0 && GameState.isKeyPressed(2)) {
				// Only one step can advance per frame, because the checks form an else-if chain
				// keyed on the current step.
				GameState.cheatStep++;
			}
			else if(GameState.cheatStep == 1 && GameState.isKeyPressed(16)) {
				GameState.cheatStep++;
			}
			else if(GameState.cheatStep == 2 && GameState.isKeyPressed(128)) {
				GameState.cheatStep++;
			}
			else if(GameState.cheatStep == 3) {
				// At step 3 the last key picks 10 or 20, which the switch below acts on; any other
				// key starts over at 0.
				if(GameState.isKeyPressed(4))
					GameState.cheatStep = 10;
				else if(GameState.isKeyPressed(8))
					GameState.cheatStep = 20;
				else if(GameState.isAnyKeyPressed())
					GameState.cheatStep = 0;
			}
			else if(GameState.isAnyKeyPressed()) {
				// A key that does not match the expected step resets progress. With no key down
				// the step is kept, so the sequence can be entered slowly.
				GameState.cheatStep = 0;
			}
			// Steps 10 and 20 are acted on in the frame they are reached and then reset to 0, so
			// each effect fires once per completed sequence.
			switch(GameState.cheatStep) {
				case 10:
					// A negative holder index is skipped, so the Y write only happens when someone
					// holds the ball.
					if(GameState.getBallHolder() >= 0)
						GameState.playerY[GameState.getBallHolder()] = 1214;
					GameState.cheatStep = 0;
					break;			
					
				case 20:
					// Setting periodTime to 0 lets the period-end tests, such as periodTime <= 0
					// in flow 9, treat the period as over.
					GameState.periodTime = 0;
					GameState.cheatStep = 0;
					break;				
				
					default: break;
			}
		}
		if(GameState.freezeTimer > 0) {
			// The timer counts down by frameTime and is clamped at 0; for example, 50 left with a
			// frameTime of 80 gives -30, which is set to 0.
			GameState.freezeTimer -= GameState.frameTime;
			if(GameState.freezeTimer < 0)
				GameState.freezeTimer = 0;
			can_update = false;
		}
		if(GameState.phaseTimer > 0) {
			// phaseTimer counts down the same way but does not block the update; flows 3 and 8
			// read it to decide when to move on.
			GameState.phaseTimer -= GameState.frameTime;
			if(GameState.phaseTimer < 0)
				GameState.phaseTimer = 0;
		}
		
		// Cases change gameFlow, and the update and drawing code after the switch already reads
		// the new value in this same frame.
		switch(GameState.gameFlow) {
			case 0:
				ItemView.updateBounds();
				// The strategy screen opens at most once while strategyShown stays true. It also
				// requires an even periodIndex, a playMode other than 2, periodTime below 120999,
				// no event 10 and no strategy lock.
				if(GameState.strategyShown == false && 
				   GameState.playMode != 2 && 
				   GameState.periodTime < 120999 &&
				   GameState.periodIndex % 2 == 0 &&
				   GameState.matchEvent != 10 &&
				   GameState.strategyLocked == false) {
					GameState.strategyShown = true;
					GameState.playerControl = false;
					GameState.matchEvent = 27;
					GameState.gameFlow = 3;
					GameState.periodTime = 120000;
				}
				// With inputModes[0] at 0, activity on both sides or a key press ends the wait.
				// With any other value, only side 1's activity and a countdown matter.
				if(GameState.inputModes[0] == 0) {
					if(GameState.isPlayerActive(0) && GameState.isPlayerActive(1))
						GameState.waitingForInput = false;
					
					// A press counts only when more than 2000 has passed since lastKeyTime, so a
					// press soon after the previous key is ignored.
					if(GameState.isKeyPressed(65600) &&
					   GameState.currentTime - GameState.lastKeyTime > 2000) {
						GameState.waitingForInput = false;
						if(GameState.playMode == 1)
							GameState.playerControl = true;
						GameState.clearKeys();
						if(GameState.autoPass)
							GameState.autoPass = false;
						
						// is_qwerty is true only when fire is held on both sides together; it
						// chooses between shortening skipTimer and leaving for the formation flow.
						boolean is_qwerty = false;
						boolean is_fire_left = GameState.isFirePressed(0);
						boolean is_fire_right = GameState.isFirePressed(1);
						if(is_fire_left && is_fire_right)
							is_qwerty = true;
						else
							is_qwerty = false;

						if(!is_qwerty) {
							// skipTimer is cut by 3000 when it is above 4000, otherwise it is set
							// to 1000; for example, 5000 becomes 2000 and 3500 becomes 1000.
							if(GameState.skipTimer > 4000)
								GameState.skipTimer -= 3000;
							else
								GameState.skipTimer = 1000;
						}
						else {
							// Clearing freezeTimer and setting can_update back to true lets the
							// simulation block below run in this same frame.
							GameState.lineupPending = false;
							GameState.strategyCount++;
							GameState.freezeTimer = 0;
							can_update = true;
							if(GameState.playMode == 1) {
								ItemView.openFormation();
							}
							else {							
								GameState.gameFlow = 7;
								if(GameState.playMode == 2) {
									GameState.formationChoice[0] = -1;
									GameState.formationChoice[1] = -1;
								}
								// The starting scroll depends on layout: Y is -696 for the large
								// layout and -464 otherwise, with scrollTime reset in both.
								if(GameState.largeLayout) {
									GameState.scrollX = 0;
									GameState.scrollY = -696;
									GameState.scrollTime = 0;
								}
								else {
									GameState.scrollX = 0;
									GameState.scrollY = -464;
									GameState.scrollTime = 0;
								}
								GameState.selectionActive = false;
								// remember the menu to return to
								if(GameState.menuState != 15)
									GameState.previousMenuState = GameState.menuState;
								GameState.fullRedraw = true;
								GameState.menuCursor = 0;
								// menuState becomes 15 only after previousMenuState was saved, and
								// the save is skipped when 15 is already showing, so repeated
								// entry keeps the earlier menu.
								GameState.menuState = 15;
							}
						}
					}
				}
				else {
					// In this branch the key only adjusts skipTimer. Keys are cleared only when
					// both fire buttons are not held together.
					if(GameState.isKeyPressed(65600) &&
					   GameState.currentTime - GameState.lastKeyTime > 2000) {
						boolean is_qwerty = false;
						boolean is_fire_left = GameState.isFirePressed(0);
						boolean is_fire_right = GameState.isFirePressed(1);
						if(is_fire_left && is_fire_right)
							is_qwerty = true;
						else
							is_qwerty = false;
						if(!is_qwerty) {
							if(GameState.skipTimer > 4000)
								GameState.skipTimer -= 3000;
							else
								GameState.skipTimer = 1000;
							GameState.clearKeys();
						}
					}
					// While side 1 is active, strategyCountdown drops by frameTime each frame.
					// Once it reaches 0 or below, the formation opens and the player gains
					// control.
					if(GameState.isPlayerActive(1)) {
						GameState.waitingForInput = false;
						if(GameState.strategyCountdown <= 0) {
							GameState.lineupPending = false;
							GameState.freezeTimer = 0;
							can_update = true;

							ItemView.openFormation();
							GameState.playerControl = true;
							if(GameState.autoPass)
								GameState.autoPass = false;							
						}
						else {
							GameState.strategyCountdown -= GameState.frameTime;
						}							
					}
				}
				break;
			case 2:
				GameState.warningShown = false;	
				
				// Flow 2 applies the strategy on every frame it stays in; this case does not set
				// gameFlow.
				GameState.applyStrategy();
				break;
			case 3:
				can_update = false;
				// For event 10 with replays on, the holder's team gets its strategy applied and
				// all eight of its players reset; team 1 covers players 8 to 15.
				if(GameState.matchEvent == 10 && !GameState.noReplay) {
					int team_id = GameState.getBallHolder();
					if(team_id >= 0) {
						int team_num = GameState.playerTeam[team_id];
						GameState.applyStrategy();					
						// each team holds eight players
						for(int player_num = team_num * 8; player_num < ((team_num * 8) + 8); player_num++)
							ItemView.resetPlayer(player_num);
					}
				}
				
				GameState.advanceMatch(GameState.frameTime);
				// The wait ends either on a key press once phaseTimer is below 0x00004268, or when
				// phaseTimer runs out.
				if((GameState.isKeyPressed(65600) &&
					GameState.phaseTimer < 0x00004268) ||
					GameState.phaseTimer <= 0) {
					
					// Stats are updated and the sync counters zeroed before the next flow is
					// chosen, so either next flow starts from sync step 0.
					updateStats();
					GameState.syncPhase = 0;
					GameState.syncStep = 0;
					
					// Because && binds tighter than ||, this reads as (event not 32 and skipTimer
					// above 0) or strategy unlocked; only when both fail does flow go to 9 instead
					// of 10.
					if(GameState.matchEvent != 32 && GameState.skipTimer > 0 || !GameState.strategyLocked) {
						GameState.gameFlow = 10;
					}
					else
						GameState.gameFlow = 9;
					
				}
				break;
			case 4:
				can_update = false;
				if(GameState.isKeyPressed(69696)) {
					GameState.clearKeys();
					
					// A key press advances periodIndex before startNextPeriod runs. matchEvent and
					// stadiumId are then reset to -1, since 0xffffffff is -1 as an int literal.
					GameState.periodIndex++;
					
					GameState.startNextPeriod();
					
					GameState.matchEvent = -1;
					GameState.stadiumId = 0xffffffff;
					
					GameState.refreshScreen();
					
				}

				break;
			case 5:
				can_update = false;
				if(GameState.isKeyPressed(69696)) {
					GameState.clearKeys();
					
					// periodIndex advances only outside extra time, so once extraTime is set the
					// index stays where it is.
					if(!GameState.extraTime) {
						GameState.periodIndex++;
					}		
					GameState.resetPlayers(2);  
					
					GameState.matchEvent = -1;
					GameState.stadiumId = 0xffffffff;
					
					GameState.menuState = 4;
					
					break;
				}
				break;
			case 6:
				can_update = false;
				if(GameState.isKeyPressed(4096)) {
					GameState.clearKeys();					
					
					// The first press only sets resultsShown and asks for a redraw. The second
					// press picks menu 25 for gameType 4 or 13 otherwise, and stores the results.
					if(GameState.resultsShown) {
						if(GameState.gameType == 4)
							GameState.menuState = 25;
						else
							GameState.menuState = 13;
						if(GameState.gameType == 1) {
							// each league result takes ten bytes: both scores, then four 16-bit totals
							if(GameState.playerIsHome) {		
								// Bytes 0 and 1 hold the player's goals first, and each 16-bit
								// total is stored high byte then low byte; for example, teamStars
								// 300 is stored as 1 and 44.
								GameState.leagueResults[GameState.leagueMatch * 10] = GameState.goals[0];
								GameState.leagueResults[GameState.leagueMatch * 10 + 1] = GameState.goals[1];
								GameState.leagueResults[GameState.leagueMatch * 10 + 2] = (byte)(GameState.teamStars[0] >> 0x8);
								GameState.leagueResults[GameState.leagueMatch * 10 + 2 + 1] = (byte)(GameState.teamStars[0] & 0xFF);
								GameState.leagueResults[GameState.leagueMatch * 10 + 4] = (byte)(GameState.teamStars[1] >> 0x8);
								GameState.leagueResults[GameState.leagueMatch * 10 + 4 + 1] = (byte)(GameState.teamStars[1] & 0xFF);
								GameState.leagueResults[GameState.leagueMatch * 10 + 6] = (byte)(GameState.teamSaves[0] >> 0x8);
								GameState.leagueResults[GameState.leagueMatch * 10 + 6 + 1] = (byte)(GameState.teamSaves[0] & 0xFF);
								GameState.leagueResults[GameState.leagueMatch * 10 + 8] = (byte)(GameState.teamSaves[1] >> 0x8);
								GameState.leagueResults[GameState.leagueMatch * 10 + 8 + 1] = (byte)(GameState.teamSaves[1] & 0xFF);
							}
							else {
								// When the player is not home the sides are swapped, so the
								// player's values always come first.
								GameState.leagueResults[GameState.leagueMatch * 10] = GameState.goals[1];
								GameState.leagueResults[GameState.leagueMatch * 10 + 1] = GameState.goals[0];
								GameState.leagueResults[GameState.leagueMatch * 10 + 2] = (byte)(GameState.teamStars[1] >> 0x8);
								GameState.leagueResults[GameState.leagueMatch * 10 + 2 + 1] = (byte)(GameState.teamStars[1] & 0xFF);
								GameState.leagueResults[GameState.leagueMatch * 10 + 4] = (byte)(GameState.teamStars[0] >> 0x8);
								GameState.leagueResults[GameState.leagueMatch * 10 + 4 + 1] = (byte)(GameState.teamStars[0] & 0xFF);
								GameState.leagueResults[GameState.leagueMatch * 10 + 6] = (byte)(GameState.teamSaves[1] >> 0x8);
								GameState.leagueResults[GameState.leagueMatch * 10 + 6 + 1] = (byte)(GameState.teamSaves[1] & 0xFF);
								GameState.leagueResults[GameState.leagueMatch * 10 + 8] = (byte)(GameState.teamSaves[0] >> 0x8);
								GameState.leagueResults[GameState.leagueMatch * 10 + 8 + 1] = (byte)(GameState.teamSaves[0] & 0xFF);
							}
							
							// add this match's player stats to the stored 16-bit totals
							for(int counter1 = 0; counter1 < 396; counter1++) {
								// Each total is read big-endian, and the 0xFF mask makes each byte
								// count from 0 to 255; for example, bytes 1 and 200 give 456.
								// counter1 maps to row counter1 / 12 and column counter1 % 12, so
								// 396 covers 33 rows of 12.
								int key = ((int)(GameState.leagueStats[counter1 * 2]  & 0xFF) << 0x8) |
										      (GameState.leagueStats[(counter1 * 2) + 1]  & 0xFF);
								key += GameState.playerMatchStats[counter1 / 12][counter1 % 12];
								
								// The sum is written back high byte first. Values above 65535 keep
								// only their low 16 bits.
								GameState.leagueStats[counter1 * 2] = (byte)(key >> 8);
								GameState.leagueStats[(counter1 * 2) + 1] = (byte)(key & 0xFF);
							}
							GameState.nextMode = GameState.resumeMode;							
						}
						else if(GameState.gameType == 4) {
							if(GameState.playerIsHome) {
								// Cup results use four bytes per match, with the player's goals in
								// byte 2 and the opponent's in byte 3.
								GameState.cupResults[(GameState.cupMatch * 4) + 2] = GameState.goals[0];
								GameState.cupResults[(GameState.cupMatch * 4) + 3] = GameState.goals[1];
							}
							else {
								GameState.cupResults[(GameState.cupMatch * 4) + 2] = GameState.goals[1];
								GameState.cupResults[(GameState.cupMatch * 4) + 3] = GameState.goals[0];
							}
							
							GameState.nextMode = GameState.resumeMode;
						}
						else {
							GameState.nextMode = 30;
						}
					}
					else {
						GameState.resultsShown = true;
						GameState.fullRedraw = true;
					}
					
					// These sounds depend on goals only, so they play on both the first and the
					// second press.
					if(GameState.goals[0] > GameState.goals[1]) {
						GameState.playSound(3, false);
					}
					if(GameState.goals[0] < GameState.goals[1]) {
						GameState.playSound(2, false);
					}
					
					// Records change only for a non-zero gameType when menuState was just set to
					// 13, which happens on the second press for any gameType other than 4.
					if(GameState.gameType != 0 &&
					   GameState.menuState == 13) {
						// six record bytes per team: wins, losses, draws, best win margin, worst loss margin, win run
						if(GameState.goals[0] > GameState.goals[1]) {
							// Entries 0 to 5 are the overall record, and team t uses (t + 1) * 6
							// onward; for userTeam 2 that is entries 18 to 23.
							GameState.seasonRecords[0]++;
							GameState.seasonRecords[(GameState.userTeam + 1) * 6 + 0]++;
							GameState.seasonRecords[(GameState.opponentTeam + 1) * 6 + 1]++;
							// The margin is cast to byte, so comparisons with stored values are
							// signed byte comparisons.
							byte worst = (byte)(GameState.goals[0] - GameState.goals[1]);
							GameState.seasonRecords[5]++;
							GameState.seasonRecords[(GameState.userTeam + 1) * 6 + 5]++;
							if(worst > GameState.seasonRecords[3])
								GameState.seasonRecords[3] = worst;
							if(worst > GameState.seasonRecords[(GameState.userTeam + 1) * 6 + 3])
								GameState.seasonRecords[(GameState.userTeam + 1) * 6 + 3] = worst;
							if(worst > GameState.seasonRecords[(GameState.opponentTeam + 1) * 6 + 4])
								GameState.seasonRecords[(GameState.opponentTeam + 1) * 6 + 4] = worst;
						}
						else if(GameState.goals[0] < GameState.goals[1]) {
							GameState.seasonRecords[1]++;
							GameState.seasonRecords[(GameState.userTeam + 1) * 6 + 1]++;
							GameState.seasonRecords[(GameState.opponentTeam + 1) * 6 + 0]++;
							byte best = (byte)(GameState.goals[1] - GameState.goals[0]);
							// A loss sets the win run back to 0 for the overall and user entries,
							// while a draw leaves it unchanged.
							GameState.seasonRecords[5] = 0;
							GameState.seasonRecords[(GameState.userTeam + 1) * 6 + 5] = 0;
							if(best > GameState.seasonRecords[4])
								GameState.seasonRecords[4] = best;
							if(best > GameState.seasonRecords[(GameState.userTeam + 1) * 6 + 4])
								GameState.seasonRecords[(GameState.userTeam + 1) * 6 + 4] = best;
							if(best > GameState.seasonRecords[(GameState.opponentTeam + 1) * 6 + 3])
								GameState.seasonRecords[(GameState.opponentTeam + 1) * 6 + 3] = best;
						}
						else {
							GameState.seasonRecords[2]++;
							GameState.seasonRecords[(GameState.userTeam + 1) * 6 + 2]++;
							GameState.seasonRecords[(GameState.opponentTeam + 1) * 6 + 2]++;
						}
						// Records are saved once after the outcome branch, whatever the result
						// was.
						GameState.saveSeasonRecords(true);
						
					}
				}
				break;
			case 7:
				GameState.warningShown = false;
				can_update = true;
				ItemView.openFormation();
				break;
			case 8:
				// Flow 8 updates full time every frame. Once phaseTimer reaches 0 it moves to flow
				// 2 and, outside playMode 2, repositions the scroll, players and ball.
				GameState.updateFullTime();
				if(GameState.phaseTimer <= 0) {
					GameState.gameFlow = 2;
					ItemView.reset();
					GameState.finishMatch();
					if(GameState.playMode != 2) {
						GameState.scrollTo(GameState.scrollX, GameState.scrollY);
						GameState.positionPlayers();
						GameState.positionBall();
					}
				}				
				break;
			case 9:
				can_update = false;
				// Flow 9 waits until periodTime runs out with no event 10 pending, and until then
				// only refreshes the screen. Period 2 leads to flow 5 and period 4 ends the match;
				// any other period leads to flow 4.
				if(GameState.periodTime <= 0 && GameState.matchEvent != 10) {
					GameState.fullRedraw = true;
					if(GameState.periodIndex == 2) {
						GameState.gameFlow = 5;
					}
					else if(GameState.periodIndex == 4) {
						// a drawn cup match goes on
						if(GameState.gameType == 4 && 
						   GameState.goals[0] == GameState.goals[1]) {
							// A drawn gameType 4 match goes back to flow 5 with extraTime set
							// instead of ending.
							GameState.extraTime = true;
							GameState.gameFlow = 5;
						}
						else {
							if(GameState.gameType == 1) {
								// Achievements are checked only for gameType 1, before the final
								// screen in flow 6.
								updateAchievements();
							}
							GameState.gameFlow = 6;
						}
					}
					else {
						GameState.gameFlow = 4;
					}
					
				}
				else {
					GameState.refreshScreen();
				}
				break;
			case 10:
				// In phase 4 before completion, or in phase 5, most events run the intro sequence
				// and leave gameFlow at 10, so this check repeats next frame.
				if(((GameState.matchPhase == 4) && 
				   GameState.phaseComplete == false) ||
				   (GameState.matchPhase == 5)) {
					if(GameState.matchEvent != 11 &&
					   GameState.matchEvent != 10 &&
					   GameState.matchEvent != 33 &&
					   GameState.matchEvent != 27) {
						can_update = false;					

						runIntroSequence(GameState.graphics, 1);						
						break;
					}
				}
				
				can_update = false;
				// Otherwise game state is updated unless autoPass is on, and flow moves to 9.
				if(GameState.autoPass == false) {
					updateGameState();
				}
				GameState.gameFlow = 9;
				break;
			default: break;
		}
		if(can_update && GameState.gameFlow != 8) {
			// All 16 sprites are updated before the teams, which matches two teams of eight.
			for (int player = 0;
					player < 16;
					player++) {
				GameState.updateSprite(player);
			}

			// the two teams take turns in which one is updated first
			if(GameState.alternateTeam == true) {
				// Each frame one team runs AI and the other runs movement, and alternateTeam swaps
				// the roles on the next frame.
				GameState.updateTeamAi(0, GameState.frameTime);
				GameState.updateTeamMovement(1, GameState.frameTime);
				GameState.alternateTeam = false;
			}
			else {
				GameState.updateTeamAi(1, GameState.frameTime);
				GameState.updateTeamMovement(0, GameState.frameTime);
				GameState.alternateTeam = true;
			}
			if(GameState.kickState[1] == 2) {
				GameState.updatePenalty();			
			}
			
			GameState.advanceMatch(GameState.frameTime);
			// The holder is read after advanceMatch. Any holder marks the ball touched and gives
			// control, and nothing here clears either flag.
			int ball_player = GameState.getBallHolder();
			if(ball_player >= 0) {
				if(GameState.ballTouched == false)
					GameState.ballTouched = true;

				GameState.playerControl = true;
			}

			// Stoppage is checked only outside flows 3, 9, 10 and 8, so a stoppage already being
			// handled is not started again.
			if(GameState.gameFlow != 3 &&
			   GameState.gameFlow != 9 && 
			   GameState.gameFlow != 10 &&
			   GameState.gameFlow != 8 && 
			   ItemView.checkStoppage()) {
				GameState.gameFlow = 3;
				if(GameState.matchEvent == 10)
					GameState.playSound(4, false);
				// With the period over, phaseTimer is 0, so flow 3 ends its wait on the next
				// frame. Otherwise it waits 2000, or 20000 when the event 10 setup below runs.
				if(GameState.periodTime <= 0) {
					GameState.phaseTimer = 0;
				}
				else {
					GameState.phaseTimer = 2000;
					if(GameState.matchEvent == 10 && !GameState.noReplay) {
						int ball_player_strategy = GameState.getBallHolder();
						
						if(ball_player_strategy >= 0) {
							GameState.targetX[ball_player_strategy] = GameState.playerX[ball_player_strategy] + GameState.playerVelX[ball_player_strategy];
							GameState.targetY[ball_player_strategy] = GameState.playerY[ball_player_strategy] + (5 * GameState.playerVelY[ball_player_strategy]);
							int formation_player_strategy = GameState.playerTeam[ball_player_strategy];
							// teammates gather at random offsets around the ball holder's target
							for(int player_num = formation_player_strategy * 8; 
									player_num < ((formation_player_strategy * 8) + 8); 
									player_num++) {
								GameState.markTarget[player_num] = 0xffffffff;
								
								if(player_num != ball_player_strategy) {
									// Masking with 0x7fffffff keeps nextInt non-negative before
									// the modulo. With a draw of 250, X gets 250 % 200 - 100 = 50
									// subtracted, so it is target minus 50. Y gets 250 % 100 = 50
									// subtracted, so it is target minus 50 too.
									GameState.targetX[player_num] = GameState.targetX[ball_player_strategy] - ((RandomSource.random.nextInt() & 0x7fffffff) % 200 - 100);
									GameState.targetY[player_num] = GameState.targetY[ball_player_strategy] - ((RandomSource.random.nextInt() & 0x7fffffff) % 100 + 0);
								}
								
							}
							
							GameState.kickState[0] = 1;
							GameState.phaseTimer = 20000;
						}
					}
				}
				GameState.selectionActive = false;
				
				// selectionActive is cleared before enterPause runs, so no selection stays active
				// through the pause.
				GameState.enterPause();
			}
			
			// The overlay runs only when overlayState is 0 and either the event is not 25 or
			// playMode is 3. If processOverlay returns true, the frame ends before any drawing.
			if (GameState.overlayState == 0 && (GameState.matchEvent != 25 || GameState.playMode == 3)) {
				if (ItemView.processOverlay())
					return true;
			}
		}
		
		// Flow 4 draws the quarter-end screen and flow 5 the stats screen, while flow 6 picks
		// between them by resultsShown. Every other flow except 10 draws the normal frame.
		if(GameState.gameFlow == 4)
			drawQuarterEndScreen(GameState.graphics);
		else if(GameState.gameFlow == 5)
			drawStatsScreen(GameState.graphics);
		else if(GameState.gameFlow == 6)
			if(GameState.resultsShown)
				drawStatsScreen(GameState.graphics);
			else {
				drawQuarterEndScreen(GameState.graphics);
			}
		else if(GameState.gameFlow != 10)
			renderFrame(GameState.graphics);

		if(GameState.gameFlow == 8) {			
			// In flow 8 the popup is painted unless playMode is 2 or 3 or popups are disabled, and
			// then the intro sequence runs with 0.
			if(GameState.playMode != 2 &&
			   GameState.playMode != 3 &&
			   GameState.popupDisabled == false) {
				GameState.popupState = 1;
				GameState.popup.setPosition(120, 30);
				GameState.popup.setContent(18);
				GameState.popup.layout();
				GameState.popup.paint(GameState.graphics);
			}
			runIntroSequence(GameState.graphics, 0);
		}

		// The HUD is drawn last in every frame that reaches here, over whichever screen was drawn.
		drawHud();
		
		return true;
	}
}
