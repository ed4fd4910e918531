import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * A season game played on the field: My schedule, its preview, the match ended with the game's
 * own win code (4 9 7 3: 7-0 for the player), back into the season. The first run (a JVM of its
 * own, file RMS under a temporary user.home, as in SaveTest) plays the team's first game and
 * quits the season; the tests run in the next start, in name order on one phone.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SeasonPlayTest {
    /** From My schedule (13), the game under the cursor: preview, play, win code, back to 13. */
    static void playFromMySchedule(Runnable beforeTheEnd) {
        Phone.press("SELECT");
        if (Phone.screen() == 0) {
            Phone.press("UP", "SELECT"); // simulate the games before it
        }
        Phone.waitForScreen(15);
        Phone.press("SELECT"); // play
        Phone.waitFor("the match screen", () -> GameScreen.commandTarget == 50, 20000);
        Phone.waitFor("the intro can be skipped", () -> GameScreen.exitRequested, 20000);
        Phone.press("SELECT");
        Phone.waitFor("the coin toss", () -> GameScreen.stateInts[0] == 10, 20000);
        beforeTheEnd.run();
        Phone.press("4", "9", "7", "3");
        Phone.waitFor("the end of the game", () -> GameScreen.stateInts[0] == 41, 10000);
        Phone.press("SELECT", "SELECT");
        Phone.waitForScreen(13);
    }

    /** The first run: a new season with team 0, its first game played, then the season quit. */
    public static void main(String[] args) {
        Phone.start("file");
        Phone.waitForScreen(29);
        Phone.press("SELECT");
        Phone.waitForScreen(28);
        Phone.press("SELECT");
        Phone.waitForScreen(1);
        Phone.press("DOWN", "SELECT");
        Phone.waitForScreen(7);
        Phone.press("SELECT");
        Phone.waitForScreen(26);
        Phone.press("SELECT");
        Phone.waitForScreen(6);
        Phone.press("SELECT");
        Phone.waitForScreen(13);
        playFromMySchedule(() -> { });
        Phone.press("SOFT2");
        Phone.waitForScreen(6);
        Phone.press("SOFT2"); // quit the season: yes
        Phone.waitForScreen(0);
        Phone.press("UP", "SELECT");
        Phone.waitForScreen(1);
        System.exit(0);
    }

    @Test
    public void step1APlayedSeasonGameIsStoredAndShownOnTheRecordScreenAfterARestart() throws Exception {
        File home = Files.createTempDirectory("gloft-rms").toFile();
        try {
            Process first = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                    "-Djava.awt.headless=true", "-Duser.home=" + home, "-cp", System.getProperty("java.class.path"),
                    "SeasonPlayTest").redirectOutput(ProcessBuilder.Redirect.DISCARD)
                    .redirectError(ProcessBuilder.Redirect.INHERIT).start();
            assertEquals("the first run played its game and quit the season", 0, first.waitFor());

            System.setProperty("user.home", home.getPath());
            Phone.start("file");
            Phone.waitForScreen(29);
            Phone.press("SELECT");
            Phone.waitForScreen(28);
            Phone.press("SELECT");
            Phone.waitForScreen(1);
            Phone.press("DOWN", "SELECT"); // season: continue
            Phone.waitForScreen(4);
            Phone.press("SELECT");
            Phone.waitForScreen(6);
            Phone.press("SELECT");
            Phone.waitForScreen(13);
            // the first game, slot 0, team 31 at team 0: the result 0-7 in the stored scores and
            // on the schedule, and the next game is the open one
            assertEquals(0, GameScreen.filterIndex[0]);
            assertEquals(0, GameScreen.gameData[0]);
            assertEquals(7, GameScreen.gameData[1]);
            assertEquals("0 - 7", GameScreen.cellTexts[4 + 16 * 3]);
            assertEquals(1, GameScreen.firstFreeSlot());
            // the player numbers are kept with the season's stat totals
            assertEquals(1, GameScreen.itemBuffer[12 * 2 + 1]);
            Phone.press("SOFT2");
            Phone.waitForScreen(6);

            Phone.press("DOWN", "DOWN", "DOWN", "DOWN", "SELECT");
            Phone.waitForScreen(9);
            Phone.press("DOWN", "DOWN", "DOWN", "SELECT");
            Phone.waitForScreen(19);
            // the record screen shows row flags[4]: W-L-T, biggest win, worst loss, streak
            assertEquals("overall first", 0, GameScreen.flags[4]);
            assertArrayEquals(new byte[] {1, 0, 0, 7, 0, 1}, Arrays.copyOfRange(GameScreen.questBuffer, 0, 6));
            Phone.press("RIGHT");
            assertEquals("then team 0", 1, GameScreen.flags[4]);
            assertArrayEquals(new byte[] {1, 0, 0, 7, 0, 1}, Arrays.copyOfRange(GameScreen.questBuffer, 6, 12));
            Phone.press("SOFT2");
            Phone.waitForScreen(9);
            Phone.press("SOFT2");
            Phone.waitForScreen(6);
        } finally {
            try (Stream<java.nio.file.Path> files = Files.walk(home.toPath())) {
                files.sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
            }
        }
    }

    /** The totals add up over the games and the stats tables still find each player by number. */
    @Test
    public void step2StatTotalsOfASecondPlayedGameAreFoundByPlayerNumber() {
        Phone.press("SELECT");
        Phone.waitForScreen(13);
        Phone.press("DOWN");
        playFromMySchedule(() -> {
            GameScreen.teams[0].playerStats[0][7] = 4; // player 1, a quarterback: 3 of 4 passes
            GameScreen.teams[0].playerStats[0][8] = 3;
        });
        Phone.press("SOFT2");
        Phone.waitForScreen(6);
        Phone.press("DOWN", "DOWN", "DOWN", "DOWN", "SELECT");
        Phone.waitForScreen(9);
        Phone.press("SELECT");
        Phone.waitForScreen(16);
        // passing table, first row: number, height, weight, COMP, ATT, PCT
        assertArrayEquals(new short[] {1, 72, 220, 3, 4, 75}, Arrays.copyOf(GameScreen.enemyHp, 6));
    }
}
