/*
 * Draws play routes as polylines on either the small map or the field view, sets achievement bits
 * after a match, and runs the match phase state machine once per frame. drawPath and
 * drawSelectedPath read the route arrays on GameCanvas (pathX, pathY, pathLength, pathRadius,
 * pathType) and convert each point with toMapX/toMapY or toScreenX/toScreenY before drawing.
 * updatePhase handles the pause key and a hidden key sequence, and counts inputDelay and
 * phaseTimer down by frameTime. It then runs the branch for the current phase and, while update
 * stays true, steps players, team logic and the ball, then draws the screen for the phase and
 * calls recordStats. updateAchievements is reached from updatePhase when the fourth quarter ends
 * in gameMode 1, and it only ORs bits into GameCanvas.achievements.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Keeps no fields of its own; every method reads and writes static fields on GameCanvas and calls
 * into MatchScreens.
 */
public final class GameInputHandler
{
	/**
	 * Draws route path from point 0 to point pathLength-1, then a marker at the last point
	 * oriented by the last segment. With onMap false it adds fieldOffset, uses screen coordinates
	 * and draws each segment nine times at offsets -1..1 for a 3-pixel-wide line. Routes with
	 * fewer than two points draw nothing at all.
	 */
	public static final void drawPath(final Graphics graphics, final int path, final boolean onMap)
	{
		final int pointCount = GameCanvas.pathLength[path];
		int startX = 0;
		int startY = 0;
		int endX = 0;
		int endY = 0;
		int deltaX = 0;
		int deltaY = 0;
		// Point 0 is read before pointCount is checked, so the route row needs at least one entry
		// even when pathLength is 0 or 1.
		int pointX = GameCanvas.pathX[path][0];
		int pointY = GameCanvas.pathY[path][0];
		int offsetX = 0;
		int offsetY = 0;
		int direction = 0;
		int mapOffsetY = 0;
		// Only the field view adds fieldOffset to raw route coordinates; the map passes raw values
		// straight to toMapX/toMapY.
		if(!onMap)
		{
			pointX += GameCanvas.fieldOffsetX;
			pointY += GameCanvas.fieldOffsetY;
		}
		else if(GameCanvas.viewMode[0] == 1)
		{
			// In view mode 1 every map line and the arrowhead are drawn 20 pixels lower.
			mapOffsetY = 20;
		}
		// pathType 9 gets the route-end marker instead of an arrowhead.
		final boolean isNormalPath = GameCanvas.pathType[path] != 9;
		if(pointCount > 1)
		{
			// Each pass draws the segment from point-1 to point, so a route of n points gives n-1
			// segments.
			for(int point = 1; point <= pointCount - 1; point++)
			{
				// x1/y1 keep the previous point; on the field view it already carries fieldOffset
				// because pointX is rebuilt with the offset below.
				final int x1 = pointX;
				final int y1 = pointY;
				setTileColor(path);
				if(onMap)
				{
					pointX = GameCanvas.pathX[path][point];
					pointY = GameCanvas.pathY[path][point];
					startX = GameCanvas.toMapX(x1);
					startY = GameCanvas.toMapY(y1);
					endX = GameCanvas.toMapX(pointX);
					endY = GameCanvas.toMapY(pointY);
					// offsetX and offsetY are never changed on the map path, so each map segment
					// is a single 1-pixel line.
					graphics.drawLine(startX + offsetX, startY + offsetY + mapOffsetY, endX + offsetX, endY + offsetY + mapOffsetY);
				}
				else
				{
					pointX = GameCanvas.pathX[path][point] + GameCanvas.fieldOffsetX;
					pointY = GameCanvas.pathY[path][point] + GameCanvas.fieldOffsetY;
					startX = GameCanvas.toScreenX(x1);
					startY = GameCanvas.toScreenY(y1);
					endX = GameCanvas.toScreenX(pointX);
					endY = GameCanvas.toScreenY(pointY);
					// Three pixels wide on the field view
					for(offsetX = -1; offsetX <= 1; offsetX++)
					{
						for(offsetY = -1; offsetY <= 1; offsetY++)
						{
							graphics.drawLine(startX + offsetX, startY + offsetY, endX + offsetX, endY + offsetY);
						}
					}
				}
			}
			// Direction bits of the last segment for the marker at the path's end
			deltaX = startX - endX;
			deltaY = startY - endY;
			// startX/endX still hold the last segment, and delta is start minus end. Example: a
			// segment from (10,20) to (30,20) gives deltaX -20, so direction 2 and no vertical
			// bit; one from (10,10) to (30,40) gives 2|4 = 6.
			if(deltaX < 0)
			{
				direction = 2;
			}
			else if(deltaX > 0)
			{
				direction = 8;
			}
			if(deltaY < 0)
			{
				direction |= 4;
			}
			else if(deltaY > 0)
			{
				direction |= 1;
			}
			// A zero-length last segment sets no bits, so it falls back to direction 1.
			if(direction == 0)
			{
				direction = 1;
			}
			setCellColor(path);
			if(!isNormalPath)
			{
				// The route-end marker is the only marker for type 9; returning here skips the
				// arrowhead.
				MatchScreens.drawRouteEnd(graphics, endX, endY, direction);
				return;
			}
			// A route with a nonzero radius gets an arrowhead only when viewMode[0] is 0.
			if(GameCanvas.pathRadius[path] != 0)
			{
				if(GameCanvas.viewMode[0] != 0)
				{
					return;
				}
			}
			MatchScreens.drawArrowHead(graphics, endX, endY + mapOffsetY, direction);
		}
	}

	/**
	 * Draws the same polyline as drawPath but with no direction marker. When pathRadius is
	 * positive and viewMode[0] is 1, it adds a circle around the last point plus one more line:
	 * the last segment again on the map, or a line from the route's target point on the field
	 * view.
	 */
	public static final void drawSelectedPath(final Graphics graphics, final int path, final boolean onMap)
	{
		final int pointCount = GameCanvas.pathLength[path];
		int startX = 0;
		int startY = 0;
		int endX = 0;
		int endY = 0;
		int pointX = GameCanvas.pathX[path][0];
		int pointY = GameCanvas.pathY[path][0];
		int offsetX = 0;
		int offsetY = 0;
		int mapOffsetY = 0;
		if(!onMap)
		{
			pointX += GameCanvas.fieldOffsetX;
			pointY += GameCanvas.fieldOffsetY;
		}
		else if(GameCanvas.viewMode[0] == 1)
		{
			mapOffsetY = 20;
		}
		if(pointCount > 1)
		{
			for(int point = 1; point <= pointCount - 1; point++)
			{
				final int x1 = pointX;
				final int y1 = pointY;
				setTileColor(path);
				if(onMap)
				{
					pointX = GameCanvas.pathX[path][point];
					pointY = GameCanvas.pathY[path][point];
					startX = GameCanvas.toMapX(x1);
					startY = GameCanvas.toMapY(y1);
					endX = GameCanvas.toMapX(pointX);
					endY = GameCanvas.toMapY(pointY);
					graphics.drawLine(startX + offsetX, startY + offsetY + mapOffsetY, endX + offsetX, endY + offsetY + mapOffsetY);
				}
				else
				{
					pointX = GameCanvas.pathX[path][point] + GameCanvas.fieldOffsetX;
					pointY = GameCanvas.pathY[path][point] + GameCanvas.fieldOffsetY;
					startX = GameCanvas.toScreenX(x1);
					startY = GameCanvas.toScreenY(y1);
					endX = GameCanvas.toScreenX(pointX);
					endY = GameCanvas.toScreenY(pointY);
					// Same 3-by-3 offset pattern as drawPath, giving a 3-pixel-wide line on the
					// field view.
					for(offsetX = -1; offsetX <= 1; offsetX++)
					{
						for(offsetY = -1; offsetY <= 1; offsetY++)
						{
							graphics.drawLine(startX + offsetX, startY + offsetY, endX + offsetX, endY + offsetY);
						}
					}
				}
			}
			// Circle around the path's end and a line back to the target
			if(GameCanvas.pathRadius[path] > 0 && GameCanvas.viewMode[0] == 1)
			{
				// The map circle uses radius/4+2 as its diameter, centered on the end. Example:
				// radius 40 gives 40>>3 = 5, so the box starts 6 pixels left and up and is 12
				// wide, which is (40>>2)+2.
				if(onMap)
				{
					graphics.setColor(12895232);
					graphics.drawArc(endX - (GameCanvas.pathRadius[path] >> 3) - 1, endY + offsetY + mapOffsetY - (GameCanvas.pathRadius[path] >> 3) - 1, (GameCanvas.pathRadius[path] >> 2) + 2, (GameCanvas.pathRadius[path] >> 2) + 2, 0, 360);
					graphics.setColor(12895232);
					// On the map the last segment is redrawn in the circle's color, and offsets
					// are still 0 here.
					graphics.drawLine(startX + offsetX, startY + offsetY + mapOffsetY, endX + offsetX, endY + offsetY + mapOffsetY);
				}
				else
				{
					graphics.setColor(12895232);
					// The field-view circle is radius+2 wide and centered on the end. Example:
					// radius 40 starts 21 pixels left and up and is 42 wide.
					graphics.drawArc(endX - (GameCanvas.pathRadius[path] >> 1) - 1, endY - (GameCanvas.pathRadius[path] >> 1) - 1, GameCanvas.pathRadius[path] + 2, GameCanvas.pathRadius[path] + 2, 0, 360);
					graphics.setColor(12895232);
					for(offsetX = -1; offsetX <= 1; offsetX++)
					{
						for(offsetY = -1; offsetY <= 1; offsetY++)
						{
							// Draws a 3-pixel-wide line from the route's targetX/targetY to the
							// route's end.
							graphics.drawLine(GameCanvas.toScreenX(GameCanvas.targetX[path]) + offsetX, GameCanvas.toScreenY(GameCanvas.targetY[path]) + offsetY, endX + offsetX, endY + offsetY);
						}
					}
				}
			}
		}
	}

	// Sets achievement bits from the per-player stats and the final score
	public static final void updateAchievements()
	{
		int sumStat0 = 0;
		int sumStat9 = 0;
		int sumStat8 = 0;
		int total = 0;
		// Bits 8 and 16 are set on every call whatever the stats; no bit is ever cleared, so bits
		// from earlier matches stay set.
		GameCanvas.achievements |= 8L;
		GameCanvas.achievements |= 16L;
		int sumStat3 = 0;
		int sumStat1 = 0;
		// player/33 is always 0 here, so roster[0][player][1] is read. A value of 15 there keeps a
		// player out of the stat 0, 1 and 3 sums, and a value of 0 keeps him out of the stat 9
		// sum. Per-player thresholds set bits directly, while the sums are tested after the loop.
		for(int player = 0; player < 33; player++)
		{
			if(GameCanvas.roster[player / 33][player % 33][1] != 15)
			{
				sumStat0 += GameCanvas.playerStats[player][0];
				sumStat3 += GameCanvas.playerStats[player][3];
				// One player reaching 3 on stat 3 is enough for bit 32.
				if(GameCanvas.playerStats[player][3] >= 3)
				{
					GameCanvas.achievements |= 32L;
				}
				sumStat1 += GameCanvas.playerStats[player][1];
			}
			// The stat 6 thresholds stack. Example: a player at 160 sets 131072 and 128 but not
			// 4096.
			if(GameCanvas.playerStats[player][6] >= 100)
			{
				GameCanvas.achievements |= 131072L;
			}
			if(GameCanvas.playerStats[player][6] >= 150)
			{
				GameCanvas.achievements |= 128L;
			}
			if(GameCanvas.playerStats[player][6] >= 200)
			{
				GameCanvas.achievements |= 4096L;
			}
			if(GameCanvas.roster[player / 33][player % 33][1] != 0)
			{
				sumStat9 += GameCanvas.playerStats[player][9];
				if(GameCanvas.playerStats[player][9] >= 100)
				{
					GameCanvas.achievements |= 4194304L;
				}
				if(GameCanvas.playerStats[player][9] >= 200)
				{
					GameCanvas.achievements |= 131072L;
				}
			}
			if(GameCanvas.playerStats[player][5] >= 1)
			{
				GameCanvas.achievements |= 512L;
			}
			if(GameCanvas.playerStats[player][5] >= 3)
			{
				GameCanvas.achievements |= 2097152L;
			}
			if(GameCanvas.playerStats[player][4] >= 1)
			{
				GameCanvas.achievements |= 1024L;
			}
			if(GameCanvas.playerStats[player][4] >= 2)
			{
				GameCanvas.achievements |= 8388608L;
			}
			if(GameCanvas.playerStats[player][10] >= 5)
			{
				GameCanvas.achievements |= 2048L;
			}
			if(GameCanvas.playerStats[player][11] >= 5)
			{
				GameCanvas.achievements |= 268435456L;
			}
			if(GameCanvas.playerStats[player][11] >= 10)
			{
				GameCanvas.achievements |= 1L;
			}
			// Stat 8 is summed for all 33 players, with no roster check.
			sumStat8 += GameCanvas.playerStats[player][8];
		}
		total = 0 + sumStat0;
		if(total >= 3)
		{
			GameCanvas.achievements |= 64L;
		}
		if(total >= 5)
		{
			GameCanvas.achievements |= 32768L;
		}
		// Bit 32 is also set when no counted player has any stat 1, even if nobody reached 3 on
		// stat 3.
		if(sumStat1 == 0)
		{
			GameCanvas.achievements |= 32L;
		}
		if(sumStat3 > 0)
		{
			GameCanvas.achievements |= 64L;
		}
		if(sumStat3 > 2)
		{
			GameCanvas.achievements |= 2048L;
		}
		if(sumStat0 > 0)
		{
			GameCanvas.achievements |= 256L;
		}
		// The sumStat9 thresholds stack. Example: a sum of 350 sets 262144 and 1048576 only.
		if(sumStat9 >= 200)
		{
			GameCanvas.achievements |= 262144L;
		}
		if(sumStat9 >= 300)
		{
			GameCanvas.achievements |= 1048576L;
		}
		if(sumStat9 >= 400)
		{
			GameCanvas.achievements |= 1073741824L;
		}
		if(sumStat9 >= 500)
		{
			GameCanvas.achievements |= 16384L;
		}
		// A score[1] of 0 meets both tests and sets 8192 and 256.
		if(GameCanvas.score[1] < 7)
		{
			GameCanvas.achievements |= 8192L;
		}
		if(GameCanvas.score[1] <= 0)
		{
			GameCanvas.achievements |= 256L;
		}
		// Needs a margin of at least 21 for score[0]. Example: 28 to 7 qualifies, 27 to 7 does
		// not.
		if(GameCanvas.score[0] - GameCanvas.score[1] >= 21)
		{
			GameCanvas.achievements |= 16777216L;
		}
		// Combined rush and pass yards at index 0 stack. Example: 300 sets 16384 only, and 350
		// also sets 65536.
		if(GameCanvas.rushYards[0] + GameCanvas.passYards[0] >= 250)
		{
			GameCanvas.achievements |= 16384L;
		}
		if(GameCanvas.rushYards[0] + GameCanvas.passYards[0] >= 350)
		{
			GameCanvas.achievements |= 65536L;
		}
		if(GameCanvas.rushYards[1] + GameCanvas.passYards[1] < 150)
		{
			GameCanvas.achievements |= 134217728L;
		}
		if(sumStat8 >= 25)
		{
			GameCanvas.achievements |= 16L;
		}
	}

	/**
	 * Runs one frame of the match and returns true on every path. The early returns come from the
	 * pause key and handlePause; both skip the phase drawing and recordStats for that frame.
	 */
	public static final boolean updatePhase()
	{
		// update decides whether players and ball are stepped after the phase switch. A pending
		// inputDelay or several phase branches clear it, and some branches set it again.
		boolean update = true;
		// Phases 4, 5 and 6 ignore both the pause key and the key sequence.
		if(GameCanvas.phase != 4 && GameCanvas.phase != 5 && GameCanvas.phase != 6)
		{
			if(GameCanvas.isKeyPressed(4096))
			{
				GameCanvas.pauseGame();
				return true;
			}
			// Hidden key sequence: after three keys, the fourth either moves the ball carrier or clears the clock
			if(GameCanvas.cheatStep == 0 && GameCanvas.isKeyPressed(2))
			{
				// A step advances only when its expected key (mask 2, then 16, then 128) is
				// pressed. When the chain finds no matching step, any other key sends it back to 0
				// through the final branch.
				GameCanvas.cheatStep++;
			}
			else if(GameCanvas.cheatStep == 1 && GameCanvas.isKeyPressed(16))
			{
				GameCanvas.cheatStep++;
			}
			else if(GameCanvas.cheatStep == 2 && GameCanvas.isKeyPressed(128))
			{
				GameCanvas.cheatStep++;
			}
			else if(GameCanvas.cheatStep == 3)
			{
				// At step 3, mask 4 selects action 10 and mask 8 selects action 20. Any other key
				// resets, and no key leaves the sequence waiting.
				if(GameCanvas.isKeyPressed(4))
				{
					GameCanvas.cheatStep = 10;
				}
				else if(GameCanvas.isKeyPressed(8))
				{
					GameCanvas.cheatStep = 20;
				}
				else if(GameCanvas.isAnyKeyPressed())
				{
					GameCanvas.cheatStep = 0;
				}
			}
			else if(GameCanvas.isAnyKeyPressed())
			{
				GameCanvas.cheatStep = 0;
			}
			// Steps 10 and 20 act in the same frame they are reached and then return to 0.
			switch(GameCanvas.cheatStep)
			{
				case 10:
					// ballCarrier() below 0 means no carrier, so nothing is moved then.
					if(GameCanvas.ballCarrier() >= 0)
					{
						GameCanvas.playerY[GameCanvas.ballCarrier()] = 1166;
					}
					GameCanvas.cheatStep = 0;
					break;
				case 20:
					// With gameClock at 0, the phase 9 branch ends the period on a later frame.
					GameCanvas.gameClock = 0L;
					GameCanvas.cheatStep = 0;
					break;
			}
		}
		// Counts down and clamps at 0. Example: 50 left with frameTime 70 gives 0, not -20. Any
		// frame that starts with a delay has update false unless a branch below sets it again.
		if(GameCanvas.inputDelay > 0L)
		{
			GameCanvas.inputDelay -= GameCanvas.frameTime;
			if(GameCanvas.inputDelay < 0L)
			{
				GameCanvas.inputDelay = 0L;
			}
			update = false;
		}
		// phaseTimer is counted down before the phase switch, so phase 3 and phase 8 test the
		// already reduced value.
		if(GameCanvas.phaseTimer > 0L)
		{
			GameCanvas.phaseTimer -= GameCanvas.frameTime;
			if(GameCanvas.phaseTimer < 0L)
			{
				GameCanvas.phaseTimer = 0L;
			}
		}
		switch(GameCanvas.phase)
		{
			case 0:
				if(GameCanvas.gameType != 2 && GameCanvas.gameType != 3 && GameCanvas.gameType != 4)
				{
					MatchScreens.updateHud();
				}
				// Fires at most once while warningShown stays set. It needs gameType other than 2,
				// an even quarter, the clock running and playEvent not 10. It moves to phase 3
				// with playEvent 27 and sets the clock to exactly 120000.
				if(!GameCanvas.warningShown && GameCanvas.gameType != 2 && GameCanvas.gameClock < 120999L && GameCanvas.quarter % 2 == 0 && GameCanvas.playEvent != 10 && !GameCanvas.clockStopped)
				{
					GameCanvas.warningShown = true;
					GameCanvas.hudDirty = false;
					GameCanvas.playEvent = 27;
					GameCanvas.phase = 3;
					GameCanvas.gameClock = 120000L;
				}
				// View mode 0 needs both teams to confirm with a key press. Other view modes
				// confirm through the key handling below and then wait on team 1's readiness and
				// aiDelay.
				if(GameCanvas.viewMode[0] == 0)
				{
					if(GameCanvas.isTeamReady(0) && GameCanvas.isTeamReady(1))
					{
						GameCanvas.showHint = false;
					}
					// Key mask 65600 counts only after more than 2000 ms since phaseStartTime, so
					// an early press is ignored.
					if(GameCanvas.isKeyPressed(65600) && GameCanvas.currentTime - GameCanvas.phaseStartTime > 2000L)
					{
						GameCanvas.showHint = false;
						if(GameCanvas.gameType == 1)
						{
							GameCanvas.hudDirty = true;
						}
						GameCanvas.clearKeys();
						if(GameCanvas.replayActive)
						{
							GameCanvas.replayActive = false;
						}
						// Both calls run before the test, so team 1's confirmation is attempted
						// even when team 0's fails.
						final boolean ok0 = GameCanvas.confirmPlayCall(0);
						final boolean ok2 = GameCanvas.confirmPlayCall(1);
						if(ok0 && ok2)
						{
							GameCanvas.playMenuOpen = false;
							GameCanvas.playCount++;
							GameCanvas.inputDelay = 0L;
							update = true;
							if(GameCanvas.gameType == 1)
							{
								// gameType 1 opens play selection straight away; other types go to
								// phase 7, which opens it on the next frame.
								MatchScreens.openPlaySelection();
								break;
							}
							GameCanvas.phase = 7;
							if(GameCanvas.gameType == 2)
							{
								GameCanvas.selectedPlay[0] = -1;
								GameCanvas.selectedPlay[1] = -1;
							}
							if(GameCanvas.fieldFlipped)
							{
								GameCanvas.cameraX = 0;
								GameCanvas.cameraY = -696;
								GameCanvas.cameraTimer = 0L;
							}
							else
							{
								GameCanvas.cameraX = 0;
								GameCanvas.cameraY = -464;
								GameCanvas.cameraTimer = 0L;
							}
							GameCanvas.ballSnapped = false;
							// previousScreenState is saved only when leaving a screen other than
							// 15, so re-entering 15 does not overwrite it with 15.
							if(GameCanvas.screenState != 15)
							{
								GameCanvas.previousScreenState = GameCanvas.screenState;
							}
							GameCanvas.repaintAll = true;
							GameCanvas.menuIndex = 0;
							GameCanvas.screenState = 15;
							break;
						}
						// A failed confirmation shortens the play clock by 3000 ms while it is
						// above 4000 ms, and otherwise sets it to 1000 ms. Example: 5000 becomes
						// 2000, and 4000 becomes 1000.
						if(GameCanvas.playClock > 4000L)
						{
							GameCanvas.playClock -= 3000L;
							break;
						}
						GameCanvas.playClock = 1000L;
						break;
					}
					break;
				}
				if(GameCanvas.isKeyPressed(65600) && GameCanvas.currentTime - GameCanvas.phaseStartTime > 2000L)
				{
					final boolean ok0 = GameCanvas.confirmPlayCall(0);
					final boolean ok2 = GameCanvas.confirmPlayCall(1);
					if(!ok0 || !ok2)
					{
						if(GameCanvas.playClock > 4000L)
						{
							GameCanvas.playClock -= 3000L;
						}
						else
						{
							GameCanvas.playClock = 1000L;
						}
						GameCanvas.clearKeys();
					}
				}
				if(GameCanvas.isTeamReady(1))
				{
					GameCanvas.showHint = false;
					// aiDelay counts down by frameTime; only when it reaches 0 or below does play
					// selection open.
					if(GameCanvas.aiDelay <= 0)
					{
						GameCanvas.playMenuOpen = false;
						GameCanvas.inputDelay = 0L;
						update = true;
						MatchScreens.openPlaySelection();
						GameCanvas.hudDirty = true;
						if(GameCanvas.replayActive)
						{
							GameCanvas.replayActive = false;
							break;
						}
						break;
					}
					else
					{
						GameCanvas.aiDelay -= GameCanvas.frameTime;
						break;
					}
				}
				break;
			case 2:
				GameCanvas.inputLocked = false;
				GameCanvas.resetFormation();
				break;
			case 3:
				update = false;
				int holder;
				// For playEvent 10 without kickHandled, every frame resets the formation and the
				// eight players of the holder's team, indices team*8 to team*8+7.
				if(GameCanvas.playEvent == 10 && !GameCanvas.kickHandled && (holder = GameCanvas.ballCarrier()) >= 0)
				{
					final int team = GameCanvas.playerTeam[holder];
					GameCanvas.resetFormation();
					for(int player = team * 8; player < team * 8 + 8; player++)
					{
						MatchScreens.resetPlayer(player);
					}
				}
				GameCanvas.updateBall(GameCanvas.frameTime);
				// Stays in phase 3 until phaseTimer reaches 0, or until a key is pressed once the
				// timer is below 17000. Example: after the 20000 set for a kick, keys are ignored
				// for the first 3000 ms.
				if((!GameCanvas.isKeyPressed(65600) || GameCanvas.phaseTimer >= 17000L) && GameCanvas.phaseTimer > 0L)
				{
					break;
				}
				finishPlay();
				GameCanvas.cursorY = 0;
				GameCanvas.cursorX = 0;
				// Because && binds tighter than ||, this goes to phase 10 when the clock is
				// running, or when playEvent is not 32 and playClock is positive. Otherwise it
				// goes to phase 9.
				if(GameCanvas.playEvent != 32 && GameCanvas.playClock > 0L || !GameCanvas.clockStopped)
				{
					GameCanvas.phase = 10;
					break;
				}
				GameCanvas.phase = 9;
				break;
			default:
				// Phase 4 waits for key mask 69696, then starts the next quarter.
				if(GameCanvas.phase == 4)
				{
					update = false;
					if(GameCanvas.isKeyPressed(69696))
					{
						GameCanvas.clearKeys();
						GameCanvas.quarter++;
						GameCanvas.startNextQuarter();
						GameCanvas.playEvent = -1;
						GameCanvas.selectedItem = -1;
						GameCanvas.updateScoreboard();
					}
				}
				else if(GameCanvas.phase == 5)
				{
					update = false;
					if(GameCanvas.isKeyPressed(69696))
					{
						GameCanvas.clearKeys();
						// In overtime the quarter number is not advanced.
						if(!GameCanvas.overtime)
						{
							GameCanvas.quarter++;
						}
						GameCanvas.setMenu(2);
						GameCanvas.playEvent = -1;
						GameCanvas.selectedItem = -1;
						GameCanvas.screenState = 4;
					}
				}
				else if(GameCanvas.phase == 6)
				{
					update = false;
					// The first press of mask 4096 only sets resultsShown and repaints. The second
					// press stores the results and chooses the next state.
					if(GameCanvas.isKeyPressed(4096))
					{
						GameCanvas.clearKeys();
						if(GameCanvas.resultsShown)
						{
							if(GameCanvas.gameMode == 4)
							{
								GameCanvas.screenState = 25;
							}
							else
							{
								GameCanvas.screenState = 13;
							}
							if(GameCanvas.gameMode == 1)
							{
								if(GameCanvas.playerIsHome)
								{
									// Each seasonWeek has a 10-byte row: the player side's score,
									// the other side's score, then four big-endian 16-bit yard
									// values (pass own, pass other, rush own, rush other).
									// Example: passYards 300 is stored as bytes 1 and 44.
									GameCanvas.seasonResults[GameCanvas.seasonWeek * 10] = GameCanvas.score[0];
									GameCanvas.seasonResults[GameCanvas.seasonWeek * 10 + 1] = GameCanvas.score[1];
									GameCanvas.seasonResults[GameCanvas.seasonWeek * 10 + 2] = (byte)(GameCanvas.passYards[0] >>> 8);
									GameCanvas.seasonResults[GameCanvas.seasonWeek * 10 + 2 + 1] = (byte)(GameCanvas.passYards[0] & 0xFF);
									GameCanvas.seasonResults[GameCanvas.seasonWeek * 10 + 4] = (byte)(GameCanvas.passYards[1] >>> 8);
									GameCanvas.seasonResults[GameCanvas.seasonWeek * 10 + 4 + 1] = (byte)(GameCanvas.passYards[1] & 0xFF);
									GameCanvas.seasonResults[GameCanvas.seasonWeek * 10 + 6] = (byte)(GameCanvas.rushYards[0] >>> 8);
									GameCanvas.seasonResults[GameCanvas.seasonWeek * 10 + 6 + 1] = (byte)(GameCanvas.rushYards[0] & 0xFF);
									GameCanvas.seasonResults[GameCanvas.seasonWeek * 10 + 8] = (byte)(GameCanvas.rushYards[1] >>> 8);
									GameCanvas.seasonResults[GameCanvas.seasonWeek * 10 + 8 + 1] = (byte)(GameCanvas.rushYards[1] & 0xFF);
								}
								else
								{
									GameCanvas.seasonResults[GameCanvas.seasonWeek * 10] = GameCanvas.score[1];
									GameCanvas.seasonResults[GameCanvas.seasonWeek * 10 + 1] = GameCanvas.score[0];
									GameCanvas.seasonResults[GameCanvas.seasonWeek * 10 + 2] = (byte)(GameCanvas.passYards[1] >>> 8);
									GameCanvas.seasonResults[GameCanvas.seasonWeek * 10 + 2 + 1] = (byte)(GameCanvas.passYards[1] & 0xFF);
									GameCanvas.seasonResults[GameCanvas.seasonWeek * 10 + 4] = (byte)(GameCanvas.passYards[0] >>> 8);
									GameCanvas.seasonResults[GameCanvas.seasonWeek * 10 + 4 + 1] = (byte)(GameCanvas.passYards[0] & 0xFF);
									GameCanvas.seasonResults[GameCanvas.seasonWeek * 10 + 6] = (byte)(GameCanvas.rushYards[1] >>> 8);
									GameCanvas.seasonResults[GameCanvas.seasonWeek * 10 + 6 + 1] = (byte)(GameCanvas.rushYards[1] & 0xFF);
									GameCanvas.seasonResults[GameCanvas.seasonWeek * 10 + 8] = (byte)(GameCanvas.rushYards[0] >>> 8);
									GameCanvas.seasonResults[GameCanvas.seasonWeek * 10 + 8 + 1] = (byte)(GameCanvas.rushYards[0] & 0xFF);
								}
								// Add this match's per-player stats to the stored totals (two bytes each)
								for(int i = 0; i < 396; i++)
								{
									// 396 entries are 33 players times 12 stats. Entry i is player
									// i/12, stat i%12, stored big-endian at bytes 2i and 2i+1. The
									// short cast makes totals above 32767 wrap to negative.
									final short stored = (short)(((GameCanvas.careerStats[i << 1] & 0xFF) << 8) | (GameCanvas.careerStats[(i << 1) + 1] & 0xFF));
									final short sum = (short)(stored + GameCanvas.playerStats[i / 12][i % 12]);
									GameCanvas.careerStats[i << 1] = (byte)(sum >>> 8);
									GameCanvas.careerStats[(i << 1) + 1] = (byte)(sum & 0xFF);
								}
								GameCanvas.nextState = GameCanvas.returnState;
							}
							else if(GameCanvas.gameMode == 4)
							{
								if(GameCanvas.playerIsHome)
								{
									// Each tournamentRound has a 4-byte row; bytes 2 and 3 take
									// the player side's score, then the other side's.
									GameCanvas.tournamentResults[GameCanvas.tournamentRound * 4 + 2] = GameCanvas.score[0];
									GameCanvas.tournamentResults[GameCanvas.tournamentRound * 4 + 3] = GameCanvas.score[1];
								}
								else
								{
									GameCanvas.tournamentResults[GameCanvas.tournamentRound * 4 + 2] = GameCanvas.score[1];
									GameCanvas.tournamentResults[GameCanvas.tournamentRound * 4 + 3] = GameCanvas.score[0];
								}
								GameCanvas.nextState = GameCanvas.returnState;
							}
							else
							{
								GameCanvas.nextState = 30;
							}
						}
						else
						{
							GameCanvas.resultsShown = true;
							GameCanvas.repaintAll = true;
						}
						// The sound plays on both presses: 3 when score[0] leads, 2 when it
						// trails, and none on a tie.
						if(GameCanvas.score[0] > GameCanvas.score[1])
						{
							GameCanvas.playSound(3, false);
						}
						if(GameCanvas.score[0] < GameCanvas.score[1])
						{
							GameCanvas.playSound(2, false);
						}
						// The records are updated only when screenState is 13. The second press
						// sets that for every gameMode except 4.
						if(GameCanvas.gameMode != 0 && GameCanvas.screenState == 13)
						{
							// Win/loss/draw counts, streaks and largest margins, overall and per team
							if(GameCanvas.score[0] > GameCanvas.score[1])
							{
								// records holds 6-entry blocks: block 0 overall, block team+1 per
								// team. Offsets are 0 wins, 1 losses, 2 draws, 3 largest winning
								// margin, 4 largest losing margin and 5 a streak that counts up on
								// a win and resets on a loss. Only the home team's block keeps a
								// streak.
								GameCanvas.records[0]++;
								GameCanvas.records[(GameCanvas.homeTeam + 1) * 6 + 0]++;
								GameCanvas.records[(GameCanvas.awayTeam + 1) * 6 + 1]++;
								GameCanvas.records[5]++;
								GameCanvas.records[(GameCanvas.homeTeam + 1) * 6 + 5]++;
								// The margin is cast to byte, so only the largest margins seen so
								// far are kept at offsets 3 and 4.
								final byte diff = (byte)(GameCanvas.score[0] - GameCanvas.score[1]);
								if(diff > GameCanvas.records[3])
								{
									GameCanvas.records[3] = diff;
								}
								if(diff > GameCanvas.records[3 + (GameCanvas.homeTeam + 1) * 6])
								{
									GameCanvas.records[3 + (GameCanvas.homeTeam + 1) * 6] = diff;
								}
								if(diff > GameCanvas.records[4 + (GameCanvas.awayTeam + 1) * 6])
								{
									GameCanvas.records[4 + (GameCanvas.awayTeam + 1) * 6] = diff;
								}
							}
							else if(GameCanvas.score[0] < GameCanvas.score[1])
							{
								GameCanvas.records[1]++;
								GameCanvas.records[(GameCanvas.homeTeam + 1) * 6 + 1]++;
								GameCanvas.records[(GameCanvas.awayTeam + 1) * 6 + 0]++;
								GameCanvas.records[5] = 0;
								GameCanvas.records[5 + (GameCanvas.homeTeam + 1) * 6] = 0;
								final byte diff = (byte)(GameCanvas.score[1] - GameCanvas.score[0]);
								if(diff > GameCanvas.records[4])
								{
									GameCanvas.records[4] = diff;
								}
								if(diff > GameCanvas.records[4 + (GameCanvas.homeTeam + 1) * 6])
								{
									GameCanvas.records[4 + (GameCanvas.homeTeam + 1) * 6] = diff;
								}
								if(diff > GameCanvas.records[3 + (GameCanvas.awayTeam + 1) * 6])
								{
									GameCanvas.records[3 + (GameCanvas.awayTeam + 1) * 6] = diff;
								}
							}
							else
							{
								GameCanvas.records[2]++;
								GameCanvas.records[(GameCanvas.homeTeam + 1) * 6 + 2]++;
								GameCanvas.records[(GameCanvas.awayTeam + 1) * 6 + 2]++;
							}
							GameCanvas.saveRecords(true);
						}
					}
					break;
				}
				else if(GameCanvas.phase != 9)
				{
					if(GameCanvas.phase != 10)
					{
						if(GameCanvas.phase == 7)
						{
							// Phase 7 reopens play selection, and the frame still steps players
							// because update is true.
							GameCanvas.inputLocked = false;
							update = true;
							MatchScreens.openPlaySelection();
							break;
						}
						if(GameCanvas.phase != 8)
						{
							break;
						}
						// Phase 8 runs the kickoff until phaseTimer reaches 0, then switches to
						// phase 2 and sets up the play.
						GameCanvas.updateKickoff();
						if(GameCanvas.phaseTimer <= 0L)
						{
							GameCanvas.phase = 2;
							MatchScreens.startPlay();
							GameCanvas.setupPlay();
							// gameType 2 skips the camera scroll and player initialisation.
							if(GameCanvas.gameType != 2)
							{
								GameCanvas.scrollCamera(GameCanvas.cameraX, GameCanvas.cameraY);
								GameCanvas.updateCamera();
								GameCanvas.initPlayers();
								break;
							}
							break;
						}
						break;
					}
					else
					{
						// Phase 10 holds here and draws transition 1 every frame in two cases: on
						// down 5, or on down 4 with no first down and playEvent not 31. It holds
						// only while playEvent is none of 11, 10, 33, 27 or 20. Otherwise it
						// prepares the next play (unless a replay is active) and goes to phase 9.
						if((GameCanvas.down == 4 && !GameCanvas.firstDown && GameCanvas.playEvent != 31 || GameCanvas.down == 5) && GameCanvas.playEvent != 11 && GameCanvas.playEvent != 10 && GameCanvas.playEvent != 33 && GameCanvas.playEvent != 27 && GameCanvas.playEvent != 20)
						{
							update = false;
							drawTransition(GameCanvas.screenGraphics, 1);
							break;
						}
						update = false;
						if(!GameCanvas.replayActive)
						{
							prepareNextPlay();
						}
						GameCanvas.phase = 9;
						break;
					}
				}
				else
				{
					update = false;
					// Phase 9 ends a period only when the clock has run out and playEvent is not
					// 10. Otherwise it refreshes the scoreboard.
					if(GameCanvas.gameClock <= 0L && GameCanvas.playEvent != 10)
					{
						GameCanvas.repaintAll = true;
						if(GameCanvas.quarter == 2)
						{
							GameCanvas.phase = 5;
							break;
						}
						if(GameCanvas.quarter == 4)
						{
							// A tie at the end of quarter 4 in gameMode 4 goes to phase 5 in
							// overtime instead of the results.
							if(GameCanvas.gameMode == 4 && GameCanvas.score[0] == GameCanvas.score[1])
							{
								GameCanvas.overtime = true;
								GameCanvas.phase = 5;
								break;
							}
							if(GameCanvas.gameMode == 1)
							{
								updateAchievements();
							}
							GameCanvas.phase = 6;
							break;
						}
						else
						{
							GameCanvas.phase = 4;
							break;
						}
					}
					else
					{
						GameCanvas.updateScoreboard();
						break;
					}
				}
				break;
		}
		// Phase 8 never steps players, teams or the ball here.
		if(update && GameCanvas.phase != 8)
		{
			// 16 players are stepped, matching the two teams of 8 used by the team*8 loops.
			for(int player = 0; player < 16; player++)
			{
				GameCanvas.updatePlayer(player);
			}
			// The roles swap every stepped frame: one frame team 0 gets updateTeamAI and team 1
			// updateTeamMovement, and the next frame the reverse.
			if(GameCanvas.alternateTeams)
			{
				GameCanvas.updateTeamAI(0, GameCanvas.frameTime);
				GameCanvas.updateTeamMovement(1, GameCanvas.frameTime);
				GameCanvas.alternateTeams = false;
			}
			else
			{
				GameCanvas.updateTeamAI(1, GameCanvas.frameTime);
				GameCanvas.updateTeamMovement(0, GameCanvas.frameTime);
				GameCanvas.alternateTeams = true;
			}
			if(GameCanvas.ballState[1] == 2)
			{
				GameCanvas.updatePass();
			}
			GameCanvas.updateBall(GameCanvas.frameTime);
			if(GameCanvas.ballCarrier() >= 0)
			{
				// carrierAssigned is only ever set here, never cleared, while hudDirty is set
				// again on every frame with a carrier.
				if(!GameCanvas.carrierAssigned)
				{
					GameCanvas.carrierAssigned = true;
				}
				GameCanvas.hudDirty = true;
			}
			// The end-of-play check runs only outside phases 3, 8, 9 and 10.
			if(GameCanvas.phase != 3 && GameCanvas.phase != 9 && GameCanvas.phase != 10 && GameCanvas.phase != 8)
			{
				if(MatchScreens.isPlayOver())
				{
					GameCanvas.phase = 3;
					if(GameCanvas.playEvent == 10)
					{
						GameCanvas.playSound(4, false);
					}
					// An expired clock skips the phase 3 pause, so the next frame goes straight to
					// finishPlay. A running clock gives a 2000 ms pause.
					if(GameCanvas.gameClock <= 0L)
					{
						GameCanvas.phaseTimer = 0L;
					}
					else
					{
						GameCanvas.phaseTimer = 2000L;
						if(GameCanvas.playEvent == 10 && !GameCanvas.kickHandled)
						{
							final int ballHolder = GameCanvas.ballCarrier();
							if(ballHolder >= 0)
							{
								// The carrier's target is one speed step ahead in x and five speed
								// steps ahead in y.
								GameCanvas.targetX[ballHolder] = GameCanvas.playerX[ballHolder] + GameCanvas.playerSpeedX[ballHolder];
								GameCanvas.targetY[ballHolder] = GameCanvas.playerY[ballHolder] + 5 * GameCanvas.playerSpeedY[ballHolder];
								int team;
								// Send the carrier's teammates to random spots around him
								for(int player = (team = GameCanvas.playerTeam[ballHolder]) * 8; player < team * 8 + 8; player++)
								{
									GameCanvas.playerTarget[player] = -1;
									if(player != ballHolder)
									{
										// nextInt() & MAX_VALUE is non-negative. So %200-100 is
										// -100..99, putting x between 99 behind and 100 ahead of
										// the carrier's target, and y ends 0..99 below it.
										GameCanvas.targetX[player] = GameCanvas.targetX[ballHolder] - ((GloftNFLU.random.nextInt() & Integer.MAX_VALUE) % 200 - 100);
										GameCanvas.targetY[player] = GameCanvas.targetY[ballHolder] - ((GloftNFLU.random.nextInt() & Integer.MAX_VALUE) % 100 + 0);
									}
								}
								GameCanvas.ballState[0] = 1;
								// Setting ballState[0] and a 20000 ms timer keeps this scatter
								// from repeating and lengthens the phase 3 pause.
								GameCanvas.phaseTimer = 20000L;
							}
						}
					}
					GameCanvas.ballSnapped = false;
					GameCanvas.stopPlay();
				}
			}
			// handlePause is consulted only with no dialog open, and during playEvent 25 only for
			// gameType 3. A true result ends the frame before drawing and recordStats.
			if(GameCanvas.dialogState == 0 && (GameCanvas.playEvent != 25 || GameCanvas.gameType == 3))
			{
				boolean paused = MatchScreens.handlePause();
				if(paused)
				{
					return true;
				}
			}
		}
		// Phase 4 draws the status bar, phase 5 the stats screen, phase 6 either one depending on
		// resultsShown. Phase 10 draws nothing here because its branch draws the transition, and
		// every other phase renders the scene.
		if(GameCanvas.phase == 4)
		{
			drawStatusBar(GameCanvas.screenGraphics);
		}
		else if(GameCanvas.phase == 5)
		{
			drawStatsScreen(GameCanvas.screenGraphics);
		}
		else if(GameCanvas.phase == 6)
		{
			if(GameCanvas.resultsShown)
			{
				drawStatsScreen(GameCanvas.screenGraphics);
			}
			else
			{
				drawStatusBar(GameCanvas.screenGraphics);
			}
		}
		else if(GameCanvas.phase != 10)
		{
			renderScene(GameCanvas.screenGraphics);
		}
		if(GameCanvas.phase == 8)
		{
			// The overlay sprite is shown at (120,30) with frame 18 unless gameType is 2 or 3 or
			// overlayHidden is set; transition 0 is drawn in every case.
			if(GameCanvas.gameType != 2 && GameCanvas.gameType != 3 && !GameCanvas.overlayHidden)
			{
				GameCanvas.overlayMode = 1;
				GameCanvas.overlaySprite.setPosition(120, 30);
				GameCanvas.overlaySprite.setFrame(18);
				GameCanvas.overlaySprite.update();
				GameCanvas.overlaySprite.paint(GameCanvas.screenGraphics);
			}
			drawTransition(GameCanvas.screenGraphics, 0);
		}
		// Runs on every frame that reaches the end, whatever the phase.
		recordStats();
		return true;
	}
}
