/*
 * Runs one frame of the match display and the between-play bookkeeping, all through static fields
 * in GameState. renderFrame draws the field, the scrimmage and first-down lines, the players with
 * their markers, the ball and the overlays. It also stores the camera in the current replay slot
 * and advances a 60-slot replay ring, which runTimelineEditor later plays back. drawHud paints the
 * score and clock bar into a separate HUD graphics and, while the ball is live, turns gain from
 * the scrimmage line into passYards or rushYards. updateStats books those totals into player stat
 * columns and zeroes them, updateGameState moves the down and distance, and initMode picks the
 * next formation, play and variant.
 */
import javax.microedition.lcdui.Graphics;

// Draws the match view and the HUD, keeps down, distance and player statistics
// after each play, picks the next play setup and plays back the replay buffer.
public final class EntityController 
{
    
    /**
     * Draws one match frame onto dc and always returns false. The replay slot for the current
     * frame is row 17 for the camera; runTimelineEditor reads rows 0 to 15 as players and row 16
     * as the ball from the same slot.
     */
    public static final boolean renderFrame(Graphics dc)
    {
        int i, rx, rz, xn;
        // The camera is saved before updateCamera moves it, so the replay stores the position this
        // frame starts from.
        GameState.replayFrames[GameState.replayFrame][17][0] = (short)GameState.cameraX;
        GameState.replayFrames[GameState.replayFrame][17][1] = (short)GameState.cameraY;
        GameState.updateCamera();
        // With the HUD showing, the view starts below the 19-pixel bar that drawHud fills;
        // otherwise the whole 240x297 screen is used.
        if(GameState.hudVisible && GameState.gameMode != 22)
        {   GameState.setViewport(0, 19, 240, 278);
            dc.setClip(0, 19, 240, 278);
        }else
        {   dc.setClip(0, 0, 240, 297);
            GameState.resetViewport();
        }
        
        GameState.drawField(dc);   

        // All 8 routes are drawn plain first and highlighted second, so every highlight sits on
        // top of every plain path.
        if(GameState.showRoutes)
        {
            for(i = 0; i < 8; i++)
            {   drawPath(dc, i, false);
            }
            for(i = 0; i < 8; i++)
            {
                drawHighlightedPath(dc, i, false);
            }
        }

        // The yellow first-down line and the red scrimmage line are skipped during play phases 3,
        // 9 and 10 and for play types 0, 2, 3 and 4.
        if(GameState.playPhase != 3 && GameState.playPhase != 9 && GameState.playPhase != 10 &&
            GameState.playType != 4 && GameState.playType != 3 && GameState.playType != 2 && GameState.playType != 0)
        {   rx = GameState.toScreenX(-912); // left edge of the field on screen
            xn = GameState.toScreenX(912); // right edge of the field on screen
            // The field edges at ±912 are clamped to the 0..240 screen span so the fill never
            // starts off screen.
            if(rx < 0) { rx = 0; }
            if(xn > 240) { xn = 240; }
            dc.setColor(0x00ffff00); 
            dc.fillRect(rx, GameState.toScreenY(GameState.firstDownLine ), xn, 3);
            dc.setColor(0x00ff0000);
            dc.fillRect(rx, GameState.toScreenY(GameState.scrimmageLine ), xn, 3);
        }

        GameState.sortDrawOrder();      


        // While a pass is in flight (no carrier, ball above ground and ballClimb negative), the
        // camera follows the pass target instead of the ball and is pulled toward it on both axes
        // at once.
        if(GameState.playType == 2 && GameState.findBallCarrier() == -1 && GameState.playPhase != 8 &&
            GameState.ballHeight > 0L && GameState.ballClimb < 0L)
        {
            GameState.setCameraTarget(GameState.passTargetX, GameState.passTargetY);
            GameState.trackCameraX(); GameState.trackCameraY();
        }else
        {   GameState.setCameraTarget(GameState.ballX, GameState.ballY); }

        GameState.drawFieldMarks(dc);

        // The landing marker is shown only for a thrown ball with no carrier, a negative passTimer
        // and offense[0] equal to 0.
        if(GameState.playType == 2 && GameState.findBallCarrier() == -1 && GameState.passTimer < 0 && GameState.offense[0] == 0)
        {
            rx = GameState.toScreenX(GameState.passTargetX); rz = GameState.toScreenY(GameState.passTargetY);
            GameState.drawTargetMarker(dc, rx, rz, 3, -1);
        }

        // A ball on the ground is drawn below the players, a ball in the air above them
        if (GameState.ballHeight == 0) { GameState.drawBall(dc); }
        // kpr keeps the last ball holder met in the loop below, or -1 when nobody holds the ball;
        // the arrow above the carrier is drawn from it.
        byte kpr = -1;
        
        // Players are walked from the back of drawOrder to the front, so drawOrder[15] is handled
        // first.
        for (i = 15; i >= 0; i--) 
        {
            byte a = GameState.drawOrder[i];
            if (GameState.hasBall[ a ] == 1) { kpr = a; }
            updateSpriteFrame(a);
            // Destinations are clamped to ±852 across and ±1356 along the field before positions
            // are projected.
            if (GameState.destY[ a ] > 1356) { GameState.destY[ a ] = 1356; }
            if (GameState.destY[ a ] < -1356) { GameState.destY[ a ] = -1356; }
            if (GameState.destX[ a ] > 852) { GameState.destX[ a ] = 852; }
            if (GameState.destX[ a ] < -852) { GameState.destX[ a ] = -852; }
            GameState.screenX[a] = GameState.toScreenX(GameState.posX[a]);
            GameState.screenY[a] = GameState.toScreenY(GameState.posY[a]);
            // The visible flag set here is also read by the shadow loop below, so this loop has to
            // run first.
            GameState.visible[a] = GameState.isOnScreen(GameState.screenX[a], GameState.screenY[a]);
            if (GameState.visible[a]) 
            {
                GameState.playerSprites[a].setPosition(GameState.screenX[a], GameState.screenY[a]);
                // Marker choice: the controlled player carrying the ball gets carrier frame 1; a
                // controlled player whose team lacks the ball gets chase frame 2; any other
                // carrier gets carrier frame 0.
                if (a == GameState.controlledPlayer[GameState.teamOf[a]] && GameState.hasBall[a] == 1) 
                {
                    // Render Player with ball on the sprite.
                    GameState.carrierMarker.setFrame(1);
                    GameState.carrierMarker.setPosition(GameState.screenX[a], GameState.screenY[a]);
                    GameState.carrierMarker.update();
                    GameState.carrierMarker.paint(dc);
                }else
                if (a == GameState.controlledPlayer[GameState.teamOf[a]] && GameState.teamHasBall[ GameState.teamOf[a] ] == false) 
                {
                    // Render Player going to get the ball.
                    GameState.chaseMarker.setFrame(2);
                    GameState.chaseMarker.setPosition(GameState.screenX[a], GameState.screenY[a]);
                    GameState.chaseMarker.update();
                    GameState.chaseMarker.paint(dc);
                }else
                if (GameState.hasBall[a] == 1) 
                {   GameState.carrierMarker.setFrame(0);
                    GameState.carrierMarker.setPosition(GameState.screenX[a], GameState.screenY[a]);
                    GameState.carrierMarker.update();
                    GameState.carrierMarker.paint(dc);                  
                }  
            }
        }
        for (i = 15; i >= 0; i--) 
        {
            byte a = GameState.drawOrder[i];
            if (GameState.visible[a] == true) 
            {
                // Players whose action is 16 get no shadow.
                if (GameState.playerAction[a] != 16) 
                {
                    GameState.drawShadow(dc, GameState.screenX[a], GameState.screenY[a]);
                }
            }
        }
        

        // Draw depth is the reverse of the drawOrder index, so drawOrder[15] gets depth 0 and
        // drawOrder[0] gets depth 15.
        for (i = 15; i >= 0; i--) 
        {
            ItemView.setDrawDepth(GameState.drawOrder[i], 15 - i);
        }

        if(kpr >= 0)
        {   dc.drawImage(GameState.carrierArrow,
                GameState.screenX[kpr], GameState.screenY[kpr]-40, 17); 
        }
    
        GameState.drawForeground(dc);
        GameState.drawEffects(dc);

        if(GameState.popupVisible) { ItemView.drawPopup(dc); }

        // Goal posts are drawn only when the camera is within ±500 across and beyond ±980 along
        // the field; frame 0 is at -1392 and frame 1 at +1392.
        if(GameState.cameraX > -500 && GameState.cameraX < 500 && GameState.cameraY < -980)
        {   GameState.goalPostSprite.setFrame(0);
            GameState.goalPostSprite.setPosition(GameState.toScreenX(0), GameState.toScreenY(-1392));
            GameState.goalPostSprite.update();GameState.goalPostSprite.paint(dc);
        }else
        if(GameState.cameraX > -500 && GameState.cameraX < 500 && GameState.cameraY > 980)
        {   GameState.goalPostSprite.setFrame(1);
            GameState.goalPostSprite.setPosition(GameState.toScreenX(0), GameState.toScreenY(1392));
            GameState.goalPostSprite.update();GameState.goalPostSprite.paint(dc);
        }

        // A ball in the air is drawn after players, posts and popups so it stays on top.
        if (GameState.ballHeight > 0) { GameState.drawBall(dc); }

        dc.setColor(16744512);
        ItemView.drawStatusIcons(dc, 6, 291, 4);
        
        // Once the play clock has run out, outside pass plays and mode 14, and while game time
        // remains, message frame 17 is shown at screen centre and the menu selection is cleared.
        if (GameState.playClock <= 0L && GameState.playType != 2 && GameState.gameMode != 14 && GameState.gameClock > 0L) 
        {
            GameState.menuSelection = -1;
            GameState.messageSprite.setPosition(120, 148);
            GameState.messageSprite.setFrame(17);
            GameState.messageSprite.update();GameState.messageSprite.paint(dc);
        }

        // Hint text 393 is shown at most while hintCount is below 2, and only when offense[0] is 0
        // and the play type is not 1.
        if ((GameState.gameMode == 15 || GameState.playPhase == 0) && GameState.hintCount < 2) 
        {
            if (GameState.playType != 1 && GameState.offense[0] == 0) 
            {
                GameState.setFont(2);
                GameState.drawText(dc, GameState.getText(393), 120, 45, 12, 1);
                GameState.setFont(0);
            }
        }

        if (GameState.bannerVisible == true) {
            GameState.messageSprite.setPosition(120, 30);
            GameState.messageSprite.setFrame(12);
            GameState.messageSprite.update();
            GameState.messageSprite.paint(dc);
            // bannerShown is set every frame the banner is painted.
            GameState.bannerShown = 1;
        }
        
        // Advance the replay ring buffer (60 frames)
        if (GameState.gameSubState != 10 && GameState.playPhase != 9 && GameState.playPhase != 8 && GameState.playPhase != 10) 
        {
                GameState.replayFrame = ++GameState.replayFrame % 60;GameState.replayEnd = ++GameState.replayEnd % 60;
                if (GameState.replayStart == GameState.replayEnd) { GameState.replayStart = ++GameState.replayStart % 60; }
        }
        // The clip is reset to the full screen so later drawing is not cut to the field viewport.
        dc.setClip(0, 0, 240, 297);
        return false;
    }
    
    /**
     * Settles the ball spot after a play and moves down, distance and scoring state. The branches
     * run in priority order: touchdown, then a finished extra point, then lost possession, then a
     * normal down.
     */
    public static final void updateGameState() 
    {
        GameState.updateBallSpot();
        // yardsToGo shrinks by the ground gained since the last spot: with 232 to go, lastSpotY
        // 100 and ballSpotY 180, 152 remain.
        GameState.yardsToGo -= (GameState.ballSpotY - GameState.lastSpotY);

        if (GameState.touchdownScored == true) 
        {
            // A down of 5 marks the extra-point try; the branch below reads it to force the down
            // to advance.
            GameState.playType = 4;
            GameState.down = 5;
            GameState.yardsToGo = 232;
            GameState.extraPoint = true;
            ItemView.playMusic(4, 0, 0);
            GameState.startExtraPoint();
        }else
        if (GameState.extraPoint == true && GameState.matchType != 3) 
        {
            GameState.scoringPhase = 0;
            GameState.extraPoint = false;
            GameState.down = 1;
            GameState.yardsToGo = 232;
            ItemView.playMusic(0, 0, 0);
            GameState.lastSpotX = GameState.ballSpotX;
            GameState.lastSpotY = GameState.ballSpotY;
            GameState.startKickoff();
        }else
        if (GameState.possessionLost == true && GameState.matchType != 3) 
        {
            GameState.scoringPhase = 0;
            GameState.down = 1;
            GameState.yardsToGo = 232;
            GameState.changePossession();
        }else
        {
            GameState.scoringPhase = 0;
            GameState.lastPlayType = GameState.playType;
            GameState.playType = 0;

            // The down advances while distance remains and no automatic first down was granted, or
            // always from down 5. In match type 3 nothing is incremented, but a down of 5 still
            // counts as exhausted.
            if ((GameState.yardsToGo > 0 && GameState.autoFirstDown == false) || GameState.down == 5) 
            {
                if (GameState.matchType != 3 && GameState.gameSubState != 27) {
                    GameState.down++;
                }
                if (GameState.down > 4) 
                {
                    GameState.downsExhausted = true;
                    GameState.turnOverOnDowns();
                }else
                if (GameState.down == 3) 
                {
                    // The third-down counter goes to team 0 when offense[0] is 0 and to team 1
                    // otherwise.
                    if (GameState.offense[0] == 0) {
                        GameState.thirdDownCount[0]++;
                    }else { GameState.thirdDownCount[1]++; }
                }

                // The red zone starts at spot 464, the same threshold initMode uses to choose
                // fourth-down play 1, and it is tracked only when offense[0] is 0.
                if (GameState.ballSpotY >= 464 && GameState.offense[0] == 0) 
                {
                    GameState.inRedZone = true;
                    GameState.redZoneTrips++;
                }else
                {
                    GameState.inRedZone = false;
                }
            }else
            {   GameState.down = 1;
                GameState.yardsToGo = 232;
            }
            // The distance is capped so the marker never passes the goal line at 1164: with the
            // spot at 1000 and 232 to go, yardsToGo becomes 164.
            if (GameState.yardsToGo + GameState.ballSpotY > 1164) 
            {
                GameState.yardsToGo = 1164 - GameState.ballSpotY;
            }
                GameState.lastSpotX = GameState.ballSpotX;
                GameState.lastSpotY = GameState.ballSpotY;
        }

        GameState.lastSpotX = GameState.ballSpotX;
        GameState.lastSpotY = GameState.ballSpotY;

        // These flags are one-play signals, so they are cleared after every call.
        GameState.autoFirstDown = false;
        GameState.touchdownScored = false;
        // scoringPhase 1 keeps the HUD down-and-distance text blank while the extra point is
        // pending.
        if (GameState.extraPoint == true) { GameState.scoringPhase = 1; }
    }    
    /**
     * Paints the top bar into hudGraphics, then, outside modes 14, 18 and 20, measures the live
     * gain from the scrimmage line. During phase 3 that measurement sets passYards or rushYards
     * and gainResult for updateStats.
     */
    public static final void drawHud()
    {
        if (!(GameState.gameMode == 18 || GameState.gameMode == 14 || GameState.gameMode == 20))
        {
            GameState.prepareHud();
        }

        if (GameState.hudVisible == true) 
        {
            // btmy centres text in the 15-pixel panels: a font height of 11 gives (15-11)>>1 = 2,
            // so btmy = 17-2-1 = 14.
            int btmy = 17 - ((15 - GameState.fontHeight()) >> 1) - 1;
            
            // The background and team panels are repainted only when hudDirty is set; hudDirty is
            // cleared further down, so the team panels are drawn once per change.
            if (GameState.hudDirty == true) 
            {
                GameState.hudGraphics.setColor(0x0004263C);
                GameState.hudGraphics.fillRect(0, 0, 240, 19);

                String sto = String.valueOf(GameState.scores[0]);
                String stw = String.valueOf(GameState.scores[1]);

                // Each team panel is clipped to 69x14, so a long team name is cut at the panel
                // edge.
                GameState.hudGraphics.setClip(36, 3, 69, 14);
                GameState.hudGraphics.setColor(0x00243E82);
                GameState.hudGraphics.fillRect(35, 2, 70, 15);
                GameState.drawText(GameState.hudGraphics, GameState.teamNames[ GameState.homeTeam ], 65, btmy, 2 | 16, 8);

                GameState.drawText(GameState.hudGraphics, sto, 85, btmy, 2 | 16, 8);

                GameState.hudGraphics.setClip(110, 3, 69, 14);
                GameState.hudGraphics.setColor(0x0003497F);
                GameState.hudGraphics.fillRect(110, 2, 70, 15);
                
                GameState.drawText(GameState.hudGraphics, GameState.teamNames[ GameState.awayTeam ], 140, btmy, 2 | 16, 8);
                GameState.drawText(GameState.hudGraphics, stw, 162, btmy, 2 | 16, 8);

                GameState.hudGraphics.setClip(0, 0, 240, 297);

            }

            GameState.hudGraphics.setColor(0);
            GameState.hudGraphics.drawRect(0, 0, 239, 19);
            int tintensity = 0;
            
            String quarter = "Q" + GameState.quarter;
            GameState.hudGraphics.setColor(0x00555577);
            GameState.hudGraphics.fillRect(183, 3, 25, 14);
            GameState.drawText(GameState.hudGraphics, quarter, 195, btmy, 2 | 16, 1);
                
            String seconds;
            
            // gameClock is in milliseconds, and the seconds are zero-padded: 125000 ms gives 2:05.
            if (10L > GameState.gameClock / 1000L % 60L) {
                seconds = "0" + (GameState.gameClock / 1000L % 60L);
            } else {
                seconds = "" + (GameState.gameClock / 1000L % 60L);
            }

            String main_clock;
            
            if (GameState.overtime == true) {
                main_clock = (GameState.gameClock / 1000L / 60L) + ":" + seconds + " OT";
            } else {
                main_clock = (GameState.gameClock / 1000L / 60L) + ":" + seconds;
            }

            GameState.hudGraphics.setColor(0x00253D55);
            GameState.hudGraphics.fillRect(212, 3, 26, 14);
            GameState.drawText(GameState.hudGraphics, main_clock, 225, btmy, 2 | 16, 1);

        // Player Controls
            GameState.hudIcons.setFrame(2);

            GameState.hudIcons.setPosition(2, 2);

            GameState.hudIcons.paint(GameState.hudGraphics);

        // Down and distance text
            if (GameState.hudDirty == true) {
                String b;
                String s = "";
                
                if(GameState.scoringPhase == 1) {
                    s = "";
                }else
                {
                    // A down of 0 or below is raised to 1 before indexing downTextIds with down-1.
                    if(GameState.down <= 0) { GameState.down = 1; }
                    b = GameState.getText( GameState.downTextIds[GameState.down - 1] );
                    s = b + " & " + GameState.distanceText();
                }
                
                GameState.hudDirty = false;
            }
    
            // Play clock seconds, counted the same way as the game clock, wrap modulo 60.
            long mkbc = (GameState.playClock / 1000L) % 60L;
            String mcs;
            if (10L > mkbc) { mcs = ":0" + (mkbc); }else { mcs = ":" + (mkbc); }

            if (GameState.hintVisible) 
            {
                GameState.setFont(2);
                GameState.setFont(0);
            }
        }
        
        if (!(GameState.gameMode == 18 || GameState.gameMode == 14 || GameState.gameMode == 20)) 
        {
            // Phase 2 shows an up arrow with the yard count when the carrier is past the scrimmage
            // line, or a down arrow when not. Units are divided by 23 to give yards, and counts of
            // 100 or more are not printed.
            if (GameState.playPhase == 2) 
            {
                GameState.passTracked = true;
                
                int mbs = GameState.findBallCarrier();
                
                if(mbs >= 0)
                {
                    int distance = GameState.posY[mbs] - GameState.scrimmageLine;
                    if(distance > 0)
                    {   ItemView.drawArrow(GameState.hudGraphics, 234, 22, 1, 6, true);
                    }else
                    {   ItemView.drawArrow(GameState.hudGraphics, 234, 28, 4, 6, true);
                    }

                    if(Math.abs(distance) / 23 < 100)
                    {
                        // The current font is saved and restored so the distance digits do not
                        // change the font for later text.
                        int prevcol = GameState.getFont();
                        GameState.setFont(3); 
                        GameState.drawText(GameState.hudGraphics, "" + (distance / 23), 230, 30, 12, 8);
                        GameState.setFont(prevcol); 
                    }
                }

            } else if (GameState.playPhase == 3 && GameState.passTracked) {
                int sio = GameState.findBallCarrier();
                if (sio >= 0 && GameState.playClock > 0L) 
                {
                    int fmh = GameState.posY[sio];
                    // The carrier's position is capped at the goal line at 1164, so gain never
                    // counts past it.
                    if(fmh > 1164) { fmh = 1164; }
                    GameState.gainDistance = fmh - GameState.scrimmageLine;
                    
                    if (Math.abs(GameState.gainDistance) / 23 < 250) 
                    {  
                        if(GameState.gainDistance > 0)
                        {   ItemView.drawArrow(GameState.hudGraphics, 234, 22, 1, 6, true);
                        }else
                        {   ItemView.drawArrow(GameState.hudGraphics, 234, 28, 4, 6, true);
                        }

                        // A gain under one yard returns early, leaving passYards, rushYards and
                        // gainResult as they were.
                        if(Math.abs(GameState.gainDistance) / 23 == 0)
                        {
                            return;
                        }

                        int frw = GameState.gainDistance / 23;
                        // Play kind 0 writes passYards; any other kind writes rushYards. Only
                        // positive yardage is stored, and gainResult is 0 or 1 above 30 yards and
                        // 2 or 3 otherwise.
                        if(GameState.playKind[GameState.teamOf[sio]] == 0) 
                        {
                            if(frw > 0) { GameState.passYards = frw; }
                            if(Math.abs(GameState.gainDistance) / 23 > 30) 
                            {   GameState.gainResult = 0; 
                            }else { GameState.gainResult = 2; }
                        }else
                        {
                            if(frw > 0) { GameState.rushYards = frw; }
                            if(Math.abs(GameState.gainDistance) / 23 > 30) 
                            {   GameState.gainResult = 1; 
                            }else { GameState.gainResult = 3; }
                        }
                    }
                }
            }
        }
     }
    
    /**
     * Books the finished play into playerStats by roster slot, with players 0-7 on team 0 and 8-15
     * on team 1. Each pending field and yardage total is reset once booked, so repeated calls do
     * not count it twice.
     */
    public static final void updateStats()
    {
        int so, eo, i, act;

        if (GameState.offense[0] == 0) {
            so = 0;
            eo = 1;
        } else {
            so = 1;
            eo = 0;
        }

        // For a kick, the kicker is the first player with action 15, looked for on offense first
        // and then on defense. A made kick adds to columns 0 and 1, a miss to columns 2 and 3, and
        // column 1 or 3 counts only when |ballX| is at most 128.
        if (GameState.playType == 4) {
            act = -1;
            for (i = 0; i < 8; i++) {
                if (GameState.playerAction[so * 8 + i] == 15) {
                    act = (so * 8) + i;
                    break;
                }
            }
            if (act == -1) {
                for (i = 0; i < 8; i++) {
                    if (GameState.playerAction[eo * 8 + i] == 15) {
                        act = (eo * 8) + i;
                        break;
                    }
                }
            }
            if (GameState.kickGood == true && act != -1) {
                GameState.playerStats[GameState.rosterSlot[act]][0]++;
                if (Math.abs(GameState.ballX) <= 128) {
                    GameState.playerStats[GameState.rosterSlot[act]][1]++;
                }
            } else {
                if (act != -1) {
                    GameState.playerStats[GameState.rosterSlot[act]][2]++;
                    if (Math.abs(GameState.ballX) <= 128) {
                        GameState.playerStats[GameState.rosterSlot[act]][3]++;
                    }
                }
            }
            // Kicks return here, so none of the pass or rush columns below are touched.
            return;
        }

        // Flag 0x20 in playFlags books one column-1 stat for the pending sacker.
        if ((GameState.playFlags & 0x20) != 0 && GameState.pendingSacker != -1) {
            GameState.playerStats[GameState.rosterSlot[GameState.pendingSacker]][1]++;
            GameState.pendingSacker = -1;
        }

        // The passer is searched on offense first and then on defense.
        int ta = GameState.findPasser(so);
        if (ta == -1) {
            ta = GameState.findPasser(eo);
        }

        int ba = GameState.controlledPlayer[so];

        if (GameState.playKind[so] == 0) {
            // A controlled player with action 6 ends the call before any pass, receiver, tackle or
            // yardage stat is booked, so passYards and rushYards stay pending.
            if (ba != -1 && GameState.playerAction[ba] == 6) {
                return;
            }

            // When the passer is also the controlled player and has not moved past the ball spot,
            // the pending receiver gets column 3 and no attempt is booked.
            if (ba == ta && GameState.posY[ba] <= GameState.ballSpotY) {
                if (GameState.pendingReceiver >= 0) {
                    GameState.playerStats[GameState.rosterSlot[GameState.pendingReceiver]][3]++;
                }
                GameState.pendingReceiver = -1;
            } else if (ta != -1) {
                // Otherwise the passer gets column 7; column 8 and passYards into column 9 are
                // added when the controlled player was the pass target. Column 4 for the
                // controlled player and column 10 for the passer are added when that player is
                // past the goal line at 1164.
                GameState.playerStats[GameState.rosterSlot[ta]][7]++;
                if (ba != -1 && GameState.passTarget[ta] == ba) {
                    GameState.playerStats[GameState.rosterSlot[ta]][8]++;
                    GameState.playerStats[GameState.rosterSlot[ta]][9] += GameState.passYards;
                }
                if (ba != -1 && GameState.posY[ba] > 1164) {
                    GameState.playerStats[GameState.rosterSlot[ba]][4]++;
                    GameState.playerStats[GameState.rosterSlot[ta]][10]++;
                }
            }

            if (GameState.pendingTackler != -1) {
                GameState.playerStats[GameState.rosterSlot[GameState.pendingTackler]][0]++;
                GameState.pendingTackler = -1;
            }
        }

        // The controlled player gets column 11 and column 9 from passYards, and the team pass
        // total grows; zeroing passYards keeps it from being counted again.
        if (GameState.passYards > 0) {
            GameState.playerStats[GameState.rosterSlot[ba]][11]++;
            GameState.playerStats[GameState.rosterSlot[ba]][9] += GameState.passYards;
            GameState.teamPassYards[so] += GameState.passYards;
            GameState.passYards = 0;
        }

        if (GameState.pendingReceiver != -1) {
            GameState.playerStats[GameState.rosterSlot[GameState.pendingReceiver]][2]++;
            GameState.pendingReceiver = -1;
        }
        // Rush yards go to columns 7 and 6 of the controlled player and to the team rush total;
        // column 5 is added when the player ends past 1164.
        if (GameState.rushYards > 0) {
            GameState.playerStats[GameState.rosterSlot[ba]][7]++;
            GameState.playerStats[GameState.rosterSlot[ba]][6] += GameState.rushYards;
            GameState.teamRushYards[so] += GameState.rushYards;
            if (GameState.posY[ba] > 1164) {
                GameState.playerStats[GameState.rosterSlot[ba]][5]++;
            }
            GameState.rushYards = 0;

            if (GameState.pendingReceiver != -1) {
                GameState.playerStats[GameState.rosterSlot[GameState.pendingReceiver]][2]++;
                GameState.pendingReceiver = -1;
            }
        }
    }
    
    /**
     * Chooses formation, play index and variant for the next snap and copies them into the
     * selected fields. The table pick runs once while playChosen is false, but the fourth-down
     * setup below is applied on every call.
     */
    public static final void initMode()
    {
        if (GameState.playChosen == false) 
        {
            GameState.playChosen = true;
            if (GameState.down == 4) 
            {
                if (GameState.playType == 4) {
                    GameState.formation = 2;
                    GameState.playIndex = 0;
                    GameState.playVariant = 0;
                    GameState.playSetup[0] = 1;
                    GameState.playParams[2] = 61;
                }else
                {
                    GameState.formation = 2;
                    if (GameState.ballSpotY >= 464) 
                    {
                        GameState.playIndex = 1;
                    }else
                    {   GameState.playIndex = 0;
                    }
                    GameState.playVariant = 0;
                    GameState.playSetup[0] = 2;
                }
            }else
            {
                if (GameState.offense[0] == 0) {
                    // Offense entries start at 2 with 15 per formation and 5 per variant: entry 24
                    // gives offset 22, so formation 1, play 2 and variant 1.
                    int entry = ItemView.pickEntry(GameState.playTables[67], 0);
                    GameState.formation = (entry - 2) / 15;
                    GameState.playIndex = (entry - 2) % 5;
                    GameState.playVariant = ((entry - 2) % 15) / 5;
                } else {
                    int entry = ItemView.pickEntry(GameState.playTables[68], 0);
                    // Defense entries start at 32 with 14 per formation: entry 50 gives offset 18,
                    // so formation 1, play 4 and variant (18%14)/5 = 0.
                    GameState.formation = (entry - 32) / 14;
                    GameState.playIndex = (entry - 32) % 14 % 5;
                    GameState.playVariant = ((entry - 32) % 14) / 5;
                }
            }
        }
        // Fourth down always overrides the table pick with formation 2. A type-4 play gets setup 1
        // and parameter 61; any other gets setup 2, with play 1 from spot 464 upward and play 0
        // below it.
        if (GameState.down == 4) {
            if (GameState.playType == 4) {
                GameState.formation = 2;
                GameState.playIndex = 0;
                GameState.playVariant = 0;
                GameState.playSetup[0] = 1;
                GameState.playParams[2] = 61;
            } else {
                GameState.formation = 2;
                if (GameState.ballSpotY >= 464) 
                {
                    GameState.playIndex = 1;
                } else { GameState.playIndex = 0; }
                
                GameState.playVariant = 0;
                GameState.playSetup[0] = 2;
            }
        }
        GameState.selectedPlay = GameState.playIndex;
        GameState.selectedFormation = GameState.formation;
        GameState.selectedVariant = GameState.playVariant;
    }
    
    /**
     * Plays back the 60-slot ring one frame per call, from replayStart to replayEnd. Keys toggle
     * pause, change the delay, or step two frames. It leaves replay when the last frame has been
     * held for its hold time, or on key 4096.
     */
    public static final void runTimelineEditor(Graphics dc)    
    {
        if(GameState.isKeyPressed(65600)) { GameState.replayPaused = !GameState.replayPaused; }
        // The delay moves in steps of 25 and stays within 0 to 250 when it starts on a multiple of
        // 25; it is used as the sleep time in milliseconds below.
        if(GameState.isKeyPressed(131328) && GameState.replayDelay < 250) { GameState.replayDelay+=25; }
        if(GameState.isKeyPressed(16388) && GameState.replayDelay > 0) { GameState.replayDelay-=25; }

        if(GameState.isKeyPressed(32784))
        {   if(GameState.replayFrame >= GameState.replayStart)
            {   if(GameState.replayFrame - GameState.replayStart > 2)
                {   GameState.replayFrame -= 2; 
                    if(GameState.replayFrame < 0) { GameState.replayFrame += 60; }
                }else { GameState.replayFrame = GameState.replayStart; }
            }else
            {   if(GameState.replayFrame + 60 - GameState.replayStart > 2)
                {   GameState.replayFrame -= 2; 
                    if(GameState.replayFrame < 0) { GameState.replayFrame += 60; }
                }else { GameState.replayFrame = GameState.replayStart; }
            }
            GameState.replayPaused = true;
        }
        if(GameState.isKeyPressed(8224))
        {   if(GameState.replayFrame <= GameState.replayEnd)
            {   if(GameState.replayEnd - GameState.replayFrame > 2)
                {   GameState.replayFrame +=2; GameState.replayFrame%=60; }else { GameState.replayFrame = GameState.replayEnd; }
            }else
            {   if(GameState.replayEnd - GameState.replayFrame + 60 > 2)
                {   GameState.replayFrame +=2; GameState.replayFrame%=60; }else { GameState.replayFrame = GameState.replayEnd; }
            }
            GameState.replayPaused = true;
        }

        // replayHoldTime is refilled to 1500 on every frame that is not the end frame. After the
        // end is reached it counts down by frameTime, holding the last frame for about 1.5 seconds
        // before replay stops.
        if((GameState.replayFrame == GameState.replayEnd && GameState.replayHoldTime == 0L) || GameState.isKeyPressed(4096)) 
        {   GameState.stopReplay(); GameState.gameMode = GameState.returnGameMode;
            GameState.setCameraTarget(GameState.ballX, GameState.ballY);
            GameState.trackCameraX(); GameState.trackCameraY();
        }

        // The camera comes from row 17 of the slot, as stored by renderFrame.
        GameState.cameraX = GameState.replayFrames[GameState.replayFrame][17][0];
        GameState.cameraY = GameState.replayFrames[GameState.replayFrame][17][1];

        GameState.updateCamera();GameState.resetViewport();

        for(int cx = 0; cx < 16; cx++)
        {
            // In each player row, index 0 is x, 1 is y, 2 the sprite frame, 3 the transform and 4
            // the sprite index; a negative x skips the row.
            if(GameState.replayFrames[GameState.replayFrame][cx][0] >= 0)
            {   short a = GameState.replayFrames[GameState.replayFrame][cx][4];
                GameState.playerSprites[a].setFrame(GameState.replayFrames[GameState.replayFrame][cx][2]);
                GameState.playerSprites[a].transform = GameState.replayFrames[GameState.replayFrame][cx][3];
                GameState.playerSprites[a].setPosition(GameState.replayFrames[GameState.replayFrame][cx][0], GameState.replayFrames[GameState.replayFrame][cx][1]);
                GameState.drawShadow(dc, GameState.replayFrames[GameState.replayFrame][cx][0], GameState.replayFrames[GameState.replayFrame][cx][1]);
                GameState.playerSprites[a].paint(dc);
            }
        }

        // Row 16 holds the ball in the same layout, and an x of -1 means no ball in that frame.
        if(GameState.replayFrames[GameState.replayFrame][16][0] != -1)
        {   GameState.ballSprite.setFrame(GameState.replayFrames[GameState.replayFrame][16][2]);
            GameState.ballSprite.transform = GameState.replayFrames[GameState.replayFrame][16][3];
            GameState.ballSprite.setPosition(GameState.replayFrames[GameState.replayFrame][16][0], GameState.replayFrames[GameState.replayFrame][16][1]);
            GameState.ballSprite.paint(dc);
        }

        // Playback stops advancing at the end frame, so the hold countdown can run there.
        if(!GameState.replayPaused) { if(GameState.replayFrame != GameState.replayEnd) { GameState.replayFrame = ++GameState.replayFrame % 60; } }
        if(GameState.replayFrame != GameState.replayEnd) { GameState.replayHoldTime = 1500L; }

        if(GameState.replayHoldTime > 0L) 
        {
            GameState.replayHoldTime -= GameState.frameTime;
            if(GameState.replayHoldTime < 0L) { GameState.replayHoldTime = 0L; }
        }
        
        // The sleep sets the playback speed; an interrupt is ignored and the frame just draws
        // sooner.
        try{
            Thread.sleep((long) GameState.replayDelay);
        }catch(Exception exc){}
        
        // The top and bottom 17-pixel strips are cleared for the replay controls.
        dc.setColor(0);
        dc.fillRect(0, 0, 240, 17);
        dc.fillRect(0, 280, 240, 17);
        
        // Frames are counted from start with the wrap undone: with start 50, frame 10 and end 20,
        // that gives 20 of 30 frames.
        int ctb = GameState.replayFrame;
        if(ctb < GameState.replayStart) { ctb += 60; }
        int sume = ctb - GameState.replayStart;

        int ctf = GameState.replayEnd;
        if(ctf < GameState.replayStart) { ctf += 60; }
        int sumf = ctf - GameState.replayStart;
        
        // Progress bar width for the current replay position
        int sum2e = sumf > 0 ? (sume * 68) / sumf : 0;
        int co;
        
        for(int i = 0; i < sum2e; i++)
        {
            co = GameState.blendColor(40960, 15900716, i, 68);
            dc.setColor(co);
            dc.fillRect(31+i,4,1,10);
        }
        
        dc.setColor(0x00ffffff);
        dc.drawRect(30, 4, 67, 10);

        GameState.replayIcons.setFrame(14);

        GameState.replayIcons.setPosition(1, 2);

        GameState.replayIcons.paint(dc);

        GameState.replayIcons.setFrame(15);

        GameState.replayIcons.setPosition(102, 2);

        GameState.replayIcons.paint(dc);

        // The play and pause icon frame reflects replayPaused, drawn right of the bar and step
        // icons.
        if(GameState.replayPaused) { GameState.replayIcons.setFrame(16); }else { GameState.replayIcons.setFrame(17); }

        GameState.replayIcons.setPosition(142, 2);

        GameState.replayIcons.paint(dc);


        if((GameState.frameCounter % 10) > 3)
        {   GameState.setFont(2);
            GameState.setFont(0);
        }


        GameState.drawSoftKeys(dc, -1, 0);
    }

}
