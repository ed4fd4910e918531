/*
 * Walks one season by keys from its creation to the playoffs and a reload. The steps share the
 * phone started in step1 and run in name order. Most steps end on hub screen 6, where the next one
 * starts; step6 ends on the main menu, where step7 starts. After each screen change the steps read
 * GameScreen's statics: team and difficulty choice, schedule simulation, standings order, roster
 * sorting, stats screens, the playoff bracket and the season saved after quitting. nextOwnGame
 * uses the same negative-score test as those checks.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Season mode from the main menu, one step per job, driven by keys through the real GameScreen.
 * The steps share one running phone, so they run in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SeasonTest {
    /**
     * The key these steps press to go from a screen back to its parent.
     */
    static final String BACK = "SOFT2";

    /** Slot of the first game of the season's team not yet played. */
    static int nextOwnGame() {
        // Returns -1 once every game of the focus team has a score.
        for (int slot = 0; slot < 256; slot++) {
            if (GameScreen.slotHasTeam(slot, GameScreen.focusIndex) && GameScreen.gameData[slot * 10] < 0) {
                return slot;
            }
        }
        return -1;
    }

    @Test
    public void step1NewSeasonPicksTeamAndDifficultyThenHubSaves() {
        Phone.toMainMenu();
        Phone.press("DOWN", "SELECT");
        Phone.waitForScreen(7);
        // Screen 7 names teams with strings from 237 on, so cell 12 must equal string 249.
        assertEquals("row 12 selects team 12 and names it", GameScreen.strings[237 + 12], GameScreen.cellTexts[12]);
        // Two DOWNs from row 0 pick team 2, which becomes focusIndex.
        Phone.press("DOWN", "DOWN", "SELECT");
        Phone.waitForScreen(26);
        assertEquals(2, GameScreen.focusIndex);
        // RIGHT raises the difficulty by one and wraps after 2, so 2 becomes 0.
        int chosen = (GameScreen.normalValue + 1) % 3;
        Phone.press("RIGHT");
        assertEquals(chosen, GameScreen.normalValue);
        Phone.press("SELECT");
        Phone.waitForScreen(6);
        assertEquals(1, GameScreen.teamChosen);
        assertEquals(3, GameScreen.displayMode);
        assertEquals("the season plays at the chosen difficulty", chosen, GameScreen.getDisplayValue());
        // entering the hub saved the season: a reload gives the difficulty back
        GameScreen.alternateValue = 9;
        assertTrue(GameScreen.saveOrLoadRecord(false));
        assertEquals(chosen, GameScreen.alternateValue);
        assertEquals(1, GameScreen.teamChosen);
    }

    @Test
    public void step2MyScheduleSimulatesAndFastForwards() {
        Phone.press("SELECT");
        Phone.waitForScreen(13);
        assertEquals(189, GameScreen.activeIndex);
        Phone.press("RIGHT");
        assertEquals("right browses the next team", 190, GameScreen.activeIndex);
        Phone.press("LEFT");
        assertEquals(189, GameScreen.activeIndex);
        // row 0 is our first game: the games before it are simulated on "yes", then its preview
        // opens; simulate it from there
        int first = GameScreen.filterIndex[0];
        Phone.press("SELECT");
        Phone.waitForScreen(0);
        Phone.press("UP", "SELECT");
        Phone.waitForScreen(15);
        // DOWN and SELECT on preview 15 simulate the game instead of playing it.
        Phone.press("DOWN", "SELECT");
        Phone.waitForScreen(13);
        assertTrue(GameScreen.gameData[first * 10] >= 0);
        // Cell 4 + 16 * 3 = 52 is row 0's score text, which must no longer read "-".
        assertNotEquals("-", GameScreen.cellTexts[4 + 16 * 3]);
        // week 3: the games before it are simulated first, then its preview opens
        int third = GameScreen.filterIndex[2];
        Phone.press("DOWN", "DOWN", "SELECT");
        Phone.waitForScreen(0);
        Phone.press("UP", "SELECT");
        Phone.waitForScreen(15);
        // Simulating the games before week 3 leaves that week's slot as the first open one.
        assertEquals(third, GameScreen.firstFreeSlot());
        Phone.press(BACK);
        Phone.waitForScreen(13);
        Phone.press(BACK);
        Phone.waitForScreen(6);
    }

    @Test
    public void step3LeagueScheduleAndStandings() {
        Phone.press("DOWN", "SELECT");
        Phone.waitForScreen(11);
        Phone.press("SELECT");
        Phone.waitForScreen(14);
        // 4 + 16 * 4 = 68 cells.
        assertEquals(4 + 16 * 4, GameScreen.cellTexts.length);
        String week1 = GameScreen.cellTexts[0];
        Phone.press("RIGHT");
        // RIGHT moves to another week, which changes the first cell.
        assertNotEquals(week1, GameScreen.cellTexts[0]);
        Phone.press(BACK);
        Phone.waitForScreen(11);
        Phone.press("DOWN", "SELECT");
        Phone.waitForScreen(20);
        // division 0, best first
        for (int row = 0; row < 3; row++) {
            int a = GameScreen.divisionOrder[row];
            int b = GameScreen.divisionOrder[row + 1];
            // The key is 1000 per teamRecord(team)[0] plus total points, and it must not rise down
            // the rows.
            assertTrue(GameScreen.teamRecord(a)[0] * 1000 + GameScreen.totalPoints(a)
                    >= GameScreen.teamRecord(b)[0] * 1000 + GameScreen.totalPoints(b));
        }
        Phone.press(BACK);
        Phone.waitForScreen(11);
        Phone.press(BACK);
        Phone.waitForScreen(6);
    }

    @Test
    public void step4RosterSortsByChosenColumn() {
        Phone.press("DOWN", "DOWN", "SELECT");
        Phone.waitForScreen(12);
        // flags[4] is the team shown; RIGHT must put team + 1 into saveSlot.
        int team = GameScreen.flags[4];
        Phone.press("RIGHT");
        assertEquals("right shows the next team", team + 1, GameScreen.saveSlot);
        Phone.press("DOWN", "DOWN");
        // After two DOWNs, value56 must be 2, the offense table.
        assertEquals("offense table", 2, GameScreen.value56);
        // RIGHT moves to column 1 and SELECT sorts by it.
        Phone.press("RIGHT", "SELECT");
        // column 1 of the table is roster column 1, sorted high to low over every row
        int[][] rows = GameScreen.roster;
        assertEquals(16, rows.length);
        for (int r = 0; r + 1 < rows.length; r++) {
            assertTrue(rows[r][1] >= rows[r + 1][1]);
        }
        Phone.press(BACK);
        Phone.waitForScreen(6);
    }

    @Test
    public void step5StatsTablesAndRecordOpen() {
        Phone.press("DOWN", "DOWN", "DOWN", "DOWN", "SELECT");
        Phone.waitForScreen(9);
        // Row r of stats menu 9 is r DOWNs from the top and opens screen 16 + r; each pass backs
        // out to the hub and opens 9 again, so the DOWNs start from row 0.
        for (int row = 0; row < 4; row++) {
            for (int i = 0; i < row; i++) {
                Phone.press("DOWN");
            }
            Phone.press("SELECT");
            Phone.waitForScreen(16 + row);
            // Only for row 1, screen 17: team t must be named at cell (t + 1) * 4, for every t
            // from 0 to 31.
            for (int team = 0; row == 1 && team < 32; team++) {
                assertEquals("the league teams' table names each team once", GameScreen.strings[237 + team],
                        GameScreen.cellTexts[(team + 1) * 4]);
            }
            Phone.press("RIGHT");
            Phone.press(BACK);
            Phone.waitForScreen(9);
            Phone.press(BACK);
            Phone.waitForScreen(6);
            // The last pass stays on the hub for step6.
            if (row < 3) {
                Phone.press("DOWN", "DOWN", "DOWN", "DOWN", "SELECT");
                Phone.waitForScreen(9);
            }
        }
    }

    @Test
    public void step6PlayoffsFinishTheSeasonAndPlayTheBracket() {
        // Row 2 of screen 11 asks to go to the playoffs; the yes simulates the rest of the regular
        // season before bracket 23 shows.
        Phone.press("DOWN", "SELECT");
        Phone.waitForScreen(11);
        Phone.press("DOWN", "DOWN", "SELECT");
        Phone.waitForScreen(0);
        Phone.press("UP", "SELECT");
        Phone.waitForScreen(23);
        assertEquals("the regular season was simulated first", 256, GameScreen.firstFreeSlot());
        Set<Integer> seeded = new HashSet<>();
        // Bracket slots have 4 bytes: two team bytes, then two score bytes. Slots 0-3 give two
        // teams each and slots 4-7 one more each, 12 in all, and all must differ.
        for (int slot = 0; slot < 4; slot++) {
            seeded.add((int) GameScreen.bracket[slot * 4]);
            seeded.add((int) GameScreen.bracket[slot * 4 + 1]);
            seeded.add((int) GameScreen.bracket[(slot + 4) * 4]);
        }
        assertEquals(12, seeded.size());
        // slots 3, 7, 9 then the final 10; each choice simulates the open slots up to it, and the
        // chosen one too unless our team still has an earlier open match: then that match is
        // simulated first and the slot is chosen again
        String[][] moves = {{"DOWN", "RIGHT", "RIGHT", "RIGHT", "RIGHT", "RIGHT", "RIGHT"},
            {"DOWN", "RIGHT", "RIGHT", "RIGHT", "RIGHT", "RIGHT"}, {"RIGHT", "RIGHT", "RIGHT", "RIGHT"},
            {"RIGHT", "RIGHT", "RIGHT"}};
        int[] slots = {3, 7, 9, 10};
        for (int choice = 0; choice < moves.length; choice++) {
            // A negative first score byte marks a slot as open; two tries cover the case where an
            // earlier own match is simulated first and the slot has to be chosen again.
            for (int tries = 0; tries < 2 && GameScreen.bracket[slots[choice] * 4 + 2] < 0; tries++) {
                Phone.press(moves[choice]);
                Phone.press("SELECT");
                // Preview 15 opens only for our team's match; other matches ask on screen 0
                // instead.
                if (Phone.screen() == 15) {
                    Phone.press("DOWN", "SELECT"); // our team: simulate from the preview
                } else {
                    Phone.waitForScreen(0);
                    Phone.press("UP", "SELECT");
                }
                Phone.waitForScreen(23);
            }
        }
        for (int slot = 0; slot < 11; slot++) {
            assertNotEquals("no ties in slot " + slot, GameScreen.bracket[slot * 4 + 2], GameScreen.bracket[slot * 4 + 3]);
        }
        // SELECT on the finished bracket leads to main menu 1, where step7 starts.
        Phone.press("SELECT");
        Phone.waitForScreen(1);
    }

    @Test
    public void step7ContinueThenQuitKeepsTheSeasonSaved() {
        // Row 1 of the main menu opens continue screen 4, and SELECT there loads the season into
        // hub 6.
        Phone.press("DOWN", "SELECT");
        Phone.waitForScreen(4);
        Phone.press("SELECT");
        Phone.waitForScreen(6);
        // Copies only the two score bytes of each slot, the part compared after the reload.
        byte[] scores = new byte[512];
        for (int slot = 0; slot < 256; slot++) {
            scores[slot * 2] = GameScreen.gameData[slot * 10];
            scores[slot * 2 + 1] = GameScreen.gameData[slot * 10 + 1];
        }
        byte[] bracket = GameScreen.bracket.clone();
        // Leaving the hub and confirming drops the season from memory, so schedule must then be
        // null.
        Phone.press(BACK);
        Phone.waitForScreen(0);
        Phone.press("UP", "SELECT");
        Phone.waitForScreen(1);
        assertEquals(null, GameScreen.schedule);
        GameScreen.resetSaveBuffers();
        // After the reset, only the load can bring back the scores, the bracket and teamChosen
        // checked below.
        assertTrue(GameScreen.saveOrLoadRecord(false));
        for (int slot = 0; slot < 256; slot++) {
            assertEquals(scores[slot * 2], GameScreen.gameData[slot * 10]);
            assertEquals(scores[slot * 2 + 1], GameScreen.gameData[slot * 10 + 1]);
        }
        assertEquals(new String(bracket), new String(GameScreen.bracket));
        assertEquals(1, GameScreen.teamChosen);
    }
}
