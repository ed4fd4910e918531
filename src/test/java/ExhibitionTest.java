import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * An exhibition match from the main menu: options, team picker, kit picker, loading, the match
 * screen (intro, coin toss), the game's own win code (digits 4 9 7 3, read by advanceState),
 * the result and stats screens, and back to the main menu with the win on the record.
 */
public class ExhibitionTest {
    @Test
    public void exhibitionFromTheMainMenuEndsWithAWinOnTheRecord() {
        Phone.toMainMenu();

        Phone.press("SELECT"); // row 0: exhibition, through the options screen
        Phone.waitForScreen(26);
        Phone.press("SELECT");
        Phone.waitForScreen(2);
        int home = GameScreen.selectedIndex;
        int away = GameScreen.awaySlot;
        Phone.press("RIGHT", "DOWN"); // the right side steps its team on
        assertEquals(1, GameScreen.flags[9]);
        assertEquals(home, GameScreen.selectedIndex);
        assertNotEquals(away, GameScreen.awaySlot);
        assertNotEquals(GameScreen.selectedIndex, GameScreen.awaySlot);
        away = GameScreen.awaySlot;
        Phone.press("SELECT");
        Phone.waitForScreen(3); // kits: the first side steps through them, sharing only kit 2
        for (int i = 0; i < 3; i++) {
            Phone.press("DOWN");
            assertTrue(GameScreen.awayCursor != GameScreen.awayKit || GameScreen.awayKit == 2);
        }
        Phone.press("SELECT");

        Phone.waitFor("the match screen", () -> GameScreen.commandTarget == 50, 20000);
        Phone.waitFor("the teams are set up", () -> GameScreen.teams != null && GameScreen.teams[1] != null
                && GameScreen.teams[1].getTeamId() == GameScreen.awaySlot, 20000);
        assertEquals(home, GameScreen.teams[0].getTeamId());
        assertEquals(away, GameScreen.teams[1].getTeamId());
        Phone.waitFor("the intro can be skipped", () -> GameScreen.exitRequested, 20000);
        Phone.press("SELECT");
        Phone.waitFor("the coin toss", () -> GameScreen.stateInts[0] == 10, 20000);

        Phone.press("4", "9", "7", "3");
        Phone.waitFor("the end of the game", () -> GameScreen.stateInts[0] == 41, 10000);
        assertEquals(7, GameScreen.teams[0].pointsScored);
        assertEquals(0, GameScreen.teams[1].pointsScored);
        assertEquals(4, GameScreen.flags[11]);
        Phone.press("SELECT");
        assertEquals(2, GameScreen.endMode); // stats
        Phone.press("SELECT");
        Phone.waitForScreen(1);
        // one win (not one a frame), and the win streak
        assertEquals(1, GameScreen.questBuffer[0]);
        assertEquals(0, GameScreen.questBuffer[1]);
        assertEquals(1, GameScreen.questBuffer[(home - 187 + 1) * 6]);
        assertTrue(GameScreen.questBuffer[5] == 1);
    }
}
