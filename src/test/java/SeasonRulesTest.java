/*
 * Tests the season's ranking, seeding and save logic directly on GameScreen's static arrays after
 * the keys have opened a season hub. toSeasonHub leaves the game on hub 6 with a schedule loaded.
 * Most tests then call resetSaveBuffers, write scores straight into gameData through result, and
 * call the ranking methods. The schedule has 256 slots of 4 bytes, with home and away at offsets 0
 * and 1. gameData has 10 bytes per slot, and a negative first byte marks an unplayed game. score
 * gives the ranking key the checks compare.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules under the season screens, on the real GameScreen with its season loaded (hub 6). */
public class SeasonRulesTest {
    /**
     * Main menu row 1 opens team choice 7; SELECT there leads to difficulty 26, and SELECT again
     * enters the hub.
     */
    @BeforeClass
    public static void toSeasonHub() {
        Phone.toMainMenu();
        Phone.press("DOWN", "SELECT");
        Phone.waitForScreen(7);
        Phone.press("SELECT");
        Phone.waitForScreen(26);
        Phone.press("SELECT");
        Phone.waitForScreen(6);
    }

    static int score(int team) {
        // Wins count 1000 each, so 2 wins and 10 points give 2010 and rank above 1 win and 999
        // points, which give 1999.
        return GameScreen.teamRecord(team)[0] * 1000 + GameScreen.totalPoints(team);
    }

    /** Stores a result in the next open game of team against a team outside division 0. */
    static void result(int team, int own, int other) {
        // Fills only the first slot in order that involves team, is still unplayed and is not
        // against a division 0 team, so the other side of the game never moves the division 0
        // table; if no slot fits, nothing is stored.
        for (int slot = 0; slot < 256; slot++) {
            int home = GameScreen.schedule[slot * 4];
            int away = GameScreen.schedule[slot * 4 + 1];
            int opponent = home == team ? away : away == team ? home : -1;
            if (opponent < 0 || GameScreen.gameData[slot * 10] >= 0 || Arrays.asList(2, 24, 7, 6).contains(opponent)) {
                continue;
            }
            // own goes to the home byte when team is home and to the away byte otherwise; with 24
            // away, result(24, 3, 0) stores 0 home and 3 away.
            GameScreen.gameData[slot * 10] = (byte) (home == team ? own : other);
            GameScreen.gameData[slot * 10 + 1] = (byte) (home == team ? other : own);
            return;
        }
    }

    @Test
    public void standingsRankWinsFirstThenPoints() {
        GameScreen.resetSaveBuffers();
        // division 0 is teams 2, 24, 7, 6
        result(24, 3, 0);
        result(24, 3, 0);
        for (int i = 0; i < 3; i++) {
            // 100-99 and then 100-101 twice give team 7 one win and 300 points, a key of 1300,
            // against 24's 2006; 6 gets 1020 and 2 gets 1010.
            result(7, 100, i == 0 ? 99 : 101); // 1-2 with 300 points, behind 24 with 2 wins
        }
        result(6, 20, 10); // 7, 6 and 2 tie on wins: points decide
        result(2, 10, 0);
        GameScreen.loadDivision(0);
        assertArrayEquals(new int[] {24, 7, 6, 2}, GameScreen.divisionOrder);
    }

    @Test
    public void standingsOpenOnTheFocusTeamsDivision() {
        // focusIndex is put back at the end, so the hub is left in the state it started in.
        int own = GameScreen.focusIndex;
        GameScreen.focusIndex = 12; // division 1
        // Hub row 1 opens screen 11, and its row 1 opens standings 20, which must show the
        // division that holds team 12.
        Phone.press("DOWN", "SELECT");
        Phone.waitForScreen(11);
        Phone.press("DOWN", "SELECT");
        Phone.waitForScreen(20);
        assertTrue(Arrays.stream(GameScreen.divisionOrder).anyMatch(t -> t == 12));
        Phone.press("SOFT2");
        Phone.waitForScreen(11);
        Phone.press("SOFT2");
        Phone.waitForScreen(6);
        GameScreen.focusIndex = own;
    }

    @Test
    public void conferenceRanksCountOnlyTheTeamsConference() {
        GameScreen.resetSaveBuffers();
        result(13, 50, 0); // division 1: the conference of team 24
        result(17, 60, 0); // division 4: the other conference
        result(24, 10, 0);
        GameScreen.focusIndex = 24;
        GameScreen.handleTeamStats();
        // Of the points 50, 60 and 10, team 24 is third in the league but second in its
        // conference, where team 17's 60 does not count.
        assertEquals("points, league", 3, GameScreen.pointsRank);
        assertEquals("points, conference", 2, GameScreen.pointsConfRank);
    }

    @Test
    public void teamOnePlaysInTheConferenceOfItsDivision() {
        GameScreen.resetSaveBuffers();
        result(1, 50, 0); // division 5, like team 4
        result(4, 10, 0);
        GameScreen.focusIndex = 4;
        GameScreen.handleTeamStats();
        // Team 1's 50 points count in team 4's conference, so team 4 with 10 is second there.
        assertEquals("points, conference", 2, GameScreen.pointsConfRank);
    }

    @Test
    public void simulatedSeasonGivesClinchMarksAndSeeds() {
        GameScreen.resetSaveBuffers();
        // Together these give a result to each of the 256 slots, and the loop checks each result
        // as two nonnegative, unequal scores.
        GameScreen.fastForwardTo(255);
        GameScreen.randomizeSlot(255);
        for (int slot = 0; slot < 256; slot++) {
            byte home = GameScreen.gameData[slot * 10];
            byte away = GameScreen.gameData[slot * 10 + 1];
            assertTrue(home >= 0 && away >= 0);
            assertNotEquals("a simulated game has a winner", home, away);
        }
        String[] marks = GameScreen.computePlayoffMarks();
        GameScreen.computePlayoffSeeding();
        // The checks read scoreArray as 12 seeds, six per conference: positions 0-3 and 6-9 for
        // division leaders, 4-5 and 10-11 for wild cards.
        int[] seeds = GameScreen.scoreArray;
        assertEquals(12, Arrays.stream(seeds).distinct().count());
        for (int division = 0; division < 8; division++) {
            GameScreen.loadDivision(division);
            int[] order = GameScreen.divisionOrder;
            // with no games left, a leader strictly ahead has clinched its division
            assertEquals(score(order[0]) > score(order[1]), "Z-".equals(marks[order[0]]));
            int conference = division / 4;
            assertTrue("division leaders take seeds 1-4",
                    Arrays.stream(seeds, conference * 6, conference * 6 + 4).anyMatch(t -> t == order[0]));
            for (int slot = 1; slot < 4; slot++) {
                int team = order[slot];
                if (Arrays.stream(seeds, conference * 6 + 4, conference * 6 + 6).noneMatch(t -> t == team)) {
                    // A team of the division that got no wild card may score at most as much as
                    // the conference's last wild card at conference * 6 + 5.
                    assertTrue("wild cards are the best of the rest", score(team) <= score(seeds[conference * 6 + 5]));
                }
            }
        }
        // Leaders and wild cards are each sorted by score, so the comparisons 3 to 4, 5 to 6 and 9
        // to 10, which cross a group or conference boundary, are skipped.
        for (int seed = 0; seed < 11; seed++) {
            if (seed % 6 != 3 && seed % 6 != 5) {
                assertTrue(score(seeds[seed]) >= score(seeds[seed + 1]));
            }
        }
    }

    @Test
    public void saveRecordRoundTripsTheSeason() {
        GameScreen.resetSaveBuffers();
        GameScreen.fastForwardTo(100);
        GameScreen.computePlayoffSeeding();
        GameScreen.fillUpTo(4);
        // Sets a few bytes and scalar fields to known values, so a round trip that drops any of
        // them fails a check below.
        GameScreen.itemBuffer[0] = 1;
        GameScreen.itemBuffer[857] = 44;
        GameScreen.questBuffer[203] = 5;
        GameScreen.alternateValue = 2;
        GameScreen.focusIndex = 20;
        GameScreen.saveFieldQ = 1;
        byte[] data = GameScreen.gameData.clone();
        byte[] items = GameScreen.itemBuffer.clone();
        byte[] records = GameScreen.questBuffer.clone();
        byte[] bracket = GameScreen.bracket.clone();
        // true saves and false loads; the reset in between makes the load the only source of the
        // values checked after it.
        assertTrue(GameScreen.saveOrLoadRecord(true));
        GameScreen.resetSaveBuffers();
        assertTrue(GameScreen.saveOrLoadRecord(false));
        // Only the two score bytes of each slot are compared.
        for (int slot = 0; slot < 256; slot++) {
            assertEquals(data[slot * 10], GameScreen.gameData[slot * 10]);
            assertEquals(data[slot * 10 + 1], GameScreen.gameData[slot * 10 + 1]);
        }
        assertArrayEquals(items, GameScreen.itemBuffer);
        assertArrayEquals(records, GameScreen.questBuffer);
        assertArrayEquals(bracket, GameScreen.bracket);
        assertEquals(2, GameScreen.alternateValue);
        assertEquals(20, GameScreen.focusIndex);
        assertEquals(1, GameScreen.saveFieldQ);
        // After the load the first open slot must be 100, as left by fastForwardTo(100).
        assertEquals(100, GameScreen.firstFreeSlot());
    }
}
