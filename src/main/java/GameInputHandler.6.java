import javax.microedition.lcdui.Graphics;

public final class GameInputHandler
{
    private static final int MAX_X = 912;
    private static final int MAX_Y = 1116;

    /** Draws one frame of the field and stores the camera position in the replay buffer. */
    public static final boolean renderScene(Graphics g) {
        // Store camera scroll for current frame
        GameCanvas.replayFrames[GameCanvas.replayPos][17][0] = (short) GameCanvas.bgX;
        GameCanvas.replayFrames[GameCanvas.replayPos][17][1] = (short) GameCanvas.bgY;
        GameCanvas.updateTiles();
        // Clip below the status bar while it is shown
        if (GameCanvas.statusBarVisible && GameCanvas.currentScreen != 22) {
            // While the status bar shows, drawing starts at y = 19 and covers 301 rows, so 19 +
            // 301 fills the 320 pixel screen without painting over the bar.
            GameCanvas.drawClipped(0, 19, 240, 301);
            g.setClip(0, 19, 240, 301);
        } else {
            g.setClip(0, 0, 240, 320);
            GameCanvas.renderView();
        }
        // Draw the scrolling background
        GameCanvas.drawBackground(g);
        // Draw player movement paths
        if (GameCanvas.pathsVisible) {
            for (int i = 0; i < 8; i++)
                drawPath(g, i, false);
            for (int i = 0; i < 8; i++)
                drawPathWithTarget(g, i, false);
        }
        // Draw the two horizontal field lines
        if (GameCanvas.previousMode != 3 && GameCanvas.previousMode != 9 && GameCanvas.previousMode != 10 && GameCanvas.gameMode != 4 &&
                GameCanvas.gameMode != 3 && GameCanvas.gameMode != 2 && GameCanvas.gameMode != 0) {
            // The two lines span the field width of plus or minus MAX_X in view space, clamped to
            // the 240 pixel screen width.
            int _x0 = GameCanvas.mapToViewX(-MAX_X);
            int _x1 = GameCanvas.mapToViewX(MAX_X);
            if (_x0 < 0) _x0 = 0;
            if (_x1 > 240) _x1 = 240;
            // Yellow line
            g.setColor(0xffff00);
            g.fillRect(_x0, GameCanvas.mapToViewY(GameCanvas.kickDistance), _x1, 3);
            // Red line
            g.setColor(0xff0000);
            g.fillRect(_x0, GameCanvas.mapToViewY(GameCanvas.bestValue), _x1, 3);
        }
        // Sort the draw order
        GameCanvas.sortQueueByValue();
        // Set camera target based on game mode
        if (GameCanvas.gameMode == 2 && GameCanvas.findBallHolder() == -1 && GameCanvas.previousMode != 8 &&
                GameCanvas.cooldown > 0L && GameCanvas.secondaryTimer < 0L) {
            GameCanvas.setCameraTarget(GameCanvas.homeX, GameCanvas.homeY);
            GameCanvas.syncScroll();
            GameCanvas.resetScroll();
        } else {
            GameCanvas.setCameraTarget(GameCanvas.cameraTargetX, GameCanvas.ballPos);
        }
        GameCanvas.drawSelected(g);
        // Marker at the home spot
        if (GameCanvas.gameMode == 2 && GameCanvas.findBallHolder() == -1 && GameCanvas.aimIndex < 0 && GameCanvas.teamSides[0] == 0) {
            GameCanvas.drawTile(g, GameCanvas.mapToViewX(GameCanvas.homeX), GameCanvas.mapToViewY(GameCanvas.homeY), 3, -1);
        }
        // The ball is drawn before the players when cooldown is zero and after them, on top, while
        // cooldown runs; only one of the two calls happens per frame.
        if (GameCanvas.cooldown == 0L)
            GameCanvas.updatePlayerBall(g);
        // Draw all 16 players (2 teams x 8 players)
        // Track which player has the ball (for highlight)
        byte ballHolderIndex = -1;
        // Walk the draw order from the back
        for (int i = 15; i >= 0; i--) {
            // drawOrder is walked from index 15 to 0 in this loop and the two below, so every
            // player's screen position is stored before shadows and sprites use it.
            byte playerIdx = GameCanvas.drawOrder[i];
            // Check if this player has the ball
            if (GameCanvas.ballState[playerIdx] == 1)
                ballHolderIndex = playerIdx;
            updateFrame(playerIdx);
            // Clamp target coordinates to the field bounds
            if (GameCanvas.targetY[playerIdx] > 1356) GameCanvas.targetY[playerIdx] = 1356;
            if (GameCanvas.targetY[playerIdx] < -1356) GameCanvas.targetY[playerIdx] = -1356;
            if (GameCanvas.targetX[playerIdx] > 852) GameCanvas.targetX[playerIdx] = 852;
            if (GameCanvas.targetX[playerIdx] < -852) GameCanvas.targetX[playerIdx] = -852;
            // Convert player position to screen coordinates
            GameCanvas.animIndex[playerIdx] = GameCanvas.mapToViewX(GameCanvas.posX[playerIdx]);
            GameCanvas.animTimer[playerIdx] = GameCanvas.mapToViewY(GameCanvas.posY[playerIdx]);
            // Check if player is visible on screen
            GameCanvas.onScreen[playerIdx] = GameCanvas.isOnScreen(GameCanvas.animIndex[playerIdx], GameCanvas.animTimer[playerIdx]);
            if (GameCanvas.onScreen[playerIdx]) {
                // Position the player sprite
                GameCanvas.playerSprites[playerIdx].setPosition(GameCanvas.animIndex[playerIdx], GameCanvas.animTimer[playerIdx]);
                // Marker choice: controlled player holding the ball gets ballMarker frame 1,
                // controlled player on a team with its flag clear gets selectMarker frame 2, and
                // any other holder gets ballMarker frame 0.
                if (playerIdx == GameCanvas.controlledPlayer[GameCanvas.playerTeam[playerIdx]] && GameCanvas.ballState[playerIdx] == 1) {
                    GameCanvas.ballMarker.setFrame(1);
                    GameCanvas.ballMarker.setPosition(GameCanvas.animIndex[playerIdx], GameCanvas.animTimer[playerIdx]);
                    GameCanvas.ballMarker.update();
                    GameCanvas.ballMarker.paint(g);
                } else if (playerIdx == GameCanvas.controlledPlayer[GameCanvas.playerTeam[playerIdx]] && !GameCanvas.teamFlags[GameCanvas.playerTeam[playerIdx]]) {
                    GameCanvas.selectMarker.setFrame(2);
                    GameCanvas.selectMarker.setPosition(GameCanvas.animIndex[playerIdx], GameCanvas.animTimer[playerIdx]);
                    GameCanvas.selectMarker.update();
                    GameCanvas.selectMarker.paint(g);
                } else if (GameCanvas.ballState[playerIdx] == 1) {
                    GameCanvas.ballMarker.setFrame(0);
                    GameCanvas.ballMarker.setPosition(GameCanvas.animIndex[playerIdx], GameCanvas.animTimer[playerIdx]);
                    GameCanvas.ballMarker.update();
                    GameCanvas.ballMarker.paint(g);
                }
            }
        }
        // Draw shadows
        for (int i = 15; i >= 0; i--) {
            byte playerIdx = GameCanvas.drawOrder[i];
            if (GameCanvas.onScreen[playerIdx] && GameCanvas.playerState[playerIdx] != 16) {
                // Draw shadow under player
                GameCanvas.drawShadow(g, GameCanvas.animIndex[playerIdx], GameCanvas.animTimer[playerIdx]);
            }
        }
        // Draw players in draw order (back to front)
        for (int i = 15; i >= 0; i--) {
            // depth: 0, 1, 2, ..., 15
            MatchScreens.renderUnitPlaceholder(GameCanvas.drawOrder[i], 15 - i);
        }
        // Draw special indicator for ball carrier (icon above them)
        if (ballHolderIndex >= 0) {
            // The icon is drawn 40 pixels above the holder's screen point; anchor 17 is HCENTER |
            // TOP.
            g.drawImage(GameCanvas.backgroundImage2, GameCanvas.animIndex[ballHolderIndex],
                    GameCanvas.animTimer[ballHolderIndex] - 40, 17);
        }
        // Snow effect
        GameCanvas.updateSnow(g);
        GameCanvas.paintSnow(g);
        // Draw particle effects
        if (GameCanvas.showParticles) {
            MatchScreens.drawParticles(g);
        }
        // End zone sprite when the camera is near either end
        if (GameCanvas.bgX > -500 && GameCanvas.bgX < 500 && GameCanvas.bgY < -980) {
            // Top end zone
            GameCanvas.endZoneSprite.setFrame(0);
            GameCanvas.endZoneSprite.setPosition(GameCanvas.mapToViewX(0), GameCanvas.mapToViewY(-1392));
            GameCanvas.endZoneSprite.update();
            GameCanvas.endZoneSprite.paint(g);
        } else if (GameCanvas.bgX > -500 && GameCanvas.bgX < 500 && GameCanvas.bgY > 980) {
            // Bottom end zone
            GameCanvas.endZoneSprite.setFrame(1);
            GameCanvas.endZoneSprite.setPosition(GameCanvas.mapToViewX(0), GameCanvas.mapToViewY(1392));
            GameCanvas.endZoneSprite.update();
            GameCanvas.endZoneSprite.paint(g);
        }
        // Ball drawn on top while the cooldown runs
        if (GameCanvas.cooldown > 0L)
            GameCanvas.updatePlayerBall(g);
        // Arrow at the bottom-left corner
        g.setColor(0xff8040);
        MatchScreens.drawCornerArrow(g, 6, 314, 4);
        // Centre icon once the bonus timer has run out
        if (GameCanvas.bonusTimer <= 0L && GameCanvas.gameMode != 2 && GameCanvas.currentScreen != 14 &&
                GameCanvas.gameClock > 0L) {
            // Showing the centre icon also clears playCode to -1, so drawing this frame changes
            // game state.
            GameCanvas.playCode = -1;
            GameCanvas.ballView.setPosition(120, 160);
            GameCanvas.ballView.setFrame(17);
            GameCanvas.ballView.update();
            GameCanvas.ballView.paint(g);
        }
        // Prompt text
        if ((GameCanvas.currentScreen == 15 || GameCanvas.previousMode == 0) && GameCanvas.promptCount < 2 &&
                GameCanvas.gameMode != 1 && GameCanvas.teamSides[0] == 0) {
            GameCanvas.setTextColor(2);
            GameCanvas.drawText(g, GameCanvas.readString(393), 120, 45, 12, 1);
            GameCanvas.setTextColor(0);
        }
        // Banner sprite
        if (GameCanvas.bannerVisible) {
            GameCanvas.ballView.setPosition(120, 30);
            GameCanvas.ballView.setFrame(12);
            GameCanvas.ballView.update();
            GameCanvas.ballView.paint(g);
            GameCanvas.bannerState = 1;
        }
        // Advance the replay buffer indices
        if (GameCanvas.lastEvent != 10 && GameCanvas.previousMode != 9 && GameCanvas.previousMode != 8 && GameCanvas.previousMode != 10) {
            // When end catches up with start, the buffer is full, so start moves forward and
            // the oldest frame is dropped; all three indices stay in 0..59.
            GameCanvas.replayPos = ++GameCanvas.replayPos % 60;
            GameCanvas.replayEnd = ++GameCanvas.replayEnd % 60;
            if (GameCanvas.replayStart == GameCanvas.replayEnd)
                GameCanvas.replayStart = ++GameCanvas.replayStart % 60;
        }
        // Reset clip region
        g.setClip(0, 0, 240, 320);
        // This method always returns false.
        return false;
    }

    /** Updates the down and distance state when a play ends. */
    public static final void updatePhase()
    {
        // Reset ball and position
        GameCanvas.resetBall();
        // Reduce the remaining distance by the ground gained
        GameCanvas.distanceToGo -= GameCanvas.baseY - GameCanvas.cursorYSaved;
        // A pending kick sets down 5 and a distance of -60000, far below zero, so no gain can
        // bring it back to positive.
        if (GameCanvas.kickPending) {
            GameCanvas.gameMode = 4;
            GameCanvas.downNumber = 5;
            GameCanvas.distanceToGo = -60000;
            GameCanvas.specialPhase = true;
            MatchScreens.setPlayerPosition(4, 0, 0);
            GameCanvas.enterBonus();
        } else if (GameCanvas.specialPhase && GameCanvas.phase != 3) {
            GameCanvas.statusMode = 0;
            GameCanvas.specialPhase = false;
            GameCanvas.downNumber = 1;
            GameCanvas.distanceToGo = 232;
            MatchScreens.setPlayerPosition(0, 0, 0);
            GameCanvas.cursorXSaved = GameCanvas.baseX;
            GameCanvas.cursorYSaved = GameCanvas.baseY;
            GameCanvas.enterMenu();
        } else if (GameCanvas.resetPending && GameCanvas.phase != 3) {
            GameCanvas.statusMode = 0;
            GameCanvas.downNumber = 1;
            GameCanvas.distanceToGo = 232;
            GameCanvas.enterIntro();
        } else {
            GameCanvas.statusMode = 0;
            GameCanvas.savedGameMode = GameCanvas.gameMode;
            GameCanvas.gameMode = 0;
            // Handle down progression
            if ((GameCanvas.distanceToGo > 0 && !GameCanvas.holdDown) || GameCanvas.downNumber == 5) {
                // The down stays the same in phase 3 or after event 27.
                if (GameCanvas.phase != 3 && GameCanvas.lastEvent != 27)
                    GameCanvas.downNumber++;
                if (GameCanvas.downNumber > 4) {
                    // Out of downs
                    GameCanvas.downsExhausted = true;
                    GameCanvas.startRound();
                } else if (GameCanvas.downNumber == 3) {
                    // Count third downs per team
                    if (GameCanvas.teamSides[0] == 0)
                        GameCanvas.thirdDownCount[0]++;
                    else
                        GameCanvas.thirdDownCount[1]++;
                }
                // From baseY 464 onward, with team side 0, the play counts as a red zone visit;
                // loadSettings uses the same 464 threshold.
                if (GameCanvas.baseY >= 464 && GameCanvas.teamSides[0] == 0) {
                    GameCanvas.redZone = true;
                    GameCanvas.redZoneVisits++;
                } else {
                    GameCanvas.redZone = false;
                }
            } else {
                // First down
                GameCanvas.downNumber = 1;
                GameCanvas.distanceToGo = 232;
            }
            // Ensure the target line doesn't exceed the goal line
            if (GameCanvas.distanceToGo + GameCanvas.baseY > MAX_Y)
                GameCanvas.distanceToGo = MAX_Y - GameCanvas.baseY;
            // Save current position as new fixed point
            GameCanvas.cursorXSaved = GameCanvas.baseX;
            GameCanvas.cursorYSaved = GameCanvas.baseY;
        }
        // Save position for next play
        GameCanvas.cursorXSaved = GameCanvas.baseX;
        GameCanvas.cursorYSaved = GameCanvas.baseY;
        // Reset flags
        GameCanvas.holdDown = false;
        GameCanvas.kickPending = false;
        if (GameCanvas.specialPhase) {
            GameCanvas.statusMode = 1;
        }
    }

    /** Draws the status bar containing score, quarter and clock, and the distance arrow. */
    public static final void drawStatusBar()
    {
        // Timers do not tick on screens 14, 18 and 20; the arrow section below skips the same
        // screens.
        if (GameCanvas.currentScreen != 18 && GameCanvas.currentScreen != 14 && GameCanvas.currentScreen != 20)
            GameCanvas.tickTimers();
        if (GameCanvas.statusBarVisible) {
            int _y0 = 0;
            // Centres text in the 19 pixel bar: with a line height of 11, (15 - 11) >> 1 is 2, so
            // the offset is 17 - 2 - 1 = 14. The subtraction binds tighter than the shift.
            int _textYOffset = 17 - (15 - GameCanvas.getLineHeight() >> 1) - 1;
            // The team panels and the down text are only rebuilt while dirty, which is cleared at
            // the end of that work; the clock and quarter repaint every call.
            if (GameCanvas.dirty) {
                // Clear background
                GameCanvas.graphics.setColor(0x04263c);
                GameCanvas.graphics.fillRect(0, 0, 240, 19);
                String _homeScore = String.valueOf(GameCanvas.teamScores[0]);
                String _awayScore = String.valueOf(GameCanvas.teamScores[1]);
                // Draw home team section (blue)
                GameCanvas.graphics.setClip(36, 3, 69, 14);
                GameCanvas.graphics.setColor(0x243e82);
                GameCanvas.graphics.fillRect(35, 2, 70, 15);
                GameCanvas.drawText(GameCanvas.graphics, GameCanvas.teamNames[GameCanvas.homeIndex], 65, _textYOffset, 18, 8);
                GameCanvas.drawText(GameCanvas.graphics, _homeScore, 85, _textYOffset, 18, 8);
                // Draw away team section
                GameCanvas.graphics.setClip(110, 3, 69, 14);
                GameCanvas.graphics.setColor(0x03497f);
                GameCanvas.graphics.fillRect(110, 2, 70, 15);
                GameCanvas.drawText(GameCanvas.graphics, GameCanvas.teamNames[GameCanvas.awayIndex], 140, _textYOffset, 18, 8);
                GameCanvas.drawText(GameCanvas.graphics, _awayScore, 162, _textYOffset, 18, 8);
                // Reset clip to full screen
                GameCanvas.graphics.setClip(0, 0, 240, 320);
            }
            // Draw outer border of status bar
            GameCanvas.graphics.setColor(0);
            GameCanvas.graphics.drawRect(0, 0, 239, 19);
            int _ax = 0;
            // Draw quarter indicator
            String _quarterText = "Q" + String.valueOf(GameCanvas.quarter);
            GameCanvas.graphics.setColor(0x555577);
            GameCanvas.graphics.fillRect(183, 3, 25, 14);
            GameCanvas.drawText(GameCanvas.graphics, _quarterText, 183 + 12, _textYOffset, 18, 1);
            // Build game clock display
            String _clockText;
            String _seconds;

            // Seconds under 10 get a leading zero, so 65000 ms shows as "1:05".
            if ((long) 10 > GameCanvas.gameClock / 1000L % 60L) {
                _seconds = "0" + String.valueOf(GameCanvas.gameClock / 1000L % 60L);
            } else {
                _seconds = "" + String.valueOf(GameCanvas.gameClock / 1000L % 60L);
            }
            if (GameCanvas.overtime) {
                _clockText = GameCanvas.gameClock / 1000L / 60L + ":" + _seconds + " OT";
            } else {
                _clockText = GameCanvas.gameClock / 1000L / 60L + ":" + _seconds;
            }
            // Draw clock with dark blue background
            GameCanvas.graphics.setColor(0x253d55);
            GameCanvas.graphics.fillRect(212, 3, 26, 14);
            GameCanvas.drawText(GameCanvas.graphics, _clockText, 225, _textYOffset, 18, 1);
            // Badge sprite at the top-left
            GameCanvas.currentState.setFrame(2);
            GameCanvas.currentState.setPosition(2, 2);
            GameCanvas.currentState.paint(GameCanvas.graphics);
            // Build the down and distance text if needed
            if (GameCanvas.dirty) {
                if (GameCanvas.statusMode != 1) {
                    // Safety bounds check
                    if (GameCanvas.downNumber <= 0)
                        GameCanvas.downNumber = 1;
                    String _downText = GameCanvas.readString(GameCanvas.downLabels[GameCanvas.downNumber - 1]);
                    String _yardsText = GameCanvas.yardsToGoText();
                    String _statusText = _downText + " & " + _yardsText;
                }
                GameCanvas.dirty = false;
            }
            // Bonus time text
            long _bonusSeconds = GameCanvas.bonusTimer / 1000L % 60L;
            if ((long) 10 > _bonusSeconds) {
                String _extraTime = ":0" + _bonusSeconds;
            } else {
                String _extraTime = ":" + _bonusSeconds;
            }

            if (GameCanvas.statusHighlight) {
                GameCanvas.setTextColor(2);
                GameCanvas.setTextColor(0);
            }
        }
        // Draw the distance arrow on the right of the screen
        if (GameCanvas.currentScreen != 18 && GameCanvas.currentScreen != 14 && GameCanvas.currentScreen != 20)
            if (GameCanvas.previousMode == 2) {
                // Setting trackingArmed in mode 2 is what lets the mode 3 branch below store a
                // gain; without a pass through mode 2 no gain is recorded.
                GameCanvas.trackingArmed = true;
                // Up/down arrow for the ball holder relative to the red line
                int _playerIdx = GameCanvas.findBallHolder();
                // findBallHolder's -1 alone means no holder, so any holder index from 0 up gets
                // the arrow and yard count.
                if (_playerIdx >= 0) {
                    int _yDiff = GameCanvas.posY[_playerIdx] - GameCanvas.bestValue;
                    if (_yDiff > 0)
                        MatchScreens.drawArrowMarker(GameCanvas.graphics, 234, 22, 1, 6, true);
                    else
                        MatchScreens.drawArrowMarker(GameCanvas.graphics, 234, 28, 4, 6, true);
                    // Only draw if yards away is reasonable
                    if (Math.abs(_yDiff) / 23 < 100) {
                        int _oldColor = GameCanvas.getTextColor();
                        GameCanvas.setTextColor(3);
                        // Draw the distance in yards
                        String _yardsStr = "" + _yDiff / 23;
                        GameCanvas.drawText(GameCanvas.graphics, _yardsStr, 230, 30, 12, 8);
                        GameCanvas.setTextColor(_oldColor);
                    }
                }
            } else if (GameCanvas.previousMode == 3 && GameCanvas.trackingArmed) {
                // Distance of the ball holder, stored as the gain of the play
                int _playerIdx = GameCanvas.findBallHolder();
                if (_playerIdx >= 0 && GameCanvas.bonusTimer > 0L) {
                    // Clamp Y position to field
                    int _yLimit = GameCanvas.posY[_playerIdx];
                    if (_yLimit > MAX_Y)
                        _yLimit = MAX_Y;
                    GameCanvas.distanceFromLine = _yLimit - GameCanvas.bestValue;
                    // Only show if within range
                    if (Math.abs(GameCanvas.distanceFromLine) / 23 < 250) {
                        if (GameCanvas.distanceFromLine > 0)
                            MatchScreens.drawArrowMarker(GameCanvas.graphics, 234, 22, 1, 6, true);
                        else
                            MatchScreens.drawArrowMarker(GameCanvas.graphics, 234, 28, 4, 6, true);
                        // Convert to yards
                        int _yardsToGoY = Math.abs(GameCanvas.distanceFromLine) / 23;
                        // A gain under one yard in either direction leaves distanceFromLine stored
                        // but exits before passGain, rushGain or gainCategory change.
                        if (_yardsToGoY == 0)
                            return;
                        // Only a positive yard count overwrites passGain or rushGain; a loss still
                        // sets gainCategory but keeps the old gain.
                        int _kickoff = GameCanvas.distanceFromLine / 23;
                        // Store the gain by the team's play style
                        if (GameCanvas.teamPlayStyle[GameCanvas.playerTeam[_playerIdx]] != 0) {
                            if (_kickoff > 0)
                                GameCanvas.passGain = _kickoff;
                            // Category by gains over 30 yards
                            if (Math.abs(GameCanvas.distanceFromLine) / 23 > 30)
                                GameCanvas.gainCategory = 1;
                            else
                                GameCanvas.gainCategory = 3;
                        } else {
                            if (_kickoff > 0)
                                GameCanvas.rushGain = _kickoff;
                            // Category by gains over 30 yards
                            if (Math.abs(GameCanvas.distanceFromLine) / 23 > 30)
                                GameCanvas.gainCategory = 0;
                            else
                                GameCanvas.gainCategory = 2;
                        }
                    }
                }
            }
    }

    /** Updates player statistics after each play. */
    public static final void recordStats()
    {
        int _offenseTeamIdx;
        int _defenseTeamIdx;
        // Determine which team is on offense
        if (GameCanvas.teamSides[0] == 0) {
            _offenseTeamIdx = 0;
            _defenseTeamIdx = 1;
        } else {
            _offenseTeamIdx = 1;
            _defenseTeamIdx = 0;
        }
        if (GameCanvas.gameMode == 4) {
            int _qbIdx = -1;
            // Find the player in state 15 on offense
            for (int _i = 0; _i < 8; _i++) {
                if (GameCanvas.playerState[_offenseTeamIdx * 8 + _i] == 15) {
                    _qbIdx = _offenseTeamIdx * 8 + _i;
                    break;
                }
            }
            // If not found on offense, search defense
            if (_qbIdx == -1) {
                for (int _i = 0; _i < 8; _i++) {
                    if (GameCanvas.playerState[_defenseTeamIdx * 8 + _i] == 15) {
                        _qbIdx = _defenseTeamIdx * 8 + _i;
                        break;
                    }
                }
            }
            // Both branches record only when a player in state 15 was found.
            if (GameCanvas.playSucceeded && _qbIdx != -1) {
                GameCanvas.playerStats[GameCanvas.statRow[_qbIdx]][0]++;
                // Columns 1 and 3 only count when cameraTargetX is within 128 units of centre.
                if (Math.abs(GameCanvas.cameraTargetX) <= 128)
                    GameCanvas.playerStats[GameCanvas.statRow[_qbIdx]][1]++;
            } else if (_qbIdx != -1) {
                GameCanvas.playerStats[GameCanvas.statRow[_qbIdx]][2]++;
                if (Math.abs(GameCanvas.cameraTargetX) <= 128)
                    GameCanvas.playerStats[GameCanvas.statRow[_qbIdx]][3]++;
            }
        } else {
            // Default case: Normal play statistics
            if ((GameCanvas.playFlags & 0x20) != 0 && GameCanvas.pendingTackler != -1) {
                GameCanvas.playerStats[GameCanvas.statRow[GameCanvas.pendingTackler]][1]++;
                GameCanvas.pendingTackler = -1;
            }
            // Find receiver for this play
            int _receiverIdx = GameCanvas.findEmptySlot(_offenseTeamIdx);
            if (_receiverIdx == -1)
                _receiverIdx = GameCanvas.findEmptySlot(_defenseTeamIdx);
            // Get ball carrier
            int _ballCarrierIdx = GameCanvas.controlledPlayer[_offenseTeamIdx];
            if (GameCanvas.teamPlayStyle[_offenseTeamIdx] == 0) {
                // With play style 0, a ball carrier in state 6 ends stat recording here, before
                // any gains are added.
                if (_ballCarrierIdx != -1 && GameCanvas.playerState[_ballCarrierIdx] == 6)
                    return;
                if (_ballCarrierIdx == _receiverIdx && GameCanvas.posY[_ballCarrierIdx] <= GameCanvas.baseY) {
                    if (GameCanvas.pendingPasser >= 0)
                        GameCanvas.playerStats[GameCanvas.statRow[GameCanvas.pendingPasser]][3]++;
                    GameCanvas.pendingPasser = -1;
                } else if (_receiverIdx != -1) {
                    GameCanvas.playerStats[GameCanvas.statRow[_receiverIdx]][7]++;
                    if (_ballCarrierIdx != -1 && GameCanvas.playerTarget[_receiverIdx] == _ballCarrierIdx) {
                        GameCanvas.playerStats[GameCanvas.statRow[_receiverIdx]][8]++;
                        GameCanvas.playerStats[GameCanvas.statRow[_receiverIdx]][9] += GameCanvas.rushGain;
                    }
                    // Ball carrier beyond the goal line
                    if (_ballCarrierIdx != -1 && GameCanvas.posY[_ballCarrierIdx] > MAX_Y) {
                        GameCanvas.playerStats[GameCanvas.statRow[_ballCarrierIdx]][4]++;
                        GameCanvas.playerStats[GameCanvas.statRow[_receiverIdx]][10]++;
                    }
                }
                if (GameCanvas.pendingRusher != -1) {
                    GameCanvas.playerStats[GameCanvas.statRow[GameCanvas.pendingRusher]][0]++;
                    GameCanvas.pendingRusher = -1;
                }
            }
            // Record rushing gain
            if (GameCanvas.rushGain > 0) {
                // The rushing and passing totals use controlledPlayer of the offense as the stat
                // row.
                GameCanvas.playerStats[GameCanvas.statRow[_ballCarrierIdx]][11]++;
                GameCanvas.playerStats[GameCanvas.statRow[_ballCarrierIdx]][9] += GameCanvas.rushGain;
                GameCanvas.teamRushGain[_offenseTeamIdx] += GameCanvas.rushGain;
                GameCanvas.rushGain = 0;
            }
            if (GameCanvas.pendingPasser != -1) {
                GameCanvas.playerStats[GameCanvas.statRow[GameCanvas.pendingPasser]][2]++;
                GameCanvas.pendingPasser = -1;
            }
            // Record passing gain
            if (GameCanvas.passGain > 0) {
                GameCanvas.playerStats[GameCanvas.statRow[_ballCarrierIdx]][7]++;
                GameCanvas.playerStats[GameCanvas.statRow[_ballCarrierIdx]][6] += GameCanvas.passGain;
                GameCanvas.teamPassGain[_offenseTeamIdx] += GameCanvas.passGain;
                if (GameCanvas.posY[_ballCarrierIdx] > MAX_Y)
                    GameCanvas.playerStats[GameCanvas.statRow[_ballCarrierIdx]][5]++;
                GameCanvas.passGain = 0;
                if (GameCanvas.pendingPasser != -1) {
                    GameCanvas.playerStats[GameCanvas.statRow[GameCanvas.pendingPasser]][2]++;
                    GameCanvas.pendingPasser = -1;
                }
            }
        }
    }

    /** Picks the play selection once and copies it into the menu cursor. */
    public static final void loadSettings()
    {
        // Pick the selection only once
        if (!GameCanvas.playChosen) {
            GameCanvas.playChosen = true;
            if (GameCanvas.downNumber == 4) {
                if (GameCanvas.gameMode == 4) {
                    GameCanvas.chosenGroup = 2;
                    GameCanvas.chosenColumn = 0;
                    GameCanvas.chosenRow = 0;
                    GameCanvas.menuOptions[0] = 1;
                    GameCanvas.groupBase[2] = 61;
                } else {
                    GameCanvas.chosenGroup = 2;
                    if (GameCanvas.baseY >= 464)
                        GameCanvas.chosenColumn = 1;
                    else
                        GameCanvas.chosenColumn = 0;
                    GameCanvas.chosenRow = 0;
                    GameCanvas.menuOptions[0] = 2;
                }
            } else if (GameCanvas.teamSides[0] == 0) {
                int _pick = MatchScreens.pickRandomValue(GameCanvas.playTables[67], 0);
                // Picks from table 67 start at 2 and are split into groups of 15 with rows of 5; a
                // pick of 24 gives group 1, column 2, row 1.
                GameCanvas.chosenGroup = (_pick - 2) / 15;
                GameCanvas.chosenColumn = (_pick - 2) % 5;
                GameCanvas.chosenRow = (_pick - 2) % 15 / 5;
            } else {
                int _pick = MatchScreens.pickRandomValue(GameCanvas.playTables[68], 0);
                // Picks from table 68 start at 32 with groups of 14, so the last row of each group
                // holds 4; a pick of 50 gives group 1, column 4, row 0.
                GameCanvas.chosenGroup = (_pick - 32) / 14;
                GameCanvas.chosenColumn = (_pick - 32) % 14 % 5;
                GameCanvas.chosenRow = (_pick - 32) % 14 / 5;
            }
        }
        // On 4th down the fixed choice is applied again on every call, overriding any earlier
        // random pick.
        if (GameCanvas.downNumber == 4) {
            if (GameCanvas.gameMode == 4) {
                GameCanvas.chosenGroup = 2;
                GameCanvas.chosenColumn = 0;
                GameCanvas.chosenRow = 0;
                GameCanvas.menuOptions[0] = 1;
                GameCanvas.groupBase[2] = 61;
            } else {
                GameCanvas.chosenGroup = 2;
                if (GameCanvas.baseY >= 464)
                    GameCanvas.chosenColumn = 1;
                else
                    GameCanvas.chosenColumn = 0;
                GameCanvas.chosenRow = 0;
                GameCanvas.menuOptions[0] = 2;
            }
        }
        // Store current settings back to variables
        GameCanvas.selectedColumn = GameCanvas.chosenColumn;
        GameCanvas.selectedGroup = GameCanvas.chosenGroup;
        GameCanvas.selectedRow = GameCanvas.chosenRow;
    }

    public static final void drawReplayBar(Graphics g)
    {
        // Handle replay controls
        // Toggle pause
        if (GameCanvas.isNewlyHeld(65600))
            GameCanvas.replayPaused = !GameCanvas.replayPaused;
        // Increase frame delay
        if (GameCanvas.isNewlyHeld(131328) && GameCanvas.replayDelay < 250)
            GameCanvas.replayDelay += 25;
        // Decrease frame delay
        if (GameCanvas.isNewlyHeld(16388) && GameCanvas.replayDelay > 0)
            GameCanvas.replayDelay -= 25;
        // Step backward, not past the first frame
        if (GameCanvas.isNewlyHeld(32784)) {
            // Stepping back by 2 stops at replayStart; the second clause handles the case where
            // the ring has wrapped past 59.
            if ((GameCanvas.replayPos < GameCanvas.replayStart || GameCanvas.replayPos - GameCanvas.replayStart > 2) &&
                    (GameCanvas.replayPos >= GameCanvas.replayStart || GameCanvas.replayPos - GameCanvas.replayStart + 60 > 2)) {
                GameCanvas.replayPos -= 2;
                if (GameCanvas.replayPos < 0)
                    GameCanvas.replayPos += 60;
            } else
                GameCanvas.replayPos = GameCanvas.replayStart;
            // Pause when stepping
            GameCanvas.replayPaused = true;
        }
        // Step forward, not past the last frame
        if (GameCanvas.isNewlyHeld(8224)) {
            // Stepping forward by 2 stops at replayEnd, with the same wrap handling as stepping
            // back.
            if ((GameCanvas.replayPos > GameCanvas.replayEnd || GameCanvas.replayEnd - GameCanvas.replayPos > 2) &&
                    (GameCanvas.replayPos <= GameCanvas.replayEnd || GameCanvas.replayEnd - GameCanvas.replayPos + 60 > 2))
                GameCanvas.replayPos = (GameCanvas.replayPos + 2) % 60;
            else
                GameCanvas.replayPos = GameCanvas.replayEnd;
            // Pause when stepping
            GameCanvas.replayPaused = true;
        }
        // Leave the replay at its end or on key press
        if ((GameCanvas.replayPos == GameCanvas.replayEnd && GameCanvas.replayEndDelay == 0L) || GameCanvas.isNewlyHeld(4096)) {
            // Exit and go to previous screen
            GameCanvas.clearInputState();
            GameCanvas.currentScreen = GameCanvas.returnScreen;
            // Setup camera for previous screen
            GameCanvas.setCameraTarget(GameCanvas.cameraTargetX, GameCanvas.ballPos);
            GameCanvas.syncScroll();
            GameCanvas.resetScroll();
        }
        // Set camera position from replay data
        GameCanvas.bgX = GameCanvas.replayFrames[GameCanvas.replayPos][17][0];
        GameCanvas.bgY = GameCanvas.replayFrames[GameCanvas.replayPos][17][1];
        GameCanvas.updateTiles();
        GameCanvas.renderView();
        // Draw all players in current replay frame
        for (int i = 0; i < 16; i++) {
            // A negative X in slot 0 marks a player that is absent from this frame; slot 4 holds
            // the sprite index, slots 2 and 3 the frame and transform.
            if (GameCanvas.replayFrames[GameCanvas.replayPos][i][0] >= 0) {
                short _spriteIdx = GameCanvas.replayFrames[GameCanvas.replayPos][i][4];
                GameCanvas.playerSprites[_spriteIdx].setFrame(GameCanvas.replayFrames[GameCanvas.replayPos][i][2]);
                GameCanvas.playerSprites[_spriteIdx].transform = GameCanvas.replayFrames[GameCanvas.replayPos][i][3];
                GameCanvas.playerSprites[_spriteIdx].setPosition(GameCanvas.replayFrames[GameCanvas.replayPos][i][0], GameCanvas.replayFrames[GameCanvas.replayPos][i][1]);
                // Draw shadow
                GameCanvas.drawShadow(g, GameCanvas.replayFrames[GameCanvas.replayPos][i][0], GameCanvas.replayFrames[GameCanvas.replayPos][i][1]);
                GameCanvas.playerSprites[_spriteIdx].paint(g);
            }
        }
        // Draw the ball if present
        if (GameCanvas.replayFrames[GameCanvas.replayPos][16][0] != -1) {
            GameCanvas.ballSprite.setFrame(GameCanvas.replayFrames[GameCanvas.replayPos][16][2]);
            GameCanvas.ballSprite.transform = GameCanvas.replayFrames[GameCanvas.replayPos][16][3];
            GameCanvas.ballSprite.setPosition(GameCanvas.replayFrames[GameCanvas.replayPos][16][0], GameCanvas.replayFrames[GameCanvas.replayPos][16][1]);
            GameCanvas.ballSprite.paint(g);
        }
        // Advance the replay unless paused
        if (!GameCanvas.replayPaused && GameCanvas.replayPos != GameCanvas.replayEnd)
            GameCanvas.replayPos = ++GameCanvas.replayPos % 60;
        // Reset replay end timer
        if (GameCanvas.replayPos != GameCanvas.replayEnd)
            GameCanvas.replayEndDelay = 1500L;
        // Update timer to auto-exit replay
        if (GameCanvas.replayEndDelay > 0L) {
            GameCanvas.replayEndDelay -= GameCanvas.frameDelta;
            if (GameCanvas.replayEndDelay < 0L)
                GameCanvas.replayEndDelay = 0L;
        }
        // Sleep to regulate frame rate
        try {
            // replayDelay runs from 0 to 250 ms in steps of 25 and slows the replay by sleeping on
            // the drawing thread.
            Thread.sleep(GameCanvas.replayDelay);
        } catch (Exception _ex) {
        }
        // Draw replay control bar
        // Clear control area
        g.setColor(0);
        g.fillRect(0, 0, 240, 17);
        g.fillRect(0, 320 - 17, 240, 17);
        // Calculate replay progress, allowing for the wrap of the ring buffer
        int _curFrame, _lastFrame, _firstFrame, _totalFrames;
        _firstFrame = GameCanvas.replayStart;
        _curFrame = GameCanvas.replayPos;
        if (_curFrame < _firstFrame)
            _curFrame += 60;
        _curFrame -= _firstFrame;
        // Last frame position
        _lastFrame = GameCanvas.replayEnd;
        if (_lastFrame < _firstFrame)
            _lastFrame += 60;
        _totalFrames = _lastFrame - _firstFrame;
        // Calculate progress bar length
        int _progressBarLen = _totalFrames > 0 ? 68 * _curFrame / _totalFrames : 0;
        // Draw progress bar
        for (int i = 0; i < _progressBarLen; i++) {
            g.setColor(GameCanvas.findFrameIndex(40960, 15900716, i, 68));
            g.fillRect(30 + 1 + i, 4, 1, 10);
        }
        // Draw progress bar border
        g.setColor(0xffffff);
        g.drawRect(30, 4, 68 - 1, 10);
        GameCanvas.replayIcons.setFrame(14);
        GameCanvas.replayIcons.setPosition(1, 2);
        GameCanvas.replayIcons.paint(g);
        GameCanvas.replayIcons.setFrame(15);
        GameCanvas.replayIcons.setPosition(80 + 22, 2);
        GameCanvas.replayIcons.paint(g);
        // Pause state icon
        if (GameCanvas.replayPaused)
            GameCanvas.replayIcons.setFrame(16);
        else
            GameCanvas.replayIcons.setFrame(17);
        GameCanvas.replayIcons.setPosition(120 + 22, 2);
        GameCanvas.replayIcons.paint(g);
        // Text colour toggled on a blink cycle
        if (GameCanvas.frameCount % 10 > 3) {
            GameCanvas.setTextColor(2);
            GameCanvas.setTextColor(0);
        }
        GameCanvas.drawWithOffset(g, -1, 0);
    }

    public static final boolean handleMenuInput()
    {
        // Restore the saved selection and leave
        if (GameCanvas.isNewlyHeld(4096)) {
            GameCanvas.clearInputState();
            GameCanvas.savedColumn = GameCanvas.selectedColumn;
            GameCanvas.savedGroup = GameCanvas.selectedGroup;
            GameCanvas.savedRow = GameCanvas.selectedRow;
            for (int i = 0; i < 3; i++) {
                GameCanvas.savedOptions[i] = GameCanvas.baseOptions[i];
                GameCanvas.cachedOptions[i] = GameCanvas.baseOptions[i];
                GameCanvas.shownOptions[i] = GameCanvas.baseOptions[i];
            }
            GameCanvas.pendingScreen = 26;
            GameCanvas.initItemList();
            GameCanvas.needsRedraw = true;
            GameCanvas.needsLayout = true;
            return true;
        }
        // Pick a selection and open screen 27
        else if (GameCanvas.isNewlyHeld(0x40000)) {
            GameCanvas.clearInputState();
            loadSettings();
            GameCanvas.currentScreen = 27;
            GameCanvas.needsLayout = true;
            GameCanvas.needsRedraw = true;
            return true;
        }
        // Time is up: apply the selection and return
        else if ((GameCanvas.playConfirmed && GameCanvas.bonusTimer <= 0L) ||
                (GameCanvas.teamSides[0] == 1 && GameCanvas.pickTimer <= 0L)) {
            if (GameCanvas.teamSides[0] == 1 && GameCanvas.pickTimer <= 0L) {
                loadSettings();
                // Play number is the group's base plus column plus five per row; the AI side picks
                // when its pick timer runs out.
                GameCanvas.chosenPlay = GameCanvas.groupBase[GameCanvas.selectedGroup] + GameCanvas.selectedColumn + GameCanvas.selectedRow * 5;
                GameCanvas.setTypeIndex(0, GameCanvas.chosenPlay);
            }
            GameCanvas.clearInputState();
            GameCanvas.currentScreen = GameCanvas.returnScreen;
            GameCanvas.setCameraTarget(GameCanvas.cameraTargetX, GameCanvas.ballPos);
            GameCanvas.syncScroll();
            GameCanvas.resetScroll();
            GameCanvas.playConfirmed = true;
            return true;
        }
        // Confirm the current group and open screen 27
        else if (GameCanvas.isNewlyHeld(0x10040)) {
            GameCanvas.clearInputState();
            GameCanvas.currentScreen = 27;
            // Group 2 has fewer options: 1 for a kick with team side 0, otherwise 2. The rows of
            // the other groups hold 5, 5, 5 or 5, 5, 4 depending on team side.
            if (GameCanvas.selectedGroup == 2) {
                if (GameCanvas.gameMode == 4 && GameCanvas.teamSides[0] == 0)
                    GameCanvas.menuOptions[0] = 1;
                else
                    GameCanvas.menuOptions[0] = 2;
                GameCanvas.selectedRow = 0;
                GameCanvas.selectedColumn = 0;
            } else if (GameCanvas.teamSides[0] == 0) {
                GameCanvas.menuOptions[0] = 5;
                GameCanvas.menuOptions[1] = 5;
                GameCanvas.menuOptions[2] = 5;
                GameCanvas.selectedRow = 0;
                GameCanvas.selectedColumn = 0;
            } else {
                GameCanvas.menuOptions[0] = 5;
                GameCanvas.menuOptions[1] = 5;
                GameCanvas.menuOptions[2] = 4;
                GameCanvas.selectedRow = 0;
                GameCanvas.selectedColumn = 0;
            }
            GameCanvas.needsLayout = true;
            GameCanvas.needsRedraw = true;
            return true;
        }
        // Next group
        else if (GameCanvas.isNewlyHeld(8224)) {
            GameCanvas.clearInputState();
            // Groups wrap from 2 back to 0 and from 0 to 2; the column is reset on every change,
            // the row is kept.
            GameCanvas.selectedGroup++;
            // Reset the column when moving to a new group
            GameCanvas.selectedColumn = 0;
            if (GameCanvas.selectedGroup > 2) {
                GameCanvas.selectedGroup = 0;
            }
            GameCanvas.needsRedraw = true;
            return false;
        }
        // Previous group
        else if (GameCanvas.isNewlyHeld(32784)) {
            GameCanvas.clearInputState();
            GameCanvas.selectedGroup--;
            // Reset the column when moving to a new group
            GameCanvas.selectedColumn = 0;
            if (GameCanvas.selectedGroup < 0) {
                GameCanvas.selectedGroup = 2;
            }
            GameCanvas.needsRedraw = true;
            return false;
        }
        return false;
    }

}
