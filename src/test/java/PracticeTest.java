import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Practice from the main menu: offense with one team, one play run through the real match
 * states (play type, play, pre-snap, snap, live play, back to the play type) with no clock,
 * then left through the pause menu and its quit confirmation; then on defense, where the computer
 * has the ball again after its play.
 */
public class PracticeTest {
    @Test
    public void practiceRunsAPlayWithoutClockQuitsThroughThePauseMenuAndRunsOnDefenseToo() {
        Phone.toMainMenu();

        Phone.press("DOWN", "DOWN", "SELECT"); // row 2: practice
        Phone.waitForScreen(8);
        Phone.press("SELECT"); // offense
        Phone.waitFor("the play type menu", () -> GameScreen.commandTarget == 50
                && GameScreen.stateInts[0] == 17, 20000);
        assertEquals(1, GameScreen.teams[0].offense);
        assertEquals(0, GameScreen.teams[1].offense);
        int clock = GameScreen.stateInts[4];

        Phone.press("SELECT"); // play type
        Phone.waitFor("the play list", () -> GameScreen.stateInts[0] == 18, 5000);
        Phone.press("SELECT"); // play
        Phone.waitFor("the line-up", () -> GameScreen.stateInts[0] == 31, 10000);
        Phone.press("SELECT"); // snap
        Phone.waitFor("the live play", () -> GameScreen.stateInts[0] == 33, 10000);
        Phone.waitFor("the play to end", () -> GameScreen.stateInts[0] == 17, 40000);
        assertEquals(clock, GameScreen.stateInts[4]);
        assertEquals(1, GameScreen.flags[11]);

        Phone.press("SOFT1"); // pause menu
        assertEquals(23, GameScreen.stateInts[0]);
        Phone.press("DOWN", "DOWN", "DOWN", "DOWN", "DOWN", "DOWN", "SELECT"); // quit
        assertEquals(24, GameScreen.stateInts[0]);
        Phone.press("UP", "SELECT"); // yes
        Phone.waitForScreen(1);

        // defense: the computer runs its plays from the same spot, again and again
        Phone.press("DOWN", "DOWN", "SELECT");
        Phone.waitForScreen(8);
        Phone.press("DOWN", "SELECT"); // defense
        Phone.waitFor("the play type menu", () -> GameScreen.commandTarget == 50
                && GameScreen.stateInts[0] == 17, 20000);
        assertEquals(0, GameScreen.teams[0].offense);
        assertEquals(1, GameScreen.teams[1].offense);
        Phone.press("SELECT"); // the defense's play type
        Phone.waitFor("the play list", () -> GameScreen.stateInts[0] == 18, 5000);
        Phone.press("SELECT");
        Phone.waitFor("the computer's snap", () -> GameScreen.stateInts[0] == 33, 20000);
        Phone.waitFor("the play to end", () -> GameScreen.stateInts[0] == 17, 40000);
        assertEquals(1, GameScreen.teams[1].offense);
        assertEquals(-1080, Team.lineOfScrimmage);
        assertEquals(0, Team.downCount);
    }
}
