/*
 * Drives a real exhibition from the main menu to its coin toss once and then pauses the game loop.
 * After that, each test sets the shared static state of Team and GameScreen by hand and calls the
 * rule methods directly: handleEvent, endRoundIfDone, decrementTimer, callTimeOut, stepGame,
 * computerMove and pickPlayerPlay. The @Before method resets the fields most tests read, so each
 * test starts from first and ten for team 0. Fields the setup does not reset, such as
 * formationKind, gameLength or GameScreen.questBuffer, keep whatever an earlier test left.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules a match rests on, run through the program's own methods on a real exhibition match:
 * the match is set up from the main menu, then the game loop is paused (GameScreen.pauseGame, as
 * when the phone hides the canvas) so each test steps the rules itself.
 */
public class MatchRulesTest {
    /**
     * Runs once for the class. It accepts the default on each screen (exhibition row, options,
     * team, kit) and waits up to 30 s before pausing. It waits for both the match screen
     * (commandTarget 50) and the coin toss (state 10), so the rule state the tests build is not
     * changed by the running match afterwards.
     */
    @BeforeClass
    public static void startAnExhibitionAndPauseIt() {
        Phone.toMainMenu();
        Phone.press("SELECT");
        Phone.waitForScreen(26);
        Phone.press("SELECT");
        Phone.waitForScreen(2);
        Phone.press("SELECT");
        Phone.waitForScreen(3);
        Phone.press("SELECT");
        Phone.waitFor("the coin toss", () -> GameScreen.commandTarget == 50 && GameScreen.stateInts[0] == 10, 30000);
        GameScreen.pauseGame();
        Phone.sleep(500);
    }

    @Before
    public void teamZeroRunsTheBall() {
        Team[] teams = GameScreen.teams;
        // Exactly one side has offense 1. Facing -1 sends team 0 toward negative y, which
        // tackledAfter and the field-position tests below assume.
        teams[0].offense = 1;
        teams[1].offense = 0;
        teams[0].playType = 1;
        teams[1].playType = 1;
        teams[0].setFacing((byte) -1);
        teams[1].setFacing((byte) 1);
        teams[0].deadBall = false;
        teams[1].deadBall = false;
        teams[0].pointsScored = 0;
        teams[1].pointsScored = 0;
        // First and ten from the line at 0. 360 units is ten yards at 36 units a yard.
        Team.lineOfScrimmage = 0;
        Team.distanceToFirstDown = 360;
        Team.downCount = 0;
        Team.playCount = 1;
        Team.lastPlayCount = 0;
        // State 17 is the play-type choice (see stepPlayTypeChoice). flags[11] is the quarter.
        // flags[13] = 1 holds the clock, so the five minutes in stateInts[4] stay put during the
        // test.
        GameScreen.stateInts[0] = 17;
        GameScreen.stateInts[4] = 300000; // the first quarter's clock, held
        GameScreen.flags[11] = 1;
        GameScreen.flags[13] = 1;
        // Message lines are emptied so an assertion on textLines sees only what this test
        // produced.
        clearLabels();
    }

    /**
     * Empties the four message lines that the rule methods write to. Assertions compare whole
     * lines, so leftover text could otherwise make them pass.
     */
    private static void clearLabels() {
        for (int i = 0; i < 4; i++) {
            GameScreen.textLines[i] = "";
        }
    }

    /** Team 0 runs toward negative y: the carrier is downed this many yards (36 units) on. */
    private static void tackledAfter(int yards) {
        // Player 7 is made the carrier and placed the given yards past the line toward negative y.
        // For example, 3 yards from the line at 0 puts anchorY at -108. Event 110 then reports the
        // tackle to team 0.
        Actor carrier = GameScreen.teams[0].players[7];
        GameScreen.teams[0].setBallCarrier(carrier);
        carrier.anchorY = Team.lineOfScrimmage - yards * 36;
        clearLabels();
        GameScreen.teams[0].handleEvent(110, 4000, 0, null);
    }

    @Test
    public void downsCountToATurnoverAndTenYardsGiveAFirstDown() {
        tackledAfter(3);
        assertEquals(1, Team.downCount);
        assertEquals(360 - 3 * 36, Team.distanceToFirstDown);
        assertEquals(-3 * 36, Team.lineOfScrimmage);
        assertEquals("3-YARD GAIN", GameScreen.textLines[1]);

        int firstDowns = GameScreen.teams[0].firstDownsTotal;
        tackledAfter(7);
        assertEquals(0, Team.downCount);
        assertEquals(360, Team.distanceToFirstDown);
        assertEquals(firstDowns + 1, GameScreen.teams[0].firstDownsTotal);

        tackledAfter(0);
        tackledAfter(0);
        tackledAfter(0);
        assertEquals(3, Team.downCount);
        assertEquals("4TH DOWN", GameScreen.textLines[2]);
        tackledAfter(0);
        assertEquals("TURNOVER|ON DOWNS", GameScreen.textLines[2]);
        assertEquals(0, GameScreen.teams[0].offense);
        assertEquals(1, GameScreen.teams[1].offense);
        assertEquals(0, Team.downCount);
        assertEquals(360, Team.distanceToFirstDown);
    }

    @Test
    public void scoresAreWorthSixThreeTwoAndOne() {
        Team[] teams = GameScreen.teams;
        // Each event goes straight to handleEvent with no play running. pointsScored is a running
        // total, so the asserts read 6, 7, 9 and 12 in turn. The safety event is sent to team 0
        // but credits team 1.
        teams[0].handleEvent(1500, 0, 0, teams[0].players[7]); // touchdown
        assertEquals(6, teams[0].pointsScored);
        teams[0].handleEvent(600, 0, 0, null); // extra point
        assertEquals(7, teams[0].pointsScored);
        teams[0].handleEvent(620, 0, 0, null); // two-point conversion
        assertEquals(9, teams[0].pointsScored);
        teams[0].handleEvent(605, 0, 0, null); // field goal
        assertEquals(12, teams[0].pointsScored);
        teams[0].handleEvent(1400, 0, 0, null); // safety: two for the other side
        assertEquals(12, teams[0].pointsScored);
        assertEquals(2, teams[1].pointsScored);
    }

    @Test
    public void quartersEndAtZeroWithTheChosenLengthAndHalftimeGivesTheSecondHalfKickoff() {
        // gameLength 2 is the option whose quarters last five minutes, as the reset clock below
        // shows. flags[13] = 0 lets the clock run. stateInts[5] is the play clock, which at 0
        // costs a delay of game (see the play-clock test), so it is set well above 0.
        GameScreen.gameLength = 2;
        GameScreen.difficulty3 = 0;
        GameScreen.flags[13] = 0;
        GameScreen.flags[15] = 0;
        GameScreen.stateInts[5] = 25000;
        GameScreen.flags[11] = 1;
        GameScreen.stateInts[4] = 0;
        // With the clock at 0 in the first quarter, endRoundIfDone returns true, moves to quarter
        // 2, shows strings[38] and refills the clock to 300000 ms.
        assertTrue(GameScreen.endRoundIfDone());
        assertEquals(2, GameScreen.flags[11]);
        assertEquals(GameScreen.strings[38], GameScreen.textLines[0]);
        assertEquals(5 * 60000, GameScreen.stateInts[4]); // the quarter length set in the options

        // two minutes left in an even quarter: the warning, once
        clearLabels();
        GameScreen.stateInts[0] = 17;
        GameScreen.flags[13] = 0;
        GameScreen.stateInts[4] = 120000;
        // At 120000 ms in quarter 2 the warning fires and sets flags[13], which holds the clock.
        // That held flag is what keeps the warning from repeating.
        assertTrue(GameScreen.endRoundIfDone());
        assertEquals(GameScreen.strings[40], GameScreen.textLines[0]);
        assertEquals(1, GameScreen.flags[13]);

        clearLabels();
        GameScreen.stateInts[0] = 17;
        GameScreen.flags[13] = 0;
        // flags[9] is cleared so the side that gets the second-half kickoff is fixed. With it at
        // 0, team 1 gets the ball, and both sides get play type 5.
        GameScreen.flags[9] = 0;
        GameScreen.stateInts[4] = 0;
        assertTrue(GameScreen.endRoundIfDone());
        assertEquals(3, GameScreen.flags[11]);
        assertEquals("HALFTIME", GameScreen.textLines[0]);
        assertEquals(1, GameScreen.teams[1].offense);
        assertEquals(5, GameScreen.teams[1].playType);
        assertEquals(5, GameScreen.teams[0].playType);

        // the clock does not run while it is held (flags[13]) and time is left
        GameScreen.flags[13] = 1;
        GameScreen.stateInts[4] = 1000;
        assertTrue(!GameScreen.endRoundIfDone());
        assertEquals(1000, GameScreen.stateInts[4]);
    }

    /**
     * Puts the game at the end of the fourth quarter with the given score, and expects state 41,
     * the end of the game. The player's record in GameScreen.questBuffer is then counted from team
     * 0's side.
     */
    private static void lastQuarterEndsAt(byte home, byte away) {
        GameScreen.teams[0].pointsScored = home;
        GameScreen.teams[1].pointsScored = away;
        GameScreen.flags[11] = 4;
        GameScreen.flags[13] = 0;
        GameScreen.stateInts[4] = 0;
        GameScreen.stateInts[5] = 25000;
        assertTrue(GameScreen.endRoundIfDone());
        assertEquals(41, GameScreen.stateInts[0]);
    }

    @Test
    public void aLossEndsTheWinStreakAndATieKeepsIt() {
        // Counts are read first, so the asserts check increments and not totals left by earlier
        // runs. Index 1 holds losses, 2 ties and 5 the win streak. A 3–10 loss has a margin of 7.
        // Index 4 must be at least that, since a larger earlier margin may already stand.
        byte[] record = GameScreen.questBuffer;
        int losses = record[1];
        int ties = record[2];
        record[5] = 2;
        lastQuarterEndsAt((byte) 3, (byte) 10);
        assertEquals(losses + 1, record[1]);
        assertEquals(0, record[5]);
        assertTrue(record[4] >= 7); // the largest losing margin

        record[5] = 2;
        lastQuarterEndsAt((byte) 3, (byte) 3);
        assertEquals(ties + 1, record[2]);
        assertEquals(2, record[5]);
    }

    @Test
    public void thePlayClockRunningOutIsAFiveYardDelayOfGame() {
        // Team 0 drives toward negative y, so the five-yard penalty (180 units) moves the line
        // back toward positive y, from -500 to -320. The distance to go grows from 360 to 540.
        Team.lineOfScrimmage = -500;
        GameScreen.stateInts[5] = 0;
        GameScreen.decrementTimer();
        assertEquals("DELAY|OF GAME", GameScreen.textLines[0]);
        assertEquals(-500 + 180, Team.lineOfScrimmage);
        assertEquals(360 + 180, Team.distanceToFirstDown);
    }

    @Test
    public void eachSideHasThreeTimeOutsAndOneCallCountsOnce() {
        Team[] teams = GameScreen.teams;
        // formationKind is used here as the count of time outs left, starting at 3. flags[17]
        // marks that a time out was already called in this stoppage. Because of that, the key
        // press and the direct call together cost team 0 only one.
        teams[0].formationKind = 3;
        teams[1].formationKind = 3;
        GameScreen.flags[16] = 0;
        GameScreen.flags[17] = 0;
        GameScreen.keysPressed = 1; // key 0 in the play-type choice
        GameScreen.blinkToggle = false;
        GameScreen.stepGame(0);
        GameScreen.keysPressed = 0;
        GameScreen.callTimeOut(0); // the same stoppage
        assertEquals(2, teams[0].formationKind);
        assertEquals("TIME OUT CALLED", GameScreen.textLines[0]);
        GameScreen.callTimeOut(1);
        assertEquals(2, teams[1].formationKind);
        assertEquals("by opponent", GameScreen.textLines[3]);
        // With flags[17] cleared before each call, team 0's remaining two go and a third call
        // finds none. The count stays at 0 rather than going negative.
        for (int i = 0; i < 3; i++) {
            GameScreen.flags[17] = 0; // the next play (state 33) clears it
            GameScreen.callTimeOut(0);
        }
        assertEquals(0, teams[0].formationKind);
    }

    /** One frame of the play-type choice (state 17) with no key down and the clock running. */
    private static void stepPlayTypeChoice(int quarter, int clockMs) {
        GameScreen.stateInts[0] = 17;
        GameScreen.keysPressed = 0;
        GameScreen.blinkToggle = false;
        GameScreen.flags[11] = (byte) quarter;
        GameScreen.stateInts[4] = clockMs;
        GameScreen.stateInts[5] = 25000;
        GameScreen.flags[13] = 0;
        GameScreen.flags[16] = 0;
        clearLabels();
        GameScreen.stepGame(0);
    }

    @Test
    public void theComputerCallsATimeOutOnlyWhenTrailingInTheLastMinute() {
        Team[] teams = GameScreen.teams;
        // Team 1 is the computer's side, with three time outs and trailing 0–7. Neither the third
        // quarter with 50 s left nor the fourth with 90 s left makes it call one.
        teams[1].formationKind = 3;
        teams[0].pointsScored = 7;
        stepPlayTypeChoice(3, 50000);
        stepPlayTypeChoice(4, 90000);
        assertEquals(3, teams[1].formationKind);

        // Fourth quarter, 50 s left, still trailing: it calls a time out, which shows "by
        // opponent" and moves the game to state 29.
        stepPlayTypeChoice(4, 50000);
        assertEquals(2, teams[1].formationKind);
        assertEquals("by opponent", GameScreen.textLines[1]);
        assertEquals(29, GameScreen.stateInts[0]);

        teams[1].pointsScored = 7; // level: no call
        stepPlayTypeChoice(4, 50000);
        assertEquals(2, teams[1].formationKind);
    }

    @Test
    public void theComputerKicksOnFourthDownAndRunsOrPassesBefore() {
        Team[] teams = GameScreen.teams;
        teams[0].offense = 0;
        teams[1].offense = 1;
        teams[0].playType = -1;
        teams[1].playType = -1;
        GameScreen.flags[11] = 1;

        // Team 1 has the ball. Before fourth down, the computer picks play type 0 or 1.
        Team.downCount = 1;
        GameScreen.computerMove();
        assertTrue(teams[1].playType == 0 || teams[1].playType == 1);

        Team.downCount = 3;
        // On fourth down the chosen kick sets both sides' play type. The line-up then holds
        // exactly one player of type 16 for a field goal, or of type 17 for a punt.
        Team.lineOfScrimmage = 1200; // team 1 drives toward +y: in range, a field goal
        GameScreen.computerMove();
        assertEquals(3, teams[1].playType);
        assertEquals(3, teams[0].playType);
        assertEquals(1, teams[1].getPlayersOfType(16).length);

        Team.lineOfScrimmage = -1200; // deep in its own half: a punt
        GameScreen.computerMove();
        assertEquals(2, teams[1].playType);
        assertEquals(1, teams[1].getPlayersOfType(17).length);

        // Team 1 still has 0 points, so it trails 0–7 in quarter 4. The fourth-down kick is then
        // replaced by a run or pass.
        teams[0].pointsScored = 7; // trailing in the last quarter: it goes for it
        GameScreen.flags[11] = 4;
        GameScreen.computerMove();
        assertTrue(teams[1].playType == 0 || teams[1].playType == 1);
    }

    @Test
    public void onFourthDownTeamZeroPuntsFromMidfieldAndKicksAFieldGoalInRange() {
        // The mirror of the computer's choice. Team 0 punts from the line at 0, and kicks a field
        // goal from -1200, which is 1200 units along its own direction of play.
        Team.downCount = 3;
        Team.lineOfScrimmage = 0; // team 0 drives toward -y
        GameScreen.pickPlayerPlay();
        assertEquals(2, GameScreen.teams[0].playType);

        Team.lineOfScrimmage = -1200;
        GameScreen.pickPlayerPlay();
        assertEquals(3, GameScreen.teams[0].playType);
    }

    @Test
    public void switchingDefendersBeforeTheSnapWithNoneSelectedChangesNothing() {
        Team[] teams = GameScreen.teams;
        teams[0].offense = 0;
        teams[1].offense = 1;
        teams[0].playType = 0;
        teams[1].playType = 0;
        // Team 0 defends with no player selected. With timers[4] at Long.MAX_VALUE the snap does
        // not come during this frame. The bit 0x20 is released for one frame and then cleared, so
        // the selected index must still be -1 afterwards.
        teams[0].setSelectedIndex(-1);
        GameScreen.timers[4] = Long.MAX_VALUE; // teams[1] does not snap yet
        GameScreen.stateInts[0] = 31;
        GameScreen.keysPressed = 0;
        GameScreen.heldMask = 0;
        GameScreen.keysReleased = 0x20;
        GameScreen.stepGame(0);
        GameScreen.keysReleased = 0;
        assertEquals(-1, teams[0].getSelectedIndex());
    }

    @Test
    public void aNameWiderThanTheMessageBoxIsDrawn() {
        GameScreen.teams[0].forgetBallCarrier();
        // The player is selected and the carrier forgotten, so the message box shows player 0's
        // name. The label slot is found through indexOfPlayerNumber. The test passes if
        // paintMessage returns on a 240x300 image without throwing.
        GameScreen.teams[0].setSelectedIndex(0);
        Actor picked = GameScreen.teams[0].players[0];
        GameScreen.labels[GameScreen.teams[0].indexOfPlayerNumber(picked.getPlayerNumber())] =
                "A NAME FAR TOO LONG FOR THE MESSAGE BOX";
        GameScreen.statsPanel.paintMessage(javax.microedition.lcdui.Image.createImage(240, 300).getGraphics());
    }

    @Test
    public void aGroundedBallRollingTowardNegativeXAndYSlides() {
        Ball ball = GameScreen.ball;
        // The ball starts at the origin, is kicked with negative x and y parts, and is rolled for
        // one fixed-point time step (ONE is 1.0). It must move into the negative quadrant. It is
        // put back at the origin afterwards for later tests.
        ball.placeAt(0, 0, 0, false);
        ball.kick(300, -1000, -1000);
        ball.roll(MathUtil.ONE);
        assertTrue("it slides on", ball.anchorX < 0 && ball.anchorY < 0);
        ball.placeAt(0, 0, 0, false);
    }

    @Test
    public void oddNumberedPlayersAreDrawnInTheRemappedColours() {
        int kit = 0;
        // Sheet 184 is loaded with kit 0's first palette colour mapped to its bitwise inverse,
        // with alpha forced opaque. That makes any remapped pixel differ from the plain one.
        int skin = GameScreen.sprites[2].palettes[kit][0];
        SpriteSheet players = GameScreen.loadSpriteWithPalette(184, new int[] {kit}, true, 4,
                new int[] {skin}, new int[] {~skin | 0xFF000000});
        players.setPaletteIndex(kit);
        int changed = 0;
        for (int cell = 0; cell < players.cellCount; cell++) {
            int w = players.getCellWidth(cell);
            int h = players.getCellHeight(cell);
            int[] plain = new int[w * h];
            int[] remapped = new int[w * h];
            // Each cell is read with the remap off, then on, then off again. The third read must
            // equal the first, so turning the remap off restores the plain image. At least one
            // cell must differ while the remap is on.
            players.getImage(0, cell).getRGB(plain, 0, w, 0, 0, w, h);
            players.setPaletteEnabled(true);
            players.getImage(0, cell).getRGB(remapped, 0, w, 0, 0, w, h);
            players.setPaletteEnabled(false);
            if (!java.util.Arrays.equals(plain, remapped)) changed++;
            players.getImage(0, cell).getRGB(remapped, 0, w, 0, 0, w, h);
            assertTrue("an even-numbered player keeps the kit's colours", java.util.Arrays.equals(plain, remapped));
        }
        assertTrue("some cell changes colour", changed > 0);
    }
}
